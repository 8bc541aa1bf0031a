/*
 * Confirms and pays for one VIP service, carried in the "data" intent extra. initView fills the
 * header views, stamps orderTime and sends request 1, whose reply supplies the pre-order number
 * and the pay-type list. Tapping tvOK sends request 2 with that pre-order number, the chosen pay
 * type and orderTime. onSuccess then starts Alipay on a background thread, with the result coming
 * back through mHandler, or starts WxPayUtil. Both paths end in showPayResult, and the success
 * screen it opens returns through onActivityResult. The fields order_no, pay_type and order_id are
 * filled in that order, and later steps read them.
 */
package com.draverex.client.ui.vip;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.PayTypeListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.OrderPayConfigResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.bean.VipServiceBean;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements RequestManagerImpl so this activity receives both network replies itself; the
 * requestType passed to each dao call (1 or 2) picks the branch in onSuccess.
 */
public class VipPaymentSureActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvVipPayment)
    TextView tvVipPayment;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvPayment)
    TextView tvPayment;
    /**
     * Read once in initView; while it is null no pay config is requested and the pay button stops
     * at its first guard.
     */
    private VipServiceBean data;
    @BindView(R.id.recyclerViewPayType)
    RecyclerView recyclerViewPayType;
    private PayTypeListAdapter adapter;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvOK)
    TextView tvOK;
    private String order_no;//预下单ID
    private String orderTime;//预下单时间

    private String pay_type;//支付方式
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created lazily on the pay thread and kept for later payments from this screen.
     */
    private PayTask alipay;
    /**
     * Taken from the create-order reply and passed to the success screen in showPayResult.
     */
    private String order_id;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.vip_activity_payment_sure, null);
    }

    @OnClick({R.id.imgBack, R.id.tvOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvOK:
                if (data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单信息错误，请重试");
                    return;
                }
                // Kept in a field because onSuccess case 2 reads it later to choose the wallet:
                // "2" goes to Alipay, any other non-empty value goes to WeChat.
                pay_type = adapter.getType();
                if (TextUtils.isEmpty(pay_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                    return;
                }
                // requestType 2 routes the reply to case 2; order_no is still null if the config
                // reply has not arrived, and orderTime is the time stamped in initView, not the
                // click time.
                dao.createVipServiceOrder(2, data.hospital_id, data.id, order_no, pay_type, orderTime, this);
                break;
        }
    }

    @Override
    protected void initView() {
        data = (VipServiceBean) getIntent().getSerializableExtra("data");
        adapter = new PayTypeListAdapter();
        recyclerViewPayType.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPayType.setAdapter(adapter);

        if (data != null) {
            Glide.with(activity).load(data.thumbnail_url).centerCrop().error(R.mipmap.img_cover_def).into(imgHeader);
            tvName.setText(data.title);
            tvJob.setText("服务期限：" + data.service_period_text);
            tvVipPayment.setText(data.project_amount);
            tvProductName.setText(data.title);
            tvPayment.setText("￥" + data.amount);

            // requestType 1 routes the reply to case 1, which fills order_no and the pay-type
            // list.
            dao.getVipPayConfig(1, data.hospital_id, this);
        }
        // Set even when data is null, using TimeUtils' default date pattern, and sent unchanged
        // with the create-order request.
        orderTime = TimeUtils.date2String(new Date());
        tvOrderTime.setText(orderTime);
    }

    @Override
    protected void setActionBarDetail() {
        // The base action bar is hidden because this layout has its own imgBack and tvTitle.
        layActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is only used for the success screen opened by showPayResult, so any
        // return from it closes this screen with RESULT_OK whatever that screen's result was.
        if (requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int requestType) {
        switch (requestType) {
            case 1:
                OrderPayConfigResult res = GsonUtils.fromJson(result, OrderPayConfigResult.class);
                // An unparsable or empty reply leaves order_no null and the pay-type list empty,
                // with no message shown.
                if (res == null || res.data == null)
                    return;
                order_no = res.data.preOrderNo;
                tvOrderNo.setText(res.data.preOrderNo);
                adapter.setNewData(res.data.payTypeList);
                break;
            case 2:
                CreateOrderResult bookingRes = GsonUtils.fromJson(result, CreateOrderResult.class);
                // The reply is dropped silently unless it carries at least one of the two payment
                // payloads.
                if (bookingRes == null || bookingRes.data == null || (bookingRes.data.alipay == null && bookingRes.data.wechat == null))
                    return;
                order_id = bookingRes.data.order_id;
                // RESULT_OK and the list-refresh event are sent before payment starts, so the
                // caller refreshes even if the user abandons paying.
                setResult(RESULT_OK);
                //通知vip列表改变状态
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_VIP_LIST, "刷新"));

                //支付
                if ("2".equals(pay_type)) {//支付宝支付
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread and
                    // hands its result map to mHandler, which runs on the main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (alipay == null) {
                                alipay = new PayTask(activity);
                            }
                            Map<String, String> result = alipay.payV2(bookingRes.data.alipay.pay_str, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {//微信支付
                    // The price and title sent to WxPayUtil come from the intent bean, not from
                    // the create-order reply.
                    String amount = data.amount;
                    new WxPayUtil(activity, new WxPayUtil.WXPayResult() {
                        @Override
                        public void payStart() {

                        }

                        @Override
                        public void paySuccess(boolean isSuccess) {
                            showPayResult(isSuccess);
                        }

                    }).pay(bookingRes.data.wechat.pay_raw_params
                            , amount, data.title);
                }
                break;
        }
    }

    /**
     * Built during field initialisation on the main thread, so handleMessage runs there and may
     * touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2 in the pay thread.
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

    @Override
    public void onFail(NetBaseStatus status, int requestType) {
        // Any failure of either request only shows the server message; fields already set are kept
        // and nothing is retried.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
    }

    /**
     * Success opens the booking-success screen with order_id and type 2 under request code 1.
     * Failure shows a toast, still sets RESULT_OK, and closes this screen.
     */
    private void showPayResult(boolean isSuccess) {
        if (isSuccess) {
            startActivityForResult(new Intent(activity, BookingOrderSuccActivity.class).putExtra("order_id", order_id).putExtra("type", 2), 1);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
            setResult(RESULT_OK);
            finish();
        }
    }
}
