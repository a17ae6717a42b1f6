package com.galtenix.sdk.ui;

import android.app.Application;

/**
 * The SDK's application base. A channel application extends it and calls
 * SDKManager.applicationInit itself after super.onCreate().
 */
public class SDKApplication extends Application {
}
