package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * The <code>IBFlow</code> class is the concrete <code>Flow</code>
 * implementation principally responsible for the definition of the
 * inbound decisioning process.  In addition, it is directly responsable
 * for the definition of treatment and replies, test cases and inbound
 * batch jobs.
 */

public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface  {


    private List<TestCaseDO>  _testCases;
    private List<TestBatchJobDO> _batchJobs;
    
    private List<IBVariableDO>	_savedStartNodeInputVariables = null;




    @Override
	public void updateUniqueValues() throws ApplicationException {
        // The fixup flag is read before super.updateUniqueValues() runs, so every step below works
        // from the value it had on entry.
        boolean updateNodeIDs = getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
        super.updateUniqueValues();

        //update unique node ids, replace dictionary entries and update node refs
        List allNodes = getNodeReferenceList();
        Map<String,String> nodeIdMap = new HashMap<String,String>();
        for(int i=0;i<allNodes.size();i++) {
            IBNode node = (IBNode) allNodes.get(i);
            //now update the unique identifiers
            String oldId = node.getNodeID();
            // Each node regenerates its own unique values, and its ID only when updateNodeIDs is
            // true. The old-to-new ID pair is recorded for the remapping below.
            node.updateUniqueValues(updateNodeIDs);
            if (updateNodeIDs) {
                this.removeNodeFromMaps(oldId);
                addNode(node);
                nodeIdMap.put(oldId, node.getNodeID());
            }
        }
        if (updateNodeIDs) {
            // The flow itself gets a new ID, and the message proxy is pointed at it.
            String newId = getUUID();
            setId(newId);
            getMessageProxy().setFlowID(getId());
          //Update calculated data map to use new nodeIds
          List calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
          if(calcDataItemList != null){
              Iterator it = calcDataItemList.iterator();
              while (it.hasNext()) {
                CalculatedItemDO calcDO = (CalculatedItemDO) it.next();
                // This entry keeps its node ID. Every other entry is replaced by its lookup in
                // nodeIdMap, which is null for an ID that was not remapped.
                if ("standardReplyContext".equals(calcDO.getNodeId())) {
                    continue;
                }
                
              String newID = (String)nodeIdMap.get(calcDO.getNodeId());
              calcDO.setNodeId(newID);
                
            }
        }
      //Update notes map to use new noteIds
        List<NoteDO> noteList = getAllNotes();
        if (noteList != null) {
	        for (NoteDO noteDO : noteList) {
	        	String oldNoteID = noteDO.getId();
	            noteDO.setId(getUUID());
	            removeNote(oldNoteID);
	            addNote(noteDO);
	            // Note IDs share nodeIdMap with node IDs, so node links, audience references and
	            // the node group map translate note IDs through the same lookup.
	            nodeIdMap.put(oldNoteID, noteDO.getId());
	        }
        }
        

            for (int i=0;i<allNodes.size();i++) {
                IBNode node = (IBNode) allNodes.get(i);
                //update input node references to use new unique id's
                List ins = node.getInputNodeIDList();
                if (ins.size()>0) {
                    for (int j=0;j<ins.size();j++) {
                        // An ID with no mapping becomes null in the list. The same holds for
                        // output IDs and audience node IDs below, while split and test-split line
                        // items keep the old ID when unmapped.
                        ins.set(j,nodeIdMap.get(ins.get(j)));
                    }
                    node.setInputNodes(ins);
                }
                //and update output node references to use new unique id's
                List outs = node.getOutputNodeIDList();
                if (outs.size()>0) {
                    for (int j=0;j<outs.size();j++) {
                        outs.set(j,(String)nodeIdMap.get(outs.get(j)));
                    }
                    node.setOutputNodes(outs);
                }

                // Each case casts to the node class handled for that type code. Nodes of other
                // types get only the input and output remap above.
                switch(node.getNodeType()) {
                    case 52: {
                        final ReplyNode replyNode = (ReplyNode) node;
                        final ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) replyNode.getNodeDataDO();
                        // Audience entries point at upstream nodes by ID and are translated
                        // through the same map.
                        final List audienceList = replyNodeDataDO.getAudienceList();
                        if (audienceList != null) {
                            for (final Iterator it = audienceList.iterator(); it.hasNext(); ) {
                                
                                final AudienceDO ado = (AudienceDO) it.next();
                                final String upstreamNodeID = ado.getNodeID();
                                final String newID = nodeIdMap.get(upstreamNodeID);
                                ado.setNodeID(newID);
                                if (getLog().isDebugEnabled()) {
                                    StringBuffer stb = new StringBuffer(80);
                                    stb.append("During SaveAs, translating AudienceDO node with old ID ");
                                    stb.append(upstreamNodeID);
                                    stb.append(" to new ID ");
                                    stb.append(newID);
                                    getLog().debug(stb);
                                }
                            }
                        }
                        
                        break;
                    }
                    case 65: {
                        final AddStagedTreatmentsNode astNode = (AddStagedTreatmentsNode) node;
                        final AddStagedTreatmentsNodeDataDO astNodeDataDO = (AddStagedTreatmentsNodeDataDO) astNode.getNodeDataDO();
                        final List audienceList = astNodeDataDO.getStagingAudienceList();
                        if (audienceList != null) {
                            for (final Iterator it = audienceList.iterator(); it.hasNext(); ) {
                                
                                final AudienceDO ado = (AudienceDO) it.next();
                                final String upstreamNodeID = ado.getNodeID();
                                final String newID = nodeIdMap.get(upstreamNodeID);
                                ado.setNodeID(newID);
                                if (getLog().isDebugEnabled()) {
                                    StringBuffer stb = new StringBuffer(80);
                                    stb.append("During SaveAs, translating AudienceDO node with old ID ");
                                    stb.append(upstreamNodeID);
                                    stb.append(" to new ID ");
                                    stb.append(newID);
                                    getLog().debug(stb);
                                }
                            }
                        }
                        
                        break;
                    }
                    case 66: {
                        final RemoveStagedTreatmentsNode rstNode = (RemoveStagedTreatmentsNode) node;
                        final RemoveStagedTreatmentsNodeDataDO rstNodeDataDO = (RemoveStagedTreatmentsNodeDataDO) rstNode.getNodeDataDO();
                        final List audienceList = rstNodeDataDO.getAudienceList();
                        if (audienceList != null) {
                            for (final Iterator it = audienceList.iterator(); it.hasNext(); ) {
                                
                                final AudienceDO ado = (AudienceDO) it.next();
                                final String upstreamNodeID = ado.getNodeID();
                                final String newID = nodeIdMap.get(upstreamNodeID);
                                ado.setNodeID(newID);
                                if (getLog().isDebugEnabled()) {
                                    StringBuffer stb = new StringBuffer(80);
                                    stb.append("During SaveAs, translating AudienceDO node with old ID ");
                                    stb.append(upstreamNodeID);
                                    stb.append(" to new ID ");
                                    stb.append(newID);
                                    getLog().debug(stb);
                                }
                            }
                        }
                        
                        break;
                    }
                    case 54: {
                        final BranchNode branchNode = (BranchNode) node;
                        final SplitNodeDataDO snddo = (SplitNodeDataDO) branchNode.getNodeDataDO();
                        final String oldID = branchNode.getSplitOnNodeID();
                        if (oldID != null) {
                            final String newID = nodeIdMap.get(oldID);
                            branchNode.setSplitOnNodeID(newID);
                            // The split-on node data holds its own node ID field, which is kept in
                            // step with setSplitOnNodeID.
                            final SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
                            if (splitOnNodeDataDO != null) {
                                splitOnNodeDataDO.setNodeId(newID);
                            }
                        }
                        
                        final List lineItems = snddo.getLineItems();
                        if (lineItems != null) {
                            for (final Iterator li = lineItems.iterator(); li.hasNext(); ) {
                                final SplitNodeLineItemDO lido = (SplitNodeLineItemDO) li.next();
                                final String oldCellNodeID = lido.getCellId();
                                final String newCellNodeID = nodeIdMap.get(oldCellNodeID);
                                if (newCellNodeID != null) {
                                    lido.setCellId(newCellNodeID);
                                }
                            }
                        }
                        
                        
                        
                        break;
                    }
                    case 63: {
                    	IBTestSplitNode cgNode = (IBTestSplitNode)node;
                    	List<CellLineItem> lineItems = cgNode.getNodeDataDO().getLineItemList();
                    	if (null!=lineItems) {
                    		for (CellLineItem li : lineItems) {
                    			String newID = nodeIdMap.get(li.getTargetNodeID());
                    			if (null!=newID) {
                    				li.setTargetNodeID(newID);
                    			}
                    		}
                    	}
                    	break;
                    }
                }
            }

        }
        StandardReplyDO standardReplyDO = getStandardReply();
        // Code regeneration follows the code fixup flag, not the node ID flag. All three codes are
        // overwritten, so a code whose auto-generation is off ends up null.
        if (standardReplyDO!=null && getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
            BusinessContextDO bcDO = getMASession().getBusinessContext();
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            String replyCode = null;
            String cellCode = null;
            String packageCode = null;

            ReplyDefinitionDO replyDefinition = standardReplyDO.getDefinition();
            if(replyDefinition != null && replyDefinition.isCodeAutoGenerated())
                    replyCode = maConfig.getNextReplyCode(getSID(),standardReplyDO.getSurrogateKeyNbr());
            if(bcDO.isAutoGenerateCellCodes())
                    cellCode = maConfig.getNextCellCode(getSID());
            if(bcDO.isAutoGeneratePackageCodes())
                    packageCode = maConfig.getNextPackageCode(getSID());
            standardReplyDO.setReplyCode(replyCode);
            standardReplyDO.setCellCode(cellCode);
            standardReplyDO.setPackageCode(packageCode);
        }

        if (updateNodeIDs) {
            updateNodeGroupMap(nodeIdMap);
        }
        List nodeList = getNodeReferenceList();
        // A StandardReply is appended so it takes part in the cross-node update and the node state
        // refresh below. Type 1004 is left out of both passes.
        nodeList.add(new StandardReply(this));
        if (updateNodeIDs) {
            for (Iterator i = nodeList.iterator(); i.hasNext(); ) {
                final IBNode ibNode = (IBNode) i.next();
                if (ibNode.getNodeType() != 1004) {
                    ibNode.updateUniqueCrossNodeValues(nodeIdMap);
                }
            }
        }
        for(Iterator j = nodeList.iterator(); j.hasNext(); ){
            final IBNode ibNode = (IBNode) j.next();
            if(ibNode.getNodeType() != 1004){
                // Node state is recomputed on every call, whether or not IDs were regenerated.
                ibNode.setNodeState(ibNode.updateNodeState());
            }
        }


        // This runs last, after IDs, references and states have settled.
        resetDiagram();
   }

	public void resetTestCaseResults() throws ApplicationException{
        if(null != _testCases){
            int testCasesSize = _testCases.size();
            for (int i = 0; i < testCasesSize; i++) {
                TestCaseDO testCaseDO = (TestCaseDO)_testCases.get(i);
                // Every test case is put back to a never-run state. getReplyVars() must not be
                // null for any test case.
                testCaseDO.setLastRunDate(null);
                testCaseDO.setLastRunBy("");
                testCaseDO.setReturnedType("reply");
                List replyVars = testCaseDO.getReplyVars();
                int replyVarsSize = replyVars.size();
                for (int j = 0; j < replyVarsSize; j++) {
                    IBVariableDO ibVariableDO = (IBVariableDO)replyVars.get(j);
                    ibVariableDO.setValue(null);
                }
                testCaseDO.setResults(new TestCaseResultsDO());
            }
        }
        // The flag is cleared even when there are no test cases.
        setResetTestCaseResults(false);
    }
    
	public void resetBatchSimulationResults() throws ApplicationException{
        //set BatchJob status to unrun
        if(null != _batchJobs){
        	for (TestBatchJobDO batchJobDO : _batchJobs) {
        		// This is the same 0 status that reloadSetup uses when resetting statuses 1 and 2.
        		batchJobDO.setLastRunStatus(0);
        		batchJobDO.setLastRunBy("");
        		batchJobDO.setLastRunDate((Date)null);
        		batchJobDO.setLastRunTotalRecordsIn(0L);
        		batchJobDO.setLastRunTotalRecordsOut(0L);
        	}
        }
    }

	@Override
	public void preSave(boolean automaticSave) throws ApplicationException {
        // The start-node check only queues its notification, so it runs before
        // sendPendingNotifications to let that notification go out in the same save.
        sendStartNodeChangeNotification();
        sendPendingNotifications();
		// Notifications are sent even for automatic saves. Only a manual save resets the
		// deployment status and removes the cached flow.
		if (automaticSave) {
			return;
		}
		resetDeploymentStatus();
        removeCachedFlow();
    }
	/**
	 * resets the deployment status back to new
	 * @throws ApplicationException 
	 */
	public void resetDeploymentStatus() throws ApplicationException{
		setDeploymentStatus("notMarkedForDeployment");
		CampaignDO campaignDO = getCampaignDO();
		campaignDO.setDeploymentType(null);
		String currentStatusId = campaignDO.getCurrentCampaignStatus();
		// Only a campaign in status "3_5" gets an unmark history entry and is set to publish all.
		// The flow status and deployment type are reset in every case.
		if(currentStatusId != null && currentStatusId.equals("3_5")){
			campaignDO.appendHistoryEntry(getMAUser().getDisplayableUserName(),"1_3","unmark_for_deployment");
			campaignDO.setPublishAll(true);
		} 
		
		deleteArbitrationEvent(false);
	}
	/**
	 * resets the marked for deployment version back to default
	 * @throws ApplicationException 
	 */
	public void resetMarkedForDeploymentVersion() throws ApplicationException{
		// 0 is the default version, and reloadSetup raises 0 to 1 for a flow marked for
		// deployment.
		setMarkedForDeploymentVersion(0);
	}


	//reloads the standard reply, test cases and batch jobs from the flow data
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException{
		FlowDO flowDO = getFlowDOBrief();
        setStandardReply(flowDO.getStandardReply());
        updateTestCases(flowDO.getTestCases());
        for(TestBatchJobDO batchJob: flowDO.getTestBatchJobs()){
        	// Statuses 1 and 2 go back to 0, the value resetBatchSimulationResults uses for an
        	// unrun job. This happens before the list is handed to updateTestBatchJobs, and
        	// getTestBatchJobs() must not return null here.
        	if(batchJob.getLastRunStatus()==1 || 
        			batchJob.getLastRunStatus()==2){
        		batchJob.setLastRunStatus(0);
        	}
        }
        //recompute a consistent marked for deployment version
        if(flowDO.getMarkedForDeploymentVersion()==0  && flowDO.getDeploymentStatus()!=null
        		&& flowDO.getDeploymentStatus().equals("MarkedForDeployment")){
        	// A flow marked for deployment must carry a version of at least 1. The campaign
        	// version history is kept equal.
        	flowDO.setMarkedForDeploymentVersion(1);
        	//also update the campaign version history
			getCampaignDO().getVersionHistory().setMarkedForDeploymentVersion(1);
        }
        updateTestBatchJobs(flowDO.getTestBatchJobs());
        setBatchProcess(flowDO.getBatchProcess());
        // Once handed to the flow, these parts are cleared from the FlowDO. postSave clears the
        // same four fields.
        flowDO.setStandardReply(null);
        flowDO.setTestCases(null);
        flowDO.setTestBatchJobs(null);
        flowDO.setBatchProcess(null);
        // Loading counts as no modification, and test case results are not flagged for reset.
        setFlowModified(Boolean.FALSE);
        setResetTestCaseResults(false);
    	//reload setup if it exists
        StandardReplyDO standardReplyDO = getStandardReply();
        if (standardReplyDO!=null) {
        	//if version number is 5.1 then migrate the event reply variables.
        	if (standardReplyDO.getVersionNumber().equals("5.1")){
        		EventReplyDO event =  standardReplyDO.getEventReply();
        		if(event != null){
        			problemReport = Migrate51To52Helpers.migrateVariableList(event.getReplyVars(),this, problemReport);
        		}
        	}
        	//treatment campaigns keep no contact history or subject variables
        	boolean isTreatmentCampaign = getDecisionCampaignType().equals("decisionTreatmentCampaign");
        	if(isTreatmentCampaign){
        		standardReplyDO.setUpdateContactHistory(false);
        		standardReplyDO.setContactHistoryMapped(false);
        		standardReplyDO.setContactHistoryVariables(null);
        		standardReplyDO.setSubjectVariables(null);
        	}
        	else{
        		//No subject variables yet: keep the two additional values as contact history
        		//variables and move the rest of the contact history variables to the subject variables.
        		List<IBVariableDO> subjectVariables = standardReplyDO.getSubjectVariables();
        		// This runs only while subject variables are null. Afterwards the old contact
        		// history list itself is the subject list. Example: contact history [additional
        		// value 1, additional value 2, X, Y] becomes contact history [additional value 1,
        		// additional value 2] and subject variables [X, Y].
        		if (subjectVariables==null) {
        			List<IBVariableDO> newContactHistoryVariables = new ArrayList<IBVariableDO>();
        			List<IBVariableDO> oldContactHistoryVariables = standardReplyDO.getContactHistoryVariables();
        			IBVariableDO additionalValue1 = VariableUtil.getContactHistoryVariableAdditionalValue1(oldContactHistoryVariables);
        			if (additionalValue1!=null) {
        				oldContactHistoryVariables.remove(additionalValue1);
        				newContactHistoryVariables.add(additionalValue1);
        			}
        			IBVariableDO additionalValue2 = VariableUtil.getContactHistoryVariableAdditionalValue2(oldContactHistoryVariables);
        			if (additionalValue2!=null) {
        				oldContactHistoryVariables.remove(additionalValue2);
        				newContactHistoryVariables.add(additionalValue2);
        			}
        			standardReplyDO.setContactHistoryVariables(newContactHistoryVariables);
        			standardReplyDO.setSubjectVariables(oldContactHistoryVariables);
        		}
        	}
            StandardReply standardReply = new StandardReply(this);
            standardReply.reloadSetup(problemReport);
        }
        
        //if no standard reply we can't have an event reply
        EventReplyDO currentEventReply = null;
        if (standardReplyDO!=null) {
        	currentEventReply = standardReplyDO.getEventReply();
        }
        // Reply variables are refreshed from the persisted event of the same physical name. With
        // no current event the event reply is dropped, and with no persisted event it is left as
        // it is.
        if (currentEventReply != null) {
            MAUser user = MASessionHelper.getMASession(this.getSID()).getMAUser();
        	try {
        		EventDataDO currentEvent = getEvent();
	            if(currentEvent != null) {
	            	InboundAssetsInterface inboundAssets = com.ralnoro.analytics.crm.cm.client.
							InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
	                EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
	                if (persistedEvent != null) {
	                	boolean updated = FlowUtility.updateVariablesFromPersistence(
	                			currentEventReply.getReplyVars(), persistedEvent.getReplyVars());
	                	if (updated) {
	                		standardReplyDO.setEventReply(currentEventReply);
	                	}
	                } 
	            } 
	            else{
	            	standardReplyDO.setEventReply(null);
	            }
        	}
        	catch(RemoteException re) {
        		// A RemoteException surfaces as an ApplicationException naming the event reply's
        		// event.
        		throw new ApplicationException("Error loading event when reloading standard reply flow data, event name: " 
        				+ currentEventReply.getEventName());
        	}
        }
        return problemReport;
	}
	
    @Override
	public void postSave() throws ApplicationException {
    	if ((getStartNode()!=null) && (getStartNode().getNodeDataDO()!=null)) {
    		// This is the baseline that sendStartNodeChangeNotification compares against on the
    		// next save. When the start node or its data is absent, the earlier baseline stays.
    		_savedStartNodeInputVariables = ((StartNodeDataDO)getStartNode().getNodeDataDO()).getInputVariables();
    		
    	}
    	super.postSave();
        FlowDO flowDO = getFlowDOBrief();
        flowDO.setStandardReply(null);
        flowDO.setTestCases(null);
        flowDO.setTestBatchJobs(null);
        flowDO.setBatchProcess(null);
        this.saveCampaignLineageLinks();
        
    }

    /**
     *  If a deployed TC's start node input variables changed (count, names, data type, or a variable became required)
     *  we need to notify business users that the campaign needs to be unapproved.
     * @throws ApplicationException
     */
    private void sendStartNodeChangeNotification() throws ApplicationException {
        //Not a deployed campaign...
    	if (!this.getDeploymentStatus().equals("MarkedForDeployment")){
    		return;
    	}
		// With no baseline yet, such as before the first save since loading, no notification is
		// sent.
		if ((_savedStartNodeInputVariables!=null) && (this.getStartNode()!=null) && (this.getStartNode().getNodeDataDO()!=null)) {
    		boolean sendNotification = false;
    		List<IBVariableDO> newStartNodeVarList = ((StartNodeDataDO)this.getStartNode().getNodeDataDO()).getInputVariables();
    		// A null new list sends nothing.
    		if(newStartNodeVarList == null){
    			return;
    		}
    	    // Any change in count notifies. With equal counts, each new variable must find an old
    	    // one of the same name and type that was not optional before and required now.
    	    // Example: old A optional and new A required notifies, but required to optional does
    	    // not. Renaming A to B with the same count leaves B unmatched and notifies.
    	    if (_savedStartNodeInputVariables.size()==newStartNodeVarList.size()) {
    	    	for (IBVariableDO ibVarDO :newStartNodeVarList){
    	    		boolean ibVarFound = false;
    	    		for (IBVariableDO oldIBVarDO:_savedStartNodeInputVariables) {
    	    			if (oldIBVarDO.getName().equals(ibVarDO.getName())){
    	    				if (oldIBVarDO.getType()!=ibVarDO.getType()) {
    	    					sendNotification=true;
    	    				}
    	    				if((!oldIBVarDO.isRequired()) && ibVarDO.isRequired()){
    	    					sendNotification=true;
    	    				}
    	    				ibVarFound = true;
    	    				break;
    	    			}
    	    		}
    	    		if(!ibVarFound){
    		    		sendNotification=true;	
    	    		}
    	    		// If anything changed, there's no reason to continue processing more variables
    	    		if(sendNotification){
    	    			break;
    	    		}
    		    }
    	    } else {
    	    	sendNotification = true;
    	    }
    	    if (!sendNotification) {
      			return;
      		}
       		
    	    PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
    		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
    		int tcsCount = persistor.getTreatmentCampaignSetsAssocWithCampCount(this.getCampaign().getId());
    		if (tcsCount==0) {//don't send notifications if the tc is not in a tcs.
    			getLog().debug("No notifications will be sent because this teatment campaign does not belong to a treatment campaign set.");
    			return;
    		}
    		String category = "Deployment";
            String type = "InputVariablesChanged";
            NotificationContext context = getDefaultNotificationContext();
            getNotificationHelper().getCustomMessage(category, type, context, this, null);
            //queue this as a pending notification
            getNotificationHelper().addPendingNotification(getFlowDOBrief().getConfiguredNotifications(), category, type, context);
            
    	}
    }
}
