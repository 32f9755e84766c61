/*
 * Uploads files to object storage through a client built from credentials the authority endpoint
 * returns. init stores the app context and user id and discards any client. withClient reuses the
 * client until its expiration passes; otherwise it requests a new grant and rebuilds the client,
 * bucket and URL prefix under the instance lock. upload builds a key from the folder, user id,
 * time and file name, puts the file asynchronously and reports the URL as prefix plus key. The
 * list upload chains files one at a time and stops at the first error.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the user's images and videos to object storage. The authority address grants temporary
 * credentials (endpoint, bucket, keys, security token, expiry); each file is put under a key of
 * its folder and the user, progress goes to the caller's callback, and listeners get the stored
 * files' URLs on the main thread: 1000 on success, 1001 with the reason otherwise.
 */
public class ImageUploadManager {
    private static ImageUploadManager instance;
    /**
     * Every listener callback is posted through this handler, so listeners run on the main thread
     * whatever thread the storage client calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mUserId;
    private OSSClient mClient;
    private String mBucket;
    private String mUrlPrefix;
    /**
     * This is compared with System.currentTimeMillis, so the grant's expiration must be in epoch
     * milliseconds. A value in seconds would always look expired and fetch a new grant before
     * every upload.
     */
    private long mExpiration;

    /**
     * Gets null when the client is ready, or the reason text when it is not.
     */
    private interface ClientReady {
        void run(String error);
    }

    /**
     * Gets either an error with a null URL, or a null error with the stored file's URL.
     */
    private interface UploadDone {
        void done(String error, String url);
    }

    public static synchronized ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    /**
     * Called at each login: uploads go under this user, with credentials granted anew.
     */
    public synchronized void init(Context context, String uid) {
        mContext = context.getApplicationContext();
        mUserId = uid;
        // Clearing the client forces withClient to fetch a new grant for this user. The empty
        // callback only prepares the client ahead of the first upload.
        mClient = null;
        withClient(error -> {
        });
    }

    /**
     * Runs ready once a client holds unexpired credentials, asking the authority address for them
     * when needed; ready gets the reason when there are none.
     */
    private synchronized void withClient(ClientReady ready) {
        // Until init has run no user is set, so every upload fails with this message before any
        // network call.
        if (mUserId == null) {
            ready.run("用户未登录！");
            return;
        }
        // The client is reused only while the expiration lies in the future; at or after it, a new
        // grant is fetched.
        if (mClient != null && mExpiration > System.currentTimeMillis()) {
            ready.run(null);
            return;
        }
        // The callback may run after withClient has returned and released its lock, which is why
        // the fields are written in their own synchronized block. Two uploads started while
        // credentials are expired each request a grant, and the grant that finishes last sets the
        // fields.
        ApiClient.getInstance(mContext).getAuthority(response -> {
            String error = null;
            try {
                JSONObject reply = new JSONObject(response);
                // A code other than 200 passes the service's message through as the error. A
                // missing data object or field, or the empty reply of a failed request, throws
                // during parsing and ends in the generic failure text below.
                if (reply.optInt("code") != 200) {
                    error = reply.optString("message");
                } else {
                    JSONObject grant = reply.getJSONObject("data");
                    ClientConfiguration configuration = new ClientConfiguration();
                    // HTTP DNS is switched off, so the endpoint host is resolved by the system
                    // resolver.
                    configuration.setHttpDnsEnable(false);
                    synchronized (this) {
                        mBucket = grant.getString("bucket");
                        mUrlPrefix = grant.getString("urlPrefix");
                        mExpiration = grant.getLong("expiration");
                        mClient = new OSSClient(mContext, grant.getString("endpoint"), new OSSStsTokenCredentialProvider(
                                grant.getString("accessKeyId"), grant.getString("accessKeySecret"), grant.getString("securityToken")), configuration);
                    }
                }
            } catch (Exception e) {
                error = "上传授权失败";
            }
            ready.run(error);
        });
    }

