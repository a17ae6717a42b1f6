/*
 * Runs the play-time reminder for an under-age player. The fake aggregator turns anti-addiction on
 * and sends reminder thresholds 2 and 3600. After login the count starts from the anti-addiction
 * info, and the first threshold opens STSSAggGameIDActivity with fcm2 and the reminder page
 * address in its intent. The second half seeds a stale count for the next user before the account
 * switch.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quicksdk.apiadapter.xiafengyouxi.UserAdapter;
import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.identify.STSSAggGameIDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Game;

/**
 * Job 9: for a player under age with the play-time limit on, the anti-addiction info that follows
 * the login starts the play-time count, which opens the reminder page at the first threshold. A
 * switched-to account whose saved count is from an earlier day starts today's count from zero.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void playTimeReminderOpens() {
        Game game = new Game();
        game.device.servers.aggregator.antiAddictionOn = true;
        game.device.servers.aggregator.adult = false;
        // The first threshold is kept at 2 so the reminder opens within the wait.
        game.device.servers.aggregator.reminders = new int[] {2, 3600};
        game.start().registerAndLogin();
        assertFalse(STSSAggGame.isAudlt());

        game.device.until("the reminder page", () -> game.device.top() instanceof STSSAggGameIDActivity);
        Intent intent = game.device.top().getIntent();
        // fcm2 holds the threshold that fired, here the first one, 2.
        assertEquals(2, intent.getIntExtra("fcm2", 0));
        assertEquals("https://view.sdk.example/anysdkServer/dist/html/antiAdtion.html", intent.getStringExtra("url"));

        Activity first = game.device.top();
        // The entry is keyed by the next user's game uid, 500002, and records 5 counted on an
        // earlier date. commit writes it at once, so the switched login reads it.
        game.device.app.getSharedPreferences("UserTime", Context.MODE_PRIVATE).edit()
                .putString("500002", "{\"times\":\"5\",\"date\":\"2020-01-01\"}").commit();
        UserAdapter.getInstance().switchAccountSuccessed(first, "20001", "20001", "session-2");
        game.device.until("the logout", () -> game.heard.contains("logout"));
        // The token is cleared so the wait can only end on the switched user's login.
        game.token = null;
        STSSAggGame.login();
        game.device.until("the switched user's token", () -> game.token != null);
        assertEquals("500002", game.token.getGame_uid());
        // The wait needs a page other than the first one, so the switched user's count must reach
        // the threshold again.
        game.device.until("the switched user's reminder page",
                () -> game.device.top() instanceof STSSAggGameIDActivity && game.device.top() != first);
    }
}
