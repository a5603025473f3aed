/*
 * Callback that receives the pay page URL and order ID. PaySession.open keeps one for each
 * payment.
 */
package com.telnelia.wappay;

/**
 * 支付结束（支付页关闭）时的回调
 */
public interface IPayFinishCallback {
    void onPayFinish(String url, String orderId);
}
