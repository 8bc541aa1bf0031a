/*
 * Robolectric tests that drive the client's profile, password, phone, logout, about, update,
 * feedback, ratings and collection screens against a local backend whose store the tests both read
 * and edit. Almost every test starts from mineTab, which logs the seeded member in through the
 * real ServerDao requests and opens the main screen on its Mine tab. Screens are then reached by
 * tapping a view and following the activity it started (fromMine, next). Most flows are checked in
 * up to three places: the visible UI, the backend row in server.store(), and the user that
 * LocalDao saved. Tests that change shared store rows put them back before they end.
 */
package com.draverex.client;

import static com.draverex.client.AccountTest.tap;
import static com.draverex.client.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.Store;

import com.blankj.utilcode.util.GsonUtils;
import com.draverex.client.adapter.CommentListAdapter;
import com.draverex.client.adapter.ImageAddAdapter;
import com.draverex.client.bean.Login;
import com.draverex.client.config.Constants;
import com.draverex.client.http.LocalDao;
import com.draverex.client.http.NetBaseStatus;
import com.draverex.client.http.RequestManagerImpl;
import com.draverex.client.http.ServerDao;
import com.draverex.client.service.UpdateServiceApp;
import com.draverex.client.ui.main.MineFragment;
import com.draverex.client.ui.pub.LoginActivity;
import com.draverex.client.ui.pub.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.interfaces.EaseMessageCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {
    /**
     * Phone of the seeded member; it is the login name, the key for looking the member up in the
     * store, and the number SMS codes are expected for.
     */
    static final String PHONE = "13800000000";

    /** Logs the seed member in as LoginActivity does: memberLogin, getUserInfo, saveLogin, saveLastPhone. */
    static void logIn(String password) {
        // The two requests below run one after another on one shared callback, because getUserInfo
        // needs the token that the login reply carries.
        ServerDao dao = new ServerDao(RuntimeEnvironment.getApplication());
        // One-slot array, because the anonymous callback can only capture effectively final
        // locals; null means no reply yet, which is what waitFor polls for.
        String[] reply = new String[1];
        RequestManagerImpl keep = new RequestManagerImpl() {
            @Override
            public void onSuccess(String data, int requestCode) {
                reply[0] = data;
            }

            @Override
            public void onFail(NetBaseStatus status, int requestCode) {
                // A failure never fills the slot; it throws with the server's status message
                // instead.
                throw new AssertionError(status.message);
            }
        };
        // The callback ignores the request codes 0 and 1, so the two replies are kept apart only
        // by waiting for the first before sending the second.
        dao.login(0, PHONE, password, keep);
        waitFor(() -> reply[0] != null);
        String token = GsonUtils.fromJson(reply[0], Login.class).data.token;
        // Clearing the slot matters: without it the next waitFor would return at once and the
        // login reply would be parsed and saved as the user info.
        reply[0] = null;
        dao.getUserInfo(1, token, keep);
        waitFor(() -> reply[0] != null);
        // The user-info reply is saved through the same Login type, and the tests later read its
        // data.name, data.password and data.phone through LocalDao.getUser.
        LocalDao.saveLogin(GsonUtils.fromJson(reply[0], Login.class));
        LocalDao.saveLastPhone(PHONE);
    }

    /** The Mine tab of the main screen, logged in. */
    static Activity mineTab() {
        // The password comes from the member's store row, so login uses whatever password the
        // store currently holds for PHONE.
        logIn(Store.str(server.store().memberByPhone(PHONE), "password"));
        // The index extra of 4 makes MainActivity open on the Mine tab.
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4));
        // the other tabs load too: let their replies (and any toasts) come first
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return main;
    }

    static View mine(Activity main) {
        // Looks the MineFragment up among the attached fragments on every call, so callers always
        // get its current view; it throws if the Mine tab was never created.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Taps a row of the Mine tab and opens the screen it starts. */
    static Activity fromMine(Activity main, int id) {
        mine(main).findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the activity start is recorded
        // before next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return next(main);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheMemberAndANewNameReachesIt() {
        Activity main = mineTab();
        // Before any change, the Mine tab shows the seeded member's name and PHONE.
        assertEquals("测试用户", text(mine(main), R.id.tvName));
        assertEquals(PHONE, text(mine(main), R.id.tvPhone));
        Activity settings = fromMine(main, R.id.imgSettings);
        assertEquals("测试用户", text(settings.getWindow().getDecorView(), R.id.tvName));

        tap(settings, R.id.layName);
        // BUTTON_NEGATIVE is the button that submits in this dialog; with the field left empty it
        // only produces the prompt toast that press returns.
        assertEquals("请输入姓名", press(DialogInterface.BUTTON_NEGATIVE));
        // The row is tapped again so the next steps work on a freshly shown name dialog.
        tap(settings, R.id.layName);
        ((EditText) dialog().findViewById(R.id.edText)).setText("张三");
        press(DialogInterface.BUTTON_NEGATIVE);
        // The settings screen updates at once, while the Mine tab only follows once its own reload
        // arrives, hence the wait on the next line.
        assertEquals("张三", text(settings.getWindow().getDecorView(), R.id.tvName));
        waitFor(() -> "张三".equals(text(mine(main), R.id.tvName)));
        assertEquals("姓名修改成功", toast());
        // The new name must reach the backend store row as well as LocalDao's saved user.
        assertEquals("张三", Store.str(server.store().memberByPhone(PHONE), "name"));
        assertEquals("张三", LocalDao.getUser().data.name);
    }

    @Test
    public void passwordChangesWithAnSmsCode() {
        Activity settings = fromMine(mineTab(), R.id.imgSettings);
        Activity change = next(settings, R.id.tvChangePsw);
        // Dialogs left over from earlier screens are cleared, so the assertNull below shows that
        // none of the failed submissions opened a dialog.
        ShadowDialog.reset();
        // Each tap checks one rule in order (empty, length 4 to 18, empty confirmation, mismatch,
        // missing code), and each step fixes only the previous failure, so the order of the checks
        // is what is asserted; "12" fails on length and "pass78" against "pass789" fails the
        // match.
        assertEquals("密码不能为空", tap(change, R.id.tvRegister));
        type(change, R.id.edPsw, "12");
        assertEquals("请输入4-18位密码，可输入大小写字母及数字。", tap(change, R.id.tvRegister));
        type(change, R.id.edPsw, "pass789");
        assertEquals("请再次输入密码", tap(change, R.id.tvRegister));
        type(change, R.id.edPswAgain, "pass78");
        assertEquals("两次密码输入不一致 ，请重新输入", tap(change, R.id.tvRegister));
        type(change, R.id.edPswAgain, "pass789");
        assertEquals("请输入验证码", tap(change, R.id.tvRegister));
        assertNull(ShadowDialog.getLatestDialog());

        // The code is requested for PHONE with action "confirm", so a password change is confirmed
        // by a code sent to the logged-in number.
        type(change, R.id.edVerifyCode, newSmsCode(change, PHONE, "confirm"));
        tap(change, R.id.tvRegister);
        // The screen finishes only after the change request succeeds, which happens
        // asynchronously.
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", toast());
        // The new password must be stored both on the backend and in LocalDao's user.
        assertEquals("pass789", Store.str(server.store().memberByPhone(PHONE), "password"));
        assertEquals("pass789", LocalDao.getUser().data.password);
    }

    @Test
    public void phoneChangesWithACodeSentToTheOldOne() {
        Activity settings = fromMine(mineTab(), R.id.imgSettings);
        tap(settings, R.id.layPhone);
        // Peeking leaves the intent queued, so next can still open it; the intent is kept so
        // change's result can be routed back to settings later.
        Intent started = shadowOf(settings).peekNextStartedActivity();
        Activity change = next(settings);
        // The code is asked for before any new number is typed and is waited for under the old
        // PHONE, showing that it goes to the current number.
        String code = newSmsCode(change, PHONE, "confirm");
        ShadowDialog.reset();
        assertEquals("请输入手机号", tap(change, R.id.tvRegister));
        type(change, R.id.edPhone, "139");
        // "139" is too short a number and fails the format check; "13900000009" passes it.
        assertEquals("手机号格式错误", tap(change, R.id.tvRegister));
        type(change, R.id.edPhone, "13900000009");
        assertEquals("请输入验证码", tap(change, R.id.tvRegister));
        assertNull(ShadowDialog.getLatestDialog());

        type(change, R.id.edVerifyCode, code);
        tap(change, R.id.tvRegister);
        waitFor(change::isFinishing);
        assertEquals("手机号修改成功", toast());
        // Robolectric does not route results between activities, so change's result code and
        // intent are handed to settings by hand, which is what refreshes its phone row.
        shadowOf(settings).receiveResult(started,
                shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("13900000009", text(settings.getWindow().getDecorView(), R.id.tvPhone));
        // Id "1" under the new number shows that the same member record was renamed and not a new
        // one created.
        assertEquals("1", Store.str(server.store().memberByPhone("13900000009"), "id"));
        assertEquals("13900000009", LocalDao.getUser().data.phone);
        assertEquals("13900000009", LocalDao.getLastPhone());
        // Puts the seeded phone back so memberByPhone(PHONE) finds the member again after this
        // test.
        server.store().memberByPhone("13900000009").addProperty("phone", PHONE);
    }

    @Test
    public void aCodeAskedForAfterAnEmptyCodeStillGoesToTheOldPhone() {
        Activity change = next(fromMine(mineTab(), R.id.imgSettings), R.id.layPhone);
        type(change, R.id.edPhone, "13900000009");
        // A submission with an empty code is refused first; the next code must still be sent to
        // PHONE, since newSmsCode only returns once a new code for PHONE and "confirm" appears.
        assertEquals("请输入验证码", tap(change, R.id.tvRegister));
        newSmsCode(change, PHONE, "confirm");
    }

    @Test
    public void loggingOutAsksThenEndsBothSessions() {
        Activity settings = fromMine(mineTab(), R.id.imgSettings);
        // The chat SDK is logged in as "m_" plus PHONE so logout has a chat session to end; the
        // callbacks are empty because only getCurrentUser is checked afterwards.
        EMClient.getInstance().login("m_" + PHONE, "", new EaseMessageCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(EMMessage message, int resultCode) {
            }
        });
        tap(settings, R.id.btnExit);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您确定要退出登录吗？"));
        // The negative button cancels, so the local login must survive it.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(LocalDao.isLogin());
        tap(settings, R.id.btnExit);
        // The positive button must clear the local login and the chat user, start LoginActivity
        // and finish the settings screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(LocalDao.isLogin());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class, next(settings).getClass());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutUsAndPrivacyPolicyComeFromTheBackend() {
        Activity settings = fromMine(mineTab(), R.id.imgSettings);
        Activity about = next(settings, R.id.tvAboutUs);
        // The about text is fetched from the backend, so the TextView is polled until the expected
        // content shows up.
        waitFor(() -> text(about.getWindow().getDecorView(), R.id.text).contains("德瑞口腔为患者提供在线问诊"));
        // On the privacy screen R.id.text is a WebView, so its content is read from the shadow's
        // last loadDataWithBaseURL call.
        WebView privacy = next(settings, R.id.tvPrivate).findViewById(R.id.text);
        waitFor(() -> shadowOf(privacy).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(privacy).getLastLoadDataWithBaseURL().data.contains("我们仅为提供服务收集必要的个人信息"));
    }

    /**
     * Agrees to the update to 1.1.0 that the version row offers and lets the download run, with
     * installs from unknown sources allowed or not; returns the download's service intent.
     */
    private static Intent downloadUpdate(Activity settings, boolean installsAllowed) {
        // The store's Android row is raised to 1.1.0 so the version check offers an update; the
        // test below gets "already latest" with 1.0.0, so the installed version lies from 1.0.0 up
        // to but not including 1.1.0.
        server.store().findBy("app_versions", "platform", "android").addProperty("android_version", "1.1.0");
        tap(settings, R.id.layVersion);
        // The version check is asynchronous, and dialog() may first return another dialog, so the
        // wait is for an AlertDialog in particular.
        waitFor(() -> dialog() instanceof AlertDialog);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("新增会员服务，修复已知问题"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Agreeing starts the download service, whose intent carries the apk URL built from
        // server.url() and the version.
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(server.url() + "download/draverex-1.1.0.apk", download.getStringExtra("updateUrl"));
        // This is set before the service runs because the step after the download depends on
        // whether package installs may be requested.
        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(installsAllowed);
        // Robolectric does not run started services, so the service is built from the captured
        // intent and given one start command by hand.
        Robolectric.buildService(UpdateServiceApp.class, download).create().startCommand(0, 1);
        // The wait ends when the service's work has started an activity, either the installer or
        // the unknown-sources setting.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return download;
    }

    @Test
    public void versionRowOffersANewerApkThenDownloadsAndInstallsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity settings = fromMine(mineTab(), R.id.imgSettings);
        server.store().findBy("app_versions", "platform", "android").addProperty("android_version", "1.0.0");
        tap(settings, R.id.layVersion);
        // With the store at 1.0.0 no update dialog is offered, only the toast.
        waitFor(() -> "当前已是最新版本".equals(toast()));

        Intent download = downloadUpdate(settings, true);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download must have written the full 20480-byte file under Constants.DIR_CACHE, named
        // by the intent's apkName extra.
        assertEquals(20480, new File(Constants.DIR_CACHE, download.getStringExtra("apkName")).length());
    }

    @Test
    public void afterAllowingUnknownSourcesTheDownloadedApkInstallsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity settings = fromMine(mineTab(), R.id.imgSettings);
        downloadUpdate(settings, false);
        // With installs not allowed, settings asks for ACTION_MANAGE_UNKNOWN_APP_SOURCES for
        // result with request code 13.
        ShadowActivity.IntentForResult allow = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        assertEquals(13, allow.requestCode);
        // The same request also sits in the plain started-activity queue; taking it out means the
        // asserts below see only starts that happen later.
        assertEquals(allow.intent.getAction(), shadowOf(settings).getNextStartedActivity().getAction());

        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
        // The result comes back as RESULT_CANCELED while installs are now allowed, yet the install
        // starts, so the code rechecks the permission instead of trusting the result code.
        shadowOf(settings).receiveResult(allow.intent, Activity.RESULT_CANCELED, null);
        assertEquals("application/vnd.android.package-archive", shadowOf(settings).getNextStartedActivity().getType());
        // Exactly one installer start and no second download service follow the returned result.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(shadowOf(settings).getNextStartedService());
    }

    @Test
    public void theUpdateDownloadIsNotRestartedWithoutItsIntent() {
        // The intent is built by hand with apkName "restart.apk" so onStartCommand can be called
        // directly and its file told apart.
        Intent download = new Intent(RuntimeEnvironment.getApplication(), UpdateServiceApp.class)
                .putExtra("updateUrl", server.url() + "download/draverex-1.1.0.apk").putExtra("apkName", "restart.apk");
        UpdateServiceApp service = Robolectric.buildService(UpdateServiceApp.class, download).create().get();
        // START_NOT_STICKY means the system does not restart the service on its own after it is
        // killed; the download from this call still completes.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(download, 0, 1));
        waitFor(() -> new File(Constants.DIR_CACHE, "restart.apk").length() == 20480);
    }

    @Test
    public void feedbackIsSentWithAnUploadedImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = fromMine(mineTab(), R.id.tvFeedback);
        assertEquals("请输入要反馈的内容", tap(feedback, R.id.tvOK));
        RecyclerView grid = feedback.findViewById(R.id.recyclerView);
        // Before any image is added, child 0 of the grid is the cell that opens the picker.
        grid.getChildAt(0).performClick();
        // AndPermission checks the permissions again off the main thread before it answers
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        // A few bytes beginning with the PNG signature are written to a temp file, which is set as
        // both path and compress path so whichever the app uploads is this file.
        File photo = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        // PictureSelector.putIntentResult packs the media list into the intent the picker would
        // return.
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        ImageAddAdapter images = (ImageAddAdapter) grid.getAdapter();
        // Two entries show that the upload finished; entry 0 is then the uploaded image and
        // carries its URL.
        waitFor(() -> images.getData().size() == 2);
        // The grid's images string is what the feedback row must store as img.
        String url = images.getImages();

        type(feedback, R.id.edFeedback, "预约时间能否更灵活");
        tap(feedback, R.id.tvOK);
        waitFor(feedback::isFinishing);
        assertEquals("感谢反馈", toast());
        JsonObject sent = server.store().findBy("feedbacks", "content", "预约时间能否更灵活");
        assertEquals(url, Store.str(sent, "img"));
        // Fetching the uploaded URL and comparing bytes shows that the server keeps the file
        // unchanged.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(images.getData().get(0).imageUrl).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
    }

    @Test
    public void myRatingsListAndOneRatingReadOnly() {
        Activity list = fromMine(mineTab(), R.id.tvComment);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The expected row count is member 1's appraises in the store, so the test holds however
        // many are seeded.
        int mine = server.store().filterBy("appraises", "member_id", "1").size();
        waitFor(() -> ((CommentListAdapter) rows.getAdapter()).getData().size() == mine);
        // Idling lets the RecyclerView bind its rows before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(rows).containsAll(Arrays.asList("李医生", "回复及时，建议有用", "2024-03-10 15:00:00")));
        // The second row opens a rating that is shown read-only: its text, 4 stars, and the submit
        // button gone.
        rows.getChildAt(1).performClick();
        Activity rating = next(list);
        waitFor(() -> text(rating.getWindow().getDecorView(), R.id.edFeedback).equals("回复及时，建议有用"));
        assertEquals(4.0f, ((RatingBar) rating.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals(View.GONE, rating.findViewById(R.id.tvOK).getVisibility());
    }

    @Test
    public void moreThanTenRatingsComeTenToAPage() {
        List<JsonObject> appraises = server.store().table("appraises");
        int seeded = appraises.size();
        // Copies of appraise "1" without an id are inserted until member 1 has 11, one more than a
        // page of 10.
        while (server.store().filterBy("appraises", "member_id", "1").size() < 11) {
            JsonObject copy = server.store().byId("appraises", "1").deepCopy();
            copy.remove("id");
            server.store().insert("appraises", copy);
        }
        try {
            RecyclerView rows = fromMine(mineTab(), R.id.tvComment).findViewById(R.id.recyclerView);
            // Ten rows load first; scrolling to the end after things settle must load the
            // eleventh.
            HomeTest.rows(rows, 10);
            settle();
            HomeTest.scrollToEnd(rows);
            HomeTest.rows(rows, 11);
        } finally {
            // Everything past the seeded count is cut from the very list table() returned, so the
            // inserted copies are gone even when an assert fails.
            appraises.subList(seeded, appraises.size()).clear();
        }
    }

    @Test
    public void collectionPageOpens() {
        Activity store = fromMine(mineTab(), R.id.tvStore);
        assertTrue(texts(store.getWindow().getDecorView()).contains("暂无收藏"));
    }

    /** Presses a button of the dialog showing; returns the toast it left. */
    static String press(int which) {
        // Toasts are reset first so toast() reports only what this press left.
        ShadowToast.reset();
        ((AlertDialog) dialog()).getButton(which).performClick();
        // Idling runs the work posted by the button's click before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return toast();
    }

    /** Taps the screen's get-code button and waits for the SMS code it sends. */
    static String newSmsCode(Activity a, String phone, String action) {
        // The current code is remembered so that a code left from an earlier request is not taken
        // for the new one.
        String before = smsCode(phone, action);
        tap(a, R.id.tvGetVerifyCode);
        // The wait ends only when a code for this phone and action exists and differs from the
        // remembered one.
        waitFor(() -> smsCode(phone, action) != null && !smsCode(phone, action).equals(before));
        return smsCode(phone, action);
    }

    /** Taps a view and opens the screen it starts. */
    static Activity next(Activity from, int id) {
        tap(from, id);
        return next(from);
    }
}
