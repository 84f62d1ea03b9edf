/*
 * Lists the accounts a device can be shared with and passes the chosen account's name to the
 * permissions screen through the shared ShareModel. When the view is created it loads the device's
 * share list, then the receiver list. Each list comes from the ShareModel cache unless that cache
 * is null or a swipe-refresh forces a remote call. Names from the share list fill receiverNames,
 * which showReceivers uses to set isGray on matching receivers. It also watches maxShareCountLive
 * and leaves the screen when it reports 0.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceSecondBinding
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.device.ReceiverBean
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean

class ShareDeviceSecondFragment : Fragment() {
    private val shareModel by activityViewModels<ShareModel>()

    /**
     * Only the value 0 triggers navigation; every other value is ignored.
     */
    private val receiverObserver = Observer<Int> {
        if (it == 0) {
            findNavController().navigateUp()
        }
    }
    private lateinit var userApiUnit: UserApiUnit
    lateinit var adapter: ShareAccountAdapter
    lateinit var noData: ImageView
    var refreshLayout: SwipeRefreshLayout? = null
        private set
    private var binding: FragmentShareDeviceSecondBinding? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Receiver names the device is already shared with. It is filled only from a remote share-list
     * result and read by showReceivers.
     */
    private val receiverNames: MutableList<String> = ArrayList()

    private fun refreshShareDevices() {
        fetchShareDevices()
    }

    // Leave this screen once the share limit state reports 0
    private fun observeReceivers() {
        // The observer is attached only when nothing is actively observing. It is tied to
        // viewLifecycleOwner and is also removed in onDestroyView.
        if (!shareModel.maxShareCountLive.hasActiveObservers())
            shareModel.maxShareCountLive.observe(viewLifecycleOwner, receiverObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_share_device_second,
            container, false
        )
        binding!!.lifecycleOwner = this
        // The cast requires the hosting context to be ShareDeviceActivity, or it throws
        // ClassCastException. The adapter built in onViewCreated reuses this same activity.
        binding!!.activity = context as ShareDeviceActivity
        binding!!.model = shareModel
        binding!!.root.isClickable = true
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding!! access throws until onCreateView inflates again.
        binding = null
        shareModel.maxShareCountLive.removeObserver(receiverObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userApiUnit = UserApiUnit(activity)
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_recycler)
        adapter = ShareAccountAdapter(binding!!.activity!!)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.addItemDecoration(TimezoneDecoration(activity))
        recyclerView?.adapter = adapter
        adapter.setItemClickListener(object : ShareAccountAdapter.OnItemClickListener {
            override fun onAccountSelected(bean: ReceiverBean) {
                shareModel.receiverName = bean.receiverName
                findNavController().navigate(R.id.action_shareDeviceSecondFragment_to_sharePermissionsFragment)
            }
        })
        noData = view.findViewById(R.id.iv_no_data)

        refreshLayout =
            view.findViewById(R.id.srl_refresh) as SwipeRefreshLayout?
        refreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        // A swipe passes forceRemote = true, so both lists are reloaded even when they are cached.
        refreshLayout?.setOnRefreshListener { fetchShareDevices(true) }

        refreshShareDevices()
        observeReceivers()
    }

    private fun fetchShareDevices(forceRemote: Boolean = false) {
        refreshLayout?.isRefreshing = true
        // On first open sharedUserIds is null, so the share list is requested. On a later open
        // with a cached list, it goes straight to fetchReceivers() with forceRemote false.
        if (shareModel.sharedUserIds == null || forceRemote) {
            userApiUnit.getDeviceShareList(
                shareModel.deviceId,
                object : ApiCallback<List<ShareDeviceBean?>> {
                    override fun onSuccess(sharedDevices: List<ShareDeviceBean?>?) {
                        if (sharedDevices != null) {
                            receiverNames.clear()
                            for (bean in sharedDevices) {
                                // Entries for another device, and entries with an empty
                                // receiverName, are skipped.
                                if (TextUtils.equals(
                                        bean?.deviceId,
                                        shareModel.deviceId
                                    ) && !TextUtils.isEmpty(bean?.receiverName)
                                ) {
                                    receiverNames.add(bean?.receiverName.toString())
                                }
                            }
                            // The model keeps a reference to this same list rather than a copy, so
                            // the next receiverNames.clear() also empties the model's list.
                            shareModel.sharedUserIds = receiverNames
                        }
                        // Receivers are fetched after both success and failure. forceRemote is
                        // passed on, so a refresh also reloads the receivers.
                        fetchReceivers(forceRemote)
                    }

                    override fun onFail(code: Int, msg: String) {
                        fetchReceivers(forceRemote)
                    }
                })
        } else {
            fetchReceivers()
        }
    }

    private fun fetchReceivers(forceRemote: Boolean = false) {
        if (shareModel.receivers == null || forceRemote) {
            userApiUnit.getShareReceivers(object : ApiCallback<List<ReceiverBean>> {
                override fun onSuccess(receivers: List<ReceiverBean>?) {
                    refreshLayout?.isRefreshing = false
                    // The model caches the same list the call returned. isGray flags set later in
                    // showReceivers therefore stay on the cached beans.
                    shareModel.receivers = receivers as MutableList<ReceiverBean>
                    showReceivers(shareModel.receivers!!)
                }

                override fun onFail(code: Int, msg: String?) {
                    refreshLayout?.isRefreshing = false
                    // On failure the spinner stops and the no-data image is shown. The adapter's
                    // current rows are not touched.
                    noData.visibility = View.VISIBLE
                }
            })
        } else {
            refreshLayout?.isRefreshing = false
            // The cache path still runs showReceivers, so gray marking is applied against the
            // current receiverNames.
            showReceivers(shareModel.receivers!!)
        }
    }

    private fun showReceivers(receiverBeans: MutableList<ReceiverBean>) {
        for (receiverBean in receiverBeans) {
            // Matching only ever sets isGray to true, and a bean already marked stays marked.
            if (receiverNames.contains(receiverBean.receiverName)) {
                receiverBean.isGray = true
            }
        }
        // An empty list shows the no-data image without calling setReceivers.
        if (receiverBeans.size == 0) {
            noData.visibility = View.VISIBLE
        } else {
            noData.visibility = View.GONE
            adapter.setReceivers(receiverBeans)
        }
    }
}
