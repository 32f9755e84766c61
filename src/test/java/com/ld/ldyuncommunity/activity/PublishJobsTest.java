/*
 * Robolectric tests that drive the article editor as a person would. Every editor test passes
 * through publishScreen, which starts the main screen, logs in and taps publish. The album helper
 * opens the picture dialog, picks the album and answers the storage permission request. The tests
 * then check the editor's toasts, the type list's check icons, the selector result and the
 * settings dialog. A logout after each test means every test begins with no user signed in.
 */
package com.ld.ldyuncommunity.activity;

import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.fragment.CommunityJobsTest;
import com.ld.sdk.account.AccountApiImpl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Publishing: the login gate, the type choice, the picture through the permission and the selector, the checks. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, so all tests talk to the same server.
        AppRun.server();
    }

    @After
    public void logout() {
        // Logging out after each test matters here: loggedOutPublishOpensTheLoginScreen expects no
        // user to carry over from an earlier test.
        AccountApiImpl.getInstance().logoutPage(2);
    }

    /**
     * Returns the editor that the main screen opens once a user is logged in. Tests that need the
     * editor must use this rather than starting it directly, so the login gate has already been
     * passed.
     */
    private static EditArticleActivity publishScreen() {
        MainActivity main = AppRun.start(MainActivity.class);
        CommunityJobsTest.login(main, "test001", "123456");
        AppRun.tap(main, "发布");
        return (EditArticleActivity) AppRun.next(main);
    }

    /** The album choice, and the person's answer to the storage permission request. */
    private static void album(EditArticleActivity edit, boolean allow) {
        AppRun.tap(edit.mIvUploadPic);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // The request is read back from the shadow, so the test answers with the same request code
        // the editor used.
        ShadowActivity.PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (allow) {
            // The grant is recorded on the application as well as passed to the callback. A later
            // permission check in the editor then agrees with the answer it was given.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Robolectric does not deliver a permission result by itself, so the callback is invoked
        // by hand. The settle afterwards lets whatever the answer started run to completion.
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppRun.settle();
    }

    @Test
    public void loggedOutPublishOpensTheLoginScreen() {
        MainActivity main = AppRun.start(MainActivity.class);
        AppRun.tap(main, "发布");
        // Without a logged-in user, the same publish tab leads to the login screen instead of the
        // editor.
        assertTrue(AppRun.next(main) instanceof LoginActivity);
    }

    @Test
    public void theChecksInTheirOrderThenOneTypeAndAPicturePublish() throws Exception {
        EditArticleActivity edit = publishScreen();
        // Each tap adds one more required field, so the toasts prove the order of checks: title
        // first, then content, then type.
        AppRun.tap(edit, "发布");
        assertEquals(edit.getString(R.string.article_title_null), toast());
        edit.mEtTitle.setText("我的云手机");
        AppRun.tap(edit, "发布");
        assertEquals(edit.getString(R.string.article_content_null), toast());
        edit.mEtContent.setText("挂机一周的体会");
        AppRun.tap(edit, "发布");
        assertEquals(edit.getString(R.string.article_type_null), toast());

        RecyclerView types = edit.mRvArticleType;
        // Position 0 is tapped, then position 2. The loop then expects only position 2 to show
        // ic_check, so a second choice replaces the first rather than adding to it.
        AppRun.tap(types.findViewHolderForAdapterPosition(0).itemView);
        AppRun.tap(types.findViewHolderForAdapterPosition(2).itemView);
        for (int i = 0; i < 3; i++) {
            ImageView icon = types.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_selectBtn);
            assertEquals(i == 2 ? R.mipmap.ic_check : R.mipmap.ic_uncheck, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        album(edit, true);
        Intent selector = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Only the selector's package prefix is checked, not a particular screen class.
        assertTrue(selector.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        File picture = new File(edit.getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×6 PNG is written so the width asserted below, 8, can only come from this file.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        // The selector's answer is built with its own putIntentResult and fed back as the result
        // of the intent the editor started.
        shadowOf(edit).receiveResult(selector, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        assertEquals(8, ((BitmapDrawable) edit.mIvUploadPic.getDrawable()).getBitmap().getWidth());

        AppRun.tap(edit, "发布");
        // With title, content, one type and a picture, publishing succeeds and the editor
        // finishes.
        assertEquals(edit.getString(R.string.upload_successfully), toast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aRefusedPermissionOffersTheSettingsAndAnEmptyResultSaysSo() {
        EditArticleActivity edit = publishScreen();
        // Denying the permission makes the editor show a dialog with the read-permission text
        // instead of starting the selector.
        album(edit, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(AppRun.withText(dialog.getWindow().getDecorView(), edit.getString(R.string.read_permission_dialog)));
        AppRun.tap(dialog.getWindow().getDecorView().findViewById(R.id.btn_right));
        // The right button leads to the app-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(edit).getNextStartedActivity().getAction());
        dialog.dismiss();

        AppRun.tap(edit.mIvUploadPic);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // After the refusal, choosing the album again shows the permission dialog again rather
        // than the selector.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.read_permission_dialog)));

        // The result handler is called directly with no data intent. The editor answers with the
        // no-data toast.
        edit.onActivityResult(188, Activity.RESULT_OK, null);
        assertEquals(edit.getString(R.string.no_data), toast());
    }
}
