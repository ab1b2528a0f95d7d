package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeFactory;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.util.client.VariableMigration;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {

	/**
     * Will replace staged and ws flow name references with DS2 flow name references
	 * @param flowReferences
	 * @return a new set holding the replaced flow references.
	 * @throws ApplicationException
	 */
	private Set<FlowReference> switchFlows(
			Set<FlowReference> flowReferences) throws ApplicationException {
		// The replacement set is built separately and returned. A LinkedHashSet keeps the
		// replacements in the same order as the incoming references, and adding the same reference
		// twice keeps only one copy.
		Set<FlowReference> newFlowReferences = new LinkedHashSet<FlowReference>();
		// Boolean.getBoolean reads a JVM system property and is true only when it is set to
		// "true", ignoring case. When the property is unset, the three staged-treatment flows pass
		// through unchanged.
		Boolean enableNullStaging = Boolean.getBoolean("com.ralnoro.rtdm.staging.null.enabled");
		
		// A configured name in any of these four properties overrides the default DS2 flow name
		// used in the matching branch below.
		String chFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.chupdate_flow");
		String dtFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.dtupdate_flow");
		String ptFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.ptupdate_flow");
		String rhFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.rhupdate_flow");
		


		// Each reference produces exactly one entry: either its DS2 replacement or, when no
		// replacement is found, the reference itself.
		for (FlowReference flow : flowReferences) {
			FlowReference ds2Flow;
			if (enableNullStaging && "_SAS_ADD_STAGED_TREATMENTS_GIO_FLOW".equals(flow.getName())){
				flowReferences.remove("_SAS_ADD_STAGED_TREATMENTS_GIO_FLOW");
				ds2Flow = getDS2Flow("_SAS_ADD_STAGED_NULL_FLOW"); 
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}				
			else if (enableNullStaging && "_SAS_RETRIEVE_STAGED_TREATMENTS_GIO_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_RETRIEVE_STAGED_TREATMENTS_GIO_FLOW");
				ds2Flow = getDS2Flow("_SAS_RETRIEVE_STAGED_NULL_FLOW");
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);	
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if (enableNullStaging && "_SAS_REMOVE_STAGED_TREATMENTS_GIO_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_REMOVE_STAGED_TREATMENTS_GIO_FLOW");
				ds2Flow = getDS2Flow("_SAS_REMOVE_STAGED_NULL_FLOW");
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if ("_SAS_CONTACT_HISTORY_WS_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_CONTACT_HISTORY_WS_FLOW");
				ds2Flow = getDS2Flow((chFlowName == null) ? "_SAS_CONTACT_HISTORY_DS2_FLOW" : chFlowName);
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if ("_SAS_DYNAMIC_TREATMENT_WS_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_DYNAMIC_TREATMENT_WS_FLOW");
				ds2Flow = getDS2Flow((dtFlowName == null) ? "_SAS_DYNAMIC_TREATMENT_DS2_FLOW" : dtFlowName);
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);	
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if ("_SAS_PRESENTED_TREATMENT_WS_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_PRESENTED_TREATMENT_WS_FLOW");
				ds2Flow = getDS2Flow((ptFlowName == null) ? "_SAS_PRESENTED_TREATMENT_DS2_FLOW" : ptFlowName);
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);	
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			} 
			else if ("_SAS_RESPONSE_HISTORY_WS_FLOW".equals(flow.getName())) {
				// When a response history flow name is configured, the WS reference is kept as is
				// instead of being switched to a DS2 flow.
				if (rhFlowName != null) {
					newFlowReferences.add(flow);
				}
				else{
					flowReferences.remove("_SAS_RESPONSE_HISTORY_WS_FLOW");
					ds2Flow = getDS2Flow((rhFlowName == null) ? "_SAS_RESPONSE_HISTORY_DS2_FLOW" : rhFlowName);
					if (ds2Flow != null) {
						newFlowReferences.add(ds2Flow);	
					}
					else {
						// Keep the original flow when it cannot be replaced
						newFlowReferences.add(flow); 
					}
				}
			}
			else { // Has to be a regular flow reference
			   
				newFlowReferences.add(flow);
			}
		}
		
		return newFlowReferences;
	}
	
	/**
	 * For the given flow name we will gather up its flow reference.
	 * 
	 * @param name
	 *            name of the flow for which we will attempt to get access to
	 *            its FlowReference
	 * @return FlowReference as returned by the decision services asset provider.
	 * @throws ApplicationException
	 */
	private FlowReference getDS2Flow(String name) throws ApplicationException {
			// This may return null when the provider has no flow of that name, and every caller in
			// switchFlows then keeps the original reference.
			DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
			return assetProvider.getFlowReference(getSID(), name);
	}
	
	@Override
    public void loadConfiguredNotifications() throws ApplicationException {
		
		// Load the configured notifications. Use the campaign level defaults if there aren't
        // any configured already
        List notifications = getFlowDOBrief().getConfiguredNotifications();
        List bcNotificationDefaults = null;
        // When notifications are already configured, they are merged with the business context's
        // notification defaults. Otherwise the campaign-init defaults are used, after their start
        // node category entries are moved to the deployment category.
        if ( notifications != null && !notifications.isEmpty() )
        {
            bcNotificationDefaults = new ArrayList( getMASession().getBusinessContext().getNotificationDefault() );
        }
        else
        {
            bcNotificationDefaults = new ArrayList( getMASession().getBusinessContext().getDefaultNotificationsForCampaignInit() );

            NotificationHelper.migrateStartNodeCategoryToDeploymentCategory( bcNotificationDefaults );
        }

        //
        // Apply filter to configured notifications and select correct subset, corresponding to campaign type
        //
        NotificationHelper.Filter filter = isFlowCampaign() ?
                                           ( getDecisionCampaignType().equals( "decisionTreatmentCampaign" ) ?
                                             NotificationHelper.Filter.EVENTS_CAMPAIGN_DECISION_TREATMENT :
                                             NotificationHelper.Filter.EVENTS_CAMPAIGN_DECISION ) :
                                           NotificationHelper.Filter.EVENTS_DIAGRAM_DECISION;

        // Non-campaign flows have no campaign definition, so they merge with no checklist items
        // and with approval and optimization turned off.
        List<CheckListItemDO> clItems = isFlowCampaign() ? getCampaignDefinition().getFilteredCheckListItems() : null;
        boolean approvalCampaign = isFlowCampaign() ? getCampaignDefinition().hasApprovalStep() : false;
        boolean optimizeCampaign = isFlowCampaign() ? getCampaignDefinition().isOptimizationGroup() : false;
        // Map start node category notifications onto the deployment category
        NotificationHelper.migrateStartNodeCategoryToDeploymentCategory( notifications );
        notifications = NotificationHelper.mergeNotificationLists( approvalCampaign,
                                                                   optimizeCampaign,
                                                                   bcNotificationDefaults,
                                                                   notifications,
                                                                   clItems,
                                                                   filter );
		
        getFlowDOBrief().setConfiguredNotifications( notifications );
	}
	
	/**
     * Dump the SKs for all of the diagram components
     *
     * @param stb buffer to hold the output
     */
    @Override
	public void dumpFlowSKs ( StringBuilder stb )  throws ApplicationException{

        super.dumpFlowSKs( stb );
        
        dumpStandardReplySKs(stb);

    }
	
	/**
	 * Dump the standard reply SKs for the debug info
	 * @param stb
	 * @throws ApplicationException
	 */
    public void dumpStandardReplySKs ( StringBuilder stb )  throws ApplicationException {
		 StandardReplyDO standardReplyDO = getStandardReply();
	     // Nothing is appended unless debug logging is on, so callers must not rely on the buffer
	     // changing. Null treatments in the list are skipped.
	     if ( getLog().isDebugEnabled() && standardReplyDO != null) {
	    	 stb.append("\n     Standard Reply ");
	    	 stb.append( standardReplyDO.getName());
	         Long sk = standardReplyDO.getSurrogateKeyNbr();
	         if ( sk == null ) {
	             stb.append( " has no SK.");
	         } else {
	             stb.append( " SK: ");
	             stb.append( sk );
	         }
	         Long cellSK = standardReplyDO.getCellSK();
	         if ( cellSK == null ) {
	        	 stb.append( "\n and has no cell SK.");
	         } else {
	        	 stb.append( "\n and has cell SK: ");
	        	 stb.append( cellSK );
	         }
	         List treatments = standardReplyDO.getTreatmentList();
	         if (treatments != null) {
	        	 Iterator treatmentIter = treatments.iterator();
	        	 while (treatmentIter.hasNext()) {
	        		 TreatmentDO tdo = (TreatmentDO) treatmentIter.next();
	        		 if (tdo == null) {
	        			 continue;
	        		 }
	        		 stb.append("\n              Treatment ");
	        		 stb.append(tdo.getCode());
	        		 stb.append(" SK: ");
	        		 stb.append(tdo.getSurrogateKeyNbr());
	        	 }
	         }
	     }
    }
    
    
    
    @Override
	protected void fixupAfterLoad() throws ApplicationException {

    	// The deployment status is reset every time a flow is loaded.
    	resetDeploymentStatus();
    	 
    }

	private StandardReplyDO _prevStandardReplyDO = null;
	/**
	 * @return the _prevStandardReplyDO
	 */
	private StandardReplyDO getPrevStandardReplyDO() {
		return _prevStandardReplyDO;
	}

	/**
	 * @param standardReplyDO
	 */
	private void setPrevStandardReplyDO(StandardReplyDO standardReplyDO) {
        _prevStandardReplyDO = standardReplyDO;
    }

	/**
     * Retrieves the global variables known to the inbound assets business interface.
     * @return List of global variables which we can iterate to generate any implicit global variables.
     * @throws ApplicationException if the global variables cannot be retrieved
     */
    public List<IBGlobalVariableConciseInfoDO> getGlobalVariables() throws ApplicationException {
    	// This returns whatever the inbound assets interface returns, which can be null. A
    	// RemoteException is logged and rethrown as an ApplicationException.
    	List globalVariables = null;
    	try {
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
			globalVariables = inboundAssets.getGlobalVariables(getSID());
		}
    	catch (RemoteException e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to retrieve global variables");
			getLog().error(errMess.toString(), e);
			throw new ApplicationException(errMess.toString(), e); 
		}
    	
    	return globalVariables;
    }
    
    /**
     * Will go connect to the interface and look at whether this list of global variables exists.
     * @param sid
     * @param globalVariables
     * @return A report of the global variables that do not exist, or null if there are none or no list was given
     */
    private ProblemReport validateGlobalVariablesExist(SID sid, List<IBGlobalVariableConciseInfoDO> globalVariables) throws ApplicationException {
    	// A null input list is not checked and reports no problems.
    	if(globalVariables == null) {
    		return null;
    	}
    	
    	ProblemReport problemReport = null;
    	try {
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
			List<IBGlobalVariableConciseInfoDO> persistedGlobalVariables = inboundAssets.getGlobalVariables(sid);
			if (persistedGlobalVariables != null) {
				// Variables are matched by name only. One problem is added for each missing
				// variable, carrying its physical name and its identifier's name.
				List persistedGlobalVariableNames = new ArrayList();
				Iterator persistedGlobalVariablesIter = persistedGlobalVariables.iterator();
				while(persistedGlobalVariablesIter.hasNext()) {
					IBGlobalVariableConciseInfoDO concise = (IBGlobalVariableConciseInfoDO) persistedGlobalVariablesIter.next();
					persistedGlobalVariableNames.add(concise.getName());
				}
				
				Iterator globalVariablesIter = globalVariables.iterator();
				while(globalVariablesIter.hasNext()) {
					IBGlobalVariableConciseInfoDO globalVariable = (IBGlobalVariableConciseInfoDO) globalVariablesIter.next();
					if(!persistedGlobalVariableNames.contains(globalVariable.getName())) {
						problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.IMPLICIT_GLOBAL_VAR_NOT_EXIST_IN_RTDM, 
								null, null, new String[] {globalVariable.getPhysicalName(), globalVariable.getIdentifier().getName()}), problemReport);
					}
				}
			}
			else {
				// If the server returns no list at all, a single problem is reported instead of
				// one per variable.
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_GLOBAL_VARS_EXIST_IN_RTDM, null, 
						null), problemReport);
			}
			// The report is null when every given variable exists.
			return problemReport;
		}
    	catch (RemoteException e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to retrieve global variables from RDM Design Server");
			getLog().error(errMess.toString(), e);
			throw new ApplicationException(errMess.toString(), e); 
		}
    }

	//guard against running migration code more than once
	private boolean _alreadyRunMigration = false;
	@Override
	public void migrateFlow() throws ApplicationException
	{
		// A second call returns at once, so later steps never rename ids or rewrite expressions
		// twice.
		if (_alreadyRunMigration) {
			getLog().debug("Skipping IBFlow migration.  Already ran it.");
			return; //safety catch to make sure migration only runs once
		} else {
			_alreadyRunMigration = true;
		}
		// Data pattern and calculated variable related migration.
		//
		//loop over calculated items
		//see if newer interpretation of them suggests they need to be migrated
		//if so, store both old and new names so we can replace references to them elsewhere
		Map<String,String> mappedIDs = new HashMap<String, String>(); //map of old calc var names to their new ids
		List<CalculatedItemDO> calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
		if (calcDataItemList != null) {
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			for (CalculatedItemDO cItem : calcDataItemList) {
				if (null == cItem) continue;
				VarInfoDO newDO = dpml.getVarInfoDOForIBCalculatedVariable(cItem, this.getId());
				// Only items whose qualified id differs from the newly derived VarInfo id are
				// renamed. Their old-to-new mapping is kept so other references can be updated.
				if ((null != newDO) && !newDO.getId().equals(cItem.getQualifiedId())) {
					getLog().debug("Need to migrate "+ cItem.getQualifiedId() + " -> "+ newDO.getId());
					mappedIDs.put(cItem.getQualifiedId(), newDO.getId());
					//let item know it will now have a new ID
					cItem.setId(newDO.getId());
				}
			}
		}
		
		//if some items have changed ids, then we need to fix other outside  references to their old names
		if (! mappedIDs.isEmpty())
		{
			//first, go through inline expression-defined calculated variable (if there are any) and update any references
			//to old names of variables that have been renamed as part of the migration
			Map<String, String> expressionMap = new HashMap<String, String>(mappedIDs.size() * 2);
			for (Map.Entry<String, String> entry : mappedIDs.entrySet()) {
				// Expressions refer to variables as <<id>>. Wrapping both sides in the delimiters
				// means only whole references are replaced. For example, "A.x" -> "B.x" becomes
				// "<<A.x>>" -> "<<B.x>>", so "<<A.xy>>" stays unchanged.
				expressionMap.put("<<"+entry.getKey()+">>", "<<"+entry.getValue()+">>");
			}
			for (CalculatedItemDO inlineItem : calcDataItemList) {
				if (null == inlineItem) continue; 
				String expression = inlineItem.getExpression();
				if (expression != null) {
					for (Map.Entry<String, String> entry : expressionMap.entrySet()) {
						expression = expression.replace(entry.getKey(), entry.getValue());
					}
					inlineItem.setExpression(expression);
				}
			}
			//release the map
			expressionMap = null;
			
			
			List<CINode> nodes = getNodeReferenceList();
			// The standard reply is added to the node list so that its references are renamed
			// along with those of the diagram nodes.
			nodes.add(new StandardReply(this));
			for (CINode ciNode : nodes) {
				if ((null == ciNode) || !(ciNode instanceof IBNode)) continue;
				// Pass an empty map and the id map so the node code can rename things however it needs.
				((IBNode)ciNode).updateReferencedItemIDs(new HashMap<String, String>(), mappedIDs);				
			}
		}

		if (calcDataItemList != null) {
			for (CalculatedItemDO cItem : calcDataItemList) {
				String expression = cItem.getExpression();
				String modifiedExpression = expression;
                if (expression != null) {
                    // The non-greedy match treats each <<...>> pair as one reference. For example,
                    // "<<a>> + <<b>>" yields "<<a>>" and "<<b>>" instead of a single span.
                    Pattern p = Pattern.compile("<<.*?>>");
                    Matcher m = p.matcher(expression);
                    while (m.find())
                    {
                        String varInfoId = m.group();
                        //strip the surrounding << and >>
                        varInfoId = varInfoId.replaceAll("^<<|>>$", "");
                    	// Each reference, with its delimiters stripped, is passed through
                    	// VariableMigration, and the result is written back into the expression.
                    	String migratedVarInfoId = VariableMigration.migrateVarInfoId(varInfoId);
                        Pattern.quote(varInfoId);
                        modifiedExpression = modifiedExpression.replaceAll(varInfoId, migratedVarInfoId);
                    }
                    cItem.setExpression(modifiedExpression);
                }
			}
		}
		// Replace filter nodes with multi-filter nodes
		migrateFilterNodes();		
		
		// Migrate Cell Packages if the migration is in progress and the campaign was previously published.
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        CampaignDO campDO = this.getCampaignDO();
		// Cell packages are migrated only while a migration is in progress and only for a campaign
		// that was already published.
		if (maConfig.isMigrationInProgress(this.getSID()) && campDO != null && campDO.isPublished()) {
			migrateCellPackages();
		}
		// The superclass migration runs last, after the calculated items and nodes here have been
		// updated.
		super.migrateFlow();
	}

	/**
	 * Migrates the visible IBFilterNodes to IBMultiFilterNodes.
	 * @throws ApplicationException
	 */
	public void migrateFilterNodes() throws ApplicationException {
		List<CINode> nodes = getNodeReferenceList();
		if (null == nodes || nodes.isEmpty()){
			return;
		}

		// Filter nodes are collected first so that replaceNode is called outside the loop over the
		// node list. Hidden filter nodes are left as they are.
		List<IBFilterNode> filterNodes = new ArrayList<IBFilterNode>();
		for (CINode n:nodes){
			if (n instanceof IBFilterNode && !n.isHiddenNode()){
				filterNodes.add((IBFilterNode) n);
			}
		}

		Map<String, String> migrationProperties = null;
		for (IBFilterNode node : filterNodes) {
			// The migration properties are read from the node definition only once, and only when
			// at least one filter node needs migrating.
			if (null == migrationProperties)
			{
			    migrationProperties = new TreeMap<String,String>();
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();
				NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(getSessionId(), 57);
				
				// Populate migration properties map
				migrationProperties.put("MigrateLabel",ndo.getLabel());
				migrationProperties.put("MigrateIconPath", ndo.getIconPath());
				migrationProperties.put("MigrateIconHtmlPath", ndo.getIconHtmlPath());
				migrationProperties.put("MigrateExcludeIconPath", ndo.getExcludeIconPath());
			}
			try {
				CINodeFactory factory = new CINodeFactory();
				// The new node is created with the same definition type used for the properties
				// above and keeps the old node's ID.
				IBMultiFilterNode newNode = (IBMultiFilterNode) factory.createCINode(57, this, node.getNodeID(), null, null);
				newNode.migrateFromOtherNodeDataDO(node,migrationProperties);
				
				//Replace the old node with the new node in the diagram node list
				replaceNode(newNode);
				setFlowModified(true);
			} catch (ApplicationException e) {
				// If one node fails, the rest are still migrated. The flow is marked modified only
				// by successful replacements.
				getLog().error("Failure migrate MASelectNode", e);
				// Log the failure and continue with the remaining nodes.
			}
		}
	}

	/**
	 * Migrates the package SKs of the reply node audiences and the standard reply,
	 * logging the packages that were not updated.
	 * @throws ApplicationException
	 */
	private void migrateCellPackages() throws ApplicationException {
	    StringBuffer sb = new StringBuffer("Old package SK not set: ").append( this.getCampaignName() );
	    // The list of packages that were not updated is capped at about 1000 characters past the
	    // header. Entries are appended only while the buffer is under the cap, so the last entry
	    // may run past it.
	    int initialSize = sb.length(); 
	    int maxSize = initialSize + 1000;
	    // check ReplyNodes
		List<CINode> nodes = super.getNodeReferenceList();
		for (CINode cin:nodes)
		{
			if (cin instanceof IBNode)
			{
				IBNode node = (IBNode)cin;
				// Only IBNodes of type 52 whose node data is a ReplyNodeDataDO have audiences to
				// migrate.
				if (node.getType() == 52 && node.getNodeDataDO() != null && node.getNodeDataDO() instanceof ReplyNodeDataDO)
				{
					ReplyNodeDataDO nodeData = (ReplyNodeDataDO)node.getNodeDataDO();
					List aus = nodeData.getAudienceList();
					if( aus != null )
					{
						Iterator it = aus.iterator();
						while( it.hasNext() )
						{
						    Object auo = it.next();
						    if( auo != null && auo instanceof AudienceDO )
						    {
						        AudienceDO audo = (AudienceDO)auo;
						        if (audo.getPackageDO() != null) {
						        	// A false result means the package SK was not updated, and the
						        	// package is then listed in the warning.
						        	boolean updated = audo.getPackageDO().setSurrogateKeyNbr54(1);
						        	if (!updated && sb.length() < maxSize ) {
						        		sb.append( "\nNode: " ).append( nodeData.getNodeName() );
						        		sb.append( " - AU package SK: " ).append( audo.getPackageDO().getSurrogateKeyNbr() );
						        	}
						        }
						        AudienceControlGroupDO aucg = audo.getAudienceControlGroupDO();
						        if( aucg != null && aucg.getPackageDO() != null ) {
						        	boolean updated = aucg.getPackageDO().setSurrogateKeyNbr54(1);
						        	if (!updated && sb.length() < maxSize ) {
						        		sb.append( "\nNode: " ).append( nodeData.getNodeName() );
						        		sb.append( " - AUCG package SK: " ).append( aucg.getPackageDO().getSurrogateKeyNbr() );
						        	}
						        }
						    }
						}
					}
				}				
			}
		}
		
		// The standard reply's package is migrated in the same way as the reply node audiences.
		if (getStandardReply() != null && getStandardReply().getPackageDO() != null) {
			boolean updated = getStandardReply().getPackageDO().setSurrogateKeyNbr54(1);
		 	if (!updated && sb.length() < maxSize ) {
		 		sb.append( "\nNode: " ).append( getStandardReply().getName() );
		 		sb.append( " - SR package SK: " ).append( getStandardReply().getPackageDO().getSurrogateKeyNbr() );
		 	}
		}
		// The warning is logged only if at least one package was not updated. A trailing "..."
		// shows that the list was cut off.
		if (sb.length() > initialSize) {
			if (sb.length() >= maxSize ) {
				sb.append( "\n..." );
 		}
			getLog().warn(sb.toString()); 
		}
	}

	 /**
     * @return a list of identifiers for request variables.
     * @throws ApplicationException 
     */
    public List<IdentifierDO> getIdentifiersForRequestVariables() throws ApplicationException {
    	// A flow without a start node returns an empty list, never null.
    	if (getStartNode() == null) {
    		return Collections.emptyList();
    	} else {
    		return getStartNode().getIdentifiersForRequestVariables();
    	}    	
    }
    
}
