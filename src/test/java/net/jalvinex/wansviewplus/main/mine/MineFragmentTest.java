/*
 * Drives the Me tab of the home screen under Robolectric against one local cloud server: most
 * tests sign in, open HomeActivity, click the bar's last tab to reach MineFragment, click a row,
 * and then start by hand the activity named in the captured Intent, because Robolectric does not
 * launch the next screen itself. Every activity started through start is recorded and closed in
 * reverse order after the test. Because the screens ignore a click within 500 ms of the previous
 * one, pause comes before clicks that follow closely. Tests put data on the server (messages,
 * devices, releases) first, then poll with StartHelper.waitFor until the screen shows it.
 */
package net.jalvinex.wansviewplus.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import app.cache.SigninManager;

import cloud.CloudServer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.local.LocalHistoryActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.main.test.TestActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import start.StartHelper;

/** The rows of the Me tab and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Static, so one server outlives the per-method test instances.
     */
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Runs once before any test, so every sign-in below goes to this server.
        cloud.useAsCloud();
    }

    /** The user agreed to the privacy terms at the first start; the splash screen then starts push. */
    @Before
    public void agreedAtFirstStart() {
        // Written before the push call below, so that call sees the agreement already stored.
        SPUtil.getInstance(MainApplication.getInstance(), "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        MainApplication.getInstance().initPushIfAgreed();
    }

    /**
     * Controllers of every activity the test started, in start order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Screens a test opened are closed after it, so none of them answers the next test's events. */
    @After
    public void closeScreens() {
        // Reverse order closes the last-opened screens first, e.g. a row's screen before the home
        // screen beneath it.
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
    }

    /**
     * setup() creates, starts and resumes the activity from the given Intent; its controller is
     * kept for closeScreens.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Lets the screens' click guards (500 ms) pass the next click. */
    private static void pause() throws InterruptedException {
        // The supplier always returns null, so this just waits the full 700 ms, which clears the
        // 500 ms guard with 200 ms to spare.
        StartHelper.waitFor(700, () -> null);
    }

    /** As the splash screen does at every start: the start-up config (service pages, the release on offer). */
    private static void startUp() throws Exception {
        // A one-slot array lets the callback hand its result to the polling lambda.
        Object[] startup = new Object[1];
        new UserApiUnit(ApplicationProvider.getApplicationContext()).getAppStartUp(new ApiCallback<AppStartUpBean>() {
            @Override
            public void onSuccess(AppStartUpBean bean) {
                // The offered release is kept on the application; the About test relies on it to
                // show that a newer release exists.
                MainApplication.getInstance().setAppVersion2(bean.appVersion);
                startup[0] = "ok";
            }

            @Override
            public void onFail(int code, String message) {
                // A failure is stored as "code message", so the assertEquals below prints the
                // reason instead of timing out on null.
                startup[0] = code + " " + message;
            }
        });
        assertEquals("ok", StartHelper.waitFor(10_000, () -> startup[0]));
    }

    /** Signs in, opens the home screen and its Me tab (the bar's last tab). */
    private MineFragment openMe(String user) throws Exception {
        // Sign-in comes before the home screen, which loads the signed-in account's data.
        StartHelper.signIn(cloud, user, "Camera2024");
        HomeActivity home = start(HomeActivity.class, new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class));
        List<View> tabs = new ArrayList<>();
        // collect walks depth first, so the tabs come in bar order and the last one is the Me tab.
        collect(home.findViewById(R.id.bottom_navigation_bar), v -> v.getClass().getSimpleName().endsWith("BottomNavigationTab"), tabs);
        tabs.get(tabs.size() - 1).performClick();
        // Polled, because the tab's fragment change commits later; only a visible MineFragment
        // counts, since a hidden one can still be added.
        MineFragment me = StartHelper.waitFor(5_000, () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.isVisible()) return (MineFragment) f;
            }
            return null;
        });
        assertNotNull(me);
        return me;
    }

    /** Clicks a row of the Me tab and starts the activity it asks for. */
    private <T extends Activity> T openRow(MineFragment me, int rowId, Class<T> expected) throws Exception {
        // Waits first, so that the click guard does not drop this click after the tab click or an
        // earlier row.
        pause();
        me.getView().findViewById(rowId).performClick();
        // The row's startActivity shows up only as an Intent; its component must name the expected
        // class before the screen is started from it.
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /**
     * Like openRow but without a click, for a screen already asked for by a button or a script
     * call.
     */
    private <T extends Activity> T follow(Class<T> expected) throws Exception {
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /**
     * Tests every view, including groups and the children of a match, so found holds matches in
     * depth-first layout order.
     */
    private static void collect(View v, java.util.function.Predicate<View> which, List<View> found) {
        if (which.test(v)) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), which, found);
    }

    private static int drawableRes(ImageView v) {
        // Robolectric records the resource id a drawable was built from, so icons can be compared
        // by id instead of by pixels.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void galleryListsTheAccountsSnapshotsAndDeletesThem() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Both the media permissions and the older storage ones are granted, so the gallery does
        // not stop to ask under either permission set.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineFragment me = openMe("gallery@example.com");
        // The account's gallery folder; file names carry the date and time, so the 03-02 file is
        // the newer snapshot.
        File dir = new File(MainApplication.fileUtil.encodeName(SigninManager.getInstance().getLoginUsername()));
        File first = new File(dir, "2024-03-01-10_20_30.jpg"), second = new File(dir, "2024-03-02-08_00_05.jpg");
        // createNewFile returns false for a file that already exists, so leftovers from another
        // run fail here.
        assertTrue(first.createNewFile() && second.createNewFile());

        LocalHistoryActivity gallery = openRow(me, R.id.ll_photo, LocalHistoryActivity.class);
        List<View> lists = new ArrayList<>();
        // lists is cleared on each poll because collect only appends; the list must be shown
        // inside the pager and hold items.
        RecyclerView images = StartHelper.waitFor(5_000, () -> {
            lists.clear();
            collect(gallery.findViewById(R.id.vp_content), v -> v instanceof RecyclerView && v.getId() == R.id.rv_data && v.isShown(), lists);
            return lists.isEmpty() || ((RecyclerView) lists.get(0)).getAdapter().getItemCount() == 0 ? null : (RecyclerView) lists.get(0);
        });
        assertNotNull("no snapshots listed", images);
        // The newest snapshot's thumbnail shows below the 48 dp date band the list paints over its top.
        View thumb = StartHelper.waitFor(5_000, () -> {
            View t = images.findViewById(R.id.grid_item);
            return t != null && t.getHeight() > 0 ? t : null;
        });
        // Starts as the thumbnail's own bounds and is shifted into the list's coordinates, giving
        // its position relative to the band.
        android.graphics.Rect shown = new android.graphics.Rect(0, 0, thumb.getWidth(), thumb.getHeight());
        images.offsetDescendantRectToMyCoords(thumb, shown);
        // 48 dp in pixels, e.g. 96 px at density 2.
        int band = Math.round(48 * gallery.getResources().getDisplayMetrics().density);
        // The list's first child is the date row, which must be exactly as high as the band.
        assertEquals("the date row is as high as the band", band, images.getChildAt(0).getHeight());
        assertTrue("a thumbnail below the date band: " + shown, shown.top >= band && shown.height() >= band);

        // Each of the next clicks is preceded by pause, so that the 500 ms guard drops none of
        // edit, tick and delete.
        pause();
        gallery.findViewById(R.id.iv_edit).performClick();
        pause();
        // findViewById returns the first checkbox in the list, so only that snapshot is ticked;
        // the assertions below expect it to be the second file.
        FeederPanelTest.tap(images.findViewById(R.id.checkBox));
        pause();
        gallery.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = StartHelper.waitForDialog(5_000);
        List<View> buttons = new ArrayList<>();
        // The confirm button is found by its label on the dialog's decor view instead of by an id.
        collect(confirm.getWindow().getDecorView(), v -> v instanceof Button
                && ((Button) v).getText().toString().equals(gallery.getString(R.string.common_confirm)), buttons);
        buttons.get(0).performClick();
        assertNotNull("the ticked snapshot deleted", StartHelper.waitFor(5_000, () -> !second.exists() ? "" : null));
        assertTrue("the unticked one kept", first.exists());
    }

    /** At first use the gallery asks for the media permissions; once they are granted, the Album row's gallery shows the photos. */
    @Test
    public void albumRowShowsThePhotosOnceTheMediaPermissionsAreGranted() throws Exception {
        // No permissions are granted here, unlike the gallery test, so the screen has to ask for
        // them.
        MineFragment me = openMe("album@example.com");
        LocalHistoryActivity gallery = openRow(me, R.id.ll_photo, LocalHistoryActivity.class);
        // Polled until the gallery has made a permission request; the request's code and
        // permissions are reused below.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = StartHelper.waitFor(5_000, () -> shadowOf(gallery).getLastRequestedPermission());
        assertNotNull("media permissions asked", asked);
        assertEquals("the page title while the permissions are asked", gallery.getString(R.string.me_album),
                ((TextView) gallery.findViewById(R.id.tv_tittle)).getText().toString());
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every asked
        // permission reads as granted.
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        androidx.viewpager.widget.ViewPager pages = gallery.findViewById(R.id.vp_content);
        assertNotNull("pages shown", StartHelper.waitFor(5_000, () -> pages.getAdapter()));
        // Once the permissions are granted, the pager is on its second page (index 1).
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void systemMessagesAreListedAndThenCountAsRead() throws Exception {
        // The account is created first, so the message can be posted to it before sign-in.
        cloud.addAccount("news@example.com", "Camera2024");
        cloud.home().postSystemMessage("news@example.com", "Maintenance tonight", "The service pauses 02:00-03:00.", "web", "https://example.com/notice");
        MineFragment me = openMe("news@example.com");
        View dot = me.getView().findViewById(R.id.view_dot);
        // Height > 0 as well as VISIBLE, so a dot that is shown but has no size fails.
        assertNotNull("unread dot", StartHelper.waitFor(5_000, () -> dot.getVisibility() == View.VISIBLE && dot.getHeight() > 0 ? "" : null));
        // "Round" is checked as a GradientDrawable background on a square view that sits directly
        // in the Messages row.
        assertTrue("a round dot on the Messages row", dot.getParent() == me.getView().findViewById(R.id.ll_msg)
                && dot.getBackground() instanceof android.graphics.drawable.GradientDrawable && dot.getWidth() == dot.getHeight());

        SystemMsgActivity messages = openRow(me, R.id.ll_msg, SystemMsgActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_system_msg_recycle);
        assertNotNull(StartHelper.waitFor(5_000, () -> list.getAdapter().getItemCount() == 1 ? "" : null));
        // measure(0, 0) is UNSPECIFIED both ways; the fixed layout after it makes the RecyclerView
        // create rows that can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Maintenance tonight", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_title)).getText().toString());

        // Back on the Me tab, a refresh finds nothing unread.
        messages.finish();
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.SystemMsgEvent());
        assertNotNull("dot gone", StartHelper.waitFor(5_000, () -> dot.getVisibility() == View.GONE ? "" : null));
    }

    @Test
    public void helpLeadsFromSupportCentreToFaqToContactAndChat() throws Exception {
        StartHelper.signIn(cloud, "help@example.com", "Camera2024");
        // The start-up config must be loaded before the FAQ, whose page URL has to point at the
        // local server.
        startUp();
        MineFragment me = openMe("help@example.com");
        SupportCenterActivity centre = openRow(me, R.id.rl_faq, SupportCenterActivity.class);
        // The centre shows only what it serves: the service's tips and the way on to the FAQ.
        for (int row : new int[]{R.id.layout_ai, R.id.layout_contact_us, R.id.layout_social_media, R.id.layout_user_manual}) {
            // isShown is true only when the view and all its ancestors are visible, so a row
            // hidden through its parent also passes.
            assertFalse(centre.findViewById(row).isShown());
        }
        centre.findViewById(R.id.btn_go).performClick();
        FAQActivity faq = follow(FAQActivity.class);
        WebView faqPage = faq.findViewById(R.id.webView);
        assertEquals(ServiceConfig.faqV2Url, shadowOf(faqPage).getLastLoadedUrl());
        assertTrue(ServiceConfig.faqV2Url, ServiceConfig.faqV2Url.startsWith(cloud.baseUrl()));

        // The FAQ page asks for the contact screen through its script bridge.
        Object bridge = shadowOf(faqPage).getJavascriptInterface("webViewInterface");
        // The bridge's type is not known here, so its action(String, String) method is found by
        // reflection and called as the page's script would call it.
        Method action = bridge.getClass().getMethod("action", String.class, String.class);
        action.invoke(bridge, "contact_us", "");
        ContactActivity contact = follow(ContactActivity.class);
        contact.findViewById(R.id.ll_contact_online).performClick();
        CustomerServiceActivity chat = follow(CustomerServiceActivity.class);
        // The chat page must also be served by the local server.
        String chatUrl = shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(chatUrl, chatUrl.startsWith(cloud.baseUrl()));
    }

    /** "Contact us" lists the service's address; tapping it starts a mail to it. */
    @Test
    public void contactUsMailsTheShownAddress() throws Exception {
        MineFragment me = openMe("mail@example.com");
        ContactActivity contact = openRow(me, R.id.rl_email, ContactActivity.class);
        List<View> shown = new ArrayList<>();
        // Address views are found by their "email" tag; only shown ones count, and exactly one is
        // expected.
        collect(contact.findViewById(R.id.ll_content), v -> "email".equals(v.getTag()) && v.isShown(), shown);
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        Intent mail = StartHelper.waitForNextActivity(5_000);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes to "mailto:" plus the shown text, so it addresses exactly what the screen
        // displays.
        assertEquals("mailto:" + ((TextView) shown.get(0)).getText(), String.valueOf(mail.getData()));
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerRelease() throws Exception {
        // A release version that compares above the installed one, so the app treats it as newer.
        cloud.releaseVersion = "999999.01";
        StartHelper.signIn(cloud, "about@example.com", "Camera2024");
        startUp();
        MineFragment me = openMe("about@example.com");
        AboutActivity about = openRow(me, R.id.rl_about, AboutActivity.class);
        assertEquals("Version 2.0.23102402", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        // The red dot marks the offered update.
        assertEquals(View.VISIBLE, about.findViewById(R.id.view_red).getVisibility());
        about.findViewById(R.id.rl_version).performClick();
        Intent store = StartHelper.waitForNextActivity(5_000);
        assertNotNull(store);
        // The store Intent's data must name the app's package.
        assertTrue(String.valueOf(store.getData()), String.valueOf(store.getData()).contains("net.jalvinex.tscloud"));
    }

    /** The account has a camera: the config service checked is the one that gave the camera's addresses. */
    @Test
    public void diagnosisChecksTheServiceHostsAndShowsTheResult() throws Exception {
        cloud.addAccount("diag@example.com", "Camera2024");
        cloud.addDevice("diag@example.com", "CAM300001", 1, "Porch");
        MineFragment me = openMe("diag@example.com");
        // The home screen renews the session token as it comes to the front; the device list is pulled again after that.
        pause();
        // Posted after the pause, so the device list is pulled with the renewed token.
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.RefreshEvent(0));
        assertNotNull("the camera's addresses read", StartHelper.waitFor(10_000, () -> {
            net.jalvinex.wansviewplus.support.core.device.Camera c = MainApplication.getInstance().getDeviceCache().get("CAM300001");
            // Waits until the cached camera has its gateway URL, which comes from the device list,
            // before the diagnosis starts.
            return c != null && c.gatewayUrl != null ? c : null;
        }));
        DiagnosedActivity diagnosis = openRow(me, R.id.item_diagnosis, DiagnosedActivity.class);
        List<View> start = new ArrayList<>();
        // The first Button inside the diagnosis fragment starts the run.
        collect(diagnosis.findViewById(R.id.diagnose_fragment), v -> v instanceof Button, start);
        start.get(0).performClick();
        TextView status = diagnosis.findViewById(R.id.tv_diagnose_status);
        // A long timeout, because the run checks several hosts before the status reads the
        // "complete" string.
        assertNotNull("diagnosis finished", StartHelper.waitFor(50_000,
                () -> diagnosis.getString(R.string.common_complete).equals(status.getText().toString()) ? "" : null));
        View sdc = diagnosis.findViewById(R.id.tiv_sdc), uac = diagnosis.findViewById(R.id.tiv_uac), cam = diagnosis.findViewById(R.id.tiv_cam);
        for (View item : new View[]{sdc, uac, cam}) {
            assertEquals(R.mipmap.ic_selected, drawableRes(item.findViewById(R.id.iv_status)));
            assertEquals("IP:127.0.0.1", ((TextView) item.findViewById(R.id.tv_ip)).getText().toString());
        }
    }

    @Test
    public void developerScreenEditsACachedCamera() throws Exception {
        cloud.addAccount("dev@example.com", "Camera2024");
        cloud.addDevice("dev@example.com", "CAM200001", 1, "Garage");
        MineFragment me = openMe("dev@example.com");
        // The home screen renews the session token as it comes to the front; the device list is pulled again after that.
        pause();
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.RefreshEvent(0));
        assertNotNull(StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getDeviceCache().get("CAM200001")));
        // The Me tab's test row shows in debug builds only; this is a release build, so the screen is opened as that row does.
        assertEquals(View.GONE, me.getView().findViewById(R.id.rl_test).getVisibility());
        TestActivity test = start(TestActivity.class, new Intent(me.getActivity(), TestActivity.class));
        TextView editor = test.findViewById(R.id.et_camera);
        assertNotNull(StartHelper.waitFor(5_000, () -> editor.getText().toString().contains("CAM200001") ? "" : null));
        // The editor holds the camera as text; the quoted alias is swapped in place, and save
        // writes the edited text back into the device cache.
        editor.setText(editor.getText().toString().replace("\"Garage\"", "\"Garage door\""));
        test.findViewById(R.id.btn_save).performClick();
        assertEquals("Garage door", MainApplication.getInstance().getDeviceCache().get("CAM200001").aliasName);
    }

    /** A saved video's page fills the gallery's pager, and its play button (a video starts only on that tap) lies within it, seen on the page and unlike full screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSavedVideosPlayButtonLiesWithinTheGalleryPager() {
        // The video page builds LibVLC, whose native library does not load here: its layout is laid out in the gallery's pager alone.
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        gallery.setContentView(R.layout.image_detail_page);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup pager = gallery.findViewById(R.id.pager);
        View page = LayoutInflater.from(gallery).inflate(R.layout.video_detail_fragment, pager, false);
        // The page is measured exactly at the pager's size, as the pager would size one of its
        // pages.
        page.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        page.layout(0, 0, pager.getWidth(), pager.getHeight());
        View play = page.findViewById(R.id.iv_play_pause), video = page.findViewById(R.id.pv_video);
        // The message prints the sizes, so a failing layout shows where the play button ended up.
        assertTrue("video " + video.getHeight() + ", play " + play.getTop() + "-" + play.getBottom() + " in " + pager.getHeight(),
                video.getHeight() > 0 && play.getHeight() > 0 && play.getBottom() <= pager.getHeight());
        Bitmap playDrawn = FeederPanelTest.drawn(play);
        // The centre pixel of the drawn play button is compared with the page's background colour.
        int middle = playDrawn.getPixel(play.getWidth() / 2, play.getHeight() / 2), pageColor = ((ColorDrawable) page.getBackground()).getColor();
        // A contrast ratio of at least 3 between the button's centre and the page.
        assertTrue("play stands out from the page", ColorUtils.calculateContrast(middle, pageColor) >= 3);
        // sameAs compares the two bitmaps pixel by pixel, so look-alike icons fail.
        assertFalse("play and full screen look alike", playDrawn.sameAs(FeederPanelTest.drawn(page.findViewById(R.id.iv_fullscreen))));
    }

    /** A pull on the messages screen, on its empty view too, or on the Me tab's rows reloads them, and no spinner is left running. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullReloadsTheMessagesAndTheMeTabAndEverySpinnerStops() throws Exception {
        // The spinner calls the screen's listener when its drawn animation ends, so the screens are drawn (in this test only).
        ShadowView.setUseRealDrawTraversals(true);
        MineFragment me = openMe("pull@example.com");
        SystemMsgActivity messages = openRow(me, R.id.ll_msg, SystemMsgActivity.class);
        View none = messages.findViewById(R.id.ll_msg_none), screen = messages.getWindow().getDecorView();
        // Waits for the empty view and no running spinner, so the pull starts from rest.
        assertNotNull(StartHelper.waitFor(5_000, () -> none.isShown() && spinning(screen).isEmpty() ? "" : null));
        cloud.home().postSystemMessage("pull@example.com", "Maintenance tonight", "The service pauses 02:00-03:00.", "web", "https://example.com/notice");
        // The message is posted before the pull, so only the reload can bring it in.
        pull(none);
        RecyclerView list = messages.findViewById(R.id.rv_system_msg_recycle);
        assertNotNull("listed, no spinner left", StartHelper.waitFor(5_000, () -> list.getAdapter().getItemCount() == 1 && spinning(screen).isEmpty() ? "" : null));
        View swipe = messages.findViewById(R.id.srf_system_msg_swipe);
        // The list must take the swipe layout's full height.
        assertNotNull("the list fills the screen", StartHelper.waitFor(2_000, () -> list.getHeight() == swipe.getHeight() ? "" : null));
        messages.finish();

        cloud.home().postSystemMessage("pull@example.com", "Update ready", "A new release is out.", "web", "https://example.com/update");
        View dot = me.getView().findViewById(R.id.view_dot);
        // The earlier message was read on the messages screen, so the dot starts hidden.
        assertEquals(View.GONE, dot.getVisibility());
        // Pulled from the Videos row, which shows that a pull on any of the tab's rows reloads.
        pull(me.getView().findViewById(R.id.ll_video));
        assertNotNull("unread dot, spinner stopped", StartHelper.waitFor(5_000, () -> dot.getVisibility() == View.VISIBLE && spinning(me.getView()).isEmpty() ? "" : null));
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** A finger put on the view and drawn 300 dp down. */
    private static void pull(View from) {
        // Events go to the root view at window coordinates, so the views pass them along as they
        // would a real finger's.
        View root = from.getRootView();
        int[] at = new int[2];
        from.getLocationInWindow(at);
        // x and y are the view's centre in the window; d is 300 dp in pixels, e.g. 600 px at
        // density 2.
        float x = at[0] + from.getWidth() / 2f, y = at[1] + from.getHeight() / 2f, d = 300 * from.getResources().getDisplayMetrics().density;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each one tenth of d further down, e.g. 60 px steps at density 2,
        // ending at y + d.
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x, y + d * i / 10, 0));
        // The finger lifts at 110 ms at the full distance.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x, y + d, 0));
    }

    private static List<View> spinning(View root) {
        List<View> found = new ArrayList<>();
        // Any SwipeRefreshLayout still refreshing counts as a spinner left running.
        collect(root, v -> v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing(), found);
        return found;
    }

    /** An account of the "CN" region sees the 4G recharge row, which opens the recharge page. */
    @Test
    public void rechargeRowShowsForAChinaRegionAccountAndOpensTheRechargePage() throws Exception {
        // The region is set on the server's account before sign-in, so the signed-in account is in
        // "CN".
        cloud.addAccount("sim@example.com", "Camera2024").region = "CN";
        MineFragment me = openMe("sim@example.com");
        View row = me.getView().findViewById(R.id.tvi_recharge);
        assertEquals(View.VISIBLE, row.getVisibility());
        pause();
        // The click goes to the row's inner root_item view, which holds the click handler.
        row.findViewById(R.id.root_item).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }
}
