/*
 * Resets a forgotten password through the find-password screens. A saved account opens the login
 * screen, and a phone with no bound account is refused first. Then the stub account server's bound
 * phone gets a code, which is typed back with a new password. The checks read the first login
 * call's name and the locally stored password, so the account bound to the phone, not the saved
 * one, must be the one logged in.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import com.galtenix.sdk.util.sdk.SDKDBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 4: find password resets the password of the account bound to the phone, with the code sent
 * to that phone, and logs in with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void resetPasswordLogsIn() {
        Game game = new Game().withSavedAccount("resetuser", "oldpass1");
        // The stub server binds phoneowner to this phone; the saved resetuser account is unrelated
        // to it.
        game.device.servers.account.addAccount("phoneowner", "forgotten", "13500000004");
        game.start().onLoginScreen();

        game.device.click("xf_login_forget_account_pwd_tv");
        game.device.click("xf_forget_find_password_ll");
        // This number has no bound account, so the code request must be refused before any code is
        // sent.
        game.device.type("xf_reset_pwd_phone_number_et", "13500000009");
        game.device.click("xf_reset_pwd_get_verifycode_bt");
        game.device.until("the refusal", () -> "发送失败：该手机号未绑定账号".equals(ShadowToast.getTextOfLatestToast()));

        game.device.type("xf_reset_pwd_phone_number_et", "13500000004");
        game.device.click("xf_reset_pwd_get_verifycode_bt");
        game.device.until("the code to be sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // lastCode reads the code the stub server issued, so the test never has to guess it.
        game.device.type("xf_reset_pwd_verifycode_et", game.device.servers.account.lastCode("13500000004"));
        game.device.type("xf_reset_pwd_new_pwd_et", "newpass9");
        game.device.click("xf_reset_pwd_reset_pwd_bt");

        game.waitLoggedIn();
        assertEquals("phoneowner", game.device.servers.calls("/user/login.php").get(0).params.get("name"));
        assertEquals("newpass9", SDKDBUtils.getInstance().getUserData(game.device.app, "phoneowner").getSafePassword());
    }
}
