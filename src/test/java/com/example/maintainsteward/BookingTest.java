/*
 * Robolectric tests of the repair booking flow, driven through the app's screens with helpers
 * inherited from Host. login gives the main screen, next is asked for the screen expected to open,
 * and server holds what the app posted. A booking goes through the category grid, then the service
 * item list, then the form, whose publish opens the success screen; the helpers category, item and
 * publish run these steps in that order with their checks. The tests then check the stored order
 * JSON, send push messages naming an order, or drive the cancel popup and the title-bar menu.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.maintainsteward.activity.DaShangActivity;
import com.example.maintainsteward.activity.EvaluateOrderActivity;
import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.activity.PostYourWantActivity;
import com.example.maintainsteward.activity.UserChangeTwoActivity;
import com.example.maintainsteward.activity.UserChangetypeActivity;
import com.example.maintainsteward.activity.WebShowActivity;
import com.example.maintainsteward.activity.YouWantpostActivity;
import com.example.maintainsteward.fragment.OnOrderFragment;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Booking a repair with the nearby workers, waiting for one to take it, cancelling it, and the title-bar menu. */
public class BookingTest extends Host {
    private HostMedia media;
    private MainActivity main;

    /**
     * Clears the static GlobalConsts.workerid before each test. Registers HostMedia under the
     * media authority, which addPhoto uses to turn the camera's output URI into a file.
     */
    @Before
    public void noWorkerChosenAndAMediaStore() {
        GlobalConsts.workerid = 0;
        media = Robolectric.setupContentProvider(HostMedia.class, "media");
    }

    /** The texts a picker shows. */
    private static String shown(View picker) {
        // Draws the view on a bare Canvas and reads Robolectric's record of the text drawn, each
        // item followed by '|'. With the selection on the first item, the PickerView draws items 0
        // to 2 in order, so a contains check on three items sees them side by side.
        Canvas canvas = new Canvas();
        picker.draw(canvas);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            out.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        return out.toString();
    }

    /**
     * A 60x60 bitmap of one solid colour, so each step in addPhoto writes a picture that can be
     * told apart.
     */
    private static Bitmap picture(int colour) {
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        return picture;
    }

