package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Flow operations added on top of CIFlowInterface. Most methods declare RemoteException, so
 * callers must handle remote failure. The deleteOrphanedTables overloads and
 * updateSelectNodesWithCustomDetailAndTagValues declare only ApplicationException. By their docs,
 * runFlowSync, runNodeSync and runNodesSync return only after execution finishes, while runNode
 * and runNodes return at once and post progress to the EventMgr. Node-taking methods differ in
 * what they expect: runNode and runNodeSync take a node name, while runNodesSync and
 * sortNodeIDsForExecution take node IDs.
 */
public interface MAFlowInterface
	extends CIFlowInterface
{
	/**
	 * Raw List, so this signature does not fix the element type, unlike getNodeTableStats, whose
	 * elements are typed as MATableStats.
	 */
	public List getNodeTableList() throws RemoteException, ApplicationException;

	/**
	 * Get the details of the member tables currently applied to all nodes in this flow.
	 */
	public List<MATableStats> getNodeTableStats() throws RemoteException, ApplicationException;

	/**
	 * Deprecated two-argument form. The overload below also takes the CommunicationDO and returns
	 * a CommunicationVO instead of a CommunicationDO.
	 */
	@Deprecated
	public CommunicationDO setCommDef(String nodeID, CommunicationDefinitionDO commDef) 
		throws RemoteException, ApplicationException;

	/**
	 * Preferred setCommDef form. The caller supplies the communication alongside the definition
	 * for the node identified by nodeID.
	 */
	public CommunicationVO setCommDef(
		String nodeID,
		CommunicationDefinitionDO commDef,
		CommunicationDO communication)
		throws RemoteException, ApplicationException;
	/**
	 * Execute this flow synchronously. Returns when the flow is complete.
	 * 
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void runFlowSync() throws RemoteException, ApplicationException;
	/**
	 * Executes the given node synchronously.
	 * 
	 * @throws ApplicationException
	 * @throws RemoteException
	 *  
	 */
	public void runNodeSync(String nodeName) throws RemoteException, ApplicationException;
	/**
	 * Execute the node. Do this asynchronously. Update information will be posted to the EventMgr.
	 * 
	 * @exception RemoteException
	 * @exception ApplicationException
	 */
	public void runNode(String nodeName) throws RemoteException, ApplicationException;
	/**
	 * Execute the flow nodes synchronously. Update information will be posted to the EventMgr.
	 * 
	 * @exception RemoteException
	 * @exception ApplicationException
	 */
	public void executeTerminalNodes(List nodeNames) throws RemoteException, ApplicationException;
	/**
	 * Runs a list of nodes. Do this asynchronously. Update info posted to the eventMgr. This is more of a batch run
	 * instead of executing terminal nodes.
	 * 
	 * @param nodeNames
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void runNodes(List nodeNames) throws RemoteException, ApplicationException;
	/**
	 * Deploys this flow to a real-time environment. This copies the SAS job to a local server (or FTP location) and
	 * generates decision flow code.
	 * 
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deployFlow() throws RemoteException, ApplicationException;

	/**
	 * Set the link node's cell name, code and description. Also, all the information for all the link nodes linking to
	 * those cells will be updated.
	 */
	LinkNodeDataDO setLinkNodeCell(String linkNodeID, NodeConciseInfoDO conciseInfo)
		throws RemoteException, ApplicationException;
	/**
	 * Update one report link node with new report export info.
	 * 
	 * @param reLinkNodeID
	 * @param reportExportConciseInfoDO
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(
		String reLinkNodeID,
		ReportExportConciseInfoDO reportExportConciseInfoDO)
		throws RemoteException, ApplicationException;

	/**
	 * @return The total number of campaigns sent to links.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	@Deprecated
	public long getCampaignCount() throws ApplicationException, RemoteException;

	/**
	 * Marks a flow to be scheduled at the scheduled rate
	 * 
	 * @see FlowDataDO#setSchedule
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public void scheduleFlow() throws ApplicationException, RemoteException;

	/**
	 * Get all input parameters for this node
	 */
	public List getNodeExecutionAttributeList(String node) throws ApplicationException, RemoteException;

	/**
	 * Execute the flow node ids passed in and don't return until they're finished and throw exception if anything bad
	 * happens.
	 * 
	 * @param runNodeIDList
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void runNodesSync(List runNodeIDList) throws RemoteException, ApplicationException;

	/**
	 * Update the flow's node data with the data from teh optimization response
	 * 
	 * @param optimizationResponseMap
	 * @param sid
	 *            server information
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void updateOptimizationData(SID sid, OptimizationResponseMap optimizationResponseMap)
		throws RemoteException, ApplicationException;

	/**
	 * Given a list of node IDs that need to be executed, return an ordered list of node IDs in sort order for
	 * excution.
	 * 
	 * @param runNodeIDList
	 *            nodes to sort
	 * @return The sorted list.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List sortNodeIDsForExecution(List runNodeIDList)	throws ApplicationException, RemoteException;
	
	/**
	 * Returns the number of linked cells referenced by the a given node, or
	 * all nodes if nodeId is null
	 * 
	 * @param nodeId
	 *            Node ID to check or all nodes if null.
	 * @return The number of cells linked to.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public long getLinkedCellCount(String nodeId, Boolean forceRecalc)
		throws ApplicationException, RemoteException;

	/**
	 * @return the cellsDynamicWhenRefdByLink
	 */
	public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException, RemoteException;

	/**
	 * @return true if the communication default is to ignore dynamic elements during usage checking
	 */
	public Boolean isCommDynamicForExecuteComm() throws ApplicationException, RemoteException;

	/**
	 * Set whether to assume cells are dynamic when referenced by links
	 * 
	 * @param cellsDynamicWhenRefdByLink
	 *            the cellsDynamicWhenRefdByLink to set
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink)
		throws ApplicationException, RemoteException;

	/**
	 * Set whether to assume comms are dynamic when executing comms
	 * 
	 * @param commDynamicForExecuteComm
	 *            the commDynamicForExecuteComm to set
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm)
		throws ApplicationException, RemoteException;
	/* ************************************************************ */
	/* Start Section: Methods for tools.View */
	/* ************************************************************ */
	/**
	 * Executes reinitialization for all nodes on the flow.
	 * 
	 * @see FlowInterfaceNodeOperations#reinitializeNode(String)
	 */
	void resetDiagram() throws ApplicationException, RemoteException;

	/**
	 * Executes reinitialization for all export preview data nodes and returns updated preview data files for expprt
	 * nodes.
	 * 
	 */
	void resetExportPreviewTables(String nodeId) throws ApplicationException, RemoteException;

	/* ************************************************************ */
	/* End Section: Methods for tools.View */
	/* ************************************************************ */
	public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statisticalCalculatorDO)
			throws ApplicationException, RemoteException;
	
	/**
	 * Get the total number of input customers for the node. Optimized to run much faster than
	 * counting all rows that make it through or similar methods. returns 0 if there's no input table for the node. Or if the table doesn't exist, or if
	 * it doesn't have a subject variable. Provides a optimized count function for the node who's input was requested by
	 * the EventMgr. Care is taken to contain code for this particular algorithm to just this method and fixed methods
	 * that it calls.
	 *
	 * @param nodeId
	 * @return a count of the number of inputs or 0 if there was not an input table, or if an error occured calculating. 
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public long getInputNodeCount(
		String nodeId)
		throws ApplicationException, RemoteException;
	
	/**
	 * Get current problems in the cell, offer, and destination info for the communication export and 
	 * return the info in a report.
	 * <br/>
	 * A Communication instance must represent the input table for the input node.
	 * <br/>
	 * Presently operates on a communication from Campaign Management.
	 * 
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public ProblemReport getCommunicationExportIssues(String nodeID)
		throws ApplicationException, RemoteException;

	/**
	 * Returns a typed List<CalculatedItemDO>, unlike the raw lists returned elsewhere in this
	 * interface, so callers need no casts.
	 */
	public List<CalculatedItemDO> getAllReferencedBCCalculatedItems()
		throws ApplicationException, RemoteException;
	/**
	 * Delete previously attempted execution occurrences that are stored with this flow for the campaigns in this flow.
	 * Does not attempt to delete any paying attention to whether
	 * they may have actually reached the target, or when they will or have been sent.
	 * Presently only works for flows that were created from communications 
	 * @return a problem report describing any problems encountered deleting occurrences.
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public ProblemReport deleteCampaignExecutionOccurrences(ProblemReport report)
		throws ApplicationException, RemoteException;

	/**
	 * Go through all of the select nodes in this flow and for any of them using 
	 * detail criteria from a communication, update the detail criteria with any
	 * cell values that have changed.
	 * @param marketingCellId If filled in, then only process select nodes for the given marketingCellId.
	 * @throws ApplicationException
	 */
	@Override
	public void updateSelectNodesWithCustomDetailAndTagValues(String marketingCellId) 
	    throws ApplicationException;
	
	
	/**
	 * Delete any files in the Flow folder that aren't being used.
	 * @throws ApplicationException
	 */
	public void deleteOrphanedTables() 
		throws ApplicationException;

		/**
	 * Delete any files in the Flow folder that aren't being used.
	 * @param keepSequentialFlow if true keep files generated by running the flow
	 * with sequential execution specified, otherwise delete them. Does not
	 * delete any sequential related files if the flow is configured to run with
	 * sequential execution.
	 * @throws ApplicationException
	 */
	public void deleteOrphanedTables(boolean keepSequentialFlow) 
		throws ApplicationException;

}
