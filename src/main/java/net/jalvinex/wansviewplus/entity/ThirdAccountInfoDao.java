/*
 * Maps ThirdAccountInfo objects to rows of the THIRD_ACCOUNT_INFO SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Properties fixes each field's column index and column
 * name, and createTable lays the columns out in that same order. bindValues writes an entity into
 * a statement at 1-based positions (column index plus one), and readEntity reads a cursor back at
 * offset plus column index. These four must stay in step: adding or moving a column means changing
 * Properties, createTable, bindValues and readEntity together. After an insert the new row id is
 * copied into the entity, so later updates and deletes can find the row by key.
 */
package net.jalvinex.wansviewplus.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import java.util.List;

/** DAO for table "THIRD_ACCOUNT_INFO". */
public class ThirdAccountInfoDao extends AbstractDao<ThirdAccountInfo, Long> {

    /**
     * Both createTable and dropTable spell this name out literally in their SQL, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "THIRD_ACCOUNT_INFO";

    /**
     * Column descriptors used to build query conditions, as in Properties.MasterUid.eq. The first
     * number is the column's position within a row as readEntity reads it. Only Id is flagged as
     * the primary key, and it maps to the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AllyName = new Property(1, String.class, "allyName", false, "ALLY_NAME");
        public final static Property AllyCode = new Property(2, String.class, "allyCode", false, "ALLY_CODE");
        public final static Property Vendor = new Property(3, String.class, "vendor", false, "VENDOR");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        /**
         * The two e-mail flags are stored as plain ints in NOT NULL columns. bindValues therefore
         * always binds them, and readEntity reads them without a null check.
         */
        public final static Property IsPrivateEmail = new Property(5, int.class, "isPrivateEmail", false, "IS_PRIVATE_EMAIL");
        public final static Property IsVerifiedEmail = new Property(6, int.class, "isVerifiedEmail", false, "IS_VERIFIED_EMAIL");
        public final static Property MasterUid = new Property(7, String.class, "masterUid", false, "MASTER_UID");
        public final static Property Username = new Property(8, String.class, "username", false, "USERNAME");
        /**
         * CreateTs is a primitive long in a NOT NULL column, so it is handled like the two flags:
         * always bound and read without a null check.
         */
        public final static Property CreateTs = new Property(9, long.class, "createTs", false, "CREATE_TS");
        public final static Property MasterEmail = new Property(10, String.class, "masterEmail", false, "MASTER_EMAIL");
        public final static Property MasterPhone = new Property(11, String.class, "masterPhone", false, "MASTER_PHONE");
        public final static Property Region = new Property(12, String.class, "region", false, "REGION");
        public final static Property Continent = new Property(13, String.class, "continent", false, "CONTINENT");
        public final static Property NodeName = new Property(14, String.class, "nodeName", false, "NODE_NAME");
        public final static Property UacNodeUrl = new Property(15, String.class, "uacNodeUrl", false, "UAC_NODE_URL");
    }

    public ThirdAccountInfoDao(DaoConfig config) {
        super(config);
    }

    public ThirdAccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds "IF NOT EXISTS", so running this on a schema that already has the table
     * does not fail. AUTOINCREMENT on _id makes SQLite hand out ids that are not reused for this
     * table, even after rows are deleted.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"THIRD_ACCOUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"ALLY_NAME\" TEXT," + // 1: allyName
                "\"ALLY_CODE\" TEXT," + // 2: allyCode
                "\"VENDOR\" TEXT," + // 3: vendor
                "\"EMAIL\" TEXT," + // 4: email
                "\"IS_PRIVATE_EMAIL\" INTEGER NOT NULL," + // 5: isPrivateEmail
                "\"IS_VERIFIED_EMAIL\" INTEGER NOT NULL," + // 6: isVerifiedEmail
                "\"MASTER_UID\" TEXT," + // 7: masterUid
                "\"USERNAME\" TEXT," + // 8: username
                "\"CREATE_TS\" INTEGER NOT NULL," + // 9: createTs
                "\"MASTER_EMAIL\" TEXT," + // 10: masterEmail
                "\"MASTER_PHONE\" TEXT," + // 11: masterPhone
                "\"REGION\" TEXT," + // 12: region
                "\"CONTINENT\" TEXT," + // 13: continent
                "\"NODE_NAME\" TEXT," + // 14: nodeName
                "\"UAC_NODE_URL\" TEXT);"); // 15: uacNodeUrl
    }

    /**
     * With ifExists set, dropping a table that is not there does not raise an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THIRD_ACCOUNT_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThirdAccountInfo entity) {
        // A statement may be reused for several entities, and positions skipped below for null
        // fields would otherwise keep the previous entity's values. For example, inserting an
        // entity with a null email right after one that had an address leaves position 5 NULL only
        // because the bindings were cleared here.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound (NULL), so an insert lets SQLite assign the next
        // autoincrement id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String allyName = entity.getAllyName();
        if (allyName != null) {
            stmt.bindString(2, allyName);
        }
        String allyCode = entity.getAllyCode();
        if (allyCode != null) {
            stmt.bindString(3, allyCode);
        }
        String vendor = entity.getVendor();
        if (vendor != null) {
            stmt.bindString(4, vendor);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        // Positions are column index plus one: isPrivateEmail has index 5 in Properties and is
        // bound at 6.
        stmt.bindLong(6, entity.getIsPrivateEmail());
        stmt.bindLong(7, entity.getIsVerifiedEmail());
        String masterUid = entity.getMasterUid();
        if (masterUid != null) {
            stmt.bindString(8, masterUid);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(9, username);
        }
        stmt.bindLong(10, entity.getCreateTs());
        String masterEmail = entity.getMasterEmail();
        if (masterEmail != null) {
            stmt.bindString(11, masterEmail);
        }
        String masterPhone = entity.getMasterPhone();
        if (masterPhone != null) {
            stmt.bindString(12, masterPhone);
        }
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(13, region);
        }
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(14, continent);
        }
        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            stmt.bindString(15, nodeName);
        }
        String uacNodeUrl = entity.getUacNodeUrl();
        if (uacNodeUrl != null) {
            stmt.bindString(16, uacNodeUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThirdAccountInfo entity) {
        // Wraps the raw Android statement and delegates, so all binding logic lives in the
        // DatabaseStatement overload.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block of columns. The offset lets the entity be read
        // from a cursor whose columns start later, such as a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThirdAccountInfo readEntity(Cursor cursor, int offset) {
        ThirdAccountInfo entity = new ThirdAccountInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThirdAccountInfo entity, int offset) {
        // Nullable columns are tested with isNull first, because Cursor.getLong would turn a NULL
        // id into 0 instead of null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAllyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAllyCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVendor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // No null check is needed for the flags and createTs, because their NOT NULL columns
        // always hold a value.
        entity.setIsPrivateEmail(cursor.getInt(offset + 5));
        entity.setIsVerifiedEmail(cursor.getInt(offset + 6));
        entity.setMasterUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUsername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTs(cursor.getLong(offset + 9));
        entity.setMasterEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMasterPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRegion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContinent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNodeName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUacNodeUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(ThirdAccountInfo entity, long rowId) {
        // greenDAO calls this after an insert with the new row id. Storing the id makes hasKey
        // return true from then on, and later updates go to that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThirdAccountInfo entity) {
        // A null entity gives a null key here. hasKey has no such guard and needs a non-null
        // entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ThirdAccountInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows in place, matched by id.
        return true;
    }

    /** Ally rows of one account, joined on its uid. */
    public List<ThirdAccountInfo> _querySigninAccountInfo_ThirdAccounts(String masterUid) {
        // Returns every row whose MASTER_UID equals masterUid, with no ordering applied. A uid
        // that matches no row gives an empty list.
        return queryBuilder().where(Properties.MasterUid.eq(masterUid)).list();
    }
}
