package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportCategoryWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command to create or update a report category.
 */
public class PersistReportCategoryCommand extends BaseCommand {

    /**
     * Held only until preprocess hands it to the task list.
     */
    private PersistReportCategoryTask _task;

    /**
     * standard ctor with report category object to persist
     */
    public PersistReportCategoryCommand(SessionInfo si, ReportCategory category) {
        super(si);
        // The task validates the category on construction, so a null category or ID fails when the
        // command is built.
        _task = new PersistReportCategoryTask(si, category);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    @Override
    protected List preprocess() throws WarrantyException {

        // Meant to be called once: the field is cleared below, so a second call would return a
        // list holding null.
        ArrayList tasks = new ArrayList(1);
        tasks.add(_task);

        // Remove reference
        _task = null;

        return tasks;

    }

    /**
     * Task to create/update rows to persist the values of a report category.  This task is an assistant worker
     * for the parent Command class.
     *
     */
    static class PersistReportCategoryTask extends BaseSqlTask {

        private ReportCategory _category;

        /**
         * standard ctor passing the report category info
         */
        public PersistReportCategoryTask(SessionInfo si, ReportCategory category) {
            super(si);
            // The writer therefore always receives a category that has an ID.
            if (category == null || category.getId() == null) {
                throw new IllegalArgumentException("null report category or ID: " + category);
            }
            _category = category;
        }

        @Override
        protected Object doExecute(Connection dbx) throws WarrantyException {

            ReportCategoryWriter writer = new ReportCategoryWriter(getSQLUtil(), dbx);
            writer.persistReportCategory(_category);

            // Returns null whether the writer created or updated rows.
            return null;
        }

    }

}
