/*
 * Hosts a two-page search screen, a doctor results page and a clinic results page, switched by a
 * radio group and sharing one search box. Pressing the keyboard's search action posts the typed
 * keyword on the EventBus as a KEY_SEARCH_INDEX MessageEvent. Each page fragment receives that
 * event and reloads its own list from page one. The pager and the radio group each listen to the
 * other, so a page change or a tap keeps the checked button and the shown page in step. Page
 * indexes and button ids must stay paired: index 0 with rabtnDoctor, 1 with rabtnClinic.
 */
package com.draverex.client.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexSearchActivity extends BaseActivity {

    @BindView(R.id.tv2Search)
    TextView tv2Search;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.rabtnDoctor)
    RadioButton rabtnDoctor;
    @BindView(R.id.rabtnClinic)
    RadioButton rabtnClinic;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    private MainPagerAdapter adapter;

    @Override
    protected View setContentLayoutView() {
        return View.inflate(this, R.layout.activity_search_index, null);
    }

    /**
     * The caller gets the result back under requestCode.
     */
    public static void startActivity(Activity activity, int requestCode){
        Intent intent = new Intent(activity,IndexSearchActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initView() {
        // Giving focus to tv2Search keeps it away from edSearch when the screen opens; tapping
        // that text closes the screen.
        tv2Search.setFocusable(true);
        tv2Search.setFocusableInTouchMode(true);
        tv2Search.requestFocus();
        tv2Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for every editor action, but only the search action sends
                // the keyword. Returning true consumes all actions, so the field does not process
                // them further.
                KeyboardUtils.hideSoftInput(activity);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // broadcast the keyword to both search pages
                    String keyword = edSearch.getText().toString();
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_SEARCH_INDEX, keyword));
                }
                return true;
            }
        });

        // With two pages, a limit of 2 keeps both fragments in memory, so the page not shown keeps
        // its list and its EventBus registration.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SearchDoctorFragment.getInstance());
        fragments.add(SearchClinicFragment.getInstance());
        adapter = new MainPagerAdapter(fragments,getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        // Checking a button fires the radio group listener below, which asks the
                        // pager for the page it already shows, so the two listeners do not keep
                        // switching each other.
                        radioGroup.check(R.id.rabtnDoctor);
                        break;
                    case 1:
                        radioGroup.check(R.id.rabtnClinic);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                KeyboardUtils.hideSoftInput(activity);
                switch (checkedId){
                    case R.id.rabtnDoctor:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rabtnClinic:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    @Override
    protected void setActionBarDetail() {

    }
}
