/*
 * Puts a splash ImageView on top of the Unity player and steps it through up to three images.
 * ShowSplash loads splash_image_0 to _2 PNGs from assets as bitmaps, or, if none load, drawables
 * with the same names. It then adds the view to the player and starts a timer that shows the head
 * of the list and removes it on each tick. DeleteSplash removes the view on the UI thread and
 * clears the list. Both methods share the single instance's list, view and player, and both read
 * the activity from ActManager.
 */
package com.caldario.u3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.caldario.and.ActManager;
import com.caldario.sys.WGLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Spatter {

    private ImageView m_splashView = null;
    /**
     * Holds either Bitmaps or Integer drawable ids, since drawables are only looked up when no
     * asset loaded; while the list is non-empty it also blocks a repeat ShowSplash.
     */
    private List resources = new ArrayList();
    private UnityPlayer mUnityPlayer = null;

    public static Spatter getInstance() {
        return SplashHoulder.SPATTER_INSTANCE;
    }

    private Spatter() {
    }

    public void DeleteSplash() {
        // Nothing to remove unless a splash view exists and a player was recorded.
        if (mUnityPlayer == null || Spatter.getInstance().m_splashView == null) return;
        Log.i("Spatter", "DeleteSplash");
        ActManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.removeView(Spatter.getInstance().m_splashView);
                // An empty list lets a later ShowSplash run again and makes the remaining timer
                // ticks do nothing.
                resources = new ArrayList();
                Spatter.getInstance().m_splashView = null;
            }
        });
    }

    public void ShowSplash(final UnityPlayer unityPlayer) {
        // A null argument falls back to the player stored by an earlier successful call.
        UnityPlayer player = unityPlayer;
        if (player == null) player = mUnityPlayer;

        // A non-empty list means a splash is still loaded or cycling, so a second call returns at
        // once.
        if (resources.size() > 0) return;

        // Loading stops at the first missing or undecodable asset, so images must be numbered from
        // 0 without gaps; with only _0 and _2 present, just _0 is shown.
        for (int i = 0; i < 3; i++) {
            try {
                String imgName = String.format("splash_image_%s.png", i);
                InputStream is = ActManager.getActivity().getAssets().open(imgName);
                if (is == null)
                    break;

                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (bitmap == null)
                    break;

                resources.add(bitmap);
            } catch (Exception e) {
                WGLog.error("Spatter", e.getMessage());
                break;
            }
        }
        WGLog.info("Spatter", "ShowSplash 20110400");

        // Drawables are tried only when no asset loaded and a player is known.
        if (resources.size() <= 0 || player == null) {
            if (player == null) return;    //如果null 则没必要在做任何工作
            for (int i = 0; i < 3; i++) {
                // getIdentifier returns 0 for a missing drawable, which ends the loop.
                int id = ActManager.getActivity().getResources().getIdentifier("splash_image_" + i, "drawable", ActManager.getActivity().getPackageName());
                if (Spatter.getInstance().m_splashView != null || id == 0)
                    break;
                resources.add(id);
            }

            if (resources.size() <= 0) return;
        }

        try {
            Spatter.getInstance().m_splashView = new ImageView(ActManager.getActivity());
            Spatter.getInstance().m_splashView.setBackgroundColor(Color.WHITE);
            Spatter.getInstance().m_splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            player.addView(Spatter.getInstance().m_splashView);
            // The player is recorded only after addView succeeds, so DeleteSplash can later remove
            // the view from it.
            mUnityPlayer = player;

            if (resources.get(0) instanceof Bitmap)
                Spatter.getInstance().m_splashView.setImageBitmap((Bitmap)resources.get(0));
            else if (resources.get(0) instanceof Integer)
                Spatter.getInstance().m_splashView.setImageResource(((Integer) resources.get(0)));

            // A CountDownTimer ticks once at start and then every 1750 ms for 6 s; with three
            // images, ticks at about 0, 1.75 and 3.5 s show images 0, 1 and 2, removing each one
            // after it is shown. The last image stays on screen until DeleteSplash.
            new CountDownTimer(6 * 1000, 1750) {
                public void onTick(long millisUntilFinished) {
                    if (resources.size() > 0) {
                        if (Spatter.getInstance().m_splashView != null) {
                            if (resources.get(0) instanceof Bitmap)
                                Spatter.getInstance().m_splashView.setImageBitmap((Bitmap)resources.get(0));
                            else if (resources.get(0) instanceof Integer)
                                Spatter.getInstance().m_splashView.setImageResource(((Integer) resources.get(0)));
                        }
                        resources.remove(0);
                    }
                }
                public void onFinish() {
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The instance is created when getInstance first touches this holder, and class initialization
     * ensures that happens once.
     */
    public static class SplashHoulder {
        private final static Spatter SPATTER_INSTANCE = new Spatter();
    }
}
