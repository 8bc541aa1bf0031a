/*
 * Shows one past case record that the launching Intent passes under the "data" extra. initView
 * reads the record, sets up a two-column image grid, and calls initCaseData, which copies the
 * hospital, doctor and plan fields into the text views and the plan's image URLs into the grid.
 * Tapping an image opens the picker, and its result comes back through onActivityResult under case
 * 3. There each chosen file is uploaded, and the grid is extended only after every upload has
 * reported back. The activity is also a request callback itself: it handles type 1 responses and
 * shows a toast with the message of any failure.
 */
package com.draverex.client.ui.patient;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.draverex.client.R;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.HistoryCase;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.ImageResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.ImagePickerUtil;
import com.draverex.client.util.LogOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaseHistoryDetailActivity extends BaseActivity implements RequestManagerImpl {
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvAgain)
    TextView tvAgain;
    @BindView(R.id.tvClinic)
    TextView tvClinic;
    @BindView(R.id.tvDoctor)
    TextView tvDoctor;
    @BindView(R.id.tvZhusu)
    TextView tvZhusu;
    @BindView(R.id.tvXianbingshi)
    TextView tvXianbingshi;
    @BindView(R.id.tvJiwangshi)
    TextView tvJiwangshi;
    @BindView(R.id.tvJiancha)
    TextView tvJiancha;
    @BindView(R.id.tvZhenliaojieguo)
    TextView tvZhenliaojieguo;
    @BindView(R.id.tvZhiliaofangan)
    TextView tvZhiliaofangan;
    @BindView(R.id.tvZhiliao)
    TextView tvZhiliao;
    @BindView(R.id.tvYizhu)
    TextView tvYizhu;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView with false as its second argument. Both initCaseData and the upload
     * callbacks add images to it.
     */
    private ImageAddAdapter adapter;
    /**
     * Case record taken from the Intent. If the extra is absent this is null and nothing is filled
     * in.
     */
    private HistoryCase data;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.case_activity_history_detail, null);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void initView() {
        // getSerializableExtra returns null when no "data" extra was put. When the extra is
        // present, the cast assumes it is a HistoryCase.
        data = (HistoryCase) getIntent().getSerializableExtra("data");
        adapter = new ImageAddAdapter(activity, false, new ImageAddAdapter.OnAddImageListener() {
            @Override
            public void clickImage(int pos, int type, String url) {
                // The 3 passed here is the same value that onActivityResult handles in its case 3.
                // The adapter supplies the selection limit.
                ImagePickerUtil.showPop(activity, adapter.getMaxCountAllow(), 3);
            }
        });
        // Two images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
        initCaseData();
    }


    /**
     * Only hospital_info is read outside the plan_info check. A record without plan_info therefore
     * still shows clinic and doctor, but its date, text sections and images stay untouched.
     */
    private void initCaseData() {
        if (data == null) {
            return;
        }
        tvClinic.setText(data.hospital_info.title);
        tvDoctor.setText(data.doctor_name);

        if(data.plan_info != null){
            tvDate.setText(data.plan_info.create_time);
            tvZhusu.setText(data.plan_info.chief_complaint);
            tvXianbingshi.setText(data.plan_info.hpi);
            tvJiwangshi.setText(data.plan_info.past_history);
            tvJiancha.setText(data.plan_info.inspect);
            tvZhenliaojieguo.setText(data.plan_info.diagnosis);
            tvZhiliaofangan.setText(data.plan_info.treatment_plan);
            tvZhiliao.setText(data.plan_info.treatment);
            tvYizhu.setText(data.plan_info.doctor_advice);
            // Each URL becomes its own ImageBean and is appended one at a time, in list order.
            if(data.plan_info.img_list != null && data.plan_info.img_list.size() > 0){
                for (String url : data.plan_info.img_list) {
                    adapter.addImageData(new ImageBean(url));
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3://选择多张图片
                    if (data == null) {
                        return;
                    }
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    List<ImageBean> paths = new ArrayList<>();
                    // A one-element array lets the anonymous callbacks increment a shared counter,
                    // because locals captured by them must be effectively final.
                    final int[] countUpload = {0};
                    for (int i = 0; i < result.size(); i++) {
                        LocalMedia media = result.get(i);
                        ImageBean imageBean = new ImageBean();
                        imageBean.pos = i;
                        // Each upload gets its own callback and type 100 + i (100, 101 and 102 for
                        // three picks). The compressed file path is the one that gets sent.
                        dao.uploadFile(100 + i, media.getCompressPath(), new RequestManagerImpl() {
                            @Override
                            public void onSuccess(String response, int type) {
                                // The counter is incremented before parsing, so a response without
                                // data still counts toward finishing the batch.
                                countUpload[0]++;
                                ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                                if (imageResult != null && imageResult.data != null) {
                                    imageBean.imageUrl = imageResult.data.fullUrl;
                                    imageBean.url = imageResult.data.url;
                                    paths.add(imageBean);
                                } else {
                                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                                }
                                // The grid is updated once, when the last callback of the batch
                                // arrives, whatever order the uploads finished in. Sorting first
                                // applies ImageBean's own ordering, and each bean carries pos
                                // equal to its index in the picker result. Example: with three
                                // picks where the second fails, countUpload reaches 3 and paths
                                // holds only the beans with pos 0 and 2.
                                if (countUpload[0] == result.size()) {
                                    LogOut.d("添加图片", "countUpload:" + countUpload[0]);
                                    Collections.sort(paths);
                                    adapter.addImageDatas(paths);
                                }
                            }

                            @Override
                            public void onFail(NetBaseStatus netBaseStatus, int type) {
                                // Failures count too, so one failed upload cannot stop the batch
                                // from being shown. The failed image is simply left out of paths.
                                countUpload[0]++;
                                if (countUpload[0] == result.size()) {
                                    Collections.sort(paths);
                                    adapter.addImageDatas(paths);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }


    @Override
    public void onSuccess(String response, int type) {
        // Only type 1 responses are handled and all others are ignored. A successful parse adds a
        // bean with only imageUrl set, whereas the batch path also fills url.
        if (type == 1) {
            ImageResult result = GsonUtils.fromJson(response, ImageResult.class);
            if (result == null || result.data == null) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                return;
            }
            ImageBean imageBean = new ImageBean();
            imageBean.imageUrl = result.data.fullUrl;
            adapter.addImageData(imageBean);
        }
    }


    @Override
    public void onFail(NetBaseStatus netBaseStatus, int type) {
        // Shows the returned status message for any failed request that used this activity as its
        // callback.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
    }


}
