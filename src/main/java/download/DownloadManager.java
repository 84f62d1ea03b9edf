/*
 * Singleton facade over TaskDownloadManager: groups go through downloadGroups and ready-made tasks
 * through startTask. The single-group and add* methods only wrap or rename, so any change to
 * queuing belongs in downloadGroups.
 */
package download;

import app.download.TaskDownloadManager;

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;

import java.util.Collections;
import java.util.List;

/**
 * Queues record downloads with TaskDownloadManager: groups under one task id (type 3 = cloud with
 * port 0, 1 = the camera's card through the local port), or ready-made tasks.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The list is passed on unchecked, including when it is null or empty.
     */
    public void downloadGroups(List<GroupListBean.GroupInfo> groups, String taskId, int type, int port) {
        TaskDownloadManager.getInstance().downloadGroup(groups, taskId, type, port);
    }

    public void downloadGroup(GroupListBean.GroupInfo group, String taskId, int type, int port) {
        // A null group is skipped silently; the list passed on is an immutable list with one
        // element.
        if (group != null) downloadGroups(Collections.singletonList(group), taskId, type, port);
    }

    public void addDownloads(List<GroupListBean.GroupInfo> groups, String taskId, int type, int port) {
        downloadGroups(groups, taskId, type, port);
    }

    public void addDownload(GroupListBean.GroupInfo group, String taskId, int type, int port) {
        downloadGroup(group, taskId, type, port);
    }

    public void addTask(TaskModel task) {
        TaskDownloadManager.getInstance().startTask(task);
    }
}
