/*
 * Drives the alert inbox, alert detail and alert edit screens under Robolectric against alerts
 * raised on the CloudServer, and checks what they list, open, mark, delete and download. Before
 * each test a camera with a fresh id is bound to one account and given two alerts today, a minute
 * apart; some tests also bind cameras of their own. Screens are opened through open, so
 * closeScreens can tear them down newest first and drain the main looper after each test. Compose
 * screens run with the Choreographer paused and a 16 ms frame delay. Helpers lay out RecyclerViews
 * and read Compose semantics text to see what is shown.
 */
package net.jalvinex.wansviewplus.main.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.adapter.AlertAdapter;
import net.jalvinex.wansviewplus.main.alert.adapter.AlertEditAdapter;
import net.jalvinex.wansviewplus.main.alert.vertical.AlertDetailVActivity;
import net.jalvinex.wansviewplus.main.alert.vertical.AlertDetailVViewModel;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest;
import net.jalvinex.wansviewplus.main.device.replay.ReplayTest;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivityTest;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia2;
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.videolan.libvlc.interfaces.IMedia;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import start.StartHelper;

/**
 * The alerts inbox and alert detail, and editing (delete, download) alerts: alerts the camera raised on the cloud stand-in.
 * libVLC (the alert player) is instrumented so its native loader and calls are no-ops here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"org.videolan"})
public class AlertTest {
    // Created once and made the app's cloud in startCloud before any test runs.
    private static final CloudServer cloud = new CloudServer();
    /** A camera of its own for each test (the stand-in keeps its state across the class). */
    private final String DEVICE = "K3A" + (System.nanoTime() % 100000);
    // The two alerts raised in cameraWithTwoAlerts. Later assertions compare against their cts,
    // tsStart, cdate, ctime and avs fields.
    private JsonObject older, newer;
    /** The screens a test opened, closed after it so none answers the next test's events or holds the screens' shared dispatchers. */
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    @Before
    public void cameraWithTwoAlerts() throws Exception {
        // Binding again for each test signs the same account in and adds this test's new DEVICE to
        // it.
        AlertCamera.bind(cloud, "otto@example.com", DEVICE, Camera.CAMERA_TYPE_IPC);
        // Two alerts today, a minute apart, before now.
        long now = System.currentTimeMillis() / 1000 * 1000;
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        // now is rounded down to a whole second. The first alert goes ten minutes back but never
        // before today's local midnight, so both alerts fall on today's date. At 09:30:00 they
        // land at 09:20 and 09:21; at 00:04:00 they land at 00:00 and 00:01.
        long t = Math.max(now - 600_000L, day.getTimeInMillis());
        // newer is raised a minute after older, so it is the latest alert, the one the inbox row
        // and the detail screen's selection should show.
        older = cloud.alerts().raiseAlert(DEVICE, t, 2);
        newer = cloud.alerts().raiseAlert(DEVICE, t + 60_000L, 3);
    }

    @After
    public void closeScreens() {
        // Tears the screens down newest first and skips any that a test already destroyed, such as
        // the detail screen in the unread test.
        for (int i = opened.size() - 1; i >= 0; i--) if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        // What they left queued runs now: the main looper's queue is dropped between tests, and a Compose dispatch lost so stalls later screens.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // setup creates, starts, resumes and shows the activity. The controller is recorded so that
    // closeScreens tears it down.
    private <T extends android.app.Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    @Test
    public void inboxShowsTheCameraAndItsAlertsOpenInTheDetailScreen() throws Exception {
        // The home screen's device list connects the camera first; only a camera whose link is up opens from the inbox.
        androidx.appcompat.app.AppCompatActivity home = open(androidx.appcompat.app.AppCompatActivity.class, null).get();
        // A bare AppCompatActivity hosts only DeviceFragment, so the camera can connect without
        // the rest of the home screen.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceFragment()).commitNow();
        // The lambda yields true once the camera is connected and null otherwise. Null stands for
        // "not yet" in every waitFor poll here.
        assertNotNull("camera connected", StartHelper.waitFor(20_000, () -> MainApplication.getInstance().getServiceHelper().isConnected(DEVICE) ? true : null));
        AlertContainerActivity inbox = open(AlertContainerActivity.class, null).get();
        // The inbox fills asynchronously, so the poll waits for a RecyclerView whose adapter has
        // at least one row.
        RecyclerView rows = StartHelper.waitFor(10_000, () -> {
            RecyclerView r = find(inbox.getWindow().getDecorView(), RecyclerView.class);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0 ? r : null;
        });
        assertNotNull("inbox rows", rows);
        // One row per camera, with its newest alert.
        List<AlarmBean> shown = ((AlertAdapter) rows.getAdapter()).alarms;
        // The server may still hold other cameras' rows from earlier tests, so rows are filtered
        // by DEVICE. Exactly one row is expected, and it must carry newer's cts.
        assertEquals(1, shown.stream().filter(a -> a.did.equals(DEVICE)).count());
        assertEquals(newer.get("cts").getAsString(), shown.stream().filter(a -> a.did.equals(DEVICE)).findFirst().get().cts);

        // Tapping the camera's row opens its alert screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Together with the measure call above, this lays the list out at 1080×1920, so
        // findViewHolderForAdapterPosition has holders to return.
        rows.layout(0, 0, 1080, 1920);
        int row = shown.indexOf(shown.stream().filter(a -> a.did.equals(DEVICE)).findFirst().get());
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_thumbnail).performClick();
        Intent tapped = StartHelper.waitForNextActivity(5_000);
        assertNotNull("alert screen opened from the row", tapped);
        assertEquals(AlertDetailVActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(DEVICE, tapped.getStringExtra(AlertDetailVActivity.DEVICE_ID));

        // A notification of the alert opens the camera's alert screen.
        open(AlertDetailActivity.class, new Intent(inbox, AlertDetailActivity.class).putExtra("deviceId", DEVICE));
        // AlertDetailActivity forwards to AlertDetailVActivity. Robolectric only records started
        // Intents, so the test opens the forwarded one itself below.
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(AlertDetailVActivity.class.getName(), next.getComponent().getClassName());
        // Frames come only as the clock moves, so the player's endless spinner cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // Opens the detail screen from the recorded Intent, so it gets the extras that
        // AlertDetailActivity put on it.
        AlertDetailVActivity detail = open(AlertDetailVActivity.class, next).get();
        // ViewModelProvider on the same activity returns the instance the screen itself uses.
        AlertDetailVViewModel model = new ViewModelProvider(detail).get(AlertDetailVViewModel.class);
        List<List<AlarmBean>> seen = new java.util.ArrayList<>();
        // Every emission of the alarm-list flow is recorded. The wait takes the latest one only
        // once it holds two alerts, since earlier emissions may hold fewer.
        FlowLiveDataConversions.asLiveData(model.getAlarmList()).observeForever(seen::add);
        List<AlarmBean> day = StartHelper.waitFor(15_000, () -> seen.isEmpty() || seen.get(seen.size() - 1).size() != 2 ? null : seen.get(seen.size() - 1));
        assertNotNull("the day's alerts " + seen, day);
        // The day's list is newest first: index 0 is newer and index 1 is older.
        assertEquals(newer.get("cts").getAsString(), day.get(0).cts);
        assertEquals(older.get("cts").getAsString(), day.get(1).cts);
        // The newest alert is the one selected for the player.
        assertEquals(newer.get("cts").getAsString(), StartHelper.waitFor(5_000, () -> model.getUiState().getValue().getSelectedAlarm()).cts);
        // It plays: the player is handed its clip.
        String clip = newer.getAsJsonArray("avs").get(0).getAsJsonObject().get("url").getAsString();
        // Succeeds once the player's media is a VlcMedia2 whose libVLC player holds a media with a
        // URI string equal to the url of newer's first avs entry.
        assertNotNull("clip handed to the player", StartHelper.waitFor(10_000, () -> {
            VVideoPlayView player = model.getPlayer() == null ? null : model.getPlayer().get();
            if (player == null || !(player.getCustomMedia() instanceof VlcMedia2)) return null;
            IMedia media = ((VlcMedia2) player.getCustomMedia()).getmMediaPlayer().getMedia();
            return media != null && clip.equals(String.valueOf(media.getUri())) ? "" : null;
        }));
        // Its row shows the alert's time and kind.
        String time = new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(newer.get("tsStart").getAsLong()));
        // time is newer's tsStart formatted as HH:mm:ss in the JVM's default zone, the same zone
        // AlertCamera.state() reports for the camera.
        View screen = detail.getWindow().getDecorView();
        // Measures and lays out the decor view on each poll, so Compose places the rows before
        // their semantics text is read.
        List<String> texts = StartHelper.waitFor(5_000, () -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            return texts(screen).contains(time) ? texts(screen) : null;
        });
        assertNotNull(time + " in " + texts(screen), texts);
        // The kind is shown as the alert_motion_event string.
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.alert_motion_event)));
    }

    /** From home's start a camera with alerts not yet looked at marks its row on the Alerts tab, and the tab its dot; once its alerts were opened both go. */
    @Test
    public void unreadAlertsMarkTheCameraAndTheTabUntilTheyAreOpened() throws Exception {
        // A separate camera on its own account, so its unread state is not mixed up with DEVICE's
        // alerts.
        String camera = "K3U" + (System.nanoTime() % 100000);
        AlertCamera.bind(cloud, "uma@example.com", camera, Camera.CAMERA_TYPE_IPC);
        // Its single alert reuses older's start time, which puts it on today's date.
        cloud.alerts().raiseAlert(camera, older.get("tsStart").getAsLong(), 1);
        // Stores the privacy-terms consent flag in the APP preferences before initPushIfAgreed
        // runs and home opens.
        net.jalvinex.wansviewplus.support.utils.preference.SPUtil.getInstance(MainApplication.getInstance(), "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        MainApplication.getInstance().initPushIfAgreed();
        ActivityController<HomeActivity> start = open(HomeActivity.class, null);
        HomeActivity home = start.get();
        assertNotNull("the Alerts tab's dot", StartHelper.waitFor(20_000, () -> alertsDot(home) == View.VISIBLE ? true : null));
        assertNotNull("camera connected", StartHelper.waitFor(20_000, () -> MainApplication.getInstance().getServiceHelper().isConnected(camera) ? true : null));
        // Tab 1 of the bottom navigation bar is the Alerts tab, as alertsDot also assumes.
        HomeActivityTest.tabs(home.findViewById(R.id.bottom_navigation_bar)).get(1).performClick();
        View row = StartHelper.waitFor(10_000, () -> row(home, camera));
        assertNotNull("the camera's row", row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_dot).getVisibility());

        // Its alerts open, are listed, and the user comes back to home.
        row.findViewById(R.id.iv_thumbnail).performClick();
        Intent open = StartHelper.waitForNextActivity(5_000);
        // Robolectric does not start the recorded Intent, so home is paused and stopped by hand,
        // as if the detail screen had come in front. It is restarted later.
        start.pause().stop();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        ActivityController<AlertDetailVActivity> detail = open(AlertDetailVActivity.class, open);
        // Waits until the server's first alert for this camera carries a read field.
        assertNotNull(StartHelper.waitFor(15_000, () -> cloud.alerts().alerts(camera).get(0).has("read") ? true : null));
        detail.pause().stop().destroy();
        // Closes the detail screen, then restarts and resumes home the way returning to it would,
        // before polling for both marks to go.
        start.restart().resume();
        // row is called twice because each call lays the list out again and can return a different
        // item view.
        assertNotNull("mark gone", StartHelper.waitFor(10_000, () -> row(home, camera) != null && row(home, camera).findViewById(R.id.iv_dot).getVisibility() == View.GONE ? true : null));
        assertNotNull("dot gone", StartHelper.waitFor(10_000, () -> alertsDot(home) == View.GONE ? true : null));
    }

    /** From the Alerts tab the user deletes all of a camera's unread alerts and comes back: the tab's dot goes. */
    @Test
    public void deletingAllOfACamerasUnreadAlertsClearsTheTabsDot() throws Exception {
        String camera = "K3D" + (System.nanoTime() % 100000);
        AlertCamera.bind(cloud, "vera@example.com", camera, Camera.CAMERA_TYPE_IPC);
        // The camera has just this one alert, so selecting all and deleting removes every unread
        // alert it has.
        JsonObject alert = cloud.alerts().raiseAlert(camera, older.get("tsStart").getAsLong(), 1);
        net.jalvinex.wansviewplus.support.utils.preference.SPUtil.getInstance(MainApplication.getInstance(), "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        MainApplication.getInstance().initPushIfAgreed();
        ActivityController<HomeActivity> start = open(HomeActivity.class, null);
        assertNotNull("the Alerts tab's dot", StartHelper.waitFor(20_000, () -> alertsDot(start.get()) == View.VISIBLE ? true : null));
        assertNotNull("camera connected", StartHelper.waitFor(20_000, () -> MainApplication.getInstance().getServiceHelper().isConnected(camera) ? true : null));
        HomeActivityTest.tabs(start.get().findViewById(R.id.bottom_navigation_bar)).get(1).performClick();
        assertNotNull("the camera's row", StartHelper.waitFor(10_000, () -> row(start.get(), camera)));
        // Home is stopped while the edit screen is in front and is restarted once the delete has
        // reached the server.
        start.pause().stop();
        // startEdit opens the edit screen for the alert's day and waits until its list shows all
        // of that day's alerts.
        AlertEditActivity edit = startEdit(camera, alert);
        // tap waits out the double-tap guard before each click, so the select-all and delete
        // clicks are not dropped.
        AlertCamera.tap(edit.findViewById(R.id.tv_selectAll));
        AlertCamera.tap(edit.findViewById(R.id.iv_delete));
        // The delete is confirmed through the dialog button whose text is the common_confirm
        // string.
        AlertCamera.clickButton(StartHelper.waitForDialog(5_000), edit.getString(R.string.common_confirm));
        assertNotNull("deleted", StartHelper.waitFor(10_000, () -> cloud.alerts().alerts(camera).isEmpty() ? true : null));
        start.restart().resume();
        assertNotNull("dot gone", StartHelper.waitFor(10_000, () -> alertsDot(start.get()) == View.GONE ? true : null));
    }

    /** The visibility of the red dot on home's Alerts tab. */
    private static int alertsDot(HomeActivity home) {
        // Index 1 of the navigation tabs. The badge's id comes from the bottom-navigation
        // library's resources, not the app's.
        View tab = HomeActivityTest.tabs(home.findViewById(R.id.bottom_navigation_bar)).get(1);
        return tab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge).getVisibility();
    }

    /** The row of the camera on home's Alerts tab, laid out; null when none. */
    private static View row(HomeActivity home, String camera) {
        // Stays null until the fragment tagged "alert" exists and has a view, and its list has an
        // adapter.
        androidx.fragment.app.Fragment tab = home.getSupportFragmentManager().findFragmentByTag("alert");
        RecyclerView rows = tab == null || tab.getView() == null ? null : find(tab.getView(), RecyclerView.class);
        if (rows == null || rows.getAdapter() == null) return null;
        // The list is laid out at 1080×1920 on each call, so holders exist for the rows that fit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<AlarmBean> shown = ((AlertAdapter) rows.getAdapter()).alarms;
        // Returns only a row that has a view holder after layout. A matching row beyond the
        // laid-out area yields null, and the caller keeps polling.
        for (int i = 0; shown != null && i < shown.size(); i++) {
            if (shown.get(i).did.equals(camera) && rows.findViewHolderForAdapterPosition(i) != null) return rows.findViewHolderForAdapterPosition(i).itemView;
        }
        return null;
    }

    /** On a day without alerts the alert screen offers cloud storage; the camera has no plan, so its button opens the cloud tab. */
    @Test
    public void aDayWithoutAlertsOffersCloudStorage() throws Exception {
        // DEVICE is new to this test and its only alerts are today's, so the day 5 × 86,400,000 ms
        // before older's start, formatted in local time, has none.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(older.get("tsStart").getAsLong() - 5 * 86_400_000L));
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), AlertDetailVActivity.class)
                .putExtra(AlertDetailVActivity.DEVICE_ID, DEVICE).putExtra(AlertDetailVActivity.DATE, day);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        AlertDetailVActivity detail = open(AlertDetailVActivity.class, open).get();
        String none = detail.getString(R.string.me_no_videos), label = detail.getString(R.string.home_cloud_storage);
        // Reads Compose texts through CameraSettingsIITest's helper, waiting for the me_no_videos
        // text to appear.
        List<String> shown = StartHelper.waitFor(10_000, () -> CameraSettingsIITest.Compose.texts(detail).contains(none) ? CameraSettingsIITest.Compose.texts(detail) : null);
        assertNotNull("no alerts that day", shown);
        assertTrue(shown.toString(), shown.contains(label));
        assertTrue(CameraSettingsIITest.Compose.click(detail, label));
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // position is 2 in the Intent to home; -1 is returned only when the extra is missing.
        assertEquals(2, next.getIntExtra("position", -1));
    }

    @Test
    public void rowsOfAnEarlierDayShowThatDay() throws Exception {
        // A second camera on the same account; the "B" suffix gives it an id distinct from DEVICE.
        String other = DEVICE + "B";
        AlertCamera.bind(cloud, "otto@example.com", other, Camera.CAMERA_TYPE_IPC);
        // t is two days before older's start. With older at 09:20 today, the first alert is at
        // 09:20 two days ago and the second at 09:20 three days ago.
        long day = 24 * 3_600_000L, t = older.get("tsStart").getAsLong() - 2 * day;
        JsonObject newest = cloud.alerts().raiseAlert(other, t, 1);
        // Raised last, but a day older: the inbox keeps the newest.
        cloud.alerts().raiseAlert(other, t - day, 1);

        AlertContainerActivity inbox = open(AlertContainerActivity.class, null).get();
        // Waits for this camera's row in particular, since DEVICE's row may show up first.
        RecyclerView rows = StartHelper.waitFor(10_000, () -> {
            RecyclerView r = find(inbox.getWindow().getDecorView(), RecyclerView.class);
            return r != null && r.getAdapter() != null && ((AlertAdapter) r.getAdapter()).alarms.stream().anyMatch(a -> a.did.equals(other)) ? r : null;
        });
        assertNotNull("inbox rows", rows);
        List<AlarmBean> shown = ((AlertAdapter) rows.getAdapter()).alarms;
        AlarmBean row = shown.stream().filter(a -> a.did.equals(other)).findFirst().get();
        assertEquals(newest.get("cts").getAsString(), row.cts);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        android.widget.TextView date = rows.findViewHolderForAdapterPosition(shown.indexOf(row)).itemView.findViewById(R.id.tv_date);
        // The inbox row shows t as yyyy-MM-dd HH:mm in local time.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t)), date.getText().toString());

        newest.addProperty("human", 1); // the camera marked a person and a pet in it
        newest.addProperty("pet", 1);
        AlertEditActivity edit = startEdit(other, newest);
        // The first attached row of the edit list, which for t's day is this camera's only alert.
        View first = ((RecyclerView) edit.findViewById(R.id.rv_alarm_list)).getChildAt(0);
        // Each AI mark icon must be visible and must also have a drawable set.
        for (int mark : new int[]{R.id.iv_type_human, R.id.iv_type_pet}) {
            android.widget.ImageView icon = first.findViewById(mark);
            assertTrue("AI mark shown", icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null);
        }
        // The edit row shows seconds, unlike the inbox row's HH:mm.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(t)), ((android.widget.TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(edit.getString(R.string.alert_motion_event), ((android.widget.TextView) first.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void editDeletesTheSelectedAlertAndDownloadsTheOther() throws Exception {
        // Opens today's edit list, which holds both of the fixture's alerts.
        AlertEditActivity edit = startEdit(DEVICE, newer);
        RecyclerView list = edit.findViewById(R.id.rv_alarm_list);
        // Selects the first row by tapping it. The adapter then reports which alert's cts was
        // selected, since row order is the screen's own.
        AlertCamera.tap(list.getChildAt(0));
        String deleted = ((AlertEditAdapter) list.getAdapter()).getSelectedCts().get(0);
        AlertCamera.tap(edit.findViewById(R.id.iv_delete));
        AlertCamera.clickButton(StartHelper.waitForDialog(5_000), edit.getString(R.string.common_confirm));
        // Waits until the server holds one alert for DEVICE, then checks that the one left is not
        // the selected alert.
        assertNotNull("deleted on the cloud", StartHelper.waitFor(10_000, () -> cloud.alerts().alerts(DEVICE).size() == 1 ? "" : null));
        assertFalse(cloud.alerts().alerts(DEVICE).get(0).get("cts").getAsString().equals(deleted));
        // Effectively final copy of edit for the lambda, since edit is reassigned below.
        AlertEditActivity done = edit;
        assertNotNull("edit screen closed", StartHelper.waitFor(5_000, () -> done.isFinishing() ? "" : null));
        // The screen finishes with a result Intent whose refresh extra is true.
        assertTrue(org.robolectric.Shadows.shadowOf(edit).getResultIntent().getBooleanExtra("refresh", false));

        // Clears Robolectric's record of shown dialogs, so the deletion's confirm dialog is no
        // longer the latest one.
        ShadowDialog.reset();
        JsonObject kept = cloud.alerts().alerts(DEVICE).get(0);
        // Clips are kept for a camera on a plan.
        AlertCamera.onPlan(cloud, "otto@example.com", DEVICE);
        // A fresh edit screen, opened after the plan is attached. Select-all and then download
        // saves the one remaining alert.
        edit = startEdit(DEVICE, newer);
        AlertCamera.tap(edit.findViewById(R.id.tv_selectAll));
        AlertCamera.tap(edit.findViewById(R.id.iv_download));
        // clipBytes gives the server's clip for the kept alert. The saved file is looked up by its
        // cdate followed by its ctime.
        byte[] clip = cloud.alerts().clipBytes(kept), file = ReplayTest.saved(kept.get("cdate").getAsString() + kept.get("ctime").getAsString());
        // Each segment once, in playlist order.
        assertTrue(file.length >= clip.length && Arrays.equals(Arrays.copyOfRange(file, file.length - clip.length, file.length), clip));
    }

    /** A battery camera's alert screen downloads the selected alert as the edit screen's task of it: saved under the same id. */
    @Test
    public void detailDownloadSavesTheSelectedAlertsClip() throws Exception {
        // Only the cached Camera's type changes. The server's record keeps the type bound in the
        // fixture.
        MainApplication.getInstance().getDeviceCache().get(DEVICE).deviceType = Camera.CAMERA_TYPE_BPC;
        AlertCamera.onPlan(cloud, "otto@example.com", DEVICE);
        open(AlertDetailActivity.class, new Intent(ApplicationProvider.getApplicationContext(), AlertDetailActivity.class).putExtra("deviceId", DEVICE));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // Opens the Intent that AlertDetailActivity forwarded as the detail screen.
        AlertDetailVActivity detail = open(AlertDetailVActivity.class, StartHelper.waitForNextActivity(5_000)).get();
        AlertDetailVViewModel model = new ViewModelProvider(detail).get(AlertDetailVViewModel.class);
        // Calls the view model's download directly, with the selected alarm once one is selected,
        // instead of pressing a button.
        model.download(detail, StartHelper.waitFor(10_000, () -> model.getUiState().getValue().getSelectedAlarm()));
        byte[] clip = cloud.alerts().clipBytes(newer), file = ReplayTest.saved(newer.get("cdate").getAsString() + newer.get("ctime").getAsString());
        // The saved file may be longer than the clip, so only its tail, the clip's length from the
        // end, is compared.
        assertTrue(file.length >= clip.length && Arrays.equals(Arrays.copyOfRange(file, file.length - clip.length, file.length), clip));
    }

    /** The edit screen for the day of the device's alert, as the alert screen's edit button opens it. */
    private AlertEditActivity startEdit(String device, JsonObject alert) throws InterruptedException {
        // Passes the device, the alert's day as cdate, its ctime as selectedTime, and isVideo set
        // to false.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlertEditActivity.class)
                .putExtra("deviceId", device).putExtra("cdate", alert.get("cdate").getAsString())
                .putExtra("selectedTime", alert.get("ctime").getAsString()).putExtra("isVideo", false);
        AlertEditActivity edit = open(AlertEditActivity.class, intent).get();
        RecyclerView list = edit.findViewById(R.id.rv_alarm_list);
        // The expected count is the server's alerts for the device whose cdate equals the alert's,
        // compared as JSON elements.
        int want = (int) cloud.alerts().alerts(device).stream().filter(a -> a.get("cdate").equals(alert.get("cdate"))).count();
        // Waits until the adapter holds all of them and at least one row is attached, so callers
        // can use getChildAt(0).
        RecyclerView shown = StartHelper.waitFor(10_000, () -> list.getAdapter().getItemCount() == want && list.getChildCount() > 0 ? list : null);
        assertNotNull("alerts listed " + want + " " + list.getAdapter().getItemCount() + " " + list.getChildCount(), shown);
        return edit;
    }

    /** The texts of the Compose nodes under v. */
    private static List<String> texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        // At each Compose root, walks the unmerged semantics tree breadth first and collects every
        // Text entry, then goes on into child views. Texts keep tree order and duplicates stay in.
        if (v instanceof ViewRootForTest) {
            java.util.ArrayDeque<SemanticsNode> todo = new java.util.ArrayDeque<>();
            todo.add(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode());
            while (!todo.isEmpty()) {
                SemanticsNode n = todo.poll();
                if (n.getConfig().contains(SemanticsProperties.INSTANCE.getText()))
                    for (AnnotatedString a : n.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add(a.getText());
                todo.addAll(n.getChildren());
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    // Depth-first: returns v itself if it has the given type, else the first match among its
    // descendants, or null when none matches.
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
