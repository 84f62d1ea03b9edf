/*
 * Gives one unit of work its own set of the six DAOs. The constructor clones each DAO config from
 * the map a DaoMaster built and gives the clone an identity scope of the requested type. It then
 * builds the DAO on that clone with this session and registers it under its entity class. Because
 * each session owns cloned configs, entity caches are not shared between sessions, and clear
 * empties this session's caches only.
 */
package net.jalvinex.wansviewplus.entity;

import java.util.Map;

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBeanDao;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8ModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModelDao;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModelDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One per DAO; they hold the identity scopes that clear empties, which is why they are kept
     * after the DAOs are built.
     */
    private final DaoConfig signinAccountInfoDaoConfig;
    private final DaoConfig thirdAccountInfoDaoConfig;
    private final DaoConfig alarmBeanDaoConfig;
    private final DaoConfig taskModelDaoConfig;
    private final DaoConfig m3U8ModelDaoConfig;
    private final DaoConfig tsModelDaoConfig;

    /**
     * Each is built with this session; the sign-in DAO passes the session on to the entities it
     * handles, which they need to resolve their third-account relation.
     */
    private final SigninAccountInfoDao signinAccountInfoDao;
    private final ThirdAccountInfoDao thirdAccountInfoDao;
    private final AlarmBeanDao alarmBeanDao;
    private final TaskModelDao taskModelDao;
    private final M3U8ModelDao m3U8ModelDao;
    private final TsModelDao tsModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Configs must be made before the DAOs below, which take them in their constructors.
        signinAccountInfoDaoConfig = config(daoConfigMap, SigninAccountInfoDao.class, type);
        thirdAccountInfoDaoConfig = config(daoConfigMap, ThirdAccountInfoDao.class, type);
        alarmBeanDaoConfig = config(daoConfigMap, AlarmBeanDao.class, type);
        taskModelDaoConfig = config(daoConfigMap, TaskModelDao.class, type);
        m3U8ModelDaoConfig = config(daoConfigMap, M3U8ModelDao.class, type);
        tsModelDaoConfig = config(daoConfigMap, TsModelDao.class, type);

        signinAccountInfoDao = new SigninAccountInfoDao(signinAccountInfoDaoConfig, this);
        thirdAccountInfoDao = new ThirdAccountInfoDao(thirdAccountInfoDaoConfig, this);
        alarmBeanDao = new AlarmBeanDao(alarmBeanDaoConfig, this);
        taskModelDao = new TaskModelDao(taskModelDaoConfig, this);
        m3U8ModelDao = new M3U8ModelDao(m3U8ModelDaoConfig, this);
        tsModelDao = new TsModelDao(tsModelDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic methods can pick the DAO from
        // an entity's class.
        registerDao(SigninAccountInfo.class, signinAccountInfoDao);
        registerDao(ThirdAccountInfo.class, thirdAccountInfoDao);
        registerDao(AlarmBean.class, alarmBeanDao);
        registerDao(TaskModel.class, taskModelDao);
        registerDao(M3U8Model.class, m3U8ModelDao);
        registerDao(TsModel.class, tsModelDao);
    }

    /**
     * Clones so that setting this session's identity scope leaves the DaoMaster's shared config
     * untouched. map.get returns null for a DAO the master did not register, and the clone call
     * then throws NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        DaoConfig config = map.get(dao).clone();
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Drops cached entities so later loads read from the database again; stored rows are not
     * changed.
     */
    public void clear() {
        signinAccountInfoDaoConfig.clearIdentityScope();
        thirdAccountInfoDaoConfig.clearIdentityScope();
        alarmBeanDaoConfig.clearIdentityScope();
        taskModelDaoConfig.clearIdentityScope();
        m3U8ModelDaoConfig.clearIdentityScope();
        tsModelDaoConfig.clearIdentityScope();
    }

    public SigninAccountInfoDao getSigninAccountInfoDao() {
        return signinAccountInfoDao;
    }

    public ThirdAccountInfoDao getThirdAccountInfoDao() {
        return thirdAccountInfoDao;
    }

    public AlarmBeanDao getAlarmBeanDao() {
        return alarmBeanDao;
    }

    public TaskModelDao getTaskModelDao() {
        return taskModelDao;
    }

    public M3U8ModelDao getM3U8ModelDao() {
        return m3U8ModelDao;
    }

    public TsModelDao getTsModelDao() {
        return tsModelDao;
    }
}
