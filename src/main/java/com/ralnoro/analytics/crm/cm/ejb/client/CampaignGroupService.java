package com.ralnoro.analytics.crm.cm.ejb.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface for the campaign group service.
 */
public interface CampaignGroupService extends EJBObject,
      CampaignGroupServiceInterface {

   /**
    * Create a campaign group
    *
    * @param sid the sid
    * @param campaignGroupDefinition the campaign group definition
    * @return the created campaign group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupDO createCampaignGroup(SID sid,
                                       CampaignGroupDefinitionDO campaignGroupDefinition)
         throws ApplicationException, RemoteException;

   /**
    * Get the concise info objects for all visible campaign groups
    *
    * @param sid the sid
    * @return the concise info objects for all visible campaign groups
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   List getAllCampaignGroupConcise(SID sid)
         throws ApplicationException, RemoteException;

   /**
    * Get the concise info objects for all visible campaign groups, filtered by folder.
    *
    * @param sid the sid
    * @param folder the folder used for the filtering
    * @return the concise info objects for all visible campaign groups and filtered by the folder
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   List getAllCampaignGroupConcise(SID sid, FolderDO folder)
         throws ApplicationException, RemoteException;

   /**
    * Get the concise info objects for all visible campaign groups that match the specified
    * BusinessContextDO
    * 
    * @param sid the sid
    * @param businessContext the BusinessContextDO
    * @return the concise info objects for all visible campaign groups that match the specified BusinessContextDO
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   List getAllCampaignGroupConcise(SID sid, BusinessContextDO businessContext)
         throws ApplicationException, RemoteException;

   /**
    * Get the concise info objects for all campaign group definitions. See
    * loadCampaignGroupDefinition to get an individual definition.
    * 
    * @param sid the sid
    * @return all campaign group definition info objects
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   List getAllCampaignGroupDefinitionConcise(SID sid)
         throws ApplicationException, RemoteException;

   /**
    * Get the concise info objects for all visible optimization campaign groups
    *
    * @param sid the sid
    * @return the concise info objects for all visible optimization campaign groups
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   List getAllOptimizationCampaignGroupConcise(SID sid)
         throws ApplicationException, RemoteException;

   /**
    * Get the concise info objects for all visible campaign groups that are ready for optimize
    *
    * @param sid the sid
    * @return the concise info objects for all visible campaign groups that are ready for optimize
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   List getCampaignGroupsReadyForOptimization(SID sid)
         throws ApplicationException, RemoteException;

   /**
    * Get the campaign group with the specified name.
    * 
    * @param sid the sid
    * @param campaignGroupName specification of the campaign group name as unique key
    * @param folder only return the campaign group if its folder property matches this parameter.
    *        Specify null to return the campaign group without considering which folder it is in
    * @param campaignList a boolean value specifying whether to just retrieve campaign concise info
    *        objects (or whether to load the entire campaigns)
    * @return the retrieved campaign group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupDO loadCampaignGroup(SID sid, String campaignGroupName,
                                     FolderDO folder, boolean campaignList)
         throws ApplicationException, RemoteException;

   /**
    * Get the campaign group with the specified name.
    * 
    * @param sid the sid
    * @param campaignGroupName specification of the campaign group name as unique key
    * @param folder only return the campaign group if its folder property matches this parameter.
    *        Specify null to return the campaign group without considering which folder it is in
    * @param campaignList a boolean value specifying whether to just retrieve campaign concise info
    *        objects (or whether to load the entire campaigns)
    * @param loadDetails a boolean value specifying whether to load the details.
    * 
    * @return the retrieved campaign group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupDO loadCampaignGroup(SID sid, String campaignGroupName,
                                     FolderDO folder, boolean campaignList,
                                     boolean loadDetails)
         throws ApplicationException, RemoteException;

   /**
    * Delete the campaign group.
    * 
    * @param sid the sid
    * @param campaignGroupName the name of the campaign group to delete
    * @param folder only delete the campaign group if its folder property matches this parameter.
    *        Specify null to delete the campaign group without considering which folder it is in.
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void deleteCampaignGroup(SID sid, String campaignGroupName, FolderDO folder)
         throws ApplicationException, RemoteException;

   /**
    * Delete the campaign groups whose names match the list passed in.
    * 
    * @param sid the sid
    * @param campaignGroups list of campaign group names to delete
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void deleteCampaignGroups(SID sid, List campaignGroups)
         throws ApplicationException, RemoteException;

   /**
    * Release the campaign group
    *
    * @param sid the sid
    * @param pcampaignGroupName the campaign group name
    * @exception ApplicationException may be thrown if an application error occurs
    * @exception RemoteException may be thrown if a communications error occurs
    */
   void releaseCampaignGroup(SID sid, String pcampaignGroupName)
         throws ApplicationException, RemoteException;

   /**
    * Save the campaign group.
    *
    * @param sid the sid
    * @param campaignGroup the campaign group to save
    * @return the saved campaign group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupDO saveCampaignGroup(SID sid, CampaignGroupDO campaignGroup)
         throws ApplicationException, RemoteException;

   /**
    * Obtain a new CampaignGroupDefinitionDO, which can be saved via saveCampaignGroupDefinition.
    *
    * @param sid the sid
    * @return the new CampaignGroupDefinitionDO
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupDefinitionDO
         createCampaignGroupDefinition(SID sid)
         throws ApplicationException, RemoteException;

   /**
    * Retrieve a campaign group definition.
    *
    * @param sid the sid
    * @param campaignGroupDefinitionName the name of the campaign group definition
    * @param loadProperties if true then retrieve the definition properties as well
    * @return The campaign group definition object
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupDefinitionDO loadCampaignGroupDefinition(SID sid,
                                                         String campaignGroupDefinitionName,
                                                         boolean loadProperties)
         throws ApplicationException, RemoteException;

   /**
    * Save a campaign group definition.
    *
    * @param sid the sid
    * @param definition the definition to save
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void saveCampaignGroupDefinition(SID sid,
                                    CampaignGroupDefinitionDO definition)
         throws ApplicationException, RemoteException;

   /**
    * Delete the campaign group definition.
    *
    * @param sid the sid
    * @param campaignGroupDefinitionName the campaign group definition name
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void deleteCampaignGroupDefinition(SID sid,
                                      String campaignGroupDefinitionName)
         throws ApplicationException, RemoteException;

   /**
    * Get the campaign group interface for the specified campaign group.
    * 
    * @param sid the sid
    * @param campaignGroupName specification of the campaign group name as unique key
    * @param folder only return the campaign group if its folder property matches this parameter.
    *        Specify null to return the campaign group without considering which folder it is in
    * @param loadMembers whether the campaign group members should be loaded
    * @param hierarchyLoad whether to do a hierarchy load
    * @return the retrieved campaign group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupInterface
         getCampaignGroupInstance(SID sid,
                                  String campaignGroupName,
                                  FolderDO folder,
                                  boolean loadMembers,
                                  boolean hierarchyLoad)
               throws ApplicationException, RemoteException;

   /**
    * Creates a new campaign group interface using the definition information passed in.
    *
    * @param sid the sid
    * @param campaignGroupDefineInfo the definition
    * @return the campaign group instance that is ready to be used
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   CampaignGroupInterface
         createCampaignGroupInstance(SID sid, CampaignGroupDefinitionConciseInfoDO campaignGroupDefineInfo)
               throws ApplicationException, RemoteException;

   /**
    * Like every method of this remote interface, it declares RemoteException as an EJB remote
    * method must. Callers have to handle communication failures as well as ApplicationException.
    * The scenario is identified by both its number and its name. Treatment code, channel and offer
    * code are passed as plain strings.
    */
   void
         updatePreferredScenario(SID sid,
                                 String campaignGroupName,
                                 String campaignName,
                                 int scenarioNumber,
                                 String scenarioName,
                                 String treatmentCode,
                                 String channel,
                                 String offerCode)
               throws ApplicationException, RemoteException;

   /**
    * The preferred scenario is identified here only by group name and scenario number. No campaign
    * name is passed, unlike in updatePreferredScenario.
    */
   void
         unassignPreferredScenario(SID sid, String campaignGroupName, int scenarioNumber)
               throws ApplicationException, RemoteException;

   /**
    * Synchronously submit the group for optimization.
    *
    * @param sid the sid
    * @param campaignGroupName the campaign group name
    * @return ProblemReport containing the messages returned.
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   ProblemReport runOptimization(SID sid, String campaignGroupName)
         throws ApplicationException, RemoteException;

   /**
    * Run the optimization synchronously, optionally specifying the batch flag.
    * 
    * @param sid the sid
    * @param campaignGroupName the campaign group name
    * @param batchFlag whether to run in batch mode
    * 
    * @return the problem report resulting from running the optimization
    * 
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   ProblemReport runOptimization(SID sid, String campaignGroupName,
                                 boolean batchFlag)
         throws ApplicationException, RemoteException;

   /**
    * Submit the group for optimization without waiting for the response
    *
    * @param sid the sid
    * @param campaignGroupName the campaign group name
    * @param batch whether to run in batch mode
    *
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void runOptimizationAsync(SID sid, String campaignGroupName, boolean batch)
         throws ApplicationException, RemoteException;

   /**
    * Gets the next code.
    *
    * @param sid the sid
    * @return the next code
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   String getNextCode(SID sid)
         throws ApplicationException, RemoteException;

   /**
    * problemList is a raw List, so this signature does not fix its element type.
    */
   void
         reportMOMALightsOutError(SID sid, String campaignGroupName, List problemList)
               throws ApplicationException, RemoteException;

   /**
    * Returns the potential members of the campaign group.
    *
    * @param user the user
    * @param campaignGroupDO the campaign group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   List getPotentialMembers(MAUser user, CampaignGroupDO campaignGroupDO)
         throws ApplicationException, RemoteException;

   /**
    * Returns the map of communication UDFs for the campaign group.
    *
    * @param user the user
    * @param campaignGroupDO the campaign group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   Map
         getCommunicationUdfsMap(MAUser user, CampaignGroupDO campaignGroupDO)
               throws ApplicationException, RemoteException;

   /**
    * Validates the membership of the proposed group.
    *
    * @param user the user
    * @param activeMembers the active members
    * @param inactiveMembers the inactive members
    * @param newCampGroupDO the campaign group
    * @param oldMembers the old members
    * @return the problem report resulting from the validation
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   public ProblemReport
         validateGroupMembership(MAUser user,
                                 List activeMembers,
                                 List inactiveMembers,
                                 CampaignGroupDO newCampGroupDO,
                                 List oldMembers)
               throws ApplicationException, RemoteException;

   /**
    * Locks the campaign group.
    * 
    * @param sid the sid
    * @param campaignGroupName the unique key of the group
    * @param force whether to break any open lock
    * @param subExecReplyBreakLockPropReason reason for breaking lock against this campaign group
    * @throws ApplicationException if the lock can't be obtained
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void lockCampaignGroup(SID sid, String campaignGroupName, boolean force,
                          String subExecReplyBreakLockPropReason)
         throws ApplicationException, RemoteException;

   /**
    * Locks the campaign group.
    * 
    * @param sid the sid
    * @param campaignGroupName the unique key of the group
    * @param lockOwner the lock owner
    * @param force whether to break any open lock
    * @param subExecReplyBreakLockPropReason reason for breaking lock against this campaign group
    * @throws ApplicationException if the lock can't be obtained
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void lockCampaignGroup(SID sid, String campaignGroupName, String lockOwner,
                          boolean force, String subExecReplyBreakLockPropReason)
         throws ApplicationException, RemoteException;

   /**
    * Unlocks the campaign group.
    * 
    * @param sid the sid
    * @param campaignGroupName the unique key of the group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void unlockCampaignGroup(SID sid, String campaignGroupName)
         throws ApplicationException, RemoteException;

   /**
    * Locks the campaign group member campaigns.
    * 
    * @param sid the sid
    * @param campaignGroupName the unique key of the group
    * @param force whether to break any open lock
    * @throws ApplicationException if the lock can't be obtained
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void lockMemberCampaigns(SID sid, String campaignGroupName, boolean force)
         throws ApplicationException, RemoteException;

   /**
    * Locks the campaign group member campaigns.
    * 
    * @param sid the sid
    * @param groupName the group name
    * @param force whether to break any open lock
    * @param subExecReplyBreakLockPropReason reason for breaking lock against member campaigns
    * @throws ApplicationException if the lock can't be obtained
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void lockMemberCampaigns(SID sid, String groupName, boolean force,
                            String subExecReplyBreakLockPropReason)
         throws ApplicationException, RemoteException;

   /**
    * Locks the campaigns.
    *
    * @param sid the sid
    * @param campaignNames the campaign names
    * @param reserveTheCampaignForAnotherCampaignGroup whether to reserve the campaigns
    * @param breakLock whether to break any open lock
    * @throws ApplicationException if the lock can't be obtained
    * @throws RemoteException may be thrown if a communications error occurs
    */
   public void lockCampaigns(SID sid, List campaignNames, Boolean reserveTheCampaignForAnotherCampaignGroup,
                             boolean breakLock)
         throws ApplicationException, RemoteException;

   /**
    * Locks the campaigns.
    *
    * @param sid the sid
    * @param campaignNames the campaign names
    * @param reserveTheCampaignForAnotherCampaignGroup whether to reserve the campaigns
    * @param breakLock whether to break any open lock
    * @param subExecReplyBreakLockPropReason reason for breaking lock against these campaigns
    * @throws ApplicationException if the lock can't be obtained
    * @throws RemoteException may be thrown if a communications error occurs
    */
   public void lockCampaigns(SID sid, List campaignNames,
                             Boolean reserveTheCampaignForAnotherCampaignGroup,
                             boolean breakLock,
                             String subExecReplyBreakLockPropReason)
         throws ApplicationException, RemoteException;

   /**
    * Unlocks the campaign group member campaigns.
    * 
    * @param sid the sid
    * @param campaignGroupName the unique key of the group
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void unlockMemberCampaigns(SID sid, String campaignGroupName)
         throws ApplicationException, RemoteException;

   /**
    * Unlocks the campaigns.
    * 
    * @param sid the sid
    * @param campaignNames the campaign names
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void unlockCampaigns(SID sid, List campaignNames)
         throws ApplicationException, RemoteException;

   /**
    * Unlike most methods here, this takes no SID; only the group name is passed. It returns the
    * reason as a String.
    */
   String getBreakLockReasonForGroupSchedExecution(String groupName)
         throws ApplicationException, RemoteException;

   /**
    * Takes no arguments at all, so the returned reason code cannot depend on a particular campaign
    * or caller.
    */
   String getBreakLockReasonCodeForCampSchedExecution()
         throws ApplicationException, RemoteException;

   /**
    * Reserve the campaigns for group membership.
    * 
    * @param sid the sid
    * @param campaignNames the campaign names
    * @param reserveForGroupName the group to reserve the campaigns for
    * @param userTokenLabel the token to be put against the campaign lock to know who obtained the
    *        lock
    * @param lockReason the lock reason
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void reserveForMembership(SID sid, List campaignNames,
                             String reserveForGroupName, String userTokenLabel,
                             String lockReason)
         throws ApplicationException, RemoteException;

   /**
    * Reserve the campaigns for group membership.
    * 
    * @param sid the sid
    * @param campaignNames the campaign names
    * @param reserveForGroupName the group to reserve the campaigns for
    * @param userTokenLabel the token to be put against the campaign lock to know who obtained the
    *        lock
    * @param lockReason the lock reason
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void reserveCampaignsForMembership(SID sid, List campaignNames,
                                      String reserveForGroupName,
                                      String userTokenLabel, String lockReason)
         throws ApplicationException, RemoteException;

   /**
    * Remove the reservations for campaigns that were earlier reserved for membership.
    *
    * @param sid the sid
    * @param campaignNames the campaign names
    * @param reserveForGroupName the group the campaigns were reserved for
    * @param userTokenLabel the token put against the campaign lock to know who obtained the
    *        lock
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   public void unreserveForMembership(SID sid, List campaignNames,
                                      String reserveForGroupName,
                                      String userTokenLabel)
         throws ApplicationException, RemoteException;

   /**
    * Deploy the campaign group.
    * 
    * @param sid the sid
    * @param campaignGroupName the string name unique key for the group
    * @param deployNodes deploy the nodes
    * @param campaignNames string resolved campaign names
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   void deploy(SID sid, String campaignGroupName, boolean deployNodes,
               List campaignNames)
         throws ApplicationException, RemoteException;

   /**
    * Schedule the campaign group.
    * 
    * @param sid the sid
    * @param campaignGroupName the string name unique key for the group
    * @param deployNodes deploy the nodes
    * @param campaignNames string resolved campaign names
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   public void schedule(SID sid, String campaignGroupName, boolean deployNodes,
                        List campaignNames)
         throws ApplicationException, RemoteException;

   /**
    * Check if the campaign group has values for all required UDFs.
    * 
    * @param sid security context
    * @param campaignGroup the campaign group
    * 
    * @return errors
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   public ProblemReport
         validateRequiredUDFsHaveValues(SID sid, CampaignGroupDO campaignGroup)
               throws ApplicationException, RemoteException;

   /**
    * Can optimize?
    * 
    * @param sid the sid
    * @param campaignGroup the campaign group
    * @param summary the optimize summary
    * @return the problem report resulting from the validation
    */
   ProblemReport validateReadyToOptimize(SID sid,
                                         CampaignGroupDO campaignGroup,
                                         OptimizeSummaryDO summary)
         throws ApplicationException, RemoteException;

   /**
    * Check permission to group
    * 
    * @param sid the sid
    * @param groupName the group name
    * @return hasPermission
    * @throws ApplicationException
    * @throws RemoteException
    */
   boolean hasPermissionToCampaignGroup(SID sid, String groupName)
         throws ApplicationException, RemoteException;

   /**
    * Check permission to group and its members
    * 
    * @param sid the sid
    * @param groupName the group name
    * @return hasPermission
    * @throws ApplicationException
    * @throws RemoteException
    */
   boolean hasPermissionToCampaignGroupAndMembers(SID sid, String groupName)
         throws ApplicationException, RemoteException;

   /**
    * Returns nothing, so a failed check can reach the caller only as an exception. The target is
    * named by node and folder, not by campaign group name.
    */
   void assertEditPermissionToCampaignGroupAndMembers(SID sid,
                                                      String nodeName,
                                                      String folderName)
         throws ApplicationException, RemoteException;

   /**
    * Update the referenced calculated items.
    * 
    * @param sid the sid
    * @param campaignGroup the campaign group
    * @param summary the optimize summary
    * @return report
    * @throws ApplicationException may be thrown if an application error occurs
    * @throws RemoteException may be thrown if a communications error occurs
    */
   ProblemReport updateReferencedCalcItems(SID sid,
                                           CampaignGroupDO campaignGroup,
                                           OptimizeSummaryDO summary)
         throws ApplicationException, RemoteException;
}
