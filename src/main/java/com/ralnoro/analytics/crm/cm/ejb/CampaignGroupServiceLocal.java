package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * The local campaign group service interface.
 *
 */
public interface CampaignGroupServiceLocal extends EJBLocalObject 
{        
    /**
     * Create a new CG from a campaign group definition.
     * @param sid
     * @param def
     * @return The new CampaignGroupDO.
     * @throws ApplicationException
     */
    public CampaignGroupDO createCampaignGroup( SID sid, CampaignGroupDefinitionDO def ) throws ApplicationException;
    /**
     * Retrieve a collection of CampaignGroupConciseInfoDO objects, representing all the CGs in the
     * repository.  
     * @return A collection of CampaignGroupConciseInfoDO's.
     * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO
     */
    public List getAllCampaignGroupConcise( SID sid ) throws ApplicationException;
    /**
     * Overload for getAllCampaignGroupConcise restricted to a folder.
     * @param sid
     * @param folderDO
     * @return Collection of CampaignGroupConciseInfoDO's.
     */
    public List getAllCampaignGroupConcise( SID sid, FolderDO folderDO ) throws ApplicationException;
    /**
     * Overload for getAllCampaignGroupConcise restricted to a business context.
     * @param sid
     * @param bcDO
     * @return Collection of CampaignGroupConciseInfoDO's.
     */
    public List getAllCampaignGroupConcise( SID sid, BusinessContextDO bcDO ) throws ApplicationException;
    /**
     * Load all the CampaignGroupDefinitionConciseInfoDOs into memory.
     * @return Collection of CampaignGroupDefinitionConciseInfoDO's.
     * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO
     */
    public List getAllCampaignGroupDefinitionConcise( SID sid ) throws ApplicationException;
    /**
     * Retrieve all the CGs that are ready for optimization. Return concise info in a list.
     * @return List of CampaignGroupConciseInfoDOs
     */
    public List getAllOptimizationCampaignGroupConcise( SID sid ) throws ApplicationException;
    /**
     * Retrieve the campaign groups that are ready for optimization.
     * @return List of campaign groups
     */
    public List getCampaignGroupsReadyForOptimization( SID sid ) throws ApplicationException;
    /**
     * Return a list of campaign group member candidates specific to the campaign group whose
     * members are being edited.
     * @param user represents the signed in user
     * @param cgDO The CampaignGroupDO to retrieve the list for.
     * @return A list of potential candidate conciseinfo's. 
     */
    public List getPotentialMembers(MAUser user, CampaignGroupDO cgDO) throws ApplicationException;
    /**
     * Return a map of the communication UDFs available for members of the campaign group.
     * @param user represents the signed in user
     * @param cgDO The current campaign group being edited.
     */
    public Map getCommunicationUdfsMap(MAUser user, CampaignGroupDO cgDO) throws ApplicationException;
    /**
     * Report a MOMA lights-out error for a campaign group.
     *
     * @param sid
     * @param cgId The ID of the campaign group.
     * @param errorCodes The error codes to report.
     */
    public void reportMOMALightsOutError( SID sid, String cgId, List errorCodes ) throws ApplicationException;
    /**
     * Validate proposed changes to a Campaign Group's members.
     * @param user represents the signed in user
     * @param newMembers - A list of potential new candidates to validate. 
     * @param membersConciseList - A list of the current members that have not been removed.
     * @param cgDO - The current state of the CG.
     * @param subjectIdList
     * @return A set of validation problems.
     */
    public ProblemReport validateGroupMembership(MAUser user, List newMembers, List membersConciseList, CampaignGroupDO cgDO, List subjectIdList) throws ApplicationException;
    /**
     * Loads a CampaignGroupDO from the repository.
     * 
     * @param id - The ID of the campaign group.
     * @param folderDO - The FolderDO of the campaign group.
     * @param readOnly - If true, the campaign group is loaded read only.
     * @param updateMRU - If true, we will update the Most recently used list.
     * @return The loaded CampaignGroupDO.
     */
    public CampaignGroupDO loadCampaignGroup( SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU )
        throws ApplicationException;
    /**
     * Convenience method for loading a campaign group.
     * @param sid
     * @param id
     * @param folderDO
     * @param updateMRU
     * @return The loaded CampaignGroupDO.
     */
    public CampaignGroupDO loadCampaignGroup( SID sid, String id, FolderDO folderDO, boolean updateMRU ) throws ApplicationException;
    /**
     * Delete a campaign group from the repository.
     * @param sid
     * @param id
     * @param folderDO
     */
    public void deleteCampaignGroup( SID sid, String id, FolderDO folderDO ) throws ApplicationException;
    /**
     * Delete a list of CGs from the repository.
     * @param sid
     * @param queries Collection of CampaignGroupConciseInfoDO's.
     */
    public void deleteCampaignGroups( SID sid, List queries ) throws ApplicationException;

