/*
 * Clears the processed and error flags on every migration_objects row that has failed, so those
 * analyses count as unprocessed again. The command's job has a single SQL task and returns no
 * result. It undoes the state written on failure by the migration job's cleanup task, which sets
 * processed_flag = 1 and error_flag = 1.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.util.ArrayList;
import java.util.List;

public class ResetFailedAnalysisMigrationsCommand extends BaseCommand {
    /**
     * Resets failed analysis migrations: clears their processed and error flags
     * so they can be migrated again.
     */
    public ResetFailedAnalysisMigrationsCommand(SessionInfo si) {
        super(si);
    }

    @Override
    protected List preprocess() throws WarrantyException {
        List tasks = new ArrayList();
        tasks.add(new UpdateMigrationAnalysisStateTask());
        return tasks;
    }
    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        // The update returns nothing the caller needs.
        return null;
    }
    /** Clears the processed and error flags of failed migration object rows. */
    private class UpdateMigrationAnalysisStateTask extends TaskJdbcSql {
        public UpdateMigrationAnalysisStateTask() {
            super(null, 3);
        }
        @Override
        public String getSql() {
            String sql = null;
            try {
                // Only rows with error_flag = 1 are changed. For example, rows with processed
                // 1/error 1 become 0/0, while 1/0 (migrated successfully) and 0/0 (not yet run)
                // rows are left untouched.
                sql = "update userdl.migration_objects " + "set processed_flag = 0, " +
                "error_flag = 0 where error_flag = 1";
            }
            catch (Exception e) {
                setExecutionError(e);
            }
            return sql;
        }
    }
}
