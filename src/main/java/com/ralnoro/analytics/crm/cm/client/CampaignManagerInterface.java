package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * List of the services provided by the CampaignManager Class
 */
public interface CampaignManagerInterface extends OptimizationInterface
{
	/**
	 * Create a new campaign using the passed-in campaign definition.  It returns the skeleton 
	 * campaign instance.
	 * @param SID sid the SID of the current user
	 * @param CampaignDefinitionDO campaignDef the campaign definition
	 * @return CampaignInterface - the skeleton campaign instance
	 * @throws RemoteException, ApplicationException
	 */
	CampaignInterface createCampaign(SID sid, CampaignDefinitionDO campaignDef) throws RemoteException, ApplicationException;
	
	/**
	 * Delete a campaign identified by the passed-in ID.
	 * @param SID sid the SID of the current user
	 * @param String id the ID of the campaign to be deleted
	 * @param FolderDO folder - the folder 
	 */
	void deleteCampaign(SID sid, String id, FolderDO folder) throws RemoteException, ApplicationException;

	/**
	 * Overload of deleteCampaign that adds a force flag; what force changes is decided by the
	 * implementation.
	 */
	void deleteCampaign(SID sid, String id, FolderDO folder,
						boolean force) throws RemoteException, ApplicationException;

	/**
	 * Load a campaign identified by the passed-in ID.
	 * @param SID sid the SID of the current user
	 * @param String id the ID of the campaign to be loaded
	 * @param FolderDO folder - the folder 
	 * @param boolean withLock - set to false if the caller does not intend to call save() on this campaign
	 * @return CampaignInterface - the campaign instance
	 */
	CampaignInterface loadCampaign(SID sid, String id, FolderDO folder, boolean withLock) throws RemoteException, ApplicationException;

	/**
	 * Whether the campaign with the passed-in ID can be edited.
	 * @param SID sid the SID of the current user
	 * @param String campaignId the ID of the campaign
	 * @return boolean true if the campaign is editable
	 */
	boolean isCampaignEditable(SID sid, String campaignId) throws RemoteException, ApplicationException;
	
	/**
	 * Get the campaign ID by the cell ID passed in.
	 * @param SID sid the SID of the current user
	 * @param String cell ID
	 * @return String campaign ID
	 * @throws ApplicationException 
	 */
	String getCampaignIdFromCellId(SID sid, String cellId) throws RemoteException, ApplicationException;
	
	/**
	 * Copies the campaign identified by id in folder under newName; nothing is returned, so the
	 * copy's ID is not known to the caller from this call.
	 */
	void copyCampaign(SID sid, String id, FolderDO folder, String newName) throws RemoteException, ApplicationException;

	/**
	 * Renames the campaign identified by id in folder to newName.
	 */
	void renameCampaign(SID sid, String id, FolderDO folder, String newName) throws RemoteException, ApplicationException;
	/**
	 * Retrieve list of campaigns matching a particular folder and filter name.
	 * @param SID sid the SID of the current user
	 * @param String filterName - the name used for filtering campaigns by
	 * @param FolderDO folder - the folder containing the campaigns to be retrieved
	 * @return List of CampaignConciseInfoDO
	 */
	List getCampaignsConciseInfo(SID sid, FolderDO folder, String filterName) 
			throws RemoteException, ApplicationException;        

	/**
	 * As getCampaignsConciseInfo(sid, folder, filterName), only campaigns of the given type (null:
	 * any), hidden campaigns included when includeHidden is true.
	 */
	List getCampaignsConciseInfo(SID sid, FolderDO folder, String filterName, String campaignType, boolean includeHidden)
			throws RemoteException, ApplicationException;
	
	/**
	 * Overload that selects campaigns with a FilterItemDO and reqFolder instead of a filter name;
	 * returns a raw List.
	 */
	List getCampaignsConciseInfo(SID sid, FilterItemDO filterItem, FolderDO reqFolder) 
	throws RemoteException, ApplicationException;
	 
	 /**
	  * campaignIDList is a raw List, so the compiler does not check the element type of the IDs
	  * passed in.
	  */
	 List getCampaignsConciseInfo(SID sid, List campaignIDList) 
	throws RemoteException, ApplicationException;
		
	/**
	 * Takes only the SID, so the set of campaigns returned is chosen entirely by the
	 * implementation.
	 */
	List getCampaignsConciseInfoForMigration(SID sid) throws RemoteException, ApplicationException;
		
	/**
	 * Selects campaigns by a base folder path string and leaves out those in folderToExclude.
	 */
	List getCampaignsConciseInfo(SID sid, String baseFolderPath, FolderDO folderToExclude) throws RemoteException, ApplicationException;
	
	/**
	 * Selects campaigns by business context rather than by folder.
	 */
	List getCampaignsConciseInfo(SID sid, BusinessContextDO businessContext) throws RemoteException, ApplicationException;
	
