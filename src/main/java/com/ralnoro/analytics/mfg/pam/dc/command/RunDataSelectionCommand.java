/*
 * Runs CreateFilterSubsetCommand for one fixed data selection identifier, inline in this command,
 * with no handling of its failures.
 */
package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.services.command.CreateFilterSubsetCommand;

/**
 * Placeholder -- reruns a fixed data selection
 */
public class RunDataSelectionCommand extends CommandBase {

	@Override
	protected void runCommand() throws PAMException {
		CreateFilterSubsetCommand createFilterSubset = new CreateFilterSubsetCommand("DSGUQ2FC8F");
		createFilterSubset.execute();
		
	}

}
