/*
 * Checks a server-supplied Version against the running app's version in
 * RTBuyHtmlApplication.AppVersion, then shows either a toast or an update dialog. If the user
 * accepts, it downloads the APK on a background thread while a progress dialog is open. Before
 * launching the package installer it checks that the file's package name and signature set match
 * the installed app. Control runs checkUpdateInfo, showNoticeDialog, showDownloadDialog,
 * downloadApk, the download runnable, UpdateHandler, installApk. The download thread and the UI
 * thread share progress, interceptFlag, apkUrl and saveFileName.
 */
package com.dallanor.rtbuy.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallanor.rtbuy.R;
import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.Version;
import com.dallanor.rtbuy.manager.RtBuyManager;
import com.dallanor.rtbuy.utils.PreferencesManager;
import com.dallanor.rtbuy.view.MyPopDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

    private static final String TAG = "Update";

    private Context mContext;

    private Dialog noticeDialog;

    private Dialog downloadDialog;

    /**
     * Read once, when the class is initialised, from the RtBuyManager singleton; it is the
     * directory that downloaded APKs go into.
     */
    private static final String savePath = RtBuyManager.getInstance().saveApk;
    /**
     * Static, so all instances share it: the download thread sets it and installApk reads it
     * afterwards to find the file.
     */
    private static String saveFileName = "";

    /**
     * Stays empty until the user taps the update button, which copies the new version's APK URL
     * here.
     */
    private String apkUrl = "";
    /**
     * Installed version code and name, captured in the constructor and compared against
     * newVersion.
     */
    private int verCode;
    private String verName;
    private String verContext;
    private Version newVersion;

    private Toast toast;
    private ProgressBar mProgress;
    /**
     * Message codes the download thread sends to UpdateHandler: progress tick, finished and
     * failed.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    /**
     * Percentage written by the download thread; each DOWN_UPDATE message reads whatever value is
     * current when it is handled.
     */
    private int progress;
    /**
     * Set by the cancel button; the download loop checks it after writing each chunk.
     */
    private boolean interceptFlag = false;

    private UpdateHandler mHandler;

    private StringBuffer sbf;

    /**
     * Requires RTBuyHtmlApplication.AppVersion to be set already, since its code and name are read
     * straight away.
     */
    public UpdateManager(Context context, Version newVersion) {
        this.mContext = context;
        this.newVersion = newVersion;
        Version appver = RTBuyHtmlApplication.AppVersion;

        verCode = appver.getVer_code();
        verName = appver.getVer_name();

    }

    /**
     * With auto == 1 it acts only when a newer version exists; any other value always gives
     * feedback, either the update dialog or an up-to-date toast. Example: installed code 5, server
     * code 5: auto 1 does nothing, auto 0 shows the toast.
     */
    public void checkUpdateInfo(int auto) {
        int code = newVersion.getVer_code();
        String name = newVersion.getVer_name();
        if (auto != 1 || code > verCode) {

            sbf = new StringBuffer("当前版本：" + verName);
            if (code > verCode) {
                sbf.append(", 发现新版本:");
                sbf.append(name);
                sbf.append(", 更新内容：");
            } else {
                sbf.append("已是最新版，无需更新！");
            }
            // UpdateHandler runs on the calling (UI) thread's Looper. The download thread posts its
            // progress, completion and failure messages to it.
            mHandler = new UpdateHandler();
            String versionContext = newVersion.getContext();
            Log.i("info", "newVersion.getContext() = "
                    + newVersion.getContext());

            // Turns the server's pipe-separated release notes into lines, so "fix A|fix B" shows
            // on two lines.
            versionContext = versionContext.replace("|", "\n");
            showNoticeDialog(sbf.toString(), versionContext);
        }
    }

    private void showNoticeDialog(String msg, String info) {
        int code = newVersion.getVer_code();
        // Repeats the version test: an equal or older version only shows msg as a toast, with no
        // dialog.
        if (code <= verCode) {
            toast = Toast.makeText(mContext, msg, 2000);
            toast.show();
        } else {

            final MyPopDialog pdialog = new MyPopDialog(mContext, R.layout.pop_dialog_version);

            ImageView img_icon = pdialog.findViewById(R.id.img_dialog_icon);
            img_icon.setVisibility(View.GONE);

            TextView tv_title = pdialog.findViewById(R.id.text_dialog_title);
            tv_title.setText("钱赚宝  版本更新");

            TextView tv_content = pdialog.findViewById(R.id.text_dialog_content);
            tv_content.setText(msg);

            TextView tv_msg = pdialog.findViewById(R.id.text_dialog_msg);

            tv_msg.setText(info);


            Button btn_yes = pdialog.findViewById(R.id.btn_dialog_yes);
            Button btn_no = pdialog.findViewById(R.id.btn_dialog_exit);

            btn_yes.setText("立即更新");
            btn_no.setText("暂不更新");

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdialog.dismiss();
                    // Makes the new version the global AppVersion, because downloadApk checks that
                    // global's URL before it starts the thread.
                    RTBuyHtmlApplication.AppVersion = newVersion;
                    apkUrl = RTBuyHtmlApplication.AppVersion.getApk_url();
                    showDownloadDialog();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdialog.dismiss();
                }
            });
            pdialog.show();
        }
    }

    /**
     * Kept in downloadDialog so UpdateHandler can close it on failure; the download starts as soon
     * as the dialog is shown.
     */
    private void showDownloadDialog() {
        final MyPopDialog pdialog = new MyPopDialog(mContext, R.layout.pop_appupdate_progress);
        downloadDialog = pdialog;

        Button button = pdialog.findViewById(R.id.btn_dialog_exit);
        mProgress = pdialog.findViewById(R.id.progressBar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdialog.dismiss();
                // Stops the loop after the chunk in progress; no DOWN_OVER is sent, so nothing is
                // installed.
                interceptFlag = true;
            }
        });

        pdialog.show();

        downloadApk();

    }

    private Thread downLoadThread;

    private void downloadApk() {
        // With no APK URL, no thread starts and the progress dialog stays open until the user
        // closes it.
        if (RTBuyHtmlApplication.AppVersion != null
                && RTBuyHtmlApplication.AppVersion.getApk_url() != null
                && !"".equals(RTBuyHtmlApplication.AppVersion.getApk_url())) {

            downLoadThread = new Thread(mdownApkRunnable);
            downLoadThread.start();
        }
    }

    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {

            try {

                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // Total size from the response headers; each percentage is calculated against it.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File file = new File(savePath);
                // mkdir creates only the last directory level of savePath.
                if (!file.exists()) {
                    file.mkdir();
                }
                // The name includes the new version code; for example, code 12 gives savePath +
                // "/KuaiDian_12.apk".
                saveFileName = savePath + "/KuaiDian_"
                        + newVersion.getVer_code() + ".apk";

                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);

                int count = 0;
                byte buf[] = new byte[1024];

                try {
                    // Each read of up to 1024 bytes adds to count and posts a progress tick.
                    // Example: length 2048, first full read gives count 1024 and progress 50. A
                    // read that returns no bytes posts DOWN_OVER and ends the loop.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);// 取消下载
                } finally {
                    fos.close();
                    is.close();
                    conn.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            }

        }
    };

    /**
     * Runs on the Looper of the thread that created it in checkUpdateInfo, so it can touch the
     * progress bar and dialogs.
     */
    public class UpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:

                    installApk();

                    break;
                case DOWN_ERROR:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Stops silently if the file is missing. A file whose signature check fails is deleted and
     * never opened. Otherwise it opens the file with the APK MIME type; FLAG_ACTIVITY_NEW_TASK
     * lets mContext start the activity even when it is not an Activity.
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {

            return;
        }
        if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);


        // Runs as soon as startActivity returns, without waiting for the installer to finish, and
        // clears stored user info and app data.
        PreferencesManager.getInstance().clearUserInfo();
        DataCleanManager.cleanApplicationData(mContext, null);
    }

    /**
     * True only if the archive can be parsed, carries at least one signature, has this app's
     * package name, and its set of signatures equals the installed app's set. Order does not
     * matter and duplicates collapse.
     */
    private boolean isSignedLikeInstalledApp(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Returns false if this app's own package cannot be found.
            return false;
        }
    }
}
