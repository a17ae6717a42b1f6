/*
 * Shows one shared full-width message dialog with a confirm button that closes it. show ignores an
 * empty message. Otherwise it reuses or builds the static AlertDialog, applies the width, the
 * layout and a key listener that blocks Back, then fills in the message. dismiss closes the dialog
 * and clears the reference, and isShow reports whether it is showing.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.util.ResourceUtils;

public class TipDialog {
    /**
     * Single shared instance. A show while one is open reuses it and swaps in the new message; one
     * whose window went with its activity is built anew.
     */
    private static AlertDialog mAlertDialog;

    private TipDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(final Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (mAlertDialog == null || !mAlertDialog.getWindow().getDecorView().isAttachedToWindow()) {
                mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("XFDialogFullscreen")).create();
            }
            mAlertDialog.show();

            // The width matches the display width of SDKManager's activity. It is set after show()
            // because AlertDialog installs its own layout on first show and would overwrite
            // content set before it.
            DisplayMetrics dm = SDKManager.getActivity().getResources().getDisplayMetrics();
            WindowManager.LayoutParams attributes = mAlertDialog.getWindow().getAttributes();
            attributes.width = dm.widthPixels;
            mAlertDialog.getWindow().setAttributes(attributes);

            mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_tip_dialog_view"));
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the first Back press; a repeated event from a held key is not
                    // consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // setContentView inflated a fresh layout, so the message view and the button are
            // looked up and wired again on every show.
            TextView textView = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_tip_dialog_msg_bt"));
            textView.setText(msg);

            Button button = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_tip_dialog_sure_bt"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's only action is to close the dialog; dismiss also clears the
                    // static reference.
                    dismiss();
                }
            });
        }
    }

    public static void dismiss() {
        // Does nothing when no dialog is held or it is already hidden.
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
}
