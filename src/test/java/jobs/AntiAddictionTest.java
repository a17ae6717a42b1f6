package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.identify.STSSAggGameIDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Game;

/**
 * Job 9: for a player under age with the play-time limit on, the anti-addiction info that follows
 * the login starts the play-time count, which opens the reminder page at the first threshold.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void playTimeReminderOpens() {
        Game game = new Game();
        game.device.servers.aggregator.antiAddictionOn = true;
        game.device.servers.aggregator.adult = false;
        game.device.servers.aggregator.reminders = new int[] {2, 3600};
        game.start().registerAndLogin();
        assertFalse(STSSAggGame.isAudlt());

        game.device.until("the reminder page", () -> game.device.top() instanceof STSSAggGameIDActivity);
        Intent intent = game.device.top().getIntent();
        assertEquals(2, intent.getIntExtra("fcm2", 0));
        assertEquals("http://view.sdk.example/anysdkServer/dist/html/antiAdtion.html", intent.getStringExtra("url"));
    }
}
