/*
 * Shows long toasts using the context given to init. init must run before getInstance is used,
 * because the instance is null until then, and each init replaces it.
 */
package com.telnelia.wappay.tip;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class Tips {

    private static Tips instance;
    private Context context;

    public static void init(Context context) {
        instance = new Tips();
        instance.context = context;
    }

    public static Tips getInstance() {
        return instance;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
