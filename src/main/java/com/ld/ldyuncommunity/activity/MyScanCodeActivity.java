/*
 * QR scanning screen built on the zxing CaptureActivity. onCreate sets a light status bar and
 * configures the capture helper for QR formats, a single scan, beep, vibration and automatic
 * light. A non-empty scan result is passed as url to ScanCodeLoginActivity and this screen closes.
 * An empty result shows a one-button dialog, and pressing its button closes the screen.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.king.zxing.CaptureActivity;
import com.king.zxing.camera.FrontLightMode;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.view.SelectDialog;

import com.jaeger.library.StatusBarUtil;
import com.king.zxing.DecodeFormatManager;

import app.util.DeviceUtils;

public class MyScanCodeActivity extends CaptureActivity {

    // 扫码结果回调
    @Override
    public boolean onResultCallback(String result) {
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent(MyScanCodeActivity.this,
                    ScanCodeLoginActivity.class);
            intent.putExtra("url", result);
            startActivity(intent);
            finish();
        } else {
            SelectDialog dialog = new SelectDialog(this, false, true);
            dialog.setContent(MyScanCodeActivity.this.getString(R.string.str_scan_code));
            dialog.setRightText(MyScanCodeActivity.this.getString(R.string.sure));
            dialog.setRightClickListener(v -> onCancelClick(dialog, v));
            dialog.show();
        }
        // true is returned in both branches, so every result is reported as handled here.
        return true;
    }

    private void onCancelClick(SelectDialog dialog, View v) {
        dialog.cancel();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With AUTO light mode, the helper below uses 45 lux as too dark and 100 lux as bright
        // enough, and continuousScan(false) asks for one result only.
        initStatusBar();
        // 配置扫码参数，闪光灯为自动模式
        getCaptureHelper()
                .playBeep(true)
                .vibrate(true)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .continuousScan(false)
                .supportLuminanceInvert(true);
        // The layout in use must contain an ImageView with id back; otherwise setOnClickListener
        // throws.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        // The back image acts like the system back key.
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_scan_code;
    }

    @Override
    public int getIvTorchId() {
        return 0;
    }

    public void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        // 设置浅色状态栏背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || DeviceUtils.supportsStatusBarColor()) {
            StatusBarUtil.setColor(this,
                    getResources().getColor(R.color.color_F5F5F5), 0);
        }

    }
}
