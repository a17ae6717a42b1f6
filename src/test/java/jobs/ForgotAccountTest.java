/*
 * Logs in once so the device remembers an account, logs out, and opens login again so the forgot
 * flow has history to show. The contact-GM screen is checked by scanning every text under the top
 * window, then closed. The find-account list must hold exactly the one account, and clicking its
 * row must fill the login account field with that name.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Device;
import testkit.Game;

/**
 * Job 4: from the login screen, "forgot" finds the accounts that logged in on this device and
 * puts the one picked into the login screen; its contact-GM button shows the service contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotAccountTest {

    @Test
    public void findAccountAndContactGm() {
        Game game = new Game().withSavedAccount("histuser", "histpass").start();
        // This first login uses the saved account; together with the logout below, it leaves that
        // account logged-in history on the device.
        STSSAggGame.login();
        game.waitLoggedIn();
        STSSAggGame.logout();
        game.device.until("the logout", () -> game.heard.contains("logout"));
        STSSAggGame.login();
        game.device.until("the login screen", () -> game.showing("xf_login_forget_account_pwd_tv"));

        game.device.click("xf_login_forget_account_pwd_tv");
        game.device.click("xf_forget_contact_gm_bt");
        game.device.until("the contact screen", () -> game.showing("xf_contact_gm_qq_tv"));
        assertTrue(Device.texts(game.device.top().getWindow().getDecorView()).contains("www.caldario.example"));
        game.device.top().onBackPressed();
        // Advancing after back lets the contact screen close before the next click lands on the
        // forget screen.
        game.device.advance(200);

        game.device.click("xf_forget_find_account_ll");
        game.device.until("the device's accounts", () -> game.showing("xf_device_logined_account_lv"));
        ListView accounts = game.device.view("xf_device_logined_account_lv");
        assertEquals(1, accounts.getAdapter().getCount());
        // getView builds the row straight from the adapter, so the row's button can be clicked
        // without the list laying it out.
        accounts.getAdapter().getView(0, null, accounts)
                .findViewById(game.id("xf_find_logined_account")).performClick();
        game.device.until("the login screen again", () -> game.showing("xf_login_login_bt"));
        EditText account = game.device.view("xf_login_account_et");
        assertEquals("histuser", account.getText().toString());
    }
}
