package com.dallanor.rtbuy.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录回调接口
 */

public class WXEntryActivity extends WXCallbackActivity{
	
}
