/*
 * Shared helpers for publishing CRM objects such as campaigns, groups, treatment sets,
 * communications, replies, checklist items and statuses. Most methods append entries to a
 * publishValues list owned by the caller, through FlowExportUtilities, and wrap each entity in
 * start/end or pseudo-object markers, so the order of the calls is the order of the output.
 * FlowMethods hides whether a campaign's flow is a local CIFlow or a remote FlowInterface, and it
 * caches linked nodes. buildPublishFlatObject and publishUDFs turn object properties and
 * user-defined fields into keyed entries. One static map, guarded by the class lock and shared by
 * every instance, records which status codes have already been published for each entity type.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.client.PublishDOHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.client.HorizonDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** This is a class to house functionality common to the publishing of 
 * various types.
 * 
 */
public class PublisherBase {
    
    ////
    //
    // Instance Variables
    //
    ////

    protected class CheckListItemPublishInfo {
        /**
         * The container must be a CampaignGroupDO or a CampaignDO. The two table-name getters
         * throw CodingException for any other type, and getContainerPublishState and getId cast it
         * to BaseDO and LockableDO.
         */
        private SurrogateKey _container;
        private CheckListItemDO _checkListItem;
        /**
         * Sequence number passed in by the caller and stored with the item; no getter here exposes
         * it.
         */
        int _sequenceNumber;
        
        /**
         * Private, so code outside this class has to supply a container, an item and a sequence
         * number.
         */
        private CheckListItemPublishInfo() {
            // no default constructor.
        }
        
        public CheckListItemPublishInfo(SurrogateKey container, 
                CheckListItemDO checkListItem,
                int sequenceNumber) {
            _container = container;
            _checkListItem = checkListItem;
            _sequenceNumber = sequenceNumber;
        } // end public CheckListItemPublishInfo
        
        public CheckListItemDO getCheckListItem() {
            return _checkListItem;
        } // end public CheckListItemDO getCheckListItem
        
        public SurrogateKey getContainer() {
            return _container;
        } // end public SurrogateKey getContainer
                
		/**
		 * The container's runtime type picks the checklist item table. CampaignGroupDO is tested
		 * first, and any container that is neither a group nor a campaign raises CodingException.
		 */
		public String getCheckListItemTableName() throws ApplicationException {
			String tableName = null;
			if (_container instanceof CampaignGroupDO) {
				tableName = "CI_CAMP_GRP_CHECKLIST_ITEM";
			}
			else if (_container instanceof CampaignDO) {
				tableName = "CI_CAMP_CHECKLIST_ITEM";
			}
			else {
				throw new CodingException(
						  "Unexpected container type " + 
						  _container.getClass().getName());
			}
			return tableName;			
		} // end public String getCheckListItemTableName
		
		/**
		 * Same dispatch as getCheckListItemTableName, but it returns the UDF container entity
		 * name. publishUDFs passes this name to ExportHelper.getPublishTableNameFor to build the
		 * UDF table prefix.
		 */
		public String getUDFContainerEntityName() throws ApplicationException {
			String tableName = null;
			if (_container instanceof CampaignGroupDO) {
				tableName = "CI_CAMP_GRP_CLIST";
			}
			else if (_container instanceof CampaignDO) {
				tableName = "CI_CAMP_CHECKLIST";
			}
			else {
				throw new CodingException(
						  "Unexpected container type " + 
						  _container.getClass().getName());
			}
			return tableName;			
		} // end public String getUDFContainerEntityName
        
        
        /**
         * The key returned is the container's surrogate key, not one for the checklist item
         * itself.
         */
        public Long getContainerSK() throws ApplicationException {
            return _container.getSurrogateKeyNbr();
        } // end getContainerSK

        public int getContainerPublishState() {
            // The cast requires every container to extend BaseDO; both supported container types
            // are cast this way.
            BaseDO thisBase = (BaseDO)_container;
            return thisBase.getPublishState();
        } // end public int getContainerPublishState
        
        public int getPublishState() {
            return _checkListItem.getPublishState();
        } // end public int getPublishState
        
        /**
         * Deep state of the checklist item only; the container's own state is read separately
         * through getContainerPublishState.
         */
        public int getDeepPublishState() {
            return _checkListItem.getDeepPublishState();
        } // end public int getDeepPublishState
        
        public void setDeepPublished() {
            _checkListItem.setDeepPublished();
        } // end public void setDeepPublished
        
        /**
         * The container's ID; publishUDFs uses it as the container ID in its error message about
         * unexpected UDF entries.
         */
        public String getId() {
            return ((LockableDO)_container).getId();
        } // end public String getId

        public Long getPosition() {
            // The position is widened to long and boxed; for example, position 3 becomes Long 3.
            long value = (long)_checkListItem.getPosition();
            return new Long(value);
        } // end getPosition
        
        public String getLabel() {
            return _checkListItem.getLabel();
        } // end public String getLabel
    } // end protected class CheckListItemPublishInfo
    
    /**
     * protected class to encapsulate the Flow and output Columns DO's
     * 
     * It provides a single interface to the CIFlow and FlowInterface
     * implementations.
     * 
     */
    protected class FlowMethods {
        
        /**
         * True when _flow holds an in-process CIFlow. False means it holds a FlowInterface, whose
         * calls may throw RemoteException.
         */
        boolean _cIFlow = false;
        /**
         * Holds either a CIFlow or a FlowInterface. Each accessor casts it according to _cIFlow,
         * so the two fields must always be set together.
         */
        Object _flow = null;
        
        /**
         * Private, so every FlowMethods wraps a campaign's flow.
         */
        private FlowMethods() {
        } // end private FlowMethods
        
