/*
 * Renders job performance statistics as HTML tables appended to the page buffer. getPageContent
 * reads two model attributes, stores the batch flag and hands the list of sublists to
 * getJobPerformTableStatistics. That method writes a refresh note, then one heading and one table
 * per sublist. Each table gets a header row from writeJobTypeStatsHeader and one
 * writeJobTypeStatsRow call per BatchStats entry, with alternating row shading.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queueapi.client.BatchStats;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

public class JobPerformanceView extends BaseEmbeddedHtmlView {

    public static final String MODELATTR_IS_FOR_BATCH = "modattrIsForBatch";

    public static final String MODELATTR_JOB_PERFORM_SUBLISTS = "modattrJobPerformSublists";

    /**
     * Model keys that getPageContent reads; registerRequiredModelAttributeNames copies each one
     * into the caller's list in array order.
     */
    private static final String[] REQUIRED_MODEL_ATTRIBUTE_NAMES = { MODELATTR_IS_FOR_BATCH,
            MODELATTR_JOB_PERFORM_SUBLISTS };

    @Override
    protected void registerRequiredModelAttributeNames(List<String> requiredNames) {
        for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
            requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
        }
    }

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        // Both casts assume the model holds a Boolean and a List of Lists of BatchStats under
        // these keys; a value of another type fails here with a ClassCastException, which is not
        // wrapped.
        isForBatch = (Boolean) model.get(MODELATTR_IS_FOR_BATCH);
        List jobPerformSubLists = (List) model.get(MODELATTR_JOB_PERFORM_SUBLISTS);
        getJobPerformTableStatistics(sb, model, jobPerformSubLists, isForBatch);
    }

    /**
     * Each element of jobPerformStatSubLists must itself be a List of BatchStats. Any exception
     * raised while writing, including a cast failure on an element, is rethrown as a
     * QueuingException carrying the original as its cause.
     */
    private StringBuffer getJobPerformTableStatistics(StringBuffer sb,
            Map<String, Object> model,
            List jobPerformStatSubLists,
            boolean isBatch) throws QueuingException {
        try {
            writeNote(sb, model, RB.getStringResource("jobStat.jobPerform.RefreshMessage.txt"));

            for (int subListIdx = 0; subListIdx < jobPerformStatSubLists.size(); subListIdx++) {
                List statList = (List) jobPerformStatSubLists.get(subListIdx);
                // Only the first sublist gets the run-time heading, and every later one gets the
                // wait-to-start heading, so for a two-element list index 0 is run time and index 1
                // is wait time; the caller must put run-time statistics first.
                writeHeading(sb, model, 4, subListIdx == 0 ? "jobStat.menuScreen.runTimeStatsTimings.txt"
                        : "jobStat.menuScreen.waitToStartTimeStatsTimings.txt");

                writeStartTable(sb);
                writeJobTypeStatsHeader(sb);

                for (int jobStatIdx = 0; jobStatIdx < statList.size(); jobStatIdx++) {
                    BatchStats jobTypeStats = (BatchStats) statList.get(jobStatIdx);
                    // The index passed here drives both the displayed row number and the shading,
                    // so it restarts at 0 for each table.
                    writeJobTypeStatsRow(sb, jobTypeStats, jobStatIdx, true);
                }

                // An empty sublist still produces a complete table: a single placeholder row
                // spanning 8 columns, matching the eight header cells.
                if (statList.size() == 0) {
                    writeEmptyTableRow(sb, 8);
                }

                writeEndTable(sb);
            }

            return (sb);
        } catch (Exception e) {
            throw new QueuingException("Failed to write job performance statistics", e);
        }
    }

    /**
     * Writes the header row with eight localized column titles; their order must match the cell
     * order in writeJobTypeStatsRow and the column count used for empty tables.
     */
    protected void writeJobTypeStatsHeader(StringBuffer sb) {
        sb.append("<tr><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colNum.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colJobType.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colCount.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colMin.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colMax.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colMean.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colMedian.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.jobTypeStats.colStdDev.txt"));

        sb.append("</th></tr>");
    }

    /**
     * Writes one row for a BatchStats entry. Rows with an odd index get a background color, so
     * with indexes 0, 1 and 2 only the second row, shown as number 2, is shaded. The five time
     * columns are formatted by QueueClientUtil.displayTimeStandard from the second values held in
     * the stats.
     */
    protected void writeJobTypeStatsRow(StringBuffer sb,
            BatchStats stats,
            int jobStatIdx,
            boolean allowJobStatusLink) {
        sb.append("<tr");
        if ((jobStatIdx % 2) == 1) {
            sb.append(" bgcolor=\"#D7D9F4\"");
        }
        sb.append(">");

        // Column: Row Number
        sb.append("<td>");
        // Display numbers are 1-based: index 0 prints 1.
        sb.append(jobStatIdx + 1);

        // Column: Job Type
        sb.append("</td><td>");
        sb.append(QueueClientUtil.getPrintValue(stats.getJobType()));

        // Column Number Obs.
        sb.append("</td><td align=\"right\">");
        sb.append(stats.getNumObs());

        // Column: Min. Time
        sb.append("</td><td align=\"right\">");
        sb.append(QueueClientUtil.displayTimeStandard(stats.getMinSecs(), false));

        // Column: Max. Time
        sb.append("</td><td align=\"right\">");
        sb.append(QueueClientUtil.displayTimeStandard(stats.getMaxSecs(), false));

        // Column: Mean
        sb.append("</td><td align=\"right\">");
        sb.append(QueueClientUtil.displayTimeStandard(stats.getMeanSecs(), false));

        // Column: Median
        sb.append("</td><td align=\"right\">");
        sb.append(QueueClientUtil.displayTimeStandard(stats.getMedianSecs(), false));

        // Column: Std. Dev.
        sb.append("</td><td align=\"right\">");
        sb.append(QueueClientUtil.displayTimeStandard(stats.getStddevSecs(), false));

        sb.append("</td></tr>");
    }

}
