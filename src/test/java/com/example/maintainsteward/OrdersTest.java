/*
 * Covers the user's order screens: the in-progress and finished lists on the Orders tab, a pending
 * order's details and self-help articles, an accepted order's progress screen, and cancelling.
 * Each test books orders through Host's `book`. It then moves them through status numbers on the
 * fake server with `server.orders.accept`, `quote` and `advance`, and tells the app through
 * `push`, which sends a push message carrying the event type and order id. Lists are read through
 * the adapter wrapped inside the pull-to-refresh header adapter, so index i is data row i. Views
 * are read fresh from `getView`, not from the screen.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.example.maintainsteward.activity.ImagePagerActivity;
import com.example.maintainsteward.activity.MyselfBuildActivity;
import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.activity.WaitOrderManagerActivity;
import com.example.maintainsteward.activity.WebShowActivity;
import com.example.maintainsteward.activity.WorkerInfoActivity;
import com.example.maintainsteward.fragment.OnOrderFragment;
import com.example.maintainsteward.fragment.OverOrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** My orders: the two lists, a pending order's details, tracking an order in progress, cancelling a taken order. */
public class OrdersTest extends Host {

    /**
     * Order ids are treated as 1-based positions in the server's "orders" array, so id 3 is index
     * 2. This holds only while ids follow insertion order.
     */
    private JSONObject stored(int id) throws Exception {
        return server.db.getJSONArray("orders").getJSONObject(id - 1);
    }

    /**
     * Builds the push payload as a JSON string, for example `{"MsgType":"startfuwu","OrderID":1}`,
     * and delivers it to the push SDK's receiver.
     */
    private void push(String type, int id) {
        PushManager.getInstance().push(app, "{\"MsgType\":\"" + type + "\",\"OrderID\":" + id + "}");
    }

    /** The main screen opened again, on the Orders tab. */
    private MainActivity ordersTab() {
        // Opens a new main screen rather than reusing one, so the Orders tab loads fresh from the
        // server.
        MainActivity main = show(MainActivity.class, null);
        tap(main, R.id.rb3);
        return main;
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        // The ListView wraps the real adapter in a HeaderViewListAdapter because of the
        // pull-to-refresh header and footer; unwrapping it drops them from the counts.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static View row(PullToRefreshListView list, int i) {
        // A null `convertView` makes the adapter build a new view for row i, so the row can be
        // read even when it is not laid out on screen.
        return rows(list).getView(i, null, list.getRefreshableView());
    }

    private static void click(PullToRefreshListView list, int i) {
        // The ListView position is i + 1, counting the one header before the data rows, while the
        // id passed is the data index i.
        list.getRefreshableView().performItemClick(row(list, i), i + 1, i);
    }

    /**
     * Sends a finger down at y = from, ten moves spread evenly over one second, and a lift at y =
     * to, all at x = 50. From 300 to 50, each move goes up by 25: 275, 250, and so on to 50.
     */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, from + i * (to - from) / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** A finger drawn down at the top (reload) or, scrolled to the end, up (next page). */
    private void pull(PullToRefreshListView list, boolean down) {
        ListView rows = list.getRefreshableView();
        // For an upward pull, scrolls with up to 20 upward drags until the last row is visible.
        // `waitFor(() -> true)` runs the looper between drags so the list can settle.
        for (int i = 0; !down && i < 20 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            drag(list, 300, 50);
            waitFor(() -> true);
        }
        // A drag down from the top, 0 to 400, pulls the header into a reload. A drag from 360 to
        // -40 at the end pulls the footer into loading the next page.
        drag(list, down ? 0 : 360, down ? 400 : -40);
    }

