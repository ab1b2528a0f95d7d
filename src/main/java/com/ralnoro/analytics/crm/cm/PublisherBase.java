package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValues;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.io.Serializable;
import java.util.Date;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.schedule.client.HorizonDO;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.flow.ControlGroupHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;

/**
 * Utility methods associated with publishing a campaign, or treatment, etc. 
 */
public class PublisherBase {
	/**
	 * When true, isCleanPublish never reports a clean publish for a campaign group, because groups
	 * have no force-clean flag that could override the suppression.
	 */
	private boolean _supressGroupPublish = false;
	/**
	 * When true, a campaign publish is never clean unless the campaign itself asks for a forced
	 * clean publish; see isCleanPublish for the order of the overrides.
	 */
	private boolean _publishCampaignBasicOnlyIfPossible = false;
	/**
	 * Set through the public setter and read back only through the protected getter; no method in
	 * this class reads it.
	 */
	private boolean _forceCommOrReplyDeletionPublish = false;
	/**
	 * Like the comm-or-reply flag above, this is only stored and returned here; nothing in this
	 * class reads the getter.
	 */
	private boolean _forcePackageDeletionPublish = false;
	/**
	 * A test publish is never clean, stops runProc from running the stored process, and leaves
	 * code-change flags set in publishCodeChanges.
	 */
	private boolean _testPublish = false;
	/**
	 * Built lazily by getLog from whatever SID is held at that moment; setting a different SID
	 * afterwards does not rebuild it.
	 */
	private transient Log _log = null;
	/**
	 * Session identifier used for logging, user lookup, surrogate key and package code allocation,
	 * and task execution.
	 */
	private SID _sid = null;
	/**
	 * Not-treatment cached by defaultTreatmentIfNoneSet and reused for every empty treatment list
	 * until setNotTreatmentNull clears it.
	 */
	private TreatmentDO _notTreatment = null;
	/**
	 * Used by checkAddDummyOccurence to refresh the package occurrence keys of a communication's
	 * audiences.
	 */
	protected AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();
	/**
	 * getEmptyValueFor returns these same two values for character and numeric column classes,
	 * written there as literals.
	 */
	protected static final String EMPTY_STRING_REPLACEMENT = "";
	protected static final String EMPTY_NUM_STRING_REPLACEMENT = ".";

	// Publish status saved per key.
	private static HashMap<String, Boolean> _publishedStatusKeys = null;

	/**
	 * Name of the system property read by runProc, which repeats the same text as a literal rather
	 * than using this constant.
	 */
	protected static final String RUN_PUBLISH_STORED_PROC 
		= "com.ralnoro.analytics.crm.cm.runPublishStoredProc";
	protected static final String _nullStringReplacement="";
	protected static final String PUBLISH_CAMPAIGN = "PublishCampaign";
	protected static final String PUBLISH_CAMPAIGN_DELETE = "PublishCampaignDelete";
	protected static final String PUBLISH_COMMUNICATION_EXPORT = "PublishCommunicationExport";
	protected static final String PUBLISH_TREATMENT_DELETE = "PublishTreatmentDelete";
	protected static final String PUBLISH_TREATMENT_CAMPAIGN_SET = "PublishTreatmentCampaignSet";
	protected static final String PUBLISH_TREATMENT_CAMPAIGN_SET_DELETE = "PublishTreatmentCampaignSetDelete";
	protected static final String PUBLISH_CHANNEL_ADD = "PublishChannelAdd";
	

	// This is the value to plug in to those logical IDs in treatment that are optimized AND to which nothing is 
	// associated, not even the dummy cell for CDM (in the ready-for-optimization area) that can be picked up by
	// optimization.
	protected static final String GROUP_NOT_READY_FOR_OPTIMIZATION = "__1";
	
	// This is the value to plug in to those logical IDs in treatment that are optimized, and that point to the
	// dummy cell that is in the "ready for optimization" area but that is not yet associated with any other cell
	// and that will be later picked up by optimization.
	protected static final String GROUP_READY_FOR_OPTIMIZATION = "__2";

	/**
	 * Cache from marketing cell id to input node; getInputNode(flow, cell) fills it lazily and
	 * saveInputNodeForCellId stores clones, keeping the first entry for each cell.
	 */
	private HashMap<String, NodeDataDO> _marketingCellInputNodes = null;
	/**
	 * Ids of cells whose input lookup returned null, so getInputNode does not ask the flow again
	 * for them.
	 */
	private List<String> _marketingCellsWithNullInputs = null;
	/**
	 * Cache from marketing cell id to its output nodes, filled by getMarketingCellOutputNodes; a
	 * cached list is reused even if the flow changes later.
	 */
	private HashMap<String, List<NodeDataDO>> _marketingCellOutputs = null;
	/**
	 * Cache from communication id to its input marketing cells, filled by
	 * getInputNodes(communication, flow).
	 */
	private HashMap<String, List<MarketingCellNodeDataDO>> _commInputNodeLists = null;
	/**
	 * Cache from test split node id to whether its first line item's cell feeds a communication or
	 * reply; the outbound and inbound checks share it by node id.
	 */
	private HashMap<String, Boolean> _testSplitNodeChampionConnected = null;
	/**
	 * Cache from node id to a list holding zero or one node, so a lookup that found nothing is
	 * remembered as an empty list.
	 */
	private HashMap<String, List<NodeDataDO>> _nodeDataHashMap = null;
	/**
	 * Ids of dummy control group cells made by getControlGroupData; the output and dangler checks
	 * treat these ids as having no node in the flow.
	 */
	private List<String> _dummyCellIds = null;

	/**
	 * Suffix that marks a dummy standard reply id; getDummyStandardReplyID and
	 * isADummyStandardReply use the same text as a literal.
	 */
	private static final String DUMMY_REPLY_ID_POSTFIX = "Dummy_for_standard_reply_postfix";

	/**
	 * No method in this class assigns these two fields; while _standardReplyInputCell is null,
	 * isStandardReplyDummyInputCell is false for every id.
	 */
	protected Long _standardReplySK = null;
	protected MarketingCellNodeDataDO _standardReplyInputCell = null;

