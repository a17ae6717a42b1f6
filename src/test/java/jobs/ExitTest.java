/*
 * Drives the back-key exit twice through the game activity. The first dialog is cancelled, and the
 * game must keep running with no exit heard. The second dialog is confirmed inside
 * ProcessExit.statusOf, so the process exit comes back as a status instead of ending the test run.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Game;
import testkit.ProcessExit;

/**
 * Job 8: the back key in the game asks to exit; cancelling keeps the game, confirming reaches the
 * game's exit result, after which the game closes and the SDK ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backKeyExitsTheGame() {
        Game game = Game.started();
        game.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Advancing the device clock lets the posted dialog appear before it is fetched.
        game.device.advance(100);
        AlertDialog dialog = (AlertDialog) game.device.dialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.device.advance(100);
        assertTrue(!game.heard.contains("exit") && !game.activity().isFinishing());

        game.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.device.advance(100);
        AlertDialog again = (AlertDialog) game.device.dialog();
        // The click and the clock advance both run inside the lambda, so an exit reached while
        // advancing is still captured. The confirmed path must end with status 0.
        Integer status = ProcessExit.statusOf(() -> {
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            game.device.advance(100);
        });
        assertTrue(game.heard.contains("result 33 527 sdk exit success"));
        assertTrue(game.heard.contains("exit"));
        assertEquals(Integer.valueOf(0), status);
    }
}
