/*
 * Forwards payment to the default SDK singleton, reports every method name as supported and
 * returns no order extension.
 */
package com.valtevik.sdk.defaultSdk;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.qnInterface.ISTSSAggPay;

public class STSSAggDefaultPay implements ISTSSAggPay {

  @Override
  public boolean isSupportMethod(String methodName) {
    return true;
  }

  @Override
  public void pay(STSSPayParams data) {
    STSSAggDefaultSDK.getInstance().pay(data);
  }

  @Override
  public String getOrderExtension() {
    return null;
  }
}
