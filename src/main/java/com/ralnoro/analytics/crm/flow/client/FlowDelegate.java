/*
 * Forwards client calls on a flow or campaign to a remote Flow reference, adding the stored flow
 * state ID so that each call names the open flow instance it is meant for. The remote reference
 * comes from the one-argument constructor, setFlow or setRemoteFlow. The state ID comes from an
 * initDiagram overload or setFlowSessionStateID, and the saveFlowAs and saveCampaignAs overloads
 * replace it with the ID the server returns, while the initCampaign overloads only return theirs.
 * Most methods are synchronized on this object, so calls through one delegate reach the remote
 * flow one at a time. Some methods return null or do nothing when no remote reference is set
 * instead of throwing.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import java.util.Date;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Flow delegate on the client side.
 * 
 * All flow calls are routed through this object on the client side.
 **/
 
public class FlowDelegate implements FlowInterface, CampaignInterface {

    /**
     * Used only by Java serialization. Changing it makes instances serialized with the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 3L;

	/**
	 * Every delegated call goes through this reference. It is null after the no-argument
	 * constructor until setFlow or setRemoteFlow is called.
	 */
	private Flow _remoteFlow;                 // The remote flow object for comms.
    /**
     * Null until initDiagram or setFlowSessionStateID stores one. The saveFlowAs and
     * saveCampaignAs methods replace it with the ID the server returns, so it does not always name
     * the flow that was first opened.
     */
    private FlowStateID _flowStateID;         // Flow Session ID. Could think of this as the flow stateID. sent with every call.

    /**
     * Sets the Flow remote reference
     * @param remoteFlow
     * @throws ApplicationException
     */
    public void setFlow(Flow remoteFlow) throws ApplicationException {

        // Replaces the remote reference without touching _flowStateID. An ID obtained from the
        // previous remote flow is still sent on the next call.
        _remoteFlow = remoteFlow;

    }
    
    /**
     * Leaves _remoteFlow and _flowStateID null. setFlow or setRemoteFlow must run before any
     * method without a null check, or that method throws NullPointerException.
     */
    public FlowDelegate() {
    }

    /**
     * Call to construct a new FlowDelegate object with the Remote Flow object passed
     * in to the constructor
     * @param remoteFlow
     */
    public FlowDelegate(Flow remoteFlow) {

        // Only the remote reference is set here. _flowStateID stays null until an initDiagram
        // overload or setFlowSessionStateID stores one, so any call made before that sends a null
        // state ID.
        _remoteFlow = remoteFlow;

    }

    /** 
     *Get a brief FlowDO
     */
    public synchronized FlowDO getFlowDOBrief() throws ApplicationException, RemoteException {

        // The synchronized methods share this object's lock, so their calls on one delegate reach
        // the remote flow one at a time. Methods declared without synchronized, such as
        // initDiagram, initCampaign and the async calls, are not ordered against them.
        return _remoteFlow.getFlowDOBrief(_flowStateID);

    }

     /**
     * Get a FlowDO
     */
    public synchronized FlowDO getFlowDO() throws ApplicationException,RemoteException {

        // Unlike getFlowDOForActions, there is no null check on _remoteFlow here. With no remote
        // flow set, this throws NullPointerException instead of returning null.
        return _remoteFlow.getFlowDO(_flowStateID);
    }

    /**
     * The FlowDO goes to the remote flow together with the current state ID. The delegate keeps no
     * copy of it, so the next getFlowDO reads whatever the remote side then holds.
     */
    public synchronized void setFlowDO(FlowDO flowDO) throws ApplicationException, RemoteException {

        _remoteFlow.setFlowDO(flowDO,_flowStateID);

    }

    /**
     * Get the flowID.
     */
    public synchronized String getId() throws ApplicationException, RemoteException {

        // The ID is asked for on every call rather than cached. After saveFlowAs has switched the
        // stored state ID, this reports whatever the remote flow gives for the new state.
        return _remoteFlow.getId(_flowStateID);

    }

    /**
     * Create and add a node to the flow
     */
    public synchronized NodeDO createAndAddNode(String nodeDefId) throws RemoteException, ApplicationException {

        // The node definition ID comes first and the state ID last. The createAndAddNode overload
        // near the end of the class puts x and y after the state ID instead.
        return _remoteFlow.createAndAddNode(nodeDefId,_flowStateID);

    }

    /**
     * Copy a node and add it to the flow
     */
    public synchronized NodeDO copyAndAddNode(NodeDataDO nodeData) throws RemoteException, ApplicationException {

        // The caller gets back the NodeDO the remote call returns, not the NodeDataDO it passed
        // in.
        return _remoteFlow.copyAndAddNode(nodeData,_flowStateID);

    }

    /**
     * Add a linked node to a flow
     */
    public synchronized void addNodeLink(String fromNodeId, String toNodeId) throws RemoteException, ApplicationException {

        // The first argument is the source node and the second the target. addNodeLinks and
        // removeNodeLinks also keep the single target as the argument before the state ID.
        _remoteFlow.addNodeLink(fromNodeId,toNodeId,_flowStateID);
    }

    /**
     * Add a list of multiple linked nodes to a flow
     */
    public synchronized void addNodeLinks(String[] fromNodeIds, String toNodeId) throws RemoteException,
            ApplicationException {

        // The whole array goes out in one remote call, under a single hold of this delegate's
        // lock, instead of one addNodeLink call per source ID.
        _remoteFlow.addNodeLinks(fromNodeIds,toNodeId,_flowStateID);

    }

    /**
     * Remove a single link between two nodes
     */
    public synchronized void removeNodeLink(String fromNodeId, String toNodeId) throws RemoteException,
            ApplicationException {

        _remoteFlow.removeNodeLink(fromNodeId,toNodeId,_flowStateID);

    }

    /**
     * Remove multiple links to a node
     */
    public synchronized void removeNodeLinks(String[] fromNodeIds, String toNodeId) throws RemoteException,
            ApplicationException {

        // Array counterpart of removeNodeLink, sent as a single remote call in the same way as
        // addNodeLinks.
        _remoteFlow.removeNodeLinks(fromNodeIds,toNodeId,_flowStateID);
    }

    /**
     * Get a NodeDO
     */
    public synchronized NodeDO getNode(String nodeId) throws RemoteException, ApplicationException {

        // getNode, getLinkedNode and getNodeData each take a node ID and return a different type
        // from the remote flow. None of them caches anything in this delegate.
        return _remoteFlow.getNode(nodeId,_flowStateID);

    }

    /**
     * Get a LinkedNodeDO
     */
    public synchronized LinkedNodeDO getLinkedNode(String nodeID) throws RemoteException, ApplicationException {

        return _remoteFlow.getLinkedNode(nodeID,_flowStateID);
    }

    /**
     * Get a nodes data
     */
    public synchronized NodeDataDO getNodeData(String nodeId) throws ApplicationException,RemoteException {

        return _remoteFlow.getNodeData(nodeId,_flowStateID);
    }

    /**
     * Returns a raw List whose element type this signature does not fix, whereas getNodeTableStats
     * returns a List of MATableStats.
     */
    public synchronized List getNodeTableList() throws RemoteException, ApplicationException {

        return _remoteFlow.getNodeTableList(_flowStateID);
    }
    
    public synchronized List<MATableStats> getNodeTableStats() throws RemoteException, ApplicationException {

        return _remoteFlow.getNodeTableStats(_flowStateID);
    }

    /**
     * The Boolean wrapper is passed straight back. A caller that unboxes it into a boolean gets
     * NullPointerException if the remote call returns null.
     */
    public synchronized Boolean markNodesWithoutTablesAsDirty() throws RemoteException, ApplicationException {

        return _remoteFlow.markNodesWithoutTablesAsDirty(_flowStateID);
    }

