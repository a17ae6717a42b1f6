/*
 * Shows a full-screen splash sequence, then moves the app through privacy consent and runtime
 * permission requests before handing control to the game. onCreate finds the drawables whose names
 * start with an orientation prefix and play them one after another with a fade animation; when
 * they run out, stopSplash shows the privacy dialog unless agreement is already stored. After
 * agreement, storage permissions that are neither granted nor remembered as refused are requested
 * one at a time, each with a tip popup, and every answer is stored. startGame then initialises the
 * SDK and calls the subclass hook onSplashStop. A static field keeps a single instance, and a
 * later one finishes at once.
 */
package com.galtenix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.dialog.PrivacyDialog;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.ui.popwindows.PermissionTipPopupWindow;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SDKSplashActivity extends Activity{
    /**
     * The one live splash instance; a second instance created while this is set finishes in
     * onCreate, and onDestroy clears it only when it holds the destroyed instance.
     */
    private static Activity mActivity = null;
    /**
     * Guards startAnimationFrom so that a second call cannot start an image while another is still
     * animating.
     */
    private boolean inAnimation = false;
    private FrameLayout frameLayout;
    private ImageView imageView;
    private RelativeLayout layout;
    /**
     * Drawable resource ids, stored as Integer and cast back when shown.
     */
    private List resources = new ArrayList();
    /**
     * Storage permissions still to ask for, filled once by requestPermission; permissionIndex is
     * the cursor into it.
     */
    private List<String> permissionList = new ArrayList<>();
    private PermissionTipPopupWindow mPopupWindow;
    private int permissionIndex = 0;


    /**
     * Used as the background of both the root frame and the image layout, so it shows around
     * images that FIT_CENTER does not fill.
     */
    public abstract int getBackgroundColor();

    /**
     * Called last in startGame, after SDK initialisation, as the signal that the splash, privacy
     * and permission steps are done.
     */
    public abstract void onSplashStop();


    /**
     * AnimationSet(false) lets each child keep its own interpolator. The image fades in over 0 to
     * 500 ms and fades out from 1500 to 2000 ms, so each image shows for about two seconds.
     */
    private Animation getAnimation() {
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(500);
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setInterpolator(new AccelerateInterpolator());
        out.setStartOffset(1500);
        out.setDuration(500);
        AnimationSet ani = new AnimationSet(false);
        ani.addAnimation(in);
        ani.addAnimation(out);
        return ani;
    }

    /**
     * Plays image index and chains to index + 1 when its animation ends. With two images the calls
     * run 0, 1, then 2, which reaches the size and calls stopSplash; with no images stopSplash
     * runs at once.
     */
    private void startAnimationFrom(final int index) {
        if (resources.size() <= index) {
            stopSplash();

        } else {
            if (!inAnimation) {
                inAnimation = true;
                imageView.setImageResource((Integer) resources.get(index));
                Animation ani = getAnimation();
                ani.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // The layout is hidden before the next image so the previous one does not
                        // stay visible once the animation stops.
                        layout.setVisibility(View.INVISIBLE);
                        inAnimation = false;
                        startAnimationFrom(index + 1);
                    }
                });
                layout.startAnimation(ani);
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Below Android 6.0 runtime permissions do not exist, so the game starts straight away.
     * Otherwise a permission is queued only when it is not granted and its stored answer is not
     * "refuse", so a permission the user once declined is not asked again on later launches.
     */
    private void requestPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            for (String permission : SDKConstants.PERMISSIONS_STORAGE){
                boolean isRefusePermission = SPUtils.getInstance().getString(permission).equals("refuse");
                LogUtils.d("isRefusePermission: " + permission + " : " + isRefusePermission);
                LogUtils.d("requestPermission: "+checkSelfPermission(permission)+" : "+ActivityCompat.shouldShowRequestPermissionRationale(SDKSplashActivity.this,permission));
                //现在的逻辑加了个isRefusePermission提供记忆忽略
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !isRefusePermission)  {
                    permissionList.add(permission);
                }

            }
            if (!permissionList.isEmpty()){
                //申请权限
                startRequestPermission(0);
            }else {
                startGame();
            }
        }
        else {
            startGame();
        }
    }

    /**
     * Each call shows the tip popup for one permission and requests only that one;
     * onRequestPermissionsResult then calls back here with the next index until the list is used
     * up and startGame runs.
     */
    private void startRequestPermission(int index){
        if (index >= permissionList.size()){
            startGame();
        }else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                startGame();
                return;
            }
            String permission = permissionList.get(index);
            // Resource names are built from the permission string, for example
            // android.permission.READ_EXTERNAL_STORAGE gives
            // xfgame_permission_android_permission_read_external_storage_title, so every
            // permission in the list needs a matching title and desc string.
            String permissionTitle = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_permission_" + permission.replace(".","_").toLowerCase() + "_title"));
            String permissionDesc = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_permission_" + permission.replace(".","_").toLowerCase() + "_desc"));
            LogUtils.d("requestPermission: "+checkSelfPermission(permission)+" : "+ActivityCompat.shouldShowRequestPermissionRationale(this,permission));
            LogUtils.d("permissionTitle: " + permissionTitle);
            LogUtils.d("permissionDesc: " + permissionDesc);

            // Any previous tip is dismissed first, so only one popup is on screen while the system
            // dialog is up.
            mPopupWindow.tryDismiss();
            mPopupWindow.setPopWindow(permissionTitle,permissionDesc);
            mPopupWindow.show();
            requestPermissions(new String[]{permission}, 0);
        }
    }

    /**
     * Reached from three places (no permissions needed, all requests answered, or below Android
     * 6.0), and each of them dismisses any tip popup before the SDK starts.
     */
    private void startGame(){
        mPopupWindow.tryDismiss();
        SDKUtils.init(getBaseContext());
        collection.agreePrivacy();
        onSplashStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("SDKSplashActivity#onCreate");
        String filePre;     //资源名称前缀
        if (SDKUtils.getConfig(this, "xy_screen_orientation").equals("portrait")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            filePre = "xygame_splash_image_portrait_";
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            filePre = "xygame_splash_image_landscape_";
        }

        // requestWindowFeature must run before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // When a different instance is already stored, this one is finished at once. onDestroy
        // clears the stored instance.
        if (mActivity == null || mActivity.equals(this)) {
            mActivity = this;
            mPopupWindow = new PermissionTipPopupWindow(mActivity);

            // getIdentifier returns 0 for a missing name, so the scan stops at the first gap: with
            // _0 and _1 present and _2 missing, only two images are played even if _3 exists.
            for(int num = 0; getResources().getIdentifier(filePre + num, "drawable", this.getPackageName()) != 0; ++num) {
                this.resources.add(getResources().getIdentifier(filePre + num, "drawable", this.getPackageName()));
            }

            this.frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(getBackgroundColor());
            this.layout = new RelativeLayout(this);
            this.layout.setBackgroundColor(getBackgroundColor());
            // Starts invisible; startAnimationFrom makes it visible once an image and its
            // animation are set.
            this.layout.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.imageView = new ImageView(this);
            this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.layout.addView(this.imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.frameLayout.addView(this.layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.setContentView(this.frameLayout, params);
            this.startAnimationFrom(0);
            return;
        }

        this.finish();
    }

    /**
     * When Utils.isSpace is true for the stored AgreePrivacy value, the privacy dialog is shown;
     * agreeing there stores "true", after which later launches can go straight to the permission
     * step.
     */
    public void stopSplash(){
        if (Utils.isSpace(SPUtils.getInstance().getString("AgreePrivacy"))){
            showPrivacy();
        }else {
            requestPermission();
        }
    }

    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView privacy_content = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_content_tv"));
        TextView privacy_refuseTv = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_refuse_tv"));
        TextView privacy_agree = dialog.findViewById(ResourceUtils.getIdByName("xfgame_privacy_dialog_agree_tv"));
        dialog.show();

        String dialog_content = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_content"));
        String user_agreement = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_user_agreement"));
        String privacy_policy = this.getResources().getString(ResourceUtils.getStringIdByName("xfgame_privacy_privacy_policy"));
        // The content string must contain both link texts, because indexOf returns -1 for a
        // missing one and setSpan would then get a negative start.
        int agreementIndex = dialog_content.indexOf(user_agreement);
        int policyIndex = dialog_content.indexOf(privacy_policy);

        SpannableString spannedString = new SpannableString(dialog_content);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#3bc3f3"));
        spannedString.setSpan(span1, agreementIndex, agreementIndex + user_agreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#3bc3f3"));
        spannedString.setSpan(span2, policyIndex, policyIndex + privacy_policy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The links get the same colour and a fixed 12 dip size, applied to the same ranges as the
        // click handlers below.
        AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12,true);
        spannedString.setSpan(span3, agreementIndex, agreementIndex + user_agreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan span4 = new AbsoluteSizeSpan(12,true);
        spannedString.setSpan(span4, policyIndex, policyIndex + privacy_policy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // sUrl and sActivityType must be set before startActivity, because SDKActivity
                // reads them in onCreate.
                WebViewFragment.sUrl =  SDKGetUrlHelper.getAgreementUrl();
                LogUtils.d("getAgreementUrl: " + WebViewFragment.sUrl);
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                Intent webViewIntent = new Intent(getBaseContext(), SDKActivity.class);
                startActivity(webViewIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super leaves out the default link colour and underline, so the
                // ForegroundColorSpan colour set above is what shows.
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan1, agreementIndex, agreementIndex + user_agreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyUrl();
                LogUtils.d("getPrivacyUrl: " + WebViewFragment.sUrl);
                SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW;
                Intent webViewIntent = new Intent(getBaseContext(), SDKActivity.class);
                startActivity(webViewIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan2, policyIndex, policyIndex + privacy_policy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight keeps a tapped link from flashing, and LinkMovementMethod is
        // what passes taps on the text to the ClickableSpans.
        privacy_content.setHighlightColor(0);
        privacy_content.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_content.setText(spannedString);

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参值
        dialog.getWindow().setAttributes(p);     //设置生效

        // Refusing ends the whole app process, not just this screen, so a user who does not agree
        // cannot continue.
        privacy_refuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#refuseButton");
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        // Stores agreement before requesting permissions, so the dialog is skipped on later
        // launches even if the app stops during the permission step.
        privacy_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LogUtils.d("SDKSplashActivity#agreeButton");
                SPUtils.getInstance().put("AgreePrivacy","true");
                requestPermission();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared with the stored instance so that destroying a second, rejected instance does
        // not clear the live one.
        if (this.equals(mActivity)) {
            mActivity = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the collection plugin first, before the answers are stored and the next
        // request is made.
        collection.SplashOnRequestPermissionsResult(requestCode,permissions,grantResults);

        LogUtils.d("startRequestPermission: " + permissionIndex);
        LogUtils.d("startRequestPermission: "+requestCode+":"+ Arrays.toString(permissions)+":"+ Arrays.toString(grantResults));
        // Each answer is stored under the permission name; a stored "refuse" makes
        // requestPermission skip that permission on later launches.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SPUtils.getInstance().put(permissions[i],"refuse");
            }else {
                SPUtils.getInstance().put(permissions[i],"agree");
            }
        }

        // The cursor moves on whatever the answer was, so a denial does not stop the chain; after
        // the last permission startGame runs.
        permissionIndex++;
        startRequestPermission(permissionIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, is consumed, so the splash cannot be
        // left with back; other keys and auto-repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtils.i("splash without back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
