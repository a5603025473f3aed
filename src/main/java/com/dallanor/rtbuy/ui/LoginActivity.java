/*
 * Login screen. Its button registers this activity as the static login listener and starts a
 * WeixinLogin. Its agreement link opens RegisDealActivity. When the login result returns, it is
 * copied into a new UserDto, set on the application and saved through PreferencesManager.
 * loginState is then set and the screen closes.
 */
package com.dallanor.rtbuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallanor.rtbuy.R;
import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.OuthDto;
import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.listener.WeixinLoginListener;
import com.dallanor.rtbuy.tools.WeixinLogin;
import com.dallanor.rtbuy.utils.PreferencesManager;

/**
 * 登录界面：微信登录，及用户协议入口
 */
public class LoginActivity extends Activity implements WeixinLoginListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		findViewById(R.id.btn_wx_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeixinLogin.setWeixinLoginListener(LoginActivity.this);
				new WeixinLogin(LoginActivity.this);
			}
		});
		findViewById(R.id.tv_regis_deal_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisDealActivity.class));
			}
		});
	}

	@Override
	public void WeixinLoginQx() {
	}

	@Override
	public void WeixinLoginBack(OuthDto outhDto) {
		UserDto user = new UserDto();
		user.setUserId(outhDto.getUid());
		user.setUserName(outhDto.getName());
		user.setHeader(outhDto.getHeadImg());
		user.setSex(outhDto.getSex());
		RTBuyHtmlApplication.getInstance().user = user;
		PreferencesManager.getInstance().setUser(user);
		// 从个人中心进入的登录，回到主界面后跳转到个人中心
		boolean fromPersonalCenter = "1".equals(getIntent().getStringExtra("personalCenter"));
		RTBuyHtmlApplication.getInstance().loginState = fromPersonalCenter ? "2" : "1";
		finish();
	}
}
