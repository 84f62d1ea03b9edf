/*
 * Contact page that first hides every child of the content container, then shows only the sections
 * for the app variants ServiceConfig reports. One variant gets three tabs that swap between three
 * sub-layouts. Another loads a contact web page in an embedded WebView behind a loading dialog. A
 * separate row opens the in-app customer service chat. After visibility is set, the whole content
 * tree is walked, and every TextView tagged "email" or "phone" gets one shared listener that opens
 * a mail app or the dialer with the view's text.
 */
package net.jalvinex.wansviewplus.main.mine;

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

import log.Logger2;

import app.util.LocaleUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

public class ContactActivity extends BaseTittleActivity {
    private TabLayout tabLayout;
    private TextView emailText;
    private LinearLayout contentLayout;
    private LinearLayout wvcServeLayout;
    private LinearLayout wvcLayout;
    private LinearLayout glyLayout;
    private LinearLayout cndLayout;
    private LinearLayout homeGuardServeLayout;
    private LinearLayout sptServeLayout;
    private LinearLayout vlkServerLayout;
    private LinearLayout tscServerLayout;
    private LinearLayout jlkServerLayout;
    private LinearLayout ivpServerLayout;
    private LinearLayout famServerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_contact_us));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        wvcServeLayout = (LinearLayout) findViewById(R.id.ll_wvc_serve);
        wvcLayout = (LinearLayout) findViewById(R.id.ll_wvc);
        glyLayout = (LinearLayout) findViewById(R.id.ll_gly);
        cndLayout = (LinearLayout) findViewById(R.id.ll_cnd);
        homeGuardServeLayout = (LinearLayout) findViewById(R.id.ll_home_guard_serve);
        sptServeLayout = (LinearLayout) findViewById(R.id.ll_spt_serve);
        vlkServerLayout = (LinearLayout) findViewById(R.id.ll_vlk_server);
        emailText = (TextView) findViewById(R.id.tv_cloud_email);
        tscServerLayout = (LinearLayout) findViewById(R.id.ll_tsc_server);
        jlkServerLayout = (LinearLayout) findViewById(R.id.ll_jlk_server);
        ivpServerLayout = (LinearLayout) findViewById(R.id.ll_ivp_server);
        famServerLayout = (LinearLayout) findViewById(R.id.ll_fam_server);
        //线上客服入口
        findViewById(R.id.ll_contact_online).setOnClickListener(view -> {
            openCustomerService(view);
        });

        // Every section starts hidden. The variant checks below turn on only their own, and more
        // than one can show if several flags are true.
        if (contentLayout.getChildCount() > 0) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                contentLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
        //联系方式显示
        if (ServiceConfig.isWvcVariant()) {
            wvcServeLayout.setVisibility(View.VISIBLE);
            TextView us_email_1 = (TextView) findViewById(R.id.us_email_1);
            TextView us_email_2 = (TextView) findViewById(R.id.us_email_2);
            // Both rows share one string and differ only by the numeric suffix.
            us_email_1.setText(getString(R.string.me_bound_email) + " 1");
            us_email_2.setText(getString(R.string.me_bound_email) + " 2");


            tabLayout.setVisibility(View.VISIBLE);
            TabLayout.Tab wvcTab = tabLayout.newTab();
            wvcTab.setText("Lumora");
            TabLayout.Tab glyTab = tabLayout.newTab();
            glyTab.setText("Veltrix");
            TabLayout.Tab cndTab = tabLayout.newTab();
            cndTab.setText("Corvana");
            // Adding the first tab selects it before the listener below is attached, so
            // onTabSelected does not fire for it; that is why the first sub-layout is made visible
            // by hand.
            tabLayout.addTab(wvcTab,0);
            tabLayout.addTab(glyTab,1);
            tabLayout.addTab(cndTab,2);

            wvcLayout.setVisibility(View.VISIBLE);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Positions 0 and 1 show their own layout and any other position shows the
                    // third, so exactly one of the three is visible.
                    int position = tab.getPosition();
                    if(position == 0) {
                        wvcLayout.setVisibility(View.VISIBLE);
                        glyLayout.setVisibility(View.GONE);
                        cndLayout.setVisibility(View.GONE);
                    }else if(position == 1) {
                        wvcLayout.setVisibility(View.GONE);
                        glyLayout.setVisibility(View.VISIBLE);
                        cndLayout.setVisibility(View.GONE);
                    }else {
                        wvcLayout.setVisibility(View.GONE);
                        glyLayout.setVisibility(View.GONE);
                        cndLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
        if (ServiceConfig.isHgVariant()) {
            homeGuardServeLayout.setVisibility(View.VISIBLE);
        }
        if (ServiceConfig.isSptVariant()) {
            sptServeLayout.setVisibility(View.VISIBLE);
            // The web page is loaded only for this variant; the other variants show static
            // layouts.
            initWebView();
        }
        if (ServiceConfig.isVlkVariant()) {
            vlkServerLayout.setVisibility(View.VISIBLE);
        }
        if (ServiceConfig.isTscVariant()) {
            tscServerLayout.setVisibility(View.VISIBLE);
        }
        if (ServiceConfig.isJlkVariant()) {
            jlkServerLayout.setVisibility(View.VISIBLE);
        }
        if (ServiceConfig.isIvpVariant()) {
            ivpServerLayout.setVisibility(View.VISIBLE);
        }
        if (ServiceConfig.isFamVariant()) {
            famServerLayout.setVisibility(View.VISIBLE);
        }


        // Runs after visibility is set but also walks hidden sections, so tagged views get
        // listeners whether they are shown or not.
        bindClickListeners(contentLayout);
    }

    private void initWebView() {
        WebView webView = (WebView)findViewById(R.id.wv_web);

        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and database storage are turned on for the contact page, and
        // LOAD_NO_CACHE fetches it from the network on every open.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A local copy of the tag is captured by the anonymous client below, so showLoading and
        // dismissLoading use the same key.
        String TAG = this.TAG;
        progressDialogManager.showLoading(TAG, this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading dialog stays up until progress reaches 100.
                if (newProgress == 100) {
                    Logger2.d(ContactActivity.this.TAG, "加载完毕");
                    progressDialogManager.dismissLoading(TAG,1);
                }
            }
        });
        // The current app language is appended as a query parameter.
        webView.loadUrl("https://shop.example/contactus/#/?language="+ LocaleUtil.getCurrentLanguage());
    }


    private void openCustomerService(View view) {
        // 跳转到内嵌的客服 WebView 页面
        Intent intent = new Intent(this, CustomerServiceActivity.class);
        // Starts the chat screen with no extras and no result; CustomerServiceActivity builds its
        // own sign-in token.
        startActivity(intent);
    }

    private void bindClickListeners(View view) {
        if(view == null) {
            return;
        }
        
        // 如果当前 view 是 TextView 并且有指定的 tag，则绑定点击监听器
        if (view instanceof TextView && view.getTag() != null) {
            // Any other tag value, or a view that is not a TextView, gets no listener.
            if (TextUtils.equals(view.getTag().toString(), "email")) {
                view.setOnClickListener(clickListener);
            } else if (TextUtils.equals(view.getTag().toString(), "phone")) {
                view.setOnClickListener(clickListener);
            }
        }
        
        // 如果当前 view 是 ViewGroup，则递归遍历所有子 View 并绑定点击监听器
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    bindClickListeners(childView); // 递归调用
                }
            }
        }
    }

    /**
     * Shared by every tagged view. bindClickListeners attaches it only to views tagged "email" or
     * "phone", so getTag is non-null here and any tag other than "email" is treated as a phone
     * number.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TextUtils.equals(view.getTag().toString(), "email")) {
                // The view's visible text becomes the address, so the layout text must be a bare
                // email address.
                Uri emailUri = Uri.parse("mailto:" + ((TextView) view).getText().toString());
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
                emailIntent.setData(emailUri);
                // Without a matching app the exception is only logged, and nothing is shown to the
                // user.
                try {
                    ContactActivity.this.startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    Logger2.d(ContactActivity.this.TAG, "no email app: " + e.getMessage());
                }
            } else {
                String phone = ((TextView) view).getText().toString();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                try {
                    ContactActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger2.d(ContactActivity.this.TAG, "no dialer: " + e.getMessage());
                }
            }
        }
    };
}
