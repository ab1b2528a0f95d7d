package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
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
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublisherBase {
	/** hold info for control group output of marketing cells */
	protected class ControlGroupPublishInfo {
		/**
		 * Defaults to false; no code in this class sets it.
		 */
		boolean _firstCellDanglerHoldOutFromABSplitNode = false;
		private CellNodeDataDO _dummyMarketingCell = null;
		private PackageDO _thePackage = null;
		@SuppressWarnings("unused")
		private ControlGroupPublishInfo() {
		}
		/**
		 * Pairs a dummy marketing cell with the package it is published for.
		 */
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
	/** SK code pair for publishing */
	private class SKCodePair {
		/**
		 * One surrogate key with the code to publish for it.
		 */
		Long _sk = null;
		String _code = null;
		public SKCodePair(Long sk, String code) {
			_sk = sk;
			_code = code;
		}
		Long getSk() {
			return _sk;
		}
		String getCode() {
			return _code;
		}
	}
	/**Method will begin the publishing of object that contains code changes*/
	protected boolean publishCodeChanges(List publishValues, BaseDO baseDO) throws ApplicationException {
		boolean codeChanged = false;
		// check that we are dealing with an object that can have a code
		// says it does and it has been published at least once
		// and the code has changed since last publish
		if (((baseDO instanceof PublishCodeChange) && (publishValues != null) && (baseDO.isCodeEverBeenPublished()) && (baseDO.isCodeChangeUnpublished()))){
			// True is returned whenever the object qualifies, even if no NEWCODES block is written
			// because it has no non-null SKs.
			codeChanged = true;
			// get list of sk, code pairs to publish
			List<SKCodePair> skCodePairs = getSKCodePairs(baseDO);
			if ((skCodePairs != null) && (skCodePairs.size() > 0)) {
				String className = "NEWCODES";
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
					// Each pair is one entry keyed by the type tag, followed at once by its SK and
					// CD attributes; the attributes must come right after their entry.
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
			// A test publish leaves the unpublished-change flag set so a later real publish still
			// writes the new codes. The flag is cleared even when no SK/code pairs were written.
			if (isTestPublish() == false) {
				// mark that this change has now been published if this is be a
				// real publish
				baseDO.setCodeChangeUnpublished(false);
			}
		}
		return codeChanged;
	}
	/** extract SK and code pairs (or pair) as appropriate */
		@SuppressWarnings("deprecation")
		private List<SKCodePair> getSKCodePairs(BaseDO baseDO) throws ApplicationException {
			List<SKCodePair> skCodePairs = new ArrayList<SKCodePair>();
			// Objects that are not both PublishCodeChange and SurrogateKey yield an empty list,
			// never null.
			if (baseDO instanceof PublishCodeChange) {
				String code = ((PublishCodeChange)baseDO).getCode();
				// skip ones with null sks
				if (baseDO instanceof SurrogateKey) {
					if (baseDO instanceof CommunicationDO) {
						CommunicationDO comm = (CommunicationDO)baseDO;
						Integer currentOccurrenceNbr = comm.getHighestUsedOccurrenceNumber();
						if (currentOccurrenceNbr != null) {
							int currentSequenceNum = currentOccurrenceNbr.intValue();
							// A communication has one SK per occurrence, numbered 1 through the
							// highest used occurrence. Occurrences without an SK are skipped, and
							// every pair carries the same code.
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
			if ((publishValues != null) && (occurrenceNumber != null) && (occurrenceNumber.intValue() > 0) && (deletedPackageSKs != null)) {
				for (Long sk : deletedPackageSKs) {
					// Only positive SKs get a dummy package. Null or non-positive arguments
					// produce an empty list and nothing is published.
					if ((sk != null) && (sk.longValue() > 0)) {
						// add dummy package to hold packageSK
						PackageDO pdo = new PackageDO();
						// The dummy package holds the SK both as its plain SK and as the SK for
						// this occurrence number.
						pdo.setSurrogateKeyNbr(sk);
						pdo.setSurrogateKeyNbr(occurrenceNumber.intValue(), sk);
						DeletedPackageDO dummyDeletedPackageDO = new DeletedPackageDO(pdo, occurrenceNumber.intValue());
						// add the deleted package 
						deletedPackageDOs.add(dummyDeletedPackageDO);
					}
				}
				publishDeletedCellPackages(publishValues, deletedPackageDOs);
			}
			return deletedPackageDOs;
		}
		
		protected void publishDeletedCellPackages(List publishValues, List<DeletedPackageDO> deletedPackageDOs) throws ApplicationException {
			if ((publishValues != null) && (deletedPackageDOs != null)) {
				List<Long> cellPackageSKs = new ArrayList<Long>();
				// collect the distinct cell package SKs of the valid deleted packages
				for (DeletedPackageDO deletedPackageDO : deletedPackageDOs) {
					if (deletedPackageDO.isValid()) {
						Long thisCellPackageSK = deletedPackageDO.getCellPackageSK();
						// Only positive cell package SKs from valid entries are kept, once each,
						// in first-seen order; if none remain, no block is written.
						if ((thisCellPackageSK > 0) && (cellPackageSKs.contains(thisCellPackageSK) == false)) {
							cellPackageSKs.add(thisCellPackageSK);
						}
					}
				}
				if (cellPackageSKs.size() > 0) {
					String className = "DELETED_CELL_PACKAGE";
					FlowExportUtilities.markPseudoObjectStart(className, publishValues);
					for (Long cellPackageSK : cellPackageSKs) {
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
					// The DELETED_COMMUNICATION block is opened only when the first published
					// entry with dummy node data is met, so a list with no such entries writes
					// nothing at all.
					if (isFirst) {
						id = deleted.getNodeId();
						new Long(1L);
						FlowExportUtilities.markPseudoObjectStart(className, publishValues);
						isFirst = false;
					}
					List<Long> skList = new ArrayList<Long>();
					if ((Object) deleted instanceof DeletedReplyNodeDataDO) {
						Long sk = deleted.getSurrogateKey();
						if (sk != null)
							skList.add(sk);
					}
					else if ((Object) deleted instanceof DeletedCommunicationDO) {
						DeletedCommunicationDO deletedComm = (DeletedCommunicationDO) (Object) deleted;
						List<Long>skNbrList = deletedComm.getOccurrenceSKNbrList();
						if (skNbrList != null) {
							// Occurrence SKs are written in reverse list order, last occurrence
							// first.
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
					// The block is closed here only when this qualifying entry is also the last
					// element of the list.
					isLast = !deletedIt.hasNext();
					if (isLast) {
						FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
					}
				}
			}
			// This closes the block when it was opened but the final list element did not qualify,
			// so isLast was never set; the two checks together close it exactly once.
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
			if (commList != null) {
				// Only CommunicationDO entries are updated; any other entries are ignored, and a
				// null list does nothing.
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
			   // Every status object is written with publish state 2.
			   int publishState = 2; 
		       String keyBase = entityName;
		       // The "CI_" prefix is stripped before key names are built, e.g. entity "CI_X" gives
		       // key names "X_CD" and "X_DESC".
		       if (keyBase.startsWith("CI_"))
		           keyBase = keyBase.substring(3);
		       String cdKeyName = keyBase+"_CD";
		       String descKeyName = keyBase+"_DESC";
		       Iterator<StatusDO> it = statusList.iterator();
		       while (it.hasNext()) {
		    	   StatusDO status = it.next();
		           String code        = status.getId();
		           String description = status.getName();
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
			   if (allStatusList != null) {
				   Iterator it = allStatusList.iterator();
				   while (it.hasNext()) {
					   Object next = it.next();
					   if (next instanceof StatusDO) {
						   StatusDO thisStatus = (StatusDO)next;
						   String statusCode = thisStatus.getId();
						   // Null codes and codes starting with "_" are never published.
						   if ((statusCode != null) && (statusCode.startsWith("_") == false)) {
							   if (isStatusPublishedThisSession(context, entityName, statusCode, thisStatus.getName()) == false) {
								   statusesToPublish.add(thisStatus);
								   // The status is marked as soon as it is selected, so a repeat
								   // within the same list or a later call in the same session
								   // skips it. A null context gives a null key, so nothing is
								   // marked and every call selects it again.
								   markStatusPublishedThisSession(context, entityName, statusCode, thisStatus.getName());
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
			   boolean published = false;
			   if ((entityName != null) && (statusCode != null)) {
				   String key = makePublishedStatusKey(context, entityName, statusCode, statusValue);
				   // A missing entry counts as not published.
				   Boolean value = (Boolean)getPublishedStatusKeys().get(key);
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
			   String key = makePublishedStatusKey(context, entityName, statusCode, statusValue);
			   if (key != null)
				   getPublishedStatusKeys().put(key, new Boolean(true));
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
			   if ((contextName != null) && (entityName != null) && (statusCode != null)) {
				   if (statusValue == null)
					   statusValue = "";
				   // Null status values become "" and the trailing space is trimmed, e.g. context
				   // "C", entity "E", code "1", value null gives "C E 1".
				   String s = (contextName+" "+entityName+" "+statusCode+" "+statusValue).trim();
				   // Keys of 3 characters or fewer, such as those built from empty parts, are
				   // treated as no key; such combinations are never recorded as published.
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
			    List<AudienceDO> fullList = new ArrayList<AudienceDO>();
			    if (audienceList != null) {
					Iterator it = audienceList.iterator();
					while (it.hasNext()) {
					    Object next = it.next();
					    // Entries that are not AudienceDO are dropped from the result.
					    if (next instanceof AudienceDO) {
						    AudienceDO audienceDO = (AudienceDO)next;
						    // Each audience is added before its control group clone, so a clone
						    // always follows its source audience.
						    fullList.add(audienceDO);
						    AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
						    if ((controlGroup != null) && (controlGroup.isEnabled())) {
						        AudienceDO controlGroupAudience = null;
								try {
									// The clone carries the audience's other settings, and only
									// name and package SK are replaced with the control group's. A
									// clone failure is rethrown as ApplicationException.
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
				if ((commDO != null) && (node != null)) {
					MarketingCellNodeDataDO mcnd = (MarketingCellNodeDataDO)node;
			    	// Every branch except an old-style control group keeps lookForHoldOut true,
			    	// and so does a cell matching none of them. The checks run in order and the
			    	// first match wins, so a cell passing an earlier check is never tested as
			    	// old-style.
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
			    		for (ControlGroupPublishInfo info : infos) {
			    			controlGroupCells.add(info.getDummyMarketingCell());
			    		}
			    		
			    		// fix the SKs of each cell, then add a dummy cell for each other control group cell
			    		for (MarketingCellNodeDataDO marketingCell : marketingCells) {
							// SKs are fixed on every cell, the node itself included, before any
							// control group SK is read.
							fixSKs(marketingCell);
			    			// The node's own cell is skipped by node id; only the other control
			    			// group cells get dummies.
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
			    					// The dummy id is the cell id followed by the SK digits, e.g.
			    					// "N5" with SK 1234 gives "N51234".
			    					String dummyCellId = cellId + String.valueOf(controlGroupSK.longValue());
			    					dummyMarketingCell.setNodeId(dummyCellId);
			    					// set the Code
			    					dummyMarketingCell.setCode(cellCode);
			    					dummyMarketingCell.setMarketingCell(true);
			    	    			dummyMarketingCell.setNodeDescription(description);
			    	    			dummyMarketingCell.setNodeCode(cellCode);
			    	    			dummyMarketingCell.setNodeName(nodeName);
			    	    			// The dummy cell has no output nodes.
			    	    			dummyMarketingCell.setOutputNodes(null);
			    	    			controlGroupCells.add(dummyMarketingCell);
			    				}
			    			}
			    		}
			    	}
				}
				return controlGroupCells;
		}
			
}
