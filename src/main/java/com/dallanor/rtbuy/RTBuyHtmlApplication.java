/*
 * Sets up app-wide state once per launch, in the main process only. It saves itself as a static
 * singleton, then fills in the local version, a ClientHandler, default flags, the device IMEI, the
 * server address from a raw config properties resource and the saved user, and starts the map,
 * share and chat SDKs. Other code reads this state through getInstance() and the static fields.
 * Chat account calls all pass through to the one static hxSDKHelper.
 */
package com.dallanor.rtbuy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.webkit.WebView;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.umeng.socialize.UMShareAPI;
import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.dto.Version;
import com.dallanor.rtbuy.net.ClientHandler;
import com.dallanor.rtbuy.utils.PreferencesManager;
import com.dallanor.rtbuy.utils.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RTBuyHtmlApplication extends Application {
    //单例模式
    private static RTBuyHtmlApplication instance;

    //扫码结果回调
    public static String returnMethod;

    //从状态栏的哪个选项卡跳转  1  选项卡0   2 选项卡1   默认为选项卡0
    public static String toType;
    //个人信息修改 是否修改过网络状态
    public String isChangeSite;

    //浏览补货界面的页面
    public WebView mWebview;
    //登录状态，0，未与apk登录
    public String loginState;
    //绑定主账号还是子账号 0 主账号  1 子账号
    public String mainInfoCode;

    public UserDto user;
    public static Version AppVersion;//版本信息
    public static Version NewVersion;//新版本信息
    public static String imei;
    public static String serverIpPort; //服务器地址
    public static UMShareAPI myShareAPI; //友盟分享与第三方登录

    //推送代码    start
    //服务器返回的用户信息
    public String serverMainInfo;
    //推送代码    end


    public static RTBuyHtmlApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        //只在主进程中初始化
        String proName = getProcessName(this, android.os.Process.myPid());

        // A null name (process list unavailable or pid not found) is treated as the main process.
        // In a secondary process such as one named com.dallanor.rtbuy:push the names differ, so
        // the method returns here and instance stays null for that process.
        if (proName != null && !proName.equals("com.dallanor.rtbuy")) {
            return;
        }
        // Set first, since the ClientHandler below is built from getInstance().
        instance = this;
        super.onCreate();
        // Each block below fills a value only while it is still null, so a value already set is
        // kept.
        if (AppVersion == null) {
            AppVersion = new Version();
            AppVersion.setVer_code(UiUtils.getVerCode(this));
            AppVersion.setVer_name(UiUtils.getVerName(this));
        }
        if (clientHandler == null) {
            clientHandler = new ClientHandler(RTBuyHtmlApplication.getInstance());
        }

        if (isChangeSite == null) {
            isChangeSite = "0";
        }

        if (toType == null) {
            toType = "0";
        }

        if (imei == null) {
            imei = UiUtils.getImei(getApplicationContext());
        }

        //获取要访问的地址
        Properties p = new Properties();
        // getIdentifier returns 0 when no raw resource named config exists; openRawResource then
        // throws NotFoundException, which is caught, leaving serverIpPort unchanged.
        int id = getResources().getIdentifier("config", "raw", getPackageName());
        try (InputStream config = getResources().openRawResource(id)) {
            p.load(config);
            // Null if the properties file lacks this key.
            serverIpPort = p.getProperty("server.ip.port");
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (user == null) {
            // Loads the user last saved through PreferencesManager.
            user = PreferencesManager.getInstance().getUser();
            Log.d("RTBuyApp", "获取已登录过的用户信息  user = " + user.getUserId() + ", tel = " + user.getMobilePhone() + " , collect = " + user.getCollects_num());
        }
        //百度地图
        SDKInitializer.initialize(RTBuyHtmlApplication.this);
        myShareAPI = UMShareAPI.get(this);
        //环信初始化
        if (!hxbol) {
            hxbol = hxSDKHelper.onInit(instance);
            Log.d("RTBuyApp", "环信sdk 初始化 结果 " + hxbol);
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Built in onCreate with this Application; stays null in processes where onCreate returns
     * early.
     */
    public ClientHandler clientHandler;

    /**
     * Reads versionCode from the installed package info and returns 1 if the package lookup fails.
     */
    public int getVersionCode() {
        int versionCode = 1;
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // ***************************************************************环信sdk
    /**
     * 环信sdk初始化成功后设为true
     */
    public static boolean hxbol = false;
    /**
     * Created when the class loads, so it exists before onCreate and is shared by every chat
     * method below.
     */
    public static RTBuyHXSDKHelper hxSDKHelper = new RTBuyHXSDKHelper();

    public static String currentUserNick = "";

    // 获取指定pid对应的进程名，找不到时返回null
    public static String getProcessName(Context cxt, int pid) {
        // Scans running app processes for the given pid and returns null when the list is null or
        // no entry matches.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * The contact map is held by hxSDKHelper, not by this class.
     */
    public Map<String, UserDto> getContactList() {
        return hxSDKHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     */
    public void setContactList(Map<String, UserDto> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public final String PREF_USERNAME = "username";

    /**
     * 获取当前登陆用户名
     */
    public String getUserName() {
        // The chat id kept by hxSDKHelper serves as the user name.
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     */
    public void logout(final EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }

    /**
     * 读取清单meta-data中的LOGGING开关
     */
    public boolean getLoggingSwitch() {
        // Returns false when the LOGGING meta-data entry is absent, since Bundle.getBoolean
        // defaults to false, or when the package lookup fails.
        boolean loggingSwtich;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            loggingSwtich = appInfo.metaData.getBoolean("LOGGING");
        } catch (PackageManager.NameNotFoundException e) {
            loggingSwtich = false;
            e.printStackTrace();
        }
        return loggingSwtich;
    }


}
