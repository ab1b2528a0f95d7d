/*
 * Persists a report in two steps. One task creates a metadata smart object of type
 * "WarrantyAnalyticReportDefinition" from the report's name and ID, and the other writes the
 * report rows through ReportWriter. Both tasks are built in the constructor and handed to the
 * framework, in that order, by preprocess.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The command to create or update a report's persistent state.
 *
 */
public class PersistReportCommand extends BaseCommand {

    private TaskMetaCreateContentSmartObject _taskSmartObject;
    private PersistReportTask _taskDatabase;

    /**
     * standard ctor with report to persist
     */
    public PersistReportCommand(SessionInfo si, Report report) {
        super(si);
        // The report and its ID are read here, so a null report or ID fails with a
        // NullPointerException before PersistReportTask's own check can run.
        _taskSmartObject = new TaskMetaCreateContentSmartObject(null, "WarrantyAnalyticReportDefinition", null, report.getName(), report.getId().getInternalRep());
        _taskDatabase = new PersistReportTask(si, report);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    @Override
    protected List preprocess() throws WarrantyException {

        ArrayList tasks = new ArrayList(1);

        // Take ownership
        tasks.add(_taskSmartObject);
        // Each field is cleared once the list holds its task, so the returned list becomes the
        // only holder. The smart object task goes first, ahead of the database write.
        _taskSmartObject = null;
        tasks.add(_taskDatabase);
        _taskDatabase = null;

        return tasks;

    }

    /**
     * Task to create/update rows to persist the values of a report.  This task is an assistant worker
     * for the parent Command class.
     *
     */
    static class PersistReportTask extends BaseSqlTask {

        private Report _report;

        /**
         * standard ctor with report
         */
        public PersistReportTask(SessionInfo si, Report report) {
            super(si);
            // A report without an ID is rejected. The writer needs the ID to create or update
            // rows.
            if (report == null || report.getId() == null) {
                throw new IllegalArgumentException("null report or ID: " + report);
            }
            _report = report;
        }

        @Override
        protected Object doExecute(Connection dbx) throws WarrantyException {

            ReportWriter writer = new ReportWriter(getSQLUtil(), dbx);
            ID id = writer.persistReport(_report);

            // The ID returned by the writer is the task's result.
            return id;
        }

    }

}
