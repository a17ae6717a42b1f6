/*
 * Acts as Android's activity manager around the app, driven by step. Each step runs posted work on
 * the main looper, then builds the activities the app started, answers new permission requests,
 * and tears finished screens down while returning their results. The stack is the shared state,
 * with the front screen last, and each Screen's lifecycle state is kept to match its controller.
 * Every wait is a loop of steps, so tests launch or open first, then act through view, click and
 * type.
 */
package testkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

/**
 * Plays Android's part around the app under Robolectric: it starts each activity the app asks
 * for, pauses, stops and resumes the ones below, destroys finished ones and hands their results
 * back, and answers permission requests (granted unless told otherwise). Time on the main looper
 * is advanced in small steps while the stand-in servers answer in real time.
 */
public class Device {

    public static final String APP_ID = "1001";
    public static final String APP_KEY = "caldario-game-key";

    /**
     * Lifecycle state of each Screen, kept by hand because the controllers are driven directly:
     * PAUSED is behind a translucent screen, STOPPED is fully covered.
     */
    private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;

    /**
     * One activity on the stack, with the screen that started it for a result and its request
     * code; for a plain start, caller is null and requestCode is -1.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final int requestCode;
        /**
         * Permission requests already answered; the shadow keeps returning the last request, so
         * without this list that request would be answered again on every step.
         */
        final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
        int state = RESUMED;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    public final StubServers servers;
    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents for other apps (browser, dialer, package installer), oldest first. */
    public final List<Intent> external = new ArrayList<>();
    /** How the user answers permission requests. */
    public boolean grantPermissions = true;
    private final List<Screen> stack = new ArrayList<>();

    public Device() {
        // Installed before the servers start, so the app's first HTTP call already goes through
        // the encoding handler; later Devices find it installed and change nothing.
        PlatformHttp.install();
        try {
            servers = StubServers.start(APP_ID, APP_KEY);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app from its launcher icon and lets its start run until the first question to
     * the user (the privacy dialog).
     */
    public Activity launchApp() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        start(launcher, null, -1);
        // This is looper time only, so a server answer that takes longer in real time may not have
        // arrived by the end.
        advance(5000);
        return top();
    }

    /**
     * Opens an activity of the app as another screen of the app would.
     */
    public <T extends Activity> T open(Class<T> type) {
        start(new Intent(app, type), null, -1);
        run(100);
        return top(type);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("expected " + type.getSimpleName() + " in front, found " + top);
        }
        return type.cast(top);
    }

    /**
     * The dialog shown last, while it is still showing.
     */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps the last dialog even after it is dismissed, hence the isShowing
        // check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Lets the app run for this long of its own time.
     */
    public void advance(long millis) {
        // Rounds up to whole 50 ms steps: advance(120) runs steps at t = 0, 50 and 100, 150 ms in
        // all; advance(0) does nothing.
        for (long t = 0; t < millis; t += 50) {
            step(50);
        }
    }

    private void run(long millis) {
        for (long t = 0; t < millis; t += 10) {
            step(10);
        }
    }

