/*
 * Starts from a logged-in game and checks the aggregation server's login call. That call must
 * carry the token's channel uid and a sign, the game must have heard auth and seen the success
 * toast, and the float ball must show. A second STSSAggGame.login must only toast that the player
 * is already logged in, leaving the server's login call count at one.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galtenix.sdk.module.FloatWindowModule;
import com.valtevik.sdk.STSSAggGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;
import testkit.Game;

/**
 * Job 3 (and the float ball of job 2): the game's login opens the fast-register screen on a first
 * start; the new account is logged in, checked by the aggregation server, and its token reaches
 * the game. A second login only says that the player is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void registerLogsInAndTheTokenReachesTheGame() {
        Game game = Game.loggedIn();

        StubServers.Call auth = game.device.servers.calls("/unite/login").get(0);
        assertEquals(game.token.getChannel_uid(), auth.params.get("uid"));
        assertTrue(auth.params.containsKey("sign"));
        assertTrue(game.heard.contains("auth"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        ViewGroup decor = (ViewGroup) game.activity().getWindow().getDecorView();
        // The ball is taken as the decor view's last child, the same way the lifecycle test finds
        // it.
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue("the float ball shows on the game screen", FloatWindowModule.mFloatBallManager != null && ball.isShown());

        STSSAggGame.login();
        game.device.advance(500);
        assertEquals("已经登录，请切换账号登陆！", ShadowToast.getTextOfLatestToast());
        // The count staying at one proves the second login never reached the server.
        assertEquals(1, game.device.servers.calls("/unite/login").size());
    }
}
