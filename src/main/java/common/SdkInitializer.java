package common;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

/**
 * Starts the analytics and crash-report SDKs once for the main process: Firebase (with
 * Crashlytics collection) where the app uses Firebase and its options are configured.
 */
public class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private boolean done;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (done) return;
        done = true;
        if (ServiceConfig.usesFirebase() && FirebaseApp.initializeApp(app) != null) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
    }
}
