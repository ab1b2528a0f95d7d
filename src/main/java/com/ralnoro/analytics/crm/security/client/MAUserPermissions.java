/*
 * Holds the set of node type keys a user may use, plus string constants naming permissions.
 * Instances are built empty, copied from another instance, or built from a collection. Each path
 * copies the incoming keys into a fresh HashSet, so no set is shared between instances.
 * getNodeTypes hands out a copy, so only setNodeTypes changes the set. getCombinedPermissions
 * merges two instances into a new one as a union or, when least is true, an intersection.
 */
package com.ralnoro.analytics.crm.security.client;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class MAUserPermissions implements Serializable
{
/**
 * The node type set is the only instance field, so it is all that serialization carries.
 */
private static final long serialVersionUID = 2L;

  /**  types of permissions */
  /* low level permissions */
  public static final String MA_LOGIN = "MALogin";
  public static final String SCHEDULE_CAMPAIGN = "MAScheduleCampaign";
  public static final String SCHEDULE_CAMPAIGN_TO_ADMIN = "MAScheduleCampaignToAdmin";
  public static final String EXECUTE_CAMPAIGN = "MAExecuteCampaign";
  public static final String PREVIEW_EXPORT_TABLES = "MAPreviewExportTables"; 
  public static final String ALLOW_ADVANCED_NODE = "MAAllowAdvancedNode";
  public static final String APPROVE_CAMPAIGN = "MAApproveCampaign";
  public static final String PROCESS_CODE = "MAProcessCode";
  public static final String MARK_FOR_DEPLOYMENT = "MAMarkForDeployment";
  public static final String USE_CUSTOM_DETAILS_GROUP_PLUGIN = "MAUseCustomDetailsGroupPlugin";
  public static final String USE_CUSTOM_DETAILS_TAG_PLUGIN  = "MAUseCustomDetailsTagPlugin";
  public static final String USE_DECISION_CAMPAIGN_DEFINITION_PLUGIN = "MAUseDecisionCampaignDefinitionPlugin";
  public static final String USE_SELECTION_CAMPAIGN_DEFINITION_PLUGIN = "MAUseSelectionCampaignDefinitionPlugin";
  public static final String USE_CAMPAIGN_GROUPDEFINITIONS_PLUGIN = "MAUseCampaignGroupDefinitionsPlugin";
  public static final String USE_MANAGE_EXPORT_DEFINITIONS_PLUGIN = "MAUseManageExportDefinitionsPlugin";
  public static final String USE_SEEDS_PLUGIN  = "MAUseSeedsPlugin";
  public static final String USE_COMMUNICATION_DEFINITIONS_PLUGIN = "MAUseCommunicationDefinitionsPlugin";
  public static final String USE_CHANNELS_PLUGIN = "MAUseChannelsPlugin";
  public static final String USE_REPLY_DEFINITIONS_PLUGIN = "MAUseReplyDefinitionsPlugin";
  public static final String USE_RESPONSE_DEFINITIONS_PLUGIN = "MAUseResponseDefinitionsPlugin";
  public static final String USE_DECISION_DIAGRAM_TOOLS_PLUGIN = "MAUseDecisionDiagramToolsPlugin";
  public static final String USE_SELECTION_DIAGRAM_TOOLS_PLUGIN = "MAUseSelectionDiagramToolsPlugin";
  public static final String USE_BUILT_IN_DIAGRAM_TOOLS_PLUGIN = "MAUseBuiltInDiagramToolsPlugin";
  public static final String USE_GLOBAL_VARIABLES_PLUGIN = "MAUseGlobalVariablesPlugin";
  public static final String USE_EVENTS_PLUGIN = "MAUseEventsPlugin";
  public static final String USE_PROCESSES_PLUGIN = "MAUseProcessesPlugin";
  public static final String USE_ENVIRONMENT_SETTINGS_PLUGIN = "MAUseEnvironmentSettingsPlugin";
  public static final String USE_INFORMATION_MAP_METADATA_PLUGIN = "MAUseInformationMapMetadataPlugin";
  public static final String USE_CAMPAIGN_UTILITIES_PLUGIN = "MAUseCampaignUtilitiesPlugin";
  public static final String USE_USER_SESSIONS_PLUGIN =  "MAUseUserSessionsPlugin";
  public static final String USE_BUSINESS_CONTEXTS_PLUGIN = "MAUseBusinessContextsPlugin";
  public static final String USE_OPTIMIZATION_PLUGIN = "MAUseOptimizationPlugin";
  public static final String USE_SAS_DIGITAL_MARKETING_PLUGIN = "MAUseSASDigitalMarketingPlugin";
  public static final String USE_IDENTIFERS_PLUGIN  = "MAUseIdentifiersPlugin";
  public static final String USE_MODELS_PLUGIN = "MAUseModelsPlugin";
  public static final String USE_RULES_PLUGIN = "MAUseRulesPlugin";
  public static final String USE_OBJECT_CLEANUP_PLUGIN = "MAUseObjectCleanupPlugin";
  public static final String USE_LOCKS_PLUGIN = "MAUseObjectCleanupPlugin";
  public static final String MANAGE_CALCULATED_ITEMS = "MAManageCalculatedItems";
  public static final String MANAGE_STAGED_TREATMENTS = "MAManageStagedTreatments";
  public static final String MANAGE_PROMOTION = "MAManagePromotion";
  public static final String ALLOW_CWS_LAUNCH_MENU = "MAAllowCWSLaunchMenu";

  /* permissions for items not tied to users */
  public static final String MA_AVAILABLE = "MAProductMAAvailable";
  public static final String INBOUND_AVAILABLE = "MAProductInboundAvailable";
  public static final String STAGING_AVAILABLE = "MAStagingAvailable";
  
  /* area-level permissions */
  public static final String USE_SELECTION_CAMPAIGN_PLUGIN = "MAUseSelectionCampaignPlugin";
  public static final String USE_CAMPAIGN_GROUP_PLUGIN = "MAUseCampaignGroupPlugin";
  public static final String USE_DECISION_CAMPAIGN_PLUGIN = "MAUseDecisionCampaignPlugin";
  public static final String USE_DECISION_TREATMENT_CAMPAIGN_PLUGIN = "MAUseDecisionTreatmentCampaignPlugin";
  public static final String USE_TREATMENT_CAMPAIGN_SET_PLUGIN = "MAUseTreatmentCampaignSetPlugin"; 
  public static final String USE_TREATMENT_PLUGIN = "MAUseTreatmentPlugin"; 
  
  
  public static final String USE_DECISION_TREATMENT_CAMPAIGN_DEFINITION_PLUGIN = "MAUseDecisionTreatmentCampaignDefinitionPlugin";
  public static final String USE_DATA_PROCESSESS_PLUGIN = "MAUseDataProcessesPlugin";
  public static final String USE_SAS_PROCESSESS_PLUGIN = "MAUseSasProcessesPlugin";
  public static final String USE_WEB_PROCESSESS_PLUGIN = "MAUseWebProcessesPlugin";
  
  //RDM flow permissions
  public static final String RDM_DEPLOY_UNDEPLOY_FLOWS = "RDMDeployUndeployFlows";
  public static final String RDM_ACTIVATE_DEACTIVATE_FLOWS = "RDMActivateDeactivateFlows";
  public static final String RDM_DS_FLOW_ACTIVITY_ENABLED = "RDMDSFlowActivityEnabled";
  public static final String RDM_JAVA_ACTIVITY_ENABLED = "RDMJavaActivityEnabled";
  
  // Optimization specific permissions that require if the user can manage Optimization Input Groups, 
  // Perform Scenario Analysis and Manage OptimizationRunInputData respectively.
  public static final String MO_MANAGE_OPTIMIZATION_GROUP = "MktoptManageOptimizationGroup";
  public static final String MO_PERFORM_SCENARIO_ANALYSIS = "MktoptPerformScenarioAnalysis";
  public static final String MO_MANAGE_INPUT_DATA = "MktoptManageInputData";
  //Broadcast permission
  public static final String SDM_VIEW_BROADCAST = "SDMViewBroadcast";
  
  /** keys of allowed node types for the user*/
  private HashSet _nodeTypes = null;

  public MAUserPermissions()
  {
  	// Starts with an empty set so getNodeTypes, toString and getCombinedPermissions work before
  	// setNodeTypes is called.
  	_nodeTypes = new HashSet();
  }
  
  public MAUserPermissions(MAUserPermissions other)
  {
    // Copies the other instance's keys into a new set, so later changes to either instance do not
    // reach the other. A null other raises NullPointerException.
    setNodeTypes(other._nodeTypes);
  }
  
  /** Constructor that sets the permissions*/
  private MAUserPermissions(Collection nodeTypeKeys)
  {
    // Used only by getCombinedPermissions to wrap the merged set, which setNodeTypes copies again.
    setNodeTypes(nodeTypeKeys);
  }
  
  /**
	 * Assign the allowed node types.
	 */
	public void setNodeTypes(Collection nodeTypeKeys)
	{
		// The collection is copied, so duplicate keys collapse and later changes to the caller's
		// collection have no effect. A null collection raises NullPointerException from the
		// HashSet constructor.
		_nodeTypes = new HashSet<String>(nodeTypeKeys);
	}

	/**
	 * @return Returns a Collection of allowed node types.
	 */
	public Collection getNodeTypes()
	{
		// A shallow clone: callers may add or remove keys in the returned collection without
		// altering this instance, though the key objects themselves are shared.
		return (Collection)_nodeTypes.clone();
	}

	public String toString()
	{
		// Produces the label followed by the HashSet's own text, for example "Node Types: [A, B]",
		// with the order set by the HashSet's iteration.
		StringBuffer sb = new StringBuffer("Node Types: ");
		sb.append(_nodeTypes);
		return sb.toString();
	}

  /** Returns combined set of permissions either by intersection or union*/
  public MAUserPermissions getCombinedPermissions(MAUserPermissions other, boolean least)
  {
    // if least permissions then do an intersection, otherwise, a union
    HashSet merge = new HashSet(_nodeTypes);
    // The union is built first in both modes. For example, this with {A, B} and other with {B, C}
    // gives {A, B, C}.
    merge.addAll(other._nodeTypes);
    if (least)
    {
      // Removal goes through the iterator so the set can be pruned while it is being walked
      // without a ConcurrentModificationException.
      for (Iterator itr = merge.iterator(); itr.hasNext();)
      {
        Object nodeTypeKey = itr.next();
        // A key survives only if both instances hold it, so the example above is pruned to {B}. If
        // either set is empty, the result is empty.
        if (!this._nodeTypes.contains(nodeTypeKey) || !other._nodeTypes.contains(nodeTypeKey))
        {
          itr.remove();
        }
      }
    }
    // Neither input is modified; the result is a new instance built from the merged set.
    return new MAUserPermissions(merge);
  }
  
  
}
