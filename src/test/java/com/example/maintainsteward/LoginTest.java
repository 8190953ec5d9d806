/*
 * Tests of the login screen run against the StubServer, reading back what it stored in its db
 * ("sms" for texted codes, "users" for accounts) and what the app kept in
 * MyApplication.preferences. enter drives one login: it waits for the push channel id, asks for a
 * code, reads that code from the server, submits it and waits for the main screen. call reaches
 * the web service over a plain URL connection, outside the app's client, so it can act as a second
 * device. Each toast check waits for the text and then resets it, so a later check cannot match an
 * earlier toast.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.example.maintainsteward.activity.WebShowActivity;
import com.hyphenate.chat.EMClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/** Logging in by phone and texted code, keeping the session on one device, logging out. */
public class LoginTest extends Host {
    private static final String PHONE = "13900004001", OTHER = "13900004002";

    /** The code last texted to the phone. */
    private String texted(String phone) throws Exception {
        // getJSONArray throws when no code was ever texted. The list is walked from its end so
        // that the newest code for the phone wins.
        JSONArray sms = server.db.getJSONArray("sms");
        for (int i = sms.length() - 1; i >= 0; i--) {
            if (sms.getJSONObject(i).getString("phone").equals(phone)) {
                return sms.getJSONObject(i).getString("code");
            }
        }
        return null;
    }

    /** A request to the web service sent from elsewhere than this app. */
    private JSONObject call(String method) throws Exception {
        // openStream skips the app's loopj client, so this request is not counted by the host's
        // settle and is answered before the method returns.
        return new JSONObject(new String(new URL(server.baseUrl() + "Webservice/" + method).openStream().readAllBytes(), "UTF-8"));
    }

    private JSONObject user(String phone) throws Exception {
        // optJSONArray gives null until the first account exists, and the loop guard then returns
        // null instead of throwing.
        JSONArray users = server.db.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.getJSONObject(i).getString("phone_number").equals(phone)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private int userId() {
        // -1 stands for no logged-in user; tests expect it after a refused login or a logout.
        return MyApplication.preferences.getInt("user_id", -1);
    }

    private MainActivity enter(LoginActiviy login, String phone) throws Exception {
        // The login only goes through once the push service has stored a channel id (the last step
        // of the second test shows the failure without it).
        waitFor(() -> MyApplication.preferences.getString("channel_id", null) != null);
        type(login, R.id.et_admin_phone, phone);
        tap(login, R.id.btn_get_word);
        toast("验证码已发送至" + phone);
        // The code is read only after the "sent" toast, by which point the server has recorded it.
        type(login, R.id.et_securitycode, texted(phone));
        tap(login, R.id.btn_login_home);
        toast("登录成功!");
        return next(MainActivity.class);
    }

    @Test
    public void logInFromTheMineTabWithTheTextedCode() throws Exception {
        MainActivity main = show(MainActivity.class, null);
        tap(main, R.id.rb4);
        LoginActiviy login = next(LoginActiviy.class);
        tap(login, R.id.regester_xieyi);
        WebShowActivity agreement = next(WebShowActivity.class);
        assertEquals("用户注册协议", text(agreement, R.id.center_text));
        assertEquals(server.baseUrl() + "WebAPP/Appweb.aspx?MenuID=23&type=1",
                shadowOf((WebView) agreement.findViewById(R.id.messagewenb_web)).getLastLoadedUrl());
        tap(agreement, R.id.left_img);
        assertTrue(agreement.isFinishing());

        MainActivity in = enter(login, PHONE);
        Button getCode = (Button) login.findViewById(R.id.btn_get_word);
        assertFalse(getCode.isEnabled());
        // After a login the get-code button is still counting down and stays disabled.
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));
        assertTrue(login.isFinishing());
        JSONObject user = user(PHONE);
        assertEquals(user.getInt("id"), userId());
        // The server stores the device's channel id as the account's chinaid, which the
        // single-device check later compares.
        assertEquals(MyApplication.preferences.getString("channel_id", null), user.getString("chinaid"));
        tap(in, R.id.rb4);
        waitFor(() -> PHONE.equals(text(in, R.id.tv_myself_phone)));

