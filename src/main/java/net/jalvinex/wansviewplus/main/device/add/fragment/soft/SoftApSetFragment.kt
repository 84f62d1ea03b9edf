/*
 * Shows the first soft-AP pairing step: a title, tips and a device image chosen from
 * pairModel.addResources.softFirst and the kind of device, then requests a pairing token before
 * moving on. For special models, the user must tick a checkbox first, and ticking it turns the
 * next button from gray to blue. onNextClick clears tokenLiveData, observes it and calls
 * requestToken. The first non-empty token navigates to the manual Wi-Fi page and removes this
 * view's observers.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.soft

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentSoftApSetBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import app.util.ImageLoader
import util.ToastUtil

class SoftApSetFragment : NavBaseFragment() {
    private lateinit var binding: FragmentSoftApSetBinding

    private fun setupButtonListeners() {
        binding.checkBox.setOnCheckedChangeListener { p0, p1 -> onFlashSwitchChanged(p0, p1) }
        binding.flashButton.setOnClickListener { onNextClick(it) }
        binding.noFlashText.setOnClickListener { onNotFlashClick(it) }
    }

    private fun onFlashSwitchChanged(button: CompoundButton, isCheck: Boolean) {
        if (isCheck) {
            binding.flashButton.background = context?.let { ContextCompat.getDrawable(it, R.drawable.shape_blue_fill) }
        } else {
            binding.flashButton.background = context?.let { ContextCompat.getDrawable(it, R.drawable.shape_gray_fill) }
        }
    }

    /**
     * Only special models need the checkbox. For others the button always proceeds.
     */
    private fun onNextClick(v: View) {
        if (pairModel.isSpecialModel()) {
            if(!binding.checkBox.isChecked){
                ToastUtil.showMessage(R.string.add_need_choose)
                return
            }
        }
        // LiveData hands its current value to a new observer at once. Clearing it first means a
        // token left over from an earlier request, which would otherwise count as a result, is
        // ignored.
        pairModel.tokenLiveData.value = ""
        observePairResult()
    }

    private fun onNotFlashClick(v: View) {
        v.findNavController().navigate(R.id.action_softApSet_to_notFlash)
    }

    /**
     * Each click adds another observer, all tied to viewLifecycleOwner, so they stop when the view
     * is destroyed. If there is no context, no request is sent and the observer just waits.
     */
    private fun observePairResult() {
        val tokenLiveData = pairModel.tokenLiveData
        tokenLiveData.observe(viewLifecycleOwner) {
            if (!TextUtils.isEmpty(it)) {
                // Navigating only while on softApSet stops a second delivery from firing the
                // action from a destination that doesn't define it, which NavController rejects
                // with an exception.
                if (findNavController().currentDestination != null && findNavController().currentDestination!!.id == R.id.softApSet) {
                    findNavController().navigate(R.id.action_softApSet_to_softApManually)
                }
                // This removes every observer this view added, including ones left by repeated
                // clicks.
                if (pairModel.tokenLiveData.hasObservers()) {
                    pairModel.tokenLiveData.removeObservers(viewLifecycleOwner)
                }
            }
        }

        context?.let { pairModel.requestToken(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSoftApSetBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Later pages read pairWay to tell this soft-AP path from other pairing ways.
        pairModel.pairWay = "soft"

        val item = pairModel.addResources.softFirst

        var titleText: String = getString(R.string.add_check_flash_tips)
        var tips: String = getString(R.string.add_confirm_power_tips)

        // title and tips hold string resource ids, with 0 meaning none given. In that case the
        // generic defaults above stay.
        if (item.title.toInt() != 0) {
            titleText = getString(item.title)
        }

        if (item.tips.toInt() != 0) {
            tips = getString(item.tips)
        }

        binding.titleText.text = titleText
        binding.tipsText.text = tips
        // The button starts gray and only turns blue through onFlashSwitchChanged.
        if (pairModel.isSpecialModel()) {
            binding.chooseLayout.visibility = View.VISIBLE
            binding.flashButton.setText(R.string.common_next)
            binding.flashButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.flashButton.background = context?.let { ContextCompat.getDrawable(it, R.drawable.shape_gray_fill) }
        } else {
            binding.chooseLayout.visibility = View.GONE
        }

        // The animated image is read whole from assets. Without a context, open is null and
        // loadBytes receives null.
        if (pairModel.isNewDevice()) {
            val open = context?.assets?.open("apng/${item.apngName}.png")
            ImageLoader.getInstance().loadBytes(this, open?.readBytes(), binding.deviceImage)
            open?.close()
        } else {
            // Supported devices replace the text chosen above. addType 102 and 104 then override
            // it again with the pairing-button wording.
            if (pairModel.isSupportedDevice()) {
                binding.titleText.setText(R.string.add_check_gateway_LED)
                binding.tipsText.setText(R.string.add_check_flash_other_tips)
                if (pairModel.addType == 102 || pairModel.addType == 104) {
                    binding.titleText.setText(R.string.add_camera_enter_pair)
                    binding.tipsText.setText(R.string.add_press_until_led_flash)
                }

                // Without an animation name, a static image is used. Brand variants load imageRes
                // through ImageLoader, and other builds pick the single, double or default image
                // by pair kind.
                if (TextUtils.isEmpty(item.apngName)) {
                    if (ServiceConfig.isBrandVariant()) {
                        ImageLoader.getInstance().loadResource(this, item.imageRes, binding.deviceImage)
                    } else {
                        if (pairModel.isSinglePair()) {
                            binding.deviceImage.setImageResource(item.singleImageRes)
                        } else if (pairModel.isDoublePair()) {
                            binding.deviceImage.setImageResource(item.doubleImageRes)
                        } else {
                            binding.deviceImage.setImageResource(item.imageRes)
                        }
                    }
                } else {
                    val open = context?.assets?.open("apng/${item.apngName}.png")
                    ImageLoader.getInstance().loadBytes(this, open?.readBytes(), binding.deviceImage)
                    open?.close()
                }
            } else {
                // Any other device gets the static image. addType 4 and 42 both get the same
                // power-confirm tip.
                binding.deviceImage.setImageResource(item.imageRes)
                if (pairModel.addType == 4) {
                    binding.tipsText.setText(R.string.add_w_power_confirm)
                }else if (pairModel.addType == 42){
                    binding.tipsText.setText(R.string.add_w_power_confirm)
                }
            }
        }

        // Listeners are attached last, after the special-model button styling is in place.
        setupButtonListeners()
    }
}
