/*
 * Maps TaskModel to the TASK_MODEL table for greenDAO through 16 columns. Properties lists them by
 * ordinal 0 to 15, createTable declares them in that order, bindValues writes an entity into
 * statement slots 1 to 16, and readEntity reads cursor columns offset+0 to offset+15. All four
 * must change together when a field is added or moved, or values land in the wrong column. Inserts
 * take their id from AUTOINCREMENT and write it back, and attached entities get the session their
 * playlist relation needs.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TASK_MODEL". */
public class TaskModelDao extends AbstractDao<TaskModel, Long> {

    public static final String TABLENAME = "TASK_MODEL";

    public static class Properties {
        /**
         * Property ordinal n is cursor column offset+n and statement slot n+1; for example
         * Progress, ordinal 5, is read at offset+5 and bound at slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Progress = new Property(5, float.class, "progress", false, "PROGRESS");
        public final static Property Speed = new Property(6, long.class, "speed", false, "SPEED");
        public final static Property PictureUrl = new Property(7, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
        public final static Property Fps = new Property(9, int.class, "fps", false, "FPS");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property Duration = new Property(11, int.class, "duration", false, "DURATION");
        public final static Property TsCount = new Property(12, int.class, "tsCount", false, "TS_COUNT");
        public final static Property IsValid = new Property(13, int.class, "isValid", false, "IS_VALID");
        public final static Property RetryTimes = new Property(14, int.class, "retryTimes", false, "RETRY_TIMES");
        public final static Property Port = new Property(15, int.class, "port", false, "PORT");
    }

    /**
     * Null when the one-argument constructor is used; attached tasks then get no session, and
     * getM3u8Infos throws DaoException.
     */
    private DaoSession daoSession;

    public TaskModelDao(DaoConfig config) {
        super(config);
    }

    public TaskModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns and the four string fields nullable TEXT; with
        // ifNotExists a repeat call is a no-op.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"DEVICE_ID\" TEXT," + // 3: deviceId
                "\"STATUS\" INTEGER NOT NULL," + // 4: status
                "\"PROGRESS\" REAL NOT NULL," + // 5: progress
                "\"SPEED\" INTEGER NOT NULL," + // 6: speed
                "\"PICTURE_URL\" TEXT," + // 7: pictureUrl
                "\"TIME\" INTEGER NOT NULL," + // 8: time
                "\"FPS\" INTEGER NOT NULL," + // 9: fps
                "\"TYPE\" INTEGER NOT NULL," + // 10: type
                "\"DURATION\" INTEGER NOT NULL," + // 11: duration
                "\"TS_COUNT\" INTEGER NOT NULL," + // 12: tsCount
                "\"IS_VALID\" INTEGER NOT NULL," + // 13: isValid
                "\"RETRY_TIMES\" INTEGER NOT NULL," + // 14: retryTimes
                "\"PORT\" INTEGER NOT NULL);"); // 15: port
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskModel entity) {
        // The statement is reused, so clearing matters: a null string skipped below must bind as
        // NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id stays NULL, which lets SQLite pick the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
        // Primitive fields are always bound, so a field never set stores 0.
        stmt.bindLong(5, entity.getStatus());
        // The float widens to a double for the REAL column, and readEntity narrows it back with
        // getFloat, so the value round-trips exactly.
        stmt.bindDouble(6, entity.getProgress());
        stmt.bindLong(7, entity.getSpeed());
        // Slots follow column order, not field type: pictureUrl, ordinal 7, takes slot 8 between
        // two primitive columns.
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(8, pictureUrl);
        }
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getFps());
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getDuration());
        stmt.bindLong(13, entity.getTsCount());
        stmt.bindLong(14, entity.getIsValid());
        stmt.bindLong(15, entity.getRetryTimes());
        // port, ordinal 15, fills the last slot, 16.
        stmt.bindLong(16, entity.getPort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(TaskModel entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so getM3u8Infos and, through it, getAllTsMode can
        // query.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskModel readEntity(Cursor cursor, int offset) {
        TaskModel entity = new TaskModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskModel entity, int offset) {
        // The id and string columns test isNull so NULL stays null; getLong alone would turn a
        // NULL id into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setProgress(cursor.getFloat(offset + 5));
        // The NOT NULL columns are read directly, since createTable's schema cannot hold NULL
        // there.
        entity.setSpeed(cursor.getLong(offset + 6));
        entity.setPictureUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
        entity.setFps(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
        entity.setDuration(cursor.getInt(offset + 11));
        entity.setTsCount(cursor.getInt(offset + 12));
        entity.setIsValid(cursor.getInt(offset + 13));
        entity.setRetryTimes(cursor.getInt(offset + 14));
        entity.setPort(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskModel entity, long rowId) {
        // Example: an insert that returns row id 7 sets the entity's id to 7, so the same object
        // can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TaskModel entity) {
        // Expects a non-null entity, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type may be updated in place.
        return true;
    }
}
