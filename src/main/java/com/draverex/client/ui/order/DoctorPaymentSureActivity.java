/*
 * Shows a confirmation screen for paying for a doctor enquiry, and runs the payment. initView
 * reads the order param, doctor, enquiry and patient from the launching intent and fills the
 * views. The enquiry step also requests the pay configuration (request code 1), whose reply stores
 * the pre-order number in param and fills the pay type list. Tapping OK sends the create-order
 * request (code 2). Its reply starts either an Alipay PayTask on a worker thread, which reports
 * back through mHandler, or a WxPayUtil payment. Both paths end in showPayResult, which either
 * opens the success screen or shows a toast and finishes.
 */
package com.draverex.client.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.PayTypeListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AskOrderParam;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.bean.OrderPayConfigResult;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PayResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements RequestManagerImpl so dao replies arrive in onSuccess and onFail, told apart by the
 * request code given to each dao call: 1 for the pay config, 2 for order creation.
 */
public class DoctorPaymentSureActivity extends BaseActivity implements RequestManagerImpl {


    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.imgCollect)
    ImageView imgCollect;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvIMDesc)
    TextView tvIMDesc;
    @BindView(R.id.tvIMData)
    TextView tvIMData;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.layIMData)
    LinearLayout layIMData;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvPayment)
    TextView tvPayment;
    @BindView(R.id.recyclerViewPayType)
    RecyclerView recyclerViewPayType;
    @BindView(R.id.tvOK)
    TextView tvOK;
    /**
     * Order request built by the previous screen. The pay config reply sets order_no and
     * reserve_type on it, and the OK tap sets pay_type before it is sent.
     */
    private AskOrderParam param;
    private DoctorBean doctorBean;
    private PatientBean patientBean;
    private EnquiryBean enquiryBean;
    private PayTypeListAdapter adapter;
    /**
     * Set from the create-order reply and passed to the success screen.
     */
    private String order_id;
    // 支付宝支付标志位
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Sent as the target argument of the pay config request, and never reassigned in this class.
     */
    private String enquiryTarget="1";

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_payment_sure, null);
    }

    @Override
    protected void initView() {
        // Any of these extras may be missing, leaving its field null. Each init method below
        // returns early on its own null, and the OK tap refuses to go on without param, patient
        // and doctor.
        param = (AskOrderParam) getIntent().getSerializableExtra("param");
        doctorBean = (DoctorBean) getIntent().getSerializableExtra("doctor");
        enquiryBean = (EnquiryBean) getIntent().getSerializableExtra("enquiry");
        patientBean = (PatientBean) getIntent().getSerializableExtra("patient");
        adapter = new PayTypeListAdapter();
        recyclerViewPayType.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPayType.setAdapter(adapter);
        // initEnquiryInfo runs after initParamInfo so that, for types 1 to 3, its fixed product
        // name replaces the one from param.getEnquiryType().
        initParamInfo();
        initPatientInfo();
        initDoctorInfo();
        initEnquiryInfo();
    }

    private void initPatientInfo() {
        if (patientBean == null) {
            return;
        }
        tvPatientName.setText(patientBean.real_name);
    }

    private void initParamInfo() {
        if (param == null) {
            return;
        }
        tvIMData.setText(param.accept_enquiry_time);
        tvProductName.setText(param.getEnquiryType());
        tvOrderTime.setText(param.order_time);
    }

    private void initEnquiryInfo() {
        if (enquiryBean == null) {
            return;
        }
        // The reply arrives in onSuccess with code 1; until then param has no order number from
        // the server.
        dao.getOrderInfoPayConfig(1, enquiryBean.enquiry_type, enquiryTarget, this);
        tvPayment.setText("￥" + enquiryBean.fee);
        // Type "1" hides the time row. Type "2" shows it with the voice time label, and type "3"
        // or any other value shows it with the video time label.
        layIMData.setVisibility("1".equals(enquiryBean.enquiry_type) ? View.GONE : View.VISIBLE);
        tvIMDesc.setText("1".equals(enquiryBean.enquiry_type) ? "问诊时间" : (
                "2".equals(enquiryBean.enquiry_type) ? "语音时间" : "视频时间"
        ));
        // A type outside 1 to 3 keeps the product name set by initParamInfo.
        if ("1".equals(enquiryBean.enquiry_type)) {
            tvProductName.setText("图文问诊");
        } else if ("2".equals(enquiryBean.enquiry_type)) {
            tvProductName.setText("语音问诊");
        } else if ("3".equals(enquiryBean.enquiry_type)) {
            tvProductName.setText("视频问诊");
        }

    }

    private void initDoctorInfo() {
        if (doctorBean == null) {
            return;
        }
        Glide.with(activity).asBitmap().centerCrop().load(doctorBean.avatar_url).into(imgHeader);
        tvName.setText(doctorBean.real_name);
        tvTag.setText(doctorBean.dt_title);
        tvJob.setText(doctorBean.dp_title + " " + doctorBean.hospital_title);

    }

    @Override
    protected void setActionBarDetail() {
        // Hides BaseActivity's action bar, since this layout carries its own back button and
        // title.
        layActionBar.setVisibility(View.GONE);
    }


    @OnClick({R.id.imgBack, R.id.tvOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvOK:
                // These three are needed before creating the order. enquiryBean is not checked
                // here because it only supplies the WeChat price, which falls back to an empty
                // string.
                if (param == null || patientBean == null || doctorBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("相关信息获取错误，请重试");
                    return;
                }
                // Reads the selected pay type from the adapter; an empty value means none was
                // chosen, so no request goes out.
                param.pay_type = adapter.getType();
                if (TextUtils.isEmpty(param.pay_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                    return;
                }
                // The reply comes back in onSuccess with code 2.
                dao.createAskOrder(2, param, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the success screen opened by showPayResult. Any result from it, whatever the
        // resultCode, closes this screen with RESULT_OK.
        if (requestCode == 1) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    public void onSuccess(String responseInfo, int requestCode) {
        switch (requestCode) {
            case 1:
                // If parsing fails or data is missing, the order number and pay list stay as they
                // were and no message is shown.
                OrderPayConfigResult orderPayConfigResult = GsonUtils.fromJson(responseInfo, OrderPayConfigResult.class);
                if (orderPayConfigResult != null && orderPayConfigResult.data != null) {
                    // Without param there is no order to create, so only the views fill.
                    if (param != null) {
                        param.order_no = orderPayConfigResult.data.preOrderNo;
                        param.reserve_type = orderPayConfigResult.data.reserve_type;
                    }
                    tvOrderNo.setText(orderPayConfigResult.data.preOrderNo);
                    adapter.setNewData(orderPayConfigResult.data.payTypeList);
                }
                break;
            case 2:
                CreateOrderResult orderResult = GsonUtils.fromJson(responseInfo, CreateOrderResult.class);
                LogOut.d("开始支付", param.pay_type);
                if (orderResult == null || orderResult.data == null) {
                    return;
                }

                // Stored before payment starts because showPayResult passes it to the success
                // screen.
                order_id = orderResult.data.order_id;
                // The result and refresh event go out as soon as the order exists, before payment,
                // so the caller and the enquiry list are told even if payment later fails.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));

                // Pay type "2" takes the Alipay branch; any other non-empty type, for example "1",
                // goes to WxPayUtil.
                if ("2".equals(param.pay_type)) {
                    // 支付宝
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // The PayTask is created once and kept in the alipay field for any
                            // later payment from this screen.
                            if (alipay == null) {
                                alipay = new PayTask(activity);
                            }
                            // payV2 returns only when the payment flow ends, so it runs on
                            // payThread. Its result map goes to mHandler as SDK_PAY_FLAG, so the
                            // UI work happens on the main thread.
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
                    // 微信
                    String price = "";
                    // The price stays an empty string when no enquiry was passed in.
                    if (enquiryBean!=null) {
                        price = enquiryBean.fee;
                    }
                    new WxPayUtil(activity, new WxPayUtil.WXPayResult() {
                        @Override
                        public void paySuccess(boolean isSuccess) {
                            // Success sets RESULT_OK again and opens the success screen; failure
                            // shows a toast and finishes.
                            if (isSuccess) {
                                setResult(Activity.RESULT_OK);
                                showPayResult(true);
                            } else {
                                showPayResult(false);
                            }
                        }

                        @Override
                        public void payStart() {

                        }

                    }).pay(orderResult.data.wechat.pay_raw_params, price, param.getEnquiryType());
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestCode) {
        // Both request codes share this path: the server message is shown and the screen stays
        // open, so a failed order creation can be retried with OK.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setResult(RESULT_OK);
                        showPayResult(true);
                    } else {
                        showPayResult(false);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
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
            }
        }
    };
    // 阿里支付
    private PayTask alipay;

    /**
     * On success, opens BookingOrderSuccActivity with request code 1, and onActivityResult then
     * finishes this screen. On failure, it shows a toast, still returns RESULT_OK and finishes.
     */
    private void showPayResult(boolean isSuccess) {
        if (isSuccess) {
            startActivityForResult(new Intent(activity, BookingOrderSuccActivity.class)
                    .putExtra("order_id", order_id).putExtra("type", 1), 1);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
            setResult(RESULT_OK);
            finish();
        }
    }


}
