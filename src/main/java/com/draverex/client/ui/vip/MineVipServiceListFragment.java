/*
 * Shows one paged list of VIP service orders, filtered by the type string given to getInstance,
 * and lets the user open, cancel, book, re-buy or pay for an order. Each dao call carries a
 * request code that onSuccess and onFail switch on: 1 loads a list page, 2 cancels, and 3 fetches
 * payment parameters for an existing order. Paying takes steps: tapping pay stores the row in item
 * and its id in order_id, the bottom sheet sets pay_type, and btnOk sends request 3. Its reply
 * starts Alipay on a worker thread reporting through mHandler, or WeChat through WxPayUtil, and
 * both end in showPayResult. A cancel posts an EventBus refresh that every registered page answers
 * by reloading from page 1.
 */
package com.draverex.client.ui.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.draverex.client.R;
import com.draverex.client.adapter.MineVipServiceListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.bean.VipServiceOrderBean;
import com.draverex.client.bean.VipServiceOrderListResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.ask.PackageDetailActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.util.AdapterUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineVipServiceListFragment extends BaseFragment implements RequestManagerImpl,View.OnClickListener {

    private int page = 1;
    private String type;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private MineVipServiceListAdapter adapter;
    private VipServiceOrderBean item;


    private BottomSheetDialog payTypeDialog;               //支付方式选择窗口
    private String pay_type;
    ImageView cbSelectedAlipay;                 //支付宝支付
    ImageView cbSelectedWechat;                 //微信支付
    private String order_id;


    /**
     * Keeps type in the arguments Bundle rather than in a field, so it survives when the system
     * recreates the fragment; initViews reads it back from there.
     */
    public static MineVipServiceListFragment getInstance(String type) {
        MineVipServiceListFragment sf = new MineVipServiceListFragment();
        Bundle b = new Bundle();
        b.putString("type",type);
        sf.setArguments(b);
        return sf;

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_serch_index;
    }

    @Override
    public void initViews() {
        // The isRegistered check stops a second initViews call from registering again, which
        // EventBus rejects with an exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        type = getArguments().getString("type");
        adapter = new MineVipServiceListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Load-more asks for the current page number, which the last full page has already
        // advanced in onSuccess.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData();
            }
        },recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // item is overwritten on every child tap, so it always names the row tapped last.
                // The cancel, booking and payment steps all read it afterwards.
                item = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.layContent:
                        startActivity(new Intent(getActivity(),VipOrderDetailActivity.class)
                                .putExtra("order_id",item.id)
                                .putExtra("order_no",item.order_no));
                        break;
                    case R.id.tvCancel:
                    case R.id.tvCancelOrder:
                        // Request code 2 sends the reply to the cancel branch of onSuccess, or to
                        // onFail.
                        dao.cancelVipServiceOrder(2,item.id,MineVipServiceListFragment.this);
                        break;
                    case R.id.tvBuyAgain:
                        startActivity(new Intent(getActivity(), PackageDetailActivity.class).putExtra("id",item.service_info.id)
                                .putExtra("data",item.service_info));
                        break;
                    case R.id.tvBookingUse:
                        startActivity(new Intent(getActivity(),VipBookingActivity.class)
                                .putExtra("data",item));
                        break;
                    case R.id.tv2Pay:
                        order_id = item.id;
                        // The sheet is built once and reused. pay_type and the two check icons
                        // therefore keep the last choice between openings. All three click
                        // handlers lead to onClick.
                        if (payTypeDialog == null) {
                            View payLayout = View.inflate(getActivity(), R.layout.pub_activity_pay, null);
                            payTypeDialog = new BottomSheetDialog(getActivity());
                            payTypeDialog.setContentView(payLayout);
                            cbSelectedAlipay = payLayout.findViewById(R.id.cbSelectedAlipay);
                            cbSelectedWechat = payLayout.findViewById(R.id.cbSelectedWechat);
                            payLayout.findViewById(R.id.layWechat).setOnClickListener(MineVipServiceListFragment.this);
                            payLayout.findViewById(R.id.layAlipay).setOnClickListener(MineVipServiceListFragment.this);
                            payLayout.findViewById(R.id.btnOk).setOnClickListener(MineVipServiceListFragment.this);
                        }
                        payTypeDialog.show();
                        break;

                }
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes onSuccess replace the list rather than append to it.
                page = 1;
                getNetData();
            }
        });
        getNetData();

    }

    private void getNetData() {
        // Request code 1 routes the reply to the list branch of onSuccess and onFail; page and
        // type pick the slice the server returns.
        dao.getVipServiceList(1,page,type,this);
    }

    @Override
    public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case 1:
                // Stops the pull-to-refresh spinner whether this was a refresh, a load-more or the
                // first load.
                refresh.setRefreshing(false);
                VipServiceOrderListResult result = GsonUtils.fromJson(response, VipServiceOrderListResult.class);
                // A missing body ends load-more and shows the empty view, leaving the current rows
                // and page untouched.
                if (result == null || result.data == null) {
                    adapter.loadMoreEnd();
                    AdapterUtil.setAdapterEmptyView(getActivity(),adapter);
                    return;
                }
                if (page == 1) {
                    adapter.setNewData(result.data.rows);
                } else {
                    adapter.addData(result.data.rows);
                }
                // A full page of 10 rows means more may follow. Page 1 with 10 rows sets page to 2
                // and keeps load-more on. Seven rows, or null rows, end load-more. When the total
                // is an exact multiple of 10, load-more ends only after a later page comes back
                // short.
                if (result.data.rows != null && result.data.rows.size() == 10) {
                    page++;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }

                AdapterUtil.setAdapterEmptyView(getActivity(),adapter);

                break;
            case 2:
                // The list itself is not edited here. The posted event reaches onRefresh in this
                // and every other registered list page, and each reloads from page 1.
                ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("订单取消成功");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_VIP_LIST,"刷新"));
                break;
            case 3:
                CreateOrderResult orderResult = GsonUtils.fromJson(response, CreateOrderResult.class);
                // When the reply carries neither payment body, the method returns quietly with no
                // message.
                if (orderResult == null || orderResult.data == null
                        || (orderResult.data.alipay == null && orderResult.data.wechat == null)) {
                    return;
                }
                if (item != null) {
                    // Only "2" goes to Alipay. Any other value takes the WeChat path.
                    if ("2".equals(pay_type)) {
                        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread.
                        // It hands its result map to mHandler as an SDK_PAY_FLAG message.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // The PayTask is created on first use and reused for later
                                // payments from this fragment.
                                if (alipay == null) {
                                    alipay = new PayTask(getActivity());
                                }
                                Map<String, String> result = alipay.payV2(orderResult.data.alipay.pay_str, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中发起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        // WeChat needs an amount and a title. It gets the row's pay_amount, and
                        // the row's service title or a fixed fallback title when service_info is
                        // null.
                        String pay_amount = item.pay_amount;
                        new WxPayUtil(getActivity(), new WxPayUtil.WXPayResult() {
                            @Override
                            public void paySuccess(boolean isSuccess) {
                                showPayResult(isSuccess);
                            }

                            @Override
                            public void payStart() {

                            }
                        }).pay(orderResult.data.wechat.pay_raw_params, pay_amount,
                                item.service_info == null ? "会员服务" : item.service_info.title);
                    }
                }
                break;

        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // This runs for every request type, so a failed cancel or repay also stops the spinner.
        // Only a failed list request ends load-more.
        refresh.setRefreshing(false);
        if (requestType == 1) {
            adapter.loadMoreEnd();
        }
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(netBaseStatus.message);
        // Re-evaluates the empty view after any failure, so a list left with no rows shows the
        // empty state.
        AdapterUtil.setAdapterEmptyView(getActivity(),adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops refresh events from reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread. Events with any other type key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (MessageEvent.KEY_REFRESH_VIP_LIST == event.type) {
            page = 1;
            getNetData();
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private PayTask alipay;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, the main
     * thread here. handleMessage can therefore show the payment outcome on screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());

                    String resultInfo = payResult.getResult();
                    // Only the status string decides success below; every value but 9000, a cancel
                    // included, takes the failure path.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult(true);
                    } else {
                        showPayResult(false);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(), "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Common end of both payment paths. On success it posts KEY_REFRESH_ASK_LIST, a key this
     * fragment's onRefresh ignores. On failure it only shows a toast asking the user to retry from
     * the order list.
     */
    private void showPayResult(boolean isSuccess) {
        if (isSuccess) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));
            // order_id is the order whose pay button was tapped last. Request code 1 and type 2 go
            // to the success screen, unless the fragment's screen has closed meanwhile.
            if (isAdded()) {
                startActivityForResult(new Intent(getActivity(), BookingOrderSuccActivity.class).putExtra("order_id", order_id).putExtra("type", 2), 1);
            }
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
        }
    }

    @Override
    public void onClick(View v) {
        // layAlipay sets pay_type to "2" and layWechat sets it to "1", swapping the filled and
        // empty circle icons. onSuccess case 3 treats "2" as Alipay and any other value as WeChat.
        switch (v.getId()) {
            case R.id.layAlipay:
                pay_type = "2";
                cbSelectedWechat.setImageResource(R.mipmap.icon_circle);
                cbSelectedAlipay.setImageResource(R.mipmap.icon_circle_yes);
                break;
            case R.id.layWechat:
                pay_type = "1";
                cbSelectedWechat.setImageResource(R.mipmap.icon_circle_yes);
                cbSelectedAlipay.setImageResource(R.mipmap.icon_circle);
                break;
            case R.id.btnOk:
                // The sheet closes before the check, so with nothing chosen the user sees a prompt
                // and must tap pay again to reopen it.
                payTypeDialog.dismiss();
                if (TextUtils.isEmpty(pay_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                } else if (item != null) {
                    // Request code 3 sends the last tapped row's id with the chosen type, and the
                    // reply comes back to onSuccess case 3.
                    dao.memberServiceOrderRepay(3,item.id,pay_type,this);
                }
                break;
        }

    }
}
