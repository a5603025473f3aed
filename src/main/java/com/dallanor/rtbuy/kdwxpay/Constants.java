/*
 * Holds the WeChat Pay app id, merchant number and API key as constants; KdAppRegister registers
 * APP_ID with WeChat.
 */
package com.dallanor.rtbuy.kdwxpay;

public class Constants {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_APP_ID";

    //商户号
    public static final String MCH_ID = "YOUR_MCH_ID";

    public static final String API_KEY = "YOUR_API_KEY";
}
