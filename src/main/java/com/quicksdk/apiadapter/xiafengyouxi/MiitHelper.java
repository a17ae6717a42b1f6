/*
 * getDeviceIds starts MdidSdkHelper with this object as listener. The ids come back asynchronously
 * through OnSupport and are passed to the AppIdsUpdater given at construction.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Asks the MSA device service for this device's advertising ids and hands them to the updater.
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        // The return code is only logged; the ids arrive later through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.d("channel.", "MdidSdkHelper.InitSdk: " + code);
    }

    /**
     * Nothing is handed on when the device service has no ids.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // isSupport is not checked: ids are passed on whenever a supplier exists, and each id may
        // itself be null.
        if (supplier != null && appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(supplier.getOAID(), supplier.getVAID(), supplier.getAAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }
}
