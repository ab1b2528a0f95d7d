package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportHolder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * An SQL class to read reports.
 * 
 * <p/><b>Concurrency Semantic:</b><br/> Classes of this type are immutable and therefore are safe for use in a
 * concurrent environment.
 * 
 */
public class ReportReader extends DomainObjectHandler
{
	// ------------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------------

	/**
	 * Creates an instance given an SQL utility instance and an active database connection.
	 * 
	 * @param sqlUtil SQLUtil instance.
	 * @param dbx Active database connection.
	 */
	public ReportReader(SQLUtil sqlUtil, Connection dbx)
	{
		super(sqlUtil, dbx);
	}

	/**
	 * Reads the report together with its analysis. Returns null when no row matches the ID,
	 * because the holder then carries a null report.
	 */
	public Report readReport(ID reportId) throws WarrantyException
	{
		ReportHolder holder = readReportHolder(reportId, true);

		return holder.getReport();
	}

	/**
	 * Fetch report by report id.
	 * 
	 * @param reportId ID of the report to fetch.
	 * @param fetchAnalysis Whether the analysis attached to the report is read as well.
	 * @return Holder of the report and its analysis ID.
	 * @throws WarrantyException If there is a problem reading the report.
	 */
	public ReportHolder readReportHolder(ID reportId, boolean fetchAnalysis) throws WarrantyException
	{
		ReportHolder holder = null;
		Report report = null;
		ID analysisId = null;


		Statement stmt = null;

		try
		{
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.REPORT_WORKSPACE", null,
					"userdl.where.REPORT_WORKSPACE.ID.eq", new Object[] { reportId });

			ResultSet rs = stmt.getResultSet();

			if (rs.next())
			{

				// Replaces the argument with the ID as stored in column 1. From here on, the error
				// message reports that value.
				reportId = getSQLUtil().getIdColumnValue(rs, 1);
				String name = getSQLUtil().getStringColumnValue(rs, 2);

				String descr = getSQLUtil().getStringColumnValue(rs, 3);

				UserIdentity owner = getSQLUtil().getUserIdentityColumnValue(rs, 4);

				List reportCategories = getSQLUtil().getIdListColumnValue(rs, 5);

				// Column 5 holds only category IDs. They are resolved into full categories only
				// when there is at least one, which skips the extra reader for uncategorised
				// reports.
				if (!reportCategories.isEmpty())
				{
					ReportCategoryReader categoryReader = new ReportCategoryReader(getSQLUtil(), getSqlConnection());
					reportCategories = categoryReader.readReportCategories(reportCategories);
				}

				// The analysis ID is read even when fetchAnalysis is false, so the returned holder
				// carries it either way.
				analysisId = getSQLUtil().getIdColumnValue(rs, 6);

				report = new Report();
				report.setId(reportId);
				report.setName(name);
				report.setDescription(descr);
				report.setOwner(owner);
				report.setReportCategories(reportCategories);

				// Read the analysis definition data attached to this report
				if (analysisId != null && fetchAnalysis)
				{
					// The statement is closed before the analysis is read on the same connection,
					// so its result set is not held open meanwhile. Nulling it keeps the finally
					// block from closing it a second time.
					stmt.close();
					stmt = null;

					Analysis anal = fetchAnalysis(analysisId);

					report.setAnalysis(anal);
				}
			}
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching report: " + reportId, e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}

		// When no row matches, both the report and the analysis ID in the holder are null.
		return new ReportHolder(report, analysisId);
	}

	/**
	 * Given the report id, returns the analysis id.
	 * 
	 * @param reportId the report id to get the analysis for
	 * @return the analysis id for the specified report id
	 * @throws WarrantyException if there is a problem fetching the analysis id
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
				// Returns null when the report has no row. Any exception here, not just
				// SQLException, is wrapped as SQL_ERROR.
				analysisId = new ID(rs.getString(1).trim());
			}
		}
		catch (Exception e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching analysis ID for report: " + reportId, e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}
		return analysisId;
	}

	/**
	 * Fetch analysis data based on analysis ID.
	 * 
	 * @param analysisId ID of the analysis to fetch.
	 * @return Analysis to fetch.
	 * @throws WarrantyException If there is a problem reading the analysis.
	 */
	public Analysis fetchAnalysis(ID analysisId) throws WarrantyException
	{
		AnalysisReader reader = new AnalysisReader(getSQLUtil(), getSqlConnection());
		Analysis anal = reader.readAnalysis(analysisId);

		return anal;
	}


	/**
	 * Fetches the next copy name in the sequence for the specified analysis id.
	 * 
	 * @param analysisId the analysis to fetch the next report copy name for
	 * @return the report copy name in sequence
	 * @throws WarrantyException if there is a problem fetching the name
	 */
	public String fetchReportCopyName(ID analysisId) throws WarrantyException
	{
		String baseName = "";
		String newName = "";
		Statement stmt = null;
		int lastVal = 1;
		try
		{
			// Walk back through the previous instances to find the original base name.
			boolean found = false;
			String name = "";
			ID previousInstanceId = null;
			// Follows column 6 (the previous instance) until a row has none, or no row is found.
			// If the first lookup finds nothing, the base name stays "".
			while (!found)
			{
				// Closes the previous iteration's statement before the next query replaces it.
				getSQLUtil().closeStatement(stmt);
				stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.REPORT_WORKSPACEBASE", null,
						"userdl.where.REPORT_WORKSPACE.ANALID.eq", new Object[] { analysisId });
				ResultSet rs = stmt.getResultSet();

				if (rs.next())
				{
					name = getSQLUtil().getStringColumnValue(rs, 2);
					previousInstanceId = getSQLUtil().getIdColumnValue(rs, 6);
				}

				if (previousInstanceId == null)
				{
					baseName = name;
					found = true;
				}
				else
				{
					analysisId = previousInstanceId;
					// Reset so that a missing row on the next pass ends the loop instead of
					// repeating the old ID.
					previousInstanceId = null;
				}
			}

			// get the name and find out what the last number used for
			// a copy was.

			getSQLUtil().closeStatement(stmt);
			// The LIKE pattern also matches unrelated names that merely start with the base name.
			// Any trailing number on those counts too.
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.REPORT_WORKSPACENAME", null,
					"userdl.where.REPORT_WORKSPACE.NAME.like", new Object[] { baseName + "%" });


			ResultSet rs = stmt.getResultSet();
			while (rs.next())
			{
				name = getSQLUtil().getStringColumnValue(rs, 2);

				// The counter is the text after the last space. Names with no space, the base
				// name itself, or a non-numeric tail, are skipped. Example: base "Claims" with rows "Claims",
				// "Claims 2" and "Claims 5" gives "Claims 6". With no numbered rows it gives
				// "Claims 1".
				int index = name.lastIndexOf(" ");
				if (index > -1 && !name.equals(baseName))
				{
					String counter = name.substring(index + 1, name.length());

					try
					{
						int val = Integer.parseInt(counter);

						if (val >= lastVal) lastVal = val + 1;

					}
					catch (Exception e)
					{
						// ignore exception and keep checking
					}

				}
			}
			newName = baseName + " " + lastVal;
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching report name based on : " + baseName, e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}
		return newName;
	}

}

// END CLASS ReportReader
