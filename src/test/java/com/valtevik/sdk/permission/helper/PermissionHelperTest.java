/*
 * Calls PermissionHelper.request twice for READ_SMS. Its granted and denied runnables append to
 * outcome, and the device is changed between the two calls. First the device refuses and reports
 * no rationale, so the helper shows the settings dialog, and its ok button ends in the denied
 * runnable. Then the device grants and a rationale is due, so the rationale dialog's ok button
 * asks again and ends in granted.
 */
package com.valtevik.sdk.permission.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.valtevik.sdk.permission.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testkit.Device;
import testkit.Game;

/**
 * Job 15: the aggregator's permission request (stss_req_permission=1): a permission refused for
 * good leads to the settings dialog; one refused before gets the rationale dialog, and asking
 * again can grant it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void refusalsGetTheirDialogs() {
        Game game = Game.started();
        List<String> outcome = new ArrayList<>();

        game.device.grantPermissions = false;
        PermissionHelper.request(game.activity(), () -> outcome.add("granted"), () -> outcome.add("denied"), Manifest.permission.READ_SMS);
        game.device.until("the settings dialog", () -> game.device.dialog() != null);
        // The two dialogs share the ok button id, so they are told apart by their title text in
        // the decor view.
        assertTrue(Device.texts(game.device.dialog().getWindow().getDecorView()).contains("重要提示"));
        game.device.click("hw_tv_quick_popupwindow_ok");
        // The denied runnable runs once, on the ok click.
        assertEquals("[denied]", outcome.toString());

        game.device.grantPermissions = true;
        // Without this flag the helper would take the settings-dialog path again.
        shadowOf(game.device.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);
        PermissionHelper.request(game.activity(), () -> outcome.add("granted"), () -> outcome.add("denied"), Manifest.permission.READ_SMS);
        game.device.until("the rationale dialog", () -> game.device.dialog() != null
                && Device.texts(game.device.dialog().getWindow().getDecorView()).contains("温馨提示"));
        game.device.click("hw_tv_quick_popupwindow_ok");
        // The second request completes asynchronously, so the test waits on outcome; the earlier
        // denied entry stays in front.
        game.device.until("the grant", () -> outcome.size() == 2);
        assertEquals("[denied, granted]", outcome.toString());
        // PermissionUtils sees the same granted state the helper acted on.
        assertTrue(PermissionUtils.isGranted(Manifest.permission.READ_SMS));
    }
}
