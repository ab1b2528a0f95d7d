package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase {

    FlowKeyValuePair             _campaignVersionFlowKeyValuePair          =         null;

    
    // Collects regular information and UDFs from the Communications supplied in the list.
    //  Not all Communications in the list are necessarily published; in post-execution
    //  publishing only the occurrence given in exportOccurrenceNumbers is current.
	private List publishCommunications(List commList, List exportOccurrenceNumbers, List communicationStatusList,
							boolean forceNew, CampaignDO campDO, List publishValues, 
							Long campaignSK, List exportDOList, SID sid, PublisherBase.FlowMethods flow, 
							int initialCampaignPublishStatus) throws ApplicationException {
		
		List campaignCellDataPairs = new ArrayList();
		// Update package publish states when campaign cells have changed.
		updatePackagePublishStatusOnCellChange(commList,flow);
		
		// The flag is cleared for each communication and each occurrence and put back after each
		// occurrence loop. Only the current or published occurrence sees the saved value.
		boolean trueForcePublishAll = CampaignDO.isForcePublishAll();                         // save value, restore at end
		if (commList != null) {
			// Post-execution mode needs exactly one occurrence number per communication, matched
			// by list index. An empty commList never qualifies.
			boolean postExecutionPublish = (commList.size() > 0) && (exportOccurrenceNumbers!=null) && (exportOccurrenceNumbers.size()==commList.size());
			PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
			// save occurrence force values on entry
			ForcedOccurrenceInfo forcedOccurrenceInfo = new ForcedOccurrenceInfo(campDO);
			for (int commIndex=0; commIndex<commList.size(); commIndex++) {
				campDO.setForcePublishAll(false);
				List<Integer> occurrenceNumbersPublished = new ArrayList<Integer>();
				List campaignCellIDs = new ArrayList();
				boolean doStatusSearch = false;
				boolean updateCommunication = false;
				CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
				// Null package codes are replaced with empty strings before any values are built.
				AudienceDoSkHelper.replaceNullPackageCodes(commDO,"");
				List campaignCellsThisComm = new ArrayList();
				boolean campaignCellsThisCommCollected = false;
				if (forceNew) {
					commDO.setPublishState(2);
					updateCommunication = true;
				}
				int initialCommunicationPublishState = commDO.getPublishState();
				if (initialCommunicationPublishState == 0) {
					// Occurrence, UDF, package or treatment changes require the Communication record to be published.
					if  (
						   FlowExportUtilities.communicationHasOccurrenceChanges(commDO)
						   ||
						   FlowExportUtilities.communicationOrReplyHasUDFChanges(commDO)
						   ||
						   FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(commDO)
						 ) {
						initialCommunicationPublishState = 1;
					}
				}
				String commID = commDO.getId();
				List occurrences = null;
				// Past occurrences are considered only for a publish-only campaign when
				// publishPastOccurrences() also agrees.
				boolean doPastOccurrences = campDO.isPublishOnly();
				if (doPastOccurrences) {
					doPastOccurrences = this.publishPastOccurrences();
				}
				int currentOccurrenceNumber = 1;
				// A value of -1 means no forced switch took place.
				int realCurrentOccurrenceNumber = -1;
				occurrences = commDO.getOccurences();
				OccurenceDO currentOccurrence = null;
				if(postExecutionPublish) {
					// Find the occurrence of the event just processed.
					int sequenceToFind = (Integer)(exportOccurrenceNumbers.get(commIndex));
					Iterator occurrenceIterator = occurrences.iterator();
					while(occurrenceIterator.hasNext()) {
						Object next = occurrenceIterator.next();
						if ((next!=null) && (next instanceof OccurenceDO)) {
							OccurenceDO thisOccurrence = (OccurenceDO)next;
							if(thisOccurrence.getSequenceNumber()==sequenceToFind) {
								// An occurrence that already requires publishing keeps its
								// existing state.
								if (!thisOccurrence.requiresPublish()) {
									thisOccurrence.setPublishState(1);
								}
								currentOccurrence             = thisOccurrence;
								currentOccurrenceNumber       = sequenceToFind;
								break;
							}
						}
					}
				}
				else {
					// Get the occurrence related to the current position of the Communication in the timeline,
					//  falling back to the last exported occurrence.
					currentOccurrence = commDO.getCurrentOccurrence();
					if (currentOccurrence!=null) {
						currentOccurrenceNumber = currentOccurrence.getSequenceNumber();
					}
					else {
						// Later exported occurrences overwrite earlier ones, so the last exported
						// one in list order wins. If none is exported, the number stays 1.
						Iterator occurrenceIterator = occurrences.iterator();
						while(occurrenceIterator.hasNext()) {
							Object nextOcc = occurrenceIterator.next();
							if((nextOcc!=null) && (nextOcc instanceof OccurenceDO)) {
								OccurenceDO thisOccurrence = (OccurenceDO)nextOcc;
								boolean isExported = thisOccurrence.isExported();
								if(isExported) {
									currentOccurrenceNumber = thisOccurrence.getSequenceNumber();
								}
							}
						}
					}
				}
				if(forcedOccurrenceInfo.isForced()) {
					String forceCommId            = forcedOccurrenceInfo.getCommunicationId();
					int forceOccurrenceNumber     = forcedOccurrenceInfo.getSequenceNumber();
					// The switch happens only for the same communication, a non-negative forced
					// number, and a number that differs from the current one. Example: current 3
					// and forced 1 give real 3 and current 1.
					if(forceCommId.equals(commID)  &&  (forceOccurrenceNumber > -1)  &&  forceOccurrenceNumber != currentOccurrenceNumber) {
						// switch to the forced occurrence number; ensure the occurrence is valid for commDO
						realCurrentOccurrenceNumber = currentOccurrenceNumber;
						currentOccurrenceNumber     = forceOccurrenceNumber;
						boolean found         = false;
						Iterator it           = occurrences.iterator();
						while(it.hasNext()){
							Object next = it.next();
							if(forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO,next)) {found=true; break;}
						}
						// A forced occurrence that the communication does not own stops the whole
						// publish.
						if(!found) {
							String msg = "Attempt to publish communication "+commDO.getName()+" occurrence "+currentOccurrenceNumber +" - occurrence not available.";
							throw new ApplicationException(msg);
						}
					}
				}
				Iterator occurrenceIterator = occurrences.iterator();
				boolean collectCampaignCells = true;                                       // campaign cells are collected once per communication
				while(occurrenceIterator.hasNext()) {
					boolean doingPreviousOccurrence = false;
					boolean forceThisOccurrence     = false;
					campDO.setForcePublishAll(false);
					Object nextOcc = occurrenceIterator.next();
					if(nextOcc instanceof OccurenceDO) {
						OccurenceDO thisOccurrence = (OccurenceDO)nextOcc;
						int sequenceNumber=thisOccurrence.getSequenceNumber();
						boolean isCurrentOccurrence = (sequenceNumber==currentOccurrenceNumber);
						// Force-publish-all applies only to the current occurrence while its state
						// is resolved. It is set back to the saved value only for the flat-object
						// build below.
						campDO.setForcePublishAll(trueForcePublishAll && isCurrentOccurrence);
						if(forceNew) { commDO.setPublishState(Integer.valueOf(sequenceNumber),2); }
						int initialOccurrencePublishState = commDO.getPublishState(sequenceNumber);
						
						int resolvedOccurrencePublishState = 0;
						boolean doThisOne = doPastOccurrences;
						boolean occurrenceChange = thisOccurrence.requiresDeepPublish();
						if(isCurrentOccurrence) { if(commDO.requiresDeepPublish(sequenceNumber)) doThisOne = true; }
						else if(occurrenceChange) { doThisOne = true; doingPreviousOccurrence = true; }
						forceThisOccurrence = forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO,thisOccurrence);
						if(forceThisOccurrence) doThisOne = true;
						// occurrences after the current one end the loop
						if(sequenceNumber>currentOccurrenceNumber) {
							if(realCurrentOccurrenceNumber > currentOccurrenceNumber) currentOccurrenceNumber = realCurrentOccurrenceNumber;
							if(sequenceNumber>currentOccurrenceNumber) break;
						}
						if(doThisOne) {
							if(forceThisOccurrence) {resolvedOccurrencePublishState = 2;}
							else                    {
								// resolve the communication state against the occurrence, UDF and audience states
								resolvedOccurrencePublishState = commDO.getPublishState();
								int occurrencePublishState = thisOccurrence.getDeepPublishState();
								resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState,occurrencePublishState);
								List udfs             = null;
								CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
								if(def!=null) udfs    = def.getUserDefinedFields();
								resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState,udfs);
								List audienceList     = commDO.getAudienceList();
								resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState,audienceList,sequenceNumber);
							}
							// State 0 means there is nothing to publish for this occurrence.
							if(resolvedOccurrencePublishState==0) doThisOne = false;
						}
						// A forced occurrence updates only the communication's per-occurrence
						// state. The OccurenceDO's own state is left as it was.
						if(forceThisOccurrence) commDO.setPublishState(Integer.valueOf(sequenceNumber),resolvedOccurrencePublishState);
						else { thisOccurrence.setPublishState(resolvedOccurrencePublishState); commDO.setPublishState(Integer.valueOf(sequenceNumber),resolvedOccurrencePublishState); }
						if (doThisOne) {
							campDO.setForcePublishAll(trueForcePublishAll);
							String statusID = thisOccurrence.getStatusId();
							// The ID is the communication ID followed by the sequence number, e.g.
							// "C1" and 3 give "C13".
							String occurrenceId      = commDO.getId()+sequenceNumber;
							Long occurrenceSK        = commDO.getSurrogateKeyNbr(sequenceNumber);
							String className         = commDO.getClass().getName();
							FlowExportUtilities.markObjectStart(className,occurrenceId,publishValues,occurrenceSK,campaignSK,resolvedOccurrencePublishState);
							buildPublishFlatObject(commDO,exportDOList,sid,publishValues,false,null,null,publishedObjectsIndex, resolvedOccurrencePublishState);
							setDeletedFlag(publishValues,false);
							Date exportDate = null;
							if(thisOccurrence.isExported()) exportDate =
								thisOccurrence.getExportDate();
							FlowExportUtilities.addValueToPublishValues(exportDate,"EXPORT_DTTM","Date",publishValues);
							String subjectName = this.getSubjectName(sid, commDO);
							FlowExportUtilities.addValueToPublishValues(subjectName,"SUBJECT_TYPE_NM","String",publishValues);
							publishValues.add(_campaignVersionFlowKeyValuePair);
							setCommunicationOccurrenceValues(publishValues, sequenceNumber, statusID);
							Double expectedResponseRate = getExpectedResponseRate(commDO);
							Double actualResponseRate   = getActualResponseRate(commDO);
							addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
							addRecurrenceTypeToPublishValues(commDO, publishValues);
							addBudgetUnitUsageAmount(commDO,publishValues);
							addBudgetUnitCostAmount(commDO,publishValues);
							// collect the campaign cells feeding this communication
							if(collectCampaignCells) {
								LinkedNodeDO commLinked = null;
								commLinked = flow.getLinkedNode(commID);
								List inputNodes       = commLinked.getInputNodes();
								Iterator inputIterator = inputNodes.iterator();
								while(inputIterator.hasNext()){
									Object next = inputIterator.next();
									if((next!=null)&&(next instanceof NodeDO)){
										NodeDO cellNodeDO = (NodeDO)next;
										if(MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)){
											String cellID=cellNodeDO.getId();
											NodeDataDO cellNodeDataDO=null;
											cellNodeDataDO=flow.getNodeData(cellID);
											if(!campaignCellIDs.contains(cellID)){
												campaignCellIDs.add(cellID);
												List pair = new ArrayList();
												pair.add(cellNodeDataDO); pair.add(new Double(expectedResponseRate.doubleValue()));
												campaignCellDataPairs.add(pair);
											}
											campaignCellsThisCommCollected = true;
											campaignCellsThisComm.add(cellNodeDataDO);
										}
									}
								}
								collectCampaignCells=false;
							}
							// UDFs are published unconditionally except in post-execution
							// publishing.
							boolean forceUDFpublish = !postExecutionPublish;
							if (this.buildPublishCommunicationUDFs(commDO,sequenceNumber,exportDOList,sid,publishValues,publishedObjectsIndex,forceUDFpublish))
								updateCommunication = true;
							FlowExportUtilities.markObjectEnd(commDO,publishValues,resolvedOccurrencePublishState);
							thisOccurrence.setDeepPublished();
							commDO.setPublished(sequenceNumber);
							if (commDO.getPublishState(sequenceNumber)!=initialOccurrencePublishState) updateCommunication = true;
							occurrenceNumbersPublished.add(new Integer(sequenceNumber));
							doStatusSearch = true;
							this.publishCodeChanges(publishValues, commDO);
						}
					}
				} // while
				campDO.setForcePublishAll(trueForcePublishAll);
				// Without an occurrence number the cell packages would have nothing to attach to.
				// The list stays empty when there is also no current occurrence.
				if(occurrenceNumbersPublished.isEmpty()) {               // fall back to the current occurrence
					OccurenceDO currentOccrrence = commDO.getCurrentOccurrence();
					if(currentOccrrence!=null) {
						Integer current = new Integer(currentOccrrence.getSequenceNumber()); occurrenceNumbersPublished.add(current);					
					}
				}
				
				// collect the campaign cells if no occurrence was published above
				if(!campaignCellsThisCommCollected) {
					LinkedNodeDO commLinked = null;
					commLinked = flow.getLinkedNode(commID);
					List inputNodes       = commLinked.getInputNodes();
					Iterator inputIterator = inputNodes.iterator();
					while(inputIterator.hasNext()){
						Object next = inputIterator.next();
						if((next!=null)&&(next instanceof NodeDO)){
							NodeDO cellNodeDO = (NodeDO)next;
							if(MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)){
								String cellID=cellNodeDO.getId();
								NodeDataDO cellNodeDataDO=null;
								cellNodeDataDO=flow.getNodeData(cellID);
								campaignCellsThisComm.add(cellNodeDataDO);
							}
						}
					}
				}
				if(this.buildPublishCellPackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, initialCampaignPublishStatus, sid, publishValues, publishedObjectsIndex))
					updateCommunication = true;
				// Statuses are searched only when at least one occurrence was published. Each
				// status needing publish is marked published, even if it was already listed or its
				// ID is rejected.
				if(doStatusSearch && (communicationStatusList!=null)) {
					CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
					if(def!=null) {
						List thisStatusList=def.getStatusList();
						if(thisStatusList!=null){
							Iterator it = thisStatusList.iterator();
							while(it.hasNext()){
								Object next = it.next();
								if((next!=null)&&(next instanceof StatusDO)){
									StatusDO thisStatus = (StatusDO)next;
									if(thisStatus.requiresPublish()) {
										// avoid adding the same status more than once
										if(!this.containsStatusObject(communicationStatusList, thisStatus) && this.isValidStatusId(thisStatus.getId())){
											communicationStatusList.add(thisStatus);
										}
										thisStatus.setPublished();
									}
								}
							}
						}
					}
				}
				
				// The node is written back to the flow only when forceNew, a state change or a UDF
				// or package build asked for it.
				if (updateCommunication) {
					this.setResponseLineItemsState(commDO, 0);
					commDO.setPublished(occurrenceNumbersPublished);
					flow.updateNode(commDO);
				}
			} // for
		}
		// Each element is a two-item list holding a cell's NodeDataDO and its expected response
		// rate. The result is empty when commList is null or empty.
		return campaignCellDataPairs;
	}
}
