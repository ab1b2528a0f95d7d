/*
 * Reads and updates the stored filter subsets of users' data filters: the disk space each owner's
 * subsets take, the pending-delete mark of each subset (by id and version), and where a subset is
 * used. Finding the uses takes two steps: collect the IDs of the data filters that keep the
 * subset, then read the reports and project analysis nodes that run on those filters. Every query
 * goes through SQLUtil on the handler's connection, its statement is closed in a finally block,
 * and a SQLException is rethrown as a WarrantyException with SQL_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProjectAnalysisFilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ReportAnalysisFilterSubsetUsage;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The filter subsets that the users' data filters keep (one row a subset and version, with its
 * owner and the disk space it takes): the disk usage of their owners and the flag that marks
 * them to be deleted.
 */
public class FilterSubsetHandler extends DomainObjectHandler
{
    public FilterSubsetHandler(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /**
     * The disk space that the filter subsets of each owner take (of the given user only, or of
     * every user when user is null), one UserDiskUsage an owner.
     */
    public List readUserDiskUsage(UserIdentity user) throws WarrantyException
    {
        List usage = new ArrayList();
        PreparedStatement stmt = null;
        try
        {
            // A null user runs the all-owners query with no parameters; otherwise the user's
            // internal representation is its only parameter.
            if (user == null)
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.select.userDiskUsageAll",
                                                             null, null, null, false);
            else
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.select.userDiskUsageForOwner",
                                                             new Object[] { user.getInternalRep() }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                UserDiskUsage du = new UserDiskUsage();
                // Column 1 is the owner and column 2 its total; one UserDiskUsage is made per row,
                // so an empty result gives an empty list.
                du.setOwner(getSQLUtil().getUserIdentityColumnValue(rs, 1));
                du.setTotalDiskUsage(rs.getLong(2));
                usage.add(du);
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the disk usage of filter subsets", e);
        }
        finally
        {
            // Runs on success and on failure, including when executing threw and stmt is still
            // null.
            getSQLUtil().closeStatement(stmt);
        }
        return usage;
    }

    /**
     * Marks the filter subsets (FilterSubset, by id and version) to be deleted, or takes the mark off.
     */
    public void setFilterSubsetPendingDeleteFlag(List filterSubsets, boolean pendingDelete) throws WarrantyException
    {
        // Each subset gets its own update statement. If one fails, the exception ends the loop,
        // and the updates for the subsets before it have already run.
        for (Iterator i = filterSubsets.iterator(); i.hasNext();)
        {
            FilterSubset subset = (FilterSubset) i.next();
            PreparedStatement stmt = null;
            try
            {
                // Parameters in order: the flag as an SQL boolean column value, then the subset's
                // id and version.
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "parmsl.update.filterSubsetPendingDelete",
                        new Object[] { SQLUtil.createBooleanSQLColumnValue(pendingDelete), subset.getId(), subset.getVersion() },
                        null, null, false);
            }
            catch (SQLException e)
            {
                throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem flagging filter subset " + subset, e);
            }
            finally
            {
                getSQLUtil().closeStatement(stmt);
            }
        }
    }

    /**
     * The uses of a data set (filter subset): the reports and the projects' analyses that run on
     * the data filters that keep it.
     */
    public List readDataSetUsage(FilterSubset fs) throws WarrantyException
    {
        // When no data filter keeps the subset, readDataFilterUsage returns an empty list without
        // querying.
        return readDataFilterUsage(readDataFiltersKeeping(fs));
    }

    /** The IDs of the data filters that keep a filter subset */
    private List readDataFiltersKeeping(FilterSubset fs) throws WarrantyException
    {
        List holders = new ArrayList();
        // Each name forms a statement key; for example "CDS" gives
        // "userdl.select.CDS.filterSubset". IDs from all three tables are appended in this order,
        // and duplicates are not removed.
        String[] tables = { "SDS", "CDS", "SUBSETTING" };
        PreparedStatement stmt = null;
        try
        {
            for (int t = 0; t < tables.length; t++)
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "userdl.select." + tables[t] + ".filterSubset",
                        new Object[] { fs.getId(), fs.getVersion() }, null, null, false);
                ResultSet rs = stmt.getResultSet();
                while (rs.next())
                    holders.add(getSQLUtil().getIdColumnValue(rs, 1));
                // Each table's statement is closed before the next one runs. Nulling it keeps the
                // finally block from closing it a second time, so that block closes only a
                // statement left open by an exception.
                getSQLUtil().closeStatement(stmt);
                stmt = null;
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the data filters of filter subset " + fs, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return holders;
    }

    /**
     * Lists report usages first, then project analysis node usages, for data filters with the
     * given IDs.
     */
    private List readDataFilterUsage(List filterIds) throws WarrantyException
    {
        List usage = new ArrayList();
        // With no IDs, neither query runs.
        if (filterIds.isEmpty())
            return usage;
        PreparedStatement stmt = null;
        try
        {
            // Created once, it turns each stored analysis type string into an analysis type for
            // the report rows.
            MetadataReader metadata = new MetadataReader(getSQLUtil(), getSqlConnection());
            // The whole ID list is passed as a single parameter of the query.
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "userdl.select.REPORT_WORKSPACE.dataFilters",
                    new Object[] { filterIds }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                ReportAnalysisFilterSubsetUsage report = new ReportAnalysisFilterSubsetUsage();
                // Column 1 of the report query is not read; columns 2 to 6 fill the usage.
                report.setAnalysisName(rs.getString(2));
                report.setReportDescription(rs.getString(3));
                report.setAnalysisId(getSQLUtil().getIdColumnValue(rs, 4));
                report.setAnalysisStatus(getSQLUtil().getAnalysisStatusColumnValue(rs, 5));
                String analysisType = rs.getString(6);
                // A null stored type leaves the report's analysis type unset.
                if (analysisType != null)
                    report.setAnalysisType(metadata.getAnalysisType(analysisType));
                usage.add(report);
            }
            // The report statement is closed before stmt is reassigned; the finally block closes
            // the second statement.
            getSQLUtil().closeStatement(stmt);
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "userdl.select.PROJECT_ANALYSIS_NODE.dataFilters",
                    new Object[] { filterIds }, null, null, false);
            rs = stmt.getResultSet();
            while (rs.next())
            {
                ProjectAnalysisFilterSubsetUsage node = new ProjectAnalysisFilterSubsetUsage();
                node.setAnalysisName(rs.getString(1));
                node.setAnalysisId(getSQLUtil().getIdColumnValue(rs, 2));
                node.setAnalysisStatus(getSQLUtil().getAnalysisStatusColumnValue(rs, 3));
                node.setProjectName(rs.getString(4));
                node.setProjectDescription(rs.getString(5));
                // A node counts as a subset analysis when IDHelper finds that the filter ID in
                // column 6 is of type SUBSETTING.
                node.setSubsetAnalysis(DataFilterType.SUBSETTING.equals(
                        IDHelper.getDataFilterTypeFromFilterId(getSQLUtil().getIdColumnValue(rs, 6))));
                usage.add(node);
            }
        }
        catch (SQLException e)
        {
            // The message names the whole list of filter IDs that were queried.
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the uses of data filters " + filterIds, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return usage;
    }
}
