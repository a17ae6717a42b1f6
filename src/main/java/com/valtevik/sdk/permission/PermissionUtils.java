/*
 * Builds one permission request, drops what is already granted, and optionally lets a rationale
 * listener veto the ask. It then starts PermissionActivity in a new task and hands it the request
 * through the static sRequesting slot. The activity asks the system, clears the slot and calls
 * onRequestResult, which rechecks every permission itself and reports to the FullCallback. The
 * static helpers check grants and list the manifest's ungranted runtime permissions.
 */
package com.valtevik.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.valtevik.sdk.STSSAggSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through its own transparent PermissionActivity, so the result does
 * not depend on the game activity:
 * PermissionUtils.permission(...).rationale(...).callback(...).request().
 */
public class PermissionUtils {

    /**
     * The one request whose PermissionActivity is pending; it is written just before the activity
     * starts and cleared when its result arrives, so a second start before then replaces it.
     */
    private static PermissionUtils sRequesting;

    private final List<String> mPermissions;
    private OnRationaleListener mOnRationaleListener;
    private FullCallback mFullCallback;
    /**
     * The part of mPermissions not yet granted, rebuilt by each request(); the activity asks only
     * for these, while results are reported over all of mPermissions.
     */
    private final List<String> mToRequest = new ArrayList<>();

    private PermissionUtils(String... permissions) {
        mPermissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * Grants already held are reported at once. When the user refused one before and a rationale
     * listener is set, the listener decides through ShouldRequest whether to ask again.
     */
    public void request() {
        mToRequest.clear();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) {
                mToRequest.add(permission);
            }
        }
        // Below Android 6 permissions are granted at install, so everything is reported granted;
        // callback() must be called before request(), since the callback is used without a check.
        if (mToRequest.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mFullCallback.onGranted(mPermissions);
            return;
        }
        Activity activity = STSSAggSdk.getInstance().getContext();
        // The rationale path needs a listener, a current activity and at least one pending
        // permission the user has refused before; otherwise the system dialog is shown straight
        // away.
        if (mOnRationaleListener != null && activity != null && shouldShowRationale(activity)) {
            mOnRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        startPermissionActivity();
                    } else {
                        // Declining skips the system dialog; with no activity, no permission
                        // counts as denied forever, so every ungranted permission comes back only
                        // in the denied list.
                        onRequestResult(null);
                    }
                }
            });
        } else {
            startPermissionActivity();
        }
    }

    private boolean shouldShowRationale(Activity activity) {
        for (String permission : mToRequest) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private void startPermissionActivity() {
        sRequesting = this;
        Context app = STSSAggSdk.getInstance().getApplication();
        Intent intent = new Intent(app, PermissionActivity.class);
        // Started from the application context, which is not an activity, so a new task is
        // required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /**
     * Splits the permissions into granted, denied, and denied with "don't ask again" (no rationale
     * is due any more), and reports them.
     */
    private void onRequestResult(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a refusal with "don't ask again" the system no longer asks for a
                // rationale; for example, CAMERA refused that way lands in both lists, while a
                // plain refusal lands only in denied.
                if (activity != null && !activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        // onGranted is called only when nothing is denied, otherwise onDenied; granted permissions
        // are not passed to onDenied.
        if (denied.isEmpty()) {
            mFullCallback.onGranted(granted);
        } else {
            mFullCallback.onDenied(deniedForever, denied);
        }
    }

    public static boolean isGranted(String... permissions) {
        Context app = STSSAggSdk.getInstance().getApplication();
        for (String permission : permissions) {
            // Before Android 6 every permission counts as granted; an empty argument list also
            // returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGrantedDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(STSSAggSdk.getInstance().getApplication());
    }

    /**
     * The runtime permissions the manifest asks for that are not granted yet.
     */
    public static List<String> getDangerousPermission() {
        List<String> result = new ArrayList<>();
        for (String permission : PermissionsManager.requestedPermissions(STSSAggSdk.getInstance().getApplication())) {
            // Keeps only permissions that have a group in DangerousPermission, so a permission
            // outside the table, such as INTERNET, never appears.
            if (!DangerousPermission.UNKNOWN.equals(DangerousPermission.permissionKind(permission)) && !isGranted(permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Transparent activity that asks the system for the pending permissions and reports back.
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no pending request there is nothing to ask, so the activity closes at once.
            if (sRequesting == null) {
                finish();
                return;
            }
            requestPermissions(sRequesting.mToRequest.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = sRequesting;
            // The slot is cleared and the activity finished before the callback, so a callback
            // that starts a new request gets a fresh slot; grantResults is not read because
            // onRequestResult rechecks each permission.
            sRequesting = null;
            finish();
            if (request != null) {
                request.onRequestResult(this);
            }
        }
    }
}
