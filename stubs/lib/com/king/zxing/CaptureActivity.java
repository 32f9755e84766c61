// Stand-in for ZXingLite 1.x CaptureActivity. The camera is a device: this screen shows the layout
// its subclass gives and, through its CaptureHelper, hands a text the run supplies to
// onResultCallback.
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CaptureActivity extends AppCompatActivity {
    /** Intent extra with the text the scan reads. */
    public static final String EXTRA_SCAN_TEXT = "com.king.zxing.SCAN_TEXT";
    private static String scanText;
    private CaptureHelper captureHelper;

    /** The text the next capture reads, for a run that starts the scanner from the app. */
    public static void setScanText(String text) {
        scanText = text;
    }

    static String takeScanText() {
        String text = scanText;
        scanText = null;
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        captureHelper = new CaptureHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    public abstract int getLayoutId();

    /** The torch switch in the layout (0: none); there is no torch to switch. */
    public int getIvTorchId() {
        return 0;
    }

    /** True when the subclass has taken the result. */
    public boolean onResultCallback(String result) {
        return false;
    }
}
