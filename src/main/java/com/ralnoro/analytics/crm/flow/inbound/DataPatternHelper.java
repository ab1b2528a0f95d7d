package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CIFieldInfoTag;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A helper class to build the data pattern folders for the inbound experience 
 * 
 */
public class DataPatternHelper {
	
	/**
	 * Get the data pattern for calculated items.
	 * 
	 * @param context A DataPatternContextDO containing the ID of the context (usually node) and the context object.
	 * @param ibFlow The IBFlow that contains the nodes from which the folders are generated.
	 * @param log A Log to be used for logging performance information.
	 * @return A List of VarInfoDO representing the calculated item folder definition.
	 * @throws ApplicationException
	 */
	public static List<VarInfoDO> getCalculatedItemsFolder(DataPatternContextDO context, IBFlow ibFlow, Log log) throws ApplicationException {		
		StopWatch myWatch = startTimer();
		List<VarInfoDO> calculatedItems = null;
		List<CalculatedItemDO> calculatedItemDOList = null;
		
		// Get the reply context info
		String nodeId = context.getContextNodeId();
		Object dataPatternContext = context.getDataPatternContext();
		
		// Get the calculated items defined at the reply
		if (dataPatternContext instanceof StandardReplyDO) {
			calculatedItemDOList = ibFlow.getCalculatedItemDOsForNode("standardReplyContext");
		}
		else if ((!isReplyContext(context, ibFlow) || !context.isUseForTreatmentVariableAssignment()) && nodeId != null){
			calculatedItemDOList = ibFlow.getCalculatedItemDOsForNode(nodeId);	
		}
		
		// For standard reply, add the calculated items of the first node that triggers it
		if (dataPatternContext instanceof StandardReplyDO) {
			// For a standard reply, nodeId is replaced by the first node that triggers it, so the
			// upstream search below starts from that node instead of the context node.
			nodeId = getFirstNodeIdToTriggerStandardReply(ibFlow, ibFlow.getStartNode());
			List calcVars = ibFlow.getCalculatedItemDOsForNode(nodeId);
			if (calcVars != null) {
				if (calculatedItemDOList == null) {
					calculatedItemDOList = new ArrayList<CalculatedItemDO>();
				}
				calculatedItemDOList.addAll(ibFlow.getCalculatedItemDOsForNode(nodeId));
			}
		}

		// Get guaranteed upstream nodes for the context nodeId
		List<String> upstreamNodes = getGuaranteedInputNodes(ibFlow, nodeId);
		//Remove the start node from the list (no calculated Items on the start node)
		if( upstreamNodes != null && ibFlow.getStartNode() != null){
			// The start node carries no calculated items, so it is removed from the upstream ids
			// before those ids are looked up.
			upstreamNodes.remove(ibFlow.getStartNode().getNodeID());
		}
		List<CalculatedItemDO> upstreamCalculatedItems = ibFlow.getCalculatedItemDOsForNodes(upstreamNodes);
		if (upstreamCalculatedItems != null && !upstreamCalculatedItems.isEmpty()) {
			if (calculatedItemDOList == null) {
				calculatedItemDOList = new ArrayList<CalculatedItemDO>();
			}
			calculatedItemDOList.addAll(upstreamCalculatedItems);			
		}
		
		// Returns null, not an empty list, when no calculated items are found, including when the
		// collected list is empty.
		if (calculatedItemDOList != null) {
			for (CalculatedItemDO calculatedItemDO : calculatedItemDOList) {
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDOForIBCalculatedVariable(calculatedItemDO);
				if (calculatedItems == null) {
					calculatedItems = new ArrayList<VarInfoDO>();
				}
				calculatedItems.add(varInfoDO);
			}
		}
		
		stopTimer(myWatch, "Time to get inbound calculated data items: ", false, log);

		return calculatedItems;
	}
	
