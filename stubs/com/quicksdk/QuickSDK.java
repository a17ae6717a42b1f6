// Stand-in for the QuickSDK host framework: holds the game's notifiers and loads the adapter
// factory of the channel named in AppConfig (quicksdk_channel_name).
package com.quicksdk;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();
    private static IAdapterFactory sAdapterFactory;

    private boolean isLandScape;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    static synchronized IAdapterFactory adapters() {
        if (sAdapterFactory == null) {
            String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
            try {
                sAdapterFactory = (IAdapterFactory) Class.forName(
                        "com.quicksdk.apiadapter." + channel + ".AdapterFactory").newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no adapter for channel " + channel, e);
            }
        }
        return sAdapterFactory;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    /**
     * The game's notifier, passed through the host so that Sdk knows when a running init ended.
     */
    public InitNotifier getInitNotifier() {
        if (initNotifier == null) {
            return null;
        }
        return new InitNotifier() {
            @Override
            public void onSuccess() {
                Sdk.getInstance().initEnded(true);
                initNotifier.onSuccess();
            }

            @Override
            public void onFailed(String message, String trace) {
                Sdk.getInstance().initEnded(false);
                initNotifier.onFailed(message, trace);
            }
        };
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public boolean isShowExitDialog() {
        return adapters().adtSdk().isShowExitDialog();
    }
}
