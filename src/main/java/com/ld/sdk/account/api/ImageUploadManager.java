package com.ld.sdk.account.api;

import android.content.Context;

import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;

import java.util.List;

/**
 * Uploads to the vendor's object storage. That storage is not part of this build: every upload
 * reports failure (1001) to its listener.
 */
public class ImageUploadManager {
    private static final String UNAVAILABLE = "上传服务不可用";
    private static ImageUploadManager instance;

    public static synchronized ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    /**
     * Called at each login; with no storage there is nothing to set up.
     */
    public void init(Context context, String uid) {
    }

    public void onAvatarImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        fail(listener);
    }

    public void onArticleImageUpload(String imagePath, String projectId, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        fail(listener);
    }

    public void onArticleImageListUpload(List<String> imagesPath, String projectId, String folder, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        if (listener != null) {
            listener.callBack(1001, UNAVAILABLE, null);
        }
    }

    public void onFeedbackImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        fail(listener);
    }

    public void onFeedbackVideoUpload(String videoPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        fail(listener);
    }

    private void fail(UploadImageListener listener) {
        if (listener != null) {
            listener.callBack(1001, UNAVAILABLE, null);
        }
    }
}