	/**
	 * Get the data pattern for a package. 
	 * In the custom details, if the treatment has prompt values, 
	 * then get the userDefinedFields, if not get the customDetailList.
	 * Notice: only a data pattern context DataPatternContextDO.isPackageSortContext 
	 * will set treatmentCount.
	 * In general, set the common variables, the treatment variables,
	 * the custom details identifiers, the custom detail tags identifiers,
	 * and the treatment count if need to.
	 * @param sid Security ID
	 * @param treatments A list of treatments information
	 * @param context A DataPatternContextDO containing the ID of the context (usually node) and the context object.
	 * @param fieldTags A list of FieldInfoTagDO. 
	 * @param log A Log to be used for logging performance information.
	 * @param getCommonVars Indicates if the common variables will be inserted.
	 * @param getCustomDetails Indicates if the custom details will be inserted.
	 * @param getCustomDetailTags Indicates if the details tags identifiers will be inserted.
	 * @param decisionCampaignType The decision campaign type
	 * @return A List of packageVars.
	 * @throws ApplicationException
	 */
	public static List<Object> getPackageFolder(SID sid, List<TreatmentDO> treatments, DataPatternContextDO context, List<FieldInfoTagDO> fieldTags, Log log, 	
			boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags, String decisionCampaignType) throws ApplicationException {
		
		StopWatch myWatch = startTimer();
		// The List of variables under the package resource
		List<Object> packageVars = new ArrayList<Object>();
		
		// get the treatment common variables in the following order: code, treatmentDetails, treatmentCustomDetails, treatmentCustomListDetails
		if(getCommonVars){
			// code
			FieldInfoDO code = new FieldInfoDO("code");
			code.setDataType(2);
			packageVars.add(code);
			// treatmentDetails
			FieldInfoDO treatmentDetails = new FieldInfoDO("treatmentDetails");
			treatmentDetails.setDataType(13);
			packageVars.add(treatmentDetails);
			// treatmentCustomDetails
			FieldInfoDO treatmentCustomDetails = new FieldInfoDO("treatmentCustomDetails");
			treatmentCustomDetails.setDataType(13);
			packageVars.add(treatmentCustomDetails);
			// treatmentCustomListDetails
			FieldInfoDO treatmentCustomListDetails = new FieldInfoDO("treatmentCustomListDetails");
			treatmentCustomListDetails.setDataType(13);
			packageVars.add(treatmentCustomListDetails);
			
			// the treatment variables are only added when not used for treatment variable assignment
			if(!context.isUseForTreatmentVariableAssignment() ){
				// Treatment fields allow multiple values only when the context is a TestCaseDO.
				boolean allowMultipleValues = (context.getDataPatternContext() instanceof TestCaseDO);

				// treatmentName
				FieldInfoDO treatmentName = new FieldInfoDO("treatmentName");
				treatmentName.setDataType(5);
				treatmentName.setAllowMultipleValues(allowMultipleValues);
				// treatmentCode
				FieldInfoDO treatmentCode = new FieldInfoDO("treatmentCode");
				treatmentCode.setDataType(5);
				treatmentCode.setAllowMultipleValues(allowMultipleValues);
				// treatmentDescription
				FieldInfoDO treatmentDesc = new FieldInfoDO("treatmentDescription");
				treatmentDesc.setDataType(5);
				treatmentDesc.setAllowMultipleValues(allowMultipleValues);
				// treatmentAsset
				FieldInfoDO treatmentAsset = new FieldInfoDO("treatmentAsset");
				treatmentAsset.setDataType(5);
				treatmentAsset.setAllowMultipleValues(allowMultipleValues);

				packageVars.add(treatmentName);
				packageVars.add(treatmentCode);
				packageVars.add(treatmentDesc);
				packageVars.add(treatmentAsset);

				// The start and end date fields are only added when the application config is
				// "CI".
				if ("CI".equals(AppConfigHolder.getAppConfig())) {
					// treatmentStartDate
					FieldInfoDO treatmentStartDate = new FieldInfoDO("treatmentStartDate");
					treatmentStartDate.setDataType(1);
					treatmentStartDate.setAllowMultipleValues(allowMultipleValues);
					// treatmentEndDate
					FieldInfoDO treatmentEndDate = new FieldInfoDO("treatmentEndDate");
					treatmentEndDate.setDataType(1);
					treatmentEndDate.setAllowMultipleValues(allowMultipleValues);

					packageVars.add(treatmentStartDate);
					packageVars.add(treatmentEndDate);
				}

				// decisionCampaignType must not be null here, because equals is called on it.
				if(!decisionCampaignType.equals("decisionTreatmentCampaign")){
					// treatmentTrackingCode
					FieldInfoDO treatmentTrackingCode = new FieldInfoDO("treatmentTrackingCode");
					treatmentTrackingCode.setDataType(5);
					treatmentTrackingCode.setAllowMultipleValues(allowMultipleValues);

					packageVars.add(treatmentTrackingCode);
				}
			}
		}
		
		// get the package custom detail identifiers
		BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
		// Custom details are left out when the folder is for treatment variable assignment or when
		// the business context uses an external treatment list.
		if(!context.isUseForTreatmentVariableAssignment() && !bctx.getUseExternalTreatmentList()){
			boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();
			if(getCustomDetails && treatments != null && treatments.size() > 0){
				if(context.isGroupTreatmentsByFolder()){
					packageVars.add(getTreatmentCustomDetailsByFolder(treatments, useTreatmentNameForFolder));
				}
				else{
					if (context.isCustomDetailsCommonToAllTreatments()) {
						// This uses the context's selected treatments rather than the treatments
						// argument.
						packageVars.add(getCustomDetailsCommonToAllTreatments(context.getSelectedTreatments(), useTreatmentNameForFolder));
					}
					else {
						List<FieldInfoDO> customDetails = getCustomDetailsForTreatments(treatments);
						packageVars.add(getTreatmentCustomDetails(customDetails, useTreatmentNameForFolder));
					}
				}
			}
		}
		
		// get the package custom detail tag identifiers
		if(!context.isUseForTreatmentVariableAssignment() && !bctx.getUseExternalTreatmentList()){
			if (getCustomDetailTags) {
				// addTagsFromTreatments adds the tags of the treatments' custom details, skipping
				// those already present by name and data type, before the tags are filtered by the
				// "treatments" scope.
				fieldTags = addTagsFromTreatments(treatments, fieldTags);
				Map customDetailTags = getCustomDetailTagsFolder("packageTags", sid, "treatments", fieldTags);
				if(customDetailTags!=null && !customDetailTags.isEmpty()){
					packageVars.add(customDetailTags);
				}
			}
		}

		// Only a package sort context has a treatmentCount variable as part of the resources
		if (context.isPackageSortContext()) {
			// treatmentCount
			FieldInfoDO count = new FieldInfoDO("treatmentCount");
			count.setDataType(0);
			packageVars.add(count);
		}
		stopTimer(myWatch, "Time to get package variables: ", false, log);
		return packageVars;
	}

