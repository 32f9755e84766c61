/*
 * Starts the app from LaunchActivity with native graphics and follows the activities it asks for.
 * At each step it prints the visible texts and writes a PNG under target/screens, plus a separate
 * PNG for any showing dialog fragment. It walks through the consent screen, the main screen's
 * first tab with its article list, the other two tabs, and then a second launch from
 * LaunchActivity.
 */
package com.ld.ldyuncommunity;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ld.ldyuncommunity.activity.LaunchActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the host's part. Starts the stand-in server, then the app from its
 * launcher as the manifest declares it, and at each step prints what the screen shows and writes
 * a PNG of it to target/screens. It is not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * A relative path, resolved against the working directory of the run.
     */
    private static final File SCREENS = new File("target/screens");

    @BeforeClass
    public static void startServers() {
        System.out.println("stand-in server at " + AppRun.server().url());
    }

    private static void show(String step, Activity activity) throws Exception {
        // Settling first lets posted work and quick answers land before texts and pixels are
        // captured.
        AppRun.settle();
        View root = activity.getWindow().getDecorView();
        File png = new File(SCREENS, step + ".png");
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName() + " (" + png + ")");
        System.out.println("   " + AppRun.texts(root));
        AppRun.screenshot(root, png);
        if (activity instanceof FragmentActivity) {
            // A showing dialog lives in its own window rather than under the activity's decor
            // view, so it is drawn and listed separately.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    View dialog = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                    File dialogPng = new File(SCREENS, step + "-dialog.png");
                    AppRun.screenshot(dialog, dialogPng);
                    System.out.println("   over it, " + fragment.getClass().getSimpleName() + " (" + dialogPng + "): "
                            + AppRun.texts(dialog));
                }
            }
        }
    }

    @Test
    public void run() throws Exception {
        Activity launch = AppRun.start(LaunchActivity.class);
        Activity consent = AppRun.next(launch);
        show("1-consent", consent);

        // Tapping tv_agreement makes the consent screen ask for MainActivity, which next() then
        // starts from the recorded intent.
        AppRun.tap(consent.findViewById(R.id.tv_agreement));
        MainActivity main = (MainActivity) AppRun.next(consent);
        // Waits until the first tab's text is shown and rv_articles lists more than one item. The
        // result is not asserted, so a timeout still goes on to the screenshot.
        AppRun.await(() -> AppRun.withText(main.getWindow().getDecorView(), "社区") != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_articles)).getAdapter().getItemCount() > 1);
        show("2-main-community", main);
        String[] tabs = {"社区", "视频", "我的"};
        // Only tabs 1 and 2 are tapped, because the first tab is already showing; their steps are
        // numbered 3 and 4.
        for (int i = 1; i <= 2; i++) {
            AppRun.tap(main, tabs[i]);
            AppRun.settle();
            show((i + 2) + "-main-" + tabs[i], main);
        }

        // A second launch from LaunchActivity. Its next screen is awaited as a non-finishing one
        // holding rv_articles, and is shown as step 5.
        Activity relaunch = AppRun.start(LaunchActivity.class);
        AppRun.settle();
        Activity again = AppRun.next(relaunch);
        AppRun.await(() -> false == again.isFinishing() && again.findViewById(R.id.rv_articles) != null);
        AppRun.settle();
        show("5-later-start", again);
    }
}
