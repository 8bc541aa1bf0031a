/*
 * Lets the user complete an existing inquiry. It shows the doctor or hospital from the AskBean
 * passed in as "data", lets the user pick symptom tags, describe the condition and attach images,
 * then saves everything with dao.editEnquiryNote. Images are chosen through ImagePickerUtil with
 * request code 3 and uploaded one request per file in onActivityResult. They are added to
 * imageAddAdapter only once every upload from that pick has answered. The save result arrives in
 * onSuccess as type 2, which refreshes the ask list over the EventBus and returns RESULT_OK.
 */
package com.draverex.client.ui.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.draverex.client.R;
import com.draverex.client.adapter.DentalDescAdapter;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AskBean;
import com.draverex.client.bean.DentalDesc;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.ImageResult;
import com.draverex.client.event.MessageEvent;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.ImagePickerUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//完善病情
public class AddIllnessStateActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgCollect)
    ImageView imgCollect;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewImage)
    RecyclerView recyclerViewImage;
    @BindView(R.id.edAskDesc)
    EditText edAskDesc;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvOK)
    TextView tvOK;

    /**
     * Holds the doctor's skill tags as selectable items in a three-column grid. Its selection
     * becomes the symptom types sent on save.
     */
    private DentalDescAdapter dentalDescAdapter;
    /**
     * Holds the attached images and their uploaded URLs. getImages passes them to the save call.
     */
    private ImageAddAdapter imageAddAdapter;
    /**
     * The inquiry being edited, read from the intent. It is null when the extra is missing; then
     * nothing is filled in and saving is refused.
     */
    private AskBean data;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_illness_state, null);
    }

    @Override
    protected void initView() {
        data = (AskBean) getIntent().getSerializableExtra("data");

        dentalDescAdapter = new DentalDescAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(dentalDescAdapter);

        imageAddAdapter = new ImageAddAdapter(activity, true, new ImageAddAdapter.OnAddImageListener() {
            @Override
            public void clickImage(int position, int type, String imgPath) {
                // Any image tap, whatever its position or type, opens the picker. The picker is
                // limited to the adapter's remaining allowance and uses request code 3, which
                // onActivityResult checks.
                ImagePickerUtil.showPop(activity, imageAddAdapter.getMaxCountAllow(), 3);
            }
        });
        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImage.setAdapter(imageAddAdapter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edAskDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the current character count of the description; for example, 12 characters
            // show "12/100字".
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    tvNum.setText("0/100字");
                } else {
                    tvNum.setText(s.length() + "/100字");
                }
            }
        });

        initOrderData();
    }

    @Override
    protected void setActionBarDetail() {
        // The layout has its own back button and title, so the base action bar is hidden.
        layActionBar.setVisibility(View.GONE);
    }

    private void initOrderData() {
        if (data == null) {
            return;
        }
        tvPatientName.setText(data.member_realname);
        // Restores images saved earlier on the inquiry, so editing starts from what was already
        // attached.
        imageAddAdapter.setImages(data.member_upload_img, data.member_upload_img_list);
        edAskDesc.setText(data.member_note);
        DoctorBean doctorBean = data.getDoctorInfo();
        if (doctorBean != null) {
            Glide.with(activity).asBitmap().centerCrop().load(data.getDoctorInfo().avatar_url).into(imgHeader);
            tvName.setText(data.getDoctorInfo().real_name);
            tvTag.setText(data.getDoctorInfo().dt_title);
            tvJob.setText(data.getDoctorInfo().dp_title + " " + data.getDoctorInfo().hospital_title);
            // Tags and ids are comma-separated lists paired by position. For example, tags "A,B"
            // with ids "7,9" give items (7, A) and (9, B). Both lists must be non-empty for any
            // item to be added.
            if (!TextUtils.isEmpty(data.getDoctorInfo().d_skilled_tags) && !TextUtils.isEmpty(data.getDoctorInfo().d_skilled_ids)) {
                String[] desc = data.getDoctorInfo().d_skilled_tags.split(",");
                String[] descIds = data.getDoctorInfo().d_skilled_ids.split(",");
                for (int i = 0; i < desc.length; i++) {
                    dentalDescAdapter.addData(new DentalDesc(descIds[i], desc[i]));
                }
            }
            // Re-selects the symptom types chosen earlier on this inquiry.
            dentalDescAdapter.setSelected(data.member_choose_skilled);
        } else if (data.getHospitalInfo() != null) {
            Glide.with(activity).asBitmap().centerCrop().load(data.getHospitalInfo().logo_url).into(imgHeader);
            tvName.setText(data.getHospitalInfo().title);
            tvJob.setText(data.getHospitalInfo().address);
            if (TextUtils.isEmpty(data.getHospitalInfo().hc_name)) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(data.getHospitalInfo().hc_name);
            }
        }
    }

    @OnClick({R.id.tvOK})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvOK) {
            // Checks run in order: the inquiry must exist, a symptom type must be chosen, and the
            // description must be filled in. Then editEnquiryNote is sent with request type 2, and
            // its answer arrives in onSuccess.
            if (data == null) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("数据错误，请重试");
                return;
            }
            List<DentalDesc> descs = dentalDescAdapter.getSelected();
            // A symptom type is only required when the inquiry has a doctor.
            if (data.getDoctorInfo() != null) {
                if (descs == null || descs.size() == 0) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择你的症状类型");
                    return;
                }
            }

            // Joins the selected names with a trailing comma; for example, "Pain" and "Swelling"
            // give "Pain,Swelling,".
            String selectTypes = "";
            for (DentalDesc desc : descs) {
                selectTypes += desc.name + ",";
            }

            String text = edAskDesc.getText().toString();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请详细描述你的病情");
                return;
            }

            //保存病情
            dao.editEnquiryNote(2, data.id, selectTypes, text, imageAddAdapter.getImages(), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results for request code 3 are handled. Inside this method, data is the
        // result Intent, which shadows the AskBean field of the same name.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (data == null) {
                return;
            }
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result == null || result.size() == 0) {
                return;
            }
            // Collects only the uploads that succeeded; failed files are left out of the batch.
            List<ImageBean> paths = new ArrayList<>();
            // Counts uploads of this picker result that have finished, succeeded or failed.
            final int[] countUpload = {0};
            // Each file is uploaded from its compressed path with request type 100 plus its index.
            // pos records the file's index in the picker result.
            for (int index = 0; index < result.size(); index++) {
                LocalMedia localMedia = result.get(index);
                ImageBean imageBean = new ImageBean();
                imageBean.pos = index;
                dao.uploadFile(100 + index, localMedia.getCompressPath(), new RequestManagerImpl() {
                    @Override
                    public void onSuccess(String response, int type) {
                        // The counter is bumped first on every path, success or failure, so the
                        // batch is handed to the adapter once the last reply arrives. For example,
                        // three picks with one failure add the two good images after the third
                        // reply.
                        countUpload[0]++;
                        ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                        // An unreadable upload reply counts as finished but adds nothing. If it is
                        // the last reply, the images collected so far are still added.
                        if (imageResult == null || imageResult.data == null) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                            if (countUpload[0] == result.size()) {
                                Collections.sort(paths);
                                imageAddAdapter.addImageDatas(paths);
                            }
                            return;
                        }
                        imageBean.imageUrl = imageResult.data.fullUrl;
                        imageBean.url = imageResult.data.url;
                        paths.add(imageBean);

                        //全部上传结束后按选择顺序加入
                        if (countUpload[0] == result.size()) {
                            LogOut.d("添加图片", "countUpload:" + countUpload[0]);
                            Collections.sort(paths);
                            imageAddAdapter.addImageDatas(paths);
                        }
                    }

                    @Override
                    public void onFail(NetBaseStatus netState, int type) {
                        // A failed upload is skipped but still counts toward completion, so the
                        // other images are not held back.
                        countUpload[0]++;
                        if (countUpload[0] == result.size()) {
                            Collections.sort(paths);
                            imageAddAdapter.addImageDatas(paths);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(String response, int type) {
        // Type 1 adds a single uploaded image right away; type 2 is the answer to the save
        // request.
        switch (type) {
            case 1:
                ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                if (imageResult == null || imageResult.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                    return;
                }
                ImageBean imageBean = new ImageBean();
                imageBean.imageUrl = imageResult.data.fullUrl;
                imageBean.url = imageResult.data.url;
                imageAddAdapter.addImageData(imageBean);
                break;
            case 2:
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("保存成功");
                // Tells listeners to refresh the ask list, then returns RESULT_OK to the caller.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_REFRESH_ASK_LIST, "刷新"));
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netState, int type) {
        // Shows the server's message for any failed request handled here, including the save. The
        // per-file uploads use their own listener instead.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netState.message);
    }
}
