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

/**
 * Utility methods associated with publishing a campaign, or treatment, etc. 
 */
public class PublisherBase {
	private boolean _supressGroupPublish = false;
	private boolean _publishCampaignBasicOnlyIfPossible = false;
	private boolean _forceCommOrReplyDeletionPublish = false;
	private boolean _forcePackageDeletionPublish = false;
	private boolean _testPublish = false;
	private transient Log _log = null;
	private SID _sid = null;
	private static TreatmentDO _notTreatment = null;
	protected AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();
	protected static final String EMPTY_STRING_REPLACEMENT = "";
	protected static final String EMPTY_NUM_STRING_REPLACEMENT = ".";

	// Publish status saved per key.
	private static HashMap<String, Boolean> _publishedStatusKeys = null;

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

	private HashMap<String, NodeDataDO> _marketingCellInputNodes = null;
	private List<String> _marketingCellsWithNullInputs = null;
	private HashMap<String, List<NodeDataDO>> _marketingCellOutputs = null;
	private HashMap<String, List<MarketingCellNodeDataDO>> _commInputNodeLists = null;
	private HashMap<String, Boolean> _testSplitNodeChampionConnected = null;
	private HashMap<String, List<NodeDataDO>> _nodeDataHashMap = null;
	private List<String> _dummyCellIds = null;

	private static final String DUMMY_REPLY_ID_POSTFIX = "Dummy_for_standard_reply_postfix";

	protected Long _standardReplySK = null;
	protected MarketingCellNodeDataDO _standardReplyInputCell = null;

	/**
	 * Each thread starts as pseudo-synchronous (true). A value set on a pooled thread stays set
	 * for later work on that thread until it is set again.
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
		// This affects only the calling thread; other threads keep their own value.
		_publishPseudoSync.set(b);
	}

	/**
	 * See doc for setPublishPseudoSyncThisThread
	 * 
	 * @return
	 */
	public boolean isPublishPseudoSync() {
		// The null check returns true if the stored value is null. The setter takes a primitive,
		// so it always stores a non-null value.
		return null == _publishPseudoSync.get() ? true : _publishPseudoSync.get();
	}

	
	/**
	 * This wraps either a local CIFlow (when the campaign is a Campaign) or a FlowInterface, so
	 * callers need not branch. RemoteException from the FlowInterface path is always rethrown as
	 * ApplicationException. As a non-static inner class, each instance belongs to one
	 * PublisherBase.
	 */
	protected class FlowMethods {
		boolean _cIFlow = false;
		Object _flow = null;

		private FlowMethods() {
		}

		public FlowMethods(CampaignInterface campaignInterface) throws ApplicationException {
			// A Campaign supplies its CIFlow directly; any other CampaignInterface is asked for
			// its flow, which may throw RemoteException.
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
		
		protected boolean isCIFlow() {
			return _cIFlow;
		}
		
		public CIFlow getCIFlow() {
			CIFlow ciFlow = null;
			if( isCIFlow() ) {
				ciFlow = (CIFlow) _flow;
			}
			return ciFlow;
		}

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
			
			// A null modified flag from the flow is treated as not modified.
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
				// A FlowInterface flag cannot be changed here. A request that matches the current
				// value is a silent no-op; a differing request only logs a warning and leaves the
				// flag as it was.
				boolean current = isFlowModified();
				if( b != current ) {
					// A FlowInterface cannot be reset from here, so only warn.
					String msg = "It is not possible to setFlowModified for a FlowInterface";
					getLog().warn(msg);
				}
			}
		}

