/*
 * Launch screen that routes to PermissionDialogActivity when the isShowDialog preference is true,
 * which is also the default when unset. Otherwise it waits 300 ms on a background thread and then
 * opens MainActivity. Both paths finish this activity.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.MainActivity;

import app.util.PrefUtil;

public class LaunchActivity extends AppCompatActivity {

    private void openMainActivity() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainActivityOnUiThread() {
        try {
            // Sleeping on the worker thread keeps the UI thread free. An interruption ends the
            // wait early and still opens MainActivity.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // startActivity and finish must run on the UI thread, so they are posted back to it.
        runOnUiThread(() -> openMainActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isShowPermissionDialog = PrefUtil.getBoolean(CommunityApp.getInstance(), "isShowDialog", true);
        if (isShowPermissionDialog) {
            startActivity(new Intent(this, PermissionDialogActivity.class));
            finish();
        } else {
            // This thread waits the 300 ms, then posts openMainActivity back to the UI thread.
            new Thread(() -> openMainActivityOnUiThread()).start();
        }
    }
}