	/**
	 * Get the data pattern for reply.
	 * In the custom details folder, if the reply has prompt values, 
	 * then get the userDefinedFields based on the prompt values, 
	 * if not get the userDefinedFields and considered the custom detail ranges as one object;
	 * if a customDetail is a link, then it has two objects in the list: 
	 * one object for the link text and one object for the link URL.
	 * In general, set the common variables, the custom details identifiers
	 * and the custom detail tags identifiers.
	 * @param sid Security ID
	 * @param replyDefinition A ReplyDefinitionDO that contains the reply information.
	 * @param fieldTags A list of FieldInfoTagDO. 
	 * @param log A Log to be used for logging performance information.
	 * @param getCommonVars Indicates if the common variables will be inserted.
	 * @param getCustomDetails Indicates if the custom details will be inserted.
	 * @param getCustomDetailTags Indicates if the details tags identifiers will be inserted.
	 * @return A List of replyVars
	 * @throws ApplicationException
	 */
	public static List getReplyFolder(SID sid, ReplyDefinitionDO replyDefinition, List fieldTags, Log log, 
			boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags) throws ApplicationException {
		StopWatch myWatch = startTimer();
		// The List of variables under the reply resource
		List replyVars = new ArrayList();
		
		// get the reply common variables
		if(getCommonVars){
			replyVars.addAll(DataPatternHelper.getCommonVars());
		}
		
		// get the reply custom detail identifiers
		if (getCustomDetails && replyDefinition != null) {
			//in the reply definition, if the reply has prompt values, get the user defined fields based on these prompts values
			List userDefinedFields = replyDefinition.getUserDefinedFields();
			// Prompt based fields are used whenever the reply has prompt values, even when its
			// plain user defined fields are set.
			if(replyDefinition.getPromptValues() != null) {
				userDefinedFields = PromptHelper.getPromptBasedUserDefinedFields(replyDefinition.getPromptValues(), null);
			}
			else {
				userDefinedFields = replyDefinition.getUserDefinedFields();
			}
			
			if(userDefinedFields != null) {
				Map replyCustomDetails = new HashMap();
				List customFolderItems = new ArrayList();
				for (Iterator iter = userDefinedFields.iterator(); iter.hasNext(); ) {
					
					FieldInfoDO fieldInfoDO = (FieldInfoDO)iter.next();
					// A link entry is replaced by a folder holding a link text and a link URL
					// item.
					if (fieldInfoDO.getDataType() == 6) {
						// if  the FieldInfoDO is a link, then get the link custom detail vars
						Map customDetailsLinkFolder = getLinkCustomDetailVars(fieldInfoDO);
						customFolderItems.add(customDetailsLinkFolder);
					}	
					else if (fieldInfoDO.getDataType() == 10 || fieldInfoDO.getDataType() == 11) {
						// if the FieldInfoDO is part of a custom detail range, then get the range custom detail vars
						FieldInfoDO minimumValue = fieldInfoDO;
						// A type 10 or 11 entry is the minimum of a range and the entry right
						// after it is taken as its maximum, so range entries must come in adjacent
						// pairs; a minimum at the end of the list makes next() throw
						// NoSuchElementException.
						FieldInfoDO maximumValue = (FieldInfoDO)iter.next();
						// getRangeCustomDetailVars changes both entries in place, setting their
						// range data types to single value types and giving them localized names,
						// so the objects in the reply definition's list are altered as well.
						Map customDetailsRangeFolder = getRangeCustomDetailVars(minimumValue, maximumValue);
						customFolderItems.add(customDetailsRangeFolder);
					}
					else {
						// if the FieldInfoDO is a custom detail return the custom detail identifier 
						customFolderItems.add(fieldInfoDO);
					}
				}
				
				replyCustomDetails.put("customDetails", customFolderItems);
				replyVars.add(replyCustomDetails);
			}
		}
		
		// get the reply tags custom detail identifiers
		if (getCustomDetailTags) {
			Map customDetailTags = getCustomDetailTagsFolder("replyTags", sid, "replies", fieldTags);
			if(customDetailTags!=null && !customDetailTags.isEmpty()){
				replyVars.add(customDetailTags);
			}
		}
		
		stopTimer(myWatch, "Time to get reply variables: ", false, log);
		return replyVars;
	}
	
	/**
	 * Get the data pattern for campaign.
	 * In general, set the common variables, the campaign variables, the custom details
	 * and the custom detail tags identifiers.
	 * @param campaign A Campaign which contains the campaign information.
	 * @param sid Security ID
	 * @param fieldTags A list of FieldInfoTagDO.
	 * @param log A Log to be used for logging performance information. 
	 * @param getCommonVars Indicates if the common variables will be inserted.
	 * @param getCustomDetails Indicates if the custom details will be inserted.
	 * @param getCustomDetailTags Indicates if the details tags identifiers will be inserted.
	 * @return A List of campaignVars.
	 * @throws ApplicationException
	 */
	public static List getCampaignFolder(Campaign campaign, SID sid, List fieldTags, Log log, 
			boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags) throws ApplicationException {

		StopWatch myWatch = startTimer();
		// The List of variables under the campaign resource
		List campaignVars = new ArrayList();
		
		// get the campaign common variables
		if(getCommonVars) {
			campaignVars.addAll(DataPatternHelper.getCommonVars());
			// get the campaign variables
			campaignVars.addAll(getCampaignVars());
		}
		
		// get the campaign custom details
		if(getCustomDetails){
			// A null campaign gives a null map, and that null is added to the list as it is.
			campaignVars.add(getCampaignCustomDetailsForDataPicker(campaign));
		}
		
		// get the campaign tags
		if (getCustomDetailTags) {
			Map customDetailTags = getCustomDetailTagsFolder("campaignTags", sid, "campaigns", fieldTags);
			if(customDetailTags!=null && !customDetailTags.isEmpty()){
				campaignVars.add(customDetailTags);
			}
		}
			
		stopTimer(myWatch, "Time to get campaign variables: ", false, log);
		return campaignVars;
	}
	
	/**
	 * Create and get the common variables identifiers: name, code and description FieldInfoDO.
	 * @return A List of FieldInfoDO.
	 */
	public static List<FieldInfoDO> getCommonVars() {
		List<FieldInfoDO> vars = new ArrayList<FieldInfoDO>();
		vars.add(new FieldInfoDO("name"));
		vars.add(new FieldInfoDO("code"));
		vars.add(new FieldInfoDO("description"));
		return vars;
	}
	
	/**
	 * Create and get the campaign variables identifiers: id, startDate and endDate.
	 * @return A List of FieldInfoDO.
	 */
	public static List<FieldInfoDO> getCampaignVars() {
		List<FieldInfoDO> vars = new ArrayList<FieldInfoDO>();
		vars.add(new FieldInfoDO("id"));
		
		// Create the startDate DO
		FieldInfoDO startDate = new FieldInfoDO("startDate");
		startDate.setDataType(1);
		vars.add(startDate);
		
		// Create the endDate DO
		FieldInfoDO endDate = new FieldInfoDO("endDate");
		endDate.setDataType(1);
		vars.add(endDate);
		return vars;
	}

	/**
	 * Retrieve a map of campaign custom details.
	 * 
	 * @param campaign Campaign from which to get the custom details map.
	 * 
	 * @return A map of campaign custom details.
	 */
	public static Map getCampaignCustomDetailsForDataPicker(Campaign campaign) {
		Map customDetails = null;
		if (campaign != null) {
			customDetails = campaign.getCustomDetailsForDataPicker();
		}
		
		return customDetails;
	}
	
