/*
 * Starts one backend per test class and repoints the app's host constants at it. It also copies
 * System.out into a buffer, so the SMS codes the backend prints can be read back. Tests drive the
 * app through open and next, which build activities from intents. They wait through waitFor and
 * settle, which spin the Robolectric main looper while OkHttp's threads deliver replies. After
 * each test settle drains any requests still in flight, so their callbacks don't run in the next
 * test. Reflection on BackendServer's routes lets a test wrap or replace a route's handler.
 */
package com.draverex.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;
import backend.Handler;

import com.draverex.client.config.Constants;
import com.draverex.client.ui.pub.LoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the tests share: the backend replacement on this machine (the app's Constants.HOST points
 * at it), waiting for replies on the main looper, starting the activities the app starts, and
 * reading what a screen shows.
 */
public abstract class AppTestSupport {
    /**
     * Set in startBackend, shared by every test in a class and replaced for each class.
     */
    protected static BackendServer server;

    /** What the backend printed on its console, where it sends its SMS codes. */
    private static final StringBuffer console = new StringBuffer();

    @BeforeClass
    public static void startBackend() {
        // The copy is installed once per JVM. A later test class finds its own ConsoleCopy and
        // doesn't wrap it again, which would record every line twice.
        if (!(System.out instanceof ConsoleCopy)) {
            PrintStream out = System.out;
            System.setOut(new ConsoleCopy(new OutputStream() {
                @Override
                public void write(int b) {
                    // Single bytes take the array path, so both the real output and the buffer get
                    // them.
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    // Each chunk is decoded as UTF-8 on its own; the lines smsCode looks for are
                    // plain ASCII.
                    console.append(new String(b, off, len, StandardCharsets.UTF_8));
                }
            }));
        }
        server = BackendServer.start(0);
        // The agreement URL was built from the old HOST, so it is rewritten before HOST changes;
        // the other order would find nothing to replace.
        Constants.URL_AGREEMENT_REGISTER = Constants.URL_AGREEMENT_REGISTER.replace(Constants.HOST, server.url());
        Constants.HOST = server.url();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static class ConsoleCopy extends PrintStream {
        ConsoleCopy(OutputStream out) {
            // Autoflush makes each println reach both the real output and the buffer at once.
            super(out, true);
        }
    }

    /** The last SMS code the backend sent to the phone for the action, read off its console. */
    public static String smsCode(String phone, String action) {
        // For example, a line "[sms] 13700000001 register 482913" yields 482913. The loop keeps
        // the last match, so a resent code wins; null means no code was printed.
        Matcher m = Pattern.compile("\\[sms\\] " + phone + " " + action + " (\\d+)").matcher(console);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper until the condition holds (replies arrive on it from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds of wall time, because replies come on real threads, not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        // Run the looper at least once: ButterKnife takes the next tap only after that.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms pause between idles gives OkHttp's threads time to post their replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the requests a screen sent get their replies, and the main looper run what they post. */
    public static void settle() {
        // Three rounds cover a chain of up to three requests, each one sent by the previous
        // reply's callback, because each idle can start the next request.
        for (int n = 0; n < 3; n++) {
            waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * From now on the backend answers the upload of a file named "unread…" as a success without
     * data, half a second late, so that the other uploads of its batch are answered first. It
     * answers other uploads as before.
     */
    public static void uploadsOfUnreadHaveNoData() throws ReflectiveOperationException {
        // Kept before the route is replaced, so the other uploads still reach the original
        // handler.
        Handler upload = handler("/index/common/upload");
        server.route("/index/common/upload", req -> {
            // The multipart part named "file" carries the filename tested here.
            if (!req.files.get("file").filename.startsWith("unread")) {
                return upload.handle(req);
            }
            // Handlers run holding the store; waiting on it lets the other uploads in meanwhile.
            req.store.wait(500);
            return null;
        });
    }

    /** The backend's handler of a path now, to wrap it or to route it back. */
    @SuppressWarnings("unchecked")
    public static Handler handler(String path) throws ReflectiveOperationException {
        // routes is private to BackendServer and reached by reflection. Its keys are normalised,
        // so the path is normalised the same way before the lookup.
        Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((Map<String, Handler>) routes.get(server)).get(BackendServer.normalise(path));
    }

    /** The intent the launcher sends: the manifest's MAIN/LAUNCHER activity. */
    public static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity; open would then fail on the null
        // intent.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // Only explicit intents work here: the class comes from the intent's component, which
            // is null for an implicit intent.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, and getIntent then returns
            // this intent.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the given one started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so the next call gives the one
        // after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** The texts of the visible TextViews below a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped with all its children. Views that are merely off
        // screen are kept, unlike in AppStart.shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of the last toast: the app's toasts carry it in their own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast made from text reports it directly. For one with its own view the shadow reports
        // null, so the text is read from that view's android message TextView. With no toast at
        // all this returns null.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Fills LoginActivity's form with a phone and password, agrees and taps login; returns the screen. */
    public static Activity login(String phone, String password) {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_psw)).setText(password);
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        // Runs what filling in the fields posted before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Only clicks; the caller waits for the reply.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The dialog showing now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing filters it out.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * MainActivity asks for the location when it starts; a request left unanswered would hold up
     * AndPermission's later ones. Tests that refuse it deny it themselves.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Lets the requests a test left get their replies, and runs what they post on the main looper:
     * else they land in the next test. ButterKnife re-enables all clicks there after each click,
     * and a reset looper would leave them off for the tests that follow.
     */
    @After
    public void drainMainLooper() {
        settle();
    }

    /** Denies the runtime permissions an activity asks for through AndPermission's bridge screen. */
    public static void denyPermissions(Activity from) {
        // Started activities are kept app-wide: pass over the permission controller's intent that
        // an earlier bridge screen left, up to the bridge screen this request starts.
        waitFor(() -> {
            // peek leaves the intent in place. An intent without a component, such as the
            // permission controller's, is taken off the list and the wait goes on.
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        Activity bridge = next(from);
        // The bridge screen's last permission request gives the request code and the names to
        // answer.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        // Every asked permission is answered DENIED; two asked give {DENIED, DENIED}. The answer
        // goes straight to the bridge's result callback.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    }
}
