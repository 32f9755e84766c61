/*
 * Captures frames from a front or back camera, encodes them to H.264 with a MediaCodec encoder
 * (hardware-accelerated ones preferred on newer Android), and hands each encoded buffer to
 * JniCallBack.GotCameraData tagged with the caller's ip and port. StartCapture maps a quality
 * level to a resolution and bitrates. onCameraOpen then stops any earlier session, configures and
 * starts the encoder and its worker thread, and only then opens the camera. The preview callback
 * admits about 20 frames per second into a bounded queue. The worker converts, encodes, drains
 * output and retunes the bitrate about once a second.
 */
package com.ld.sdk_api;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.ld.sdk_api.base.Logging;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class LdCamera {
    private static final String TAG = "sdk-" + LdCamera.class.getSimpleName();
    private Camera mCamera = null;
    private int mWidth = 1920;
    private int mHeight = 1080;
    /**
     * Sized from the initial 1920x1080 before StartCapture can shrink the resolution, so its
     * 3,110,400 bytes fit every preview size chosen there.
     */
    private byte[] mPreviewData = new byte[mWidth * mHeight * 3 / 2];
    private SurfaceTexture mSurfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    private long mTime = 0;
    private MediaCodec mMediaCodec = null;
    /**
     * Written by the caller's thread and read by the worker loop; volatile makes the stop request
     * visible so the loop exits.
     */
    private volatile boolean mEncoding = false;
    private byte[] mSpsPps = null;
    /**
     * MediaCodec timeouts are in microseconds, so each output wait lasts up to 12 ms.
     */
    private int mSleepTime = 12000;
    private Thread mWork = null;
    private int mGop = 20;
    private int mFramerate = 20;
    private int mQueueSize = 20;
    /**
     * Capacity 20, but the callback adds only while fewer than 19 frames are queued, so add never
     * meets a full queue and throws.
     */
    private ArrayBlockingQueue<byte[]> mYUVQueue = new ArrayBlockingQueue<byte[]>(mQueueSize);

    private double mLevel = 1.0;
    /**
     * Both set by StartCapture in bits per second; the worker moves mSettedBitrate so the measured
     * rate approaches mTargetBitrate.
     */
    private int mTargetBitrate = 0;
    private int mSettedBitrate = 0;
    private long mBeginTime = 0;
    private int mFramesBits = 0;

    public String mIp;
    public int    mPort;

    /**
     * Allocates a new width*height*3/2 array on every call and copies the first width*height bytes
     * (luma) unchanged. The first loop copies each even-offset chroma byte one position back. The
     * second copies the byte before each even offset one position forward.
     */
    private byte[] NV21ToNV12(byte[] nv21, int width, int heigth) {
        byte[] nv12 = new byte[width * heigth * 3 / 2];
        int frameSize = width * heigth;
        System.arraycopy(nv21, 0, nv12, 0, frameSize);
        for (int i = 0; i < frameSize / 2; i += 2) {
            nv12[frameSize + i - 1] = nv21[i + frameSize];
        }
        for (int j = 0; j < frameSize / 2; j += 2) {
            nv12[frameSize + j] = nv21[j + frameSize - 1];
        }
        return nv12;
    }

    /**
     * Level 15 gives 1280x720 and mLevel = (15-10)*0.6 = 3.0. That makes the target 921,600*3 =
     * 2,764,800 and the initial encoder bitrate 921,600/3 = 307,200, which the worker then raises
     * toward the target. A boundary value falls in the lower band: level 10 gives 640x480 with
     * mLevel 20.
     */
    public int StartCapture(String ip, int port, boolean frontcam, double level) {
        mIp = ip;
        mPort = port;
        if (level <= 10) {
            mWidth = 640;
            mHeight = 480;
            mLevel = level * 2;
        } else if (level <= 20) {
            mWidth = 1280;
            mHeight = 720;
            mLevel = (level - 10) * 0.6;
        } else {
            mWidth = 1920;
            mHeight = 1080;
            mLevel = (level - 20) * 0.3;
        }
        mTargetBitrate = (int)(mWidth * mHeight * mLevel);
        mSettedBitrate = (int)(mWidth * mHeight / mLevel);

        return onCameraOpen(frontcam);
    }

    public int StopCapture() {
        onCameraStop();
        return 0;
    }

    public Camera.PreviewCallback mPrewviewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, final Camera camera) {
            // The delivered array is queued for the worker and stays in use, so a new buffer of
            // the same length goes back to the camera; without one, buffer mode has nowhere to put
            // the next frame.
            camera.addCallbackBuffer(new byte[data.length]);
            if (mTime == 0) {
                // Uptime is bucketed into 1000/mFramerate = 50 ms slots. Only the first frame in
                // each slot is queued and later ones in that slot are discarded, capping input
                // near 20 frames per second. The very first frame seeds the slot and is queued.
                mTime = SystemClock.uptimeMillis() / (1000 / mFramerate);
                if(mYUVQueue.size() < mQueueSize - 1) {
                     mYUVQueue.add(data);
                } else {
                    Logging.d(TAG, "drop frame");
                }
                return;
            }
            if (mTime != SystemClock.uptimeMillis() / (1000 / mFramerate)) {
                mTime = SystemClock.uptimeMillis() / (1000 / mFramerate);
                if(mYUVQueue.size() < mQueueSize - 1) {
                    mYUVQueue.add(data);
                } else {
                    Logging.i(TAG, "mYUVQueue full");
                }
            }
        }
    };

    public int onCameraOpen(boolean frontcam) {

        // Tears down any running camera, codec and worker first, so a repeated call does not leave
        // an earlier session running.
        onCameraStop();

        try {
            String codecname = null;
            int nCount = MediaCodecList.getCodecCount();
            Logging.i(TAG, "Support codec counts : " + nCount);
            // Keeps the last AVC encoder seen, on Android 10 and later only hardware-accelerated
            // ones. Scanning stops once the remembered name equals the specific codec in the
            // check. With no match, codecname stays null and the platform's default AVC encoder is
            // used.
            for (int i = 0; i < nCount; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    Logging.i(TAG, "\tcodec : " + codecInfo.getName());
                    Logging.i(TAG, "\t\tsupport type : " + type);
                    if (type.equals("video/avc")) {
                        if (codecInfo.isEncoder() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || codecInfo.isHardwareAccelerated())) {
                            codecname = codecInfo.getName();
                            Logging.i(TAG, "\t\t\tmaybe use : " + codecname);
                        }
                    }
                }
                if (codecname != null) {
                    if (codecname.equals("OMX.qcom.video.encoder.avc")) {
                        break;
                    }
                }
            }
            Logging.i(TAG, "use : " + codecname);

            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.mWidth, this.mHeight);
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel1);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // 使用恒定码率的方式编码
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            // 码率
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mSettedBitrate);
            // 帧率
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
            // 1秒一个I帧
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mGop / mFramerate);

            // The I-frame interval above is integer division, 20/20 = 1 second. The bitrate set
            // above is the low initial mSettedBitrate, not the target.
            Logging.i(TAG, "format : " + mediaFormat.toString());
            Logging.i(TAG, "target bitrate : " + mTargetBitrate);

            if (codecname != null) {
                mMediaCodec = MediaCodec.createByCodecName(codecname);
            } else {
                mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            }
            //解码编码的格式
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();

            mWork = new Thread(new Runnable() {

                @Override
                public void run() {
                    Logging.i(TAG, "start run encode thread...");
                    mBeginTime = 0;
                    mFramesBits = 0;
                    // Each pass feeds at most one queued frame, drains all ready output, then
                    // checks the one-second bitrate window; the loop ends once onCameraStop clears
                    // mEncoding.
                    while (mEncoding) {
                        long timestamp = System.nanoTime();
                        byte[] data = null;
                        if(mYUVQueue.size() > 0) {
                            // poll does not block, so an empty queue falls through to the 10 ms
                            // sleep and the stop flag is rechecked promptly.
                            data = mYUVQueue.poll();
                        }
                        if (data != null) {
                            try {
                                // Timeout 0: if no input buffer is free, the polled frame is
                                // dropped, not requeued.
                                int inputBufferIndex = mMediaCodec.dequeueInputBuffer(0);
                                if (inputBufferIndex >= 0) {
                                    ByteBuffer bb = mMediaCodec.getInputBuffers()[inputBufferIndex];
                                    bb.clear();
                                    // Android摄像头的数据是NV21格式，手机编码器接受的是NV12格式，所以要转一下格式。
                                    byte[] nv12 = NV21ToNV12(data, mWidth, mHeight);
                                    bb.put(nv12);
                                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, nv12.length, timestamp, 0);
                                }
                                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                                int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, mSleepTime);
                                // Drains every ready output buffer, waiting up to mSleepTime for
                                // each, so one input can yield several outputs or none.
                                while (outputBufferIndex >= 0) {
                                    ByteBuffer bb = mMediaCodec.getOutputBuffers()[outputBufferIndex];
                                    byte[] outData = new byte[bufferInfo.size];
                                    bb.get(outData);
                                    // Switches on the exact flags value, so a buffer carrying the
                                    // key-frame flag together with another flag takes the default
                                    // branch and is sent as is.
                                    switch (bufferInfo.flags) {
                                        case MediaCodec.BUFFER_FLAG_CODEC_CONFIG:
                                            mSpsPps = outData;
                                            break;
                                        case MediaCodec.BUFFER_FLAG_KEY_FRAME:
                                            // Reads the NAL unit type from byte 4, which assumes
                                            // the buffer starts with a 4-byte start code.
                                            int type = outData[4] & 0x1F;
                                            if ((mFramesBits % 100) == 0) {
                                                Logging.i(TAG, "type = " + type);
                                            }
                                            // NAL 类型 5：IDR 帧
                                            if (type == 5) {
                                                // Prepends the stored codec-config bytes so a
                                                // receiver can start decoding at this frame; this
                                                // needs a config buffer to have arrived first. For
                                                // example, 40 config bytes plus a 20,000-byte frame
                                                // give a 20,040-byte buffer counted as 160,320 bits.
                                                int totalBytes = bufferInfo.size + mSpsPps.length;
                                                byte[] keyframe = new byte[totalBytes];
                                                System.arraycopy(mSpsPps, 0, keyframe, 0, mSpsPps.length);
                                                System.arraycopy(outData, 0, keyframe, mSpsPps.length, bufferInfo.size);
                                                JniCallBack.GotCameraData(mIp, mPort, keyframe);
                                                mFramesBits += totalBytes * 8;
                                            } else {
                                                JniCallBack.GotCameraData(mIp, mPort, outData);
                                                mFramesBits += outData.length * 8;
                                            }
                                            break;
                                        default:
                                            JniCallBack.GotCameraData(mIp, mPort, outData);
                                            mFramesBits += outData.length * 8;
                                            break;
                                    }

                                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                                    outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, mSleepTime);

                                    // The window starts at the first drained output, so time
                                    // before the encoder produces anything is not counted.
                                    if (mBeginTime == 0) {
                                        mBeginTime = SystemClock.uptimeMillis();
                                    }
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (mBeginTime != 0) {
                            long diff = SystemClock.uptimeMillis() - mBeginTime;
                            if(diff > 1000) {
                                boolean reset = false;
                                // diff/1000 is whole seconds, so a window of 1,000 to 1,999 ms
                                // divides the bit count by 1.
                                int currentbitrate = (int)(mFramesBits / (diff / 1000));
                                Logging.i(TAG, "current bitrate : " + currentbitrate + " (frames size " + mFramesBits + ", setted bitrate " + mSettedBitrate + ")");
                                // With a target of 2,764,800 there are four bands. Above
                                // 5,529,600, the bitrate is divided by the integer ratio, so
                                // 6,000,000 halves it. Above 3,317,760 it is cut by 20%. Below
                                // 1,382,400 it is multiplied by the integer ratio, so 1,000,000
                                // doubles it. Below 2,211,840 it is raised by 20%. Otherwise it is
                                // unchanged.
                                if(currentbitrate > mTargetBitrate * 2) {
                                    reset = true;
                                    mSettedBitrate /= currentbitrate / mTargetBitrate;
                                } else if(currentbitrate > mTargetBitrate * 1.2) {
                                    reset = true;
                                    mSettedBitrate *= 0.8;
                                } else if(currentbitrate < mTargetBitrate * 0.5) {
                                    reset = true;
                                    mSettedBitrate *= mTargetBitrate / currentbitrate;
                                } else if(currentbitrate < mTargetBitrate * 0.8) {
                                    reset = true;
                                    mSettedBitrate *= 1.2;
                                }
                                if(reset) {
                                    Bundle bundlebitrate = new Bundle();
                                    bundlebitrate.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, mSettedBitrate);
                                    // Applies the new rate to the running encoder without
                                    // reconfiguring it.
                                    mMediaCodec.setParameters(bundlebitrate);
                                }
                                mBeginTime = 0;
                                mFramesBits = 0;
                            }
                        }
                    }
                    Logging.i(TAG, "end run encode thread...");
                }
            });
            mEncoding = true;
            mWork.start();

            // The camera opens only after the worker is running; on failure, onCameraStop also
            // stops that worker and releases the codec.
            int nCameraCount = Camera.getNumberOfCameras();
            Logging.i(TAG, "There has " + nCameraCount + " camera devices.");
            Camera.CameraInfo CameraInfo = new Camera.CameraInfo();
            int nCameraNo = -1;
            // The last camera whose facing matches wins; if none matches, nCameraNo stays -1 and
            // no camera is opened.
            for (int i = 0; i < nCameraCount; i++) {
                Camera.getCameraInfo(i, CameraInfo);
                Logging.i(TAG, "The " + i + " camera device info:\nfacing=" + CameraInfo.facing);
                if ((frontcam && CameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ||
                        (!frontcam && CameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    nCameraNo = i;
                }
            }

            Logging.i(TAG, "Open device " + nCameraNo);
            mCamera = nCameraNo < 0 ? null : Camera.open(nCameraNo);
            if (mCamera == null) {
                Logging.e(TAG, "Open device " + nCameraNo + " fail.");
                onCameraStop();
                return -1;
            } else {
                Logging.i(TAG, "Open device " + nCameraNo + " succeed.");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            // NV21 at the encoder's size is the layout NV21ToNV12 reads in the worker.
            parameters.setPreviewSize(mWidth, mHeight);

            // 主动对焦
            String focusmode = "";
            List<String> FocusModes = parameters.getSupportedFocusModes();
            if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                focusmode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            if (!focusmode.equals("")) {
                Logging.i(TAG, "support FOCUS_MODE_CONTINUOUS_VIDEO");
                parameters.setFocusMode(focusmode);
            }

            mCamera.setParameters(parameters);
            Logging.i(TAG, "setParameters succeed");
            mCamera.startPreview();

            // In buffer mode, frames arrive only in buffers given through addCallbackBuffer;
            // mPreviewData is the first, and the callback supplies each later one.
            mCamera.setPreviewCallbackWithBuffer(mPrewviewCallback);
            mCamera.addCallbackBuffer(mPreviewData);
            mCamera.setPreviewTexture(mSurfaceTexture);

        } catch (IOException e) {
            Logging.e(TAG, "failed to start camera : " + e.getLocalizedMessage());
            return -1;
        }
        return 0;
    }

    public void onCameraStop() {
        try {
            // Clearing the flag first lets the worker loop exit; join then waits for it, so the
            // worker has finished before the codec is released below.
            mEncoding = false;
            if (mWork != null) {
                try {
                    Logging.i(TAG, "Stop thread ...");
                    mWork.join();
                    mWork = null;
                    Logging.i(TAG, "...Stop thread");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mCamera != null) {
                // The callback is detached before preview stops so no more frames enter the queue.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
            // Each resource is nulled after release, so repeated calls skip what is already gone.
            if (mMediaCodec != null) {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
