/*
 * Declares the remote EJB interface through which a client drives a server-side diagram or
 * campaign session, as method signatures only. The initDiagram and initCampaign methods, and
 * getFlowStateID, return a FlowStateID; nearly every other method takes one to name the session it
 * acts on. Since each call passes copies, edits to a fetched object reach the server only when
 * that object is sent back through a setter or update method. Many types are written both fully
 * qualified and through imports, and both spellings name the same classes. Parameter order varies:
 * older methods put FlowStateID last and many later ones put it first.
 */
package com.ralnoro.analytics.crm.flow.ejb.client;

import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import java.util.Date;
import java.util.Map;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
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
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The Flow Remote Interface
 */
public interface Flow extends javax.ejb.EJBObject {
    /**
     * Every method here must declare java.rmi.RemoteException because the interface extends
     * javax.ejb.EJBObject, and a method added without it is not a valid remote method. Arguments
     * and results cross an RMI boundary, so every parameter and return type must be serializable.
     * That includes the elements placed in the raw List and Map types used throughout. This
     * overload and the next two each return a FlowStateID, the same type nearly every other method
     * takes as its session argument.
     */
    public FlowStateID initDiagram (com.ralnoro.analytics.crm.security.client.SID sid) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * The String here is named templatePath, while the five-argument overload's first String is
     * diagramPath; both are plain Strings, so the compiler cannot tell which kind of path a caller
     * passed.
     */
    public FlowStateID initDiagram (com.ralnoro.analytics.crm.security.client.SID sid, java.lang.String templatePath) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * Unlike the other init methods, this overload also declares UserException, so callers must
     * catch or declare it as well as ApplicationException. The Boolean flags are wrapper types, so
     * null is accepted by the signature.
     */
    public FlowStateID initDiagram (com.ralnoro.analytics.crm.security.client.SID sid, java.lang.String diagramPath, com.ralnoro.analytics.crm.ma.client.FolderDO diagramRoot, java.lang.Boolean isCampaign, java.lang.Boolean isTemplate) throws com.ralnoro.analytics.crm.error.client.ApplicationException, com.ralnoro.analytics.crm.error.client.UserException,  java.rmi.RemoteException;
    /**
     * The initCampaign overloads are told apart only by argument count. Most of their trailing
     * parameters are Boolean, so swapping two of them in a call still compiles while passing each
     * value to the other parameter.
     */
    public FlowStateID initCampaign(SID sid, String campaignPath, FolderDO campRoot, Boolean allowTemplateSelection, Boolean allowMultSelection, Boolean measModes, Boolean filterNodes) throws ApplicationException, RemoteException;
    /**
     * The six-argument form drops measModes, so its sixth argument is filterNodes, whereas in the
     * seven-argument form the sixth is measModes. For example, a six-argument call passing
     * filterNodes=TRUE that is extended by appending one more Boolean now passes TRUE as
     * measModes.
     */
    public FlowStateID initCampaign(SID sid, String campaignPath, FolderDO campRoot, Boolean allowTemplateSelection, Boolean allowMultSelection, Boolean filterNodes) throws ApplicationException, RemoteException;
    /**
     * This eight-argument form keeps the seven-argument order and appends isMonitor, so the first
     * seven positions mean the same in both.
     */
    public FlowStateID initCampaign(SID sid, String campaignPath, FolderDO campRoot, Boolean allowTemplateSelection, Boolean allowMultSelection, Boolean measModes, Boolean filterNodes, Boolean isMonitor) throws ApplicationException, RemoteException;
    /**
     * There is no path or folder argument here; the CampaignDefinitionDO is sent as a serialized
     * copy, so changes the caller makes to it after the call do not reach the server.
     */
    public FlowStateID initCampaign(SID sid, CampaignDefinitionDO campaignDef) throws ApplicationException, RemoteException;

