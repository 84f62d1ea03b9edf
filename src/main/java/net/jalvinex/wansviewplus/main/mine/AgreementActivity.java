/*
 * Shows the privacy policy page in a WebView with a progress bar. When started with hasRight true,
 * the toolbar gains an agree action. Tapping it returns RESULT_OK to the caller, which used
 * startActivityForResult with request code 0, and closes the screen. Leaving any other way keeps
 * Android's default result, RESULT_CANCELED.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.util.LocaleUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

public class AgreementActivity extends BaseTittleActivity {

    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Read from the launch intent in initView; false when the intent or the extra is absent.
     */
    private boolean hasRight;
    protected WebChromeClient chromeClient = new WebChromeClient() {
        // Hides the bar at 100 and otherwise shows it with the current value, so it reappears if a
        // new load starts.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {//加载完成
                progressBar.setVisibility(View.GONE);
            } else {//加载中
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

        }
    };

    public static void start(Activity activity,boolean hasRight) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        // This key must match the one read back in initView.
        intent.putExtra("hasRight",hasRight);
        activity.startActivityForResult(intent,0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        LocaleUtil.applyAutoLanguage(this);

        if(getIntent() != null) {
            hasRight = getIntent().getBooleanExtra("hasRight",false);
        }


        MyToolbar myToolbar = getToolbar();
        if (myToolbar != null) {
            myToolbar.setTittle(getResources().getString(R.string.me_about_privacy_policy));
            myToolbar.setLeftImg(R.mipmap.ic_back);
            if(hasRight) {
                myToolbar.setRightText(getResources().getString(R.string.common_agree));
                myToolbar.setRightTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        // The progress client is attached before loadUrl, so the first load drives the bar.
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setDomStorageEnabled(true);
        // 优先使用缓存，没有缓存时再从网络加载
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String url = ServiceConfig.privacyUrl;
        // An empty privacy URL leaves the WebView unloaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Only this path reports agreement; the caller receives RESULT_OK with no data.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
