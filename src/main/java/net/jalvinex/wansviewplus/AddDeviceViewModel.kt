/*
 * Builds one add-device entry from the DeviceInfoDictionary record for its bind type, using the
 * application's resources to resolve the title and tips text. intoWebView opens the entry's url in
 * an external viewer.
 */
package net.jalvinex.wansviewplus

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import net.jalvinex.base.viewmodel.BaseCustomViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

class AddDeviceViewModel : BaseCustomViewModel {
    var bindType: Int

    var isShowVideo: Boolean
    var url: String
    var tittle: String = ""
    var tips: String = ""
    var iconRes: Int = 0

    @JvmOverloads
    constructor(bindType: Int, constTips: String = "", isShowVideo: Boolean = false, url: String = "") : super() {
        this.bindType = bindType
        this.isShowVideo = isShowVideo
        this.url = url
        val dataBean: DeviceInfoDictionary.AddDeviceInfoDataBean = DeviceInfoDictionary.getAddDeviceDataList().get(this.bindType)
        iconRes = dataBean.iconRes
        tittle = MainApplication.getInstance().context.resources.getString(dataBean.tittle)
        // A non-empty constTips wins. Otherwise a tipsRes of 0 means the record's literal tips
        // string is used, and any other value is resolved as a string resource.
        tips = if (TextUtils.isEmpty(constTips)) {
            if (dataBean.tipsRes == 0)
                dataBean.tips
            else
                MainApplication.getInstance().context.resources.getString(dataBean.tipsRes)
        } else constTips
    }

    fun intoWebView() {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The activity is started from the application context rather than an Activity, and
        // Android only allows that with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        MainApplication.getInstance().startActivity(intent)
    }
}
