/*
 * Receives one no-argument notice when exit takes place.
 */
package com.galtenix.sdk.callback;

public interface ExitCallback {
    void onExit();
}
