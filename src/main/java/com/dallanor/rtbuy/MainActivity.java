/*
 * Hosts the app's web pages in a WebView loaded from the server address held on the application
 * object, and exposes native features to page scripts through an object registered as "ncp".
 * Navigation stays inside the WebView only for the server's host or bundled asset pages; other
 * links go to outside apps. Opening the address-add page starts a location fix, and its first
 * result is reverse-geocoded and saved to preferences so that setLocInfo can hand it back to
 * script. Script calls that need the UI (the call dialog, sharing, stopping location) and
 * version-update notices are posted as messages to kdHandler. At start a background thread
 * connects the socket client and sends one handshake message.
 */
package com.dallanor.rtbuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dallanor.rtbuy.dto.ShareDto;
import com.dallanor.rtbuy.dto.UserDto;
import com.dallanor.rtbuy.dto.Version;
import com.dallanor.rtbuy.listener.UpdateVersionListener;
import com.dallanor.rtbuy.net.ClientHandler;
import com.dallanor.rtbuy.net.SocketRTBuyClient;
import com.dallanor.rtbuy.tools.UmengShar;
import com.dallanor.rtbuy.ui.LoginActivity;
import com.dallanor.rtbuy.ui.UpdateManager;
import com.dallanor.rtbuy.utils.MyProgressDialog;
import com.dallanor.rtbuy.utils.PreferencesManager;
import com.dallanor.rtbuy.utils.UiUtils;
import com.dallanor.rtbuy.view.MyPopDialog2;
import com.dallanor.rtbuy.widget.MaterialLayout;

import org.json.JSONObject;

