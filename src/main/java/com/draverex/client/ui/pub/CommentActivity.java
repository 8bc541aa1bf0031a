/*
 * Shows an order rating screen in two modes. In submit mode it sends a star rating and text; in
 * read-only mode it loads and displays an existing review. startActivity opens submit mode for a
 * result, showComment opens read-only mode with isDetail set, and isAskOrder chooses between the
 * consultation and booking endpoints in both. Replies return in onSuccess by request code: 1 and 2
 * for submitting, 3 and 4 for loading.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.CommentDetailResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

public class CommentActivity extends BaseActivity implements RequestManagerImpl {

    @BindView(R.id.edFeedback)
    EditText edFeedback;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvOK)
    TextView tvOK;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    /**
     * Filled from intent extras in initView; content and stars keep the last values read for
     * submission.
     */
    private boolean isAskOrder, isDetail;
    private String order_id, content, hint;
    private double stars;


    /**
     * Opens submit mode for a result; RESULT_OK comes back only after a successful submission.
     */
    public static void startActivity(Activity activity, String order_id, boolean isAskOrder, int requestCode) {

        activity.startActivityForResult(new Intent(activity, CommentActivity.class)
                .putExtra("order_id", order_id)
                .putExtra("isAskOrder", isAskOrder), requestCode);
    }

    /**
     * Opens read-only mode with plain startActivity, so no result reaches the caller.
     */
    public static void showComment(Context activity, String order_id, boolean isAskOrder) {
        activity.startActivity(new Intent(activity, CommentActivity.class)
                .putExtra("isDetail", true)
                .putExtra("isAskOrder", isAskOrder)
                .putExtra("order_id", order_id));
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_comment_detail, null);
    }

    @Override
    protected void initView() {
        order_id = getIntent().getStringExtra("order_id");
        isAskOrder = getIntent().getBooleanExtra("isAskOrder", false);
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        // The hint wording depends on whether the order is a consultation or a booking; it is
        // shown as a toast when the text is empty on submit.
        hint = isAskOrder ? "请说说您对本次问诊的感受吧~" : "请说说您对本次预约的感受吧~";

        edFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 100, e.g. 37 characters gives
                // "37/100字"; this watcher only displays the count and does not limit input.
                if (TextUtils.isEmpty(s)) {
                    tvNum.setText("0/100字");
                } else {
                    tvNum.setText(s.length() + "/100字");
                }
            }
        });

        tvOK.setVisibility(isDetail ? View.GONE : View.VISIBLE);
        // Read-only mode hides the submit button, makes the rating display-only and blocks
        // editing, then loads the saved review for the order type.
        if (isDetail) {
            ratingBar.setIsIndicator(true);
            edFeedback.setFocusable(false);
            edFeedback.setFocusableInTouchMode(false);
            if (isAskOrder) {
                dao.showCommentAsk(3, order_id, this);
            } else {
                dao.showCommentBooking(4, order_id, this);
            }
        }
    }

    @Override
    protected void setActionBarDetail() {

    }

    @OnClick(R.id.tvOK)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvOK:
                content = edFeedback.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(hint);
                    return;
                }

                // getRating's float is widened to double; 0 means no star was chosen, while any
                // partial rating above 0 passes.
                stars = ratingBar.getRating();
                if (stars == 0) {
                    ToastUtils.showShort("请选择评价星星");
                    return;
                }
                // Code 1 sends a consultation rating and code 2 a booking rating; both share the
                // same success branch.
                if (isAskOrder) {
                    dao.appraiseDoctor(1, order_id, stars, content, this);
                } else {
                    dao.addCommentBooking(2, order_id, stars, content, this);
                }

                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {

            case 1:
            case 2:
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("订单评价成功");
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case 4:
            case 3:
                // Codes 3 and 4 return the same shape; a reply without data leaves the text and
                // rating empty.
                CommentDetailResult commentDetailResult = GsonUtils.fromJson(result, CommentDetailResult.class);
                if (commentDetailResult == null || commentDetailResult.data == null) {
                    return;
                }
                edFeedback.setText(commentDetailResult.data.content);
                if (!TextUtils.isEmpty(commentDetailResult.data.content)) {
                    tvNum.setText(commentDetailResult.data.content.length() + "/100字");
                }
                ratingBar.setRating(commentDetailResult.data.star);
                break;

        }

    }

    @Override
    public void onFail(NetBaseStatus baseStatus, int requestCode) {
        // Every failing request code is handled alike, and nothing is shown when no status is
        // given.
        if (baseStatus != null) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(baseStatus.message);
        }
    }
}
