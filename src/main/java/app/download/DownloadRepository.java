/*
 * Persists download tasks, their m3u8 playlists and their ts segments through three DAOs taken
 * from the application's DaoSession, behind a lazily built singleton. Every public method is
 * synchronized on that one instance, so queries and writes from different threads run one at a
 * time. Task queries are scoped to the account name SigninManager reports at call time. Apart from
 * lookup by id, they are also limited to rows with IsValid 1. Deletion removes ts rows first, then
 * m3u8 rows, then task rows, so parent keys can still be read while their children are matched.
 */
package app.download;

import android.text.TextUtils;

import java.util.List;

import net.jalvinex.wansviewplus.entity.DaoSession;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8ModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModelDao;

import app.cache.SigninManager;

public class DownloadRepository {

    /**
     * The holder class is initialised, and the repository built, only on the first getInstance
     * call; JVM class initialisation makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final DownloadRepository INSTANCE = new DownloadRepository();
        static DownloadRepository getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    private TaskModelDao taskDao;
    private M3U8ModelDao m3u8Dao;
    private TsModelDao tsDao;
    private DaoSession session;

    /**
     * Requires MainApplication's DaoSession to be ready by the first getInstance call; all four
     * fields come from that same session.
     */
    private DownloadRepository() {
        taskDao = MainApplication.getInstance().getDaoSession().getTaskModelDao();
        m3u8Dao = MainApplication.getInstance().getDaoSession().getM3U8ModelDao();
        tsDao = MainApplication.getInstance().getDaoSession().getTsModelDao();
        session = MainApplication.getInstance().getDaoSession();
    }

    /**
     * Called only from the transaction that updateTaskAsync schedules.
     */
    private void update(TaskModel model) {
        taskDao.update(model);
    }

    //=========================================添加task==================================================================
    public synchronized void insertOrReplaceTask(TaskModel taskModel) {
        // Writes in a transaction; a row with the same key is overwritten rather than duplicated.
        taskDao.insertOrReplaceInTx(taskModel);
    }

    /**
     * Varargs form, committing all the given tasks in one transaction.
     */
    public synchronized void insertOrReplaceTasks(TaskModel... taskModel) {
        taskDao.insertOrReplaceInTx(taskModel);
    }

    //=========================================添加m3u8==================================================================
    public synchronized void insertOrReplaceM3u8(M3U8Model m3U8Model) {
        m3u8Dao.insertOrReplaceInTx(m3U8Model);
    }

    public synchronized void insertOrReplaceM3u8s(M3U8Model... m3U8Models) {
        m3u8Dao.insertOrReplaceInTx(m3U8Models);
    }

    //=========================================添加ts====================================================================
    public synchronized void insertOrReplaceTs(TsModel tsModel) {
        tsDao.insertOrReplaceInTx(tsModel);
    }

    public synchronized void insertOrReplaceTsList(TsModel... tsModels) {
        tsDao.insertOrReplaceInTx(tsModels);
    }

