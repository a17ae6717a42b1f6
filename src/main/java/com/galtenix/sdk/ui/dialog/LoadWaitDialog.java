/*
 * Shows one shared progress-style dialog with a tip line and can block the Back key. The one- and
 * two-argument show overloads pass an empty tip and canback false down to the three-argument form,
 * which does the work. dismiss closes the dialog and drops the static reference so the next show
 * builds a new one.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galtenix.sdk.util.ResourceUtils;

public class LoadWaitDialog {
    private static AlertDialog mAlertDialog;

    private LoadWaitDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(Context context) {
        show(context, "");
    }

    public static void show(Context context, String tip) {
        show(context, tip, false);
    }

    public static void show(Context context, String tip, boolean canback) {
        // A null or empty tip falls back to a fixed loading text.
        if (TextUtils.isEmpty(tip)) {
            tip = "加载中...";
        }

        // Reused while held; the instance is only replaced after dismiss clears the field.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("XFCustomProgressDialog")).create();
        }
        mAlertDialog.show();

        // Content is set after show(), since AlertDialog installs its own layout on first show; no
        // width is forced for this dialog.
        mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_wait_dialog_view"));
        mAlertDialog.setCanceledOnTouchOutside(false);
        // With canback false, the first Back press is consumed; with canback true, no listener is
        // attached in this call.
        if (!canback) {
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        TextView tvTip = mAlertDialog.findViewById(ResourceUtils.getIdByName("xf_wait_dialog_tip_tv"));
        tvTip.setText(tip);
    }

    public static void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            // An exception while dismissing is printed and swallowed, and the reference is still
            // cleared so later shows build a new dialog.
            try {
                mAlertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAlertDialog = null;
        }
    }

    public static boolean isShow() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }

        return false;
    }
}
