/*
 * Starts the game with one saved account and asks for a login. With no input, the auto-login
 * dialog must name the account, and the login must finish through /user/login.php with that name.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Device;
import testkit.Game;

/**
 * Job 4: on a later start the saved account logs in by itself after a short wait dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void savedAccountLogsInByItself() {
        Game game = new Game().withSavedAccount("olduser01", "secret01").start();
        // Nothing on screen is touched after this call; the dialog's wait alone leads to the
        // login.
        STSSAggGame.login();
        game.device.until("the auto-login dialog", () -> game.device.dialog() != null);
        assertTrue(Device.texts(game.device.dialog().getWindow().getDecorView()).contains("olduser01"));

        game.waitLoggedIn();
        assertEquals("olduser01", game.device.servers.calls("/user/login.php").get(0).params.get("name"));
    }
}
