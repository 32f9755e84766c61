/*
 * Static bridge that forwards encoded camera frames, recording data and end-of-recording events to
 * the LdCloudSdkApi singleton. It also hands clipboard text to a single listener and reports
 * whether an H.264 decoder with a given name prefix exists. File-transfer and preview results are
 * fanned out to a list of registered BSCallBack listeners. LdCamera's encoder thread calls
 * GotCameraData for each encoded buffer. The listener list is only read or changed while holding
 * BSCallBack.lock.
 */
package com.ld.sdk_api;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.ld.sdk_api.LdCloudSdkApi.BSCallBack;
import com.ld.sdk_api.base.Logging;

import java.util.ArrayList;

public class JniCallBack {
    private static final String TAG = "sdk-api-" + JniCallBack.class.getSimpleName();

    /**
     * Updates running size statistics before forwarding. For example, 100 frames totalling
     * 1,500,000 bytes log an average of 15,000. min starts at 99999, so frames larger than that
     * never lower it.
     */
    public static void GotCameraData(String ip, int port, byte[] buf) {
        size += buf.length;
        count++;
        if(buf.length > max){
            max = buf.length;
        }
        if(buf.length < min){
            min = buf.length;
        }
        if(count % 100 == 0){
            Logging.i(TAG, "avg frame size : " + (size / count) + " min : " + min + " max : " + max);
        }

        LdCloudSdkApi.instance().SendCameraData(ip, port, buf);
    }
    /**
     * Shared by all callers and never reset, so the logged average covers every frame since the
     * class loaded.
     */
    public static long size = 0;
    public static long count = 0;
    public static long max = 0;
    public static long min = 99999;
    /**
     * Holds one listener; SetClipCallback replaces it, and null turns delivery off.
     */
    private static ClipCallback ClipCallCP = null;
    public static void JniCallClipData(String text){
        if(ClipCallCP != null){
            ClipCallCP.ClipData(text);
        }
    }
    public static void SetClipCallback(ClipCallback back){
        ClipCallCP = back;
    }
    public static void GotRecodeData(String ip, int port, byte[] buf, int size) {
        LdCloudSdkApi.instance().SendRecordData(ip, port, buf, size);
    }

    public static void EndRecode(String stream_id, int mediacodec) {
        LdCloudSdkApi.instance().EndRecord(stream_id, mediacodec);
    }

    /**
     * True when any codec that is not an encoder lists video/avc and has a name beginning with
     * decoder; an empty prefix therefore matches any such decoder.
     */
    public static boolean JniCallDecoderEnable(String decoder) {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equals("video/avc")) {
                    if (!info.isEncoder() && info.getName().startsWith(decoder)) {
                        return true;
                    }
                }
            }
        }
        Logging.w(TAG, "can not find " + decoder);
        return false;
    }


    public static void JniCallTransferFileResponse(String ip, int port, String id, int result, String message) {
        // Listeners run while the lock is held, so a slow listener delays registration on other
        // threads; null entries are skipped.
        synchronized (BSCallBack.lock) {
            for (BSCallBack back : mBSCallBack) {
                if (back == null) {
                    continue;
                }
                back.OnTransferFileResult(ip, port, id, result, message);
            }
        }
    }


    public static void RemoveBSCallBack(LdCloudSdkApi.BSCallBack callback) {
        synchronized (LdCloudSdkApi.BSCallBack.lock) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice stays
            // registered once.
            mBSCallBack.remove(callback);
        }
    }

    public static void AddBSCallBack(LdCloudSdkApi.BSCallBack callback) {
        synchronized (BSCallBack.lock) {
            // Duplicates are not checked; a listener added twice receives each result twice.
            mBSCallBack.add(callback);
        }
    }

    private static ArrayList<BSCallBack> mBSCallBack = new ArrayList<>();

    public static void JniCallPreViewResponse(String ip, int port, byte[] data) {
        synchronized (BSCallBack.lock) {
            for (BSCallBack back : mBSCallBack) {
                if (back == null) {
                    continue;
                }
                back.OnPreViewResult(ip, port, data);
            }
        }
    }
    public interface ClipCallback {
        public void ClipData(String text);
    }
}
