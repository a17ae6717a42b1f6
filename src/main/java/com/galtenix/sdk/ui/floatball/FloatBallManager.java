/*
 * Adds one ImageView to the window's decor view on the first show() and only toggles its
 * visibility afterwards. Clicks are forwarded to an optional listener.
 */
package com.galtenix.sdk.ui.floatball;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galtenix.sdk.ui.floatball.ball.FloatBallConfig;

/**
 * The float ball over the activity's content, at the configured position. show() may be called
 * again while it is shown.
 */
public class FloatBallManager {

    private final Activity mActivity;
    private final FloatBallConfig mConfig;
    /**
     * Null until the first show(); after that it stays attached to the decor view.
     */
    private ImageView mBall;
    private OnFloatBallClickListener mListener;

    public FloatBallManager(Activity activity, FloatBallConfig config) {
        mActivity = activity;
        mConfig = config;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mListener = listener;
    }

    public void show() {
        // Creating the view only once means repeated show() calls never add a second ball.
        if (mBall == null) {
            mBall = new ImageView(mActivity);
            mBall.setImageDrawable(mConfig.icon);
            mBall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after show() still receives
                    // clicks, and a null listener makes clicks do nothing.
                    if (mListener != null) {
                        mListener.onFloatBallClick();
                    }
                }
            });
            // The configured size is used for both width and height, so the ball is square, and
            // the config's gravity places it, for example RIGHT_CENTER at the right edge,
            // vertically centred.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mConfig.size, mConfig.size, mConfig.gravity.gravity);
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mBall, params);
        }
        mBall.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mBall != null) {
            // GONE keeps the view attached, so the next show() reuses it.
            mBall.setVisibility(View.GONE);
        }
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
