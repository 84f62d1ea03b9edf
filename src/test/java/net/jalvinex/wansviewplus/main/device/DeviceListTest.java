/*
 * Drives the devices tab and related camera screens under Robolectric against one in-process
 * CloudServer shared by every test, so each test signs in with its own account and seeds its own
 * device ids on that cloud before building any screen. The app loads asynchronously, so tests poll
 * with StartHelper.waitFor until the expected card, cloud state or cache entry appears, click
 * views, and then check the cloud's stored device JSON, its call log and the app's device cache.
 * The card and child helpers force a fixed measure and layout pass before reading the list, so the
 * adapter's current items are bound to child views. Some tests remove their fragment or destroy
 * Home at the end, so its listeners cannot react to a later test's pins or device events.
 */
package net.jalvinex.wansviewplus.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import android.app.Dialog;

import java.lang.reflect.Field;
import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.group.DeviceGroupSelectActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraOnOffActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.MaintenanceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SettingCamera;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * Static, so the same server lives across all tests of the class; this is why every test uses
     * a distinct account and distinct device ids.
     */
    private static final CloudServer cloud = new CloudServer();

    /**
     * Runs once, before the first test, so the server is in place as the cloud before any sign-in.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** The card of the list whose title reads name and whose status reads status, or null. */
    private static View card(RecyclerView list, String name, String status) {
        // The exact 1080 by 1920 specs give the list a phone-sized area, so it binds only the
        // cards that fit; a card below that height is not a child, and the search returns null for
        // it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only laid-out children are searched, in screen order, so index 0 is the top card.
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView title = c.findViewById(R.id.tv_tittle), state = c.findViewById(R.id.tv_device_status);
            // A child without a title view is skipped, but any child that has a title must also
            // have a status view, because state is read without a check; contentEquals compares
            // the text as characters, not as String objects.
            if (title != null && name.contentEquals(title.getText()) && status.contentEquals(state.getText())) return c;
        }
        return null;
    }

    /** The list's child at index once laid out, or null. */
    public static View child(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null rather than throwing when there are fewer than index + 1 children; for
        // example, index 0 on an empty list gives null, which keeps a polling lambda waiting.
        return list.getChildCount() > index ? list.getChildAt(index) : null;
    }

    /** The title a card of the list reads. */
    public static String title(View card) {
        // Throws if the view has no title view, so callers pass only cards taken from the device
        // list.
        return ((TextView) card.findViewById(R.id.tv_tittle)).getText().toString();
    }

    /** The devices tab on a plain host screen. */
    private static DeviceFragment devicesTab() {
        // A bare AppCompatActivity hosts the fragment, so the tab is tested without Home around
        // it; setup takes that activity to resumed.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceFragment fragment = new DeviceFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null by the time the
        // method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void emptyListOffersToAddADevice() throws Exception {
        // Signs in before the tab is built, so the tab's first load is for this account, which has
        // no devices.
        StartHelper.signIn(cloud, "ada@example.com", "Camera2024");
        DeviceFragment fragment = devicesTab();
        View tips = fragment.getView().findViewById(R.id.tv_no_add_tips);
        // The ternary turns false into null, the pattern used with waitFor throughout, so the
        // result is non-null only once the tips are actually shown.
        assertNotNull("no devices: the tab says how to add one", StartHelper.waitFor(10_000, () -> tips.isShown() ? true : null));
        // Both the button and the icon must each open the add-device picker, one after the other;
        // each click has to produce its own next-activity intent.
        for (int entry : new int[]{R.id.btn_add_device, R.id.iv_add}) {
            fragment.getView().findViewById(entry).performClick();
            Intent next = StartHelper.waitForNextActivity(5_000);
            assertNotNull(next);
            assertEquals(AddDeviceSelectActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void listShowsTheBoundCameraOnlinePinsItAndOpensItsLive() throws Exception {
        StartHelper.signIn(cloud, "dora@example.com", "Camera2024");
        // Two cameras are seeded so that one card sits lower and there is something for the pin to
        // move.
        cloud.addDevice("dora@example.com", "K1LIST0001", Camera.CAMERA_TYPE_IPC, "Garden");
        cloud.addDevice("dora@example.com", "K1LIST0002", Camera.CAMERA_TYPE_IPC, "Porch");
        DeviceFragment fragment = devicesTab();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_device_list);
        String online = fragment.getString(R.string.home_online);
        // Both cards must read online before the overlays and the pin are checked.
        assertNotNull(StartHelper.waitFor(20_000, () -> card(list, "Porch", online)));
        View card = StartHelper.waitFor(20_000, () -> card(list, "Garden", online));
        assertNotNull("the camera's card reads online once its link is up", card);
        assertFalse(fragment.getView().findViewById(R.id.tv_no_add_tips).isShown());
        // Over an online camera: none of the off, last-online or share overlays.
        for (int overlay : new int[]{R.id.btn_hibernate, R.id.tv_hibernate_hint, R.id.tv_last_online, R.id.tv_cover_share_tip}) {
            // isShown also requires every ancestor to be visible, so an overlay inside a hidden
            // cover counts as not shown.
            assertFalse(card.findViewById(overlay).isShown());
        }

        // The lower card, pinned, moves to the top and stays pinned.
        String lower = title(list.getChildAt(1));
        // The test does not fix the order of the two unpinned cards, so the id comes from
        // whichever title sits second; if Garden is second, K1LIST0001 is the one pinned.
        String lowerId = lower.equals("Garden") ? "K1LIST0001" : "K1LIST0002";
        // No new layout pass is needed here, because the card calls just above already laid the
        // list out.
        list.getChildAt(1).findViewById(R.id.image_sort).performClick();
        // The cloud's stored JSON is checked first; the has check keeps the wait from failing
        // before the pinned property exists.
        assertNotNull("pinned on the account", StartHelper.waitFor(10_000,
                () -> cloud.device(lowerId).has("pinned") && cloud.device(lowerId).get("pinned").getAsBoolean() ? true : null));
        // card is evaluated before getChildAt(0), so the top child is read after the layout pass
        // that card triggers; both the view order and the cache's pinned flag must agree.
        assertNotNull("pinned on top", StartHelper.waitFor(10_000, () -> card(list, lower, online) == list.getChildAt(0)
                && MainApplication.getInstance().getDeviceCache().get(lowerId).pinned ? true : null));
        // The pin icon is a Checkable, and its checked state is what marks a card as pinned.
        assertTrue(((android.widget.Checkable) list.getChildAt(0).findViewById(R.id.image_sort)).isChecked());
        // The pin and settings icons draw something to tap.
        for (int icon : new int[]{R.id.image_sort, R.id.iv_setting}) {
            assertNotNull(((ImageView) list.getChildAt(0).findViewById(icon)).getDrawable());
        }

        // Garden's card is looked up again because the reorder may have moved it, and the earlier
        // reference may no longer be its card.
        card = card(list, "Garden", online);
        card.performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(DeviceDetailNewActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the device id as the deviceId extra; getBooleanExtra defaults
        // to false, so the next check passes whether isCall is missing or false.
        assertEquals("K1LIST0001", next.getStringExtra("deviceId"));
        assertTrue(!next.getBooleanExtra("isCall", false));
    }

    @Test
    public void switchingTheCameraOffShowsItAsOffAndTheCardWakesIt() throws Exception {
        StartHelper.signIn(cloud, "hugo@example.com", "Camera2024");
        cloud.addDevice("hugo@example.com", "K1HIBR0001", Camera.CAMERA_TYPE_IPC, "Attic");
        DeviceFragment fragment = devicesTab();
        // The host activity is kept for reading string resources during the later waits.
        AppCompatActivity host = (AppCompatActivity) fragment.requireActivity();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_device_list);
        assertNotNull(StartHelper.waitFor(20_000, () -> card(list, "Attic", host.getString(R.string.home_online))));

        // The on/off screen is built directly with the device id rather than reached from the
        // card, so the tab has to reflect the change without being told by this test.
        Intent onOff = new Intent(host, CameraOnOffActivity.class).putExtra("deviceId", "K1HIBR0001");
        SwitchCompat power = Robolectric.buildActivity(CameraOnOffActivity.class, onOff).setup().get().findViewById(R.id.sc_on_off_status);
        assertTrue("shows the camera on", power.isChecked());
        power.performClick();
        // The waits here expect hibernateConfig.enable on the cloud to be 1 after switching off
        // and 0 after waking.
        assertNotNull("switched off on the cloud", StartHelper.waitFor(10_000,
                () -> cloud.device("K1HIBR0001").getAsJsonObject("hibernateConfig").get("enable").getAsInt() == 1 ? true : null));
        // The same title now has to carry the set_off status text instead of online.
        View off = StartHelper.waitFor(10_000, () -> card(list, "Attic", host.getString(R.string.set_off)));
        assertNotNull("the card reads off", off);
        // Visibility is checked on the cover itself; isShown on its button also needs the cover
        // and its ancestors visible.
        assertEquals(View.VISIBLE, off.findViewById(R.id.fl_cover_hibernate).getVisibility());
        assertTrue(off.findViewById(R.id.btn_hibernate).isShown());

        // The wake comes from the card's own button, with no visit to the on/off screen.
        off.findViewById(R.id.btn_hibernate).performClick();
        assertNotNull("switched on again", StartHelper.waitFor(10_000,
                () -> cloud.device("K1HIBR0001").getAsJsonObject("hibernateConfig").get("enable").getAsInt() == 0 ? true : null));
        assertNotNull("the card reads online", StartHelper.waitFor(10_000, () -> card(list, "Attic", host.getString(R.string.home_online))));
    }

    /**
     * The Config annotation applies the YuvImage shadow to this test only.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = start.ShadowYuvImage.class)
    public void quadGridGroupsTheCameraAndPlaysIt() throws Exception {
        StartHelper.signIn(cloud, "quin@example.com", "Camera2024");
        cloud.addDevice("quin@example.com", "K1QUAD0001", Camera.CAMERA_TYPE_IPC, "Yard");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The tab is attached only for its side effects; the wait that follows is on the service
        // helper's connection, not on a card.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceFragment()).commitNow();
        assertNotNull("connected", StartHelper.waitFor(20_000,
                () -> MainApplication.getInstance().getServiceHelper().isConnected("K1QUAD0001") ? true : null));

        // The wait that follows expects a group/add call on the cloud and a non-null group list
        // once the quad screen opens.
        DeviceQuadActivity quad = Robolectric.buildActivity(DeviceQuadActivity.class).setup().get();
        assertNotNull("a group made on the account", StartHelper.waitFor(10_000,
                () -> cloud.calls.contains("uac group/add") && MainApplication.getInstance().getGroups() != null ? true : null));
        // Slot 0 is the first tile; its add action is expected to open a picker dialog.
        quad.onAddCameraClicked(0);
        Dialog picker = StartHelper.waitForDialog(5_000);
        assertNotNull("the picker's close shows", ((ImageView) picker.findViewById(R.id.iv_close)).getDrawable());
        RecyclerView devices = picker.findViewById(R.id.rv_devices);
        // This is the same fixed layout pass the card helper uses, so the picker's rows exist as
        // children before one is clicked.
        devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 1920);
        // Yard is the account's only device, so it is the first row; picking it is expected to
        // produce a group/add-entry call.
        devices.getChildAt(0).performClick();
        assertNotNull("slot 0 holds the camera on the account", StartHelper.waitFor(10_000,
                () -> cloud.calls.contains("uac group/add-entry") ? true : null));

        // cameraViews is read by reflection; its element 0 is the tile for slot 0.
        Field f = DeviceQuadActivity.class.getDeclaredField("cameraViews");
        f.setAccessible(true);
        CameraView tile = ((List<CameraView>) f.get(quad)).get(0);
        // A missing video view or a media that is not a PrivateMedia yields null, which keeps the
        // wait going until video output starts.
        assertNotNull("the tile plays the camera", StartHelper.waitFor(20_000, () -> {
            Object media = CameraView.getVideoView(tile) == null ? null : CameraView.getVideoView(tile).getCustomMedia();
            return media instanceof PrivateMedia && ((PrivateMedia) media).isVideoOut() ? true : null;
        }));
        // The group's first entry must hold the camera that was picked for slot 0.
        assertEquals("K1QUAD0001", MainApplication.getInstance().getGroups().get(0).dids.get(0).did);
        // A playing tile shows none of its offline, off, error or add views.
        View tileRoot = (View) CameraView.getVideoView(tile).getParent().getParent();
        for (int other : new int[]{R.id.tv_offline, R.id.tv_off, R.id.tv_error, R.id.tv_add}) {
            assertFalse(tileRoot.findViewById(other).isShown());
        }
        // A non-null drawable means the ImageView has an image to draw.
        assertNotNull("the sound icon shows before its first tap", ((ImageView) tileRoot.findViewById(R.id.iv_audio)).getDrawable());

        // The groups screen's "+" makes another group.
        assertNotNull("the groups button shows", ((ImageView) quad.findViewById(R.id.iv_group)).getDrawable());
        quad.findViewById(R.id.iv_group).performClick();
        Intent open = StartHelper.waitForNextActivity(5_000);
        assertEquals(DeviceGroupSelectActivity.class.getName(), open.getComponent().getClassName());
        DeviceGroupSelectActivity groups = Robolectric.buildActivity(DeviceGroupSelectActivity.class, open).setup().get();
        // The count is taken first, so the check below proves the + added exactly one group.
        int before = groups.groupAdapter.getItemCount();
        groups.findViewById(R.id.rl_right).performClick();
        Dialog naming = StartHelper.waitForDialog(5_000);
        assertNotNull("the + asks for the group's name", naming);
        ((EditText) naming.findViewById(R.id.met_name)).setText("Upstairs");
        // The window is clear, so the layout's root is what the name and OK read on.
        View nameRoot = ((View) naming.findViewById(R.id.met_name).getParent());
        // A ColorDrawable gives a single solid color to measure the text against.
        assertTrue("the name dialog draws its own background", nameRoot.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        int back = ((android.graphics.drawable.ColorDrawable) nameRoot.getBackground()).getColor();
        for (int id : new int[]{R.id.met_name, R.id.btn_ok}) {
            // calculateContrast takes the foreground first and throws if the background is not
            // opaque; 4.5 is the WCAG minimum for normal text, and black on white gives 21.
            double contrast = androidx.core.graphics.ColorUtils.calculateContrast(((TextView) naming.findViewById(id)).getCurrentTextColor(), back);
            assertTrue("contrast " + contrast, contrast >= 4.5);
        }
        naming.findViewById(R.id.btn_ok).performClick();
        // Equality with before + 1 fails if no group or more than one group was added.
        assertNotNull("a second group on the account", StartHelper.waitFor(10_000,
                () -> groups.groupAdapter.getItemCount() == before + 1 ? true : null));

        // Back snaps the playing camera into realtime_picture.jpg, which Home's card shows: left twice with different frames, the card shows the second picture.
        java.io.File picture = new java.io.File(MainApplication.fileUtil.getDeviceDir("K1QUAD0001"), "realtime_picture.jpg");
        net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest.frameToCopy((PrivateMedia) CameraView.getVideoView(tile).getCustomMedia());
        // Only the first byte of the snapshot is kept, as a cheap marker for telling two frames
        // apart.
        byte firstFrame = frame(tile);
        leave(quad);
        // The file is read right after leave, which snaps the playing camera before the screen
        // pauses.
        byte[] first = java.nio.file.Files.readAllBytes(picture.toPath());
        // homeCard builds a new tab on each call, so each bitmap comes from its own load.
        android.graphics.Bitmap firstShown = homeCard(picture);
        DeviceQuadActivity again = Robolectric.buildActivity(DeviceQuadActivity.class).setup().get();
        // The same Field works on the second screen, because it belongs to the class, not to an
        // instance.
        CameraView tile2 = ((List<CameraView>) f.get(again)).get(0);
        assertNotNull("the tile plays the camera again", StartHelper.waitFor(20_000, () -> CameraView.getVideoView(tile2).getCustomMedia() instanceof PrivateMedia
                && ((PrivateMedia) CameraView.getVideoView(tile2).getCustomMedia()).isVideoOut() ? true : null));
        net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest.frameToCopy((PrivateMedia) CameraView.getVideoView(tile2).getCustomMedia());
        // Waits until the first byte differs from firstFrame, since the test only needs the two
        // snapshots to differ.
        assertNotNull("another frame", StartHelper.waitFor(5_000, () -> frame(tile2) != firstFrame ? true : null));
        leave(again);
        // The file's bytes are compared, not the file's path or size, so an unchanged picture
        // fails here.
        assertFalse("the second picture differs", java.util.Arrays.equals(first, java.nio.file.Files.readAllBytes(picture.toPath())));
        // LEGACY graphics keep no pixels through Glide's crop: the second Home's card holds a picture decoded anew from the file, not the first one's.
        assertTrue("Home's card shows the second picture", firstShown != homeCard(picture));
    }

    /** The first brightness byte of the frame the tile's player would snap now. */
    private static byte frame(CameraView tile) {
        PrivateMedia player = (PrivateMedia) CameraView.getVideoView(tile).getCustomMedia();
        // A YUV 4:2:0 frame holds width*height luma bytes plus two quarter-size chroma planes, so
        // 640 by 480 needs 460800 bytes; frame[0] is the first brightness sample.
        byte[] frame = new byte[player.getMyRender().getWidth() * player.getMyRender().getHeight() * 3 / 2];
        player.getMyRender().getSnapshot(frame);
        return frame[0];
    }

    /** Leaves the quad screen as back does: it snaps each playing camera, and the screen pauses. */
    private static void leave(DeviceQuadActivity quad) {
        // The back press is what takes the snapshots; pause is then called explicitly, so the
        // screen's pause handling runs straight after it.
        quad.onBackPressed();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(quad);
    }

    /** The bitmap a new Home's first card draws once Glide has loaded the picture file into it. */
    private static android.graphics.Bitmap homeCard(java.io.File picture) throws InterruptedException {
        // A fresh tab is built on every call, so its card's image request is new.
        RecyclerView list = devicesTab().getView().findViewById(R.id.rv_device_list);
        android.graphics.Bitmap shown = StartHelper.waitFor(20_000, () -> {
            // child is called on every poll, so each check sees a freshly laid-out list.
            View card = child(list, 0);
            ImageView thumb = card == null ? null : card.findViewById(R.id.iv_thumbnail);
            // Glide stores its request on the view under its custom target tag; the wait ends only
            // when that request is complete.
            Object request = thumb == null ? null : thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return request instanceof com.bumptech.glide.request.Request && ((com.bumptech.glide.request.Request) request).isComplete()
                    && String.valueOf(request).contains("model=" + picture.getPath() + ",") ? ((android.graphics.drawable.BitmapDrawable) thumb.getDrawable()).getBitmap() : null;
        });
        assertNotNull("Home's card shows the camera's picture", shown);
        return shown;
    }

    /** A battery camera charging that reports no battery level yet: Home lists its card, with the charging animation. */
    @Test
    public void chargingBatteryCameraWithNoLevelIsListed() throws Exception {
        StartHelper.signIn(cloud, "cleo@example.com", "Camera2024");
        // The JSON that addDevice returns is edited in place before the tab loads.
        com.google.gson.JsonObject d = cloud.addDevice("cleo@example.com", "B5CHRG0001", Camera.CAMERA_TYPE_BPC_SINGLE, "Shed");
        // With batteryCapacity removed and chargeStatus set to 1, the camera reports charging but
        // no level.
        d.remove("batteryCapacity");
        d.addProperty("chargeStatus", "1");
        DeviceFragment fragment = devicesTab();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_device_list);
        try {
            View card = StartHelper.waitFor(20_000, () -> {
                Camera c = MainApplication.getInstance().getDeviceCache().get("B5CHRG0001");
                View v = child(list, 0);
                // The account has one device, so the card at index 0 has to be Shed's, and the
                // cached camera must already report charging.
                return c != null && c.isCharging() && v != null && "Shed".equals(title(v)) ? v : null;
            });
            assertNotNull("the charging camera's card", card);
            // The charging animation replaces the battery level icon, which must stay hidden.
            assertTrue(card.findViewById(R.id.lav_charging).isShown());
            assertFalse(card.findViewById(R.id.iv_battery_capacity).isShown());
        } finally {
            // The tab goes with the test, even when its list fails, so it cannot take a later test's pin or devices.
            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }

    @Test
    public void unknownDeviceIsUnboundFromItsCard() throws Exception {
        StartHelper.signIn(cloud, "una@example.com", "Camera2024");
        cloud.addDevice("una@example.com", "X2UNKN0001", 2, "Thing");
        DeviceFragment fragment = devicesTab();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_device_list);
        // Unknown devices are matched on the name view with the device_unknow text, not on the
        // title view that the other cards use.
        String unknown = fragment.getString(R.string.device_unknow);
        // Listed, and its info loaded (the list's last answer).
        View card = StartHelper.waitFor(20_000, () -> {
            View c = child(list, 0);
            return c != null && unknown.contentEquals(((TextView) c.findViewById(R.id.tv_name)).getText())
                    && MainApplication.getInstance().getDeviceCache().get("X2UNKN0001").onlineStatus == 2 ? c : null;
        });
        assertNotNull("listed as an unknown device", card);
        assertNotNull("its delete icon draws something", ((ImageView) card.findViewById(R.id.iv_delete)).getDrawable());
        card.findViewById(R.id.iv_delete).performClick();
        // The delete icon opens a dialog, and only its confirm button unbinds the device.
        StartHelper.waitForDialog(5_000).findViewById(R.id.btn_confirm).performClick();
        // cloud.device returns null once the device is unbound from the account.
        assertNotNull("unbound from the account", StartHelper.waitFor(10_000, () -> cloud.device("X2UNKN0001") == null ? true : null));
        // The count is read from the adapter rather than from laid-out children, so no layout pass
        // is needed here.
        assertNotNull("its card is gone", StartHelper.waitFor(5_000, () -> list.getAdapter().getItemCount() == 0 ? true : null));
    }
    /** The owner deletes a camera it shared: the receiver's list no longer lists it. */
    @Test
    public void cameraDeletedByItsOwnerLeavesTheReceiversList() throws Exception {
        // The helper leaves the receiver signed in, so the owner signs in again before deleting.
        shareWithRita("omar@example.com", "K3C00041");

        StartHelper.signIn(cloud, "omar@example.com", "Camera2024");
        SettingCamera.reload("K3C00041");
        // null means no screen lies beneath Maintenance to pause or stop.
        deleteFromMaintenance("K3C00041", null);
        assertNotNull("deleted", StartHelper.waitFor(10_000, () -> cloud.device("K3C00041") == null ? true : null));

        StartHelper.signIn(cloud, "rita@example.com", "Camera2024");
        // A new tab for the receiver; its empty-list tips show only when no device is listed.
        View tips = devicesTab().getView().findViewById(R.id.tv_no_add_tips);
        assertNotNull("the receiver's list is empty", StartHelper.waitFor(10_000, () -> tips.isShown() ? true : null));
    }

    /** A receiver deleting a shared camera drops only its share: the owner keeps the camera. */
    @Test
    public void cameraDeletedByAReceiverStaysWithItsOwner() throws Exception {
        // The receiver is still signed in after the share, so this delete is the receiver's.
        shareWithRita("olaf@example.com", "K3C00042");
        SettingCamera.reload("K3C00042");
        deleteFromMaintenance("K3C00042", null);
        assertNotNull("gone from the receiver", StartHelper.waitFor(10_000, () -> cloud.account("rita@example.com").devices.isEmpty() ? true : null));
        // The owner's account must still list the very device the cloud holds under that id.
        assertTrue(cloud.account("olaf@example.com").devices.contains(cloud.device("K3C00042")));
    }

    /** A pinned and an unpinned camera deleted with Home stopped under their Maintenance screens: after the app has been in the background and back, their cards stay off and the kept camera keeps its place. */
    @Test
    public void deletedCamerasStayOffHomeAfterTheBackground() throws Exception {
        StartHelper.signIn(cloud, "yves@example.com", "Camera2024");
        // pinned is set on the stored JSON before Home loads, so Yard starts pinned.
        cloud.addDevice("yves@example.com", "K1GONE0001", Camera.CAMERA_TYPE_IPC, "Yard").addProperty("pinned", true);
        cloud.addDevice("yves@example.com", "K1GONE0002", Camera.CAMERA_TYPE_IPC, "Hall");
        cloud.addDevice("yves@example.com", "K1GONE0003", Camera.CAMERA_TYPE_IPC, "Kitchen");
        // The full HomeActivity is used here, so going to the background and back runs through
        // Home's own lifecycle.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.rv_device_list);
        String online = home.get().getString(R.string.home_online);
        assertNotNull("Yard pinned on top, all online", StartHelper.waitFor(20_000,
                () -> card(list, "Yard", online) == list.getChildAt(0) && card(list, "Hall", online) != null && card(list, "Kitchen", online) != null ? true : null));
        // The pinned Yard is deleted first, then the unpinned Hall, leaving Kitchen.
        for (String deviceId : new String[]{"K1GONE0001", "K1GONE0002"}) {
            // Home is passed as the screen beneath, so it is paused and stopped while Maintenance
            // shows.
            ActivityController<MaintenanceActivity> maintenance = deleteFromMaintenance(deviceId, home);
            Intent back = StartHelper.waitForNextActivity(10_000);
            // Maintenance pauses before Home restarts with the returned intent, and it is stopped
            // and destroyed only after Home resumes, the order Android uses on a return.
            maintenance.pause();
            home.newIntent(back).restart().resume();
            maintenance.stop().destroy();
        }
        // Exactly one card is left, and it is the kept camera.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Kitchen", title(child(list, 0)));
        // The Home key and back: going to the background, the app has every cached camera's card redrawn.
        home.pause().stop();
        // restart and resume replay the return from the background, after which the deleted cards
        // must still be absent.
        home.restart().resume();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Kitchen", title(child(list, 0)));
        // Home goes with the test, so its list cannot take a later test's pin or device events.
        home.pause().stop().destroy();
    }

    /** The owner shares the camera with rita, who takes it and stays signed in. */
    private static void shareWithRita(String owner, String deviceId) throws Exception {
        // The camera is first bound to the owner's account, under the name Deck.
        SettingCamera.bind(cloud, owner, deviceId, "Deck", SettingCamera.WIRED);
        // The receiver's account is added only if it is absent, so the second sharing test reuses
        // it.
        if (cloud.account("rita@example.com") == null) cloud.addAccount("rita@example.com", "Camera2024");
        UserApiUnit api = new UserApiUnit(ApplicationProvider.getApplicationContext());
        // One-element arrays hold the callbacks' results; waitFor polls each slot until it is
        // non-null and the result must read ok.
        Object[] sent = new Object[1], taken = new Object[1];
        api.shareDevice(deviceId, "rita@example.com", "email", "CAM", "TSC", null, new StartHelper.Done<>(sent));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> sent[0]));
        StartHelper.signIn(cloud, "rita@example.com", "Camera2024");
        // The accept runs signed in as the receiver and names the sharing account by its uid.
        api.acceptShare(cloud.account(owner).uid, deviceId, new StartHelper.Done<>(taken));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> taken[0]));
    }

    /** The camera's Maintenance screen: Delete, then confirm. The screen under it, if any, is stopped once Maintenance shows, as Android does. */
    private static ActivityController<MaintenanceActivity> deleteFromMaintenance(String deviceId, ActivityController<?> under) throws Exception {
        // The screen beneath is paused before Maintenance starts and stopped only after
        // Maintenance is visible, the order Android follows.
        if (under != null) under.pause();
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), MaintenanceActivity.class).putExtra("deviceId", deviceId);
        // visible() makes the screen's window visible, so its clicks and dialogs act as they would
        // on screen.
        ActivityController<MaintenanceActivity> screen = Robolectric.buildActivity(MaintenanceActivity.class, open).setup().visible();
        if (under != null) under.stop();
        MaintenanceActivity maintenance = screen.get();
        maintenance.findViewById(R.id.item_delete).performClick();
        Dialog confirm = StartHelper.waitForDialog(5_000);
        // Confirm is found by its text in the dialog's decor view, not by an id.
        CameraSettingsIITest.findText(confirm.getWindow().getDecorView(), maintenance.getString(R.string.common_confirm)).performClick();
        // The controller is returned so the caller can finish Maintenance's lifecycle.
        return screen;
    }

    /** A gateway's card counts its children from the list's first answer on (not 0 until its info comes). */
    @Test
    public void gatewayCardCountsItsChildrenFromTheFirstDraw() throws Exception {
        StartHelper.signIn(cloud, "gina@example.com", "Camera2024");
        com.google.gson.JsonObject gateway = cloud.addDevice("gina@example.com", "TSCG2GW009", Camera.CAMERA_TYPE_GATEWAY, "Hub");
        com.google.gson.JsonArray slaves = new com.google.gson.JsonArray();
        // Both child ids are added to the account and also listed in the gateway's slaves array.
        for (String id : new String[]{"TSCB1CAM91", "TSCB1CAM92"}) {
            cloud.addDevice("gina@example.com", id, 2, id);
            slaves.add(id);
        }
        // slaves is set on the stored JSON before the tab loads, so the list's first answer
        // already carries it.
        gateway.add("slaves", slaves);
        DeviceFragment fragment = devicesTab();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_device_list);
        TextView note = StartHelper.waitFor(20_000, () -> {
            View c = child(list, 0);
            // Returns null until the first card is bound and has a gateway note view.
            return c == null ? null : c.findViewById(R.id.tv_gateway_note_item);
        });
        assertNotNull("the gateway's card", note);
        // The 2 in the note matches the two entries in slaves.
        assertEquals(fragment.getString(R.string.set_child_device) + ":2/4", note.getText().toString());
        // The tab goes with the test, so its observer of the shared pin channel cannot take a later test's pin.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
    }
}
