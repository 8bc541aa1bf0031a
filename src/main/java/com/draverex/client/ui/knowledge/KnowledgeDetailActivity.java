/*
 * Shows one knowledge article in a WebView. The article id comes from the launching intent and the
 * article is fetched. Its title, date and view count go into text views. Its HTML body is wrapped
 * in a small page that sets a 16px base font and runs an onload script to stretch each image to
 * full width. The parsed reply is kept in data, which the share button later reads to share a link
 * built from the id with the article title and thumbnail, after asking for storage permissions at
 * runtime. A fetch failure shows the server's message as a toast.
 */
package com.draverex.client.ui.knowledge;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.draverex.client.R;
import com.draverex.client.base.BaseActivity;
import com.draverex.client.bean.KnowledgeInfoData;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.util.WeChatShare;

import java.util.List;

public class KnowledgeDetailActivity extends BaseActivity {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvReadNum)
    TextView tvReadNum;
    @BindView(R.id.webView)
    WebView mWebView;

    private String id;
    /**
     * Null until a fetch succeeds and parses. The share button refuses to share while this or its
     * data body is null.
     */
    private KnowledgeInfoData data;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.knowledge_activity_detail,null);
    }

    @Override
    protected void setActionBarDetail() {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.mipmap.icon_share);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data == null || data.data == null){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("数据错误，请重试");
                    return;
                }
                AndPermission.with(activity)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted((List<String> permissions) -> {
                            // The link uses the id from the intent, not one from the reply, so
                            // "...oralKnowledge?resource_id=" is followed by the same id that was
                            // fetched.
                            WeChatShare.shareWeb(activity,
                                    "YOUR_WECHAT_APP_ID",
                                    "https://share.example/share/h5_index/index/#/oralKnowledge?resource_id="+id,
                                    "示例诊所",
                                    data.data.title,
                                    data.data.thumbnail_url);
                        })
                        .onDenied((List<String> permissions) -> {
                            ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("聊天相关权限获取失败，请重试");
                        })
                        .start();
            }
        });
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        // The article wrapper's script fits the pictures to the screen.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Loading each tapped link in this WebView and returning true keeps navigation inside the
        // screen instead of handing the URL to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        dao.getKnowledgeInfo(0,id, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                // data is assigned even when the reply parses without a data body. That is why the
                // share guard also checks data.data.
                data = GsonUtils.fromJson(response,KnowledgeInfoData.class);
                if(data != null && data.data != null){
                    tvName.setText(data.data.title);
                    tvDate.setText(data.data.ctime);
                    // A view_count of 15 shows as "已看：15".
                    tvReadNum.setText("已看："+data.data.view_count);

                    // The page's encoding is given explicitly as UTF-8. With a null base URL,
                    // relative links in html_content resolve against about:blank.
                    mWebView.loadDataWithBaseURL(null, "<html> \n" +
                            "<head> \n" +
                            "<style type=\"text/css\"> \n" +
                            "body {font-size:16px;}\n" +
                            "</style> \n" +
                            "</head> \n" +
                            "<body>" +
                            "<script type='text/javascript'>" +
                            "window.onload = function(){\n" +
                            "var $img = document.getElementsByTagName('img');\n" +
                            "for(var p in  $img){\n" +
                            " $img[p].style.width = '100%';\n" +
                            "$img[p].style.height ='auto'\n" +
                            "}\n" +
                            "}" +
                            "</script>" +
                            data.data.html_content+"</body></html>", "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onFail(NetBaseStatus netBaseStatus, int requestType) {
                // Only the message is shown; the views keep their laid-out contents.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(netBaseStatus.message);
            }
        });
    }
}
