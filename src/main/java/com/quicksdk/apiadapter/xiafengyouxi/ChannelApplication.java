/*
 * An Application subclass that, after the SDKApplication setup, starts device-id retrieval and
 * then initializes SDKManager with this application.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.app.Application;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.quicksdk.utility.AppConfig;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKApplication;

public class ChannelApplication extends SDKApplication {
    private static MiitHelper miit = null;
    @Override
    public void onCreate() {
        super.onCreate();
        //渠道Application的onCreate方法，在此调用渠道SDK的Application的初始化代码
        initMsa(this);
        SDKManager.getInstance().applicationInit(this);
    }
    /**
     * Calls JLibrary.InitEntry and then asks a MiitHelper for device ids, and the oaid it reports
     * is stored in AppConfig as channel_oaid. Any exception is logged and swallowed, so
     * applicationInit in onCreate still runs.
     */
    public static void initMsa(Application application) {
        try {
            JLibrary.InitEntry(application);
            miit = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    Log.d("channel.", "oaid: " + oaid + "   vaid: " + vaid + "   aaid:" + aaid);
                    AppConfig.getInstance().addConfigValue("channel_oaid", oaid);
                }
            });
            miit.getDeviceIds(application);
        } catch (Exception e) {
            Log.e("channel.", "init MSA  Erro: " + e.toString());
            e.printStackTrace();
        }
    }
}
