/*
 * Declares the operations a client runs on one open flow diagram. These cover reading and
 * replacing its FlowDO; creating, linking, moving and removing nodes; grouping nodes; placing
 * notes; copying and pasting; saving under a name or into a folder; and working with calculated
 * data items, data patterns, reports and node warnings. Most members act on the flow the
 * implementing object represents and take no flow ID, while the six that deal with data patterns,
 * variables, calculated items, expression validation and deletion also take a SID. Every member
 * declares ApplicationException, and all but prepareFlowForSave also declare RemoteException.
 * Extending Serializable and NotificationMgmtInterface makes implementations Serializable by type
 * and gives them the notification members too.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationMgmtInterface;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CIFlowInterface extends Serializable, NotificationMgmtInterface
{

  /**
   * One of three getters that return a FlowDO; the signatures do not say how their content
   * differs, so read the implementation before swapping one for another.
   */
  public FlowDO getFlowDOBrief() throws ApplicationException,
      RemoteException;

  public FlowDO getFlowDO() throws ApplicationException, RemoteException;

  public FlowDO getFlowDOForActions() throws ApplicationException,
      RemoteException;

  public void setFlowDO(FlowDO flowDO) throws ApplicationException,
      RemoteException;

  public String getFlowType() throws ApplicationException, RemoteException;

  public String getId() throws ApplicationException, RemoteException;


  public NodeDO createAndAddNode(String sType) throws RemoteException,
      ApplicationException;
  
  /**
   * Update the nodedata object with any data from the server and 
   * if a new node needs to be copied to the server then a new NodeDO will be returned
   */
  public NodeDO copyAndAddNode(NodeDataDO sType) throws RemoteException,
      ApplicationException;

  /**
   * Takes the source first and then the target, while addNodeLinks takes the target IDs first and
   * the single source last; removeNodeLink and removeNodeLinks follow the same two orders.
   */
  public void addNodeLink(String fromNodeId, String toNodeId)
      throws RemoteException, ApplicationException;

  public void addNodeLinks(String[] toNodeIds, String fromNodeId)
      throws RemoteException, ApplicationException;

  public void removeNodeLink(String fromNodeId, String toNodeId)
      throws RemoteException, ApplicationException;

  public void removeNodeLinks(String[] toNodeIds, String fromNodeId)
      throws RemoteException, ApplicationException;

  /**
   * Node lookups here use a String ID, while the warning, link-view and hidden-node members
   * further down use CINodeID.
   */
  public NodeDO getNode(String nodeId) throws RemoteException,
      ApplicationException;

  public LinkedNodeDO getLinkedNode(String nodeId)
      throws RemoteException, ApplicationException;

  public NodeDataDO getNodeData(String nodeId) throws ApplicationException,
      RemoteException;

  public void updateNode(NodeDataDO nodeDataDO) throws RemoteException,
      ApplicationException;

  public LinkedNodeDO getRootNode() throws RemoteException,
      ApplicationException;

  /**
   * Only the no-argument save returns a List, with no element type declared; saving under a name
   * returns nothing.
   */
  public List saveFlow() throws RemoteException, ApplicationException;

  public void saveFlow(String flowName) throws RemoteException, ApplicationException;

  public void saveFlowAs() throws RemoteException, ApplicationException;

  public void saveFlowAs(String flowName) throws RemoteException, ApplicationException;

  public void saveFlowAs(String flowName, String type, FolderDO folderDO) throws RemoteException, ApplicationException;

  /**
   * doReplace is a boxed Boolean, so null can be passed; the other saveFlowAs overloads take fewer
   * of name, type and folder.
   */
  public void saveFlowAs(String flowName, String type, FolderDO folderDO, Boolean doReplace) throws RemoteException, ApplicationException;

  public void removeNode(String nodeId) throws RemoteException, ApplicationException;

  public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws RemoteException, ApplicationException;

  /**
   * checkFirst is a boxed Boolean, and the async variant below returns void, so that call hands
   * back no refreshed NodeDataDO.
   */
  public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean checkFirst) throws RemoteException, ApplicationException;

  public void refreshNodeDataAsync(NodeDataDO nodeData, Boolean checkFirst) throws RemoteException,
						          ApplicationException;

  /**
   * Coordinates are boxed Integers, the node is named by its String ID, and the updated NodeDO is
   * returned.
   */
  public NodeDO setNodeLocation(String nodeId, Integer posx, Integer posy) throws RemoteException, ApplicationException;

  public List getNodeList(Integer nodeState) throws RemoteException, ApplicationException;

  /**
   * Returns a boxed Boolean, as every other is- method does except isLinkTargetViewable; unboxing
   * a null result into a boolean throws NullPointerException.
   */
  public Boolean isNodeNameUnique(String nodeId, String nodeName) throws RemoteException, ApplicationException;

  public Boolean isExecutable() throws ApplicationException, RemoteException;

  public Boolean isFlowModified() throws RemoteException, ApplicationException;

  public void notifyCampaignBriefChanged() throws ApplicationException, RemoteException;

  public List getNodeAttributeList(String nodeId) throws ApplicationException, RemoteException;

  /**
   * Takes a raw List of node IDs; removeNodeGroup and getNodeGroup name a group by a String ID,
   * while updateNodeGroup takes the whole NodeGroupDO.
   */
  public NodeGroupDO createNodeGroup(List nodeIds) throws ApplicationException, RemoteException;

  public void removeNodeGroup(String nodeGroupID) throws ApplicationException, RemoteException;

  public void updateNodeGroup(NodeGroupDO nodeGroupDO) throws ApplicationException, RemoteException;

  public List getNodeGroups() throws ApplicationException, RemoteException;

  public NodeGroupDO getNodeGroup(String ID) throws ApplicationException, RemoteException;
  
  public void closeFlow() throws ApplicationException,RemoteException;
  
  public Map getUserDefinedFields(String type) throws ApplicationException,RemoteException;
  
  /**
   * Creating a calculated item returns a VarInfoDO; deleting names the item by varName and the
   * in-use check by itemID.
   */
  public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws RemoteException, ApplicationException;
  public void deleteCalculatedDataItem(String varName) throws RemoteException, ApplicationException;
  public Boolean isCalculatedDataItemInUse(String itemID) throws RemoteException, ApplicationException;
  public Boolean isDiagramEmpty() throws RemoteException, ApplicationException;
  public List getLinkedFlows() throws RemoteException, ApplicationException;
  public void attemptFlowResurrection() throws RemoteException, ApplicationException;
  
  public String getFlowName() throws RemoteException, ApplicationException;
  
  /** 
   * Return all DataPatternDOs based on the context
   * @return A list of DataPatternDO
   */
  public List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context) throws RemoteException, ApplicationException;

  /**
   * return the VarInfoDO for a variable in a table
   */
  public VarInfoDO getVarInfo(SID sid, String managedSchema, String varName) throws RemoteException, ApplicationException;

  /**
   * return the VarDataDO for a variable in a table for the provided subjectID
   * The VarDataDO supllies metadata information for the database variable and 
   * the database specific database value for the provided subject ID 
   */
  public VarDataDO getVarData(SID sid, String managedSchema, String varName, String subjectID) throws RemoteException,
									  ApplicationException;

  public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO) throws RemoteException, ApplicationException;
  public MAReportDO createReport(ReportOptionsDO reportOptionsDO) throws RemoteException,
      ApplicationException;

  /**
   * Updating needs both the options and an existing MAReportDO, while createReport needs only the
   * options.
   */
  public MAReportDO updateReport(ReportOptionsDO reportOptionsDO,
                                 MAReportDO mAReportDO) throws RemoteException,
      ApplicationException;
  
  /**
   * Returns a ProblemReport, the same result type as validateNodeExecutable and
   * getAllNodeWarningMessages.
   */
  public ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItemDO) throws RemoteException,
									     ApplicationException;
 
  public List getAllNotes() throws RemoteException,
		 	 	   ApplicationException;
  
  public NoteDO createNote(Integer x, Integer y) throws RemoteException,
      						ApplicationException;
  
  public void removeNote(String noteID) throws RemoteException, ApplicationException;
  
  public void updateNote(NoteDO noteDO) throws RemoteException, ApplicationException;
  					  
  public SelectNodeDataDO setFilterNodeVar(String nodeid, String filterName, String value ) throws RemoteException,
														     ApplicationException;
  
  /**
   * Checks one node named by String ID, while isExecutable answers for the whole flow with a boxed
   * Boolean.
   */
  public ProblemReport validateNodeExecutable(String nodeID) throws ApplicationException,RemoteException;
  
  /**
   * force is a boxed Boolean, and like the variable lookups above, this call takes a SID.
   */
  public void prepareForDeletion(SID sid, Boolean force) throws ApplicationException,RemoteException;
  
  public void setReadOnly(Boolean readOnlyMode) throws ApplicationException, RemoteException;
  
  public int copySelectionList(CopySet copySet) throws ApplicationException, RemoteException;
  
  /**
   * Takes only the starting coordinates, so what it pastes must come from state held by the
   * implementing object; it has no public modifier, but it is public like every interface method.
   */
  PasteResults pasteCopyClipboard(int startingXcoord,int startingYcoord) throws ApplicationException,RemoteException;
  
  public List<DeletedNodeDataDO> getDeletedNodeDataDOList() throws ApplicationException,RemoteException;
  
  /**
   * get a list of CINodeID of all the nodes that were not visible in the flow diagram at Flow Open.
   */
  public List<CINodeID> getHiddenChangeNodeIDs() throws ApplicationException,RemoteException;
  
  /**
   * Clears the warnings of every node, while clearWarningMessagesForNode clears one node named by
   * CINodeID.
   */
  public void clearNodeWarningMessages() throws ApplicationException,RemoteException;
  
  public ProblemReport getAllNodeWarningMessages() throws ApplicationException,RemoteException;
  
  public void clearWarningMessagesForNode(CINodeID nodeID) throws ApplicationException,RemoteException;
  
  public List getCalculatedItemDefinitionList() throws ApplicationException,RemoteException;
  
  /**
   * The only is- method here that returns a primitive boolean, so its result cannot be null.
   */
  public boolean isLinkTargetViewable(CINodeID targetID) throws ApplicationException,RemoteException;

  /**
   * @return the input variables of the flow's start node (none for a flow without one)
   */
  public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException, RemoteException;

  /**
   * Brings the flow's state into the flow DO before the DO is saved.
   */
  public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException;
}
