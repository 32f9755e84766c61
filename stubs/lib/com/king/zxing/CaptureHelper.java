// Stand-in for ZXingLite's CaptureHelper. The camera is a device, so this capture reads no image:
// when its activity resumes it hands the text a run supplied (CaptureActivity.EXTRA_SCAN_TEXT in
// the starting intent, or CaptureActivity.setScanText) to the activity's onResultCallback, once
// unless continuous scan is on. Beep, vibration, formats, torch and light levels concern the camera
// and are taken without effect.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;

public class CaptureHelper {
    private final CaptureActivity activity;
    private boolean continuousScan;
    private boolean delivered;

    CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        return this;
    }

    /** Whether each resume hands over a result again. */
    public CaptureHelper continuousScan(boolean continuous) {
        continuousScan = continuous;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean invert) {
        return this;
    }

    void onResume() {
        if (delivered && !continuousScan) return;
        String text = activity.getIntent().getStringExtra(CaptureActivity.EXTRA_SCAN_TEXT);
        if (text == null) text = CaptureActivity.takeScanText();
        if (text == null) return;
        delivered = true;
        final String result = text;
        new Handler(Looper.getMainLooper()).post(() -> {
            // As in the library: a callback that does not take the result ends the screen with it.
            if (!activity.isFinishing() && !activity.onResultCallback(result)) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
                activity.finish();
            }
        });
    }
}
