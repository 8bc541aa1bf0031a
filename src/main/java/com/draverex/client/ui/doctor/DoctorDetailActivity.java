/*
 * Shows one doctor's profile header above four tabbed pages: enquiries, booking, dynamic and
 * introduction. initView reads the id and starts the doctor info request (type 0). The like button
 * sends a like or unlike request (type 1), and the activity is the listener for both, dispatching
 * on requestType. The info reply fills the header, the like icon, the introduction page and the
 * enquiry page. The booking fragment later reads doctorBean from here when a slot is tapped. A
 * failure of either request shows the server's message as a toast.
 */
package com.draverex.client.ui.doctor;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.draverex.client.R;
import com.draverex.client.adapter.MainPagerAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.DoctorResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.LogOut;
import com.draverex.client.util.TextTool;
import com.draverex.client.util.WeChatShare;
import com.draverex.client.view.NoScrollViewPager;
import com.draverex.client.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailActivity extends BaseActivity implements RequestManagerImpl {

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
    @BindView(R.id.tvStars)
    TextView tvStars;
    @BindView(R.id.tvNumService)
    TextView tvNumService;
    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rabtnAsk)
    RadioButton rabtnAsk;
    @BindView(R.id.rabtnBooking)
    RadioButton rabtnBooking;
    @BindView(R.id.rabtnDoctorDynamic)
    RadioButton rabtnDoctorDynamic;
    @BindView(R.id.rabtnIntroduce)
    RadioButton rabtnIntroduce;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private String id;
    /**
     * Like state as last confirmed by a reply; it picks the icon and the value the next tap sends.
     */
    private boolean isAdd;
    /** The state the last like request asked for. */
    private boolean isAddSent;
    /**
     * Public so the booking fragment can pass it to the booking screen; null until the info reply
     * arrives.
     */
    public DoctorBean doctorBean;
    private DoctorAskFragment askFragment;
    private DoctorIntroduceFragment introduceFragment;
    /**
     * Taken from the intent extra; when true the booking tab is checked once setup is done.
     */
    private boolean isBooking;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_doctor_detail, null);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        isBooking = getIntent().getBooleanExtra("isBooking", false);
        // The order of adds fixes the page indices 0 to 3 that the radio listener switches to.
        List fragments = new ArrayList<>();
        askFragment = DoctorAskFragment.getInstance();
        fragments.add(askFragment);
        fragments.add(DoctorBookingFragment.getInstance(id));
        fragments.add(DoctorDynamicFragment.getInstance(id));
        introduceFragment = DoctorIntroduceFragment.getInstance();
        fragments.add(introduceFragment);
        pagerAdapter = new MainPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers all four pages, so switching tabs does not drop any of them.
        viewPager.setOffscreenPageLimit(4);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rabtnAsk:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rabtnBooking:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rabtnDoctorDynamic:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rabtnIntroduce:
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });
        imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state. isAdd only changes when the reply
                // arrives, so repeated taps before the reply all send the same value.
                isAddSent = !isAdd;
                dao.collectDoctor(1, id, isAddSent, DoctorDetailActivity.this);
            }
        });
        dao.getDoctorInfo(0, id, this);
        // The listener is already set, so checking this button also moves the pager to page 1.
        if (isBooking) {
            radioGroup.check(R.id.rabtnBooking);
        }
    }

    @Override
    protected void setActionBarDetail() {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.icon_share);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing runs only once both storage permissions are granted. While doctorBean is
                // still null, the title falls back to a fixed name and the description and image
                // to empty strings.
                AndPermission.with(activity)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(data -> {
                            WeChatShare.shareWeb(activity,
                                    "WECHAT_APP_ID",
                                    "https://share.example/share/h5_index/index/#/exportDatail?resource_id=" + id, (doctorBean == null) ? "示例诊所" : doctorBean.real_name, doctorBean == null ? "" : ("擅长：" + doctorBean.d_skilled_tags), doctorBean == null ? "" : doctorBean.avatar_url);
                        })
                        .onDenied(data -> {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("聊天相关权限获取失败，请重试");
                        })
                        .start();

            }
        });
    }

    @Override
    public void onSuccess(String response, int requestType) {
        switch (requestType) {
            case 0:
                DoctorResult result = GsonUtils.fromJson(response, DoctorResult.class);
                if (result == null || result.data == null) {
                    return;
                }
                doctorBean = result.data;
                Glide.with(activity).asBitmap().centerCrop().load(result.data.avatar_url).into(imgHeader);
                tvName.setText(result.data.real_name);
                tvTag.setText(result.data.dt_title);
                tvJob.setText(result.data.dp_title + " " + result.data.hospital_title);
                tvStars.setText(result.data.doctor_star);
                tvNumService.setText(result.data.doctor_service_count);
                tvIntroduce.setText("擅长：" + result.data.d_skilled_tags);
                // Example: with tags "A,B" the text reads "擅长：A,B", and the span colours indices 0
                // to 3, which is the three-character label with its colon, in gray.
                SpannableString spannableString = new SpannableString(tvIntroduce.getText().toString());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvIntroduce.setText(spannableString);
                TextTool.setCustomTextColor(tvIntroduce, getResources().getColor(R.color.text_gray), 3);
                // Only the string "1" counts as liked; null or any other value shows the plain
                // icon.
                isAdd = "1".equals(result.data.is_like);
                imgCollect.setImageResource(isAdd ? R.mipmap.icon_zan_yes : R.mipmap.icon_zan);
                introduceFragment.setIntroduce(result.data.summary);
                LogOut.d("111111", GsonUtils.toJson(result.data));
                // The enquiry page is only filled here, so it stays empty when this request fails.
                askFragment.initData(result.data);
                break;
            // Example: with isAdd true, a tap sets isAddSent to false; this reply then shows the
            // removal toast and switches the icon to the unliked one.
            case 1:
                // The reply confirms the state its request asked for.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(isAddSent ? "收藏成功" : "取消收藏");
                isAdd = isAddSent;
                imgCollect.setImageResource(isAdd ? R.mipmap.icon_zan_yes : R.mipmap.icon_zan);
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestType) {
        // The same toast serves both request types; status.message comes from the network layer.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
    }
}
