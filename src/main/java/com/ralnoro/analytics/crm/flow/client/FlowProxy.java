/*
 * Declares the calls a client makes against one flow: editing links, nodes, notes, groups and
 * layout; node data and its refresh; runs and live counts; selection criteria and calculated
 * items; inbound replies, batch processes, deployment and testing. Each method takes the flow id
 * as its first argument and returns an AsyncProxyTokenVO, so no call hands back its result
 * directly. Most declare CIException, while updateTables and deleteTables declare
 * ApplicationException.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.error.CIException;
import java.util.Date;
import java.util.List;

/**
 * The flow proxy that the client calls: each call works on the flow that its id names and, where
 * it answers with an AsyncProxyTokenVO, runs in the flow's queue and hands its result back
 * through that token.
 */
public interface FlowProxy {

    /**
     * Links arrive as NodeLinkVO lists; redirectLinks takes the links to replace and their
     * replacements as two separate lists.
     */
    AsyncProxyTokenVO addLinks(String flowId, List<NodeLinkVO> links) throws CIException;

    /**
     * The list accepts any BaseVO subtype, so one call can carry objects of different diagram
     * types.
     */
    AsyncProxyTokenVO removeDiagramObjects(String flowId, List<? extends BaseVO> objects, boolean force) throws CIException;

    /**
     * Tables are named by plain strings here, and these two calls are the only ones that declare
     * ApplicationException.
     */
    AsyncProxyTokenVO updateTables(String flowId, List<String> tables) throws ApplicationException;

    AsyncProxyTokenVO deleteTables(String flowId, List<String> tables) throws ApplicationException;

    AsyncProxyTokenVO redirectLinks(String flowId, List<NodeLinkVO> oldLinks, List<NodeLinkVO> newLinks) throws CIException;

    AsyncProxyTokenVO closeFlow(String flowId) throws CIException;

    /**
     * Coordinates are Integer here and in setNodeLocation and createNote but int in
     * pasteCopyClipboard, so only these calls can be passed null.
     */
    AsyncProxyTokenVO createAndAddNode(String flowId, String nodeDefId, Integer x, Integer y) throws CIException;

    AsyncProxyTokenVO getNode(String flowId, String nodeId) throws CIException;

    AsyncProxyTokenVO getLinkedNode(String flowId, String nodeId) throws CIException;

    AsyncProxyTokenVO getNodeData(String flowId, String nodeId) throws CIException;

    AsyncProxyTokenVO getDiagramModel(String flowId) throws CIException;

    AsyncProxyTokenVO refreshNodeData(String flowId, NodeDataVO nodeData, String refreshType) throws CIException;

    /**
     * Takes the same three arguments as refreshNodeData, so the message is asked for with the same
     * node data and refresh type.
     */
    AsyncProxyTokenVO getRefreshNodeConfirmationMessage(String flowId, NodeDataVO nodeData, String refreshType) throws CIException;

    AsyncProxyTokenVO setNodeLocation(String flowId, String nodeId, Integer x, Integer y) throws CIException;

    /**
     * Takes a list of NodeLocationVO instead of one node id and point.
     */
    AsyncProxyTokenVO setNodeLocations(String flowId, List<NodeLocationVO> nodes) throws CIException;

    AsyncProxyTokenVO updateNodeData(String flowId, NodeDataVO nodeData, boolean force) throws CIException;

    /**
     * Cancels by node id alone, while updateNodeData sends the whole NodeDataVO with a force flag.
     */
    AsyncProxyTokenVO cancelUpdateNode(String flowId, String nodeId) throws CIException;

    /**
     * The raw List leaves its element type unchecked at compile time; executeNode takes a single
     * node id as a String.
     */
    AsyncProxyTokenVO runNodes(String flowId, List nodeIds) throws CIException;

    AsyncProxyTokenVO executeNode(String flowId, String nodeId) throws CIException;

    AsyncProxyTokenVO resetDiagram(String flowId) throws CIException;

    AsyncProxyTokenVO resetExportPreviewTables(String flowId, String nodeId) throws CIException;

    AsyncProxyTokenVO refreshLiveCounts(String flowId) throws CIException;

