/*
 * Holds a set of node type keys and combines two such sets. Each set is copied on the way in
 * (constructors and setNodeTypes) and on the way out (getNodeTypes), so callers never share the
 * internal HashSet with this object. getCombinedPermissions builds either the union or the
 * intersection of two instances and returns it as a new instance, leaving both inputs unchanged.
 * The String constants are key values kept beside the set; no code in this class reads them.
 */
package com.ralnoro.analytics.crm.security.client;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class MAUserPermissions implements Serializable{
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;

	public static final String MA_LOGIN = "MALogin";
	public static final String SCHEDULE_CAMPAIGN = "MAScheduleCampaign";
	public static final String EXECUTE_CAMPAIGN = "MAExecuteCampaign";
	public static final String ALLOW_ADVANCED_NODE = "MAAllowAdvancedNode";
	public static final String APPROVE_CAMPAIGN = "MAApproveCampaign";
	public static final String PROCESS_CODE = "MAProcessCode";
	public static final String MARK_FOR_DEPLOYMENT = "MAMarkForDeployment";
	public static final String USE_CUSTOM_DETAILS_GROUP_PLUGIN = "MAUseCustomDetailsGroupPlugin";
	public static final String USE_CUSTOM_DETAILS_TAG_PLUGIN = "MAUseCustomDetailsTagPlugin";
	public static final String USE_DECISION_CAMPAIGN_DEFINITION_PLUGIN = "MAUseDecisionCampaignDefinitionPlugin";
	public static final String USE_SELECTION_CAMPAIGN_DEFINITION_PLUGIN = "MAUseSelectionCampaignDefinitionPlugin";
	public static final String USE_CAMPAIGN_GROUPDEFINITIONS_PLUGIN = "MAUseCampaignGroupDefinitionsPlugin";
	public static final String USE_MANAGE_EXPORT_DEFINITIONS_PLUGIN = "MAUseManageExportDefinitionsPlugin";
	public static final String USE_SEEDS_PLUGIN = "MAUseSeedsPlugin";
	public static final String USE_COMMUNICATION_DEFINITIONS_PLUGIN = "MAUseCommunicationDefinitionsPlugin";
	public static final String USE_CHANNELS_PLUGIN = "MAUseChannelsPlugin";
	public static final String USE_REPLY_DEFINITIONS_PLUGIN = "MAUseReplyDefinitionsPlugin";
	public static final String USE_RESPONSE_DEFINITIONS_PLUGIN = "MAUseResponseDefinitionsPlugin";
	public static final String USE_DECISION_DIAGRAM_TOOLS_PLUGIN = "MAUseDecisionDiagramToolsPlugin";
	public static final String USE_SELECTION_DIAGRAM_TOOLS_PLUGIN = "MAUseSelectionDiagramToolsPlugin";
	public static final String USE_GLOBAL_VARIABLES_PLUGIN = "MAUseGlobalVariablesPlugin";
	public static final String USE_EVENTS_PLUGIN = "MAUseEventsPlugin";
	public static final String USE_PROCESSES_PLUGIN = "MAUseProcessesPlugin";
	public static final String USE_ENVIRONMENT_SETTINGS_PLUGIN = "MAUseEnvironmentSettingsPlugin";
	public static final String USE_INFORMATION_MAP_METADATA_PLUGIN = "MAUseInformationMapMetadataPlugin";
	public static final String USE_CAMPAIGN_UTILITIES_PLUGIN = "MAUseCampaignUtilitiesPlugin";
	public static final String USE_USER_SESSIONS_PLUGIN = "MAUseUserSessionsPlugin";
	public static final String USE_BUSINESS_CONTEXTS_PLUGIN = "MAUseBusinessContextsPlugin";
	public static final String USE_OPTIMIZATION_PLUGIN = "MAUseOptimizationPlugin";
	public static final String USE_SAS_DIGITAL_MARKETING_PLUGIN = "MAUseSASDigitalMarketingPlugin";
	public static final String USE_IDENTIFERS_PLUGIN = "MAUseIdentifiersPlugin";
	public static final String USE_MODELS_PLUGIN = "MAUseModelsPlugin";
	public static final String USE_OBJECT_CLEANUP_PLUGIN = "MAUseObjectCleanupPlugin";
	public static final String MANAGE_CALCULATED_ITEMS = "MAManageCalculatedItems";
	public static final String ALLOW_CWS_LAUNCH_MENU = "MAAllowCWSLaunchMenu";
	
	
	/**
	 * Never null after any constructor, because each one either creates a set or copies one.
	 */
	private HashSet _nodeTypes;
	
	public MAUserPermissions(){
		_nodeTypes = new HashSet();
	}
	
	/**
	 * Copies the other instance's set, but the elements themselves are shared, not copied; a null
	 * argument throws NullPointerException.
	 */
	public MAUserPermissions(MAUserPermissions other){
		this.setNodeTypes(other._nodeTypes);
	}
	
	private MAUserPermissions(Collection nodeTypeKeys){
		this.setNodeTypes(nodeTypeKeys);
	}
	
	/**
	 * Replaces the set with a copy of the argument, so later changes to the caller's collection do
	 * not reach this object; a null argument throws NullPointerException from the HashSet
	 * constructor.
	 */
	public void setNodeTypes(Collection nodeTypeKeys){
		_nodeTypes = new HashSet(nodeTypeKeys);
	}
	
	/**
	 * Returns a shallow clone, so adding or removing keys in the result leaves this object
	 * unchanged.
	 */
	public Collection getNodeTypes(){
		return (Collection)_nodeTypes.clone();
	}
		
	public String toString(){
		StringBuffer sb = new StringBuffer("Node Types: ");
		sb.append(_nodeTypes);
		return sb.toString();
	}
	
	/**
	 * Starts from the union of both sets; with least true, it removes every key missing from
	 * either side, which leaves the intersection. Example: {A, B} with {B, C} gives {A, B, C}, or
	 * {B} when least is true.
	 */
	public MAUserPermissions getCombinedPermissions(MAUserPermissions other, boolean least){
		HashSet merge = new HashSet(_nodeTypes);
		merge.addAll(other._nodeTypes);
		
		if(least){
			Iterator itr = merge.iterator();
			while(itr.hasNext()){
				Object nodeTypeKey = itr.next();
				if(!_nodeTypes.contains(nodeTypeKey) || !other._nodeTypes.contains(nodeTypeKey))
					itr.remove();
			}
		}
		
		return new MAUserPermissions(merge);
	}
}
