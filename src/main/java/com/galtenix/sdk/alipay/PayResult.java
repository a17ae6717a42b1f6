/*
 * Parses the ';'-separated text once, in the constructor, into resultStatus and memo. Any other
 * field is ignored, and a field that never appears leaves its getter returning null.
 */
package com.galtenix.sdk.alipay;

import android.text.TextUtils;

/**
 * Alipay's pay result, text of the form resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {

    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("memo")) {
                memo = valueOf(part);
            }
        }
    }

    /**
     * The value is the text between the first '{' and the last '}'. For example, "memo={abc}"
     * gives "abc", and a part with no braces gives "".
     */
    private static String valueOf(String part) {
        int start = part.indexOf('{');
        int end = part.lastIndexOf('}');
        return start >= 0 && end > start ? part.substring(start + 1, end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