    /**
     * Lets the app run until the condition holds, or fails after 20 s of real time.
     */
    public void until(String what, BooleanSupplier condition) {
        // The deadline is wall-clock, unlike advance, because the servers answer on their own
        // threads; each pass idles 10 ms of looper time and then tests the condition.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            step(10);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; in front: " + top()
                        + (dialog() != null ? " with a dialog: " + texts(dialog().getWindow().getDecorView()) : ""));
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The view with this resource name in the front activity or the showing dialog.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // The showing dialog is searched first, so an id present in both resolves to the dialog's
        // view.
        View found = dialog() != null ? dialog().findViewById(id) : null;
        if (found == null) {
            found = top().findViewById(id);
        }
        if (found == null) {
            throw new AssertionError("no view " + idName + " in " + top());
        }
        return (T) found;
    }

    public void click(String idName) {
        click(view(idName));
    }

    public void click(View view) {
        view.performClick();
        // Lets the click's posted work, and any activity it starts, take effect before the next
        // action.
        run(50);
    }

    public void type(String idName, String text) {
        EditText editText = view(idName);
        editText.setText(text);
    }

    /**
     * The texts shown in a view tree, in layout order, visible views only.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private void step(long millis) {
        // One tick, in this order: looper time first, so the app's posted work runs; then started
        // activities are built, permission requests answered and finished screens torn down.
        // Anything these post waits for the next tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            follow(next);
        }
        answerPermissions();
        destroyFinished();
    }

    private void follow(Intent intent) {
        // Permission requests are answered in answerPermissions from each activity's last request,
        // not started as screens.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return;
        }
        // An intent without a component is recorded in external and never started.
        if (intent.getComponent() == null) {
            external.add(intent);
            return;
        }
        Screen caller = null;
        int requestCode = -1;
        // Pairs the intent with a pending startActivityForResult by filterEquals, which ignores
        // extras; each matching entry is consumed, and if several screens match, the last one on
        // the stack becomes the caller.
        for (Screen screen : stack) {
            ShadowActivity.IntentForResult forResult = shadowOf(screen.controller.get()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                shadowOf(screen.controller.get()).getNextStartedActivityForResult();
                caller = screen;
                requestCode = forResult.requestCode;
            }
        }
        start(intent, caller, requestCode);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Screen caller, int requestCode) {
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The front screen is paused before the new one is created, as on Android.
        if (below != null && below.state == RESUMED) {
            below.controller.pause();
            below.state = PAUSED;
        }
        ActivityInfo info;
        Class<? extends Activity> type;
        try {
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            type = (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, caller, requestCode);
        stack.add(screen);
        screen.controller.setup();
        // The screen below is stopped only after the new one is up, and it stays paused behind a
        // translucent theme, where it would still be visible.
        if (below != null && below.state == PAUSED && !translucent(info)) {
            below.controller.stop();
            below.state = STOPPED;
        }
    }

    private static boolean translucent(ActivityInfo info) {
        // Only these two platform themes count; an app theme with a translucent window is not
        // detected, so the screen below it is stopped.
        return info.theme == android.R.style.Theme_Translucent_NoTitleBar
                || info.theme == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
    }

    private void answerPermissions() {
        for (Screen screen : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen.controller.get()).getLastRequestedPermission();
            if (request == null || screen.answered.contains(request)) {
                continue;
            }
            screen.answered.add(request);
            // Zero is PERMISSION_GRANTED, so a fresh array already reads as all granted.
            int[] results = new int[request.requestedPermissions.length];
            if (grantPermissions) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions);
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // Android delivers the answer to a paused activity, so a resumed screen is paused
            // around the dispatch and resumed after.
            boolean resumed = screen.state == RESUMED;
            if (resumed) {
                screen.controller.pause();
            }
            Intent answer = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            // The who prefix is the one Activity.dispatchActivityResult recognises for permission
            // answers, so the activity's onRequestPermissionsResult receives the names and
            // results.
            shadowOf(screen.controller.get()).internalCallDispatchActivityResult("@android:requestPermissions:",
                    request.requestCode, Activity.RESULT_OK, answer);
            if (resumed) {
                screen.controller.resume();
            }
        }
    }

    private void destroyFinished() {
        for (Screen screen : new ArrayList<>(stack)) {
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = screen == stack.get(stack.size() - 1);
            if (screen.state == RESUMED) {
                screen.controller.pause();
            }
            if (screen.state != STOPPED) {
                screen.controller.stop();
            }
            stack.remove(screen);
            screen.controller.destroy();
            if (screen.caller != null && stack.contains(screen.caller)) {
                // The result goes back only while the caller is still on the stack, and before the
                // caller resumes, as on Android, where onActivityResult comes ahead of onResume.
                shadowOf(screen.caller.controller.get()).callOnActivityResult(screen.requestCode,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                Screen top = stack.get(stack.size() - 1);
                if (top.state == STOPPED) {
                    // A stopped screen needs restart before resume; a paused one, left behind a
                    // translucent screen, resumes directly.
                    top.controller.restart();
                }
                top.controller.resume();
                top.state = RESUMED;
            }
        }
    }
}
