/*
 * Launches the app to the privacy dialog on the channel splash and opens the first link in its
 * content. The SDK page must load the agreement URL, and the test then backs out to the splash.
 * Refusing must exit with status 0 and finish the splash. An empty event call list shows the SDK's
 * start report never went out.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtenix.sdk.ui.SDKActivity;
import com.quicksdk.apiadapter.xiafengyouxi.ChannlerSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.Device;
import testkit.ProcessExit;

/**
 * Job 1 (and the agreement pages of job 4): the privacy dialog's link opens the user agreement,
 * whose back returns to the dialog; refusing the terms ends the app before the game or the SDK
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRefuseTest {

    @Test
    public void agreementPageThenRefusalEndsTheApp() {
        Device device = new Device();
        device.launchApp();
        TextView content = device.view("xfgame_privacy_dialog_content_tv");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        device.advance(200);
        SDKActivity page = device.top(SDKActivity.class);
        WebView web = find(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.sdk.example/article/agreement.php?"));
        page.onBackPressed();
        device.advance(200);
        device.top(ChannlerSplashActivity.class);

        // The refusal runs inside statusOf, so the exit comes back as a status instead of ending
        // the test.
        Integer status = ProcessExit.statusOf(() -> device.click("xfgame_privacy_dialog_refuse_tv"));
        assertEquals(Integer.valueOf(0), status);
        assertTrue(device.top().isFinishing());
        assertTrue("no SDK start report was sent", device.servers.calls("/log/event.php").isEmpty());
    }

    /**
     * Searches depth-first for the first WebView under the view and returns null when there is
     * none. Children are tried in index order, and the first match wins.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