	private static Map getCustomDetailTagsFolder(String tagsFolder, SID sid, String scope, List fieldTags) throws ApplicationException {
		Map customDetailTagsFolder = null;
		List availableCustomDetailTags = null;
		
		// get the custom detail tags available in the given scope
		if (fieldTags != null && !fieldTags.isEmpty()) {
			for (Iterator iter = fieldTags.iterator(); iter.hasNext();) {
				FieldInfoTagDO tag = (FieldInfoTagDO)iter.next();
				if(tag.isAvailable(scope)){
					if(availableCustomDetailTags == null){
						availableCustomDetailTags = new ArrayList();
					}
					// A link tag is replaced by a folder holding a link text and a link URL tag;
					// other available tags are added as they are.
					if (tag.getDataType() == 6) {
						// if  the FieldInfoTagDO is a link, then get the link custom detail vars
						Map customDetailsLinkFolder = getLinkCustomDetailVars(tag);
						availableCustomDetailTags.add(customDetailsLinkFolder);
					}	
					else {
						availableCustomDetailTags.add(tag);
					}		
				}
			}
			// Returns null when no tag is available in the scope, and the callers only add a
			// non-empty folder.
			if(availableCustomDetailTags!=null && !availableCustomDetailTags.isEmpty()){
				customDetailTagsFolder = new HashMap();
				customDetailTagsFolder.put(tagsFolder, availableCustomDetailTags);
			}
		}
		
		return customDetailTagsFolder;
		
	}
	
	private static Map getTreatmentCustomDetailsByFolder(List<TreatmentDO> treatments, boolean useTreatmentNameForFolder){
		Map customDetailsCategory = null;
		List<Object> treatmentFolders = null;
		if(treatments!=null){
			Map treatmentSubFolders = null;
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while(treatmentIter.hasNext()){
				TreatmentDO treatment = treatmentIter.next();
				List<FieldInfoDO> fields = null;
				
				//in the treatment definition, if the treatment has prompt values, get the user defined fields based on these prompts values
				if(treatment.getPromptValues() != null) {
					fields = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
				}
				else {
					fields = treatment.getCustomDetailList();
				}
				
				if(fields != null && !fields.isEmpty()) {
					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					List<Object> customDetailVars = new ArrayList<Object>();
					
					//add the custom details, grouping links and ranges into their own folders
					while(customDetailIter.hasNext()){
						FieldInfoDO fieldInfoDO = customDetailIter.next();
						
						if (fieldInfoDO.getDataType() == 6) {
							// if  the FieldInfoDO is a link, then get the link custom detail vars
							Map customDetailsLinkFolder = getLinkCustomDetailVars(fieldInfoDO);
							customDetailVars.add(customDetailsLinkFolder);
						}	
						else if (fieldInfoDO.getDataType() == 10 || fieldInfoDO.getDataType() == 11) {
							// if the FieldInfoDO is part of a custom detail range, then get the range custom detail vars
							FieldInfoDO minimumValue = fieldInfoDO;
							FieldInfoDO maximumValue = customDetailIter.next();
							Map customDetailsRangeFolder = getRangeCustomDetailVars(minimumValue, maximumValue);
							customDetailVars.add(customDetailsRangeFolder);
						}
						else {
							customDetailVars.add(fieldInfoDO);
						}
					}
	
					if(treatmentSubFolders == null){
						treatmentSubFolders = new HashMap();
					}
					// Put the treatment folder 
					treatmentSubFolders.put(treatment, customDetailVars);

				}
			}
			if(treatmentSubFolders!=null && !treatmentSubFolders.isEmpty()){
				if(treatmentFolders==null){
					treatmentFolders = new ArrayList<Object>();
				}
				treatmentFolders.add(treatmentSubFolders);
			}
		}
		
		if(treatmentFolders!=null && !treatmentFolders.isEmpty()){
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", treatmentFolders);
		}
		
		return customDetailsCategory;
	}
	
	private static Map getTreatmentCustomDetails(List<FieldInfoDO> customDetails, boolean useTreatmentNameForFolder){
		Map customDetailsCategory = null;
		List<Object> fields = null;
		
		if(customDetails != null) {
			fields = new ArrayList<Object>();
			Iterator<FieldInfoDO> iter = customDetails.iterator();
			//add the custom details, grouping links into their own folders
			while(iter.hasNext()){
				FieldInfoDO customDetail = iter.next();
				
				// Only links get their own folder here; range entries are added as they are.
				if (customDetail.getDataType() == 6) {
					// if  the FieldInfoDO is a link, then get the link custom detail vars
					Map customDetailsLinkFolder = getLinkCustomDetailVars(customDetail);
					fields.add(customDetailsLinkFolder);
				}	
				else {
					fields.add(customDetail);
				}
			}
		}

		if(customDetails!=null){
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", fields);
		}
		
		return customDetailsCategory;
	}
	
	private static Map getCustomDetailsCommonToAllTreatments(List<TreatmentDO> treatments, boolean useTreatmentNameForFolder) throws ApplicationException{
		Map customDetailsCategory = null;
		List<Object> customDetails = null;
		if(treatments!=null){
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while(treatmentIter.hasNext()){
				TreatmentDO treatment = treatmentIter.next();
				List<FieldInfoDO> fields = null;
				
				//in the treatment definition, if the treatment has prompt values, get the user defined fields based on these prompts values
				if(treatment.getPromptValues() != null) {
					fields = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
				}
				else {
					fields = treatment.getCustomDetailList();
				}

				if(fields != null && !fields.isEmpty()) {
					
					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					// The list is rebuilt for every treatment that has custom details, so the
					// items returned come from the last such treatment; only details that every
					// other treatment also has are kept from it.
					customDetails = new ArrayList<Object>();
					//add the common custom details, grouping links and ranges into their own folders
					while(customDetailIter.hasNext()){
						FieldInfoDO customDetail = customDetailIter.next();
						// Only the minimum of a range is checked; when it is common, the entry
						// after it is taken as the maximum without its own check.
						if(isCustomDetailCommonToAllTreatments(treatments, treatment, customDetail)) {
							if (customDetail.getDataType() == 6) {
								// if  the FieldInfoDO is a link, then get the link custom detail vars
								Map customDetailsLinkFolder = getLinkCustomDetailVars(customDetail);
								customDetails.add(customDetailsLinkFolder);
							}	
							else if (customDetail.getDataType() == 10 || customDetail.getDataType() == 11) {
								// if the FieldInfoDO is part of a custom detail range, then get the range custom detail vars
								FieldInfoDO minimumValue = customDetail;
								FieldInfoDO maximumValue = customDetailIter.next();
								Map customDetailsRangeFolder = getRangeCustomDetailVars(minimumValue, maximumValue);
								customDetails.add(customDetailsRangeFolder);
							}
							else {
								customDetails.add(customDetail);
							}
						}
					}
				}
			}
		}

		if(customDetails!=null){
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", customDetails);
		}
		
		return customDetailsCategory;
	}
	