	/**
	 * Each thread starts with pseudo-synchronous publishing on; a value set on a thread stays in
	 * force for later work on that same thread until set again.
	 */
	private static final ThreadLocal<Boolean> _publishPseudoSync = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return true;
		}
	};

	/**
	 * Sets, for the current thread, whether publishing is done pseudo-synchronously.
	 * Defaults to true.
	 *  
	 * @param b
	 */
	public static void setPublishPseudoSyncThisThread(boolean b) {
		_publishPseudoSync.set(b);
	}

	/**
	 * See doc for setPublishPseudoSyncThisThread
	 * 
	 * @return
	 */
	public boolean isPublishPseudoSync() {
		// A missing value for the thread is treated as true, matching the initial value.
		return null == _publishPseudoSync.get() ? true : _publishPseudoSync.get();
	}

	
	/**
	 * Adapter over the flow of one campaign: each call casts _flow to CIFlow or FlowInterface
	 * according to _cIFlow and wraps RemoteException from the interface path in
	 * ApplicationException. It also caches linked nodes by id and caches the flow type.
	 */
	protected class FlowMethods {
		boolean _cIFlow = false;
		/**
		 * Holds either a CIFlow or a FlowInterface; _cIFlow records which, and every method casts
		 * on that basis.
		 */
		Object _flow = null;

		private FlowMethods() {
		}

		/**
		 * A Campaign hands over its CIFlow directly; any other CampaignInterface is asked for its
		 * flow through getFlow, which may throw RemoteException.
		 */
		public FlowMethods(CampaignInterface campaignInterface) throws ApplicationException {
			if( campaignInterface instanceof Campaign ) {
				_flow = ((Campaign)campaignInterface).getCIFlow();
				_cIFlow = true;
			} else {
				try {
					_flow = campaignInterface.getFlow();
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		
		/**
		 * True only when the adapter was built from a Campaign.
		 */
		protected boolean isCIFlow() {
			return _cIFlow;
		}
		
		/**
		 * Returns null for a flow reached through FlowInterface, so callers that pass the result
		 * on must accept null.
		 */
		public CIFlow getCIFlow() {
			CIFlow ciFlow = null;
			if( isCIFlow() ) {
				ciFlow = (CIFlow) _flow;
			}
			return ciFlow;
		}

		/**
		 * The same standard reply lookup through either flow type, with RemoteException wrapped on
		 * the interface path.
		 */
		public StandardReplyDO getStandardReply() throws ApplicationException {
			StandardReplyDO reply = null;
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				reply = flow.getStandardReply();
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					reply = flow.getStandardReply();
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
			return reply;
		}
		
		public boolean isFlowModified() throws ApplicationException {
			boolean modified = false;
			Boolean modifiedObj = null;
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				modifiedObj = flow.isFlowModified();
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					modifiedObj = flow.isFlowModified();
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
			
			// A null modified flag from either flow type is reported as not modified.
			if( modifiedObj != null ) {
				modified = modifiedObj.booleanValue();
			}
			
			return modified;
		}
		
		public void setFlowModified(boolean b) throws ApplicationException {
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				flow.setFlowModified(b);
			} else {
				// The interface path can only read the flag, so a request that differs from the
				// current value is logged as a warning and otherwise has no effect.
				boolean current = isFlowModified();
				if( b != current ) {
					// A FlowInterface cannot be reset from here, so only warn.
					String msg = "It is not possible to setFlowModified for a FlowInterface";
					getLog().warn(msg);
				}
			}
		}

		public void setDeletedPackageDOList(List<DeletedPackageDO> deletedPackageDOList) throws ApplicationException {
			// Only a CIFlow receives the list; for a FlowInterface the call does nothing.
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;

				flow.setDeletedPackageDOList(deletedPackageDOList);
				
			}
		}

		/**
		 * Get the linked node for the given node ID, using the archived one if present.
		 * Returns NULL for a dummy standard reply or its dummy input cell.
		 * getLinkedNode(NodeDataDO node) is preferred.
		 * 
		 * @param nodeId
		 * @return
		 * @throws ApplicationException
		 */
		public LinkedNodeDO getLinkedNode(String nodeId)
				throws ApplicationException {
		
			// The archive is checked first for every id. Dummy standard reply ids and the standard
			// reply's dummy input cell are never looked up in the flow, so for them the archived
			// value, normally null, is returned.
			LinkedNodeDO lndo = getArchivedLinkedNodeDO(nodeId);
			if( !isADummyStandardReply(nodeId) 
					&& !isStandardReplyDummyInputCell(nodeId)
					&& lndo == null ) {
				// Linked nodes are archived, since the same ones (e.g. shared inputs
				// of Marketing Cells) are likely to be asked for repeatedly.
				
				if( isCIFlow() ) {
					CIFlow flow = (CIFlow) _flow;
					try {
						// The CIFlow path wraps any exception, while the interface path below
						// wraps only RemoteException.
						lndo = flow.getLinkedNode(nodeId);
					} catch (Exception e) {
						throw new ApplicationException(e);
					}	
				} else {
					FlowInterface flow = (FlowInterface) _flow;
					try {
						lndo = flow.getLinkedNode(nodeId);
					} catch (RemoteException re) {
						throw new ApplicationException(re);
					}
				}
				
				// A null result is not archived, so a node that is missing is asked for again on
				// each call.
				archiveLinkedNodeDO( lndo );
			}
			
			return lndo;
		}

		public List<NodeDO> getUpstreamCellNodeDOs(String nodeID)
				throws ApplicationException {
			// Inputs of node type 56 are collected; inputs of type 65 or 66 are replaced by their
			// own upstream results, recursively; every other type is dropped. For example, an
			// input of type 65 whose own input is of type 56 yields that type 56 node. Expects the
			// flow to return a linked node for nodeID.
			LinkedNodeDO linkNode = getLinkedNode(nodeID);
			List<NodeDO> inputNodes = linkNode.getInputNodes();
			List<NodeDO> upstreamCellNodeDOs = new ArrayList<NodeDO>();
			if (inputNodes != null) {
				for (NodeDO inputNode : inputNodes) {
					// note: nodes of type 65 and 66 are looked through to their own inputs
					if (inputNode.getNodeType() == 65) {
						upstreamCellNodeDOs.addAll(getUpstreamCellNodeDOs(inputNode.getId()));
					} else if (inputNode.getNodeType() == 66){
						upstreamCellNodeDOs.addAll(getUpstreamCellNodeDOs(inputNode.getId()));
					} else {
						if (inputNode.getNodeType() == 56) {
							upstreamCellNodeDOs.add(inputNode);
						}
					}
				}
			}
			return upstreamCellNodeDOs;
		}
		
		/**
		 * Query for Linked Node info for the node passed, by its node ID.
		 *        
		 * @param node - The object in question.
		 * 
		 * @return The Linked Node data object, if determinable, else NULL.
		 */
		public LinkedNodeDO getLinkedNode(NodeDataDO node) throws ApplicationException {
	    	if( node != null ) {
	    		String id = node.getNodeId();
	    		if( id != null )
	    			return getLinkedNode(id);
	    	}
	    	
	    	return null;
		}

		/**
		 * Get the input nodes of the given node that are marketing cells.
		 * 
		 * @param node
		 * @return
		 * @throws ApplicationException
		 */
		public List<MarketingCellNodeDataDO> getInputCells(NodeDataDO node) throws ApplicationException {
	    	
			List<MarketingCellNodeDataDO> listCells = new ArrayList<MarketingCellNodeDataDO>();
			
			// A dummy standard reply has no linked node.
			if( !isADummyStandardReply(node) ) {
				// Only inputs that MarketingCellNodeDataDOHelper treats as potential marketing
				// cell nodes are kept; each is resolved to its node data and cast to
				// MarketingCellNodeDataDO, and inputs with no node data are skipped.
				LinkedNodeDO linkedNode = getLinkedNode(node);
				if( linkedNode != null ) {
					List<NodeDO> inputNodes = linkedNode.getInputNodes();
					if( inputNodes != null ) {
						for( NodeDO inputNode : inputNodes ) {
							if( MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(inputNode) ) {
								NodeDataDO marketingCellNode = getNodeData(inputNode);
								if( marketingCellNode != null ) {
									listCells.add((MarketingCellNodeDataDO)marketingCellNode);
								}
							}
						}
					}
				}
			}
			
			return listCells;
		}
		

		/**
		 * 
		 * @param cellNode
		 * @return
		 * @throws ApplicationException
		 */
		public NodeDataDO getInputNode(MarketingCellNodeDataDO cellNode)
				throws ApplicationException {
			// Only the first input of the cell counts. When that input has node type 1001, 1002,
			// 1003 or 1004, or is not a NodeDO, the result is null, as it is for a null cell or a
			// cell with no linked node.
			NodeDataDO inputNode = null;
			if (cellNode != null) {
				LinkedNodeDO linkedNodeDO = getLinkedNode(cellNode.getNodeId());
				if (linkedNodeDO != null) {
					List inputObjs = linkedNodeDO.getInputNodes();
					if (inputObjs != null && inputObjs.size() > 0) {
						Object obj = inputObjs.get(0);
						if (obj instanceof NodeDO) {
							NodeDO node = (NodeDO) obj;
							int nodeType = node.getNodeType();
							if (nodeType != 1001
									&& nodeType != 1002
									&& nodeType != 1003
									&& nodeType != 1004) {
								inputNode = getNodeData(node);
							}
						}
					}
				}
			}
			return inputNode;
		}
		
		/**
		 * For this node, get a list of all of the nodes for which this node is configured
		 * to feed data.
		 * 
		 * @param nodeDataDO
		 * @return all of the nodes for which this node is configured
		 * to feed data.
		 * @throws ApplicationException 
		 */
		public List<NodeDataDO> getOutputNodes(NodeDataDO nodeDataDO) throws ApplicationException {
			// A null node gives an empty list instead of null; otherwise the lookup goes by the
			// node's id.
			List<NodeDataDO> outputNodes = new ArrayList<NodeDataDO>();
			if( nodeDataDO != null ) {
				outputNodes = getOutputNodes(nodeDataDO.getNodeId());
			}
			return outputNodes;
		}
		
		/**
		 * For this node, get a list of all of the nodes for which this node is configured
		 * to feed data.
		 * 
		 * @param nodeDataDO
		 * @return all of the nodes for which this node is configured
		 * to feed data.
		 * @throws ApplicationException 
		 */
		public List<NodeDataDO> getOutputNodes(MarketingCellNodeDataDO nodeDataDO) throws ApplicationException {
			List<NodeDataDO> outputNodes = new ArrayList<NodeDataDO>();
			if( nodeDataDO != null ) {
				outputNodes = getOutputNodes(nodeDataDO.getNodeId());
			}
			return outputNodes;
		}

		/**
		 * For this node, get a list of all of the nodes for which this node is configured
		 * to feed data.
		 * 
		 * @param nodeId
		 * @return all of the nodes for which this node is configured
		 * to feed data.
		 * @throws ApplicationException 
		 */
		public List<NodeDataDO> getOutputNodes(String nodeId) throws ApplicationException {
			// Each output NodeDO is resolved to its node data; entries that are not NodeDOs or
			// have no node data are dropped, so the list can be shorter than the linked node's
			// outputs.
			List<NodeDataDO> outputNodes = new ArrayList<NodeDataDO>();
			if( nodeId != null ) {
				LinkedNodeDO linkedNode = getLinkedNode(nodeId);
				if( linkedNode != null ) {
					List outputs = linkedNode.getOutputNodes();
					if( outputs != null ) {
						for( Object output : outputs ) {
							if( output instanceof NodeDO ) {
								NodeDataDO outputNode = getNodeData((NodeDO)output);
								if( outputNode != null ) {
									outputNodes.add(outputNode);
								}
							}
						}
					}
				}
			}
			
			return outputNodes;
		}

		/**
		 * Get all of the reply nodes in a CampaignDO's flow, return empty list rather than NULL for
		 * those flows with no inbound content,
		 * 
		 * @return reply node data for the Campaign
		 * @throws ApplicationException 
		 */
		public List<ReplyNodeDataDO> getAllReplyNodes() 
				throws ApplicationException {
			
			List<NodeDataDO> nodeList = null;
			List<ReplyNodeDataDO> replies = new ArrayList<ReplyNodeDataDO>();;
			
			// Asks the flow for the nodes of type 52 and keeps only the entries that are
			// ReplyNodeDataDO.
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				nodeList = flow.getNodeList(52);
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					nodeList = flow.getNodeList(52);
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}

			if( nodeList != null ) {
				for( Iterator it=nodeList.iterator(); it.hasNext(); ) {
					Object next = it.next();
					if( next instanceof ReplyNodeDataDO ) {
						replies.add((ReplyNodeDataDO)next);
					}
				}
			}

			return replies;
		}

		/**
		 * Get all of the AddStagedTreatments nodes in a CampaignDO's flow, 
		 * return empty list rather than NULL for those flows with no
		 * Add Staged Treatments content,
		 * 
		 * @return AddStagedTreatmentsNodeDataDO node information for the Campaign
		 * @throws ApplicationException 
		 */
		@SuppressWarnings("unchecked")
		public List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsNodes() 
				throws ApplicationException {
			
			List<NodeDataDO> nodeList = null;
			List<AddStagedTreatmentsNodeDataDO> replies = new ArrayList<AddStagedTreatmentsNodeDataDO>();;
			
			// Asks the flow for the nodes of type 65 and keeps only the
			// AddStagedTreatmentsNodeDataDO entries.
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				nodeList = flow.getNodeList(65);
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					nodeList = flow.getNodeList(65);
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}

			if( nodeList != null ) {
				for( Iterator it=nodeList.iterator(); it.hasNext(); ) {
					Object next = it.next();
					if( next instanceof AddStagedTreatmentsNodeDataDO ) {
						replies.add((AddStagedTreatmentsNodeDataDO)next);
					}
				}
			}

			return replies;
		}

		protected void updateNode(NodeDataDO node) throws ApplicationException {
			// New-style control group cells and the standard reply's dummy input cell are never
			// written back to the flow. Null package codes on the node are replaced before the
			// update is sent.
			if( node != null 
					&& ! isControlGroupNewStyle( node ) 
					&& ! isStandardReplyDummyInputCell( node ) ) {	
				
				AudienceDoSkHelper.replaceNullPackageCodes(getSID(), node);
				
				if( isCIFlow() ) {
					CIFlow flow = (CIFlow) _flow;
					flow.updateNode(node);
				} else {
					FlowInterface flow = (FlowInterface) _flow;
					try {
						flow.updateNode(node);
					} catch (RemoteException re) {
						throw new ApplicationException(re);
					}
				}
			}
		}

		/**
		 * Plain flow lookup without caching; the outer class's getNodeData(flow, id) adds a cache
		 * on top of this.
		 */
		protected NodeDataDO getNodeData(String id) throws ApplicationException {
			NodeDataDO node = null;
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				node = flow.getNodeData(id);
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					node = flow.getNodeData(id);
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
			
			return node;
		}


		/**
		 * Resolves by the NodeDO's id; a null NodeDO gives null without calling the flow.
		 */
		protected NodeDataDO getNodeData(NodeDO node) throws ApplicationException {
			if( node != null ) {
				String id = node.getId();
				return getNodeData(id);
			}
			
			return null;
		}


		/**
		 * The deleted node list as the flow reports it, which may be null.
		 */
		public List<DeletedNodeDataDO> getDeletedNodeDataDOList() throws ApplicationException {
			List<DeletedNodeDataDO> deleted = null;
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				deleted = flow.getDeletedNodeDataDOList();
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					deleted = flow.getDeletedNodeDataDOList();
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
			
			return deleted;
		}
		
		public List<DeletedPackageDO> getDeletedPackageList() throws ApplicationException {
			List<DeletedPackageDO> deleted = null;
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				deleted = flow.getDeletedPackageDOList();
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					deleted = flow.getDeletedPackageDOList();
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
			
			return deleted;
		}
		

		/**
		 * Linked nodes archived by id for the life of this FlowMethods; clearArchivedLinkedNodes
		 * must be called if the flow changes and fresh links are needed.
		 */
		private HashMap<String, LinkedNodeDO> _linkedNodes = new HashMap<String, LinkedNodeDO>(); 
		
		public void clearArchivedLinkedNodes() {
			_linkedNodes.clear();
		}
		
		private void archiveLinkedNodeDO( LinkedNodeDO linkedNodeDO ) {
			// Entries with a null node or a null id are not stored.
			if( linkedNodeDO != null ) {
				String id = linkedNodeDO.getId();
				if( id != null ) {
					_linkedNodes.put(id, linkedNodeDO);
				}
			}
		}
		
		private LinkedNodeDO getArchivedLinkedNodeDO( String id ) {
			if( id != null )
				return _linkedNodes.get(id);
			return null;
		}
		
		// Indicate that we have stored some prior result
		@SuppressWarnings("unused")
		private boolean isLinkedNodeArchivd( String id ) {
			LinkedNodeDO lnddi = getArchivedLinkedNodeDO(id);
			return lnddi != null;
		}

		String _flowType = null;
		public String getFlowType() throws ApplicationException {
		
			// The flow type is fetched once and reused; a null answer is fetched again on the next
			// call.
			if( _flowType == null ) {
				if( isCIFlow() ) {
					CIFlow flow = (CIFlow) _flow;
					_flowType = flow.getFlowType();
				} else {
					FlowInterface flow = (FlowInterface) _flow;
					try {
						_flowType = flow.getFlowType();
					} catch (RemoteException re) {
						throw new ApplicationException(re);
					}
				}
			}
			
			return _flowType;
		}
		
		boolean isInbound() throws ApplicationException {
			// Only the exact type ibFlow counts as inbound, and below only maFlow counts as
			// outbound; any other type is neither.
			return "ibFlow".equals(getFlowType());
		}
		
		
		boolean isOutbound() throws ApplicationException {
			return "maFlow".equals(getFlowType());
		}
	
	}

	/**
	 * This class is used to hold the NodeDataDO of the dummy cell, and its package.
	 */
	protected class ControlGroupPublishInfo {
	
		/**
		 * This is set IF the control group is modeled with a Dangler from the Control Test Split Node,
		 * where the control included in the History tab is really a separate cell that is the first cell
		 * of a reply routed path, and we have chosen to call the path 'Control Group None'. This is the
		 * location where the dangler is attached to the AB (or CTS) node
		 */
		boolean _firstCellDanglerHoldOutFromABSplitNode = false;
		
		private CellNodeDataDO _dummyMarketingCell = null;
		
		private PackageDO _thePackage = null;
		
		private ControlGroupPublishInfo() {}
		
		/**
		 * Built by getControlGroupData with a dummy cell and the control group's package, after
		 * that package has been given a code and a key where missing.
		 */
		public ControlGroupPublishInfo( CellNodeDataDO dummyMarketingCell, 
					PackageDO thePackage ) {
			_dummyMarketingCell = dummyMarketingCell;
			_thePackage = thePackage;
		}

		/**
		 * Get the dummy Marketing Cell for the control group.
		 */
		public CellNodeDataDO getDummyMarketingCell() {
			return _dummyMarketingCell;
		}

		
		public PackageDO getThePackage() {
			return _thePackage;
		}

		public boolean isFirstCellDanglerHoldOutFromABSplitNode() {
			return _firstCellDanglerHoldOutFromABSplitNode;
		}

		
	}

	/**
	 * Wraps a custom detail page together with the campaign or campaign group that holds it, so
	 * publishUDFs can treat it as a UDF container. The container must also be a BaseDO, a
	 * LockableDO and a SurrogateKey, because the getters cast it to those types.
	 */
	protected class CustomDetailPublishInfo {
	
		private SurrogateKey _container;
		private CustomDetailPageDO _customDetailPage;
	
		private CustomDetailPublishInfo() {}
		
		public CustomDetailPublishInfo( SurrogateKey container, CustomDetailPageDO customDetailPage ) {
			_container = container;
			_customDetailPage = customDetailPage;
		}

		public CustomDetailPageDO getCustomDetailPage() {
			return _customDetailPage;
		}

		public SurrogateKey getContainer() {
			return _container;
		}

		/**
		 * A CampaignGroupDO is tested before CampaignDO; any other container type raises
		 * CodingException.
		 */
		public String getPageTableName() throws ApplicationException {
			String tableName =  null;
			if( _container instanceof CampaignGroupDO ) {
				tableName = "CI_CAMP_GRP_PAGE";
			} else if( _container instanceof CampaignDO ) {
				tableName = "CI_CAMP_PAGE";
			} else {
				throw new CodingException(
						"Unexpected container type " 
						+ _container.getClass().getName());
			}
			
			return tableName;
		}
		
		/**
		 * Returns the same table names as getPageTableName; publishUDFs passes the result to
		 * ExportHelper to build the UDF table name.
		 */
		public String getUDFContainerEntityName() throws ApplicationException {
			String tableName =  null;
			if( _container instanceof CampaignGroupDO ) {
				tableName = "CI_CAMP_GRP_PAGE";
			} else if( _container instanceof CampaignDO ) {
				tableName = "CI_CAMP_PAGE";
			} else {
				throw new CodingException(
						"Unexpected container type " 
						+ _container.getClass().getName());
			}
			
			return tableName;
		}

		/**
		 * The container's own surrogate key, read through the SurrogateKey interface.
		 */
		public Long getContainerSK() throws ApplicationException {
			return _container.getSurrogateKeyNbr();
		}

		public int getContainerPublishState() {
			BaseDO thisBase = (BaseDO)_container;
			return thisBase.getPublishState();
		}

		/**
		 * Publish state of the page itself, kept apart from its container's state above.
		 */
		public int getPublishState() {
			return _customDetailPage.getPublishState();
		}

		public int getDeepPublishState() {
			return _customDetailPage.getDeepPublishState();
		}
		
		public void setDeepPublished() {
			_customDetailPage.setDeepPublished();
		}

		public String getId() {
			return ((LockableDO)_container).getId();
		}

		public String getLabel() {
			return _customDetailPage.getPageLabel();
		}

		public List<FieldInfoDO> getUserDefinedFields() {

			// The user-defined fields are rebuilt from the page's prompt values on each call, with
			// a null second argument to PromptHelper.
			PromptValues pvi = _customDetailPage.getValues(); 
			
			List<FieldInfoDO> udfList 
				= PromptHelper.getPromptBasedUserDefinedFields(pvi, null);
			
			return udfList;
		}		
	}											// session ID
	
	/**
	 * One surrogate key with the code to publish for it; built only by getSKCodePairs.
	 */
	private class SKCodePair {
		Long _sk = null;
		String _code = null;
		public SKCodePair(Long sk, String code) {
			_sk = sk;
			_code = code;
		}
		Long getSk() { return _sk; }
		String getCode() { return _code; }
	}

	// This class stores details to tell us what, if any, occurrence we should force a publish of.  It has the ability of setting 
	// values and checking if we had a match.
	protected class ForcedOccurrenceInfo {
		private String _communicationId = null;
		/**
		 * A sequence number of -1 means the forced occurrence is not yet known; isForced needs a
		 * positive number.
		 */
		private int _sequenceNumber = -1;

		protected ForcedOccurrenceInfo() {
		}
		
		// When this is constructed, it takes the forced occurrence details out of the campaign and clears them there.
		public ForcedOccurrenceInfo(CampaignDO camp) {
			// Takes the forced occurrence from the campaign and clears it there, so a second
			// ForcedOccurrenceInfo built from the same campaign is empty. A null sequence leaves
			// -1 for checkForCurrentOccurrenceMatch to fill in.
			if (camp != null) {
				OccurrenceIdentifierDO forcedOccurrenceDetails = camp.getForceOccurrenceDetails();
				if (forcedOccurrenceDetails != null) {
					_communicationId = forcedOccurrenceDetails.getCommunicationId();
					if (forcedOccurrenceDetails.getSequence() != null)
						_sequenceNumber = (forcedOccurrenceDetails.getSequence()).intValue();
					camp.setForceOccurrenceDetails(null);
				}
			}
		}

		// See, if we can set a sequence for this communication.  If we can't do it now, later calls for
		// other communications will eventually do it.
		public void checkForCurrentOccurrenceMatch(CommunicationDO communication) throws ApplicationException {
			// Runs only while the sequence is still unknown; once it is set, later communications
			// cannot change it.
			if (_communicationId != null && communication != null && _sequenceNumber == -1) {
				// For example, a forced communication C1 with no sequence whose highest used
				// occurrence is 3 becomes forced occurrence 3 of C1.
				if (_communicationId.equals(communication.getId())) {
					// If we had a null occurrence related to the communication id, we should get our sequence id right now.
					_sequenceNumber = communication.getHighestUsedOccurrenceNumber();
				}
			}
		}
		
		// Tells if a communication we pass in is for this object.
		public boolean isCommunicationMatch(CommunicationDO communication) {
			boolean match = false;
			if (communication != null) {
				String commId = communication.getId();
				if (commId != null)
					match = commId.equals(_communicationId);
			}
			return match;
		}

		// Tells is we are pointing at a valid occurrence
		public boolean isForced() {
			// Both a communication id and a positive sequence are needed; the initial -1 and a
			// zero sequence both count as not forced.
			return (_communicationId != null && _sequenceNumber > 0);
		}
		
		public String getCommunicationId() { return _communicationId; }
		public int getSequenceNumber() { return _sequenceNumber; }
		
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, Object occurrence) {
			boolean match = false;
			// Anything that is not an OccurenceDO, null included, is not a match.
			if (occurrence instanceof OccurenceDO)
				match = isForcedOccurrenceMatch(communication, (OccurenceDO)occurrence);
			return match;
		}

		// Tells us if a communication and an occurrence is the one that we want to force.
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, OccurenceDO occurrence) {
			boolean match = false;
			// Matches only when forced and both the communication id and the occurrence's sequence
			// number agree; for instance C1 with sequence 3 matches occurrence 3 of C1 but not
			// occurrence 2.
			if (communication != null && occurrence != null && isForced()) {
				String thisCommunicationId = communication.getId();
				int thisSequenceNumber = occurrence.getSequenceNumber();
				if (_sequenceNumber == thisSequenceNumber && _communicationId.equals(thisCommunicationId))
					match = true;
			}
			return match;
		}
	}	// end class ForcedOccurrenceInfo

    /**
     * Returns the class specific null value. For numerical values it returns a '.' and for char values
     * it returns and empty string "".
     * @Params className - name of the column class
     */
    protected String getEmptyValueFor( String className )  
    {  
        // The package part is cut off and the rest upper-cased before comparing. For example
        // java.lang.Integer becomes INTEGER and returns a dot, java.util.Date ends with DATE and
        // returns a dot, java.lang.String returns an empty string, and a null class name also
        // returns an empty string.
        String  returnVal = "";

        if ( className != null ) 
        {  
            int pos = className.lastIndexOf( "." );  
            if ( pos >= 0 ) 
                className = className.substring( pos + 1 );  
            className = className.toUpperCase();

            if ( className.equals( "INT" ) || className.equals( "LONG" ) || className.equals( "INTEGER" ) 
                        || className.equals( "DOUBLE" ) || className.equals( "FLOAT" ) || className.endsWith( "DATE" ) ) 
            	returnVal = ".";
        }
        return  returnVal;  
    }  
	
    
	/**
	 * Set the SID
	 */
	protected void setSID(SID sid) {
		_sid = sid;
	}

	/**
	 * Get the SID
	 */
	protected SID getSID() {
		return _sid;
	}

	/**
	 * Get or create the log this object will log to.  This getLog() will cache the log for the object.
	 */
	protected Log getLog() {
		// The log is named after the runtime class, so a subclass logs under its own name.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}
		return _log;
	}

	/**
	 * Get MAUser for the session.  Returns null when no SID is set.
	 */
	protected MAUser getMAUser() throws ApplicationException {
		MAUser user = null;
		SID sid = getSID();
		// Without a SID no session lookup is made and null is returned.
		if (sid != null) {
			user = MASessionHelper.getMAUser(sid);
		}
		return user;
	}


	/**
	 * Get a list of campaign concise info for a given treatment campaign set.
	 */
	protected List<CampaignConciseInfoDO> getMemberCampaignConcises( TreatmentCampaignSetDO treatmentCampaignSetDO ) throws ApplicationException {
		List<CampaignConciseInfoDO> list = null;
		try {
			// The campaign set service is obtained for the session's user and asked for the set's
			// members; RemoteException is wrapped in ApplicationException.
			TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			list = campSetInterface.getMemberCampaigns(getSID(), treatmentCampaignSetDO);
		} catch( RemoteException re ) {
			throw new ApplicationException( re );
		}
		return list;
	}

	
	/**
	 * Returns boolean indicating whether we should do a clean publish for this object.  
	 * A deleted object never gets a clean publish.
	 * @param   client:  An object to publish.  If it is a Publisher object, we get some more information from there.
	 * @param   camp:  The campaign/group being published.
	 * @param   deleted:  Is the object being currently published deleted?
	 * @param   prevStatus:  The status we are moving from to the current campaign.
	 * Returns:  true if we should do a clean publish, false otherwise.
	 */
	protected static boolean isCleanPublish(Object client, LockableDO camp, boolean deleted, String prevStatus) throws ApplicationException {
		boolean clean = false;
		// A deleted object skips the clean checks entirely and is always published non-clean.
		if (deleted == false) {
			clean = isCleanPublish(client, camp, prevStatus);
		}
		return clean;
	}	
	
	/**
	 * Returns boolean indicating whether we should do a clean publish for this object.  
	 * @param   client:  An object to publish.  If it is a Publisher object, we get some more information from there.
	 * @param   camp:  The campaign, group or treatment campaign set being published.
	 * @param   prevStatus:  The status we are moving from to the current campaign.
	 * Returns:  true if we should do a clean publish, false otherwise.
	 * Also look at overloaded method isCleanPublish(Object client, LockableDO camp, boolean deleted, String prevStatus)
	 */
	public static boolean isCleanPublish(Object client, LockableDO camp, String prevStatus) throws ApplicationException {
		boolean clean = false;
		
		boolean fullPublish = false;
		boolean alreadyPublished = false;			// have we done a full publish for this version?
		boolean executeOrPromote = false;
		boolean executedOrPromotedWithPublish = false;		// have we done a publish on an execution already on this version?
		boolean suppressClean = false;
		boolean forceCleanPublish = false;
		boolean testPublish = false;
		
		boolean publishCampaignBasicOnlyIfPossible = false;
		boolean suppressGroupPublish = false;

		// Publisher flags are read only when the client is a publisher; for any other client they
		// stay false.
		if (client instanceof PublisherBase) {
			Publisher publisher = (Publisher)client;
			publishCampaignBasicOnlyIfPossible = publisher.isPublishCampaignBasicOnlyIfPossible();
			suppressGroupPublish = publisher.isSupressGroupPublish();
			testPublish = publisher.isTestPublish();
		}

		if (camp instanceof CampaignDO) {
			// For a campaign, publish-all, current-version-published, publish-for-execution and
			// execution-published are read straight from the campaign, before the inbound
			// adjustment below.
			CampaignDO campaign = (CampaignDO) camp;
			fullPublish = campaign.isPublishAll();
			alreadyPublished = campaign.isCurrentVersionPublished();
			executeOrPromote = campaign.getPublishForExecution();
			executedOrPromotedWithPublish = campaign.isExecutionPublished();
            // For inbound flows the RTDM deployment decides whether the execution counts as published
            if ("ibFlow".equals(campaign.getFlowType())) {
                // For inbound flows the execution-published value becomes: when the campaign is
                // deployed, false only if it is marked for deploy publish and this is the first
                // deployment in its version, otherwise true; when it is not deployed, the
                // campaign's own value. For example a deployed, marked campaign whose status was
                // already reached earlier in this version gets true and so a non-clean publish.
                boolean isRdmFlowDeployed = isRTDMCampaignDeployed(campaign);
                if (!isRdmFlowDeployed && !executedOrPromotedWithPublish) {
                    executedOrPromotedWithPublish = false;
                } else if (isRdmFlowDeployed) {
                    // Only the first deployment of a version marked for deployment stays unpublished
                    boolean markDeploy = campaign.isMarkDeployPublish();
                    boolean firstInVersion = isCurrentDeploymentFirstInVersion(campaign, prevStatus);
                    if (markDeploy && firstInVersion) {
                        executedOrPromotedWithPublish = false;
                    } else {
                        // This will bring a non-clean publish unless one is forced
                        executedOrPromotedWithPublish = true;
                    }

                } else {
                    executedOrPromotedWithPublish = true;
                }
            }
			// The basic-only flag suppresses clean publishing, though a forced clean publish
			// checked below still wins.
			if (publishCampaignBasicOnlyIfPossible)
				suppressClean = true;
			forceCleanPublish = campaign.isForceCleanPublish();
		} else if (camp instanceof CampaignGroupDO) {
			CampaignGroupDO group = (CampaignGroupDO) camp;
			// A campaign group is always treated as a full publish.
			fullPublish = true;
			alreadyPublished = group.isGroupPublished();
			executeOrPromote = group.isExecutionPublish();
			executedOrPromotedWithPublish = group.isGroupExecutionPublished();
			if (suppressGroupPublish)
				suppressClean = true;
		} else if (camp instanceof TreatmentCampaignSetDO) {
			TreatmentCampaignSetDO set = (TreatmentCampaignSetDO) camp;
			// A treatment campaign set is always treated as a full publish, with its deploy flags
			// taking the place of execution.
			fullPublish = true;
			alreadyPublished = set.isSetPublished();
			executeOrPromote = set.isDeployPublish();
			executedOrPromotedWithPublish = set.isDeployPublished();
		} else {
			// Any other type, null included, is rejected with its class name or the word null in
			// the message.
			String instance = "null";
			if (camp != null)
				instance = camp.getClass().getName();
			String msg = "isCleanPublish callled with " + instance;
			throw new ApplicationException(msg);
		}
		// A clean publish needs the object already published and not yet published for execution,
		// together with either a full publish or an execute or promote request.
		if (fullPublish && alreadyPublished && !executedOrPromotedWithPublish) {
			clean = true;
		}
		if (executeOrPromote && alreadyPublished && !executedOrPromotedWithPublish) {
			clean = true;
		}

		// The overrides run in a fixed order, so a test publish beats a forced clean publish,
		// which beats suppression. For example a published campaign with publish-all and the
		// basic-only flag is not clean, becomes clean if it also has force-clean, and is not clean
		// again if this is a test publish.
		if (suppressClean)
			clean = false;
		
		if (forceCleanPublish)
			clean = true;

		// A test publish is never clean.
		if (testPublish) {
			clean = false;
		}

		return clean;
	}
	
	/**
	 * This method will perform a publish either synchronously through the task manager or by executing the
	 * task sequence directly, depending on isPublishPseudoSync().
	 * 
	 * It will:
	 *  1) Add additional dependencies to the task sequence,
	 *  2) Set a UUID as the name of the task sequence,
	 *  3) Attach a post-processor to the task sequence.
	 *  
	 * Any problem recorded in the task sequence is thrown as a UserException.
	 *  
	 * @param maTasks The tasks to run
	 * 
	 */
	protected void executePseudoSync(TaskSequence maTasks) throws ApplicationException {
		// Dependencies are calculated before execution, and the sequence is named with a fresh
		// UUID, which then appears in any error message below.
		UUID uuid = new UUID();
		maTasks.calculateAdditionalDependencies();
		maTasks.setName(uuid.getUUID());
		
		// The post-processor is attached before the branch, so the sequence carries it on both
		// execution paths.
		ExportPostProcessor epp = new ExportPostProcessor(getSID());	

		maTasks.setPostProcessor(epp);
		
		try {
			// Pseudo-synchronous mode hands the sequence to the task manager with the SID;
			// otherwise the sequence runs directly on this thread.
			if ( isPublishPseudoSync() ) {
				TaskManagerHelper.executeSync(getSID(),maTasks);
			} else {
				maTasks.execute();
			}
		} catch (Exception e) {
			// An exception is logged and turned into a problem on the sequence instead of being
			// rethrown, so the single check below reports it together with any problems the tasks
			// recorded themselves.
			StringBuffer errMess = new StringBuffer();
			errMess.append("Exception trying to execute TaskSequence ");
			errMess.append( maTasks.getName() );
			errMess.append(": ");
			errMess.append(e.getMessage());
			getLog().error(errMess);
			if (e.getStackTrace() != null) {
				MAUtil.logStackTrace(getLog(),e);
			}
			maTasks.addProblem(new MAProblem(null, null, null, null, e));
		}
		
		// If the problem report is not null, we have encountered an error.
		if ( maTasks.getProblemReport() != null ) {
			throw new UserException( maTasks.getProblemReport() );
		}		
	}

	protected void executeTaskSequence(TaskSequence ts) throws ApplicationException {
		// With the stored process enabled, an empty sequence is skipped and any other sequence is
		// executed.
		if (runProc()) {
			if (ts.size() > 0) 
				executePseudoSync(ts);
		} else {
			// Nothing is executed; a single publish query only has its stored process data logged.
			if (ts.size() == 1) {
				Object object = ts.get(0);
				if (object instanceof MAQuery) {
					MAQuery maQuery = (MAQuery)object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();
					if (storedProc != null) {
						Object data = storedProc.getData();
						if (data != null && data instanceof PublishStoredProcessData) {
							PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
							StringBuffer buf = new StringBuffer("Publish Task: ");
							buf.append(publishStoredProcessData.buildXmlStream());
							String message = buf.toString();
							getLog().debug(message);
						}
					}
				}
			}
		}
	}

	/**
	 * This method will allow us to extract an exception out of the problem report and 
	 * throw it as an application exception.
	 * 
	 * @param ts - The task sequence to check
	 * @throw ApplicationException
	 * 
	 */
	protected void handleStpException(TaskSequence ts) throws ApplicationException {
		// Does nothing when the sequence or its problem report is null. Otherwise each
		// StoredProcessException's message, error key and vendor code are appended, and the error
		// code and arguments of the last one are kept.
		if (ts != null) {
			ProblemReport problemReport = ts.getProblemReport();
			if (problemReport != null) {
				StoredProcessException stpe = null;
				ErrorCode errorCode = null;
				Serializable[] args = null;
				StringBuffer errBuff = new StringBuffer();
				List<MAProblem> probList = problemReport.getProblemList();
				if ( probList != null ) {
					// Go through each exception. 
					Iterator<MAProblem> probIterator = probList.iterator();
					while (probIterator.hasNext()) {
						MAProblem problem = probIterator.next();
						Throwable exception = problem.getEnclosedException();
						if ( exception != null && exception instanceof StoredProcessException ) {
							stpe = (StoredProcessException)exception;
							errBuff.append(stpe.getLocalizedMessage());
							errBuff.append(": MA error code ");
							errBuff.append(stpe.getErrorKey());
							errBuff.append(": Vendor code ");
							errBuff.append(stpe.getVendorCode());
							errorCode = stpe.getErrorCode();
							args = stpe.getErrorArguments();
						}
					}
				}
				
				// Build new error message out of MA codes.
				if ( errBuff.length() > 0 )
				{  
				  
				  // With stored process problems, the new exception carries the arguments only
				  // when the first argument is non-blank; without any, the report is thrown as a
				  // UserException. Either way the method always throws once a problem report
				  // exists.
				  if(null!=args && args.length>0 && (null!=args[0]) && !args[0].toString().trim().equals(""))
				    throw new ApplicationException(errorCode,args,errBuff.toString(),stpe);  
				  else
				   throw new ApplicationException(errorCode,errBuff.toString(),stpe);
				} else {
					throw new UserException( ts.getProblemReport() );
				}
			}
		}
	}
	
    /**
     * Appends a Boolean DELETED_FLG entry to the publish values.
     */
    protected void setDeletedFlag(List publishValues, boolean deleted) {
    	
    	// Create the deleted flag
    	FlowExportUtilities.addValueToPublishValues(new Boolean(deleted), "DELETED_FLG","Boolean",publishValues);
    }
    
	/**
	 * Publishes each FieldInfoDO whose deep publish state is not 0 as its own framed object in the
	 * container's UDF table for its type, then marks it deep-published. Returns true when at least
	 * one field was published. Non-FieldInfoDO entries are logged and skipped, while an unknown
	 * data type aborts with CodingException.
	 */
	protected boolean publishUDFs(SID sid, Object container, Long containerSK, List udfs, List additionalValuesTakeTypePrefix, List additionalValuesDontTakeTypePrefix, List publishValues, 
			PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) throws ApplicationException {
    	
         String containerTableName = null;
         String containerClassName = container.getClass().getName();
         String containerID = null;
         Date containerModifiedDate = null;
         // For a new campaign every field is republished with state 2 further down, as it is when
         // forceUDFpublish is set.
         boolean newCampaign = publishedObjectsIndex.isNewCampaign(); //true in case of a new campaign
        
         boolean publishProcessedDate = false;
        
        // Lets get some metadata...
        if(container instanceof NodeDataDO) {
            // Node data is tested before LockableDO. Every node data container publishes a
            // processed date, which is the modified date for a communication and null for any
            // other node; among LockableDOs only a campaign publishes one.
            containerID = ((NodeDataDO)container).getNodeId();
            containerTableName = ExportHelper.getPublishTableNameFor((NodeDataDO)container);
            if(container instanceof CommunicationDO){
            	containerModifiedDate = ((CommunicationDO)container).getDateModified();
            }
            publishProcessedDate =true;
        } else if( container instanceof LockableDO ) {
            containerID = ((LockableDO)container).getId();
            containerTableName = ExportHelper.getPublishTableNameFor((LockableDO)container);
            if( container instanceof CampaignDO ){
            	containerModifiedDate = ((CampaignDO)container).getDateModified();
            	publishProcessedDate =true;
            }
        } else if ( container instanceof CustomDetailPublishInfo) {
        	// A custom detail page uses its container's id and the page table name chosen by
        	// container type.
        	CustomDetailPublishInfo info = (CustomDetailPublishInfo)container;
        	containerID = info.getId();
        	containerTableName = ExportHelper.getPublishTableNameFor(info.getUDFContainerEntityName());
        } else {
            // Any other container is logged and rejected before the udfs list is even examined.
            StringBuffer errMess = new StringBuffer();
            errMess.append("Containing object is unexpected class ");
            errMess.append(containerClassName);
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        // A treatment's UDFs also publish a hash indicator telling whether the field is static.
        boolean isTreatmentUDFs = container instanceof TreatmentDO; 
        
        // A null list publishes nothing and reports no change.
        if ( udfs == null ) {
            getLog().debug("udfs is null.  returning");
            return false;
        }
        
        boolean publishStateChanged = false;

        for(int udfi=0; udfi<udfs.size(); udfi++) {
            Object udf = udfs.get(udfi);

        	if ( udf != null ) {
	            if ( udf instanceof FieldInfoDO ) {
	                FieldInfoDO field = (FieldInfoDO)udf;

	                if(newCampaign || forceUDFpublish){// Set the publish state to new
	                	// The state is set before the deep publish state is read below, so the
	                	// check that follows sees the new value.
	                	field.setPublishState(2);
	                }
	                // if the publish state is none, don't do anything
	                int udfInitialPublishState = field.getDeepPublishState();
	                // A field with deep publish state 0 is skipped entirely: no markers are
	                // written and it is not marked published.
	                if ( udfInitialPublishState == 0 ) {
	                        continue;
	                }

	                String name = field.getName();
	                Object value = field.getResolvedValue();

	                // Boolean values are published as 1 or 0.
	                if (value instanceof Boolean) {
	                	// Booleans become 1 or 0 before the data type switch chooses the column
	                	// type.
	                	if ((Boolean)value == true) {
	                		value = new Integer(1);
	                	}
	                	else {
	                		value = new Integer(0);
	                	}
	                }
                        // Multi select values are expanded by FlowUtility.
	                      
                    if( null != value && value instanceof List ) {
                        // useDisplay is fixed at false, so list values are always expanded through
                        // getExpandedValueFromFieldInfoDO rather than as display values.
                        boolean useDisplay = false;
                        if(useDisplay) {
                        value = FlowUtility.getExpandedDisplayValueWithExportDelimiter(field,sid);} 
                        else{
                        value = FlowUtility.getExpandedValueFromFieldInfoDO(field,sid,null);}
                       
                    }
		              
                    // Link values are published as label and link
                    if(null != value && value instanceof LinkDO)
                        value = ((LinkDO)value).getLabelAndLink();
	                // What the publised name will be and what the  column name will be depend on the
	                // type of the field.
	                String entityName = null;
	                String entityKeyName = null;
	                String valKeyName = null;
	                String extColName = null;
	                String typeInd = null;
	                String fieldReturnType = null;
	                // Data types 0, 3, 4 and 10 publish as NUM with Double values, 1 and 11 as
	                // DATE with Date values, and 2, 5 and 6 as CHAR with String values; any other
	                // type throws CodingException, which stops the loop for the remaining fields.
	                int dataType = field.getDataType();
	                switch( dataType ) {
	                        case 0 : 
	                        case 3 : 
	                        case 4 : 
	                        case 10 : {
	                                typeInd = "NUM";
	                                fieldReturnType = "Double";
	                                break; 
	                        } 
	                        case 1 : 
	                        case 11 : {
	                                typeInd = "DATE"; 
	                                fieldReturnType = "Date";
	                                break; 
	                        } 
	                        case 2 : 
	                        case 5 : 
	                        case 6 : {
	                                typeInd = "CHAR"; 
	                                fieldReturnType = "String";
	                                break; 
	                        }
	                        default : {
	                                String errMess = "unexpected field type " + dataType;
	                                getLog().error(errMess);
	                                throw new CodingException(errMess);
	                        }
	                }
	
	                // Location of the UDF values depends on the container's table and the type of the UDF.
	                entityName = containerTableName+"_"+typeInd+"_UDF";
	                
	                // For a container table T and a CHAR field the entries are T_CHAR_UDF for the
	                // entity, CHAR_UDF_NM for the name, CHAR_UDF_VAL for the value and
	                // CHAR_EXT_COLUMN_NM for the column name.
	                entityKeyName = typeInd + "_UDF_NM";
	                valKeyName = typeInd + "_UDF_VAL";
	                extColName = typeInd + "_EXT_COLUMN_NM" ;
	                
	                // Now we can create all of the UDF info in the map.
	                // Start the mark for the type
	                FlowExportUtilities.markObjectStart(entityName, name, entityKeyName, publishValues, null, containerSK, udfInitialPublishState);
	                // The start marker just written uses the field name as identity, the container
	                // key as owner link, and the field's initial deep state. Each extra entry is a
	                // two-element list of key and value; here the key gains the type prefix, so
	                // key ORDER on a NUM field becomes NUM_ORDER, and the value's class name is
	                // passed as its type.
	                if ( additionalValuesTakeTypePrefix != null ) {
	                	Iterator addIt = additionalValuesTakeTypePrefix.iterator();
	                	while( addIt.hasNext() ) {
	                		List pair = (List)addIt.next();
	                		String keyName = typeInd + "_" +(String)pair.get(0);
	                		Object addValue = pair.get(1);
	                		FlowExportUtilities.addValueToPublishValues(addValue,keyName,addValue.getClass().getName(),publishValues);
	                	}
	                }
                        
	                // These extra entries keep their keys exactly as given.
	                if ( additionalValuesDontTakeTypePrefix != null ) {
	                	Iterator addIt = additionalValuesDontTakeTypePrefix.iterator();
	                	while( addIt.hasNext() ) {
	                		List pair = (List)addIt.next();
	                		String keyName = (String)pair.get(0);
	                		Object addValue = pair.get(1);
	                		FlowExportUtilities.addValueToPublishValues(addValue,keyName,addValue.getClass().getName(),publishValues);
	                	}
	                }	                 
	                                        
	                // Add the value; a list value display publishes its underlying value.
	                Object valueToUse = value;
                        // A list value display object publishes its underlying value, still typed
                        // by the return type chosen in the switch.
                        if ( valueToUse != null && value instanceof ListValueDisplayDO ) {
	                	valueToUse = ((ListValueDisplayDO)value).getValue();
	                }
	                FlowExportUtilities.addValueToPublishValues(valueToUse,valKeyName,fieldReturnType,publishValues);
	                
	                // Add the column name
	                String columnName = field.getColumnName();
	                FlowExportUtilities.addValueToPublishValues(columnName,extColName,"String",publishValues);
	                // If we need to add the processed date values
	                if(publishProcessedDate){
	                	FlowExportUtilities.addValueToPublishValues(containerModifiedDate, "PROCESSED_DTTM", "Date", publishValues);
	                }

	                // For a treatment, the hash value marks the field as static (S) or not (X).
	                if(isTreatmentUDFs) {
	            		// For treatments each field also carries TREATMENT_HASH_VAL, S for a
	            		// static field and X otherwise.
	            		String defaultValue = "S";
	            		if(!field.isStaticField()) {
	            			defaultValue = "X";
	            		}
	            		FlowExportUtilities.addValueToPublishValues(defaultValue, "TREATMENT_HASH_VAL", "String", publishValues);
	                } 
	                FlowExportUtilities.markObjectEnd(entityName, publishValues, udfInitialPublishState);
                        // A field is marked deep-published only after its end marker has been
                        // written.
                        field.setDeepPublished();
                        publishStateChanged = true;
	            } else {
	                // A non-FieldInfoDO entry is logged with the container's class and id and
	                // skipped; it does not affect the return value.
	                StringBuffer errMess = new StringBuffer();
	                errMess.append("List of udfs in object class ");
	                errMess.append(containerClassName);
	                errMess.append(" id ");
	                errMess.append(containerID);
	                errMess.append("contained obbject class ");
	                errMess.append(udf.getClass().getName());
	                getLog().error(errMess);
	            }
	        }
        }
        return publishStateChanged;
    }
        
    /**
     * Build the FlatObject for an object that is part of a parent request.
     * @param Object object - the object to publish
     * @param List exportDOList - the DOs being published
     * @param SID sid - the session id
     * @param List publishValues - the values of the data to publish
     * @param ThisSK - The surrogate key of the object that is being uniquely identified during publish.
     * @param ContatinerSK - The surrogate key of the object that holds the "thisSK".
     * @param PublishedObjectsIndexDO index - The index that the publisher is using
     * @param publishState - the publish state of object that we are trying to build.
     */
    protected void buildPublishFlatObject(Object object, List exportDOList, SID sid, 
			List publishValues, Long thisSK, Long containerSK, PublishedObjectsIndexDO publishedObjectsIndex, int 
			publishState) throws ApplicationException {
		// Delegates with entity boundary markers turned on; with a null object or export list
		// nothing is added.
		if ((object != null) && (exportDOList != null))
			buildPublishFlatObject(object, exportDOList, sid, publishValues,
					/*inParentRequest*/true, thisSK, containerSK, publishedObjectsIndex, publishState);
	}

    /**
     * Builds a publish list of values for the given Java bean. If the
     * bean has a corresponding entry in the export definition, then entries
     * for each export field are added to the publish list.
     *
     * @param object - Hibernate bean
     * @param exportDOList - the export definition
     * @param sid - SAS identifier of the caller
     * @param publishValues - the calling publish list of export values
     * @param markEntityBoundaries - true if start and end marker values are to be
     * added to the list
     * @param thisSK - the surrogate key for object itsel, a primary key to export
     * @param containerSK - the primary key to a 'containing' object, that is already
     * created and integrated into the DW. containerSK will be used as a foreign key to
     * be associated with thisSK
     * @param publishedObjectsIndex - index that tells whether the campaign is new
     * @param publishState - the publish state of the object
     * @throws ApplicationException if an export key cannot be copied
     */
    protected void buildPublishFlatObject( Object object,
                                           List exportDOList,
                                           SID sid,
                                           List publishValues,
                                           boolean markEntityBoundaries,
                                           Long thisSK,
                                           Long containerSK,
                                           PublishedObjectsIndexDO publishedObjectsIndex,
                                           int publishState ) throws ApplicationException
    {
        // Appends, optionally between start and end markers, one key-value pair for each export
        // definition line item that matches the object's exact runtime class, reading each value
        // through a getter found by reflection. Missing getters are logged at debug level and
        // publish null rather than failing.
        if ( ( object != null ) && ( exportDOList != null ) )
        {
            // A new campaign overrides the caller's state with 2, both for the markers and for the
            // non-key value check below.
            if ( publishedObjectsIndex.isNewCampaign() )
            { // a new campaign is published as an insert
                publishState = 2;
            }

            // For the six budget columns listed, a value that reads as exactly -1 is published as
            // null; getDoubleNumber maps null to -1 and unparsable values to -2, so only a real -1
            // or a null is cleared.
            double undefNum = -1;
            List<String> nullDefaultCols = new ArrayList<String>();
            nullDefaultCols.add("MIN_BUDGET_AMT");
            nullDefaultCols.add("MAX_BUDGET_AMT");
            nullDefaultCols.add("MIN_BUDGET_OFFER_AMT");
            nullDefaultCols.add("MAX_BUDGET_OFFER_AMT");
            nullDefaultCols.add("BUDGET_UNIT_COST_AMT");
            nullDefaultCols.add("BUDGET_UNIT_USAGE_AMT");


            if ( markEntityBoundaries )
            {

                // LockableDO is tested before NodeDataDO, so an object that is both gets the
                // LockableDO start marker.
                if ( object instanceof LockableDO )
                {
                    FlowExportUtilities.markObjectStart((LockableDO) object, 
                                                        publishValues, 
                                                        thisSK, 
                                                        containerSK,
                                                        publishState);
                }
                else if ( object instanceof NodeDataDO )
                {
                    FlowExportUtilities.markObjectStart((NodeDataDO) object, 
                                                        publishValues, 
                                                        thisSK, 
                                                        containerSK,
                                                        publishState);
                }
                else if ( object instanceof VersionEntryDO )
                {
                    // Place holder for CHANGED_TABLE_NM
                    String id = "Place holder for CHANGED_TABLE_NM";
                    FlowExportUtilities.markObjectStart(object, 
                                                        id, 
                                                        publishValues, 
                                                        thisSK, 
                                                        containerSK, 
                                                        publishState);
                    /*
                     * The placeholder name-value pair is not written to the staging
                     * database, but stays in the list.
                     */
                    FlowKeyValuePair unwantedValue = (FlowKeyValuePair)publishValues.get(publishValues.size() - 3);
                    unwantedValue.setSuppressPublish(true);
                }
                else
                {
                    // Without boundary markers any object type is accepted; with them, any type
                    // not handled above raises CodingException.
                    String errMess = "Unexpected object class " + object.getClass().getName();
                    throw new CodingException( errMess );
                }
            }

            // The getting of values from the corresponding getter can be skipped when
            // removing a list entry that will be replaced with a new value.
            if ( FlowExportUtilities.publishNonKeyValuesRequired( publishState ) )
            {
                // Values are read only when FlowExportUtilities says the publish state needs
                // non-key values. The object's class name must equal the export definition's
                // publish class name exactly, so a subclass does not pick up its parent's
                // definition.
                Class pubClass = object.getClass();
                String className = pubClass.getName();

                Iterator exportIt = exportDOList.iterator();
                while ( exportIt.hasNext() )
                {
                    ExportDO exportDO = (ExportDO) exportIt.next();

                    String publishClassName = exportDO.getPublishClassName();
                    List keyedValues = new ArrayList(); // use for testing/debugging

                    if ( className.equals( publishClassName ) )
                    {
                        // Line items that are null or not ExportDefinitionLineItemDO are skipped.
                        List exportLineItems = exportDO.getLineItems();
                        if ( null != exportLineItems )
                        {
                            // For each key in the export collection
                            Iterator expLineItemsIt = exportLineItems.iterator();
                            while ( expLineItemsIt.hasNext() )
                            {
                                Object next = expLineItemsIt.next();
                                if ( ( next != null ) && ( next instanceof ExportDefinitionLineItemDO ) )
                                {
                                    ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) next;
                                    ExportFieldKeyDO keyReference = exportDefinitionLineItemDO.getExportFieldKey();
                                    // Prevent the key from being modified by making a copy
                                    ExportFieldKeyDO key = null;
                                    try
                                    {
                                        // The export field key is cloned because the return type
                                        // and column name are set on it below, and setting them on
                                        // the shared key would change the export definition for
                                        // later publishes.
                                        key = (ExportFieldKeyDO) keyReference.clone();
                                        PropInfo propInfo = key.getPropInfo();
                                        if ( propInfo != null )
                                        {
                                            String fieldName = propInfo.getName();
                                            if ( ( null != fieldName ) && !fieldName.equals( "" ) )
                                            {
                                                Object value = null;
                                                Class fieldReturnType = null;
                                                // The getter name is get followed by the property
                                                // name with its first letter upper-cased, so
                                                // property budgetAmt is read through getBudgetAmt.
                                                // Empty names are excluded above, so the first
                                                // character always exists.
                                                StringBuffer nameBuf = new StringBuffer(fieldName);
                                                // Capitalize the first letter of the string.
                                                nameBuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)) );
                                                nameBuf.setCharAt(0, Character.toUpperCase(nameBuf.charAt(0)) );

                                                StringBuffer methodNameBuf = new StringBuffer("get");
                                                methodNameBuf.append(nameBuf);
                                                String methodName = methodNameBuf.toString();

                                                try
                                                {
                                                    // Use reflection to invoke the api getter corresponding
                                                    // to the field name
                                                    Method method 
                                                        = pubClass.getMethod( methodName, (Class[]) null );
                                                    // getMethod above finds only public methods,
                                                    // inherited ones included; the getter's declared
                                                    // return type is recorded for the flat object
                                                    // writer.
                                                    value = method.invoke( object, (Object[]) null );
                                                    // Make the field type available to the flat object publish
                                                    // logic.
                                                    fieldReturnType = method.getReturnType();
                                                }
                                                catch ( NoSuchMethodException e)
                                                {
                                                    // Without a get method, the class's own declared
                                                    // field named with a leading underscore is looked
                                                    // up, and getDeclaredField does not search
                                                    // superclasses. If that field's type name ends with
                                                    // oolean, covering boolean and Boolean, an is getter
                                                    // is tried instead, so field _active is read through
                                                    // isActive.
                                                    boolean fieldBoolean = false;
                                                    Field field = null;
                                                    try
                                                    {
                                                        field = pubClass.getDeclaredField("_" + fieldName);
                                                    }
                                                    catch (NoSuchFieldException nsfe)
                                                    {
                                                        logGetterException(sid, nsfe, fieldName, "n/a");
                                                        value = null;
                                                    }

                                                    if (field != null) {
                                                        String fieldClassName = field.getType().getName();
                                                        if (fieldClassName.endsWith("oolean")) {
                                                            fieldBoolean = true;
                                                            nameBuf = new StringBuffer(fieldName);
                                                            // Capitalize the first letter of the string.
                                                            nameBuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)) );
                                                            nameBuf.setCharAt(0, Character.toUpperCase(nameBuf.charAt(0)) );
                                                            methodNameBuf = new StringBuffer("is");
                                                            methodNameBuf.append(nameBuf);
                                                            methodName = methodNameBuf.toString();
                                                            try {
                                                                Method method 
                                                                    = pubClass.getMethod( methodName, (Class[]) null );
                                                                value = method.invoke( object, (Object[]) null );
                                                                // Make the field type available to the flat object publish
                                                                // logic.
                                                                fieldReturnType = method.getReturnType();
                                                            }
                                                            catch ( NoSuchMethodException e2 )
                                                            {
                                                                logGetterException(sid, e2, fieldName, methodName);
                                                                value = null;
                                                            }
                                                            catch ( IllegalAccessException ie )
                                                            {
                                                                logGetterException(sid, ie, fieldName, methodName);
                                                                value = null;
                                                            }
                                                            catch ( InvocationTargetException ie )
                                                            {
                                                                logGetterException(sid, ie, fieldName, methodName);
                                                                value = null;
                                                            }
                                                        }
                                                    }

                                                    // When no boolean getter was tried, the original
                                                    // missing-getter exception is logged and the value
                                                    // stays null with no return type, which then becomes
                                                    // a null return type name on the key.
                                                    if (!fieldBoolean) {
                                                        logGetterException(sid, e, fieldName, methodName);
                                                        value = null;
                                                    }
                                                }
                                                catch ( InvocationTargetException ie )
                                                {
                                                    logGetterException(sid, ie, fieldName, methodName );
                                                    value = null;
                                                }
                                                catch ( IllegalAccessException ie )
                                                {
                                                    logGetterException(sid, ie, fieldName, methodName );
                                                    value = null;
                                                }
                                                // make the field's return type available for
                                                // flat object write to publish table
                                                key.setFieldReturnType(fieldReturnType == null ? null : fieldReturnType.getName());

                                                // The key is published under the output column name
                                                // of the export definition line item.
                                                String columnName = exportDefinitionLineItemDO.getOutputColumnName();
                                                // The key is renamed to the line item's output
                                                // column, so the published column name comes from
                                                // the export definition rather than the bean
                                                // property.
                                                key.setFieldName(columnName);

                                                // Undefined budget amounts are published as null
                                                if (columnName != null && nullDefaultCols.contains(columnName)) {
                                                    if (undefNum == getDoubleNumber(value)) value = null;
                                                }

                                                // Add key value pair to fields to be written to [dw].[publish] table
                                                FlowKeyValuePair kvp = new FlowKeyValuePair( key, value );
                                                // Each pair is flagged as a publish key value;
                                                // keyedValues collects the same pairs only locally,
                                                // and publishValues is the list the caller
                                                // publishes.
                                                kvp.setPublishKeyValue( true );
                                                keyedValues.add( kvp ); // for testing
                                                publishValues.add( kvp );
                                            }
                                        }

                                    }
                                    catch ( CloneNotSupportedException cnse )
                                    {
                                        // A key that cannot be cloned aborts the whole build as an
                                        // ApplicationException.
                                        throw new com.ralnoro.analytics.crm.error.client.ApplicationException( cnse );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if ( markEntityBoundaries )
            {
                // The end marker uses the same, possibly overridden, publish state as the start
                // marker.
                FlowExportUtilities.markObjectEnd( object, 
                                                   publishValues,
                                                   publishState );
            }
        }
    }
    
    private double getDoubleNumber(Object num) {

        // Parses the value's text as a double. For example null gives -1, an Integer -1 gives
        // -1.0, 12.5 stays 12.5, and the text abc gives -2.
        if (num == null) return -1d;
        double retVal;

        try
        {
          Double dbl = Double.parseDouble(num.toString());
          retVal  = dbl.doubleValue();
        } catch(Exception e) {
          retVal = -2d;
        }
       return retVal;
    }
    /**
     * log that a call via java reflection to a field getter in the app database
     * raised an exception.
     *
     * @param e the thrown Exception
     * @param fieldName the data field that is targeted to receive a publish value.
     * @param methodName the reflection accessible getter for the field
     */
    protected void logGetterException( SID sid, Exception e, String fieldName, String methodName )
    {
        // Logged only at debug level; the caller goes on with a null value.
        if ( e != null )
        {
            StringBuffer errMess = new StringBuffer( 80 );
            errMess.append( "Exception of type" );
            errMess.append(e.getClass().getName());
            errMess.append( " trying to get field " );
            errMess.append(fieldName);
            errMess.append( "using getter " );
            errMess.append( methodName );
            getLog().debug(errMess);
        }
    }

    public static List<BaseDO> getPublishedConciseObjects(List<BaseDO> concises) {
        // Campaign and group concises are kept only when published; treatment and treatment
        // campaign set concises are always kept; nulls and other types are dropped, and order is
        // preserved.
        List<BaseDO> published = new ArrayList<BaseDO>();
        if (concises != null) {
            for (BaseDO baseDO: concises) {
                if (baseDO != null) {
                    if (baseDO instanceof CampaignConciseInfoDO) {
                        CampaignConciseInfoDO concise = (CampaignConciseInfoDO) baseDO;
                        if (concise.isThisVersionPublished()) {
                            published.add(baseDO);
                        }
                    } else if (baseDO instanceof CampaignGroupConciseInfoDO) {
                        CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO) baseDO;
                        if (concise.isGroupPublished()) {
                            published.add(baseDO);
                        }
                    } else if ((Object) baseDO instanceof TreatmentConciseInfoDO) {
                        TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) (Object) baseDO;
                        published.add(baseDO);
                    } else if (baseDO instanceof TreatmentCampaignSetConciseInfoDO) {
                        TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) baseDO;
                        published.add(baseDO);
                    }
                }
            }
        }

        return published;
    }

    protected boolean runProc() {
        boolean runProc = true;
        // Any property value other than false, compared without regard to case, leaves the stored
        // process on; a test publish always turns it off.
        String prop = System.getProperty("com.ralnoro.analytics.crm.cm.runPublishStoredProc", "true");
        if ("false".equalsIgnoreCase(prop)) runProc = false;

        if (isTestPublish()) runProc = false;

        return runProc;
    }

    @Deprecated
    protected boolean zzzpublishPastOccurrences() {
        return false;
    }

    public static void publishDeleted(SID sid, List<BaseDO> concisesToDelete) 
        throws ApplicationException
    {
        // This Publisher only dispatches the deletions; each concise then gets its own Publisher.
        Publisher instance = new Publisher();
        instance.publishAsDeleted(sid, concisesToDelete);
    }

    protected void publishAsDeleted(SID sid, List<BaseDO> concisesToDelete) 
        throws ApplicationException
    {
        if (concisesToDelete != null) {
            // The session user lookup result is not kept; an exception from it stops the method
            // before any deletion is published.
            MASessionHelper.getMAUser(sid);
            CampaignManagerInterface campMgr = null;

            for (BaseDO baseDO: concisesToDelete) {
                // Each concise type maps to its own deletion publish; concises of any other type
                // are ignored.
                if (baseDO instanceof CampaignConciseInfoDO) {
                    CampaignConciseInfoDO concise = (CampaignConciseInfoDO) baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishCampaignDeletion();
                } else if (baseDO instanceof CampaignGroupConciseInfoDO) {
                    CampaignGroupConciseInfoDO concise 
                        = (CampaignGroupConciseInfoDO) baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishCampaignGroupDeletion();
                } else if ((Object) baseDO instanceof TreatmentConciseInfoDO) {
                    TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) (Object) baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishTreatmentDeletion();
                } else if (baseDO instanceof TreatmentCampaignSetConciseInfoDO) {
                    TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishTreatmentCampaignSetDelete();
                }
            }
        }
    }


    protected void addControlGroupTypeCd(MarketingCellNodeDataDO marketingCell, FlowMethods flow, List publishValues) 
        throws ApplicationException
    {
        // Always adds a CONTROL_GROUP_TYPE_CD entry, an empty string when no case matches.
        // Old-style control groups win over new-style ones; otherwise champion and
        // challenger-challenger cells are coded by flow direction, with _CP tested before _CL.
        if ((marketingCell != null) && (publishValues != null)) {
            String controlGroupTypeCd = "";
            if (isControlGroupOldStyle(marketingCell)) {
                controlGroupTypeCd = "_ST";
            } else if (isControlGroupNewStyle(marketingCell)) {
                controlGroupTypeCd = "_AU";
            } else {
                if ((flow != null) && flow.isOutbound()) {
                    if (isChampionCell(marketingCell, flow)) {
                        controlGroupTypeCd = "_CP";
                    } else if (isChallengerChallengerCell(flow, marketingCell, false)) {
                        controlGroupTypeCd = "_CL";
                    }
                } else if ((flow != null) && flow.isInbound()) {
                    if (isIBChampionCell(marketingCell, flow)) {
                        controlGroupTypeCd = "_CP";
                    } else if (isIBChallengerChallengerCell(flow, marketingCell, false)) {
                        controlGroupTypeCd = "_CL";
                    }
                }
            }
            FlowExportUtilities.addValueToPublishValues(controlGroupTypeCd,
             "CONTROL_GROUP_TYPE_CD",
             "String",
             publishValues);

        }
    }

    @Deprecated
    protected void xxxcopyValues(BaseDO source, BaseDO target)
    {
        // Copies each public get method's non-null value into a setter whose parameter type equals
        // the value's runtime class exactly; a failure for one property is ignored and the rest
        // continue.
        if (source != null && target != null)
        {
            Class targetClass = target.getClass();
            Class sourceClass = source.getClass();

            Method[] sourceMethods = sourceClass.getMethods();

            for(Method method : sourceMethods)
            {
                String methodName = method.getName();

                if ( methodName.startsWith("get") ) {
                    Method getter = method;
                    String setterName = null;
                    try {
                        Object[] getArgs = null;
                        Object value = null;
                            value = getter.invoke( source, getArgs );

                            if (value != null) {
                            setterName = "s" + methodName.substring( 1 );
                            Class setterClass = value.getClass();
                            Method setter = targetClass.getMethod( setterName, setterClass );

                            Object[] setArgs = new Object[]{value};
                            setter.invoke( target, setArgs );
                         }

                     } 
                     catch (Exception e)
                     {
                         int debugBreakPoint = 0;
                     }
                }
            }
        }
    }

    /*
     * Get the optimization horizon for the scenario.
     */
    protected void publishOptimizationHorizon(List publishValues,
        CampaignGroupDO campaignGroup)
    {
        // -1 is published when the group, its optimization summary or its horizon is missing; the
        // entry is always added.
        int optitmizationHorizonDays = -1;
        if (campaignGroup != null)
        {
            OptimizeSummaryDO optimizeSummary = campaignGroup.getOptimizationData();
            if (optimizeSummary != null)
            {
                HorizonDO horizonDO = optimizeSummary.getHorizon();
                if (horizonDO != null)
                {
                    optitmizationHorizonDays = horizonDO.getDays();
                }
            }
        }

        FlowExportUtilities.addValueToPublishValues(optitmizationHorizonDays,
                                                    "MO_OPT_SCENARIO_HORIZON",
                                                    "Integer",
                                                    publishValues);
    }
    
    protected void updatePackagePublishStatusOnCellChange(List commList, FlowMethods flow) 
        throws ApplicationException
    {
        // For each communication or reply, if any input cell has a deep publish state other than
        // 0, every AudienceDO in its audience list is set to publish state 2. Other list entries
        // are skipped, and flow must not be null.
        if (commList != null)
        {
            List listOfPackageVersionEntries = new ArrayList();
            for (Object obj: commList) {
                boolean isReply = false;
                boolean isComm = false;
                if (obj instanceof CommunicationDO) {
                    isComm = true;
                } else if (obj instanceof ReplyNodeDataDO) {
                    isReply = true;
                } else {
                    continue;
                }
            
                List<MarketingCellNodeDataDO> inputCells = new ArrayList<MarketingCellNodeDataDO>();
                NodeDataDO nodeDO = (NodeDataDO) obj;
                // A communication uses its direct input cells; a reply uses the marketing cells
                // found upstream through getUpstreamCellNodeDOs, and a dummy standard reply keeps
                // an empty list.
                if (isComm) {
                    inputCells = flow.getInputCells(nodeDO);
                } else if (isReply && (!isADummyStandardReply(nodeDO)))
                {
                    List<NodeDO> inputNodes = flow.getUpstreamCellNodeDOs(nodeDO.getNodeId());
                    inputCells = getMarketingCellNodes(flow, inputNodes);
                }

                // A changed input cell marks the audiences as new
                boolean setNew = false;
                if (inputCells != null) {
                    for (MarketingCellNodeDataDO cell: inputCells) {
                        if (cell != null) {
                            int publishState = ((BaseDO)cell).getDeepPublishState();
                            if (publishState != 0) {
                                setNew = true;
                                break;
                            }
                        }
                    }
                }

                if (setNew)
                {
                    List audienceList = null;
                    if (isReply) {
                        audienceList = ((ReplyNodeDataDO)obj).getAudienceList();
                    } else if (isComm) {
                        audienceList = ((CommunicationDO)obj).getAudienceList();
                    }

                    if (audienceList != null) {
                        for (Object audienceObj: audienceList) {
                            if (audienceObj instanceof AudienceDO) {
                                ((AudienceDO) audienceObj).setPublishState(2);
                            }
                        }
                    }
                }
            }
        }
    }

    protected static String getDummyStandardReplyID(StandardReplyDO standardReply, Long campSK) {
        // Builds name plus campaign key plus the dummy suffix; a null name becomes SR and a null
        // key 0, so name Offer with key 42 gives Offer42Dummy_for_standard_reply_postfix.
        String name = standardReply.getName();

        if (name == null) {
            name = "SR";
        }

        long campSKl = 0L;
        if (campSK != null) {
            campSKl = campSK.longValue();
        }
        String dummyId = name + campSKl + "Dummy_for_standard_reply_postfix";
        return dummyId;
    }

    protected static boolean isADummyStandardReply(String id) {
        // Only the suffix is checked; the name and key parts are not examined.
        if (id != null && id.endsWith("Dummy_for_standard_reply_postfix")) {
            return true;
        }

        return false;
    }

    protected static boolean isADummyStandardReply(NodeDataDO nodeDataDO) {
        if (nodeDataDO != null) {
            return isADummyStandardReply(nodeDataDO.getNodeId());
        }

        return false;
    }

    /*
     * Add COMMUNICATION_RECURR_TYPE_CD; anything but a communication is published as __N.
     */
    protected void addRecurrenceTypeToPublishValues(BaseDO commOrRep, List publishValues) {
        if (publishValues != null) {
           // Anything but a communication, null included, publishes __N; a communication supplies
           // its own recurrence code.
           String recurrenceTypePublish = "__N";
           if (commOrRep instanceof CommunicationDO) {
               recurrenceTypePublish = ((CommunicationDO) commOrRep).getRecurrenceTypeForPublish();
           }
           FlowExportUtilities.addValueToPublishValues(recurrenceTypePublish,
            "COMMUNICATION_RECURR_TYPE_CD",
            "String",
            publishValues);
        }
    }

    /*
     * Update and add the BUDGET_UNIT_USAGE_AMT.
     */
    protected void addBudgetUnitUsageAmount(CommunicationDO comm,List publishValues) {
      if (comm != null && publishValues != null) {

        // Usage of -1 or lower is published as null: -1 gives null, 0 gives 0.0 and 2.5 gives 2.5.
        double amount = comm.getUnitUsage();
        Double amountD = null;
        if (amount > -1) {
            amountD = Double.valueOf(amount);
        }

        FlowExportUtilities.addValueToPublishValues(amountD,
           "BUDGET_UNIT_USAGE_AMT",
           "Double",
           publishValues);
        }
    }

    /*
     * Update and add the BUDGET_UNIT_COST_AMT.
     */
    protected void addBudgetUnitCostAmount(CommunicationDO comm, List publishValues) {
     
        Double amount = null;
        // Same rule as the usage amount: a unit cost of -1 or lower is published as null.
        double amountd = comm.getUnitCost();
        if (amountd > -1) {
            amount = Double.valueOf(amountd);
        }

        FlowExportUtilities.addValueToPublishValues(amount,
           "BUDGET_UNIT_COST_AMT",
           "Double",
           publishValues);
    }

    protected void addDummyColumnsForReplyPublish(List publishValues) {

        // MIN_BUDGET_AMT, MAX_BUDGET_AMT, MIN_BUDGET_OFFER_AMT, MAX_BUDGET_OFFER_AMT, 
        // BUDGET_UNIT_COST_AMT, BUDGET_UNIT_USAGE_AMT, END_DTTM,EXPORT_DTTM, OFFER_GROUP, OFFER_SUBGROUP, START_DTTM
        String[] keyNames = {"MIN_BUDGET_AMT",
                             "MAX_BUDGET_AMT",
                             "MIN_BUDGET_OFFER_AMT",
                             "MAX_BUDGET_OFFER_AMT",
                              "BUDGET_UNIT_COST_AMT",
                              "BUDGET_UNIT_USAGE_AMT",
                              "END_DTTM",
                              "EXPORT_DTTM",
                              "OFFER_GROUP",
                              "OFFER_SUBGROUP",
                              "START_DTTM"
        };

        // Each of the eleven keys is added with a null value typed as String, whatever the column
        // holds.
        for (int i = 0; i < keyNames.length; i++) {
            String keyName = keyNames[i];
            // set the value of null
            String dummyValue = null;
            FlowExportUtilities.addValueToPublishValues(dummyValue, keyName, "String", publishValues);
        }
    }
	/**Method will begin the publishing of object that contains code changes*/
	protected boolean publishCodeChanges(List publishValues, BaseDO baseDO) throws ApplicationException {
		// Only objects implementing PublishCodeChange whose code changed since the last publish
		// qualify, and then the result is true even when no keys are found to write.
		boolean codeChanged = false;
		// check that we are dealing with an object that can have a code
		// says it does and it has been published at least once
		// and the code has changed since last publish
		if (((baseDO instanceof PublishCodeChange) && (publishValues != null) && (baseDO.isPublishedCodeChanged()))){
			codeChanged = true;
			// get list of sk, code pairs to publish
			List<SKCodePair> skCodePairs = getSKCodePairs(baseDO);
			if ((skCodePairs != null) && (skCodePairs.size() > 0)) {
				String className = "NEWCODES";
				// Writes a NEWCODES pseudo object holding one tagged entry per surrogate key, each
				// with SK and CD attributes. CommunicationDO is tested before CampaignDO and
				// MarketingCellNodeDataDO; any other type throws CodingException, but only when it
				// has keys to write.
				FlowExportUtilities.markPseudoObjectStart(className,
						publishValues);
				String tag = null;
				if (baseDO instanceof CommunicationDO )
					tag = "COMMUNICATION";
				else if (baseDO instanceof CampaignDO)
					tag = "CAMPAIGN";
				else if (baseDO instanceof MarketingCellNodeDataDO)
					tag = "MARKETING_CELL";
				else
					throw new CodingException("uncatered class "+((Object) baseDO).getClass().getSimpleName());
				for (SKCodePair skCodePair : skCodePairs) {
					// A null-valued entry named by the tag is appended first, and the SK and CD
					// attributes are added right after it.
					FlowExportUtilities.addValueToPublishValues(null, /* value */tag, /* keyName */
							"Long", /* type of object */publishValues);
					String skString = FlowExportUtilities
							.getSKString(skCodePair.getSk());
					FlowExportUtilities
							.addTagAttribute("SK", skString, publishValues);
					String cdString = skCodePair.getCode();
					FlowExportUtilities.addTagAttribute("CD", cdString,
							publishValues);
				}
				FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
			}
			// A real publish clears the changed flag so the code is not sent again; a test publish
			// leaves it set.
			if (isTestPublish() == false) {
				// mark that this change has now been published if this is be a
				// real publish
				baseDO.setPublishedCodeChanged(false);
			}
		}
		return codeChanged;
	}
	/** extract SK and code pairs (or pair) as appropriate */
		@SuppressWarnings("deprecation")
		private List<SKCodePair> getSKCodePairs(BaseDO baseDO) throws ApplicationException {
			// A communication gives one pair per occurrence from 1 to its highest used occurrence,
			// skipping occurrences without a key, all with the same code; for highest occurrence 3
			// with no key on occurrence 2 the pairs are for occurrences 1 and 3. Any other
			// SurrogateKey gives at most one pair, and non-SurrogateKey objects give none.
			List<SKCodePair> skCodePairs = new ArrayList<SKCodePair>();
			if (baseDO instanceof PublishCodeChange) {
				String code = ((PublishCodeChange)baseDO).getCode();
				// skip ones with null sks
				if (baseDO instanceof SurrogateKey) {
					if (baseDO instanceof CommunicationDO) {
						CommunicationDO comm = (CommunicationDO)baseDO;
						Integer currentOccurrenceNbr = comm.getHighestUsedOccurrenceNumber();
						if (currentOccurrenceNbr != null) {
							int currentSequenceNum = currentOccurrenceNbr.intValue();
							for (int sequenceNum = 1; sequenceNum <= currentSequenceNum; sequenceNum++) {
								Long thisSK = comm.getSurrogateKeyNbr(sequenceNum);
								if (thisSK != null) {
									 SKCodePair newPair  = new SKCodePair(thisSK, code);
									 skCodePairs.add(newPair);
								}
							}
						}
					} else {
						SurrogateKey skObj = (SurrogateKey)baseDO;
						Long thisSK = skObj.getSurrogateKeyNbr();
						if (thisSK != null) {
							 SKCodePair newPair  = new SKCodePair(thisSK, code);
							 skCodePairs.add(newPair);
						}
					}
				}
			}
			return skCodePairs;
		}
		/** publish deleted packages from marketing cell **/
		protected List<DeletedPackageDO> publishDeletedCellPackages(List publishValues, Integer occurrenceNumber, List<Long> deletedPackageSKs) throws ApplicationException {
			List<DeletedPackageDO> deletedPackageDOs = new ArrayList<DeletedPackageDO>();
			// Returns an empty list unless the values, a positive occurrence number and the key
			// list are all present; keys that are null or not positive are skipped.
			if ((publishValues != null) && (occurrenceNumber != null) && (occurrenceNumber.intValue() > 0) && (deletedPackageSKs != null)) {
				for (Long sk : deletedPackageSKs) {
					if ((sk != null) && (sk.longValue() > 0)) {
						// add dummy package to hold packageSK
						PackageDO pdo = new PackageDO();
						// Each key is set both as the package key and as the key for this
						// occurrence before the package is wrapped as a deletion for that
						// occurrence.
						pdo.setSurrogateKeyNbr(sk);
						pdo.setSurrogateKeyNbr(occurrenceNumber.intValue(), sk);
						DeletedPackageDO dummyDeletedPackageDO = new DeletedPackageDO(pdo, occurrenceNumber.intValue());
						// add the deleted package 
						deletedPackageDOs.add(dummyDeletedPackageDO);
					}
				}
				// The built deletions are published and also returned to the caller.
				publishDeletedCellPackages(publishValues, deletedPackageDOs);
			}
			return deletedPackageDOs;
		}
		
		protected void publishDeletedCellPackages(List publishValues, List<DeletedPackageDO> deletedPackageDOs) throws ApplicationException {
			if ((publishValues != null) && (deletedPackageDOs != null)) {
				// Only valid deletions with a positive cell package key count, each key once; with
				// none, no DELETED_CELL_PACKAGE object is written at all.
				List<Long> cellPackageSKs = new ArrayList<Long>();
				// collect the distinct cell package SKs of the valid deleted packages
				for (DeletedPackageDO deletedPackageDO : deletedPackageDOs) {
					if (deletedPackageDO.isValid()) {
						Long thisCellPackageSK = deletedPackageDO.getCellPackageSK();
						if ((thisCellPackageSK > 0) && (cellPackageSKs.contains(thisCellPackageSK) == false)) {
							cellPackageSKs.add(thisCellPackageSK);
						}
					}
				}
				if (cellPackageSKs.size() > 0) {
					String className = "DELETED_CELL_PACKAGE";
					FlowExportUtilities.markPseudoObjectStart(className, publishValues);
					for (Long cellPackageSK : cellPackageSKs) {
						// Each key is a null-valued CELL_PACKAGE_SK entry with the key as its VAL
						// attribute.
						FlowExportUtilities.addValueToPublishValues(null, /* value */"CELL_PACKAGE_SK", /* keyName */"Long", /* type of array */publishValues);
						String skString = FlowExportUtilities.getSKString(cellPackageSK);
						FlowExportUtilities.addTagAttribute("VAL", skString,
								publishValues);
					}
					FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
				}
			}
		}
		
		/** publish deleted commOrReply list
		 * the DeletedCommunicationDOs will have skList, not sk
		 * @throws ApplicationException */
		protected void publishDeletedCommOrReplyList(List publishValues,
		List<DeletedNodeDataDO> deletedCommOrReplyList) throws ApplicationException {
		// Writes one DELETED_COMMUNICATION pseudo object for all published deletions that have
		// dummy node data, with a COMMUNICATION_SK entry per key. Each such deletion keeps its
		// previous publish state as the archived state and is set to state 2; other entries are
		// passed over unchanged.
		if ((deletedCommOrReplyList != null) && (publishValues != null))  {
			String className = "DELETED_COMMUNICATION";
			String id = null;
			boolean isFirst = true;
			boolean isLast = false;
			Iterator<DeletedNodeDataDO> deletedIt = deletedCommOrReplyList.iterator();
			while (deletedIt.hasNext()) {
				DeletedNodeDataDO deleted = deletedIt.next();
				if (deleted.isPublished() && (deleted.getDummyNodeData() != null)) {
					// remember the previous publish state
					deleted.setArchivedPublishState(deleted.getPublishState());
					// mark the object as being actually deleted now
					deleted.setPublishState(2);
					// The object is opened only at the first qualifying deletion, so a list with
					// none writes nothing.
					if (isFirst) {
						id = deleted.getNodeId();
						new Long(1L);
						FlowExportUtilities.markPseudoObjectStart(className, publishValues);
						isFirst = false;
					}
					List<Long> skList = new ArrayList<Long>();
					// A deleted reply publishes its single key; a deleted communication publishes
					// all its occurrence keys, last occurrence first; any other type aborts with
					// ApplicationException.
					if ((Object) deleted instanceof DeletedReplyNodeDataDO) {
						Long sk = deleted.getSurrogateKey();
						if (sk != null)
							skList.add(sk);
					}
					else if ((Object) deleted instanceof DeletedCommunicationDO) {
						DeletedCommunicationDO deletedComm = (DeletedCommunicationDO) (Object) deleted;
						List<Long>skNbrList = deletedComm.getOccurrenceSKNbrList();
						if (skNbrList != null) {
							for (int i = skNbrList.size() - 1; i >=0; i--) {
								skList.add(skNbrList.get(i));
							}
						}
					} else {
						StringBuffer buf = new StringBuffer("unexpected deleted node of class ");
						buf.append(((Object) deleted).getClass().getName());
						throw new ApplicationException(buf.toString());
					}
					for (Long sk : skList) {
						FlowExportUtilities.addValueToPublishValues(null, /* value */"COMMUNICATION_SK", /* keyName */
								"Long", /* type of array */publishValues);
						String skString = FlowExportUtilities.getSKString(sk);
						FlowExportUtilities.addTagAttribute("VAL", skString, publishValues);
					}
					// The object is closed here when the qualifying deletion is also the last
					// entry of the list.
					isLast = !deletedIt.hasNext();
					if (isLast) {
						FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
					}
				}
			}
			// If the last list entry did not qualify, the object opened earlier is closed here
			// instead. For example with A qualifying and B not, A opens it and this line closes
			// it; with B last and qualifying, it was already closed in the loop.
			if ((!isFirst) && (isLast == false)) {
				FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
			}
		}
	}
		
		/**
		 * for each CommunicationDO on the commList remove any published packageSK in  its saved list(s) that are also in the deletedPackageDOs
		 * @param commList
		 * @param deletedPackageDOs
		 */
		protected void removePublishedPackageSKsFromMapOnComm(List commList, List<DeletedPackageDO> deletedPackageDOs) {
			// Non-communication entries are skipped.
			if (commList != null) {
				for (Object obj : commList) {
					if (obj instanceof CommunicationDO) {
						((CommunicationDO)obj).removePublshedPackageSKsFromMap(deletedPackageDOs);
					}
				}
			}
		}
		/**
		 * publish the status list for CampaignDO.class
		 */
		protected void publishCampaignStatusObjects(BusinessContextDO context, List statusList, List publishValues,
				    PublishedObjectsIndexDO publishedObjectsIndex, int publishStatus) throws ApplicationException {
		   // The publishStatus argument is not used; the status table is chosen from CampaignDO.
		   publishStatusList(context, statusList, CampaignDO.class, publishValues, publishedObjectsIndex);
		}
		/**
		 * publish the status list for CommunicationDO.class
		 * @param context
		 * @param statusList
		 * @param publishValues
		 * @param publishedObjectsIndex
		 * @param publishState
		 */
		protected void publishCommunicationStatusObjects(BusinessContextDO context, List statusList, List publishValues,
				   PublishedObjectsIndexDO publishedObjectsIndex,
				   int publishState) throws ApplicationException {
			// The publishState argument is not used; the status table is chosen from
			// CommunicationDO.
			publishStatusList(context, statusList, CommunicationDO.class, publishValues, publishedObjectsIndex);
		}
		/**
		    * publish status objects for CampaignDO.class, or CommunicationDO.class using a shared payload vector
		    * NOTE: the reference class is used to determine the status table
		    * name.  It cannot be assumed that the objects being passed are of the right type.
		    * @param context
		    * @param allStatusList
		    * @param referenceClass	 CampaignDO.class or CommunicationDO.class expected.
		    * @param publishValues
		    * @param publishedObjectsIndex
		    */
		   protected void publishStatusList(BusinessContextDO context, List allStatusList, Class referenceClass, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex) throws ApplicationException {
		       // extract name of status table
			   String entityName = ExportHelper.getStatusTableNameFor(referenceClass);
		       // extract list of StatusDOs to publish
		       List<StatusDO> statusList = getStatusesToPublish(context, allStatusList, entityName);
			   // Every status is published with state 2. The key prefix drops a leading CI_, so an
			   // entity named CI_ABC gives keys ABC_CD and ABC_DESC.
			   int publishState = 2; 
		       String keyBase = entityName;
		       if (keyBase.startsWith("CI_"))
		           keyBase = keyBase.substring(3);
		       String cdKeyName = keyBase+"_CD";
		       String descKeyName = keyBase+"_DESC";
		       Iterator<StatusDO> it = statusList.iterator();
		       while (it.hasNext()) {
		    	   StatusDO status = it.next();
		           String code        = status.getId();
		           String description = status.getName();
		           // The status id is the object's identity under the code key and the status name
		           // is its description.
		           FlowExportUtilities.markObjectStart(entityName,code,cdKeyName,publishValues, null, null, publishState);
		           FlowExportUtilities.addValueToPublishValues(description, descKeyName, "String", publishValues);
		           FlowExportUtilities.markObjectEnd(entityName,publishValues, publishState);
		       }
		   }
		   
		   /**
		    * make a list of the status objects that need to be published by this method
		    * and has them marked as handled
		    * @param context
		    * @param allStatusList all the current Statuses
		    * @param entityName name of the status entity
		    * @return
		    */
		   List<StatusDO> getStatusesToPublish(BusinessContextDO context, List allStatusList, String entityName) {
			   List<StatusDO> statusesToPublish = new ArrayList<StatusDO>();
			   // Statuses with a null code or a code starting with an underscore are never
			   // published. A status already recorded for this context, entity, code and name is
			   // skipped, so each combination is published at most once while the static map
			   // lives.
			   if (allStatusList != null) {
				   Iterator it = allStatusList.iterator();
				   while (it.hasNext()) {
					   Object next = it.next();
					   if (next instanceof StatusDO) {
						   StatusDO thisStatus = (StatusDO)next;
						   String statusCode = thisStatus.getId();
						   if ((statusCode != null) && (statusCode.startsWith("_") == false)) {
							   // The check and the mark happen under one class lock, so two
							   // threads cannot both pick the same status.
							   synchronized (PublisherBase.class) {
								   if (isStatusPublishedThisSession(context, entityName, statusCode, thisStatus.getName()) == false) {
									   statusesToPublish.add(thisStatus);
									   markStatusPublishedThisSession(context, entityName, statusCode, thisStatus.getName());
								   }
							   }
						   }
					   }
				   }
			   }
			   return statusesToPublish;
		   }
		   /**
		    * is the combination of entity name and statusCode already marked as handled this session
		    * @param context 
		    * @param entityName name of the status entity
		    * @param statusCode code of status
		    * @param statusValue
		    * @return
		    */
		   private boolean isStatusPublishedThisSession(BusinessContextDO context, String entityName, String statusCode, String statusValue) {
			   // A null context yields a null key, which finds no entry, so such statuses always
			   // count as unpublished.
			   boolean published = false;
			   if ((entityName != null) && (statusCode != null)) {
				   String key = makePublishedStatusKey(context, entityName, statusCode, statusValue);
				   Boolean value;
				   synchronized (PublisherBase.class) {
					   value = getPublishedStatusKeys().get(key);
				   }
				   if (value != null) {
					   published = value.booleanValue();
				   }
			   }
			   return published;
		   }
		   /**
		    * mark the entity + statusCode combo as handled this session.  If it was already so marked
		    * this is harmless
		    * @param context 
		    * @param entityName name of the status entity
		    * @param statusCode code of status
		    * @param statusValue
		    */
		   private void markStatusPublishedThisSession(BusinessContextDO context, String entityName, String statusCode, String statusValue) {
			   // A null key, from a null context or a combination of 3 characters or fewer, is not
			   // stored.
			   String key = makePublishedStatusKey(context, entityName, statusCode, statusValue);
			   if (key != null) {
				   synchronized (PublisherBase.class) {
					   getPublishedStatusKeys().put(key, new Boolean(true));
				   }
			   }
		   }
		   /**
		    * construct the key used to see if the entity + statusCode combo has been handled this session
		    * it is the combination of contextName, entityName, statusCode and statusValue
		    * @param context 
		    * @param entityName
		    * @param statusCode
		    * @param statusValue
		    * @return
		    */
		   private String makePublishedStatusKey(BusinessContextDO context, String entityName, String statusCode, String statusValue) {
			   String key = null;
			   if (context != null) {
				   key = makePublishedStatusKey(context.getName(), entityName, statusCode, statusValue);
			   }
			   return key;
		   }
		   /**
		    * construct the key used to see if the entity + statusCode combo has been handled this session
		    * it is the combination of contextName, entityName, statusCode and statusValue
		    * @param contextName
		    * @param entityName
		    * @param statusCode
		    * @param statusValue could be null
		    * @return
		    */
		   private String makePublishedStatusKey(String contextName, String entityName, String statusCode, String statusValue) {
			   String key = null;
			   // The parts are joined with spaces and trimmed, a null value counting as empty, and
			   // the key is kept only if longer than 3 characters. For example context Main,
			   // entity CI_ABC, code A1 and no value give Main CI_ABC A1.
			   if ((contextName != null) && (entityName != null) && (statusCode != null)) {
				   if (statusValue == null)
					   statusValue = "";
				   String s = (contextName+" "+entityName+" "+statusCode+" "+statusValue).trim();
				   if (s.length() > 3)
					   key = s;
			   }
			   return key;
		   }
			/**
			 * construct a list of AudienceDO objects which contains all the regular AudienceDO objects
			 * plus a cloned AudienceDO object for the enabled control group of any audience
			 * @param audienceList a list of regular AudienceDO objects
			 * @return
			 * @throws ApplicationException 
			 */
			@SuppressWarnings("unchecked")
			protected List<AudienceDO> makeAudienceListWithCotnrolGroups(List audienceList) throws ApplicationException {
			    // Each AudienceDO is followed by a clone for its enabled control group, carrying
			    // the control group's name and its surrogate key as package key; non-AudienceDO
			    // entries are dropped.
			    List<AudienceDO> fullList = new ArrayList<AudienceDO>();
			    if (audienceList != null) {
					Iterator it = audienceList.iterator();
					while (it.hasNext()) {
					    Object next = it.next();
					    if (next instanceof AudienceDO) {
						    AudienceDO audienceDO = (AudienceDO)next;
						    fullList.add(audienceDO);
						    AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
						    if ((controlGroup != null) && (controlGroup.isEnabled())) {
						        AudienceDO controlGroupAudience = null;
								try {
									controlGroupAudience = (AudienceDO)audienceDO.clone();
								} catch (CloneNotSupportedException e) {
									throw new ApplicationException(e);
								}
								controlGroupAudience.setName(controlGroup.getName());
								controlGroupAudience.setPackageSurrogateKeyNbr(controlGroup.getSurrogateKeyNbr());
								fullList.add(controlGroupAudience);
							}
					    }
					}
			    }
			    return fullList;
			}
			/**
			 * get control group marketing cells needed for published output of the marketing cell
			 */
			@SuppressWarnings("deprecation")
			protected List<CellNodeDataDO> getControlGroupMarketingCells(CommunicationDO commDO, CampaignDO campDO, MarketingCellNodeDataDO node,  List<MarketingCellNodeDataDO> marketingCells, FlowMethods flow) throws ApplicationException {
				List<CellNodeDataDO> controlGroupCells = new ArrayList<CellNodeDataDO>();
				// lookForHoldOut becomes false only for a cell that matches none of the earlier
				// checks and is an old-style control group; every other cell looks for a holdout.
				if ((commDO != null) && (node != null)) {
					MarketingCellNodeDataDO mcnd = node;
			    	boolean lookForHoldOut = true;
			    	if (isChampionOrChallengerCell(flow, mcnd, false)) {
			            lookForHoldOut = true;
			    	} else if (isFirstCellDanglerHoldOutFromABSplitNode(flow,mcnd)) {
			        	lookForHoldOut = true;
			    	} else if (isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow,mcnd)) {
			        	lookForHoldOut = true;
			    	} else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow,mcnd,false)) {
			        	lookForHoldOut = true;
			    	} else if (isRemainderCell(mcnd)) {
			            lookForHoldOut = true;
			    	} else if (isControlGroupOldStyle(mcnd)) {
			            lookForHoldOut = false;
			    	}
			    	if (lookForHoldOut) {
			        	// add the dummy cells of the control group data
				   		List<ControlGroupPublishInfo> infos = getControlGroupData(commDO,campDO,mcnd, flow);
			    		// Dummy cells from getControlGroupData come first in the result.
			    		for (ControlGroupPublishInfo info : infos) {
			    			controlGroupCells.add(info.getDummyMarketingCell());
			    		}
			    		
			    		// fix the SKs of each cell, then add a dummy cell for each other control group cell
			    		for (MarketingCellNodeDataDO marketingCell : marketingCells) {
							// Every listed cell gets a surrogate key if missing, even cells that
							// are not control groups; old-style control group cells other than
							// this node then get a dummy copy whose id is the cell id followed by
							// its key.
							fixSKs(marketingCell);
			    			if (mcnd.getNodeId().equals(marketingCell.getNodeId()) == false) {
			    				if (marketingCell.isControlGroup()) {
			    					// found the control group cell
			    					Long controlGroupSK = marketingCell.getSurrogateKeyNbr();
			    					String cellId = marketingCell.getNodeId();
			    					String cellCode = marketingCell.getCode();
			    					String description = marketingCell.getNodeDescription();
			    					String nodeName = marketingCell.getNodeName();
			    					// add "dummy" marketing cell
			    					CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
			    					dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
			    					dummyMarketingCell.setNodeType(10);
			    					// For cell N1 with key 500 the dummy id is N1500.
			    					String dummyCellId = cellId + String.valueOf(controlGroupSK.longValue());
			    					dummyMarketingCell.setNodeId(dummyCellId);
			    					// set the Code
			    					dummyMarketingCell.setCode(cellCode);
			    					dummyMarketingCell.setMarketingCell(true);
			    	    			dummyMarketingCell.setNodeDescription(description);
			    	    			dummyMarketingCell.setNodeCode(cellCode);
			    	    			dummyMarketingCell.setNodeName(nodeName);
			    	    			dummyMarketingCell.setOutputNodes(null);
			    	    			controlGroupCells.add(dummyMarketingCell);
			    				}
			    			}
			    		}
			    	}
				}
				return controlGroupCells;
		}
	private List<ControlGroupPublishInfo> getControlGroupData(CommunicationDO commDO, CampaignDO campDO, MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException
	{
		List<ControlGroupPublishInfo> infoList = new ArrayList<ControlGroupPublishInfo>();
		// Only outbound flows produce control group data; anything else gives an empty list. The
		// same checks appear in updateTestSplitControlGroup, but here dummy cells and packages are
		// built.
		if(commDO!=null&&cellNode!=null&&cellNode.getNodeId()!=null&&flow.isOutbound())
		{
			boolean lookForHoldOut=true;
			boolean isFirstCellDanglerHoldOutFromABSplitNode=false;
			boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler=false;
			boolean isFirstCellChallengerFromHoldOutABSplit=false;
			boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler=false;
			// Cells whose control group type is notSupported or parentProvided are candidates for
			// test split roles and start without a holdout unless a case below turns it on.
			boolean potentialChampionOrChallenger="notSupported".equals(cellNode.getControlGroupType())||"parentProvided".equals(cellNode.getControlGroupType());
			if(potentialChampionOrChallenger)
			{
				lookForHoldOut=false;
				if(isChampionOrChallengerCell(flow,cellNode,false))
				{
					// A champion or challenger gets the holdout only when it is the first
					// marketing cell in its test split's line items, and only if that split
					// creates a holdout control group.
					boolean ok=isChampionChallengerCellFirstInList(cellNode,flow);
					if(ok)
					{
						NodeDataDO inputNode=getInputNode(flow,cellNode);
						if(inputNode!=null&&inputNode instanceof TestSplitNodeDataDO)
						{
							TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
							lookForHoldOut=testSplitNode.isCreateHoldoutControlGroup();
						}
					}
				}
				else if(isFirstCellDanglerHoldOutFromABSplitNode(flow, cellNode))
				{
					// The first-cell dangler is itself the holdout path, so no further control
					// group is built for it.
					lookForHoldOut=false;
				}
				else if(isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode))
				{
					lookForHoldOut=true;
					isChallengerFromHoldOutABSplitNodeWithFirstCellDangler=true;
				}
				else if(isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
				{
					lookForHoldOut=true;
					isFirstCellChallengerFromHoldOutABSplit=true;
				}
				else if(isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
				{
					lookForHoldOut=true;
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler=true;
				}
			}
			else if(isRemainderCell(cellNode))
			{
				// A remainder cell always looks for a holdout, and takes whichever AB split flag
				// describes it, if any.
				lookForHoldOut=true;
				if(isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
				{
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler=true;
				}
				else if(isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
				{
					isFirstCellChallengerFromHoldOutABSplit=true;
				}
			}
			else if(this.isControlGroupOldStyle(cellNode))
			{
				lookForHoldOut=false;
			}
			NodeDataDO inputNode=getInputNode(flow, cellNode);
			boolean refreshInputNode=false;
			if(lookForHoldOut)
			{
				String cellNodeId = cellNode.getNodeId();
				// Without any of the AB split holdout cases, control groups come from the
				// communication's audiences.
				if(!isFirstCellDanglerHoldOutFromABSplitNode && !isChallengerFromHoldOutABSplitNodeWithFirstCellDangler && !isFirstCellChallengerFromHoldOutABSplit && !isMarketingCellFromHoldOutABSplitFirstCellNotDangler)
				{
					List<AudienceDO> audienceList = commDO.getAudienceList();
					if (audienceList != null)
					{
						// Package codes of all audiences are collected first, so a control group
						// that reuses one of them can be found.
						List<String> cellPackageCodes = new ArrayList<String>();
						List<AudienceControlGroupDO> controlGroups = new ArrayList<AudienceControlGroupDO>();
						Iterator<AudienceDO> ita = audienceList.iterator();
						while (ita.hasNext())
						{
							AudienceDO audienceDO = ita.next();
							if (audienceDO != null)
							{
								String packageCode = audienceDO.getPackageCode();
								if (packageCode != null)
								{
									cellPackageCodes.add(packageCode);
								}
								if (audienceDO.getAudienceControlGroupDO() != null)
								{
									controlGroups.add(audienceDO.getAudienceControlGroupDO());
								}
							}
						}
						Iterator<AudienceControlGroupDO> itCg = controlGroups.iterator();
						while (itCg.hasNext())
						{
							AudienceControlGroupDO controlGroup = itCg.next();
							String controlGroupPackageCode = controlGroup.getPackageCode();
							// A control group whose package code equals an audience's code, other
							// than NO_TREATMENTCODE, has its code cleared and the reset is logged
							// at info level; for example audience code P1 and control group code
							// P1 leaves the control group with no code.
							if (controlGroupPackageCode != null && cellPackageCodes.contains(controlGroupPackageCode) && !PackageDO.NO_TREATMENTCODE.equals(controlGroupPackageCode))
							{
								String infoMess = "Duplicate package code " + controlGroupPackageCode + " to be reset in controlGroup " + controlGroup.getName();
								this.getLog().info(infoMess);
								controlGroup.setPackageCode(null);
							}
						}
						ita = audienceList.iterator();
						while (ita.hasNext())
						{
							AudienceDO audienceDO = ita.next();
							String sourceNodeId = audienceDO.getNodeID();
							// Only audiences attached to this cell contribute, each through an
							// enabled control group that has a key.
							if (cellNodeId.equals(sourceNodeId))
							{
								AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
								if (controlGroup != null && controlGroup.isEnabled())
								{
									this.fixSKs(controlGroup);
									Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
									String cellId = cellNode.getNodeId();
									if (controlGroupSK != null && cellId != null)
									{
										CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
										dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
										dummyMarketingCell.setNodeType(10);
										// The dummy id is the audience's node id followed by the
										// control group key, and it is recorded so the output and
										// dangler checks treat it as a dummy.
										String dummyCellId = this.generateDummyMarketingCellNodeId(audienceDO);
										dummyMarketingCell.setNodeId(dummyCellId);
										this.saveDummyCellId(dummyCellId);
										dummyMarketingCell.setCode(controlGroup.getCode());
										dummyMarketingCell.setControlGroupType("_AU");
										dummyMarketingCell.setMarketingCell(true);
										dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
										dummyMarketingCell.setNodeCode(controlGroup.getCode());
										dummyMarketingCell.setNodeName(controlGroup.getName());
										dummyMarketingCell.setOutputNodes(null);
										PackageDO realPackage = controlGroup.getPackageDO();
										if (realPackage != null)
										{
											// The package gets a code and a key where missing;
											// without a package no info is added for this control
											// group, although its key was already assigned.
											this.setPackageCodeIfNotSet(realPackage);
											this.fixSKs(realPackage);
											ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell, realPackage);
											infoList.add(info);
										}
									}
									refreshInputNode = true;
								}
							}
						}
					}
				}
				else
				{
					// In the AB split cases the control group comes from the test split node's
					// holdout configuration.
					if (inputNode instanceof TestSplitNodeDataDO)
					{
						TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
						HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
						AudienceControlGroupDO controlGroup=null;
						if(configDO!=null)
						{
							if(configDO instanceof AudienceControlGroupDO)
							{
								// An audience-type configuration is replaced by the matching
								// control group from the communication's audiences, searched
								// recursively, and written back to the test split node when one is
								// found.
								controlGroup=(AudienceControlGroupDO) configDO;
	boolean recursive=true;
	AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper.getMatchingControlGroup(commDO.getAudienceList(), configDO,recursive);
								if(audienceControlGroupDO!=null)
								{
									controlGroup=audienceControlGroupDO;
									testSplitNode.setHoldOutControlGroupDO(controlGroup);
									refreshInputNode=true;
								}
							}
							else if(configDO instanceof HoldOutControlGroupDO)
							{
								// Any other holdout configuration gets a new audience control
								// group built from the communication's audiences and the CIFlow,
								// which is null for a flow reached through FlowInterface.
								controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(commDO.getAudienceList(), configDO, flow.getCIFlow(), getSID());
								testSplitNode.setHoldOutControlGroupDO(controlGroup);
								refreshInputNode=true;
							}
							else
							{
								throw new CodingException("unexpected class for configDO "+configDO.getClass().getSimpleName());
							}
							// A package is created if missing, so the dummy cell below has a
							// package to receive a key and a code.
							if (controlGroup.getPackageDO() == null)
							{
								PackageDO packageDO = new PackageDO();
								controlGroup.setPackageDO(packageDO);
							}
							if(controlGroup!=null && controlGroup.isEnabled())
							{
								this.fixSKs(controlGroup);
								Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
								String cellId = cellNode.getNodeId();
								if(controlGroupSK!=null&&cellId!=null)
								{
									CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
									dummyMarketingCell.setNodeType(10);
									// The dummy cell id is built from the split's first cell: this
									// cell for a first-cell dangler or first-cell challenger, cell
									// index 0 of the split when the first cell does not dangle,
									// and otherwise the dangling first cell found from this
									// sibling. All siblings of one split therefore produce the
									// same id, such as N1500 for first cell N1 and key 500.
									MarketingCellNodeDataDO firstCell=null;
									if(isFirstCellDanglerHoldOutFromABSplitNode || isFirstCellChallengerFromHoldOutABSplit)
									{
										firstCell=cellNode;
									}
									else if(isMarketingCellFromHoldOutABSplitFirstCellNotDangler)
									{
										firstCell=getMarketingCell(flow, testSplitNode, 0);
									}
									else
									{
										firstCell=getABSplitFirstCellDanglerFromSibling(flow, cellNode);
									}
									if(firstCell!=null)
									{
										dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
										String dummyCellId = this.generateDummyMarketingCellNodeId(controlGroup, firstCell);
										dummyMarketingCell.setNodeId(dummyCellId);
										this.saveDummyCellId(dummyCellId);
										dummyMarketingCell.setCode(controlGroup.getCode());
										dummyMarketingCell.setControlGroupType("_AU");
										dummyMarketingCell.setMarketingCell(true);
										dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
										dummyMarketingCell.setNodeCode(controlGroup.getCode());
										dummyMarketingCell.setNodeName(controlGroup.getName());
										dummyMarketingCell.setOutputNodes(null);
										PackageDO realPackage = controlGroup.getPackageDO();
										if(realPackage!=null)
										{
											this.setPackageCodeIfNotSet(realPackage);
											this.fixSKs(realPackage);
											ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell, realPackage);
											infoList.add(info);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return infoList;
	}
	protected void publishControlGroupMarketingCellJoins(FlowMethods flow, MarketingCellNodeDataDO marketingCellNodeDataDO, List<CellNodeDataDO> controlGroupMarketingCells, List<String> publishedJoins, List publishValues) throws ApplicationException
	{
		// Writes a CI_CTL_GRP_CELL_X_TEST_CELL join from each matching control group cell to the
		// marketing cell, skipping pairs already in publishedJoins. A control group cell matches
		// when derived from this cell, or when derived from the first cell of this cell's holdout
		// split, tried first with a dangling first cell and then with a non-dangling one.
		if(marketingCellNodeDataDO!=null)
		{
			Long marketingCellSKL = marketingCellNodeDataDO.getSurrogateKeyNbr();
			if(marketingCellSKL!=null)
			{
				String marketingCellSKS = FlowExportUtilities.getSKString(marketingCellSKL);
				for(CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells)
				{
					boolean case1Match=false;
					boolean case2Match=false;
					boolean case3Match=false;
					case1Match=isControlGroupMarketingCellMatch(flow, controlGroupMarketingCell, marketingCellNodeDataDO);
					if(!case1Match)
					{
						case2Match=isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell, true, marketingCellNodeDataDO);
						if(!case2Match)
						{
							case3Match=isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell, false, marketingCellNodeDataDO);
						}
					}
					if(!case1Match && !case2Match && !case3Match)
					{
						continue;
					}
					Long controlGroupSKL = controlGroupMarketingCell.getSurrogateKeyNbr();
					if(controlGroupSKL!=null)
					{
						String controlGroupSKS = FlowExportUtilities.getSKString(controlGroupSKL);
						// Keys have the form controlSK#cellSK and are added to publishedJoins, so
						// later calls sharing the list do not repeat the join.
						String key = getCTRL_GRP_CELL_X_TEST_CELLKey(controlGroupSKS, marketingCellSKS);
						if(!publishedJoins.contains(key))
						{
							FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", controlGroupSKS, "CONTROL_GROUP_CELL_SK", publishValues, null, null, 2);
							FlowExportUtilities.addValueToPublishValues(marketingCellSKS, "MARKETING_CELL_SK", "String", publishValues);
							FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues, 2);
							publishedJoins.add(key);
						}
					}
				}
			}
		}
	}
	protected void publishChampionChallengerJoins(List<CellNodeDataDO> controlGroupMarketingCells, MarketingCellNodeDataDO champion, List<MarketingCellNodeDataDO> challengers, List<String> publishedJoins, List publishValues) throws ApplicationException
	{
		// The case depends on which groups exist: 1 for a champion without holdout, 2 for
		// challengers only, 3 for a holdout with a champion, 4 for a holdout with challengers but
		// no champion; with none of these no join is written.
		boolean hasHoldOut=controlGroupMarketingCells!=null&&controlGroupMarketingCells.size()>0;
		boolean hasChampion=champion!=null;
		boolean hasChallengers=challengers!=null&&challengers.size()>0;
		List<List<String>> joins = new ArrayList<List<String>>();
		int option=0;
		if(!hasHoldOut)
		{
			if(hasChampion)
			{
				option=1;
			}
			else if(hasChallengers)
			{
				option=2;
			}
		}
		else if(hasChampion)
		{
			option=3;
		}
		else if(hasChallengers)
		{
			option=4;
		}
		switch(option)
		{
			case 1:
			{
				// Option 1 joins the champion, as control, to each challenger.
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());
				for(MarketingCellNodeDataDO challenger : challengers)
				{
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
				}
				break;
			}
			case 4:
			{
				// Option 4 joins each holdout cell to each challenger and then falls through to
				// option 2's pairwise joins. With holdout H and challengers A and B the joins are
				// H#A, H#B, A#B and B#A.
				for(MarketingCellNodeDataDO control : controlGroupMarketingCells)
				{
					String controlGroupSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());
					for(MarketingCellNodeDataDO challenger : challengers)
					{
						String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
						addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
					}
				}
			}
			// falls through: the challengers are also joined with each other
			case 2:
				// Every ordered pair of distinct challengers is joined, so n challengers give n
				// times n-1 joins.
				for(int i=0;i<challengers.size();i++)
				{
					String controlGroupSKS = FlowExportUtilities.getSKString(challengers.get(i).getSurrogateKeyNbr());
					for(int j=0;j<challengers.size();j++)
					{
						if(i!=j)
						{
							String marketingCellSKS = FlowExportUtilities.getSKString(challengers.get(j).getSurrogateKeyNbr());
							addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
						}
					}
				}
				break;
			case 3:
			{
				// Option 3 joins the champion and each holdout cell to every challenger; the
				// holdouts are not joined to the champion.
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());
				for(MarketingCellNodeDataDO challenger : challengers)
				{
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
					for(MarketingCellNodeDataDO control : controlGroupMarketingCells)
					{
						String holdOutSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());
						addStringPairToList(joins, holdOutSKS, marketingCellSKS);
					}
				}
				break;
			}
			default:
				break;
		}
		// Pairs already published, in this call or in earlier ones sharing the list, are skipped.
		for(List<String> join : joins)
		{
			String ctrlGrpSK = join.get(0);
			String cellSK = join.get(1);
			String key = getCTRL_GRP_CELL_X_TEST_CELLKey(ctrlGrpSK, cellSK);
			if(!publishedJoins.contains(key))
			{
				FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", ctrlGrpSK, "CONTROL_GROUP_CELL_SK", publishValues, null, null, 2);
				FlowExportUtilities.addValueToPublishValues(cellSK, "MARKETING_CELL_SK", "String", publishValues);
				FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues, 2);
				publishedJoins.add(key);
			}
		}
	}
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		// Uses this publisher's SID.
		return fixSKs(marketingCell, getSID());
	}
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell, SID sid) throws ApplicationException
	{
		boolean change=false;
		// A missing cell key is drawn from the cell sequence; returns true only when a key was
		// assigned.
		if(marketingCell!=null)
		{
			Long sk = marketingCell.getSurrogateKeyNbr();
			if(sk==null)
			{
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk=maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				marketingCell.setSurrogateKeyNbr(sk);
				change=true;
			}
		}
		return change;
	}
	protected boolean fixSKs(StandardReplyDO reply, SID sid) throws ApplicationException
	{
		boolean change=false;
		// The reply takes a key from the communication sequence, its cell is fixed like a
		// marketing cell, and a missing package key is assigned only when a package exists, after
		// which the package's occurrence keys are updated. True if any of these changed.
		if(reply!=null)
		{
			Long sk = reply.getSurrogateKeyNbr();
			if(sk==null)
			{
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk=maConfigLocal.getNextSK(FlowConst.SKCOMMUNICATION, sid);
				reply.setSurrogateKeyNbr(sk);
				change=true;
			}
			change|=fixSKs(reply.getCellNodeData(), sid);
			Long psk = reply.getPackageSurrogateKey();
			if(psk==null&&reply.getPackageDO()!=null)
			{
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				psk=maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				reply.setPackageSurrogateKey(psk);
				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, reply.getPackageDO());
				change=true;
			}
		}
		return change;
	}
	protected boolean fixSKs(PackageDO thePackage) throws ApplicationException
	{
		return fixSKs(thePackage, getSID());
	}

	protected boolean fixSKs(PackageDO thePackage, SID sid) throws ApplicationException {
		boolean change = false;

		//-- package Surrogate Key
		if (thePackage != null && sid != null) {
			// Unlike the cell variant, nothing happens without a SID. A newly assigned package key
			// is followed by an update of the package's occurrence keys.
			if (thePackage.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				thePackage.setSurrogateKeyNbr(sk);
				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, thePackage);
				change = true;
			}
		}
		return change;
	}

	protected boolean fixSKs(AudienceControlGroupDO controlGroup) throws ApplicationException {
		return fixSKs(controlGroup, getSID());
	}

	protected boolean fixSKs(AudienceControlGroupDO controlGroup, SID sid) throws ApplicationException {
		boolean change = false;
		//-- AudienceControlGroupDO Surrogate Key
		if (controlGroup != null && sid != null) {
			// Control groups draw keys from the cell sequence; their package is then fixed with
			// this publisher's SID rather than the one passed in.
			if (controlGroup.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				controlGroup.setSurrogateKeyNbr(sk);
				change = true;
			}
			PackageDO thePackage = controlGroup.getPackageDO();
			change |= fixSKs(thePackage);
		}
		return change;
	}

	/**
	 * This method builds the dummy treatments for holdout control groups (cells, packages, and dummy audiences) and
	 *   passes that information off to the publish code.
	 * @param campDO
	 * @param commDO
	 * @param marketingCells
	 * @param occurrenceNumbers
	 * @param publishStatus
	 * @param sid
	 * @param flow
	 * @param commOptimizeSummary
	 * @param publishValues
	 * @param publishedObjectsIndex
	 * @param publishedPkgs
	 * @throws ApplicationException
	 */
	protected boolean buildPublishControlCellpackageTreatments(
		CampaignDO campDO, 
		CommunicationDO commDO,
		List<MarketingCellNodeDataDO> marketingCells,
		List<Integer> occurrenceNumbers,
		int publishStatus,
		SID sid, FlowMethods flow,
		CommOptimizeSummaryDO commOptimizeSummary, 
		List publishValues,
		PublishedObjectsIndexDO publishedObjectsIndex,
		HashMap<String, List<String>> publishedPkgs
	) 
		throws ApplicationException 
	{
		// Returns false in every case; the publishing itself happens through
		// buildPublishCellPackageTreatments.
		boolean publishDone = false;

		//-- save control treatments
		if (marketingCells != null && marketingCells.size() > 0) {
			//-- loop through push the marketingCell nodes through the publish code
			List<String> dummyMarketingCellNames = new ArrayList<String>();
			// For each cell's control group data a dummy communication with one dummy audience is
			// published; dummy cells are deduplicated by node name across all cells, so siblings
			// sharing one dummy cell publish it once.
			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				List<ControlGroupPublishInfo> controlGroupDatas = getControlGroupData(commDO, campDO, marketingCell, flow);

				for (ControlGroupPublishInfo controlGroupData : controlGroupDatas) {
					CellNodeDataDO dummyMarketingCell = controlGroupData.getDummyMarketingCell();
	
					if (!dummyMarketingCellNames.contains(dummyMarketingCell.getNodeName())) {
						dummyMarketingCellNames.add(dummyMarketingCell.getNodeName());
	
						PackageDO controlGroupPackage = controlGroupData.getThePackage();
	
						//-- create the dummy comm as a full clone of the communication
						CommunicationDO dummyComm;
						try {
							// The full clone keeps the original communication's audience list
							// untouched when the dummy audience list is set on the copy.
							dummyComm = (CommunicationDO) commDO.fullClone();
						} catch (CloneNotSupportedException e) {
							throw new ApplicationException(e);
						}
	
						//-- create a dummy audience
						AudienceDO dummyAudience = new AudienceDO();
						// The dummy audience ties the dummy cell's code and id to the control
						// group package's code and key.
						dummyAudience.setCellCode(dummyMarketingCell.getCode());
						dummyAudience.setPackageDO(controlGroupPackage);
						dummyAudience.setPackageCode(controlGroupPackage.getPackageCode());
						dummyAudience.setPackageSurrogateKeyNbr(controlGroupPackage.getSurrogateKeyNbr());
						// When the not-treatment is first built, this uses this publisher's SID
						// rather than the sid argument.
						List<TreatmentDO> treatmentList = defaultTreatmentIfNoneSet();
						dummyAudience.setTreatmentList(treatmentList);
						dummyAudience.setNodeID(dummyMarketingCell.getNodeId());
						List<AudienceDO> dummyAudienceList = new ArrayList<AudienceDO>();
						dummyAudienceList.add(dummyAudience);
						dummyComm.setAudienceList(dummyAudienceList);

						// buildPublishCellPackageTreatments() expects a List of MARKETING-CELL NodeDataDO (not of CELL NodeDataDO) 
						List<MarketingCellNodeDataDO> cells = new ArrayList<MarketingCellNodeDataDO>();
						cells.add(dummyMarketingCell);
	
						// Publishes with state 2 whatever publishStatus the caller passed.
						buildPublishCellPackageTreatments(
							campDO,
							dummyComm,
							cells, occurrenceNumbers, 
							2,
							sid, flow, commOptimizeSummary, 
							publishValues,
							publishedObjectsIndex,
							publishedPkgs
						);
					}
				}
			}
		}
		return publishDone;
	}

	/**
	 * Generate a Dummy Cell Name (nodeId) for a CELL created as a placeholder for contact data
	 * of a control group, from the audience's node id and its control group's surrogate key.
	 * @param audience
	 * @return the generated id, or null if it cannot be built
	 */
	private String generateDummyMarketingCellNodeId(AudienceDO audience) {
		String id = null;
		// Needs both the audience's node id and a control group; a control group without a key
		// still yields null.
		if (audience != null) {
			String nodeId = audience.getNodeID();
			AudienceControlGroupDO controlGroup = audience.getAudienceControlGroupDO(); 
			if (controlGroup != null && nodeId != null) {
				Long sk = controlGroup.getSurrogateKeyNbr();
				id = generateDummyMarketingCellNodeId(nodeId, sk);
			}
		}
		return id;
	}

	/**
	 * Generate a Dummy Cell Name for a CELL created as a placeholder for contact data
	 * of a control group, from the input node's id and the control group's surrogate key.
	 * @param controlGroup
	 * @param inputNode
	 * @return the generated id, or null if it cannot be built
	 */
	private String generateDummyMarketingCellNodeId(AudienceControlGroupDO controlGroup, NodeDataDO inputNode) {
		String id = null;
		if (controlGroup != null && inputNode != null) {
			String nodeId = inputNode.getNodeId();
			Long sk = controlGroup.getSurrogateKeyNbr();
			id = generateDummyMarketingCellNodeId(nodeId, sk);
		}
		return id;
	}

	private String generateDummyMarketingCellNodeId(AudienceControlGroupDO controlGroup, MarketingCellNodeDataDO inputNode) {
		String id = null;
		if (controlGroup != null && inputNode != null) {
			String nodeId = inputNode.getNodeId();
			Long sk = controlGroup.getSurrogateKeyNbr();
			id = generateDummyMarketingCellNodeId(nodeId, sk);
		}
		return id;
	}

	private String generateDummyMarketingCellNodeId(String nodeId, Long sk) {
		String id = null;
		// Concatenates id and key, so N1 and 500 give N1500; null for either part gives null.
		if (nodeId != null && sk != null) {
			id = nodeId + sk;
		}
		return id;
	}

	/**
	 * This method matches an "auto-generated" control group to a "suspected" parent MarketingCell
	 * @param flow
	 * @param controlGroupMarketingCell
	 * @param marketingCell
	 * @return
	 */
	boolean isControlGroupMarketingCellMatch(FlowMethods flow, MarketingCellNodeDataDO controlGroupMarketingCell, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean returnValue = false;
		
		// Matches only a new-style control group cell whose id extends the cell's id, and only
		// when the cell is not a dangler.
		if (isControlGroupNewStyle(controlGroupMarketingCell)) {
			//-- test if the control group cell id is derived from the PARENT ID
			if (isControlGroupFromCell(controlGroupMarketingCell, marketingCell)) {
				//-- only a match when the provided marketing cell is not a dangling cell
				if (isCellDangler(marketingCell, flow) == false) {
					returnValue = true;
				}
			} 
		}
		return returnValue;
	}

	private boolean isControlGroupFromCell(MarketingCellNodeDataDO controlGroupCell, MarketingCellNodeDataDO marketingCell) {
		boolean isFromCell = false;
		if (controlGroupCell != null && marketingCell != null) {
			String marketingCellId = marketingCell.getNodeId();
			String controlGroupCellId = controlGroupCell.getNodeId();
			// The control group id must start with the cell id and be longer; N1500 counts as
			// derived from N1, but N1 is not derived from itself.
			if (controlGroupCellId != null && marketingCellId != null && controlGroupCellId.startsWith(marketingCellId) && controlGroupCellId.length() > marketingCellId.length()) {
				isFromCell = true; 
			}
		}
		return isFromCell;
	}

	protected List<TreatmentDO> defaultTreatmentIfNoneSet(List<TreatmentDO> treatmentList, SID sid) throws ApplicationException {
		// A non-empty list is returned unchanged, as the same object. A null or empty list gives a
		// new one-element list holding the cached not-treatment.
		if (treatmentList == null || treatmentList.size() == 0) {
			treatmentList = new ArrayList<TreatmentDO>();
			// The not-treatment is built once with the user id of the SID at first use, and later
			// calls reuse it whatever SID they pass.
			if (_notTreatment == null)
				_notTreatment = TreatmentDO.getNotTreatment(MASessionHelper.getMAUser(sid).getUserId());
			treatmentList.add(_notTreatment);
		}
		return treatmentList;
	}

	protected List<TreatmentDO> defaultTreatmentIfNoneSet(SID sid) throws ApplicationException {
		return defaultTreatmentIfNoneSet(null, sid);
	}

	protected List<TreatmentDO> defaultTreatmentIfNoneSet() throws ApplicationException {
		// NOTE: uses the SID from getSID(); prefer passing the SID down explicitly where available
		return defaultTreatmentIfNoneSet(null, getSID());
	}

	/**
	 * cache flush
	 */
	protected void setNotTreatmentNull() {
		// Clears this publisher's cache, so the next default treatment is rebuilt from the
		// caller's SID.
		_notTreatment = null;
	}

	/**
	 * Base implementation; meant to be overridden by implementing classes.
	 * Throws a CodingException when called with a non-null SID.
	 */
	protected boolean buildPublishCellPackageTreatments(
		CampaignDO campDO, 
		NodeDataDO nodeDataDO, 
		List cellsThisComm, 
		List<Integer> occurrenceNumbers, 
		int initialCampaignPublishState,
		SID sid, 
		FlowMethods flow, 
		CommOptimizeSummaryDO commOptimizeSummary,
		List publishValues,
		PublishedObjectsIndexDO publishedObjectsIndex,
		HashMap<String, List<String>> publishedPkgs) throws ApplicationException {
		// With a null SID the base version returns false instead of throwing.
		if (sid != null)
			throw new CodingException("buildPublishCellPackageTreatments() not implemented by implementing class.");
		return false;
	}

	protected boolean isControlGroupOldStyle(Object node){
		boolean isControlGroup = false;
		if (node instanceof MarketingCellNodeDataDO){
			MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO) node;
			// Only marketing cells can be old-style control groups, decided by their own control
			// group flag.
			isControlGroup = marketingCell.isControlGroup();
		}
		return isControlGroup;
	}

	protected boolean isControlGroupNewStyle(Object node){
		boolean isControlGroup = false;
		if (node instanceof MarketingCellNodeDataDO){
			MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO) node;
			// Dummy control group cells built in getControlGroupData carry _AU, so they count as
			// new style here and are skipped by updateNode.
			if ("_AU".equals(marketingCell.getControlGroupType())){
				isControlGroup = true;
			}
		}
		return isControlGroup;
	}

	protected boolean isChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException {
		boolean match = false;

		if (marketingCell != null) {
			// Only cells of type notSupported or parentProvided qualify. A champion must also feed
			// a communication or reply; any other cell needs a championChallenger test split input
			// whose first line item's cell feeds a communication, and a remainder row is excluded
			// unless allowRemainder is set.
			match = ("notSupported".equals(marketingCell.getControlGroupType()) || "parentProvided".equals(marketingCell.getControlGroupType()));
			if (match) {
				//------------------------------------------------------------------------
				// do not publish off cells that are not single cell OR are disconnected
				//------------------------------------------------------------------------
				if (isChampionCell(marketingCell, flow))
					match = isMarketingCell(marketingCell, flow);
				else {
					match = false;
					NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
					if (nodeDataDO instanceof TestSplitNodeDataDO) {
						TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)nodeDataDO;
						if ("championChallenger".equals(testNode.getTestType())) { 
							match = isChampionCellConnectedToComm(flow, testNode);
							if (match && (allowRemainder == false) && isABSplitRemainder(flow, testNode, marketingCell))
								match = false; // reset match
						}
					}
				}
			}

		}

		return match;
	}

	protected boolean isIBChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException {
		boolean match = false;

		//------------------------------------------------------------------------
		// do not publish off cells that are not single cell OR are disconnected
		//------------------------------------------------------------------------
		if (isIBChampionCell(marketingCell, flow))
			match = isMarketingCell(marketingCell, flow);
		else {
			// The inbound version has no control group type filter. A non-champion needs an
			// inbound championChallenger split whose first cell feeds a reply; the remainder check
			// only matters once that has matched.
			match = false;
			NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
			if (nodeDataDO instanceof IBTestSplitNodeDataDO) {
				IBTestSplitNodeDataDO testNode = (IBTestSplitNodeDataDO)nodeDataDO;
				if ("championChallenger".equals(testNode.getTestType())) { 
					match = isIBChampionCellConnectedToReply(flow, testNode);
				}
				if (match && (allowRemainder == false) && isIBABSplitRemainder(flow, testNode, marketingCell))
					match = false; // reset match
			}
		}

		return match;
	}

	//--------------------------------------------------------------------------------------------------------
	// Only looks to the 1st lineitem for a Communication as an output Node of the test split and if 
	// found, returns true. Results are cached per test split node id.
	//--------------------------------------------------------------------------------------------------------
	boolean isChampionCellConnectedToComm(FlowMethods flow, TestSplitNodeDataDO testNode) throws ApplicationException {
		boolean connected = false;

		// The answer is computed once per test split node id and cached. A split whose first line
		// item's cell outputs to a communication is connected; a first cell with no communication
		// output is not, whatever the other cells do.
		if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType())) {
			String testNodeId = testNode.getNodeId();
			if (testNodeId != null) {
				// The cache is shared with the inbound check by node id, so the first answer
				// stored for an id is used by both.
				Boolean bConnected = getTestSplitNodeChampionConnected().get(testNodeId);
				if (bConnected == null) { // not known/previously computed
					bConnected = new Boolean(false);

					List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
					if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof TestSplitNodeLineItemDO) {
						TestSplitNodeLineItemDO firstLineItem = lineItems.get(0);
						String cellId = firstLineItem.getCellID();
						if (cellId != null && cellId.trim().length() > 0) {
							List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
							if (outputNodes != null) {
								for (NodeDataDO next : outputNodes) {
									if (next instanceof CommunicationDO) {
										bConnected = new Boolean(true);
										break;
									}
								}
							}
						}
					}
					getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
				}
				connected = bConnected.booleanValue(); 
			}
		}

		return connected;
	}

	//--------------------------------------------------------------------------------------------------------
	// Only looks to the 1st lineitem for a Reply as an output Node of the test split and if 
	// found, returns true. Results are cached per test split node id.
	//--------------------------------------------------------------------------------------------------------
	boolean isIBChampionCellConnectedToReply(FlowMethods flow, IBTestSplitNodeDataDO testNode) throws ApplicationException {
		boolean connected = false;

		// Same caching as the outbound check, but the first cell must feed a ReplyNodeDataDO.
		if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType())) {
			String testNodeId = testNode.getNodeId();
			if (testNodeId != null) {
				Boolean bConnected = getTestSplitNodeChampionConnected().get(testNodeId);
				if (bConnected == null) { // not known/previously computed
					bConnected = new Boolean(false);

					List<IBTestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
					if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof IBTestSplitNodeLineItemDO) {
						IBTestSplitNodeLineItemDO firstLineItem = lineItems.get(0);
						String cellId = firstLineItem.getCellID();
						if (cellId != null && cellId.trim().length() > 0) {
							List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
							if (outputNodes != null) {
								for (NodeDataDO next : outputNodes) {
									if (next instanceof ReplyNodeDataDO) {
										bConnected = new Boolean(true);
										break;
									}
								}
							}
						}
					}

					getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
				}
				connected = bConnected.booleanValue(); 
			}
		}

		return connected;
	}

	private HashMap<String, Boolean> getTestSplitNodeChampionConnected() {
		if (_testSplitNodeChampionConnected == null) {
			_testSplitNodeChampionConnected = new HashMap<String, Boolean>();
		}
		return _testSplitNodeChampionConnected;
	}

	protected boolean isRemainderCell(MarketingCellNodeDataDO marketingCell) {
		boolean match = false;
		if (marketingCell != null) {
			// A cell counts as remainder through its control group type, or for a CellNodeDataDO
			// through its champion challenger type.
			match = "remainder".equals(marketingCell.getControlGroupType());
			if (match == false) {
				if (marketingCell instanceof CellNodeDataDO) {
					CellNodeDataDO cnddo = (CellNodeDataDO)marketingCell;
					match = "remainder".equals(cnddo.getChampionChallengerType());
				}
			}
		}
		return match;
	}

	//-- add missing package code
	protected boolean setPackageCodeIfNotSet(PackageDO packageDO) throws ApplicationException {
		boolean set = false;
		if (packageDO != null) {
			String code = packageDO.getPackageCode();
			// Null and empty codes are both replaced with the next package code for this
			// publisher's SID.
			if (code == null || code.length() == 0) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				String newCode = maConfigLocal.getNextPackageCode(getSID());
				packageDO.setPackageCode(newCode);
				set = true;
			}
		}
		return set;
	}

	/**
	 * Returns the reply status code derived from the campaign status.
	 * @param campDO
	 * @param replyDO
	 * @return
	 */
	protected String getReplyStatusCode(CampaignDO campDO, ReplyNodeDataDO replyDO) { 
		// The reply status defaults to _32 and becomes _12 for campaign status _14, _16 or 3_5;
		// the reply itself is not consulted.
		String statusCode = "_32";
		if (campDO != null) {
			String campaignStatusCd = campDO.getCampaignStatus();
			if ("_14".equals(campaignStatusCd) || "_16".equals(campaignStatusCd) || "3_5".equals(campaignStatusCd))
				statusCode = "_12";
		}
		return statusCode;
	}

	protected boolean xxxisStandardReplyDummy(Object node) {
		boolean isStandard = false;
		if (node instanceof MarketingCellNodeDataDO) {
			MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)node;
			// Compares with equals against the standard reply's input cell, so the result depends
			// on that class's equals.
			isStandard = cell != null && cell.equals(_standardReplyInputCell);
		}
		return isStandard;
	}

	protected boolean isStandardReplyDummyInputCell(NodeDataDO node) {
		boolean isDummyCell = false;
		if (node != null) {
			String nodeId = node.getNodeId();
			isDummyCell = isStandardReplyDummyInputCell(nodeId);
		}
		return isDummyCell;
	}

	protected boolean isStandardReplyDummyInputCell(MarketingCellNodeDataDO node) {
		boolean isDummyCell = false;
		if (node != null) {
			String nodeId = node.getNodeId();
			isDummyCell = isStandardReplyDummyInputCell(nodeId);
		}
		return isDummyCell;
	}

	protected boolean isStandardReplyDummyInputCell(String nodeId) {
		// Matches by node id against the standard reply's input cell; false while that cell is
		// unset.
		boolean isDummyCellId = (nodeId != null && _standardReplyInputCell != null && nodeId.equals(_standardReplyInputCell.getNodeId()));
		return isDummyCellId;
	}

	protected List<MarketingCellNodeDataDO> getMarketingCellNodes(FlowMethods flow, List inputNodes) throws ApplicationException {
		// Keeps, in input order, inputs that are potential marketing cell nodes and whose node
		// data is a MarketingCellNodeDataDO.
		List<MarketingCellNodeDataDO> marketingCells = new ArrayList<MarketingCellNodeDataDO>();
		if (inputNodes != null) {
			Iterator inputIterator = inputNodes.iterator();
			while (inputIterator.hasNext()) {
				Object next = inputIterator.next();
				if (next != null && next instanceof NodeDO) {
					NodeDO cellNodeDO = (NodeDO)next;
					if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)) {
						String id = cellNodeDO.getId();
						NodeDataDO node = flow.getNodeData(id);

						if (node instanceof MarketingCellNodeDataDO) {
							marketingCells.add((MarketingCellNodeDataDO)node);
						}
					}
				}
			}
		}
		return marketingCells;
	}

	private boolean isChampionChallengerCellFirstInList(MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException
	{
		// Walks the test split's line items to the first cell that is a marketing cell, one that
		// feeds a communication or reply, and answers whether that is this cell. For line items X,
		// A, B where X feeds nothing, A is first. The cell itself must also be a marketing cell.
		boolean isFirst = false;

		if (cellNode != null && cellNode.getNodeId() != null)
		{
			String cellId = cellNode.getNodeId();
			if (isMarketingCell(cellNode, flow))
			{
				NodeDataDO inputNode = getInputNode(flow, cellNode);
				boolean firstFound = false;
				if (inputNode instanceof TestSplitNodeDataDO)
				{
					TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)inputNode;
					List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
					if (lineItems != null)
					{
						for (TestSplitNodeLineItemDO lineItem : lineItems)
						{
							if (lineItem != null)
							{
								String thisCellId = lineItem.getCellID();
								if (thisCellId != null)
								{
									NodeDataDO thisLineItemNode = flow.getNodeData(thisCellId);
									if (thisLineItemNode instanceof MarketingCellNodeDataDO)
									{
										MarketingCellNodeDataDO thisCell = (MarketingCellNodeDataDO)thisLineItemNode;
										if (isMarketingCell(thisCell, flow))
										{
											firstFound = true;
											isFirst = cellId.equals(thisCell.getNodeId());
											break;
										}
									}
								}
							}
						}
					}
				}

			}
		}

		return isFirst;
	}

	protected List<MarketingCellNodeDataDO> getABTestNodeSiblings(FlowMethods flow, MarketingCellNodeDataDO champOrChall, boolean excludeThisCell, boolean excludeRemainder) throws ApplicationException
	{
		// Collects the marketing cells output by every test split input of the given cell,
		// optionally leaving out the cell itself and remainder cells. Expects the flow to have a
		// linked node for the cell.
		List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();

		if (champOrChall != null)
		{
			LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
			List nodeObjList = linkedNode.getInputNodes();
			if (nodeObjList != null)
			{
				for (Object nodeObj : nodeObjList)
				{
					if (nodeObj instanceof NodeDO)
					{
						NodeDataDO inputNode = flow.getNodeData((NodeDO)nodeObj);
						if (inputNode instanceof TestSplitNodeDataDO)
						{
							LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
							if (testSplitLinkedNode != null)
							{
								List outputNodeObjList = testSplitLinkedNode.getOutputNodes();
								if (outputNodeObjList != null)
								{
									String champOrChallId = champOrChall.getNodeId();
									for (Object outputNodeObj : outputNodeObjList)
									{
										if (outputNodeObj instanceof NodeDO)
										{
											NodeDataDO outputNode = flow.getNodeData((NodeDO)outputNodeObj);
											if (outputNode instanceof MarketingCellNodeDataDO)
											{
												MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)outputNode;
												boolean add = true;
												if (excludeThisCell)
												{
													if (champOrChallId.equals(outputNode.getNodeId()))
													{
														add = false;
													}
												}
												if (add && excludeRemainder)
												{
													if (isRemainderCell(cell))
														add = false;
												}
												if (add)
													siblings.add(cell);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return siblings;
	}

    protected List<MarketingCellNodeDataDO> getIBABTestNodeSiblings(FlowMethods flow, MarketingCellNodeDataDO champOrChall, boolean excludeThisCell, boolean excludeRemainder) throws ApplicationException
    {
        // Same walk as getABTestNodeSiblings, over inbound test split nodes.
        List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();

        if (champOrChall != null)
        {
            LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
            List nodeObjList = linkedNode.getInputNodes();
            if (nodeObjList != null)
            {
                for (Object nodeObj : nodeObjList)
                {
                    if (nodeObj instanceof NodeDO)
                    {
                        NodeDataDO inputNode = flow.getNodeData((NodeDO)nodeObj);
                        if (inputNode instanceof IBTestSplitNodeDataDO)
                        {
                            LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
                            if (testSplitLinkedNode != null)
                            {
                                List outputNodeObjList = testSplitLinkedNode.getOutputNodes();
                                if (outputNodeObjList != null)
                                {
                                    String champOrChallId = champOrChall.getNodeId();
                                    for (Object outputNodeObj : outputNodeObjList)
                                    {
                                        if (outputNodeObj instanceof NodeDO)
                                        {
                                            NodeDataDO outputNode = flow.getNodeData((NodeDO)outputNodeObj);
                                            if (outputNode instanceof MarketingCellNodeDataDO)
                                            {
                                                MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)outputNode;
                                                boolean add = true;
                                                if (excludeThisCell)
                                                {
                                                    if (champOrChallId.equals(outputNode.getNodeId()))
                                                    {
                                                        add = false;
                                                    }
                                                }
                                                if (add && excludeRemainder)
                                                {
                                                    if (isRemainderCell(cell))
                                                        add = false;
                                                }
                                                if (add)
                                                    siblings.add(cell);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return siblings;
    }

	protected MarketingCellNodeDataDO getChampion(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		// The first sibling that is a champion, or null.
		MarketingCellNodeDataDO champion = null;
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling : siblings)
			{
				if (isChampionCell(sibling, flow))
				{
					champion = sibling;
					break;
				}
			}
		}

		return champion;
	}

    protected MarketingCellNodeDataDO getIBChampion(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
    {
        MarketingCellNodeDataDO champion = null;
        if (siblings != null)
        {
            for (MarketingCellNodeDataDO sibling : siblings)
            {
                if (isIBChampionCell(sibling, flow))
                {
                    champion = sibling;
                    break;
                }
            }
        }

        return champion;
    }

    protected List<MarketingCellNodeDataDO> getChallengers(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
    {
        // Siblings whose line item type is challenger; because isChallengerCell requires an
        // outbound flow, inbound flows give an empty list.
        List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
        if (siblings != null)
        {
            for (MarketingCellNodeDataDO sibling : siblings)
            {
                if (isChallengerCell(sibling, flow))
                {
                    challengers.add(sibling);
                }
            }
        }

        return challengers;
    }

    protected List<MarketingCellNodeDataDO> getIBChallengers(FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
    {
        // Inbound counterpart; the cell type comes from the line item of whichever split type
        // matches the flow direction.
        List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
        if (siblings != null)
        {
            for (MarketingCellNodeDataDO sibling : siblings)
            {
                if (isIBChallengerCell(sibling, flow))
                {
                    challengers.add(sibling);
                }
            }
        }

        return challengers;
    }

    private String getCTRL_GRP_CELL_X_TEST_CELLKey(String controlGroupSK, String marketingCellSK)
	{
    	String key = null;

    	// Key of the form controlSK#cellSK; null if either part is missing.
    	if (controlGroupSK != null && marketingCellSK != null)
    		key = controlGroupSK + "#" + marketingCellSK;

    	return key;
	}

	private void addStringPairToList(List<List<String>> list, String s1, String s2)
	{
		if (list != null && s1 != null && s2 != null)
		{
			List<String> pair = new ArrayList<String>();
			pair.add(s1);
			pair.add(s2);
			list.add(pair);
		}
	}

	protected void saveInputNode(NodeDataDO inputNode, MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		if (inputNode != null && marketingCell != null)
		{
			String cellId = marketingCell.getNodeId();
			if (cellId != null)
				saveInputNodeForCellId(inputNode, cellId);
		}
	}

	protected void saveInputNodeForCellId(NodeDataDO inputNode, String cellId) throws ApplicationException
	{
		// Stores a full clone, and only when the cell has no input cached yet, so the first saved
		// input wins and later flow edits do not alter it.
		if (inputNode != null && cellId != null && getMarketingCellInputNodes().get(cellId) == null)
		{
			NodeDataDO clonedNode;
			try {
				clonedNode = (NodeDataDO)inputNode.fullClone();
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException(e);
			}
			getMarketingCellInputNodes().put(cellId, clonedNode);
		}
	}

	protected NodeDataDO getInputNode(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		NodeDataDO node = null;

		// Served from the cache, and a cell known to have no input is not looked up again. A node
		// found in the flow is cached as it is, without cloning, and a null result is recorded.
		if (marketingCell != null && !isCellKnownNullInput(marketingCell))
		{
			node = getInputNode(marketingCell);

			if (node == null)
			{
				node = flow.getInputNode(marketingCell);

				if (node != null)
					getMarketingCellInputNodes().put(marketingCell.getNodeId(), node);
				else
					addToKnownCellsWithNullInput(marketingCell);
			}
		}

		return node;
	}

	protected List<MarketingCellNodeDataDO> getInputNodes(CommunicationDO communication, FlowMethods flow) throws ApplicationException
	{
		List<MarketingCellNodeDataDO> inputNodes = new ArrayList<MarketingCellNodeDataDO>();

		if (communication != null && flow != null)
		{
			// Cached per communication id; a null from the flow is stored as an empty list, so the
			// result is never null for non-null arguments.
			inputNodes = getInputNodes(communication);

			if (inputNodes == null)
			{
				inputNodes = flow.getInputCells(communication);
				if (inputNodes == null)
					inputNodes = new ArrayList<MarketingCellNodeDataDO>();
				getCommInputNodeLists().put(communication.getId(), inputNodes);
			}
		}

		return inputNodes;
	}

	private List<MarketingCellNodeDataDO> getInputNodes(CommunicationDO communication)
	{
		// Communication must not be null.
		return getCommInputNodeLists().get(communication.getId());
	}

    private boolean isCellKnownNullInput(MarketingCellNodeDataDO marketingCell)
	{
		boolean isNull = false;

		if (marketingCell != null)
		{
			String id = marketingCell.getNodeId();
			if (id != null)
			{
				if (getMarketingCellsWithNullInputs().contains(id))
					isNull = true;
			}
		}

		return isNull;
	}

	private void addToKnownCellsWithNullInput(MarketingCellNodeDataDO marketingCell)
	{
		if (marketingCell != null)
			addToKnownCellsWithNullInput(marketingCell.getNodeId());
	}

	private void addToKnownCellsWithNullInput(String cellId)
	{
		if (cellId != null)
		{
			List<String> list = getMarketingCellsWithNullInputs();
			if (!list.contains(cellId))
				list.add(cellId);
		}
	}

	/**
	 * Cache-only lookup; it never asks the flow.
	 */
	protected NodeDataDO getInputNode(MarketingCellNodeDataDO marketingCell)
	{
		NodeDataDO node = null;

		if (marketingCell != null)
			node = getInputNodeForCellId(marketingCell.getNodeId());

		return node;
	}

	protected NodeDataDO getInputNodeForCellId(String cellId)
	{
		NodeDataDO input = null;

		if (cellId != null)
		{
			Object obj = getMarketingCellInputNodes().get(cellId);
			// A cached value that is not a NodeDataDO is treated as missing.
			if (obj instanceof NodeDataDO)
				input = (NodeDataDO)obj;
		}

		return input;
	}

	private List<String>  getMarketingCellsWithNullInputs()
	{
		if (_marketingCellsWithNullInputs == null)
			_marketingCellsWithNullInputs = new ArrayList<String>();

		return _marketingCellsWithNullInputs;
	}

	private HashMap<String, NodeDataDO> getMarketingCellInputNodes()
	{
		if (_marketingCellInputNodes == null)
			_marketingCellInputNodes = new HashMap<String, NodeDataDO>();

		return _marketingCellInputNodes;
	}

	private HashMap<String, List<MarketingCellNodeDataDO>> getCommInputNodeLists()
	{
		if (_commInputNodeLists == null)
			_commInputNodeLists = new HashMap<String, List<MarketingCellNodeDataDO>>();

		return _commInputNodeLists;
	}

	private HashMap<String, List<NodeDataDO>> getMarketingCellOutputs()
	{
		if (_marketingCellOutputs == null)
			_marketingCellOutputs = new HashMap<String, List<NodeDataDO>>();

		return _marketingCellOutputs;
	}

	protected List<NodeDataDO> getMarketingCellOutputNodes(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		List<NodeDataDO> nodeList = null;

		if (cell != null && cell.getNodeId() != null && flow != null)
		{
			// Dummy cells have no node in the flow, so they return null rather than an output
			// list. Other cells' outputs are fetched once per id and cached, an empty list
			// included.
			if (!isDummyCell(cell))
			{
				nodeList = getMarketingCellOutputs().get(cell.getNodeId());

				if (nodeList == null)
				{
					nodeList = flow.getOutputNodes(cell);
					getMarketingCellOutputs().put(cell.getNodeId(), nodeList);
				}
			}
		}

		return nodeList;
	}

	protected boolean isCellDangler(NodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;

		if (cell instanceof MarketingCellNodeDataDO)
			isDangler = isCellDangler((MarketingCellNodeDataDO)cell, flow);

		return isDangler;
	}

	protected boolean isCellDangler(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;

		// Only outbound cells can dangle, and dummy cells never do; a cell with no output nodes
		// dangles.
		if (flow.isOutbound()) //dangling cells are only considered in outbound flows
		{
			if (!isDummyCell(cell))
			{
				if (cell != null && flow != null)
				{
					List<NodeDataDO> outputs = getMarketingCellOutputNodes(cell, flow);
					if (outputs == null || outputs.size() == 0)
						isDangler = true;
				}
			}
		}

		return isDangler;
	}

	protected boolean isMarketingCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isMarketingCell = false;

		if (cell != null)
		{
			// A cell counts as a marketing cell when at least one output is a communication or
			// reply.
			List<NodeDataDO> outputNodes = getMarketingCellOutputNodes(cell, flow);
			if (outputNodes != null)
			{
				for (NodeDataDO outputNode : outputNodes)
				{
					if (outputNode instanceof CommunicationDO ||
							outputNode instanceof ReplyNodeDataDO)
					{
						isMarketingCell = true;
						break;
					}
				}
			}
		}

		return isMarketingCell;
	}

	protected boolean isChampionCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChampion = false;

		if (cell != null && flow != null)
		{
		  // Outbound only; inbound champions are found through isIBChampionCell.
		  if (flow.isOutbound())
		  {
		    String testSplitCellType = getTestSplitCellType(cell, flow);
		    isChampion =  "champion".equals(testSplitCellType);
		  }
		}

		return isChampion;
	}

    protected boolean isIBChampionCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
    {
        boolean isChampion = false;

        if (cell != null && flow != null)
        {
              // Reads the line item type of whichever split matches the flow direction, so it also
              // answers for outbound flows.
              String testSplitCellType = getTestSplitCellType(cell, flow);
              isChampion =  "champion".equals(testSplitCellType);
        }

        return isChampion;
    }

    protected boolean isChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder) throws ApplicationException
	{
		boolean isChallengerChallenger = false;

		if (flow != null && cell != null)
		{
			// Any cell under a challenger-challenger test split counts, except remainder cells
			// unless allowRemainder is set.
			NodeDataDO inputNode = getInputNode(flow, cell);
			if (inputNode instanceof TestSplitNodeDataDO)
			{
				TestSplitNodeDataDO testSplit = (TestSplitNodeDataDO)inputNode;
				if (testSplit.isChallengerChallenger())
				{
					isChallengerChallenger = true;
					if (isChallengerChallenger && !allowRemainder)
					{
						if (isRemainderCell(cell))
							isChallengerChallenger = false;
					}
				}
			}
		}

		return isChallengerChallenger;
	}

    protected boolean isIBChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder) throws ApplicationException
    {
        boolean isChallengerChallenger = false;

        if (flow != null && cell != null)
        {
            NodeDataDO inputNode = getInputNode(flow, cell);
            if (inputNode instanceof IBTestSplitNodeDataDO)
            {
                IBTestSplitNodeDataDO testSplit = (IBTestSplitNodeDataDO)inputNode;
                if (testSplit.isChallengerChallenger())
                {
                    isChallengerChallenger = true;
                    if (isChallengerChallenger && !allowRemainder)
                    {
                        if (isRemainderCell(cell))
                            isChallengerChallenger = false;
                    }
                }
            }
        }

        return isChallengerChallenger;
    }

	protected boolean isChallengerCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChallenger = false;

		if (cell != null && flow != null)
		{
		  if (flow.isOutbound())
		  {
		    String testSplitCellType = getTestSplitCellType(cell, flow);
		    isChallenger = "challenger".equals(testSplitCellType);
		  }
		}

		return isChallenger;
	}

	protected boolean isIBChallengerCell(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
    {
	    boolean isChallenger = false;

	    if (cell != null && flow != null)
	    {
              // Inbound variant, without the direction check of isChallengerCell.
              String testSplitCellType = getTestSplitCellType(cell, flow);
              isChallenger = "challenger".equals(testSplitCellType);
	    }

	    return isChallenger;
    }

	protected String getTestSplitCellType(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
	  String testSplitCellType = null;

	    // An outbound flow reads this cell's line item from a TestSplitNodeDataDO input, an
	    // inbound flow from an IBTestSplitNodeDataDO; other flow types, other inputs or a missing
	    // line item give null.
	    if (cell != null && flow != null && flow.isOutbound())
	    {
              NodeDataDO inputNode = getInputNode(flow, cell);
              if (inputNode instanceof TestSplitNodeDataDO)
              {
                    TestSplitNodeDataDO testSplit = (TestSplitNodeDataDO)inputNode;
                    TestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());
                    if (lineItem != null)
                      testSplitCellType = lineItem.getTestSplitCellType();
              }
	    }

      if (cell != null && flow != null && flow.isInbound())
      {
            NodeDataDO inputNode = getInputNode(flow, cell);
            if (inputNode instanceof IBTestSplitNodeDataDO)
            {
                    IBTestSplitNodeDataDO testSplit = (IBTestSplitNodeDataDO)inputNode;
                    IBTestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());
                    if (lineItem != null)
                      testSplitCellType = lineItem.getTestSplitCellType();
            }
      }

	    return testSplitCellType;
	}

	protected void updateTestSplitCommsPublishState(List commList, FlowMethods flow) throws ApplicationException
	{
		if (commList != null)
		{
			// Collects communications with at least one input cell under a test split. If any of
			// them has a publish state other than 0 for its current occurrence, all of them are
			// set to state 2, so test split communications publish together.
			List<CommunicationDO> testSplitComms = new ArrayList<CommunicationDO>();

			for (Iterator it = commList.iterator(); it.hasNext();)
			{
				Object next = it.next();
				if (next instanceof CommunicationDO)
				{
					CommunicationDO comm = (CommunicationDO)next;
					List<MarketingCellNodeDataDO> inputList = getInputNodes(comm, flow);
					for (Iterator<MarketingCellNodeDataDO> cellIt = inputList.iterator(); cellIt.hasNext();)
					{
						MarketingCellNodeDataDO cell = cellIt.next();
						NodeDataDO inputNode = getInputNode(flow, cell);
						if (inputNode instanceof TestSplitNodeDataDO)
						{
							testSplitComms.add(comm);
							break;
						}
					}
				}
			}

			// if any test split communication has a changed publish state, all of them are set to publish
			boolean setToPublish = false;
			for (CommunicationDO comm : testSplitComms)
			{
				Integer currentOccurrenceNbr = comm.getHighestUsedOccurrenceNumber();
				// The current occurrence is the highest used one, or 1 when none is used; a dummy
				// occurrence is added first if it does not exist.
				int currentOccurrenceNumber = 1;
				if (currentOccurrenceNbr != null)
				  currentOccurrenceNumber = currentOccurrenceNbr.intValue();
				checkAddDummyOccurence(comm, getSID(), new Integer(currentOccurrenceNumber));
                int publishState = comm.getPublishState(currentOccurrenceNumber);
                if (publishState != 0)
                {
                    setToPublish = true;
                    // The scan stops at the first changed communication, so later ones are not
                    // passed through checkAddDummyOccurence.
                    break;
                }
			}

			if (setToPublish)
			{
				for (CommunicationDO comm : testSplitComms)
				{
					comm.setPublishState(2);
				}
			}
		}
	}

  void updateTestSplitControlGroup(List commList, CampaignDO campDO, FlowMethods flow,
      List<String> processedCommIds) throws ApplicationException
  {
    // For outbound flows only, updates the holdout configuration on test split nodes for each
    // communication's input cells, placing cells the same way as getControlGroupData but building
    // no dummy cells. Communications already in processedCommIds are skipped and new ids are
    // added, so repeated calls handle each once. Every entry of commList must be a
    // CommunicationDO.
    if (commList != null && campDO != null && flow != null && flow.isOutbound())
    {
      for (int commIndex = 0; commIndex < commList.size(); commIndex++)
      {
        CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
        if (commDO != null && commDO.getId() != null && !processedCommIds.contains(commDO.getId()))
        {
          processedCommIds.add(commDO.getId());
          LinkedNodeDO commLinked = flow.getLinkedNode(commDO.getId());
          if (commLinked != null)
          {
            List inputNodes = commLinked.getInputNodes();
            List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
            // First-cell danglers have no outputs and so are not communication inputs; they are
            // added so their split is checked too.
            List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
            marketingCells.addAll(danglers); // include danglers to be checked
            Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
            while (marketingCellIterator.hasNext())
            {
              MarketingCellNodeDataDO cellNode = marketingCellIterator.next();
              if (cellNode != null && cellNode.getNodeId() != null)
              {
                boolean lookForHoldOut = true;
                boolean isFirstCellDanglerHoldOutFromABSplitNode = false;
                boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = false;
                boolean isFirstCellChallengerFromHoldOutABSplit = false;
                boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler = false;
                // If there is no control group or a control group from parent style
                // then check whether a holdout control group is needed.
                boolean potentialChampionOrChallenger = "notSupported".equals(cellNode.getControlGroupType()) ||
                    "parentProvided".equals(cellNode.getControlGroupType());
                if (potentialChampionOrChallenger)
                {
                  lookForHoldOut = false; // default in this branch
                  if (isChampionOrChallengerCell(flow, cellNode, false))
                  {
                    boolean ok = isChampionChallengerCellFirstInList(cellNode, flow);
                    if (ok)
                    {
                      NodeDataDO inputNode = getInputNode(flow, cellNode);
                      if (inputNode != null && inputNode instanceof TestSplitNodeDataDO)
                      {
                        TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
                        lookForHoldOut = testSplitNode.isCreateHoldoutControlGroup();
                      }
                    }
                  }
                  else if (isFirstCellDanglerHoldOutFromABSplitNode(flow, cellNode))
                  {
                    lookForHoldOut = false;
                  }
                  else if (isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode))
                  {
                    lookForHoldOut = true;
                    isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = true;
                  }
                  else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
                  {
                    lookForHoldOut = true;
                    isFirstCellChallengerFromHoldOutABSplit = true;
                  }
                  else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
                  {
                    lookForHoldOut = true;
                    isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
                  }
                }
                else if (isRemainderCell(cellNode))
                {
                  lookForHoldOut = true;
                  if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true))
                  {
                    isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
                  }
                  else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode))
                  {
                    isFirstCellChallengerFromHoldOutABSplit = true;
                  }
                }
                else if (isControlGroupOldStyle(cellNode))
                {
                  lookForHoldOut = false;
                }
                // only populate the holdout control group when one of the
                // AB split holdout cases above matched
                if (lookForHoldOut && (isFirstCellDanglerHoldOutFromABSplitNode ||
                    isChallengerFromHoldOutABSplitNodeWithFirstCellDangler ||
                    isFirstCellChallengerFromHoldOutABSplit ||
                    isMarketingCellFromHoldOutABSplitFirstCellNotDangler))
                {
                  // Only the AB split holdout cases change the test split node; other cells leave
                  // it alone.
                  NodeDataDO inputNode = getInputNode(flow, cellNode);
                  if (inputNode instanceof TestSplitNodeDataDO)
                  {
                    TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
                    HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
                    AudienceControlGroupDO controlGroup = null;
                    if (configDO != null)
                    {
                      // if the configured holdout is audience type, use the matching
                      // control group from the audience list; otherwise treat like holdout based
                      if (configDO instanceof AudienceControlGroupDO)
                      {
                        // An audience-type configuration is swapped for the matching control group
                        // from the communication's audiences when one is found.
                        controlGroup = (AudienceControlGroupDO) configDO;
                        AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper.getMatchingControlGroup(commDO.getAudienceList(), configDO, true);
                        if (audienceControlGroupDO != null)
                        {
                          controlGroup = audienceControlGroupDO;
                          testSplitNode.setHoldOutControlGroupDO(controlGroup);
                        }
                      }
                      else if (configDO instanceof HoldOutControlGroupDO)
                      {
                        // Any other holdout configuration is replaced by a new audience control
                        // group built from the communication's audiences.
                        controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(commDO.getAudienceList(),
                            configDO, flow.getCIFlow(), getSID());
                        testSplitNode.setHoldOutControlGroupDO(controlGroup);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  protected static boolean isRTDMCampaignDeployed(CampaignDO campaignDO) throws ApplicationException
  {
    boolean returnValue = false;
    // Only inbound campaigns count; deployed means campaign status 3_5, or a status object whose
    // id is _16.
    if (campaignDO != null && "ibFlow".equals(campaignDO.getFlowType()))
    {
      // Check campaign status as well as the status object's id
      StatusDO status = campaignDO.getStatus();
      returnValue = "3_5".equals(campaignDO.getCampaignStatus());
      if (!returnValue && status != null)
      {
        returnValue = "_16".equals(status.getId());
      }
    }
    return returnValue;
  }

  /////////////////////////////////////////////////////////////
  // Setters / Getters
  /////////////////////////////////////////////////////////////
  public void setSupressGroupPublish(boolean supressGroupPublish)
  {
    _supressGroupPublish = supressGroupPublish;
  }

  public boolean isSupressGroupPublish()
  {
    return _supressGroupPublish;
  }

  public void setPublishCampaignBasicOnlyIfPossible(boolean publishCampaignBasicOnlyIfPossible)
  {
    _publishCampaignBasicOnlyIfPossible = publishCampaignBasicOnlyIfPossible;
  }

  public boolean isPublishCampaignBasicOnlyIfPossible()
  {
    return _publishCampaignBasicOnlyIfPossible;
  }

  public void setForceCommOrReplyDeletionPublish(boolean forceCommOrReplyDeletionPublish)
  {
    _forceCommOrReplyDeletionPublish = forceCommOrReplyDeletionPublish;
  }

  protected boolean isForceCommOrReplyDeletionPublish()
  {
    return _forceCommOrReplyDeletionPublish;
  }

  public void setForcePackageDeletionPublish(boolean forcePackageDeletionPublish)
  {
    _forcePackageDeletionPublish = forcePackageDeletionPublish;
  }

  protected boolean isForcePackageDeletionPublish()
  {
    return _forcePackageDeletionPublish;
  }

  public void setTestPublish(boolean testPublish)
  {
    _testPublish = testPublish;
  }

  public boolean isTestPublish()
  {
    return _testPublish;
  }

  private static boolean isCurrentDeploymentFirstInVersion(CampaignDO campDO, String prevStatus) throws ApplicationException
  {
    // Only a campaign with status 3_5 can be first; no version history, or a previous status equal
    // to the current one, means not first.
    if (campDO != null && "3_5".equals(campDO.getCampaignStatus()))
    {
      boolean isFirst = true;
      VersionHistoryDO vhDO = campDO.getVersionHistory();
      if (vhDO == null)
      {
        return false; // cannot be first since no history
      }
      else if (prevStatus != null && prevStatus.equals(campDO.getCampaignStatus()))
      {
        return false; // cannot be first because previous status was same
      }

      String statusId = campDO.getCampaignStatus();
      int versionNum = campDO.getCurrentVersionNumber();
      List<VersionEntryDO> entries = vhDO.getVersionEntries();
      // Entries are scanned backwards, skipping the last one, while they belong to the current
      // version; an earlier entry with the same status means this is not the first deployment. For
      // version 4 with entries v3:3_5, v4:_x, v4:3_5 the scan sees _x then stops at v3, so it is
      // first; v4:3_5, v4:_y, v4:3_5 finds 3_5 and is not.
      if (entries != null && entries.size() > 1)
      {
        for (int i = entries.size() - 2; i >= 0; i--)
        {
          Object vobj = entries.get(i);
          if (vobj != null)
          {
            VersionEntryDO veDO = (VersionEntryDO) vobj;
            if (veDO.getVersionIndex() != versionNum)
            {
              break; // done with current version
            }
            if (statusId.equals(veDO.getStatusId()))
            {
              isFirst = false;
              break;
            }
          }
        }
      }
      return isFirst;
    }
    return false;
  }

  protected boolean isFirstCellDanglerHoldOutFromABSplitNode(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isDangler = false;
    if (marketingCell != null && flow != null)
    {
      // True for a dangling cell at index 0 of a test split that creates a holdout control group.
      if (isCellDangler(marketingCell, flow))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            // check if marketing cell is first cell
            int cellIndex = testSplitNode.getCellIndex(marketingCell);
            isDangler = (cellIndex == 0); // first cell
          }
        }
      }
    }
    return isDangler;
  }

  protected boolean isFirstCellChallengerFromHoldOutABSplit(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isChallenger = false;
    if (marketingCell != null && flow != null)
    {
      // True for the index 0 cell of a holdout split whether or not it dangles; callers test the
      // dangler case before this one.
      NodeDataDO inputNode = getInputNode(flow, marketingCell);
      if (inputNode instanceof TestSplitNodeDataDO)
      {
        TestSplitNodeDataDO testSplitNodeDataDO = (TestSplitNodeDataDO) inputNode;
        if (testSplitNodeDataDO.isCreateHoldoutControlGroup())
        {
          int cellIndex = testSplitNodeDataDO.getCellIndex(marketingCell);
          if (cellIndex == 0)
          {
            isChallenger = true;
          }
        }
      }
    }
    return isChallenger;
  }

  protected boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isChallenger = false;
    if (marketingCell != null && flow != null)
    {
      // True for a non-dangling cell after index 0 of a holdout split whose first cell dangles.
      if (!isCellDangler(marketingCell, flow))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            int thisCellIndex = testSplitNode.getCellIndex(marketingCell);
            if (thisCellIndex > 0)
            {
              String firstCellId = testSplitNode.getCellId(0);
              NodeDataDO firstCell = getNodeData(flow, firstCellId);
              if (isCellDangler(firstCell, flow))
              {
                isChallenger = true;
              }
            }
          }
        }
      }
    }
    return isChallenger;
  }

  protected boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler(FlowMethods flow,
      MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException
  {
    boolean isMatch = false;
    if (marketingCell != null && flow != null)
    {
      // True for a non-dangling cell, the first cell included, of a holdout split whose first cell
      // is a non-dangling marketing cell; remainder rows are excluded unless allowRemainder is
      // set.
      if (!isCellDangler(marketingCell, flow))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            MarketingCellNodeDataDO firstCell = getMarketingCell(flow, testSplitNode, 0);
            if (firstCell != null && !isCellDangler(firstCell, flow))
            {
              isMatch = true;
              if (isMatch && !allowRemainder)
              {
                if (isABSplitRemainder(flow, testSplitNode, marketingCell))
                {
                  isMatch = false;
                }
              }
            }
          }
        }
      }
    }
    return isMatch;
  }

  protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException
  {
    MarketingCellNodeDataDO cell = null;
    if (flow != null && testSplitNode != null)
    {
      // Resolves the split's cell id at the index through the node data cache.
      String cellId = testSplitNode.getCellId(index);
      cell = getMarketingCell(flow, cellId);
    }
    return cell;
  }

  protected List<MarketingCellNodeDataDO> getFirstCellDanglerHoldOutsFromABSplitNodes(FlowMethods flow,
      List<MarketingCellNodeDataDO> marketingCells) throws ApplicationException
  {
    List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();
    // For each distinct input node, finds the dangling first cell of a holdout test split that is
    // not already among the given cells or found earlier. Outbound only.
    if (flow != null && marketingCells != null && marketingCells.size() > 0 && flow.isOutbound())
    {
      List<NodeDataDO> visitedInputNodes = new ArrayList<NodeDataDO>();
      for (MarketingCellNodeDataDO marketingCell : marketingCells)
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (!listContainsNode(visitedInputNodes, inputNode))
        {
          if (inputNode instanceof TestSplitNodeDataDO)
          {
            TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
            if (testSplitNode.isCreateHoldoutControlGroup())
            {
              String firstCellId = testSplitNode.getCellId(0);
              NodeDataDO firstOutputNode = getNodeData(flow, firstCellId);
              if (firstOutputNode instanceof MarketingCellNodeDataDO)
              {
                MarketingCellNodeDataDO firstOutputCell = (MarketingCellNodeDataDO) firstOutputNode;
                if (isCellDangler(firstOutputCell, flow))
                {
                  if (!listContainsNode(marketingCells, firstOutputCell) &&
                      !listContainsNode(danglers, firstOutputCell))
                  {
                    danglers.add(firstOutputCell);
                  }
                }
              }
            }
          }
        }
        // Input nodes are tracked by node id so each split is examined once.
        if (!listContainsNode(visitedInputNodes, inputNode))
        {
          visitedInputNodes.add(inputNode);
        }
      }
    }
    return danglers;
  }

  private HashMap getNodeDataHashMap()
  {
    if (_nodeDataHashMap == null)
    {
      _nodeDataHashMap = new HashMap<String, List<NodeDataDO>>();
    }
    return _nodeDataHashMap;
  }

  protected NodeDataDO getNodeData(FlowMethods flow, String nodeId) throws ApplicationException
  {
    NodeDataDO nodeData = null;
    if (flow != null && nodeId != null)
    {
      // A miss is stored as an empty list, so nodes that do not exist are not asked for again.
      List<NodeDataDO> data = (List) getNodeDataHashMap().get(nodeId);
      if (data == null)
      {
        nodeData = flow.getNodeData(nodeId);
        data = new ArrayList<NodeDataDO>();
        if (nodeData != null)
        {
          data.add(nodeData);
        }
        getNodeDataHashMap().put(nodeId, data);
      }
      else if (data.size() > 0)
      {
        nodeData = data.get(0);
      }
    }
    return nodeData;
  }

  protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, String nodeId) throws ApplicationException
  {
    MarketingCellNodeDataDO cell = null;
    NodeDataDO nodeData = getNodeData(flow, nodeId);
    if (nodeData instanceof MarketingCellNodeDataDO)
    {
      cell = (MarketingCellNodeDataDO) nodeData;
    }
    return cell;
  }

  private boolean listContainsNode(List nodes, NodeDataDO node)
  {
    boolean contains = false;
    if (node != null)
    {
      contains = listContainsNode(nodes, node.getNodeId());
    }
    return contains;
  }

  private boolean listContainsNode(List nodes, MarketingCellNodeDataDO node)
  {
    boolean contains = false;
    if (node != null)
    {
      contains = listContainsNode(nodes, node.getNodeId());
    }
    return contains;
  }

  private boolean listContainsNode(List nodes, String nodeId)
  {
    // Matches by node id; entries that are not NodeDataDO are ignored.
    boolean contains = false;
    if (nodes != null && nodeId != null)
    {
      for (Iterator it = nodes.iterator(); it.hasNext();)
      {
        Object next = it.next();
        if (next instanceof NodeDataDO)
        {
          if (nodeId.equals(((NodeDataDO) next).getNodeId()))
          {
            contains = true;
            break;
          }
        }
      }
    }
    return contains;
  }

  private boolean isCtrlGrpFromABSplitFirstCellMatchMktCell(FlowMethods flow,
      CellNodeDataDO ctrlGrpCell, boolean firstCellIsDangler, 
      MarketingCellNodeDataDO marketingCell) throws ApplicationException
  {
    boolean isMatch = false;
    if (flow != null && ctrlGrpCell != null && marketingCell != null)
    {
      String ctrlId = ctrlGrpCell.getNodeId();
      String cellId = marketingCell.getNodeId();
      // The control group cell must differ from the marketing cell and not be derived from it. It
      // matches when the cell's holdout split has a first cell whose dangling state equals
      // firstCellIsDangler and the control group id is derived from that first cell; with first
      // cell N1 dangling, control N1500 matches sibling N2 when the flag is true.
      if (ctrlId != null && !ctrlId.equals(cellId) && !isControlGroupFromCell(ctrlGrpCell, marketingCell))
      {
        NodeDataDO inputNode = getInputNode(flow, marketingCell);
        if (inputNode instanceof TestSplitNodeDataDO)
        {
          TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
          if (testSplitNode.isCreateHoldoutControlGroup())
          {
            String firstCellId = testSplitNode.getCellId(0);
            MarketingCellNodeDataDO firstCell = getMarketingCell(flow, firstCellId);
            if (firstCellIsDangler == isCellDangler(firstCell, flow)) // match on whether danglers is same in both instances
            {
              if (isControlGroupFromCell(ctrlGrpCell, firstCell))
              {
                isMatch = true;
              }
            }
          }
        }
      }
    }
    return isMatch;
  }

  private MarketingCellNodeDataDO getABSplitFirstCellDanglerFromSibling(FlowMethods flow, MarketingCellNodeDataDO cellNode) throws ApplicationException
  {
    MarketingCellNodeDataDO dangler = null;
    if (cellNode != null && flow != null)
    {
      NodeDataDO inputNode = getInputNode(flow, cellNode);
      if (inputNode instanceof TestSplitNodeDataDO)
      {
        TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
        int cellIndex = testSplitNode.getCellIndex(cellNode);
        // Only a cell after index 0 of a holdout split can have a dangling first-cell sibling;
        // otherwise the result is null.
        if (cellIndex > 0 && testSplitNode.isCreateHoldoutControlGroup())
        {
          MarketingCellNodeDataDO firstCell = getCell(flow, testSplitNode, 0);
          if (isCellDangler(firstCell, flow))
          {
            dangler = firstCell;
          }
        }
      }
    }
    return dangler;
  }

  private MarketingCellNodeDataDO getCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException
  {
    MarketingCellNodeDataDO cell = null;
    if (testSplitNode != null)
    {
      List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
      // Reads the cell id from the line item list with a bounds check, so an out-of-range index
      // gives null.
      if (lineItems != null && index >= 0 && index < lineItems.size())
      {
        String cellId = lineItems.get(index).getCellID();
        cell = getMarketingCell(flow, cellId);
      }
    }
    return cell;
  }

  private List<String> getDummyCellIds()
  {
    if (_dummyCellIds == null)
    {
      _dummyCellIds = new ArrayList<String>();
    }
    return _dummyCellIds;
  }

  private void saveDummyCellId(String dummyCellId)
  {
    if (dummyCellId != null)
    {
      // Each id is recorded once.
      if (!getDummyCellIds().contains(dummyCellId))
      {
        getDummyCellIds().add(dummyCellId);
      }
    }
  }

  private boolean isDummyCell(String dummyCellId)
  {
    boolean found = false;
    if (dummyCellId != null)
    {
      found = getDummyCellIds().contains(dummyCellId);
    }
    return found;
  }
    
    /**
     * Starting value for resetting package timestamps in checkAddDummyOccurence; it is switched on
     * only when a dummy occurrence is added.
     */
    private static final boolean RESET_PKG_TIMESTAMPS_FOR_DUMMY_OCCURRENCE = false;


	private boolean isDummyCell(final NodeDataDO nodeDO) 
    {
        boolean isDummyCell = false; // unless proven otherwise
        if (nodeDO != null) {
            final String cellID = nodeDO.getNodeId();
            isDummyCell = isDummyCell(cellID);
        }
        return isDummyCell;
    }

    private boolean isDummyCell(final MarketingCellNodeDataDO nodeDO) 
    {
        boolean isDummyCell = false; // unless proven otherwise
        if (nodeDO != null) {
            final String cellID = nodeDO.getNodeId();
            isDummyCell = isDummyCell(cellID);
        }
        return isDummyCell;
    }


    protected boolean isABSplitRemainder(FlowMethods flow, MarketingCellNodeDataDO cellNode) 
		throws ApplicationException 
	{

        boolean isRemainderRow = false; // unless proven otherwise
        
        if (flow != null && cellNode != null) 
		{
            // Looks up the cell's test split input and checks its line item for the remainder
            // flag; any other input gives false.
            final NodeDataDO inputNode = getInputNode(flow, cellNode);
            if (inputNode instanceof TestSplitNodeDataDO) {
                final TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
                isRemainderRow = isABSplitRemainder(flow, testSplitNode, cellNode);
            }
        }

        return isRemainderRow;

    }


    protected boolean isABSplitRemainder(FlowMethods flow, TestSplitNodeDataDO testSplitNode, MarketingCellNodeDataDO cellNode) 
		throws ApplicationException
	{

        boolean isRemainderRow = false; // unless proven otherwise
        
        if (flow != null && testSplitNode != null && cellNode != null) 
		{
            // The first line item with this cell's id decides; no matching item means not a
            // remainder.
            final String cellId = cellNode.getNodeId();
            final List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
            if (lineItems != null && cellId != null) 
			{
                final Iterator<TestSplitNodeLineItemDO> it = lineItems.iterator();
                while (it.hasNext()) 
				{
                    final TestSplitNodeLineItemDO lineItem = it.next();
                    if (lineItem != null) 
					{
                        final String itemCellId = lineItem.getCellID();
                        if (cellId.equals(itemCellId)) 
						{
                            isRemainderRow = lineItem.getIsRemainderRow();
                            break;
                        }
                    }
                }
            }
        }

        return isRemainderRow;

    }



    protected boolean isIBABSplitRemainder(FlowMethods flow, IBTestSplitNodeDataDO testSplitNode, MarketingCellNodeDataDO cellNode) 
		throws ApplicationException
	{

        boolean isRemainderRow = false; // unless proven otherwise
        
        // Inbound version of the remainder lookup, over IBTestSplitNodeDataDO line items.
        if (flow != null && testSplitNode != null && cellNode != null) 
		{
            final String cellId = cellNode.getNodeId();
            final List<IBTestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
            if (lineItems != null && cellId != null) 
			{
                final Iterator<IBTestSplitNodeLineItemDO> it = lineItems.iterator();
                while (it.hasNext()) 
				{
                    final IBTestSplitNodeLineItemDO lineItem = it.next();
                    if (lineItem != null) 
					{
                        final String itemCellId = lineItem.getCellID();
                        if (cellId.equals(itemCellId)) 
						{
                            isRemainderRow = lineItem.getIsRemainderRow();
                            break;
                        }
                    }
                }
            }
        }

        return isRemainderRow;

    }
    private HashMap<String, Boolean> getPublishedStatusKeys() 
	{
        // The map is created under the class lock, so concurrent publishers share a single map.
        synchronized (PublisherBase.class) {
            if (_publishedStatusKeys == null) {
                _publishedStatusKeys = new HashMap<String, Boolean>();
            }
            return _publishedStatusKeys;
        }
    }


   protected void checkAddDummyOccurence(CommunicationDO communicationDO, SID sid, Integer occurrenceNumberParam) 
		throws ApplicationException 
	{
        Integer occurrenceNumber = occurrenceNumberParam;
        // When the requested occurrence does not exist, a dummy occurrence with status _32 is
        // created and added, its sequence number replaces the requested one, and package
        // timestamps are reset. The audiences' package occurrence keys are then updated for the
        // resulting occurrence.
        boolean isAnyOccurExists = communicationDO.isAnyOccurrenceExists(occurrenceNumber);
        boolean resetPackageTimeStamps = RESET_PKG_TIMESTAMPS_FOR_DUMMY_OCCURRENCE;
        if (isAnyOccurExists == false) {
            final MAConfigBean maConfigBean = WebAppContext.getMAConfigBean();
            OccurenceDO occurren = CommunicationDOCoreHelper.createOccurenceDO(maConfigBean, sid, occurrenceNumber.intValue(), "_32");
            communicationDO.addDummyOccurence(occurren);
            occurrenceNumber = occurren.getSequenceNumber();
            resetPackageTimeStamps = true;
        }
        if (communicationDO.getAudienceList() != null && occurrenceNumber != null) {
            _audienceDOSKHelper.updatePackageOccurrenceSKs(sid, occurrenceNumber.intValue(), communicationDO.getAudienceList(), resetPackageTimeStamps);
        }
        
    }



    /**
     * If the campaign is not null, use its publish for execution property to initialize
     * the PackageDO publish for execution flag.
     */
    protected void setForcePackagePublishIfExecution(CampaignDO compaignDO) {
        if (compaignDO != null) {
            // The campaign's publish-for-execution flag is handed to the overload.
            final boolean publishForExecution = compaignDO.isPublishForExecution();
            setForcePackagePublishIfExecution(publishForExecution);
        }
    }
    
    
    /**
     * Sets the force-publish-for-execution flag through a PackageDO.
     */
    protected void setForcePackagePublishIfExecution(boolean publishForExecution) {
        // The PackageDO is created only to call setForcePublishForExecution and is then dropped,
        // so any lasting effect comes from that setter.
        final PackageDO dummyPackageDO = new PackageDO();
        dummyPackageDO.setForcePublishForExecution(publishForExecution);
    }
    
    
    /**
     * Clears the force-publish-for-execution flag.
     */
    protected void clearForcePackagePublishIfExecution() {
        // Sets the flag to false through a throwaway PackageDO, in the same way as the setter
        // above.
        final PackageDO dummyPackageDO = new PackageDO();
        dummyPackageDO.setForcePublishForExecution(false);
    }



    /**
     * Returns true if campaign is read only, else return false.
     */
    protected boolean isReadOnlyCampaign(CampaignDO campaignDO) {
        boolean isReadOnlyCamp = false;
        if (campaignDO != null) {
            if (campaignDO.isReadOnly()) {
                isReadOnlyCamp = true;
            }
        }
        return isReadOnlyCamp;
    }
	
	
    /**
     * @return sequence number of forced occurrence for the communication, else return -1
     */
    protected int getForcedOccurrenceNumber(ForcedOccurrenceInfo forcedOccurrenceInfo, CommunicationDO communicationDO, boolean prePublishForExecution) {
        // -1 without forced info; otherwise the forced sequence number, except that a
        // pre-execution publish of the forced communication uses its next usable occurrence. For
        // example forced C1 with sequence 3 and next usable 5 gives 5 for C1 before execution and
        // 3 afterwards.
        int sequenceNumber = -1;
    	if (forcedOccurrenceInfo != null) {
        	sequenceNumber = forcedOccurrenceInfo.getSequenceNumber();
        	if (prePublishForExecution && forcedOccurrenceInfo.isCommunicationMatch(communicationDO)) {
        	    // For a pre-execution publish, use the communication's next usable occurrence.
        		sequenceNumber = communicationDO.getNextUsableOccurrenceNumber();
        	}
    	}
    	return sequenceNumber;
    }
	
    
    /**
     * Get the treatment DO version info from the universe
     */
    protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatmentDO) throws ApplicationException 
    {
		// The base version finds nothing and returns null.
		return null;
	}
	
	
	
    /**
     * Resets version info of the treatments in the list from the universe.
     */
    protected void setPublishVersionInfoFromUniverse(List<TreatmentDO> treatmentList) 
    {
        // Each treatment other than the not-treatment takes its publish version and real version
        // from getTreatmentFromUniverse; if that throws ApplicationException, a warning is logged
        // and the treatment's own values are written back unchanged.
        if (treatmentList != null) 
		{
            final Iterator<TreatmentDO> it = treatmentList.iterator();
            while (it.hasNext()) 
			{
                final TreatmentDO thisTreatment = it.next();
                if (thisTreatment != null) 
				{
                    if (TreatmentDO.isNotTreatment(thisTreatment) == false) 
					{
                        long realVersionForPublish = thisTreatment.getRealVersionForPublish();
                        long realVersion = thisTreatment.getRealVersion();
                        try 
						{
                            TreatmentDO treatmentFromUniverse = getTreatmentFromUniverse(thisTreatment);
                            realVersionForPublish = treatmentFromUniverse.getRealVersionForPublish();
                            realVersion = treatmentFromUniverse.getRealVersion();
                        } catch (ApplicationException ae) {
                            getLog().warn("Failed to find this treatment in universe " + thisTreatment.getName(), ae);
                        }
                        thisTreatment.setRealVersionForPublish(realVersionForPublish);
                        thisTreatment.setRealVersion(realVersion);
                    }
                }
            }
        }
    }}
