/*
 * Checks three pieces of background work, under Robolectric and against one local cloud server
 * started once for the class: a WorkManager job that moves pictures from two older folders into
 * the signed-in user's gallery folder, the choice of WebRTC signalling and ICE servers from an
 * account's region and continent, and the network-KPI SDK's start plus its job-scheduler restart.
 * Three of the four tests sign in through StartHelper first, because the code under test reads the
 * signed-in account. The file-move test has to bring up the start-up provider before asking
 * WorkManager anything, and it then runs the queued worker by hand.
 */
package net.jalvinex.wansviewplus.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.cache.SigninManager;
import app.webrtc.RegionServers;

import cloud.CloudServer;

import com.zalrobex.sdk.core.service.StartSdkJobService;
import com.zalrobex.utils.init.InitWeplanSdk;
import com.zalrobex.weplansdk.WeplanSdk;
import com.zalrobex.weplansdk.WeplanSdkCallback;
import com.zalrobex.weplansdk.init.WeplanSdkException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.utils.file.FileUtil;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;
import net.jalvinex.wansviewplus.support.workmanager.FileMoveWorker2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

/** Work the home screen's host runs in the background: media-folder move, WebRTC test set-up, network-KPI SDK. */
@RunWith(RobolectricTestRunner.class)
public class HomeBackgroundTest {
    /**
     * Static, so one server serves every test method, although JUnit builds a new test instance
     * for each method.
     */
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Runs once before any test, so the server is in place before the first sign-in.
        cloud.useAsCloud();
    }

    @Test
    public void fileMoveWorkerMovesTheOldMediaFolderIntoTheGalleryFolder() throws Exception {
        // Sign-in comes first because both the old folder and the gallery folder are named after
        // the signed-in username.
        StartHelper.signIn(cloud, "mover@example.com", "Camera2024");
        Application app = ApplicationProvider.getApplicationContext();
        String user = SigninManager.getInstance().getLoginUsername();
        // The layout older versions wrote: <storage>/tscloud/Image/<user hash>/ (the files dir when no storage is mounted).
        String oldRoot = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() + "/tscloud/" : app.getFilesDir() + "/";
        // The per-user folder is the username's String.hashCode(), so another account would get a
        // different folder that the worker must not pick up.
        File old = new File(oldRoot + "Image/" + user.hashCode() + "/2023-05-06-07_08_09.jpg");
        // mkdirs returns false when the folder already exists, so this also requires a fresh tree;
        // && makes createNewFile run only after mkdirs succeeded.
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());
        // They also kept pictures in the external cache's Image folder: both folders go into the one gallery folder.
        File cached = new File(app.getExternalCacheDir(), "Image/" + user.hashCode() + "/2023-05-06-07_09_10.jpg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        // WorkManager starts from the app's one start-up provider, which carries every library's initializer.
        List<ProviderInfo> startup = new ArrayList<>();
        // GET_PROVIDERS is needed, or the package info carries no provider list; entries are
        // matched by the provider's class name.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (p.name.equals("androidx.startup.InitializationProvider")) startup.add(p);
        }
        // Exactly one match is required, since its authority is what the provider is set up with
        // next.
        assertEquals(1, startup.size());
        // Robolectric installs no providers: the start-up provider is started as Android starts it with the app.
        Robolectric.setupContentProvider(InitializationProvider.class, startup.get(0).authority);

        // The home screen asks for it where the old folder can exist (below Android 10).
        ((FileUtil) MainApplication.fileUtil).moveFilesIfNeeded();
        // get() blocks until WorkManager answers; the unique name is the one moveFilesIfNeeded
        // enqueues under, and a single entry means one enqueue.
        List<WorkInfo> queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("file_move_2").get();
        assertEquals(1, queued.size());
        // WorkManager tags each request with its worker's class name, which ties the queued entry
        // to FileMoveWorker2.
        assertTrue(queued.get(0).getTags().contains(FileMoveWorker2.class.getName()));

        // WorkManager's scheduler does not run under Robolectric: the queued worker is run as WorkManager would run it.
        WorkerParameters params = new WorkerParameters(queued.get(0).getId(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // The parameters reuse the queued request's id and pass Runnable::run as the executor, so
        // doWork runs on this thread and has finished before the file checks below.
        assertEquals(ListenableWorker.Result.success(), new FileMoveWorker2(app, params).doWork());
        // The whole old Image folder is gone, not just the moved file, so the emptied tree is
        // removed too.
        assertFalse(new File(oldRoot + "Image").exists());
        // encodeName(user) gives the user's gallery folder, and the file keeps its name there.
        assertTrue(new File(MainApplication.fileUtil.encodeName(user), old.getName()).exists());
        // Moved, not copied: the cached picture must be in the gallery and gone from the external
        // cache.
        assertTrue(new File(MainApplication.fileUtil.encodeName(user), cached.getName()).exists() && !cached.exists());
        // Completion is recorded in the "APP" preferences; the FALSE default makes a missing key
        // fail the check.
        assertEquals(Boolean.TRUE, SPUtil.getInstance(app, "APP").get("HAS_MOVE_FILE_STEP_2", Boolean.FALSE));
    }

    @Test
    public void webRtcTestPicksTheSignallingAndIceServersOfTheAccountsRegion() throws Exception {
        // Region and continent are set on the server's account before sign-in, so the signed-in
        // account carries them.
        CloudServer.Account a = cloud.addAccount("tokyo@example.com", "Camera2024");
        a.region = "JP";
        a.continent = "AS";
        StartHelper.signIn(cloud, "tokyo@example.com", "Camera2024");
        // The worker reads the signed-in account's region and continent when it starts.
        String region = SigninManager.getInstance().getRecentAccount().getRegion();
        String continent = SigninManager.getInstance().getRecentAccount().getContinent();
        // A JP account in continent AS keeps its own region, "JP".
        assertEquals("JP", RegionServers.INSTANCE.normalizeRegion(region, continent));
        String server = RegionServers.INSTANCE.getServerUrl(region, continent);
        List<String> ice = RegionServers.INSTANCE.getIceServers(region, continent);
        String host = server.replaceFirst("^https://", "").replaceFirst(":\\d+$", "");
        assertEquals(2, ice.size());
        // Order matters: STUN first, then TURN, both on the signalling host.
        assertTrue(ice.toString(), ice.get(0).equals("stun:" + host) && ice.get(1).equals("turn:" + host));

        // An account from elsewhere in Europe falls back to its continent's servers.
        CloudServer.Account b = cloud.addAccount("paris@example.com", "Camera2024");
        b.region = "FR";
        b.continent = "CEU";
        StartHelper.signIn(cloud, "paris@example.com", "Camera2024");
        // FR in continent CEU normalises to the continent, "CEU", not to "FR".
        assertEquals("CEU", RegionServers.INSTANCE.normalizeRegion(SigninManager.getInstance().getRecentAccount().getRegion(),
                SigninManager.getInstance().getRecentAccount().getContinent()));
        // The continent's server must differ from the Japanese one picked above.
        assertFalse(server.equals(RegionServers.INSTANCE.getServerUrl(SigninManager.getInstance().getRecentAccount().getRegion(),
                SigninManager.getInstance().getRecentAccount().getContinent())));
    }

    /** The home screen starts the network-KPI SDK once fine location is granted. */
    @Test
    public void homeScreenStartsTheNetworkKpiSdk() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartHelper.signIn(cloud, "kpi@example.com", "Camera2024");
        // setup() runs create, start and resume, so whatever the screen starts on the way to the
        // front has run before the check.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(WeplanSdk.INSTANCE.isEnabled(app));
    }

    @Test
    public void networkKpiSdkStartsAndItsJobRestartsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Synchronized, because the SDK's callbacks may come from another thread while the test
        // polls the list.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // The listener is added before enable, so the first init event cannot be missed.
        InitWeplanSdk.INSTANCE.addSdkInitListener(new WeplanSdkCallback() {
            @Override
            public void onSdkInit() {
                events.add("init");
            }

            @Override
            public void onSdkError(WeplanSdkException error) {
                events.add("error");
            }
        });
        InitWeplanSdk.INSTANCE.enable(app, "client-id", "client-secret", false);
        // waitFor polls until the supplier returns non-null or time runs out; "" is just a
        // non-null "done" marker.
        assertNotNull(StartHelper.waitFor(5_000, () -> events.contains("init") ? "" : null));
        assertTrue(InitWeplanSdk.INSTANCE.getCurrentAccount(app).isActive());

        StartSdkJobService.Companion.scheduleRestart(app);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Polled, since the job may not be pending the moment scheduleRestart returns; the job is
        // looked up by its fixed id.
        JobInfo job = StartHelper.waitFor(5_000, () -> scheduler.getPendingJob(270787));
        assertNotNull(job);
        assertEquals(StartSdkJobService.class.getName(), job.getService().getClassName());

        // Cleared, so the "init" awaited next can only come from the job's restart.
        events.clear();
        StartSdkJobService service = Robolectric.buildService(StartSdkJobService.class).create().get();
        // true means the job's work carries on after onStartJob returns.
        assertTrue(service.onStartJob(null));
        assertNotNull(StartHelper.waitFor(5_000, () -> events.contains("init") ? "" : null));
        // Ad-ID collection stays off as the caller chose, through the restart too.
        assertFalse(app.getSharedPreferences("weplan_sdk_standin", Context.MODE_PRIVATE).getBoolean("googleAdIdCollection", true));
    }
}
