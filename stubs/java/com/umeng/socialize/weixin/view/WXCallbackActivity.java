/* Stand-in for Umeng's WeChat callback screen, which WeChat opens after a sign-in. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
