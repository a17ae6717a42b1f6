// Stand-in for the QuickSDK host framework: the launcher splash. It offers function 120 to the
// channel, which then shows its own splash and calls startSplash(); the host's splash shows the
// background colour for a moment and ends in onSplashStop().
package com.quicksdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.quicksdk.apiadapter.IExtendAdapter;

public class QuickSdkSplashActivity extends Activity {
    private static final int CHANNEL_SPLASH = 120;
    private static final long SPLASH_MILLIS = 1000;

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public void onSplashStop() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(getBackgroundColor());
        setContentView(background);
        IExtendAdapter extend = QuickSDK.adapters().adtExtend();
        if (extend.isFunctionSupported(CHANNEL_SPLASH)) {
            extend.callFunction(this, CHANNEL_SPLASH);
        } else {
            startSplash();
        }
    }

    public void startSplash() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }
}
