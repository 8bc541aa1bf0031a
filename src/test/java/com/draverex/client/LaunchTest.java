package com.draverex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.draverex.client.http.LocalDao;
import com.draverex.client.ui.pub.LaunchActivity;
import com.draverex.client.ui.pub.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(next(launch));

        privacy.findViewById(R.id.tvAgreement).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class, next(launch).getClass());
        assertEquals(true, LocalDao.hadEnter());
    }

    @Test
    public void laterLaunchesSkipTheTerms() {
        LocalDao.recordEnter();
        Activity launch = open(launcherIntent());
        assertNull(dialog());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(next(launch));
    }
}
