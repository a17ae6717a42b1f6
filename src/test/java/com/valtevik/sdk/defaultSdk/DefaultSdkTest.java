/*
 * Runs the default SDK end to end after plugin.1 and plugin.2 are removed from PluginFactory's
 * configs map, which is reached by reflection. The flow is: an order request with no order yet,
 * the login page in STSSAggGameActivity and its URL handling, and a login through the page's login
 * bridge method. Then orderAndPay opens a second page; payWay, the pay bridge call and the
 * checkOrder page follow in that order, and closing returns to the game screen.
 */
package com.valtevik.sdk.defaultSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valtevik.sdk.PluginFactory;
import com.valtevik.sdk.STSSAggGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testkit.Game;
import testkit.Orders;

/**
 * Job 14: in a build whose config names no channel plugins, the aggregator's default SDK serves
 * login and pay with its HTML pages and their js2java bridge. Outside pages open in the browser,
 * not beside the bridge; an order request answers with the order, or -1 when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultSdkTest {

    @Test
    public void defaultPagesLogInAndPay() throws Exception {
        Field configs = PluginFactory.class.getDeclaredField("configs");
        configs.setAccessible(true);
        // The map is trimmed before start(), so the factory finds no channel plugin when the game
        // starts.
        Map<?, ?> config = (Map<?, ?>) configs.get(PluginFactory.getInstance());
        config.remove("plugin.1");
        config.remove("plugin.2");
        Game game = new Game().start();
        List<String> orders = new ArrayList<>();
        // Every answer is recorded as its code and order_code, so the two order requests can be
        // compared.
        RequestCallBack collect = new RequestCallBack() {
            @Override
            public void onResult(int code, JSONObject jsonObj) {
                // A null jsonObj is recorded as the text null, so a missing order reads as -1
                // null.
                orders.add(code + " " + (jsonObj == null ? null : jsonObj.optString("order_code")));
            }
        };
        STSSAggDefaultSDK.getInstance().requestOrder(collect);
        game.device.until("the missing order", () -> orders.contains("-1 null"));

        STSSAggGame.login();
        game.device.until("the login page", () -> game.device.top() instanceof STSSAggGameActivity);
        STSSAggGameActivity login = (STSSAggGameActivity) game.device.top();
        assertEquals("file:///android_asset/fdsdk/html/login.html", shadowOf(login.mWebView).getLastLoadedUrl());
        // An outside address is passed to the client directly. The WebView must keep the login
        // page, and the address must leave as an external intent.
        shadowOf(login.mWebView).getWebViewClient().shouldOverrideUrlLoading(login.mWebView, "https://elsewhere.example/");
        game.device.advance(100);
        assertEquals("file:///android_asset/fdsdk/html/login.html", shadowOf(login.mWebView).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/", game.device.external.get(0).getDataString());
        // login is the bridge method the page's script calls. Its JSON carries username and
        // password, and the username reaches /unite/login unchanged.
        login.login("{\"username\":\"deftest\",\"password\":\"pw123\"}");
        game.device.until("the login token", () -> game.token != null);
        assertEquals("deftest", game.device.servers.calls("/unite/login").get(0).params.get("username"));

        STSSAggGame.orderAndPay(Orders.gems());
        game.device.until("the pay page", () -> game.device.top() instanceof STSSAggGameActivity && game.device.top() != login);
        STSSAggGameActivity pay = (STSSAggGameActivity) game.device.top();
        WebView page = pay.mWebView;
        // onPageFinished pushes the order into the page as a javascript: URL calling payWay,
        // starting with the yuan price 6.0.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:payWay('{\"price\":\"￥6.0\""));

        pay.pay("{}");
        game.device.until("the order check page", () -> "file:///android_asset/fdsdk/html/checkOrder.html".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(2, game.device.servers.calls("/unite/submit_order").size());
        // A second request, now that an order is held, must answer with code 1 and an order code
        // beginning with AGG.
        STSSAggDefaultSDK.getInstance().requestOrder(collect);
        game.device.until("the order", () -> orders.size() == 2);
        assertTrue(orders.get(1).startsWith("1 AGG"));
        // Closing the pay page returns to CaldaRioPlayerActivity.
        pay.close();
        game.device.until("the game screen", () -> game.device.top() instanceof com.caldario.u3d.CaldaRioPlayerActivity);
    }
}
