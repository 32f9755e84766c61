/*
 * A lazily created singleton wraps the native "core-client" library: its methods turn Java objects
 * into the primitives and parallel arrays that the native methods take, and it defines the types
 * for connection settings and input events. Init must run first: it stores the application
 * context, fetches the clipboard service, registers the clipboard callback, starts the native side
 * with a log path, and routes Logging output into the native log through onLogMessage. Clipboard
 * text flows both ways: ClipCb writes received text into the system clipboard, and sendClipData
 * sends the local primary clip. Camera and recorder capture go to an owned LdCamera and LdRecoder.
 */
package com.ld.sdk_api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ld.sdk_api.base.Loggable;
import com.ld.sdk_api.base.Logging;

public class LdCloudSdkApi implements Loggable {
    private final String TAG = "sdk-api";

    private static LdCloudSdkApi sInstance;
    public Context ApplicationContext = null;
    /**
     * Public, non-final short codes meant for LdCloudRenderView.SendFunctionKey.
     */
    public static short
            KEY_HOMEPAGE = 172,
    KEY_BACK = 158,
    KEY_APPSELECT = 580,
    KEY_VOLUMEDOWN = 114,
    KEY_VOLUMEUP = 115;
    /**
     * Null until Init; sendClipData reads it without a check, while ClipCb checks it.
     */
    private ClipboardManager mClipboardManager = null;
    private LdCamera mLdCamera = null;
    /**
     * Holds the active recorder, or null when none is running.
     */
    private LdRecoder mLdRecoder = null;

    public static interface BSCallBack {
        public static final Object lock = new Object();

        public void OnPreViewResult(String ip, int port, byte[] data);

        public void OnTransferFileResult(String Error, int ErrorCode, String OriginPath, int ExecType, String ExecParam);
    }

    public enum TransferFileExecType {
        //不执行操作
        none,

        //执行安装操作
        install
    }

    //传递过来的控制信息
    public static class DownUpEventData {
        /**
         * UpDown values; LdCloudRenderView sends only UP and DOWN.
         */
        public static final int NONE = -1;
        public static final int UP = 0;
        public static final int DOWN = 1;
        public int Code;
        public int UpDown;
    }

    //传递过来的控制信息
    public static class MoveEventData {
        /**
         * Index carries a MotionEvent pointer id; Xratio and Yratio are positions as fractions of
         * the view.
         */
        public int Index;
        public float Xratio;
        public float Yratio;
    }

    /**
     * The defaults ask for vq_540p (1) with touch input on; Viewmode set to View_Mode disables
     * touch. Quality numbers do not follow resolution order: vq_480p is 4 and vq_240p is 5.
     */
    public static class ConnectInfo {
        public static final int Android = 0;
        public static final int Simulator = 3;
        public static final int Audio_Silence = 1;
        public static final int View_Mode = 1;
        public static final int Locale_Unknow = 0;
        public static final int Locale_zh_cn = 1;
        public static final int Locale_en_us = 2;
        public static final int Locale_zh_hant_hk = 3;


        public static final int vq_360p = 0;
        public static final int vq_540p = 1;
        public static final int vq_720p = 2;
        public static final int vq_1080p = 3;
        public static final int vq_480p = 4;
        public static final int vq_240p = 5;

        public String Uid;
        public String Token;
        public String Ip;
        public int Port = 0;
        public int VideoQuality = 1;
        public int DeviceType = 0;
        public int Locale = 0;
        public int Silence = 0;
        public int Viewmode = 0;
    }

    public LdCloudSdkApi() {
        mLdCamera = new LdCamera();
        mLdRecoder = null;
    }

    /**
     * Builds the instance on first use; later calls return the same object.
     */
    public static LdCloudSdkApi instance() {
        if (sInstance == null) {
            sInstance = new LdCloudSdkApi();
        }
        return sInstance;
    }

    /**
     * Context and clipboard are set before native_init, and Logging is redirected into the native
     * log only after native code is initialised, at verbose level.
     */
    public void Init(String log_path, Context application) {
        ApplicationContext = application;
        JniCallBack.SetClipCallback(new ClipCb());
        mClipboardManager = (ClipboardManager) ApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        native_init(log_path);
        Logging.injectLoggable(this, Logging.Severity.LS_VERBOSE);
    }

    public void UnInit() {
        native_uninit();
    }

    public void ReqPreViewTob(String query, String[] pics, int filetype, int width, int height, Object notify) {
        native_req_preview_tob(query, pics, filetype, width, height, notify);
    }

    public void AddBSCallBack(BSCallBack callback) {
        JniCallBack.AddBSCallBack(callback);
    }

    public void RemoveBSCallBack(BSCallBack callback) {
        JniCallBack.RemoveBSCallBack(callback);
    }

    public void EndRecord(String devId, int width) {
        native_stop_record(devId, width);
    }

    public void SendDownUpEventData(DownUpEventData eventData, LdCloudRenderView callback) {
        native_send_down_up_event(eventData.Code, eventData.UpDown, callback);
    }

    /**
     * Copies the first count slots into three parallel arrays. count must not exceed
     * eventData.length. Example: two fingers give ids {0, 1} with their x and y ratios at matching
     * positions.
     */
    public void SendMoveEventData(MoveEventData[] eventData, int count, LdCloudRenderView callback) {
        int[] ids = new int[count];
        float[] xRatios = new float[count];
        float[] yRatios = new float[count];
        for (int i = 0; i < count; i++) {
            ids[i] = eventData[i].Index;
            xRatios[i] = eventData[i].Xratio;
            yRatios[i] = eventData[i].Yratio;
        }
        native_send_move_event(ids, xRatios, yRatios, count, callback);
    }

