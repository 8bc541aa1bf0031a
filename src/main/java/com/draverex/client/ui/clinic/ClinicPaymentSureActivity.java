/*
 * Shows the confirmation screen for a clinic consultation order and runs its payment. initView
 * reads the order parameters, clinic, enquiry and patient from the launching Intent and fills the
 * views. When an enquiry is present, it also requests the pay configuration (request type 1),
 * whose reply stores the pre-order number and reserve type into param and fills the pay-type list.
 * Tapping confirm sends the create-order request (type 2). Its reply starts either an Alipay
 * payment on a worker thread, handed back through mHandler, or a WeChat payment through WxPayUtil,
 * and both paths end in showPayResult.
 */
package com.draverex.client.ui.clinic;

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
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.bean.OrderPayConfigResult;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.bean.PayResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own RequestManagerImpl, so both dao calls report to onSuccess and onFail, where they
 * are told apart by the request type number passed with each call.
 */
public class ClinicPaymentSureActivity extends BaseActivity implements RequestManagerImpl {

    private PayTypeListAdapter adapter;
    /**
     * Order parameters from the Intent. The pay-config reply adds order_no and reserve_type, and
     * the chosen pay type is added before the object is sent with createAskOrder.
     */
    private AskOrderParam param;
    private ClinicBean clinicBean;
    private EnquiryBean enquiryBean;
    private PatientBean patientBean;
    /**
     * Set from the create-order reply and passed to the success screen in showPayResult; it stays
     * null until that reply arrives.
     */
    private String order_id;
    private String date;
    /**
     * Sent unchanged as a parameter of the pay-config request.
     */
    private String enquiryTarget = "2";

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNumAsk)
    TextView tvNumAsk;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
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

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_payment_sure_clinic, null);
    }

    @Override
    protected void initView() {
        // A missing extra yields null, and the cast keeps it null; each init method below then
        // skips its views.
        param = (AskOrderParam) getIntent().getSerializableExtra("param");
        clinicBean = (ClinicBean) getIntent().getSerializableExtra("clinic");
        enquiryBean = (EnquiryBean) getIntent().getSerializableExtra("enquiry");
        patientBean = (PatientBean) getIntent().getSerializableExtra("patient");
        // The adapter is created before initEnquiryInfo sends the request whose reply fills it.
        adapter = new PayTypeListAdapter();
        recyclerViewPayType.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPayType.setAdapter(adapter);
        // initParamInfo runs before initEnquiryInfo, so for enquiry types "1" to "3" the
        // type-based product name overwrites the one taken from param.
        initParamInfo();
        initPatientInfo();
        initClinicInfo();
        initEnquiryInfo();
    }

    private void initPatientInfo() {
        if (patientBean == null) {
            return;
        }
        tvPatientName.setText(this.patientBean.real_name);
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
        // Request type 1, handled in onSuccess. It is sent only when an enquiry is present, so
        // without one the order number and pay-type list stay empty.
        dao.getOrderInfoPayConfig(1, enquiryBean.enquiry_type, enquiryTarget, ClinicPaymentSureActivity.this);
        tvPayment.setText("￥" + enquiryBean.fee);
        // Type "1" hides the time row and any other type shows it. The row is labelled with the
        // voice-time text for "2" and with the video-time text for anything else.
        layIMData.setVisibility("1".equals(enquiryBean.enquiry_type) ? View.GONE : View.VISIBLE);
        tvIMDesc.setText(("2".equals(enquiryBean.enquiry_type)) ? "语音时间" : "视频时间");
        // Types other than "1", "2" and "3" keep the product name set from param.
        if ("1".equals(enquiryBean.enquiry_type)) {
            tvProductName.setText("图文问诊");
        } else if ("2".equals(enquiryBean.enquiry_type)) {
            tvProductName.setText("语音问诊");
        } else if ("3".equals(enquiryBean.enquiry_type)) {
            tvProductName.setText("视频问诊");
        }
    }

    private void initClinicInfo() {
        if (clinicBean == null) {
            return;
        }
        Glide.with(activity).asBitmap().centerCrop().load(clinicBean.logo_url).into(imgHeader);
        tvName.setText(clinicBean.title);
        tvNumAsk.setText("就诊：" + this.clinicBean.enquiry_count + "  |  预约：" + this.clinicBean.reserve_count);
        tvLocation.setText(this.clinicBean.address);
    }

    @Override
    protected void setActionBarDetail() {
        // The layout carries its own back image and title, so the base action bar is hidden.
        layActionBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.imgBack, R.id.tvOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvOK:
                // The order is created only when param, patient and clinic all arrived with the
                // Intent.
                if (param == null || patientBean == null || clinicBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("相关信息获取错误，请重试");
                    return;
                }
                // The selected type is copied into param just before sending, because the pay
                // branch in onSuccess reads it from there. An empty value means nothing was
                // selected.
                param.pay_type = adapter.getType();
                if (TextUtils.isEmpty(param.pay_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                    return;
                }
                // Request type 2; the reply is handled in onSuccess.
                dao.createAskOrder(2, param, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the success screen started by showPayResult. Whatever result
        // that screen returns, this screen reports RESULT_OK and closes.
        if (requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case 1:
                // Reply to the pay-config request sent from initEnquiryInfo.
                OrderPayConfigResult orderPayConfig = GsonUtils.fromJson(response, OrderPayConfigResult.class);
                if (orderPayConfig == null || orderPayConfig.data == null) {
                    return;
                }
                // Written into param so the later createAskOrder call carries the order number and
                // reserve type. Without param there is no order to create, so only the views fill.
                if (param != null) {
                    param.order_no = orderPayConfig.data.preOrderNo;
                    param.reserve_type = orderPayConfig.data.reserve_type_text;
                }
                tvOrderNo.setText(orderPayConfig.data.preOrderNo);
                adapter.setNewData(orderPayConfig.data.payTypeList);
                break;
            case 2:
                CreateOrderResult orderResult = GsonUtils.fromJson(response, CreateOrderResult.class);
                // param cannot be null here, because createAskOrder is sent only after the null
                // check in onViewClicked.
                LogOut.d("开始支付", param.pay_type);
                if (orderResult == null || orderResult.data == null) {
                    return;
                }
                order_id = orderResult.data.order_id;
                // RESULT_OK and the list-refresh event go out as soon as the order exists, before
                // payment, so the caller sees the new order even when payment then fails.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));
                // Pay type "2" takes the Alipay path, and every other pay type goes to WeChat.
                if ("2".equals(param.pay_type)) {
//                    alipay
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // The PayTask is built on the first payment and reused for any later
                            // one.
                            if (alipay == null) {
                                alipay = new PayTask(activity);
                            }
                            // payV2 blocks until the payment flow ends, which is why it runs on
                            // the thread started below. Its result map is posted to mHandler to
                            // continue on the main thread.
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
                    // The fee falls back to an empty string when no enquiry arrived with the
                    // Intent.
                    String fee = "";
                    if (enquiryBean != null) {
                        fee = enquiryBean.fee;
                    }
                    WxPayUtil wxPayUtil = new WxPayUtil(activity, new WxPayUtil.WXPayResult() {
                        @Override
                        public void payStart() {
                        }

                        @Override
                        public void paySuccess(boolean isSuccess) {
                            if (isSuccess) {
                                setResult(RESULT_OK);
                                showPayResult(true);
                            } else {
                                showPayResult(false);
                            }
                        }
                    });
                    // The callback above routes both outcomes to showPayResult; on success it also
                    // sets RESULT_OK first.
                    wxPayUtil.pay(orderResult.data.wechat.pay_raw_params, fee, param.getEnquiryType());
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Shared by both request types: any failure only shows the server's message as a centred
        // toast.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    private PayTask alipay;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created during activity construction on the main thread, so messages posted from the pay
     * thread are handled there, where views and activity results can be touched.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    String resultInfo = payResult.getResult();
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
                        Toast.makeText(activity, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * On success, opens the booking-success screen with order_id and type 1 under request code 1,
     * which onActivityResult uses to close this screen. On failure, shows a toast that payment can
     * be retried from the order list, then closes with RESULT_OK because the order already exists.
     */
    private void showPayResult(boolean isSuccess) {
        if (isSuccess) {
            startActivityForResult(new Intent(activity, BookingOrderSuccActivity.class).putExtra("order_id", order_id).putExtra("type", 1), 1);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
            setResult(RESULT_OK);
            finish();
        }
    }
}
