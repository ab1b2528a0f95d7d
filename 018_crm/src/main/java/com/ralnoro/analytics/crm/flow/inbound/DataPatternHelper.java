/*
 * Assembles the folders of variables offered for inbound flow data patterns. Each folder is a list
 * mixing FieldInfoDO, FieldInfoTagDO or VarInfoDO items with nested maps keyed by folder names
 * such as "customDetails" or a tag folder name. Graph helpers walk IBFlow nodes from the start
 * node to find the upstream nodes and the standard-reply trigger node that the calculated-item
 * lookup depends on. Treatment helpers gather unique treatments from the audiences of reply nodes,
 * and identifier helpers collect unique IdentifierDO objects from variable lists. The public
 * folder builders time themselves with a StopWatch and log the elapsed time at debug level.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.CIFieldInfoTag;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and no fields are kept, so nothing carries over between calls and methods
 * can be called in any order.
 */
public class DataPatternHelper
{
	/**
	 * Returns the VarInfoDO of each calculated item visible at the context's node. These are the
	 * items attached to that node, plus the items of the nodes that getGuaranteedInputNodes
	 * reports. Returns null rather than an empty list when no item is found, and throws
	 * ApplicationException as soon as one item's qualified id cannot be resolved.
	 */
	public static List<VarInfoDO> getCalculatedItemsFolder(DataPatternContextDO context, IBFlow ibFlow, SID sid, Log log) throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		List<VarInfoDO> calculatedItems = null;
		List<CalculatedItemDO> calculatedItemDOList = null;
		String nodeId = context.getContextNodeId();
		Object dataPatternContext = context.getDataPatternContext();
		
		// Standard reply contexts keep their calculated items under the fixed
		// "standardReplyContext" key rather than a node id. In any other context a null node id
		// leaves the list null here, so only upstream items can follow.
		if (dataPatternContext instanceof StandardReplyDO)
		{
			calculatedItemDOList = ibFlow.getCalculatedItemDOsForNode("standardReplyContext");
		}
		else if (nodeId != null)
		{
			calculatedItemDOList = ibFlow.getCalculatedItemDOsForNode(nodeId);
		}
		// For a standard reply, the node id is replaced after the own-items lookup. The new id is
		// the first node found by getFirstNodeIdToTriggerStandardReply, starting from the start
		// node, and it is then used for both the upstream search and each VarInfo lookup below.
		if (dataPatternContext instanceof StandardReplyDO)
		{
			nodeId = getFirstNodeIdToTriggerStandardReply(ibFlow, ibFlow.getStartNode());
		}
		List<String> upstreamNodes = getGuaranteedInputNodes(ibFlow, nodeId);
		List<CalculatedItemDO> upstreamCalculatedItems = ibFlow.getCalculatedItemDOsForNodes(upstreamNodes);

		// Upstream items are appended after the node's own items. A new list is created only when
		// the node had none, so both sources end up in one list with the node's own items first.
		if (upstreamCalculatedItems != null && !upstreamCalculatedItems.isEmpty())
		{
			if (calculatedItemDOList == null)
			{
				calculatedItemDOList = new ArrayList<CalculatedItemDO>();
			}
			calculatedItemDOList.addAll(upstreamCalculatedItems);
		}