	/**
	 * Create and get the marketing cell variables identifiers: name, code and description FieldInfoDO if the marketing cell 
	 * is associated to a campaign, then add a response tracking code FieldInfoDO.
	 * @param campaignID.
	 * @return A List of FieldInfoDO.
	 * @throws ApplicationException.
	 */
	public static List<FieldInfoDO> getMarketingCellFolder(String campaignID) throws ApplicationException {
		List<FieldInfoDO> vars = getCommonVars();
		// The response tracking code is only added when the cell belongs to a campaign.
		// getCommonVars builds a new list on each call, so appending here does not affect other
		// callers.
		if (campaignID != null){
			vars.add(new FieldInfoDO("responseTrackingCode"));
		}
		return vars;
	}
	
	
	/**
	 * Get the link custom detail vars, if the FieldInfoDO is a link, the link object has two
	 * fields, one is the linkUrl, one is linkText. 
	 * @param customDetail, the FieldInfoDO or FieldInfoTagDO that is a link.
	 * @return A map
	 */
	public static Map getLinkCustomDetailVars(Object customDetail) {
		
		Map linkCustomDetailVars= new HashMap();
		List customLinkItems = new ArrayList();
		
		// The folder is keyed by the display label for a FieldInfoDO and by the name for a
		// FieldInfoTagDO; any other argument gives an empty map.
		if(customDetail instanceof FieldInfoDO){
			customLinkItems.add(new FieldInfoDO("customDetailLinkText"));
			customLinkItems.add(new FieldInfoDO("customDetailLinkUrl"));
			linkCustomDetailVars.put(((FieldInfoDO)customDetail).getDisplayLabel(), customLinkItems);
		}else if(customDetail instanceof FieldInfoTagDO){
			FieldInfoTagDO linkTextTag = new FieldInfoTagDO();
			FieldInfoTagDO linkUrlTag = new FieldInfoTagDO();
			linkTextTag.setName("customDetailLinkText");
			linkUrlTag.setName("customDetailLinkUrl");
			customLinkItems.add(linkTextTag);
			customLinkItems.add(linkUrlTag);
			linkCustomDetailVars.put(((FieldInfoTagDO)customDetail).getName(), customLinkItems);
		}
		
		return linkCustomDetailVars;
		
	}
	
	/**
	 * Get the range custom detail vars, the range custom detail
	 * has two FieldInfoDO, one is the minimum value, one is the maximum value.
	 * The given minimum value and maximum value FieldInfoDO are renamed and returned in the map.
	 * @param minimumValue, the FieldInfoDO or FieldInfoTagDO that is the minimum value of a custom detail range.
	 * @param maximumValue, the maximum value of a custom detail range.
	 * @return A map
	 */
	public static Map getRangeCustomDetailVars(Object minimumValue, Object maximumValue) {
		
		Map rangeCustomDetailVars= new HashMap();
		List customRangeItems = new ArrayList();
		
		// replace the range data types of the minimum and maximum values with their single value types
		if(minimumValue instanceof FieldInfoDO){
			// The 10 check runs first and leaves data type 0, so the 11 check that follows cannot
			// match the same entry; for example 10 becomes 0 and 11 becomes 1.
			if(((FieldInfoDO)minimumValue).getDataType() == 10){
				((FieldInfoDO)minimumValue).setDataType(0);
			}
			if(((FieldInfoDO)minimumValue).getDataType() == 11){
				((FieldInfoDO)minimumValue).setDataType(1);
			}
		}
		if(maximumValue instanceof FieldInfoDO){
			if(((FieldInfoDO)maximumValue).getDataType() == 10){
				((FieldInfoDO)maximumValue).setDataType(0);
			}
			if(((FieldInfoDO)maximumValue).getDataType() == 11){
				((FieldInfoDO)maximumValue).setDataType(1);
			}
		}
		
		// Get the ResourceHelper
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
		
		String rangeVarInfoName = ((FieldInfoDO)minimumValue).getName();
		// The publish state is read before the rename and written back after it, so it ends up
		// unchanged whatever setName does to it.
		int savedPublishState = ((FieldInfoDO)minimumValue).getPublishState();
		
		((FieldInfoDO)minimumValue).setName(resource.getResource("tree.folderItem.customDetailRangeMinimumValue.txt"));
		((FieldInfoDO)minimumValue).setPublishState(savedPublishState);
		customRangeItems.add(minimumValue);
		
		rangeVarInfoName = ((FieldInfoDO)maximumValue).getName();
		savedPublishState = ((FieldInfoDO)maximumValue).getPublishState();
		
		((FieldInfoDO)maximumValue).setName(resource.getResource("tree.folderItem.customDetailRangeMaximumValue.txt"));
		((FieldInfoDO)maximumValue).setPublishState(savedPublishState);
		customRangeItems.add(maximumValue);
		
		// the range folder is keyed by the display label (or tag name) of the minimum value
		if(minimumValue instanceof FieldInfoDO)
			rangeCustomDetailVars.put(((FieldInfoDO)minimumValue).getDisplayLabel(), customRangeItems);
		else	
			rangeCustomDetailVars.put(((FieldInfoTagDO)minimumValue).getName(), customRangeItems);
		
		return rangeCustomDetailVars;
		
	}

