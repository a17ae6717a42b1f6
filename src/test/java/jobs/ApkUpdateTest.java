/*
 * Starts the game with the fake aggregator offering packet version 2 and follows the update to the
 * installer. After the privacy dialog is accepted, the game screen must show the update dialog.
 * Its positive button downloads /download/caldario-2.apk, and the file leaves as an ACTION_VIEW
 * intent with the package-archive MIME type, while init never reaches the game.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.caldario.u3d.CaldaRioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testkit.Device;
import testkit.Game;

/**
 * Job 13: when the aggregation server has a newer package, the game screen offers the update;
 * taking it downloads the package and hands it to the installer, and the SDK's init waits.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {

    @Test
    public void newerPackageIsDownloadedAndInstalled() {
        Game game = new Game();
        game.device.servers.aggregator.packetVersion = 2;
        game.device.launchApp();
        // A fresh launch shows the privacy dialog first, so it is accepted before anything else.
        game.device.click("xfgame_privacy_dialog_agree_tv");
        game.device.until("the update dialog", () -> game.device.top() instanceof CaldaRioPlayerActivity
                && game.device.dialog() != null && Device.texts(game.device.dialog().getWindow().getDecorView()).contains("版本更新"));

        ((AlertDialog) game.device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent is captured in device.external rather than started.
        game.device.until("the installer", () -> !game.device.external.isEmpty());
        Intent install = game.device.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The saved file must be 64 × 1024 = 65536 bytes, fetched by a single download call.
        assertEquals(64 * 1024, apk.length());
        assertTrue(game.device.servers.calls("/download/caldario-2.apk").size() == 1);
        assertFalse(game.heard.contains("init"));
    }
}
