/*
 * Builds the SDK title bar by inflating a named layout into this RelativeLayout, with setters for
 * the background, the logo string and the behaviour of the left and right image buttons. When the
 * left button is clicked, it reads the shared SDKUtils.sActivityType to choose between relaunching
 * SDKActivity, finishing, or popping a fragment. The GM right button fetches customer-service
 * contacts over HTTP and, on success, opens ContactGMFragment. Both paths use mFragmentActivity,
 * so setFragmentActivity must be called before those buttons are pressed. Static helpers for
 * rounded bitmaps and for hiding the keyboard sit alongside.
 */
package com.galtenix.sdk.ui.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;

public class SDKBackTitleBar extends RelativeLayout {

  private RelativeLayout mRelativeLayout;

  private ImageView mLeftIV;

  private TextView mLogoTextTV;

  private ImageView mRightIV;

  // 右侧按钮，关闭按钮
  public static final int SDK_BAR_RIGHT_VIEW_CLOSE = 0;

  // 右侧按钮，gm客服按钮
  public static final int SDK_BAR_RIGHT_VIEW_GM = 1;

  // 左侧按钮，返回按钮
  public static final int SDK_BAR_LEFT_VIEW_BACK = 0;

  /**
   * Host activity for the left-button paths, the customer-service wait dialog and
   * pushBackFragment. It stays null until setFragmentActivity is called.
   */
  private FragmentActivity mFragmentActivity;

  public void setFragmentActivity(FragmentActivity _fragmentActivity) {
    mFragmentActivity = _fragmentActivity;
  }

  public SDKBackTitleBar(@NonNull Context context) {
    this(context, null);
  }

  public SDKBackTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SDKBackTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * The inflated layout is attached to this view, so its children become ours and the following
   * findViewById calls can find them. Ids are resolved by name at runtime through ResourceUtils.
   */
  private void init(Context context, AttributeSet attrs) {
    LayoutInflater
        .from(context)
        .inflate(ResourceUtils.getLayoutIdByName("xfgame_back_title_bar"), this, true);
    mRelativeLayout = (RelativeLayout) findViewById(ResourceUtils.getIdByName("xf_back_title_bar_rl"));
    mLeftIV = (ImageView) findViewById(ResourceUtils.getIdByName("xf_back_title_bar_left"));
    mLogoTextTV = (TextView) findViewById(ResourceUtils.getIdByName("xf_back_title_bar_logo_text_tv"));
    mRightIV = (ImageView) findViewById(ResourceUtils.getIdByName("xf_back_title_bar_right"));
  }

  /**
   * Takes a name suffix rather than a Drawable, so this overloads View.setBackground. For example,
   * the suffix "blue" looks up the drawable named xfgame_bar_background_blue.
   */
  public void setBackground(String imgSuffix) {
    mRelativeLayout.setBackground(
        getResources().getDrawable(ResourceUtils.getDrawableIdByName("xfgame_bar_background_" + imgSuffix)));
  }

