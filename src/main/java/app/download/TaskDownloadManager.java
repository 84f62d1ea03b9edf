/*
 * Queues and runs video downloads one at a time, and reports each state change to an optional
 * Handler. Its three entry points (group playback, single alarm, alarm batch) build a TaskModel
 * plus its playlist and segment records in DownloadRepository. Where a remote M3U8 playlist must
 * be parsed, that happens on a background thread, and then startTask is called. startTask wraps
 * the model in a DownloadTask, stores it by taskId in a shared map and submits it to a
 * single-thread executor, whose TaskDownloader calls back as the download starts, progresses,
 * fails or succeeds. Each transition writes a status and posts a Message whose what equals that
 * status; pause, cancel, failure and success also release the camera connection unless a playback
 * screen still needs it.
 */
package app.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.cache.SigninManager;
import app.connect.LocalTfManager;
import app.dialog.NoWifiDialog;
import util.ToastUtil;
import app.util.UrlDomainReplacer;

import log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmEditBean;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.utils.NetworkUtil;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class TaskDownloadManager {
    /**
     * Only showNoWifiTip changes this, adding one after it shows the dialog or handles a destroyed
     * activity; the early return for a missing activity skips the increment.
     */
    private int dialogCount;
    private static TaskDownloadManager instance;
    private static final Object instanceLock = new Object();

    /**
     * Optional UI receiver. When null, state changes are still persisted but no Message is posted.
     * setHandler replaces it, and later messages go to the new one.
     */
    private Handler handler;

    /**
     * Kept as a field so startTask can build a replacement executor on the same queue after
     * shutdown.
     */
    private LinkedBlockingQueue taskQueue;
    private ExecutorService executor;
    /**
     * Live DownloadTasks keyed by taskId. startTask overwrites an entry with the same id. Only
     * deleteTask, deleteTasks and shutdown remove entries, so tasks whose download ended stay here
     * until then.
     */
    private Map<String, DownloadTask> tasks;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check under the lock stops two threads that both saw null from each building a
     * manager.
     */
    public static TaskDownloadManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new TaskDownloadManager();
                }
            }
        }
        return instance;
    }

    private TaskDownloadManager() {
        dialogCount = 0;

        taskQueue = new LinkedBlockingQueue();
        // One core and one maximum thread over an unbounded queue, so downloads run strictly one
        // after another in submission order. The zero keep-alive has no effect because core
        // threads are not reclaimed by default.
        executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                taskQueue);

        tasks = new ConcurrentHashMap<>();
    }

    /**
     * The flag is stored per signed-in user under IS_CLOSE_NO_WIFI_TIPS_ followed by the username,
     * and defaults to true. So when no value is stored, the user is warned on any network type
     * other than Wi-Fi. With no foreground activity, no warning is given.
     */
    private boolean isNoWifiWarningNeeded() {
        Activity topActivity = MainApplication.getInstance().getTopActivity();
        if(topActivity == null){
            return false;
        }

        boolean isNoWifiWarningDialogNeeded =  (Boolean) SPUtil.getInstance(topActivity, "ACCOUNT").get(String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", SigninManager.getInstance().getLoginUsername()), Boolean.TRUE);
        if (NetworkUtil.getNetworkType(topActivity) != NetworkUtil.NetworkType.NETWORK_WIFI && isNoWifiWarningDialogNeeded) {
            return true;
        }

        return false;
    }

    /**
     * Runs when the warning cannot be shown, so the caller can still go ahead.
     */
    interface CancelCallback{
        void onCancel();
    }
    /**
     * Shows NoWifiDialog on the foreground activity, with callback as its click listener. If there
     * is no foreground activity, or it is already destroyed, cancelCallback runs at once instead.
     * Every caller in this class passes the same start action to both, so the download begins
     * whether or not the dialog appears.
     */
    private void showNoWifiTip(View.OnClickListener callback, CancelCallback cancelCallback){

        Activity topActivity  = MainApplication.getInstance().getTopActivity();
        if(topActivity == null){
           cancelCallback.onCancel();
           return;
        }else {
            if(!topActivity.isDestroyed()){
                final NoWifiDialog noWifiDialog = new NoWifiDialog(topActivity, callback);
                noWifiDialog.show();
            }else {
                cancelCallback.onCancel();
            }
        }

        dialogCount ++;
    }

    /**
     * Allows up to three retries. The counter goes from 0 to 1, 1 to 2 and 2 to 3, and each step
     * restarts the download through startTask, which also saves the new count with the model. At
     * 3, or at any negative value, nothing starts and false is returned.
     */
    public boolean retryTask(TaskModel task){
        if(task == null){
            return false;
        }

        if(task.getRetryTimes() >= 0 && task.getRetryTimes() < 3){
            task.setRetryTimes(task.getRetryTimes()  + 1);
            startTask(task);
            return true;
        }

        return false;
    }

    /**
     * Drops the camera link after a download stops, unless a screen on the activity stack still
     * uses it. IPC cameras disconnect through LocalTfManager and battery cameras through the
     * service helper. Any other camera type, or an id missing from the device cache, is left
     * alone. An exception while walking the stack leaves the flag false, so the link is dropped.
     */
    private void releaseCameraAfterDownload(String deviceId) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera != null) {
            if (camera.isIPC()) {
                boolean hasDeviceDetailPage = false;
                try {
                    for (Activity item : MainApplication.getInstance().getActivityStack()) {
                        // Matched by simple class name, so renaming these activities stops the
                        // match and the connection is always dropped. The replay screen still
                        // reads the card through the relay, also when opened without the card page.
                        if (TextUtils.equals(item.getClass().getSimpleName(), "DeviceDetailNewActivity")
                                || TextUtils.equals(item.getClass().getSimpleName(), "AIReplayActivity")) {
                            hasDeviceDetailPage = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!hasDeviceDetailPage) {
                    Logger2.debug("CameraChannelHelper", "download complete deinit true");
                    LocalTfManager.INSTANCE.disconnect(camera.deviceId);
                } else {
                    Logger2.debug("CameraChannelHelper", "download complete deinit false");
                }
            } else if (camera.isBatteryCamera()) {
                boolean hasDetailPager = false;
                try {
                    for (Activity item : MainApplication.getInstance().getActivityStack()) {
                        // Battery cameras stay connected only while BatteryPlayActivity is on the
                        // stack, matched by simple class name.
                        if (TextUtils.equals(item.getClass().getSimpleName(), "BatteryPlayActivity")) {
                            hasDetailPager = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!hasDetailPager) {
                    Logger2.debug("CameraChannelHelper", "download complete disconnect true");
                    MainApplication.getInstance().getServiceHelper().disconnectCamera(camera.deviceId);
                } else {
                    Logger2.debug("CameraChannelHelper", "download complete disconnect false");
                }
            }
        }
    }

    /**
     * Links one TaskModel to its TaskDownloader. run() starts the download on the executor thread,
     * and the listener callbacks turn downloader events into stored status values and messages: 5
     * started, 1 progressing, 4 failed, 3 done.
     */
    private class DownloadTask implements Runnable, TaskDownloader.DownloadListener {
        TaskModel task;
        TaskDownloader downloader;

        public DownloadTask(TaskModel task) {
            this.task = task;

            // A model without a numeric id gets the current time in milliseconds and is saved, so
            // the downloader has an id. intValue keeps only the low 32 bits of that long.
            if(task.getId() == null){
                task.setId(System.currentTimeMillis());
                DownloadRepository.getInstance().updateTaskAsync(task);
            }

            downloader = new TaskDownloader(task.getId().intValue(), task, this);
        }

        @Override
        public void onStart(String taskId) {
            // Progress is set to 1 here as well as in onSuccess.
            task.setStatus(5);
            task.setProgress(1);

            DownloadRepository.getInstance().updateTaskAsync(task);

            if (handler != null) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onProgress(String taskId, float progress, long speed) {

            // Reads the stored model by taskId instead of using the field; this local shadows the
            // field. If the record was deleted meanwhile, nothing is saved and the message carries
            // a null obj.
            TaskModel task = DownloadRepository.getInstance().getTaskById(getTask());
            if (task != null) {
                task.setStatus(1);
                task.setProgress(progress);
                task.setSpeed(speed);
                DownloadRepository.getInstance().updateTaskAsync(task);
            }

            if (handler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(String taskId) {
            // Works on the stored copy, as onProgress does. A missing record skips both the save
            // and the camera release, but what 4 is still posted.
            TaskModel task = DownloadRepository.getInstance().getTaskById(getTask());
            if (task != null) {
                task.setStatus(4);
                DownloadRepository.getInstance().updateTaskAsync(task);

                releaseCameraAfterDownload(task.getDeviceId());
            }

            if (handler != null) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        }

        /**
         * Returns the string taskId used as the key in tasks and in the repository, not the
         * numeric id.
         */
        public String getTask(){
            return task.getTaskId();
        }

        /**
         * Stops the downloader and writes status 2 to the stored copy. cancelTask, cancelAllTasks
         * and deleteTask all stop downloads through this method.
         */
        public void pause() {
            downloader.pause();

            TaskModel task = DownloadRepository.getInstance().getTaskById(getTask());
            if (task != null) {
                task.setStatus(2);
                DownloadRepository.getInstance().updateTaskAsync(task);
                releaseCameraAfterDownload(task.getDeviceId());
            }

            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        }
        /**
         * Used only by deleteTasks. It stops the downloader and releases the camera like pause,
         * but writes nothing to the repository, because deleteTasks has already saved these models
         * and deletes them afterwards. The message reuses what 2.
         */
        public void cancel() {
            downloader.stop();
            releaseCameraAfterDownload(task.getDeviceId());

            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(String taskId) {
            // Saves status 3 and releases the camera, then deletes the record under the taskId
            // passed in. The message still carries the in-memory model.
            task.setStatus(3);
            task.setProgress(1);
            DownloadRepository.getInstance().updateTaskAsync(task);

            releaseCameraAfterDownload(task.getDeviceId());

            DownloadRepository.getInstance().deleteTask(taskId);

            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void run() {
            // Runs on the single executor thread, so the next queued task begins only after
            // startDownload returns.
            downloader.startDownload();
        }
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public void resumeTask(TaskModel task) {
        startTask(task);
    }

    /**
     * Failed tasks are requeued before waiting ones, so with one executor thread they download in
     * that order.
     */
    public void resumeAllTasks() {
        for (TaskModel task : DownloadRepository.getInstance().getFailedTasks()) {
            resumeTask(task);
        }

        for (TaskModel task : DownloadRepository.getInstance().getWaitingTasks()) {
            resumeTask(task);
        }
    }

    public void addDownloadTask(List<GroupListBean.GroupInfo> groups, String taskId, int type, int port) {
        downloadGroup(groups, taskId, type, port);
    }

    /**
     * Entry point for playback downloads. A taskId already stored shows a duplicate warning and
     * starts nothing. Otherwise the download starts, after the off-Wi-Fi dialog when one is
     * needed.
     */
    public void downloadGroup(List<GroupListBean.GroupInfo> groups, final String taskId, final int type, final int port){

        if(DownloadRepository.getInstance().getTaskById(taskId) != null){
            ToastUtil.showWarning(R.string.play_download_repeat);
        }else {
            if(isNoWifiWarningNeeded()){
                showNoWifiTip(v -> {
                    startGroupDownload(groups, taskId, type, port);
                }, () -> {
                    startGroupDownload(groups, taskId, type, port);
                });
            }else {
                startGroupDownload(groups, taskId, type, port);
            }
        }
    }

    /**
     * Builds the task from the first group only (device, cover, start time, fps), saves it, and
     * fetches its cover as taskId.jpg. It then parses every group's playlist on a new thread
     * before queuing the task. An empty list throws on the calling thread.
     */
    public void startGroupDownload(List<GroupListBean.GroupInfo> groups, final String taskId, final int type, final int port){
        ToastUtil.show(R.string.play_down_video_tip);

        final TaskModel task = new TaskModel();
        task.setAccount( SigninManager.getInstance().getLoginUsername());
        task.setDeviceId(groups.get(0).did);
        task.setTaskId(taskId);
        task.setProgress(0);
        // The stored cover URL is rewritten when domain replacement is on, but the cover file
        // below is fetched from the original intraPicture URL.
        if(UrlDomainReplacer.isDomainReplaced()){
            task.setPictureUrl(UrlDomainReplacer.replaceDomain(groups.get(0).intraPicture));
        }else{
            task.setPictureUrl(groups.get(0).intraPicture);
        }

        task.setTime(groups.get(0).tsStart);
        task.setFps(Integer.valueOf(groups.get(0).fps));
        task.setType(type);
        task.setPort(port);

        // isValid 1 marks a live task; deleteTasks sets it to 0.
        task.setIsValid(1);
        DownloadRepository.getInstance().insertOrReplaceTask(task);

        OkGo.downloadFile(groups.get(0).intraPicture, MainApplication.fileUtil.getCoverDir(SigninManager.getInstance().getLoginUsername()), taskId + ".jpg", file ->{
            onIntraPicDownloaded(file);
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                int totalCount = 0;
                for (int i = 0; i < groups.size(); i++) {
                    GroupListBean.GroupInfo group = groups.get(i);
                    M3U8Model model;
                    try{
                        // Group i becomes playlist record taskId_i. A non-200 reply returns null,
                        // so setDuration throws and the failure is handled in the catch below.
                        model = parseM3u8Playlist(taskId, i, group.m3u8Url);
                        model.setDuration((int) (group.tsEnd - group.tsStart));
                        model.setIndex(i);
                        DownloadRepository.getInstance().insertOrReplaceM3u8(model);
                        // For example, if two groups' getTsInfos lists hold 30 and 20 entries,
                        // totalCount ends at 50.
                        totalCount += model.getTsInfos().size();
                    }catch (Exception e){
                        // The first failing group ends the whole download: what 4 is posted and
                        // startTask is never reached. The saved task and any playlists already
                        // stored stay in the repository.
                        e.printStackTrace();
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = task;
                            handler.sendMessage(msg);
                        }
                        return;
                    }
                }

                // Adds each segment duration from getAllTsMode to whatever duration the model
                // already holds.
                List<TsModel> tsList = task.getAllTsMode();
                Iterator iterator = tsList.iterator();

                while(iterator.hasNext()) {
                    TsModel tsModel = (TsModel) iterator.next();
                    task.setDuration(task.getDuration() + tsModel.getDuration());
                }
                task.setTsCount(totalCount);

                // Called from this background thread; startTask only queues the work.
                startTask(task);
            }
        }).start();
    }

    public void downloadAlarmBatch(List<AlarmEditBean> alarmList){
        // Keeps the whole batch, including playlist fetches, off the calling thread.
        new Thread(() -> {
            startM3u8Batch(alarmList);
        }).start();
    }

    public void downloadAlarmVideo(AlarmBean alarm, final String taskId){
        // The first video entry picks the path. A null entry, or a URL containing .m3u8?, goes to
        // the playlist path; anything else is treated as one direct segment. Throws if avs is
        // empty.
        if (alarm.avs.get(0) == null || alarm.avs.get(0).url.contains(".m3u8?")) {
            if(DownloadRepository.getInstance().getTaskById(taskId) != null){
                ToastUtil.showWarning(R.string.play_download_repeat);
            }else {
                if(isNoWifiWarningNeeded()){
                    showNoWifiTip(v -> {
                        startAlarmM3u8Download(alarm, taskId);
                    }, () -> {
                        startAlarmM3u8Download(alarm, taskId);
                    });
                }else {
                    startAlarmM3u8Download(alarm, taskId);
                }
            }
        } else {
            downloadAlarmTs(alarm, taskId);
        }
    }

    /**
     * Same duplicate check and Wi-Fi prompt as downloadGroup, for an alarm whose video is a single
     * direct file.
     */
    public void downloadAlarmTs(AlarmBean alarm, final String taskId){
        if(DownloadRepository.getInstance().getTaskById(taskId) != null){
            ToastUtil.showWarning(R.string.play_download_repeat);
        }else {
            if(isNoWifiWarningNeeded()){
                showNoWifiTip(v -> {
                    startAlarmTsDownload(alarm, taskId);
                }, () -> {
                    startAlarmTsDownload(alarm, taskId);
                });
            }else {
                startAlarmTsDownload(alarm, taskId);
            }
        }
    }

    /**
     * Stores a ready-made single-segment task instead of parsing a playlist. It writes one
     * TaskModel with tsCount 1, one TsModel and one M3U8Model, all using the video URL with a
     * fixed duration of 13 and 15 fps. The TsModel id taskId_0 equals the M3U8Model id, the same
     * pairing scheme parseM3u8Playlist uses.
     */
    private void startAlarmTsDownload(AlarmBean alarm, final String taskId){
        try {
            ToastUtil.show(R.string.play_down_video_tip);

            AlarmBean.ItemInfoBean picBean = alarm.images.get(0);
            AlarmBean.ItemInfoBean videoBean = alarm.avs.get(0);

            // Rewrites the alarm bean's URLs in place. A URL containing both m3u8 and ? gets
            // &b2cdn=true appended instead of a domain swap, so one ending in index.m3u8?k=1
            // becomes index.m3u8?k=1&b2cdn=true. Any other URL goes through replaceDomain.
            if (UrlDomainReplacer.isDomainReplaced()) {

                picBean.url = UrlDomainReplacer.replaceDomain(picBean.url);
                if (videoBean.url.contains("m3u8") && videoBean.url.contains("?")) {
                    videoBean.url += "&b2cdn=true";
                } else {
                    videoBean.url = UrlDomainReplacer.replaceDomain(videoBean.url);
                }
            }

            final TaskModel task = new TaskModel();
            task.setAccount(SigninManager.getInstance().getLoginUsername());
            task.setDeviceId(alarm.did);
            task.setTaskId(taskId);
            task.setProgress(0);
            task.setPictureUrl(picBean.url);
            task.setTime(Long.valueOf(alarm.cts));
            task.setFps(15);

            task.setTsCount(1);
            task.setDuration(13);
            task.setType(2);
            task.setIsValid(1);

            DownloadRepository.getInstance().insertOrReplaceTask(task);

            TsModel tsModel = new TsModel();
            tsModel.setTsId(taskId + "_" + 0);
            tsModel.setDuration(13);
            tsModel.setLocationUrl(videoBean.url);
            tsModel.setFileName(String.valueOf(System.currentTimeMillis()));
            DownloadRepository.getInstance().insertOrReplaceTs(tsModel);

            M3U8Model model = new M3U8Model();
            model.setDuration(13);
            model.setIndex(0);
            model.setLocationUrl(videoBean.url);
            model.setM3u8TaskId(taskId);
            model.setM3u8Id(taskId + "_" + 0);
            DownloadRepository.getInstance().insertOrReplaceM3u8(model);

            OkGo.downloadFile(picBean.url, MainApplication.fileUtil.getCoverDir(SigninManager.getInstance().getLoginUsername()), taskId + ".jpg", file -> {
                onAlarmSnapshotDownloaded(file);
            });
            // Queued from a new thread, so this method returns without waiting for startTask.
            new Thread(() -> restartTask(task)).start();
        } catch (Exception e) {
            // Any failure, such as an alarm with no images or videos, posts what 4 with whatever
            // record is stored under taskId. That record is null if the failure came before
            // insertOrReplaceTask.
            e.printStackTrace();
            if (handler != null) {
                final TaskModel exceptionTask = DownloadRepository.getInstance().getTaskById(taskId);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = exceptionTask;
                handler.sendMessage(msg);
            }
        }
    }

    private static void onAlarmSnapshotDownloaded(File file) {
    }

    private static void onAlarmPicDownloaded(File file) {
    }

    private static void onIntraPicDownloaded(File file) {
    }

    /**
     * Saves the task without a segment count or duration and fetches the cover. The playlist fetch
     * and queuing are left to prepareM3u8Task on a new thread, which keeps the network read off
     * the calling thread.
     */
    private void startAlarmM3u8Download(AlarmBean alarm, final String taskId){
        try {
            ToastUtil.show(R.string.play_down_video_tip);

            final AlarmBean.ItemInfoBean picBean = alarm.images.get(0);
            final AlarmBean.ItemInfoBean videoBean = alarm.avs.get(0);

            if (UrlDomainReplacer.isDomainReplaced()) {

                picBean.url = UrlDomainReplacer.replaceDomain(picBean.url);
                if (videoBean.url.contains("m3u8") && videoBean.url.contains("?")) {
                    videoBean.url += "&b2cdn=true";
                } else {
                    videoBean.url = UrlDomainReplacer.replaceDomain(videoBean.url);
                }
            }

            final TaskModel task = new TaskModel();
            task.setAccount(SigninManager.getInstance().getLoginUsername());
            task.setDeviceId(alarm.did);
            task.setTaskId(taskId);
            task.setProgress(0);
            task.setPictureUrl(picBean.url);
            task.setTime(Long.valueOf(alarm.cts));
            task.setFps(15);
            task.setType(2);
            task.setIsValid(1);
            DownloadRepository.getInstance().insertOrReplaceTask(task);

            OkGo.downloadFile(picBean.url, MainApplication.fileUtil.getCoverDir(SigninManager.getInstance().getLoginUsername()), taskId + ".jpg", file -> {
                onAlarmPicDownloaded(file);
            });
            new Thread(() -> prepareM3u8Task(taskId, videoBean, alarm, task)).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                TaskModel exceptionTask = DownloadRepository.getInstance().getTaskById(taskId);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = exceptionTask;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Fetches and stores the alarm's playlist as taskId_0, then fills in tsCount and duration and
     * queues the task. A parse error, or a non-200 reply (a null model makes setDuration throw),
     * posts what 4 with the in-memory task and leaves the saved record unqueued.
     */
    private void prepareM3u8Task(String taskId, AlarmBean.ItemInfoBean videoBean, AlarmBean alarm, TaskModel task) {
        int totalCount;
        try {
            M3U8Model model = parseM3u8Playlist(taskId, 0, videoBean.url);
            model.setDuration((int) (alarm.tsEnd - alarm.tsStart));
            model.setIndex(0);
            DownloadRepository.getInstance().insertOrReplaceM3u8(model);
            totalCount = model.getTsInfos().size();
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = task;
                handler.sendMessage(msg);
            }
            return;
        }
        List<TsModel> tsList = task.getAllTsMode();
        Iterator iterator = tsList.iterator();
        while (iterator.hasNext()) {
            TsModel tsModel = (TsModel) iterator.next();
            task.setDuration(task.getDuration() + tsModel.getDuration());
        }
        task.setTsCount(totalCount);
        startTask(task);
    }

    private void restartTask(TaskModel task) {
        startTask(task);
    }

    /**
     * Shared start for every path. Status 0 and a what 0 message mark the task as waiting, a new
     * DownloadTask replaces any earlier one under the same taskId, and the task joins the queue. A
     * shut-down executor rejects new work, so a new single-thread executor is built on the same
     * taskQueue.
     */
    public void startTask(TaskModel task) {
        task.setStatus(0);
        DownloadRepository.getInstance().updateTaskAsync(task);

        if (handler != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = task;
            handler.sendMessage(msg);
        }

        DownloadTask downloadTask = new DownloadTask(task);
        tasks.put(task.getTaskId(), downloadTask);
        if (executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MILLISECONDS,
                    taskQueue);
        }
        executor.execute(downloadTask);
    }

    /**
     * Looks up the stored model first, so an id with no stored record does nothing even if a live
     * DownloadTask exists.
     */
    public void cancelTaskById(String taskId) {
        TaskModel task = DownloadRepository.getInstance().getTaskById(taskId);
        if (task != null) {
            cancelTask(task);
        }
    }

    /**
     * Pauses rather than cancels, so the record is kept with status 2. An id with no live
     * DownloadTask returns silently.
     */
    public void cancelTask(TaskModel task) {
        if (task == null
                || TextUtils.isEmpty(task.getTaskId())
                || tasks.get(task.getTaskId()) == null) {
            return;
        }
        DownloadTask downloadTask = tasks.get(task.getTaskId());
        if(downloadTask != null){
            downloadTask.pause();
        }
    }

    /**
     * Pauses every entry in tasks, including ones whose download has already ended, since entries
     * leave only through deletion or shutdown. The ConcurrentHashMap iterator tolerates startTask
     * adding entries during the loop.
     */
    public void cancelAllTasks() {
        Iterator<DownloadTask> iterator = tasks.values().iterator();
        while (iterator.hasNext()) {
            DownloadTask downloadTask = iterator.next();
            downloadTask.pause();
        }
    }

    /**
     * Pausing first stops the downloader and releases the camera. Then the live entry and the
     * stored record are removed.
     */
    public void deleteTask(String taskId) {
        cancelTaskById(taskId);
        tasks.remove(taskId);
        DownloadRepository.getInstance().deleteTask(taskId);
    }

    /**
     * The parameter shadows the field, so this.tasks is the map. Only the DownloadTasks removed
     * for the listed tasks are cancelled.
     */
    public void deleteTasks(List<TaskModel> tasks) {
        List<DownloadTask> downloadTaskList = new ArrayList<>();
        for (TaskModel task : tasks) {
            // These isValid 0 values are saved by the single updateTasks call below, before any
            // download is stopped.
            task.setIsValid(0);
            DownloadTask removed = this.tasks.remove(task.getTaskId());
            if (removed != null) {
                downloadTaskList.add(removed);
            }
        }

        DownloadRepository.getInstance().updateTasks(tasks.toArray(new TaskModel[0]));

        // Uses cancel, not pause, so status 2 is not written back for records that are deleted
        // next.
        for (DownloadTask downloadTask : downloadTaskList) {
            downloadTask.cancel();
        }

        for (TaskModel task:tasks){

            DownloadRepository.getInstance().deleteTask(task.getTaskId());
        }
    }

    /**
     * shutdownNow tries to interrupt the running download and drains the queued ones. Then the
     * live map and every stored task are cleared, and a later startTask builds a fresh executor.
     * Exceptions are printed and swallowed, so a failure can leave later steps undone.
     */
    public void shutdown() {
        try {
            executor.shutdownNow();
            tasks.clear();
            DownloadRepository.getInstance().deleteAllTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes status 2 to each task the repository returns from getFinishedTasks and saves it. No
     * downloader is stopped and no message is posted.
     */
    public void pauseAllTasks() {
        for (TaskModel task : DownloadRepository.getInstance().getFinishedTasks()) {
            task.setStatus(2);
            DownloadRepository.getInstance().updateTaskAsync(task);
        }
    }

    private static void onM3u8CoverDownloaded(File file) {
    }

    private static void onPlainCoverDownloaded(File file) {
    }

    /**
     * Fetches a playlist and saves each segment as a TsModel as it is read. It returns a model
     * whose locationUrl is the directory of the final URL. Because the method is synchronized on
     * the manager, concurrent group and alarm threads fetch one playlist at a time. Returns null
     * on a non-200 reply; I/O errors and malformed durations are thrown to the caller.
     */
    private synchronized M3U8Model parseM3u8Playlist(String taskId, int index, String url) throws IOException {

        // URLs already carrying &b2http=true&ip= are used as given; any other URL gets the same
        // rewrite as the alarm paths.
        if(UrlDomainReplacer.isDomainReplaced() && !url.contains("&b2http=true&ip=")) {
            if (url.contains("m3u8") && url.contains("?")) {
                url += "&b2cdn=true";
            } else {
                url = UrlDomainReplacer.replaceDomain(url);
            }
        }

        URL finalUrl = new URL(url);

        HttpURLConnection conn = (HttpURLConnection) finalUrl.openConnection();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            // conn.getURL() gives the URL after any followed redirect, so relative lines resolve
            // against where the playlist was actually served.
            String realUrl = String.valueOf(conn.getURL());

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            int duration = 0;
            // Keeps everything up to and including the last slash, so a final URL ending in
            // /v/index.m3u8 gives a prefix ending in /v/.
            String prefixUrl = realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
            final M3U8Model m3U8Model = new M3U8Model();
            m3U8Model.setLocationUrl(prefixUrl);
            m3U8Model.setM3u8TaskId(taskId);
            m3U8Model.setM3u8Id(taskId + "_" + index);

            try {
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    if (line.startsWith("#EXTINF:")) {
                        // Drops the 8-character "#EXTINF:" tag and one trailing comma, so
                        // "#EXTINF:10," yields 10 and "9.5," yields 9. A value like "10,title"
                        // makes parseDouble throw.
                        line = line.substring(8);
                        if(line.endsWith(",")){
                            line = line.substring(0, line.length() - 1);
                        }
                        duration = (int) Double.parseDouble(line);
                    }

                } else {
                    // Only a line that ends exactly in m3u8 matches, so one with a query after
                    // m3u8 is treated as a segment. The recursive result replaces this model, and
                    // segments already saved from this level stay in the repository.
                    if (line.endsWith("m3u8")) {
                        // nested playlist: parse it instead of this one
                        return parseM3u8Playlist(taskId, index, prefixUrl + line);
                    } else {

                        TsModel tsModel = new TsModel();
                        // Every segment of playlist index shares the id taskId_index, which equals
                        // the M3U8Model id and ties segments to their playlist.
                        tsModel.setTsId(taskId + "_" + index);
                        // The raw line is stored; prefixUrl is kept on the playlist model and not
                        // joined here.
                        tsModel.setLocationUrl(line);
                        tsModel.setDuration(duration);
                        // nanoTime changes between calls far more often than the millisecond
                        // clock, which keeps names of segments read in quick succession apart.
                        tsModel.setFileName(String.valueOf(System.nanoTime()));
                        DownloadRepository.getInstance().insertOrReplaceTs(tsModel);
                        // each segment needs its own #EXTINF duration
                        duration = 0;
                    }
                }
            }
            } finally {
                // Runs even on a nested return or a parse error, so each recursion level closes
                // its own reader and connection.
                reader.close();
                conn.disconnect();
            }
            return m3U8Model;
        }
        return null;
    }

    /**
     * Batch variant with no domain rewrite. Segments are appended to the caller's tsModelList
     * instead of being saved, so the batch can insert them all at once. It also writes the count
     * and summed duration to task: segments of 10, 10 and 6 give tsCount 3 and duration 26. For a
     * nested playlist, the recursive call writes totals for the inner segments only, and entries
     * this level already added stay in the list.
     */
    private synchronized M3U8Model parseM3u8PlaylistForTask(String taskId, int index, String url, TaskModel task, List<TsModel> tsModelList) throws IOException {
        URL fileUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            String realUrl = String.valueOf(conn.getURL());

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;

            int duration = 0;
            int totalCount = 0;
            int totalDuration = 0;
            String prefixUrl = realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
            final M3U8Model m3U8Model = new M3U8Model();
            m3U8Model.setLocationUrl(prefixUrl);
            m3U8Model.setM3u8TaskId(taskId);
            m3U8Model.setM3u8Id(taskId + "_" + index);

            try {
            while ((line = reader.readLine()) != null) {


                if (line.startsWith("#")) {
                    if (line.startsWith("#EXTINF:")) {
                        line = line.substring(8);
                        if(line.endsWith(",")){
                            line = line.substring(0, line.length() - 1);
                        }
                        // Fractional seconds are truncated, so 9.5 adds 9 to the total.
                        duration = (int) Double.parseDouble(line);
                    }

                } else {
                    if (line.endsWith("m3u8")) {
                        // nested playlist: parse it instead of this one
                        return parseM3u8PlaylistForTask(taskId, index, prefixUrl + line, task, tsModelList);
                    } else {

                        TsModel tsModel = new TsModel();
                        totalCount ++;
                        totalDuration += duration;
                        tsModel.setTsId(taskId + "_" + index);
                        tsModel.setLocationUrl(line);
                        tsModel.setDuration(duration);
                        tsModel.setFileName(String.valueOf(System.nanoTime()));
                        tsModelList.add(tsModel);
                        // each segment needs its own #EXTINF duration
                        duration = 0;
                    }
                }
            }
            } finally {
                reader.close();
                conn.disconnect();
            }
            task.setTsCount(totalCount);
            task.setDuration(totalDuration);
            return m3U8Model;
        }
        return null;
    }

    /**
     * Builds every task of the batch in memory, saves tasks, playlists and segments in three bulk
     * inserts, and only then queues the tasks. An alarm with a video becomes a task. One with only
     * a picture just saves it as a PNG snapshot. One with neither is skipped.
     */
    private void startM3u8Batch(List<AlarmEditBean> alarmList) {
        Logger2.debug("TaskDownloadManager", "-----------startDownloadM3u8-----------------");

        List<TaskModel> batchTaskList = new ArrayList<>();
        List<M3U8Model> batchM3u8List = new ArrayList<>();
        List<TsModel> batchTsList = new ArrayList<>();

        // Snapshot names are the date, then hours, minutes and seconds, each followed by the
        // literal letter h, m or s.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH'h'mm'm'ss's'");

        // Appended to snapshot names so pictures saved within the same second get different names.
        int index = 0;

        // The first alarm's first video alone decides the path for the whole batch. Throws if the
        // list is empty.
        if (alarmList.get(0).avs != null && !alarmList.get(0).avs.isEmpty() &&
                alarmList.get(0).avs.get(0) != null &&
                !alarmList.get(0).avs.get(0).url.contains(".m3u8?")) {
            for (AlarmEditBean alarm : alarmList) {
                // taskId is cdate followed by ctime, as plain string concatenation.
                final String taskId = alarm.cdate + alarm.ctime;

                try {
                    AlarmBean.ItemInfoBean picBean = alarm.images.get(0);
                    AlarmBean.ItemInfoBean videoBean = alarm.avs.get(0);

                    // Direct-file path: the same fixed single-segment records as
                    // startAlarmTsDownload, collected into the batch lists instead of saved one by
                    // one.
                    if (!TextUtils.isEmpty(videoBean.url)) {

                        if (UrlDomainReplacer.isDomainReplaced()) {
                            picBean.url = UrlDomainReplacer.replaceDomain(picBean.url);
                            if (videoBean.url.contains("m3u8") && videoBean.url.contains("?")) {
                                videoBean.url += "&b2cdn=true";
                            } else {
                                videoBean.url = UrlDomainReplacer.replaceDomain(videoBean.url);
                            }
                        }

                        TaskModel task = new TaskModel();
                        task.setAccount(SigninManager.getInstance().getLoginUsername());
                        task.setDeviceId(alarm.did);
                        task.setTaskId(taskId);
                        task.setProgress(0);
                        task.setPictureUrl(picBean.url);
                        task.setTime(Long.valueOf(alarm.cts));
                        task.setFps(15);

                        task.setTsCount(1);
                        task.setDuration(13);
                        task.setType(2);
                        task.setIsValid(1);

                        batchTaskList.add(task);

                        TsModel tsModel = new TsModel();
                        tsModel.setTsId(taskId + "_" + 0);
                        tsModel.setDuration(13);
                        tsModel.setLocationUrl(videoBean.url);
                        tsModel.setFileName(String.valueOf(System.currentTimeMillis()));
                        batchTsList.add(tsModel);

                        M3U8Model model = new M3U8Model();
                        model.setDuration(13);
                        model.setIndex(0);
                        model.setLocationUrl(videoBean.url);
                        model.setM3u8TaskId(taskId);
                        model.setM3u8Id(taskId + "_" + 0);

                        batchM3u8List.add(model);

                        OkGo.downloadFile(picBean.url, MainApplication.fileUtil.getCoverDir(SigninManager.getInstance().getLoginUsername()), taskId + ".jpg", file -> {
                            onPlainCoverDownloaded(file);
                        });
                    } else if (!TextUtils.isEmpty(picBean.url)) {

                        Date curDate = new Date(System.currentTimeMillis());
                        String imgName = format.format(curDate) + (index++);
                        OkGo.downloadFile(picBean.url, MainApplication.fileUtil.getSnapshotDir(SigninManager.getInstance().getLoginUsername()), imgName + ".png", file -> {
                            onPlainSnapshotDownloaded(file);
                        });
                    } else {
                        // no video and no picture
                        continue;
                    }
                } catch (Exception e) {
                    // An alarm that throws, for example one with an empty images or avs list, is
                    // reported with what 4 and the rest of the batch continues. The lookup returns
                    // whatever is stored under taskId, so for a new alarm obj may be null.
                    e.printStackTrace();
                    if (handler != null) {
                        TaskModel exceptionTask = DownloadRepository.getInstance().getTaskById(taskId);
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = exceptionTask;
                        handler.sendMessage(msg);
                    }
                }

            }
        } else {
            // Playlist path: each alarm's playlist is fetched synchronously on this thread by
            // parseM3u8PlaylistForTask, which also fills in the task's count and duration.
            for (AlarmEditBean alarm : alarmList) {
                final String taskId = alarm.cdate + alarm.ctime;

                try {
                    AlarmBean.ItemInfoBean picBean = alarm.images.get(0);
                    AlarmBean.ItemInfoBean videoBean = alarm.avs.get(0);

                    if (!TextUtils.isEmpty(videoBean.url)) {

                        if (UrlDomainReplacer.isDomainReplaced()) {
                            picBean.url = UrlDomainReplacer.replaceDomain(picBean.url);
                            if (videoBean.url.contains("m3u8") && videoBean.url.contains("?")) {
                                videoBean.url += "&b2cdn=true";
                            } else {
                                videoBean.url = UrlDomainReplacer.replaceDomain(videoBean.url);
                            }
                        }

                        TaskModel task = new TaskModel();
                        task.setAccount(SigninManager.getInstance().getLoginUsername());
                        task.setDeviceId(alarm.did);
                        task.setTaskId(taskId);
                        task.setProgress(0);
                        task.setPictureUrl(picBean.url);
                        task.setTime(Long.valueOf(alarm.cts));
                        task.setFps(15);
                        task.setType(2);
                        task.setIsValid(1);

                        batchTaskList.add(task);

                        OkGo.downloadFile(picBean.url, MainApplication.fileUtil.getCoverDir(SigninManager.getInstance().getLoginUsername()), taskId + ".jpg", file -> {
                            onM3u8CoverDownloaded(file);
                        });
                        // Records where this alarm's segments begin in the shared list, so exactly
                        // those can be removed if its playlist fails.
                        int tsStart = batchTsList.size();
                        try {
                            M3U8Model model = parseM3u8PlaylistForTask(taskId, 0, videoBean.url, task, batchTsList);
                            // A null result from a non-200 reply makes setIndex throw, which leads
                            // to the rollback below.
                            model.setIndex(0);
                            batchM3u8List.add(model);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = task;
                                handler.sendMessage(msg);
                            }
                            // A failed playlist drops only this alarm and its segments; the rest
                            // of the batch is still saved and started.
                            batchTsList.subList(tsStart, batchTsList.size()).clear();
                            batchTaskList.remove(task);
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(picBean.url)) {

                        Date curDate = new Date(System.currentTimeMillis());
                        String imgName = format.format(curDate) + (index++);
                        OkGo.downloadFile(picBean.url, MainApplication.fileUtil.getSnapshotDir(SigninManager.getInstance().getLoginUsername()), imgName + ".png", file -> {
                            onM3u8SnapshotDownloaded(file);
                        });
                    } else {
                        // no video and no picture
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        TaskModel exceptionTask = DownloadRepository.getInstance().getTaskById(taskId);
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = exceptionTask;
                        handler.sendMessage(msg);
                    }
                }

            }
        }

        // Zero-length arrays let toArray allocate arrays of the right size. All three record kinds
        // are saved before the first task is queued.
        final TaskModel[] tasks = new TaskModel[0];
        DownloadRepository.getInstance().insertOrReplaceTasks(batchTaskList.toArray(tasks));
        final M3U8Model[] m3U8Models = new M3U8Model[0];
        DownloadRepository.getInstance().insertOrReplaceM3u8s(batchM3u8List.toArray(m3U8Models));
        final TsModel[] tsModels = new TsModel[0];
        DownloadRepository.getInstance().insertOrReplaceTsList(batchTsList.toArray(tsModels));

        // startTask saves each task again with status 0 and posts what 0 for it.
        for (TaskModel t : batchTaskList) {
            startTask(t);
        }

        Logger2.debug("TaskDownloadManager", "-----------startDownloadM3u8----DONE-------------");
    }

    private static void onPlainSnapshotDownloaded(File file) {
    }

    private static void onM3u8SnapshotDownloaded(File file) {
    }
}
