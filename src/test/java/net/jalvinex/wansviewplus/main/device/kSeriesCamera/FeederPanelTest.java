package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import net.jalvinex.tscloud.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StartHelper;

/** The feeder's panels on the card at a phone's size, with texts at their real sizes: in a JVM of their own, as native drawing after DeviceDetailTest's many screens runs out of memory. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.videolan")
public class FeederPanelTest {
    @BeforeClass
    public static void startCloud() throws Exception {
        DeviceDetailTest.startCloud();
    }

    @After
    public void closeScreens() {
        new DeviceDetailTest().closeScreens();
    }

    /** On a phone the feeder's Scheduled feeding panel, holding four schedules, shows its add button whole, and a finger's tap on it opens a new schedule. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts have their real sizes
    public void feederSchedulePanelsAddButtonShowsAndOpensANewSchedule() throws Exception {
        DeviceDetailNewActivity activity = DeviceDetailTest.openFromCard("fay@example.com", "PF1DTF0001", () -> {
            DeviceDetailTest.cloud.device("PF1DTF0001").add("feedTonesConfig", com.google.gson.JsonParser.parseString("{\"curToneGroup\":\"customs\",\"curToneName\":\"\",\"autoplay\":0,\"customs\":[]}"));
            com.google.gson.JsonArray timings = new com.google.gson.JsonArray();
            for (int no = 1; no <= 4; no++) timings.add(com.google.gson.JsonParser.parseString("{\"no\":" + no
                    + ",\"enable\":1,\"type\":\"repeat\",\"startTime\":\"0" + no + "0000\",\"repeatWeeks\":\"1,2,3,4,5,6,7\",\"onceTimestamp\":0,\"feedQuantity\":1,\"feedUnit\":\"piece\"}"));
            JsonObject config = new JsonObject();
            config.add("timings", timings);
            DeviceDetailTest.cloud.device("PF1DTF0001").add("feedTimingConfig", config);
        });
        View panel = DeviceDetailTest.openPanel(activity, "TIMING_FEED");
        assertNotNull("the schedule panel opens", panel);
        View add = panel.findViewById(R.id.add_button);
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertNotNull("schedules listed, add wholly on the screen", StartHelper.waitFor(5_000, () -> list.getChildCount() > 0 && add.getGlobalVisibleRect(seen) && seen.height() == add.getHeight()
                && seen.height() > 0 && seen.bottom <= panel.getRootView().getHeight() && ((android.widget.ImageView) add).getDrawable() != null ? true : null));
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).clearNextStartedActivities();
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            panel.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.exactCenterY(), 0));
        }
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull("a tap opens the new schedule", next);
        assertEquals(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.FeedTimeSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
