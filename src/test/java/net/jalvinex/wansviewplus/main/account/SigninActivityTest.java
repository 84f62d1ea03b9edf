package net.jalvinex.wansviewplus.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import app.cache.SigninManager;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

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
        cloud.addAccount("anna@example.com", "Camera2024");
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText("anna@example.com");
        ((EditText) activity.findViewById(R.id.et_password)).setText("Camera2024");
        activity.findViewById(R.id.btn_login).performClick();
        Intent next = StartHelper.waitForNextActivity(10_000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("anna@example.com", SigninManager.getInstance().getLoginUsername());
    }
}