  /**
   * Draws src through a rounded-rect mask, then crops away one side's corners. The rounded rect is
   * painted first, and SRC_IN then keeps bitmap pixels only where that rect lies. Example: a
   * 100x40 source with round 10 and LEFT is cropped to its leftmost 90 columns, which drops the
   * right corners so only the left edge stays rounded. ALL matches no case and returns the whole
   * rounded image.
   */
  public static Bitmap getRoundCornerImage(Bitmap src, int round, HalfType type) {
    int width = src.getWidth();
    int height = src.getHeight();
    Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, width, height);
    RectF rectF = new RectF(rect);
    paint.setAntiAlias(true);
    // 先画出一个圆角矩形
    canvas.drawRoundRect(rectF, round, round, paint);
    // 设置图像的交叉模式，设置叠加模式
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(src, null, rect, paint);
    switch (type) {
      case LEFT:
        newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, width - round, height);
        break;
      case RIGHT:
        newBitmap = Bitmap.createBitmap(newBitmap, round, 0, width - round, height);
        break;
      case TOP:
        newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, width, height - round);
        break;
      case BOTTOM:
        newBitmap = Bitmap.createBitmap(newBitmap, 0, round, width, height - round);
        break;
    }
    return newBitmap;
  }

  /**
   * Builds a string resource name from the suffix and sets the text by resource id. Nothing
   * changes if the text view was not found.
   */
  public void setLogoText(String text) {
    if (mLogoTextTV != null) {
      mLogoTextTV.setText(ResourceUtils.getStringIdByName("xfgame_logo_text_" + text));
    }
  }

  /**
   * Only SDK_BAR_LEFT_VIEW_BACK installs a listener and shows the button; any other type leaves
   * the button as it was. The activity type is read when the button is clicked, not when the
   * listener is set.
   */
  public void setLeftView(int type) {
    if (mLeftIV != null && type == SDK_BAR_LEFT_VIEW_BACK) {
      mLeftIV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LogUtils.i("BarLeft#Close");
          // Phone login is reset to login before SDKActivity is relaunched, so a later press takes
          // another branch. Find password only finishes. Every other type pops one fragment.
          if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN) {
            SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
            SDKManager.getActivity()
                .startActivity(new Intent(SDKManager.getActivity().getBaseContext(), SDKActivity.class));
            mFragmentActivity.finish();
          } else if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD) {
            mFragmentActivity.finish();
          } else {
            pushBackFragment();
          }
        }
      });
      mLeftIV.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Replaces the listener that setLeftView installed, so call this after setLeftView or it will be
   * overwritten.
   */
  public void reSetLeftViewOnClickListener(View.OnClickListener _onClickListener) {
    if (mLeftIV != null) {
      mLeftIV.setOnClickListener(_onClickListener);
    }
  }

  /**
   * The icon, listener and visibility change only for the two known types. The GM listener keeps
   * baseFragment so the contact fragment can be opened from it later.
   */
  public void setRightView(final BaseFragment baseFragment, int type) {
    if (mRightIV != null) {
      if (type == SDK_BAR_RIGHT_VIEW_CLOSE) {
        mRightIV.setImageResource(ResourceUtils.getDrawableIdByName("xfgame_bar_close"));
        mRightIV.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            LogUtils.i("BarRight#Close");
          }
        });
        mRightIV.setVisibility(View.VISIBLE);
      } else if (type == SDK_BAR_RIGHT_VIEW_GM) {
        mRightIV.setImageResource(ResourceUtils.getDrawableIdByName("xfgame_bar_gm"));
        mRightIV.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            LogUtils.i("BarRight#OpenGM");
            customerService(baseFragment);
          }
        });
        mRightIV.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Replaces the listener that setRightView installed, so it must come after that call to take
   * effect.
   */
  public void reSetRightViewOnClickListener(View.OnClickListener _onClickListener) {
    if (mRightIV != null) {
      mRightIV.setOnClickListener(_onClickListener);
    }
  }

  /**
   * Shows a wait dialog, requests the customer-service URL, and dismisses the dialog in both
   * callbacks. If ret is anything other than "0", a failure toast appears, with the server message
   * appended when it is not blank. On success, all four contact fields must be non-blank, or a
   * not-configured toast appears instead. The contact info is stored in ContactGMFragment's static
   * field before the fragment is opened into the xf_fragment container.
   */
  private void customerService(final BaseFragment baseFragment) {
    LoadWaitDialog.show(mFragmentActivity);
    final String url = SDKGetUrlHelper.getCustomerServiceUrl();
    LogUtils.i("customer service:" + url);
    Request request = Request.withUrl(url);
    HttpUtils.call(request, new ResponseCallback() {
      @Override
      public void onResponse(Response response) {
        LoadWaitDialog.dismiss();
        String result = response.getString();
        LogUtils.i("customerService: " + result);
        String ret = JsonUtils.getString(result, "ret");
        String msg = JsonUtils.getString(result, "msg");
        String data = JsonUtils.getString(result, "data");
        if (!"0".equals(ret)) {
          String msgTip = "请求失败";
          if (!Utils.isSpace(msg)) {
            msgTip += "：" + msg;
          }
          ToastUtils.showShort(msgTip);
        } else {
          String official_website = JsonUtils.getString(data, "official_website");
          String phone_number = JsonUtils.getString(data, "phone_number");
          String qq = JsonUtils.getString(data, "qq");
          String wechat_official_account = JsonUtils.getString(data, "wechat_official_account");
          if (Utils.isSpace(official_website) || Utils.isSpace(phone_number) || Utils.isSpace(qq) || Utils.isSpace(wechat_official_account)) {
            ToastUtils.showShort("暂未配置");
          } else {
            ContactGMFragment.sCustomerServerInfo = new CustomerServeiceInfo(
                official_website,
                phone_number,
                qq,
                wechat_official_account);
            baseFragment.openFragment(ResourceUtils.getIdByName("xf_fragment"), new ContactGMFragment());
          }
        }
      }

      @Override
      public void onFailed(Exception e) {
        // A network failure only closes the dialog; no toast is shown.
        LoadWaitDialog.dismiss();
      }
    });
  }

  /**
   * A null list does nothing. Otherwise the keyboard is hidden, with HIDE_NOT_ALWAYS, for each
   * listed view's window.
   */
  public static void hideSoftKeyboard(Context context, List<View> viewList) {
    if (viewList != null) {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      for (View v : viewList) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  /**
   * 通过java代码模拟传递一个keyCode为4的按下事件和抬起事件。
   */
  public void pushBack() {
    try {
      // 模拟一个返回按钮的点击
      String keyCommand = "input keyevent 4";
      Runtime.getRuntime().exec(keyCommand);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Pops the top entry of the support fragment back stack, so setFragmentActivity must have been
   * called first.
   */
  public void pushBackFragment() {
    mFragmentActivity.getSupportFragmentManager().popBackStack();
  }

  /**
   * Picks which side of getRoundCornerImage's output stays rounded; the opposite side's corners
   * are cropped off.
   */
  public enum HalfType {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    ALL,
  }

}
