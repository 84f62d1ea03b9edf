package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.function.Supplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import cloud.CloudServer;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Runs the main looper, with the app's network threads answering in real time, until something appears. */
public final class StartHelper {
    /**
     * A microphone gives its samples in real time; the shadow one answers at once, and the talk
     * threads would queue audio faster than it can be sent. Robolectric clears it after each test.
     */
    private static void realTimeMicrophone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return paced(record, size, size);
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return paced(record, size / 2, size);
            }
        });
    }

    private static int paced(android.media.AudioRecord record, int samples, int read) {
        try {
            Thread.sleep(samples * 1000L / record.getSampleRate());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return read;
    }

    /**
     * Robolectric drops the main looper's messages and frame callbacks between tests. A dispatch that Compose's main
     * dispatcher (one for the JVM) had scheduled when an earlier test ended would never run, and it would wait on it
     * from then on: no screen would recompose. Clears its scheduled flags and dispatches again.
     */
    private static void rearmComposeDispatcher() {
        CoroutineDispatcher main = (CoroutineDispatcher) AndroidUiDispatcher.Companion.getMain().get(CoroutineDispatcher.Key);
        synchronized (ReflectionHelpers.getField(main, "lock")) {
            ReflectionHelpers.setField(main, "scheduledTrampolineDispatch", false);
            ReflectionHelpers.setField(main, "scheduledFrameDispatch", false);
        }
        main.dispatch(EmptyCoroutineContext.INSTANCE, () -> { });
    }

    public static <T> T waitFor(long timeoutMs, Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            T found = what.get();
            if (found != null) return found;
            Thread.sleep(50);
        }
        return null;
    }

    public static Intent waitForNextActivity(long timeoutMs) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        return waitFor(timeoutMs, () -> shadowOf(app).getNextStartedActivity());
    }

    public static Dialog waitForDialog(long timeoutMs) throws InterruptedException {
        return waitFor(timeoutMs, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        });
    }

    /** The showing dialog that holds the view holding (another, such as a loading dialog, may show before it). */
    public static Dialog waitForDialog(long timeoutMs, int holding) throws InterruptedException {
        return waitFor(timeoutMs, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(holding) != null) return dialog;
            }
            return null;
        });
    }

    /**
     * Loads the caches first, as the splash screen does (a screen of an earlier test may still post to them), makes the
     * account on the cloud stand-in and signs it in through the app's own call.
     */
    public static void signIn(CloudServer cloud, String username, String password) throws InterruptedException {
        realTimeMicrophone();
        rearmComposeDispatcher();
        MainApplication.getInstance().initCaches();
        if (cloud.account(username) == null) cloud.addAccount(username, password);
        Object[] result = new Object[1];
        new UserApiUnit(ApplicationProvider.getApplicationContext()).signin(username, password, new Done<>(result));
        if (!"ok".equals(waitFor(10_000, () -> result[0]))) throw new AssertionError("sign-in: " + result[0]);
    }

    /** A reply of the app's API: "ok", or the failure's code and message, in done[0]. */
    public static class Done<T> implements ApiCallback<T> {
        private final Object[] done;

        public Done(Object[] done) {
            this.done = done;
        }

        @Override
        public void onSuccess(T t) {
            done[0] = "ok";
        }

        @Override
        public void onFail(int code, String message) {
            done[0] = code + " " + message;
        }
    }
}
