package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Handles insert/update of report categories.
 */
public class ReportCategoryWriter extends DomainObjectHandler {

    /**
     * Constructor requires SQLUtil and SQL connection.
     * 
     * @param sqlUtil The SQLUtil instance to use.
     * @param dbx The SQL connection to use.
     */
    public ReportCategoryWriter( SQLUtil sqlUtil, Connection dbx ) {
        super( sqlUtil, dbx );
    }

    /**
     * Writes a single ReportCategory with the given ID.
     * 
     * @param category The ReportCategory to persist - must contain ID and label.
     * 
     * @throws WarrantyException If the SQL insert operation fails.
     */
    public void persistReportCategory( ReportCategory category ) throws WarrantyException {

        // ID and label are required. Description may be null and is bound as given.
        if ( category == null || category.getId() == null || category.getLabel() == null ) {
            throw new IllegalArgumentException( "invalid report category: " + category );
        }

        PreparedStatement stmt = null;

        try {
            // The array order ID, label, description must match the placeholder order of the
            // insert statement.
            stmt = getSQLUtil().executePreparedStatement(
                    getSqlConnection(),
                    "parmsl.insert.REPORT_CATEGORY",
                    new Object[] {category.getId(), category.getLabel(), category.getDescription()},
                    null,
                    null, false );

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem persisting report category: " + category, e );
        } finally {

            getSQLUtil().closeStatement( stmt );
        }
    }

    /**
     * Updates a single ReportCategory with the given ID.
     * 
     * @param category The ReportCategory to update - must contain ID and label.
     * 
     * @throws WarrantyException If the SQL update operation fails.
     */
    public void updateReportCategory( ReportCategory category ) throws WarrantyException {

        // Same preconditions as persistReportCategory. A category without an ID cannot be updated.
        if ( category == null || category.getId() == null || category.getLabel() == null ) {
            throw new IllegalArgumentException( "invalid report category: " + category );
        }

        PreparedStatement stmt = null;

        try {
            // Here the order is label, description, ID, unlike the insert. Reordering this array
            // would bind values to the wrong placeholders.
            stmt = getSQLUtil().executePreparedStatement( getSqlConnection(), "parmsl.update.REPORT_CATEGORY",
                    new Object[] {category.getLabel(), category.getDescription(), category.getId()}, null, null, false );

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem updating report category: " + category, e );
        } finally {

            getSQLUtil().closeStatement( stmt );
        }
    }
}
