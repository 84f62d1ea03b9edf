package net.jalvinex.wansviewplus.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.dialog.ShareConfirmDialog;
import app.dialog.ShareConfirmDialog2;
import app.dialog.SupportCenterDialog;

import cloud.CloudServer;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.discovery.DiscoveryFragment;
import net.jalvinex.wansviewplus.main.mine.MineFragment;
import net.jalvinex.wansviewplus.main.store.StoreFragment;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.StartHelper;

/** The home shell: bottom tabs, share invitations, and what the Me tab reaches. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** The user agreed to the privacy terms at the first start; the splash screen then starts push. */
    @Before
    public void agreedAtFirstStart() {
        SPUtil.getInstance(MainApplication.getInstance(), "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        MainApplication.getInstance().initPushIfAgreed();
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The home screens a test opened are closed after it, so none of them answers the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private HomeActivity startHome() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /** The bar's tab views (BottomNavigationTab is package-private in the library), in bar order. */
    public static List<View> tabs(View root) {
        List<View> found = new ArrayList<>();
        collectTabs(root, found);
        return found;
    }

    private static void collectTabs(View v, List<View> found) {
        if (v.getClass().getName().startsWith("com.ashokvarma.bottomnavigation.") && v.getClass().getSimpleName().endsWith("BottomNavigationTab")) found.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), found);
    }

    /** The fragment of the given type when it is added and not hidden. */
    static <T extends Fragment> T visible(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        return null;
    }

    /** The card of the Devices tab whose title reads name, once laid out; null when none. */
    private static View cardTitled(DeviceFragment devices, String name) {
        RecyclerView list = devices.getView().findViewById(R.id.rv_device_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_tittle);
            if (title != null && name.contentEquals(title.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** As the splash screen does: the start-up config names the pages. */
    private static void loadStartUpConfig() throws InterruptedException {
        Object[] startup = new Object[1];
        new UserApiUnit(ApplicationProvider.getApplicationContext()).getAppStartUp(new StartHelper.Done<>(startup));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> startup[0]));
    }

    /** The owner shares a camera with the guest, who then signs in: the invitation waits for the guest. */
    private static void sharedCameraInvites(String owner, String deviceId, String name, String guest) throws InterruptedException {
        StartHelper.signIn(cloud, owner, "Camera2024");
        cloud.addDevice(owner, deviceId, 1, name);
        cloud.addAccount(guest, "Camera2024");
        Object[] shared = new Object[1];
        new UserApiUnit(ApplicationProvider.getApplicationContext()).shareDevice(deviceId, guest, "1", "CAM", "TSC", null,
                new StartHelper.Done<>(shared));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> shared[0]));
        StartHelper.signIn(cloud, guest, "Camera2024");
    }

    /** The Devices tab once it has shown its first list. */
    private static DeviceFragment devicesTabListed(HomeActivity home) throws InterruptedException {
        DeviceFragment devices = StartHelper.waitFor(10_000, () -> {
            DeviceFragment f = visible(home, DeviceFragment.class);
            return f != null && f.isReady() ? f : null;
        });
        assertNotNull(devices);
        return devices;
    }

    /** The doorbell rang while the app was closed (Home had listed it before): the tapped ring's start opens the call screen. */
    @Test
    public void tappedRingWithTheAppClosedOpensTheCall() throws Exception {
        // the app may notify (the ring comes as a notification)
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StartHelper.signIn(cloud, "rhea@example.com", "Camera2024");
        cloud.addDevice("rhea@example.com", "D4RING0001", Camera.CAMERA_TYPE_DOORBELL, "Door");
        startHome();
        assertNotNull(StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getDeviceCache().get("D4RING0001")));
        started.remove(0).pause().stop().destroy();
        Intent ring = new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)
                .putExtra("did", "D4RING0001").putExtra("type", "6010").putExtra("google.sent_time", System.currentTimeMillis());
        started.add(Robolectric.buildActivity(SplashActivity.class, ring).setup());
        Intent toHome = StartHelper.waitForNextActivity(15_000);
        started.add(Robolectric.buildActivity(HomeActivity.class, toHome).setup());
        Intent call = StartHelper.waitForNextActivity(5_000);
        assertEquals(DeviceDetailNewActivity.class.getName(), call.getComponent().getClassName());
    }

    @Test
    public void shareInvitationAcceptedAddsTheDeviceAndTabsSwitch() throws Exception {
        sharedCameraInvites("owner@example.com", "CAM100001", "Porch", "guest@example.com");

        HomeActivity home = startHome();
        Dialog dialog = StartHelper.waitForDialog(10_000);
        assertTrue(String.valueOf(dialog), dialog instanceof ShareConfirmDialog2);
        // The Devices tab has its first list (without the camera) before the invitation is accepted.
        DeviceFragment devices = devicesTabListed(home);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.account("guest@example.com").devices.stream()
                .anyMatch(d -> d.get("deviceId").getAsString().equals("CAM100001")) ? "" : null));
        // The tab reloads and shows the shared camera, with no pull to refresh.
        assertNotNull("shared camera listed", StartHelper.waitFor(10_000, () -> cardTitled(devices, "Porch")));

        List<View> tabs = tabs(home.findViewById(R.id.bottom_navigation_bar));
        tabs.get(tabs.size() - 1).performClick();
        assertNotNull(StartHelper.waitFor(5_000, () -> visible(home, MineFragment.class)));
        // The device list, shown first, gives way to the tab (no two tabs drawn over each other).
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("devices").isHidden());
        tabs.get(0).performClick();
        assertNotNull(StartHelper.waitFor(5_000, () -> visible(home, MineFragment.class) == null ? "" : null));
    }

    /** A share link starts the app: the home screen prompts once, for the link's invitation; accepted, the Devices tab lists the camera. */
    @Test
    public void shareLinkAcceptedListsTheCamera() throws Exception {
        sharedCameraInvites("lender@example.com", "CAM100002", "Shed", "friend@example.com");

        Intent link = new Intent(ApplicationProvider.getApplicationContext(), SplashActivity.class)
                .setData(Uri.parse("https://share.example/s?key=CAM100002&name=lender&type=Shed"));
        started.add(Robolectric.buildActivity(SplashActivity.class, link).setup());
        Intent toHome = StartHelper.waitForNextActivity(15_000);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        started.add(c);
        HomeActivity home = c.get();
        DeviceFragment devices = devicesTabListed(home);
        Dialog invitation = StartHelper.waitFor(10_000, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ShareConfirmDialog && d.isShowing()) return d;
            return null;
        });
        assertNotNull("the link's invitation", invitation);
        invitation.findViewById(R.id.btn_confirm).performClick();
        assertNotNull("shared camera listed", StartHelper.waitFor(10_000, () -> cardTitled(devices, "Shed")));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("a second prompt", d instanceof ShareConfirmDialog2);
    }

    @Test
    public void storeTabShowsTheMallPageOfTheAccountsRegion() throws Exception {
        String mall = cloud.baseUrl() + "/web/mall/us";
        cloud.home().mallUrl = "EU=" + cloud.baseUrl() + "/web/mall/eu;US=" + mall;
        StartHelper.signIn(cloud, "shopper@example.com", "Camera2024");
        loadStartUpConfig();

        HomeActivity home = startHome();
        View bar = home.findViewById(R.id.bottom_navigation_bar);
        // Devices, alerts, cloud, store, me.
        assertEquals(5, tabs(bar).size());
        tabs(bar).get(3).performClick();
        StoreFragment store = StartHelper.waitFor(5_000, () -> visible(home, StoreFragment.class));
        assertNotNull(store);
        assertEquals(mall, shadowOf((WebView) store.getView().findViewById(R.id.base_web_view)).getLastLoadedUrl());
    }

    @Test
    public void discoveryTabComesWithTheFirstDeviceListAndShowsItsPage() throws Exception {
        String page = cloud.baseUrl() + "/web/discovery";
        cloud.home().discoveryUrls.addProperty("YUB", page);
        StartHelper.signIn(cloud, "explorer@example.com", "Camera2024");
        loadStartUpConfig();
        cloud.home().discoveryUrls.remove("YUB");

        HomeActivity home = startHome();
        View bar = home.findViewById(R.id.bottom_navigation_bar);
        // Devices, alerts, then discovery once the device list is in.
        DiscoveryFragment discovery = StartHelper.waitFor(10_000, () -> {
            tabs(bar).get(2).performClick();
            return visible(home, DiscoveryFragment.class);
        });
        assertNotNull(discovery);
        assertEquals(page, shadowOf((WebView) discovery.getView().findViewById(R.id.base_web_view)).getLastLoadedUrl());
    }

    /** A new user's Cloud tab dot (no trial used yet) stays when the first device list rebuilds the bar. */
    @Test
    public void newUsersCloudDotStaysWhenTheFirstDeviceListRebuildsTheBar() throws Exception {
        StartHelper.signIn(cloud, "nora@example.com", "Camera2024");
        HomeActivity home = startHome();
        assertNotNull("device list in", StartHelper.waitFor(10_000, () -> {
            DeviceFragment devices = visible(home, DeviceFragment.class);
            return devices != null && devices.isReady() ? devices : null;
        }));
        View cloudTab = tabs(home.findViewById(R.id.bottom_navigation_bar)).get(2);
        assertNotNull("the Cloud tab's dot", StartHelper.waitFor(10_000, () ->
                cloudTab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge).getVisibility() == View.VISIBLE ? true : null));
    }

    /** Home's start refreshes the token, which revokes the one the device list went out with; that call is resent with the new one. */
    @Test
    public void devicesTabIsFilledAtHomesStartWhileTheTokenIsRefreshed() throws Exception {
        StartHelper.signIn(cloud, "tess@example.com", "Camera2024");
        cloud.addDevice("tess@example.com", "K1TOKN0001", Camera.CAMERA_TYPE_IPC, "Hall");
        HomeActivity home = startHome();
        DeviceFragment devices = StartHelper.waitFor(5_000, () -> visible(home, DeviceFragment.class));
        assertNotNull(devices);
        assertNotNull(cloud.calls.toString(), StartHelper.waitFor(10_000, () -> cardTitled(devices, "Hall")));
        assertTrue(cloud.calls.toString(), cloud.calls.stream().anyMatch(c -> c.endsWith("refresh-token")));
    }

    private static long calls(String op) {
        synchronized (cloud.calls) {
            return cloud.calls.stream().filter(c -> c.endsWith(op)).count();
        }
    }

    /** The showing support tip dialog, if any. */
    private static Dialog tipShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SupportCenterDialog && d.isShowing()) return d;
        return null;
    }

    /** A support tip pops up at home's start, with a hint to drop it, until it was answered as often as the service allows. */
    @Test
    public void supportTipPopsUpAtHomesStartUntilItsLimit() throws Exception {
        String id = cloud.home().postSupportTip("Clear nights", "Wipe the lens for sharper night video.", cloud.baseUrl() + "/web/tip", 1);
        try {
            StartHelper.signIn(cloud, "tipped@example.com", "Camera2024");
            startHome();
            Dialog tip = StartHelper.waitFor(10_000, HomeActivityTest::tipShown);
            assertNotNull("tip shown", tip);
            assertEquals("Clear nights", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
            assertFalse("hint reads", ((TextView) tip.findViewById(R.id.tv_share_hint)).getText().toString().isEmpty());
            tip.findViewById(R.id.iv_close).performClick();
            assertNotNull(StartHelper.waitFor(5_000, () -> calls("support-tip-action") > 0 ? "" : null));

            started.remove(0).pause().stop().destroy();
            long asked = calls("support-tips");
            startHome();
            assertNotNull(StartHelper.waitFor(10_000, () -> calls("support-tips") > asked ? "" : null));
            assertNull("tip again", StartHelper.waitFor(2_000, HomeActivityTest::tipShown));
        } finally {
            cloud.home().withdrawSupportTip(id);
        }
    }
}
