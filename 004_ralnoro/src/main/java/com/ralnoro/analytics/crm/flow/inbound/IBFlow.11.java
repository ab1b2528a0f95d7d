package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.DecisionCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Inbound flow. Every fire overload clears the VarInfoDO cache before delegating, and node,
 * standard reply and error reply counts use -1 to mean unknown.
 */
public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface
{
   /**
    * Reload test case values from the persisted event.
    */
   public void updateTestCasesFromPersistence()
      throws ApplicationException
   {
      // Nothing is reloaded when there are no test cases, no event, or no persisted event under
      // the event's physical name, and the test cases keep their current values.
      List<TestCaseDO> testCases = getTestCases();
      if (testCases != null) {
         EventDataDO event = getEvent();
         if (event == null) return;

         MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
         try {
            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
            EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), event.getPhysicalName());
            if (persistedEvent != null) {
               Iterator iter = testCases.iterator();
               while (iter.hasNext()) {
                  TestCaseDO testCase = (TestCaseDO)iter.next();
                  FlowUtility.updateTestCaseVariablesFromPersistence(testCase.getReplyVars(), persistedEvent.getReplyVars());
                  FlowUtility.updateTestCaseVariablesFromPersistence(testCase.getRequestVars(), persistedEvent.getRequestVars());
               }
            }
         }
         catch (RemoteException e) {
            throw new ApplicationException("Error loading event when reloading reply flow data, event name: " + event.getName());
         }
      }
   }   // end updateTestCasesFromPersistence()


   /**
    * Collect the flow event map from all subdiagram nodes of this flow, passing the map on to each of them.
    */
   public Map<String, String> getFlowEventMapRecursively(Map<String, String> flowEventMap)
      throws ApplicationException
   {
      // 55 is the subdiagram node type
      List nodeTypes = Arrays.asList(new Integer[] { new Integer(55) });
      List nodeIds = getNodesOfType(nodeTypes);
      // With no node list this returns null, not the map passed in.
      if (nodeIds == null) return null;

      for (int i = 0; i < nodeIds.size(); i++) {
         String nodeId = (String)nodeIds.get(i);
         SubDiagramNode subDiagramNode = (SubDiagramNode)getCINodeLocal(nodeId);
         // Each subdiagram receives the map returned by the previous one, so entries accumulate in
         // node order.
         flowEventMap = subDiagramNode.getFlowEventMapRecursively(flowEventMap);
      }   // end for

      return flowEventMap;
   }   // end getFlowEventMapRecursively()


   private List<String> getSubDiagramsReferencingSameEvent(Map<String, String> flowEventMap)
      throws ApplicationException
   {
      // Returns the event names that occur more than once across this flow's own event and the map
      // values. It returns null, not an empty list, when the map is null or nothing repeats. With
      // own event "A" and map values "A", "B", "B", the result is "A" and "B". A name seen three
      // times is listed twice.
      if (flowEventMap == null) return null;
      List<String> eventNames = new ArrayList<String>();
      EventDataDO event = getEvent();
      if (event != null) {
          eventNames.add(event.getName());
      }
      List<String> sameEventNames = null;
      Iterator iter = flowEventMap.keySet().iterator();
      while(iter.hasNext()) {
          String key = (String)iter.next();
          String name = flowEventMap.get(key);
          if (eventNames==null) eventNames=new ArrayList<String>();
          if (eventNames.contains(name)) {
              if (sameEventNames==null) sameEventNames=new ArrayList<String>();
              sameEventNames.add(name);
          } else {
              eventNames.add(name);
          }
      }
      return sameEventNames;
   }   // end getSubDiagramsReferencingSameEvent()


   /**
    * Actually call the methods to create and persist new calculated variables.
    * The new expressions for the pasted vars will replace the ids of dependent vars with their new counterparts as
    * opposed to annotating them as subscribed vars.
    *
    * @param copiedCalcVars the calculated variables being pasted
    * @param newNodeDO node that receives a warning when a pasted variable is renamed, may be null
    * @param newNodeId id of the node the pasted variables belong to
    * @param old2NewVarInfoIdMap map of old varInfo ids to new varInfo ids, filled in by this method
    * @return the pasted calculated variables
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
   public List<CalculatedItemDO> createPastedCalcVars(List<CalculatedItemDO> copiedCalcVars, NodeDO newNodeDO, String newNodeId, Map<String, String> old2NewVarInfoIdMap)
      throws ApplicationException
   {
      // collect all the current calculated variable names in the flow
      List<CalculatedItemDO> curCalcVars = getCalculatedItemDefinitionList();
      List<String> curCalcVarNames = new ArrayList<String>();
      String calcVarVariablesPrefix = "calculatedDataItems";
      if (curCalcVars != null) {
         for(CalculatedItemDO calcItemDO : curCalcVars) {
            curCalcVarNames.add(calcItemDO.getName());
         }
      }
      
      List<CalculatedItemDO> pastedCalcVars = new ArrayList<CalculatedItemDO>();
      if (copiedCalcVars != null) {
          for(CalculatedItemDO copiedCalcVar: copiedCalcVars) {
              // check if name exists, if it does, try to replace with a numbered version
              // i.e. myVar(1), myVar(2)...
              String origName = copiedCalcVar.getName();
              String newName = null;   // signals the need to overwrite the name of the pasted variable
              if (curCalcVarNames.contains(origName)) {
                  // calculated variable already exists with the same name, so try to find another
                  String prefix = null;
                  // Only a name ending in a parenthesised number is split. With existing names
                  // "rate" and "rate(1)", pasting "rate(1)" strips it to the prefix "rate", finds
                  // that taken, and numbering from 1 yields "rate(2)". If only "rate(1)" existed,
                  // the paste would take the bare prefix "rate". A taken name such as "rate(1)x"
                  // does not match and is numbered as a whole, giving "rate(1)x(1)".
                  if (origName.matches(".*\\([0-9]+\\)")) {
                      prefix = origName.substring(0, origName.lastIndexOf("("));
                      if (!curCalcVarNames.contains(prefix)) {
                          newName = prefix;
                      }
                  }
                  else {
                      prefix = origName;
                  }

                  // while newName is null, try numbers beyond 0 until a unique number is found
                  int i = 1;
                  // Ends because the set of current names is finite, and the first unused number
                  // counting up from 1 is taken.
                  while(newName == null) {
                      String nameTry = prefix + "(" + i + ")";
                      if (!curCalcVarNames.contains(nameTry)) {
                          newName = nameTry;
                      }
                      i++;
                  }

                  // add a message to the nodeDO's warnings about the name change
                  if (newNodeDO != null) {
                     // Only renamed variables produce a warning, with the original name and then
                     // the new name as arguments. Without a node no warning is recorded, but the
                     // rename still happens.
                     String[] args = new String[] {copiedCalcVar.getName(), newName};
                     newNodeDO.addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_CHANGING_NAME_OF_CALCULATED_VARIABLE, newNodeId, newNodeDO.getNodeName(), args));
                     newNodeDO.setHiddenModificationFlag(true);
                  }
              }
              else {
                  // no name change, keep the original name
                  newName = origName;
              }

              // create the calculated variable in the same way a new one would be created
              try {
                  CalculatedItemDO pastedCalcVar = (CalculatedItemDO)copiedCalcVar.clone();
                  // The clone carries the source's id and node, and both are replaced so the copy
                  // is created as a new item on the target node.
                  pastedCalcVar.setId(null);
                  pastedCalcVar.setName(newName);
                  pastedCalcVar.setNodeId(newNodeId);

                  // The new varInfo id exists only once the item is created. The map entry below
                  // is keyed by the prefix and the original name, not the possibly renamed one, so
                  // "calculatedDataItems.rate" maps to the new id even when the copy is called
                  // "rate(2)". old2NewVarInfoIdMap must be non-null whenever copiedCalcVars is
                  // non-empty.
                  VarInfoDO varInfoDO = createCalculatedDataItem(pastedCalcVar);

                  // add a map entry so we can map the old varInfo ids to the new varInfo ids for all the variables
                  // referenced
                  old2NewVarInfoIdMap.put(calcVarVariablesPrefix + "." + copiedCalcVar.getName(), varInfoDO.getId());
                  pastedCalcVars.add(pastedCalcVar);
              }
              catch(CloneNotSupportedException e) {
                  throw new ApplicationException("Clone not supported exception cloning CalculatedItemDO " + copiedCalcVar.getName(), e);
              }
          }
      }

      // We have created each pasted calc var, so we can now replace the references that are pointing to other calc vars
      // with pointers to the other newly pasted ones
      for (CalculatedItemDO pastedCalcVar : pastedCalcVars) {
            // This second pass runs only after every pasted variable has been created, because a
            // variable may reference one pasted later in the list whose new id is unknown until
            // then. Each variable is therefore created twice: once to obtain its new id, and once
            // more to store the rewritten expression.
            List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(pastedCalcVar.getExpression());

            // find out if any of them match ids that have been changed by the paste
            String newExpression = pastedCalcVar.getExpression();
            for(String varInfoId: variablesReferenced) {
                if (old2NewVarInfoIdMap.containsKey(varInfoId)) {
                    // Only ids present in the map are rewritten, so references to variables that
                    // were not pasted keep their old ids. String.replace swaps every literal
                    // occurrence of the marked id, turning "<<calculatedDataItems.rate>>*2" into
                    // "<<" + new id + ">>*2".
                    newExpression=newExpression.replace("<<"+varInfoId+">>", "<<"+old2NewVarInfoIdMap.get(varInfoId)+">>");
                }
            }
            pastedCalcVar.setExpression(newExpression);
            createCalculatedDataItem(pastedCalcVar);   // persist the updated expression
        }

      // done
      return pastedCalcVars;
   }   // end createPastedCalcVars()


   @Override
   public void removeNode(String nodeID) throws ApplicationException {
      // Calculated items are deleted only after the base removal returns; if it throws, they stay.
      super.removeNode(nodeID);
      // When we remove a node, also delete the calculated items for that node
      this.deleteCalculatedItemsForNode(nodeID);
   }   // removeNode
   
   /**
    * Add the input list of {@link DeletedPackageDO}s to the current list of deleted packages.
    *
    * @param deletedPackages the list of DeletedPackageDO that will be added to the current list
    */
   @Override
   public void addPackagesToDeletedPackageDOList(List<DeletedPackageDO> deletedPackages)
      throws ApplicationException
   {
      // A null or empty input leaves the existing list untouched and does not create one.
      if (deletedPackages != null && deletedPackages.size() > 0) {
         List<DeletedPackageDO> allDeleted = getDeletedPackageDOList();
         if (allDeleted == null) {
            allDeleted = new ArrayList<DeletedPackageDO>();
            setDeletedPackageDOList(allDeleted);
         }

         // Don't add any "new" packages to the deleted package list since they haven't been published
         for(DeletedPackageDO deletedPackage : deletedPackages) {
            // Null entries, packages still in the new publish state and packages already in the
            // list by equals are skipped.
            if (deletedPackage != null && !deletedPackage.isPackagePublishStateNew() && !allDeleted.contains(deletedPackage)) {
               allDeleted.add(deletedPackage);
            }
         }
      }
   }   // end addPackagesToDeletedPackageDOList()


   /**
    * Override the parent's fire method to clear the VarInfoDO cache.
    *
    * @param action change that happened to trigger the fire method
    */
   @Override
   public void fire(String action)
      throws ApplicationException
   {
      // The cache is cleared before the parent fires, so anything recomputed while the change is
      // handled does not read VarInfoDOs cached before the change. Every other fire overload keeps
      // the same order.
      clearVarInfoDOCache();
      super.fire(action);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, EventDataDO oldEvent, EventDataDO newEvent)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldEvent, newEvent);
   }   // end fire()


   /**
    * When change actions occur on the treatment, clear the cached VarInfoDOs before firing.
    */
   @Override
   public void fire(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, updatedTreatment, originalTreatment);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, ProcessDO oldProcess, ProcessDO newProcess)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldProcess, newProcess);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, String oldNodeName)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldNodeName);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, List<IBVariableDO> oldOutputVars, List<IBVariableDO> newOutputVars)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldOutputVars, newOutputVars);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, VariableModifierDO variableModifier)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, variableModifier);
   }   // end fire()
   
   /**
    * Check to see if treatment campaign sets obtained from the reply nodes are deployed or not.
    * If not, throw {@link UserException} 
    * 
    * @return ProblemReport
    * @throws ApplicationException
    */
   private ProblemReport isTreatmentCampaignSetsDeployed()
      throws ApplicationException
   {
      ProblemReport problemReport = null;
      List<ReplyNode> replyNodes = getAllReplyReferences();
      
      if (replyNodes != null) {
         List<String> treatmentCampaignSetsNotDeployed = null;
         for (ReplyNode replyNode: replyNodes) {
            List<AudienceDO> audienceList = replyNode.getAudienceList();
            if (audienceList != null) {
               for (AudienceDO audience: audienceList) {
                  if (audience.isArbitrationGroupSelected()) {
                     ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                     arbitrationGroup.getTreatmentCampaignSetID();
                     TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
                  
                     try {
                        TreatmentCampaignSetDO set = treatmentCampaignSet.load(getSID(), arbitrationGroup.getTreatmentCampaignSetID(), true, false);
                        if (!set.getMarkedForDeployment()) {
                           if (treatmentCampaignSetsNotDeployed == null) { treatmentCampaignSetsNotDeployed = new ArrayList<String>(); }
                           if (!treatmentCampaignSetsNotDeployed.contains(set.getName())) treatmentCampaignSetsNotDeployed.add(set.getName());
                        }
                     } catch (Exception e) { /** Assume deployed */ }
                  
                  }
               }
            }
         }
         // Sets that are not deployed are reported only by throwing, with each name listed once
         // and the names joined by newlines. The returned report stays null. A set that fails to
         // load is not listed.
         if (treatmentCampaignSetsNotDeployed != null) {
            String treatmentCampaignSets = StringUtils.join(treatmentCampaignSetsNotDeployed.iterator(), "\n");
            throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SETS_NOT_DEPLOYED, new String[] {treatmentCampaignSets});
         }   
      }
      
      return problemReport;
   }   // end isTreatmentCampaignSetsDeployed()
   
   /**
    * Fire a campaign definition change so the flow is recompiled with the migrated campaign category references.
    */
   public void migrateCampaignCategoryVarInfoIDReferences() 
      throws ApplicationException
   {

      clearVarInfoDOCache();
      try {
         // The context opened here is closed in the finally block even when fire throws, and
         // node-changed suppression is set only inside it.
         FlowContext.begin();
         // Suppress the node changed event for client type 12
         MAUser mauser = this.getMAUser();
         if (mauser != null && mauser.getClientType() == 12) {
           FlowContext.setNodeChangedEventSuppressed(true);
         }
         // Call fire to compile the flow since the campaign category mapping has changed
         fire("campaign definition changed");
      }
      finally {
         FlowContext.end();
      }

   }   // end migrateCampaignCategoryVarInfoIDReferences()

   /**
    * Returns subset of nodes in the flow that are decision cells (i.e. nodes with a Reply node downstream).
    * 
    * @return Subset of * @see com.ralnoro.analytics.crm.flow.CINode that are decision cells.
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
   public List<CINode> getAllDecisionCellNodeRefList() throws ApplicationException{
      
      // prepare data structure for result set
	   List<CINode> result = new LinkedList<CINode>();
      
      // list all nodes in the flow
      List<CINode> allNodes = this.getNodeReferenceList();
      
      // check all nodes in the flow
      for (CINode ciNode : allNodes) {
         // A node is added once per output that is a reply node, so a node with two reply outputs
         // appears twice. Only direct downstream neighbours are checked.
         if (ciNode != null && ciNode.getOutputNodeIDList() != null) {
           // check node downstream nodes
           for (String id : ciNode.getOutputNodeIDList()) {
             CINode downstreamNode = ciNode.getNodeReference(id);
             // check if a reply node is referenced by the node
             if (downstreamNode instanceof ReplyNode) {
                     // decision cell is upstream of the reply => add to result list
                     result.add(ciNode);
             }
           }       
         }
       }
      return result;   
   }
   
 
   
   
   /**
    * Generate Inbound Summary from a Flow
    */
   public List<DecisionCellSummaryVO> getResultsSummary() throws ApplicationException {

      List<DecisionCellSummaryVO> result = new ArrayList<DecisionCellSummaryVO>();

      // find all leaf decision cells
      // a leaf decision cell is the immediate upstream neighbor of a reply node.
     for (CINode ciNode : getAllDecisionCellNodeRefList()) {
             // check it has just one down stream node (to the reply node)             
             if (ciNode != null && ciNode.getOutputNodeIDList() != null && 
            		 ciNode.getOutputNodeIDList().size() == 1) {

              // check if the down stream is referencing Reply Node
              CINode downstreamNode = ciNode.getNodeReference( ciNode.getOutputNodeIDList().get(0) );
              if (!(downstreamNode instanceof ReplyNode)) continue;

              ReplyNode reply = (ReplyNode)downstreamNode;

                      // decision cell is upstream of the reply => add to result list
                     NodeDataDO nodeDataDO = ciNode.getNodeDataDOForUI();
                     DecisionCellSummaryVO cellVO = new DecisionCellSummaryVO();                                          
                     cellVO.cellCode = nodeDataDO.getNodeCode();
                     cellVO.cellCount = nodeDataDO.getTotalCount();
                     cellVO.cellDescription = nodeDataDO.getNodeDescription();
                     cellVO.cellName = nodeDataDO.getNodeName();
                     // These two subject ids mean the cell has no subject of its own, so the
                     // reply's subject is used. If the reply has no definition or subject,
                     // subjectId stays unset.
                     if ("SASSubjectMatchesInput".equals(nodeDataDO.getSubjectID()) || "sAsSubjectNotDefined".equals(nodeDataDO.getSubjectID())) {
                    	 // use subjectID from the reply side
                    	 if (reply.getDefinition() != null && reply.getDefinition().getSubject() != null) {
                    		 cellVO.subjectId = reply.getDefinition().getSubject().getId();
                    	 }                     	 
                     } else {
                    	 cellVO.subjectId = nodeDataDO.getSubjectID();
                     }
                     ReplyNodeDataDO replyNodeDO = (ReplyNodeDataDO)reply.getNodeDataDO();     
                     cellVO.replyName = replyNodeDO.getNodeName();

                     cellVO.liveCount = ciNode.getNodeDO().getLiveCount();
                     // Add liveSinceLastClearCount (cached counter) and remoteCount (count query)
                     cellVO.liveSinceLastClearCount = ciNode.getNodeDO().getLiveSinceLastClearCount();
                     cellVO.remoteCount = ciNode.getNodeDO().getRemoteCount();

                     result.add(cellVO);
             }
     }        
     
     // handle standard reply
	   StandardReplyDO stdReply = this.getStandardReply();
	   // The standard reply gets a row only when it has a definition.
	   if (stdReply.getDefinition() != null) {
		     DecisionCellSummaryVO cellVO = new DecisionCellSummaryVO();
         cellVO.cellCode = stdReply.getCellCode();
         cellVO.cellCount = stdReply.getCount();
         cellVO.cellDescription = stdReply.getDescription();
         cellVO.cellName = FlowResources.getResource("StandardReply.defaultCellName.txt");
         if (stdReply.getDefinition() != null && stdReply.getDefinition().getSubject() != null) {
        	 cellVO.subjectId = stdReply.getDefinition().getSubject().getId();        	 
         }
         cellVO.replyName = stdReply.getName();
         cellVO.stdReplyFlag = true;
         // Add liveSinceLastClearCount (cached counter) and remoteCount (count query)
         cellVO.liveCount = stdReply.getLiveCount();
		     cellVO.liveSinceLastClearCount = stdReply.getLiveSinceLastClearCount();
		     cellVO.remoteCount = stdReply.getRemoteCount();
         result.add(cellVO);
	   }

	   // we need to handle the error/error-reply entry      
     {
       // The error row is always appended last, so the result holds decision cells first, then the
       // standard reply, then the error entry. It carries no cell code, description or subject.
       DecisionCellSummaryVO cellVO = new DecisionCellSummaryVO(); 
       cellVO.cellName = FlowResources.getResource("ResultsSummary.errorEntry.txt");
       cellVO.cellCount = this.getFlowDOBrief().getErrorReplyCount();
       // Add liveSinceLastClearCount (cached counter) and remoteCount (count query)
       cellVO.liveCount = this.getFlowDOBrief().getLiveCount();
       cellVO.liveSinceLastClearCount = this.getFlowDOBrief().getLiveSinceLastClearCount();
       cellVO.remoteCount = this.getFlowDOBrief().getRemoteCount();
       result.add(cellVO);
     }	   
	   
	   return result;
   }   // end getResultsSummary

   /**
    * Set the standard reply and error reply counts to -1, then mark all nodes dirty
    */
   @Override
   public void markAllNodesDirty()
         throws ApplicationException
   {
      // handle error reply and standard reply
      StandardReplyDO standardReply = getStandardReply();
      if (standardReply != null) {
         // Resetting to -1 marks the counts unknown, so the next updateNodeCounts sets them from
         // its delta instead of adding to earlier values.
         standardReply.setCount(-1L);
      }
      getFlowDOBrief().setErrorReplyCount(-1L);
      
      super.markAllNodesDirty();
   }   // end markAllNodesDirty

   /**
    * Sets the given state on every IBNode in the flow.
    *
    * @param nodeState The new status of all nodes in the flow
    */
   private void updateNodeStatesForBatchSimulation(int nodeState) {
      for(CINode ciNode : getNodeReferenceList()) {
         if (ciNode instanceof IBNode) {
            IBNode ibNode = (IBNode)ciNode;
            try {
               // Only IBNode instances get the state. A failure on one node is printed, and the
               // remaining nodes are still updated.
               ibNode.setNodeState(nodeState);
            }
            catch(ApplicationException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Update the node counts with the given delta counts. Note that the node name should be used and NOT the event name.
    * The error reply is matched by the names "error" and "errorReply".
    *
    * @param countDeltaMap Map of node names to counts that need to be added to existing counts
    */
   private void updateNodeCounts(Map<String, Long> countDeltaMap) throws ApplicationException {

      // if there is nothing to update....
      if (countDeltaMap == null) {
         // A null map returns before dropped counts are recalculated. Otherwise they are
         // recalculated once, after all deltas are applied.
         return;
      }

      // add the delta count to each node. If the initial count is -1, set the count to the delta count
      for(String nodeName : countDeltaMap.keySet()) {
         // Names are looked up as nodes first. "standardReplyContext", "error" and "errorReply"
         // count as the standard reply and error reply only when no node has that name. Names
         // matching nothing are ignored.
         IBNode node = getIBNodeByName(nodeName);
         long count = countDeltaMap.get(nodeName);
         if (node != null) {
            NodeDO nodeDO = node.getNodeDO();
            if (nodeDO != null) {
               // A count of -1 means the count is unknown, as set by markAllNodesDirty, so the
               // first delta replaces it instead of being added to it. For example, -1 with a
               // delta of 5 gives 5, not 4, while 10 with a delta of 5 gives 15. The same rule
               // applies to the NodeDataDO total, the node's own total, the standard reply count
               // and the error reply count.
               if (nodeDO.getCount() == -1) {
                  nodeDO.setCount(count);
               }
               else {
                  nodeDO.setCount(nodeDO.getCount() + count);
               }
            }
            NodeDataDO nodeDataDO = node.getNodeDataDO();
            if (nodeDataDO != null) {
               if (nodeDataDO.getTotalCount() == -1) {
                  nodeDataDO.setTotalCount(count);
               }
               else {
                  nodeDataDO.setTotalCount(nodeDataDO.getTotalCount() + count);
               }
            }
            // Call the updateTotalCounts to cause the UI to refresh.
            if (node.getTotalCount() == -1)
               node.updateTotalCounts(count);
            else
               node.updateTotalCounts(node.getTotalCount() + count);
         }
         else if ("standardReplyContext".equals(nodeName)) {
            StandardReplyDO stdReply = this.getStandardReply();
            if (stdReply != null) {
               if (stdReply.getCount() == -1) {
                  stdReply.setCount(count);
               }
               else {
                  stdReply.setCount(stdReply.getCount() + count);
               }
            }
         }
         // error reply
         else if ("error".equals(nodeName) || "errorReply".equals(nodeName)) {
            if (this.getFlowDOBrief().getErrorReplyCount() == -1) {
               this.getFlowDOBrief().setErrorReplyCount(count);
            }
            else {
               this.getFlowDOBrief().setErrorReplyCount( this.getFlowDOBrief().getErrorReplyCount() + count);
            }
         }
      }
      // calculate dropped counts for all decision cells
      calculateDroppedCounts();
   }   // end updateNodeCounts
   
}   // end class IBFlow
