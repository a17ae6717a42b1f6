// Stand-in for the QuickSDK host framework: the channel configuration, read from the plain
// file assets/quicksdk.properties that ships with the app.
package com.quicksdk.utility;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("quicksdk.properties")) {
            values.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public void addConfigValue(String key, String value) {
        if (key != null && value != null) {
            values.setProperty(key, value);
        }
    }

    public String getChannelType() {
        return getConfigValue("channel_type");
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }
}
