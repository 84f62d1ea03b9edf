/*
 * Sets up the local greenDAO schema of six tables: sign-in accounts, third-party accounts, alarms
 * and three download models. The constructor registers one DAO class per table, filling the config
 * map that each DaoSession clones. createAllTables and dropAllTables walk the same six DAOs.
 * OpenHelper builds the tables when the database file is first created. On any schema version
 * change, DevOpenHelper drops every table and builds it again, so stored rows are lost.
 */
package net.jalvinex.wansviewplus.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.jalvinex.wansviewplus.support.core.bean.AlarmBeanDao;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8ModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes the platform call onUpgrade on the next open of
     * a database built with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SigninAccountInfoDao.createTable(db, ifNotExists);
        ThirdAccountInfoDao.createTable(db, ifNotExists);
        AlarmBeanDao.createTable(db, ifNotExists);
        TaskModelDao.createTable(db, ifNotExists);
        M3U8ModelDao.createTable(db, ifNotExists);
        TsModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SigninAccountInfoDao.dropTable(db, ifExists);
        ThirdAccountInfoDao.dropTable(db, ifExists);
        AlarmBeanDao.dropTable(db, ifExists);
        TaskModelDao.dropTable(db, ifExists);
        M3U8ModelDao.dropTable(db, ifExists);
        TsModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO that DaoSession looks up must be registered here; otherwise its config is missing
     * from daoConfigMap and the session constructor fails when it clones it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SigninAccountInfoDao.class);
        registerDaoClass(ThirdAccountInfoDao.class);
        registerDaoClass(AlarmBeanDao.class);
        registerDaoClass(TaskModelDao.class);
        registerDaoClass(M3U8ModelDao.class);
        registerDaoClass(TsModelDao.class);
    }

    /**
     * Session scope keeps one cached instance per key within the returned session, so loading the
     * same row twice there gives the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here because onCreate runs only on a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true lets the drop go on when a table is absent, and onCreate then makes
            // all six tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