    /**
     *  Release a CG by Id.
     *  @param id
     */
    public void releaseCampaignGroup( SID sid, String id ) throws ApplicationException;
    /**
     *  Save a campaign group.
     *  @param sid
     *  @param campaignGroup
     *  @return The CampaignGroupDO that has been saved.
     */
    public CampaignGroupDO saveCampaignGroup( SID sid, CampaignGroupDO campaignGroup ) throws ApplicationException;
    /**
     * Creates a new CampaignGroupDefinitionDO on behalf of the session.
     * @see com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO#CampaignGroupDefinitionDO()
     * @return A new CampaignGroupDefinitionDO.
     */
    public CampaignGroupDefinitionDO createCampaignGroupDefinition( SID sid ) throws ApplicationException;
    /**
     * Loads up a campaign group definition from the repository. 
     * @param id The id of the object that we are loading up.
     * @param readOnly If true, the campaign group definition is loaded read only.
     * @return The loaded CampaignGroupDefinitionDO
     */
    public CampaignGroupDefinitionDO loadCampaignGroupDefinition( SID sid, String id, boolean readOnly ) throws ApplicationException;
    /**
     * Delete a CampaignGroupDefinitionDO in the repository.
     * @param id
     */
    public void deleteCampaignGroupDefinition( SID sid, String id ) throws ApplicationException;
    /**
     * Save a CampaignGroupDefinitionDO.
     * @param cgd
     */
    public void saveCampaignGroupDefinition( SID sid,  CampaignGroupDefinitionDO cgd ) throws ApplicationException;
    /**
     * Create a campaign group instance from a definition.
     *
     * @param def - An input CampaignGroupDefinitionConciseInfoDO.
     */
    public CampaignGroupInterface createCampaignGroupInstance ( SID sid, CampaignGroupDefinitionConciseInfoDO def ) throws ApplicationException;
    /**
     * Get a campaign group instance.
     *
     * @param id - The ID of the campaign group.
     * @param folderDO - The FolderDO of the campaign group.
     * @param readOnly - If true, the campaign group is loaded read only.
     * @param updateMRU - If true, we will update the Most recently used list.
     */
    public CampaignGroupInterface getCampaignGroupInstance ( SID sid, String id, FolderDO folderDO, boolean readOnly, boolean updateMRU ) throws ApplicationException;
    /**
     * Sets the preferred scenario.
     * @param cgId
     * @param owner
     * @param scenarioId
     * @param name
     * @param scenarioDescription
     * @param projectName
     * @param projectDescription
     */ 
    public void updatePreferredScenario( SID sid, String cgId, String owner, int scenarioId, String name, String scenarioDescription, String projectName, String projectDescription ) throws ApplicationException;
    /**
     * Remove the preferred scenario from the campaign group. 
     * @param cgId
     * @param scenarioId
     */
    public void unassignPreferredScenario( SID sid, String cgId, int scenarioId ) throws ApplicationException;
    /**
     * Run the optimization.
     * @param cgId
     * @return A ProblemReport containing potential problems, should they exist. 
     * @throws ApplicationException
     */
    public ProblemReport runOptimization( SID sid, String cgId ) throws ApplicationException;
    /**
     * Run the optimization with a "break lock" option.
     * @param cgId
     * @param breakLock
     * @return A ProblemReport containing potential problems, should they exist.
     * @throws ApplicationException
     */
    public ProblemReport runOptimization( SID sid, String cgId, boolean breakLock ) throws ApplicationException;
    /**
     * Get the next auto-generated code
     * @return The next auto generated code.
     */
    public String getNextCode( SID sid ) throws ApplicationException;
    /**
     * Lock a campaign group.
     *
     * @param cgId The ID of the campaign group that is to be locked.
     * @param breakLocks Whether or not existing locks are to be broken.
     * @param reasonCode (optional) String representing why the user has broken the lock.
     */
    public void lockCampaignGroup( SID sid, String cgId, boolean breakLocks, String reasonCode ) throws ApplicationException;
	/**
	 * Lock a campaign group by its ID and name.
	 *
     * @param cgId The ID of the campaign group that is to be locked.
     * @param cgName The campaign group name.
     * @param breakLocks Whether or not existing locks are to be broken.
     * @param reasonCode (optional) String representing why the user has broken the lock.
	 */
	public void lockCampaignGroup( SID sid, String cgId, String cgName, boolean breakLocks, String reasonCode ) throws ApplicationException ;

