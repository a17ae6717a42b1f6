/*
 * Shows a payment screen for the current order, lets the user pick among the payment channels the
 * SDK reports as open, and starts the chosen payment. onCreateView hides every channel row;
 * showPayWay then reveals the open ones, preselects the WeChat row when one of its types is open,
 * and submits at once when exactly one type is open. Each select method maps a row to a concrete
 * type in mPayType and highlights that row. commitPay sends web types to PayWebActivity through
 * its static sUrl, and sends the other types through a signing request. httpCallback matches each
 * reply by mRequestType, retries failures, and hands a good reply to the Alipay, Heepay or Yeepay
 * parser.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.api.HeepayPlugin;
import com.galtenix.sdk.alipay.PayResult;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.PayWebActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the current order from SDKUtils.sUserPayData and the user name from SDKUtils.sSDKUserData,
 * so both must be set before the view is created.
 */
public class PayFragment extends BaseFragment {

    private TextView mAccountTV;
    private TextView mAmountTV;
    private TextView mGoodsInfoTV;
    private TextView mHintTV;

    private LinearLayout mBackLL;
    private LinearLayout mAlipayLL;
    private LinearLayout mWeChatLL;
    private LinearLayout mUnionLL;
    private LinearLayout mAiBeiLL;

    private Button mCommitBT;

    /**
     * Selected concrete payment type; 0 means nothing is chosen, which commitPay rejects with a
     * toast. It is set only by the select methods or by the single-type shortcut in showPayWay.
     */
    private int mPayType = 0;

    /**
     * Tag of the latest signing request. It is bumped before each send, so a late reply to an
     * older request no longer matches in httpCallback; the first send uses 100001.
     */
    protected int mRequestType = 100000;
    /**
     * Signing attempts since the last commit; commitPay resets it and httpCallback caps it at 10.
     */
    private int mRequestTimes = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any failure while inflating or binding is printed and then turned into the
        // NullPointerException below, so this method never returns null.
        try {
            final View fragmentView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_pay"),
                    container, false);

            /* 注册点击事件监听器 */
            regClickListener(fragmentView, ResourceUtils.getIdByName("xf_pay_back_ll"));
            regClickListener(fragmentView, ResourceUtils.getIdByName("xf_pay_alipay_ll"));
            regClickListener(fragmentView, ResourceUtils.getIdByName("xf_pay_wechat_ll"));
            regClickListener(fragmentView, ResourceUtils.getIdByName("xf_pay_union_ll"));
            regClickListener(fragmentView, ResourceUtils.getIdByName("xf_pay_layout_aibei"));
            regClickListener(fragmentView, ResourceUtils.getIdByName("xf_pay_commit_bt"));

            mBackLL = (LinearLayout) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_back_ll"));
            mAlipayLL = (LinearLayout) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_alipay_ll"));
            mWeChatLL = (LinearLayout) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_wechat_ll"));
            mUnionLL = (LinearLayout) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_union_ll"));
            mAiBeiLL = (LinearLayout) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_layout_aibei"));

            mAccountTV = (TextView) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_account_tv"));
            mAmountTV = (TextView) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_amount_tv"));
            mGoodsInfoTV = (TextView) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_goods_info_tv"));
            mHintTV = (TextView) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_hint_tv"));

            mCommitBT = (Button) fragmentView.findViewById(ResourceUtils.getIdByName("xf_pay_commit_bt"));

            // All rows start hidden so that only the channels showPayWay finds open become
            // visible. This must come after every field is bound, because the clicks that
            // showPayWay fires run the select methods, which touch all four rows and the hint.
            mAlipayLL.setVisibility(View.GONE);
            mWeChatLL.setVisibility(View.GONE);
            mUnionLL.setVisibility(View.GONE);
            mAiBeiLL.setVisibility(View.GONE);
            showPayWay();
            // Runs after showPayWay, so when a single open type triggers an automatic submit, the
            // order fields are filled after the payment has already started.
            setOrderDesc();

            return fragmentView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        throw new NullPointerException("can not find fragment");
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at runtime, so they are compared in an if-chain rather than in
        // a switch on constants.
        final int id = v.getId();

