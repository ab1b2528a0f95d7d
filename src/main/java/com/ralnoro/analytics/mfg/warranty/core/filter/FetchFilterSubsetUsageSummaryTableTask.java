/*
 * Reads the rows of a filter subset usage summary table into a list of FilterSubsetInfo objects,
 * one per row not marked pending delete. The table name comes from the inter-task result
 * itcFilterSubsetUsageSummaryTableName rather than a fixed name. The resulting list is published
 * under the result name itcFetchFilterSubsetUsageSummaryTableTask, which FetchUserDiskUsageCommand
 * reads back in postprocess.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class FetchFilterSubsetUsageSummaryTableTask extends BaseSqlTask {

    /**
     * Constructor
     * 
     * @param si
     *            session information
     */
    public FetchFilterSubsetUsageSummaryTableTask(SessionInfo si) {
        super(si);
    }

    public String getResultName() {
        return "itcFetchFilterSubsetUsageSummaryTableTask";
    }

    /**
     * @see BaseSqlTask#doExecute(java.sql.Connection)
     */
    protected Object doExecute(Connection dbx) throws WarrantyException {

        // The name is appended directly into the FROM clause, so it must be a valid table
        // reference for this connection.
        String itcParam = (String) getInterTaskResult("itcFilterSubsetUsageSummaryTableName", true);

        Statement stmt = null;
        ArrayList filterSubsetInfo = new ArrayList();
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT FSID, FSVER, FSDATE, FSSIZE, FSSHARED, DSID, DSNAME, NREPORTS, NPROJECTS, NEIANALYSES ");
            sql.append("FROM ");
            sql.append(itcParam);
            // Under SQL comparison rules a NULL FS_PENDING_DELETE also fails <>'1', so such rows
            // are excluded along with those flagged '1'.
            sql.append(" WHERE FS_PENDING_DELETE<>'1'");
            stmt = getSQLUtil().executeStatement(dbx, sql.toString(), null, null, null);
            ResultSet rs = stmt.getResultSet();
            // The column positions below follow the SELECT list, from 1 for FSID to 10 for
            // NEIANALYSES, so reordering the SELECT needs matching index changes.
            while (rs.next()) {
                ID fsId = getSQLUtil().getIdColumnValue(rs, 1);
                String fsVersion = getSQLUtil().getStringColumnValue(rs, 2);
                Date warehouseRefresh = getSQLUtil().getDateColumnValue(rs, 3);
                // getLong and getInt return 0 for SQL NULL, so missing sizes and counts appear as
                // zero.
                long fsSize = rs.getLong(4);

                boolean shared = getSQLUtil().getBooleanColumnValue(rs, 5);
                ID dsId = getSQLUtil().getIdColumnValue(rs, 6);
                String dsName = getSQLUtil().getStringColumnValue(rs, 7);
                int nreports = rs.getInt(8);
                int nprojects = rs.getInt(9);
                int neianalyses = rs.getInt(10);

                FilterSubsetInfo fsi = new FilterSubsetInfo();
                // FSDATE becomes the subset's refresh date, and the last constructor argument is
                // left null.
                fsi.setFilterSubset(new FilterSubset(fsId, fsVersion, fsSize, warehouseRefresh, null));
                fsi.setShared(shared);
                fsi.setDataFilterName(dsName);
                fsi.setRepresentativeDataFilterId(dsId);
                fsi.setReportCount(nreports);
                fsi.setProjectCount(nprojects);
                fsi.setEiAnalysisCount(neianalyses);
                filterSubsetInfo.add(fsi);

            }
        } catch (SQLException e) {
            // Any SQL failure aborts the whole fetch, and no partial list is returned.
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching Filter Subset Usage Summary Table", e);
        } finally {
            // Closing in finally releases the statement on success and on failure.
            getSQLUtil().closeStatement(stmt);
        }

        return filterSubsetInfo;

    }

}
