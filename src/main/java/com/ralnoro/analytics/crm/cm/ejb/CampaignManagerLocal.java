package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * Facade Local interface for external entry to flow processing
 * <p> 
 * Title:        CampaignManagerLocal
 * </p> 
 * <p> 
 * Description:  Returns references to CampaignInterface and FlowLocalInterface. 
 * CampaignInterface (with associated interfaces) controls client-level access to campaigns and nodes.  
 * FlowLocalInterface directly accesses and creates flow beans, nodes and instructions 
 * and is employed at the server-level.
 * </p> 
 */

public interface CampaignManagerLocal extends EJBLocalObject {

	/**
	 * Load a campaign.
	 * 
	 * @param sid
	 * @param campaignId
	 * @param businessContextFolder
	 * @param readOnly
	 * @return
	 * @throws ApplicationException
	 */
	public CampaignInterface loadCampaign(
			SID sid, 
			String campaignId, 
			FolderDO businessContextFolder,
			boolean  readOnly)		
	throws ApplicationException;

	/**
	 * Get a campaign id from a cell id
	 * 
	 * @param sid
	 * @param cellId 
	 * @return the campaign id
	 */
	public String getCampaignIdFromCellId(SID sid, String cellId) throws ApplicationException;

	/**
	 * Determine whether the campaign is editable or not.
	 * @param sid
     * @param campId
     * @return true if editable, false otherwise
	 * @throws ApplicationException
	 */
	public boolean isCampaignEditable(SID sid, String campId) throws ApplicationException;

	/**
	 * Server-side load that returns the flow interface rather than the client-level
	 * CampaignInterface. It takes the same arguments as loadCampaign.
	 */
	public FlowLocalInterface loadCampaignLocal(SID sid,
			String campaignId,
			FolderDO businessContextFolder,
			boolean  readOnly)
	throws ApplicationException;

	/**
	 * Same as the four-argument form, but passes cleanupTablesOnExit through; the four-argument
	 * form takes no such flag.
	 */
	public FlowLocalInterface loadCampaignLocal(SID sid,
			String campaignId,
			FolderDO businessContextFolder,
			boolean  readOnly,
			boolean  cleanupTablesOnExit)
	throws ApplicationException;

	/**
	 * Same parameters and return type as the four-argument loadCampaignLocal, so callers choose
	 * between the two by name only.
	 */
	public FlowLocalInterface loadCampaignWithoutFlowLocal(SID sid,
			String campaignId,
			FolderDO businessContextFolder,
			boolean  readOnly)
	throws ApplicationException;

	/**
	 * Takes cleanupTablesOnExit in place of readOnly and returns the client-level
	 * CampaignInterface, not the flow interface.
	 */
	public CampaignInterface loadCampaignForExecution(
			SID sid,
			String campaignId,
			FolderDO businessContextFolder,
			boolean cleanupTablesOnExit)
	throws ApplicationException;

	/**
	 * Returns the Campaign class itself rather than an interface, and takes no cleanup flag.
	 */
	public Campaign loadCampaignForExecutionLocal(SID sid, String campaignId,
			FolderDO businessContextFolder) throws ApplicationException;

	/**
	 * Fast load the data of a campaign.
	 * 
	 * @param sid
	 * @param campaignId
	 * @param businessContextFolder
	 * @return
	 */
	public List fastLoadCampaignData(SID sid, String campaignId,
			FolderDO businessContextFolder) throws ApplicationException;

	/**
	 * Like fastLoadCampaignData, but also takes a list of node ids. The element types of both
	 * Lists are not fixed by this interface.
	 */
	public List fastLoadCampaignAndNodeData(SID sid, String campaignId,
			FolderDO businessContextFolder, List nodeIdList)
	throws ApplicationException;

	/**
	 * Returns a single CampaignDO rather than a List.
	 */
	public CampaignDO fastLoadCampaign(SID sid, 
			String campaignId,
			FolderDO businessContextFolder) 
	throws ApplicationException;

	/**
	 * Get a list of CampaignConciseInfoDO objects for the given folder and filter 
	 * 
	 * @param sid
	 * @param folderDO
	 * @param filterString
	 * @return List of CampaignConciseInfoDOs
	 * @throws ApplicationException
	 */
	public List getCampaignsConciseInfo(SID sid, FolderDO folderDO, String filterString) throws ApplicationException;
	
	/**
	 * Get a list of CampaignConciseInfoDO objects for the given businessContextId and rootDataFolder 
	 * 
	 * @param sid
	 * @param businessContextId
	 * @param rootDataFolder
	 * @return List of CampaignConciseInfoDOs
	 * @throws ApplicationException if businessContextId and/or rootDataFolder is invalid
	 */
	public List getCampaignsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder) throws ApplicationException;

	/**
	 * 
	 * @param sid
	 * @param businessContext
	 * @return
	 * @throws ApplicationException
	 */
	List getCampaignsConciseInfo(SID sid, BusinessContextDO businessContext) throws ApplicationException;

	/**
	 * Takes only the session, so no folder or business context narrows the result.
	 */
	public List getCampaignsConciseInfoForMigration(SID sid)
	throws ApplicationException;

	/**
	 * 
	 * @param sid
	 * @param campIds
	 * @return
	 * @throws ApplicationException
	 */
	List getCampaignsConciseInfo(SID sid, List campIds) throws ApplicationException;
	
	/**
	 * 
	 * @param sid
	 * @param id
	 * @param readOnly
	 * @return
	 * @throws ApplicationException
	 */
	public CampaignConciseInfoDO loadCampaignConciseInfoDO(SID sid, String id, boolean readOnly)
	throws ApplicationException;

	/**
	 * The boolean result reports the save; callers must check it, since a false return throws
	 * nothing.
	 */
	public boolean saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO ccido)
	throws ApplicationException;

	/**
	 * Node definitions are looked up by definition id alone, not within a campaign.
	 */
	public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId) throws ApplicationException;

	/**
	 * Launch an OI campaign extract.
	 * 
	 * @param sid
	 * @param extractDefinitionId
	 * @throws ApplicationException
	 */
	public void runCampaignExtract(SID sid, String extractDefinitionId)
	throws ApplicationException;

	/**
	 * The campaign id comes before the session here, unlike every other method in this interface.
	 */
	public String getCampaignCommunicationSubjectId(String campaignID, SID sid)
	throws ApplicationException;

	/**
	 * Takes only the session; no campaign or folder narrows the list.
	 */
	public List getSubjects(SID sid) throws ApplicationException;

}
