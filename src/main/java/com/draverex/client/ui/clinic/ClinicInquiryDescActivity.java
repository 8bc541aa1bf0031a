/*
 * Collects a consultation request for a clinic and hands it to the payment confirmation screen.
 * The clinic and enquiry come from the intent. The patient, visit time and images are picked on
 * other screens and come back through onActivityResult under request codes 1 to 4, and the
 * description is typed here. The shared param object gets the chosen time when it arrives and
 * every other field on submit. Images are uploaded as soon as they are picked, and their returned
 * URLs are kept in the adapter, which submit reads back. When the payment screen returns OK, this
 * screen also returns OK and closes.
 */
package com.draverex.client.ui.clinic;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AskOrderParam;
import com.draverex.client.bean.ClinicBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.ImageResult;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.patient.PatientListActivity;
import com.draverex.client.ui.workingdate.ClinicSelectDateActivity;
import com.draverex.client.util.ImagePickerUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ClinicInquiryDescActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvIMDesc)
    TextView tvIMDesc;
    @BindView(R.id.tvIMData)
    TextView tvIMData;
    @BindView(R.id.layIM)
    LinearLayout layIM;
    @BindView(R.id.edAskDesc)
    EditText edAskDesc;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.recyclerViewImage)
    RecyclerView recyclerViewImage;

    /**
     * Stamps order_time at submit with second precision on a 24-hour clock, in the device's local
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ImageAddAdapter imageAddAdapter;
    /**
     * One instance lives as long as the screen, so a later submit overwrites the same object
     * rather than starting a fresh one.
     */
    private AskOrderParam param = new AskOrderParam();
    private boolean hasScroll2Bottom;
    private PatientBean patientBean;
    private ClinicBean clinicBean;
    private EnquiryBean enquiryBean;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * The last visit time picked, copied into param.accept_enquiry_time and shown in tvIMData.
     */
    private String date;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_clinic_inquiry_desc, null);
    }

    @Override
    protected void initView() {
        clinicBean = (ClinicBean) getIntent().getSerializableExtra("clinic");
        enquiryBean = (EnquiryBean) getIntent().getSerializableExtra("enquiry");
        // Tapping an image slot opens the picker, allowing no more than the adapter's remaining
        // count. It uses request code 3, so the result is handled in onActivityResult case 3. The
        // position and URL passed to clickImage are ignored.
        imageAddAdapter = new ImageAddAdapter(activity, true, new ImageAddAdapter.OnAddImageListener() {
            @Override
            public void clickImage(int position, int requestCode, String imageUrl) {
                ImagePickerUtil.showPop(activity, imageAddAdapter.getMaxCountAllow(), 3
                );
            }
        });
        // Four image slots per row.
        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImage.setAdapter(imageAddAdapter);
        // Each init method returns early when its bean is missing, leaving the layout's default
        // text in place.
        initClinicInfo();
        initEnquiryInfo();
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

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after each edit: an empty field shows "0/100字", and 12
                // characters show "12/100字". Nothing here stops input past 100.
                if (TextUtils.isEmpty(s)) {
                    tvNum.setText("0/100字");
                } else {
                    tvNum.setText(s.length() + "/100字");
                }
            }
        });
    }

    private void initEnquiryInfo() {
        if (enquiryBean == null) {
            return;
        }
        // Enquiry type "2" labels the time row as voice time. Any other value, including null,
        // labels it as video time.
        tvIMDesc.setText("2".equals(enquiryBean.enquiry_type) ? "语音时间" : "视频时间");
        // Type "1" hides the time row, which matches the submit check that skips the time
        // requirement for type "1".
        layIM.setVisibility("1".equals(enquiryBean.enquiry_type) ? View.GONE : View.VISIBLE);
    }

    private void initClinicInfo() {
        if (clinicBean == null) {
            return;
        }
        Glide.with(activity).load(clinicBean.logo_url).centerCrop().error(R.mipmap.img_cover_def).into(imgHeader);
        tvName.setText(clinicBean.title);
        tvJob.setText("就诊：" + clinicBean.enquiry_count + "  |  预约：" + clinicBean.reserve_count);
        tvAddress.setText(clinicBean.address);
    }

    @Override
    protected void setActionBarDetail() {
        // Hides the base class action bar, because this layout has its own back button and title.
        layActionBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.tvPatientName, R.id.tvIMData, R.id.tvOK})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPatientName:
                // The isSelect flag makes the patient list return the chosen PatientBean under
                // "data" with request code 2.
                startActivityForResult(new Intent(activity, PatientListActivity.class).putExtra("isSelect", true), 2);
                break;
            case R.id.tvIMData:
                if (clinicBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("医生信息错误，请重试");
                    return;
                }
                // Passes the clinic id so the date screen can list that clinic's slots. The chosen
                // slot comes back as "date" under request code 1.
                startActivityForResult(new Intent(activity, ClinicSelectDateActivity.class).putExtra("id", clinicBean.id), 1);
                break;
            case R.id.tvOK:
                if (clinicBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("医院信息错误，请重试");
                    return;
                }
                if (patientBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择患者");
                    return;
                }
                // The checks run in order: clinic, patient, time (except for type "1"), then
                // description. The first one that fails shows a toast and returns, so the payment
                // screen only opens with all of them met.
                if (TextUtils.isEmpty(param.accept_enquiry_time) && !"1".equals(enquiryBean.enquiry_type)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择就诊时间");
                    return;
                }
                String desc = edAskDesc.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请详细描述你的病情");
                    return;
                }
                // Reads back the uploaded images that the adapter holds, as a single string for
                // member_upload_img.
                String imageUrl = imageAddAdapter.getImages();
                param.hospital_id = clinicBean.id;
                param.member_patient_id = patientBean.id;
                param.member_note = desc;
                param.member_upload_img = imageUrl;
                param.enquiry_type_id = enquiryBean.id;
                param.enquiry_type = enquiryBean.enquiry_type;
                // Fixed at "2" for every request sent from this screen.
                param.enquiry_target = "2";
                param.order_time = dateFormat.format(new Date());
                // Request code 4, so an OK result from payment closes this screen too (see case
                // 4).
                startActivityForResult(new Intent(activity, ClinicPaymentSureActivity.class)
                        .putExtra("param", param)
                        .putExtra("clinic", clinicBean)
                        .putExtra("enquiry", enquiryBean)
                        .putExtra("patient", patientBean), 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier selections stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data == null) {
                        return;
                    }
                    // The returned date string is stored and shown exactly as the date screen sent
                    // it.
                    date = data.getStringExtra("date");
                    param.accept_enquiry_time = date;
                    tvIMData.setText(date);
                    break;
                case 2:
                    // A null patient clears patientBean but leaves the old name on screen, so
                    // submit will ask for a patient again.
                    patientBean = (PatientBean) data.getSerializableExtra("data");
                    if (patientBean != null) {
                        tvPatientName.setText(patientBean.real_name);
                    }
                    break;
                case 3:
                    if (data == null) {
                        return;
                    }
                    List<LocalMedia> pickedMedia = PictureSelector.obtainMultipleResult(data);
                    // An empty pick adds nothing and sends no uploads.
                    if (pickedMedia == null || pickedMedia.size() == 0) {
                        return;
                    }
                    //上传图片，获取图片url，然后添加
                    List<ImageBean> paths = new ArrayList<>();
                    // Each pick keeps its own tally. Every callback, success or failure, bumps
                    // it, and the batch is added to the adapter once the tally reaches the number
                    // of picked files. Failed uploads are left out. Example: 3 files picked and 1
                    // fails, so after the third callback 2 images are added.
                    final int[] countUpload = {0};
                    for (int i = 0; i < pickedMedia.size(); i++) {
                        LocalMedia media = pickedMedia.get(i);
                        ImageBean imageBean = new ImageBean();
                        // Records the pick index. The callbacks can finish in any order, so paths
                        // is sorted with ImageBean's own ordering before it is added.
                        imageBean.pos = i;
                        // Uploads the compressed copy, not the original file. Request types start
                        // at 100 and differ per file, and their results go to this listener, not
                        // to the activity's own onSuccess.
                        dao.uploadFile(i + 100, media.getCompressPath(), new RequestManagerImpl() {
                            @Override
                            public void onSuccess(String response, int requestType) {
                                countUpload[0]++;
                                ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                                if (imageResult == null || imageResult.data == null) {
                                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                                } else {
                                    imageBean.imageUrl = imageResult.data.fullUrl;
                                    imageBean.url = imageResult.data.url;
                                    paths.add(imageBean);
                                }
                                if (countUpload[0] == pickedMedia.size()) {
                                    LogOut.d("添加图片", "countUpload:" + countUpload[0]);
                                    Collections.sort(paths);
                                    imageAddAdapter.addImageDatas(paths);
                                }
                            }

                            @Override
                            public void onFail(NetBaseStatus netBaseStatus, int requestType) {
                                countUpload[0]++;
                                if (countUpload[0] == pickedMedia.size()) {
                                    Collections.sort(paths);
                                    imageAddAdapter.addImageDatas(paths);
                                }
                            }
                        });
                    }
                    break;
                case 4:
                    // Passes the payment screen's OK on to whoever opened this screen, then
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String response, int requestType) {
        // Handles only request type 1. A single upload result becomes one ImageBean that is added
        // straight to the adapter. Any other type is ignored.
        switch (requestType) {
            case 1:
                ImageResult result = GsonUtils.fromJson(response, ImageResult.class);
                if (result == null || result.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                    return;
                }
                ImageBean bean = new ImageBean();
                bean.imageUrl = result.data.fullUrl;
                bean.url = result.data.url;
                imageAddAdapter.addImageData(bean);
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Every failure that reaches the activity shows the status message as a centred toast,
        // whatever its request type.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }
}
