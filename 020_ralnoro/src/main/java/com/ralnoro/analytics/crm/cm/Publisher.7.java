package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class Publisher extends PublisherBase {
	private static Logger log = Logger.getLogger(Publisher.class);
	/**
	 * Filled lazily by getChannelCode and never cleared, so codes are cached for the life of this
	 * Publisher.
	 */
	private final HashMap _channelHashMap = new HashMap();  // channel name -> channel code

    // Handles a single Package-Treatment join.
    private void publishPackageTreatment(PackageDO packageDO, Long cellPackageSK,
    							   		 TreatmentDO treatmentDO, int treatmentSeqNumber,
    							   		 List publishValues, PublishedObjectsIndexDO publishedObjectsIndex,
    							   		 int packageTreatmentInitialPublishState,
    							   		 HashMap<String, List<String>> publishedPkgs) throws ApplicationException {
    	
    	// With publish state 0 nothing is written, and neither the package nor the treatment is
    	// marked published.
    	if (packageDO == null || treatmentDO == null || packageTreatmentInitialPublishState == 0) {
    		return;
    	}
		
		Long packageSKL = packageDO.getSurrogateKeyNbr();
    	String contributingCellPackageSK = FlowExportUtilities.getSKString(cellPackageSK);
		
		Long treatmentSKL = treatmentDO.getSurrogateKeyNbr();
		String treatmentSK = FlowExportUtilities.getSKString(treatmentSKL);
		
		String entityName = "CI_PACKAGE_X_TREATMENT";
		String idKeyName = "PACKAGE_ID";
		String id = "Dummy value";

		// Key identifying the join: package SK, join type, treatment SK, contributing cell package SK and sequence number
		String key = FlowExportUtilities.getSKString(packageSKL) + "S" + treatmentSK + contributingCellPackageSK + treatmentSeqNumber;
		
		// publishedPkgs is shared across calls and holds the keys of joins already written, listed
		// per entity name.
		List<String> publishedPkgTrmt = null;
		if (publishedPkgs != null) {
			publishedPkgTrmt = publishedPkgs.get("CI_PACKAGE_X_TREATMENT");
			if (publishedPkgTrmt == null) {  // If no publishedPkgTrmt list yet, create one
				publishedPkgTrmt = new ArrayList<>();
				publishedPkgs.put("CI_PACKAGE_X_TREATMENT", publishedPkgTrmt);
			}			
		} 
		// Without a publishedPkgs map there is no de-duplication, and the join is published on
		// every call.
		if (publishedPkgTrmt == null || !publishedPkgTrmt.contains(key)) {		
			if (publishedPkgTrmt != null) {
				// The key is recorded before the record is written, so later calls in the same
				// publish with the same key skip it.
				publishedPkgTrmt.add(key); 
			}
			// The values between markObjectStart and markObjectEnd form one CI_PACKAGE_X_TREATMENT
			// record in publishValues.
			FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, packageSKL, null, packageTreatmentInitialPublishState); //Mark object start
			FlowExportUtilities.addValueToPublishValues(treatmentSK, "TREATMENT_SK", "String", publishValues); 
			FlowExportUtilities.addValueToPublishValues(contributingCellPackageSK, "CONTRIBUTING_CELL_PACKAGE_SK", "String", publishValues); 
			Integer sequenceNumber = new Integer(treatmentSeqNumber);
			FlowExportUtilities.addValueToPublishValues(sequenceNumber, "SEQUENCE_NO", "Integer", publishValues);
			// The same "S" join type marker is used in the key above.
			FlowExportUtilities.addValueToPublishValues("S", "PACKAGE_HASH_VAL", "String", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, publishValues, packageTreatmentInitialPublishState); //Mark object end 
			
	        // Only reached when the join was actually written in this call.
	        packageDO.setPublished(); //Mark the package as published
	        treatmentDO.setPublished(); //Mark the treatment as published
		}
    }    

    // Handles a cell-package join and its response joins.
    private void publishCellPackageAndResponseJoin(SID sid, PublisherBase.FlowMethods flow, AudienceDO audienceDO, CellOptimizeSummaryDO cellOptimizeSummary, CampaignDO campaignDO, NodeDataDO nodeDataDO,
					   		 					   MarketingCellNodeDataDO marketingCell, PackageDO packageDO, int occurrenceNumber, 
					   		 					   List responses, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex,
					   		 					   int cellPackagePublishState, 
					   		 					   HashMap<String, List<String>> publishedPkgs) throws ApplicationException {    	

    	// campaignDO, marketingCell and packageDO are not checked here, but they are dereferenced
    	// below, so callers must pass non-null values.
    	if (cellPackagePublishState == 0 || nodeDataDO == null || audienceDO == null || publishValues == null || publishedObjectsIndex == null) {
    		return;
    	}
    	
    	Long commOrReplySKL = null;  //Could be surrogate key for communicationDO or replyNodeDataDO
    	String code = null;
    	String name = null;
    	String channelName = null;
    	String subjectName = null;
    	Integer subjectCode = null;
        String responseTrackingCode = null; //Used for Response Tracking 
        
    	// A communication's SK depends on the occurrence number; a reply has a single SK.
    	if (nodeDataDO instanceof CommunicationDO) {
    		CommunicationDO comm = (CommunicationDO) nodeDataDO;
    		commOrReplySKL = comm.getSurrogateKeyNbr(occurrenceNumber);
    		code = comm.getCode();
    		name = comm.getName();
    		channelName = comm.getChannelName();
    		subjectName = getSubjectName(sid, comm);
            try {
    		    // If the subject lookup fails with a NullPointerException or ApplicationException,
    		    // subjectCode stays null, and then no response tracking code is built.
    		    SubjectDO subject = DataPatternManager.getInstance().getSubject(getSID(), getSubjectID(nodeDataDO));
    		    if (subject != null) {
    			    subjectCode = subject.getCode();
    		    }
	        } catch (NullPointerException npe) {
		        log.debug("Null datapatternmanager", npe);
	        } catch (ApplicationException ae) {
    		    log.debug("Caught application exception trying to determine subject for communication: " + comm.getName(), ae);
    	    }
    	} else if (nodeDataDO instanceof ReplyNodeDataDO) {
    		ReplyNodeDataDO reply = (ReplyNodeDataDO) nodeDataDO;
    		commOrReplySKL = reply.getSurrogateKeyNbr();
    		code = reply.getNodeCode();
    		name = reply.getNodeName();
    		channelName = reply.getChannel();
    		subjectName = getSubjectName(reply);
    		subjectCode = reply.getSubjectCode();
    	} else {
    		// Any other node type is logged and rejected, so the variables above are always set
    		// from a known node type.
    		StringBuilder errMess = new StringBuilder();
    		errMess.append("NodeDataDO object is unexpected class ");
    		errMess.append(nodeDataDO.getClass().getName());
    		getLog().error(errMess);    		
    		throw new ApplicationException(errMess.toString());
    	}
    	
    	boolean publishCICellPackage = true;
    	
    	// Otherwise the response joins are only published if the responses have something to publish.
    	boolean publishResponseCellPackage = publishCICellPackage;
    	if (!publishResponseCellPackage) {
    		int responsesPublishState = FlowExportUtilities.resolvePublishState(responses); //Resolve publish state of the responses component
    		if (responsesPublishState != 0) {
    			publishResponseCellPackage = true;
    		}
    	}
    	
    	if (!(publishResponseCellPackage || publishCICellPackage)) {
    		return; //Don't actually do the Cell Package and Response Join
    	}
    	    	
    	Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);  //Retrieve PKG SK from the audience
        
        List<String> publishedCellPkgSKs = null;
        // The cell package de-dup list and the tracking code are both skipped when there is no
        // publishedPkgs map or no cell package SK.
        if (publishedPkgs != null && cellPackageSK != null) { 
        	publishedCellPkgSKs = publishedPkgs.get("CI_CELL_PACKAGE");  
			if (publishedCellPkgSKs == null) {  // If no publishedCellPkgSKs list yet, create one
				publishedCellPkgSKs = new ArrayList<>();
				publishedPkgs.put("CI_CELL_PACKAGE", publishedCellPkgSKs);
			}
			
			if (cellPackageSK != null) {        
                // Response tracking code: cell package SK + business context display code + two-digit subject code
                if ((subjectCode != null) && 
                    !subjectCode.equals("sAsSubjectNotDefined")) {
                    BusinessContextDO bcdo = MASessionHelper.getMASession(sid).getBusinessContext();
                    NumberFormat f = NumberFormat.getInstance();
                    f.setMinimumIntegerDigits(2);
                    // NumberFormat.getInstance() uses the default locale, so a subject code of
                    // 1000 or more gets grouping separators. For example, SK 1234, display code
                    // "BC" and subject 5 give "1234BC05".
                    responseTrackingCode = cellPackageSK.toString() + bcdo.getDisplayCode() + f.format(subjectCode);
                }		
			}
		}

        // The contains() check only runs when the list exists, and the list exists only when
        // cellPackageSK is non-null, so toString() is not reached with a null SK. With no
        // publishedPkgs map, every call publishes the cell package again.
        if (publishCICellPackage && 
        	(publishedCellPkgSKs == null ||
            !publishedCellPkgSKs.contains(cellPackageSK.toString()))) {

            // Recorded before publishing, so a second package with the same cell package SK in
            // this publish is skipped.
            if (publishedCellPkgSKs != null && cellPackageSK != null) { 
        	    publishedCellPkgSKs.add(cellPackageSK.toString());  //Add cell package SK string to list of published cell packages
            }
	       	// Every value added until markObjectEnd belongs to this cell package record in
	       	// publishValues, so the start, add and end calls must stay in this order.
	       	FlowExportUtilities.markObjectStart(audienceDO, publishValues, cellPackageSK, null, cellPackagePublishState); //Mark object start
        	
        	//Publish Campaign SK
	        Long campaignSKL = campaignDO.getSurrogateKeyNbr();
    		String campaignSK = FlowExportUtilities.getSKString(campaignSKL);
			FlowExportUtilities.addValueToPublishValues(campaignSK, "CAMPAIGN_SK", "String", publishValues);
    		    		    		   			
    		//Publish Communication with its occurrence number
    		String commOrReplySK = FlowExportUtilities.getSKString(commOrReplySKL);
    		FlowExportUtilities.addValueToPublishValues(commOrReplySK, "COMMUNICATION_SK", "String", publishValues); //Use to hold reply sk whether communication or reply
    		Integer occurrenceInteger = new Integer(occurrenceNumber);
    		FlowExportUtilities.addValueToPublishValues(occurrenceInteger, "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
   			
    		// The SK must be assigned before it is read on the next line.
    		fixSKs(marketingCell, sid); //Make sure marketing cell has SK
    		Long marketingCellSKL = marketingCell.getSurrogateKeyNbr();
    		String marketingCellSK = FlowExportUtilities.getSKString(marketingCellSKL);
			FlowExportUtilities.addValueToPublishValues(marketingCellSK, "MARKETING_CELL_SK", "String", publishValues);

			String marketingCellName = marketingCell.getNodeName();
			FlowExportUtilities.addValueToPublishValues(marketingCellName, "MARKETING_CELL_NM", "String", publishValues);

			String marketingCellCode = marketingCell.getNodeCode();
			FlowExportUtilities.addValueToPublishValues(marketingCellCode, "MARKETING_CELL_CD", "String", publishValues);

			String marketingCellDesc = marketingCell.getNodeDescription();
			FlowExportUtilities.addValueToPublishValues(marketingCellDesc, "MARKETING_CELL_DESC", "String", publishValues);
			
			addControlGroupTypeCd(marketingCell, flow, publishValues);
			
			boolean trackTreatments = isTrackingPresentedTreatments(nodeDataDO);
			String trackPresentedTreatments = ExportHelper.convertValueToStringTrim(trackTreatments);
			FlowExportUtilities.addValueToPublishValues(trackPresentedTreatments, "TRACK_PRESENTED_TREATMENTS_FLG", "String", publishValues);
    		
    		//Publish Package SK
    		Long packageSKL = packageDO.getSurrogateKeyNbr();
    		String packageSK = FlowExportUtilities.getSKString(packageSKL);
			FlowExportUtilities.addValueToPublishValues(packageSK, "PACKAGE_SK", "String", publishValues);	

			//Campaign, communication, cell and package codes and names
    		String campaignCode = campaignDO.getCode();
			FlowExportUtilities.addValueToPublishValues(campaignCode, "CAMPAIGN_CD", "String", publishValues);

    		String campaignName = campaignDO.getName();
			FlowExportUtilities.addValueToPublishValues(campaignName, "CAMPAIGN_NM", "String", publishValues);

			FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues); //Use to hold reply code or communication code, depending on whether this is a communication or a reply	

			FlowExportUtilities.addValueToPublishValues(name, "COMMUNICATION_NM", "String", publishValues); //Use to hold reply name or communication name, depending on whether this is a communication or a reply
    		
			FlowExportUtilities.addValueToPublishValues(code, "CAMPAIGN_CELL_CD", "String", publishValues);
		
			String campaignCellName = marketingCell.getNodeName();			
			FlowExportUtilities.addValueToPublishValues(campaignCellName, "CAMPAIGN_CELL_NM", "String", publishValues);
			
			String campaignCellDesc = marketingCell.getNodeDescription();			
			FlowExportUtilities.addValueToPublishValues(campaignCellDesc, "CAMPAIGN_CELL_DESC", "String", publishValues);
    		
			String packageCode = packageDO.getPackageCode();
			FlowExportUtilities.addValueToPublishValues(packageCode, "PACKAGE_CD", "String", publishValues);
			
			// Here for handling execution publishes.
			if (!isTestPublish() && campaignDO.isPublishForExecution()) {
				// The execution flag is set only for real publishes of campaigns marked for
				// execution, never for test publishes.
				packageDO.setExecPublished(true);
			}
    		
			//Channel Code is not added for treatment campaigns
			if (! campaignDO.getCampaignType().equals("treatmentCampaign")) {
				// Cached per channel name in _channelHashMap.
				String channelCode = getChannelCode(sid, channelName);
				FlowExportUtilities.addValueToPublishValues(channelCode, "CHANNEL_CD", "String", publishValues);
			}				
			
			FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);	
						
			//Add published count values
    		addPublishedCountsValues(audienceDO, cellOptimizeSummary, publishValues);

    		//Clear deleted flag 
    		setDeletedFlag(publishValues, false);
            
            // An empty string is used instead of null, so the column is always written.
            FlowExportUtilities.addValueToPublishValues((responseTrackingCode != null) ? responseTrackingCode : "", "RESPONSE_TRACKING_CD", "String", publishValues);  

			//Mark object end
			FlowExportUtilities.markObjectEnd(audienceDO, publishValues, cellPackagePublishState); 

	        // Publish the response joins for this cell package.
	        boolean isControlGroupNewStyle = isControlGroupNewStyle(marketingCell);
	        // Response joins are written only after the cell package record is closed, and only
	        // when that cell package was newly published in this call. A cell package already in
	        // the list skips its responses as well. New-style control group cells get no response
	        // joins.
	        if (publishResponseCellPackage && responses != null && !isControlGroupNewStyle) {
	        	
	        	String responseCellPackageEntityName = "CI_RESPONSE_X_CELL_PACKAGE";				
	        	Iterator responseIt = responses.iterator();	
	        	
	    		while (responseIt.hasNext()) {
	    			Object responseObject = responseIt.next();
	    			if (responseObject != null && responseObject instanceof ResponseListItemDO) {
	    				ResponseListItemDO response = (ResponseListItemDO) responseObject;
	    				
	    				// Reply nodes publish every response in the list; communication nodes
	    				// publish only the selected ones.
	    				boolean doThisResponse = response.isSelected() || (nodeDataDO instanceof ReplyNodeDataDO); // Do publish for this response?
	    								
	    				if (doThisResponse) {
	    					int responsePublishState = response.getPublishState();
	    					// If the combined state is 0, this response gets no join record.
	    					int joinPublishState = FlowExportUtilities.resolvePublishState(responsePublishState, cellPackagePublishState); //Join publish state combines response and cell package state
	    					
	    					if (joinPublishState != 0) {
	    						
								String responseTypeCode = response.getUserResponseTypeCode();
			    				String responseCode = response.getCode();		
			    				int expectedResponseRate = response.getExpectedResponseRate();
	    						
	    						// Responses without a code produce no join record.
	    						if (responseCode != null && responseCode.length() > 0) {
			    					// For example, type "R", code "CLICK" and SK 1234 give
			    					// "RCLICK1234".
			    					String dummyId = responseTypeCode + responseCode + cellPackageSK; 
			    					String dummyIdKeyName = "ID";
			    					
		    						//Mark Object Start
	    				    		FlowExportUtilities.markObjectStart(responseCellPackageEntityName, dummyId, dummyIdKeyName, publishValues, null, null, joinPublishState);
			    				
		    				   		//Cell Package SK
		    				    	FlowExportUtilities.addValueToPublishValues(cellPackageSK, "CELL_PACKAGE_SK", "String", publishValues);
		    				    							
		    				   		//Response SK
		    				   		Long responseSK = response.getSurrogateKeyNbr();
			    				    String responseSKString = FlowExportUtilities.getSKString(responseSK);
		    				    	FlowExportUtilities.addValueToPublishValues(responseSKString, "RESPONSE_SK", "String", publishValues);	
	    				    	
			    				    // Finish off object, add response type code and value.
			    					FlowExportUtilities.addValueToPublishValues(responseTypeCode, "RESPONSE_TYPE_CD", "String", publishValues);
			    					Integer expIntObj = null;
			    					// -1 means no expected rate, so the column is written as null.
			    					if (expectedResponseRate != -1) {
			    						expIntObj = new Integer(expectedResponseRate);
			    					}
			    					FlowExportUtilities.addValueToPublishValues(expIntObj, "ESTIMATED_RESPONSE_RT", "Integer", publishValues);
			    					
	    				    		//Mark Object End
	        				    	FlowExportUtilities.markObjectEnd(responseCellPackageEntityName, publishValues, joinPublishState);		    				    							
	    						}
							}						
	    				}
	    			}
	    		}
	        }            	
        }
    }
    
    /**
     * Returns null for a null channel name without a lookup. A lookup that returns null is stored
     * as null, and get() cannot tell that apart from a miss, so the lookup is repeated next time.
     */
    private String getChannelCode(SID sid, String channelName) throws ApplicationException {
        String code = null;
        if (channelName != null) {
            Object obj = _channelHashMap.get(channelName);
            if (obj == null) {
                obj = FlowUtility.getChannelCode(sid, channelName);
                _channelHashMap.put(channelName, obj);
            }
            code = (String) obj;
        }
        return code;
    }
}
