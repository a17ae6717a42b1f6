/*
 * Shows a full-width message dialog that logs out through SDKManager when its exit button is
 * pressed or when a 10-second countdown ends. show does nothing for an empty message. Otherwise it
 * reuses or builds the static AlertDialog, lays it out, and starts a countdown that relabels the
 * exit button each second. Both the button and the end of the countdown post the logout to the UI
 * thread through ThreadUtils and then call dismiss, which clears the static reference.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ThreadUtils;

public class ExitGameTipDialog {
    /**
     * 退出游戏
     */
    private static AlertDialog mAlertDialog;
    /**
     * 退出游戏10s后自动点击退出游戏
     */
    private static CountDownTimer mCountDownTimer;
    /**
     * 显示退出游戏提示时间（10s）
     */
    public static final long EXIT_GAME_TIME = 10 * 1000;

    private ExitGameTipDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(final Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Built only when no instance is held; dismiss nulls the field, so each show after a
            // dismiss builds a new dialog with the given context.
            if (mAlertDialog == null) {
                mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("XFDialogFullscreen")).create();
            }
            mAlertDialog.show();

            // Width and content are set after show(), since AlertDialog installs its own layout on
            // first show; the width equals the display width of SDKManager's activity.
            DisplayMetrics dm = SDKManager.getActivity().getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = mAlertDialog.getWindow().getAttributes();
            attributes.width = dm.widthPixels;
            mAlertDialog.getWindow().setAttributes(attributes);

            mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_exit_dialog_view"));
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first Back press is consumed; only a repeated event from a held key
                    // passes through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // setContentView inflated a fresh layout, so the views are looked up and wired again
            // on every show.
            TextView textView = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_exit_dialog_msg_bt"));
            textView.setText(msg);

            Button exitBT = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_exit_dialog_exit_bt"));
            exitBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 立即退出游戏
                    cancelTimer();
                    // The timer was cancelled just before, so onFinish cannot start a second
                    // logout. The logout is handed to ThreadUtils.runOnUiThread, and the dialog is
                    // dismissed right after.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SDKManager.getInstance().logout(SDKManager.getActivity());
                        }
                    });
                    ExitGameTipDialog.dismiss();
                }
            });

            // 添加十秒倒计时提示框
            codeCountdown(context, exitBT);
        }
    }

    public static void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public static boolean isShow() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }

        return false;
    }

    /**
     * 添加十秒倒计时提示框
     */
    private static void codeCountdown(final Context context, final Button button) {
        // Any earlier timer is cancelled first, so a repeated show restarts from 10 s instead of
        // running two countdowns that would each log out.
        cancelTimer();
        // Runs 10000 ms in total with a tick every 1000 ms. onTick only relabels the button;
        // onFinish performs the logout.
        mCountDownTimer = new CountDownTimer(EXIT_GAME_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is truncated to seconds: 9984 ms shows "(9)",
                // followed by a space.
                String text = context.getResources().getString(ResourceUtils.getStringIdByName("xfgame_exit_game")) + "(" + (millisUntilFinished / 1000) + ")" + " ";
                button.setText(text);
            }

            @Override
            public void onFinish() {
                // Reached only if the exit button was not pressed, since that handler cancels the
                // timer first.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKManager.getInstance().logout(SDKManager.getActivity());
                    }
                });
                // dismiss does nothing if the dialog was already closed and its reference cleared.
                dismiss();
            }
        }.start();
    }

    /**
     * 取消定时器
     */
    private static void cancelTimer() {
        // Does nothing when no timer is held; the field is cleared after cancelling.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
