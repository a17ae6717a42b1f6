/*
 * Works the account login screen with two saved accounts, reached through Game's onLoginScreen and
 * driven by view id names. The saved-account popup is read through the static
 * LoginFragment.sLoginFragment and its mPopWindow, whose content view is a ListView; picking a row
 * fills both fields. The steps run in order because each one reads the field values the step
 * before left behind.
 */
package com.galtenix.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testkit.Game;

/**
 * Job 4: cancelling the auto login opens the account login screen: its saved-account list, the
 * password eye, the clear button, a wrong password's message from the server, then a login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void accountLoginScreen() {
        Game game = new Game().withSavedAccount("firstuser", "pass1111").withSavedAccount("seconduser", "pass2222").start()
                .onLoginScreen();
        EditText account = game.device.view("xf_login_account_et");
        EditText password = game.device.view("xf_login_pwd_et");
        String prefilled = account.getText().toString();
        // Either saved account may be prefilled, so both are accepted and the other name is
        // derived from the prefilled one.
        assertTrue(prefilled.equals("firstuser") || prefilled.equals("seconduser"));

        game.device.click("xf_login_show_account");
        ListView accounts = (ListView) LoginFragment.sLoginFragment.mPopWindow.getContentView();
        assertEquals(2, accounts.getAdapter().getCount());
        String otherName = prefilled.equals("firstuser") ? "seconduser" : "firstuser";
        // Row order is not fixed either. Row 0 is read, and row 1 is used when row 0 holds the
        // prefilled name. For example, with firstuser prefilled, otherName is seconduser; if row 0
        // shows firstuser, other becomes 1.
        int other = 0;
        View row = accounts.getAdapter().getView(other, null, accounts);
        if (!otherName.equals(((TextView) row.findViewById(game.id("xf_item_account_tv"))).getText().toString())) {
            other = 1;
            row = accounts.getAdapter().getView(other, null, accounts);
        }
        accounts.performItemClick(row, other, 0);
        assertEquals(otherName, account.getText().toString());
        // The picked account brings its own saved password: pass2222 for seconduser, pass1111 for
        // firstuser.
        assertEquals(prefilled.equals("firstuser") ? "pass2222" : "pass1111", password.getText().toString());

        // Each click on the eye flips the input type, so the second click returns to the hidden
        // password type.
        game.device.click("xf_login_pwd_visibility_iv");
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        game.device.click("xf_login_pwd_visibility_iv");
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        game.device.click("xf_login_cls");
        assertEquals("", account.getText().toString() + password.getText());
        // After clearing, the clear button hides itself as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, game.device.view("xf_login_cls").getVisibility());

        account.setText("firstuser");
        password.setText("wrong-pass");
        game.device.click("xf_login_login_bt");
        // Login is asynchronous, so the test waits until the latest toast is the server's
        // wrong-password message.
        game.device.until("the server's answer", () -> "登录失败：密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The account field still holds firstuser from the failed attempt, so only the password is
        // set again.
        password.setText("pass1111");
        game.device.click("xf_login_login_bt");
        game.waitLoggedIn();
    }
}
