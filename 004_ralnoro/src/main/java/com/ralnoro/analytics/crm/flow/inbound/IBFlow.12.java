package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchDeploymentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {

	private StandardReplyDO _standardReply;
	
	/**
	 * Unassigned counts are first turned to 0, so the -1 branches below only matter for entries
	 * the reset does not reach. Each map value is stored one lower than the amount added. A value
	 * of 4 adds 5, so an existing 10 becomes 15 and an unassigned -1 becomes 5.
	 */
	private void incrementNodeCounts(Map<String,Long> countMap) throws ApplicationException{
		setCountsToZeroIfCountUnassignedAndNotInPath();
		
		for(Iterator<String> iter = countMap.keySet().iterator();iter.hasNext();){
			String nodeName = iter.next();
			IBNode node = getIBNodeByName(nodeName);
			// Evaluated before the node lookup, so a name in the map with a null value fails here
			// even when nothing matches it.
			long count =countMap.get(nodeName) + 1;
			if(node!=null){
				NodeDO nodeDO = node.getNodeDO();
				if(nodeDO!=null){
					if(nodeDO.getCount()==-1)
						nodeDO.setCount(count);
					else
						nodeDO.setCount(nodeDO.getCount() + count) ;
				}
				NodeDataDO nodeDataDO = node.getNodeDataDO();
				if(nodeDataDO!=null){
					if(nodeDataDO.getTotalCount()==-1)
						nodeDataDO.setTotalCount(count);
					else
						nodeDataDO.setTotalCount(nodeDataDO.getTotalCount() + count);
				}
				if(node.getTotalCount()==-1)
					node.updateTotalCounts(count);
				else
					node.updateTotalCounts(node.getTotalCount() + count);
			}
			else if("standardReply".equals(nodeName)){
				StandardReplyDO stdReply = getStandardReply();
				if(stdReply!=null){
					if(stdReply.getCount()==-1)
						stdReply.setCount(count);
					else
						stdReply.setCount(stdReply.getCount() + count);
				}
			}
			else if(("error".equals(nodeName)) || ("errorReply".equals(nodeName))){
				// Error and error-reply counts share one total on the flow brief.
				if (this.getFlowDOBrief().getErrorReplyCount() == -1)
					this.getFlowDOBrief().setErrorReplyCount(count);
				else
					this.getFlowDOBrief().setErrorReplyCount(this.getFlowDOBrief().getErrorReplyCount()
							+ count);  
			}
		}
	}
	
	public void calculateDroppedCounts() throws ApplicationException
	{
		List nodes = super.getNodeReferenceList();
		Iterator it = nodes.iterator();
		while (it.hasNext()) 
		{
			// Entries that are not IBNode are skipped and get no dropped count.
			Object nde = it.next();
			if (nde instanceof IBNode)
			{
				((IBNode)nde).calculateDroppedCount();
			}
		}
		// Fired once, after every IBNode has recalculated.
		WebAppContext.getTaskManagerBean().fireFlowEvent(getMASession().getSessionId(), 106, getId());
	}
	
	public void setCountsToZeroIfCountUnassignedAndNotInPath() throws ApplicationException {
		// Message caching is requested for the whole reset. The finally block always restores the
		// mode, even if a node call throws.
		Object reservation = null;
			try{
				reservation = getMessageProxy().requestMessageCaching(false);
		           //set count to zero
		        List nodes  = getDepthSortedNodeReferences();
		        //for standard reply count and error reply count it will not be part of node ref.
				if(nodes!=null){
		            Iterator iter = nodes.iterator();
		            while (iter.hasNext()) {
		            	// Every entry is cast to IBNode, so the depth-sorted list must hold only
		            	// IBNode instances.
		            	IBNode ibNode = (IBNode)iter.next();
		            	// The root node's counts are left as they are, even when unassigned.
		            	if (! (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.IBRootNode)) {
		            		// Only the -1 "unassigned" marker is replaced. Counts already set,
		            		// including 0, are kept.
		            		if (ibNode.getTotalCount() == -1L){
		            			ibNode.updateTotalCounts(0l);
		            		}
		            		NodeDO nodeDO = ibNode.getNodeDO();
		            		if (nodeDO != null && nodeDO.getCount() == -1L){
		            			nodeDO.setCount(0l);
		            		}
		            		NodeDataDO nodeDataDO = ibNode.getNodeDataDO();
		            		if (nodeDataDO != null && nodeDataDO.getTotalCount() == -1L){
		            			nodeDataDO.setTotalCount(0l);
		            		}
		            	}
		            }
				}
	            StandardReplyDO standardReply = getStandardReply();
	            if (standardReply != null && standardReply.getCount() == -1) {
	            	standardReply.setCount(0l);
	            }  
	            if (this.getFlowDOBrief().getErrorReplyCount() == -1) {
	            	{
	            		this.getFlowDOBrief().setErrorReplyCount(0l);
	            	}
	            }
			}
			finally{
				getMessageProxy().flushAndResetMode(reservation);
			}
	}
	
	public String migrateCampaignStatus() throws ApplicationException {

	
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		// Outside a migration the method returns null and changes nothing.
		boolean isMigrationInProgress = maConfig.isMigrationInProgress(getSID() );
		// If this isn't a migration, just return - there doesn't need to be an error.
		if( !isMigrationInProgress) {		
			return null;
		}

		/*
		 *  Get the CampaignDO from the campaign
		 */
		String userName;
		Campaign campaign = getCampaign();
		CampaignDO cdo = campaign.getCampaignDO();
		userName = getMAUser().getDisplayableUserName();
		
		/*
		 * Clone the current version entry so that we can pull the information from that and
		 *   reset whether the campaign is full or execution published.
		 */
		VersionEntryDO veDO = cdo.getCurrentVersion();
		// The clone is taken before the history table is cleared, so the publish values read below
		// come from the copy.
		if( veDO != null) {
			veDO = (VersionEntryDO)veDO.fullClone();
		}
		
		/*
		 * If there is already a current status (which can be set during the copy operation),
		 *   return it; otherwise rebuild it from the version history
		 */
		String currentStatusId = cdo.getCurrentCampaignStatus();
		// An existing status returns early, before the history is cleared, so the history stays
		// intact in that case.
		if ( currentStatusId != null ) {
			return currentStatusId;
		}
		
		// Clear the history table.
		VersionHistoryDO vh = cdo.getVersionHistory();
		// From here on the version history is rebuilt; its earlier entries are discarded.
		vh.clearEntryTable();
		
		// Get the migration version to check for migrating from 5.4
		VersionEntryDO lastEntry = cdo.migrateApprovalHistory54();
		if ( lastEntry == null ) {
			String newStatusId = "1_3";
			CampaignStateMachine.getInstance();
			// currentStatusId is always null here, because a non-null status returned above.
			lastEntry = CampaignStateMachine.appendMigrationEntry(userName, cdo.getVersionHistory(), currentStatusId, newStatusId);
		}
		
		// Using the version for which we are migrating, reset the publish values
		//   on the entry we are creating.
		if ( veDO != null ) {
			int currentVersionIndex = veDO.getVersionIndex();
			// The version index is copied only when positive; otherwise the new entry keeps its
			// own index.
			if( currentVersionIndex > 0){
				lastEntry.setVersionIndex(currentVersionIndex);
			}
			// Publish flags are only ever switched on here, never cleared, on both the entry and
			// the history.
			if( veDO.isExecutionPublished() ) {
				lastEntry.setExecutionPublished(true);
				cdo.getVersionHistory().setExecutionPublished(true);
			}
			if(veDO.isFullPublished()) {
				lastEntry.setFullPublished(true);
				cdo.getVersionHistory().setFullPublished(true);
			}
			if(veDO.isPublished()) {
				lastEntry.setPublished(true);
				cdo.getVersionHistory().setPublished(true);
			}
			if( veDO.getPublishedBy() != null) {
				lastEntry.setPublishedBy(veDO.getPublishedBy());
				cdo.getVersionHistory().setPublishedBy(veDO.getPublishedBy());
			}
			if(veDO.getDatePublished() != null) {
				lastEntry.setDatePublished(veDO.getDatePublished());
				cdo.getVersionHistory().setDatePublished(veDO.getDatePublished());
			}
		}
		return lastEntry.getStatusId();
	}


	@Override
	public void resetDiagram() throws ApplicationException {
		markAllNodesDirty();
	}
	
	
	private TestCaseDO reformatDecisionCampaignTestCaseVariables(TestCaseDO testCaseDO) {
		// Nothing to do if not Decisions
		if( !"decisionTreatmentCampaign".equals(getDecisionCampaignType()) ) {
			return testCaseDO;
		}
		// nothing to do if not a test case
		if(testCaseDO == null ) {
			return testCaseDO;

		}
 		// nothing to do if no reply variables
		if ( testCaseDO.getReplyVars() == null ) {
			return testCaseDO;
		}
		List<IBVariableDO> replyVars = testCaseDO.getReplyVars();
		// Reformat the name of the assigned variables.
		for ( IBVariableDO replyVar : replyVars ) {
			String newValue = 
				reformatDecisionCampaignTestCaseVariables( replyVar.getTestVarInfoId() );
			// Variables whose id matches none of the package keys keep their current name and
			// description.
			if ( newValue != null ) {
				replyVar.setName(newValue);
				replyVar.setDescription(newValue);
			}
		}
		return testCaseDO;
	}
	
	private String reformatDecisionCampaignTestCaseVariables(String varInfoId) {
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources");

		// Ids are matched ignoring case. Each match maps to a localized label from the custdata
		// resources.
		if ( "package.treatmentCode".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentCode.txt");
		} else if ( "package.treatmentDescription".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentDescription.txt");
		} else if ( "package.treatmentName".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentName.txt");
		} else if ( "package.treatmentAsset".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentAsset.txt");
		} else if ( "package.treatmentStartDate".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentStartDate.txt");
		} else if ( "package.treatmentEndDate".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentEndDate.txt");
		} else if ( "package.treatmentStaged".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentStaged.txt");
		}else {
			return null;
		}
		
	}
	
	
	public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException {

		if(nodeData instanceof NodeDataDO){
			NodeDataDO ndo = (NodeDataDO)nodeData;
			IBNode ibNode = getIBNodeReference(ndo.getNodeId());
			if( ibNode != null) {
				ibNode.addIdentifierAssignments(ndo);					
			}
		}
		else if(nodeData instanceof StandardReplyDO){
			addStandardReplyIdentifierAssignments((StandardReplyDO)nodeData);
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<IBVariableDO> removeDeletedIdentifiers(BaseDO nodeData) throws ApplicationException, RemoteException {
	    
	    // Initialize return value
	    List<IBVariableDO>  retVal = Collections.emptyList();
	    
	    
	    // Data that is not start-node data returns an immutable empty list. Start-node data
	    // returns its own input variable list, which may be null, with stale identifiers cleared
	    // in place.
	    if(nodeData instanceof StartNodeDataDO){
            //Verify that the input variable identifier still exists
            StartNodeDataDO ndo = (StartNodeDataDO)nodeData;
            retVal= ndo.getInputVariables(); 
            if(null != retVal && !retVal.isEmpty()) {
                MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
                InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
                List<IdentifierDO> globalIdentifiers =  inboundAssets.getIdentifiers(user.getSessionId());
                // With no global identifiers, every assigned identifier is cleared.
                if(null == globalIdentifiers) {
                    globalIdentifiers = Collections.emptyList();
                }
                for(IBVariableDO var:retVal) {
                    IdentifierDO identifier =var.getIdentifier();
                    // Membership relies on IdentifierDO equality against the global list.
                    if(null!= identifier && !globalIdentifiers.contains(identifier)) {
                        var.setIdentifier(null);

                    }
                }
            }
        }
        return retVal;
	}
	
	public List<IBVariableDO> addIdentifierAssignments(String nodeId, List<IBVariableDO> inputVariables) throws ApplicationException {
	    VarHelper.addIdentifierAssignments(this, nodeId, inputVariables);
	    
	    return inputVariables;
	}	

	private void addStandardReplyIdentifierAssignments(
			StandardReplyDO standardReply) throws ApplicationException {

		EventReplyDO event = standardReply.getEventReply();
		if( event != null ) {
			List<IBVariableDO> variables = event.getReplyVars();
			if( variables != null ) {
				for ( IBVariableDO inputVar : variables) {
					// Only variables that have an identifier and no value yet are filled. Existing
					// values are never overwritten.
					if ( (inputVar.getValue() == null) 
							&& (inputVar.getIdentifier() != null) ) {
						IdentifierDO identifier = inputVar.getIdentifier();				
						// An identifier with id "7" looks up "identifiers.7".
						String varInfoId = "identifiers."+identifier.getId();	
						VarInfoDO varInfoDO = getVarInfo(varInfoId, new DataPatternContextDO(_standardReply));
						// If no variable info is found, the value stays null.
						if ( varInfoDO != null ) {
							IBVariableValueDO ibVariableValueDO = new IBVariableValueDO();
							ibVariableValueDO.setValue(varInfoDO);
							inputVar.setValue(ibVariableValueDO);
						}	
					} 
				}
			}
		}
	}
	

	public void updateStandardReplyPackage(StandardReplyDO srDO,
			String code) throws ApplicationException {

		PackageDO npkgDO = srDO.getPackageDO();
		// If there is a package that has no surrogate key yet
		//    or whose package code changed, create a new key and remove the old
		if ((npkgDO != null) && 
				((npkgDO.getSurrogateKeyNbr()==null) || 
						( ( code != null) && (!code.equals(npkgDO.getPackageCode())) ) ) ) {

			/*
			 *  If the standard reply has been published, then clone the old package
			 */
			PackageDO opkgDO = null;
			// The clone is made before the new key is set, so it keeps the old key and is what
			// gets recorded as deleted. An unpublished package is replaced without any
			// deleted-package record.
			if( srDO.isPublished()) {
				if ( npkgDO != null ) {
					opkgDO = (PackageDO)npkgDO.fullClone();
				}
			}

			MAConfigBean config = WebAppContext.getMAConfigBean();
			Long newSK = config.getNextSK(FlowConst.SKPACKAGE, getSID());
			srDO.setPackageSurrogateKey(newSK);

			// Update the package occurrences
			AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), srDO.getPackageDO());

			List<DeletedPackageDO> dltPlgs;
			if( opkgDO != null) {
				DeletedPackageDO  deletedPackage =  new DeletedPackageDO(opkgDO, 1);
				dltPlgs = new ArrayList<DeletedPackageDO>();
				dltPlgs.add(deletedPackage);
				addPackagesToDeletedPackageDOList(dltPlgs);
			}

		}
	}
	
	
	
    public Boolean batchDeploymentExists() throws ApplicationException,RemoteException{
	Boolean retVal;
	try{
	    BusinessContextDO bcDO = getMASession().getBusinessContext();
	    String repositoryName = bcDO.getRdmDecisionServicesRepository();
	    String folderPath  = "System/Applications/SAS Decision Services/"+getDecisionServicesApplicationName();
	    BatchDeploymentDO batchDeploymentDO = new BatchDeploymentDO(repositoryName,folderPath);
	    batchDeploymentDO.setSmartObjectName(getDeployedDSFlowName(getSID()));
	    retVal = RDMDesignTimeFactory.getInstance().batchDeploymentExists(getSID(),batchDeploymentDO);
	}
	catch(UserException e){
	    throw e;
	}
	catch(ApplicationException e){
	    throw e;
	}
	catch(Exception e){
	    getLog().debug("Caught exception while checking if batch deployment exists: ", new Object[]{e});   
	    throw new UserException(ErrorCode.RDM_CHECK_BATCH_DEPLOYMENT_EXISTS_ERROR);
	}
	return retVal;
    }
	
	public void cacheFlow(FlowDefinition runtime) throws ApplicationException {
	}
	
	@SuppressWarnings("unused")
	private void removeCachedFlow() throws ApplicationException {
	}
	
	@SuppressWarnings("unused")
	private String getCachedEventName() throws ApplicationException {
		return null;
	}
	
	public static void cacheGeneratedFlow(String eventName, String flowName, FlowDefinition flow) {
	}
	
	static FlowDefinition lookupCachedFlow(FlowReference reference) {
		// With no runtime flow, the event name is empty, so the key is built from the flow name
		// alone.
		String eventName = "";
		
		if(reference.getRuntimeFlow() != null) {
			eventName = reference.getRuntimeFlow().getEventName();
		}
		
		return lookupCachedFlow(eventName, reference.getName());
		
	}
	
	static FlowDefinition lookupCachedFlow(String eventName, String flowName) {
		// Always returns null, so every lookup is a cache miss.
		return null;
	}
	
	public static void removeCachedFlow(String eventName, String flowName) {
	}
	
	private static String buildStorageKey(String eventName, String flowName) {
		StringBuilder storageKey =  new StringBuilder();
		
		if( eventName != null) {
			storageKey.append(eventName);
		}

		// The separator is added only when both parts are non-empty. ("evt","flow") gives
		// "evt_flow", (null,"flow") gives "flow", and ("evt","") gives "evt".
		if( eventName != null && eventName.length() > 0 && flowName != null && flowName.length() > 0) {
			storageKey.append("_");
		}
		
		if( flowName  != null) {
			storageKey.append(flowName);
		}
		
		return storageKey.toString(); 
	}
	
	private List<ReplyNodeDataDO> getAllReplyDO() throws ApplicationException
	{
		List<CINode> nodes = super.getNodeReferenceList();
		List<ReplyNodeDataDO> replyDOList = new ArrayList<ReplyNodeDataDO>();
		
		
		for (CINode cin : nodes) 
		{
			// Only IBNode entries are considered. The result keeps the order of the node reference
			// list.
			if ((cin instanceof IBNode))
			{
				IBNode node = (IBNode)cin;
				// 52 is the reply node type
				if ((node.getType() == 52) && (node.getNodeDataDO() != null) && (node.getNodeDataDO() instanceof ReplyNodeDataDO))
				{
					ReplyNodeDataDO nodeData = (ReplyNodeDataDO)node.getNodeDataDO();
					replyDOList.add(nodeData);
				}
			}
		}
		
		return replyDOList;
	}
	
	private List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsDO() throws ApplicationException
	{
		List<CINode> nodes = super.getNodeReferenceList();
		List<AddStagedTreatmentsNodeDataDO> astDOList = new ArrayList<AddStagedTreatmentsNodeDataDO>();
		
		for (CINode cin : nodes) 
		{
			if ((cin instanceof IBNode))
			{
				IBNode node = (IBNode)cin;
				// 65 is the add staged treatments node type
				if ((node.getType() == 65) && (node.getNodeDataDO() != null) && (node.getNodeDataDO() instanceof AddStagedTreatmentsNodeDataDO))
				{
					AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)node.getNodeDataDO();
					astDOList.add(nodeData);
				}
			}
		}
		
		return astDOList;
	}

    public ReplyNodeDataDO getDownstreamReplyNode(String nodeID) throws ApplicationException
    {
        // Returns null for an unknown id or when no reply node lies downstream.
        CINode node =  getNodeReference(nodeID);
        
        if (node != null)
        {
            //If it is a reply node then it's the one so return it
            if (node instanceof ReplyNode)
            {
                return (ReplyNodeDataDO)node.getNodeDataDO();
            }
            else //Else we need to traverse downstream to find the reply node and return the first one we encounter
            {
                List<String> downstreamNodeIDs = node.getOutputNodeIDList();
                if (downstreamNodeIDs != null)
                {
                    // Depth first: the first output branch is searched fully before the next, so
                    // the first reply found along that order wins.
                    for (String downstreamNodeID : downstreamNodeIDs)
                    {
                        ReplyNodeDataDO result = getDownstreamReplyNode(downstreamNodeID);
                        if (result != null)
                        {
                            return result;
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    public List<NodeDO> getUpstreamCellNodeDOs(String nodeID) throws ApplicationException
    {
        // Only direct inputs are inspected. Staged treatment nodes stand in for the cell nodes
        // upstream of them, and other input types add nothing.
        CINode node =  getNodeReference(nodeID);
        
        //Make a list of the cell node IDs (along with any contained in an upstream staged treatment node)
        List<String> upstreamCellNodeIDs = new ArrayList<String>();
        List<String> inputNodeIDList = node.getInputNodeIDList();
        if (inputNodeIDList != null)
        {
            for (String inputNodeID : inputNodeIDList)
            {
                CINode inputNode = getNodeReference(inputNodeID);
                if(inputNode instanceof AddStagedTreatmentsNode)
                {
                    upstreamCellNodeIDs.addAll(((AddStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());
                }
                else if(inputNode instanceof RemoveStagedTreatmentsNode)
                {
                    upstreamCellNodeIDs.addAll(((RemoveStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());
                }
                else if ((inputNode instanceof IBCellNode))
                {
                    upstreamCellNodeIDs.add(inputNodeID);
                }
                
            }
        }
        //Create the list of upstream DO's for these input cell IDs
        List<NodeDO> upstreamCellNodes = new ArrayList<NodeDO>();
        // No de-duplication: a cell reached through more than one input appears more than once.
        for (String upstreamCellNodeID : upstreamCellNodeIDs)
        {
            CINode inputNode = getNodeReference(upstreamCellNodeID);
            upstreamCellNodes.add(inputNode.getNodeDO());
        }
        return upstreamCellNodes;
    }

}
