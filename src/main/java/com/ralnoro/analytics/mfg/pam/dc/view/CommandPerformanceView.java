package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.model.dto.PerformanceStats;

import java.util.List;
import java.util.Map;

public class CommandPerformanceView
    extends BaseEmbeddedHtmlView
{
    public static final String MODELATTR_IS_FOR_BATCH = "modattrIsForBatch";    
    public static final String MODELATTR_RUNTIME_PERFORM_ITEMS = "modattrRunTimePerformSublists";
    public static final String MODELATTR_WAITTIME_PERFORM_ITEMS = "modattrWaitTimePerformSublists";    

	@Override
	protected void getPageContent(
		StringBuffer sb,
		Map<String, Object> model)
		throws Exception
	{
		// The model value must be a Boolean.
		isForBatch = (Boolean) model.get(MODELATTR_IS_FOR_BATCH);
		

		List<PerformanceStats> runStats =  (List<PerformanceStats>) model.get(MODELATTR_RUNTIME_PERFORM_ITEMS);
		List<PerformanceStats> waitStats =  (List<PerformanceStats>) model.get(MODELATTR_WAITTIME_PERFORM_ITEMS);		
		
		// The returned buffer is the same sb, so the return value can be ignored.
		getCommandPerformTableStatistics(sb, model, runStats, waitStats, isForBatch);

		
	}
	
	/**
	 * Build the entire Command Performance page.
	 * 
	 * @param sb the buffer the HTML is written to
	 * @param model the view model
	 * @param runStats the run time statistics per command type
	 * @param waitStats the wait-to-start time statistics per command type
	 * @param isBatch true if the statistics are for a batch
	 * @return the buffer passed in
	 * @throws PAMException
	 */
	private StringBuffer getCommandPerformTableStatistics(
			StringBuffer sb, Map<String, Object> model,
			List<PerformanceStats> runStats, List<PerformanceStats> waitStats,
			boolean isBatch) throws PAMException{
		// Any failure while writing either table is rethrown as PAMException, keeping the cause.
		// Output already appended to sb stays in the buffer.
		try {
			writeNote(sb, model, RB.getStringResource("commandPerformView.refreshMessage.txt"));
			// Writing the run time statistics table
			writeCommandTypeStatsTable(sb, model, runStats, "commandPerformView.runTimeStatsTimings.txt");
			// Writing the wait-to-start time statistics table
			writeCommandTypeStatsTable(sb, model, waitStats,"commandPerformView.waitToStartTimeStatsTimings.txt");

		} catch (Exception e) {
			throw new PAMException("Failed to write command performance statistics", e);
		}
		return sb;
	}

	/** Method prints a heading and a table indicating time statistics
	 * for each command type.
	 * @param sb the buffer the HTML is written to
	 * @param model the view model
	 * @param commandTypeStats the list of commands with their statistics
	 * @param headKey the resource key of the heading
	 */
	protected void writeCommandTypeStatsTable(
		StringBuffer sb,
		Map<String, Object> model,
		List<PerformanceStats> commandTypeStats,
		String headKey)
	{
        // Each table gets a level-4 heading from the given resource key.
        writeHeading(sb, model, 4, headKey);
		writeStartTable(sb);
		writeCommandTypeStatsHeader(sb);
		for (
			int commandStatIdx = 0;
			commandStatIdx < commandTypeStats.size();
			commandStatIdx++) {
			PerformanceStats commandTypeStat =
				commandTypeStats.get(commandStatIdx);
			writeCommandTypeStatsRow(
				sb, commandTypeStat, commandStatIdx, true);
		}
		// Rows are written first. The placeholder row spans 8 columns, matching the eight header
		// cells, and appears only when there are no statistics.
		if (commandTypeStats.size() == 0) {
			writeEmptyTableRow(sb, 8);
		}
		writeEndTable(sb);
	}
	
	/** Method prints the heading row for the command type 
	 * statistics table.
	 */
	protected void writeCommandTypeStatsHeader(StringBuffer sb)
	{
		sb.append("<tr><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colNum.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colCommandType.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colCount.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colMin.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colMax.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colMean.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colMedian.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("commandPerformView.commandTypeStatsTable.colStdDev.txt"));
		sb.append("</th></tr>");
	}
	
	/** Method prints a statistics row for a command type.
	 */
	protected void writeCommandTypeStatsRow(
		StringBuffer sb,
		PerformanceStats commandTypeStats,
		int commandStatIdx,
		boolean allowCommandStatusLink)
	{
		sb.append("<tr");
		if (commandStatIdx % 2 == 1) {
			sb.append(" bgcolor=\"#D7D9F4\"");
		}
		
		sb.append("><td>");
		
		// The displayed row number is 1-based: index 0 shows as 1.
		sb.append(commandStatIdx + 1);
		sb.append("</td><td>");
		
		sb.append(DCUtil.getPrintValue(commandTypeStats.getCommandType()));
		
		// Count and all timing columns are right-aligned so numbers line up.
		sb.append("</td><td align=\"right\">");
		sb.append(commandTypeStats.getNumObs());
		
		sb.append("</td><td align=\"right\">");
		sb.append(DCUtil.displayTimeStandard(commandTypeStats.getMinMilliseconds(),false));
		
		sb.append("</td><td align=\"right\">");
		sb.append(DCUtil.displayTimeStandard(commandTypeStats.getMaxMilliseconds(),false));
		
		sb.append("</td><td align=\"right\">");
		sb.append(DCUtil.displayTimeStandard(commandTypeStats.getMeanMilliseconds(),false));
		
		sb.append("</td><td align=\"right\">");
		sb.append(DCUtil.displayTimeStandard(commandTypeStats.getMedianMilliseconds(),false));
		
		sb.append("</td><td align=\"right\">");
		sb.append(DCUtil.displayTimeStandard(commandTypeStats.getStddevMilliseconds(),false));
		
		sb.append("</td></tr>");
	}
	
}