	/**
	 * Same argument order as getCampaignsConciseInfo(sid, folder, filterName), but returns
	 * communications for every campaign under baseFolder.
	 */
	List getCommunicationsConciseInfo(SID sid, FolderDO baseFolder, String filterName) 
		throws RemoteException, ApplicationException;

	/**
	 * Retrieve list of communications for the passed-in campaign ID.
	 * @param SID sid the SID of the current user
	 * @param String campaignID - the ID of the campaign whose communications are of concern
	 * @return List of CommunicationConciseInfoDO
	 * @throws ApplicationException 
	 * @throws RemoteException 
	 */
	List getCommunicationsConciseInfo(SID sid, 
			String campaignID) throws RemoteException, ApplicationException;
	
	/**
	 * Takes only the SID and returns a raw List; the elements are not typed by this signature.
	 */
	List getCommunicationsConciseInfoList(SID sid) 
				throws RemoteException, ApplicationException;
	
	/**
	 * Gets CampaignDO object (without flow).
	 * 
	 * @param SID sid the SID of the current user
	 * @param String campaignID
	 * @param FolderDO folder
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public CampaignDO loadCampaignData(SID sid, 
			String campaignID,
			FolderDO folder) 
		throws RemoteException,
				ApplicationException;
	
	
    /** 
     * Updates campaign details when saving campaign data
     * 
     * @param SID sid the SID of the current user
     * @param String campaignID
     * @param FolderDO folder
     * @param CampaignDO the campaign data
     * @throws RemoteException,
     * 		   ApplicationException
     */
	public void updateCampaignData(SID sid,
			String campaignId, 
			FolderDO folder, 
			CampaignDO campaign)
					throws RemoteException, 
							ApplicationException;
	
	/**
	 * Gets the comunication DO object (without flow)
	 * @param SID sid the SID of the current user
	 * @param String campaignId
	 * @param FolderDO folder
	 * @param String commId
	 */
	public CommunicationDO loadCommunicationData(SID sid, 
			String campaignID, 
			FolderDO folder,
			String commID)
				throws RemoteException, 
						ApplicationException;
	
	/**
	 * Updates campaign and its communications
	 * 
	 * @param SID sid the SID of the current user
	 * @param String campaignId
	 * @param FolderDO folder
	 * @param boolean inPortlet
	 */
	public void updateCampaignViewInPortlet(SID sid, 
			String campaignID, 
			FolderDO folder, 
			boolean inPortlet)
				throws RemoteException, ApplicationException;
/**
 * Load a campaign identified by the passed-in ID without the full flow.
 * 	@param SID sid The SID
 * 	@param String id The Id of the campaign / or campaign version
 * 	@param FolderDO folder The Folder 
 * 	@param boolean withLock Whether it must be locked or not
 * 	@return CampaignInterface The skeleton campaign instance
 */
	CampaignInterface loadCampaignWithoutFlow(SID sid, String id, FolderDO folder, 
			boolean withLock)throws RemoteException, ApplicationException;
	
	
	/**
	 * Load a campaign identified by the passed-in campaign ID.
	 * Only the required information for campaign execution is returned.
	 * @param SID sid the SID of the current user
	 * @param String CampaignID the ID of the campaign to be loaded
	 * @param FolderDO folder - the folder 
	 * @param boolean LoadLatestVersion - set to true to always load the latest version
	 * @return CampaignInterface - the campaign instance
	 */
	CampaignInterface loadCampaignForExecution(SID sid, String CampaignID, FolderDO folder, boolean LoadLatestVersion)
		throws RemoteException, ApplicationException;

	
	
	/**
	 * Gets the Optimization Config data from server
	 * @param SID sid the SID of the current user
	 * @throws RemoteException,
	 *         ApplicationException
	 */
	public OptimizeConfigDO getOptimizeConfig(SID sid)
		throws RemoteException, ApplicationException;
	
	/**
	 * Gets the list of Subject Variables for a given subject.
	 * @param SID sid the SID of the current user
	 * @param String subject id
	 * @throws RemoteException,
	 *         ApplicationException
	 */
	public List getSubjectVarsRefDO(SID sid, String subject)
		throws RemoteException, ApplicationException;

    /** 
     *  Gets the detail information of a single node 
     *  @param SID sid the SID of the current user
     *  @param String campaignNodeId - node id
     *  @throws RemoteException,
     * 		   ApplicationException
     * */
    public NodeDefinitionDO getNodeDefinition(SID sid, String campaignNodeId)
    	throws RemoteException, ApplicationException;
    
    /**
     * Export a list of campaigns 
     * @param SID sid The sid of the current user
     * @param boolean overwriteFile whether to overwrite the "target" file if it already exist
     * @param List campaignIDs
     * @param List exportFolder
     * @throws RemoteException,
     *         ApplicationException
     */    
    public void exportCampaignList(SID sid, boolean overwriteFile, List campaignIDs, List exportFolder)
    	throws RemoteException, ApplicationException;
       
