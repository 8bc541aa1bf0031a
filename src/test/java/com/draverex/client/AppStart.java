/*
 * Launches the app as a user would and records the first two screens. start opens the launcher
 * activity and accepts the privacy dialog if one is showing. It then advances the main looper's
 * clock so the launch screen's timer fires, and opens whatever activity the launch screen started.
 * show prints each screen's visible texts and draws its window, with any showing dialog centred
 * over it, into a PNG. shown gathers only the TextViews that have an on-screen rectangle.
 */
package com.draverex.client;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (mvn -Pstart test): starts the backend replacement, launches the app
 * from the manifest's launcher intent, agrees to the privacy terms if they are asked, lets the
 * launch screen's timer run, and shows each screen: its activity, its visible texts and a PNG
 * screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity launch = open(launcherIntent());
        show(launch, "1-launch");
        Dialog privacy = dialog();
        if (privacy != null) {
            // Tapping the dialog's agreement button accepts the terms so that launching goes on.
            privacy.findViewById(R.id.tvAgreement).performClick();
        }
        // Advances the looper's clock by three seconds, running the delayed posts due in that
        // time. If the launch screen has started nothing by then, next is null and only the first
        // screen is recorded.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity next = next(launch);
        if (next != null) {
            // Gives the new screen one more second for what it posts on start, before it is drawn.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show(next, "2-" + next.getClass().getSimpleName());
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = dialog();
        System.out.println("== showing: " + activity.getClass().getName());
        System.out.println("   texts: " + shown(root, new ArrayList<>()));
        // The bitmap takes the decor view's laid-out size. At w360dp-h640dp and xhdpi, which is 2
        // pixels per dp, that is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("   dialog: " + shown(dialogRoot, new ArrayList<>()));
            // Centres the dialog's window. For example, a 600-pixel-wide dialog on a 720-pixel
            // screen is shifted (720 - 600) / 2 = 60 pixels right.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
                    (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // A relative path, so the file lands under target/ of the working directory the tests run
        // in.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    /** The texts of the TextViews that are on the screen (not on pages scrolled away). */
    private static List<String> shown(View view, List<String> out) {
        // getGlobalVisibleRect is false for a view clipped entirely off screen, such as a
        // scrolled-away page; its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so for a plain view the loop runs zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
