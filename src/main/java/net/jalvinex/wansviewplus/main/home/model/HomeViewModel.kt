/*
 * Decides which home-screen entries to show, based on ApiConfig flags, the signed-in account and
 * whether YUB devices exist. isShowDiscovery reads isExistYUBDevices, so a caller has to post that
 * value first; until then discovery stays hidden. isShowSPTStore depends on getMallUrl, which
 * matches the user's region against the MALL_URL_SPT table. adLeftMargin is mutable state kept on
 * the view model.
 */
package net.jalvinex.wansviewplus.main.home.model

import android.text.TextUtils
import android.util.ArrayMap
import account.AccountManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import org.json.JSONException
import org.json.JSONObject

class HomeViewModel:ViewModel() {

    val isExistYUBDevices = MutableLiveData<Boolean>()

    /**
     * True only when discovery is enabled, isExistYUBDevices is true and DISCOVERY_CONFIG parses
     * as JSON with a non-empty "YUB" entry. A JSONException leaves obj empty, so the result is
     * false.
     */
    fun isShowDiscovery():Boolean{
        if(!ApiConfig.isDiscoveryEnabled()){
            return false
        }
        var obj = ""
        if (isExistYUBDevices.value == true) {
            try {
                val jsonObject = JSONObject(ApiConfig.DISCOVERY_CONFIG)
                if (jsonObject.has("YUB")) {
                    obj = jsonObject["YUB"] as String
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return isExistYUBDevices.value == true && !TextUtils.isEmpty(obj)
    }

    fun isShowCloud():Boolean{
        // Cloud is hidden for one hard-coded account name. Any other name, including null, shows
        // it.
        return !TextUtils.equals(AccountManager.getInstance().getAccountName(), "sample.reviewer@mail.example");
    }

    fun isShowSPTStore():Boolean{
        // The forced flag shows the store even when no mall URL resolves.
        return (ApiConfig.isSptStoreEnabled() && !TextUtils.isEmpty(getMallUrl()))||ApiConfig.isSptStoreForced()
    }

    // MALL_URL_SPT has the form "region=url;region=url;..."; regions without an entry fall back to "O1".
    fun getMallUrl(): String? {
        val region = AccountManager.getInstance().getUserInfo().region
        if (TextUtils.isEmpty(region)) {
            return ""
        }
        if (TextUtils.isEmpty(ApiConfig.MALL_URL_SPT)) {
            return ""
        }
        // For example, "CN=a;O1=b;" becomes ["CN=a", "O1=b"] once the trailing empty piece is
        // dropped.
        val malLegal = ApiConfig.MALL_URL_SPT.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val malUrl = ArrayMap<String, String>()
        for (str in malLegal) {
            val arr = str.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // A piece without exactly one value, such as "US=" or "a=b=c", maps its first part to
            // "".
            if (arr.size == 2) {
                malUrl[arr[0]] = arr[1]
            } else {
                malUrl[arr[0]] = ""
            }
        }
        val result = malUrl[region]
        // The fallback applies only when the region is absent. A region listed as "US=" returns ""
        // rather than O1's URL, and a missing O1 gives null.
        return if (TextUtils.isEmpty(result) && !malUrl.containsKey(region)) {
            malUrl["O1"]
        } else result
    }

    var adLeftMargin =0
}
