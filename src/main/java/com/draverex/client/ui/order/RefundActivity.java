/*
 * Shows a refund request form for an order passed in the launching intent. It fills the doctor,
 * product, order number, amount and patient views, then fetches a list of refund reasons that
 * becomes a bottom-sheet picker. The user picks a reason, types a description and can attach
 * images; each picked image is uploaded separately and the results are added to the grid together
 * once the batch has finished. Submitting needs both a reason and a description, and a successful
 * request returns RESULT_OK and closes. Replies to requests sent with this activity as listener
 * come to onSuccess or onFail, keyed by the integer request type passed to the data object.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.draverex.client.R;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.AskBean;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.ImageResult;
import com.draverex.client.bean.JobBean;
import com.draverex.client.bean.RefundReasonListResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.ui.patient.PatientListActivity;
import com.draverex.client.util.ImagePickerUtil;
import com.draverex.client.util.LogOut;
import com.draverex.client.util.PopWindowUtil;
import com.draverex.client.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefundActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.imgHeader)
    RoundedImageView imgHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvJob)
    TextView tvJob;

    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvPayment)
    TextView tvPayment;

    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvPatientGender)
    TextView tvPatientGender;
    @BindView(R.id.tvReasonSimple)
    TextView tvReasonSimple;
    @BindView(R.id.edAskDesc)
    EditText edAskDesc;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.recyclerViewImage)
    RecyclerView recyclerViewImage;

    @BindView(R.id.tvOK)
    TextView tvOK;

    /**
     * Holds the uploaded images. getImages gives the value sent with the refund request, and
     * getMaxCountAllow bounds how many the picker may offer next.
     */
    private ImageAddAdapter imageAddAdapter;
    /**
     * Null when the intent carries no "data" extra; the header and patient views then keep their
     * layout defaults.
     */
    private AskBean order;
    /**
     * Stays null until a reason list is parsed. The reason tap reads null as "not loaded" and asks
     * for the list again.
     */
    private BottomSheetDialog dialog;
    /**
     * Cleared and refilled on every reason-list reply, so repeated replies do not pile up entries.
     */
    private List<JobBean> dataRefundReason = new ArrayList<>();
    /**
     * Holds the chosen reason's id, not its label. The submit step refuses to send while it is
     * null or empty.
     */
    private String reason;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.ask_activity_refund_apply, null);
    }

    @Override
    protected void initView() {
        // Read once at setup. A missing or differently typed extra yields null here or a cast
        // failure.
        order = (AskBean) getIntent().getSerializableExtra("data");
        //初始化图片列表
        imageAddAdapter = new ImageAddAdapter(activity, true, new ImageAddAdapter.OnAddImageListener() {
            @Override
            public void clickImage(int position, int type, String imageUrl) {
                // Any tap on the grid opens the image picker with the remaining allowance. It uses
                // request code 3, which onActivityResult matches; the tapped position, type and
                // URL are not used.
                ImagePickerUtil.showPop(activity, imageAddAdapter.getMaxCountAllow(), 3);
            }
        });
        // Images are laid out in a four-column grid.
        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewImage.setAdapter(imageAddAdapter);
        edAskDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the counter showing the current length over 100, starting at 0 when the
                // field is cleared.
                if (TextUtils.isEmpty(editable)) {
                    tvNum.setText("0/100字");
                } else {
                    tvNum.setText(editable.length() + "/100字");
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //退款原因
        dao.refundReason(3, this);

        // Doctor info and patient info are null-checked separately, so an order missing either one
        // still shows its product, number and amount.
        if (order != null) {
            if (order.getDoctorInfo() != null) {
                Glide.with(activity).asBitmap().centerCrop().load(order.getDoctorInfo().avatar_url).into(imgHeader);

                tvName.setText(order.getDoctorInfo().real_name);
                tvTag.setText(order.getDoctorInfo().dt_title);
                // Joins the department title and hospital with one space, for example "A" and "B"
                // becomes "A B".
                tvJob.setText(order.getDoctorInfo().dp_title + " " + order.getDoctorInfo().hospital_title);
            }
            tvProductName.setText(order.enquiry_type_text);
            tvOrderNo.setText(order.order_no);

            tvPayment.setText(order.pay_amount);

            if (order.member_patient_info != null) {
                tvPatientName.setText(order.member_patient_info.real_name);
                tvPatientGender.setText(order.member_patient_info.sex_label);
            }
        }
    }

    @Override
    protected void setActionBarDetail() {
        // Hides the base activity's action bar; this layout supplies its own back image and title.
        layActionBar.setVisibility(View.GONE);
    }

    /**
     * One handler serves three views and branches on the clicked view's id.
     */
    @OnClick({R.id.tvPatientName, R.id.tvOK, R.id.tvReasonSimple})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPatientName: {
                // Opens the patient list in selection mode with request code 2.
                startActivityForResult(new Intent(activity, PatientListActivity.class).putExtra("isSelect", true), 2);
                break;
            }
            case R.id.tvOK: {
                // The reason is checked before the description, so when both are missing only the
                // reason prompt shows.
                String askDesc = edAskDesc.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请选择退款原因");
                    return;
                }
                if (TextUtils.isEmpty(askDesc)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入退款原因");
                    return;
                }
                String imgs = imageAddAdapter.getImages();

                // Request type 2 routes the reply to the success branch that closes the screen.
                // The description and images go with the chosen reason id.
                dao.applyAskOrderRefund(2, order.id, reason, askDesc, imgs, this);
                break;
            }
            case R.id.tvReasonSimple: {
                // A null dialog means the reason list never arrived or could not be parsed. This
                // tap shows a retry message and requests the list again, so a later tap can open
                // the picker.
                if (dialog == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("退款原因获取失败， 请点击重试");
                    dao.refundReason(3, this);
                    return;
                }
                dialog.show();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 3, the image picker, is handled here.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (data == null) {
                return;
            }

            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result == null || result.size() == 0) {
                return;
            }
            List<ImageBean> images = new ArrayList<>();

            // Counts the finished uploads of this batch alone. Each callback below increments it
            // once, and the batch goes to the adapter only when the count reaches the number
            // picked, so a failed upload still lets the batch complete.
            final int[] countUpload = {0};
            for (int i = 0; i < result.size(); i++) {
                LocalMedia localMedia = result.get(i);

                // pos records each image's pick index. Uploads can finish in any order, so the
                // batch is sorted with the bean's own ordering before it reaches the adapter.
                final ImageBean imageBean = new ImageBean();
                imageBean.pos = i;

                // The type i + 100 keeps these uploads apart from request types 1 to 3. Each
                // upload uses its own callback holding its own bean. For example, with three picks
                // where the second fails, the third callback raises the count to 3 and the adapter
                // receives two images.
                dao.uploadFile(i + 100, localMedia.getCompressPath(), new RequestManagerImpl() {
                    @Override
                    public void onSuccess(String response, int type) {
                        // Counted before parsing, so an unreadable reply still moves the batch
                        // toward completion.
                        countUpload[0]++;

                        ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                        if (imageResult == null || imageResult.data == null) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                            // the last finished upload still hands over the collected images
                            if (countUpload[0] == result.size()) {
                                Collections.sort(images);
                                imageAddAdapter.addImageDatas(images);
                            }
                            return;
                        }
                        // Both URLs the server returned are kept on the bean, which is added to
                        // the batch only after they are set.
                        imageBean.imageUrl = imageResult.data.fullUrl;
                        imageBean.url = imageResult.data.url;

                        images.add(imageBean);

                        if (countUpload[0] == result.size()) {
                            LogOut.d("添加图片", "countUpload:" + countUpload[0]);
                            Collections.sort(images);
                            imageAddAdapter.addImageDatas(images);
                        }
                    }

                    @Override
                    public void onFail(NetBaseStatus netBaseStatus, int type) {
                        // A failed upload adds no image but still counts, so the batch can finish.
                        countUpload[0]++;
                        if (countUpload[0] == result.size()) {
                            Collections.sort(images);
                            imageAddAdapter.addImageDatas(images);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestType) {
        // Request types: 1 is a single image upload, 2 is the refund submission and 3 is the
        // reason list.
        switch (requestType) {
            case 1: {
                // Unlike the batch path, a single upload goes to the adapter at once.
                ImageResult imageResult = GsonUtils.fromJson(result, ImageResult.class);
                if (imageResult == null || imageResult.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                    return;
                }
                ImageBean imageBean = new ImageBean();
                imageBean.imageUrl = imageResult.data.fullUrl;
                imageBean.url = imageResult.data.url;
                imageAddAdapter.addImageData(imageBean);
                break;
            }
            case 2: {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("申请退款成功，请等待审核");
                // RESULT_OK tells the calling screen that a refund was requested before this one
                // closes.
                setResult(RESULT_OK);
                finish();
                break;
            }
            case 3: {
                RefundReasonListResult refundResult = GsonUtils.fromJson(result, RefundReasonListResult.class);
                // An unreadable or empty list leaves the dialog as it was, so the reason tap can
                // retry when none has been built.
                if (refundResult == null || refundResult.data == null) {
                    return;
                }
                dataRefundReason.clear();
                for (RefundReasonListResult.Data data : refundResult.data) {
                    dataRefundReason.add(new JobBean(data.id, data.title));
                }

                // Builds a new picker each time a list arrives, replacing any earlier dialog.
                dialog = PopWindowUtil.showItemSelectDialog(activity, "退款原因", dataRefundReason, new PopWindowUtil.SelectListener<JobBean>() {
                    @Override
                    public void selected(String title, JobBean data) {
                        // The id is kept for submission and the label is shown to the user.
                        reason = data.id;
                        tvReasonSimple.setText(data.label);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onFail(NetBaseStatus netBaseStatus, int requestType) {
        // Any failed request with this activity as listener shows the message from the returned
        // status.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }
}
