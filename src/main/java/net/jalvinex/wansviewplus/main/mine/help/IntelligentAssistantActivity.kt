/*
 * Shows a full-screen page with no title bar and a top background image. Its content is a store
 * fragment built for ApiConfig.AI_URL and placed into R.id.root. start launches it, and initView
 * gets the fragment from the service locator and adds it only when the container is empty.
 */
package net.jalvinex.wansviewplus.main.mine.help

import android.content.Context
import android.content.Intent
import net.jalvinex.common.IStoreService
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import locator.ServiceLocator

class IntelligentAssistantActivity : BaseTittleActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, IntelligentAssistantActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intelligent_assistant
    }

    override fun hasTittle(): Boolean {
        return false
    }

    override fun showBgAtTop(): Boolean {
        return true
    }

    override fun getTopBg(): Int {
        return R.drawable.customer_service_bg
    }

    override fun showFullScreen(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        // find fragment
        val service = ServiceLocator.get(IStoreService::class.java)
        val fragment = service.getStoreFragment(ApiConfig.AI_URL, false)
        // A recreated activity gets its fragment back from the fragment manager, so this check
        // keeps a second copy from stacking on top. commitAllowingStateLoss lets the add go
        // through even after state has been saved.
        if (supportFragmentManager.findFragmentById(R.id.root) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.root, fragment)
                .commitAllowingStateLoss()
        }
    }
}
