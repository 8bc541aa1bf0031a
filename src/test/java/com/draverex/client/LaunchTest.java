/*
 * Drives the launch screen, its terms dialogs, the web terms page and the guide screen under
 * Robolectric, checking which screen each user choice starts next. Tests share state through
 * LocalDao: recordEnter marks the terms as already accepted, and hadEnter reports whether
 * agreement was stored. A test that needs a returning user calls recordEnter before opening the
 * launcher. The main looper is advanced by fixed amounts of virtual time, so the splash's delayed
 * step is shown either to fire or not to fire.
 */
package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.pub.GuideActivity;
import com.draverex.client.ui.pub.LaunchActivity;
import com.draverex.client.ui.pub.LoginActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.draverex.client.ui.pub.TestActivity;
import com.draverex.client.ui.pub.WebViewActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    @Test
    public void firstLaunchAsksThePrivacyTermsAndAgreeingLeadsOn() {
        Activity launch = open(launcherIntent());
        assertEquals(LaunchActivity.class, launch.getClass());
        Dialog privacy = dialog();
        assertNotNull(privacy);
        // Five virtual seconds pass with the dialog still up and next is null, so the splash does
        // not move on while the terms are unanswered.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(next(launch));

        // Agreeing is what lets the launch go on: three seconds later MainActivity has been
        // started and LocalDao holds the agreement.
        privacy.findViewById(R.id.tvAgreement).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class, next(launch).getClass());
        assertEquals(true, LocalDao.hadEnter());
    }

    @Test
    public void laterLaunchesSkipTheTerms() {
        // With the terms already accepted no dialog appears, and the timer alone starts the next
        // screen within three seconds.
        LocalDao.recordEnter();
        Activity launch = open(launcherIntent());
        assertNull(dialog());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(next(launch));
    }

    @Test
    public void refusingAsksAgainAndLookingAgainKeepsTheTerms() {
        Activity launch = open(launcherIntent());
        Dialog privacy = dialog();
        // Refusing opens a second dialog instead of closing anything; its look-again button closes
        // only itself and returns to the terms dialog, which is still showing.
        privacy.findViewById(R.id.tvRefuse).performClick();
        Dialog refuse = dialog();
        assertNotSame(privacy, refuse);
        refuse.findViewById(R.id.tvLookAgain).performClick();
        assertFalse(refuse.isShowing());
        assertTrue(privacy.isShowing());
        // Even after waiting, nothing has started and no agreement was stored, so refusing never
        // counts as entering.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(next(launch));
        assertFalse(LocalDao.hadEnter());
    }

    @Test
    public void theTermsPageIsTheBackendsAndReadingItReturns() throws Exception {
        Activity launch = open(launcherIntent());
        // The link in the terms dialog starts WebViewActivity, whose WebView loaded the test
        // server's agreement page; fetching that same URL over OkHttp shows the text is served by
        // the backend route.
        dialog().findViewById(R.id.tvLookAgreement).performClick();
        Activity page = next(launch);
        assertEquals(WebViewActivity.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "share/agreement/register", url);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = r.body().string();
            assertTrue(html.contains("使用本应用即表示您同意") && html.contains("我们仅为提供服务收集必要的个人信息"));
        }
        Button agree = page.findViewById(R.id.btnAgree);
        assertEquals("我已阅读", agree.getText().toString());
        // The read button only finishes the page, which leaves the launch screen underneath.
        agree.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void tappingTheSplashLeavesAtOnce() {
        LocalDao.recordEnter();
        Activity launch = open(launcherIntent());
        // A tap on the splash image skips the wait: the launch finishes at once and, with nobody
        // logged in, the next screen is LoginActivity.
        AccountTest.tap(launch, R.id.image);
        assertTrue(launch.isFinishing());
        assertEquals(LoginActivity.class, next(launch).getClass());
    }

    @Test
    public void leavingTheSplashByBackEndsItsWait() {
        LocalDao.recordEnter();
        // Built with a controller so the test can drive pause, stop and destroy itself after back
        // is pressed.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup();
        launch.get().onBackPressed();
        assertTrue(launch.get().isFinishing());
        launch.pause().stop().destroy();
        // After destruction the timer's time passes without anything being started, so the delayed
        // step is cancelled when the screen goes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(next(launch.get()));
    }

    @Test
    public void guideLoadsNoPlainHttpIntoItsSecurePage() {
        Activity guide = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        // The WebView's mixed content mode is read straight from its settings; no page load is
        // needed for this check.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) guide.findViewById(R.id.text)).getSettings().getMixedContentMode());
    }

    @Test
    public void guideShowsThePolicyOnceAndTestScreenOpens() {
        Activity guide = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        assertFalse(guide.isFinishing());
        // The policy URL is fixed and is not built from the test server address.
        assertEquals("https://app.example/share/h5_index/index/#/privacyPolicy",
                shadowOf((WebView) guide.findViewById(R.id.text)).getLastLoadedUrl());
        AccountTest.tap(guide, R.id.btnOk);
        assertEquals(LoginActivity.class, next(guide).getClass());
        // After OK has been pressed once, a second GuideActivity finishes at creation and forwards
        // straight to login, so the policy shows only the first time.
        Activity again = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class, next(again).getClass());
        // TestActivity only has to open without finishing.
        assertFalse(open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).isFinishing());
    }
}
