/*
 * Drives the WAP pay library under Robolectric only through TelneliaWapApi.build(). One test
 * follows an Alipay order from the pay page URL, through ViewUrlActivity's WebView, to the finish
 * callback. The others check that incomplete orders, a missing WeChat and the deprecated call
 * without an order id each end in a toast. setUp resets the library's singleton first, so started
 * activities and toasts belong to that test's application.
 */
package com.telnelia.wappay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dallanor.rtbuy.utils.OrderItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The WAP pay library through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class WapPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> finished = new ArrayList<>();
    /**
     * Each call is recorded as url, one space, order id, so an empty order id leaves a trailing
     * space, as the last test expects.
     */
    private final IPayFinishCallback callback = (url, orderId) -> finished.add(url + " " + orderId);

    /** The library keeps the first application it is given; each test's application is a new one. */
    @Before
    public void setUp() throws Exception {
        // Without clearing the static instance, newWapApi would keep an earlier test's application
        // and getNextStartedActivity on this app would find nothing.
        Field instance = TelneliaWapApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TelneliaWapApi.newWapApi(app);
    }

    private static OrderItem order() {
        // The tests read sp1, ord-42, 9.90 and the product name back as the pay page's spid,
        // orderid, mz and productname.
        return new OrderItem("sp1", "ord-42", "9.90", null, "user7", "http://merchant/ok", "苹果", "sig");
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Depth-first over the view tree: the condition stops the loop at once for views that are
        // not groups, and the first WebView found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void alipayOrderOpensPayPageAndReportsWhenMerchantPageIsReached() {
        TelneliaWapApi.build().alipay().startPay(order(), callback);
        Intent open = shadowOf(app).getNextStartedActivity();
        Uri page = Uri.parse(open.getStringExtra("url"));
        // Only scheme, authority and path are compared here, so parameter order cannot matter;
        // each parameter is checked on its own below.
        assertEquals("http://127.0.0.1:8090/wappay", page.getScheme() + "://" + page.getAuthority() + page.getPath());
        assertEquals("sp1", page.getQueryParameter("spid"));
        assertEquals("ord-42", page.getQueryParameter("orderid"));
        assertEquals("苹果", page.getQueryParameter("productname"));
        assertEquals("9.90", page.getQueryParameter("mz"));
        assertEquals("1", page.getQueryParameter("paytype"));

        ViewUrlActivity pay = Robolectric.buildActivity(ViewUrlActivity.class, open).setup().get();
        WebView web = findWebView(pay.getWindow().getDecorView());
        assertEquals(open.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // True means the client takes this merchant URL itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://merchant/checkWaitFinish"));
        // Runs the work queued on the main looper, so that anything the client posted has happened
        // before the checks.
        shadowOf(pay.getMainLooper()).idle();

        assertTrue(pay.isFinishing());
        // Exactly one callback, carrying the pay page URL that was opened rather than the merchant
        // URL, and the order id.
        assertEquals(List.of(open.getStringExtra("url") + " ord-42"), finished);
    }

    @Test
    public void incompleteOrdersAndMissingWeChatAreRefused() {
        OrderItem noProduct = order();
        noProduct.setProduct("");
        TelneliaWapApi.build().alipay().startPay(noProduct, callback);
        assertEquals("没有购买商品名称", ShadowToast.getTextOfLatestToast());

        // qqpay takes any object; a plain string instead of an OrderItem gets its own toast.
        TelneliaWapApi.build().qqpay().startPay("not an order", callback);
        assertEquals("检查注解实体是否配置正确", ShadowToast.getTextOfLatestToast());

        // The test environment has no WeChat installed, so even a complete order is refused.
        TelneliaWapApi.build().weixin().startPay(order(), callback);
        assertEquals("请先安微信", ShadowToast.getTextOfLatestToast());

        // None of the three refusals opens a page or calls back.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(finished.isEmpty());
    }

    @Test
    public void deprecatedStartPayWithoutOrderIdCallsBackAtOnce() {
        // An empty order id gives a toast and an immediate callback with the given URL, and no
        // page is opened.
        TelneliaWapApi.build().startPay(app, "http://127.0.0.1:8090/wappay?x=1", "", callback);
        assertEquals("订单号为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("http://127.0.0.1:8090/wappay?x=1 "), finished);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
