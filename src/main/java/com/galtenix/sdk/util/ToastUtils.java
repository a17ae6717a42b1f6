/*
 * Shows toasts through one shared Toast. Each call posts to the UI thread, cancels the previous
 * toast and creates a new one from the application context, so rapid calls replace each other
 * instead of queueing. Null text is shown as the word "null".
 */
package com.galtenix.sdk.util;

import android.widget.Toast;

public class ToastUtils {

  private static Toast sToast;

  private static final String NULL = "null";

  private ToastUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  public static void showShort(final CharSequence text) {
    show(text == null ? NULL : text, Toast.LENGTH_SHORT);
  }

  public static void showLong(final CharSequence text) {
    show(text == null ? NULL : text, Toast.LENGTH_LONG);
  }

  private static void show(final CharSequence text, final int duration) {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        cancel();
        sToast = Toast.makeText(Utils.getApp(), "", duration);
        sToast.setText(text);
        sToast.show();
      }
    });
  }

  public static void cancel() {
    if (sToast != null) {
      sToast.cancel();
    }
  }

}
