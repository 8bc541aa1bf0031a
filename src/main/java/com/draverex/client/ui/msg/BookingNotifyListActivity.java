/*
 * Shows the service notification list with pull-to-refresh and paged loading, and opens the
 * matching detail screen when a row is tapped. Every load goes through getNetData, which asks the
 * shared dao for the current page with 1 as the request type. onSuccess and onFail receive that
 * type back and update the adapter. The page field is shared by refresh, load-more and the
 * response handler: refresh resets it to 1 before loading, and the success path advances it only
 * after a full page.
 */
package com.draverex.client.ui.msg;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draverex.client.R;
import com.draverex.client.adapter.BookingNotifyListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.MessageBean;
import com.draverex.client.bean.MessageListResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.ask.BookingOrderDetailActivity;
import com.draverex.client.ui.order.OrderDetailActivity;
import com.draverex.client.ui.vip.VipOrderDetailActivity;
import com.draverex.client.util.LogOut;

import org.greenrobot.eventbus.EventBus;

//预约通知列表
public class BookingNotifyListActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private BookingNotifyListAdapter adapter;
    /**
     * Next page to request, starting at 1. While it is 1, a response replaces the list instead of
     * appending to it.
     */
    private int page=1;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.msg_activity_list, null);
    }

    @Override
    protected void initView() {
        adapter=new BookingNotifyListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        View empty = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(empty);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                getNetData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adp, View view, int position) {
                MessageBean messageBean=adapter.getItem(position);
                // service_message_type picks the detail screen: "1" is the booking order, "2" the
                // order and "3" the VIP order, each given source_value as order_id. Any other
                // value does nothing.
                if("1".equals(messageBean.service_message_type)){
                    startActivity(new Intent(activity,BookingOrderDetailActivity.class).putExtra("order_id",messageBean.source_value));
                }else if("2".equals(messageBean.service_message_type)){
                    startActivity(new Intent(activity,OrderDetailActivity.class).putExtra("order_id",messageBean.source_value));
                }else if("3".equals(messageBean.service_message_type)){
                    startActivity(new Intent(activity, VipOrderDetailActivity.class).putExtra("order_id",messageBean.source_value));
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData();
            }
        });
        // The first load runs with page 1, so its rows replace the adapter's data.
        getNetData();
    }

    @Override
    protected void setActionBarDetail() {
    }

    private void getNetData(){
        // The first argument, 1, matches case 1 in onSuccess and onFail, where list responses are
        // handled.
        dao.getServiceMsgList(1,page,this);
    }

    @Override
    public void onSuccess(String response, int type) {
        switch (type) {
            case 1:
                // The spinner is stopped before parsing, so it also stops when the body is empty
                // or cannot be parsed.
                refresh.setRefreshing(false);
                MessageListResult result = GsonUtils.fromJson(response, MessageListResult.class);
                if (result == null || result.data == null) {
                    adapter.loadMoreEnd();
                    return;
                }
                if (page == 1) {
                    adapter.setNewData(result.data.rows);
                } else {
                    adapter.addData(result.data.rows);
                }
                // A full page of 10 rows means more may exist. For example, page 1 returns 10
                // rows, page becomes 2 and load-more stays on. Page 2 then returns 4 rows,
                // load-more ends and page stays 2 until a refresh resets it.
                if(result.data.rows!=null && result.data.rows.size() == 10){
                    page++;
                    adapter.loadMoreComplete();
                }else{
                    adapter.loadMoreEnd();
                }
                break;
            case 2:
                // Posts an EventBus refresh of the service message count. Nothing else is done for
                // this type.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_MESSAGE_SERVICE_COUNT,"预约消息已读"));
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int type) {
        switch (type) {
            case 1:
                // A failed list load ends load-more, so further pages are only requested after a
                // pull-to-refresh.
                refresh.setRefreshing(false);
                adapter.loadMoreEnd();
                break;
            case 2:
                LogOut.d("消息已读","预约消息已读失败");
                break;
        }
    }
}
