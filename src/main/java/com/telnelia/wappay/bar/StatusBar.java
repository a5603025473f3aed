/*
 * Singleton created up front that colours an activity's status bar. Setting
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS first lets the window draw that colour. setStatusBarColor
 * exists from API 21 on.
 */
package com.telnelia.wappay.bar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBar {

    private static final StatusBar instance = new StatusBar();

    public static StatusBar getInstance() {
        return instance;
    }

    public void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
