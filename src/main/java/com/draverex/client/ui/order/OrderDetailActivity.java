/*
 * Shows one consultation order and lets the user cancel it, pay for it again, ask for a refund,
 * leave a review, or open the doctor's page, the clinic's page or the chat. initView takes
 * order_id from the launching intent and asks the dao for the order with request type 1. onSuccess
 * then branches on the request type: 1 fills the screen, 2 is a finished cancel, 3 is a payment
 * payload and 4 is the patient document list, which is requested only after a type 1 response. The
 * data field is written only by a type 1 response and read later by click handlers and payment.
 * The pay_type field is set in the pay dialog and read when the type 3 response arrives. Both
 * payment paths end in showPayResult; the Alipay path reaches it through mHandler.
 */
package com.draverex.client.ui.order;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.adapter.PatientDocumentListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AskBean;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.HistoryCaseResult;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.OrderDetailResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.clinic.ClinicDetailActivity;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.pub.CommentActivity;
import com.draverex.client.util.ImUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;
import com.draverex.client.wxapi.WxPayUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//订单详情
public class OrderDetailActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    /**
     * Comes from the "order_id" intent extra. It is used for the detail request, for the comment
     * screens and for the payment-success screen; it is null if the extra is absent.
     */
    private String order_id;
    /**
     * Null until the first successful type 1 response, and replaced on each later one. Click
     * handlers that use it may run before it is set.
     */
    private AskBean data;
    /**
     * Either "1" (first dialog item) or "2" (second dialog item). Case 3 of onSuccess reads it to
     * choose the payment SDK, so it must be set before payOrderAgain is called.
     */
    private String pay_type;
    /**
     * Created on the payment worker thread the first time it is needed, then reused by later
     * payments.
     */
    private PayTask alipay;
    @BindView(R.id.recyclerViewImage)
    RecyclerView recyclerViewImage;
    /**
     * Grid of the images the member uploaded with the order.
     */
    private ImageAddAdapter imageAddAdapter;
    /**
     * Grid of the images attached to the refund application.
     */
    private ImageAddAdapter imageRefundAdapter;

    /**
     * Message code the Alipay worker thread puts on its result, so that mHandler treats msg.obj as
     * the payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private PatientDocumentListAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewImageRefund)
    RecyclerView recyclerViewImageRefund;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.layBookingDate)
    LinearLayout layBookingDate;
    @BindView(R.id.tvAskDesc)
    TextView tvAskDesc;
    @BindView(R.id.tagLayout)
    TagFlowLayout tagLayout;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvOrderCTime)
    TextView tvOrderCTime;
    @BindView(R.id.tvPaymentDate)
    TextView tvPaymentDate;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvPayment)
    TextView tvPayment;
    @BindView(R.id.tvPaymentDesc)
    TextView tvPaymentDesc;
    @BindView(R.id.tvBookingDate)
    TextView tvBookingDate;
    @BindView(R.id.layPayDate)
    LinearLayout layPayDate;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tv2Pay)
    TextView tv2Pay;
    @BindView(R.id.tvRefund)
    TextView tvRefund;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.tvAdvice)
    TextView tvAdvice;
    @BindView(R.id.layCancelInfo)
    LinearLayout layCancelInfo;
    @BindView(R.id.tvCancelTime)
    TextView tvCancelTime;
    /**
     * Rebuilt from member_choose_skilled on each type 1 response that has a non-empty value.
     */
    private TagAdapter<String> tagAdapter;
    /**
     * Built on the first tap of tv2Pay and reused afterwards, so the width set up below is done
     * only once.
     */
    private AlertDialog payTypeDialog;
    @BindView(R.id.tvDiseaseDesc)
    TextView tvDiseaseDesc;
    @BindView(R.id.layRefund)
    LinearLayout layRefund;
    @BindView(R.id.tvPaymentCancel)
    TextView tvPaymentCancel;
    @BindView(R.id.tvRefundType)
    TextView tvRefundType;
    @BindView(R.id.tvRefundReason)
    TextView tvRefundReason;
    @BindView(R.id.tvPaymentRefund)
    TextView tvPaymentRefund;
    @BindView(R.id.tvAskDoctor)
    TextView tvAskDoctor;
    @BindView(R.id.tvPaymentDateDesc)
    TextView tvPaymentDateDesc;
    @BindView(R.id.tvShowComment)
    TextView tvShowComment;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvPatientGender)
    TextView tvPatientGender;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.layPatientInfo)
    LinearLayout layPatientInfo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.order_activity_detail, null);
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when the extra is missing, and that null is passed on to the
        // request and the comment screens.
        order_id = getIntent().getStringExtra("order_id");
        imageRefundAdapter = new ImageAddAdapter(activity, false, null);
        // Four images per row; the member image grid below uses the same layout.
        recyclerViewImageRefund.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImageRefund.setAdapter(imageRefundAdapter);

        imageAddAdapter = new ImageAddAdapter(activity, false, null);
        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImage.setAdapter(imageAddAdapter);


        adapter = new PatientDocumentListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // All three adapters are created before this request so that the type 1 handler can fill
        // them. Request type 1 is answered in onSuccess case 1 or in onFail.
        dao.getOrderInfo(1, order_id, this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setActionBarDetail() {
        // The base action bar is hidden because this layout has its own header with imgBack.
        layActionBar.setVisibility(View.GONE);
    }


    /**
     * One handler serves every bound view and branches on its id. Most branches need data, which
     * stays null until the detail has loaded.
     */
    @OnClick({R.id.tvRefund, R.id.tvAdvice, R.id.tv2Pay, R.id.tvCancel, R.id.tvComment, R.id.layDoctor, R.id.tvDiseaseDesc, R.id.tvAskDoctor, R.id.tvShowComment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAdvice:
                // Passes the current data as an extra, which is null if the detail has not loaded
                // yet.
                startActivity(new Intent(activity, DoctorAdviceActivity.class).putExtra("data", data));
                break;
            case R.id.layDoctor:
                if (data == null) {
                    return;
                }
                // The doctor page opens only when enquiry_target is "1" and doctor info exists.
                // Every other case goes to the clinic page using the hospital info's id.
                if ("1".equals(data.enquiry_target) && data.getDoctorInfo() != null) {
                    startActivity(new Intent(activity, DoctorDetailActivity.class).putExtra("id", data.getDoctorInfo().id));
                } else {
                    startActivity(new Intent(activity, ClinicDetailActivity.class).putExtra("id", data.getHospitalInfo().id));
                }
                break;
            case R.id.tvAskDoctor:
                if (data == null || data.im_info == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("医生问诊账号信息获取异常，请重试");
                    return;
                }
                // The chat target is "d_" followed by the doctor's phone from im_info, shown under
                // doctor_name.
                ImUtil.chatMsg(activity, data.doctor_name, "d_" + data.im_info.doctor_phone);
                break;
            case R.id.tvCancel:
                // Request type 2 uses the order's own id from data, not the order_id extra. Its
                // success closes the screen.
                dao.cancelAskOrder(2, data.id, this);
                break;
            case R.id.tvComment:
                CommentActivity.startActivity(activity, order_id, true, 0);
                break;
            case R.id.tvDiseaseDesc:
                startActivity(new Intent(activity, AddIllnessStateActivity.class).putExtra("data", data));
                break;
            case R.id.tv2Pay:
                if (payTypeDialog == null) {
                    // Item order matters: which is 0 for the first item and 1 for the second, and
                    // the listener maps that index to pay_type.
                    payTypeDialog = new AlertDialog.Builder(activity).setTitle("请选择支付方式").setItems(new String[]{"微信", "支付宝"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For example, tapping the second item gives which = 1, so pay_type
                            // becomes "2" and case 3 later takes the Alipay branch.
                            pay_type = which == 0 ? "1" : "2";
                            // Request type 3 returns the payment payload that onSuccess case 3
                            // hands to an SDK.
                            dao.payOrderAgain(3, data.id, pay_type, OrderDetailActivity.this);
                        }
                    }).create();
                    payTypeDialog.getWindow().setGravity(Gravity.CENTER);

                    // Sizing happens before the first show() so that the dialog opens at full
                    // screen width.
                    Display display = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
                    WindowManager.LayoutParams params = payTypeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    params.width = display.getWidth();    //宽度设置为屏幕宽度
                    payTypeDialog.getWindow().setAttributes(params);
                }
                payTypeDialog.show();
                break;
            case R.id.tvRefund:
                startActivity(new Intent(activity, RefundActivity.class).putExtra("data", data));
                break;
            case R.id.tvShowComment:
                CommentActivity.showComment(activity, order_id, true);
                break;
        }
    }

    /**
     * Branches on the request type the caller passed to the dao: 1 detail, 2 cancel, 3 repay, 4
     * document list.
     */
    @Override
    public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case 1:
                // If parsing yields null or has no data, the screen and the data field stay as
                // they were.
                OrderDetailResult detail = GsonUtils.fromJson(response, OrderDetailResult.class);
                if (detail != null && detail.data != null) {
                    data = detail.data;

                    if (data.member_patient_info != null) {
                        tvPatientName.setText(data.member_patient_info.real_name);
                        tvPatientGender.setText(data.member_patient_info.sex_label);
                    }

                    // Doctor layout: job, tag and a large corner radius for the avatar. If neither
                    // this branch nor the hospital branch matches, the header keeps its previous
                    // or default content.
                    if ("1".equals(data.enquiry_target) && data.getDoctorInfo() != null) {
                        tvAddress.setVisibility(View.GONE);
                        tvJob.setVisibility(View.VISIBLE);
                        tvTag.setVisibility(View.VISIBLE);
                        imgHeader.setCornerRadius(90);
                        tvJob.setText(data.getDoctorInfo().dp_title + " " + data.getDoctorInfo().hospital_title);
                        tvName.setText(data.getDoctorInfo().real_name);
                        Glide.with(activity).load(data.getDoctorInfo().avatar_url).error(R.mipmap.image_header_def).into(imgHeader);
                        tvTag.setText(data.getDoctorInfo().dt_title);
                    }
                    // Clinic layout: address shown, tag and job hidden, a small corner radius for
                    // the logo, and a different fallback image.
                    if ("2".equals(data.enquiry_target) && data.getHospitalInfo() != null) {
                        tvAddress.setVisibility(View.VISIBLE);
                        tvTag.setVisibility(View.GONE);
                        tvJob.setVisibility(View.GONE);
                        imgHeader.setCornerRadius(8);
                        tvName.setText(data.getHospitalInfo().title);
                        Glide.with(activity).load(data.getHospitalInfo().logo_url).error(R.mipmap.img_cover_def).into(imgHeader);
                        tvAddress.setText(data.getHospitalInfo().address);
                    }
                    // The booking-date row is hidden only when enquiry_type is "1".
                    layBookingDate.setVisibility("1".equals(data.enquiry_type) ? View.GONE : View.VISIBLE);
                    tvAskDesc.setText(data.member_note);
                    tvProductName.setText(data.enquiry_type_text);
                    tvOrderCTime.setText(data.order_time);
                    tvBookingDate.setText(data.accept_enquiry_time);
                    tvPaymentDate.setText(data.pay_time);
                    tvOrderNo.setText(data.order_no);
                    // The amount is prefixed with the yuan sign; for example, pay_amount "50.00"
                    // is shown as "￥50.00".
                    tvPayment.setText("￥" + data.pay_amount);
                    // The same amount field is labelled as a refund amount for order_status "6",
                    // and as the order amount otherwise.
                    tvPaymentDesc.setText("6".equals(data.order_status) ? "退款金额" : "订单金额");
                    // The payment-date row is hidden only when pay_status is "1".
                    layPayDate.setVisibility("1".equals(data.pay_status) ? View.GONE : View.VISIBLE);
                    // The "show comment" button appears only after evaluation. tvComment below
                    // covers the not-yet-evaluated case.
                    tvShowComment.setVisibility("1".equals(data.evaluate_status) ? View.VISIBLE : View.GONE);
                    // A null list leaves the grid with whatever it showed before.
                    if (data.member_upload_img_list != null) {
                        List<ImageBean> images = new ArrayList<>();
                        for (String url : data.member_upload_img_list) {
                            images.add(new ImageBean(url));
                        }
                        imageAddAdapter.setNewData(images);
                    }

                    if (!TextUtils.isEmpty(data.member_choose_skilled)) {
                        // For example, "a,b" gives two tags, "a" and "b", each inflated from
                        // tag_order_info.
                        String[] strings = data.member_choose_skilled.split(",");
                        tagAdapter = new TagAdapter<String>(strings) {
                            @Override
                            public View getView(FlowLayout parent, int position, String value) {
                                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tag_order_info, tagLayout, false);
                                tv.setText(value);
                                return tv;
                            }

                            @Override
                            public boolean setSelected(int position, String value) {
                                // Returning false for every tag leaves none of them preselected.
                                return false;
                            }
                        };

                        tagLayout.setAdapter(tagAdapter);

                    }
                    // Only statuses "1" and "2" change the cancel, pay and disease-description
                    // buttons. For any other status these keep their layout default or the state
                    // from an earlier response.
                    if ("1".equals(data.order_status)) {
                        tvCancel.setVisibility(View.VISIBLE);
                        tv2Pay.setVisibility(View.VISIBLE);
                        tvDiseaseDesc.setVisibility(View.GONE);
                    } else if ("2".equals(data.order_status)) {
                        tv2Pay.setVisibility(View.GONE);
                        tvCancel.setVisibility(View.GONE);
                        tvDiseaseDesc.setVisibility(View.GONE);
                    }
                    // The refund button shows for order_status "3", or for "6" together with
                    // refund_status "4".
                    tvRefund.setVisibility("3".equals(data.order_status) || ("6".equals(data.order_status) && "4".equals(data.refund_status)) ? View.VISIBLE : View.GONE);
                    tvAdvice.setVisibility("5".equals(data.order_status) ? View.VISIBLE : View.GONE);
                    // The comment button shows only for order_status "5" when evaluate_status is
                    // not "1". The two comment buttons therefore never show together for status
                    // "5".
                    tvComment.setVisibility("5".equals(data.order_status) && !"1".equals(data.evaluate_status) ? View.VISIBLE : View.GONE);
                    // The cancel-time block shows only for order_status "4", though the cancel
                    // time text is filled for every status.
                    layCancelInfo.setVisibility("4".equals(data.order_status) ? View.VISIBLE : View.GONE);
                    tvCancelTime.setText(data.cancel_time);

                    layRefund.setVisibility("2".equals(data.pay_status) ? View.VISIBLE : View.GONE);
                    tvPaymentCancel.setText("￥" + data.refund_money);
                    layRefund.setVisibility("6".equals(data.order_status) && "3".equals(data.refund_status) ? View.VISIBLE : View.GONE);
                    tvPaymentRefund.setText("￥" + data.refund_money);
                    tvRefundType.setText(data.refund_apply_reason);
                    tvRefundReason.setText(data.refund_apply_reason_desc);
                    // Refund images are replaced only when the list is non-null; otherwise earlier
                    // images stay.
                    if (data.refund_apply_reason_img_url != null) {
                        List<ImageBean> images = new ArrayList<>();
                        for (String url : data.refund_apply_reason_img_url) {
                            images.add(new ImageBean(url));
                        }
                        imageRefundAdapter.setNewData(images);
                    }
                    // Chained request type 4 for this order's patient, made only after the detail
                    // has set data.
                    if ("5".equals(data.order_status)) {
                        dao.getPatientDocumentList(4, data.member_patient_id, this);     //查看诊断完成（5）的病例信息列表
                    }
                }
                break;
            case 2:
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单取消成功");
                // Posts the refresh event so order lists elsewhere reload, then returns RESULT_OK
                // to the caller and closes.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case 3:
                CreateOrderResult result = GsonUtils.fromJson(response, CreateOrderResult.class);
                // With no payload for either SDK the response is ignored, and the user can tap
                // tv2Pay again.
                if (result == null || result.data == null || (result.data.alipay == null && result.data.wechat == null)) {
                    return;
                }
                // data is needed for the amount and enquiry type on the WeChat path. Without it
                // neither SDK is started.
                if (data != null) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
                    // result map reaches the UI through mHandler as an SDK_PAY_FLAG message.
                    if ("2".equals(pay_type)) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (alipay == null) {
                                    alipay = new PayTask(activity);
                                }
                                Map<String, String> payMap = alipay.payV2(result.data.alipay.pay_str, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = payMap;
                                mHandler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();
                    } else {
                        // Any pay_type other than "2" goes to WeChat.
                        String pay_amount = data.pay_amount;
                        WxPayUtil wxPayUtil = new WxPayUtil(activity, new WxPayUtil.WXPayResult() {
                            @Override
                            public void paySuccess(boolean succ) {
                                if (succ) {
                                    showPayResult(true);
                                } else {
                                    showPayResult(false);
                                }
                            }

                            @Override
                            public void payStart() {
                            }
                        });
                        // WxPayUtil receives the raw WeChat parameters, the order amount and the
                        // enquiry type. The outcome comes back through paySuccess and is routed to
                        // showPayResult.
                        wxPayUtil.pay(result.data.wechat.pay_raw_params, pay_amount, data.enquiry_type);

                    }
                }
                break;
            case 4:
                HistoryCaseResult res = GsonUtils.fromJson(response, HistoryCaseResult.class);
                if (res != null && res.data != null) {
                    adapter.setNewData(res.data.rows);
                }
                break;
        }
    }

    /**
     * Every request type fails the same way: the server message is shown and nothing else changes.
     * For example, a failed cancel leaves the screen open and data unchanged.
     */
    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper. handleMessage
     * therefore runs on the UI thread even though the payment result comes from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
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
                    // Reads status, result code and auth code from the auth result map and toasts
                    // either success or failure.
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
     * On success it posts the list-refresh event and opens BookingOrderSuccActivity with this
     * order_id, type 1 and request code 1. On failure it only shows a toast pointing the user to
     * retry from the order list.
     */
    private void showPayResult(boolean succ) {
        if (succ) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));
            startActivityForResult(new Intent(activity, BookingOrderSuccActivity.class).putExtra("order_id", order_id).putExtra("type", 1), 1);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
        }
    }
}
