package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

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

    /** A reader of data filters on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader getDataFilterReader() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader(_sqlUtil, _dbx);
    }

    /** A writer of data filters on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter getDataFilterWriter() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter(_sqlUtil, _dbx);
    }

    /** A reader of data filter descriptors on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader getDataFilterDescriptorReader() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader(_sqlUtil, _dbx);
    }

    /** A reader of projects on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectReader getProjectReader() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectReader(_sqlUtil, _dbx);
    }

    /** A reader of project node descriptors on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader getProjectNodeDescriptorReader() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader(_sqlUtil, _dbx);
    }

    /** A destructor of project nodes on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDestructor getProjectNodeDestructor() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDestructor(_sqlUtil, _dbx);
    }

    /** A destructor of data filters on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDestructor getDataFilterDestructor() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDestructor(_sqlUtil, _dbx);
    }

    /** A destructor of analyses on this handler's SQL and connection */
    protected com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisDestructor getAnalysisDestructor() {
        return new com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisDestructor(_sqlUtil, _dbx);
    }

    /** The number of rows of a library's table that its where clause (or none) selects */
    protected int getCount(String libraryName, String tableName, String whereClause) throws SQLException {
        Statement stmt = null;
        try {
            stmt = _sqlUtil.executePreparedStatement(_dbx,
                    _sqlUtil.constructSelectCountSQL(libraryName, tableName, whereClause), null, null, null, true);
            Integer count = _sqlUtil.getCountValue(stmt.getResultSet());
            return (count == null) ? 0 : count.intValue();
        } finally {
            _sqlUtil.closeStatement(stmt);
        }
    }
}
