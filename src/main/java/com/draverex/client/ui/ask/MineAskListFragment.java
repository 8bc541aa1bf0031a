/*
 * Shows one status tab of the user's consultation orders as a paged, pull-to-refresh list, and
 * lets each row open details, re-consult, cancel, refund, comment or pay again. List loads go
 * through dao with request type 1, cancels with 3 and repeat payments with 2, and all three
 * answers come back to onSuccess or onFail. Paying runs tap, method dialog, server order, then
 * either the Alipay SDK on a worker thread, handed back through mHandler, or WxPayUtil's callback;
 * both end in showPayResult. Cancelling and paying post a refresh event over EventBus that every
 * registered instance of this fragment answers by reloading page 1.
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
import com.draverex.client.adapter.MineAskListAdapter;
import com.draverex.client.base.BaseFragment;
import com.draverex.client.bean.AskBean;
import com.draverex.client.bean.AskListResult;
import com.draverex.client.bean.AuthResult;
import com.draverex.client.bean.CreateOrderResult;
import com.draverex.client.bean.PayResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.clinic.ClinicDetailActivity;
import com.draverex.client.ui.doctor.DoctorDetailActivity;
import com.draverex.client.ui.order.AddIllnessStateActivity;
import com.draverex.client.ui.order.BookingOrderSuccActivity;
import com.draverex.client.ui.order.OrderDetailActivity;
import com.draverex.client.ui.order.RefundActivity;
import com.draverex.client.ui.pub.CommentActivity;
import com.draverex.client.util.AdapterUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.wxapi.WxPayUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAskListFragment extends BaseFragment implements RequestManagerImpl, View.OnClickListener {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built in initViews; onSuccess replaces its rows on page 1, appends them on later pages and
     * sets the load-more footer state.
     */
    private MineAskListAdapter adapter;
    /**
     * Next page to ask for, starting at 1; it only moves on after a full page of 10 rows, and any
     * refresh or filter change puts it back to 1.
     */
    private int page = 1;
    /**
     * Status filter taken from the fragment arguments and sent unchanged with each list request.
     */
    private String type;
    private String enquiryType = "";//问诊类型
    private String patientId = "";//病人id
    /**
     * Row behind the last child-view tap; the pay dialog, the payment request and the WeChat
     * amount all read it later, so another tap before paying finishes changes what they use.
     */
    private AskBean item;
    private BottomSheetDialog payTypeDialog;
    /**
     * Stays null until a method is picked; the dialog is reused, so a choice made for one order
     * stays selected for the next.
     */
    private String pay_type;

    /**
     * The type goes in the arguments Bundle because Android restores arguments when it recreates a
     * fragment, whereas plain fields would be lost.
     */
    public static MineAskListFragment getInstance(String type) {
        MineAskListFragment fragment = new MineAskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        // The check keeps initViews from registering twice if it runs again on the same instance;
        // onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        type = getArguments().getString("type");
        adapter = new MineAskListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNetData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every branch below reads this row, so it is saved in the field before the
                // switch.
                item = (AskBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv2Comment://评价
                        CommentActivity.startActivity(getActivity(), item.id, true, 0);
                        break;
                    case R.id.layContent:
                        startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                                .putExtra("order_id", item.id));
                        break;
                    case R.id.tvDiseaseDesc://病情描述
                        startActivity(new Intent(getActivity(), AddIllnessStateActivity.class)
                                .putExtra("data", item));
                        break;
                    case R.id.tvAgain://再次问诊
                        // A doctor_id that is empty or "0" sends the user to the clinic screen
                        // with isAsk set; any other id opens that doctor's screen.
                        if (TextUtils.isEmpty(item.doctor_id) || "0".equals(item.doctor_id))//专人问诊找医馆
                            startActivity(new Intent(getActivity(), ClinicDetailActivity.class).putExtra("isAsk", true)
                                    .putExtra("id", item.hospital_id));
                        else//指定医生
                            startActivity(new Intent(getActivity(), DoctorDetailActivity.class).putExtra("id", item.doctor_id));
                        break;
                    case R.id.tv2Pay://支付
                        // Saved apart from item so the success screen in showPayResult gets the
                        // order that was tapped for payment.
                        order_id = item.id;
                        // The bottom sheet and its two check images are built once on the first
                        // pay tap and then reused, which is also when the onClick targets get
                        // wired.
                        if (payTypeDialog == null) {
                            View v = View.inflate(getActivity(), R.layout.pub_activity_pay, null);
                            payTypeDialog = new BottomSheetDialog(getActivity());
                            payTypeDialog.setContentView(v);
                            cbSelectedAlipay = v.findViewById(R.id.cbSelectedAlipay);
                            cbSelectedWechat = v.findViewById(R.id.cbSelectedWechat);
                            v.findViewById(R.id.layWechat).setOnClickListener(MineAskListFragment.this);
                            v.findViewById(R.id.layAlipay).setOnClickListener(MineAskListFragment.this);
                            v.findViewById(R.id.btnOk).setOnClickListener(MineAskListFragment.this);
                        }
                        payTypeDialog.show();
                        break;
                    case R.id.tvCancel://取消问诊
                        // The 3 is the request type that brings the answer to the cancel branch of
                        // onSuccess.
                        dao.cancelAskOrder(3, item.id, MineAskListFragment.this);
                        break;
                    case R.id.tvRefund://退款
                        startActivity(new Intent(getActivity(), RefundActivity.class).putExtra("data", item));
                        break;
                    case R.id.tvShowComment://显示评价
                        CommentActivity.showComment(getActivity(), item.id, true);
                        break;
                }
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page 1 so onSuccess replaces the list rather
                // than appending.
                page = 1;
                getNetData();
            }
        });
        getNetData();
    }

    private void getNetData() {
        dao.getMineAskList(1, page, enquiryType, patientId, type, this);
    }

    /**
     * Copies the host activity's current filters and reloads from page 1; it casts getActivity(),
     * so the host must be a MineAskListActivity.
     */
    public void notifyData() {
        enquiryType = ((MineAskListActivity) getActivity()).enquiryType;
        patientId = ((MineAskListActivity) getActivity()).patientId;
        page = 1;
        getNetData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the activity's filters differ from those this fragment last used, e.g.
        // after they changed while it was paused; equals is called on the activity's values, so
        // they must not be null.
        if (!((MineAskListActivity) getActivity()).enquiryType.equals(enquiryType) ||
                !((MineAskListActivity) getActivity()).patientId.equals(patientId))
            notifyData();
    }

    @Override
    public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case 1://问诊列表
                // The spinner stops before parsing so it also stops on the early return below.
                refresh.setRefreshing(false);
                AskListResult result = GsonUtils.fromJson(response, AskListResult.class);
                if (result == null || result.data == null) {
                    adapter.loadMoreEnd();
                    AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
                    return;
                }
                // With 25 orders: page 1 gets 10 rows and page becomes 2, page 2 gets 10 and page
                // becomes 3, page 3 gets 5 and the footer ends.
                if (page == 1) adapter.setNewData(result.data.rows);
                else adapter.addData(result.data.rows);
                // Exactly 10 rows is read as a full page that may have more behind it; if the
                // total is a multiple of 10, the next request returns fewer rows and the footer
                // ends then.
                if (result.data.rows != null && result.data.rows.size() == 10) {
                    page++;
                    adapter.loadMoreComplete();
                } else adapter.loadMoreEnd();
                AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
                break;
            case 2://支付
                CreateOrderResult orderResult = GsonUtils.fromJson(response, CreateOrderResult.class);
                // With no order data and no pay payload at all, nothing happens and no message is
                // shown.
                if (orderResult == null || orderResult.data == null
                        || (orderResult.data.alipay == null && orderResult.data.wechat == null))
                    return;
                if (item != null) {
                    // Any pay_type other than "2" takes the WeChat branch.
                    if ("2".equals(pay_type)) {
                        //支付宝
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (alipay == null) {
                                    alipay = new PayTask(getActivity());
                                }
                                // payV2 blocks until the user leaves the Alipay screen, which is
                                // why it runs on its own thread, and its result map travels to the
                                // main thread inside a Message.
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
                        //微信
                        String payAmount = item.pay_amount;
                        new WxPayUtil(getActivity(), new WxPayUtil.WXPayResult() {
                            @Override
                            public void payStart() {
                            }

                            @Override
                            public void paySuccess(boolean payResult) {
                                if (payResult) showPayResult(true);
                                else showPayResult(false);
                            }

                        }).pay(orderResult.data.wechat.pay_raw_params, payAmount, item.enquiry_type);
                    }
                }
                break;
            case 3://取消订单
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单取消成功");
                // The event reaches every registered instance, this one included, so all open tabs
                // reload and the cancelled order moves to its new status.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Every failed request shows the server message, but only a failed list load also resets
        // the spinner and footer, so the footer does not stay in its loading state.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
        if (requestType == 1) {
            refresh.setRefreshing(false);
            adapter.loadMoreEnd();
            AdapterUtil.setAdapterEmptyView(getActivity(), adapter);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_serch_index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == MessageEvent.KEY_REFRESH_ASK_LIST) {
            page = 1;
            getNetData();
        }
    }

    /**
     * ============================支付=========================
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * These are only set once the pay dialog has been built, so only the dialog's clicks should
     * reach code that uses them.
     */
    ImageView cbSelectedWechat, cbSelectedAlipay;
    private String order_id;
    private PayTask alipay;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map that the pay thread stored together with SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogOut.d("payResult:", payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult(true);
                    } else {
                        //支付失败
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
    };

    //支付结果页
    private void showPayResult(boolean payResult) {
        LogOut.d("支付成功", order_id);
        if (payResult) {
            // Posted before the isAdded check, so lists refresh even when no result screen can be
            // opened.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));
            // A fragment whose screen has closed meanwhile can start no screen.
            if (isAdded())
                startActivityForResult(new Intent(getActivity(), BookingOrderSuccActivity.class)
                        .putExtra("order_id", order_id)
                        .putExtra("type", 1), 1);
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("支付失败，请到订单列表中尝试重试支付");
        }
    }

    @Override
    public void onClick(View v) {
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
            case R.id.btnOk://确定
                // The dialog closes before the check, so if no method was picked the user has to
                // tap pay on the row again.
                payTypeDialog.dismiss();
                if (TextUtils.isEmpty(pay_type))
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择支付方式");
                else if (item != null)
                    dao.payOrderAgain(2, item.id, pay_type, this);
                break;
        }
    }
}
