/*
 * Shows a full-screen confirmation dialog with a title, an info text and OK and cancel buttons,
 * and reports the button pressed through FGHWDialogBackListener. The constructor inflates a layout
 * looked up by name through ResourcesUtils and wires both buttons to this dialog's onClick. The
 * text setters change a view only when given a non-null value. A click always dismisses the
 * dialog, then passes true for OK or false for cancel to the listener, if one was set with
 * setListener.
 */
package com.valtevik.sdk.permission.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valtevik.sdk.utils.ResourcesUtils;

public class STSSAggDialog extends Dialog implements View.OnClickListener {
	TextView textTitle;
	TextView textInfo;
	TextView tvOk;
	TextView tvCancel;
	Context mContext;
	/**
	 * Optional; while null, a button click only dismisses the dialog.
	 */
	FGHWDialogBackListener mHwWindowBackListener;
	public void setListener(FGHWDialogBackListener hwWindowBackListener) {
		mHwWindowBackListener=hwWindowBackListener;
	}
	
	public STSSAggDialog(Context context) {
		this(context, ResourcesUtils.styleId("stss_hw_full_screen_dialog"));
	}

	/**
	 * The layout must contain all four view ids, because the OK and cancel views get click
	 * listeners right away.
	 */
	public STSSAggDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(ResourcesUtils.layoutId("stss_agg_permission"));
		mContext = context;
		textTitle = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_title"));
		textInfo = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_info"));
		tvOk = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_ok"));
		tvCancel = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_cancel"));
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// Consume all key events so the dialog cannot be dismissed with the back key
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
	}

	/**
	 * Each argument is handled on its own, so passing null for one keeps that view's current text
	 * while the others change.
	 */
	public void setTextTitles(String titleText,String InfoText,String OKTitle,String cancelTitle) {
		setTextTitle(titleText);
		setTextInfo(InfoText);
		setOKButtonTitle(OKTitle);
		setCancelButtonTitle(cancelTitle);
	}
	public void setTextInfo(String info) {
		// Null leaves the previous text in place; an empty string clears it.
		if(info!=null)
		textInfo.setText(info);
	}
	public void setTextTitle(String title) {
		if(title!=null)
		textTitle.setText(title);
	}
	
	public void setOKButtonTitle(String title) {
		if(title!=null)
		tvOk.setText(title);
	}
	public void setCancelButtonTitle(String title) {
		if(title!=null)
		tvCancel.setText(title);
	}

	/**
	 * INVISIBLE keeps the cancel button's space in the layout, so hiding it does not move the OK
	 * button.
	 */
	public void setCancenInVisiable(boolean isVisiable) {	
		if(isVisiable)
			tvCancel.setVisibility(View.VISIBLE);
		else
			tvCancel.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onClick(View v) {
		// The dialog closes before the listener runs, so isClickSure is always called with the
		// dialog already dismissed.
		dismiss();
		if(v.getId()==tvOk.getId()) {
			if(mHwWindowBackListener!=null)mHwWindowBackListener.isClickSure(true);
		}else if(v.getId()==tvCancel.getId()) {
			if(mHwWindowBackListener!=null)mHwWindowBackListener.isClickSure(false);
		}

		
	}
	
	public interface FGHWDialogBackListener {
		public void isClickSure(boolean isSure);
	}

}
