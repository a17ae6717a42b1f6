/*
 * Builds and controls the SDK's floating ball. The cached image path is computed once from the
 * float image name when the class loads. init downloads that image if it is absent, then builds
 * the ball on SDKManager's activity. initSinglePageFloatBall creates a 45dp ball at the right
 * centre, using the cached image or a bundled fallback. hide and show do nothing until the manager
 * exists. A tap opens FloatWebActivity only when a user name and password are stored.
 */
package com.galtenix.sdk.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.floatball.FloatBallManager;
import com.galtenix.sdk.ui.floatball.ball.FloatBallConfig;
import com.galtenix.sdk.ui.floatball.util.BackGroudSeletor;
import com.galtenix.sdk.ui.popwindows.PermissionTipPopupWindow;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.File;

/**
 * Float 浮窗管理模块
 */

public class FloatWindowModule {
    /**
     * Null until initSinglePageFloatBall runs, and replaced by a new manager each time it runs.
     */
    public static FloatBallManager mFloatBallManager;
    private static String mFloatImagePath;

    static {
        // Computed once at class load, so a float image name set later is not reflected;
        // InitConfigModule stores the name before calling init, giving a path of the form
        // cache/xiafengsdk/float/name.png.
        mFloatImagePath = SDKUtils.getSDKCacheDirPath(false).getAbsolutePath() + File.separator + "xiafengsdk" +
                File.separator + "float" + File.separator + SDKUtils.sSDKUserData.getFloatImage() + ".png";
    }

    public static void init() {
        downloadFloatImage();
    }


    //初始化悬浮窗
    public static void initSinglePageFloatBall(final Activity activity) {
        //float ball
        int ballSize = PermissionTipPopupWindow.dip2px(activity, 45);
        // ballSize is 45dp converted to pixels for the activity's display.
        Drawable successIconDrawable = getFloatWindowDrawable(activity);
        FloatBallConfig ballCfg = new FloatBallConfig(ballSize, successIconDrawable, FloatBallConfig.Gravity.RIGHT_CENTER);
        mFloatBallManager = new FloatBallManager(activity, ballCfg);
        mFloatBallManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                // Both a stored user name and a stored password are needed; otherwise only a toast
                // is shown.
                if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserName()) || Utils.isSpace(SDKUtils.sSDKUserData.getCurPassword())) {
                    ToastUtils.showShort("请先登录");
                } else {
                    // The ball is hidden before the web page opens and is not shown again here.
                    mFloatBallManager.hide();
                    activity.startActivity(new Intent(activity.getBaseContext(), FloatWebActivity.class));
                }
            }
        });
    }

    public static void hide() {
        if (mFloatBallManager != null) {
            mFloatBallManager.hide();
        }
    }

    public static void show() {
        if (mFloatBallManager != null) {
            mFloatBallManager.show();
        }
    }

    private static Drawable getFloatWindowDrawable(Activity activity) {
        Drawable successIconDrawable;
        // A blank image name or a missing file falls back to the bundled "galtenix" drawable.
        if (!Utils.isSpace(SDKUtils.sSDKUserData.getFloatImage()) && FileUtils.isFileExists(mFloatImagePath)) {
            successIconDrawable = new BitmapDrawable(Utils.getApp().getResources(), BitmapFactory.decodeFile(mFloatImagePath));
        } else {
            successIconDrawable = BackGroudSeletor.getdrawble("galtenix", activity);
        }
        return successIconDrawable;
    }

    private static void downloadFloatImage() {
        // When a file already exists at the path, no request is made and the ball is not built by
        // this method.
        if (!FileUtils.isFileExists(mFloatImagePath)) {
            String url = SDKGetUrlHelper.getFloatImgUrl() + SDKUtils.sSDKUserData.getFloatImage() + ".png";
            LogUtils.i("FloatWindowModule#downloadFloatImage#url: " + url);
            final Request request = Request.withUrl(url);
            HttpUtils.call(request, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    // The body is written to the cached path before the ball is built, so
                    // getFloatWindowDrawable finds the new file.
                    File file = new File(mFloatImagePath);
                    response.downloadFile(file);
                    initSinglePageFloatBall(SDKManager.getActivity());
                    LogUtils.i("FloatWindowModule#downloadFloatImage#onResponse");
                }

                @Override
                public void onFailed(Exception e) {
                    // On failure the error is only logged and the ball is not built here.
                    LogUtils.i("FloatWindowModule#downloadFloatImage#onFailed");
                }
            });
        }
    }
}
