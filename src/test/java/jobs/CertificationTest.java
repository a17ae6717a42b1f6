/*
 * Follows the certification screen from login to payment with realNameRequired set on the account
 * server. After fast registration the screen appears, and the title bar's right button closes it,
 * so login finishes uncertified. The first order reopens the screen with a toast. A 17-character
 * ID is refused without calling /fcm/check_auth.php, while an 18-character one is accepted.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.ui.PayWebActivity;
import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;
import testkit.Orders;

/**
 * Job 4 and 7: with real-name rules on, the login shows the certification screen, which may be
 * closed; paying then asks for certification first, and a certified adult can pay.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Test
    public void certificationBeforePaying() {
        Game game = new Game();
        game.device.servers.account.realNameRequired = true;
        game.start();
        STSSAggGame.login();
        game.device.until("the fast-register screen", () -> game.showing("xf_fast_register_fast_register_bt"));
        game.device.click("xf_fast_register_fast_register_bt");
        game.device.until("the certification screen", () -> game.showing("xf_certification_commit_bt"));
        // The right-hand title button closes the screen without certifying, and login still
        // finishes.
        game.device.click("xf_back_title_bar_right");
        game.waitLoggedIn();

        STSSAggGame.orderAndPay(Orders.gems());
        game.device.until("the certification screen", () -> game.showing("xf_certification_commit_bt"));
        // The toast asks for real-name certification before paying.
        assertEquals("根据相关法规，请先完成实名认证", ShadowToast.getTextOfLatestToast());

        game.device.type("xf_certification_real_name_et", "张三");
        // 17 characters fits neither the 15- nor the 18-character form, so the screen refuses it
        // locally.
        game.device.type("xf_certification_id_card_et", "11010119900101123");
        game.device.click("xf_certification_commit_bt");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(game.device.servers.calls("/fcm/check_auth.php").isEmpty());

        game.device.type("xf_certification_id_card_et", "110101199001011234");
        game.device.click("xf_certification_commit_bt");
        game.device.until("the game screen", () -> !game.showing("xf_certification_commit_bt"));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // Certifying does not resume the refused order: the top is not the pay page, so a new
        // orderAndPay is needed.
        assertFalse(game.device.top() instanceof PayWebActivity);

        STSSAggGame.orderAndPay(Orders.gems());
        game.device.until("the pay page", () -> game.device.top() instanceof PayWebActivity);
    }
}
