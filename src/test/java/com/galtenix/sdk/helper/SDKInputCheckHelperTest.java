package com.galtenix.sdk.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKInputCheckHelperTest {

    @Test
    public void registerNameRules() {
        assertTrue(SDKInputCheckHelper.checkRegisterName("player_01"));
        assertFalse(SDKInputCheckHelper.checkRegisterName("short"));
        assertFalse(SDKInputCheckHelper.checkRegisterName("12345678"));
        assertFalse(SDKInputCheckHelper.checkRegisterName("bad-name!"));
    }
}
