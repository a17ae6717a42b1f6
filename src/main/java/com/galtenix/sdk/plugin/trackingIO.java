/*
 * Wraps the Tracking SDK behind a static flag. init registers the key and channel once with an
 * Application. Login, register and order reports are sent only after that.
 */
package com.galtenix.sdk.plugin;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.galtenix.sdk.util.LogUtils;

public class trackingIO {
    private static Boolean trackingIO_init = false;

    public static void init(Application context, String Secret_Key, String channel) {
        if (!trackingIO_init) {
            LogUtils.i("trackingIO init");
            Tracking.initWithKeyAndChannelId(context, Secret_Key, channel);
            trackingIO_init = true;
        }
    }

    public static void setLogin(String method, String userName) {
        if (trackingIO_init) {
            LogUtils.i("trackingIO setLogin");
            Tracking.setLoginSuccessBusiness(userName);
        }
    }

    public static void setRegister(String userName) {
        if (trackingIO_init) {
            LogUtils.i("trackingIO setRegister");
            Tracking.setRegisterWithAccountID(userName);
        }
    }

    public static void setPurchase(String content_name, String userName, int currency_amount) {
        if (trackingIO_init) {
            LogUtils.i("trackingIO setPurchase");
            // The second parameter becomes the order ID, and collection.setPurchase passes its
            // userOrderId here; the currency is fixed to CNY.
            Tracking.setOrder(userName, "CNY", currency_amount);
        }
    }
}
