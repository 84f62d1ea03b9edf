/*
 * Shows the image of the device model being paired. onCreateView inflates the layout and keeps the
 * binding, and onViewCreated then puts the model's image into the light image view.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.jalvinex.wansviewplus.databinding.FragmentSelectLightBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment

/**
 * @Description 选择灯光模式
 */
class SelectLightFragment : NavBaseFragment() {
    /**
     * Set in onCreateView; onViewCreated reads it and relies on that call having run first.
     */
    private lateinit var binding: FragmentSelectLightBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectLightBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lightImage = binding.ivLight
        // The image comes from pairDeviceModel.linkModel(), which is not declared in this class.
        lightImage.setImageResource(pairDeviceModel.linkModel().image.resId())
    }
}
