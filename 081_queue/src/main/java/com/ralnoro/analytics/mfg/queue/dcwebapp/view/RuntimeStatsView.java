/*
 * Builds the runtime statistics page, which shows cumulative job statistics beside one selected
 * snapshot, with arrow links to step between snapshots. getPageContent reads the snapshot index,
 * the highest snapshot index and the two StatisticsJobBase objects from the model, writes a note
 * on refresh rates, then opens an outer table and delegates to writeSideBySideStatDumps. That
 * method emits three row groups, for jobs, tasks and server connections. Each group calls its
 * table writer once for the cumulative side and once for the snapshot side. Every table writer
 * builds its rows through the writeStatsTableRow overloads, and all of them funnel into the
 * six-argument form.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ibm.icu.text.NumberFormat;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class RuntimeStatsView extends BaseEmbeddedHtmlView {

    // names of model attributes
    public static final String MODELATTR_MAX_SNAPSHOT_IDX = "modattrMaxSnapshotIdx";
    public static final String MODELATTR_SNAPSHOT_IDX = "modattrSnapshotIdx";
    public static final String MODELATTR_CUM_STATS = "modattrCumStats";
    public static final String MODELATTR_SNAPSHOT_STATS = "modattrSnapshotStats";

    // from super class
    private static final String [] REQUIRED_MODEL_ATTRIBUTE_NAMES = 
        new String [] {MODELATTR_MAX_SNAPSHOT_IDX, MODELATTR_SNAPSHOT_IDX,
        MODELATTR_CUM_STATS, MODELATTR_SNAPSHOT_STATS};

    /**
     * Contributes the four attributes getPageContent casts out of the model; the locale attribute
     * read there is not among them.
     */
    protected void registerRequiredModelAttributeNames(List<String> requiredNames) { 
        for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
            requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
        }
    }

    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {

        // This locale drives digit grouping for every count shown on the page.
        Locale userLocale = (Locale)model.get("modattrUserLocale");
        NumberFormat numFmt = NumberFormat.getInstance(userLocale);

        // Unboxing means a missing index attribute fails here with a NullPointerException.
        int snapShotIdx = (Integer)model.get(MODELATTR_SNAPSHOT_IDX);
        int maxSnapShotIdx = (Integer)model.get(MODELATTR_MAX_SNAPSHOT_IDX);
        StatisticsJobBase cumStats = (StatisticsJobBase)model.get(MODELATTR_CUM_STATS);
        StatisticsJobBase snapShotStats = (StatisticsJobBase)model.get(MODELATTR_SNAPSHOT_STATS);

        // Fills the note's three placeholders with the configured snapshot interval in minutes, a
        // refresh figure of 30 for the batch view or 5 otherwise, and the snapshot count. The
        // count is passed as a string, so a maxSnapShotIdx of 4 shows as 5 without locale
        // formatting.
        String message =
            MessageFormat.format(
                RB.getStringResource("jobStat.snapshotRefreshRate.note.fmt.txt"),
                AppCon.getQueueConfig().getQueueStatisticsSnapshotIntervalMinutes(),
                (isForBatch ? "30" : "5"), (maxSnapShotIdx + 1)+"");
           writeNote(sb, model, message);

        // Opened as a bare tag here and closed by writeEndTable below, because
        // writeSideBySideStatDumps writes only rows and expects the table to exist already.
        sb.append("<table>");
        
        // Previous is allowed while the index is below the maximum, and next while it is above 0.
        // With maxSnapShotIdx 3, index 0 shows only the previous arrow and index 3 only the next
        // one. A maxSnapShotIdx below 0 passes null, so the right column shows the no-statistics
        // text.
        writeSideBySideStatDumps(sb, model, numFmt, (isForBatch ? "runtimeBatchStats.dc" : "runtimeInteractiveStats.dc"), snapShotIdx < maxSnapShotIdx,
           snapShotIdx > 0, cumStats, (maxSnapShotIdx >= 0 ? snapShotStats : null));

        writeEndTable(sb);

    }

    /**
     * Write cumulative stats and snapshot stats to output buffer side
     * by side for easy comparison. Assumes table tag is already written.
     * @param sb
     * @param numFmt
     * @param statsCum
     * @param statSnapshot
     */
    protected void writeSideBySideStatDumps(StringBuffer sb, Map<String, Object> model, NumberFormat numFmt, String actionName, 
        boolean allowPrev, boolean allowNext, StatisticsJobBase statsCum, StatisticsJobBase statSnapshot) {

        // With a snapshot, the heading embeds its creation value through the resource pattern;
        // without one, a fixed no-snapshot heading is used instead.
        String snapshotColumnTitle = null;
        if (statSnapshot != null) {
            snapshotColumnTitle = 
                MessageFormat.format(
                    RB.getStringResource("jobStat.runtimeStats.colSnapshot.fmt.txt"), 
                    statSnapshot.getCreated());
        } else {
            snapshotColumnTitle = RB.getStringResource("jobStat.runtimeStats.colNoSnapshot.txt");
        }

        // Each outer row has five cells: label, spacer, cumulative, spacer and snapshot. The
        // colspan merges the first two header cells so the headings sit over the data columns.
        sb.append("<tr><th colspan=\"2\"></th><th>"); 
        sb.append(RB.getStringResource("jobStat.runtimeStats.colCum.txt"));
        sb.append("</th><th></th><th>");

        // write snapshot navigation links
        if (allowPrev) {
            // The link targets actionName with SnapshotOp set to prev, and the arrows surround the
            // title so the heading reads previous, title, next.
            writeGraphicLink(sb, model, "PrevArrows.gif", "jobStat.navigate.previous.txt", actionName, 
                "SnapshotOp", "prev");
        }
        sb.append("&nbsp;");
        sb.append(snapshotColumnTitle);
        sb.append("&nbsp;");
        if (allowNext) {
            writeGraphicLink(sb, model, "NextArrows.gif", "jobStat.navigate.next.txt", actionName, 
                "SnapshotOp", "next");
        }

        sb.append("</th></tr>");

        // write the job details
        sb.append("<tr>");
        sb.append("<th align=\"right\">").append(RB.getStringResource("jobStat.jobCumulativeHeading.txt")).append("</th>");
        sb.append("<td>&nbsp;</td>");  // column that spaces job and task displays far apart
        sb.append("<td valign=\"top\">");  // cumulative: job
        writeJobStatsTable(sb, numFmt, statsCum);
        sb.append("</td><td>&nbsp;</td><td valign=\"top\">");  // snapshot: job
        // Passing null makes the nested table print its single no-statistics row instead of
        // figures.
        if (statSnapshot != null) {
            writeJobStatsTable(sb, numFmt, statSnapshot);
        } else {
            writeJobStatsTable(sb, numFmt, null);
        }
        sb.append("</td></tr>");

        // separator row
        sb.append("<tr><td>&nbsp;</td></tr>");

        // write the task details
        sb.append("<tr>");
        // Same five-cell layout as the job row, so the task tables line up under the cumulative
        // and snapshot headings.
        sb.append("<th align=\"right\">").append(RB.getStringResource("jobStat.taskCumulativeHeading.txt")).append("</th>");
        sb.append("<td>&nbsp;</td>");  // column that spaces job and task displays far apart
        sb.append("<td valign=\"top\">");  // cumulative: task
        writeTaskStatsTable(sb, numFmt, statsCum);
        sb.append("</td><td>&nbsp;</td><td valign=\"top\">");  // snapshot: task
        if (statSnapshot != null) {
            writeTaskStatsTable(sb, numFmt, statSnapshot);
        } else {
            writeTaskStatsTable(sb, numFmt, null);
        }
        sb.append("</td></tr>");

        // separator row
        sb.append("<tr><td>&nbsp;</td></tr>");

        // write the server connection details
        sb.append("<tr>");
        sb.append("<th align=\"right\">").append(RB.getStringResource("jobStat.serverConnections.txt")).append("</th>");
        sb.append("<td>&nbsp;</td>");  // column that spaces job and task displays far apart
        sb.append("<td valign=\"top\">");  // cumulative
        writeConnectionStatsTable(sb, numFmt, statsCum);
        sb.append("</td><td>&nbsp;</td><td valign=\"top\">");  // snapshot
        if (statSnapshot != null) {
            writeConnectionStatsTable(sb, numFmt, statSnapshot);
        } else {
            writeConnectionStatsTable(sb, numFmt, null);
        }
        sb.append("</td></tr>");

    }

    /**
     * Gives four columns, name, time, percent and average, which is why the empty-statistics row
     * of the job and task tables spans 4.
     */
    private void writeStatsTableHeadings(StringBuffer sb) {
        writeStatsTableHeadings(sb, false);
    }

    /**
     * With includeCount, a count column is inserted after the name, giving five columns; this is
     * why the connection table's empty row spans 5.
     */
    private void writeStatsTableHeadings(StringBuffer sb, boolean includeCount) {
        sb.append("<tr>");
        sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemName.txt")).append("</th>");
        if (includeCount) {
            sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemCount.txt")).append("</th>");
        }
        sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemTime.txt")).append("</th>");
        sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemPercent.txt")).append("</th>");
        sb.append("<th>").append(RB.getStringResource("jobStat.colStatItemAverage.txt")).append("</th>");
        sb.append("</tr>");
    }

    /**
     * Count-only row: the value goes in the time column, and the percent and average cells are
     * left blank.
     */
    private void writeStatsTableRow(StringBuffer sb, String labelKey, String mainValue) {
        writeStatsTableRow(sb, labelKey, mainValue, null, null);
    }

    /**
     * Derives the three time cells from QueueClientUtil. refTime is the total the percent is taken
     * against, subjectTime is the measured part, and count is the divisor for the average.
     */
    private void writeStatsTableRow(StringBuffer sb, String labelKey, long refTime, long subjectTime, long count) {
        writeStatsTableRow(sb, 
            labelKey, 
            QueueClientUtil.getTimeOnly(refTime, subjectTime),
            QueueClientUtil.getTimePercentOnly(refTime, subjectTime, count),
            QueueClientUtil.getTimePercentAverageOnly(refTime, subjectTime, count));
    }

    private void writeStatsTableRow(StringBuffer sb, String labelKey, String mainValue, String percent, String average) {
        writeStatsTableRow(sb, null, labelKey, mainValue, percent, average);
    }

    /**
     * count is optional; when it is null no count cell is written, which keeps the row at four
     * cells for tables built without the count heading.
     */
    private void writeStatsTableRow(StringBuffer sb, String count, String labelKey, String mainValue, String percent, String average) {
        String label = null;
        try {
            // Label keys that are not resource keys, such as server type names, fall back to being
            // shown as given.
            label = RB.getStringResource(labelKey);
        } catch (MissingResourceException mre) {
            label = labelKey;  // in case key has a constant value
        }
        sb.append("<tr>");
        sb.append("<td>").append(label).append("</td>");
        if (count != null) {
            sb.append("<td align=\"right\">").append(count).append("</td>");
        }
        sb.append("<td align=\"right\">").append(mainValue).append("</td>");
        // Blank cells get a non-breaking space so the row keeps its full cell count.
        sb.append("<td align=\"right\">").append((percent != null ? percent : "&nbsp;")).append("</td>");
        sb.append("<td align=\"right\">").append((average != null ? average : "&nbsp;")).append("</td>");
        sb.append("</tr>");
    }

    private void writeJobStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsJobBase stats) {

        writeStartTable(sb);
        
        writeStatsTableHeadings(sb);

        if (stats == null) {
            sb.append("<tr><td align=\"center\" colspan=\"4\">").append(RB.getStringResource("jobStat.noStatisticsAvailable.txt")).append("</td></tr>");
        } else {
            long jobCount = stats.getJobCount();
            long taskCount = stats.getTaskCount();
            long jobsWithErrorsCount = stats.getJobsWithErrorsCount();
            long errorCount = stats.getErrorCount();

            // When tasks were counted but jobCount is 0, one job is assumed so averages divide by
            // 1, and the raw error count replaces the jobs-with-errors count. For example,
            // jobCount 0, taskCount 7 and errorCount 2 show 1 job and 2 errors.
            long displayJobCount = (jobCount == 0 && taskCount > 0 ? 1 : jobCount);
            long displayErrorCount = (jobCount == 0 && taskCount > 0 ? errorCount : jobsWithErrorsCount);

            // Total task runtime is the reference for the percent column of every later row in
            // this table; the runtime row itself passes 0 as its reference.
            long totalRuntime = stats.getTaskTotalRuntime();
            long cumTaskLifecycleTime = stats.getCumTaskLifecycleTime();
            writeStatsTableRow(sb, "jobStat.jobsProcessed.txt", numFmt.format(displayJobCount));  // count
            writeStatsTableRow(sb, "jobStat.jobsWithErrors.txt", numFmt.format(displayErrorCount));  // count
            writeStatsTableRow(sb, "jobStat.runtime.txt", 0, totalRuntime, displayJobCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.submitToStartTime.txt", totalRuntime, stats.getSubmitToStartTime(), displayJobCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.jobOptimizedTime.txt", totalRuntime, stats.getJobOptimizedTime(), displayJobCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.taskExecutionTime.txt", totalRuntime, stats.getCumTaskTimeToExecute(), displayJobCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.taskFullLifecycleTime.txt", totalRuntime, cumTaskLifecycleTime, displayJobCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.logPostProcessTime.txt", totalRuntime, stats.getLogPostProcessTime(), displayJobCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.finishToRemoveTime.txt", totalRuntime, stats.getFinishToUnsubmitTime(), displayJobCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.betweenTasksTime.txt", totalRuntime, stats.getTimeBetweenTasks(), displayJobCount);  // time, percent, average
        }

        writeEndTable(sb);
    }

    private void writeTaskStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsJobBase stats) {

        writeStartTable(sb);
        
        writeStatsTableHeadings(sb);

        if (stats == null) {
            sb.append("<tr><td align=\"center\" colspan=\"4\">").append(RB.getStringResource("jobStat.noStatisticsAvailable.txt")).append("</td></tr>");
        } else {
            // Task rows are measured against the summed task lifecycle time and averaged per task
            // rather than per job.
            long taskCount = stats.getTaskCount();
            long taskSequenceCount = stats.getTaskSequenceCount();
            long cumTaskLifecycleTime = stats.getCumTaskLifecycleTime();
            writeStatsTableRow(sb, "jobStat.taskCount.txt", numFmt.format(taskCount));  // count
            writeStatsTableRow(sb, "jobStat.taskSequenceCount.txt", numFmt.format(taskSequenceCount));  // count
            writeStatsTableRow(sb, "jobStat.runtime.txt", 0, cumTaskLifecycleTime, taskCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.waitToStartTime.txt", cumTaskLifecycleTime, stats.getCumTaskWaitToStart(), taskCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.taskExecutionTime.txt", cumTaskLifecycleTime, stats.getCumTaskTimeToExecute(), taskCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.logHarvestTime.txt", cumTaskLifecycleTime, stats.getLogHarvestTime(), taskCount);  // time, percent, average
            writeStatsTableRow(sb, "jobStat.taskPostProcessTime.txt", cumTaskLifecycleTime, stats.getCumTaskTimeToPostProcess(), taskCount);  // time, percent, average
        }

        writeEndTable(sb);
    }

    private void writeConnectionStatsTable(StringBuffer sb, NumberFormat numFmt, StatisticsJobBase stats) {

        writeStartTable(sb);
        
        writeStatsTableHeadings(sb, true);

        // Statistics that never used a server connection get the same empty row as missing
        // statistics, spanning all five columns.
        if (stats == null || !stats.getUsedServerConnection()) {
            sb.append("<tr><td align=\"center\" colspan=\"5\">").append(RB.getStringResource("jobStat.noStatisticsAvailable.txt")).append("</td></tr>");
        } else {
            // The name array and the two per-type arrays are read by the same index, so each stats
            // array must be at least as long as the name list.
            String[] serverTypeNames = StatisticsJobBase.getServerTypeNames();
            long [] cumConnectCountByServerType = stats.getCumTaskConnectCountByServerType();
            long [] cumTaskTimeToConnectByServerType = stats.getCumTaskTimeToConnectByServerType();
            long cumTaskLifecycleTime = stats.getCumTaskLifecycleTime();
            for (int i = 0; i < serverTypeNames.length; i++) {
                // Only server types with at least one connection get a row; counts of {0, 3}
                // produce one row, for the second type.
                if (cumConnectCountByServerType[i] > 0) {
                    // Uses the count form: the connection count fills the count column and is also
                    // the divisor for the average connect time, while percentages are taken
                    // against the task lifecycle time.
                    writeStatsTableRow(sb, 
                        numFmt.format(cumConnectCountByServerType[i]), 
                        serverTypeNames[i], 
                        QueueClientUtil.getTimeOnly(cumTaskLifecycleTime, cumTaskTimeToConnectByServerType[i]),
                        QueueClientUtil.getTimePercentOnly(cumTaskLifecycleTime, cumTaskTimeToConnectByServerType[i], cumConnectCountByServerType[i]),
                        QueueClientUtil.getTimePercentAverageOnly(cumTaskLifecycleTime, cumTaskTimeToConnectByServerType[i], cumConnectCountByServerType[i]));
                }
            }
        }

        // Closes only the nested table; the enclosing cell is closed by writeSideBySideStatDumps.
        writeEndTable(sb);

    }
}
