/*
 * Exercises the Find tab against the test server's worker data and the nearby-search layer.
 * Helpers read the summary marker on the map, the worker names in the list adapter, a row view by
 * its label, an image's pixel colour and a grid's item titles. They also fire the pull-to-refresh
 * listener directly through reflection. workerList and profile chain these steps: open the tab,
 * wait for the marker, switch to the list, wait for workers, then tap part of a row and wait for
 * the profile to fill. Tests edit server.db between actions to check that reloads fetch again. The
 * @After step clears the static worker id that booking sets.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.example.maintainsteward.activity.PostYourWantActivity;
import com.example.maintainsteward.activity.UserChangeTwoActivity;
import com.example.maintainsteward.activity.UserChangetypeActivity;
import com.example.maintainsteward.activity.WaitOrderManagerActivity;
import com.example.maintainsteward.activity.WorkerInfoActivity;
import com.example.maintainsteward.activity.YouWantpostActivity;
import com.example.maintainsteward.bean.EvaluepteBean;
import com.example.maintainsteward.bean.HomeItem;
import com.example.maintainsteward.bean.WorkerInfo;
import com.example.maintainsteward.hxchat.ChatActivity;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Find tab: nearby workers on the map and in a list, a worker's profile and reviews, following, booking that worker. */
@Config(qualifiers = "h900dp")
public class FindTest extends Host {

    @After
    public void noWorkerChosen() {
        // GlobalConsts.workerid is static, so it outlives the activities of one test. Resetting it
        // keeps a worker id set in one test from reaching the next.
        GlobalConsts.workerid = 0;
    }

