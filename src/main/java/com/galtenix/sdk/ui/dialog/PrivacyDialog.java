/*
 * A full-screen dialog whose style and layout are looked up by name through ResourceUtils. Its
 * content view is set in the constructor.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.galtenix.sdk.util.ResourceUtils;

/**
 * 隐私协议弹窗
 * <p>
 * Its views exist once it is constructed, so the caller fills them before show(). Only its own
 * buttons close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleIdByName("XFDialogFullscreen"));
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_privacy_dialog"));
        // With both flags false, neither the back key nor a touch outside the dialog dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
