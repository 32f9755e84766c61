package com.ld.sdk.account.imagecompress.oss.callback;

/**
 * Upload progress of a request: the object storage client's callback, onProgress(request, bytes
 * sent, total bytes).
 */
public interface OSSProgressCallback<T> extends com.alibaba.sdk.android.oss.callback.OSSProgressCallback<T> {
}
