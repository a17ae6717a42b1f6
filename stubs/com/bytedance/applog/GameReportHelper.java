// Stand-in for the bytedance applog analytics SDK: game events go to the applog logger.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.log("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.log("login " + method + " " + isSuccess);
    }

    /**
     * Other fields are dropped; the real helper reports all of them.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.log("purchase " + amount + currency + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.log("create role " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.log("level " + level);
    }
}
