package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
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
 * Every method declares RemoteException as well as ApplicationException, so callers have to handle
 * both.
 */
public interface MAFlowInterface extends CIFlowInterface {
    /**
     * Returns a raw List whose element type is not declared, unlike getNodeTableStats.
     */
    public List getNodeTableList() throws RemoteException,
            ApplicationException;


    /**
     * Typed list of MATableStats, so callers need no cast.
     */
    public List<MATableStats> getNodeTableStats() throws RemoteException, ApplicationException;


    /**
     * Mark all nodes with no table but have tables downstream of the node as dirty
     * 
     * @return true if there is any dirty node.
     * @throws RemoteException pass through
     * @throws ApplicationException pass through
     */
    public Boolean markNodesWithoutTablesAsDirty() throws RemoteException, ApplicationException;


    /**
     * Generates a CommunicationDO for a given communication node/definition pair. Note that
     * creating the communication does not execute the communication. Also note this API
     * must be used to create the core set of communications required for a given flow. That
     * is we will not create a communication instance on the flow if a corresponding
     * communication has not been established via this API.
     * 
     * @param comm_node_id node id on flow for the given communication of interest
     * @param comm_def definition of the communication to be created
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public CommunicationDO setCommDef(String comm_node_id, CommunicationDefinitionDO comm_def) throws RemoteException, ApplicationException;


    /**
     * Returns nothing, so a failure can reach the caller only as one of the declared exceptions.
     */
    public void runFlowSync() throws RemoteException, ApplicationException;


    /**
     * Returns nothing, so a failure can reach the caller only as one of the declared exceptions.
     */
    public void runFlowAsync() throws RemoteException, ApplicationException;


    /**
     * Runs a node, as well as all its ancestor nodes in dependency order
     *
     * @param id ID of the node to be run
     * @throws RemoteException pass through
     * @throws ApplicationException pass through
     */
    public void runNodeSync(String id) throws RemoteException, ApplicationException;


    /**
     * This API runs a single node only, ignoring dependencies.
     * This is to be used when outputs for ancestor nodes are already available
     * If it is run via this API, a warning will appear and the node will be marked red.
     * If the node is of type, say, TACTIC, and the dependent table does not exist,
     * an exception will occur.
     *
     * @param id ID of the node to be run
     * @throws RemoteException pass through
     * @throws ApplicationException pass through
     */
    public void runNode(String id) throws RemoteException, ApplicationException;


    /**
     * This API runs a set of distinct nodes which are already cycle free and topologically sorted
     *
     * @param idList a list of IDs of nodes to be run
     * @throws RemoteException pass through
     * @throws ApplicationException pass through
     */
    public void runNodes(List idList) throws RemoteException, ApplicationException;


    /**
     * 1. If the flow is in say the state "Data Complete",
     * this method would set it to the immediately preceding state,
     * which is "Ready"; it would also update the flow state(s)
     * for downstream flows to one state below the next state.
     * 2. If the flow was in a state higher than "Ready" before,
     * it would bring down that previous state to "Ready"; it
     * would also update the flow state(s) for downstream flows
     * to one state below the next state.
     */
    public void deployFlow() throws RemoteException, ApplicationException;


    /**
     * For a link node, associate the node with a given cell (and hence, the
     * cell's corresponding data)
     *
     * @param nodeId ID of the node to be linked
     * @param cellDO cell to be linked
     * @return the DO for the link node after it was set
     * @throws RemoteException pass through
     * @throws ApplicationException pass through
     */
    public LinkNodeDataDO setLinkNodeCell(String nodeId, NodeConciseInfoDO cellDO) throws RemoteException, ApplicationException;


