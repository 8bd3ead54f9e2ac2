/*
 * Robolectric tests of WebActivity, which picks a URL and a bar title from the web_title extra and
 * shows the page in a WebView. A token is stored before each test so that URLs embedding it are
 * predictable. Helpers open the activity with extra pairs and read the WebView shadow and the
 * TitleBar children by index. The tests cover the URL and title for each key, page titles
 * replacing the bar title, back handling, non-HTTP links, file chooser results, JS alerts
 * alongside the progress dialog, and storing the location result.
 */
package cn.galvetia.vangelis.makeonec.view.activity.main.mine;

import static cn.galvetia.vangelis.makeonec.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import cn.galvetia.vangelis.makeonec.R;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void saveToken() {
        // This is the key LoginModel.getToken reads, so "tok" appears in the token and accessToken
        // parameters.
        SPUtils.getInstance().put("key_token", "tok");
    }

    /**
     * Extras come as name and value pairs; an odd count throws on the missing value.
     */
    private static WebActivity open(String key, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_title", key);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static ShadowWebView shadowWeb(Activity activity) {
        return shadowOf(webView(activity));
    }

    private static String title(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.web_tv_title);
        // Child 1 of the TitleBar is the title view and child 0 is the back label.
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    private static void pressTitleBack(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.web_tv_title);
        bar.getChildAt(0).performClick();
    }

    private static void assertPage(String url, String title, Activity activity) {
        assertEquals(url, shadowWeb(activity).getLastLoadedUrl());
        assertEquals(title, title(activity));
    }

    @Test
    public void eachKeyLoadsItsPageAndTitle() {
        // Expected http and https prefixes. URLs are compared as whole strings, so every character
        // must match.
        String api = "http://api.vendor.example//v2/";
        String secure = "https://api.vendor.example//v2/";
        assertPage(api + "Document/index?tag=PRIVACY&app_tag=make1", "隐私协议", open("ysxy"));
        assertPage(api + "Document/index?tag=USE&app_tag=make1", "使用条款", open("sytk"));
        assertPage(secure + "feedback?app_tag=make1&accessToken=tok", "意见反馈", open("vent"));
        assertPage(secure + "Instructions/index?app_tag=make1&accessToken=tok", "使用说明", open("sysm"));
        // The yhxy key uses the USE document without app_tag, unlike sytk.
        assertPage(api + "Document/index?tag=USE", "用户协议", open("yhxy"));
        assertPage(secure + "lostfound/quickAddPublish?app_tag=make1&token=tok&mac=AA:BB", "一键发布", open("publish", "mac", "AA:BB"));
        // msg_content loads msg_url unchanged. circle appends the token and leaves the bar title
        // empty.
        assertPage("http://pages.example/msg/1", "消息详情", open("msg_content", "msg_url", "http://pages.example/msg/1"));
        assertPage("http://pages.example/c?id=2&token=tok", "", open("circle", "msg_url", "http://pages.example/c?id=2"));
        // The recharge page takes device_mac and carries no token.
        assertPage("http://api.vendor.example/recharge/index.php?mac=CC:DD", "充值", open("device_cz", "device_mac", "CC:DD"));
        assertPage(secure + "device/laboratory?app_tag=make1&mac=CC:DD&token=tok", "高级功能", open("device_senior_fuc", "device_mac", "CC:DD"));
        // Any other key loads msg_url as it is, with an empty title.
        assertPage("http://pages.example/ad", "", open("other", "msg_url", "http://pages.example/ad"));

        WebActivity xrxw = open("xrxw");
        // The xrxw URL holds a time-dependent timestamp, so it is checked piece by piece. For a
        // timestamp T, sign must be the MD5 hex string of "tok" followed by T.
        Uri url = Uri.parse(shadowWeb(xrxw).getLastLoadedUrl());
        assertEquals("https", url.getScheme());
        String timestamp = url.getQueryParameter("timestamp");
        assertEquals(EncryptUtils.encryptMD5ToString("tok" + timestamp), url.getQueryParameter("sign"));
        assertEquals("tok", url.getQueryParameter("token"));
        assertEquals("寻人寻物", title(xrxw));
    }

    @Test
    public void pageTitleReplacesBarTitleOnlyInListedCases() {
        WebActivity fixed = open("ysxy");
        WebView web = webView(fixed);
        // An unlisted page title leaves the fixed bar title in place.
        shadowWeb(fixed).getWebChromeClient().onReceivedTitle(web, "Other");
        assertEquals("隐私协议", title(fixed));
        // Listed titles do override it: one is shown as it is, and another is mapped to the
        // publish title.
        shadowWeb(fixed).getWebChromeClient().onReceivedTitle(web, "寻宠");
        assertEquals("寻宠", title(fixed));
        shadowWeb(fixed).getWebChromeClient().onReceivedTitle(web, "发布");
        assertEquals("一键发布", title(fixed));

        // The circle key shows any page title, except one that is the host name, as here, which
        // leaves the previous title.
        WebActivity circle = open("circle", "msg_url", "http://pages.example/c?id=2");
        shadowWeb(circle).getWebChromeClient().onReceivedTitle(webView(circle), "Other");
        assertEquals("Other", title(circle));
        shadowWeb(circle).getWebChromeClient().onReceivedTitle(webView(circle), "pages.example");
        assertEquals("Other", title(circle));
    }

    @Test
    public void backGoesBackInHistoryExceptOnAdPagesOrWithoutHistory() {
        WebActivity page = open("ysxy");
        // With history available, both the bar's back label and the back key call goBack and keep
        // the activity open.
        shadowWeb(page).setCanGoBack(true);
        pressTitleBack(page);
        assertEquals(1, shadowWeb(page).getGoBackInvocations());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowWeb(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Without history, back finishes the activity.
        shadowWeb(page).setCanGoBack(false);
        pressTitleBack(page);
        assertTrue(page.isFinishing());

        // msg_content pages finish on back even when history exists, and never call goBack.
        WebActivity ad = open("msg_content", "msg_url", "http://pages.example/msg/1");
        shadowWeb(ad).setCanGoBack(true);
        pressTitleBack(ad);
        assertTrue(ad.isFinishing());
        assertEquals(0, shadowWeb(ad).getGoBackInvocations());

        WebActivity adKey = open("msg_content", "msg_url", "http://pages.example/msg/1");
        shadowWeb(adKey).setCanGoBack(true);
        // Keys other than back do not trigger the back handling.
        adKey.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(adKey.isFinishing());
        adKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(adKey.isFinishing());
    }

    @Test
    public void nonHttpLinkOpensItsApp() {
        WebActivity activity = open("ysxy");
        WebView web = webView(activity);
        // A non-HTTP scheme is handed to an ACTION_VIEW intent and reported as handled. An https
        // URL returns false, so the WebView loads it itself and nothing is started.
        assertTrue(shadowWeb(activity).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("weixin://dl/chat", started.getDataString());
        assertFalse(shadowWeb(activity).getWebViewClient().shouldOverrideUrlLoading(web, "https://pages.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileChooserHandsPickedImageOrNullToPage() {
        WebActivity activity = open("ysxy");
        AtomicReference<Uri[]> received = new AtomicReference<>();
        // The newer chooser path starts a chooser for a result, wrapping a GET_CONTENT intent for
        // images.
        shadowWeb(activity).getWebChromeClient().onShowFileChooser(webView(activity), received::set, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        // RESULT_OK with data delivers a one-element array holding the picked Uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received.get()[0]);

        shadowWeb(activity).getWebChromeClient().onShowFileChooser(webView(activity), received::set, null);
        // Cancelling calls the callback with null, so the reference is reset to null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received.get());

        AtomicReference<Uri> legacy = new AtomicReference<>();
        ((WebActivity.WebChromeClientImpl) shadowWeb(activity).getWebChromeClient()).openFileChooser(legacy::set);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, legacy.get());
    }

    @Test
    public void alertShowsDialogAndProgressClosesWhenPageFinishes() {
        WebActivity activity = open("ysxy");
        // A progress dialog is showing right after setup, and onPageFinished dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowWeb(activity).getWebViewClient().onPageFinished(webView(activity), "http://api.vendor.example/");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AtomicReference<JsResult> confirmed = new AtomicReference<>();
        JsResult result = new JsResult(confirmed::set);
        // onJsAlert returns true and shows an alert with a fixed title and the page's message. The
        // JsResult has already been completed, since its receiver holds it.
        assertTrue(shadowWeb(activity).getWebChromeClient().onJsAlert(webView(activity), "", "hello", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        assertEquals("hello", shadowOf(alert).getMessage().toString());
        assertEquals(result, confirmed.get());
    }

    @Test
    public void openingHandsLocationResultToScreen() throws Exception {
        WebActivity activity = open("ysxy");
        // Waits for the one-shot location request started on opening to store its result in the
        // private currentLocation field, which is read by reflection.
        idleUntil(() -> ReflectionHelpers.getField(activity, "currentLocation") != null);
        assertNotNull(ReflectionHelpers.getField(activity, "currentLocation"));
    }
}
