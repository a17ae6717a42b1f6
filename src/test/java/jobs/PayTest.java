/*
 * Places a game order and follows it to the channel's pay page, then has the stub server mark it
 * paid. An order without a product id must not reach the server at all. For the valid order, the
 * price and the pay page URL are checked, and the order id is taken from the page's first state
 * query. No paid log may exist until markPaid; backing out of the page then leads to the pay
 * callback's log, which carries that order id.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.ui.PayWebActivity;
import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.bean.STSSPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testkit.Game;
import testkit.Orders;

/**
 * Job 7: an order of the game is made by the aggregation server, handed through QuickSDK to the
 * channel, whose pay page opens; the order stays unpaid until the server has it paid, then the
 * channel's pay callback reports it to QuickSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void orderPaysWhenTheServerHasItPaid() {
        Game game = Game.loggedIn();

        STSSPayParams incomplete = Orders.gems();
        incomplete.setProductId(null);
        STSSAggGame.orderAndPay(incomplete);
        // A fixed advance is used instead of until, because the check is that nothing was sent.
        game.device.advance(200);
        assertTrue(game.device.servers.calls("/unite/submit_order").isEmpty());

        STSSAggGame.orderAndPay(Orders.gems());
        game.device.until("the pay page", () -> game.device.top() instanceof PayWebActivity);
        assertEquals("6", game.device.servers.calls("/unite/submit_order").get(0).params.get("price"));
        assertTrue(PayWebActivity.sUrl.contains("/pay/menu3.php?"));
        game.device.until("an order check", () -> !game.device.servers.calls("/pay/get_order_state.php").isEmpty());
        String orderId = game.device.servers.calls("/pay/get_order_state.php").get(0).params.get("order_id");
        // The extra time lets further state queries run, showing that an unpaid answer never logs
        // success.
        game.device.advance(200);
        assertTrue(paidLogs().isEmpty());

        game.device.servers.account.markPaid(orderId, "6.0");
        game.device.top().onBackPressed();
        game.device.until("the pay callback", () -> !paidLogs().isEmpty());
        assertTrue(paidLogs().get(0).msg.contains("sdkOrderID:" + orderId));
    }

    /**
     * Collects the quick Sdk log items whose message starts with the payment-success prefix, in
     * log order. The list is empty when none match.
     */
    private static java.util.List<ShadowLog.LogItem> paidLogs() {
        java.util.List<ShadowLog.LogItem> paid = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("quick Sdk")) {
            if (item.msg.startsWith("支付成功")) {
                paid.add(item);
            }
        }
        return paid;
    }
}
