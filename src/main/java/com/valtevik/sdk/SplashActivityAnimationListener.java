/*
 * Passes the end of a splash animation on to SplashActivity.onSplashStop, so the game launches as
 * soon as the animation finishes; the start and repeat events are ignored.
 */
package com.valtevik.sdk;

import android.view.animation.Animation;

class SplashActivityAnimationListener implements Animation.AnimationListener {
    final SplashActivity splashActivity;

    SplashActivityAnimationListener(SplashActivity activity) {
        splashActivity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        splashActivity.onSplashStop();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
