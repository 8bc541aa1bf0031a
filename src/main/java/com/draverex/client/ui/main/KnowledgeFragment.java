/*
 * Runs the knowledge tab: a search box over a pager of article-list pages, one page per category.
 * It fetches the category list and rebuilds the tabs, the page fragments and the category list
 * from each reply. Pressing search on the keyboard or tapping the search button posts the query
 * text on EventBus under KEY_SEARCH_KNOWLEDGE; this class does not read that event itself.
 */
package com.draverex.client.ui.main;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.draverex.client.R;
import com.draverex.client.adapter.KnowledgeTypePagerAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.KnowledgeType;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.knowledge.KnowledgeListFragment;
import com.draverex.client.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KnowledgeFragment extends BaseFragment {
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tv2Search)
    TextView tv2Search;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;


    /**
     * Kept index-aligned with types: position 0 is the empty-id entry, and position i+1 matches
     * category i of the reply.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<KnowledgeType.Rows> types;
    private KnowledgeTypePagerAdapter pagerAdapter;

    public static KnowledgeFragment getInstance() {
        return new KnowledgeFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_knowledge;
    }

    @Override
    public void initViews() {
        // Created before the request so the list exists even if the reply never arrives.
        types = new ArrayList<>();
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for any editor action, not only search.
                KeyboardUtils.hideSoftInput(getActivity());
                // Only the search action posts the query; other actions just close the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_SEARCH_KNOWLEDGE,
                            edSearch.getText().toString()));
                }
                // Returning true marks the action as handled, so the editor does not apply its
                // default behaviour.
                return true;
            }
        });
        getNetData();
    }

    private void getNetData() {
        // The callback ignores the request type, so 0 carries no meaning here.
        dao.getKnowledgeCategoryList(0, new RequestManagerImpl() {
            @Override
            public void onSuccess(String data, int requestType) {
                KnowledgeType type = GsonUtils.fromJson(data, KnowledgeType.class);
                // A failed parse keeps the existing tabs and pages untouched.
                if (type == null) return;
                // Clearing all three first lets a repeat call rebuild from scratch instead of
                // appending duplicates.
                tabLayout.removeAllTabs();
                fragments.clear();
                types.clear();

                // The leading entry has an empty id, and the first page is created with the same
                // empty id.
                types.add(new KnowledgeType.Rows("", "全部"));
                types.addAll(type.data.rows);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText("全部");
                tab.setTag("");
                // This first tab is added selected; the category tabs below are added unselected.
                tabLayout.addTab(tab, true);
                fragments.add(KnowledgeListFragment.getInstance(""));
                // Each category adds one tab and one page, so three categories give four tabs,
                // four fragments and four types.
                for (int i = 0; i < type.data.rows.size(); i++) {
                    KnowledgeType.Rows rows = type.data.rows.get(i);
                    TabLayout.Tab newTab = tabLayout.newTab();
                    newTab.setText(rows.title);
                    newTab.setTag(rows.id);
                    tabLayout.addTab(newTab, false);
                    fragments.add(KnowledgeListFragment.getInstance(rows.id));
                }
                // The pages sit inside this fragment, so they need the child fragment manager
                // rather than the activity's.
                pagerAdapter = new KnowledgeTypePagerAdapter(fragments, types, getChildFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                // The limit equals the page count (4 in the example above), which keeps every
                // category page alive while swiping.
                viewPager.setOffscreenPageLimit(types.size());
                tabLayout.setupWithViewPager(viewPager, false);
                // Switching tabs also hides the keyboard left open from the search box.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        KeyboardUtils.hideSoftInput(getActivity());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }

            @Override
            public void onFail(NetBaseStatus status, int requestType) {
                // The server's failure message is shown as a centred toast.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
            }
        });
    }

    /**
     * Posts the same event as the keyboard's search action but leaves the keyboard open.
     */
    @OnClick(R.id.tv2Search)
    public void onClick() {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_SEARCH_KNOWLEDGE,
                edSearch.getText().toString()));
    }
}
