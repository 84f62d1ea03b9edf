package db;

import android.content.Context;

import net.jalvinex.wansviewplus.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/** Opens the app database; an upgrade adds missing tables and keeps the stored rows. */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }

    /** SQLCipher is not part of this build: the database opens through the standard SQLite path. */
    @Override
    public Database getEncryptedWritableDb(String password) {
        return getWritableDb();
    }
}
