package security;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** The platform's default X509 trust manager (the system CA store). */
public class TrustManagerProvider {

    private static final TrustManagerProvider INSTANCE = new TrustManagerProvider();
    private X509TrustManager trustManager;

    public static TrustManagerProvider getInstance() {
        return INSTANCE;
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
}
