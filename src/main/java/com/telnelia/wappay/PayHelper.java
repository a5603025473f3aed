/*
 * Turns an order object into a sorted parameter map, and that map into a pay page URL. readOrder
 * uses reflection on the order's class and its superclasses: it takes every field marked
 * @TelneliaWeb under the lower-case name of its PayMethod, then adds the pay type. buildPayUrl
 * appends each non-null entry as a query parameter to the gateway address from the manifest
 * meta-data. init must run first, because getInstance returns null until then, and each later init
 * replaces the instance.
 */
package com.telnelia.wappay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telnelia.wappay.impl.Telnelia;
import com.telnelia.wappay.impl.TelneliaWeb;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 订单解析与支付页地址
 */
public class PayHelper {

    /** 清单 meta-data 中支付网关地址的名字 */
    private static final String GATEWAY_KEY = "TELNELIA_GATEWAY";
    private static final String PAY_TYPE_KEY = "paytype";

    private static PayHelper instance;
    private Context context;

    public static void init(Context context) {
        instance = new PayHelper();
        instance.context = context;
    }

    public static PayHelper getInstance() {
        return instance;
    }

    /**
     * 把带 @Telnelia 注解的订单读成参数表，键为各 @TelneliaWeb 字段的 PayMethod 小写名；
     * 不是这样的订单时返回 null
     */
    public Map<String, String> readOrder(Object order, int payType) {
        if (order == null || !order.getClass().isAnnotationPresent(Telnelia.class)) {
            return null;
        }
        // TreeMap keeps the keys sorted, so the parameters come out alphabetically. For example,
        // orderid comes before paytype, which comes before spid.
        Map<String, String> info = new TreeMap<String, String>();
        try {
            // Walking up through the superclasses lets a base order class carry shared fields. If
            // a subclass and its parent mark the same PayMethod, the parent's value is read later
            // and overwrites the child's.
            for (Class<?> cls = order.getClass(); cls != null; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    TelneliaWeb web = field.getAnnotation(TelneliaWeb.class);
                    if (web != null) {
                        field.setAccessible(true);
                        Object value = field.get(order);
                        // Locale.ROOT turns ORDERID into "orderid" on every device locale. A null
                        // field is stored as null and skipped later, so it never goes out as the
                        // text "null".
                        info.put(web.pay().name().toLowerCase(Locale.ROOT), value == null ? null : value.toString());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            return null;
        }
        // This is added after the fields. No PayMethod lower-cases to "paytype", so a field value
        // cannot replace it.
        info.put(PAY_TYPE_KEY, String.valueOf(payType));
        return info;
    }

    /**
     * 是否安装了微信
     */
    public boolean isWxInstalled() {
        // Uses the context given to init, and returns false when the package is not found.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 支付页地址：网关地址加上参数表组成的查询串
     */
    public String buildPayUrl(Map<String, String> info) {
        String gateway;
        try {
            // The gateway address is read from this app's own manifest meta-data under
            // GATEWAY_KEY.
            gateway = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(GATEWAY_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Uri.Builder builder = Uri.parse(gateway).buildUpon();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            if (entry.getValue() != null) {
                // appendQueryParameter encodes the key and value, so a space in a product name
                // goes out as %20.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
