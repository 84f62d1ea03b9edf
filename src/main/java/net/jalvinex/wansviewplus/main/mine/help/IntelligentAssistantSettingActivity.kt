/*
 * Settings screen with one switch whose state is a boolean preference keyed by the current user's
 * ID. initData reads the stored value into the switch and then attaches a listener that writes
 * each toggle back under the same key, so the switch and the preference stay in step.
 */
package net.jalvinex.wansviewplus.main.mine.help

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import account.AccountManager
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityIntelligentAssistantSettingBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper

class IntelligentAssistantSettingActivity : BaseTittleActivity() {
    private lateinit var binding: ActivityIntelligentAssistantSettingBinding

    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityIntelligentAssistantSettingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    companion object {
        /**
         * Set newTask when calling from a context that is not an activity, since such a start
         * needs FLAG_ACTIVITY_NEW_TASK.
         */
        fun start(context: Context, newTask: Boolean = false) {
            val intent = Intent(context, IntelligentAssistantSettingActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(R.string.me_intelligent_assistant_setting)
    }

    override fun initData() {
        // The user ID string itself is the preference key, so each signed-in user keeps a separate
        // value.
        val isOpen = PreferenceHelper.getBoolean(
            this,
            AccountManager.instance().userId()
        )
        // The checked state is set before the listener is attached, so this initial value is not
        // written back as if the user had toggled it.
        binding.switchFloating.setChecked(isOpen)

        binding.switchFloating.setOnCheckedChangeListener { _, isChecked ->
            PreferenceHelper.putBoolean(
                this,
                AccountManager.instance().userId(),
                isChecked
            )
        }
    }
}
