/*
 * Confirms a finished purchase and leads on to its detail screen. The "type" extra picks both the
 * congratulation text and the detail screen, while "order_id" and "detail" carry what that screen
 * needs. The result is set to OK as soon as the view is built, and the activity closes itself when
 * a detail screen it started for a result returns.
 */
package com.draverex.client.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PaymentBean;
import com.draverex.client.ui.ask.BookingOrderDetailActivity;
import com.draverex.client.ui.mine.MinePaymentDetailActivity;
import com.draverex.client.ui.vip.VipOrderDetailActivity;

//下单成功界面
public class BookingOrderSuccActivity extends BaseActivity {
    @BindView(R.id.text)
    TextView text;

    private String order_id;
    private int type;
    private PaymentBean detail;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.order_activity_booking_succ, null);
    }

    @Override
    protected void initView() {
        detail = (PaymentBean) getIntent().getSerializableExtra("detail");
        order_id = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type", 0);
        // Types 1 to 3 set their own message. Type 0, the default when the extra is missing, keeps
        // the layout's text.
        if (type == 2) {
            text.setText("恭喜您！会员服务购买成功！");
        } else if (type == 3) {
            text.setText("恭喜您！缴费成功！");
        } else if (type == 1) {
            text.setText("恭喜您！问诊下单成功！");
        }
        // Set up front, so the caller sees RESULT_OK however this screen is left.
        setResult(RESULT_OK);
    }

    @Override
    protected void setActionBarDetail() {
    }

    @OnClick({R.id.tvDetail})
    public void onClick(View v) {
        if (v.getId() == R.id.tvDetail) {
            if (type == 0) {
                startActivityForResult(new Intent(activity, BookingOrderDetailActivity.class).putExtra("order_id", order_id), 1);
            } else if (type == 1) {
                startActivityForResult(new Intent(activity, OrderDetailActivity.class).putExtra("order_id", order_id), 1);
            } else if (type == 2) {
                startActivityForResult(new Intent(activity, VipOrderDetailActivity.class).putExtra("order_id", order_id), 1);
            } else if (type == 3) {
                // Started without a result request, so returning from the payment detail does not
                // close this screen.
                startActivity(new Intent(activity, MinePaymentDetailActivity.class).putExtra("detail", detail).putExtra("hasPay", true));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回的是订单详情，关闭此界面
        finish();
    }
}
