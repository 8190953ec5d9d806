package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.fragment.OrderFragment;
import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import webservice.StubServer;

/** The host's part of every run: the web-service stand-in, the device's position, looper and screen changes. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected Application app;
    protected StubServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Requests the app has sent whose answers are not handed back yet. */
    private static final AtomicInteger sent = new AtomicInteger();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(app);
        // loopj sends every request with one shared HttpContext, so two at once can pick up each other's
        // released connection ("Connection has been shut down"); the host sends them one at a time
        if (((ThreadPoolExecutor) HttpUtil.getClient().getThreadPool()).getMaximumPoolSize() != 1) {
            HttpUtil.getClient().setThreadPool(new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
                @Override
                public void execute(Runnable request) {
                    sent.incrementAndGet();
                    super.execute(request);
                }

                @Override
                protected void afterExecute(Runnable request, Throwable thrown) {
                    sent.decrementAndGet();
                }
            });
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        place(34.2235, 108.9525, "雁塔区");
    }

    /** Answers still on their way are handled, images dropped and the screens ended, so none of them reaches the next test. */
    @After
    public void stopHost() {
        unreachable(false);
        settle();
        ImageLoader.getInstance().stop();
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.close();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server can't be reached (a connection is refused at once), or can be again. */
    protected void unreachable(boolean down) {
        AsyncHttpClient client = HttpUtil.getClient();
        if (down) {
            client.setMaxRetriesAndTimeout(0, 0);
            client.setProxy("127.0.0.1", 1);
        } else {
            client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            client.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
        }
    }

    /** Lets every request the app has sent be answered and handled. */
    protected void settle() {
        waitFor(() -> sent.get() == 0 && !reading());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether loopj is still reading a JSON answer (it does so on a thread of its own, then hands it to the main thread). */
    private static boolean reading() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(JsonHttpResponseHandler.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Ends the screens that have finished, as the system does once they are off screen. */
    protected void gone() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.close();
            }
        }
    }

    /** The device's network goes down or comes back, and the system says so. */
    protected void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        elapse(500);
    }

    /** Lets that many milliseconds of real time pass, the main looper running meanwhile. */
    protected void elapse(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Puts the device at a position whose address names the district. */
    protected void place(double lat, double lng, String district) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setSubLocality(district);
        address.setAddressLine(0, "陕西省西安市" + district + "科技路1号");
        HostGeocoder.address = address;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start a screen, checks it is the one expected and brings it up. */
    protected <T extends Activity> T next(Class<T> screen) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent);
    }

    /** Brings up a screen as the system would for the intent. */
    protected <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> activity = Robolectric.buildActivity(screen, intent).setup();
        screens.add(activity);
        waitFor(() -> true);
        return activity.get();
    }

    /** Logs in through the login screen as a user would; returns the main screen it opens. */
    protected MainActivity login(String phone) {
        LoginActiviy login = show(LoginActiviy.class, null);
        waitFor(() -> MyApplication.preferences.getString("channel_id", null) != null);
        type(login, R.id.et_admin_phone, phone);
        GlobalConsts.MOBILE_RESULT = null;
        tap(login, R.id.btn_get_word);
        waitFor(() -> GlobalConsts.MOBILE_RESULT != null);
        type(login, R.id.et_securitycode, GlobalConsts.MOBILE_RESULT);
        tap(login, R.id.btn_login_home);
        return next(MainActivity.class);
    }

    /** An order of the logged-in user as the booking screen sends it (BookingTest drives that screen), with that many photos. */
    protected int book(String item, int photos) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("vipid", "" + MyApplication.preferences.getInt("user_id", 0));
        p.put("yuyuetime", "2027-01-10 09:00");
        p.put("adress", "陕西省西安市雁塔区科技路1号");
        p.put("potion", item);
        p.put("typeid", "1");
        p.put("contacts", "13900007000");
        p.put("Remarks", "一直滴水");
        String[] images = new String[photos];
        Arrays.fill(images, Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 }));
        p.put("imageone", String.join(",", images));
        p.put("nursing", "11,12");
        return server.orders.getwzdxiadan(p).getInt("OrderID");
    }

    /** Such an order that worker 11 took and moved on to the status, quoted at 92 if asked. */
    protected int order(int status, boolean quoted) throws Exception {
        int id = book("更换水龙头", 0);
        server.orders.accept(id, 11);
        for (int s = 3; s <= status; s++) {
            if (s == 3 && quoted) {
                server.orders.quote(id, 30, 50, 0, 10, 2);
            }
            server.orders.advance(id, s);
        }
        return id;
    }

    /** A finger drags a picker by some rows (positive: towards later entries) and lets go. */
    protected void drag(View picker, float rows) {
        waitFor(() -> picker.getHeight() > 0);
        float y = picker.getHeight() / 2f, to = y - rows * picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** The list lays its rows out again at once, as a resize makes it do, without measuring first. */
    protected static void relayout(ListView rows) {
        rows.layout(0, 0, rows.getWidth(), rows.getHeight() + 1);
        rows.layout(0, 0, rows.getWidth(), rows.getHeight() - 1);
    }

    /** The list of one of the Orders tab's two pages. */
    protected static PullToRefreshListView list(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (tab.isInstance(c)) {
                        return (PullToRefreshListView) c.getView().findViewById(R.id.listView);
                    }
                }
            }
        }
        throw new AssertionError(tab);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits for the app to say this. */
    protected void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }
}
