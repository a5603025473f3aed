/*
 * Robolectric tests of startup. They check that the application reads its config and the saved
 * user, and that the splash saves the first location fix and opens MainActivity after two seconds.
 * They also check that the splash warns and closes when no network is active. Time passes by
 * idling the main looper, so the delays are checked without real waiting.
 */
package com.dallanor.rtbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.ui.StartPageActivity;
import com.dallanor.rtbuy.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The application starts, the splash saves the first fix and hands over to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Robolectric runs with the app's own Application class, so this cast holds.
     */
    private final RTBuyHtmlApplication app = (RTBuyHtmlApplication) RuntimeEnvironment.getApplication();

    @Test
    public void applicationReadsConfigAndSavedUser() {
        assertEquals("127.0.0.1:8090", RTBuyHtmlApplication.serverIpPort);
        assertEquals("1.0", RTBuyHtmlApplication.AppVersion.getVer_name());
        UserDto saved = new UserDto();
        saved.setUserId("u7");
        saved.setMobilePhone("13800000000");
        PreferencesManager.getInstance().setUser(saved);
        // The user is cleared before onCreate runs again, which proves the user is restored from
        // preferences and not kept from the earlier object.
        app.user = null;
        app.onCreate();
        assertEquals("u7", app.user.getUserId());
        assertEquals("13800000000", app.user.getMobilePhone());
    }

    @Test
    public void splashSavesFirstFixAndOpensMainAfterTwoSeconds() {
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // simulateLocation hands the fix to the registered listeners. The idle call then runs the
        // posted work, so the saved latitude can be read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, PreferencesManager.getInstance().getLoc().latitude, 1e-9);

        // 1900 ms is still inside the delay, so nothing has started yet. The next 200 ms brings
        // the total to 2100 ms, past the delay, and MainActivity's intent appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWarnsAndClosesWithoutNetwork() {
        // A null active network makes the splash's check fail, so it shows the toast and finishes
        // during setup. Idling 2100 ms then proves that no MainActivity start was scheduled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals("网络异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
