/*
 * Checks WeChat binding end to end. A logged-in game gets a successful SendAuth answer carrying a
 * code, sent through the WeChat SDK's message channel to the app's entry activity. The test then
 * waits for the bind toast, checks that the code reached the bind call recorded by the servers,
 * and checks that the game screen is in front again.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 18: WeChat's authorization answer reaches the app's WXEntryActivity, which sends the code to
 * the account server to bind WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Test
    public void authCodeBindsWeChat() {
        Game game = Game.loggedIn();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.device.app.getPackageName();
        args.targetClassName = game.device.app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(game.device.app, args);

        game.device.until("the bind answer", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) is the first bind call recorded, so the test fails with an index error if none
        // was made.
        assertEquals("wx-code-1", game.device.servers.calls("/user/bind_weixin.php").get(0).params.get("code"));
        assertTrue(game.device.top() instanceof com.caldario.u3d.CaldaRioPlayerActivity);
    }
}
