/*
 * Shows a plain vertical list screen. It inflates the shared message list layout, attaches a
 * BookingNotifyListAdapter through a LinearLayoutManager and gives the adapter an empty-list view.
 * No data is requested or added here, so the list starts with no rows.
 */
package com.draverex.client.ui.msg;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.adapter.BookingNotifyListAdapter;
import com.draverex.client.base.BaseActivity;

//回答通知列表
public class AnswerNotifyListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BookingNotifyListAdapter adapter;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.msg_activity_list, null);
    }

    @Override
    protected void initView() {
        adapter = new BookingNotifyListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Inflated with no parent. The adapter displays it in place of rows while it holds no
        // items.
        View empty = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(empty);
    }

    @Override
    protected void setActionBarDetail() {
    }
}
