/*
 * Reuses the user-agreement screen's WebView and response handling, changing only the title text
 * and which request fills the page.
 */
package com.draverex.client.ui.pub;

import com.draverex.client.http.RequestManagerImpl;

/**
 * 隐私政策：从服务器取隐私政策内容（HTML）显示在 WebView 中，与用户协议同一界面。
 */
public class PrivateActivity extends UserAgreementActivity {

    @Override
    protected void setActionBarDetail() {
        tvTitle.setText("隐私政策");
    }

    @Override
    protected void load(RequestManagerImpl callback) {
        dao.privacyPolicy(0, callback);
    }
}
