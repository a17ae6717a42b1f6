/*
 * Shows one shared full-width dialog with a user name and a cancel control that leads to
 * SDKActivity. show builds the static AlertDialog only when none is held. On every call it
 * reapplies the width, layout and listeners. dismiss closes the dialog and drops the reference, so
 * the next show builds a new one; isShow reports whether it is showing. Cancelling calls
 * SDKHelper.removeHandler, chooses a screen type in SDKUtils and then starts SDKActivity.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class AutoLoginDialog {
    private static AlertDialog mAlertDialog;

    private AutoLoginDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void show(Context context, String userName) {
        // Built only when no instance is held; otherwise the same dialog is shown again with the
        // settings below reapplied.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("XFDialogLightFullscreen")).create();
        }
        mAlertDialog.show();

        // Window settings and content come after show() because AlertDialog installs its own
        // layout the first time it is shown, which would replace content set earlier. The width
        // comes from SDKManager's activity, e.g. 1080 on a display 1080 pixels wide.
        DisplayMetrics dm = SDKManager.getActivity().getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = mAlertDialog.getWindow().getAttributes();
        attributes.width = dm.widthPixels;
        mAlertDialog.getWindow().setAttributes(attributes);

        mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_login_wait_dialog_view"));
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first Back press so the dialog cannot be closed that way; a
                // repeated event from a held key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // A null or empty name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(userName)) {
            TextView textView = mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_login_wait_dialog_username"));
            textView.setText(userName);
        }

        LinearLayout cancel = mAlertDialog.findViewById(ResourceUtils.getIdByName("xf_login_wait_dialog_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoLoginDialog.dismiss();
                SDKHelper.getInstance().removeHandler();
                // The login type is the default. When Utils.isSpace is false for the stored alive
                // id, that id is removed from the "yyUtils" preferences and cleared in sSDKInfo
                // along with the phone-login user name, and the type becomes phone login.
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                if (!Utils.isSpace(SDKUtils.sSDKInfo.getAliveId())) {
                    SPUtils.getInstance("yyUtils").remove("alive_id");
                    SDKUtils.sSDKInfo.setAliveId("");
                    SDKUtils.sSDKInfo.setPhoneLoginUserName("");
                    SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN;
                }
                // The activity type is settled before SDKActivity is started from the base context
                // of SDKManager's activity.
                SDKManager.getActivity().startActivity(new Intent(SDKManager.getActivity().getBaseContext(), SDKActivity.class));
            }
        });
    }

    public static void dismiss() {
        // Does nothing when no dialog is held or it is already hidden; otherwise the reference is
        // cleared so the next show builds against the context it is given.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public static boolean isShow() {
        // Returns false when no instance is held, which is the state after any dismiss that closed
        // the dialog.
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }

        return false;
    }
}
