/*
 * Declares the local EJB business interface of the flow bean, which covers building, editing,
 * saving, running, publishing, deploying and inspecting flow diagrams and campaigns. A caller
 * first gets a FlowStateID from one of the initDiagram or initCampaign overloads. Most later calls
 * take that identifier as an argument, so the diagram state is reached through it rather than
 * through the arguments alone. The saveFlowAs and saveCampaignAs overloads also return a
 * FlowStateID. Every method declares ApplicationException. Many collections are raw List and Map,
 * so the compiler does not check their element types.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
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
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.MemberTableDescriptor;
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
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * It extends EJBLocalObject, so only clients in the same application call it, and there are no
 * remote stubs. Under the EJB local-view rules, arguments and results are passed by reference. A
 * DO that the caller changes after handing it to an update method is therefore the same object the
 * bean received.
 */
public interface FlowLocal extends EJBLocalObject {

	public abstract void initFlowState(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * This entry point needs no FlowStateID. It takes only the subject and returns the identifier
	 * that the other methods accept.
	 */
	public abstract FlowStateID initDiagram(SID subjectID)
			throws ApplicationException;

	public abstract FlowStateID initDiagram(SID subjectID, String editorType)
			throws ApplicationException;

	/**
	 * This is the only method here that declares UserException as well as ApplicationException, so
	 * callers of this overload must expect it in addition. The two trailing flags are both Boolean
	 * and positional. Swapping useDefaultToolsArea and brushEnabled still compiles.
	 */
	public abstract FlowStateID initDiagram(SID subjectID, String editorType,
			FolderDO folderDO, Boolean useDefaultToolsArea,
			Boolean brushEnabled) throws ApplicationException,
			UserException;

	/**
	 * The order of the Boolean flags differs between initCampaign overloads. Here the sixth
	 * argument is brushEnabled, but in the eight-argument overload it is asyncRun and brushEnabled
	 * comes last. Moving a call from one overload to the other without reordering the flags still
	 * compiles, but it sets different options.
	 */
	public abstract FlowStateID initCampaign(SID subjectID, String editorType,
			FolderDO folderDO, Boolean isTestMode,
			Boolean useDefaultToolsArea, Boolean brushEnabled,
			Boolean asyncDeploy) throws ApplicationException;

	/**
	 * This has the same leading parameters as the seven-argument overload but drops asyncDeploy.
	 * It ends at brushEnabled.
	 */
	public abstract FlowStateID initCampaign(SID subjectID, String editorType,
			FolderDO folderDO, Boolean isTestMode,
			Boolean useDefaultToolsArea, Boolean brushEnabled)
			throws ApplicationException;

	/**
	 * Three Boolean flags follow useDefaultToolsArea here, in the order asyncRun, asyncDeploy,
	 * brushEnabled. Any permutation of them compiles, so count positions carefully.
	 */
	public abstract FlowStateID initCampaign(SID subjectID, String editorType,
			FolderDO folderDO, Boolean isTestMode,
			Boolean useDefaultToolsArea, Boolean asyncRun, Boolean asyncDeploy,
			Boolean brushEnabled) throws ApplicationException;

	/**
	 * It takes one CampaignDefinitionDO instead of the positional String, FolderDO and Boolean
	 * arguments. This avoids the flag-ordering hazard of the other initCampaign overloads.
	 */
	public abstract FlowStateID initCampaign(SID subjectID,
			CampaignDefinitionDO campaignDef) throws ApplicationException;

	/**
	 * Both IDs are Strings, so swapping fromNodeID and toNodeID compiles but reverses the
	 * direction that the names describe. removeNodeLink takes the same order.
	 */
	public abstract void addNodeLink(String fromNodeID, String toNodeID,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * The parameter names do not say which end of the links the single nodeID is. removeNodeLinks
	 * has the identical signature.
	 */
	public abstract void addNodeLinks(String[] nodeIDs, String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void attemptFlowResurrection(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void closeFlow(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract NodeDO copyAndAddNode(NodeDataDO nodeDO,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract NodeDO createAndAddNode(String nodeType,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * A calculated item is created from a CalculatedItemDO but deleted and checked for use by its
	 * name alone. isCalculatedDataItemInUse takes the same name as deleteCalculatedDataItem, so it
	 * can be asked before deleting.
	 */
	public abstract VarInfoDO createCalculatedDataItem(
			CalculatedItemDO calculatedItem, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * Groups are created from a raw List of node IDs. They are fetched and removed by a single
	 * String nodeID, and updateNodeGroup takes the whole NodeGroupDO.
	 */
	public abstract NodeGroupDO createNodeGroup(List nodeIDs,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void deleteCalculatedDataItem(String itemName,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract FlowDO getFlowDO(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract FlowDO getFlowDOBrief(FlowStateID flowStateID)
			throws ApplicationException;

 	public abstract String getFlowType(FlowStateID flowStateID)
 			throws ApplicationException;
 	
	public abstract String getId(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getLinkedFlows(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract LinkedNodeDO getLinkedNode(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract NodeDO getNode(String nodeID, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * getNodeExecutionAttributeList has exactly the same parameters and raw List result. The
	 * interface separates the two only by name.
	 */
	public abstract List getNodeAttributeList(String ownerNodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract NodeDataDO getNodeData(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract NodeGroupDO getNodeGroup(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract List getNodeGroups(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getNodeList(Integer nodeCategoryID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract LinkedNodeDO getRootNode(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Map getUserDefinedFields(String productSubjectID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract Boolean isCalculatedDataItemInUse(String itemName,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * Boolean results here and in the other is-methods are wrapper objects. Writing if
	 * (isDiagramEmpty(id)) auto-unboxes and throws NullPointerException if null comes back.
	 * validateCommHasUnusedOccurrence, lockThisCampaignForEdit, unlockThisCampaignForEdit and
	 * isLinkTargetViewable return primitive boolean and cannot be null.
	 */
	public abstract Boolean isDiagramEmpty(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean isExecutable(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean isFlowModified(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * ownerNodeID and nodeName are both Strings, so passing them in the wrong order compiles.
	 */
	public abstract Boolean isNodeNameUnique(String ownerNodeID, String nodeName,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void notifyCampaignBriefChanged(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * It returns a NodeDataDO rather than void, and the interface does not say whether that is the
	 * instance passed in. The two-argument overload below omits the exportingToIBFlows flag.
	 */
	public abstract NodeDataDO refreshNodeData(NodeDataDO node,
			Boolean exportingToIBFlows, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract NodeDataDO refreshNodeData(NodeDataDO node,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void removeNode(String nodeID, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void removeNodeGroup(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void removeNodeLink(String fromNodeID, String toNodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void removeNodeLinks(String[] nodeIDs, String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * This form returns a raw List, while saveFlow(String, FlowStateID) returns void. Only this
	 * form reports anything back to the caller.
	 */
	public abstract List saveFlow(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void saveFlow(String name, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * Unlike saveFlow, every saveFlowAs overload returns a FlowStateID, which may differ from the
	 * one passed in. Keep the result if later calls must address the saved flow.
	 */
	public abstract FlowStateID saveFlowAs(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * This overload starts with two Strings and a FolderDO, meaning flowDOID and name. The next
	 * overload also starts with two Strings and a FolderDO, but there they mean versionMajor and
	 * versionMinor, and the only difference is the extra Boolean. Adding or dropping that Boolean
	 * silently changes what the two Strings mean.
	 */
	public abstract FlowStateID saveFlowAs(String flowDOID, String name,
			FolderDO folderDO, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract FlowStateID saveFlowAs(String versionMajor,
			String versionMinor, FolderDO folderDO,
			Boolean useDefaultToolsArea, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * The parameters are identical to saveFlow(String, FlowStateID). Only this one returns a
	 * FlowStateID.
	 */
	public abstract FlowStateID saveFlowAs(String name, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void setFlowDO(FlowDO flowDO, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * Coordinates are Integer objects here and in createNote, so null compiles. pasteCopyClipboard
	 * takes primitive int, which cannot be null.
	 */
	public abstract NodeDO setNodeLocation(String nodeID, Integer x, Integer y,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void updateNode(NodeDataDO node, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void updateNodeGroup(NodeGroupDO nodeGroupDO,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void deployFlow(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * getCampaignCount, getLinkedCellCount and getInputNodeCount return primitive long, while
	 * getTreatmentCampaignUsageCount returns int. Storing one of the long counts in an int needs
	 * an explicit narrowing cast.
	 */
	public abstract long getCampaignCount(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getNodeExecutionAttributeList(String ownerNodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract List getNodeTableList(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getNodeTableStats(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean isNodeDirty(String nodeID, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean markNodesWithoutTablesAsDirty(
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * runNode, runNodes, runNodeSync and runNodesSync all return void. The plain and Sync forms
	 * have identical parameter lists, so the choice between them rests on the method name alone.
	 */
	public abstract void runNode(String nodeID, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void runNodes(List nodeIDs, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void runNodesSync(List nodeIDs, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void runNodeSync(String nodeID, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void runFlowSync(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void scheduleFlow(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract CommunicationDO setCommDef(String nodeID,
			CommunicationDefinitionDO commDef, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * Three adjacent String parameters (selectNodeID, modelMetadataID, value) mean that any swap
	 * compiles. The changed data comes back as a SelectNodeDataDO.
	 */
	public abstract SelectNodeDataDO setFilterNodeVar(String selectNodeID,
			String modelMetadataID, String value, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract LinkNodeDataDO setLinkNodeCell(String referringNodeID,
			NodeConciseInfoDO nodeConciseInfo, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract ReportLinkNodeDataDO setReportLinkNodeReportExport(
			String referringNodeID,
			ReportExportConciseInfoDO reportExportConciseInfo,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * It returns a new raw List rather than void, so any ordering it computes reaches the caller
	 * through the result.
	 */
	public abstract List sortNodeIDsForExecution(List nodeIDs,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void updateOccurrenceStatus(String occurrenceNodeID,
			List occurrenceStatuses, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void updateOptimizationData(SID subjectID,
			OptimizationResponseMap responseMap, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * The recursive flag is a Boolean wrapper, while the count is a primitive long that cannot be
	 * null.
	 */
	public abstract long getLinkedCellCount(String nodeID, Boolean recursive,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract EventDataDO getEvent(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract StandardReplyDO getStandardReply(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void setStandardReply(StandardReplyDO reply,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract StandardReplyDO refreshStandardReply(
			StandardReplyDO reply, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract TestCaseDO createTestCase(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getTestCases(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void updateTestCases(List testCases, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract TestCaseDO runTestCase(TestCaseDO testCaseDO,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void closeCampaign(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean isPublishAvailable(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void publish(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void publishClean(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * publish has two overloads with different numbers of parameters. Passing null as buildTests
	 * therefore has only one matching overload and is not ambiguous.
	 */
	public abstract void publish(Boolean buildTests, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void publishForExecution(List nodeIDs,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void deployCampaign(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void deployCommunication(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void executeCampaign(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * Two overloads exist. This one takes a withConfirmation flag, and the next takes an Integer
	 * contactChannelID before its forceExecution flag. Dropping the Integer changes which overload
	 * is chosen and what the Boolean means.
	 */
	public abstract void executeCommunication(String nodeID,
			Boolean withConfirmation, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void executeCommunication(String nodeID,
			Integer contactChannelID, Boolean forceExecution,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * This is the list counterpart of the withConfirmation overload. The raw List is not checked
	 * to hold the String IDs that the single-node form takes.
	 */
	public abstract void executeCommunicationList(List commIDs,
			Boolean withConfirmation, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getAllCommunications(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean areTreatmentsOutOfSync(List treatmentIDs,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract CampaignDO getCampRefData(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract int getTreatmentCampaignUsageCount(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getTreatmentCampaignUsage(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract CommunicationDO getCommunication(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract Boolean getDisplayInPortal(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * getFlagValue(flagType, null, id) does not compile. The null fits both this overload's
	 * Integer overrideLevel and the String flagName of the three-parameter overload below, and
	 * neither is more specific. Cast it, for example (String) null, to pick one. getFlagValues has
	 * the same ambiguity.
	 */
	public abstract Boolean getFlagValue(Integer flagType,
			Integer overrideLevel, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean getFlagValue(Integer flagType, String flagName,
			Integer overrideLevel, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean getFlagValue(Integer flagType, String flagName,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract Boolean getFlagValue(Integer flagType, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * These are array forms of the four getFlagValue overloads, with the same combinations of
	 * flagName and overrideLevel. Elements of a Boolean[] may hold null, just like the single
	 * results.
	 */
	public abstract Boolean[] getFlagValues(Integer[] flagTypes,
			Integer overrideLevel, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean[] getFlagValues(Integer[] flagTypes,
			String flagName, Integer overrideLevel, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean[] getFlagValues(Integer[] flagTypes,
			String flagName, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean[] getFlagValues(Integer[] flagTypes,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract Boolean isCampaignExecutable(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean isCampaignModified(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void saveCampaign(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void saveCampaign(String name, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * The three saveCampaignAs overloads add versionMinor and then useDefaultToolsArea in turn.
	 * Like saveFlowAs, they return a FlowStateID that may differ from the argument.
	 */
	public abstract FlowStateID saveCampaignAs(String versionMajor,
			FolderDO folderDO, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract FlowStateID saveCampaignAs(String versionMajor,
			String versionMinor, FolderDO folderDO, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract FlowStateID saveCampaignAs(String versionMajor,
			String versionMinor, FolderDO folderDO, Boolean useDefaultToolsArea,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void doAutomaticSave(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void scheduleCampaign(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void scheduleCommunication(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void setDisplayInPortal(Boolean displayInPortal,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void updateCampRefData(CampaignDO campaign,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void updateCheckListItemStatus(String occurrenceNodeID,
			String commStatus, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void updateCommunications(List communications,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void updateCommunicationSchedule(String nodeID,
			ScheduleDO sched, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * updateOccurrenceStatus, updateCommunicationStatus and updateContactHistory share the shape
	 * of an occurrence node ID plus a raw List of statuses. updateContactHistory also takes a
	 * trialRun flag.
	 */
	public abstract void updateCommunicationStatus(String occurrenceNodeID,
			List occurrenceNodeStatuses, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void updateContactHistory(String occurrenceNodeID,
			List occurrenceNodeStatuses, Boolean trialRun,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract Boolean getNewFlow(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * It looks the node up by name rather than by ID, unlike most node methods here, and
	 * getNodeTable does the same. Sorting is passed as a column name and a Boolean direction.
	 */
	public abstract MemberTableDescriptor getNodeTableDescriptor(
			String nodeName, String sortBy, Boolean sortAscending,
			TaskSequence taskSequence, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract MemberTableDO getNodeTable(String nodeName,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * buildCampaignInputQueries has exactly the same parameter list. The two raw Lists,
	 * nodeIDsToFilterOn and sortedNodeIDs, are separated only by ExportCccInfo, and swapping them
	 * compiles because neither declares an element type.
	 */
	public abstract void exportCampaign(TaskSequence taskSequence,
			List nodeIDsToFilterOn, ExportCccInfo cccNames,
			List sortedNodeIDs, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void buildCampaignInputQueries(TaskSequence taskSequence,
			List nodeIDsToFilterOn, ExportCccInfo cccNames,
			List sortedNodeIDs, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void deleteAllTables(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract String getCommunicationSubjectID(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getOrphanedTables(FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * getCamp, getCIFlow, getMAFlow, getIBFlow and getMANodeReference return types from non-client
	 * packages, and getMASession returns MASessionInterface, instead of the client DO types used
	 * elsewhere. A local view does not require serializable parameter or result types, as a remote
	 * view would.
	 */
	public abstract Campaign getCamp(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract String getFlowName(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract CIFlow getCIFlow(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void validateReadyToOptimize(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean isCellsDynamicWhenRefdByLink(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract Boolean isCommDynamicForExecuteComm(
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void setCellsDynamicWhenRefdByLink(Boolean isDynamic,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void setCommDynamicForExecuteComm(Boolean isDynamic,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void resetDiagram(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void resetCampaign(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getDataPatterns(SID subjectID,
			DataPatternContextDO dataPatternContext, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * getVarInfo and getVarData share the SID, keyFieldID and keyFieldValue parameters. getVarData
	 * adds varID, which makes three adjacent Strings that compile in any order.
	 */
	public abstract VarInfoDO getVarInfo(SID subjectID, String keyFieldID,
			String keyFieldValue, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract VarDataDO getVarData(SID subjectID, String keyFieldID,
			String keyFieldValue, String varID, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * validate, markReadyToDeploy, startTesting and checkDeployAvailable return problems as a
	 * ProblemReport while also declaring ApplicationException. Callers must handle both the report
	 * and a thrown error.
	 */
	public abstract ProblemReport validate(SID subjectID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract ProblemReport markReadyToDeploy(SID subjectID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract ProblemReport startTesting(SID subjectID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void finishTesting(SID subjectID, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract CalculatedItemDO getCalculatedItemDO(SID subjectID,
			VarInfoDO varInfo, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract MAReportDO createReport(ReportOptionsDO reportOptions,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract MAReportDO updateReport(ReportOptionsDO reportOptions,
			MAReportDO reportDO, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract ProblemReport validateExpression(SID subjectID,
			CalculatedItemDO calculatedItem, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getUserRoles(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void setUserRoles(List newUserRoles,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract String getDeploymentStatus(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract String getCampaignStatus(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void setCampaignStatus(String campaignStatus,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract StatisticalCalculatorResultsDO calculateStatistics(
			StatisticalCalculatorDO statCalc, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract MASessionInterface getMASession(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void setMASession(MASessionInterface masession,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract MAUser getMAUser(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract String getCampaignName(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void setCampaignName(String campaignName,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract MANode getMANodeReference(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract MAFlow getMAFlow(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract IBFlow getIBFlow(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract NoteDO createNote(Integer x, Integer y,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract List getAllNotes(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void removeNote(String noteDOID, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract void updateNote(NoteDO note, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract long getInputNodeCount(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract ProblemReport validateNodeExecutable(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract ProblemReport getCommunicationExportIssues(String nodeID,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract ProblemReport getCampaignExportIssues(
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void initVersionHistory(Boolean historyOpened,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * This is the only method with no parameters. The FlowStateID it returns comes from the bean
	 * instance or its environment, not from the caller.
	 */
	public abstract FlowStateID getFlowStateID() throws ApplicationException;

	public abstract void prepareForDeletion(SID subjectID,
			Boolean isHistoryOpened, FlowStateID flowStateID)
			throws ApplicationException;

	public abstract ProblemReport validateAllCommsHaveUnusedOccurrences(
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * It checks one occurrence node and returns a primitive boolean.
	 * validateAllCommsHaveUnusedOccurrences returns a ProblemReport for the whole campaign.
	 */
	public abstract boolean validateCommHasUnusedOccurrence(
			String commoccNodeID, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * Status can be changed here with a CampaignDO, which returns the resulting CampaignDO, or
	 * with setCampaignStatus, which takes a String and returns nothing.
	 */
	public abstract CampaignDO changeCampaignStatus(CampaignDO campDO,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract boolean lockThisCampaignForEdit(CampaignDO campDO,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract boolean unlockThisCampaignForEdit(CampaignDO campDO,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void setReadOnly(Boolean isReadOnly, FlowStateID flowStateID)
			throws ApplicationException;

	/**
	 * This is the only method that accepts a CopySet. It returns a primitive int.
	 */
	public abstract int copySelectionList(CopySet copySet,
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * It receives only a position and the FlowStateID. The content it pastes must therefore come
	 * from state reached through that ID.
	 */
	public abstract PasteResults pasteCopyClipboard(int x, int y,
			FlowStateID flowStateID) throws ApplicationException;

	public abstract List getStartNodeInputVariables(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getAllReferencedBCCalculatedItems(
			FlowStateID flowStateID) throws ApplicationException;

	public abstract void deleteArbitrationEvent(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getDeletedNodeDataDOList(FlowStateID flowStateID)
			throws ApplicationException;

	public abstract List getCalculatedItemDefinitionList(
			FlowStateID flowStateID) throws ApplicationException;

	/**
	 * This is one of three methods that take the FlowStateID first instead of last; the others are
	 * validateReferencedScores and validatePotentialScheduleConflicts. It also names the node with
	 * a CINodeID rather than a String.
	 */
	public abstract boolean isLinkTargetViewable(FlowStateID flowStateID,
			CINodeID nodeID) throws ApplicationException;

	public abstract ProblemReport validateReferencedScores(
			FlowStateID flowStateID, CampaignOptimizeSummaryDO summaryNode)
			throws ApplicationException;

	/**
	 * It takes an existing ProblemReport and returns one. The interface does not say whether the
	 * result is the same object.
	 */
	public abstract ProblemReport validatePotentialScheduleConflicts(
			FlowStateID flowStateID, ProblemReport analyticReport)
			throws ApplicationException;

	public abstract ProblemReport checkDeployAvailable(SID sid,
			FlowStateID flowStateID) throws ApplicationException;

}
