package com.ralnoro.analytics.timeseries.workspace.code;

/**
 * Runs SAS code in a session and hands back its output.
 */
public interface CodeSubmissionInterface
{
    void submit(String code);

    /** The output of the code submitted since the last read of that source. */
    OutputLineHolder getOutput(OutputSource source);
}