public class MainActivity extends Activity implements OnGetGeoCoderResultListener,
		UpdateVersionListener {

	/**
	 * Message codes handled by kdHandler; code 0 is used separately for a new-version notice.
	 */
	private final static int CALL_KD = 1001;
	private final static int STOP_LOC = 1002;
	private final static int GET_SHARE = 103;
	private WebView mWebview;
	private JavascriptInterfaces jsInterface;
	/**
	 * Built by toWxPay and left null when the return code is not "SUCCESS", so wxPay then sends
	 * nothing.
	 */
	private PayReq req;

	private ClientHandler clienthandler;
	private String serverIp;

	/**
	 * Lets only the first fix after getLocAddress trigger a reverse geocode; getLocAddress sets it
	 * back to true.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	private GeoCoder mSearch = null;

	private MaterialLayout linear_call;
	private LinearLayout linear_cancel;
	private MyPopDialog2 scsrDialog;

	private TextView tv_comm_phone;
	/**
	 * Coordinates of that first fix; setLocInfo answers "0" while this is null.
	 */
	private LatLng locll;

	private ShareDto shareDto;
	private UmengShar umShare;
	private MyShareListener sharePostListener;
	private UserDto user;
	private String loginState;
	private Toast toast;
	private MyProgressDialog progressDialog;

	/**
	 * Last page URL seen, updated when a link is intercepted and again on each key press.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		progressDialog = MyProgressDialog.createDialog(this);
		sharePostListener = new MyShareListener();

		// The shared handler is given to the socket client below; registering this activity makes
		// getNewVersion receive version results.
		clienthandler = RTBuyHtmlApplication.getInstance().clientHandler;
		ClientHandler.setUpdateVersionListener(this);
		mWebview = findViewById(R.id.appView);
		jsInterface = new JavascriptInterfaces();

		RTBuyHtmlApplication.getInstance().mWebview = mWebview;

		serverIp = RTBuyHtmlApplication.getInstance().serverIpPort;

		WebSettings webSettings = mWebview.getSettings();
		// 调整适应网页大小
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		//使用所有缩小适应屏幕方式
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		//允许JavaScript自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//允许访问文件
		webSettings.setAllowFileAccess(true);
		//设置出现缩放工具 是否使用WebView内置的缩放组件，
		//由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
		webSettings.setBuiltInZoomControls(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		String cacheDirPath = getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
		//启用或禁用缓存访问方法
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(cacheDirPath);
		//设置应用缓存内容的最大值
		webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
		//根据cache-control获取数据。
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		//启用数据库存储API和DOM存储API
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		//设置数据库路径  sqlite数据库路径
		String dbPath = getDir("databases", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dbPath);
		mWebview.setHorizontalScrollBarEnabled(false);
		mWebview.setVerticalScrollBarEnabled(false);

		LatLng lg = PreferencesManager.getInstance().getLoc();
		String lat = "", lng = "";
		if (lg != null) {
			lat = lg.latitude + "";
			lng = lg.longitude + "";
		}

		url = "http://" + serverIp + "/index.html?code=android&lat=" + lat
				+ "&lng=" + lng;

		mWebview.requestFocus();
		mWebview.loadUrl(url);
		// The bridge is added again in onPageFinished and onResume, so each loaded page and each
		// return to the activity sees "ncp".
		mWebview.addJavascriptInterface(jsInterface, "ncp");

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error replaces the page with the bundled 404 page and shows a toast.
				view.loadUrl("file:///android_asset/www/404.html");
				Toast.makeText(MainActivity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT)
						.show();
			}

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading  url = " + url);
				Uri target = Uri.parse(url);
				// URLs that are not app pages go to an ACTION_VIEW intent, and a failure to start
				// it is only printed; returning true in both branches keeps the WebView from
				// loading them itself.
				if (!isAppPageUrl(target)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				MainActivity.this.url = url;
				// Location lookup starts before the address-add page loads, so an address may be
				// ready by the time the page calls setLocInfo.
				if (url.contains("address_add.html")) {
					getLocAddress();
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebview.addJavascriptInterface(jsInterface, "ncp");
			}
		});
		mWebview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling
				// does not run.
				return true;
			}
		});

		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressDialog != null) {
					try {
						// The dialog stays up for any progress below 100 and is dismissed at 100;
						// exceptions, such as showing it after the window is gone, are only
						// printed.
						if (newProgress == 100) {
							progressDialog.dismiss();
						} else {
							if (!progressDialog.isShowing()) {
								progressDialog.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		mWebview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.d("sxm", "Download url = " + url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Downloads are not saved here; the URL is handed to whichever app views it.
				startActivity(intent);
			}
		});

		// Dialog for calling the number from the scsr_phone string; script opens it through
		// callKdService and the CALL_KD message.
		scsrDialog = new MyPopDialog2(this, R.layout.comm_dialog);
		linear_call = scsrDialog.findViewById(R.id.linear_call);
		linear_cancel = scsrDialog.findViewById(R.id.linear_call_cancel);
		tv_comm_phone = scsrDialog.findViewById(R.id.tv_comm_phone);
		tv_comm_phone.setText(getResources().getString(R.string.scsr_phone));
		linear_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String phone = tv_comm_phone.getText().toString().trim();
					// ACTION_CALL dials at once and needs the call-phone permission; any failure
					// shows a toast instead.
					startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + phone)));
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "无法拨打电话，请稍候再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		linear_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (scsrDialog != null) {
					scsrDialog.dismiss();
				}
			}
		});

		// 建立服务端连接
		new Thread() {
			public void run() {
				try {
					// Runs off the main thread because Android disallows network work there; the
					// message sent is "#28&{'system':'0'}*".
					String msgContent = "{'system':'0'}";
					String msg = "#28&" + msgContent + "*";
					SocketRTBuyClient.getInstance(clienthandler, 0);
					SocketRTBuyClient.sendMsg(msg, clienthandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 判断链接是否为本应用服务端或本地资源页面
	 */
	private boolean isAppPageUrl(Uri uri) {
		String scheme = uri.getScheme();
		if ("file".equalsIgnoreCase(scheme)) {
			String path = uri.getPath();
			return path != null && path.startsWith("/android_asset/");
		}
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		if (serverIp == null) {
			return false;
		}
		String serverHost = Uri.parse("http://" + serverIp).getHost();
		String host = uri.getHost();
		return serverHost != null && serverHost.equalsIgnoreCase(host);
	}

	/**
	 * 根据经纬度获得详细地址
	 */
	public void getLocAddress() {

		// 定位初始化
		if (mLocClient != null) {
			// Each call stops any earlier client, makes a new one that reports every 2000 ms in
			// bd09ll coordinates, and makes a new geocoder whose results come to
			// onGetReverseGeoCodeResult.
			mLocClient.stop();
		}
		isFirstLoc = true;
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// "0" is the value setLocInfo treats as having no address, so a stopped activity forces a
		// fresh lookup.
		PreferencesManager.getInstance().setLocAddress("0");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebview.addJavascriptInterface(jsInterface, "ncp");
		Log.d("sxm", "main onResume");
		user = RTBuyHtmlApplication.getInstance().user;
		loginState = RTBuyHtmlApplication.getInstance().loginState;
		// Only a set login state and a non-empty user id pass the user id, phone and IMEI to the
		// page's setUserPhoneImei function.
		if (loginState != null && user != null && user.getUserId() != null
				&& !"".equals(user.getUserId())) {
			String userId = user.getUserId();
			String mobilePhone = user.getMobilePhone();
			String url = "javascript:setUserPhoneImei('" + userId + "','"
					+ mobilePhone + "','"
					+ RTBuyHtmlApplication.getInstance().imei + "')";
			mWebview.loadUrl(url);
			Log.d("sxm", "登录成功，传userid 到 html " + url);

			// Login state "2" then moves the WebView on to the personal center page.
			if ("2".equals(loginState)) {
				// 跳转到个人中心
				String purl = "http://" + serverIp + "/personalCenter.html";
				mWebview.loadUrl(purl);
			}

		}
		String toOrder = getIntent().getStringExtra("refresh");

		// A "refresh" extra of "1" loads the returnUrl saved by toWxPay, or order_manager.html
		// when that is empty.
		if (toOrder != null && !"".equals(toOrder)) {
			if ("1".equals(toOrder)) {
				if (!RTBuyHtmlApplication.getInstance().returnMethod.equals("")) {
					mWebview.loadUrl(RTBuyHtmlApplication.getInstance().returnMethod);
				} else {
					// 跳转到order_manager
					String url = "http://" + serverIp + "/order_manager.html";
					mWebview.loadUrl(url);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean flag = true;
		if (!UiUtils.networkWorking(this) && keyCoder == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			this.url = mWebview.getUrl() != null ? mWebview.getUrl() : "";
			System.out.println("onkeydown url = " + url);
			if (keyCoder == KeyEvent.KEYCODE_BACK
					&& (url.contains("index.html")
							|| url.contains("category_list.html") || url
								.contains("personalCenter.html"))) {
				finish();
				System.exit(0);
 
			} else if (keyCoder == KeyEvent.KEYCODE_BACK
					&& (url.contains("shopping_cart.html") || url.contains("shoppingCar.html"))) {
				String gturl = "javascript:to_category()";
				mWebview.loadUrl(gturl);
			} else if (keyCoder == KeyEvent.KEYCODE_BACK
					&& url.contains("good_detail.html")) {
				String gturl = "javascript:go_goodlist()";
				mWebview.loadUrl(gturl);
				flag = false;
			} else if (mWebview.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
				mWebview.goBack();
			} else if (!mWebview.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
				finish();
			} else {
				flag = false;
			}
		}
		return flag;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.d("sxm", "获取定位到的地址");
		// A null result stores "0" so setLocInfo reports no address; either way location updates
		// are stopped afterwards.
		if (result != null) {
			Log.d("sxm", "获取定位到的地址" + result.getAddress());
			PreferencesManager.getInstance().setLocAddress(result.getAddress());

		} else {
			PreferencesManager.getInstance().setLocAddress("0");
		}
		kdHandler.sendEmptyMessage(STOP_LOC);

	}

	/**
	 * Created on the main thread, so every case runs there even when posted from bridge or
	 * listener threads.
	 */
	private Handler kdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (RTBuyHtmlApplication.getInstance().NewVersion != null) {
					// The two version codes are only logged; the update check itself is left to
					// UpdateManager.
					int ver_code = RTBuyHtmlApplication.getInstance().AppVersion
							.getVer_code(); // 当前版本
					int new_ver_code = RTBuyHtmlApplication.getInstance().NewVersion
							.getVer_code(); // 最新版本
					Log.d("sxm", "当前版本：" + ver_code + ",最新版本："
							+ new_ver_code);
					try {
						UpdateManager um = new UpdateManager(MainActivity.this,
								RTBuyHtmlApplication.getInstance().NewVersion);
						um.checkUpdateInfo(1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			case CALL_KD:
				if (scsrDialog != null) {
					scsrDialog.show();
				}
				break;
			case STOP_LOC:
				// Both senders of STOP_LOC run only after getLocAddress has created mLocClient,
				// either through its geocoder or through locll being set.
				mLocClient.stop();
				break;
			case GET_SHARE:
				// Builds the share helper with the content stored by shareContent.
				umShare = new UmengShar(sharePostListener, MainActivity.this, shareDto);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * @category 自定义监听器，获得定位经纬度坐标
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Fixes arriving every 2000 ms after the first are ignored until the client is
			// stopped.
			if (isFirstLoc && ll != null) {
				isFirstLoc = false;
				locll = new LatLng(ll.latitude, ll.longitude);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ll));
				Log.d("sxm", "main 定位监听  ，获取 latlng  ");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	final class JavascriptInterfaces {
		/**
		 * js获得经纬度。
		 * 
		 * @return
		 */
		@JavascriptInterface
		public String setLocInfo() {
			String result = "";
			String address = PreferencesManager.getInstance().getLocAddress();
			// For example, an address "Main Rd" with a fix of 30.5, 114.3 returns "Main
			// Rd,30.5,114.3" and stops further location updates.
			if (address == null || "".equals(address) || "0".equals(address) || locll == null) {
				result = "0";
			} else {
				result = address + "," + locll.latitude + "," + locll.longitude;
				Log.d("sxm", "setLocInfo  result " + result);
				kdHandler.sendEmptyMessage(STOP_LOC);
			}
			return result;
		}

		/**
		 * 呼叫快递员
		 */
		@JavascriptInterface
		public void callKdService() {
			kdHandler.sendEmptyMessage(CALL_KD);
		}

		/**
		 * 退出登录
		 */
		@JavascriptInterface
		public void exitLogin() {
			System.out.println("退出登录");
			// Clears the user id on the shared user object, which must be non-null here, and then
			// the stored user info.
			user = RTBuyHtmlApplication.getInstance().user;
			user.setUserId(null);
			user = null;
			PreferencesManager.getInstance().clearUserInfo();
		}

		/**
		 * 其他页面跳转主界面登录
		 */
		@JavascriptInterface
		public void personToLogin() {

			Intent i = new Intent(MainActivity.this, LoginActivity.class);
			// The "personalCenter" extra set to "1" tells LoginActivity the request came from the
			// personal center.
			i.putExtra("personalCenter", "1");
			startActivity(i);

		}

		@JavascriptInterface
		public void toLogin() {
			Intent i = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(i);

		}

		@JavascriptInterface
		public void toMsg() {
			Intent i = new Intent(MainActivity.this, com.dallanor.rtbuy.hxchat.ui.MainActivity.class);
			startActivity(i);
		}

		@JavascriptInterface
		public String isWxInstalled() {
			// Returns "1" or "0" as a string for script; when WeChat is missing a toast also asks
			// the user to install it or pay another way.
			String result = "1"; // 1、已安装 0、未安装
			boolean flag = UiUtils.isWxInstalled(MainActivity.this);
			if (!flag) {
				result = "0";
				toast = Toast.makeText(MainActivity.this,
						"请先安装最新版微信客户端，或换一种支付方式", 2000);
				toast.show();
			}
			return result;
		}

		@JavascriptInterface
		public void goBack() {
			// WebView methods must run on its UI thread, so the back step is posted there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mWebview.canGoBack()) {
						mWebview.goBack();
					}
				}
			});
		}

		@JavascriptInterface
		public void toWxPay(String wxJson) {
			Log.d("sxm", "调起微信支付 wxJson = " + wxJson);
			if (wxJson != null) {
				// Missing keys throw a JSONException that is caught and printed, and wxPay is then
				// never called. With returnCode "SUCCESS" the request gets a fixed package value
				// of "Sign=WXPay", and returnUrl, or "" when absent, is stored for onResume's
				// refresh path.
				try {
					JSONObject wxobj = new JSONObject(wxJson);
					String result = wxobj.getString("returnCode");
					req = null;
					if ("SUCCESS".equals(result)) {
						req = new PayReq();
						req.appId = wxobj.getString("appid");
						req.partnerId = wxobj.getString("mch_id");
						req.prepayId = wxobj.getString("prepay_id");

						req.packageValue = "Sign=WXPay";
						req.nonceStr = wxobj.getString("nonce_str");
						req.timeStamp = wxobj.getString("timestamp");
						req.sign = wxobj.getString("sign");
						if (wxobj.has("returnUrl")) {
							RTBuyHtmlApplication.getInstance().returnMethod = wxobj
									.getString("returnUrl");
						} else {
							RTBuyHtmlApplication.getInstance().returnMethod = "";
						}
						Log.d("sxm", RTBuyHtmlApplication.getInstance().returnMethod + " 测试！！！");

					}
					// Called even when req was set to null, in which case nothing is sent.
					wxPay();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@JavascriptInterface
		public void shareContent(String msg) {
			shareDto = new ShareDto();
			shareDto.setShare_content(msg);
			// Sharing runs from kdHandler because this bridge call is not on the UI thread.
			kdHandler.sendEmptyMessage(GET_SHARE);

		}

	}

	private void wxPay() {
		// A new API object is made and registered on every payment, and a request is sent only if
		// toWxPay built one.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		if (req != null) {
			Log.d("sxm", "发起微信支付请求");
			msgApi.sendReq(req);
		}
	}

	@Override
	public void getNewVersion(Version appVersion) {
		// A null version is ignored; otherwise it is stored on the application and message 0
		// starts the update check on the main thread.
		if (appVersion != null) {
			RTBuyHtmlApplication.getInstance().NewVersion = appVersion;
			kdHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Only logs the finished share result; the start callback does nothing.
	 */
	private class MyShareListener implements UMShareListener {
		@Override
		public void onStart(SHARE_MEDIA arg0) {

		}

		@Override
		public void onResult(SHARE_MEDIA arg0) {
			Log.d("sxm",
					"分享完成结果 arg0 = " + arg0);
		}
	}

}
