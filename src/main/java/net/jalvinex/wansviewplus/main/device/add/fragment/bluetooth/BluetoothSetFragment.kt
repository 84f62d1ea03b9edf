package net.jalvinex.wansviewplus.main.device.add.fragment.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentBluetoothSetBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment

class BluetoothSetFragment : NavBaseFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated, so the view must be created before this
     * is touched.
     */
    private lateinit var binding: FragmentBluetoothSetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBluetoothSetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The strings are loaded, but this block always ends by throwing, so the view is never
        // filled in.
        pairDeviceModel.addResources.cableConfirm.let {
            var one = getString(R.string.add_check_flash_tips)
            var two = getString(R.string.add_confirm_power_tips)
            throw NullPointerException()
        }
    }
}
