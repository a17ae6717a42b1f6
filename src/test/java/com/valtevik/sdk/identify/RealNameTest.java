/*
 * Follows an order placed while the aggregator requires real names. orderAndPay must open
 * STSSAggGameIDActivity and hold the order without calling /unite/submit_order. Once the user is
 * certified on the server and the page closes, the kept order moves on to PayWebActivity. The
 * identity info that isIdentify and isAudlt read is refreshed as well.
 */
package com.valtevik.sdk.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.ui.PayWebActivity;
import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.STSSAggHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testkit.Game;
import testkit.Orders;

/**
 * Job 9: when the aggregation server asks for the real name, an order first opens the real-name
 * page; once the page has certified the player and closed, the kept order goes on to the pay
 * page, and the game's queries report the certified adult.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void realNameBeforeTheOrder() {
        Game game = new Game();
        game.device.servers.aggregator.realNameAsked = true;
        game.start().registerAndLogin();
        // identifyInfo arrives after login, so the wait comes before the first check; before
        // certification isIdentify is false.
        game.device.until("the anti-addiction info", () -> STSSAggSdk.getInstance().identifyInfo != null);
        assertFalse(STSSAggGame.isIdentify());

        STSSAggGame.orderAndPay(Orders.gems());
        game.device.until("the real-name page", () -> game.device.top() instanceof STSSAggGameIDActivity);
        // The pay request is held until certification, so no order has been submitted yet.
        assertTrue(game.device.servers.calls("/unite/submit_order").isEmpty());
        STSSAggGameIDActivity page = (STSSAggGameIDActivity) game.device.top();
        assertEquals("https://view.sdk.example/anysdkServer/dist/html/realName.html?fcm=1",
                org.robolectric.Shadows.shadowOf(page.mWebView).getLastLoadedUrl());

        // Certification is posted straight to nameAuth with the user's game uid, so the page's own
        // script need not run.
        STSSAggHttpUtils.httpPost("https://unite.sdk.example/anysdk/AnySdk/nameAuth",
                Collections.singletonMap("userID", game.token.getGame_uid()));
        page.close();
        game.device.until("the pay page", () -> game.device.top() instanceof PayWebActivity);
        // The identity refresh may land after the pay page opens, so it is waited for separately.
        game.device.until("the new identity info", () -> STSSAggGame.isIdentify());
        assertTrue(STSSAggGame.isAudlt());
    }
}
