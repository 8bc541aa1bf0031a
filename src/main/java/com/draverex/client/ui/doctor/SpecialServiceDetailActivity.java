/*
 * Shows a special-service item that arrives in the intent as a serialized banner bean. The title,
 * date and HTML body are set straight from the bean, and its doctor_id is used to fetch and show
 * the doctor's name and avatar. The share button reads the same bean and asks at runtime for
 * storage read and write permissions. When they are granted, it shares a web link built from the
 * item's id, title and banner image through WeChatShare. The bean is the only shared state; when
 * it is absent, nothing is loaded and sharing shows an error toast.
 */
package com.draverex.client.ui.doctor;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.DoctorResult;
import com.draverex.client.bean.IndexDataResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.HtmlUtils;
import com.draverex.client.util.WeChatShare;
import com.draverex.client.view.RoundedImageView;

import java.util.List;

public class SpecialServiceDetailActivity extends BaseActivity {

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;

    /**
     * Set in initView from the intent extra, and null when that extra is missing.
     */
    private IndexDataResult.BannerListBean data;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.index_activity_special_service,null);
    }

    @Override
    protected void setActionBarDetail() {
        // btnRight comes from BaseActivity. The listener reads data when the button is clicked,
        // not when the listener is set.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.icon_share);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a missing bean so that the share call below never dereferences
                // null.
                if(data == null){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("数据错误，请重试");
                    return;
                }
                // Sharing goes ahead only after both storage permissions are granted. If either is
                // denied, a toast is shown instead.
                AndPermission.with(activity)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted((List<String> permissions) -> {
                            // The link carries the item id as resource_id, so id 42 gives
                            // "...specialServices?resource_id=42". The shared title is title,
                            // while the screen shows title_name.
                            WeChatShare.shareWeb(activity,
                                    "YOUR_WECHAT_APP_ID",
                                    "https://share.example/share/h5_index/index/#/specialServices?resource_id="+data.id,
                                    "示例诊所",
                                    data.title,
                                    data.banner_img_url);
                        })
                        .onDenied((List<String> permissions) -> {
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("聊天相关权限获取失败，请重试");
                        })
                        .start();
            }
        });
    }

    @Override
    protected void initView() {
        data = (IndexDataResult.BannerListBean) getIntent().getSerializableExtra("data");

        if(data != null){
            tvTitle.setText(data.title_name);
            // The date gets a "发表时间：" label in front. A null ctime shows as the text "null".
            tvDate.setText("发表时间："+data.ctime);
            HtmlUtils.getInstance(activity,tvContent).setHtmlWithPic(data.html_content);

            // Loads only the doctor's name and avatar. A failure is ignored and leaves those two
            // views unchanged.
            dao.getDoctorInfo(0, data.doctor_id, new RequestManagerImpl() {
                @Override
                public void onSuccess(String response, int requestType) {
                    DoctorResult result = GsonUtils.fromJson(response,DoctorResult.class);
                    if(result != null && result.data != null){
                        tvName.setText(result.data.real_name);
                        Glide.with(activity)
                                .asBitmap()
                                .centerCrop()
                                .load(result.data.avatar_url)
                                .into(imgHeader);
                    }
                }

                @Override
                public void onFail(NetBaseStatus netBaseStatus, int requestType) {

                }
            });
        }
    }
}