		/**
		 * For a FlowInterface the list is ignored without warning.
		 */
		public void setDeletedPackageDOList(List<DeletedPackageDO> deletedPackageDOList) throws ApplicationException {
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
		
			// Linked nodes come from the per-instance archive first, so the flow is asked only
			// once for each node ID. For a dummy standard reply or its dummy input cell the flow
			// is never queried, and only an archived entry can come back, otherwise null. A null
			// result from the flow is not archived, so the next call for that ID asks the flow
			// again.
			LinkedNodeDO lndo = getArchivedLinkedNodeDO(nodeId);
			if( !isADummyStandardReply(nodeId) 
					&& !isStandardReplyDummyInputCell(nodeId)
					&& lndo == null ) {
				// Linked nodes are archived, since the same ones (e.g. shared inputs
				// of Marketing Cells) are likely to be asked for repeatedly.
				
				if( isCIFlow() ) {
					CIFlow flow = (CIFlow) _flow;
					try {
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
				
				archiveLinkedNodeDO( lndo );
			}
			
			return lndo;
		}

		public List<NodeDO> getUpstreamCellNodeDOs(String nodeID)
				throws ApplicationException {
			// getLinkedNode is dereferenced without a null check. The node ID must therefore
			// resolve to a linked node, which excludes dummy standard reply IDs and their dummy
			// input cell IDs.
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
	    	
			// The list is empty, never null, for a dummy standard reply, for a node without links
			// or inputs, and when no input is a potential CDM marketing cell.
			List<MarketingCellNodeDataDO> listCells = new ArrayList<MarketingCellNodeDataDO>();
			
			// A dummy standard reply has no linked node.
			if( !isADummyStandardReply(node) ) {
				LinkedNodeDO linkedNode = getLinkedNode(node);
				if( linkedNode != null ) {
					List<NodeDO> inputNodes = linkedNode.getInputNodes();
					if( inputNodes != null ) {
						for( NodeDO inputNode : inputNodes ) {
							if( MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(inputNode) ) {
								NodeDataDO marketingCellNode = getNodeData(inputNode);
								if( marketingCellNode != null ) {
									// The cast requires every node passing
									// isPotentialCDMMarketingCellNode to have node data of type
									// MarketingCellNodeDataDO; anything else throws
									// ClassCastException.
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
			NodeDataDO inputNode = null;
			if (cellNode != null) {
				LinkedNodeDO linkedNodeDO = getLinkedNode(cellNode.getNodeId());
				if (linkedNodeDO != null) {
					List inputObjs = linkedNodeDO.getInputNodes();
					if (inputObjs != null && inputObjs.size() > 0) {
						// Only the first input of the cell is considered. If it is of type 1001 to
						// 1004, or is not a NodeDO, the result is null just as when there is no
						// input.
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
			// A null node gives an empty list. This overload and the MarketingCellNodeDataDO one
			// both delegate to the String version.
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
			List<NodeDataDO> outputNodes = new ArrayList<NodeDataDO>();
			if( nodeId != null ) {
				LinkedNodeDO linkedNode = getLinkedNode(nodeId);
				if( linkedNode != null ) {
					List outputs = linkedNode.getOutputNodes();
					if( outputs != null ) {
						// Output entries that are not NodeDO, or that have no node data in the
						// flow, are skipped.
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
			
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				// Type 52 nodes are filtered to ReplyNodeDataDO. The result is empty rather than
				// null when the flow returns null or has no replies.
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
			
			if( isCIFlow() ) {
				CIFlow flow = (CIFlow) _flow;
				// Type 65 nodes are filtered to AddStagedTreatmentsNodeDataDO. The result is
				// empty, never null, when there are none.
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
			// Nodes that are new-style control groups or the standard reply dummy input cell are
			// never written back to the flow. Null package codes are replaced before the node is
			// sent.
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


		protected NodeDataDO getNodeData(NodeDO node) throws ApplicationException {
			// A null NodeDO gives null without querying the flow.
			if( node != null ) {
				String id = node.getId();
				return getNodeData(id);
			}
			
			return null;
		}


		public List<DeletedNodeDataDO> getDeletedNodeDataDOList() throws ApplicationException {
			// The result may be null if the flow returns null; callers must check.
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
		 * This archive lives as long as this FlowMethods and has no size limit. After the flow's
		 * links change, call clearArchivedLinkedNodes, or stale input and output lists will be
		 * returned. Entries are keyed by LinkedNodeDO.getId(), so a hit on a requested node ID
		 * relies on that ID matching the one requested.
		 */
		private HashMap<String, LinkedNodeDO> _linkedNodes = new HashMap<String, LinkedNodeDO>(); 
		
		public void clearArchivedLinkedNodes() {
			_linkedNodes.clear();
		}
		
		private void archiveLinkedNodeDO( LinkedNodeDO linkedNodeDO ) {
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
		
			// The flow type is fetched once and then cached for this instance. A null type is not
			// cached and is fetched again on each call.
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
			// Any flow type other than "ibFlow" and "maFlow" makes both isInbound and isOutbound
			// false.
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
		 * Either argument may be null; nothing is checked here.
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
	 * This pairs a custom detail page with the campaign or campaign group that owns it. Table
	 * names and publish state are derived from the container's type.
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
		 * The CampaignGroupDO check comes first, so a container that is both types maps to the
		 * group table. Any other container type throws CodingException.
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

		public Long getContainerSK() throws ApplicationException {
			return _container.getSurrogateKeyNbr();
		}

		public int getContainerPublishState() {
			// The container must also be a BaseDO here, and a LockableDO in getId, or the cast
			// throws ClassCastException.
			BaseDO thisBase = (BaseDO)_container;
			return thisBase.getPublishState();
		}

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

			// The user-defined fields are built from the page's prompt values each time, not
			// stored.
			PromptValues pvi = _customDetailPage.getValues(); 
			
			List<FieldInfoDO> udfList 
				= PromptHelper.getPromptBasedUserDefinedFields(pvi, null);
			
			return udfList;
		}		
	}


}
