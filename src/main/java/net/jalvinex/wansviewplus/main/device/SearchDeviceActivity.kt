/*
 * Shows a titled screen whose Compose content lets the user pick a device type, then opens the
 * add-device navigation screen for it.
 */
package net.jalvinex.wansviewplus.main.device

import android.view.LayoutInflater
import android.view.View

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivitySearchDeviceBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity

class SearchDeviceActivity : BaseTittleActivity() {

    /**
     * Assigned only in setContentView; initView reads it, so that must run first or the lateinit
     * access throws.
     */
    private lateinit var binding: ActivitySearchDeviceBinding

    override fun hasTittle(): Boolean {

        return true
    }

    override fun initView() {
        super.initView()
        with(toolbar) {
            setLeftImg(R.drawable.ic_back)
            setTittle(R.string.add_select_device_type_nav)
        }

        // Each selection passes its device type on, with an empty string and fixed flags.
        binding.cvCompose.setContent {
            deviceTypeSelector {
                AddDeviceNavigationActivity.start(this@SearchDeviceActivity, "", it.getDeviceType(), true, false)
            }
        }
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        // Uses the activity's own layoutInflater; the nullable parameter is ignored.
        binding = ActivitySearchDeviceBinding.inflate(layoutInflater)
        return binding.root
    }


}
