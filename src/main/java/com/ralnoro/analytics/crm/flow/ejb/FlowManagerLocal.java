package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import javax.ejb.EJBLocalObject;

/** Define the local interface for the FlowManager */
public interface FlowManagerLocal extends EJBLocalObject {

	/** Create a flow of the default type.
	* @return com.ralnoro.analytics.crm.flow.client.FlowInterface
	*/
	public FlowInterface createFlow(SID sid)	throws ApplicationException;

	/** Load a flow given its unique ID.
	* @param sid server session id- used to get the MAsession
	* @param flowId the unique ID of the flow to be loaded.
	* @param flowFolder the folder of the flow
	* @param readOnly - if true open a read only version of the diagram.
	* @return com.ralnoro.analytics.crm.flow.client.FlowInterface
	*/
	public FlowInterface loadFlow(SID sid, String flowId, FolderDO flowFolder,
		boolean readOnly)
		throws ApplicationException;

	/** Get a list of concise info objects for diagrams in the current business context.
	* @param folderDO - limit results to this folder.
	* @param filterCriteria - a filter on the diagrams.
	* @return a List of concise info about the diagrams.
	*/
	public List getFlowsConciseInfo(
		SID sid,
		FolderDO folderDO,
		String filterCriteria)
		throws ApplicationException;
		
		/** Get a list of concise objects for diagrams.
	 * @param businessContextId the id of the business context
	 * @param rootDataFolder - limit results to this folder.
	 * @return a List of concise info about the diagrams.
	 */
	public List getFlowsConciseInfo(
		SID sid, String businessContextId, FolderDO rootDataFolder)
		throws ApplicationException;

	/** Get a list of concise objects for diagrams.
	 * @param bcDO BusinessContextDO
	 * @return a List of concise info about the diagrams.
	 */
	public List getFlowsConciseInfo(
		SID sid, BusinessContextDO bcDO)
		throws ApplicationException;


	/** Get a list of concise objects for diagrams to migrate.
	* @param sid SID
	* @return a List of concise info about the diagrams
	*/
	public List getFlowsConciseInfoForMigration(SID sid)
		throws ApplicationException;

	/**
	 * Load a flow as a local bean rather than through the remote FlowDelegate. The parameters
	 * match loadFlow, and a null flowFolder is replaced with an empty folder. The returned
	 * delegate holds the flow session state id from initDiagram. The bean's deleteFlow calls this
	 * to load a flow before removing it.
	 */
	public FlowLocalInterface loadFlowLocal(SID sid, String flowId, FolderDO flowFolder,
		boolean readOnly)
		throws ApplicationException;
}
