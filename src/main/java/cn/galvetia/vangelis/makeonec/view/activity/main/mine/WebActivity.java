/*
 * Hosts a WebView whose page is picked by the "web_title" intent extra. The extra selects fixed
 * document pages, pages carrying the login token or a device mac, or a caller-supplied "msg_url".
 * onCreate runs initView (WebView settings, JS bridge, progress dialog), then initData (title and
 * URL), then initLocation. The progress dialog is shown at the end of onCreate and dismissed in
 * onPageFinished. Two flags shared with the callbacks control behaviour: isAdvertise makes back
 * close the activity instead of walking page history, and istitle lets page titles overwrite the
 * title bar. File uploads requested by the page are parked in callback fields until
 * onActivityResult answers them.
 */
package cn.galvetia.vangelis.makeonec.view.activity.main.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvetia.vangelis.makeonec.R;
import cn.galvetia.vangelis.makeonec.model.login.LoginModel;
import cn.galvetia.vangelis.makeonec.util.LocationHelper;
import cn.galvetia.vangelis.makeonec.view.utils.TitleBar;
import cn.galvetia.vangelis.makeonec.widget.MyJavascriptInterface;
import cn.galvetia.vangelis.makeonec.widget.dialog.ProgressDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;

public class WebActivity extends AppCompatActivity {
    private WebView webView;
    private TitleBar titleView;
    private ProgressDialog mProgressDialog;
    /**
     * Pending callback from onShowFileChooser; it is answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Pending callback from the openFileChooser overloads; onActivityResult answers it before
     * mUploadMessage when both are set.
     */
    private ValueCallback<Uri> mLegacyUploadMessage;
    /**
     * One request code shared by every chooser launch, so onActivityResult cannot tell which
     * overload started it and relies on which callback field is set.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private MyJavascriptInterface myJavascriptInterface;
    private String webTitle;
    /**
     * Stays null until the first location fix, then is replaced on every fix.
     */
    private LatLng currentLocation = null;
    /**
     * Set only for the "circle" branch and the fallback branch, where the page's own title fills
     * the title bar.
     */
    private boolean istitle = false;
    /**
     * When true, both back paths close the activity instead of stepping back in WebView history.
     */
    private boolean isAdvertise = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webview);
        titleView = findViewById(R.id.web_tv_title);
        // Created before initView because initView registers it on the WebView.
        myJavascriptInterface = new MyJavascriptInterface(this);
        // initView must run first: it enables JavaScript and installs the chrome client before
        // initData loads a URL, and it creates mProgressDialog.
        initView();
        initData();
        initLocation();
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    private void initLocation() {
        // The listener overwrites currentLocation on every callback.
        LocationHelper.getInstance().location(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        });
    }

    private void initData() {
        webTitle = getIntent().getStringExtra("web_title");
        Log.e("111111111111", webTitle);
        // Each recognised tag sets a fixed title and URL, and every unrecognised value falls
        // through to the final branch.
        if (webTitle.equals("ysxy")) {
            isAdvertise = false;
            titleView.setTitle("隐私协议");
            webView.loadUrl("http://api.vendor.example//v2/Document/index?tag=PRIVACY&app_tag=make1");
        } else if (webTitle.equals("sytk")) {
            isAdvertise = false;
            titleView.setTitle("使用条款");
            webView.loadUrl("http://api.vendor.example//v2/Document/index?tag=USE&app_tag=make1");
        } else if (webTitle.equals("vent")) {
            isAdvertise = false;
            titleView.setTitle("意见反馈");
            webView.loadUrl("https://api.vendor.example//v2/feedback?app_tag=make1&accessToken="+ LoginModel.getToken());
        } else if (webTitle.equals("sysm")) {
            isAdvertise = false;
            titleView.setTitle("使用说明");
            webView.loadUrl("https://api.vendor.example//v2/Instructions/index?app_tag=make1&accessToken="+ LoginModel.getToken());
        } else if (webTitle.equals("xrxw")) {
            isAdvertise = false;
            titleView.setTitle("寻人寻物");
            String token = LoginModel.getToken();
            // The timestamp is in seconds, and the sign is the MD5 hex of the token followed by
            // that number; for example, token "abc" at time 1000 hashes the string "abc1000".
            long currentTime = System.currentTimeMillis()/1000;
            String sign = EncryptUtils.encryptMD5ToString(token + currentTime);
            webView.loadUrl("https://api.vendor.example//v2/xunren_url?app_tag=make1&timestamp="+ currentTime + "&sign=" + sign + "&token="+token);
        } else if (webTitle.equals("yhxy")) {
            isAdvertise = false;
            titleView.setTitle("用户协议");
            webView.loadUrl("http://api.vendor.example//v2/Document/index?tag=USE");
        } else if (webTitle.equals("publish")) {
            isAdvertise = false;
            titleView.setTitle("一键发布");
            SPUtils.getInstance().getString("key_token");
            String url = "https://api.vendor.example//v2/lostfound/quickAddPublish?app_tag=make1&token="+ LoginModel.getToken() + "&mac=" + getIntent().getStringExtra("mac");
            webView.loadUrl(url);
        } else if (webTitle.equals("msg_content")) {
            isAdvertise = true;
            titleView.setTitle("消息详情");
            String msgUrl = getIntent().getStringExtra("msg_url");
            webView.loadUrl(msgUrl);
            Log.e("msgUrl", "msgUrl:" + msgUrl);
        } else if (webTitle.equals("circle")) {
            isAdvertise = false;
            // The token is appended with "&", so the passed URL must already contain a query
            // string.
            String circle  = getIntent().getStringExtra("msg_url") + "&token="+ LoginModel.getToken();
            webView.loadUrl(circle);
            istitle = true;
        } else if (webTitle.equals("device_cz")) {
            isAdvertise = false;
            titleView.setTitle("充值");
            String mac = getIntent().getStringExtra("device_mac");
            webView.loadUrl("http://api.vendor.example/recharge/index.php?mac=" + mac);
        } else if (webTitle.equals("device_senior_fuc")) {
            isAdvertise = false;
            titleView.setTitle("高级功能");
            String url = "https://api.vendor.example//v2/device/laboratory?app_tag=make1&mac="+getIntent().getStringExtra("device_mac")+"&token="+ LoginModel.getToken();
            webView.loadUrl(url);
        } else {
            isAdvertise = true;
            String msgUrl = getIntent().getStringExtra("msg_url");
            webView.loadUrl(msgUrl);
            Log.e("msgUrl", "msgUrl:" + msgUrl);
            istitle = true;
        }
        // The client is installed after loadUrl; the page loads asynchronously, so onPageFinished
        // still reaches this client.
        webView.setWebViewClient(new MyWebViewClient());
    }
    private void initView() {
        titleView.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With history available, non-advertise pages step back and advertise pages close;
                // with no history, the activity always closes.
                if (webView.canGoBack()) {
                    if (isAdvertise) {
                        WebActivity.this.finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    WebActivity.this.finish();
                }
            }
        });

        // This setter is static and turns on remote debugging for every WebView in the process,
        // not just this one.
        webView.setWebContentsDebuggingEnabled(true);
        webView.setWebChromeClient(new WebChromeClientImpl());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Cached copies are used even when stale, and the network is hit only on a cache miss;
        // clearCache below empties the cache before the first load.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);


        // Page scripts reach the bridge object through the global name "android".
        webView.addJavascriptInterface(myJavascriptInterface, "android");
        webView.clearCache(true);
        // The dialog only exists from here on, which is why onCreate shows it after initView.
        mProgressDialog = ProgressDialog.initGrayDialog(this);
        mProgressDialog.setMessage("");
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("tttt", "从定向URL：" + url);
            try {
                //如果不是http或者https的则表示是APP的链接，打开客户端
                if (!url.startsWith("http:") && !url.startsWith("https:")) {

                    Log.e("tttt", "从定向了，打开APP");

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    WebActivity.this.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // A failed hand-off, such as having no app for the scheme, is swallowed and the
                // navigation is still cancelled.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }


        /**
         * Although it has no annotation, it matches the WebViewClient signature and overrides it;
         * it runs after every page load, including later ones, but dismissing an already closed
         * dialog changes nothing.
         */
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }


    class WebChromeClientImpl extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            // Shows the alert natively with a single button that does nothing beyond closing.
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            // Confirming right away lets the script continue without waiting for the user to close
            // the dialog.
            result.confirm();
            return true;
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The WebView waits on this callback; onActivityResult must call it once, even with
            // null, before the page can open another chooser.
            mUploadMessage = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Calls the enclosing activity's startActivityForResult, so the result arrives in
            // WebActivity.onActivityResult.
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }

        // 供旧版 WebView 调用的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mLegacyUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mLegacyUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * This raw-typed overload accepts any file type, while the other two restrict the chooser
         * to images.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mLegacyUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebActivity.this.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (s != null) {
                // Titles contained in the current URL are ignored, so a title made up of the URL
                // never replaces the bar text.
                if (!webView.getUrl().contains(s)) {

                    // These titles are always shown, whatever istitle says, and "发布" is displayed
                    // as "一键发布".
                    if (s.equals("寻人") || s.equals("寻物") || s.equals("寻宠") || s.equals("寻失主")||s.equals("发布")) {
                        if (s.equals("发布")){
                            titleView.setTitle("一键发布");
                        }else {
                            titleView.setTitle(s);
                        }
                    } else if(istitle){
                        titleView.setTitle(s);
                        // Reaching the instructions page this way switches back buttons to history
                        // navigation.
                        if (s.equals("使用说明")){
                            isAdvertise = false;
                        }
                    }
                }
            }
            super.onReceivedTitle(webView, s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Neither callback is pending, so a stray or repeated result is dropped.
            if (null == mUploadMessage && null == mLegacyUploadMessage) {
                return;
            }
            Uri result = null;
            // A cancelled or empty pick leaves result null, and it is still delivered so the
            // WebView's request is completed.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }


            Log.e("uri", "-------------result:" + result);

            if (mLegacyUploadMessage != null) {
                mLegacyUploadMessage.onReceiveValue(result);
                mLegacyUploadMessage = null;
            } else {
                // A cancel is reported as null, not as an empty array; a pick is reported as a
                // one-element array.
                mUploadMessage.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMessage = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the page and history before detaching and destroying the view; removing it
            // from its parent first keeps destroy from running on an attached view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Dismissed here as well, in case the page never finished loading.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        super.onDestroy();

    }


    /**
     * 重写 activity的 onKeyDown方法 我们利用 WebView.canGoBack()来判断当前网页是否可以后退。如果可以，那么我们调用 WebView.goBack()来实现后退功能
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For advertise pages, back finishes at once and is still passed on to super; otherwise
        // back is consumed only when there is history to go back through.
        if (isAdvertise && keyCode == KeyEvent.KEYCODE_BACK) {
            WebActivity.this.finish();
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }
}
