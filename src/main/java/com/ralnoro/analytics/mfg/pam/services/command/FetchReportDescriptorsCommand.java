/*
 * Builds report descriptors by running a server-side job that writes them into a temp table for
 * this command, then reading that table back. runCommand first fixes the table name from the temp
 * library and the uniquifier. It passes that name to the job as a parameter, along with the
 * column, row and filter codes (separated by spaces) and the report date. It then runs the job,
 * and only afterwards runs the inner result-set reader, which selects every row from the same
 * table and appends one ReportDescriptor per row to items. Any failure in these steps is wrapped
 * in one PAMException.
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
import com.ralnoro.analytics.mfg.pam.model.dto.ReportDescriptor;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FetchReportDescriptorsCommand extends CommandBase {
	private static final String STPPARAM_RESULTS_TABLE = "p_results_table";
	private static final String STPPARAM_REPORT_DATE = "p_report_date";

	private List<String> columnIds;
	private List<String> rowIds;
	private List<String> filterIds;
	private Date reportDate;
	private String tableName = null;
	private List<ReportDescriptor> items = new ArrayList<ReportDescriptor>();

	public List<ReportDescriptor> getItems() {
		return items;
	}

	public FetchReportDescriptorsCommand(List<String> columnIds, List<String> rowIds, List<String> filterIds, Date reportDate) {
		this.columnIds = columnIds;
		this.rowIds = rowIds;
		this.filterIds = filterIds;
		this.reportDate = reportDate;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// We need to execute the stored process that will populate the results
			// table in the temp library.

			StringBuffer sb = new StringBuffer();
			// The name is the temp library plus a suffix from the uniquifier; for example, a
			// library WORK and uniquifier abc give WORK.reportItems_abc.
			sb.append(getLibraryName("PAM_TMPLIBREF")).append(".reportItems_").append(uniquifier);

			// Kept in a field because both setParameters and the inner reader's getSql read it, so
			// it must be set before either of them runs.
			this.tableName = sb.toString();

			JESExecutor jobExe = createJobExecutor();
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_fetch_report_descriptors");
			setParameters(driverProgramTask);
			jobExe.addTask(driverProgramTask);
			// The job has to finish before the reader runs, because the reader queries the table
			// this job fills.
			jobExe.execute();

			// The reader is a non-static inner class, so it is created with this command as its
			// enclosing instance, and its rows go straight into this command's items.
			RetrievePerformanceIndicatorItemData rrtd = (RetrievePerformanceIndicatorItemData) createResultSetExecutor(this, RetrievePerformanceIndicatorItemData.class);
			rrtd.execute();
		} catch (Exception e) {
			throw new PAMException("Failed to fetch report descriptors", e);
		}

	}

	private void setParameters(PAMDriverProgramTaskSpec driverProgramTask) throws PAMException {
		// The stored process gets the name of the results table,
		// the selected dimension codes for each report navigation
		// function (column, row and filter) and the report date.
		
		Calendar c = new GregorianCalendar();
		// reportDate is required: Calendar.setTime throws on null, and runCommand reports that
		// failure as a PAMException.
		c.setTime(reportDate);
		// Only the date part is formatted, using the SAS date-only format constant.
		String startDate = PAMConst.DATEFORMAT_SAS_DATE_ONLY.format(c.getTime());

		driverProgramTask.addParameter(new JESParameter(STPPARAM_RESULTS_TABLE, tableName));
		setDimCodeFromValueByFunctionCode(driverProgramTask, "COLUMN", columnIds);
		setDimCodeFromValueByFunctionCode(driverProgramTask, "ROW", rowIds);
		setDimCodeFromValueByFunctionCode(driverProgramTask, "FILTER", filterIds);
		driverProgramTask.addParameter(new JESParameter(STPPARAM_REPORT_DATE, startDate));
	}

	/**
	 * Adds one parameter for each cached navigation item whose function code matches, ignoring
	 * case; the parameter name is "p_" followed by that item's code column name. Values are joined
	 * with single spaces, so [A, B, C] becomes "A B C", and an empty list gives an empty value.
	 */
	private void setDimCodeFromValueByFunctionCode(PAMDriverProgramTaskSpec driverProgramTask, String functionCode, List<String> values) {
		List<ReportNavigationMetadataItem> items = PAMSpringBeanLocator.getCacheHolder().getCachedReportNavigationMetadataItems();

		for (ReportNavigationMetadataItem rnmi : items) {
			if (rnmi.getFunctionCode().equalsIgnoreCase(functionCode)) {
				// This is the right function.
				StringBuffer sb = new StringBuffer();

				for (String value : values) {
					if (sb.length() > 0) {
						sb.append(" ");
					}
					sb.append(value);
				}
				String delimitedValues = sb.toString();

				driverProgramTask.addParameter(new JESParameter("p_" + rnmi.getCodeColumnName(), delimitedValues));
			}
		}
	}

	public class RetrievePerformanceIndicatorItemData extends ResultSetExecutor {
		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ").append(tableName);
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {
			try {
				while (rs.next()) {
					// Each column value is trimmed and then passed to the ReportDescriptor
					// constructor in this order, by position.
					String reportId = rs.getString("RPT_CD").trim();
					String reportLabel = rs.getString("RPT_NM").trim();
					String url = rs.getString("RPT_URL_TXT").trim();
					String reportDescription = rs.getString("RPT_DESC").trim();
					String reportPageText = rs.getString("RPT_PAGE_TXT").trim();
					String reportSASText = rs.getString("RPT_TYPE_SAS_TXT").trim();
					String reportDocUrlText = rs.getString("RPT_DOC_URL_TXT").trim();

					ReportDescriptor rd = new ReportDescriptor(reportId, reportLabel, url, reportDescription, reportPageText, reportSASText, reportDocUrlText);
					items.add(rd);
				}
			} catch (Exception e) {
				throw new PAMException("Failed to retrieve the reduced tag data", e);
			}

			return;
		}

	}

}
