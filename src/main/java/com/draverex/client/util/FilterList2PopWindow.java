/*
 * Two-column popup with a parent list on the left and a sub list on the right, each highlighting
 * one row by position. Tapping a parent row moves the left highlight and resets the right one to
 * the first row. It does not change the right list's contents, which come only from setData.
 * Tapping a sub row highlights it, closes the popup and sends that single item to the listener.
 * Both adapters read and write the shared index fields currentSelectPos and currentSelectPos2.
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

import androidx.recyclerview.widget.LinearLayoutManager;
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
 * 两级筛选弹窗
 */
public class FilterList2PopWindow extends PopupWindow {

    private final Context mContext;
    private LinearLayout llPrice;

    private RecyclerView rcvPrice;
    private RecyclerView rcvPrice2;

    private MyAdapter myAdapter;
    private MyAdapter2 myAdapter2;
    private ItemClickListener<FilterItem> listener;

    /**
     * Index of the highlighted parent row; setData leaves it unchanged, so new data keeps the old
     * index.
     */
    private int currentSelectPos = 0;
    /**
     * Index of the highlighted sub row; it is set back to 0 whenever a parent row is tapped.
     */
    private int currentSelectPos2 = 0;

    public FilterList2PopWindow(Context context, ItemClickListener<FilterItem> listener) {
        mContext = context;
        this.listener = listener;
        initView();
    }

    //更新数据并且刷新视图
    public void setData(List<FilterItem> texts, List<FilterItem> subTexts) {
        myAdapter.setNewData(texts);
        myAdapter2.setNewData(subTexts);
    }

    //视图的初始化
    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(mContext, R.layout.pop_filter_list_2, null);
        llPrice = inflate.findViewById(R.id.llPrice);

        rcvPrice = inflate.findViewById(R.id.rcvPrice);
        rcvPrice2 = inflate.findViewById(R.id.rcvPrice2);

        // The lists panel is fixed to 40% of screen height, e.g. 800 px on a 2000 px screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenHeight() * 0.4));
        llPrice.setLayoutParams(layoutParams);

        myAdapter = new MyAdapter();
        rcvPrice.setLayoutManager(new LinearLayoutManager(mContext));
        rcvPrice.setAdapter(myAdapter);

        myAdapter2 = new MyAdapter2();
        rcvPrice2.setLayoutManager(new LinearLayoutManager(mContext));
        rcvPrice2.setAdapter(myAdapter2);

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

        public MyAdapter() {
            super(R.layout.item_filter_1, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            helper.setText(R.id.tv, item.name);

            // The position is captured when the row is bound and reused by the click handler; the
            // full rebind after each click keeps the captured values current.
            int position = helper.getAdapterPosition();
            TextView textView = helper.getView(R.id.tv);
            // The tag image and the selected text state both mark the current parent row.
            helper.setVisible(R.id.imgTag,currentSelectPos == position);
            helper.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelectPos = position;
                    currentSelectPos2 = 0;
                    // Both lists rebind: this one to move its tag and highlight, and the sub list
                    // to show its reset highlight.
                    notifyDataSetChanged();
                    myAdapter2.notifyDataSetChanged();
                }
            });
            if (currentSelectPos == position) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
    }
    /**
     * Sub list adapter; unlike the parent list, a tap here closes the popup and reports the
     * choice.
     */
    class MyAdapter2 extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

        public MyAdapter2() {
            super(R.layout.item_filter, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            helper.setText(R.id.tv, item.name);

            int position = helper.getAdapterPosition();
            TextView textView = helper.getView(R.id.tv);
            if (currentSelectPos2 == position) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            helper.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelectPos2 = position;
                    notifyDataSetChanged();
                    // The popup is dismissed before the listener runs, so the listener sees it
                    // already closed.
                    dismiss();
                    if(listener != null){
                        // A fresh one-item list is sent with position 0 each time; the chosen
                        // parent row is not included.
                        List<FilterItem> list = new ArrayList<>();
                        list.add(item);
                        listener.clickItem(0, list);
                    }
                }
            });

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
            // The height is the screen height minus the anchor's visible bottom, e.g. 2340 − 300 =
            // 2040 px, so the popup covers just the area below the anchor.
            int h = parentView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
            showAsDropDown(parentView);
        } else {
            showAsDropDown(parentView);
        }
    }
}
