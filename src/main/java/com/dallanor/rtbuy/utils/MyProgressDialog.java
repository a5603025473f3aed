/*
 * Builds a waiting dialog with a fixed loading message that a touch outside cannot close. The
 * constructor is private, so createDialog is the only way to get one.
 */
package com.dallanor.rtbuy.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网页加载时显示的等待框
 */
public class MyProgressDialog extends ProgressDialog {

	private MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
