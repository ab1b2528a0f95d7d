package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsCommandAccumulator;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsExecutorAccumulator;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Shows cumulative runtime statistics beside those of one selected snapshot, with arrows to step
 * between snapshots; isForBatch picks the batch or interactive action for the links.
 */
public class RuntimeStatsView extends BaseEmbeddedHtmlView {

	// Model attributes
	public static final String MODELATTR_MAX_SNAPSHOT_IDX = "modattrMaxSnapshotIdx";
	public static final String MODELATTR_SNAPSHOT_IDX = "modattrSnapshotIdx";
	public static final String MODELATTR_CUM_STATS = "modattrCumStats";
	public static final String MODELATTR_SNAPSHOT_STATS = "modattrSnapshotStats";
	public static final String MODELATTR_SNAPSHOT_INTERVAL_MINUTES = "modattrSnapshotIntervalMinutes";

	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
		// The locale is read straight from the model key rather than through getUserLocale.
		Locale userLocale = (Locale) model.get("modattrUserLocale");
		NumberFormat numFmt = NumberFormat.getInstance(userLocale);

		// Current snapshot idx
		int snapShotIdx = (Integer) model.get(MODELATTR_SNAPSHOT_IDX);
		int maxSnapShotIdx = (Integer) model.get(MODELATTR_MAX_SNAPSHOT_IDX);

		// Cumulative statistics
		StatisticsCommandAccumulator cumStats = (StatisticsCommandAccumulator) model.get(MODELATTR_CUM_STATS);

		// Statistics for the selected snapshot
		StatisticsCommandAccumulator snapShotStats = (StatisticsCommandAccumulator) model.get(MODELATTR_SNAPSHOT_STATS);
		int snapshotIntervalMinutes = (Integer) model.get(MODELATTR_SNAPSHOT_INTERVAL_MINUTES);

		// Fills {0} with the interval in minutes, {1} with 30 for batch or 5 otherwise, and {2}
		// with the snapshot count, e.g. a maximum index of 11 gives 12.
		String message = MessageFormat.format(RB.getStringResource("runtimeStatisticsView.snapshotRefreshRate.note.fmt.txt"), (Integer) snapshotIntervalMinutes, ("" + (isForBatch ? 30 : 5)), "" + (maxSnapShotIdx + 1));

		writeNote(sb, model, message);

