package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean;

/**
 * Support tips of the account (the ones to pop up, the full list, read/delete reports), and the
 * platform's default X509 trust manager the HTTP clients are built with.
 */
public class SupportTipApi extends BaseApi {
    private static SupportTipApi instance;
    private static X509TrustManager trustManager;

    public SupportTipApi() {
    }

    public SupportTipApi(Context context) {
    }

    public static synchronized SupportTipApi getInstance() {
        if (instance == null) instance = new SupportTipApi();
        return instance;
    }

    public synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                f.init((KeyStore) null);
                for (TrustManager tm : f.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) trustManager = (X509TrustManager) tm;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    /** Tips still to be shown to this user. */
    public void getTips(ApiCallback callback) {
        post(ServiceConfig.supportTipsUrl, json("remind", 1), null, listOf(UserSupportTipBean.class), callback);
    }

    /** All tips, for the support center list. */
    public void getSupportTips(ApiCallback callback) {
        post(ServiceConfig.supportTipsUrl, json("remind", 0), null, listOf(UserSupportTipBean.class), callback);
    }

    /** action: 1 shown, 2 opened, 3 dismissed. */
    public void reportTipAction(String tipId, int action, ApiCallback callback) {
        post(ServiceConfig.supportTipActionUrl, json("tipId", tipId, "action", action), null, Object.class, callback);
    }

    public void deleteTip(String tipId, ApiCallback callback) {
        post(ServiceConfig.supportTipDeleteUrl, json("tipId", tipId), null, Object.class, callback);
    }
}
