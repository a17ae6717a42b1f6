package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Device;
import testkit.ProcessExit;

/**
 * Job 1: refusing the privacy terms ends the app before the game or the SDK starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRefuseTest {

    @Test
    public void refusingEndsTheApp() {
        Device device = new Device();
        device.launchApp();
        Integer status = ProcessExit.statusOf(() -> device.click("xfgame_privacy_dialog_refuse_tv"));
        assertEquals(Integer.valueOf(0), status);
        assertTrue(device.top().isFinishing());
        assertTrue("no SDK start report was sent", device.servers.calls("/log/event.php").isEmpty());
    }
}
