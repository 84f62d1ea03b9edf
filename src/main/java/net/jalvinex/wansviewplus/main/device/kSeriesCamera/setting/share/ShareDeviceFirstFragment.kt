/*
 * First step of sharing a camera: it collects the receiver's account name and enables confirm only
 * while the field has text. It passes that name through the activity-scoped ShareModel, which the
 * later share screens also read. onViewCreated looks up the views and calls initViews, which loads
 * country info, clears any selected device and starts observing navigation. The confirm click
 * stores receiverName and opens the permissions screen. A separate observer moves to the second
 * fragment whenever maxShareCountLive emits 1.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.dialog.DialogManager
import app.util2.padLeftZeros
import log.EmailValidator
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceFirstBinding
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

class ShareDeviceFirstFragment : Fragment() {

    private var _binding: FragmentShareDeviceFirstBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so every fragment in the share flow sees the same ShareModel
     * instance and its receiverName and selectedDevice.
     */
    private val viewModel by activityViewModels<ShareModel>()
    private val dialogManager = DialogManager.getDialogManager()

    private var userNameEditText: MaterialEditText? = null
    private var regionEditText: MaterialEditText? = null
    private var knowIcon: ImageView? = null
    /**
     * Readable from outside, but only this fragment assigns it, in onViewCreated.
     */
    var confirmButton: AppCompatButton? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_share_device_first, container, false)
        binding.lifecycleOwner = this
        // The host must be ShareDeviceActivity, otherwise this cast throws.
        binding.activity = context as ShareDeviceActivity
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userNameEditText = view.findViewById(R.id.editText_userName)
        regionEditText = view.findViewById(R.id.met_region)
        confirmButton = view.findViewById(R.id.btn_confirm)
        knowIcon = view.findViewById(R.id.iv_know)
        initViews()
        confirmButton?.setOnClickListener { onNextClick(it) }
        knowIcon?.setOnClickListener { onKnowClick(it) }
    }

    private fun initViews() {
        viewModel.loadCountryInfo()
        // The model outlives this fragment, so a device chosen on an earlier pass through the flow
        // is cleared here.
        viewModel.selectedDevice = null
        userNameEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Only emptiness is checked, so whitespace alone enables the button; trimming
                // happens later in onNextClick.
                confirmButton?.isEnabled = !TextUtils.isEmpty(p0)
            }
        })

        observeNavigation()
    }

    private fun observeNavigation() {
        // Tied to viewLifecycleOwner so the observer is removed with the view; any value other
        // than 1 is ignored.
        viewModel.maxShareCountLive.observe(viewLifecycleOwner) { nextState ->
            when (nextState) {
                1 -> findNavController().navigate(R.id.action_shareDeviceFirstFragment_to_shareDeviceSecondFragment)
            }
        }
    }

    private fun onNextClick(view: View) {
        val input = userNameEditText?.text.toString().trim()
        if (EmailValidator.isPhoneNumber(input)) {
            // Phone numbers are prefixed with the selected country code
            viewModel.receiverName = viewModel.countryCode.value?.padLeftZeros() + input
        } else {
            viewModel.receiverName = input
        }
        // receiverName is assigned before navigating so the permissions screen can read it from
        // the shared model.
        view.findNavController().navigate(R.id.action_shareDeviceFirstFragment_to_sharePermissionsFragment)
    }


    private fun onKnowClick(view: View) {
        // Goes through the activity stored in the binding during onCreateView.
        binding.activity?.showKnowMoreDialog()
    }
}
