/*
 * Adapts the aggregate user interface to the default SDK singleton: login, logout, exit and
 * extra-data submission go to STSSAggDefaultSDK. Account center, real-name, anti-addiction and
 * gift-code calls only show a long toast, and loginCustom and switchLogin do nothing.
 */
package com.valtevik.sdk.defaultSdk;

import android.app.Activity;
import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.adapter.STSSAggUserAdapter;
import com.valtevik.sdk.bean.STSSUserExtraData;

public class STSSAggDefaultAggUser extends STSSAggUserAdapter {

  public STSSAggDefaultAggUser(Activity context) {
    super(context);
    // Only these four names are registered as supported. The constructor also passes the activity
    // to initSDK, which the default SDK needs before it can show any dialog or page.
    String[] methodsAry = {"login", "logout", "exit", "submitExtraData"};
    setSupportedMethods(methodsAry);
    STSSAggDefaultSDK.getInstance().initSDK(context);
  }

  @Override
  public void loginCustom(String customData) {

  }

  @Override
  public void login() {
    STSSAggDefaultSDK.getInstance().login();
  }

  @Override
  public void logout() {
    STSSAggDefaultSDK.getInstance().logout();
  }

  @Override
  public boolean submitExtraData(STSSUserExtraData extraData) {
    return STSSAggDefaultSDK.getInstance().submitExtraData(extraData);
  }

  @Override
  public void exit() {
    STSSAggDefaultSDK.getInstance().exit();
  }

  @Override
  public boolean showAccountCenter() {
    tip("调用[个人中心]接口成功，还需要经过打包工具来打出最终的渠道包");
    return true;
  }

  @Override
  public void realNameRegister() {
    tip("游戏中暂时不需要调用该接口");
  }

  @Override
  public void queryAntiAddiction() {
    tip("游戏中暂时不需要调用该接口");
  }

  @Override
  public void postGiftCode(String giftCode) {
    tip("调用[上传礼包兑换码]接口成功，还需要经过打包工具来打出最终的渠道包");
  }

  @Override
  public void switchLogin() {

  }

  private void tip(String msg) {
    Toast.makeText(STSSAggSdk.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
  }
}
