/*
 * Shows a paged list of payment records, pending or completed depending on the hasComplete
 * argument, and lets the user pay a pending one again through Alipay or WeChat. initViews builds
 * the list and asks the dao for page 1, and onSuccess routes each response by its request type.
 * Type 1 fills the list, type 2 starts a payment SDK, and type 3 confirms a cancelled order.
 * Tapping a row's pay button stores the row in item and opens a bottom sheet; the sheet's onClick
 * records pay_type and sends request 2. Both payment paths end in showPayResult, whose refresh
 * event is received by onRefresh in this and any other registered list.
 */
package com.draverex.client.ui.mine;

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
import com.draverex.client.adapter.MinePaymentListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.bean.PaymentBean;
import com.draverex.client.bean.PaymentListResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.util.AdapterUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe 支付列表
 */
public class MinePaymentListFragment extends BaseFragment implements RequestManagerImpl, View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * Next page to request, starting at 1. It goes back to 1 on pull-to-refresh or a refresh
     * event, and onSuccess raises it only after a full page of 10 rows.
     */
    private int page = 1;
    private MinePaymentListAdapter adapter;
    private BottomSheetDialog payTypeDialog;
    /**
     * Looked up once, when the bottom sheet is first built, and null until then.
     */
    ImageView cbSelectedAlipay;
    ImageView cbSelectedWechat;

    /**
     * Stays null until the user taps an option, and keeps its value across later openings of the
     * same sheet.
     */
    private String pay_type; //1微信 2支付宝


    /**
     * These what codes tell mHandler which SDK result map msg.obj carries.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created lazily on the payment thread and reused by every later Alipay payment.
     */
    private PayTask alipay;

    /**
     * Read from the arguments; it is passed to the adapter, to each list request and to the detail
     * screen.
     */
    private boolean hasComplete;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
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

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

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
     * The flag goes into the arguments Bundle so it survives the fragment being recreated;
     * initViews reads it back.
     */
    public static MinePaymentListFragment getInstance(boolean hasComplete) {
        MinePaymentListFragment fragment = new MinePaymentListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasComplete", hasComplete);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        // The same layout as MinePlanListFragment, supplying the recyclerView and refresh views.
        return R.layout.fragment_serch_index;
    }

    @Override
    public void initViews() {
        // EventBus throws if the same subscriber registers twice, so a repeated initViews must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments is only set by getInstance, so the fragment must be created through it.
        hasComplete = getArguments().getBoolean("hasComplete", false);
        adapter = new MinePaymentListAdapter(hasComplete);

        // The adapter shows this view while it holds no rows.
        View view = getLayoutInflater().inflate(R.layout.pub_empty_list, null);
        adapter.setEmptyView(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current page, which onSuccess has already moved past the last full
                // page.
                getNetData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored in a field because the later payment request and showPayResult both read
                // it; tapping another row replaces it.
                item = MinePaymentListFragment.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.layContent:
                        startActivity(new Intent(getActivity(), MinePaymentDetailActivity.class).putExtra("detail", item).putExtra("hasPay", hasComplete));
                        break;

                    case R.id.tv2Pay:
                        // The sheet is built once and reused, so the previous choice of pay type
                        // and its icons carry over.
                        if (payTypeDialog == null) {
                            // 底部弹出选择框
                            View dialogView = View.inflate(getActivity(), R.layout.pub_activity_pay, null);
                            payTypeDialog = new BottomSheetDialog(getActivity());
                            payTypeDialog.setContentView(dialogView);
                            cbSelectedAlipay = dialogView.findViewById(R.id.cbSelectedAlipay);
                            cbSelectedWechat = dialogView.findViewById(R.id.cbSelectedWechat);
                            dialogView.findViewById(R.id.layWechat).setOnClickListener(MinePaymentListFragment.this);
                            dialogView.findViewById(R.id.layAlipay).setOnClickListener(MinePaymentListFragment.this);
                            dialogView.findViewById(R.id.btnOk).setOnClickListener(MinePaymentListFragment.this);
                        }
                        payTypeDialog.show();
                        break;
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes onSuccess replace the rows instead of appending them.
                page = 1;
                getNetData();
            }
        });

        getNetData();

    }

    private void getNetData() {
        // Request type 1 marks this as a list request when the response comes back to onSuccess or
        // onFail.
        dao.getMinePaymentList(1, page, hasComplete,this);
    }

    @Override
    public void onSuccess(String response, int requestType) {
        // requestType is the first argument given to the dao call that made the request.
        switch (requestType) {
            case 1:
                refresh.setRefreshing(false);
                PaymentListResult listResult = GsonUtils.fromJson(response, PaymentListResult.class);
                // An unparsable response or one with no data stops load-more and leaves the
                // current rows in place.
                if (listResult == null || listResult.data == null) {
                    adapter.loadMoreEnd();
                    return;
                }
                if (page == 1) {
                    adapter.setNewData(listResult.data.rows);
                } else {
                    adapter.addData(listResult.data.rows);
                }
                // A page of exactly 10 rows is taken to mean more may follow. For example, 10 rows
                // on page 1 raise page to 2 and keep load-more on, while 7 rows end it. A last
                // page of exactly 10 rows costs one more request, which returns fewer.
                if (listResult.data != null && listResult.data.rows !=null &&listResult.data.rows.size() == 10) {
                    page++;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;

            case 2: //去支付
                CreateOrderResult payOrderAgainResult = GsonUtils.fromJson(response, CreateOrderResult.class);
                // The order goes on only when the server returned parameters for at least one of
                // the two payment channels.
                if (payOrderAgainResult != null && payOrderAgainResult.data != null
                        && (payOrderAgainResult.data.alipay != null || payOrderAgainResult.data.wechat != null)) {
                    if (item == null) {
                        return;
                    }
                    // Only "2" selects Alipay; any other value, "1" included, takes the WeChat
                    // branch.
                    if ("2".equals(pay_type)) {//支付宝支付
                        // payV2 waits until the payment finishes, so it runs on its own thread and
                        // hands the result map back through mHandler.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                if (alipay == null) {
                                    alipay = new PayTask(getActivity());
                                }
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(payOrderAgainResult.data.alipay.pay_str, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {//微信支付
                        // The amount and title shown by WeChat come from the row stored when the
                        // pay button was tapped.
                        String real_pay_amount = item.real_pay_amount;
                        new WxPayUtil(getActivity(),new WxPayUtil.WXPayResult() {
                            @Override
                            public void payStart() {

                            }

                            @Override
                            public void paySuccess(boolean payResult) {
                                if (payResult){
                                    showPayResult(true);
                                }else {
                                    showPayResult(false);
                                }
                            }
                        }).pay(payOrderAgainResult.data.wechat.pay_raw_params,real_pay_amount,item.plan_title);
                    }
                }
                break;
            case 3://取消订单成功刷新
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单取消成功");
                // Posting the event makes every registered payment list, this one included, reload
                // from page 1.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_PAYMENT_LIST, "刷新"));
                break;
        }
    }

    private PaymentBean item;

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Every failure shows the server message, but only list requests also stop the spinner and
        // end load-more.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
        if (requestType == 1) {
            refresh.setRefreshing(false);
            adapter.loadMoreEnd();
            AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus holds no reference to a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it; events of
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == MessageEvent.KEY_REFRESH_PAYMENT_LIST) {
            page = 1;
            getNetData();
        }
    }

    /**
     * On success it posts the refresh event and opens the booking-success screen with the stored
     * row and type 3; on failure it only shows a toast.
     */
    private void showPayResult(boolean isSuccess) {
        if (isSuccess) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_PAYMENT_LIST, "刷新"));
            // A fragment whose screen has closed meanwhile can start no screen.
            if (isAdded()) {
                startActivityForResult(new Intent(getActivity(), BookingOrderSuccActivity.class).putExtra("detail", item).putExtra("type", 3), 1);
            }
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                // The sheet closes even when no pay type is chosen; the request is only sent with
                // one.
                payTypeDialog.dismiss();
                if (TextUtils.isEmpty(pay_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                } else if (item != null) {
                    dao.payOrderAgainPayment(2, item.id, pay_type, this);
                }
                break;
            case R.id.layWechat:
                //微信支付
                pay_type = "1";
                cbSelectedWechat.setImageResource(R.mipmap.icon_circle_yes);
                cbSelectedAlipay.setImageResource(R.mipmap.icon_circle);

                break;
            case R.id.layAlipay:
                //支付宝支付
                pay_type = "2";
                cbSelectedWechat.setImageResource(R.mipmap.icon_circle);
                cbSelectedAlipay.setImageResource(R.mipmap.icon_circle_yes);

                break;
        }
    }
}