    /**
     * This method unlocks the CampaignGroup locked by the specified SID.
     *
     * @param cgId The ID of the campaign group that is to be unlocked.
     */
    public void unlockCampaignGroup( SID sid, String cgId ) throws ApplicationException;
    /**
     * Lock the member campaigns of a campaign group.
     *
     * @param cgId - The campaign group ID.
     * @param breakLocks - Break the Lock?
     */
    public void lockMemberCampaigns( SID sid, String cgId, boolean breakLocks ) throws ApplicationException;

    /**
     * Lock the member campaigns of a campaign group with a break lock reason.
     *
     * @param cgId - The campaign group ID.
     * @param breakLocks - Break the Lock?
     * @param breakLockReason - The reason for breaking the lock.
     */
    public void lockMemberCampaigns( SID sid, String cgId, boolean breakLocks, String breakLockReason ) throws ApplicationException;
    /**
     * Lock a group of campaigns by a list of their ASSIDs.
     *
     * @param listOfASSIDs
     * @param failOnSameSessionLock
     * @param breakLocks
     */
    public void lockCampaigns( SID sid, List listOfASSIDs, Boolean failOnSameSessionLock, boolean breakLocks ) throws ApplicationException;

    /**
     * Lock a group of campaigns by a list of their ASSIDs with a break lock reason.
     *        
     * @param listOfASSIDs
     * @param failOnSameSessionLock
     * @param breakLocks
     * @param breakLockReasonCode
     */
    public void lockCampaigns( SID sid, List listOfASSIDs, Boolean failOnSameSessionLock, boolean breakLocks, String breakLockReasonCode  ) throws ApplicationException;
    /**
     * Unlock the members.
     * @param cgId - The campaign group where the members exist.
     */
    public void unlockMemberCampaigns( SID sid, String cgId ) throws ApplicationException;
    /**
     * Unlock the list of campaigns by their ASSIDs.
     * @param listOfASSIDs The list of campaign ASSIDs to unlock.
     */
    public void unlockCampaigns( SID sid, List listOfASSIDs ) throws ApplicationException;
    /** 
     * Hold campaigns for membership.
     * <p>
     * Apply a hold for membership state to a group of campaigns given by a list of their ASSIDs.
     * 
     * @param listOfASSIDs
     * @param campaignGroupId
     * @param campaignGroupName
     * @param campaignGroupFolder
     */
    public void reserveForMembership( SID sid, List listOfASSIDs, String campaignGroupId,
    		String campaignGroupName, String campaignGroupFolder ) throws ApplicationException;
    /**
     * Overload for reserveForMembership.
     *
     * @param campRefDOs
     * @param campaignGroupId
     * @param campaignGroupName
     * @param campaignGroupFolder
     */    
    public void reserveCampaignsForMembership( SID sid, List campRefDOs, String campaignGroupId,
    		String campaignGroupName, String campaignGroupFolder ) throws ApplicationException;
    /**
	 * Release the hold for membership on a group of campaigns.
	 * @param listOfASSIDs
	 * @param campaignGroupId
	 * @param campaignGroupName
	 */
	public void unreserveForMembership( SID sid, List listOfASSIDs, String campaignGroupId, String campaignGroupName ) throws ApplicationException; 
	/**
	 * Deploy the campaign group and its members.
	 * @param cgId The Campaign Group ID
	 * @param group
	 * @param campaignIds - The campaign ID's that are being deployed.
	 */
	public void deploy( SID sid, String cgId, boolean group, List campaignIds ) throws ApplicationException;
	/**
	 * Schedule the campaign group and its members.
	 * @param cgId The Campaign Group ID
	 * @param group
	 * @param campaignIds - The campaign ID's that are being scheduled.
	 */
	public void schedule( SID sid, String cgId, boolean group, List campaignIds ) throws ApplicationException;
	/**
	 * Validate that the required UDFs of a campaign group have values. 
	 * 
	 * @param cgDO
	 * @return A set of validation problems.
	 * @throws ApplicationException
	 */
	public ProblemReport validateRequiredUDFsHaveValues( SID sid, CampaignGroupDO cgDO ) throws ApplicationException;
	/**
	 * Validate whether or not an optimization of the campaign group can proceed.
	 * 
	 * @param cgDO is the campaign group DO to optimize
	 * @param opt is the optimization summary
	 * @return a Set of problems that may constitute a reason a campaign group cannot be optimized.
	 */
	public ProblemReport validateReadyToOptimize( SID sid, CampaignGroupDO cgDO, OptimizeSummaryDO opt )
		throws ApplicationException;
	/**
	 * Validate that this user has access to read this campaign group.
	 * 
	 * @param campaignGroupId The ID of the campaign group.
	 * @return A boolean value indicating if this user has permission to read the CG.
	 */
	public boolean hasPermissionToCampaignGroup( SID sid, String campaignGroupId ) throws ApplicationException;
	/**
	 * Validate that this user has access to read a campaign group and all of its 
	 * members.
	 * 
	 * @param campaignGroupId The ID of the campaign group.
	 * @return A boolean value indicating if this user has permission to read the CG AND ITS MEMBERS.
	 */
	public boolean hasPermissionToCampaignGroupAndMembers( SID sid, String campaignGroupId ) throws ApplicationException ;

