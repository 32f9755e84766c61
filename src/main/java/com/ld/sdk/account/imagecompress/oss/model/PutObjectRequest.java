package com.ld.sdk.account.imagecompress.oss.model;

/**
 * An upload request; named only as the type of the progress callbacks.
 */
public class PutObjectRequest {
}
