/*
 * Thin wrapper over an indeterminate ProgressDialog that callers show, cancel and relabel with a
 * percentage.
 */
package com.dallanor.rtbuy.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogSun {
	
	ProgressDialog processDia;
	
	public ProgressDialogSun(Context mContext){
		
		createDialog(mContext);
		
	}
	
	private void createDialog(Context mContext){
		
		processDia= new ProgressDialog(mContext);
		
		processDia.setMessage("\u73a9\u547d\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u4f5c\u7b49\u5f85...");
		processDia.setIndeterminate(true);
		// The back key can cancel it, but a touch outside cannot.
		processDia.setCancelable(true);	
		processDia.setCanceledOnTouchOutside(false);
		
	}
	
	public void show(){
		
		processDia.show();
		
	}
	
	public void cancel(){
		
		processDia.cancel();
		
	}
	
	/**
	 * Replaces the whole message with a fixed prefix plus the given number; percent is not limited
	 * to any range.
	 */
	public void setMessage(int percent){
		
		// For example, percent = 40 makes the text end in "  40%".
		processDia.setMessage("\u73a9\u547d\u52a0\u8f7d\u4e2d..."+"  "+percent+"%");
	}

}
