/*
 * Sums the statistics of many commands. It adds their error and warning counts, total runtimes and
 * wait times, and counts the commands and those that had errors. Executor timings are merged into
 * the inherited executor accumulator. The inherited timestamps are not summed; they keep this
 * object's own values.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

//data transfer object to be used to accumulate statistics information over the execution of a number of commands

public class StatisticsCommandAccumulator extends StatisticsCommand implements Serializable {
    private static final long serialVersionUID = 16448L;
    
    private long commandCount=0;
    private long commandsWithErrorsCount=0;
    
    public StatisticsCommandAccumulator() {
    }


    public long getCommandCount() {
        return commandCount;
    }


    public long getCommandsWithErrorsCount() {
        return commandsWithErrorsCount;
    }

    /**
     * Counts one command. Example: commands with 0, 2 and 5 errors give commandCount 3,
     * commandsWithErrorsCount 2 and errorCount 7.
     */
    public void accumulateStatistics(StatisticsCommand commandStats) {
        updateFundamentals(commandStats);
        // increase count
        commandCount++;
        if (commandStats.getErrorCount() > 0) {
            commandsWithErrorsCount++;
        }
        getExecutorStatistics().accumulateStatistics(commandStats.getExecutorStatistics());
    }

    /**
     * Merges another accumulator by adding its command counts, so one call can add many commands
     * at once.
     */
    public void accumulateStatistics(StatisticsCommandAccumulator commandStats, boolean incrementCommandCount) {
        updateFundamentals(commandStats);
        // increase count
        commandCount += commandStats.getCommandCount();
        commandsWithErrorsCount += commandStats.getCommandsWithErrorsCount();

        getExecutorStatistics().accumulateStatistics(commandStats.getExecutorStatistics());
    }

    /**
     * Keeps running sums rather than averages, so a mean per command is totalRuntime divided by
     * commandCount.
     */
    private void updateFundamentals(StatisticsCommand commandStats) {
        this.errorCount += commandStats.getErrorCount();
        this.warningCount += commandStats.getWarningCount();
        this.totalRuntime += commandStats.getTotalRuntime();
        this.submitToStartTime += commandStats.getSubmitToStartTime();
    }
}
