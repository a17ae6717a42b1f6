/*
 * Holds the state of the current user session together with settings for it: credentials, ids,
 * age, domain names, display flags for the float, logo and bind-phone prompts, real-name
 * certification switches, notice texts, and float and WeChat H5 values. resetData returns the
 * session part to its start values but leaves some settings untouched, as noted at those fields.
 * Several certification flags also have a String overload that turns exactly "1" into true and
 * anything else into false.
 */
package com.galtenix.sdk.bean.sdk;

public class SDKUserData {
    private String mCurUserName = "";
    private String mCurPassword = "";
    /**
     * mCurUserId and mCurExtUserId are kept apart, so setting one leaves the other as it is;
     * resetData clears both to "".
     */
    private String mCurUserId = "";
    private String mSessionId = "";
    /**
     * Age is text that starts as "0" rather than "", and resetData restores "0", so code reading
     * it after a reset sees "0".
     */
    private String age = "0";
    private String mCurExtUserId = "";
    /**
     * The five domain fields have no initializer, so their getters return null until set, and
     * resetData does not touch them.
     */
    private String mMainDomainName;
    private String mPayDomainName;
    private String mLogDomainName;
    private String mFloatDomainName;
    private String mOtherDomainName;

    private boolean mRegisterState = false;
    private boolean mBindPhoneState = false;
    private boolean mShowFloatState = false;
    /**
     * Starts true, the only display flag here that does, and resetData leaves it as it is.
     */
    private boolean mShowLogoState = true;

    /**
     * These three bind-phone prompt flags are not cleared by resetData, so values set during one
     * session stay after a reset.
     */
    private boolean mShowBindPhone = false;
    private boolean mShowBindPhoneRegister = false;
    private boolean mShowBindPhoneWhenSameDayClose = false;

    private boolean mOpenRealNameCertification  = false;                // 是否开放实名认证
    private boolean mRealNameCertificationState = false;                // 实名认证状态
    private boolean mShowLoginCertification     = false;                // 登录后需要实名认证
    private boolean mShowPayCertification       = false;                // 支付需要实名认证
    private boolean mShowCertificationAgain     = false;                // 即使已经实名过，也需要提示实名

    private String mAntiAddictionText  = "";
    private String mOnlineText  = "";

    /**
     * The WeChat H5 and float values start as "" and are also kept by resetData.
     */
    private String mWeChatH5Url = "";
    private String mFloatImage = "";
    private String mFloatUrl = "";
    private String mFloatWidth = "";

    /**
     * Starts false and resetData returns it to false; it has only a boolean setter, with no "1"
     * string form.
     */
    private boolean mUploadRegisterEventWhenLogin = false;

    /**
     * Returns the session fields to their declared start values: strings to "", age to "0", and
     * the listed flags to false. Any field not assigned here keeps its value, so one instance can
     * be reused across logins while the skipped settings persist.
     */
    public void resetData() {
        mCurUserName = "";
        mCurPassword = "";
        mCurUserId = "";
        mSessionId = "";
        age = "0";
        mCurExtUserId = "";

        mRegisterState = false;
        mBindPhoneState = false;
        // The float flag is cleared here but the float image, URL and width are not, so after a
        // reset the float is flagged hidden while its content remains.
        mShowFloatState = false;

        mOpenRealNameCertification  = false;
        mRealNameCertificationState = false;
        mShowLoginCertification     = false;
        mShowPayCertification       = false;
        mShowCertificationAgain     = false;

        mAntiAddictionText  = "";
        mOnlineText  = "";

        mUploadRegisterEventWhenLogin = false;
    }

    public String getCurUserName() {
        return mCurUserName;
    }

    public void setCurUserName(String curUserName) {
        this.mCurUserName = curUserName;
    }

    public String getCurPassword() {
        return mCurPassword;
    }

    public void setCurPassword(String curPassword) {
        this.mCurPassword = curPassword;
    }

    public String getCurUserId() {
        return mCurUserId;
    }

    public void setCurUserId(String curUserId) {
        this.mCurUserId = curUserId;
    }

    public boolean isRegisterState() {
        return mRegisterState;
    }

    public void setRegisterState(boolean registerState) {
        this.mRegisterState = registerState;
    }

    public boolean isBindPhoneState() {
        return mBindPhoneState;
    }

    public void setBindPhoneState(boolean bindPhoneState) {
        this.mBindPhoneState = bindPhoneState;
    }

    public boolean isShowFloatState() {
        return mShowFloatState;
    }

    public void setShowFloatState(boolean showFloatState) {
        this.mShowFloatState = showFloatState;
    }

    public boolean isShowLogoState() {
        return mShowLogoState;
    }

    public void setShowLogoState(boolean showLogoState) {
        this.mShowLogoState = showLogoState;
    }

    public boolean isShowBindPhone() {
        return mShowBindPhone;
    }

    public void setShowBindPhone(boolean showBindPhone) {
        this.mShowBindPhone = showBindPhone;
    }

    public boolean isShowBindPhoneRegister() {
        return mShowBindPhoneRegister;
    }

    public void setShowBindPhoneRegister(boolean showBindPhoneRegister) {
        this.mShowBindPhoneRegister = showBindPhoneRegister;
    }

