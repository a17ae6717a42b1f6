/*
 * A single shared instance. detectVM checks build fields first, then known file paths, and stores
 * a label for the first hit in mVM. A build-field hit reads "field:text", and a file hit reads
 * "file:" plus the path. The result stays until the next detectVM call.
 */
package com.galtenix.sdk.util.other;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Looks for signs of an emulator in the build properties and the file system. getVM() names the
 * first sign found, or "" when none was found.
 */
public class EmulatorDetect {

    /**
     * Created eagerly, so every caller shares one result.
     */
    private static final EmulatorDetect INSTANCE = new EmulatorDetect();

    private static final String[] EMULATOR_FILES = {
            "/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
            "/system/bin/qemu-props", "/dev/goldfish_pipe"
    };

    /**
     * Stays "" until detectVM finds a sign.
     */
    private String mVM = "";

    public static EmulatorDetect getInstance() {
        return INSTANCE;
    }

    public void detectVM(Context context) {
        // The reset keeps an earlier result from surviving a run that finds nothing.
        mVM = "";
        // Each row holds a label, the Build value and a substring to look for. For example,
        // HARDWARE "ranchu" gives "hardware:ranchu".
        String[][] props = {
                {"fingerprint", Build.FINGERPRINT, "generic"},
                {"model", Build.MODEL, "Emulator"},
                {"model", Build.MODEL, "Android SDK built for"},
                {"hardware", Build.HARDWARE, "goldfish"},
                {"hardware", Build.HARDWARE, "ranchu"},
                {"product", Build.PRODUCT, "sdk_gphone"},
                {"manufacturer", Build.MANUFACTURER, "Genymotion"}
        };
        for (String[] prop : props) {
            // The match is case-sensitive, and a null Build value is skipped.
            if (prop[1] != null && prop[1].contains(prop[2])) {
                mVM = prop[0] + ":" + prop[2];
                // The first match wins, so row order decides which sign is reported, and files are
                // checked only when no property matched.
                return;
            }
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                // For example, "file:/dev/qemu_pipe".
                mVM = "file:" + path;
                return;
            }
        }
    }

    public String getVM() {
        return mVM;
    }
}
