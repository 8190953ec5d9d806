/*
 * Checks the Home tab and the screens it opens against the test server data. It covers the
 * category grid and the district's hot list, banner auto-advance, navigation to categories and
 * articles, paging on the more-info screen, the quick message's check and storage, and keeping the
 * saved district when no fix comes. It also checks that every tab reloads when the network
 * returns. Helpers render an adapter row afresh to read its text and fetch the page a WebView
 * loaded. They also drive a real pull gesture with touch events, whereas FindTest.pull calls the
 * listener directly. Most tests change server.db first and then look for the change on screen.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.activity.HotServerListActivity;
import com.example.maintainsteward.activity.UserChangeTwoActivity;
import com.example.maintainsteward.activity.UserChangetypeActivity;
import com.example.maintainsteward.activity.WebShowActivity;
import com.example.maintainsteward.fragment.OnOrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** The Home tab: banners, categories, the district's hot repairs, more hot info, quick message, reload on reconnect. */
public class HomeTest extends Host {

    private static String text(AdapterView<?> list, int position, int id) {
        // Passing null as convertView makes the adapter build a new row each time, so text can be
        // read even for rows that are not on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private MainActivity home() {
        MainActivity main = show(MainActivity.class, null);
        ListView hot = (ListView) main.findViewById(R.id.lv_message);
        // Returns only once both the hot list and the category grid have adapters; it does not log
        // in.
        waitFor(() -> hot.getAdapter() != null && ((AdapterView<?>) main.findViewById(R.id.gv_main_page)).getAdapter() != null);
        return main;
    }

