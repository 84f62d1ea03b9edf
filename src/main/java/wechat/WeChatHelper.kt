/*
 * Creates a fresh WeChat API handle for each call, registered under WXEntryActivity.appId, and
 * uses it either to report whether WeChat is installed or to send a user-info auth request.
 */
package wechat

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.jalvinex.wansviewcn.wxapi.WXEntryActivity

/** WeChat sign-in: asks WeChat for an auth code; WXEntryActivity receives the answer. */
object WeChatHelper {
    private fun api(context: Context) =
        WXAPIFactory.createWXAPI(context.applicationContext, WXEntryActivity.appId, true).also {
            it.registerApp(WXEntryActivity.appId)
        }

    @JvmStatic
    fun isInstalled(context: Context): Boolean = api(context).isWXAppInstalled

    @JvmStatic
    fun sendAuthRequest(context: Context): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state holds the send time in milliseconds, so requests sent at different times carry
        // different states.
        req.state = "signin_" + System.currentTimeMillis()
        return api(context).sendReq(req)
    }
}
