/*
 * Empty subclass of the com.tencent.smtt.sdk WebViewClient; it overrides nothing.
 */
package com.dallanor.rtbuy.WebSetting;

import com.tencent.smtt.sdk.WebViewClient;

public class WebClient extends WebViewClient{

}