        if (id == ResourceUtils.getIdByName("xf_pay_back_ll")) {
            getActivity().finish();
        } else if (id == ResourceUtils.getIdByName("xf_pay_commit_bt")) {
            commitPay();
        } else if (id == ResourceUtils.getIdByName("xf_pay_alipay_ll")) {
            selectAlipay();
        } else if (id == ResourceUtils.getIdByName("xf_pay_wechat_ll")) {
            selectWeChat();
        } else if (id == ResourceUtils.getIdByName("xf_pay_union_ll")) {
            selectUnion();
        } else if (id == ResourceUtils.getIdByName("xf_pay_layout_aibei")) {
            selectAibei();
        }
    }

    /**
     * Each row is shown if any of its mapped types is open; the union row covers three types and
     * the WeChat row covers four.
     */
    private void showPayWay() {
        /* 展示开启的充值方式 */
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_ALI)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_ALI)) {
            mAlipayLL.setVisibility(View.VISIBLE);
        }

        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEIXIN)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_HEEPAY)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_WEIXIN)) {
            mWeChatLL.setVisibility(View.VISIBLE);
            // Fires onClick, which preselects the WeChat row and sets mPayType through
            // selectWeChat.
            mWeChatLL.performClick();
        }

        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_UNION)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_1)
                || SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_2)) {
            mUnionLL.setVisibility(View.VISIBLE);
        }

        if (SDKUtils.isOpenPayType(SDKConstants.PAY_IAPP_PAY)) {
            mAiBeiLL.setVisibility(View.VISIBLE);
        }

        // With exactly one open type the choice is skipped: mPayType keeps any value the WeChat
        // preselection set, otherwise it takes SDKUtils.getPayType(), and the commit button is
        // clicked at once. With no open type a toast is shown and the back row's click finishes
        // the activity.
        if (1 == SDKUtils.getPayTypeSize()) {
            mPayType = mPayType == 0 ? SDKUtils.getPayType() : mPayType;
            mCommitBT.performClick();
        } else if (0 == SDKUtils.getPayTypeSize()) {
            ToastUtils.showShort("支付未开通,详情请联系客服！");
            mBackLL.performClick();
        }
    }

    private void setOrderDesc() {
        // The amount text is the raw money value followed by 元.
        final String amount = SDKUtils.sUserPayData.getMoney() + "元";

        mAccountTV.setText(SDKUtils.sSDKUserData.getCurUserName());
        mAmountTV.setText(amount);
        mGoodsInfoTV.setText(SDKUtils.sUserPayData.getGoodsName());
    }

    /**
     * Runs for the commit button, both on a user tap and on the automatic click from showPayWay.
     */
    private void commitPay() {
        if (0 == mPayType) {
            ToastUtils.showShort("请选择支付方式！");
        } else {
            // The purchase is recorded through collection.setPurchase before either route is
            // taken, so it is recorded even if signing fails later.
            collection.setPurchase(SDKUtils.sUserPayData.getGoodsName(), null, true,
                    (int) (SDKUtils.sUserPayData.getMoney()), SDKUtils.sUserPayData.getOrderId());
            // Each commit gets a fresh budget of ten signing attempts.
            mRequestTimes = 0;

            // These five types are finished in a web page; every other type first needs a signed
            // payload from the server.
            if ((SDKConstants.PAY_TYPE_WEB_ALI == mPayType) ||
                    (SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN == mPayType) ||
                    (SDKConstants.PAY_TYPE_WEB_WEIXIN == mPayType) ||
                    (SDKConstants.PAY_IAPP_PAY == mPayType) ||
                    (SDKConstants.PAY_TYPE_YEEPAY_2 == mPayType)) {
                webPay();
            } else {
                // pay() sends the first signing request, and its reply arrives later in
                // httpCallback.
                pay();
            }
        }
    }

    /**
     * If both Alipay types are open, the app type wins. If neither is open, mPayType keeps its
     * previous value while the row is still highlighted.
     */
    private void selectAlipay() {
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_ALI)) {
            mPayType = SDKConstants.PAY_TYPE_ALI;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_ALI)) {
            mPayType = SDKConstants.PAY_TYPE_WEB_ALI;
        }

        // Highlights the chosen row with the selection drawable and resets the other three to the
        // plain color, so exactly one row looks selected.
        mAlipayLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));
        mWeChatLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mUnionLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mAiBeiLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));

        // The hint line under the rows changes with each selection.
        mHintTV.setText("* 支付宝支付，便捷有保障");
    }

    /**
     * Types are checked in the order below, and the first open one is chosen.
     */
    private void selectWeChat() {
        // If none of the four types is open, mPayType keeps its previous value while the row is
        // still highlighted.
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEIXIN)) {
            mPayType = SDKConstants.PAY_TYPE_WEIXIN;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN)) {
            mPayType = SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_HEEPAY)) {
            mPayType = SDKConstants.PAY_TYPE_HEEPAY;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_WEB_WEIXIN)) {
            mPayType = SDKConstants.PAY_TYPE_WEB_WEIXIN;
        }

        mAlipayLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mWeChatLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));
        mUnionLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mAiBeiLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));

        mHintTV.setText("* 微信支付，便捷有保障");
    }

    /**
     * Types are checked in the order below, and the first open one is chosen.
     */
    private void selectUnion() {
        // If none of the three types is open, mPayType keeps its previous value while the row is
        // still highlighted.
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_UNION)) {
            mPayType = SDKConstants.PAY_TYPE_UNION;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_1)) {
            mPayType = SDKConstants.PAY_TYPE_YEEPAY_1;
        } else if (SDKUtils.isOpenPayType(SDKConstants.PAY_TYPE_YEEPAY_2)) {
            mPayType = SDKConstants.PAY_TYPE_YEEPAY_2;
        }

        mAlipayLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mWeChatLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mUnionLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));
        mAiBeiLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));

        mHintTV.setText("* 银联支付，便捷有保障");
    }

    private void selectAibei() {
        // If this type is not open, mPayType is left unchanged while the row is still highlighted.
        if (SDKUtils.isOpenPayType(SDKConstants.PAY_IAPP_PAY)) {
            mPayType = SDKConstants.PAY_IAPP_PAY;
        }

        mAlipayLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mWeChatLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mUnionLL.setBackgroundColor(ContextCompat.getColor(getContext(),
                ResourceUtils.getColorIdByName("xfgame_FFFFFF")));
        mAiBeiLL.setBackground(ResourcesCompat.getDrawable(getResources(),
                ResourceUtils.getDrawableIdByName("xfgame_pay_way_select_background"), null));

        mHintTV.setText("* 爱贝支付，便捷有保障");
    }

    /**
     * App 支付请求签名
     */
    public void pay() {
        // Both counters move before the request is sent. The new mRequestType becomes the only tag
        // httpCallback accepts, and mRequestTimes counts this attempt toward the retry cap.
        mRequestType += 1;
        mRequestTimes += 1;

        String url = SDKGetUrlHelper.getPaySignUrl(mPayType);
        LogUtils.i("SignUrl:" + url);
        httpRequest(mRequestType, url);
    }

    /**
     * Unlike pay(), no signing round trip is made here. The sign URL itself is handed to
     * PayWebActivity, and the request counters are left untouched.
     */
    public void webPay() {
        String url = SDKGetUrlHelper.getPaySignUrl(mPayType);
        LogUtils.i("web pay sign url: " + url);
        // The URL goes into the static field before startActivity is called, and this activity
        // then finishes, so the payment continues only in PayWebActivity.
        PayWebActivity.sUrl = url;
        getActivity().startActivity(new Intent(getActivity(), PayWebActivity.class));
        getActivity().finish();
    }

    @Override
    public void httpCallback(final int requestType, int resultCode, String resultStr) {
        // Replies tagged with an older request type are dropped without any message.
        if (requestType == mRequestType) {
            String strLog = String.format("payType:%d, requestType:%d, resultCode:%d, resultStr:%s",
                    mPayType, requestType, resultCode, resultStr);
            LogUtils.i(strLog);

            if (0 != resultCode) {
                // Retries until ten attempts have been made. commitPay resets the count to 0 and
                // each pay() adds 1, so after the tenth failure the count is 10 and a toast shows
                // the last reply instead.
                if (mRequestTimes < 10) {
                    pay();
                } else {
                    Toast.makeText(getActivity(), "获取签名失败 " + resultStr,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only these types are parsed here; for any other type a successful reply gets no
                // further action.
                if (SDKConstants.PAY_TYPE_ALI == mPayType) {
                    onAliSignCallback(resultStr);
                } else if (SDKConstants.PAY_TYPE_HEEPAY == mPayType) {
                    onHeepaySignCallback(resultStr);
                } else if ((SDKConstants.PAY_TYPE_YEEPAY_1 == mPayType)
                        || (SDKConstants.PAY_TYPE_YEEPAY_2 == mPayType)) {
                    onYeepaySignCallback(resultStr);
                }
            }
        }
    }

    /**
     * Expects a JSON body with an int ret and, when ret is 0, a data object holding pay_info. A
     * missing ret, data or msg throws JSONException, which is only printed.
     */
    public void onAliSignCallback(String resultStr) {
        try {
            JSONObject jsonArg = new JSONObject(resultStr);
            int ret = jsonArg.getInt("ret");

            if (0 == ret) {
                if (jsonArg.has("data")
                        && null != jsonArg.getJSONObject("data")) {

                    JSONObject jsonData = jsonArg.getJSONObject("data");
                    // Only when pay_info is present does a payment thread start; otherwise the
                    // reply is just logged.
                    if (jsonData.has("pay_info")
                            && null != jsonData.getString("pay_info")) {

                        final String payInfo = jsonData.getString("pay_info");
                        LogUtils.i("AliSignInfo:" + payInfo);

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // PayTask.pay blocks until the user leaves the payment flow,
                                    // so it runs on the worker thread started below rather than on
                                    // the main thread.
                                    PayTask alipay = new PayTask(getActivity());
                                    final String result = alipay.pay(payInfo, true);

                                    // The result is passed through SDKUtils.runMainThread because
                                    // alipayCallback shows toasts and finishes the activity.
                                    SDKUtils.runMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            alipayCallback(result);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        LogUtils.i("ali sign callback data arg empty!");
                    }
                } else {
                    LogUtils.i("ali sign callback data empty!");
                }
            } else {
                // A nonzero ret shows the server's msg, and no retry is made for this kind of
                // failure, unlike a nonzero resultCode in httpCallback.
                ToastUtils.showShort("获取签名失败:" + jsonArg.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the status from PayResult to an outcome. 9000 closes the screen after a success toast,
     * 8000 leaves it open while the result is confirmed, and 6001 is a cancel that closes it. Any
     * other status shows the memo and keeps the screen open.
     */
    public void alipayCallback(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();

        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(getActivity().getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(getActivity(), "取消支付！", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "支付失败:" + payResult.getMemo(), Toast.LENGTH_SHORT).show();
            }

            // Logged for every status other than 9000, including pending and cancel.
            LogUtils.i("支付失败: " + resultStatus + ", " + payResult.getMemo());
        }
    }

    /**
     * Needs token_id, agent_id and order_id inside data. Each missing key is logged with its own
     * message, and no payment starts.
     */
    public void onHeepaySignCallback(String resultStr) {
        try {
            JSONObject jsonArg = new JSONObject(resultStr);
            int ret = jsonArg.getInt("ret");

            if (0 == ret) {
                if (jsonArg.has("data")
                        && null != jsonArg.getJSONObject("data")) {

                    JSONObject jsonData = jsonArg.getJSONObject("data");

                    if (jsonData.has("token_id")
                            && null != jsonData.getString("token_id")) {

                        if (jsonData.has("agent_id")
                                && null != jsonData.getString("agent_id")) {

                            if (jsonData.has("order_id")
                                    && null != jsonData.getString("order_id")) {

                                String tokenId = jsonData.getString("token_id");
                                String agentId = jsonData.getString("agent_id");
                                String billNo = jsonData.getString("order_id");

                                LogUtils.i("HeepaySignInfo tokenId:" + tokenId + " billNo:" + billNo);

                                // The plugin receives one comma-joined string with a fixed last
                                // field; for example, token t1, agent a1 and order b1 give
                                // t1,a1,b1,30.
                                HeepayPlugin.pay(getActivity(), tokenId + "," + agentId + "," + billNo + ",30");

                            } else {
                                LogUtils.i("heepay sign callback data order_id empty!");
                            }
                        } else {
                            LogUtils.i("heepay sign callback data agent_id empty!");
                        }
                    } else {
                        LogUtils.i("heepay sign callback data token_id empty!");
                    }

                } else {
                    LogUtils.i("heepay sign callback data empty!");
                }
            } else {
                Toast.makeText(getActivity(), "获取签名失败:" + jsonArg.getString("msg"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same envelope as the other parsers, but data carries a pay_url that is opened in
     * PayWebActivity instead of starting an in-app payment.
     */
    public void onYeepaySignCallback(String resultStr) {
        try {
            JSONObject jsonArg = new JSONObject(resultStr);
            int ret = jsonArg.getInt("ret");

            if (0 == ret) {
                if (jsonArg.has("data")
                        && null != jsonArg.getJSONObject("data")) {

                    JSONObject jsonData = jsonArg.getJSONObject("data");

                    if (jsonData.has("pay_url")
                            && null != jsonData.getString("pay_url")) {

                        LogUtils.i("yeepay pay_url:" + jsonData.getString("pay_url"));

                        // As in webPay, the static URL is set before the activity starts, and this
                        // activity finishes afterwards.
                        PayWebActivity.sUrl = jsonData.getString("pay_url");
                        getActivity().startActivity(new Intent(getActivity(), PayWebActivity.class));
                        getActivity().finish();

                    } else {
                        LogUtils.i("yeepay sign callback data pay_url empty!");
                    }
                } else {
                    LogUtils.i("yeepay sign callback data empty!");
                }
            } else {
                ToastUtils.showShort("获取签名失败:" + jsonArg.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