    /**
     * Publish a list of campaigns  
     * @param SID sid The sid of the current user
     * @param boolean includeAdvanced
     * @param List campaignIDs
     * @throws RemoteException,
     *         ApplicationException
     */
    public void publishCampaignList(SID sid, boolean includeAdvanced, List campaignIDs)
    	throws RemoteException, ApplicationException;
    
    /**
     * Run extract 
     * @param SID sid The sid of the current user
     * @throws RemoteException,
     *         ApplicationException
     */
    public void runCampaignExtract(SID sid, String campaignId)
    	throws RemoteException, ApplicationException;
    
    /**
     * Publish counterpart of runCampaignExtract for a single campaign ID.
     */
    public void runCampaignPublish(SID sid, String campaignId)
    	throws RemoteException, ApplicationException;
    
    /**
	 *  
	 * returns true if is scheduled. 
	 * @param SID sid the SID of the current user
     */
    public boolean campaignExtractScheduled(SID sid, String campaignId)
    	throws RemoteException, ApplicationException;
    
    
    /**
     * Argument order differs from the rest of this interface: campaignId comes first and the SID
     * second.
     */
    public String getCampaignCommunicationSubjectId(String campaignId, SID sid)
    	throws RemoteException, ApplicationException;

    /**
     * The version string stands where other loaders take a campaign ID; returns a raw List rather
     * than a single CampaignDO.
     */
    public List fastLoadCampaignData(SID sid, String version, FolderDO folder) throws RemoteException, ApplicationException;
    
    /**
	 * Load the entire campaign and specified cell DOs without the flow definition.
	 * 
	 * @param SID sid The SID of the current user
	 * @param List cellIds Array of cell Ids
	 * @return List Of CellDO
	 */
    public List fastLoadCampaignAndNodeData(SID sid, String version, FolderDO folder, List cellIds) throws RemoteException, ApplicationException;
    
    /**
     * Single-object form of fastLoadCampaignData, taking the same version and folder arguments.
     */
    public CampaignDO fastLoadCampaign(SID sid, String version, FolderDO folder) throws RemoteException, ApplicationException;

    
	/**
	 * Save a campaign concise info DO.
	 * 
	 * @param SID The SID of the current user
	 * @param CampaignConciseInfoDO
	 */
    public boolean saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO campConcInfoDO) throws RemoteException, ApplicationException;
        
	
	/**
	 * Load a campaign concise info DO
	 * 
	 * @param SID The SID of the current user
	 * @param String Id of the campaign
	 * @param boolean lock or not
	 * @return CampaignConciseInfoDO
	 */
    public CampaignConciseInfoDO loadCampaignConciseInfoDO(SID sid, String campaignId,
			boolean lock) throws RemoteException, ApplicationException ;
    
    
    
	/**
	 * Deletes a list of campaigns. It returns a list of the campaigns that could
	 * not be deleted.
	 * 
	 * @param SID sid
	 * @param List string campaignIds
	 * @param boolean b deleteDiagram whether to delete the diagram itself
	 * @return List the id of the campaigns that could not be deleted
	 */
    public List deleteCampaignAndDiagramList(SID sid, List campaignIds, boolean b) throws RemoteException, ApplicationException ;

    // members the cycle's callers use (as the implementation declares them)
    public CampaignConciseInfoDO getCampaignConciseInfoFromCampaignNameAndFolder(SID sid, FolderDO folder, String campaignName) throws java.rmi.RemoteException, ApplicationException;

    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(SID sid, FolderDO folderDO, String filterCriteria, String specificCampType, boolean includeHidden) throws ApplicationException, RemoteException;

    public List getCampaignsConciseInfoForMigrationVersion6(SID sid) throws ApplicationException, RemoteException;

    public List<DeployableObjectVO> getDeployableCampaigns(SID sid, String bcID, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException;

    public ProblemReport activateFlows(SID sid, List<DeployableObjectVO> objectsToActivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException;

    public ProblemReport deactivateFlows(SID sid, List<DeployableObjectVO> objectsToDeactivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException;

    public ProblemReport validateFlowsInEngine(SID sid, List<DeployableObjectVO> objectsToValidate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException;

    public void createCampaignESPBridge(SID sid, ESPDSBridgeVO bridge) throws ApplicationException, RemoteException;

    public void removeCampaignESPBridge(SID sid, String campaignId) throws ApplicationException, RemoteException;

    public ESPDSBridgeVO getCampaignESPBridge(SID sid, String campaignId) throws ApplicationException, RemoteException;


    public ProblemReport verifyMatchingSchemasForRemotePublish(SID sid, String bctxId, String remoteReportingLibRef) throws ApplicationException, RemoteException;

    public ProblemReport deployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteReportingLibRef, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException;

    public ProblemReport undeployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException;
}
