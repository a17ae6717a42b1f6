/*
 * Hosts the SDK's screens (login, pay, registration, certification, web pages and others) in one
 * fragment container, picking the first screen from the static SDKUtils.sActivityType that callers
 * set before launching it. onCreate reads that type and the configured screen orientation,
 * inflates the layout and adds the matching fragment to the back stack. Back presses pop that
 * stack and finish the activity when one entry or none is left. A static field holds the live
 * instance so that other code can reach it or close it through getSDKActivity and destroyView. On
 * Android 8.0 with a translucent or floating theme, reflection clears the manifest orientation and
 * later orientation requests are ignored.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.CertificationFragment;
import com.galtenix.sdk.ui.fragment.FastRegisterFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.ui.fragment.MsgLoginFragment;
import com.galtenix.sdk.ui.fragment.PayFragment;
import com.galtenix.sdk.ui.fragment.PhoneRegisterFragment;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

///调用sdk模块弹出的activity
public class SDKActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy only by the same instance, so getSDKActivity and
     * destroyView see null when no instance is alive.
     */
    private static SDKActivity sSDKActivity = null;

    /**
     * Fragment container, found in onCreate; hideView and showView do nothing until it is set.
     */
    private FrameLayout mFragmentFL = null;

    public static SDKActivity getSDKActivity() {
        return sSDKActivity;
    }


    /**
     * The Oreo check must come before super.onCreate, because on 8.0 Activity.onCreate rejects a
     * fixed orientation for translucent or floating activities, and fixOrientation resets it to
     * unspecified first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 8.0系统的透明样式主题适配
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if(isTranslucentOrFloating()){
                boolean result = fixOrientation();
                LogUtils.i("onCreate fixOrientation when Oreo, result = " + result);
            }
        }
        super.onCreate(savedInstanceState);

        sSDKActivity = this;
        // Any value other than "portrait" gives sensor landscape; an exception while reading the
        // config is caught and leaves the orientation as it was. On Oreo with a translucent theme
        // the override below ignores both calls.
        try {
            //获取游戏是横屏还是竖屏
            if (SDKUtils.getConfig(this, "xy_screen_orientation").equals("portrait")){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout and container are looked up by resource name through ResourceUtils, so their
        // names must exist in the host app's resources.
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_activity"));
        mFragmentFL = findViewById(ResourceUtils.getIdByName("xf_fragment"));

        // Every fragment case is added to the back stack, so the first screen is entry 1. The float
        // type finishes at once, the contact-GM type adds no fragment, and an unknown type leaves
        // the container empty.
        switch (SDKUtils.sActivityType) {
            case SDKConstants.ACTIVITY_TYPE_LOGIN:
                LogUtils.i("ACTIVITY_TYPE_LOGIN");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new LoginFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_PAY:
                LogUtils.i("ACTIVITY_TYPE_PAY");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new PayFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_FLOAT:
                LogUtils.i("ACTIVITY_TYPE_FLOAT");
                ToastUtils.showShort("打开悬浮窗");
                finish();
                break;
            case SDKConstants.ACTIVITY_TYPE_BIND_PHONE:
                LogUtils.i("ACTIVITY_TYPE_BindPhone");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new BindPhoneFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_FAST_REGISTER:
                LogUtils.i("ACTIVITY_TYPE_JUDGE");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new FastRegisterFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_CERTIFICATION:
                LogUtils.i("ACTIVITY_TYPE_CERTIFICATION");
                // The three certification types all open the same certification screen.
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new CertificationFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION:
                LogUtils.i("ACTIVITY_TYPE_PAY_CERTIFICATION");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new CertificationFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN:
                LogUtils.i("ACTIVITY_TYPE_PHONE_LOGIN");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new MsgLoginFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER:
                LogUtils.i("ACTIVITY_TYPE_PHONE_REGISTER");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new PhoneRegisterFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_CONTACT_GM:
                LogUtils.i("ACTIVITY_TYPE_CONTACT_GM");
                // No fragment is added here, so the back stack stays at 0 and the first back press
                // finishes the activity.
                SDKUtils.openContactGM(SDKActivity.this);
                break;
            case SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD:
                LogUtils.i("ACTIVITY_TYPE_FIND_PASSWORD");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new FindPasswordFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT:
                LogUtils.i("ACTIVITY_TYPE_CERTIFICATION_FLOAT");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new CertificationFragment(), "flag").addToBackStack(null).commit();
                break;
            case SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW:
                LogUtils.i("ACTIVITY_TYPE_OPEN_WENVIEW");
                getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment(), "flag").addToBackStack(null).commit();
                break;
            default:
                break;

        }

    }

    /**
     * On 8.0 with a translucent or floating theme, the request is dropped instead of reaching the
     * platform, which rejects fixed orientations there; every other version passes it through.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if(isTranslucentOrFloating()){
                LogUtils.i("avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the hidden Window styleable array by reflection, resolves it against this activity's
     * theme, and passes the result to the hidden static ActivityInfo.isTranslucentOrFloating. Any
     * reflection failure is caught and gives false, so callers then treat the theme as opaque.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets the private mActivityInfo orientation to unspecified. Returns false if the
     * reflection fails; onCreate then only logs the result.
     */
    private boolean fixOrientation(){
        boolean success = true;
        try {
            // The field is read from Activity, not from this class, because mActivityInfo is
            // declared there.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e){
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * With two entries, for example login plus a screen pushed on top, back pops to login; at one
     * entry back finishes instead of popping to an empty container. A count of 0, as with the
     * contact-GM or an unknown type, also finishes.
     */
    @Override
    public void onBackPressed() {
        LogUtils.i("fragment count:" + getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1){
            finish();
        }
        else {
            getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so after the first SDK screen closes the SDK info no longer
        // reports a first start.
        SDKUtils.sSDKInfo.setFirstStart(false);
        if (sSDKActivity == this) {
            sSDKActivity = null;
        }
    }

    /**
     * Reapplied on each focus change because the platform can drop these flags, for example after
     * a dialog or the system bars appear. Lollipop and above get sticky immersive full screen with
     * hidden navigation; Jelly Bean up to KitKat only hide the status bar.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                );
            }
        }
    }

    public void hideView() {
        if (mFragmentFL != null) {
            mFragmentFL.setVisibility(View.INVISIBLE);
        }
    }

    public void showView() {
        if (mFragmentFL != null) {
            mFragmentFL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static so callers need no instance; does nothing when no SDKActivity is alive.
     */
    public static void destroyView() {
        if (sSDKActivity != null) {
            sSDKActivity.finish();
        }
    }



}
