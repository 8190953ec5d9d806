/*
 * Drives the app's Mine tab end to end through the Host harness: it logs in, taps into each
 * screen, and checks both the views and the fake server's data. `mine()` is the usual entry point.
 * It logs in a fixed phone number, switches to the fourth tab and waits until the profile shows
 * that number. `user()` finds that user's live record in `server.db`. Tests edit that record
 * directly and then call `back(...)`, which pauses and resumes a screen so it reloads. `row(...)`
 * and `rowText(...)` wait for a pull-to-refresh list to reach a row before reading its views.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.activity.EditPhoneActivity;
import com.example.maintainsteward.activity.MianSetActivity;
import com.example.maintainsteward.activity.MyAtentionActivity;
import com.example.maintainsteward.activity.MyEvaluateListActivity;
import com.example.maintainsteward.activity.MyMessageActivity;
import com.example.maintainsteward.activity.MyOutVoucherActivity;
import com.example.maintainsteward.activity.MyVoucheActivity;
import com.example.maintainsteward.activity.MyWalletActivity;
import com.example.maintainsteward.activity.NickNameActivity;
import com.example.maintainsteward.activity.OrderdetailsActivity;
import com.example.maintainsteward.activity.OrserverProceedActivity;
import com.example.maintainsteward.activity.PersonDetailActivity;
import com.example.maintainsteward.activity.UserChangetypeActivity;
import com.example.maintainsteward.activity.UserGuideActivity;
import com.example.maintainsteward.activity.VewsionsActivity;
import com.example.maintainsteward.activity.WebShowActivity;
import com.example.maintainsteward.activity.WorkerInfoActivity;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

/** The Mine tab: profile, personal info, nickname, phone, wallet, follows, reviews, messages, settings. */
public class MineTest extends Host {
    /**
     * Every test here logs in as this number, and `mine()` uses it to tell that the profile has
     * loaded.
     */
    private static final String PHONE = "13900001001";

    /**
     * Waits until the profile phone field shows `PHONE`, so tests start only after the profile
     * request has answered.
     */
    private MainActivity mine() {
        MainActivity main = login(PHONE);
        tap(main, R.id.rb4);
        waitFor(() -> PHONE.equals(text(main, R.id.tv_myself_phone)));
        return main;
    }

    /**
     * Returns the server's own JSONObject rather than a copy, so a `put` on it changes what the
     * server answers next. The id comes from the app's stored `user_id`, which defaults to -1, so
     * with no logged-in user nothing matches and the result is null.
     */
    private JSONObject user() throws Exception {
        JSONArray users = server.db.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("id") == MyApplication.preferences.getInt("user_id", -1)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The user comes back to the main screen from another one. */
    private void back(Activity screen) {
        // Pausing and then resuming runs the screen's resume path again, which is where these
        // tests expect it to fetch fresh data.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnResume(screen);
    }

    /** Row i of a pull-to-refresh list, once the list shows it. */
    private View row(Activity screen, int id, int i) {
        // The pull-to-refresh wrapper hosts an inner ListView, and that inner list holds the
        // header, footer and data rows.
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        // Row i exists once the count covers the headers, i + 1 data rows and the footers; for
        // example, with one header and one footer, row 2 needs a count of at least 5.
        waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + i + list.getFooterViewsCount());
        // Runs the main looper for 100 ms so the newly filled list lays out its child views before
        // one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // `getChildAt` indexes only the rows on screen, so the adapter position is shifted by the
        // first visible position. A row scrolled off screen yields null.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheProfileOnEveryReturnAndNeedsALogin() throws Exception {
        MainActivity guest = show(MainActivity.class, null);
        tap(guest, R.id.rb4);
        next(LoginActiviy.class);

        MainActivity main = mine();
        assertEquals("用户1001", text(main, R.id.tv_myself_name));
        ImageView head = (ImageView) main.findViewById(R.id.iv_selfphoto);
        // The avatar loads asynchronously, so the test waits for a drawable rather than reading it
        // at once.
        waitFor(() -> head.getDrawable() != null);
        // Only the server record changes here, so the new name can reach the screen only through
        // the reload triggered by `back(main)`.
        user().put("nickname", "王先生");
        back(main);
        waitFor(() -> "王先生".equals(text(main, R.id.tv_myself_name)));
    }

