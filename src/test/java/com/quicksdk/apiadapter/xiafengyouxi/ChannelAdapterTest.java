/*
 * Calls the channel adapters the way the host would, on a game that is already logged in.
 * ExtendAdapter answers function 105 through a callback and reports the function numbers it
 * supports; SdkAdapter reports its versions. A switch through UserAdapter must reach the game as a
 * logout first. Only after the token is cleared does a new login carry the switched uid.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtevik.sdk.STSSAggGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testkit.Game;

/**
 * Job 17: what the QuickSDK host asks of the channel adapter: the verified-info function 105, the
 * supported functions and versions, and a switched account, which the game hears as a logout and
 * whose user the next login hands to the aggregation server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {

    @Test
    public void hostCallsAndSwitchAccount() throws Exception {
        Game game = Game.loggedIn();
        List<JSONObject> verified = new ArrayList<>();
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game.activity(), 105, verified::add);
        // The uid in the answer is the logged-in token's channel uid, and realName is false for
        // this player.
        assertEquals(game.token.getChannel_uid(), verified.get(0).getString("uid"));
        assertFalse(verified.get(0).getBoolean("realName"));
        assertTrue(ExtendAdapter.getInstance().isFunctionSupported(120));
        // Function 105 answers through callFunctionWithParamsCallBack above, yet it is not
        // reported as supported; 120 is.
        assertFalse(ExtendAdapter.getInstance().isFunctionSupported(105));
        assertEquals("1", SdkAdapter.getInstance().getSdkSubVersion());
        assertEquals("1.0.48", SdkAdapter.getInstance().getChannelSdkVersion());

        UserAdapter.getInstance().switchAccountSuccessed(game.activity(), "20001", "20001", "session-2");
        // The logout is delivered later, so the clock is advanced by 100 before checking.
        game.device.advance(100);
        assertTrue(game.heard.contains("logout"));
        // Clearing the token lets the wait below tell the new login's token from the old one.
        game.token = null;
        STSSAggGame.login();
        game.device.until("the switched user's token", () -> game.token != null);
        assertEquals("20001", game.token.getChannel_uid());
    }
}
