/*
 * Single-choice popup listing filter items vertically, with one row highlighted by position.
 * setData copies the items into mData, which is the adapter's own list, and highlights the row
 * matching the default item. Tapping a row moves the highlight, closes the popup and sends that
 * one item to the listener.
 */
package com.draverex.client.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draverex.client.R;
import com.draverex.client.adapter.ItemClickListener;
import com.draverex.client.bean.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选筛选弹窗
 */
public class FilterListPopWindow extends PopupWindow {

    private final Context mContext;
    private LinearLayout llPrice;
    private RecyclerView rcvPrice;
    private MyAdapter myAdapter;
    private ItemClickListener<FilterItem> listener;
    private final List<FilterItem> mData = new ArrayList<>();
    /**
     * Highlighted row index, shared by setData and the adapter's click handler.
     */
    private int currentSelectPos = 0;
    private FilterItem defaultItem;

    public FilterListPopWindow(Context context, ItemClickListener<FilterItem> listener) {
        mContext = context;
        this.listener = listener;
        initView();
    }

    //更新数据并且刷新视图
    public void setData(List<FilterItem> texts, FilterItem defaultItem) {
        // Logs the default item and the full list as JSON on every call.
        LogOut.d("数据:" + GsonUtils.toJson(defaultItem), GsonUtils.toJson(texts));
        mData.clear();
        mData.addAll(texts);
        this.defaultItem = defaultItem;
        // Selects the first item equal to defaultItem. If there is no match, currentSelectPos keeps its
        // previous value, which starts at 0.
        if(mData != null && mData.size() != 0){
            for (int i = 0; i < mData.size(); i++) {
                // Matching relies on FilterItem.equals, whereas the multi-choice popup compares
                // ids.
                if(mData.get(i).equals(defaultItem)){
                    currentSelectPos = i;
                    break;
                }
            }
        }
        // This hands the adapter the same list object it already holds, which rebinds every row.
        myAdapter.setNewData(mData);
    }

    //视图的初始化
    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(mContext, R.layout.pop_filter_list, null);
        llPrice = inflate.findViewById(R.id.llPrice);
        rcvPrice = inflate.findViewById(R.id.rcvPrice);

        // The adapter wraps mData itself, so the in-place clear and refill in setData is what the
        // list shows.
        myAdapter = new MyAdapter(mData);
        rcvPrice.setLayoutManager(new LinearLayoutManager(mContext));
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
            super(R.layout.item_filter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            helper.setText(R.id.tv,item.name);
            // The position is captured per bind; the notifyDataSetChanged after a tap rebinds
            // every row, so the captured values stay current.
            int position = helper.getAdapterPosition();
            TextView textView = helper.getView(R.id.tv);
            helper.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelectPos = position;
                    notifyDataSetChanged();
                    // The popup closes before the listener runs, so the listener sees it
                    // dismissed; the listener gets a new one-item list and position 0.
                    dismiss();
                    if(listener != null){
                        List<FilterItem> list = new ArrayList<>();
                        list.add(item);
                        listener.clickItem(0, list);
                    }
                }
            });
            // Recomputed on every bind because row views are recycled.
            if(currentSelectPos == position){
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parentView 参照物
     */
    public void showPopWindow2View(Activity activity, View parentView) {
        //适配7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parentView.getGlobalVisibleRect(rect);
            // The height is the screen height minus the anchor's visible bottom, e.g. 2340 − 300 =
            // 2040 px. Unlike the other filter popups, this one does not hide the soft keyboard
            // and accepts any View as its anchor.
            int h =parentView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
            showAsDropDown(parentView);
        } else {
            showAsDropDown(parentView);
        }
    }
}