	/**
	 * Get the nodes that are guaranteed to be an input to another node: 
	 * the target node will not be included in the returned list.  
	 * Use cases include (but are not limited to):
	 *    1) marketingCell is an input to a grouper.
	 *    2) branch node input to a filter node.
	 *    3) multiThread node is an input to itemTable.
	 *    
	 * For any other case, return empty list (e.g., marketingCell is an input to a decision node.)
	 * 
	 * @param flow the IBFlow
	 * @param targetNodeID the node id for which to traverse all input nodes going back to the boundary.
	 * @return List<String> of node ids that are guaranteeed to be inputs to the target node.
	 * @throws ApplicationException 
	 */
	public static List<String> getGuaranteedInputNodes(IBFlow flow, String targetNodeID) throws ApplicationException {
		
		if (targetNodeID == null) {
			return new ArrayList<String>();
		}
		
		Map<String, List<String>> guaranteedUpstreamNodesMap = FlowContext.getGuaranteedUpstreamNodes();
		if (guaranteedUpstreamNodesMap != null) {
			List<String> guaranteedUpstreamNodes = guaranteedUpstreamNodesMap.get(targetNodeID);
			if (guaranteedUpstreamNodes != null) {
				// When the map is present, the list returned is the same instance stored in it, so
				// a caller that changes the list also changes what later lookups return.
				return guaranteedUpstreamNodes;
			}
		}

		// Results are only stored when FlowContext supplies a map; with a null map every call
		// walks the flow again.
		boolean storageActive = (guaranteedUpstreamNodesMap != null);

		List<String> guaranteedUpstreamNodes = new ArrayList<String>();
		
		CINode node = flow.getNodeReference(targetNodeID);
		// The node id must exist in the flow; a null node reference throws here.
		List<String> inputNodeIDList = node.getInputNodeIDList();
		if (inputNodeIDList != null && !inputNodeIDList.isEmpty()) {
			// Input nodes for the target node; recursively traverse if more than one input node
			// as only those candidate nodes that are input to all input nodes will be included in return list.
			boolean firstTime = true;
			// The result is the intersection over all inputs: the first input seeds the list with
			// itself and its own guaranteed inputs, and each later input drops any entry it does
			// not reach. Example: inputs A and B, where A guarantees [X, S] and B guarantees [X,
			// S]; the list starts as [A, X, S] and is cut to [X, S].
			for (String inputNodeID : inputNodeIDList) {		
				if (firstTime) {
					firstTime = false;
					guaranteedUpstreamNodes.add(inputNodeID);
					// Inputs are walked back recursively with no visited set, so the input links
					// must not loop back to the target.
					List<String> tmpList = getGuaranteedInputNodes(flow, inputNodeID);
					guaranteedUpstreamNodes.addAll(tmpList);
				}
				else {
					List<String> tmpList = new ArrayList<String>();
					tmpList.add(inputNodeID);
					tmpList.addAll(getGuaranteedInputNodes(flow, inputNodeID));
					
					//remove entries found above that are not in this tmpList.
					for (Iterator<String> iter = guaranteedUpstreamNodes.iterator(); iter.hasNext(); ) {
						String nodeID = iter.next();
						if (!tmpList.contains(nodeID)) {
							iter.remove();
						}
					}
				}
			}
		} 
		
		if (storageActive) {
			guaranteedUpstreamNodesMap.put(targetNodeID, guaranteedUpstreamNodes);
			FlowContext.setGuaranteedUpstreamNodes(guaranteedUpstreamNodesMap);
		}
		
		
		return guaranteedUpstreamNodes;
	}
	
	public static String getFirstNodeIdToTriggerStandardReply(IBFlow flow, IBNode ibNode) throws ApplicationException {

		String nodeId = null;

		if (ibNode != null) {
			List outputNodes = ibNode.getOutputNodeIDList();
			if (outputNodes != null) {
				Iterator i = outputNodes.iterator();
				// A direct output of type 53, 57 or 54 is returned at once; otherwise that output's
				// subtree is searched and its result is returned when it is not null.
				// Returns null when the node is null, has no outputs or no match is found.
				while (i.hasNext()) {
					String outputNodeId = (String) i.next();
					IBNode outputNode = flow.getIBNodeReference(outputNodeId);
					if (outputNode.getNodeType() == 53 || outputNode.getNodeType() == 57 
							|| outputNode.getNodeType() == 54) {
						return outputNodeId ;
					}
					else {
						nodeId = getFirstNodeIdToTriggerStandardReply(flow, outputNode);
						if (nodeId != null) {
							return nodeId;
						}
					}
				}					
			}
		}

		return nodeId;
	}
	
	/**
	 * Get tags in the system.
	 * 
	 * @param sid Security ID
	 * @param log A Log to be used for logging performance information.
	 * @return A list of FieldInfoTagDO objects with tag information.
	 * 
	 * @throws ApplicationException
	 */
	public static List getCustomDetailTags(SID sid, Log log) throws ApplicationException{
		StopWatch myWatch = startTimer();
		List<FieldInfoTagDO> customDetailTags = FlowContext.getCustomDetailTags();
		if (customDetailTags != null && !customDetailTags.isEmpty()) {
			// The cached path returns before the timer is stopped, so only a fresh fetch is
			// logged.
			return customDetailTags;
		}

		// A null list from FlowContext means no storage is available, while an empty list means
		// storage is available but not yet filled, so only the empty case stores the fetched tags.
		boolean storageActive = (customDetailTags != null);

		CIFieldInfoTag fit = new CIFieldInfoTag();
		customDetailTags = fit.getAllFieldInfoTags(sid);
		
		if (storageActive) {
			FlowContext.setCustomDetailTags(customDetailTags);
		}

		stopTimer(myWatch, "Time to get custom detail tags: ", false, log);
		return customDetailTags;
	}
	
