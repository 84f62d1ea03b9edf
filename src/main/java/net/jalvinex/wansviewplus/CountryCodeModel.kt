/*
 * Supplies the country code list with the current code marked selected, publishing it on
 * codeListLiveData and in codeList. When the application already holds codes, the marking happens
 * at once on the caller's thread. Otherwise an AsyncTask reads the codes through FileUtil and
 * marks them when it finishes. On both paths, Loading(true) and Loading(false) bracket the work on
 * the inherited state.
 */
package net.jalvinex.wansviewplus

import android.os.AsyncTask
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.utils.file.FileUtil
import state.LoginState

/**
 * Loads the country code list and marks the currently selected code.
 */
class CountryCodeModel : BaseViewModel() {
    var codeList: List<CountryCodesBean>? = null
    val codeListLiveData = MutableLiveData<List<CountryCodesBean>>()

    fun selectCode(code: String?) {
        if (MainApplication.getInstance().countryCodes == null || MainApplication.getInstance().countryCodes.size <= 0)
        {
            // Each call made while the application's list is null or empty starts a new read.
            CountryCodeLoadTask(code).execute()
        } else {
            getMutableState().value = LoginState.Loading(true)
            val list: ArrayList<CountryCodesBean> = MainApplication.getInstance().countryCodes
            for (bean in list) {
                // Every bean is rewritten, so any earlier selection is cleared.
                bean.isSelected = TextUtils.equals(code, bean.code)
            }
            getMutableState().value = LoginState.Loading(false)
            codeListLiveData.postValue(list)
            codeList = list
        }
    }

    inner class CountryCodeLoadTask constructor(private val currentCode: String?) : AsyncTask<Void, Void, List<CountryCodesBean>>() {

        override fun onPreExecute() {
            super.onPreExecute()
            getMutableState().value = LoginState.Loading(true)
            // Observers receive null while the read runs, so they do not keep showing the previous
            // list.
            codeListLiveData.postValue(null)
            codeList = null
        }

        /**
         * Runs on a worker thread. The other callbacks run on the main thread, where setting value
         * on the state is allowed.
         */
        override fun doInBackground(vararg voids: Void): List<CountryCodesBean> {
            return FileUtil.getCountryCodes(MainApplication.getInstance())
        }

        override fun onPostExecute(beans: List<CountryCodesBean>) {
            super.onPostExecute(beans)
            for (bean in beans) {
                bean.isSelected = TextUtils.equals(currentCode, bean.code)
            }
            getMutableState().value = LoginState.Loading(false)
            codeListLiveData.postValue(beans)
            codeList = beans
        }
    }
}
