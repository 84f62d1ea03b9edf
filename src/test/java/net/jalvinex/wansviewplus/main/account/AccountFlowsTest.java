/*
 * Drives the sign-in, sign-up, password-reset and gesture screens with Robolectric against one
 * CloudServer. A flow is followed screen by screen: next waits for the next started intent and
 * checks its target class, and the following screen is built from that intent so it gets what the
 * app passed. Tests confirm outcomes by reading the server's accounts, verification codes and call
 * log alongside the screens' views and SigninManager. views finds views by type, typeCode enters a
 * mail code and draw plays a gesture as touch events.
 */
package net.jalvinex.wansviewplus.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.cache.SigninManager;
import app.dialog.CountryCodeDialog;

import cloud.CloudServer;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.security.ModifyGestureActivity;
import net.jalvinex.wansviewplus.main.mine.security.QuickLoginSettingActivity;
import net.jalvinex.wansviewplus.main.mine.security.SecurityActivity;
import net.jalvinex.wansviewplus.support.customview.lockgesture.LockGestureLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import event.WeChatUnionIdEvent;
import start.StartHelper;

/** Sign-in by phone, by a provider, sign-up by mail and by SMS, password reset and gesture sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
    /**
     * One server is shared by every test in the class and started once in startCloud.
     */
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** The app's caches are loaded at every start (the splash screen does it before any other screen). */
    @Before
    public void loadCaches() {
        MainApplication.getInstance().initCaches();
    }

    /** The views of type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: a match is listed before any matches inside it, and children follow in
        // child-index order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(views(g.getChildAt(i), type));
        }
        return found;
    }

    private static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        // Waits up to 10 s for the next started activity. The class check compares full class
        // names.
        Intent next = StartHelper.waitForNextActivity(10_000);
        assertNotNull("no screen after " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Tests pass the returned intent to Robolectric to build that screen, so the screen gets
        // the extras the app put in.
        return next;
    }

    /** Types a 6-digit code into the code boxes of the mail verification screen. */
    private static void typeCode(Activity verify, String code) {
        View boxes = verify.findViewById(R.id.vc_email_code);
        // The whole code goes into the first EditText under the code view, in the order views
        // returns.
        views(boxes, EditText.class).get(0).setText(code);
    }

    /** Draws the gesture (cells 1..9, row by row) on the lock view as a finger would. */
    private static void draw(LockGestureLayout lock, String cells) throws InterruptedException {
        // A lock that was never laid out is given 900 by 900, so the cell positions below have a
        // size.
        if (lock.getWidth() == 0) {
            lock.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            lock.layout(0, 0, 900, 900);
        }
        // Each of the 3 by 3 cells is a third of the shorter side: 300 px for a 900 px lock.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < cells.length(); k++) {
            int i = cells.charAt(k) - '1';
            // Cell digits count from 1, row by row. '5' gives i = 4, which is column 1 and row 1,
            // so with 300 px cells the touch lands at 450, 450, the cell's centre.
            float x = cell * (i % 3) + cell / 2, y = cell * (i / 3) + cell / 2;
            // All events share down time t. The first is ACTION_DOWN and the rest are ACTION_MOVE,
            // 1 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + k, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            lock.dispatchTouchEvent(e);
            e.recycle();
        }
        // The UP event at 0, 0 comes 1 ms after the last point and ends the gesture.
        MotionEvent up = MotionEvent.obtain(t, t + cells.length(), MotionEvent.ACTION_UP, 0, 0, 0);
        lock.dispatchTouchEvent(up);
        up.recycle();
        // A supplier that always returns null makes waitFor run its full 300 ms, giving the lock
        // time to handle the gesture.
        StartHelper.waitFor(300, () -> null);
    }

    @Test
    public void wrongPasswordShowsTheServersErrorOnThePasswordField() throws Exception {
        cloud.addAccount("lena@example.com", "Right2024");
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText("lena@example.com");
        EditText password = activity.findViewById(R.id.et_password);
        password.setText("Wrong2024");
        activity.findViewById(R.id.btn_login).performClick();
        // Polls until the password field has an error set.
        CharSequence error = StartHelper.waitFor(10_000, password::getError);
        assertEquals("wrong password", String.valueOf(error));
        // No screen was started, so a failed sign-in stays on this one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInWithPhoneAndPasswordOpensHome() throws Exception {
        SigninPhoneActivity activity = Robolectric.buildActivity(SigninPhoneActivity.class).setup().get();
        // Waits its full 500 ms before the account is added and the fields are filled.
        StartHelper.waitFor(500, () -> null);
        // the country of the phone (the device's, United States +1) is put before the number, padded to 4 digits
        cloud.addAccount("00015550100", "Camera2024");
        ((EditText) activity.findViewById(R.id.editText_userName)).setText("5550100");
        ((EditText) activity.findViewById(R.id.editText_password)).setText("Camera2024");
        activity.findViewById(R.id.btn_login).performClick();
        next(HomeActivity.class);
        // The stored user name is the padded form, not the digits that were typed.
        assertEquals("00015550100", SigninManager.getInstance().getLoginUsername());
    }

    @Test
    public void weChatUserNewToTheServiceChoosesCountryAndIsSignedIn() throws Exception {
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // Google: the app asks Play services' account chooser for a result
        activity.findViewById(R.id.iv_google).performClick();
        // Only the target of the provider button's intent is checked: an activity whose class name
        // ends in SignInHubActivity. The test does not answer it and goes on with the WeChat path.
        Intent google = StartHelper.waitForNextActivity(5_000);
        assertNotNull(google);
        assertTrue(google.getComponent().getClassName(), google.getComponent().getClassName().endsWith("SignInHubActivity"));
        // what the WeChat entry activity posts once WeChat answered with the user's union id
        org.greenrobot.eventbus.EventBus.getDefault().post(new WeChatUnionIdEvent("wx-union-7"));
        // Polls for the latest dialog to be a CountryCodeDialog that is showing, the step offered
        // to a provider user the server does not know.
        Dialog country = StartHelper.waitFor(10_000, () -> ShadowDialog.getLatestDialog() instanceof CountryCodeDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("no country dialog for a new provider user", country);
        // The dialog is confirmed unchanged, and the account checked below must come out with
        // region US.
        country.findViewById(R.id.btn_ok).performClick();
        next(HomeActivity.class);
        // The server keys the new account by the union id posted above.
        CloudServer.Account account = cloud.account("wx-union-7");
        assertNotNull(account);
        assertEquals("US", account.region);
        assertEquals("wx-union-7", SigninManager.getInstance().getLoginUsername());
        assertTrue(SigninManager.getInstance().isThirdPartyLogin());
    }

    @Test
    public void signUpByMailActivatesTheAccountWithTheMailedCode() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) signup.findViewById(R.id.et_email)).setText("mira@example.com");
        ((EditText) signup.findViewById(R.id.et_password)).setText("Garden2024");
        ((CheckBox) signup.findViewById(R.id.cb_agree)).setChecked(true);
        // Sign-up leads to the verify screen. The server already holds the account there, but not
        // yet active.
        signup.findViewById(R.id.btn_signup).performClick();
        Intent verifyIntent = next(SignupVerifyActivity.class);
        assertTrue(cloud.account("mira@example.com") != null && !cloud.account("mira@example.com").active);

        SignupVerifyActivity verify = Robolectric.buildActivity(SignupVerifyActivity.class, verifyIntent).setup().get();
        // Resend from the help line: the account not yet activated gets a new code, and that one activates it.
        String first = cloud.verifyCode("mira@example.com");
        TextView help = verify.findViewById(R.id.tv_send_again);
        // The offset of the resend text inside the help line locates its ClickableSpan. Its
        // onClick is then called directly, as a tap would call it.
        int at = help.getText().toString().indexOf(verify.getString(R.string.login_resend_email));
        ((android.text.Spanned) help.getText()).getSpans(at, at, android.text.style.ClickableSpan.class)[0].onClick(help);
        // The supplier returns non-null only once the server's code differs from the first, so the
        // wait ends when a new mail code exists.
        assertNotNull("mail sent again", StartHelper.waitFor(10_000, () -> first.equals(cloud.verifyCode("mira@example.com")) ? null : ""));
        // Typing the newer code is what activates the account.
        typeCode(verify, cloud.verifyCode("mira@example.com"));
        Intent done = next(ActiveSuccessActivity.class);
        assertTrue(cloud.account("mira@example.com").active);

        ActiveSuccessActivity success = Robolectric.buildActivity(ActiveSuccessActivity.class, done).setup().get();
        // OK leads back to sign-in, whose account field is filled with the address just activated.
        success.findViewById(R.id.btn_ok).performClick();
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class, next(SigninActivity.class)).setup().get();
        StartHelper.waitFor(300, () -> null);
        assertEquals("mira@example.com", ((EditText) signin.findViewById(R.id.et_account)).getText().toString());
    }

    /** The help line under the code boxes offers to send the mail again; tapping it does. */
    @Test
    public void mailVerifyHelpLineResendsTheMail() throws Exception {
        cloud.addAccount("nils@example.com", "Old2024pass");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_email)).setText("nils@example.com");
        ((EditText) forgot.findViewById(R.id.et_password)).setText("New2024pass");
        // Sending from the reset screen also opens the verify screen with the same help line.
        forgot.findViewById(R.id.btn_send).performClick();
        SignupVerifyActivity verify = Robolectric.buildActivity(SignupVerifyActivity.class, next(SignupVerifyActivity.class)).setup().get();
        String first = cloud.verifyCode("nils@example.com");
        TextView help = verify.findViewById(R.id.tv_send_again);
        int at = help.getText().toString().indexOf(verify.getString(R.string.login_resend_email));
        ((android.text.Spanned) help.getText()).getSpans(at, at, android.text.style.ClickableSpan.class)[0].onClick(help);
        // Passes once the server's code differs from the first one.
        assertNotNull(StartHelper.waitFor(10_000, () -> first.equals(cloud.verifyCode("nils@example.com")) ? null : ""));
    }

    @Test
    public void signUpByPhoneWithTheSmsCode() throws Exception {
        AccountPhoneOneActivity one = Robolectric.buildActivity(AccountPhoneOneActivity.class,
                new Intent().putExtra("startMode", "TYPE_LOGIN")).setup().get();
        StartHelper.waitFor(500, () -> null);
        ((EditText) one.findViewById(R.id.et_phone)).setText("5550177");
        ((EditText) one.findViewById(R.id.et_password)).setText("Phone2024");
        one.findViewById(R.id.btn_submit).performClick();
        Intent twoIntent = next(AccountPhoneTwoActivity.class);

        AccountPhoneTwoActivity two = Robolectric.buildActivity(AccountPhoneTwoActivity.class, twoIntent).setup().get();
        // both pages' back bands show the back arrow
        for (Activity page : new Activity[]{one, two}) assertTrue(views(page.getWindow().getDecorView(), android.widget.ImageView.class).stream()
                .anyMatch(i -> i.getDrawable() != null && shadowOf(i.getDrawable()).getCreatedFromResId() == R.mipmap.ic_back));
        // the screen names the number the code goes to, after its country code
        assertNotNull(StartHelper.waitFor(2_000, () -> views(two.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "+1 5550177".contentEquals(t.getText())).findFirst().orElse(null)));
        // Buttons in tree order: the first sends the SMS code and the second submits it.
        List<Button> buttons = views(two.getWindow().getDecorView(), Button.class);
        buttons.get(0).performClick(); // send the code
        // The server files the code under the padded form, the 0001 country prefix followed by the
        // digits. The screen shows +1 and the digits instead.
        String code = StartHelper.waitFor(10_000, () -> cloud.verifyCode("00015550177"));
        assertNotNull("no SMS code sent", code);
        views(two.getWindow().getDecorView(), EditText.class).get(0).setText(code);
        buttons.get(1).performClick();
        // A sign-up by SMS ends on the phone sign-in screen.
        next(SigninPhoneActivity.class);
        CloudServer.Account account = cloud.account("00015550177");
        assertNotNull(account);
        // The password typed on page one reaches the server unchanged.
        assertEquals("Phone2024", account.password);
    }

    /** Opened to complete a binding with no number passed: the screen shows, its number empty. */
    @Test
    public void phoneScreenToCompleteABindingOpensWithoutANumber() throws Exception {
        AccountPhoneOneActivity one = Robolectric.buildActivity(AccountPhoneOneActivity.class,
                new Intent().putExtra("startMode", "COMPLETE")).setup().get();
        StartHelper.waitFor(300, () -> null);
        assertEquals("", ((EditText) one.findViewById(R.id.et_phone)).getText().toString());
        // Puts the start mode back through the static setter so later tests do not begin in
        // COMPLETE mode.
        mode.StartMode.setStartMode("TYPE_LOGIN");
    }

    @Test
    public void resetPasswordByMailTakesEffectWithTheMailedCode() throws Exception {
        cloud.addAccount("olga@example.com", "Old2024pass");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.et_email)).setText("olga@example.com");
        ((EditText) forgot.findViewById(R.id.et_password)).setText("New2024pass");
        forgot.findViewById(R.id.btn_send).performClick();
        Intent verifyIntent = next(SignupVerifyActivity.class);
        // Until a code is entered, the server keeps the old password.
        assertEquals("Old2024pass", cloud.account("olga@example.com").password);

        SignupVerifyActivity verify = Robolectric.buildActivity(SignupVerifyActivity.class, verifyIntent).setup().get();
        // A code that is sure to be wrong: 111111 if the real one is 000000, otherwise 000000.
        typeCode(verify, "000000".equals(cloud.verifyCode("olga@example.com")) ? "111111" : "000000");
        TextView error = verify.findViewById(R.id.tv_error_code);
        // A wrong code shows the error line and must leave the old password in place.
        assertNotNull(StartHelper.waitFor(10_000, () -> error.getVisibility() == View.VISIBLE ? error : null));
        assertEquals("Old2024pass", cloud.account("olga@example.com").password);

        typeCode(verify, cloud.verifyCode("olga@example.com"));
        // The right code sends the user to sign-in with the address in the account extra, and the
        // new password is now the stored one.
        assertEquals("olga@example.com", next(SigninActivity.class).getStringExtra("account"));
        assertEquals("New2024pass", cloud.account("olga@example.com").password);
    }

    @Test
    public void quickSignInSettingsOpenFromSecurityAndOfferTheGesture() throws Exception {
        // StartHelper.signIn gives a signed-in session before the security screen opens.
        StartHelper.signIn(cloud, "quin@example.com", "Quick2024");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.item_quick_login).performClick();
        QuickLoginSettingActivity quick = Robolectric.buildActivity(QuickLoginSettingActivity.class, next(QuickLoginSettingActivity.class)).setup().get();
        // no gesture or fingerprint set: the password is the way in
        assertEquals(View.VISIBLE, quick.findViewById(R.id.iv_password_choose).getVisibility());
        assertEquals(View.GONE, quick.findViewById(R.id.iv_gesture_choose).getVisibility());
        // Choosing the gesture item opens the gesture setup, and the settings page then marks the
        // gesture as chosen.
        quick.findViewById(R.id.item_gesture).performClick();
        next(ModifyGestureActivity.class);
        assertEquals(View.VISIBLE, quick.findViewById(R.id.iv_gesture_choose).getVisibility());
    }

    @Test
    public void gestureSetInSecurityThenSignsInWithTheStoredPassword() throws Exception {
        StartHelper.signIn(cloud, "gus@example.com", "Gesture2024");
        ModifyGestureActivity modify = Robolectric.buildActivity(ModifyGestureActivity.class).setup().get();
        LockGestureLayout setLock = modify.findViewById(R.id.lockGestureLayout);
        // Drawing the same pattern twice, as setup and then confirmation, stores it and finishes
        // the screen.
        draw(setLock, "1235");
        draw(setLock, "1235");
        assertTrue(modify.isFinishing());
        assertEquals("1235", SigninManager.getInstance().getGesture());

        // the session has run out: the gesture screen signs in again with the stored password
        SigninManager.getInstance().clearTokens();
        // The calls made so far are counted, so the check below looks only at requests sent by the
        // gesture screen.
        int signins = cloud.calls.size();
        SigninGestureActivity gesture = Robolectric.buildActivity(SigninGestureActivity.class,
                new Intent().putExtra("userName", "gus@example.com")).setup().get();
        LockGestureLayout lock = gesture.findViewById(R.id.lockGestureLayout);
        TextView hint = gesture.findViewById(R.id.tv_gesture_hint);
        // A wrong pattern shows the failure hint and opens nothing.
        draw(lock, "159");
        assertEquals(gesture.getString(R.string.me_security_set_gesture_fail), hint.getText().toString());
        assertNull(shadowOf(gesture).getNextStartedActivity());
        draw(lock, "1235");
        next(HomeActivity.class);
        // A call ending in " signin" after the mark shows the stored password was sent to sign in
        // again, and a new access token was stored.
        assertTrue(cloud.calls.subList(signins, cloud.calls.size()).stream().anyMatch(c -> c.endsWith(" signin")));
        assertNotEquals("", SigninManager.getInstance().getAccessToken());
    }
}
