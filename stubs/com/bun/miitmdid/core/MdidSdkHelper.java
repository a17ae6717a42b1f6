// Stand-in for the MSA device identifier service (a device service): this device's
// advertising ids are random ones made once per process, handed to the listener at once; with ad
// tracking limited, the OAID is the all-zero one.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final int INIT_OK = 0;
    private static final String OAID = UUID.randomUUID().toString();
    private static final String VAID = UUID.randomUUID().toString();
    private static final String AAID = UUID.randomUUID().toString();
    public static boolean limitAdTracking = false;

    /**
     * Support is always true and isLogOn is ignored, unlike the real SDK.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return limitAdTracking ? "00000000-0000-0000-0000-000000000000" : OAID;
            }

            @Override
            public String getVAID() {
                return VAID;
            }

            @Override
            public String getAAID() {
                return AAID;
            }
        });
        return INIT_OK;
    }
}
