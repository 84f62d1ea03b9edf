/*
 * Signs in through the real sign-in screen and opens its more sheet, checking in each case which
 * activity is started next. The CloudServer is created once for the class and made the app's cloud
 * in startCloud before any test runs. Each test builds SigninActivity through Robolectric, clicks
 * views by id, then waits on StartHelper for the next started Intent or the shown dialog and
 * asserts on it.
 */
package net.jalvinex.wansviewplus.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.cache.SigninManager;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    @Test
    public void signInWithEmailAndPasswordOpensHome() throws Exception {
        // The account has to exist on the server before the form is submitted, and the typed
        // credentials below must match it for the login to reach home.
        cloud.addAccount("anna@example.com", "Camera2024");
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText("anna@example.com");
        ((EditText) activity.findViewById(R.id.et_password)).setText("Camera2024");
        // Sign-in completes asynchronously, so the test waits up to 10 seconds for the started
        // Intent rather than checking straight after the click.
        activity.findViewById(R.id.btn_login).performClick();
        Intent next = StartHelper.waitForNextActivity(10_000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Confirms that the login was also recorded in the SigninManager singleton, not only that
        // home was launched.
        assertEquals("anna@example.com", SigninManager.getInstance().getLoginUsername());
    }

    /** The sign-in screen's "more" sheet offers only the diagnosis, and its row opens it. */
    @Test
    public void moreSheetsDiagnoseRowOpensTheDiagnosis() throws Exception {
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        activity.findViewById(R.id.iv_more).performClick();
        Dialog more = StartHelper.waitForDialog(5_000);
        assertNotNull(more);
        // The sheet has three rows. The loop keeps the one visible row and fails if a second is
        // visible; if none is visible, diagnose stays null and the getText call below throws a
        // NullPointerException.
        TextView diagnose = null;
        for (int id : new int[]{R.id.tv_first, R.id.tv_second, R.id.tv_third}) {
            TextView row = more.findViewById(id);
            if (row.getVisibility() == View.VISIBLE) {
                assertNull("one row only", diagnose);
                diagnose = row;
            }
        }
        assertEquals(activity.getString(R.string.login_diagnose), diagnose.getText().toString());
        diagnose.performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(DiagnosedActivity.class.getName(), next.getComponent().getClassName());
    }
}