    /**
     * Unlike refreshLiveCounts, this call also carries a Date.
     */
    AsyncProxyTokenVO clearAndRefreshLiveCounts(String flowId, Date newClearLiveCountsDate) throws CIException;

    AsyncProxyTokenVO createNote(String flowId, Integer x, Integer y) throws CIException;

    AsyncProxyTokenVO updateNote(String flowId, NoteVO vo) throws CIException;

    /**
     * Groups are created from a list of ids, then read and written whole through getNodeGroup and
     * updateNodeGroup.
     */
    AsyncProxyTokenVO createNodeGroup(String flowId, List<String> idList) throws CIException;

    AsyncProxyTokenVO getNodeGroup(String flowId, String groupId) throws CIException;

    AsyncProxyTokenVO updateNodeGroup(String flowId, NodeGroupVO group) throws CIException;

    AsyncProxyTokenVO groupOutputNodes(String flowId, String nodeId) throws CIException;

    AsyncProxyTokenVO getDataPatterns(String flowId, DataPatternContextVO context) throws CIException;

    AsyncProxyTokenVO getDataItem(String flowId, String dataItemId, String nodeId) throws CIException;

    /**
     * These criteria calls take a node id with a SelectCriteriaVO, except createSelectCriteria,
     * which builds one from a data item id and a subject id.
     */
    AsyncProxyTokenVO getSelectCriteriaMetadata(String flowId, String nodeId, SelectCriteriaVO criteria) throws CIException;

    /**
     * The value is typed Object, so its type is not checked at compile time.
     */
    AsyncProxyTokenVO createIBVariableValue(String flowId, String contextId, IBVariableVO variable, Object value) throws CIException;

    AsyncProxyTokenVO createSelectCriteria(String flowId, String nodeId, String dataItemId, String subjectId) throws CIException;

    AsyncProxyTokenVO getNodeNameForSelectCriteria(String flowId, String nodeId, SelectCriteriaVO criteria) throws CIException;

    AsyncProxyTokenVO getHistogramMetadata(String flowId, String nodeId, SelectCriteriaVO criteria) throws CIException;

    AsyncProxyTokenVO runSelectCriteria(String flowId, String nodeId, SelectCriteriaVO criteria) throws CIException;

    AsyncProxyTokenVO getStandardReply(String flowId) throws CIException;

    /**
     * Unlike getStandardReply, this call also names a campaign id and a FolderVO.
     */
    AsyncProxyTokenVO getStandardReplyCopy(String flowId, String campaignId, FolderVO folder) throws CIException;

    AsyncProxyTokenVO refreshStandardReply(String flowId, StandardReplyVO standardReply) throws CIException;

    AsyncProxyTokenVO updateStandardReply(String flowId, StandardReplyVO standardReply) throws CIException;

    AsyncProxyTokenVO getBatchProcess(String flowId) throws CIException;

    AsyncProxyTokenVO updateBatchProcess(String flowId, BatchProcessVO batchProcess) throws CIException;

    AsyncProxyTokenVO checkReadyToDeploy(String flowId) throws CIException;

    AsyncProxyTokenVO batchDeploymentExists(String flowId) throws CIException;

    /**
     * The two flags select engine and batch deployment independently.
     */
    AsyncProxyTokenVO markForDeployment(String flowId, boolean engineDeployment, boolean batchDeployment) throws CIException;

    AsyncProxyTokenVO validate(String flowId) throws CIException;

    AsyncProxyTokenVO createTestCase(String flowId) throws CIException;

    AsyncProxyTokenVO getTestCases(String flowId) throws CIException;

    /**
     * External test cases come either from a campaign id or from a library and table name; each
     * fixup call repeats its source and adds the chosen cases.
     */
    AsyncProxyTokenVO getExternalTestCasesFromCampaign(String flowId, String externalCampaignId) throws CIException;

    AsyncProxyTokenVO getExternalTestCasesFromTable(String flowId, String libName, String tableName) throws CIException;

    AsyncProxyTokenVO fixupSelectedTestCasesFromCampaign(String flowId, String externalCampaignId, List<TestCaseVO> externalTestCases) throws CIException;

    AsyncProxyTokenVO fixupSelectedTestCasesFromTable(String flowId, String libName, String tableName, List<TestCaseVO> externalTestCases) throws CIException;

