/*
 * Shows the result of a WeChat payment. The SDK delivers the result intent here, and handleIntent
 * passes it to onResp, which sets the status image and text from the error code. An intent that
 * arrives while the activity already exists goes through onNewIntent to the same handler. The back
 * area and the done button both open MainActivity with a "refresh" extra of "1" and finish this
 * screen.
 */
package com.dallanor.rtbuy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dallanor.rtbuy.MainActivity;
import com.dallanor.rtbuy.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "sxm";
	
    private IWXAPI api;
    private LinearLayout linear_goback;//返回键
    private TextView tv_toptitle;//顶部标题
    private ImageView img_result;//支付结果图片
    private TextView tv_result;//支付结果
    private Button btn_result;//完成
    private String code;//支付的结果码
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	setContentView(R.layout.pay_result);
    	
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // This runs before initViews. onResp looks up the views itself, so showing a result does
        // not depend on that order.
        api.handleIntent(getIntent(), this);
        initViews();
        setListener();
    }

    // 初始化控件
    private void initViews(){
    	linear_goback = findViewById(R.id.linear_goback1);
    	tv_toptitle = findViewById(R.id.tv_topbar_title);
    	tv_toptitle.setText("支付结果");
    	img_result = findViewById(R.id.img_pay_status);
    	tv_result = findViewById(R.id.tv_pay_result);
    	btn_result = findViewById(R.id.btn_result);
    }
    
    // 为控件添加事件监听
    private void setListener(){
    	// 返回键
    	linear_goback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(WXPayEntryActivity.this,MainActivity.class);
				intent.putExtra("refresh", "1");
				startActivity(intent);
				finish();
			}
		});
    	// 完成
    	btn_result.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回首页
				Intent intent=new Intent(WXPayEntryActivity.this,MainActivity.class);
				intent.putExtra("refresh", "1");
				startActivity(intent);
				finish();
			}
		});
    	
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent makes later getIntent calls return the newest result rather
		// than the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			// Views are found and listeners set again here, so the result can be shown even if
			// this callback runs before the calls in onCreate.
			initViews();
			setListener();
			
			// 0 means success, -1 failure and -2 cancelled. Any other code leaves the layout's
			// default image and text unchanged.
			code = String.valueOf(resp.errCode);
			
			if ("0".equals(code)) {
				img_result.setBackgroundResource(R.drawable.ic_paymentresults_succeed);
				tv_result.setText("支付成功");
			} else if ("-1".equals(code)) {
				img_result.setBackgroundResource(R.drawable.ic_paymentresults_failure);
				tv_result.setText("支付失败");
			} else if ("-2".equals(code)) {
				img_result.setBackgroundResource(R.drawable.ic_paymentresults_back);
				tv_result.setText("已取消支付");
			}
		}
	}
}
