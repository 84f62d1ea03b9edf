/*
 * Shows a checkbox-gated add-device step like the child pairing screen, but its camera picture
 * comes from the pair model's pair resource, and it does not call pairModel.speak. The binding is
 * inflated in onCreateView and wired up in onViewCreated. The Next button stays gray until the box
 * is ticked and shows a toast if it is tapped while unticked.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.other

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentPairMasterDeviceBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import app.util.ImageLoader

class PairMasterDeviceFragment : NavBaseFragment() {
    private lateinit var binding: FragmentPairMasterDeviceBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPairMasterDeviceBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.llChoose.visibility = View.VISIBLE
        // Gray matches an unticked box, and the listener keeps the fill in step with later
        // changes.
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
            if (!binding.cbCheck.isChecked) {
                ToastUtils.show(R.string.add_need_choose)
            }
        }

        // With no pair resource, or a pair model that is neither Wvc nor Ajc, the image view keeps
        // whatever its layout gives it.
        if (pairModel.getAddResources().hasPairResource()) {
            val pairResourceItem = pairModel.getAddResources().getPairResourceItem()
            if (pairModel.isEqualsWvcPair()) {
                // Reads apng/<apngName>.png in full into bytes for ImageLoader.
                val inputStream =
                    context?.assets?.open("apng/" + pairResourceItem.apngName + ".png")
                val readBytes = inputStream?.readBytes()
                ImageLoader.instance().load(this, readBytes, binding.ivCamera)
                inputStream?.close()
            } else if (pairModel.isEqualsAjcPair()) {
                // For Ajc, an empty apngName means the static drawable is used instead of an
                // asset.
                if (TextUtils.isEmpty(pairResourceItem.apngName)) {
                    binding.ivCamera.setImageResource(pairResourceItem.imageResId)
                } else {
                    val inputStream =
                        context?.assets?.open("apng/" + pairResourceItem.apngName + ".png")
                    val readBytes = inputStream?.readBytes()
                    ImageLoader.instance().load(this, readBytes, binding.ivCamera)
                    inputStream?.close()
                }
            }
        }
    }

}
