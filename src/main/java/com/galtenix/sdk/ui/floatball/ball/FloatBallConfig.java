/*
 * An immutable set of values for the ball: its size is used for both width and height, and Gravity
 * wraps the Android gravity flags applied to its layout params.
 */
package com.galtenix.sdk.ui.floatball.ball;

import android.graphics.drawable.Drawable;

/**
 * Size in pixels, picture and screen position of the float ball.
 */
public class FloatBallConfig {

    public enum Gravity {
        /**
         * Combines right alignment with vertical centring in one flag value.
         */
        RIGHT_CENTER(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);

        /**
         * Passed as-is as the gravity of the ball's FrameLayout.LayoutParams.
         */
        public final int gravity;

        Gravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public final int size;
    public final Drawable icon;
    public final Gravity gravity;

    public FloatBallConfig(int size, Drawable icon, Gravity gravity) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
    }
}
