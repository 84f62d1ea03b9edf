/*
 * Builds a JSON query for the view model's device, selected date and time, posts it to the
 * camera's alarm server URL, and emits the parsed alarms into the flow. The device's access key,
 * time zone and URL come from the application's device cache. The request runs with a blocking
 * execute call. A failed response, missing body or empty result emits an empty list, so each call
 * that returns emits exactly one list.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import android.text.TextUtils

import com.google.gson.Gson

import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest
import app.util.TimeUtils

import org.json.JSONObject

internal suspend fun FlowCollector<List<AlarmBean>>.fetchAlarmList(
    viewModel: AlertDetailVViewModel,
    date: String?,
) {
    // Stays empty unless a successful response with a result is parsed.
    var list: List<AlarmBean> = emptyList()
    val camera = MainApplication.getApplication().deviceCache[viewModel.deviceId]
    val jsonObj = JSONObject()
    jsonObj.put("deviceId", viewModel.deviceId)
    // The `!!` throws NullPointerException when the device id is not in the cache.
    jsonObj.put("accessKey", camera!!.accessKey)
    jsonObj.put("tzValue", camera.timeConfig.tzValue)
    jsonObj.put("cdate", date)
    jsonObj.put("ctime", viewModel.time.value)
    // Today is taken in the app's local time zone, and a null date never counts as today, so it
    // sends 0.
    val today = TextUtils.equals(
        date,
        TimeUtils.getTodayDate(
            MainApplication.getApplication(), MainApplication.getApplication().getLocalInfo().timeZone.toString()
        )
    )
    jsonObj.put("today", if (today) 1 else 0)
    jsonObj.put("todayFirst", 1)
    jsonObj.put("limit", -1)
    val emcHostUrl = camera.emcUrl
    // Devices that need a changed URL get their device type inserted after the "/v1/" prefix
    val request =
        (OkGo.post<String>("$emcHostUrl${if (camera.isNeedChangeUrl) "/v1/" + camera.deviceType + ApiConfig.URL_EMC_ALARMS_LIST.replace("/v1", "") else ApiConfig.URL_EMC_ALARMS_LIST}")
            .tag(this) as PostRequest<String>).upJson(ApiConfig.buildRequestJson(jsonObj, null))
    // Blocks the current thread until the server answers.
    val response = request.execute()
    if (response.isSuccessful) {
        response.body?.string()?.let { respStr ->
            val alarmListRsp =
                Gson().fromJson(respStr, AlarmListResponseToken().type) as ResponseBean<AlarmListBean>
            // A null result or null alarm list falls back to an empty list.
            list = alarmListRsp.result?.alarms ?: emptyList()
        }
    }
    // Reached on both the successful and unsuccessful paths before the single emit.
    response.body?.close()
    emit(list)
}
