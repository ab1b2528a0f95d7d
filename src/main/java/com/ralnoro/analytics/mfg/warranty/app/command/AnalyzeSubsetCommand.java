package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider;

/**
 * Command to launch an analysis for a subset, as interpreted by an analysis provider.
 */
public class AnalyzeSubsetCommand extends BaseDrillToAnalysisCommand {
    /** Unique identifier for the command */
    public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand";

    /**
     * Constructor that takes the analysis provider.
     *
     * @param drillToProvider the analysis provider
     */
    public AnalyzeSubsetCommand(IDrillToAnalysisProvider drillToProvider) {
        // Adds no behaviour of its own. Execution is entirely the base drill-to command, and this
        // class is distinguished only by its ID.
        super(drillToProvider);
    }
}
