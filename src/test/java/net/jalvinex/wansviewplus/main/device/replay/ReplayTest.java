package net.jalvinex.wansviewplus.main.device.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.SavedStateHandle;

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
import org.robolectric.RobolectricTestRunner;

import record.RecordDataFactory;
import start.StartHelper;

/** R01 AI timeline replay: records the cameras stored on the cloud stand-in, and the no-cloud path without a plan. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /**
     * The replay screen's model for a camera and day (yyyy-MM-dd), on the cloud records as the screen
     * picks them. The screen itself can't be created here: its players start libVLC, whose loader
     * ends the JVM when the native libraries are missing.
     */
    private static AIReplayViewModel replay(String deviceId, String day) {
        java.util.Map<String, Object> extras = new java.util.HashMap<>();
        extras.put(AIReplayActivity.P_DEVICE_ID, deviceId);
        extras.put(AIReplayActivity.P_DATE, day);
        AIReplayViewModel model = new AIReplayViewModel(new SavedStateHandle(extras));
        model.changeDataType(RecordDataFactory.CLOUD);
        return model;
    }

    @Test
    public void timelineShowsTheDaysCloudRecords() throws Exception {
        String id = "K5R00011";
        AlertCamera.bind(cloud, "ines@example.com", id, Camera.CAMERA_TYPE_IPC);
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
    public void withoutPlanOrRecordsTheCloudTabShowsNoCloud() throws Exception {
        String id = "K5R00012";
        AlertCamera.bind(cloud, "jon@example.com", id, Camera.CAMERA_TYPE_IPC);
        AIReplayViewModel model = replay(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertNotNull("no-cloud state " + model.getRecordList().getValue(),
                StartHelper.waitFor(15_000, () -> model.getRecordList().getValue().getMode() == RECORD_UI_MODE.NO_CLOUD ? "" : null));
    }
}
