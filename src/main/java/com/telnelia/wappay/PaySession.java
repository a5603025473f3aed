/*
 * Remembers the URL, order ID and finish callback of the current payment, and opens
 * ViewUrlActivity with the URL as the "url" extra. init creates the single instance only once and
 * afterwards just swaps its context. Each call to open overwrites the previous payment's data.
 */
package com.telnelia.wappay;

import android.content.Context;
import android.content.Intent;

/**
 * 保存一次支付的地址、订单号与回调，并打开支付页
 */
public class PaySession {

    private static PaySession instance;
    private Context context;
    private String url;
    private String orderId;
    private IPayFinishCallback callback;

    public static void init(Context context) {
        if (instance == null) {
            instance = new PaySession();
        }
        instance.context = context;
    }

    public static PaySession getInstance() {
        return instance;
    }

    public void open(String url, String orderId, IPayFinishCallback callback) {
        this.url = url;
        this.orderId = orderId;
        this.callback = callback;
        Intent intent = new Intent(context, ViewUrlActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK allows the start when the stored context is the application rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public IPayFinishCallback getCallback() {
        return callback;
    }

    public String getUrl() {
        return url;
    }

    public String getOrderId() {
        return orderId;
    }
}