    private static void save(OutputStream out, int colour) throws Exception {
        // try-with-resources closes the stream even if compress throws. The JPEG written here is
        // what assertPhotosServed later recognises by its first two bytes.
        try (OutputStream jpeg = out) {
            picture(colour).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
    }

    /** Picks a slot's photo through the popup; the system's camera or album, then its crop, answer as they would. */
    private void addPhoto(PostYourWantActivity post, int slot, boolean camera) throws Exception {
        tap(post, slot);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(camera ? R.id.tv_tk_photo : R.id.tv_local_photo).performClick();
        // Choosing an entry must close the popup before the system intent starts.
        assertFalse(popup.isShowing());
        IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
            // A capture app writes to the EXTRA_OUTPUT URI and returns no data. So the test writes
            // a red JPEG to the file behind that URI and answers with an empty intent.
            save(new FileOutputStream(media.file(pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), Color.RED);
            shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // The album answer is a file URI under external storage; naming the file by slot id
            // keeps the two slots' files apart.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + slot + ".jpg");
            file.getParentFile().mkdirs();
            save(new FileOutputStream(file), Color.BLUE);
            shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        IntentForResult crop = shadowOf(post).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request must point at a file that already holds the picked picture.
        assertTrue(new File(crop.intent.getData().getPath()).length() > 0);
        if (camera) {
            // The two crop answers differ. After the camera, the cropped image comes back as a
            // file URI the test writes; after the album, it comes back as a bitmap in the data
            // extra. This way both result paths are exercised.
            Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            save(new FileOutputStream(cropped.getPath()), Color.GREEN);
            shadowOf(post).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));
        } else {
            shadowOf(post).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(Color.YELLOW)));
        }
        // Drops the pick and crop intents, so later started-activity checks do not see them.
        shadowOf(app).clearNextStartedActivities();
        waitFor(() -> true);
        // The slot holds a BitmapDrawable only once the crop result has been applied.
        assertTrue(((ImageView) post.findViewById(slot)).getDrawable() instanceof BitmapDrawable);
    }

    private static AdapterView<?> grid(Activity screen) {
        return (AdapterView<?>) screen.findViewById(R.id.gv_main_page);
    }

    private void tapCategory(Activity screen, int position) {
        // The grid has no adapter at first, so tapping waits until one is set.
        waitFor(() -> grid(screen).getAdapter() != null);
        tapItem(grid(screen), position);
    }

    private UserChangeTwoActivity category(UserChangetypeActivity types, String name) {
        AdapterView<?> grid = grid(types);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("选择工种", text(types, R.id.center_text));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each cell's view to read its label and taps the matching cell, so the name
            // must match the shown label exactly.
            if (name.equals(text(grid.getAdapter().getView(i, null, grid), R.id.gr_item_text))) {
                tapItem(grid, i);
            }
        }
        UserChangeTwoActivity items = next(UserChangeTwoActivity.class);
        // Choosing a type closes the type screen.
        assertTrue(types.isFinishing());
        return items;
    }

    /** Taps a service item (checking its price) and waits for the form to have located the user. */
    private PostYourWantActivity item(UserChangeTwoActivity items, String name, String price) {
        ListView rows = ((PullToRefreshListView) items.findViewById(R.id.lv_worker_self_List)).getRefreshableView();
        // Waits for at least one real row; the list's adapter wraps the data adapter with the
        // header and footer views.
        waitFor(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Rows are scanned between the header and footer views, and performItemClick gets the list
        // position i, which counts the headers.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(text(row, R.id.worker_Titles))) {
                assertEquals(price, text(row, R.id.worker_moneys));
                rows.performItemClick(row, i, i);
            }
        }
        PostYourWantActivity post = next(PostYourWantActivity.class);
        waitFor(() -> text(post, R.id.want_ext_address).length() > 0);
        assertEquals("发布需求", text(post, R.id.center_text));
        assertEquals(name, text(post, R.id.want_project_name));
        return post;
    }

    private YouWantpostActivity publish(PostYourWantActivity post, String phone) {
        type(post, R.id.want_tel_person, phone);
        tap(post, R.id.btn_want_post_show);
        YouWantpostActivity published = next(YouWantpostActivity.class);
        // Publishing must close the form and open the success screen.
        assertTrue(post.isFinishing());
        assertEquals("发布成功", text(published, R.id.center_text));
        return published;
    }

    private static JSONObject lastOrder(JSONArray orders) throws Exception {
        // The newest order is the last element of the server's array.
        return orders.getJSONObject(orders.length() - 1);
    }

    private void assertPhotosServed(JSONObject order, int count) throws Exception {
        // An empty images field means no photos; splitting it would give one empty element instead
        // of none.
        String[] urls = order.getString("images").isEmpty() ? new String[0] : order.getString("images").split(",");
        assertEquals(count, urls.length);
        for (String url : urls) {
            // Each URL minus the server's base URL is the key of the stored upload. The bytes 0xFF
            // 0xD8 are the JPEG start marker, so the stored upload is the photo itself.
            byte[] jpeg = server.uploads.get(url.substring(server.baseUrl().length()));
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void bookingsGoToTheNearbyWorkersWithTheirItemsTimesAddressesAndPhotos() throws Exception {
        main = login("13700006001");
        tap(main, R.id.rb4);
        tap(main, R.id.fabuxuqiu);
        UserChangeTwoActivity items = category(next(UserChangetypeActivity.class), "水电维修");
        assertEquals("水电维修服务项", text(items, R.id.center_text));
        PostYourWantActivity post = item(items, "更换水龙头", "30元/个");
        assertEquals("陕西省西安市雁塔区科技路1号", text(post, R.id.want_ext_address));
        // The default time is an hour ahead and shown only to the minute. Dropping the seconds
        // makes the parsed time up to a minute early, so the gap must be over 58 minutes and at
        // most 60.
        long hourAhead = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(post, R.id.want_select_time)).getTime() - System.currentTimeMillis();
        assertTrue(hourAhead > 58 * 60000 && hourAhead <= 60 * 60000);

        tap(post, R.id.fuwchengluo);
        Intent promise = shadowOf(app).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), promise.getComponent().getClassName());
        // The service promise link opens the web page with typeid 3.
        assertEquals(3, promise.getIntExtra("typeid", 0));

        tap(post, R.id.want_select_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Dragging the year picker by one row moves to next year, while the month and day stay at
        // today's values.
        drag(picker.findViewById(R.id.pv_year), 1);
        picker.findViewById(R.id.btn_make_sure).performClick();
        assertFalse(picker.isShowing());
        Calendar c = Calendar.getInstance();
        String time = text(post, R.id.want_select_time);
        // The expected prefix joins plain ints, so the chosen time must write month and day
        // without leading zeros.
        assertTrue(time, time.startsWith((c.get(Calendar.YEAR) + 1) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " "));

        // The second photo slot appears only once the first slot holds a picture.
        assertEquals(View.GONE, post.findViewById(R.id.item_grida_image2).getVisibility());
        addPhoto(post, R.id.item_grida_image1, true);
        assertEquals(View.VISIBLE, post.findViewById(R.id.item_grida_image2).getVisibility());
        addPhoto(post, R.id.item_grida_image2, false);
        type(post, R.id.want_content_weixiu, "厨房水龙头一直滴水");
        // A ten-digit phone number is refused with a toast and the form stays open; the next
        // publish uses eleven digits.
        type(post, R.id.want_tel_person, "1391234567");
        tap(post, R.id.btn_want_post_show);
        assertEquals("手机号不存在!", ShadowToast.getTextOfLatestToast());
        YouWantpostActivity published = publish(post, "13912345678");
        // Publishing also closes the service item list.
        assertTrue(items.isFinishing());

        // The same array object is read again after the second booking, so new orders must be
        // appended to it in place.
        JSONArray orders = server.db.getJSONArray("orders");
        JSONObject first = lastOrder(orders);
        // A new order has status 1 and stores the picked item, its type id, the chosen time, the
        // address, the phone and the note, together with the user id from preferences.
        assertEquals(1, first.getInt("status"));
        assertEquals("更换水龙头", first.getString("potion"));
        assertEquals(1, first.getInt("typeid"));
        assertEquals(time, first.getString("statustime"));
        assertEquals("陕西省西安市雁塔区科技路1号", first.getString("adress"));
        assertEquals("13912345678", first.getString("contacts"));
        assertEquals("厨房水龙头一直滴水", first.getString("Remarks"));
        assertEquals(MyApplication.preferences.getInt("user_id", 0), first.getInt("vipid"));
        List<String> nearby = Arrays.asList(first.getString("workers").split(","));
        // Workers 11 to 14 are offered the order; worker 15 is not.
        assertTrue(nearby.toString(), nearby.containsAll(Arrays.asList("11", "12", "13", "14")) && !nearby.contains("15"));
        assertPhotosServed(first, 2);

        // After the location moves, the typed longer address is the one that must be stored.
        place(34.2500, 108.9500, "莲湖区");
        published.finish();
        tap(main, R.id.rb1);
        tapCategory(main, 2);
        post = item(next(UserChangeTwoActivity.class), "马桶疏通", "60元/次");
        type(post, R.id.want_ext_address, "陕西省西安市莲湖区北大街5号3单元");
        addPhoto(post, R.id.item_grida_image1, false);
        publish(post, "13887654321");
        JSONObject second = lastOrder(orders);
        // Order ids rise by one per booking.
        assertEquals(first.getInt("id") + 1, second.getInt("id"));
        assertEquals("马桶疏通", second.getString("potion"));
        assertEquals(3, second.getInt("typeid"));
        assertEquals("陕西省西安市莲湖区北大街5号3单元", second.getString("adress"));
        // From the new location, worker 12 heads the list.
        assertEquals("12", second.getString("workers").split(",")[0]);
        assertPhotosServed(second, 1);
    }

    @Test
    public void theFormStopsAtTheFirstMissingFieldAndRefusesAPastTime() throws Exception {
        main = login("13700006002");
        tapCategory(main, 0);
        PostYourWantActivity post = item(next(UserChangeTwoActivity.class), "插座维修", "20元/个");
        String time = text(post, R.id.want_select_time);
        tap(post, R.id.want_select_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Dragging the year back one row gives a past year; the picker refuses it with a toast and
        // stays open.
        drag(picker.findViewById(R.id.pv_year), -1);
        picker.findViewById(R.id.btn_make_sure).performClick();
        assertEquals("开始年份不能早于当前年份!", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.btn_kill_pop).performClick();
        // Cancelling the picker keeps the default time.
        assertEquals(time, text(post, R.id.want_select_time));

        // Each row holds an item name, a phone number and the expected toast. The first row has a
        // valid phone, which shows that the item name is checked before the phone.
        String[][] mistakes = { { "", "13912345678", "维修项不能为空!" }, { "插座维修", "", "联系电话不能为空!" } };
        for (String[] mistake : mistakes) {
            type(post, R.id.want_project_name, mistake[0]);
            type(post, R.id.want_tel_person, mistake[1]);
            tap(post, R.id.btn_want_post_show);
            assertEquals(mistake[2], ShadowToast.getTextOfLatestToast());
        }
        type(post, R.id.want_tel_person, "13912345678");
        // With the name and phone valid, an empty address is the next field reported.
        type(post, R.id.want_ext_address, "");
        tap(post, R.id.btn_want_post_show);
        assertEquals("地址不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        type(post, R.id.want_ext_address, "陕西省西安市雁塔区科技路1号");
        tap(post, R.id.left_img);
        gone();
        network(true);
        // Leaving the form sends no order; the check accepts the orders key being either absent or
        // empty.
        assertFalse(server.db.has("orders") && server.db.getJSONArray("orders").length() > 0);
    }

    @Test
    public void noOrderGoesOutWithoutWorkersNearby() throws Exception {
        // A location with no workers near it.
        place(30.2741, 120.1551, "西湖区");
        main = login("13700006003");
        tapCategory(main, 5);
        PostYourWantActivity post = item(next(UserChangeTwoActivity.class), "更换锁芯", "100元/把");
        type(post, R.id.want_tel_person, "13912345678");
        tap(post, R.id.btn_want_post_show);
        // The form stays open and nothing is stored.
        assertEquals("附近暂未发现工人！", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertFalse(server.db.has("orders") && server.db.getJSONArray("orders").length() > 0);
    }

    /**
     * Position 7 in the main grid opens the full type screen. The phone number serves as both the
     * login and the contact number, and main is set here for the tests that use it.
     */
    private YouWantpostActivity bookViaMore(String phone) {
        main = login(phone);
        tapCategory(main, 7);
        return publish(item(category(next(UserChangetypeActivity.class), "家电维修"), "空调加氟", "150元/台"), phone);
    }

    @Test
    public void aNewUsersOrderShowsInTheOrdersListAfterAPull() throws Exception {
        main = login("13700006008");
        tap(main, R.id.rb3);
        // The empty-state view sits next to the orders list under the same parent.
        View noOrders = ((View) list(main, OnOrderFragment.class).getParent()).findViewById(R.id.layout_no_data_comment);
        waitFor(() -> noOrders.getVisibility() == View.VISIBLE);
        tap(main, R.id.rb1);
        tapCategory(main, 7);
        publish(item(category(next(UserChangetypeActivity.class), "家电维修"), "空调加氟", "150元/台"), "13700006008").finish();
        tap(main, R.id.rb3);
        PullToRefreshListView going = list(main, OnOrderFragment.class);
        ListView rows = going.getRefreshableView();
        // The new order appears in the list only after a pull to refresh.
        FindTest.pull(going, true);
        waitFor(() -> going.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertEquals("空调加氟", text(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), R.id.order_titles));
        assertEquals(View.GONE, noOrders.getVisibility());
    }

    @Test
    public void aWorkerTakingTheOrderOpensItsProgress() throws Exception {
        YouWantpostActivity published = bookViaMore("13700006004");
        int id = lastOrder(server.db.getJSONArray("orders")).getInt("id");
        // Worker 12 accepts the order on the server. A push naming the order must then open its
        // progress screen and close the published one.
        server.orders.accept(id, 12);
        PushManager.getInstance().push(app, "{\"MsgType\":\"Informedbysingle\",\"OrderID\":" + id + "}");
        OrserverProceedActivity progress = next(OrserverProceedActivity.class);
        assertTrue(published.isFinishing());
        assertEquals(id, progress.getIntent().getIntExtra("orderid", 0));
        // The progress screen must show 李师傅 for worker 12.
        waitFor(() -> "李师傅".equals(text(progress, R.id.worker_name)));
    }

    @Test
    public void aJustPublishedOrderIsCancelledWithTheReasonPicked() throws Exception {
        YouWantpostActivity published = bookViaMore("13700006005");
        // order is the server's JSON object; it is read again after cancelling to check its new
        // status and reason.
        JSONObject order = lastOrder(server.db.getJSONArray("orders"));
        tap(published, R.id.btn_guanzhu_quxiao_order);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        View reasons = popup.findViewById(R.id.pickorder);
        // The reasons arrive later. The picker starts on the first reason, so these three are its
        // drawn rows.
        waitFor(() -> shown(reasons).contains("预约时间有变|已自行修好|信息填写错误|"));
        // Dragging two rows selects the third reason, 信息填写错误.
        drag(reasons, 2);
        popup.findViewById(R.id.okorder).performClick();
        waitFor(published::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Status 8 marks the cancellation, and qxwhy holds the picked reason.
        assertEquals(8, order.getInt("status"));
        assertEquals("信息填写错误", order.getString("qxwhy"));
        // The app must also send the cancel broadcast action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "cancel.order.broadcast.action".equals(i.getAction())));

        tap(main, R.id.rb3);
        ListView rows = list(main, OnOrderFragment.class).getRefreshableView();
        // The first order row must read 已取消.
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()
                && text(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), R.id.caozuo_gongnengs).equals("已取消"));
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("空调加氟", text(row, R.id.order_titles));
        assertEquals("已取消", text(row, R.id.caozuo_gongnengs));
    }

    @Test
    public void anOrderAWorkerHasTakenIsNotCancelledFromThePublishedScreen() throws Exception {
        YouWantpostActivity published = bookViaMore("13700006006");
        JSONObject order = lastOrder(server.db.getJSONArray("orders"));
        // Worker 12 accepts before the cancel is tried, so the order's status stays 2 and the
        // screen stays open.
        server.orders.accept(order.getInt("id"), 12);
        tap(published, R.id.btn_guanzhu_quxiao_order);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // No reason is dragged, so the picker's default reason is submitted.
        popup.findViewById(R.id.okorder).performClick();
        waitFor(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(published.isFinishing());
        assertEquals(2, order.getInt("status"));
    }

    /** Opens the screen's title-bar menu and taps an entry, which opens the main screen with that entry's flag. */
    private void menu(Activity screen, int entry, int flag) {
        // Clearing first makes getNextStartedActivity return the intent from this menu tap.
        shadowOf(app).clearNextStartedActivities();
        tap(screen, R.id.right_img);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(entry).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag is sent as a string extra.
        assertEquals("" + flag, main.getStringExtra("flag"));
    }

    @Test
    public void theTitleBarMenuLeadsBackToTheMainScreen() throws Exception {
        YouWantpostActivity published = bookViaMore("13700006007");
        int[] entries = { R.id.return_nearby_page, R.id.return_shopcar_page, R.id.return_mine_page, R.id.UserLogig_shopcar_page };
        for (int i = 0; i < entries.length; i++) {
            // The four entries carry flags 1 to 4, in this order.
            menu(published, entries[i], i + 1);
        }
        int id = lastOrder(server.db.getJSONArray("orders")).getInt("id");
        server.orders.accept(id, 11);
        // Worker 11 accepts, and the order is advanced to step 6, where the progress screen offers
        // rating.
        server.orders.advance(id, 6);
        PushManager.getInstance().push(app, "{\"MsgType\":\"Informedbysingle\",\"OrderID\":" + id + "}");
        OrserverProceedActivity progress = next(OrserverProceedActivity.class);
        waitFor(() -> "张师傅".equals(text(progress, R.id.worker_name)));
        tap(progress, R.id.btn_evalepten_order);
        EvaluateOrderActivity rate = next(EvaluateOrderActivity.class);
        menu(rate, R.id.return_mine_page, 3);
        tap(rate, R.id.btn_gpinglun_jieguo);
        // Rating leads to DaShangActivity, whose title-bar menu must also work.
        menu(next(DaShangActivity.class), R.id.return_nearby_page, 1);
    }
}
