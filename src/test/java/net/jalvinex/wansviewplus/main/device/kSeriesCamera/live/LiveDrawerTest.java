/*
 * Tests the live drawer's panels on a playing live screen, and supplies the view-tree and Compose
 * semantics helpers that LiveDrawerEntriesTest and LiveViewTest reuse. Most tests bind and connect
 * a camera and open its live screen through LiveViewTest. They then build a FunctionViewController
 * for that screen with drawer, look up a control view by its function key and act on it. Last,
 * they poll the shared CloudServer's device JSON, the app's device cache or the player for the
 * effect. clickables walks a window's views down to Compose roots and their semantics trees,
 * clickable and shows pick the node whose text matches, and click fires its action.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live;

import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveViewTest.bindAndConnect;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveViewTest.cloud;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveViewTest.openLive;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveViewTest.playerField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.jalvinex.tscloud.R;

import start.StartHelper;

/** The live drawer's panels (saved view angles, privacy and deterrent, voice changer) on a playing live screen; set up as in LiveViewTest, in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class LiveDrawerTest {
    @BeforeClass
    public static void startCloud() throws Exception {
        // Same shared cloud as LiveViewTest; the helpers imported from that class rely on it
        // having been set up by useAsCloud first.
        LiveViewTest.startCloud();
    }

    /** lays out a list off-screen and returns its child at index, or null. */
    static android.view.View child(androidx.recyclerview.widget.RecyclerView list, int index) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its visible
        // items even when the list is not on screen. Calling it again after a change rebinds them,
        // which the polls in the tests rely on.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null for an index past the bound children; the delete check uses this to see an
        // empty list.
        return list.getChildCount() > index ? list.getChildAt(index) : null;
    }

    /** The live drawer's controller for the screen behind model. */
    static FunctionViewController drawer(LiveVerticalViewModel model, String deviceId) {
        // The player view's context is the live activity, so the controller gets that screen's
        // lifecycle and the player's media.
        VVideoPlayView view = model.getPlayer().get();
        androidx.activity.ComponentActivity activity = (androidx.activity.ComponentActivity) view.getContext();
        FunctionViewController controller = new FunctionViewController(activity);
        // The camera is read from the app's device cache, so bindAndConnect must have loaded it
        // before this call.
        controller.init(MainApplication.getInstance().getDeviceCache().get(deviceId), view.getCustomMedia(), activity.getLifecycle(), null);
        return controller;
    }

    @Test
    public void savedViewAnglesSwitchRenameAndDelete() throws Exception {
        bindAndConnect("vick@example.com", "K1ANGL0001", Camera.CAMERA_TYPE_IPC);
        // Slot 2 holds a position saved earlier (its picture uploaded); the app picks it up on the next refresh.
        com.google.gson.JsonObject saved = cloud.device("K1ANGL0001").getAsJsonObject("viewAnglesConfig").getAsJsonArray("viewAngles").get(1).getAsJsonObject();
        // A non-empty url is what the later checks treat as the slot being used; clearing it on
        // delete marks the slot free again.
        saved.addProperty("url", "http://127.0.0.1:9/angle2.png");
        // Posting a RefreshEvent on the default EventBus triggers a reload. The wait below passes
        // once the cached camera's second view angle carries a url.
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.RefreshEvent(0));
        assertNotNull(StartHelper.waitFor(10_000, () -> !MainApplication.getInstance().getDeviceCache().get("K1ANGL0001")
                .getViewAnglesConfig().viewAngles.get(1).url.isEmpty() ? true : null));
        LiveVerticalViewModel model = openLive("K1ANGL0001");
        AbstractControlView angles = drawer(model, "K1ANGL0001").findControlView("POSITION");
        androidx.recyclerview.widget.RecyclerView list = angles.findViewById(R.id.rv_angle);

        // Only slot 2 holds a position, so the first item is that slot. It is labelled with the
        // play_tab_View string followed by " 2".
        android.view.View item = child(list, 0);
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.play_tab_View) + " 2", ((android.widget.TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.performClick();
        // Selecting the item must make the cloud record viewAngle 2 for the device; has guards the
        // read until the key exists.
        assertNotNull("the camera turns to slot 2", StartHelper.waitFor(5_000,
                () -> cloud.device("K1ANGL0001").has("viewAngle") && cloud.device("K1ANGL0001").get("viewAngle").getAsInt() == 2 ? true : null));

        // The edit toggle is pressed before the item's rename and delete icons are used.
        angles.findViewById(R.id.edit_angle).performClick();
        child(list, 0).findViewById(R.id.iv_edit).performClick();
        // waitForDialog returns the dialog the rename icon opened; its name field and confirm
        // button are used directly.
        android.app.Dialog naming = StartHelper.waitForDialog(5_000);
        ((android.widget.EditText) naming.findViewById(R.id.et_name)).setText("Gate");
        naming.findViewById(R.id.btn_confirm).performClick();
        // Both the cloud's slot 2 name and the list's rebound label must read Gate. saved is read
        // again on each poll, so this relies on the cloud's device JSON being updated in place.
        assertNotNull("renamed on the cloud and in the list", StartHelper.waitFor(5_000, () -> "Gate".equals(saved.get("name").getAsString())
                && "Gate".contentEquals(((android.widget.TextView) child(list, 0).findViewById(R.id.tv_name)).getText()) ? true : null));

        // Deleting must clear the slot's url on the cloud and drop the item, leaving no child at
        // index 0.
        child(list, 0).findViewById(R.id.iv_delete).performClick();
        assertNotNull("slot 2 free again", StartHelper.waitFor(5_000, () -> saved.get("url").getAsString().isEmpty() ? true : null));
        assertNotNull("the list is empty", StartHelper.waitFor(5_000, () -> child(list, 0) == null ? true : null));
    }

    /** The clickable Compose nodes under view, in layout order. */
    static java.util.List<androidx.compose.ui.semantics.SemanticsNode> clickables(android.view.View view) {
        // Each Compose root's semantics tree is walked breadth-first, so nodes come root first and
        // then level by level. Plain ViewGroups are searched child by child in index order, and
        // other views add nothing.
        java.util.List<androidx.compose.ui.semantics.SemanticsNode> out = new java.util.ArrayList<>();
        if (view instanceof androidx.compose.ui.platform.ViewRootForTest) {
            java.util.ArrayDeque<androidx.compose.ui.semantics.SemanticsNode> todo = new java.util.ArrayDeque<>();
            // The unmerged tree keeps text nodes separate from the clickable node that holds them,
            // which is why shows has to search a node's children.
            todo.add(((androidx.compose.ui.platform.ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
            while (!todo.isEmpty()) {
                androidx.compose.ui.semantics.SemanticsNode n = todo.poll();
                // A node counts when its config holds an OnClick action; its children are still
                // queued, so nested clickables are all listed.
                if (n.getConfig().contains(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())) out.add(n);
                todo.addAll(n.getChildren());
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(clickables(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The innermost clickable Compose node under view that shows text (itself or a child), or null. */
    static androidx.compose.ui.semantics.SemanticsNode clickable(android.view.View view, String text) {
        androidx.compose.ui.semantics.SemanticsNode found = null;
        // found is overwritten on each match, so the last match wins. With the breadth-first order
        // that is among the deepest matches, so an outer clickable that merely contains the text
        // loses to the inner one.
        for (androidx.compose.ui.semantics.SemanticsNode n : clickables(view)) if (shows(n, text)) found = n;
        return found;
    }

    /**
     * Each AnnotatedString's whole text is compared with equals, so partial or differently cased
     * labels do not match. The recursion makes a node match when any descendant shows the text.
     */
    private static boolean shows(androidx.compose.ui.semantics.SemanticsNode node, String text) {
        if (node.getConfig().contains(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) {
            for (androidx.compose.ui.text.AnnotatedString s : node.getConfig().get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) {
                if (text.equals(s.getText())) return true;
            }
        }
        for (androidx.compose.ui.semantics.SemanticsNode c : node.getChildren()) if (shows(c, text)) return true;
        return false;
    }

    /** The first view of type under view, or null. */
    static <T> T find(android.view.View view, Class<T> type) {
        // Pre-order and depth-first: the view itself is tested before its children, and the first
        // match in child order is returned.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void click(androidx.compose.ui.semantics.SemanticsNode node) {
        // The node must carry an OnClick action; its lambda runs at once on the calling thread.
        node.getConfig().get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    @Test
    public void privacyPanelMasksThePictureAndTheLiveScreenOpensIt() throws Exception {
        bindAndConnect("pia@example.com", "K1PRIV0001", Camera.CAMERA_TYPE_IPC);
        LiveVerticalViewModel model = openLive("K1PRIV0001");
        FunctionViewController controller = drawer(model, "K1PRIV0001");
        assertTrue(controller.hasFunction("PRIVACY_MODE"));
        AbstractControlView privacy = controller.findControlView("PRIVACY_MODE");
        ((androidx.activity.ComponentActivity) model.getPlayer().get().getContext()).addContentView(privacy,
                new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // Settings, then the on/off toggle.
        java.util.List<androidx.compose.ui.semantics.SemanticsNode> items = StartHelper.waitFor(5_000, () -> clickables(privacy).size() == 2 ? clickables(privacy) : null);
        // The wait only returns the list once exactly two clickables exist; a panel with fewer or
        // more items fails here.
        assertNotNull("the panel's two items", items);
        // Clicking the second item must switch privacy on. The cloud stores enable as the string
        // 1, and the app's cached config has to follow.
        click(items.get(1));
        com.google.gson.JsonObject cfg = cloud.device("K1PRIV0001").getAsJsonObject("privateRegionConfig");
        assertNotNull("privacy on", StartHelper.waitFor(5_000, () -> "1".equals(cfg.get("enable").getAsString()) ? true : null));
        assertNotNull("the app keeps privacy on", StartHelper.waitFor(5_000, () -> "1".equals(MainApplication.getInstance().getDeviceCache()
                .get("K1PRIV0001").privateRegionConfig.getEnable()) ? true : null));

        // Opening the device through the live screen's model with this controller must switch
        // privacy back off, seen as enable 0 in the same cloud config.
        model.openDevice(controller);
        assertNotNull("the live screen's open turns privacy off", StartHelper.waitFor(5_000, () -> "0".equals(cfg.get("enable").getAsString()) ? true : null));
    }

    @Test
    public void talkModeChoiceChangesTheMode() throws Exception {
        Camera camera = bindAndConnect("tom@example.com", "K1TKMD0001", Camera.CAMERA_TYPE_IPC);
        LiveVerticalViewModel model = openLive("K1TKMD0001");
        // The assertion follows the click with no wait, so the tap-to-talk choice has to change
        // the camera's talk mode during the click itself.
        drawer(model, "K1TKMD0001").findControlView("TALK_MODE").findViewById(R.id.rb_talk_tap).performClick();
        assertEquals(1, camera.getCurrentTalkMode());
    }

    @Test
    public void voiceChangerIsAppliedToTalkAudio() throws Exception {
        bindAndConnect("vito@example.com", "K1VOIC0001", Camera.CAMERA_TYPE_IPC);
        // RECORD_AUDIO is granted first so that starting talk is not held at a permission request.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveVerticalViewModel model = openLive("K1VOIC0001");
        VVideoPlayView view = model.getPlayer().get();
        AbstractControlView voices = drawer(model, "K1VOIC0001").findControlView("VOICE_CHANGE");
        voices.findViewById(R.id.tv_voice_uncle).performClick(); // the voice's label picks it
        model.setTalking(true);
        // The SoundTouch instance is read from the player's private soundTouch field by
        // reflection.
        net.jalvinex.soundtouch.SoundTouch effect = (net.jalvinex.soundtouch.SoundTouch) playerField(view, "soundTouch");
        assertNotNull("talk audio goes through the voice changer (camera " + com.p2p.AppAPI.standInState("K1VOIC0001") + ")",
                StartHelper.waitFor(15_000, () -> effect.pitchApplied == -6f ? true : null));
        // Ends talk before the test returns.
        model.setTalking(false);
    }
}
