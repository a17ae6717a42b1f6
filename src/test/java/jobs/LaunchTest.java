/*
 * Starts the game from the launcher and checks what the SDK start left behind. That means config
 * and event calls on the stub servers, exactly one init call, the init result heard by the game,
 * the tracking log and the splash picture. A second launchApp in the same process must bring the
 * channel splash to its second onSplashStop log.
 */
package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testkit.Game;

/**
 * Jobs 1 and 2: from the launcher through the privacy dialog and the permission tips to the game
 * screen with its splash picture, where the SDK starts: the channel reads its config and sends its
 * start report, the aggregator checks for updates, tracking starts, and the init result reaches
 * the game. A later start in the same process shows the channel splash again.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchAgreeAndInit() {
        Game game = Game.started();

        assertFalse(game.device.servers.calls("/sdk/conf.php").isEmpty());
        // The first event call's data must begin with start followed by a tab.
        assertTrue(game.device.servers.calls("/log/event.php").get(0).params.get("data").startsWith("start\t"));
        // Exactly one call is required, so a start that inits the aggregator twice fails here.
        assertTrue(game.device.servers.calls("/unite/init_game").size() == 1);
        assertTrue(game.heard.contains("result 1 quick sdk init success"));
        assertTrue(ShadowLog.getLogsForTag("Tracking").get(0).msg.startsWith("init caldario-tracking-key"));
        ViewGroup player = (ViewGroup) ((ViewGroup) game.activity().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("Spatter's picture lies over the player", player.getChildAt(0) instanceof ImageView);

        game.device.launchApp();
        // The count is 2 because the first launch already logged one onSplashStop.
        game.device.until("the channel splash's second hand-over", () -> ShadowLog.getLogsForTag("ChannlerSplashActivity")
                .stream().filter(log -> "onSplashStop".equals(log.msg)).count() == 2);
    }
}
