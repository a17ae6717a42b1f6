// Stand-in for the MSA device identifier service: its native library entry needs nothing here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
