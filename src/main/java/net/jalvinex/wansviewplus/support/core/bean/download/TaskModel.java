/*
 * Represents one download task row, saved by TaskModelDao, that owns playlist rows and, through
 * them, segment rows. Once the DAO attaches a session, getM3u8Infos loads every M3U8Model whose
 * m3u8TaskId equals this taskId and caches that list until resetM3u8Infos. getAllTsMode walks the
 * cached playlists and joins their segment lists, so it needs this task and each loaded playlist
 * to be attached.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.DaoException;

public class TaskModel {
    public Long id;
    public String taskId;
    public String account;
    public String deviceId;
    public int status;
    /**
     * Stored in a REAL column; TaskModelDao binds it as a double and reads it back as a float.
     */
    public float progress;
    public long speed;
    public String pictureUrl;
    public long time;
    public int fps;
    public int type;
    public int duration;
    public int tsCount;
    public int isValid;
    public int retryTimes;
    public int port;
    /** Selection state in the download list, not stored. */
    public transient boolean isSelected;
    private List<M3U8Model> m3u8Infos;
    /** Used by the DAO on load and insert; resolves the relation below. */
    private transient DaoSession daoSession;

    public TaskModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTsCount() {
        return tsCount;
    }

    public void setTsCount(int tsCount) {
        this.tsCount = tsCount;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** To-many relation (M3U8Model.m3u8TaskId = taskId), resolved on first access. */
    public List<M3U8Model> getM3u8Infos() {
        if (m3u8Infos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Playlists are sorted by the index column, so the order does not depend on insertion
            // order; the query runs outside the lock.
            List<M3U8Model> list = daoSession.getM3U8ModelDao().queryBuilder().where(M3U8ModelDao.Properties.M3u8TaskId.eq(taskId)).orderAsc(M3U8ModelDao.Properties.Index).list();
            // If two threads race, both may query, but only the first list stored is kept and
            // returned afterwards.
            synchronized (this) {
                if (m3u8Infos == null) {
                    m3u8Infos = list;
                }
            }
        }
        return m3u8Infos;
    }

    /**
     * Clears only this task's cache; each M3U8Model keeps its own segment cache until its
     * resetTsInfos is called.
     */
    public synchronized void resetM3u8Infos() {
        m3u8Infos = null;
    }

    /** Every ts segment of the task, in playlist order. */
    public List<TsModel> getAllTsMode() {
        // A new list is built on every call and the cached lists stay unchanged. Example:
        // playlists at index 0 and 1 with 3 and 2 segments give 5 entries, the index-0 segments
        // first, each group in segment row-id order.
        List<TsModel> all = new ArrayList<>();
        for (M3U8Model m : getM3u8Infos()) {
            all.addAll(m.getTsInfos());
        }
        return all;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
