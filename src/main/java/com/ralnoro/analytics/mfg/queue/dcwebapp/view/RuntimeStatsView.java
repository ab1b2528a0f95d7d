/*
 * Renders an HTML fragment that sets cumulative runtime statistics beside one chosen snapshot, for
 * jobs, tasks and server connections. getPageContent reads the snapshot index, highest snapshot
 * index and two StatisticsJobBase objects from the model, writes a note about the refresh rate,
 * then opens a table and hands off to writeSideBySideStatDumps. That method builds a header row
 * with optional previous/next snapshot links, then three rows that each pair a cumulative table
 * with a snapshot table. Every table row goes through the writeStatsTableRow overloads, which all
 * end in the six-argument form, so the cell layout is set in one place.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class RuntimeStatsView extends BaseEmbeddedHtmlView
{
//	------------------------------------------------------------------------------
//		Class constants/data members
//	------------------------------------------------------------------------------
	public static final String MODELATTR_MAX_SNAPSHOT_IDX = "modattrMaxSnapshotIdx";
	/**
	 * Model keys shared with whatever fills the model; a renamed value here must change on both
	 * sides.
	 */
	public static final String MODELATTR_SNAPSHOT_IDX = "modattrSnapshotIdx";
	public static final String MODELATTR_CUM_STATS = "modattrCumStats";
	public static final String MODELATTR_SNAPSHOT_STATS = "modattrSnapshotStats";

	/**
	 * The four attributes getPageContent reads and unboxes or casts, reported to the base view as
	 * required.
	 */
	private static final String[] REQUIRED_MODEL_ATTRIBUTE_NAMES =
	{
		MODELATTR_MAX_SNAPSHOT_IDX,
		MODELATTR_SNAPSHOT_IDX,
		MODELATTR_CUM_STATS,
		MODELATTR_SNAPSHOT_STATS
	};


