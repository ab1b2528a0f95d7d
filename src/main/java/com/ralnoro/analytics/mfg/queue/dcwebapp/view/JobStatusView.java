/*
 * Renders the job status page: a refresh note, a queue counts table and a table with one row per
 * JobStatus from the model. The isForBatch flag picks the batch or interactive variant of the note
 * and of the flags passed to the counts table.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class JobStatusView extends BaseEmbeddedHtmlView {

    public static final String MODELATTR_JOBS = "modattrJobs";

    public static final String MODELATTR_REQUEST_QUEUE_COUNTS = "modattrRequestQueueCounts";

    private static final String[] REQUIRED_MODEL_ATTRIBUTE_NAMES = { MODELATTR_JOBS,
            MODELATTR_REQUEST_QUEUE_COUNTS };

    @Override
    protected void registerRequiredModelAttributeNames(List<String> requiredNames) {
        for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
            requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
        }
    }

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        List jobs = (List) model.get(MODELATTR_JOBS);
        JobRequestQueueCounts jobQueueCounts = (JobRequestQueueCounts) model.get(MODELATTR_REQUEST_QUEUE_COUNTS);

        String refreshKey = (isForBatch ? "jobStat.batchJobs.refreshMessage.fmt.txt"
                : "jobStat.interactiveJobs.refreshMessage.fmt.txt");

        // The note text comes from a localized pattern whose first argument is 30 when isForBatch
        // is set and 5 otherwise.
        String message = MessageFormat.format(RB.getStringResource(refreshKey), "" + (isForBatch ? 30 : 5));
        writeNote(sb, model, message);
        // The two middle flags are always opposite to each other, one set for interactive pages
        // and the other for batch pages.
        writeJobQueueCountsTable(sb, model, jobQueueCounts, !isForBatch, isForBatch, false);

        sb.append("<br>");
        writeStartTable(sb);
        writeJobStatHeader(sb, false);

        for (int jobStatIdx = 0; jobStatIdx < jobs.size(); jobStatIdx++) {
            JobStatus jobStat = (JobStatus) jobs.get(jobStatIdx);
            writeJobStatRow(sb, model, jobStat, jobStatIdx, false, false);
        }

        if (jobs.size() == 0) {
            // With no jobs the table still opens and closes, holding a single placeholder row
            // spanning 15 columns.
            writeEmptyTableRow(sb, 15);
        }

        writeEndTable(sb);
    }

}
