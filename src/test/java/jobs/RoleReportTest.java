/*
 * A role report before login must only toast please-log-in. After registering and logging in, the
 * create and enter-game reports must each reach both the aggregation server and the event server,
 * two calls on each. The first role_up call is the create, with data_type 1 and the game's token.
 * The enter-game call carries the role name, and at least one online-time report must follow.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;
import testkit.Game;
import testkit.Orders;

/**
 * Job 6: role reports go to the aggregation server with their type and to the channel's event
 * server (create role, then enter game); before login they are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    @Test
    public void roleReportsReachBothServers() {
        Game game = Game.started();
        STSSAggGame.roleCreate(Orders.role());
        game.device.advance(100);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        game.registerAndLogin();
        STSSAggGame.roleCreate(Orders.role());
        STSSAggGame.roleEnterGame(Orders.role());
        game.device.until("both reports", () -> game.device.servers.calls("/unite/role_up").size() == 2
                && game.device.servers.calls("/event/enter_game.php").size() == 2);
        StubServers.Call created = game.device.servers.calls("/unite/role_up").get(0);
        assertEquals("1", created.params.get("data_type"));
        assertEquals(game.token.getToken(), created.params.get("token"));
        // Index 1 is the second event call, the one from the enter-game report.
        assertEquals("勇者", game.device.servers.calls("/event/enter_game.php").get(1).params.get("role_name"));
        assertTrue(game.device.servers.calls("/fcm/online_duration.php").size() >= 1);
    }
}
