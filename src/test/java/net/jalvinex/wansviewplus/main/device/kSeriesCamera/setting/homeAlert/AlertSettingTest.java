/*
 * Drives the motion-detection, privacy-area, privacy-mode and sound-alert screens of a camera
 * bound through SettingCamera, and checks what each save writes to the cloud's device record. Each
 * test binds its own user and device id on the one shared CloudServer, changes settings through
 * the screen's views, and presses back to save. It then waits for the activity to finish.
 * Afterwards it clears the app's device cache and reloads from the cloud, so a reopened screen can
 * show the saved values only if the cloud kept them.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SettingCamera;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SoundAlertActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import start.StartHelper;

/** Detection and sound alert settings; privacy mode and masking area. */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingTest {
    /**
     * Shared by every test; distinct usernames and device ids keep their records apart.
     */
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Routes the app's cloud requests to this server once, before any test runs.
        cloud.useAsCloud();
    }

    @Test
    public void motionSensitivityIsSavedAndReadBack() throws Exception {
        SettingCamera.bind(cloud, "motion@example.com", "K3C00003", "Garage", SettingCamera.WIRED);
        Activity motion = open(MotionDetectionActivity.class, "K3C00003");
        SeekBar bar = motion.findViewById(R.id.item_sensitivity_seekbar);
        // WIRED stores sensitivity "3" while the bar shows 2, so bar progress is the stored level
        // minus one.
        assertEquals(2, bar.getProgress());

        // Drag the sensitivity to the far right: level 5 ("high").
        long t = SystemClock.uptimeMillis();
        // A touch past the bar's right edge puts the thumb at its maximum, whatever width layout
        // gave the bar; y is the bar's vertical middle.
        float x = bar.getWidth() + 100f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // By the same minus-one mapping, progress 4 is stored as "5", as checked below.
        assertEquals(4, bar.getProgress());
        motion.onBackPressed();
        // Back starts the save, and the check on the cloud record runs only once the screen is
        // finishing.
        assertNotNull("saved", StartHelper.waitFor(10_000, () -> motion.isFinishing() ? true : null));
        assertEquals("5", cloud.device("K3C00003").getAsJsonObject("detectionsConfig").getAsJsonObject("share").get("susceptiveness").getAsString());

        // Opened again, the screen re-reads the cached camera on its return from the detection area: the saved level stays.
        org.robolectric.android.controller.ActivityController<MotionDetectionActivity> screen = Robolectric.buildActivity(MotionDetectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MotionDetectionActivity.class).putExtra("deviceId", "K3C00003")).setup().visible();
        // Built through a controller rather than open, so the screen can be stopped and restarted
        // the way it would be around the detection-area screen.
        screen.get().findViewById(R.id.item_area).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(DetectionAreaActivity.class.getName(), next.getComponent().getClassName());
        // The screen stays stopped while the area screen runs, as the system would stop it.
        screen.pause().stop();
        Activity area = Robolectric.buildActivity(DetectionAreaActivity.class, next).setup().visible().get();
        assertOverThePicture(area);
        area.onBackPressed();
        assertNotNull("area saved", StartHelper.waitFor(10_000, () -> area.isFinishing() ? true : null));
        // Saving the area leaves the sensitivity written earlier unchanged.
        assertEquals("5", cloud.device("K3C00003").getAsJsonObject("detectionsConfig").getAsJsonObject("share").get("susceptiveness").getAsString());
        screen.restart().start().resume();
        assertEquals(4, ((SeekBar) screen.get().findViewById(R.id.item_sensitivity_seekbar)).getProgress());

        // With the cache emptied, reload fetches the camera afresh from the cloud, so the reopened
        // screen proves the level was stored there.
        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00003");
        Activity again = open(MotionDetectionActivity.class, "K3C00003");
        assertEquals(4, ((SeekBar) again.findViewById(R.id.item_sensitivity_seekbar)).getProgress());
        // Level 5 is labelled with the "high" string.
        assertEquals(again.getString(R.string.set_high), ((TextView) again.findViewById(R.id.item_sensitivity_level)).getText().toString());
    }

    @Test
    public void withoutEnhancedDetectionTheWholeFrameIsWatched() throws Exception {
        // The camera reports no enhanced detection and a partial area with fullViewport "0". In
        // this case the screen hides the area item, and the save is expected to write the full
        // frame.
        SettingCamera.bind(cloud, "frame@example.com", "K3C00008", "Cellar", SettingCamera.WIRED
                .replace("\"detectEnhance\": \"1\"", "\"detectEnhance\": \"0\"")
                .replace("\"fullViewport\": \"1\", \"areas\": [\"0, 0, 10000, 10000\"]", "\"fullViewport\": \"0\", \"areas\": [\"2000, 2000, 6000, 6000\"]"));
        Activity motion = open(MotionDetectionActivity.class, "K3C00008");
        assertEquals(View.GONE, motion.findViewById(R.id.item_area).getVisibility());
        assertEquals(motion.getString(R.string.set_full_area), ((TextView) motion.findViewById(R.id.tv_area_state)).getText().toString());
        motion.onBackPressed();
        assertNotNull("saved", StartHelper.waitFor(10_000, () -> motion.isFinishing() ? true : null));
        JsonObject share = cloud.device("K3C00008").getAsJsonObject("detectionsConfig").getAsJsonObject("share");
        // Spaces are removed before comparing, so only the four numbers and their order count.
        assertEquals("0,0,10000,10000", share.getAsJsonArray("areas").get(0).getAsString().replace(" ", ""));
        assertEquals("1", share.get("fullViewport").getAsString());
    }

    @Test
    public void privacyModeAndMaskingAreaAreSaved() throws Exception {
        SettingCamera.bind(cloud, "privacy@example.com", "K3C00004", "Office", SettingCamera.WIRED);

        // Masking area: switch it on, centre the box, go back.
        Activity area = open(PrivacyAreaActivity.class, "K3C00004");
        assertOverThePicture(area);
        CompoundButton areaSwitch = area.findViewById(R.id.sc_privacy_area_switch);
        assertEquals(area.getString(R.string.set_privacy_area), areaSwitch.getText().toString());
        // The supplier never yields a value, so this is only a one-second pause before the switch
        // is touched.
        StartHelper.waitFor(1_000, () -> null);
        areaSwitch.setChecked(true);
        area.findViewById(R.id.iv_reset).performClick();
        area.onBackPressed();
        assertNotNull("area saved", StartHelper.waitFor(10_000, () -> area.isFinishing() ? true : null));
        JsonObject region = cloud.device("K3C00004").getAsJsonObject("privateRegionConfig");
        assertEquals("1", region.get("enable").getAsString());
        // After the reset the saved area is no longer the full frame that WIRED started with.
        assertNotEquals("0,0,10000,10000", region.getAsJsonArray("areas").get(0).getAsString().replace(" ", ""));

        // Privacy mode on: with no time chosen the app asks, and confirming covers the whole week.
        Activity mode = open(PrivacyModeActivity.class, "K3C00004");
        CompoundButton modeSwitch = find(mode.findViewById(R.id.item_privacy_mode), CompoundButton.class);
        // The switch is marked pressed while its checked state changes, as during a real touch.
        modeSwitch.setPressed(true);
        modeSwitch.setChecked(true);
        modeSwitch.setPressed(false);
        mode.onBackPressed();
        // With privacy mode on and no time chosen, back raises a question dialog instead of
        // finishing.
        Dialog ask = StartHelper.waitForDialog(5_000);
        assertNotNull(ask);
        // Searches every button in the dialog's view tree and clicks the one whose text is the
        // confirm string, whatever the dialog's layout.
        for (Button b : buttons(ask.getWindow().getDecorView())) {
            if (b.getText().toString().equals(mode.getString(R.string.common_confirm))) b.performClick();
        }
        assertNotNull("privacy mode saved", StartHelper.waitFor(10_000, () -> mode.isFinishing() ? true : null));
        JsonObject hibernate = cloud.device("K3C00004").getAsJsonObject("autoHibernateConfig");
        assertEquals("1", hibernate.get("enable").getAsString());
        // WIRED's first time policy runs from 00:00 to 23:59 on all seven days, so enabling it is
        // what covers the whole week.
        assertEquals(1, hibernate.getAsJsonArray("timePolicies").get(0).getAsJsonObject().get("enable").getAsInt());

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00004");
        Activity modeAgain = open(PrivacyModeActivity.class, "K3C00004");
        assertTrue(find(modeAgain.findViewById(R.id.item_privacy_mode), CompoundButton.class).isChecked());
        Activity areaAgain = open(PrivacyAreaActivity.class, "K3C00004");
        // Waited for rather than read at once, because the switch may only be set after the screen
        // has loaded its configuration.
        assertNotNull("area switch read back", StartHelper.waitFor(2_000, () -> ((CompoundButton) areaAgain.findViewById(R.id.sc_privacy_area_switch)).isChecked() ? true : null));
    }

    @Test
    public void soundAlertOnWithoutTimeCoversTheWholeWeek() throws Exception {
        SettingCamera.bind(cloud, "sound@example.com", "K3C00012", "Nursery", SettingCamera.WIRED);
        Activity sound = open(SoundAlertActivity.class, "K3C00012");
        CompoundButton enable = sound.findViewById(R.id.switch_enable);
        // WIRED has sound monitoring off, so the switch starts unchecked and the sensitivity row
        // stays hidden until the switch is turned on.
        assertTrue(!enable.isChecked());
        assertEquals(View.GONE, sound.findViewById(R.id.layout_sensitivity).getVisibility());
        enable.setChecked(true);
        assertEquals(View.VISIBLE, sound.findViewById(R.id.layout_sensitivity).getVisibility());
        ((SeekBar) sound.findViewById(R.id.seekbar_sensitivity)).setProgress(4);

        // On with no time period chosen: the app asks, and confirming watches all day, every day.
        ShadowDialog.reset();
        // Back with the alert on and no period chosen raises the question dialog; the
        // ShadowDialog.reset above clears Robolectric's record of earlier dialogs.
        sound.onBackPressed();
        Dialog ask = StartHelper.waitForDialog(5_000);
        assertNotNull(ask);
        for (Button b : buttons(ask.getWindow().getDecorView())) {
            if (b.getText().toString().equals(sound.getString(R.string.common_confirm))) b.performClick();
        }
        assertNotNull("sound alert saved", StartHelper.waitFor(10_000, () -> sound.isFinishing() ? true : null));
        JsonObject cfg = cloud.device("K3C00012").getAsJsonObject("soundMonitorConfig");
        assertEquals(1, cfg.get("enable").getAsInt());
        // Progress 4 set above is saved as 5, by the same minus-one mapping as motion sensitivity.
        assertEquals(5, cfg.get("susceptiveness").getAsInt());
        JsonObject first = cfg.getAsJsonArray("policies").get(0).getAsJsonObject();
        assertEquals(1, first.get("enable").getAsInt());
        // Compared as Gson's compact JSON text, so the array must hold exactly the seven days in
        // this order.
        assertEquals("[1,2,3,4,5,6,7]", first.get("weekDays").toString());

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00012");
        Activity again = open(SoundAlertActivity.class, "K3C00012");
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_enable)).isChecked());
        assertEquals(again.getString(R.string.set_high), ((TextView) again.findViewById(R.id.text_sensitivity_level)).getText().toString());
        // With a policy covering every day all day, the time row reads the all-day string.
        assertEquals(again.getString(R.string.set_all_day), ((TextView) again.findViewById(R.id.text_time)).getText().toString());
    }

    /**
     * setup creates, starts and resumes the activity, and visible attaches its window. Views are
     * therefore laid out and sized for touches and position checks.
     */
    private static <T extends Activity> T open(Class<T> screen, String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The box the user draws the area on lies over the player's picture, at its size. */
    private static void assertOverThePicture(Activity area) {
        // The window positions and sizes must match exactly, so the drawing box neither shifts
        // from nor scales against the picture.
        View picture = area.findViewById(R.id.player_surface), box = area.findViewById(R.id.asImageView);
        int[] at = new int[2], boxAt = new int[2];
        picture.getLocationInWindow(at);
        box.getLocationInWindow(boxAt);
        assertArrayEquals(at, boxAt);
        assertEquals(picture.getWidth(), box.getWidth());
        assertEquals(picture.getHeight(), box.getHeight());
    }

    /**
     * Depth-first search in pre-order, v itself included; returns the first view of the given
     * type, or null when none matches.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects every Button under v depth-first, v included, so the dialog's buttons can be
     * matched by their text.
     */
    private static java.util.List<Button> buttons(View v) {
        java.util.List<Button> out = new java.util.ArrayList<>();
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