    /** Picks the reason that many rows below the first in the cancel popup and confirms; with 0 the picker is left untouched. */
    private void cancelWithReason(int rows) {
        // Uses the latest popup window, which is the cancel-reason popup just opened by the
        // caller.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        if (rows > 0) {
            drag(popup.findViewById(R.id.pickorder), rows);
        }
        popup.findViewById(R.id.okorder).performClick();
    }

    private OrserverProceedActivity track(int id) {
        // Opens the first row of the in-progress list; each caller has exactly one accepted order,
        // so that row is the one tracked.
        PullToRefreshListView going = list(ordersTab(), OnOrderFragment.class);
        waitFor(() -> rows(going).getCount() > 0);
        click(going, 0);
        OrserverProceedActivity order = next(OrserverProceedActivity.class);
        assertEquals(id, order.getIntent().getIntExtra("orderid", 0));
        // Waits for the assigned worker's name, which appears only after the order details have
        // loaded.
        waitFor(() -> "张师傅".equals(text(order, R.id.worker_name)));
        return order;
    }

    @Test
    public void myOrdersListInProgressAndFinishedAndOpenTheirScreens() throws Exception {
        login("13900007001");
        // Books three orders. The second is accepted. The third is accepted, quoted at 30 + 50 =
        // 80, and advanced through statuses 3 to 7, which moves it to the finished list.
        int waiting = book("更换水龙头", 0), taken = book("马桶疏通", 0), done = book("吊灯安装", 0);
        server.orders.accept(taken, 11);
        server.orders.accept(done, 11);
        server.orders.quote(done, 30, 50, 0, 0, 0);
        for (int s = 3; s <= 7; s++) {
            server.orders.advance(done, s);
        }
        MainActivity main = ordersTab();
        PullToRefreshListView going = list(main, OnOrderFragment.class), over = list(main, OverOrderFragment.class);
        waitFor(() -> rows(going).getCount() == 2 && rows(over).getCount() == 1);
        // The newer order is listed first, and each row's action label reflects its status:
        // accepted for the second order, waiting for the first.
        assertEquals("马桶疏通已接单", text(row(going, 0), R.id.order_titles) + text(row(going, 0), R.id.caozuo_gongnengs));
        assertEquals("更换水龙头待接单", text(row(going, 1), R.id.order_titles) + text(row(going, 1), R.id.caozuo_gongnengs));
        assertEquals("吊灯安装￥80.0", text(row(over, 0), R.id.dianshi_ji) + text(row(over, 0), R.id.jiange_geji));

        server.orders.advance(taken, 3);
        // After status 3 and a worker-arrived push, the row updates to the arrived label without a
        // manual pull.
        push("woekergoto", taken);
        waitFor(() -> "已到达".equals(text(row(going, 0), R.id.caozuo_gongnengs)));
        book("插座维修", 0);
        // A pull-down reload picks up the order booked after the list was first loaded and places
        // it first.
        pull(going, true);
        waitFor(() -> rows(going).getCount() == 3);
        assertEquals("插座维修", text(row(going, 0), R.id.order_titles));

        // With three rows, the waiting order is now at index 2 and the accepted one at index 1.
        // Waiting orders open the pending screen; accepted ones open the progress screen.
        click(going, 2);
        assertEquals(waiting, next(WaitOrderManagerActivity.class).getIntent().getIntExtra("orderid", 0));
        click(going, 1);
        assertEquals(taken, next(OrserverProceedActivity.class).getIntent().getIntExtra("orderid", 0));
        tap(main, R.id.wancheng_order);
        row(over, 0).findViewById(R.id.over_xiangqing).performClick();
        assertEquals(done, next(OrserverProceedActivity.class).getIntent().getIntExtra("orderid", 0));
    }

    @Test
    public void theListsShowNoDataForANewUserAndPageTenAtATime() throws Exception {
        MainActivity first = login("13900007002");
        tap(first, R.id.rb3);
        // Uses the first login's main screen directly, since its tab switch is what shows the
        // empty state.
        waitFor(() -> first.findViewById(R.id.layout_no_data_comment).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 12; i++) {
            book("更换水龙头", 0);
        }
        PullToRefreshListView going = list(ordersTab(), OnOrderFragment.class);
        waitFor(() -> rows(going).getCount() == 10);
        pull(going, false);
        waitFor(() -> rows(going).getCount() == 12);
        // a refresh after the second page starts again from the first
        app.sendBroadcast(new Intent("refesh.broadcast.action"));
        waitFor(() -> rows(going).getCount() == 10);
    }

    /**
     * Covers a pending order booked with a second argument of 2: its fields and its two photo
     * slots, the photo pager, the self-help articles for the item, and cancellation with the
     * reason left where the picker starts.
     */
    @Test
    public void aPendingOrderShowsItsDetailsPhotosAndSelfHelpAndIsCancelled() throws Exception {
        login("13900007003");
        int id = book("更换水龙头", 2);
        PullToRefreshListView going = list(ordersTab(), OnOrderFragment.class);
        waitFor(() -> rows(going).getCount() == 1);
        click(going, 0);
        WaitOrderManagerActivity wait = next(WaitOrderManagerActivity.class);
        waitFor(() -> "WX00000001".equals(text(wait, R.id.wait_details_number)));
        assertEquals("更换水龙头|2027-01-10 09:00|陕西省西安市雁塔区科技路1号|13900007000|一直滴水|待接单",
                String.join("|", text(wait, R.id.wait_project_name_details), text(wait, R.id.wait_select_time_details),
                        text(wait, R.id.wait_ext_address_details), text(wait, R.id.wait_tel_person_details),
                        text(wait, R.id.wait_content_weixiu_details), text(wait, R.id.gongneng_xianshi)));
        // Only the second image slot is shown and the third stays gone, which matches the second
        // argument of 2 given to `book` above.
        assertEquals(View.VISIBLE, wait.findViewById(R.id.wait_image_2).getVisibility());
        assertEquals(View.GONE, wait.findViewById(R.id.wait_image_3).getVisibility());
        tap(wait, R.id.wait_image_2);
        // Tapping the second photo opens the pager on it, showing position 2 of 2.
        assertEquals("2/2", text(next(ImagePagerActivity.class), R.id.indicator));

        tap(wait, R.id.detail_myself_worker_message);
        MyselfBuildActivity help = next(MyselfBuildActivity.class);
        PullToRefreshListView articles = (PullToRefreshListView) help.findViewById(R.id.lv_message_help);
        waitFor(() -> rows(articles).getCount() == 2);
        assertEquals("水龙头漏水怎么办", text(row(articles, 0), R.id.built_title));
        assertEquals("水龙头的选购", text(row(articles, 1), R.id.built_title));
        row(articles, 0).findViewById(R.id.ll_healthmessage_item).performClick();
        WebShowActivity article = next(WebShowActivity.class);
        assertTrue(shadowOf((WebView) article.findViewById(R.id.messagewenb_web)).getLastLoadedUrl().endsWith("infoid=1"));

        // a reason picked and then dropped is not sent; the one shown is
        tap(wait, R.id.cancel_btn_pecced_cancel);
        View dropped = shadowOf(app).getLatestPopupWindow().getContentView();
        drag(dropped.findViewById(R.id.pickorder), 1);
        dropped.findViewById(R.id.noorder).performClick();
        PaymentTest.later();
        tap(wait, R.id.cancel_btn_pecced_cancel);
        cancelWithReason(0);
        waitFor(wait::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Status 8 is the status the server stores after this cancel. The stored reason is the
        // first entry of the picker, not the one dragged to and then dropped.
        assertEquals(8, stored(id).getInt("status"));
        assertEquals("预约时间有变", stored(id).getString("qxwhy"));
    }

    @Test
    public void selfHelpForAnItemWithoutArticlesSaysSoAndATakenOrderMovesToItsProgress() throws Exception {
        login("13900007004");
        int id = book("吊灯安装", 0);
        PullToRefreshListView going = list(ordersTab(), OnOrderFragment.class);
        waitFor(() -> rows(going).getCount() == 1);
        // Opens and closes the pending screen twice, checking through `gone()` after each close,
        // before the screen kept for the rest of the test is opened.
        for (int closed = 0; closed < 2; closed++) {
            click(going, 0);
            tap(next(WaitOrderManagerActivity.class), R.id.left_img);
            gone();
        }
        click(going, 0);
        WaitOrderManagerActivity wait = next(WaitOrderManagerActivity.class);
        waitFor(() -> "吊灯安装".equals(text(wait, R.id.wait_project_name_details)));
        // This order was booked with 0, and the `lyt_zhenghang` section stays hidden.
        assertEquals(View.GONE, wait.findViewById(R.id.lyt_zhenghang).getVisibility());
        tap(wait, R.id.detail_myself_worker_message);
        next(MyselfBuildActivity.class);
        waitFor(() -> "暂无更多自检自修信息".equals(ShadowToast.getTextOfLatestToast()));

        server.orders.accept(id, 11);
        // Once the server marks the order accepted, a push of this type replaces the pending
        // screen with the progress screen for state 2.
        push("Informedbysingle", id);
        waitFor(wait::isFinishing);
        OrserverProceedActivity order = next(OrserverProceedActivity.class);
        assertEquals(2, order.getIntent().getIntExtra("orderstate", 0));
        settle();
        // After everything settles, no second progress screen has been queued.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void anOrderInProgressIsTrackedStepByStep() throws Exception {
        login("13900007005");
        int id = book("更换水龙头", 1);
        server.orders.accept(id, 11);
        OrserverProceedActivity order = track(id);
        assertEquals("已接单|水电维修|W011|13800000011|更换水龙头|陕西省西安市雁塔区科技路1号|WX00000001",
                String.join("|", text(order, R.id.caozuo_gongneng_xianshi), text(order, R.id.workertypenam),
                        text(order, R.id.worker_code), text(order, R.id.worker_phone), text(order, R.id.server_want_project_name_details),
                        text(order, R.id.server_want_ext_address_details), text(order, R.id.server_want_select_worker_person_details_number)));
        // While accepted, the order can be cancelled but not yet paid.
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_build_pecced_cancel).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.btn_build_true_order).getVisibility());

        tap(order, R.id.server_order_liucheng);
        ListView steps = (ListView) order.findViewById(R.id.lv_message_liu_help);
        assertEquals(View.VISIBLE, order.findViewById(R.id.liucheng).getVisibility());
        // The step list puts the newest step first; the current step's bar uses the orange color.
        View taken = steps.getAdapter().getView(0, null, steps);
        assertEquals("工人已接单", text(taken, R.id.tv_order_state_name));
        assertEquals(app.getResources().getColor(R.color.orange), ((ColorDrawable) taken.findViewById(R.id.down_liu).getBackground()).getColor());
        assertEquals("订单提交成功", text(steps.getAdapter().getView(1, null, steps), R.id.tv_order_state_name));
        tap(order, R.id.biaoti_want_details);
        assertEquals(View.VISIBLE, order.findViewById(R.id.detail_map_worker_message).getVisibility());
        MapView map = (MapView) order.findViewById(R.id.map);
        // The map needs simulated time before it places markers, so the looper runs 5 seconds
        // ahead before the marker check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Expects a marker within 1e-6 degrees of the worker position the fake server reports.
        waitFor(() -> map.getMap().getMapScreenMarkers().stream().map(Marker::getPosition)
                .anyMatch(p -> Math.abs(p.latitude - 34.2230) < 1e-6 && Math.abs(p.longitude - 108.9530) < 1e-6));

        tap(order, R.id.detail_worker_orders);
        assertEquals(11, next(WorkerInfoActivity.class).getIntent().getIntExtra("workerid", 0));
        tap(order, R.id.right_img);
        Intent call = shadowOf(app).getNextStartedActivity();
        // The right-hand title button places a direct call to the worker's phone number.
        assertEquals(Intent.ACTION_CALL + " tel:13800000011", call.getAction() + " " + call.getData());

        server.orders.advance(id, 3);
        push("woekergoto", id);
        waitFor(() -> "已到达".equals(text(order, R.id.caozuo_gongneng_xianshi)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.detail_map_worker_message).getVisibility());
        tap(order, R.id.btn_build_true_order);
        // Paying before any quote exists is refused with a toast, and the pay button stays
        // unusable.
        waitFor(() -> "工人报价单尚未提交,不可支付".equals(ShadowToast.getTextOfLatestToast()));
        server.orders.quote(id, 30, 50, 0, 0, 0);
        push("Submittedsuccessfully", id);
        // Quoting 30 + 50 and pushing the submitted event sets the pay button's total to 80.0.
        waitFor(() -> "总计支付:80.0元".equals(text(order, R.id.btn_build_true_order)));

        // Statuses 4 and then 5 put the order into service; from then on the cancel button is
        // hidden.
        server.orders.advance(id, 4);
        server.orders.advance(id, 5);
        push("startfuwu", id);
        waitFor(() -> "服务中".equals(text(order, R.id.caozuo_gongneng_xianshi)));
        assertEquals(View.GONE, order.findViewById(R.id.btn_build_pecced_cancel).getVisibility());
        server.orders.advance(id, 6);
        push("endfuwu", id);
        waitFor(() -> "待评价".equals(text(order, R.id.caozuo_gongneng_xianshi)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_evalepten_order).getVisibility());
        assertEquals("￥80", text(order, R.id.want_select_sever_money));
        // By the end the step list holds six entries, with the waiting-for-review step on top.
        waitFor(() -> steps.getAdapter().getCount() == 6);
        assertEquals("待评价", text(steps.getAdapter().getView(0, null, steps), R.id.tv_order_state_name));
    }

    @Test
    public void aTakenOrderIsCancelledWithAReasonAndShownCancelled() throws Exception {
        login("13900007006");
        int id = book("更换水龙头", 0);
        server.orders.accept(id, 11);
        OrserverProceedActivity order = track(id);
        tap(order, R.id.btn_build_pecced_cancel);
        // Dragging the reason wheel by one row selects the reason that is then checked on the
        // pending screen.
        cancelWithReason(1);
        WaitOrderManagerActivity wait = next(WaitOrderManagerActivity.class);
        assertTrue(order.isFinishing());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "已取消".equals(text(wait, R.id.gongneng_xianshi)));
        assertEquals("已自行修好", text(wait, R.id.tv_quxiaoliyou));
        assertEquals(View.GONE, wait.findViewById(R.id.cancel_btn_pecced_cancel).getVisibility());
        assertEquals(8, stored(id).getInt("status"));
    }

    @Test
    public void withoutAFixTheProgressMapStaysWhereItStarts() throws Exception {
        login("13900007008");
        int id = book("更换水龙头", 0);
        server.orders.accept(id, 11);
        // Clearing the last known location leaves the screen no device position to move the camera
        // to.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        OrserverProceedActivity order = track(id);
        settle();
        assertEquals(34.223, ((MapView) order.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-5);
    }

    @Test
    public void anOrderTheWorkerHasStartedIsNotCancelledFromAStaleScreen() throws Exception {
        login("13900007007");
        int id = book("更换水龙头", 0);
        server.orders.accept(id, 11);
        OrserverProceedActivity order = track(id);
        server.orders.advance(id, 3);
        server.orders.advance(id, 4);
        tap(order, R.id.btn_build_pecced_cancel);
        cancelWithReason(0);
        waitFor(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
        assertEquals(4, stored(id).getInt("status"));
    }
}
