/*
 * Activity that shows a payment page in a WebView built entirely in code, under a green header
 * whose back text steps back through web history or closes the page. onCreate builds the views;
 * getIntentData then configures the WebView and loads the url extra behind a loading dialog,
 * finishing at once when the extra is empty. MyWebViewClient drops the dialog on each intercepted
 * navigation and turns the checkWaitFinish URL into an ALI_200 message that finishes the page.
 * Every finish reports the PaySession's URL and order ID to its callback, so a PaySession must be
 * open before this Activity starts.
 */
package com.telnelia.wappay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnelia.wappay.bar.StatusBar;

/**
 * 支付用的webView界面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ViewUrlActivity extends Activity {

    /**
     * Most recently created instance; the static helper and the dialog methods post to this
     * Activity's UI thread.
     */
    public static ViewUrlActivity webViewActivity = null;
    Activity activity;
    private RelativeLayout headLayout;
    private TextView titleText;
    private ImageView imgBack;
    private WebView webView;
    private Utility utility;
    String url;
    /**
     * Cleared in onCreate; onResume finishes the page whenever it is true.
     */
    boolean loadUrlFlag = false;//是否载入了Url的标志
    String TAG = "ViewUrlActivity";

    /**
     * 检查支付宝的Url信息
     *
     * @param url
     */
    final boolean checkAlipay(String url) {
        System.out.println(Build.VERSION.SDK_INT + "===========23");
        // True for URLs containing platformapi/startapp or MSite/Cashier. Above API 23 the two
        // parts may also appear apart, so a URL with platformapi/x/startapp matches only on those
        // versions.
        return (
//			判断是否是支付宝跳转
                url.contains("platformapi/startapp")//支付宝跳转浏览器支付
                        || url.contains("MSite/Cashier")//pc网页支付（支付宝二维码）WEB跳转
                        ||  (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi")  && url.contains("startapp")));//支付宝网页跳转APP支付，并且系统版本高于API 23
    }

    private int getDp(float dp) {
        // Converts dp to pixels with the display density, truncating the result: density 1.5 turns
        // 10 dp into 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    @SuppressLint("JavascriptInterface")
    private void getIntentData() {
        // The WebView must already exist here, which initView guarantees by creating it before
        // this call.
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = this.webView.getSettings();
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        // The server's cache headers decide when a cached copy may be shown.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        // Scripts may open windows without a user gesture, and DOM storage, the database and the
        // app cache are all turned on.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        utility = new Utility();
        // A Utility instance is exposed to page scripts under the global name Utility.
        webView.addJavascriptInterface(utility, "Utility");
        if (TextUtils.isEmpty(url)) {
            // An empty or missing url ends the page at once, which still fires the PaySession
            // callback through finish().
            finish();
        } else {
            showRequestLoadingDialog("\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
            this.webView.loadUrl(url);
        }
    }

    private void initView() {
        LinearLayout topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        {//头部布局文件
            RelativeLayout rela = new RelativeLayout(this);
            {//返回—按钮布局
                rela.setPadding(getDp(10), getDp(10), getDp(10), getDp(10));
                rela.setBackgroundColor(Color.parseColor("#21B100"));
                rela.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                TextView textView = new TextView(this);
                textView.setText("\uff1c\u8fd4\u56de");
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Steps back in web history while that is possible, then finishes.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
                rela.addView(textView);
            }
            topLayout.addView(rela);
        }
        {//主体布局
            RelativeLayout rela = new RelativeLayout(this);
            {//webview布局
                rela.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                this.webView = new WebView(this);
                LinearLayout.LayoutParams webviewLP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                this.webView.setLayoutParams(webviewLP);
                rela.addView(webView);
            }
            topLayout.addView(rela);
        }

        setContentView(topLayout);
        StatusBar.getInstance().setColor(this, Color.parseColor("#21B100"));//把状态栏设置为绿色
//      初始化WebView并载入Url
        getIntentData();
    }

    public static void showRequestNotifyDialog(final String message) {
        // Posts to the UI thread of the last created instance, so any thread may call it, but an
        // instance must already exist.
        webViewActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(webViewActivity, message, Toast.LENGTH_LONG).show();
            }

        });
    }

    public void cancelRequestLoadingDialog() {
        webViewActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Clearing loading after dismissing it lets the next show skip a second dismiss,
                // and a repeated cancel then does nothing.
                if (null != ViewUrlActivity.this.loading) {
                    ViewUrlActivity.this.loading.dismiss();
                    loading = null;
                }
            }

        });
    }

    @Override
    public void finish() {
        // Runs before super.finish, so every exit path, including the handler messages and the
        // header back text, reaches the callback.
        PaySession.getInstance().getCallback().onPayFinish(PaySession.getInstance().getUrl(),PaySession.getInstance().getOrderId());
        super.finish();
    }

    /**
     * The default constructor binds this Handler to the main Looper, since the Activity is built
     * there. MSG_WEIXIN shows a toast and then finishes, ALI_ERROR stops loading and then
     * finishes, ALI_200 just finishes, and any other value is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WebViewCache.MSG_WEIXIN:
                    Toast.makeText(ViewUrlActivity.this, "检查到没有安装微信，请您先安装微信客户端", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case WebViewCache.ALI_ERROR:
                    webView.stopLoading();
                    finish();
                    break;
                case WebViewCache.ALI_200:
                    finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is requested before the views are built.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        // Must be set before initView, because the loading dialog shown from getIntentData posts
        // through this static field.
        webViewActivity = this;
        loadUrlFlag = false;//标志没有进行载入
        initView();
    }

    /**
     * 不交给父类处理，屏蔽返回键等所有按键，此方法返回false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the page was already loaded from the intent extra; this only
        // refreshes the field.
        this.url = savedInstanceState.getString("url");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate; because the flag was cleared there, the first
        // resume does not close the page.
        if (loadUrlFlag) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves url so that a recreated Activity can restore it in onRestoreInstanceState.
        outState.putString("url", this.url);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Dropping the loading dialog on stop keeps it from staying open while another screen is
        // in front.
        this.cancelRequestLoadingDialog();
        super.onStop();
    }

    /**
     * The loading dialog currently shown, or null; it is touched only on the UI thread through the
     * runnables here.
     */
    ProgressDialog loading;

    public void showRequestLoadingDialog(String message) {
        ViewUrlActivity.webViewActivity.runOnUiThread(new dialogMessage(message));
    }

    /**
     * Runnable that replaces any showing loading dialog with a new one, so at most one is open
     * through these methods.
     */
    class dialogMessage implements Runnable {
        private String message = "";

        public dialogMessage(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            if (null != loading) {
                loading.dismiss();
            }
            loading = new ProgressDialog(ViewUrlActivity.this);
            loading.setMessage(message);
            loading.show();
        }
    }

    // 注册给网页JS调用的对象
    class Utility {
    }

    class MyWebChromeClient extends WebChromeClient {

        /**
         * Shows the alert text as a long toast and confirms it at once; returning true keeps the
         * WebView from showing its own dialog, so the page script continues without waiting.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            showRequestNotifyDialog(message);
            result.confirm();
            return true;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each intercepted navigation ends the loading dialog.
            cancelRequestLoadingDialog();

            Log.e(TAG, "支付回调:" + url);
            //                支付宝cancel==
            if (url.contains("http://merchant/checkWaitFinish") || "http://merchant/checkWaitFinish=".equals(url)) {
                // Returning true consumes the URL, so the WebView does not load it; any other URL
                // returns false and loads normally.
                mHandler.sendEmptyMessage(WebViewCache.ALI_200);//正常退出
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors are only logged; the page stays open, and the dialog remains until the next
            // intercepted navigation or onStop.
            Log.e(TAG, "onReceivedError:" + error);
        }
    }
}
