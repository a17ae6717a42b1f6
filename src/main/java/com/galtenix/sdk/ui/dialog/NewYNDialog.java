/*
 * A two-button confirmation dialog whose title, message and button labels are set through chained
 * setters; button clicks go to an OnClickBottomListener. Dialog.show runs onCreate on first
 * display, which inflates the layout, binds the views, fills the text and wires the buttons. The
 * overridden show then fills the text again, so setters called between shows take effect at the
 * next show. Clicks only notify the listener, so closing the dialog is left to the caller.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;

public class NewYNDialog extends Dialog {
    /**
     * Text stored by the setters. When Utils.isSpace is true, the title and message keep the
     * view's current text and the buttons get default labels.
     */
    private String mTitle, mMessage, mPositive, mNegtive;
    private TextView mTitleBT, mMessageTV;
    private Button mPositiveBT, mNegtiveBT;
    /**
     * Public and read at click time, so it can be replaced after the dialog is shown; when it is
     * null, clicks do nothing.
     */
    public OnClickBottomListener onClickBottomListener;

    public NewYNDialog(@NonNull Context context) {
        super(context, ResourceUtils.getStyleIdByName("XFDialogFullscreen"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_y_or_n_dialog_view"));
        // 不能取消
        setCanceledOnTouchOutside(false);

        // Views must be bound before refreshView and initEvent use them, so these three calls stay
        // in this order.
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        mTitleBT = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_tip_tv"));
        mMessageTV = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_content_tv"));
        // The positive action is bound to the left button id and the negative action to the right
        // one.
        mPositiveBT = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_left_select_bt"));
        mNegtiveBT = findViewById(ResourceUtils.getIdByName("xfgame_y_or_n_right_select_bt"));
    }

    private void refreshView() {
        // A blank title or message leaves whatever the view already shows, including text from an
        // earlier show.
        if (!Utils.isSpace(mTitle)) {
            mTitleBT.setText(mTitle);
        }

        if (!Utils.isSpace(mMessage)) {
            mMessageTV.setText(mMessage);
        }

        // Both button labels always receive text: a blank value falls back to a fixed confirm or
        // cancel label.
        if (!Utils.isSpace(mPositive)) {
            mPositiveBT.setText(mPositive);
        } else {
            mPositiveBT.setText("确定");
        }

        if (!Utils.isSpace(mNegtive)) {
            mNegtiveBT.setText(mNegtive);
        } else {
            mNegtiveBT.setText("取消");
        }
    }

    private void initEvent() {
        mPositiveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        mNegtiveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    @Override
    public void show() {
        // refreshView needs the views bound in onCreate, which super.show() triggers on first
        // display, so the call must come after it.
        super.show();
        refreshView();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPositive() {
        return mPositive;
    }

    public String getNegtive() {
        return mNegtive;
    }

    /**
     * The setters only store text; nothing reaches the views until the next show.
     */
    public NewYNDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public NewYNDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public NewYNDialog setPositive(String positive) {
        mPositive = positive;
        return this;
    }

    public NewYNDialog setNegtive(String negtive) {
        mNegtive = negtive;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * Positive bt
         */
        void onPositiveClick();

        /**
         * Negtive bt
         */
        void onNegtiveClick();
    }

    public NewYNDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
