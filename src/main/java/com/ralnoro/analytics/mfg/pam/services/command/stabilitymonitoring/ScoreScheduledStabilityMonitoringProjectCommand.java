/*
 * Scores a stability monitoring project on its schedule, using the project passed to setProject.
 * runCommand installs a security context for the project owner, copies the first scoring entry
 * with running mode 1 into a DTO marked RUNNING, and locks the project through the helper. It then
 * runs two driver programs with running mode 1, reads a return status, and in a finally block
 * records SUCCESS or FAILED. Only after a successful run may it send a rule violation
 * notification. A failure in the first phase stops the run before anything is recorded.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.analytics.mfg.pam.services.command.RuleViolationNotification;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

@SuppressWarnings("deprecation")
public class ScoreScheduledStabilityMonitoringProjectCommand extends CommandBase {

    /**
     * Parameter names for the first driver program; the scoring program in Step 2 takes
     * "sm_proj_id" and "sm_running_mode" as literals and shares only the return status name.
     */
    private static final String STPPARAM_SM_PROJECT_ID = "p_sm_project_id";
    private static final String STPPARAM_SM_RUNNING_MODE = "p_sm_running_mode";
    private static final String STPPARAM_SM_RETURN_STATUS = "sm_rc";

    /**
     * Set through setProject; must be present before getSubjectId or runCommand is called.
     */
    private StabilityMonitoringProjectDefinition project;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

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
        return "SCORE_MODELS_SCHEDULED";
    }

    public String getSubjectId() {
        return project.getProjectId();
    }

    /**
     * Scores the project using its scheduled scoring configuration. Updates the score
     * information status (RUNNING/SUCCESS/FAILED) based on the outcome of this command.
     */
    protected void runCommand() throws PAMException {
        // Formats the configured start and end times as month/day/year with a 24-hour clock for
        // the DTO's string fields.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO = null;
        StabilityMonitoringProjectDefinition lockedProject = null;
        try {
            ServerInterface trustServer =
                    PAMSpringBeanLocator.getPlatformServicesBean().getSasTrustUserContext().getAuthServer();
            // The owner's login id is looked up from getPersonOmrName, and a generated credential
            // for that login is obtained from the trust server. The resulting context is installed
            // in SecurityContextHolder, so later calls on this thread that read the holder see the
            // owner's identity rather than the caller's.
            PamUserAttribute ua =
                    PAMSpringBeanLocator.getUserAttributesManager().getUserAttributesCheckLoginId(
                            project.getPersonOmrName());
            String loginId = ua.getLoginId();
            UserIdentityInterface identity = trustServer.generatePassword(loginId);
            String generatedUserId = (String) identity.getPrincipal();
            String generatedPassword = (String) identity.getCredential();
            SecurityContext runtimeSecurityContext =
                    PAMSpringBeanLocator.getSecurityContextFactory().newSecurityContext(generatedUserId, generatedPassword, false);
            SecurityContextHolder.setContext(runtimeSecurityContext);

            // Only the first entry whose running mode is 1 is copied, because the break skips any
            // later ones. Absent start or end times stay null instead of being formatted.
            for (StabilityMonitoringProjectScoreInfo scoreInfo : project.getScoringInformation()) {
                // Running mode 1 is the scheduled configuration.
                if (!scoreInfo.getId().getRunningMode().equals(1))
                    continue;
                scoreInfoDTO = new StabilityMonitoringProjectScoreInfoDTO();
                scoreInfoDTO.setRunningMode(scoreInfo.getId().getRunningMode());
                scoreInfoDTO.setPeriodCount(scoreInfo.getPeriodCount());
                scoreInfoDTO.setPeriodInterval(scoreInfo.getPeriodInterval());
                scoreInfoDTO.setApplyTestOnScoring(scoreInfo.getApplyTestOnScoring());
                // The score time is when this run starts, not a time taken from the schedule.
                scoreInfoDTO.setScoreDateTime(new Date());
                scoreInfoDTO.setScoringEndTime(scoreInfo.getScoringEndTime() != null ? formatter.format(scoreInfo
                        .getScoringEndTime()) : null);
                scoreInfoDTO.setScoringStartTime(scoreInfo.getScoringStartTime() != null ? formatter.format(scoreInfo
                        .getScoringStartTime()) : null);
                scoreInfoDTO.setScoringStatus("RUNNING");
                break;
            }

            // With no mode-1 entry nothing is locked or run; the outer catch logs and wraps this
            // exception.
            if (scoreInfoDTO == null) {
                throw new PAMException("Unable to find a scheduled scoring configuration for project:"
                        + project.getProjectId());
            }

            try {
                // The helper returns the locked project, and its id is the one passed to both
                // driver programs.
                lockedProject =
                        PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper()
                                .updateProjectLockAndStatusBeforeScoring(project.getProjectId(), scoreInfoDTO);
            } catch (PAMException ex) {
                // A lock failure is reported with a plainer message; any other PAMException from
                // the helper is rethrown unchanged.
                if (PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT.equals(ex.getExceptionCode())) {

                    throw new PAMException(
                            "Unable to continue the scoring process. The project scheduled for scoring is locked by some other operation..");
                }
                throw ex;
            }
        } catch (Exception ex) {
            // Setup failures are thrown without reaching the recording finally block below, so no
            // scoring status is stored for them.
            logger.error(PAMException.getDetailedStackTrace(ex));
            throw new PAMException(ex);
        }

        // Collects trace text for the log; a recording failure trace is put in front of any
        // scoring failure trace.
        String stackTrace = "";

        try {

            // Step 1: Execute the required stp by using a JES Task.
            JESExecutor jobExe = createJobExecutor();
            PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_sm_gen_fs_sco");

            driverProgramTask.addParameter(new JESParameter(STPPARAM_SM_PROJECT_ID, lockedProject.getProjectId()));
            driverProgramTask.addParameter(new JESParameter(STPPARAM_SM_RUNNING_MODE,
                    String.valueOf(1)));

            jobExe.setForceEnableLogging();
            jobExe.addTask(driverProgramTask);
            jobExe.execute();

            // Step 2: Execute the scoring STP by using a JES Task.
            jobExe = createJobExecutor();
            driverProgramTask = new PAMDriverProgramTaskSpec("pam_score");

            driverProgramTask.addParameter(new JESParameter("sm_proj_id", lockedProject.getProjectId()));
            driverProgramTask.addParameter(new JESParameter("sm_running_mode",
                    String.valueOf(1)));
            // Output parameter with no value; after execution it is read back by its uppercased
            // name, SM_RC.
            driverProgramTask.addParameter(new JESParameter(STPPARAM_SM_RETURN_STATUS));
            jobExe.setForceEnableLogging();
            jobExe.addTask(driverProgramTask);
            jobExe.execute();

            int statusCode = Integer.parseInt(jobExe.getParameterValue(STPPARAM_SM_RETURN_STATUS.toUpperCase()));
            // Only a return status of 4 counts as failure, and any other integer is treated as
            // success. A non-numeric value makes parseInt throw, which the catch below also treats
            // as failure.
            if (statusCode == 4) {
                throw new PAMException("Error while scoring the models");
            }

            scoreInfoDTO.setScoringStatus("SUCCESS");

        } catch (Throwable ex) {

            // Mark the scoring run as failed before reporting the error.
            scoreInfoDTO.setScoringStatus("FAILED");
            stackTrace = PAMException.getDetailedStackTrace(ex);
            throw new PAMException(ex);
        } finally {
            try {
                // Runs after both success and failure and stores the status on scoreInfoDTO; it
                // receives the project set through setProject, not lockedProject. A failure here
                // is logged with both traces and does not replace the exception thrown from the
                // catch.
                PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectAfterScoring(project,
                        scoreInfoDTO);
            } catch (Exception ex) {
                stackTrace = PAMException.getDetailedStackTrace(ex) + stackTrace;
                logger.error(stackTrace);
            }
        }

        try {
            // Reached only after a successful run, because the catch above always rethrows; the
            // notification goes out only when the scoring entry asked for tests on scoring.
            if (scoreInfoDTO.getApplyTestOnScoring()) {
                RuleViolationNotification eventSender = new RuleViolationNotification();
                eventSender.setProjectName(project.getProjectName());
                eventSender.setOwnerName(project.getPersonOmrName());
                eventSender.setProjectID(project.getProjectId());
                eventSender.setScoreInfoDTO(scoreInfoDTO);
                eventSender.execute();
            }
        } catch (Exception ex) {
            // Notification failures are only logged, so a successful scoring run still completes
            // normally.
            stackTrace = PAMException.getDetailedStackTrace(ex);
            logger.error(stackTrace);
        }
    }

    public void setProject(StabilityMonitoringProjectDefinition project) {
        this.project = project;
    }

}
