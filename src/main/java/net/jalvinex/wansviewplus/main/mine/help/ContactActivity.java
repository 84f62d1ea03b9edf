/*
 * Builds a contact screen whose sections depend on the build flavor. initView hides every direct
 * child of ll_content, then reveals each section whose ApiConfig flavor check passes. The Wvc
 * flavor also gets a three-tab switcher that shows one sub-panel at a time, and the Spt flavor
 * loads a web contact page. After that, a recursive walk over ll_content wires tagged email and
 * phone TextViews to one shared listener that opens a mail or dialer app. A separate entry opens
 * the online customer service screen.
 */
package net.jalvinex.wansviewplus.main.mine.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import logging.Logger;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.mine.CustomerServiceActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiConfig;
import net.jalvinex.wansviewplus.support.utils.CapabilityUtils;

public class ContactActivity extends BaseTittleActivity {

    /**
     * Its direct children are hidden at start, and it is also the root of the click-wiring walk.
     */
    private LinearLayout ll_content;
    private TabLayout tab_layout;
    private LinearLayout ll_wvc_serve;
    private LinearLayout ll_wvc;
    private LinearLayout ll_gly;
    private LinearLayout ll_cnd;
    private LinearLayout ll_home_guard_serve;
    private LinearLayout ll_spt_serve;
    private LinearLayout ll_vlk_server;
    private TextView tv_cloud_email;
    private LinearLayout ll_tsc_server;
    private LinearLayout ll_jlk_server;
    private LinearLayout ll_ivp_server;
    private LinearLayout ll_fam_server;
    private LinearLayout ll_sqc_server;
    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public boolean hasTittle() {
        return true;
    }

