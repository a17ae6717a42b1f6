/*
 * Covers the bind-phone screen over two logins. A fast registration with bindPhoneRequired set
 * leads to the screen. A wrong code is refused by the server, and the code the server recorded for
 * the number binds the phone and returns to the game screen with isBindPhoneState set. After a
 * logout, an existing account added on the server without a phone logs in and must see the screen
 * again.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import com.caldario.u3d.CaldaRioPlayerActivity;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 4: when the server asks for it, a new account is shown the bind-phone screen; a code for
 * another phone is refused, the right code binds the phone. An older unbound account is shown it
 * on its first login of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void newAccountBindsPhone() {
        Game game = new Game();
        game.device.servers.account.bindPhoneRequired = true;
        game.start();
        STSSAggGame.login();
        game.device.until("the fast-register screen", () -> game.showing("xf_fast_register_fast_register_bt"));
        game.device.click("xf_fast_register_fast_register_bt");
        game.device.until("the bind-phone screen", () -> game.showing("xf_bind_phone_commit_bt"));

        game.device.type("xf_bind_phone_phone_number_et", "13600000003");
        game.device.click("xf_bind_phone_get_verify_code_bt");
        // The code has to be sent before any commit, so the test waits for the send toast.
        game.device.until("the code to be sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // This code is expected to differ from the one issued, so the server refuses the commit.
        game.device.type("xf_bind_phone_verify_code_et", "12345");
        game.device.click("xf_bind_phone_commit_bt");
        game.device.until("the refusal", () -> "操作失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // lastCode reads the code the fake server issued for that number.
        game.device.type("xf_bind_phone_verify_code_et", game.device.servers.account.lastCode("13600000003"));
        game.device.click("xf_bind_phone_commit_bt");
        game.device.until("the game screen", () -> game.device.top() instanceof CaldaRioPlayerActivity);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, SDKUtils.sSDKUserData.isBindPhoneState());
        // The token arrives after the game screen, so it is waited for before the logout.
        game.device.until("the login token", () -> game.token != null);

        // The account is added with null as its last value, so it has no bound phone.
        game.device.servers.account.addAccount("olduser03", "secret03", null);
        STSSAggGame.logout();
        game.device.until("the logout", () -> game.heard.contains("logout"));
        STSSAggGame.login();
        game.device.until("the login screen", () -> game.showing("xf_login_login_bt"));
        game.device.type("xf_login_account_et", "olduser03");
        game.device.type("xf_login_pwd_et", "secret03");
        game.device.click("xf_login_login_bt");
        game.device.until("the bind-phone screen", () -> game.showing("xf_bind_phone_commit_bt"));
    }
}
