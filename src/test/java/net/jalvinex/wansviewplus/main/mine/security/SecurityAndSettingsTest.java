/*
 * Drives the Me tab's account screens and the general settings through Robolectric against one
 * CloudServer that all tests share. Each test signs in its own account, so the data that one test
 * leaves on the server does not clash with another. @Before reloads the app caches and marks the
 * privacy terms as accepted before each test. The helpers wait for the next started activity, for
 * the newest showing dialog of a given type, and for a view with a given text. Each screen is
 * built by hand from the captured Intent and then checked against the server's stored account, its
 * recorded calls, or the saved preferences.
 */
package net.jalvinex.wansviewplus.main.mine.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.SigninManager;
import app.dialog.LogoffConfirmDialog;
import app.dialog.LogoffDialog;
import app.dialog.LogoutDialog;
import app.dialog.MergeAccountDialog;

import cloud.AccountPaths;
import loader.DeviceListLoader;
import cloud.CloudServer;

import com.google.gson.JsonObject;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.AccountFlowsTest;
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity;
import net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity;
import net.jalvinex.wansviewplus.main.account.LogoffActivity;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivityTest;
import net.jalvinex.wansviewplus.main.mine.bind.BoundEmailActivity;
import net.jalvinex.wansviewplus.main.mine.bind.BoundVerifyActivity;
import net.jalvinex.wansviewplus.main.mine.MineFragment;
import net.jalvinex.wansviewplus.main.mine.setting.GeneralSettingActivity;
import net.jalvinex.wansviewplus.main.mine.setting.SystemLanguageActivity;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartHelper;

