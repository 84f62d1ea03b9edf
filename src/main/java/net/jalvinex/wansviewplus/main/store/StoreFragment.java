/*
 * Shows a web page inside a pull-to-refresh container and drives the refresh spinner from the web
 * view's page callbacks. onCreateView finds both views and then calls loadStoreUrl, which has to
 * run after both fields are set because it wires listeners onto them. The page address is looked
 * up under a key built from the logged-in user name, so each account reads its own stored address.
 */
package net.jalvinex.wansviewplus.main.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.SigninManager;

import net.jalvinex.store.storeprocess.BaseWebView;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.jetbrains.annotations.NotNull;

import webview.WebViewCallback;

public class StoreFragment extends WVFragment {

    private BaseWebView webView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, null);
        view.setClickable(true);
        refreshLayout = view.findViewById(R.id.sfl_refresh);
        webView = view.findViewById(R.id.base_web_view);

        // 加载webView
        loadStoreUrl();

        return view;
    }

    private void loadStoreUrl() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull gesture reloads the page already loaded rather than reading the stored address
        // again.
        refreshLayout.setOnRefreshListener(this::reloadPage);
        webView.setCallback(new WebViewCallback() {
            @Override
            public void onPageStarted(String s) {
                // The spinner goes on when a page starts, and goes off on finish or on error, so a
                // failed load also clears it.
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onReceivedTitle(String s) {
            }

            @Override
            public void onPageFinished(String s) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onProgressChanged(int i) {
            }

            @Override
            public void onError() {
                refreshLayout.setRefreshing(false);
            }
        });

        // The key embeds the user name, e.g. user "amy" gives the key SAVE_MALL_URL_amy.
        String key = String.format("SAVE_MALL_URL_%1$s", SigninManager.getInstance().getLoginUsername());
        String url = (String) SPUtil.getInstance(getActivity(), "ACCOUNT").get(key, "");
        // The spinner is turned on here as well, so it shows from the moment the load is
        // requested.
        refreshLayout.setRefreshing(true);
        webView.loadUrl(url);
    }

    private void reloadPage() {
        webView.reload();
    }
}
