/*
 * Clinic detail screen. It reads a clinic id and the isAsk/isVip flags from the intent and builds
 * four pager tabs (doctors, consultation, VIP, introduction), switched by a radio group. It then
 * requests the clinic's info by id, fills the header views and passes the result to the
 * consultation and introduction fragments. The loaded ClinicBean is kept in detail, which the
 * share button and the call text depend on. Until that request succeeds, both actions show a toast
 * and stop. Sharing and calling each first request runtime permissions, and calling also asks for
 * confirmation in a dialog.
 */
package com.draverex.client.ui.clinic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.draverex.client.R;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.ClinicResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.WeChatShare;
import com.draverex.client.view.NoScrollViewPager;
import com.draverex.client.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所详情
 */

public class ClinicDetailActivity extends BaseActivity {

    /**
     * Taken unchanged from the intent, so it may be null. It goes to the doctor-list and VIP
     * fragments, the info request and the share link.
     */
    private String id;
    private boolean isAsk;
    private boolean isVip;
    /**
     * Set only when the info response parses with non-null data. It stays null before that and
     * after a failure, which is what the share and call guards check.
     */
    private ClinicBean detail;

    @BindView(R.id.rabtnDoctor)
    RadioButton rabtnDoctor;
    @BindView(R.id.rabtnAsk)
    RadioButton rabtnAsk;
    @BindView(R.id.rabtnVip)
    RadioButton rabtnVip;
    @BindView(R.id.rabtnIntroduce)
    RadioButton rabtnIntroduce;

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.imgCover)
    RoundedImageView imgCover;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvCall)
    TextView tvCall;


    //诊所id：id，是否问诊：isAsk
    private DoctorListFragment doctorListFragment;
    private ClinicAskFragment clinicAskFragment;
    private ClinicVipFragment clinicVipFragment;
    private ClinicIntroduceFragment introduceFragment;
    /**
     * Holds the four fragments in the order built in initView.
     */
    private MainPagerAdapter pagerAdapter;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.clinic_activity_detail, null);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        isAsk = getIntent().getBooleanExtra("isAsk", false);
        isVip = getIntent().getBooleanExtra("isVip", false);
        // The doctor-list and VIP tabs receive the id directly. The consultation and introduction
        // tabs get their content later from the info response.
        doctorListFragment = DoctorListFragment.getInstance(id);
        clinicAskFragment = ClinicAskFragment.getInstance();
        clinicVipFragment = ClinicVipFragment.getInstance(id);
        introduceFragment = ClinicIntroduceFragment.getInstance();
        // The order these are added fixes the page indices 0 to 3 that the radio switch and the
        // initial tab selection rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(doctorListFragment);
        fragments.add(clinicAskFragment);
        fragments.add(clinicVipFragment);
        fragments.add(introduceFragment);
        pagerAdapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 puts every page inside the retained range, so none is
        // dropped while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        //处理传入的切换标签
        if (isAsk) {
            // isAsk wins if both flags are set. With neither flag set, the pager stays on page 0.
            // The pager is moved explicitly here because the radio listener is attached only
            // afterwards and will not react to this setChecked.
            rabtnAsk.setChecked(true);
            viewPager.setCurrentItem(1);
        } else if (isVip) {
            rabtnVip.setChecked(true);
            viewPager.setCurrentItem(2);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to the page index of its fragment. An id outside these four
                // leaves the page unchanged.
                switch (checkedId) {
                    case R.id.rabtnDoctor:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rabtnAsk:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rabtnVip:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rabtnIntroduce:
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });

        //请求诊所信息
        dao.getHospitalInfo(0, id, new RequestManagerImpl() {
            @Override
            public void onSuccess(String json, int requestType) {
                // An unparsable body or a missing data field returns silently, leaving detail null
                // and the header empty.
                ClinicResult bean = GsonUtils.fromJson(json, ClinicResult.class);
                if (bean == null || bean.data == null) return;
                detail = bean.data;
                Glide.with(activity).asBitmap().centerCrop()
                        .load(bean.data.logo_url).into(imgCover);
                tvName.setText(bean.data.title);
                tvTag.setText(bean.data.hc_name);
                // The three parts are joined with no separator. Any null part is printed as the
                // text "null" by string concatenation.
                tvAddress.setText(bean.data.province_name + bean.data.city_name + bean.data.address);
                tvDistance.setText(bean.data.distance);
                // For example, enquiry_count 12 and reserve_count 3 give "就诊：12  |  预约：3".
                tvNum.setText("就诊：" + bean.data.enquiry_count + "  |  预约：" + bean.data.reserve_count);
                //诊所问诊
                clinicAskFragment.initData(bean.data);
                //诊所简介
                introduceFragment.setIntroduce(bean.data.summary);
            }

            @Override
            public void onFail(NetBaseStatus status, int requestType) {
                // Shows the server status message centred. detail is not touched, so earlier data,
                // if any, remains.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                        .show(status.message);
            }
        });
    }

    @Override
    protected void setActionBarDetail() {
        // Turns the base action bar's right button into the share button.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.icon_share);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before clinic info has loaded there is no title or logo to share, so the user is
                // asked to retry.
                if (null == detail) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                            .show("数据错误，请重试");
                    return;
                }
                // Storage read and write permissions are requested first. The share runs only when
                // they are granted, and a denial only shows a toast.
                AndPermission.with(activity).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // The share page address gets the clinic id appended. The clinic
                                // title and logo_url come from detail.
                                WeChatShare.shareWeb(activity, "YOUR_WECHAT_APP_ID", "https://clinic.example/share/h5_index/index/#/hospitailDetail?resource_id="+ id, "示例诊所", detail.title, detail.logo_url);
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                .show("聊天相关权限获取失败，请重试");
                    }
                }).start();
            }
        });
    }

    /**
     * Handles taps on tvCall, with the same loaded-data guard as sharing.
     */
    @OnClick(R.id.tvCall)
    public void onViewClicked() {
        //拨打电话
        if (null == detail) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                    .show("诊所信息错误，请重试");
            return;
        }
        // CALL_PHONE is required because call() fires ACTION_CALL, which dials directly instead of
        // opening the dialer.
        AndPermission.with(activity).runtime().permission("android.permission.CALL_PHONE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        call(detail.phone, activity);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                .show("拨打电话权限获取失败，请重试");
                    }
                }).start();
    }

    /**
     * Static, so it only needs a Context and a number. A null or empty phone shows a toast and no
     * dialog. Otherwise the user must confirm before anything is dialled, and the negative button
     * has no listener, so it only closes the dialog.
     */
    public static void call(final String phone, final Context context) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                    .show("手机号错误");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否拨打 " + phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds a tel: URI from the raw phone string and starts the call with the
                        // given context.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