    /**
     *
     * For a report link node, associate the node with an export
     *
     * @param nodeId ID of the report link node to be modified
     * @param exportDO DO of the export to be linked
     * @return the DO for the report link node after it was set
     * @throws RemoteException pass through
     * @throws ApplicationException pass through
     */
    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String nodeId, ReportExportConciseInfoDO exportDO) throws RemoteException, ApplicationException;


    /**
     * Returns a primitive long, so the result is never null.
     */
    public long getCampaignCount() throws ApplicationException, RemoteException;


    public void scheduleFlow() throws ApplicationException, RemoteException;


    /**
     * occurrenceStatuses is a raw List; its element type is not checked at compile time.
     */
    public void updateOccurrenceStatus(String jobID, List occurrenceStatuses) throws ApplicationException, RemoteException;

    /**
     * Returns a raw List; callers must cast its elements.
     */
    public List getNodeExecutionAttributeList(String nodeId) throws ApplicationException, RemoteException;
    
    /**
     * Takes a raw List, as runNodes does, so element types are not checked at compile time.
     */
    public void runNodesSync(List idList) throws RemoteException, ApplicationException;
    

    /**
     * This API updates the optimization data for optimization communications which 
     * were previously created using the converged server optimizer asynchronously.
     * Flow must be checked out to complete the update of optimization data.
     * After response is updated, user must perform a check-in of the flow to commit
     * optimization data to flow.
     * @param sid The SID of the optimization communication node.  All other nodes
     *            in the associated optimization flow will be updated as well
     * @param response The set of responses returned from the converged optimization
     *                 server, uniquely identified by cell id.
     */
    public void updateOptimizationData(SID sid, OptimizationResponseMap response) throws RemoteException, ApplicationException;


    /**
     * Given a list of nodes (in the argument), what would be the best order to run these nodes
     *
     * @param idList a list of IDs of nodes to be run
     * @return a list of node IDs of the input IDs whose order is determined according to dependencies
     * @throws ApplicationException pass through
     * @throws RemoteException pass through
     */
    public List sortNodeIDsForExecution(List idList) throws ApplicationException, RemoteException;


    /**
     * Obtain the number of members present in the cell associated with the link
     * 
     * @param id link node whose cell we intend to use 
     * @param includeExclude whether the exclude setting is taken into account
     * @throws RemoteException 
     * @throws ApplicationException
     */
    public long getLinkedCellCount(String id, Boolean includeExclude) throws ApplicationException, RemoteException;
	
    /**
     * Defines how cells behave when referenced by a link node when the flow is 
     * in "draft" state. If TRUE, then the cell defaults to a dynamic cell and
     * look at the latest data present in the cell's properties. If FALSE, then
     * the MA treats the cell as a static cell and de facto looks to the MA-stored
     * cell parameters.. 
     * 
     * Note that this is only applicable for a flow that is in "Draft" state. 
     * @throws RemoteException 
     */
    public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException, RemoteException;


    /**
     * Defines how "Execute Communication" behaves in the context an MA customer
     * intelligence run. If it is set to true, then the "Execute Communication"
     * node would be treated to be dynamic. If set to "false", then the 
     * "Execute Communication" node would be treated to be static.
     * 
     * @throws RemoteException 
     */
	public Boolean isCommDynamicForExecuteComm() throws ApplicationException, RemoteException;
    

      
    /**
     * Defines how cells behave when referenced by a link node when the flow is
     * in "draft" state. If TRUE, then the cell defaults to a dynamic cell and
     * look at the latest data present in the cell's properties. If FALSE, then
     * the MA treats the cell as a static cell and de facto looks to the MA-stored
     * cell parameters..
     * 
     * Note that this is only applicable for a flow that is in "Draft" state.
     * @throws RemoteException 
     */
	public void setCellsDynamicWhenRefdByLink(Boolean isDynamic) throws ApplicationException, RemoteException;
    

	  
    /**
     * Defines how "Execute Communication" behaves in the context an MA customer
     * intelligence run. If set to true, then the "Execute Communication"
     * node would be treated to be dynamic. If set to false, then the
     * "Execute Communication" node would be treated to be static.
     * 
     * @throws RemoteException 
     */ 
	public void setCommDynamicForExecuteComm(Boolean isDynamic) throws ApplicationException, RemoteException;
    
    
    public void resetDiagram()  throws ApplicationException, RemoteException;
    
    
    /**
     * Calculate various statistics for table represented by a statistical calculator node
     * This only works for flow currently in draft state.
     * 
     * @param statisticalCalculatorDO
     * 
     * @throws ApplicationException
     * @throws RemoteException
     */
    public com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statisticalCalculatorDO) throws com.ralnoro.analytics.crm.error.client.ApplicationException,
    java.rmi.RemoteException;


	/**
	 * Calculate number of members entering a given node. This will return the union 
	 * of members entering the node. For example, control groups will net out.
	 * 
	 * This only works for flow currently in draft state.
	 * 
	 * @param calculatorNodeId
	 * @return long representing the number of unique members entering the node
	 * 
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
    public long getInputNodeCount(String calculatorNodeId) throws com.ralnoro.analytics.crm.error.client.ApplicationException,
    java.rmi.RemoteException;
    
    
    /**
     * Obtain validation/warnings of communication nodes on (or downstream of) the flow 
     * that can be verified pre-efflux. Use this method to catch common problems upfront
     * e.g. missing tokens, mis-mapping, etc.
     * 
     * @param commNodeId 
     * @return A problem report corresponding to the communication node(s) on (or downstream
     * of) the flow
     */
    public ProblemReport getCommunicationExportIssues(String commNodeId) throws com.ralnoro.analytics.crm.error.client.ApplicationException, RemoteException;
   
    
    /**
     * Obtain all calculated items referenced by business communications on the flow
     * Calculated items left orphaned can be retrieved via this API without traversing all flows/blocks.
     * 
     * @return CalculatedItemDOs, uniquely identified
     */
    public List<CalculatedItemDO> getAllReferencedBCCalculatedItems() throws com.ralnoro.analytics.crm.error.client.ApplicationException, RemoteException;

    /**
     * Refreshes the node data that the client edits, as the given refresh type asks.
     */
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException;
}
