package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublisherBase {
	/**
	 * Control Group Marketing Cell publish helper class
	 *
	 */
	protected class ControlGroupPublishInfo {
		/**
		 * This defaults to false and is read only through its getter in this class.
		 */
		boolean _firstCellDanglerHoldOutFromABSplitNode = false;
		private CellNodeDataDO _dummyMarketingCell = null;
		private PackageDO _thePackage = null;

		/**
		 * The private constructor makes callers supply both the dummy cell and the package.
		 */
		private ControlGroupPublishInfo() {}
		public ControlGroupPublishInfo(CellNodeDataDO dummyMarketingCell, PackageDO thePackage) {
			_dummyMarketingCell = dummyMarketingCell;
			_thePackage = thePackage;
		}

		public CellNodeDataDO getDummyMarketingCell() { return _dummyMarketingCell; }
		public PackageDO getThePackage() { return _thePackage; }

		public boolean isFirstCellDanglerHoldOutFromABSplitNode() { return _firstCellDanglerHoldOutFromABSplitNode; }
	}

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
						if (! isStatusPublishedThisSession(context, entityName, statusCode, thisStatus.getName())) {
							statusesToPublish.add(thisStatus);
							markStatusPublishedThisSession(context, entityName, statusCode, thisStatus.getName());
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
			Boolean value = getPublishedStatusKeys().get(key);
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
			getPublishedStatusKeys().put(key, new Boolean(true));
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
}
