/*
 * Collects feedback text and optional images and submits them. Images are picked through
 * ImagePickerUtil and come back to onActivityResult under code 3. Each is uploaded in its own
 * request, and the successful uploads are added to the ImageAddAdapter grid as one batch once
 * every upload has answered. Submitting reads the adapter's images and sends them with the text
 * under code 2, whose success thanks the user and closes the screen.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.draverex.client.R;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.ImageBean;
import com.draverex.client.bean.ImageResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.ImagePickerUtil;
import com.draverex.client.util.LogOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.edFeedback)
    EditText edFeedback;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvOK)
    TextView tvOK;
    private ImageAddAdapter addAdapter;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_feedback, null);
    }

    @Override
    protected void initView() {
        // The counter shows the current length over 100; it does not limit what can be typed.
        edFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    tvNum.setText("0/100字");
                } else {
                    tvNum.setText(s.length() + "/100字");
                }
            }
        });

        // Tapping the add cell opens the picker limited to the adapter's getMaxCountAllow, with
        // results returned under code 3.
        addAdapter = new ImageAddAdapter(activity, true, new ImageAddAdapter.OnAddImageListener() {
            @Override
            public void clickImage(int pos, int requestCode, String imageUrl) {
                ImagePickerUtil.showPop(activity, addAdapter.getMaxCountAllow(), 3);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(addAdapter);
    }

    @Override
    protected void setActionBarDetail() {

    }

    @OnClick(R.id.tvOK)
    public void onViewClicked() {
        // Text is the only required field; images are sent as whatever string the adapter builds,
        // including when none were added.
        String content = edFeedback.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入要反馈的内容");
            return;
        }
        String images = addAdapter.getImages();
        dao.feedback(2, content, images, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    if (data == null) {
                        return;
                    }
                    // Nothing is uploaded when the picker returns no data or an empty selection.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result == null || result.size() == 0) {
                        return;
                    }

                    final List<ImageBean> pathsTemp = new ArrayList<>();
                    // countUpload counts replies for this batch, successes and failures
                    // alike. The batch is added to the grid only when the count equals the number
                    // of images picked.
                    final int[] countUpload = {0};

                    // Each image gets its own request code, 100 plus its index, and records its
                    // pick index in pos, because replies can arrive in any order.
                    for (int i = 0; i < result.size(); i++) {
                        LocalMedia media = result.get(i);
                        final ImageBean imageBean = new ImageBean();
                        imageBean.pos = i;

                        // The compressed file path is uploaded, not the original file.
                        dao.uploadFile(100 + i, media.getCompressPath(), new RequestManagerImpl() {
                            @Override
                            public void onSuccess(String response, int requestCode) {
                                countUpload[0]++;

                                ImageResult imageResult = GsonUtils.fromJson(response, ImageResult.class);
                                // An unreadable reply still counts toward the total but adds no
                                // image, e.g. with 3 picked and one bad reply the grid gains 2.
                                if (imageResult == null || imageResult.data == null) {
                                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                                } else {
                                    imageBean.imageUrl = imageResult.data.fullUrl;
                                    imageBean.url = imageResult.data.url;
                                    pathsTemp.add(imageBean);
                                }

                                if (countUpload[0] == result.size()) {
                                    LogOut.d("添加图片", "countUpload:" + countUpload[0]);
                                    // pathsTemp is sorted with ImageBean's natural ordering before
                                    // the batch is handed to the adapter.
                                    Collections.sort(pathsTemp);
                                    addAdapter.addImageDatas(pathsTemp);
                                }
                            }


                            @Override
                            public void onFail(NetBaseStatus baseStatus, int requestCode) {
                                // A failure also counts, so the batch is still added when some
                                // uploads fail; if all fail, an empty list is passed.
                                countUpload[0]++;
                                if (countUpload[0] == result.size()) {
                                    Collections.sort(pathsTemp);
                                    addAdapter.addImageDatas(pathsTemp);
                                }
                            }
                        });
                    }

                    break;

            }
        }

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            // Code 1 adds one uploaded image from a reply that comes in through this activity's
            // own callback; the batch uploads above use their own callbacks instead.
            case 1:
                ImageResult imageResult = GsonUtils.fromJson(result, ImageResult.class);
                if (imageResult == null || imageResult.data == null) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("图片上传失败，请重试");
                    return;
                }
                ImageBean bean = new ImageBean();
                bean.imageUrl = imageResult.data.fullUrl;
                bean.url = imageResult.data.url;
                addAdapter.addImageData(bean);
                break;
            case 2:
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("感谢反馈");
                finish();
                break;
        }

    }

    @Override
    public void onFail(NetBaseStatus baseStatus, int requestCode) {
        // Every failed request, including the submission, shows the server's message.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(baseStatus.message);
    }
}
