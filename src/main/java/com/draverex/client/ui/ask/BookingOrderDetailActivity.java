/*
 * Shows a single appointment order. It loads the order named by the intent's order_id, fills in
 * the doctor or hospital, patient, payment, cancellation and diagnosis sections, and shows the pay
 * and cancel buttons only for one order status. Every server call goes through dao with a request
 * type that onSuccess switches on: 1 loads the detail, 2 cancels, and 3 fetches payment
 * parameters. onFail shows the server message for any of them. Paying starts with a choice of
 * WeChat or Alipay, gets pay parameters from the server, then hands them to WxPayUtil or to
 * PayTask on a worker thread whose result comes back through mHandler. The AskBean held in data is
 * filled by the load and read by the pay, cancel, advice and health-detail actions.
 */
package com.draverex.client.ui.ask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AskBean;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.OrderDetailResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.order.DoctorAdviceActivity;
import com.draverex.client.ui.patient.HealthDetailActivity;
import com.draverex.client.ui.pub.CommentActivity;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约订单详情
 */
public class BookingOrderDetailActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv2Pay)
    TextView tv2Pay;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.layPatientInfo)
    LinearLayout layPatientInfo;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvPatientGender)
    TextView tvPatientGender;
    @BindView(R.id.tvDiseaseDesc)
    TextView tvDiseaseDesc;
    @BindView(R.id.recyclerViewImage)
    RecyclerView recyclerViewImage;
    @BindView(R.id.tvPayment)
    TextView tvPayment;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvPaymentDate)
    TextView tvPaymentDate;
    @BindView(R.id.tvPaymentDateDesc)
    TextView tvPaymentDateDesc;
    @BindView(R.id.tvBookingDate)
    TextView tvBookingDate;
    @BindView(R.id.tvOrderCTime)
    TextView tvOrderCTime;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.layPayDate)
    LinearLayout layPayDate;
    @BindView(R.id.layCancelInfo)
    LinearLayout layCancelInfo;
    @BindView(R.id.tvOrderCancelTime)
    TextView tvOrderCancelTime;
    @BindView(R.id.tvRefundMoney)
    TextView tvRefundMoney;
    @BindView(R.id.tvPaymentDesc)
    TextView tvPaymentDesc;

    @BindView(R.id.layDiagnoseInfo)
    LinearLayout layDiagnoseInfo;
    @BindView(R.id.tvAskDoctor)
    TextView tvAskDoctor;

    @BindView(R.id.layDiagnoseResult)
    LinearLayout layDiagnoseResult;
    @BindView(R.id.tvDiagnoseTime)
    TextView tvDiagnoseTime;
    @BindView(R.id.tvDiagnoseZhusu)
    TextView tvDiagnoseZhusu;
    @BindView(R.id.tvDiagnoseJiwangshi)
    TextView tvDiagnoseJiwangshi;
    @BindView(R.id.tvDiagnoseXianbingshi)
    TextView tvDiagnoseXianbingshi;
    @BindView(R.id.tvDiagnoseCheck)
    TextView tvDiagnoseCheck;
    @BindView(R.id.tvDiagnoseResult)
    TextView tvDiagnoseResult;
    @BindView(R.id.tvDiagnosePlan)
    TextView tvDiagnosePlan;
    @BindView(R.id.tvDiagnoseZhiliao)
    TextView tvDiagnoseZhiliao;
    @BindView(R.id.tvDiagnoseAdvice)
    TextView tvDiagnoseAdvice;
    @BindView(R.id.recyclerViewDiagnoseImages)
    RecyclerView recyclerViewDiagnoseImages;

    @BindView(R.id.tvAdvice)
    TextView tvAdvice;

    /**
     * Taken from the launching intent; used to reload the detail, to open the comment screen and
     * to open the payment success screen.
     */
    private String order_id;
    /**
     * Two adapters, one for the patient's uploaded images and one for the diagnosis plan images,
     * each shown in a four-column grid.
     */
    private ImageAddAdapter imgDescAdapter;
    private ImageAddAdapter imgPlanAdapter;
    /**
     * Null until the first detail load succeeds; every later successful load replaces it.
     */
    private AskBean data;
    /**
     * "1" for WeChat or "2" for Alipay. It is set in the pay dialog and read again when the type 3
     * response arrives, so it always holds the most recent choice.
     */
    private String pay_type;
    /**
     * Built on the first tap of the pay button and reused after that, so the dialog's width and
     * gravity are set only once.
     */
    private AlertDialog payTypeDialog;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.order_activity_detail_booking, null);
    }

    @Override
    protected void initView() {
        // The same id is used for the first load and for every reload after a result.
        order_id = getIntent().getStringExtra("order_id");
        imgDescAdapter = new ImageAddAdapter(activity, false, null);
        imgPlanAdapter = new ImageAddAdapter(activity, false, null);

        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImage.setAdapter(imgDescAdapter);
        recyclerViewDiagnoseImages.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewDiagnoseImages.setAdapter(imgPlanAdapter);

        // Request type 1 sends the response to the detail-filling branch of onSuccess.
        dao.getBookingOrderInfo(1, order_id, this);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setActionBarDetail() {
        // The base action bar is hidden because this layout has its own title row with imgBack.
        layActionBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv2Pay, R.id.tvAdvice, R.id.tvCancel, R.id.tvComment, R.id.tvDiseaseDesc, R.id.tvAskDoctor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv2Pay:
                if (payTypeDialog == null) {
                    payTypeDialog = new AlertDialog.Builder(activity).setTitle("请选择支付方式").setItems(new String[]{"微信", "支付宝"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped item: 0 (the first item) gives "1"
                            // and 1 (the second item) gives "2".
                            pay_type = which == 0 ? "1" : "2";
                            // Asks the server for payment parameters for the loaded order; the
                            // reply arrives in onSuccess as request type 3.
                            dao.registeredOrderRepay(3, data.id, pay_type, BookingOrderDetailActivity.this);
                        }
                    }).create();
                    payTypeDialog.getWindow().setGravity(Gravity.CENTER);
                    // Sets the dialog window width to the screen width, so the choice list spans
                    // the screen.
                    Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams params = payTypeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    params.width = display.getWidth(); //宽度设置为屏幕
                    payTypeDialog.getWindow().setAttributes(params);
                }
                payTypeDialog.show();
                break;
            case R.id.tvAdvice:
                startActivity(new Intent(activity, DoctorAdviceActivity.class).putExtra("data", data));
                break;
            case R.id.tvAskDoctor:
                break;
            case R.id.tvCancel:
                // Request type 2; on success onSuccess reports the result to the caller and closes
                // this screen.
                dao.cancelBookingOrder(2, data.id, this);
                break;
            case R.id.tvComment:
                //去评价
                CommentActivity.startActivity(activity, order_id, false, 0);
                break;
            case R.id.tvDiseaseDesc:
                // Request code 1: if the health detail screen returns RESULT_OK, the order is
                // reloaded.
                startActivityForResult(new Intent(activity, HealthDetailActivity.class).putExtra("data", data), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 both reload the order, and only when the result is RESULT_OK; code
        // 1 is also used when returning from the payment success screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    //刷新数据
                    dao.getBookingOrderInfo(1, order_id, this);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestType) {
        switch (requestType) {
            case 1:
                // If parsing fails or data is missing, the screen keeps what it showed before.
                OrderDetailResult detailResult = GsonUtils.fromJson(result, OrderDetailResult.class);
                if(detailResult != null && detailResult.data != null){
                    this.data = detailResult.data;
                    // The booking item and the description are written only when patient info is
                    // present, along with the patient's name and gender.
                    if(this.data.member_patient_info != null){
                        tvPatientName.setText(this.data.member_patient_info.real_name);
                        tvPatientGender.setText(this.data.member_patient_info.sex_label);

                        tv_note.setText("预约项目      "+this.data.appointment_name);
                        tv_desc.setText("病情描述      "+this.data.appointment_note);
                    }

                    // Doctor info takes priority. Example: with a doctor, the avatar gets corner
                    // radius 90 and the job and tag rows are shown; with only a hospital, it gets
                    // radius 8 and those rows are hidden. With neither, the header is left
                    // unchanged.
                    if (this.data.getDoctorInfo() != null) {
                        tvJob.setVisibility(View.VISIBLE);
                        tvTag.setVisibility(View.VISIBLE);
                        imgHeader.setCornerRadius(90.0F);
                        tvJob.setText(this.data.getDoctorInfo().dp_title + " " + this.data.getDoctorInfo().hospital_title);
                        tvName.setText(this.data.getDoctorInfo().real_name);
                        Glide.with(activity).load(this.data.getDoctorInfo().avatar_url).error(R.mipmap.image_header_def).into(imgHeader);
                        tvTag.setText(this.data.getDoctorInfo().dt_title);
                    } else if (this.data.getHospitalInfo() != null) {
                        tvTag.setVisibility(View.GONE);
                        tvJob.setVisibility(View.GONE);
                        imgHeader.setCornerRadius(8);
                        tvName.setText(this.data.getHospitalInfo().title);
                        Glide.with(activity).load(this.data.getHospitalInfo().logo_url).error(R.mipmap.img_cover_def).into(imgHeader);
                    }

                    tvProductName.setText(this.data.reserve_type_text);
                    tvPaymentDate.setText(this.data.pay_time);
                    String bookingDate = this.data.reserve_year_day;
                    // The booking text is the reservation day, followed by "start-end" when time
                    // slot info is present.
                    if(this.data.reserve_poll_info != null) bookingDate += " "+this.data.reserve_poll_info.startTime + "-" + this.data.reserve_poll_info.endTime;
                    tvBookingDate.setText(bookingDate);
                    tvOrderCTime.setText(this.data.order_time);
                    tvOrderNo.setText(this.data.order_no);
                    tvPayment.setText("￥" + this.data.pay_amount);
                    // Order status "6" relabels the amount as the refund amount; every other
                    // status shows it as the order amount.
                    tvPaymentDesc.setText("6".equals(this.data.order_status) ? "退款金额" : "订单金额");

                    // The pay date row shows only when pay_status is "2".
                    layPayDate.setVisibility("2".equals(this.data.pay_status) ? View.VISIBLE : View.GONE);

                    // Pay and cancel are offered together, only for order status "1".
                    tv2Pay.setVisibility("1".equals(this.data.order_status) ? View.VISIBLE : View.GONE);
                    tvCancel.setVisibility("1".equals(this.data.order_status) ? View.VISIBLE : View.GONE);

                    //取消订单信息
                    layCancelInfo.setVisibility("4".equals(this.data.order_status) ? View.VISIBLE : View.GONE);
                    // The cancel time and refund amount are set even when the cancel section is
                    // hidden, so they are ready whenever status "4" shows it.
                    tvOrderCancelTime.setText(this.data.cancel_time);
                    tvRefundMoney.setText("￥"+this.data.refund_money);

                    // When the list is null the adapter is not touched, so images from an earlier
                    // load stay on screen.
                    if(this.data.member_upload_img_list != null){
                        List<ImageBean> imageBeans = new ArrayList<>();
                        for (String item : this.data.member_upload_img_list){imageBeans.add(new ImageBean(item));}
                        imgDescAdapter.setNewData(imageBeans);
                    }

                    //医嘱
                    layDiagnoseInfo.setVisibility(this.data.plan_info == null ? View.GONE : View.VISIBLE);
                    layDiagnoseResult.setVisibility(this.data.plan_info == null ? View.GONE : View.VISIBLE);

                    if(this.data.plan_info != null){
                        tvDiagnoseTime.setText(this.data.plan_info.create_time);
                        tvDiagnoseZhusu.setText(this.data.plan_info.chief_complaint);
                        tvDiagnoseJiwangshi.setText(this.data.plan_info.past_history);
                        tvDiagnoseXianbingshi.setText(this.data.plan_info.hpi);
                        tvDiagnoseCheck.setText(this.data.plan_info.inspect);
                        tvDiagnoseResult.setText(this.data.plan_info.diagnosis);
                        tvDiagnosePlan.setText(this.data.plan_info.treatment_plan);
                        tvDiagnoseZhiliao.setText(this.data.plan_info.treatment);
                        tvDiagnoseAdvice.setText(this.data.plan_info.doctor_advice);

                        if(this.data.plan_info.img_list != null){
                            List<ImageBean> imageBeans = new ArrayList<>();
                            for (String item : this.data.plan_info.img_list){imageBeans.add(new ImageBean(item));}
                            imgPlanAdapter.setNewData(imageBeans);
                        }
                    }
                }

                break;
            case 2:
                // Posts a refresh event for booking list subscribers, then returns RESULT_OK so
                // the calling screen can refresh as well.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单取消成功");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_BOOKING_LIST, "刷新"));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 3:
                CreateOrderResult createOrderResult = GsonUtils.fromJson(result, CreateOrderResult.class);
                // Continues only when the server sent at least one set of pay parameters; the
                // branch below is then chosen by the stored pay_type.
                if (createOrderResult != null && createOrderResult.data != null && (createOrderResult.data.alipay != null || createOrderResult.data.wechat != null)) {
                    if (this.data != null) {
                        if ("2".equals(pay_type)) {
                            // Runs PayTask.payV2 off the main thread and passes its result map to
                            // mHandler as an SDK_PAY_FLAG message, so showPayResult runs on the
                            // main thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // One PayTask is created per activity and reused for later
                                    // payment attempts.
                                    if (alipay == null) {
                                        alipay = new PayTask(activity);
                                    }
                                    Map<String, String> payMap = alipay.payV2(createOrderResult.data.alipay.pay_str, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = payMap;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            String amount = this.data.pay_amount;
                            // WxPayUtil reports a single boolean, and both outcomes go through
                            // showPayResult, the same path the Alipay result takes.
                            new WxPayUtil(activity, new WxPayUtil.WXPayResult() {
                                @Override
                                public void paySuccess(boolean result) {
                                    if (result) {
                                        showPayResult(true);
                                    } else {
                                        showPayResult(false);
                                    }
                                }

                                @Override
                                public void payStart() {
                                }
                            }).pay(createOrderResult.data.wechat.pay_raw_params, amount, this.data.enquiry_type);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Every request type, whether load, cancel or repay, ends in the same toast with the
        // server's message, and the screen state is not changed.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    /**
     * The what codes that mHandler uses to tell a payment result from an authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private PayTask alipay;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates it;
     * this field is set when the activity is constructed, so messages are handled on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus decides success or failure; the map is wrapped in
                    // PayResult so its fields can be read by name.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    String resultInfo = payResult.getResult();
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
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Authorization success needs both the status and the result code to
                        // match; the toast shows the auth code in either case.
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
     * On success a refresh event is posted and the success screen is opened with request code 1,
     * so returning from it with RESULT_OK reloads this order; on failure a toast tells the user to
     * retry from the order list.
     */
    private void showPayResult(boolean success) {
        if (success) {
            //刷新
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_BOOKING_LIST, "刷新"));
            startActivityForResult(new Intent(activity, BookingOrderSuccActivity.class).putExtra("order_id", order_id), 1);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
        }
    }

}
