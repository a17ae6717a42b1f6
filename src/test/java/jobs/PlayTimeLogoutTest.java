/*
 * Sets the stub server's play-time text so that the online-time report answers that time is up,
 * then reports a role entering the game. The SDK's exit dialog must show that text, and its exit
 * button must lead the game to hear logout. The first online report must be of type start.
 */
package jobs;

import static org.junit.Assert.assertTrue;

import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Device;
import testkit.Game;
import testkit.Orders;

/**
 * Job 5 and 6: the role report starts the online-time reports; when the server answers that play
 * time is up, the SDK's own exit dialog logs the player out and the game hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeLogoutTest {

    @Test
    public void playTimeUpLogsOut() {
        Game game = Game.loggedIn();
        game.device.servers.account.playTimeText = "今日游戏时间已用完";

        STSSAggGame.roleEnterGame(Orders.role());
        // The dialog is matched by its text, so a dialog without that text keeps the wait going.
        game.device.until("the exit dialog", () -> game.device.dialog() != null
                && Device.texts(game.device.dialog().getWindow().getDecorView()).contains("今日游戏时间已用完"));
        assertTrue(game.device.servers.calls("/fcm/online_duration.php").get(0).params.get("type").equals("start"));

        game.device.click("xfgame_exit_dialog_exit_bt");
        game.device.until("the logout", () -> game.heard.contains("logout"));
    }
}