    AsyncProxyTokenVO updateTestCases(String flowId, List<TestCaseVO> testCases) throws CIException;

    AsyncProxyTokenVO runTestCases(String flowId, List<TestCaseVO> testCases) throws CIException;

    AsyncProxyTokenVO getTestCaseTreatmentPromptLoaderId(String flowId, TestCaseVO testCase, TreatmentVO treatmentVO) throws CIException;

    AsyncProxyTokenVO finishTesting(String flowId) throws CIException;

    /**
     * copySelectionList sends a CopySetVO, while pasteCopyClipboard receives no copy set of its
     * own, only int coordinates.
     */
    AsyncProxyTokenVO copySelectionList(String flowId, CopySetVO copySetVO) throws CIException;

    AsyncProxyTokenVO pasteCopyClipboard(String flowId, int x, int y) throws CIException;

    AsyncProxyTokenVO estimateSize(String flowId, StatisticalCalculatorVO statVO) throws CIException;

    AsyncProxyTokenVO getInputNodeCount(String flowId, String nodeId) throws CIException;

    AsyncProxyTokenVO clearNodeWarnings(String flowId, List<String> nodeIds) throws CIException;

    AsyncProxyTokenVO clearAllNodeWarnings(String flowId) throws CIException;

    /**
     * Calculated items are sent as CalculatedItemVO, but they are deleted and checked for use by
     * data item id and fetched by VarInfoVO.
     */
    AsyncProxyTokenVO createCalculatedDataItem(String flowId, CalculatedItemVO ciVO) throws CIException;

    AsyncProxyTokenVO deleteCalculatedDataItem(String flowId, String dataItemId) throws CIException;

    AsyncProxyTokenVO isCalculatedDataItemInUse(String flowId, String dataItemId) throws CIException;

    AsyncProxyTokenVO getCalculatedItem(String flowId, VarInfoVO dataItem) throws CIException;

    AsyncProxyTokenVO validateExpression(String flowId, CalculatedItemVO calcItem) throws CIException;

    AsyncProxyTokenVO isDupCalcVarName(String flowId, String calcVarName) throws CIException;

    AsyncProxyTokenVO getExternalCalculatedVariables(String flowId, String externalCampaignId) throws CIException;

    /**
     * Imports take a target node id with a list of CalculatedItemVO.
     */
    AsyncProxyTokenVO importCalculatedVariables(String flowId, String nodeId, List<CalculatedItemVO> calcVars) throws CIException;

    AsyncProxyTokenVO getDiagramAnnotations(String flowId) throws CIException;

    /**
     * Annotations are set as one String.
     */
    AsyncProxyTokenVO updateDiagramAnnotations(String flowId, String annotations) throws CIException;

    AsyncProxyTokenVO getFlowDetails(String flowId) throws CIException;

    /**
     * FlowDetailsVO carries the flow id and the layout direction.
     */
    AsyncProxyTokenVO updateFlowDetails(String flowId, FlowDetailsVO vo) throws CIException;

    /**
     * The z-order is sent as a list of object ids.
     */
    AsyncProxyTokenVO updateDiagramZOrder(String flowId, List<String> idList) throws CIException;

    AsyncProxyTokenVO createTestBatchJob(String flowId) throws CIException;

    AsyncProxyTokenVO getTestBatchJobs(String flowId) throws CIException;

    AsyncProxyTokenVO updateTestBatchJobs(String flowId, List<TestBatchJobVO> testBatchJobs) throws CIException;

    /**
     * Takes every test batch job plus the ids of those to run, while updateTestBatchJobs takes the
     * jobs alone.
     */
    AsyncProxyTokenVO runTestBatchJobs(String flowId, List<TestBatchJobVO> allTestBatchJobs, List<String> selectedTestBatchJobIds) throws CIException;

    AsyncProxyTokenVO getUpstreamSelectNodeSelectCriteria(String flowID, String splitNodeID) throws CIException;

    AsyncProxyTokenVO getEvents(String flowId) throws CIException;

    /**
     * Node type and process usage are plain int codes.
     */
    AsyncProxyTokenVO getProcessHierarchy(String flowId, int nodeType, int processUsage) throws CIException;
}
