package com.ralnoro.analytics.mfg.pam.common.housekeep.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;

/**
 * Command to delete the old temporary library datasets.<br>
 * Temporary data that is older than the given number of hours is removed by the driver program.
 */

public class DeleteOldTemporaryLibraryDatasetsCommand extends CommandBase {

	private static final String STPPARAMNAME_HOURS_OLD_CUTOFF = "p_hours_old_cutoff";

	private long hoursOldBeforeTemporaryDatasetExpires;

	/**
	 * Constructor<br>
	 * Prepares the command to delete old temporary library datasets.
	 * 
	 * @param hoursOldBeforeTemporaryDatasetExpires
	 *            The age of datasets in hours that will be deleted. If the datasets are older than this they will be
	 *            deleted.
	 */
	public DeleteOldTemporaryLibraryDatasetsCommand(long hoursOldBeforeTemporaryDatasetExpires) {
		this.hoursOldBeforeTemporaryDatasetExpires = hoursOldBeforeTemporaryDatasetExpires;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.common.command.CommandBase#runCommand()
	 */
	@Override
	protected void runCommand() throws PAMException {

		/*
		 * Run the driver program that deletes the expired temporary datasets.
		 */
		JESExecutor jobExe = createJobExecutor();
		// Logging is forced on for this job, whatever the executor's default setting.
		jobExe.setForceEnableLogging();

		PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_delete_old_temp_datasets");

		// The cutoff is passed to the driver program as plain decimal text; for example, 48
		// becomes "48".
		driverProgramTask.addParameter(new JESParameter(DeleteOldTemporaryLibraryDatasetsCommand.STPPARAMNAME_HOURS_OLD_CUTOFF, "" + hoursOldBeforeTemporaryDatasetExpires));

		jobExe.addTask(driverProgramTask);

		jobExe.execute();
	}

}
