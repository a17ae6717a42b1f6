/*
 * Reaches SMS login through the fast-register and login screens, requests a code, and checks that
 * the send button is disabled afterwards. A wrong code must be refused by the server, and the
 * issued code must log in. The phone number must then be stored in the yyUtils preferences.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.galtenix.sdk.util.SPUtils;
import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 4: SMS login, reached from the login screen; a wrong code gets the server's refusal, the
 * code the phone received logs in and the phone login is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void smsCodeLogsIn() {
        Game game = Game.started();
        STSSAggGame.login();
        game.device.until("the fast-register screen", () -> game.showing("xf_fast_register_has_account_login_ll"));
        game.device.click("xf_fast_register_has_account_login_ll");
        game.device.click("xf_login_login_by_msg_ll");

        game.device.type("xf_msg_login_phone_number_et", "13800000001");
        game.device.click("xf_msg_login_get_verifycode_bt");
        game.device.until("the code to be sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Button send = game.device.view("xf_msg_login_get_verifycode_bt");
        assertFalse("the send button waits before another code", send.isEnabled());

        String code = game.device.servers.account.lastCode("13800000001");
        // The wrong code is chosen to differ from the issued one: 000000, unless that is the
        // issued code, in which case 111111.
        game.device.type("xf_msg_login_verifycode_et", code.equals("000000") ? "111111" : "000000");
        game.device.click("xf_msg_login_login_bt");
        // The refusal toast comes from the server's answer, so it is waited for, not checked at
        // once.
        game.device.until("the refusal", () -> "登录失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        game.device.type("xf_msg_login_verifycode_et", code);
        game.device.click("xf_msg_login_login_bt");
        game.waitLoggedIn();
        assertEquals("13800000001", SPUtils.getInstance("yyUtils").getString("phone_number"));
    }
}
