/*
 * Shows one doctor's post. It reads the post id from the launching intent, requests the post, and
 * fills the title, date, body and a vertical list of images. It then takes doctor_id from that
 * reply and makes a second request to show the doctor's avatar, name, tag and job line. The two
 * requests run one after the other because the second needs the first reply. Once the post is
 * shown, a MessageEvent keyed KEY_DOCTOR_DYNAMIC_VIEW is posted on the default EventBus for its
 * subscribers. A failure of either request is ignored and leaves the views as laid out.
 */
package com.draverex.client.ui.doctor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.draverex.client.R;
import com.draverex.client.adapter.DynamicDetailImagesAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.DoctorResult;
import com.draverex.client.bean.DynamicResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.view.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class DoctorDynamicDetailActivity extends BaseActivity {
    @BindView(R.id.tvTag)
    TextView tvTag;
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
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 动态id
     */
    private String id;

    private DynamicDetailImagesAdapter adapter;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_doctor_dymanic_detail,null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the extra is missing, and that null is passed to the
        // request unchanged.
        id = getIntent().getStringExtra("id");

        adapter = new DynamicDetailImagesAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        dao.getDoctorDynamicInfo(0, id, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                DynamicResult result = GsonUtils.fromJson(response,DynamicResult.class);
                // If parsing gives null or a reply without a data body, every view update is
                // skipped, along with the event and the doctor request.
                if(result != null && result.data != null){
                    tvTitle.setText(result.data.title);
                    tvDate.setText(result.data.ctime);
                    tvContent.setText(result.data.content);
                    adapter.setNewData(result.data.img_list);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_DOCTOR_DYNAMIC_VIEW,"刷新"));


                    // This request is nested in the first success callback so that doctor_id is
                    // known, and it runs only when the post itself loaded.
                    dao.getDoctorInfo(2, result.data.doctor_id, new RequestManagerImpl() {
                        @Override
                        public void onSuccess(String response, int requestType) {
                            DoctorResult doctorResult = GsonUtils.fromJson(response,DoctorResult.class);
                            if(doctorResult != null && doctorResult.data != null){
                                // Glide is tied to the activity's lifecycle, and a failed avatar
                                // load shows the default header image.
                                Glide.with(activity).load(doctorResult.data.avatar_url).error(R.mipmap.image_header_def).into(imgHeader);
                                tvName.setText(doctorResult.data.real_name);
                                tvTag.setText(doctorResult.data.dt_title);
                                // The two titles are joined with one space. A null field is
                                // printed as the text "null" by string concatenation.
                                tvJob.setText(doctorResult.data.dp_title+" " +doctorResult.data.hospital_title);
                            }
                        }

                        @Override
                        public void onFail(NetBaseStatus netBaseStatus, int requestType) {

                        }
                    });
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {

            }
        });
    }
}
