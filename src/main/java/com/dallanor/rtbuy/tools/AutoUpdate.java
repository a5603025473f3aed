/*
 * Downloads an APK from a given URL on a background thread, shows its progress in a horizontal
 * ProgressDialog and, when the file is complete, hands it to the system installer. download() must
 * run on a thread with a Looper, because it creates the UpdateHandler and the dialog there. The
 * worker thread then reports through DOWN_UPDATE, DOWN_OVER or DOWN_ERROR messages, and the
 * handler acts on them on that thread. Before installing, the archive's package name and
 * signatures are compared with the installed app, and a mismatch deletes the file. The progress
 * field and the static saveFileName carry data from the worker to the handler.
 */
package com.dallanor.rtbuy.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dallanor.rtbuy.R;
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

/**
 * 软件自动升级
 *
 */
public class AutoUpdate{

    private static final String TAG = "Update";
    /*
     * 下载的安装包文件名
     */
    private static String saveFileName = "";
    /**
     * Percent that the download thread writes just before each DOWN_UPDATE message and that the
     * handler reads to move the dialog.
     */
    private int progress;
    ProgressDialog dialogSun;
    private Dialog noticeDialog;
    private Dialog downloadDialog;
    private ProgressBar mProgress;
    private String verContext;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;
    /**
     * Checked after each written chunk; once it is true, the loop stops without sending DOWN_OVER,
     * so nothing is installed.
     */
    private boolean interceptFlag = false;

    private Context mContext;
    private UpdateHandler mHandler;
    private Version newVersion;
    private String apkUrl = "http://wxz.myapp.com/16891/A8E65DFA577CF763AFBB12A51FA7FD83.apk?fsname=com.martian.hbnews_1.6.1_14.apk&hsr=4d5s";//下载安装包的网络路径
    private static final String savePath = RtBuyManager.getInstance().saveApk;//APK保存路径
    private Thread downLoadThread;
    private Toast toast;

    /**
     * Only stores its arguments; nothing starts until download() is called.
     */
    public AutoUpdate(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    public void download() {
        // UpdateHandler is bound to the calling (UI) thread's Looper and is ready before the
        // download thread starts.
        mHandler = new UpdateHandler();
        showDownloadDialog();
    }

    private void showDownloadDialog() {

        MyPopDialog dlg = new MyPopDialog(mContext, R.layout.pop_appupdate_progress);
        
        mProgress = dlg.findViewById(R.id.progressBar);
        dialogSun = new ProgressDialog(mContext);
        dialogSun.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialogSun.setTitle("\u6b63\u5728\u4e3a\u60a8\u4e0b\u8f7d\u5b89\u88c5\u5305");
        dialogSun.setCanceledOnTouchOutside(false);
        dialogSun.setProgress(0);
        dialogSun.show();
        downloadApk();

    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // The content length drives the percent: a 2048-byte body after one 1024-byte read
                // gives (1024/2048)*100 = 50.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory level, so the parent of savePath must
                    // already exist for the output file to open.
                    file.mkdir();
                }
                // saveFileName is static and is read later by installApk on the handler's thread.
                saveFileName = savePath +"/kdLife.apk";
                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                try {
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度条
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // A read returning zero or less ends the stream; the progress message for
                        // that pass has already gone out, and DOWN_OVER then triggers the install.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!interceptFlag);// interceptFlag为true时停止下载
                } finally {
                    // Both streams and the connection are closed whether the loop ended normally
                    // or threw, before any catch below posts DOWN_ERROR.
                    fos.close();
                    is.close();
                    conn.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both failure kinds end the same way: DOWN_ERROR cancels the dialog and shows a
                // toast, and no install is attempted.
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            }

        }
    };

    public class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    dialogSun.setProgress(progress);
                    break;
                case DOWN_OVER:
                    // installApk runs before the dialog is cancelled; it either launches the
                    // installer or drops an APK that fails the signature check without any
                    // message.
                    installApk();
                    dialogSun.cancel();
                    break;
                case DOWN_ERROR:
                    dialogSun.cancel();
                    Toast.makeText(mContext, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private void installApk() {
        File apkfile = new File(saveFileName);
        // A missing file returns with no feedback; a file failing isSignedLikeInstalledApp is
        // deleted, so it cannot be opened later.
        if (!apkfile.exists()) {return;
        }else if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }else{
            Intent intent = new Intent();
            // NEW_TASK lets startActivity work even when mContext is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
            // User info and application data are cleared right after the installer is launched,
            // without waiting for the install result.
            PreferencesManager.getInstance().clearUserInfo();
            DataCleanManager.cleanApplicationData(mContext, null);
        }

    }

    /**
     * Returns true only when the archive parses, carries at least one signature and declares this
     * app's own package name, and its signature array equals the installed app's array element by
     * element and in the same order; a NameNotFoundException for the installed package gives
     * false.
     */
    private boolean isSignedLikeInstalledApp(File apkfile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
