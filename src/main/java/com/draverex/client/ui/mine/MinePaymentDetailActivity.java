/*
 * Shows one payment record passed in through the launching Intent and, if it is not yet paid, lets
 * the user pick a pay type and pay again. initView reads the "detail" and "hasPay" extras, fills
 * the text views and product list, and for unpaid records asks for the pay-type list as request 1;
 * the pay button sends request 2 with the record id and the chosen type. onSuccess dispatches on
 * the request type: 1 fills the pay-type list, 2 starts either an Alipay call on a worker thread,
 * whose result comes back through mHandler, or a WxPayUtil payment. Both payment paths end in
 * showPayResult, and the payType field carries the choice from the click to the response.
 */
package com.draverex.client.ui.mine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.adapter.MinePlaneProductListAdapter;
import com.draverex.client.adapter.PayTypeListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.OrderPayConfigResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.bean.PaymentBean;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.LogOut;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MinePaymentDetailActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvClinic)
    TextView tvClinic;
    @BindView(R.id.tvDoctor)
    TextView tvDoctor;
    @BindView(R.id.tvPatientInfo)
    TextView tvPatientInfo;
    @BindView(R.id.tvOrderCTime)
    TextView tvOrderCTime;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderPayment)
    TextView tvOrderPayment;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewPayment)
    RecyclerView recyclerViewPayment;
    @BindView(R.id.layBtn)
    CardView layBtn;
    @BindView(R.id.layPayInfo)
    LinearLayout layPayInfo;

    @BindView(R.id.tv2Pay)
    TextView tv2Pay;

    private MinePlaneProductListAdapter adapter;
    /**
     * Record read from the "detail" extra; when it is null, initView wires the pay button and then
     * returns, leaving the views blank and skipping the config request.
     */
    private PaymentBean detail;
    /**
     * Chooses whether the pay section is shown; a missing extra reads as false, so the section and
     * button appear.
     */
    private boolean hasPay;
    private PayTypeListAdapter payAdapter;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_payment_detail, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        detail = (PaymentBean) getIntent().getSerializableExtra("detail");
        hasPay = getIntent().getBooleanExtra("hasPay", false);
        adapter = new MinePlaneProductListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        payAdapter = new PayTypeListAdapter();
        recyclerViewPayment.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPayment.setAdapter(payAdapter);

        tv2Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field rather than a local because onSuccess case 2 reads it later to
                // pick the payment channel; an empty value means no type is selected yet.
                payType = payAdapter.getType();
                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                } else {
                    // Request type 2 routes the response to the re-pay branch of onSuccess.
                    dao.payOrderAgainPayment(2, detail.id, payType, MinePaymentDetailActivity.this);
                }
            }
        });
        if (detail == null) {
            return;
        }
        tvName.setText(detail.plan_title);
        if (detail.hospital_info != null) {
            tvClinic.setText(detail.hospital_info.title);
        }
        if (detail.doctor_info != null) {
            tvDoctor.setText(detail.doctor_info.real_name);
        }
        if (detail.member_patient_info != null) {
            tvPatientInfo.setText(detail.member_patient_info.real_name);
        }
        adapter.setNewData(detail.getProjectList());

        tvOrderCTime.setText(detail.ctime);
        tvOrderNo.setText(detail.order_no);
        // The amount string is shown as stored, with the yuan sign in front, so "128.00" displays
        // as "￥128.00".
        tvOrderPayment.setText("￥" + detail.total_pay_amount);
        // Paid records hide the pay section and skip the config request, so payAdapter stays
        // empty.
        if (hasPay) {
            layPayInfo.setVisibility(View.GONE);
            tv2Pay.setVisibility(View.GONE);
        } else {
            layPayInfo.setVisibility(View.VISIBLE);
            tv2Pay.setVisibility(View.VISIBLE);
            dao.getMinePaymentPayConfig(1, this);
        }
    }


    @Override
    public void onSuccess(String response, int requestType) {
        // These values match the request types passed in initView and the click handler; any other
        // value is ignored.
        switch (requestType) {
            case 1:
                OrderPayConfigResult result = GsonUtils.fromJson(response, OrderPayConfigResult.class);
                // A response that fails to parse or has no data leaves the current pay-type list
                // unchanged.
                if (result != null && result.data != null) {
                    payAdapter.setNewData(result.data.payTypeList);
                }
                break;
            case 2://再次支付中金额来自订单详情，而不是方案的总价

                CreateOrderResult orderResult = GsonUtils.fromJson(response, CreateOrderResult.class);
                if (orderResult != null && orderResult.data != null) {
                    // If neither payload is present, nothing happens and the user gets no message.
                    if (orderResult.data.alipay != null || orderResult.data.wechat != null) {
                        if (detail != null) {
                            if ("2".equals(payType)) {//支付宝
                                // payV2 blocks until the Alipay flow ends, so it runs off the main
                                // thread and hands its result map to mHandler for the UI work.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Created on first use and reused on later retries from
                                        // this screen.
                                        if (alipay == null) {
                                            alipay = new PayTask(activity);
                                        }
                                        Map<String, String> result = alipay.payV2(orderResult.data.alipay.pay_str, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // 在后台线程中调用支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                            } else {//微信支付

                                //amount
                                String total_pay_amount = detail.total_pay_amount;

                                // The success callback is turned straight into showPayResult, so
                                // WeChat results share the toast, refresh event and finish of the
                                // Alipay path.
                                new WxPayUtil(activity, new WxPayUtil.WXPayResult() {
                                    @Override
                                    public void payStart() {

                                    }

                                    @Override
                                    public void paySuccess(boolean resultStatus) {
                                        if (resultStatus) {
                                            showPayResult(true);
                                        } else {
                                            showPayResult(false);
                                        }
                                    }
                                }).pay(orderResult.data.wechat.pay_raw_params, total_pay_amount, detail.plan_title);
                            }
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Failures from either request only show the server message and leave the screen as it is.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    /**
     * 支付宝异步
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private PayTask alipay;
    private String payType;
    /**
     * Built with the no-argument constructor while the activity's fields are initialized, so
     * messages are handled on the main thread, where showPayResult may show toasts and call
     * finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // RESULT_OK is set only on this Alipay path; the WeChat path finishes
                        // without setting a result.
                        setResult(RESULT_OK);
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
                        Toast.makeText(activity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * On success, posts KEY_REFRESH_PAYMENT_LIST so subscribers can reload, shows a toast and
     * closes the screen; on failure it only shows a toast and keeps the screen open, so the pay
     * button can be pressed again.
     */
    private void showPayResult(boolean succ) {
        if (succ) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_PAYMENT_LIST, null));
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付成功");
            finish();
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
        }
    }
}
