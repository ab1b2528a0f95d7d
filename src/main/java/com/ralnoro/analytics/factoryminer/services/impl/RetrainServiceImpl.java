/*
 * Runs a project retrain end to end and records its progress on the project. The four-argument
 * retrain marks the project in progress, obtains a workspace service, retrains the profile and
 * then its segments, and clears the excluded flag. It then marks the retrain completed and the
 * registration not registered, and reads the profile back. Any exception inside the try block sets
 * the retrain status to error, and the workspace service is released in a finally block whatever
 * the outcome.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.services.ProfileService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RetrainService;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperOneService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperTwoService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RetrainServiceImpl implements RetrainService {

    private static final Logger logger = Logger.getLogger(RetrainServiceImpl.class);

    @Autowired
    private ProfileService profileService;

    @Autowired
    private ProjectService projectService;

    @Autowired
    private SASService sasService;

    @Autowired
    private TransactionHelperOneService transactionHelperOneService;

    @Autowired
    private TransactionHelperTwoService transactionHelperTwoService;

    public RetrainServiceImpl() {
        logger.trace("Create RetrainServiceImpl");
    }

    @Override
    public Profile retrain(String projectId, String libname, String memberName) throws FactoryMinerException {
        logger.trace("retrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ")");

        // The short form always asks for downstream project locks to be checked.
        final Profile profile = retrain(projectId, libname, memberName, true);

        logger.trace("retrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ") completed.");
        return profile;
    }

    @Override
    public Profile retrain(String projectId, String libname, String memberName, boolean checkDownStreamProjectLocks) throws FactoryMinerException {
        logger.trace("retrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ")");

        logger.info("Retrain started for projectId=" + projectId);
        // This call sits before the try block, so if it fails, the status is not set to error and
        // releaseServices is not called.
        projectService.setRetrainStatus(projectId, "inProgress");

        WorkspaceServiceInterface workspaceService = null;
        try {
            workspaceService = sasService.getWorkspaceService();
            // The returned entity's id feeds both the segment processing and the final read-back,
            // so this step must run first.
            final ProfileEntity profileEntity = profileService.retrain(workspaceService, projectId, libname, memberName, checkDownStreamProjectLocks);
            transactionHelperOneService.processProfileSegmentRetrain(workspaceService, projectId, profileEntity.getId());
            transactionHelperTwoService.updateExcludedFlag(projectId, Boolean.FALSE);

            logger.info("Retrain completed successfully for projectId=" + projectId);
            projectService.setRetrainStatus(projectId, "completed");
            // A retrained project drops back to not registered, but only on the success path that
            // also marks the retrain completed.
            projectService.setRegistrationStatus(projectId, "notRegistered");

            // The read-back runs after both statuses are set, so a failure here still reaches the
            // catch and overwrites completed with error.
            final Profile rtnVal = fetchProfile(projectId, profileEntity.getId(), checkDownStreamProjectLocks);

            logger.trace("retrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ", checkDownStreamProjectLocks=" + checkDownStreamProjectLocks + ") completed.");
            return rtnVal;
        }
        catch (Exception e) {
            projectService.setRetrainStatus(projectId, "error");
            // Every exception, an existing FactoryMinerException included, is wrapped in a new
            // FactoryMinerException once the status is set to error.
            throw new FactoryMinerException(e);
        }
        finally {
            // If getWorkspaceService itself threw, workspaceService is still null here, and null
            // is what gets passed to releaseServices.
            sasService.releaseServices(workspaceService, null);
        }
    }

    @Transactional
    public Profile fetchProfile(String projectId, String profileId, boolean checkDownStreamProjectLocks) throws FactoryMinerException {
        final Profile rtnVal = profileService.find(projectId, profileId, checkDownStreamProjectLocks);
        return rtnVal;
    }

}
