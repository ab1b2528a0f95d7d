/*
 * Builds the execution history section of a report as a six-column table of the campaign's
 * executions, newest first. The report pipeline calls addToReport, which writes the header through
 * createTable and then one row per execution through addCell. Any failure while building the table
 * goes to handleThrowable with a message that names the table.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Creates the execution history section of the report.
 * 
 * 
 */

public class ExecutionHistoryReportBuilder extends FlowReportBuilder {
	
	public ExecutionHistoryReportBuilder(CIFlow ciFlow, Renderer renderer) {
		super(ciFlow, renderer);
	}
 
	/** build the table using data from the report's CIFlow object */
	@Override
	protected List addToReport(MAReportDO report, BaseDO presentDO) throws ApplicationException {
		// Returns null because this section only writes to the renderer and contributes no extra
		// report resources.
		this.buildExecutionHistoryTable();
		return null;
	}
	
	/**
	 * Returns the title of the execution history section.
	 */
	@Override
	public String getTitle(BaseDO presentDO) {
		// The title is a fixed resource string, so the presentDO argument is ignored.
		return FlowResources.getResource("ExecutionHistoryReport.sectionName.txt");
	}

	
	
	/**
	 * build the execution history table 
	 */
	private void buildExecutionHistoryTable() {
		String tableName = FlowResources.getResource("executionHistory.tableHeading.txt");
		try {
			List<String> columnHeadings = new ArrayList<String>();
			columnHeadings.add(FlowResources.getResource("executionHistory.communication.txt"));
			columnHeadings.add(FlowResources.getResource("executionHistory.occurrence.txt"));
			columnHeadings.add(FlowResources.getResource("report.type.txt"));
			columnHeadings.add(FlowResources.getResource("executionHistory.status.txt"));
			columnHeadings.add(FlowResources.getResource("executionHistory.count.txt"));
			columnHeadings.add(FlowResources.getResource("executionHistory.dateExecuted.txt"));
			// Each row below adds exactly six cells, in the same order as these headings.
			this.createTable(tableName, columnHeadings, true);
			
			Campaign campaign = this.getCIFlow().getCampaign();
			List<ExecuteOccurrenceVO> executions = campaign.getExecutionHistory(null, null, 0);
			if (null != executions && !executions.isEmpty()) {
	            // Sorts the list in place in descending executionDate order, so an execution from
	            // the 5th comes before one from the 3rd.
	            Collections.sort(executions, new Comparator<ExecuteOccurrenceVO>() {
	                @Override
	                public int compare(ExecuteOccurrenceVO e1, ExecuteOccurrenceVO e2) {
	                    // this sorts in reverse date order, most recent one first
	                    return e2.executionDate.compareTo(e1.executionDate);
	                }
	            });
	            for (ExecuteOccurrenceVO execution : executions) {
	            	// Only rows with status "success" show the occurrence number and count. A row
	            	// with a null or failed status gets empty strings in those two columns.
	            	boolean includeDetails = execution.status != null && execution.status.equals("success");
	            	addCell(execution.task);
	            	String occurrenceString = "";
	            	if (includeDetails) {
	            		occurrenceString = this.getCountAsString(execution.occurrenceNumber);
	            	}
	            	addCell(occurrenceString);
	            	addCell(FlowScheduleHelper.getExecutionHistoryTypeAsDisplayString(execution.type));
	            	addCell(FlowScheduleHelper.getExecuteStatusAsDisplayString(execution.status));
	            	String countString = "";
	            	if (includeDetails) {
	            		countString = this.getCountAsString(execution.count);
	            	}
	            	addCell(countString);
	            	addCell(TextFormatter.formatDateTime(execution.executionDate));
	            }
			} else {
				// A null or empty history leaves the table with only its header and adds a footer
				// note instead of rows.
				addFooter(FlowResources.getResource("executionHistory.noHistoryExists.txt"));
			}
		} catch (Throwable th) {
			String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[] {tableName});
			// Catches any Throwable, including one thrown by getCampaign or the resource lookups,
			// so a failed history query does not stop the rest of the report.
			handleThrowable(th, prefix); 
		}
	}
	protected String getCountAsString(long count) {
		// A negative count shows as an empty cell: -1 gives "" and 42 gives "42".
		if (count < 0)
			return "";
		return Long.toString(count);
	}
}
