/*
 * Shows a failure screen with two buttons: one starts HomeActivity with argument 0, and the other
 * follows action_onlineFail_to_wifiSet to retry.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.findNavController

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentWifiOnlineFailBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.home.HomeActivity

class WifiOnlineFailFragment : NavBaseFragment() {
    private lateinit var binding: FragmentWifiOnlineFailBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiOnlineFailBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnKnow.setOnClickListener {
            // Leaves through HomeActivity.start rather than the navigation graph.
            HomeActivity.start(context, 0)
        }

        binding.btnReconnect.setOnClickListener{
            // Uses the view's NavController so that retrying stays inside this navigation graph.
            view.findNavController().navigate(R.id.action_onlineFail_to_wifiSet)
        }
    }
}
