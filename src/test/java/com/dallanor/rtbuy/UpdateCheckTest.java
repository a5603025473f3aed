/*
 * Checks the update path end to end: MainActivity asks the server connection for the latest
 * version, and the UpdateManager classes in ui and tools, plus AutoUpdate, show the offer,
 * download the package over HTTP and hand it to the installer. server() writes a one-row versions
 * file and a package into a temporary folder and starts UpdateServer on port 8090, the address
 * SERVER points to. await polls a condition while running idle, because the download work finishes
 * off the main thread. signLikeApp gives the installed app and the archive at a path the same
 * signature, and the tests expect a downloaded package to be kept and installed only then.
 */
package com.dallanor.rtbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.dallanor.rtbuy.dto.Version;
import com.dallanor.rtbuy.manager.RtBuyManager;
import com.dallanor.rtbuy.tools.AutoUpdate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.UpdateServer;

/** The update check over the server connection, and the three update classes' downloads. */
public class UpdateCheckTest extends AppTest {

    private static final String SERVER = "http://127.0.0.1:8090/";
    /**
     * Bytes served as the package; the tests only check where they are saved and whether they are
     * kept.
     */
    private static final byte[] PACKAGE = "PK-not-really-an-apk".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The stand-in server on the configured address, holding one version and its package. */
    private UpdateServer server(int code, String name, String notes) throws IOException {
        // One tab-separated row: 0, version code, name, package URL under SERVER, a date and the
        // notes; server(2, ...) points at rtbuy_2.apk.
        File data = folder.newFile("versions.tsv");
        Files.write(data.toPath(), ("0\t" + code + "\t" + name + "\t" + SERVER + "rtbuy_" + code + ".apk\t2026-12-01\t"
                + notes + "\n").getBytes(StandardCharsets.UTF_8));
        // Written next to the data file and named from the code, so the URL in the row resolves.
        Files.write(new File(folder.getRoot(), "rtbuy_" + code + ".apk").toPath(), PACKAGE);
        return new UpdateServer(8090, data).start();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Makes a package at this path look signed like the installed app. */
    private void signLikeApp(String path) {
        // The same signature goes on the installed app and on the archive at path, so the two
        // match.
        Signature[] ours = {new Signature("0102030405")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = ours;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = ours;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);
    }

    @Test
    public void newerVersionFromServerShowsUpdateDialog() throws Exception {
        try (UpdateServer ignored = server(2, "1.1", "新增消息页|修复分享标题")) {
            startMain(null);
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Installed 1.0 against 1.1 from the server; the notes' | becomes a line break.
            assertEquals("当前版本：1.0, 发现新版本:1.1, 更新内容：", text(dialog, R.id.text_dialog_content));
            assertEquals("新增消息页\n修复分享标题", text(dialog, R.id.text_dialog_msg));
        }
    }

    @Test
    public void sameVersionFromServerShowsNothing() throws Exception {
        try (UpdateServer ignored = server(1, "1.0", "首个版本")) {
            startMain(null);
            // Code 1 equals the installed one, so once NewVersion arrives and idle runs, no dialog
            // may appear.
            await(() -> RTBuyHtmlApplication.NewVersion != null);
            idle();
            assertEquals(1, RTBuyHtmlApplication.NewVersion.getVer_code());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    /** Offers version 2 through MainActivity's UpdateManager and accepts it. */
    private void acceptUpdate() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous subclass only sets the notes; checkUpdateInfo(1) passes current code 1, so
        // version 2 counts as newer.
        new com.dallanor.rtbuy.ui.UpdateManager(host, new Version(2, "1.1", SERVER + "rtbuy_2.apk", "2026-12-01") {
            { setContext("新版本"); }
        }).checkUpdateInfo(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
    }

    @Test
    public void downloadSavesPackageUnderVersionNameAndOpensInstaller() throws Exception {
        // The file name carries the offered code 2, not the name 1.1.
        String saved = RtBuyManager.getInstance().saveApk + "/KuaiDian_2.apk";
        signLikeApp(saved);
        try (UpdateServer ignored = server(2, "1.1", "x")) {
            acceptUpdate();
            // Waits for an installer start or a log under tag "Update", so a failed download also
            // ends the wait.
            await(() -> shadowOf(app).peekNextStartedActivity() != null || !ShadowLog.getLogsForTag("Update").isEmpty());
        }
        Intent installer = shadowOf(app).peekNextStartedActivity();
        // The installer gets a file URI of the saved package and the package-archive MIME type.
        assertEquals("file://" + saved, installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(new File(saved).exists());
    }

    @Test
    public void downloadDeletesPackageSignedByOthers() throws Exception {
        // No signLikeApp here, so the signatures differ: the package is deleted and no installer
        // starts.
        try (UpdateServer ignored = server(2, "1.1", "x")) {
            acceptUpdate();
            await(() -> !ShadowLog.getLogsForTag("Update").isEmpty());
        }
        assertFalse(new File(RtBuyManager.getInstance().saveApk + "/KuaiDian_2.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void toolsUpdateManagerShowsItsDialogForNewerVersion() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Version newer = new Version(3, "1.2", SERVER + "rtbuy_3.apk", "2026-12-01");
        newer.setContext("a|b");
        new com.dallanor.rtbuy.tools.UpdateManager(host, newer).checkUpdateInfo(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tools variant has its own title but the same content format.
        assertEquals("钱赚宝  版本更新", text(dialog, R.id.text_dialog_title));
        assertEquals("当前版本：1.0, 发现新版本:1.2, 更新内容：", text(dialog, R.id.text_dialog_content));
        assertEquals("a\nb", text(dialog, R.id.text_dialog_msg));
    }

    @Test
    public void failedDownloadClosesProgressAndTellsUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Version newer = new Version(3, "1.2", SERVER + "rtbuy_3.apk", "2026-12-01");
        newer.setContext("x");
        new com.dallanor.rtbuy.tools.UpdateManager(host, newer).checkUpdateInfo(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Failure closes the progress dialog and then shows the toast.
        await(() -> !progress.isShowing());
        assertEquals("下载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());

        new AutoUpdate(host, SERVER + "rtbuy_3.apk").download();
        Dialog autoProgress = ShadowDialog.getLatestDialog();
        await(() -> !autoProgress.isShowing());
        // AutoUpdate's failure adds the second toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void autoUpdateInstallsOnlyPackageSignedLikeApp() throws Exception {
        String saved = RtBuyManager.getInstance().saveApk + "/kdLife.apk";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try (UpdateServer ignored = server(2, "1.1", "x")) {
            // Unsigned first: the package is neither kept nor installed; after signLikeApp the
            // second download is saved as kdLife.apk and opened.
            new AutoUpdate(host, SERVER + "rtbuy_2.apk").download();
            Dialog first = ShadowDialog.getLatestDialog();
            await(() -> !first.isShowing());
            assertFalse(new File(saved).exists());
            assertNull(shadowOf(app).getNextStartedActivity());

            signLikeApp(saved);
            new AutoUpdate(host, SERVER + "rtbuy_2.apk").download();
            Dialog second = ShadowDialog.getLatestDialog();
            await(() -> !second.isShowing());
        }
        assertEquals("file://" + saved, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(new File(saved).exists());
    }
}
