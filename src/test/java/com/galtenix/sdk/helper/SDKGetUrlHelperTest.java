/*
 * Checks the channel server's request signing and the init-config URL, which read and write the
 * static SDKUtils.sSDKInfo. The order of steps matters because that state is shared: the app key
 * is set before signing, the tags before the URL is built, and loadOAID runs before the last URL.
 */
package com.galtenix.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKEncryptAndDecryptUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel server's request signing: values in key order, then the app key, through MD5. The
 * public parameters carry the four tags, and no OAID when the device only has the all-zero one.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKGetUrlHelperTest {

    @Test
    public void signAndPublicParameters() {
        // Pins MD5 to 32 lowercase hex digits, the form of the sign checked below.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SDKEncryptAndDecryptUtils.MD5(""));
        SDKUtils.sSDKInfo.setAppKey("k");
        // The pairs b=x y and a=1 come out sorted by key. The sign hashes the values in that
        // order, 1 then x y, followed by the app key k. The query encodes the space as a plus.
        assertEquals("a=1&b=x+y&sign=" + SDKEncryptAndDecryptUtils.MD5("1x yk"),
                SDKGetUrlHelper.getUrlSign(new String[] {"b", "x y", "a", "1"}));
        // An odd-length array leaves key b without a value, and the helper returns an empty string
        // rather than a partial query.
        assertEquals("", SDKGetUrlHelper.getUrlSign(new String[] {"a", "1", "b"}));

        SDKUtils.sSDKInfo.setTag1("t1");
        SDKUtils.sSDKInfo.setTag2("t2");
        SDKUtils.sSDKInfo.setTag3("t3");
        SDKUtils.sSDKInfo.setTag4("t4");
        String url = SDKGetUrlHelper.getInitConfigUrl();
        assertTrue(url, url.contains("&tag1=t1&tag2=t2&tag3=t3&tag4=t4&"));

        // With ad tracking limited, the OAID that loadOAID stores must not appear as an oaid
        // parameter.
        MdidSdkHelper.limitAdTracking = true;
        DeviceTool.loadOAID(RuntimeEnvironment.getApplication());
        String withZeroOaid = SDKGetUrlHelper.getInitConfigUrl();
        assertFalse(withZeroOaid, withZeroOaid.contains("oaid="));
    }
}
