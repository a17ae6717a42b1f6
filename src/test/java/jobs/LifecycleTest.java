/*
 * Clicks the float ball to open the float web page, then goes back to the game. The log is cleared
 * first, so the channel's lifecycle messages counted later come only from this cover and return.
 * The ball must be hidden while the page covers the game and shown again once the game is on top.
 * The aggregator's check list must also record onRestart.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galtenix.sdk.ui.FloatWebActivity;
import com.valtevik.sdk.utils.STSSAggCheckUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testkit.Game;

/**
 * Job 12 (and the float ball of job 2): the float ball opens the float home page; the game
 * screen's stop and restart go through ActManager, STSSAggGame and QuickSDK to the channel, which
 * hides the ball while the game is covered and shows it again when it is back.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void lifecycleReachesTheChannel() {
        Game game = Game.loggedIn();
        ViewGroup decor = (ViewGroup) game.activity().getWindow().getDecorView();
        // The ball is taken as the decor view's last child, so any view added to the decor after
        // it would be picked instead.
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        ShadowLog.clear();

        ball.performClick();
        game.device.until("the float page", () -> game.device.top() instanceof FloatWebActivity);
        // The web view is read as the first child of the float page's content view.
        String page = Shadows.shadowOf((android.webkit.WebView) ((ViewGroup) game.device.top()
                .findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(page.startsWith("https://api.sdk.example/bubble/home.php?"));
        assertFalse(ball.isShown());

        game.device.top().onBackPressed();
        game.device.until("the game screen", () -> game.device.top() instanceof com.caldario.u3d.CaldaRioPlayerActivity);
        assertTrue(ball.isShown());
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("channel.xiafengyouxi")) {
            heard.add(item.msg);
        }
        // containsAll ignores order and duplicates; on failure the message lists every call the
        // channel heard.
        assertTrue(heard.toString(), heard.containsAll(java.util.Arrays.asList("onPause", "onStop", "onRestart", "onResume")));
        assertTrue(STSSAggCheckUtils.getInstance().apiList.contains("onRestart"));
    }
}
