/*
 * A channel splash screen on a white background; when it stops, it resumes the stored
 * QuickSdkSplashActivity splash through ExtendAdapter and closes itself.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.graphics.Color;
import android.util.Log;

import com.galtenix.sdk.ui.SDKSplashActivity;

public class ChannlerSplashActivity extends SDKSplashActivity {

    @Override
    public int getBackgroundColor() {
        Log.d("ChannlerSplashActivity","getBackgroundColor");
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Log.d("ChannlerSplashActivity","onSplashStop");
        ExtendAdapter.getInstance().startQuickSplash();
        finish();
    }
}
