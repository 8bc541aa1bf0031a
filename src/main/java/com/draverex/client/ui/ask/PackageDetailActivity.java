/*
 * Shows a VIP service package, using the bean passed in the intent under "data" for its header
 * fields and a server request for its list of included projects. The buy button hands the same
 * bean to the payment confirmation screen. When that screen returns RESULT_OK, this screen passes
 * RESULT_OK on to its own caller and closes.
 */
package com.draverex.client.ui.ask;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.VipServiceItemListAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.VipServiceBean;
import com.draverex.client.bean.VipServiceDetail;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.vip.VipPaymentSureActivity;
import com.draverex.client.util.HtmlUtils;

public class PackageDetailActivity extends BaseActivity implements RequestManagerImpl {
    private String id;
    @BindView(R.id.imgBanner)
    ImageView imgBanner;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvProjectAmount)
    TextView tvProjectAmount;
    @BindView(R.id.tvProjectAmountDesc)
    TextView tvProjectAmountDesc;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    private VipServiceItemListAdapter adapter;
    private VipServiceBean detail;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_package_detail, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        // The id is used only for the project-list request; everything else shown in the header
        // comes from the passed bean.
        id = getIntent().getStringExtra("id");
        detail = (VipServiceBean) getIntent().getSerializableExtra("data");
        adapter = new VipServiceItemListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // setFlags replaces the whole flag set and drops anti-aliasing, which is why setAntiAlias
        // is turned back on after each call.
        tvProjectAmountDesc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvProjectAmountDesc.getPaint().setAntiAlias(true);
        tvProjectAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvProjectAmount.getPaint().setAntiAlias(true);

        // Without a passed bean the header stays empty, but the project list is still requested.
        if (detail != null) {
            tvAmount.setText(detail.amount);
            tvProjectAmount.setText(detail.project_amount);
            tvName.setText(detail.title);
            tvPeriod.setText("服务期限：" + detail.service_period_text);
            Glide.with(this).asBitmap().load(detail.banner_url).into(imgBanner);
            HtmlUtils.getInstance(activity, tvSummary).setHtmlWithPic(detail.summary);
            HtmlUtils.getInstance(activity, tvAttention).setHtmlWithPic(detail.attention);
        }
        // Request code 1 is not checked in onSuccess, which treats every response as the project
        // list.
        dao.hospitalVipServiceInfo(1, id, this);
    }


    @OnClick(R.id.tvOK)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvOK:
                // The same bean that filled the header is handed to the payment screen.
                startActivityForResult(new Intent(activity, VipPaymentSureActivity.class).putExtra("data", detail), 1);
                break;
        }
    }

    @Override
    public void onSuccess(String response, int requestType) {
        VipServiceDetail result = GsonUtils.fromJson(response, VipServiceDetail.class);
        // A response without data leaves the adapter's current rows in place.
        if (result != null && result.data != null)
            adapter.setNewData(result.data.projectInfo);
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored, so any child screen that returns RESULT_OK closes this one and
        // passes RESULT_OK to its caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();

        }
    }
}
