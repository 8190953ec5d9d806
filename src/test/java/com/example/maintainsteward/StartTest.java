/*
 * Starts the app from its launcher intent and follows it to the main screen. launch checks that
 * the intent names the Wellcome splash and builds it through setup. The first start goes through
 * the BootPage guide, and a second launch in the same test skips it because the preferences
 * persist. Pressing back on the splash starts nothing.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher opens the splash, the first start goes through the guide, later starts go straight in. */
public class StartTest extends Host {

    private ActivityController<Wellcome> launch() {
        // The package manager resolves the launcher intent, so this checks which activity the app
        // is actually launched with.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Wellcome.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Wellcome.class, launcher).setup();
    }

    @Test
    public void launcherReachesTheMainScreenThroughTheGuideOnlyOnTheFirstStart() {
        launch();
        // The splash stores the area "雁塔区" before going on to the guide.
        waitFor(() -> "雁塔区".equals(app.getSharedPreferences("area", 0).getString("area", null)));
        BootPage guide = next(BootPage.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_boot_page);
        // Jumps to the guide's last page before tapping tv_bootpage.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        tap(guide, R.id.tv_bootpage);
        MainActivity main = next(MainActivity.class);
        for (int tab : new int[] { R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4 }) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        assertNotNull(main.findViewById(R.id.gv_main_page));

        // Same app and preferences, so this start goes straight to MainActivity.
        launch();
        next(MainActivity.class);
    }

    @Test
    public void backOnTheSplashLeavesTheApp() {
        ActivityController<Wellcome> splash = launch();
        splash.get().onBackPressed();
        // The splash is destroyed, and after the clock moves on 3.5 s no screen has been started.
        splash.pause().stop().destroy();
        elapse(3500);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

}
