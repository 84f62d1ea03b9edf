package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowDialog;

/** Runs the main looper, with the app's network threads answering in real time, until something appears. */
public final class StartHelper {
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
}
