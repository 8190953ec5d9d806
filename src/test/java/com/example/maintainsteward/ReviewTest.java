/*
 * Rates a finished order from its progress screen and tips its worker, checking the screens and
 * the comments, orders and tips tables in server.db. rateScreen opens an order at state 6 and
 * reaches the rating form once its four tags have loaded; photo feeds a picture into the form
 * through the album and crop result intents. The tests cover a full rating, a failed submit that
 * can be sent again, and a tip paid after rating.
 */
package com.example.maintainsteward;

import static com.example.maintainsteward.PaymentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.example.maintainsteward.activity.DaShangActivity;
import com.example.maintainsteward.activity.EvaluateOrderActivity;
import com.example.maintainsteward.activity.OrserverProceedActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating a finished service from the order's progress screen, then tipping the worker. */
public class ReviewTest extends Host {

    /** The progress screen of an order waiting for review, then its "评价" button. */
    EvaluateOrderActivity rateScreen(int id) throws Exception {
        Intent intent = new Intent(app, OrserverProceedActivity.class).putExtra("orderid", id).putExtra("orderstate", 6);
        OrserverProceedActivity progress = show(OrserverProceedActivity.class, intent);
        // The worker's name appears only once the order details have loaded, so the evaluate
        // button is not tapped early.
        waitFor(() -> "张师傅".equals(text(progress, R.id.worker_name)));
        tap(progress, R.id.btn_evalepten_order);
        EvaluateOrderActivity rate = next(EvaluateOrderActivity.class);
        waitFor(() -> ((GridView) rate.findViewById(R.id.lv_message_biaoqian)).getAdapter().getCount() == 4);
        return rate;
    }

    /** Adds a photo to a slot from the album, through the system crop. */
    void photo(EvaluateOrderActivity rate, int slot) {
        tap(rate, slot);
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.tv_local_photo).performClick();
        ShadowActivity shadow = shadowOf(rate);
        // The album pick comes first; taking it from the queue leaves the crop request as the next
        // one.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album answers with a content URI, and on that result the form asks for a crop.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with a 40x40 bitmap in the "data" extra.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // Clears the album and crop intents so the later next() and peek calls see only new
        // screens.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void ratesTheServiceWithStarsTagsTextAndAPhoto() throws Exception {
        login("13900008002");
        int id = order(6, true), other = order(6, true);
        EvaluateOrderActivity rate = rateScreen(id);
        assertEquals("评论订单", text(rate, R.id.center_text));
        tap(rate, R.id.btn_4start);
        GridView tags = (GridView) rate.findViewById(R.id.lv_message_biaoqian);
        // Position 0 is tapped twice, so a toggle on it is covered; the tags string checked below
        // is "3".
        for (int position : new int[] { 2, 0, 0 }) {
            tags.performItemClick(null, position, position);
        }
        type(rate, R.id.et_admin_evaluate, "师傅准时到达，修得很好");
        photo(rate, R.id.item_grida_image12);
        tap(rate, R.id.btn_gpinglun_jieguo);

        DaShangActivity tip = next(DaShangActivity.class);
        assertTrue(ShadowToast.showedToast("评价成功"));
        assertTrue(rate.isFinishing());
        JSONObject comment = row(server, "comments", "orderid", id);
        assertEquals(4, comment.getInt("grade"));
        assertEquals(11, comment.getInt("worker"));
        assertEquals("师傅准时到达，修得很好", comment.getString("nurscontent"));
        assertEquals("3", comment.getString("starbiaoqian"));
        // The stored image URL, less the stub's base URL, must name an upload the stub received,
        // so the photo went up to the server.
        assertTrue(server.uploads.containsKey(comment.getString("image").replace(server.baseUrl(), "")));
        // Rating moves the order from 6 to 7 and leaves the other order alone.
        assertEquals(7, row(server, "orders", "id", id).getInt("status"));
        assertEquals(6, row(server, "orders", "id", other).getInt("status"));
        boolean reloaded = false;
        // A comment.order.broadcast.action broadcast must be among those sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            reloaded |= "comment.order.broadcast.action".equals(sent.getAction());
        }
        assertTrue(reloaded);

        tap(tip, R.id.left_img);
        assertTrue(tip.isFinishing());
        // Leaving the tip screen by its back icon sends no tip, so the tips table is never
        // created.
        assertFalse(server.db.has("tips"));
    }

    @Test
    public void aSubmitThatFailsCanBeSentAgainAndBackClosesTheForm() throws Exception {
        login("13900008004");
        EvaluateOrderActivity rate = rateScreen(order(6, true));
        // With the server unreachable, the submit fails with a network toast, and afterwards the
        // progress dialog is gone and the button is clickable again, so the form can be sent
        // again.
        unreachable(true);
        tap(rate, R.id.btn_gpinglun_jieguo);
        toast("网络异常,请稍后重试");
        unreachable(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rate.findViewById(R.id.btn_gpinglun_jieguo).isClickable());

        // onKeyDown handles back itself, returns true and finishes the form.
        assertTrue(rate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void tipsTheWorkerAfterRating() throws Exception {
        login("13900008003");
        int id = order(6, true);
        tap(rateScreen(id), R.id.btn_gpinglun_jieguo);
        DaShangActivity tip = next(DaShangActivity.class);
        // Submitting with no star tapped stores grade 0.
        assertEquals(0, row(server, "comments", "orderid", id).getInt("grade"));
        // The second amount button tips 20.0, stored with worker 11 and the logged-in user_id.
        tap(tip, R.id.dashang_radioButton2);
        tap(tip, R.id.btn_login_dashang);
        waitFor(tip::isFinishing);
        assertTrue(ShadowToast.showedToast("打赏成功，感谢您的支持"));
        JSONArray tips = server.db.getJSONArray("tips");
        assertEquals(1, tips.length());
        assertEquals(11, tips.getJSONObject(0).getInt("workerid"));
        assertEquals(MyApplication.preferences.getInt("user_id", 0), tips.getJSONObject(0).getInt("vipid"));
        assertEquals(20.0, tips.getJSONObject(0).getDouble("money"), 0.001);
    }
}
