/*
 * Static checks for registration names, phone numbers, verification codes and ID-card numbers; on
 * failure each shows a toast naming the problem and returns false. The combined checks use &&, so
 * the password check runs only after the name check passes and at most one toast appears.
 * checkName and checkPassword accept any value, so login names and passwords are not checked here.
 */
package com.galtenix.sdk.helper;

import com.galtenix.sdk.util.ToastUtils;

import java.util.regex.Pattern;

public class SDKInputCheckHelper {

    public static boolean checkNameAndPwd(String username, String password) {
        return checkName(username) && checkPassword(password);
    }

    public static boolean checkRegisterNameAndPwd(String username, String password) {
        return checkRegisterName(username) && checkPassword(password);
    }

    public static boolean checkPhoneNameAndPwd(String phoneNumber, String password) {
        return checkPhoneName(phoneNumber) && checkPassword(password);
    }

    public static boolean checkName(String username) {
        return true;
    }

    public static boolean checkRegisterName(String regUsername) {
        // The length and character rule is checked first, so "abc" gets the 6-to-20 message.
        // "123456" passes that rule and is then rejected for being all digits.
        if (!isMatch("^[0-9a-zA-Z_]{6,20}$", regUsername)) {
            ToastUtils.showShort("帐号只能是6~20位数字、字母、下划线");
            return false;
        } else if (isMatch("^[0-9]*$", regUsername)) {
            ToastUtils.showShort("帐号不能为纯数字");
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkPassword(String password) {
        return true;
    }

    public static boolean checkPhoneName(String phoneNumber) {
        if (phoneNumber.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        } else if (!isMatch("^1\\d{10}$", phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only emptiness is checked; a null code throws NullPointerException instead of failing the
     * check.
     */
    public static boolean checkCode(String code) {
        if (code.length() == 0) {
            ToastUtils.showShort("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkIDCard(String iDCard) {
        // The first pattern is a 15-digit form and the second an 18-digit form. Both need a month
        // from 01 to 12 and a day from 00 to 31, and the 18-digit form may end in X or x.
        if (!(isMatch("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", iDCard) ||
                isMatch("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$",iDCard))) {
            ToastUtils.showShort("请输入正确的身份证号");
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMatch(String regex, CharSequence string) {
        // Returns false for null or empty input without running the regex. Pattern.matches needs
        // the whole string to match, not just part of it.
        return string != null && string.length() > 0 && Pattern.matches(regex, string);
    }
}
