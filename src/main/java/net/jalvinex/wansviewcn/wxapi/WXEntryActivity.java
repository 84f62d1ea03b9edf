/*
 * Handles callbacks from the WeChat SDK. onCreate creates the IWXAPI handle and an OkHttp client,
 * then gives the launching Intent to handleIntent, which passes it to onReq or onResp; onNewIntent
 * does the same for each later Intent. Some response types are shown in a toast. A successful
 * SendAuth response becomes an access-token URL, and the JSON reply to that URL yields a union ID,
 * which is posted on the EventBus as a WeChatUnionIdEvent. Both onReq and onResp call finish() as
 * their last step.
 */
package net.jalvinex.wansviewcn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.WeChatUnionIdEvent;

import net.jalvinex.wansviewplus.main.test.interceptor.HttpDiagnosedInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.StringCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

import httplog.TimingChecker;

/**
 * Keeps the SDK handle and the HTTP client as instance state shared by the callbacks; onCreate
 * sets both, so onNewIntent and requestAccessToken rely on onCreate having run first.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Public, static and not final; getLogTag returns it, and the token callback logs JSON parse
     * failures under it.
     */
    public static String logTag = "MicroMsg.WXEntryActivity";

    /**
     * Null until onCreate runs createWXAPI with appId; onNewIntent dereferences it with no null
     * check.
     */
    public IWXAPI wxApi;
    /**
     * Used twice: to create wxApi and as the appid query value of the token URL built in onResp.
     */
    public static final String appId = "YOUR_WECHAT_APP_ID";
    /**
     * Appended as the secret query value of the token URL in onResp.
     */
    public static final String appSecret = "YOUR_WECHAT_APP_SECRET";

    /**
     * Built once by initHttpClient and passed to each token request through client(), so requests
     * go through the interceptor set up there.
     */
    public OkHttpClient httpClient;

    public static String getLogTag() {
        return logTag;
    }

    private void handleLaunchRequest() {
    }

    /**
     * Reads the message description plus the extInfo and filePath of its media object, and appends
     * each one after a label and a newline.
     */
    private void describeShowMessage(ShowMessageFromWX.Req showReq) {
        StringBuffer msg = new StringBuffer();
        WXMediaMessage wxMsg = showReq.message;
        // The cast requires the message's mediaObject to be a WXAppExtendObject; any other media
        // type throws ClassCastException here.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);


    }

    /**
     * Initialize the httpClient's configs
     */
    private void initHttpClient() {
        // create the httpClient request wrapper
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The interceptor is set to print level BODY and log level INFO, and gets a TimingChecker
        // logger, all before it is added to the builder.
        HttpDiagnosedInterceptor interceptor = new HttpDiagnosedInterceptor("OkGo");
        interceptor.setPrintLevel(HttpDiagnosedInterceptor.Level.BODY);
        interceptor.setLogLevel(java.util.logging.Level.INFO);
        interceptor.setLogger(new TimingChecker() {
            @Override
            public void log(String s) {

            }
        });
        builder.addInterceptor(interceptor);
        // OkHttp copies the builder's interceptors at build(), so the interceptor must be added
        // before this call for the stored client to carry it.
        this.httpClient = builder.build();

    }

    /**
     * Sends a GET to the given URL through OkGo with this activity as the tag and httpClient as
     * the client; only onSuccess does any work of its own.
     */
    private void requestAccessToken(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .client(this.httpClient)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject result;
                        try {
                            result = new JSONObject(response.body());
                            // getString throws JSONException when a key is missing, so all five
                            // keys must be present even though only unionid is used. A reply
                            // without refresh_token, for example, fails here, and then no event is
                            // posted and this callback does not call finish().
                            String openId = result.getString("openid");
                            String accessToken = result.getString("access_token");
                            String refreshToken = result.getString("refresh_token");
                            String scope = result.getString("scope");
                            String unionId = result.getString("unionid");
                            // The union ID goes to whichever EventBus subscribers handle
                            // WeChatUnionIdEvent.
                            EventBus.getDefault().post(new WeChatUnionIdEvent(unionId));

                            // close the wxapi
                            WXEntryActivity.this.finish();

                        } catch (JSONException e) {
                           // Parse failures are only logged; the catch posts no event.
                           Log.e(getLogTag(),e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        // The client is built before handleIntent because handleIntent can dispatch straight into
        // onResp, which may start a token request that uses httpClient.
        initHttpClient();
        // An exception thrown while handling the launch Intent is printed, so it does not
        // propagate out of onCreate.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this Intent and not the one that created
        // the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // request type codes of the WeChat SDK
        switch (baseReq.getType()) {
            case 3:
                handleLaunchRequest();
                Logger.log("onReq",baseReq.openId);
                break;
            case 4:
                // Requests of type 4 are cast to ShowMessageFromWX.Req, so that type must carry
                // that request class.
                describeShowMessage((ShowMessageFromWX.Req) baseReq);
                Logger.log("onReq",baseReq.openId);

                break;
            default:
                break;
        }
        
        // Runs after every request type, including types the switch ignores.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;

        // response type codes of the WeChat SDK
        if (baseResp.getType() == 18) {
            // Each type check stands alone. The toast branches never look at errCode, so a failed
            // response of those types is still shown.
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
            // Example: openId "o1", templateID "t1", scene 1, action "confirm" and reserved "r"
            // give five lines: openid=o1, template_id=t1, scene=1, action=confirm, reserved=r.
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action,
                    subscribeMsgResp.reserved
            );
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (baseResp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                    launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (baseResp.getType() == 26) {
            WXOpenBusinessView.Resp launchMiniProgramResp = (WXOpenBusinessView.Resp) baseResp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
                    launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr,
                    launchMiniProgramResp.businessType);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (baseResp.getType() == 25) {
            WXOpenBusinessWebview.Resp response = (WXOpenBusinessWebview.Resp) baseResp;
            // The ret value shown is the response's errCode; businessType is formatted with %d, so
            // it must be an integer.
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d",
                    response.businessType, response.resultInfo, response.errCode);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        // The token exchange runs only for type 1 with ERR_OK; any other errCode for this type
        // just falls through to finish().
        if (baseResp.getType() == 1 && errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (baseResp instanceof SendAuth.Resp) ? (SendAuth.Resp) baseResp : null;
            StringBuilder sb = new StringBuilder();
            // With authorization code "abc", the query built below reads
            // appid=<appId>&secret=<appSecret>&code=abc&grant_type=authorization_code; no value is
            // URL-encoded.
            sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
            sb.append("appid=");
            sb.append(appId);
            sb.append("&secret=");
                sb.append(appSecret);
                sb.append("&code=");
                sb.append(authResp.code);
                sb.append("&grant_type=");
                sb.append("authorization_code");

                String accessTokenUrl = sb.toString();
                requestAccessToken(accessTokenUrl);
        }

        // Runs for every response type, including right after the token request is sent; the
        // success callback also calls finish() on this same activity.
        finish();
    }
}
