// Stand-in for the Heepay SDK's crash handler: it installs nothing.
package com.heepay.plugin.exception;

import android.content.Context;

public class CrashHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
