package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAFlow extends CIFlow implements MAFlowInterface {

   private Map updateCalculatedItemList(String oldFlowID) throws ApplicationException {
      // All copies are created first, so the full old-to-new ID map exists before any expression
      // is rewritten. A null map, meaning there was no item list, skips the rewrite and is
      // returned as is.
      Map calcIDMap = generateNewCalcItems(oldFlowID);
      // Now search for calculated items in calculated item expressions, replace them
      if (calcIDMap != null) {
         Iterator calcItemIter = this.getCalculatedItemDefinitionList().iterator();
         while (calcItemIter.hasNext()) {
            CalculatedItemDO calcItemDO = (CalculatedItemDO) calcItemIter.next();
            if (calcItemDO.getExpression() != null) {
               Iterator oldCalcItemIDIterator = calcIDMap.keySet().iterator();
               while (oldCalcItemIDIterator.hasNext()) {
                  String oldCalcItemID = (String) oldCalcItemIDIterator.next();
                  String newID = (String) calcIDMap.get(oldCalcItemID);
                  String oldExpression = calcItemDO.getExpression();
                  // Each expression is rewritten against every old-to-new pair in turn, so an
                  // expression that names several calculated items gets all of them replaced.
                  String newExpression = oldExpression.replaceAll(oldCalcItemID,newID);
                  calcItemDO.setExpression(newExpression);
               }
            }
         }
      }
      return calcIDMap;
   }

   private Map generateNewCalcItems(String oldFlowID) throws ApplicationException {
      // Save each calculated item in this new flow
      Map calcItemUUIDMap = null;
      if (this.getCalculatedItemDefinitionList() != null) {
         DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
         calcItemUUIDMap = new HashMap(this.getCalculatedItemDefinitionList().size());
         List newCalcItemList = new ArrayList(this.getCalculatedItemDefinitionList().size());
         Iterator calcItemIter = this.getCalculatedItemDefinitionList().iterator();
         while (calcItemIter.hasNext()) {
            CalculatedItemDO calcItemDO = (CalculatedItemDO) calcItemIter.next();
            // Captured before the clone's ID is cleared, because the map needs the qualified ID as
            // it was before the copy.
            String oldID = calcItemDO.getQualifiedId();

            // Clone DO, save using EJB layer
            CalculatedItemDO newCalcItemDO = null;
            try {
               // Clone the dataobject - want to save it...
               newCalcItemDO = (CalculatedItemDO) calcItemDO.clone();
            } catch (CloneNotSupportedException cnse) {
               StringBuffer errMess = new StringBuffer(120);
               errMess.append("Error cloning CalculatedItemDO during 'save as' in Flow ");
               errMess.append(getFlowName());
               errMess.append(" - ");
               errMess.append(cnse.getMessage());

               getLog().error(errMess);
               throw new ApplicationException(errMess.toString(), cnse);
            }

            // Null out the calculated item DO id
            newCalcItemDO.setId(null);

            // Save item via DP
            VarInfoDO vido = dpml.createCalculatedItem(getMASession().getSessionId(), newCalcItemDO,
                                                       getId());

            // Copy in new item id
            newCalcItemDO.setId(vido.getId());

            // Add clone to list
            newCalcItemList.add(newCalcItemDO);

            String newID = newCalcItemDO.getQualifiedId();
            calcItemUUIDMap.put(oldID, newID);
         }
         // Synch the flow brief's calculated item list to the cloned list.
         this.getFlowDOBrief().setCalculatedDataItemList(newCalcItemList);
      }
      return calcItemUUIDMap;
   }

   public Boolean getNewFlow() throws ApplicationException {
      // True until the brief reports that the flow has been saved.
      return !getFlowDOBrief().isSaved();
   }


   @Override
   public FlowDO getFlowDO() throws ApplicationException {
      FlowDO flowDO = super.getFlowDO();
      if (flowDO != null) {
         // The "all" flags start true and the "at least one" flags start false. The node loop can
         // only flip each one, so a single communication is enough to change it.
         if (isFlowCampaign()) {
            flowDO.setAtLeastOneCommunicationExecutable(false);
            flowDO.setAtLeastOneCommunicationExecuted(false);
            flowDO.setAtLeastOneCommunicationExported(false);
            flowDO.setAllCommunicationsExecuted(true);
            flowDO.setAllCommunicationsExported(true);
            flowDO.setAllCommunicationsExecutable(true);
            flowDO.setReadyForExecution(true);
         }
         Boolean foundAtLeastOneCommunication = false;
         // Starting, assume completed, set to false if a node not executed.
         flowDO.setExecutionCompleted(true);

         flowDO.setExecuting(false);
         Iterator iter = getNodeReferenceList().iterator();
         while (iter.hasNext()) {
            MANode maNode = (MANode) iter.next();
            if (maNode.isExecuting()) {
               flowDO.setExecuting(true);
            }

            // Only nodes of type 101 are cast to MACommunicationNode. Nodes whose UI data is null
            // do not count as communications.
            if (isFlowCampaign() && maNode.getNodeType() == 101) {
               MACommunicationNode maCommNode = (MACommunicationNode) maNode;
               CommunicationDO cdo = null;

               cdo = (CommunicationDO) maCommNode.getNodeDataDOForUI();

               if (cdo != null) {
                  foundAtLeastOneCommunication = true;
                  if (!cdo.isExecutable()) {
                     flowDO.setReadyForExecution(false);
                  }

                  if (!cdo.isAllOccurrencesExecuted()) {
                     flowDO.setExecutionCompleted(false);
                  }

                  if (cdo.isExecutable()) {
                     flowDO.setAtLeastOneCommunicationExecutable(true);
                  } else {
                     flowDO.setAllCommunicationsExecutable(false);
                  }

                  if (cdo.isAtLeastOneOccurrenceExecuted()) {
                     flowDO.setAtLeastOneCommunicationExecuted(true);
                  } else {
                     flowDO.setAllCommunicationsExecuted(false);
                  }

                  if (cdo.isAtLeastOneOccurrenceExported()) {
                     flowDO.setAtLeastOneCommunicationExported(true);
                  } else {
                     flowDO.setAllCommunicationsExported(false);
                  }
               }

            }
         }
         if (isFlowCampaign()) {
            // With no communications, the "all" flags would stay true even though nothing was
            // checked, so they are forced to false.
            if (!foundAtLeastOneCommunication) {  // If flow has no communications, then everything is false!
               flowDO.setReadyForExecution(false);
               flowDO.setExecutionCompleted(false);
               flowDO.setAllCommunicationsExecuted(false);
               flowDO.setAllCommunicationsExported(false);
               flowDO.setAllCommunicationsExecutable(false);

            }
            if (foundAtLeastOneCommunication) {
               flowDO.setReadyForExecution(true);
            } else {
               flowDO.setReadyForExecution(false);
            }

         } else { // Not campaign - ready if there is a visible executable non-root node
            flowDO.setReadyForExecution(false);
            List nodes = getNodeReferenceList();
            // A flow with one node or fewer is never ready. Otherwise the first visible,
            // executable node that is not a root node is enough.
            if (nodes.size() > 1) {
               iter = nodes.iterator();
               while (iter.hasNext()) {
                  MANode maNode = (MANode) iter.next();
                  if (maNode instanceof MARootNode) {
                     continue; // ignore root nodes
                  }
                  if (maNode.isExecutable() && !maNode.isHiddenNode()) {
                     flowDO.setReadyForExecution(true);
                     break;
                  }
               }
            }
         }
      }
      return flowDO;
   }


   @Override
   public void addNodeLink(String fromNodeID, String toNodeID) throws ApplicationException {
      addNodeLink(fromNodeID, toNodeID, false);
   }

   @Override
   public void addNodeLink(String fromNodeID, String toNodeID, boolean pasteInProgress) throws ApplicationException {
      try {
         getMessageProxy().setMode(1);
         MANode upstreamNode = getMANodeReference(fromNodeID);
         MANode downstreamNode = getMANodeReference(toNodeID);

         // Links to or from an executing node are refused before any type checks or logging.
         if (downstreamNode.isExecuting() || upstreamNode.isExecuting()) {
            getLog().warn("Attempt to link to an executing node rebuffed");
            throw new UserException(ErrorCode.ADD_LINK_RUNNING_NODE);
         }

         StringBuffer nodeDetails = new StringBuffer(80);

         // A paste skips both node-type restrictions below. Only interactive linking is limited.
         if (!pasteInProgress &&
            (upstreamNode.getNodeType() == 7 ||
             upstreamNode.getNodeType() == 201 ||
             upstreamNode.getNodeType() == 16)) {
            nodeDetails.append("User tried to add a node downstream from a Split, Prioritize or Report node - ");
            nodeDetails.append("upstream node name: ");
            nodeDetails.append(upstreamNode.getNodeName());
            nodeDetails.append(", upstream node id: ");
            nodeDetails.append(upstreamNode.getNodeID());
            nodeDetails.append(", downstream node name: ");
            nodeDetails.append(downstreamNode.getNodeName());
            nodeDetails.append(", downstream node id: ");
            nodeDetails.append(downstreamNode.getNodeID());
            getLog().error(nodeDetails);
            throw new UserException(ErrorCode.INVALID_UPSTREAM_NODE);
         }
         if (!pasteInProgress &&
               upstreamNode.getNodeType() == 12 && downstreamNode.getNodeType() == 101) {
            // The details are built only when warn logging is on, but the exception is thrown
            // either way.
            if (getLog().isWarnEnabled()) {
               nodeDetails.append("User tried to connect a response node as an input to a communication node - ");
               nodeDetails.append("upstream node name: ");
               nodeDetails.append(upstreamNode.getNodeName());
               nodeDetails.append(", upstream node id: ");
               nodeDetails.append(upstreamNode.getNodeID());
               nodeDetails.append(", downstream node name: ");
               nodeDetails.append(downstreamNode.getNodeName());
               nodeDetails.append(", downstream node id: ");
               nodeDetails.append(downstreamNode.getNodeID());
               getLog().warn(nodeDetails);
            }
            throw new UserException(ErrorCode.INVALID_LINK);
         }


         // The downstream node is signalled dirty only after the link has been added successfully.
         super.addNodeLink(fromNodeID, toNodeID, pasteInProgress);
         signalNodesDirty(downstreamNode);
      }
      finally {
         // The proxy mode is reset even when the link is refused.
         getMessageProxy().flushAndResetMode();
      }
   }

   public VarDataDO getVariableData(SelectNodeDataDO snddo) throws ApplicationException {
      return MAUtil.getVariableData(getSessionId(), snddo.getVarInfoId(), snddo.getSubjectID());
   }

   @Override
   public CommunicationDO setCommDef(String nodeID, CommunicationDefinitionDO channelDef) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         // The read-only check runs before the flow is marked modified.
         logAndThrowReadOnlyViolationException("User tried to set communication definition in readonly diagram");
      }
      setFlowModified(true);

      // Based on current node type call node method
      CommunicationDO cdo = null;
      MANode man = this.getMANodeReference(nodeID);
      if (man != null) {
         // Only nodes of type 101 accept a communication definition. Any other type, or an unknown
         // ID, raises a CodingException.
         if (man.getNodeType() != 101) {
            StringBuffer errMsg = new StringBuffer();
            errMsg.append("Attempt to set Communication Definition for a node that isn't a communication - ");
            errMsg.append("node with ID: ");
            errMsg.append(man.getNodeID());
            errMsg.append(" and node name: ");
            errMsg.append(man.getNodeName());

            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
         } else {
            cdo = ((MACommunicationNode) man).setCommDef(channelDef);
         }
      } else {
         StringBuffer errMsg = new StringBuffer();
         errMsg.append("Attempt to set Communication Definition for a null node - ");
         errMsg.append("node with ID: ");
         errMsg.append(nodeID);

         getLog().error(errMsg);
         throw new CodingException(errMsg.toString());
      }
      return cdo;
   }

   private void executeNode(String nodeID,
                            Boolean async, TaskSequence maTasks) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
      }
      MANode man = getMANodeReference(nodeID);
      if (man != null) {
         // Refused before the run state is changed, so a rejected run leaves the node untouched.
         if (man.isAncestorExecuting())
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
         try {
            man.setRunState(async);
            // Delegates with exports off, no occurrence or execution type, and no forced SQL
            // counts.
            executeNode(nodeID, async, maTasks, false, null, null, false);
         } catch (ApplicationException ae) {
            // Only an asynchronous attempt resets the run state. A synchronous failure leaves the
            // state as the failed run set it.
            if (async) {   // If trying to execute asynchronously, reset run state if exception occurs
               man.resetNodesRunnable();
            }
            throw ae;
         }

      }
   }

   private void executeNode(String nodeID,
                            Boolean async,
                            TaskSequence maTasks,
                            Boolean produceExports,
                            String occurrenceID,
                            String executionType, Boolean forceSQLCounts) throws ApplicationException {

      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
      }
      MANode man = getMANodeReference(nodeID);
      if (man != null) {
         // Set before dispatch, so it stays set even if the node type is rejected below.
         man.setRunRequested(true);
         int nodeType = man.getNodeType();
         switch (nodeType) {
         case 1:
         case 2:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 100:
         case 201:
            man.run(getUserName(), async, maTasks, forceSQLCounts, produceExports);
            break;
         case 101:
            ((MACommunicationNode) man).run(getUserName(), async.booleanValue(), maTasks, produceExports.booleanValue(), occurrenceID, executionType, forceSQLCounts.booleanValue());
            break;
         default: {
            StringBuffer errMsg = new StringBuffer();
            errMsg.append("In Flow.executeNode(), encountered unimplemented node type:").append(nodeType);
            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
         }
         }
      } else {
         StringBuffer errMsg = new StringBuffer();
         errMsg.append("In Flow.executeNode, tried to execute a nonexistent node: ").append(nodeID);

         getLog().error(errMsg.toString());
         throw new CodingException(errMsg.toString());
      }
   }

   @Override
   public void runNodeSync(String nodeID) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to run node (sync) in readonly diagram");
      }
      setFlowModified(true);
      // No task sequence is passed, so the node runs without one.
      executeNode(nodeID, false, null);
   }

   @Override
   public void runNode(String nodeID) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to run node in readonly diagram");
      }
      try {
         getMessageProxy().setMode(1);
         setFlowModified(true);
         MANode maNode = this.getMANodeReference(nodeID);
         if (maNode.isAncestorExecuting())
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
         maNode.setRunRequested(true);
         // Communication nodes are always marked dirty before a run.
         if (maNode instanceof MACommunicationNode)
            maNode.markDirty(true);
         // A node already in a task sequence is not queued again, and the call returns without
         // running anything.
         if (!maNode.isInTaskSequence()) {
            StopWatch myWatch = startTimer();
            String nodeReference = maNode.getNodeName() + "(" + nodeID + ")";
            if (getLog().isInfoEnabled()) {
               getLog().info("Started task sequence for node " + nodeReference);
            }
            TaskSequence maTasks = new TaskSequence(this.getSessionId(), TaskType.TASK_TYPE_FLOW);
            executeNode(nodeID, true, maTasks);
            // An empty sequence means nothing was queued. Locked nodes are released before the
            // error is raised.
            if (maTasks.isEmpty()) { // At least one task was created?
               maNode.unlockRunningNodes();
               StringBuffer errMess = new StringBuffer();
               errMess.append("Error executing node asynchronously - no TaskSequence produced, node ");
               errMess.append(maNode.getNodeName());
               getLog().error(errMess);
               throw new ApplicationException(errMess.toString());
            } else {
               // Execute the list
               executeTasksParallel(maTasks, false);
               stopTimer(myWatch, "Time running node " + nodeReference + ": ", true);
            }
         }
      }
      finally {
         getMessageProxy().flushAndResetMode();
      }
   }

   @Override
   public void runFlowSync() throws ApplicationException {
      // License, user and capability checks come before the read-only check.
      this.assertMALicenseValid();
      MASessionHelper.getMAUser(getSID());
      CapabilityHelper.requireCapability(getName(), "MAExecuteCampaign", getLog(), getSID());

      if (this.getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to run (sync) readonly diagram");
      }
      // Mark all nodes as dirty
      List executableNodes = getMostDistantExecutableNodes((MANode) this.getHeadNode());
      // Validated before anything is marked dirty, so a rejected run changes no node state.
      this.validateListHasNoExecutingAncestors(executableNodes);
      // An empty list marks nothing dirty and runs nothing.
      if (!executableNodes.isEmpty()) {
         this.markAllNodesDirty();
         runNodesSync(executableNodes, this.isForceExecutionAllSQLNodes());
      }
   }

   private void clearAllTaskSequenceFlags() throws ApplicationException {
      List nodes = this.getNodeReferenceList();
      Iterator i = nodes.listIterator();
      while (i.hasNext()) {
         MANode node = (MANode) i.next();
         node.markNotInTaskSequence();
      }
   }

   private void executeTasksParallel(TaskSequence maTasks, Boolean isPseudoSync) throws ApplicationException {
      removeSpuriousCountTasks(maTasks);
      QueryPropMap propMap = new QueryPropMap();
      propMap.put("MASessionId", getMASession().getSessionId());
      propMap.put("MAFlowId", getId());
      Iterator i = maTasks.iterator();
      while (i.hasNext()) {
         MAQueryInterface maQ = (MAQueryInterface) i.next();
         // Each task is named by its node ID. An ID with no node in this flow is labelled "Linked
         // Cell".
         String nodeID = maQ.getName(); // This is node id
         MANode maNode = this.getMANodeReference(nodeID);
         String nodeName = "";
         if (maNode == null) {
            nodeName = "Linked Cell";
         } else {
            nodeName = this.getMANodeReference(nodeID).getNodeName();
         }
         propMap.put(nodeID, nodeName);
         // The sequence takes the name of its last task.
         if (!i.hasNext()) {
            maTasks.setName(nodeName);
         }

         if (maNode != null) {
            if (maNode.isRunRequestedImmediate()) {
               maNode.markAncestorsLocked();
            }
         }
      }
      maTasks.addAllProperties(propMap);
      // Flags are cleared only after every task has been examined.
      clearAllTaskSequenceFlags();
      this.setAsyncExecutionClean(true);
      FlowPostProcessor fpp = new FlowPostProcessor(this.getSID(), this);
      maTasks.setPostProcessor(fpp);
      maTasks.setTargetId(getId());
      // Write out the task load using utility method
      FlowUtility.logTaskSequence(maTasks, this, getLog());

      // Pseudo-sync waits for completion and turns any reported problem into a UserException.
      // Async returns as soon as the sequence is submitted.
      if (isPseudoSync) {
         TaskManagerHelper.executeSync(getSID(), maTasks);
         if (maTasks.isProblem())
            throw new UserException(maTasks.getProblemReport());
      } else {
         TaskManagerHelper.executeAsync(getSID(), maTasks);
      }
   }

   private void setFlowNotExecuting() throws ApplicationException {
      getFlowDOBrief().setExecuting(false);
   }

   @Override
   public void runNodes(List nodeIDs) throws ApplicationException {
      try {
         getMessageProxy().setMode(1);
         // A null or empty list is logged and ignored, not treated as an error.
         if (nodeIDs == null || nodeIDs.size() == 0) {
            if (getLog().isWarnEnabled()) {
               getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
            }
            return;
         }

         this.validateListHasNoExecutingAncestors(nodeIDs);
         markCommDescendantsDirty(nodeIDs);
         TaskSequence taskSequence = orderExecutableList(nodeIDs, false, false, null, null);
         if (taskSequence.isEmpty()) {
            StringBuffer errMess = new StringBuffer();
            // Issue error message for invalid list nodes
            Iterator iter = nodeIDs.iterator();
            while (iter.hasNext()) {
               String nodeID = (String) iter.next();
               MANode maNode = this.getMANodeReference(nodeID);
               // Invalid IDs are logged one per message, and the buffer is reset after each. Valid
               // nodes are unlocked because they did not run.
               if (maNode == null) { // Check for bad list entry
                  if (getLog().isWarnEnabled()) {
                     errMess.append("FlowBean.runNodes called with invalid nodeID in list of nodes to be executed: ");
                     errMess.append(nodeID);
                     getLog().warn(errMess);
                     errMess.setLength(0);
                  }
               } else
                  maNode.unlockRunningNodes(); // This node didn't run...
            }
            // The buffer is empty here, because each warning reset it above, so it holds only this
            // message.
            errMess.append("Error executing list of node asynchronously - no TaskSequence produced");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
         }
         // Nodes are marked run-requested only once a non-empty sequence exists.
         FlowUtility.markNodesRunRequested(this, getLog(), nodeIDs);
         // Execute the list asynchronously
         executeTasksParallel(taskSequence, false);

      }
      finally {
         getMessageProxy().flushAndResetMode();
      }
   }

   @Override
   public void runNodesSync(List nodeIDs) throws ApplicationException {
      runNodesSync(nodeIDs,false);
   }

   public void runNodesSync(List nodeIDs, Boolean forceSQLCounts) throws ApplicationException {
      TaskSequence taskSequence = null;
      try {
         getMessageProxy().setMode(1);
         // "Started" is sent before the empty-list check, so an empty list sends no later
         // "Successful" or "Failure".
         this.sendInstantNotification("Execution", "Started", null);
         if (nodeIDs == null || nodeIDs.size() == 0) {
            if (getLog().isWarnEnabled()) {
               getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
            }
            return;
         }
         this.validateListHasNoExecutingAncestors(nodeIDs);
         taskSequence = orderExecutableList(nodeIDs, false, forceSQLCounts, null, null);
         if (taskSequence.isEmpty()) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Error executing list of node synchronously - no TaskSequence produced");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
         }
         executeTasksParallel(taskSequence, true);
         this.sendInstantNotification("Execution", "Successful", null);
      }
      catch (Throwable t) {
         // Every failure, including unchecked ones, sends "Failure". The sequence may still be
         // null if the failure came before ordering.
         this.sendInstantNotification("Execution", "Failure", t.getMessage());
         // Write out the task load using utility method
         FlowUtility.logTaskSequence(taskSequence, this, getLog());

         // Application exceptions are rethrown unchanged. Anything else is wrapped.
         if (t instanceof ApplicationException)
            throw (ApplicationException) t;
         else
            throw new ApplicationException(t);
      }

      finally {
         getMessageProxy().flushAndResetMode();
      }
   }

   @Override
   public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to change link node cell assignment in readonly diagram");
      }
      setFlowModified(true);
      MANode maNode = this.getMANodeReference(linkNodeId);
      // Only nodes of type 11 are cast to MALinkNode. Any other type raises a CodingException.
      if (maNode.getNodeType() != 11) {
         StringBuffer errMsg = new StringBuffer();
         errMsg.append("setLinkNodeCell called on a node that isn't a link node - node name: ");
         errMsg.append(maNode.getNodeName());
         errMsg.append(", node id:").append(linkNodeId);

         getLog().error(errMsg.toString());
         throw new CodingException(errMsg.toString());
      } else {
         LinkNodeDataDO lnddo = ((MALinkNode) maNode).setLinkNodeCell(cellNode);
         return lnddo;
      }
   }
}
