/*
 * Shows a titled screen with one switch that mirrors a stored ad preference: initView loads the
 * saved value from SPUtil into the switch and writes back only the changes a user makes by
 * pressing it.
 */
package net.jalvinex.wansviewplus.main.mine.setting

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityPersonalizedSettingsBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

class PersonalizedSettingsActivity : BaseTittleActivity() {

    /**
     * setContentView assigns this and initView reads it, so inflation must come first or the
     * lateinit access throws.
     */
    private lateinit var binding: ActivityPersonalizedSettingsBinding

    override fun hasTittle(): Boolean = true

    override fun initView() {
        super.initView()
        toolbar.setTittle(getString(R.string.me_personalized_settings))
        toolbar.setLeftImg(R.mipmap.ic_back)
        binding.personalizedSwitch.setOnCheckedChangeListener { button, b ->
            // only persist changes made by the user, not programmatic ones
            if (button.isPressed) {
                SPUtil.saveAdStatus(this@PersonalizedSettingsActivity, b)
            }
        }
        // The listener is already attached when this restore runs, so the isPressed guard above is
        // what keeps the loaded value from being saved again.
        binding.personalizedSwitch.setCheck(SPUtil.getAdStatus(this@PersonalizedSettingsActivity))
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityPersonalizedSettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setBackgroundColor() = ContextCompat.getColor(this@PersonalizedSettingsActivity, R.color.blue_light)

}
