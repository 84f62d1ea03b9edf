/*
 * Lists the users a camera has been shared with, shows how many share slots are used and how many
 * are left, and enforces a per-device share limit on the share button. onViewCreated builds the
 * adapter and its callbacks, sets both counters to zero and calls updateShareLimit, which takes
 * the limit from a cloud-storage order covering viewModel.deviceId. onResume, which runs after
 * that, calls loadSharedUsers to fetch the list, adjust some send statuses, and refresh the button
 * and counters. The activity-scoped ShareModel supplies deviceId and carries the tapped entry on
 * to the permissions screen. Every count comes from countSharedUsers, which counts only entries
 * whose sendStatus is "0" or "1".
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LayoutAnimationController
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog.InviteSuccessDialog
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentShareListBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.InviteListAdapter
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean

class ShareListFragment : Fragment() {

    private lateinit var mAdapter: InviteListAdapter

    private val viewModel by activityViewModels<ShareModel>()

    /**
     * Starts at 3; updateShareLimit overwrites it with the matched order's devShareCount, or with
     * 3.
     */
    private var maxShareCount = 3

    private var _binding: FragmentShareListBinding? = null

    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentShareListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the share or permissions screens shows the
        // server's current list.
        loadSharedUsers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        //设置加载列表动画
        val animation: Animation = AlphaAnimation(0.0F, 1.0F)
        animation.duration = 200
        // Each row fades in over 200 ms, and each next row starts half a duration (100 ms) after
        // the previous one.
        val controller = LayoutAnimationController(animation, 0.5F)
        controller.order = LayoutAnimationController.ORDER_NORMAL
        binding.recyclerView.layoutAnimation = controller
        mAdapter = InviteListAdapter(requireContext())
        mAdapter.setListener(object : InviteListAdapter.InviteActionListener {
            // Recounts from the adapter's own list after an entry is toggled; at or above the
            // limit the button shows the light icon.
            override fun onStatusChanged(position: Int, inviteEnable: Boolean) {
                if (countAdapterSharedUsers() >= maxShareCount) {
                    binding.shareButton.setImageResource(R.mipmap.ic_share_light)
                } else {
                    binding.shareButton.setImageResource(R.mipmap.ic_share)
                }
                binding.hasSharedText.text =
                    String.format(resources.getString(R.string.set_has_shared_users), countAdapterSharedUsers().toString() + "")
                // coerceAtLeast(0) keeps the remaining count from going negative, e.g. limit 3
                // with 4 counted shows 0 rather than -1.
                binding.canShareText.text =
                    String.format(
                        resources.getString(R.string.set_can_shared_users),
                        (maxShareCount - countAdapterSharedUsers()).coerceAtLeast(0).toString() + ""
                    )
            }

            override fun onItemRemoved(position: Int) {
                // This path only restores the normal icon; it never switches to the light one.
                if (countAdapterSharedUsers() < maxShareCount) {
                    binding.shareButton.setImageResource(R.mipmap.ic_share)
                }
                // Once the adapter is empty, the share rule text is hidden.
                if (mAdapter.itemCount <= 0) {
                    binding.shareRuleText.visibility = View.INVISIBLE
                }
                binding.hasSharedText.text =
                    String.format(resources.getString(R.string.set_has_shared_users), countAdapterSharedUsers().toString() + "")
                binding.canShareText.text =
                    String.format(
                        resources.getString(R.string.set_can_shared_users),
                        (maxShareCount - countAdapterSharedUsers()).coerceAtLeast(0).toString() + ""
                    )
            }

            override fun onItemEdited(position: Int, bean: ShareDeviceBean?) {
                // Passes the tapped entry and its receiver name, or "" when the entry is null,
                // through the shared model to the permissions screen.
                viewModel.selectedDevice = bean
                viewModel.receiverName = viewModel.selectedDevice?.receiverName ?: ""
                findNavController().navigate(R.id.action_shareListFragment_to_sharePermissionsFragment)
            }
        })
        mAdapter.setShareMoreListener(object : InviteSuccessDialog.InviteSuccessListener {
            override fun onOk() {
                // After OK in the invite dialog, the list is fetched again.
                loadSharedUsers()
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(TimezoneDecoration(requireContext()))
        binding.recyclerView.adapter = mAdapter
        binding.refreshLayout.setOnRefreshListener { loadSharedUsers() }
        binding.shareButton.setOnClickListener {
            // At the limit the tap only shows a toast; below it, the share flow opens.
            if (countAdapterSharedUsers() >= maxShareCount) {
                ToastUtil.show(R.string.set_share_num_max)
            } else {
                it.findNavController().navigate(R.id.action_shareListFragment_to_shareDeviceFirstFragment)
            }
        }
        // Both counters read 0 until the first load finishes.
        binding.canShareText.text =
            String.format(resources.getString(R.string.set_can_shared_users), 0.toString() + "")
        binding.hasSharedText.text =
            String.format(resources.getString(R.string.set_has_shared_users), 0.toString() + "")
        // Must run after mAdapter is assigned, because it calls setMaxShareNum on it.
        updateShareLimit()
    }

    private fun loadSharedUsers() {
        binding.refreshLayout.isRefreshing = true
        UserApiUnit(requireContext()).apply {
            // A request is made only when the model holds a non-empty deviceId.
            if (!TextUtils.isEmpty(viewModel.deviceId)) {
                getShareDevices(viewModel.deviceId, object : ApiCallback<List<ShareDeviceBean>?> {
                    override fun onSuccess(beans: List<ShareDeviceBean>?) {
                        binding.refreshLayout.isRefreshing = false
                        // The spinner stops first, then a null list or a fragment no longer
                        // resumed leaves the rest of the UI unchanged.
                        if (beans == null) return
                        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
                        if (beans.isNotEmpty()) {
                            // For a non-empty list the rule text is shown, unless the cached
                            // device is a 4G camera.
                            if (MainApplication.getInstance().deviceCache.get(viewModel.deviceId)
                                    .is4GCamera
                            ) {
                                binding.shareRuleText.visibility = View.INVISIBLE
                            } else {
                                binding.shareRuleText.visibility = View.VISIBLE
                            }
                        }
                        // Entries with optStatus "0" and any sendStatus other than "3" are
                        // rewritten to "4", which countSharedUsers does not count; e.g. optStatus
                        // "0" with sendStatus "1" becomes "4" and drops out of the count.
                        for (bean in beans) {
                            if (TextUtils.equals(
                                    "0",
                                    bean.optStatus
                                ) && !TextUtils.equals(bean.sendStatus, "3")
                            ) {
                                bean.sendStatus = "4"
                            }
                        }
                        // The icon is chosen from the fetched list before it goes to the adapter;
                        // the counters below are then read back from the adapter.
                        if (countSharedUsers(beans) >= maxShareCount) {
                            binding.shareButton.setImageResource(R.mipmap.ic_share_light)
                        } else {
                            binding.shareButton.setImageResource(R.mipmap.ic_share)
                        }
                        mAdapter.setShareDevices(beans)
                        binding.hasSharedText.text =
                            String.format(
                                resources.getString(R.string.set_has_shared_users),
                                countAdapterSharedUsers().toString() + ""
                            )
                        binding.canShareText.text =
                            String.format(
                                resources.getString(R.string.set_can_shared_users),
                                (maxShareCount - countAdapterSharedUsers()).coerceAtLeast(0)
                                    .toString() + ""
                            )
                    }

                    // On failure only the spinner stops; the list, counters and icon keep their
                    // previous state.
                    override fun onFail(errCode: Int, errMsg: String) {
                        binding.refreshLayout.isRefreshing = false
                    }
                })
            }
        }
    }

    /**
     * Picks the share limit and rule text from the cloud-storage order that covers this device,
     * then passes the limit to the adapter.
     */
    private fun updateShareLimit() {
        var shareOrders: CloudStorageOrderBean.CloudStorageOrder? = null
        val cloudStorageOrder = MainApplication.getInstance().analyticsHelper.cloudStorageOrderBean
        if (cloudStorageOrder != null) {
            // break leaves only the inner loop, so the outer loop keeps going and the last order
            // listing the device wins.
            for (order in cloudStorageOrder.orders) {
                for (device in order.devices) {
                    if (TextUtils.equals(device.did, viewModel.deviceId)) {
                        shareOrders = order
                        break
                    }
                }
            }
        }
        if (shareOrders != null) {
            // An order with status "3" gives limit 3 and red rule text; any other status uses
            // devShareCount with the gray tip.
            if (TextUtils.equals(shareOrders.status, "3")) {
                maxShareCount = 3
                binding.shareRuleText.setText(R.string.set_share_rule)
                binding.shareRuleText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gesture_error_inner_red
                    )
                )
            } else {
                maxShareCount = shareOrders.devShareCount
                binding.shareRuleText.setText(R.string.set_share_rule_join_tips)
                binding.shareRuleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_third))
            }
        } else {
            // A device with no matching order, or no order data at all, gets limit 3 and the gray
            // tip.
            maxShareCount = 3
            binding.shareRuleText.setText(R.string.set_share_rule_join_tips)
            binding.shareRuleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_third))
        }
        mAdapter.setMaxShareNum(maxShareCount)
    }

    private fun countAdapterSharedUsers(): Int {
        // Counts the adapter's current list, so changes made inside the adapter are reflected.
        return countSharedUsers(mAdapter.shareDevices)
    }

    // 统计发送状态为 "0" 或 "1" 的分享
    private fun countSharedUsers(beans: List<ShareDeviceBean>?): Int {
        // A null list counts as 0.
        if (beans == null) return 0
        var count = 0
        for (bean in beans) {
            if (TextUtils.equals(bean.sendStatus, "0") || TextUtils.equals(
                    bean.sendStatus,
                    "1"
                )
            ) count++
        }
        return count
    }

}
