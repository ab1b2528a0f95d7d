/*
 * Fetches the system environment settings, using either a read-only get or a load depending on a
 * Boolean argument. It then sets three query-performance flags to TRUE when they have no value.
 * args must be a non-null Boolean, because unboxing null throws a NullPointerException.
 * getEnvironment returns null until executeProgress has run.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class OpenEnvironmentCommand extends ProgressCommand {
    private EnvironmentDataDO env;

    public OpenEnvironmentCommand() {
    }

    @Override
    protected void executeProgress(Object args) throws Exception {
        Boolean readOnly = (Boolean) args;
        if (readOnly) {
            env = MASession.getConfigManager().getSystemEnvironment(MASession.getSID());
            ConsoleLog.logDebug("List view: Getting system environment - read only");
        } else {
            env = MASession.getConfigManager().loadSystemEnvironment(MASession.getSID());
            ConsoleLog.logDebug("List view: loading system environment");
        }

        // A read-only environment only produces a warning. It is still kept and returned.
        if (env.isReadOnly()) {
            ConsoleLog.logWarn("Environment values are read only");
        }

        // make sure parameters are initialized
        if (env.getCreateTempTablesForQueryPerformance() == null) {
            env.setCreateTempTablesForQueryPerformance(Boolean.TRUE);
        }

        if (env.getNoIntermediateTablesWhenSQLSETUsed() == null) {
            env.setNoIntermediateTablesWhenSQLSETUsed(Boolean.TRUE);
        }

        if (env.getOptimizeQueryPerformanceForSASTables() == null) {
            env.setOptimizeQueryPerformanceForSASTables(Boolean.TRUE);
        }
    }

    /**
     * Holds the result of the last executeProgress, with the three flags already defaulted.
     */
    public EnvironmentDataDO getEnvironment() {
        return env;
    }

    @Override
    public String getProgressMessage() {
        return SMCResources.getString("SystemEnvLoading.progress.txt");
    }
}
