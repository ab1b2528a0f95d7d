/*
 * Serves a client's edits, refreshes, test runs and deployment checks against an open campaign
 * flow diagram, and turns the flow's data objects into value objects the client can read. Each
 * public operation looks up the flow by id, checks through runFIFO that the campaign's active
 * session belongs to the caller, then queues an anonymous FlowRunnable or FlowCallable on that
 * flow's run queue and returns only an AsyncProxyTokenVO; the real result is produced later when
 * the queued call runs against the FlowInterface. State shared between calls lives in the session
 * rather than in fields: a saved standard reply copy keyed by a prefix plus the flow id, a map of
 * test case results keyed by test case id, and the live and remote count maps. Calls that read
 * node views wrap their work in FlowContext.begin() and FlowContext.end(), and every begin here is
 * paired with an end in a finally block. Several helpers are static so other proxies can reuse the
 * conversions from value objects to data objects.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.CIID;
import com.ralnoro.analytics.crm.client.CIIDVO;
import com.ralnoro.analytics.crm.client.CINodeGroupID;
import com.ralnoro.analytics.crm.client.CINodeGroupIDVO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.CINodeIDVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.DiagramDocumentVO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentVO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignProxyImpl;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.CampaignProxyHelper;
import com.ralnoro.analytics.crm.cm.ejb.util.ExecutionFlexAsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoVO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.CopySetVO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowDetailsVO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowProxy;
import com.ralnoro.analytics.crm.flow.client.GroupOutputsVO;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeVO;
import com.ralnoro.analytics.crm.flow.client.MAProcessNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.MAProcessNodeInputNodeLineItemVO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.NodeLocationVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.NoteVO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.inbound.EventFilterFactory;
import com.ralnoro.analytics.crm.flow.inbound.ProcessFilterFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyVO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierVO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.prompts.CIPromptUtils;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.StopWatches;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

/**
 * Each public operation hands back the token from runFIFO instead of a result, so the client must
 * collect the VO, ProblemReportVO or null from the queued call's completion; exceptions thrown
 * inside a queued call surface there too, not to the caller of the method.
 */
public class FlowProxyImpl extends BaseProxyImpl implements FlowProxy {
	
	/**
	 * Prefix of the session attribute that holds a standard reply copy; the flow id is appended so
	 * each open flow keeps its own copy, written by getStandardReplyCopy, read by
	 * updateStandardReplyDO and dropped by removeStandardReplyCopy.
	 */
	private static final String STANDARD_REPLY_COPY = "SRC";
	
	/**
	 * Refresh codes used only inside this class, as the values of refreshTypeMap and as switch
	 * labels in refreshNodeData, so each must stay distinct from the others.
	 */
	private static final short REFRESH_COUNTS=0;
	private static final short REFRESH_LINK_TARGET=1;
	private static final short REFRESH_SPLIT_TYPE_CHANGE=2;
	private static final short REFRESH_COMM_DEF_CHANGE=3;	
	private static final short REFRESH_REPLY_DEF_CHANGE=4;
	private static final short REFRESH_SUBJECT_CHANGE=5;
	private static final short REFRESH_PROCESS_CHANGE=6;
	private static final short REFRESH_SUBDIAGRAM_CHANGE=7;
	private static final short REFRESH_START_EVENT_CHANGE=8;
	private static final short REFRESH_SPLIT_DATA_ITEM_CHANGE=9;	
	private static final short REFRESH_CROSS_TABLE_COLUMN_CHANGE=10;
	private static final short REFRESH_CROSS_TABLE_ROW_CHANGE=11;
	private static final short REFRESH_CROSS_TABLE_OUTPUT_CHANGE=12;
	private static final short REFRESH_SPLIT_PRIORITY_CHANGE=13;
	private static final short REFRESH_EXPORT_PREVIEW=14;
	private static final short REFRESH_OPTIMIZED_AB_TEST=15;
	
	/**
	 * Maps the refresh type string sent by the client to one of the short codes above;
	 * refreshNodeData reads only this map to choose its branch.
	 */
	private static Map <String,Short> refreshTypeMap = new HashMap<String,Short>();	
	/**
	 * Fills the map once when the class loads; all sixteen codes have exactly one key each.
	 */
	static
	{		
		refreshTypeMap.put("refreshNodeCounts", REFRESH_COUNTS);
		refreshTypeMap.put("refreshLinkTarget", REFRESH_LINK_TARGET);
		refreshTypeMap.put("refreshSplitTypeChange", REFRESH_SPLIT_TYPE_CHANGE);
		refreshTypeMap.put("refreshCommDefChange", REFRESH_COMM_DEF_CHANGE);
		refreshTypeMap.put("refreshReplyDefChange", REFRESH_REPLY_DEF_CHANGE);
		refreshTypeMap.put("refreshSubjectChange", REFRESH_SUBJECT_CHANGE);
		refreshTypeMap.put("refreshProcessChange", REFRESH_PROCESS_CHANGE);
		refreshTypeMap.put("refreshSubDiagramChange", REFRESH_SUBDIAGRAM_CHANGE);
		refreshTypeMap.put("refreshStartEventChange", REFRESH_START_EVENT_CHANGE);
		refreshTypeMap.put("refreshSplitPriorityChange", REFRESH_SPLIT_PRIORITY_CHANGE);
		refreshTypeMap.put("refreshSplitDataItemChange", REFRESH_SPLIT_DATA_ITEM_CHANGE);
		refreshTypeMap.put("refreshCrossTableColumnChange", REFRESH_CROSS_TABLE_COLUMN_CHANGE);
		refreshTypeMap.put("refreshCrossTableRowChange", REFRESH_CROSS_TABLE_ROW_CHANGE);
		refreshTypeMap.put("refreshCrossTableOutputChange", REFRESH_CROSS_TABLE_OUTPUT_CHANGE);
		refreshTypeMap.put("refreshExportPreview", REFRESH_EXPORT_PREVIEW);
		refreshTypeMap.put("refreshOptimizedABTest", REFRESH_OPTIMIZED_AB_TEST);
		// Replacing the field with an unmodifiable view means any later put throws
		// UnsupportedOperationException, so the mapping can't change after class loading.
		refreshTypeMap = Collections.unmodifiableMap(refreshTypeMap);
	}
	
	/**
	 * Queues the addition of all given links in one flow call; the FlowRunnable yields no value,
	 * so the token only signals completion or failure.
	 */
	public AsyncProxyTokenVO addLinks(final String flowId, final List<NodeLinkVO> links) throws CIException
	{
		return runFIFO("addLinks", flowId, new FlowRunnable()
				{
					public void run(
							FlowInterface ciFlow) throws RemoteException,
							ApplicationException {
						ciFlow.addLinks(links);
					}
				}
		);
	}
	
	/**
	 * Removes diagram objects in two phases: without force it first asks the flow for removal
	 * warnings and, if there are any, returns them as a report and removes nothing, so the client
	 * can confirm and call again with force set; a null result means the objects were removed.
	 */
	public AsyncProxyTokenVO removeDiagramObjects(final String flowId,
			final List<? extends BaseVO> objects, final boolean force) throws CIException
	{
		return runFIFO("removeDiagramObjects", flowId, new FlowCallable<ProblemReportVO>(){
			public ProblemReportVO call(FlowInterface flow) throws Exception {
				ProblemReportVO result = null;
				// With force true the warning check is skipped entirely and removal always
				// proceeds.
				if (!force)
				{
					ProblemReport pr = flow.getWarningsForRemovalOfDiagramObjects(objects);
					if (ProblemReport.hasProblems(pr))
					{
						Locale locale = LocaleHolder.get();
						ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
						// Only the header text differs: one object gets the singular heading, two
						// or more the plural one, e.g. removing two nodes that both have problems
						// yields one report under the plural heading.
						if (objects.size() == 1)
						{
							result = pr.toProblemReportVO(locale, helper.getResource("removingObjectReportedProblems.txt"));
						}
						else
						{
							result = pr.toProblemReportVO(locale, helper.getResource("removingObjectsReportedProblems.txt"));
						}
						return result;
					}
				}
				// Reached only when force is true or the warning report has no problems; result is
				// still null here, which tells the client nothing blocked the removal.
				flow.removeDiagramObjects(objects);
				return result;
			}});		
	}
	
	/**
	 * Queues a flow call that updates the named tables; the list is handed to the flow as given.
	 */
	@SuppressWarnings("unchecked")
	public AsyncProxyTokenVO updateTables(final String flowId, final List<String> tables) throws ApplicationException
	{
		return runFIFO("deleteTables", flowId, new FlowRunnable()
				{
					public void run(
							FlowInterface ciFlow) throws ApplicationException,
							RemoteException {
						ciFlow.updateTables(tables);
					}
				}
		);
	}
	
	/**
	 * Queues a flow call that deletes the named tables; the list is handed to the flow as given.
	 */
	@SuppressWarnings("unchecked")
	public AsyncProxyTokenVO deleteTables(final String flowId, final List<String> tables) throws ApplicationException
	{
		return runFIFO("deleteTables", flowId, new FlowRunnable()
				{
					public void run(
							FlowInterface ciFlow) throws ApplicationException,
							RemoteException {
						ciFlow.deleteTables(tables);
					}
				}
		);
	}
	
	/**
	 * Both link lists go to the flow in one call, so the old and new links are swapped together
	 * rather than as separate remove and add requests.
	 */
	public AsyncProxyTokenVO redirectLinks(final String flowId,
			final List<NodeLinkVO> oldLinks, final List<NodeLinkVO> newLinks) throws CIException
	{
		return runFIFO("redirectLinks", flowId, new FlowRunnable()
				{
					public void run(
							FlowInterface ciFlow) throws ApplicationException,
							RemoteException {
						ciFlow.redirectLinks(oldLinks, newLinks);
					}
				}
		);
	}
	
	/**
	 * Closes the flow and then drops it from the flow map, so any later request with this id fails
	 * in runFIFO with an object-does-not-exist error; if closeFlow throws, the map entry stays.
	 */
	public AsyncProxyTokenVO closeFlow(final String flowId) throws CIException
	{
		return runFIFO("closeFlow", flowId, new FlowRunnable()
				{
					public void run(
							FlowInterface ciFlow) throws Exception {
						ciFlow.closeFlow();
						// Runs only after closeFlow returned, so a failed close leaves the flow
						// reachable for another attempt.
						getFlowMap().remove(flowId);
					}
				}
		);
	}
	
	/**
	 * Creates a node of the given definition at the given position and returns its NodeVO; the
	 * flow must return a node, since the DO is converted without a null check.
	 */
	public AsyncProxyTokenVO createAndAddNode(final String flowId, final String nodeDefId, final Integer x,
			final Integer y) throws CIException
	{
		return runFIFO("createAndAddnode", flowId, new FlowCallable<NodeVO>(){
			public NodeVO call(FlowInterface ciFlow) throws Exception
			{
				NodeDO nodeDO = ciFlow.createAndAddNode(nodeDefId, x, y);
				return (nodeDO.toNodeVO());
			}
		}
		);
		
	}
	
	/**
	 * Reads one node as a NodeVO inside a FlowContext so it shares context with other views in the
	 * same queued request.
	 */
	public AsyncProxyTokenVO getNode(final String flowId, final String nodeId) throws CIException {
	return runFIFO("getNode", flowId, new FlowCallable<NodeVO>() {
		public NodeVO call(FlowInterface ciFlow) throws Exception {
			try
			{
				// Views within the same run queue "request" share the same flow context.
			    FlowContext.begin();
			    
			    NodeDO nodeDO = ciFlow.getNode(nodeId);
			    return (nodeDO.toNodeVO());
			}
			finally
			{
				// FlowContext must be marked complete anywhere begin() is called in this class.
				FlowContext.end();
			}
		}
	}); 
	}
	
	/**
	 * Returns the node with its linked input and output nodes, or null when the flow has no such
	 * linked node.
	 */
	public AsyncProxyTokenVO getLinkedNode(final String flowId, final String nodeId) throws CIException 
	{
		return runFIFO("getLinkedNode", flowId, new FlowCallable<LinkedNodeVO>()
		{
			public LinkedNodeVO call(FlowInterface ciFlow) throws Exception
			{
				LinkedNodeDO linkedNodeDO = ciFlow.getLinkedNode(nodeId);
				return (null == linkedNodeDO) ? null : linkedNodeDO.toLinkedNodeVO();
			}
		});
	}
	
