/*
 * A white splash screen that, once it ends, looks up the game's activity by class name, starts it
 * and closes itself. If that class can't be found, the error is printed and the splash stays open.
 */
package com.valtevik.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        //splash 结束后跳转到游戏页面
        String activityPath = "com.caldario.u3d.CaldaRioPlayerActivity" ;//实际返回游戏的activity路径
        try {
            // Looking the class up by name means this module has no compile-time reference to the
            // game activity.
            Class<?> clazz = Class.forName(activityPath);
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
