/*
 * Downloads the ts segments of one task into a folder for the signed-in account and task id,
 * merges them into an MP4 with SE_MP4.TS2MP4, and copies the result into the account's video
 * folder. startDownload queues the segments not yet on disk, then runs downloadTsQueue on the
 * calling thread. Once the queue is empty, downloadTsQueue calls startMerge and mergeTsFiles. The
 * volatile enabled and running flags let pause or stop from another thread end the loop. Start,
 * progress, error and success go to a DownloadListener, which pause and stop detach.
 */
package app.download;

import android.text.TextUtils;

import com.utility.SE_MP4;

import log.Logger2;

import app.cache.SigninManager;

import app.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.Queue;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.convert.FileConvert;
import net.jalvinex.wansviewplus.support.core.okgo.model.Progress;
import net.jalvinex.wansviewplus.support.utils.file.FileUtil;

import okhttp3.OkHttpClient;

public class DownloadTask {
    /**
     * Cleared by pause and stop and set true only in the constructor, so a paused or stopped
     * instance does not start again.
     */
    public volatile boolean enabled;
    /**
     * Guards startDownload against a second run, and ends the download loop when an error, a
     * finished merge, pause or stop clears it.
     */
    private volatile boolean running;
    /**
     * Each use copies this into a local first, so a concurrent pause setting it to null cannot
     * strike between the null check and the call.
     */
    private volatile DownloadListener listener;
    private TaskModel task;
    private int taskIndex;
    /**
     * The head is the segment being fetched; it leaves the queue only once its file exists.
     */
    private Queue<TsModel> pendingTs;
    private OkHttpClient client;
    private FileUtil fileUtil;
    private String dir;//下载文件路径

    public DownloadTask(int taskIndex, TaskModel task, DownloadListener listener) {
        this.taskIndex = taskIndex;
        this.running = false;
        this.enabled = true;
        this.task = task;
        this.listener = listener;
        this.pendingTs = new LinkedList<>();
        this.fileUtil = MainApplication.getInstance().fileUtil;
        // Per-task folder inside the account's download folder, listed at start to find finished
        // segments and again on each progress event.
        this.dir = fileUtil.getDownloadDirForId(SigninManager.getInstance().getLoginUsername()) + File.separator + task.getTaskId();
        // Each task builds its own OkHttpClient and passes it to every segment request.
        client = new OkHttpClient().newBuilder().build();
    }