    public boolean isShowBindPhoneWhenSameDayClose() {
        return mShowBindPhoneWhenSameDayClose;
    }

    public void setShowBindPhoneWhenSameDayClose(boolean showBindPhoneWhenSameDayClose) {
        this.mShowBindPhoneWhenSameDayClose = showBindPhoneWhenSameDayClose;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public boolean isOpenRealNameCertification() {
        return mOpenRealNameCertification;
    }

    public void setOpenRealNameCertification(boolean openRealNameCertification) {
        this.mOpenRealNameCertification = openRealNameCertification;
    }

    /**
     * Only the exact string "1" gives true; "0", "true", " 1", "" and null all give false, because
     * "1".equals(null) returns false rather than throwing.
     */
    public void setOpenRealNameCertification(String openRealNameCertification) {
        this.mOpenRealNameCertification = "1".equals(openRealNameCertification);
    }

    public boolean isRealNameCertificationState() {
        return mRealNameCertificationState;
    }

    public void setRealNameCertificationState(boolean realNameCertificationState) {
        this.mRealNameCertificationState = realNameCertificationState;
    }

    /**
     * Uses the same "1" rule as the other String overloads, e.g. "1" sets the state to true and
     * "2" sets it to false.
     */
    public void setRealNameCertificationState(String realNameCertificationState) {
        this.mRealNameCertificationState = "1".equals(realNameCertificationState);
    }

    public boolean isShowLoginCertification() {
        return mShowLoginCertification;
    }

    public void setShowLoginCertification(boolean showLoginCertification) {
        this.mShowLoginCertification = showLoginCertification;
    }

    /**
     * Lets a raw "1" or "0" value be stored directly; any other text, including null, turns the
     * login prompt off.
     */
    public void setShowLoginCertification(String showLoginCertification) {
        this.mShowLoginCertification = "1".equals(showLoginCertification);
    }

    public boolean isShowPayCertification() {
        return mShowPayCertification;
    }

    public void setShowPayCertification(boolean showPayCertification) {
        this.mShowPayCertification = showPayCertification;
    }

    /**
     * Uses the same "1" test, so a missing value turns the pay prompt off rather than leaving it
     * as it was.
     */
    public void setShowPayCertification(String showPayCertification) {
        this.mShowPayCertification = "1".equals(showPayCertification);
    }

    public boolean isShowCertificationAgain() {
        return mShowCertificationAgain;
    }

    public void setShowCertificationAgain(boolean showCertificationAgain) {
        this.mShowCertificationAgain = showCertificationAgain;
    }

    /**
     * Overwrites the flag on each call, so passing null turns a previous true into false.
     */
    public void setShowCertificationAgain(String showCertificationAgain) {
        this.mShowCertificationAgain = "1".equals(showCertificationAgain);
    }

    public String getAntiAddictionText() {
        return mAntiAddictionText;
    }

    public void setAntiAddictionText(String antiAddictionText) {
        mAntiAddictionText = antiAddictionText;
    }

    public String getOnlineText() {
        return mOnlineText;
    }

    public void setOnlineText(String onlineText) {
        mOnlineText = onlineText;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWeChatH5Url() {
        return mWeChatH5Url;
    }

    public void setWeChatH5Url(String weChatH5Url) {
        this.mWeChatH5Url = weChatH5Url;
    }

    public String getFloatImage() {
        return mFloatImage;
    }

    public void setFloatImage(String floatImage) {
        this.mFloatImage = floatImage;
    }

    public String getFloatUrl() {
        return mFloatUrl;
    }

    public void setFloatUrl(String floatUrl) {
        this.mFloatUrl = floatUrl;
    }

    public String getFloatWidth() {
        return mFloatWidth;
    }

    /**
     * The width is stored as text, and nothing here checks that it is numeric.
     */
    public void setFloatWidth(String floatWidth) {
        this.mFloatWidth = floatWidth;
    }

    public String getMainDomainName() {
        return mMainDomainName;
    }

    public void setMainDomainName(String mainDomainName) {
        mMainDomainName = mainDomainName;
    }

    public String getPayDomainName() {
        return mPayDomainName;
    }

    public void setPayDomainName(String payDomainName) {
        this.mPayDomainName = payDomainName;
    }

    public String getLogDomainName() {
        return mLogDomainName;
    }

    public void setLogDomainName(String logDomainName) {
        mLogDomainName = logDomainName;
    }

    public String getFloatDomainName() {
        return mFloatDomainName;
    }

    public void setFloatDomainName(String floatDomainName) {
        mFloatDomainName = floatDomainName;
    }

    public String getOtherDomainName() {
        return mOtherDomainName;
    }

    public void setOtherDomainName(String otherDomainName) {
        mOtherDomainName = otherDomainName;
    }

    public String getCurExtUserId() {
        return mCurExtUserId;
    }

    public void setCurExtUserId(String curExtUserId) {
        this.mCurExtUserId = curExtUserId;
    }

    public boolean isUploadRegisterEventWhenLogin() {
        return mUploadRegisterEventWhenLogin;
    }

    public void setUploadRegisterEventWhenLogin(boolean uploadRegisterEventWhenLogin) {
        this.mUploadRegisterEventWhenLogin = uploadRegisterEventWhenLogin;
    }
}
