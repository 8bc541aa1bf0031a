/*
 * Shows one patient's booking orders of a given type as a paged, pull-to-refresh list, and lets
 * each row be paid, cancelled, commented on or opened. Pages are fetched through dao and come back
 * to onSuccess, which replaces the rows for page 1 and appends them for later pages. A cancel or a
 * successful payment posts an EventBus refresh event, which this fragment also receives and which
 * restarts loading from page 1. Payment runs from a row's pay button to a bottom-sheet chooser,
 * then to a repay request, then to either the Alipay SDK on a worker thread or WxPayUtil's
 * callback, and both end in showPayResult. The fields item, order_id and pay_type carry the chosen
 * row and method between these steps.
 */
package com.draverex.client.ui.ask;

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
import com.draverex.client.adapter.MineBookingListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.BookingBean;
import com.draverex.client.bean.BookingListResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.pub.CommentActivity;
import com.draverex.client.util.AdapterUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBookingListFragment extends BaseFragment implements RequestManagerImpl, View.OnClickListener {
    /**
     * These request codes tell onSuccess and onFail which dao call a response belongs to.
     */
    private static final int REQUEST_GET_LIST = 1;
    private static final int REQUEST_CANCEL_ORDER = 2;
    private static final int REQUEST_PAY = 3;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private MineBookingListAdapter adapter;
    /**
     * Next page to fetch, starting at 1; onSuccess advances it only after a full page of 10 rows
     * arrives.
     */
    private int page = 1;
    /**
     * Created on the worker thread at the first Alipay payment and reused by later ones.
     */
    private PayTask alipay;
    /**
     * Built on the first pay tap and reused afterwards, so the icons and pay_type from an earlier
     * choice are still set when it is shown again.
     */
    private BottomSheetDialog payTypeDialog;
    private String type, patientId;
    private String order_id;
    /**
     * The row whose child view was tapped last; each tap overwrites it, so a pay response uses
     * whichever row was tapped most recently.
     */
    private BookingBean item;
    /**
     * Holds "1" or "2" once a chooser option is tapped, is null before that, and is never cleared
     * afterwards.
     */
    private String pay_type;
    ImageView cbSelectedAlipay, cbSelectedWechat;



    /**
     * The type stored here is read back in initViews and sent with every list request.
     */
    public static MineBookingListFragment getInstance(String type) {
        MineBookingListFragment fragment = new MineBookingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Re-reads the host's patient, then reloads the list from page 1 so the new patient's rows
     * replace the old ones.
     */
    public void notifyData() {
        patientId = ((MineBookingListActivity) getActivity()).patientId;
        page = 1;
        getNetData();

    }

    @Override
    public void onResume() {
        super.onResume();
        //防止从其他页面回到来代开患者不是同一个
        String pId = ((MineBookingListActivity) getActivity()).patientId;
        // The host's patientId must be non-null here. initViews has already copied it, so only a
        // patient changed since then reloads.
        if (!pId.equals(patientId)) {
            notifyData();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_serch_index;
    }

    @Override
    public void initViews() {
        // The isRegistered check keeps a repeated initViews from registering this fragment a
        // second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        type = getArguments().getString("type");
        adapter = new MineBookingListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Load-more asks for the current page, which onSuccess has already advanced after the last
        // full page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData();//加载
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // item is set before the switch so every branch acts on the tapped row.
                item = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv2Pay:
                        order_id = item.id;
                        if (payTypeDialog == null) {
                            View v = View.inflate(getActivity(), R.layout.pub_activity_pay, null);
                            payTypeDialog = new BottomSheetDialog(getActivity());
                            payTypeDialog.setContentView(v);
                            cbSelectedAlipay = v.findViewById(R.id.cbSelectedAlipay);
                            cbSelectedWechat = v.findViewById(R.id.cbSelectedWechat);
                            v.findViewById(R.id.layWechat).setOnClickListener(MineBookingListFragment.this);
                            v.findViewById(R.id.layAlipay).setOnClickListener(MineBookingListFragment.this);
                            v.findViewById(R.id.btnOk).setOnClickListener(MineBookingListFragment.this);
                        }
                        payTypeDialog.show();
                        break;
                    case R.id.tvCancel:
                        // On success, onSuccess shows a toast and posts the refresh event that
                        // reloads the list.
                        dao.cancelBookingOrder(REQUEST_CANCEL_ORDER, item.id, MineBookingListFragment.this);
                        break;
                    case R.id.tv2Comment:
                        CommentActivity.startActivity(getActivity(), item.id, false, 0);
                        break;
                    case R.id.tvShowComment:
                        CommentActivity.showComment(getActivity(), item.id, false);
                        break;
                    case R.id.layContent:
                        startActivity(new Intent(getActivity(), BookingOrderDetailActivity.class).putExtra("order_id", item.id));
                        break;
                    case R.id.tvAgain:
                        startActivity(new Intent(getActivity(), DoctorDetailActivity.class).putExtra("id", item.doctor_id));
                        break;
                }
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh starts again at page 1 and passes true where getNetData passes
                // false.
                page = 1;
                dao.getMineBookingList(REQUEST_GET_LIST, page, type, patientId, true, MineBookingListFragment.this);
            }
        });

        // Copied from the host before the first load; onResume compares the host's current patient
        // with this copy.
        patientId = ((MineBookingListActivity) getActivity()).patientId;
        getNetData();
    }


    /**
     * Requests the page held in page for the current type and patient; all list loads other than
     * swipe-to-refresh go through here.
     */
    private void getNetData() {
        dao.getMineBookingList(REQUEST_GET_LIST, page, type, patientId, false, MineBookingListFragment.this);
    }

    @Override
    public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case REQUEST_GET_LIST:
                refresh.setRefreshing(false);
                BookingListResult result = GsonUtils.fromJson(response, BookingListResult.class);
                // An unparsable body or missing data ends load-more and leaves the rows already
                // shown unchanged.
                if (result == null || result.data == null) {
                    adapter.loadMoreEnd();
                } else {
                    if (page == 1) {
                        adapter.setNewData(result.data.rows);
                    } else {
                        adapter.addData(result.data.rows);
                    }

                    // Exactly 10 rows counts as a full page: if page 1 returns 10 rows, page
                    // becomes 2 and more can load; if it returns 7, load-more ends.
                    if (result.data.rows != null && result.data.rows.size() == 10) {
                        page++;
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                // The empty view is set after every list response, so an empty first page shows
                // it.
                AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
                break;
            case REQUEST_PAY:
                CreateOrderResult orderResult = GsonUtils.fromJson(response, CreateOrderResult.class);
//                1:微信 2:支付宝
                if (orderResult != null && orderResult.data != null && (orderResult.data.alipay != null || orderResult.data.wechat != null)) {
                    if (item != null) {
                        // Any pay_type other than "2" takes the WeChat branch.
                        if ("2".equals(pay_type)) {
                            // payV2 returns only when the payment flow ends, so its result map is
                            // posted to mHandler, where showPayResult runs.
                            Runnable payRunnable = new Runnable() {
                                public void run() {
                                    if (alipay == null)
                                        alipay = new PayTask(getActivity());
                                    Map<String, String> result = alipay.payV2(orderResult.data.alipay.pay_str, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // The tapped row's amount and enquiry type go to WxPayUtil together
                            // with the server's raw parameters.
                            String pay_amount = item.pay_amount;
                            new WxPayUtil(getActivity(), new WxPayUtil.WXPayResult() {
                                @Override
                                public void payStart() {

                                }

                                @Override
                                public void paySuccess(boolean res) {
                                    if (res) {
                                        showPayResult(true);
                                    } else {
                                        showPayResult(false);
                                    }
                                }
                            }).pay(orderResult.data.wechat.pay_raw_params, pay_amount, item.enquiry_type);
                        }
                    }

                }
                break;
            case REQUEST_CANCEL_ORDER:
                // The refresh event posted below reaches every registered subscriber, this
                // fragment included, which reloads from page 1.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单取消成功");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_BOOKING_LIST, "刷新"));
                break;
        }
    }


    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Every failed request shows the server message; only list requests also stop the spinner
        // and end load-more.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
        if (requestType == REQUEST_GET_LIST) {
            refresh.setRefreshing(false);
            adapter.loadMoreEnd();
            AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
        }
    }

    /**
     * Reloads from page 1 when a booking-list refresh event arrives; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == MessageEvent.KEY_REFRESH_BOOKING_LIST) {
            page = 1;
            getNetData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register done in initViews.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Tags the Alipay result message so handleMessage can tell it apart from an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showPayResult(true);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showPayResult(false);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(), "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(), "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Success opens the confirmation screen for order_id and reloads the list; failure shows a
     * toast asking the user to retry from the order list.
     */
    private void showPayResult(boolean succ) {
        if (succ) {
            // A fragment whose screen has closed meanwhile can start no screen.
            if (isAdded()) {
                startActivityForResult(new Intent(getActivity(), BookingOrderSuccActivity.class).putExtra("order_id", order_id), 1);
            }
            // The refresh event is posted even when the fragment is detached, so subscribers still
            // reload.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_BOOKING_LIST, "刷新"));
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layWechat:
                // Each option sets pay_type and swaps the two icons so only the chosen one shows
                // as selected.
                pay_type = "1";
                cbSelectedWechat.setImageResource(R.mipmap.icon_circle_yes);
                cbSelectedAlipay.setImageResource(R.mipmap.icon_circle);
                break;
            case R.id.layAlipay:
                pay_type = "2";
                cbSelectedWechat.setImageResource(R.mipmap.icon_circle);
                cbSelectedAlipay.setImageResource(R.mipmap.icon_circle_yes);
                break;
            case R.id.btnOk:
                // pay_type stays null until one of the options has been tapped; no request is sent
                // without it.
                payTypeDialog.dismiss();
                if (TextUtils.isEmpty(pay_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                } else if (item != null) {
                    // Sends the repay request for the tapped row; its response continues in
                    // onSuccess under REQUEST_PAY.
                    dao.registeredOrderRepay(REQUEST_PAY, item.id, pay_type, MineBookingListFragment.this);
                }
                break;
        }
    }
}
