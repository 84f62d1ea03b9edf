/*
 * Maps M3U8Model to the M3U8_MODEL table for greenDAO. Properties gives each column's ordinal,
 * bindValues writes an entity into a prepared statement, and readEntity rebuilds one from a cursor
 * row. Ordinals, statement slots and cursor offsets must stay in step: ordinal n is bound at slot
 * n+1 and read at offset+n. After an insert the generated row id is written back into the entity,
 * and attachEntity hands the entity the session its segment relation needs.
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

/** DAO for table "M3U8_MODEL". */
public class M3U8ModelDao extends AbstractDao<M3U8Model, Long> {

    public static final String TABLENAME = "M3U8_MODEL";

    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the CREATE TABLE column order; changing one means changing
         * createTable, bindValues and readEntity together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property M3u8Id = new Property(1, String.class, "m3u8Id", false, "M3U8_ID");
        public final static Property M3u8TaskId = new Property(2, String.class, "m3u8TaskId", false, "M3U8_TASK_ID");
        public final static Property LocationUrl = new Property(3, String.class, "locationUrl", false, "LOCATION_URL");
        public final static Property Index = new Property(4, int.class, "index", false, "INDEX");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
    }

    private DaoSession daoSession;

    public M3U8ModelDao(DaoConfig config) {
        super(config);
    }

    public M3U8ModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept only so attachEntity can pass it on; with the one-argument constructor it stays
        // null, and getTsInfos on attached entities then throws DaoException.
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are quoted, which lets INDEX, an SQL keyword, serve as a column name; with
        // ifNotExists a repeated call is a no-op instead of an error.
        db.execSQL("CREATE TABLE " + constraint + "\"M3U8_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"M3U8_ID\" TEXT," + // 1: m3u8Id
                "\"M3U8_TASK_ID\" TEXT," + // 2: m3u8TaskId
                "\"LOCATION_URL\" TEXT," + // 3: locationUrl
                "\"INDEX\" INTEGER NOT NULL," + // 4: index
                "\"DURATION\" INTEGER NOT NULL);"); // 5: duration
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"M3U8_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, M3U8Model entity) {
        // Statements are reused, so clearing first keeps a previous entity's values out of the
        // slots skipped below; skipped slots bind as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String m3u8Id = entity.getM3u8Id();
        if (m3u8Id != null) {
            stmt.bindString(2, m3u8Id);
        }
        String m3u8TaskId = entity.getM3u8TaskId();
        if (m3u8TaskId != null) {
            stmt.bindString(3, m3u8TaskId);
        }
        String locationUrl = entity.getLocationUrl();
        if (locationUrl != null) {
            stmt.bindString(4, locationUrl);
        }
        // index and duration are primitives in NOT NULL columns, so they are always bound; a field
        // never set stores 0.
        stmt.bindLong(5, entity.getIndex());
        stmt.bindLong(6, entity.getDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, M3U8Model entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(M3U8Model entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its getTsInfos can run its query.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the key can be
        // read from a wider row too.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public M3U8Model readEntity(Cursor cursor, int offset) {
        M3U8Model entity = new M3U8Model();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, M3U8Model entity, int offset) {
        // The id and string columns test isNull so NULL stays null; getLong alone would turn a
        // NULL id into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setM3u8Id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setM3u8TaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocationUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The NOT NULL integer columns are read directly, since the schema cannot hold NULL there.
        entity.setIndex(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(M3U8Model entity, long rowId) {
        // Example: an insert that gets row id 42 sets the entity's id to 42, so a later update or
        // delete by key finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(M3U8Model entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(M3U8Model entity) {
        // Expects a non-null entity, unlike getKey; a null id marks an entity with no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
