package com.ld.sdk.account.imagecompress.oss.model;

/**
 * An upload request: the object storage client's, a local file put under a key of a bucket.
 */
public class PutObjectRequest extends com.alibaba.sdk.android.oss.model.PutObjectRequest {
    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        super(bucketName, objectKey, uploadFilePath);
    }
}
