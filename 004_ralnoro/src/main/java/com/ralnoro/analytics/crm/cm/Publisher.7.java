package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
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
    

	private void publishContactRule(ContactRuleDO contactRule, SID sid, List<Object> publishValues, boolean deletedFlag, Long treatmentSK, int treatmentDeepPublishState) 
	throws ApplicationException {
		
		// The contact rule is identified by its own SK, and the owning treatment is recorded as
		// TREATMENT_SK.
		FlowExportUtilities.markObjectStart(ContactRuleDO.class.getName(), contactRule.getSurrogateKey().toString(), publishValues,
				contactRule.getSurrogateKey(), null, treatmentDeepPublishState);	
		
		FlowExportUtilities.addValueToPublishValues(contactRule.getName(), "CONTACT_RULE_NM", "String", publishValues);
		FlowExportUtilities.addValueToPublishValues(treatmentSK, "TREATMENT_SK", "String", publishValues);
		setTreatmentContactRuleTypeCode(contactRule, publishValues);
		setTreatmentContactRuleIntervalCode(contactRule, publishValues);
		FlowExportUtilities.addValueToPublishValues(contactRule.getIntervalPeriods(), "CONTACT_RULE_PERIOD", "Integer", publishValues);
		FlowExportUtilities.addValueToPublishValues(contactRule.getFrequency(), "CONTACT_RULE_FREQUENCY", "Integer", publishValues);
		FlowExportUtilities.addValueToPublishValues(contactRule.getChannelCd(), "CHANNEL_CD", "String", publishValues);
		// Published rows carry the caller's deleted flag. The cell package publish below always
		// passes false.
		setDeletedFlag(publishValues, deletedFlag);
		
		
		FlowExportUtilities.markObjectEnd(contactRule, publishValues, treatmentDeepPublishState);

	}
	
	private void publishTreatmentUDFTag(FieldInfoDO customDetail, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, Long treatmentSK, int treatmentDeepPublishState) 
	throws ApplicationException {
		
		// The UDF tag row is keyed by the field name under UDF_NM, with the treatment SK as its
		// parent.
		FlowExportUtilities.markObjectStart("CI_TREATMENT_UDF_TAG", customDetail.getName(), "UDF_NM", publishValues,
				null, treatmentSK, treatmentDeepPublishState);	
		FlowExportUtilities.addValueToPublishValues(customDetail.getTag().getName(), "UDF_TAG_NM", "String",    publishValues);	

		FlowExportUtilities.markObjectEnd("CI_TREATMENT_UDF_TAG", publishValues, treatmentDeepPublishState);
		
	}
	
	
	private void publishPackageTreatment(PackageDO packageDO, Long cellPackageSK, TreatmentDO treatmentDO, int treatmentSeqNumber, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int packageTreatmentInitialPublishState, HashMap<String, List<String>> publishedPkgs) 
		throws ApplicationException {
		// A publish state of 0 skips the package/treatment join entirely, as does a null package
		// or treatment.
		if (packageDO != null && treatmentDO != null && packageTreatmentInitialPublishState != 0) {

			Long packageSKL = packageDO.getSurrogateKeyNbr();
			String contributingCellPackageSK = FlowExportUtilities.getSKString(cellPackageSK);
			Long treatmentSKL = treatmentDO.getSurrogateKeyNbr();
			String treatmentSK = FlowExportUtilities.getSKString(treatmentSKL);
			String entityName = "CI_PACKAGE_X_TREATMENT";
			String idKeyName = "PACKAGE_ID";
			String id = "Dummy value";
			// The key joins the package SK string, a literal S, the treatment SK string, the
			// contributing cell package SK string and the sequence number. For example, 10, 20, 30
			// and sequence 1 give 10S20301. The same treatment in a different slot or cell package
			// therefore gets its own row.
			String key = FlowExportUtilities.getSKString(packageSKL)+"S"+treatmentSK+contributingCellPackageSK+treatmentSeqNumber;
			List<String> publishedPkgTrmt = null;
			if (publishedPkgs != null) {
				 publishedPkgTrmt = publishedPkgs.get("CI_PACKAGE_X_TREATMENT");
				if (publishedPkgTrmt == null) {
					publishedPkgTrmt = new ArrayList<String>();
					publishedPkgs.put("CI_PACKAGE_X_TREATMENT", publishedPkgTrmt);
				}
			}
			
			// When publishedPkgs is null nothing is tracked, so every call publishes the join
			// again. With a map, a key already seen in this publish is skipped.
			if (publishedPkgTrmt == null || !publishedPkgTrmt.contains(key)) {
				
				if (publishedPkgTrmt != null)
					publishedPkgTrmt.add(key);
			
				FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues,
						packageSKL, null, packageTreatmentInitialPublishState);
				
				FlowExportUtilities.addValueToPublishValues(treatmentSK, "TREATMENT_SK", "String", publishValues);
				FlowExportUtilities.addValueToPublishValues(contributingCellPackageSK, "CONTRIBUTING_CELL_PACKAGE_SK", "String", publishValues);
				Integer sequenceNumber = new Integer(treatmentSeqNumber);
				FlowExportUtilities.addValueToPublishValues(sequenceNumber, "SEQUENCE_NO", "Integer", publishValues);
				FlowExportUtilities.addValueToPublishValues("S", "PACKAGE_HASH_VAL", "String", publishValues);
	
				FlowExportUtilities.markObjectEnd(entityName, publishValues, packageTreatmentInitialPublishState);
	
				// The package and treatment are flagged only when the join row was actually
				// written, not for duplicates or a zero publish state.
				packageDO.setPublished();
				treatmentDO.setPublished();
			}
		}
	}
	
	
	private void publishCellPackageAndResponseJoin(SID sid, FlowMethods flow, AudienceDO audienceDO, CellOptimizeSummaryDO cellOptimizeSummary, CampaignDO campaignDO, NodeDataDO nodeDataDO, MarketingCellNodeDataDO marketingCell, PackageDO packageDO, int occurrenceNumber, List<ResponseListItemDO> responses, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int cellPackagePublishState, HashMap<String, List<String>> publishedPkgs) 
	throws ApplicationException {

		// If any required input is missing, or the publish state is 0, the method returns without
		// publishing anything.
		if (cellPackagePublishState != 0 && nodeDataDO != null && audienceDO != null && publishValues != null && publishedObjectsIndex != null) {
	

			Long commOrReplySKL = null;
			
			String code = null;
			String name = null;
			String channelCode = null;
			String subjectName = null;
			Integer subjectCode = null;
			String responseTrackingCode = null;
			
			if (nodeDataDO instanceof CommunicationDO) {
				CommunicationDO comm = ((CommunicationDO) nodeDataDO);
				// A communication has one surrogate key per occurrence, so the occurrence number
				// picks it. A reply has a single key.
				commOrReplySKL = comm.getSurrogateKeyNbr(occurrenceNumber);
				
				code = comm.getCode();
				name = comm.getName();
				channelCode = comm.getChannelCd();
				subjectName = getSubjectName(sid, comm);
		
				// A failed subject lookup is logged at debug and swallowed, so publishing
				// continues. subjectCode then stays null, and no response tracking code is built.
				try {
					SubjectDO subject = DataPatternManager.getInstance().getSubject(getSID(), getSubjectID(nodeDataDO));
					if (subject != null) {
						subjectCode = subject.getCode();
					}
				}
				catch (NullPointerException npe) {
					log.debug("Null datapatternmanager", npe);
				}
				catch (ApplicationException ae) {
					log.debug("Caught application exception trying to determine subject for communication: " + comm.getName(), ae);
				}
			}
			else if (nodeDataDO instanceof ReplyNodeDataDO) {
				ReplyNodeDataDO reply = (ReplyNodeDataDO) nodeDataDO;
				commOrReplySKL = reply.getSurrogateKeyNbr();
				
				code = reply.getNodeCode();
				name = reply.getNodeName();
				channelCode = reply.getChannelCd();
				subjectName = getSubjectName(reply);
				subjectCode = reply.getSubjectCode();
			}
			
			else {
				// Any node type other than communication or reply is logged and aborts the publish
				// with an ApplicationException.
				StringBuilder errMess = new StringBuilder();
				errMess.append("NodeDataDO object is unexpected class ");
				errMess.append(nodeDataDO.getClass().getName());
				getLog().error(errMess);
				throw new ApplicationException(errMess.toString());
			}
		
	
			boolean publishCICellPackage = true;
			boolean publishResponseCellPackage = publishCICellPackage;
	
			if (!publishResponseCellPackage) {
				// We still may decide to publish if any of the responses is published 
				int responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
				if (responsesPublishState != 0) {
					publishResponseCellPackage = true;
				}
			}
			
		
			if (publishResponseCellPackage || publishCICellPackage) {
	
	
				// The cell package SK is taken per occurrence, matching the communication SK
				// chosen above.
				Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);
				List<String> publishedCellPkgSKs = null;
				if (publishedPkgs != null && cellPackageSK != null) {
					publishedCellPkgSKs = publishedPkgs.get("CI_CELL_PACKAGE");
					if (publishedCellPkgSKs == null) {
						publishedCellPkgSKs = new ArrayList<String>();
						publishedPkgs.put("CI_CELL_PACKAGE", publishedCellPkgSKs);
					}

					if (cellPackageSK != null && subjectCode != null &&  !subjectCode.equals("sAsSubjectNotDefined")) {
						BusinessContextDO bcdo    = MASessionHelper.getMASession(sid).getBusinessContext();
						NumberFormat f = NumberFormat.getInstance();
				        f.setMinimumIntegerDigits(2);
						// Response tracking code is the cell package SK, then the business context
						// display code, then the subject code padded to at least two digits. For
						// example, SK 1234, display code AB and subject code 5 give 1234AB05.
						responseTrackingCode = cellPackageSK.toString() + bcdo.getDisplayCode() + f.format(subjectCode);
					}
				}
				 
				// Each cell package SK is published once per shared publishedPkgs map. With no map
				// or no SK, the list stays null and the object is always published. The null check
				// short-circuits before cellPackageSK.toString().
				if (publishCICellPackage && (publishedCellPkgSKs == null || !publishedCellPkgSKs.contains(cellPackageSK.toString()))) {
					
					if (publishedCellPkgSKs != null && cellPackageSK != null)
						publishedCellPkgSKs.add(cellPackageSK.toString());
					
					// Every value added until markObjectEnd belongs to this cell package object,
					// so the start and end calls must stay paired around these adds.
					FlowExportUtilities.markObjectStart(audienceDO, publishValues, cellPackageSK, null, cellPackagePublishState);

					Long campaignSKL = campaignDO.getSurrogateKeyNbr();
					String campaignSK = FlowExportUtilities.getSKString(campaignSKL);
					FlowExportUtilities.addValueToPublishValues(campaignSK, "CAMPAIGN_SK", "String", publishValues);

					String commOrReplySK = FlowExportUtilities.getSKString(commOrReplySKL);
					FlowExportUtilities.addValueToPublishValues(commOrReplySK, "COMMUNICATION_SK", "String", publishValues);
					Integer occurrenceInteger = new Integer(occurrenceNumber);
					FlowExportUtilities.addValueToPublishValues(occurrenceInteger, "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
					
					
					// fixSKs runs before the marketing cell SK is read, so the SK published below
					// is the one after that call.
					fixSKs(marketingCell, sid);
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
	
					Long packageSKL = packageDO.getSurrogateKeyNbr();
					String packageSK = FlowExportUtilities.getSKString(packageSKL);
					FlowExportUtilities.addValueToPublishValues(packageSK, "PACKAGE_SK", "String", publishValues);
					
					String campaignCode = campaignDO.getCode();
					FlowExportUtilities.addValueToPublishValues(campaignCode, "CAMPAIGN_CD", "String", publishValues);
					
					String campaignName = campaignDO.getName();
					FlowExportUtilities.addValueToPublishValues(campaignName, "CAMPAIGN_NM", "String", publishValues);
					
					// The same node code also fills CAMPAIGN_CELL_CD below.
					FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues);
					
					FlowExportUtilities.addValueToPublishValues(name, "COMMUNICATION_NM", "String", publishValues);
					
					// Code
					FlowExportUtilities.addValueToPublishValues(code, "CAMPAIGN_CELL_CD", "String", publishValues);
					
					// Name
					String campaignCellName = marketingCell.getNodeName();
					FlowExportUtilities.addValueToPublishValues(campaignCellName, "CAMPAIGN_CELL_NM", "String", publishValues);
					
					// Description
					String campaignCellDesc = marketingCell.getNodeDescription();
					FlowExportUtilities.addValueToPublishValues(campaignCellDesc, "CAMPAIGN_CELL_DESC", "String", publishValues);
		
					String packageCode = packageDO.getPackageCode();
					FlowExportUtilities.addValueToPublishValues(packageCode, "PACKAGE_CD", "String", publishValues);

					// Mark the package as published for execution when this is a real execution publish
					if (!isTestPublish() && campaignDO.isPublishForExecution()) {
						packageDO.setExecPublished(true);
					}
						
					// Only if not doing a treatment campaign
					if (!campaignDO.getCampaignType().equals("treatmentCampaign")) {
						FlowExportUtilities.addValueToPublishValues(channelCode, "CHANNEL_CD", "String", publishValues);				
					}					
					
					FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
					
					addPublishedCountsValues(audienceDO, cellOptimizeSummary, publishValues);
					
					setDeletedFlag(publishValues, false);
					
					// A missing tracking code is published as an empty string, not as null.
					FlowExportUtilities.addValueToPublishValues((responseTrackingCode != null) ? responseTrackingCode : "", "RESPONSE_TRACKING_CD", "String", publishValues);
					
					FlowExportUtilities.markObjectEnd(audienceDO, publishValues, cellPackagePublishState);
				}
				
				// Check if this campaign is Control Group (New) style or not.  If it is then don't produce any CI_RESPONSE_X_CELL_PACKAGE objects.
				boolean isControlGroupNewStyle = isControlGroupNewStyle(marketingCell);
	
				if (publishResponseCellPackage && responses != null && !isControlGroupNewStyle) {
	
					String responseCellPackageEntityName = "CI_RESPONSE_X_CELL_PACKAGE";
	
					Iterator<ResponseListItemDO> responseIt = responses.iterator();
					while (responseIt.hasNext()) {
						ResponseListItemDO response = responseIt.next();
						if (response != null) {
							// Reply nodes publish every response. Communication nodes publish only
							// the selected ones.
							boolean doThisResponse = response.isSelected() || (nodeDataDO instanceof ReplyNodeDataDO);

							if (doThisResponse) {
								int responsePublishState = response.getPublishState();
								// The join row's publish state combines the response's state with
								// the cell package's state. A result of 0 skips the response.
								int joinPublishState = FlowExportUtilities.resolvePublishState(responsePublishState, cellPackagePublishState);
			
								if (joinPublishState != 0) {
	
									String responseTypeCode = response.getUserResponseTypeCode();
									String responseCode = response.getCode();
									int expectedResponseRate = response.getExpectedResponseRate();
	
									// Responses without a code produce no join row.
									if (responseCode != null && responseCode.length() > 0) {
		
										// The row id is the response type code, the response code
										// and the cell package SK run together. For example, type
										// ACC, code R1 and SK 1234 give ACCR11234.
										String dummyId = responseTypeCode + responseCode + cellPackageSK;
										String dummyIdKeyName = "ID";
	
										FlowExportUtilities.markObjectStart(responseCellPackageEntityName, dummyId, dummyIdKeyName, publishValues,
										null, null, joinPublishState);		
		
										FlowExportUtilities.addValueToPublishValues(cellPackageSK, "CELL_PACKAGE_SK", "String", publishValues);
										Long responseSK = response.getSurrogateKeyNbr();
										String responseSKString = FlowExportUtilities.getSKString(responseSK);
										FlowExportUtilities.addValueToPublishValues(responseSKString, "RESPONSE_SK", "String", publishValues);
										FlowExportUtilities.addValueToPublishValues(responseTypeCode, "RESPONSE_TYPE_CD", "String", publishValues);
										Integer expIntObj = null;
										// -1 marks an unknown expected response rate
										if (expectedResponseRate != -1) expIntObj = new Integer(expectedResponseRate);
										FlowExportUtilities.addValueToPublishValues(expIntObj, "ESTIMATED_RESPONSE_RT", "Integer", publishValues);
										
										FlowExportUtilities.markObjectEnd(responseCellPackageEntityName, publishValues, joinPublishState);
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
	 * Maps the rule type to its code. A null or unrecognised type still adds CONTACT_RULE_TYPE_CD,
	 * with a null value.
	 */
	private void setTreatmentContactRuleTypeCode(ContactRuleDO contactPolicy, List<Object> publishValues) {
		String flag = null;
		
		String contactPolicyType = contactPolicy.getType();
		if ("contact".equals(contactPolicyType)) {
			flag = "_CT";
		}
		else if ("presented".equals(contactPolicyType)) {
			flag = "_PR";
		}
		else if ("responseAny".equals(contactPolicyType)) {
			flag = "_RP";
		}
		else if ("responseAccepted".equals(contactPolicyType)) {
			flag = "_RA";
		}
		else if ("responseRejected".equals(contactPolicyType)) {
			flag = "_RR";
		}
		
		FlowExportUtilities.addValueToPublishValues(flag, "CONTACT_RULE_TYPE_CD", "String", publishValues);
		
	}
	
	/**
	 * Maps the interval unit to its code. A null or unrecognised unit still adds
	 * CONTACT_RULE_INTERVAL_CD, with a null value.
	 */
	private void setTreatmentContactRuleIntervalCode(ContactRuleDO contactPolicy, List<Object> publishValues) {
		String flag = null;
		
		String contactPolicyIntervalUnits = contactPolicy.getIntervalUnits();
		if ("none".equals(contactPolicyIntervalUnits)) {
			flag = "_NO";
		}
		else if ("hour".equals(contactPolicyIntervalUnits)) {
			flag = "_HR";
		}
		else if ("day".equals(contactPolicyIntervalUnits)) {
			flag = "_DY";
		}
		else if ("week".equals(contactPolicyIntervalUnits)) {
			flag = "_WK";
		}
		else if ("month".equals(contactPolicyIntervalUnits)) {
			flag = "_MN";
		}
		
		FlowExportUtilities.addValueToPublishValues(flag, "CONTACT_RULE_INTERVAL_CD", "String", publishValues);
		
	}

}
