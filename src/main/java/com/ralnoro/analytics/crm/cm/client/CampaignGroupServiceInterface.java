package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.HandlesAsyncRunnable;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Most methods take a SID for the calling user. getCommunicationUdfsMap, getPotentialMembers and
 * validateGroupMembership take an MAUser instead.
 */
public interface CampaignGroupServiceInterface
    extends HandlesAsyncRunnable {
    public CampaignGroupDO createCampaignGroup(SID sid, CampaignGroupDefinitionDO groupDefinition)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Returns all campaign groups.
     * 
     * @param sid
     *            An instance of SID that represents the authenticated user.
     * @return A list of campaign groups in concise format.
     */
    public java.util.List getAllCampaignGroupConcise(SID sid)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Returns all campaign groups in the given folder.
     * 
     * @return A list of campaign groups in concise format.
     */
    public java.util.List getAllCampaignGroupConcise(SID sid,
                                                     FolderDO folder)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This overload and the FolderDO one both take SID plus one reference. A bare null second
     * argument is therefore ambiguous and will not compile; cast it to FolderDO or
     * BusinessContextDO.
     */
    public java.util.List getAllCampaignGroupConcise(SID sid,
                                                     BusinessContextDO bctx)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This and getCampaignGroupsReadyForOptimization return raw Lists, so element types are not
     * checked at compile time.
     */
    public java.util.List getAllOptimizationCampaignGroupConcise(SID sid)
        throws java.rmi.RemoteException, ApplicationException;

    public java.util.List getCampaignGroupsReadyForOptimization(SID sid)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Gets all Campaign Group Definitions. Returns an array list of all
     * CampaignGroupDefinitionConcise.
     * 
     * @return A List of objects of type CampaignGroupDefinitionConcise that
     *         contains a brief description of all campaign group definition
     *         objects.
     */
    public java.util.List getAllCampaignGroupDefinitionConcise(SID sid)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * As getAllCampaignGroupDefinitionConcise(SID); the flag reads the definitions' folders of the
     * older layout.
     */
    public java.util.List getAllCampaignGroupDefinitionConcise(SID sid, boolean useOldFolder)
        throws java.rmi.RemoteException, ApplicationException;

    /** The custom details (and their tags) of the group's campaigns that its optimization takes. */
    public OptimizationCustomDetailData getCustomDetailsForOptimization(SID sid, CampaignGroupDO cgDO)
        throws java.rmi.RemoteException, ApplicationException;

    /** The custom detail tags of the group's campaigns that its optimization takes. */
    public OptimizationCustomDetailData getCustomDetailTagsForOptimization(SID sid, CampaignGroupDO cgDO)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * The fourth parameter here is overrideLock. In the five-argument overload it is readOnly, so
     * swapping overloads changes its meaning.
     */
    public CampaignGroupDO loadCampaignGroup(SID sid,
                                             String id,
                                             FolderDO folder,
                                             boolean overrideLock)
        throws java.rmi.RemoteException, ApplicationException;

    public CampaignGroupDO loadCampaignGroup(SID sid,
                                             String id,
                                             FolderDO folder,
                                             boolean readOnly,
                                             boolean optimizationRequested)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Loads the group; updateMRU records it among the user's recently used objects, and
     * updateFromCampaign brings its members' data up to date from their campaigns.
     */
    public CampaignGroupDO loadCampaignGroup(SID sid,
                                             String id,
                                             FolderDO folder,
                                             boolean readOnly,
                                             boolean updateMRU,
                                             boolean updateFromCampaign)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Deletes the campaign group with the specified id.
     */
    public void deleteCampaignGroup(SID sid, String id, FolderDO folder)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Deletes campaign groups identified by the given IDs.
     * 
     * @param sid
     *            An instance of SID that represent the authenticated user.
     * @param ids
     *            A list of campaign group ids.
     */
    public void deleteCampaignGroups(SID sid, List ids)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Releases the campaign group with the requested id.
     */
    public void releaseCampaignGroup(SID sid, String id)
        throws java.rmi.RemoteException, ApplicationException;

    // saves the campaign group and returns the saved instance
    public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO group)
        throws java.rmi.RemoteException, ApplicationException;

    // as saveCampaignGroup(sid, group), first deleting the old version groupId (null or blank: none)
    public CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO group, String groupId)
        throws java.rmi.RemoteException, ApplicationException;

    public CampaignGroupDefinitionDO createCampaignGroupDefinition(SID sid)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Loads the campaign group definition with the specified id.
     * 
     * @return An instance of CampaignGroupDefinitionDO.
     */
    public CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid,
                                                                 String id,
                                                                 boolean readOnly)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Deletes the campaign group definition with the specified id.
     * 
     * @param id
     *            A string that contains a campaign group definition id
     */
    public void deleteCampaignGroupDefinition(SID sid, String id)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Releases the campaign group definition with the requested id.
     */
    public void releaseCampaignGroupDefinition(SID sid, String id)
        throws java.rmi.RemoteException, ApplicationException;

    public void saveCampaignGroupDefinition(SID sid, CampaignGroupDefinitionDO cmGroupDefDO)
        throws java.rmi.RemoteException, ApplicationException;

    //////////////////////////////////////////////////////////////////
    //
    // INSTANCE CREATION
    //
    //////////////////////////////////////////////////////////////////
    public CampaignGroupInterface createCampaignGroupInstance(SID sid,
                                                              CampaignGroupDefinitionConciseInfoDO groupDefinition)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Unlike loadCampaignGroup, this returns a CampaignGroupInterface rather than a
     * CampaignGroupDO.
     */
    public CampaignGroupInterface getCampaignGroupInstance(SID sid,
                                                           String id,
                                                           FolderDO folder,
                                                           boolean overrideLock,
                                                           boolean optimizationRequested)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * objectiveValue is an int, while udfValue is passed as a String.
     */
    public void updatePreferredScenario(SID sid,
                                        String campaignGroupID,
                                        String objectiveUDFId,
                                        int objectiveValue,
                                        String preferredScenarioId,
                                        String udfName,
                                        String udfValue,
                                        String udfModifiedDateName)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This takes no campaign group id. The scenario is identified only by objectiveUDFId and
     * objectiveValue.
     */
    public void unassignPreferredScenario(SID sid, String objectiveUDFId, int objectiveValue)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This returns a ProblemReport and still declares both checked exceptions. Callers must handle
     * both the report and exceptions.
     */
    public com.ralnoro.analytics.crm.error.client.ProblemReport runOptimization(SID sid, String id)
        throws java.rmi.RemoteException, ApplicationException;

    public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(MAUser user,
                                                                               CampaignGroupDO campaignGroup)
        throws RemoteException, ApplicationException;

    public com.ralnoro.analytics.crm.error.client.ProblemReport runOptimization(SID sid,
                                                                            String id,
                                                                            boolean forceOptimize)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This takes a user id instead of a group id and returns nothing, unlike the synchronous
     * runOptimization overloads that return a ProblemReport.
     */
    public void runOptimizationAsync(SID sid,
                                     String userId,
                                     boolean forceOptimize)
        throws java.rmi.RemoteException, ApplicationException;

    public String getNextCode(SID sid)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * The last parameter is a raw List despite its singular name.
     */
    public void reportMOMALightsOutError(SID sid, String momaLightsOutProblemDescription, List campaignGroupId)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Publishes the campaign group.
     * 
     * @param publishAll
     *            Set all the members to be published
     * @param cgLocalImpl
     *            The campaign group to publish.
     */
    public void publish(SID sid, boolean publishAll, CampaignGroupDO cgLocalImpl)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Publishes the campaign group.
     * 
     * @param sid
     *            An instance of the SID class.
     * @param onlyReadyForPublishing
     *            Set only the members that are ready for publishing.
     * @param cgLocalImpl
     *            The campaign group to publish.
     * @param lightsOut
     *            Set true if the publish process is LightsOut
     */
    public void publish(SID sid,
                        boolean onlyReadyForPublishing,
                        CampaignGroupDO cgLocalImpl,
                        boolean lightsOut)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This is identified by group id plus folder, as in deleteCampaignGroup.
     */
    public void repairCampaignGroup(SID sid, String groupId, FolderDO folder)
        throws java.rmi.RemoteException, ApplicationException;

    public java.util.List<CampaignConciseInfoDO> getPotentialMembers(MAUser mauser, final CampaignGroupDO campaignGroup)
        throws java.rmi.RemoteException, ApplicationException;

    public com.ralnoro.analytics.crm.error.client.ProblemReport validateGroupMembership(MAUser mauser,
                                                                                    java.util.List<String> currentMembers,
                                                                                    java.util.List<CampaignConciseInfoDO> newMembers,
                                                                                    CampaignGroupDO campaignGroup,
                                                                                    java.util.List<String> currentConstraintMemberNames)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Locks the specified campaign group.
     * 
     * @param sid
     *            An instance of SID that represents the authenticated user.
     * @param campaignGroupId
     *            The ID of the campaign group.
     * @param isSaveFlow
     *            Whether the lock is taken in the save flow.
     * @param userId
     *            Specifies the user's ID.
     */
    public void lockCampaignGroup(SID sid, String campaignGroupId, boolean isSaveFlow, String userId)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Argument order differs from the four-argument overload. Here userId comes before isSaveFlow;
     * there isSaveFlow comes first.
     */
    public void lockCampaignGroup(SID sid, String campaignGroupId, String userId, boolean isSaveFlow, String reportFlags)
        throws java.rmi.RemoteException, ApplicationException;

    public void unlockCampaignGroup(SID sid, String campaignGroupId)
        throws java.rmi.RemoteException, ApplicationException;

    // LOCK MEMBER CAMPAIGNS
    public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean isSaveFlow)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * The boolean here is named override, while in the three-argument overload the boolean is
     * isSaveFlow. The same position carries a different meaning.
     */
    public void lockMemberCampaigns(SID sid, String campaignGroupId, boolean override, String userId)
        throws java.rmi.RemoteException, ApplicationException;

    public void unlockMemberCampaigns(SID sid, String campaignGroupId)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * The flag is a boxed Boolean, so null is accepted by the type. What null means is left to the
     * implementation.
     */
    public void lockCampaigns(SID sid, List campaignIDList, Boolean isSaveFlow, boolean isRepairMode)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * As above, override is a boxed Boolean, and optimizationLocking is a primitive boolean.
     */
    public void lockCampaigns(SID sid, List campaignIDList, Boolean override, boolean optimizationLocking, String userId)
        throws java.rmi.RemoteException, ApplicationException;

    public void unlockCampaigns(SID sid, List campaignIDList)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * The group variant takes a user id. The campaign variant just below takes none.
     */
    public String getBreakLockReasonForGroupSchedExecution(String userID)
        throws java.rmi.RemoteException, ApplicationException;

    public String getBreakLockReasonCodeForCampSchedExecution()
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Promotions are passed as String ids, while reserveCampaignsForMembership takes CIReferenceDO
     * references.
     */
    public void reserveForMembership(SID sid,
                                     List<String> promotionIds,
                                     String editorName,
                                     String editorClass,
                                     String groupId)
        throws java.rmi.RemoteException, ApplicationException;

    public void reserveCampaignsForMembership(SID sid,
                                              List<CIReferenceDO> campaignReferenceIds,
                                              String editorName,
                                              String editorClass,
                                              String groupId)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Unreserving takes a user id, not the editor name and class used when reserving.
     */
    public void unreserveForMembership(SID sid,
                                       List<String> promotionIds,
                                       String userId,
                                       String groupId)
        throws java.rmi.RemoteException, ApplicationException;

    // ---- direct publishing to scheduler
    public void deploy(SID sid, String id, boolean onlyReadyForDeployment,
                       List listOfMemberCampaignsToBeDeployed)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Unlike CampaignGroupInterface.schedule, this returns void and takes a raw List. Problems can
     * only surface as exceptions.
     */
    public void schedule(SID sid, String id, boolean onlyReadyForDeployment,
                         List listOfMemberCampaignsToBeDeployed)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Flows are identified by UUID strings, not campaign group ids.
     */
    public void deleteScheduledFlows(SID sid, List<String> uuids)
        throws java.rmi.RemoteException, ApplicationException;

    public void sendInstantNotification(SID sid, CampaignGroupDO group,
                                        String notificationMessage, String notificationSubject)
        throws ApplicationException, java.rmi.RemoteException;

    public com.ralnoro.analytics.crm.error.client.ProblemReport validateRequiredUDFsHaveValues(SID sid,
                                                                                           CampaignGroupDO group)
        throws java.rmi.RemoteException, ApplicationException;

    public com.ralnoro.analytics.crm.error.client.ProblemReport validateReadyToOptimize(SID sid,
                                                                                    CampaignGroupDO group,
                                                                                    OptimizeSummaryDO summary)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This returns a boolean. The assert variant below returns nothing, so it can only signal
     * denial by throwing.
     */
    public boolean hasPermissionToCampaignGroup(SID sid, String userId)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This takes a roleName, unlike the two has-permission checks around it.
     */
    public void assertEditPermissionToCampaignGroupAndMembers(SID sid, String userId, String roleName)
        throws java.rmi.RemoteException, ApplicationException;

    public boolean hasPermissionToCampaignGroupAndMembers(SID sid, String userId)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Two separate flags control this call: isSaveFlow and isAMEventAdmin.
     */
    public void fireMomaOptGroupMessage(SID sid, CampaignGroupDO group, boolean isSaveFlow, boolean isAMEventAdmin)
        throws java.rmi.RemoteException, ApplicationException;

    public void updateMembersConciseWithParentGroupInfo(SID sid,
                                                        CampaignGroupDO campaignGroup,
                                                        List<AssociationDO> association,
                                                        List<String> campaignIdsEmbedded)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This returns a ProblemReport and can also throw, as in the matching CampaignGroupInterface
     * method.
     */
    public com.ralnoro.analytics.crm.error.client.ProblemReport updateReferencedCalcItems(SID sid,
                                                                                      CampaignGroupDO cmGrpObjDO,
                                                                                      OptimizeSummaryDO summary)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This takes a list of group ids, so several deletions can be reported in one call.
     */
    public void optimizationGroupDeletionNotification(SID sid,
                                                      List<String> selectedCampaignGroupIds)
        throws java.rmi.RemoteException, ApplicationException;

    // members the cycle's callers use (as the implementation declares them)
    public ProblemReport validateReadyToGenerateData(SID sid, CampaignGroupDO cgdo,List campIdToOptimize) throws ApplicationException, RemoteException;

    public ProblemReport validateGroup(SID sid,CampaignGroupDO cgdo, OptimizeSummaryDO optSummary) throws ApplicationException, RemoteException;

    public void assertEditPermissionToCampaignGroup(SID sid,String cgID, String cgName) throws ApplicationException, RemoteException;

    public ScheduleDO getScheduledFlow(SID sid, String flowId) throws ApplicationException, RemoteException;

    public boolean isScheduleFlowExists(SID sid, String flowID) throws RemoteException, ApplicationException;

    public List<AgentTableDO> getAvailableAgentTables(SID sid, CampaignGroupDO cgd, List<VarInfoDO> attributes) throws ApplicationException, RemoteException;

    public List<TableConciseDO> getOptimizationTables(SID sid, CampaignGroupDO cgd) throws ApplicationException, RemoteException;

    public ProblemReport updateCampaignsForRemovalFromCampaignGroup(List<String> campaignIdList, SID sid, String campGrpId, String campGrpName, ProblemReport pr) throws ApplicationException, RemoteException;

    public void createAdHocCampaignScheduleFlows(SID sid, String campaignGroupId, List<String> campIdList, boolean submit) throws ApplicationException, RemoteException;

    public void updateOptimizeSummary(SID sid, String campaignGroupId, OptimizeSummaryDO summary) throws ApplicationException, RemoteException;

    public CampaignGroupDO setMembers(MAUser mauser, CampaignGroupDO group, List<String> campaignIds) throws ApplicationException, RemoteException;

}
