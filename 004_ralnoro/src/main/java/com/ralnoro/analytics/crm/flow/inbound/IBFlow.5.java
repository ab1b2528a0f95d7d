package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.RDMMonitor;
import com.ralnoro.analytics.crm.rdm.RDMMonitorFactory;
import com.ralnoro.analytics.crm.relationship.CIDecisionRelatableObjectFactory;
import com.ralnoro.analytics.crm.relationship.CIRTDMFlowRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIRelatableObject;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.RemoteSessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SerialClone;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowSummaryType;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is an inbound decision flow. It generates, validates and deploys its runtime flow, and it
 * refreshes live and remote node counts from the monitor.
 */
public class IBFlow extends CIFlow implements NestedTestFlow,
                                IBFlowInterface, 
								BatchSimulationStatusUpdateInterface
{
    /**
     * This is a fallback flow definition, used only when the design server returns none for a
     * runtime flow with the same name.
     */
    private FlowDefinition _runtimeFlow = null;        
        
    /**
     * Generates, validates and deploys the runtime flow, marks the flow for deployment
     * and publishes the campaign when publishing is available.
     * 
     * @param sid
     * @return status A ProblemReport indicating issues found while preparing the flow.
     */
    private ProblemReport deployFlow(SID sid) throws ApplicationException
    {    	
        CampaignDO campaignDO = this.getCampaignDO();
        ProblemReport pr = null;
        FlowDefinition runtimeFlow = null;
        ArbitrationEventDataDO event = null;
        
        try
        {
            // Everything after this point runs only when the diagram reports no problems. A null
            // report counts as no problems.
            pr = this.isDiagramReady(null);
            if (ProblemReport.noProblems(pr))
            {
            	// if any old flows are still in the DESEngine - delete them
            	deleteArbitrationEvent(false);
            	
                // now create arbitration event
                event = createArbitrationEvent();
                
                try
                {
                    RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
                    runtimeFlow = generator.generate(false);
                    FlowValidator validator = new FlowValidator(runtimeFlow, sid);
                    ProblemReport validationProblems = validator.validate();
                    if (ProblemReport.hasProblems(validationProblems))
                    {
                        pr = ProblemReport.addProblem(new MAProblem(null, null, null, null, 
                                new UserException(ErrorCode.DIAGRAM_GENERATION_FAILED)), pr);
                        pr = ProblemReport.addAll(validationProblems, pr);
                    }
                } catch (IllegalArgumentException e)
                {
                    pr = ProblemReport.addProblem(new MAProblem(null, null, null, null, 
                                    new UserException(ErrorCode.DIAGRAM_GENERATION_FAILED)), pr);
                    setIsValidated(false);
                }
                
                // check for identifier mismatches
                getIdentifierMismatchIssues(sid);
            }
            
        } catch (RemoteException re)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to retrieve inbound data patterns for flowID: "); 
            errMess.append(this.getId());
            getLog().error(errMess.toString(), re);
            throw new ApplicationException(errMess.toString(), re);
        }
        
        if (ProblemReport.noProblems(pr))
        {
            // determine whether or not to cache this flow - the cached map uses the eventName as a key
            if (runtimeFlow != null)
            {
                // for a decision treatment campaign cache a copy without event name under the AE_ key,
                // otherwise use the flow as generated
                FlowDefinition runtimeCopy = runtimeFlow;
                // For a decision treatment campaign, the cached flow has no event name and is
                // keyed by "AE_" with no flow id. It is cached only when an arbitration event was
                // created. Any other campaign type caches the generated flow under its own event
                // name and this flow's id.
                if (getDecisionCampaignType().equals("decisionTreatmentCampaign"))
                {
                    if (event != null)
                    {                 
                        // create the copy
                        runtimeCopy = SerialClone.clone(runtimeFlow);                      
                        // The flow is cloned before its event name is cleared so that the
                        // generated flow, which is deployed and related below, keeps its event
                        // name.
                        runtimeCopy.setEventName(null);                             
                        StringBuilder lookupEvent = new StringBuilder();
                        lookupEvent.append("AE_");
                        cacheGeneratedFlow(lookupEvent.toString(), null, runtimeCopy);      
                    }
                }
                else
                {
                    cacheGeneratedFlow(runtimeCopy.getEventName(), getId(), runtimeCopy);    
                }
            }
            
            if (null == runtimeFlow)
            {
                throw new ApplicationException("In IBFlow:markForDeployment runtimeFlow is unexpectedly null");
            }
            // deploy the generated runtime flow
            FlowDeployer deployer = new FlowDeployer(getSID());            
            // Deployment happens before any status change, so an exception here leaves the flow
            // and campaign status untouched.
            deployer.deploy(runtimeFlow);
        }
           
        if (ProblemReport.noProblems(pr))
        {
        	// save the previous status for the campaign
            String currentCampaignStatus = null;
            if (campaignDO != null)
            {
                currentCampaignStatus = campaignDO.getCampaignStatus();
                String currentStatusId = campaignDO.getCurrentCampaignStatus();
                int prevSize = campaignDO.getVersionHistory().getNumberOfEntries();
                if (currentStatusId != null) 
                {
                    CampaignStateMachine.getInstance();
                    // An unknown status id means no version bump and no history entry, but the
                    // flow is still marked below.
                    CampaignStatusEnum status = CampaignStateMachine.getStatusEnum(currentStatusId);
                    if ( status != null ) 
                    {
                        // Save and increment the markedForDeploymentVersion for the 
                        // version history - ensure that the markedForDeploymentVersion
                        // is only set when the status is valid
                        campaignDO.getVersionHistory().setMarkedForDeploymentVersion(
                                                this.getMarkedForDeploymentVersion() + 1);
                        // add the deployment entry to the campaign history without storing
                        campaignDO.appendHistoryEntry(this.getUserDisplayName(), 
                                                "3_5",
                                                "mark_for_deployment");
                        
                        // prevSize was read before appendHistoryEntry, so event 201 fires only
                        // when the append really added a version history entry.
                        int currentSize = campaignDO.getVersionHistory().getNumberOfEntries();       
                        if (prevSize != currentSize)
                        {
                            WebAppContext.getTaskManagerBean().fireCampaignEvent(this.getSID(), 
                                            201, campaignDO.getId());
                        }
                    }
                }
            }
            this.setDeploymentStatus("MarkedForDeployment");
            // Save and increment the markedForDeploymentVersion 
            this.setMarkedForDeploymentVersion(this.getMarkedForDeploymentVersion() + 1); 
            this.setDeployedDSFlowName(runtimeFlow.getName());
            campaignDO.setDeploymentType("engine");           
            
            // publish only if publishing is available
            BusinessContextDO bcDO = getMASession().getBusinessContext();
            Boolean available = bcDO.isPublishAvailable();
            if (available)
            {            	
            	CampaignInterface campaign = getCampaign();
            	
            	if (null != campaign)
            	{            	     
                    // establish campaign mark deploy publish          		
                    campaignDO.setPublishForExecution(true);
                    campaignDO.setPublishAll(true);
                    campaignDO.setForcePublishAll(true);
                    campaignDO.setMarkDeployPublish(true);
            		
            	    Publisher publisher = new Publisher(sid, campaign, null, true);
            	    // The publisher receives the campaign status as it was before this mark for
            	    // deployment.
            	    publisher.setPreviousCampStatus(currentCampaignStatus);
		    publisher.publishCampaign(false);
                    
		    // clear campaign mark deploy publish settings          		
                    campaignDO.setPublishForExecution(false);
                    campaignDO.setPublishAll(false);
                    campaignDO.setForcePublishAll(false);
                    campaignDO.setMarkDeployPublish(false);
            	}
            }
            
            addPendingNotification("Deployment",
                                        "Mark");
            // The flow is flagged as unmodified before it is saved, so the stored copy carries
            // that state.
            this.setFlowModified(false);
            try
            {
                campaignDO.setLastDeployDate(new Date());
                saveFlowFollowingDeployment();
            }
            catch (ApplicationException e)
            {
                // Revert the campaign status and deployment status
                // if there was a problem storing the flow after generation
                if (campaignDO != null)
                {
                    // If saving fails after generation, the campaign status and deployment status
                    // are restored, the arbitration event is removed, and the exception is
                    // rethrown. Version numbers, history entries and the deployed flow name set
                    // above are not restored.
                    campaignDO.setCampaignStatus(currentCampaignStatus);
                }
                this.setDeploymentStatus("notMarkedForDeployment");
                deleteArbitrationEvent(false);
                throw e;
            }           

            
            if (null != runtimeFlow)
            {
                // Relate the runtime flow to the decision campaign
                CIRelatableObject rro = null;
                CIRelatableObject lro = null;
                // The runtime flow name serves as both parts of the related object id.
                CIRelatableObjectID rroId = new CIRelatableObjectID(runtimeFlow.getName(), runtimeFlow.getName());
                rro = new CIRTDMFlowRelatableObject(sid, rroId, runtimeFlow.getDisplayName());
                boolean isTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
                // The relationship domain depends on whether this is a decision treatment
                // campaign.
                String domainName = (isTreatmentCampaign ? "CICampaign_DecisionTreatment" : 
                														"CICampaign_Decision");
                CIRelatableObjectID lroId = new CIRelatableObjectID(getCampaignID());
                lro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid, lroId, getCampaignName(), domainName);
                lro.setRelationshipType("D");
                lro.updateRelationship(rro);
            }
        }
        
        return pr;
    }

    /**
     * Calls upon the FlowGenerator method to create the runtime flow and return the full name of the RTDM run-time flow.
     * 
     * @param sid SID for RDM operations
     * @return String the full name of the generated RTDM runtime flow
     * @throws ApplicationException
     */
    @Override
    public String getDeployedDSFlowName(SID sid) throws ApplicationException
    {
        // The runtime flow id comes from the generator without generating or deploying anything.
        RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
        return ((InboundRDMFlow) generator).getRunTimeFlowId();        
    }
    
    /**
     * Refreshes the live node counts from an RDM flow.
     * 
     * @param sid SID for RDM operations
     * @param newClearLiveCountsDate java.util.Date (may be null)
     * @return Map (mapping node name to live count)
     * @throws ApplicationException
     */
    @Override
    public Map refreshLiveCounts(SID sid, Date newClearLiveCountsDate)
        throws ApplicationException
    {
        CampaignDO campaignDO = this.getCampaignDO();
        // There are three modes. A new clear date is stored and only the "since last clear" fields
        // are refreshed, leaving the live counts as they were. A stored clear date refreshes the
        // "since last clear" fields first and then the live counts, and only the second map is
        // returned. With no date at all, both live and "since last clear" fields get the same
        // all-time counts.
        if (newClearLiveCountsDate != null) {
            // If date sent up is not null, ignore the date in the DO and add only "since last clear" counts
            campaignDO.setLastClearLiveCountsDate(newClearLiveCountsDate);
            return refreshLiveCountsWithClear(sid, true, false);
        }
        else if (campaignDO.getLastClearLiveCountsDate() != null) {
            // Refresh "since last clear" with DO date and live counts
            refreshLiveCountsWithClear(sid, true, false);
            return refreshLiveCountsWithClear(sid, false, false);
        }
        // Refresh all with no date
        return refreshAllLiveCountsSynced(sid);
    }
    
  
  /**
   * Refresh the remote node counts from an RDM flow
   * 
   * @param sid SID for RDM operations
   * @return Map containing the remote node counts
   * @throws ApplicationException
   */
  @Override
  public Map refreshRemoteCounts(SID sid, String protocol, String id, String port, String authDomain, String login, String password, boolean useInternalURLs) throws ApplicationException
  {        

      this.getCampaignDO();        
      // Remote counts are reset to -1 first, so nodes the remote monitor does not report show -1
      // rather than an earlier value.
      List nodes = this.getDepthSortedNodeReferences();
      if (nodes != null)
      {
          Iterator iter = nodes.iterator();
          while (iter.hasNext())
          {
              IBNode ibNode = (IBNode)iter.next();
              if (!(ibNode instanceof IBRootNode))
              {
                  NodeDO nodeDO = ibNode.getNodeDO();
                  nodeDO.setRemoteCount(-1L);
                  nodeDO.setRemoteDroppedCount(-1L);
              }
          }
          
          StandardReplyDO standardReply = getStandardReply();
          if (standardReply!=null)
          {
        	  standardReply.setRemoteCount(-1L);
          }
      }
      
      // initialize the nodeCounts
      Map<String, Long> nodeCounts = new HashMap<String, Long>();
      
      getLog().info("Attempting to retrieve remote node counts from " + id);
      String flowName = this.getName() + ":";
      
      // make the remote connection
      
      RemoteSessionHelper remoteHelper = new RemoteSessionHelper();
      remoteHelper.makeRemoteConnection(this.getSID(), protocol, id, port, authDomain, login, password, useInternalURLs);
      
      DesignServer designServer = remoteHelper.getDesignServer();
      
      // determine whether the runtime flow is activated on the connected server
      // by comparing all of the flows with its name
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
      // All flow summaries on the connected server are read, to find the runtime flow and check
      // whether it is activated.
      List<FlowSummaryType> flowSummaries = dt.getFlowSummaries(getSID(), designServer);
      
      RDMMonitor monitor = null;
      monitor = RDMMonitorFactory.getInstance(sid, remoteHelper.getMonitorServiceURL());
      getLog().info("Using monitorURL " + remoteHelper.getMonitorServiceURL());
      
      String flowId = null;
      RDMFlowGenerator generator = new InboundRDMFlow(this, this.getSID());         
      String flowIdToFind = ((InboundRDMFlow)generator).getRunTimeFlowId();     
      
      boolean isActivated = false;
      boolean isFound = false;
      
      for (FlowSummaryType flowSummary : flowSummaries)
      {
          flowId = flowSummary.getName();
          // The runtime flow id is matched case-insensitively, and the first match wins. A
          // matching flow that is not activated stops the refresh with a user error.
          if (flowId.equalsIgnoreCase(flowIdToFind))
          {
              isActivated = flowSummary.isSetActivated();
              isFound = true;
              if (!isActivated)
              {
                  String[] args = {flowSummary.getName()};
                  throw new UserException(ErrorCode.RDM_REMOTE_FLOW_NOT_ACTIVATED, args);
              }
              
              flowId = flowSummary.getName();
              break;
          }
      }
      
      // The not-found error reports the diagram name, not the runtime flow id that was searched
      // for.
      if (!isFound)
      {
          String[] args = {this.getName()};
          throw new UserException(ErrorCode.RDM_NO_REMOTE_FLOW, args);
      }
      
      try {
          
          // flowId holds the matched summary name here, because the loop breaks on a match and
          // throws otherwise.
          FlowDefinition remoteFlow = designServer.getFlow(flowId);
          // If the server has no definition for this id, the returned map is empty and every count
          // stays at -1.
          if (remoteFlow != null)
          {
              nodeCounts = monitor.getCountMap(this.getSID(), remoteFlow);
        
              Iterator<String> itr = nodeCounts.keySet().iterator();
              while (itr.hasNext())
              {
                  String nodeName = itr.next();
                  // Count keys that name no diagram node are mapped to the standard reply or to
                  // the flow-level error count. Any other unknown keys are ignored.
                  IBNode node = getIBNodeByName(nodeName);
                  long count = nodeCounts.get(nodeName);
                  if (node != null)
                  {
                      NodeDO nodeDO = node.getNodeDO();
                      if (nodeDO != null)
                      {
                          nodeDO.setRemoteCount(count);
                      }                    
                  }
                  else if ("standardReplyContext".equals(nodeName))
                  {
                	StandardReplyDO stdReply = getStandardReply();
                  	if (stdReply!=null)
                  	{
                  		stdReply.setRemoteCount(count);
                  	}
                      
                  }
                  else if ("error".equals(nodeName) || "errorReply".equals(nodeName))
                  {
                	FlowDO fl = this.getFlowDOBrief();
                	fl.setRemoteCount(count); 
                      
                  }
              }
              
              // Calculate dropped count for all nodes
              nodes = super.getNodeReferenceList();
              Iterator it = nodes.iterator();
              Object nde;
              while (it.hasNext())
              {
                  nde = it.next();
                  if (nde instanceof IBNode)
                  {
                      ((IBNode)nde).calculateRemoteDroppedCount();
                  }    
              }
              
          }
          return nodeCounts;
      }
      catch (DesignServerException dsx)
      {
          // Only the message of the design server exception is carried over; the cause is not
          // attached.
          throw new ApplicationException(dsx.getMessage());
      }
 }
  
    /**
     * Refreshes both the live node counts and the "since last clear" counts from the run-time flow.
     * 
     * @param sid SID for RDM operations
     * @return Map (mapping node name to live count)
     * @throws ApplicationException
     */
    private Map refreshAllLiveCountsSynced(SID sid)
        throws ApplicationException
    {
    	return refreshLiveCountsWithClear(sid, false, true);
    }
    
        
    /**
     * Refresh the live node counts from an RDM flow.
     * 
     * @param sid SID for RDM operations
     * @param setJustTheLastClearedCountField only update the "since last clear" counts
     * @param setBothLiveCountAndLastClearedFields also update the "since last clear" counts
     *        together with the live counts
     * @return Map (mapping node name to count)
     * @throws ApplicationException
     */
    private Map refreshLiveCountsWithClear(SID sid, boolean setJustTheLastClearedCountField, boolean setBothLiveCountAndLastClearedFields)
            throws ApplicationException
    {
        CampaignDO campaignDO = this.getCampaignDO();
        
        RDMMonitor monitor = null;
        // Only the "since last clear" refresh uses a monitor limited to the stored clear date.
        // Every other mode counts from the unrestricted monitor.
        if (setJustTheLastClearedCountField) {
            monitor = RDMMonitorFactory
                .getInstance(sid, campaignDO.getLastClearLiveCountsDate());
        }
        else {
            monitor = RDMMonitorFactory.getInstance(sid);
        }
        
        List nodes = this.getDepthSortedNodeReferences();
        if (nodes != null) {
            Iterator iter = nodes.iterator();
            while (iter.hasNext()) {
                IBNode ibNode = (IBNode) iter.next();
                if (!(ibNode instanceof IBRootNode)) {
                    NodeDO nodeDO = ibNode.getNodeDO();
                    // Counts are reset to -1 before fetching. Nodes missing from the count map, an
                    // inactive flow, or a flow the design server cannot find therefore show -1
                    // rather than stale values.
                    if (!setJustTheLastClearedCountField) {
                        nodeDO.setLiveCount(-1L);
                        nodeDO.setLiveDroppedCount(-1L);
                        if (setBothLiveCountAndLastClearedFields) {
                            nodeDO.setLiveSinceLastClearCount(-1L);
                            nodeDO.setLiveSinceLastClearDroppedCount(-1L);
                        }
                    }
                    else {
                        nodeDO.setLiveSinceLastClearCount(-1L);
                        nodeDO.setLiveSinceLastClearDroppedCount(-1L);    
                    }
                }
            }
            
            StandardReplyDO standardReply = getStandardReply();
            if (standardReply!=null) {
                if (!setJustTheLastClearedCountField) {
                    standardReply.setLiveCount(-1L);
                    if (setBothLiveCountAndLastClearedFields) {
                        standardReply.setLiveSinceLastClearCount(-1L);  
                    }
                }
                else {
                    standardReply.setLiveSinceLastClearCount(-1L);
                }
            }       
        }
        
        // initialize the nodeCounts
        Map<String, Long> nodeCounts = new HashMap<String, Long>();     

        // Determine the name of the runtime flow
        RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());    
        String flowName = ((InboundRDMFlow)generator).getRunTimeFlowId(); 
        
        // Determine if flow is activated on run server                
        if (monitor.isFlowActivated(getSID(), flowName)) 
        {
            // Retrieve runtime flow from Design Server via design time
            FlowDefinition runtimeFlow =
                RDMDesignTimeFactory.getInstance().getFlow(getSID(),
                                                           flowName);
            // The held runtime flow is used only when the design server has none and its name
            // equals the expected runtime flow id.
            if (runtimeFlow==null && this._runtimeFlow!=null && this._runtimeFlow.getName().equals(flowName)) {
            	runtimeFlow = this._runtimeFlow;
            }
            // With no definition, an empty map is returned and the reset counts stay at -1.
            if (runtimeFlow==null) {
                getLog().warn("Cannot find FlowDefinition "+ flowName +" from design server. Unable to get count map.");
            }
            else {
                nodeCounts = monitor.getCountMap(getSID(), runtimeFlow);

                Iterator<String> itr = nodeCounts.keySet().iterator();
                while (itr.hasNext()) {
                    String nodeName = itr.next();
                    IBNode node = getIBNodeByName(nodeName);
                    long count = nodeCounts.get(nodeName);
                    if (node != null) {
                        NodeDO nodeDO = node.getNodeDO();
                        if (nodeDO != null) {
                            if (!setJustTheLastClearedCountField) {
                                nodeDO.setLiveCount(count);
                                if (setBothLiveCountAndLastClearedFields) {
                                    nodeDO.setLiveSinceLastClearCount(count);
                                }    
                            }
                            else {
                                nodeDO.setLiveSinceLastClearCount(count); 
                            }
                        }
                    } else if ("standardReplyContext".equals(nodeName)) {
                        StandardReplyDO stdReply = getStandardReply();
                        if (stdReply != null) {
                            if (!setJustTheLastClearedCountField) {
                                stdReply.setLiveCount(count);
                                if (setBothLiveCountAndLastClearedFields) {
                                    stdReply.setLiveSinceLastClearCount(count);
                                }
                            }
                            else {
                                stdReply.setLiveSinceLastClearCount(count);    
                            }
                        }
                    } else if ("error".equals(nodeName)
                               || "errorReply".equals(nodeName)) {
                        FlowDO fl = this.getFlowDOBrief();
                        if (!setJustTheLastClearedCountField) {
                            fl.setLiveCount(count);
                            if (setBothLiveCountAndLastClearedFields) {
                                fl.setLiveSinceLastClearCount(count);
                            }    
                        }
                        else{
                            fl.setLiveSinceLastClearCount(count);
                            
                        }
                    }
                }

                // Calculate dropped count for all nodes
                nodes = super.getNodeReferenceList();
                Iterator it = nodes.iterator();
                Object nde;
                while (it.hasNext()) {
                    nde = it.next();
                    if (nde instanceof IBNode) {
                        if (!setJustTheLastClearedCountField) {
                            ((IBNode)nde).calculateLiveDroppedCount();  
                            if (setBothLiveCountAndLastClearedFields) {
                                ((IBNode)nde).calculateLiveSinceLastClearDroppedCount();  
                            }
                        }
                        else {
                            ((IBNode)nde).calculateLiveSinceLastClearDroppedCount();  
                        }    
                    }
                }
            }
        }
        return nodeCounts;
    }

    /**
     * Determines the live counts state of the flow.
     * <p>
     * The returned value is one of the following: <br/>
     * 0 the run-time flow is not activated <br/>
     * 1 the run-time flow is activated <br/>
     * 2 the run-time flow is activated but its nodes no longer match the diagram,
     * so a mark for deployment is needed to keep live counts active<br/>
     * 
     * @return int indicating the live counts state.
     */
    @Override
    public int getLiveCountsState(SID sid) throws ApplicationException
    {
        int state = 0;

        // Determine from the RDMMonitor which flow is deployed
        RDMMonitor monitor = RDMMonitorFactory.getInstance(sid);
        RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());        
        String flowId = ((InboundRDMFlow) generator).getRunTimeFlowId();
        // Determine if the run-time flow is activated
        if (monitor.isFlowActivated(getSID(), flowId)) 
        {
            state = 1;
            // Get the last activated flow definition from the Design Server
            FlowDefinition runtimeFlow =
                    RDMDesignTimeFactory.getInstance().getFlow(getSID(), flowId);
            // When the design server returns no definition, the state stays 1. The node comparison
            // runs only on a definition returned by the design server.
            if (runtimeFlow == null) {
            	if (this._runtimeFlow!=null && this._runtimeFlow.getName().equals(flowId)) {
            		runtimeFlow = this._runtimeFlow;
            	}
            	if (runtimeFlow==null) {
            		getLog().warn("Cannot get FlowDefinition "+ flowId +" from the design server. Unable to check if activated flow has changed.");
            	}
            }
            else {
                // check whether the diagram nodes differ from the activated flow
                List<String> diagramNodeIds = new ArrayList<String>();
                List nodes = super.getNodeReferenceList();
                Iterator it = nodes.iterator();
                Object obj;
                while (it.hasNext()) {
                    obj = it.next();
                    if (obj instanceof IBNode) 
                    {
                      IBNode nde = (IBNode) obj;
                      // Nodes of type 1004 and hidden nodes are left out, so only these node ids
                      // are compared with the activated flow.
                      if ((nde.getNodeType() != 1004) &&
                              (!nde.isHiddenNode()))
                      {
                        diagramNodeIds.add(nde.getNodeID());
                      }
                    }
                }
                
                // A mismatch means the activated flow no longer matches the diagram, so a mark for
                // deployment is needed to keep live counts active.
                if (!monitor.checkNodes(getSID(), runtimeFlow, diagramNodeIds)) {
                    state = 2;
                }    
            }
            
            
        }    

        return state;
    }
}
