/*
 * Stores AlarmBean objects in the SQLite table ALARM_BEAN through greenDAO's AbstractDao, with the
 * _id column as the Long key. On writes, bindValues copies each entity field into 1-based
 * statement parameters. On reads, readKey and the two readEntity methods read 0-based cursor
 * columns shifted by an offset. The three converter fields turn the avs, images and cognitives
 * lists into TEXT columns and back. The column order in Properties, createTable, bindValues and
 * readEntity must stay identical, because every method addresses columns by position rather than
 * by name.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.jalvinex.wansviewplus.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "ALARM_BEAN".
*/
public class AlarmBeanDao extends AbstractDao<AlarmBean, Long> {

    /**
     * Same name as the literal quoted in createTable and dropTable, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "ALARM_BEAN";

    /**
     * Properties of entity AlarmBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to the "_id" column; its ordinal
         * 0 is cursor offset 0 and bind parameter 1, and every later property follows the same
         * ordinal-plus-one rule for binding.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Did = new Property(1, String.class, "did", false, "DID");
        public final static Property Dname = new Property(2, String.class, "dname", false, "DNAME");
        public final static Property DtzValue = new Property(3, String.class, "dtzValue", false, "DTZ_VALUE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(5, String.class, "body", false, "BODY");
        public final static Property Level = new Property(6, String.class, "level", false, "LEVEL");
        public final static Property Pts = new Property(7, String.class, "pts", false, "PTS");
        public final static Property Ats = new Property(8, String.class, "ats", false, "ATS");
        public final static Property Uid = new Property(9, String.class, "uid", false, "UID");
        public final static Property Aclid = new Property(10, String.class, "aclid", false, "ACLID");
        public final static Property Category = new Property(11, String.class, "category", false, "CATEGORY");
        public final static Property Type = new Property(12, String.class, "type", false, "TYPE");
        public final static Property Cdate = new Property(13, String.class, "cdate", false, "CDATE");
        public final static Property Ctime = new Property(14, String.class, "ctime", false, "CTIME");
        public final static Property Cts = new Property(15, String.class, "cts", false, "CTS");
        public final static Property ExpireViewAt = new Property(16, String.class, "expireViewAt", false, "EXPIRE_VIEW_AT");
        public final static Property ExpireDelAt = new Property(17, String.class, "expireDelAt", false, "EXPIRE_DEL_AT");
        public final static Property _v = new Property(18, String.class, "_v", false, "_V");
        /**
         * From here to Sound the types are primitive long or int, which is why these columns are
         * NOT NULL, are bound unconditionally and are read without an isNull check.
         */
        public final static Property TsStart = new Property(19, long.class, "tsStart", false, "TS_START");
        public final static Property TsEnd = new Property(20, long.class, "tsEnd", false, "TS_END");
        public final static Property Duration = new Property(21, long.class, "duration", false, "DURATION");
        public final static Property Human = new Property(22, int.class, "human", false, "HUMAN");
        public final static Property Face = new Property(23, int.class, "face", false, "FACE");
        public final static Property _package = new Property(24, int.class, "_package", false, "_PACKAGE");
        public final static Property Pet = new Property(25, int.class, "pet", false, "PET");
        public final static Property Vehicle = new Property(26, int.class, "vehicle", false, "VEHICLE");
        public final static Property Sound = new Property(27, int.class, "sound", false, "SOUND");
        /**
         * TriggerSource is nullable text again, handled like the String columns before TsStart.
         */
        public final static Property TriggerSource = new Property(28, String.class, "triggerSource", false, "TRIGGER_SOURCE");
        /**
         * Avs, Images and Cognitives are declared as String because the column holds the
         * converter's text, while the entity field holds a list.
         */
        public final static Property Avs = new Property(29, String.class, "avs", false, "AVS");
        public final static Property Images = new Property(30, String.class, "images", false, "IMAGES");
        public final static Property Cognitives = new Property(31, String.class, "cognitives", false, "COGNITIVES");
    }

    /**
     * One converter instance per list column, used both when binding (list to text) and when
     * reading (text to list); avs and images use the same converter class but separate instances.
     */
    private final AlarmBean.ItemInfoConverter avsConverter = new AlarmBean.ItemInfoConverter();
    private final AlarmBean.ItemInfoConverter imagesConverter = new AlarmBean.ItemInfoConverter();
    private final AlarmBean.CognitivesConverter cognitivesConverter = new AlarmBean.CognitivesConverter();


    /**
     * DaoConfig gives the base class the database and table setup it uses for all statements; the
     * second constructor also passes the owning DaoSession.
     */
    public AlarmBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an already existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions used everywhere else. For example, TS_START is the
        // 20th column, so it is cursor offset 19 and bind parameter 20. _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite assigns it when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DID\" TEXT," + // 1: did
                "\"DNAME\" TEXT," + // 2: dname
                "\"DTZ_VALUE\" TEXT," + // 3: dtzValue
                "\"TITLE\" TEXT," + // 4: title
                "\"BODY\" TEXT," + // 5: body
                "\"LEVEL\" TEXT," + // 6: level
                "\"PTS\" TEXT," + // 7: pts
                "\"ATS\" TEXT," + // 8: ats
                "\"UID\" TEXT," + // 9: uid
                "\"ACLID\" TEXT," + // 10: aclid
                "\"CATEGORY\" TEXT," + // 11: category
                "\"TYPE\" TEXT," + // 12: type
                "\"CDATE\" TEXT," + // 13: cdate
                "\"CTIME\" TEXT," + // 14: ctime
                "\"CTS\" TEXT," + // 15: cts
                "\"EXPIRE_VIEW_AT\" TEXT," + // 16: expireViewAt
                "\"EXPIRE_DEL_AT\" TEXT," + // 17: expireDelAt
                "\"_V\" TEXT," + // 18: _v
                "\"TS_START\" INTEGER NOT NULL ," + // 19: tsStart
                "\"TS_END\" INTEGER NOT NULL ," + // 20: tsEnd
                "\"DURATION\" INTEGER NOT NULL ," + // 21: duration
                "\"HUMAN\" INTEGER NOT NULL ," + // 22: human
                "\"FACE\" INTEGER NOT NULL ," + // 23: face
                "\"_PACKAGE\" INTEGER NOT NULL ," + // 24: _package
                "\"PET\" INTEGER NOT NULL ," + // 25: pet
                "\"VEHICLE\" INTEGER NOT NULL ," + // 26: vehicle
                "\"SOUND\" INTEGER NOT NULL ," + // 27: sound
                "\"TRIGGER_SOURCE\" TEXT," + // 28: triggerSource
                "\"AVS\" TEXT," + // 29: avs
                "\"IMAGES\" TEXT," + // 30: images
                "\"COGNITIVES\" TEXT);"); // 31: cognitives
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update stored rows in place by key, not only insert
        // them.
        return true;
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmBean entity) {
        // The statement is reused for many entities, and a null field leaves its parameter
        // unbound, which SQLite reads as NULL. Without this clear, the previous entity's value
        // would remain in that slot and be written again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next _id;
        // updateKeyAfterInsert then writes it back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String field follows the same pattern: it is bound only when non-null, at
        // property ordinal + 1 (did is ordinal 1, so parameter 2).
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
 
        String dname = entity.getDname();
        if (dname != null) {
            stmt.bindString(3, dname);
        }
 
        String dtzValue = entity.getDtzValue();
        if (dtzValue != null) {
            stmt.bindString(4, dtzValue);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }
 
        String pts = entity.getPts();
        if (pts != null) {
            stmt.bindString(8, pts);
        }
 
        String ats = entity.getAts();
        if (ats != null) {
            stmt.bindString(9, ats);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(10, uid);
        }
 
        String aclid = entity.getAclid();
        if (aclid != null) {
            stmt.bindString(11, aclid);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(12, category);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
 
        String cdate = entity.getCdate();
        if (cdate != null) {
            stmt.bindString(14, cdate);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(15, ctime);
        }
 
        String cts = entity.getCts();
        if (cts != null) {
            stmt.bindString(16, cts);
        }
 
        String expireViewAt = entity.getExpireViewAt();
        if (expireViewAt != null) {
            stmt.bindString(17, expireViewAt);
        }
 
        String expireDelAt = entity.getExpireDelAt();
        if (expireDelAt != null) {
            stmt.bindString(18, expireDelAt);
        }
 
        String _v = entity.get_v();
        if (_v != null) {
            stmt.bindString(19, _v);
        }
        // Primitive fields cannot be null, so they are always bound; the NOT NULL columns
        // therefore always receive a value.
        stmt.bindLong(20, entity.getTsStart());
        stmt.bindLong(21, entity.getTsEnd());
        stmt.bindLong(22, entity.getDuration());
        // The int detection counts are widened to long because SQLite's bind API only has bindLong
        // for integers.
        stmt.bindLong(23, entity.getHuman());
        stmt.bindLong(24, entity.getFace());
        stmt.bindLong(25, entity.get_package());
        stmt.bindLong(26, entity.getPet());
        stmt.bindLong(27, entity.getVehicle());
        stmt.bindLong(28, entity.getSound());
 
        String triggerSource = entity.getTriggerSource();
        if (triggerSource != null) {
            stmt.bindString(29, triggerSource);
        }
 
        // The whole avs list becomes one string in the AVS column; the converter is only called
        // for a non-null list, so a null list is stored as NULL and read back as null.
        java.util.ArrayList<AlarmBean.ItemInfoBean> avs = entity.getAvs();
        if (avs != null) {
            stmt.bindString(30, avsConverter.convertToDatabaseValue(avs));
        }
 
        java.util.ArrayList<AlarmBean.ItemInfoBean> images = entity.getImages();
        if (images != null) {
            stmt.bindString(31, imagesConverter.convertToDatabaseValue(images));
        }
 
        java.util.ArrayList<AlarmBean.Cognitives> cognitives = entity.getCognitives();
        if (cognitives != null) {
            // Parameter 32 is the last one, matching the 32 columns created in createTable.
            stmt.bindString(32, cognitivesConverter.convertToDatabaseValue(cognitives));
        }
    }

    /**
     * Repeats the mapping above for greenDAO's Database statement wrapper; when a column is added
     * or moved, both bindValues methods must change the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmBean entity) {
        // Cleared for the same reason as in the other overload: unbound nullable fields must read
        // as NULL, not as a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
 
        String dname = entity.getDname();
        if (dname != null) {
            stmt.bindString(3, dname);
        }
 
        String dtzValue = entity.getDtzValue();
        if (dtzValue != null) {
            stmt.bindString(4, dtzValue);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }
 
        String pts = entity.getPts();
        if (pts != null) {
            stmt.bindString(8, pts);
        }
 
        String ats = entity.getAts();
        if (ats != null) {
            stmt.bindString(9, ats);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(10, uid);
        }
 
        String aclid = entity.getAclid();
        if (aclid != null) {
            stmt.bindString(11, aclid);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(12, category);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }
 
        String cdate = entity.getCdate();
        if (cdate != null) {
            stmt.bindString(14, cdate);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(15, ctime);
        }
 
        String cts = entity.getCts();
        if (cts != null) {
            stmt.bindString(16, cts);
        }
 
        String expireViewAt = entity.getExpireViewAt();
        if (expireViewAt != null) {
            stmt.bindString(17, expireViewAt);
        }
 
        String expireDelAt = entity.getExpireDelAt();
        if (expireDelAt != null) {
            stmt.bindString(18, expireDelAt);
        }
 
        String _v = entity.get_v();
        if (_v != null) {
            stmt.bindString(19, _v);
        }
        stmt.bindLong(20, entity.getTsStart());
        stmt.bindLong(21, entity.getTsEnd());
        stmt.bindLong(22, entity.getDuration());
        stmt.bindLong(23, entity.getHuman());
        stmt.bindLong(24, entity.getFace());
        stmt.bindLong(25, entity.get_package());
        stmt.bindLong(26, entity.getPet());
        stmt.bindLong(27, entity.getVehicle());
        stmt.bindLong(28, entity.getSound());
 
        String triggerSource = entity.getTriggerSource();
        if (triggerSource != null) {
            stmt.bindString(29, triggerSource);
        }
 
        java.util.ArrayList<AlarmBean.ItemInfoBean> avs = entity.getAvs();
        if (avs != null) {
            stmt.bindString(30, avsConverter.convertToDatabaseValue(avs));
        }
 
        java.util.ArrayList<AlarmBean.ItemInfoBean> images = entity.getImages();
        if (images != null) {
            stmt.bindString(31, imagesConverter.convertToDatabaseValue(images));
        }
 
        java.util.ArrayList<AlarmBean.Cognitives> cognitives = entity.getCognitives();
        if (cognitives != null) {
            stmt.bindString(32, cognitivesConverter.convertToDatabaseValue(cognitives));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin; it is nonzero when a query
        // puts other columns first. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmBean readEntity(Cursor cursor, int offset) {
        // Arguments go in the AlarmBean constructor's parameter order, each read at offset plus
        // the column's ordinal. For example, with offset 0 the AVS text is column 29 and passes
        // through avsConverter. Nullable columns become null when SQL NULL; primitive columns are
        // read directly, relying on their NOT NULL constraint.
        AlarmBean entity = new AlarmBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // did
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dtzValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // body
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pts
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ats
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // aclid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // category
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cdate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ctime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cts
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // expireViewAt
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // expireDelAt
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // _v
            cursor.getLong(offset + 19), // tsStart
            cursor.getLong(offset + 20), // tsEnd
            cursor.getLong(offset + 21), // duration
            cursor.getInt(offset + 22), // human
            cursor.getInt(offset + 23), // face
            cursor.getInt(offset + 24), // _package
            cursor.getInt(offset + 25), // pet
            cursor.getInt(offset + 26), // vehicle
            cursor.getInt(offset + 27), // sound
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // triggerSource
            cursor.isNull(offset + 29) ? null : avsConverter.convertToEntityProperty(cursor.getString(offset + 29)), // avs
            cursor.isNull(offset + 30) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 30)), // images
            cursor.isNull(offset + 31) ? null : cognitivesConverter.convertToEntityProperty(cursor.getString(offset + 31)) // cognitives
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmBean entity, int offset) {
        // Refreshes an existing entity in place with the same mapping as the constructor-based
        // readEntity. A NULL column overwrites the field with null rather than keeping its old
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDtzValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBody(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPts(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAts(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAclid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategory(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCdate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCtime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCts(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExpireViewAt(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExpireDelAt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.set_v(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Primitive columns are assigned directly with no null check, as in the constructor-based
        // readEntity.
        entity.setTsStart(cursor.getLong(offset + 19));
        entity.setTsEnd(cursor.getLong(offset + 20));
        entity.setDuration(cursor.getLong(offset + 21));
        entity.setHuman(cursor.getInt(offset + 22));
        entity.setFace(cursor.getInt(offset + 23));
        entity.set_package(cursor.getInt(offset + 24));
        entity.setPet(cursor.getInt(offset + 25));
        entity.setVehicle(cursor.getInt(offset + 26));
        entity.setSound(cursor.getInt(offset + 27));
        entity.setTriggerSource(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The converters see only non-null text; a NULL column sets the list field to null.
        entity.setAvs(cursor.isNull(offset + 29) ? null : avsConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setImages(cursor.isNull(offset + 30) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 30)));
        entity.setCognitives(cursor.isNull(offset + 31) ? null : cognitivesConverter.convertToEntityProperty(cursor.getString(offset + 31)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlarmBean entity, long rowId) {
        // rowId is the row id SQLite returns for the insert, which equals _id because that column
        // is the INTEGER PRIMARY KEY. Storing it lets later updates and deletes find the row
        // through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AlarmBean entity) {
        // Unlike getKey, this reads the entity without a null check; it is true only once an id
        // has been set, for example by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

}
