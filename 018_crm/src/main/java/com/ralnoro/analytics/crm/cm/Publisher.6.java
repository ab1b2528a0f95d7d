package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Writes one campaign cell package, and the response joins that hang off it, into a shared list of
 * publish values.
 */
public class Publisher extends PublisherBase {

    /**
     * Cache of channel code by channel name, kept for the life of this Publisher and never
     * cleared.
     */
    private HashMap _channelHashMap = new HashMap(); 
    
	/**
	 * Writes nothing unless the publish state is nonzero and the node, audience, value list and
	 * index are all non-null. campaignDO, marketingCell and packageDO are used unchecked, so they
	 * must be non-null whenever something is written.
	 */
	private void publishCellPackageAndResponseJoin(SID sid,
	        AudienceDO            audienceDO,
			CampaignDO            campaignDO,
			NodeDataDO            nodeDataDO,
			MarketingCellNodeDataDO  marketingCell,
			PackageDO             packageDO,
			int                   occurrenceNumber,
			List                  responses,
			List                  publishValues,
			PublishedObjectsIndexDO publishedObjectsIndex,
			int                   cellPackagePublishState)
			throws ApplicationException{
		
			//Ensure mandatory values are provided
		if (cellPackagePublishState != 0 &&
		        nodeDataDO != null &&
		        audienceDO != null &&
		        publishValues != null &&
		        publishedObjectsIndex != null) {
			
			// These are filled from either a communication or a reply node. Any other node type is
			// logged and rejected with an ApplicationException.
			Long commOrReplySKL = null;
			String code = null;
			String name = null;
            String channelName = null;
            String subjectName = null;
            if (nodeDataDO instanceof CommunicationDO) {		    
                CommunicationDO comm = (CommunicationDO)nodeDataDO;
                // A communication's key depends on the occurrence number; a reply's key does not.
                commOrReplySKL = comm.getSurrogateKeyNbr(occurrenceNumber);
                code = comm.getCode();
                name = comm.getName();
                channelName = comm.getChannelName();
                subjectName = getSubjectName(sid, comm);
            } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                ReplyNodeDataDO reply = (ReplyNodeDataDO) nodeDataDO;
                commOrReplySKL = reply.getSurrogateKeyNbr();
                code = reply.getNodeCode();
                name = reply.getNodeName();
                channelName = reply.getChannel();
                subjectName = getSubjectName(reply);
            } else {
                StringBuffer errMess = new StringBuffer();
                errMess.append("NodeDataDO object is unexpected class ");
                errMess.append(nodeDataDO.getClass().getName());
                this.getLog().error(errMess);
                throw new ApplicationException(errMess.toString());
            }		
			//Decide if the communication package needs to be written
			boolean publishCICellPackage = true;
			// Response joins are written whenever the cell package is. Only when it is not does a
			// nonzero resolved state among the responses force them.
			boolean publishResponseCellPackage = publishCICellPackage;
			if (!publishResponseCellPackage) {
				int responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
				if (responsesPublishState != 0) {
					publishResponseCellPackage = true;
				}
			}
			
			if (publishResponseCellPackage ||
					publishCICellPackage) {
				// The cell package key is per occurrence. It is also written into every join row
				// and forms part of each join's id.
				Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);
	
				//Communication Occurrence Cell Package
				if (publishCICellPackage) {
					//Initialise as the start of the cell package section
					FlowExportUtilities.markObjectStart(
						audienceDO,
						publishValues,
						cellPackageSK,
						null,
						cellPackagePublishState);
					
					//CAMPAIGN_SK
					Long campaignSKL = campaignDO.getSurrogateKeyNbr();
					String campaignSK =
						FlowExportUtilities.getSKString(campaignSKL);
					FlowExportUtilities.addValueToPublishValues(
						campaignSK,
						"CAMPAIGN_SK",
						"String",
						publishValues);
	
					//COMMUNICATION_SK
					String commOrReplySK =
						FlowExportUtilities.getSKString(commOrReplySKL);
					FlowExportUtilities.addValueToPublishValues(
						commOrReplySK,
						"COMMUNICATION_SK",
						"String",
						publishValues);
	
					//COMMUNICATION_OCCURRENCE_NO
					Integer occurrenceInteger = new Integer(occurrenceNumber);
					FlowExportUtilities.addValueToPublishValues(
						occurrenceInteger,
						"COMMUNICATION_OCCURRENCE_NO",
						"Integer",
						publishValues);
	
					//MARKETING_CELL_SK
					fixSK(marketingCell,sid);
					// The key is read only after fixSK has run on the cell, so this must stay
					// below that call.
					Long marketingCellSKL = marketingCell.getSurrogateKeyNbr();
					String marketingCellSK = FlowExportUtilities.getSKString(marketingCellSKL);
					
					FlowExportUtilities.addValueToPublishValues(
							marketingCellSK,
							"MARKETING_CELL_SK",
							"String",
							publishValues);	

					//MARKETING_CELL_NM
					String marketingCellName = marketingCell.getNodeName();
					FlowExportUtilities.addValueToPublishValues(
						marketingCellName,
						"MARKETING_CELL_NM",
						"String",
						publishValues);
	
					//MARKETING_CELL_CD
					String marketingCellCode = marketingCell.getNodeCode();
					FlowExportUtilities.addValueToPublishValues(
						marketingCellCode,
						"MARKETING_CELL_CD",
						"String",
						publishValues);
					
					//MARKETING_CELL_DESC
					String marketingCellDesc = marketingCell.getNodeDescription();
					FlowExportUtilities.addValueToPublishValues(
						marketingCellDesc,
						"MARKETING_CELL_DESC",
						"String",
						publishValues);
                    
                   //CONTROL_GROUP_TYPE_CD
                   addControlGroupTypeCd(marketingCell, publishValues);                        
	
                    // Track presented treatments
                    boolean trackTreatments = isTrackingPresentedTreatments(nodeDataDO);   
                    // The boolean is published as a trimmed string, not as a boolean column.
                    String trackPresentedTreatments = ExportHelper.convertValueToStringTrim(trackTreatments);
                    FlowExportUtilities.addValueToPublishValues(
                        trackPresentedTreatments,
                        "TRACK_PRESENTED_TREATMENTS_FLG",
                        "String",
                        publishValues);

                    //PACKAGE_SK
                    Long packageSKL = packageDO.getSurrogateKeyNbr();
                    String packageSK =
                        FlowExportUtilities.getSKString(packageSKL);
                    FlowExportUtilities.addValueToPublishValues(
                        packageSK,
                        "PACKAGE_SK",
                        "String",
                        publishValues);
	
					//CAMPAIGN_CD
					String campaignCode = campaignDO.getCode();
					FlowExportUtilities.addValueToPublishValues(
						campaignCode,
						"CAMPAIGN_CD",
						"String",
						publishValues);
	
					//CAMPAIGN_NM
					String campaignName = campaignDO.getName();
					FlowExportUtilities.addValueToPublishValues(
						campaignName,
						"CAMPAIGN_NM",
						"String",
						publishValues);

					//COMMUNICATION_CD
					FlowExportUtilities.addValueToPublishValues(
						code,
						"COMMUNICATION_CD",
						"String",
						publishValues);
	
					//COMMUNICATION_NM
					FlowExportUtilities.addValueToPublishValues(
						name,
						"COMMUNICATION_NM",
						"String",
						publishValues);
	
					//CAMPAIGN_CELL_CD
					FlowExportUtilities.addValueToPublishValues(
						code,
						"CAMPAIGN_CELL_CD",
						"String",
						publishValues);
	
					//CAMPAIGN_CELL_NM
					String campaignCellName = marketingCell.getNodeName();
					// Campaign cell name and description repeat the marketing cell's. The campaign
					// cell code above reuses the communication or reply code, not the marketing
					// cell code.
					FlowExportUtilities.addValueToPublishValues(
						campaignCellName,
						"CAMPAIGN_CELL_NM",
						"String",
						publishValues);
							
					//CAMPAIGN_CELL_DESC
					String campaignCellDesc = marketingCell.getNodeDescription();
					FlowExportUtilities.addValueToPublishValues(
						campaignCellDesc,
						"CAMPAIGN_CELL_DESC",
						"String",
						publishValues);

                    //PACKAGE_CD
                    String packageCode = packageDO.getPackageCode();
                    FlowExportUtilities.addValueToPublishValues(
                        packageCode,
                        "PACKAGE_CD",
                        "String",
                        publishValues);

                    //CHANNEL_CD
                    String channelCode = getChannelCode(sid,channelName);
                    // This is null when the node has no channel name.
                    FlowExportUtilities.addValueToPublishValues(
                        channelCode,
                        "CHANNEL_CD",
                        "String",
                        publishValues);
                    
                    // Subject type
                    FlowExportUtilities.addValueToPublishValues(
                        subjectName,
                        "SUBJECT_TYPE_NM",
                        "String",
                        publishValues);
                    //MAX_TREATMENT_CNT
                    addMaxTreatmentCntToPublishValues(audienceDO, publishValues);
					//Initialise as the end of the cell package section
					FlowExportUtilities.markObjectEnd(
						audienceDO,
						publishValues,
						cellPackagePublishState);
                }
				
				//Now, if required, output the Response Cell Package joins
				
				if (publishResponseCellPackage &&
					responses != null) {
					String responseCellPackageEntityName = "CI_RESPONSE_X_CELL_PACKAGE";
					
					Iterator responseIt = responses.iterator();
					while (responseIt.hasNext()) {
						Object responseObject = responseIt.next();
						// Null entries and entries of any other type are skipped without an error.
						if (responseObject != null &&
							responseObject instanceof ResponseListItemDO) {
							
							ResponseListItemDO response = (ResponseListItemDO)responseObject;
							
                            // A reply node publishes every response; a communication publishes
                            // only the selected ones.
                            boolean doThisResponse = (response.isSelected() || nodeDataDO instanceof ReplyNodeDataDO);
							
							if (doThisResponse) {
								int responsePublishState = response.getPublishState();

								// This combines the response's own state with the cell package's
								// state. A result of 0 means the join is not written.
								int joinPublishState =
									FlowExportUtilities.resolvePublishState(
										responsePublishState,
										cellPackagePublishState);
								if (joinPublishState != 0) {
									// The join id is type code + response code + cell package key
									// with no separator. For example "A", "R1" and 1234 give
									// "AR11234". A null type code or key is joined as the text
									// "null".
									String responseTypeCode = response.getUserResponseTypeCode();
									String responseCode = response.getCode();
                                    // Responses with a null or empty code are skipped after this
                                    // point, so they produce no join section at all.
                                    int expectedResponseRate = response.getExpectedResponseRate();
									
									//Ensure mandatory values are provided
									if (responseCode != null &&
										responseCode.length() > 0) {
										
										//Create a dummyId
										String dummyId = responseTypeCode + responseCode + cellPackageSK;
										
										//Key name of the dummy id
										String dummyIdKeyName = "ID";										
										
										//Start of the cell package response join section
										FlowExportUtilities.markObjectStart(
											responseCellPackageEntityName,
											dummyId,
											dummyIdKeyName,
											publishValues,
											null,
											null,
											joinPublishState);
																			
										//CELL_PACKAGE_SK
										FlowExportUtilities.addValueToPublishValues(
											cellPackageSK,
											"CELL_PACKAGE_SK",
											"String",
											publishValues);
																				
										//RESPONSE_CD
										FlowExportUtilities.addValueToPublishValues(
											responseCode,
											"RESPONSE_CD",
											"String",
											publishValues);
																						
										//RESPONSE_TYPE_CD
										FlowExportUtilities.addValueToPublishValues(
											responseTypeCode,
											"RESPONSE_TYPE_CD",
											"String",
											publishValues);

										//ESTIMATED_RESPONSE_RT
										FlowExportUtilities.addValueToPublishValues(
                                            new Integer(expectedResponseRate),
											"ESTIMATED_RESPONSE_RT",
											"Integer",
											publishValues);
						
										//Initialise as the end of the cell package
										// response join section
										FlowExportUtilities.markObjectEnd(
											responseCellPackageEntityName,
											publishValues,
											joinPublishState);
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
     * Looks up the channel code once per channel name and caches it. A null name returns null
     * without a lookup. A null lookup result is cached, but it reads back as a miss, so that name
     * is looked up again on every call.
     */
    private String getChannelCode(SID sid, String channelName) throws ApplicationException {
        
        String code   = null;
        
        if (channelName != null) {
            Object obj = _channelHashMap.get(channelName);
            if (obj==null) {
                obj = FlowUtility.getChannelCode(sid,channelName);
                _channelHashMap.put(channelName,obj);
            }
            code = (String)obj;
        }
        return code;
    }

}
