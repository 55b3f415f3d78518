package com.jalderix.muslim.db;

import com.jalderix.muslim.db.clock.Clock;
import com.jalderix.muslim.db.kaabas.Kaabas;
import com.jalderix.muslim.db.scripture.Scripture;
import com.jalderix.muslim.db.scripture.ScriptureCatalog;
import com.jalderix.muslim.db.scripture.ScriptureRecord;
import com.jalderix.muslim.db.wallpaper.Wallpaper;

import java.util.Map;

import org.greenrobot.greendao.b.a_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity, all sharing this session's database and the identity scope type passed
 * in.
 */
public class DaoSession extends c_2 {

    private final a_2 wallpaperDaoConfig;
    private final a_2 scriptureDaoConfig;
    private final a_2 scriptureRecordDaoConfig;
    private final a_2 scriptureCatalogDaoConfig;
    private final a_2 kaabasDaoConfig;
    private final a_2 clockDaoConfig;

    private final WallpaperDao wallpaperDao;
    private final ScriptureDao scriptureDao;
    private final ScriptureRecordDao scriptureRecordDao;
    private final ScriptureCatalogDao scriptureCatalogDao;
    private final KaabasDao kaabasDao;
    private final ClockDao clockDao;

    public DaoSession(org.greenrobot.greendao.a.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Map.get returns null for a DAO class missing from DaoMaster's registerDaoClass calls, so
        // this line then throws NullPointerException.
        wallpaperDaoConfig = daoConfigMap.get(WallpaperDao.class).a();
        wallpaperDaoConfig.a(type);

        scriptureDaoConfig = daoConfigMap.get(ScriptureDao.class).a();
        scriptureDaoConfig.a(type);

        scriptureRecordDaoConfig = daoConfigMap.get(ScriptureRecordDao.class).a();
        scriptureRecordDaoConfig.a(type);

        scriptureCatalogDaoConfig = daoConfigMap.get(ScriptureCatalogDao.class).a();
        scriptureCatalogDaoConfig.a(type);

        kaabasDaoConfig = daoConfigMap.get(KaabasDao.class).a();
        kaabasDaoConfig.a(type);

        clockDaoConfig = daoConfigMap.get(ClockDao.class).a();
        clockDaoConfig.a(type);

        // The DAOs are built only after every config has received the scope type, since each
        // constructor takes its config.
        wallpaperDao = new WallpaperDao(wallpaperDaoConfig, this);
        scriptureDao = new ScriptureDao(scriptureDaoConfig, this);
        scriptureRecordDao = new ScriptureRecordDao(scriptureRecordDaoConfig, this);
        scriptureCatalogDao = new ScriptureCatalogDao(scriptureCatalogDaoConfig, this);
        kaabasDao = new KaabasDao(kaabasDaoConfig, this);
        clockDao = new ClockDao(clockDaoConfig, this);

        // Keyed by entity class so session-level calls on an entity reach the matching DAO; each
        // class must map to exactly one DAO.
        registerDao(Wallpaper.class, wallpaperDao);
        registerDao(Scripture.class, scriptureDao);
        registerDao(ScriptureRecord.class, scriptureRecordDao);
        registerDao(ScriptureCatalog.class, scriptureCatalogDao);
        registerDao(Kaabas.class, kaabasDao);
        registerDao(Clock.class, clockDao);
    }
    
    /**
     * Applies the same call to every config; a new DAO needs its own line here too.
     */
    public void clear() {
        wallpaperDaoConfig.c();
        scriptureDaoConfig.c();
        scriptureRecordDaoConfig.c();
        scriptureCatalogDaoConfig.c();
        kaabasDaoConfig.c();
        clockDaoConfig.c();
    }

    /**
     * Each getter returns the single instance built in the constructor, the same object on every
     * call.
     */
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
