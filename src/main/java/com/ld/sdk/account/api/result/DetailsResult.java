package com.ld.sdk.account.api.result;

/**
 * The points statement; only handed on to the caller.
 */
public class DetailsResult {
}
