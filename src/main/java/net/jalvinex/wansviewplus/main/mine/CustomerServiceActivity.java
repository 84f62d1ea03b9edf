/*
 * Hosts the customer service chat in a WebView driven by a WebBridge. onCreate signs a token from
 * the vendor code and the signed-in account id. When that token differs from the stored one, it
 * clears all WebView storage. It then builds the title bar and starts the bridge. The bridge
 * reports events through onEvent, which toggles the title bar or opens a mail app or dialer. File
 * picks return through onActivityResult to the callbacks held by the shared FileChooserHelper.
 */
package net.jalvinex.wansviewplus.main.mine;

import chat.WebEventListener;
import chat.WebBridge;
import chat.FileChooserHelper;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.cache.SigninManager;

import crypto.CryptoUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

/**
 * 客服页面
 */
public class CustomerServiceActivity extends AppCompatActivity implements WebEventListener {

    private FileChooserHelper fileChooserHelper;
    private FrameLayout backLayout;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private WebBridge webBridge;


    //token是纯字符串
    private String token;

    private void syncUserToken() {
        // A missing stored value reads as "noToken" and is compared with the new token like any
        // other value.
        String cacheToken = (String) SPUtil.getInstance(this, "ACCOUNT").get("USER_TOKEN", "noToken");
        if (cacheToken.equals(token)) return;
        //token变化时清除WebStorage缓存并保存新的token
        WebStorage.getInstance().deleteAllData();
        SPUtil.getInstance(this, "ACCOUNT").put("USER_TOKEN", token);
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || fileChooserHelper.filesCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // With several picks, ClipData holds every URI; a cancelled pick or missing data
            // leaves result null.
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    result[i] = item.getUri();
                }
            }
            // A non-null data string replaces the ClipData array, so two files in ClipData plus a
            // data string yield a single URI.
            if (dataString != null) result = new Uri[]{Uri.parse(dataString)};
        }
        // The callback is invoked even with null, then cleared so the next chooser request can
        // install a new one.
        fileChooserHelper.filesCallback.onReceiveValue(result);
        fileChooserHelper.filesCallback = null;
    }

    //open contact type:email/phone
    private void openContact(String type, String target) {
        if (TextUtils.equals(type, "email")) {
            // 构建 mailto: URI
            Uri emailUri = Uri.parse("mailto:" + target);
            // 构建邮件意图
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
            emailIntent.setData(emailUri);
            // 启动邮件应用
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Log.w("openContact", "no app for " + type, e);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + target));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("openContact", "no app for " + type, e);
            }
        }
    }

    @Override
    public void onEvent(String eventName, String eventData) {
        Log.i("onEvent", "---->" + eventName);
        // View changes are posted with runOnUiThread so they run on the main thread whichever
        // thread delivers the event; "open" hides the title bar and "close" restores it.
        if (eventName.equals("open")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleLayout.setVisibility(View.GONE);
                }
            });
        } else if (eventName.equals("close")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            });
        } else if (eventName.equals("email") ||eventName.equals("phone") ) {
            //调用系统服务,打开邮件app或拨号app
            openContact(eventName, eventData);
        }
    }

    protected void initData() {

        // Uses the first configured locale on API 24 and later and the legacy single locale before
        // that; only the language code is passed to the bridge.
        String language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getResources().getConfiguration().getLocales().get(0)
                : getResources().getConfiguration().locale).getLanguage();

        // This helper is shared with the bridge and read back in onActivityResult, which hands
        // each result to whichever of its callbacks is pending.
        fileChooserHelper = new FileChooserHelper(this);
        WebView webView = findViewById(R.id.webview);
        webBridge = new WebBridge(fileChooserHelper, webView, language);
        // The listener is assigned before start, so it is in place for any event the bridge sends
        // after starting.
        webBridge.eventListener = this;
        webBridge.start();
    }

    protected void initView() {

        backLayout = (FrameLayout) findViewById(R.id.fl_back);
        titleText = (TextView) findViewById(R.id.tv_tittle);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        titleText.setText(R.string.me_customer_service);
        //title
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 1) {
            return;
        }
        if (fileChooserHelper.fileCallback == null && fileChooserHelper.filesCallback == null) {
            return;
        }
        Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

        // A pending multi-file callback takes precedence; otherwise the single-file callback gets
        // intent.getData(), or null on cancel or when there is no intent.
        if (fileChooserHelper.filesCallback != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (fileChooserHelper.fileCallback != null) {
            fileChooserHelper.fileCallback.onReceiveValue(result);
            fileChooserHelper.fileCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

        // With no sign token the account id is empty, so a signed-out user gets a token built from
        // the vendor code alone.
        String accountId = TextUtils.isEmpty(SigninManager.getInstance().getSignToken()) ?
                "" : SigninManager.getInstance().getRecentAccount().getId().toString();

        // The vendor code and account id are joined with a single backslash before signing.
        token = CryptoUtil.sign(ServiceConfig.vendorCode + "\\" + accountId, "JivoChat");
        //token有变化时清除网页缓存
        syncUserToken();

        // initView runs before initData because onEvent toggles titleLayout, which initView
        // assigns; syncUserToken has already run before the bridge is created.
        initView();
        initData();
    }

}
