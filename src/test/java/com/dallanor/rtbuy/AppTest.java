/*
 * Abstract base for the app's Robolectric tests. Subclasses get the application and helpers to
 * start MainActivity and reach its WebView, its last loaded URL and its "ncp" JavaScript object.
 * Shared state is reset after each test.
 */
package com.dallanor.rtbuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the app's tests share: the application, MainActivity with its page, and a clean start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final RTBuyHtmlApplication app = (RTBuyHtmlApplication) RuntimeEnvironment.getApplication();

    /** Singletons and statics outlive a Robolectric test: the next application makes its own. */
    @After
    public void resetSingletons() throws Exception {
        // Each PreferencesManager keeps a private static field named instance. Nulling it by
        // reflection makes the next test's getInstance build a new one tied to that test's
        // application. Renaming the field breaks this reset.
        for (Class<?> c : new Class<?>[] {com.dallanor.rtbuy.utils.PreferencesManager.class,
                com.dallanor.rtbuy.ldbs.PreferencesManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // These statics are cleared too, so their values from one test cannot leak into the next.
        RTBuyHtmlApplication.hxbol = false;
        RTBuyHtmlApplication.AppVersion = null;
        RTBuyHtmlApplication.NewVersion = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static WebView page(Activity main) {
        return main.findViewById(R.id.appView);
    }

    protected static String lastUrl(Activity main) {
        return shadowOf(page(main)).getLastLoadedUrl();
    }

    /** The page's JavaScript object ncp. */
    protected static MainActivity.JavascriptInterfaces ncp(Activity main) {
        // Returns the object the page registered under "ncp", cast to MainActivity's interface
        // type, or null if none was added.
        return (MainActivity.JavascriptInterfaces) shadowOf(page(main)).getJavascriptInterface("ncp");
    }
}
