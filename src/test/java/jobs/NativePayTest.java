/*
 * Opens the channel's native pay screen directly, by setting the static order and activity type it
 * reads, instead of going through a game order. The amount label must show money 6 as 6.0 with the
 * yuan sign. The default pay way commits first and must log under HeepayPlugin, with pay_type 10
 * on the server's open call. After switching to the alipay row, the failure toast must appear
 * while the screen stays open.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 7: the channel's native pay screen offers the pay ways the server opened; WeChat (Heepay)
 * is chosen first and hands its signed order to Heepay, Alipay's answer is "not paid".
 */
@RunWith(RobolectricTestRunner.class)
public class NativePayTest {

    @Test
    public void payWaysReachTheirPaySdks() {
        Game game = Game.loggedIn();
        UserPayData order = new UserPayData();
        order.setMoney(6);
        order.setGoodsName("60钻石");
        order.setOrderId("native-1");
        order.setExtraData("native-1");
        SDKUtils.sUserPayData = order;
        // Both statics are set before open, so the screen starts with this order.
        SDKUtils.sActivityType = 1;
        game.device.open(SDKActivity.class);
        assertEquals("6.0元", game.device.<android.widget.TextView>view("xf_pay_amount_tv").getText().toString());

        game.device.click("xf_pay_commit_bt");
        game.device.until("Heepay's pay", () -> !ShadowLog.getLogsForTag("HeepayPlugin").isEmpty());
        assertEquals("10", game.device.servers.calls("/pay/open.php").get(0).params.get("pay_type"));

        game.device.click("xf_pay_alipay_ll");
        game.device.click("xf_pay_commit_bt");
        game.device.until("Alipay's answer", () -> "支付失败:no payment made".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(game.device.top().isFinishing());
    }
}
