/*
 * Fragment whose view is a WebView built in code, with JavaScript and DOM storage enabled, which
 * loads the url that newInstance put in its arguments.
 */
package h5;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Shows one web page (argument "url") inside a screen. */
public class H5Fragment extends Fragment {

    /**
     * Values go in the arguments bundle, which the framework restores when it re-creates the
     * fragment.
     */
    static H5Fragment newInstance(String url, boolean titleBar) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("titleBar", titleBar);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes link taps load inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("url");
        // Missing arguments, or a null or empty url, leave the WebView blank.
        if (url != null && !url.isEmpty()) webView.loadUrl(url);
        return webView;
    }
}
