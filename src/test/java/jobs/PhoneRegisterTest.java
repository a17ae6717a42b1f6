/*
 * Opens phone registration from the fast-register screen, checks that the agreement link loads the
 * agreement URL, and returns. A code is requested and read back from the stub server. After the
 * first click on the agreement box, register must only toast the notice and send no register call.
 * After the second click, register logs in with the phone number as the account name.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 4: phone registration from the fast-register screen, with its agreement checkbox and
 * agreement page, a sent code, and the new account logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @Test
    public void phoneRegistersAndLogsIn() {
        Game game = Game.started();
        STSSAggGame.login();
        game.device.until("the fast-register screen", () -> game.showing("xf_fast_register_register_by_msg_ll"));
        game.device.click("xf_fast_register_register_by_msg_ll");

        game.device.click("xf_phone_register_user_agreement_tv");
        assertTrue(WebViewFragment.sUrl.startsWith("https://api.sdk.example/article/agreement.php?"));
        game.device.top().onBackPressed();
        // Advancing after back lets the agreement page close before typing into the registration
        // fields.
        game.device.advance(200);

        game.device.type("xf_phone_register_phone_number_et", "13700000002");
        game.device.click("xf_phone_register_get_verifycode_bt");
        game.device.until("the code to be sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code typed is the one the stub server issued to this phone.
        game.device.type("xf_phone_register_verifycode_et", game.device.servers.account.lastCode("13700000002"));

        game.device.click("xf_phone_register_agree_agreement_iv");
        game.device.click("xf_phone_register_register_bt");
        assertEquals("请阅读并同意勾选用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        // An empty register call list proves the refusal happened on the device, before any
        // request.
        assertTrue(game.device.servers.calls("/user/register.php").isEmpty());

        game.device.click("xf_phone_register_agree_agreement_iv");
        game.device.click("xf_phone_register_register_bt");
        game.waitLoggedIn();
        assertEquals("13700000002", game.device.servers.calls("/user/login.php").get(0).params.get("name"));
    }
}
