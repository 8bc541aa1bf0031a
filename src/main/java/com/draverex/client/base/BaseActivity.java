/*
 * Provides the shared shell for the app's screens. onCreate inflates a common layout with a title
 * bar, creates a ServerDao and looks up the title-bar views. It then asks the subclass for its
 * content view, adds that view into the container, binds ButterKnife and calls initView and then
 * setActionBarDetail. Each instance records itself in a static registry in onCreate and removes
 * itself in onDestroy; the clear methods use that registry to finish every open screen at once.
 * finish is overridden so the soft keyboard is hidden whenever a screen closes.
 */
package com.draverex.client.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.jaeger.library.StatusBarUtil;
import com.draverex.client.R;
import com.draverex.client.http.ServerDao;
import com.draverex.client.util.LogOut;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Open activities, keyed by instance (class name and hash code), in creation order. Destroying
     * one removes its own entry.
     */
    public static Map<String, Activity> activities = new LinkedHashMap<>();
    /**
     * Resolved through getClass at runtime, so the tag is the concrete subclass's simple name, not
     * BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Holds this instance as a FragmentActivity so the anonymous click listeners can hand it to
     * KeyboardUtils.
     */
    protected FragmentActivity activity;


    /**
     * Created in onCreate before any subclass hook runs, so initView and setActionBarDetail can
     * already use it.
     */
    protected ServerDao dao;
    /**
     * 内容布局
     */
    protected ViewGroup contentLayout;
    protected LinearLayout layParent;
    protected CardView cardView;
    protected ImageView imgBack;
    protected ImageView btnRight;
    protected TextView tvTitle;
    protected TextView btnRightText;
    protected View layActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede initActionBar, because every findViewById there looks inside this base
        // layout.
        setContentView(R.layout.pub_activity_base);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));

        activity = this;
        dao = new ServerDao(this);

        initActionBar();

        LogOut.d(TAG, " onCreate ");
        // If the subclass returns null, ButterKnife binding, initView and setActionBarDetail are
        // all skipped and only the bare title bar is shown.
        View view = setContentLayoutView();
        if (view != null) {
            // The view is attached before ButterKnife.bind so the subclass's annotated views can
            // be found in the activity's hierarchy.
            contentLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 初始化ButterKnife
            ButterKnife.bind(this);

            initView();
            setActionBarDetail();
        }
        // The key is Object.toString, which is the class name plus the hash code, so two open
        // instances of one screen get separate entries; onDestroy removes the same key.
        activities.put(toString(), this);
    }

    /**
     * Finishes every registered activity that is not already finishing, the caller included, then
     * empties the registry in one step.
     */
    protected void clearAllActivities() {
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            Activity activity = entry.getValue();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        layParent = findViewById(R.id.layParent);
        cardView = findViewById(R.id.cardView);
        imgBack = findViewById(R.id.img_Back);
        btnRight = findViewById(R.id.btn_Right);
        tvTitle = findViewById(R.id.tv_Title);
        btnRightText = findViewById(R.id.btn_RightText);
        layActionBar = findViewById(R.id.layActionBar);
        contentLayout = findViewById(R.id.container);

        // Starts from getTitle, normally the activity's label; setActionBarDetail runs later and
        // can overwrite it.
        tvTitle.setText(getTitle());

        // Tapping the page background dismisses the soft keyboard.
        layParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
            }
        });
        // Routes through the overridden finish, so the keyboard is hidden on back as well.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置内容布局
     */
    protected abstract View setContentLayoutView();

    /**
     * 设置布局视图
     */
    protected abstract void initView();

    /**
     * 设置标题内容
     */
    protected abstract void setActionBarDetail();

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Uses the same toString key as onCreate; if a clear method already emptied the map, this
        // remove does nothing.
        activities.remove(toString());
        super.onDestroy();
    }

    /**
     * Behaves the same as clearAllActivities.
     */
    protected void clearAllActivity() {
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            Activity activity = entry.getValue();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
