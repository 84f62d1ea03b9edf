package net.jalvinex.wansviewplus.main.device.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import cloud.CloudServer;

import net.jalvinex.wansviewplus.main.alert.AlertCamera;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import record.RecordDataFactory;
import start.StartHelper;

/**
 * R01 AI timeline replay: records the cameras stored on the cloud stand-in, and the no-cloud path without a plan.
 * libVLC is instrumented so its native loader and calls are no-ops here (its loader ends the JVM otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"org.videolan"})
public class ReplayTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /**
     * Opens the replay screen for a camera and day (yyyy-MM-dd) on its cloud records, as
     * startWithRecordType does, and returns the screen's model.
     */
    private static AIReplayViewModel replay(String deviceId, String day) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AIReplayActivity.class)
                .putExtra(AIReplayActivity.P_DEVICE_ID, deviceId).putExtra(AIReplayActivity.P_DATE, day)
                .putExtra(AIReplayActivity.P_RECORD_TYPE, RecordDataFactory.CLOUD);
        // Frames come only as the clock moves, so the screen's endless animations cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        AIReplayActivity screen = Robolectric.buildActivity(AIReplayActivity.class, intent).setup().get();
        return new ViewModelProvider(screen).get(AIReplayViewModel.class);
    }

    @Test
    public void timelineShowsTheDaysCloudRecords() throws Exception {
        String id = "K5R00011";
        AlertCamera.bind(cloud, "ines@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "ines@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        JsonObject first = cloud.alerts().addRecord(id, t0, t0 + 20_000);
        JsonObject second = cloud.alerts().addRecord(id, t0 + 600_000, t0 + 610_000);
        AIReplayViewModel model = replay(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        RecordListState state = StartHelper.waitFor(15_000, () -> {
            RecordListState s = model.getRecordList().getValue();
            return s.getMode() == RECORD_UI_MODE.NORMAL && s.getRecords().stream().filter(TimelineModel::isData).count() == 2 ? s : null;
        });
        assertNotNull("timeline " + model.getRecordList().getValue(), state);
        List<TimelineModel> data = state.getRecords().stream().filter(TimelineModel::isData).collect(Collectors.toList());
        assertEquals(first.get("tsStart").getAsLong(), data.get(0).getStartTime());
        assertEquals(second.get("tsEnd").getAsLong(), data.get(1).getEndTime());
        assertEquals(first.get("m3u8Url").getAsString(), data.get(0).getVideoUrl1());
    }

    @Test
    public void withoutPlanTheCloudTabShowsNoCloudThoughRecordsWereKept() throws Exception {
        String id = "K5R00012";
        AlertCamera.bind(cloud, "jon@example.com", id, Camera.CAMERA_TYPE_IPC);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0, t0 + 20_000);
        AIReplayViewModel model = replay(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        assertNotNull("no-cloud state " + model.getRecordList().getValue(),
                StartHelper.waitFor(15_000, () -> model.getRecordList().getValue().getMode() == RECORD_UI_MODE.NO_CLOUD ? "" : null));
    }
}
