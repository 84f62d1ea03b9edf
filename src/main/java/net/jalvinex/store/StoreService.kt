package net.jalvinex.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.jalvinex.common.IStoreService
import net.jalvinex.store.storeprocess.BaseWebView

/** The store module's service: a web page fragment for a store URL (found through ServiceLoader). */
class StoreService : IStoreService {
    override fun getStoreFragment(url: String, showTitle: Boolean): Fragment =
        StoreWebFragment().apply { arguments = Bundle().apply { putString("url", url) } }
}

/** Shows one store page. */
class StoreWebFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BaseWebView(requireContext()).also { web -> arguments?.getString("url")?.let { web.loadUrl(it) } }
}
