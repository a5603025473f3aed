/*
 * Static helpers for the screen and device: whether a connected network exists, whether the
 * package in WEIXIN_PACKAGE is installed, the app's own version code and name, the device ID, and
 * text coloured piece by piece from two string-array resources. When a package is not found, the
 * lookups return false, 0 or an empty string instead of throwing.
 */
package com.dallanor.rtbuy.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 界面与设备相关的工具方法
 */
public class UiUtils {

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	/**
	 * 网络是否可用
	 */
	public static boolean networkWorking(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network counts as offline. The startup test sets it to null to make the
		// splash screen warn and close.
		return info != null && info.isConnected();
	}

	/**
	 * 是否安装了微信
	 */
	public static boolean isWxInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 当前版本号，取不到时为 0
	 */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 当前版本名称，取不到时为空串
	 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 设备标识
	 */
	public static String getImei(Context context) {
		// Returns Settings.Secure.ANDROID_ID, which needs no telephony permission.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 把文字数组中的各段依次拼进 TextView，每段用颜色数组中同一位置的颜色
	 */
	public static void setTextViewColor(int colorsArray, int textsArray, TextView textView, Context context) {
		String[] colors = context.getResources().getStringArray(colorsArray);
		String[] texts = context.getResources().getStringArray(textsArray);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The loop walks the texts array, so the colours array needs at least as many entries. For
		// example, texts {"a","bc"} with colours {"#FF0000","#0000FF"} give "abc", with "a" red
		// over 0 to 1 and "bc" blue over 1 to 3.
		for (int i = 0; i < texts.length; i++) {
			int start = builder.length();
			builder.append(texts[i]);
			// SPAN_EXCLUSIVE_EXCLUSIVE stops each colour from spreading onto the text appended
			// after it.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i])), start, builder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(builder);
	}
}
