/*
 * Retries a request once, with "-acc" added to its subdomain, when it fails with an SSLException,
 * and records the switch in shared URL state so later requests use it too. intercept passes
 * through URLs that are already accelerated, marked "-isc" or outside .jalvinex.net, and it
 * rethrows for uac and sdc. For emc-portal and cloud-stor-portal it rewrites the ServiceConfig
 * base URLs under their locks. For other hosts, bodyToString supplies the JSON body that
 * identifies which cached camera URL to update. Non-SSL exceptions and failures of the retry reach
 * the caller.
 */
package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import android.text.TextUtils;

import log.Logger2;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.net.ssl.SSLException;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.utils.OkLogger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSL异常时切换到加速(-acc)域名重试请求的拦截器类
 */
public class OkSSLPeerInterceptor implements Interceptor {

    /**
     * Domain suffix that decides whether a request is eligible, and the split point where "-acc"
     * is inserted just before it.
     */
    private final static String BASE = ".jalvinex.net";
    private static final String TAG = "OkSSLPeerInterceptor";
    private static final String SPEED_TAG = "-acc";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public OkSSLPeerInterceptor() {
    }

    /**
     * Returns the request body as text by writing it into an in-memory buffer. It returns null
     * when there is no body or writing fails, and the Throwable branch returns null without
     * logging.
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            RequestBody body = copy.body();
            if (body == null) return null;
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = getCharset(body.contentType());
            return buffer.readString(charset);
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Charset getCharset(MediaType mediaType) {
        // A missing content type, or one without a charset parameter, falls back to UTF-8.
        Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
        if (charset == null) charset = UTF_8;
        return charset;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().url().toString();
        // Both checks scan the whole URL string, so a path or query containing "-acc" or
        // ".jalvinex.net" also counts.
        boolean isSpeedUrl = url.contains(SPEED_TAG);
        boolean hasJalvinexDomain = url.contains(BASE);
        if (!TextUtils.isEmpty(url)) {

            if (url.contains("-isc") || isSpeedUrl || !hasJalvinexDomain) {
                return chain.proceed(request);
            }

            try {
                return chain.proceed(request);
            } catch (Exception e) {
                if (e instanceof SSLException) {
                    Logger2.log(TAG, "===================SSL error，retry===================");
                    Logger2.log(TAG, "=======synchronized====start=====" + url);
                    String retryUrl;
                    if (url.contains("uac") || url.contains("sdc")) {
                        throw e;
                    } else if (url.contains("emc-portal")) {
                        // Rechecking under the lock means concurrent SSL failures append "-acc"
                        // and rebuild the API URLs only once, not once per thread.
                        synchronized (ServiceConfig.emcLock) {
                            if (!ServiceConfig.emcBaseUrl.contains(SPEED_TAG)) {
                                ServiceConfig.emcBaseUrl = ServiceConfig.emcBaseUrl.replace("emc-portal", "emc-portal"+SPEED_TAG);
                                ServiceConfig.rebuildApiUrls();
                            }
                        }
                        retryUrl = url.replace("emc-portal", "emc-portal"+SPEED_TAG);
                    } else if (url.contains("cloud-stor-portal")) {
                        synchronized (ServiceConfig.deviceLock) {
                            if (!ServiceConfig.storeBaseUrl.contains(SPEED_TAG)) {
                                ServiceConfig.storeBaseUrl = ServiceConfig.storeBaseUrl.replace("cloud-stor-portal", "cloud-stor-portal"+SPEED_TAG);
                                ServiceConfig.rebuildApiUrls();
                            }
                        }
                        retryUrl = url.replace("cloud-stor-portal", "cloud-stor-portal"+SPEED_TAG);
                    } else {
                        // For a host such as cam-gw.jalvinex.net, urls[0] ends with cam-gw and
                        // urls[1] holds everything after the domain, so the retry host becomes
                        // cam-gw-acc.jalvinex.net.
                        String[] urls = url.split(BASE);
                        retryUrl = urls[0] + SPEED_TAG + BASE +urls[1];

                        String body = bodyToString(request);
                        try {
                            // A null body becomes an empty string, which JSONObject rejects with
                            // JSONException. That exception, like a missing meta object or
                            // deviceId, is caught below, so the retry still happens without any
                            // cache update.
                            JSONObject json = new JSONObject(body == null ? "" : body);
                            JSONObject meta = json.getJSONObject("meta");
                            if (url.contains("fetch-infos")) {
                                synchronized (ServiceConfig.shareLock) {
                                    // Removing the fetch-infos path from the original URL leaves
                                    // the gateway base URL that is handed to the device cache.
                                    String gatewayBaseUrl = url.replace(ServiceConfig.fetchInfosPath,"");
                                    MainApplication.getInstance().getDeviceCache().updateCamGwUrls(gatewayBaseUrl);
                                }
                            } else {
                                String deviceId = meta.getString("deviceId");
                                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                                // Each camera URL is rewritten only while it lacks "-acc". The
                                // "cloud-stor" and "emc" tests run only when the "cam-gw" test
                                // fails.
                                if (url.contains("cam-gw") && !camera.getGatewayUrl().contains(SPEED_TAG)) {
                                    synchronized (ServiceConfig.shareLock) {
                                        String[] gatewayUrls = camera.getGatewayUrl().split(BASE);
                                        camera.setGatewayUrl(gatewayUrls[0]+SPEED_TAG+BASE+gatewayUrls[1]);
                                    }
                                } else if (url.contains("cloud-stor") && !camera.getCloudStorUrl().contains(SPEED_TAG)) {
                                    synchronized (ServiceConfig.sessionLock) {
                                        String[] cloudUrls = camera.getCloudStorUrl().split(BASE);
                                        camera.setCloudStorUrl(cloudUrls[0]+SPEED_TAG+BASE+cloudUrls[1]);
                                    }
                                } else if (url.contains("emc") && !camera.getEmcUrl().contains(SPEED_TAG)){
                                    synchronized (ServiceConfig.configLock) {
                                        String[] emcUrls = camera.getEmcUrl().split(BASE);
                                        camera.setEmcUrl(emcUrls[0]+SPEED_TAG+BASE+emcUrls[1]);
                                    }
                                }
                            }
                        } catch (JSONException error) {
                            error.printStackTrace();
                        }

                    }
                    Logger2.log(TAG, "=======synchronized====end=====" + url);
                    // The retry keeps the original method, headers and body and is tried only
                    // once, so an exception from it propagates.
                    return chain.proceed(request.newBuilder().url(retryUrl).build());
                }
                else {
                    throw e;
                }
            }

        } else {
            return chain.proceed(request);
        }
    }
}
