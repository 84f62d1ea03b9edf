/*
 * Maps SigninAccountInfo to the SIGNIN_ACCOUNT_INFO table with greenDAO. The 23 columns keep one
 * order throughout: Properties ordinal n, createTable position n, statement parameter n + 1 in
 * bindValues, and cursor column offset + n in readEntity, so adding or moving a field means
 * changing all four together. When a field is null, its nullable text column is left unbound and
 * stored as NULL, while the primitive columns are NOT NULL and always bound. On insert a null id
 * lets SQLite pick the key, which updateKeyAfterInsert writes back, and attachEntity hands each
 * entity the session it needs for its third-account relation.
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

/** DAO for table "SIGNIN_ACCOUNT_INFO". */
public class SigninAccountInfoDao extends AbstractDao<SigninAccountInfo, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "SIGNIN_ACCOUNT_INFO";

    public static class Properties {
        /**
         * true marks the primary key, which maps to the "_id" column rather than an upper-cased
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginType = new Property(1, int.class, "loginType", false, "LOGIN_TYPE");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Salt = new Property(4, String.class, "salt", false, "SALT");
        /**
         * A boolean held as an INTEGER, 1 or 0.
         */
        public final static Property IsRecent = new Property(5, boolean.class, "isRecent", false, "IS_RECENT");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Region = new Property(8, String.class, "region", false, "REGION");
        public final static Property Continent = new Property(9, String.class, "continent", false, "CONTINENT");
        public final static Property UacNodeUrl = new Property(10, String.class, "uacNodeUrl", false, "UAC_NODE_URL");
        public final static Property NodeName = new Property(11, String.class, "nodeName", false, "NODE_NAME");
        public final static Property AccessToken = new Property(12, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(13, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property SignToken = new Property(14, String.class, "signToken", false, "SIGN_TOKEN");
        public final static Property RegTime = new Property(15, String.class, "regTime", false, "REG_TIME");
        /**
         * Absolute epoch seconds, as computed in the entity's main constructor.
         */
        public final static Property AccessExpiresIn = new Property(16, long.class, "accessExpiresIn", false, "ACCESS_EXPIRES_IN");
        public final static Property RefreshExpiresIn = new Property(17, long.class, "refreshExpiresIn", false, "REFRESH_EXPIRES_IN");
        public final static Property TokenType = new Property(18, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static Property Scope = new Property(19, String.class, "scope", false, "SCOPE");
        public final static Property Uid = new Property(20, String.class, "uid", false, "UID");
        public final static Property Alias = new Property(21, String.class, "alias", false, "ALIAS");
        public final static Property Gesture = new Property(22, String.class, "gesture", false, "GESTURE");
    }

    /**
     * Null when the DAO is built with the one-argument constructor; attachEntity then passes null
     * on, and the entity's getThirdAccounts throws.
     */
    private DaoSession daoSession;

    public SigninAccountInfoDao(DaoConfig config) {
        super(config);
    }

    public SigninAccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table leaves the table
        // and its rows as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite never hand out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNIN_ACCOUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"LOGIN_TYPE\" INTEGER NOT NULL," + // 1: loginType
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"PASSWORD\" TEXT," + // 3: password
                "\"SALT\" TEXT," + // 4: salt
                "\"IS_RECENT\" INTEGER NOT NULL," + // 5: isRecent
                "\"EMAIL\" TEXT," + // 6: email
                "\"PHONE\" TEXT," + // 7: phone
                "\"REGION\" TEXT," + // 8: region
                "\"CONTINENT\" TEXT," + // 9: continent
                "\"UAC_NODE_URL\" TEXT," + // 10: uacNodeUrl
                "\"NODE_NAME\" TEXT," + // 11: nodeName
                "\"ACCESS_TOKEN\" TEXT," + // 12: accessToken
                "\"REFRESH_TOKEN\" TEXT," + // 13: refreshToken
                "\"SIGN_TOKEN\" TEXT," + // 14: signToken
                "\"REG_TIME\" TEXT," + // 15: regTime
                "\"ACCESS_EXPIRES_IN\" INTEGER NOT NULL," + // 16: accessExpiresIn
                "\"REFRESH_EXPIRES_IN\" INTEGER NOT NULL," + // 17: refreshExpiresIn
                "\"TOKEN_TYPE\" TEXT," + // 18: tokenType
                "\"SCOPE\" TEXT," + // 19: scope
                "\"UID\" TEXT," + // 20: uid
                "\"ALIAS\" TEXT," + // 21: alias
                "\"GESTURE\" TEXT);"); // 22: gesture
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every stored sign-in; with ifExists false it fails when the table
        // is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNIN_ACCOUNT_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SigninAccountInfo entity) {
        // Clears values left from the last entity bound to this statement, so a null field here
        // binds as NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Left unbound when null, so the insert gets a new AUTOINCREMENT key; a set id is written
        // as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive columns are bound without a null check, matching their NOT NULL constraint.
        stmt.bindLong(2, entity.getLoginType());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(5, salt);
        }
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getIsRecent() ? 1L : 0L);
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(9, region);
        }
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(10, continent);
        }
        String uacNodeUrl = entity.getUacNodeUrl();
        if (uacNodeUrl != null) {
            stmt.bindString(11, uacNodeUrl);
        }
        String nodeName = entity.getNodeName();
        if (nodeName != null) {
            stmt.bindString(12, nodeName);
        }
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(13, accessToken);
        }
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(14, refreshToken);
        }
        String signToken = entity.getSignToken();
        if (signToken != null) {
            stmt.bindString(15, signToken);
        }
        String regTime = entity.getRegTime();
        if (regTime != null) {
            stmt.bindString(16, regTime);
        }
        // Both expiry values are bound as plain longs; an entity that never got tokens stores 0.
        stmt.bindLong(17, entity.getAccessExpiresIn());
        stmt.bindLong(18, entity.getRefreshExpiresIn());
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(19, tokenType);
        }
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(20, scope);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(21, uid);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(22, alias);
        }
        String gesture = entity.getGesture();
        if (gesture != null) {
            stmt.bindString(23, gesture);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SigninAccountInfo entity) {
        // Wraps the Android statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(SigninAccountInfo entity) {
        super.attachEntity(entity);
        // Lets the entity resolve its linked third-party accounts later through this DAO's
        // session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SigninAccountInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload, so both read
        // paths use the same column mapping.
        SigninAccountInfo entity = new SigninAccountInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SigninAccountInfo entity, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code reads
        // rows whose columns follow another table's columns in a joined query.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginType(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSalt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read back as a short and compared with 0, undoing the 1 or 0 written in bindValues.
        entity.setIsRecent(cursor.getShort(offset + 5) != 0);
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContinent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUacNodeUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNodeName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAccessToken(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRefreshToken(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSignToken(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRegTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // NOT NULL columns are read directly, without an isNull check.
        entity.setAccessExpiresIn(cursor.getLong(offset + 16));
        entity.setRefreshExpiresIn(cursor.getLong(offset + 17));
        entity.setTokenType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setScope(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAlias(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGesture(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(SigninAccountInfo entity, long rowId) {
        // rowId is the new row's id from SQLite; storing it lets later updates and deletes of this
        // entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SigninAccountInfo entity) {
        // Returns null for a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SigninAccountInfo entity) {
        // Unlike getKey, this expects a non-null entity; false means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run UPDATE statements for this entity type.
        return true;
    }
}
