/*
 * Wraps PermissionUtils to request runtime permissions and route the outcome to a granted or
 * denied listener, with DialogHelper supplying the rationale and open-settings prompts. For
 * permissions denied forever, checkDeniedForeverPermission first drops overlay permissions that
 * are already on and system permissions; the settings dialog appears only if any remain.
 * checkPermission is a separate gate. When the SDK's request flag is 0 on Android 6.0 or later and
 * dangerous permissions are still missing, it polls every 200 ms and fires its listener on the
 * main thread once none remain. In every other case it fires at once.
 */
package com.valtevik.sdk.permission.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.PermissionConstants;
import com.valtevik.sdk.permission.PermissionUtils;
import com.valtevik.sdk.utils.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PermissionHelper {
    private static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

    /**
     * Either listener may be null and is checked before use. The denial listener is also handed to
     * both dialogs, so a denial can be reported from a dialog button instead of here.
     */
    public static void request(final Activity activity,
                               final OnPermissionGrantedListener grantedListener, final OnPermissionDeniedListener deniedListener, String... permissionslist) {
        STSSAggSdk.wLog("需要申请的权限", Utils.object2String(permissionslist));
        PermissionUtils.permission(permissionslist).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                STSSAggSdk.wLog("需要申请的权限","rationale");
                // Whether the request goes on is decided by the rationale dialog through
                // shouldRequest.
                DialogHelper.showRationaleDialog(activity, shouldRequest,deniedListener);
            }
        }).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    STSSAggSdk.wLog("the granted permission ", Utils.object2String(permissionsGranted));
                    if (grantedListener != null) {
                        grantedListener.onPermissionGranted();
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onDenied(List<String> permissionsDeniedForever,
                                     List<String> permissionsDenied) {
                    STSSAggSdk.wLog("拒绝的权限："+Utils.object2String(permissionsDenied),"永远拒绝的权限："+Utils.object2String(permissionsDeniedForever));
                    // Example: if the forever-denied list is [SYSTEM_ALERT_WINDOW, CAMERA],
                    // overlays are now on and CAMERA is not a system permission, [CAMERA] is left
                    // and the settings dialog is shown. If the list ends up empty, the denial
                    // listener is called directly.
                    List<String> deniedForeverPermission = checkDeniedForeverPermission(permissionsDeniedForever);
                    STSSAggSdk.wLog("处理后的永远拒绝的权限",Utils.object2String(deniedForeverPermission));
                    if (deniedForeverPermission != null && deniedForeverPermission.size() > 0){
                        DialogHelper.showOpenAppSettingDialog(activity,deniedListener);
                    }else if (deniedListener!=null){
                        deniedListener.onPermissionDenied();
                    }
                }
            }).request();

    }

    @TargetApi(Build.VERSION_CODES.M)
    private static List<String> checkDeniedForeverPermission(List<String> permissionsDeniedForever) {
        // An empty list is returned as is, so the caller skips the settings dialog.
        if (permissionsDeniedForever.isEmpty()) {
            return permissionsDeniedForever;
        }
        STSSAggSdk.dLog("checkDeniedForeverPermission ",Utils.object2String(permissionsDeniedForever));
        // The overlay permission is checked directly with isGrantedDrawOverlays and removed from
        // the list when it is already on. The caller's list is changed in place and returned.
        if (permissionsDeniedForever.contains(SYSTEM_ALERT_WINDOW)) {
            boolean result = PermissionUtils.isGrantedDrawOverlays();
            if (result) {
                STSSAggSdk.wLog("checkDeniedForeverPermission","已经开启了"+SYSTEM_ALERT_WINDOW+" 权限");
                permissionsDeniedForever.remove(SYSTEM_ALERT_WINDOW);
            } else {
                STSSAggSdk.wLog("checkDeniedForeverPermission", SYSTEM_ALERT_WINDOW + " 权限 已经被关闭");
            }
        }
        if (permissionsDeniedForever != null && permissionsDeniedForever.size() > 0){
            // Removal goes through the iterator, so the list can shrink during the loop without a
            // ConcurrentModificationException.
            Iterator<String> iterator=permissionsDeniedForever.iterator();
            while(iterator.hasNext()){
                String permission = iterator.next();
                boolean result=PermissionConstants.isSystemPermission(permission);
                if (result){
                    iterator.remove();
                }
                // Logged for every entry, reporting whether that permission is no longer in the
                // list.
                STSSAggSdk.wLog("checkDeniedForeverPermission","permission ("+permission+") 是系统权限，移除结果了："+(!permissionsDeniedForever.contains(permission)));
            }
        }
        return permissionsDeniedForever;
    }

    public static void checkPermission(final OnCheckPermissionRuseltListener checkPermissionRuseltListener){
        // A flag of 0 with SDK 23 or higher enables the polling below. Any other flag, an older
        // Android, or no missing dangerous permission calls onResult at once on the caller's
        // thread.
        if (STSSAggSdk.getInstance().getReqPermission()==0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> dangerousPermissionLst = PermissionUtils.getDangerousPermission();
            if (dangerousPermissionLst != null && dangerousPermissionLst.size() > 0) {
                // 有权限需要去授权的
                final Timer timer = new Timer();
                final TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        STSSAggSdk.dLog("checkPermission","AAA检查权限。定时刷新权限授权的情况");
                        List<String> dangerousPermissions = PermissionUtils.getDangerousPermission();
                        if (dangerousPermissions == null || dangerousPermissions.size() <= 0) {
                            timer.cancel();
                                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The Timer runs its task on its own background thread, so
                                        // the result is posted to the main thread.
                                        checkPermissionRuseltListener.onResult();
                                    }
                                });
                        }
                    }
                };
                // Polling starts at once and repeats every 200 ms. The timer is cancelled only
                // when no dangerous permission is still missing.
                timer.schedule(timerTask, 0, 200);
            } else {
                //没有危险权限不需要进行授权
                checkPermissionRuseltListener.onResult();
            }
        }else{
            //6.0以上才需要进行的操作，或者设置了不动态申请权限
            checkPermissionRuseltListener.onResult();
        }
    }

    public interface OnCheckPermissionRuseltListener{
        void onResult();
    }

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }

}