    public void SendCameraData(String budyid, int camid, byte[] buffer) {
        // The whole buffer length is sent as the size.
        native_send_cameradata(budyid, camid, buffer, buffer.length);
    }

    public void SendRecordData(String budyid, int type, byte[] buffer, int size) {
        // buffer.length goes as the size, and the caller's size fills the slot the native
        // declaration names width.
        native_send_recorddata(budyid, type, buffer, buffer.length, size);
    }

    /**
     * Returns LdCamera.StartCapture's result for the given params, camera id, facing and frame
     * rate.
     */
    public int StartPushCamera(String buddyid, String url, String params, int camid, boolean frontCamera, double fps) {
        return mLdCamera.StartCapture(params, camid, frontCamera, fps);
    }

    public int StartPushRecoder(String buddyid, String url, String uid, int width, int height) {
        // Stops and drops any running recorder first, so at most one recorder exists at a time.
        StopPushRecoder();
        mLdRecoder = new LdRecoder();
        return mLdRecoder.StartRecode(uid, width, height);
    }

    public int StopPushCamera() {
        return mLdCamera.StopCapture();
    }

    /**
     * Returns 0 when no recorder is active, and otherwise StopRecode's result; the recorder is
     * dropped either way.
     */
    public int StopPushRecoder() {
        int ret = 0;
        if (mLdRecoder != null) {
            ret = mLdRecoder.StopRecode();
            mLdRecoder = null;
        }
        return ret;
    }

    public int StartPushCamera(String buddyid, String url, String params, int camid, boolean frontCamera) {
        // Uses a default frame rate of 15.0.
        return StartPushCamera(buddyid, url, params, camid, frontCamera, 15.0);
    }

    private native void native_init(String log_path);

    private native void native_uninit();

    public native void native_req_preview_tob(String query, String[] Host, int filetype, int width, int height, Object notify);

    public native void native_send_transfer_file(String param, String Host, String[] transfer, int[] uids, int execType, String remote, int notify);

    public native void native_req_previewex(String query, String host, String[] pics, int[] uids, int authid, int filetype, int width, Object notify);

    public native void native_send_adbcmd(String query, String host, String[] pics, int[] uids, int authid, String strCmd);

    public native void native_stop_record(String budyid, int width);

    public native void native_close_client(Object mcallback);

    public native void native_send_function_key(short functionKey, Object mcallback);

    public native void native_send_keyevent(int keyevent, Object mcallback);

    public native void native_send_clip_data(String text, Object mcallback);

    public native void native_send_text(String text, Object mcallback);

    public native void native_switch_video_quality(int vq, Object mcallback);

    public native void native_send_down_up_event(int code, int updown, Object mcallback);

    public native void native_send_move_event(int[] id, float[] x, float[] y, int count, Object mcallback);

    public native void native_send_cameradata(String buddyid, int camid, byte[] buffer, int size);

    public native void native_send_recorddata(String buddyid, int type, byte[] buffer, int size, int width);

    public native void native_start_client_tob(String host, String pics, Object mcallback);

    public native void native_start_client(String Uid, String Token, String Ip, int Port, Object mcallback, int videoQuality, int deviceType, int locale, int silence, String language);

    /**
     * Puts text received from the native side into the system clipboard under the label "Label";
     * before Init it does nothing.
     */
    public class ClipCb implements JniCallBack.ClipCallback {
        @Override
        public void ClipData(final String message) {
            if (null != mClipboardManager) {
                Logging.i(TAG, "ClipData:" + message);
                ClipData clipData = ClipData.newPlainText("Label", message);
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(clipData);
            }
        }
    }

    /**
     * INFO, WARNING and ERROR map one to one; every other severity, verbose included, becomes
     * debug, so trace is never sent.
     */
    @Override
    public void onLogMessage(String str, Logging.Severity severity, String message) {
        severity_level loglevel = severity_level.trace;
        switch (severity) {
            case LS_INFO:
                loglevel = severity_level.info;
                break;
            case LS_WARNING:
                loglevel = severity_level.warning;
                break;
            case LS_ERROR:
                loglevel = severity_level.error;
                break;
            default:
                loglevel = severity_level.debug;
                break;
        }
        // The enum ordinal is the level number the native logger receives.
        native_write_log(str, loglevel.ordinal(), message);
    }

    /**
     * Ordinals are passed to native code (trace 0 through fatal 5), so reordering these changes
     * the levels written.
     */
    public enum severity_level {
        trace,
        debug,
        info,
        warning,
        error,
        fatal
    }

    private native void native_write_log(String module, int severity_level, String message);

    /**
     * Sends only the text of the first clip item, and returns without sending when there is no
     * clip, no item, or no text.
     */
    public void sendClipData(LdCloudRenderView callback) {
        ClipData primaryClipData = mClipboardManager.getPrimaryClip();
        if (!mClipboardManager.hasPrimaryClip()
                || primaryClipData == null
                || primaryClipData.getItemCount() <= 0) {
            return;
        }
        ClipData.Item item = primaryClipData.getItemAt(0);
        if (item == null) {
            return;
        }
        CharSequence text = item.getText();
        if (text == null) {
            return;
        }
        native_send_clip_data(text.toString(), callback);
    }

    static {
        // Loads the native library when the class is initialised, before any native method can be
        // called.
        System.loadLibrary("core-client");
    }
}
