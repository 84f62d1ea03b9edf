/*
 * Robolectric tests for the welcome flow's two ad screens, run against a local cloud server that
 * is set up once for the class. Each test seeds the server's store, reads the startup config
 * through the app's own API client, then builds activities with Robolectric and follows the
 * intents they start through StartHelper's polling helpers. The first test follows the
 * server-configured ad through its web page and on to sign-in. The second moves the app's recorded
 * background time three hours back, so returning to the foreground brings up the SDK splash ad.
 * The server and store are static and shared by both tests, so data one test adds is still there
 * for the other.
 */
package net.jalvinex.wansviewplus.main.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import cloud.CloudServer;
import cloud.StorePaths;

import java.lang.reflect.Field;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import start.StartHelper;

/** The server-configured ad page and its web page, and the ad-SDK splash after a long time in the background. */
@RunWith(RobolectricTestRunner.class)
public class AdvActivityTest {
    /**
     * One server instance for the whole class; every test and fetchStartup talk to it.
     */
    private static final CloudServer cloud = new CloudServer();
    /**
     * Null until startCloud runs, because it is derived from the already configured server.
     */
    private static StorePaths store;

    @BeforeClass
    public static void startCloud() throws Exception {
        // The server is made the cloud before StorePaths is built from it, so the store handle
        // points at the configured instance.
        cloud.useAsCloud();
        store = StorePaths.of(cloud);
    }

    /** The ad from the startup config opens its web page on a tap; coming back from it goes on to sign-in. */
    @Test
    public void serverAdOpensItsPageThenGoesOnToSignIn() throws Exception {
        // The ad's window opens one hour before now and closes one hour after it, so the ad is
        // live while the test runs, even if the steps take a while.
        long now = System.currentTimeMillis();
        store.addAd(cloud.baseUrl() + "/web/ad/spring.png", cloud.baseUrl() + "/web/ad/spring.html", "Spring offer", 5, now - 3600_000L, now + 3600_000L);
        AppStartUpBean startup = fetchStartup();
        MainApplication.getInstance().initCaches(); // as the splash screen does before it shows the ad

        // The test takes the first entry of appActivity as the ad added above and hands it to the
        // screen under the "DATA_ADV" extra.
        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class,
                new Intent(MainApplication.getInstance(), AdvActivity.class).putExtra("DATA_ADV", startup.appActivity.get(0))).setup().get();
        View content = adv.findViewById(android.R.id.content);
        // waitFor polls until the lambda gives a non-null value or 1 s passes, so a non-null
        // result means the page has been laid out and its heights can be compared.
        assertNotNull(StartHelper.waitFor(1_000, () -> content.getHeight() > 0 ? true : null));
        assertEquals(content.getHeight(), adv.findViewById(R.id.iv_adv).getHeight()); // the ad fills the page
        adv.findViewById(R.id.iv_adv).performClick();
        // Returns the next activity intent started within 5 s, or null if none is started.
        Intent web = StartHelper.waitForNextActivity(5_000);
        assertEquals(AdvWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(cloud.baseUrl() + "/web/ad/spring.html", web.getStringExtra("url"));

        AdvWebActivity page = Robolectric.buildActivity(AdvWebActivity.class, web).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so the web
        // page's result code is handed to the ad screen against the intent that started it.
        shadowOf(adv).receiveResult(web, shadowOf(page).getResultCode(), null);
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        // The ad screen finishes itself once it has forwarded to sign-in.
        assertTrue(adv.isFinishing());
    }

    /** Back after more than two hours, the splash ad shows over the app; the ad SDK has no ad, so it closes and the app goes on. */
    @Test
    public void splashAdAfterLongBackgroundClosesWhenNoAdComes() throws Exception {
        store.setAdsShowStartup(true);
        // The flag set on the server reaches the app's startup config as the string "1".
        assertEquals("1", fetchStartup().appConfig.adsShowStartup);
        ActivityController<SigninActivity> screen = Robolectric.buildActivity(SigninActivity.class).setup();
        // Pausing and stopping the only screen puts the app in the background, which is where the
        // background time gets recorded.
        screen.pause().stop();
        // The clock moves on: the app went to the background three hours ago.
        Field background = MainApplication.class.getDeclaredField("backgroundTime");
        background.setAccessible(true);
        // The recorded background time is set three hours before now, which is past the two-hour
        // limit this test describes. The field is private, so it is written through reflection.
        background.setLong(MainApplication.getInstance(), System.currentTimeMillis() - 3 * 3600_000L);
        Application app = ApplicationProvider.getApplicationContext();
        // Activities queued while the sign-in screen was set up are dropped, so the next
        // waitForNextActivity sees only what the return to the foreground starts.
        shadowOf(app).clearNextStartedActivities();
        screen.restart().resume();

        Intent splash = StartHelper.waitForNextActivity(5_000);
        assertNotNull(splash);
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(SplashAdActivity.class, splash).setup().get();
        // With no ad from the SDK, the splash screen finishes on its own within 5 s.
        assertNotNull(StartHelper.waitFor(5_000, () -> ad.isFinishing() ? true : null));
        // The screen under the splash stays open, so the app carries on where it was.
        assertFalse(screen.get().isFinishing());
    }

    /**
     * Runs the startup request and blocks for up to 10 s. Success stores the bean in the one-slot
     * array; failure stores "code message" instead. The assertion then fails with that text, and
     * shows why the call did not return a bean.
     */
    private static AppStartUpBean fetchStartup() throws Exception {
        Object[] result = new Object[1];
        new UserApiUnit(MainApplication.getInstance()).getAppStartUp(new ApiCallback<AppStartUpBean>() {
            @Override
            public void onSuccess(AppStartUpBean bean) {
                result[0] = bean;
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = code + " " + message;
            }
        });
        Object r = StartHelper.waitFor(10_000, () -> result[0]);
        assertTrue(String.valueOf(r), r instanceof AppStartUpBean);
        return (AppStartUpBean) r;
    }
}
