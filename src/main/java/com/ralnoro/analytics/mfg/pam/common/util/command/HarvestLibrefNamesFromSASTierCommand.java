/*
 * Runs the SAS driver program "pam_harvest_libref_names" through a job executor, declaring one
 * output parameter per known libref macro variable name and reading each value back after
 * execution. The name-to-value pairs are logged and stored as the config provider's libref lookup
 * map. defineOutputParameters must run before the task is added and executed, or there are no
 * values to read.
 */
package com.ralnoro.analytics.mfg.pam.common.util.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;

import java.util.HashMap;
import java.util.Map;

public class HarvestLibrefNamesFromSASTierCommand extends CommandBase {

    @Override
    protected void runCommand() throws PAMException {
        JESExecutor jobExe = createJobExecutor();
        // Logging is forced on for this job.
        jobExe.setForceEnableLogging();
        PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_harvest_libref_names");
        defineOutputParameters(driverProgramTask);
        jobExe.addTask(driverProgramTask);
        jobExe.execute();
        Map<String, String> libRefNameLookup = new HashMap<String, String>();
        // Same static name list used by defineOutputParameters, so each name read here was
        // declared as an output parameter.
        String[] librefMacroVarNames = ConfigProvider.getKnownLibrefNames();
        putLogContent("Harvested the following library references:"); // TODO: externalize message
        for (String name : librefMacroVarNames) {
            String value = jobExe.getParameterValue(name);
            putLogContent(name + "=" + value);
            libRefNameLookup.put(name, value);
        }
        // The map is handed over only after every name has been read and logged.
        getConfigProvider().putLibrefNameLookupMap(libRefNameLookup);
    }

    private void defineOutputParameters(PAMDriverProgramTaskSpec driverProgramTask) {
        String[] librefMacroVarNames = ConfigProvider.getKnownLibrefNames();
        for (String name : librefMacroVarNames) {
            driverProgramTask.addParameter(new JESParameter(name));
        }
    }
}
