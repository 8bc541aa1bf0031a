/*
 * Opens a web page passed in the intent, with a title and one button that closes the screen.
 * startActivity packs title, url and btnText as extras, and initView reads them, sets up the
 * button and WebView, and starts loading.
 */
package com.draverex.client.ui.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;

import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;

/**
 * 网页展示：按 "title" 显示标题、在 WebView 中打开 "url"，底部按钮文字为 "btnText"，点击后关闭。
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webview;
    @BindView(R.id.btnAgree)
    Button btnAgree;

    /**
     * Set in initView and read by setActionBarDetail, so the title shows only if the base class
     * calls initView before setActionBarDetail; otherwise it is null.
     */
    private String title;

    public static void startActivity(Activity act, String title, String url, String btnText) {
        act.startActivity(new Intent(act, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("btnText", btnText));
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_web_view, null);
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        // A missing "btnText" extra leaves the button without text.
        btnAgree.setText(getIntent().getStringExtra("btnText"));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage are on for pages that build their content by script or keep
        // data in localStorage.
        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setDomStorageEnabled(true);
        // Links open inside this WebView instead of another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setActionBarDetail() {
        tvTitle.setText(title);
    }
}