	/**
	 * Loops through the given Map searching for identifiers.
	 * 
	 * @param vars A Map of nodeName/List pairs. 
	 * @return A List of identifiers.
	 * @throws ApplicationException
	 */
	public static List getIdentifiers(Map vars) throws ApplicationException {
		List identifiersList = null;
		if (vars != null ) {
			Iterator iter = vars.keySet().iterator();
			// put all the identifiers associated with each node 
			// to the global identifiers
			while (iter.hasNext()) {
				// Identifiers are unique within each node's list, but the same identifier from two
				// nodes is added once for each.
				Object key = iter.next();
				List ibVariableDOList = (List) vars.get(key);
				List identifiers = getIdentifiers(ibVariableDOList);
				if (identifiers != null) {
					if (identifiersList == null) {
						identifiersList = new ArrayList();
					}
					identifiersList.addAll(identifiers);
				}
			}
		}
		return identifiersList;
	}

	/**
	 * Loops through the given list searching for identifiers.
	 * 
	 * @param vars A list that may contain IBVariableDO or IBGlobalVariableConciseInfoDO objects.
	 * @return A List of unique identifiers.
	 * @throws ApplicationException
	 */
	public static List getIdentifiers(List vars) throws ApplicationException {
		List identifiers = null;
		
		if (vars != null) {
			for (Iterator iter = vars.iterator(); iter.hasNext(); ) {
				IdentifierDO identifier = null;
				Object var = iter.next();
				// Elements of any other type are ignored; uniqueness is by equals, and null is
				// returned when nothing is found.
				if (var instanceof IBVariableDO) {
					IBVariableDO ibVariable = (IBVariableDO)var;
					if (ibVariable != null) {
						identifier = ibVariable.getIdentifier();
					}
				} 
				else if (var instanceof IBGlobalVariableConciseInfoDO) {
					IBGlobalVariableConciseInfoDO ibVariable = (IBGlobalVariableConciseInfoDO)var;
					if (ibVariable != null) {
						identifier = ibVariable.getIdentifier();
					}
				}
				
				if (identifier != null) {
					if (identifiers == null) {
						identifiers = new ArrayList();
					}
					if (!identifiers.contains(identifier)) {
						identifiers.add(identifier);
					}
				}
			}
		}
				
		return identifiers;
	}
	
	/**
	 * Add the identifiers in the given list to the given existing list.
	 * 
	 * @param identifiers A List of identifiers to add.
	 * @param identifiersList An existing List of unique identifiers.
	 * @return A List of unique identifiers.
	 */
	public static List addIdentifiersToList(List identifiers, List identifiersList) {
		if (identifiers != null) {
			for (Iterator iter = identifiers.iterator(); iter.hasNext(); ) {
				IdentifierDO identifier = (IdentifierDO)iter.next();
				// The list is only created when there is at least one identifier, so two null or
				// empty inputs give null; otherwise the passed list is returned with the new
				// identifiers added.
				if (identifiersList == null) {
					identifiersList = new ArrayList();
				}
				if (!identifiersList.contains(identifier)) {
					identifiersList.add(identifier);
				}
			}
		}				
		return identifiersList;
	}
	
	
	private static StopWatch startTimer() {
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();
		
		return watch;
	}

	private static void stopTimer(StopWatch watch, String title, Boolean infoLevel, Log log) {
		watch.stop();
		// infoLevel is unboxed here, so it must not be null; every caller in this class passes
		// false and logs at debug level.
		if (infoLevel) {
			log.info(title + watch.toString());
		}
		else {
			log.debug(title + watch.toString());
		}
	}
	
	/**
	 * Retrieve the treatments associated to all the reply nodes in the flow.
	 * The treatment information is necessary for obtaining the custom details and its data pattern.
	 * @param flow, the entire inbound flow.
	 * @return a list of TreatmentDO.
	 * @throws ApplicationException 
	 */
	public static List<TreatmentDO> getTreatmentsForAllReplyNodes(IBFlow flow) throws ApplicationException {

		List<TreatmentDO> treatments = null;
		
		List<IBNode> replyNodes = flow.getAllReplyReferences();
		if(replyNodes!=null){
			//loop through all the replyNodes
			for (Iterator<IBNode> iter = replyNodes.iterator(); iter.hasNext(); ) {
				// Every node returned by getAllReplyReferences must be a ReplyNode, or the cast
				// throws.
				ReplyNode reply = (ReplyNode) iter.next();
				//get the treatments from each reply
				List replyTreatments = getTreatmentsForReply(reply.getAudienceList());
				if(replyTreatments!=null){
					if(treatments == null){
						treatments = new ArrayList<TreatmentDO>();
						treatments.addAll(replyTreatments);
					}
					else{
					  for(Iterator treatmentIter = replyTreatments.iterator(); treatmentIter.hasNext(); ) {
						TreatmentDO treatment = (TreatmentDO)treatmentIter.next();
						// Treatments from later replies are only added when no equal treatment is
						// already there; returns null when no reply has treatments.
						if(!treatments.contains(treatment)){
							treatments.add(treatment);
						}
					  }
					}
				}
			}
		}
		
		return treatments;
	}
	
	public static List<TreatmentDO> getTreatmentsForReply(List<AudienceDO> audienceList) {

		List<TreatmentDO> treatmentsForReply = null;
		
		//from the list of audiences extract a list of all the treatments for the node.
		if(audienceList!=null){
			for (Iterator<AudienceDO> iter = audienceList.iterator(); iter.hasNext(); ) {
				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				if(treatments!=null ){
					if(treatmentsForReply == null){
						treatmentsForReply = new ArrayList<TreatmentDO>();
						treatmentsForReply.addAll(treatments);
					}
					else{
						for(Iterator treatmentIter = treatments.iterator(); treatmentIter.hasNext(); ) {
							TreatmentDO treatment = (TreatmentDO)treatmentIter.next();
							// Treatments are merged across audiences by equals, so one shared by
							// two audiences appears once.
							if(!treatmentsForReply.contains(treatment)){
								treatmentsForReply.add(treatment);
							}
						}
					}
				}
			}
		}
		
		return treatmentsForReply;
	}
	
