/*
 * Help-center hub. initView shows or hides the user manual, contact, social media and assistant
 * rows from ApiConfig flags and the device type. It then wires each button to a web page or a
 * native screen and calls getList to load support tips into a RecyclerView. getList shows a
 * progress dialog under TAG before the request and dismisses it in both callbacks, so the spinner
 * closes whether the call succeeds or fails. Only success hands the list to the adapter.
 */
package net.jalvinex.wansviewplus.main.mine.help

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivitySupportCenterBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import h5.H5Launcher
import net.jalvinex.wansviewplus.main.mine.adapter.SupportCenterAdapter
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.api.UserSupportTipApi
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean
import net.jalvinex.wansviewplus.support.utils.DensityUtils
import net.jalvinex.wansviewplus.support.utils.DeviceUtils

class SupportCenterActivity : BaseTittleActivity() {
    private lateinit var mBinding: ActivitySupportCenterBinding
    private lateinit var adapter: SupportCenterAdapter

    override fun setContentView(inflater: LayoutInflater?): View {
        mBinding = ActivitySupportCenterBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(getString(R.string.me_help_center))
        toolbar.setLeftImg(R.drawable.ic_back)

        mBinding.layoutUserManual.visibility =
            if (ApiConfig.isUserManualEnabled()) View.VISIBLE else View.GONE
        mBinding.layoutContactUs.visibility =
            if (ApiConfig.isContactUsHidden()) View.GONE else View.VISIBLE
        // Social media shows only when help web is enabled and social media is not blocked; either
        // flag alone is not enough.
        mBinding.layoutSocialMedia.visibility =
            if (ApiConfig.isHelpWebEnabled() && !ApiConfig.isSocialMediaBlocked()) View.VISIBLE else View.GONE
        // The assistant row needs both a non-tablet device and a non-empty AI_URL, the same URL
        // that IntelligentAssistantActivity loads into its fragment.
        mBinding.layoutAi.visibility =
            if (!DeviceUtils.isTablet() && !TextUtils.isEmpty(ApiConfig.AI_URL)) View.VISIBLE else View.GONE
        // The adapter is assigned before getList runs because the lateinit field is read in the
        // success callback.
        adapter = SupportCenterAdapter()
        mBinding.rvRecycler.layoutManager = LinearLayoutManager(this)
        mBinding.rvRecycler.adapter = adapter
        mBinding.rvRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // 24dp below every item; the first item also gets 24dp above
                if (mBinding.rvRecycler.getChildAdapterPosition(view) == 0) {
                    var space = DensityUtils.dp2px(this@SupportCenterActivity, 24)
                    var space1 = DensityUtils.dp2px(this@SupportCenterActivity, 24)
                    outRect.set(0, space, 0, space1)
                } else {
                    var space = DensityUtils.dp2px(this@SupportCenterActivity, 24)
                    outRect.set(0, 0, 0, space)
                }
            }
        })
        mBinding.btnGoUserManual.setOnClickListener {
            val url = "https://www.youtube.com/playlist?list=PLexampleplaylist"
            val title = getString(R.string.me_user_manual)
            H5Launcher.launch(this, url, title, true)
        }
        // When help web is enabled, the FAQ opens as a web page and the early return skips the
        // native FAQActivity.
        mBinding.btnGoFaq.setOnClickListener {
            if (ApiConfig.isHelpWebEnabled()) {
                val url = ApiConfig.HELP_FAQ_URL
                val title = getString(R.string.me_faq)
                H5Launcher.launch(this, url, title, true)
                return@setOnClickListener
            }
            startActivity(Intent(this, FAQActivity::class.java))
        }
        mBinding.btnGoContactUs.setOnClickListener {
            // A non-empty CONTACT_US_URL takes priority; only an empty one falls through to the
            // native ContactActivity.
            if (!TextUtils.isEmpty(ApiConfig.CONTACT_US_URL)) {
                val url = ApiConfig.CONTACT_US_URL
                val title = getString(R.string.me_contact_us)
                H5Launcher.launch(this, url, title, false)
                return@setOnClickListener
            }
            startActivity(Intent(this, ContactActivity::class.java))
        }
        // This screen is reachable only when the social media row is visible, as set by the flags
        // above.
        mBinding.btnGoSocialMedia.setOnClickListener {
            startActivity(Intent(this, SocialMediaActivity::class.java))
        }
        mBinding.btnGoAi.setOnClickListener {
            IntelligentAssistantActivity.start(this)
        }
        getList()
    }

    private fun getList() {
        progressDialogManager.show(TAG, this)
        UserSupportTipApi(this).getTips(object : ApiCallback<List<UserSupportTipBean>?> {
            override fun onSuccess(bean: List<UserSupportTipBean>?) {
                progressDialogManager.dismiss(TAG,1)
                // A null result passes through the nullable cast as null to setItems.
                adapter.setItems(bean as ArrayList<UserSupportTipBean>?)
            }

            // On failure the list is left as it was, and only the dialog is dismissed.
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG,1)
            }
        })
    }
}
