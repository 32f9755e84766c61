// Stand-in for ZXingLite's CaptureHelper. The camera is a device, so this capture reads no image:
// when its activity resumes it hands the text a run supplied (CaptureActivity.EXTRA_SCAN_TEXT in
// the starting intent, or CaptureActivity.setScanText) to the activity's result callback U, once
// unless continuous scan is on. Beep, vibration, formats, torch and light levels concern the camera
// and are taken without effect. The setters keep the names the app calls.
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

    /** playBeep */
    public CaptureHelper L(boolean playBeep) {
        return this;
    }

    /** vibrate */
    public CaptureHelper U(boolean vibrate) {
        return this;
    }

    /** decodeFormats */
    public CaptureHelper m(Collection<BarcodeFormat> decodeFormats) {
        return this;
    }

    /** frontLightMode */
    public CaptureHelper t(FrontLightMode mode) {
        return this;
    }

    /** tooDarkLux */
    public CaptureHelper T(float lux) {
        return this;
    }

    /** brightEnoughLux */
    public CaptureHelper g(float lux) {
        return this;
    }

    /** continuousScan: whether each resume hands over a result again. */
    public CaptureHelper l(boolean continuous) {
        continuousScan = continuous;
        return this;
    }

    /** supportLuminanceInvert */
    public CaptureHelper Q(boolean invert) {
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
            if (!activity.isFinishing() && !activity.U(result)) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
                activity.finish();
            }
        });
    }
}