    //=========================================查询==================================================================
    public synchronized List<TaskModel> getDownloadingTasks() {
        // Status 1, valid rows of the signed-in account; getFailedTasks, getWaitingTasks and
        // getInitialTasks below differ only in the status value (4, 2 and 0).
        return taskDao.queryBuilder().where(
                TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername()),
                TaskModelDao.Properties.Status.eq(1),
                TaskModelDao.Properties.IsValid.eq(1)
        ).list();
    }

    public synchronized List<TaskModel> getFailedTasks() {
        return taskDao.queryBuilder().where(
                TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername()),
                TaskModelDao.Properties.Status.eq(4),
                TaskModelDao.Properties.IsValid.eq(1)
        ).list();
    }

    public synchronized List<TaskModel> getWaitingTasks() {
        return taskDao.queryBuilder().where(
                TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername()),
                TaskModelDao.Properties.Status.eq(2),
                TaskModelDao.Properties.IsValid.eq(1)
        ).list();
    }

    public synchronized List<TaskModel> getFinishedTasks() {
        return taskDao.queryBuilder().where(
                TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername()),
                TaskModelDao.Properties.Status.notEq(3),
                TaskModelDao.Properties.IsValid.eq(1)
        ).list();
    }

    public synchronized List<TaskModel> getInitialTasks() {
        return taskDao.queryBuilder().where(
                TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername()),
                TaskModelDao.Properties.Status.eq(0),
                TaskModelDao.Properties.IsValid.eq(1)
        ).list();
    }

    /**
     * Not limited to valid rows, so a task is found whatever its IsValid value.
     */
    public synchronized TaskModel getTaskById(String taskId) {

        // An empty or null id returns null without querying.
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        // Matches both id and current account, so another account's task with the same id is not
        // returned.
        return taskDao.queryBuilder().where(
                TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername()),
                TaskModelDao.Properties.TaskId.eq(taskId)
        ).unique();
    }

    /**
     * Calls two synchronized queries while holding this monitor, which works because Java locks
     * are reentrant. The result is true when the account has any valid task with status 0 or
     * status 1.
     */
    public synchronized boolean hasUnfinishedTasks() {
        List<TaskModel> initialTasks = getInitialTasks();
        List<TaskModel> downloadingTasks = getDownloadingTasks();
        return (initialTasks != null && initialTasks.size() > 0) || (downloadingTasks != null && downloadingTasks.size() > 0);
    }

    public synchronized boolean hasActiveTasksForDevice(String deviceId) {
        // Unlike the other queries this checks the sign-in first; with no account name, or no
        // device id, it returns false without querying.
        if (TextUtils.isEmpty(SigninManager.getInstance().getLoginUsername())) {
            return false;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // The or() clause lets a row with status 0 or status 1 match, alongside the account,
        // device and validity conditions.
        List<TaskModel> taskModels = taskDao.queryBuilder().where(
                TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername()),
                TaskModelDao.Properties.DeviceId.eq(deviceId),
                taskDao.queryBuilder().or(
                        TaskModelDao.Properties.Status.eq(0),
                        TaskModelDao.Properties.Status.eq(1)),
                TaskModelDao.Properties.IsValid.eq(1)
        ).list();
        return (taskModels != null && taskModels.size() > 0);
    }

    //=========================================删除==================================================================
    public synchronized void deleteAllTasks() {
        // Removes every row of the signed-in account whatever its validity or status, children
        // before their task. The steps share no transaction; an exception is printed and
        // swallowed, and deletions already made stay in place.
        try {
            //删除所有的taskModel
            List<TaskModel> models = taskDao.queryBuilder().where(
                    TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername())
            ).list();

            for (TaskModel model : models) {
                List<M3U8Model> m3U8Models = model.getM3u8Infos();
                for (M3U8Model m3U8Model : m3U8Models) {
                    // Ts rows are matched by TsId against the m3u8 id of each playlist the task
                    // returns from getM3u8Infos.
                    tsDao.queryBuilder().where(TsModelDao.Properties.TsId.eq(m3U8Model.getM3u8Id())).buildDelete().executeDeleteWithoutDetachingEntities();//删除tsmodel
                }
                m3u8Dao.queryBuilder().where(M3U8ModelDao.Properties.M3u8TaskId.eq(model.getTaskId())).buildDelete().executeDeleteWithoutDetachingEntities();//删除m3u8model
            }
            taskDao.queryBuilder().where(TaskModelDao.Properties.Account.eq(SigninManager.getInstance().getLoginUsername())).buildDelete().executeDeleteWithoutDetachingEntities();//删除taskmodel
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteTask(String taskId) {
        try {
            // Returns quietly when the id is empty or no task of the current account has it,
            // because getTaskById returns null in both cases.
            TaskModel model = getTaskById(taskId);
            if (model == null) return;
            if (!TextUtils.isEmpty(taskId)) {
                // Re-reads the task by id alone, now that getTaskById has confirmed it belongs to
                // the current account.
                model = taskDao.queryBuilder().where(TaskModelDao.Properties.TaskId.eq(taskId)).unique();
                List<M3U8Model> m3U8Models = model.getM3u8Infos();
                for (M3U8Model m3U8Model : m3U8Models) {
                    tsDao.queryBuilder().where(TsModelDao.Properties.TsId.eq(m3U8Model.getM3u8Id())).buildDelete().executeDeleteWithoutDetachingEntities();//删除tsmodel
                }
                m3u8Dao.queryBuilder().where(M3U8ModelDao.Properties.M3u8TaskId.eq(taskId)).buildDelete().executeDeleteWithoutDetachingEntities();//删除m3u8model
                taskDao.queryBuilder().where(TaskModelDao.Properties.TaskId.eq(taskId)).buildDelete().executeDeleteWithoutDetachingEntities();//删除taskmodel
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //=========================================修改==================================================================
    public synchronized void updateTaskAsync(TaskModel model) {
        // Schedules the update inside a transaction on an asynchronous session and returns at
        // once, so the row may not be written yet when the caller continues; pause uses this to
        // save status 2.
        session.startAsyncSession()
                .runInTx(() -> {
                    DownloadRepository.this.update(model);
                });
    }

    public synchronized void updateTasks(TaskModel... models) {
        // Updates all given tasks in one transaction on the calling thread.
        taskDao.updateInTx(models);
    }
}
