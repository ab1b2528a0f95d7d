package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConfigurationsCachingProxy;

/** 
 * Command to launch multiple analysis objects at once, one for each item (node) in a set.
 */
public class AnalyzeSeparatelyCommand extends BaseDrillToAnalysisCommand {
    /** Unique identifier for the command */
    public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand";

    /**
     * Constructor that sets the analysis provider.
     *
     * @param drillToProvider the analysis provider
     */
    public AnalyzeSeparatelyCommand(IDrillToAnalysisProvider drillToProvider) {
        super(drillToProvider);
    }

    /**
     * Executes the command. Shows an error if the number of items exceeds the configured limit,
     * otherwise asks the user to confirm before launching the analyses.
     *
     * @throws Exception failed to execute the command
     */
    @Override
    protected void execute() throws Exception {
        // The upper bound on how many items may be launched as separate analyses in one go.
        int maxIndividualPointsToAnalyzeSeparately = ConfigurationsCachingProxy.getMaxIndividualPointsToAnalyzeAsSubset();
        int nDrillIndices = getDrillToAnalysisProvider().getDrillIndices().size();

        // A count equal to the limit is still allowed. For example, with a limit of 10, 10 items
        // proceed and 11 items show the error.
        if (nDrillIndices > maxIndividualPointsToAnalyzeSeparately) {
            String message = AppUtil.format(RB.getStringResource("AnalyzeSeparatelyCommand.maxIndividualPointsToAnalyzeSeparately.error.fmt"),
                nDrillIndices, maxIndividualPointsToAnalyzeSeparately);
            Message.showError(message);
        }
        else {
            String message = RB.getStringResource("AnalyzeSeparatelyCommand.confirm.message.txt");
            String okButtonLabel = RB.getStringResource("AnalyzeSeparatelyCommand.confirm.analyzeSeparatelyButton.txt");
            String[] buttonLabels = new String[] {okButtonLabel, Const.CANCEL_LABEL};
            // The last argument is the key passed to Message for this confirmation.
            boolean okToAnalyze = Message.showConfirmMessage(message, buttonLabels, "confirmAnalyzeSeparatelyShowOnce");
            // The analyses are launched only through the base command, and only after
            // confirmation. Cancelling launches nothing.
            if (okToAnalyze) {
                super.execute();
            }
        }
    }
}
