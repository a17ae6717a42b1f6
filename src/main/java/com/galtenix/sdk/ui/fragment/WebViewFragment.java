/*
 * A fragment that builds its layout in code: a vertical white LinearLayout with an SDKBackTitleBar
 * on top and a WebView below. The opener sets the static sUrl before the view is created, and the
 * WebView loads it with JavaScript left at the WebView default. The WebView is destroyed together
 * with the fragment's view.
 */
package com.galtenix.sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;

/**
 * 网页（用户协议、隐私政策）
 * <p>
 * Shows sUrl, which the opener sets first. Back goes to the previous screen, or closes
 * SDKActivity when this is its only screen.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Static and shared by all instances; it is read only in onCreateView, so a change made after
     * that does not reload the page.
     */
    public static String sUrl;

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        SDKBackTitleBar titleBar = new SDKBackTitleBar(getActivity());
        titleBar.setFragmentActivity(getActivity());
        titleBar.setLeftView(0);
        titleBar.reSetLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button goes through the activity's onBackPressed, the same
                // path as the system back key.
                getActivity().onBackPressed();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWebView = new WebView(getActivity());
        // This keeps link navigation inside the WebView instead of opening an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 makes the WebView fill all space left below the title bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mWebView.loadUrl(sUrl);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super.onDestroyView, while the view is still in place.
        mWebView.destroy();
        super.onDestroyView();
    }
}
