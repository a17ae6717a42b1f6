package com.galtenix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.alipay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reads of the channel server's answers, good and bad, and of Alipay's pay result.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void readsNeverThrow() {
        String json = "{\"ret\":0,\"data\":{\"user_id\":42,\"ok\":true},\"list\":[1,2],\"flag\":\"true\",\"n\":null}";
        assertEquals("0", JsonUtils.getString(json, "ret"));
        assertEquals("42", JsonUtils.getString(JsonUtils.getString(json, "data"), "user_id"));
        assertEquals("[1,2]", JsonUtils.getString(json, "list"));
        assertEquals("", JsonUtils.getString(json, "n"));
        assertEquals("", JsonUtils.getString(json, "missing"));
        assertEquals("", JsonUtils.getString("not json", "ret"));
        assertEquals("", JsonUtils.getString(null, "ret"));
        assertTrue(JsonUtils.getBoolean(json, "flag"));
        assertFalse(JsonUtils.getBoolean("{", "flag"));
        assertEquals(0, JsonUtils.getInt(json, "ret"));
        assertEquals(-1, JsonUtils.getInt(json, "flag"));
        assertEquals(2, JsonUtils.getJSONArray(json, "list", null).length());
        assertNull(JsonUtils.getJSONArray(json, "data", null));
    }

    @Test
    public void alipayResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={支付成功};result={out_trade_no=1}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("支付成功", paid.getMemo());
        assertNull(new PayResult(null).getResultStatus());
    }
}
