package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;

/**
 * Handles destruction of report categories.
 */
public class ReportCategoryDestructor extends DomainObjectHandler {

    /**
     * Constructor requires SQLUtil and SQL connection.
     * 
     * @param sqlUtil The SQLUtil instance to use.
     * @param dbx The SQL connection to use.
     */
    public ReportCategoryDestructor( SQLUtil sqlUtil, Connection dbx ) {
        super( sqlUtil, dbx );
    }

    /**
     * Deletes one or more ReportCategory objects corresponding to the given Category IDs.
     * 
     * @param categoryIds The Collection of ReportCategory IDs to be deleted.
     */
    public void deleteReportCategories( Collection categoryIds ) throws WarrantyException {

        // An empty collection is rejected, not treated as a no-op. Callers must drop empty ID sets
        // before calling.
        if ( categoryIds == null || categoryIds.isEmpty() ) {
            throw new IllegalArgumentException( "null or empty category ID collection" );
        }

        Statement stmt = null;
        try {
            stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.delete.REPORT_CATEGORIES", null,
                    "parmsl.where.ReportCategoryCode.in", new Object[] {categoryIds} );
        } catch ( SQLException e ) {
            // The whole ID collection goes into the message, so the failed batch can be identified
            // from the exception alone.
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem deleting report categories: " + categoryIds, e );
        } finally {

            // This runs on success and on failure. stmt is still null here if executeStatement
            // threw before returning.
            getSQLUtil().closeStatement( stmt );
        }
    }
}
