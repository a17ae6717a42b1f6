// Stand-in for the Unity engine's player view (the engine is not rebuilt): a plain frame that
// the game's splash pictures are laid over.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Empty here, unlike Unity's, which resumes the player.
     */
    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
