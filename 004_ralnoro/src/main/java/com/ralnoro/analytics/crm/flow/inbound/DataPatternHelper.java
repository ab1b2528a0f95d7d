package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.CIFieldInfoTag;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataPatternHelper {


	/**
	 * Returns null, not an empty list, when no calculated item is found. Item order is the node's
	 * own items, then the trigger node's items, then the upstream nodes' items.
	 */
	public static List<VarInfoDO> getCalculatedItemsFolder(DataPatternContextDO context,IBFlow ibFlow, Log log) throws ApplicationException {

		StopWatch myWatch = startTimer();

		List<VarInfoDO> calculatedItems = null;

		List<CalculatedItemDO> calculatedItemDOList = null;
		
		String nodeId = context.getContextNodeId();

		Object dataPatternContext = context.getDataPatternContext();

		// A standard reply context reads items stored under the "standardReplyContext" key. For
		// any other context, the node's own items are skipped only when it is a reply context used
		// for treatment variable assignment.
		if(dataPatternContext instanceof StandardReplyDO) {
			
			calculatedItemDOList = ibFlow.getCalculatedItemDOsForNode("standardReplyContext");
			
		} else if (!isReplyContext(context, ibFlow) || !context.isUseForTreatmentVariableAssignment()) {
			if(nodeId != null){
				calculatedItemDOList = ibFlow.getCalculatedItemDOsForNode(nodeId);
			}
		}


		//if standard reply is targeted, get calculated items of the first node to trigger the reply and add to the calculatedItemDOList list
		if(dataPatternContext instanceof StandardReplyDO) {

			// nodeId is reassigned here, so the upstream lookup below starts from the first node
			// that triggers the standard reply and not from the context node.
			nodeId = getFirstNodeIdToTriggerStandardReply(ibFlow, ibFlow.getStartNode());

			List calcVars = ibFlow.getCalculatedItemDOsForNode(nodeId);
			if(calcVars != null){
				if(calculatedItemDOList == null)
					calculatedItemDOList = new ArrayList<CalculatedItemDO>();
				calculatedItemDOList.addAll(ibFlow.getCalculatedItemDOsForNode(nodeId));
			}

		}


		List<String> upstreamNodes = getGuaranteedInputNodes(ibFlow, nodeId);

		// Items of the start node are never included, even when it is upstream of the target.
		if(upstreamNodes != null && ibFlow.getStartNode() != null)
			upstreamNodes.remove(ibFlow.getStartNode().getNodeID()); //remove start node from the upstream nodes list

		List<CalculatedItemDO> upstreamCalculatedItems = ibFlow.getCalculatedItemDOsForNodes(upstreamNodes);

		if(upstreamCalculatedItems != null && !upstreamCalculatedItems.isEmpty()){

			if(calculatedItemDOList == null)
				calculatedItemDOList = new ArrayList<CalculatedItemDO>();

			calculatedItemDOList.addAll(upstreamCalculatedItems);
			
		}



		if(calculatedItemDOList != null){
			for(CalculatedItemDO calculatedItemDO: calculatedItemDOList){
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDOForIBCalculatedVariable(calculatedItemDO);
				if(calculatedItems == null){
					calculatedItems = new ArrayList<VarInfoDO>();
				}
				calculatedItems.add(varInfoDO);
			}
		}

		stopTimer(myWatch, "Time to get inbound calculated data items: ", false, log);
		return calculatedItems;
	}



	/**
	 * Builds the package folder as FieldInfoDO entries followed by folder maps.
	 * decisionCampaignType must be non-null whenever common vars are requested outside treatment
	 * variable assignment, because equals is called on it.
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> getPackageFolder(SID sid, List<TreatmentDO> treatments, DataPatternContextDO context, List<FieldInfoTagDO> fieldTags, Log log, boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags, String decisionCampaignType) throws ApplicationException {

		StopWatch myWatch = startTimer();

		List<Object> packageVars = new ArrayList<Object>();

		if (getCommonVars) {
			FieldInfoDO code = new FieldInfoDO("code");
			code.setDataType(2); // set datatype
			packageVars.add(code);

			// Only show these variables if context is not a TestCase:
			if (!(context.getDataPatternContext() instanceof TestCaseDO)) {

				// Treatment details
				FieldInfoDO treatmentDetails = new FieldInfoDO("treatmentDetails");
				treatmentDetails.setDataType(13);
				packageVars.add(treatmentDetails);

				FieldInfoDO treatmentCustomDetails = new FieldInfoDO("treatmentCustomDetails");
				treatmentCustomDetails.setDataType(13);
				packageVars.add(treatmentCustomDetails);

				FieldInfoDO treatmentCustomListDetails = new FieldInfoDO("treatmentCustomListDetails");
				treatmentCustomListDetails.setDataType(13);
				packageVars.add(treatmentCustomListDetails);
			}

			// allowMultipleValues is true only for a test case context, so the special multi-value
			// functions apply only there.
			if (!context.isUseForTreatmentVariableAssignment()) {
				//multi-value flag to allow the
				// special multi-value functions for test cases
				boolean allowMultipleValues = (context.getDataPatternContext() instanceof TestCaseDO);


				//treatment name
				FieldInfoDO treatmentName = new FieldInfoDO("treatmentName");
				treatmentName.setDataType(5);
				treatmentName.setAllowMultipleValues(allowMultipleValues);
				//treatment code
				FieldInfoDO treatmentCode = new FieldInfoDO("treatmentCode");
				treatmentCode.setDataType(5);
				treatmentCode.setAllowMultipleValues(allowMultipleValues);
				//treatment description
				FieldInfoDO treatmentDesc = new FieldInfoDO("treatmentDescription");
				treatmentDesc.setDataType(5);
				treatmentDesc.setAllowMultipleValues(allowMultipleValues);
				//treatment asset
				FieldInfoDO treatmentAsset = new FieldInfoDO("treatmentAsset");
				treatmentAsset.setDataType(5);
				treatmentAsset.setAllowMultipleValues(allowMultipleValues);
				//treatment score
				FieldInfoDO score = new FieldInfoDO("treatmentScore");
				score.setDataType(0);
				score.setNumericType(3);
				score.setAllowMultipleValues(allowMultipleValues);
				//treatment random score flag.
				FieldInfoDO randomFlag = new FieldInfoDO("treatmentRandomScoreFlag");
				randomFlag.setDataType(3);
				randomFlag.setAllowMultipleValues(allowMultipleValues);



				packageVars.add(treatmentName);
				packageVars.add(treatmentCode);
				packageVars.add(treatmentDesc);
				packageVars.add(treatmentAsset);
				packageVars.add(score);
				packageVars.add(randomFlag);				

				//add treatment Start Date and End Date, if app config is CI
				if("CI".equals(AppConfigHolder.getAppConfig())){
					//treatment start date
					FieldInfoDO treatmentStartDate = new FieldInfoDO("treatmentStartDate");
					treatmentStartDate.setDataType(1);
					treatmentStartDate.setAllowMultipleValues(allowMultipleValues);
					//treatment end date
					FieldInfoDO treatmentEndDate = new FieldInfoDO("treatmentEndDate");
					treatmentEndDate.setDataType(1);
					treatmentEndDate.setAllowMultipleValues(allowMultipleValues);

					packageVars.add(treatmentStartDate);
					packageVars.add(treatmentEndDate);
				}

				//get treatment tracking code unless the campaign type is decisionTreatmentCampaign
				if(!decisionCampaignType.equals("decisionTreatmentCampaign"))
				{
					//treatment tracking code
					FieldInfoDO treatmentTrackingCode = new FieldInfoDO("treatmentTrackingCode");
					treatmentTrackingCode.setDataType(5);
					treatmentTrackingCode.setAllowMultipleValues(allowMultipleValues);
					packageVars.add(treatmentTrackingCode);
				}

				// treatment staged flag.
				FieldInfoDO treatmentStaged = new FieldInfoDO("treatmentStaged");
				treatmentStaged.setDataType(3);
				treatmentStaged.setAllowMultipleValues(allowMultipleValues);
				packageVars.add(treatmentStaged);
			}
		}

		BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();

		// Custom details and tags are skipped for treatment variable assignment and whenever the
		// business context uses an external treatment list.
		if (!context.isUseForTreatmentVariableAssignment() && !bctx.getUseExternalTreatmentList()) {
			boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();
			if (getCustomDetails && treatments != null && treatments.size() > 0) {

				if (context.isGroupTreatmentsByFolder()) {
					packageVars.add(getTreatmentCustomDetailsByFolder(treatments, useTreatmentNameForFolder));
				}
				else if (context.isCustomDetailsCommonToAllTreatments()) {
					// This uses the context's selected treatments rather than the treatments
					// argument; only the argument was checked for being non-empty above.
					packageVars.add(getCustomDetailsCommonToAllTreatments(context.getSelectedTreatments(), useTreatmentNameForFolder));
				}
				else {
					List<FieldInfoDO> customDetails = getCustomDetailsForTreatments(treatments);
					packageVars.add(getTreatmentCustomDetails(customDetails, useTreatmentNameForFolder));
				}
			}

			// addTagsFromTreatments appends to the caller's fieldTags list when it is not null, so
			// the caller's list grows with the treatment tags.
			if (getCustomDetailTags) {
				// Add treatment-specific tags from treatments
				fieldTags = addTagsFromTreatments(treatments, fieldTags);

				Map customDetailTags = getCustomDetailTagsFolder("packageTags", sid, "treatments", fieldTags);
				if (customDetailTags != null && !customDetailTags.isEmpty()){
					packageVars.add(customDetailTags);
				}
			}
		}



		//add package sort criteria variables
		if (context.isPackageSortContext()) {
			FieldInfoDO count = new FieldInfoDO("treatmentCount");
			count.setDataType(0);			
			packageVars.add(count);
			FieldInfoDO score = new FieldInfoDO("treatmentScore");
			score.setDataType(0);			
			packageVars.add(score);

			FieldInfoDO randomFlag = new FieldInfoDO("treatmentRandomScoreFlag");
			randomFlag.setDataType(3);	
			packageVars.add(randomFlag);
		}



		stopTimer(myWatch, "Time to get package variables: ", false, log);		
		return packageVars;

	}

	@SuppressWarnings("unchecked")
	public static List getReplyFolder(SID sid, ReplyDefinitionDO replyDefinition, List fieldTags, Log log, boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags) throws ApplicationException {

		StopWatch myWatch = startTimer();

		List replyVars = new ArrayList();

		if (getCommonVars) {
			replyVars.addAll(getCommonVars());
		}

		// The prompt-based list replaces the traditional list whenever the reply definition has
		// prompt values.
		if (getCustomDetails && replyDefinition != null) {
			// Add reply's custom detail variables			
			List userDefinedFields = replyDefinition.getUserDefinedFields();
			
			if (replyDefinition.getPromptValues() != null) {
				//prompt based custom details
				userDefinedFields = replyDefinition.getPromptBasedUserDefinedFields();	
			} else {
				//Traditional custom details
				userDefinedFields = replyDefinition.getUserDefinedFields();	
			}
			
			if (userDefinedFields != null) {
				// Link and range custom detail variables are placed in their own folders
				Map replyCustomDetails = new HashMap();
				List customFolderItems = new ArrayList();
				for (Iterator iter = userDefinedFields.iterator(); iter.hasNext();) {
					FieldInfoDO fieldInfoDO = (FieldInfoDO) iter.next();
					if (fieldInfoDO.getDataType() == 6) {
						Map customDetailsLinkFolder = getLinkCustomDetailVars(fieldInfoDO);
						customFolderItems.add(customDetailsLinkFolder);
					} else if (fieldInfoDO.getDataType() == 10 ||
							fieldInfoDO.getDataType() == 11) {
						// a range is followed by its maximum value field
						FieldInfoDO minimumValue = fieldInfoDO;
						// A range field must be followed directly by its maximum field. That next
						// element is consumed here, so if a range is the last item, next() throws
						// NoSuchElementException.
						FieldInfoDO maximumValue = (FieldInfoDO) iter.next();
						Map customDetailsRangeFolder = getRangeCustomDetailVars(minimumValue, maximumValue);
						customFolderItems.add(customDetailsRangeFolder);
					} else {
						customFolderItems.add(fieldInfoDO);
					}	
				}
				replyCustomDetails.put("customDetails", customFolderItems);
				replyVars.add(replyCustomDetails);
			}
		}

		if (getCustomDetailTags) {
			Map customDetailTags = getCustomDetailTagsFolder("replyTags", sid, "replies", fieldTags);
			if (customDetailTags != null && !customDetailTags.isEmpty()){
				replyVars.add(customDetailTags);
			}
		}

		stopTimer(myWatch, "Time to get reply variables: ", false, log);	

		return replyVars;

	}


	/**
	 * Returns the campaign variables: common and campaign vars, the campaign's
	 * custom details and the custom detail tags available for campaigns.
	 */
	public static List getCampaignFolder(Campaign campaign, SID sid, List fieldTags, Log log, boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags) throws ApplicationException {

		StopWatch myWatch = startTimer();

		List campaignVars = new ArrayList();
		if (getCommonVars) {
			campaignVars.addAll(getCommonVars());
			campaignVars.addAll(getCampaignVars());
		}

		if (getCustomDetails) {
			campaignVars.add(getCampaignCustomDetailsForDataPicker(campaign));
		}

		if (getCustomDetailTags) {
			Map customDetailTags = getCustomDetailTagsFolder("campaignTags", sid, "campaigns", fieldTags);
			if (customDetailTags != null && !customDetailTags.isEmpty()){
				campaignVars.add(customDetailTags);
			}
		}

		stopTimer(myWatch, "Time to get campaign variables: ", false, log);
		return campaignVars;

	}


	/**
	 * A new list is built on each call, so callers such as getMarketingCellFolder can add to it
	 * freely.
	 */
	public static List<FieldInfoDO> getCommonVars () {
		List<FieldInfoDO> vars = new ArrayList<FieldInfoDO>();
		vars.add(new FieldInfoDO("name"));
		vars.add(new FieldInfoDO("code"));
		vars.add(new FieldInfoDO("description"));
		return vars;
	}

	public static List<FieldInfoDO> getCampaignVars() {
		List<FieldInfoDO> vars = new ArrayList<FieldInfoDO>();
		vars.add(new FieldInfoDO("id"));

		FieldInfoDO startDate = new FieldInfoDO("startDate");
		startDate.setDataType(1);
		vars.add(startDate);

		FieldInfoDO endDate = new FieldInfoDO("endDate");
		endDate.setDataType(1);
		vars.add(endDate);
		return vars;
	}

	/**
	 * Returns the campaign's custom details for the data picker, or null if there is no campaign.
	 */
	public static Map getCampaignCustomDetailsForDataPicker(Campaign campaign) {

		if (campaign != null) {
			return campaign.getCustomDetailsForDataPicker();
		} else {
			return null;
		}

	}

	/**
	 * Returns null when fieldTags is null or empty or no tag is available for the scope. Otherwise
	 * returns a single-entry map keyed by tagsFolder.
	 */
	private static Map getCustomDetailTagsFolder(String tagsFolder, SID sid, String scope, List fieldTags) throws ApplicationException {
		Map customDetailTagsFolder = null;
		List availableCustomDetailTags = null;


		if (fieldTags != null && !fieldTags.isEmpty()) {
			for (Iterator iter = fieldTags.iterator(); iter.hasNext();) {
				FieldInfoTagDO tag = (FieldInfoTagDO) iter.next();
				if (tag.isAvailable(scope)) {
					if (availableCustomDetailTags == null) {
						availableCustomDetailTags = new ArrayList();
					}
					if (tag.getDataType() == 6) {
						Map customDetailsLinkFolder = getLinkCustomDetailVars(tag);
						availableCustomDetailTags.add(customDetailsLinkFolder);									
					} else {
						availableCustomDetailTags.add(tag);						
					}
				}
			}

			if (availableCustomDetailTags != null) {
				customDetailTagsFolder = new HashMap();
				customDetailTagsFolder.put(tagsFolder, availableCustomDetailTags);
			}
		}
		return customDetailTagsFolder;
	}

	/**
	 * Returns a folder whose items are a map of subfolders, one for each treatment
	 * that has custom details.
	 * Each treatment subfolder contains the custom details available on that treatment.
	 * 
	 * @param treatments
	 * @return
	 */
	private static Map getTreatmentCustomDetailsByFolder(List<TreatmentDO> treatments, boolean useTreatmentNameForFolder) {

		// Only treatments with prompt values and at least one field get a subfolder. The subfolder
		// map is keyed by TreatmentDO in a HashMap, so folder order is not kept. Returns null when
		// no treatment qualifies.
		Map customDetailsCategory = null;
		List<Object> treatmentFolders = null;

		if(treatments != null) {

			Map treatmentSubFolders = null; //subfolder for each treatment
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while(treatmentIter.hasNext()) {
				TreatmentDO treatment = treatmentIter.next();

				List<FieldInfoDO> fields = null;

				if (treatment.getPromptValues() != null) {
					//get prompt based custom details
					fields = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);					
				} 

				if(fields != null && !fields.isEmpty()) {

					//process each custom detail in the list of custom details for this treatment
					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					List<Object> customDetailVars = new ArrayList<Object>();
					while(customDetailIter.hasNext()){
						FieldInfoDO fieldInfoDO =  customDetailIter.next();

						if (fieldInfoDO.getDataType() == 6) {
							Map customDetailsLinkFolder = getLinkCustomDetailVars(fieldInfoDO);
							customDetailVars.add(customDetailsLinkFolder);									

						} else if (fieldInfoDO.getDataType() == 10 ||
								fieldInfoDO.getDataType() == 11) {
							FieldInfoDO minimumValue = fieldInfoDO;
							FieldInfoDO maximumValue = (FieldInfoDO) customDetailIter.next();

							Map customDetailsRangeFolder = getRangeCustomDetailVars(minimumValue, maximumValue);
							customDetailVars.add(customDetailsRangeFolder);
						} else {
							customDetailVars.add(fieldInfoDO);
						}	
					}


					// All treatment subfolders share one map, so treatmentFolders ends up holding
					// at most one element.
					if (treatmentSubFolders == null) {
						treatmentSubFolders = new HashMap();
					}

					//put the current treatment and its list into the subfolder
					treatmentSubFolders.put(treatment, customDetailVars);
				}
			}

			if (treatmentSubFolders != null) {
				if (treatmentFolders == null){
					treatmentFolders = new ArrayList<Object>();
				}
				treatmentFolders.add(treatmentSubFolders); //add treatment folder to treatmentFolders
			}
		}
		if(treatmentFolders != null){
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", treatmentFolders);  //value is a list containing folders each with lists
		}

		return customDetailsCategory;

	}

	/**
	 * Returns null only for a null list; an empty list gives a folder with no items. Range fields
	 * stay as single entries here.
	 */
	private static Map getTreatmentCustomDetails(List<FieldInfoDO> customDetails, boolean useTreatmentNameForFolder) {

		Map customDetailsCategory = null;
		List<Object> fields = null;

		if(customDetails != null) {
			fields = new ArrayList<Object>();
			Iterator<FieldInfoDO> iter = customDetails.iterator();
			while(iter.hasNext()) {
				FieldInfoDO customDetail = iter.next();
				if (customDetail.getDataType() == 6) {
					Map customDetailsLinkFolder = getLinkCustomDetailVars(customDetail);
					fields.add(customDetailsLinkFolder);
				} else {
					fields.add(customDetail);
				}
			}	
		}

		if(customDetails != null){
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", fields);  //value is a list of custom details and link folders
		}

		return customDetailsCategory;

	}

	/**
	 * Get any common custom details that are defined for all the treatments in the list.  Comparison is done by
	 * name and data type, based on the custom details of the first treatment in the list.
	 * 
	 * @param treatments
	 * @param useTreatmentNameForFolder
	 * @return
	 */
	private static Map getCustomDetailsCommonToAllTreatments(List<TreatmentDO> treatments, boolean useTreatmentNameForFolder) throws ApplicationException {
		Map customDetailsCategory = null;
		List<Object> customDetails = null;

		// The first treatment is the reference, so the list must not be empty or get(0) throws.
		// Its custom details are kept only if every other treatment has one with the same name and
		// type.
		if(treatments != null) {
			// Get common custom details based on first treatment in the list
			TreatmentDO treatment = (treatments.get(0));

			if (treatment != null) {

				List<FieldInfoDO> fields = null;

				if (treatment.getPromptValues() != null) {
					//get prompt based custom details
					fields = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);						
				}

				// Process each custom detail in the list of custom details for this treatment
				if(fields != null && !fields.isEmpty()) {

					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					customDetails = new ArrayList<Object>();
					while(customDetailIter.hasNext()) {
						FieldInfoDO customDetail = customDetailIter.next();
						// Only the minimum field of a range is checked for commonness. Its maximum
						// is consumed only when the minimum is common; otherwise the maximum is
						// checked on its own in the next loop pass.
						if (isCustomDetailCommonToAllTreatments(treatments, treatment, customDetail)){
							if (customDetail.getDataType() == 6) {
								Map customDetailsLinkFolder = getLinkCustomDetailVars(customDetail);
								customDetails.add(customDetailsLinkFolder);									
							} else if (customDetail.getDataType() == 10 ||
									customDetail.getDataType() == 11) {
								FieldInfoDO minimumValue = customDetail;
								FieldInfoDO maximumValue = (FieldInfoDO) customDetailIter.next();

								Map customDetailsRangeFolder = getRangeCustomDetailVars(minimumValue, maximumValue);
								customDetails.add(customDetailsRangeFolder);
							} else {
								customDetails.add(customDetail);
							}	
						}
					}
				}
			}
		}
		if(customDetails != null){
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", customDetails);  //value is a list of custom details and folders
		}

		return customDetailsCategory;
	}

	/**
	 * responseTrackingCode is offered only when a campaign id is given.
	 */
	public static List<FieldInfoDO> getMarketingCellFolder(String campaignID) throws ApplicationException {

		List<FieldInfoDO> vars = getCommonVars();
		if (campaignID != null) {
			vars.add(new FieldInfoDO("responseTrackingCode"));
		}
		return vars;

	}

	/**
	 * Creates a map containing the custom detail link name (the FieldInfoDO displayLabel or the tag name) as the key, and
	 * a list representing the two link vars: 
	 *  - the link text
	 *  - the link URL
	 *  
	 * @param customDetail
	 * @return
	 */
	public static Map getLinkCustomDetailVars(Object customDetail) {
		// A FieldInfoDO is keyed by its display label and a FieldInfoTagDO by its name; any other
		// argument gives an empty map.
		Map linkCustomDetailVars = new HashMap();
		List customLinkItems = new ArrayList();

		if (customDetail instanceof FieldInfoDO) {
			// Text
			customLinkItems.add(new FieldInfoDO("customDetailLinkText"));
			// URL
			customLinkItems.add(new FieldInfoDO("customDetailLinkUrl"));					
			linkCustomDetailVars.put(((FieldInfoDO) customDetail).getDisplayLabel(), customLinkItems);

		} else if (customDetail instanceof FieldInfoTagDO) {
			// Text
			FieldInfoTagDO linkTextTag = new FieldInfoTagDO();
			// URL
			FieldInfoTagDO linkUrlTag = new FieldInfoTagDO();
			linkTextTag.setName("customDetailLinkText");
			linkUrlTag.setName("customDetailLinkUrl");
			customLinkItems.add(linkTextTag);
			customLinkItems.add(linkUrlTag);
			linkCustomDetailVars.put(((FieldInfoTagDO) customDetail).getName(), customLinkItems);
		}
		return linkCustomDetailVars;
	}

	/**
	 * Creates a map containing a String representing the custom detail range name (e.g. integer/datetime range)
	 * as the key, and a list of FieldInfoDOs representing the two custom detail 
	 * range vars:
	 *  - a FieldInfoDO representing the minimum value
	 *  - a FieldInfoDO representing the maximum value
	 *
	 * @param minimumValue
	 * @param maximumValue
	 * @return
	 */
	public static Map getRangeCustomDetailVars(Object minimumValue, Object maximumValue) {

		// The passed fields are changed in place. Type 10 becomes 0, type 11 becomes 1, and each
		// name is replaced by a localized minimum or maximum label. Any list still holding these
		// objects sees the changes.
		Map rangeCustomDetailVars = new HashMap();
		List customRangeItems = new ArrayList();

		// Range datatypes are replaced by their single-value datatypes

		if (minimumValue instanceof FieldInfoDO) {
			if (((FieldInfoDO) minimumValue).getDataType() == 10) {
				((FieldInfoDO) minimumValue).setDataType(0);
			}
			if (((FieldInfoDO) minimumValue).getDataType() == 11) {
				((FieldInfoDO) minimumValue).setDataType(1);
			}
		}

		if (maximumValue instanceof FieldInfoDO) {
			if (((FieldInfoDO) maximumValue).getDataType() == 10) {
				((FieldInfoDO) maximumValue).setDataType(0);
			}
			if (((FieldInfoDO) maximumValue).getDataType() == 11) {
				((FieldInfoDO) maximumValue).setDataType(1);
			}
		}

		// From here both arguments are cast to FieldInfoDO, so both must be FieldInfoDO instances;
		// the instanceof checks above do not guard these casts.
		int savedPublishState = ((FieldInfoDO) minimumValue).getPublishState();

		// Rename the fields to the localized minimum and maximum labels
		String minimum = CmResources.getFormattedResource("CustomDetail.cmdm.range.minimum.fmt.txt", new Object[] { "" }).trim();
		// Formatting with an empty argument and then trimming drops the placeholder and any space
		// around it. For example, "Minimum {0}" would become "Minimum".
		String maximum = CmResources.getFormattedResource("CustomDetail.cmdm.range.maximum.fmt.txt", new Object[] { "" }).trim();
		((FieldInfoDO) minimumValue).setName(minimum);
		((FieldInfoDO) minimumValue).setPublishState(savedPublishState);
		customRangeItems.add(minimumValue);

		savedPublishState = ((FieldInfoDO) maximumValue).getPublishState();
		((FieldInfoDO) maximumValue).setName(maximum);
		((FieldInfoDO) maximumValue).setPublishState(savedPublishState);
		customRangeItems.add(maximumValue);

		if (minimumValue instanceof FieldInfoDO) {
			rangeCustomDetailVars.put(((FieldInfoDO) minimumValue).getDisplayLabel(), customRangeItems);
		} else {
			rangeCustomDetailVars.put(((FieldInfoTagDO) minimumValue).getName(), customRangeItems);
		}

		return rangeCustomDetailVars;
	}

	public static List<String> getGuaranteedInputNodes(IBFlow flow, String targetNodeID) throws ApplicationException {


		// With the default load factor of 0.75, a capacity of twice the node count holds every
		// node without a resize. For example, 10 nodes give a capacity of 20.
		Set<String> traversedNodes = new HashSet<String>(2 * flow.getNodeCount());  //needed to track progress and avoiding endless loops

		return getGuaranteedInputNodes(flow, targetNodeID, traversedNodes);
	}

	/**
	 * Computes the nodes that lie upstream of the target node, starting from its first input and
	 * narrowing by its later inputs. A null target gives an empty list. The result is stored in
	 * the FlowContext map under the target id only when FlowContext supplies a map.
	 */
	public static List<String> getGuaranteedInputNodes(IBFlow flow, String targetNodeID, Set visitedNodes) throws ApplicationException {

		if(targetNodeID == null){
			return new ArrayList<String>();
		}
		
		Map<String, List<String>> guaranteedUpstreamNodesMap = FlowContext.getGuaranteedUpstreamNodes();
		
		if(guaranteedUpstreamNodesMap != null){
			// The cached list itself is returned, not a copy, so any change a caller makes to it
			// stays in the map for later lookups.
			List<String> guaranteedUpstreamNodes = guaranteedUpstreamNodesMap.get(targetNodeID);
			if(guaranteedUpstreamNodes != null){
				return guaranteedUpstreamNodes;
			}
		}
		
		//the storage is only used when the flow context provides a map
		boolean storageActive = guaranteedUpstreamNodesMap != null;
		List<String> guaranteedUpstreamNodes = new ArrayList<String>();

		CINode node = flow.getNodeReference(targetNodeID);
		List<String> inputNodeIDList = node.getInputNodeIDList();

		if (inputNodeIDList != null && !inputNodeIDList.isEmpty()) {

			boolean firstTime = true;
			// The target stays in the visited set only while its own inputs are walked, so a target
			// reached again through another path is walked again and every later input narrows
			// the list.
			boolean targetVisited = visitedNodes.contains(targetNodeID);

			for(String inputNodeID : inputNodeIDList) {

				if(firstTime){

					firstTime = false;

					guaranteedUpstreamNodes.add(inputNodeID);

					if(!visitedNodes.contains(targetNodeID)){

						guaranteedUpstreamNodes.addAll(getGuaranteedInputNodes(flow, inputNodeID, visitedNodes));
						//Mark node as processed
						visitedNodes.add(targetNodeID);
					}

				} else {

					List<String> tmpList = new ArrayList<String>();
					tmpList.add(inputNodeID);

					if(targetVisited){
						continue;
					}

					tmpList.addAll(getGuaranteedInputNodes(flow, inputNodeID, visitedNodes));
					//Mark node as processed
					visitedNodes.add(targetNodeID);


					//keep only the nodes that are also upstream of this input
					Iterator<String> iter = guaranteedUpstreamNodes.iterator();
					while(iter.hasNext()){
						String nodeId = iter.next();
						if(!tmpList.contains(nodeId)){
							iter.remove();
						}
					}

				}
			}
			if(!targetVisited){
				visitedNodes.remove(targetNodeID);
			}
		}
		
		// The map is written back through the setter as well as changed in place, so the stored
		// entry does not depend on whether the getter handed out a shared map.
		if(storageActive){
			guaranteedUpstreamNodesMap.put(targetNodeID, guaranteedUpstreamNodes);
			FlowContext.setGuaranteedUpstreamNodes(guaranteedUpstreamNodesMap);
		}
		
		return guaranteedUpstreamNodes;
	}

	public static String getFirstNodeIdToTriggerStandardReply(IBFlow flow, IBNode ibNode) throws ApplicationException {

		String nodeId = null;

		// Searches the flow depth first from the given node. A direct output of type 53, 57 or 54
		// is returned at once; any other output is searched through its own outputs. A null node
		// gives null.
		if(ibNode != null){
			List outputNodes = ibNode.getOutputNodeIDList();

			if(outputNodes != null) {
				Iterator i = outputNodes.iterator();
				while(i.hasNext()) {

					nodeId = (String)i.next();
					IBNode outputNode = flow.getIBNodeReference(nodeId);

					if(outputNode.getNodeType() == 53 || outputNode.getNodeType() == 57 || outputNode.getNodeType() == 54) {
						return nodeId;
					} else{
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
	 * Gets all custom detail field tags.
	 * 
	 * The tags are stored in the flow context when it provides storage, so they
	 * are not retrieved again for multiple replies.
	 * 
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	public static List getCustomDetailTags(SID sid, Log log) throws ApplicationException {

		StopWatch myWatch = startTimer();

		List<FieldInfoTagDO> customDetailTags = FlowContext.getCustomDetailTags();

		// A non-empty list in FlowContext is returned as is, and the timer is not logged on this
		// path.
		if(customDetailTags != null && !customDetailTags.isEmpty()){
			return customDetailTags;
		}
		
		//the storage is only used when the flow context provides a list
		boolean storageActive = customDetailTags != null;

		// Reached when there is no cached list or the cached list is empty, so an empty list is
		// always loaded again.
		CIFieldInfoTag fit = new CIFieldInfoTag();
		customDetailTags = fit.getAllFieldInfoTags(sid);

		if(storageActive){
			FlowContext.setCustomDetailTags(customDetailTags);
		}


		stopTimer(myWatch, "Time to get custom detail tags: ", false, log);
		return customDetailTags;
	}


	public static List getIdentifiers(Map vars) throws ApplicationException {

		List identifiersList = null;
		if(vars != null){
			// Each map value must be a List. Duplicates are removed only within one value list, so
			// the same identifier under two keys appears twice.
			Iterator iter = vars.keySet().iterator();
			while(iter.hasNext()){
				Object key = iter.next();
				List ibVariableDOList = (List)vars.get(key);
				List identifiers = getIdentifiers(ibVariableDOList);
				if(identifiers != null){
					if(identifiersList == null)
						identifiersList = new ArrayList();
					identifiersList.addAll(identifiers);
				}
			}
		}
		return identifiersList;
	}

	public static List getIdentifiers(List vars) throws ApplicationException {

		List identifiers = null;
		if(vars != null){
			// Elements that are neither IBVariableDO nor IBGlobalVariableConciseInfoDO are
			// ignored. Returns null when no identifier is found.
			Iterator iter = vars.iterator();
			while(iter.hasNext()){
				IdentifierDO identifier = null;
				Object var = iter.next();
				if(var instanceof IBVariableDO){
					IBVariableDO ibVariable = (IBVariableDO)var;
					if(ibVariable != null)
						identifier = ibVariable.getIdentifier();
				} else if(var instanceof IBGlobalVariableConciseInfoDO){
					IBGlobalVariableConciseInfoDO ibVariable = (IBGlobalVariableConciseInfoDO)var;
					if(ibVariable != null)
						identifier = ibVariable.getIdentifier(); 
				}

				if(identifier != null){
					if(identifiers == null)
						identifiers = new ArrayList();
					if(!identifiers.contains(identifier))
						identifiers.add(identifier);
				}
			}
		}
		return identifiers;
	}

	public static List addIdentifiersToList(List identifiers, List identifiersList) {

		if(identifiers != null){
			// Appends to the passed list in place and creates one only when the input is
			// non-empty, so callers must keep the returned reference.
			Iterator iter = identifiers.iterator();
			while(iter.hasNext()){
				IdentifierDO identifier = (IdentifierDO)iter.next();
				if(identifiersList == null)
					identifiersList = new ArrayList();
				if(!identifiersList.contains(identifier))
					identifiersList.add(identifier);
			}
		}
		return identifiersList;
	}

	private static StopWatch startTimer() {

		StopWatch watch = new StopWatch();
		// The watch is reset before it is started so each timing starts from zero.
		watch.reset();
		watch.start();			

		return watch;
	}

	private static void stopTimer(StopWatch watch, String title, Boolean infoLevel, Log log) {

		watch.stop();
		// infoLevel is unboxed here, so a null value throws NullPointerException. All callers pass
		// false, so these timings go to debug.
		if (infoLevel) {
			log.info(title + watch.toString());						
		} else {
			log.debug(title + watch.toString());						
		}

	}


	/**
	 * Returns the treatments of all reply nodes in the flow, without duplicates.
	 * @param flow
	 * @return
	 * @throws ApplicationException
	 */
	public static List<TreatmentDO> getTreatmentsForAllReplyNodes(IBFlow flow) throws ApplicationException {

		// Get each reply and add the treatment for each audience list in it

		List<TreatmentDO> treatments = null;  

		// Each reply reference is cast to ReplyNode. Treatments from all replies are merged
		// without duplicates by TreatmentDO.equals, and the result is null when none is found.
		List<IBNode> replyNodes = flow.getAllReplyReferences();

		if(replyNodes != null){

			// Get list of treatments for this reply - may be 1 per audience in
			//  this list of audiences
			Iterator<IBNode> iter = replyNodes.iterator();
			while (iter.hasNext()) {
				ReplyNode reply  = (ReplyNode)iter.next();
				List replyTreatments = getTreatmentsForReply(reply.getAudienceList());

				if (replyTreatments != null) {
					if(treatments == null) {
						treatments = new ArrayList<TreatmentDO>();
						treatments.addAll(replyTreatments);
					} else  {
						// Add only the treatments not already in the list
						Iterator treatmentIter = replyTreatments.iterator();
						while (treatmentIter.hasNext()) {
							TreatmentDO treatment = (TreatmentDO)treatmentIter.next();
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

	/**
	 * Treatments of all audiences are merged in first-seen order without duplicates. Returns null
	 * when no audience has a treatment list.
	 */
	public static List<TreatmentDO> getTreatmentsForReply(List<AudienceDO> audienceList) {

		List<TreatmentDO> treatmentsForReply =  null; //common treatment list for this reply

		if(audienceList != null){
			Iterator<AudienceDO> iter = audienceList.iterator();
			while(iter.hasNext()){

				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();

				if (treatments != null) {
					if(treatmentsForReply == null) {
						treatmentsForReply = new ArrayList<TreatmentDO>();
						treatmentsForReply.addAll(treatments);
					} else  {
						// Add only the treatments not already in the common list
						Iterator treatmentIter = treatments.iterator();
						while (treatmentIter.hasNext()) {
							TreatmentDO treatment = (TreatmentDO)treatmentIter.next();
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
	 * The union of all treatments' prompt-based fields, with duplicates removed by
	 * FieldInfoDO.equals. Returns null when no treatment has fields.
	 */
	private static List<FieldInfoDO> getCustomDetailsForTreatments(List<TreatmentDO> treatments) {

		List<FieldInfoDO> customDetails = null;

		if (treatments != null) {
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while(treatmentIter.hasNext()) {
				TreatmentDO treatment = treatmentIter.next();

				List<FieldInfoDO> fields = null;

				if (treatment.getPromptValues() != null) {
					//get prompt based custom details
					fields = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);						
				}

				// Process each custom detail in the list of custom details for this treatment
				if(fields != null && !fields.isEmpty()) {

					if (customDetails == null) {
						customDetails = new ArrayList<FieldInfoDO>();
					}

					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					while(customDetailIter.hasNext()){
						FieldInfoDO customDetail = customDetailIter.next();
						if (!customDetails.contains(customDetail)) {
							customDetails.add(customDetail);
						}
					}	
				}
			}
		}
		return customDetails;
	}

	/**
	 * A single treatment is always common. Otherwise each other treatment must have prompt values
	 * and a field with the same name, ignoring case, and the same data type.
	 */
	private static boolean isCustomDetailCommonToAllTreatments(List<TreatmentDO> treatments, TreatmentDO treatment, FieldInfoDO customDetail) {

		// If we are only processing a single treatment then they have to be common
		if (treatments.size() == 1) {
			return true;
		}

		// Check every treatment to see if they contain a variable of same name and type.
		// If they do not then not common to all treatments.
		Iterator<TreatmentDO> treatmentIter = treatments.iterator();
		while(treatmentIter.hasNext()){
			TreatmentDO treatmentToCompare = treatmentIter.next();
			// do not compare the first caller to itself
			if (treatmentToCompare.equals(treatment)) {
				continue;
			}

			List<FieldInfoDO> fields = null;

			if (treatmentToCompare.getPromptValues() != null) {
				//get prompt based custom details
				fields = PromptHelper.getPromptBasedUserDefinedFields(treatmentToCompare.getPromptValues(), null);						
			}

			if(fields == null || fields.isEmpty()) {
				return false;  //custom detail cannot be common if one of the treatments has no custom details
			} 

			// Not found a match by name and type so assume false
			boolean found = false; 
			Iterator<FieldInfoDO> customDetailIter = fields.iterator();

			// Check each custom detail in this custom details list to see if it is of same name and type
			while(customDetailIter.hasNext()){
				FieldInfoDO customDetailToCompare = customDetailIter.next();
				if(customDetailToCompare.getName().equalsIgnoreCase(customDetail.getName()) && 
						customDetailToCompare.getDataType() == customDetail.getDataType()){
					found = true;
					break;
				}
			}

			if (!found) {
				return false;
			}
		}
		return true;  //return true only if all variables were common across all treatments
	}

	private static List<FieldInfoTagDO> addTagsFromTreatments(List<TreatmentDO> treatments, List<FieldInfoTagDO> tags) {

		// A null treatments list returns tags unchanged, which may be null.
		if (treatments == null) {
			return tags;
		}

		Iterator<TreatmentDO> treatmentIter = treatments.iterator();
		while(treatmentIter.hasNext()) {
			TreatmentDO treatment = treatmentIter.next();
			List<FieldInfoDO> customDetails = null;

			if (treatment.getPromptValues() != null) {
				customDetails = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);						
			}

			if (customDetails != null) {
				for (Iterator customDetailsIter = customDetails.iterator(); customDetailsIter.hasNext();) {
					FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
					FieldInfoTagDO customDetailTag = customDetail.getTag();
					if (customDetailTag == null ) {
						continue;
					}
					if (tags == null) {
						tags = new ArrayList<FieldInfoTagDO>();
					}

					// Add the tag only if no tag of the same name and type is in the list
					boolean found = false;
					// Tags match only when the name is equal with case counted and the data type
					// is equal. A tag with a new name or type is added once.
					for ( FieldInfoTagDO tag : tags) {
						if ((tag.getName().equals(customDetailTag.getName())) && tag.getDataType() == customDetailTag.getDataType()) {
							found = true;
						}
					}
					if (!found) {
						tags.add(customDetailTag);
					}
				}
			}
		}
		return tags;
	}

	/**
	 * Works the same way as addIdentifiersToList, with duplicates decided by IBVariableDO.equals.
	 */
	public static List addDataGridIdentifiers(List<IBVariableDO> vars, List<IBVariableDO> varsList) {

		if (vars != null) {
			Iterator iter = vars.iterator();
			while (iter.hasNext()) {
				IBVariableDO var = (IBVariableDO)iter.next();
				if(varsList == null)
					varsList = new ArrayList<IBVariableDO>();
				if (!varsList.contains(var))
					varsList.add(var);
			}
		}
		return varsList;
	}

	/**
	 * The checks run in a fixed order: the isReply flag first, then the two fixed context strings,
	 * then any other string looked up as a node id. A non-string context returns false unless
	 * isReply is set.
	 */
	public static boolean isReplyContext(DataPatternContextDO context,
			IBFlow flow) throws ApplicationException {

		if(context.isReply()) {
			return true;
		}

		if(context.getDataPatternContext() instanceof String) {

			if("standardReplyContext".equals(context.getDataPatternContext())) {
				return true;
			}

			if("globalContext".equals(context.getDataPatternContext())) {
				return false;
			}

			NodeDataDO nodeDataDO = flow.getNodeData((String)context.getDataPatternContext());

			if(nodeDataDO instanceof ReplyNodeDataDO) {
				return true;
			}
		}		

		return false;
	}

}
