/*
 * Deletes one report category as a single-task job; the nested task hands the ID to
 * ReportCategoryDestructor using the task's database connection.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportCategoryDestructor;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class DeleteReportCategoryCommand extends BaseCommand {

    private ID _categoryId;

    public DeleteReportCategoryCommand(SessionInfo si, ID categoryId) {
        super(si);
        // A null category ID is rejected up front, so the task never receives one.
        if (null == categoryId) {
            throw new IllegalArgumentException("null report category ID: " + categoryId);
        }
        _categoryId = categoryId;
    }

    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        // Only this one task is queued: no authorization check runs for this delete.
        tasks.add(new DeleteReportCategoryCommand.DeleteReportCategoryTask(getSessionInfo(), _categoryId));
        return tasks;
    }

    static class DeleteReportCategoryTask extends BaseSqlTask {

        private ID _categoryId;

        public DeleteReportCategoryTask(SessionInfo si, ID categoryId) {
            super(si);
            _categoryId = categoryId;
        }

        protected Object doExecute(Connection dbx) throws WarrantyException {
            ReportCategoryDestructor destructor = new ReportCategoryDestructor(getSQLUtil(), dbx);
            // The destructor takes a collection, so the single ID is wrapped in a one-element
            // list.
            ArrayList categoryIds = new ArrayList(1);
            categoryIds.add(_categoryId);
            destructor.deleteReportCategories(categoryIds);
            // The delete produces no result value.
            return null;
        }

    }

}
