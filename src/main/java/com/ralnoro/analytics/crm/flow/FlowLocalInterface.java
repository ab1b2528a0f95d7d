/*
 * Declares the in-process operations of the flow component for building, editing, saving, running
 * and publishing a diagram or campaign, with its nodes, links, communications, test cases,
 * calculated data items, notes and reports. Apart from the init methods, no method takes a flow
 * identifier, so the flow each call acts on comes from state held by the implementing object.
 * Every method declares ApplicationException, and a few also declare UserException or
 * RemoteException. Most collections are raw List and Map, so the compiler does not check their
 * element types.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *
 * The local interface for the Flow server side ejb.
 *
 */
public interface FlowLocalInterface {

	/**
	 * Takes an existing FlowStateID instead of returning one as the other init methods do, and it
	 * returns nothing, so a caller learns of failure only through ApplicationException.
	 */
	void initFlowState(FlowStateID flowStateId) throws ApplicationException;
	/**
	 * Each initDiagram overload returns a FlowStateID; they differ in how much the caller
	 * supplies, from the session alone up to a name, a folder and two Boolean flags.
	 */
	FlowStateID initDiagram(SID sessionId) throws ApplicationException;
	FlowStateID initDiagram(SID sessionId, String newName) throws ApplicationException;
	/**
	 * The only init overload that also declares UserException, so callers must handle that
	 * exception separately from ApplicationException.
	 */
	FlowStateID initDiagram(SID sessionId, String newName, FolderDO folderDO, Boolean copiedStandardReply, Boolean isTemplate) throws ApplicationException, UserException;
	/**
	 * The first three initCampaign overloads each add one trailing Boolean, isExternal and then
	 * isNoTree; because the flags are boxed, any of them may be null, and the implementation
	 * decides what null means.
	 */
	FlowStateID initCampaign(SID sessionId, String newName, FolderDO folderDO, Boolean copiedCampaign, Boolean isTemplate, Boolean isPortal) throws ApplicationException;
	FlowStateID initCampaign(SID sessionId, String newName, FolderDO folderDO, Boolean copiedCampaign, Boolean isTemplate, Boolean isPortal, Boolean isExternal) throws ApplicationException;
	FlowStateID initCampaign(SID sessionId, String newName, FolderDO folderDO, Boolean copiedCampaign, Boolean isTemplate, Boolean isPortal, Boolean isExternal, Boolean isNoTree) throws ApplicationException;
	/**
	 * Takes the campaign settings in one CampaignDefinitionDO instead of as separate name, folder
	 * and flag arguments.
	 */
	FlowStateID initCampaign(SID sessionId, CampaignDefinitionDO campaignDef) throws ApplicationException;
	FlowDO getFlowDO() throws ApplicationException;
	/**
	 * Returns the same FlowDO type as getFlowDO, so callers cannot tell the brief form apart by
	 * its type.
	 */
	FlowDO getFlowDOBrief() throws ApplicationException;
	void setFlowDO(FlowDO flowDO) throws ApplicationException;
	Map getUserDefinedFields(String nodeId) throws ApplicationException;
	/**
	 * The saveFlow overloads differ in return type: this one, given a name, returns nothing, while
	 * saveFlow() returns a raw List whose element type the signature leaves open.
	 */
	void saveFlow(String newName) throws ApplicationException;
	List saveFlow() throws ApplicationException;
	void saveFlowAs(String newName) throws ApplicationException;
	void saveFlowAs(String newName, String description, FolderDO folderDO) throws ApplicationException; 
	void saveFlowAs() throws ApplicationException;
	void saveCampaignAs(String newName, FolderDO folderDO) throws ApplicationException;
	void saveCampaignAs(String newName, String description, FolderDO folderDO) throws ApplicationException;
	/**
	 * Status is a free String here and is read back as a String by getCampaignStatus, so the
	 * compiler checks none of its values.
	 */
	void setCampaignStatus(String status) throws ApplicationException;
	Boolean isExecutable() throws ApplicationException;
	Boolean isFlowModified() throws ApplicationException;
	void closeFlow() throws ApplicationException;
	Boolean isNodeNameUnique(String nodeId, String name) throws ApplicationException;
	/**
	 * Coordinates are boxed Integer here, as in createNote, but primitive int in
	 * pasteCopyClipboard, so only these forms allow null positions.
	 */
	NodeDO setNodeLocation(String nodeId, Integer x, Integer y) throws ApplicationException;
	/**
	 * The node type is a String here but an Integer in getNodeList, so these two methods identify
	 * node types in different forms.
	 */
	NodeDO createAndAddNode(String nodeType) throws ApplicationException;
	NodeDO copyAndAddNode(NodeDataDO nodeData) throws ApplicationException;
	NodeDataDO getNodeData(String nodeId) throws ApplicationException;
	NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException;
	NodeDataDO refreshNodeData(NodeDataDO refreshNode, Boolean currentNodeChec)throws ApplicationException;
	void updateNode(NodeDataDO nodeDataDO) throws ApplicationException;
	LinkNodeDataDO setLinkNodeCell(String nodeId, NodeConciseInfoDO nodeConcise) throws ApplicationException;
	SelectNodeDataDO setFilterNodeVar(String nodeId, String dupVar, String libName) throws ApplicationException;
	/**
	 * addNodeLink and removeNodeLink take their ids in the same from-then-to order, so swapping
	 * the arguments names a different link.
	 */
	void addNodeLink(String fromNodeId, String toNodeId) throws ApplicationException;
	void removeNodeLink(String fromNodeId, String toNodeId) throws ApplicationException;
	void removeNode(String nodeId) throws ApplicationException;
	LinkedNodeDO getLinkedNode(String nodeId) throws ApplicationException;
	LinkedNodeDO getRootNode() throws ApplicationException;
	NodeDO getNode(String nodeId) throws ApplicationException;
	List getNodeList(Integer nodeType) throws ApplicationException;
	String getFlowType() throws ApplicationException;
	String getFlowName() throws ApplicationException;
	List getLinkedFlows() throws ApplicationException;
	Boolean isDiagramEmpty() throws ApplicationException;
	void notifyCampaignBriefChanged() throws ApplicationException;
	void deployFlow() throws ApplicationException;
	void updateNodeGroup(NodeGroupDO nodeGroup) throws ApplicationException;
	List getNodeTableList() throws ApplicationException;
	List getNodeAttributeList(String nodeId) throws ApplicationException;
	List getNodeExecutionAttributeList(String nodeId) throws ApplicationException;
	Boolean isNodeDirty(String nodeId) throws ApplicationException;
	Boolean markNodesWithoutTablesAsDirty() throws ApplicationException;
	/**
	 * Returns a primitive long, so the count can never be null, unlike the boxed Boolean results
	 * of the nearby query methods.
	 */
	long getCampaignCount() throws ApplicationException;
	void resetDiagram() throws ApplicationException;
	/**
	 * The Sync and non-Sync run forms have the same parameters and void returns, so the choice
	 * between them rests on the method name alone and the types do not enforce it.
	 */
	void runFlowSync() throws ApplicationException;
	long getInputNodeCount(String nodeName) throws ApplicationException;
	void runNode(String nodeId) throws ApplicationException;
	/**
	 * Takes a raw List of nodes, so the element type is not checked at compile time;
	 * sortNodeIDsForExecution likewise takes and returns a raw List.
	 */
	void runNodes(List nodeList) throws ApplicationException;
	void runNodesSync(List nodeList) throws ApplicationException;
	void runNodeSync(String nodeId) throws ApplicationException;
	void scheduleFlow() throws ApplicationException;
	String getId() throws ApplicationException;
	List sortNodeIDsForExecution(List nodeIDs) throws ApplicationException;
	/**
	 * Communications are addressed by cell name here and in updateOccurrenceStatus, but by node id
	 * in updateCommunicationSchedule and updateCommunicationStatus.
	 */
	CommunicationDO setCommDef(String cellName, CommunicationDefinitionDO commDef) throws ApplicationException;
	void updateOccurrenceStatus(String cellName, List occurenceList) throws ApplicationException;
	void updateOptimizationData(SID sid, OptimizationResponseMap optimizationResponseMap) throws ApplicationException;
	void validateReadyToOptimize() throws ApplicationException;
	long getLinkedCellCount(String edNodeName, Boolean removeDuplicates) throws ApplicationException;
	EventDataDO getEvent() throws ApplicationException;
	StandardReplyDO getStandardReply() throws ApplicationException;
	/**
	 * Unlike getStandardReply, this takes a new name, description and folder, the same three
	 * values that saveFlowAs(String, String, FolderDO) takes.
	 */
	StandardReplyDO getStandardReplyCopy(String name, String description, FolderDO folderDO) throws ApplicationException;
	StandardReplyDO refreshStandardReply(StandardReplyDO stdReply) throws ApplicationException;
	void setStandardReply(StandardReplyDO stdReply) throws ApplicationException;
	TestCaseDO createTestCase() throws ApplicationException;
	List getTestCases() throws ApplicationException;
	void updateTestCases(List testCases) throws ApplicationException;
	List getTestBatchJobs() throws ApplicationException;
	void updateBatchJobsList(List batchJobs) throws ApplicationException;
	/**
	 * Returns one ExternalTestCasesDO for a single named table, whereas getExternalTestCases takes
	 * a library and a folder and returns a raw List.
	 */
	ExternalTestCasesDO getExternalTestCasesFromTable(String dbName, String libName, String tableName) throws ApplicationException;
	List getExternalTestCases(String dbName, String libName, FolderDO folderDO) throws ApplicationException;
	List fixupSelectedTestCases(List selectedCases) throws ApplicationException;
	TestCaseDO runTestCase(TestCaseDO tc) throws ApplicationException;
	// CAMPAIGN CODE:
	void publishForExecution(List nodes) throws ApplicationException;
	void doAutomaticSave() throws ApplicationException;
	Boolean getDisplayInPortal() throws ApplicationException;
	void setDisplayInPortal(Boolean doDisplay) throws ApplicationException;
	CampaignDO getCampRefData() throws ApplicationException;
	void updateCampRefData(CampaignDO campRefData) throws ApplicationException;
	List getAllCommunications() throws ApplicationException;
	CommunicationDO getCommunication(String commId) throws ApplicationException;
	void updateCommunications(List communications) throws ApplicationException;
	Boolean isCampaignModified() throws ApplicationException;
	void saveCampaign() throws ApplicationException;
	void saveCampaign(String newName) throws ApplicationException;
	void updateCheckListItemStatus(String itemId, String status) throws ApplicationException;
	/**
	 * refreshLiveCounts and refreshRemoteCounts both return a raw Map; the remote form adds
	 * connection settings, and getLiveCountsState reports a plain int whose values no constant in
	 * this interface names.
	 */
	Map refreshLiveCounts(SID sid, Date asOfDate) throws ApplicationException;
	/**
	 * useInternalURLs is a primitive boolean, unlike the boxed Boolean flags elsewhere in this
	 * interface, so it can never be null.
	 */
	Map refreshRemoteCounts(SID sid, String protocol, String id, String port, String authDomain, String login, String password, boolean useInternalURLs) throws ApplicationException;
	int getLiveCountsState(SID sid) throws ApplicationException;
	StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statCalc) throws ApplicationException;
	VarDataDO getVarData(SID sid, String refreshType, String tableRef, String var) throws ApplicationException;
	VarInfoDO getVarInfo(SID sid, String refreshType, String var) throws ApplicationException;
	/**
	 * Also declares RemoteException, which callers of this local interface must still catch or
	 * rethrow.
	 */
	List getCalculatedItemDefinitionList() throws ApplicationException, RemoteException;
	CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfo) throws ApplicationException;
	ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItem) throws ApplicationException;
	List getDataPatterns(SID sid, DataPatternContextDO dpContext) throws ApplicationException;
	VarInfoDO createCalculatedDataItem(CalculatedItemDO rawDO) throws ApplicationException;
	void deleteCalculatedDataItem(String varName) throws ApplicationException;
	Boolean isCalculatedDataItemInUse(String varName) throws ApplicationException;
	/**
	 * One of the few methods with generic types: it takes and returns List<CalculatedItemDO>, so
	 * its element types are checked at compile time.
	 */
	List<CalculatedItemDO> importCalculatedVariables(String dir, List<CalculatedItemDO> nodes) throws ApplicationException;
	void initVersionHistory(Boolean reload) throws ApplicationException;
	List getNodeGroups() throws ApplicationException;
	NodeGroupDO getNodeGroup(String nodeGroupId) throws ApplicationException;
	NodeGroupDO createNodeGroup(List nodes) throws ApplicationException;
	void removeNodeGroup(String nodeGroupId) throws ApplicationException;
	Boolean isPublishAvailable() throws ApplicationException;
	void publish() throws ApplicationException;
	void publish(Boolean summarize) throws ApplicationException;
	/**
	 * exportCampaign and buildCampaignInputQueries take the same four parameters, a TaskSequence,
	 * a raw task report list, an ExportCccInfo and a raw node table list, so a caller can pass
	 * both the same arguments.
	 */
	void exportCampaign(TaskSequence taskSequence, List taskReports, ExportCccInfo exportCccInfo, List nodeTables) throws ApplicationException;
	void buildCampaignInputQueries(TaskSequence taskSequence, List taskReports, ExportCccInfo exportCccInfo, List nodeTables) throws ApplicationException;
	void deleteAllTables() throws ApplicationException;
	/**
	 * updateTables and deleteTables take List<String>, whereas getOrphanedTables returns a raw
	 * List, so a caller must cast that result's elements before passing them here.
	 */
	void updateTables(List<String> tables) throws ApplicationException;
	void deleteTables(List<String> tables) throws ApplicationException;
	String getCommunicationSubjectID() throws ApplicationException;
	List getOrphanedTables() throws ApplicationException;
	/**
	 * The two executeCommunication overloads differ only by the Integer occurrence;
	 * executeCommunicationList takes a raw List with the same Boolean dynamic flag.
	 */
	void executeCommunication(String subCellId, Boolean dynamic) throws ApplicationException;
	void executeCommunication(String subCellId, Integer occurrence, Boolean dynamic) throws ApplicationException;
	/**
	 * getCamp, getCIFlow, getMAFlow, getIBFlow, getMANodeReference and getMASession return
	 * server-side types rather than the DO types used by most other methods here.
	 */
	Campaign getCamp() throws ApplicationException;
	CIFlow getCIFlow() throws ApplicationException;
	void executeCommunicationList(List list, Boolean dynamic) throws ApplicationException;
	void closeCampaign() throws ApplicationException;
	void updateCommunicationSchedule(String nodeId, ScheduleDO scheduleDO) throws ApplicationException;
	void updateContactHistory(String npfObjectId, List scrDOList, Boolean allBranches) throws ApplicationException;
	void updateCommunicationStatus(String nodeId, List detailBeanBoolList) throws ApplicationException;
	Boolean getNewFlow() throws ApplicationException;
	/**
	 * Unlike getNodeTable, which takes only a node id and returns a MemberTableDO, this also takes
	 * a name, a Boolean and a TaskSequence and returns a MemberTableDescriptor.
	 */
	MemberTableDescriptor getNodeTableDescriptor(String nodeId, String name, Boolean flag, TaskSequence taskSequence) throws ApplicationException;
	MemberTableDO getNodeTable(String nodeId) throws ApplicationException;
	/**
	 * Each of these two Boolean getters has a matching setter just below that takes a boxed
	 * Boolean named onOff.
	 */
	Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException;
	Boolean isCommDynamicForExecuteComm() throws ApplicationException;
	void setCellsDynamicWhenRefdByLink(Boolean onOff) throws ApplicationException;
	void setCommDynamicForExecuteComm(Boolean onOff) throws ApplicationException;
	void resetCampaign() throws ApplicationException;
	void executeCampaign() throws ApplicationException;
	/**
	 * Does campaign validation using the flow itself as context.
	 * @param sid session id.
	 * @return ProblemReport that describes any problems with this campaign.
	 */
	ProblemReport validate(SID sid) throws ApplicationException;
	/**
	 * Does campaign validation using the flow itself as context and also marks the
	 * campaign as ready to deploy.
	 * @param sid session id.
	 * @return ProblemReport that describes any problems with this campaign.
	 */
	ProblemReport markReadyToDeploy(SID sid) throws ApplicationException;
	/**
	 * Returns a ProblemReport, as validate and markReadyToDeploy do, while finishTesting returns
	 * nothing and reports failure only through ApplicationException.
	 */
	ProblemReport startTesting(SID sid) throws ApplicationException;
	void finishTesting(SID sid) throws ApplicationException;
	MAReportDO createReport(ReportOptionsDO reportOptions) throws ApplicationException;
	MAReportDO updateReport(ReportOptionsDO reportOptions, MAReportDO report) throws ApplicationException;
	List getUserRoles() throws ApplicationException;
	void setUserRoles(List userRoles) throws ApplicationException;
	String getDeploymentStatus() throws ApplicationException;
	String getCampaignStatus() throws ApplicationException;
	/**
	 * Retrieve the campaign name.
	 * @return The campaign name.
	 */
	String getCampaignName() throws ApplicationException;
	/**
	 * Set the campaign name.
	 * @param campaignName The new campaign name.
	 */
	void setCampaignName(String campaignName) throws ApplicationException;
	void attemptFlowResurrection() throws ApplicationException;
	/**
	 * Copy selection grouping.
	 * @param copySet set.
	 */
	public int copySelectionList(CopySet copySet) throws ApplicationException, RemoteException;
	/**
	 * Paste the cached selection.
	 * @param mouseLocationX x
	 * @param mouseLocationY y
	 * @return paste results
	 */
	public PasteResults pasteCopyClipboard(int mouseLocationX, int mouseLocationY) throws ApplicationException, RemoteException;
	/**
	 * @param nodeName
	 * @return The MANode for the given node.
	 */
	public MANode getMANodeReference(String nodeName) throws ApplicationException;
	/**
	 * @return The MAFlow of this flow.
	 */
	public MAFlow getMAFlow() throws ApplicationException;
	public MASessionInterface getMASession() throws ApplicationException;
	/**
	 * Returns the created NoteDO; removeNote later addresses a note by a String id, and updateNote
	 * takes the whole NoteDO.
	 */
	public NoteDO createNote(Integer x, Integer y) throws ApplicationException;
	public List getAllNotes() throws ApplicationException;
	void removeNote(String noteId) throws ApplicationException;
	void updateNote(NoteDO note) throws ApplicationException;
	/**
	 * This per-node check takes a node name, whereas getCommunicationExportIssues takes a node id,
	 * so callers must pass the matching identifier to each.
	 */
	public ProblemReport validateNodeExecutable(String nodeName) throws ApplicationException;
	public ProblemReport getCommunicationExportIssues(String nodeId) throws ApplicationException;
	public ProblemReport getCampaignExportIssues() throws ApplicationException;
	/**
	 * Declares RemoteException and takes a boxed Boolean prepare, so null is allowed by the type
	 * and the meaning of null is left to the implementation.
	 */
	void prepareForDeletion(SID sid, Boolean prepare) throws ApplicationException, RemoteException;
	public IBFlow getIBFlow() throws ApplicationException;
	/**
	 * Takes a ProblemReport and returns one, so a report from an earlier check such as validate
	 * can be passed in and the returned report used afterwards.
	 */
	ProblemReport validatePotentialScheduleConflicts(ProblemReport problemReport) throws ApplicationException, RemoteException;
	/**
	 * Returns a full ProblemReport, whereas isPublishAvailable answers its own availability
	 * question with only a Boolean.
	 */
	ProblemReport checkDeployAvailable(SID sid) throws ApplicationException;
}
