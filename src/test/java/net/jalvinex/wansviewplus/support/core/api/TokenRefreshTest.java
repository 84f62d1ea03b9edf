/*
 * Checks that an API call made with an expired access token still succeeds once the client has
 * refreshed the token. The test signs in through UserApiUnit, tells the local cloud server to
 * expire its access tokens, and then lists devices through DeviceApiUnit. It proves the refresh
 * happened by the server's log of calls.
 */
package net.jalvinex.wansviewplus.support.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import cloud.CloudServer;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

/** An expired access token is traded for a new one once, and the call then goes through. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallSucceeds() throws Exception {
        cloud.addAccount("ben@example.com", "Camera2024");
        // One list collects both calls: success adds "ok" and failure adds the error code. Index 0
        // is therefore the sign-in result and index 1 the device-list result.
        List<Object> results = new ArrayList<>();
        ApiCallback<Object> collect = new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                results.add("ok");
            }

            @Override
            public void onFail(int code, String message) {
                results.add(code);
            }
        };
        new UserApiUnit(ApplicationProvider.getApplicationContext()).signin("ben@example.com", "Camera2024", collect);
        // Waits for up to 10 s until the sign-in callback has added its entry.
        assertNotNull(StartHelper.waitFor(10_000, () -> results.isEmpty() ? null : results));
        assertEquals("ok", results.get(0));

        MainApplication.getInstance().initCaches(); // as the splash screen does
        // Only tokens the server has already issued are expired, so the device-list call starts
        // out with an expired token.
        cloud.expireAccessTokens();
        new DeviceApiUnit(ApplicationProvider.getApplicationContext()).getDeviceList(collect);
        // Waits until a second entry exists, which is the device-list outcome.
        assertNotNull(StartHelper.waitFor(10_000, () -> results.size() < 2 ? null : results));
        assertEquals("ok", results.get(1));
        // The server's recorded call paths must include one ending in refresh-token. The whole
        // list is the failure message.
        assertTrue(cloud.calls.toString(), cloud.calls.stream().anyMatch(c -> c.endsWith("refresh-token")));
    }
}
