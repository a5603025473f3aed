/*
 * Compares a server-provided Version with the installed one and offers an update dialog. It
 * downloads the APK on a background thread and hands it to the system installer only if its
 * package name and signatures match the running app. checkUpdateInfo builds the message and
 * creates mHandler, which the download thread later uses to report progress, completion or failure
 * back on the creating thread. For that reason the download is reachable only through
 * checkUpdateInfo, which must be called on a thread with a Looper. The download thread and the
 * dialogs share progress, interceptFlag and saveFileName as fields, and installation also clears
 * the stored user and application data.
 */
package com.dallanor.rtbuy.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.dallanor.rtbuy.ldbs.PreferencesManager;
import com.dallanor.rtbuy.manager.RtBuyManager;
import com.dallanor.rtbuy.tools.DataCleanManager;
import com.dallanor.rtbuy.view.MyPopDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
    
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;
    /* 下载结束 */
    private static final int DOWN_OVER = 2;
    /* 下载失败 */
    private static final int DOWN_ERROR = 3;
    
    private Toast toast;
    private Context mContext;
    
    /* 提示语 */
    private String verContext;
     
    /* 返回的安装包url */
    private String apkUrl = "";
     
    /* 下载包保存路径 */
    private static final String savePath = RtBuyManager.getInstance().saveApk;
     
    /* 保存解析的文件名 */
    private static String saveFileName = "";
    /* 更新进度条 */
    private ProgressBar mProgress;
    /* 下载进度 */
    private int progress;
     
     
    private Thread downLoadThread;
     
    /**
     * Set when the user closes the download dialog; the download loop checks it after each written
     * chunk and stops.
     */
    private boolean interceptFlag = false;
     
    private String  verName;
    private int     verCode;
    private Version newVersion;
    private StringBuffer sbf;
     
    private static final String TAG = "Update";
     
    private Dialog noticeDialog;
    private Dialog downloadDialog;
    
    private UpdateHandler mHandler;
    
    /**
     * Reads the installed version code and name from the application's AppVersion at construction;
     * newVer is the candidate to compare against.
     */
    public UpdateManager(Context context,Version newVer){
        
        this.mContext = context;
        this.newVersion = newVer;
        
        Version appver = RTBuyHtmlApplication.getInstance().AppVersion;
        verCode = appver.getVer_code();
        verName = appver.getVer_name();
        Log.i("info", "verCode =" + verCode);
        Log.i("info", "verName =" + verName);
    }
    
    
    /**
     * 检查是否需要更新
     * @param tag 为 1 时仅在发现新版本时提示
     */
    public void checkUpdateInfo(int tag){
    	
    	int code = newVersion.getVer_code();
    	String name = newVersion.getVer_name();
    	
    	// tag 为 1 时无需 显示提示框，只有更新的时候才进行提醒
    	if(tag == 1 && code <= verCode){
    		return ;
    	}
    		sbf = new StringBuffer("当前版本："+ verName);
            if(code > verCode){
                sbf.append(", 发现新版本:");
            	sbf.append(name);
            	sbf.append(", 更新内容：");
            }else{
                sbf.append("已是最新版，无需更新！");
            }
            
            // mHandler runs on the calling (UI) thread's Looper, so DOWN_UPDATE, DOWN_OVER and
            // DOWN_ERROR are handled there.
            mHandler = new UpdateHandler();
        
        	String str = newVersion.getContext();
        	Log.i("info", "newVersion.getContext() = " + newVersion.getContext());
        	// Each "|" in the server's update text becomes a line break, so "a|b" shows on two
        	// lines.
        	str = str.replace("|", "\n");
        	showNoticeDialog(sbf.toString(),str);
    }
     
    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog(String msg,String info){
    	
    	int code = newVersion.getVer_code();
    	// Same comparison as in checkUpdateInfo: a candidate code that is not newer gives a toast
    	// with msg instead of the dialog.
    	if(code <= verCode){

			toast = Toast.makeText(mContext,msg, 2000);
			toast.show();
		}else{
			
			/* 显示更新对话框 */
			final	MyPopDialog pdialog = new MyPopDialog(mContext, R.layout.pop_dialog_version);
			ImageView im = pdialog.findViewById(R.id.img_dialog_icon);
			im.setVisibility(View.GONE);
			
			TextView tv_title = pdialog.findViewById(R.id.text_dialog_title);
			tv_title.setText("快点 版本更新");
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
		            
		            /* 显示下载进度对话框 */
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
     * 显示软件下载对话框
     */
    private void showDownloadDialog(){
        /* 显示下载进度对话框 */
		final	MyPopDialog pdialog = new MyPopDialog(mContext, R.layout.pop_appupdate_progress);
        downloadDialog = pdialog;
        Button btn_exit = pdialog.findViewById(R.id.btn_dialog_exit);
        mProgress=pdialog.findViewById(R.id.progressBar);
        btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pdialog.dismiss();
				// Closing only sets the flag; the thread exits after its current chunk, leaving a
				// partial file and sending no DOWN_OVER.
				interceptFlag = true;
			}
		});
        pdialog.show();
        downloadApk();
    }
    private Runnable mdownApkRunnable = new Runnable() {  
        @Override  
        public void run() {  
            try {  
                URL url = new URL(apkUrl);  
                 
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();  
                conn.connect();  
                int length = conn.getContentLength();  
                InputStream is = conn.getInputStream();  
                 
                File file = new File(savePath);  
                if(!file.exists()){  
                    file.mkdir();  
                }  
                // The file name embeds the new version code, e.g. code 15 gives savePath +
                // "/KuaiDian_15.apk"; installApk later opens the same static field.
                saveFileName = savePath+"/KuaiDian_"+newVersion.getVer_code()+".apk";
                File apkFile = new File(saveFileName);  
                FileOutputStream fos = new FileOutputStream(apkFile);  
                 
                int count = 0;  
                byte[] buf = new byte[1024];  
                 
                try {
                    while(true){  
                        int numread = is.read(buf);  
                        count += numread;  
                         
                        // Percentage of the reported length received so far, e.g. 512000 of
                        // 1024000 bytes gives 50.
                        progress =(int) (((float)count / length) * 100);  
                         
                        //更新进度  
                        mHandler.sendEmptyMessage(DOWN_UPDATE);  
                        // read returns -1 at end of stream, so the loop ends by reporting
                        // DOWN_OVER before writing anything more.
                        if(numread <= 0){  
                           //下载完成通知安装  
                           mHandler.sendEmptyMessage(DOWN_OVER);  
                           break;  
                        }  
                        fos.write(buf,0,numread);  
                         
                        if(interceptFlag){  
                           break;  
                        }  
                    }  
                } finally {
                    // Runs on every exit from the loop, including cancellation and read failures,
                    // which then fall through to the catch blocks below.
                    fos.close();  
                    is.close();  
                    conn.disconnect();
                }
                 
            } catch (MalformedURLException e) {  
                e.printStackTrace();  
                // Errors are posted through mHandler, so the dialog dismissal and the toast happen
                // on the handler's thread, not the download thread.
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } catch(IOException e){  
                e.printStackTrace();  
                mHandler.sendEmptyMessage(DOWN_ERROR);
            }  
             
        }  
    };
    public class UpdateHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {  
            case DOWN_UPDATE:  
                // progress is written by the download thread and read only when the message is
                // handled, so the bar shows the latest value at that moment.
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
     * 下载apk
     */
    private void downloadApk(){
    	
    	// Without a non-empty apk URL no thread starts, and the progress dialog stays open with no
    	// progress.
    	if(RTBuyHtmlApplication.AppVersion != null &&
    	   RTBuyHtmlApplication.AppVersion.getApk_url() != null &&
    	   !"".equals(RTBuyHtmlApplication.AppVersion.getApk_url())){
    		
            downLoadThread = new Thread(mdownApkRunnable);  
            downLoadThread.start();  
    	}
    }
     
    /**
     * 安装apk
     */
    private void installApk(){ 
        File apkfile = new File(saveFileName);  
        if (!apkfile.exists()) {  
            return;  
        }  
        // A downloaded file whose package name or signing certificates differ from the installed
        // app is deleted and never offered for install.
        if (!isSignedAsThisApp(apkfile)) {
            Log.w(TAG, "apk package or signature does not match installed app");
            apkfile.delete();
            return;
        }
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        i.setAction(Intent.ACTION_VIEW);  
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");  
        mContext.startActivity(i);
        
        // After the installer is launched, the user id, the saved user info and the application
        // data are all cleared.
        RTBuyHtmlApplication.getInstance().user.setUserId(null);
        
        PreferencesManager.getInstance().clearUserInfo();
        DataCleanManager.cleanApplicationData(mContext, null);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, and that
        // counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order; a
            // missing or empty signature list on the archive is rejected.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    

}
