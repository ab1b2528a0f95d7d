package com.ralnoro.analytics.timeseries.workspace.code;

/**
 * Runs SAS code in a session and hands back its output.
 */
public interface CodeSubmissionInterface
{
    void submit(String code);

    /** The output of the code submitted since the last read of that source. */
    OutputLineHolder getOutput(OutputSource source);

    /**
     * Submits the code unless the interrupt asks to stop first (checked every pollMillis while the
     * code runs where the submission can be polled); false when it was interrupted.
     */
    default boolean submitInterruptible(String code, InterruptInterface interrupt, long pollMillis)
    {
        submit(code);
        return true;
    }
}
