package net.jalvinex.wansviewplus.support.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.dialog.DownloadDialog;

import cloud.CloudServer;

import java.util.HashMap;
import java.util.Map;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

/** A push handed to MainService opens the screen it is about; the start offers a newer release. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** The app's caches are loaded at every start (the splash screen does it before any other screen). */
    @Before
    public void loadCaches() {
        MainApplication.getInstance().initCaches();
    }

    private static Map<String, String> push(String type, String did) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("did", did);
        return data;
    }

    @Test
    public void pushesOpenTheScreenOfTheirDevice() throws Exception {
        cloud.addAccount("pia@example.com", "Pushes2024");
        cloud.addDevice("pia@example.com", "K9FEED0001", 1, "Feeder");
        StartHelper.signIn(cloud, "pia@example.com", "Pushes2024");
        // the service loads the account's cameras when it starts
        MainService service = Robolectric.buildService(MainService.class).create().get();
        assertNotNull(StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getDeviceCache().get("K9FEED0001")));

        // as the push SDK's receiver hands a message in while the app is in front
        service.handleForegroundMessage(push("1010", "K9FEED0001"));
        Intent info = StartHelper.waitForNextActivity(5_000);
        assertEquals(DeviceSettingInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("K9FEED0001", info.getStringExtra("deviceId"));

        service.handleForegroundMessage(push("6020", "K9FEED0001"));
        Intent feed = StartHelper.waitForNextActivity(5_000);
        assertEquals(FeedingRecordsActivity.class.getName(), feed.getComponent().getClassName());

        // an alert for a camera that is not in the account opens nothing
        service.handleForegroundMessage(push("5010", "OTHER0001"));
        assertNull(StartHelper.waitForNextActivity(1_000));
    }

    @Test
    public void startOffersTheNewerReleaseAndOpensTheStore() throws Exception {
        cloud.releaseVersion = "261201.01";
        cloud.releaseGraceDays = 0; // an optional release with no days left to wait is forced
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Dialog update = StartHelper.waitForDialog(10_000);
        assertTrue("no update prompt: " + update, update instanceof DownloadDialog);
        assertTrue(((TextView) update.findViewById(R.id.tv_tips_2)).getText().toString().contains("261201.01"));
        assertEquals(View.GONE, update.findViewById(R.id.fl_cancel).getVisibility());
        update.findViewById(R.id.btn_ok).performClick();
        Intent store = StartHelper.waitForNextActivity(5_000);
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("net.jalvinex.tscloud"));
    }

    @Test
    public void optionalReleaseCanBePutOffAndTheStartGoesOn() throws Exception {
        cloud.releaseVersion = "261202.01";
        cloud.releaseGraceDays = 36500;
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Dialog update = StartHelper.waitForDialog(10_000);
        assertTrue("no update prompt: " + update, update instanceof DownloadDialog);
        update.findViewById(R.id.fl_cancel).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
    }
}
