/*
 * Shows the device-preparation step of the Bluetooth add flow and sends the user on to Bluetooth
 * discovery or to a no-flash help page. The title, tips and picture come from the shared pairing
 * model's cable-confirm resources. onCreateView creates the binding and onViewCreated does all the
 * setup, so onViewCreated relies on the binding already existing. For models that
 * pairDeviceModel.isSpecialModel() reports, a confirmation checkbox gates the button. The button
 * starts gray, turns blue once the box is checked, and a click while the box is unchecked only
 * shows a toast.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.bluetooth

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import app.util.ImageLoader
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentBluetoothSetBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import stream.StreamUtils

class BluetoothSetFragment : NavBaseFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws an uninitialized-property error.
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
        // The Bluetooth step shows the cable-confirm picture and texts; a resource id of 0 keeps
        // the generic flash tips.
        pairDeviceModel.addResources.cableConfirm.let {
            var one = getString(R.string.add_check_flash_tips)
            var two = getString(R.string.add_confirm_power_tips)
            if (it.title != 0) {
                one = getString(it.title)
            }
            if (it.tips != 0) {
                two = getString(it.tips)
            }
            binding.tvTitle.text = one
            binding.tvTips.text = two
            // TextUtils.isEmpty is true for both null and "", so either one picks the static
            // cableImage. A non-empty name, for example "k5", reads assets/apng/k5.png as bytes
            // and hands them to ImageLoader.
            if (TextUtils.isEmpty(it.apngName)) {
                binding.ivCamera.setImageResource(it.cableImage)
            } else {
                // When the fragment is detached, context is null, so stream is null and loadBytes
                // receives null instead of bytes.
                val stream = context?.assets?.open("apng/" + it.apngName + ".png")
                ImageLoader.getInstance().loadBytes(this, stream?.let { s -> StreamUtils.readBytes(s) }, binding.ivCamera)
                // Closed only after readBytes on the line above has consumed the whole stream.
                stream?.close()
            }
        }
        // Special models get a gray "next" button here. Only the checkbox listener below changes
        // its color afterwards; non-special models keep the layout's own style and have the
        // checkbox row hidden.
        if (pairDeviceModel.isSpecialModel()) {
            binding.llChoose.visibility = View.VISIBLE
            binding.btnFlash.setText(R.string.common_next)
            binding.btnFlash.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.btnFlash.background =
                context?.let { ContextCompat.getDrawable(it, R.drawable.shape_gray_fill) }
        } else {
            binding.llChoose.visibility = View.GONE
        }
        binding.btnFlash.setOnClickListener {
            // isSpecialModel() is checked again at click time, and only for special models does an
            // unchecked box block navigation.
            if (pairDeviceModel.isSpecialModel() && !binding.cbCheck.isChecked) {
                ToastUtil.show(R.string.add_need_choose)
                return@setOnClickListener
            }
            it.findNavController().navigate(R.id.action_bluetoothSet_to_bluetoothFind)
        }
        binding.tvNoFlash.setOnClickListener {
            it.findNavController().navigate(R.id.action_bluetoothSet_to_notFlash)
        }
        // Only the background changes here; the click handler reads isChecked itself, so the color
        // is just a visual cue.
        binding.cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.btnFlash.background = if (isChecked) {
                context?.let { ContextCompat.getDrawable(it, R.drawable.shape_blue_fill) }
            } else {
                context?.let { ContextCompat.getDrawable(it, R.drawable.shape_gray_fill) }
            }
        }
    }
}
