/*
 * Shows the two permission prompts used by PermissionHelper. Both are non-cancelable
 * STSSAggDialogs whose message is loaded from a string resource looked up by name. The rationale
 * dialog either lets the permission request continue or reports a denial. The settings dialog,
 * used for permissions denied forever, can open this app's system settings page. When the activity
 * is null or finishing, neither dialog is built and only an error is logged.
 */
package com.valtevik.sdk.permission.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.permission.PermissionUtils;
import com.valtevik.sdk.permission.view.STSSAggDialog;
import com.valtevik.sdk.utils.ResourcesUtils;

public class DialogHelper {
    /**
     * The API level annotation covers Activity.isDestroyed, which exists from API 17 on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showRationaleDialog(final Activity activity,
                                           final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest, final PermissionHelper.OnPermissionDeniedListener deniedListener) {
        // A finished or destroyed activity gets no dialog; the else branch logs which case
        // applied.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            final STSSAggDialog dialog = new STSSAggDialog(activity);
            String message=activity.getResources().getString(ResourcesUtils.getStringId(activity,"permission_rationale_message"));
            dialog.setTextTitles("温馨提示",message,"确定","取消");
            // Non-cancelable, so the dialog closes only through its buttons and one branch of the
            // listener always runs.
            dialog.setCancelable(false);
            dialog.setListener(new STSSAggDialog.FGHWDialogBackListener() {
                @Override
                public void isClickSure(boolean isSure) {
                    STSSAggSdk.wLog("showRationaleDialog","onclick isSure ->"+isSure);
                    if (isSure){
                        // Passing true lets PermissionUtils request the permissions again. The
                        // denial listener runs only on cancel, and only when it is not null.
                        shouldRequest.again(true);
                    }else if(deniedListener!=null){
                        deniedListener.onPermissionDenied();
                    }
                }
            });
            dialog.show();
        }else{
            STSSAggSdk.eLog("showRationaleDialog","activity "+(activity==null?"is null ":(activity.getClass().getName()+" 已被结束或者销毁")));
        }
    }

    public static void showOpenAppSettingDialog(final Activity activity,final PermissionHelper.OnPermissionDeniedListener deniedListener) {
        if (activity != null && !activity.isFinishing()) {
            final STSSAggDialog dialog = new STSSAggDialog(activity);
            String message=activity.getResources().getString(ResourcesUtils.getStringId(activity,"permission_denied_forever_message"));
            dialog.setTextTitles("重要提示",message,"确定","取消");
            dialog.setCancelable(false);

            dialog.setListener(new STSSAggDialog.FGHWDialogBackListener() {
                @Override
                public void isClickSure(boolean isSure) {
                    // Confirm opens the app's settings screen. Both buttons report a denial, as the
                    // permission is not granted yet.
                    if (isSure){
                        // The package: URI points the settings screen at this app's own details
                        // page.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
                    }
                    if (deniedListener!=null){
                        deniedListener.onPermissionDenied();
                    }
                }
            });
            dialog.setCancenInVisiable(false);
            dialog.show();
        }else{
            STSSAggSdk.eLog("showOpenAppSettingDialog","activity "+(activity==null?"is null ":(activity.getClass().getName()+" 已被结束或者销毁")));
        }
    }
}