		sb.append("<table>");
		// Index 0 is the current snapshot and higher indexes are older. A negative maximum index
		// means no snapshot exists, so the right side shows the no-statistics table.
		writeSideBySideStatDumps(sb, model, numFmt, isForBatch ? "batchCommandStatistics.dc" : "interactiveCommandStatistics.dc", // Action (for links)
				snapShotIdx < maxSnapShotIdx, snapShotIdx > 0, // can't go further back (oldest) or next (at current)
				cumStats, (maxSnapShotIdx >= 0 ? snapShotStats : null));
		writeEndTable(sb);
	}

	/**
	 * Write side-by-side tables showing cumulative and snapshot statistics.
	 * 
	 * @param sb
	 *          The string buffer.
	 * @param model
	 *          The model.
	 * @param numFmt
	 *          The number format.
	 * @param actionName
	 *          The action used for the navigation links.
	 * @param allowPrev
	 *          Whether to show the link to the previous snapshot.
	 * @param allowNext
	 *          Whether to show the link to the next snapshot.
	 * @param statsCum
	 *          The cumulative statistics to display.
	 * @param statSnapshot
	 *          The snapshot statistics, null for none.
	 */
	protected void writeSideBySideStatDumps(StringBuffer sb, Map<String, Object> model, NumberFormat numFmt, String actionName, boolean allowPrev, boolean allowNext, StatisticsCommandAccumulator statsCum, StatisticsCommandAccumulator statSnapshot) {
		// The snapshot heading carries the snapshot's creation time; without a snapshot a fixed
		// title is used.
		String snapshotColumnTitle = null;
		if (statSnapshot != null)
			snapshotColumnTitle = MessageFormat.format(RB.getStringResource("runtimeStatisticsView.runtimeStats.colSnapshot.fmt.txt"), statSnapshot.getCreated());
		else
			snapshotColumnTitle = RB.getStringResource("runtimeStatisticsView.runtimeStats.colNoSnapshot.txt");

		// Headings - line up with three column headings for each side of the
		// table.
		sb.append("<tr><th colspan=\"2\"></th><th>").append(RB.getStringResource("runtimeStatisticsView.runtimeStats.colCum.txt")).append("</th><th></th><th>");
		// The arrows sit on either side of the snapshot title, and each sends SnapshotOp=prev or
		// next back to actionName.
		if (allowPrev)
			writeGraphicLink(sb, model, "PrevArrows.gif", "runtimeStatisticsView.navigate.previous.txt", actionName, "SnapshotOp", "prev");
		sb.append("&nbsp;").append(snapshotColumnTitle).append("&nbsp;");
		if (allowNext)
			writeGraphicLink(sb, model, "NextArrows.gif", "runtimeStatisticsView.navigate.next.txt", actionName, "SnapshotOp", "next");
		sb.append("</th></tr>");

		// Top part of table: command process statistics
		sb.append("<tr>");
		// Each row has five cells (heading, spacer, cumulative, spacer, snapshot) to match the
		// colspan-2 plus three headings above.
		sb.append("<th align=\"right\">").append(RB.getStringResource("runtimeStatisticsView.commandCumulativeHeading.txt")).append("</th>"); // Heading
		sb.append("<td>&nbsp;</td>");

		sb.append("<td valign=\"top\">");
		writeCommandStatsTable(sb, numFmt, statsCum);
		sb.append("</td><td>&nbsp;</td><td valign=\"top\">");
		// Passing null makes the inner table show the no-statistics message.
		if (statSnapshot != null)
			writeCommandStatsTable(sb, numFmt, statSnapshot);
		else
			writeCommandStatsTable(sb, numFmt, null);
		sb.append("</td></tr>");

		// Space between top and bottom
		sb.append("<tr><td>&nbsp;</td></tr>");

		// Bottom part of table: executor process statistics.
		sb.append("<tr>");
		sb.append("<th align=\"right\">").append(RB.getStringResource("runtimeStatisticsView.executorCumulativeHeading.txt")).append("</th>"); // Heading
		sb.append("<td>&nbsp;</td>");

		sb.append("<td valign=\"top\">");
		// statsCum is always dereferenced, so the cumulative statistics must never be null.
		writeExecutorStatsTable(sb, numFmt, statsCum.getExecutorStatistics());
		sb.append("</td><td>&nbsp;</td><td valign=\"top\">");
		if (statSnapshot != null)
			writeExecutorStatsTable(sb, numFmt, statSnapshot.getExecutorStatistics());
		else
			writeExecutorStatsTable(sb, numFmt, null);
		sb.append("</td></tr>");

		// Space between top and bottom of outside table
		sb.append("<tr><td>&nbsp;</td></tr>");
	}

	/**
	 * Write the heading row of a statistics table.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * 
	 */
	private void writeStatsTableHeadings(StringBuffer sb) {
		// The default heading row leaves out the count column.
		this.writeStatsTableHeadings(sb, false);
	}

	/**
	 * Write the heading row of a statistics table.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * @param includeCount
	 *          Whether to include the count column.
	 */
	private void writeStatsTableHeadings(StringBuffer sb, boolean includeCount) {
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("runtimeStatisticsView.colStatItemName.txt")).append("</th>");
		if (includeCount)
			sb.append("<th>").append(RB.getStringResource("runtimeStatisticsView.colStatItemCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("runtimeStatisticsView.colStatItemTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("runtimeStatisticsView.colStatItemPercent.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("runtimeStatisticsView.colStatItemAverage.txt")).append("</th>");
		sb.append("</tr>");
	}

	/**
	 * Write the table row for this statistics item.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * @param labelKey
	 *          The text to use for the row label.
	 * @param mainValue
	 *          The text that is the value of this field.
	 */
	private void writeStatsTableRow(StringBuffer sb, String labelKey, String mainValue) {
		writeStatsTableRow(sb, labelKey, mainValue, null, null);
	}

	/**
	 * Write the table row for this statistics item.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * @param labelKey
	 *          The text to use for the row label.
	 * @param refTime
	 *          The reference time (the time that the subjectTime is to be
	 *          expressed as a percentage of)
	 * @param subjectTime
	 *          The subject time.
	 * @param count
	 *          The count used for the average.
	 */
	private void writeStatsTableRow(StringBuffer sb, String labelKey, long refTime, long subjectTime, long count) {
		// Callers pass refTime 0 for the row that is itself the reference total.
		writeStatsTableRow(sb, labelKey, DCUtil.getTimeOnly(refTime, subjectTime), DCUtil.getTimePercentOnly(refTime, subjectTime), DCUtil.getTimePercentAverageOnly(refTime, subjectTime, count));
	}

	/**
	 * Write the table row for this statistics item.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * @param labelKey
	 *          The text to use for the row label.
	 * @param mainValue
	 *          The text that is the value of this field.
	 * @param percent
	 *          Percent, null for none.
	 * @param average
	 *          Average, null for none.
	 */
	private void writeStatsTableRow(StringBuffer sb, String labelKey, String mainValue, String percent, String average) {
		writeStatsTableRow(sb, null, labelKey, mainValue, percent, average);
	}

	/**
	 * Write the table row for this statistics item.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * @param count
	 *          The count, null for none.
	 * @param labelKey
	 *          The text to use for the row label.
	 * @param mainValue
	 *          The text that is the value of this field.
	 * @param percent
	 *          Percent, null for none.
	 * @param average
	 *          Average, null for none.
	 */
	private void writeStatsTableRow(StringBuffer sb, String count, String labelKey, String mainValue, String percent, String average) {
		String label = null;
		// A missing resource key is shown as the raw key rather than failing the page.
		try {
			label = RB.getStringResource(labelKey);
		} catch (MissingResourceException mre) {
			label = labelKey;
		}

		sb.append("<tr>");
		sb.append("<td>").append(label).append("</td>");
		// A count cell must be paired with writeStatsTableHeadings(sb, true), or the cells shift
		// under the wrong headings.
		if (count != null)
			sb.append("<td align=\"right\">").append(count).append("</td>");
		sb.append("<td align=\"right\">").append(mainValue).append("</td>");
		// A non-breaking space keeps cells without a percent or average from collapsing.
		sb.append("<td align=\"right\">").append(percent != null ? percent : "&nbsp;").append("</td>");
		sb.append("<td align=\"right\">").append(average != null ? average : "&nbsp;").append("</td>");
		sb.append("</tr>");
	}

	/**
	 * Write the statistics table for a set of commands.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * @param numFmt
	 *          The format to use for numeric values.
	 * @param stats
	 *          The statistics to use for the table.
	 */
	private void writeCommandStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsCommandAccumulator stats) {
		writeStartTable(sb);

		writeStatsTableHeadings(sb);

		// If 'stats' is null then we have no data - so indicate that to user
		if (stats == null) {
			sb.append("<tr><td align=\"center\" colspan=\"4\">").append(RB.getStringResource("runtimeStatisticsView.noStatisticsAvailable.txt")).append("</td></tr>");
		}

		else // We have stats
		{
			// getExecutorStatistics() must be non-null here.
			long commandCount = stats.getCommandCount();
			long executorCount = stats.getExecutorStatistics().getExecutorCount();
			long commandsWithErrorsCount = stats.getCommandsWithErrorsCount();
			long errorCount = stats.getErrorCount();

			// When no commands were counted but executors ran, the table shows one command and the
			// raw error count. For example, commands 0, executors 3 and errors 2 display as 1 and
			// 2.
			long displayCommandCount = commandCount == 0 && executorCount > 0 ? 1 : commandCount;
			long displayErrorCount = commandCount == 0 && executorCount > 0 ? errorCount : commandsWithErrorsCount;
			long totalRuntime = stats.getTotalRuntime();

			// Write basic command count and error count numbers up first

			writeStatsTableRow(sb, "runtimeStatisticsView.commandsProcessed.txt", numFmt.format(displayCommandCount));
			writeStatsTableRow(sb, "runtimeStatisticsView.commandsWithErrors.txt", numFmt.format(displayErrorCount));

			// Write total runtime for all commands up next
			writeStatsTableRow(sb, "runtimeStatisticsView.runtime.txt", 0, totalRuntime, displayCommandCount);
			// Submit-to-start time is a percentage of total runtime, averaged over the displayed
			// command count.
			writeStatsTableRow(sb, "runtimeStatisticsView.submitToStartTime.txt", totalRuntime, stats.getSubmitToStartTime(), displayCommandCount);

			// Write execution time
			writeStatsTableRow(sb, "runtimeStatisticsView.executorExecutionTime.txt", totalRuntime, stats.getExecutorStatistics().getExecutorRunTime(), displayCommandCount);
		}

		// End of table.
		writeEndTable(sb);
	}

	/**
	 * Write the statistics table for a set of executors.
	 * 
	 * @param sb
	 *          The string buffer containing the page manifestation.
	 * @param numFmt
	 *          The format to use for numeric values.
	 * @param stats
	 *          The statistics to use for the table.
	 */
	private void writeExecutorStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsExecutorAccumulator stats) {
		writeStartTable(sb);

		writeStatsTableHeadings(sb);

		// If 'stats' is null then we have no data - so indicate that to user
		if (stats == null) {
			sb.append("<tr><td align=\"center\" colspan=\"4\">").append(RB.getStringResource("runtimeStatisticsView.noStatisticsAvailable.txt")).append("</td></tr>");
		}

		else // We have stats
		{
			long executorCount = stats.getExecutorCount();
			long cumExecutorLifecycleTime = stats.getExecutorRunTime();
			long cumExecutorTimeToExecute = stats.getExecutorRunTime();
			long cumExecutorLogHarvestTime = stats.getJesLogRetrievalTime();

			writeStatsTableRow(sb, "runtimeStatisticsView.executorCount.txt", numFmt.format(executorCount));
			// Executor rows average over the executor count and express times relative to the
			// cumulative lifecycle time.
			writeStatsTableRow(sb, "runtimeStatisticsView.runtime.txt", 0, cumExecutorLifecycleTime, executorCount);
			writeStatsTableRow(sb, "runtimeStatisticsView.executorExecutionTime.txt", cumExecutorLifecycleTime, cumExecutorTimeToExecute, executorCount);
			// Log retrieval time is shown as a share of the executor lifecycle time.
			writeStatsTableRow(sb, "runtimeStatisticsView.logHarvestTime.txt", cumExecutorLifecycleTime, cumExecutorLogHarvestTime, executorCount);
		}

		// End of table.
		writeEndTable(sb);
	}

}
