/*
 * Shows the privacy policy page in a WebView with cancel and agree buttons, but only on the first
 * launch. On later launches it forwards straight to LoginActivity. LocalDao's first-launch flag is
 * cleared as soon as the page is shown, so the page appears once whichever button is pressed.
 */
package com.draverex.client.ui.pub;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.http.LocalDao;
import com.draverex.client.util.WebJsInterface;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.text)
    WebView webview;

    /**
     * The fixed page is loaded once in initView.
     */
    private String url ="https://app.example/share/h5_index/index/#/privacyPolicy";


    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_guide, null);
    }

    @Override
    protected void setActionBarDetail() {
        layActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // The flag is cleared on this first visit. On later visits finish only schedules closing,
        // so the WebView setup below still runs before the screen goes away.
        if (LocalDao.isFirst()){
            LocalDao.setFirst();
        }else {
            startActivity(new Intent(activity,LoginActivity.class));
            finish();
        }
        webview.requestFocusFromTouch();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//Https页面不加载Http内容

        // Scripts on the loaded page can reach WebJsInterface under the name "android".
        webview.addJavascriptInterface(new WebJsInterface(), "android");
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webview.loadUrl(url);
        //证书错误时取消加载
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true for every request keeps the WebView from navigating, so tapping a
                // link leaves the policy page in place.
                return true;
            }
        });
    }

    /**
     * Cancel only closes the screen, and agree opens login first. In both cases the first-launch
     * flag is already cleared.
     */
    @OnClick({R.id.btnCancel, R.id.btnOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnOk:
                startActivity(new Intent(activity,LoginActivity.class));
                finish();
                break;
        }
    }
}
