// Stand-in for the QuickSDK host framework (not served by any registry): the factory a channel
// adapter implements, with the members this project's adapter overrides.
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IPayAdapter adtPay();

    IExtendAdapter adtExtend();
}
