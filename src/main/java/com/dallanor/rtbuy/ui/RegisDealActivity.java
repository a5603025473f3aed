/*
 * Shows the user-agreement screen. It titles the top bar, hides its two cart buttons, makes the
 * back area close the screen, and colours the agreement text from two string-array resources.
 */
package com.dallanor.rtbuy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanor.rtbuy.R;
import com.dallanor.rtbuy.utils.UiUtils;

/**
 * 用户协议界面
 */
public class RegisDealActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regis_deal);
		
		LinearLayout linear_back = findViewById(R.id.linear_goback1);
		TextView tv_toptitle = findViewById(R.id.tv_topbar_title);
		ImageButton imgbtn1 = findViewById(R.id.shopcartButton);
		ImageButton imgbtn2 = findViewById(R.id.shopcartButton1);
		
		tv_toptitle.setText("用户协议");
		imgbtn1.setVisibility(View.GONE);
		imgbtn2.setVisibility(View.GONE);
		
		TextView tv_regisdeal = findViewById(R.id.tv_regis_deal);
		
		// Finishing returns to whichever activity launched this one; no result is set.
		linear_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置字体颜色
		UiUtils.setTextViewColor(R.array.strarr_login_regisdeal_colors, R.array.strarr_login_regisdeal, tv_regisdeal,this);
	}
}
