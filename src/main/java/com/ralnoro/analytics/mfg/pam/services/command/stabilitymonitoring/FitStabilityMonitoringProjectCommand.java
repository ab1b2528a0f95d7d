package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

/**
 * Fits a project in two passes: first the preparation program, then the estimation program. The
 * outcome is written to the DTO's project status and saved in every case.
 */
public class FitStabilityMonitoringProjectCommand extends CommandBase {

    /**
     * The preparation program takes the id under this name, while the estimation program below
     * takes it as "sm_proj_id". These two names are not interchangeable.
     */
    private static final String STPPARAM_STABILITY_MONITORING_PROJECT_ID = "p_sm_project_id";
    private static final String STPPARAM_STABILITY_MONITORING_RETURN_STATUS = "sm_rc";

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    private StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject;

    /**
     * The client should subclass and implement this method to indicate what
     * command type should be submitted
     * 
     * @return A valid command type as defined by the metadata groups/roles
     */
    public String getCommandType() {
        return "BATCHSTANDARD";
    }

    public FitStabilityMonitoringProjectCommand(StabilityMonitoringProjectDefinitionDTO project) {
        stabilityMonitoringProject = project;
    }

    public String getJobType() {
        return "FIT_MODELS";
    }

    public String getSubjectId() {
        return stabilityMonitoringProject.getProjectId();
    }

    /**
     * Runs the preparation and estimation programs for the project. Updates the
     * DTO status to complete or error based on the outcome of this command.
     */
    protected void runCommand() throws PAMException {

        try {

            // Step 1: Execute the required stp by using a JES Task.
            JESExecutor jobExe = createJobExecutor();
            PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_sm_gen_fs_est");

            driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_PROJECT_ID,
                    stabilityMonitoringProject.getProjectId()));
            jobExe.setForceEnableLogging();
            jobExe.addTask(driverProgramTask);
            jobExe.execute();

            // Execute the estimation STP by using a JES Task.
            jobExe = createJobExecutor();
            // A new executor runs the estimation program. It only runs after the preparation run
            // has returned, and any exception from preparation skips it.
            driverProgramTask = new PAMDriverProgramTaskSpec("pam_est");

            driverProgramTask.addParameter(new JESParameter("sm_proj_id",
                    stabilityMonitoringProject.getProjectId()));
            driverProgramTask.addParameter(new JESParameter(STPPARAM_STABILITY_MONITORING_RETURN_STATUS));

            jobExe.setForceEnableLogging();
            jobExe.addTask(driverProgramTask);
            jobExe.execute();

            // Read back under the upper-cased name "SM_RC". A missing or non-numeric value throws,
            // and the project is marked ERROR.
            int statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_STABILITY_MONITORING_RETURN_STATUS
                    .toUpperCase()));

            // Only a status of 4 counts as a failed fit. Any other number lets the project be
            // marked COMPLETE.
            if(statusCode == 4){
                throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT ,"There were some erros occured while fitting the models. Please see the log file.");
            }
            
            stabilityMonitoringProject.setProjectStatusCode("COMPLETE");

        } catch (Throwable ex) {

            // Mark the project as failed before reporting the error to the client.
            stabilityMonitoringProject.setProjectStatusCode("ERROR");
            // Throwable is caught, so Errors are also wrapped and the status is still set to
            // ERROR.
            throw new PAMException(ex);
        } finally {
            try {
                // Saves COMPLETE or ERROR whatever the outcome. A failure to save is only logged,
                // so it never replaces the exception being thrown and never fails an otherwise
                // successful fit.
                PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectAfterFitting(stabilityMonitoringProject);
            } catch (Exception ex) {
                logger.error(PAMException.getDetailedStackTrace(ex));
            }
        }
    }
}
