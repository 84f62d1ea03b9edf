package net.jalvinex.wansviewplus.support.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import app.dialog.DialogManager;
import app.dialog.DownloadDialog;
import app.dialog.PrivacyDialog;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import cloud.CloudServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.alert.vertical.AlertDetailVActivity;
import net.jalvinex.wansviewplus.main.alert.vertical.AlertDetailVViewModel;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SettingCamera;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.SystemMsgActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import start.StartHelper;

/** A push arriving on the push channel opens the screen it is about, or notifies; the start offers a newer release. */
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

    private final List<ServiceController<MainService>> services = new ArrayList<>();

    /** The service a test started ends with it, so the next test finds the app as it left it. */
    @After
    public void stopServices() {
        for (ServiceController<MainService> c : services) c.destroy();
    }

    private static Map<String, String> push(String type, String did) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("did", did);
        return data;
    }

    /** The user agreed to the privacy terms, so the app registers on the push channel (the splash screen does it). */
    private static CloudPushService channel() {
        SPUtil.getInstance(MainApplication.getInstance(), "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        MainApplication.getInstance().initPushIfAgreed();
        return PushServiceFactory.getCloudPushService();
    }

    @Test
    public void pushesOpenTheScreenOfTheirDevice() throws Exception {
        cloud.addAccount("pia@example.com", "Pushes2024");
        cloud.addDevice("pia@example.com", "K9FEED0001", 1, "Feeder");
        StartHelper.signIn(cloud, "pia@example.com", "Pushes2024");
        // the service loads the account's cameras when it starts
        services.add(Robolectric.buildService(MainService.class).create());
        assertNotNull(StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getDeviceCache().get("K9FEED0001")));
        CloudPushService channel = channel();
        Context app = ApplicationProvider.getApplicationContext();

        // pushes arriving on the channel while the app is in front
        Robolectric.buildActivity(SystemMsgActivity.class).setup();
        channel.deliver(app, "Motion", "Motion at Feeder", push("5010", "K9FEED0001"));
        Intent alert = StartHelper.waitForNextActivity(5_000);
        assertEquals(AlertDetailActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("K9FEED0001", alert.getStringExtra("deviceId"));

        channel.deliver(app, "Feeder", "Feeder changed", push("1010", "K9FEED0001"));
        Intent info = StartHelper.waitForNextActivity(5_000);
        assertEquals(DeviceSettingInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("K9FEED0001", info.getStringExtra("deviceId"));

        channel.deliver(app, "Feeder", "Fed 10 g", push("6020", "K9FEED0001"));
        Intent feed = StartHelper.waitForNextActivity(5_000);
        assertEquals(FeedingRecordsActivity.class.getName(), feed.getComponent().getClassName());

        Map<String, String> notice = push("9010", null);
        notice.put("msgid", cloud.home().postSystemMessage("pia@example.com", "Maintenance", "Tonight", "app", "app://systemMessage"));
        channel.deliver(app, "Maintenance", "Tonight", notice);
        Intent messages = StartHelper.waitForNextActivity(5_000);
        assertEquals(SystemMsgActivity.class.getName(), messages.getComponent().getClassName());

        // an alert for a camera that is not in the account opens nothing
        channel.deliver(app, "Motion", "Motion", push("5010", "OTHER0001"));
        assertNull(StartHelper.waitForNextActivity(1_000));
    }

    /** A system message with no action, its notification tapped with the app closed: the start opens the system messages. */
    @Test
    public void tappedSystemMessageWithoutActionOpensTheSystemMessages() throws Exception {
        cloud.releaseVersion = null; // no newer release to offer at the start
        StartHelper.signIn(cloud, "sia@example.com", "Pushes2024");
        channel();
        String msgid = cloud.home().postSystemMessage("sia@example.com", "Welcome", "Thanks for joining", null, null);
        Intent tapped = new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)
                .putExtra("type", "9010").putExtra("msgid", msgid);
        List<ActivityController<?>> screens = new ArrayList<>();
        try {
            screens.add(Robolectric.buildActivity(SplashActivity.class, tapped).setup());
            Intent toHome = StartHelper.waitForNextActivity(15_000);
            assertNotNull(toHome);
            screens.add(Robolectric.buildActivity(HomeActivity.class, toHome).setup());
            Intent messages = StartHelper.waitForNextActivity(5_000);
            assertNotNull("no screen opened", messages);
            assertEquals(SystemMsgActivity.class.getName(), messages.getComponent().getClassName());
        } finally {
            for (ActivityController<?> c : screens) c.pause().stop().destroy();
        }
    }

    /** A notification reading text is shown and opens screen for the device (its id under key); returns what its tap starts. */
    private static Intent notificationOpens(NotificationManager manager, long millis, String text, Class<?> screen, String key, String deviceId)
            throws InterruptedException {
        Notification shown = StartHelper.waitFor(millis, () -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> text.equals(String.valueOf(shadowOf(n).getContentText()))).findFirst().orElse(null));
        assertNotNull(text + " in " + shadowOf(manager).getAllNotifications(), shown);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), opens.getComponent().getClassName());
        assertEquals(deviceId, opens.getStringExtra(key));
        return opens;
    }

    /** With the app in the background a push is shown as a notification that opens its screen; a device-changed push also updates the cached camera. */
    @Test
    public void pushInTheBackgroundShowsANotification() throws Exception {
        cloud.addAccount("bo@example.com", "Pushes2024");
        cloud.addDevice("bo@example.com", "K9FEED0002", 1, "Bowl");
        StartHelper.signIn(cloud, "bo@example.com", "Pushes2024");
        services.add(Robolectric.buildService(MainService.class).create());
        assertNotNull(StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getDeviceCache().get("K9FEED0002")));
        // a screen was open and the user left the app
        Robolectric.buildActivity(SystemMsgActivity.class).setup().pause().stop();
        Context app = ApplicationProvider.getApplicationContext();

        channel().deliver(app, "Bowl", "Fed 10 g", push("6020", "K9FEED0002"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationOpens(manager, 5_000, "Fed 10 g", FeedingRecordsActivity.class, "DEVICE_ID", "K9FEED0002");

        // the camera, known online as Home knows it, went offline on the cloud: the push that tells of it is shown, and the cached camera (so its card) reads the change
        SettingCamera.reload("K9FEED0002");
        assertEquals(2, MainApplication.getInstance().getDeviceCache().get("K9FEED0002").onlineStatus);
        cloud.device("K9FEED0002").addProperty("onlineStatus", 0);
        channel().deliver(app, "Bowl", "Bowl changed", push("1010", "K9FEED0002"));
        notificationOpens(manager, 5_000, "Bowl changed", DeviceSettingInfoActivity.class, "deviceId", "K9FEED0002");
        assertNotNull("the cached camera reads offline", StartHelper.waitFor(5_000, () -> MainApplication.getInstance().getDeviceCache().get("K9FEED0002").onlineStatus == 1 ? true : null));
    }

    /**
     * With the app closed (no screen, no service running, no device known yet) pushes are shown as they are with the
     * app in the background, and each tapped notification's screen shows the camera's data.
     */
    @Test
    @Config(instrumentedPackages = {"org.videolan"}) // the alert screen's player: libVLC's native calls are no-ops here
    public void pushesWithTheAppClosedNotifyAndTheirTapsShowTheCamerasData() throws Exception {
        cloud.addAccount("cleo@example.com", "Pushes2024");
        JsonObject gate = cloud.addDevice("cleo@example.com", "K9GATE0003", 1, "Gate");
        // The camera keeps the phone's time zone (the stand-in's days); two alerts today, a minute apart, before now.
        gate.getAsJsonObject("timeConfig").addProperty("tzName", TimeZone.getDefault().getID());
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DATE), 0, 0, 0);
        long t = Math.max(System.currentTimeMillis() - 600_000L, today.getTimeInMillis() + 1000);
        cloud.alerts().raiseAlert("K9GATE0003", t, 1);
        cloud.alerts().raiseAlert("K9GATE0003", t + 60_000L, 1);
        StartHelper.signIn(cloud, "cleo@example.com", "Pushes2024");
        assertNull(MainService.getInstance());
        assertNull(MainApplication.getInstance().getDeviceCache().get("K9GATE0003"));
        Context app = ApplicationProvider.getApplicationContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android creates the services the app binds.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            channel().deliver(app, "Motion", "Motion at Gate", push("5010", "K9GATE0003"));
            // a second alarm once the app has started, while the cloud has not yet answered its loading
            synchronized (cloud) {
                assertNotNull(StartHelper.waitFor(5_000, MainService::getInstance));
                channel().deliver(app, "Motion", "Person at Gate", push("5012", "K9GATE0003"));
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent alert = notificationOpens(manager, 10_000, "Motion at Gate", AlertDetailActivity.class, "deviceId", "K9GATE0003");
            notificationOpens(manager, 10_000, "Person at Gate", AlertDetailActivity.class, "deviceId", "K9GATE0003");
            // a later push, with the app still closed, is shown too
            channel().deliver(app, "Gate", "Fed 10 g", push("6020", "K9GATE0003"));
            Intent feed = notificationOpens(manager, 10_000, "Fed 10 g", FeedingRecordsActivity.class, "DEVICE_ID", "K9GATE0003");

            // the feed log loads: its spinner stops
            Robolectric.buildActivity(FeedingRecordsActivity.class, feed).setup();
            assertNotNull("feed log loaded", StartHelper.waitFor(10_000, () -> DialogManager.getInstance().contains("LOADING") ? null : true));

            Robolectric.buildActivity(AlertDetailActivity.class, alert).setup();
            Intent detail = StartHelper.waitForNextActivity(5_000);
            assertEquals(AlertDetailVActivity.class.getName(), detail.getComponent().getClassName());
            // Frames come only as the clock moves, so the player's endless spinner cannot hold the looper.
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
            AlertDetailVActivity screen = Robolectric.buildActivity(AlertDetailVActivity.class, detail).setup().get();
            List<List<AlarmBean>> seen = new ArrayList<>();
            FlowLiveDataConversions.asLiveData(new ViewModelProvider(screen).get(AlertDetailVViewModel.class).getAlarmList()).observeForever(seen::add);
            assertNotNull("the day's alerts " + seen, StartHelper.waitFor(15_000, () -> !seen.isEmpty() && seen.get(seen.size() - 1).size() == 2 ? true : null));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            // the service the push started ends with the test, as the services the other tests build do
            if (MainService.getInstance() != null) MainService.getInstance().onDestroy();
        }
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
        Dialog privacy = StartHelper.waitForDialog(10_000);
        assertTrue("no privacy prompt: " + privacy, privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.btn_formatting).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
    }
}