    /**
     * Each pass blocks while fetching one segment; peek rather than poll keeps a failed segment at
     * the head. Any exception clears running, which ends the loop, and reports onError. After the
     * last segment, the merge also clears running, so the loop stops.
     */
    private void downloadTsQueue() {
        while (running && enabled) {
            TsModel ts = pendingTs.peek();
            try {
                FileConvert fileConvert = new FileConvert(dir, ts.getFileName() + ".ts", new FileConvert.OnProgressListener() {
                    @Override
                    public void onDownloadProgress(Progress progress) {//进度通知里层合并进度
                        // Progress is estimated from the files in the folder, counting the one
                        // being written as unfinished. With 10 segments, 4 files present and the
                        // current one half done, it reports 3/10 + 0.5/10 = 0.35.
                        File[] files = new File(dir).listFiles();
                        final DownloadListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onProgress(task.getTaskId(), (files.length - 1) * 1.0f / task.getTsCount() + progress.fraction / task.getTsCount(), progress.speed);
                        }
                    }
                });
                // Blocking request with one retry; FileConvert writes the body to fileName.ts in
                // the task folder and returns that File. The tag is what pause and stop cancel.
                File file = OkGo.<File>get(ts.getLocationUrl())
                        .client(client)//
                        .tag("VIDEO_DOWNLOAD_TAG")//
                        .retryCount(1)//
                        .converter(fileConvert)//
                        .adapt()//
                        .execute()
                        .body();
                if (file.exists()) {
                    pendingTs.remove();
                } else {
                    // A missing file goes to the catch below, like any other failure.
                    throw new FileNotFoundException();
                }

                if (pendingTs.size() <= 0) {//分段文件全下载完成，开始合并
                    startMerge();
                }
            } catch (Exception e) {
                e.printStackTrace();
                running = false;
                final DownloadListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onError(task.getTaskId());
                }
            }
        }
    }

    /**
     * Merges only if nothing has disabled or stopped the task meanwhile, and turns an exception
     * into onError.
     */
    private void startMerge() {
        try {
            if (running && enabled) {
                mergeTsFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            final DownloadListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onError(task.getTaskId());
            }
        }
    }

    //开始合并
    private void mergeTsFiles() {
        // Joins every segment path in getAllTsMode order with commas, for example
        // dir/a.ts,dir/b.ts, and hands the list to TS2MP4 with the output vlc-record-<formatted
        // time>-rtsp.mp4 in the task folder. On status 0 the MP4 is copied into the account's
        // video folder with __<taskId> before the extension, the task folder is deleted and
        // onSuccess fires. Any other status reports onError.
        try {
            if (running && enabled) {
                final DownloadListener startListener = listener;
                if (startListener != null) {
                    startListener.onStart(task.getTaskId());
                }
                StringBuilder files = new StringBuilder();
                for (int i = 0; i < task.getAllTsMode().size(); ++i) {
                    if (i != 0) files.append(",");
                    files.append(dir).append(File.separator).append(task.getAllTsMode().get(i).getFileName()).append(".ts");
                }
                Logger2.log("VIDEO_DOWNLOAD_TAG", "filesPath: " + files.toString());
                int status = SE_MP4.TS2MP4(files.toString(), 0, 0, 8000, 1,
                        dir + File.separator + "vlc-record-" + TimeUtils.formatRecordTime(task.getTime()) + "-rtsp.mp4");
                Logger2.log("VIDEO_DOWNLOAD_TAG", "status:" + status);

                if (status == 0) {//合并成功
                    //移动文件
                    File file = new File(fileUtil.getVideoDirForId(SigninManager.getInstance().getLoginUsername()));
                    if (!file.exists()) {
                        // Creates the video folder on first use so the copy has a destination.
                        file.mkdirs();
                    }
                    FileUtil.copyDirectory(dir + File.separator + "vlc-record-" + TimeUtils.formatRecordTime(task.getTime()) + "-rtsp.mp4",
                            file + File.separator + "vlc-record-" + TimeUtils.formatRecordTime(task.getTime()) + "-rtsp" + "__" + task.getTaskId() + ".mp4");
                    fileUtil.deletePath(dir);
                    final DownloadListener successListener = listener;
                    if (successListener != null) {
                        successListener.onSuccess(task.getTaskId());
                    }
                } else {
                    final DownloadListener errorListener = listener;
                    if (errorListener != null) {
                        errorListener.onError(task.getTaskId());
                    }
                }
                // Cleared on both outcomes, which ends the loop in downloadTsQueue.
                running = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            final DownloadListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onError(task.getTaskId());
            }
        }
    }

    //任务启动
    public void startDownload() {
        // Runs on the calling thread until the segments are fetched and merged, or fail; a call
        // while running, or any call after pause or stop, returns at once.
        if (!enabled || running) {
            return;
        }
        running = true;
        File file = new File(dir);
        boolean isCompleted = false;//检测是否已下载完成整个视频文件
        File[] subFiles = null;
        if (file.isDirectory() && file.length() > 0) {
            subFiles = file.listFiles();
            for (File subfile : subFiles) {
                if (subfile.getName().contains("_all")) {//文件名包含_all时直接合并
                    isCompleted = true;
                    break;
                }
            }
        }
        if (isCompleted) {
            mergeTsFiles();
        } else {
            // Emptied so a run after an earlier failure rebuilds the queue from scratch.
            pendingTs.clear();
            if (task == null || task.getM3u8Infos() == null || task.getM3u8Infos().size() == 0) {
                running = false;
                final DownloadListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onError(task.getTaskId());
                }
                return;
            }
            // Queues each segment of each playlist whose fileName.ts is not among the files
            // already in the folder; when the folder is missing or empty, subFiles stays null and
            // every segment is queued.
            for (int i = 0; i < task.getM3u8Infos().size(); i++) {
                M3U8Model m3U8Info = task.getM3u8Infos().get(i);
                for (int j = 0; j < m3U8Info.getTsInfos().size(); j++) {
                    TsModel ts = m3U8Info.getTsInfos().get(j);
                    boolean isTsExists = false;
                    if (subFiles != null && subFiles.length > 0) {
                        for (int k = 0; k < subFiles.length; ++k) {
                            if (TextUtils.equals(subFiles[k].getName(), ts.getFileName() + ".ts")) {
                                isTsExists = true;
                                break;
                            }
                        }
                    }
                    if (!isTsExists) {
                        pendingTs.offer(ts);
                    }
                }
            }
            if (pendingTs.size() > 0) {
                downloadTsQueue();
            } else {//没有需要下载的片段，直接合并
                startMerge();
            }
        }
    }

    //暂停任务
    public void pause() {
        // Disables the task even when it is not running and drops the listener so no further
        // callbacks arrive. It cancels requests carrying the download tag, then sets status 2 and
        // saves it through the asynchronous update.
        enabled = false;
        if (running) {
            running = false;
            if (listener != null) {
                listener = null;
            }
            OkGo.getInstance().cancelTag("VIDEO_DOWNLOAD_TAG");
        }
        task.setStatus(2);
        DownloadRepository.getInstance().updateTaskAsync(task);
    }

    //任务结束
    public void stop() {
        // Same as pause but leaves the stored status unchanged.
        enabled = false;
        if (running) {
            running = false;
            if (listener != null) {
                listener = null;
            }
            OkGo.getInstance().cancelTag("VIDEO_DOWNLOAD_TAG");
        }
    }

    /**
     * Every callback receives the task id as videoId; onProgress gets a fraction of the whole task
     * plus the speed reported for the current request.
     */
    public interface DownloadListener {
        void onStart(String videoId);

        void onProgress(String videoId, float progress, long netCheckSpeed);

        void onError(String videoId);

        void onSuccess(String videoId);
    }
}
