/*
 * Full-screen popup with a four-column grid of filter chips, where several chips can be chosen at
 * once. setData loads the items and resets the selection to the default item. The adapter toggles
 * chips in and out of mSelectData by id, Clear empties the selection, and OK hands mSelectData to
 * the listener and closes. The grid adapter and the popup share mData and mSelectData, and every
 * toggle rebinds the whole grid so the highlights follow the selection.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.adapter.ItemClickListener;
import com.draverex.client.bean.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选筛选弹窗
 */
public class FilterJobListPopWindow extends PopupWindow {

    private final Context mContext;
    private LinearLayout llPrice;
    private RecyclerView rcvPrice;
    private MyAdapter myAdapter;
    private ItemClickListener<FilterItem> listener;
    private FilterItem defaultItem;

    /**
     * Backing list of the adapter itself; setData refills it in place rather than replacing it.
     */
    private final List<FilterItem> mData = new ArrayList<>();
    /**
     * Chosen items, matched to grid rows by id rather than by object or position.
     */
    private final List<FilterItem> mSelectData = new ArrayList<>();

    public FilterJobListPopWindow(Context context, ItemClickListener<FilterItem> listener) {
        mContext = context;
        this.listener = listener;
        initView();
    }

    //更新数据并且刷新视图
    public void setData(List<FilterItem> texts, FilterItem defaultItem) {
        mData.clear();
        mData.addAll(texts);
        this.defaultItem = defaultItem;
        //初始化第一个选项
        if(mData != null && mData.size() != 0){
            // With an empty list the previous selection is kept; otherwise the selection becomes
            // just defaultItem, and earlier picks are dropped.
            mSelectData.clear();
            mSelectData.add(defaultItem);
        }
        myAdapter.setNewData(mData);
    }

    //视图的初始化
    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(mContext, R.layout.pop_filter_list_job, null);
        llPrice = inflate.findViewById(R.id.llPrice);
        rcvPrice = inflate.findViewById(R.id.rcvPrice);

        inflate.findViewById(R.id.tvClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every pick, including the default, and rebinds so no chip stays
                // highlighted.
                mSelectData.clear();
                myAdapter.notifyDataSetChanged();
            }
        });
        inflate.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The listener gets the window's own mSelectData list with position 0; a later
                    // setData or Clear empties that same list.
                    listener.clickItem(0, mSelectData);
                }
                dismiss();
            }
        });

        // The chip panel is fixed to 40% of screen height, e.g. 800 px on a 2000 px screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenHeight() * 0.4));
        llPrice.setLayoutParams(layoutParams);

        myAdapter = new MyAdapter(mData);
        rcvPrice.setLayoutManager(new GridLayoutManager(mContext,4));
        rcvPrice.setAdapter(myAdapter);
        inflate.findViewById(R.id.pop_v_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(inflate);
        //设置可以获得点击事件
        setFocusable(true);
        setOutsideTouchable(true);
    }

    class MyAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

        public MyAdapter(List<FilterItem> data) {
            super(R.layout.item_filter_job, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            helper.setText(R.id.tv,item.name);
            TextView textView = helper.getView(R.id.tv);
            helper.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //过滤，判断当前选择条件是否在
                    if(containData(item)){
                        for (FilterItem mSelectDatum : mSelectData) {
                            if(mSelectDatum.id.equals(item.id)){
                                // Breaking right after the removal ends the for-each before its
                                // iterator sees the change, which would otherwise throw
                                // ConcurrentModificationException.
                                mSelectData.remove(mSelectDatum);
                                break;
                            }
                        }
                    }else {
                        mSelectData.add(item);
                    }

                    myAdapter.notifyDataSetChanged();
                }
            });

            // The highlight is recomputed on each bind because row views are recycled between
            // items.
            if(containData(item)){
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
        }
    }

    /**
     * Linear scan by id equality; both the selected entries and the item need non-null ids.
     */
    private boolean containData(FilterItem item) {

        if(mSelectData.size() == 0){
            return false;
        }else {
            for (FilterItem mSelectDatum : mSelectData) {
                if(mSelectDatum.id.equals(item.id)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parentView 参照物
     */
    public void showPopWindow2View(Activity activity, CheckBox parentView) {
        KeyboardUtils.hideSoftInput(activity);
        //适配7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parentView.getGlobalVisibleRect(rect);
            // The height is the screen height minus the anchor's visible bottom edge, e.g. 2340 −
            // 300 = 2040 px, so the popup fills only the area below the anchor.
            int h =parentView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
            showAsDropDown(parentView);
        } else {
            showAsDropDown(parentView);
        }
    }
}