//	------------------------------------------------------------------------------
//		Class Methods
//	------------------------------------------------------------------------------
	@Override
	protected void registerRequiredModelAttributeNames(List<String> requiredNames)
	{
		// Appends to the caller's list without clearing it, so names already present would be
		// added twice.
		for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++)
			requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
	}   // end registerRequiredModelAttributeNames()

	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception
	{
		// The locale is read under a literal key rather than a constant from this class; it drives
		// the number formatting of every count on the page.
		Locale userLocale = (Locale)model.get("modattrUserLocale");
		NumberFormat numFmt = NumberFormat.getInstance(userLocale);

		// Obtain the model attributes
		int snapShotIdx = (Integer)model.get(MODELATTR_SNAPSHOT_IDX);
		// Both indexes are unboxed from Integer, so a missing index attribute throws
		// NullPointerException here.
		int maxSnapShotIdx = (Integer)model.get(MODELATTR_MAX_SNAPSHOT_IDX);
		// Cumulative and snapshot statistics may be cast from null; the snapshot is only used when
		// the highest index is zero or more.
		StatisticsJobBase cumStats = (StatisticsJobBase)model.get(MODELATTR_CUM_STATS);
		StatisticsJobBase snapShotStats = (StatisticsJobBase)model.get(MODELATTR_SNAPSHOT_STATS);

		// Format and display the snapshot time refresh rate message
		String message = MessageFormat.format(RB.getStringResource("jobStat.snapshotRefreshRate.note.fmt.txt"),
			AppCon.getQueueConfig().getQueueStatisticsSnapshotIntervalMinutes(), ""+(isForBatch ? 30 : 5),
			""+(maxSnapShotIdx + 1));
		// The second and third format arguments are made into strings first, so MessageFormat
		// inserts them as text rather than formatting them as numbers; the highest zero-based
		// index becomes a count, so an index of 11 shows as 12.
		writeNote(sb, model, message);

		// The table is opened with a bare tag here and closed by writeEndTable below;
		// writeSideBySideStatDumps writes only rows into it.
		sb.append("<table>");
		// Previous is offered while the index is below the highest and next while it is above
		// zero: with a highest index of 3, index 0 shows only previous and index 3 shows only
		// next. A highest index below zero passes null, so the snapshot column reports no
		// statistics and, at index 0, neither link appears.
		writeSideBySideStatDumps(sb, model, numFmt, isForBatch ? "runtimeBatchStats.dc" : "runtimeInteractiveStats.dc",
			(snapShotIdx < (maxSnapShotIdx)), (snapShotIdx > 0), cumStats,
			(maxSnapShotIdx >= 0 ? snapShotStats : null));
		writeEndTable(sb);
	}   // end getPageContent()


	// ------------------------------------------------------------------------------
	// Writes cumulative and snapshot statistics side by side, with links to the
	// previous/next snapshot when allowed
	// ------------------------------------------------------------------------------
	protected void writeSideBySideStatDumps(StringBuffer sb, Map<String, Object> model, NumberFormat numFmt,
		String actionName, boolean allowPrev, boolean allowNext,
		StatisticsJobBase statsCum, StatisticsJobBase statSnapshot)
	{
		// The snapshot column title carries the snapshot's creation time, or a fixed text when
		// there is no snapshot.
		String snapshotColumnTitle = null;
		if (statSnapshot != null)
		{
			// Snapshot title containing date/time of snapshot
			snapshotColumnTitle = MessageFormat.format(RB.getStringResource("jobStat.runtimeStats.colSnapshot.fmt.txt"),
				statSnapshot.getCreated());
		}
		else snapshotColumnTitle = RB.getStringResource("jobStat.runtimeStats.colNoSnapshot.txt");

		// The two empty leading cells span the label and separator columns of the body rows, so
		// the header lines up with the five-column layout: label, gap, cumulative, gap, snapshot.
		sb.append("<tr><th colspan=\"2\"></th><th>");
		sb.append(RB.getStringResource("jobStat.runtimeStats.colCum.txt"));

		sb.append("</th><th></th><th>");
		// Each link targets the same action with SnapshotOp set to prev or next; the action name
		// is chosen by the caller from the batch flag.
		if (allowPrev)
			writeGraphicLink(sb, model, "PrevArrows.gif", "jobStat.navigate.previous.txt",
				actionName, "SnapshotOp", "prev");
		// Non-breaking spaces keep the arrows apart from the title even when a link is left out.
		sb.append("&nbsp;");
		sb.append(snapshotColumnTitle);
		sb.append("&nbsp;");
		if (allowNext)
			writeGraphicLink(sb, model, "NextArrows.gif", "jobStat.navigate.next.txt",
				actionName, "SnapshotOp", "next");
		sb.append("</th></tr>");

		// Job statistics
		sb.append("<tr>");
		// Each body row follows the header layout: heading cell, separator cell, cumulative table,
		// separator cell, snapshot table.
		sb.append("<th align=\"right\">").append(RB.getStringResource(
			"jobStat.jobCumulativeHeading.txt")).append("</th>");
		sb.append("<td>&nbsp;</td>");	// separator column
		sb.append("<td valign=\"top\">");
		writeJobStatsTable(sb, numFmt, statsCum);
		sb.append("</td><td>&nbsp;</td><td valign=\"top\">");
		// Both branches end in the same call, since the snapshot is null in the else branch; the
		// table writer itself prints the no-statistics row for null.
		if (statSnapshot != null)
			writeJobStatsTable(sb, numFmt, statSnapshot);
		else
			writeJobStatsTable(sb, numFmt, null);
		sb.append("</td></tr>");

		// A one-cell spacer row between category rows.
		sb.append("<tr><td>&nbsp;</td></tr>");	// separator row

		// Task statistics
		sb.append("<tr>");
		sb.append("<th align=\"right\">").append(RB.getStringResource(
			"jobStat.taskCumulativeHeading.txt")).append("</th>");
		sb.append("<td>&nbsp;</td>");	// separator column
		sb.append("<td valign=\"top\">");
		writeTaskStatsTable(sb, numFmt, statsCum);
		sb.append("</td><td>&nbsp;</td><td valign=\"top\">");
		if (statSnapshot != null)
			writeTaskStatsTable(sb, numFmt, statSnapshot);
		else
			writeTaskStatsTable(sb, numFmt, null);
		sb.append("</td></tr>");

		sb.append("<tr><td>&nbsp;</td></tr>");	// separator row

		// Connection statistics
		sb.append("<tr>");
		sb.append("<th align=\"right\">").append(RB.getStringResource(
			"jobStat.serverConnections.txt")).append("</th>");
		sb.append("<td>&nbsp;</td>");	// separator column
		sb.append("<td valign=\"top\">");
		// Connection tables add a count column and may come out with no data rows even for
		// non-null statistics.
		writeConnectionStatsTable(sb, numFmt, statsCum);
		sb.append("</td><td>&nbsp;</td><td valign=\"top\">");
		if (statSnapshot != null)
			writeConnectionStatsTable(sb, numFmt, statSnapshot);
		else
			writeConnectionStatsTable(sb, numFmt, null);
		sb.append("</td></tr>");
	}   // end writeSideBySideStatDumps()


	/**
	 * Headings without a count column, used by the job and task tables.
	 */
	private void writeStatsTableHeadings(StringBuffer sb)
	{
		writeStatsTableHeadings(sb, false);
	}   // end writeStatsTableHeadings()


	// ------------------------------------------------------------------------------
	// Write a heading for the job, task, and connect statistics tables
	// ------------------------------------------------------------------------------
	private void writeStatsTableHeadings(StringBuffer sb, boolean includeCount)
	{
		// Four columns (name, time, percent, average), or five when the count column is asked for.
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemName.txt")).append("</th>");
		// The count heading goes right after the name, the same place writeStatsTableRow puts its
		// count cell.
		if (includeCount)
			sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemPercent.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemAverage.txt")).append("</th>");
		sb.append("</tr>");
	}   // end writeStatsTableHeadings()


	// ------------------------------------------------------------------------------
	// Writes a row in a statistics table, with no mention of time
	// ------------------------------------------------------------------------------
	private void writeStatsTableRow(StringBuffer sb, String labelKey, String mainValue)
	{
		// Rows that only hold a count, such as jobs processed; the null percent and average come
		// out as blank cells.
		writeStatsTableRow(sb, labelKey, mainValue, null, null);
	}   // end writeStatsTableRow()


	// ------------------------------------------------------------------------------
	// Writes a row in a statistics table, containing subject time and a computed
	// percentage and average
	// ------------------------------------------------------------------------------
	private void writeStatsTableRow(StringBuffer sb, String labelKey, long refTime,
		long subjectTime, long count)
	{
		// Time, percent and average are all formatted by QueueClientUtil from the same reference
		// time, subject time and count; callers pass 0 as the reference for the runtime row
		// itself.
		writeStatsTableRow(sb, labelKey,
			QueueClientUtil.getTimeOnly(refTime, subjectTime),
			QueueClientUtil.getTimePercentOnly(refTime, subjectTime, count),
			QueueClientUtil.getTimePercentAverageOnly(refTime, subjectTime, count));
	}   // end writeStatsTableRow()


	// ------------------------------------------------------------------------------
	// Writes a row in a statistics table without a count column
	// ------------------------------------------------------------------------------
	private void writeStatsTableRow(StringBuffer sb, String labelKey, String mainValue,
		String percent, String average)
	{
		// A null count leaves out the count cell, giving the four cells that match the no-count
		// heading.
		writeStatsTableRow(sb, null, labelKey, mainValue, percent, average);
	}   // end writeStatsTableRow()


	// ------------------------------------------------------------------------------
	// Writes a row in a statistics table, supplied label should be a resource string
	// ------------------------------------------------------------------------------
	private void writeStatsTableRow(StringBuffer sb, String count, String labelKey,
		String mainValue, String percent, String average)
	{
		// The label is looked up as a resource key; a missing resource shows the key itself, which
		// is how the connection table can pass server type names as labels.
		String label = null;
		try
		{
			label = RB.getStringResource(labelKey);
		}
		catch	(MissingResourceException mre)
		{
			// If string resource missing, just show key
			label = labelKey;
		}

		sb.append("<tr>");
		sb.append("<td>").append(label).append("</td>");
		// The count cell only appears when a count is given, so callers must pair this with a
		// heading built with includeCount set.
		if (count != null) sb.append("<td align=\"right\">").append(count).append("</td>");
		sb.append("<td align=\"right\">").append(mainValue).append("</td>");
		// Null percent or average becomes a non-breaking space so the cell still renders.
		sb.append("<td align=\"right\">").append(percent != null ? percent : "&nbsp;").append("</td>");
		sb.append("<td align=\"right\">").append(average != null ? average : "&nbsp;").append("</td>");
		sb.append("</tr>");
	}   // end writeStatsTableRow()


	// ------------------------------------------------------------------------------
	// Writes the job statistics table
	// ------------------------------------------------------------------------------
	private void writeJobStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsJobBase stats)
	{
		writeStartTable(sb);
		writeStatsTableHeadings(sb);

		// The no-statistics row spans four columns, matching the headings written without a count
		// column.
		if (stats == null)
		{
			sb.append("<tr><td align=\"center\" colspan=\"4\">").append(RB.getStringResource(
				"jobStat.noStatisticsAvailable.txt")).append("</td></tr>");
		}
		else
		{
			long jobCount = stats.getJobCount();
			long taskCount = stats.getTaskCount();
			long jobsWithErrorsCount = stats.getJobsWithErrorsCount();
			long errorCount = stats.getErrorCount();

			// Treat tasks without job statistics as a single job
			long displayJobCount = ((jobCount == 0) && (taskCount > 0) ? 1 : jobCount);
			long displayErrorCount = ((jobCount == 0) && (taskCount > 0) ? errorCount : jobsWithErrorsCount);

			// Total runtime is the reference value for the job categories
			long totalRuntime = stats.getTaskTotalRuntime();

			long cumTaskLifecycleTime = stats.getCumTaskLifecycleTime();

			writeStatsTableRow(sb, "jobStat.jobsProcessed.txt", numFmt.format(displayJobCount));
			writeStatsTableRow(sb, "jobStat.jobsWithErrors.txt", numFmt.format(displayErrorCount));
			// The runtime row passes 0 as its reference; the following rows measure each phase
			// against total runtime, averaged per displayed job.
			writeStatsTableRow(sb, "jobStat.runtime.txt", 0, totalRuntime, displayJobCount);
			writeStatsTableRow(sb, "jobStat.submitToStartTime.txt", totalRuntime,
				stats.getSubmitToStartTime(), displayJobCount);
			writeStatsTableRow(sb, "jobStat.jobOptimizedTime.txt", totalRuntime,
				stats.getJobOptimizedTime(), displayJobCount);
			writeStatsTableRow(sb, "jobStat.taskExecutionTime.txt", totalRuntime,
				stats.getCumTaskTimeToExecute(), displayJobCount);
			writeStatsTableRow(sb, "jobStat.taskFullLifecycleTime.txt", totalRuntime,
				cumTaskLifecycleTime, displayJobCount);
			writeStatsTableRow(sb, "jobStat.logPostProcessTime.txt", totalRuntime,
				stats.getLogPostProcessTime(), displayJobCount);
			writeStatsTableRow(sb, "jobStat.finishToRemoveTime.txt", totalRuntime,
				stats.getFinishToUnsubmitTime(), displayJobCount);
			writeStatsTableRow(sb, "jobStat.betweenTasksTime.txt", totalRuntime,
				stats.getTimeBetweenTasks(), displayJobCount);
		}   // end if/else available stats for job
		writeEndTable(sb);
	}   // end writeJobStatsTable()


	// ------------------------------------------------------------------------------
	// Writes the task statistics table
	// ------------------------------------------------------------------------------
	private void writeTaskStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsJobBase stats)
	{
		writeStartTable(sb);
		writeStatsTableHeadings(sb);

		if (stats == null)
		{
			sb.append("<tr><td align=\"center\" colspan=\"4\">").append(RB.getStringResource(
				"jobStat.noStatisticsAvailable.txt")).append("</td></tr>");
		}
		else
		{
			// Task rows average over the raw task count, with no single-job substitution as in the
			// job table.
			long taskCount = stats.getTaskCount();
			long taskSequenceCount = stats.getTaskSequenceCount();

			// Task runtime is the reference value for most categories
			long cumTaskLifecycleTime = stats.getCumTaskLifecycleTime();

			writeStatsTableRow(sb, "jobStat.taskCount.txt", numFmt.format(taskCount));
			writeStatsTableRow(sb, "jobStat.taskSequenceCount.txt", numFmt.format(taskSequenceCount));
			// The lifecycle time is the runtime row's subject and the reference for every later
			// row, so each phase is shown relative to the full task lifecycle.
			writeStatsTableRow(sb, "jobStat.runtime.txt", 0, cumTaskLifecycleTime, taskCount);
			writeStatsTableRow(sb, "jobStat.waitToStartTime.txt", cumTaskLifecycleTime,
				stats.getCumTaskWaitToStart(), taskCount);
			writeStatsTableRow(sb, "jobStat.taskExecutionTime.txt", cumTaskLifecycleTime,
				stats.getCumTaskTimeToExecute(), taskCount);
			writeStatsTableRow(sb, "jobStat.logHarvestTime.txt", cumTaskLifecycleTime,
				stats.getLogHarvestTime(), taskCount);
			writeStatsTableRow(sb, "jobStat.taskPostProcessTime.txt", cumTaskLifecycleTime,
				stats.getCumTaskTimeToPostProcess(), taskCount);
		}   // end if/else available stats for job
		writeEndTable(sb);
	}   // end writeTaskStatsTable()


	// ------------------------------------------------------------------------------
	// Writes the server connection statistics table, one row per used server type
	// ------------------------------------------------------------------------------
	private void writeConnectionStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsJobBase stats)
	{
		// Five heading columns because connection rows carry a connection count.
		writeStartTable(sb);
		writeStatsTableHeadings(sb, true);

		// Rows are written only for non-null statistics flagged as having used a server
		// connection; otherwise a five-column no-statistics row is written.
		if ((stats != null) && stats.getUsedServerConnection())
		{
			// The name array and the two per-type arrays are read in parallel by index, so each
			// array from the statistics must be at least as long as the names array, or indexing
			// throws.
			String[] serverTypeNames = StatisticsJobBase.getServerTypeNames();
			long[] cumConnectCountByServerType = stats.getCumTaskConnectCountByServerType();
			long[] cumTaskTimeToConnectByServerType = stats.getCumTaskTimeToConnectByServerType();

			// Task runtime is the reference value
			long cumTaskLifecycleTime = stats.getCumTaskLifecycleTime();
			for (int i = 0; i < serverTypeNames.length; i++)
			{
				// Server types with no connections are skipped; if every count is zero, the table
				// holds only its heading.
				if (cumConnectCountByServerType[i] > 0)
				{
					// The count formatted for the locale fills the count column, and the server
					// type name is the label key; connect time is measured against the task
					// lifecycle time and averaged per connection.
					writeStatsTableRow(sb, numFmt.format(cumConnectCountByServerType[i]), serverTypeNames[i],
						QueueClientUtil.getTimeOnly(cumTaskLifecycleTime, cumTaskTimeToConnectByServerType[i]),
						QueueClientUtil.getTimePercentOnly(cumTaskLifecycleTime, cumTaskTimeToConnectByServerType[i],
							cumConnectCountByServerType[i]),
						QueueClientUtil.getTimePercentAverageOnly(cumTaskLifecycleTime, cumTaskTimeToConnectByServerType[i],
							cumConnectCountByServerType[i]));
				}
			}
		}
		else
		{
			sb.append("<tr><td align=\"center\" colspan=\"5\">").append(RB.getStringResource(
				"jobStat.noStatisticsAvailable.txt")).append("</td></tr>");
		}   // end if/else available stats for job
		writeEndTable(sb);
	}   // end writeConnectionStatsTable()

}   // end Class RuntimeStatsView
