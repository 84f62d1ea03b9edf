/*
 * Shows a titled privacy screen whose single item row opens PersonalizedSettingsActivity; the
 * layout comes from a view binding inflated in setContentView.
 */
package net.jalvinex.wansviewplus.main.mine.setting

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityPrivacySettingsBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class PrivacySettingsActivity : BaseTittleActivity() {

    /**
     * setContentView assigns this and initView uses it to attach the item click, so inflation has
     * to happen first.
     */
    private lateinit var binding: ActivityPrivacySettingsBinding

    override fun hasTittle(): Boolean = true

    override fun initView() {
        super.initView()
        toolbar.setTittle(getString(R.string.me_privacy_settings))
        toolbar.setLeftImg(R.mipmap.ic_back)
        binding.textViewItem.setItemClick {
            // No extras are passed; the opened screen reads its own switch state from preferences.
            startActivity(Intent(this@PrivacySettingsActivity, PersonalizedSettingsActivity::class.java))
        }
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityPrivacySettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setBackgroundColor() = ContextCompat.getColor(this@PrivacySettingsActivity, R.color.blue_light)

}
