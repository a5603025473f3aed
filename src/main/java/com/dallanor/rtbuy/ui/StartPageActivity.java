/*
 * Splash screen that checks the network, starts a periodic location request, and after a fixed
 * delay opens MainActivity and finishes itself. Navigation runs through splashHandler as two
 * messages: SET_IP schedules STOPSPLASH SPLASHTIME ms later, and STOPSPLASH starts MainActivity.
 * The first location fix is saved in PreferencesManager. The location client is stopped in
 * onPause, and pending messages are dropped in onDestroy, so a destroyed splash does not still
 * launch MainActivity.
 */
package com.dallanor.rtbuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.dallanor.rtbuy.MainActivity;
import com.dallanor.rtbuy.R;
import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.utils.PreferencesManager;
import com.dallanor.rtbuy.utils.UiUtils;

public class StartPageActivity extends Activity {

	boolean isFirstIn = false;
	private static final int SET_IP = 1;
	private static final int GUIDE = 2;

	/** 闲暇时间 */
	private static final int STOPSPLASH = 0;
	/**
	 * Delay in milliseconds between handling SET_IP and handling STOPSPLASH, so the splash stays
	 * up for about two seconds.
	 */
	private static final long SPLASHTIME = 2000;
	
	private UserDto user;
	private Toast toast;
	
	/*-------------百度地图获取位置使用的常规变量------------*/
	LocationClient mLocClient;
	boolean isFirstLoc = true;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();
	/*---------------------------------------------------*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		
		user = RTBuyHtmlApplication.getInstance().user;
		// 检查网络是否可用
		if(!UiUtils.networkWorking(this)){
			toast = Toast.makeText(this, "网络异常，请检查网络设置", 3000);
			toast.show();
			finish();
			// Returning here skips both the location client and the navigation messages, so
			// mLocClient stays null, which onPause checks before stopping it.
			return;
		}
		/*--------------百度地图获取位置定位服务-----------*/
		if (isFirstLoc) {
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a fix every 1000 ms; only the first one is kept, because the listener
			// clears isFirstLoc.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
		/*------------------------------------------------*/

		isGuide();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/* 友盟统计 */
		MobclickAgent.onPageEnd("StartPageActivity"); // （仅有分析 Activity 的普通页面需加）
		MobclickAgent.onPause(this); // （必须调用此方法）
		/* 结束百度地图 */
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a still-pending delayed STOPSPLASH, so a splash closed within the two seconds
		// does not open MainActivity afterwards.
		splashHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		/* 友盟统计 */
		MobclickAgent.onPageStart("StartPageActivity"); // （仅有分析 Activity 的普通页面需加）
		MobclickAgent.onResume(this); // （必须调用此方法）
	}

	/**
	 * 决定启动页之后的跳转流程
	 */
	private void isGuide() {
		// 始终走延时跳转到 MainActivity 的分支
		isFirstIn = true;
		if (!isFirstIn) {
			splashHandler.sendEmptyMessage(GUIDE);
		} else {
			// 延时 SPLASHTIME 后跳转到MainActivity
			splashHandler.sendEmptyMessage(SET_IP);

		}
	}

	/* 为了在启动页面做相应显示页面 */
	private Handler splashHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
					Intent i = new Intent(StartPageActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				break;
			case SET_IP:
				splashHandler.sendEmptyMessageDelayed(STOPSPLASH, SPLASHTIME);
				break;
			}

			super.handleMessage(msg);
		};
	};
	
	/**
	 * 实现BD定位实现类
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());

			// 定位结束时
			if (isFirstLoc && ll != null) {
				// Cleared before saving, so later periodic callbacks skip this block and do not
				// overwrite the stored location.
				isFirstLoc = false;
				PreferencesManager.getInstance().setLoc(ll);
				Log.d("sxm", "定位监听  ，获取 latlng  " + ll.toString());
				return;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}/** end -- BDLocation 监听实现类 */
}
