/*
 * Fetches report categories through ReportCategoryReader in a one-task job and hands them back as
 * a List, copying them when the reader's collection is some other kind.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportCategoryReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FetchReportCategoryCommand extends BaseCommand {

    public FetchReportCategoryCommand(SessionInfo si) {
        super(si);
    }

    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(new FetchReportCategoryTask(getSessionInfo()));
        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        try {
            // The task's output must be non-null, since size() is called on it when it is not a
            // List.
            Collection categories = (Collection)job.getInterTaskResult("itcSqlResult");
            // A non-List collection such as a set is copied into an ArrayList so callers always
            // receive a List.
            if (!(categories instanceof List)) {
                ArrayList rv = new ArrayList(categories.size());
                rv.addAll(categories);
                categories = (Collection)rv;
            }
            return categories;
        } catch (QueuingException ex) {
            throw new WarrantyException("Failed to retrieve results in postprocess", ex);
        }
    }

    private static class FetchReportCategoryTask extends BaseSqlTask {

        /**
         * ctor
         */
        FetchReportCategoryTask(SessionInfo si) {
            super(si);
        }

        /**
         * Perform database work
         */
        protected Object doExecute(Connection dbx) throws WarrantyException {
            ReportCategoryReader categoryReader = new ReportCategoryReader(getSQLUtil(), dbx);
            // The reader is called with a null argument, and its collection becomes the task
            // result unchanged.
            Collection reportCategories = categoryReader.readReportCategories(null);
            return reportCategories;
        }
    }

}
