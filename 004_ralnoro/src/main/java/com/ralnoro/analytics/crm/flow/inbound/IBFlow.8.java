package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the test cases, a var info cache keyed by mapping id, and the flow references used to
 * assemble runtime flows.
 */
public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface
{
   private List<TestCaseDO>         _testCases;
   private Map<String, VarInfoDO>   _varMap = null;                               // mapping id : VarInfoDO object
   private List<String>             _contextsInCache = new ArrayList<String>();
   private FlowDefinition           _runtimeFlow = null;
   private Set<FlowReference>       _flowReferences = null;

   @Override
   public Boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException
   {
      boolean used = false;

      List nodes = getNodeReferenceList();
      // The standard reply is checked together with the nodes. The loop stops at the first node
      // that reports the item in use, and entries that are not IBNode are ignored.
      nodes.add(new StandardReply(this));

      for (Iterator it = nodes.iterator(); it.hasNext() && !used;)
      {
         Object item = it.next();
         if (item instanceof IBNode)
         {
            IBNode node = (IBNode)item;
            used = node.isCalculatedDataItemInUse(varInfoID);
         }

      }

      return used;
   }

   private void setFlowReferences( Set<FlowReference> flowReferences )
   {
      _flowReferences = flowReferences;
   }

   private Set<FlowReference> getFlowReferences() throws ApplicationException
   {
      return switchFlows(_flowReferences);
   }

   /**
    * Checks all test cases for variable name/type mismatches, nonmatching
    * or nonexistent start node inputs. test cases are cleared if these
    * values don't exist, or don't match.
    *
    */
   public void checkTestCases() throws ApplicationException
   {
      // A null test case list is treated as empty.
      List testCases = _testCases == null ? new ArrayList() : _testCases;
      int size = testCases.size();

      for (int i = 0; i < size; i++)
      {
         TestCaseDO testcase = (TestCaseDO)testCases.get(i);
         TestCaseDO updatedTestCase = checkTestCase(testcase);
         if (null != updatedTestCase)
         {
            // Remove and then insert at the same index keeps the list size, so the size captured
            // before the loop stays valid and the order is kept.
            testCases.remove(i);
            testCases.add(i, updatedTestCase);
         }
      }
   }

   /**
    * checks this Testcase for variable name/type mismatches, nonmatching or
    * nonexistent
    * start node reference field
    * inputs. test cases are cleared if these values don't exist, or don't
    * match.
    *
    * @param testCase the test case to check
    * @return the cleared test case if it changed, else null
    * @throws ApplicationException
    */
   public TestCaseDO checkTestCase(TestCaseDO testCase) throws ApplicationException
   {
      TestCaseDO ret = null;

      // if test case was imported from an older version,
      // remove variables with expected value null
      List tcRequestVars = testCase.getRequestVars();
      List tcReplyVars = testCase.getReplyVars();
      if (tcReplyVars != null && (!BaseDO.getLatestVersionNumber().equals(TestCaseDO.getLatestVersionNumber())))
      {
         Iterator iter = tcReplyVars.iterator();
         while (iter.hasNext())
         {
            IBVariableDO var = (IBVariableDO)iter.next();
            if (var.getExpectedValue() == null)
            {
               iter.remove();
            }
         }
      }
      //check the existence of the reply variables.
      if (getDecisionCampaignType().equals("decisionTreatmentCampaign") && tcReplyVars != null)
      {
         DataPatternContextDO dataPatternContext = new DataPatternContextDO(testCase);
         DataPatternFilterDO dataPatternFilter = new DataPatternFilterDO();
         dataPatternFilter.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS,
            DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));

         // The variable information we need on the input variables is embedded in the selected treatment universe, fetch them and update the data pattern context.
         dataPatternContext.setSelectedTreatments(getCampaignDO().getTreatmentUniverse());
         dataPatternContext.setDataPatternFilter(dataPatternFilter);
         Iterator iter = tcReplyVars.iterator();
         while (iter.hasNext())
         {
            IBVariableDO var = (IBVariableDO)iter.next();
            // Reply variables whose var info no longer resolves against the treatment universe are
            // dropped. These removals do not set bPositNoChanges, so on their own they do not
            // reset the test results.
            if (this.getVarInfo(var.getTestVarInfoId(), dataPatternContext) == null)
            {  // variable no longer exists
               iter.remove();
            }
         }
      }

      boolean bPositNoChanges = true;
      StartNode startNode = this.getStartNode();
      // With no start node, event or input variables the method returns null, reporting no change
      // even if reply variables were already pruned above.
      if (startNode == null)
      {
         return null;
      }
      List requestVars = null;
      List replyVars = null;

      // For treatment campaigns replyVars stays null, so replacing reply variables does nothing
      // and removing them is skipped at line 201.
      if (!getDecisionCampaignType().equals("decisionTreatmentCampaign"))
      {
         EventDataDO event = startNode.getEventDO();
         if (event == null)
         {
            return null;
         }
         // make a clone of the variables
         requestVars = BaseDO.deepCopy(event.getRequestVars());
         replyVars = BaseDO.deepCopy(event.getReplyVars());
      }
      else
      {
         List inputVariables = startNode.getInputVariables();
         if (inputVariables == null)
         {
            return null;
         }
         requestVars = BaseDO.deepCopy(inputVariables);
      }

      // first replace variables of different type with similarly named variables of different type
      if (replaceVars(requestVars, tcRequestVars, true))
      {
         bPositNoChanges = false;
      }
      if (replaceVars(replyVars, tcReplyVars, false))
      {
         bPositNoChanges = false;
      }

      // then remove variables that do not exist in the event
      if (removeVars(requestVars, tcRequestVars))
      {
         bPositNoChanges = false;
      }
      if (!getDecisionCampaignType().equals("decisionTreatmentCampaign") && removeVars(replyVars, tcReplyVars))
      {
         bPositNoChanges = false;
      }

      // Any change clears the last run date, the runner and the results, so old results are not
      // shown against changed variables. The same, mutated instance is returned.
      if (!bPositNoChanges)
      {
         testCase.setLastRunDate(null);
         testCase.setLastRunBy("");
         testCase.setResults(new TestCaseResultsDO());
         ret = testCase;
      }
      return ret;
   }// end Testcase

   /**
    * replaces any names in the test cases that are not in the same format as the node variables
    * @param eventList event variables
    * @param tcList test case list
    * @param addVars true if variables should be added else false
    * @return if the test case has changes or not
    */
   private Boolean replaceVars(List eventList, List tcList, boolean addVars)
   {
      Boolean bPositReplaceVars = false;

      if (null != eventList)
      {
         for (int i = 0; i < eventList.size(); i++)
         {
            IBVariableDO ibVariableDO = (IBVariableDO)eventList.get(i);
            String name = ibVariableDO.getName();
            // Matching is by name first, then by physical name.
            IBVariableDO tcIBVariableDO = FlowUtility.findIBVariableByName(name, tcList);
            if (null == tcIBVariableDO)
            {
               tcIBVariableDO = FlowUtility.findIBVariableByPhysicalName(ibVariableDO.getPhysicalName(), tcList);
            }

            if (null == tcIBVariableDO)
            {
               // New variables are added only when addVars is true, which is the case for request
               // variables only.
               if (addVars)
               {
                  tcList.add(ibVariableDO);
                  bPositReplaceVars = true;
               }
            }
            else if (tcIBVariableDO.getType() == ibVariableDO.getType())
            {
               tcIBVariableDO.setName(ibVariableDO.getName());
               tcIBVariableDO.setPhysicalName(ibVariableDO.getPhysicalName());
               tcIBVariableDO.setIdentifier(ibVariableDO.getIdentifier());
               tcIBVariableDO.setRequired(ibVariableDO.isRequired());
            }
            else
            {
               // When the types differ, the test case variable is replaced by the event variable
               // at the event's position, losing its values.
               tcList.remove(tcIBVariableDO);
               tcList.add(i, ibVariableDO);
               bPositReplaceVars = true;
            }
         }
      }

      return bPositReplaceVars;
   }

   /**
    * removes variables of different type and variables that do not exist in the event
    * @param eventList event variables
    * @param tcList test case list
    * @return true if variables were removed else false
    */
   private boolean removeVars(List eventList, List tcList)
   {
      Boolean bPositRemoveVars = false;
      if (null != tcList)
      {
         // The walk goes backwards so that removing by index does not shift entries not yet
         // visited.
         for (int i = tcList.size() - 1; i >= 0; i--)
         {
            IBVariableDO ibVariableDO = (IBVariableDO)tcList.get(i);
            String name = ibVariableDO.getName();
            IBVariableDO eventIBVariableDO = FlowUtility.findIBVariableByName(name, eventList);
            if (null == eventIBVariableDO)
            {
               eventIBVariableDO = FlowUtility.findIBVariableByPhysicalName(ibVariableDO.getPhysicalName(), eventList);
            }

            // remove variable if it is not in the event
            // or if it is of a different type
            if (null == eventIBVariableDO || eventIBVariableDO.getType() != ibVariableDO.getType())
            {
               tcList.remove(i);
               bPositRemoveVars = true;
            }
         }
      }

      return bPositRemoveVars;
   }

   public Map getSubdiagramEvents() throws ApplicationException
   {
      // The result is null rather than an empty map when there are no subdiagram events. It is
      // keyed by node name, so nodes that share a name keep only the last event.
      Map subdiagramEvents = null;

      List allNodes = getNodeReferenceList();
      if (allNodes != null)
      {
         Iterator nodeIterator = allNodes.iterator();
         while (nodeIterator.hasNext())
         {
            IBNode ibNode = (IBNode)nodeIterator.next();
            // 55: subdiagram node
            if (ibNode.getNodeType() == 55)
            {
               SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO)ibNode.getNodeDataDO();
               if (nodeData != null)
               {
                  EventDataDO subdiagramEvent = nodeData.getSubdiagramEvent();
                  if (subdiagramEvent != null)
                  {
                     if (subdiagramEvents == null)
                     {
                        subdiagramEvents = new HashMap<String, EventDataDO>();
                     }

                     subdiagramEvents.put(ibNode.getName(), subdiagramEvent);
                  }
               }
            }
         }
      }

      return subdiagramEvents;
   }

   public void updateVarInfo(VarInfoDO varInfoDO) throws ApplicationException
   {
      // The method adds only to an existing cache and does nothing after clearVarInfoDOCache has
      // set it to null. Existing entries are never overwritten.
      if (_varMap != null && varInfoDO != null)
      {
         String uqID = buildMappingId(varInfoDO);
         if (_varMap.get(uqID) == null)
         {
            _varMap.put(uqID, varInfoDO);
         }
      }
   }

   public void clearVarInfoDOCache()
   {
      // The cached map and the list of cached contexts are cleared together so they stay
      // consistent.
      _varMap = null;
      if (_contextsInCache != null)
      {
         _contextsInCache.clear();
      }
   }

   /**
    * Marks every node unvalidated so the next validation revisits all of them.
    */
   protected void resetNodeValidated()
   {
      List nodeList = getNodeReferenceList();
      if (nodeList != null)
      {
         for (Iterator iter = nodeList.iterator(); iter.hasNext();)
         {
            IBNode ibNode = (IBNode)iter.next();
            ibNode.setValidated(false);
         }
      }
   }

   /**
    * removes calculated items for this node id
    * @param nodeId node id
    */
   private void deleteCalculatedItemsForNode(String nodeId)
   {
      List calcList = getFlowDOBrief().getCalculatedDataItemList();
      if (calcList != null)
      {
         Iterator iter = calcList.iterator();
         CalculatedItemDO cido = null;
         while (iter.hasNext())
         {
            cido = (CalculatedItemDO)iter.next();

            // Items with a null node id are removed whatever nodeId is asked for, which also
            // avoids calling equals on null.
            if (cido.getNodeId() == null)
            {
               getLog().debug("Calculated variable " + cido.getName() + " has a null NodeId, removing calculating variable from flow");
               iter.remove();
            }
            else if (cido.getNodeId().equals(nodeId))
            {
               iter.remove();
            }
         }
      }
   }

   /**
   *  This method handles the following -
   *  1) update treatment in all nodes (notified via the event delegate).
   *  2) update standard reply treatment list.
   *
   */
   @Override
   public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO, Set<String> changedNodeIds) throws ApplicationException
   {
      // A null set is replaced by a local one, so the caller gets no changed node ids back in that
      // case.
      if (changedNodeIds == null)
      {
         changedNodeIds = new HashSet<String>();
      }

      // Let the reply node do change thier treatment
      if (getAllReplyReferences() != null)
      {
         for (Iterator replyIter = getAllReplyReferences().iterator(); replyIter.hasNext();)
         {
            ReplyNode replyNode = (ReplyNode)replyIter.next();
            replyNode.handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
            changedNodeIds.add(replyNode.getNodeID());

            // Reply and staged treatment nodes are updated even for a null treatment, but events
            // are fired only when both treatments are present.
            if (newTreatmentDO != null && origTreatmentDO != null)
            {
               fire(replyNode.getNodeID(), "treatment changed", newTreatmentDO, origTreatmentDO);
            }
         }
      }

      List<AddStagedTreatmentsNode> astNodes = getAllAddStagedTreatmentsNodes();
      if (astNodes != null)
      {
         for (AddStagedTreatmentsNode astNode : astNodes)
         {
            astNode.handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
            changedNodeIds.add(astNode.getNodeID());

            if (newTreatmentDO != null && origTreatmentDO != null)
            {
               fire(astNode.getNodeID(), "treatment changed", newTreatmentDO, origTreatmentDO);
            }
         }
      }

      // now let the standard reply handle the treatment change.
      if (origTreatmentDO == null)
      {
         return;
      }

      if (getStandardReply() != null && getStandardReply().getTreatmentList() != null)
      {
         ListIterator treatmentIter = getStandardReply().getTreatmentList().listIterator();
         while (treatmentIter.hasNext())
         {
            TreatmentDO targetTreatmentDO = (TreatmentDO)treatmentIter.next();
            if (origTreatmentDO.getId().equals(targetTreatmentDO.getId()))
            {
               // A null new treatment removes matching entries. Otherwise each match is replaced
               // by a clone that keeps the old UDF values and copy number.
               if (newTreatmentDO == null)
               {
                  treatmentIter.remove();
               }
               else
               {
                  try
                  {
                     int saveCopyNumber = targetTreatmentDO.getCopyNumber();
                     TreatmentDO newTreatmentCopy = (TreatmentDO)newTreatmentDO.clone();
                     FlowUtility.applyExistingValuesToTreatmentUDFs(newTreatmentCopy, targetTreatmentDO);
                     newTreatmentCopy.setCopyNumber(saveCopyNumber);
                     treatmentIter.set(newTreatmentCopy);
                  }
                  catch (CloneNotSupportedException e)
                  {
                     getLog().error("Cloning of Treatment in IBFlow.removeOrUpdateTreatmentRef failed");
                     throw new ApplicationException(e);
                  }
               }
            }

         }
         // Removal fires no event. The "standardReplyContext" id is handled in handleEvent at line
         // 559.
         if (newTreatmentDO != null)
         {
            fire("standardReplyContext", "treatment changed", newTreatmentDO, origTreatmentDO);
         }
      }
   }

   /**
    * Applies the default control group configuration settings to existing
    * control groups.
    */
   @Override
   public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException
   {
      // Does nothing
   }

   /**
    * Applies the default champion challenger configuration settings to existing
    * champion challenger groups.
    */
   @Override
   public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws ApplicationException
   {
      // Does nothing
   }

   /**
    * Returns the ReplyNodeDataDO from the given parameter. Throws an exception
    * if the parameter is null or the id of a node that isn't a reply node.
    *
    * @param reply A ReplyNodeDataDO or String node id
    * @return ReplyNodeDataDO The ReplyNodeDataDO
    * @throws ApplicationException if the given parameter isn't meaningful as a
    *       reply node
    */
   ReplyNodeDataDO getReplyNodeDataDO(Object reply) throws ApplicationException
   {
      StringBuffer errMess = new StringBuffer();
      if (reply == null)
      {
         errMess.append("Parameter is null. Unhandled case.");
      }
      else
      {
         // A node id resolves only if the node exists and its UI data is a ReplyNodeDataDO.
         // Otherwise the id is put into the error text.
         if (reply instanceof String)
         {
            CINode ciNode = getNodeReference((String)reply);
            if (ciNode != null)
            {
               NodeDataDO nddo = ciNode.getNodeDataDOForUI();
               if (nddo != null && nddo instanceof ReplyNodeDataDO)
               {
                  reply = (Object)nddo;
               }
            }
            if (!(reply instanceof ReplyNodeDataDO))
            {
               errMess.append(reply);
               errMess.append(" is not the id of a reply node.");
            }
         }
      }

      // If we found an error, log the error an throw an exception.
      if (errMess.length() > 0)
      {
         getLog().error(errMess.toString());
         throw new ApplicationException(errMess.toString());
      }
      return (ReplyNodeDataDO)reply;
   }

   @Override
   public void handleEvent(FlowEvent event) throws ApplicationException
   {
      if (event.getAction().equals("treatment changed"))
      {
         boolean varsUpdated = false;

         // "standardReplyContext" is the pseudo node id fired for the standard reply's treatment
         // list.
         if (event.getNodeId().equals("standardReplyContext"))
         {
            StandardReplyDO standardReply = getStandardReply();
            if (standardReply != null)
            {
               FlowEventHelper helper = new FlowEventHelper(this, null);
               EventReplyDO standardReplyEvent = standardReply.getEventReply();
               if (standardReplyEvent != null)
               {
                  varsUpdated = helper.handleTreatmentChangeEvent(event, standardReplyEvent.getReplyVars());
               }
            }
         }
         else
         {
            CINode ciNode = getNodeReference(event.getNodeId());
            // 52: reply node
            if (ciNode.getNodeType() == 52)
            {
               ReplyNode replyNode = (ReplyNode)ciNode;
               FlowEventHelper helper = new FlowEventHelper(this, ciNode);
               varsUpdated = helper.handleTreatmentChangeEvent(event, replyNode.getReplyVariables());
            }
         }

         // Changed reply variables mark the flow modified and request a reset of test case
         // results.
         if (varsUpdated)
         {
            setFlowModified(true);
            setResetTestCaseResults(true);
         }
      }

      // Every event, whatever its action, is also passed to a fresh StandardReply.
      StandardReply standardReply = new StandardReply(this);
      standardReply.handleEvent(event);
   }

   /**
    * Get the run time flow for this inbound flow, as well as the subflows
    * for any nested test flows
    * @return the list of flows
    */
   private List<FlowDefinition> getRunTimeFlows() throws ApplicationException
   {
      Set<FlowReference> flowReferences = getFlowReferences();
      List<FlowDefinition> flowDefinitions = new ArrayList<>();
      // With no references the result is empty and does not even contain this flow's own runtime
      // flow.
      if (flowReferences == null || flowReferences.size() == 0)
      {
         return flowDefinitions;
      }

      Map<String, FlowDefinition> uniqueFlowDefinitions = new HashMap<>();
      for (Iterator flows = flowReferences.iterator(); flows.hasNext();)
      {
         FlowReference flow = (FlowReference)flows.next();
         // skip duplicates
         if (flow.getRuntimeFlow() == _runtimeFlow || uniqueFlowDefinitions.containsKey(flow.getName()))
         {
            continue;
         }
         // A cached definition is preferred over the definition carried by the reference.
         FlowDefinition flowDefinition = lookupCachedFlow(flow);
         if (flowDefinition != null)
         {
            uniqueFlowDefinitions.put(flow.getName(), flowDefinition);
         }
         else
         {
            uniqueFlowDefinitions.put(flow.getName(), flow.getRuntimeFlow());
         }
      }

      flowDefinitions.add(_runtimeFlow);
      // Subflows follow the HashMap's iteration order, not the order of the references.
      flowDefinitions.addAll(uniqueFlowDefinitions.values());

      return flowDefinitions;
   }

}
