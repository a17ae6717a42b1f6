/*
 * Opens the consent screen with the game activity class as its target and counts three permission
 * groups. It follows the description's second link to the policies dialog, whose title switches on
 * its right button and which closes on reject. Agreeing must start the game and destroy the
 * consent screen. On a second consent screen, refusing must exit with status 1 and finish the
 * screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.u3d.CaldaRioPlayerActivity;
import com.valtevik.sdk.defaultSdk.STSSAggAgreePermissActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Device;
import testkit.ProcessExit;

/**
 * Job 15: the consent screen lists the permission groups of the manifest; its links open the
 * policies dialog, which switches between privacy policy and user agreement; agreeing asks for
 * the phone permission and starts the game activity, refusing ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionConsentTest {

    @Test
    public void consentScreen() {
        Device device = new Device();
        // The static target must be set before open, since agreeing starts the activity named
        // there.
        STSSAggAgreePermissActivity.QnAggSdk_Game_Activity = CaldaRioPlayerActivity.class.getName();
        STSSAggAgreePermissActivity consent = device.open(STSSAggAgreePermissActivity.class);
        ListView groups = device.view("stss_lv_permission");
        assertEquals(3, groups.getAdapter().getCount());

        TextView desc = device.view("stss_all_permission_desc");
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        // The second link opens the dialog on the user agreement; the right button then switches
        // it to the privacy policy.
        links[1].onClick(desc);
        device.until("the policies dialog", () -> device.dialog() != null);
        TextView title = device.view("stss_tv_title");
        assertEquals("用户协议", title.getText().toString());
        device.click("stss_tv_right");
        assertEquals("隐私政策", title.getText().toString());
        device.click("stss_btn_reject");
        assertTrue(device.dialog() == null);

        device.click("stss_btn_sure");
        device.until("the game", () -> device.top() instanceof CaldaRioPlayerActivity);
        assertTrue(consent.isDestroyed());

        STSSAggAgreePermissActivity again = device.open(STSSAggAgreePermissActivity.class);
        // statusOf returns the exit status instead of letting the exit end the test.
        assertEquals(Integer.valueOf(1), ProcessExit.statusOf(() -> device.click("stss_btn_unAgree")));
        assertTrue(again.isFinishing());
    }
}
