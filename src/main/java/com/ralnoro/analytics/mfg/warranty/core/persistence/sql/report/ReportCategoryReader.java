package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles retrieval of report categories.
 */
public class ReportCategoryReader extends DomainObjectHandler {

    /**
     * Constructor requires SQLUtil and SQL connection.
     * 
     * @param sqlUtil The SQLUtil instance to use.
     * @param dbx The SQL connection to use.
     */
    public ReportCategoryReader( SQLUtil sqlUtil, Connection dbx ) {
        super( sqlUtil, dbx );
    }

    /**
     * Reads a single ReportCategory with the given ID.
     * 
     * @param reportCategoryId The ID of the ReportCategory to be read.
     * 
     * @return A ReportCategory, or null if none was found.
     * 
     * @throws WarrantyException If the SQL read operation fails.
     */
    public ReportCategory readReportCategory( ID reportCategoryId ) throws WarrantyException {
        // A single read reuses the batch query with a one-element list, so both paths go through
        // the same IN clause.
        ArrayList ids = new ArrayList( 1 );
        ids.add( reportCategoryId );
        List categories = readReportCategories( ids );
        if ( !categories.isEmpty() ) {
            // Only the first row is returned. Any further rows for the same ID are ignored.
            return (ReportCategory)categories.get( 0 );
        }
        return null;
    }

    /**
     * Reads one or more ReportCategory objects for the given report category IDs.
     * 
     * @param reportCategoryIds The IDs of the ReportCategory objects to be read, or null to read all ReportCategory
     *        objects.
     * 
     * @return Resulting List is always non-null, but may be empty.
     * 
     * @throws WarrantyException If the SQL read operation fails.
     */
    public List readReportCategories( Collection reportCategoryIds ) throws WarrantyException {

        Statement stmt = null;
        List reportCategories = new ArrayList();

        try {
            // Null means "read all": the select runs with no where clause at all. An empty
            // collection is not treated as null and is passed to the IN clause as is.
            if ( reportCategoryIds != null ) {
                stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.REPORT_CATEGORIES", null,
                        "parmsl.where.ReportCategoryCode.in", new Object[] {reportCategoryIds} );
            } else {
                stmt = getSQLUtil().executeStatement( getSqlConnection(), "parmsl.select.REPORT_CATEGORIES", null,
                        null, null );
            }

            ResultSet rs = stmt.getResultSet();
            while ( rs.next() ) {
                ReportCategory category = loadReportCategory( rs );
                reportCategories.add( category );
            }

        } catch ( SQLException e ) {
            throw new WarrantyException( ErrorCode.SQL_ERROR,
                    "Problem fetching report categories: " + reportCategoryIds, e );
        } finally {

            // stmt stays null if executeStatement threw, and closeStatement is still called with
            // it.
            getSQLUtil().closeStatement( stmt );
        }

        return reportCategories;
    }

    private ReportCategory loadReportCategory( ResultSet rs ) throws SQLException {

        // Columns 1 to 3 are read by position as ID, label and description. They must stay in that
        // order in the select statement.
        ID id = getSQLUtil().getIdColumnValue( rs, 1 );
        String label = getSQLUtil().getStringColumnValue( rs, 2 );
        String description = getSQLUtil().getStringColumnValue( rs, 3 );

        // The ID is set after construction because this constructor takes only label and
        // description.
        ReportCategory category = new ReportCategory( label, description );
        category.setId( id );

        return category;
    }
}
