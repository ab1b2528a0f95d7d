package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Publisher extends PublisherBase {

	private CampaignInterface                        _campaign                     = null;

	private AudienceDoSkHelper                       _audienceDOSKHelper           = new AudienceDoSkHelper();

	FlowKeyValuePair                                 _campaignVersionFlowKeyValuePair = null;

	/**
	 * Static fields are shared by every Publisher instance, not held per publish. The
	 * not-treatment stays valid only for _publishContextName.
	 */
	private static TreatmentDO                       _notTreatment                 = null;
	private static String                            _publishContextName           = null;
	/**
	 * Used to skip republishing data identical to the last publish.
	 */
	private static HashMap                           _lastEntityHashMap            = null; //stores the last entity to be published so we don't keep republishing the same data.
	private Long _standardReplySK = null; //used to mark created reply nodes as dummy standard replies 
	private MarketingCellNodeDataDO _standardReplyInputCell = null; //used to mark created reply nodes as dummy standard replies 
	
	/**
	 * Work queued during publish and run after it. run may throw ApplicationException.
	 */
	private abstract class PostPublishActivity {
		public abstract void run() throws ApplicationException;
	}
	private class DoTreatmentCampaignSetPublish extends PostPublishActivity {
		private SID __sid = null;
		private Long __usedByCampSK = null;
		private List<TreatmentCampaignSetDescriptor> __treatmentCampaignSetDescriptors = null;
		public DoTreatmentCampaignSetPublish(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors) {
			super();
			__sid = sid;
			__usedByCampSK = usedByCampSK;
			__treatmentCampaignSetDescriptors = treatmentCampaignSetDescriptors;
		}
		public void run() throws ApplicationException {
			publishTreatmentCampaignSets(__sid, __usedByCampSK, __treatmentCampaignSetDescriptors);
		}
	}
	/**
	 * "publish" the campaign replies.  Handles publishing of reply UDFs, cell/treatment links etc etc
	 * 
	 * @param replyList List of ReplyNodeDataDO objects
	 * @param forceNew true => initial publish, false => update publish
	 * @param publishValues the estimate columns to be added to each cell
	 * @param campaignSK surrogate key for the campaign
	 * @param exportDOList a list of FlowExportableNodeDO objects.
	 * @param flow an interface that gives access to nodes in the flow service
	 * @param initialCampaignPublishStatus the campaign publish state
	 * @return campaignCellDataPairs, a list of campaign cell node data objects and their expected reply rate
	 * @throws ApplicationException
	 */
	private List publishReplyNodes(List replyList, boolean forceNew, CampaignDO campDO, List publishValues, Long campaignSK, List exportDOList, SID sid, PublisherBase.FlowMethods flow, int initialCampaignPublishStatus) throws ApplicationException {
		List campaignCellDataPairs = new ArrayList();
		// This is called even when replyList is null.
		updatePackagePublishStatusOnCellChange(replyList, flow);
		List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors = new ArrayList<TreatmentCampaignSetDescriptor>();
		if (replyList != null) {
			PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
			Iterator replyIterator = replyList.iterator();
			while (replyIterator.hasNext()) {
				boolean updateReply = false;
				Object nextReply = replyIterator.next();
				if ((nextReply != null) && (nextReply instanceof ReplyNodeDataDO)) {
					ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nextReply;
					AudienceDoSkHelper.replaceNullPackageCodes(replyDO, "");
					
					List<TreatmentCampaignSetDescriptor> thisTreatmentCampaignSetDescriptors = getTreatmentCampaignSetDescriptors(replyDO);
					treatmentCampaignSetDescriptors.addAll(thisTreatmentCampaignSetDescriptors);
					
					List campaignCellsThisReply = new ArrayList();
					//find out if we need to publish communication, using tags/publish state.
					if (forceNew) {
						//we are in forcibly in publish campaign-deep mode
						replyDO.setPublishState(2);
					}
					int replyPublishState = replyDO.getPublishState();
					boolean forceUDFpublish = replyPublishState == 2;
					if (replyPublishState == 0) {
						if (FlowExportUtilities.communicationOrReplyHasUDFChanges(replyDO)
								|| FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(replyDO)
								) {
							// This value is stored on the node, so the reply keeps publishing
							// until its state is reset.
							replyPublishState = 1;
							//this sets it permanently to modified version even if we do noting this time,
							//and causes this reply to always get exported after any change!
							replyDO.setPublishState(replyPublishState);
						}
					}
					// Replies still at state 0 add nothing to publishValues and are not updated.
					if (replyPublishState != 0) {
						Long replySK = replyDO.getSurrogateKeyNbr();
						String replyId = replyDO.getNodeId();
						String className = replyDO.getClass().getName();
						// Every value added for this reply must come between markObjectStart and
						// markObjectEnd.
						FlowExportUtilities.markObjectStart(className, replyId, publishValues, replySK, campaignSK, replyPublishState);
						//"deleted" field
						setDeletedFlag(publishValues, false);
						//occurrence no
						FlowExportUtilities.addValueToPublishValues(new Integer(1), "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
						//"MEASURING_PERFORMANCE" etc columns
						addDummyColumnsForReplyPublish(publishValues);
						//campaign version
						publishValues.add(_campaignVersionFlowKeyValuePair);
						//-----------------
						String subjectName = getSubjectName(replyDO);
						FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
						//response rates
						Double expectedResponseRate = getExpectedResponseRate(replyDO);
						Double actualResponseRate = getActualResponseRate(replyDO);
						addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
						//-----------------
						String code = replyDO.getNodeCode();
						FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues);
						String description = replyDO.getNodeDescription();
						FlowExportUtilities.addValueToPublishValues(description, "COMMUNICATION_DESC", "String", publishValues);
						String nodeName = replyDO.getNodeName();
						FlowExportUtilities.addValueToPublishValues(nodeName, "COMMUNICATION_NM", "String", publishValues);
						
						String channel = replyDO.getChannel();
						FlowExportUtilities.addValueToPublishValues(channel, "CHANNEL", "String", publishValues);
						// A Boolean is written under the "String" type.
						Boolean updateContactHistory = new Boolean(replyDO.isUpdateContactHistory());
						FlowExportUtilities.addValueToPublishValues(updateContactHistory, "UPDATE_CONTACT_HISTORY_FLG", "String", publishValues);

						//recurrence type
						addRecurrenceTypeToPublishValues(replyDO, publishValues);

						List inputNodes = new ArrayList();
						// Dummy standard replies have no linked node in the flow. Their only cell
						// is the one built in createStandardReplyNodeData.
						if (isStandardReplyDummy(replyDO)) {
							List pair = new ArrayList();
							pair.add(_standardReplyInputCell);
							// expectedResponseRate must be non-null here and below. Each pair is
							// [cell node data, expected response rate].
							pair.add(new Double(expectedResponseRate.doubleValue()));
							campaignCellDataPairs.add(pair);
							campaignCellsThisReply.add(_standardReplyInputCell);
						} else {
							LinkedNodeDO replyLinked = null;
							replyLinked = flow.getLinkedNode(replyId);
							//get the cells providing traffic
							inputNodes = replyLinked.getInputNodes();
							Iterator inputIterator = inputNodes.iterator();
							while (inputIterator.hasNext()) {
								Object next = inputIterator.next();
								if ((next != null) && (next instanceof NodeDO)) {
									NodeDO cellNodeDO = (NodeDO)next;
									// Only input nodes of type 56 are treated as cells. Other node
									// types feeding the reply are ignored.
									if (cellNodeDO.getNodeType() == 56) {
										String cellID = cellNodeDO.getId();
										NodeDataDO cellNodeDataDO = null;
										cellNodeDataDO = flow.getNodeData(cellID);
										List pair = new ArrayList();
										pair.add(cellNodeDataDO);
										pair.add(new Double(expectedResponseRate.doubleValue()));
										campaignCellDataPairs.add(pair);
										campaignCellsThisReply.add(cellNodeDataDO);
									}
								}
							}
						}	
						if (buildPublishReplyUDFs(replyDO, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish)) {
							updateReply = true;
						}
						FlowExportUtilities.markObjectEnd(replyDO, publishValues, replyPublishState);
						replyDO.setPublished();
						// This is checked after the UDF publish, because that step can change the
						// reply's publish state.
						if (replyDO.getPublishState() != replyPublishState) {
							//replyDO has been modified during UDF publish, also need to update.
							updateReply = true;
						}
						//-----------------
						if (buildPublishCellPackageTreatments(campDO, replyDO, campaignCellsThisReply, null, initialCampaignPublishStatus, sid, publishValues, publishedObjectsIndex)) {
							updateReply = true;
						}
						if (replyPublishState != 0) {
                            //mark the reply as published only if we actually do a publish and
							//do it every time.
							updateReply = true;
							replyDO.setPublished();
						}
						// Dummy standard replies are never written back, because the flow holds no
						// node for them.
						if (updateReply && !isStandardReplyDummy(replyDO)) {
							replyDO.setDeepPublished();
							flow.updateNode(replyDO);
						}
					}
				}
			}
		}
		Long usedByCampSK = campDO.getSurrogateKeyNbr();
		// The campaign-set publish is deferred until after the main publish. It is queued even
		// when there are no replies, with an empty descriptor list. The sid and campaign key are
		// fixed at this moment.
		PostPublishActivity activity = new DoTreatmentCampaignSetPublish(getSID(), usedByCampSK, treatmentCampaignSetDescriptors);
		addPostPublishActivity(activity);
		return campaignCellDataPairs;
	}
	
	/**
	 * Returns null when sid or lib is null or when the lookup throws an ApplicationException.
	 */
	private String getLibStatement(SID sid, String lib) {
		String statement = null;
		if (sid != null && lib != null) {
			try {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				statement = maConfigLocal.getLibRefStatement(sid, lib);
			} catch (ApplicationException ae) {
				//continue without the statement if it's not found.
			}
		}
		return statement;
	}
	
	/**
	 * A new cell key is drawn only when none is set, so existing keys never change.
	 */
	private void fixSK(MarketingCellNodeDataDO marketingCell, SID sid) throws ApplicationException {
		if (marketingCell != null) {
			Long sk = marketingCell.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				marketingCell.setSurrogateKeyNbr(sk);
			}
		}
	}
	
	private void fixSKs(StandardReplyDO reply, SID sid) throws ApplicationException {
		if (reply != null) {
			Long sk = reply.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				sk = maConfigLocal.getNextSK(FlowConst.SKCOMMUNICATION, sid);
				reply.setSurrogateKeyNbr(sk);
			}
			fixSK(reply.getCellNodeData(), sid);
			// A package key is drawn only when a package exists and has no key yet.
			Long psk = reply.getPackageSurrogateKey();
			if (psk == null && reply.getPackageDO() != null) {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				psk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				reply.setPackageSurrogateKey(psk);
			}
		}
	}
	
	/**
	 * A null or empty list is replaced by a new list holding only the cached not-treatment. The
	 * cache is fetched once per business context. A non-empty list is returned as it is.
	 */
	private List defaultTreatmentIfNoneSet(List treatmentList,SID sid) throws ApplicationException {
		if (treatmentList == null || treatmentList.size() == 0) {
			treatmentList = new ArrayList();
            if (_notTreatment == null) {
				_notTreatment = _audienceDOSKHelper.getNotTreatment(sid);
            }
			treatmentList.add(_notTreatment);
		}
		return treatmentList;
	}
	/**
	 * When publishStatus is 0, this returns an empty list and adds no CAMPAIGN_STATUS_CD value.
	 * Otherwise the list holds id/name copies of the statuses that require publish and have valid
	 * ids.
	 */
	private List publishCampaignStatus(CampaignDO campDO, List publishValues, int publishStatus) {
		List statusList = new ArrayList();
		if (publishStatus != 0) {
			//publish status
			String statusCode = campDO.getCampaignStatus();
			CampaignDefinitionDO def = campDO.getDefinition();
			if (def != null) {
				List availableStatusList = def.getStatusList();
				if (availableStatusList != null) {
					Iterator it = availableStatusList.iterator();
					while (it.hasNext()) {
						Object next = it.next();
						if (next instanceof StatusDO) {
							//need to find only statusList that require publish
							//capture the id, name... all the rest are set in a canned view.
							StatusDO nextStatus = (StatusDO)next;
							if (nextStatus.requiresPublish()) {
								String id = nextStatus.getId();
								String name = nextStatus.getName();
								if (isValidStatusId(id)) {
									StatusDO newOne = new StatusDO();
									newOne.setId(id);
									newOne.setName(name);
									statusList.add(newOne);
								}
							}
							//should always set published in case the status has changed.
							nextStatus.setPublished();
						}
					}
				}
			}
			FlowExportUtilities.addValueToPublishValues(statusCode, "CAMPAIGN_STATUS_CD", "String", publishValues);
		}
		return statusList;
	}
	/**
	 * Statuses are matched by id only. A null list, a null status or a null id gives false.
	 */
	private boolean containsStatusObject(List statusList, StatusDO thisStatus) {
		boolean contains = false;
		if (statusList != null && thisStatus != null) {
			String testId = thisStatus.getId();
			if (testId != null) {
				Iterator it = statusList.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next != null && next instanceof StatusDO) {
						String nextId = ((StatusDO)next).getId();
						if (testId.equals(nextId)) {
							contains = true;
							break;
						}
					}
				}
			}
		}
		return contains;
	}
	
	/**
	 * Only ids of exactly three characters are valid. For example, "ABC" passes and "AB" or null
	 * fails.
	 */
	boolean isValidStatusId(String id) {
		return (id != null && id.length() == 3);
	}
	
	private String verifyStatusId(String id) {
		if (isValidStatusId(id)) {
			return id;
		} else {
			// Invalid ids are replaced with this three-character placeholder, so the result always
			// passes isValidStatusId.
			return "__0";
		}
	}
	
	private void detectBusinessContextSwitch(MAUser user) {
		if (user != null) {
			// The user's business context must not be null here.
			detectBusinessContextSwitch(user.getBusinessContext().getName());
		}
	}
	
	private void detectBusinessContextSwitch(String context) {
		// A null context always counts as a switch. A switch drops the cached not-treatment,
		// because that treatment is looked up per context.
		if (context == null || !context.equals(_publishContextName)) {
			_publishContextName = context;
			_notTreatment = null;
		}
	}
	
	/**
	 * Returns true only when every group key and every row of this publish already appeared in the
	 * last publish, so nothing new needs sending. If either map is null the answer is false, which
	 * forces a publish. Keys that exist only in the last map do not count.
	 */
	private boolean lastPublishContainsThisPublish(HashMap thisEntityHashMap) {
		boolean contains = false;
		if (thisEntityHashMap != null && _lastEntityHashMap != null) {
			contains = true;
			//quick check on structure
			List thisKeyList = new ArrayList();
			if (contains) {
				Set lastKeySet = _lastEntityHashMap.keySet();
				Set thisKeySet = thisEntityHashMap.keySet();
				//a "Deleted Communication" group key always counts as new data
				List lastKeyList = new ArrayList();
				Iterator lastKeyIterator = lastKeySet.iterator();
				while (lastKeyIterator.hasNext()) {
					lastKeyList.add(lastKeyIterator.next());
				}
				Iterator thisKeyIterator = thisKeySet.iterator();
				while (thisKeyIterator.hasNext()) {
					Object thisKey = thisKeyIterator.next();
					// A group under "DELETED_COMMUNICATION" always counts as new, even if the same
					// group was published last time.
					if ("DELETED_COMMUNICATION".equals(thisKey)) {
						contains = false;
						break;
					} else {
						if (!lastKeyList.contains(thisKey)) {
							contains = false;
							break;
						}
					}
					thisKeyList.add(thisKey);
				}
			}
			if (contains) {
				//search lastData for each object
				Iterator keyIterator = thisKeyList.iterator();
				while (keyIterator.hasNext() && contains) {
					Object key = keyIterator.next();
					Object thisRowsObject = thisEntityHashMap.get(key);
					Object lastRowsObject = _lastEntityHashMap.get(key);
					// A group whose value is missing or is not a List in either map counts as a
					// difference.
					if ((thisRowsObject == null) || (lastRowsObject == null) || !(thisRowsObject instanceof List) || !(lastRowsObject instanceof List)) {
						contains = false;
						break;
					} else {
						//loop over each row in this last list, create a string, add to a list of rows
						List lastRowIds = new ArrayList();
						List lastRowsList = (List)lastRowsObject;
						Iterator lastRowsIterator = lastRowsList.iterator();
						while (lastRowsIterator.hasNext()) {
							Object next = lastRowsIterator.next();
							if (next instanceof List) {
								StringBuffer idBuff = new StringBuffer();
								List lastRowList = (List)next;
								// Sorting puts each row's pairs in a fixed order, so the same
								// pairs in a different order give the same id string. The sort
								// changes the row lists stored in the maps, and it needs the pairs
								// to be mutually comparable.
								Collections.sort(lastRowList);
								Iterator lastRowIterator = lastRowList.iterator();
								while (lastRowIterator.hasNext()) {
									Object fkvpObject = lastRowIterator.next();
									if (fkvpObject instanceof FlowKeyValuePair) {
										FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
										// Pairs flagged with setCanCompare(false) are left out of
										// the row id, so changes to their values never count as
										// new data.
										if (fkvp.getCanCompare()) {
											idBuff.append(fkvp.getUniqueString());
										}
									}
								}
								// Each row becomes one concatenated string. Rows that are not
								// Lists are skipped on both sides.
								lastRowIds.add(idBuff.toString());
							}
						}
						//now loop over each row in this row, and try and find a match for its string value
						List thisRowsList = (List)thisRowsObject;
						Iterator thisRowsIterator = thisRowsList.iterator();
						while (thisRowsIterator.hasNext()) {
							Object next = thisRowsIterator.next();
							if (next instanceof List) {
								StringBuffer idBuff = new StringBuffer();
								List thisRowList = (List)next;
								Collections.sort(thisRowList);
								Iterator thisRowIterator = thisRowList.iterator();
								while (thisRowIterator.hasNext()) {
									Object fkvpObject = thisRowIterator.next();
									if (fkvpObject instanceof FlowKeyValuePair) {
										FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
										if (fkvp.getCanCompare()) {
											idBuff.append(fkvp.getUniqueString());
										}
									}
								}
								String thisRowId = idBuff.toString();
								// Every row of this publish must match some row of the last
								// publish. Duplicates are not counted, so two identical rows match
								// one earlier row.
								if (!lastRowIds.contains(thisRowId)) {
									contains = false;
									break;
								}
							}
						}
					}
					if (!contains) {
						break;
					}
				}
			}
		}
		return contains;
	}
	
	private boolean newPublishDataFound(HashMap entityHashMap) {
		return !lastPublishContainsThisPublish(entityHashMap);
	}
	
	/**
	 * Searches from the end, so only the last pair that compares equal to a key-only pair for
	 * keyName is flagged. Earlier pairs with the same key stay comparable. An empty or null list
	 * does nothing.
	 */
	private void setFlowKeyValuePairNoCompare(List publishValues, String keyName) {
		if (publishValues != null && publishValues.size() > 0) {
			ExportFieldKeyDO dummyKey = new ExportFieldKeyDO(keyName);
			FlowKeyValuePair dummyFkvp = new FlowKeyValuePair(dummyKey, null);
			for (int i=publishValues.size()-1; i>=0; i--) {
				Object next = publishValues.get(i);
				if (next != null && next instanceof FlowKeyValuePair) {
					FlowKeyValuePair thisFkvp = (FlowKeyValuePair)next;
					if (0 == thisFkvp.compareTo(dummyFkvp)) {
						thisFkvp.setCanCompare(false);
						//only the key is set to false.
						//the value still contains the updated value.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Set version history (i.e.&nbsp;campaign reference information)
	 */
	private void setVersionHistory() throws ApplicationException {
		try {
			MAUser user = MASessionHelper.getMASession(this.getSID()).getMAUser();
			String userName = user.getUserName();
			CampaignDO camp = _campaign.getCampRefData();
			// Read-only campaign data is left unchanged. Remote failures are rethrown as
			// ApplicationException.
			if (camp != null && !camp.isReadOnly()) {
				camp.setPublishVersionInfo(userName);
				_campaign.updateCampRefData(camp);
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}
	private void clearVersionRollBackCache() throws ApplicationException {
		try {
			_campaign.getCampRefData().clearVersionRollBackCache();
		} catch (RemoteException re){
			throw new ApplicationException(re);
		}
	}
	
	/**
	 * Rollback is best effort, and any exception it throws is ignored.
	 */
	private void rollBackVersionHistory() {
		try {
			_campaign.getCampRefData().rollBackVersion();
		} catch (Exception e) {
			;//do nothing
		}
	}
	private boolean isTrackingPresentedTreatments(NodeDataDO nodeDataDO) {
		boolean returnValue = false;
		if (nodeDataDO != null && nodeDataDO instanceof ReplyNodeDataDO) {
			ReplyNodeDataDO replyData = (ReplyNodeDataDO)nodeDataDO;
			ReplyDefinitionDO definition = replyData.getDefinition();
			if (definition != null) {
				returnValue = definition.isTrackingPresentedTreatments();
			}
		}
		return returnValue;
	}
	/**
	 * The input cell is cleared first, so a null standardReply returns null and leaves no input
	 * cell from an earlier call.
	 */
	private ReplyNodeDataDO createStandardReplyNodeData(StandardReplyDO standardReply, SID sid) throws ApplicationException{
		ReplyNodeDataDO reply = null;
		_standardReplyInputCell = null;
		if (standardReply != null) {
			// Keys must be filled in before they are copied into the reply below.
			fixSKs(standardReply, sid);
			_standardReplySK = standardReply.getSurrogateKeyNbr();
			reply = new ReplyNodeDataDO();
			ReplyDefinitionDO definition = standardReply.getDefinition();
			reply.setDefinition(definition);
			reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());
			reply.setEventReply(standardReply.getEventReply());
			reply.setUpdateContactHistory(standardReply.isUpdateContactHistory());
			reply.setContactHistoryVariables(standardReply.getContactHistoryVariables());
			reply.setTrackingPresentedTreatments(standardReply.isTrackingPresentedTreatments());
			String replyName = standardReply.getName();
			
			//set node management attributes from standard reply
			reply.setNodeName(replyName);
			reply.setNodeDescription(standardReply.getDescription());
			reply.setNodeCode(standardReply.getReplyCode());
			reply.setContactHistoryMapped(standardReply.isContactHistoryMapped());
			//set dummy node id - this indicates a standard reply node
			try {
				Long campSK = _campaign.getCampRefData().getSurrogateKeyNbr();
				String dummyId = getDummyStandardReplyID(standardReply, campSK);
				reply.setNodeId(dummyId);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
			reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());
			
			//set a dummy marketing cell to provide _cell code, cell sk and treatments
			_standardReplyInputCell = new CellNodeDataDO();
			((CellNodeDataDO)_standardReplyInputCell).setNodeType(56);
			((CellNodeDataDO)_standardReplyInputCell).setNodeCode(standardReply.getCellCode());
			_standardReplyInputCell.setCellAvailableForLinking(standardReply.isCellAvailableForLinking()); //Applies to CELL_AVAILABLE_FOR_LINKING_FLG.
			_standardReplyInputCell.setSurrogateKeyNbr(standardReply.getCellSK());
			((CellNodeDataDO)_standardReplyInputCell).setNodeName(replyName);
			PackageDO pack = standardReply.getPackageDO();
			if (pack != null) {
				//create an audience list for the reply - this provides pkg code and pkg sk
				List audienceList = new ArrayList();
				AudienceDO audience = new AudienceDO();
				//the packageDO sk is used as a fake marketing cell id
				String dummyCellId = pack.getSurrogateKeyNbr().toString();
				audience.setNodeID(dummyCellId);
				//setting the id here allows the marketing cell export to capture the marketing cell sk
				((NodeDataDO)_standardReplyInputCell).setNodeId(dummyCellId);
				audience.setPackageDO(pack);
				audience.setPackageCode(pack.getPackageCode());
				audience.setCellCode(standardReply.getCellCode());
				audience.setTreatmentList(standardReply.getTreatmentList());
				audience.setPackageSurrogateKeyNbr(pack.getSurrogateKeyNbr());
				audienceList.add(audience);
				reply.setAudienceList(audienceList);
			}
		}
		return reply;
	}
}