	/** 
	 * Retrieve the list of all the custom details from all the treatments.
	 * If the treatment has prompt based custom details, then get the user defined fields based on these prompts, 
	 * if not get the custom details list.
	 * @param treatments, the treatments to get the custom details from.
	 * @return a list of FieldInfoDO.
	 */
	private static List<FieldInfoDO> getCustomDetailsForTreatments(List<TreatmentDO> treatments){
		List<FieldInfoDO> customDetails = null;
		//get the list of custom details from each treatment
		if(treatments!=null){
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while(treatmentIter.hasNext()){
				TreatmentDO treatment = treatmentIter.next();
				List<FieldInfoDO> fields = null;
				
				//in the treatment definition, if the treatment has prompt values, get the user defined fields based on these prompts values
				if(treatment.getPromptValues() != null) {
					fields = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
				}
				else {
					fields = treatment.getCustomDetailList();
				}
				
				if(fields != null && !fields.isEmpty()){
					if(customDetails == null){
						customDetails = new ArrayList<FieldInfoDO>();
					}
					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					while(customDetailIter.hasNext()){
						FieldInfoDO customDetail = customDetailIter.next();
						// Custom details are merged across treatments, dropping ones that are
						// equal to a detail already added.
						if(!customDetails.contains(customDetail)){
							customDetails.add(customDetail);
						}
					}
				}
			}
		}	
		
		return customDetails;
	}
	
	private static boolean isCustomDetailCommonToAllTreatments(List<TreatmentDO> treatments, TreatmentDO treatment, FieldInfoDO customDetail){
		//for each custom detail, check for name and dataType of it in all the treatments custom detail list
		if(treatments.size() == 1){
			return true;
		}
		Iterator<TreatmentDO> treatmentIter = treatments.iterator();
		while (treatmentIter.hasNext()) {
			TreatmentDO treatmentToCompare = treatmentIter.next();
			// The treatment being checked is skipped by equals, so an equal duplicate in the list
			// is skipped too.
			if(treatmentToCompare.equals(treatment)){
				continue;
			}
			List<FieldInfoDO> fields;
			if(treatmentToCompare.getPromptValues() != null) {
				fields = PromptHelper.getPromptBasedUserDefinedFields(treatmentToCompare.getPromptValues(), null);
			}
			else {
				fields = treatmentToCompare.getCustomDetailList();
			}
			// Any other treatment with no custom details makes the detail not common.
			if(fields == null || fields.isEmpty()) {
				return false;
			}
			
			boolean found = false;
			Iterator<FieldInfoDO> customDetailIter = fields.iterator();
			while (customDetailIter.hasNext()) {
				FieldInfoDO customDetailToCompare = customDetailIter.next();
				// Details match on name ignoring case and on equal data type; for example "Region"
				// of type 5 matches "REGION" of type 5 but not "Region" of type 0.
				if(customDetailToCompare.getName().equalsIgnoreCase(customDetail.getName()) &&
						customDetailToCompare.getDataType() == customDetail.getDataType()){
					found = true;
					break;
				}
			}
			
			if(!found){
				return false;
			}
		}
		return true;
	}
	
	private static List<FieldInfoTagDO> addTagsFromTreatments(List<TreatmentDO> treatments, List<FieldInfoTagDO> tags){
		if(treatments==null){
			return tags;
		}
		
		List<FieldInfoDO> customDetails;
		Iterator<TreatmentDO> treatmentIter = treatments.iterator();
		while (treatmentIter.hasNext()) {
			TreatmentDO treatment = treatmentIter.next();
			if(treatment.getPromptValues() != null) {
				customDetails = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
			}
			else {
				customDetails = treatment.getCustomDetailList();
			}
			
			if(customDetails!=null){
				Iterator customDetailsIter = customDetails.iterator();
				while(customDetailsIter.hasNext()){
					FieldInfoDO customDetail = (FieldInfoDO)customDetailsIter.next();
					FieldInfoTagDO customDetailTag = customDetail.getTag();
					if(customDetailTag == null){
						continue;
					}
					
					// make sure the tag is not already in the list of tags
					if(tags == null){
						tags = new ArrayList<FieldInfoTagDO>();
					}
					boolean found = false;
					// Tags are the same when their names are equal, case sensitive, and their data
					// types are equal.
					for(FieldInfoTagDO tag: tags){
						if(tag.getName().equals(customDetailTag.getName()) &&
							tag.getDataType() == customDetailTag.getDataType()){
							found = true;
						}
					}
					if(!found){
						// When a tags list is passed in, new tags are added to that same list, so
						// the caller's list grows.
						tags.add(customDetailTag);
					}
				}
			}
		}
		
		return tags;
	}
	
	/**
	 * Add data grid identifiers to an existing list.
	 */
	public static List addDataGridIdentifiers(List<IBVariableDO> vars, List<IBVariableDO> varsList) {
		if (vars != null) {
			for (Iterator iter = vars.iterator(); iter.hasNext(); ) {
				IBVariableDO var = (IBVariableDO)iter.next();
				// The same rules as addIdentifiersToList: the passed list is extended in place,
				// equal variables are added once, and null is returned when both inputs are null
				// or empty.
				if (varsList == null) {
					varsList = new ArrayList<IBVariableDO>();
				}
				if (!varsList.contains(var)) {
					varsList.add(var);
				}
			}
		}				
		return varsList;
	}
	
	/**
	 * Checks if the current context is a reply context.
	 * 
	 * @param context DataPatternContextDO object
	 * @param flow The IBFlow that contains the nodes from which the folders are generated.
	 *    
	 * @return true if the specified context is a reply.
	 * @throws ApplicationException
	 */
	public static boolean isReplyContext(DataPatternContextDO context, IBFlow flow) throws ApplicationException {
		// The explicit reply flag wins; otherwise a String context is tested as a fixed key first
		// and then as a node id, and a context that is not a String is not a reply.
		if (context.isReply()) {
			return true;
		}

		if (context.getDataPatternContext() instanceof String) {
			if ("standardReplyContext".equals(context.getDataPatternContext())) {
				return true;
			} else if ("globalContext".equals(context.getDataPatternContext())) {
				return false;
			} else {
		        NodeDataDO nodeDataDO = flow.getNodeData((String) context.getDataPatternContext());
		        if (nodeDataDO instanceof ReplyNodeDataDO) {
		        	return true;
		        }	
			}
		}

		return false;

	}

}
