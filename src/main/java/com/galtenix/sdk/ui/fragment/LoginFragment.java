/*
 * Shows the account-and-password login form and drives a password login from it. On creation the
 * fields are filled from a pending found-account value or else from the first stored user record.
 * The buttons either open other fragments in the same container, show a dropdown of stored
 * accounts, or validate the input and send a login request. The response comes back through
 * httpCallback, which routes it by request type to LoginModule or to the history-account helper.
 * Picking an account or calling resetUser goes through setUserName and setPassword, which update
 * both the fields and the shared SDKUtils.sSDKUserData. The static sLoginFragment refers to this
 * instance from onCreateView until onDestroy.
 */
package com.galtenix.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.adapter.SDKLoginUserAdapter;
import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */

public class LoginFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Public and static, so the current instance can be reached without holding a reference; it is
     * set in onCreateView and cleared in onDestroy.
     */
    public static LoginFragment sLoginFragment = null;

    private EditText mMainAccountET;
    private EditText mMainPwdET;
    private ImageView mVisibilityIV;
    /**
     * Clear-input control: the text watcher shows it once either field gets non-blank text and
     * hides it when both fields are empty.
     */
    private RelativeLayout mCleanRL;
    /**
     * Non-null only while the account dropdown is open; onItemClick checks it to tell whether a
     * click belongs to the popup.
     */
    protected PopupWindow mPopWindow;// 显示所有账号列表弹窗

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Published before inflation starts, so it is already set even if the block below throws.
        sLoginFragment = this;
        View login = null;
        try {
            login = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_login"), container, false);

            // Click handling for all these views goes to onClick, which compares the clicked id
            // against names resolved one by one.
            regClickListener(login, ResourceUtils.getIdByName("xf_login_login_bt"));
            regClickListener(login, ResourceUtils.getIdByName("xf_login_login_by_msg_ll"));
            regClickListener(login, ResourceUtils.getIdByName("xf_login_forget_account_pwd_tv"));
            regClickListener(login, ResourceUtils.getIdByName("xf_login_fast_register_ll"));

            regClickListener(login, ResourceUtils.getIdByName("xf_login_account_et"));
            regClickListener(login, ResourceUtils.getIdByName("xf_login_pwd_et"));
            regClickListener(login, ResourceUtils.getIdByName("xf_login_show_account"));
            regClickListener(login, ResourceUtils.getIdByName("xf_login_pwd_visibility_iv"));
            regClickListener(login, ResourceUtils.getIdByName("xf_login_cls"));

            // Views are looked up by resource name at runtime, so a layout without one of these
            // names fails here or on first use below.
            mMainAccountET = login.findViewById(ResourceUtils.getIdByName("xf_login_account_et"));
            mMainPwdET = login.findViewById(ResourceUtils.getIdByName("xf_login_pwd_et"));
            mVisibilityIV = login.findViewById(ResourceUtils.getIdByName("xf_login_pwd_visibility_iv"));
            mCleanRL = login.findViewById(ResourceUtils.getIdByName("xf_login_cls"));

            SDKBackTitleBar sdkBackTitleBar = login.findViewById(ResourceUtils.getIdByName("xf_login_btb"));
            sdkBackTitleBar.setFragmentActivity(getActivity());
            sdkBackTitleBar.setLogoText("account_login");

            // 限制输入长度
            SDKUtils.setEditTextLengthLimit(mMainAccountET, 64);
            // Both the account and the password field are capped at 64 characters.
            SDKUtils.setEditTextLengthLimit(mMainPwdET, 64);

            // Listeners are attached before initEditText fills the fields, so prefilled text
            // already fires the watcher and shows the clear control; reversing these calls would
            // leave it hidden.
            initInputListener();
            initEditText();

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the block is rethrown as NullPointerException, so a half-built view
            // is never returned.
            throw new NullPointerException("can not find fragment");
        }
        return login;
    }

    /**
     * 填充输入框数据
     */
    private void initEditText() {
        // SDKUtils.sFindAccount is a one-shot hand-off: when it holds non-blank text it wins over
        // stored users, the password is left blank and the value is reset so the next creation
        // falls back to the database.
        if (!Utils.isSpace(SDKUtils.sFindAccount)) {
            mMainAccountET.setText(SDKUtils.sFindAccount);
            mMainPwdET.setText("");
            SDKUtils.sFindAccount = "";
        } else {
            // Item 0 of the stored list is used as the default user, in whatever order SDKDBUtils
            // returns them; the fields are set directly, so sSDKUserData is not touched here,
            // unlike in resetUser.
            List<SDKUserDO> list = SDKDBUtils.getInstance().getUserDataList(getActivity());
            if (list.size() > 0) {
                SDKUserDO userData = list.get(0);
                mMainAccountET.setText(userData.getUserName());
                mMainPwdET.setText(userData.getSafePassword());
            } else {
                mMainAccountET.setText("");
                mMainPwdET.setText("");
            }
        }
    }

    /**
     * 初始化edittext输入框监听
     */
    public void initInputListener() {
        // One watcher instance serves both fields, so it reads both fields itself instead of
        // relying on the changed text alone.
        mMainAccountET.addTextChangedListener(textWatcher);
        mMainPwdET.addTextChangedListener(textWatcher);

    }

    /**
     * 监听输入框
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only non-blank text shows the control, so typing only spaces into empty fields
            // leaves it hidden.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks raw length, so a field holding only spaces still counts as non-empty and
            // keeps the control visible.
            if (mMainAccountET.getText().length() == 0 && mMainPwdET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks count only while the popup is open; the row's account text is the key used to
        // reload the full stored record.
        if (mPopWindow != null) {
            TextView account = view.findViewById(ResourceUtils.getIdByName("xf_item_account_tv"));

            if (account != null) {
                SDKUserDO userData = SDKDBUtils.getInstance().getUserData(getActivity(), account.getText().toString());
                if (userData != null) {
                    // Going through the setters fills the fields and also updates the shared user
                    // data.
                    setUserName(userData.getUserName());
                    setPassword(userData.getSafePassword());
                }
            }
            // The popup is dismissed and dropped even when the row or its record cannot be found.
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xf_login_login_by_msg_ll")) {
            // 切换到手机短信登录
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new MsgLoginFragment());

        } else if (id == ResourceUtils.getIdByName("xf_login_forget_account_pwd_tv")) {
            // 进入找回账号和找回密码页面
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new ForgetAccOrPwdFragment());

        } else if (id == ResourceUtils.getIdByName("xf_login_fast_register_ll")) {
            // 进入快速注册页面
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new FastRegisterFragment());

        } else if (id == ResourceUtils.getIdByName("xf_login_show_account")) {
            // 显示所有账号列表
            showAllAccount();

        } else if (id == ResourceUtils.getIdByName("xf_login_login_bt")) {// 登录游戏
            login();

        } else if (id == ResourceUtils.getIdByName("xf_login_pwd_visibility_iv")) {
            // The password field is the only one toggled.
            setPasswordEye(mMainPwdET);

        } else if (id == ResourceUtils.getIdByName("xf_login_cls")) {
            cleanInput();
        }
    }

    /**
     * 修改密码可见状态
     */
    private void setPasswordEye(EditText editText) {
        // Exactly the visible-password type switches to the password type and hides the password.
        // Any other input type, including the initial one, switches to the visible-password type
        // and shows it. The icon is swapped to match each state.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == editText.getInputType()) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());// 默认密码不可见状态
            mVisibilityIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_show_paw")));
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 密码可见状态
            mVisibilityIV.setBackground(ContextCompat.getDrawable(getActivity(), ResourceUtils.getDrawableIdByName("xfgame_hint_paw")));
        }
        // Puts the cursor after the last character after the input type switch.
        editText.setSelection(editText.getText().toString().length());
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        // These types must match those passed to httpRequest by login() and queryAccount(). The
        // field text is read when the response arrives, not when the
        // request was sent.
        if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) {
            LoginModule.callback(resultCode, resultStr, getActivity(), this,
                    mMainAccountET.getText().toString(), mMainPwdET.getText().toString());

        } else if (requestType == SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT) {
            SDKHttpCallBackHelper.getInstance().queryAccountCallback(resultCode, resultStr, this);
        }
    }

    /**
     * 登录
     */
    public void login() {
        String accountName = mMainAccountET.getText().toString();
        String password = mMainPwdET.getText().toString();
        // On failed validation nothing is sent and no wait dialog is shown.
        if (!SDKInputCheckHelper.checkNameAndPwd(accountName, password)) return;

        String url = SDKGetUrlHelper.getLoginUrl(accountName, password);
        LogUtils.i("login");

        // The same label text is passed to the request and to the wait dialog, and the request is
        // issued first.
        httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, url, "\u767b\u5f55\u4e2d...");
        LoadWaitDialog.show(getActivity(), "\u767b\u5f55\u4e2d...");
    }

    /**
     * 显示所有账号
     */
    private void showAllAccount() {
        List<SDKUserDO> list = SDKDBUtils.getInstance().getUserDataList(getActivity());
        if (list.size() > 0) {
            // Each row map holds the record id and the user name, but only the user-name key is
            // bound to a view through the from/to arrays below.
            List<Map<String, Object>> accountRows = new ArrayList<>();
            for (SDKUserDO userDO : list) {
                Map<String, Object> dataListItem = new HashMap<>();
                dataListItem.put("id", userDO.getId());
                dataListItem.put("xf_login_account", userDO.getUserName());
                accountRows.add(dataListItem);
            }
            SDKLoginUserAdapter accountListAdapter = new SDKLoginUserAdapter(getActivity(),
                    accountRows, ResourceUtils.getLayoutIdByName("xfgame_account_item"),
                    new String[]{"xf_login_account"},
                    new int[]{ResourceUtils.getIdByName("xf_item_account_tv")});

            ListView listView = new ListView(getActivity());
            listView.setAdapter(accountListAdapter);
            listView.setOnItemClickListener(this);
            listView.setBackground(ResourcesCompat.getDrawable(getResources(), ResourceUtils.getDrawableIdByName("xfgame_show_account_pop_background"), null));

            // The anchor is looked up through the activity, not this fragment's view, and it gives
            // the popup its width and row height.
            View accountFL = getActivity().findViewById(ResourceUtils.getIdByName("xf_login_account_fl"));

            mPopWindow = new PopupWindow(getActivity());
            mPopWindow.setContentView(listView);
            mPopWindow.setWidth(accountFL.getWidth());
            // 弹窗最多显示3个账号的高度
            int height = accountFL.getHeight() * (list.size() > 3 ? 3 : list.size());
            mPopWindow.setHeight(height);
            // Focusable and outside-touchable, together with the transparent background drawable,
            // let a tap outside close the popup.
            mPopWindow.setFocusable(true);
            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopWindow.showAsDropDown(accountFL, 0, 0);
        }
    }

    /**
     * 查询设备历史账号
     */
    private void queryAccount() {
        // Sent with the device-history request type, whose response httpCallback passes to
        // queryAccountCallback.
        String url = SDKGetUrlHelper.getDeviceHistoryAccountUrl();
        LogUtils.i("history account:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT, url, "\u67e5\u8be2\u4e2d...");
    }

    /****************************
     *      外部接口处理方法    *
     ****************************/

    public void resetUser() {
        // Same choice of record as initEditText, but done through the setters, so sSDKUserData is
        // updated too; an empty list clears both fields and the shared values.
        List<SDKUserDO> list = SDKDBUtils.getInstance().getUserDataList(getActivity());
        if (list.size() > 0) {
            SDKUserDO userData = list.get(0);
            setUserName(userData.getUserName());
            setPassword(userData.getSafePassword());
        } else {
            setUserName("");
            setPassword("");
        }
    }

    /**
     * 设置登录账号
     */
    public void setUserName(String userName) {
        // Shared user data is written before the field; setting the field text also fires the text
        // watcher.
        SDKUtils.sSDKUserData.setCurUserName(userName);
        mMainAccountET.setText(userName);
    }

    /**
     * 设置登录密码
     */
    public void setPassword(String password) {
        SDKUtils.sSDKUserData.setCurPassword(password);
        mMainPwdET.setText(password);
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown, so the static reference never points at a
        // destroyed fragment.
        sLoginFragment = null;// 重置Fragment
        super.onDestroy();
    }

    public void cleanInput() {
        // Emptying both fields makes the watcher hide the clear control; the shared user data
        // keeps its values.
        mMainAccountET.setText("");
        mMainPwdET.setText("");
    }
}
