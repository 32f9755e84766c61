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
    public boolean U(String result) {
        // A non-empty result goes to ScanCodeLoginActivity as "url" and this screen closes. An
        // empty result shows a one-button dialog whose button also closes it.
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
        return true;
    }

    private void onCancelClick(SelectDialog dialog, View v) {
        dialog.cancel();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        // 配置扫码参数，闪光灯为自动模式
        h1()
                .L(true)
                .U(true)
                .m(DecodeFormatManager.QR_CODE_FORMATS)
                .t(FrontLightMode.AUTO)
                .T(45f)
                .g(100f)
                .l(false)
                .Q(true);
        // The layout in use must contain an ImageView with id back; otherwise the cast or
        // setOnClickListener throws.
        ImageView mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public int j1() {
        return R.layout.act_my_scan_code;
    }

    @Override
    public int i1() {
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
