/*
 * Drives the app's start under Robolectric against the server that AppRun prepares before any test
 * runs. A first launch must pass through the consent screen to MainActivity, whose articles,
 * banner and four tabs are then checked. A second launch in the same test relies on that consent
 * and must reach MainActivity without any single main-looper step taking 300 ms. Refusing consent
 * must close the screen. A channel block holding only the secondary id must leave both channel ids
 * at their defaults.
 */
package com.ld.ldyuncommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.ldyuncommunity.activity.LaunchActivity;
import com.ld.ldyuncommunity.activity.PermissionDialogActivity;
import com.meituan.android.walle.ChannelWriter;

import app.module.common.util.AppUtils;
import app.util.ChannelUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: LaunchActivity, the consent screen on a first start, then MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Runs once before the class's tests, so the server the screens load from is in place before
     * the first activity starts.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void firstStartAsksConsentThenShowsTheTabsAndALaterStartGoesStraightIn() {
        // On a first start, the screen LaunchActivity starts next must be the consent dialog and
        // not MainActivity.
        Activity consent = AppRun.next(AppRun.start(LaunchActivity.class));
        assertTrue(consent instanceof PermissionDialogActivity);
        // tv_agreement is the agree action; after it the consent screen is expected to start
        // MainActivity.
        AppRun.tap(consent.findViewById(R.id.tv_agreement));
        MainActivity main = (MainActivity) AppRun.next(consent);
        View window = main.getWindow().getDecorView();
        RecyclerView articles = main.findViewById(R.id.rv_articles);
        // The await result is asserted, so a list that never reaches 10 items fails the test
        // instead of passing.
        assertTrue(AppRun.await(() -> articles.getAdapter().getItemCount() >= 10));
        assertEquals(View.GONE, main.findViewById(R.id.iv_banner_default).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());

        AppRun.tap(main, "视频");
        assertNotNull(AppRun.withText(window, "攻略"));
        AppRun.tap(main, "我的");
        assertNotNull(AppRun.withText(window, "联系客服"));
        // After switching to the mine tab, the video tab's text must no longer be found in the
        // window.
        assertNull(AppRun.withText(window, "攻略"));
        AppRun.tap(main, "社区");
        assertNotNull(AppRun.withText(window, "搜索文章"));

        // A later start waits its 300 ms off the main thread: no step of the main thread takes so
        // long (the wait on it would fall in setup or in one of the idles).
        long start = System.nanoTime();
        // Consent was given above, so this second launch is expected to go straight to
        // MainActivity without the consent screen.
        Activity later = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        long longest = System.nanoTime() - start;
        // The loop idles the main looper until a start is seen or 10 s of wall time pass. It keeps
        // the longest single step, so a 300 ms sleep on the main thread would show up as one step
        // of at least 300,000,000 ns.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(later).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idle();
            longest = Math.max(longest, System.nanoTime() - start);
        }
        // The message is in milliseconds: 42,000,000 ns divided by 1,000,000 prints "42 ms".
        assertTrue(longest / 1000000 + " ms", longest < 300000000L);
        assertTrue(AppRun.next(later) instanceof MainActivity);
    }

    @Test
    public void aPackageChannelWithoutTheMainIdKeepsTheDefaults() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        // An empty zip gives ChannelWriter an archive to write its channel block into.
        new ZipOutputStream(new FileOutputStream(apk)).close();
        ChannelWriter.put(apk, "sun", Collections.singletonMap("SUN_CHANNEL_ID", "16303"));
        // Pointing sourceDir at the temporary file makes the app read its channel from this
        // archive.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        AppUtils.init();
        // The block holds only SUN_CHANNEL_ID 16303, so even that value is ignored and both ids
        // keep their defaults of 16300 and 16301.
        assertEquals(16300, ChannelUtils.getChannelId());
        assertEquals(16301, ChannelUtils.getSunChannelId());
    }

    @Test
    public void disagreeingClosesTheConsentScreen() {
        Activity consent = AppRun.next(AppRun.start(LaunchActivity.class));
        AppRun.tap(consent.findViewById(R.id.tv_dis_agreement));
        assertTrue(consent.isFinishing());
        // Refusing finishes the consent screen and starts nothing after it.
        assertNull(AppRun.next(consent));
    }
}
