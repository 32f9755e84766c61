/*
 * Tests the update dialog that MainActivity shows after LaunchActivity: its texts and close
 * button, the ways it is dismissed, when close is hidden, a refused storage permission, and a full
 * apk download through FileDownloader that ends in an install intent served by FileProvider. start
 * sets the apk directory from the current test's app, launches, and waits for the "update"
 * fragment. show() opens further dialogs from UpdateRsp answers built by answer(), each under its
 * own tag so it can be looked up. Download needs a bound downloader service, disk space from
 * ShadowStatFs and a fresh FileProvider cache, all set up inside the download test.
 */
package com.ld.ldyuncommunity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.LaunchActivity;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.liulishuo.filedownloader.services.FileDownloadService;

import app.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The update check on start, its dialog and the apk download, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /** A later start: LaunchActivity opens MainActivity, which checks for an update. */
    @Before
    public void start() {
        // Set when the class loads, from the app of that moment: each test is a new app (process).
        UpdateDialogFragment.apkDirectory = CommunityApp.getInstance().getExternalCacheDir() + "/community_save/apk/";
        // Written before LaunchActivity starts, so the launch reads it.
        PrefUtil.putBoolean(CommunityApp.getInstance(), "isShowDialog", false);
        Activity launch = AppRun.start(LaunchActivity.class);
        assertTrue(AppRun.await(() -> shadowOf(launch).peekNextStartedActivity() != null));
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        main = controller.get();
        // Waits for MainActivity's update check to add its dialog fragment under the tag "update".
        assertTrue(AppRun.await(() -> dialogFragment("update") != null));
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private UpdateDialogFragment dialogFragment(String tag) {
        return (UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View dialog(String tag) {
        return dialogFragment(tag).getDialog().getWindow().getDecorView();
    }

    private void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The update's download asks for the storage read permission first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (grant) {
            shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppRun.settle();
    }

    /** The dialog that the given update answer shows. */
    private View show(UpdateRsp update, String tag) {
        Bundle args = new Bundle();
        args.putSerializable("update", update);
        // Shown under the caller's tag so several dialogs can be told apart in the fragment
        // manager.
        UpdateDialogFragment.newInstance(args).show(main.getSupportFragmentManager(), tag);
        AppRun.settle();
        return dialog(tag);
    }

    @Test
    public void aNewerVersionOnStartShowsTheDialogAndUpdateDownloadsTheApkThenOffersInstall() throws Exception {
        View dialog = dialog("update");
        // The dialog's texts in order: the title with the new version, the notes, then its two
        // buttons.
        assertEquals(List.of("发现新版本 1.2.0，是否更新？", "1. 新增扫码登录\n2. 修复已知问题", "立即更新", "暂不更新"),
                AppRun.texts(dialog));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertEquals(main.getColor(R.color.white), dialogFragment("update").getDialog().getWindow().getStatusBarColor());

        // The device: the downloader's service is bound as the system binds a declared service, and
        // the disk has room (Robolectric reports none by default).
        Intent service = new Intent(main, FileDownloadService.SeparateProcessService.class);
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(service));
        // Registers 100000 total, free and available blocks for the apk directory's path.
        ShadowStatFs.registerStats(new File(UpdateDialogFragment.apkDirectory), 100000, 100000, 100000);

        // FileProvider keeps the first app's folders of this JVM; each test's app has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppRun.tap(dialog.findViewById(R.id.btn_ok));
        answerPermission(true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.npb).getVisibility());
        TextView button = dialog.findViewById(R.id.btn_ok);
        // Waits up to ten seconds of real time, idling the main looper 50 ms and sleeping 10 ms
        // per pass so the download's threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!"安装".equals(button.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("安装", button.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.npb).getVisibility());
        // The file name that the fragment saves the apk under in the apk directory.
        File apk = new File(UpdateDialogFragment.apkDirectory, "com.ld.ldyuncommunity1.1.2.apk");
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the install intent's content URI gives as many bytes as the file holds, so the
        // URI serves the downloaded apk.
        assertEquals(apk.length(), main.getContentResolver().openInputStream(install.getData()).available());
    }

    @Test
    public void ignoreAndCloseDismissTheDialog() {
        AppRun.tap(dialog("update").findViewById(R.id.tv_ignore));
        assertNull(dialogFragment("update"));
        // Mode 1 and not forced keeps the close button, and tapping it removes the fragment.
        View again = show(answer(1, false, "1.0.0"), "again");
        AppRun.tap(again.findViewById(R.id.iv_close));
        assertNull(dialogFragment("again"));
    }

    @Test
    public void closeIsHiddenWhenTheUpdateIsForced() {
        // The three answers differ only in mode, forced flag and target name; mode 2 and target
        // 1.2.0 hide close, while target 1.1.2 shows it.
        assertEquals(View.GONE, show(answer(2, false, "1.0.0"), "mode2").findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, show(answer(1, true, "1.2.0"), "target").findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.VISIBLE, show(answer(1, true, "1.1.2"), "reached").findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void aRefusedStoragePermissionShowsTheSettingsDialog() {
        AppRun.tap(dialog("update").findViewById(R.id.btn_ok));
        answerPermission(false);
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(settings).containsAll(List.of("提示", "下载更新需要存储权限，请在设置中开启", "取消", "去设置")));
        AppRun.tap(AppRun.withText(settings, "去设置"));
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
    }

    private static UpdateRsp answer(int mode, boolean forced, String target) {
        UpdateRsp update = new UpdateRsp();
        // Every answer offers version 1.3.0 with code 15; only the mode and force fields change.
        update.version_code = 15;
        update.version_name = "1.3.0";
        update.app_update_mode = mode;
        update.force_update_target_version = new UpdateRsp.ForceUpdateTargetVersionBean();
        update.force_update_target_version.is_force_update_target_version = forced;
        update.force_update_target_version.force_update_target_version_name = target;
        return update;
    }
}
