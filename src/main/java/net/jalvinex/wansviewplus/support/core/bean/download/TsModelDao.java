/*
 * Maps TsModel to the TS_MODEL table for greenDAO through five columns: ordinals 0 to 4 are bound
 * at statement slots 1 to 5 and read at cursor offset+0 to offset+4. Unlike the other two DAOs, it
 * keeps no session and does not override attachEntity, since TsModel has no lazy relation.
 * M3U8Model queries this DAO by TS_ID to load the segments of one playlist.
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

/** DAO for table "TS_MODEL". */
public class TsModelDao extends AbstractDao<TsModel, Long> {

    public static final String TABLENAME = "TS_MODEL";

    public static class Properties {
        /**
         * The ordinals must match the column order in createTable and the slots in bindValues,
         * each slot being ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TsId = new Property(1, String.class, "tsId", false, "TS_ID");
        public final static Property LocationUrl = new Property(2, String.class, "locationUrl", false, "LOCATION_URL");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
    }

    public TsModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; no field keeps it, because TsModel never uses one.
     */
    public TsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TS_ID holds the owning playlist's m3u8Id as plain TEXT; nothing in this schema ties it
        // to M3U8_MODEL.
        db.execSQL("CREATE TABLE " + constraint + "\"TS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TS_ID\" TEXT," + // 1: tsId
                "\"LOCATION_URL\" TEXT," + // 2: locationUrl
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"DURATION\" INTEGER NOT NULL);"); // 4: duration
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TS_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TsModel entity) {
        // The statement is reused, so clearing first keeps the previous entity's strings out of
        // the slots skipped for null fields.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String tsId = entity.getTsId();
        if (tsId != null) {
            stmt.bindString(2, tsId);
        }
        String locationUrl = entity.getLocationUrl();
        if (locationUrl != null) {
            stmt.bindString(3, locationUrl);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        // duration is a primitive in a NOT NULL column, so it is always bound; it stores 0 if
        // never set.
        stmt.bindLong(5, entity.getDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TsModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TsModel readEntity(Cursor cursor, int offset) {
        TsModel entity = new TsModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TsModel entity, int offset) {
        // The id uses isNull because getLong would read NULL as 0; the strings map NULL to null
        // the same way.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocationUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TsModel entity, long rowId) {
        // Writes the generated key back so the object matches its row for later updates or
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TsModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TsModel entity) {
        // Expects a non-null entity; a null id marks an entity with no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
