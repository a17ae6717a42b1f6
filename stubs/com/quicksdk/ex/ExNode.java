// Stand-in for the QuickSDK host framework: where an adapter error happened.
package com.quicksdk.ex;

public class ExNode {
    public static final int INIT = 1;
    public static final int LOGIN = 2;
    public static final int LOGOUT = 3;
    public static final int PAY = 4;
    public static final int EXIT = 5;
}
