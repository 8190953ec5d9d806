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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.maintainsteward.uitl.GlobalConsts;
import com.example.maintainsteward.uitl.HttpUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import webservice.StubServer;

/** The host's part of every run: the web-service stand-in, the device's position, looper and screen changes. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected Application app;
    protected StubServer server;
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        place(34.2235, 108.9525, "雁塔区");
    }

    /** Answers and images still on their way are dropped, so they don't reach the screens while the next test sets up. */
    @After
    public void stopHost() {
        HttpUtil.getClient().cancelAllRequests(false);
        ImageLoader.getInstance().stop();
        // the code countdowns of the login and phone screens tick on for 120 s on their own threads
        for (Activity screen : screens) {
            try {
                Field timer = screen.getClass().getDeclaredField("timer");
                timer.setAccessible(true);
                ((Timer) timer.get(screen)).cancel();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // no countdown on this screen
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        screens.add(activity);
        waitFor(() -> true);
        return activity;
    }

    /** Logs in through the login screen as a user would; returns the main screen it opens. */
    protected MainActivity login(String phone) {
        LoginActiviy login = show(LoginActiviy.class, null);
        waitFor(() -> MyApplication.editor.getString("channel_id", null) != null);
        type(login, R.id.et_admin_phone, phone);
        GlobalConsts.MOBILE_RESULT = null;
        tap(login, R.id.btn_get_word);
        waitFor(() -> GlobalConsts.MOBILE_RESULT != null);
        type(login, R.id.et_securitycode, GlobalConsts.MOBILE_RESULT);
        tap(login, R.id.btn_login_home);
        return next(MainActivity.class);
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
