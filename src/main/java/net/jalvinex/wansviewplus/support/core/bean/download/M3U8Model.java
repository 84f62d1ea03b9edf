/*
 * Represents one playlist row of a download task, saved and loaded by M3U8ModelDao, with a lazy
 * link to its segment rows. Once the DAO attaches a session, getTsInfos uses it to fetch every
 * TsModel whose tsId equals this m3u8Id. The list is then cached until resetTsInfos clears it, so
 * later calls do not touch the database.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

import java.util.List;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.DaoException;

public class M3U8Model {
    public Long id;
    public String m3u8Id;
    public String m3u8TaskId;
    public String locationUrl;
    public int index;
    public int duration;
    private List<TsModel> tsInfos;
    /** Used by the DAO on load and insert; resolves the relation below. */
    private transient DaoSession daoSession;

    public M3U8Model() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getM3u8Id() {
        return m3u8Id;
    }

    public void setM3u8Id(String m3u8Id) {
        this.m3u8Id = m3u8Id;
    }

    public String getM3u8TaskId() {
        return m3u8TaskId;
    }

    public void setM3u8TaskId(String m3u8TaskId) {
        this.m3u8TaskId = m3u8TaskId;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** To-many relation (TsModel.tsId = m3u8Id), resolved on first access. */
    public List<TsModel> getTsInfos() {
        if (tsInfos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock; segments come back in ascending row id, which is
            // insertion order under AUTOINCREMENT.
            List<TsModel> list = daoSession.getTsModelDao().queryBuilder().where(TsModelDao.Properties.TsId.eq(m3u8Id)).orderAsc(TsModelDao.Properties.Id).list();
            // If two threads race, both may query, but only the first list stored is kept and
            // returned from then on.
            synchronized (this) {
                if (tsInfos == null) {
                    tsInfos = list;
                }
            }
        }
        return tsInfos;
    }

    /**
     * Clears the cache so the next getTsInfos queries again, for example after segment rows were
     * added or deleted.
     */
    public synchronized void resetTsInfos() {
        tsInfos = null;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
