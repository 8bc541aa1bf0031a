/*
 * Shows one VIP service order: the service header, the order and payment details, the service
 * items included, and the items already used. initView reads the order_id and order_no extras and
 * issues two requests tagged 1 and 2. onSuccess switches on that tag to fill the screen, and
 * onFail only shows a toast. The loaded order is kept in data, which the booking button passes to
 * VipBookingActivity, and a successful booking result is passed back to this screen's caller and
 * closes it. While open, the screen listens on EventBus for a refresh event that reloads the
 * used-items list.
 */
package com.draverex.client.ui.vip;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.VipServiceItemListAdapter;
import com.draverex.client.adapter.VipServiceItemUsedListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.VipOrderDetailResult;
import com.draverex.client.bean.VipServiceItemUsedListResult;
import com.draverex.client.bean.VipServiceOrderBean;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.view.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipOrderDetailActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.imgBack)
    ImageView imgBack;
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
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderCTime)
    TextView tvOrderCTime;
    @BindView(R.id.tvPaymentDate)
    TextView tvPaymentDate;
    @BindView(R.id.tvPaymentDesc)
    TextView tvPaymentDesc;
    @BindView(R.id.tvPaymentDateDesc)
    TextView tvPaymentDateDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * adapter lists the service items of the order, and usedListAdapter lists the items already
     * used, shown inside layUsedList.
     */
    private VipServiceItemListAdapter adapter;
    private VipServiceItemUsedListAdapter usedListAdapter;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * order_no may be missing from the intent. It is then filled from the detail response, so
     * later refreshes can still load the used list.
     */
    private String order_id, order_no;
    @BindView(R.id.tvPayment)
    TextView tvPayment;
    @BindView(R.id.layPayDate)
    LinearLayout layPayDate;
    @BindView(R.id.recyclerViewUsed)
    RecyclerView recyclerViewUsed;
    @BindView(R.id.layUsedList)
    LinearLayout layUsedList;
    @BindView(R.id.tvBookingUse)
    TextView tvBookingUse;
    /**
     * Null until the tag 1 response arrives. This is the order handed to the booking screen.
     */
    private VipServiceOrderBean data;

    @Override protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.vip_activity_order_detail, null);
    }

    @Override
    protected void initView() {
        // Guarded so a repeated initView does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        order_no = getIntent().getStringExtra("order_no");
        adapter = new VipServiceItemListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        usedListAdapter = new VipServiceItemUsedListAdapter();
        recyclerViewUsed.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewUsed.setAdapter(usedListAdapter);

        dao.getVipServiceInfo(1, order_id, this);
        // Tag 2 loads the used items. It is skipped when no order number came in, since the
        // request is keyed by it.
        if (!TextUtils.isEmpty(order_no)) dao.getVipOrderItemList(2, order_no, this);
    }

    @OnClick({R.id.imgBack, R.id.tvBookingUse}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvBookingUse:
                // Request code 1 is matched in onActivityResult. data is still null if the detail
                // response has not arrived yet.
                startActivityForResult(new Intent(activity, VipBookingActivity.class).putExtra("data", data), 1);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the booking screen closes this one, reporting OK to whichever
        // screen started it.
        if (resultCode == RESULT_OK && 1 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }

    @Override public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case 1:
                VipOrderDetailResult result = GsonUtils.fromJson(response, VipOrderDetailResult.class);
                if (result != null && result.data != null) {
                    data = result.data;
                    // Header fields are skipped when service_info is absent, leaving the layout's
                    // defaults, but the order fields below are still set.
                    if (data.service_info != null) {
                        Glide.with(activity).load(data.service_info.thumbnail_url).centerCrop().error(R.mipmap.img_cover_def).into(imgHeader);
                        tvName.setText(data.service_info.title);
                        tvJob.setText("服务期限：" + data.service_info.service_period_text);
                        tvVipPayment.setText(data.service_info.project_amount);
                        tvProductName.setText(data.service_info.title);
                    }
                    tvOrderCTime.setText(data.order_time);
                    tvPaymentDate.setText(data.pay_time);
                    tvOrderNo.setText(data.order_no);
                    tvPayment.setText(data.pay_amount);
                    adapter.setNewData(data.service_project_info);

                    // The booking button is shown only for order_status "2" or "3" and hidden for
                    // any other value, including null, because the constant is on the left of
                    // equals.
                    tvBookingUse.setVisibility("2".equals(data.order_status) || "3".equals(data.order_status) ? View.VISIBLE : View.GONE);

                    order_no = data.order_no;
                }
                break;
            case 2:
                VipServiceItemUsedListResult listResult = GsonUtils.fromJson(response, VipServiceItemUsedListResult.class);
                // A null or empty row list leaves layUsedList as it was. The section appears only
                // after a non-empty response, and a later empty one does not hide it.
                if (listResult != null && listResult.data != null && listResult.data.rows != null && listResult.data.rows.size() != 0) {
                    layUsedList.setVisibility(View.VISIBLE);
                    usedListAdapter.setNewData(listResult.data.rows);
                }
                break;
        }
    }

    @Override public void onFail(NetBaseStatus status, int requestType) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onRefresh(MessageEvent event) {
        if (event.type == MessageEvent.KEY_REFRESH_VIP_LIST) {
            // Reloads only the used-items list. The order details are not fetched again.
            if (!TextUtils.isEmpty(order_no)) dao.getVipOrderItemList(2, order_no, this);
        }
    }
}
