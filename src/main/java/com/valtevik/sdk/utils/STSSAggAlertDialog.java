/*
 * Shows an API error alert whose single confirm button just closes it, and only when
 * STSSAggCheckUtils.showApiCheckDialog() returns true. The dialog is built on the main thread
 * through the SDK's runOnMainThread using the SDK's stored context. Any exception from building or
 * showing it is printed rather than propagated.
 */
package com.valtevik.sdk.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtevik.sdk.STSSAggSdk;

public class STSSAggAlertDialog {

    public static void apiError(final String title,final String errorMsg){

        if(STSSAggCheckUtils.showApiCheckDialog()){

            STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        AlertDialog.Builder abuilder = new AlertDialog.Builder(STSSAggSdk.getInstance().getContext());
                        abuilder.setTitle( title );
                        abuilder.setMessage( errorMsg);
                        abuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                        abuilder.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }



    }

}