	/**
	 * Returns the linked node trimmed to the requested sides: a null or false flag removes that
	 * side. With inputs true and outputs false, only the second pass runs and clears output lists
	 * on the node and every upstream node; with both false or null the first pass empties inputs,
	 * the second empties the root's outputs, leaving the root alone.
	 */
	public AsyncProxyTokenVO getLinkedNodeInputOutput(final String flowId, final String nodeId, final Boolean inputs, final Boolean outputs) throws CIException 
	{
		return runFIFO("getLinkedNodeInputOutput", flowId, new FlowCallable<LinkedNodeVO>()
		{
			public LinkedNodeVO call(FlowInterface ciFlow) throws Exception
			{
				// Asking for both sides at once is rejected as invalid parameters before the flow
				// is read.
				if(inputs != null && inputs && outputs != null && outputs){
					throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.GENERIC_INVALID_PARAMS_ERROR));
				}		
				LinkedNodeDO linkedNodeDO = ciFlow.getLinkedNode(nodeId);
				LinkedNodeVO linkedNodeVO = (null == linkedNodeDO) ? null : linkedNodeDO.toLinkedNodeVO();
				if (linkedNodeVO != null)
				{
					// One visited set serves both passes so cycles end each walk; it is cleared
					// between them because the second pass must start again from the root.
					Set<String> visited = new HashSet<String>();
					if(inputs == null || inputs == false) resetNodesList(linkedNodeVO, false, visited);
					visited.clear();
					if(outputs == null || outputs == false) resetNodesList(linkedNodeVO, true, visited);				
				}
				return linkedNodeVO;
			}
		});
	}
	
	/**
	 * Loads a node's data and the node, applies node-type checks and fix-ups, then converts it
	 * with no client VO, so toNodeDataVO builds prompts from the stored definitions rather than
	 * from the client.
	 */
	public AsyncProxyTokenVO getNodeData(final String flowId, final String nodeId) throws CIException {
	return runFIFO("getNodeData", flowId, new FlowCallable<NodeDataVO>() {
		public NodeDataVO call(FlowInterface ciFlow) throws Exception {
			try
			{
				
				// Views within the same run queue "request" share the same flow context.
			    FlowContext.begin();
			    
				NodeDataDO nodeDataDO = ciFlow.getNodeData(nodeId);
				NodeDO nodeDO = ciFlow.getNode(nodeId);
				// split node
				if(nodeDO.getNodeType()==7){
					SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO)nodeDataDO;
					if("previousNode".equals(splitNodeDataDO.getSplitType()) &&
							(splitNodeDataDO.getSplitOnNodeDataDO()!=null && 2 == splitNodeDataDO.getSplitOnNodeDataDO().getNodeType())){
							throw new UserException(ErrorCode.CANNOT_MODIFY_SPLIT_ON_PREVIOUS_CLUSTER_NODE);
					}
				}
				
				// Type 100 nodes get identifier assignments added to the data before conversion,
				// so the VO carries them.
				if(nodeDO.getNodeType()==100){
					ciFlow.addIdentifierAssignments(nodeDataDO);
				}
				// For type 51 the flow drops deleted identifiers and returns the input variables;
				// they are written back only when the data really is StartNodeDataDO, and a null
				// list leaves the data unchanged.
				if ( nodeDO.getNodeType() == 51 ) {
					final List<IBVariableDO> inputVariables = ciFlow.removeDeletedIdentifiers(nodeDataDO);
					if ( null != inputVariables && nodeDataDO instanceof StartNodeDataDO ) {
					    ((StartNodeDataDO)nodeDataDO).setInputVariables(inputVariables);
					}
				}			
				// Passing null as the client VO makes toNodeDataVO derive communication prompts
				// from the definition instead of copying them from the client.
				return toNodeDataVO(null, ciFlow, nodeDO, nodeDataDO);
			}
			finally
			{
				// FlowContext must be marked complete anywhere begin() is called in this class.
				FlowContext.end();
			}
			
		}
	});
	}
	
	/**
	 * Builds the diagram model for the client and orders it by the flow's saved z-order, or, when
	 * none is saved, by the default order from a breadth-first walk; timings are logged only when
	 * debug logging is on.
	 */
	public AsyncProxyTokenVO getDiagramModel(final String flowId) throws CIException {
		return runFIFO("getDiagramModel", flowId, new FlowCallable<List>() {
			public List call(FlowInterface ciFlow) throws Exception {
				Log l = getLogWithSid();
				StopWatches.CIStopWatch sw = StopWatches.createAndStart();
				
				LinkedNodeDO root = ciFlow.getRootNode();
				// nonNullList turns a null model into an empty list so the sort below never sees
				// null.
				List model = MAUtil.nonNullList(getDiagramModelFromFlowInterface(ciFlow, root, false));
				if (l.isDebugEnabled())
				{
					sw.stop();
					l.debug("getDiagramModel: Time taken to getDiagramModel: " + sw.toString());
					sw = StopWatches.createAndStart();
				}
				
				// The saved z-order lives on the flow's brief FlowDO; an empty list means none was
				// saved, triggering the default order.
				List<String> idList = MAUtil.nonNullList(ciFlow.getFlowDOBrief().getZOrderIdList());
				if (idList.isEmpty())
				{
					idList = getDefaultDiagramOrderFromFlowInterface(ciFlow, root);
					if (l.isDebugEnabled())
					{
						sw.stop();
						l.debug("getDiagramModel: Time taken to getDefaultDiagramOrder: " + sw.toString());
						sw = StopWatches.createAndStart();
					}
				}
				// Collections.sort is stable, so items missing from idList, which all get the same
				// end index from ZOrderComparator, keep their relative order at the end of the
				// model.
				Collections.sort(model, new ZOrderComparator(idList));
				if (l.isDebugEnabled())
				{
					sw.stop();
					l.debug("getDiagramModel: Time taken to sort " + model.size() + " items with " + idList.size() + " sort entries: " + sw.toString());
				}
				
				return model;
			}
		});
	}
	
	/**
	 * Splits a model built with document details into a DiagramDocumentVO: element 0 must be the
	 * annotation XML string and element 1 the FlowDetailsVO. Both are removed from the passed
	 * list, which is mutated and then becomes the model itself; a list shorter than two throws
	 * IndexOutOfBoundsException.
	 */
	public static DiagramDocumentVO getDiagramDocumentVO(List diagramModel)
	{
		DiagramDocumentVO diagramDocumentVO = new DiagramDocumentVO();
		diagramDocumentVO.annotationsXml = (String)diagramModel.remove(0);
		diagramDocumentVO.flowDetails = (FlowDetailsVO)diagramModel.remove(0);
		diagramDocumentVO.diagramModel = diagramModel;
		return diagramDocumentVO;
	}
	
	/**
	 * Default z-order: node ids in breadth-first order from the root along output links, then
	 * every note id, then every node group id. For root A with outputs B and C, and B with outputs
	 * C and D, the node part is A, B, C, D, because C is queued only once.
	 */
	@NonNull private static List<String> getDefaultDiagramOrderFromFlowInterface(FlowInterface flow, LinkedNodeDO rootDO) throws Exception
	{
		if (null == rootDO) rootDO = flow.getRootNode();
		Queue<LinkedNodeDO> queue = new LinkedList<LinkedNodeDO>();
		Set<String> seenNodes = new TreeSet<String>();
		List<String> returnList = new LinkedList<String>();
		queue.add(rootDO);
		// The root is marked seen before the loop, so a link that leads back to it never queues it
		// a second time.
		seenNodes.add(rootDO.getId());
		while (!queue.isEmpty())
		{
			LinkedNodeDO curDO = queue.poll();
			returnList.add(curDO.getId());
			List<LinkedNodeDO> outputNodes = MAUtil.nonNullList(curDO.getOutputNodes());
			for (LinkedNodeDO childDO : outputNodes)
			{
				// seenNodes.add returns false for an id already seen, which both filters
				// duplicates and ends cycles; null output entries are skipped.
				if (null != childDO && seenNodes.add(childDO.getId()))
				{
					queue.add(childDO);
				}
			}
		}
		// Notes and groups are appended after all nodes, so with no saved order they sit after
		// every node when sorted.
		List<NoteDO> notes = MAUtil.nonNullList(flow.getAllNotes());
		for (NoteDO note : notes)
		{
			returnList.add(note.getId());
		}
		List<NodeGroupDO> nodeGroups = MAUtil.nonNullList(flow.getNodeGroups());
		for (NodeGroupDO group : nodeGroups)
		{
			returnList.add(group.getId());
		}
		return returnList;
	}
	
	
	/**
	 * Load model items for a flow.
	 */
	public static List getDiagramModelFromFlowInterface(FlowInterface flow, LinkedNodeDO root, boolean includeDocumentDetails) throws Exception
	{
		// Collects model items: optionally the annotation XML and flow details first, in the exact
		// order getDiagramDocumentVO removes them, then items the root node adds for itself and
		// its linked nodes, then notes as NoteVOs, then groups as NodeGroupVOs.
		List result = new ArrayList();
		
		// Only callers that want a DiagramDocumentVO pass true; getDiagramModel passes false so
		// its list holds just diagram items to sort.
		if(includeDocumentDetails)
		{
			result.add(flow.getAnnotationXmlForFlex());
			result.add(getFlowDetailsSync(flow));
		}
		
		if (null == root)
		{
			root = flow.getRootNode();
		}
		
		// A fresh HashSet per call, so no traversal state carries over between calls.
		root.getDiagramModel(result, new HashSet());
		
		List<NoteDO> notes = flow.getAllNotes();
		for(NoteDO note : notes)
		{
			NoteVO nvo = (NoteVO)note.toNoteVO();
			result.add(nvo);
		}
		
		List<NodeGroupDO> nodeGroups = flow.getNodeGroups();
		for(NodeGroupDO group : nodeGroups)
		{
			result.add(group.toNodeGroupVO());
		}
		
		return result;
	}
	
	/**
	 * Delegates straight to the flow's refresh with the target id, without any of the per-type
	 * handling in refreshNodeData.
	 */
	public AsyncProxyTokenVO refreshNodeDataByID(final String flowId, final NodeDataVO nodeData, final String refreshID, final String refreshType) throws CIException {
	return runFIFO("refreshNodeDataByID", flowId, new FlowCallable<NodeDataVO>() {
		public NodeDataVO call(FlowInterface flow) throws Exception {
			return flow.refreshNodeData(nodeData, refreshType, refreshID);
		}
	});
	}

	/**
	 * Refreshes node data for one of the mapped refresh types. A communication definition change
	 * is handled and returned early; cross table and split changes go to the flow as is; every
	 * other type adjusts the client VO, rebuilds the DO inside a FlowContext, runs a type-specific
	 * step, and is converted back with the client VO so client-only fields survive.
	 */
	public AsyncProxyTokenVO refreshNodeData(final String flowId, final NodeDataVO nodeData, final String refreshType) throws CIException
	{
	return runFIFO("refreshNodeData", flowId, new FlowCallable<NodeDataVO>() {
		public NodeDataVO call(FlowInterface flow) throws Exception
		{
		NodeDataVO nodeDataVO = null;
		NodeDataDO nodeDataDO = null;
		// refreshType must be a key of refreshTypeMap; a string outside the map gives null, and
		// unboxing it throws before any flow call.
		short refreshTypeShort = refreshTypeMap.get(refreshType).shortValue();
		
		// Starts empty and is replaced only for a start event change, where it keeps the event's
		// old reply variables until restoreErrorValues copies their error values back.
		List<IBVariableVO> replyVars = new ArrayList<IBVariableVO>();
		
		// Communication definition change: the DO is updated from the client first, then the newly
		// chosen definition is loaded and applied.
		if (REFRESH_COMM_DEF_CHANGE == refreshTypeShort)
		{
			CommunicationVO commVO = (CommunicationVO)nodeData;
			CommunicationDefinitionDO defDO = null;
			// The DO must be updated before setCommDef so the definition is applied to the
			// client's current edits.
			nodeDataDO = flow.updateNodeDataDO(getSID(), nodeData);

			// With no definition id the DO is still updated from the client, but nodeDataVO stays
			// null and null is returned.
			if(commVO.definitionId != null)
			{
			    defDO = WebAppContext.getMAConfigBean().loadCommunicationDefinition(getSID(), commVO.definitionId, true);

				// setCommDef returns the VO to send back; it is flagged as having a new
				// definition, and prompts come from the definition's prompt values when it has
				// any.
				nodeDataVO = flow.setCommDef(commVO.id, defDO, (CommunicationDO)nodeDataDO);
				((CommunicationVO)nodeDataVO).definitionUpdated = true;

				//return the prompts to the client
				if (defDO.getPromptValues() != null) {
					((CommunicationVO)nodeDataVO).prompts = PromptsConverter.getPromptsGroupVO(
							defDO.getPromptValues());
				}
			}
			return nodeDataVO;
		}
		else if (REFRESH_CROSS_TABLE_COLUMN_CHANGE == refreshTypeShort ||
				REFRESH_CROSS_TABLE_OUTPUT_CHANGE == refreshTypeShort	||
				REFRESH_CROSS_TABLE_ROW_CHANGE == refreshTypeShort ||
				REFRESH_SPLIT_TYPE_CHANGE == refreshTypeShort ||
				REFRESH_SPLIT_DATA_ITEM_CHANGE == refreshTypeShort ||
				REFRESH_SPLIT_PRIORITY_CHANGE == refreshTypeShort)
		{
			// These refresh types are handled by the flow itself.
			return flow.refreshNodeData(nodeData, refreshType);			
		}
		else
		{
			// First pass adjusts the client VO before it becomes a DO: a reply definition change
			// asks for a definition refresh; a subject change on node type 65 (add staged
			// treatments) clears subject variables so they are rebuilt; a start event change
			// resets the timeout to -1 and sets reply variables aside.
			switch (refreshTypeShort)
			{
				case REFRESH_REPLY_DEF_CHANGE:
					((ReplyNodeDataVO)nodeData).refreshReplyDefinition = true;
					break;
				
				case REFRESH_SUBJECT_CHANGE:
					// add staged treatments node
					if(65 == nodeData.nodeType){
						AddStagedTreatmentsNodeDataVO astNodeDataVO = (AddStagedTreatmentsNodeDataVO)nodeData;
						if(astNodeDataVO.subjectVariables != null) astNodeDataVO.subjectVariables = null; //clear out
					}
					break;
					
				case REFRESH_START_EVENT_CHANGE:
					((StartNodeDataVO)nodeData).event.timeout = -1L;
					// Save the reply variables on the event
					replyVars = ((StartNodeDataVO)nodeData).event.replyVars;
					((StartNodeDataVO)nodeData).event.replyVars = null;
					break;
					
					
			}
				
				// The DO is rebuilt from the adjusted VO inside its own FlowContext, which ends
				// before the type-specific step below.
				try
				{
				    FlowContext.begin();
					nodeDataDO = flow.updateNodeDataDO(getSID(), nodeData);
				}
				finally
				{
				    FlowContext.end();
				}
				
				// Second pass works on the rebuilt DO; link target changes return from inside this
				// switch, every other case falls through to the shared conversion at the end.
				switch (refreshTypeShort)
				{
					// For counts, process node prompt values are copied from the client before the
					// refresh, so counts run with the client's prompts.
					case REFRESH_COUNTS:
						if(nodeData instanceof MAProcessNodeDataVO)
						{
							MAProcessNodeDataVO process = (MAProcessNodeDataVO)nodeData;
							CodeNodeDataDO codeNode = (CodeNodeDataDO)nodeDataDO;									
							getPromptValues(codeNode, process);
						}
						nodeDataDO = flow.refreshNodeData(nodeDataDO, Boolean.valueOf(true));
						break;
					// Link target change: node type 11 (link node) looks up the target cell's
					// concise info through a persistence manager on the session, type 18 (report
					// link node) looks up the report export; both set the target on the flow and
					// return their converted VO at once.
					case REFRESH_LINK_TARGET:
						switch(nodeData.nodeType)
						{
							// link node
							case 11:
								// The concise info is read by the target node id sent by the
								// client, so the flow gets the stored cell rather than the
								// client's copy.
								LinkNodeDataVO linkNode = (LinkNodeDataVO)nodeData;
								PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
								CellNodePersistenceManager persistor = new CellNodePersistenceManager(psdo);
								NodeConciseInfoDO conciseDO = (NodeConciseInfoDO)persistor.getConciseByID(linkNode.target.nodeId);
								// load the proper target DO type
								nodeDataDO = flow.setLinkNodeCell(nodeData.id, conciseDO);
								nodeDataVO = toNodeDataVO(nodeData, flow, flow.getNode(nodeData.id), nodeDataDO);									
								return nodeDataVO;	
							// report link node
							case 18:
								ReportLinkNodeDataVO reportLinkNode = (ReportLinkNodeDataVO)nodeData;
								ReportExportConciseInfoDO reportConciseDO = WebAppContext.getReportExport().getReportExportConciseInfo(getSID(), reportLinkNode.target.id);
								nodeDataDO = flow.setReportLinkNodeReportExport(nodeData.id, reportConciseDO);
								nodeDataVO = toNodeDataVO(nodeData, flow, flow.getNode(nodeData.id), nodeDataDO);
								return nodeDataVO;
							// Any other node type with a link target change is a programming error
							// and throws with the node name and type.
							default:
								throw new RuntimeException(nodeData.nodeName + " must be link or report link, type: " + nodeData.nodeType);
						}
					// A new reply definition may bring identifiers, so assignments are added to
					// the rebuilt DO.
					case REFRESH_REPLY_DEF_CHANGE:
						flow.addIdentifierAssignments(nodeDataDO);
						break;
						
					// Sub-diagram change: if the sub-diagram uses the same event as this flow, a
					// CIException with one validation message is thrown before any identifier
					// assignments are added.
					case REFRESH_SUBDIAGRAM_CHANGE:
						SubDiagramNodeDataDO subDiagram = (SubDiagramNodeDataDO)nodeDataDO;
						EventDataDO event = flow.getEvent();
						// The sub-diagram must not use the same event as this flow, that would be
						// a cyclic reference.
						if ( null != event &&
							 null != subDiagram.getSubdiagramEvent() &&
							 event.getId().equals(subDiagram.getSubdiagramEvent().getId()) )
						{
							// The message list holds exactly one entry, the same-event text, under
							// the general validation error heading.
							ResourceHelper resource = new ResourceHelper(
								"com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale() );
							List<Object> validationErrors = new ArrayList<Object>(1);
							validationErrors.add(resource.getResource("validation.subDiagram.sameEventMsg.txt"));

							throw new CIException
								( resource.getResource("validation.error.txt"), validationErrors, null );
						}
						flow.addIdentifierAssignments(nodeDataDO);
						break;
					// Subject and start event changes share handling: types 60 and 61 (handling
					// and response history nodes) clear only the first input variable, which holds
					// the subject; other nodes are refreshed without counts and, for start nodes,
					// get error values restored.
					case REFRESH_SUBJECT_CHANGE:
					case REFRESH_START_EVENT_CHANGE:
						// create handling and response history nodes
						if (60 == nodeData.nodeType || 
								61 == nodeData.nodeType)
						{
								// The cast assumes types 60 and 61 always yield CHandRHNodeDataDO;
								// an empty or null variable list leaves the data as it is.
								CHandRHNodeDataDO chnddo = (CHandRHNodeDataDO)nodeDataDO;
								List<IBVariableDO> inputVariables = chnddo.getVariables();
								if (inputVariables != null && inputVariables.size() > 0) {
									IBVariableDO subjectVar = inputVariables.get(0);
									subjectVar.setValue(null);
								}
						}
						else
						{
								// The refresh result replaces nodeDataDO, so the restore below
								// works on the refreshed event's reply variables.
								nodeDataDO = flow.refreshNodeData(nodeDataDO, Boolean.valueOf(false));
								if (nodeDataDO instanceof StartNodeDataDO) {
									restoreErrorValues(flow, (StartNodeDataDO)nodeDataDO, replyVars, ((StartNodeDataDO)nodeDataDO).getEvent().getReplyVars());
								}
						}
						break;
						
					// Export preview: after a capability check and prompt update, the node is
					// refreshed with counts while FlowContext flags ask for preview export tables
					// and counts.
					case REFRESH_EXPORT_PREVIEW:
						// verify this user has the capability to refresh export preview on this node.
						CapabilityHelper.assertMACapability(nodeDataDO.getNodeName(), "MAPreviewExportTables", getLogWithSid(), getSID());
						
						// Client prompts are applied to the communication definition before the
						// preview refresh, so the preview uses them.
						updatePromptValues(nodeData, nodeDataDO);
						// The dropped count is saved before the refresh and written back in the
						// finally block, so the preview run never changes the count the client
						// sees.
						long droppedCount = nodeDataDO.getDroppedCount();
						try{					
							// The flags are set only inside this context and cleared in finally
							// before end(), so they can't leak into the next request that shares
							// the context.
							FlowContext.begin();
							FlowContext.setGenPreviewExportTables(true);
							FlowContext.setPreviewingWithCounts(true);
							flow.refreshNodeData(nodeDataDO, Boolean.valueOf(true));
						}
						finally{
							FlowContext.setGenPreviewExportTables(false);
							FlowContext.setPreviewingWithCounts(false);
							FlowContext.end();
							nodeDataDO.setDroppedCount(droppedCount);
						}
						break;
					// Process change: node types 58, 59, 100 and 64 get identifier assignments
					// before the refresh; every type is then refreshed without counts.
					case REFRESH_PROCESS_CHANGE:
						if (58 == nodeData.nodeType || 59 == nodeData.nodeType
								|| 100 == nodeData.nodeType || 64 == nodeData.nodeType)
						{
							flow.addIdentifierAssignments(nodeDataDO);
						}
						nodeDataDO = flow.refreshNodeData(nodeDataDO, Boolean.valueOf(false));
						break;
					// Of the mapped refresh codes only refreshOptimizedABTest reaches this
					// default, so that type throws with its name.
					default:
						throw new RuntimeException(refreshType);
				}
		}
		// The client VO is passed so toNodeDataVO copies client prompts and export flags for
		// communication nodes instead of deriving them.
		nodeDataVO = toNodeDataVO(nodeData, flow, flow.getNode(nodeData.id), nodeDataDO);
		return nodeDataVO;
		}
	});
	}
	
	public AsyncProxyTokenVO getRefreshNodeConfirmationMessage(final String flowId, final NodeDataVO nodeData, final String refreshType) throws CIException {
	return runFIFO("getRefreshNodeConfirmationMessage", flowId, new FlowCallable<String>() {
		public String call(FlowInterface arg) throws Exception {
		String confirmationMessage = null;
		return confirmationMessage;
		}
	});
	}
	
	/**
	 * Moves one node and returns its new NodeVO, or null when the flow returns no node.
	 */
	public AsyncProxyTokenVO setNodeLocation(final String flowId, final String nodeId, final Integer x, final Integer y) throws CIException {
	return runFIFO("setNodeLocation", flowId, new FlowCallable<NodeVO>() {
		public NodeVO call(FlowInterface flow) throws Exception {
			NodeDO node = flow.setNodeLocation(nodeId, x, y);
			return (null == node) ? null : node.toNodeVO();
		}
	});
	}
	
	/**
	 * Moves several nodes in one queued call; the result holds only nodes the flow returned, so it
	 * can be shorter than the input.
	 */
	public AsyncProxyTokenVO setNodeLocations(final String flowId, final List<NodeLocationVO> nodes) throws CIException
	{
		// Normalised before queuing, so a null list just yields an empty result.
		final List<NodeLocationVO> nodesToUpdate = MAUtil.nonNullList(nodes);
		return runFIFO("setNodeLocations", flowId, new FlowCallable<List<NodeVO>>(){
			public List<NodeVO> call(FlowInterface flow) throws Exception
			{
				List<NodeVO> rList = new ArrayList<NodeVO>(nodesToUpdate.size());
				// Nodes are moved in list order; a node listed twice ends at its last position and
				// appears twice in the result.
				for (NodeLocationVO nlvo : nodesToUpdate)
				{
					NodeDO node = flow.setNodeLocation(nlvo.id, nlvo.x, nlvo.y);
					if (null != node)
					{
						rList.add(node.toNodeVO());
					}
				}
				return rList;
			}
		});
	}
	
	/**
	 * Validates and applies a node edit: the VO is checked, turned into a DO, prompts are pushed
	 * into the matching definition, and then, unless forced, flow warnings are checked; with
	 * problems a report is returned and the node is not updated. A null result means the update
	 * went through.
	 */
	public AsyncProxyTokenVO updateNodeData(final String flowId, final NodeDataVO nodeData, final boolean force) throws CIException {
		return runFIFO("updateNodeData", flowId, new FlowCallable<ProblemReportVO>(){
			public ProblemReportVO call(FlowInterface flow) throws Exception
			{
				try{
					FlowContext.begin();
					
					ProblemReportVO result = null;
					final SID sid = getSID();
			           
					// Validation runs before any DO is built, so a failure leaves the flow
					// untouched.
					nodeData.validateNodeDataVO(flow);
					
					NodeDataDO nodeDataDO = null;
					nodeDataDO = flow.updateNodeDataDO(sid, nodeData);
					// Exactly one prompt branch runs, chosen by the VO type: process nodes,
					// communications or reply nodes; other node types skip prompt handling.
					if(nodeData instanceof MAProcessNodeDataVO)
					{
						MAProcessNodeDataVO process = (MAProcessNodeDataVO)nodeData;
						CodeNodeDataDO codeNode = (CodeNodeDataDO)nodeDataDO;					
						getPromptValues(codeNode, process);
					}
					else if(nodeData instanceof CommunicationVO)
					{
						updatePromptValues(nodeData, nodeDataDO);
					}
					else if(nodeData instanceof ReplyNodeDataVO)
					{
						// Reply node prompts: relative date flags are set, user defined fields
						// cleared so prompt values replace them, and client prompts applied only
						// for the HTML client; otherwise the status map stays null.
						ReplyNodeDataVO replyVO = (ReplyNodeDataVO)nodeData;
						ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
						try
						{
							ReplyDefinitionDO replyDef = replyDO.getDefinition();
							if(replyDef != null)
							{
								PromptValuesInterface pvi = replyDef.getPromptValues();
								
								// Assumes the definition has prompt values; the same object is
								// updated and set back on the definition.
								CIPromptUtils.setRelativeDateFlags(pvi);
								
								replyDef.setUserDefinedFields(null);
								
								Map<String, String> updStatus = null;
								if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
								{
									updStatus = PromptsConverter.updatePromptValues(pvi, replyVO.prompts);
								}
								replyDef.setPromptValues(pvi, updStatus);
							}
						}
						catch (CIException e)
						{
							throw new ApplicationException(e);
						}
					}
					
					// With force true the warning check is skipped and the node is always updated.
					if (!force)
					{
						// check to see if we can update the node without error.
						ProblemReport pr = flow.getWarningsForUpdateNodeData(nodeDataDO);
						if (ProblemReport.hasProblems(pr))
						{
							Locale locale = LocaleHolder.get();
							ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
							String header = helper.getResource("updatingNodeReportedProblems.txt");
							result = pr.toProblemReportVO(locale, header);
							return result;
						}
					}

					// update NodeDataDO					
					flow.updateNode(nodeDataDO);
					// Reached only after updateNode, so null here tells the client the update was
					// applied without warnings.
					return result;
				}
				finally{
					FlowContext.end();
				}
			}
		});
		
	}

	/**
	 * Discards the pending edit of the node on the flow; nothing is returned.
	 */
	public AsyncProxyTokenVO cancelUpdateNode(final String flowId, final String nodeId) throws CIException {
	return runFIFO("cancelUpdateNode", flowId, new FlowRunnable(){
		public void run(FlowInterface flow) throws Exception {
			flow.cancelUpdateNode(nodeId);
		}
	});
	}
	
    /**
	 * Get the prompt values for the QC/Process/CG nodes
	 */
	private void getPromptValues(CodeNodeDataDO codeNode, MAProcessNodeDataVO process)
	{
		// Copies prompt values only when both the client VO and the DO carry a stored procedure
		// detail; the HTML client's prompts are merged into the DO's values, while for other
		// clients the values are set back unchanged.
		if(process.storedProcDetail != null && codeNode.getStoredProcDetail() != null)
		{
			StoredProcDetailDO storedProc = codeNode.getStoredProcDetail();
			PromptValuesInterface promptValues = storedProc.getPromptValues();
			// Only the HTML client sends prompts in this form, so other clients keep the stored
			// values.
			if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
				PromptsConverter.updatePromptValues(
					promptValues, process.storedProcDetail.prompts);
			}
			storedProc.setPromptValues(promptValues);
		}
	}
	
	/**
	 * Queues running the listed nodes; the list is passed to the flow as given.
	 */
	public AsyncProxyTokenVO runNodes(final String flowId, final List nodeIds) throws CIException {
	return runFIFO("runNodes", flowId, new FlowRunnable(){
		public void run(FlowInterface flow) throws Exception {
		flow.runNodes(nodeIds);
		}
	});	
	}
	
	/**
	 * Runs one terminal node as a campaign execution. Before queuing it checks the campaign can be
	 * modified, sets a session attribute under the campaign's execution key as a lock, and picks a
	 * result handler; the queued callable removes the lock when the call completes.
	 */
	public AsyncProxyTokenVO executeNode(final String flowId, final String nodeId) throws CIException {
	    final SID sid = getSID();
	    try{
		    // Runs on the caller's thread, so a campaign that can't be modified fails here before
		    // anything is queued or locked.
		    CampaignProxyHelper helper = CampaignProxyHelper.getInstance(getFlow(flowId));
		    helper.getCampaignInterface().assertCanModify();
		    final String executionKey = helper.getFlowInterface().getCampaignExecutionKey();
		    // The attribute stays set for the whole queued run and is removed only in
		    // callComplete.
		    MASessionHelper.getMASession(sid).setAttribute(executionKey, true);

		    // A handler set on ProxyContext wins; otherwise an execution handler bound to this
		    // session, execution key and message proxy name is built.
		    AsyncResultHandler<Object> rh = ProxyContext.getAsyncResultHandler();
		    if (null == rh)
		    	rh = new ExecutionFlexAsyncResultHandler<Object>(sid, executionKey, getMsgProxyName());

		    // Passes the handler through the four-argument runFIFO; the other operations use the
		    // overload with a null handler.
		    return runFIFO("executeNode", flowId, rh, new FlowCallable<Object>(){
				public Object call(FlowInterface flow) throws Exception {

					
					// executeTerminalNodes takes a list, so the single node id is wrapped in a
					// one-element list.
					List<String> terminalNodeIDs = new ArrayList<String>(1);
					terminalNodeIDs.add(nodeId);
					flow.executeTerminalNodes(terminalNodeIDs);	
					
				return Boolean.TRUE;
				}				
				// Once the call completes, remove the campaign execution lock.
				public void callComplete(FlowInterface arg) throws Exception {
					// super.callComplete runs first; the lock removal is in finally so it happens
					// even when that call throws.
					try
					{
						super.callComplete(arg);
					}
					finally
					{
						MASessionHelper.getMASession(sid).removeAttribute(executionKey);
					}
				}
				
			});
	    }
	    catch (Exception e)
	    {
	        // Exceptions before or during queuing go to handleException; if it returns, null is
	        // returned instead of a token.
	        handleException(e);
	        return null;
	    }
	}

	/**
	 * Queues a reset of the whole diagram on the flow.
	 */
	public AsyncProxyTokenVO resetDiagram(final String flowId) throws CIException {
	return runFIFO("resetDiagram", flowId, new FlowRunnable(){
		public void run(FlowInterface flow) throws Exception {
			flow.resetDiagram();
		}
	});
	}
	
	/**
	 * Queues a reset of the preview export tables of one node.
	 */
	public AsyncProxyTokenVO resetExportPreviewTables(final String flowId, final String nodeId) throws CIException
	{
		return runFIFO("resetExportPreviewTables", flowId, new FlowRunnable(){
			public void run(FlowInterface flow) throws Exception {
				flow.resetExportPreviewTables(nodeId);
			}
		});
	}
	
	/**
	 * Refreshes the live counts of the flow and stores them in this session.
	 */
	public AsyncProxyTokenVO refreshLiveCounts(final String flowId) throws CIException
	{
	// Asks the flow for fresh live counts and its state, then replaces this session's live counts
	// with them; the session map is cleared only after both flow calls succeed, so a failure
	// leaves the old counts in place. The returned integer is the flow's live counts state.
	return runFIFO("refreshLiveCounts", flowId, new FlowCallable<Integer>(){
		public Integer call(FlowInterface flow) throws Exception
		{
			try
			{
				// This session's existing live counts, replaced by the fresh list.
				Map sessionLiveCountsMap = BaseProxyImpl.getSessionLiveCountsMap();
				
				// A null date means no new clear date is given, unlike clearAndRefreshLiveCounts.
				Map liveCountsMap = flow.refreshLiveCounts(getSID(), (Date)null);
				int state = flow.getLiveCountsState(getSID());
				
				// A null result from the flow leaves the session map empty rather than keeping
				// stale counts.
				sessionLiveCountsMap.clear();
				if (liveCountsMap != null)
				{
					sessionLiveCountsMap.putAll(liveCountsMap);
				}
				
				return Integer.valueOf(state);	
				
				
			}
			catch(ApplicationException aex)
			{
				// return a warning message that the broadcast service is not available.
				throw new UserException(ErrorCode.RDM_MONITOR_SERVICE_NOT_AVAILABLE, "", aex);
			}
		}
	});
	}

	/**
	 * Request the counts from the remote server and store them in this session.
	 */
	public AsyncProxyTokenVO refreshRemoteCounts(final String flowId, final DeploymentEnvironmentVO ev) throws CIException{
		
		// Fetches counts from a remote deployment environment and replaces this session's remote
		// counts with them; the result is always 0 when the call succeeds.
		return runFIFO("refreshRemoteCounts", flowId, new FlowCallable<Integer>(){
			public Integer call(FlowInterface flow) throws Exception
			{
				// The locale is captured before the remote call so it can be put back if that call
				// clears the thread's locale holder.
				Locale locale = LocaleHolder.get();
				try
				{
					// This session's existing remote counts, replaced by the fresh list.
					Map sessionRemoteCountsMap = BaseProxyImpl.getSessionRemoteCountsMap();
					
					// All connection details, including login and password, come from the
					// environment VO as given.
					Map remoteCountsMap = flow.refreshRemoteCounts(getSID(), ev.protocol, ev.id, ev.port, ev.authDomain, ev.login, ev.password, ev.useInternalURLs);
					sessionRemoteCountsMap.clear();
					if (remoteCountsMap != null)
					{
						sessionRemoteCountsMap.putAll(remoteCountsMap);
					}
					
					return Integer.valueOf(0);	
				}
				finally
				{
					// restore the locale if the call cleared it.
					if (null != locale &&
						null == LocaleHolder.get())
					{
						LocaleHolder.set(locale);
					}
				}
			}
		});
	}
	
	/**
	 * Same as refreshLiveCounts but passes the new clear date, so the flow counts from that date
	 * when it refreshes.
	 */
	public AsyncProxyTokenVO clearAndRefreshLiveCounts(final String flowId, final Date newClearLiveCountsDate) throws CIException
	{
		return runFIFO("clearAndRefreshLiveCounts", flowId, new FlowCallable<Integer>(){
			public Integer call(FlowInterface flow) throws Exception
			{
				Map sessionLiveCountsMap = BaseProxyImpl.getSessionLiveCountsMap();
				try
				{
					
					// The session map is read before the try, but it is still cleared only after
					// both flow calls succeed.
					Map liveCountsMap = flow.refreshLiveCounts(getSID(), newClearLiveCountsDate);
					int state = flow.getLiveCountsState(getSID());
					
					sessionLiveCountsMap.clear();
					if (liveCountsMap != null)
					{
						sessionLiveCountsMap.putAll(liveCountsMap);
					}
					
					return Integer.valueOf(state);	

				}
				catch(ApplicationException aex)
				{
					// return a warning message that the broadcast service is not available.
					throw new UserException(ErrorCode.RDM_MONITOR_SERVICE_NOT_AVAILABLE, "", aex);
				}
			}
		});
	}
	
	/**
	 * Creates a note at the given position; null from the flow gives a null result.
	 */
	public AsyncProxyTokenVO createNote(final String flowId, final Integer x, final Integer y) throws CIException {
	return runFIFO("createNote", flowId, new FlowCallable<NoteVO>() {
		public NoteVO call(FlowInterface flow) throws Exception {
			NoteDO note = flow.createNote(x,y);
			return (null == note) ? null : (NoteVO)note.toNoteVO();
			
		}
	});
	}

	/**
	 * Builds a fresh NoteDO from the VO rather than loading the stored note, so the flow receives
	 * only fields updateNoteDO copies.
	 */
	public AsyncProxyTokenVO updateNote(final String flowId, final NoteVO vo) throws CIException {
	return runFIFO("updateNote", flowId, new FlowRunnable(){
		public void run(FlowInterface flow)throws Exception {
			NoteDO note = new NoteDO();
			note.updateNoteDO(vo);
			flow.updateNote(note);
		}
	});
	}

	/**
	 * Groups the listed diagram objects and returns the group, or null when the flow creates none.
	 */
	public AsyncProxyTokenVO createNodeGroup(final String flowId, final List<String> idList) throws CIException {
	return runFIFO("createNodeGroup", flowId, new FlowCallable<NodeGroupVO>() {
		public NodeGroupVO call(FlowInterface flow) throws Exception {
		NodeGroupDO ngdo = flow.createNodeGroup(idList);
		return (null == ngdo) ? null : (NodeGroupVO)ngdo.toNodeGroupVO();
		}
	});
	}

	/**
	 * Returns the group or null when the flow has no group with that id.
	 */
	public AsyncProxyTokenVO getNodeGroup(final String flowId, final String groupId) throws CIException {
return runFIFO("getNodeGroup", flowId, new FlowCallable<NodeGroupVO>() {
public NodeGroupVO call(FlowInterface flow) throws Exception {
NodeGroupDO ngdo = flow.getNodeGroup(groupId);
return (null == ngdo) ? null : (NodeGroupVO)ngdo.toNodeGroupVO();
}
});
	}

	/**
	 * Like updateNote, the group DO is built from the VO alone and then handed to the flow.
	 */
	public AsyncProxyTokenVO updateNodeGroup(final String flowId, final NodeGroupVO group) throws CIException {
return runFIFO("updateNodeGroup", flowId, new FlowRunnable(){
public void run(FlowInterface flow) throws Exception {
NodeGroupDO ngdo = new NodeGroupDO();
ngdo.updateNodeGroupDO(group);
flow.updateNodeGroup(ngdo);
}

});
	}


	/**
	 * Groups every output node of the given node and lays them out automatically; the linked node
	 * must exist, and each output is read as a NodeDO for its id.
	 */
	public AsyncProxyTokenVO groupOutputNodes(final String flowId, final String nodeId) throws CIException {
return runFIFO("groupOutputNodes", flowId, new FlowCallable<GroupOutputsVO>() {
public GroupOutputsVO call(FlowInterface flow) throws Exception {
	List<String> idList = new ArrayList<String>();
	// The outputs list is used directly, so the node must have a non-null output list.
	for (Object outputNode : flow.getLinkedNode(nodeId).getOutputNodes() )
	{
		idList.add(((NodeDO)outputNode).getId());
	}
	NodeGroupDO ngdo = flow.createNodeGroup(idList);
	GroupOutputsVO rval = new GroupOutputsVO();
	rval.group = (NodeGroupVO)ngdo.toNodeGroupVO();
	// The laid-out output list becomes empty rather than null when the flow returns null.
	rval.outputNodes = MAUtil.nonNullList(flow.autoLayoutOutputNodes(nodeId));
	return rval;
}
});
	}
	
	///////////////////////////
	/// Private Helper Methods
	///////////////////////////

	private NodeDataVO toNodeDataVO(NodeVO clientNodeVO, FlowInterface flow, NodeDO nodeDO, NodeDataDO nodeDataDO) throws RemoteException, ApplicationException, CIException
	{
		// Converts node data and enriches it per type: the flow's VO gets the warning report,
		// three attributes copied from the NodeVO, and then prompts, input node lines, channels or
		// dropped counts depending on the VO's runtime type. clientNodeVO is non-null only when
		// called from refreshNodeData.
		NodeDataVO nodeDataVO = flow.toNodeDataVO(getSID(), nodeDataDO); 
		// A stored warning becomes a ProblemReportVO under the localized warning heading.
		if ( null != nodeDataDO.getWarningErrorMessage() ) {
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper helper = new ResourceHelper ("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
			nodeDataVO.warningMessage = nodeDataDO.getWarningErrorMessage().toProblemReportVO(
				locale, helper.getResource("ProblemReport.warningMsg.txt"));
		}
		
		// Attributes, generated flag and output link permission are taken from the node, not from
		// the node data.
		NodeVO nodeVO = nodeDO.toNodeVO();
		nodeDataVO.nodeAttributes = nodeVO.nodeAttributes;
		nodeDataVO.generatedNode = nodeVO.generatedNode;
		nodeDataVO.acceptsUserOutputLinks = nodeVO.acceptsUserOutputLinks;
		
		// Process nodes: prompts are returned only for the HTML client and only when the prompt
		// group has at least one definition; the owning campaign name and one line item per input
		// node are added.
		if (nodeDataVO instanceof MAProcessNodeDataVO)
		{
			CodeNodeDataDO codeNode = (CodeNodeDataDO)nodeDataDO;
			MAProcessNodeDataVO codeNodeVO = (MAProcessNodeDataVO)nodeDataVO;
		
			//return the prompts to the client
			if(codeNode.getStoredProcDetail() != null){
				PromptValuesInterface promptValues = codeNode.getStoredProcDetail().getPromptValues();
				
				// List mode view is switched on just before conversion so the prompts are built as
				// a list.
				if (promptValues != null && promptValues.getPromptGroup().getPromptDefinitions(true).size() > 0 &&
					UIClientTypes.HTML.equals(UIClientTypeHolder.get())) {
					PromptsConverter.setListModeView(Boolean.TRUE);
					codeNodeVO.storedProcDetail.prompts = PromptsConverter.getPromptsGroupVO(promptValues);
				}
			}
			
			// Read from the flow's brief FlowDO, so the name matches the campaign that owns this
			// flow.
			codeNodeVO.owningCampaignName = flow.getFlowDOBrief().getName();
			
			// Input ids whose node data can't be found are skipped, so the line items can be fewer
			// than the inputs.
			if(codeNode.getInputNodes() != null){
				codeNodeVO.inputNodeLineItems = new ArrayList<MAProcessNodeInputNodeLineItemVO>();
				for (String nodeID : codeNode.getInputNodes())
				{
					NodeDataDO inputNodeDataDO = flow.getNodeData(nodeID);
					if(inputNodeDataDO != null)
					{
						MAProcessNodeInputNodeLineItemVO inputVO = new MAProcessNodeInputNodeLineItemVO();
						inputVO.nodeId = inputNodeDataDO.getNodeId();
						inputVO.nodeName = inputNodeDataDO.getNodeName();
						inputVO.nodeCode = inputNodeDataDO.getNodeCode();
						inputVO.nodeCount = inputNodeDataDO.getTotalCount();											
						codeNodeVO.inputNodeLineItems.add(inputVO);
					}
				}
			}
		}
		else if(nodeDataVO instanceof CommunicationVO)
		{
			// Communication nodes: with a client VO, prompts and export flags come from the
			// client; without one, prompts come from the definition, preferring user defined
			// fields over stored prompt values.
			CommunicationDO commDO = (CommunicationDO)nodeDataDO;
			CommunicationVO commVO = (CommunicationVO)nodeDataVO;

			CommunicationDefinitionDO commDef = commDO.getCommunicationDefinition();
			// Cast assumes that when the data is a communication, the client VO is one too.
			if (clientNodeVO != null) {
				CommunicationVO clientCommVO = (CommunicationVO)clientNodeVO;
				// Take the custom details over from the client VO.
				commVO.prompts = clientCommVO.prompts;
				
				// if the client exportList has some details, the old ones on commVO
				// need to be updated
				if (clientCommVO.exportList != null && !clientCommVO.exportList.isEmpty() &&
					commVO.exportList != null && !commVO.exportList.isEmpty()) {
					// Merges newlyAdded flags by export definition id: with server exports X and Y
					// and client exports X (newlyAdded true) and Z, X gets true, Y is unchanged
					// and Z is ignored.
					Map<String,ExportVO> idToExportVOMap = new HashMap<String,ExportVO>();
					// build map of 'exportDefinitionId' -> exportVO
					for (ExportVO exportVO : commVO.exportList) {
						idToExportVOMap.put(exportVO.exportDefinitionId, exportVO);
					}
					for (ExportVO clientExportVO : clientCommVO.exportList) {
						ExportVO exportVO = idToExportVOMap.get(clientExportVO.exportDefinitionId);
						if (exportVO != null) {
							exportVO.newlyAdded = clientExportVO.newlyAdded;
						}
					}
				}
			} else if (commDef != null) {
				// the prompts need to be converted from UDFs to CIPrompts
				List<FieldInfoDO> udfs = commDef.getUserDefinedFields();
				// User defined fields, when present, are turned into prompt values with the
				// session locale; stored prompt values are used only when there are none.
				if (udfs != null && udfs.size() > 0) {
					SID sid = getSID();
					// This branch takes the locale from the session id, while the reply branch
					// below uses the thread's locale holder.
					Locale locale = MAUtil.getLocale(getSID());
					PromptValuesInterface values = PromptHelper.toPromptValues
						(WebAppContext.getMAConfigBean(), sid, udfs, false, locale);
					commVO.prompts = PromptsConverter.getPromptsGroupVO(values);
				}
				else if(null != commDef.getPromptValues()){
					commVO.prompts = PromptsConverter.getPromptsGroupVO(commDef.getPromptValues());
				}
			}
		}
		else if(nodeDataVO  instanceof ReplyNodeDataVO)
		{
		    // Reply nodes build prompts from the definition the same way, but never from a client
		    // VO.
		    ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
		    ReplyNodeDataVO replyVO = (ReplyNodeDataVO)nodeDataVO;
		            
		    ReplyDefinitionDO replyDef = replyDO.getDefinition();
		    if (replyDef != null) {
				// the prompts need to be converted from UDFs to CIPrompts
				List<FieldInfoDO> udfs = replyDef.getUserDefinedFields();
				if (udfs != null && udfs.size() > 0) {
					SID sid = getSID();
					Locale locale = LocaleHolder.getLocale();
					PromptValuesInterface values = PromptHelper.toPromptValues
						(WebAppContext.getMAConfigBean(), sid, udfs, false, locale);
					replyVO.prompts = PromptsConverter.getPromptsGroupVO(values);
				}
				else if(null != replyDef.getPromptValues()){
					replyVO.prompts = PromptsConverter.getPromptsGroupVO(replyDef.getPromptValues());
				}
		    }

		}
		else if(nodeDataVO  instanceof AddStagedTreatmentsNodeDataVO)
		{
			// Add staged treatments nodes: channels valid for the client plus the current channel,
			// a flag for an associated downstream reply node, and subject variables taken from
			// that reply node for one subject id.
			AddStagedTreatmentsNodeDataVO astVO = (AddStagedTreatmentsNodeDataVO)nodeDataVO;
			MAConfigBean config = WebAppContext.getMAConfigBean();
			List<String> includeSelected = new ArrayList<String>();
			// The current channel's code is passed so it stays in the list even if it is not
			// otherwise valid.
			if(astVO.channel != null && astVO.channel.code != null){
				includeSelected.add(astVO.channel.code);
			}
			
			astVO.allChannels = getValidClientChannels(config, includeSelected);
			astVO.replyNodeAssociated = flow.getDownstreamReplyNode(astVO.id) != null;
			
			// subjectID must be non-null here; only this one subject value copies subject
			// variables from the downstream reply node.
			if(astVO.subjectID.equals("SASSubjectMatchesInput"))
			{
				ReplyNodeDataDO replyNodeDataDO = flow.getDownstreamReplyNode(astVO.id);
				if(replyNodeDataDO != null)
				{
					List<IBVariableDO> subjectVariables = replyNodeDataDO.getSubjectVariables();
					if(subjectVariables != null){
						astVO.subjectVariables = new ArrayList<IBVariableVO>(subjectVariables.size());
						for(IBVariableDO ibVar : subjectVariables){
							astVO.subjectVariables.add(ibVar.toIBVariableVO());
						}
					}
				}
			}
			
		} else if (nodeDataVO instanceof SelectNodeDataVO || nodeDataVO instanceof LinkNodeDataVO) {
			// use the refreshed dropped count if the node data was refreshed
			boolean isRefresh = nodeDataDO != null && nodeDataDO.isRefreshNodeDataDO();					
			// Select and link nodes report the refreshed dropped count only when the DO came from
			// a refresh, otherwise the node's stored count.
			if (isRefresh) {
				nodeDataVO.droppedCount = nodeDataDO.getDroppedCount();
				
			} else {
				// otherwise return the node's dropped count
				nodeDataVO.droppedCount = nodeVO.droppedCount;
			}
		}

		return nodeDataVO;
	}
	
	/**
	 * Loads channel definitions valid for the session, keeping the given codes, converts them and
	 * sorts them with the comparator built from mode 2 and the thread's locale.
	 */
	private List<ChannelDefinitionVO> getValidClientChannels(MAConfigBean config, List<String> includeSelectedCodes) throws CIException, ApplicationException {
		List<ChannelDefinitionDO> validChannels = config.getValidChannelDefinitionsUseCodes(getSID(), includeSelectedCodes);
		List<ChannelDefinitionVO> validChannelsVOs = ChannelDefinitionDO.getVOs(validChannels);
		Collections.sort(validChannelsVOs, new ChannelDefinitionComparator(2, LocaleHolder.get()));
		return validChannelsVOs;
	}
	
	/**
	 * retrieve the data patterns associated with the passed in context.
	 * @see DataPatternContextVO
	 * @param context the context for which we are populating the data pattern.
	 */
	public AsyncProxyTokenVO getDataPatterns(final String flowId, final DataPatternContextVO context) throws CIException
	{
	    // Builds the data pattern context from the client's description and returns converted data
	    // patterns; a null list from the flow gives null, not an empty list.
	    return runFIFO("getDataPatterns", flowId, new FlowCallable<List<DataPatternVO>>()
	    {
	        public List<DataPatternVO> call(FlowInterface flow) throws Exception
	        {
	            try
	            {
	                // Views within the same run queue "request" share the same flow context.
	                FlowContext.begin();
	                
	                DataPatternContextDO contextDO = getDataPatternContextDO(context, flow);
	                List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(getSID(), contextDO);
	                List<DataPatternVO> result = null;
	                // Capacity matches the pattern count, so the list never grows while filling.
	                if (dataPatternDOs != null)
	                {
	                    result = new ArrayList<DataPatternVO>(dataPatternDOs.size());

	                    for (DataPatternDO dataPattern : dataPatternDOs) {
						// Each pattern is converted with the same fixed arguments, so all patterns
						// get identical conversion options.
						result.add(dataPattern.toDataPatternVO(null, true, null, true));
	                    }
	                }            
	                return result;
	            }
	            finally
	            {
	                // FlowContext must be marked complete anywhere begin() is called in this class.
	                FlowContext.end();
	            }
	        }
	    });

	}
	
	/**
	 * Returns brief info for one data item as seen from the given node, or null when the flow has
	 * none.
	 */
	public AsyncProxyTokenVO getDataItem(final String flowId, final String dataItemId, final String nodeId) throws CIException
	{
	    return runFIFO("getDataItem", flowId, new FlowCallable<VarInfoBriefVO>()
	    {
	        public VarInfoBriefVO call(FlowInterface flow) throws Exception
	        {
	            VarInfoDO varInfo = flow.getVarInfo(getSID(), dataItemId, nodeId);
	            return (null == varInfo) ? null : varInfo.toVarInfoBriefVO();
	        }
	    });
	}

	/**
	 * Passes the criteria to the flow, which returns the criteria with metadata filled in.
	 */
	public AsyncProxyTokenVO getSelectCriteriaMetadata(final String flowId, final String nodeId,
		final SelectCriteriaVO criteria) throws CIException
	{
	    return runFIFO("getSelectCriteriaMetadata", flowId, new FlowCallable<SelectCriteriaVO>()
	    {
	        public SelectCriteriaVO call(FlowInterface flow) throws Exception
	        {
	            return ( flow.getSelectCriteriaMetadata(nodeId, criteria) );
	        }
	    });
	}
	
	private DataPatternContextDO getDataPatternContextDO(final DataPatternContextVO context, FlowInterface flow)
		throws RemoteException, ApplicationException, CIException {
        // Turns the client's context into a DataPatternContextDO by the runtime type of
        // dataPatternContext, collects selected treatments on the way, then maps filter names to
        // enum values and copies five flags. Unsupported context types throw
        // IllegalArgumentException.
        Object doContext = null;
        // The treatments selected in the treatment packages, marked as selected in the
        // campaign treatment set.
        List<TreatmentDO> selectedTreatments = null;
        
        // Strings other than the two known names pass through as the context unchanged.
        if (context.dataPatternContext instanceof String){
        	doContext = context.dataPatternContext;
        	// The global context gets four default filters when the client sent none; they are
        	// written onto the client's context object itself.
        	if ("globalContext".equals(doContext)){
        		if (context.filters == null){
        			// default filters for the global context
        			context.filters = new ArrayList<String>();
        			context.filters.add("GLOBAL_VARIABLES");
        			context.filters.add("IDENTIFIERS");
        			context.filters.add("EVENT");
        			context.filters.add("CAMPAIGN");
        		}
        	}
        	else if ("standardReplyContext".equals(doContext))
        	{
        		// The standard reply context becomes the flow's standard reply DO.
        		doContext = flow.getStandardReply();
        	}
        }
        else if(context.dataPatternContext instanceof NodeDataVO){
			// Node data is converted to a DO with the client's current edits, so patterns reflect
			// unsaved changes.
			NodeDataVO nodeData = (NodeDataVO)context.dataPatternContext;
			doContext = flow.updateNodeDataDO(getSID(), nodeData);
        }
        else if ( context.dataPatternContext instanceof ArrayList &&
        	     ! ( (ArrayList)context.dataPatternContext ).isEmpty() )
        {
        	// A list of TreatmentPackagesVO uses the node data of each as context,
        	// a list of TreatmentPackageVO uses the global context.
        	Object first = ((ArrayList)context.dataPatternContext).get(0);
        	// For a list of TreatmentPackagesVO, entries for the standard reply are skipped;
        	// treatments collect across all others and the context becomes the node data of the
        	// last entry processed, staying null if every entry was skipped.
        	if ( first instanceof TreatmentPackagesVO )
        	{
				selectedTreatments = new ArrayList<TreatmentDO>();
	        	for ( TreatmentPackagesVO treatmentPackages : 
	        	     (List<TreatmentPackagesVO>) context.dataPatternContext )
	        	{
					// Each call appends to the same list, so the list holds treatments of every
					// non-skipped entry in list order.
					if ( ! "standardReplyContext".equals(treatmentPackages.nodeId) ) { 
						doContext = selectedTreatments(treatmentPackages, selectedTreatments, flow);
					}
	        	}
        	}
        	else if ( first instanceof TreatmentPackageVO )
        	{
				// A list of single packages uses the global context with the treatments those
				// packages select; a list whose first element is neither type leaves the context
				// null.
				doContext = "globalContext";
				selectedTreatments = selectedTreatments
					((List<TreatmentPackageVO>) context.dataPatternContext, flow);
        	}
        }
        else if ( context.dataPatternContext instanceof TreatmentPackageVO )
        {
			// A single package works like a one-element list of packages.
			doContext = "globalContext";
			selectedTreatments = selectedTreatments
				((TreatmentPackageVO) context.dataPatternContext, flow);
        }
        else if (context.dataPatternContext instanceof TreatmentPackagesVO) {
        	
        	// A single TreatmentPackagesVO uses its node's data as context, like one entry of the
        	// list case.
        	selectedTreatments =  new ArrayList<TreatmentDO>();
			doContext = selectedTreatments((TreatmentPackagesVO)
				context.dataPatternContext, selectedTreatments, flow);
		} else if (context.dataPatternContext instanceof StandardReplyVO) {
			// The client's standard reply is merged into the flow's standard reply DO without
			// reloading its definition, and that DO becomes the context.
			StandardReplyDO standardReplyDO = flow.getStandardReply();
			updateStandardReplyDO(flow, getSID(), standardReplyDO,
								  (StandardReplyVO)context.dataPatternContext, false);
			doContext = standardReplyDO;
		} else if (context.dataPatternContext instanceof TestCaseVO) {
			// Test cases are converted to DOs; for a decision treatment campaign the whole
			// treatment universe counts as selected.
			try {
				TestCaseDO testCaseDO = convertTestCaseVO((TestCaseVO)
					context.dataPatternContext, flow, getSID());
		        CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
		        String decisionCampaignType = campDO.getDecisionCampaignType();
		        if ("decisionTreatmentCampaign".equals(decisionCampaignType)) {
		        	selectedTreatments = campDO.getTreatmentUniverse();
		        }
		        doContext = testCaseDO;
			} catch (CloneNotSupportedException e) {
				// A clone failure in the conversion is reported as an invalid context.
				throw new IllegalArgumentException("invalid context " +
					context.dataPatternContext);
			}
        } else {
        	// Empty ArrayLists also land here, since they fail the non-empty check and no other
        	// branch matches them.
        	throw new IllegalArgumentException("invalid context " +
    			context.dataPatternContext);
        }
        
        // doContext may be a String, a DO or null by this point, depending on the branch taken.
        DataPatternContextDO contextDO = new DataPatternContextDO(doContext);
        
        // Treatments are set only when a branch collected them, so other contexts keep the DO's
        // default.
        if (selectedTreatments != null) {
        	contextDO.setSelectedTreatments(selectedTreatments);
        }
        // With filters present, the DO gets a filter whose set starts empty; each known name adds
        // its enum value and unknown names are ignored.
        if (context.filters != null) {
			DataPatternFilterDO filterDO = new DataPatternFilterDO();
			contextDO.setDataPatternFilter(filterDO);
			// The set is attached before it is filled, so names added in the loop show up on the
			// filter DO.
			EnumSet<DataPatternFilterDO.Filter> enumSet = 
				EnumSet.noneOf(DataPatternFilterDO.Filter.class);
			filterDO.setFilter(enumSet);
			for (String filter : context.filters) {
				if (filter.equals("EVENT")) {
					enumSet.add(DataPatternFilterDO.Filter.EVENT);
				} else if (filter.equals("GLOBAL_VARIABLES")) {
					enumSet.add(DataPatternFilterDO.Filter.GLOBAL_VARIABLES);
				} else if (filter.equals("UPSTREAM_NODES")) {
					enumSet.add(DataPatternFilterDO.Filter.UPSTREAM_NODES);
				} else if (filter.equals("IDENTIFIERS")) {
					enumSet.add(DataPatternFilterDO.Filter.IDENTIFIERS);
				} else if (filter.equals("MARKETING_CELL")) {
					enumSet.add(DataPatternFilterDO.Filter.MARKETING_CELL);
				} else if (filter.equals("CAMPAIGN")) {
					enumSet.add(DataPatternFilterDO.Filter.CAMPAIGN);
				} else if (filter.equals("CAMPAIGN_CUSTOM_DETAILS")) {
					enumSet.add(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAILS);
				} else if (filter.equals("CAMPAIGN_CUSTOM_DETAIL_TAGS")) {
					enumSet.add(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAIL_TAGS);
				} else if (filter.equals("REPLY")) {
					enumSet.add(DataPatternFilterDO.Filter.REPLY);
				} else if (filter.equals("REPLY_CUSTOM_DETAILS")) {
					enumSet.add(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAILS);
				} else if (filter.equals("REPLY_CUSTOM_DETAIL_TAGS")) {
					enumSet.add(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAIL_TAGS);
				} else if (filter.equals("PACKAGE")) {
					enumSet.add(DataPatternFilterDO.Filter.PACKAGE);
				} else if (filter.equals("PACKAGE_CUSTOM_DETAILS")) {
					enumSet.add(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS);
				} else if (filter.equals("PACKAGE_CUSTOM_DETAIL_TAGS")) {
					enumSet.add(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS);
				} else if (filter.equals("IMPLICIT_PROCESSES")) {
					// The name IMPLICIT_PROCESSES maps to ACTIVE_SESSION_VARIABLES, not to an enum
					// value of the same name.
					enumSet.add(DataPatternFilterDO.Filter.ACTIVE_SESSION_VARIABLES);
				} 
				else if (filter.equals("CALCULATED_VARIABLES"))
				{
					enumSet.add(DataPatternFilterDO.Filter.CALCULATED_VARIABLES);
				}
				else if ( filter.equals( "TODAYS_DATE_AND_TIME" ) )
				{
					enumSet.add( DataPatternFilterDO.Filter.TODAYS_DATE_AND_TIME );
				}
				else if ( filter.equals( "START_NODE_INPUT_VARIABLES" ) )
				{
					enumSet.add( DataPatternFilterDO.Filter.START_NODE_INPUT_VARIABLES );
				}
			}
        }
        // These flags are copied for every context type, whatever branch built doContext.
        contextDO.setGroupTreatmentsByFolder(context.groupTreatmentsByFolder);
        contextDO.setCustomDetailsCommonToAllTreatments(context.customDetailsCommonToAllTreatments);
        contextDO.setPackageSortContext(context.packageSortContext);
        contextDO.setUseForTreatmentVariableAssignment(context.useForTreatmentVariableAssignment);
        contextDO.setFilterGlobalVariables(context.filterGlobalVariables);
        
        return contextDO;
	}

	/**
	 * Converts a node's treatment packages onto its node data and appends copies of the assigned
	 * treatments to selectedTreatments, returning that node data as the context. With assigned
	 * references (T1, copy 2) and (T1, copy 3), two clones of T1 with copy numbers 2 and 3 are
	 * added.
	 */
	private Object selectedTreatments(TreatmentPackagesVO treatmentPackagesVO,
		List<TreatmentDO> selectedTreatments, FlowInterface flow)
		throws RemoteException, ApplicationException, CIException {
		Object doContext = null;
    	String nodeId = treatmentPackagesVO.nodeId;
		// The node data is read from the flow by the packages' node id and then updated in place
		// by the package conversion.
		NodeDataDO replyNodeDataDO = flow.getNodeData(nodeId);
        CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
        List<TreatmentDO> campaignTreatments = campDO.getTreatmentUniverse();
        HashMap<String, TreatmentDO> treatmentUniverseMap = new HashMap<String, TreatmentDO>();
        // The campaign's treatment universe, keyed by id, is what the package conversion uses to
        // resolve treatments.
        if ( campaignTreatments != null ) {
        	for ( TreatmentDO treatment : campaignTreatments) {
        		treatmentUniverseMap.put(treatment.getId(), treatment); 	
        	}
        }
        
        // cache for the combined input variables of the treatments
		Map<String,List<IBVariableDO>> tcsInputVariableCache = new HashMap<String, List<IBVariableDO>>();

		// The cache is new for each call, so combined input variables are shared only within this
		// conversion.
		CampaignProxyImpl.convertTreatmentPackagesVO(getSID(), treatmentPackagesVO, replyNodeDataDO, treatmentUniverseMap,
				flow, tcsInputVariableCache);
		doContext = replyNodeDataDO;
		// References to ids not in the universe add nothing, and a null universe adds nothing for
		// every reference.
		for (TreatmentPackageVO treatmentPackageVO : treatmentPackagesVO.packages) {
			
			if(treatmentPackageVO.assignedTreatments != null){
				for ( TreatmentReferenceVO treatmentRef : treatmentPackageVO.assignedTreatments) {
					if ( campaignTreatments != null ) {
						for ( TreatmentDO treatmentDO : campaignTreatments ) {
							if ( treatmentDO.getId().equals( treatmentRef.treatmentId ) ) {
								try {
									// Clones keep the copy number off the universe's shared
									// treatment objects.
									TreatmentDO copyTreatDO = (TreatmentDO) treatmentDO.clone();
									copyTreatDO.setCopyNumber(treatmentRef.treatmentCopyNumber);
									selectedTreatments.add(copyTreatDO);
									break;
								} catch (CloneNotSupportedException e) {
									throw new ApplicationException("Unable to clone TreatmentDO", e);
								}
							}
						}
					}
				}
			}
		}
		return doContext;
	}

    /**
     * Concatenates the treatments each package selects, in list order.
     */
    private static List<TreatmentDO> selectedTreatments(List<TreatmentPackageVO> treatmentPackageVOList,
    	FlowInterface flow) throws RemoteException, ApplicationException, CIException
    {
        List<TreatmentDO> selectedTreatments =  new ArrayList<TreatmentDO>();
        for ( TreatmentPackageVO treatmentPackageVO : treatmentPackageVOList ) {
        	selectedTreatments.addAll(selectedTreatments(treatmentPackageVO, flow));
        }
        return selectedTreatments;
    }
	
    
    /**
     * Returns clones of the treatments a package assigns, each with its reference's copy number,
     * but only for packages that are neither staged nor in an arbitration group.
     */
    public static List<TreatmentDO> selectedTreatments(TreatmentPackageVO treatmentPackageVO,
			FlowInterface flow) throws RemoteException, ApplicationException, CIException
	{
		List<TreatmentDO> selectedTreatments =  new ArrayList<TreatmentDO>();
    	CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
        List<TreatmentDO> campaignTreatments = campDO.getTreatmentUniverse();
        
        // exclude packages configured on Add Staged Treatments or Arbitration nodes.
        int priority = treatmentPackageVO.stagedTreatmentPriority;
		// A missing arbitration group counts as priority -1.
		int arbPriority = (null == treatmentPackageVO.arbitrationGroup) ? -1 : treatmentPackageVO.arbitrationGroup.priority;
		// Both priorities must be negative: priority -1 with no group is included, while staged
		// priority 0 excludes the package and yields an empty list.
		if (priority < 0 && arbPriority < 0)
		{
	    	if(treatmentPackageVO.assignedTreatments != null)
			{
	    		for ( TreatmentReferenceVO treatmentRef : treatmentPackageVO.assignedTreatments )
				{
					if ( campaignTreatments != null )
					{
						for ( TreatmentDO treatmentDO : campaignTreatments )
						{
							if ( treatmentDO.getId().equals( treatmentRef.treatmentId ) )
							{
								try
								{
									TreatmentDO copyTreatDO = (TreatmentDO) treatmentDO.clone();
									copyTreatDO.setCopyNumber(treatmentRef.treatmentCopyNumber);
									selectedTreatments.add(copyTreatDO);
									break;
								} 
								catch (CloneNotSupportedException e)
								{
									throw new ApplicationException("Unable to clone TreatmentDO", e);
								}
							}
						}
					}
				}
			}
		}
		return selectedTreatments;
	}
    
    /**
     * Creates the IBVariableValueVO for the given variable type and value.
     */
    public AsyncProxyTokenVO createIBVariableValue(final String flowId, final String contextId, final IBVariableVO var, Object value) throws CIException
    {
		// convert any date time DTOs into standard java.util.Date
        final Object convertedValue = DateUtil.convertLocalDateTimeDTOToDate(value);
		
	    // Turns a raw client value into an IBVariableValueVO of the variable's type, resolving
	    // data item references against contextId; date time DTOs are converted on the caller's
	    // thread before queuing.
	    return runFIFO("createIBVariableValue", flowId, new FlowCallable<IBVariableValueVO>()
	    {
	        public IBVariableValueVO call(final FlowInterface flow) throws Exception
	        {
	        	// A throwaway variable DO is built only to run the value through getValue and its
	        	// value conversion.
	        	IBVariableDO variableDO = new IBVariableDO();
	        	variableDO.setType(var.type);
	        	// contextId is passed as the context, so data item values are looked up from that
	        	// node.
	        	variableDO.setValue(getValue(flow, getSID(), contextId, var.type, convertedValue));
	        	return variableDO.getValue().toIBVariableValueVO();
	        }
	    });
    }
    
    /**
     * Static version of getValueFromIBVariableValueVO.
     * @param contextId a Map of VarInfoDOs for lookup values, otherwise the context of the value
     */
    public static Object getValueFromIBVariableValueVO(FlowInterface flow, SID sid, Object contextId, int varType, IBVariableValueVO ibVarVal) throws RemoteException, ApplicationException {
    	// A null value VO yields null without touching the context.
    	if ( ibVarVal == null ) {
    		return null;
    	}
    	// lookup value
    	if ( ibVarVal.type == 11 ) {
			// Type 11 values are lookups: contextId must then be a Map and the value's string form
			// is the key, so a missing key gives null.
			return ( (Map) contextId ).get( ibVarVal.value.toString() );
    	} else {
    		return getValue(flow, sid, contextId, varType, ibVarVal.value);
    	}
    	
    }
    
    /**
     * Converts a raw value to the form the variable type expects; lists convert element by element
     * using the element type mapped from the list type, and non-list values convert directly.
     */
    private static Object getValue(FlowInterface flow, SID sid, Object contextId, int varType, Object value) throws RemoteException, ApplicationException
    {
    	Object result = value;
    	
    	// Null passes through unchanged for every type.
    	if (result == null) return result;
    	
        // Only list values use the element type mapping; a list under a non-list type throws
        // there.
        if (value instanceof List) //error values will be for lists
        {
        	List<Object> errorValues = (List<Object>)value;
        	List<Object> resultList = new ArrayList<Object>(errorValues.size());
            int simpleType;

        	// map the list type to its element type
        	switch (varType) {
        		// List type to element type: 5 to 0, 6 to 1, 7 to 3, 8 to 4, 9 to 2; any other
        		// type with a list value throws. For type 7 with elements 1 and 2, simple type 3
        		// turns them into 1.0 and 2.0.
        		case 5:
        			simpleType = 0;
                	break;
        		case 6:
        			simpleType = 1;
        			break;
        		case 7:
        			simpleType = 3;
        			break;
        		case 8:
        			simpleType = 4;
        			break;
        		case 9:
        			simpleType = 2;
        			break;
        		default:
        			throw new RuntimeException("invalid list type:" + varType + " " + value);
        	}
        	
            // Elements keep their order, and null elements stay null because getSimpleValue
            // returns null for them.
            Iterator<Object> it = errorValues.iterator();
            while (it.hasNext()) resultList.add(getSimpleValue(flow, sid, contextId, it.next(), simpleType));
            
            result = resultList;
        }
        else result = getSimpleValue(flow, sid, contextId, value, varType);
        
        return result;
    }
    
    /**
     * Converts one value: data item VOs, table references and data grids become their DOs whatever
     * the desired type; otherwise the desired type picks the conversion.
     */
    private static Object getSimpleValue(FlowInterface flow, SID sid, Object contextId, Object value, int desiredType) throws ApplicationException, RemoteException
    {
        Object result = null;

        // Null returns null before any type check.
        if (value == null) return null;

        // A data item reference is resolved by the flow using contextId's string form as the node
        // id.
        if (value instanceof VarInfoVO)
        {
            // contextId must be non-null here, since its string form is taken.
            return flow.getVarInfo(sid, ((VarInfoVO) value).id, contextId.toString());
        }
        else if (value instanceof ExternalTableRefVO)
        {
            ExternalTableRefDO ref = new ExternalTableRefDO();
            ref.setLibname(((ExternalTableRefVO) value).libName);
            ref.setTableName(((ExternalTableRefVO) value).tableName);
            return ref;
        }
        else if (value instanceof DataGridVO)
        {
        	DataGridDO dataGrid = toDataGridDO((DataGridVO)value);
            return dataGrid;
        }
        
        // Type 0 becomes a long, type 3 a double, types 1, 2 and 4 pass through, and type 10
        // accepts only strings.
        switch(desiredType){
        	// longValue truncates, so a Double 3.7 becomes 3.
        	case 0:
        		result = ((Number)value).longValue();
        		break;
        	case 1:
        	case 2:
        	case 4:
        		result = value;
        		break;
        	// A number of any kind becomes a double, e.g. Integer 5 becomes 5.0; a non-number
        	// throws ClassCastException.
        	case 3:
        		result = ((Number)value).doubleValue();
        		break;
        	// A non-string under type 10 falls through to the default and throws.
        	case 10:
        		if (value instanceof String) {
        			result = value;
        			break;
        		}
        		// non-string values are unsupported
        	default:
	            throw new RuntimeException("unsupported type: " + value);
        }
        
        return result;
    }
    
    /*
     * select criteria
     */
    public AsyncProxyTokenVO createSelectCriteria(final String flowId, final String nodeId, 
        final String dataItemId, final String subjectId) throws CIException
    {
        // Asks the flow to create select criteria for the data item and subject at the node.
        return runFIFO("createSelectCriteria", flowId, new FlowCallable<SelectCriteriaVO>()
        {
            public SelectCriteriaVO call(FlowInterface flow) throws Exception
            {
                return ( flow.createSelectCriteria(nodeId, dataItemId, subjectId) );
            }
        });
    }
    
    /**
     * Proposes a name for a new select node from the criteria's data item name, made unique among
     * nodes of type 1 (select node); nodeId is not used.
     */
    public AsyncProxyTokenVO getNodeNameForSelectCriteria( final String flowId, final String nodeId, 
        final SelectCriteriaVO criteria) throws CIException
    {
        return runFIFO("getNodeNameForSelectCriteria", flowId, new FlowCallable<String>()
        {
            public String call(FlowInterface flow) throws Exception
            {
                // criteria and its data item must be non-null, since the name is read directly.
                String initialName = criteria.dataItem.name;
                // select node
                int nodeType = 1;
                String resolvedName = flow.makeNameUnique(initialName, nodeType);
                return resolvedName;
            }
        });
    }

    /**
     * Returns the histogram values for the criteria as computed by the flow.
     */
    public AsyncProxyTokenVO getHistogramMetadata( final String flowId, final String nodeId,
        final SelectCriteriaVO criteria) throws CIException
    {
        return runFIFO("getHistogramMetadata", flowId, new FlowCallable<List<HistogramValueVO>>()
        {
            public List<HistogramValueVO> call(FlowInterface flow) throws Exception
            {
                return ( flow.getHistogramMetadata(nodeId, criteria) );
            }
        });
    }
    
    /**
     * Runs the criteria on the flow and returns the criteria it gives back.
     */
    public AsyncProxyTokenVO runSelectCriteria( final String flowId, final String nodeId,
        final SelectCriteriaVO criteria) throws CIException
    {
        return runFIFO("runSelectCriteria", flowId, new FlowCallable<SelectCriteriaVO>()
        {
            public SelectCriteriaVO call(FlowInterface flow) throws Exception
            {
                return ( flow.runSelectCriteria(nodeId, criteria) );
            }
        });
    }

	/**
	 * Converts the flow's standard reply using the user's root data folder path, then fills in
	 * prompts.
	 */
	public AsyncProxyTokenVO getStandardReply(final String flowId) throws CIException 
	{
		return runFIFO("getStandardReply", flowId, new FlowCallable<StandardReplyVO>()
				{
					public StandardReplyVO call(FlowInterface flow) throws Exception 
					{
						String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
						StandardReplyDO srDO = flow.getStandardReply();
						MAConfigBean maConfig = WebAppContext.getMAConfigBean();
						StandardReplyVO svo = srDO.toStandardReplyVO(getSID(), maConfig, rootFolderPath);
						// Prompts are set after conversion so they come from the DO's definition.
						setStandardReplyPromptValues(srDO, svo);
						return svo;
					}
				}
		);
	}

	/**
	 * Builds a copy of the standard reply for another campaign in the given folder. When the copy
	 * has a definition, the DO is saved in the session under this flow's key so a later refresh or
	 * update can reuse it, and the VO asks the client to refresh its definition.
	 */
	public AsyncProxyTokenVO getStandardReplyCopy(final String flowId, final String campaignId, final FolderVO folder) throws CIException{
		return runFIFO("getStandardReplyCopy", flowId, new FlowCallable<StandardReplyVO>(){
			public StandardReplyVO call(FlowInterface flow) throws Exception {
				String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			    // Only the folder's full path is passed on, wrapped in a new FolderDO.
			    StandardReplyDO standardReplyDO = flow.getStandardReplyCopy(flowId, campaignId, new FolderDO(folder.fullPathName));
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			    StandardReplyVO standardReplyVO = standardReplyDO.toStandardReplyVO(getSID(), maConfig, rootFolderPath);
			    // Without a definition nothing is saved, so a later refresh reloads the definition
			    // by id instead.
			    if(standardReplyVO.definition != null){
			    	//add the standard reply DO to the session for later use on refresh.
			    	getSessionAttributes().put(STANDARD_REPLY_COPY + flowId, standardReplyDO);
			    	standardReplyVO.refreshDefinition = true;
			    	
			    	setStandardReplyPromptValues(standardReplyDO, standardReplyVO);
			    }
			    else
			    	standardReplyVO.refreshDefinition = false;

			    return standardReplyVO;
			}
		});
	}
	
	/**
	 * Fills vo.prompts from the reply definition, preferring stored prompt values and falling back
	 * to user defined fields; it returns quietly when vo, the DO or its definition is null or
	 * there is nothing to convert.
	 */
	private void setStandardReplyPromptValues(StandardReplyDO srDO, StandardReplyVO vo) throws CIException {
		// The null checks let callers pass a DO whose definition was cleared.
		if(null == vo || null == srDO || null == srDO.getDefinition())
			return;
		
		ReplyDefinitionDO replyDef = srDO.getDefinition();
		// This order differs from toNodeDataVO's reply branch, where user defined fields are
		// converted first.
		if(null != replyDef.getPromptValues()){
			vo.prompts = PromptsConverter.getPromptsGroupVO(replyDef.getPromptValues());
		}
		else{
			// the prompts need to be converted from UDFs to CIPrompts
			if (null == srDO.getDefinition().getUserDefinedFields()
					 || srDO.getDefinition().getUserDefinedFields().isEmpty() )
				return;
			List<FieldInfoDO> udfs = srDO.getDefinition().getUserDefinedFields();
			SID sid = getSID();
			Locale locale = LocaleHolder.getLocale();
			PromptValuesInterface values = PromptHelper.toPromptValues
				(WebAppContext.getMAConfigBean(), sid, udfs, false, locale);
			vo.prompts = PromptsConverter.getPromptsGroupVO(values);
		}
	}

	/**
	 * Rebuilds a standard reply for a changed definition without saving it to the flow: a clone of
	 * the flow's reply is merged with the client VO in refresh mode, given identifier assignments
	 * and returned flagged for definition refresh.
	 */
	public AsyncProxyTokenVO refreshStandardReply(final String flowId, final StandardReplyVO standardReply) throws CIException
	{		
		return runFIFO("refreshStandardReply", flowId, new FlowCallable<StandardReplyVO>(){
			public StandardReplyVO call(FlowInterface flow) throws Exception{
				StandardReplyVO result = null;
				
				String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			    
				// Cloning keeps the flow's own standard reply untouched, since the merge changes
				// the DO it is given.
				StandardReplyDO standardReplyDO = (StandardReplyDO)flow.getStandardReply().clone();

				// Forcing the flag makes updateStandardReplyDO take its refresh path.
				standardReply.refreshDefinition = true;
			    
				//remove the saved standard reply copy
				removeStandardReplyCopy(flowId);
				
				// The saved copy was removed just before, so the refresh path reloads the
				// definition by id rather than using the copy; updateDefinition true skips copying
				// the client's codes and flags.
				standardReplyDO = updateStandardReplyDO(flow, getSID(), standardReplyDO, standardReply, true);
				// Identifiers of the new definition are added to the rebuilt DO before it is
				// converted.
				flow.addIdentifierAssignments(standardReplyDO);
				
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();
				// The result comes from the rebuilt DO only; the flow keeps its previous standard
				// reply.
				result = standardReplyDO.toStandardReplyVO(getSID(), maConfig, rootFolderPath);
				
				setStandardReplyPromptValues(standardReplyDO, result);
				
				result.refreshDefinition = true;
				return result;
			}
		});
	}
	
	/**
	 * Saves the client's standard reply into the flow and returns the stored version with prompts.
	 */
	public AsyncProxyTokenVO updateStandardReply(final String flowId, final StandardReplyVO standardReply) throws CIException
	{
		return runFIFO("updateStandardReply", flowId, new FlowCallable<StandardReplyVO>()
		{
			public StandardReplyVO call(FlowInterface flow) throws Exception
			{	
				StandardReplyVO result = null;
			    String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			    // The merge happens before the saved copy is removed, so a VO flagged for refresh
			    // still takes its DO from the copy built by getStandardReplyCopy.
			    StandardReplyDO standardReplyDO = updateStandardReplyDO(flow, getSID(), flow.getStandardReply(), standardReply, false);
				// Removed after the merge, so a later call can't pick up a stale copy.
				removeStandardReplyCopy(flowId);  //remove the saved standard reply copy
				// Re-reading after setStandardReply returns the flow's stored version, which is
				// what the client gets back.
				flow.setStandardReply(standardReplyDO);
			    standardReplyDO = flow.getStandardReply();
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			    result = standardReplyDO.toStandardReplyVO(getSID(), maConfig, rootFolderPath);
			    setStandardReplyPromptValues(standardReplyDO, result);
			    return result;
			}
		});
	}

	/**
	 * Flattens a data pattern tree into map entries keyed by VarInfoDO id; a later item with the
	 * same id overwrites an earlier one. A null pattern adds nothing.
	 */
	static public void getDataPatternMap(DataPatternDO dataPattern, Map<String, VarInfoDO> map) {
		if (dataPattern == null) {
			return;
		}
    	Iterator iterator = dataPattern.getChildren().iterator();  	
    	while (iterator.hasNext()) {
    		Object child = iterator.next();
    		if (child instanceof VarInfoDO) {
    			VarInfoDO varInfo = (VarInfoDO)child;
    			map.put(varInfo.getId(), varInfo);
    		} else {
    			// Every child that is not a VarInfoDO is treated as a nested data pattern and
    			// walked recursively.
    			getDataPatternMap((DataPatternDO)child, map);
    		}
    	}
    }
	
	/**
	 * Drops the saved standard reply copy for the flow; nothing happens if none was saved.
	 */
	public static void removeStandardReplyCopy(String flowId) throws CIException
	{
		//remove the saved standard reply copy
		getSessionAttributes().remove(STANDARD_REPLY_COPY + flowId);
	
	}
	
	/**
	 * Merge the given StandardReplyVO with the StandardReplyDO
	 */
	public static StandardReplyDO updateStandardReplyDO (FlowInterface flow, SID sid, StandardReplyDO standardReplyDO, StandardReplyVO standardReply, boolean updateDefinition ) throws ApplicationException, RemoteException, CIException
	{
		// Merges a client StandardReplyVO into a DO and returns the DO to use. In refresh mode the
		// saved copy, if any, replaces the DO, otherwise the definition is reloaded by id and the
		// flow refreshes the reply; outside refresh mode client prompts go into the definition.
		// Codes, response lists and variables follow, the variable values resolved through a map
		// of data items.
		if(standardReply.refreshDefinition)
		{
			//check for previously saved standard reply copy
			StandardReplyDO standardReplyCopy= (StandardReplyDO)getSessionAttributes().get(STANDARD_REPLY_COPY + flow.getId());
			if(standardReplyCopy!=null)
			{
				// The saved copy replaces the given DO wholesale, so later steps modify the copy,
				// not the DO passed in.
				standardReplyDO  = standardReplyCopy;
			}
			else
			{
				ReplyDefinitionDO replyDefinition;
				// A VO without a definition clears the DO's definition, which leads to the branch
				// that empties the variable lists.
				if(standardReply.definition != null)
					replyDefinition= WebAppContext.getMAConfigBean().loadReplyDefinition(sid, standardReply.definition.id, true);
				else
					replyDefinition = null;
				standardReplyDO.setDefinition(replyDefinition);
				// The flow's refreshed reply replaces the DO before the variables are rebuilt.
				standardReplyDO = flow.refreshStandardReply(standardReplyDO);
				if(standardReplyDO.getDefinition() != null)
				{
					// Contact history variables are rebuilt for the session, and subject variables
					// only when the new definition has a subject.
					standardReplyDO.setContactHistoryVariables(FlowUtility.inboundContactHistoryVariables(sid));
					if(standardReplyDO.getDefinition().getSubject() !=null){
						standardReplyDO.setSubjectVariables(FlowUtility.inboundSubjectVariables(sid, standardReplyDO.getDefinition().getSubject().getId()));
					}
					
					// standardReply.definition must be non-null when the reloaded definition
					// exists.
					String oldSubjectId = standardReply.definition.subject != null?standardReply.definition.subject.id:null;
					String newSubjectId = replyDefinition.getSubject() != null?replyDefinition.getSubject().getId():null;
					// StringUtils.equals treats two nulls as equal, so two definitions both
					// without a subject count as the same subject.
					boolean sameSubjectReplyDefChange = StringUtils.equals(oldSubjectId, newSubjectId);
					if(sameSubjectReplyDefChange)
					{
						standardReplyDO.setUpdateContactHistory(standardReply.updateContactHistory);
					}
					else
					{
						//different subject being added to this reply node
						//clear out all of the variables
						standardReply.contactHistoryVariables = null;
						standardReply.subjectVariables = null;
					}
				}
				else{

					// Without a definition, variable lists are cleared on both VO and DO, so the
					// loops below skip them.
					standardReply.contactHistoryVariables = null;
					standardReply.subjectVariables = null;

					standardReplyDO.setContactHistoryVariables(null);
					standardReplyDO.setSubjectVariables(null);
				}
			}
		}
		else
		{
			// Non-refresh path: client prompts are written into the DO's definition, as in
			// updateNodeData for reply nodes.
			try
			{
				if(standardReplyDO != null)
				{
					ReplyDefinitionDO replyDef = standardReplyDO.getDefinition();
					if(replyDef != null){
						PromptValuesInterface pvi = replyDef.getPromptValues();

						CIPromptUtils.setRelativeDateFlags(pvi);

						// Clearing user defined fields lets the prompt values take their place.
						replyDef.setUserDefinedFields(null);

						Map<String, String> updStatus = null;
						if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())){
							updStatus = PromptsConverter.updatePromptValues(pvi, standardReply.prompts);
						}
						replyDef.setPromptValues(pvi, updStatus);
					}
				}					
			}catch (CIException e){
				throw new ApplicationException(e);
			}
		}

		// Name and description are copied only when the VO has a definition.
		if(standardReply.definition != null)
		{
			standardReplyDO.setName(standardReply.name);
			standardReplyDO.setDescription(standardReply.description);
		}
		
		//if the package code on the standard reply is blank, auto-generate it when required
		if(MASessionHelper.getMASession(sid).getBusinessContext().isAutoGeneratePackageCodes()
				&& (standardReplyDO.getPackageCode() == null
					|| standardReplyDO.getPackageCode().equals(""))){
			// When package codes are generated automatically and the DO has a null or empty code,
			// the next package code is assigned.
			standardReplyDO.setPackageCode(WebAppContext.getMAConfigBean().getNextPackageCode(sid));
		}
        
		// Plain updates copy the codes, contact history flags and tracking settings from the VO;
		// refreshStandardReply passes true and skips this.
		if(!updateDefinition)
		{
			standardReplyDO.setCellCode(standardReply.cellCode);
			standardReplyDO.setReplyCode(standardReply.replyCode);
			standardReplyDO.setUpdateContactHistory(standardReply.updateContactHistory);
			standardReplyDO.setContactHistoryMapped(standardReply.contactHistoryMapped);
			standardReplyDO.setSurrogateKeyNbr(standardReply.surrogateKeyNbr);
			standardReplyDO.setTrackingPresentedTreatments(standardReply.trackingPresentedTreatmentsEnabled);
			if(standardReply.definition != null){
				ReplyDefinitionDO definition = standardReplyDO.getDefinition();
				if(definition != null){
					// The tracking setting goes to the DO's definition as well as the DO.
					definition.setTrackingPresentedTreatments(standardReply.definition.trackingPresentedTreatments);

					List<ResponseListItemDO> responses = definition.getResponseList();
					// Response items are merged only when both sides have a non-empty list.
					if(null != responses && !responses.isEmpty()
							&& null != standardReply.definition.responseList
							&& !standardReply.definition.responseList.isEmpty())
					{
						// Items are matched by id; VO items with no DO counterpart are ignored and
						// DO items without a VO stay as they are.
						Map<String, ResponseListItemDO> responseMap = new HashMap<String, ResponseListItemDO>(2*responses.size());

						for(ResponseListItemDO rliDO : responses){
							responseMap.put(rliDO.getID(), rliDO);
						}
						for(ResponseListItemVO rliVO : standardReply.definition.responseList){
							// Each matched DO item takes its values from the client's item.
							ResponseListItemDO rliDO = responseMap.get(rliVO.id);
							if(null != rliDO)
								rliDO.updateResponseListItemDO(rliVO);
						}
					}
				}
			}					

		}
		
    	// The event reply is read after the merges above, so it belongs to the DO that will be
    	// returned.
    	EventReplyDO eventReply = standardReplyDO.getEventReply();
    	Map <String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
    	// Data item lookups are built only when some variable list will be merged, since
    	// lookup-type values resolve through this map.
    	if(standardReply.eventReply != null || standardReply.contactHistoryVariables != null || standardReply.subjectVariables != null)
    	{
    		//get a map of the  DO varinfo objects will need in case
    		//any of the ibvariables are associated with a VarInfo
    		DataPatternContextDO contextDO = new DataPatternContextDO(standardReplyDO);  
	        // Data patterns are read for the standard reply DO itself as context.
	        List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);

	        if (dataPatternDOs != null)
	        {
	            for (DataPatternDO dataPattern : dataPatternDOs) getDataPatternMap(dataPattern, varInfoMap);
	        }  
    	}
    	
		// Event reply values are copied only when both sides have an event reply and the VO has a
		// definition.
		if(eventReply != null && standardReply.eventReply != null && standardReply.definition != null){
			//update the event reply variables.
			List<IBVariableDO> replyVars = eventReply.getReplyVars();
			List<IBVariableVO> replyVarsVO = standardReply.eventReply.replyVars;

			// Pairing is by position and happens only when event names match and both lists have
			// the same size; for DO vars a, b and VO vars a2, b2, a takes a2's value and b takes
			// b2's.
			if(eventReply.getEventName().equals(standardReply.eventReply.eventName) && replyVars != null && replyVarsVO !=null && replyVars.size()==(replyVarsVO.size())) {
				for (int i=0; i<replyVars.size(); i++){ 
					IBVariableDO replyVar = replyVars.get(i);
					replyVar.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarsVO.get(i).type, replyVarsVO.get(i).value));
				}
			}
		}

		// Contact history values pair by index with the DO list, which must be at least as long as
		// the VO list; a VO value of null clears the DO value.
		if(standardReply.contactHistoryVariables != null) {
			List<IBVariableDO> replyHistoryVariables = standardReplyDO.getContactHistoryVariables();
			for (int i=0; i<standardReply.contactHistoryVariables.size(); i++) {
				IBVariableVO ibVariableVO = (IBVariableVO)standardReply.contactHistoryVariables.get(i);
				IBVariableDO ibVariableDO = replyHistoryVariables.get(i);
				// Only non-null values go through conversion; null becomes a null DO value.
				if (ibVariableVO.value != null) {
					ibVariableDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, ibVariableVO.type, ibVariableVO.value));
				} else {
					ibVariableDO.setValue(null);
				}
			}
		}
		// Subject variables pair by index the same way as contact history variables.
		if(standardReply.subjectVariables != null) {
			List<IBVariableDO> replySubjectVariables = standardReplyDO.getSubjectVariables();
			for (int i=0; i<standardReply.subjectVariables.size(); i++) {
				IBVariableVO ibVariableVO = (IBVariableVO)standardReply.subjectVariables.get(i);
				IBVariableDO ibVariableDO = replySubjectVariables.get(i);
				if (ibVariableVO.value != null) {
					ibVariableDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, ibVariableVO.type, ibVariableVO.value));
				} else {
					ibVariableDO.setValue(null);
				}
			}
		}

		// Marks channel codes updated on every merge; a DO already marked stays marked.
		if(!standardReplyDO.isChannelCodesUpdated()){
			standardReplyDO.setChannelCodesUpdated(true);
		}
		
		return standardReplyDO;
	}

	/**
	 * Returns the flow's batch process or null when it has none.
	 */
	public AsyncProxyTokenVO getBatchProcess(final String flowId) throws CIException
	{
	    return runFIFO("getBatchProcess", flowId, new FlowCallable<BatchProcessVO>()
	    {
	        public BatchProcessVO call(FlowInterface flow) throws Exception
	        {
	            BatchProcessDO batchProcessDO = flow.getBatchProcess();
	            BatchProcessVO vo = (batchProcessDO != null)?batchProcessDO.toBatchProcessVO():null;
	            return vo;
	        }
	    });
	}
	
	/**
	 * A null VO clears the flow's batch process; otherwise a fresh DO is built from the VO and
	 * replaces it.
	 */
	public AsyncProxyTokenVO updateBatchProcess(final String flowId, final BatchProcessVO batchProcess) throws CIException
	{
	    return runFIFO("updateBatchProcess", flowId, new FlowRunnable()
	    {
	        public void run(FlowInterface flow) throws Exception
	        {
	            // The DO is built from the VO only, so fields it doesn't copy are not carried
	            // over.
	            if (batchProcess != null)
	            {
	                BatchProcessDO batchProcessDO = new BatchProcessDO();
	                batchProcessDO.updateBatchProcessDO(batchProcess);
	                flow.setBatchProcess(batchProcessDO);
	            }
	            else
	            {
	                flow.setBatchProcess(null);
	            }
	        }
	    });
	}

	/**
	 * Any report the flow returns is converted, even one with no problems; a null report gives a
	 * null result.
	 */
	public AsyncProxyTokenVO checkReadyToDeploy(final String flowId) throws CIException
	{
	    return runFIFO("checkReadyToDeploy", flowId, new FlowCallable<ProblemReportVO>()
	    {
	        public ProblemReportVO call(FlowInterface flow) throws Exception
	        {
			    ProblemReportVO result = null;
			    ProblemReport pr = flow.checkDeployAvailable(getSID());
			    // Unlike removeDiagramObjects, this uses a plain null check rather than
			    // hasProblems.
			    if ( null != pr )
			    {
			    	Locale locale = LocaleHolder.getLocale();
					ResourceHelper helper = new ResourceHelper ("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
					result = pr.toProblemReportVO(locale,
						helper.getResource("MarkFlowReadyToDeploy.diagramProblemReportHeader.txt"));
			    }
			    return result;
	        }
	    });
	}
	
	/**
	 * Passes the flow's answer through unchanged.
	 */
	public AsyncProxyTokenVO batchDeploymentExists(final String flowId) throws CIException
	{
	    return runFIFO("batchDeploymentExists", flowId, new FlowCallable<Boolean>()
	    {
	        public Boolean call(FlowInterface flow) throws Exception
	        {
	            return ( flow.batchDeploymentExists() );
	        }
	    });
	}
	
	/**
	 * Marks the flow for deployment after a capability check; engine problems are returned as a
	 * report under the ready-to-deploy heading, and null means no problems.
	 */
	public AsyncProxyTokenVO markForDeployment(final String flowId) throws CIException
	{
	    return runFIFO("markForDeployment", flowId, new FlowCallable<ProblemReportVO>()
	    {
	        public ProblemReportVO call(FlowInterface flow) throws Exception
	        {
	    	    ProblemReportVO result = null;
	    	    ProblemReport pr = null;
	
		        // verify that the user has the capability to mark for deployment.
			    CapabilityHelper.assertRDMCapability(null, "MAMarkForDeployment", getLog(getSID()), getSID());
			    
			    // The capability check runs first, so a user without it gets an error before the
			    // flow is marked.
			    ProblemReport engineProblems = flow.markForDeployment(getSID());
			   
			    // pr starts null, so adding gives just the engine problems.
			    if (ProblemReport.hasProblems(engineProblems))
			    {
			        // add the new problem report(s) to the pr.
			        pr = ProblemReport.addAll(engineProblems, pr);
			    }
			    
			    // report any problems to the user.
			    if (pr != null)
			    {
			    	Locale locale = LocaleHolder.getLocale();
					ResourceHelper helper = new ResourceHelper ("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
					result = pr.toProblemReportVO(locale,
						helper.getResource("MarkFlowReadyToDeploy.diagramProblemReportHeader.txt"));
			    }                        
			    return result;
	        }
	    });
	}
	
	/**
	 * Validates the flow; any report, even one with no problems, is returned under the
	 * failed-validation heading.
	 */
	public AsyncProxyTokenVO validate(final String flowId) throws CIException
	{
	    return runFIFO("validate", flowId, new FlowCallable<ProblemReportVO>()
	    {
	        public ProblemReportVO call(FlowInterface flow) throws Exception
	        {
            
			    ProblemReportVO result = null;
			    ProblemReport pr = flow.validate(getSID());
			    if ( null != pr )
			    {
			    	Locale locale = LocaleHolder.getLocale();
					ResourceHelper helper = new ResourceHelper ("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
					result = pr.toProblemReportVO(locale, helper.getResource("TestCase.validationFailed.txt"));
			    }
			    return result;
	        }
	    });
	}
		
	/**
	 * Creates a test case on the flow and returns its VO, built with the user's root data folder
	 * path.
	 */
	public AsyncProxyTokenVO createTestCase(final String flowId) throws CIException
	{
	    return runFIFO("createTestCase", flowId, new FlowCallable<TestCaseVO>()
	    {
	        public TestCaseVO call(FlowInterface flow) throws Exception
	        {
		        TestCaseVO result = null;
	
		        TestCaseDO resultDO = flow.createTestCase();
			    String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		        result = resultDO.toTestCaseVO(rootFolderPath);
		        return result;
	        }
	    });
	}
	
	/**
	 * Returns all test cases as VOs and stores each case's results in the session by test case id,
	 * where getTestCaseTreatmentPrompts and convertTestCaseVO look them up later.
	 */
	public AsyncProxyTokenVO getTestCases(final String flowId) throws CIException
	{
	    return runFIFO("getTestCases", flowId, new FlowCallable<List<TestCaseVO>>()
	    {
	        public List<TestCaseVO> call(FlowInterface flow) throws Exception
	        {
                List<TestCaseVO> testCaseVOs = null;
		        List<TestCaseDO> testCaseDOs = flow.getTestCases();
		        if (testCaseDOs != null)
		        {
				    String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		            testCaseVOs = new ArrayList<TestCaseVO>();
		            for (TestCaseDO testCaseDO : testCaseDOs)
		            {
		                TestCaseVO tcvo = testCaseDO.toTestCaseVO(rootFolderPath);
	                    testCaseVOs.add(tcvo);
	                    // Stored even when results are null, which overwrites any earlier results
	                    // for that id.
	                    getSessionTestCaseResultsMap().put(testCaseDO.getId(), testCaseDO.getResults());
		            }
		        }
		        return testCaseVOs;
	        }
	    });
	}
	
	/**
	 * Reads the test cases of another campaign; the null arguments leave those inputs unset.
	 */
	public AsyncProxyTokenVO getExternalTestCasesFromCampaign(final String flowId, final String externalCampaignId) throws CIException
	{
	    return runFIFO("getExternalTestCasesFromCampaign", flowId, new FlowCallable<List<TestCaseVO>>()
	    {
	        public List<TestCaseVO> call(FlowInterface flow) throws Exception
	        {
	            List<TestCaseVO> testCaseVOs = null;
		        // A null list from the flow gives a null result rather than an empty list.
		        List<TestCaseDO> testCaseDOs = flow.getExternalTestCases(null, externalCampaignId, null);
		        if (testCaseDOs != null)
		        {
					String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		            testCaseVOs = new ArrayList<TestCaseVO>();
		            for (TestCaseDO testCaseDO : testCaseDOs)
		            {
		            	testCaseVOs.add(testCaseDO.toTestCaseVO(rootFolderPath));
		            }
		        }
		        return testCaseVOs;
	        }
	    });
	}
	
	/**
	 * Reads test cases from the given library and table; the flow must return a non-null object.
	 */
	public AsyncProxyTokenVO getExternalTestCasesFromTable(final String flowId, final String libName, final String tableName) throws CIException
    {
        return runFIFO("getExternalTestCasesFromTable", flowId, new FlowCallable<ExternalTestCasesVO>()
        {
            public ExternalTestCasesVO call(FlowInterface flow) throws Exception
            {
                ExternalTestCasesDO externalTestCases = flow.getExternalTestCasesFromTable(null, libName, tableName);
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                return externalTestCases.toExternalTestCasesVO(rootFolderPath);
            }
        });
    }


	/**
	 * Converts the client's chosen test cases from another campaign and lets the flow adjust them;
	 * each VO's campaign type is first set to this campaign's decision type, because the
	 * conversion branches on it.
	 */
	public AsyncProxyTokenVO fixupSelectedTestCasesFromCampaign(final String flowId, final String externalCampaignId,
		final List<TestCaseVO> externalTestCases) throws CIException
	{
	    return runFIFO("fixupSelectedTestCasesFromCampaign", flowId, new FlowCallable<List<TestCaseVO>>()
	    {
	        public List<TestCaseVO> call(FlowInterface flow) throws Exception
	        {
	            List<TestCaseVO> resultTestCaseVOs = null;
		        List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
		        // The cast requires the flow to also be a CampaignInterface.
		        CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
		        String decisionCampaignType = campDO.getDecisionCampaignType();
		        for (TestCaseVO testCaseVO : externalTestCases) {
		        	// Writes onto the client's VO objects, so the new type stays on them.
		        	testCaseVO.campaignType = decisionCampaignType;
		            testCaseDOs.add(convertTestCaseVO(testCaseVO, flow, getSID()));
		        }
		        List<TestCaseDO> resultTestCaseDOs = flow.fixupSelectedTestCases(testCaseDOs);
		        if (resultTestCaseDOs != null)
		        {
					String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		            resultTestCaseVOs = new ArrayList<TestCaseVO>();
		            for (TestCaseDO testCaseDO : resultTestCaseDOs)
		            {
		            	resultTestCaseVOs.add(testCaseDO.toTestCaseVO(rootFolderPath));
		            }
		        }
		        return resultTestCaseVOs;
	        }
	    });
	}
	
    /**
     * Same as the campaign version, but each VO keeps its own campaign type, which must be
     * non-null for the conversion.
     */
    public AsyncProxyTokenVO fixupSelectedTestCasesFromTable(final String flowId, final String libName, final String tableName,
        final List<TestCaseVO> externalTestCases) throws CIException
    {
        return runFIFO("fixupSelectedTestCasesFromTable", flowId, new FlowCallable<List<TestCaseVO>>()
        {
            public List<TestCaseVO> call(FlowInterface flow) throws Exception
            {
                List<TestCaseVO> resultTestCaseVOs = null;
                List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
                // Conversion failures abort the whole request before the flow sees any test case.
                for (TestCaseVO testCaseVO : externalTestCases) {
                    testCaseDOs.add(convertTestCaseVO(testCaseVO, flow, getSID()));
                }
                List<TestCaseDO> resultTestCaseDOs = flow.fixupSelectedTestCases(testCaseDOs);
                if (resultTestCaseDOs != null)
                {
                    String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                    resultTestCaseVOs = new ArrayList<TestCaseVO>();
                    for (TestCaseDO testCaseDO : resultTestCaseDOs)
                    {
                        resultTestCaseVOs.add(testCaseDO.toTestCaseVO(rootFolderPath));
                    }
                }
                return resultTestCaseVOs;
            }
        });
    }
	
	/**
	 * Converts every test case and hands the full list to the flow in one call.
	 */
	public AsyncProxyTokenVO updateTestCases(final String flowId, final List<TestCaseVO> testCases) throws CIException
	{

	    return runFIFO("updateTestCases", flowId, new FlowRunnable()
	    {
	        public void run(FlowInterface flow) throws Exception
	        {
		        List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
		        for (TestCaseVO testCaseVO : testCases) {
		        	testCaseDOs.add(convertTestCaseVO(testCaseVO, flow, getSID()));
		        }
		        flow.updateTestCases(testCaseDOs);
	        }
	    });
	}
	
	/**
	 * Converts and runs the test cases, then stores each result in the session by id and returns
	 * the result VOs.
	 */
	public AsyncProxyTokenVO runTestCases(final String flowId, final List<TestCaseVO> testCases) throws CIException
	{
	    return runFIFO("runTestCases", flowId, new FlowCallable<List<TestCaseVO>>()
	    {
	        public List<TestCaseVO> call(FlowInterface flow) throws Exception
	        {
                List<TestCaseVO> results = new ArrayList<TestCaseVO>();
	            List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
	            for (TestCaseVO testCase : testCases)
	            {
	            	TestCaseDO testCaseDO = convertTestCaseVO(testCase, flow, getSID());
	                testCaseDOs.add(testCaseDO);
	            }
	            // The flow must return a non-null list, since it is iterated directly.
	            List<TestCaseDO> resultDOs = flow.runTestCases(testCaseDOs);
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
	            for (TestCaseDO resultDO : resultDOs) {
	                TestCaseVO result = resultDO.toTestCaseVO(rootFolderPath);
                    // Saving results here lets the treatment prompt lookup and later conversions
                    // find them.
                    getSessionTestCaseResultsMap().put(resultDO.getId(), resultDO.getResults());
	                results.add(result);
	            }
	            return results;
	        }
	    });
	}
	
    /**
     * Returns the prompts of one treatment from a test case's last stored results; the flow is not
     * used, only the session's result map.
     */
    public AsyncProxyTokenVO getTestCaseTreatmentPromptsVO(final String flowId, final TestCaseVO testCase, 
        final TreatmentVO treatmentVO) throws CIException
    {
        return runFIFO("getTestCaseTreatmentPromptsVO", flowId, new FlowCallable<PromptsGroupVO>()
        {
            // The argument is named notUsed because the lookup reads only session data.
            public PromptsGroupVO call(FlowInterface notUsed) throws Exception
            {
                PromptsGroupVO promptsVO = null;
                
                // Null when no results are stored for the test case or the treatment is not found.
                PromptValuesInterface promptValues = getTestCaseTreatmentPrompts(testCase, treatmentVO);
                if (promptValues != null)
                {
	                // convert the prompts in the campaign treatment view
	                PromptsConverter.setCampTreatmentView(Boolean.TRUE);
	                promptsVO = PromptsConverter.getPromptsGroupVO(promptValues);
                }
                
                return promptsVO;
            }
        });
    }
    
    /**
     * Walks the stored run's executed node path in order; at each node it checks associated
     * treatments first, then arbitrated ones, and stops at the first treatment whose tracking code
     * hash equals the VO's.
     */
    private PromptValuesInterface getTestCaseTreatmentPrompts(TestCaseVO testCase, TreatmentVO treatmentVO)
    {
        PromptValuesInterface promptValues = null;
        TestCaseResultsDO result = (TestCaseResultsDO) getSessionTestCaseResultsMap().get(testCase.id);
        if (result != null && result.getExecutedNodePath() != null)
        {
            TreatmentDO treatmentFound = null;
            // The label lets a match in either inner loop end the whole search at once.
            outer :
            for (TestCaseNodeResultsDO nodeResult : result.getExecutedNodePath())
            {
                List<TreatmentDO> treatmentList = nodeResult.getAssociatedTreatments();
                if (treatmentList != null)
                {
                    for (TreatmentDO treatment : treatmentList)
                    {
                        if (treatment.getTreatmentTrackingCodeHashValue()
                            .equals(treatmentVO.treatmentTrackingCodeHashValue))
                        {
                            treatmentFound = treatment;
                            break outer;
                        }
                    }
                }
                if (treatmentFound == null)
                {
                    treatmentList = nodeResult.getArbitratedTreatments();
                    if (treatmentList != null)
                    {
                        for (TreatmentDO treatment : treatmentList)
                        {
                            if (treatment.getTreatmentTrackingCodeHashValue()
                                .equals(treatmentVO.treatmentTrackingCodeHashValue))
                            {
                                treatmentFound = treatment;
                                break outer;
                            }
                        }
                    }
                }
            }
            // The prompt values of the found treatment are returned as stored, without copying.
            if (treatmentFound != null)
            {
                promptValues = treatmentFound.getPromptValues();
            }
        }
        return promptValues;
    }

	/**
	 * Builds a TestCaseDO from the client VO. Global variables are copied raw; request and reply
	 * variables are matched against the event or start node definitions depending on campaign
	 * type; stored results are reattached from the session when the VO reports a status.
	 */
	public static TestCaseDO convertTestCaseVO(TestCaseVO testCaseVO, FlowInterface flow, SID sid)
		throws ApplicationException, RemoteException, CIException, CloneNotSupportedException
	{
	    TestCaseDO testCaseDO = new TestCaseDO();
        testCaseDO.setId(testCaseVO.id);
        testCaseDO.setName(testCaseVO.name);
        testCaseDO.setIdentity(testCaseVO.identity);
        testCaseDO.setType(testCaseVO.type);
        testCaseDO.setDescription(testCaseVO.description);
        testCaseDO.setTimeZoneId(testCaseVO.timeZoneId);
        testCaseDO.setLastRunDate(testCaseVO.lastRunDate);
        testCaseDO.setLastRunBy(testCaseVO.lastRunBy);
        testCaseDO.setFlowType(testCaseVO.campaignType);

        // testDate is converted twice; the value kept on the DO is the one set on the next call.
        testCaseDO.setTestDate((testCaseVO.testDate != null)
            ? testCaseVO.testDate.toDate()
            : null);
        
		// Have the date to set on the DO object be converted
		// according to the effective timezone.                
        testCaseDO.setTestDate( DateUtil.toDate(testCaseVO.testDate) );
        // The processing date keeps the client's original date object.
        testCaseDO.setProcessingTestDate(testCaseVO.testDate);
        
        List<IBVariableVO> requestVars = testCaseVO.requestVars;
        List<IBVariableVO> replyVars = testCaseVO.replyVars;
        List<IBVariableVO> globalVars = testCaseVO.globalVars;
        
        // Global variables get fresh DOs with the VO's raw value and no type conversion.
        if (globalVars != null)
        {
	        List<IBVariableDO> ibVariableDOs = new ArrayList<IBVariableDO>(globalVars.size());
	        for (IBVariableVO globalVar : globalVars)
	        {
	        	IBVariableValueDO ibVariableValueDO = new IBVariableValueDO();
				IBVariableValueVO ibVariableValueVO = globalVar.value;
				if(ibVariableValueVO != null)
				{
					// A missing value leaves the value DO empty rather than null.
					ibVariableValueDO.setValue(ibVariableValueVO.value);
				}
	
	            IBVariableDO ibVariableDO = new IBVariableDO();
				ibVariableDO.setName(globalVar.name);
				ibVariableDO.setDescription(globalVar.description);
				ibVariableDO.setPhysicalName(globalVar.physicalName);
				ibVariableDO.setType(globalVar.type);
				ibVariableDO.setValue(ibVariableValueDO);
				ibVariableDOs.add(ibVariableDO);
	        }
	        testCaseDO.setGlobalVars(ibVariableDOs);
        }
        
        // Handed to the value conversions as the lookup map; nothing is added to it in this
        // method.
        Map <String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
        
        // campaignType must be non-null since equals is called on it; types other than the two
        // names get no request or reply variables.
        if (testCaseVO.campaignType.equals("decisionCampaign"))
        {
        	// Decision campaigns take variables from the flow's event; without an event none are
        	// set.
        	EventDataDO event = flow.getEvent();
        	if (event != null)
        	{
	        	List<IBVariableDO> requestVarDOs = event.getRequestVars();
	        	// Request variables follow the event's order and include only those with a VO of
	        	// the same name and type: event vars age and zip with VO var zip give a list
	        	// holding just a copy of zip.
	        	if (requestVarDOs != null && requestVars != null) {
	        		testCaseDO.setRequestVars(new ArrayList<IBVariableDO>(requestVars.size()));
		        	for (IBVariableDO requestVarDO : requestVarDOs) {
		        		IBVariableDO copyRequestVarDO = (IBVariableDO)requestVarDO.clone();
		        		for (IBVariableVO requestVarVO : requestVars) {
		        			// A DO matches the first VO with the same name and type; later
		        			// duplicates are ignored.
		        			if (requestVarVO.name.equals(copyRequestVarDO.getName()) && requestVarVO.type == copyRequestVarDO.getType()) {
								copyRequestVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, requestVarVO.type, requestVarVO.value));
								testCaseDO.getRequestVars().add(copyRequestVarDO);
								break;
		        			}
		        		}
		        	}
	        	}
	        	
	        	List<IBVariableDO> replyVarDOs = event.getReplyVars();
	        	// Reply variables follow the VO's order and take expected, actual and error values
	        	// from the matching VO.
	        	if (replyVarDOs != null && replyVars != null) {
	        		testCaseDO.setReplyVars(new ArrayList<IBVariableDO>(replyVars.size()));
		        	for (IBVariableVO replyVarVO : replyVars) {
		        		for (IBVariableDO replyVarDO : replyVarDOs) {
		        			// VO variables with no event variable of the same name and type are
		        			// dropped.
		        			if (replyVarVO.name.equals(replyVarDO.getName()) && replyVarVO.type == replyVarDO.getType()) {
		        				IBVariableDO copyReplyVarDO = (IBVariableDO)replyVarDO.clone();
		        				copyReplyVarDO.setExpectedValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO.type, replyVarVO.expectedValue));
		        				copyReplyVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO.type, replyVarVO.value));
		        				copyReplyVarDO.setErrorValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO.type, replyVarVO.errorValue));
			        			testCaseDO.getReplyVars().add(copyReplyVarDO);
			        			break;
		        			}
		        		}
		        	}
	        	}
        	}
        }
        else if (testCaseVO.campaignType.equals("decisionTreatmentCampaign"))
        {
        	// Decision treatment campaigns take request variables from the start node's input
        	// variables, matched the same way as event request variables.
        	if (flow.getStartNodeInputVariables() != null) {
	        	List<IBVariableDO> requestVarDOs = flow.getStartNodeInputVariables();
	        	if (requestVarDOs != null && requestVars != null) {
	        		testCaseDO.setRequestVars(new ArrayList<IBVariableDO>(requestVars.size()));
		        	for (IBVariableDO requestVarDO : requestVarDOs) {
		        		IBVariableDO copyRequestVarDO = (IBVariableDO)requestVarDO.clone();
		        		for (IBVariableVO requestVarVO : requestVars) {
		        			if (requestVarVO.name.equals(copyRequestVarDO.getName()) && requestVarVO.type == copyRequestVarDO.getType()) {
								copyRequestVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, requestVarVO.type, requestVarVO.value));
								testCaseDO.getRequestVars().add(copyRequestVarDO);
								break;
		        			}
		        		}
		        	}
	        	}
        	}


        	// Reply variables here are built wholly from the VO, since no event defines them.
        	if (replyVars != null) {
        		testCaseDO.setReplyVars(new ArrayList<IBVariableDO>(replyVars.size()));
        		for (IBVariableVO replyVarVO : replyVars) {
	        			IBVariableDO replyVarDO = new IBVariableDO();

						replyVarDO.setName(replyVarVO.name);
						replyVarDO.setPhysicalName(replyVarVO.physicalName);
						// The identifier VO is converted through the inbound assets proxy's
						// converter.
						replyVarDO.setIdentifier(InboundAssetsProxyImpl.convertIdentifierVO(replyVarVO.identifier));
						replyVarDO.setDescription(replyVarVO.description);
						replyVarDO.setType(replyVarVO.type);
		        		replyVarDO.setRequired(replyVarVO.required);
		        		replyVarDO.setLevel(replyVarVO.level);
		        		replyVarDO.setExpectedValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO.type, replyVarVO.expectedValue));
		        		replyVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO.type, replyVarVO.value));
		        		replyVarDO.setTestVarInfoId(replyVarVO.testVarInfoId);		        		
	        			testCaseDO.getReplyVars().add(replyVarDO);
        		}
        	}
        }
        testCaseDO.setReturnedType(testCaseVO.returnedType);
		// Results are reattached only when the VO reports a status; otherwise the DO carries no
		// results, and a status with nothing stored gives null.
		if (testCaseVO.results != null && testCaseVO.results.resultsStatus != null) {
       		TestCaseResultsDO resultsDO = (TestCaseResultsDO)getSessionTestCaseResultsMap().get
       			(testCaseVO.id);
       		testCaseDO.setResults(resultsDO);
		}

		return testCaseDO;
	}
    
    /**
     * Ends the testing session on the flow for this session id.
     */
    public AsyncProxyTokenVO finishTesting(final String flowId) throws CIException
    {
        return runFIFO("finishTesting", flowId, new FlowRunnable()
        {
            public void run(FlowInterface flow) throws Exception
            {
                flow.finishTesting(getSID());
            }
        });
    }

	/**
	 * Copies the selected nodes and groups to the flow's clipboard and returns the flow's integer
	 * result; ids of any other kind are left out.
	 */
	public AsyncProxyTokenVO copySelectionList(final String flowId, final CopySetVO copySetVO) throws CIException
	{
		return runFIFO("copySelectionList", flowId, new FlowCallable<Integer>()
				{
					public Integer call(FlowInterface flow) throws Exception
					{
						List<CIID> ciIdList = new ArrayList<CIID>();
						// A null id list gives an empty copy set.
						if (copySetVO.ids != null)
						{
							for ( CIIDVO ciidvo : copySetVO.ids )
							{
								// Only node and node group ids are kept, each wrapped in its
								// matching CIID type.
								if ( ciidvo instanceof CINodeIDVO )
								{
									ciIdList.add( new CINodeID(ciidvo.id) );
								}
								else if ( ciidvo instanceof CINodeGroupIDVO )
								{
									ciIdList.add( new CINodeGroupID(ciidvo.id) );
								}
							}
						}
						CopySet copySet = new CopySet(ciIdList);
						// The auto-grouping flag travels with the copy set to the flow.
						copySet.setIsAutoGrouping(copySetVO.autoGroupCells);
						int thunkRv = flow.copySelectionList(copySet);
						return thunkRv;
					}
				}
		);
	}

	/**
	 * Pastes the clipboard at the given position and returns the model items to draw: each pasted
	 * node adds itself and its links, groups follow, and the list is then deduplicated with nodes
	 * before links.
	 */
	public AsyncProxyTokenVO pasteCopyClipboard(final String flowId, final int x, final int y) throws CIException {
		return runFIFO("pasteCopyClipboard", flowId, new FlowCallable<List<? extends BaseVO>>()
				{
					@SuppressWarnings("unchecked")
					public List<? extends BaseVO> call(FlowInterface flow) throws Exception
					{
						List rvList = new ArrayList();
						PasteResults result = flow.pasteCopyClipboard(x, y);
						// Each node gets its own fresh visited set, so shared links can appear
						// more than once here until deduplication.
						for (LinkedNodeDO linkedNodeDO : result.getLinkedNodeDOList())
						{
							linkedNodeDO.getDiagramModel(rvList, new HashSet<String>());
						}
						for (NodeGroupDO group : result.getNodeGroupDOList())
						{
							rvList.add(group.toNodeGroupVO());
						}
						// Deduplication also moves all links behind nodes and groups.
						uniquifyPasteList(rvList);
						return rvList;
					}
				}
		);
	}

	/**
	 * Entry point for the Metadata Statistical Calculator.
	 * @param statVO
	 * @return the estimate value.
	 */
	public AsyncProxyTokenVO estimateSize(final String flowId, final StatisticalCalculatorVO statVO) throws CIException{
		// Estimates a size with the statistical calculator; a null result or a missing statistic
		// gives 0, and a fractional statistic is truncated by longValue.
		return runFIFO("estimateSize", flowId, new FlowCallable<Long>(){
			public Long call(FlowInterface flow) throws Exception
			{
				StatisticalCalculatorResultsDO result = flow.calculateStatistics(new StatisticalCalculatorDO(statVO));
				Long rv = null;
				// Both null cases collapse to 0, so the client cannot tell them from a real
				// estimate of 0.
				rv = ((null != result) && (null != result.getStatisticResult()))
					? Long.valueOf(result.getStatisticResult().longValue()) : Long.valueOf(0);
				return (null == rv) ? Long.valueOf(0) : rv.longValue();			
			}
		});	
	}
	
	/**
	 * Returns the input count of the node as the flow reports it.
	 */
	public AsyncProxyTokenVO getInputNodeCount(final String flowId, final String nodeId) throws CIException {
		return runFIFO("getInputNodeCount", flowId, new FlowCallable<Long>(){

			public Long call(FlowInterface flow) throws Exception
			{
				return flow.getInputNodeCount(nodeId);
			}
		}
		);
	}

	/**
	 * Clear the warnings (error values) for the given collection of nodes specified by ID.
	 */
	public AsyncProxyTokenVO clearNodeWarnings(final String flowId, final List<String> nodeIds) throws CIException {
	// Clears warnings one node at a time, wrapping each id in a CINodeID.
	return runFIFO("clearNodeWarnings", flowId, new FlowRunnable(){
		public void run(FlowInterface flow) throws Exception {
		for ( String nodeID : nodeIds )
		{
			CINodeID ciNodeID = new CINodeID(nodeID);
			flow.clearWarningMessagesForNode(ciNodeID);
		}
		}
	});
	}

	/**
	 * Clears warnings on all nodes with the flag false.
	 */
	public AsyncProxyTokenVO clearAllNodeWarnings(final String flowId) throws CIException
	{
		return runFIFO("clearAllNodeWarnings", flowId, new FlowRunnable()
				{
					public void run(FlowInterface flow) throws Exception {
						flow.clearNodeWarningMessages(false);
					}
				}
		);
	}
	
	/**
	 * Provide the complete converter from the VO to the DO.
	 * @param dataGridVO
	 * @return The converted data grid DO
	 */
	public static DataGridDO toDataGridDO(DataGridVO dataGridVO)
	{
		// Converts a data grid VO by copying library and name and converting its data; data must
		// be non-null.
		DataGridDO result = new DataGridDO();
		result.setLibrary(dataGridVO.library);
		result.setName(dataGridVO.name);
		result.setData(toDataGridRowDO(dataGridVO.data));
		return result;
	}
	
	/**
	 * The VO's rows field holds column VOs, each added to the row DO through addRow; a null list
	 * gives an empty row DO.
	 */
	public static DataGridRowDO toDataGridRowDO(DataGridRowVO dataGridRowVO)
	{
		DataGridRowDO result = new DataGridRowDO();
		// The field names are used as they stand: the rows list contains DataGridColumnVO items.
		List<DataGridColumnVO> columnVOs = dataGridRowVO.rows;
		if (columnVOs != null)
		{
			for(DataGridColumnVO columnVO : columnVOs)
			{
				result.addRow(toDataGridColumnDO(columnVO));
			}
		}
		return result;
	}
	
	/**
	 * Copies the column values as given.
	 */
	public static DataGridColumnDO toDataGridColumnDO(DataGridColumnVO dataGridColumnVO)
	{
		DataGridColumnDO result = new DataGridColumnDO();
		result.setColumns(dataGridColumnVO.columns);
		return result;
	}

	/**
	 * Copies the common fields through updateDO, then expression, node id and type set explicitly.
	 */
	private static CalculatedItemDO toCalculatedItemDO(CalculatedItemVO ciVO)
	{
		CalculatedItemDO ciDO = new CalculatedItemDO();
		ciDO.updateDO(ciVO);
		ciDO.setExpression(ciVO.expression);
		ciDO.setNodeId(ciVO.nodeId);
		ciDO.setCalculatedItemType(ciVO.type);
		return ciDO;
	}
	
	/**
	 * Create a calculated data item from the given calculated item.
	 * @return A new VarInfoVO object for the given attributes
	 * @throws CIException
	 */
	public AsyncProxyTokenVO createCalculatedDataItem(final String flowId, final CalculatedItemVO ciVO) throws CIException {
	// Creates a calculated item from the VO and returns the resulting data item as a VarInfoVO.
	return runFIFO("createCalculateDataItem", flowId, new FlowCallable<VarInfoVO>(){
		public VarInfoVO call(FlowInterface flow) throws Exception
		{
			CalculatedItemDO ciDO = toCalculatedItemDO(ciVO);
			VarInfoDO viDO = flow.createCalculatedDataItem(ciDO);
			return viDO.toVarInfoVO((DataPatternVO)null, false, null);
		}
	});
	}
	
	/**
	 * Delete a previously defined calculated data item.
	 */
	public AsyncProxyTokenVO deleteCalculatedDataItem(final String flowId, final String dataItemId) throws CIException {
	// Deletes the calculated item on the flow.
	return runFIFO("deleteCalculatedDataItem", flowId, new FlowRunnable(){
	public void run(FlowInterface flow) throws Exception {
	flow.deleteCalculatedDataItem(dataItemId);
	}
	});
	}
	
	/**
	 * Determine if the calculated data item given is in use.
	 * @return true if the calculated data item given is in use.  false otherwise.
	 */
	public AsyncProxyTokenVO isCalculatedDataItemInUse(final String flowId, final String dataItemId) throws CIException {
	// Reports whether the item is used; a null answer from the flow becomes false.
	return runFIFO("isCalculatedDataItemInUse", flowId, new FlowCallable<Boolean>(){
	public Boolean call(FlowInterface flow) throws Exception {
	Boolean b = flow.isCalculatedDataItemInUse(dataItemId);
	// Unboxing is avoided by mapping null to false before returning.
	return null == b ? false : b;
	}
	});
	}

	/**
	 * Reads a calculated item by data item id only.
	 */
	public AsyncProxyTokenVO getCalculatedItem(final String flowId, final VarInfoVO dataItem) throws CIException {
	return runFIFO("getCalculatedItem", flowId, new FlowCallable<CalculatedItemVO>(){
public CalculatedItemVO call(FlowInterface flow) throws Exception {
	// A probe VarInfoDO carrying just the id is enough for the flow's lookup.
	VarInfoDO viDO = new VarInfoDO();
	viDO.setId(dataItem.id);
	CalculatedItemDO ciDO = flow.getCalculatedItemDO(getSID(), viDO);
	return ciDO.toCalculatedItemVO();
	}
	});
	}
	
	public AsyncProxyTokenVO validateExpression(final String flowId, final CalculatedItemVO calcItem) throws CIException {
	// Checks an expression; null means valid, otherwise the report is returned under the
	// invalid-expression heading.
	return runFIFO("validateExpression", flowId, new FlowCallable<ProblemReportVO>() {
	public ProblemReportVO call(FlowInterface flow) throws Exception {
	ProblemReport pr = flow.validateExpression(getSID(), toCalculatedItemDO(calcItem));
	// Any non-null report counts as invalid, even with no problems in it.
	if (null == pr) return null;
	Locale locale = LocaleHolder.getLocale();
	ResourceHelper helper = new ResourceHelper ("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
	ProblemReportVO result = pr.toProblemReportVO
	(locale, helper.getResource("validation.calculatedItem.expressionNotValid.txt"));
	
	return result;
	}
	});
	}
	
	/**
	 * Checks the name against the flow's calculated variables; null becomes false.
	 */
	public AsyncProxyTokenVO isDupCalcVarName(final String flowId, final String calcVarName) throws CIException {
	return runFIFO("isDupCalcVarName", flowId, new FlowCallable<Boolean>(){
	public Boolean call(FlowInterface flow) throws Exception {
	Boolean b = flow.isDupCalcVarName(calcVarName);
	return null == b ? false : b;
	}
	});
	}
	
	/**
	 * Get the calculated variables of an external campaign.
	 */
	public AsyncProxyTokenVO getExternalCalculatedVariables(final String flowId, final String externalCampaignId) throws CIException 
	{
		// Lists another campaign's calculated variables as VOs; the flow must return a non-null
		// list.
		return runFIFO("getExternalCalculatedVariables", flowId, 
				new FlowCallable<List<CalculatedItemVO>>()
		{
			public List<CalculatedItemVO> call(FlowInterface flow) throws Exception
			{
				List<CalculatedItemVO> returnCiVOs = new ArrayList<CalculatedItemVO>();
				// The first argument is an explicit null string.
				List<CalculatedItemDO> ciDOs = flow.getExternalCalcVars((String)null, externalCampaignId);
				for (CalculatedItemDO ciDO : ciDOs)
				{
					returnCiVOs.add(ciDO.toCalculatedItemVO());
				}
				return returnCiVOs;
			}
		});
	}

	/**
	 * Import the given calculated variables into the node.
	 */
	public AsyncProxyTokenVO importCalculatedVariables(final String flowId, final String nodeId, final List<CalculatedItemVO> calcVars) throws CIException
	{
		// Imports the given calculated variables into the node and returns the imported items as
		// VOs.
		return runFIFO("importCalculatedVariables", flowId, 
				new FlowCallable<List<CalculatedItemVO>>()
		{
			public List<CalculatedItemVO> call(FlowInterface flow) throws Exception
			{
				List<CalculatedItemVO> returnCiVOs = new ArrayList<CalculatedItemVO>();
				VarInfoVO viVO = null;
				List<CalculatedItemDO> ciDOs = new ArrayList<CalculatedItemDO>();
				for (CalculatedItemVO ciVO : calcVars)
				{
					ciDOs.add(toCalculatedItemDO(ciVO));
				}
				// The result comes from the flow's import, which may differ from the input list.
				List<CalculatedItemDO> importedCiDOs = flow.importCalculatedVariables(nodeId, ciDOs);
				for (CalculatedItemDO ciDO : importedCiDOs)
				{
					returnCiVOs.add(ciDO.toCalculatedItemVO());
				}
				return returnCiVOs;
			}
		});
	}

	/**
	 * Get the XML-formatted diagram annotations for the given flowId.
	 * @return the XML formatted String
	 */
	public AsyncProxyTokenVO getDiagramAnnotations(final String flowId) throws CIException
	{
		// Returns the annotation XML without its root node.
		return runFIFO("getDiagramAnnotations", flowId, new FlowCallable<String>()
		{
			public String call(FlowInterface flow) throws Exception
			{
				String xml = flow.getAnnotationXmlForFlex();
				// Stripping the root gives the client just the inner annotation content.
				xml = AnnoUtils.getXmlWithoutRootNode(xml);
				return xml;
			}			
		});
	}
	
	/**
	 * Update the diagram annotations for flowId with the given XML String.
	 * @param annotations The XML formatted String
	 */
	public AsyncProxyTokenVO updateDiagramAnnotations(final String flowId, final String annotations) throws CIException
	{
		// Stores the annotations exactly as given; no root node is added back.
		return runFIFO("updateDiagramAnnotations", flowId, new FlowRunnable()
		{
			public void run(FlowInterface flow) throws Exception
			{
				flow.setAnnotationXmlForFlex(annotations);
			}			
		});
	}
	
	/**
	 * Get the flow details object for this session flow.
	 */
	public AsyncProxyTokenVO getFlowDetails(final String flowId) throws CIException
	{
		// Returns flow details built by getFlowDetailsSync.
		return runFIFO("getFlowDetails", flowId,
				new FlowCallable<FlowDetailsVO>()
				{
			public FlowDetailsVO call(FlowInterface flow) throws Exception
			{
				return getFlowDetailsSync(flow);
			}
				});
		
	}
	
	/**
	 * Build the flow details for the passed "flow".
	 */
	protected static FlowDetailsVO getFlowDetailsSync(FlowInterface flow) throws Exception
	{
		// Builds the details VO from the brief FlowDO: flow id plus layout direction, defaulting
		// to RIGHT when blank and always upper-cased, e.g. left becomes LEFT.
		FlowDetailsVO vo = new FlowDetailsVO();
		FlowDO flowDO = flow.getFlowDOBrief();
		vo.flowId = flowDO.getId();
		String layoutDirection = (null == flowDO) ? null : flowDO.getLayoutDirection();
		// Blank direction, including null, becomes RIGHT.
		if (MAUtil.isStringAllBlank(layoutDirection))
			layoutDirection = "RIGHT";
		// Upper-casing normalizes whatever case was stored by updateFlowDetails.
		vo.layoutDirection = layoutDirection.toUpperCase();
		return vo;
	}
	
	/**
	 * Update the flow details object for this flow with the information passed in the VO.
	 */
	public AsyncProxyTokenVO updateFlowDetails(final String flowId, final FlowDetailsVO vo) throws CIException
	{
		// Stores the VO's layout direction on the flow; a blank direction becomes RIGHT, written
		// back onto the client's VO as well.
		return runFIFO("updateFlowDetails", flowId, new FlowRunnable()
		{
			public void run(FlowInterface flow) throws Exception
			{
				FlowDO flowDO = flow.getFlowDOBrief();
				// The direction is stored in the case given; only the read path upper-cases it.
				if (MAUtil.isStringAllBlank(vo.layoutDirection))
					vo.layoutDirection = "RIGHT";
				flowDO.setLayoutDirection(vo.layoutDirection);
				flow.setFlowDO(flowDO);
			}
		});
		
	}

	/**
	 * Update the diagram z-order of this flow with the given id list.
	 */
	public AsyncProxyTokenVO updateDiagramZOrder(final String flowId, final List<String> idList) throws CIException
	{
		// Replaces the saved z-order list; getDiagramModel sorts by it, and an empty list makes it
		// fall back to the default order.
		return runFIFO("updateDiagramZOrder", flowId, new FlowRunnable()
		{
			public void run(FlowInterface flow) throws Exception
			{
				FlowDO flowDO = flow.getFlowDOBrief();
				flowDO.setZOrderIdList(idList);
				flow.setFlowDO(flowDO);
			}
		});
		
	}
	
	/**
	 * Creates a new batch job VO with a fresh id; nothing is stored on the flow until
	 * updateTestBatchJobs is called.
	 */
	public AsyncProxyTokenVO createTestBatchJob(final String flowId) throws CIException
	{
	    return runFIFO("createTestBatchJob", flowId, new FlowCallable<TestBatchJobVO>()
	    {
	        public TestBatchJobVO call(FlowInterface notUsed) throws Exception
	        {
	            // The id comes from UUID.next(), so each call yields a new job.
	            TestBatchJobDO newBatchJob = new TestBatchJobDO(UUID.next());
	            TestBatchJobVO newBatchJobVO = newBatchJob.toTestBatchJobVO();
	            return newBatchJobVO;
	        }
	    });
	}
	
	/**
	 * Converts the flow's batch jobs to VOs; a null list gives a null result.
	 */
	public AsyncProxyTokenVO getTestBatchJobs(final String flowId) throws CIException
	{
	    return runFIFO("getTestBatchJobs", flowId, new FlowCallable<List<TestBatchJobVO>>()
	    {
	        public List<TestBatchJobVO> call(FlowInterface flow) throws Exception
	        {
				List<TestBatchJobVO> batchJobVOs = null;
				List<TestBatchJobDO> batchJobDOs = flow.getTestBatchJobs();
				if (batchJobDOs != null)
				{
					// Convert the List<TestBatchJobDO> to List<TestBatchJobVO>. 
					batchJobVOs = new ArrayList<TestBatchJobVO>();
					for (TestBatchJobDO batchJobDO : batchJobDOs)
					{
						TestBatchJobVO tcvo = batchJobDO.toTestBatchJobVO();
						batchJobVOs.add(tcvo);
					}
				}
				
				// Return the List<TestBatchJobVO> to the client.
				return batchJobVOs;
	        }
	    });
	}
	
	/**
	 * Converts every job VO and replaces the flow's batch jobs with the whole list.
	 */
	public AsyncProxyTokenVO updateTestBatchJobs(final String flowId, final List<TestBatchJobVO> testBatchJobs) throws CIException
	{
	    return runFIFO("updateTestBatchJobs", flowId, new FlowRunnable()
	    {
	        public void run(FlowInterface flow) throws Exception
	        {
				// Convert the List<TestBatchJobVO> to List<TestBatchJobDO>.
				List<TestBatchJobDO> batchJobDOs = new ArrayList<TestBatchJobDO>();
				for (TestBatchJobVO batchJobVO : testBatchJobs)
				{
					batchJobDOs.add(convertTestBatchJobVO(batchJobVO));
				}
	
				// Update the test batch Jobs.
				flow.updateTestBatchJobs(batchJobDOs);
	        }
	    });
	}
	
	/**
	 * Saves all batch jobs, validates the selected ones and runs them. For all jobs J1 and J2 with
	 * J2 selected, both are saved, then J2 is validated and run; the save happens before
	 * validation, so it stays even when validation throws.
	 */
	public AsyncProxyTokenVO runTestBatchJobs(final String flowId, final List<TestBatchJobVO> allTestBatchJobs, 
	    final List<String> selectedTestBatchJobIds) throws CIException
	{
	    // A null or empty selection still saves the jobs and runs none.
	    return runFIFO("runTestBatchJobs", flowId, new FlowRunnable()
	    {
	        public void run(FlowInterface flow) throws Exception
	        {
				// Convert the List<TestBatchJobVO> to List<TestBatchJobDO>.
				List<TestBatchJobDO> batchJobDOs = new ArrayList<TestBatchJobDO>();
				List<TestBatchJobDO> selectedBatchJobDOs = new ArrayList<TestBatchJobDO>();
				for (TestBatchJobVO batchJobVO : allTestBatchJobs)
				{
					TestBatchJobDO batchJobDO = convertTestBatchJobVO(batchJobVO);
					batchJobDOs.add(batchJobDO);
					// Selection is by job id, and the selected DOs are the same objects that were
					// saved.
					if (selectedTestBatchJobIds != null && 
						selectedTestBatchJobIds.size() > 0 && 
						selectedTestBatchJobIds.contains(batchJobVO.id)) 
					{
						selectedBatchJobDOs.add(batchJobDO);
					}
				}
	
				// Update the test batch Jobs.
				flow.updateTestBatchJobs(batchJobDOs);
					
				// Validate the test batch jobs to be run.
				validateTestBatchJobs(selectedBatchJobDOs);
	
				// Run the specified test batch jobs.
				if (selectedBatchJobDOs.size() > 0) flow.runTestBatchJob(selectedBatchJobDOs);
	        }
	    });
	}

	/**
	 * Returns select criteria of select nodes upstream of the split node as the flow computes
	 * them.
	 */
	public AsyncProxyTokenVO getUpstreamSelectNodeSelectCriteria(final String flowID, final String splitNodeID) throws CIException
	{
		return runFIFO("getUpstreamSelectNodeSelectCriteria", flowID, 
						new FlowCallable<List<SelectNodeSelectCriteriaVO>>()
						{
							public List<SelectNodeSelectCriteriaVO> call(FlowInterface ciFlow) 
																				throws ApplicationException, RemoteException
							{
								return ciFlow.getUpstreamSelectNodeSelectCriteria(splitNodeID);
							}
						}
		);
	}
	
	/**
	 * Returns events visible to the user, filtered for restricted campaigns.
	 */
	public AsyncProxyTokenVO getEvents(final String flowId) throws CIException
	{
	    return runFIFO("getEvents", flowId, new FlowCallable<List<EventConciseVO>>()
	    {
	        public List<EventConciseVO> call(FlowInterface ciFlow) throws ApplicationException, RemoteException
	        {
	        	List<EventConciseVO> results = InboundAssetsProxyImpl.getEvents(getMAUser());
	            CampaignDO campaign = ((CampaignInterface)ciFlow).getCampRefData();
	            // The filter depends on whether the campaign's definition is restricted.
	            Predicate filter = EventFilterFactory.get(campaign.getDefinition().isRestrictedCampaign());
	            if (EventFilterFactory.isRestricted(filter))
	            {
	                // CollectionUtils.filter removes, in place, every event the predicate rejects.
	                CollectionUtils.filter(results, filter);
				}
	            return results;
	        }
	    });
	}

    /**
     * Returns the process hierarchy for the node type and usage, filtered by the campaign's
     * restriction.
     */
    public AsyncProxyTokenVO getProcessHierarchy(final String flowId, final int nodeType, final int processUsage ) throws CIException
    {
        return runFIFO("getProcessHierarchy", flowId, new FlowCallable<List<?>>()
        {
            public List<?> call(FlowInterface ciFlow) throws ApplicationException, RemoteException
            {
                CampaignDO campaign = ((CampaignInterface)ciFlow).getCampRefData();
                // The filter is passed into the lookup rather than applied afterwards.
                Predicate filter = ProcessFilterFactory.get(campaign.getDefinition().isRestrictedCampaign());
                List<Object> results =
                    InboundAssetsProxyImpl.getProcessHierarchy(getMAUser(), nodeType, processUsage, filter);
                return results;
            }
        });        
    }

	/**
	 * Updates every select node that uses the custom detail page: the flow returns their data, and
	 * each is converted to a VO and back before updateNode, so it passes through the same
	 * conversion as a client edit.
	 */
	public AsyncProxyTokenVO updateSelectNodesWithCustomDetailAndTagValues(final String flowId, 
			final String customDetailPage ) throws CIException
	{
	    return runFIFO("updateSelectNodesWithCustomDetailAndTagValues", flowId, new FlowRunnable()
	    {
	        public void run(FlowInterface flow) throws Exception
	        {
				SID sid = getSID();
				List<NodeDataDO> selectNodeData = 
					flow.updateSelectNodesWithCustomDetailAndTagValues(customDetailPage);
				// The flow must return a non-null list.
				for ( NodeDataDO nodeData : selectNodeData )
				{
					NodeDataVO nodeDataVO = flow.toNodeDataVO(sid, nodeData);
					NodeDataDO updatedNodeDO = flow.updateNodeDataDO(sid, nodeDataVO);
					flow.updateNode(updatedNodeDO);
				}
	        }
		});
	}
	
	/**
	 * Passes the flow's answer through unchanged.
	 */
	public AsyncProxyTokenVO checkHasSelectNodesUsingCustomDetails(final String flowId, 
			final String customDetailPage) throws CIException
	{
	    return runFIFO("checkHasSelectNodesUsingCustomDetails", flowId, new FlowCallable<Boolean>()
	    {
	        public Boolean call(FlowInterface flow) throws Exception
	        {
				return flow.checkHasSelectNodesUsingCustomDetails(customDetailPage);
	        }
		});
	}

	/**
	 * Same round trip as the custom detail version, for select nodes using the campaign attribute.
	 */
	public AsyncProxyTokenVO updateSelectNodesWithCampaignAttributeValues(final String flowId, 
			final String attribId) throws CIException
	{
	    return runFIFO("updateSelectNodesWithCampaignAttributeValues", flowId, new FlowRunnable()
	    {
	        public void run(FlowInterface flow) throws Exception
	        {
				SID sid = getSID();
				List<NodeDataDO> selectNodeData = 
					flow.updateSelectNodesWithCampaignAttributeValues(attribId);
				// Each node is converted and saved separately, so a failure stops after the nodes
				// already updated.
				for ( NodeDataDO nodeData : selectNodeData )
				{
					NodeDataVO nodeDataVO = flow.toNodeDataVO(sid, nodeData);
					NodeDataDO updatedNodeDO = flow.updateNodeDataDO(sid, nodeDataVO);
					flow.updateNode(updatedNodeDO);
				}
	        }
		});
	}
	
	/**
	 * Passes the flow's answer through unchanged.
	 */
	public AsyncProxyTokenVO checkHasSelectNodesUsingCampaignAttribute(final String flowId, 
			final String attribId) throws CIException
	{
	    return runFIFO("checkHasSelectNodesUsingCampaignAttribute", flowId, new FlowCallable<Boolean>()
	    {
	        public Boolean call(FlowInterface flow) throws Exception
	        {
				return flow.checkHasSelectNodesUsingCampaignAttribute(attribId);
	        }
		});
	}
	
	/**
	 * Builds a fresh DO filled from the VO.
	 */
	private TestBatchJobDO convertTestBatchJobVO(TestBatchJobVO batchJobVO)
	{
		TestBatchJobDO batchJobDO = new TestBatchJobDO();
		batchJobDO.updateTestBatchJobDO(batchJobVO);
		return batchJobDO;
	}

    /**
     * Binds the runnable base type to FlowInterface so queued work receives the flow; as an inner
     * class it can use this proxy's session methods.
     */
    private abstract class FlowRunnable extends RunnableWithInstance<FlowInterface>{}
	
    // Runs the request on the flow's run queue after checking that the campaign session is ours.
    private <T> AsyncProxyTokenVO runFIFO(String identifier, String flowId, CallableWithInstance<T,FlowInterface> r) throws CIException
    {
    	// Overload with no result handler; executeNode is the only caller that supplies one.
    	return runFIFO(identifier, flowId, null, r);
    }

    /**
     * Resolves the flow and checks campaign session ownership before queuing; a missing flow
     * throws an object-does-not-exist error, so nothing is queued for a closed or unknown id.
     */
    private <T> AsyncProxyTokenVO runFIFO(String identifier, String flowId, AsyncResultHandler<T> rh,CallableWithInstance<T,FlowInterface> r) throws CIException
    {
        FlowInterface fi = getFlow(flowId);
    	// getFlow returns null once closeFlow has removed the id.
    	if(null == fi)
    		throw new CIException(ErrorCodeHelper.getErrorMessage(ErrorCode.OBJECT_DOES_NOT_EXIST, LocaleHolder.getLocale()));
    	// Ownership is checked against the campaign behind this flow.
    	try {
			CampaignProxyHelper helper = CampaignProxyHelper.getInstance(fi);
	    	checkCampaignActiveSessionMine(helper.getCampaignInterface().getCampaignId());
    	} catch (Exception e) {
    		// Failures in the ownership check go to handleException; if it returns, queuing
    		// continues.
    		handleException(e);
    	}
    	// The flow found here is the one the queued work receives.
    	return runDRQ(identifier, flowId, rh, r, fi); 
    }
    
    /**
     * Gives callables empty completion and exception hooks so most operations implement only call;
     * executeNode overrides callComplete.
     */
    private abstract class FlowCallable<T> implements CallableWithInstance<T,FlowInterface> {
		/**
		 * Does nothing by default.
		 */
		public void callComplete(FlowInterface ci) throws Exception {}
		public void handleCaughtException(FlowInterface ciFlow, Throwable thrown) throws Exception {}
    }
    
	/**
	 * Do some validations before we actually run the test batch jobs.
	 * @param testBatchJobs The test batch jobs to be run.
	 * @throws CIException If there are prerequisites that are not fulfilled for the batch jobs.
	 */
	private void validateTestBatchJobs(List<TestBatchJobDO> testBatchJobs) throws CIException {
		// Collects every problem across all selected jobs and throws one CIException listing them;
		// jobs pass when both table names are present and the output name is a valid CI name.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		List<Object> validationErrors = new ArrayList<Object>();
		// No jobs means no errors and no throw.
		if (testBatchJobs != null && testBatchJobs.size() > 0)
		{
			for (TestBatchJobDO batchJobDO : testBatchJobs)
			{
				// Make sure that an input and output table has been specified for the test batch job.
				Object[] args = {batchJobDO.getName()};
				// Whitespace-only names count as missing, since names are trimmed before the
				// length check.
				if (batchJobDO.getInputTableName() == null || batchJobDO.getInputTableName().trim().length() == 0)
				{
					validationErrors.add(resource.getResource("validation.batchJob.missingInputTable.fmt.txt", args));
				}
				if (batchJobDO.getOutputTableName() == null || batchJobDO.getOutputTableName().trim().length() == 0)
				{
					validationErrors.add(resource.getResource("validation.batchJob.missingOutputTable.fmt.txt", args));
				}
				
				// Make sure that the output table name is a valid CI name.
				if (batchJobDO.getOutputTableName() != null)
				{
					// The name check applies whenever the output name is non-null, in addition to
					// the missing check above.
					CINameValidator validator = new CINameValidatorImpl();
					if (!validator.isValidCIName(batchJobDO.getOutputTableName())) 
					{
						validationErrors.add(resource.getResource("validation.batchJob.invalidOutputTableName.fmt.txt", args));
					}
				}
			}
		}
		
		
		// Throw an exception if there are errors to be reported.
		if (validationErrors.size() > 0)
		{
			// One exception carries every message under the general validation heading.
			throw new CIException (
					resource.getResource("validation.error.txt"),
					validationErrors,
					null);
		}
	}
	
	/**
	 * Orders diagram items by their position in the saved id list; ids not in the list and items
	 * of other types all share the end index. For list n2, n1 with an unlisted note, n2 gets 0, n1
	 * gets 1 and the note 2.
	 */
	private class ZOrderComparator implements Comparator<Object>
	{
		/**
		 * Id to position in the list; a later duplicate id overwrites the earlier position.
		 */
		private final Map<String, Integer> orderMap;
		/**
		 * Equal to the list size, one past the last position.
		 */
		private final int endOfList;
		/**
		 * A null list gives an empty map, so every item compares equal at the end.
		 */
		public ZOrderComparator(List<String> idList)
		{
			idList = MAUtil.nonNullList(idList);
			orderMap = new HashMap<String, Integer>(2 * idList.size());
			int i = 0;
			for (String id : idList)
			{
				orderMap.put(id, Integer.valueOf(i++));
			}
			// i counts every entry, duplicates included, so endOfList stays past all positions.
			endOfList = i;
		}
		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(Object o1, Object o2)
		{
			// Both indexes lie between 0 and endOfList, so the subtraction cannot overflow.
			return getObjectIndex(o1) - getObjectIndex(o2);
		}
		/**
		 * Only nodes, notes and groups are looked up by id; anything else is placed at the end.
		 */
		private int getObjectIndex(Object obj)
		{
			Integer rv;
			if (obj instanceof NodeVO)
			{
				rv = orderMap.get(((NodeVO)obj).id);
			}
			else if (obj instanceof NoteVO)
			{
				rv = orderMap.get(((NoteVO)obj).id);
			}
			else if (obj instanceof NodeGroupVO)
			{
				rv = orderMap.get(((NodeGroupVO)obj).id);
			}
			else
			{
				// Other item types, such as links, always sort after all listed items.
				rv = Integer.valueOf(endOfList);
			}
			// A known type whose id is missing from the list also goes to the end.
			return (null == rv) ? endOfList : rv.intValue();
		}
	}
	
    /**
     * Restore any errors from the errorValue on the oldVars to the newVars
     */
    private void restoreErrorValues(FlowInterface flow, StartNodeDataDO nodeData, List<IBVariableVO> oldVars, List<IBVariableDO> newVars) throws ApplicationException, RemoteException {
		// Copies error values from the saved old reply variables onto the refreshed ones, matching
		// by physical name and type; either list null does nothing.
		if (oldVars == null || newVars == null) return;

    	boolean hasErrorValues = false;
    	// Scans for any error value first, so data patterns are read only when something needs
    	// restoring.
    	if (oldVars != null) {
    		Iterator<IBVariableVO> iterator = oldVars.iterator();
    		while (iterator.hasNext()) {
    			IBVariableVO oldVar = iterator.next();
    			if (oldVar.errorValue != null) {
    				hasErrorValues = true;
    				break;
    			}
    		}
    	}

    	// Lookup-type error values resolve through data items of the start node's own context.
    	if (hasErrorValues) 
    	{
    		Map <String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
    		// The start node data itself serves as the context for the data pattern lookup.
    		DataPatternContextDO contextDO = new DataPatternContextDO(nodeData);   	
    		List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(getSID(), contextDO);  	
    		if (dataPatternDOs != null) {
    			for (DataPatternDO dataPattern : dataPatternDOs) {
    				getDataPatternMap(dataPattern, varInfoMap);
    			}
    		}
    		
    		// Every old variable checks every new one, so one old variable can set several new
    		// ones with the same name and type.
    		for (IBVariableVO oldVar : oldVars) {    			  			
    			for (IBVariableDO newVar : newVars) {
    				// For old var zip of type 1 with an error value and new vars zip of type 1 and
    				// zip of type 2, only the first gets the value.
    				if (oldVar.physicalName.equals(newVar.getPhysicalName()) && oldVar.type == newVar.getType()) {
    					newVar.setErrorValue(getValueFromIBVariableValueVO(flow, getSID(), varInfoMap, oldVar.type, oldVar.errorValue));
    				}    				
    			}
    		}
    	}
    }

    /**
     * Updates the Campaign Treatment Set variables default values
     * 
     * @param flowId the flow ID
     * @param nodeId the node ID
     * @param origVariables the original list of IBVariableVO
     * @param newVariables the updated list of IBVariableVO
     * @return the updated list of IBVariableVO
     */
    public AsyncProxyTokenVO updateCampaignTreatmentSetDefaultValues(final String flowId, final String nodeId, final List<IBVariableVO> origVariables, 
        final List<IBVariableVO> newVariables) throws CIException
    {
    	// Rebuilds the node's treatment set variables from the client, runs identifier assignment
    	// on them and returns them as VOs, but with each variable's value taken back from the
    	// original list when physical name and type match.
    	return runFIFO("updateCampaignTreatmentSetDefaultValues", flowId, new FlowCallable<List<IBVariableVO>>()
                {
                	@SuppressWarnings("unchecked")
                    public List<IBVariableVO> call(FlowInterface flow) throws Exception
                    {
                		List<IBVariableDO> variablesDO = new ArrayList<IBVariableDO>();
                		List<IBVariableVO> variablesVO = new ArrayList<IBVariableVO>();
                		SID sid = getSID();
                		Map <String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
                		// The node id string is the context, so data items are looked up for that
                		// node.
                		DataPatternContextDO contextDO = new DataPatternContextDO(nodeId);   	
                		List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);  	
                		if (dataPatternDOs != null) {
                			for (DataPatternDO dataPattern : dataPatternDOs) {
                				getDataPatternMap(dataPattern, varInfoMap);
                			}
                		}
                		
                		// Every field comes from the new VO; values are converted through the
                		// node's data item map.
                		for (IBVariableVO varVO : newVariables) {
        					IBVariableDO varDO = new IBVariableDO();

        					varDO.setName(varVO.name);
        					varDO.setPhysicalName(varVO.physicalName);
        					varDO.setIdentifier(InboundAssetsProxyImpl.convertIdentifierVO(varVO.identifier));
        					varDO.setDescription(varVO.description);
        					varDO.setType(varVO.type);
        					varDO.setRequired(varVO.required);
        					varDO.setLevel(varVO.level);       				
        					varDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, varVO.type, varVO.value));
        					varDO.setTestVarInfoId(varVO.testVarInfoId);      					
                			variablesDO.add(varDO);
                		}
                		
                		// Identifier assignments are added on the flow for this node and the built
                		// variables.
                		flow.addIdentifierAssignments(nodeId, variablesDO);                		
                		
                		for (IBVariableDO variable : variablesDO) {
                			IBVariableVO varVO = variable.toIBVariableVO();
                			
        		    		// When an original variable matches, its value replaces the converted
        		    		// one in the returned VO; if several match, the last wins.
        		    		if (origVariables != null) {
        		    			for (IBVariableVO origVar : origVariables) {
        		    				// Matching requires equal physical names and types.
        		    				if (origVar.physicalName.equals(varVO.physicalName) && origVar.type == varVO.type) {
        		    					varVO.value = origVar.value;
        		    				}
        		    			}
        		    		}
        		    		        		    		
                			variablesVO.add(varVO);
                		}
                		
                		return variablesVO;
                    }
        });
    }
    
    /**
     * Converts old and new variable lists to DOs and lets the flow update the assignments; a null
     * list becomes an empty one.
     */
    public AsyncProxyTokenVO updateInputVariableAssignments(final String flowId,final VariableModifierVO variableModifierVO) throws CIException
    {
        return runFIFO("updateInputVariableAssignments", flowId, new FlowRunnable()
        {
            public void run(FlowInterface flow) throws Exception
            {
                Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();

                List<IBVariableVO> oldVarsVO = variableModifierVO.oldVars;
                List<IBVariableVO> newVarsVO = variableModifierVO.newVars;

                List<IBVariableDO> oldVarsDO = new ArrayList<IBVariableDO>();
                List<IBVariableDO> newVarsDO = new ArrayList<IBVariableDO>();

                // Each VO converts itself to a DO.
                if(oldVarsVO != null){
                    for (IBVariableVO ibVariableVO : oldVarsVO) {
                        IBVariableDO ibVariableDO = ibVariableVO.toIBVariableDO();
                        oldVarsDO.add(ibVariableDO);
                    }
                }
                if(newVarsVO != null){
                    for (IBVariableVO ibVariableVO : newVarsVO) {
                        IBVariableDO ibVariableDO = ibVariableVO.toIBVariableDO();
                        newVarsDO.add(ibVariableDO);
                    }
                }

                // Old and new lists go to the flow together in one modifier.
                VariableModifierDO variableModifier = new VariableModifierDO(oldVarsDO,newVarsDO);
                flow.updateInputVariableAssignments(variableModifier);
            }
        });
    }

    /**
     * Update the prompt values of the communication definition from the client prompts.
     */
    private void updatePromptValues(NodeDataVO nodeDataVO, NodeDataDO nodeDataDO)
            throws ApplicationException {
        // Acts only when both objects are communications, so other node types pass through
        // untouched.
        if(nodeDataVO instanceof CommunicationVO && nodeDataDO instanceof CommunicationDO){
            CommunicationVO commVO = (CommunicationVO)nodeDataVO;
            CommunicationDO commDO = (CommunicationDO)nodeDataDO;
            try 
            {
                CommunicationDefinitionDO commDef = commDO.getCommunicationDefinition();
                if (commDef != null) {
                    PromptValuesInterface pvi = commDef.getPromptValues();

                    // Relative date flags are set before the client's prompts are merged in.
                    CIPromptUtils.setRelativeDateFlags(pvi);

                    Map<String, String> updStatus = null;
                    // Only the HTML client sends prompts in this form; for other clients the
                    // status map stays null.
                    if (UIClientTypes.HTML.equals(UIClientTypeHolder.get())){
                        updStatus = PromptsConverter.updatePromptValues(pvi, commVO.prompts);
                    }

                    // the prompt values replace the user defined fields
                    commDef.setUserDefinedFields(null);

                    // The status map from the merge goes along with the prompt values.
                    commDef.setPromptValues(pvi, updStatus);
                }

            }catch (CIException e){
                throw new ApplicationException(e);
            }
        }
    } 
    
    /**
     * Removes duplicate paste items by key, keeping the first occurrence, and rebuilds the list
     * with all non-link items first and links last. For N1, link 1 to 2, N1 again, link 1 to 2
     * again and a group G, the result is N1, G, link 1 to 2.
     */
    @SuppressWarnings("unchecked")
    private void uniquifyPasteList(List rvList)
    {
		if(rvList != null){
			
			List tempNodeList = new ArrayList();
			List tempLinkList = new ArrayList();
			List<String> keys = new ArrayList<String>();
			
			boolean keep = true;
			
			// The key decides identity: linked nodes by id and name, links by their two ends,
			// everything else always unique.
			for(Object obj : rvList){

				String key = getPasteVOKey(obj);
				// keys is a List, so contains scans it each time.
				if(!keys.contains(key)){
					keys.add(key);
					if(obj instanceof NodeLinkVO){
						tempLinkList.add(obj);
					}
					else
						tempNodeList.add(obj);
				}
			}
			
			// The same list object is refilled, so the caller's reference sees the result.
			rvList.clear();
			rvList.addAll(tempNodeList);
			rvList.addAll(tempLinkList);			
		}
	}

    /**
     * Static counter shared by every instance, giving items without a natural key a key no other
     * item has.
     */
    private static int _uniqueKeyCounter = 0;
    
    private String getPasteVOKey(Object obj)
    {
    	// The counter advances for every call, even when the key is then replaced below.
    	StringBuffer keyBuffer = new StringBuffer("key#" + (_uniqueKeyCounter++));
    	
    	// Linked nodes key on id and name, e.g. LinkedNodeVO#n1#Select1.
    	if(obj instanceof LinkedNodeVO){
    		keyBuffer = new StringBuffer("LinkedNodeVO#");
    		LinkedNodeVO linkedNodeVO = (LinkedNodeVO) obj;
    		keyBuffer.append(linkedNodeVO.id);
    		keyBuffer.append("#");
    		keyBuffer.append(linkedNodeVO.nodeName);
    	}
    	else if(obj instanceof NodeLinkVO){
    		// Links key on their two ends, e.g. NodeLinkVO#a#b, so a link between the same nodes
    		// met twice is kept once.
    		keyBuffer = new StringBuffer("NodeLinkVO#");
    		NodeLinkVO nodeLinkVO = (NodeLinkVO) obj;
    		keyBuffer.append(nodeLinkVO.linkFromId);
    		keyBuffer.append("#");
    		keyBuffer.append(nodeLinkVO.linkToId);
    	}
			
		return keyBuffer.toString();
	}
    
	/**
	 * This method will walk the linkedNodeVO either upstream or downstream, disconnecting all the nodes associated with this
	 * node in the other direction.
	 * 
	 * @param linkedNodeVO
	 * @param input whether to traverse upstream
	 * @param processedNodes The list of nodes already visited during this traversal.
	 */
	private void resetNodesList(LinkedNodeVO linkedNodeVO, boolean input, Set<String> processedNodes)
	{
		//visit this node
		processedNodes.add(linkedNodeVO.id);
		
		// Clears one direction on each node it reaches and walks the other: with input true it
		// empties output lists while following inputs, with input false the reverse.
		List<LinkedNodeVO> containedVOs = null;

		// The cleared list is replaced with an immutable empty list, not emptied in place.
		if(input){
			linkedNodeVO.outputNodes = Collections.emptyList();
			containedVOs = linkedNodeVO.inputNodes;
		}
		else{
			linkedNodeVO.inputNodes = Collections.emptyList();
			containedVOs = linkedNodeVO.outputNodes;
		}
		
		// A null or empty list ends the walk at this node.
		if (CollectionUtil.hasEntries(containedVOs)) 
		{
			for (LinkedNodeVO vo : containedVOs)
			{
				// The visited set stops cycles and prevents trimming a node twice.
				if (!processedNodes.contains(vo.id)) resetNodesList(vo, input, processedNodes);
			}
		}
	}
}