		if (calculatedItemDOList != null)
		{
			Iterator<CalculatedItemDO> iter = calculatedItemDOList.iterator();

			while (iter.hasNext())
			{
				CalculatedItemDO calculatedItemDO = iter.next();
				String varInfoId = calculatedItemDO.getQualifiedId();
				// Each item is resolved through a new DataPatternContextDO built from the possibly
				// replaced node id. The failure is logged before the exception is thrown, so the
				// log records it even if a caller swallows the exception.
				VarInfoDO varInfoDO = ibFlow.getVarInfo(sid, varInfoId, new DataPatternContextDO(nodeId), false);
				if (varInfoDO == null)
				{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Unable to find calculated data item in IBFlow.getDataPatterns()");
					log.error(errMess.toString());
					throw new com.ralnoro.analytics.crm.error.client.ApplicationException(errMess.toString());
				}
				if (calculatedItems == null)
				{
					calculatedItems = new ArrayList<VarInfoDO>();
				}
				calculatedItems.add(varInfoDO);
			}
		}
		// infoLevel is false here, as in every builder in this class, so the elapsed time goes to
		// the debug log.
		stopTimer(myWatch,"Time to get inbound calculated data items: ", false, log);
		return calculatedItems;
	}
	
	/**
	 * Builds the package folder in a fixed order: the common fields, then a treatment
	 * custom-details entry, then a "packageTags" folder. The last two are built only outside
	 * treatment-variable-assignment mode and only when the session's business context does not use
	 * an external treatment list. The business context is read from the MA session looked up by
	 * sid.
	 */
	public static List<Object> getPackageFolder(SID sid, List<TreatmentDO> treatments, DataPatternContextDO context, List<FieldInfoTagDO> fieldTags, Log log, boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags) throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		List<Object> packageVars = new ArrayList<Object>();
		// Add common vars
		if (getCommonVars)
		{
			// "code" is added whenever common vars are requested, including in
			// treatment-variable-assignment mode. The five treatment fields that follow are added
			// only outside that mode.
			FieldInfoDO code = new FieldInfoDO("code");
			code.setDataType(2);
			packageVars.add(code);
			
			if (!context.isUseForTreatmentVariableAssignment())
			{
				// Only a TestCaseDO context lets the treatment fields hold several values. Every
				// other context sets allowMultipleValues to false.
				boolean allowMultipleValues = (context.getDataPatternContext() instanceof TestCaseDO) ? true : false;
				
				FieldInfoDO treatmentName = new FieldInfoDO("treatmentName");
				treatmentName.setDataType(5);
				treatmentName.setAllowMultipleValues(allowMultipleValues);
				FieldInfoDO treatmentCode = new FieldInfoDO("treatmentCode");
				treatmentCode.setDataType(5);
				treatmentCode.setAllowMultipleValues(allowMultipleValues);
				FieldInfoDO treatmentDesc = new FieldInfoDO("treatmentDescription");
				treatmentDesc.setDataType(5);
				treatmentDesc.setAllowMultipleValues(allowMultipleValues);
				FieldInfoDO treatmentAsset = new FieldInfoDO("treatmentAsset");
				treatmentAsset.setDataType(5);
				treatmentAsset.setAllowMultipleValues(allowMultipleValues);
				FieldInfoDO treatmentTrackingCode = new FieldInfoDO("treatmentTrackingCode");
				treatmentTrackingCode.setDataType(5);
				treatmentTrackingCode.setAllowMultipleValues(allowMultipleValues);
				
				packageVars.add(treatmentName);
				packageVars.add(treatmentCode);
				packageVars.add(treatmentDesc);
				packageVars.add(treatmentAsset);
				packageVars.add(treatmentTrackingCode);
			}
		}
		BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
		if (!context.isUseForTreatmentVariableAssignment() && ! bctx.getUseExternalTreatmentList())
		{
			boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();
			// Add treatment custom details
			if (getCustomDetails && treatments != null && treatments.size() > 0)
			{
				if (context.isGroupTreatmentsByFolder())
				{	// Add treatment custom details folder (grouped by treatment)
					packageVars.add(DataPatternHelper.getTreatmentCustomDetailsByFolder(treatments, useTreatmentNameForFolder));
				}
				else if (context.isCustomDetailsCommonToAllTreatments())
				{	
					packageVars.add(getCustomDetailsCommonToAllTreatments(context.getSelectedTreatments(), useTreatmentNameForFolder));
				}
				// Add treatment custom details
				else
				{
					List<FieldInfoDO> customDetails = DataPatternHelper.getCustomDetailsForTreatments(treatments);
					packageVars.add(getTreatmentCustomDetails(customDetails, useTreatmentNameForFolder));
				}
			}
			// Add treatment custom detail tags
			if (getCustomDetailTags)
			{
				// Tags attached to the treatments' custom details are merged into fieldTags first,
				// so the folder can offer them even when the caller's list lacked them. The folder
				// is added only if at least one tag is available in the "treatments" scope.
				fieldTags = DataPatternHelper.addTagsFromTreatments(treatments, fieldTags);	//Merge tags into list
				Map customDetailTags = getCustomDetailTagsFolder("packageTags", sid, "treatments", fieldTags);
				if (customDetailTags != null && !customDetailTags.isEmpty())
				{
					packageVars.add(customDetailTags);
				}
			}
		}
		
		stopTimer(myWatch,"Time to get package variables: ", false, log);
		return packageVars;
	}
	
	/**
	 * Reply counterpart of the package folder. It holds the name, code and description fields,
	 * then a "customDetails" map of the reply definition's user-defined fields, then a "replyTags"
	 * folder for the "replies" scope. The custom-details map is added for an empty field list but
	 * not for a null one.
	 */
	public static List getReplyFolder(SID sid, ReplyDefinitionDO replyDefinition, List fieldTags, Log log, boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags) throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		List replyVars = new ArrayList();
		// Add common vars
		if (getCommonVars)
		{
			replyVars.addAll(getCommonVars());
		}
		// Add reply definition custom details
		if (getCustomDetails && replyDefinition != null)
		{
			List userDefinedFields = replyDefinition.getUserDefinedFields();
			if (userDefinedFields != null)
			{
				Map replyCustomDetails = new HashMap();
				List customFolderItems = new ArrayList();
				Iterator iter = userDefinedFields.iterator();
				while (iter.hasNext())
				{
					FieldInfoDO fieldInfoDO = (FieldInfoDO) iter.next();
					// Fields of data type 6 are replaced by the nested folder from
					// getLinkCustomDetailVars rather than added as plain fields.
					if (fieldInfoDO.getDataType() == 6)
					{
						Map customDetailsLinkFolder = getLinkCustomDetailVars(fieldInfoDO);
						customFolderItems.add(customDetailsLinkFolder);
					}
					else
					{							
						customFolderItems.add(fieldInfoDO);
					}
				}
				replyCustomDetails.put("customDetails", customFolderItems);
				replyVars.add(replyCustomDetails);
			}
		}
		// Add reply custom detail tags folder
		if (getCustomDetailTags)
		{
			Map customDetailTags = getCustomDetailTagsFolder("replyTags", sid,"replies", fieldTags);
			if (customDetailTags != null && !customDetailTags.isEmpty())
			{
				replyVars.add(customDetailTags);
			}
		}
		
		stopTimer(myWatch,"Time to get reply variables: ", false, log);
		return replyVars;
	}

	/**
	 * Campaign counterpart, which uses the campaign's own custom-details map and a "campaignTags"
	 * folder for the "campaigns" scope. With a null campaign, the custom-details entry added to
	 * the list is null.
	 */
	public static List getCampaignFolder(Campaign campaign, SID sid, List fieldTags, Log log, boolean getCommonVars, boolean getCustomDetails, boolean getCustomDetailTags) throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		List campaignVars = new ArrayList();
		// Add common vars
		if (getCommonVars)
		{
			campaignVars.addAll(getCommonVars());
		}
		// Add campaign custom details
		if (getCustomDetails)
		{
			campaignVars.add(DataPatternHelper.getCampaignCustomDetailsForDataPicker(campaign));
		}
		// Add campaign custom detail tags folder
		if (getCustomDetailTags)
		{
			Map customDetailTags = getCustomDetailTagsFolder("campaignTags", sid,"campaigns", fieldTags);
			if (customDetailTags != null && !customDetailTags.isEmpty())
			{
				campaignVars.add(customDetailTags);
			}
		}
		stopTimer(myWatch,"Time to get campaign variables: ", false, log);
		return campaignVars;
	}
	
	/**
	 * A new mutable list is built on every call, so callers such as getMarketingCellFolder can
	 * append to it without affecting other callers.
	 */
	public static List getCommonVars()
	{
		List vars = new ArrayList();
		vars.add(new FieldInfoDO("name"));
		vars.add(new FieldInfoDO("code"));
		vars.add(new FieldInfoDO("description"));
		return vars;
		
	}
	
	/**
	 * Passes the campaign's own map through unchanged; a null campaign yields null.
	 */
	public static Map getCampaignCustomDetailsForDataPicker(Campaign campaign)
	{
		if (campaign != null)
		return campaign.getCustomDetailsForDataPicker();
		else
			return null;
	}
	
	/**
	 * This node is an ancestor cell node if its parent node exist and it is a cell node
	 * @param ibFlow
	 * @param ibNode: ibnode
	 * @return boolean
	 * @throws ApplicationException
	 */
	public static boolean isAncestorCellNode(IBFlow ibFlow, IBNode ibNode) throws ApplicationException
	{
		boolean ret = false;
		if (ibNode != null)
		{
			List inputNodes = ibNode.getInputNodeIDList();
			if (inputNodes != null)
			{
				Iterator iter = inputNodes.iterator();
				while (iter.hasNext())
				{
					String upstreamNodeId = (String) iter.next();
					IBNode upstreamNode = ibFlow.getIBNodeReference(upstreamNodeId);
					// Only the direct input nodes are examined. The scan stops with true at the
					// first input whose node type is 56, and returns false when the node or its
					// input list is null.
					if (upstreamNode.getNodeType() == 56)
					{
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns a one-entry map from tagsFolder to the tags whose isAvailable(scope) is true, with
	 * data type 6 tags expanded into link folders. For example, with tag A available for "replies"
	 * and tag B not, scope "replies" gives {"replyTags": [A]}. The result is null when fieldTags
	 * is null or empty or no tag matches, which is why callers check it before adding.
	 */
	private static Map getCustomDetailTagsFolder(String tagsFolder,SID sid, String scope, List fieldTags) throws ApplicationException
	{
		Map customDetailTagsFolder = null;
		List availableCustomDetailTags = null;
		if (fieldTags != null && !fieldTags.isEmpty())
		{
			Iterator iter = fieldTags.iterator();
			while (iter.hasNext())
			{
				FieldInfoTagDO tag = (FieldInfoTagDO) iter.next();
				if (tag.isAvailable(scope))
				{
					//Get tags that are available for the node
					if (availableCustomDetailTags == null)
					{
						availableCustomDetailTags = new ArrayList();
					}
					if (tag.getDataType() == 6)
					{
						// A link tag is added as a folder with its link text and URL items
						Map customDetailsLinkFolder = getLinkCustomDetailVars(tag);
						availableCustomDetailTags.add(customDetailsLinkFolder);
					}
					else
					{							
						availableCustomDetailTags.add(tag);
					}
				}
			}
			if (availableCustomDetailTags != null)
			{
				customDetailTagsFolder = new HashMap();
				customDetailTagsFolder.put(tagsFolder, availableCustomDetailTags);
			}
		}
		return customDetailTagsFolder;
	}
	
	/**
	 * This method retrieves the treatment folder 
	 * @return Map
	 */
	private static Map getTreatmentCustomDetailsByFolder(List<TreatmentDO> treatments, boolean useTreatmentNameForFolder)
	{
		// Builds {"customDetails": [ {treatment -> items} ]}, where a single HashMap keyed by
		// TreatmentDO holds each treatment's details and link types are expanded. Treatments
		// without details are left out, and equal treatments share one key, so the later list
		// wins. The result is null when no treatment has details.
		Map customDetailsCategory = null;
		List<Object> treatmentFolders = null;
		
		//Add Treatment Custom Details
		if (treatments != null)
		{
			Map treatmentSubFolders = null;
			// create treatment custom detail maps keyed by treatment
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while (treatmentIter.hasNext())
			{
				TreatmentDO treatment = treatmentIter.next();
				List<FieldInfoDO> fields = treatment.getCustomDetailList();
				if (fields != null && !fields.isEmpty())
				{
					// Create a list of FIDOs for each Treatment custom Detail
					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					List<Object> customDetailVars = new ArrayList(); 
					while (customDetailIter.hasNext())
					{
						FieldInfoDO fieldInfoDO = customDetailIter.next();
						if (fieldInfoDO.getDataType() == 6)
						{
							Map customDetailsLinkFolder = getLinkCustomDetailVars(fieldInfoDO);
							customDetailVars.add(customDetailsLinkFolder);
						}
						else
						{							
							customDetailVars.add(fieldInfoDO);
						}
					}
					if (treatmentSubFolders == null)
						treatmentSubFolders = new HashMap();
					treatmentSubFolders.put(treatment,customDetailVars);
				}
			}
			if (treatmentSubFolders != null)
			{
				if (treatmentFolders == null)
					treatmentFolders = new ArrayList();
				treatmentFolders.add(treatmentSubFolders);
			}
		}
		if (treatmentFolders != null)
		{
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", treatmentFolders);
		}
		return customDetailsCategory;
	}
	
	/**
	 * This method retrieves the treatment custom details 
	 * @return Map
	 */
	private static Map getTreatmentCustomDetails(List<FieldInfoDO> customDetails, boolean useTreatmentNameForFolder)
	{
		// Wraps an already de-duplicated detail list as {"customDetails": items}, with link types
		// expanded. The result is null only for a null input; an empty input gives a map holding
		// an empty list.
		Map customDetailsCategory = null;
		List<Object> fields = null; 
		// Get the custom details for the list of treatments  
		if (customDetails != null)
		{
			// get the custom details from the treatments.
			fields = new ArrayList(); 
			Iterator<FieldInfoDO> iter = customDetails.iterator();
			while (iter.hasNext())
			{
				FieldInfoDO customDetail = iter.next();
				if (customDetail.getDataType() == 6)
				{
					Map customDetailsLinkFolder = getLinkCustomDetailVars(customDetail);
					fields.add(customDetailsLinkFolder);
				}
				else
				{							
					fields.add(customDetail);
				}
			}
		}
		
		if (customDetails != null)
		{
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", fields);
		}
		return customDetailsCategory;
	}
	
	/**
	 * This method retrieves the treatment custom details that are common to all treatments 
	 * @return Map
	 */
	private static Map getCustomDetailsCommonToAllTreatments(List<TreatmentDO> treatments, boolean useTreatmentNameForFolder)
	{
		// The customDetails list is rebuilt for every treatment that has details, and the returned
		// map wraps the list from the last such treatment. A detail shared by all treatments also
		// belongs to that last treatment, so it still ends up in the final list.
		Map customDetailsCategory = null;
		List<Object> customDetails = null; 
		// Get the custom details for the list of treatments  
		if (treatments != null)
		{
			// get the list of custom details for all the treatments
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while (treatmentIter.hasNext())
			{
				TreatmentDO treatment = treatmentIter.next(); 
				List<FieldInfoDO> fields = treatment.getCustomDetailList();
				if (fields != null && !fields.isEmpty())
				{
					// get the custom details from the treatments.
					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					customDetails = new ArrayList(); 
					while (customDetailIter.hasNext())
					{
						FieldInfoDO customDetail = customDetailIter.next();
						// Each detail of the current treatment is kept only if every other
						// treatment has a detail with the same name, ignoring case, and the same
						// data type.
						if (isCustomDetailCommonToAllTreatments(treatments, treatment, customDetail))
						{
							if (customDetail.getDataType() == 6)
							{
								Map customDetailsLinkFolder = getLinkCustomDetailVars(customDetail);
								customDetails.add(customDetailsLinkFolder);
							}
							else
							{							
								customDetails.add(customDetail);
							}
						}
					}
				}
			}
		}
		
		if (customDetails != null)
		{
			customDetailsCategory = new HashMap();
			customDetailsCategory.put("customDetails", customDetails);
		}
		return customDetailsCategory;
	}
	
	/**
	 * Marketing cell folders offer the common fields only, plus "responseTrackingCode" when a
	 * campaign id is supplied.
	 */
	public static List getMarketingCellFolder(String campaignID) throws ApplicationException
	{
        //Custom details of cells are not included.
		List vars = getCommonVars();
		if (campaignID != null)
		{
			vars.add(new FieldInfoDO("responseTrackingCode"));
		}
		return vars;
	}
	
	/**
	 * returns a map of a link custom detail folder's data or a link custom detail's data
	 * @param customDetail a FieldInfoDO or FieldInfoTagDO
	 * @return Map keyed by the link's label or name, holding its link text and URL items
	 */
	public static Map getLinkCustomDetailVars(Object customDetail)
	{
		Map linkCustomDetailVars = new HashMap();
		List customLinkItems = new ArrayList();
		// The folder key is the field's display label, or the name for a tag. Its items are fresh
		// link-text and link-URL objects of the same kind as the input. For example, a field
		// labelled "Offer page" gives {"Offer page": [customDetailLinkText, customDetailLinkUrl]}.
		// Any other object gives an empty map.
		if(customDetail instanceof FieldInfoDO)
		{
			customLinkItems.add(new FieldInfoDO("customDetailLinkText"));
			customLinkItems.add(new FieldInfoDO("customDetailLinkUrl"));
			linkCustomDetailVars.put(((FieldInfoDO) customDetail).getDisplayLabel(), customLinkItems);
		}
		else if(customDetail instanceof FieldInfoTagDO)
		{
			FieldInfoTagDO linkTextTag = new FieldInfoTagDO();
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
	 * This method returns a List of node IDs that has a guaranteed connection to target node ID
	 * @param flow the flow to search
	 * @param targetNodeID target node ID
	 * @return List of node IDs that has a guaranteed connection to downstream
	 * @throws ApplicationException
	 */
	public static List<String> getGuaranteedInputNodes(IBFlow flow, String targetNodeID) throws ApplicationException
	{
		// flow.findPaths fills paths starting from the start node's DO toward targetNodeID.
		// MAUtil.getElementsThatOccurInAllLists then reduces those path lists to a single list.
		// Returns null when the flow has no start node or the target is the start node itself.
		List ancestors = new ArrayList();
    	List paths = new ArrayList();
    	List pathList = null;
    	
    	IBNode startNode = flow.getStartNode();
			if (startNode != null && !startNode.getNodeID().equals(targetNodeID))
			{
	        	flow.findPaths(startNode.getNodeDO(), paths, ancestors, targetNodeID);
		        pathList = MAUtil.getElementsThatOccurInAllLists(paths);
			}
		return pathList;
	}
	
	/**
	 * Depth-first search over output links. The search stops at the first output whose node type
	 * is 53. It also stops at the first output, whatever its type, when the current node itself
	 * has type 57 or 54. Otherwise it recurses into that output and returns the first non-null
	 * result. For example, with S→X→Y and only Y of type 53, starting at S returns Y's id.
	 */
	public static String getFirstNodeIdToTriggerStandardReply(IBFlow flow, IBNode ibNode) throws ApplicationException
	{
		String nodeId = null;
		if (ibNode != null)
		{
			List outputNodes = ibNode.getOutputNodeIDList();
			if (outputNodes != null)
			{
				Iterator i = outputNodes.iterator();
				while (i.hasNext())
				{
					nodeId = (String) i.next();
					IBNode outputNode = flow.getIBNodeReference(nodeId);
					if (outputNode.getNodeType() == 53 ||
							ibNode.getNodeType() == 57 ||
							ibNode.getNodeType() == 54)
					{
						break;
					}
					else
					{
						// A match found in this output's branch is returned; otherwise the loop goes
						// on to the next output. A node with no outputs yields null.
						nodeId = getFirstNodeIdToTriggerStandardReply(flow, outputNode);
						if (nodeId != null)
						{
							break;
						}
					}
				}
			}
		}
		return nodeId;
		
	}
	
	/**
	 * This method retrieves all custom detail tags. 
	 * @return List
	 */
	public static List getCustomDetailTags(SID sid, Log log) throws ApplicationException
	{
		// Loads every field info tag through CIFieldInfoTag with no scope filtering. Filtering by
		// scope happens later in getCustomDetailTagsFolder.
		StopWatch myWatch = startTimer();
		// Get Field info tags  -- load all tags
		CIFieldInfoTag fit = new CIFieldInfoTag();
		List fieldTags =   fit.getAllFieldInfoTags(sid);
		
		
		stopTimer(myWatch,"Time to get custom detail tags: ", false, log);
		return fieldTags;
	}
	
	/**
	 * This method returns list of IdentifierDO from a Map whose
	 * values are Lists of variables
	 * @param vars
	 * @return List of IdentifierDO
	 */
	public static List getIdentifiers(Map vars) throws ApplicationException
	{
		// Each map value is cast to a List, so every value must be a List. Identifiers are
		// de-duplicated within each list but not across keys. For example, {a: [v1], b: [v1]},
		// where both are the same identifier, yields that identifier twice. Returns null when no
		// list yields an identifier.
		List identifiersList = null;
		if (vars != null)
		{
				Iterator iter = vars.keySet().iterator();
				while(iter.hasNext())
				{
					Object key = iter.next();
					List ibVariableDOList = (List) vars.get(key);
					List identifiers = getIdentifiers(ibVariableDOList);
					if (identifiers != null)
					{
						if (identifiersList == null)
						{
							identifiersList = new ArrayList();
						}
						identifiersList.addAll(identifiers);
					}
				}
		}
		return identifiersList;
	}
	
	/**
	 * This method returns list of unique IdentifierDO from a List of variables.
	 * @param vars
	 * @return List of IdentifierDO
	 */
	public static List getIdentifiers(List vars) throws ApplicationException
	{
		// Only IBVariableDO and IBGlobalVariableConciseInfoDO entries contribute, and any other
		// object is skipped. Duplicates are removed by equals, keeping the first occurrence.
		// Returns null when nothing yields an identifier.
		List identifiers = null;
		if (vars != null)
		{
			Iterator iter = vars.iterator();
			while (iter.hasNext())
			{
				IdentifierDO identifier = null;
				Object var = iter.next();
				if (var instanceof IBVariableDO)
				{
					IBVariableDO ibVariable = (IBVariableDO) var;
					if (ibVariable != null)
					{
						identifier = ibVariable.getIdentifier();
					}
				}
				else if (var instanceof IBGlobalVariableConciseInfoDO)
				{
					IBGlobalVariableConciseInfoDO ibVariable = (IBGlobalVariableConciseInfoDO) var;
					if (ibVariable != null)
					{
						identifier = ibVariable.getIdentifier();
					}
				}
	
				if (identifier != null)
				{
					if (identifiers == null)
					{
						identifiers = new ArrayList();
					}
					if (!identifiers.contains(identifier))
						identifiers.add(identifier);
				}
			}
		}
		return identifiers;
	}
	
	//	 Add identifiers to list of those currently contained in identifiersList
	//	 Only those identifiers that are unique are added.
	public static List addIdentifiersToList(List identifiers, List identifiersList)
	{
		// Callers must use the returned list, because a new list is created when identifiersList
		// is null and identifiers is non-empty. With null or empty identifiers the second argument
		// comes back unchanged, which may be null. Every element must be an IdentifierDO.
		if (identifiers != null)
		{
			Iterator iter = identifiers.iterator();
			while (iter.hasNext())
			{
				IdentifierDO identifier = (IdentifierDO) iter.next();
				if (identifiersList == null)
				{
					identifiersList = new ArrayList();
				}
				if (!identifiersList.contains(identifier))
					identifiersList.add(identifier);
			}
		}
		return identifiersList;
	}
	/**
	 * Resetting before starting ensures the reported time covers only this call.
	 */
	private static StopWatch startTimer()
	{
		StopWatch watch = new StopWatch();
	    watch.reset();
	    watch.start();
	    return watch;
	}	    
	
	/**
	 * infoLevel is unboxed, so it must not be null. Every caller here passes false, so timings are
	 * logged at debug level.
	 */
	private static void stopTimer(StopWatch watch, String title, Boolean infoLevel, Log log)
	{
		watch.stop();
	    if(infoLevel)
	    {
	    	log.info(title + watch.toString());
	    } 
	    else
	    {
			
	    	log.debug(title + watch.toString());
	    }
	}
	/**
	 * Collects the unique treatments of the audiences of the flow's reply nodes.
	 * @param flow
	 * @return List of TreatmentDO
	 */
	public static List<TreatmentDO> getTreatmentsForAllReplyNodes(IBFlow flow) throws ApplicationException
	{
		// Each reply reference is cast to ReplyNode, so getAllReplyReferences must return only
		// ReplyNode objects. The first non-null treatment list is copied whole, and later lists
		// are merged with a contains check. Treatments repeated inside that first list therefore
		// stay repeated. Returns null when no reply yields treatments.
		List<TreatmentDO> treatments = null;
		
		List<IBNode> replyNodes = flow.getAllReplyReferences();
		
		if (replyNodes != null)
		{
			Iterator<IBNode> iter = replyNodes.iterator();
			while (iter.hasNext())
			{
				ReplyNode reply = (ReplyNode) iter.next();
				List replyTreatments = getTreatmentsForReply(reply.getAudienceList());
				if (replyTreatments != null)
				{
					// Get the treatment from the audience List.
					if (treatments == null)
					{
						treatments = new ArrayList<TreatmentDO>();
						treatments.addAll(replyTreatments);
					}
					else
					{
						Iterator treatmentIter = replyTreatments.iterator();
						while (treatmentIter.hasNext())
						{
							TreatmentDO treatment = (TreatmentDO) treatmentIter.next();
							if (! treatments.contains(treatment))
							{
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
	 * Collects the unique treatments of the given audiences.
	 * @param audienceList
	 * @return List of TreatmentDO
	 */
	public static List<TreatmentDO> getTreatmentsForReply(List<AudienceDO> audienceList) 
	{
		// Same merge rule across audiences: the first non-null treatment list is copied as-is, and
		// later treatments are added only if not already present by equals.
		List<TreatmentDO> treatmentsForReply = null;
		
		if (audienceList != null)
		{
			Iterator<AudienceDO> iter = audienceList.iterator();
			while (iter.hasNext())
			{
				AudienceDO audience = iter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				if (treatments != null)
				{
					// Get the treatment from the audience List.
					if (treatmentsForReply == null)
					{
						treatmentsForReply = new ArrayList<TreatmentDO>();
						treatmentsForReply.addAll(treatments);
					}
					else
					{
						Iterator treatmentIter = treatments.iterator();
						while (treatmentIter.hasNext())
						{
							TreatmentDO treatment = (TreatmentDO) treatmentIter.next();
							if (! treatmentsForReply.contains(treatment))
							{
								treatmentsForReply.add(treatment);
							}
						}						
					}
				}
			}
		}
		return treatmentsForReply;
	}
	
	//	 Get unique treatment custom details for all treatments 
	private static List<FieldInfoDO> getCustomDetailsForTreatments(List<TreatmentDO> treatments)
	{
		// Returns the union of all treatments' custom details, de-duplicated by FieldInfoDO equals
		// in first-seen order. Returns null when the list is null or no treatment has any details.
		List<FieldInfoDO> customDetails = null;
		
		if (treatments != null)
		{
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while (treatmentIter.hasNext())
			{
				TreatmentDO treatment = treatmentIter.next();
				List<FieldInfoDO> fields = treatment.getCustomDetailList();
				if (fields != null && !fields.isEmpty())
				{
					if (customDetails == null)
					{
						customDetails = new ArrayList<FieldInfoDO>();
					}
					Iterator<FieldInfoDO> customDetailIter = fields.iterator();
					while (customDetailIter.hasNext())
					{
						FieldInfoDO customDetail = customDetailIter.next();
						if (!customDetails.contains(customDetail))
						{
							customDetails.add(customDetail);
						}
					}
				}
			}
		}
		return customDetails;
	}
	
	private static boolean isCustomDetailCommonToAllTreatments(List<TreatmentDO> treatments, TreatmentDO treatment, FieldInfoDO customDetail)
	{
		//if there is only one treatment, then no needt to compare
		if (treatments.size() == 1)
			return true;
			
		// With one treatment the answer is true without comparing. Otherwise each other treatment,
		// skipped by equals, must hold a match. The first treatment lacking one, including one
		// with no details, returns false. For example, T1 {Color}, T2 {color}, T3 {Size}, all of
		// the same type, gives false for T1's Color because of T3.
		boolean customDetailCommonToAllTreatments = false;
		Iterator<TreatmentDO> treatmentIter = treatments.iterator();
		while (treatmentIter.hasNext())
		{
			TreatmentDO treatmentToCompare = treatmentIter.next();
			if (treatmentToCompare.equals(treatment))
				continue;
			// Assume not found all until at least one is found in subsequent treatments
			customDetailCommonToAllTreatments = false;
			List<FieldInfoDO> fields = treatmentToCompare.getCustomDetailList();
			if (fields != null && !fields.isEmpty())
			{
				Iterator<FieldInfoDO> customDetailIter = fields.iterator();
				while (customDetailIter.hasNext())
				{
					FieldInfoDO customDetailToCompare = customDetailIter.next();
					// Names match ignoring case, but the data types must be equal exactly.
					if (customDetailToCompare.getName().equalsIgnoreCase(customDetail.getName()) &&
							customDetailToCompare.getDataType() == customDetail.getDataType())
					{
						customDetailCommonToAllTreatments = true;
						break;
					}
					customDetailCommonToAllTreatments = false;
				}
			}
			// If not found return false
			if (!customDetailCommonToAllTreatments)
			return customDetailCommonToAllTreatments;
		}
		return customDetailCommonToAllTreatments;
	}
	
	/**
	 * Aggregates all tags from treatment custom details and merges them into the existing tag list 
	 * @param treatments TreatmentDO List from treatments.
	 * @param tags Existing tag list.
	 * @return Aggregated tag list with merged treatment custom details.
	 */
	private static List<FieldInfoTagDO> addTagsFromTreatments(List<TreatmentDO> treatments, List<FieldInfoTagDO> tags) {
	    // The caller's tag list is extended in place and returned, and a new list is created only
	    // when tags is null. A detail's tag is added unless a tag with the same case-sensitive
	    // name and data type is already present. For example, "Region" is added alongside an
	    // existing "region".
	    if (treatments == null) return tags;

	    Iterator<TreatmentDO> treatmentIter = treatments.iterator();
	    while (treatmentIter.hasNext()) {
	        final TreatmentDO treatment = (TreatmentDO) treatmentIter.next();
	        final List<FieldInfoDO> customDetails = treatment.getCustomDetailList();

	        if (customDetails != null) {
	            final Iterator customDetailsIter = customDetails.iterator();
	            while (customDetailsIter.hasNext()) {
	                final FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
	                final FieldInfoTagDO customDetailTag = customDetail.getTag();

	                if (customDetailTag == null) continue;

	                if (tags == null)
	                    tags = new ArrayList<FieldInfoTagDO>();

	                boolean found = false;

	                for (FieldInfoTagDO tag : tags) {
	                    if (tag.getName().equals(customDetailTag.getName()) && tag.getDataType() == customDetailTag.getDataType())
	                        found = true;
	                }

	                if (!found) {
	                    tags.add(customDetailTag);
	                }
	            }
	        }
	    }

	    return tags;
	}

}
