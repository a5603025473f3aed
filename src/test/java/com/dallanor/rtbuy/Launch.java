/*
 * A manual startup run with no assertions. It starts a local UpdateServer on the port read from
 * the config file, shows the splash, feeds it a location, advances the looper 2000 ms and opens
 * the MainActivity the splash asked for. It prints the URL the WebView loads, then waits for the
 * first dialog and prints its title, content and message.
 */
package com.dallanor.rtbuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallanor.rtbuy.ui.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import server.UpdateServer;

/**
 * The start command (see README), not a test: starts the stand-in server from stubs/, then runs
 * the app under Robolectric as its host would and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        int port = UpdateServer.configuredPort(new File("src/main/res/raw/config"));
        // try-with-resources closes the server when the run ends, even if a step throws.
        try (UpdateServer server = new UpdateServer(port, new File("stubs/server/versions.tsv")).start()) {
            System.out.println("[start] stand-in server on 127.0.0.1:" + port);
            StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
            System.out.println("[start] StartPageActivity shown");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2304);
            fix.setLongitude(121.4737);
            Context app = RuntimeEnvironment.getApplication();
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Advances looper time by 2000 ms so that the splash's delayed start can run before
            // its intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("[start] splash opened " + next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            WebView page = main.findViewById(R.id.appView);
            System.out.println("[start] MainActivity loads " + shadowOf(page).getLastLoadedUrl());
            // Polls up to 100 times at 50 ms, about five seconds of real time. It idles the looper
            // each round so that work posted from the server reply gets handled, and it stops as
            // soon as a dialog exists.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // If no dialog appears in that time, nothing beyond the URL is printed.
            if (dialog != null) {
                for (int id : new int[] {R.id.text_dialog_title, R.id.text_dialog_content, R.id.text_dialog_msg}) {
                    System.out.println("[start] dialog: " + ((TextView) dialog.findViewById(id)).getText());
                }
            }
        }
    }
}
