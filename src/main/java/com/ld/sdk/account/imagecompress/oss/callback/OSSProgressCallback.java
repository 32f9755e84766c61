package com.ld.sdk.account.imagecompress.oss.callback;

/**
 * Upload progress of a request; the SDK only passes it on.
 */
public interface OSSProgressCallback<T> {
}