    /**
     * Set the variable used to filter a node
     * @param nodeId String
     * @param varInfoID String
     * @param subjectId String
     * @return SelectNodeDataDO
     */
    public synchronized SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoID, String subjectId) throws RemoteException,
            ApplicationException {

        // The node, variable and subject IDs are forwarded in their declared order with the state
        // ID appended. The SelectNodeDataDO returned is the remote result.
        return _remoteFlow.setFilterNodeVar(nodeId,varInfoID,subjectId,_flowStateID);

    }

    public synchronized CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef) throws RemoteException,
            ApplicationException {

        // This two-argument form returns a CommunicationDO. The three-argument overload near the
        // end of the class also takes a CommunicationDO and returns a CommunicationVO.
        return _remoteFlow.setCommDef(nodeId,channelDef,_flowStateID);
    }

    /**
     * Updates the node DO for the the selected node
     * @param nodeData NodeDataDO
     */
    public synchronized void updateNode(NodeDataDO nodeData) throws RemoteException, ApplicationException {

        // Returns nothing, so an update the remote flow refuses can reach the caller only as one
        // of the declared exceptions.
        _remoteFlow.updateNode(nodeData,_flowStateID);

    }

    /**
    * Get a the root node of the flow
    */
    public synchronized LinkedNodeDO getRootNode() throws RemoteException, ApplicationException {

        // The root comes back as a LinkedNodeDO, the same type getLinkedNode returns for a given
        // node ID.
        return _remoteFlow.getRootNode(_flowStateID);
    }

    /**
     * Save a flow
     */
    public synchronized List saveFlow() throws RemoteException, ApplicationException {

        // Saving in place leaves _flowStateID unchanged, unlike the saveFlowAs overloads. The
        // remote result comes back as a raw List.
        return _remoteFlow.saveFlow(_flowStateID);

    }

    /**
     * Save a flow
     */
    public synchronized void saveFlow(String flowId) throws RemoteException, ApplicationException {

         // Takes a flow ID in addition to the state ID and returns nothing. Like the no-argument
         // form, it leaves the stored state ID as it was.
         _remoteFlow.saveFlow(flowId,_flowStateID);
    }

    /**
     * Save flow as
     */
    public synchronized void saveFlowAs() throws RemoteException, ApplicationException {

        // The server returns a new state ID for the saved copy. Storing it here makes every later
        // call on this delegate address the copy, not the flow that was open before. If the remote
        // call throws, the old ID stays in place.
        FlowStateID flowStateID = _remoteFlow.saveFlowAs(_flowStateID);
        setFlowSessionStateID(flowStateID);

    }

    /**
     * Save flow as
     */
    public synchronized void saveFlowAs(String flowId) throws RemoteException, ApplicationException {

        FlowStateID flowStateID = _remoteFlow.saveFlowAs(flowId,_flowStateID);
        // Switches this delegate to the copy's state ID, as in the no-argument saveFlowAs.
        setFlowSessionStateID(flowStateID);

    }
    
    /**
     * Save flow as
     */
    public synchronized void saveFlowAs(String flowId, String newName, FolderDO folder) throws RemoteException, ApplicationException {

        FlowStateID flowStateID = _remoteFlow.saveFlowAs(flowId, newName, folder, _flowStateID);
        // Switches this delegate to the copy's state ID, as in the no-argument saveFlowAs.
        setFlowSessionStateID(flowStateID);

    }
    
    /**
     * Save flow as
     */
    public synchronized void saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes) throws RemoteException, ApplicationException {

        FlowStateID flowStateID = _remoteFlow.saveFlowAs(flowId, newName, folder, retainCodes, _flowStateID);
        // Switches this delegate to the copy's state ID, as in the no-argument saveFlowAs.
        setFlowSessionStateID(flowStateID);

    }

    /**
     * Run a single node.
    */
    public synchronized void runNodeSync(String nodeID) throws RemoteException, ApplicationException {

        // runNodeSync and runNode send the same arguments to different remote methods. Either way,
        // this delegate's lock is held until the remote call returns.
        _remoteFlow.runNodeSync(nodeID,_flowStateID);
    }

    /**
     * Run a flow
     */
    public synchronized void runFlowSync() throws RemoteException, ApplicationException {

        // Holds the lock for the whole remote call, so other synchronized methods on this delegate
        // wait. runFlowAsync is not synchronized and does not take that lock.
        _remoteFlow.runFlowSync(_flowStateID);

    }
    
    /**
     * Run a single node.
     */
    public synchronized void runNode(String nodeID) throws RemoteException, ApplicationException {

        _remoteFlow.runNode(nodeID,_flowStateID);
    }

    

    /**
     * Run a list of nodes
     */
    public synchronized void runNodes(List nodeIDs) throws RemoteException, ApplicationException {

        // The raw List of node IDs is passed on without checks. sortNodeIDsForExecution and
        // runNodesSync take the same kind of list.
        _remoteFlow.runNodes(nodeIDs,_flowStateID);

    }

     /**
     * Deploy a flow
     */
    public synchronized void deployFlow() throws RemoteException, ApplicationException {

        // deployFlow and scheduleFlow send only the state ID. What is deployed or scheduled is
        // whatever the remote flow holds for that ID at the moment of the call.
        _remoteFlow.deployFlow(_flowStateID);
    }

    /**
     * Schedule a flow to be executed
     */
    public synchronized void scheduleFlow() throws ApplicationException, RemoteException {

        _remoteFlow.scheduleFlow(_flowStateID);

    }

    /**
     * Removes a node from the flow
     */
    public synchronized void removeNode(String nodeID) throws RemoteException, ApplicationException {

        // Removes one node by ID. removeDiagramObjects and getWarningsForRemovalOfDiagramObjects
        // further down work on lists of BaseVO objects instead.
        _remoteFlow.removeNode(nodeID,_flowStateID);
    }

    /**
     * Refresh a node data
     */
    public synchronized NodeDataDO refreshNodeData(NodeDataDO nodeData) throws RemoteException, ApplicationException {

        // One of three refreshNodeData overloads. This one sends no updateCounts flag, and the
        // result is whatever NodeDataDO the remote call returns.
        return _remoteFlow.refreshNodeData(nodeData,_flowStateID);
    }

    /**
     * Refresh a node data
     */
    public synchronized NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts) throws RemoteException, ApplicationException {

        // updateCounts is a boxed Boolean, so null reaches the remote call unchanged.
        // refreshNodeDataAsync takes the same pair but puts the state ID first.
        return _remoteFlow.refreshNodeData(nodeData,updateCounts,_flowStateID);

    }

    /**
     * Set the node location
     */
    public synchronized NodeDO setNodeLocation(String nodeId, Integer x, Integer y) throws RemoteException,
            ApplicationException {

        // x and y are boxed Integers, so nulls pass through to the remote call. pasteCopyClipboard
        // takes primitive ints, which cannot be null.
        return _remoteFlow.setNodeLocation(nodeId,x,y,_flowStateID);
    }

    /**
     * Get a list of all Nodes/LinkedNodes
     */
    public synchronized List getNodeList(Integer nodeListType) throws RemoteException, ApplicationException {

        // nodeListType is an Integer code forwarded without validation. The list returned is raw,
        // so its element type depends on the remote flow.
        return _remoteFlow.getNodeList(nodeListType,_flowStateID);
    }

    /**
     * Check whether a node name is unique in the flow
     */
    public synchronized Boolean isNodeNameUnique(String name, String nodeID) throws RemoteException,
            ApplicationException {

        // Returns a Boolean answer for a given name and node ID. makeNameUnique, by contrast,
        // returns a name string.
        return _remoteFlow.isNodeNameUnique(name,nodeID,_flowStateID);
    }

   /**
     * Set link node cell
    */
    public synchronized LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws RemoteException,
            ApplicationException {

        // Both link-node setters return a node data object from the remote call rather than
        // updating anything held here.
        return _remoteFlow.setLinkNodeCell(linkNodeId,cellNode,_flowStateID);
    }

    public synchronized ReportLinkNodeDataDO setReportLinkNodeReportExport(String linkNodeId, ReportExportConciseInfoDO reportExportConcise) throws RemoteException, ApplicationException {

        // The ReportExportConciseInfoDO is forwarded between the link node ID and the state ID.
        return _remoteFlow.setReportLinkNodeReportExport(linkNodeId,reportExportConcise,_flowStateID);
    }    
    
    public synchronized Boolean isExecutable() throws ApplicationException, RemoteException {

        // The answer applies to the current state ID only. After a saveFlowAs switches that ID, it
        // refers to the saved copy.
        return _remoteFlow.isExecutable(_flowStateID);

    }
    
    public synchronized Boolean isFlowModified() throws ApplicationException, RemoteException {

        // isFlowModified, isCampaignModified and isClientModified call three different remote
        // methods, so they are not interchangeable.
        return _remoteFlow.isFlowModified(_flowStateID);

    }
    
    public synchronized MAReportDO createReport(ReportOptionsDO reportOptionsDO) throws RemoteException,
    ApplicationException {
        // createReport and updateReport both take the report options. updateReport also sends the
        // existing MAReportDO, and both return the MAReportDO the remote call produces.
        return _remoteFlow.createReport(reportOptionsDO, _flowStateID);
    }

    public synchronized MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report) throws RemoteException,
    ApplicationException {
        return _remoteFlow.updateReport(reportOptionsDO, report, _flowStateID);
    }

    public synchronized long getCampaignCount() throws ApplicationException, RemoteException {

        // Declared as a primitive long, so the caller receives a number rather than a wrapper.
        return _remoteFlow.getCampaignCount(_flowStateID);

    }
    
    public synchronized void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException,RemoteException {
        // The occurrence list is a raw List forwarded untouched, with the node ID first.
        _remoteFlow.updateOccurrenceStatus(nodeID,occurrenceList,_flowStateID);
    }

    public synchronized List getNodeAttributeList(String nodeID) throws ApplicationException, RemoteException {
        // getNodeAttributeList and getNodeExecutionAttributeList take the same node ID but call
        // separate remote methods.
        return _remoteFlow.getNodeAttributeList(nodeID,_flowStateID);
    }

    public synchronized List getNodeExecutionAttributeList(String nodeID) throws ApplicationException, RemoteException {
        return _remoteFlow.getNodeExecutionAttributeList(nodeID,_flowStateID);
    }

    public synchronized void notifyCampaignBriefChanged() throws ApplicationException, RemoteException {
        // Sends only the state ID. No other data goes with this notification.
        _remoteFlow.notifyCampaignBriefChanged(_flowStateID);
    }
    
    public synchronized NodeGroupDO createNodeGroup(List nodeIDList) throws ApplicationException, RemoteException {

        // Builds a group from a raw list of node IDs and returns the remote NodeGroupDO.
        // removeNodeGroup and getNodeGroup instead take a group ID string.
        return _remoteFlow.createNodeGroup(nodeIDList,_flowStateID);
    }

    public synchronized void removeNodeGroup(String groupID) throws ApplicationException, RemoteException {

        _remoteFlow.removeNodeGroup(groupID,_flowStateID);

    }

    public synchronized void updateNodeGroup(NodeGroupDO nodeGroupDO) throws ApplicationException, RemoteException {

        // The whole NodeGroupDO is sent, and updateNodeGroup returns nothing.
        _remoteFlow.updateNodeGroup(nodeGroupDO,_flowStateID);

    }

    public synchronized List getNodeGroups() throws ApplicationException, RemoteException {

        return _remoteFlow.getNodeGroups(_flowStateID);

    }

    public synchronized NodeGroupDO getNodeGroup(String nodeGroupID) throws ApplicationException, RemoteException {

        return _remoteFlow.getNodeGroup(nodeGroupID,_flowStateID);

    }
    
    public synchronized Map getUserDefinedFields(String nodeID) throws ApplicationException, RemoteException {

        // Returns a raw Map for the node; the types of its keys and values are fixed by the remote
        // flow, not here.
        return _remoteFlow.getUserDefinedFields(nodeID,_flowStateID);

    }
    
    public synchronized VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws RemoteException, ApplicationException {

        // Creation returns the VarInfoDO for the new item. deleteCalculatedDataItem and
        // isCalculatedDataItemInUse take a string key instead.
        return _remoteFlow.createCalculatedDataItem(calculatedItemDO,_flowStateID);

    }
    
    
    public synchronized void deleteCalculatedDataItem(String varInfoIdKey) throws RemoteException, ApplicationException {

        // Checking whether the item is in use is left to the caller. This method does not call
        // isCalculatedDataItemInUse first.
        _remoteFlow.deleteCalculatedDataItem(varInfoIdKey,_flowStateID);

    }
    
    public synchronized Boolean isCalculatedDataItemInUse(String varInfoIdKey) throws RemoteException, ApplicationException {

        return _remoteFlow.isCalculatedDataItemInUse(varInfoIdKey,_flowStateID);

    }

    public synchronized void runNodesSync(List nodeIDs) throws RemoteException, ApplicationException {
        // Same arguments as runNodes, but a different remote method.
        _remoteFlow.runNodesSync(nodeIDs,_flowStateID);
    }

    public synchronized Boolean isDiagramEmpty() throws RemoteException, ApplicationException {
        return _remoteFlow.isDiagramEmpty(_flowStateID);
    }

    public synchronized List getLinkedFlows() throws RemoteException, ApplicationException {
        // Raw List of linked flows, typed by the remote flow.
        return _remoteFlow.getLinkedFlows(_flowStateID);
    }

    public synchronized void attemptFlowResurrection() throws RemoteException, ApplicationException {

        // Takes only the state ID and returns nothing, so the caller learns of a failure only
        // through an exception.
        _remoteFlow.attemptFlowResurrection(_flowStateID);

    }
    
    public synchronized void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws RemoteException, ApplicationException {
        // The SID and the result map are forwarded first, then the state ID.
        _remoteFlow.updateOptimizationData(sid, moResultMap, _flowStateID);        
    }
    
    // Nothing to release on the client side.
    private synchronized void releaseFlow() throws ApplicationException {
    }

    /* * Call to close the flow on the session bean
    **/
    public synchronized void closeFlow() throws ApplicationException, RemoteException {

        // The state ID is kept after closing, so later calls on this delegate still send it.
        _remoteFlow.closeFlow(_flowStateID);

        // Reached only if the remote close returned normally.
        releaseFlow();
    }

    public synchronized List sortNodeIDsForExecution(List nodeIDs) throws ApplicationException,RemoteException {

        // The order of the returned list is worked out by the remote call. This delegate neither
        // sorts nor copies the list.
        return _remoteFlow.sortNodeIDsForExecution(nodeIDs,_flowStateID);

    }

    public synchronized EventDataDO getEvent() throws ApplicationException, RemoteException {

        return _remoteFlow.getEvent(_flowStateID);

    }

    public synchronized StandardReplyDO getStandardReply() throws ApplicationException,RemoteException {

        // getStandardReply and refreshStandardReply both return a StandardReplyDO.
        // setStandardReply returns nothing.
        return _remoteFlow.getStandardReply(_flowStateID);
    }

    public synchronized void setStandardReply(StandardReplyDO standardReplyDO) throws ApplicationException, RemoteException {

        _remoteFlow.setStandardReply(standardReplyDO,_flowStateID);

    }

    public synchronized StandardReplyDO refreshStandardReply(StandardReplyDO standardReplyDO) throws ApplicationException,RemoteException {

        // The StandardReplyDO passed in is sent to the remote flow, and the caller gets back the
        // remote result.
        return _remoteFlow.refreshStandardReply(standardReplyDO,_flowStateID);
    }

    public synchronized long getLinkedCellCount(String linkNodeID, Boolean forceCount) throws ApplicationException,
            RemoteException {

        // forceCount is a boxed Boolean forwarded as is, between the link node ID and the state
        // ID. The count comes back as a primitive long.
        return _remoteFlow.getLinkedCellCount(linkNodeID,forceCount,_flowStateID);
    }

    public synchronized String getFlowType() throws RemoteException, ApplicationException {

        return _remoteFlow.getFlowType(_flowStateID);

    }

    public synchronized String getFlowName() throws RemoteException, ApplicationException {

        // getFlowType and getFlowName are separate remote calls, each sending only the state ID.
        return _remoteFlow.getFlowName(_flowStateID);

    }

    public synchronized TestCaseDO createTestCase() throws ApplicationException, RemoteException {

        // Sends only the state ID and returns the new TestCaseDO. updateTestCases and runTestCases
        // take lists of cases.
        return _remoteFlow.createTestCase(_flowStateID);


    }

    public synchronized List getTestCases() throws ApplicationException, RemoteException {

        return _remoteFlow.getTestCases(_flowStateID);

    }

    public synchronized void updateTestCases(List testCaseList) throws ApplicationException, RemoteException {

        // Takes a raw List here, whereas runTestCases takes and returns a List<TestCaseDO>.
        _remoteFlow.updateTestCases(testCaseList,_flowStateID);

    }

    public synchronized List<TestCaseDO> runTestCases(List<TestCaseDO> testCaseList) throws ApplicationException, RemoteException {

        return _remoteFlow.runTestCases(testCaseList, _flowStateID);

    }

    public synchronized Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException, RemoteException {

        // The two dynamic flags each have a getter and a setter. All four forward to their own
        // remote method with the state ID last.
        return _remoteFlow.isCellsDynamicWhenRefdByLink(_flowStateID);

    }

    public synchronized Boolean isCommDynamicForExecuteComm() throws ApplicationException,RemoteException {

        return _remoteFlow.isCommDynamicForExecuteComm(_flowStateID);

    }

    public synchronized void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink) throws ApplicationException,RemoteException {

        _remoteFlow.setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink,_flowStateID);

    }

    public synchronized void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm) throws ApplicationException,RemoteException {

        _remoteFlow.setCommDynamicForExecuteComm(commDynamicForExecuteComm,_flowStateID);

    }

    public synchronized void resetDiagram() throws ApplicationException,RemoteException {
        
        // With no remote flow set, the reset is skipped silently instead of failing.
        if(_remoteFlow != null){
        _remoteFlow.resetDiagram(_flowStateID);
        }

    }
    
    public synchronized List getDataPatterns(SID sid, DataPatternContextDO dataContext) throws ApplicationException,RemoteException {
        // Returns null when no remote flow is set. A null result can therefore mean either no
        // remote flow or a null answer from the server.
        if(_remoteFlow != null){
        return _remoteFlow.getDataPatterns(sid, dataContext,_flowStateID);
        }
        return null;
    }

    public synchronized VarInfoDO getVarInfo(SID sid, String varInfoID, String nodeID) throws RemoteException, ApplicationException {
        // Null when no remote flow is set, as in getDataPatterns.
        if(_remoteFlow != null){
        return _remoteFlow.getVarInfo(sid, varInfoID, nodeID,_flowStateID);
        }
        return null;
    }

    public synchronized VarDataDO getVarData(SID sid,
            String varInfoID,
            String subjectID,
            String nodeID) throws
            RemoteException, ApplicationException {
        // Null when no remote flow is set, as in getDataPatterns.
        if(_remoteFlow != null){
        return _remoteFlow.getVarData(sid, varInfoID, subjectID, nodeID,_flowStateID);
        }
        return null;
    }

    
    public synchronized ProblemReport validate(SID sid) 
            throws ApplicationException, RemoteException {
        // Null when no remote flow is set. Callers cannot tell this apart from a validation that
        // returned no report.
        if(_remoteFlow != null){
        return _remoteFlow.validate(sid, _flowStateID);
        }
        return null;
    }

    public synchronized ProblemReport markReadyToDeploy(SID sid) 
            throws ApplicationException, RemoteException {
        // Null when no remote flow is set, as in validate.
        if(_remoteFlow != null){
        return _remoteFlow.markReadyToDeploy(sid, _flowStateID);
        }
        return null;
    }

    public synchronized ProblemReport startTesting(SID sid) 
            throws ApplicationException, RemoteException {
        // Null when no remote flow is set, as in validate.
        if(_remoteFlow != null){
        return _remoteFlow.startTesting(sid, _flowStateID);
        }
        return null;
    }

    public synchronized void finishTesting(SID sid) 
            throws ApplicationException, RemoteException {
        if(_remoteFlow != null){
        // Does nothing when no remote flow is set.
        _remoteFlow.finishTesting(sid, _flowStateID);
        }
    }

    public synchronized CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO) throws RemoteException, ApplicationException {
        // Null when no remote flow is set, as in getDataPatterns.
        if(_remoteFlow != null){
        return _remoteFlow.getCalculatedItemDO(sid, varInfoDO, _flowStateID);
        }
        return null;
    }

    public synchronized ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItemDO) throws RemoteException, ApplicationException {
        // Null when no remote flow is set, as in validate.
        if(_remoteFlow != null){
        return _remoteFlow.validateExpression(sid, calculatedItemDO, _flowStateID);
        }
        return null;
    }

    public synchronized StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO sCalculatorDO)
            throws ApplicationException, RemoteException {

        // No null check here, unlike getVarData and getCalculatedItemDO above, so a missing remote
        // flow throws NullPointerException.
        return _remoteFlow.calculateStatistics(sCalculatorDO, _flowStateID);

    }

    public synchronized NoteDO createNote(Integer x, Integer y) throws ApplicationException,
            RemoteException {

        // The note is placed at boxed Integer coordinates and returned as the remote flow's
        // NoteDO. removeNote later takes a note ID string.
        return _remoteFlow.createNote(x,y,_flowStateID);

    }

    public synchronized List getAllNotes() throws ApplicationException, RemoteException {

        return _remoteFlow.getAllNotes(_flowStateID);

    }

    public synchronized void removeNote(String noteId) throws ApplicationException,RemoteException {

        _remoteFlow.removeNote(noteId,_flowStateID);

    }

    public synchronized void updateNote(NoteDO noteDO) throws ApplicationException,RemoteException {

        // The whole NoteDO is sent, and nothing is returned.
        _remoteFlow.updateNote(noteDO,_flowStateID);

    }

    public synchronized String getDeploymentStatus() throws ApplicationException,RemoteException {

        // The status comes back as a String whose values are set by the remote flow.
        return _remoteFlow.getDeploymentStatus(_flowStateID);

    }

    public synchronized long getInputNodeCount(String nodeID) throws ApplicationException, RemoteException {
        // Returns a primitive long count for the given node.
        return _remoteFlow.getInputNodeCount(nodeID,_flowStateID);
    }

    /**
     * Initialise a flow instance on the remote Flow.
     * Returns the flow instance's state ID.
     */
    public FlowStateID initDiagram(SID theSID, String flowID, FolderDO folder, Boolean readOnly, Boolean updateMRU) 
            throws ApplicationException, UserException, RemoteException {
        
        // UserException is declared only by this initDiagram overload. The other two declare only
        // ApplicationException and RemoteException.
        FlowStateID sbFlowSessionId = _remoteFlow.initDiagram(theSID, flowID, folder, readOnly, updateMRU);
        
        // The new state ID is stored before it is returned, so calls made right after initDiagram
        // already address this flow instance.
        setFlowSessionStateID(sbFlowSessionId);
        // Callers can keep this returned ID and later hand it back to setFlowSessionStateID to
        // point the delegate at this flow instance again.
        return sbFlowSessionId;

    }
    
    /**
     * Initialise a new flow of the given type
     */
    public FlowStateID initDiagram(SID theSID, String flowType)
            throws ApplicationException, RemoteException {
        
        // A new flow is requested by type alone, without a flow ID or folder.
        FlowStateID sbFlowSessionId = _remoteFlow.initDiagram(theSID, flowType);
        
        // Stores the new state ID before returning it, as the other initDiagram overloads do.
        setFlowSessionStateID(sbFlowSessionId);
        return sbFlowSessionId;

    }
    
    public FlowStateID initDiagram(SID theSID)
            throws ApplicationException, RemoteException {
        
        // Only the SID is sent. The remote call decides what the new state holds.
        FlowStateID sbFlowSessionId = _remoteFlow.initDiagram(theSID);
        
        // Stores the new state ID before returning it, as the other initDiagram overloads do.
        setFlowSessionStateID(sbFlowSessionId);
        return sbFlowSessionId;

    }
    
    
    
    
    public synchronized ProblemReport validateNodeExecutable(String inputNodeId) throws ApplicationException, RemoteException {
        
        // No null check on _remoteFlow here, unlike validate and markReadyToDeploy. The node ID
        // comes before the state ID.
        return _remoteFlow.validateNodeExecutable(inputNodeId, _flowStateID);
        
    }

    public synchronized ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException, RemoteException {
        // Has the same ProblemReport return type as getCampaignExportIssues, but is scoped by a
        // node ID.
        return _remoteFlow.getCommunicationExportIssues(nodeID, _flowStateID);
    }
    
    /**
     * Declares ApplicationException and RemoteException but only reads the field, so this body
     * throws neither.
     */
    public FlowStateID getFlowSessionStateID() throws ApplicationException, RemoteException {
        // Null before initDiagram or setFlowSessionStateID has run.
        return _flowStateID;
    }

    /**
     * Not synchronized. It is called from inside the synchronized saveFlowAs and saveCampaignAs
     * methods, which already hold the lock, and from the unsynchronized initDiagram overloads.
     */
    public void setFlowSessionStateID(FlowStateID flowStateID) throws ApplicationException {
        // Only the reference is stored; the next delegated call sends this ID.
        _flowStateID = flowStateID;
    }
    
    public List getUpdatedTreatmentsFromBC(List treatmentDOList) throws ApplicationException, RemoteException {
        // Not synchronized, unlike most methods here. The raw treatment list is sent first.
        return _remoteFlow.getUpdatedTreatmentsFromBC(treatmentDOList, _flowStateID);
    }
    

    public synchronized List getAllNotifications() throws ApplicationException, RemoteException {

        // The notification methods come in list and single forms. getNotification takes a type
        // string, and updateNotification takes one NotificationDO.
        return _remoteFlow.getAllNotifications(_flowStateID);

    }

    public synchronized void updateNotifications(List notifications) throws ApplicationException, RemoteException {

        _remoteFlow.updateNotifications(notifications,_flowStateID);

    }

    public synchronized NotificationDO getNotification(String type) throws ApplicationException, RemoteException {

        return _remoteFlow.getNotification(type,_flowStateID);

    }

    public synchronized void updateNotification(NotificationDO notificationDO) throws ApplicationException, RemoteException {

        _remoteFlow.updateNotification(notificationDO,_flowStateID);

    }
    
    /**
     * The optimize summary getter and setter are not synchronized, so they do not wait for a
     * synchronized call in progress.
     */
    public CampaignOptimizeSummaryDO getOptimizeSummary() throws RemoteException, ApplicationException{
        return _remoteFlow.getOptimizeSummary(_flowStateID);
    }
    
    public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary) throws RemoteException, ApplicationException{
        _remoteFlow.setOptimizeSummary(optSummary, _flowStateID);
    }

    public void setRemoteFlow(Flow flow) {
        // Same effect as setFlow, without the declared ApplicationException.
        _remoteFlow = flow;
    }

	public synchronized CampaignDO getCampRefData() throws RemoteException,
			ApplicationException {
		// Fetches the campaign reference data for the current state on every call. Nothing is
		// cached, so getCampaignName triggers this fetch as well.
		return _remoteFlow.getCampRefData(_flowStateID);
	}

	/**
	 * Not synchronized itself, but getCampRefData is, so the lock is held only for that fetch.
	 */
	public String getCampaignName() throws RemoteException, ApplicationException {
		CampaignDO campaign = getCampRefData();
		// A null CampaignDO gives a null name instead of a NullPointerException. For example, a
		// campaign named Spring returns Spring, and a null from the remote call returns null.
		return campaign == null ? null : campaign.getName();
	}
    
	public int getTreatmentCampaignUsageCount() throws RemoteException, ApplicationException {
		// Returns a primitive int count, while getTreatmentCampaignUsage returns the detailed
		// list. They are separate remote calls and can be made at different times.
		return _remoteFlow.getTreatmentCampaignUsageCount(_flowStateID);
	}
	
	public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage() throws RemoteException, ApplicationException {
		return _remoteFlow.getTreatmentCampaignUsage(_flowStateID);
	}
	
	
    /**
     * currentTreatments is a raw List, and the Boolean answer is returned unchanged.
     */
    public synchronized Boolean areTreatmentsOutOfSync(List currentTreatments) throws RemoteException, ApplicationException {
        return _remoteFlow.areTreatmentsOutOfSync(currentTreatments, _flowStateID);
    }    	
	
	public synchronized void updateCampRefData(CampaignDO campConsistency)
			throws RemoteException, ApplicationException {
		// The CampaignDO is sent whole. Nothing held in this delegate changes after the call.
		_remoteFlow.updateCampRefData(campConsistency, _flowStateID);
	}

	public synchronized void updateCommunicationSchedule(String communicationId,
			ScheduleDO schedule) throws RemoteException,
			ApplicationException {
		// The communication ID comes first, then the ScheduleDO, then the state ID.
		_remoteFlow.updateCommunicationSchedule(communicationId, schedule, _flowStateID);
	}

	public synchronized void updateCommunicationStatus(String communicationId,
			List occurrences) throws RemoteException, ApplicationException {
		// The raw occurrence list is forwarded. Compare updateOccurrenceStatus, which takes a node
		// ID instead of a communication ID.
		_remoteFlow.updateCommunicationStatus(communicationId, occurrences, _flowStateID);
	}

	public synchronized void updateContactHistory(String communicationID,
			List occurrences, Boolean updateStatusOnly) throws RemoteException,
			ApplicationException {
	    // Publishing runs first, with a null occurrence list, under the same lock, because
	    // publishForExecution is synchronized on this object and the lock is reentrant. If
	    // publishing throws, the contact history is not updated.
	    publishForExecution(null);
        // occurrences and updateStatusOnly reach only this second call. The publish step before it
        // always gets null.
        _remoteFlow.updateContactHistory(communicationID, occurrences, updateStatusOnly, _flowStateID);		
	}

	public synchronized void executeCommunication(String commId, Boolean async)
			throws RemoteException, ApplicationException {
		// The async flag is passed to the server unchanged. This delegate does not itself start
		// any thread.
		_remoteFlow.executeCommunication(commId, async, _flowStateID);
	}

    public synchronized void executeCommunication(String commId, Integer occurSeqNo, Boolean async)
            throws RemoteException, ApplicationException {
        // The occurrence sequence number sits between commId and async.
        _remoteFlow.executeCommunication(commId, occurSeqNo,async, _flowStateID);
    }
	
	public synchronized void deployCampaign() throws RemoteException,
			ApplicationException {
		// deployCampaign and deployCommunication differ only by the communication ID argument.
		_remoteFlow.deployCampaign(_flowStateID);
	}

	public synchronized void deployCommunication(String comm)
			throws RemoteException, ApplicationException {
		_remoteFlow.deployCommunication(comm, _flowStateID);
	}

	public synchronized void scheduleCampaign() throws RemoteException,
			ApplicationException {
		_remoteFlow.scheduleCampaign(_flowStateID);
	}

	public synchronized void scheduleCommunication(String comm)
			throws RemoteException, ApplicationException {
		// scheduleCommunication puts the communication ID before the state ID, whereas
		// scheduleDeployCommunication puts it after.
		_remoteFlow.scheduleCommunication(comm, _flowStateID);
		
	}

	public synchronized List getAllCommunications() throws RemoteException,
			ApplicationException {
		// Returns a raw List of communications. getCommunication fetches a single CommunicationDO
		// by ID.
		return _remoteFlow.getAllCommunications(_flowStateID);
	}

	public synchronized CommunicationDO getCommunication(String comm)
			throws RemoteException, ApplicationException {
		return _remoteFlow.getCommunication(comm, _flowStateID);
	}

	public synchronized void saveCampaign() throws RemoteException,
			ApplicationException {
		// Saving in place does not change the stored state ID, unlike saveCampaignAs.
		_remoteFlow.saveCampaign(_flowStateID);		
	}

	public synchronized void saveCampaign(String campId)
			throws RemoteException, ApplicationException {
		// The campaign ID goes first. Like the no-argument form, this does not touch _flowStateID.
		_remoteFlow.saveCampaign(campId, _flowStateID);				
	}

	public synchronized void saveCampaignAs(String newName, FolderDO folder)
			throws RemoteException, ApplicationException {
		// As with saveFlowAs, the returned state ID replaces the current one, so later calls
		// address the newly saved campaign. If the remote call throws, setFlowSessionStateID is
		// never reached and the old ID stays.
		this.setFlowSessionStateID(_remoteFlow.saveCampaignAs(newName, folder, _flowStateID));				
	}

	public synchronized void saveCampaignAs(String campId, String campaignName, FolderDO folder)
			throws RemoteException, ApplicationException {
		// The returned state ID replaces the current one, as in the two-argument saveCampaignAs.
		this.setFlowSessionStateID(_remoteFlow.saveCampaignAs(campId, campaignName, folder, _flowStateID));				
	}
    
    public synchronized void saveCampaignAs(String campId, String campaignName, FolderDO folder, Boolean retainCodes)
            throws RemoteException, ApplicationException {
        // The returned state ID replaces the current one, as in the two-argument saveCampaignAs.
        this.setFlowSessionStateID(_remoteFlow.saveCampaignAs(campId, campaignName, folder, retainCodes, _flowStateID));             
    }



    public synchronized void doAutomaticSave() throws RemoteException, ApplicationException {
        // Synchronized, so an automatic save waits for any synchronized call already running on
        // this delegate.
        _remoteFlow.doAutomaticSave(_flowStateID);
	}

	public synchronized Boolean isCampaignModified() throws RemoteException,
			ApplicationException {
		return _remoteFlow.isCampaignModified(_flowStateID);
	}

	public synchronized Boolean getDisplayInPortal() throws RemoteException,
			ApplicationException {
		// The portal flag is read and written as a boxed Boolean, forwarded without checks.
		return _remoteFlow.getDisplayInPortal(_flowStateID);
	}

	public synchronized void setDisplayInPortal(Boolean displayInPortal)
			throws RemoteException, ApplicationException {
		_remoteFlow.setDisplayInPortal(displayInPortal, _flowStateID);
	}

	/**
	 * There are four getFlagValue and four getFlagValues overloads, narrowing by communication ID,
	 * occurrence number or both. The compiler picks one by argument type: getFlagValue(flag, 2)
	 * takes the Integer form and getFlagValue(flag, "c1") the String form. getFlagValue(flag,
	 * null) does not compile, because both two-argument forms match.
	 */
	public synchronized Boolean getFlagValue(Integer flag) throws ApplicationException, RemoteException {
		return _remoteFlow.getFlagValue(flag, _flowStateID);
	}
	
    public synchronized Boolean getFlagValue(Integer flag, Integer occurSeqNo) throws ApplicationException, RemoteException {
        return _remoteFlow.getFlagValue(flag, occurSeqNo, _flowStateID);
    }
	
    public synchronized Boolean getFlagValue(Integer flag, String communicationID) throws ApplicationException, RemoteException {
        return _remoteFlow.getFlagValue(flag, communicationID, _flowStateID);
    }
    
    /**
     * This is the only getFlagValues overload that is not synchronized; the other three take the
     * lock.
     */
    public Boolean[] getFlagValues(Integer[] flags, String communicationID) throws ApplicationException, RemoteException {
        return _remoteFlow.getFlagValues(flags, communicationID, _flowStateID);
    }

    public synchronized Boolean getFlagValue(Integer flag, String communicationID, Integer occurSeqNo) throws ApplicationException, RemoteException {
        return _remoteFlow.getFlagValue(flag, communicationID, occurSeqNo, _flowStateID);
    }
    
    /**
     * Returns the array from the remote call. This delegate does not check that its length matches
     * flags.
     */
    public synchronized Boolean[] getFlagValues(Integer[] flags) throws ApplicationException, RemoteException {
        return _remoteFlow.getFlagValues(flags, _flowStateID);
    }

    public synchronized Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo) throws ApplicationException, RemoteException {
        return _remoteFlow.getFlagValues(flags, occurSeqNo, _flowStateID);
    }


    public synchronized Boolean[] getFlagValues(Integer[] flags, String communicationID, Integer occurSeqNo) throws ApplicationException, RemoteException {
        return _remoteFlow.getFlagValues(flags, communicationID, occurSeqNo, _flowStateID);
    }

    public synchronized ProblemReport getCampaignExportIssues() throws ApplicationException, RemoteException {
        return _remoteFlow.getCampaignExportIssues(_flowStateID); 
    }
    
    public synchronized void updateCheckListItemStatus(String checkListId, String status) throws RemoteException, ApplicationException {
        // The checklist ID and status are plain strings passed through.
        _remoteFlow.updateCheckListItemStatus(checkListId, status, _flowStateID);
    }
    
    public synchronized void updateCommunications(List communicationList) throws RemoteException,
            ApplicationException {
        // The raw list of communications is sent in one remote call.
        _remoteFlow.updateCommunications(communicationList, _flowStateID);    
    }
    
    public synchronized void executeCommunicationList(List commIDs, Boolean markDirtyFirst) throws RemoteException,
            ApplicationException {
        // markDirtyFirst is passed on here, whereas executeAllCommunications drops it.
        _remoteFlow.executeCommunicationList(commIDs, markDirtyFirst,_flowStateID);    
    }

    public synchronized void executeAllCommunications(Boolean markDirtyFirst) throws RemoteException,
            ApplicationException {
        // Executes the whole campaign; markDirtyFirst is not passed on.
        _remoteFlow.executeCampaign(_flowStateID);
    }

    public synchronized void executeCampaign() throws RemoteException,
            ApplicationException {
        // executeAllCommunications makes this same remote call.
        _remoteFlow.executeCampaign(_flowStateID);
    }

    
    public synchronized void closeCampaign() throws ApplicationException, RemoteException {
        _remoteFlow.closeCampaign(_flowStateID);
        // Reached only if the remote close returned normally. The state ID is kept, as in
        // closeFlow.
        releaseFlow();
    }
    
    public synchronized void validateReadyToOptimize()
            throws RemoteException, ApplicationException {
        // Returns nothing, so a campaign that is not ready can be reported only through an
        // exception.
        _remoteFlow.validateReadyToOptimize(_flowStateID);
    }

    public synchronized List getUserRoles() throws RemoteException,
            ApplicationException {
        // The user roles are read and written as raw Lists.
        return _remoteFlow.getUserRoles(_flowStateID);
    }
    
    public synchronized void setUserRoles(List userRoles) throws RemoteException,
            ApplicationException {
        _remoteFlow.setUserRoles(userRoles,_flowStateID);
    }
    
    public synchronized String getCampaignStatus() throws ApplicationException, RemoteException {
        // The status is a plain string both ways. changeCampaignStatus, by contrast, takes and
        // returns a CampaignDO and is not synchronized.
        return _remoteFlow.getCampaignStatus(_flowStateID);
    }
    
    public synchronized void setCampaignStatus(String campaignStatus) throws ApplicationException, RemoteException {
        _remoteFlow.setCampaignStatus(campaignStatus, _flowStateID);
    }
    
    public synchronized Boolean isPublishAvailable() throws ApplicationException, RemoteException {
        // Nothing here ties this check to publish; publish forwards without consulting it.
        return _remoteFlow.isPublishAvailable(_flowStateID);
    }
    
    public synchronized void publish() throws ApplicationException, RemoteException {
        // publish, publishClean and publish(Boolean) each reach a separate remote method or
        // overload. Only publish(Boolean) carries an increment flag.
        _remoteFlow.publish(_flowStateID);
    }

    public synchronized void publishClean() throws ApplicationException, RemoteException {
        _remoteFlow.publishClean(_flowStateID);
    }
    
    public synchronized void publish(Boolean increment) throws ApplicationException, RemoteException {
        _remoteFlow.publish(increment,_flowStateID);
    }
    
    public synchronized void publishForExecution(List occurrences) throws ApplicationException, RemoteException {
        // The occurrence list may be null; updateContactHistory always passes null here.
        _remoteFlow.publishForExecution(occurrences, _flowStateID);
    }

    public void initVersionHistory(Boolean clearVersions) throws ApplicationException, RemoteException {
        // Not synchronized. clearVersions is a boxed Boolean forwarded as is.
        _remoteFlow.initVersionHistory(clearVersions, _flowStateID);
    }
    
    public List getNodesAffectedByTreatments(List treatmentDOList) throws ApplicationException, RemoteException {
        // Not synchronized. The treatment list is raw, as in getUpdatedTreatmentsFromBC.
        return _remoteFlow.getNodesAffectedByTreatments(treatmentDOList, _flowStateID);
    }

    /**
     * Resetting a campaign is not supported by this delegate; the call does nothing.
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public synchronized void resetCampaign() throws ApplicationException, RemoteException {
    }
    
    public FlowStateID initCampaign(SID sid, CampaignDefinitionDO campaignDefinition)
        throws ApplicationException, RemoteException {
        // Unlike initDiagram, this returns the state ID without storing it. Later calls keep
        // sending the previous _flowStateID until the caller passes this one to
        // setFlowSessionStateID.
        return _remoteFlow.initCampaign(sid, campaignDefinition);
    }

    /**
     * This eight-argument form adds executing between cleanupTablesOnExit and updateMRU. The
     * seven-argument form drops executing, and the six-argument form also drops
     * cleanupTablesOnExit.
     */
    public FlowStateID initCampaign(SID sid, String campaignID,
            FolderDO folder, Boolean readOnly, Boolean loadDiagram,
            Boolean cleanupTablesOnExit, Boolean executing, Boolean updateMRU) throws ApplicationException, RemoteException {
        // Returns the state ID only; the delegate's stored ID is left unchanged.
        return _remoteFlow.initCampaign(sid, campaignID, folder, readOnly, loadDiagram, cleanupTablesOnExit,executing, updateMRU);
    }

    public FlowStateID initCampaign(SID sid, String campaignID,
            FolderDO folder, Boolean readOnly, Boolean loadDiagram,
            Boolean cleanupTablesOnExit, Boolean updateMRU) throws ApplicationException, RemoteException {
        // Returns the state ID only; the delegate's stored ID is left unchanged.
        return _remoteFlow.initCampaign(sid, campaignID, folder, readOnly, loadDiagram, cleanupTablesOnExit,updateMRU);
    }

    public FlowStateID initCampaign(SID sid, String campaignID,
            FolderDO folder, Boolean readOnly, Boolean loadDiagram,
            Boolean updateMRU) throws ApplicationException, RemoteException {
        // Returns the state ID only; the delegate's stored ID is left unchanged.
        return _remoteFlow.initCampaign(sid, campaignID, folder, readOnly, loadDiagram, updateMRU);
    }

    public synchronized FlowInterface getFlow() throws RemoteException, ApplicationException {
        // Returns this delegate, not the remote reference. Calls on the result still carry the
        // stored state ID and take this object's lock.
        return this;
    }

    public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException, RemoteException {
        // Not synchronized. deleteTables is a boxed Boolean forwarded after the SID.
        _remoteFlow.prepareForDeletion(sid, deleteTables,_flowStateID);
    }
    
    public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException, RemoteException{
		// Campaign-wide form returning a ProblemReport. validateCommHasUnusedOccurrence takes one
		// communication ID and returns a boolean.
		return _remoteFlow.validateAllCommsHaveUnusedOccurrences(_flowStateID);
    }
    

    /**
     * Returns a primitive boolean, unlike most checks here that return Boolean.
     */
    public boolean validateCommHasUnusedOccurrence(String commId) throws ApplicationException, RemoteException{
		return _remoteFlow.validateCommHasUnusedOccurrence(commId,_flowStateID);
    }
    

    public CampaignDO changeCampaignStatus(CampaignDO dataObject) throws ApplicationException, RemoteException {
        // Not synchronized. Returns the CampaignDO the remote call gives back.
        return _remoteFlow.changeCampaignStatus(dataObject,_flowStateID);
	}
    
	/**
	 * Not synchronized, so it can run while a synchronized call on this delegate is in progress.
	 */
	public boolean lockThisCampaignForEdit(CampaignDO dataObject) throws ApplicationException, RemoteException {
        return _remoteFlow.lockThisCampaignForEdit(dataObject,_flowStateID);
	}
	
	
	/**
	 * Not synchronized, as with lockThisCampaignForEdit.
	 */
	public boolean unlockThisCampaignForEdit(CampaignDO dataObject) throws ApplicationException, RemoteException {
        // Pairs with lockThisCampaignForEdit. This delegate does not track whether a lock was
        // taken.
        return _remoteFlow.unlockThisCampaignForEdit(dataObject,_flowStateID);
	}

	public synchronized void setReadOnly(Boolean readOnly) throws RemoteException,
			ApplicationException {
		// Changes read-only mode for the current state. The five-argument initDiagram and most
		// initCampaign overloads take a readOnly flag when a state is first created.
		_remoteFlow.setReadOnly(readOnly, _flowStateID);	
	}

	

	/**
	 * Copies the node data into an internal clipboard
	 * 
	 * @param selectedNodes
	 * @throws RemoteException
	 */
	public int copySelectionList(CopySet selectedNodes)
			throws RemoteException, ApplicationException {
		// The copy is sent with the current state ID, and pasteCopyClipboard sends the ID current
		// at paste time. If saveFlowAs or saveCampaignAs changes the ID in between, the paste is
		// addressed to the new state.
		return _remoteFlow.copySelectionList(selectedNodes, _flowStateID);
	}

	public PasteResults pasteCopyClipboard(int x, int y)
			throws RemoteException, ApplicationException {
		// Uses primitive ints for the position, unlike setNodeLocation and createNote, which take
		// boxed Integers.
		return _remoteFlow.pasteCopyClipboard(x, y,_flowStateID);
			}
	
    /**
     * This method and the ones after it, up to the validatePotentialScheduleConflicts overloads,
     * are not synchronized, so they do not wait for a synchronized call in progress.
     */
    public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException, RemoteException {
    	return _remoteFlow.getStartNodeInputVariables(_flowStateID);
    }

	public List<CalculatedItemDO> getAllReferencedBCCalculatedItems()
			throws ApplicationException, RemoteException {
		// Returns a typed List of CalculatedItemDO straight from the remote call.
		return _remoteFlow.getAllReferencedBCCalculatedItems(_flowStateID);
	}
	
	public void deleteArbitrationEvent() throws ApplicationException, RemoteException {
		_remoteFlow.deleteArbitrationEvent(_flowStateID);
	}

	public List<DeletedNodeDataDO> getDeletedNodeDataDOList()
			throws ApplicationException, RemoteException {
		// The deleted node data list and the hidden change node IDs are typed lists from separate
		// remote calls.
		return _remoteFlow.getDeletedNodeDataDOList(_flowStateID);
	}

    public List<CINodeID> getHiddenChangeNodeIDs() throws ApplicationException, RemoteException {
        return _remoteFlow.getHiddenChangeNodeIDs(_flowStateID);
    }

	public void clearNodeWarningMessages() throws ApplicationException,
			RemoteException {
		// clearNodeWarningMessages clears for the whole state, while clearWarningMessagesForNode
		// takes a single CINodeID.
		_remoteFlow.clearNodeWarningMessages(_flowStateID);		
	}

	public ProblemReport getAllNodeWarningMessages()
			throws ApplicationException, RemoteException {
		// All node warnings come back together in one ProblemReport.
		return _remoteFlow.getAllNodeWarningMessages(_flowStateID);
	}

	public void clearWarningMessagesForNode(CINodeID nodeID) throws ApplicationException,
			RemoteException {
		// The state ID goes first in this remote call, unlike most calls in this class. Keep this
		// argument order when editing.
		_remoteFlow.clearWarningMessagesForNode(_flowStateID, nodeID);
	}

	public List getCalculatedItemDefinitionList()
			throws ApplicationException, RemoteException {
		// Returns a raw List of calculated item definitions.
		return _remoteFlow.getCalculatedItemDefinitionList(_flowStateID);
	}

	public boolean isLinkTargetViewable(CINodeID nodeID)
			throws ApplicationException, RemoteException {
		// The state ID is the first argument here, as in clearWarningMessagesForNode.
		return _remoteFlow.isLinkTargetViewable(_flowStateID, nodeID);
	}

	public ProblemReport validateReferencedScores(
			CampaignOptimizeSummaryDO proposedSummaryDO)
			throws ApplicationException, RemoteException {
		// The state ID is the first argument here.
		return _remoteFlow.validateReferencedScores(_flowStateID, proposedSummaryDO);
	}

	public ProblemReport validatePotentialScheduleConflicts(ProblemReport problemReport)
			throws ApplicationException, RemoteException {
		// The state ID is the first argument, followed by the report passed in by the caller.
		return _remoteFlow.validatePotentialScheduleConflicts(_flowStateID, problemReport);
	}

	public ProblemReport validatePotentialScheduleConflicts(Boolean failDeoptimizedCamps, ProblemReport problemReport)
			throws ApplicationException, RemoteException {
		// This overload adds failDeoptimizedCamps between the state ID and the report.
		return _remoteFlow.validatePotentialScheduleConflicts(_flowStateID, failDeoptimizedCamps, problemReport);
	}
	
    public synchronized ProblemReport checkDeployAvailable(SID sid) 
            throws ApplicationException, RemoteException {
        // Null when no remote flow is set, as in validate.
        if(_remoteFlow != null){
        return _remoteFlow.checkDeployAvailable(sid, _flowStateID);
        }
        return null;
    }
    
    public FlowDO getFlowDOForActions() throws ApplicationException, RemoteException {
        // Null when no remote flow is set. Unlike getFlowDO, this does not throw in that case.
        if(_remoteFlow != null){
            return _remoteFlow.getFlowDOForActions(_flowStateID);        
        }
        return null;
    }

	public void executeCampaignAsync() throws ApplicationException,
			RemoteException {
		// Not synchronized, so it does not wait for a synchronized call running on this delegate.
		// The same holds for runFlowAsync below.
		_remoteFlow.executeCampaignAsync(_flowStateID);		
	}
	
    public void runFlowAsync() throws RemoteException,
    ApplicationException {
        _remoteFlow.runFlowAsync(_flowStateID);
    }

	public void executeCommunicationAsync(String commId)
			throws ApplicationException, RemoteException {
		// The state ID is the first argument in both executeCommunicationAsync overloads.
		_remoteFlow.executeCommunicationAsync(_flowStateID, commId);		
	}

    public void refreshNodeDataAsync(NodeDataDO nodeData, Boolean updateCounts) throws RemoteException,
            ApplicationException {
        // The state ID is the first argument here, unlike the synchronous refreshNodeData.
        _remoteFlow.refreshNodeDataAsync(_flowStateID, nodeData, updateCounts);

    }

    public void executeCommunicationAsync(String commID,
            Integer occurSeqNo) throws ApplicationException,
            RemoteException {
        // The state ID is the first argument, then the communication and occurrence number.
        _remoteFlow.executeCommunicationAsync(_flowStateID,commID,occurSeqNo);
    }

    public synchronized NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException, RemoteException {
        // The SID comes first, then the state ID, then the NodeDataVO. toNodeDataVO uses the same
        // leading order and takes the opposite pair of types, a NodeDataDO in and a NodeDataVO
        // out.
        return _remoteFlow.updateNodeDataDO(sid, _flowStateID, nodeDataVO);
    }

    public synchronized void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException, RemoteException {
        // Accepts any BaseDO, with the state ID first.
        _remoteFlow.addIdentifierAssignments(_flowStateID, nodeData);
    }

    public synchronized void updateTestBatchJobs(List testBatchJobs) throws ApplicationException, RemoteException {
        // The delegate method is named updateTestBatchJobs, but the remote method it calls is
        // updateBatchJobs. getTestBatchJobs reads through a remote method of its own name.
        _remoteFlow.updateBatchJobs(testBatchJobs, _flowStateID);
    }

    public synchronized ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeData) throws ApplicationException, RemoteException {
        // The state ID comes first, then the node data. The warnings come back as a ProblemReport.
        return _remoteFlow.getWarningsForUpdateNodeData(_flowStateID, nodeData);
    }

    public synchronized int getLiveCountsState(SID sid) throws ApplicationException, RemoteException {
        // Returns a primitive int. The SID comes before the state ID.
        return _remoteFlow.getLiveCountsState(sid, _flowStateID);
    }

    public synchronized String getAnnotationXmlForFlex() throws ApplicationException, RemoteException {
        // The getter sends only the state ID. setAnnotationXmlForFlex passes the state ID before
        // the XML string.
        return _remoteFlow.getAnnotationXmlForFlex(_flowStateID);
    }

    public synchronized List fixupSelectedTestCases(List cases) throws ApplicationException, RemoteException {
        // The state ID comes before the raw list of cases. The list returned is whatever the
        // remote call produces.
        return _remoteFlow.fixupSelectedTestCases(_flowStateID, cases);
    }

    public synchronized void updateTables(List<String> tableList) throws ApplicationException, RemoteException {
        // updateTables and deleteTables both take a List<String> of table names after the state
        // ID.
        _remoteFlow.updateTables(_flowStateID, tableList);
    }

    public synchronized NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException, RemoteException {
        return _remoteFlow.toNodeDataVO(sid, _flowStateID, nodeDataDO);
    }

    public synchronized void setAnnotationXmlForFlex(String annotationXml) throws ApplicationException, RemoteException {
        _remoteFlow.setAnnotationXmlForFlex(_flowStateID, annotationXml);
    }

    public synchronized void runTestBatchJob(List batchJobs) throws ApplicationException, RemoteException {
        // runTestBatchJob puts the batch job list before the state ID, unlike most of the
        // surrounding calls.
        _remoteFlow.runTestBatchJob(batchJobs, _flowStateID);
    }

    public synchronized SelectCriteriaVO runSelectCriteria(String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        // Sends the state ID, the node ID and then the criteria. The SelectCriteriaVO returned is
        // the remote result.
        return _remoteFlow.runSelectCriteria(_flowStateID, nodeId, selCritVO);
    }

    public synchronized void resetExportPreviewTables(String taskNodeId) throws ApplicationException, RemoteException {
        // taskNodeId comes before the state ID here.
        _remoteFlow.resetExportPreviewTables(taskNodeId, _flowStateID);
    }

    public synchronized void removeDiagramObjects(List<? extends BaseVO> objs) throws ApplicationException, RemoteException {
        // Accepts a list of any BaseVO subtype. getWarningsForRemovalOfDiagramObjects takes the
        // same list, and nothing here makes the caller check warnings before removing.
        _remoteFlow.removeDiagramObjects(_flowStateID, objs);
    }

    public synchronized Map refreshLiveCounts(SID sid, Date newClearLiveCountsDate) throws ApplicationException, RemoteException {
        // newClearLiveCountsDate is forwarded after the SID and state ID, and the result is a raw
        // Map.
        return _remoteFlow.refreshLiveCounts(sid, _flowStateID, newClearLiveCountsDate);
    }

    public synchronized void redirectLinks(List<NodeLinkVO> linksDelete, List<NodeLinkVO> linksAdd) throws ApplicationException, RemoteException {
        // Both link lists go in one remote call, with the deletions placed before the additions in
        // the argument order.
        _remoteFlow.redirectLinks(_flowStateID, linksDelete, linksAdd);
    }

    public synchronized ProblemReport markForDeployment(SID sid, Boolean engineDeployment, Boolean batchDeployment) throws ApplicationException, RemoteException {
        // Sends the SID, the state ID, then the engine and batch flags.
        return _remoteFlow.markForDeployment(sid, _flowStateID, engineDeployment, batchDeployment);
    }

    public synchronized String makeNameUnique(String desiredNodeName, int nodeType) throws ApplicationException, RemoteException {
        // nodeType is a primitive int placed after the desired name.
        return _remoteFlow.makeNameUnique(_flowStateID, desiredNodeName, nodeType);
    }

    public synchronized Boolean isDupCalcVarName(String calcVarName) throws ApplicationException, RemoteException {
        // The name goes first and the state ID last, unlike makeNameUnique.
        return _remoteFlow.isDupCalcVarName(calcVarName, _flowStateID);
    }

    public synchronized List<CalculatedItemDO> importCalculatedVariables(String waterMarkVar, List<CalculatedItemDO> calcVars) throws ApplicationException, RemoteException {
        // waterMarkVar comes before the list of calculated items, and a typed list is returned.
        return _remoteFlow.importCalculatedVariables(waterMarkVar, calcVars, _flowStateID);
    }

    public synchronized ProblemReport getWarningsForRemovalOfDiagramObjects(List<? extends BaseVO> objs) throws ApplicationException, RemoteException {
        return _remoteFlow.getWarningsForRemovalOfDiagramObjects(_flowStateID, objs);
    }

    public synchronized List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(String splitNodeId) throws ApplicationException, RemoteException {
        // The state ID comes first, then the split node ID. The result is a typed list of select
        // criteria.
        return _remoteFlow.getUpstreamSelectNodeSelectCriteria(_flowStateID, splitNodeId);
    }

    public synchronized List getTestBatchJobs() throws ApplicationException, RemoteException {
        return _remoteFlow.getTestBatchJobs(_flowStateID);
    }

    public synchronized List getSubDiagramsRecursively() throws ApplicationException, RemoteException {
        // Returns a raw List from the remote call. This delegate does not walk any diagrams
        // itself.
        return _remoteFlow.getSubDiagramsRecursively(_flowStateID);
    }

    public synchronized StandardReplyDO getStandardReplyCopy(String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException {
        // The state ID comes first, then the flow ID, campaign ID and folder.
        return _remoteFlow.getStandardReplyCopy(_flowStateID, flowId, campaignId, folder);
    }

    public synchronized SelectCriteriaVO getSelectCriteriaMetadata(String nodeId, SelectCriteriaVO orderby) throws ApplicationException, RemoteException {
        // getSelectCriteriaMetadata and getHistogramMetadata both take the state ID, a node ID and
        // a SelectCriteriaVO, in that order.
        return _remoteFlow.getSelectCriteriaMetadata(_flowStateID, nodeId, orderby);
    }

    public synchronized List<HistogramValueVO> getHistogramMetadata(String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        return _remoteFlow.getHistogramMetadata(_flowStateID, nodeId, selCritVO);
    }

    public synchronized ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String libName, String tableName) throws ApplicationException, RemoteException {
        // The flow ID, library name and table name are plain strings forwarded after the state ID.
        return _remoteFlow.getExternalTestCasesFromTable(_flowStateID, flowId, libName, tableName);
    }

    public synchronized List getExternalTestCases(String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException {
        // Same leading arguments as getStandardReplyCopy, but returns a raw List.
        // getExternalCalcVars drops the folder.
        return _remoteFlow.getExternalTestCases(_flowStateID, flowId, campaignId, folder);
    }

    public synchronized List<CalculatedItemDO> getExternalCalcVars(String flowId, String campaignId) throws ApplicationException, RemoteException {
        return _remoteFlow.getExternalCalcVars(_flowStateID, flowId, campaignId);
    }

    public synchronized ReplyNodeDataDO getDownstreamReplyNode(String nodeId) throws ApplicationException, RemoteException {
        // The state ID comes first, then the node ID, and a ReplyNodeDataDO is returned.
        return _remoteFlow.getDownstreamReplyNode(_flowStateID, nodeId);
    }

    public synchronized String getDeployedDSFlowName(SID sid) throws ApplicationException, RemoteException {
        // The SID comes before the state ID, and the name comes back as a String.
        return _remoteFlow.getDeployedDSFlowName(sid, _flowStateID);
    }

    public synchronized List<DeletedPackageDO> getDeletedPackageDOList() throws ApplicationException, RemoteException {
        return _remoteFlow.getDeletedPackageDOList(_flowStateID);
    }

    public synchronized void executeTerminalNodes(List<String> nodeIDs) throws ApplicationException, RemoteException {
        // A typed list of node IDs comes before the state ID, and no result is returned.
        _remoteFlow.executeTerminalNodes(nodeIDs, _flowStateID);
    }

    public synchronized void deleteTables(List<String> tableList) throws ApplicationException, RemoteException {
        _remoteFlow.deleteTables(_flowStateID, tableList);
    }

    public synchronized SelectCriteriaVO createSelectCriteria(String nodeId, String dataItemId, String categoryId) throws ApplicationException, RemoteException {
        // Takes four arguments: the state ID first, then the node, data item and category IDs.
        return _remoteFlow.createSelectCriteria(_flowStateID, nodeId, dataItemId, categoryId);
    }

    public synchronized void cancelUpdateNode(String nodeId) throws ApplicationException, RemoteException {
        // The node ID goes first and the state ID last.
        _remoteFlow.cancelUpdateNode(nodeId, _flowStateID);
    }

    public synchronized Boolean batchDeploymentExists() throws ApplicationException, RemoteException {
        return _remoteFlow.batchDeploymentExists(_flowStateID);
    }

    public synchronized List<NodeVO> autoLayoutOutputNodes(String sourceNodeID) throws ApplicationException, RemoteException {
        // Returns a typed list of NodeVO from the remote call.
        return _remoteFlow.autoLayoutOutputNodes(_flowStateID, sourceNodeID);
    }

    public synchronized void addLinks(List<NodeLinkVO> links) throws ApplicationException, RemoteException {
        // addLinks takes only additions, while redirectLinks combines deletions and additions in
        // one call.
        _remoteFlow.addLinks(_flowStateID, links);
    }

    public synchronized String getCampaignExecutionKey() throws ApplicationException, RemoteException {
        return _remoteFlow.getCampaignExecutionKey(_flowStateID);
    }

    // Campaign members that the remote flow serves for this flow state.

    public synchronized void assertCanModify() throws RemoteException, ApplicationException {
        // Returns nothing, so a refused modification can reach the caller only as an exception.
        _remoteFlow.assertCanModify(_flowStateID);
    }

    public synchronized String getCampaignId() throws RemoteException, ApplicationException {
        // The campaign ID and campaign code come from separate remote calls.
        return _remoteFlow.getCampaignId(_flowStateID);
    }

    public synchronized String getCampaignCode() throws RemoteException, ApplicationException {
        return _remoteFlow.getCampaignCode(_flowStateID);
    }

    public synchronized boolean isCampaignScheduleUsed() throws RemoteException, ApplicationException {
        // The four schedule checks return primitive booleans, each from its own remote method.
        return _remoteFlow.isCampaignScheduleUsed(_flowStateID);
    }

    public synchronized boolean isCommScheduleUsed() throws RemoteException, ApplicationException {
        return _remoteFlow.isCommScheduleUsed(_flowStateID);
    }

    public synchronized boolean isManualScheduleUsed() throws RemoteException, ApplicationException {
        return _remoteFlow.isManualScheduleUsed(_flowStateID);
    }

    public synchronized boolean isGroupScheduleUsed() throws RemoteException, ApplicationException {
        return _remoteFlow.isGroupScheduleUsed(_flowStateID);
    }

    public synchronized String getScheduleType() throws RemoteException, ApplicationException {
        return _remoteFlow.getScheduleType(_flowStateID);
    }

    public synchronized ScheduleDO getSchedule() throws RemoteException, ApplicationException {
        // getSchedule returns one ScheduleDO, whereas getSchedules returns a typed list of
        // CampaignScheduleVO.
        return _remoteFlow.getSchedule(_flowStateID);
    }

    public synchronized List<CampaignScheduleVO> getSchedules() throws RemoteException, ApplicationException {
        return _remoteFlow.getSchedules(_flowStateID);
    }

    public synchronized void updateSchedules(List<CampaignScheduleVO> schedules) throws RemoteException, ApplicationException {
        // updateSchedules and removeSchedules put the state ID first. removeSchedules takes
        // communication IDs rather than schedule objects.
        _remoteFlow.updateSchedules(_flowStateID, schedules);
    }

    public synchronized void removeSchedules(List<String> commIds) throws RemoteException, ApplicationException {
        _remoteFlow.removeSchedules(_flowStateID, commIds);
    }

    public synchronized void sendSchedules(List<String> commIds, Boolean sendAdmin) throws RemoteException, ApplicationException {
        // sendAdmin is a boxed Boolean placed after the ID list.
        _remoteFlow.sendSchedules(_flowStateID, commIds, sendAdmin);
    }

    public synchronized void syncSchedule(String campId, String commId) throws RemoteException, ApplicationException {
        // The campaign and communication IDs follow the state ID.
        _remoteFlow.syncSchedule(_flowStateID, campId, commId);
    }

    public synchronized void setCampaignScheduled() throws RemoteException, ApplicationException {
        // setCampaignScheduled and setCampaignScheduleRemoved send nothing beyond the state ID.
        _remoteFlow.setCampaignScheduled(_flowStateID);
    }

    public synchronized void setCampaignScheduleRemoved() throws RemoteException, ApplicationException {
        _remoteFlow.setCampaignScheduleRemoved(_flowStateID);
    }

    public synchronized void scheduleDeployCampaign() throws RemoteException, ApplicationException {
        _remoteFlow.scheduleDeployCampaign(_flowStateID);
    }

    public synchronized void scheduleDeployCommunication(String commId) throws RemoteException, ApplicationException {
        // The communication ID comes after the state ID here, the reverse of
        // scheduleCommunication.
        _remoteFlow.scheduleDeployCommunication(_flowStateID, commId);
    }

    public synchronized CampaignExecutionHistoryDO getCampaignExecutionHistoryDO() throws RemoteException, ApplicationException {
        return _remoteFlow.getCampaignExecutionHistoryDO(_flowStateID);
    }

    public synchronized ExecuteCampaignVO getActualAndPlannedExecutions(String campId, Date centerPoint, String intervalType, String boundaryType) throws RemoteException, ApplicationException {
        // A Date centerPoint and two strings follow the campaign ID.
        return _remoteFlow.getActualAndPlannedExecutions(_flowStateID, campId, centerPoint, intervalType, boundaryType);
    }

    public synchronized List<ExecuteOccurrenceVO> getExecutionHistory(Date startDate, Date endDate, Integer maxNum) throws RemoteException, ApplicationException {
        // maxNum is a boxed Integer, so null is forwarded as is.
        return _remoteFlow.getExecutionHistory(_flowStateID, startDate, endDate, maxNum);
    }

    public synchronized void deleteExecutionOccurrence(String commId, int occurrenceNumber) throws RemoteException, ApplicationException {
        // occurrenceNumber is a primitive int here, while other methods take the occurrence number
        // as a boxed Integer.
        _remoteFlow.deleteExecutionOccurrence(_flowStateID, commId, occurrenceNumber);
    }

    public synchronized ProblemReport deleteCampaignExecutionOccurrences(ProblemReport pr) throws RemoteException, ApplicationException {
        // Both deletion methods take a ProblemReport and return one, forwarding the caller's
        // report after the state ID.
        return _remoteFlow.deleteCampaignExecutionOccurrences(_flowStateID, pr);
    }

    public synchronized ProblemReport deleteCampaignOccurrenceList(List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) throws RemoteException, ApplicationException {
        return _remoteFlow.deleteCampaignOccurrenceList(_flowStateID, commOccurVOList, problemReport);
    }

    public synchronized boolean isCommunicationExecutable(String commID) throws RemoteException, ApplicationException {
        // The communication ID comes after the state ID, and the result is a primitive boolean.
        return _remoteFlow.isCommunicationExecutable(_flowStateID, commID);
    }

    public synchronized void updateCountsOnCommunication(String commId) throws RemoteException, ApplicationException {
        _remoteFlow.updateCountsOnCommunication(_flowStateID, commId);
    }

    public synchronized void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws RemoteException, ApplicationException {
        // Both apply-default methods send a config object after the state ID and return nothing.
        _remoteFlow.applyDefaultToExistingControlGroups(_flowStateID, defaultConfig);
    }

    public synchronized void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws RemoteException, ApplicationException {
        _remoteFlow.applyDefaultToExistingChampionChallengers(_flowStateID, defaultConfig);
    }

    public synchronized Boolean saveWillTriggerPublish() throws RemoteException, ApplicationException {
        return _remoteFlow.saveWillTriggerPublish(_flowStateID);
    }

    public synchronized List<Object> validateAudienceList(boolean retainCodes) throws RemoteException, ApplicationException {
        // retainCodes is a primitive boolean here, while saveFlowAs and saveCampaignAs take it
        // boxed. The result is a List<Object>.
        return _remoteFlow.validateAudienceList(_flowStateID, retainCodes);
    }

    public synchronized boolean isBackgroundExecutionInProgress() throws RemoteException, ApplicationException {
        return _remoteFlow.isBackgroundExecutionInProgress(_flowStateID);
    }

    public synchronized boolean isSessionAllowedToClose(String key) throws RemoteException, ApplicationException {
        // The same string key is used for checking and for setting.
        return _remoteFlow.isSessionAllowedToClose(_flowStateID, key);
    }

    public synchronized void setSessionAllowedToClose(String key) throws RemoteException, ApplicationException {
        _remoteFlow.setSessionAllowedToClose(_flowStateID, key);
    }

    public synchronized void signalClosingToActiveSession() throws RemoteException, ApplicationException {
        _remoteFlow.signalClosingToActiveSession(_flowStateID);
    }

    public synchronized void setCampaignClosing(Boolean campaignClosing) throws RemoteException, ApplicationException {
        // campaignClosing is a boxed Boolean forwarded after the state ID.
        _remoteFlow.setCampaignClosing(_flowStateID, campaignClosing);
    }

    public synchronized void setCampaignCleanupRunnable(Runnable r) throws RemoteException, ApplicationException {
        // The Runnable is forwarded as is. This delegate neither runs nor stores it.
        _remoteFlow.setCampaignCleanupRunnable(_flowStateID, r);
    }

    public synchronized void setClientModified(boolean modified) throws RemoteException, ApplicationException {
        // The client-modified flag is a primitive boolean in both directions.
        _remoteFlow.setClientModified(_flowStateID, modified);
    }

    public synchronized boolean isClientModified() throws RemoteException, ApplicationException {
        return _remoteFlow.isClientModified(_flowStateID);
    }

    // the forms that the flow proxy calls

    public synchronized NodeDO createAndAddNode(String nodeDefId, int x, int y) throws RemoteException, ApplicationException {
        // The coordinates here are primitive ints placed after the state ID, the reverse of
        // setNodeLocation, where they come before it.
        return _remoteFlow.createAndAddNode(nodeDefId, _flowStateID, x, y);
    }

    public synchronized com.ralnoro.analytics.crm.cm.client.CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO) throws RemoteException, ApplicationException {
        // Returns a CommunicationVO, not the CommunicationDO returned by the two-argument
        // setCommDef.
        return _remoteFlow.setCommDef(nodeId, channelDef, communicationDO, _flowStateID);
    }

    public synchronized NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws RemoteException, ApplicationException {
        // Takes a NodeDataVO and a String refresh type and returns a NodeDataVO, unlike the two
        // NodeDataDO overloads.
        return _remoteFlow.refreshNodeData(nodeData, refreshType, _flowStateID);
    }

    public synchronized com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO getBatchProcess() throws RemoteException, ApplicationException {
        // The BatchProcessDO getter and setter both send the state ID last.
        return _remoteFlow.getBatchProcess(_flowStateID);
    }

    public synchronized void setBatchProcess(com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO batchProcess) throws RemoteException, ApplicationException {
        _remoteFlow.setBatchProcess(batchProcess, _flowStateID);
    }
}
