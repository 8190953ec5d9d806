/*
 * Drives paying for an order through the app's screens against a StubServer, checking both what
 * the screens show and the rows in server.db. progress opens the order's progress screen and
 * returns only once the order number from the db appears, and payScreen goes on from there to the
 * pay screen and waits for its voucher check. row looks rows up in the db tables. The Alipay and
 * WeChat stubs are set through static fields, which the @After puts back to the cancelled answers
 * so that a test switching them to paid cannot affect the next test.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.example.maintainsteward.activity.MyVoucheActivity;
import com.example.maintainsteward.activity.OrderpaySuccessActivity;
import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.activity.UserPayActivity;
import com.example.maintainsteward.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import webservice.StubServer;

/** Paying for a service (Alipay, WeChat, a voucher) from the order's progress screen, and the screen after paying. */
public class PaymentTest extends Host {

    @After
    public void unpaid() {
        // The fields are static and so outlive a test; "6001" is the PayTask stub's default, any
        // answer but "9000" fails the payment, and -2 makes the WeChat result screen read 支付已取消.
        PayTask.resultStatus = "6001";
        WXAPIFactory.payErrCode = -2;
    }

    /**
     * Linear scan returning the first row whose int column equals id, or null if none matches;
     * callers dereference the result directly, so a missing row fails the test with a
     * NullPointerException.
     */
    static JSONObject row(StubServer server, String table, String key, int id) throws Exception {
        JSONArray rows = server.db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt(key) == id) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The order's progress screen as the Orders tab opens it, once its details have loaded. */
    OrserverProceedActivity progress(int id, int status) throws Exception {
        // The order id and status extras are the ones the Orders tab passes.
        Intent intent = new Intent(app, OrserverProceedActivity.class).putExtra("orderid", id).putExtra("orderstate", status);
        OrserverProceedActivity screen = show(OrserverProceedActivity.class, intent);
        String number = row(server, "orders", "id", id).getString("order_no");
        // The order number only appears once the details have come from the server, so this wait
        // orders the later taps after the load.
        waitFor(() -> number.equals(text(screen, R.id.server_want_select_worker_person_details_number)));
        return screen;
    }

    UserPayActivity payScreen(int id) throws Exception {
        // Status 3 is an order waiting for payment, whose button shows the total of the quote made
        // by order(3, true).
        OrserverProceedActivity screen = progress(id, 3);
        assertEquals("总计支付:92.0元", text(screen, R.id.btn_build_true_order));
        tap(screen, R.id.btn_build_true_order);
        UserPayActivity pay = next(UserPayActivity.class);
        // tv_isHave stays empty until the voucher check has answered.
        waitFor(() -> !text(pay, R.id.tv_isHave).isEmpty());
        return pay;
    }

    /** Lets the pay and follow buttons' double-tap guard (1 s of wall time) pass. */
    static void later() throws InterruptedException {
        // 1100 ms of real sleep, 100 ms over the 1 s guard, so a second tap on the same button is
        // not ignored.
        Thread.sleep(1100);
    }

    @Test
    public void paysByAlipayWithAVoucherNotAboveThePrice() throws Exception {
        login("13900008001");
        // A second order in the same state lets the end of the test check that paying one leaves
        // the other at status 3.
        int id = order(3, true), other = order(3, true);
        UserPayActivity pay = payScreen(id);
        assertEquals("￥30.0", text(pay, R.id.cailiao_fei));
        assertEquals("￥50.0", text(pay, R.id.feiyong_money));
        assertEquals("￥92.0", text(pay, R.id.heji_money));
        assertEquals("有可用代金券", text(pay, R.id.tv_isHave));

        tap(pay, R.id.daijinquan_pay);
        MyVoucheActivity vouchers = next(MyVoucheActivity.class);
        ListView list = ((PullToRefreshListView) vouchers.findViewById(R.id.lv_cash_coupon)).getRefreshableView();
        // PullToRefreshListView adds a header, so the vouchers are counted on the wrapped adapter;
        // the header also takes position 0, so the clicks below at 3 and 2 pick the third and
        // second voucher.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        // The third voucher is worth more than the order and is refused with a toast; the second
        // is worth 20, so the total goes from 92 to 72, now shown with two decimals.
        list.performItemClick(null, 3, 0);
        assertTrue(ShadowToast.showedToast("优惠券金额不能大于订单金额!"));
        list.performItemClick(null, 2, 0);
        waitFor(() -> "￥72.00".equals(text(pay, R.id.heji_money)));
        assertTrue(vouchers.isFinishing());
        assertEquals("￥20.0", text(pay, R.id.tv_youhuijin));

        // The PayTask stub still answers "6001", so the payment fails and the order stays at
        // status 3.
        tap(pay, R.id.btn_user_pay_order);
        waitFor(() -> ShadowToast.showedToast("支付失败"));
        assertEquals(3, row(server, "orders", "id", id).getInt("status"));

        PayTask.resultStatus = "9000";
        later();
        tap(pay, R.id.btn_user_pay_order);
        next(OrderpaySuccessActivity.class);
        // Status 4 marks the order paid; the payment row holds the reduced 72 and points to the
        // voucher, which is now used.
        assertEquals(4, row(server, "orders", "id", id).getInt("status"));
        assertEquals(3, row(server, "orders", "id", other).getInt("status"));
        JSONObject paid = row(server, "payments", "orderid", id);
        assertEquals(72.0, paid.getDouble("money"), 0.001);
        assertEquals(1, row(server, "uservouchers", "ID", paid.getInt("voucher")).getInt("used"));
        assertEquals(20.0, row(server, "uservouchers", "ID", paid.getInt("voucher")).getDouble("monery"), 0.001);
    }

