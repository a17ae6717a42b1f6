/*
 * Wraps a Device with a listener on the SDK, so tests can drive the game through its usual stages
 * and wait on what the SDK reports. The constructor registers the listener before anything starts.
 * Then started, loggedIn and withSavedAccount build up state in order, each using Device.until to
 * wait for a screen, a dialog or a recorded callback. heard and token are written by the listener
 * and read by those waits.
 */
package testkit;

import android.app.Activity;

import com.caldario.u3d.CaldaRioPlayerActivity;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.STSSAggSdkListener;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game as a player runs it: the app started from its launcher with the privacy terms agreed,
 * and what the SDK tells the game, as heard by a listener the game registers beside its own.
 */
public class Game {

    public final Device device = new Device();
    /** The SDK's callbacks to the game, in order: "result 1 ...", "init", "auth", "logout", ... */
    public final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    public volatile STSSUToken token;

    /**
     * Nothing started yet; the device's stored data and the servers may be set up first.
     */
    public Game() {
        // Registered before the launch, so the init callback that start waits on is recorded.
        STSSAggGame.setSDKListener(new STSSAggSdkListener() {
            @Override
            public void onResult(int code, String msg) {
                heard.add("result " + code + " " + msg);
            }

            @Override
            public void onInitResult(InitResult result) {
                heard.add("init");
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }

            @Override
            public void onAuthResult(STSSUToken authResult) {
                heard.add(authResult.isSuc() ? "auth" : "auth failed");
                // Only a successful auth sets token, so after a failed one waitLoggedIn keeps
                // waiting until its 20 s run out.
                if (authResult.isSuc()) {
                    token = authResult;
                }
            }

            @Override
            public void onPayResult(PayResult result) {
                heard.add("pay");
            }

            @Override
            public void onExitResult() {
                heard.add("exit");
            }
        });
    }

    /**
     * Launched, privacy agreed, permissions granted, on the game screen with the SDK started.
     */
    public static Game started() {
        return new Game().start();
    }

    public Game start() {
        device.launchApp();
        // The privacy dialog must be agreed before start waits for the game screen.
        device.click("xfgame_privacy_dialog_agree_tv");
        device.until("the game screen", () -> device.top() instanceof CaldaRioPlayerActivity);
        device.until("the SDK's init result", () -> heard.contains("init"));
        return this;
    }

    /**
     * Started, and logged in with a new account from the fast-register screen that the first
     * login shows.
     */
    public static Game loggedIn() {
        return started().registerAndLogin();
    }

    public Game registerAndLogin() {
        // With no saved account, the login opens the fast-register screen, which is waited for
        // before its button is clicked.
        STSSAggGame.login();
        device.until("the fast-register screen", () -> showing("xf_fast_register_fast_register_bt"));
        device.click("xf_fast_register_fast_register_bt");
        waitLoggedIn();
        return this;
    }

    /**
     * An account of an earlier day, saved on this device and known to the server, so that this
     * start is not the first one.
     */
    public Game withSavedAccount(String name, String password) {
        device.servers.account.addAccount(name, password, null);
        // Must run before start, since it writes the device's stored data and the server's
        // accounts ahead of the launch.
        SDKDBUtils.getInstance().saveUserData(device.app, name, password, true);
        DeviceTool.writeCache(device.app, "s_isfirstStart", "true");
        return this;
    }

    /**
     * The login screen (after the auto login of the saved account is cancelled).
     */
    public Game onLoginScreen() {
        STSSAggGame.login();
        device.until("the auto-login dialog", () -> device.dialog() != null);
        device.click("xf_login_wait_dialog_cancel");
        device.until("the login screen", () -> showing("xf_login_login_bt"));
        return this;
    }

    public void waitLoggedIn() {
        // Waits for the token, then for the game screen, so both must hold before the test goes
        // on; each wait fails on its own after 20 s.
        device.until("the login token", () -> token != null);
        device.until("the game screen", () -> device.top() instanceof CaldaRioPlayerActivity);
    }

    public CaldaRioPlayerActivity activity() {
        return device.top(CaldaRioPlayerActivity.class);
    }

    public int id(String name) {
        return device.app.getResources().getIdentifier(name, "id", device.app.getPackageName());
    }

    public boolean showing(String idName) {
        Activity top = device.top();
        // isShown also needs every ancestor visible, so a view on a hidden layer reads as not
        // showing; with no front activity the answer is false.
        return top != null && top.findViewById(id(idName)) != null && top.findViewById(id(idName)).isShown();
    }
}
