/*
 * Loads one HTML page from the server and shows it in a WebView. initView starts the request
 * through load, which a subclass overrides to fetch other content. The callback parses the JSON
 * reply and hands its content to the WebView, or shows the failure message. setActionBarDetail
 * supplies the title, so a subclass changes both methods to reuse the screen.
 */
package com.draverex.client.ui.pub;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.PubContentResult;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;

/**
 * 用户协议：从服务器取协议内容（HTML）显示在 WebView 中。
 */
public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.text)
    WebView mWebView;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_user_agreement, null);
    }

    @Override
    protected void setActionBarDetail() {
        tvTitle.setText("用户协议");
    }

    @Override
    protected void initView() {
        load(new RequestManagerImpl() {
            @Override
            public void onSuccess(String result, int requestCode) {
                // A reply that fails to parse, or has no data, leaves the WebView blank and shows
                // no message.
                PubContentResult infoResult = GsonUtils.fromJson(result, PubContentResult.class);
                if (infoResult != null && infoResult.data != null) {
                    // With a null base URL the page gets an about:blank base, so relative links
                    // and images inside the HTML do not resolve.
                    mWebView.loadDataWithBaseURL(null, infoResult.data.content, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestCode) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
            }
        });
    }

    /** Asks the backend for the page; PrivateActivity asks for the privacy policy instead. */
    protected void load(RequestManagerImpl callback) {
        dao.agreement(0, callback);
    }
}
