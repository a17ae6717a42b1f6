// Stand-in for the QuickSDK host framework: the game's switch-account listener, which takes a
// login result.
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
