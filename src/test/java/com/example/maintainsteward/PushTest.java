/*
 * Sends payloads through the PushManager stub and checks what the app does, which depends on the
 * screen that onTop reports at the top of the running task. Order news for an order whose screen
 * is not on top opens that order in a new task; with the order's screen on top, a cancelled order
 * moves to WaitOrderManagerActivity and other news opens nothing. An anotherplace push logs the
 * user out and opens the login screen, but only when it carries an OrderID.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.activity.WaitOrderManagerActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Pushes from the push service: the client id, order news that open or refresh the order, a login elsewhere. */
public class PushTest extends Host {
    private static final String PHONE = "13900004101";

    /** The device's running task, with the screen on top. */
    private void onTop(Activity screen) {
        // A single task whose top is the given screen; each test calls this before a push, since
        // the push's outcome depends on it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void push(String payload) {
        PushManager.getInstance().push(app, payload);
        // The condition holds at once, so this call is only there for whatever waitFor runs before
        // it checks, leaving the push's effects in place on return.
        waitFor(() -> true);
    }

    private OrserverProceedActivity opened(int id) {
        OrserverProceedActivity order = next(OrserverProceedActivity.class);
        assertEquals(id, order.getIntent().getIntExtra("orderid", 0));
        // The order screen must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((order.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return order;
    }

    @Test
    public void orderNewsOpensTheOrderAndALoginElsewhereLogsOut() throws Exception {
        MainActivity main = login(PHONE);
        // Logging in stores the push client id as channel_id in the preferences.
        assertEquals(MyApplication.channel_id, MyApplication.preferences.getString("channel_id", null));
        int id = order(2, false);
        onTop(main);
        push("{\"MsgType\":\"Notifijiedan\",\"OrderID\":" + id + "}");
        OrserverProceedActivity order = opened(id);

        onTop(order);
        // The server moves the order to status 8 before the cancel news arrives, so the screen on
        // top sees a cancelled order.
        server.orders.advance(id, 8);
        push("{\"MsgType\":\"Notifivipdeleteorder\",\"OrderID\":" + id + "}");
        assertEquals(app.getString(R.string.cancel_order), ShadowToast.getTextOfLatestToast());
        WaitOrderManagerActivity cancelled = next(WaitOrderManagerActivity.class);
        assertEquals(id, cancelled.getIntent().getIntExtra("orderid", 0));
        assertTrue(order.isFinishing());

        onTop(cancelled);
        push("{\"MsgType\":\"anotherplace\",\"OrderID\":0}");
        assertEquals("您的账号已在异地登录", ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queued, so next can still take the login screen from it.
        Intent login = shadowOf(app).peekNextStartedActivity();
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        next(LoginActiviy.class);
        assertTrue(main.isFinishing() && cancelled.isFinishing());
        // user_id is gone from the preferences, so the default -1 comes back.
        assertEquals(-1, MyApplication.preferences.getInt("user_id", -1));
    }

    @Test
    public void orderNewsOpensTheOrderOnlyWhenItIsNotOnTopAndNeedsAnOrderId() throws Exception {
        MainActivity main = login(PHONE);
        int id = order(2, false);
        onTop(main);
        push("{\"MsgType\":\"Notifivipdeleteorder\",\"OrderID\":" + id + "}");
        OrserverProceedActivity order = opened(id);

        onTop(order);
        // The order's own screen is on top, so this news starts nothing.
        push("{\"MsgType\":\"Notifijiedan\",\"OrderID\":" + id + "}");
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Without an OrderID the login-elsewhere push is ignored: nothing starts and the user
        // stays logged in.
        push("{\"MsgType\":\"anotherplace\"}");
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(MyApplication.preferences.getInt("user_id", -1) > 0);
    }
}
