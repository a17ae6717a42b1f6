/*
 * Shows a non-focusable, full-width popup pinned to the top of an activity's window, with a title
 * and a description. The constructor inflates the layout, finds both text views by resource name,
 * and sets the size and a transparent background. After that, setPopWindow fills in the texts,
 * show anchors the popup to the decor view, and tryDismiss hides it only while it is showing. A
 * static helper converts dip values to pixels.
 */
package com.galtenix.sdk.ui.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;

public class PermissionTipPopupWindow extends PopupWindow {

  private Activity mActivity;

  private View mContentView;

  private TextView titleTextView;

  private TextView descTextView;

  public PermissionTipPopupWindow(Activity activity) {
    mActivity = activity;
    LayoutInflater inflater = LayoutInflater.from(mActivity);
    mContentView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_permission_tip_pop"), null);
    titleTextView = (TextView) mContentView.findViewById(ResourceUtils.getIdByName("xfgame_permission_tip_title_tv"));
    descTextView = (TextView) mContentView.findViewById(ResourceUtils.getIdByName("xfgame_permission_top_desc_tv"));
    setContentView(mContentView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(false);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public void setPopWindow(String title, String desc) {
    // Both strings must be non-blank. Otherwise only an error is logged, and the text views keep
    // whatever they showed before.
    if (Utils.isSpace(title) || Utils.isSpace(desc)) {
      LogUtils.e("title or desc space.");
    } else {
      titleTextView.setText(title);
      descTextView.setText(desc);
    }
  }

  public void show() {
    showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
  }

  public void tryDismiss() {
    if (isShowing()) {
      dismiss();
    }
  }

  public static int dip2px(Context context, float dipValue) {
    float scale= context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dip at
    // density 1.5 gives 15.5, which casts to 15.
    return (int)(dipValue * scale + 0.5f);
  }

}