    private void upload(String filePath, String folder, OSSProgressCallback<PutObjectRequest> progressCallback, UploadDone done) {
        withClient(error -> {
            if (error != null) {
                done.done(error, null);
                return;
            }
            // Key example: folder "appimg/avatar/", user "42" and path "/sdcard/a.jpg" give
            // "appimg/avatar/42/<t>_a.jpg", where t is the current milliseconds. Two uploads of
            // the same name get different keys unless they start in the same millisecond.
            String key = folder + mUserId + "/" + System.currentTimeMillis() + "_" + new File(filePath).getName();
            PutObjectRequest request = new PutObjectRequest(mBucket, key, filePath);
            if (progressCallback != null) {
                // The storage client reports progress with its own request object; this wrapper
                // hands the caller the request built here instead.
                request.setProgressCallback((putRequest, currentSize, totalSize) -> progressCallback.onProgress(request, currentSize, totalSize));
            }
            // The URL is fixed before the put, from the prefix of the grant in force now, and it
            // is only reported on success.
            String url = mUrlPrefix + key;
            mClient.asyncPutObject(request, new OSSCompletedCallback<com.alibaba.sdk.android.oss.model.PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(com.alibaba.sdk.android.oss.model.PutObjectRequest putRequest, PutObjectResult result) {
                    done.done(null, url);
                }

                @Override
                public void onFailure(com.alibaba.sdk.android.oss.model.PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                    // A service error reports only its error code, while a client-side error
                    // reports a prefixed message.
                    done.done(serviceException != null ? serviceException.getErrorCode() : "上传失败：" + clientException.getMessage(), null);
                }
            });
        });
    }

    private void upload(String filePath, String folder, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        // Adapts the internal callback to the public listener: 1000 with "上传成功" and the URL, or
        // 1001 with the error and null. A null listener is allowed, and the result is then
        // dropped.
        upload(filePath, folder, progressCallback, (error, url) -> mainHandler.post(() -> {
            if (listener != null) {
                listener.callBack(error == null ? 1000 : 1001, error == null ? "上传成功" : error, url);
            }
        }));
    }

    public void onAvatarImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(imagePath, "appimg/avatar/", progressCallback, listener);
    }

    public void onArticleImageUpload(String imagePath, String projectId, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(imagePath, "appimg/article/" + projectId + "/", progressCallback, listener);
    }

    /**
     * Puts the files one after another; the listener gets all their URLs in order, or the first
     * failure.
     */
    public void onArticleImageListUpload(List<String> imagesPath, String projectId, String folder, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        // Both lists are copied, so the caller's list is untouched while uploadNext removes from
        // the copy. Folder "appimg/article/" and project "7" give the prefix "appimg/article/7/",
        // so folder needs its trailing slash.
        uploadNext(new ArrayList<>(imagesPath), new ArrayList<>(), folder + projectId + "/", progressCallback, listener);
    }

    /**
     * Recurses from each upload's completion callback, so files go up strictly one after another.
     * An empty list reports success with no URLs at once.
     */
    private void uploadNext(List<String> left, List<String> urls, String folder, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        if (left.isEmpty()) {
            // Unlike the single-file uploads, this path calls the listener without a null check,
            // so the listener must not be null.
            mainHandler.post(() -> listener.callBack(1000, "上传成功", urls));
            return;
        }
        upload(left.remove(0), folder, progressCallback, (error, url) -> {
            if (error != null) {
                // Stops at the first error: the remaining files are not uploaded, and the URLs of
                // files already stored are not reported.
                mainHandler.post(() -> listener.callBack(1001, error, null));
                return;
            }
            urls.add(url);
            uploadNext(left, urls, folder, progressCallback, listener);
        });
    }

    public void onFeedbackImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(imagePath, "appimg/feedback/", progressCallback, listener);
    }

    public void onFeedbackVideoUpload(String videoPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(videoPath, "appvideo/feedback/", progressCallback, listener);
    }
}
