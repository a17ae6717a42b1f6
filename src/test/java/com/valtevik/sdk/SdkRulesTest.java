/*
 * Checks aggregator rules that need no server, working on the shared singletons. STSSAggSdk
 * gathers two onInitResult reports. STSSPayParams.isRight validates an order, and toMap builds its
 * fields. IdentifyInfo turns integer flags into booleans. STSSAggIdentifyAdapter reads the
 * channel's isRealName and playerAge.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.valtevik.sdk.adapter.STSSAggIdentifyAdapter;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.identify.IdentifyInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testkit.Orders;

/**
 * The aggregator's rules: the game hears init only when both the update check and the channel
 * have reported; an order needs its product, role and server and positive amounts; the identity
 * flags arrive as 1 or 0; a channel's real-name and age answer their own questions.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void initResultWaitsForBothReports() {
        List<String> heard = new ArrayList<>();
        STSSAggSdk.getInstance().setSDKListener(new STSSAggSdkListener() {
            @Override
            public void onInitResult(InitResult result) {
                heard.add("init");
            }
        });
        // The first report must neither set isInitFinish nor reach the listener; the second
        // completes the pair and triggers both.
        STSSAggSdk.getInstance().onInitResult(new InitResult(false));
        assertFalse(STSSAggSdk.getInstance().isInitFinish);
        assertTrue(heard.isEmpty());
        STSSAggSdk.getInstance().onInitResult(new InitResult(true));
        assertTrue(STSSAggSdk.getInstance().isInitFinish);
        assertEquals("[init]", heard.toString());
    }

    @Test
    public void payParamsAndIdentity() {
        assertTrue(Orders.gems().isRight());
        // Each case starts from a fresh Orders.gems(), so only one field differs from a valid
        // order.
        STSSPayParams noRole = Orders.gems();
        noRole.setRoleId("");
        assertFalse(noRole.isRight());
        STSSPayParams free = Orders.gems();
        // A zero price fails, just as a missing role or a non-numeric count does.
        free.setPrice("0");
        assertFalse(free.isRight());
        STSSPayParams badCount = Orders.gems();
        badCount.setBuyNum("two");
        assertFalse(badCount.isRight());
        assertFalse(Orders.gems().toMap().containsKey("order_id"));

        // Flags given as 1 read as true and 0 as false. Here createTime and isAuth come out true;
        // the switch, adult and forceAuth answers come out false.
        IdentifyInfo info = new IdentifyInfo(1, 0, 1, 0, 2, new JSONArray().put(60), "2026-12-15");
        assertTrue(info.getCreateTime() && info.getIsAuth());
        assertFalse(info.getIsSwitch() || info.isSwitch() || info.getIsAdult() || info.getForceAuth());

        STSSAggChannelSdk channel = QuickSdkSTSSAgg.getInstance();
        channel.isRealName = true;
        channel.playerAge = 16;
        // The anonymous subclass sets mSTSSAggChannelSdk in an instance initializer, since the
        // constructor is given null.
        STSSAggIdentifyAdapter identify = new STSSAggIdentifyAdapter(null) {
            {
                mSTSSAggChannelSdk = channel;
            }
        };
        assertTrue(identify.isIdentify());
        // Age 16 makes isAudlt false while the real-name answer stays true.
        assertFalse(identify.isAudlt());
    }
}
