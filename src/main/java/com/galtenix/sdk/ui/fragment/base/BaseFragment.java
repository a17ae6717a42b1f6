/*
 * Gives screen fragments shared helpers for swapping fragments in a container, routing clicks, and
 * running one HTTP request at a time with a wait dialog. Subclasses override onClick and
 * httpCallback, and this class delivers replies to httpCallback after the dialog is closed.
 */
package com.galtenix.sdk.ui.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds at most one pending request's callback. httpRequest sets it, and it is cleared when
     * the reply arrives or the fragment is destroyed.
     */
    private SDKUtils.HttpCallback mHttpCallback = null;

    @Override
    public void onDestroy() {
        if (mHttpCallback != null) {
            HttpHandler.disconnect(mHttpCallback);
            mHttpCallback = null;
        }
        super.onDestroy();
    }

    public FragmentTransaction beginTransaction() {
        return getActivity().getSupportFragmentManager().beginTransaction();
    }

    public void replaceFragment(int container, Fragment fragment) {
        // Swaps fragments without a back-stack entry, while openFragment adds one so Back returns
        // to the previous screen. Both use the tag "flag".
        beginTransaction().replace(container, fragment, "flag").commit();
    }

    public void openFragment(int container, Fragment fragment) {
        beginTransaction().replace(container, fragment, "flag").addToBackStack(null).commit();
    }

    public void regClickListener(View view, int id) {
        View v = view.findViewById(id);
        // Throws NullPointerException if the id is not in the view.
        v.setOnClickListener(this);
    }

    public void onClick(View v) {

    }

    public void httpRequest(final int requestType, String strUrl, String msg) {
        LoadWaitDialog.show(getActivity(), msg);
        httpRequest(requestType, strUrl);
    }

    public void httpRequest(final int requestType, String strUrl) {
        // Starting a request disconnects the previous one, so only the latest reply reaches the
        // subclass.
        if (mHttpCallback != null) {
            HttpHandler.disconnect(mHttpCallback);
        }
        mHttpCallback = new SDKUtils.HttpCallback() {

            @Override
            public void httpCallback(final int requestType, final int resultCode, final String resultStr) {
                // Cleared first so onDestroy will not disconnect a request that has already
                // finished. Exceptions from the subclass handler are printed and swallowed.
                mHttpCallback = null;
                try {
                    LoadWaitDialog.dismiss();
                    BaseFragment.this.httpCallback(requestType, resultCode, resultStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SDKUtils.httpGet(requestType, strUrl, mHttpCallback);
    }

    public void httpCallback(int requestType, int resultCode, String resultStr) {

    }

    public void toLoginView() {
        // Pops all but the bottom entry, so a count of 3 means two pops, then puts LoginFragment
        // in the container without adding a back-stack entry.
        int count = getFragmentManager().getBackStackEntryCount();
        for (int i = 1; i < count; i++) {
            getFragmentManager().popBackStack();
        }
        replaceFragment(ResourceUtils.getIdByName("xf_fragment"), new LoginFragment());
    }
}