        /**
         * A Campaign hands over its local CIFlow directly. Any other CampaignInterface is asked
         * for its flow through the remote interface, and RemoteException is wrapped in
         * ApplicationException.
         */
        public FlowMethods(CampaignInterface campaignInterface) throws ApplicationException {
            if (campaignInterface instanceof Campaign) {
                _flow = ((Campaign)campaignInterface).getCIFlow();
                _cIFlow = true;
            }
            else {
                try {
                    _flow = campaignInterface.getFlow();
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        } // end public FlowMethods
        
        protected boolean isCIFlow() {
            return _cIFlow;
        } // end protected boolean isCIFlow
        
        /**
         * Uses the same local/remote dispatch as the other accessors; only the remote branch can
         * raise a wrapped RemoteException.
         */
        public StandardReplyDO getStandardReply() throws ApplicationException {
            StandardReplyDO reply = null;
            if (isCIFlow()) {
                CIFlow flow = (CIFlow)_flow;
                reply = flow.getStandardReply();
            }
            else {
                FlowInterface flow = (FlowInterface)_flow;
                try {
                    reply = flow.getStandardReply();
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
            return reply;
        } // end public getStandardReply
        
        /**
         * Cache of linked nodes keyed by node ID. getLinkedNode fills it, clearArchivedLinkedNodes
         * empties it, and it lasts as long as this FlowMethods instance.
         */
        private HashMap<String, LinkedNodeDO> _linkedNodes = new HashMap<String, LinkedNodeDO>();
        
        /**
         * Looks in the cache first and asks the flow only on a miss, so repeated lookups of one
         * node cost a single flow call. Dummy standard reply IDs are never fetched: they get the
         * cached entry if there is one, otherwise null. A null fetch result is not cached, so a
         * missing node is requested again on every call.
         */
        public LinkedNodeDO getLinkedNode(String nodeId) throws ApplicationException {

            LinkedNodeDO lndo = getArchivedLinkedNodeDO(nodeId);
            
            // Don't fetch the linked node for the dummy standard reply.
            if (PublisherBase.isADummyStandardReply(nodeId)) {
                // nothing.
            }
            else if (lndo == null) {
                if (isCIFlow()) {
                    CIFlow flow = (CIFlow)_flow;
                    lndo = flow.getLinkedNode(nodeId);
                }
                else {
                    FlowInterface flow = (FlowInterface)_flow;
                    try {
                        lndo = flow.getLinkedNode(nodeId);
                    } catch (RemoteException re) {
                        throw new ApplicationException(re);
                    }
                }
                
                archiveLinkedNodeDO(lndo);
            }
            
            return lndo;
        } // end public LinkedNodeDO getLinkedNode

        /**
         * A null node or a node without an ID returns null and makes no call to the flow.
         */
        public LinkedNodeDO getLinkedNode(NodeDataDO node) throws ApplicationException {
            if (node != null) {
                String id = node.getNodeId();
                if (id != null) {
                    return getLinkedNode(id);
                }
            }
            
            return null;
        } // end public LinkedNodeDO getLinkedNode
        
        /**
         * Returns an empty list, never null, for a dummy standard reply, for a node with no linked
         * node and for a node without inputs. Each input that MarketingCellNodeDataDOHelper
         * accepts is resolved to its node data and cast to MarketingCellNodeDataDO, so the node
         * data of any accepted input must be of that type.
         */
        public List<MarketingCellNodeDataDO> getInputCells(NodeDataDO node) throws ApplicationException {
            List<MarketingCellNodeDataDO> listCells = new ArrayList<MarketingCellNodeDataDO>();

            // Make sure we don't use a non-existent node here.
            if (PublisherBase.isADummyStandardReply(node) == false) {
				LinkedNodeDO linkedNode = getLinkedNode(node);
				if (linkedNode != null) {
					List<NodeDO> inputNodes = linkedNode.getInputNodes();
					if (inputNodes != null) {
						for (NodeDO inputNode : inputNodes) {
							// Use the helper to determine if the input is a marketing cell.
							if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(inputNode)) {
								NodeDataDO marketingCellNode = getNodeData(inputNode);
								if (marketingCellNode != null) {
									listCells.add((MarketingCellNodeDataDO)marketingCellNode);
								}
							}
						}
					}
				}
            }
            return listCells;
        } // end public List<MarketingCellNodeDataDO> getInputCells
        
        public List<ReplyNodeDataDO> getAllReplyNodes() throws ApplicationException {
            
            // Asks the flow for its node list with code 52 and keeps only the ReplyNodeDataDO
            // entries. Any other entry is dropped without notice, and a null list from the flow
            // gives an empty result.
            List<Object> nodeList = null;
            List<ReplyNodeDataDO> replies = new ArrayList<ReplyNodeDataDO>();
            if (isCIFlow()) {
                CIFlow flow = (CIFlow)_flow;
                nodeList = flow.getNodeList(52);
            }
            else {
                FlowInterface flow = (FlowInterface)_flow;
                try {
                    nodeList = flow.getNodeList(52);
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
            
            if (nodeList != null) {
                Iterator it = nodeList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof ReplyNodeDataDO) {
                        replies.add((ReplyNodeDataDO)next);
                    }
                }
            }
            
            return replies;
        } // end public List<ReplyNodeDataDO> getAllReplyNodes
        
        protected void updateNode(NodeDataDO node) throws ApplicationException {
            // Null package codes are replaced with DEFAULT_PACKAGE_CODE before the node is sent to
            // either flow implementation.
            AudienceDoSkHelper.replaceNullPackageCodes(node, DEFAULT_PACKAGE_CODE);
            if (isCIFlow()) {
                CIFlow flow = (CIFlow)_flow;
                flow.updateNode(node);
            }
            else {
                FlowInterface flow = (FlowInterface)_flow;
                try {
                    flow.updateNode(node);
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        } // end public void updateNode
        
        protected NodeDataDO getNodeData(String id) throws ApplicationException {
            NodeDataDO node = null;
            if (isCIFlow()) {
                CIFlow flow = (CIFlow)_flow;
                node = flow.getNodeData(id);
            }
            else {
                FlowInterface flow = (FlowInterface)_flow;
                try {
                    node = flow.getNodeData(id);
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
            // The same replacement is applied on the way out, so node data read here has the same
            // package-code treatment as node data written through updateNode.
            AudienceDoSkHelper.replaceNullPackageCodes(node, DEFAULT_PACKAGE_CODE);
            return node;
        }
        
        /**
         * Looks the node up by its ID; a null NodeDO returns null without calling the flow.
         */
        protected NodeDataDO getNodeData(NodeDO node) throws ApplicationException {
            if (node != null) {
                String id = node.getId();
                return getNodeData(id);
            }
            
            return null;
        } // end protected NodeDataDO getNodeData
        
        /**
         * Passes on whatever the flow returns, including null; no empty list is substituted.
         */
        public List<DeletedNodeDataDO> getDeletedNodeDataDOList() throws ApplicationException {
            List<DeletedNodeDataDO> deleted = null;
            if (isCIFlow()) {
                CIFlow flow = (CIFlow)_flow;
                deleted = flow.getDeletedNodeDataDOList();
            }
            else {
                FlowInterface flow = (FlowInterface)_flow;
                try {
                    deleted = flow.getDeletedNodeDataDOList();
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
            return deleted;
        } // end public List<DeletedNodeDataDO> getDeletedNodeDataDOList
        
        /**
         * After this, the next getLinkedNode call for each ID goes back to the flow.
         */
        public void clearArchivedLinkedNodes() {
            _linkedNodes.clear();
        } // end public void clearArchivedLinkedNodes
        
        /**
         * A node that is null, or whose ID is null, is not cached, so it cannot be found again by
         * ID.
         */
        private void archiveLinkedNodeDO(LinkedNodeDO linkedNodeDO) {
            if (linkedNodeDO != null) {
                String id = linkedNodeDO.getId();
                if (id != null) {
                    _linkedNodes.put(id, linkedNodeDO);
                }
            }
        } // end private void archiveLinkedNodeDO
        
        private LinkedNodeDO getArchivedLinkedNodeDO(String id) {
            if (id != null) {
                return _linkedNodes.get(id);
            }
            return null;
        } // end private LinkedNodeDO getArchivedLinkedNodeDO
        
        private boolean isLinkedNodeArchivd(String id) {
            LinkedNodeDO lnddi = getArchivedLinkedNodeDO(id);
            return (lnddi != null);
        } // end private boolean isLinkedNodeArchivd
    } // end protected class FlowMethods
    
    /**
     * A surrogate key paired with a code. publishCodeChanges writes each pair as the SK and CD
     * attributes of one tag.
     */
    private class SKCodePair {
        Long _sk = null;
        String _code = null;
        
        public SKCodePair(Long sk, String code) {
            _sk = sk;
            _code = code;
        } // end public constructor
        
        Long getSk() {
            return _sk;
        } // end Long getSk
        
        String getCode() {
            return _code;
        } // end String getCode
            
    } // end private class SKCodePair

    /**
     * Created on the first getLog call, with whatever SID is set at that moment. A later setSID
     * does not rebuild the log.
     */
    private transient Log _log = null;

	/**
	 * Session identity set through setSID. While it is null, getMAUser returns null.
	 */
	private SID _sid = null;
	
	/**
	 * Returned by getEmptyValueFor for text and other non-numeric types.
	 */
	protected static final String EMPTY_STRING_REPLACEMENT = "";
	/**
	 * Returned by getEmptyValueFor for the numeric and date type names it recognizes.
	 */
	protected static final String EMPTY_NUM_STRING_REPLACEMENT = ".";

	/**
	 * Name of a system property; publishPastOccurrences treats it as false unless it is exactly
	 * "true".
	 */
	protected static final String FULL_PUBLISH_DO_PAST_OCCURENCES = 
			"com.ralnoro.analytics.crm.cm.fullPublishDoPastOccurrences";

	/**
	 * Name of a system property; runProc treats it as true when it is unset.
	 */
	protected static final String RUN_PUBLISH_STORED_PROC = 
			"com.ralnoro.analytics.crm.cm.runPublishStoredProc";
	
	protected static final String _nullStringReplacement = "";
	
	// The task names used to publish various types of objects
	protected static final String PUBLISH_CAMPAIGN = "PublishCampaign";
    protected static final String PUBLISH_CAMPAIGN_DELETE = "PublishCampaignDelete";
	protected static final String PUBLISH_COMMUNICATION_EXPORT = "PublishCommunicationExport";
	protected static final String PUBLISH_TREATMENT_DELETE = "PublishTreatmentDelete";
	protected static final String PUBLISH_TREATMENT_CAMPAIGN_SET = "PublishTreatmentCampaignSet";
	protected static final String PUBLISH_TREATMENT_CAMPAIGN_SET_DELETE = "PublishTreatmentCampaignSetDelete";
	protected static final String PUBLISH_CHANNEL_ADD = "PublishChannelAdd";
	
    protected static final String GROUP_NOT_READY_FOR_OPTIMIZATION = "__1";
    protected static final String GROUP_READY_FOR_OPTIMIZATION = "__2";
     
    /**
     * Substituted for null package codes by FlowMethods.updateNode and FlowMethods.getNodeData.
     */
    protected static final String DEFAULT_PACKAGE_CODE = "";
    
	/**
	 * Suffix that marks a generated standard reply ID. getDummyStandardReplyID appends it, and
	 * isADummyStandardReply checks for it.
	 */
	private static final String DUMMY_REPLY_ID_POSTFIX = "Dummy_for_standard_reply_postfix";
    
    /**
     * One map for the whole class, shared by every instance and thread and created on first use.
     * Keys are "entity code" strings and values are placeholders. Nothing here clears it, so a
     * status code is published once per entity type for as long as the class stays loaded.
     */
    private static HashMap<String, Object> _publishedStatusKeys = null;

    ////
	//
	// Instance Methods
	//
	////

	public PublisherBase() {

	} // end public PublisherBase
	

	/**
	 * Drops any package prefix and upper-cases the name before comparing. For example,
	 * "java.lang.Long" becomes LONG and "java.util.Date" becomes DATE, and both give ".";
	 * "java.lang.String" gives the empty replacement. A null class name also gives the empty
	 * replacement.
	 */
	protected String getEmptyValueFor(String className) {
		String returnVal = EMPTY_STRING_REPLACEMENT;
		if (className != null) {
			int pos =className.lastIndexOf(".");
			if (pos >= 0) {
				 className = className.substring(pos + 1);
			}
			className = className.toUpperCase();
			if (className.equals("INT") ||
 						  className.equals("LONG") ||
 						  className.equals("INTEGER") ||
 						  className.equals("DOUBLE") ||
						  className.equals("FLOAT") || 
						  className.endsWith("DATE")) {
						returnVal = EMPTY_NUM_STRING_REPLACEMENT;
			}
		}
		return returnVal;
	} // end protected String getEmptyValueFor

	protected void setSID(SID sid) {
		_sid = sid;
	} // end protected void setSID

	protected SID getSID() {
		return _sid;
	} // end protected SID getSID
	
	/**
	 * Built lazily from LoggingService and named after the runtime subclass, so each concrete
	 * publisher logs under its own class name.
	 */
	protected Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}
		return _log;
	} // end protected Log getLog
	
	/**
	 * Resolves the user from the current SID through MASessionHelper; returns null if no SID has
	 * been set.
	 */
	protected MAUser getMAUser() throws ApplicationException {
		MAUser user = null;
		SID sid = getSID();
		if (sid != null) {
			user = MASessionHelper.getMAUser(sid);
		}
		return user;

	} // end protected MAUser getMAUser

	/**
	 * Asks the treatment campaign set business interface, obtained for the current user, for the
	 * set's member campaigns. RemoteException is wrapped in ApplicationException.
	 */
	protected List<CampaignConciseInfoDO> getMemberCampaignConcises(TreatmentCampaignSetDO treatmentCampaignSetDO) 
			throws ApplicationException {
		List<CampaignConciseInfoDO> list = null;
		try {
			TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			list = campSetInterface.getMemberCampaigns(getSID(), treatmentCampaignSetDO);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		
		return list;
	} // end protected List<CampaignConciseInfoDO> getMemberCampaignConcises

    /**
     * A deleted object never gets a clean publish; otherwise the decision is delegated to the
     * two-argument overload.
     */
    protected static boolean isCleanPublish(Object client, LockableDO camp, boolean deleted) throws ApplicationException {
        boolean clean = false;
        if (deleted == false) {
            clean = isCleanPublish(client, camp);
        }
        return clean;
    } // end protected static boolean isCleanPublish

	 /**
	  * Collects four flags for the object type and then sets clean when the object is already
	  * published but not yet execution-published, if a full publish or an execute/promote is
	  * requested. Suppression then clears the result and force sets it, so force wins. For
	  * example, a campaign with publishAll set, whose current version is published but not
	  * execution-published, is clean, unless basic-only mode suppresses it and no force is set.
	  * Groups and sets always count as full publishes. Any other type, including null, throws
	  * ApplicationException.
	  */
	 public static boolean isCleanPublish(Object client, LockableDO camp) throws ApplicationException {
		 boolean clean = false;
		 
		 boolean fullPublish = false;
		 boolean alreadyPublished = false;
		 boolean executeOrPromote = false;
		 boolean executedOrPromotedWithPublish = false;
		 boolean suppressClean = false;
		 boolean forceCleanPublish = false;
		 boolean publishCampaignBasicOnlyIfPossible = false;
		 boolean suppressGroupPublish = false;
		 
		 // Only a publisher client supplies the basic-only and suppress-group flags; for any other
		 // client both stay false.
		 if (client instanceof PublisherBase) {
			 Publisher publisher = (Publisher)client;
			 publishCampaignBasicOnlyIfPossible = 
				 publisher.isPublishCampaignBasicOnlyIfPossible();

			 suppressGroupPublish = publisher.isSupressGroupPublish();
		 }
		 
		 if (camp instanceof CampaignDO) {
			 CampaignDO campaign = (CampaignDO)camp;
			 fullPublish = campaign.isPublishAll();
			 alreadyPublished = campaign.isCurrentVersionPublished();
			 executeOrPromote = campaign.getPublishForExecution();
			 executedOrPromotedWithPublish = campaign.isCurrentVersionExecutionPublished();
			 // Basic-only mode suppresses a clean publish for campaigns only; suppressGroupPublish
			 // does the same for groups.
			 if (publishCampaignBasicOnlyIfPossible) {
				 suppressClean = true;
			 }
			 
			 forceCleanPublish = campaign.isForceCleanPublish();

		 }
		 else if (camp instanceof CampaignGroupDO) {
			 CampaignGroupDO group = (CampaignGroupDO)camp;
			 fullPublish = true;
			 alreadyPublished = group.isGroupPublished();
			 executeOrPromote = group.isExecutionPublish();
			 executedOrPromotedWithPublish = group.isGroupExecutionPublished();
			 if (suppressGroupPublish) {
				 suppressClean = true;
			 }
		 }
		 else if (camp instanceof TreatmentCampaignSetDO) {
			 // Sets have neither a suppression flag nor a force flag, so only their published and
			 // deployed flags decide.
			 TreatmentCampaignSetDO set = (TreatmentCampaignSetDO)camp;
			 fullPublish = true;
			 alreadyPublished = set.isSetPublished();
			 executeOrPromote = set.isDeployPublish();
			 executedOrPromotedWithPublish = set.isDeployPublished();
		 }
		 else {
			 String instance = "null";
			 if (camp != null) {
				 instance = camp.getClass().getName();
			 }
			 String msg = "isCleanPublish callled with " + instance;
			 throw new ApplicationException(msg);
		 }
		 
		 // The two blocks below apply the same test, so the outcome is the same whether a full
		 // publish, an execute/promote or both is requested.
		 if (fullPublish) {
			 if (alreadyPublished) {
				 if (executedOrPromotedWithPublish == false) {
					 clean = true;
				 }
			 }
		 }
		 
		 if (executeOrPromote) {
			 if (alreadyPublished) {
				 if (executedOrPromotedWithPublish == false) {
					 clean = true;
				 }
			 }
		 }
		 
		 // The order matters: suppression is applied first and force last, so a forced clean
		 // publish overrides suppression.
		 if (suppressClean) {
			 clean = false;
		 }
		 
		 if (forceCleanPublish) {
			 clean = true;
		 }
		 return clean;
	 } // end public static boolean isCleanPublish


	/**
	 * Names the sequence with a fresh UUID so that each run has its own name, attaches an
	 * ExportPostProcessor and runs the sequence synchronously. An exception during execution is
	 * logged and recorded as a problem on the sequence instead of being thrown. Afterwards, any
	 * problem report, whether from the run itself or from that catch, is raised as a
	 * UserException.
	 */
	protected void executePseudoSync(TaskSequence maTasks, SID sid) throws ApplicationException {

		UUID uuid = new UUID();
		
		maTasks.setName(uuid.getUUID());
		ExportPostProcessor epp = new ExportPostProcessor(sid);
		maTasks.setPostProcessor(epp);
		try {
			TaskManagerHelper.executeSync(sid, maTasks);
		} catch (Exception e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Exception trying to execute TaskSequence ");
			errMess.append(maTasks.getName());
			errMess.append(": ");
			errMess.append(e.getMessage());

			getLog().error(errMess);
			if (e.getStackTrace() != null) {
				MAUtil.logStackTrace(getLog(), e);
			}
			maTasks.addProblem(new MAProblem(null, null, null, null, e));
		}
		if (maTasks.getProblemReport() != null) {
			throw new UserException(maTasks.getProblemReport());
		}
	} // end protected void executePseudoSync

	protected void setDeletedFlag(List publishValues, boolean deleted) {
		FlowExportUtilities.addValueToPublishValues(new Boolean(deleted), 
												"DELETED_FLG", 
												"Boolean", 
												publishValues);
	}

	/**
	 * For each FieldInfoDO whose deep publish state is not 0, writes one UDF object into a table
	 * named from the container's table and the field's type family, keyed by the field name and
	 * carrying containerSK. The field is then marked deep-published. Returns true if at least one
	 * field was written. For a new campaign, or when forceUDFpublish is set, each field's publish
	 * state is set to 2 before its deep state is checked.
	 */
	protected boolean publishUDFs(SID sid, 
								  Object container, 
								  Long containerSK, 
								  List udfs,
								  List additionalValuesTakeTypePrefix,
								  List additionalValuesDontTakeTypePrefix,
								  List publishValues, 
								  PublishedObjectsIndexDO publishedObjectsIndex, 
								  boolean forceUDFpublish) throws ApplicationException {
		
		boolean publishStateChanged = false;
		String containerTableName = null;
		String containerClassName = container.getClass().getName();
		String containerID = null;
		Date containerModifiedDate = null;

		boolean newCampaign = publishedObjectsIndex.isNewCampaign();
		
		boolean publishProcessedDate = false;
		// The container type decides the ID, the table name and whether PROCESSED_DTTM is written.
		// Node data and checklist items always write it; lockables write it only when they are a
		// CampaignDO. Only communications and campaigns supply a modified date, so other node data
		// write PROCESSED_DTTM with a null date.
		if (container instanceof NodeDataDO) {
			containerID = ((NodeDataDO)container).getNodeId();
            containerTableName = ExportHelper.getPublishTableNameFor((NodeDataDO)container);
			if (container instanceof CommunicationDO) {
				containerModifiedDate = ((CommunicationDO)container).getDateModified();
			}
			publishProcessedDate = true;
		}
		else if (container instanceof LockableDO) {
			containerID = ((LockableDO)container).getId();
            containerTableName = ExportHelper.getPublishTableNameFor((LockableDO)container);
			if (container instanceof CampaignDO) {
				containerModifiedDate = ((CampaignDO)container).getDateModified();
				publishProcessedDate =true;
			}
		}
		else if (container instanceof CheckListItemPublishInfo) {
			CheckListItemPublishInfo info = (CheckListItemPublishInfo)container;
			containerID = info.getId();
			containerTableName = ExportHelper.getPublishTableNameFor(info.getUDFContainerEntityName());
			publishProcessedDate =true;
		}
		else {
			// Any other container type is logged and rejected before any UDF is written.
			StringBuffer errMess = new StringBuffer();
			errMess.append("Containing object is unexpected class ");
			errMess.append(containerClassName);
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}

        // Treatment containers add one TREATMENT_HASH_VAL entry to each UDF object they write.
        boolean isTreatmentUDFs = (container instanceof TreatmentDO); 
		for (int udfi = 0; udfi < udfs.size(); udfi++) {
			Object udf = udfs.get(udfi);
			// Null entries are skipped. Entries that are not FieldInfoDO are logged and skipped,
			// and processing goes on with the next entry.
			if (udf != null) {
				if (udf instanceof FieldInfoDO) {
					FieldInfoDO field = (FieldInfoDO)udf;
					
					if (newCampaign || forceUDFpublish) {
						field.setPublishState(2);
					}
					
					int udfInitialPublishState = field.getDeepPublishState();
					// Fields in state 0 are skipped entirely: nothing is written and the field is
					// not marked again.
					if (udfInitialPublishState != 0) {
						String name = field.getName();
						Object value = field.getResolvedValue();
						// Boolean values are written as Integer 1 for true and Integer 0 for
						// false.
						if (value instanceof Boolean) {
							if (((Boolean)value).booleanValue()) {
								value = new Integer(1);
							}
							else {
								value = new Integer(0);
							}
						}

						// A list value is collapsed through FlowUtility into one expanded value
						// before it is written.
						if (value != null && value instanceof List) {
							boolean useDisplay = false;
							if (useDisplay) {
								value = FlowUtility.getExpandedDisplayValueWithExportDelimiter(field, sid);
							}
							else {
								value = FlowUtility.getExpandedValueFromFieldInfoDO(field, sid, null);
							}
						}
						
						// A link is written as its combined label and link.
						if (value != null && value instanceof LinkDO) {
							value = ((LinkDO)value).getLabelAndLink();
						}
						
						String entityName = null;
						String entityKeyName = null;
						String valKeyName = null;
						String extColName = null;
						String typeInd = null;
						String fieldReturnType = null;
						int dataType = field.getDataType();
						// The data type code picks the type family: 0, 3 and 4 give NUM/Double, 1
						// gives DATE/Date, and 2, 5 and 6 give CHAR/String. Any other code throws
						// CodingException in the middle of the list, after earlier fields may
						// already have been written and marked.
						switch (dataType) {
							case 0:
							case 3:
							case 4: {
								typeInd = "NUM";
								fieldReturnType = "Double";
								break;
							}
							
							case 1:{
								typeInd = "DATE";
								fieldReturnType = "Date";
								break;
							}
							
							case 2:
							case 5:
							case 6: {
								typeInd = "CHAR";
								fieldReturnType = "String";
								break;
							}
								
							default: {
								String errMess = "unexpected field type " + dataType;
								getLog().error(errMess);
								throw new CodingException(errMess);
							}
						}

						// For example, a container table T and a date field give entity
						// T_DATE_UDF, with key names DATE_UDF_NM, DATE_UDF_VAL and
						// DATE_EXT_COLUMN_NM.
						entityName = containerTableName + "_" + typeInd + "_UDF";
						entityKeyName = typeInd + "_UDF_NM";
						valKeyName = typeInd + "_UDF_VAL";
						extColName = typeInd + "_EXT_COLUMN_NM";
						
						// Opens the UDF object keyed by the field name, with the container SK and
						// the field's initial deep state. markObjectEnd below gets the same entity
						// name and state, so start and end stay paired.
						FlowExportUtilities.markObjectStart(entityName, 
															name, 
															entityKeyName, 
															publishValues, 
															null, 
                                                            containerSK, 
															udfInitialPublishState);
						
						// Each extra entry is a two-element list holding a key name and a value.
						// Here the key gets the type prefix, so key "SRC" under a NUM field
						// becomes "NUM_SRC". The value's class name is read, so the value must not
						// be null.
						if (additionalValuesTakeTypePrefix != null) {
							Iterator addIt = additionalValuesTakeTypePrefix.iterator();
							while (addIt.hasNext()) {
								List pair = (List)addIt.next();
								String keyName = typeInd + "_" + (String)pair.get(0);
								Object addValue = pair.get(1);
								FlowExportUtilities.addValueToPublishValues(addValue, 
										keyName,
										addValue.getClass().getName(),
										publishValues);
							}
						}
						
						// The same two-element lists as above, but these key names are used
						// exactly as given.
						if (additionalValuesDontTakeTypePrefix != null) {
							Iterator addIt = additionalValuesDontTakeTypePrefix.iterator();
							while (addIt.hasNext()) {
								List pair = (List)addIt.next();
								String keyName = (String)pair.get(0);
								Object addValue = pair.get(1);
								FlowExportUtilities.addValueToPublishValues(addValue, 
										keyName,
										addValue.getClass().getName(),
										publishValues);
							}
						}
						
                        // publish the underlying value of a ListValueDisplayDO
                        Object valueToUse = value;
                        // For a ListValueDisplayDO, the underlying value is written rather than
                        // the display object.
                        if (valueToUse != null && value instanceof ListValueDisplayDO) {
                            valueToUse = ((ListValueDisplayDO)value).getValue();
                        }
						FlowExportUtilities.addValueToPublishValues(valueToUse, 
																	valKeyName, 
																	fieldReturnType, 
																	publishValues);
						
						String columnName = field.getColumnName();
						FlowExportUtilities.addValueToPublishValues(columnName, 
															  		extColName, 
															  		"String", 
															  		publishValues);

						// The container's modified date, or null, is written here whenever the
						// container type requires PROCESSED_DTTM.
						if (publishProcessedDate) {
							FlowExportUtilities.addValueToPublishValues(containerModifiedDate, 
											  	"PROCESSED_DTTM", 
											  	"Date", 
											  	publishValues);
						}

                        if (isTreatmentUDFs) {
                            // A static field writes "S" and any other field writes "X".
                            String defaultValue = "S";
                            boolean isStaticField = field.isStaticField();
                            if (!isStaticField) {
                                defaultValue = "X";
                            }
                            FlowExportUtilities.addValueToPublishValues(defaultValue, 
                                    "TREATMENT_HASH_VAL", 
                                    "String", 
                                    publishValues);
                        }
                        
						FlowExportUtilities.markObjectEnd(entityName, publishValues, udfInitialPublishState);
						
						// The field is marked only after its whole object, including the end
						// marker, has been appended.
						field.setDeepPublished();
						
						publishStateChanged = true;
					}
				}
				else {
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
	} // end protected boolean publishUDFs



	/**
	 * Convenience overload that always writes entity boundaries; a null object or a null export
	 * list does nothing.
	 */
	protected void buildPublishFlatObject(Object object,
									 List exportDOList,
									 SID sid,
									 List publishValues,
									 Long thisSK,
									 Long containerSK,
									 PublishedObjectsIndexDO publishedObjectsIndex,
							  		 int publishState) throws ApplicationException {
		
		if (object != null && exportDOList != null) {
			buildPublishFlatObject(object, exportDOList, sid, publishValues, true,
							  thisSK, containerSK, publishedObjectsIndex, publishState);
		}
	} // end protected void buildPublishFlatObject

	/**
	 * For a new campaign the state is forced to 2. When boundaries are requested, the object's
	 * type selects the start marker. If FlowExportUtilities says the state needs non-key values,
	 * each ExportDO whose publish class name equals the object's exact runtime class name adds one
	 * entry per line item. Each entry's value is read by reflection and named after the item's
	 * output column. Because the name must match exactly, an ExportDO written for a superclass is
	 * not used for a subclass instance.
	 */
	protected void buildPublishFlatObject(Object object,
			 List exportDOList,
			 SID sid,
			 List publishValues,
			 boolean markEntityBoundaries,
			 Long thisSK,
			 Long containerSK,
			 PublishedObjectsIndexDO publishedObjectsIndex,
			 int publishState) throws ApplicationException {
		if (object != null && exportDOList != null) {
			if (publishedObjectsIndex.isNewCampaign()) {
				publishState = 2;
			}
			
			if (markEntityBoundaries) {
				if (object instanceof LockableDO) {
					FlowExportUtilities.markObjectStart((LockableDO)object,
														publishValues,
														thisSK,
														containerSK,
														publishState);
					
				}
				else if (object instanceof NodeDataDO) {
					FlowExportUtilities.markObjectStart((NodeDataDO)object,
							publishValues,
							thisSK,
							containerSK,
							publishState);
				}
				else if (object instanceof VersionEntryDO) {
					// A VersionEntryDO is started with a placeholder ID. The entry three places
					// from the end of publishValues after markObjectStart is taken to be the
					// CHANGED_TABLE_NM pair and is hidden from output, so this relies on the exact
					// layout that markObjectStart appends.
					String id = "Place holder for CHANGED_TABLE_NM";
					FlowExportUtilities.markObjectStart(object, 
															id,
															publishValues,
															thisSK,
															containerSK,
															publishState);
					
					// suppress print of CHANGED_TABLE_NM in output;
					FlowKeyValuePair unwantedValue = 
						(FlowKeyValuePair)publishValues.get(publishValues.size()-3);
					unwantedValue.setSuppressPublish(true);
					
				}
				else {
					// An object that is not a LockableDO, NodeDataDO or VersionEntryDO is rejected
					// before any entry is added.
					String errMess = "Unexpected object class " + 
								object.getClass().getName();
					throw new CodingException(errMess);
				}
			}
			
			// The publish state determines if we need to put any data
			// other than the key in the output file.
			
			
			if (FlowExportUtilities.publishNonKeyValuesRequired(publishState)) {
				
				Class pubClass = object.getClass();
				String className = pubClass.getName();
				
				Iterator exportIt = exportDOList.iterator();
				while (exportIt.hasNext()) {
					ExportDO exportDO = (ExportDO)exportIt.next();
					String publishClassName = exportDO.getPublishClassName();
					
					// The key/value pairs published for this table.
					List keyedValues = new ArrayList();
				
					if (className.equals(publishClassName)) {
						// this exportDO describes the object's class
						List exportLineItems = exportDO.getLineItems();
						if (exportLineItems != null) {
							Iterator expLineItemsIt = exportLineItems.iterator();
						
							while (expLineItemsIt.hasNext()) {
								Object next = expLineItemsIt.next();
								
								if (next != null && next instanceof ExportDefinitionLineItemDO) {
									ExportDefinitionLineItemDO exportDefinitionLineItemDO = 
										(ExportDefinitionLineItemDO)next;
									
									ExportFieldKeyDO keyReference = 
										exportDefinitionLineItemDO.getExportFieldKey();
									
									ExportFieldKeyDO key = null;
									
									try {
										// The key is cloned so that setting the column name and
										// return type does not change the ExportFieldKeyDO shared
										// by the export definition. A failed clone becomes an
										// ApplicationException.
										key = (ExportFieldKeyDO)keyReference.clone();
									
										// get the fields that need to be stamped.
										PropInfo propInfo = key.getPropInfo();
									
										if (propInfo != null) {
											String fieldName = propInfo.getName();
											
											if (fieldName != null && fieldName.equals("") == false) {
												Object value = null;
												Class fieldReturnType = null;
		 	
												// Builds the getter name by upper-casing the first
												// letter and adding "get"; for example, property
												// startDate gives getStartDate.
												StringBuffer nameBuf = new StringBuffer(fieldName);
												nameBuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
	                                        
												nameBuf.setCharAt(0, Character.toUpperCase(nameBuf.charAt(0)));
												StringBuffer methodNameBuf = new StringBuffer("get");
												methodNameBuf.append(nameBuf);
												String methodName = methodNameBuf.toString();
	                                        
												try {
													Method method = 
														pubClass.getMethod(methodName, (Class[])null);
	                                           
													value = method.invoke(object, (Object[])null);
													fieldReturnType = method.getReturnType();
												} // end try
	                                    
												catch (NoSuchMethodException e) {
													// We may not have a getter.  
													// In this case, we want to get the property anyway.  
													// If this is not a boolean, don't worry about it,
													// - we just can't get the data, that's all.
	                                       	
													boolean fieldBoolean = false;
													// With no getter, the code looks for a field
													// declared on the class itself named with a leading
													// underscore, such as _active. If that field is
													// boolean, its isActive method is tried. Any other
													// missing getter leaves the value null and is logged
													// at debug level.
													Field field = null;
	                                 
													try {
														field = 
															pubClass.getDeclaredField("_" + fieldName);
													} catch (NoSuchFieldException nsfe) {
														logGetterException(sid, nsfe, fieldName, "n/a");
														value = null;
													}

													if (field != null) {
														// We found a field - see if it's a boolean
														String fieldClassName = field.getType().getName();
	                                           
														// The "oolean" suffix matches both primitive boolean
														// and java.lang.Boolean.
														if (fieldClassName.endsWith("oolean")) {
															// This is a boolean, change the getter name
															fieldBoolean = true;
															nameBuf = new StringBuffer(fieldName);

															nameBuf.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
															nameBuf.setCharAt(0, Character.toUpperCase(nameBuf.charAt(0)));
															methodNameBuf = new StringBuffer("is");
															methodNameBuf.append(nameBuf);
															methodName = methodNameBuf.toString();
															
															try {
																Method method = 
																	pubClass.getMethod(methodName, (Class[])null);
	                                           
																value = method.invoke(object, (Object[])null);
																fieldReturnType = method.getReturnType();
															} // end try
															
															catch (NoSuchMethodException e2) {
																logGetterException(sid, e2, fieldName, methodName);
																value = null;
															} // end catch
															
															catch (IllegalAccessException ie) {
																logGetterException(sid, ie, fieldName, methodName);
																value = null;
															} // end catch
	                                           
															catch (InvocationTargetException ie) {
																logGetterException(sid, ie, fieldName, methodName);
																value = null;
															} // end catch
														} // end if this is a boolean
													} // end if field != null
                                 		
													// Only the case with no usable boolean field reports
													// the original NoSuchMethodException. Failures of
													// the is-getter were logged above.
													if (fieldBoolean == false) {
														logGetterException(sid, e, fieldName, methodName);
														value = null;
													} // end if false
												} // end catch
												catch (InvocationTargetException ie) {
													logGetterException(sid, ie, fieldName, methodName);
													value = null;
												} // end catch
	                                    
												catch (IllegalAccessException ie) {
													logGetterException(sid, ie, fieldName, methodName);
													value = null;
												} // end catch
	                
												// The pair is added even when no value could be
												// read. In that case both the value and the return
												// type are null, so the column is still present for
												// this line item.
												key.setFieldReturnType(fieldReturnType);
												
												String columnName = exportDefinitionLineItemDO.getOutputColumnName();
												key.setFieldName(columnName);
												FlowKeyValuePair kvp = new FlowKeyValuePair(key, value);
                                        
												kvp.setPublishKeyValue(true);
                                        
												keyedValues.add(kvp);
                                        
												// Each pair goes straight into publishValues,
												// between the object's start and end markers.
												publishValues.add(kvp);
											} // end if fieldName != null;
										} // end if propInfo != null
									} catch (CloneNotSupportedException cnse) {
										throw new ApplicationException(cnse);
									}
								} // end if instanceof ExportDefinitionLineItemDO
							} // end while expLineItemsIt
						} // end if exportLineItems != null
					} // end if className
				} // end while exportIt
			} // end if publishNonKeyValuesRequired
        
			// The end marker is written only when the start marker was, so the markers stay
			// paired.
			if (markEntityBoundaries) {
				FlowExportUtilities.markObjectEnd(object,
												  publishValues,
												  publishState);
			}
		}
	} // end protected void buildPublishFlatObject

    /**
     * Failed property reads are reported at debug level only and are never raised to the caller.
     */
    protected void logGetterException(SID sid, Exception e, String fieldName, String methodName) {
		if (e != null) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Exception of type");
			errMess.append(e.getClass().getName());
			errMess.append(" trying to get field ");
			errMess.append(fieldName);
			errMess.append("using getter ");
			errMess.append(methodName);
			getLog().debug(errMess);
		} // end if e != null
	} // end protected void logGetterException

    /**
     * Campaigns are kept only when this version is published, and groups only when the group is
     * published. Treatment and treatment-set concises are always kept, while nulls and other types
     * are dropped. A null input list gives an empty list.
     */
    public static List<BaseDO> getPublishedConciseObjects(List<BaseDO> concises) {
        List<BaseDO> published = new ArrayList<BaseDO>();
        if (concises != null) {
            Iterator it = concises.iterator();
            while(it.hasNext()) {
                BaseDO baseDO = (BaseDO)it.next();
                if (baseDO != null) {
                    if (baseDO instanceof CampaignConciseInfoDO) {
                        CampaignConciseInfoDO concise = (CampaignConciseInfoDO)baseDO;
                        if (concise.isThisVersionPublished()) {
                            published.add(baseDO);
                        }
                    }
                    else if (baseDO instanceof CampaignGroupConciseInfoDO) {
                        CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO)baseDO;
                        if (concise.isGroupPublished()) {
                            published.add(baseDO);
                        }
                    }
                    else if (baseDO instanceof TreatmentConciseInfoDO) {
                        TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)baseDO;
                        published.add(baseDO);
                    }
                    else if (baseDO instanceof TreatmentCampaignSetConciseInfoDO) {
                        TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO)baseDO;
                        published.add(baseDO);
                    }
                    
                }
            }
        }
        
        return published;
    } // end public List<BaseDO> getPublishedConciseObjects

    protected boolean runProc() {
		// Only the exact string "true" enables the procedure; if the property is unset, it
		// defaults to enabled.
		boolean runProc = 
				System.getProperty(RUN_PUBLISH_STORED_PROC, 
						           "true").
				           equals("true");
	
		return runProc;
	} // end protected boolean runProc

    protected boolean publishPastOccurrences() {
		// Disabled unless the property is set to exactly "true".
		boolean doPast = System.getProperty(FULL_PUBLISH_DO_PAST_OCCURENCES, "false").equals("true");
		return doPast;
	} // end protected boolean publishPastOccurrences

    /**
     * A fresh Publisher created with no arguments processes the whole list.
     */
    public static void publishDeleted(SID sid, List<BaseDO> concisesToDelete) throws ApplicationException {
        Publisher instance = new Publisher();
        instance.publishAsDeleted(sid, concisesToDelete);
    } // end public static void publishDeleted

    /**
     * Each supported concise type gets its own Publisher bound to sid and that concise, which runs
     * the matching deletion publish. Null entries and unsupported types are passed over, and a
     * null list does nothing.
     */
    protected void publishAsDeleted(SID sid, List<BaseDO> concisesToDelete) throws ApplicationException {
        if (concisesToDelete != null) {
            MASessionHelper.getMAUser(sid);
            CampaignManagerInterface campMgr = null;
            
            Iterator it = concisesToDelete.iterator();
            while(it.hasNext()) {
                BaseDO baseDO = (BaseDO)it.next();
                if (baseDO instanceof CampaignConciseInfoDO) {
                    CampaignConciseInfoDO concise = (CampaignConciseInfoDO)baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishCampaignDeletion();
                }
                else if (baseDO instanceof CampaignGroupConciseInfoDO) {
                    CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO)baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishCampaignGroupDeletion();
				}
				else if (baseDO instanceof TreatmentConciseInfoDO) {
					TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO)baseDO;
					Publisher publisher = new Publisher(sid, concise);
					publisher.publishTreatmentDeletion();
                }
                else if (baseDO instanceof TreatmentCampaignSetConciseInfoDO) {
                    TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO)baseDO;
                    Publisher publisher = new Publisher(sid, concise);
                    publisher.publishTreatmentCampaignSetDelete();
                }
            }
        }
    } // end protected void publishAsDeleted

	/**
	 * A control group writes the code; any other cell writes null, so CONTROL_GROUP_TYPE_CD is
	 * present either way.
	 */
	protected void addControlGroupTypeCd(MarketingCellNodeDataDO marketingCell, List publishValues) {		
		if (marketingCell != null && publishValues != null) {
			String controlGroupTypeCd = null;
			if (marketingCell.isControlGroup()) {
				controlGroupTypeCd = "_ST";
			}
			FlowExportUtilities.addValueToPublishValues(controlGroupTypeCd, 
											  			"CONTROL_GROUP_TYPE_CD", 
											  			"String",
											  			publishValues);
		}
	} // end protected void addControlGroupTypeCd

    /**
     * Calls each public source method whose name starts with "get", getClass included. For each
     * non-null result it looks for a target setter with the matching "set" name whose parameter
     * type is exactly the value's runtime class; for example, getName returning a String needs
     * setName(String). Boxed values therefore do not match setters with primitive or supertype
     * parameters. Any lookup or invocation failure skips only that property.
     */
    protected void copyValues(BaseDO source, BaseDO target) {
        if (source != null && target != null) {
            Class targetClass = target.getClass();
            Class sourceClass = source.getClass();
            Method[] sourceMethods = sourceClass.getMethods();
            for(Method method : sourceMethods) {
                String methodName = method.getName();
                if (methodName.startsWith("get")) {
                    Method getter = method;
                    String setterName = null;
                    try {
                        Object[] getArgs = null;
                        Object value = null;
                        value = getter.invoke(source, getArgs);
                        if (value != null) {
                            setterName = "s" + methodName.substring(1);
                            Class setterClass = value.getClass();
                            Method setter = targetClass.getMethod(setterName, setterClass);
                            Object[] setArgs = { value };
                            setter.invoke(target, setArgs);
                        } // end if value != null
                    } catch (Exception e) {
                        // if not found or invocable, that's OK, we just don't copy that value.
                        int debugBreakPoint = 0;
                    }
                } // end if methodName startsWith get
            } // end for each method
        } // end if source and target != null
    } // end protected void copyValues

    protected void publishOptimizationHorizon(List publishValues, CampaignGroupDO campaignGroup) {
        // -1 when no optimization horizon is available.
        int optitmizationHorizonDays = -1;
        
        // MO_OPT_SCENARIO_HORIZON is written as -1 when the group, its optimization data or its
        // horizon is missing.
        if (campaignGroup != null) {
            OptimizeSummaryDO optimizeSummary = campaignGroup.getOptimizationData();
            if (optimizeSummary != null) {
                HorizonDO horizonDO = optimizeSummary.getHorizon();
                if (horizonDO != null) {
                    optitmizationHorizonDays = horizonDO.getDays();
                }
            }
        } // end if campaignGroup != null
        
        FlowExportUtilities.addValueToPublishValues(new Integer(optitmizationHorizonDays), 
                                                    "MO_OPT_SCENARIO_HORIZON", 
                                                    "Integer", 
                                                    publishValues);
    } // end protected void publishOptimizationHorizon

    /** For a list of ReplyNodeDataDO's and/or CommunicationDO's, 
     * look for a connected marketing cell that is not published and,
     * if so, set the publish state of each of its audiences to added.
     *
     * @param commList - list of CommunicationDO's and ReplyNodeDataDO's
     * @param flow - FlowMethods to use to get input marketing cells
     */
    protected void updatePackagePublishStatusOnCellChange(List commList, FlowMethods flow) throws ApplicationException {
        // Communications and replies are both NodeDataDO's,
        // so that's what we'll use.
        if (commList != null) {
            Iterator it = commList.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                boolean isReply = false;
                boolean isComm = false;
                
                if (obj instanceof CommunicationDO) {
                    isComm = true;
                }
                else if (obj instanceof ReplyNodeDataDO) {
                    isReply = true;
                }
                
                // Entries that are neither communications nor replies are ignored.
                if (isReply || isComm) {
                    List<MarketingCellNodeDataDO> inputCells = flow.getInputCells((NodeDataDO)obj);
                    boolean setNew = false;
                    if (inputCells != null) {
                        for (MarketingCellNodeDataDO cell : inputCells) {
                            if (cell != null) {
                                int publishState = ((BaseDO)cell).getDeepPublishState();
                                // One input cell with a deep state other than 0 is enough to
                                // trigger the reset, so the loop stops there.
                                if (publishState != 0) {
                                    // The cell is not published, so this comm
                                    // is not published.
                                    setNew = true;
                                    break;
                                }
                            }
                        } // end for cell
                    }
                    
                    if (setNew) {
                        List audienceList = null;
                        
                        if (isReply) {
                            audienceList = ((ReplyNodeDataDO)obj).getAudienceList();
                        }
                        else if (isComm) {
                            audienceList = ((CommunicationDO)obj).getAudienceList();
                        }
                        
                        if (audienceList != null) {
                            for (Object audienceObj : audienceList) {
                                if (audienceObj instanceof AudienceDO) {
                                    // Only AudienceDO entries of the audience list get publish
                                    // state 2; any other entries stay as they are.
                                    PublishDOHelper.setPublishState((AudienceDO)audienceObj, 2);
                                }
                            }
                        }
                    } // end if setNew
                } // end if isReply || isComm
            } // end while it.hasNext
        } // end if commList != null
    } // end protected void updatePackagePublishStatusOnCellChange

    /**
     * For example, a reply named Reply with campaign SK 42 gives Reply42 followed by the postfix.
     * A null name uses SR and a null key uses 0.
     */
    protected String getDummyStandardReplyID(StandardReplyDO standardReply, Long campSK) {
        String name = standardReply.getName();
        if (name == null) {
            name = "SR";
        }
        long campSKl = 0;
        if (campSK != null){
            campSKl = campSK.longValue();
        }
        String dummyId = name + campSKl + DUMMY_REPLY_ID_POSTFIX;
        return dummyId;
    } // end protected String getDummyStandardReplyID

    protected static boolean isADummyStandardReply(String id) {
        // A dummy reply is recognized only by this suffix; a null ID is never a dummy.
        if (id != null && id.endsWith(DUMMY_REPLY_ID_POSTFIX)) {
            return true;
        }
        return false;
    } // end protected static boolean isADummyStandardReply

    protected static boolean isADummyStandardReply(NodeDataDO nodeDataDO) {
        if (nodeDataDO != null) {
            return isADummyStandardReply (nodeDataDO.getNodeId());
        }
        return false;
    } // end protected static boolean isADummyStandardReply

    /**
     * Only communications supply their own recurrence type; replies and other objects write the
     * default value.
     */
    protected void addRecurrenceTypeToPublishValues(BaseDO commOrRep, List publishValues) {
        if (publishValues != null) {
            String recurrenceTypePublish = "__N";

            if (commOrRep instanceof CommunicationDO) {
                CommunicationDO comm = (CommunicationDO)commOrRep;
                recurrenceTypePublish = comm.getRecurrenceTypeForPublish();
            }

            FlowExportUtilities.addValueToPublishValues(recurrenceTypePublish, 
                                    "COMMUNICATION_RECURR_TYPE_CD",
                                    "String", 
                                    publishValues);
        }
    } // end protected void addRecurrenceTypeToPublishValues

    /**
     * Values at or below -1.0 are written as null; for example, -1.0 gives null while -0.5 and 0.0
     * are written as they are.
     */
    protected void addBudgetUnitUsageAmount(CommunicationDO comm, List publishValues) {
        if (comm != null && publishValues != null) {
            double amount = comm.getUnitUsage();
            Double amountD = null;
            if (amount > -1.0) {
                amountD = new Double(amount);
            }
            FlowExportUtilities.addValueToPublishValues(amountD, 
                                                        "BUDGET_UNIT_USAGE_AMT", 
                                                        "Double", 
                                                        publishValues);
        }
    } // end protected void addBudgetUnitUsageAmount

    /**
     * Uses the same -1.0 threshold as addBudgetUnitUsageAmount, but comm must not be null here.
     */
    protected void addBudgetUnitCostAmount(CommunicationDO comm, List publishValues) {
        Double amount = null;
        double amountd = comm.getUnitCost();
        if (amountd > -1.0) {
            amount = new Double(amountd);
        }
        FlowExportUtilities.addValueToPublishValues(amount, 
                                                    "BUDGET_UNIT_COST_AMT", 
                                                    "Double", 
                                                    publishValues);
    } // end protected void addBudgetUnitCostAmount
    
    /**
     * 
     * For a Reply, none of these columns are required,
     * so each of them is published with a null value.
     * 
     */
    protected void addDummyColumnsForReplyPublish(List publishValues) {
        // Entries are appended in the order of this array, each with a null String value.
        final String[] keyNames = { 
                "COMMUNICATION_STATUS_CD",
                "MIN_BUDGET_AMT",
                "MAX_BUDGET_AMT",
                "MIN_BUDGET_OFFER_AMT",
                "MAX_BUDGET_OFFER_AMT",
                "BUDGET_UNIT_COST_AMT",
                "BUDGET_UNIT_USAGE_AMT",
                "END_DTTM",
                "EXPORT_DTTM",
                "OFFER_GROUP",
                "OFFER_SUBGROUP",
                "START_DTTM" };
        
        for (int i = 0; i < keyNames.length; i++) {
            String keyName = keyNames[i];
            String dummyValue = null;
            FlowExportUtilities.addValueToPublishValues(dummyValue, keyName, "String", publishValues);
        }
    } // end protected void addDummyColumnsForReplyPublish
	
	/**
	 * Runs only for a PublishCodeChange object whose code has been published before and has an
	 * unpublished change. It writes a NEWCODES pseudo object with one tag for each SK/code pair,
	 * and the flag is cleared even when no pairs are found. An unsupported class throws
	 * CodingException after the start marker has already been appended.
	 */
	protected void publishCodeChanges(List publishValues, BaseDO baseDO) throws ApplicationException {
		if (
				(baseDO instanceof PublishCodeChange) &&
				(publishValues != null) &&
				baseDO.isCodeEverBeenPublished() &&
				baseDO.isCodeChangeUnpublished()
		) {
			List<SKCodePair>skCodePairs = getSKCodePairs(baseDO);
			if (skCodePairs != null && skCodePairs.size() > 0) {
				String className = "NEWCODES";
				FlowExportUtilities.markPseudoObjectStart(className, publishValues);
				
				String tag = null;
				if (baseDO instanceof CommunicationDO) {
	                tag = "COMMUNICATION";
	            }
	            else if (baseDO instanceof CampaignDO) {
	                tag = "CAMPAIGN";
	            }
				else if (baseDO instanceof MarketingCellNodeDataDO) { 
					tag = "MARKETING_CELL";
				}
				else {
					throw new CodingException("uncatered class " + baseDO.getClass().getSimpleName());
				}
				
				for(SKCodePair skCodePair : skCodePairs) {
					// Each tag entry is added with a null value and then followed by its SK and CD
					// attributes, so these three calls must stay in this order.
					FlowExportUtilities.addValueToPublishValues(null, tag, "Long", publishValues);
					String skString = FlowExportUtilities.getSKString(skCodePair.getSk());
					FlowExportUtilities.addTagAttribute("SK", skString, publishValues);
					String cdString = skCodePair.getCode();
					FlowExportUtilities.addTagAttribute("CD", cdString, publishValues);
				}
				
				FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
			}
			baseDO.setCodeChangeUnpublished(false);
		}
	} // end protected void publishCodeChanges

	/**
	 * 
	 * Collects the surrogate key / code pairs of an entity; a communication
	 * gets one pair per occurrence up to its current occurrence.
	 * 
	 */
	private List<SKCodePair> getSKCodePairs(BaseDO baseDO) throws ApplicationException {
        // A communication yields one pair for each occurrence from 1 up to the current one; for
        // example, current sequence 3 gives the SKs of occurrences 1, 2 and 3, all with the same
        // code, and missing SKs are skipped. Other surrogate-key objects yield at most one pair.
        // Anything else yields an empty list.
        List<SKCodePair> skCodePairs = new ArrayList<SKCodePair>();
        if (baseDO instanceof PublishCodeChange) {
            String code = ((PublishCodeChange)baseDO).getCode();
            if (baseDO instanceof SurrogateKey) {
                if (baseDO instanceof CommunicationDO) {
                    CommunicationDO comm = (CommunicationDO)baseDO;
                    OccurenceDO currentOccurrence = comm.getCurrentOccurrence();
                    if (currentOccurrence != null) {
                        int currentSequenceNum = currentOccurrence.getSequenceNumber();
                        for(int sequenceNum = 1; sequenceNum <= currentSequenceNum; sequenceNum++) {
                            Long thisSK = comm.getSurrogateKeyNbr(sequenceNum);
                            if (thisSK != null) {
                                SKCodePair newPair = new SKCodePair(thisSK, code);
                                skCodePairs.add(newPair);
                            }
                        } // end for sequenceNum
                    }
                } // end if comm
                else {
                    SurrogateKey skObj = (SurrogateKey)baseDO;
                    Long thisSK = skObj.getSurrogateKeyNbr();
                    if (thisSK != null) {
                        SKCodePair newPair = new SKCodePair(thisSK, code);
                        skCodePairs.add(newPair);
                    }
                }
            } // end if (baseDO instanceof SurrogateKey)
        } // end if baseDO instanceof PublishCodeChange
        return skCodePairs;
    } // end private List<SKCodePair> getSKCodePairs

    // Publishes the deleted communications and replies
    // as a DELETED_COMMUNICATION pseudo object.
    protected void publishDeletedCommOrReplyList(List publishValues, Long campaignSK, List<DeletedNodeDataDO> deletedCommOrReplyList) throws ApplicationException {
        // Only deleted nodes that are published and carry dummy node data are written, and each of
        // them is set to state 2. The pseudo object is opened at the first such node, so a list
        // with none of them writes nothing.
        if (deletedCommOrReplyList != null) {
        
            String className = "DELETED_COMMUNICATION";
            String id = null;
            boolean isFirst = true;
            boolean isLast = false;
            Iterator<DeletedNodeDataDO> deletedIt = deletedCommOrReplyList.iterator();
            while (deletedIt.hasNext()) {
                DeletedNodeDataDO deleted = deletedIt.next();

                // A published deleted node that has
                // a dummy node data needs to be published.
                if (deleted.isPublished()) {
                    if (deleted.getDummyNodeData() != null) {
                        deleted.setPublishState(2);
                        if (isFirst) {
                            // start the pseudo object on the first deleted node
                            id = deleted.getNodeId();
                            FlowExportUtilities.markPseudoObjectStart(className, publishValues);
                            isFirst = false;
                        } // end if isFirst
                        
                        List<Long> skList = new ArrayList();
                        if (!(deleted instanceof DeletedReplyNodeDataDO)) {
                            // A deleted communication gets one SK for
                            // each of its published occurrences.
							if (deleted instanceof DeletedCommunicationDO) {
								DeletedCommunicationDO deletedComm = (DeletedCommunicationDO)deleted;
								Integer maxOccurrenceNumber = deletedComm.getMaxPublishedOccurrence();
								// A maximum below 1 is raised to 1. SKs are then regenerated from
								// the maximum down to 1; for example, 3 gives occurrences 3, 2 and
								// 1.
								if (maxOccurrenceNumber.intValue() < 1) {
									// publish at least one occurrence
									maxOccurrenceNumber = new Integer(1);
								}
								Long commSk = deletedComm.getSurrogateKey();
								if ((maxOccurrenceNumber != null) && (maxOccurrenceNumber.intValue() > 0)) {
									for (int occurrenceNumber = (int)maxOccurrenceNumber; 
												occurrenceNumber > 0; 
												occurrenceNumber--) {
										Long thisSk = CommunicationSKHelper.reGenerateCommSkForOccurrenceNumber(commSk, occurrenceNumber);
										if (thisSk != null) {
											skList.add(thisSk);
										} // end if thisSk != null
									} // end for occurrenceNumber
								} // end if maxOccurrenceNumber > 0
							} // end if instance of DeletedCommunicationDO
							else {
								// A deleted node that is neither a reply nor a communication
								// throws after the pseudo object has already been opened.
								StringBuffer buf = new StringBuffer("unexpected deleted node of class ");
								buf.append(deleted.getClass().getName());
								throw new ApplicationException(buf.toString());
							}
                        } // end if not of class DeletedReplyNodeDataDO
                        else {
                            // this is a reply, for which there is only one SK, the 
                            // surrogate key of the deleted node data.
                            Long sk = deleted.getSurrogateKey();
                            if (sk != null) {
                                skList.add(sk);
                            }
                        }
                        for(Long sk :skList) {
                        	// Each SK is written as a COMMUNICATION_SK tag with a null value
                        	// followed by a VAL attribute.
                        	FlowExportUtilities.addValueToPublishValues(null, "COMMUNICATION_SK", 
                        														"Long", 
                        														publishValues);
                        	String skString = FlowExportUtilities.getSKString(sk);
                        	FlowExportUtilities.addTagAttribute("VAL", 
                        										skString, 
	                                                            publishValues);
						}
                        
                        // Closes the object here when the written node is the last element of the
                        // list; otherwise the check after the loop closes it.
                        isLast = ! deletedIt.hasNext();
                        if (isLast) {
                            FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
                        }
                    } // end if dummyNodeData != null
                } // end if published
            } // end while
            // close the pseudo object if the last node in the list was not published
            if (!isFirst && !isLast) {
                FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
            }
        } // end if deletedCommOrReplyList != null
    } // end protected void publishDeletedCommOrReplyList

	protected void publishCampaignStatusObjects(List statusList, 
			 									List publishValues,
			 									PublishedObjectsIndexDO publishedObjectsIndex,
                                       			int publishStatus) throws ApplicationException {
		// CampaignDO.class selects the campaign status table.
		publishStatusList(statusList, CampaignDO.class, publishValues, publishedObjectsIndex);
	} // end protected void publishCampaignStatusObjects

	protected void publishCommunicationStatusObjects(List statusList, 
			 									List publishValues,
			 									PublishedObjectsIndexDO publishedObjectsIndex,
                                       			int publishState) throws ApplicationException {
		// CommunicationDO.class selects the communication status table.
		publishStatusList(statusList, CommunicationDO.class, publishValues, publishedObjectsIndex);
	} // end protected void publishCommunicationStatusObjects


	protected void publishStatusList(List allStatusList, 
										Class referenceClass, 
										List publishValues, 
										PublishedObjectsIndexDO publishedObjectsIndex) throws ApplicationException {
		// The table name comes from the reference class. Only statuses not yet published for that
		// table are written, each as a complete object in state 2, keyed by its code, and without
		// SKs.
		String entityName = ExportHelper.getStatusTableNameFor(referenceClass);

		List<StatusDO> statusList = getStatusesToPublish(allStatusList, entityName);
		int publishState = 2;
		
		// get the key base
		String keyBase = entityName;
		// Key names drop a leading "CI_"; for example, table CI_ABC gives ABC_CD and ABC_DESC.
		if (keyBase.startsWith("CI_")) {
			keyBase = keyBase.substring(3);
		}
		
		String cdKeyName = keyBase + "_CD";
		String descKeyName = keyBase + "_DESC";
 		
		Iterator<StatusDO> it = statusList.iterator();
		while(it.hasNext()) {
			// A Status is always published as the entire object
			StatusDO status = it.next();
			
			String code = status.getId();
			String description = status.getName();
			
			FlowExportUtilities.markObjectStart(entityName, 
												code, 
												cdKeyName, 
												publishValues, 
												null, 
												null, 
												publishState);
			
			FlowExportUtilities.addValueToPublishValues(description, descKeyName, 
															 "String", 
															 publishValues);
			
			FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
		} // end while it
	} // end protected void publishStatusList

    /**
     * Statuses with a null code or a code starting with an underscore are skipped. The check and
     * the mark happen inside one block on the class lock, so two threads cannot both pick the same
     * code, and a duplicate within one list is picked only once.
     */
    List<StatusDO> getStatusesToPublish(List allStatusList, String entityName) {
        List<StatusDO> statusesToPublish = new ArrayList();
        if (allStatusList != null) {
            Iterator it = allStatusList.iterator();
            while(it.hasNext()) {
                Object next = it.next();
                if (next instanceof StatusDO) {
                    StatusDO thisStatus = (StatusDO)next;
                    String statusCode = thisStatus.getId();
                    // Codes that start with an underscore (_) are not published.
                    if (statusCode != null &&
                        statusCode.startsWith("_") == false) {
                        // If we have not yet published this status for
                        // this entity type during this session,
                        // publish it.
                        synchronized (PublisherBase.class) {
                            if (isStatusPublishedThisSession(entityName, statusCode) == false) {
                                statusesToPublish.add(thisStatus);
                                markStatusPublishedThisSession(entityName, statusCode);
                            }
                        }
                    }
                }
            }
        }
        return statusesToPublish;
    } // end List<StatusDO> getStatusesToPublish

    /**
     * Returns false until the map exists, and also for null arguments.
     */
    private boolean isStatusPublishedThisSession(String entityName, String statusCode) {

        boolean published = false;
        
        synchronized (PublisherBase.class) {
        if (_publishedStatusKeys != null &&
            entityName != null &&
            statusCode != null) {
            String key = makePublishedStatusKey(entityName, statusCode);
            if (_publishedStatusKeys.get(key) != null) {
                published = true;
            }
        }
        }
        return published;
    } // end boolean isStatusPublishedThisSession

    /**
     * The map is created on the first mark. A key rejected by makePublishedStatusKey is not
     * stored, so that status will be picked again on later calls.
     */
    private void markStatusPublishedThisSession(String entityName, String statusCode) {
        synchronized (PublisherBase.class) {
        if (_publishedStatusKeys == null) {
            _publishedStatusKeys = new HashMap<String, Object>();
        }
        
        String key = makePublishedStatusKey(entityName, statusCode);
        if (key != null) {
            String dummy = key;
            _publishedStatusKeys.put(key, dummy);
        } // end if key != null
        }
    } // end void markStatusPublishedThisSession

    /**
     * The key is entity name, a space and code, trimmed. Keys of three characters or fewer are
     * rejected; for example, entity A and code B give "A B", so the result is null.
     */
    private String makePublishedStatusKey(String entityName, String statusCode) {
        String key = null;
        if (entityName != null &&
            statusCode != null) {
            String s = (entityName + " " + statusCode).trim();
            if (s.length() > 3) {
                key = s;
            }
        }
        return key;
    } // end String makePublishedStatusKey
} // end public class PublisherBase
