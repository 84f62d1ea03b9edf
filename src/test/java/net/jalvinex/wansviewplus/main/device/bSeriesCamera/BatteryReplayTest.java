/*
 * Runs Robolectric tests against the replay screens of battery cameras and doorbells, and against
 * two of their views, using one CloudServer that startCloud installs before any test. Each replay
 * test binds a camera and puts it on a plan on that cloud, adds records around the current time,
 * and starts BatteryPlayActivity from an intent. It then polls the view tree until a
 * ReplayTimeAxisView holds the expected records, and afterwards acts on the screen: deleting a
 * range, opening the calendar, switching tabs. The other two tests re-attach a live page fragment,
 * and tap the call view while reading its private fields by reflection.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.util.List;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.AlertCamera;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.BatteryPlayFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.DoorbellReplayFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.TfCardReplayFragment;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.VisitorCallView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StartHelper;

/**
 * Replay of battery cameras and doorbells: the replay screen lists the day's records the cloud stand-in keeps.
 * libVLC is instrumented so its native loader and calls are no-ops here (its loader ends the JVM otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"org.videolan"})
public class BatteryReplayTest {
    // One cloud serves every test in the class. Each test binds its own device id, so records left
    // by one test never land on another test's camera. cloud.calls is added to failure messages so
    // that a failure also shows what the cloud recorded.
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    @Test
    public void doorbellCloudTabListsTheDaysRecords() throws Exception {
        String id = "K5B00021";
        AlertCamera.bind(cloud, "pia@example.com", id, Camera.CAMERA_TYPE_DOORBELL);
        AlertCamera.onPlan(cloud, "pia@example.com", id);
        // Two back-to-back records today, before now.
        long t0 = Math.max(System.currentTimeMillis() / 1000 * 1000 - 600_000L, dayStart());
        JsonObject first = cloud.alerts().addRecord(id, t0, t0 + 20_000);
        JsonObject second = cloud.alerts().addRecord(id, t0 + 20_000, t0 + 30_000);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BatteryPlayActivity.class).putExtra("deviceId", id).putExtra("type", 1);
        BatteryPlayActivity activity = Robolectric.buildActivity(BatteryPlayActivity.class, intent).setup().get();
        // This returns null until the host fragment tagged batteryReplay is added, its first child
        // is a DoorbellReplayFragment with a view, and that view's axis holds exactly two records.
        // A timeout leaves shown null, which the assertion below reports.
        List<ReplayUnitBean> shown = StartHelper.waitFor(15_000, () -> {
            Fragment replay = activity.getSupportFragmentManager().findFragmentByTag("batteryReplay");
            if (replay == null || !replay.isAdded() || replay.getChildFragmentManager().getFragments().isEmpty()) return null;
            Fragment child = replay.getChildFragmentManager().getFragments().get(0);
            if (!(child instanceof DoorbellReplayFragment) || child.getView() == null) return null;
            List<ReplayUnitBean> l = ((ReplayTimeAxisView) child.getView().findViewById(R.id.replay_time)).getRecordList();
            return l != null && l.size() == 2 ? l : null;
        });
        assertNotNull("records on the doorbell's timeline " + cloud.calls, shown);
        // The axis keeps times in seconds and the cloud record keeps milliseconds, hence the
        // division. Entry 0 must start with the first record, and entry 1 must end with the second
        // record.
        assertEquals(first.get("tsStart").getAsLong() / 1000, shown.get(0).getStartTime());
        assertEquals(second.get("tsEnd").getAsLong() / 1000, shown.get(1).getEndTime());

        // A range deleted from the second record's start on takes only that record, not the first that ends there.
        Fragment bell = activity.getSupportFragmentManager().findFragmentByTag("batteryReplay").getChildFragmentManager().getFragments().get(0);
        ((ReplayTimeAxisView) bell.getView().findViewById(R.id.replay_time)).setMidTimeStamp(t0 + 20_000);
        // fl_delete puts the doorbell page into delete mode, which hides the tab bar. The
        // activity's delete button then sends the range at the mid timestamp, the exact point
        // where the first record ends and the second begins.
        bell.getView().findViewById(R.id.fl_delete).performClick();
        activity.getDeleteButton().performClick();
        // The reply restores the tab bar that delete mode hid.
        StartHelper.waitFor(10_000, () -> activity.getTabLayout().getVisibility() == android.view.View.VISIBLE ? "" : null);
        // Records are compared by groupId: after the delete, the cloud must list the first
        // record's group and nothing else.
        assertEquals("records kept " + cloud.calls, java.util.Collections.singletonList(first.get("groupId").getAsString()),
                cloud.alerts().records(id).stream().map(g -> g.get("groupId").getAsString()).collect(java.util.stream.Collectors.toList()));

        // The date bar opens the calendar with the days that have records.
        Fragment doorbell = activity.getSupportFragmentManager().findFragmentByTag("batteryReplay").getChildFragmentManager().getFragments().get(0);
        doorbell.getView().findViewById(R.id.ll_middle_date).performClick();
        // Under Robolectric the started intent is only captured. It is checked here and built into
        // an activity by hand below.
        Intent calendar = StartHelper.waitForNextActivity(5_000);
        assertNotNull(calendar);
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // SimpleDateFormat uses the default time zone here, and dayStart keeps t0 within today, so
        // the only record day expected is today's yyyyMMdd.
        assertEquals(java.util.Collections.singletonList(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(t0))),
                calendar.getStringArrayListExtra("recordDates"));
        // The calendar opens on the day shown.
        CalendarActivity days = Robolectric.buildActivity(CalendarActivity.class, calendar).setup().get();
        // Nothing lays views out on its own here, so the month grid is measured and laid out at
        // 1080 by 1920 before its children are counted.
        androidx.recyclerview.widget.RecyclerView month = days.findViewById(R.id.rv_calendar);
        month.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        month.layout(0, 0, 1080, 1920);
        assertTrue("days drawn", month.getChildCount() > 0);

        // The bar's second tab switches the replay to the card.
        activity.getTabLayout().getTabAt(1).select();
        // Tab 1 replaces the child under batteryReplay. The wait returns an empty-string marker
        // once that first child is a TfCardReplayFragment, and null until then.
        assertNotNull("card replay", StartHelper.waitFor(5_000, () -> {
            java.util.List<Fragment> children = activity.getSupportFragmentManager().findFragmentByTag("batteryReplay").getChildFragmentManager().getFragments();
            return !children.isEmpty() && children.get(0) instanceof TfCardReplayFragment ? "" : null;
        }));
    }

    @Test
    public void batteryCameraRecordPanelListsTheDaysRecords() throws Exception {
        String id = "K5B00022";
        // A single battery camera shows its records in the panel inside layout_control_nav, not in
        // a doorbell tab. The axis is looked up there at once, then polled until it holds exactly
        // the one record.
        AlertCamera.bind(cloud, "pim@example.com", id, Camera.CAMERA_TYPE_BPC_SINGLE);
        AlertCamera.onPlan(cloud, "pim@example.com", id);
        long t0 = Math.max(System.currentTimeMillis() / 1000 * 1000 - 600_000L, dayStart());
        JsonObject record = cloud.alerts().addRecord(id, t0, t0 + 20_000);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BatteryPlayActivity.class).putExtra("deviceId", id).putExtra("type", 1);
        BatteryPlayActivity activity = Robolectric.buildActivity(BatteryPlayActivity.class, intent).setup().get();
        ReplayTimeAxisView axis = activity.findViewById(R.id.layout_control_nav).findViewById(R.id.replay_time);
        assertNotNull("the record panel", axis);
        List<ReplayUnitBean> shown = StartHelper.waitFor(15_000, () -> axis.getRecordList() != null && axis.getRecordList().size() == 1 ? axis.getRecordList() : null);
        assertNotNull("records on the panel's timeline " + cloud.calls, shown);
        assertEquals(record.get("tsStart").getAsLong() / 1000, shown.get(0).getStartTime());
    }

    @Test
    public void livePageBuildsItsPlayerWhenItsViewIsMadeAgain() throws Exception {
        String id = "K5B00023";
        AlertCamera.bind(cloud, "pil@example.com", id, Camera.CAMERA_TYPE_BPC_SINGLE);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BatteryPlayActivity.class).putExtra("deviceId", id).putExtra("type", 1);
        BatteryPlayActivity activity = Robolectric.buildActivity(BatteryPlayActivity.class, intent).setup().get();
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        BatteryPlayFragment live = BatteryPlayFragment.newInstance(id);
        // commitNow runs each transaction synchronously, so the detach and attach below act on a
        // page that is already added.
        fm.beginTransaction().add(live, "live").commitNow();
        // Detached and attached again, the page keeps its activity and builds a new player.
        fm.beginTransaction().detach(live).commitNow();
        fm.beginTransaction().attach(live).commitNow();
        // The detach and attach destroy and recreate the page's view, and playController must be
        // set again afterwards.
        assertNotNull(live.playController);
        // A page for a camera not in the cache opens without a player.
        BatteryPlayFragment unknown = BatteryPlayFragment.newInstance("K5B09999");
        fm.beginTransaction().add(unknown, "unknown").commitNow();
        assertNull(unknown.playController);
    }

    /** A tap on the call screen's accept widens its clear circle over the screen. */
    @Test
    public void acceptWidensTheCallScreensCircle() throws Exception {
        // A bare Activity hosts the view on its own. Both callbacks are empty because only the
        // circle's radius is checked.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VisitorCallView call = new VisitorCallView(host, null);
        call.onBack = new VisitorCallView.BackCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onDecline() {
            }
        };
        host.setContentView(call);
        // The view is laid out at 1080 by 1920 first, so that radius and acceptRectF hold their
        // laid-out values when they are read.
        call.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        call.layout(0, 0, 1080, 1920);
        // radius and acceptRectF are private fields, read through the field helper below.
        float start = (float) field(call, "radius");
        android.graphics.RectF accept = (android.graphics.RectF) field(call, "acceptRectF");
        // A single down event at the centre of the accept area is dispatched. Idling the main
        // looper for up to one second then runs what the tap posted, before radius is read again.
        call.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, accept.centerX(), accept.centerY(), 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("the circle widens from " + start, (float) field(call, "radius") > start);
    }

    // Reads a private field declared on the object's runtime class. getDeclaredField does not
    // search superclasses, so an inherited field throws NoSuchFieldException.
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // Local midnight of today, in milliseconds and in the default zone. It is the floor for t0, so
    // the test records stay on today's date even just after midnight.
    private static long dayStart() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
