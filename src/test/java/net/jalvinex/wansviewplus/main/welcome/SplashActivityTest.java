/*
 * One Robolectric test of a cold launch. The splash screen, started with ACTION_MAIN against the
 * local cloud, shows the privacy dialog. Accepting it through btn_formatting leads to the sign-in
 * screen.
 */
package net.jalvinex.wansviewplus.main.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.dialog.PrivacyDialog;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void cloud() throws Exception {
        new CloudServer().useAsCloud();
    }

    @Test
    public void launcherAsksPrivacyConsentThenGoesToSignIn() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Polls for up to 10 s, because the dialog only appears once the splash screen has
        // finished its start steps.
        Dialog privacy = StartHelper.waitForDialog(10_000);
        assertTrue(privacy instanceof PrivacyDialog);
        // In this dialog btn_formatting is the button that agrees; the flow goes on to sign-in
        // after it.
        privacy.findViewById(R.id.btn_formatting).performClick();
        Intent next = StartHelper.waitForNextActivity(10_000);
        assertNotNull(next);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
    }
}
