/*
 * Gives one unit of work its own DAO for each of six entity types, all bound to the same database.
 * The constructor clones each DaoConfig from the master's shared map before attaching an identity
 * scope, so each session keeps its own cache. It then builds every DAO on its clone and registers
 * it by entity class for the base session's generic operations. clear empties all six caches
 * without closing anything.
 */
package com.jalderix.muslim.db;

import com.jalderix.muslim.db.clock.Clock;
import com.jalderix.muslim.db.kaabas.Kaabas;
import com.jalderix.muslim.db.scripture.Scripture;
import com.jalderix.muslim.db.scripture.ScriptureCatalog;
import com.jalderix.muslim.db.scripture.ScriptureRecord;
import com.jalderix.muslim.db.wallpaper.Wallpaper;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wallpaperDaoConfig;
    private final DaoConfig scriptureDaoConfig;
    private final DaoConfig scriptureRecordDaoConfig;
    private final DaoConfig scriptureCatalogDaoConfig;
    private final DaoConfig kaabasDaoConfig;
    private final DaoConfig clockDaoConfig;

    private final WallpaperDao wallpaperDao;
    private final ScriptureDao scriptureDao;
    private final ScriptureRecordDao scriptureRecordDao;
    private final ScriptureCatalogDao scriptureCatalogDao;
    private final KaabasDao kaabasDao;
    private final ClockDao clockDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope off the master's shared config; get
        // returns null for a DAO class the master did not register, and clone then throws.
        wallpaperDaoConfig = daoConfigMap.get(WallpaperDao.class).clone();
        // The scope type comes from the master, which passes Session when newSession() is called
        // with no argument.
        wallpaperDaoConfig.initIdentityScope(type);

        scriptureDaoConfig = daoConfigMap.get(ScriptureDao.class).clone();
        scriptureDaoConfig.initIdentityScope(type);

        scriptureRecordDaoConfig = daoConfigMap.get(ScriptureRecordDao.class).clone();
        scriptureRecordDaoConfig.initIdentityScope(type);

        scriptureCatalogDaoConfig = daoConfigMap.get(ScriptureCatalogDao.class).clone();
        scriptureCatalogDaoConfig.initIdentityScope(type);

        kaabasDaoConfig = daoConfigMap.get(KaabasDao.class).clone();
        kaabasDaoConfig.initIdentityScope(type);

        clockDaoConfig = daoConfigMap.get(ClockDao.class).clone();
        clockDaoConfig.initIdentityScope(type);

        // DAOs are built after their configs get a scope because each DAO takes its identity scope
        // from the config when constructed.
        wallpaperDao = new WallpaperDao(wallpaperDaoConfig, this);
        scriptureDao = new ScriptureDao(scriptureDaoConfig, this);
        scriptureRecordDao = new ScriptureRecordDao(scriptureRecordDaoConfig, this);
        scriptureCatalogDao = new ScriptureCatalogDao(scriptureCatalogDaoConfig, this);
        kaabasDao = new KaabasDao(kaabasDaoConfig, this);
        clockDao = new ClockDao(clockDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic calls, such as
        // insert(entity) or load(class, key), reach the right one.
        registerDao(Wallpaper.class, wallpaperDao);
        registerDao(Scripture.class, scriptureDao);
        registerDao(ScriptureRecord.class, scriptureRecordDao);
        registerDao(ScriptureCatalog.class, scriptureCatalogDao);
        registerDao(Kaabas.class, kaabasDao);
        registerDao(Clock.class, clockDao);
    }
    
    /**
     * Drops every cached entity so later loads read fresh rows; objects already handed out keep
     * their values but are no longer tracked.
     */
    public void clear() {
        wallpaperDaoConfig.clearIdentityScope();
        scriptureDaoConfig.clearIdentityScope();
        scriptureRecordDaoConfig.clearIdentityScope();
        scriptureCatalogDaoConfig.clearIdentityScope();
        kaabasDaoConfig.clearIdentityScope();
        clockDaoConfig.clearIdentityScope();
    }

    public WallpaperDao getWallpaperDao() {
        return wallpaperDao;
    }

    public ScriptureDao getScriptureDao() {
        return scriptureDao;
    }

    public ScriptureRecordDao getScriptureRecordDao() {
        return scriptureRecordDao;
    }

    public ScriptureCatalogDao getScriptureCatalogDao() {
        return scriptureCatalogDao;
    }

    public KaabasDao getKaabasDao() {
        return kaabasDao;
    }

    public ClockDao getClockDao() {
        return clockDao;
    }

}
