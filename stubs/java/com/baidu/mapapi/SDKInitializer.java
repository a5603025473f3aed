/* Stand-in for Baidu's map SDK: keeps the application context that GeoCoder hands on to. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
