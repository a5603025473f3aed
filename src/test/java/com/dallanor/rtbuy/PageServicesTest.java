/*
 * Covers the page object's calls that hand work to other screens and services: WeChat pay through
 * WXPayEntryActivity, the share board, the chat contact list and the chat account kept in the
 * application. payAndReturn runs the pay round trip: the page's JSON goes to toWxPay, and the
 * started intent is built as WXPayEntryActivity. The result button's intent is fed back into
 * startMain, so the returned MainActivity shows which URL it loads. The chat tests seed
 * app.setContactList before the chat MainActivity is built, and the account test reads values back
 * through fresh RTBuyHXSDKHelper instances.
 */
package com.dallanor.rtbuy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

/** WeChat pay, share, messages and the chat account. */
public class PageServicesTest extends AppTest {

    /**
     * Left without its closing brace so each pay test appends either a returnUrl field or just
     * "}".
     */
    private static final String PAY_JSON = "{\"returnCode\":\"SUCCESS\",\"appid\":\"wx1\",\"mch_id\":\"m1\","
            + "\"prepay_id\":\"p1\",\"nonce_str\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"";

    /** Pays from the page; WeChat's answer opens the result screen, whose button returns to MainActivity. */
    private MainActivity payAndReturn(String json, String expectedResult) {
        MainActivity main = startMain(null);
        ncp(main).toWxPay(json);
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // Both pay tests expect the cancelled text and the same status image resource.
        assertEquals(expectedResult, ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString());
        ImageView status = result.findViewById(R.id.img_pay_status);
        assertEquals(R.drawable.ic_paymentresults_back, shadowOf(status.getBackground()).getCreatedFromResId());
        result.findViewById(R.id.btn_result).performClick();
        // The result button's intent is what returns to MainActivity; starting it lets the caller
        // read the URL the shell loads from it.
        return startMain(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void wxPayShowsCancelledAndReturnsToReturnUrl() {
        // With returnUrl present, the returned shell loads exactly that URL.
        MainActivity back = payAndReturn(PAY_JSON + ",\"returnUrl\":\"http://127.0.0.1:8090/order_detail.html?id=9\"}", "已取消支付");
        assertEquals("http://127.0.0.1:8090/order_detail.html?id=9", lastUrl(back));
    }

    @Test
    public void wxPayWithoutReturnUrlReturnsToOrders() {
        // Without returnUrl the shell falls back to order_manager.html.
        MainActivity back = payAndReturn(PAY_JSON + "}", "已取消支付");
        assertEquals("http://127.0.0.1:8090/order_manager.html", lastUrl(back));
    }

    @Test
    public void shareOffersPageTextOnTheBoard() {
        MainActivity main = startMain(null);
        ncp(main).shareContent("限时特价：苹果 9.9 元");
        idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(board);
        assertEquals(main.getString(R.string.share_title), shadow.getTitle().toString());
        // Four platforms in this order, so item 1 below is WEIXIN_CIRCLE.
        assertArrayEquals(new CharSequence[] {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"}, shadow.getItems());
        // The shown text is the page's text, a newline, then the share_url string.
        assertEquals("限时特价：苹果 9.9 元\n" + main.getString(R.string.share_url),
                ((TextView) shadow.getView()).getText().toString());

        shadow.clickOnItem(1);
        // The outcome is checked only through the log line under tag "sxm" naming the chosen
        // platform.
        assertTrue(ShadowLog.getLogsForTag("sxm").stream()
                .anyMatch(log -> log.msg.equals("分享完成结果 arg0 = WEIXIN_CIRCLE")));
    }

    @Test
    public void messagesListContacts() {
        // LinkedHashMap keeps insertion order, so the adapter's items 0 and 1 are the two names in
        // this order.
        Map<String, UserDto> contacts = new LinkedHashMap<>();
        for (String name : new String[] {"张三", "李四"}) {
            UserDto contact = new UserDto();
            contact.setUserName(name);
            contacts.put(name, contact);
        }
        app.setContactList(contacts);
        MainActivity main = startMain(null);
        ncp(main).toMsg();
        Intent open = shadowOf(main).getNextStartedActivity();
        com.dallanor.rtbuy.hxchat.ui.MainActivity chat =
                Robolectric.buildActivity(com.dallanor.rtbuy.hxchat.ui.MainActivity.class, open).setup().get();
        ListView list = chat.findViewById(R.id.lv_contacts);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", list.getAdapter().getItem(0));
        assertEquals("李四", list.getAdapter().getItem(1));
        // With contacts the empty message is hidden; with a null list the next test expects it
        // shown.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_no_contacts).getVisibility());
    }

    @Test
    public void messagesSayWhenThereAreNoContacts() {
        app.setContactList(null);
        com.dallanor.rtbuy.hxchat.ui.MainActivity chat =
                Robolectric.buildActivity(com.dallanor.rtbuy.hxchat.ui.MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_no_contacts).getVisibility());
    }

    @Test
    public void chatAccountIsKeptAndLogoutClearsIt() {
        app.setUserName("hx_u1");
        app.setPassword("secret");
        // A new helper initialised with app must read back the account stored on app, as after a
        // restart.
        RTBuyHXSDKHelper afterRestart = new RTBuyHXSDKHelper();
        afterRestart.onInit(app);
        assertEquals("hx_u1", afterRestart.getHXId());
        assertEquals("secret", afterRestart.getPassword());

        app.setContactList(new LinkedHashMap<>());
        boolean[] reported = {false};
        // The callback must have run by the time logout returns, since reported[0] is checked
        // straight after.
        app.logout(() -> reported[0] = true);
        assertTrue(reported[0]);
        assertNull(app.getUserName());
        assertNull(app.getPassword());
        assertNull(app.getContactList());
        // After logout a freshly initialised helper finds no id.
        RTBuyHXSDKHelper later = new RTBuyHXSDKHelper();
        later.onInit(app);
        assertNull(later.getHXId());

        assertEquals(1, app.getVersionCode());
        assertTrue(app.getLoggingSwitch());
    }
}