    @Override
    public void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_contact_us));
        getToolbar().setLeftImg(R.drawable.ic_back);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        ll_wvc_serve = (LinearLayout) findViewById(R.id.ll_wvc_serve);
        ll_wvc = (LinearLayout) findViewById(R.id.ll_wvc);
        ll_gly = (LinearLayout) findViewById(R.id.ll_gly);
        ll_cnd = (LinearLayout) findViewById(R.id.ll_cnd);
        ll_home_guard_serve = (LinearLayout) findViewById(R.id.ll_home_guard_serve);
        ll_spt_serve = (LinearLayout) findViewById(R.id.ll_spt_serve);
        ll_vlk_server = (LinearLayout) findViewById(R.id.ll_vlk_server);
        tv_cloud_email = (TextView) findViewById(R.id.tv_cloud_email);
        ll_tsc_server = (LinearLayout) findViewById(R.id.ll_tsc_server);
        ll_jlk_server = (LinearLayout) findViewById(R.id.ll_jlk_server);
        ll_ivp_server = (LinearLayout) findViewById(R.id.ll_ivp_server);
        ll_fam_server = (LinearLayout) findViewById(R.id.ll_fam_server);
        ll_sqc_server = (LinearLayout) findViewById(R.id.ll_sqc_server);
        //初始状态的隐藏
        if (ll_content.getChildCount() > 0) {
            for (int i = 0; i < ll_content.getChildCount(); i++) {
                ll_content.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // For the Wvc flavor, the two email labels append " 1" and " 2" to the same string
        // resource, and the Acme, Globex and Initech tabs are built.
        if (ApiConfig.isWvcFlavor()) {
            ll_wvc_serve.setVisibility(View.VISIBLE);
            TextView us_email_1 = (TextView) findViewById(R.id.us_email_1);
            TextView us_email_2 = (TextView) findViewById(R.id.us_email_2);
            us_email_1.setText(getString(R.string.me_bound_email)+" "+"1");
            us_email_2.setText(getString(R.string.me_bound_email)+" "+"2");

            tab_layout.setVisibility(View.VISIBLE);
            TabLayout.Tab tab = tab_layout.newTab();
            tab.setText("Acme");
            TabLayout.Tab tab1 = tab_layout.newTab();
            tab1.setText("Globex");
            TabLayout.Tab tab2 = tab_layout.newTab();
            tab2.setText("Initech");
            // Tabs go in at explicit positions 0, 1 and 2, which are the positions the selection
            // switch below maps to panels.
            tab_layout.addTab(tab, 0);
            tab_layout.addTab(tab1, 1);
            tab_layout.addTab(tab2, 2);
            // The listener is attached only after the tabs exist, so the first tab's panel is made
            // visible here directly rather than through onTabSelected.
            ll_wvc.setVisibility(View.VISIBLE);
            tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 shows ll_wvc, 1 shows ll_gly, and any other position (here only
                    // 2) shows ll_cnd. Each case hides the other two, so exactly one panel is
                    // visible after a selection.
                    switch (tab.getPosition()) {
                        case 0:
                            getLlWvc(ContactActivity.this).setVisibility(View.VISIBLE);
                            getLlGly(ContactActivity.this).setVisibility(View.GONE);
                            getLlCnd(ContactActivity.this).setVisibility(View.GONE);
                            break;
                        case 1:
                            getLlWvc(ContactActivity.this).setVisibility(View.GONE);
                            getLlGly(ContactActivity.this).setVisibility(View.VISIBLE);
                            getLlCnd(ContactActivity.this).setVisibility(View.GONE);
                            break;
                        default:
                            getLlWvc(ContactActivity.this).setVisibility(View.GONE);
                            getLlGly(ContactActivity.this).setVisibility(View.GONE);
                            getLlCnd(ContactActivity.this).setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // Nothing is needed on unselect or reselect, because each selection already sets
                // all three panels.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        // The flavor checks are independent, so if more than one passed, every matching section
        // would show.
        if (ApiConfig.isHomeGuardFlavor()) {
            ll_home_guard_serve.setVisibility(View.VISIBLE);
        }
        if (ApiConfig.isSptFlavor()) {
            ll_spt_serve.setVisibility(View.VISIBLE);
            // Only the Spt flavor configures the WebView and shows the progress dialog.
            initWeb();
        }

        if (ApiConfig.isVlkFlavor()){
            ll_vlk_server.setVisibility(View.VISIBLE);
        }
        if (ApiConfig.isTscFlavor()){
            ll_tsc_server.setVisibility(View.VISIBLE);
        }
        if (ApiConfig.isJlkFlavor()){
            ll_jlk_server.setVisibility(View.VISIBLE);
        }
        if (ApiConfig.isIvpFlavor()){
            ll_ivp_server.setVisibility(View.VISIBLE);
        }
        if (ApiConfig.isFamFlavor()){
            ll_fam_server.setVisibility(View.VISIBLE);
        }
        if (ApiConfig.isSqcFlavor()){
            ll_sqc_server.setVisibility(View.VISIBLE);
        }

        // This runs after the visibility changes but visits every descendant regardless of
        // visibility, so contacts in hidden sections are wired too.
        registerKeyEvent(ll_content);
        // The online-contact entry opens the customer service screen whatever the flavor.
        findViewById(R.id.ll_contact_online).setOnClickListener(v -> {
            startActivity(new Intent(this,CustomerServiceActivity.class));
        });
    }

    private void initWeb() {
        WebView webView = findViewById(R.id.wv_web);
        // JavaScript and DOM/database storage are enabled for the contact page, and LOAD_NO_CACHE
        // makes it load from the network on every visit.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The dialog is keyed by TAG and dismissed by the chrome client once progress reports 100.
        progressDialogManager.show(TAG, this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    Logger.debug(TAG, "加载完毕");
                    progressDialogManager.dismiss(TAG, 1);
                }
            }
        });
        // The page language goes in as a query parameter after the # route, taken from
        // CapabilityUtils.getLanguage().
        webView.loadUrl("https://contact.example/contactus/#/?language=" + CapabilityUtils.getLanguage());
    }

    /**
     * Shared by every tagged TextView. registerKeyEvent attaches it only to views tagged email or
     * phone, so the else branch handles phone numbers.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.equals(v.getTag().toString(), "email")){
                // The TextView's own text is the address: text X becomes the URI mailto:X.
                Uri parse = Uri.parse("mailto:" + ((TextView) v).getText().toString());
                Intent intent = new Intent(Intent.ACTION_SENDTO, parse);
                intent.setData(parse);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.debug(TAG, "no email app: " + e.getMessage());
                }
            }else {
                //跳转拨号
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+((TextView) v).getText()));
                // ACTION_DIAL opens the dialer with the view's text prefilled after tel: and does
                // not place the call. A missing dialer is only logged.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.debug(TAG, "no dialer: " + e.getMessage());
                }
            }
        }
    };
    /**
     * 注册点击事件
     */
    private void registerKeyEvent(View view) {
        // Depth-first walk. A null view returns at once, a TextView tagged email or phone gets the
        // shared listener, and other tags are ignored. Any ViewGroup recurses into each child in
        // order.
        if (view != null) {
            if (view instanceof TextView && view.getTag() != null ) {
                //邮箱
                if (TextUtils.equals(view.getTag().toString(), "email")){
                    view.setOnClickListener(onClickListener);
                }else if (TextUtils.equals(view.getTag().toString(), "phone")){
                    //电话
                    view.setOnClickListener(onClickListener);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // 递归调用
                if (group.getChildCount() > 0) {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        registerKeyEvent(group.getChildAt(i));
                    }
                }
            }
        }
    }
    /**
     * These static accessors are how the anonymous tab listener reaches the three panel fields.
     */
    public static LinearLayout getLlCnd(ContactActivity contactActivity){ return contactActivity.ll_cnd;}
    public static LinearLayout getLlGly(ContactActivity contactActivity){ return contactActivity.ll_gly;}
    public static LinearLayout getLlWvc(ContactActivity contactActivity){ return contactActivity.ll_wvc;}
}
