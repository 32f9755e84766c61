/*
 * Connects a SurfaceViewRenderer to the native cloud client and passes this object as the callback
 * argument of each native call. The native session starts in surfaceCreated and is closed in
 * surfaceDestroyed or Release. Decoded video comes back in one of two ways: through the Surface
 * handed out by OnGetSurface, whose texture frames reach onFrame, or as I420 planes placed in
 * three direct buffers and drawn by OnRenderYUV. Touches become down/up messages and per-pointer
 * ratio messages, sent through the LdCloudSdkApi singleton. A watchdog thread polls mAliveTime,
 * which touches and send calls refresh, and reports TimeoutNoperated after a long idle.
 */
package com.ld.sdk_api;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.ld.sdk_api.base.Logging;
import com.ld.sdk_api.video.JavaI420Buffer;
import com.ld.sdk_api.video.RendererCommon;
import com.ld.sdk_api.video.SurfaceTextureHelper;
import com.ld.sdk_api.video.SurfaceViewRenderer;
import com.ld.sdk_api.video.VideoFrame;
import com.ld.sdk_api.video.VideoSink;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LdCloudRenderView implements SurfaceHolder.Callback, VideoSink {
    private static final String TAG = "sdk-LdCloudRenderView";

    //SurfaceOnTouchEvent传递的信息
    private LdCloudSdkApi.DownUpEventData mdwEventData;
    /**
     * Ten move slots, allocated once and reused for every touch event; ACTION_MOVE fills one slot
     * per pointer.
     */
    private LdCloudSdkApi.MoveEventData[] mMvEventData;
    private SurfaceViewRenderer mVideoView;
    /**
     * Idle limit in milliseconds: 3 * 60 * 1000 = 180000, which is three minutes.
     */
    private int mTimeoutNoperated = 3 * 60 * 1000;
    private String mUcid;
    private String mDeviceid;
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private Surface surface = null;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private NotifyCallback NotifyCB = null;
    /**
     * Set in degrees by OnVideoDecoderCreated (raw rotation 1 gives -90, 3 gives -270) and
     * overwritten with the raw value by OnRenderYUV; GetXYRatio chooses its axis mapping from it.
     */
    private int mRotation = 0;
    private int mTextureWidth = 0;
    private int mTextureHeight = 0;
    private Thread mTimer = null;

    /**
     * Stays true until Release; the watchdog loop runs only while it holds.
     */
    private AtomicBoolean mWorkStatus;
    /**
     * Wall-clock milliseconds of the last input or send call; the watchdog measures idle time from
     * it.
     */
    private AtomicLong mAliveTime;
    private LdCloudSdkApi.ConnectInfo mDevInfo;
    /**
     * Copied from mDevInfo.Viewmode in surfaceCreated; ConnectInfo.View_Mode makes touches be
     * swallowed without being sent.
     */
    private int mViewmode = 0;

    public LdCloudRenderView(SurfaceViewRenderer view, LdCloudSdkApi.ConnectInfo connectInfo) {
        mWorkStatus = new AtomicBoolean(true);
        mAliveTime = new AtomicLong(System.currentTimeMillis());
        mVideoView = view;
        // With no view, only the two atomics are set: no listeners, texture helper, Surface or
        // watchdog are created.
        if (mVideoView == null) {
            return;
        }
        mDevInfo = connectInfo;
        mdwEventData = new LdCloudSdkApi.DownUpEventData();
        mMvEventData = new LdCloudSdkApi.MoveEventData[10];
        for (int i = 0; i < 10; i++) {
            mMvEventData[i] = new LdCloudSdkApi.MoveEventData();
        }
        // Initialised with no shared EGL context and no renderer events.
        mVideoView.init(null, null);
        mVideoView.disableFpsReduction();
        mVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mVideoView.setOnTouchListener(this::SurfaceOnTouchEvent);
        mVideoView.setOnKeyListener(this::SurfaceOnKeyEvent);
        // The helper is built on the renderer's EGL context, so the renderer can draw the textures
        // it produces. The Surface wraps its SurfaceTexture and is what OnGetSurface returns.
        // startListening(this) delivers each texture frame to onFrame.
        surfaceTextureHelper = SurfaceTextureHelper.create("decoder-texture-thread", mVideoView.getEglContext());
        surface = new Surface(surfaceTextureHelper.getSurfaceTexture());
        surfaceTextureHelper.startListening(this);
        // Surface lifecycle drives the session: created starts the client, changed records the
        // view size, destroyed closes the client.
        mVideoView.getHolder().addCallback(this);
        mTimer = new Thread(new Runnable() {
            @Override
            public void run() {
                // Wakes every 500 ms, so a timeout is noticed up to about half a second late and
                // Release's join waits at most about that long.
                while (mWorkStatus.get()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Example: if the last input was at time T, the check fires on the first wake
                    // at or after T + 180000 ms.
                    if (System.currentTimeMillis() - mAliveTime.get() >= mTimeoutNoperated) {
                        if (NotifyCB != null) {
                            Logging.i(TAG, "Long time no do");
                            NotifyCB.Notify(NotifyCallback.TimeoutNoperated, 0);
                        }
                        // The loop exits on the first timeout even when no callback is set, so the
                        // idle report happens at most once per view.
                        break;
                    }

                }
            }
        });
        mTimer.start();
    }

    /**
     * Each plane buffer holds 1 MiB; limit() throws IllegalArgumentException for a plane size
     * above capacity. A 1280x720 Y plane of 921600 bytes fits.
     */
    private ByteBuffer mYBuffer = ByteBuffer.allocateDirect(1024 * 1024);
    private ByteBuffer mUBuffer = ByteBuffer.allocateDirect(1024 * 1024);
    private ByteBuffer mVBuffer = ByteBuffer.allocateDirect(1024 * 1024);


    /**
     * Ignores width and height and returns the Surface made in the constructor, or null after
     * Release; a missing helper or surface is only logged.
     */
    public Surface OnGetSurface(int width, int height) {
        Logging.d(TAG, "OnGetSurface");
        if (surfaceTextureHelper == null) {
            Logging.d(TAG, "surfaceTextureHelper is null");
        }
        if (surface == null) {
            Logging.d(TAG, "surface is null");
        }
        return surface;
    }

    /**
     * Passes code and value straight to the registered callback; with no callback the notification
     * is dropped.
     */
    public void OnNotify(int code, int value) {
        if (NotifyCB != null) {
            NotifyCB.Notify(code, value);
        }
    }

    /**
     * The three direct buffers must already hold the frame's planes when this is called. Each
     * buffer's position is reset to 0 and its limit set to the plane size before wrapping.
     */
    public void OnRenderYUV(int width, int height, int Ystride, int Ysize, int Usize, int Vsize, int rotation) {
        mYBuffer.position(0);
        mYBuffer.limit(Ysize);
        mYBuffer.slice();
        mUBuffer.position(0);
        mUBuffer.limit(Usize);
        mUBuffer.slice();
        mVBuffer.position(0);
        mVBuffer.limit(Vsize);
        mVBuffer.slice();
        // The frame width is Ystride rather than width, so any row padding is drawn. Chroma
        // strides are half the luma stride, for example 736 gives 368. No release callback is
        // attached.
        VideoFrame.I420Buffer buffer = JavaI420Buffer.wrap(Ystride, height, mYBuffer, Ystride, mUBuffer, Ystride / 2, mVBuffer, Ystride / 2, null);
        mRotation = rotation;
        // The timestamp is always 0; rotation is passed as received.
        VideoFrame decodeFrame = new VideoFrame(buffer, rotation, 0L);
        mVideoView.onFrame(decodeFrame);
    }

    /**
     * Stores the decoded texture size, which GetXYRatio compares to tell portrait from landscape.
     * It then notifies FirstVideoFrame followed by FrameRotation, the latter carrying the raw
     * rotation and not the degree value.
     */
    public void OnVideoDecoderCreated(int rotation, int width, int height) {
        Logging.i(TAG, "OnVideoDecoderCreated rotation:" + rotation + " width:" + width + " height:" + height);
        mTextureWidth = width;
        mTextureHeight = height;
        mRotation = -1 * 90 * rotation;
        if (NotifyCB != null) {
            NotifyCB.Notify(NotifyCallback.FirstVideoFrame, 0);
            NotifyCB.Notify(NotifyCallback.FrameRotation, rotation);
        }
    }

    /**
     * Clears the watchdog flag first, so its loop ends on its next wake. It then closes the native
     * client before disposing of the texture helper, Surface and renderer, and finally joins the
     * watchdog thread.
     */
    public void Release() {
        mWorkStatus.set(false);
        LdCloudSdkApi.instance().native_close_client(this);
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.stopListening();
            surfaceTextureHelper.dispose();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (mVideoView != null) {
            mVideoView.release();
        }
        try {
            if (mTimer != null) {
                mTimer.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like SendKeyEvent and SendText, refreshes the idle timestamp before forwarding, naming this
     * view as the target session.
     */
    public void SendFunctionKey(short key) {
        mAliveTime.set(System.currentTimeMillis());
        LdCloudSdkApi.instance().native_send_function_key(key, this);
    }

    public void SendKeyEvent(int key) {
        mAliveTime.set(System.currentTimeMillis());
        LdCloudSdkApi.instance().native_send_keyevent(key, this);
    }

    public void SendText(String text) {
        mAliveTime.set(System.currentTimeMillis());
        LdCloudSdkApi.instance().native_send_text(text, this);
    }


    /**
     * Leaves ConnectInfo empty. A non-null ucid and deviceid make surfaceCreated start the session
     * through native_start_client_tob.
     */
    public LdCloudRenderView(SurfaceViewRenderer view, String ucid, String deviceid) {
        this(view, new LdCloudSdkApi.ConnectInfo());
        mUcid = ucid;
        mDeviceid = deviceid;
    }

    /**
     * This class sends FirstVideoFrame, FrameRotation and TimeoutNoperated itself; other codes
     * arrive through OnNotify. The Pm values reuse the same numbers (PmRestart and FirstVideoFrame
     * are both 1), so the number alone does not tell the two sets apart.
     */
    public interface NotifyCallback {
        int PingValue = 0;
        int FirstVideoFrame = 1;
        int NetWorkDisconnect = 2;
        int FrameRotation = 3;
        int PushMsg = 4;
        /**
         * Sent by the idle watchdog.
         */
        int TimeoutNoperated = 5;
        //消息通知回调
        //重新启动
        final int PmRestart = 1;
        //开始摄像头后置
        final int PmStartCameraBack = 2;
        //开始摄像头前置
        final int PmStartCameraFront = 3;
        //关闭摄像头后置
        final int PmCloseCameraBack = 4;
        //关闭摄像头前置
        final int PmCloseCameraFront = 5;
        //重启App
        final int PmRestartSelf = 6;
        //网络延迟
        final int PmNetworkLag = 7;
        //开始输入框
        final int PmStartInputView = 8;
        //结束输入框
        final int PmFinishInputView = 9;
        //空间不足
        final int PmNotEnoughDiskSpace = 10;
        //系统初始化中
        final int PmSystemInitializing = 11;
        //开始录屏
        final int PmStartRecord = 12;
        //停止录屏
        final int PmStopRecord = 13;
        //需要实名认证
        final int PmNeedIdentify = 14;

        /**
         * Runs on the watchdog thread for TimeoutNoperated, and otherwise on whichever thread
         * calls OnNotify or OnVideoDecoderCreated.
         */
        void Notify(int code, int value);
    }

    public void SetNotifyCallback(NotifyCallback callback) {
        NotifyCB = callback;
    }


    /**
     * Only logs the key and returns true, so the view consumes every key and none is forwarded.
     */
    public boolean SurfaceOnKeyEvent(View v, int keyCode, KeyEvent event) {
        Logging.i(TAG, "SurfaceOnKeyEvent: " + keyCode);
        return true;
    }

    /**
     * Turns pointer j into 0..1 ratios of the view size, swapping and flipping axes by rotation
     * and texture shape. Example at -90 with view 1080x1920 and touch (270, 480): Xratio = 1 -
     * 480/1920 = 0.75 and Yratio = 270/1080 = 0.25. Before surfaceChanged the view size is 0, and
     * float division gives infinite or NaN ratios.
     */
    private void GetXYRatio(LdCloudSdkApi.MoveEventData mEventData, MotionEvent event, int j) {
        // 按画面旋转角度把触点坐标换算成比例
        if (mRotation == -90) {
            mEventData.Xratio = (1.0f - event.getY(j) / mViewHeight);
            mEventData.Yratio = event.getX(j) / mViewWidth;
        } else if (mRotation == -270) {
            // At -270, a portrait texture is transposed the opposite way to -90, while a landscape
            // one has both axes mirrored.
            if (mTextureWidth < mTextureHeight) {
                mEventData.Xratio = event.getY(j) / mViewHeight;
                mEventData.Yratio = 1.0f - event.getX(j) / mViewWidth;
            } else {
                mEventData.Xratio = (1.0f - event.getX(j) / mViewWidth);
                mEventData.Yratio = (1.0f - event.getY(j) / mViewHeight);
            }
        } else {
            // Covers 0 and any other value: a landscape texture gets the -90 mapping, and a
            // portrait one the direct mapping.
            if (mTextureWidth > mTextureHeight) {
                mEventData.Xratio = (1.0f - event.getY(j) / mViewHeight);
                mEventData.Yratio = event.getX(j) / mViewWidth;
            } else {
                mEventData.Xratio = event.getX(j) / mViewWidth;
                mEventData.Yratio = event.getY(j) / mViewHeight;
            }
        }
    }

    /**
     * Refreshes idle time even in view mode and always returns true, so the view consumes every
     * touch.
     */
    public boolean SurfaceOnTouchEvent(View v, MotionEvent event) {
        mAliveTime.set(System.currentTimeMillis());
        if (mViewmode == LdCloudSdkApi.ConnectInfo.View_Mode) {
            return true;
        }
        switch (event.getActionMasked()) {
            // Sends the fixed code 330 as DOWN, then the first pointer's position with index 0.
            case MotionEvent.ACTION_DOWN: {
                mdwEventData.Code = 330;
                mdwEventData.UpDown = LdCloudSdkApi.DownUpEventData.DOWN;
                LdCloudSdkApi.instance().SendDownUpEventData(mdwEventData, this);
                mMvEventData[0].Index = 0;
                GetXYRatio(mMvEventData[0], event, 0);
                LdCloudSdkApi.instance().SendMoveEventData(mMvEventData, 1, this);
                break;
            }
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_EXIT:
            case MotionEvent.ACTION_SCROLL:
                break;
            // Nothing is sent when an extra finger lands; it first reaches the remote side in the
            // next ACTION_MOVE.
            case MotionEvent.ACTION_POINTER_DOWN: {
                //获取最后一个手指的引索
                int i = event.getActionIndex();
                //获取增加的第几根手指的Id
                int id = event.getPointerId(i);
                break;
            }
            // Sends every current pointer. Each slot carries the pointer id, not its index, so a
            // finger keeps its number while others lift.
            case MotionEvent.ACTION_MOVE: {
                int count = event.getPointerCount();
                for (int j = 0; j < count; j++) {
                    //获取第几个手指的Id
                    int id = event.getPointerId(j);
                    mMvEventData[j].Index = id;
                    GetXYRatio(mMvEventData[j], event, j);
                }
                LdCloudSdkApi.instance().SendMoveEventData(mMvEventData, count, this);
                break;
            }
            // Sends code 330 as UP with no position. ACTION_POINTER_UP falls to default, so a
            // lifting non-final finger sends nothing.
            case MotionEvent.ACTION_UP: {
                mdwEventData.Code = 330;
                mdwEventData.UpDown = LdCloudSdkApi.DownUpEventData.UP;
                LdCloudSdkApi.instance().SendDownUpEventData(mdwEventData, this);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Also records the value in mDevInfo, so a session restarted in surfaceCreated asks for the
     * same quality.
     */
    public void SwitchVideoQuality(int vq) {
        mDevInfo.VideoQuality = vq;
        LdCloudSdkApi.instance().native_switch_video_quality(vq, this);
    }

    /**
     * Registers a renderer frame listener with the given rate. Each bitmap it yields is sent to
     * JniCallPreViewResponse tagged with the device Ip and Port.
     */
    public void getPreView(float rate) {
        if (mVideoView != null && mDevInfo != null) {
            mVideoView.addFrameListener(bitmap -> {
                JniCallBack.JniCallPreViewResponse(mDevInfo.Ip, mDevInfo.Port, bitmap);
            }, rate);
        }
    }

    /**
     * Receives texture frames from surfaceTextureHelper and hands them to the renderer.
     */
    @Override
    public void onFrame(VideoFrame videoFrame) {
        mVideoView.onFrame(videoFrame);
    }


    /**
     * Stores the view size for touch mapping and sizes the texture buffer to match, so decoded
     * output fills the view.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int Format, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        Logging.i(TAG, "surfaceChanged format:" + Format + " width:" + width + " height:" + height);
        surfaceTextureHelper.setTextureSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Locale locale = Locale.getDefault();
        // Language tag in "language-COUNTRY" form, for example "en-US".
        String language = locale.getLanguage() + "-" + locale.getCountry();
        mViewmode = mDevInfo.Viewmode;
        Logging.i(TAG, "surfaceCreated : " + language);
        // A ucid/deviceid pair set by the second constructor takes priority over the ConnectInfo
        // fields.
        if (mUcid != null && mDeviceid != null) {
            Logging.i(TAG, "params :" + mUcid + " " + mDeviceid);
            LdCloudSdkApi.instance().native_start_client_tob(mUcid, mDeviceid, this);
        } else {
            Logging.i(TAG, "params :" + mDevInfo.Uid + " " + mDevInfo.Ip + " " + mDevInfo.Port);
            LdCloudSdkApi.instance().native_start_client(mDevInfo.Uid, mDevInfo.Token, mDevInfo.Ip, mDevInfo.Port, this, mDevInfo.VideoQuality, mDevInfo.DeviceType, mDevInfo.Locale, mDevInfo.Silence, language);
        }
        Logging.i(TAG, "StartClient End!");
        // After starting, pushes the current local clipboard text to the new session; this needs
        // Init to have set up the clipboard.
        LdCloudSdkApi.instance().sendClipData(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logging.i(TAG, "surfaceDestroyed");
        // Only closes the session; a later surfaceCreated starts a new one.
        LdCloudSdkApi.instance().native_close_client(this);

    }
}
