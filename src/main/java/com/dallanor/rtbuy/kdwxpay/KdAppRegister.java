/*
 * On each broadcast it receives, creates a WeChat API handle for the given context and registers
 * the app id from Constants with WeChat, so that later WeChat calls from the app can use that id.
 */
package com.dallanor.rtbuy.kdwxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class KdAppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 将该app注册到微信
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		// 将应用的appId注册到微信
		msgApi.registerApp(Constants.APP_ID);
	}
}
