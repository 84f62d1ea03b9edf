/*
 * Shows a localized help page in a WebView for users who cannot use email sign-in, and turns
 * actions sent by that page's JavaScript into navigation. The page address is built from a
 * server-dependent base URL, the current language and the "from" value passed through start(). The
 * page reaches this screen through a JsBridge registered in initView, which hands each action to
 * handleAction. A progress bar follows the page load until it reports 100 percent.
 */
package net.jalvinex.wansviewplus.main.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import jsbridge.JsBridge;
import app.util.LocaleUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

/**
 * 邮箱帮助处理界面
 */
public class LoginHelpGuideActivity extends BaseH5Activity implements JsBridge.JsActionListener {

    private WebView webView2;
    //WebView加载的进度条
    private ProgressBar progressBar3;
    /**
     * Sent to the page as the from query parameter; initView replaces this default with the "from"
     * extra of the launching intent.
     */
    private String source = "w_sign";
    /**
     * Launches with request code 1 so the caller can receive the result code 2 that the re_send
     * action sets.
     */
    public static void start(Activity activity, String source) {
        Intent intent = new Intent(activity, LoginHelpGuideActivity.class);
        intent.putExtra("from", source);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The alt server is checked before the backup server, so the alt URL wins if both report true;
     * otherwise the default guide URL is used.
     */
    private String getBaseUrl() {
        if (ServiceConfig.isAltServer()) {
            return ServiceConfig.mailAccountGuideAltUrl;
        } else if (ServiceConfig.isBackupServer()) {
            return ServiceConfig.mailAccountGuideBackupUrl;
        } else {
            return ServiceConfig.mailAccountGuideUrl;
        }
    }

    @Override
    public String getUrl() {
        // No separator is added between the base and the language, so with base B, language "en"
        // and source "w_sign" the result is B + "en/index.html?from=w_sign".
        return getBaseUrl() + LocaleUtil.getCurrentLanguage()+"/index.html?from="+source;
    }



    @Override
    public void handleAction(String actionId, String actionParam) {
        // Every known action closes this screen: sign_up opens sign-up, phone_sign opens the phone
        // login flow, re_send returns result code 2 with method=re_send to the caller, and
        // contact_us opens the contact screen. Unknown ids are ignored.
        if (actionId.equals("sign_up")){//新用户注册
            finish();
            startActivity(new Intent(this, SignupActivity.class));

        } else if (actionId.equals("phone_sign")) {//手机直接登录
            finish();
            AccountPhoneOneActivity.launcher.launch(this, "TYPE_LOGIN");
        } else if (actionId.equals("re_send")) {//邮箱重新发送
            Intent intent = new Intent();
            intent.putExtra("method", "re_send");
            setResult(2, intent);
            finish();
        } else if (actionId.equals("contact_us")) {
            startActivity(new Intent(this, ContactActivity.class));
            finish();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_help_guide;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        MyToolbar toolbar = getToolbar();
        toolbar.setLeftImg(R.mipmap.ic_back);
        toolbar.setTittle(getString(R.string.login_no_email));
        if(getIntent()!=null){
            source = getIntent().getStringExtra("from");
        }
        progressBar3 = (ProgressBar) findViewById(R.id.progress);
        webView2 = (WebView) findViewById(R.id.webView);
        webView2.setWebChromeClient(webChromeClient2);
        WebSettings settings = webView2.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        webView2.getSettings().setDomStorageEnabled(true);
        // Caching is off, so the guide is fetched again on each load.
        webView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page calls this object under the name webViewInterface; because this activity is the
        // bridge's listener, page actions arrive in handleAction.
        webView2.addJavascriptInterface(new JsBridge(this), "webViewInterface");
    }

    /**
     * web界面获取完加载进度
     */
    protected WebChromeClient webChromeClient2 = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is hidden only when loading completes; any lower value shows it again, so a
            // new load brings it back.
            if (newProgress == 100) {
                progressBar3.setVisibility(View.GONE);
            } else {
                progressBar3.setVisibility(View.VISIBLE);
                progressBar3.setProgress(newProgress);
            }
        }
    };
}