    /**
     * Both ids are plain Strings, so swapping source and sink still compiles; removeNodeLink uses
     * the same source-then-sink parameter order.
     */
    public void addNodeLink (java.lang.String sourceNodeId, java.lang.String sinkNodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * Each id in sourceNodeIds is paired with the single linkToNodeId. removeNodeLinks below takes
     * the same shape of arguments.
     */
    public void addNodeLinks (String[] sourceNodeIds, String linkToNodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * Takes only the FlowStateID and returns void, so its effect shows to the caller only through
     * later calls on the same id or a thrown exception.
     */
    public void attemptFlowResurrection (com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * closeFlow and closeCampaign have identical signatures, so the compiler cannot warn when one
     * is called where the other was meant.
     */
    public void closeFlow(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * copyAndAddNode takes a whole NodeDataDO, while createAndAddNode below takes only a type
     * String; both return a NodeDO.
     */
    public com.ralnoro.analytics.crm.flow.client.NodeDO copyAndAddNode (com.ralnoro.analytics.crm.flow.client.NodeDataDO nodeData, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * nodeType is a String here, while makeNameUnique takes its nodeType as an int, so a value
     * from one cannot be passed to the other without conversion. The four-argument
     * createAndAddNode near the end adds int coordinates and puts FlowStateID second.
     */
    public com.ralnoro.analytics.crm.flow.client.NodeDO createAndAddNode (java.lang.String nodeType, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * A CalculatedItemDO goes in and a VarInfoDO comes back; deleteCalculatedDataItem and
     * isCalculatedDataItemInUse then name the item by a String, not by either object.
     */
    public com.ralnoro.analytics.crm.custdata.client.VarInfoDO createCalculatedDataItem(com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO calcItem, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws ApplicationException, java.rmi.RemoteException;
    /**
     * nodeIDs is a raw List, so the compiler checks no element type. A list holding the wrong kind
     * of element passes compilation and fails only when the call runs.
     */
    public NodeGroupDO createNodeGroup(List nodeIDs, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public void deleteCalculatedDataItem(java.lang.String varName, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * getFlowDOForActions, getFlowDO and getFlowDOBrief all return the same FlowDO type, so the
     * result type does not show which of the three produced a given object.
     */
    public com.ralnoro.analytics.crm.flow.client.FlowDO getFlowDOForActions (com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public com.ralnoro.analytics.crm.flow.client.FlowDO getFlowDO (com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public com.ralnoro.analytics.crm.flow.client.FlowDO getFlowDOBrief(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    public java.lang.String getFlowType(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public java.lang.String getId(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * The returned List is raw, so each element must be cast by the caller and a wrong cast fails
     * with ClassCastException at run time.
     */
    public java.util.List getLinkedFlows (com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * getLinkedNode and getRootNode both return LinkedNodeDO; only getLinkedNode takes a String
     * node id.
     */
    public com.ralnoro.analytics.crm.flow.client.LinkedNodeDO getLinkedNode (java.lang.String nodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public com.ralnoro.analytics.crm.flow.client.NodeDO getNode (java.lang.String nodeID, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * getNodeAttributeList and getNodeExecutionAttributeList have the same parameter list and raw
     * List result, so a call to the wrong one compiles.
     */
    public List getNodeAttributeList(String nodeID, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public com.ralnoro.analytics.crm.flow.client.NodeDataDO getNodeData (java.lang.String nodeID, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public NodeGroupDO getNodeGroup(String nodeGroupID, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public List getNodeGroups(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * linkType is an Integer wrapper, so null compiles; the signature gives no range of valid
     * values.
     */
    public java.util.List getNodeList(Integer linkType, FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public LinkedNodeDO getRootNode(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * The Map is raw, so neither its key type nor its value type is checked by the compiler.
     */
    public java.util.Map getUserDefinedFields(java.lang.String nodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * Most query methods here return Boolean rather than boolean. A caller that unboxes the result
     * into a primitive must allow for null or it will throw NullPointerException.
     */
    public java.lang.Boolean isCalculatedDataItemInUse(String name, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public java.lang.Boolean isDiagramEmpty(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public java.lang.Boolean isExecutable (com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public java.lang.Boolean isFlowModified (com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * oldName comes before newName; both are Strings, so swapping them compiles.
     */
    public java.lang.Boolean isNodeNameUnique (java.lang.String oldName, java.lang.String newName, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    public void notifyCampaignBriefChanged(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * Arguments of a remote call are passed by value, so read the refreshed data from the returned
     * NodeDataDO rather than from the object passed in. The two-argument overload below omits
     * filterFlag.
     */
    public com.ralnoro.analytics.crm.flow.client.NodeDataDO refreshNodeData (com.ralnoro.analytics.crm.flow.client.NodeDataDO nodeData, java.lang.Boolean filterFlag, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * The three-argument form passes filterFlag explicitly; this form leaves it out, so what
     * filtering applies is not visible from the signature.
     */
    public com.ralnoro.analytics.crm.flow.client.NodeDataDO refreshNodeData (com.ralnoro.analytics.crm.flow.client.NodeDataDO nodeData, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * The parameter is named name, where getNode's is nodeID; both are plain Strings, so the
     * compiler cannot tell which kind of value was passed.
     */
    public void removeNode(java.lang.String name, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * removeNodeGroup takes the group id as a String, while updateNodeGroup takes the whole
     * NodeGroupDO.
     */
    public void removeNodeGroup(String groupID, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void removeNodeLink (java.lang.String sourceNodeId, java.lang.String sinkNodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * removeNodeLinks mirrors addNodeLinks, taking a String[] of sources and one target id; an
     * empty array compiles and is sent as is.
     */
    public void removeNodeLinks (String[] sourceNodeIds, String linkToNodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * This overload returns a List, while saveFlow(String, FlowStateID) below returns void. Code
     * that switches between the two must change how it handles the result.
     */
    public java.util.List saveFlow(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * This overload takes objectPath before the FlowStateID and returns void.
     */
    public void saveFlow(java.lang.String objectPath, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * Each saveFlowAs overload returns a FlowStateID. Nothing in the signature says it equals the
     * one passed in, so a caller that discards the result keeps only the id it started with.
     */
    public com.ralnoro.analytics.crm.flow.client.FlowStateID saveFlowAs(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * nodePrefix sits between objectPath and rootFolder; path and prefix are both Strings, so
     * their order is not checked by the compiler.
     */
    public com.ralnoro.analytics.crm.flow.client.FlowStateID saveFlowAs(java.lang.String objectPath, java.lang.String nodePrefix, com.ralnoro.analytics.crm.ma.client.FolderDO rootFolder, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * This is the only saveFlowAs overload with an isTemplate flag, placed just before the
     * FlowStateID.
     */
    public com.ralnoro.analytics.crm.flow.client.FlowStateID saveFlowAs(java.lang.String objectPath, java.lang.String nodePrefix, com.ralnoro.analytics.crm.ma.client.FolderDO rootFolder, java.lang.Boolean isTemplate, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * This form takes objectPath only, with no prefix or root folder.
     */
    public com.ralnoro.analytics.crm.flow.client.FlowStateID saveFlowAs(java.lang.String objectPath, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * flowDO is sent as a serialized copy; edits the caller makes to its local object after this
     * call are not sent unless setFlowDO is called again.
     */
    public void setFlowDO(com.ralnoro.analytics.crm.flow.client.FlowDO flowDO, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * x and y are Integer wrappers here, so null is accepted by the signature, unlike the
     * primitive int coordinates of pasteCopyClipboard.
     */
    public com.ralnoro.analytics.crm.flow.client.NodeDO setNodeLocation(java.lang.String nodeID, java.lang.Integer x, java.lang.Integer y, FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * updateNode returns void, while updateNodeDataDO takes a NodeDataVO and returns a NodeDataDO;
     * getWarningsForUpdateNodeData takes the same NodeDataDO type as this method.
     */
    public void updateNode(com.ralnoro.analytics.crm.flow.client.NodeDataDO nodeData, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void updateNodeGroup(NodeGroupDO nodeGroup, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * deployFlow and deployCampaign share one signature, so the method name alone selects between
     * them.
     */
    public void deployFlow(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * This returns a primitive long, so there is no null result. The same holds for
     * getLinkedCellCount and getInputNodeCount.
     */
    public long getCampaignCount(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public List getNodeExecutionAttributeList(String nodeID, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * getNodeTableList and getNodeTableStats take the same argument and both return a raw List.
     */
    public List getNodeTableList(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public List getNodeTableStats(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public Boolean markNodesWithoutTablesAsDirty(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * runNode and runNodeSync take one String id, and runNodes and runNodesSync a raw List of ids;
     * each pair shares its argument types, so only the method name selects which is called.
     */
    public void runNode (java.lang.String nodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * The raw List is not checked for element type; executeTerminalNodes further down takes its
     * ids as List<String>.
     */
    public void runNodes (List nodeIdList, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void runNodesSync (java.util.List nodeIdList, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void runNodeSync (java.lang.String nodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * runFlowSync, runFlowAsync and scheduleFlow all take only the FlowStateID and return void, so
     * no result comes back from any of them.
     */
    public void runFlowSync(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void runFlowAsync(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void scheduleFlow(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    /**
     * This three-argument setCommDef returns CommunicationDO; the four-argument overload near the
     * end also takes a CommunicationDO and returns a CommunicationVO, so the two results cannot be
     * assumed interchangeable.
     */
    public CommunicationDO setCommDef(
            java.lang.String nodeID,
            com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO commDef,
            com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * nodeId, varName and varExpression are three adjacent Strings, so any swap among them
     * compiles; the result is a SelectNodeDataDO.
     */
    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varName, String varExpression, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public LinkNodeDataDO setLinkNodeCell(String nodeId, NodeConciseInfoDO linkedNodeInfo, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String nodeId, ReportExportConciseInfoDO reportExportInfo, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * The sorted order is delivered as the returned List. Changes the server makes to the passed
     * nodeIds are not seen by a remote caller.
     */
    public java.util.List sortNodeIDsForExecution(java.util.List nodeIds, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * updateOccurrenceStatus and updateCommunicationStatus take an identical parameter list of
     * String, raw List and FlowStateID, so a call to either compiles with the other's arguments.
     */
    public void updateOccurrenceStatus(java.lang.String nodeID, java.util.List commOccLiteDOList, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * This method takes a SID first as well as the FlowStateID, while most methods take only the
     * FlowStateID.
     */
    public void updateOptimizationData(SID sid, OptimizationResponseMap optimizationResponseMap, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * upstreamLink is a Boolean wrapper while the result is a primitive long, so a null flag
     * compiles but the count itself is never null.
     */
    public long getLinkedCellCount(java.lang.String nodeId, java.lang.Boolean upstreamLink, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public EventDataDO getEvent(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public StandardReplyDO getStandardReply(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * setStandardReply returns void; with refreshStandardReply, read the returned StandardReplyDO
     * rather than the argument, since the server works on a copy.
     */
    public void setStandardReply(com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO standardReply, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public StandardReplyDO refreshStandardReply(StandardReplyDO standardReplyDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * createTestCase returns a single TestCaseDO, while getTestCases and updateTestCases deal in
     * raw Lists.
     */
    public TestCaseDO createTestCase(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public java.util.List getTestCases(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void updateTestCases(java.util.List testCases, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * runTestCases takes and returns raw Lists, so the compiler checks the element type of neither
     * the input nor the result.
     */
    public List runTestCases(List testCasesToRun, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public void closeCampaign(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public java.lang.Boolean isPublishAvailable(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void publish(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * publishClean, publish(FlowStateID) and publish(Boolean, FlowStateID) are three separate
     * remote methods; the signatures alone do not say whether publish(TRUE, id) behaves as
     * publishClean.
     */
    public void publishClean(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * This overload and publish(FlowStateID) share a name. cleanPublish is a Boolean wrapper, so
     * passing null compiles.
     */
    public void publish(java.lang.Boolean cleanPublish, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * publishForExecution and sortNodeIDsForExecution both take a raw List of node ids with the
     * FlowStateID last.
     */
    public void publishForExecution (java.util.List nodeIds, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void deployCampaign(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * deployCommunication and scheduleCommunication both take a String node id followed by the
     * FlowStateID.
     */
    public void deployCommunication(java.lang.String nodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void executeCampaign(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * The executeCommunication overloads differ only by the Integer stage parameter in second
     * position. A call that supplies a stage selects the four-argument form.
     */
    public void executeCommunication (java.lang.String commNodeId,java.lang.Boolean retroEnabled, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * Here stage sits between the id and retroEnabled; in executeCommunicationAsync the Integer
     * stage is the last argument, so converting a call between the two forms means moving it.
     */
    public void executeCommunication (java.lang.String commNodeId, java.lang.Integer stage,java.lang.Boolean retroEnabled, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * executeCommunicationList takes a raw List of ids with the same retroEnabled flag, and no
     * stage can be passed in this form.
     */
    public void executeCommunicationList (java.util.List commNodeIds,java.lang.Boolean retroEnabled,com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public java.util.List getAllCommunications(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * commTreatmentsToCheck is a raw List, so its elements are not checked by the compiler.
     */
    public java.lang.Boolean areTreatmentsOutOfSync (java.util.List commTreatmentsToCheck, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * getCampRefData and updateCampRefData exchange a CampaignDO; the result is a copy, so edits
     * to it reach the server only if the object is sent back, for example through
     * updateCampRefData.
     */
    public CampaignDO getCampRefData (com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * The count is a primitive int and getTreatmentCampaignUsage returns a raw List; the
     * signatures do not tie the count to that list's size.
     */
    public int getTreatmentCampaignUsageCount(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public java.util.List getTreatmentCampaignUsage(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public CommunicationDO getCommunication(java.lang.String nodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * getDisplayInPortal and setDisplayInPortal pass a Boolean wrapper in both directions, so null
     * can be sent and returned.
     */
    public Boolean getDisplayInPortal(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * The first two getFlagValue overloads have the same arity and differ only in an Integer
     * versus a String middle parameter. A bare null passed there is an ambiguous call and will not
     * compile, so cast it to Integer or String to choose an overload.
     */
    public java.lang.Boolean getFlagValue (java.lang.Integer flagIndex, java.lang.Integer optionSetIndex, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * This form takes both nodeId and optionSetIndex, in that order after flagIndex.
     */
    public Boolean getFlagValue(Integer flagIndex, String nodeId, Integer optionSetIndex, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public Boolean getFlagValue(Integer flagIndex, String nodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * This form takes only flagIndex and the FlowStateID.
     */
    public Boolean getFlagValue(Integer flagIndex, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * The same applies to getFlagValues: with a bare null as the middle argument, the Integer
     * optionSetIndex form and the String nodeId form are ambiguous until the null is cast.
     */
    public java.lang.Boolean[] getFlagValues (java.lang.Integer[] flagIndexes, java.lang.Integer optionSetIndex, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * The arrays travel by value; flagIndexes may be empty, and nothing in the signature ties the
     * length of the returned Boolean[] to it or rules out null elements.
     */
    public Boolean[] getFlagValues(Integer[] flagIndexes, String nodeId, Integer optionSetIndex, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public Boolean[] getFlagValues(Integer[] flagIndexes, String nodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public Boolean[] getFlagValues(Integer[] flagIndexes, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * isCampaignExecutable returns Boolean and takes only the FlowStateID, whereas
     * isCommunicationExecutable returns a primitive boolean and takes FlowStateID first plus a
     * commID.
     */
    public Boolean isCampaignExecutable(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public Boolean isCampaignModified(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * Both saveCampaign overloads return void, unlike saveFlow, whose one-argument form returns a
     * List.
     */
    public void saveCampaign(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void saveCampaign(String filePath, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * Like saveFlowAs, each saveCampaignAs overload returns a FlowStateID that may differ from the
     * argument.
     */
    public FlowStateID saveCampaignAs(String filePath, FolderDO root, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * filePath and nodePrefix are adjacent Strings, so swapping them compiles; the three-argument
     * form has no prefix at all.
     */
    public FlowStateID saveCampaignAs(String filePath, String nodePrefix, FolderDO root, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * saveParallelOccurrences is a Boolean wrapper placed just before the FlowStateID, and no
     * other saveCampaignAs overload takes it.
     */
    public FlowStateID saveCampaignAs(String filePath, String nodePrefix, FolderDO root, Boolean saveParallelOccurrences, FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public void doAutomaticSave(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void scheduleCampaign(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void scheduleCommunication(String nodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void setDisplayInPortal(Boolean displayInPortal, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void updateCampRefData(CampaignDO campaignRefData, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * checkListItemCode and status are both Strings, so their order is not checked by the
     * compiler.
     */
    public void updateCheckListItemStatus(java.lang.String checkListItemCode, java.lang.String status,FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * commData is a raw List, so its element type is not checked.
     */
    public void updateCommunications (java.util.List commData, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * The ScheduleDO is serialized with the call, so later changes to the caller's object are not
     * sent.
     */
    public void updateCommunicationSchedule (java.lang.String nodeId, com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleDO, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void updateCommunicationStatus(java.lang.String nodeID, java.util.List commOccLiteDOList,com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * updatedContactHistoryList is raw, and updateStatus is a Boolean wrapper that may be null.
     */
    public void updateContactHistory(String communicationNodeId, List updatedContactHistoryList, Boolean updateStatus, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public String getFlowName(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * validateReadyToOptimize returns void, unlike validate and the other validation methods that
     * return a ProblemReport, so from the signature its outcome reaches the caller only as a
     * normal return or a thrown exception.
     */
    public void validateReadyToOptimize(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * isCellsDynamicWhenRefdByLink and setCellsDynamicWhenRefdByLink pair by name and by Boolean
     * wrapper type, as do isCommDynamicForExecuteComm and setCommDynamicForExecuteComm; in each
     * setter the value comes before the FlowStateID.
     */
    public Boolean isCellsDynamicWhenRefdByLink(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public Boolean isCommDynamicForExecuteComm(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * resetDiagram and resetCampaign share one signature, so the method name alone selects between
     * them.
     */
    public void resetDiagram(FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void resetCampaign(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * getDataPatterns, getVarInfo, getVarData and several validation methods below take a SID
     * first as well as the FlowStateID.
     */
    public java.util.List getDataPatterns(SID sid, DataPatternContextDO patternContextDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * serviceTypeCode and lookupTypeCode are adjacent Strings; getVarData takes the same two, in
     * the same order, plus a code.
     */
    public VarInfoDO getVarInfo(SID sid, String serviceTypeCode, String lookupTypeCode, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public VarDataDO getVarData(SID sid, String serviceTypeCode, String lookupTypeCode, String code, FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * validate, markReadyToDeploy and startTesting return a ProblemReport, while finishTesting
     * returns void.
     */
    public ProblemReport validate(SID sid, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport markReadyToDeploy(SID sid, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport startTesting(SID sid, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void finishTesting(SID sid, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO referenceItem, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * updateReport takes the same ReportOptionsDO together with an MAReportDO and returns another
     * MAReportDO, so a caller should keep the returned object rather than the one it passed.
     */
    public MAReportDO createReport(ReportOptionsDO reportOptions, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public MAReportDO updateReport(ReportOptionsDO reportOptions, MAReportDO maReportDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItemDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * getUserRoles and setUserRoles exchange a raw List.
     */
    public List getUserRoles(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void setUserRoles(List userRoles, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * Deployment and campaign status are plain Strings, so setCampaignStatus compiles with any
     * text.
     */
    public java.lang.String getDeploymentStatus(FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public java.lang.String getCampaignStatus(FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void setCampaignStatus (java.lang.String status,FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statisticalCalculatorDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * createNote takes Integer coordinates and returns a NoteDO; removeNote names a note by its
     * String uniqueId, and updateNote takes the whole NoteDO.
     */
    public NoteDO createNote(java.lang.Integer x, java.lang.Integer y, FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public java.util.List getAllNotes(FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void removeNote(java.lang.String uniqueId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    public void updateNote(com.ralnoro.analytics.crm.flow.client.NoteDO note,com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;

    public long getInputNodeCount (java.lang.String nodeId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * validateNodeExecutable, getCommunicationExportIssues and getCampaignExportIssues report
     * through a returned ProblemReport rather than a Boolean.
     */
    public ProblemReport validateNodeExecutable(String nodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport getCommunicationExportIssues(String commNodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport getCampaignExportIssues(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * showVersionHistory is a Boolean wrapper, so null compiles.
     */
    public void initVersionHistory(java.lang.Boolean showVersionHistory, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws com.ralnoro.analytics.crm.error.client.ApplicationException,  java.rmi.RemoteException;
    /**
     * Both treatment methods take and return raw Lists.
     */
    public List getNodesAffectedByTreatments(List treatmentInfo, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public List getUpdatedTreatmentsFromBC(List advsdCampTreatments, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * Unlike the other methods, this takes no FlowStateID and returns one instead.
     */
    public FlowStateID getFlowStateID() throws ApplicationException, RemoteException;
    /**
     * getAllNotifications and updateNotifications use raw Lists; getNotification and
     * updateNotification handle a single NotificationDO, the first named by a String node id.
     */
    public List getAllNotifications(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void updateNotifications(List updatedNotifications, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public NotificationDO getNotification(String nodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void updateNotification(NotificationDO apptNotification, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * getOptimizeSummary and setOptimizeSummary exchange a CampaignOptimizeSummaryDO, the same
     * type validateReferencedScores takes.
     */
    public CampaignOptimizeSummaryDO getOptimizeSummary(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void setOptimizeSummary(CampaignOptimizeSummaryDO optimizeSummaryDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * prepareForDeletion takes a SID, then a Boolean unlock wrapper, then the FlowStateID.
     */
    public void prepareForDeletion(SID sid, Boolean unlock, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * This returns a ProblemReport covering all communications, while
     * validateCommHasUnusedOccurrence answers for one node id.
     */
    public ProblemReport validateAllCommsHaveUnusedOccurrences(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * This method returns a primitive boolean, so unlike the Boolean results above it cannot be
     * null.
     */
    public boolean validateCommHasUnusedOccurrence(String nodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * changeCampaignStatus takes and returns a CampaignDO; because the argument is sent as a copy,
     * the returned object is the one that reflects any change.
     */
    public CampaignDO changeCampaignStatus(CampaignDO campaignDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * The lock and unlock methods return primitive boolean, so every call yields true or false.
     */
    public boolean lockThisCampaignForEdit(CampaignDO campaignDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public boolean unlockThisCampaignForEdit(CampaignDO campaignDO, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * readOnly is a Boolean wrapper, so null compiles.
     */
    public void setReadOnly(Boolean readOnly, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * pasteCopyClipboard takes only coordinates and the FlowStateID, not a selection. What it
     * pastes therefore depends on state left on the server side by an earlier copySelectionList
     * call for the same session.
     */
    public int copySelectionList(CopySet selectionList, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * x and y are primitive int here, while setNodeLocation and createNote take Integer, so this
     * method cannot receive a null coordinate.
     */
    public PasteResults pasteCopyClipboard(int x, int y, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * getStartNodeInputVariables, getAllReferencedBCCalculatedItems, getDeletedNodeDataDOList and
     * getHiddenChangeNodeIDs each return a raw List, unlike getDeletedPackageDOList, which is
     * typed.
     */
    public List getStartNodeInputVariables(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public List getAllReferencedBCCalculatedItems(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void deleteArbitrationEvent(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public List getDeletedNodeDataDOList(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public List getHiddenChangeNodeIDs(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * clearNodeWarningMessages takes only the FlowStateID, while clearWarningMessagesForNode names
     * one node by CINodeID; getAllNodeWarningMessages returns its messages as a ProblemReport.
     */
    public void clearNodeWarningMessages(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport getAllNodeWarningMessages(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * This method takes FlowStateID first, unlike most methods here, which take it last. When
     * editing a call, check the argument order against this signature rather than its neighbours.
     */
    public void clearWarningMessagesForNode(FlowStateID flowStateID, CINodeID nodeId) throws ApplicationException, RemoteException;
    /**
     * getCalculatedItemDefinitionList returns a raw List, while getExternalCalcVars and
     * importCalculatedVariables use List<CalculatedItemDO>.
     */
    public List getCalculatedItemDefinitionList(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * linkNodeID is a CINodeID rather than the String ids used by most node methods, and the
     * result is a primitive boolean.
     */
    public boolean isLinkTargetViewable(FlowStateID flowStateID, CINodeID linkNodeID) throws ApplicationException, RemoteException;
    public ProblemReport validateReferencedScores(FlowStateID flowStateID, CampaignOptimizeSummaryDO campaignOptimizeSummary) throws ApplicationException, RemoteException;
    /**
     * This method takes a ProblemReport and also returns one. FlowStateID again comes first in the
     * argument list.
     */
    public ProblemReport validatePotentialScheduleConflicts(FlowStateID flowStateID, ProblemReport problemReport) throws ApplicationException, RemoteException;
    /**
     * This adds failDeoptimizedCamps, a Boolean wrapper, ahead of the ProblemReport. The report
     * passed in is a copy on the server side, so read entries from the returned ProblemReport.
     */
    public ProblemReport validatePotentialScheduleConflicts(FlowStateID flowStateID, Boolean failDeoptimizedCamps, ProblemReport problemReport) throws ApplicationException, RemoteException;
    /**
     * checkDeployAvailable takes SID then FlowStateID and returns a ProblemReport, as
     * markForDeployment does.
     */
    public ProblemReport checkDeployAvailable(SID sid, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * The async execute and refresh methods below also take FlowStateID first, while their
     * synchronous counterparts above take it last.
     */
    public void executeCampaignAsync(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * commNodeId follows the FlowStateID here, and the three-argument form below appends the
     * Integer stage; neither async form takes a retroEnabled flag.
     */
    public void executeCommunicationAsync(FlowStateID flowStateID, String commNodeId) throws ApplicationException, RemoteException;
    public void executeCommunicationAsync(FlowStateID flowStateID, String commNodeId, Integer stage) throws ApplicationException, RemoteException;
    /**
     * This method returns void, so unlike refreshNodeData no refreshed NodeDataDO comes back from
     * this call.
     */
    public void refreshNodeDataAsync(FlowStateID flowStateID, NodeDataDO nodeData, Boolean filterFlag) throws ApplicationException, RemoteException;
    /**
     * This is the only method that neither takes a FlowStateID nor declares ApplicationException,
     * so callers handle only RemoteException here. The class is named by a plain String, so the
     * compiler does not check the name.
     */
    public void runRunnableInContext(String className) throws RemoteException;

    /**
     * updateNodeDataDO takes a NodeDataVO and returns a NodeDataDO, the reverse of toNodeDataVO;
     * both take SID then FlowStateID first.
     */
    public NodeDataDO updateNodeDataDO(SID sid, FlowStateID flowStateID, NodeDataVO nodeDataVO) throws ApplicationException, RemoteException;
    /**
     * nodeData is typed as BaseDO, broader than the NodeDataDO most node methods take, so any
     * BaseDO compiles here.
     */
    public void addIdentifierAssignments(FlowStateID flowStateID, BaseDO nodeData) throws ApplicationException, RemoteException;
    /**
     * updateBatchJobs, runTestBatchJob and getTestBatchJobs use raw Lists; the first two put the
     * List before the FlowStateID.
     */
    public void updateBatchJobs(List testBatchJobs, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport getWarningsForUpdateNodeData(FlowStateID flowStateID, NodeDataDO nodeData) throws ApplicationException, RemoteException;
    /**
     * The state is a primitive int, and the signature gives no set of valid values.
     */
    public int getLiveCountsState(SID sid, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * getAnnotationXmlForFlex and setAnnotationXmlForFlex exchange the annotation as a String, so
     * the compiler does not check its content; the setter takes FlowStateID first.
     */
    public String getAnnotationXmlForFlex(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * cases is raw and the result is a raw List, with FlowStateID first.
     */
    public List fixupSelectedTestCases(FlowStateID flowStateID, List cases) throws ApplicationException, RemoteException;
    /**
     * updateTables and deleteTables take the same FlowStateID and List<String>, so a call meant
     * for one compiles as the other.
     */
    public void updateTables(FlowStateID flowStateID, List<String> tableList) throws ApplicationException, RemoteException;
    public NodeDataVO toNodeDataVO(SID sid, FlowStateID flowStateID, NodeDataDO nodeDataDO) throws ApplicationException, RemoteException;
    public void setAnnotationXmlForFlex(FlowStateID flowStateID, String annotationXml) throws ApplicationException, RemoteException;
    public void runTestBatchJob(List batchJobs, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * runSelectCriteria takes and returns a SelectCriteriaVO, so read the returned one;
     * getSelectCriteriaMetadata and getHistogramMetadata take the same FlowStateID, nodeId and
     * SelectCriteriaVO order.
     */
    public SelectCriteriaVO runSelectCriteria(FlowStateID flowStateID, String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException;
    /**
     * taskNodeId comes before the FlowStateID here, while most of the neighbouring methods put
     * FlowStateID first.
     */
    public void resetExportPreviewTables(String taskNodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * objs is List<? extends BaseVO>, so a list of any BaseVO subtype is accepted;
     * getWarningsForRemovalOfDiagramObjects takes exactly the same arguments.
     */
    public void removeDiagramObjects(FlowStateID flowStateID, List<? extends BaseVO> objs) throws ApplicationException, RemoteException;
    /**
     * The Date is sent as a serialized copy, and the raw Map result carries no key or value types.
     */
    public Map refreshLiveCounts(SID sid, FlowStateID flowStateID, Date newClearLiveCountsDate) throws ApplicationException, RemoteException;
    /**
     * linksDelete and linksAdd are both List<NodeLinkVO>, so swapping them compiles; the first
     * list is the one named for deletion.
     */
    public void redirectLinks(FlowStateID flowStateID, List<NodeLinkVO> linksDelete, List<NodeLinkVO> linksAdd) throws ApplicationException, RemoteException;
    /**
     * engineDeployment and batchDeployment are adjacent Boolean wrappers, so their order is not
     * checked by the compiler.
     */
    public ProblemReport markForDeployment(SID sid, FlowStateID flowStateID, Boolean engineDeployment, Boolean batchDeployment) throws ApplicationException, RemoteException;
    /**
     * nodeType is an int here, not the String nodeType createAndAddNode takes; the result is a
     * String.
     */
    public String makeNameUnique(FlowStateID flowStateID, String desiredNodeName, int nodeType) throws ApplicationException, RemoteException;
    public Boolean isDupCalcVarName(String calcVarName, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * waterMarkVar is a plain String placed before the list; the returned List<CalculatedItemDO>
     * is what the caller should read, since the argument list is a copy on the server side.
     */
    public List<CalculatedItemDO> importCalculatedVariables(String waterMarkVar, List<CalculatedItemDO> calcVars, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public ProblemReport getWarningsForRemovalOfDiagramObjects(FlowStateID flowStateID, List<? extends BaseVO> objs) throws ApplicationException, RemoteException;
    /**
     * Returns a typed List<SelectNodeSelectCriteriaVO> for the node named by splitNodeId.
     */
    public List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(FlowStateID flowStateID, String splitNodeId) throws ApplicationException, RemoteException;
    public List getTestBatchJobs(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * getSubDiagramsRecursively returns a raw List.
     */
    public List getSubDiagramsRecursively(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * flowId and campaignId are adjacent Strings here, as in getExternalTestCases and
     * getExternalCalcVars, so their order is not checked by the compiler.
     */
    public StandardReplyDO getStandardReplyCopy(FlowStateID flowStateID, String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException;
    public SelectCriteriaVO getSelectCriteriaMetadata(FlowStateID flowStateID, String nodeId, SelectCriteriaVO orderby) throws ApplicationException, RemoteException;
    public List<HistogramValueVO> getHistogramMetadata(FlowStateID flowStateID, String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException;
    /**
     * flowId, libName and tableName are three adjacent Strings, so any swap among them compiles.
     */
    public ExternalTestCasesDO getExternalTestCasesFromTable(FlowStateID flowStateID, String flowId, String libName, String tableName) throws ApplicationException, RemoteException;
    public List getExternalTestCases(FlowStateID flowStateID, String flowId, String campaignId, FolderDO folder) throws ApplicationException, RemoteException;
    public List<CalculatedItemDO> getExternalCalcVars(FlowStateID flowStateID, String flowId, String campaignId) throws ApplicationException, RemoteException;
    public ReplyNodeDataDO getDownstreamReplyNode(FlowStateID flowStateID, String nodeId) throws ApplicationException, RemoteException;
    public String getDeployedDSFlowName(SID sid, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public List<DeletedPackageDO> getDeletedPackageDOList(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * nodeIDs is typed List<String> with FlowStateID last, unlike the raw Lists of runNodes and
     * runNodesSync.
     */
    public void executeTerminalNodes(List<String> nodeIDs, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public void deleteTables(FlowStateID flowStateID, List<String> tableList) throws ApplicationException, RemoteException;
    /**
     * nodeId, dataItemId and categoryId are three adjacent Strings after the FlowStateID.
     */
    public SelectCriteriaVO createSelectCriteria(FlowStateID flowStateID, String nodeId, String dataItemId, String categoryId) throws ApplicationException, RemoteException;
    /**
     * cancelUpdateNode takes the node as a String id with FlowStateID last.
     */
    public void cancelUpdateNode(String nodeId, FlowStateID flowStateID) throws ApplicationException, RemoteException;
    public Boolean batchDeploymentExists(FlowStateID flowStateID) throws ApplicationException, RemoteException;
    /**
     * autoLayoutOutputNodes returns List<NodeVO> for the node named by sourceNodeID.
     */
    public List<NodeVO> autoLayoutOutputNodes(FlowStateID flowStateID, String sourceNodeID) throws ApplicationException, RemoteException;
    /**
     * addLinks takes List<NodeLinkVO>, while addNodeLinks takes String[] ids; redirectLinks uses
     * the same NodeLinkVO type for both of its lists.
     */
    public void addLinks(FlowStateID flowStateID, List<NodeLinkVO> links) throws ApplicationException, RemoteException;
    /**
     * getCampaignExecutionKey returns a String; isSessionAllowedToClose and
     * setSessionAllowedToClose also take a String key, but the signatures do not say whether it is
     * the same value.
     */
    public String getCampaignExecutionKey(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    // Campaign members for an open campaign (see CampaignInterface).

    public void assertCanModify(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * getCampaignId and getCampaignCode both return Strings, so the compiler does not stop one
     * being used where the other was meant.
     */
    public String getCampaignId(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public String getCampaignCode(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * isCampaignScheduleUsed, isCommScheduleUsed, isManualScheduleUsed and isGroupScheduleUsed
     * return primitive boolean, while getScheduleType returns a String that the compiler cannot
     * check against them.
     */
    public boolean isCampaignScheduleUsed(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public boolean isCommScheduleUsed(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public boolean isManualScheduleUsed(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public boolean isGroupScheduleUsed(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public String getScheduleType(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * getSchedule returns a single ScheduleDO, while getSchedules returns a typed
     * List<CampaignScheduleVO>.
     */
    public ScheduleDO getSchedule(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public List<CampaignScheduleVO> getSchedules(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * updateSchedules takes the same List<CampaignScheduleVO> type that getSchedules returns, so a
     * fetched list can be edited locally and sent back.
     */
    public void updateSchedules(FlowStateID flowStateID, List<CampaignScheduleVO> schedules) throws ApplicationException, RemoteException;

    /**
     * removeSchedules and sendSchedules take communication ids as List<String>; sendSchedules adds
     * a Boolean sendAdmin wrapper.
     */
    public void removeSchedules(FlowStateID flowStateID, List<String> commIds) throws ApplicationException, RemoteException;

    public void sendSchedules(FlowStateID flowStateID, List<String> commIds, Boolean sendAdmin) throws ApplicationException, RemoteException;

    /**
     * campId then commId, both Strings, so their order is not checked by the compiler.
     */
    public void syncSchedule(FlowStateID flowStateID, String campId, String commId) throws ApplicationException, RemoteException;

    /**
     * setCampaignScheduled and setCampaignScheduleRemoved take only the FlowStateID and return
     * void.
     */
    public void setCampaignScheduled(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public void setCampaignScheduleRemoved(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public void scheduleDeployCampaign(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * scheduleDeployCommunication takes FlowStateID first and then commId, the reverse of
     * scheduleCommunication's order.
     */
    public void scheduleDeployCommunication(FlowStateID flowStateID, String commId) throws ApplicationException, RemoteException;

    public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * After the FlowStateID come campId, centerPoint as a Date, then intervalType and boundaryType
     * as adjacent Strings whose order the compiler cannot check; the Date is sent as a copy.
     */
    public ExecuteCampaignVO getActualAndPlannedExecutions(FlowStateID flowStateID, String campId, Date centerPoint, String intervalType, String boundaryType) throws ApplicationException, RemoteException;

    /**
     * maxNum is an Integer wrapper, so null compiles; startDate and endDate are both Dates and can
     * be swapped without a compile error.
     */
    public List<ExecuteOccurrenceVO> getExecutionHistory(FlowStateID flowStateID, Date startDate, Date endDate, Integer maxNum) throws ApplicationException, RemoteException;

    /**
     * occurrenceNumber is a primitive int, so it can never be null.
     */
    public void deleteExecutionOccurrence(FlowStateID flowStateID, String commId, int occurrenceNumber) throws ApplicationException, RemoteException;

    /**
     * The ProblemReport passed in is a copy on the server side, so read results from the returned
     * ProblemReport.
     */
    public ProblemReport deleteCampaignExecutionOccurrences(FlowStateID flowStateID, ProblemReport pr) throws ApplicationException, RemoteException;

    /**
     * Both the occurrence list and the ProblemReport go to the server as copies; the returned
     * ProblemReport is the one that reaches the caller.
     */
    public ProblemReport deleteCampaignOccurrenceList(FlowStateID flowStateID, List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) throws ApplicationException, RemoteException;

    public boolean isCommunicationExecutable(FlowStateID flowStateID, String commID) throws ApplicationException, RemoteException;

    public void updateCountsOnCommunication(FlowStateID flowStateID, String commId) throws ApplicationException, RemoteException;

    /**
     * applyDefaultToExistingControlGroups and applyDefaultToExistingChampionChallengers take
     * different config types, so passing the wrong config to either fails to compile.
     */
    public void applyDefaultToExistingControlGroups(FlowStateID flowStateID, ControlGroupConfigDO defaultConfig) throws ApplicationException, RemoteException;

    public void applyDefaultToExistingChampionChallengers(FlowStateID flowStateID, ChampionChallengerConfigDO defaultConfig) throws ApplicationException, RemoteException;

    public Boolean saveWillTriggerPublish(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * retainCodes is a primitive boolean and the result is List<Object>, so every element needs a
     * cast checked at run time.
     */
    public List<Object> validateAudienceList(FlowStateID flowStateID, boolean retainCodes) throws ApplicationException, RemoteException;

    public boolean isBackgroundExecutionInProgress(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * isSessionAllowedToClose and setSessionAllowedToClose take the same FlowStateID and String
     * key arguments.
     */
    public boolean isSessionAllowedToClose(FlowStateID flowStateID, String key) throws ApplicationException, RemoteException;

    public void setSessionAllowedToClose(FlowStateID flowStateID, String key) throws ApplicationException, RemoteException;

    public void signalClosingToActiveSession(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * campaignClosing is a Boolean wrapper, unlike the primitive boolean of setClientModified.
     */
    public void setCampaignClosing(FlowStateID flowStateID, Boolean campaignClosing) throws ApplicationException, RemoteException;

    /**
     * java.lang.Runnable is not Serializable, so on a remote call a Runnable that does not also
     * implement Serializable cannot be marshalled; the compiler accepts it and the call fails at
     * run time.
     */
    public void setCampaignCleanupRunnable(FlowStateID flowStateID, Runnable r) throws ApplicationException, RemoteException;

    /**
     * setClientModified and isClientModified use primitive boolean in both directions, so neither
     * can carry null.
     */
    public void setClientModified(FlowStateID flowStateID, boolean modified) throws ApplicationException, RemoteException;

    public boolean isClientModified(FlowStateID flowStateID) throws ApplicationException, RemoteException;

    // the forms that the flow proxy calls through FlowDelegate
    public com.ralnoro.analytics.crm.flow.client.NodeDO createAndAddNode(String nodeDefId, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID, int x, int y) throws ApplicationException, RemoteException;

    /**
     * This setCommDef overload takes both a CommunicationDefinitionDO and a CommunicationDO and
     * returns a CommunicationVO.
     */
    public com.ralnoro.analytics.crm.cm.client.CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * This refreshNodeData works on NodeDataVO and takes refreshType as a String, where the other
     * overloads use NodeDataDO and a Boolean filterFlag; the compiler does not check the String's
     * value.
     */
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws ApplicationException, RemoteException;

    /**
     * The BatchProcessDO returned here is a copy, so local edits reach the server only through
     * setBatchProcess or another call that sends the object.
     */
    public com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO getBatchProcess(com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws ApplicationException, RemoteException;

    public void setBatchProcess(com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO batchProcess, com.ralnoro.analytics.crm.flow.client.FlowStateID flowStateID) throws ApplicationException, RemoteException;
}
