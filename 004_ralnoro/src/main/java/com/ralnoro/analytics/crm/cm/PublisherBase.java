package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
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
 * This class provides the base functionality necessary to publish Communications functionality.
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

	// Constants used to clean up string before publishing.
	protected static final String EMPTY_STRING_REPLACEMENT = "";
	protected static final String EMPTY_NUM_STRING_REPLACEMENT = ".";

	// The stored proc for running the publish.
	protected static final String RUN_PUBLISH_STORED_PROC = "com.ralnoro.analytics.crm.cm.runPublishStoredProc";

	// *****************************************
	// Constants for types of publish.
	// *****************************************
	// Types for campaigns.
	protected static final String PUBLISH_CAMPAIGN = "PublishCampaign";
	protected static final String PUBLISH_CAMPAIGN_DELETE = "PublishCampaignDelete";
	protected static final String PUBLISH_COMMUNICATION_EXPORT = "PublishCommunicationExport";
	
	// Types for Treatments.
	protected static final String PUBLISH_TREATMENT_DELETE = "PublishTreatmentDelete";
	
	// Types for TreatmentCampaignSets.
	protected static final String PUBLISH_TREATMENT_CAMPAIGN_SET = "PublishTreatmentCampaignSet";
	protected static final String PUBLISH_TREATMENT_CAMPAIGN_SET_DELETE = "PublishTreatmentCampaignSetDelete";
	
	// Types for GlobalContactRules.
	protected static final String PUBLISH_GLOBAL_CONTACT_RULE = "PublishGlobalContactRule";
	protected static final String PUBLISH_GLOBAL_CONTACT_RULE_DELETE = "PublishGlobalContactRuleDelete";
	
	// Types for MarketingChannels.
	protected static final String PUBLISH_CHANNEL_ADD = "PublishChannelAdd";

	protected static final String GROUP_NOT_READY_FOR_OPTIMIZATION = "__1";
	protected static final String GROUP_READY_FOR_OPTIMIZATION = "__2";

	// ****************
	// * Control Group related
	// ****************
	private static final String DUMMY_REPLY_ID_POSTFIX = "Dummy_for_standard_reply_postfix";
	protected Long _standardReplySK = null;
	protected MarketingCellNodeDataDO _standardReplyInputCell = null;

	/**
	 * Held per thread with a default of true. The static setter therefore affects every
	 * PublisherBase used on the calling thread.
	 */
	private static final ThreadLocal<Boolean> _publishPseudoSync = new ThreadLocal<Boolean>() {
        @Override protected Boolean initialValue() {
            return true;
        }
    };	

	/**
	* Sets whether publishing runs pseudo-synchronously on the current thread.
	*/
	public static void setPublishPseudoSyncThisThread(boolean b) {
		_publishPseudoSync.set(b);
	}
	public boolean isPublishPseudoSync() {
		// A null value is treated as true, which matches the thread's initial value.
		return (null == _publishPseudoSync.get())?true:_publishPseudoSync.get();
	}
	
	private HashMap<String, NodeDataDO> _marketingCellInputNodes = null;
	private List<String> _marketingCellsWithNullInputs = null;
	private HashMap<String, List<NodeDataDO>> _marketingCellOutputs = null;
	
	private HashMap<String, Boolean> _testSplitNodeChampionConnected = null;

	private HashMap<String, List<NodeDataDO>> _nodeDataHashMap = null;

	private List<String> _dummyCellIds = null;

	/**
	 * Static, so it is shared by all publisher instances and threads.
	 */
	private static HashMap<String, Boolean> _publishedStatusKeys = null;


	// *****************************************
	// Inner class definitions.
	// *****************************************

	protected class CustomDetailPublishInfo {
		private SurrogateKey _container = null;
		private CustomDetailPageDO _customDetailPage = null;

		/**
		* You must define the container and custom detail page
		*/
		@SuppressWarnings("unused")
		private CustomDetailPublishInfo() {
		}

		public CustomDetailPublishInfo(SurrogateKey container, CustomDetailPageDO customDetailPage) {
			_container = container;
			_customDetailPage = customDetailPage;
		}

		public CustomDetailPageDO getCustomDetailPage() {
			return _customDetailPage;
		}

		public SurrogateKey getContainer() {
			return _container;
		}

		public String getPageTableName() throws ApplicationException {
			String tableName = null;
			// CampaignGroupDO is tested before CampaignDO, so a container matching both gets the
			// group page table. Any other container type is a coding error.
			if (_container instanceof CampaignGroupDO) {
				tableName = "CI_CAMP_GRP_PAGE";
			} else if (_container instanceof CampaignDO) {
				tableName = "CI_CAMP_PAGE";
			} else {
				throw new CodingException("Unexpected container type " + _container.getClass().getName());
			}
			return tableName;
		}

		/**
		 * Get the user defined field container type name
		 * for the container that will be used to get the
		 * publish UDFs
		 * @return user defined field container name
		 * @throws ApplicationException
		 */
		public String getUDFContainerEntityName() throws ApplicationException {
			String tableName = null;
			if (_container instanceof CampaignGroupDO) {
				tableName = "CI_CAMP_GRP_PAGE";
			} else if (_container instanceof CampaignDO) {
				tableName = "CI_CAMP_PAGE";
			} else {
				throw new CodingException("Unexpected container type " + _container.getClass().getName());
			}
			return tableName;
		}

		public Long getContainerSK() throws ApplicationException {
			return _container.getSurrogateKeyNbr();
		}

		public int getContainerPublishState() {
			// The container must also be a BaseDO here, and a LockableDO in getId, or a
			// ClassCastException follows.
			BaseDO thisBase = (BaseDO) _container;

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
			PromptValues pvi = _customDetailPage.getValues();
			List<FieldInfoDO> udfList = PromptHelper.getPromptBasedUserDefinedFields(pvi, null);
			return udfList;
		}

	}

	/**
	 * Hold the information needed for control group publishing
	 * 
	 */
	protected class ControlGroupPublishInfo {
		boolean _firstCellDanglerHoldOutFromABSplitNode = false;
		private CellNodeDataDO _dummyMarketingCell = null;
		private PackageDO _thePackage = null;

		/**
		* You must define the marketing cell and package
		*/
		@SuppressWarnings("unused")
		private ControlGroupPublishInfo() {
		}

		public ControlGroupPublishInfo(CellNodeDataDO dummyMarketingCell, PackageDO thePackage) {
			_dummyMarketingCell = dummyMarketingCell;
			_thePackage = thePackage;
		}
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
	 * Wraps access to a campaign's flow, whether it is a CIFlow or a FlowInterface.
	 *
	 */
	protected class FlowMethods {
		private boolean _cIFlow = false;
		private Object _flow = null;
		private String _flowType = null;

		// Cache of linked nodes by node id.
		private HashMap<String, LinkedNodeDO> _linkedNodes = new HashMap<String, LinkedNodeDO>();
		
		/**
		 * Private so that a flow wrapper always has a campaign's flow behind it.
		 */
		@SuppressWarnings("unused")
		private FlowMethods() {}

		public FlowMethods(CampaignInterface campaignInterface) throws ApplicationException {
			// The Campaign check must come first, because a Campaign gives direct access to its
			// CIFlow. Any other CampaignInterface is reached through getFlow, and its
			// RemoteException is wrapped.
			if (campaignInterface instanceof Campaign) {
				_flow = ((Campaign)campaignInterface).getCIFlow();
				_cIFlow = true;
			} else {
		        try {
		            _flow = campaignInterface.getFlow();
		        } catch (RemoteException re) {
		            throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
		        }
			}
		}

		protected boolean isCIFlow() {
			return _cIFlow;
		}
		public CIFlow getCIFlow() {
			CIFlow ciFlow = null;

			if (isCIFlow()) {
				ciFlow = (CIFlow) _flow;
			}
			return ciFlow;
		}

		/////  Beginning of method wrappers

		/**
         * Return the StandardReply node from the flow.
         * @return StandardReplyDO The StandardReply node from the current flow
         * @throws ApplicationException 
         */
		public StandardReplyDO getStandardReply() throws ApplicationException {
			StandardReplyDO reply = null;
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				reply = flow.getStandardReply();
			} else {
				FlowInterface flow = (FlowInterface) _flow;
		        try {
		        	reply = flow.getStandardReply();
		        } catch (RemoteException re) {
		            throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
		        }
			}
			return reply;
		}

	    /**
	     * Returns true if the flow has been modified, otherwise, false is returned.
	     * @return boolean true or false
	     * @throws ApplicationException 
	     */
	    public boolean isFlowModified() throws ApplicationException {
	    	boolean modified = false;
	    	Boolean modifiedObj = null;
			// When the flow reports null, this returns false.
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				modifiedObj = flow.isFlowModified();
			} else {
				FlowInterface flow = (FlowInterface) _flow;
		        try {
		        	modifiedObj = flow.isFlowModified();
		        } catch (RemoteException re) {
		            throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
		        }
			}

			if (modifiedObj != null) {
				modified = modifiedObj.booleanValue();
			}
			return modified;
	    }

	    // For a FlowInterface the flag can't be set; a warning is logged if it would change.
	    public void setFlowModified(boolean modified) throws ApplicationException {
			// Only a CIFlow can store the flag. For a FlowInterface, a request that would change
			// the value is logged as a warning and dropped.
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				flow.setFlowModified(modified);
			} else {
				boolean currentValue = isFlowModified();
				if (modified != currentValue) {
					String msg = "It is not possible to setFlowModified for a FlowInterface";
					getLog().warn(msg);
				}
			}
	    }

	    public void setDeletedPackageDOList(List<DeletedPackageDO> deletedPackageDOList) throws ApplicationException {
			// Ignored for a FlowInterface.
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				flow.setDeletedPackageDOList(deletedPackageDOList);
			}
	    }
	    
		/**
		 * Get a LinkedNodeDO for a given nodeId
		 * @param nodeId
		 * @return linkedNodeDO
		 * @throws ApplicationException 
		 */
		public LinkedNodeDO getLinkedNode(String nodeId) throws ApplicationException {
			// Answers come from the per-instance linked-node cache first. Ids of the dummy
			// standard reply and of its dummy input cell are never fetched from the flow, so for
			// them this returns only a cached entry or null.
			LinkedNodeDO lndo = getArchivedLinkedNodeDO(nodeId);
			
			if (!isADummyStandardReply(nodeId)
				&& 
				!isStandardReplyDummyInputCell(nodeId)
				&&
				lndo == null) {
				if (isCIFlow()) {
					CIFlow flow = (CIFlow) _flow;
					// Any exception from a CIFlow is wrapped, but only RemoteException is wrapped
					// for a FlowInterface.
					try {
						lndo = flow.getLinkedNode(nodeId);
					} catch (Exception e) {
						throw new ApplicationException(e);  // rethrow any exceptions that occur as application exceptions
					}
				} else {
					FlowInterface flow = (FlowInterface) _flow;
					try {
						lndo = flow.getLinkedNode(nodeId);
					} catch (RemoteException re) {
						throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
					}
				}	
				// Only results with a non-null id are cached. The cache lives until
				// clearArchivedLinkedNodes is called, so later changes to the flow are not seen
				// for ids already cached.
				archiveLinkedNodeDO(lndo);
			}
			return lndo;
		}

		public List<NodeDO> getUpstreamCellNodeDOs(String nodeID) throws ApplicationException {
			LinkedNodeDO linkNode = getLinkedNode(nodeID);
			List<NodeDO> inputNodes = linkNode.getInputNodes();
			List<NodeDO> upstreamCellNodeDOs = new ArrayList<NodeDO>();
			if (inputNodes != null) {
				for (NodeDO inputNode: inputNodes) {
					// Node types 65 and 66 are walked through recursively and type 56 nodes are
					// collected, while every other input type is ignored. No visited set is kept,
					// so the flow is expected to have no cycle along these paths.
					if (inputNode.getNodeType() == 65) {
						upstreamCellNodeDOs.addAll(getUpstreamCellNodeDOs(inputNode.getId()));
					} else if (inputNode.getNodeType() == 66) {
						upstreamCellNodeDOs.addAll(getUpstreamCellNodeDOs(inputNode.getId()));
					} else if (inputNode.getNodeType() == 56) {
						upstreamCellNodeDOs.add(inputNode);
					}
				}
			}
			return upstreamCellNodeDOs;
		}
		/**
		 * Get a LinkedNodeDO for a given node
		 * @param node
		 * @return linkedNodeDO
		 * @throws ApplicationException 
		 */
		public LinkedNodeDO getLinkedNode(NodeDataDO node) throws ApplicationException {
			// Null when the node or its id is null, without consulting the flow.
			LinkedNodeDO linkedNode = null;
			if (node != null) {
				String id = node.getNodeId();
				if (id != null) {
					linkedNode = getLinkedNode(id);
				}
			}
			return linkedNode;
		}

		/**
		 * Get all the Marketing Cells that are input to the given node.
		 * @param node
		 * @return List<MarketingCellNodeDataDO>
		 * @throws ApplicationException 
		 */
		public List<MarketingCellNodeDataDO> getInputCells(NodeDataDO node) throws ApplicationException {
			List<MarketingCellNodeDataDO> listCells = new ArrayList<MarketingCellNodeDataDO>();
			// Exclude the Inbound dummy standard reply node.
			if (!isADummyStandardReply(node)) {
				LinkedNodeDO linkedNode = getLinkedNode(node);
				if (linkedNode != null) {
					List<NodeDO> inputNodes = linkedNode.getInputNodes();
					if (inputNodes != null) {
						for (NodeDO inputNode: inputNodes) {
							// The node data of every potential CDM marketing cell is cast to
							// MarketingCellNodeDataDO, so a different data type would throw a
							// ClassCastException.
							if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(inputNode)) {
								NodeDataDO marketingCellNode = getNodeData(inputNode);
								if (marketingCellNode != null) {
									listCells.add((MarketingCellNodeDataDO) marketingCellNode);
								}
							}
						}
					}
				}
			}

			return listCells;
		}

		/**
		 * Get the node that is originating the input to this linked node.
		 * @param cellNode Typically a MarketingCell.
		 * @return A NodeDataDO which represents the node as input to this linked node,
		 *         or null when the first input is of type 1001 to 1004.
		 * @throws ApplicationException
		 */
		public NodeDataDO getInputNode(MarketingCellNodeDataDO cellNode) throws ApplicationException {
			// Null for a null cell, an unknown linked node, or a cell with no inputs.
			NodeDataDO inputNode = null;

			if (cellNode != null) {
				LinkedNodeDO linkedNodeDO = getLinkedNode(cellNode.getNodeId());
				if (linkedNodeDO != null) {
					List<Object> inputObjs = linkedNodeDO.getInputNodes();
					if (inputObjs != null && inputObjs.size() > 0) {
						// Only the first input is considered. A non-NodeDO first input, or a node
						// of type 1001 to 1004, yields null.
						Object obj = inputObjs.get(0);
						if (obj instanceof NodeDO) {
							NodeDO node = (NodeDO)obj;
							if (! ((node.getNodeType() == 1001)
									||
								(node.getNodeType() == 1002)
									||
								(node.getNodeType() == 1003)
									||
								(node.getNodeType() == 1004))) {
								inputNode = getNodeData(node);
							}
						}
					}
				}
			}
			return inputNode;	
		}

		public List<NodeDataDO> getOutputNodes(NodeDataDO nodeDataDO) throws ApplicationException {
			List<NodeDataDO> outputNodes = new ArrayList<NodeDataDO>();

			if (nodeDataDO != null) {
				outputNodes = getOutputNodes(nodeDataDO.getNodeId());
			}

			return outputNodes;
		}

		public List<NodeDataDO> getOutputNodes(MarketingCellNodeDataDO nodeDataDO) throws ApplicationException {
			List<NodeDataDO> outputNodes = new ArrayList<NodeDataDO>();

			if (nodeDataDO != null) {
				outputNodes = getOutputNodes(nodeDataDO.getNodeId());
			}

			return outputNodes;
		}

		/**
		 * Always returns a list, which is empty for a null id, an unknown node, or no outputs.
		 * Outputs that are not NodeDO, and those without node data, are skipped.
		 */
		public List<NodeDataDO> getOutputNodes(String nodeId) throws ApplicationException {
			List<NodeDataDO> outputNodes = new ArrayList<NodeDataDO>();

			if (nodeId != null) {
				LinkedNodeDO linkedNode = getLinkedNode(nodeId);
				if (linkedNode != null) {
					List<Object> outputs = linkedNode.getOutputNodes();
					if (outputs != null) {
						for (Object output: outputs) {
							if (output instanceof NodeDO) {
								NodeDataDO outputNode = getNodeData((NodeDO) output);
								if (outputNode != null) {
									outputNodes.add(outputNode);
								}
							}
						}
					}
				}
			}

			return outputNodes;
		}

		public List<ReplyNodeDataDO> getAllReplyNodes() throws ApplicationException {
			List<NodeDataDO> nodeList = null;
			List<ReplyNodeDataDO> replies = new ArrayList<ReplyNodeDataDO>();

			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				// Fetches nodes of type 52 and keeps only ReplyNodeDataDO instances. The result is
				// never null.
				nodeList = flow.getNodeList(52);
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					nodeList = flow.getNodeList(52);
				} catch (RemoteException re) {
					throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
				}
			}

			if (nodeList != null) {
				for (Iterator<NodeDataDO> it = nodeList.iterator(); it.hasNext(); ) {
					Object next = (Object) it.next();
					if (next instanceof ReplyNodeDataDO) {
						replies.add((ReplyNodeDataDO) next);
					}
				}
			}
			
			return replies;
		}
		
		public List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsNodes() throws ApplicationException {
			List<NodeDataDO> nodeList = null;
			List<AddStagedTreatmentsNodeDataDO> replies = new ArrayList<AddStagedTreatmentsNodeDataDO>();

			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				// Fetches nodes of type 65 and keeps only AddStagedTreatmentsNodeDataDO instances.
				// The result is never null.
				nodeList = flow.getNodeList(65);
			} else {
				FlowInterface flow = (FlowInterface) _flow;
				try {
					nodeList = flow.getNodeList(65);
				} catch (RemoteException re) {
					throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
				}
			}

			if (nodeList != null) {
				for (Iterator<NodeDataDO> it = nodeList.iterator(); it.hasNext(); ) {
					Object next = (Object) it.next();
					if (next instanceof AddStagedTreatmentsNodeDataDO) {
						replies.add((AddStagedTreatmentsNodeDataDO) next);
					}
				}
			}
			
			return replies;
		}		

		protected void updateNode(NodeDataDO node) throws ApplicationException {
			if (node != null) {
				// Exclude Control Group and Standard Reply dummy input cells.
				if (!isControlGroupNewStyle(node)
						&&
					!isStandardReplyDummyInputCell(node)) {

					if (node != null) {
						if (node instanceof CommunicationDO) {
							// Staged communications keep their package codes as they are.
							CommunicationDO commDO = (CommunicationDO) node;
							// For communications that are not staging, null package codes are
							// replaced before the update, so the flow stores the filled-in codes.
							if (!commDO.isStaging()) {
								AudienceDoSkHelper.replaceNullPackageCodes(getSID(), node);
							}
						}
					}
					
					if (isCIFlow()) {
						CIFlow flow = (CIFlow) _flow;
						flow.updateNode(node);
					} else {
						FlowInterface flow = (FlowInterface) _flow;
						try {
							flow.updateNode(node);
						} catch (RemoteException re) {
							throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
						}
					}
				}
			}
		}

		protected NodeDataDO getNodeData(String id) throws ApplicationException {
			NodeDataDO node = null;
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				node = flow.getNodeData(id);
			} else {
				FlowInterface flow = (FlowInterface) _flow;				
				try {
					node = flow.getNodeData(id);
				} catch (RemoteException re) {
					throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
				}
			}
			return node;
		}

		protected NodeDataDO getNodeData(NodeDO node) throws ApplicationException {
			if (node != null) {
				String id = node.getId();
				// A null NodeDO gives null without calling the flow.
				return getNodeData(id);
			} else {
				return null;
			}
		}

		public List<DeletedNodeDataDO> getDeletedNodeDataDOList() throws ApplicationException {
			List<DeletedNodeDataDO> deleted = null;
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				// The list is passed back as the flow gives it and may be null.
				deleted = flow.getDeletedNodeDataDOList();
			} else {
				FlowInterface flow = (FlowInterface) _flow;				
				try {
					deleted = flow.getDeletedNodeDataDOList();
				} catch (RemoteException re) {
					throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
				}
			}			
			return deleted;
		}

		public List<DeletedPackageDO> getDeletedPackageList() throws ApplicationException {
			List<DeletedPackageDO> deleted = null;
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				deleted = flow.getDeletedPackageDOList();
			} else {
				FlowInterface flow = (FlowInterface) _flow;				
				try {
					deleted = flow.getDeletedPackageDOList();
				} catch (RemoteException re) {
					throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
				}
			}			
			return deleted;
		}

		public List<NodeDataDO> getNodeList(Integer type) throws ApplicationException {
			List<NodeDataDO> nodes = null;
			if (isCIFlow()) {
				CIFlow flow = (CIFlow) _flow;
				nodes = flow.getNodeList(type);
			} else {
				FlowInterface flow = (FlowInterface) _flow;				
				try {
					nodes = flow.getNodeList(type);
				} catch (RemoteException re) {
					throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
				}
			}		
			return nodes;
		}

		public void clearArchivedLinkedNodes() {
			_linkedNodes.clear();
		}

		private void archiveLinkedNodeDO(LinkedNodeDO linkedNodeDO) {
			if (linkedNodeDO != null) {
				String id = linkedNodeDO.getId();
				if (id != null) {
					_linkedNodes.put(id, linkedNodeDO);
				}
			}
		}

		private LinkedNodeDO getArchivedLinkedNodeDO(String id) {
			// A null id always misses the cache.
			if (id != null) {
				return _linkedNodes.get(id);
			} else {
				return null;
			}
		}
		/////  End of method wrappers

		public String getFlowType() throws ApplicationException {
			// Will be one of 'ibFlow' for inbound
			// and 'maFlow' for outbound campaign flows.
			if (_flowType == null) {
				if (isCIFlow()) {
					CIFlow flow = (CIFlow) _flow;
					_flowType = flow.getFlowType();
				} else {
					FlowInterface flow = (FlowInterface) _flow;				
					try {
						_flowType = flow.getFlowType();
					} catch (RemoteException re) {
						throw new ApplicationException(re);  // rethrow any remote exceptions that occur as application exceptions
					}
				}
			}
			return _flowType;
		}

		boolean isInbound() throws ApplicationException {
			// False for any other flow type, including null.
			return "ibFlow".equals(getFlowType());
		}

		boolean isOutbound() throws ApplicationException {
			// False for any other flow type, including null.
			return "maFlow".equals(getFlowType());
		}
	}
}
