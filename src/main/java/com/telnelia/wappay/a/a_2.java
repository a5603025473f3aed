package com.telnelia.wappay.a;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class a_2 {

    private static a_2 instance;
    private Context context;

    public static void a(Context context) {
        instance = new a_2();
        instance.context = context;
    }

    public static a_2 a() {
        return instance;
    }

    public void a(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
