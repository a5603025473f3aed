/*
 * Exercises MainActivity as a shell around a WebView that loads pages from a local server address,
 * together with the object the page calls, reached through ncp. Each test starts the activity with
 * startMain, then drives the WebViewClient, WebChromeClient and download listener through
 * Robolectric shadows, or calls the page object directly. It then checks the URL the page ends on,
 * started intents, dialogs and toasts. The back-key test loads pages one after another on the same
 * WebView, so the current URL decides what each key press does. Shared state in app and
 * PreferencesManager is set before startMain so the activity sees it when it starts.
 */
package com.dallanor.rtbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

/** The web shell and the page's JavaScript object. */
public class MainActivityTest extends AppTest {

    /**
     * Base of every page URL; links under it stay in the WebView, others go to a browser.
     */
    private static final String SERVER = "http://127.0.0.1:8090/";

    @Test
    public void loadsIndexWithSavedFix() {
        // The saved fix feeds the first URL: 31.2 and 121.5 become lat=31.2&lng=121.5 after
        // code=android.
        PreferencesManager.getInstance().setLoc(new LatLng(31.2, 121.5));
        MainActivity main = startMain(null);
        assertEquals(SERVER + "index.html?code=android&lat=31.2&lng=121.5", lastUrl(main));
    }

    @Test
    public void serverPagesStayOtherLinksAndDownloadsGoToBrowser() {
        MainActivity main = startMain(null);
        WebView page = page(main);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // true means the client handled the link; for a server page that is a load in the same
        // WebView, with no activity started.
        assertTrue(client.shouldOverrideUrlLoading(page, SERVER + "category_list.html"));
        assertEquals(SERVER + "category_list.html", lastUrl(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        // An outside link is also reported handled, but through an ACTION_VIEW intent, and the
        // page URL stays on category_list.html.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://shop.example.com/item"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example.com/item", browser.getDataString());
        assertEquals(SERVER + "category_list.html", lastUrl(main));

        // A download is handed to a browser intent too, with the file URL as its data.
        shadowOf(page).getDownloadListener().onDownloadStart(SERVER + "app.apk", "ua", "", "application/octet-stream", 10);
        assertEquals(SERVER + "app.apk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void loadErrorShowsBundled404() throws Exception {
        MainActivity main = startMain(null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error swaps in the bundled 404 page and shows
        // a toast.
        shadowOf(page(main)).getWebViewClient().onReceivedError(page(main), -2, "unreachable", SERVER + "index.html");
        assertEquals("file:///android_asset/www/404.html", lastUrl(main));
        // Checks the fallback page really exists among the assets.
        assertNotNull(main.getAssets().open("www/404.html"));
        assertEquals("同步失败，请稍候再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogFollowsProgress() {
        MainActivity main = startMain(null);
        // Progress below 100 shows the loading dialog and 100 dismisses it, so 40 then 100 covers
        // both.
        shadowOf(page(main)).getWebChromeClient().onProgressChanged(page(main), 40);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(page(main)).getWebChromeClient().onProgressChanged(page(main), 100);
        assertFalse(loading.isShowing());
    }

    @Test
    public void backKeyFollowsPageRules() throws Exception {
        MainActivity main = startMain(null);
        WebView page = page(main);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // On good_detail.html back is not consumed; the page is told to run go_goodlist() instead
        // of walking history.
        page.loadUrl(SERVER + "good_detail.html");
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("javascript:go_goodlist()", lastUrl(main));

        // On shoppingCar.html back is consumed and the page runs to_category().
        page.loadUrl(SERVER + "shoppingCar.html");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("javascript:to_category()", lastUrl(main));

        // Any other page walks WebView history while it can go back, and the activity stays open.
        page.loadUrl(SERVER + "order_manager.html");
        shadowOf(page).setCanGoBack(true);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(main.isFinishing());

        // goBack called off the main thread does not touch the WebView at once: the count stays 1
        // until idle runs the queued work, then reaches 2.
        Thread bridge = new Thread(() -> ncp(main).goBack());
        bridge.start();
        bridge.join();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        idle();
        assertEquals(2, shadowOf(page).getGoBackInvocations());

        // With no history left, back finishes the activity.
        shadowOf(page).setCanGoBack(false);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyClosesWithoutNetwork() {
        MainActivity main = startMain(null);
        // With no active network, back closes the activity whatever page is shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void addressPageGetsLocatedAddress() {
        MainActivity main = startMain(null);
        // "0" is the answer before any address is known.
        assertEquals("0", ncp(main).setLocInfo());
        Address found = new Address(Locale.CHINA);
        found.setAddressLine(0, "上海市黄浦区人民大道200号");
        // The geocoder answers any location with this one address.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(found));

        // Opening address_add.html is what sets locating going; the simulated GPS fix arrives
        // after it.
        shadowOf(page(main)).getWebViewClient().shouldOverrideUrlLoading(page(main), SERVER + "address_add.html");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();

        // The answer joins address, latitude and longitude with commas.
        assertEquals("上海市黄浦区人民大道200号,31.23,121.47", ncp(main).setLocInfo());
    }

    @Test
    public void callKdServiceShowsNumberAndDials() {
        MainActivity main = startMain(null);
        ncp(main).callKdService();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView phone = dialog.findViewById(R.id.tv_comm_phone);
        assertEquals(main.getString(R.string.scsr_phone), phone.getText().toString());

        // The call row dials the service number with ACTION_CALL, and the cancel row dismisses the
        // dialog.
        dialog.findViewById(R.id.linear_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + main.getString(R.string.scsr_phone), call.getDataString());

        dialog.findViewById(R.id.linear_call_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitLoginClearsUser() {
        UserDto user = new UserDto();
        user.setUserId("u1");
        user.setMobilePhone("13800000000");
        PreferencesManager.getInstance().setUser(user);
        app.user = user;
        MainActivity main = startMain(null);

        ncp(main).exitLogin();

        // After exitLogin the app user's id is null while preferences hold empty strings for id
        // and phone.
        assertNull(app.user.getUserId());
        assertEquals("", PreferencesManager.getInstance().getUser().getUserId());
        assertEquals("", PreferencesManager.getInstance().getUser().getMobilePhone());
    }

    @Test
    public void isWxInstalledChecksWeChat() {
        MainActivity main = startMain(null);
        // Without the package com.tencent.mm the answer is "0" plus a toast; once it is installed,
        // "1".
        assertEquals("0", ncp(main).isWxInstalled());
        assertEquals("请先安装最新版微信客户端，或换一种支付方式", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertEquals("1", ncp(main).isWxInstalled());
    }
}