        // The Host login helper takes its code from GlobalConsts.MOBILE_RESULT rather than from
        // the server's sms list, and it replaces the stored user id.
        login(OTHER);
        assertEquals(user(OTHER).getInt("id"), userId());
        assertNotEquals(user.getInt("id"), userId());
    }

    @Test
    public void loginNeedsAPhoneItsTextedCodeAndAPushClientId() throws Exception {
        LoginActiviy login = show(LoginActiviy.class, null);
        waitFor(() -> MyApplication.preferences.getString("channel_id", null) != null);
        tap(login, R.id.btn_login_home);
        toast("手机号不能为空!");
        // Ten digits fail the app's format check, so no request is sent and the server never
        // creates its "sms" list.
        type(login, R.id.et_admin_phone, "1390000400");
        tap(login, R.id.btn_get_word);
        toast("请输入正确的手机号");
        assertNull(server.db.optJSONArray("sms"));

        type(login, R.id.et_admin_phone, PHONE);
        tap(login, R.id.btn_get_word);
        toast("验证码已发送至" + PHONE);
        String code = texted(PHONE);
        // This picks a six-digit code that surely differs from the one texted.
        type(login, R.id.et_securitycode, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btn_login_home);
        toast("验证码错误!");
        // the server too wants the texted code with the login
        assertEquals(0, call("Merberwebservice.asmx/viplogin?chinaid=another&phone=" + PHONE).getInt("state"));
        assertNull(user(PHONE));

        // the server refuses a number that no code was texted to
        type(login, R.id.et_admin_phone, OTHER);
        // A valid code texted to PHONE is paired with OTHER, which never received one.
        type(login, R.id.et_securitycode, code);
        tap(login, R.id.btn_login_home);
        toast("请先获取验证码");
        assertNull(user(OTHER));

        // the push service has not handed over a client id
        MyApplication.preferences.edit().remove("channel_id").commit();
        type(login, R.id.et_admin_phone, PHONE);
        tap(login, R.id.btn_login_home);
        toast("网络繁忙,请稍后重试！");
        // settle lets any late answer arrive before checking that no login happened.
        settle();
        assertEquals(-1, userId());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aMainScreenAskedToSendTheUserToLoginDoesSo() {
        // The flag value "5" alone makes the main screen open the login screen and finish itself.
        Intent intent = new Intent(app, MainActivity.class).putExtra("flag", "5");
        MainActivity main = show(MainActivity.class, intent);
        next(LoginActiviy.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sessionHoldsOnThisDeviceUntilTheAccountLogsInOnAnother() throws Exception {
        MainActivity main = login(PHONE);
        settle();
        String im = "user" + user(PHONE).getInt("id");
        assertEquals(im, MyApplication.preferences.getString("im", null));
        assertEquals(im, EMClient.getInstance().getCurrentUser());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // A code is texted to the same phone, and a login with chinaid=another then moves the
        // account to another device; a freshly started main screen notices the change.
        call("Publicwebservice.asmx/GetTestIng?Phone=" + PHONE);
        call("Merberwebservice.asmx/viplogin?chinaid=another&phone=" + PHONE + "&code=" + texted(PHONE));
        MainActivity restarted = show(MainActivity.class, null);
        toast("该账号在不同设备登录过，请重新登录");
        next(LoginActiviy.class);
        // Both the old and the new main screen finish, and the stored user id and the chat login
        // are cleared.
        assertTrue(main.isFinishing() && restarted.isFinishing());
        assertEquals(-1, userId());
        settle();
        assertNull(MyApplication.preferences.getString("im", null));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void logOutAfterConfirmingThenLogInAgain() throws Exception {
        MainActivity main = login(PHONE);
        int id = userId();
        tap(main, R.id.rb4);
        waitFor(() -> PHONE.equals(text(main, R.id.tv_myself_phone)));
        settle();

        tap(main, R.id.my_self_reback);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认退出?\n", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        // Cancelling only closes the dialog: the user id is kept and no screen starts.
        confirm.findViewById(R.id.btn_neg).performClick();
        assertFalse(confirm.isShowing());
        settle();
        assertEquals(id, userId());
        assertNull(shadowOf(app).peekNextStartedActivity());

        tap(main, R.id.my_self_reback);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        toast("退出成功");
        LoginActiviy login = next(LoginActiviy.class);
        assertTrue(main.isFinishing());
        // gone ends the finished main screen. The connectivity broadcast then must not close the
        // login screen that is left.
        gone();
        network(true);
        assertFalse(login.isFinishing());
        assertEquals(-1, userId());
        assertNull(EMClient.getInstance().getCurrentUser());
        // Logging out also clears the account's chinaid on the server.
        assertFalse(user(PHONE).has("chinaid"));

        // The same login screen can log in a different account.
        enter(login, OTHER);
        assertEquals(user(OTHER).getInt("id"), userId());
    }
}
