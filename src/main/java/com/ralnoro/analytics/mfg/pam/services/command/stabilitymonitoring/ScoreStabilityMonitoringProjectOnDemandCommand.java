/*
 * Scores a stability monitoring project on demand. The caller supplies the project and a score
 * information DTO through the setters. runCommand runs the two driver programs with running mode
 * 2, sets SUCCESS or FAILED on that DTO and records it through the helper in a finally block.
 * Trace text from any failures is collected into messageToClient, which the
 * sendCommandStatusMessage override passes on. No lock is taken and no security context is set
 * here.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

public class ScoreStabilityMonitoringProjectOnDemandCommand extends CommandBase {

    private static final String STPPARAM_SM_PROJECT_ID = "p_sm_project_id";
    private static final String STPPARAM_SM_RUNNING_MODE = "p_sm_running_mode";
    private static final String STPPARAM_SM_RETURN_STATUS = "sm_rc";

    private StabilityMonitoringProjectDefinition project;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    /**
     * Null until the finally block in runCommand sets it; after that it is an empty string unless
     * scoring or recording failed.
     */
    private String messageToClient = null;
    /**
     * Supplied by the caller and updated in place with the outcome; like project, it must be set
     * before execution.
     */
    private StabilityMonitoringProjectScoreInfoDTO scoreInformation;

    /**
     * The client should subclass and implement this method to indicate what
     * command type should be submitted
     * 
     * @return A valid command type as defined by the metadata groups/roles
     */
    public String getCommandType() {
        return "BATCHSTANDARD";
    }

    public String getJobType() {
        return "SCORE_MODELS_ONDEMAND";
    }

    public String getSubjectId() {
        return project.getProjectId();
    }

    /**
     * Sends the trace text collected by runCommand in place of a fixed message.
     */
    protected void sendCommandStatusMessage() {
        sendCommandStatusMessage(messageToClient);
    }

    /**
     * Scores the project on demand. Updates the score information status
     * (SUCCESS/FAILED) based on the outcome of this command.
     */
    protected void runCommand() throws PAMException {

        String stackTrace = "";

        try {

            // Step 1: Execute the required stp by using a JES Task.
            JESExecutor jobExe = createJobExecutor();
            PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_sm_gen_fs_sco");

            driverProgramTask.addParameter(new JESParameter(STPPARAM_SM_PROJECT_ID, project.getProjectId()));
            // Running mode 2 is on-demand scoring.
            driverProgramTask
                    .addParameter(new JESParameter(STPPARAM_SM_RUNNING_MODE, String.valueOf(2)));

            jobExe.setForceEnableLogging();
            jobExe.addTask(driverProgramTask);
            jobExe.execute();

            // Step 2: Execute the scoring STP by using a JES Task.
            jobExe = createJobExecutor();
            driverProgramTask = new PAMDriverProgramTaskSpec("pam_score");

            // The scoring program takes unprefixed parameter names; only the return status name is
            // shared with the constants.
            driverProgramTask.addParameter(new JESParameter("sm_proj_id", project.getProjectId()));
            driverProgramTask
                    .addParameter(new JESParameter("sm_running_mode", String.valueOf(2)));
            driverProgramTask.addParameter(new JESParameter(STPPARAM_SM_RETURN_STATUS));
            jobExe.setForceEnableLogging();
            jobExe.addTask(driverProgramTask);
            jobExe.execute();

            int statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_SM_RETURN_STATUS.toUpperCase()));

            // Only a return status of 4 counts as failure; a non-numeric value makes parseInt
            // throw, and the catch treats that as failure too.
            if (statusCode == 4) {
                throw new PAMException("Error while scoring the models");
            }

            scoreInformation.setScoringStatus("SUCCESS");

        } catch (Throwable ex) {

            // Mark the scoring run as failed before reporting the error.
            scoreInformation.setScoringStatus("FAILED");
            stackTrace = PAMException.getDetailedStackTrace(ex);
            throw new PAMException(ex);
        } finally {
            try {
                // Records the status on scoreInformation after both success and failure. A
                // recording failure is logged with its trace put before any scoring trace, and it
                // does not replace the thrown exception.
                PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectAfterScoring(project,
                        scoreInformation);
            } catch (Exception ex) {
                stackTrace = PAMException.getDetailedStackTrace(ex) + stackTrace;
                logger.error(stackTrace);
            }
            // Set in the finally block so the client message reflects both outcomes: empty after
            // full success, otherwise the recording trace, the scoring trace, or both.
            messageToClient = stackTrace;
        }
    }

    public void setScoreInformation(StabilityMonitoringProjectScoreInfoDTO scoreInformation) {
        this.scoreInformation = scoreInformation;
    }

    public void setProject(StabilityMonitoringProjectDefinition project) {
        this.project = project;
    }

}
