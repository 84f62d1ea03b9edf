/*
 * Shows a list of country calling codes and hands the chosen one back to the screen that opened
 * it. start launches it with startActivityForResult under REQUEST_CODE, passing the caller's
 * current code. The view model publishes the list through codeListLiveData, and the adapter shows
 * it. Tapping a row ends the screen with RESULT_OK and puts that row's name, code, locale and
 * continent into the result extras.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.CountryCodeModel
import net.jalvinex.wansviewplus.databinding.ActivityCountryCodeBinding
import net.jalvinex.wansviewplus.main.account.adapter.CountryCodeAdapter

/**
 * Country calling-code picker. The chosen entry goes back with RESULT_OK and the extras
 * currentName, currentCode, locale and continent (request code 1).
 */
class CountryCodeActivity : BaseVMActivity<ActivityCountryCodeBinding, CountryCodeModel>() {

    override val layoutResId: Int
        get() = R.layout.activity_country_code

    override val viewModelClass: Class<CountryCodeModel>
        get() = CountryCodeModel::class.java

    override fun onViewModelReady() {
        mDataBinding.viewModel = mViewModel
        mDataBinding.ivBack.setOnClickListener { finish() }
        val adapter = CountryCodeAdapter(this)
        mDataBinding.rvCountryCode.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvCountryCode.adapter = adapter
        // The listener's first argument is ignored; only the tapped bean is used to build the
        // result.
        adapter.setOnItemClickListener { _, bean ->
            val data = Intent()
                .putExtra("currentName", bean.en)
                .putExtra("currentCode", bean.code)
                .putExtra("locale", bean.locale)
                .putExtra("continent", bean.continent)
            setResult(RESULT_OK, data)
            finish()
        }
        // A null list is shown as an empty one, so the adapter never receives null.
        mViewModel.codeListLiveData.observe(this) { list -> adapter.setCountryCodes(list ?: emptyList()) }
        // The caller's current code is passed on and may be null when the caller had none.
        mViewModel.selectCode(intent.getStringExtra("currentCode"))
    }

    companion object {
        /**
         * Callers compare this value against the request code in onActivityResult to recognise the
         * picker's result.
         */
        const val REQUEST_CODE = 1

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, currentCode: String?, isRegistered: Boolean = false) {
            val intent = Intent(activity, CountryCodeActivity::class.java)
            intent.putExtra("currentCode", currentCode)
            intent.putExtra("isRegistered", isRegistered)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        @JvmStatic
        fun startForResult(activity: Activity, currentCode: String?, isRegistered: Boolean) {
            start(activity, currentCode, isRegistered)
        }
    }
}
