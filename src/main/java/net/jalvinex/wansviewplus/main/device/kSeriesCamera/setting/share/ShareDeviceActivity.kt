/*
 * Hosts the device-sharing flow: a navigation host of share fragments under a two-tab header.
 * Choosing a tab writes 0 (first step) or 1 (second step) into the ShareModel's maxShareCountLive.
 * Each navigation destination change updates the toolbar title, the right icon and whether the
 * tabs are shown. The deviceId from the start intent is copied into the view model in initData.
 * Country picker results are posted into the view model's country LiveData. Back presses step back
 * from the permissions screen, then from the second tab to the first, and only then fall through
 * to default handling.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.dialog.InviteExplanationDialog
import com.google.android.material.tabs.TabLayout
import ui.TabLayoutHelper
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityShareDeviceBinding
import net.jalvinex.wansviewplus.main.account.CountryCodeActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class ShareDeviceActivity : BaseTittleActivity() {

    private val viewModel by viewModels<ShareModel>()
    private lateinit var binding: ActivityShareDeviceBinding
    /**
     * Nullable because the start extra may be absent.
     */
    private var deviceId: String? = null

    /**
     * Set by the destination listener and read by onBackPressed; it stays 0 until the first
     * destination is reached.
     */
    private var currentDestinationId = 0

    private val emailType: String = "email"
    private val phoneType: String = "phone"
    private val allyType: String = "ally"

    private var countryCode = ""

    companion object {
        /**
         * The "deviceId" extra key must match the one read in initData.
         */
        fun start(context: Context, deviceId: String) {
            val starter = Intent(context, ShareDeviceActivity::class.java)
            starter.putExtra("deviceId", deviceId)
            context.startActivity(starter)
        }
    }

    private fun setFirstStep() {
        viewModel.maxShareCountLive.value = 0
    }

    private fun registerDestinationListener() {
        val host = supportFragmentManager.findFragmentById(R.id.fcv_share_fragment) as NavHostFragment
        val navController = host.navController
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            currentDestinationId = destination.id
            // Example: reaching shareListFragment shows the invite-family title, clears the right
            // icon with 0 and hides the tabs. Returning to either step fragment restores the share
            // title, the know-more icon and the tabs.
            if (destination.id != R.id.shareDeviceFirstFragment && destination.id != R.id.shareDeviceSecondFragment) {
                if (destination.id == R.id.shareListFragment) {
                    toolbar.setTittle(R.string.set_invite_family_member)
                }else if (destination.id == R.id.sharePermissionsFragment) {
                    toolbar.setTittle(R.string.set_share_permissions)
                }
                toolbar.setRightImg(0)
                TabLayoutHelper.hide(binding.tlTitle)
            }else {
                TabLayoutHelper.show(binding.tlTitle)
                toolbar.setTittle(getString(R.string.set_share_device))
                toolbar.setRightImg(R.mipmap.ic_know_more_dark)
            }
        }
    }

    fun openCountryPicker() {
        CountryCodeActivity.start(this, viewModel.countryCode.value, false)
    }

    fun setSecondStep() {
        viewModel.maxShareCountLive.value = 1
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        deviceId = intent.getStringExtra("deviceId")
        viewModel.deviceId = deviceId.toString()
    }

    fun showKnowMoreDialog() {
        InviteExplanationDialog(this).show()
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        registerDestinationListener()
        // Tab order is significant: position 0 maps to the first step and any other position to
        // the second.
        val tabAccount = binding.tlTitle.newTab()
        tabAccount.setText(R.string.set_new_account)
        binding.tlTitle.addTab(tabAccount)
        val tabLink = binding.tlTitle.newTab()
        tabLink.setText(R.string.set_share_again)
        binding.tlTitle.addTab(tabLink)
        binding.tlTitle.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // A null tab also falls through to the second step.
                if (p0 !=null && p0.position == 0) {
                    setFirstStep()
                }else {
                    setSecondStep()
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK and non-null data is handled. postValue hands both
        // values to observers on the main thread.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val currentName = data.getStringExtra("currentName")
            val currentCode = data.getStringExtra("currentCode")
            viewModel.countryName.postValue(currentName)
            viewModel.countryCode.postValue(currentCode)
        }
    }

    override fun onBackPressed() {
        // On the permissions screen, the dispatcher's default handling runs instead of the tab
        // logic below.
        if (currentDestinationId == R.id.sharePermissionsFragment) {
            onBackPressedDispatcher.onBackPressed()
            return
        }

        // On the second step, back selects the first tab, which runs setFirstStep through the tab
        // listener instead of leaving the screen.
        if (viewModel.maxShareCountLive.value == 1) {
            binding.tlTitle.getTabAt(0)?.select()
        }else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            // Clicks on rl_right open the invite explanation dialog.
            R.id.rl_right -> showKnowMoreDialog()
        }
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        // Keeps the binding so initView and the destination listener can reach tlTitle.
        binding = ActivityShareDeviceBinding.inflate(layoutInflater)
        return binding.root
    }
}
