package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.caldario.u3d.CaldaRioPlayerActivity;
import com.galtenix.sdk.ui.SDKSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Device;
import testkit.Game;

/**
 * Job 1 and 2: from the launcher through the privacy dialog and the permission tips to the game
 * screen, where the SDK's init reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchAgreeAndInit() {
        Game game = Game.started();

        assertEquals(1, game.device.servers.calls("/sdk/conf.php").size() > 0 ? 1 : 0);
        assertTrue("the update check ran before init finished", game.device.servers.calls("/unite/init_game").size() == 1);
        assertTrue(game.heard.contains("result 1 quick sdk init success"));
        CaldaRioPlayerActivity activity = game.activity();
        View splash = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("Spatter's picture lies over the player", ((android.view.ViewGroup) splash).getChildAt(0) instanceof ImageView);
    }
}
