/*
 * Shows an add-device step where the user must tick a checkbox before moving on, with a camera
 * picture taken from the pair model's add resource and the on-screen prompts passed to
 * pairModel.speak. onCreateView inflates the binding, and onViewCreated then sets up the button,
 * the checkbox and the image. The Next button starts gray, turns blue while the box is ticked, and
 * shows a toast if it is tapped while unticked.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.other

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentPairChildDeviceBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import app.util.ImageLoader

class PairChildDeviceFragment : NavBaseFragment() {
    /**
     * Set in onCreateView, so it must not be read before the view is inflated.
     */
    private lateinit var binding: FragmentPairChildDeviceBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPairChildDeviceBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.llChoose.visibility = View.VISIBLE
        // Gray matches the unticked state, and the listener below swaps the fill on every change,
        // so button and box agree only if the box starts unticked.
        binding.btnNext.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_gray_fill)
        binding.cbCheck.setOnCheckedChangeListener { _, isChecked ->
            binding.btnNext.background = if (isChecked) {
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_blue_fill)
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_gray_fill)
            }
        }
        binding.btnNext.setOnClickListener {
            // Only the unticked case does anything here.
            if (!binding.cbCheck.isChecked) {
                ToastUtils.show(R.string.add_need_choose)
            }
        }

        if (pairModel.getAddResources().hasAddResource()) {
            val addResourceItem = pairModel.getAddResources().getAddResourceItem()
            if (pairModel.isEqualsWvcPair()) {
                // The path is apng/<apngName>.png, so an apngName of "cam" opens apng/cam.png. The
                // whole file is read into memory and handed to ImageLoader as bytes.
                val inputStream =
                    context?.assets?.open("apng/" + addResourceItem.apngName + ".png")
                val readBytes = inputStream?.readBytes()
                ImageLoader.instance().load(this, readBytes, binding.ivCamera)
                inputStream?.close()
            } else if (pairModel.isEqualsAjcPair()) {
                // An empty or null apngName falls back to the drawable imageResId. Otherwise the
                // same asset path as the Wvc branch is used.
                if (TextUtils.isEmpty(addResourceItem.apngName)) {
                    binding.ivCamera.setImageResource(addResourceItem.imageResId)
                } else {
                    val inputStream =
                        context?.assets?.open("apng/" + addResourceItem.apngName + ".png")
                    val readBytes = inputStream?.readBytes()
                    ImageLoader.instance().load(this, readBytes, binding.ivCamera)
                    inputStream?.close()
                }
            }
        }

        // isShown is true only when the tips view and all its ancestors are visible. The spoken
        // list therefore has three texts when the tip is on screen and two when it is not.
        if (binding.textCheckTips.isShown) {
            pairModel.speak(
                listOf(
                    binding.tvOne.text.toString(),
                    binding.tvThree.text.toString(),
                    binding.textCheckTips.text.toString()
                )
            )
        } else {
            pairModel.speak(listOf(binding.tvOne.text.toString(), binding.tvThree.text.toString()))
        }
    }

}
