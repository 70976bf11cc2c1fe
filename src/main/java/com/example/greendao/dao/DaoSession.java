/*
 * Builds the session that hands out the four DAOs over one database. The constructor takes each
 * DAO's config from daoConfigMap, clones it, gives the clone an identity scope of the requested
 * type, builds the DAO over it with this session, and registers the DAO under its entity class so
 * that the base session's generic entity calls can find it. The configs stay in fields because
 * clear() must reach their identity scopes later; the getters return the DAOs made once here.
 */
package com.example.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.privanor.entity.NetCacheBean;
import com.privanor.entity.ContactsEntity;
import com.privanor.entity.RunTimeCategoryBean;
import com.privanor.entity.ContactsBean;

// In the shape of greenDAO's generated code; keep in step with the entities.
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config holds one DAO's table metadata and its identity scope; clear() needs it after
     * construction.
     */
    private final DaoConfig netCacheBeanDaoConfig;
    private final DaoConfig contactsEntityDaoConfig;
    private final DaoConfig runTimeCategoryBeanDaoConfig;
    private final DaoConfig contactsBeanDaoConfig;

    private final NetCacheBeanDao netCacheBeanDao;
    private final ContactsEntityDao contactsEntityDao;
    private final RunTimeCategoryBeanDao runTimeCategoryBeanDao;
    private final ContactsBeanDao contactsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get() returns null when the map has no entry for a DAO class, and clone() then throws
        // NullPointerException, so the map must hold all four DAO classes. Working on a clone
        // leaves the map's config untouched, so other sessions can each get their own scope.
        netCacheBeanDaoConfig = daoConfigMap.get(NetCacheBeanDao.class).clone();
        netCacheBeanDaoConfig.initIdentityScope(type);

        contactsEntityDaoConfig = daoConfigMap.get(ContactsEntityDao.class).clone();
        contactsEntityDaoConfig.initIdentityScope(type);

        runTimeCategoryBeanDaoConfig = daoConfigMap.get(RunTimeCategoryBeanDao.class).clone();
        runTimeCategoryBeanDaoConfig.initIdentityScope(type);

        contactsBeanDaoConfig = daoConfigMap.get(ContactsBeanDao.class).clone();
        contactsBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, so each DAO is
        // created over a scoped config.
        netCacheBeanDao = new NetCacheBeanDao(netCacheBeanDaoConfig, this);
        contactsEntityDao = new ContactsEntityDao(contactsEntityDaoConfig, this);
        runTimeCategoryBeanDao = new RunTimeCategoryBeanDao(runTimeCategoryBeanDaoConfig, this);
        contactsBeanDao = new ContactsBeanDao(contactsBeanDaoConfig, this);

        // Registration maps the entity class to its DAO; an entity type that is not registered
        // here cannot be handled through the session's generic calls.
        registerDao(NetCacheBean.class, netCacheBeanDao);
        registerDao(ContactsEntity.class, contactsEntityDao);
        registerDao(RunTimeCategoryBean.class, runTimeCategoryBeanDao);
        registerDao(ContactsBean.class, contactsBeanDao);
    }

    /**
     * Empties the four identity scopes, so that later loads read rows from the database again
     * instead of returning cached objects.
     */
    public void clear() {
        netCacheBeanDaoConfig.clearIdentityScope();
        contactsEntityDaoConfig.clearIdentityScope();
        runTimeCategoryBeanDaoConfig.clearIdentityScope();
        contactsBeanDaoConfig.clearIdentityScope();
    }

    public NetCacheBeanDao getNetCacheBeanDao() {
        return netCacheBeanDao;
    }

    public ContactsEntityDao getContactsEntityDao() {
        return contactsEntityDao;
    }

    public RunTimeCategoryBeanDao getRunTimeCategoryBeanDao() {
        return runTimeCategoryBeanDao;
    }

    public ContactsBeanDao getContactsBeanDao() {
        return contactsBeanDao;
    }

}
