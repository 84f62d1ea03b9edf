/*
 * Shows a web page inside a fragment and lets the back key step back through its history.
 * onCreateView inflates the binding and immediately calls loadHomeUrl, which takes the page
 * address from the discovery JSON in ServiceConfig. onViewCreated then registers a back callback
 * tied to the view lifecycle, so it is removed when the view is destroyed.
 */
package net.jalvinex.wansviewplus.main.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import util.ToastUtil
import net.jalvinex.wansviewplus.databinding.FragmentDiscoveryBinding
import net.jalvinex.wansviewplus.main.application.WVFragment
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import org.json.JSONException
import org.json.JSONObject
import webview.WebViewCallback

class DiscoveryFragment : WVFragment() {

    private lateinit var fragmentDiscoveryBinding: FragmentDiscoveryBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentDiscoveryBinding = FragmentDiscoveryBinding.inflate(inflater)
        // A clickable root consumes touches, so taps do not fall through to views underneath the
        // fragment.
        fragmentDiscoveryBinding.root.isClickable = true

        loadHomeUrl()

        return fragmentDiscoveryBinding.root
    }

    fun loadHomeUrl() {
        // Every web view event is ignored; the callback is set before loadUrl, so it is in place
        // for the first page.
        fragmentDiscoveryBinding.webView.setWebViewCallback(object : WebViewCallback {
            override fun onPageStarted(url: String?) {

            }

            override fun onPageFinished(url: String?) {

            }

            override fun onProgressChanged(progress: Int) {

            }

            override fun onReceivedTitle(title: String?) {

            }

            override fun onError() {

            }
        })

        // The page URL is read from the discovery config JSON; an invalid config loads an empty URL.
        val url = try {
            val jsonObject = JSONObject(ServiceConfig.discoveryUrls)
            // Only the key YUB is read: {"YUB":"x"} loads x, while {} or malformed JSON loads the
            // empty string.
            if (jsonObject.has("YUB")) {
                jsonObject.get("YUB") as String
            } else {
                ""
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
        fragmentDiscoveryBinding.webView.loadUrl(url)
    }

    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        // While enabled, this callback takes every back press, so with no web history a press only
        // shows the toast.
        override fun handleOnBackPressed() {
            ToastUtil.show("监听到了")
            if (fragmentDiscoveryBinding.webView.canGoBack()) {
                fragmentDiscoveryBinding.webView.goBack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        backPressedCallback.isEnabled = true
    }
}
