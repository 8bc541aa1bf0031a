/*
 * Collects a doctor booking or enquiry into a BookingOrderParam and hands it to
 * DoctorBookingPaymentSureActivity: the patient, the time, the booked items, a written description
 * and uploaded photos. initView reads the doctor, enquiry, type and preset date from the intent
 * and starts loading the bookable items. The time, patient and image pickers report back through
 * onActivityResult, which writes into param and the adapters. The tvOK click checks everything in
 * a fixed order before starting payment. A RESULT_OK from payment closes this screen with
 * RESULT_OK too. Network replies reach onSuccess and onFail, keyed by request type.
 */
package com.draverex.client.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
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
import com.draverex.client.adapter.ClinicAskEventsAdapter;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.BookingOrderParam;
import com.draverex.client.bean.ClinicBookingEventsResult;
import com.draverex.client.bean.DoctorBean;
import com.draverex.client.bean.EnquiryBean;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.ImageResult;
import com.draverex.client.bean.PatientBean;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.patient.PatientListActivity;
import com.draverex.client.ui.workingdate.DoctorSelectDateActivity;
import com.draverex.client.util.ImagePickerUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.view.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DoctorBookingInquiryDescActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewImage)
    RecyclerView recyclerViewImage;
    @BindView(R.id.edAskDesc)
    EditText edAskDesc;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgCollect)
    ImageView imgCollect;
    @BindView(R.id.layIM)
    LinearLayout layIM;
    @BindView(R.id.tvIMDesc)
    TextView tvIMDesc;
    @BindView(R.id.tvIMData)
    TextView tvIMData;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    /**
     * Holds the bookable items loaded by request type 2; its selected ids become appointment_id on
     * confirm.
     */
    private ClinicAskEventsAdapter mAdapter;
    private ImageAddAdapter imageAddAdapter;

    private DoctorBean doctorBean;
    private PatientBean patientBean;
    private EnquiryBean enquiryBean;

    /**
     * Pattern for order_time, stamped from the device's local clock when the user confirms.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Created in initView and filled step by step by the intent preset, the picker results and the
     * confirm click; this same object goes to the payment screen.
     */
    private BookingOrderParam param;
    private String date;
    private int type;
    /**
     * True only when type 1 arrives with a non-empty date; it then blocks picking a different
     * time.
     */
    private boolean hasDefaultDate;
    private boolean hasScroll2Bottom;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_inquiry_desc, null);
    }

    @Override
    protected void initView() {
        param = new BookingOrderParam();
        doctorBean = (DoctorBean) getIntent().getSerializableExtra("doctor");
        enquiryBean = (EnquiryBean) getIntent().getSerializableExtra("enquiry");
        type = getIntent().getIntExtra("type", 0);
        date = getIntent().getStringExtra("date");
        // Type 1 means the caller already picked a slot. Its day and pool id are copied into
        // param, and reserve_poll_info becomes a JSON object holding the startTime, endTime and
        // poolId strings.
        if (type == 1) {
            hasDefaultDate = !TextUtils.isEmpty(date);
            tvIMDesc.setText("预约时间");
            param.reserve_year_day = date;
            String startTime = getIntent().getStringExtra("startTime");
            String endTime = getIntent().getStringExtra("endTime");
            String poolId = getIntent().getStringExtra("poolId");
            tvIMData.setText(date + " " + startTime + "-" + endTime);
            param.reserve_poll_id = poolId;
            Map<String, String> map = new ArrayMap<>();
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            map.put("poolId", poolId);
            param.reserve_poll_info = GsonUtils.toJson(map);
        } else {
            tvIMDesc.setText(type == 1 ? "问诊时间" : type == 2 ? "语音时间" : "视频时间");
        }

        mAdapter = new ClinicAskEventsAdapter();
        // Bookable items show three per row; the image grid below shows four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);

        imageAddAdapter = new ImageAddAdapter(activity, true, new ImageAddAdapter.OnAddImageListener() {
            @Override
            public void clickImage(int position, int type, String imgPath) {
                // Opens the picker limited to the number of images still allowed; onActivityResult
                // handles picked images under request code 3, the value passed here.
                ImagePickerUtil.showPop(activity, imageAddAdapter.getMaxCountAllow(), 3);
            }
        });
        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImage.setAdapter(imageAddAdapter);

        // initEnquiryInfo runs after the type branch, so with an enquiry its label replaces the
        // one set above.
        initDoctorInfo();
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
                // Shows the typed length over 100; for example, twelve characters give 12/100字.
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
        // Enquiry type "1" hides the time row, which matches tvOK skipping the time check for that
        // type; other values keep the row and pick one of the other two labels.
        layIM.setVisibility("1".equals(enquiryBean.enquiry_type) ? View.GONE : View.VISIBLE);
        tvIMDesc.setText("1".equals(enquiryBean.enquiry_type) ? "问诊时间" : "2".equals(enquiryBean.enquiry_type) ? "语音时间" : "视频时间");
    }

    private void initDoctorInfo() {
        if (doctorBean == null) return;
        Glide.with(activity).asBitmap().centerCrop().load(doctorBean.avatar_url).into(imgHeader);
        tvName.setText(doctorBean.real_name);
        tvTag.setText(doctorBean.dt_title);
        tvJob.setText(doctorBean.dp_title + " " + doctorBean.hospital_title);
        // Loads the bookable items for the doctor's hospital; the reply returns to onSuccess as
        // request type 2.
        dao.appointmentList(2, doctorBean.hospital_id, this);
    }

    @Override
    protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.tvOK, R.id.tvPatientName, R.id.tvIMData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvIMData:
                // A slot passed in by the caller cannot be changed here.
                if (hasDefaultDate) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("已选择预约时间");
                    return;
                }
                if (doctorBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("医生信息错误，请重试");
                    return;
                }
                // The chosen slot comes back under request code 1.
                startActivityForResult(new Intent(activity, DoctorSelectDateActivity.class).putExtra("id", doctorBean.id), 1);
                break;
            case R.id.tvPatientName:
                // The chosen patient comes back under request code 2.
                startActivityForResult(new Intent(activity, PatientListActivity.class).putExtra("isSelect", true), 2);
                break;
            // Checks run in this order and stop at the first failure with a toast: doctor,
            // patient, time, selected items, description. Without an enquiry, the time check looks
            // at reserve_year_day. With an enquiry of type "1", no time is needed; otherwise
            // accept_enquiry_time must have been set by the date picker.
            case R.id.tvOK:
                if (doctorBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("医生信息错误，请重试");
                    return;
                }
                if (patientBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择患者");
                    return;
                }
                if (enquiryBean == null) {
                    if (TextUtils.isEmpty(param.reserve_year_day)) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择预约挂号时间");
                        return;
                    }
                } else {
                    if (!"1".equals(enquiryBean.enquiry_type))
                        if (TextUtils.isEmpty(param.accept_enquiry_time)) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择就诊时间");
                            return;
                        }
                }
                param.appointment_id = mAdapter.getSelectedIds();
                // A null id string and an empty one both fail this check.
                if (TextUtils.isEmpty(param.appointment_id)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择预约项目");
                    return;
                }
                String desc = edAskDesc.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请详细描述你的病情");
                    return;
                }
                param.appointment_note = desc;
                // Images from an upload batch reach the adapter only after the whole batch has
                // answered, so a batch still in flight adds nothing here.
                String[] imageList = imageAddAdapter.getImageStrList();

                param.doctor_id = doctorBean.id;
                param.member_patient_id = patientBean.id;
                param.member_note = desc;
                param.member_upload_img = imageList;
                // Without an enquiry the enquiry fields on param stay unset; enquiry_target is "1"
                // in every case.
                if (enquiryBean != null) {
                    param.enquiry_type_id = enquiryBean.id;
                    param.enquiry_type = enquiryBean.enquiry_type;
                }
                param.enquiry_target = "1";
                param.order_time = dateFormat.format(new Date());
                // Request code 4 ties the payment result back to onActivityResult.
                startActivityForResult(new Intent(activity, DoctorBookingPaymentSureActivity.class)
                        .putExtra("param", param).putExtra("doctor", doctorBean).putExtra("enquiry", enquiryBean)
                        .putExtra("patient", patientBean), 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves all state unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 4:
                // Passes the payment success up, so the screen that opened this one also gets
                // RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 3:
                if (data == null) return;
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result == null) return;
                if (result.size() == 0) return;
                // 刷新图片获取的列表
                final List<ImageBean> list = new ArrayList<>();
                // Counts finished uploads of this batch, successes and failures alike.
                final int[] countUpload = {0};
                // Each picked file is uploaded on its own with request type 100 plus its index, so
                // replies can arrive in any order.
                for (int i = 0; i < result.size(); i++) {
                    LocalMedia localMedia = result.get(i);
                    final ImageBean imageBean = new ImageBean();
                    // pos records the pick index; Collections.sort below uses ImageBean's natural
                    // ordering.
                    imageBean.pos = i;
                    dao.uploadFile(100 + i, localMedia.getCompressPath(), new RequestManagerImpl() {
                        @Override
                        public void onSuccess(String content, int reqType) {
                            // Counted before parsing, so an unreadable reply still counts toward
                            // the batch total.
                            countUpload[0]++;
                            ImageResult imageResult = GsonUtils.fromJson(content, ImageResult.class);
                            if (imageResult == null || imageResult.data == null) {
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                            } else {
                                imageBean.imageUrl = imageResult.data.fullUrl;
                                imageBean.url = imageResult.data.url;
                                list.add(imageBean);
                            }
                            // The batch goes to the adapter once, when the last reply arrives. For
                            // example, three picks with one failure add two images after the third
                            // reply. If any reply never arrives, none of the batch is shown.
                            if (countUpload[0] == result.size()) {
                                LogOut.d("添加图片", "countUpload:" + countUpload[0]);
                                Collections.sort(list);
                                imageAddAdapter.addImageDatas(list);
                            }
                        }

                        @Override
                        public void onFail(NetBaseStatus error, int reqType) {
                            // A failed upload only counts toward completion; its image is left out
                            // without a toast of its own.
                            countUpload[0]++;
                            if (countUpload[0] == result.size()) {
                                Collections.sort(list);
                                imageAddAdapter.addImageDatas(list);
                            }
                        }
                    });
                }
                break;
            case 2:
                if (data == null) return;
                // A null result replaces patientBean but keeps the old label, so the confirm check
                // will ask for a patient again.
                patientBean = (PatientBean) data.getSerializableExtra("data");
                if (patientBean != null) {
                    tvPatientName.setText(patientBean.real_name);
                }
                break;
            case 1:
                if (data == null) return;
                String date = data.getStringExtra("date");
                String yearDay = data.getStringExtra("year_day");
                String startTime = data.getStringExtra("startTime");
                String endTime = data.getStringExtra("endTime");
                String poolId = data.getStringExtra("poolId");
                // year_day fills the booking day in both cases, while the displayed date string
                // goes to accept_enquiry_time only for an enquiry.
                param.reserve_year_day = yearDay;
                if (enquiryBean == null) {
                    param.reserve_poll_id = poolId;
                    Map<String, String> map = new ArrayMap<>();
                    map.put("startTime", startTime);
                    map.put("endTime", endTime);
                    map.put("poolId", poolId);
                    param.reserve_poll_info = GsonUtils.toJson(map);
                } else {
                    param.accept_enquiry_time = date;
                }
                tvIMData.setText(date);
                break;
        }
    }

    /**
     * Type 2 carries the bookable items and type 1 parses one uploaded image; batch uploads use
     * their own listener with types from 100 up, so their replies do not come here.
     */
    @Override
    public void onSuccess(String content, int reqType) {
        switch (reqType) {
            case 1:
                // 上传图片返回
                ImageResult imageResult = GsonUtils.fromJson(content, ImageResult.class);
                if (imageResult == null || imageResult.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                    return;
                }
                final ImageBean imageBean = new ImageBean();
                imageBean.imageUrl = imageResult.data.fullUrl;
                imageBean.url = imageResult.data.url;
                imageAddAdapter.addImageData(imageBean);
                break;
            case 2:
                ClinicBookingEventsResult result = GsonUtils.fromJson(content, ClinicBookingEventsResult.class);
                // A null parse leaves the item list as it was.
                if (result == null) return;
                mAdapter.setNewData(result.data);
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus error, int reqType) {
        // Any request that uses this activity as its listener shows the server's message as a
        // centered toast when it fails.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(error.message);
    }
}
