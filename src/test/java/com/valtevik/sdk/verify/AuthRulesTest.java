/*
 * Checks two static helpers of the aggregation server's protocol: the request sign built by
 * sortMapByKey and reqDataMD5, and the STSSUToken that parseAuthResult reads from a login answer.
 * Sorting happens before hashing, so the order in which pairs go into the HashMap does not matter.
 */
package com.valtevik.sdk.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtevik.sdk.utils.EncryptUtils;
import com.valtevik.sdk.utils.STSSAggJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The aggregation server's sign (key-sorted pairs, then the app key of the config) and the token
 * read from its login answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {

    @Test
    public void signAndToken() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // b=2 and a=1 become a=1&b=2; then &key= and the config's app key are appended before md5.
        assertEquals(EncryptUtils.md5("a=1&b=2&key=caldario-agg-key"),
                STSSAggJsonUtils.reqDataMD5(STSSAggJsonUtils.sortMapByKey(params)));
        // An empty map yields null, not an empty map.
        assertNull(STSSAggJsonUtils.sortMapByKey(new HashMap<String, String>()));

        STSSUToken token = STSSAggSdkVerify.parseAuthResult(
                "{\"code\":1,\"data\":{\"game_uid\":\"500001\",\"channel_uid\":\"10001\",\"token\":\"t1\"}}");
        assertTrue(token.isSuc());
        assertEquals("500001", token.getGame_uid());
        assertEquals("10001", token.getChannel_uid());
        assertEquals("t1", token.getToken());
        // A code of 0 fails. So does code 1 with an empty data object, and so does a null answer:
        // code 1 alone is not enough.
        assertFalse(STSSAggSdkVerify.parseAuthResult("{\"code\":0,\"msg\":\"登录参数错误\"}").isSuc());
        assertFalse(STSSAggSdkVerify.parseAuthResult("{\"code\":1,\"data\":{}}").isSuc());
        assertFalse(STSSAggSdkVerify.parseAuthResult(null).isSuc());
    }
}
