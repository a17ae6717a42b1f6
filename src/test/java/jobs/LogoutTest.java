/*
 * Logs out a logged-in game. The game must hear logout with its result, and the aggregator's token
 * must become null. A second logout with no player only gets the please-log-in toast. The next
 * login opens the account screen with the previous account name filled in; that name is read from
 * the first login call.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.STSSAggSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 5: the game's logout reaches the channel, the game hears it and its token is gone; the next
 * login offers the account screen for switching accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutFromTheGame() {
        Game game = Game.loggedIn();
        String account = game.device.servers.calls("/user/login.php").get(0).params.get("name");

        STSSAggGame.logout();
        game.device.until("the logout", () -> game.heard.contains("logout"));
        assertTrue(game.heard.contains("result 4 quick sdk logout success"));
        assertNull(STSSAggSdk.getInstance().getUToken());

        STSSAggGame.logout();
        // Nothing is sent for this logout, so a short advance is enough for the toast to show, and
        // no condition is waited on.
        game.device.advance(100);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        STSSAggGame.login();
        game.device.until("the login screen", () -> game.showing("xf_login_login_bt"));
        EditText saved = game.device.view("xf_login_account_et");
        assertEquals(account, saved.getText().toString());
    }
}
