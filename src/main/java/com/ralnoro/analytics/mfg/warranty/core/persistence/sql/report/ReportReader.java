package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class ReportReader
    extends DomainObjectHandler
{
    /** Creates new ReportReader */
    public ReportReader (SQLUtil sqlUtil,
                         Connection dbx)
    {
        super (sqlUtil, dbx);
    }
                                                                 
    /**
     * Returns null when no row matches the id. Category ids are swapped for full category objects
     * only when the list is non-empty. The analysis is loaded only when column 6 is non-null.
     */
    public Report readReport(ID reportId)
        throws WarrantyException
    {
        Report report = null;
        Statement stmt = null;

        try
        {
            stmt = getSQLUtil().executeStatement(
                getSqlConnection(),
                "userdl.select.REPORT_WORKSPACE",
                null,
                "userdl.where.REPORT_WORKSPACE.ID.eq",
                new Object [] {reportId});

            ResultSet rs = stmt.getResultSet();
    
            if (rs.next())
            {
                //
                // each column must be extracted in the order that they appear
                // in the SELECT statement being executed.
                //
                reportId = getSQLUtil().getIdColumnValue(rs, 1);
                String name = getSQLUtil().getStringColumnValue(rs, 2);
                String descr = getSQLUtil().getStringColumnValue(rs, 3);
                UserIdentity owner = getSQLUtil().getUserIdentityColumnValue(rs, 4);
                List reportCategories = getSQLUtil().getIdListColumnValue(rs, 5);

                // An empty id list is kept as-is on the report, so no category query runs.
                if (!reportCategories.isEmpty())
                {
                    ReportCategoryReader categoryReader = new ReportCategoryReader(getSQLUtil(), getSqlConnection());
                    reportCategories = categoryReader.readReportCategories(reportCategories);
                }

                // A null here means the report has no analysis, and the report's analysis is left
                // unset.
                ID analId = getSQLUtil().getIdColumnValue(rs, 6); 


                report = new Report ();
                report.setId(reportId);
                report.setName(name);
                report.setDescription(descr);
                report.setOwner(owner);
                report.setReportCategories(reportCategories);

                if (analId != null)
                {
                    // Close the current result set.  The AnalysisReader 
                    // will need to open it's own cursor.
                    stmt.close();
                    // This is cleared so the finally block does not close the same statement a
                    // second time.
                    stmt = null;

                    AnalysisReader reader = new AnalysisReader(getSQLUtil(), getSqlConnection());
                    Analysis anal = reader.readAnalysis(analId);
                    report.setAnalysis(anal);
                }
            }
        }
        catch(SQLException e)
        {
            // The id in the message is either the one passed in or the one already read from the
            // row.
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching report: " + reportId, e);
        }        
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }

        return report;
    }

    /**
     * Builds the next free copy name. It walks the copy chain back to its first report, takes that
     * report's name as the base, and adds one more than the highest numeric suffix already used.
     * With a base "Claims" and existing "Claims", "Claims 2" and "Claims 4", the result is "Claims
     * 5". With no numbered names the result is "Claims 1".
     */
    public String fetchReportCopyName(ID analysisId)
        throws WarrantyException
    {
        String baseName = "";
        String newName = "";
        
        Statement stmt = null;
		int lastVal = 1;
       
        try {
			//
			// Retrieve the name of the report that is next to be copied
			// When copying the Anal ID is used to find the User Report Name.
			// To find the report in the Workspace table that has the new copy we
			// have to traverse back to the first copy, which has a null VALUE
			//
			boolean found = false;
			String name = "";
			ID previousInstanceId = null;
			// If no row matches, previousInstanceId stays null and the loop ends. On the first
			// pass the base name is then the empty string.
			while (!found)
			{
				stmt = getSQLUtil().executeStatement(
					getSqlConnection(),
					"userdl.select.REPORT_WORKSPACEBASE",
					null,
					"userdl.where.REPORT_WORKSPACE.ANALID.eq",
					new Object [] {analysisId});
				ResultSet rs = stmt.getResultSet();

				if (rs.next())
				{
					//
					// each column must be extracted in the order that they appear
					// in the SELECT statement being executed.
					//
					name = getSQLUtil().getStringColumnValue(rs, 2);
					// Column 6 links a copy to the report it was made from. Null marks the first
					// report in the chain.
					previousInstanceId = getSQLUtil().getIdColumnValue(rs, 6); 
				}
				
				getSQLUtil().closeStatement(stmt);
				stmt = null;
				if (previousInstanceId == null)
				{
					baseName = name;
					found = true;
				}
				else
				{
					analysisId = previousInstanceId;
					// This is reset so a missing row on the next pass ends the loop instead of
					// following the old link again.
					previousInstanceId = null;
				}
			}

			//
			// Loop and find all reports that have the same base name.
			//
            stmt = getSQLUtil().executeStatement(
                getSqlConnection(),
                "userdl.select.REPORT_WORKSPACENAME",
                null,
                "userdl.where.REPORT_WORKSPACE.NAME.like",
				new Object [] {baseName + "%"});
            ResultSet rs = stmt.getResultSet();

			// The LIKE match also returns names that only start with the base, such as "Claims Old
			// 3". Their suffix counts too.
			while (rs.next())
			{
				//
				// each column must be extracted in the order that they appear
				// in the SELECT statement being executed.
				//
				name = getSQLUtil().getStringColumnValue(rs, 2);

				//
				// check if report is of the format report name and an int
				//
				int index = name.lastIndexOf(" ");
				// Names without a space, and the base name itself, have no suffix and are skipped.
				if (index > -1 && !name.equals(baseName))
				{
					String counter = name.substring (index+1, name.length()); 
					try
					{
						// A non-numeric suffix, or one too large for an int, throws and is
						// ignored. Negative values never raise lastVal.
						int val = Integer.parseInt(counter);
						if (val >= lastVal)
						{
							// lastVal ends one above the largest suffix found, and never below 1.
							lastVal = val + 1;       
						}
					}
					catch (Exception e)
					{
						// not a numbered name, ignore it
					}
				}
			}   
			newName = baseName + " " + lastVal;
        }
        catch(SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching report name based on : " + baseName, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
    
        return newName;
    }

    /**
     * The ID of a report's analysis, or null when there is no report of this ID.
     */
    public ID fetchReportAnalysisId(ID reportId) throws WarrantyException
    {
        ID analysisId = null;
        Statement stmt = null;
        try
        {
            stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.analIdForReport.REPORT_WORKSPACE",
                    new Object[] { reportId }, null, null);
            ResultSet rs = stmt.getResultSet();
            if (rs.next())
            {
                analysisId = getSQLUtil().getIdColumnValue(rs, 1);
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching analysis ID for report: " + reportId, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return analysisId;
    }

}
