/*
 * Holds the state the share screens read and write through an activity-scoped model: the device
 * id, the tapped share entry and its receiver name, known receivers, and country name and dialing
 * code as LiveData. loadCountryInfo fills the country fields by matching the app's country against
 * the bundled country-code list.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.core.bean.device.ReceiverBean
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean
import net.jalvinex.wansviewplus.support.utils.file.FileUtil
import java.util.Locale

class ShareModel : BaseViewModel() {
    /**
     * The setter is private, so callers post new values into this LiveData instead of replacing
     * it.
     */
    var countryName = MutableLiveData<String>() // 国家名称
        private set
    var countryCode = MutableLiveData<String>() // 手机区号
        private set
    var receivers: MutableList<ReceiverBean>? = null
    var receiverName: String = "" // 收件人名称
    private var inputLiveData = MutableLiveData<String>()
    var maxShareCountLive = MutableLiveData<Int>()  // 最大分享个数
        private set
    var deviceId: String = ""  // 要分享的设备Id
    var sharedUserIds: List<String>? = null  // 已经被分享的用户Id
    private var shareDevicesLive = MutableLiveData<List<ShareDeviceBean>>()

    var selectedDevice: ShareDeviceBean? = null   // 分享列表里面选中的设备

    // 按手机地区匹配国家名称和区号
    fun loadCountryInfo() {
        val countryCodes: List<CountryCodesBean> =
            FileUtil.getCountryCodes(MainApplication.getInstance())?.clone() as ArrayList<CountryCodesBean>
        val locale = MainApplication.getInstance().country2
        // Matching ignores case through ROOT lowercasing; there is no break, so the last matching
        // entry wins, and no match leaves both values unchanged.
        for (bean in countryCodes) {
            if (TextUtils.equals(
                    bean.locale.lowercase(Locale.ROOT),
                    locale.lowercase(Locale.ROOT)
                )
            ) {
                countryName.value = bean.en
                countryCode.value = bean.code
            }
        }
    }

}
