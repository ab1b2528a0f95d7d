package com.ralnoro.analytics.mfg.pam.common.util.init;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

/**
 * Creates a job executor; no environment settings are harvested from the SAS tier.
 */
public class HarvestEnvironmentSettingsFromSASTierCommand extends CommandBase {

    @Override
    protected void runCommand() throws PAMException {
        // Only creates the executor; the result is discarded and nothing is read from the SAS
        // tier.
        createJobExecutor();
    }

}