    private String page(WebShowActivity screen) throws Exception {
        // Takes the URL most recently loaded into the WebView and fetches it again directly. The
        // \A delimiter makes Scanner return the whole body as one token, and an empty body makes
        // next() throw.
        String url = shadowOf((WebView) screen.findViewById(R.id.messagewenb_web)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A finger drags the list down from its top (reload) or up at its end (next page), then lets go. */
    private void pull(PullToRefreshListView list, boolean down) {
        ListView rows = list.getRefreshableView();
        // Down targets the first row after the headers; up targets the last row before the
        // footers. For example, with 1 header, 10 items and 1 footer, getCount is 12 and up gives
        // 12 - 1 - 1 = 10, the last item.
        int end = down ? rows.getHeaderViewsCount() : rows.getCount() - 1 - rows.getFooterViewsCount();
        // Scrolls the list to its top or end first, since the pull only starts from there.
        rows.setSelection(end);
        waitFor(() -> down ? rows.getFirstVisiblePosition() <= end : rows.getLastVisiblePosition() >= end);
        long t = SystemClock.uptimeMillis();
        // Starts at y = 400 and makes ten moves of 60 pixels. That drags 600 pixels, down to y =
        // 1000 or up to y = -200.
        float y = 400, step = down ? 60 : -60;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + i * step, 0));
        }
        // Lifting at the final point lets the library decide from the dragged distance whether to
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + 10 * step, 0));
    }

    @Test
    public void homeShowsTheDistrictsHotRepairsBannersAndCategories() throws Exception {
        MainActivity main = login("13900000061");
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_main_page);
        ListView hot = (ListView) main.findViewById(R.id.lv_message);
        waitFor(() -> grid.getAdapter() != null && hot.getAdapter() != null);
        assertEquals("雁塔区", ((TextView) main.findViewById(R.id.tv_address_name)).getText().toString());
        // Eight cells: categories in cells 0 to 6 and "更多" (more) in cell 7.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("水电维修", text(grid, 0, R.id.gr_item_text));
        assertEquals("灯具安装", text(grid, 6, R.id.gr_item_text));
        assertEquals("更多", text(grid, 7, R.id.gr_item_text));
        assertEquals(3, hot.getAdapter().getCount());
        assertEquals("水龙头漏水怎么办", text(hot, 0, R.id.home_hot_headtitle));
        assertEquals("皮搋子先试一试", text(hot, 1, R.id.home_hot_headcontent));

        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        assertEquals(0, banners.getCurrentItem());
        // After three seconds of idle time the banner pager has moved on by one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banners.getCurrentItem());
        waitFor(() -> ((ImageView) banners.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        banners.getChildAt(0).performClick();
        // A banner click starts no activity.
        assertNull(shadowOf(app).peekNextStartedActivity());

        tapItem(grid, 0);
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(UserChangeTwoActivity.class.getName(), category.getComponent().getClassName());
        // Category 0 opens the item screen with typeid 1 and its name; cell 7 opens the full
        // category list instead.
        assertEquals(1, category.getIntExtra("typeid", 0));
        assertEquals("水电维修", category.getStringExtra("typename"));
        tapItem(grid, 7);
        assertEquals(UserChangetypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tapItem(hot, 1);
        WebShowActivity article = next(WebShowActivity.class);
        assertEquals("详细信息", ((TextView) article.findViewById(R.id.center_text)).getText().toString());
        assertTrue(page(article).contains("用皮搋子反复按压排水口"));

        // After moving the device to another district, a fresh Home shows that district's name and
        // its own two articles.
        place(34.2600, 108.9460, "碑林区");
        MainActivity other = home();
        ListView otherHot = (ListView) other.findViewById(R.id.lv_message);
        assertEquals("碑林区", ((TextView) other.findViewById(R.id.tv_address_name)).getText().toString());
        assertEquals(2, otherHot.getAdapter().getCount());
        assertEquals("插座松动的修理", text(otherHot, 0, R.id.home_hot_headtitle));
    }

    @Test
    public void loggedOutCategoriesAndMessageOpenLogin() {
        MainActivity main = home();
        tapItem((AdapterView<?>) main.findViewById(R.id.gv_main_page), 2);
        assertEquals(LoginActiviy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        type(main, R.id.homet_editie, "热水器不出热水");
        tap(main, R.id.fabu_home);
        assertEquals(LoginActiviy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both taps were refused before anything was sent: the server has no liuyan table at all.
        assertFalse(server.db.has("liuyan"));
    }

    @Test
    public void aFailedFixLeavesTheSavedArea() {
        // Saves a district under the "area" key, then leaves GPS with no last known location. Home
        // must keep showing the saved district.
        app.getSharedPreferences("area", 0).edit().putString("area", "碑林区").commit();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = show(MainActivity.class, null);
        settle();
        assertEquals("碑林区", text(main, R.id.tv_address_name));
    }

    @Test
    public void moreHotInfoPagesTheDistrictsArticles() throws Exception {
        JSONArray infos = server.db.getJSONArray("infos");
        // Adds eight more articles in the same district, so it holds more than one page of ten.
        for (int id = 7; id <= 14; id++) {
            infos.put(new JSONObject().put("ID", id).put("district", "雁塔区").put("Infotitle", "维修常识" + id).put("jianjie", "简介" + id)
                    .put("InfoContent", "内容" + id).put("InfoDate", "2026-11-10").put("images", server.baseUrl() + "Upload/info/" + id + ".jpg"));
        }
        MainActivity main = home();
        tap(main, R.id.tv_more_hot_list);
        HotServerListActivity more = next(HotServerListActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) more.findViewById(R.id.lv_hot_order_list);
        ListView rows = list.getRefreshableView();
        // The adapter count includes the header and footer views, so they are added to the
        // expected row count.
        waitFor(() -> rows.getAdapter().getCount() == 10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertEquals("信息展示", ((TextView) more.findViewById(R.id.center_text)).getText().toString());

        pull(list, false);
        waitFor(() -> rows.getAdapter().getCount() == 12 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The last row, at the header count plus 11, is the article with id 14.
        assertEquals("维修常识14", text(rows, rows.getHeaderViewsCount() + 11, R.id.home_hot_headtitle));
        pull(list, false);
        // A third pull finds no more rows. Waiting until refreshing stops lets the check confirm
        // that the count did not change.
        waitFor(() -> !list.isRefreshing());
        assertEquals(12 + rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getAdapter().getCount());

        // A real pull down goes back to the first page of 10, headed by the district's first
        // article.
        pull(list, true);
        waitFor(() -> !list.isRefreshing());
        assertEquals(10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getAdapter().getCount());
        assertEquals("水龙头漏水怎么办", text(rows, rows.getHeaderViewsCount(), R.id.home_hot_headtitle));

        // a pull-down drops the rows at once; the list lays out again before the reply
        FindTest.pull(list, true);
        relayout(rows);
        waitFor(() -> rows.getAdapter().getCount() == 10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The row after the first opens its article and finishes the list screen.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        WebShowActivity article = next(WebShowActivity.class);
        assertTrue(more.isFinishing());
        assertTrue(page(article).contains("马桶堵塞的处理"));
    }

    @Test
    public void quickRepairMessageIsStoredAndConfirmed() throws Exception {
        MainActivity main = login("13900000063");
        tap(main, R.id.fabu_home);
        // An empty message is refused with a toast, and nothing reaches the server.
        assertEquals("请输入你要维修的项目", ShadowToast.getTextOfLatestToast());
        assertFalse(server.db.has("liuyan"));

        type(main, R.id.homet_editie, "卫生间水管漏水，需要上门");
        tap(main, R.id.fabu_home);
        // The confirmation dialog appears only after the server has answered, so the test waits
        // until it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("留言已提交，客服将尽快与您联系", ((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.homet_editie)).getText().toString());
        JSONObject stored = server.db.getJSONArray("liuyan").getJSONObject(0);
        assertEquals("卫生间水管漏水，需要上门", stored.getString("mess"));
        assertEquals("13900000063", stored.getString("phone"));
        // The stored message carries the logged-in user's id together with the phone number and
        // the text.
        assertEquals(MyApplication.preferences.getInt("user_id", 0), stored.getInt("vipid"));
        confirm.findViewById(R.id.btn_ok).performClick();
        assertFalse(confirm.isShowing());
    }

    private static boolean shows(ListView list, int id, String text) {
        // Checks only data rows, skipping header and footer positions, and renders each one with
        // the text helper.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (text(list, i, id).equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a row by its "id" field and fails the test if none matches. A row without an int id
     * makes getInt throw.
     */
    private static JSONObject find(JSONArray rows, int id) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void screensReloadWhenTheNetworkComesBack() throws Exception {
        MainActivity main = login("13900000064");
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_main_page);
        TextView name = (TextView) main.findViewById(R.id.tv_myself_name);
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
        waitFor(() -> grid.getAdapter() != null && banners.getAdapter() != null && name.getText().toString().equals("用户0064"));
        ListView orders = list(main, OnOrderFragment.class).getRefreshableView();
        // Header and footer views only; a count equal to this means the order list is empty.
        int frame = orders.getHeaderViewsCount() + orders.getFooterViewsCount();
        assertEquals(frame, orders.getAdapter().getCount());

        server.db.getJSONArray("categories").getJSONObject(0).put("typename", "水电安装");
        server.db.getJSONArray("banners").put(new JSONObject().put("id", 4).put("image", server.baseUrl() + "Upload/banner/4.jpg"));
        server.db.getJSONArray("users").getJSONObject(0).put("nickname", "老王");
        server.db.put("orders", new JSONArray().put(new JSONObject().put("id", 1).put("order_no", "WX00000001").put("vipid", MyApplication.preferences.getInt("user_id", 0))
                .put("hejimoney", 0).put("create_time", "2026-12-01 09:00").put("statustime", "2026-12-01 10:00").put("potion", "更换水龙头")
                .put("status", 1).put("contacts", "13900000064")));
        // Clears earlier toasts, so the check below sees only toasts raised by going offline.
        ShadowToast.reset();
        network(false);
        assertTrue(ShadowToast.showedToast("网络已断开"));
        // Offline, nothing reloads: the grid, the nickname and the order list keep their old
        // values.
        assertEquals("水电维修", text(grid, 0, R.id.gr_item_text));
        assertEquals("用户0064", name.getText().toString());
        assertEquals(frame, orders.getAdapter().getCount());

        // The worker is found by id rather than position, so the rename does not depend on row
        // order.
        find(server.db.getJSONArray("workers"), 11).put("name", "张建国");
        ListView workers = ((PullToRefreshListView) main.findViewById(R.id.zixian_hotspot_listview)).getRefreshableView();
        network(true);
        // A single reconnect must refresh every screen: the renamed category, a fourth banner, the
        // new nickname, one order and the renamed worker in the Find list.
        waitFor(() -> text(grid, 0, R.id.gr_item_text).equals("水电安装") && banners.getAdapter().getCount() == 4
                && name.getText().toString().equals("老王") && orders.getAdapter().getCount() == frame + 1
                && shows(workers, R.id.find_title, "张建国"));
        // The new order's row shows its service name.
        assertEquals("更换水龙头", text(orders, orders.getHeaderViewsCount(), R.id.order_titles));
    }
}
