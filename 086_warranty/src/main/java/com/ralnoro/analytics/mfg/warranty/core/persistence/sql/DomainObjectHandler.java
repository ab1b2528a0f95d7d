package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;

import java.sql.Connection;

/**
 * Base of the readers, writers and destructors of the warranty domain objects: each works
 * through one SQLUtil (the session's SQL) on one database connection.
 */
public abstract class DomainObjectHandler {

    private final SQLUtil _sqlUtil;
    private final Connection _dbx;

    protected DomainObjectHandler(SQLUtil sqlUtil, Connection dbx) {
        _sqlUtil = sqlUtil;
        _dbx = dbx;
    }

    public SQLUtil getSQLUtil() {
        return _sqlUtil;
    }

    public Connection getSqlConnection() {
        return _dbx;
    }

    public SessionInfo getSessionInfo() {
        return _sqlUtil.getSessionInfo();
    }
}
