/*
 * Pins each account-screen validator with one accepted input and several rejected ones. Every
 * check is a static predicate with no shared state, so the cases do not depend on each other.
 */
package com.galtenix.sdk.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The input rules of the account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKInputCheckHelperTest {

    @Test
    public void registerNameRules() {
        assertTrue(SDKInputCheckHelper.checkRegisterName("player_01"));
        // Rejected names: one too short, one of digits only, and one with punctuation such as a
        // hyphen.
        assertFalse(SDKInputCheckHelper.checkRegisterName("short"));
        assertFalse(SDKInputCheckHelper.checkRegisterName("12345678"));
        assertFalse(SDKInputCheckHelper.checkRegisterName("bad-name!"));
    }

    @Test
    public void phoneCodeAndIdCardRules() {
        assertTrue(SDKInputCheckHelper.checkPhoneName("13800000001"));
        // A mobile number must start with 1 and have eleven digits; the next two cases each break
        // one of these rules.
        assertFalse(SDKInputCheckHelper.checkPhoneName("23800000001"));
        assertFalse(SDKInputCheckHelper.checkPhoneName("1380000000"));
        // An empty code is refused.
        assertFalse(SDKInputCheckHelper.checkCode(""));
        // Both the 18-character form, ending in a digit or X, and the 15-digit form pass. Month 13
        // in the date part fails.
        assertTrue(SDKInputCheckHelper.checkIDCard("110101199001011234"));
        assertTrue(SDKInputCheckHelper.checkIDCard("11010119900101123X"));
        assertTrue(SDKInputCheckHelper.checkIDCard("110101900101123"));
        assertFalse(SDKInputCheckHelper.checkIDCard("110101199013011234"));
    }
}
