package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.CampaignGroupLockedException;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.model.moma.MOMACampaignGroupLockingResultDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.user.User;

import java.sql.Connection;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

public interface IMarketingAutomationService {

    public BusinessContext[] getAvailableBusinessContexts() throws MOException;

    public BusinessContext getDefaultBusinessContext() throws MOException;

    public void switchBusinessContext(BusinessContext context) throws MOException;

    /**
     * This declares both MOException and MAException, and callers must handle each.
     */
    public List<User> getUsersInBusinessContext(String businessContextName) throws MOException, MAException;

    public boolean hasCampaignGroupEditPermission(String campaignGroupName) throws MOException;

    public boolean hasCampaignGroupAndMemberEditPermission(String campaignGroupName) throws MOException;

    public List getCampaignGroupsReadyForOptimization(String businessContextName) throws MOException;

    public List getSubjectLevelCustomerAttributes(String campaignGroupName, String agentName) throws MOException;

    public SASLibraryDO getAgentLibraryDO(String campaignGroupName, String agentName) throws MOException;

    public void createInputData(MOMAInputDataParameters momaInputDataParameters)  throws MOException;

    /**
     * Only refresh declares CampaignGroupNoEditPermissionException; createInputData does not.
     */
    public void refreshInputData(MOMAInputDataParameters momaInputDataParameters) throws MOException, CampaignGroupNoEditPermissionException;

    /**
     * The lights-out refresh takes just the campaign group name, not MOMAInputDataParameters.
     */
    public void refreshInputDataLightsOut(String campaignGroupName) throws MOException;

    public MOMAInputDataParameters getMOMAInputDataParameters(String campaignGroupName) throws MOException;

    /**
     * The caller supplies the JDBC Connection that the write goes through.
     */
    public void consumeOptimization(Connection writeConn, String campaignGroupName, int optimizeGroupTimestampsId, MOMAInputDataParameters momaInputDataParameters, String momaInputDataName, SASLibraryDO momaInputDataLibrary, boolean useLocking) throws MOException, MAException, CampaignGroupNoEditPermissionException;

    public void updatePreferredScenarioName(Scenario scenario, String oldName, String newName) throws MOException;

    public void updatePreferredScenarioProjectName(Scenario scenario, String oldName, String newName) throws MOException;

    public void preferredScenarioAssignmentNotification(Scenario scenario) throws MOException;

    public void unassignPreferredScenarioAssignmentNotification(String businessContext, int scenarioId) throws MOException;

    /**
     * The lights-out and locking methods declare CampaignGroupLockedException and MAException but
     * not MOException.
     */
    public void startLightsOutMoma(String campaignGroupName, boolean shouldRelockMembersInLightsout) throws CampaignGroupLockedException, MAException;

    public void endLightsOutMoma(String campaignGroupName) throws CampaignGroupLockedException, MAException;

    /**
     * This declares no checked exception, and messages is a raw List.
     */
    public void reportMOMALightsOutError(String campaignGroupName, List messages, boolean emailNotificationInd);

    public void lockCampaignGroupAndMembers(String campaignGroupName, boolean forceUnlock) throws CampaignGroupLockedException, MAException;

    public void unlockCampaignGroupAndMembers(String campaignGroupName) throws MAException;

    public void unlockCampaignGroupAndMembers(String campaignGroupName, String messageToAddToLockError) throws MAException;

    public MOMATask getMOMATask(int taskId) throws MOException;

    /**
     * Get the "optimization group lock" for the given campaign group.
     *
     * @param mocampaignGroupName - the name of the MA campaign group
     * @return ReadWriteLock
     */
    public ReadWriteLock getOptimizationGroupLock(String mocampaignGroupName);

    /**
     * Attempt to cancel the optimization group process for the given MA campaign group.
     *
     * @param mocampaignGroupName - the name of the MA campaign group
     * @return boolean indicating whether the cancellation attempt was successful
     */
    public boolean cancelOptimizationGroupProcess(String mocampaignGroupName) throws MOException;

    /**
     * Lock the given list of campaigns and their members
     *
     * @param optimizationGroupNames - list of optimization group names, the optimization group == the MA campaign group
     * @return MOMACampaignGroupLockingResultDO object that stores the outcome of the locking operation
     */
    public MOMACampaignGroupLockingResultDO lockCampaignGroupListAndMembers(List<String> optimizationGroupNames) throws MOException;

    /**
     * Unlock the given list of campaigns and their members
     *
     * @param names - List of campaign group names (from MA)
     */
    public void unlockCampaignGroupListAndMembers(List<String> names);

    /**
     * Notify MA that the MO optimization groups with the given names were deleted.
     *
     * @param names - List of optimization group names
     */
    public void sendMAOptimizationGroupDeletionNotification(List<String> names) throws MOException;

    /**
     * Like ILoginService.logout, this declares MOException.
     */
    public void logout() throws MOException;
}
