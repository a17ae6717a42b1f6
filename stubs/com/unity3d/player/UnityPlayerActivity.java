// Stand-in for the Unity engine's activity (the engine is not rebuilt): it shows a UnityPlayer
// frame and nothing more.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Forwards no pause or resume, unlike Unity's activity.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
