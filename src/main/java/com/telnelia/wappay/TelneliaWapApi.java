/*
 * Payment entry point kept as a process-wide singleton. newWapApi must be called with the
 * Application first; it initializes PayHelper and Tips, and build() returns null before that call.
 * Callers pick the channel with alipay(), weixin() or qqpay(), which set ordertype on the shared
 * instance and return it for chaining, and then call startPay. startPay(Object, ...) reads the
 * order fields through PayHelper and checks each required one in turn. Only when all checks pass
 * does it open a PaySession on the built payment URL.
 */
package com.telnelia.wappay;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telnelia.wappay.tip.Tips;

import java.util.Map;

/**
 * 支付初始化及调用入口
 *
 */
public class TelneliaWapApi {

    private Context mContext;
    private static TelneliaWapApi instance;
    /**
     * Defaults to 2, the value weixin() sets. It stays on the singleton, so a channel chosen once
     * applies to later payments until it is changed.
     */
    protected int ordertype = 2;

    private TelneliaWapApi(Application application) {
        // Keeps the application context, so the long-lived singleton holds no Activity.
        this.mContext = application.getApplicationContext();
        PayHelper.init(mContext);
        Tips.init(mContext);
    }

    public static TelneliaWapApi build() {
        return instance;
    }

    public static void newWapApi(Application application) {
        // Only the first call made while instance is null builds the API; later calls keep the
        // first instance and ignore their argument.
        if (instance == null) {
            synchronized (TelneliaWapApi.class) {
                instance = new TelneliaWapApi(application);
            }
        }
    }

    public TelneliaWapApi alipay() {
        this.ordertype = 1;
        return this;
    }

    public TelneliaWapApi weixin() {
        this.ordertype = 2;
        return this;
    }

    public TelneliaWapApi qqpay() {
        this.ordertype = 4;
        return this;
    }

    /**
     * 支付接口
     *
     * @param mContext   上下文
     * @param aliPayUrl  商户地址
     * @param payUuid    订单号
     * @param onFinishPay 支付完成后的回调函数
     */
    @Deprecated
    public void startPay(Context mContext, String aliPayUrl, String payUuid, IPayFinishCallback onFinishPay) {
        // The parameter mContext hides the field. Each failed check shows a toast; except when the
        // callback is missing, it still calls onPayFinish, so the caller learns that the payment
        // ended.
        if (onFinishPay == null) {
            Toast.makeText(mContext, "\u6ca1\u6709\u56de\u8c03\u51fd\u6570", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(payUuid)) {
            Toast.makeText(mContext, "\u8ba2\u5355\u53f7\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG).show();
            onFinishPay.onPayFinish(aliPayUrl, "");
        } else if (TextUtils.isEmpty(aliPayUrl)) {
            Toast.makeText(mContext, "\u6ca1\u6709\u4f20\u5165\u5546\u6237\u5730\u5740", Toast.LENGTH_LONG).show();
            onFinishPay.onPayFinish(aliPayUrl, payUuid);
        } else if (mContext == null) {
            Toast.makeText(mContext, "Context\u4e0a\u4e0b\u6587\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG).show();
            onFinishPay.onPayFinish(aliPayUrl, payUuid);
        } else {
            PaySession.init(mContext);
            PaySession.getInstance().open(aliPayUrl, payUuid, onFinishPay);
        }
    }

    public void startPay(Object obj, IPayFinishCallback onFinishPay) {
        // readOrder runs before the callback check and uses the ordertype current at call time.
        Map<String, String> info = PayHelper.getInstance().readOrder(obj, ordertype);
        // Checks stop at the first failure with a tip and never call onFinishPay. The order is:
        // callback, map, spid, uid, orderid, productname, mz, spsuc, sign.
        if (onFinishPay == null) {
            Tips.getInstance().show("\u6ca1\u6709\u56de\u8c03\u51fd\u6570");
        } else if (info == null) {
            Tips.getInstance().show("\u68c0\u67e5\u6ce8\u89e3\u5b9e\u4f53\u662f\u5426\u914d\u7f6e\u6b63\u786e");
        } else if (TextUtils.isEmpty(info.get("spid"))) {
            Tips.getInstance().show("\u8bf7\u8f93\u5165spid");
        } else if (TextUtils.isEmpty(info.get("uid"))) {
            Tips.getInstance().show("\u8bf7\u8f93\u5165\u7528\u6237\u7ef4\u4e00\u6807\u5fd7");
        } else if (TextUtils.isEmpty(info.get("orderid"))) {
            Tips.getInstance().show("\u8ba2\u5355\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (TextUtils.isEmpty(info.get("productname"))) {
            Tips.getInstance().show("\u6ca1\u6709\u8d2d\u4e70\u5546\u54c1\u540d\u79f0");
        } else if (TextUtils.isEmpty(info.get("mz"))) {
            Tips.getInstance().show("\u6ca1\u6709\u8d2d\u4e70\u91d1\u989d");
        } else if (TextUtils.isEmpty(info.get("spsuc"))) {
            Tips.getInstance().show("\u6ca1\u6709\u8fd4\u56de\u5546\u6237\u9875\u9762URL\u5730\u5740");
        } else if (TextUtils.isEmpty(info.get("sign"))) {
            Tips.getInstance().show("\u8bf7\u8f93\u5165\u7b7e\u540d\u4fe1\u606f");
        } else if (2 == ordertype && !PayHelper.getInstance().isWxInstalled()) {
            Tips.getInstance().show("\u8bf7\u5148\u5b89\u5fae\u4fe1");
        } else {
            PaySession.init(mContext);
            // PaySession is initialized with the application context, then opened with the URL
            // that PayHelper builds from the map and with orderid as the order ID.
            PaySession.getInstance().open(PayHelper.getInstance().buildPayUrl(info), info.get("orderid"), onFinishPay);
        }
    }
}
