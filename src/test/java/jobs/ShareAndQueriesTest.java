/*
 * Shares with no share plugin and scans the STSSAggSdk log for its notice. It then checks the
 * package version, the orientation and two permission answers. READ_PHONE_STATE was granted during
 * the start while CAMERA stays denied, so isGranted must tell them apart.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.bean.STSSShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testkit.Game;

/**
 * Jobs 10 and 11: sharing without a share plugin only says so; the version, orientation and
 * permission queries answer from the package and the config.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndQueriesTest {

    @Test
    public void shareAndQueries() {
        Game game = Game.started();
        STSSShareParams share = new STSSShareParams();
        share.setTitle("来玩");
        STSSAggGame.share(share);
        game.device.advance(100);
        boolean said = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("STSSAggSdk")) {
            // The or-assignment keeps the flag set once any message matches, so the result does
            // not depend on where the notice falls in the log.
            said |= item.msg.equals("The share plugin is not inited or inited failed.");
        }
        assertTrue(said);

        assertEquals(1, STSSAggGame.getApkVersionCode());
        assertEquals("1.0.0", STSSAggGame.getApkVersionName());
        assertEquals("landscape", STSSAggGame.getOrientation());
        assertTrue("granted at the splash", new STSSAggGame().isGranted(Manifest.permission.READ_PHONE_STATE));
        assertFalse(new STSSAggGame().isGranted(Manifest.permission.CAMERA));
    }
}