    @Test
    public void personalInfoChangesAvatarSexAndBirthday() throws Exception {
        MainActivity main = mine();
        tap(main, R.id.myself);
        PersonDetailActivity detail = next(PersonDetailActivity.class);
        assertEquals("用户1001", text(detail, R.id.tv_nicheng));
        assertEquals("请选择", text(detail, R.id.my_sex));

        // Picking the second choice in the sex popup stores gender 2 on the server, as checked
        // further down.
        tap(detail, R.id.mysex_xinbie);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_madam).performClick();
        toast("修改成功");
        assertEquals("女", text(detail, R.id.my_sex));

        tap(detail, R.id.my_detailshengri);
        View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        // Each wheel in the date sheet is dragged a set distance; together the three moves give
        // the birthday asserted below.
        drag(sheet.findViewById(R.id.pickb), 40);
        drag(sheet.findViewById(R.id.hour_pickb), 4);
        drag(sheet.findViewById(R.id.minute_pickb), 9);
        sheet.findViewById(R.id.okb).performClick();
        toast("修改成功");
        assertEquals("1990-5-10", text(detail, R.id.my_birthday));

        // Drops any activities already queued, so the result-request checks below see only what
        // the avatar popup starts.
        shadowOf(app).clearNextStartedActivities();
        tap(detail, R.id.touxiang_head);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_local_photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // A cancelled album pick must start nothing further, in particular no crop request.
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(detail).getNextStartedActivityForResult());

        tap(detail, R.id.touxiang_head);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_local_photo).performClick();
        album = shadowOf(detail).getNextStartedActivityForResult();
        // A picked image URI leads to a crop request, and the crop's bitmap in the "data" extra is
        // what gets uploaded.
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        toast("修改成功");
        String icon = user().getString("icon");
        // The stored icon is the server base URL plus the upload key, so removing the base URL
        // prefix must leave a key present in `server.uploads`.
        assertTrue(server.uploads.containsKey(icon.substring(server.baseUrl().length())));
        assertEquals(2, user().getInt("gender"));
        assertEquals("1990-5-10", user().getString("birthday"));

        // Clears the queue so that `getNextStartedActivity` inside the loop returns the intent
        // from that iteration's own tap.
        shadowOf(app).clearNextStartedActivities();
        back(main);
        // The resumed profile reloads asynchronously, so the test keeps tapping until the detail
        // intent carries the new icon URL in its "icon" extra.
        waitFor(() -> {
            tap(main, R.id.myself);
            return icon.equals(shadowOf(app).getNextStartedActivity().getStringExtra("icon"));
        });
        tap(main, R.id.myself);
        // A freshly opened detail screen must show the sex and birthday saved earlier, which
        // proves they came from the server.
        PersonDetailActivity again = next(PersonDetailActivity.class);
        assertEquals("女", text(again, R.id.my_sex));
        assertEquals("1990-5-10", text(again, R.id.my_birthday));
    }

    @Test
    public void nicknameIsSavedAndShownAndMustNotBeEmpty() throws Exception {
        MainActivity main = mine();
        tap(main, R.id.myself);
        PersonDetailActivity detail = next(PersonDetailActivity.class);
        tap(detail, R.id.nicheng_name);
        NickNameActivity nick = next(NickNameActivity.class);
        assertEquals("昵称修改", text(nick, R.id.center_text));
        tap(nick, R.id.save);
        toast("请输入昵称!");

        type(nick, R.id.nickName, " 老王 ");
        tap(nick, R.id.save);
        waitFor(() -> "老王".equals(text(detail, R.id.tv_nicheng)));
        assertTrue(nick.isFinishing());
        assertEquals("老王", user().getString("nickname"));
    }

    @Test
    public void phoneChangesWithTheTextedCodeOnly() throws Exception {
        MainActivity main = mine();
        tap(main, R.id.myself);
        PersonDetailActivity detail = next(PersonDetailActivity.class);
        tap(detail, R.id.myPhone_number);
        EditPhoneActivity edit = next(EditPhoneActivity.class);
        tap(edit, R.id.yanzhengma_tv);
        toast("请输入手机号!");

        type(edit, R.id.et_admin, "13911112222");
        tap(edit, R.id.yanzhengma_tv);
        toast("验证码已发送至13911112222");
        JSONArray sms = server.db.getJSONArray("sms");
        // The server stores each texted code in its "sms" table; the last entry belongs to the
        // request just made.
        String code = sms.getJSONObject(sms.length() - 1).getString("code");
        // Chooses a code that cannot match: "111111" when the real code is "000000", and "000000"
        // otherwise.
        type(edit, R.id.et_msgCode, code.equals("000000") ? "111111" : "000000");
        tap(edit, R.id.submit);
        toast("您的验证码有误!");

        type(edit, R.id.et_msgCode, code);
        tap(edit, R.id.submit);
        toast("修改成功");
        waitFor(() -> "13911112222".equals(text(detail, R.id.my_phone)));
        assertTrue(edit.isFinishing());
        assertEquals("13911112222", user().getString("phone_number"));

        // the server takes a new number only with the code texted to it
        URL bare = new URL(server.baseUrl() + "Webservice/Merberwebservice.asmx/updatetel?tel=13911113333&userid=" + user().getInt("id"));
        // A request naming only the new number and the user id gets state 0, and the stored number
        // stays unchanged.
        assertEquals(0, new JSONObject(new String(bare.openStream().readAllBytes(), "UTF-8")).getInt("state"));
        assertEquals("13911112222", user().getString("phone_number"));
    }

    @Test
    public void walletShowsCoinsAndVouchers() throws Exception {
        MainActivity main = mine();
        user().put("balance", "35");
        tap(main, R.id.mymoney_waliet);
        MyWalletActivity wallet = next(MyWalletActivity.class);
        // The 530.0 total is taken from the vouchers already seeded for this user, and the first
        // and third of those show 10.0 and 500.0 below.
        waitFor(() -> "35币".equals(text(wallet, R.id.tv_coin_number)) && "￥530.0".equals(text(wallet, R.id.tv_cash_coupon_money)));

        tap(wallet, R.id.daijinquan_list);
        MyVoucheActivity vouchers = next(MyVoucheActivity.class);
        assertEquals("10.0元", rowText(row(vouchers, R.id.lv_cash_coupon, 0), R.id.youhuijine));
        assertEquals("500.0元", rowText(row(vouchers, R.id.lv_cash_coupon, 2), R.id.youhuijine));
        assertEquals("有效期：2026-12-01 至 2027-06-30", rowText(row(vouchers, R.id.lv_cash_coupon, 1), R.id.next_time));

        JSONArray all = server.db.getJSONArray("uservouchers");
        for (int i = 0; i < all.length(); i++) {
            // Sets the "used" flag on every voucher row held by the fake server.
            all.getJSONObject(i).put("used", 1);
        }
        tap(wallet, R.id.daijinquan_list);
        MyVoucheActivity none = next(MyVoucheActivity.class);
        waitFor(() -> none.findViewById(R.id.layout_no_data_coupon).getVisibility() == View.VISIBLE);
        // The wallet refetches its total on resume, so the zero appears only after `back(wallet)`.
        back(wallet);
        waitFor(() -> "￥0.0".equals(text(wallet, R.id.tv_cash_coupon_money)));
    }

    @Test
    public void followsOpenBookAndUnfollowWorkers() throws Exception {
        MainActivity main = mine();
        int me = MyApplication.preferences.getInt("user_id", -1);
        // The same array object is put back into `server.db`, so the follows added below through
        // this reference are what the server returns.
        JSONArray follows = server.db.has("follows") ? server.db.getJSONArray("follows") : new JSONArray();
        server.db.put("follows", follows);
        tap(main, R.id.my_guanzhu);
        MyAtentionActivity none = next(MyAtentionActivity.class);
        PullToRefreshListView noRows = (PullToRefreshListView) none.findViewById(R.id.my_atention_list);
        waitFor(() -> none.findViewById(R.id.layout_no_data_comment).getVisibility() == View.VISIBLE);
        // After an empty answer the list must also leave its refreshing state, not just show the
        // no-data layout.
        assertFalse(noRows.isRefreshing());

        // Adds follow records for three worker ids for the logged-in user; the rows are then
        // checked by worker name.
        for (int worker : new int[] { 11, 14, 13 }) {
            follows.put(new JSONObject().put("worker", worker).put("vipuser", me));
        }
        tap(main, R.id.my_guanzhu);
        MyAtentionActivity screen = next(MyAtentionActivity.class);
        assertEquals("张师傅", rowText(row(screen, R.id.my_atention_list, 0), R.id.atention_worker_name));
        assertEquals("水电维修", rowText(row(screen, R.id.my_atention_list, 0), R.id.atention_type_name));
        assertEquals("王师傅", rowText(row(screen, R.id.my_atention_list, 2), R.id.atention_worker_name));

        row(screen, R.id.my_atention_list, 0).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkerInfoActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping a row opens that worker's profile with the worker id passed as the "workerid"
        // extra; for row 0 that is 11.
        assertEquals(11, profile.getIntExtra("workerid", 0));

        row(screen, R.id.my_atention_list, 1).findViewById(R.id.atention_yuyue_worker).performClick();
        toast("工人未上班");
        row(screen, R.id.my_atention_list, 0).findViewById(R.id.atention_yuyue_worker).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UserChangetypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Booking a worker on duty opens the service-type screen and records the chosen worker in
        // `GlobalConsts.workerid`.
        assertEquals(11, GlobalConsts.workerid);

        // two unfollows before the first answer
        View zhang = row(screen, R.id.my_atention_list, 0), li = row(screen, R.id.my_atention_list, 1);
        // Both taps go out before either reply arrives; each follow must still be removed, leaving
        // one row and one stored follow.
        zhang.findViewById(R.id.atention_cancel_worker_message).performClick();
        li.findViewById(R.id.atention_cancel_worker_message).performClick();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.my_atention_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("王师傅", rowText(row(screen, R.id.my_atention_list, 0), R.id.atention_worker_name));
        assertEquals(1, follows.length());
    }

    @Test
    public void reviewsListTheUsersCommentsAndOpenTheOrder() throws Exception {
        MainActivity main = mine();
        tap(main, R.id.my_evaluate);
        MyEvaluateListActivity empty = next(MyEvaluateListActivity.class);
        waitFor(() -> empty.findViewById(R.id.layout_no_data_comment).getVisibility() == View.VISIBLE);

        int me = MyApplication.preferences.getInt("user_id", -1);
        JSONArray comments = server.db.getJSONArray("comments");
        // Two reviews are added directly to the server: one with text and a photo, one with empty
        // text and no image.
        comments.put(new JSONObject().put("id", 10).put("orderid", 7).put("worker", 11).put("vipuser", me).put("orderbianhao", "WX00000007")
                .put("grade", 5).put("create_time", "2026-12-02 10:00").put("nurscontent", "换得很快").put("image", server.baseUrl() + "Upload/app/c1.jpg"));
        comments.put(new JSONObject().put("id", 11).put("orderid", 9).put("worker", 12).put("vipuser", me).put("orderbianhao", "WX00000009")
                .put("grade", 3).put("create_time", "2026-12-05 16:00").put("nurscontent", "").put("image", ""));
        tap(main, R.id.my_evaluate);
        MyEvaluateListActivity reviews = next(MyEvaluateListActivity.class);
        View latest = row(reviews, R.id.lv_evalue_list, 0);
        // a pull-down empties the rows at once; the list lays out again before the reply
        PullToRefreshListView pulled = (PullToRefreshListView) reviews.findViewById(R.id.lv_evalue_list);
        // Pulling down triggers a reload; `relayout` and `settle` then let the emptied list lay
        // out and the reply arrive before rows are read again.
        FindTest.pull(pulled, true);
        ListView rows = pulled.getRefreshableView();
        relayout(rows);
        settle();
        latest = row(reviews, R.id.lv_evalue_list, 0);
        assertEquals("WX00000009", rowText(latest, R.id.tv_order_code));
        // The review with empty text must hide its text view rather than show a blank line.
        assertEquals(View.GONE, latest.findViewById(R.id.evl_content).getVisibility());
        View first = row(reviews, R.id.lv_evalue_list, 1);
        assertEquals("换得很快", rowText(first, R.id.evl_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.evl_image_list).getVisibility());

        first.performClick();
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OrserverProceedActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(7, order.getIntExtra("orderid", 0));

        // the row of the review without text or photo, used again for the other one, shows both
        View reused = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, latest, rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.evl_content).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.evl_image_list).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_01).getVisibility());
    }

    @Test
    public void messagesListAndOpenTheServersNotices() {
        MainActivity main = mine();
        tap(main, R.id.sys_msg);
        MyMessageActivity messages = next(MyMessageActivity.class);
        assertEquals("系统消息", text(messages, R.id.center_text));
        assertEquals("欢迎使用维修管家", rowText(row(messages, R.id.lv_message_list_view, 0), R.id.built_title));
        View second = row(messages, R.id.lv_message_list_view, 1);
        assertEquals("新增灯具安装服务", rowText(second, R.id.build_content));
        assertEquals("2026-12-10", rowText(second, R.id.build_time));

        second.findViewById(R.id.ll_healthmessage_item).performClick();
        WebShowActivity page = next(WebShowActivity.class);
        assertEquals("详细信息", text(page, R.id.center_text));
        assertEquals(server.baseUrl() + "WebAPP/Appweb.aspx?infoid=102", shadowOf((android.webkit.WebView) page.findViewById(R.id.messagewenb_web)).getLastLoadedUrl());
    }

    @Test
    public void settingsShowTheVersionAndOpenGuideAndVersionPages() {
        MainActivity main = mine();
        tap(main, R.id.my_set);
        MianSetActivity set = next(MianSetActivity.class);
        assertEquals("1.0版本", text(set, R.id.version));
        tap(set, R.id.gengxin_set);
        // Checks only that no activity is queued right after the tap.
        assertNull(shadowOf(app).peekNextStartedActivity());

        tap(set, R.id.zhidao_set);
        assertTrue(set.isFinishing());
        WebShowActivity guide = next(WebShowActivity.class);
        assertEquals("用户指导", text(guide, R.id.center_text));
        assertEquals(server.baseUrl() + "WebAPP/Appweb.aspx?MenuID=20&type=1", shadowOf((android.webkit.WebView) guide.findViewById(R.id.messagewenb_web)).getLastLoadedUrl());

        tap(main, R.id.my_set);
        tap(next(MianSetActivity.class), R.id.banben_set);
        assertEquals("版本信息", text(next(WebShowActivity.class), R.id.center_text));
    }

    @Test
    public void screensNothingStartsShowTheirTitlesAndGoBack() {
        VewsionsActivity versions = Robolectric.buildActivity(VewsionsActivity.class).setup().get();
        assertEquals("版本信息", text(versions, R.id.center_text));
        tap(versions, R.id.left_img);
        assertTrue(versions.isFinishing());

        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        assertEquals("用户指南", text(guide, R.id.center_text));
        tap(guide, R.id.left_img);
        assertTrue(guide.isFinishing());

        MyOutVoucherActivity out = Robolectric.buildActivity(MyOutVoucherActivity.class).setup().get();
        assertEquals("我的消息", text(out, R.id.center_text));
        assertEquals(View.INVISIBLE, out.findViewById(R.id.left_img).getVisibility());
        out.onBackPressed();
        assertTrue(out.isFinishing());

        OrderdetailsActivity details = Robolectric.buildActivity(OrderdetailsActivity.class).setup().get();
        assertEquals("订单详情", text(details, R.id.center_text));
        // The cancel button on a bare order-details screen shows the cancel-success toast and
        // closes the screen.
        tap(details, R.id.btn_cancel_roer);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        OrderdetailsActivity again = Robolectric.buildActivity(OrderdetailsActivity.class).setup().get();
        tap(again, R.id.left_img);
        assertTrue(again.isFinishing());
    }
}