/** The Me tab's account jobs: change password, delete account, sign out; and the app settings. */
@RunWith(RobolectricTestRunner.class)
public class SecurityAndSettingsTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** The app's caches are loaded at every start (the splash screen does it before any other screen). */
    @Before
    public void loadCaches() {
        MainApplication.getInstance().initCaches();
        // the user agreed to the privacy terms at the first start, as the consent dialog stores it
        SPUtil.getInstance(MainApplication.getInstance(), "APP").put("IS_AGREE_PRIVACY_TERMS", true);
    }

    /**
     * Waits up to 10 s for the next Intent that starts an activity, and fails unless it targets
     * the expected class. The Intent is returned so the caller can build that screen with its
     * extras.
     */
    private static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        Intent next = StartHelper.waitForNextActivity(10_000);
        assertNotNull("no screen, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Only the most recent dialog is checked, so an older dialog of the wanted type that is still
     * open behind a newer one is never returned.
     */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        return StartHelper.waitFor(10_000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
        });
    }

    /**
     * Searches depth first and checks the root before its children, so the first match in child
     * order wins. contentEquals compares against the CharSequence, which may be styled text, and
     * null comes back when nothing matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void changePasswordFromSecurity() throws Exception {
        StartHelper.signIn(cloud, "carl@example.com", "First2024");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.rl_change_password).performClick();
        Intent change = next(ChangePasswordActivity.class);

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText("First2024");
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("Second2024");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("Second2024");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Finishing the screen is the only sign of success shown here. After that, the server must
        // hold the new password.
        assertNotNull(StartHelper.waitFor(10_000, () -> activity.isFinishing() ? true : null));
        assertEquals("Second2024", cloud.account("carl@example.com").password);
    }

    @Test
    public void bindPhoneFromSecurityWithTheSmsCode() throws Exception {
        StartHelper.signIn(cloud, "hana@example.com", "Bind2024x");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.rl_phone).performClick();
        Intent bindIntent = next(BoundEmailActivity.class);

        BoundEmailActivity bind = Robolectric.buildActivity(BoundEmailActivity.class, bindIntent).setup().get();
        // The supplier always returns null, so this simply pauses for the full 500 ms while the
        // screen's setup settles.
        StartHelper.waitFor(500, () -> null);
        ((EditText) bind.findViewById(R.id.editText_phone)).setText("5550123");
        bind.findViewById(R.id.btn_bind_it).performClick();
        Intent verifyIntent = next(AccountPhoneTwoActivity.class);
        // the country of the phone (United States +1) is put before the number, padded to 4 digits
        String code = cloud.verifyCode("00015550123");
        assertNotNull("no SMS code sent", code);

        AccountPhoneTwoActivity verify = Robolectric.buildActivity(AccountPhoneTwoActivity.class, verifyIntent).setup().get();
        StartHelper.waitFor(500, () -> null);
        AccountFlowsTest.views(verify.getWindow().getDecorView(), EditText.class).get(0).setText(code);
        // Picks the second Button in view-tree order, so any change to the layout's button order
        // changes which button this clicks.
        AccountFlowsTest.views(verify.getWindow().getDecorView(), Button.class).get(1).performClick();
        next(HomeActivity.class);
        assertEquals("00015550123", cloud.account("hana@example.com").phone);
    }

    @Test
    public void bindEmailToAPhoneAccountWithTheMailedCode() throws Exception {
        StartHelper.signIn(cloud, "00015550456", "Mail2024x");
        // Home asks for an e-mail, and its Me tab carries a dot until one is bound.
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        List<View> tabs = HomeActivityTest.tabs(home.get().findViewById(R.id.bottom_navigation_bar));
        // The last tab is the Me tab, and its badge view belongs to the bottom-navigation library.
        View meDot = tabs.get(tabs.size() - 1).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);
        assertNotNull(StartHelper.waitFor(5_000, () -> meDot.getVisibility() == View.VISIBLE ? true : null));
        // The merge dialog's button leads to the bind-e-mail screen, as the next step checks.
        dialog(MergeAccountDialog.class).findViewById(R.id.btn_formatting).performClick();
        Intent bindIntent = next(BoundEmailActivity.class);

        BoundEmailActivity bind = Robolectric.buildActivity(BoundEmailActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.editText_email)).setText("ida@example.com");
        bind.findViewById(R.id.btn_bind_it).performClick();
        Intent verifyIntent = next(BoundVerifyActivity.class);
        // The address is stored only after the mailed code is verified, not when it is requested.
        assertNull(cloud.account("00015550456").email);

        BoundVerifyActivity verify = Robolectric.buildActivity(BoundVerifyActivity.class, verifyIntent).setup().get();
        // No button is pressed: entering the code into the first field of the code view is enough
        // to reach the success screen.
        AccountFlowsTest.views(verify.findViewById(R.id.vc_email_code), EditText.class).get(0).setText(cloud.verifyCode("ida@example.com"));
        Intent successIntent = next(ActiveSuccessActivity.class);
        assertEquals("from_complete", successIntent.getStringExtra("from"));
        assertEquals("ida@example.com", cloud.account("00015550456").email);

        // Back home (its Me tab without the dot) and into Security: the Email row shows the address, with no red dot asking for one.
        Robolectric.buildActivity(ActiveSuccessActivity.class, successIntent).setup().get().findViewById(R.id.btn_ok).performClick();
        next(HomeActivity.class);
        assertNotNull("Me tab's dot gone", StartHelper.waitFor(5_000, () -> meDot.getVisibility() != View.VISIBLE ? true : null));
        // Home is torn down before Security is built.
        home.pause().stop().destroy();
        SecurityActivity again = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        assertEquals("ida@example.com", ((TextView) again.findViewById(R.id.tv_email_value)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.view_email_red_shape).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteAccountFromSecurityAfterConfirming() throws Exception {
        StartHelper.signIn(cloud, "dora@example.com", "Delete2024");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // refused while a camera is left: its label reads on the gray (at least 4.5:1)
        cloud.addDevice("dora@example.com", "K9CAM0002", 1, "Hall");
        // Loads the device list into the app's cache. The test then waits until the camera shows
        // there before it opens the delete dialog.
        new DeviceListLoader().load(list -> { });
        assertNotNull(StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getDeviceCache().get("K9CAM0002")));
        security.findViewById(R.id.rl_log_off).performClick();
        Button refused = dialog(LogoffDialog.class).findViewById(R.id.btn_logoff);
        StartHelper.waitFor(300, () -> null);
        // Samples a pixel near the button's corner, away from the label, as its background colour.
        // calculateContrast then gives a ratio between 1 and 21.
        int gray = FeederPanelTest.drawn(refused).getPixel(1, 1);
        assertTrue("label on gray", ColorUtils.calculateContrast(refused.getCurrentTextColor(), gray) >= 4.5);
        refused.getRootView().findViewById(R.id.btn_cancel).performClick();
        // Clears the device both on the server and in the local cache, so the next dialog no
        // longer refuses the deletion.
        cloud.account("dora@example.com").devices.clear();
        MainApplication.getInstance().getDeviceCache().remove("K9CAM0002");
        security.findViewById(R.id.rl_log_off).performClick();
        LogoffDialog tips = dialog(LogoffDialog.class);
        assertEquals(security.getString(R.string.me_log_off_tips), ((TextView) tips.findViewById(R.id.tv_tips)).getText().toString());
        // no theme tint over the red (or, with devices left, gray) background
        assertNull(tips.findViewById(R.id.btn_logoff).getBackgroundTintList());
        tips.findViewById(R.id.btn_logoff).performClick();
        Intent logoffIntent = next(LogoffActivity.class);

        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class, logoffIntent).setup().get();
        assertEquals("dora@example.com", ((EditText) logoff.findViewById(R.id.et_email)).getText().toString());
        ((EditText) logoff.findViewById(R.id.et_pwd)).setText("Delete2024");
        logoff.findViewById(R.id.btn_logoff).performClick();
        // The account still exists after the first click; only confirming in LogoffConfirmDialog
        // deletes it.
        assertNotNull(cloud.account("dora@example.com"));
        dialog(LogoffConfirmDialog.class).findViewById(R.id.btn_confirm).performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.account("dora@example.com") == null ? true : null));
        // as after a sign-out: the sign-in screen, with the deleted account gone from it now and at the next start
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, next(SigninActivity.class)).setup().get();
        StartHelper.waitFor(300, () -> null);
        // The account field is empty, and the next line shows that the stored login name is
        // cleared as well.
        assertEquals("", ((EditText) signin.findViewById(R.id.et_account)).getText().toString());
        assertNull(SigninManager.getInstance().getLoginUsername());
    }

    @Test
    public void signOutFromTheMeTab() throws Exception {
        StartHelper.signIn(cloud, "emil@example.com", "Leave2024");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        StartHelper.waitFor(500, () -> null);
        // Takes a snapshot of the call count, so only the calls made after the logout click are
        // searched for the sign-out request.
        int calls = cloud.calls.size();
        mine.getView().findViewById(R.id.rl_logout).performClick();
        dialog(LogoutDialog.class).findViewById(R.id.btn_logout).performClick();
        next(SigninActivity.class);
        assertTrue(cloud.calls.subList(calls, cloud.calls.size()).contains("uac signout"));
        // Accepts a stored login name that is either null or empty.
        assertTrue(SigninManager.getInstance().getLoginUsername() == null || SigninManager.getInstance().getLoginUsername().isEmpty());
    }

    @Test
    public void alertSwitchAndLanguageAreSavedAndSentWithThePushSetting() throws Exception {
        // Here the account and its device are set up on the server before sign-in, and the device
        // list is loaded into the cache before the settings screen opens.
        cloud.addAccount("finn@example.com", "Notify2024");
        cloud.addDevice("finn@example.com", "K9CAM0001", 1, "Porch");
        StartHelper.signIn(cloud, "finn@example.com", "Notify2024");
        new DeviceListLoader().load(list -> { });
        assertNotNull("device list not loaded", StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getDeviceCache().get("K9CAM0001")));

        GeneralSettingActivity settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        SwitchCompat alert = settings.findViewById(R.id.sc_alert_switch);
        // The alert switch starts on for this account.
        assertTrue(alert.isChecked());
        alert.performClick();
        // The key is per account. The default of true means that a missing key also fails this
        // check, so the switch must have written false.
        assertFalse((Boolean) SPUtil.getInstance(settings, "ACCOUNT").get("ALERT_MOTION_finn@example.com", true));
        JsonObject push = StartHelper.waitFor(10_000, () -> AccountPaths.pushSetting(cloud, "K9CAM0001"));
        assertNotNull("no push-setting sent", push);
        // The push setting for the device is sent as an upsert.
        assertEquals("upsert", push.get("action").getAsString());

        settings.findViewById(R.id.item_language).performClick();
        Intent languageIntent = next(SystemLanguageActivity.class);
        SystemLanguageActivity language = Robolectric.buildActivity(SystemLanguageActivity.class, languageIntent).setup().get();
        RecyclerView list = language.findViewById(R.id.rv_languages);
        View german = StartHelper.waitFor(5_000, () -> withText(list, language.getString(R.string.me_language_de)));
        assertNotNull(german);
        View row = german;
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        language.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> language.isFinishing() ? true : null));
        // Picking a language switches off automatic language selection.
        assertFalse((Boolean) SPUtil.getInstance(language, "APP").get("LANGUAGE_AUTO", true));
        // A push setting from the alert switch may already be stored, so only a locale starting
        // with "de" proves the language change was sent.
        JsonObject sent = StartHelper.waitFor(10_000, () -> {
            JsonObject p = AccountPaths.pushSetting(cloud, "K9CAM0001");
            return p != null && p.get("locale").getAsString().startsWith("de") ? p : null;
        });
        assertNotNull("push setting not sent in the new language", sent);
    }
}