	/**
	 * Assert that this user may edit a campaign group and all of its members.
	 *
	 * @param campaignGroupId The ID of the campaign group.
	 * @param campaignGroupName The name of the campaign group.
	 */
	public void assertEditPermissionToCampaignGroupAndMembers( SID sid, String campaignGroupId, String campaignGroupName )
        throws ApplicationException;

	/**
	 * Update the referenced calc items on a referenced optimization summary.
	 * 
	 * @param cgDO campaign group object having the referenced OptimizeSummaryDO instance.
	 * @param propOpt proposed optimization summary.   
	 * @return A set of problems.
	 * @throws ApplicationException
	 */
	public ProblemReport updateReferencedCalcItems(SID sid, CampaignGroupDO cgDO, 
			OptimizeSummaryDO propOpt) throws ApplicationException;

	/**
	 * Get the break lock reason used when a campaign group is executed by the scheduler.
	 * 
	 * @param targetCampaignGroupName
	 * @throws ApplicationException
	 */
	public String getBreakLockReasonForGroupSchedExecution(String targetCampaignGroupName) throws ApplicationException;
	
	/**
	 * Get the break lock reason code used when a campaign is executed by the scheduler.
	 *  
	 * @throws ApplicationException
	 */
	public String getBreakLockReasonCodeForCampSchedExecution() throws ApplicationException;
}
