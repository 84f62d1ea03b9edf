package app.download;

import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;

/** The downloader TaskDownloadManager runs for one queued task (its own inner class is named DownloadTask). */
public class TaskDownloader extends DownloadTask {

    public interface DownloadListener extends DownloadTask.DownloadListener {
    }

    public TaskDownloader(int taskIndex, TaskModel task, DownloadListener listener) {
        super(taskIndex, task, listener);
    }
}
