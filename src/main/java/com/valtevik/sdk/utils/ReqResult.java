/*
 * Implemented inline by callers such as STSSAggSdkVerify.auth, which parses the answer inside
 * requestResult.
 */
package com.valtevik.sdk.utils;

/**
 * The raw answer of a RequestTask, on the main thread; null when the request failed.
 */
public interface ReqResult {
    void requestResult(String result);
}
