/*
 * Exercises recording downloads against a CloudServer. Before each test a camera is bound and put
 * on a plan, and the shared TaskDownloadManager gets a handler that writes each status message
 * into statuses as text. The first test selects two records in BatteryEditActivity and downloads
 * them. It checks that each mp4 ends with its record's clip bytes and shows in the local gallery,
 * then deletes both from the cloud. The second test starts a group whose playlist URL points at a
 * missing file and expects an error status and no start status.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.cache.SigninManager;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.AlertCamera;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryEditActivity;
import net.jalvinex.wansviewplus.main.mine.local.LocalHistoryActivity;
import net.jalvinex.wansviewplus.main.mine.local.VideoListFragment;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

/** Recordings selected, downloaded (m3u8 -> ts segments -> mp4) or deleted, and the download queue's rules. */
@RunWith(RobolectricTestRunner.class)
public class TaskDownloadManagerTest {
    /**
     * Static, so the server started once in startCloud serves both tests.
     */
    private static final CloudServer cloud = new CloudServer();
    private static final String DEVICE = "B3C00042";
    /** Status messages of the download queue: "what taskId tsCount duration". */
    private final List<String> statuses = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    @Before
    public void signIn() throws Exception {
        AlertCamera.bind(cloud, "rita@example.com", DEVICE, Camera.CAMERA_TYPE_BPC);
        // The cloud keeps records of a camera on a plan.
        AlertCamera.onPlan(cloud, "rita@example.com", DEVICE);
        // Each test installs a new main-looper handler, so status messages land in this test
        // instance's statuses list.
        TaskDownloadManager.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                TaskModel t = (TaskModel) msg.obj;
                // Each message becomes text such as "3 <taskId> 3 15": the what code, then the
                // task id, segment count and duration. A message with no TaskModel becomes the
                // bare code.
                statuses.add(msg.what + (t == null ? "" : " " + t.getTaskId() + " " + t.getTsCount() + " " + t.getDuration()));
            }
        });
    }

    @Test
    public void selectedRecordsAreDownloadedAsMp4AndDeletedFromTheCloud() throws Exception {
        // Whole seconds one hour back: a clock at 7200456 ms gives 7200 after the division and
        // 7200000 after the multiplication, minus 3600000, which leaves 3600000.
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 3_600_000L;
        JsonObject first = cloud.alerts().addRecord(DEVICE, t0, t0 + 15_000);
        // A minute after the first record and 10 s long, so its expected status is 2 segments and
        // 10 s, against 3 and 15 for the first.
        JsonObject second = cloud.alerts().addRecord(DEVICE, t0 + 60_000, t0 + 70_000);
        // The record day as yyyyMMdd in the default time zone, passed as both cdate and
        // selectedTime.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(t0));
        BatteryEditActivity activity = Robolectric.buildActivity(BatteryEditActivity.class, new Intent(ApplicationProvider.getApplicationContext(), BatteryEditActivity.class)
                .putExtra("deviceId", DEVICE).putExtra("cdate", day).putExtra("selectedTime", day).putExtra("type", 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_alarm_list);
        // Polls for up to 10 s until the adapter shows both records.
        assertNotNull("records listed", StartHelper.waitFor(10_000, () -> list.getAdapter().getItemCount() == 2 ? list : null));

        // Select all, then download, so both records become download tasks.
        AlertCamera.tap(activity.findViewById(R.id.tv_selectAll));
        AlertCamera.tap(activity.findViewById(R.id.iv_download));
        File video = new File(MainApplication.fileUtil.getVideoDirForId(SigninManager.getInstance().getLoginUsername()));
        // A task id is the record's start and end millis written back to back. mp4 finds the file
        // whose name ends in "__" plus this id.
        String firstId = first.get("tsStart").getAsLong() + "" + first.get("tsEnd").getAsLong();
        String secondId = second.get("tsStart").getAsLong() + "" + second.get("tsEnd").getAsLong();
        // Both tasks report success; three 5-second segments in the first record's playlist.
        assertNotNull("both mp4 files " + statuses + " " + Arrays.toString(video.list()) + cloud.calls, StartHelper.waitFor(20_000, () -> statuses.contains("3 " + firstId + " 3 15")
                && statuses.contains("3 " + secondId + " 2 10") && mp4(video, firstId) != null && mp4(video, secondId) != null ? video : null));
        // The clip bytes the cloud serves must be the file's tail; whatever the file holds before
        // them is not checked.
        assertTrue(endsWith(Files.readAllBytes(mp4(video, firstId).toPath()), cloud.alerts().clipBytes(first)));
        assertTrue(endsWith(Files.readAllBytes(mp4(video, secondId).toPath()), cloud.alerts().clipBytes(second)));
        // The gallery's video page (Me tab, local files) lists both recordings.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalHistoryActivity gallery = Robolectric.buildActivity(LocalHistoryActivity.class).setup().get();
        View page = gallery.getWindow().getDecorView();
        // Each poll measures and lays out the window at 1080 by 1920 so the gallery's fragments
        // get views. The result is the VideoListFragment's rv_data once it has a view.
        RecyclerView videos = StartHelper.waitFor(5_000, () -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            for (Fragment f : gallery.getSupportFragmentManager().getFragments())
                if (f instanceof VideoListFragment && f.getView() != null) return f.getView().findViewById(R.id.rv_data);
            return null;
        });
        assertNotNull("the gallery's video page", videos);
        assertNotNull("gallery lists both recordings " + Arrays.toString(video.list()), StartHelper.waitFor(10_000, () -> {
            // Counts only items of the item_multimedia_body view type, so other rows are left out.
            // The wait ends when exactly two are found.
            int bodies = 0;
            for (int i = 0; i < videos.getAdapter().getItemCount(); i++)
                if (videos.getAdapter().getItemViewType(i) == R.layout.item_multimedia_body) bodies++;
            return bodies == 2 ? "" : null;
        }));

        // Deleting from the record screen asks for confirmation. The waits then check that the
        // cloud holds no records for DEVICE and that the list is empty.
        AlertCamera.tap(activity.findViewById(R.id.iv_delete));
        AlertCamera.clickButton(StartHelper.waitForDialog(5_000), activity.getString(R.string.common_confirm));
        assertNotNull("records deleted", StartHelper.waitFor(10_000, () -> cloud.alerts().records(DEVICE).isEmpty() ? "" : null));
        assertNotNull("list emptied", StartHelper.waitFor(5_000, () -> list.getAdapter().getItemCount() == 0 ? "" : null));
    }

    @Test
    public void aPlaylistThatCannotBeReadReportsAnErrorAndStartsNothing() throws Exception {
        // Two hours back, and not cut to whole seconds as in the first test.
        long t0 = System.currentTimeMillis() - 7_200_000L;
        JsonObject gone = cloud.alerts().addRecord(DEVICE, t0, t0 + 10_000);
        // Gson maps the record's JSON onto GroupInfo. Its playlist URL then points at missing.m3u8
        // instead of index.m3u8.
        GroupListBean.GroupInfo group = new Gson().fromJson(gone, GroupListBean.GroupInfo.class);
        group.m3u8Url = group.m3u8Url.replace("/index.m3u8", "/missing.m3u8");
        // Starts a task with id gone1 directly on the manager, with no screen involved.
        TaskDownloadManager.getInstance().startGroupDownload(Collections.singletonList(group), "gone1", 0, 0);
        assertNotNull("error reported", StartHelper.waitFor(10_000, () -> statuses.stream().anyMatch(s -> s.startsWith("4 gone1")) ? "" : null));
        // No code-0 status may be recorded for gone1.
        assertTrue(statuses.toString(), statuses.stream().noneMatch(s -> s.startsWith("0 gone1")));
        // The task row stays, never started.
        assertNotNull(DownloadRepository.getInstance().getTaskById("gone1"));
    }

    private static File mp4(File dir, String taskId) {
        // listFiles gives null when the directory cannot be listed, which counts as not found.
        // With several matches, the first one listed is returned.
        File[] files = dir.listFiles((d, name) -> name.endsWith("__" + taskId + ".mp4"));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static boolean endsWith(byte[] file, byte[] tail) {
        // The length check comes first so copyOfRange never gets a negative start. An empty tail
        // matches any file.
        return file.length >= tail.length && Arrays.equals(Arrays.copyOfRange(file, file.length - tail.length, file.length), tail);
    }
}
