/*
 * Shows a static content page. On setup it asks the server for the about-us content through the
 * shared dao, using request code 0. It parses the JSON reply into PubContentResult and renders its
 * HTML content, pictures included, into the one text view bound from pub_activity_content. A
 * failed request only shows the server's message as a centered toast and leaves the text view as
 * the layout set it.
 */
package com.draverex.client.ui.pub;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PubContentResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.HtmlUtils;

public class AboutUsActivity extends BaseActivity {


    @BindView(R.id.text)
    TextView textView;


    @Override
    protected void setActionBarDetail() {
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.pub_activity_content, null);
    }

    @Override
    protected void initView() {
        // The request code 0 comes back in both callbacks but is never checked, because this
        // anonymous callback serves only this one request.
        dao.aboutUs(0, new RequestManagerImpl() {
            @Override
            public void onSuccess(String result, int requestCode) {
                PubContentResult infoResult = GsonUtils.fromJson(result, PubContentResult.class);
                if (infoResult != null && infoResult.data != null) {
                    HtmlUtils.getInstance(activity, textView).setHtmlWithPic(infoResult.data.content);
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestCode) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
            }
        });
    }
}
