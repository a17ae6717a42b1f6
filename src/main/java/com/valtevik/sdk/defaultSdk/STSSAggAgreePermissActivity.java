/*
 * Shows a full-screen consent screen that lists the app's dangerous permission groups and links to
 * the privacy policy and user agreement, then either ends the process or hands off to the game
 * activity. onCreate fills three parallel lists from the manifest before initView binds the views
 * and the list adapter. Tapping agree goes through checkPermission, which may request
 * READ_PHONE_STATE and reach startGame from onRequestPermissionsResult. startGame launches the
 * class named in the static QnAggSdk_Game_Activity, so that name has to be set before the user
 * agrees.
 */
package com.valtevik.sdk.defaultSdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.permission.DangerousPermission;
import com.valtevik.sdk.permission.PermissionsManager;
import com.valtevik.sdk.utils.LogUtils;
import com.valtevik.sdk.utils.STSSAggAppSPreferencesUtils;
import com.valtevik.sdk.utils.STSSAggMResource;

import java.util.ArrayList;

public class STSSAggAgreePermissActivity extends Activity {
    /**
     * Fully qualified class name passed to Class.forName in startGame; while it stays empty,
     * startGame does nothing and the screen stays open with both buttons enabled.
     */
    public static String QnAggSdk_Game_Activity = "";
    private String[] dangerousPermissionList;
    private String[] permissionIcons = new String[0];
    /**
     * The name, description and icon lists are parallel: index i in each describes the same row,
     * and the adapter reads all three with one position while taking its count from the
     * descriptions.
     */
    private ArrayList<String> permissionNameList = new ArrayList<>();
    private ArrayList<String> permissionDescList = new ArrayList<>();
    private ArrayList<String> permissionIconList = new ArrayList<>();
    private Button btn_privacy_Policy;
    private Button btn_user_agreement;
    private Button btn_unAgree;
    private Button btn_sure;
    private ListView permissionList;
    private WebView webView;
    private TextView tv_title;
    private TextView allPermissionDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen flags and the no-title feature are set before setContentView, because
        // requestWindowFeature must be called before content is added to the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 屏幕方向不限定
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getPermissions();
        super.onCreate(savedInstanceState);
        // The layout id is resolved by name at runtime and inflated with the application's
        // inflater, with no parent view.
        View view = LayoutInflater.from(STSSAggSdk.getInstance().getApplication()).inflate(STSSAggMResource.getIdByName(this,
                "layout", "stss_agg_layout_agreement_permission"), null);
        setContentView(view);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When a configuration change is delivered here instead of recreating the activity, spans,
        // a new adapter and the button listeners are bound again on the same content view.
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.w("STSSAggAgreePermissActivity", "onRequestPermissionsResult");
        // Continues to the game whatever the user chose, since grantResults is not inspected.
        startGame();
    }

    /**
     * Left empty so the back key cannot dismiss the screen; the user has to pick one of the two
     * buttons.
     */
    public void onBackPressed() {
    }

    private void getPermissions() {
        dangerousPermissionList = PermissionsManager.getInstance().getManifestPermissions(this);

        if (dangerousPermissionList.length > 0) {
            for (String permission : dangerousPermissionList) {
                if (!TextUtils.isEmpty(permission)) {
                    String group = DangerousPermission.permissionKind(permission);
                    String permissionName = STSSConstants.permissionsName.get(group);
                    // Rows are deduplicated by display name, so if permissions A and B map to the
                    // same group only A's row is added. The UNKONEW group is skipped, but its name
                    // lookup happens before that check.
                    if (!permissionNameList.contains(permissionName) && !group.equals("UNKONEW")) {
                        permissionNameList.add(permissionName);
                        permissionDescList.add(STSSConstants.permissionsDesc.get(group));
                        permissionIconList.add(STSSConstants.permissionsImgs.get(group));
                    }
                }
            }
        }
    }

    private void initView() {
        String srcStr = STSSAggMResource.getStringByName(this, "string", "stss_permission_desc");
        String polices = STSSAggMResource.getStringByName(this, "string", "stss_polices");
        String agreement = STSSAggMResource.getStringByName(this, "string", "stss_agreement");
        // Ranges 65–71 and 72–78 are fixed character offsets into the stss_permission_desc text
        // and must cover the policy and agreement wording in every localized copy; setSpan throws
        // if the string is shorter than 78 characters.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(srcStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The chosen document is written under polices_agreement_flag before
                // showPolicesAgreement opens the shared dialog; the second span writes agreement
                // instead.
                STSSAggAppSPreferencesUtils.setString(STSSAggSdk.getInstance().getApplication(), "polices_agreement_flag", "polices");
                showPolicesAgreement();
            }
        }, 65, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                STSSAggAppSPreferencesUtils.setString(STSSAggSdk.getInstance().getApplication(), "polices_agreement_flag", "agreement");
                showPolicesAgreement();
            }
        }, 72, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two separate span objects are needed because setting one span instance a second time
        // moves it instead of adding a copy; each override only sets the paint color for its
        // range.
        android.text.style.UnderlineSpan colorSpan = new android.text.style.UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#fe9500"));
            }
        };
        android.text.style.UnderlineSpan colorSpan1 = new android.text.style.UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#fe9500"));
            }
        };

        spannableString.setSpan(colorSpan, 65, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan1, 72, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 65, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.StyleSpan(Typeface.BOLD), 72, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allPermissionDesc = findViewById(STSSAggMResource.getIdByName(this, "id", "stss_all_permission_desc"));
        allPermissionDesc.setText(spannableString);
        allPermissionDesc.setMovementMethod(android.text.method.LinkMovementMethod.getInstance()); //要让ClickableSpan生效，必须设置setMovementMethod
        // A transparent highlight hides the color LinkMovementMethod would otherwise paint over a
        // pressed link.
        allPermissionDesc.setHighlightColor(Color.TRANSPARENT);
        permissionList = findViewById(STSSAggMResource.getIdByName(this, "id", "stss_lv_permission"));
        QnPermissionAdapter qnPermissionAdapter = new QnPermissionAdapter();
        permissionList.setAdapter(qnPermissionAdapter);
        btn_unAgree = findViewById(STSSAggMResource.getIdByName(this, "id", "stss_btn_unAgree"));

        btn_unAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining stores the consent flag as false, finishes the screen and then ends
                // the whole process with exit status 1.
                STSSAggAppSPreferencesUtils.setBoolean(STSSAggSdk.getInstance().getApplication(), "isAgree_permission", false);
                STSSAggAgreePermissActivity.this.finish();
                System.exit(1);
            }
        });

        btn_sure = findViewById(STSSAggMResource.getIdByName(this, "id", "stss_btn_sure"));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consent flag is stored as true before checkPermission, whether or not the
                // permission is later granted.
                STSSAggAppSPreferencesUtils.setBoolean(STSSAggSdk.getInstance().getApplication(), "isAgree_permission", true);
                checkPermission();
            }
        });
    }

    /**
     * @describe 查看隐私协议，用户协议
     */
    private void showPolicesAgreement() {
        STSSAggPolicesAgreementsDialog qnPolicesAgreementsView = new STSSAggPolicesAgreementsDialog(this);
        qnPolicesAgreementsView.show();
    }

    private void checkPermission() {
        LogUtils.w("STSSAggAgreePermissActivity", "checkPermission");
        // Runtime permission checks exist only from API 23; below that, the game starts directly.
        boolean isMarshmallowOrAbove = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        if (isMarshmallowOrAbove && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives asynchronously in onRequestPermissionsResult, so in this branch
            // the game starts from there and not here.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);

        } else {
            //权限存在的情况下
            startGame();
        }
    }

    /**
     * 启动游戏的主Activity
     */
    private void startGame() {
        if (QnAggSdk_Game_Activity.length() > 0) {
            // Both buttons are disabled before launching so a second tap cannot start the game
            // twice; if the class lookup fails they stay disabled and this screen remains open.
            btn_sure.setEnabled(false);
            btn_unAgree.setEnabled(false);
            LogUtils.w("STSSAggAgreePermissActivity", "startGame");
            try {
                // An unknown class name makes Class.forName throw; the catch below only prints the
                // stack trace.
                Class gameActivityClass = Class.forName(QnAggSdk_Game_Activity);
                Intent intent = new Intent(this, gameActivityClass);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class QnPermissionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return permissionDescList.size();
        }

        @Override
        public Object getItem(int i) {
            return permissionDescList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call instead of reusing the recycled view argument.
            View permissionView = LayoutInflater.from(STSSAggSdk.getInstance().getApplication()).inflate(STSSAggMResource.getIdByName(STSSAggAgreePermissActivity.this, "layout", "stss_agg_item_permission_desc"), null);
            ImageView permission_icon = (ImageView) permissionView.findViewById(STSSAggMResource.getIdByName(STSSAggAgreePermissActivity.this, "id", "stss_permission_icon"));
            TextView permission_name = (TextView) permissionView.findViewById(STSSAggMResource.getIdByName(STSSAggAgreePermissActivity.this, "id", "stss_permission_name"));
            TextView permission_statment = (TextView) permissionView.findViewById(STSSAggMResource.getIdByName(STSSAggAgreePermissActivity.this, "id", "stss_permission_statment"));
            // The icon string is used as a drawable resource name and resolved to an id at
            // runtime.
            permission_icon.setImageResource(STSSAggMResource.getIdByName(STSSAggAgreePermissActivity.this, "drawable", permissionIconList.get(i)));
            permission_name.setText(permissionNameList.get(i));
            permission_statment.setText(permissionDescList.get(i));
            return permissionView;
        }
    }
}
