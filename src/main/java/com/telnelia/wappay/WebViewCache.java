/*
 * Distinct message codes, 1 to 3, that ViewUrlActivity handles.
 */
package com.telnelia.wappay;

/**
 * ViewUrlActivity 处理的消息
 */
public class WebViewCache {
    public static final int MSG_WEIXIN = 1;
    public static final int ALI_ERROR = 2;
    public static final int ALI_200 = 3;
}
