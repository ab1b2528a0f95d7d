/*
 * Runs the driver program pam_get_rpt_perf_indicators for one report date, then reads the table it
 * fills back into a list of ReportPerformanceIndicatorItem objects. runCommand builds a per-run
 * table name first. setParameters passes that name to the job, and the inner
 * RetrievePerformanceIndicatorItemData later selects from the same tableName, so the name must
 * exist before either of them runs. Each row's column, row and filter codes are read through
 * getDimCodeValueByFunctionCode. It maps a function code to a column name using the cached report
 * navigation metadata and keeps that mapping in codeColumnForFunctionCode for later rows.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportPerformanceIndicatorItem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchReportPerformanceIndicatorsCommand extends CommandBase {
	/**
	 * Driver program parameter that names the table the job writes and the result query reads.
	 */
	protected final static String STPPARAM_RESULTS_TABLE = "p_results_table";
	protected final static String STPPARAM_REPORT_DATE = "p_report_date";

	/**
	 * Maps a function code to its code column name and is filled lazily by
	 * getDimCodeValueByFunctionCode. Keys are stored exactly as the caller spells them, while the
	 * metadata search ignores case.
	 */
	private Map<String, String> codeColumnForFunctionCode = new HashMap<String, String>();
	/**
	 * Must be in the SAS date-only format, because setParameters rejects anything
	 * PAMConst.DATEFORMAT_SAS_DATE_ONLY cannot parse.
	 */
	private String reportDate;
	private String tableName;
	/**
	 * Returns the list that processResults fills, which stays empty until runCommand has
	 * completed.
	 */
	public List<ReportPerformanceIndicatorItem> getItems() {
		return items;
	}

	
	private List<ReportPerformanceIndicatorItem> items = new ArrayList<ReportPerformanceIndicatorItem>();
	
	public FetchReportPerformanceIndicatorsCommand(String reportDate) {
		this.reportDate = reportDate;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		try {
			
			StringBuffer sb = new StringBuffer();
			//	Create UNIQUE table name
			sb.append(getLibraryName("PAM_TMPLIBREF")).append(".indicatorItems_").append(uniquifier);
			this.tableName = sb.toString();
			
			JESExecutor jobExe = createJobExecutor();
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_get_rpt_perf_indicators");
			// Must follow the tableName assignment above, because setParameters copies tableName
			// into a job parameter.
			setParameters(driverProgramTask);
			jobExe.addTask(driverProgramTask);
			// The job has to finish here, since the result query below reads the table that the
			// job fills.
			jobExe.execute();
			
			// Pull results
			RetrievePerformanceIndicatorItemData rrtd = 
					(RetrievePerformanceIndicatorItemData) createResultSetExecutor(this, RetrievePerformanceIndicatorItemData.class);
			
			// The inner class is non-static, so it is created with this command as its enclosing
			// instance and reaches tableName and items through it.
			rrtd.execute();
		} catch (Exception e) {
			// Any failure is wrapped here, including the PAMException from a bad date and the
			// PAMException from processResults.
			throw new PAMException("Failed to fetch labels for report workspace", e);
		}
	}

	private void setParameters(PAMDriverProgramTaskSpec driverProgramTask) throws PAMException {
		try {
			// The parsed value is discarded; the call only rejects a malformed date before a job
			// is submitted.
			PAMConst.DATEFORMAT_SAS_DATE_ONLY.parse(reportDate);	// Verify date string
		} catch (ParseException e) {
			throw new PAMException(String.format("Failed to parse date string: %s", reportDate), e);
		}
		driverProgramTask.addParameter(new JESParameter(STPPARAM_RESULTS_TABLE, tableName ));
		driverProgramTask.addParameter(new JESParameter(STPPARAM_REPORT_DATE, reportDate));
	}

	public class RetrievePerformanceIndicatorItemData extends ResultSetExecutor {
		@Override
		protected String getSql()  throws PAMException {
			StringBuffer sb = new StringBuffer();
			// Selects every column, because processResults reads the values by column name.
			sb.append("select * from ").append(tableName);

			return sb.toString() ;
		}
	
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				while (rs.next()) {
					// The dimension codes are trimmed only when not null. The columns read below
					// are trimmed directly.
					String columnCode = getDimCodeValueByFunctionCode(rs, "COLUMN");
					String rowCode = getDimCodeValueByFunctionCode(rs, "ROW");
					String filterCode = getDimCodeValueByFunctionCode(rs, "FILTER");
					String indicatorCode = rs.getString("PERF_IND_CD").trim();
					String indicatorLabel = rs.getString("PERF_IND_NM").trim();
					// JDBC getDouble returns 0 for an SQL NULL value.
					double value = rs.getDouble("PERF_IND_NO");
					String condition = rs.getString("STATUS_CD").trim();
					String locationCode = rs.getString("LOC_CD").trim();
					String locationName = rs.getString("LOC_CD_NM").trim();
					
					ReportPerformanceIndicatorItem rl = 
							new ReportPerformanceIndicatorItem(columnCode, rowCode, filterCode, indicatorCode, indicatorLabel, value, condition, locationCode, locationName);
					items.add(rl);
				}
			} catch (Exception e) {
				// Wraps any row-level failure, including the IllegalArgumentException for an
				// unmapped function code.
				throw new PAMException("Failed to retrieve the reduced tag data", e);
			}
		}
	}
	
	private String getDimCodeValueByFunctionCode(ResultSet rs, String functionCode) throws SQLException {
		// After the first lookup for a function code, later rows reuse the cached column name.
		String columnName = codeColumnForFunctionCode.get(functionCode);
		
		if (columnName == null) {
			List<ReportNavigationMetadataItem> items = 
					PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems();
			
			for (ReportNavigationMetadataItem rnmi : items) {
				// The first metadata item whose function code matches, ignoring case, decides the
				// column name.
				if (rnmi.getFunctionCode().equalsIgnoreCase(functionCode)) {
					columnName = rnmi.getCodeColumnName();
					codeColumnForFunctionCode.put(functionCode, columnName);
					break;
				}
			}
			
			// No metadata item matched, and nothing is cached for this code.
			if (columnName == null) {
				throw new IllegalArgumentException("Failed to find a column name for function code=[" + functionCode + "]");
			}
		}
		
		// The column name comes from the metadata, so a name that is missing from the result table
		// fails here with an SQLException.
		String value = rs.getString(columnName);
		
		if (value != null) {
			value = value.trim();
		}
		
		return value;
	}

}
