/*
 * Shows the success screen after a device comes online over Wi-Fi. onCreateView inflates the
 * binding, and onViewCreated uses it, so the views are used only after the layout exists. The
 * image comes from the device config of pairDeviceModel, and ServiceConfig.isWansview() chooses
 * which of its two images is shown. The OK button opens HomeActivity with 0.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.jalvinex.wansviewplus.databinding.FragmentWifiOnlineSuccessBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

class WifiOnlineSuccessFragment: NavBaseFragment() {
    private lateinit var binding: FragmentWifiOnlineSuccessBinding

    private fun goHome(view: View) {
        HomeActivity.start(context, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit binding is set here, so onViewCreated can read it safely.
        binding = FragmentWifiOnlineSuccessBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ServiceConfig.isWansview()) {
            binding.ivSuccess.setImageResource(pairDeviceModel.deviceConfig().wansviewSuccessImage.resId())
        } else {
            binding.ivSuccess.setImageResource(pairDeviceModel.deviceConfig().successImage.resId())
        }
        binding.btnOk.setOnClickListener { view -> goHome(view) }
    }
}
