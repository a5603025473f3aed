/*
 * Drives the login screen the way the web shell's page opens it, and checks what a WeChat sign-in
 * leaves behind: the user in the application and in preferences, the JavaScript call handed back
 * to the page, and the page reached afterwards. signIn starts MainActivity and has the page object
 * open LoginActivity with the intent it started. It then seeds the profile UMShareAPI returns,
 * clicks the WeChat button, and pauses and resumes MainActivity before the checks. A last test
 * opens the user agreement from the login screen and checks the colour span of each text piece.
 */
package com.dallanor.rtbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dallanor.rtbuy.ui.LoginActivity;
import com.dallanor.rtbuy.ui.RegisDealActivity;
import com.dallanor.rtbuy.utils.PreferencesManager;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** WeChat sign-in from the page, and the user agreement. */
public class LoginTest extends AppTest {

    /**
     * Set by signIn and read by each sign-in test after it returns; its page is where the sign-in
     * result shows up.
     */
    private ActivityController<MainActivity> main;

    /** Opens the login screen as the page's call does and signs in; returns the login screen. */
    private LoginActivity signIn(boolean personalCenter, Map<String, String> profile) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // personalCenter picks personToLogin over toLogin; only that path is expected to end with
        // loginState "2" and personalCenter.html.
        if (personalCenter) {
            ncp(main.get()).personToLogin();
        } else {
            ncp(main.get()).toLogin();
        }
        // Either call must start LoginActivity, and the started intent is reused so the login
        // screen gets the same extras.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        // Set before the login screen is built and clicked; a null profile is the case the
        // cancelled test treats as no sign-in.
        UMShareAPI.setSignInProfile(profile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        login.findViewById(R.id.btn_wx_login).performClick();
        idle();
        // The tests read MainActivity's page only after this pause and resume, so anything it does
        // about the login on resume is in place first.
        main.pause().resume();
        return login;
    }

    private static Map<String, String> profile() {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-openid-1");
        profile.put("screen_name", "小明");
        profile.put("gender", "男");
        return profile;
    }

    @Test
    public void signInKeepsUserAndPassesItToPage() {
        LoginActivity login = signIn(false, profile());
        // A completed sign-in finishes the login screen; the cancelled test expects it to stay
        // open.
        assertTrue(login.isFinishing());
        assertEquals("wx-openid-1", app.user.getUserId());
        assertEquals("小明", PreferencesManager.getInstance().getUser().getUserName());
        // Only the prefix is fixed: the first argument is the openid from profile().
        assertTrue(lastUrl(main.get()).startsWith("javascript:setUserPhoneImei('wx-openid-1',"));
    }

    @Test
    public void signInFromPersonalCentreOpensIt() {
        signIn(true, profile());
        assertEquals("2", app.loginState);
        assertEquals("http://127.0.0.1:8090/personalCenter.html", lastUrl(main.get()));
    }

    @Test
    public void cancelledSignInLeavesNobodyLoggedIn() {
        LoginActivity login = signIn(false, null);
        assertFalse(login.isFinishing());
        // Nobody logged in means loginState stays null, the saved user has no id and the page
        // stays on index.html.
        assertNull(app.loginState);
        assertNull(PreferencesManager.getInstance().getUser().getUserId());
        assertTrue(lastUrl(main.get()).startsWith("http://127.0.0.1:8090/index.html"));
    }

    @Test
    public void agreementShowsTextPiecesInTheirColours() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_regis_deal_link).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        RegisDealActivity deal = Robolectric.buildActivity(RegisDealActivity.class, open).setup().get();

        String[] pieces = deal.getResources().getStringArray(R.array.strarr_login_regisdeal);
        String[] colours = deal.getResources().getStringArray(R.array.strarr_login_regisdeal_colors);
        Spanned text = (Spanned) ((TextView) deal.findViewById(R.id.tv_regis_deal)).getText();
        assertEquals(String.join("", pieces), text.toString());
        // start is where piece i begins in the joined text, e.g. pieces "ab" and "c" start at 0
        // and then 2.
        int start = 0;
        for (int i = 0; i < pieces.length; i++) {
            // Reads the span over each piece's first character; spans[0] throws if a piece has no
            // colour span.
            ForegroundColorSpan[] spans = text.getSpans(start, start + 1, ForegroundColorSpan.class);
            assertEquals(Color.parseColor(colours[i]), spans[0].getForegroundColor());
            start += pieces[i].length();
        }
        assertEquals("用户协议", ((TextView) deal.findViewById(R.id.tv_topbar_title)).getText().toString());

        deal.findViewById(R.id.linear_goback1).performClick();
        assertTrue(deal.isFinishing());
    }
}
