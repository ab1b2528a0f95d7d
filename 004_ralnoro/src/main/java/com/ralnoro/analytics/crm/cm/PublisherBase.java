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
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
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
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.PublishDOHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.datatypes.DataTypeUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.util.DatePeriod;
import com.ralnoro.util.DateTypes;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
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

	private TreatmentDO _notTreatment = null;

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


	private class SKCodePair
	{
		Long _sk = null;
		String _code = null;
		
		public SKCodePair(Long sk, String code)
		{
			_sk = sk;
			_code = code;
		}
		
		Long getSk()
		{
			return _sk;
		}
		
		String getCode()
		{
			return _code;
		}		
	}

	public class AdditionalUDFData
	{
		private String _keyName;
		private Object _valueObj;

		public AdditionalUDFData(String key, Object value)
		{
			setKeyName (key);
			setValueObj (value);
		}

		public String getKeyName() {
			return _keyName;
		}

		public void setKeyName(String keyName) {
			_keyName = keyName;
		}

		public Object getValueObj() {
			return _valueObj;
		}

		public void setValueObj(Object valueObj) {
			_valueObj = valueObj;
		}
	}

	protected class ForcedOccurrenceInfo
	{
		private String _communicationId = null;
		/**
		 * -1 means no sequence was given; isForced needs a positive number, so 0 or -1 never
		 * counts as forced.
		 */
		private int _sequenceNumber = -1;
		
		protected ForcedOccurrenceInfo()
		{
			
		}
		
		/**
		 * Reads the forced occurrence from the campaign and clears it there, so the request is
		 * consumed by the first publisher that builds this object.
		 */
		public ForcedOccurrenceInfo(CampaignDO camp)
		{
			if (camp != null)
			{
				OccurrenceIdentifierDO forcedOccurrenceDetails = 
					camp.getForceOccurrenceDetails();
				if (forcedOccurrenceDetails != null)
				{
					_communicationId = forcedOccurrenceDetails.getCommunicationId();
					if (forcedOccurrenceDetails.getSequence() != null)
					{
						_sequenceNumber = forcedOccurrenceDetails.getSequence();
					}
					camp.setForceOccurrenceDetails(null);
				}
			}			
		}
		
		/**
		 * Fills in a missing sequence with the highest occurrence number already used by the
		 * matching communication, e.g. highest used 3 makes the forced sequence 3. A sequence that
		 * was given is never replaced.
		 */
		public void checkForCurrentOccurrenceMatch(CommunicationDO communication)
		throws ApplicationException
		{
			if (_communicationId != null && communication != null)
			{
				if (_sequenceNumber == -1 && _communicationId.equals(communication.getId()))
				{
					_sequenceNumber = communication.getHighestUsedOccurrenceNumber();
				}
			}
		}
		
		public boolean isCommunicationMatch(CommunicationDO communication)
		{
			boolean match = false;
			if (communication != null)
			{
				String commId = communication.getId();
				if (commId != null)
				{
					match = commId.equals(_communicationId);
				}
			}	
			return match;
		}
		
		public boolean isForced()
		{
			return _communicationId != null && _sequenceNumber > 0;
		}
		
		public String getCommunicationId()
		{
			return _communicationId;
		}
		
		public int getSequenceNumber()
		{
			return _sequenceNumber;
		}
		
		/**
		 * Anything that is not an OccurenceDO, including null, never matches.
		 */
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, Object occurrence)
		{
			boolean match = false;
			if (occurrence instanceof OccurenceDO)
			{
				match = isForcedOccurrenceMatch(communication, (OccurenceDO)occurrence);
			}
			return match;
		}
		
		public boolean isForcedOccurrenceMatch(CommunicationDO communication, OccurenceDO occurrence)
		{
			boolean match = false;
			
			if (communication != null && occurrence != null)
			{
				if (isForced())
				{
					String thisCommunicationId = communication.getId();
					int thisSequenceNumber = occurrence.getSequenceNumber();
					if (_sequenceNumber == thisSequenceNumber && _communicationId.equals(thisCommunicationId))
					{
						match = true;
					}
				}
			}
			return match;
		}
	}

	/*
	 * Returns "." as the empty value for numeric and date types, so that
	 * some data is always sent; other types get an empty string.
	 */
	protected String getEmptyValueFor(String className)
	{
		String returnVal = "";
		if (className != null)
		{
			// Drops any package prefix before comparing, e.g. "java.lang.Integer" becomes
			// "INTEGER" and "java.sql.Date" becomes "DATE", both giving ".".
			int pos = className.lastIndexOf(".");
			if (pos >= 0)
			{
				className = className.substring(pos + 1);
			}

			className = className.toUpperCase();

			if (className.equals("INT") 		||
					className.equals("LONG") 	||
					className.equals("INTEGER") || 
					className.equals("DOUBLE") 	||
					className.equals("FLOAT")
					||	className.endsWith("DATE"))
			{
				returnVal = ".";
			}
		}
		return returnVal;
	}


	protected void setSID(SID sid){ _sid = sid;}

	protected SID getSID(){ return _sid;}


	/**
	 * The log is transient and built lazily, so it is recreated after deserialization; it is bound
	 * to whatever SID is set at the first call, so setSID should come first.
	 */
	protected Log getLog()
	{
		if (_log == null)
		{
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}

		return _log;
	}

	/**
	 * Returns null when no SID has been set.
	 */
	protected MAUser getMAUser()
	throws ApplicationException
	{
		MAUser user = null;
		SID sid = getSID();
		if (sid != null)
		{
			user = MASessionHelper.getMAUser(sid);
		}
		return user;
	}

	/**
	 * RemoteException from the business interface is wrapped in an ApplicationException.
	 */
	protected List<CampaignConciseInfoDO> getMemberCampaignConcises(TreatmentCampaignSetDO treatmentCampaignSetDO)
	throws ApplicationException
	{
		List <CampaignConciseInfoDO> list = null;

		try 
		{
			TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

			list = campSetInterface.getMemberCampaigns(getSID(), treatmentCampaignSetDO);

		} 
		catch (RemoteException re)
		{			
			throw new ApplicationException(re);
		}
		return list;
	}

    /**
     * Looks for an earlier history entry of the current version with status id "3_4". The last
     * entry is skipped, the walk goes backwards, and it stops at the first entry of a different
     * version, so only the trailing run of same-version entries is searched. The version history
     * itself must not be null. Null entries are skipped.
     */
    private static boolean isCurrentVersionPreviouslyExecuted(CampaignDO campDO, Log logger)
    {
        if (campDO.getVersionHistory().getVersionEntries() == null)
        {
            if (logger != null)
                logger.info("No history entries found: " + campDO.getName() + " (" + campDO.getId() + ")");
                
            return false;
        }
        
        boolean prevExec = false;
        int versionNum = campDO.getCurrentVersionNumber();
        
        List <VersionEntryDO> entries = campDO.getVersionHistory().getVersionEntries();
        
        // With fewer than two entries there is no earlier entry to check, so the result is false.
        if (entries != null && entries.size() > 1) // Must have at least 2 entries to continue
        {

            for (int i=entries.size() - 2;i >= 0;i--) // start from the 2nd last entry
            {
                VersionEntryDO veDO = entries.get(i);

                if (veDO != null)
                {
                    if (veDO.getVersionIndex() != versionNum)
                        break; // Break out of loop, don't need to search any further
                    else
                    {
                        if ("3_4".equals(veDO.getStatusId()))
                        {
                            prevExec = true;

                            if (logger != null)
                            logger.debug("Previous execution (" + i + ") found for camaign " + campDO.getId() +
                            " with matching version: " + versionNum + " (" + veDO + ")");

                            break;
                        }
                    }
                }

            }
        
        }

        if (logger != null && !prevExec)
        logger.debug("Previous execution for campaign " + campDO.getId() + " with matching version was not found: " +
        	versionNum + " (" + campDO.getCurrentVersionEntry() + ")");

        return prevExec;

    }


    protected static void showStackTrace(final String campId, Log logger)
    {
        if (logger != null)
        {

                logger.debug("Stack trace: " + Thread.currentThread().getName() + " (" + campId + ")");

                StackTraceElement [] elements = Thread.currentThread().getStackTrace();
                for (int i = 0;i < elements.length;i++)
                {
                    StackTraceElement s = elements[i];

                    logger.debug(s);
                }

        }
    }

	
	/**
	 * 
	 * @return false for a deleted object, otherwise whether a clean publish is needed
	 */
	protected static boolean isCleanPublish(Object client, LockableDO camp, 
		boolean deleted, String prevStatus, Log logger)
	throws ApplicationException
	{
		boolean clean = false;
		if (!deleted)
		{
			clean = isCleanPublish(client, camp, prevStatus, logger);
		}
		return clean;
	}

	public static boolean isCleanPublish(Object client, LockableDO camp, 
		String prevStatus, Log logger)
	throws ApplicationException
	{
		// initialize all variables to false
		boolean clean = false;

		boolean fullPublish = false;
		boolean alreadyPublished = false;
		boolean executeOrPromote = false;
		boolean executedOrPromotedWithPublish = false;
		boolean suppressClean = false;
		boolean forceCleanPublish = false;
		boolean testPublish = false;
		boolean publishCampaignBasicOnlyIfPossible = false;
		boolean suppressGroupPublish = false;
		
		// Check campaign, campaign group and treatment campaign set
		
		// Get any data from calling instance as needed
		
		if (client instanceof PublisherBase)
		{
			// Only a PublisherBase client supplies these three flags; for any other client they
			// stay false, so clean publish is never suppressed or blocked by test mode.
			Publisher publisher = (Publisher)client;
			publishCampaignBasicOnlyIfPossible = publisher.isPublishCampaignBasicOnlyIfPossible();
			suppressGroupPublish = publisher.isSupressGroupPublish();
			testPublish = publisher.isTestPublish();
		}

		// Get data from the object and make decisions
		
		if (camp instanceof CampaignDO)
		{
			boolean statusUpdated = false;
			
			CampaignDO campaign = (CampaignDO)camp;
			
			fullPublish = campaign.isPublishAll();
			alreadyPublished = campaign.isCurrentVersionPublished();
			executeOrPromote = campaign.getPublishForExecution();
			executedOrPromotedWithPublish = campaign.isExecutionPublished();
			
			StringBuilder sb = new StringBuilder();
			sb.append("Publish campaign statuses (").append(campaign.getId()).append(") : ");
			sb.append(" full=").append(fullPublish);
			sb.append(" published=").append(alreadyPublished);
			sb.append(" execution=").append(executeOrPromote);
			sb.append(" - previous: initial=").append(executedOrPromotedWithPublish);
			StringBuilder versb = new StringBuilder();
			
			if ("ibFlow".equals(campaign.getFlowType()))
			{
				boolean isRdmFlowDeployed = isRTDMCampaignDeployed (campaign);
				versb.append(" deployed=").append(isRdmFlowDeployed);
				
				// not deployed and not yet executed
				if (!isRdmFlowDeployed && !executedOrPromotedWithPublish) 
				{
					executedOrPromotedWithPublish = false;
				}
				else if (isRdmFlowDeployed)
				{
					boolean markDeploy = campaign.isMarkDeployPublish();
					boolean firstInVersion = isCurrentDeploymentFirstInVersion(campaign, prevStatus);
					
					versb.append(" deploy=").append(markDeploy);
					versb.append(" first=").append(firstInVersion);
					
					if(markDeploy && firstInVersion)
					{
						executedOrPromotedWithPublish = false;
					}
					else
					{
						executedOrPromotedWithPublish = true;
					}
				}
				else
				{
					// Not deployed but already executed with publish, so the flag stays true.
					executedOrPromotedWithPublish = true;									
				}
			}
			else if ("maFlow".equals(campaign.getFlowType()))
			{
				// For an MA flow the flag is only ever raised here, never cleared; statusUpdated
				// records that it came from the version history rather than the campaign.
				if (!executedOrPromotedWithPublish)
				{

					// Only check the version history if the current version
					// is not already marked as executed.
					
					boolean prevExec = isCurrentVersionPreviouslyExecuted (campaign, logger);
					
					versb.append(" checked=").append(prevExec);
					
					if (prevExec)
					{
						executedOrPromotedWithPublish = true;
						statusUpdated = true;
					}
				}
			}

			if(publishCampaignBasicOnlyIfPossible)
			{
				// publish campaign basic only if possible so don't do a clean publish
				suppressClean = true;
			}

			sb.append(" final=").append(executedOrPromotedWithPublish);
			sb.append(" basic=").append(publishCampaignBasicOnlyIfPossible);
			sb.append(" test=").append(testPublish);
			sb.append(versb);
			
			if (logger != null)
				logger.debug(sb);
			
			// Add override flag which can be used to ignore condition setting above
			// and always publish
			forceCleanPublish = campaign.isForceCleanPublish();
			
			if (logger != null && forceCleanPublish)
				logger.info ("Clean publish override for campaign: " + campaign.getId() + " - " + forceCleanPublish);

	        // Dumps the calling stack only when the MA flow decision was changed by history or by
	        // the override, to show which path asked for it.
	        if ("maFlow".equals(campaign.getFlowType()) &&
	        		(statusUpdated || forceCleanPublish))
	        	showStackTrace (campaign.getId(), logger);
			
		}
		else if (camp instanceof CampaignGroupDO)
		{
			CampaignGroupDO group = (CampaignGroupDO)camp;
			// Groups and treatment sets are always treated as full publishes, so case 1 applies to
			// them whenever they are already published and not yet execution published.
			fullPublish = true;
			alreadyPublished = group.isGroupPublished();
			executeOrPromote = group.isExecutionPublish();
			executedOrPromotedWithPublish = group.isGroupExecutionPublished();
			
			if (suppressGroupPublish)
			{
				// group publish suppressed so don't do a clean publish
				suppressClean = true;
			}
			
			if (logger != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Publish campaign group statuses (").append(group.getId()).append(") : ");
				sb.append(" published=").append(alreadyPublished);
				sb.append(" execution=").append(executeOrPromote);
				sb.append(" previous=").append(executedOrPromotedWithPublish);
				sb.append(" suppress group=").append(suppressGroupPublish);
				sb.append(" test=").append(testPublish);
				logger.debug(sb);
			}
		}
		else if (camp instanceof TreatmentCampaignSetDO)
		{
			TreatmentCampaignSetDO set = (TreatmentCampaignSetDO)camp;
			fullPublish = true;
			alreadyPublished = set.isSetPublished();
			executeOrPromote = set.isDeployPublish(); 
			executedOrPromotedWithPublish = set.isDeployPublished();

			if (logger != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Publish treatment set statuses (").append(set.getId()).append(") : ");
				sb.append(" published=").append(alreadyPublished);
				sb.append(" deploy=").append(executeOrPromote);
				sb.append(" deployed=").append(executedOrPromotedWithPublish);
				sb.append(" test=").append(testPublish);
				logger.debug(sb);
			}
		}
		else
		{
			// A null object or any other LockableDO type is rejected rather than defaulting to no
			// clean publish.
			String instance = "null";
			if (camp != null){
				instance = camp.getClass().getName();
			}
			String msg = "isCleanPublish callled with " + instance;
			
			throw new ApplicationException (msg);
		}
		
		// Now make the decision as to what to return as the value
		
		// case 1 - Full publish, already published, not yet published with actual campaign execution
		if (fullPublish && alreadyPublished && !executedOrPromotedWithPublish)
		{
			clean = true;
		}
		
		// case 2 - Execution/promotion publish, already published, not yet published with actual execution
		if (executeOrPromote && alreadyPublished && !executedOrPromotedWithPublish)
		{
			clean = true;
		}

		// Overrides of the values above
		
		// case 3 - clean publish suppressed
		if (suppressClean)
		{
			clean = false;
		}
		
		// case 4 - forced clean publish - if true, then a clean publish will
		// occur in all cases except test mode
		if (forceCleanPublish)
		{
			clean = true;
		}
		
		// case 5 - publish with test mode on; don't clean publish in this case
		if (testPublish)
		{
			clean = false;
		}

		return clean;
	}
	
	/**
	 * Additional dependencies are calculated before the sequence runs. The random name makes the
	 * error message identify this sequence.
	 */
	protected void executePseudoSync (TaskSequence maTasks)
	throws ApplicationException
	{
		UUID uuid = new UUID();
		maTasks.calculateAdditionalDependencies();
		maTasks.setName(uuid.getUUID());
		ExportPostProcessor epp = new ExportPostProcessor(getSID());
		maTasks.setPostProcessor(epp);
		try
		{
			if (isPublishPseudoSync()) {
			TaskManagerHelper.executeSync(getSID(), maTasks);
			} else {
				maTasks.execute();
			}
		}
		catch (Exception e)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Exception trying to execute TaskSequence ");
			errMess.append(maTasks.getName());
			errMess.append(": ");
			errMess.append(e.getMessage());
			getLog().error( errMess );
			if (e.getStackTrace() != null)
				MAUtil.logStackTrace (getLog(), e);

			maTasks.addProblem(new MAProblem(null, null, null, null, e));
		}
		// Problems the tasks added themselves also end up here, even when no exception was thrown.
		if (maTasks.getProblemReport() != null)
		{
			throw new UserException(maTasks.getProblemReport());
		}
	}

	/**
	 * An empty sequence is never executed. When the procedure is not run, only a sequence of
	 * exactly one MAQuery whose stored process carries publish data is logged; anything else is
	 * silently ignored.
	 */
	protected void executeTaskSequence(TaskSequence ts)
	throws ApplicationException
	{
		if (runProc())
		{
			if (ts.size() > 0)
			{
				executePseudoSync(ts);
			}
		}
		else // not running the procedure: only log a single publish task
		{
			if (ts.size() == 1)
			{
				Object object = ts.get(0);
				if (object instanceof MAQuery)
				{
					MAQuery maQuery = (MAQuery) object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();

					if (storedProc != null)
					{
						Object data = storedProc.getData();
						if (data != null && data instanceof PublishStoredProcessData)
						{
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

	/*********************************************
	 * Throws an exception for the problems of the task sequence. If a problem
	 * encloses a stored process exception, an ApplicationException carrying its
	 * error code (and arguments, if any) is thrown; otherwise a UserException
	 * with the problem report.
	 * 
	 * @param ts - TaskSequence to investigate for problems
	 * @throws ApplicationException
	 */
	protected void handleStpException( TaskSequence ts )
	throws ApplicationException{
		
		// Returns normally when there is no sequence or no problem report.
		if ( ts != null ){
			ProblemReport problemReport = ts.getProblemReport();
			
			if (problemReport != null){
				StoredProcessException stpe = null; 
				ErrorCode errorCode = null;
				Serializable [] args = null;
				StringBuffer errBuff = new StringBuffer();

				List<MAProblem> probList = problemReport.getProblemList();
				
				if (probList != null){
					Iterator <MAProblem> probIterator = probList.iterator();
					while ( probIterator.hasNext() ){
						MAProblem problem = probIterator.next();
						Throwable exception = problem.getEnclosedException();
						
						// Messages from every stored process exception are concatenated, but the
						// error code, arguments and cause come from the last one in the list.
						if ((exception != null) && (exception instanceof StoredProcessException)){
							stpe = (StoredProcessException) exception;
							
							errBuff.append( stpe.getLocalizedMessage() );
							errBuff.append( ": MA error code ");
							errBuff.append( stpe.getErrorKey() );
							errBuff.append( ": Vendor code ");
							errBuff.append( stpe.getVendorCode() );
							
							errorCode = stpe.getErrorCode();
							args = stpe.getErrorArguments();
						}
					}
				}
				
				if ( errBuff.length() > 0 ){
					// The arguments are passed on only when the first one is non-blank.
					if (args != null && args.length > 0 && args[0] != null && !args[0].toString().trim().equals("")){
						throw new ApplicationException( errorCode, args, errBuff.toString(), stpe );
					}
					throw new ApplicationException( errorCode, errBuff.toString(), stpe );
				}

				// No stored process exception was enclosed, so the whole problem report is thrown
				// instead.
				throw new UserException( ts.getProblemReport() );
			}
		}
	}
	
	protected void setDeletedFlag(List <Object> publishValues, boolean deleted) {
		FlowExportUtilities.addValueToPublishValues(new Boolean(deleted), "DELETED_FLG", "Boolean", publishValues);
	}

	/**
	 * List<FieldInfoDO> udfs  may be NULL, in which case nothing is published
	 * List<AdditionalUDFData> additionalValuesTakeTypePrefix  can be NULL if nothing to add
	 * List<AdditionalUDFData> additionalValuesDontTakeTypePrefix  can be NULL if nothing to add
	 * List<Object> publishValues 
	 * PublishedObjectsIndexDO publishedObjectsIndex 
	 * boolean forceUDFpublish if true, every UDF is published again even if it
	 * has not changed since the last publish
	 *
	 * @return boolean publishStateChanged 
	 * @throws ApplicationException if the container is of an unexpected class
	 * @throws CodingException if a UDF has an unexpected data type
	 */
	protected boolean publishUDFs(SID sid, Object container, Long containerSK,
			List<FieldInfoDO> udfs,
			List<AdditionalUDFData> additionalValuesTakeTypePrefix,
			List<AdditionalUDFData> additionalValuesDontTakeTypePrefix,
			List<Object> publishValues,
			PublishedObjectsIndexDO publishedObjectsIndex,
			boolean forceUDFpublish
			)
	throws ApplicationException
	{
		// The container must not be null, since its class is read first. Only NodeDataDO,
		// LockableDO and CustomDetailPublishInfo containers are accepted; anything else throws
		// before udfs is checked.
		String containerTableName = null;
		String containerClassName = container.getClass().getName();
		Date containerModifiedDate = null;
		// publishedObjectsIndex must not be null; a new campaign republishes every UDF.
		boolean newCampaign = publishedObjectsIndex.isNewCampaign();
		boolean publishProcessedDate = false;
		if (container instanceof NodeDataDO) {
			containerTableName =  ExportHelper.getPublishTableNameFor((NodeDataDO)container);
			if (container instanceof CommunicationDO) {
				containerModifiedDate =  ((CommunicationDO) container).getDateModified();
			} 
			// Every NodeDataDO container publishes PROCESSED_DTTM, but only a CommunicationDO has
			// a modified date, so other node types publish a null date.
			publishProcessedDate = true;
			
		} else if (container instanceof LockableDO)  {
			containerTableName =  ExportHelper.getPublishTableNameFor((LockableDO)container);
			if (container instanceof CampaignDO) {
				containerModifiedDate =  ((CampaignDO) container).getDateModified();
				publishProcessedDate = true;
				
			} 
		} else if (container instanceof CustomDetailPublishInfo ) {
			// The CustomDetailPublishInfo supplies its container entity name
			CustomDetailPublishInfo info = (CustomDetailPublishInfo)container;
			containerTableName = ExportHelper.getPublishTableNameFor(info.getUDFContainerEntityName());
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Containing object is unexpected class ");
			errMess.append(containerClassName);
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		
		boolean isTreatmentUDFs = container instanceof TreatmentDO;
		
		// Checked after the container type, so an unexpected container still throws even when
		// there are no UDFs.
		if (udfs == null) {
			// don't do anything
			getLog().debug("udfs is null.  returning");
			return false;
		}

		boolean publishStateChanged = false;
		for (int udfi = 0; udfi < udfs.size(); udfi++) {
			FieldInfoDO field = udfs.get(udfi);
			if (field == null) {
				continue;
			}
			// The forced state is set before the deep state is read, so a forced publish can never
			// be skipped below.
			if (newCampaign || forceUDFpublish) {
				// New campaign (or we're forcing a publish) so publish all UDFs
				field.setPublishState(2);
			}
			int udfInitialPublishState = field.getDeepPublishState();
			// A deep state of 0 means unchanged; the UDF is skipped and is not marked published.
			if (udfInitialPublishState == 0) {
				// don't publish
				continue;
			}
			
			String name = field.getName();
			
			Object value = field.getResolvedValue();
			
			// Booleans are published as 1/0
			if (value instanceof Boolean) {
				if (((Boolean) value).booleanValue() == true) {
					value = new Integer(1);
				} else {
					value = new Integer(0);
				}
			}
			
			if  (value != null) {
				if (value instanceof java.util.List) {
					// a multi-valued list has to be expanded into a single value

					boolean useDisplay = false;
					if (useDisplay) {
						value = FlowUtility.getExpandedDisplayValueWithExportDelimiter(field, sid);
					}  else {
						value = FlowUtility.getExpandedValueFromFieldInfoDO(field,
								sid, null);
					}

				}
			}


					
			if (value != null) {
				if (value instanceof LinkDO) {
					// if there is a single link, change it to a string
					value = ((LinkDO)value).getLabelAndLink();
				} 
			} 
			
			String entityName = null;
			String entityKeyName = null;
			String valKeyName = null;
			String extColName = null;
			String typeInd = null;
			String fieldReturnType = null;
			// data type --> published type
			//  0 num --> Double
			//  1 date/timestamp --> Date
			//  2 char --> String
			//  3 int --> Double
			//  4 num --> Double
			//  5 txt --> String
			//  6 URL --> String
			//  10 dec --> Double
			//  11 time --> Date

			int dataType = field.getDataType();
			
			// An unknown data type throws, so one bad UDF stops the whole publish, even after
			// earlier UDFs were already added to publishValues.
			switch(dataType) {

			case 1: 
			case 11: //fall through 
			{
				typeInd = "DATE";
				fieldReturnType = "Date";
				break;
			} 
			case 0: 
			case 3: 
			case 4: 
			case 10: 
			//fall through
			{
				typeInd = "NUM";
				fieldReturnType = "Double";
				break;
			} 
			case 2:
			case 5: 
			case 6: 
			//fall through
			{
				typeInd = "CHAR";
				fieldReturnType = "String";
				break;
			} 
			default: 
			{
				String errMess  = "unexpected field type " + dataType;
				getLog().error(errMess);
				throw new CodingException(errMess);
			}

			} 
			
			// For a table name T and data type 5 this gives entity T_CHAR_UDF with keys
			// CHAR_UDF_NM, CHAR_UDF_VAL and CHAR_EXT_COLUMN_NM.
			entityName = containerTableName + "_" + typeInd + "_UDF";
			entityKeyName = typeInd + "_UDF_NM";
			valKeyName = typeInd + "_UDF_VAL";
			extColName = typeInd + "_EXT_COLUMN_NM";
		
			
			
			// Everything added between this start and the matching markObjectEnd belongs to this
			// UDF's row, keyed by the UDF name and the container key.
			FlowExportUtilities.markObjectStart(entityName, name,
					entityKeyName, 
					publishValues, 
					null, containerSK, udfInitialPublishState);
			
			if (additionalValuesTakeTypePrefix != null) {
				Iterator<AdditionalUDFData> addIt = additionalValuesTakeTypePrefix.iterator();
				while (addIt.hasNext()) {
					AdditionalUDFData pair = addIt.next();
					// The key gets the type prefix, so a key ID on a date UDF becomes DATE_ID. The
					// value must not be null because its class name is read.
					String keyName = typeInd + "_" + pair.getKeyName();
					Object addValue = pair.getValueObj();
					FlowExportUtilities.addValueToPublishValues(addValue, 
							keyName, addValue.getClass().getName(), publishValues);
				}
			}
			
			if (additionalValuesDontTakeTypePrefix != null) {
				Iterator<AdditionalUDFData> addIt = additionalValuesDontTakeTypePrefix.iterator();
				while (addIt.hasNext()) {
					AdditionalUDFData pair = addIt.next();
					// These keys are used as given; their values also must not be null.
					String keyName =  pair.getKeyName();
					Object addValue = pair.getValueObj();
					FlowExportUtilities.addValueToPublishValues(addValue, 
							keyName, addValue.getClass().getName(), publishValues);
				}
			}
			
			
			Object valueToUse = value;
			
			if (valueToUse != null) {
				// A ListValueDisplayDO is published by its value; for date and
				// time fields that value is a date string which is converted
				// to a Java date
				if (value  instanceof ListValueDisplayDO) {
					ListValueDisplayDO lvd = (ListValueDisplayDO)value;
					String listDispVal = lvd.getValue();
					// Empty strings and non-date fields publish the list value as the raw string.
					if (StringUtil.isEmpty(listDispVal) || 
							( dataType != 1 && dataType != 11)
							) {
						valueToUse = listDispVal;
					} else {	
							 
						valueToUse = listDispVal;
						// Parse the string as a GMT DatePeriod, then move it
						// into the default time zone
	
						try {
							Locale locale = LocaleHolder.get();
							if (locale == null) {
								locale = Locale.getDefault();
							}
							// The string is read as GMT; if parsing returns null the raw string is
							// kept.
							DatePeriod dp = DatePeriod.parseDatePeriod(listDispVal,
									TimeZone.getTimeZone("GMT"),
									locale);
							if (dp != null) {
								DateTypes dt = dp.getPeriodType();
								
								// Times and timestamps keep the same instant in the default time
								// zone; plain dates are shifted by DataTypeUtil so the calendar
								// day is kept.
								if (dt == DateTypes.TIME ||  dt == DateTypes.TIMESTAMP) {
									GregorianCalendar  gc = new GregorianCalendar(TimeZone.getDefault(), 
											locale);
									gc.setTimeInMillis(dp.getTime());
									valueToUse = gc.getTime();
								}
								else {
									valueToUse = DataTypeUtil.convertDateToTimeZone(dp,
											TimeZone.getTimeZone("GMT"),
											TimeZone.getDefault(),
											locale);
								}
							}
							
						} catch (Exception e) {
							// fall back to the unconverted string
							valueToUse = listDispVal;
							// A value that cannot be parsed is still published, as the unconverted
							// string.
							getLog().warn("Date value could not be converted (using default): " + listDispVal);
							getLog().debug("Date value not be parsed: " + listDispVal, new Object[]{e});

						}  

					}
					 
				} 
			}
			

			// Added after the additional values and before the column name, so the row values keep
			// the same order for every UDF.
			FlowExportUtilities.addValueToPublishValues(valueToUse, 
					valKeyName, fieldReturnType, publishValues);

			String columnName = field.getColumnName();
			FlowExportUtilities.addValueToPublishValues(columnName, 
					extColName, "String", publishValues);
			
			if (publishProcessedDate) {
				FlowExportUtilities.addValueToPublishValues(containerModifiedDate, 
						"PROCESSED_DTTM", "Date", publishValues);
			}
			
			// Only TreatmentDO containers publish TREATMENT_HASH_VAL.
			if (isTreatmentUDFs) {
				// static UDFs are marked S, all others X
				String defaultValue = "S";
				if (!field.isStaticField()) {
					defaultValue = "X";
				} 
				FlowExportUtilities.addValueToPublishValues(defaultValue, 
						"TREATMENT_HASH_VAL", "String", publishValues);
			}
			
			FlowExportUtilities.markObjectEnd(entityName, 
					publishValues, udfInitialPublishState);

			
			// Marked only after markObjectEnd, so a UDF that threw above stays unpublished. The
			// result is true once at least one UDF was published.
			field.setDeepPublished();
			publishStateChanged = true;
			
		} 
		return publishStateChanged;
	}

	/**
	 * Generate a flat object for the standalone objects being exported. It
	 * delegates to the full buildPublishFlatObject, passing true for the flag
	 * markEntityBoundaries.
	 * 
	 * @param object
	 *            Objects to export.
	 * @param exportDOList
	 *            ExportDO List.
	 * @param sid
	 *            SessionID
	 * @param publishValues
	 *            List to add value parameters to for SQL call to publish the
	 *            object.
	 * @param publishedObjectsIndex PublishedObjectsIndexDO index maintained for this publish task
	 * @param publishState publish state of the object
	 * @throws ApplicationException
	 */
	protected void buildPublishFlatObject(Object object,
			List<ExportDO> exportDOList,
			SID sid, List<Object> publishValues,
			Long thisSK, Long containerSK,
			PublishedObjectsIndexDO publishedObjectsIndex,
			int publishState)
	throws ApplicationException {

		// A null object or export list publishes nothing, not even entity boundaries.
		if (object != null && exportDOList != null) {
			buildPublishFlatObject(object, exportDOList, sid, publishValues,
					true, thisSK, containerSK, publishedObjectsIndex, publishState);

		}
	}

	/**
	 * Generate a flat object for the standalone objects and objects contained
	 * in other objects. For every line item of the matching ExportDO the value
	 * is read through the object's getter and a FlowKeyValuePair is added to
	 * publishValues.
	 * 
	 * @param object
	 *            Objects to export.
	 * @param exportDOList
	 *            ExportDO List.
	 * @param sid
	 *            SessionID
	 * @param publishValues
	 *            List to add value parameters to for SQL call to publish the
	 *            object.
	 * @param markEntityBoundaries
	 *            boolean true==>mark ENTITY START and END
	 * @param publishedObjectsIndex PublishedObjectsIndexDO index maintained for this publish task
	 * @param publishState publish state of the object
	 * @throws ApplicationException
	 * @throws CodingException
	 */

	protected void buildPublishFlatObject(Object object,
			List<ExportDO> exportDOList, SID sid,
			List<Object> publishValues,
			boolean markEntityBoundaries, Long thisSK, Long containerSK,
			PublishedObjectsIndexDO publishedObjectsIndex,
			int publishState)
	throws ApplicationException {

		if (object != null && exportDOList != null) {
			
			// A new campaign overrides the caller's publish state with 2, the same "publish" state
			// used for UDFs.
			if (publishedObjectsIndex.isNewCampaign()) { 
				// New campaign, so publish all objects associated with the campaign
				publishState = 2;
			}
			
			// Values of -1 in these columns are published as NULL
			double undefNum = -1.0;
			// A value of -1 in these columns is published as NULL. For example, a Double -1.0 or
			// the string "-1" becomes null, while -2 or a non-numeric value is kept.
			List<String> nullDefaultCols = new ArrayList<String>();
			nullDefaultCols.add("MIN_BUDGET_AMT");
			nullDefaultCols.add("MAX_BUDGET_AMT");
			nullDefaultCols.add("MIN_BUDGET_OFFER_AMT");
			nullDefaultCols.add("MAX_BUDGET_OFFER_AMT");
			nullDefaultCols.add("BUDGET_UNIT_COST_AMT");
			nullDefaultCols.add("BUDGET_UNIT_USAGE_AMT");
			if (markEntityBoundaries) {
				// The entity start must come first; an object of any other class throws a
				// CodingException.
				if (object instanceof LockableDO) {
					FlowExportUtilities.markObjectStart((LockableDO)object, 
							publishValues,  thisSK, 
							containerSK,
							publishState);
				} else if (object instanceof NodeDataDO) {
					FlowExportUtilities.markObjectStart((NodeDataDO)object,
							publishValues,  thisSK, 
							containerSK,
							publishState);
				} else if (object instanceof VersionEntryDO) {
					// placeholder to get the CHANGED_TABLE_NM into the argument list
					String id = "Place holder for CHANGED_TABLE_NM";
					FlowExportUtilities.markObjectStart(object, 
							id, publishValues,  thisSK, 
							 containerSK,
							 publishState);
					// the placeholder value is not published as a column
					FlowKeyValuePair unwantedValue = (FlowKeyValuePair)publishValues.get(publishValues.size() - 3);
					// This relies on markObjectStart leaving the placeholder third from the end of
					// publishValues.
					unwantedValue.setSuppressPublish(true);
				} else {
					String errMess = "Unexpected object class " + object.getClass().getName();
					throw new CodingException(errMess);
				}
				
			}

			
			// When non-key values are not required, only the entity start and end are published.
			if (FlowExportUtilities.publishNonKeyValuesRequired(publishState)) {
			
				Class<? extends Object> pubClass = object.getClass();
				String className = pubClass.getName();

				Iterator<ExportDO> exportIt = exportDOList.iterator();
				while (exportIt.hasNext()) {
					ExportDO exportDO = (ExportDO) exportIt.next();
					String publishClassName = exportDO.getPublishClassName();
					
					List<FlowKeyValuePair> keyedValues = new ArrayList<FlowKeyValuePair>();

					// The export definition must name the exact runtime class; a subclass does not
					// match.
					if (className.equals(publishClassName)) {

						// Read the value for each line item by using the getter
						// named after the exportFieldKey's field

						List<ExportDefinitionLineItemDO> exportLineItems = exportDO
								.getLineItems();
						if (exportLineItems != null) {

							Iterator<ExportDefinitionLineItemDO> expLineItemsIt = exportLineItems
							.iterator();
							while (expLineItemsIt.hasNext()) {
								ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) expLineItemsIt
								.next();
								if (exportDefinitionLineItemDO != null) {
									ExportFieldKeyDO keyReference = exportDefinitionLineItemDO
									.getExportFieldKey();

									ExportFieldKeyDO key = null;

									// work on a clone so the line item's key stays unchanged
									try {
										// The key is set up per object below, so it is cloned to
										// leave the line item's key unchanged. A failed clone
										// stops the publish as an ApplicationException.
										key = (ExportFieldKeyDO) keyReference
										.clone();
										PropInfo propInfo = key.getPropInfo();
										if (propInfo != null) {
											String fieldName = propInfo.getName();
											if (fieldName != null
													&& !fieldName.equals("")) {
												// find getter
												Object value = null;
												Class<?> fieldReturnType = null;
												StringBuffer nameBuf = new StringBuffer(
														fieldName);
												// The first letter is capitalized, so field
												// budgetAmt is read through getBudgetAmt.
												nameBuf
												.setCharAt(
														0,
														Character
														.toUpperCase(fieldName
																.charAt(0)));
												nameBuf
												.setCharAt(
														0,
														Character
														.toUpperCase(nameBuf
																.charAt(0)));
												StringBuffer methodNameBuf = new StringBuffer(
												"get");
												methodNameBuf.append(nameBuf);
												String methodName = methodNameBuf
												.toString();
												try {
													Method method = pubClass
													.getMethod(methodName,
															(Class[]) null);
													value = method.invoke(
															object,
															(Object[]) null);
													fieldReturnType = method
													.getReturnType();
												} catch (NoSuchMethodException e) {
													// no getter: for a boolean field try the "is" accessor
													boolean fieldBoolean = false;
													Field field = null;
													try {
														field = pubClass
														.getDeclaredField("_"
																+ fieldName);
													} catch (NoSuchFieldException nsfe) {
														logGetterException(sid,
																nsfe, fieldName,
																"n/a");
														value = null;

													}
													if (field != null) {
														String fieldClassName = field
														.getType().getName();
														if (fieldClassName
																.endsWith("oolean")) {
															fieldBoolean = true;
															nameBuf = new StringBuffer(
																	fieldName);
															nameBuf
															.setCharAt(
																	0,
																	Character
																	.toUpperCase(fieldName
																			.charAt(0)));
															nameBuf
															.setCharAt(
																	0,
																	Character
																	.toUpperCase(nameBuf
																			.charAt(0)));
															// Boolean fields are read through the is accessor,
															// for example isActive for field active.
															methodNameBuf = new StringBuffer(
															"is");
															methodNameBuf
															.append(nameBuf);
															methodName = methodNameBuf
															.toString();
															try {
																Method method = pubClass
																.getMethod(
																		methodName,
																		(Class[]) null);
																value = method
																.invoke(
																		object,
																		(Object[]) null);
																fieldReturnType = method
																.getReturnType();
															} catch (NoSuchMethodException e2) {
																logGetterException(
																		sid,
																		e2,
																		fieldName,
																		methodName);
																value = null;
															} catch (IllegalAccessException ie) {
																logGetterException(
																		sid,
																		ie,
																		fieldName,
																		methodName);
																value = null;
															} catch (InvocationTargetException ie) {
																logGetterException(
																		sid,
																		ie,
																		fieldName,
																		methodName);
																value = null;
															}

														}
													}
													// The original missing-getter exception is logged
													// only for non-boolean fields; boolean fields logged
													// their own failures above.
													if (!fieldBoolean) {
														logGetterException(sid,
																e, fieldName,
																methodName);
														value = null;
													}
												} catch (InvocationTargetException ie) {
													logGetterException(sid, ie,
															fieldName,
															methodName);
													value = null;

												} catch (IllegalAccessException ie) {
													logGetterException(sid, ie,
															fieldName,
															methodName);
													value = null;
												}
												// When no getter could be read, the return type
												// stays null and the value is published as null
												// rather than skipped.
												key
												.setFieldReturnType(fieldReturnType);
												String columnName = exportDefinitionLineItemDO
												.getOutputColumnName();
												// The clone now carries the output column name, so
												// the value is published under the export column,
												// not the property name.
												key.setFieldName(columnName);
												
												// The -1 check runs only for the listed columns; a
												// null value already yields -1.0 in getDoubleNumber
												// and stays null.
												if (columnName != null && nullDefaultCols.contains(columnName)) {
													if (undefNum == this.getDoubleNumber(value)) {
														value = null;
													}
												}

												FlowKeyValuePair kvp = new FlowKeyValuePair(
														key, value);
												// make this a key value
												kvp.setPublishKeyValue(true);
												keyedValues.add(kvp);
												// Every line item value is added as a key value, in
												// line item order.
												publishValues.add(kvp);
											}
										}
									} catch (CloneNotSupportedException cnse) {
										throw new ApplicationException(cnse);
									}
								}
							}

						}
					}

				}

			}
			
			// The end is marked even when no non-key values were added.
			if (markEntityBoundaries) {
				FlowExportUtilities.markObjectEnd(object,  
						publishValues, publishState);
			}
		}
		return;
	}
	/**
	 * A null value gives -1.0, the same as the undefined marker. A value that cannot be parsed
	 * gives -2.0 so it never matches it. For example, Integer -1 is read as "-1" and gives -1.0.
	 */
	private double getDoubleNumber(Object num) {
		if (num == null)
			return  -1.0;
		double retVal = -1.0;
		try
		{
			Double dbl = Double.parseDouble(num.toString());
			retVal = dbl;
		} catch (Exception e) {
			retVal = -2.0;
		}
		return retVal;
	}


	/**
	 * Getter failures are logged at debug level only and never stop the publish. A null exception
	 * logs nothing.
	 */
	protected void logGetterException(SID sid, Exception e, String fieldName,
			String methodName) {
		if (e != null) {
			StringBuffer errMess = new StringBuffer(80);

			errMess.append("Exception of type");
			errMess.append(e.getClass().getName());
			errMess.append(" trying to get field ");
			errMess.append(fieldName);
			errMess.append("using getter ");
			errMess.append(methodName);

			getLog().debug(errMess);
		}

	}
	
	/**
	 * The stored procedure runs by default. A system property of "false" in any case, or a test
	 * publish, turns it off.
	 */
	protected boolean runProc() {
		
		boolean runProc = true;

		String prop = System.getProperty("com.ralnoro.analytics.crm.cm.runPublishStoredProc", "true");

		if ("false".equalsIgnoreCase(prop)) {
			runProc = false;
		} 

		if (isTestPublish()) {
			runProc = false;
		} 
		
		return runProc;
	}
	
	/**
	 * Adds the CONTROL_GROUP_TYPE_CD value for the cell to publishValues.
	 */
	protected void addControlGroupTypeCd(MarketingCellNodeDataDO marketingCell, FlowMethods flow, 
			List<Object> publishValues  )
	throws ApplicationException {
		// a code is always added, blank if no control group type applies
		
		if (marketingCell  != null &&
				publishValues != null) {
			// A code is always written, blank when nothing matches. The checks run in order and
			// the first match wins: old-style control group, new-style control group, then
			// champion or challenger.
			String controlGroupTypeCd = "";
			if (isControlGroupOldStyle(marketingCell)) {
				// old style struct cell in a select
				controlGroupTypeCd = "_ST";
			} else if (isControlGroupNewStyle(marketingCell)) {
				// new style control group or pretest
				controlGroupTypeCd = "_AU";
			} else  {
				// champion or challenger cell in an outbound or inbound flow
				if (flow != null && flow.isOutbound()) {
					if (isChampionCell(marketingCell, flow)) {
						controlGroupTypeCd = "_CP";
					} else if (isChallengerChallengerCell(flow, marketingCell, false)){
						controlGroupTypeCd = "_CL";
					} 
				} else if (flow != null && flow.isInbound()) {
					if (isIBChampionCell(marketingCell, flow)) {
						controlGroupTypeCd = "_CP";
					} else if (isIBChallengerChallengerCell(flow, marketingCell, false)){
						controlGroupTypeCd = "_CL";
					} 
						
				} 
			}
			FlowExportUtilities.addValueToPublishValues(controlGroupTypeCd,
					"CONTROL_GROUP_TYPE_CD", "String", publishValues); 

		}   
	}
	
	/**
	 * flow must not be null when the list holds a communication or reply. Items of other classes
	 * are skipped.
	 */
	protected void updatePackagePublishStatusOnCellChange(List<?> commList, FlowMethods flow) 
	throws ApplicationException{
//		If a communication or reply has an input cell with a publish status
//		other than 'do not publish', also set its audiences to be published.

		if (commList != null) {
			Iterator<?> it = commList.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				boolean isReply = false;
				boolean isComm = false;
				
				if (obj instanceof CommunicationDO) {
					isComm = true;
				} else if(obj instanceof ReplyNodeDataDO){
					isReply = true;
				}
				if (!isReply && !isComm) {
					continue;
				}
				List<MarketingCellNodeDataDO> inputCells = new ArrayList<MarketingCellNodeDataDO>();
				NodeDataDO nodeDO = (NodeDataDO) obj;
				if (isComm) {
					inputCells = flow.getInputCells(nodeDO);	
				} else if (isReply){
					//It's a non-dummy reply
					if (!isADummyStandardReply(nodeDO)) { 
						List<?> inputNodes = flow.getUpstreamCellNodeDOs(nodeDO.getNodeId());
						inputCells = getMarketingCellNodes(flow, inputNodes);
					}
				} 
				
				
			

				// If any input cell has a publish state other than 'do not publish'
				// (it is new, changed or deleted), set the audiences to publish
				boolean setNew = false;
				
				if (inputCells != null ) {
					Iterator<MarketingCellNodeDataDO> cellIt = inputCells.iterator();
					while (cellIt.hasNext()) {
						MarketingCellNodeDataDO cell = cellIt.next();
						if (cell != null) {
							int publishState = ((BaseDO)cell).getDeepPublishState();
							// Any state other than 0 (new, changed or deleted) is enough, so the
							// scan stops at the first such cell.
							if (publishState != 0 ) {
								setNew = true;
								break;
							} 
						} 
					}
				} 
				if (setNew) {
					List<AudienceDO> audienceList = null;
					if (isReply) {
						audienceList = ((ReplyNodeDataDO)obj).getAudienceList();
					} else if (isComm) {
						audienceList = ((CommunicationDO)obj).getAudienceList();
					}
					if (audienceList != null) {
						Iterator<?> audIt = audienceList.iterator();
						while (audIt.hasNext()) {
							Object audienceObj = audIt.next();
							// Entries that are not AudienceDO are left as they are.
							if (audienceObj  instanceof AudienceDO) {
								PublishDOHelper.<AudienceDO>setPublishState((AudienceDO)audienceObj, 
										2);
							}
						}
					}
	
				} 
	
			}
		}
		return;
	}

	/**
	 * Used to generate a dummy id for standard reply.
	 * @param standardReply
	 * @param campSK
	 * @return the dummy id
	 */
	protected static String getDummyStandardReplyID(StandardReplyDO standardReply, Long campSK){
		String name = standardReply.getName();
		if (name == null) name = "SR";
		long campSKl = 0;
		if (campSK != null) campSKl = campSK.longValue();
		// The name and campaign SK come first and the suffix last, so isADummyStandardReply only
		// has to test the suffix. For example, name "Reply" with campSK 42 gives
		// "Reply42Dummy_for_standard_reply_postfix". A null name becomes "SR" and a null campSK
		// becomes 0.
		String dummyId = name + campSKl + "Dummy_for_standard_reply_postfix";
		return dummyId;
	}

	/**
	 * Check for a dummy standard reply nodeID.
	 * @param id
	 * @return
	 */
	protected static boolean isADummyStandardReply(String id){
		// A null id is never a dummy.
		if (id != null && id.endsWith("Dummy_for_standard_reply_postfix")){
			return true;
		}
		return false;
	}

	/**
	 * Check for a dummy standard reply nodeID.
	 * @param nodeDataDO
	 * @return
	 */
	protected static boolean isADummyStandardReply(NodeDataDO nodeDataDO){
		if (nodeDataDO != null){
			return isADummyStandardReply(nodeDataDO.getNodeId());
		}
		return false;
	}

	/**
	 * Add recurrence types to comm or rep publish list.  We handle supplying defaults here
	 * @param commOrRep
	 * @param publishValues
	 */
	protected void addRecurrenceTypeToPublishValues(BaseDO commOrRep, List<Object> publishValues){
		if (publishValues != null){
			// default
			String recurrenceTypePublish = "__N";
			if (commOrRep instanceof CommunicationDO){
				recurrenceTypePublish = ((CommunicationDO)commOrRep).getRecurrenceTypeForPublish();
			}
			FlowExportUtilities.addValueToPublishValues(recurrenceTypePublish, "COMMUNICATION_RECURR_TYPE_CD", "String", publishValues);
		}
	}

	/**
	 * Add budget unit usage to comm publish values.
	 * @param comm
	 * @param publishValues
	 */
	protected void addBudgetUnitUsageAmount(CommunicationDO comm, List<Object> publishValues){
		if (comm != null && publishValues != null){
			// handle tombstone, we store tombstones as -1 but one can't expose a -1 to the user as it may look like a real value
			double amount = comm.getUnitUsage();
			Double amountD = null;
			// Anything at or below the -1 tombstone is published as null, while 0 and other values
			// above -1 are kept.
			if (amount > -1){
				amountD = amount;
			}
			FlowExportUtilities.addValueToPublishValues(amountD, "BUDGET_UNIT_USAGE_AMT", "Double", publishValues);
		}
	}

	protected void addBudgetUnitCostAmount(CommunicationDO comm, List<Object> publishValues){
		if (comm != null && publishValues != null){
			// handle tombstone, we store tombstones as -1 but one can't expose a -1 to the user as it may look like a real value
			Double amount = null;
			double amountd = comm.getUnitCost();
			// This uses the same tombstone rule as the usage amount: a value of -1 or less is
			// published as null.
			if (amountd > -1){
				amount = amountd;
			}
			FlowExportUtilities.addValueToPublishValues(amount, "BUDGET_UNIT_COST_AMT", "Double", publishValues);
		}
	}

	/**
	 * Add dummy column values with null values for the reply publish.
	 * @param publishValues
	 */
	protected void addDummyColumnsForReplyPublish(List<Object> publishValues){
		// Every key is appended with a null value and type "String", in array order.
		String[] keyNames = {"MIN_BUDGET_AMT","MAX_BUDGET_AMT","MIN_BUDGET_OFFER_AMT","MAX_BUDGET_OFFER_AMT","BUDGET_UNIT_COST_AMT","BUDGET_UNIT_USAGE_AMT","END_DTTM","EXPORT_DTTM","OFFER_GROUP","OFFER_SUBGROUP","START_DTTM"};
		for (int i = 0; i < keyNames.length; i++){
			String keyName = keyNames[i];
			String dummyValue = null;
			FlowExportUtilities.addValueToPublishValues(dummyValue, keyName, "String", publishValues);
		}
	}
	
	
	/**
	 * This routine publishes <code>NEWCODES</code> based on changes in code.  We write out <code>NEWCODES</code> when the following are all true:
	 * <ul>
	 * <li>The code was previously published.</li>
	 * <li>The code has changed since the original publish.</li>
	 * </ul>
	 * Unless this is a <code>testPublish</code>, the code change is then marked as published.
	 * @param publishValues the current publish values
	 * @param baseDO the DO that is being published.
	 * @return true if an unpublished code change was handled or false if not.
	 * @throws ApplicationException 
	 */
	protected boolean publishCodeChanges(List<Object> publishValues, BaseDO baseDO) throws ApplicationException {
		boolean codeChanged = false;
		if (baseDO instanceof PublishCodeChange && publishValues != null) {
			// True is returned and the flag is cleared even when no SK/code pairs exist. In that
			// case the DO's code change counts as handled without any NEWCODES being written.
			if (baseDO.isCodeEverBeenPublished() && baseDO.isCodeChangeUnpublished()) {
				codeChanged = true;
				List<SKCodePair> skCodePairs = getSKCodePairs(baseDO);
				if (skCodePairs != null && skCodePairs.size() > 0) {
					String className = "NEWCODES";
					FlowExportUtilities.markPseudoObjectStart(className, publishValues);

					String tag = null;
					if (baseDO instanceof CommunicationDO) {
						tag = "COMMUNICATION";
					} else if (baseDO instanceof CampaignDO) {
						tag = "CAMPAIGN";
					} else if (baseDO instanceof MarketingCellNodeDataDO) {
						tag = "MARKETING_CELL";
					} else {
						// The start marker has already been appended when this is thrown. Any
						// other PublishCodeChange type ends the publish here.
						throw new CodingException("uncatered class " + baseDO.getClass().getSimpleName());
					}
					for (SKCodePair skCodePair : skCodePairs) {
						// Each pair becomes one null-valued entry tagged by type, followed by its
						// SK and CD attributes. The attributes are appended right after their
						// entry, so these three calls must keep this order.
						FlowExportUtilities.addValueToPublishValues(null, tag, "Long", publishValues);
						
						String skString = FlowExportUtilities.getSKString(skCodePair.getSk());
						FlowExportUtilities.addTagAttribute("SK", skString, publishValues);
						
						String cdString = skCodePair.getCode();
						FlowExportUtilities.addTagAttribute("CD", cdString, publishValues);
					}
					FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
				}
				//if not a test publish, mark the code change as published after writing out NEWCODES
				if(!isTestPublish()) {
					baseDO.setCodeChangeUnpublished(false);
				}
			}
		}
		return codeChanged;
	}

	/**
	 * Returns the surrogate keys and current code for a DO in a list.  Communication DOs are dealt with specially to allow
	 * for multiple occurrences: one pair is returned for each occurrence up to the highest used occurrence number.
	 * @param baseDO the DO with changed keys.
	 * @return the list of SK/code pairs for the DO, possibly empty.
	 * @throws ApplicationException
	 */
	private List<SKCodePair> getSKCodePairs(BaseDO baseDO) throws ApplicationException {
		List<SKCodePair> skCodePairs = new ArrayList<SKCodePair>();		
		if (baseDO instanceof PublishCodeChange) {
			String code = ((PublishCodeChange)baseDO).getCode();
			// A DO without surrogate keys yields an empty list.
			if (baseDO instanceof SurrogateKey) {
				if (baseDO instanceof CommunicationDO) {
					CommunicationDO comm = (CommunicationDO)baseDO;
					// Occurrences run from 1 to the highest used number, inclusive, and
					// occurrences without an SK are skipped. For example, if the highest is 3 and
					// occurrence 2 has no SK, two pairs are returned, both with the same current
					// code.
					Integer currentOccurrenceNbr = comm.getHighestUsedOccurrenceNumber();
					if (currentOccurrenceNbr != null) {
						int currentSequenceNum = currentOccurrenceNbr.intValue();
						for (int sequenceNum = 1; sequenceNum <= currentSequenceNum; sequenceNum++) {
							Long thisSK = comm.getSurrogateKeyNbr(sequenceNum);	
							if (thisSK != null) {
								SKCodePair newPair = new SKCodePair(thisSK, code);
								skCodePairs.add(newPair);
							}
						}
					}
				} else {
					SurrogateKey skObj = (SurrogateKey)baseDO;
					Long thisSK = skObj.getSurrogateKeyNbr();
					if (thisSK != null) {
						SKCodePair newPair = new SKCodePair(thisSK, code);
						skCodePairs.add(newPair);
					}
				}
			}
		}
		return skCodePairs;
	}

	/**
	 * We publish deleted packages something like this:
     *  <tok t="PSEUDOOBJECT_START">DELETED_CELL_PACKAGE</tok>    
	 *  <tok t="ID">CELL_PACKAGE_SK</tok>
	 *  <tok t="VAL">10288468992</tok>
	 *  <tok t="ID">CELL_PACKAGE_SK</tok>
	 *  <tok t="VAL">10288468993</tok>
	 *  <tok t="PSEUDOOBJECT_END">DELETED_CELL_PACKAGE</tok>
	 *  
	 * @param publishValues list of publish string objects to append to.
	 * @param occurrenceNumber of the communication provided the package SKs.
	 * @param deletedPackageSKs list of deleted cell package SKs.
	 * @return the deleted package DOs created for the valid SKs.
	 * @throws ApplicationException
	 */
	protected List<DeletedPackageDO> publishDeletedCellPackages(List<Object> publishValues, Integer occurrenceNumber, List<Long> deletedPackageSKs) throws ApplicationException {
		List<DeletedPackageDO> deletedPackageDOs = new ArrayList<DeletedPackageDO>();
		// verify list is non-null
		if (publishValues != null && occurrenceNumber != null && occurrenceNumber.intValue() > 0 && deletedPackageSKs != null) {
			for (Long sk : deletedPackageSKs) {
				// check that SK is valid, tombstones are allowed in the list so we ignore them here
				if (sk != null && sk.longValue() > 0) {
					// create artificial package DO to persist deleted package entries using normal mechanism
					PackageDO pdo = new PackageDO();
					// The SK is set both as the plain key and as the key for this occurrence.
					pdo.setSurrogateKeyNbr(sk);
					pdo.setSurrogateKeyNbr(occurrenceNumber.intValue(), sk);
					DeletedPackageDO dummyDeletedPackageDO = new DeletedPackageDO(pdo, occurrenceNumber.intValue());
					deletedPackageDOs.add(dummyDeletedPackageDO);
				}
			}
			// locally publish the entries that were just created.
			publishDeletedCellPackages(publishValues, deletedPackageDOs);
		}
		return deletedPackageDOs;
	}

	/**
	 * Publish the deleted cell packages.
	 * @param publishValues
	 * @param deletedPackageDOs
	 * @throws ApplicationException
	 */
	protected void publishDeletedCellPackages(List<Object> publishValues, List<DeletedPackageDO> deletedPackageDOs) throws ApplicationException {
		//verify list is non-null
		if (publishValues != null && deletedPackageDOs!= null) {	
			List<Long> cellPackageSKs = new ArrayList<Long>();
			for (DeletedPackageDO deletedPackageDO : deletedPackageDOs) {
				//check entry is valid
				if (deletedPackageDO.isValid()) {
					Long thisCellPackageSK = deletedPackageDO.getCellPackageSK();
					//check that cellPackage is valid and is not a duplicate.
					if (thisCellPackageSK.longValue() > 0 && ! cellPackageSKs.contains(thisCellPackageSK)) {
						cellPackageSKs.add(thisCellPackageSK);
					}
				}
			}
			//publish only if non-empty
			if(cellPackageSKs.size() > 0) {
				String className = "DELETED_CELL_PACKAGE";
				FlowExportUtilities.markPseudoObjectStart(className, publishValues);
				for (Long cellPackageSK : cellPackageSKs) {
					// Each SK is written as an ID entry followed by its VAL attribute, giving the
					// ID/VAL pairs shown above.
					FlowExportUtilities.addValueToPublishValues(null, "CELL_PACKAGE_SK", "Long", publishValues);
					
					String skString = FlowExportUtilities.getSKString(cellPackageSK);
					FlowExportUtilities.addTagAttribute("VAL", skString, publishValues);
				}
				FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
			}
		}
	}

	/**
	 * Publish a list of deleted communications and/or replies, updating the publish state of each published entry.
	 *  <tok t="PSEUDOOBJECT_START">DELETED_COMMUNICATION</tok>
	 *  <tok t="ID">COMMUNICATION_SK</tok>
	 *  <tok t="VAL">10288468992</tok>
	 *  <tok t="ID">COMMUNICATION_SK</tok>
	 *  <tok t="VAL">10288468997</tok>
	 *  <tok t="ID">COMMUNICATION_SK</tok>                    
	 *  <tok t="VAL">10288468502</tok>                    
	 *  <tok t="PSEUDOOBJECT_END">DELETED_COMMUNICATION</tok>
	 *  
	 * @param publishValues list of publish string objects to append to.
	 * @param deletedCommOrReplyList the deleted list to be published and then archived.
	 * @throws ApplicationException
	 */
	protected void publishDeletedCommOrReplyList(List<Object> publishValues, List<DeletedNodeDataDO> deletedCommOrReplyList) throws ApplicationException {
		if (deletedCommOrReplyList != null && publishValues != null) {	
			//used to wrap the pseudo tags around the communications. The parent elements are created only when child
			//elements are available
			String className = "DELETED_COMMUNICATION";
			//sentinels
			boolean isFirst = true;
			boolean isLast = false;
			for (Iterator<DeletedNodeDataDO> deletedIt = deletedCommOrReplyList.iterator(); deletedIt.hasNext();) {
				DeletedNodeDataDO deleted = deletedIt.next();
				//get the dummy instances of node that has been published at least once
				if (deleted.isPublished() && deleted.getDummyNodeData() != null) {
					// The previous state is saved before being overwritten with 2. This happens
					// before the type check below, so an unexpected subclass still has its state
					// changed when the exception is thrown.
					deleted.setArchivedPublishState(deleted.getPublishState());
					//update the publish state
					deleted.setPublishState(2);
					
					// The start marker is written lazily at the first entry that qualifies. An
					// input with no published entries appends nothing at all.
					if (isFirst) {
						FlowExportUtilities.markPseudoObjectStart(className, publishValues);
						//make sentinel false
						isFirst = false;
					}
					//This can be a deleted reply or a deleted communication. To process all
					//occurrences as one list and reuse code we separate the occurrences into a List of occurrence 
					//SK's, ordered from high to low
					List<Long> skList = new ArrayList<Long>();
					if ((Object) deleted instanceof DeletedReplyNodeDataDO) {
						//extract any non null value and store into list
						Long sk = deleted.getSurrogateKey();
						if (sk != null) {
							skList.add(sk);
						}
					} else if ((Object) deleted instanceof DeletedCommunicationDO) {
						//For case of deleted occurrence or communication.
						//get the occurrences as a list
						DeletedCommunicationDO deletedComm = (DeletedCommunicationDO)(Object)deleted;
						List<Long> skNbrList = deletedComm.getOccurrenceSKNbrList();
						if (skNbrList != null) {
							//store into our working list in reverse order
							for (int i = skNbrList.size() - 1; i >= 0; i--) {
								skList.add(skNbrList.get(i));
							}
						}
					} else {
						StringBuffer buf = new StringBuffer("unexpected deleted node of class ");
						buf.append(deleted.getClass().getName());
						throw new ApplicationException(buf.toString());
					}	
					//publish the occurrence SK entries
					for (Long sk : skList) {
						//build publish entry
						FlowExportUtilities.addValueToPublishValues(null, "COMMUNICATION_SK", "Long", publishValues);
						//export SK value
						String skString = FlowExportUtilities.getSKString(sk);
						FlowExportUtilities.addTagAttribute("VAL", skString, publishValues);
					}
					//check if last node in list to be published
					isLast = !deletedIt.hasNext();
					if (isLast) {
						FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
					}
				}
			}
			//if there are any communications but not the last in the list,
			//publish the END tag because it was not done
			if (!isFirst && !isLast) {
				FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
			} 
		}
	}
	
	protected void removePublishedPackageSKsFromMapOnComm(List<?> commList, List<DeletedPackageDO> deletedPackageDOs) {
		
		if (commList != null) {
		// Elements other than CommunicationDO are ignored.
		for (Object obj : commList)
		{
			if (obj instanceof CommunicationDO) {
			((CommunicationDO)obj).removePublshedPackageSKsFromMap(deletedPackageDOs);
		}
	}
		}
		}
	
	protected void publishCampaignStatusObjects(BusinessContextDO context, List<StatusDO> statusList, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int publishStatus) throws ApplicationException{
		// publishStatus is not passed on, so statuses are always written with state 2.
		publishStatusList(context, statusList, CampaignDO.class, publishValues, publishedObjectsIndex);
	}

	protected void publishCommunicationStatusObjects(BusinessContextDO context, List<StatusDO> statusList, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int publishState) throws ApplicationException{
		publishStatusList(context, statusList, CommunicationDO.class, publishValues, publishedObjectsIndex);
	}

	protected void publishStatusList(BusinessContextDO context, List<StatusDO> allStatusList, Class<?> referenceClass, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex) throws ApplicationException{
		String entityName = ExportHelper.getStatusTableNameFor(referenceClass);
		List<StatusDO> statusList = getStatusesToPublish(context, allStatusList, entityName);
		// Every status object is written with publish state 2.
		int publishState = 2;
		String keyBase =  entityName;
		// The "CI_" prefix is stripped only when present. For example, "CI_CAMPAIGN_STATUS" gives
		// "CAMPAIGN_STATUS_CD" and "CAMPAIGN_STATUS_DESC".
		if (keyBase.startsWith("CI_")) keyBase = keyBase.substring(3);
		String cdKeyName = keyBase + "_CD";
		String descKeyName = keyBase + "_DESC";
		for (Iterator<StatusDO> it = statusList.iterator(); it.hasNext();) {
			StatusDO status = (StatusDO)it.next();
			String code = status.getId();
			String description = status.getName();
			FlowExportUtilities.markObjectStart(entityName, code, cdKeyName, publishValues, null, null, publishState);
			FlowExportUtilities.addValueToPublishValues(description, descKeyName, "String", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
		}
	}

	List<StatusDO> getStatusesToPublish(BusinessContextDO context, List<StatusDO> allStatusList, String entityName) {
		List<StatusDO> statusesToPublish = new ArrayList<StatusDO>();
		if (allStatusList != null) {
			for (Iterator<StatusDO> it = allStatusList.iterator(); it.hasNext();) {
				StatusDO thisStatus = it.next();
				if (thisStatus != null) {
					String statusCode = thisStatus.getId();
					// Codes starting with "_" are never published, and null entries or codes are
					// skipped.
					if (statusCode != null && ! statusCode.startsWith("_")) {
						// A status is marked while the list is built, so a repeat in the same
						// list, or in a later call this session, is not published again. With a
						// null context no key is made, so nothing is recorded.
						synchronized (PublisherBase.class) {
							if (! isStatusPublishedThisSession(context, entityName, statusCode, thisStatus.getName())) {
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

	private boolean isStatusPublishedThisSession(BusinessContextDO context, String entityName, String statusCode, String statusValue) {
		boolean published = false;
		if (entityName != null && statusCode != null) {
			String key = makePublishedStatusKey(context, entityName, statusCode, statusValue);
			Boolean value;
			synchronized (PublisherBase.class) {
				value = getPublishedStatusKeys().get(key);
			}
			// A key never stored counts as not published.
			if (value != null) {
				published = value.booleanValue();
			}
		}
		return published;
	}
	    
	private void markStatusPublishedThisSession(BusinessContextDO context, String entityName, String statusCode, String statusValue) {
		String key = makePublishedStatusKey(context, entityName, statusCode, statusValue);
		if (key != null) {
			synchronized (PublisherBase.class) {
				getPublishedStatusKeys().put(key, new Boolean(true));
			}
		}
	}


	private String makePublishedStatusKey(BusinessContextDO context, String entityName, String statusCode, String statusValue) {
		String key = null;
		if (context != null) {
			key = makePublishedStatusKey(context.getName(), entityName, statusCode, statusValue);
		}
		return key;
	}
	
	private String makePublishedStatusKey(String contextName, String entityName, String statusCode, String statusValue) {
		String key = null;
		if (contextName != null && entityName != null && statusCode != null) {
			// treat a missing status value as empty
			if (statusValue == null) {
				statusValue = "";
			}
			// For example, context "Ctx", entity "CI_X", code "A" and a null value give "Ctx CI_X
			// A". If all parts are empty strings, trimming leaves "", which fails the length
			// check, so no key is made.
			String s = (contextName + " " + entityName + " " + statusCode + " " + statusValue).trim();
			if (s.length() > 3) {
				key = s;
			}
		}
		return key;
	}
	protected List<CellNodeDataDO> getControlGroupMarketingCells(CommunicationDO commDO, CampaignDO campDO, MarketingCellNodeDataDO node, List<MarketingCellNodeDataDO> marketingCells, FlowMethods flow) throws ApplicationException {
		List<CellNodeDataDO> controlGroupCells = new ArrayList<CellNodeDataDO>();
		//guard clause
		if (commDO != null && node != null) {
			MarketingCellNodeDataDO mcnd = node;
			// The checks run in order and stop at the first match. Only a cell that matches none
			// of the first five but is old-style control group skips the hold-out search.
			boolean lookForHoldOut = true;

			if(isChampionOrChallengerCell(flow, mcnd, false)) {
				lookForHoldOut = true;
			} else if(isFirstCellDanglerHoldOutFromABSplitNode(flow, mcnd)) {
				lookForHoldOut = true;				
			} else if(isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, mcnd)) {
				lookForHoldOut = true;				
			} else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, mcnd, false)) {
				lookForHoldOut = true;
			} else if (isRemainderCell(mcnd)) {
				lookForHoldOut = true;				
			} else if(isControlGroupOldStyle(mcnd)) {
				lookForHoldOut = false;
			} 
			
			if (lookForHoldOut) {
				List<ControlGroupPublishInfo> infos = getControlGroupData(commDO, campDO, mcnd, flow);
				for (ControlGroupPublishInfo info : infos) {
					// Cells from getControlGroupData come first, then one dummy per other control
					// group cell.
					controlGroupCells.add(info.getDummyMarketingCell());
				}
				
				//reset SKs, then add a dummy cell for each other control group cell
				for (MarketingCellNodeDataDO marketingCell : marketingCells) {
					// fixSKs runs on every cell, including the node itself, before the control
					// group test.
					fixSKs(marketingCell);
					
					if (!mcnd.getNodeId().equals(marketingCell.getNodeId()) && marketingCell.isControlGroup()) {
						Long controlGroupSK = marketingCell.getSurrogateKeyNbr();
						String cellId = marketingCell.getNodeId();
						String cellCode = marketingCell.getCode();
						String description = marketingCell.getNodeDescription();
						String nodeName = marketingCell.getNodeName();
						
						CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
						dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
						dummyMarketingCell.setNodeType(10);
						// The SK must be non-null after fixSKs. The dummy id appends it to the
						// cell id, so "MC1" with SK 500 gives "MC1500".
						String dummyCellId = cellId + String.valueOf(controlGroupSK.longValue());
						dummyMarketingCell.setNodeId(dummyCellId);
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
		return controlGroupCells;
	}
	private List<ControlGroupPublishInfo> getControlGroupData(CommunicationDO commDO, CampaignDO campDO, MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException {
		List<ControlGroupPublishInfo> infoList = new ArrayList<ControlGroupPublishInfo>();
		// An empty list is returned for a null communication or cell, a cell without a node ID, or
		// a flow that is not outbound.
		if (commDO != null && cellNode != null && cellNode.getNodeId() != null && flow.isOutbound()) {
			boolean lookForHoldOut = true;

			boolean isFirstCellDanglerHoldOutFromABSplitNode = false;
			boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = false;
			boolean isFirstCellChallengerFromHoldOutABSplit = false;
			boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler = false;

			// Only the first matching test below decides. Their order matters because a cell may
			// satisfy more than one.
			boolean potentialChampionOrChallenger = "notSupported".equals(cellNode.getControlGroupType())
					|| "parentProvided".equals(cellNode.getControlGroupType());
			if (potentialChampionOrChallenger) {
				lookForHoldOut = false;
				// Among champion/challenger cells, only the first in the list looks for a holdout.
				// It does so only when its input is a test split that asks for one, so the holdout
				// cell is created once per split.
				if (isChampionOrChallengerCell(flow, cellNode, false)) {

					boolean ok = isChampionChallengerCellFirstInList(cellNode, flow);
					if (ok) {

						NodeDataDO inputNode = getInputNode(flow, cellNode);
						if (inputNode != null && inputNode instanceof TestSplitNodeDataDO) {
							TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
							lookForHoldOut = testSplitNode.isCreateHoldoutControlGroup();
						}
					}
				}
				else if (isFirstCellDanglerHoldOutFromABSplitNode(flow, cellNode)) {
					lookForHoldOut = false;
				}
				else if (isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode)) {
					lookForHoldOut = true;
					isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = true;
				} else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode)) {
					lookForHoldOut = true;
					isFirstCellChallengerFromHoldOutABSplit = true;
				} else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true)) {
					lookForHoldOut = true;
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
				}
			}
			else if (isRemainderCell(cellNode)) {
				lookForHoldOut = true;
				if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true)) {
					isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
				}
				else if (isFirstCellChallengerFromHoldOutABSplit(flow, cellNode)) {
					isFirstCellChallengerFromHoldOutABSplit = true;
				}
			}
			else if (isControlGroupOldStyle(cellNode)) {
				lookForHoldOut = false;
			}

			NodeDataDO inputNode = getInputNode(flow, cellNode);
			if (lookForHoldOut) {
				String cellNodeId = cellNode.getNodeId();
				// If any of the A/B-split flags is set, the holdout comes from the input test
				// split node instead of the audience list. A first-in-list champion/challenger
				// with a holdout requested sets no flag, so it takes the audience-list path.
				if (!isFirstCellDanglerHoldOutFromABSplitNode && !isChallengerFromHoldOutABSplitNodeWithFirstCellDangler
						&& !isFirstCellChallengerFromHoldOutABSplit
						&& !isMarketingCellFromHoldOutABSplitFirstCellNotDangler) {
					List<AudienceDO> audienceList = commDO.getAudienceList();

					if (audienceList != null) {
						List<String> cellPackageCodes = new ArrayList<String>();
						List<AudienceControlGroupDO> controlGroups = new ArrayList<AudienceControlGroupDO>();
						Iterator<AudienceDO> ita = audienceList.iterator();
						while (ita.hasNext()) {
							AudienceDO audienceDO = ita.next();
							if (audienceDO != null) {
								String packageCode = audienceDO.getPackageCode();
								if (packageCode != null) {
									cellPackageCodes.add(packageCode);
								}
								if (audienceDO.getAudienceControlGroupDO() != null) {
									controlGroups.add(audienceDO.getAudienceControlGroupDO());
								}
							}
						}

						// This runs over every audience of the communication, not only this
						// cell's, and it must finish before the loop below. A control group whose
						// package code matches any audience package code has its code cleared.
						// NO_TREATMENTCODE is the exception and may repeat.
						Iterator<AudienceControlGroupDO> itCg = controlGroups.iterator();
						while (itCg.hasNext()) {
							AudienceControlGroupDO controlGroup = itCg.next();
							String controlGroupPackageCode = controlGroup.getPackageCode();
							if (controlGroupPackageCode != null && cellPackageCodes.contains(controlGroupPackageCode)
									&& !PackageDO.NO_TREATMENTCODE.equals(controlGroupPackageCode)) {
								String infoMess = "Duplicate package code " + controlGroupPackageCode
										+ " to be reset in controlGroup " + controlGroup.getName();
								getLog().info(infoMess);
								controlGroup.setPackageCode(null);
							}
						}
						ita = audienceList.iterator();
						while (ita.hasNext()) {
							AudienceDO audienceDO = ita.next();
							String sourceNodeId = audienceDO.getNodeID();
							if (cellNodeId.equals(sourceNodeId)) {

								AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
								if (controlGroup != null && controlGroup.isEnabled()) {
									// Keys are assigned before they are read. A control group
									// without a key still gets one, and the null check below only
									// guards a failed assignment.
									fixSKs(controlGroup);
									Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
									String cellId = cellNode.getNodeId();
									if (controlGroupSK != null && cellId != null) {
										CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
										// The dummy marketing cell takes the control group's
										// surrogate key, so published rows for the dummy cell
										// refer to the control group.
										dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
										dummyMarketingCell.setNodeType(10);
										String dummyCellId = generateDummyMarketingCellNodeId(audienceDO);
										dummyMarketingCell.setNodeId(dummyCellId);
										// Every generated dummy ID is recorded as well as set on
										// the cell.
										saveDummyCellId(dummyCellId);
										dummyMarketingCell.setCode(controlGroup.getCode());
										dummyMarketingCell.setControlGroupType("_AU");
										dummyMarketingCell.setMarketingCell(true);
										dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
										dummyMarketingCell.setNodeCode(controlGroup.getCode());
										dummyMarketingCell.setNodeName(controlGroup.getName());
										dummyMarketingCell.setOutputNodes(null);

										PackageDO realPackage = controlGroup.getPackageDO();
										if (realPackage != null) {
											setPackageCodeIfNotSet(realPackage);
											fixSKs(realPackage);
											ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell,
													realPackage);
											infoList.add(info);
										}

									}
								}
							}
						}
					}
				}
				else if (inputNode instanceof TestSplitNodeDataDO) {
					TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
					HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
					AudienceControlGroupDO controlGroup = null;
					if (configDO != null) {
						if (configDO instanceof AudienceControlGroupDO) {
							controlGroup = (AudienceControlGroupDO) configDO;

							if (commDO != null) {
								AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper
										.getMatchingControlGroup(commDO.getAudienceList(), configDO, true);
								if (audienceControlGroupDO != null) {
									controlGroup = audienceControlGroupDO;
									testSplitNode.setHoldOutControlGroupDO(controlGroup);
								}
							}
						}
						else if (configDO instanceof HoldOutControlGroupDO) {
							// A plain holdout config is turned into an audience control group and
							// stored on the split. Later calls for sibling cells therefore take
							// the AudienceControlGroupDO branch above.
							controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(
									commDO.getAudienceList(), configDO, flow.getCIFlow(),
									getSID());
							testSplitNode.setHoldOutControlGroupDO(controlGroup);
						}
						else {
							throw new CodingException(
									"unexpected class for configDO " + ((Object) configDO).getClass().getSimpleName());
						}

						// An empty package lets the step below produce a publish info and lets
						// fixSKs give the package a key.
						if (controlGroup.getPackageDO() == null) {
							PackageDO packageDO = new PackageDO();
							controlGroup.setPackageDO(packageDO);
						}
						if (controlGroup != null && controlGroup.isEnabled()) {
							fixSKs(controlGroup);
							Long controlGroupSK = controlGroup.getSurrogateKeyNbr();
							String cellId = cellNode.getNodeId();
							if (controlGroupSK != null && cellId != null) {
								CellNodeDataDO dummyMarketingCell = new CellNodeDataDO();
								dummyMarketingCell.setNodeType(10);
								// The dummy ID is built from the control group and the split's
								// first cell rather than from the current cell. Which node counts
								// as the first cell depends on how this cell relates to the split.
								MarketingCellNodeDataDO firstCell = null;
								if (isFirstCellDanglerHoldOutFromABSplitNode || isFirstCellChallengerFromHoldOutABSplit) {
									firstCell = cellNode;
								}
								else if (isMarketingCellFromHoldOutABSplitFirstCellNotDangler) {
									firstCell = getMarketingCell(flow, testSplitNode, 0);
								}
								else {
									firstCell = getABSplitFirstCellDanglerFromSibling(flow, cellNode);
								}
								if (firstCell != null) {
									dummyMarketingCell.setSurrogateKeyNbr(controlGroupSK);
									String dummyCellId = generateDummyMarketingCellNodeId(controlGroup, firstCell);
									dummyMarketingCell.setNodeId(dummyCellId);
									saveDummyCellId(dummyCellId);
									dummyMarketingCell.setCode(controlGroup.getCode());
									dummyMarketingCell.setControlGroupType("_AU");
									dummyMarketingCell.setMarketingCell(true);
									dummyMarketingCell.setNodeDescription(controlGroup.getDescription());
									dummyMarketingCell.setNodeCode(controlGroup.getCode());
									dummyMarketingCell.setNodeName(controlGroup.getName());
									dummyMarketingCell.setOutputNodes(null);
									PackageDO realPackage = controlGroup.getPackageDO();
									if (realPackage != null) {
										setPackageCodeIfNotSet(realPackage);
										fixSKs(realPackage);
										ControlGroupPublishInfo info = new ControlGroupPublishInfo(dummyMarketingCell,
												realPackage);
										infoList.add(info);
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

	protected void publishControlGroupMarketingCellJoins(FlowMethods flow,
			MarketingCellNodeDataDO marketingCellNodeDataDO, List<CellNodeDataDO> controlGroupMarketingCells,
			List<String> publishedJoins, List<Object> publishValues) throws ApplicationException {
		// Nothing is written when the marketing cell is null or has no surrogate key yet.
		if (marketingCellNodeDataDO != null) {
			Long marketingCellSKL = marketingCellNodeDataDO.getSurrogateKeyNbr();
			if (marketingCellSKL != null) {
				String marketingCellSKS = FlowExportUtilities.getSKString(marketingCellSKL);
				for (CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells) {

					boolean case1Match = false;
					boolean case2Match = false;
					boolean case3Match = false;

					// The three tests run in order, and later ones run only when earlier ones
					// fail. The second and third differ only in the boolean passed.
					case1Match = isControlGroupMarketingCellMatch(flow, controlGroupMarketingCell,
							marketingCellNodeDataDO);
					if (!case1Match) {
						case2Match = isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell, true,
								marketingCellNodeDataDO);
						if (!case2Match) {
							case3Match = isCtrlGrpFromABSplitFirstCellMatchMktCell(flow, controlGroupMarketingCell,
									false, marketingCellNodeDataDO);
						}
					}

					if (case1Match || case2Match || case3Match) {
						Long controlGroupSKL = controlGroupMarketingCell.getSurrogateKeyNbr();
						if (controlGroupSKL != null) {
							String controlGroupSKS = FlowExportUtilities.getSKString(controlGroupSKL);
							String key = getCTRL_GRP_CELL_X_TEST_CELLKey(controlGroupSKS, marketingCellSKS);
							if (!publishedJoins.contains(key)) {
								FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", controlGroupSKS,
										"CONTROL_GROUP_CELL_SK", publishValues, null, null, 2);
								FlowExportUtilities.addValueToPublishValues(marketingCellSKS, "MARKETING_CELL_SK",
										"String", publishValues);
								FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues,
										2);
								publishedJoins.add(key);
							}
						}
					}
				}
			}
		}
	}

	protected void publishChampionChallengerJoins(List<CellNodeDataDO> controlGroupMarketingCells,
			MarketingCellNodeDataDO champion, List<MarketingCellNodeDataDO> challengers, List<String> publishedJoins,
			List<Object> publishValues) throws ApplicationException {

		// An empty holdout or challenger list counts the same as null.
		boolean hasHoldOut = controlGroupMarketingCells != null && controlGroupMarketingCells.size() > 0;
		boolean hasChampion = champion != null;
		boolean hasChallengers = challengers != null && challengers.size() > 0;

		List<List<String>> joins = new ArrayList<List<String>>();

		// 0 - none
		// 1 - champion, no holdout
		// 2 - challengers only, no holdout
		// 3 - holdout and champion
		// 4 - holdout and challengers, no champion
		int option = 0;
		if (!hasHoldOut) {
			if (hasChampion) {
				option = 1;
			}
			else if (hasChallengers) {
				option = 2;
			}
		}
		else if (hasChampion) {
			option = 3;
		}
		else if (hasChallengers) {
			option = 4;
		}

		// Option 0 -- none
		// no action needed

		switch (option) {
		case 1:

			// Option 1 -- champion, no holdout

			{
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());
				for (MarketingCellNodeDataDO challenger : challengers) {
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
				}
			}
			break;
		case 4:

			// Option 4 -- holdout and challengers, no champion;
			// falls through so the challengers are also joined with each other

			for (MarketingCellNodeDataDO control : controlGroupMarketingCells) {
				String controlGroupSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());

				for (MarketingCellNodeDataDO challenger : challengers) {
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
				}
			}
		// Case 4 also runs this loop, so every challenger is joined with every other one in both
		// directions. For challengers A, B and C that gives 3 × 2 = 6 pairs: A-B, A-C, B-A, B-C,
		// C-A and C-B.
		case 2:

			// Option 2 - challengers only

			for (int i = 0; i < challengers.size(); i++) {
				String controlGroupSKS = FlowExportUtilities.getSKString(challengers.get(i).getSurrogateKeyNbr());
				for (int j = 0; j < challengers.size(); j++) {
					if (i != j) {
						String marketingCellSKS = FlowExportUtilities.getSKString(challengers.get(j).getSurrogateKeyNbr());
						addStringPairToList(joins, controlGroupSKS, marketingCellSKS);
					}
				}
			}
			break;
		case 3:

			// Option 3 -- holdout and champion

			{
				String controlGroupSKS = FlowExportUtilities.getSKString(champion.getSurrogateKeyNbr());

				for (MarketingCellNodeDataDO challenger : challengers) {
					String marketingCellSKS = FlowExportUtilities.getSKString(challenger.getSurrogateKeyNbr());
					addStringPairToList(joins, controlGroupSKS, marketingCellSKS);

					for (MarketingCellNodeDataDO control : controlGroupMarketingCells) {
						String holdOutSKS = FlowExportUtilities.getSKString(control.getSurrogateKeyNbr());
						addStringPairToList(joins, holdOutSKS, marketingCellSKS);
					}
				}
			}
			break;
		default:
			break;
		}

		// Pairs already in publishedJoins are skipped, and new keys are added to it. The caller
		// shares this list across calls so each control-group/cell pair is written only once.
		Iterator<List<String>> it = joins.iterator();
		while (it.hasNext()) {
			List<String> join = it.next();
			String ctrlGrpSK = join.get(0);
			String cellSK = join.get(1);
			String key = getCTRL_GRP_CELL_X_TEST_CELLKey(ctrlGrpSK, cellSK);
			if (!publishedJoins.contains(key)) {
				FlowExportUtilities.markObjectStart("CI_CTL_GRP_CELL_X_TEST_CELL", ctrlGrpSK, "CONTROL_GROUP_CELL_SK",
						publishValues, null, null, 2);
				FlowExportUtilities.addValueToPublishValues(cellSK, "MARKETING_CELL_SK", "String", publishValues);
				FlowExportUtilities.markObjectEnd("CI_CTL_GRP_CELL_X_TEST_CELL", publishValues, 2);
				publishedJoins.add(key);
			}
		}
	}

	/**
	 * Uses the SID returned by getSID().
	 */
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		return fixSKs(marketingCell, getSID());
	}

	/**
	 * Returns true only when a new key was assigned, which signals that publish records must be
	 * built. An existing key is never replaced. Unlike the package and control-group overloads, a
	 * null sid is passed on to getNextSK.
	 */
	protected boolean fixSKs(MarketingCellNodeDataDO marketingCell, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;

		if (marketingCell != null) {

			Long sk = marketingCell.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				marketingCell.setSurrogateKeyNbr(sk);
				buildPublishRecords = true;
			}

		}
		return buildPublishRecords;
	}

	/**
	 * The reply key comes from the communication sequence. The package key is stored on the reply,
	 * not on its PackageDO. The |= keeps the result true once any of the three keys was newly
	 * assigned.
	 */
	protected boolean fixSKs(StandardReplyDO reply, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;
		if (reply != null) {

			Long sk = reply.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				sk = maConfigLocal.getNextSK(FlowConst.SKCOMMUNICATION, sid);
				reply.setSurrogateKeyNbr(sk);
				buildPublishRecords = true;
			}

			buildPublishRecords |= fixSKs(reply.getCellNodeData(), sid);

			Long psk = reply.getPackageSurrogateKey();

			if (psk == null && reply.getPackageDO() != null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				psk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				reply.setPackageSurrogateKey(psk);

				PackageDO packageDO = reply.getPackageDO();
				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, packageDO);

				buildPublishRecords = true;
			}
		}

		return buildPublishRecords;
	}

	protected boolean fixSKs(PackageDO thePackage) throws ApplicationException {
		return fixSKs(thePackage, getSID());
	}

	/**
	 * Nothing happens and false is returned when the package or sid is null. After a new key is
	 * set, the package occurrences are updated with it.
	 */
	protected boolean fixSKs(PackageDO thePackage, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;
		if (thePackage != null && sid != null) {

			if (thePackage.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);

				thePackage.setSurrogateKeyNbr(sk);

				AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, thePackage);
				buildPublishRecords = true;
			}
		}

		return buildPublishRecords;
	}

	protected boolean fixSKs(AudienceControlGroupDO controlGroup) throws ApplicationException {
		return fixSKs(controlGroup, getSID());
	}

	/**
	 * Control groups draw from the cell sequence. Since dummy marketing cells reuse the control
	 * group key, this keeps those keys from clashing with real cell keys. The package is checked
	 * even when the group already had a key.
	 */
	protected boolean fixSKs(AudienceControlGroupDO controlGroup, SID sid) throws ApplicationException {
		boolean buildPublishRecords = false;
		if (controlGroup != null && sid != null) {

			if (controlGroup.getSurrogateKeyNbr() == null) {
				MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
				Long sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);

				controlGroup.setSurrogateKeyNbr(sk);
				buildPublishRecords = true;
			}

			PackageDO thePackage = controlGroup.getPackageDO();
			buildPublishRecords |= fixSKs(thePackage);
		}
		return buildPublishRecords;
	}
    
    /**
     * Build the Publish control cell package treatments. </p>
     * 
     * @param campDO
     * @param marketingCells 
     * @param publishStatus 
     * @param sid
     * @throws ApplicationException
     * @return boolean  // true if published
     */
    protected boolean buildPublishControlCellpackageTreatments(CampaignDO campDO, CommunicationDO commDO,
            List<?> marketingCells, List<Integer> occurrenceNumbers, int publishStatus, SID sid, FlowMethods flow, 
            CommOptimizeSummaryDO commOptimizeSummary, List<Object> publishValues, 
            PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String,List<String>> publishedPkgs) throws ApplicationException
    {
        // Each publish call below is combined into this, so the method returns whether any
        // dummy cell was published.
        boolean publishDone = false;
        
        if (marketingCells != null && marketingCells.size() > 0)
        {
            // Dummy cell names already handled across all marketing cells. Two cells yielding a
            // dummy cell with the same node name publish it only once.
            List<String> dummyMarketingCellNames = new ArrayList<String>();
            for (Object objMarketingCell: marketingCells)
            {
                // Nulls and entries that are not marketing cells are skipped.
                if (objMarketingCell != null && objMarketingCell instanceof MarketingCellNodeDataDO)
                {            
                    MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO) objMarketingCell;
                    List<ControlGroupPublishInfo> controlGroupDatas = getControlGroupData(commDO, campDO, marketingCell, flow);
                    for (ControlGroupPublishInfo controlGroupData : controlGroupDatas)
                    {
                        CellNodeDataDO dummyMarketingCell = controlGroupData.getDummyMarketingCell();
                        if (!dummyMarketingCellNames.contains(dummyMarketingCell.getNodeName()))
                        {
                            dummyMarketingCellNames.add(dummyMarketingCell.getNodeName());
                            PackageDO controlGroupPackage = controlGroupData.getThePackage();
                            // The single-audience list set below goes onto the object returned
                            // here, not onto commDO.
                            CommunicationDO dummyComm = (CommunicationDO) commDO.fullClone();
                            AudienceDO dummyAudience = new AudienceDO();
                            dummyAudience.setCellCode(dummyMarketingCell.getCode());
                            dummyAudience.setPackageDO(controlGroupPackage);
                            dummyAudience.setPackageCode(controlGroupPackage.getPackageCode());
                            dummyAudience.setPackageSurrogateKeyNbr(controlGroupPackage.getSurrogateKeyNbr());
                            // Always the default not-treatment list, because no treatments are
                            // passed in.
                            List<TreatmentDO> treatmentList = defaultTreatmentIfNoneSet();
                            dummyAudience.setTreatmentList(treatmentList);
                            dummyAudience.setNodeID(dummyMarketingCell.getNodeId());
                            List<AudienceDO> dummyAudienceList = new ArrayList<AudienceDO>();
                            dummyAudienceList.add(dummyAudience);
                            dummyComm.setAudienceList(dummyAudienceList);
                            List<MarketingCellNodeDataDO> cells = new ArrayList<MarketingCellNodeDataDO>();
                            cells.add(dummyMarketingCell);
                            boolean somethingPublished = buildPublishCellPackageTreatments(campDO, dummyComm, cells, 
                                    occurrenceNumbers, 2, sid, flow, commOptimizeSummary, 
                                    publishValues, publishedObjectsIndex, publishedPkgs);
                            // Combined with any earlier result.
                            publishDone |= somethingPublished;
                        }
                    }
                }
            }
        }
        
        return publishDone;
    }
    
    private String generateDummyMarketingCellNodeId(AudienceDO audience)
    {
        String id = null;
        if ((audience != null))
        {
            String nodeId = audience.getNodeID();
            AudienceControlGroupDO controlGroup = audience.getAudienceControlGroupDO();
            if (controlGroup != null && nodeId != null)
            {
                Long sk = controlGroup.getSurrogateKeyNbr();
                id = generateDummyMarketingCellNodeId(nodeId, sk);
            }
        }
        return id;
    }
    
    private String generateDummyMarketingCellNodeId(AudienceControlGroupDO controlGroup, MarketingCellNodeDataDO inputNode)
    {
        String id = null;
        if ((controlGroup != null) && inputNode != null)
        {
            String nodeId = inputNode.getNodeId();
            Long sk = controlGroup.getSurrogateKeyNbr();
            id = generateDummyMarketingCellNodeId(nodeId, sk);
            
        }
        return id;
    }
    
    private String generateDummyMarketingCellNodeId(String nodeId, Long sk)
    {
        String id = null;
        //If we have a nodeid and a surrogate key number then we should be good to go
        if (nodeId != null && sk != null)
        {
            id = nodeId + sk;
        }
        return id;    
    }
    
    /**
     * All three must hold: the control group cell has control group type "_AU", its id extends the
     * marketing cell's id, and the marketing cell is not a dangler in the flow.
     */
    boolean isControlGroupMarketingCellMatch(FlowMethods flow, MarketingCellNodeDataDO controlGroupMarketingCell,
            MarketingCellNodeDataDO marketingCell) throws ApplicationException
    {
        boolean returnValue = false;
        if (isControlGroupNewStyle(controlGroupMarketingCell))
        {
            if (isControlGroupFromCell(controlGroupMarketingCell, marketingCell))
            {
                if(!isCellDangler(marketingCell,flow))
                {
                    returnValue = true;
                }
            }
        }
        
        return returnValue;
    }
    
    /**
     * True only when the control group cell's id starts with the marketing cell's id and is
     * strictly longer. For example, cell id "abc" matches control group id "abc42" but not "abc"
     * or "ab". Null cells or ids give false.
     */
    private boolean isControlGroupFromCell(MarketingCellNodeDataDO controlGroupCell, 
            MarketingCellNodeDataDO marketingCell)
    {
        boolean isFromCell = false;
        
        if (controlGroupCell != null && marketingCell != null)
        {
            String marketingCellId = marketingCell.getNodeId();
            String controlGroupCellId = controlGroupCell.getNodeId();
            if (controlGroupCellId != null && marketingCellId != null)
            {
                if (controlGroupCellId.startsWith(marketingCellId))
                {
                    // Just double check the lengths to make sure we don't match up 2 completely different cells
                    if (controlGroupCellId.length() > marketingCellId.length())
                    {
                        isFromCell = true;
                    }
                }
            }
        }
        
        return isFromCell;
    }

    /**
     * returns the given treatments, or a list holding the default not-treatment when none are set.
     * @param treatmentList
     * @param sid
     * @return
     * @throws ApplicationException
     */
    protected List<TreatmentDO> defaultTreatmentIfNoneSet(List<TreatmentDO> treatmentList, SID sid) 
        throws ApplicationException
    {
        
        // Fall back to the cached not-treatment when no treatments are set
        if (treatmentList == null || treatmentList.size() == 0)
        {
            // A fresh list is returned. An empty list passed in is left as it was.
            treatmentList = new ArrayList<TreatmentDO>();
            
            if (_notTreatment == null)
            {
                _notTreatment = TreatmentDO.getNotTreatment(MASessionHelper.getMAUser(sid).getUserId());                
            }
            
            treatmentList.add(_notTreatment);
        }
        // A non-empty list is returned as the same instance, unchanged.
        return treatmentList;
    }
    
    /**
     * gets the default TreatmentDO
     * @return
     * @throws ApplicationException
     */
    protected List<TreatmentDO> defaultTreatmentIfNoneSet()
    throws ApplicationException
    {
        return defaultTreatmentIfNoneSet(null, getSID());
    }

    /**
     * The next default treatment request of this publisher rebuilds the cached not-treatment.
     */
    protected void setNotTreatmentNull()
    {
        _notTreatment=null;
    }
    
    /**
     * Build the Publish cell package treatments. </p>
     * Implemented by SUB-CLASS!
     * 
     * @param campDO
     * @param nodeDataDO 
     * @param occurrenceNumbers 
     * @param sid
     * @throws ApplicationException
     * @return boolean  // true if published
     */
    protected boolean buildPublishCellPackageTreatments(CampaignDO campDO, NodeDataDO nodeDataDO, List<?> cellsThisComm, 
            List<Integer> occurrenceNumbers, int initialCampaignPublishState, SID sid, FlowMethods flow, CommOptimizeSummaryDO commOptimizeSummary,
            List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String,List<String>> publishedPkgs)
        throws ApplicationException
    {
       // Subclasses must override this. The base version throws only when sid is non-null. With a
       // null sid it returns false.
       if (sid!=null)
       {
           throw new CodingException("buildPublishCellPackageTreatments() not implemented by implementing class.");
       }
       
       return false;
    }
    
    /**
     * This reads the cell's own control group flag. The new-style check reads the control group
     * type instead. Null or any other node type gives false.
     */
    protected boolean isControlGroupOldStyle(Object node)
    {
        boolean isControlGroup = false;
        
        if (node instanceof MarketingCellNodeDataDO)
        {
            MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO)node;
            isControlGroup = marketingCell.isControlGroup();
        }
        
        return isControlGroup;
    }
    
    /**
     * Only a control group type of exactly "_AU" counts. Null or non-marketing-cell nodes give
     * false.
     */
    protected boolean isControlGroupNewStyle(Object node)
    {
        boolean isControlGroup = false;
        
        if (node instanceof MarketingCellNodeDataDO)
        {
            MarketingCellNodeDataDO marketingCell = (MarketingCellNodeDataDO)node;
            if ("_AU".equals(marketingCell.getControlGroupType()))
            {
                isControlGroup = true;
            }
        }
        
        return isControlGroup;
    }
    
    /**
     * The cell's control group type must be "notSupported" or "parentProvided". A champion cell
     * then only has to be a marketing cell. Any other cell needs a "championChallenger" test split
     * as input whose first line item reaches a communication. When allowRemainder is false, AB
     * split remainder cells are rejected. A null cell gives false.
     */
    protected boolean isChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) 
        throws ApplicationException
    {
        boolean match = false;
        if (marketingCell != null)
        {
            match = "notSupported".equals(marketingCell.getControlGroupType())
            || "parentProvided".equals( marketingCell.getControlGroupType());
            
            if (match)
            {
                if (isChampionCell(marketingCell, flow))
                {
                    match = isMarketingCell(marketingCell, flow);
                }
                else
                {
                    match = false;
                    NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
                    if (nodeDataDO instanceof TestSplitNodeDataDO)
                    {
                        TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)nodeDataDO;
                        if ("championChallenger".equals(testNode.getTestType()))
                        {
                            // Make sure atleast 1 of the Test Split outputs is a Communication!
                            match = isChampionCellConnectedToComm(flow, testNode);
                            if (match && !allowRemainder)
                            {
                                if (isABSplitRemainder(flow,testNode,marketingCell))
                                {
                                    match = false;
                                }
                            }                            
                        }
                    }
                }
            }
        }
        
        return match;
    }
    
    /**
     * Unlike the outbound check, this one neither null-checks the cell nor filters on control
     * group type. The remainder check can only clear a match, and a match is only set after the
     * "championChallenger" test type check.
     */
    protected boolean isIBChampionOrChallengerCell(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) 
        throws ApplicationException
    {
        boolean match = false;
        
        if (isIBChampionCell(marketingCell, flow))
        {
            match = isMarketingCell(marketingCell, flow);
        }
        else
        {
            match = false;
            NodeDataDO nodeDataDO = getInputNode(flow, marketingCell);
            if (nodeDataDO instanceof IBTestSplitNodeDataDO)
            {
                IBTestSplitNodeDataDO testNode = (IBTestSplitNodeDataDO)nodeDataDO;
                if ("championChallenger".equals(testNode.getTestType()))
                {
                    // Make sure atleast 1 of the Test Split outputs is a Reply!
                    match = isIBChampionCellConnectedToReply(flow, testNode);
                }
                if (match && !allowRemainder)
                {
                    if (isIBABSplitRemainder(flow,testNode,marketingCell))
                    {
                        match = false;
                    }
                }                            
            }
        }
        
        return match;
    }
    
    boolean isChampionCellConnectedToComm(FlowMethods flow, TestSplitNodeDataDO testNode) 
        throws ApplicationException
    {
        boolean connected = false;
        
        if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType()))
        {
            String testNodeId = testNode.getNodeId();
            if (testNodeId != null)
            {
                // First check cache, Was already figured out
                Boolean bConnected = getTestSplitNodeChampionConnected().get(testNodeId);
                if (bConnected == null)
                {
                    // Have not figured this out yet
                    bConnected = new Boolean(false);
                    
                    List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
                    
                    // Only the first line item's cell is examined. Output nodes of other line
                    // items are never looked at. An empty list, or a blank or null cell id, leaves
                    // the result false.
                    if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof TestSplitNodeLineItemDO)
                    {
                        // Just get the Output nodes from the first line item...
                        TestSplitNodeLineItemDO firstLineItem = lineItems.get(0);
                        String cellId = firstLineItem.getCellID();
                        if (cellId != null && cellId.trim().length() > 0)
                        {
                            List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
                            if (outputNodes != null)
                            {
                                Iterator<NodeDataDO> nodeIt = outputNodes.iterator();
                                while (nodeIt.hasNext())
                                {
                                    NodeDataDO next = nodeIt.next();
                                    if (next instanceof CommunicationDO)
                                    {
                                        // We found a match, This House Is Connected!
                                        bConnected = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    // Add to cache
                    getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
                }
                
                // Return cached or new result
                connected = bConnected.booleanValue();
            }
        }
        
        return connected;
    }
    
    boolean isIBChampionCellConnectedToReply(FlowMethods flow, IBTestSplitNodeDataDO testNode) 
        throws ApplicationException
    {
        boolean connected = false;
        
        if (flow != null && testNode != null && "championChallenger".equals(testNode.getTestType()))
        {
            String testNodeId = testNode.getNodeId();
            if (testNodeId != null)
            {
                // First check cache, Was already figured out
                Boolean bConnected = getTestSplitNodeChampionConnected().get(testNodeId);
                if (bConnected == null)
                {
                    // Have not figured this out yet
                    bConnected = new Boolean(false);
                    
                    List<IBTestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
                    
                    if (lineItems != null && lineItems.size() > 0 && lineItems.get(0) instanceof IBTestSplitNodeLineItemDO)
                    {
                        // Just get the Output nodes from the first line item...
                        IBTestSplitNodeLineItemDO firstLineItem = lineItems.get(0);
                        String cellId = firstLineItem.getCellID();
                        if (cellId != null && cellId.trim().length() > 0)
                        {
                            List<NodeDataDO> outputNodes = flow.getOutputNodes(cellId);
                            if (outputNodes != null)
                            {
                                Iterator<NodeDataDO> nodeIt = outputNodes.iterator();
                                while (nodeIt.hasNext())
                                {
                                    NodeDataDO next = nodeIt.next();
                                    if (next instanceof ReplyNodeDataDO)
                                    {
                                        // We found a match, This House Is Connected!
                                        bConnected = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    // Add to cache
                    getTestSplitNodeChampionConnected().put(testNodeId, bConnected);
                }
                
                // Return cached or new result
                connected = bConnected.booleanValue();
            }
        }
        
        return connected;
    }

    private HashMap<String, Boolean> getTestSplitNodeChampionConnected()
    {
        if (_testSplitNodeChampionConnected == null)
        {
            _testSplitNodeChampionConnected = new HashMap<String, Boolean>();
        }
        return _testSplitNodeChampionConnected;
    }

    /**
     * Matches on the control group type. For CellNodeDataDO instances it also matches on the
     * champion challenger type. Null gives false.
     */
    protected boolean isRemainderCell(MarketingCellNodeDataDO marketingCell) 
    {
        boolean match = false;
        if (marketingCell != null)
        {
            match = "remainder".equals(marketingCell.getControlGroupType());
            if (!match && marketingCell instanceof CellNodeDataDO)
            {
                CellNodeDataDO cnddo = (CellNodeDataDO)marketingCell;
                match = "remainder".equals(cnddo.getChampionChallengerType());
            }
        }
        return match;
    }

    /**
     * A code is generated only when it is null or empty. An existing code, even whitespace, is
     * kept. Returns true only when a new code was assigned.
     */
    protected boolean setPackageCodeIfNotSet(PackageDO packageDO)
        throws ApplicationException
    {
        boolean set = false;
        
        if (packageDO != null)
        {
            String code = packageDO.getPackageCode();
            if (code == null || code.length() == 0)
            {
                MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
                String newCode = maConfigLocal.getNextPackageCode(getSID());
                packageDO.setPackageCode(newCode);
                set = true;
            }
        }
        
        return set;
    }

    /**
     * returns the appropriate reply status code
     * @param campDO
     * @param replyDO
     * @return
     */
    protected String getReplyStatusCode(CampaignDO campDO, ReplyNodeDataDO replyDO)
    {
        // Default status. It is kept when the campaign is null or its status cannot be read.
        String statusCode = "_32";
        if (campDO != null)
        {
            String campaignStatusCd = null;
            try
            {
                campaignStatusCd = campDO.getCampaignStatus();
            }
            catch (ApplicationException e)
            {
                // do nothing, the default status code is kept
            }
            // Only these three campaign statuses switch the reply status to "_12".
            if ("_14".equals(campaignStatusCd)
                || "_16".equals(campaignStatusCd)
                || "3_5".equals(campaignStatusCd))
            {
                // these campaign states use a different reply status code
                statusCode = "_12";
            }
        }
        return statusCode;
    }
    /**
     * returns TRUE if the node passed in is the dummy input node to standard replies
     * @param node - NodeDataDO
     * @return TRUE if the node passed in is the dummy input node to standard replies
     */
    protected boolean isStandardReplyDummyInputCell(NodeDataDO node)
    {
        boolean isDummyCell = false;
        if (node != null)
        {
            String nodeId = node.getNodeId();
            isDummyCell = isStandardReplyDummyInputCell(nodeId);
        }
        return isDummyCell;
    }
    /**
     * returns TRUE if the node passed in is the dummy input node to standard replies
     * @param node - MarketingCellNodeDataDO
     * @return TRUE if the node passed in is the dummy input node to standard replies
     */
    protected boolean isStandardReplyDummyInputCell(MarketingCellNodeDataDO node)
    {
        boolean isDummyCell = false;
        if (node != null)
        {
            String nodeId = node.getNodeId();
            isDummyCell = isStandardReplyDummyInputCell(nodeId);
        }
        return isDummyCell;
    }
    /**
     * returns TRUE if the node with nodeId passed in is the dummy input node to standard replies
     * @param nodeId - String
     * @return TRUE if the node with nodeId passed in is the dummy input node to standard replies
     */
    protected boolean isStandardReplyDummyInputCell(String nodeId)
    {
        // False whenever either id is null. Otherwise the id must equal the standard reply input
        // cell's id exactly.
        boolean isDummyCellId = (
            (nodeId != null) &&
            (_standardReplyInputCell != null) &&
            (nodeId.equals(_standardReplyInputCell.getNodeId()))
            );
        return isDummyCellId;
    }

    /**
     * returns a list of all market cell nodes data objects
     * @param flow - FlowMethods
     * @param inputNodes - getting marketing cell nodes data objects from this list of NodeDO objects from a flow graph
     * @return List&lt;MarketingCellNodeDataDO&gt; of marketing cell nodes data objects
     * @throws ApplicationException
     */
    protected List<MarketingCellNodeDataDO> getMarketingCellNodes(FlowMethods flow, List<?> inputNodes) throws ApplicationException
    {
        // Never returns null. A null input gives an empty list. Only nodes that pass the CDM
        // marketing cell check and whose flow data is a MarketingCellNodeDataDO are kept, in input
        // order.
        List<MarketingCellNodeDataDO> marketingCells = new ArrayList<MarketingCellNodeDataDO>();
        if (inputNodes != null)
        {
            Iterator<?> inputIterator = inputNodes.iterator();
            while (inputIterator.hasNext())
            {
                Object next = inputIterator.next();
                if (next != null && next instanceof NodeDO)
                {
                    NodeDO cellNodeDO = (NodeDO)next;
                    if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO))
                    {
                        String id = cellNodeDO.getId();
                        NodeDataDO node = flow.getNodeData(id);
                        if (node instanceof MarketingCellNodeDataDO)
                        {
                            marketingCells.add((MarketingCellNodeDataDO)node);
                        }
                    }
                }
            }
        }
        return marketingCells;
    }

    /**
     * returns TRUE if the cellNode passed in is the first marketing cell among the line items of its test split node
     * @param cellNode
     * @param flow
     * @return TRUE if the cellNode passed in is the first marketing cell in the testSplitNode 
     * @throws ApplicationException
     */
    private boolean isChampionChallengerCellFirstInList(MarketingCellNodeDataDO cellNode, FlowMethods flow) throws ApplicationException
    {
        boolean isFirst = false;
        if (cellNode != null && cellNode.getNodeId() != null)
        {
            String cellId = cellNode.getNodeId();
            if (isMarketingCell(cellNode,flow))
            {
                NodeDataDO inputNode = getInputNode(flow, cellNode);
                if (inputNode instanceof TestSplitNodeDataDO)
                {
                    TestSplitNodeDataDO testNode = (TestSplitNodeDataDO)inputNode;
                    List<TestSplitNodeLineItemDO> lineItems = testNode.getLineItemList();
                    if (lineItems != null)
                    {
                        Iterator<TestSplitNodeLineItemDO> lineItemIterator = lineItems.iterator();
                        while (lineItemIterator.hasNext())
                        {
                            TestSplitNodeLineItemDO lineItem = lineItemIterator.next();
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
    /**
     * Returns a List of all sibling marketing cells to champOrChall in an AB Test Split node
     * @param flow
     * @param champOrChall
     * @return List of sibling nodes
     * @throws ApplicationException
     */
    protected List<MarketingCellNodeDataDO> getABTestNodeSiblings(FlowMethods flow,
            MarketingCellNodeDataDO champOrChall, boolean excludeThisCell,
            boolean excludeRemainder) throws ApplicationException
    {
        // Never returns null. A null cell gives an empty list. Siblings are the marketing cell
        // outputs of every test split that feeds the cell, in output order.
        List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();
        if (champOrChall != null)
        {
            LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
            List<Object> nodeObjList = linkedNode.getInputNodes();
            if (nodeObjList != null)
            {
                Iterator<Object> nodeObjListIterator = nodeObjList.iterator();
                Object nodeObj;
                while (nodeObjListIterator.hasNext())
                {
                    nodeObj = nodeObjListIterator.next();
                    if (nodeObj instanceof NodeDO)
                    {
                        NodeDataDO inputNode = flow.getNodeData((NodeDO) nodeObj);
                        if (inputNode instanceof TestSplitNodeDataDO)
                        {
                            LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
                            if (testSplitLinkedNode != null)
                            {
                                List<Object> outputNodeObjList = testSplitLinkedNode.getOutputNodes();
                                if (outputNodeObjList != null)
                                {
                                    Iterator<Object> outputNodeListIterator = outputNodeObjList.iterator();
                                    Object outputNodeObj;
                                    String champOrChallId = champOrChall.getNodeId(); 
                                    while (outputNodeListIterator.hasNext())
                                    {
                                        outputNodeObj = outputNodeListIterator.next();
                                        if (outputNodeObj instanceof NodeDO)
                                        {
                                            NodeDataDO outputNode = flow.getNodeData((NodeDO) outputNodeObj);
                                            if (outputNode instanceof MarketingCellNodeDataDO)
                                            {
                                                MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO) outputNode;
                                                boolean add = true;
                                                // Compared by node id, so only the cell with the
                                                // same id as champOrChall is dropped.
                                                if (excludeThisCell && champOrChallId.equals(outputNode.getNodeId()))
                                                {
                                                    add = false;
                                                }
                                                if (add && excludeRemainder && isRemainderCell(cell))
                                                {
                                                    add = false;
                                                }
                                                if (add)
                                                {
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
        }
        return siblings;
    }

	/**
	 * Gets the other parallel champion or challengers (marketing cells) 
	 * @param flow
	 * @param champOrChall
	 * @param excludeThisCell remove the givin champion or challenger from the list
	 * @param excludeRemainder remove remainder cells from the list
	 * @throws ApplicationException
	 */
	protected List<MarketingCellNodeDataDO> getIBABTestNodeSiblings(final FlowMethods flow, MarketingCellNodeDataDO champOrChall, boolean excludeThisCell, boolean excludeRemainder) throws ApplicationException
	{
		// Returns every marketing cell fed by an inbound test split that also feeds champOrChall,
		// in the split's output order. The given cell is included unless excludeThisCell is set. A
		// cell fed by several such splits can appear more than once. Returns an empty list, never
		// null, when champOrChall is null or nothing matches. flow.getLinkedNode must find
		// champOrChall's node, because its result is used without a null check.
		List<MarketingCellNodeDataDO> siblings = new ArrayList<MarketingCellNodeDataDO>();
		
		if (champOrChall != null)
		{
			LinkedNodeDO linkedNode = flow.getLinkedNode(champOrChall.getNodeId());
			List<Object> nodeObjList = linkedNode.getInputNodes();
			if (nodeObjList != null)
			{
				for(Object nodeObj: nodeObjList)
				{
					if (nodeObj instanceof NodeDO)
					{
						NodeDataDO inputNode = flow.getNodeData((NodeDO)nodeObj);
						
						if (inputNode instanceof IBTestSplitNodeDataDO)
						{
							LinkedNodeDO testSplitLinkedNode = flow.getLinkedNode(inputNode);
							if (testSplitLinkedNode != null)
							{
								List<Object> outputNodeObjList = testSplitLinkedNode.getOutputNodes();
								if (outputNodeObjList != null)
								{
									String champOrChallId = champOrChall.getNodeId();
									
									for(Object outputNodeObj : outputNodeObjList)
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
													// remove from the list the current node
													if (champOrChallId.equals(outputNode.getNodeId()))
													{
														add = false;
													}
												}
												
												if (add && excludeRemainder)
												{
													if( isRemainderCell(cell) )
													{
														add = false;
													}
												}
												
												if (add)
												{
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
		}				
		return siblings;
	}
	
	/**
	 * Returns the first sibling, in list order, whose test split line item says "champion".
	 * Returns null when siblings is null or has no champion. Only outbound flows can match.
	 */
	protected MarketingCellNodeDataDO getChampion(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		MarketingCellNodeDataDO champion = null;
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isChampionCell(sibling, flow))
				{
					champion = sibling;
					break;
				}
			}
		}
		return champion;
	}
	
	/**
	 * Same as getChampion, but the flow direction is not checked here. getTestSplitCellType still
	 * reads only the split type that matches the direction.
	 */
	protected MarketingCellNodeDataDO getIBChampion(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		MarketingCellNodeDataDO champion = null;
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isIBChampionCell(sibling, flow))
				{
					champion = sibling;
					break;
				}
			}
		}
		return champion;
	}

	/**
	 * Never returns null. Keeps list order and returns an empty list when siblings is null or has
	 * no challengers.
	 */
	protected List<MarketingCellNodeDataDO> getChallengers(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isChallengerCell(sibling, flow))
				{
					challengers.add(sibling);
				}
			}
		}
		return challengers;
	}
	
	protected List<MarketingCellNodeDataDO> getIBChallengers(final FlowMethods flow, List<MarketingCellNodeDataDO> siblings) throws ApplicationException
	{
		List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
		
		if (siblings != null)
		{
			for (MarketingCellNodeDataDO sibling: siblings)
			{
				if( isIBChallengerCell(sibling, flow))
				{
					challengers.add(sibling);
				}
			}
		}
		return challengers;
	}

	/**
	 * Joins the two keys with '#', for example "10" and "20" give "10#20". Returns null when
	 * either key is null.
	 */
	private String getCTRL_GRP_CELL_X_TEST_CELLKey(final String controlGroupSK, final String marketingCellSK)
	{
		String key = null;
		if (controlGroupSK != null && marketingCellSK != null)
		{
			key = controlGroupSK + "#" + marketingCellSK;
		}
		return key;
	}
	
	/**
	 * Adds nothing when the list or either string is null, so callers cannot tell a skipped pair
	 * from an added one.
	 */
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

	/**
	 * Get the input node to a given marketingCell 
	 * @param marketingCell
	 * @return can return null if a bad parameter or if there is no input to the node
	 * @throws ApplicationException
	 */
	protected NodeDataDO getInputNode(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException
	{
		// Results are cached per cell id both ways. A found input goes into the input map. A null
		// result records the id as having no input, so the flow is not asked again for that cell
		// while this object lives. A cell with a null id is never cached and goes to the flow on
		// every call.
		NodeDataDO node = null;
		if (marketingCell != null && !isCellKnownNullInput(marketingCell) )
		{
			node = getInputNode(marketingCell);
			if (node == null) 
			{
				node = flow.getInputNode(marketingCell);
				if (node != null)
				{
					getMarketingCellInputNodes().put(marketingCell.getNodeId(), node);
				}
				else
				{
					addToKnownCellsWithNullInput(marketingCell);
				}
			}
		}			
		return node;
	}
	
	private boolean isCellKnownNullInput(MarketingCellNodeDataDO marketingCell)
	{
		boolean isNull = false;
		if (marketingCell != null)
		{
			String id = marketingCell.getNodeId();
			if (id != null && getMarketingCellsWithNullInputs().contains(id))
			{
				isNull = true;
			}
		}
		return isNull;
	}
	
	private void addToKnownCellsWithNullInput(MarketingCellNodeDataDO marketingCell)
	{
		if (marketingCell != null)
		{
			addToKnownCellsWithNullInput(marketingCell.getNodeId());
		}
	}
	
	/**
	 * The contains check keeps ids unique in the list.
	 */
	private void addToKnownCellsWithNullInput(String cellId)
	{
		if (cellId != null)
		{
			List<String> list = getMarketingCellsWithNullInputs();
			if (!list.contains(cellId))
			{
				list.add(cellId);
			}
		}
	}
	
	/**
	 * Get the input node for a given marketing cell, without interacting with the flow.
	 * @param marketingCell
	 * @return - returns null for a bad parameter, or if no input has been cached for the cell
	 */
	protected NodeDataDO getInputNode(MarketingCellNodeDataDO marketingCell)
	{
		NodeDataDO node = null;	
		if (marketingCell != null )
		{
			node = getInputNodeForCellId(marketingCell.getNodeId());
		}
		return node;
	}
	
	/**
	 * Get the input node for a given marketing cell ID, without interacting with the flow.
	 * @param cellId
	 * @return - returns null for a bad id, or if no input has been cached for the cell
	 */
	protected NodeDataDO getInputNodeForCellId(String cellId)
	{
		NodeDataDO input = null;
		if (cellId != null)
		{
			NodeDataDO in = getMarketingCellInputNodes().get(cellId);
			// The instanceof test also turns a missing map entry into null.
			if (in instanceof NodeDataDO)
				input = (NodeDataDO)in;
		}
		return input;
	}
		
	/**
	 * Created on first use, so the field may still be null. Always go through this getter.
	 */
	private List<String> getMarketingCellsWithNullInputs()
	{
		if (_marketingCellsWithNullInputs == null )
		{
			_marketingCellsWithNullInputs = new ArrayList<String>();
		}
		return _marketingCellsWithNullInputs;
	}
	
	/**
	 * Created on first use, so the field may still be null. Always go through this getter.
	 */
	private HashMap<String, NodeDataDO> getMarketingCellInputNodes()
	{
		if ( _marketingCellInputNodes == null)
		{
			_marketingCellInputNodes = new HashMap<String, NodeDataDO>();
		}
		return _marketingCellInputNodes;
	}

	// caches each cell's output nodes by the cell's node id
	private HashMap<String, List<NodeDataDO>> getMarketingCellOutputs()
	{
		if (_marketingCellOutputs == null)
		{
			_marketingCellOutputs = new HashMap<String, List<NodeDataDO>>();
		}
		return _marketingCellOutputs;
	}
		
	protected List<NodeDataDO> getMarketingCellOutputNodes(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		// Dummy cells, null ids and a null flow always return null without touching the cache.
		List<NodeDataDO> nodeList = null;
		if (cell != null &&
			cell.getNodeId() != null &&
			flow != null && !isDummyCell(cell))
		{
			nodeList = getMarketingCellOutputs().get(cell.getNodeId());
			
			if( nodeList == null )
			{
				// A null list is stored as well, but it reads back as null. Such cells are fetched
				// from the flow again on the next call.
				nodeList = flow.getOutputNodes(cell);
				// always add this key
				getMarketingCellOutputs().put(cell.getNodeId(), nodeList);
			}
		}
		return nodeList;
	}
		
	protected boolean isCellDangler(NodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;
		if ( cell instanceof MarketingCellNodeDataDO)
		{
			isDangler = isCellDangler((MarketingCellNodeDataDO)cell, flow);
		}				
		return isDangler;
	}

	/**
	 * A cell is a dangler when it has no output nodes; only outbound flows have danglers.
	 * @param cell
	 * @param flow
	 * @throws ApplicationException
	 */
	protected boolean isCellDangler(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isDangler = false;
		// Inbound flows never report danglers. In outbound flows a cell with a null or empty
		// output list is a dangler.
		if (flow == null || !flow.isOutbound())
		{
			//	IB does not do this
			isDangler = false;
		}
		else if (!isDummyCell(cell) && (cell != null && flow != null))
		{
			List<NodeDataDO> outputs = getMarketingCellOutputNodes(cell, flow);
			if( outputs == null || outputs.size() == 0)
			{
				isDangler = true;
			}							
		}
		return isDangler;
	}	

	protected boolean isMarketingCell(final MarketingCellNodeDataDO cell, final FlowMethods flow) throws ApplicationException
	{
		boolean isMarketingCell = false;
		if (cell != null)
		{
			// True as soon as one output is a communication or reply node. Cells with no outputs
			// are never marketing cells.
			List<NodeDataDO> outputNodes = this.getMarketingCellOutputNodes(cell, flow);
			if (outputNodes != null)
			{
				for (NodeDataDO outputNode : outputNodes)
				{
					if( outputNode instanceof CommunicationDO ||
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
		
	protected boolean isChampionCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChampion = false;
		// Outbound only. An inbound champion answers false here, so use isIBChampionCell for
		// those.
		if (cell != null && flow != null && flow.isOutbound() )
		{
			String testSplitCellType = getTestSplitCellType(cell, flow);
			isChampion = "champion".equals(testSplitCellType);
		}
		return isChampion;	
	}
	protected boolean isIBChampionCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChampion = false;
		if (cell != null && flow != null )
		{
			String testSplitCellType = getTestSplitCellType(cell, flow);
			isChampion = "champion".equals(testSplitCellType);
		}
		return isChampion;	
	}
		
	protected boolean isChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder)
			throws ApplicationException
	{
		boolean isChallengerChallenger = false;
		
		if (flow != null && cell != null)
		{
			NodeDataDO inputNode = getInputNode(flow, cell);
			if (inputNode instanceof TestSplitNodeDataDO)
			{
				TestSplitNodeDataDO testSplit = (TestSplitNodeDataDO)inputNode;
				if (testSplit.isChallengerChallenger())
				{
					isChallengerChallenger = true;
					// Remainder cells count only when allowRemainder is true.
					if (isChallengerChallenger && allowRemainder==false)
					{
						if( isRemainderCell(cell) )
						{
							isChallengerChallenger = false;
						}
					}
				}
			}
		}
		return isChallengerChallenger;
	}

	protected boolean isIBChallengerChallengerCell(FlowMethods flow, MarketingCellNodeDataDO cell, boolean allowRemainder) 
			throws ApplicationException {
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
					if (isChallengerChallenger && allowRemainder==false)
					{
						if( isRemainderCell(cell) )
						{
							isChallengerChallenger = false;
						}
					}
				}
			}
		}
		return isChallengerChallenger;
	}
	
	
	protected boolean isChallengerCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChallenger = false;

		// Outbound only. Inbound flows answer false here, so use isIBChallengerCell for those.
		if (cell != null && flow != null && flow.isOutbound())
		{
			String testSplitCellType = getTestSplitCellType(cell, flow);
			isChallenger = "challenger".equals(testSplitCellType);
		}
		return isChallenger;
	}
	
	protected boolean isIBChallengerCell(final MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		boolean isChallenger = false;

		if (cell != null && flow != null)
		{
			String testSplitCellType = getTestSplitCellType(cell, flow);
			isChallenger = "challenger".equals(testSplitCellType);
		}
		return isChallenger;
	}
	
	/**
	 * Get the assigned testsplit cell type
	 * @param cell
	 * @param flow
	 * @return "champion" "challenger"
	 * @throws ApplicationException
	 */
	protected String getTestSplitCellType(MarketingCellNodeDataDO cell, FlowMethods flow) throws ApplicationException
	{
		String testSplitCellType = null;
		// The outbound branch reads the plain test split and the inbound branch reads the inbound
		// split. A missing split, or a missing line item for the cell id, leaves the result null.
		if (cell != null && flow != null && flow.isOutbound())
		{
			NodeDataDO inputNode = getInputNode(flow, cell);
			if (inputNode instanceof TestSplitNodeDataDO)
			{
				TestSplitNodeDataDO testSplit = (TestSplitNodeDataDO)inputNode;
				
				TestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());			
				if ( lineItem != null )
				{
					testSplitCellType = lineItem.getTestSplitCellType();
				}
			}
			
		}
		// This runs after the outbound branch and overwrites its result only when an inbound line
		// item is found.
		if (cell != null && flow != null && flow.isInbound())
		{
			NodeDataDO inputNode = getInputNode(flow, cell);
			if (inputNode instanceof IBTestSplitNodeDataDO)
			{
				IBTestSplitNodeDataDO testSplit = (IBTestSplitNodeDataDO)inputNode;
				
				IBTestSplitNodeLineItemDO lineItem = testSplit.getLineItemByCellUUID(cell.getNodeId());			
				if ( lineItem != null )
				{
					testSplitCellType = lineItem.getTestSplitCellType();
				}
			}
			
		}
		return testSplitCellType;
	}

	/**
	 *  Assigns holdout control groups to the test splits that feed the marketing cells
	 *    of the given communications.
	 */
	void updateTestSplitControlGroup(List<?> commList, CampaignDO campDO, FlowMethods flow, List<String> processedCommIds) throws ApplicationException
	{	
		// Does nothing for inbound flows or null arguments. processedCommIds must be non-null and
		// mutable. It is read and extended here, so each communication is handled once across
		// calls that share the list.
		if (	commList != null && 
				campDO != null &&
				flow != null &&
				flow.isOutbound())
		{
			// build control groups for tests
			for(int commIndex=0; commIndex < commList.size(); commIndex++)
			{
				// Every element must be a CommunicationDO, or this cast throws.
				CommunicationDO commDO = (CommunicationDO)commList.get(commIndex);
				
				if (commDO != null && commDO.getId() != null && !processedCommIds.contains(commDO.getId()))
				{
					processedCommIds.add(commDO.getId());
					LinkedNodeDO commLinked = flow.getLinkedNode(commDO.getId());
					if (commLinked != null)
					{
						List<?> inputNodes = commLinked.getInputNodes();
						
						List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
						
						// add the first-cell dangling holdouts of the test splits so they are processed too
						List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
						// The list from getMarketingCellNodes is extended in place, so it must be
						// mutable.
						marketingCells.addAll(danglers);
						
						for (Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator(); marketingCellIterator.hasNext();) 
						{
							MarketingCellNodeDataDO cellNode = marketingCellIterator.next();
							if (cellNode != null && cellNode.getNodeId() != null)
							{
								// decide whether the cell takes its holdout control group from the test split above it
								boolean lookForHoldOut = true;
								
								boolean isFirstCellDanglerHoldOutFromABSplitNode = false;
								boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = false;
								boolean isFirstCellChallengerFromHoldOutABSplit = false;
								boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler = false;
								
								// Cells whose control group type is "notSupported" or
								// "parentProvided" are treated as possible champions or
								// challengers. Their default is no holdout.
								boolean potentialChampionOrChallenger = "notSupported".equals(cellNode.getControlGroupType()) || "parentProvided".equals(cellNode.getControlGroupType());
								if (potentialChampionOrChallenger)
								{
									lookForHoldOut = false;
									// The first champion or challenger only sets lookForHoldOut.
									// It sets none of the flags below, so it never reaches the
									// assignment block.
									if (isChampionOrChallengerCell(flow, cellNode, false))
									{
										boolean ok = isChampionChallengerCellFirstInList(cellNode, flow);
										if (ok)
										{
											NodeDataDO inputNode = getInputNode(flow, cellNode);
											if (inputNode != null && inputNode instanceof TestSplitNodeDataDO )
											{
												TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO)inputNode;
												lookForHoldOut = testSplitNode.isCreateHoldoutControlGroup();
											}
										}
									}
									else
									{								
										// These checks run in order and the first match wins, so a
										// cell sets at most one flag.
										if( isFirstCellDanglerHoldOutFromABSplitNode(flow,cellNode) )
										{
											lookForHoldOut = false;
										}
										else if( isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(flow, cellNode)  )
										{
											lookForHoldOut = true;
											isChallengerFromHoldOutABSplitNodeWithFirstCellDangler = true;
										}
										else if( isFirstCellChallengerFromHoldOutABSplit(flow, cellNode) )
										{
											lookForHoldOut = true;
											isFirstCellChallengerFromHoldOutABSplit = true;
										}
										else if( isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true) )
										{
											lookForHoldOut = true;
											isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
										}
									}
								}
								else if( isRemainderCell(cellNode) )
								{
									// A remainder cell sets at most one of these flags. The first
									// match wins.
									lookForHoldOut = true;
									
									if( isMarketingCellFromHoldOutABSplitFirstCellNotDangler(flow, cellNode, true) )
									{
										isMarketingCellFromHoldOutABSplitFirstCellNotDangler = true;
										//does not do both
									}
									else if( isFirstCellChallengerFromHoldOutABSplit(flow, cellNode) )
									{
										isFirstCellChallengerFromHoldOutABSplit	 = true;
										//does not do both
									}
								}
								else if (isControlGroupOldStyle(cellNode))
								{
									//Old style cells need no holdout here
									lookForHoldOut = false;
								}
								
								// lookForHoldOut alone is not enough. A cell must also have set
								// one of the flags. Cells that match no branch above keep
								// lookForHoldOut true but are still skipped here.
								if ( lookForHoldOut && (isFirstCellDanglerHoldOutFromABSplitNode || 
														isChallengerFromHoldOutABSplitNodeWithFirstCellDangler || 
														isFirstCellChallengerFromHoldOutABSplit ||
														isMarketingCellFromHoldOutABSplitFirstCellNotDangler) )
								{
									NodeDataDO inputNode = getInputNode(flow, cellNode);
										
									if (inputNode instanceof TestSplitNodeDataDO)
									{
										TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO)inputNode;
										
										HoldOutControlGroupDO configDO = testSplitNode.getHoldOutControlGroupDO();
										AudienceControlGroupDO controlGroup = null;
										
										// try to find a matching historical control group
										if (configDO != null)
										{
											// The audience check must come first. Any non-null
											// configDO passes the HoldOutControlGroupDO test,
											// since that is its declared type.
											if (configDO instanceof AudienceControlGroupDO)
											{
												controlGroup = (AudienceControlGroupDO)configDO;
												
												AudienceControlGroupDO audienceControlGroupDO = ControlGroupHelper.getMatchingControlGroup(commDO.getAudienceList(), configDO, true);
											
												// When no matching group is found, the test split
												// keeps its current control group.
												if (audienceControlGroupDO != null )
												{
													// Assign the matching holdout c-ctrp ID
													controlGroup = audienceControlGroupDO;
													testSplitNode.setHoldOutControlGroupDO(controlGroup);
												}											
														
											} 
											else if (configDO instanceof HoldOutControlGroupDO) 
											{
												// build a control group for this communication's audience
												controlGroup = ControlGroupHelper.createAudienceControlGroupForABSplitWithHoldOutDangler(commDO.getAudienceList(), configDO, flow.getCIFlow(), getSID());

												// This replaces the split's configuration with a
												// group built for this communication's audience.
												// When several communications share a test split,
												// the last one processed sets it.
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

	/**
	 * @param campaignDO
	 * @return true if RTDM campaign is assumed deployed
	 * @throws ApplicationException
	 */
	protected static boolean isRTDMCampaignDeployed(CampaignDO campaignDO) throws ApplicationException
	{
		// Only campaigns whose flow type is "ibFlow" can return true. The campaign status is
		// checked first. The status id is read only when the campaign status does not match.
		boolean returnValue = false;
		if (campaignDO != null)
		{
			if( "ibFlow".equals(campaignDO.getFlowType() ) )
			{
				StatusDO status = campaignDO.getStatus();
				
				returnValue = "3_5".equals(campaignDO.getCampaignStatus());
				
				if( returnValue == false && status != null)
				{
					returnValue = "_16".equals(status.getId());
				}
			}
		}
		return returnValue;
	}
	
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

	protected boolean isForceCommOrReplyDeletionPublish() {
		return _forceCommOrReplyDeletionPublish;
	}

	public void setForcePackageDeletionPublish(boolean forcePackageDeletionPublish) {
		_forcePackageDeletionPublish = forcePackageDeletionPublish;
	}

	protected boolean isForcePackageDeletionPublish() {
		return _forcePackageDeletionPublish;
	}

	public void setTestPublish(boolean testPublish) {
		_testPublish = testPublish;
	}

	public boolean isTestPublish() {
		return _testPublish;
	}

	/**
	 * To be considered the first deployment in a version, the current status of the campaign has to be 3_5, the previous status must differ from it, and no
	 * earlier entry of the same version may carry that status.
	 * 
	 * @param campDO
	 * @param prevStatus
	 * @return
	 * @throws ApplicationException
	 */
	private static boolean isCurrentDeploymentFirstInVersion(CampaignDO campDO, String prevStatus) throws ApplicationException {
		boolean isFirst = false;

		if (campDO == null || !"3_5".equals(campDO.getCampaignStatus())) {
			return isFirst;
		}

		isFirst = true;

		VersionHistoryDO vhDO = campDO.getVersionHistory();
		// A campaign without version history is never first, even with status "3_5".
		if (vhDO == null) {
			isFirst = false;
		}
		else {

			// if the previous status is the same then I'm not first.
			if (prevStatus != null && prevStatus.equals(campDO.getCampaignStatus())) {
				// This check comes before the entries are read, so a repeated status gives false
				// whatever the history holds.
				return false;
			}

			String statusId = campDO.getCampaignStatus();
			int versionNum = campDO.getCurrentVersionNumber();
			List<VersionEntryDO> entries = vhDO.getVersionEntries();

			// With zero or one entry there is nothing earlier to compare, so a "3_5" campaign
			// whose previous status differs counts as first.
			if (entries == null || entries.size() <= 1) {
				return isFirst;
			}
			else {

				// Starts at the second-to-last entry, so the last entry is never compared. It
				// walks back only while entries carry the current version number, and null entries
				// are skipped rather than treated as a version change. Example: with version
				// indexes [1, 2, 2, 2] and current version 2, positions 2 and 1 are checked and
				// the loop stops at position 0.
				for (int i = entries.size() - 2; i >= 0; i--) {
					Object vobj = entries.get(i);
					if (vobj == null) {
						continue;
					}
					VersionEntryDO veDO = (VersionEntryDO) vobj;
					if (veDO.getVersionIndex() != versionNum) {
						break;
					}
					if (statusId.equals(veDO.getStatusId())) {
						isFirst = false;
						break;
					}
				}
			}
		}
		return isFirst;
	}

	/**
	 * Tests a Marketing Cell to determine whether it is a dangler that is the first cell of an AB Split with holdout control group.<br>
	 * The cell must be a dangler, its input node must be a TestSplitNode with IsCreateHoldoutControlGroup true, and the cell must be at index 0 of that split.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isFirstCellDanglerHoldOutFromABSplitNode(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean isDangler = false;
		if (marketingCell == null || flow == null) {
			return isDangler;
		}
		if (isCellDangler(marketingCell, flow)) { // this cell is DANGLER
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout
					int cellIndex = testSplitNode.getCellIndex(marketingCell); // Find index of this cell
					isDangler = cellIndex == 0; // true only if this is the 1st cell of the split
				} // else NO ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else NO ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}
		return isDangler;
	}

	/**
	 * Tests a Marketing Cell to determine whether it is the first cell of an AB Split with holdout control group.<br>
	 * If the input node is a TestSplitNode with IsCreateHoldoutControlGroup true and the index of this marketing cell in the split is zero, the result is true.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isFirstCellChallengerFromHoldOutABSplit(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		// Unlike isFirstCellDanglerHoldOutFromABSplitNode, this does not test whether the cell is
		// a dangler, so a first cell matches either way.
		boolean isChallenger = false;
		if (marketingCell != null && flow != null) {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNodeDataDO = (TestSplitNodeDataDO) inputNode;
				if (testSplitNodeDataDO.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout
					int cellIndex = testSplitNodeDataDO.getCellIndex(marketingCell); // Find index of this cell
					if (cellIndex == 0) { // this cell is the first from an AB Split with a Holdout Cell
						isChallenger = true;
					} // else it is not the first one
				} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}
		return isChallenger;
	}

	/**
	 * Indicates whether the cell provided is a Challenger from an AB Split with Holdout - with FIRST Cell the Dangler.<br>
	 * The "challenger" is a subsequent cell from an AB split that has its first cell as control group (which is a dangler). So this marketing cell must not be the dangler itself.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isChallengerFromHoldOutABSplitNodeWithFirstCellDangler(FlowMethods flow, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean isChallenger = false;
		if (marketingCell == null || flow == null) {
			return isChallenger;
		}
		if (isCellDangler(marketingCell, flow)) { // this cell IS DANGLER so NO it is not a CHALLENGER Cell. Return default case.
			return isChallenger;
		}
		else {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout
					int thisCellIndex = testSplitNode.getCellIndex(marketingCell); // Find index of this cell
					if (thisCellIndex > 0) { // this cell is NOT the first one in this AB split, so it could be a challenger.
						String firstCellId = testSplitNode.getCellId(0); // Get the first cell id
						// getNodeData may return any node type here; isCellDangler receives it as
						// a plain NodeDataDO.
						NodeDataDO firstCell = getNodeData(flow, firstCellId); // Get the information for this cell ID
						if (isCellDangler(firstCell, flow)) { // is IT a dangler (i.e. the Control Group)? If so then this IS a CHALLENGER cell since we HAVE passed all the tests successfully.
							isChallenger = true;
						}
					} // else ... this is NOT the challenger cell in an AB Split with Holdout Cell.
				} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}

		return isChallenger;
	}

	/**
	 * Indicates whether the cell provided is from an AB Split with Holdout - with FIRST cell NOT a Dangler.<br>
	 * If the provided marketing cell is NOT a DANGLER itself, then we can determine if it matches the criteria specified.
	 * 
	 * @param flow
	 * @param marketingCell
	 * @param allowRemainder
	 *            whether a cell on a remainder line item of the split may match
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isMarketingCellFromHoldOutABSplitFirstCellNotDangler(FlowMethods flow, MarketingCellNodeDataDO marketingCell, boolean allowRemainder) throws ApplicationException {
		boolean isMatch = false;
		if (marketingCell == null || flow == null) {
			return isMatch;
		}
		if (isCellDangler(marketingCell, flow)) { // this cell IS DANGLER so NO it is not a non-DANGLER Cell. Return default case.
			return isMatch;
		}
		else {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout - Make sure the first cell in the ENTIRE split is not a dangler.
					MarketingCellNodeDataDO firstCell = getMarketingCell(flow, testSplitNode, 0);
					// If the first cell id does not resolve to a marketing cell, the result is
					// false.
					if (firstCell == null) {
						return isMatch;
					}
					if (!isCellDangler(firstCell, flow)) { // If the FIRST cell is NOT a DANGLER then, return TRUE;
						isMatch = true;
						// remove remainder rows if not allowed
						if (isMatch && !allowRemainder && isABSplitRemainder(flow, testSplitNode, marketingCell)) {
							isMatch = false;
						}
					} // else ... IT is a DANGLER, so no.
				} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
			} // else ... so this cannot be from an AB Split with a Holdout Cell, so we return original value false.
		}

		return isMatch;
	}

	protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException {
		MarketingCellNodeDataDO cell = null;

		if (flow == null || testSplitNode == null) {
			return cell;
		}

		String cellId = testSplitNode.getCellId(index);
		cell = getMarketingCell(flow, cellId);
		return cell;
	}

	/**
	 * Returns the FIRST Cell Danglers of the AB Splits with HoldOut control group that feed the provided cells (outbound flows only).<br>
	 * These parent splits may be shared among all the subsequent cells.
	 * 
	 * @param flow
	 * @param marketingCells
	 * @return List of danglers not already in the provided list.
	 */
	protected List<MarketingCellNodeDataDO> getFirstCellDanglerHoldOutsFromABSplitNodes(FlowMethods flow, List<MarketingCellNodeDataDO> marketingCells) throws ApplicationException {
		List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();

		// Null or empty input and inbound flows all give an empty list, never null.
		if (flow == null || marketingCells == null || marketingCells.size() <= 0 || !flow.isOutbound()) {
			return danglers;
		}
		else {
			// save the parents of cells already encountered to prevent duplicates: multiple cells may come from a single AB Split, which has only one first cell.
			List<NodeDataDO> visitedInputNodes = new ArrayList<NodeDataDO>();

			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				NodeDataDO inputNode = getInputNode(flow, marketingCell);
				// The visited test comes first, so a split feeding several of the given cells is
				// examined only once.
				if (!listContainsNode(visitedInputNodes, inputNode) && inputNode instanceof TestSplitNodeDataDO) { // This node is as of yet UNprocessed, so consider its cell id ...
					TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
					if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout - check whether its first cell is a dangler.
						String firstCellId = testSplitNode.getCellId(0);
						NodeDataDO firstOutputNode = getNodeData(flow, firstCellId);
						if (firstOutputNode instanceof MarketingCellNodeDataDO) {
							MarketingCellNodeDataDO firstOutputCell = (MarketingCellNodeDataDO) firstOutputNode;
							// Duplicates are detected by node id through listContainsNode, not by
							// object identity, so two objects for the same node count once.
							if (isCellDangler(firstOutputCell, flow) && !listContainsNode(marketingCells, firstOutputCell) && !listContainsNode(danglers, firstOutputCell)) { // first output cell IS a dangler, and it is neither among
																											// the input cells nor already collected.
								danglers.add(firstOutputCell);
							}
						} // else ... output cell isn't a marketing cell. Not a dangler.
					} // else ... input node is not an AB Split with Holdout, so no first cell dangler comes from it
				}
				// Whether or not a first dangler was found, don't process this parent again.
				if (!listContainsNode(visitedInputNodes, inputNode)) {
					visitedInputNodes.add(inputNode);
				}
			}
		}
		return danglers;
	}

	/**
	 * Initialize as needed. Get reference to Internal hashmap that ensures one-time processing of nodes navigated through the flow
	 */
	private HashMap<String, List<NodeDataDO>> getNodeDataHashMap() {
		// Created on first use; each instance has its own cache, unlike the static
		// published-status map.
		if (_nodeDataHashMap == null) {
			_nodeDataHashMap = new HashMap<String, List<NodeDataDO>>();
		}
		return _nodeDataHashMap;
	}

	/**
	 * Gets the node data for the provided id from the cache if available. <br>
	 * Otherwise asks the flow for it and caches the result (an empty list when not found) for future use.
	 * 
	 * @param flow
	 * @param nodeId
	 * @return
	 * @throws ApplicationException
	 */
	protected NodeDataDO getNodeData(FlowMethods flow, String nodeId) throws ApplicationException {
		NodeDataDO nodeData = null;
		List<NodeDataDO> data = null;
		if (flow == null || nodeId == null) {
			return nodeData;
		}
		data = getNodeDataHashMap().get(nodeId);
		// The cache is keyed by node id alone and is never cleared in this class. Once an id has
		// been looked up, later calls with any flow object get the same answer, including a cached
		// "not found".
		if (data == null) {
			nodeData = flow.getNodeData(nodeId);
			data = new ArrayList<NodeDataDO>();
			if (nodeData != null) {
				data.add(nodeData);
			}
			// We do this even if the node isn't found so we don't keep trying in vain
			getNodeDataHashMap().put(nodeId, data);
		}
		else if (data.size() > 0) {
			// An empty cached list means an earlier lookup found nothing, so null is returned
			// without asking the flow again.
			nodeData = data.get(0); // only handle first value.
		}
		return nodeData;
	}

	protected MarketingCellNodeDataDO getMarketingCell(FlowMethods flow, String nodeId) throws ApplicationException {
		MarketingCellNodeDataDO cell = null;
		NodeDataDO nodeData = getNodeData(flow, nodeId);
		if (nodeData instanceof MarketingCellNodeDataDO) {
			cell = (MarketingCellNodeDataDO) nodeData;
		}
		return cell;
	}

	private boolean listContainsNode(List<?> nodes, NodeDataDO node) {
		boolean contains = false;
		if (node != null) {
			contains = listContainsNode(nodes, node.getNodeId());
		}
		return contains;
	}

	/**
	 * Chosen at compile time for the MarketingCellNodeDataDO static type. Both overloads reduce to
	 * the same id comparison.
	 */
	private boolean listContainsNode(List<?> nodes, MarketingCellNodeDataDO node) {
		boolean contains = false;
		if (node != null) {
			contains = listContainsNode(nodes, node.getNodeId());
		}
		return contains;
	}

	/**
	 * Matches on node id only. List elements that are not NodeDataDO, and elements with a null id,
	 * never match. A null list or null id gives false.
	 */
	private boolean listContainsNode(List<?> nodes, String nodeId) {
		boolean contains = false;
		if (nodes == null || nodeId == null) {
			return contains;
		}
		Iterator<?> it = nodes.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (next instanceof NodeDataDO) {
				NodeDataDO nodeInList = (NodeDataDO) next;
				if (nodeId.equals(nodeInList.getNodeId())) {
					contains = true;
					break;
				}
			}
		}

		return contains;
	}

	/**
	 * Verifies that the provided control group is not the marketing cell and does not come from it, but comes from the first cell of the holdout AB Split
	 * feeding the marketing cell, and that the dangler state of that first cell equals the one requested.
	 * 
	 * @param flow
	 * @param ctrlGrpCell
	 * @param firstCellIsDangler
	 * @param marketingCell
	 * @return
	 */
	private boolean isCtrlGrpFromABSplitFirstCellMatchMktCell(FlowMethods flow, CellNodeDataDO ctrlGrpCell, boolean firstCellIsDangler, MarketingCellNodeDataDO marketingCell) throws ApplicationException {
		boolean isMatch = false;
		if (flow == null || ctrlGrpCell == null || marketingCell == null) {
			return isMatch;
		}
		String ctrlId = ctrlGrpCell.getNodeId();
		String cellId = marketingCell.getNodeId();
		// A control group with the marketing cell's own id is rejected before any flow lookup.
		if (ctrlId == null || ctrlId.equals(cellId)) { // no control id, or the control is the marketing cell itself
			return isMatch;
		}
		else if (!isControlGroupFromCell(ctrlGrpCell, marketingCell)) {
			NodeDataDO inputNode = getInputNode(flow, marketingCell);
			if (inputNode instanceof TestSplitNodeDataDO) {
				TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
				if (testSplitNode.isCreateHoldoutControlGroup()) { // This IS an AB Split with Holdout - compare against its first cell.
					String firstCellId = testSplitNode.getCellId(0);
					MarketingCellNodeDataDO firstCell = getMarketingCell(flow, firstCellId);
					// Both must hold: the first cell's dangler state equals the requested one, and
					// the control group comes from that first cell.
					if (firstCellIsDangler == isCellDangler(firstCell, flow) && isControlGroupFromCell(ctrlGrpCell, firstCell)) {
						isMatch = true;
					} // else the control group does not belong to a matching first cell
				} // else ... no holdout group - thus the test is not met
			} // node data not from a split
		} // else the control group comes from the marketing cell itself
		return isMatch;
	}

	/**
	 * Determine whether a sibling cell from an AB Split with Holdout is a first cell dangler<br>
	 * - the provided cell must not be the first cell of the split<br>
	 * - the split must create a holdout control group<br>
	 * - the first cell of the split must be a dangler
	 * 
	 * @param flow
	 * @param cellNode
	 * @return Singular first cell from split, if valid, and it is a DANGLER so can be treated as control.
	 */
	private MarketingCellNodeDataDO getABSplitFirstCellDanglerFromSibling(FlowMethods flow, MarketingCellNodeDataDO cellNode) throws ApplicationException {
		MarketingCellNodeDataDO dangler = null;
		if (cellNode == null || flow == null) {
			return dangler;
		}
		NodeDataDO inputNode = getInputNode(flow, cellNode);
		if (inputNode instanceof TestSplitNodeDataDO) {
			TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
			// the cell must follow the first cell, and the split must create a holdout group
			if (testSplitNode.getCellIndex(cellNode) > 0 && testSplitNode.isCreateHoldoutControlGroup()) {
				// now we know that we must compare to the first cell and that first cell must be a dangler. if it is:
				MarketingCellNodeDataDO firstCell = getCell(flow, testSplitNode, 0);
				if (isCellDangler(firstCell, flow)) {
					dangler = firstCell;
				} // else first cell is not a dangler therefore not valid (implicit else)
			} // else this is the first cell, or the split has no holdout group ... therefore not valid (implicit else)
		} // else parent is not from an AB Split, ... therefore not valid (implicit else)
		return dangler;
	}

	/**
	 * Get Marketing Cell from AB Split testSplitNodeDataDO at the specified 0-indexed position.
	 * 
	 * @param flow
	 * @param testSplitNode
	 * @param index
	 * @return
	 * @throws ApplicationException
	 */
	private MarketingCellNodeDataDO getCell(FlowMethods flow, TestSplitNodeDataDO testSplitNode, int index) throws ApplicationException {
		MarketingCellNodeDataDO cell = null;

		if (testSplitNode == null) {
			return cell;
		}

		List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
		// A negative or out-of-range index, or a missing line item list, gives null.
		if (lineItems == null || index < 0 || index >= lineItems.size()) {
			return cell;
		}
		else {
			TestSplitNodeLineItemDO item = lineItems.get(index);
			String cellId = item.getCellID();
			if (cellId == null) {
				return cell;
			}
			return getMarketingCell(flow, cellId); // Will verify integrity of flow object.
		}
	}

	private List<String> getDummyCellIds() {
		if (_dummyCellIds == null) {
			_dummyCellIds = new ArrayList<String>();
		}
		return _dummyCellIds;
	}

	/**
	 * If a cell is not already in the dummy cell IDs save it.
	 * 
	 * @param dummyCellId
	 */
	private void saveDummyCellId(String dummyCellId) {
		// Keeps the list free of duplicates and ignores null ids. Both this and isDummyCell scan
		// the list linearly.
		if (dummyCellId != null && !getDummyCellIds().contains(dummyCellId)) {
			getDummyCellIds().add(dummyCellId);
		}
	}

	/**
	 * Determines whether the provided cell id has been saved as a dummy cell.
	 * 
	 * @param dummyCellId
	 * @return
	 */
	private boolean isDummyCell(String dummyCellId) {
		boolean found = false;

		if (dummyCellId != null) {
			found = getDummyCellIds().contains(dummyCellId);
		}

		return found;
	}

	/**
	 * Determines whether the id of the provided node has been saved as a dummy cell.
	 * 
	 * @param node
	 * @return
	 */
	private boolean isDummyCell(MarketingCellNodeDataDO node) {
		boolean found = false;
		if (node != null) {
			found = isDummyCell(node.getNodeId());
		}
		return found;
	}

	/**
	 * Determines whether the provided cell exists in the provided AB Split and is represented by a "remainder" line item.<br>
	 * The first line item with a matching cell ID decides.
	 * 
	 * @param flow
	 * @param testSplit
	 * @param cell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isABSplitRemainder(FlowMethods flow, TestSplitNodeDataDO testSplit, MarketingCellNodeDataDO cell) throws ApplicationException {
		boolean isRemainder = false;
		if (flow == null || testSplit == null || cell == null) {
			return isRemainder;
		}
		else {
			String cellId = cell.getNodeId();
			// line items of the provided split node
			List<TestSplitNodeLineItemDO> lineItems = testSplit.getLineItemList();
			if (lineItems == null || cellId == null) {
				return isRemainder;
			}
			else {
				Iterator<TestSplitNodeLineItemDO> it = lineItems.iterator();
				while (it.hasNext()) { // Take the first line item with matching cell ID.
					TestSplitNodeLineItemDO lineItem = it.next();
					if (lineItem != null && cellId.equals(lineItem.getCellID())) {
						// Only the first line item carrying this cell id decides, and later items
						// for the same cell are ignored. A cell absent from the split is not a
						// remainder.
						isRemainder = lineItem.getIsRemainderRow();
						break;
					}
				}
			}
		}
		return isRemainder;
	}

	/**
	 * Inbound counterpart of {@link #isABSplitRemainder(FlowMethods, TestSplitNodeDataDO, MarketingCellNodeDataDO)}
	 * 
	 * @param flow
	 * @param testSplit
	 * @param cell
	 * @return
	 * @throws ApplicationException
	 */
	protected boolean isIBABSplitRemainder(FlowMethods flow, IBTestSplitNodeDataDO testSplit, MarketingCellNodeDataDO cell) throws ApplicationException {
		boolean isRemainder = false;
		if (flow == null || testSplit == null || cell == null) {
			return isRemainder;
		}
		else {
			String cellId = cell.getNodeId();
			// line items of the provided split node
			List<IBTestSplitNodeLineItemDO> lineItems = testSplit.getLineItemList();
			if (lineItems == null || cellId == null) {
				return isRemainder;
			}
			else {
				Iterator<IBTestSplitNodeLineItemDO> it = lineItems.iterator();
				while (it.hasNext()) { // Take the first line item with matching cell ID.
					IBTestSplitNodeLineItemDO lineItem = it.next();
					// As in the outbound version, null line items are skipped and the first match
					// decides.
					if (lineItem != null && cellId.equals(lineItem.getCellID())) {
						isRemainder = lineItem.getIsRemainderRow();
						break;
					}
				}
			}
		}
		return isRemainder;
	}

	private static synchronized HashMap<String, Boolean> getPublishedStatusKeys() {
		if (_publishedStatusKeys == null) {
			_publishedStatusKeys = new HashMap<String, Boolean>();
		}
		return _publishedStatusKeys;

	}

	/**
	 * Adds a dummy occurrence to the communication if no occurrence exists for the provided number, then updates the package occurrence SKs of the
	 * communication's audiences.
	 * 
	 * @param commDO
	 * @param sid
	 * @param occurrenceNumber
	 * @throws ApplicationException
	 */

	protected void checkAddDummyOccurence(CommunicationDO commDO, SID sid, Integer occurrenceNumber)
			throws ApplicationException {
		Integer useOccurrenceNbr = occurrenceNumber;
		boolean resetPkg = false;

		// Make sure we have an occurrence for this occurrence number
		if (!commDO.isAnyOccurrenceExists(occurrenceNumber))
		{
			// Reached only when no occurrence exists for the requested number. commDO must be
			// non-null throughout, and occurrenceNumber must be non-null on this path because it
			// is unboxed.
			MAConfigBean config = WebAppContext.getMAConfigBean();
			OccurenceDO occurence = CommunicationDOCoreHelper.createOccurenceDO(config, sid, occurrenceNumber
					.intValue(), "_32");
			commDO.addDummyOccurence(occurence);

			// The audiences are pointed at the new occurrence's own sequence number, which may
			// differ from the number requested.
			useOccurrenceNbr = occurence.getSequenceNumber();
			resetPkg = true;
		}
		// When an occurrence already existed, the SKs are updated for the requested number without
		// a reset. A null number skips the update.
		if (commDO.getAudienceList() != null && useOccurrenceNbr != null) {
			_audienceDOSKHelper.updatePackageOccurrenceSKs(sid, // SID
					useOccurrenceNbr.intValue(), // occurrence to reference (the dummy one if just added)
					commDO.getAudienceList(), // delivery and reply audience
					resetPkg); // reset the package occurrence SKs only when a dummy occurrence was created
		}
	}

	/**
	 * Sets the force-publish-for-execution flag through a package, according to whether the campaign is published for execution.
	 * 
	 * @param campaignDO
	 */
	protected void setForcePackagePublishIfExecution(CampaignDO campaignDO) {
		if (campaignDO != null) {
			// A null campaign leaves the flag untouched.
			setForcePackagePublishIfExecution(campaignDO.isPublishForExecution());
		}
	}

	protected void setForcePackagePublishIfExecution(boolean isExecution) {
		// The PackageDO is local and discarded, so this call has an effect only through state the
		// setter keeps beyond this instance.
		PackageDO dummyPackageDO = new PackageDO();
		dummyPackageDO.setForcePublishForExecution(isExecution);
	}

	protected void clearForcePackagePublishIfExecution() {
		// Counterpart of setForcePackagePublishIfExecution. It likewise acts only through state
		// kept beyond the discarded instance.
		PackageDO dummyPackageDO = new PackageDO();
		dummyPackageDO.clearForcePublishForExecution();
	}

	protected boolean isReadOnlyCampaign(CampaignDO campaignDO) {
		boolean readOnlyCamp = false;
		// A null campaign counts as not read-only.
		if (campaignDO != null && campaignDO.isReadOnly()) {
			readOnlyCamp = true;
		}
		return readOnlyCamp;
	}

	/**
	 * Returns the sequence number of a forced occurrence; for a pre-execution publish with a matching communication, the communication's next usable occurrence number.
	 * 
	 * @param forcedOccurrenceInfo
	 * @param commDO
	 * @param isPreExecutionPublish
	 * @return -1 if none
	 */
	protected int getForcedOccurrenceNumber(ForcedOccurrenceInfo forcedOccurrenceInfo, CommunicationDO commDO,
			boolean isPreExecutionPublish) {
		// Without forced occurrence info the result stays -1.
		int sequenceNumber = -1;
		if (forcedOccurrenceInfo != null) {
			sequenceNumber = forcedOccurrenceInfo.getSequenceNumber();
			if (isPreExecutionPublish && forcedOccurrenceInfo.isCommunicationMatch(commDO)) {
				// For a pre-execution publish that matches this communication, the forced sequence
				// number is replaced by the communication's next usable occurrence number.
				sequenceNumber = commDO.getNextUsableOccurrenceNumber();
			}
		}
		return sequenceNumber;
	}

	/**
	 * The default returns null; subclasses may override.
	 * 
	 * @param treatment
	 * @return
	 * @throws ApplicationException
	 */
	protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment) throws ApplicationException {
		// Because this returns null, setPublishVersionInfoFromUniverse leaves every treatment's
		// versions as they were unless a subclass overrides it.
		return null;
	}

	/**
	 * Copies the publish version information of each treatment from its counterpart in the universe, when found.
	 * 
	 * @param treatments
	 */
	protected void setPublishVersionInfoFromUniverse(List<TreatmentDO> treatments) {
		if (treatments != null) {
			Iterator<TreatmentDO> it = treatments.iterator();
			while (it.hasNext()) {
				TreatmentDO thisTreatment = it.next();
				// don't process the Not a Treatment Treatment
				if (thisTreatment instanceof TreatmentDO && !TreatmentDO.isNotTreatment(thisTreatment)) {
					long realVersionForPublish = thisTreatment.getRealVersionForPublish();
					long realVersion = thisTreatment.getRealVersion();
					try {
						TreatmentDO treatmentFromUniverse = getTreatmentFromUniverse(thisTreatment);
						if (treatmentFromUniverse != null) {
							realVersionForPublish = treatmentFromUniverse.getRealVersionForPublish();
							realVersion = treatmentFromUniverse.getRealVersion();
						}
					}
					catch (ApplicationException e) {
						// A lookup failure is logged, and the treatment keeps its own version
						// values. The loop continues with the next treatment.
						getLog().warn("Failed to find this treatment in universe " + thisTreatment.getName(), e);
					}
					// Written back on every path, so without a universe match the treatment's own
					// values are set again unchanged.
					thisTreatment.setRealVersionForPublish(realVersionForPublish);
					thisTreatment.setRealVersion(realVersion);
				} // else not a Treatment so nothing to do
			}
		}
	}}
