/*
 * Robolectric tests of local tools, each followed by AppTest's reset. They cover the receiver and
 * callback screen for the app-refresh broadcast, and the sound played for each type. They also
 * cover the progress dialog's percentage text and both PreferencesManager classes, including the
 * user, chat data, location, guide flags and search history. The last two check that RtBuyManager
 * creates its work folders and reads a picture, and that DataCleanManager empties the app's
 * folders.
 */
package com.dallanor.rtbuy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;

import com.baidu.mapapi.model.LatLng;
import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.kdwxpay.KdAppRegister;
import com.dallanor.rtbuy.manager.RtBuyManager;
import com.dallanor.rtbuy.tools.DataCleanManager;
import com.dallanor.rtbuy.tools.ProgressDialogSun;
import com.dallanor.rtbuy.tools.SoundPoolSun;
import com.dallanor.rtbuy.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** WeChat's callbacks, sounds, the progress dialog and local data. */
public class LocalToolsTest extends AppTest {

    @Test
    public void weChatRefreshReachesRegisterAndCallbackScreenOpens() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Checks that the manifest registers KdAppRegister for the refresh action before sending
        // it. The idle call then runs the receiver, so an exception there fails the test.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof KdAppRegister));
        app.sendBroadcast(refresh);
        idle();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Started with no intent data, the callback activity must still be open after setup.
        assertFalse(entry.isFinishing());
    }

    @Test
    public void soundPoolPlaysTheSoundOfEachType() throws Exception {
        SoundPoolSun sounds = new SoundPoolSun(app);
        // soundPool is read with get(null), so it must stay a static field of SoundPoolSun.
        Field pool = SoundPoolSun.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool played = shadowOf((SoundPool) pool.get(null));
        // Types map to sounds by position: news1 to ling1, news2 to ling2, di1 to zrtq14 and di2
        // to zrtq16. Any other type falls back to zrtq16, as "other" shows.
        String[] types = {"news1", "news2", "di1", "di2", "other"};
        int[] raws = {R.raw.ling1, R.raw.ling2, R.raw.zrtq14, R.raw.zrtq16, R.raw.zrtq16};
        for (int i = 0; i < types.length; i++) {
            // Clearing the record before each play makes wasResourcePlayed prove the sound of this
            // type alone.
            played.clearPlayed();
            sounds.play(types[i]);
            assertTrue(types[i], played.wasResourcePlayed(raws[i]));
        }
    }

    @Test
    public void progressDialogShowsPercentageAndCancels() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogSun progress = new ProgressDialogSun(host);
        progress.show();
        ProgressDialog shown = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        progress.setMessage(40);
        // setMessage(40) renders the fixed prefix, two spaces and "40%".
        assertEquals("玩命加载中...  40%", shadowOf(shown).getMessage().toString());
        progress.cancel();
        assertFalse(shown.isShowing());
    }

    @Test
    public void bothPreferenceManagersKeepAndClearTheUser() {
        UserDto user = new UserDto();
        user.setUserId("u9");
        user.setUserName("小红");
        user.setMobilePhone("13900000000");
        user.setCollects_num("3");
        user.setPassword("pw9");
        user.setAccountId("acc");
        user.setVoipPwd("vp");

        com.dallanor.rtbuy.utils.PreferencesManager utils = com.dallanor.rtbuy.utils.PreferencesManager.getInstance();
        utils.setUser(user);
        assertEquals("小红", utils.getUser().getUserName());
        assertEquals("3", utils.getUser().getCollects_num());
        // The utils manager returns an empty password instead of "pw9", so the password is not
        // restored. After clearUserInfo, userId reads as "" rather than null.
        assertEquals("", utils.getUser().getPassword());
        utils.clearUserInfo();
        assertEquals("", utils.getUser().getUserId());

        com.dallanor.rtbuy.ldbs.PreferencesManager ldbs = com.dallanor.rtbuy.ldbs.PreferencesManager.getInstance();
        ldbs.setUser(user);
        // The ldbs manager keeps chat data apart from the user. setUserChatInfo stores it, and
        // getUserChatInfo fills the object passed in, as accountId and voipPwd show.
        ldbs.setUserChatInfo(user);
        assertEquals("13900000000", ldbs.getUser().getMobilePhone());
        UserDto chat = new UserDto();
        ldbs.getUserChatInfo(chat);
        assertEquals("acc", chat.getAccountId());
        assertEquals("vp", chat.getVoipPwd());
        ldbs.clearUserInfo();
        // After clearUserInfo, the cleared values come back as "".
        assertEquals("", ldbs.getUser().getMobilePhone());
    }

    @Test
    public void locationGuideFlagsAndSearchHistoryAreKept() {
        com.dallanor.rtbuy.utils.PreferencesManager utils = com.dallanor.rtbuy.utils.PreferencesManager.getInstance();
        com.dallanor.rtbuy.ldbs.PreferencesManager ldbs = com.dallanor.rtbuy.ldbs.PreferencesManager.getInstance();
        // There is no location yet, so the first read gives null. A location set through utils is
        // then read back through ldbs, so both managers share the stored values.
        assertNull(utils.getLoc());
        utils.setLoc(new LatLng(22.54, 114.06));
        utils.setLocAddress("深圳市福田区");
        assertEquals(114.06, ldbs.getLoc().longitude, 1e-9);
        assertEquals("深圳市福田区", utils.getLocAddress());

        // Guide flags are shared between the two managers and compared without regard to case,
        // since "mainactivity" matches "MainActivity". A partial name such as "Main" does not
        // match.
        assertFalse(com.dallanor.rtbuy.utils.PreferencesManager.activityIsGuided(app, "MainActivity"));
        com.dallanor.rtbuy.utils.PreferencesManager.setIsGuided(app, "MainActivity");
        com.dallanor.rtbuy.ldbs.PreferencesManager.setIsGuided(app, "LoginActivity");
        assertTrue(com.dallanor.rtbuy.ldbs.PreferencesManager.activityIsGuided(app, "mainactivity"));
        assertTrue(com.dallanor.rtbuy.utils.PreferencesManager.activityIsGuided(app, "LoginActivity"));
        assertFalse(com.dallanor.rtbuy.utils.PreferencesManager.activityIsGuided(app, "Main"));

        com.dallanor.rtbuy.ldbs.PreferencesManager.addSearch_history("苹果");
        com.dallanor.rtbuy.ldbs.PreferencesManager.addSearch_history("香蕉");
        // Search history comes back in the order it was added.
        assertArrayEquals(new String[] {"苹果", "香蕉"}, com.dallanor.rtbuy.ldbs.PreferencesManager.getSearch_history());
    }

    @Test
    public void workFoldersAreMadeAndPictureIsRead() throws Exception {
        RtBuyManager manager = RtBuyManager.getInstance();
        // Getting the manager instance is enough for all three work folders to exist.
        for (String dir : new String[] {manager.saveTxtDir, manager.saveApk, manager.savePicDir}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        File picture = new File(manager.savePicDir, "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 6 by 4 PNG written to the picture folder must come back from getSDImg with the
            // same width and height.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap read = manager.getSDImg(picture.getPath());
        assertEquals(6, read.getWidth());
        assertEquals(4, read.getHeight());
    }

    @Test
    public void cleanApplicationDataRemovesAppFilesAndGivenPath() throws Exception {
        // One preference is written so that shared_prefs has a file to remove.
        app.getSharedPreferences("some_pref", 0).edit().putString("k", "v").commit();
        File dataDir = app.getFilesDir().getParentFile();
        File given = new File(RtBuyManager.getInstance().saveTxtDir, "notes");
        // Places one file in each area: cache, a nested file under files, a database, external
        // cache and the given path. The nested file checks that subfolders are emptied too.
        File[] made = {new File(app.getCacheDir(), "c.tmp"), new File(app.getFilesDir(), "sub/f.txt"),
                new File(dataDir, "databases/shop.db"), new File(app.getExternalCacheDir(), "e.tmp"), new File(given, "n.txt")};
        for (File file : made) {
            // mkdirs creates missing parents such as sub and databases before each createNewFile.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        DataCleanManager.cleanApplicationData(app, given.getPath());
        for (File dir : new File[] {app.getCacheDir(), app.getFilesDir(), new File(dataDir, "databases"),
                new File(dataDir, "shared_prefs"), app.getExternalCacheDir(), given}) {
            String[] left = dir.list();
            // The folders themselves may remain, but their contents must be gone. A null listing
            // also passes.
            assertTrue(dir.getPath(), left == null || left.length == 0);
        }
    }
}