    /**
     * Returns the snippet of the first on-screen marker that has one; tests treat it as the
     * summary line. A null result means no such marker exists yet, and callers wait on that as the
     * sign that the search has finished.
     */
    static String centre(MainActivity main) {
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getSnippet() != null) {
                return m.getSnippet();
            }
        }
        return null;
    }

    /**
     * Walks adapter items rather than child views, so rows scrolled off screen are counted too.
     * Any item that is not a WorkerInfo is skipped.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof WorkerInfo) {
                names.add(((WorkerInfo) list.getAdapter().getItem(i)).getWorkerName());
            }
        }
        return names;
    }

    /** The colour an image shows. */
    private static int colour(View row, int id) {
        // Samples the pixel at (16, 16). The drawable must be a BitmapDrawable at least 17 pixels
        // on each side; otherwise the cast or getPixel throws.
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap().getPixel(16, 16);
    }

    static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(id);
            if (label instanceof TextView && ((TextView) label).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The user pulls the list down (or up) far enough to let the library call its refresh listener. */
    @SuppressWarnings("unchecked")
    static <T extends View> void pull(PullToRefreshBase<T> view, boolean down) {
        try {
            // Reads the private two-way listener field, skipping the drag gesture and its distance
            // threshold. If no OnRefreshListener2 was set, the field is null and the call below
            // throws.
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2<T> listener = (PullToRefreshBase.OnRefreshListener2<T>) f.get(view);
            if (down) {
                listener.onPullDownToRefresh(view);
            } else {
                listener.onPullUpToRefresh(view);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field turns into a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Opens the Find tab and switches to the list; returns the list once it shows workers. */
    ListView workerList(MainActivity main) {
        tap(main, R.id.rb2);
        // Waits for the summary marker first, because the list is only checked after the nearby
        // search has answered.
        waitFor(() -> centre(main) != null);
        tap(main, R.id.lie_find_qiehuan);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.zixian_hotspot_listview)).getRefreshableView();
        // Never returns for an area with no workers. For that reason the no-worker test repeats
        // these steps itself instead of calling this.
        waitFor(() -> names(list).size() > 0);
        return list;
    }

    static List<String> titles(AdapterView<?> view) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Every adapter item must be a HomeItem, or the cast throws.
            titles.add(((HomeItem) view.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps a part of the worker's row in the Find list; returns the profile once it shows the worker and whether the user follows. */
    WorkerInfoActivity profile(ListView list, String name, int part) {
        // The part chosen decides where the tap goes. In the first test, R.id.yonghumingzi opens a
        // chat and R.id.worker_layt opens the profile.
        row(list, R.id.find_title, name).findViewById(part).performClick();
        WorkerInfoActivity profile = next(WorkerInfoActivity.class);
        // Waits for both the name and the follow icon, so later checks of the follow state do not
        // run before it has loaded.
        waitFor(() -> text(profile, R.id.worker_name).equals(name) && ((ImageView) profile.findViewById(R.id.guanzhu_image)).getDrawable() != null);
        return profile;
    }

    @Test
    public void findTabShowsNearbyWorkersOnTheMapAndPagesThemInAList() throws Exception {
        MainActivity main = login("13900000901");
        ListView list = workerList(main);
        // The summary counts the four workers seeded near the device's position.
        assertEquals("周边发现4个工人", centre(main));
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // The camera is centred on the device's position, checked to within 1e-5 degrees.
        assertEquals(34.2235, map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(108.9525, map.getCameraPosition().target.longitude, 1e-5);
        assertEquals(Arrays.asList("张师傅", "李师傅", "王师傅", "赵师傅"), names(list));
        // Each of the four rows shows a different grade image, told apart by its pixel colour.
        assertEquals(4, names(list).stream().map(name -> colour(row(list, R.id.find_title, name), R.id.find_grade)).distinct().count());
        View li = row(list, R.id.find_title, "李师傅");
        assertEquals("2km", text(li, R.id.find_long));
        assertEquals("W012", text(li, R.id.find_workernumber));
        assertEquals("家电维修", text(li, R.id.find_typename));

        PullToRefreshListView pulled = (PullToRefreshListView) main.findViewById(R.id.zixian_hotspot_listview);
        // A pull up asks for the next page. With only four workers none exists, so a toast appears
        // and the count stays at 4.
        pull(pulled, false);
        waitFor(() -> "没有更多工人了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, names(list).size());
        // Renaming the second worker on the server and pulling down must show the new name in the
        // same place. This proves a reload fetches again rather than appending.
        server.db.getJSONArray("workers").getJSONObject(1).put("name", "李建国");
        pull(pulled, true);
        waitFor(() -> names(list).equals(Arrays.asList("张师傅", "李建国", "王师傅", "赵师傅")));

        row(list, R.id.find_title, "张师傅").findViewById(R.id.yonghumingzi).performClick();
        // The chat id is "worker" followed by the worker's id: 11 for the first worker.
        assertEquals("worker11", next(ChatActivity.class).getIntent().getStringExtra("userId"));
        row(list, R.id.find_title, "张师傅").findViewById(R.id.worker_layt).performClick();
        assertEquals(11, next(WorkerInfoActivity.class).getIntent().getIntExtra("workerid", 0));

        // The third worker is renamed before switching back to the map. The wait then sees the new
        // name in the list too, so the switch reloads both map and list.
        server.db.getJSONArray("workers").getJSONObject(2).put("name", "王建军");
        tap(main, R.id.lie_find_map);
        assertEquals(View.VISIBLE, main.findViewById(R.id.map).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lie_find_qiehuan).getVisibility());
        waitFor(() -> "周边发现4个工人".equals(centre(main)) && names(list).contains("王建军"));
    }

    @Test
    public void aPlaceWithNoWorkerNearFindsNone() {
        // Moves the device to a district with no seeded worker nearby.
        place(34.5000, 109.5000, "临潼区");
        MainActivity main = login("13900000902");
        tap(main, R.id.rb2);
        waitFor(() -> centre(main) != null);
        assertEquals("周边暂未发现工人", centre(main));
        tap(main, R.id.lie_find_qiehuan);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.zixian_hotspot_listview)).getRefreshableView();
        // The condition holds at once, so the empty list is checked without waiting for any reply.
        waitFor(() -> true);
        assertEquals(0, names(list).size());
    }

    @Test
    public void loggedOutTheFindTabAndTheMessageIconAskForALogin() {
        // Shows Home with no login; the next two steps check that the Find tab and the message
        // icon each send the user to login.
        MainActivity main = show(MainActivity.class, null);
        tap(main, R.id.rb2);
        next(LoginActiviy.class);
        tap(main, R.id.mymessage_list);
        next(LoginActiviy.class);
    }

    @Test
    public void profileShowsTheWorkerAndPagesTheReviews() throws Exception {
        ListView list = workerList(login("13900000903"));
        WorkerInfoActivity profile = profile(list, "张师傅", R.id.find_iamge);
        assertEquals("W011", text(profile, R.id.worker_code));
        assertEquals("120次", text(profile, R.id.order_count));
        assertEquals("8年", text(profile, R.id.year_count));
        assertEquals("陕西西安", text(profile, R.id.jiguan_name));
        // The profile gives distance with one decimal, while the list row shows whole kilometres,
        // as in 2km.
        assertEquals("0.0km", text(profile, R.id.worker_name_long));
        assertEquals(Arrays.asList("水电维修", "灯具安装"), titles((GridView) profile.findViewById(R.id.gv_gognzhong)));
        assertEquals(Arrays.asList("准时", "专业"), titles((GridView) profile.findViewById(R.id.gv_biaoqian)));
        ListView reviews = (ListView) profile.findViewById(R.id.lv_worker_evaluate_list);
        // Counts laid-out children, so both seeded reviews must be rendered before their rows are
        // read.
        waitFor(() -> reviews.getChildCount() == 2);
        assertEquals("WX20261118142002", text(reviews.getChildAt(0), R.id.tv_order_code));
        assertEquals("师傅很准时，水龙头换得很利索。", text(reviews.getChildAt(1), R.id.evl_content));
        // Only the review that has a photo shows R.id.iv_01.
        assertEquals(View.VISIBLE, reviews.getChildAt(1).findViewById(R.id.iv_01).getVisibility());
        assertEquals(View.GONE, reviews.getChildAt(0).findViewById(R.id.iv_01).getVisibility());
        // Different star images for the two reviews show that the rating decides the image.
        assertNotEquals(colour(reviews.getChildAt(0), R.id.evl_xingss), colour(reviews.getChildAt(1), R.id.evl_xingss));
        // the photo-less review's row, used again for the one with a photo, shows the photo
        View reused = reviews.getAdapter().getView(1, reviews.getChildAt(0), reviews);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_01).getVisibility());
        JSONArray comments = server.db.getJSONArray("comments");
        // Ten copies of the second review with ids 100 to 109 give 12 reviews in all. A pull down
        // shows the first page of 10, and a pull up adds the last 2.
        for (int i = 0; i < 10; i++) {
            comments.put(new JSONObject(comments.getJSONObject(1).toString()).put("id", 100 + i));
        }
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) profile.findViewById(R.id.scrollview);
        pull(scroll, true);
        waitFor(() -> reviews.getAdapter().getCount() == 10);
        pull(scroll, false);
        waitFor(() -> reviews.getAdapter().getCount() == 12);
        assertEquals("WX20261105093001", ((EvaluepteBean) reviews.getAdapter().getItem(11)).getOrderCode());

        // The chat button on the profile uses the same "worker" plus id form as the list row.
        tap(profile, R.id.chat);
        assertEquals("worker11", next(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void aWorkerWithNoHomeTownShowsDashes() {
        WorkerInfoActivity profile = profile(workerList(login("13900000904")), "王师傅", R.id.worker_layt);
        // A worker with no home town shows "--" instead of an empty field.
        assertEquals("--", text(profile, R.id.jiguan_name));
    }

    @Test
    public void followAndUnfollowAWorkerFromTheProfile() throws Exception {
        ListView list = workerList(login("13900000905"));
        // The id the app saved at login; -1 only if none was stored.
        int user = MyApplication.preferences.getInt("user_id", -1);
        WorkerInfoActivity profile = profile(list, "李师傅", R.id.worker_layt);
        assertEquals("关注", text(profile, R.id.tv_guanzhu_state));
        // Following adds one row to the server's follows table, linking worker 12 to this user.
        tap(profile, R.id.danji_linear_guanzhu);
        waitFor(() -> text(profile, R.id.tv_guanzhu_state).equals("已关注"));
        JSONArray follows = server.db.getJSONArray("follows");
        assertEquals(1, follows.length());
        assertEquals(12, follows.getJSONObject(0).getInt("worker"));
        assertEquals(user, follows.getJSONObject(0).getInt("vipuser"));
        // Leaves the profile. Reopening it must read the follow state from the server again.
        tap(profile, R.id.left_img);

        WorkerInfoActivity again = profile(list, "李师傅", R.id.worker_layt);
        assertEquals("已关注", text(again, R.id.tv_guanzhu_state));
        tap(again, R.id.danji_linear_guanzhu);
        waitFor(() -> text(again, R.id.tv_guanzhu_state).equals("关注"));
        // Unfollowing shows a toast and removes the server row.
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.db.getJSONArray("follows").length());
    }

    @Test
    public void bookThisWorkerFromTheProfile() throws Exception {
        ListView list = workerList(login("13900000906"));
        tap(profile(list, "张师傅", R.id.worker_layt), R.id.online_order);
        // Booking from a profile offers only that worker's two trades, the same list the profile
        // shows.
        UserChangetypeActivity types = next(UserChangetypeActivity.class);
        GridView grid = (GridView) types.findViewById(R.id.gv_main_page);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("水电维修", "灯具安装"), titles(grid));
        grid.performItemClick(null, 0, 0);
        UserChangeTwoActivity items = next(UserChangeTwoActivity.class);
        ListView rows = ((PullToRefreshListView) items.findViewById(R.id.lv_worker_self_List)).getRefreshableView();
        // Waits for more than two items so that position 1, clicked next, exists.
        waitFor(() -> rows.getAdapter().getCount() > 2);
        rows.performItemClick(null, 1, 1);
        PostYourWantActivity post = next(PostYourWantActivity.class);
        // The post form shows the chosen worker, because the worker id was carried through the
        // category screens.
        assertEquals(View.VISIBLE, post.findViewById(R.id.zhiding_workerid).getVisibility());
        assertEquals("张师傅", text(post, R.id.worker_name));
        // The address is filled in after the form opens, so the test waits for it before sending.
        waitFor(() -> text(post, R.id.want_ext_address).length() > 0);
        type(post, R.id.want_tel_person, "13900000906");
        tap(post, R.id.btn_want_post_show);
        next(YouWantpostActivity.class);
        // The stored order records the item chosen at position 1 as its service, and worker 11
        // under nursing.
        JSONObject order = server.db.getJSONArray("orders").getJSONObject(0);
        assertEquals("更换水龙头", order.getString("potion"));
        assertEquals(11, order.getInt("nursing"));
        // Opens the waiting-order screen for the new order's id to confirm that the assigned
        // worker's name comes back from the server.
        WaitOrderManagerActivity wait = show(WaitOrderManagerActivity.class, new Intent(app, WaitOrderManagerActivity.class).putExtra("orderid", order.getInt("id")));
        waitFor(() -> "张师傅".equals(text(wait, R.id.wait_select_worker_person_details)));
    }

    /** A user of the nearby service (a worker, or -1 for someone else) at a position. */
    private void nearby(String id, double lat, double lng) {
        UploadInfo info = new UploadInfo();
        info.setUserID(id);
        info.setPoint(new LatLonPoint(lat, lng));
        NearbySearch.getInstance(app).uploadNearbyInfoAsyn(info);
    }

    @Test
    public void laterFixesShowTheFirstPageOfWorkersAgain() throws Exception {
        place(39.9087, 116.3975, "东城区");
        JSONArray workers = server.db.getJSONArray("workers");
        // Adds twelve workers, ids 31 to 42, copied from the first one. Each is uploaded 0.0001
        // degrees further north per id: for example, id 31 sits at 39.9118.
        for (int id = 31; id <= 42; id++) {
            workers.put(new JSONObject(workers.getJSONObject(0).toString()).put("id", id).put("name", "师傅" + id));
            nearby("" + id, 39.9087 + id * 0.0001, 116.3975);
        }
        MainActivity main = login("13900000908");
        ListView list = workerList(main);
        // Fourteen known ids, but the first page holds 10. A pull up then shows the remaining 2,
        // for 12.
        waitFor(() -> names(list).size() == 10);
        pull((PullToRefreshListView) main.findViewById(R.id.zixian_hotspot_listview), false);
        waitFor(() -> names(list).size() == 12);
        // Five seconds of idle time let the next location fix arrive. That fix reloads from the
        // first page, so the count drops back to 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next fix
        waitFor(() -> names(list).size() == 10);
    }

    @Test
    public void onlyOthersThanWorkersNearbyMeansNoWorkers() {
        place(23.1291, 113.2644, "越秀区");
        // The only nearby entry is the -1 id, so the summary must still report no workers.
        nearby("-1", 23.1291, 113.2644);
        MainActivity main = login("13900000909");
        tap(main, R.id.rb2);
        waitFor(() -> centre(main) != null);
        assertEquals("周边暂未发现工人", centre(main));
    }

    @Test
    public void aRestingWorkerCannotBeBooked() {
        WorkerInfoActivity profile = profile(workerList(login("13900000907")), "赵师傅", R.id.worker_layt);
        tap(profile, R.id.online_order);
        // A resting worker gets a toast, and no activity is started.
        assertEquals("该工人在休息中,暂时无法接单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
