/*
 * Shows the confirmation screen for a doctor booking and takes payment for it. initView reads the
 * booking param, doctor and patient from the intent extras, fills the views and asks for the pay
 * config (request type 1). That reply fills the order number, amount and pay-type list and copies
 * its values into param. Tapping tvOK sends createBookingOrder (request type 2) with the chosen
 * pay type. That reply starts either a PayTask payment on a worker thread, whose result returns
 * through mHandler, or a WxPayUtil payment with a callback, and both paths end in showPayResult,
 * which opens the success screen or closes this one.
 */
package com.draverex.client.ui.order;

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
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.BookingOrderParam;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.DoctorBean;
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
 * 预约支付页面
 */
public class DoctorBookingPaymentSureActivity extends BaseActivity implements RequestManagerImpl {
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
     * Booking data from the "param" extra; the type 1 reply and the tvOK tap both write into it
     * before it is sent to createBookingOrder.
     */
    private BookingOrderParam param;
    private DoctorBean doctorBean;
    private PatientBean patientBean;
    private PayTypeListAdapter adapter;
    /**
     * Created on the pay thread the first time PayTask is needed and reused for later payments
     * from this screen.
     */
    private PayTask alipay;
    /**
     * Server id of the created order, set from the type 2 reply and passed to the success screen
     * by showPayResult.
     */
    private String order_id;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it is tied to
     * the main thread's looper; the pay thread posts its result here so showPayResult and the UI
     * calls run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; PayResult reads its status and result
                    // fields from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // RESULT_OK is set before showPayResult so the caller still gets it if the
                        // success screen closes without returning RESULT_OK itself.
                        setResult(RESULT_OK);
                        showPayResult(true);
                    } else {
                        showPayResult(false);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // Auth replies are checked on both resultStatus and result code; the toast
                    // shows the auth code in either case.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(activity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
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

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.booking_activity_payment_sure, null);
    }

    @Override
    protected void initView() {
        // The extras are read before any init call because each init method and the config request
        // rely on them; a missing extra leaves its field null and that section unfilled.
        param = (BookingOrderParam) getIntent().getSerializableExtra("param");
        doctorBean = (DoctorBean) getIntent().getSerializableExtra("doctor");
        patientBean = (PatientBean) getIntent().getSerializableExtra("patient");
        adapter = new PayTypeListAdapter();
        recyclerViewPayType.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPayType.setAdapter(adapter);
        initParamInfo();
        initPatientInfo();
        initDoctorInfo();

        // The config request needs both ids, so without either extra no request is sent and the
        // order number, amount and pay-type list stay empty.
        if (doctorBean != null && patientBean != null) {
            dao.getBookingOrderPayConfig(1, doctorBean.id, patientBean.id, this);
        }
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
        // enquiry_type "1" hides the date row; any other value, including null, shows it. tvIMData
        // is set either way.
        layIMData.setVisibility("1".equals(param.enquiry_type) ? View.GONE : View.VISIBLE);
        tvIMData.setText(param.reserve_year_day);
        tvOrderTime.setText(param.order_time);
    }

    private void initDoctorInfo() {
        if (doctorBean == null) {
            return;
        }
        //头像
        Glide.with(activity).asBitmap()
                .centerCrop()
                .load(doctorBean.avatar_url)
                .into(imgHeader);
        //姓名
        tvName.setText(doctorBean.real_name);
        //职称（专业）
        tvTag.setText(doctorBean.dt_title);
        // 职务 dp_title   hospital_title
        tvJob.setText(doctorBean.dp_title + " " + doctorBean.hospital_title);
    }

    @Override
    protected void setActionBarDetail() {
        // The layout has its own back button and title, so the shared action bar is hidden.
        layActionBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.imgBack, R.id.tvOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvOK:
                // All three extras are checked because the order request sends param and the rest
                // of the payment flow reads it.
                if (param == null || patientBean == null || doctorBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("相关信息获取错误，请重试");
                    return;
                }
                // The adapter's current selection is copied into param here; an empty value means
                // no pay type was chosen, and no request is sent.
                param.pay_type = adapter.getType();
                if (TextUtils.isEmpty(param.pay_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                    return;
                }
                dao.createBookingOrder(2, param, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the success screen opened by showPayResult; only its RESULT_OK closes
        // this screen, passing RESULT_OK on to the caller.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSuccess(String response, int type) {
        // type is the request code passed to dao: 1 for the pay config, 2 for order creation.
        switch (type) {
            case 1:
                final OrderPayConfigResult orderPayConfigResult = GsonUtils.fromJson(response, OrderPayConfigResult.class);
                if (orderPayConfigResult != null && orderPayConfigResult.data != null) {
                    // RESULT_OK is set as soon as the config loads, so the caller gets it even if
                    // the user leaves without paying.
                    setResult(RESULT_OK);
                    // The config values are stored in param so createBookingOrder sends them. The
                    // amount is also the price passed to WxPayUtil. Without param there is no
                    // order to create, so only the views fill.
                    if (param != null) {
                        param.order_no = orderPayConfigResult.data.preOrderNo;
                        param.reserve_type = orderPayConfigResult.data.reserve_type;
                        param.amount = orderPayConfigResult.data.amount;
                    }
                    tvOrderNo.setText(orderPayConfigResult.data.preOrderNo);
                    // The amount is shown as received, e.g. "50.00" displays as "￥50.00".
                    tvPayment.setText("￥" + orderPayConfigResult.data.amount);
                    adapter.setNewData(orderPayConfigResult.data.payTypeList);
                }
                break;
            case 2:
                final CreateOrderResult orderResult = GsonUtils.fromJson(response, CreateOrderResult.class);
                if (orderResult != null && orderResult.data != null) {
                    order_id = orderResult.data.order_id;
                    setResult(RESULT_OK);
                    // The booking list is told to refresh as soon as the order exists, before
                    // payment, so an unpaid order also appears there.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_BOOKING_LIST, "刷新"));
                    // pay_type "2" uses the PayTask path; any other non-empty value uses WxPayUtil
                    // with the wechat params.
                    if ("2".equals(param.pay_type)) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (alipay == null) {
                                    alipay = new PayTask(activity);
                                }
                                // payV2 blocks until the payment screen returns, which is why it
                                // runs on its own thread; true asks the SDK to show its loading
                                // indicator.
                                Map<String, String> result = alipay.payV2(orderResult.data.alipay.pay_str, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        // The price comes from the amount stored in param by the config reply, not
                        // from the order reply.
                        String price = param.amount;
                        WxPayUtil wxPayUtil = new WxPayUtil(activity, new WxPayUtil.WXPayResult() {
                            @Override
                            public void payStart() {

                            }

                            @Override
                            public void paySuccess(boolean success) {
                                // Same outcome handling as the PayTask path in mHandler.
                                if (success) {
                                    setResult(RESULT_OK);
                                    showPayResult(true);
                                } else {
                                    showPayResult(false);
                                }
                            }
                        });
                        wxPayUtil.pay(orderResult.data.wechat.pay_raw_params, price, param.getEnquiryType());
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int type) {
        // Both request types share this handler, so a config or order failure only shows the
        // server message and leaves the screen open.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    /**
     * Success opens BookingOrderSuccActivity with request code 1, which onActivityResult handles.
     * Failure shows a toast pointing to the order list and still closes with RESULT_OK, since the
     * order was already created.
     */
    private void showPayResult(boolean isSucc) {
        if (isSucc) {
            startActivityForResult(new Intent(activity, BookingOrderSuccActivity.class)
                    .putExtra("order_id", order_id), 1);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Message codes for mHandler; the pay thread sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

}
