package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;

/**
 * Fits the models of one stability monitoring project by running only the estimation program, and
 * keeps that program's return status for the caller.
 */
public class FitSMProjectModelsCommand extends CommandBase {

    private static final String STPPARAM_STABILITY_MONITORING_PROJECT_ID = "sm_proj_id";
    private static final String STPPARAM_STABILITY_MONITORING_RETURN_STATUS = "sm_rc";

	private String stabilityMonitoringProjectId;
	/**
	 * Stays 0 until runCommand has read a status back from the program.
	 */
	private int statusCode;
	
    /**
     * The client should subclass and implement this method to indicate what
     * command type should be submitted
     * 
     * @return A valid command type as defined by the metadata groups/roles
     */
    public String getCommandType() {
        return "INTERACTIVE";
    }

    public FitSMProjectModelsCommand(String stabilityMonitoringProjectId) {
        this.stabilityMonitoringProjectId = stabilityMonitoringProjectId;
    }

    public String getJobType() {
        return "FIT_MODELS";
    }

    public String getSubjectId() {
        return stabilityMonitoringProjectId;
    }

    /**
	 * Runs the estimation program and stores its return status.
	 */
    protected void runCommand() throws PAMException {
        try {
	    	//Step 1: Execute the estimation STP by using a JES Task.
	        JESExecutor jobExe = createJobExecutor();
	        PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_est");
	
	        // The estimation program takes the project id as "sm_proj_id", not the
	        // "p_sm_project_id" name that the preparation program uses.
	        driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_PROJECT_ID, stabilityMonitoringProjectId));
	        driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_RETURN_STATUS));
	        jobExe.setForceEnableLogging();
	        jobExe.addTask(driverProgramTask);
	        jobExe.execute();
	        // The status is read back under the upper-cased name "SM_RC". parseInt throws on a
	        // missing or non-numeric value, and the catch below wraps that.
	        statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_STABILITY_MONITORING_RETURN_STATUS.toUpperCase()));
        } catch (Exception ex) {
            // Every failure, including an unreadable status, reaches the caller as a PAMException
            // that carries the cause.
            throw new PAMException("Failed to estimate the models", ex);
        } 
    }
    
	public int getStatusCode() {
		return statusCode;
	}
}