    @Test
    public void paysByWechat() throws Exception {
        login("13900008001");
        int id = order(3, true);
        UserPayActivity pay = payScreen(id);
        tap(pay, R.id.weixin_lienar);
        tap(pay, R.id.btn_user_pay_order);
        // With payErrCode -2 the result screen reports a cancel, yet the server already holds an
        // unpaid payment row for the full 92, no voucher being chosen.
        WXPayEntryActivity result = next(WXPayEntryActivity.class);
        assertEquals("支付已取消", text(result, R.id.status_txt));
        JSONObject prepay = row(server, "payments", "orderid", id);
        assertFalse(prepay.getBoolean("paid"));
        assertEquals(92.0, prepay.getDouble("money"), 0.001);

        WXAPIFactory.payErrCode = 0;
        later();
        tap(pay, R.id.btn_user_pay_order);
        next(WXPayEntryActivity.class);
        // With payErrCode 0 the WeChat result screen goes on to the success screen and the pay
        // screen finishes.
        next(OrderpaySuccessActivity.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void afterPayingFollowsTheWorkerAndGoesBackToTheOrder() throws Exception {
        login("13900008001");
        int id = order(3, true);
        UserPayActivity pay = payScreen(id);
        // Paid on the first tap, so this test needs no later().
        PayTask.resultStatus = "9000";
        tap(pay, R.id.btn_user_pay_order);
        OrderpaySuccessActivity done = next(OrderpaySuccessActivity.class);
        assertEquals("订单支付成功", text(done, R.id.center_text));
        tap(done, R.id.btn_guanzhu);
        waitFor(() -> ShadowToast.showedToast("关注成功"));
        // The follow is stored for worker 11; the second tap, after the guard, gets the
        // already-followed toast and adds no second row.
        assertEquals(11, server.db.getJSONArray("follows").getJSONObject(0).getInt("worker"));
        later();
        tap(done, R.id.btn_guanzhu);
        waitFor(() -> ShadowToast.showedToast("该工人信息已关注"));
        assertEquals(1, server.db.getJSONArray("follows").length());

        // btn_fabu reopens the order's progress screen, which is again only ready once its number
        // appears.
        tap(done, R.id.btn_fabu);
        OrserverProceedActivity back = next(OrserverProceedActivity.class);
        String number = row(server, "orders", "id", id).getString("order_no");
        waitFor(() -> number.equals(text(back, R.id.server_want_select_worker_person_details_number)));
        assertTrue(done.isFinishing());
    }

    @Test
    public void refusesPayingBeforeTheQuoteAndOffersNoVoucherWhenNoneIsLeft() throws Exception {
        login("13900008001");
        int unquoted = order(3, false), id = order(3, true);
        // An order made with order(3, false) has no quote, so the pay button only shows a toast
        // and the screen stays open.
        OrserverProceedActivity screen = progress(unquoted, 3);
        tap(screen, R.id.btn_build_true_order);
        waitFor(() -> ShadowToast.showedToast("工人报价单尚未提交,不可支付"));
        assertFalse(screen.isFinishing());

        // Marking every voucher used straight in the db makes the voucher check find none.
        JSONArray vouchers = server.db.getJSONArray("uservouchers");
        for (int i = 0; i < vouchers.length(); i++) {
            vouchers.getJSONObject(i).put("used", 1);
        }
        UserPayActivity pay = payScreen(id);
        assertEquals("无可用代金券", text(pay, R.id.tv_isHave));
        tap(pay, R.id.daijinquan_pay);
        assertTrue(ShadowToast.showedToast("您暂时没有可用的优惠券!"));
        // The voucher row's tap starts no screen when there is no voucher.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
