/*
 * Builds the order form for asking a doctor, either a timed booking (no enquiry passed in) or an
 * enquiry of a given type, and hands the filled order to the payment screen. initView reads the
 * doctor, enquiry, type and date from the Intent, fills the doctor card and symptom tags, and sets
 * up the image grid. The user then picks a patient, a time and images through child screens whose
 * results return in onActivityResult under request codes 1 to 4. Each of those steps, and the
 * submit click, writes into the shared param object, which the submit click validates and sends
 * on.
 */
package com.draverex.client.ui.order;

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
import com.draverex.client.adapter.DentalDescAdapter;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AskOrderParam;
import com.draverex.client.bean.DentalDesc;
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

/**
 * Also serves as the request listener for network calls routed to the activity itself. Image
 * uploads from the picker use their own listeners instead.
 */
public class DoctorInquiryDescActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgCollect)
    ImageView imgCollect;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layIM)
    LinearLayout layIM;
    @BindView(R.id.tvIMDesc)
    TextView tvIMDesc;
    @BindView(R.id.tvIMData)
    TextView tvIMData;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.edAskDesc)
    EditText edAskDesc;
    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.recyclerViewImage)
    RecyclerView recyclerViewImage;
    /**
     * Shows the doctor's skilled tags as a three-column grid; its selected items become the chosen
     * symptoms on submit.
     */
    private DentalDescAdapter dentalDescAdapter;
    /**
     * Stamps order_time in local time as year-month-day then 24-hour hours, minutes and seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean hasScroll2Bottom;
    private DoctorBean doctorBean;
    /**
     * 1 means a slot was chosen before this screen opened; the booking fields are filled in
     * initView.
     */
    private int type;
    private String date;
    /**
     * True when type is 1 and a date came in; tapping the time row then only shows a toast instead
     * of reopening the calendar.
     */
    private boolean hasDefaultDate;
    /**
     * Filled bit by bit by initView, onActivityResult and the submit click, then passed whole to
     * the payment screen.
     */
    private AskOrderParam param;
    private ImageAddAdapter imageAddAdapter;
    /**
     * Stays null until the patient list returns a result, and submit is blocked while it is null.
     */
    private PatientBean patientBean;
    /**
     * A null value selects the booking flow; otherwise enquiry_type picks the time label and
     * whether a time is required.
     */
    private EnquiryBean enquiryBean;

    @Override
    protected View setContentLayoutView() {

        return getLayoutInflater().inflate(R.layout.ask_activity_inquiry_desc, null);
    }

    @Override
    protected void setActionBarDetail() {
        // Hides the base class bar because this layout has its own back button and title.
        layActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        param = new AskOrderParam();
        doctorBean = (DoctorBean) getIntent().getSerializableExtra("doctor");
        enquiryBean = (EnquiryBean) getIntent().getSerializableExtra("enquiry");
        type = getIntent().getIntExtra("type", 0);
        date = getIntent().getStringExtra("date");//点击日历选择的时间
        // For a preset slot the row reads date, space, start and end joined by a dash, e.g.
        // "09:00" and "09:30" give "<date> 09:00-09:30". The same three values are also stored as
        // JSON in reserve_poll_info.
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
        } else
            tvIMDesc.setText(type == 1 ? "问诊时间" : (type == 2 ? "语音时间" : "视频时间"));//问诊类型
        // The adapter must exist before initDoctorInfo runs, because that method adds the tag
        // items to it.
        dentalDescAdapter = new DentalDescAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(dentalDescAdapter);
        imageAddAdapter = new ImageAddAdapter(activity, true, new ImageAddAdapter.OnAddImageListener() {
            @Override
            public void clickImage(int position, int type, String url) {
                // Passes the adapter's remaining allowance as the max count and 3, the request
                // code that onActivityResult's image branch handles.
                ImagePickerUtil.showPop(activity, imageAddAdapter.getMaxCountAllow(), 3);
            }
        });
        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImage.setAdapter(imageAddAdapter);
        initDoctorInfo();
        // Runs after the type branch, so when an enquiry is present its type label replaces the
        // one set above.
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
                // Counts characters as typed, e.g. 12 characters show "12/100字"; a null or empty
                // text shows 0.
                if (TextUtils.isEmpty(s))
                    tvNum.setText("0/100字");
                else
                    tvNum.setText(s.length() + "/100字");
            }
        });

    }

    private void initEnquiryInfo() {
        // Without an enquiry the time row stays as set by the type branch.
        if (enquiryBean == null)
            return;
        // Type "1" hides the time row, and submit does not ask for a time for that type either.
        layIM.setVisibility(("1".equals(enquiryBean.enquiry_type)) ? View.GONE : View.VISIBLE);
        tvIMDesc.setText("1".equals(enquiryBean.enquiry_type) ? "问诊时间" : ("2".equals(enquiryBean.enquiry_type) ? "语音时间" : "视频时间"));//问诊类型
    }

    private void initDoctorInfo() {
        if (doctorBean == null)
            return;
        Glide.with(activity)
                .asBitmap()
                .centerCrop()
                .load(doctorBean.avatar_url)
                .into(imgHeader);
        tvName.setText(doctorBean.real_name);
        tvTag.setText(doctorBean.dt_title);
        tvJob.setText(doctorBean.dp_title + " " + doctorBean.hospital_title);
        // Tags and ids are paired by position, e.g. tags "a,b" with ids "1,2" give items ("1","a")
        // and ("2","b").
        if (!TextUtils.isEmpty(doctorBean.d_skilled_tags) && !TextUtils.isEmpty(doctorBean.d_skilled_ids)) {
            String tags[] = doctorBean.d_skilled_tags.split(",");
            String ids[] = doctorBean.d_skilled_ids.split(",");
            for (int i = 0; i < tags.length; i++) {
                dentalDescAdapter.addData(new DentalDesc(ids[i], tags[i]));
            }
        }
    }

    @OnClick({R.id.tvIMData, R.id.tvOK, R.id.tvPatientName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPatientName:
                startActivityForResult(new Intent(activity, PatientListActivity.class).putExtra("isSelect", true), 2);
                break;
            case R.id.tvIMData://预约挂号时间
                // A preset slot cannot be changed here. Otherwise the calendar for this doctor
                // opens and reports back under request code 1.
                if (hasDefaultDate) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("已选择预约时间");
                } else {
                    if (doctorBean == null) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("医生信息错误，请重试");
                        return;
                    }
                    startActivityForResult(new Intent(activity, DoctorSelectDateActivity.class)
                            .putExtra("id", doctorBean.id), 1);//日历选择器
                }
                break;
            case R.id.tvOK://提交订单信息
                // Checks run in a fixed order: doctor, patient, time, symptoms, description. The
                // first failure shows a toast and stops the submit.
                if (doctorBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("医生信息错误，请重试");
                    return;
                }
                if (patientBean == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择患者");
                    return;
                }
                // A booking needs reserve_year_day, set from a preset date or from the calendar.
                // An enquiry of any type but "1" needs accept_enquiry_time instead.
                if (enquiryBean == null) {
                    if (TextUtils.isEmpty(param.reserve_year_day)) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择预约挂号时间");
                        return;
                    }
                } else {
                    if (!"1".equals(enquiryBean.enquiry_type) && TextUtils.isEmpty(param.accept_enquiry_time)) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择就诊时间");
                        return;
                    }
                }
                List<DentalDesc> data = dentalDescAdapter.getSelected();
                if (data == null || data.size() == 0) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择你的症状类型");
                    return;
                }
                // Joins the selected tag names, each followed by a comma, e.g. "A" and "B" give
                // "A,B,".
                String member_choose_skilled = "";
                for (DentalDesc dentalDesc : data) {
                    member_choose_skilled += dentalDesc.name + ",";
                }
                String member_note = edAskDesc.getText().toString();
                if (TextUtils.isEmpty(member_note)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请详细描述你的病情");
                    return;
                }
                String images = imageAddAdapter.getImages();
                param.doctor_id = doctorBean.id;
                param.member_patient_id = patientBean.id;
                param.member_note = member_note;
                param.member_choose_skilled = member_choose_skilled;
                param.member_upload_img = images;
                // Booking orders leave the enquiry fields unset, so they are sent only for enquiry
                // orders.
                if (enquiryBean != null) {
                    param.enquiry_type_id = enquiryBean.id;
                    param.enquiry_type = enquiryBean.enquiry_type;
                }
                param.enquiry_target = "1";
                // Stamped at submit time, not when the screen opened.
                param.order_time = dateFormat.format(new Date());
                //跳转医生支付页面
                startActivityForResult(new Intent(activity, DoctorPaymentSureActivity.class)
                        .putExtra("param", param)
                        .putExtra("doctor", doctorBean)
                        .putExtra("enquiry", enquiryBean)
                        .putExtra("patient", patientBean), 4);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so param and the shown fields keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://选择的时间
                    if (data == null)
                        return;
                    // The "date" extra is what the row shows in both flows. Booking orders store
                    // the year_day and slot fields, while enquiry orders store this display value
                    // as accept_enquiry_time.
                    String time = data.getStringExtra("date");
                    String year_day = data.getStringExtra("year_day");
                    String startTime = data.getStringExtra("startTime");
                    String endTime = data.getStringExtra("endTime");
                    String poolId = data.getStringExtra("poolId");
                    if (enquiryBean == null) {
                        param.reserve_year_day = year_day;
                        param.reserve_poll_id = poolId;
                        Map<String, String> map = new ArrayMap<>();
                        map.put("startTime", startTime);
                        map.put("endTime", endTime);
                        map.put("poolId", poolId);
                        param.reserve_poll_info = GsonUtils.toJson(map);
                    } else
                        param.accept_enquiry_time = time;
                    tvIMData.setText(time);
                    break;
                case 2://选择就诊人
                    if (data == null)
                        return;
                    // Replaces any earlier patient; if the extra is missing, patientBean becomes
                    // null and the old name stays on screen.
                    patientBean = (PatientBean) data.getSerializableExtra("data");
                    if (patientBean != null)
                        tvPatientName.setText(patientBean.real_name);
                    break;
                case 3:
                    if (data == null)
                        return;
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result == null || result.size() == 0)
                        return;
                    // A one-element array so the anonymous listeners can share and increment one
                    // counter. Each upload bumps it once, whether the server answers with data,
                    // without data, or fails.
                    final int[] countUpload = {0};
                    List<ImageBean> paths = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        LocalMedia localMedia = result.get(i);
                        ImageBean imageBean = new ImageBean();
                        // Keeps the image's index in the selection on its bean, since uploads may
                        // finish in any order.
                        imageBean.pos = i;
                        //图片上传
                        dao.uploadFile(100 + i, localMedia.getCompressPath(), new RequestManagerImpl() {
                            @Override
                            public void onSuccess(String response, int requestType) {
                                countUpload[0]++;
                                ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                                if (imageResult == null || imageResult.data == null) {//上传失败
                                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                                    // The last reply, whatever its kind, adds the whole batch. For
                                    // example, with three images where the second fails, the
                                    // counter reaches 3 and the two good images are sorted and
                                    // added together.
                                    if (countUpload[0] == result.size()) {
                                        // Collections.sort uses ImageBean's own ordering, which
                                        // the language requires ImageBean to supply as Comparable.
                                        Collections.sort(paths);
                                        imageAddAdapter.addImageDatas(paths);
                                    }
                                } else {
                                    imageBean.imageUrl = imageResult.data.fullUrl;
                                    imageBean.url = imageResult.data.url;
                                    // Beans are only collected here; the adapter gets nothing
                                    // until all replies are counted.
                                    paths.add(imageBean);
                                    if (countUpload[0] == result.size()) {
                                        LogOut.d("添加图片", "countUpload:" + countUpload[0]);
                                        Collections.sort(paths);
                                        imageAddAdapter.addImageDatas(paths);
                                    }
                                }
                            }

                            @Override
                            public void onFail(NetBaseStatus status, int requestType) {
                                countUpload[0]++;
                                // A failed upload adds nothing itself but still counts, so the
                                // batch is still added when it is the last reply.
                                if (countUpload[0] == result.size()) {
                                    Collections.sort(paths);
                                    imageAddAdapter.addImageDatas(paths);
                                }
                            }
                        });
                    }
                    break;
                case 4:
                    // Passes the payment success back to whoever opened this form and closes it.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String response, int requestType) {
        // Only request type 1 is handled; it adds one image straight to the adapter.
        switch (requestType) {
            case 1://图片上传
                ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                if (imageResult == null || imageResult.data == null) {//上传失败
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                } else {
                    ImageBean imageBean = new ImageBean();
                    imageBean.imageUrl = imageResult.data.fullUrl;
                    imageBean.url = imageResult.data.url;
                    imageAddAdapter.addImageData(imageBean);
                }
                break;
        }
    }

    @Override
    public void onFail(NetBaseStatus status, int requestType) {
        // Any request reported to the activity as failed shows the status message as a centred
        // toast.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(status.message);
    }
}
