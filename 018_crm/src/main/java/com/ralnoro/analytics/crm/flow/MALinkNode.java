package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * MALinkNode is an MANode that shares data with a cell in another flow by the purest means possible - pointing to its member table.
 */

public class MALinkNode extends MANonSQLNode implements MarketingCellNode, CINodeCopyPaste {
    /**
     * Private class to group together all the member variables related to the data connection we've made between
     * nodes.  _maFlow is set when the linked flow is loaded or found, the others are set from the
     * concise info of the linked cell.
     */
    private class Link {
        private MAFlow    _maFlow=null;
        private String    _cellID=null;
        /**
         * Starts true until concise info sets it.
         */
        private Boolean   _dirty = new Boolean(true);
        private String    _memberTable=null;
        /**
         * -1 marks an unknown count.
         */
        private Long      _totalCount = new Long(-1);
        private String    _flowID;
        private FolderDO  _folderDO;
        private String    _nodeCode;
        private int       _nodeState;
        private String    _flowName;
        private String    _subjectId;
        private List      _previousNodes;
        private Date      _dateModified;
        private Date      _dateLastRun;
        private String    _nodeName;
        private String    _nodeDescription;
        private String    _campaignId;
        /**
         * Stays false unless set from the flow or a flow lookup.
         */
        private Boolean   _dynamicWhenRefByLink=new Boolean(false);
  
        /** Creates a new instance of Link. */
        protected Link(MAFlow maFlow, String flowID, FolderDO folderDO) {
           setMAFlow(maFlow);
           setFlowID(flowID);
           setFolderDO(folderDO);
           // maFlow must be non-null, since its dynamic setting is read here.
           setDynamicWhenRefByLink(maFlow.isCellsDynamicWhenRefdByLink());
        }

        protected Link(Campaign campaign, String flowID, FolderDO folderDO) throws ApplicationException {
           this(campaign.getMAFlow(), flowID, folderDO);
        }

        /**
         * This constructor leaves the flow null and the dynamic flag false.
         */
        protected Link(String flowID, FolderDO folderDO, String cellID) {
           setFlowID(flowID);
           setFolderDO(folderDO);
           setCellID(cellID);
        }
  
        protected MAFlow getMAFlow() {
           return _maFlow;
        }

        /** Returns the ID of the linked cell. */
        protected String getCellID() {
           return _cellID;
        }

        /** Sets the ID of the linked cell. */
        protected void setCellID(String cellID) {
           _cellID = cellID;
        }
  
        /** Sets the MAFlow. */
        protected void setMAFlow(MAFlow maFlow) {
           _maFlow = maFlow;
        }

        /** Sets the dirty. */
        protected void setDirty(boolean dirty) {
           _dirty = dirty;
        }

        /** Returns the dirty. */
        protected boolean isDirty() {
           return _dirty.booleanValue();
        }  

        /** Sets the _memberTable. */
        protected void setMemberTable(String memberTable) {
           _memberTable = memberTable;
        }

        /** Returns the _memberTable. */
        protected String getMemberTable() {
           return _memberTable;
        }
  
        /** Sets the total count. */
        protected void setTotalCount(long count) {
           _totalCount = new Long(count);
          }

        /** Returns the total count.
        * @return long containing the total number, or -1 if uninitialized.
          */
        protected long getTotalCount() {
           return _totalCount.longValue();
        }

        /** Sets the ID of the linked flow. */

        protected void setFlowID(String flowID) {
           _flowID = flowID;
        }  
          
        protected String getFlowID() {
           return _flowID;
        }

        /** Sets the FolderDO that represents this flow's folder */
        protected void setFolderDO(FolderDO folderDO) {
           _folderDO = folderDO;
        }

        /** Gets the FolderDO that represents this flow's folder */
        protected FolderDO getFolderDO() {
           return _folderDO;
        }  
        
        /** gets the nodeCode. */
        private String getNodeCode() {
           return _nodeCode;
        }

        /** sets the node Code. */
        private void setNodeCode(String nodeCode) {
           _nodeCode = nodeCode;
        }

        /** gets the node State. */
        private int getNodeState() {
           return _nodeState;
        }

        /** sets the node State. */
        private void setNodeState(int nodeState) {
           _nodeState = nodeState;
        }

        /** gets the flow name. */
        private String getFlowName() {
           return _flowName;
        }

        /** sets the flow name. */
        private void setFlowName(String flowName) {
           _flowName = flowName;
        }

        /** gets the subjectId. */
        private String getSubjectId() {
           return _subjectId;
        }

        /** sets the subjectId. */
        private void setSubjectId(String subjectId) {
           _subjectId = subjectId;
        }

        /** gets the previous Nodes. */
        private List getPreviousNodes() {
           return _previousNodes;
        }

        /** sets the previous Nodes. */
        private void setPreviousNodes(List previousNodes) {
           _previousNodes = previousNodes;
        }

        /** gets the date Modified. */
        private Date getDateModified() {
           return _dateModified;
        }

        /** sets the date Modified. */
        private void setDateModified(Date dateModified) {
           _dateModified = dateModified;
        }

        /** gets the date Last Run. */
        private Date getDateLastRun() {
           return _dateLastRun;
        }

        /** sets the date Last Run. */
        private void setDateLastRun(Date dateLastRun) {
           _dateLastRun = dateLastRun;
        }

        /** gets the node name. */
        private String getNodeName() {
           return _nodeName;
        }

        /** sets the node name. */
        private void setNodeName(String nodeName) {
           _nodeName = nodeName;
        }

        /** gets the node description. */
        private String getNodeDescription() {
           return _nodeDescription;
        }

        /** sets the node description. */
        private void setNodeDescription(String nodeDescription) {
           _nodeDescription = nodeDescription;
        }

        /** gets the campaign id. */
        private String getCampaignId() {
           return _campaignId;
        }

        /** sets the campaign id. */
        private void setCampaignId(String campaignId) {
           _campaignId = campaignId;
        }

        protected boolean isDynamicWhenRefByLink() {
           // Guards against null, which the Boolean setter can store.
           if(_dynamicWhenRefByLink!=null)
              return _dynamicWhenRefByLink.booleanValue();
           else
              return false;
        }

        protected void setDynamicWhenRefByLink(boolean dynamicWhenRefByLink) {
           _dynamicWhenRefByLink = new Boolean(dynamicWhenRefByLink);
        }
        protected void setDynamicWhenRefByLink(Boolean dynamicWhenRefByLink) {
          _dynamicWhenRefByLink = dynamicWhenRefByLink;
        }
        
     }   // end private class Link
   
    // member variables
    Link _currentLinkedFlow = null;
    /**
     * setLinkNodeCell sets only this field. updateNodeDataDO promotes it to _currentLinkedFlow
     * when the cell IDs match, or else resets it to the current link.
     */
    Link _tempLinkedFlow = null;   // for doing updates to linked flow that may or may not "work"
    
    // member variable used to watch for infinite loops during run
    boolean _inRunLoop = false;  
    /**
     * Guards isAncestorExecuting the way _inRunLoop guards run, and is reset in a finally block.
     */
    boolean _inAncestorCheckLoop = false;

    /** Creates a new instance of MALinkNode. */
    public MALinkNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        super(11, maFlow, nodeID);
        LinkNodeDataDO lnddo = new LinkNodeDataDO(getNodeID(), this.getNodeName());
        setNodeDataDO(lnddo);

        // The cell code is generated at construction when auto-generation applies.
        MarketingCellNodeCoreHelper.generateCellCodeIfAutogen(this);
    }

    /** Updates the NodeDataDO.  Wraps MANodes updateNodeDataDO. */
    public void updateNodeDataDO(String userID, NodeDataDO newNodeDataDO) throws ApplicationException  {
        
        // do some internal consistency checks
        LinkNodeDataDO lnddo = ((LinkNodeDataDO) newNodeDataDO);
        
        // minimal check - do we have an id of the cell - the user should never be able to hit OK in the properties dialog without a cell selected
        if(lnddo.getCellId()==null && !isUtilityUser()) {
           StringBuilder stb=new StringBuilder();
           stb.append("In node ");
           stb.append(this.getNodeName());
           stb.append(", in Flow ");
           stb.append(this.getFlowName());
           stb.append(" attempted to link without a cell ID");
           getLog().error(stb);
           throw new ApplicationException(stb);
        }

        lnddo.makeMarketingCellAndAvailForLinkingConsistent();
        
        // if we click ok on the properties dialog, we might need to swap the temp variables into the real variables
        boolean doUtilsImport = isUtilityUser() && getTempLinkedFlow()!=null;
        // A non-utility commit takes the temp link only when its cell ID equals the submitted one.
        // A temp link left from selecting a different cell is not promoted.
        boolean doNonUtilsImport = 
               !isUtilityUser() &&
               (getTempLinkedFlow()!=null) && 
               (lnddo.getCellId()!=null) && 
               (lnddo.getCellId().equals(getTempLinkedFlow().getCellID()));
        
        if(doUtilsImport || doNonUtilsImport) {
           Link newLink = getTempLinkedFlow();
           setCurrentLinkedFlow(newLink);         
        }
        else {   
           // test to see if user clicked OK on properties dialog without selecting a valid link target
           if(!isUtilityUser()) {
              if(getCurrentLinkedFlow()==null) {
                 getLog().error("User clicked OK on properties dialog with no link cell selected.");
                 throw new UserException(ErrorCode.NO_LINK);
              }
              
              // Reaching here with a different cell ID means no matching temp link exists, so
              // setLinkNodeCell was not called for this cell first.
              if(!lnddo.getCellId().equals(getCurrentLinkedFlow().getCellID())) {
                 StringBuilder stb = new StringBuilder();
                 stb.append("In node ");
                 stb.append(this.getNodeName());
                 stb.append(", in Flow ");
                 stb.append(this.getFlowName());
                 stb.append(" UpdateNodeDataDO called to link to a new cell without first calling setLinkNodeCell");
                 
                 getLog().error(stb);
                 throw new ApplicationException(stb);
              }
           }
           
           // for the non-Utilities case or the original save case, just copy the current value to the temp value
           setTempLinkedFlow(getCurrentLinkedFlow());
        }
           
        // first validate that cells we're attempting to link to are potential downstream cells
        MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections(this, newNodeDataDO);

        // pass the standard operation up to MANode
        super.updateNodeDataDO(userID, newNodeDataDO);

        // revalidate and save the link information
        Link link = getCurrentLinkedFlow();
        if(link!=null) {
           breakLinksAndPropagate(link.getSubjectId());

           // propagate node state change to downstream nodes
           if(!this.getExcludeFlag() && (link.getNodeState()==3 || link.getNodeState()==4) && link.getTotalCount()!=-1) {
              // Reached only for a non-exclude node whose linked cell is in state 3 or 4 with a
              // known count (not -1). The node is flagged for a run and takes the cell's count
              // without executing.
              setRunRequested(true);
              markClean();
              setTotalCount(link.getTotalCount());
           }
        }
        
        // update the immediate downstream communication nodes with the new cell code.
        lnddo.makeMarketingCellAndAvailForLinkingConsistent();
        // Runs after super.updateNodeDataDO and the second consistency pass, so downstream
        // communication nodes get the cell code from the stored data.
        updateImmediateDownstreamCommNodes();
        
        // setNodeState propagates node state to downstream nodes.
        setNodeState(this.updateNodeState());

        // need to clear the UI
        signalNodeTextChanged();
    }
  
    /**
     * Updates downstream nodes
     */
    public void updateDownstreamNodes() throws ApplicationException {
       LinkNodeDataDO lnddo = this.getLinkNodeDataDO();
       lnddo.makeMarketingCellAndAvailForLinkingConsistent();
      
       // validate that cells we're attempting to link to are potential downstream cells
       MarketingCellNodeCoreHelper.validatePotentialMarketingCellNodeConnections(this, lnddo);
    
       // validate and save the link information
       Link link = getCurrentLinkedFlow();
       if(link!=null) {
          breakLinksAndPropagate(link.getSubjectId());
         
          // propagate node state change to downstream nodes
          if(!this.getExcludeFlag() && (link.getNodeState()==3 || link.getNodeState()==4) && link.getTotalCount()!=-1) {
             this.setRunRequested(true);
             markClean();
             setTotalCount(link.getTotalCount());
          }
       }
    
       // update the immediate downstream communication nodes with the new cell code.
       lnddo.makeMarketingCellAndAvailForLinkingConsistent();
       updateImmediateDownstreamCommNodes();
      
      // setNodeState propagates node state to downstream nodes
       this.setNodeState(updateNodeState());
    
      // need to clear the UI
       signalNodeTextChanged();      
    }

    /**
     * Runs the link node.
     *
     * @param userID User ID from MASession
     * @param async is a boolean flag that is true if this node should run asynchronously.
     * @param maTasks a TaskSequence object containing the executable calc manager tasks to perform for the node.
     * @param forceExecution set to true when the action being performed requires the node to execute, regardless of other settings.
     *
     * @return the names of the tasks to wait on.
     */
    public List<String> run(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
       // test for infinite loop within this link
       if(_inRunLoop) {
          // Re-entering run on this node while its run is in progress, for example through a chain
          // of links leading back here, is reported as a link loop.
          StringBuilder stb = new StringBuilder();
          stb.append("Detected link loop at runtime when node ");
          stb.append(getNodeName());
          stb.append(" in Flow ");
          stb.append(getFlowName());
          stb.append(" was being processed");
          getLog().error(stb);
          Serializable [] args = {getNodeName()};
          throw new UserException(ErrorCode.LINK_LOOP, args);
       }
       
       // Set before the try and cleared in finally, so a failed run does not leave the guard set.
       _inRunLoop = true;
       List<String>tasksToWaitOn = null;
       try { 
          // State is validated before super.run starts any upstream work.
          validateStateForUpdateCounts();

          // pass the standard operation up to the superclass
          tasksToWaitOn = super.run(userID, async, maTasks, forceExecution, produceExports);

          MAQueryInterface maQuery = null;
          // Async runs already inside a task sequence skip linking and query building and return
          // super.run's task list.
          if(!(async && super.isInTaskSequence())){
             try {
                // validate and save the link information
                establishLink((LinkNodeDataDO) getNodeDataDO(), false);
                // force the node to recalculate its own count
                getCurrentLinkedFlow().setTotalCount(-1L);
               // make sure the linked cell is ready to use
               if(getCurrentLinkedFlow().getMAFlow().getLinkedCellState(getCurrentLinkedFlow().getCellID())==2)
                  throw new UserException(ErrorCode.LINK_NODE_TARGET_CELL_NOT_READY);

                MemberTableDescriptor memberTableDescriptor = getLinkedCellMemberTableDescriptor(this.getCurrentLinkedFlow(), (LinkNodeDataDO) getNodeDataDO(), userID, async, maTasks);
                MemberTableDO upstreamMemberTableDO=null;
                try {
                   // The clone keeps this node's member and target table from being the same
                   // MemberTableDO instance the linked cell's descriptor holds.
                   upstreamMemberTableDO = (MemberTableDO)memberTableDescriptor.getMemberTableDO().clone();
                } catch(java.lang.CloneNotSupportedException ce) {
                   throw new com.ralnoro.analytics.crm.error.client.ApplicationException("Clone not supported exception in MALinkNode.run(): ", ce);
                }
                
                // link the flows
                ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
                if(ProblemReport.hasProblems(problemReport)) {
                   markDirty();
                   setNodeState(2);   // force dirty state, repair is needed
                   throw new UserException(problemReport);
                }
                
                // get the output _selectInfo from the cell we're linking to
                DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
                maQuery = dpml.createMAQuery(getSID());

                maQuery.setName(getNodeID());
                Map propMap = maQuery.getProperties();
                // A QueryPropMap is installed when the query has none, so node_name and node_id
                // can be stored.
                if(propMap==null) {
                   propMap = new QueryPropMap();
                   maQuery.setProperties(propMap);
                }
                propMap.put("node_name", getNodeName());
                propMap.put("node_id", getNodeID());
                
                maQuery.setSubjectId(this.getOutputSubjectID());

                // retrieve the member table from the linked cell
                if(getExcludeFlag()) {
                   // linked table is used by maQuery as a TableInterface, cloned table is the member table and will not have a where 'clause
                   MATableSetInterface maTS = dpml.createTableSet(getSID(), upstreamMemberTableDO.getTableName(), getInputSubjectID());
                   // isNotIn makes the query select subjects not in the linked cell's table. The
                   // result goes into a new member table of this flow, with counting enabled.
                   maTS.setIsNotIn(true);
                   maQuery.setInterface(maTS);

                   // the member table we return to the outside world is a cloned table without the where clause
         MemberTableDO memberTableDO = this.getMAFlow().getNewMemberTableDO();
         setMemberTableDO(memberTableDO);
         maQuery.setMember(memberTableDO.getTableName());
         maQuery.setSupportGettingCount(true);
                }
                else {
                   // linked table is used by maQuery as the member table
                   setMemberTableDO(upstreamMemberTableDO);
                   // Non-exclude: no table set is used and this node's member table is the cloned
                   // upstream table.
                   maQuery.setInterface(null);
                }
                // Both branches record the cloned upstream table as the target table.
                setTargetTableDO(upstreamMemberTableDO);    // considered another targetTable

                // Read after setMemberTableDO, so this names the table of the branch taken: the
                // new table for exclude, the cloned upstream table otherwise.
                List tablesToDelete = new ArrayList<MemberTableDO>(1);
                tablesToDelete.add(getMemberTableDO());
                maQuery.setTablesCreatedByTask(tablesToDelete);
                // The execution rule comes from the precursor tasks of the linked cell's
                // descriptor.
                maQuery.setExeRule(FlowUtility.getExecutionRule(memberTableDescriptor.getPrecursorTaskList()));

                // finally, we ask the server to get us the data
                if(async) {
                   // Async: the query joins the sequence; count and results are applied later in
                   // updateAfterAsynchExecution.
                   maTasks.add(maQuery);
                   markInTaskSequence();
                }
                else {
                   long count = -1L;

                   // for an exclude link node we calculate the count
                   // (Don't go to the upstream MACellNode to get the count because the count will have changed.)
                   if(getExcludeFlag()) {
                      // The exclude count comes from executing the query here, not from the linked
                      // cell.
                      maQuery.execute();
                      count = maQuery.getCount();
                   }
                   // for a link to another link node, the target cell of the other link node
                   // may be changing by way of the linked flow just calculating its count
                   else {
                      // A Link without a flow ID gets its count through this node's flow via the
                      // helper; otherwise the linked MAFlow is asked for the cell's count.
                      if(getCurrentLinkedFlow().getFlowID()==null)
                         count = MarketingCellNodeCoreHelper.getCountForLink(this.getMAFlow().getMANodeReference(getCurrentLinkedFlow().getCellID()), userID, getNodeID(), async, maTasks, forceExecution);
                      else
                         count = getCurrentLinkedFlow().getMAFlow().getLinkedCellCount(getCurrentLinkedFlow().getCellID(), true);
                      ((LinkNodeDataDO)getNodeDataDO()).setCellCount(count);
                   }

                   // the count is used in the post update
                   maQuery.setCount(count);
                   // The count must be on the query before this call, because the post update uses
                   // it.
                   postSyncExecutionUpdate(maQuery, getNodeDataDO());
                                    
                   // set the last executed time (done in a synchronous call - if asynch, last run isn't set to now in the node, or to the cell) ...
                   postExecutionUpdate(count);
                   // Only the synchronous path marks the node clean here.
                   markClean();
                }
             }
             catch(ApplicationException ae) {
                // Async failures unlock running nodes before rethrowing; sync failures are
                // rethrown as they are.
                if(async)
                   unlockRunningNodes();
                throw ae;
             }
          }
          getLog().debug("In link node " + this.getNodeName() + ", think the member table name is " + getMemberTableName());
          if (maQuery != null) {
             // When a query was built, the task list from super.run is replaced by one naming only
             // this query. When maQuery stays null, super's list is returned unchanged.
             tasksToWaitOn = new ArrayList<String>(1);
             tasksToWaitOn.add(maQuery.getName());
          }
       }
       finally {
          _inRunLoop=false;
       }
       
       return tasksToWaitOn;
    }
  
    /**
     * Gets the NodeDataDO to send to a UI.  Wraps MANodes getNodeDataDOForUI.
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
       // The ancestor link node list is rebuilt before super assembles the UI data.
       MarketingCellNodeCoreHelper.generateAncestorLinkNodeList(this);
       
       LinkNodeDataDO lnddo = (LinkNodeDataDO)super.getNodeDataDOForUI();
       
       return lnddo;
    }
   
    /**
     * Refreshes the link node after a flow refresh
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException{
       // With updateCounts false only the superclass refresh runs.
       if(updateCounts) {
       // get the flow settings for the node we're linking to
          LinkNodeDataDO linkNodeData = (LinkNodeDataDO)nodeData;
          // refresh=true makes establishLink update the temp link, which the rest of this method
          // reads.
          establishLink(linkNodeData, true);
        
          if(getTempLinkedFlow()==null) {
             this.getLog().error("Node Name:" + this.getNodeName() + ", Node ID:" + this.getNodeID() + " - tried to "
                   + "execute link node linked to a deleted cell or diagram in refreshNodeData()");
             throw new UserException(ErrorCode.NO_LINK);
          }
        
          // make sure the linked cell is ready to use
          if(getTempLinkedFlow().getMAFlow().getLinkedCellState(getTempLinkedFlow().getCellID())==2)
             throw new UserException(ErrorCode.LINK_NODE_TARGET_CELL_NOT_READY);
      
          // check to see if we can actually execute
          ProblemReport problemReport = validateDependentCalcItems(null, nodeData, null, true);
          // Executability is checked only when dependent calc items report no problems.
          if(!ProblemReport.hasProblems(problemReport)) {
             problemReport = validateNodeIsExecutable(nodeData, false, true, problemReport);
          }
          if(ProblemReport.hasProblems(problemReport)) {
             throw new UserException(problemReport);
          }
      
          // get the output _selectInfo from the cell we're linking to
          DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
          MAQueryInterface maQuery = dpml.createMAQuery(getSID());
      
          maQuery.setName(this.getNodeID());
          maQuery.setSubjectId(nodeData.getSubjectID());
          Map propMap = maQuery.getProperties();
          if(propMap==null) {
             propMap = new QueryPropMap();
             maQuery.setProperties(propMap);
          }
          propMap.put("node_id", this.getNodeID());
          propMap.put("node_name", this.getNodeName());
          propMap.put("flow_id", getFlowID());

          // retrieve the member table from the linked cell
          long cellCount=-1L;
  
          MemberTableDescriptor memberTableDescriptor = this.getLinkedCellMemberTableDescriptor(this.getTempLinkedFlow(), (LinkNodeDataDO) nodeData, userID, false, null);
          // Note - what we return from getMemberTableDescriptor() doesn't include the where clause, which is only in the maQuery itself
          
          MemberTableDO upstreamMemberTableDO = memberTableDescriptor.getMemberTableDO();

          // run the query to get the count
          if(getTempLinkedFlow().getFlowID()==null) {
             // No flow ID: the count is the node's total in this flow. Otherwise it is the count
             // stored on the temp link, -1 if unknown.
             MANode upstreamNode = this.getMAFlow().getMANodeReference(getTempLinkedFlow().getCellID());
             cellCount = upstreamNode.getTotalCount();
          }
          else
             cellCount = getTempLinkedFlow().getTotalCount();
  
          upstreamMemberTableDO = memberTableDescriptor.getMemberTableDO();
          linkNodeData.setTargetTableDO(upstreamMemberTableDO);    // record this

          MATableSetInterface maTS = dpml.createTableSet(getSID(), upstreamMemberTableDO.getTableName(), nodeData.getSubjectID());

          // An unknown (negative) count is computed by counting the members of the upstream table
          // with isNotIn false.
          if(cellCount<0) {
             maTS.setIsNotIn(false);
             maQuery.setInterface(maTS);
             maQuery.setSupportGettingCount(true);
             maQuery.execute();
             cellCount = maQuery.getCount();
          }
          
          // Non-exclude: the node's total is the linked cell's count.
          if(!linkNodeData.getExcludeFlag()) {
             // run the query to get the count
             maQuery.setCount(cellCount);
             nodeData.setTotalCount(cellCount);
          }
          else {
             // maTS is shared with the count query above, which ran only if the count was unknown.
             // It is flipped to isNotIn after that count was taken, and a fresh query is built so
             // the exclusion runs on its own.
             maQuery = dpml.createMAQuery(getSID());

             maQuery.setName(this.getNodeID());
             maQuery.setSubjectId(nodeData.getSubjectID());
             maTS.setIsNotIn(true);
             maQuery.setInterface(maTS);
             maQuery.setSupportGettingCount(true);

             maQuery.execute();
          }

          ((LinkNodeDataDO)nodeData).setCellCount(cellCount);
          // In both branches the cell count holds the linked cell's count, not the excluded count.
          postSyncExecutionUpdate(maQuery, nodeData);
       }
      
       // The superclass refresh runs whether or not counts were updated.
       return super.refreshNodeData(nodeData, userID, updateCounts);
   }  
      
   /**
    * Gets the node state for the MALinkNode.
    */
   protected int updateNodeState() throws ApplicationException {
      // Example: state 5 stays 5 whatever the link. Otherwise a missing link or a cell in state 2
      // gives 2, a requested run on a clean node gives 3, and anything else gives 0.
      int currentNodeState = this.getNodeState();
      // states 5 and 1 are kept as they are
      if(currentNodeState==5 || currentNodeState==1)
         return currentNodeState;

      // if the node is marketingCell, need to check to see if it has its own SK
      // (It always should have its own SK, so this is just error checking!)
      if(isMarketingCell()) {
         // A marketing cell without a node code gives 2.
         MarketingCellNodeDataDO mcndo = this.getMarketingCellNodeDataDO();
         if(mcndo.getNodeCode()==null)
            return 2;
      }

	   // should be dirty if not connected to any other nodes
      Link upstreamLink = getCurrentLinkedFlow();

      if(upstreamLink==null) {
	      return 2;
	   // if worst case ancestor is dirty
      } else {
         Link link = getCurrentLinkedFlow();
         if(link.getNodeState()==2)
            return 2;
      }

      // return run requested if run is requested at the node
      if(isRunRequested() && !isDirty())
     return 3;

      // default return
   return 0;
    }

   /**
    * Loads the linked flow.
    *
    * @param flowID
    * @param flowFolder FolderDO
    * @return Link
    */
   private Link loadFlow(String flowID, FolderDO flowFolder, boolean refresh) throws ApplicationException{
      Link link = null;
      // cache the previous link
      Link linkedFlow = null;
      boolean linkedCellInCampaign = false;
      // With refresh the temp link is read, otherwise the current link. If that link is null
      // nothing is loaded and null is returned, which establishLink treats as a missing target.
      if (refresh)
         linkedFlow = getTempLinkedFlow();
      else
         linkedFlow = getCurrentLinkedFlow();

      // if linkedFlow is non-null, it was set in updateNodeDataDO or in the call to
      // setLinkNodeCell()
      if(linkedFlow!= null) {
        LinkNodeDataDO lnddo = (LinkNodeDataDO)this.getNodeDataDO();
        boolean exists;
        PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getMAFlow().getMASession().getSessionId()).getPersistenceSessionDO();
        
        if(linkedFlow.getCampaignId() != null) {
           // linking to campaign
           linkedCellInCampaign = true;
           CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
           exists = persistor.exists(linkedFlow.getCampaignId());
        } else {
        // check to make sure the flow is there
           FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
           exists = persistor.exists(flowID);
        }
        
        // A missing flow or campaign returns null rather than throwing; establishLink then zaps
        // the node and raises the not-found error.
        if(!exists) {
           this.getLog().error("The " + lnddo.getNodeName() + " link node is linked to a diagram that no longer exists." );
           return null;
        }
        
        if(linkedCellInCampaign)
           getLog().debug("In MALinkNode, trying to load flow " + flowID + " for campaign " + linkedFlow.getCampaignId());
        else
           getLog().debug("In MALinkNode, trying to load flow " + flowID);
        
        MAFlow flow = null;
        // This check comes after the existence check, so a deleted target is reported as missing
        // rather than as same-diagram.
        if(flowID.equals(this.getMAFlow().getFlowID())) {
           getLog().error("The cell you're attempting to link to is in the same diagram as the link node.  This is not permitted in this release.");
           throw new UserException(ErrorCode.LINK_SAME_DIAGRAM);
        }
        
        // A null folder is replaced so the loaders and setFlowName below get a non-null FolderDO.
        if(flowFolder==null)
           flowFolder = new FolderDO("");
        
        if(linkedCellInCampaign) {
           flow = MAFlow.loadDiagramViaCampaign(getSID(), linkedFlow.getCampaignId(), flowFolder);
        } else {
        flow = new MAFlow(getSID(), flowID, flowFolder, Boolean.TRUE);
         }
        
        if(flow==null) {
           throw new InfrastructureException("Unable to load flow in MALinkNode ");
        }
        
        // A flow flagged after loading is saved before it is linked.
        if(flow.isNeedsSavePostLoad())
           flow.saveFlow();
        
        flow.setInitialFlowID(this.getCIFlow().getInitialFlowID());
        if(this.getLog().isDebugEnabled()) {
           StringBuffer stb = new StringBuffer(80);
           stb.append("In MALinkNode.loadFlow(), found flow ");
           stb.append(flow.getName());
           stb.append(" / ");
           stb.append(flowID);
           if(linkedCellInCampaign) {
              stb.append(" for campaign ");
              stb.append(flow.getCampaignName());
              stb.append(" / ");
              stb.append(linkedFlow.getCampaignId());             
           }
           getLog().debug(stb);
        }

        // propagate down the dynamic property
        ((LinkNodeDataDO)getNodeDataDO()).setTargetDynamic(flow.isCellsDynamicWhenRefdByLink());
        // The loaded flow is registered with this node's MAFlow before the new Link wraps it.
        getMAFlow().addLinkedFlow(flow);
        // The new Link carries no cell ID, counts or dates. establishLink copies only its flow,
        // flow name and dynamic flag into the existing link.
        link = new Link(flow, flowID, flowFolder);
        link.setFlowName(flow.getName());
      }
      return link;
    }
    
    private Link getCurrentLinkedFlow() {
       return _currentLinkedFlow;
    }

    private void setCurrentLinkedFlow(Link currentLinkedFlow) {
       this._currentLinkedFlow = currentLinkedFlow;
    }

    private Link getTempLinkedFlow() {
       return _tempLinkedFlow;
    }
    
    private void setTempLinkedFlow(Link tempLinkedFlow) {
       _tempLinkedFlow = tempLinkedFlow;
    }
    
    public LinkNodeDataDO setLinkNodeCell(NodeConciseInfoDO conciseInfoDO) throws ApplicationException {
       if (this.getMAFlow().getFlowID().equals(conciseInfoDO.getFlowId())) {
          this.getLog().error("The cell you're attempting to link to is in the same diagram as the link node.");
          throw new UserException(ErrorCode.LINK_SAME_DIAGRAM);
        }
       
       LinkNodeDataDO lnddo=null;
       try {
         // Changes go to a clone. The node's own data object stays as it was until the caller
         // passes the returned copy to updateNodeDataDO.
         lnddo = (LinkNodeDataDO)((LinkNodeDataDO)getNodeDataDO().clone());
      } catch(java.lang.CloneNotSupportedException ce) {
         throw new com.ralnoro.analytics.crm.error.client.ApplicationException("Clone not supported exception: ", ce);
      }
       Link link = setLinkFromConciseInfo(conciseInfoDO);
       
       // Only the temp link changes here. updateNodeDataDO promotes it to current when called with
       // a data object whose cell ID matches it.
       setTempLinkedFlow(link);               // do not set CurrentLinkedFlow yet!
       updateLinkNodeDataDO(lnddo, link, true);
       lnddo.setTotalCount(link.getTotalCount());
       lnddo.setNodeDescription(link.getNodeDescription());
       
       // updateNodeState reads the current link, so this state still reflects the previously
       // committed link, not the newly selected cell.
       this.setNodeState(this.updateNodeState());

       return lnddo;
    }
    
   /**
   * Compiles member table descriptors from upstream nodes.  Wraps MANode.getMemberTableDescriptor
   */
   public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
      return this.getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, forceExecution, produceExports, false);
   }

   /**
   * Compiles member table descriptors from upstream nodes.  Wraps MANode.getMemberTableDescriptor
   */
   public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, boolean refByLinkNode) throws ApplicationException {
      // refByLink is always true for MarketingCell nodes
      return MarketingCellNodeCoreHelper.getMemberTableDescriptor(this, userID, requestorNodeID, async, maTasks, forceExecution, produceExports, true);
   }
  
    /**
     * Update _metrics for this node via callback (and after MAQuery has been executed).
     * @param maResultData result data for this node.
     */
    protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {
       // Cleared first, so it is cleared even when the exclude result fails below.
       markNotInTaskSequence();

       if(this.getExcludeFlag()) {
       // check that stored process completed successfully
       if(!maResultData.getResultsOK()) {     
          StringBuffer errMess = new StringBuffer(256);
          errMess.append("Exclusion of Linked Cell failed in node ");
          errMess.append(this.getNodeName());
          getLog().error(errMess);

          // get the stored process exception out of the MAResultData and into a ProblemReport
          throw FlowUtility.getStoredProcessException(maResultData, getLog());
       }
       }
       else {
          // set the full count
          Link link = getCurrentLinkedFlow();
          // An unknown count (-1) on the link is read from the linked cell node through this
          // node's flow.
          long totalCount = link.getTotalCount();
          if(totalCount==-1L) {
             String cellNodeID = link.getCellID();
             MANode cellNode = (MANode)this.getMAFlow().getNodeReference(cellNodeID);
             totalCount = cellNode.getTotalCount();
          }
          // The count is set on the result before super runs, so the superclass records it.
          maResultData.setCount(totalCount);

          LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
          lnddo.setTargetDynamic(link.isDynamicWhenRefByLink());
       }

       // pass the standard operation up to the superclass
       super.updateAfterAsynchExecution(maResultData);

       // set the exclude count or just use the just-set full count...
       if(this.getExcludeFlag())
          ((LinkNodeDataDO)getNodeDataDO()).setCellCount(getNodeDO().getExcludeCount());
       else
          ((LinkNodeDataDO)getNodeDataDO()).setCellCount(maResultData.getCount());
    }
    
   /**
   * Returns the DataPatternBaseAndPrecedence associated with this node.
   */
    protected DataPatternBaseAndPrecedence getTS(String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports) throws ApplicationException {
        DataPatternBaseAndPrecedence dpbap = null;
        // test for the only case where we don't recalculate the select info
        // link is last in task sequence
        if(isInTaskSequence()) {
           // Inside a task sequence the cached table set is reused or built from the member table.
           // Having neither is an error.
           if(getTS()!=null)
              return getTS();
           else if(getMemberTableDO()!=null){
              dpbap = createTS(getMemberTableDO());
              setTS(dpbap);
              return dpbap;
           }
           else {
              StringBuffer errMess = new StringBuffer();
              errMess.append("Node ");
              errMess.append(getNodeName());
              errMess.append(" is in the current TaskSequence but does not have a MemberTable");
              getLog().error(errMess);
              throw new ApplicationException(errMess);
           }
        }

        // normal case - have to calculate the Select info here
        MemberTableDescriptor mtd = getMemberTableDescriptor(userID, getNodeID(), async, maTasks, forceExecution, produceExports);
        dpbap = createTS(mtd.getMemberTableDO());

        setTS(dpbap);
        
        return dpbap;
    }

    /**
     * Reloads saved setups during import.
     */
   public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
      // method called during the import to reconstitute the member tables
      problemReport = super.reloadSetup(problemReport);

      // check to see if the link node is linked to another node
      LinkNodeDataDO lnddo = ((LinkNodeDataDO)getNodeDataDO());
      Link currentLinkedFlow = getCurrentLinkedFlow();
      // Reload expects no link with a loaded flow yet; a reload after a link was established
      // throws.
      if(currentLinkedFlow!=null && currentLinkedFlow.getMAFlow()!=null) {
         StringBuilder stb = new StringBuilder();
         stb.append("In Flow ");
         stb.append(getFlowName());
         stb.append(", node ");
         stb.append(getNodeName());
         stb.append(", Tried to reload link that was already loaded");
         getLog().error(stb);
         throw new ApplicationException(stb);
      }

        // set the target table DO to be the previous member table DO for
        // link nodes saved with an older version number
        if(!BaseDO.getLatestVersionNumber().equals(lnddo.getVersionNumber()) &&
        !lnddo.getExcludeFlag())
           lnddo.setTargetTableDO(lnddo.getMemberTableDO());
   
       // Retrieve the Query and the tables within it we created
       if(lnddo.isImported()) {
         Link link = null;
         String cellId = null;
           // Lookup by the stored cell ID is tried only when a flow ID was saved. If that is
           // skipped or fails, the cell is searched by campaign flag, folder, flow name and cell
           // name.
           if(lnddo.getFlowId()!=null) {
              // this could be a campaign
         cellId = lnddo.getCellId();
         if (cellId!=null)
            link = getLinkedCellConciseInfo(cellId);
         }
         if(link==null) {
            boolean isCampaign = lnddo.isFromCampaign();
            String cellName = lnddo.getCellName();
            String flowName = lnddo.getFlowName();
            FolderDO folder = lnddo.getFlowFolder();
            cellId = getLinkCellId(isCampaign, folder, flowName, cellName);
            if (cellId != null) {
               // The found ID is written back into the data so later lookups use it directly.
               lnddo.setCellId(cellId);
            link = getLinkedCellConciseInfo(cellId);
            }
         }
         if(link==null) {
            Serializable[] args = {getNodeName(), lnddo.getCellName(), lnddo.getFlowName()};
            // we should have a link saved, but that link is invalid
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("In Flow ");
            errMsg.append(getFlowName());
            errMsg.append(", node ");
            errMsg.append(getNodeName());
            errMsg.append(", tried to link to node ");
            errMsg.append(lnddo.getFlowName());
            errMsg.append(", node ");
            errMsg.append(lnddo.getCellName());
            errMsg.append(" but it could not be found.");
            getLog().error(errMsg);
   
            // A missing target is added to the report instead of thrown, so the import continues;
            // the node is then zapped.
            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINK_TARGET_MISSING, getNodeID(), getNodeName(), args), problemReport);
   
            zapLinkNode(lnddo);
         }
         else {
            // After this, current and temp refer to the same Link object.
            setCurrentLinkedFlow(link);     // set current, temp linked diagrams by saving off the currently imported diagram
            setTempLinkedFlow(link);
            // false keeps the imported target table DO instead of taking it from the linked node.
            updateLinkNodeDataDO(lnddo, link, false);
            breakLinksAndPropagate(link.getSubjectId());

            // setNodeState propagates node state to downstream nodes.
            this.setNodeState(updateNodeState());

            // the lnddo data is current - done assigning after an import
         lnddo.setNeedToPersist(false);
            // With imported cleared, later reloads take the already-linked branch and
            // doesTargetExist checks this node.
            lnddo.setImported(false);
            // A dynamic target leaves the node dirty after import.
            if(lnddo.isTargetDynamic())
               markDirty();
         }
       }
       // not imported, but already linked to a flow
       else if(lnddo.getFlowId()!=null) {
         // If the cell is gone nothing is changed or reported here; doesTargetExist reports it
         // during sanityCheck.
         Link link = getLinkedCellConciseInfo(lnddo.getCellId());

         if(link!=null) {
            setCurrentLinkedFlow(link);     // set current, temp linked diagrams by saving off the currently imported diagram
            setTempLinkedFlow(link);
            updateLinkNodeDataDO(lnddo, link, false);
            breakLinksAndPropagate(link.getSubjectId());
      
            this.setNodeState(updateNodeState());
      
            // the lnddo data is current - done assigning after an import
            lnddo.setNeedToPersist(false);
            // updateLinkNodeDataDO has already copied the cell's last-run date and subject into
            // lnddo. This second check therefore finds no date or subject change and can only null
            // the member table when the target is dynamic.
            checkForCellChanges(lnddo, link);
         }
       }
       
       // collect any migration problems of the node
       ProblemReport pr = MarketingCellNodeCoreHelper.checkNodeForMigration(this);
       if(ProblemReport.hasProblems(pr))
          ProblemReport.addAll(pr, problemReport);

       return problemReport;
     }

   /** Zaps the linked node if the target of the link node is missing.
    */
    private void zapLinkNode(LinkNodeDataDO lnddo) throws ApplicationException {
        // Order: reset the data object, clear both links, mark dirty, then set state 2 and push
        // the undefined subject and state 2 downstream.
        this.getNodeHelper().initializeNode(lnddo);
        setCurrentLinkedFlow(null);
        setTempLinkedFlow(null);
        
        markDirty();
        resetNodesRunnable();
        setNodeState(2);
        setSubjectID("sAsSubjectNotDefined");
        // The subject sAsSubjectNotDefined skips the mismatch check. It is propagated only if the
        // tree subject found is the same value.
        breakLinksAndPropagate("sAsSubjectNotDefined");
        propagateNodeStateChange(this.getNodeID(), 2);
    }

   /** Breaks any linked trees at runtime.
    */
    void breakLinksAndPropagate(String subjectID) throws ApplicationException {
       // check to make sure the output tree subject IDs are the
       // same as the tree subject that was found.
       if(!subjectID.equals("sAsSubjectNotDefined"))  // this link is now subjectless, but other subjectless cells might be connected
          breakLinksOnOutputTreeSubjectMismatch(new TraversedSubjectNodes(subjectID));

       // Propagate the subject to downstream nodes
       if(!subjectID.equals("sAsSubjectNotDefined") || "sAsSubjectNotDefined".equals(findTreeSubject(false, true)))
          propagateTreeSubject(true, subjectID, getOutputNodeIDList(), getInitialTraversedNodes(true));
    }
    
   /**
    * Updates the last updated on, last run on
    * values of the NodeDataDO.
    */
    public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData) throws ApplicationException {
       super.updateFromResults(maResultData, nodeData);
       LinkNodeDataDO lnddo = (LinkNodeDataDO)nodeData;
       // Both the data object and the node take the result count.
       lnddo.setTotalCount(maResultData.getCount());
       this.setTotalCount(maResultData.getCount());
    }

   /**
    * Returns a list of the node attributes for the cell
    */
   public List getNodeAttributeList() throws ApplicationException{
      // Get base level attributes from MANode
     NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
      
      // get the link node data
      LinkNodeDataDO linkNodeData = (LinkNodeDataDO) getNodeDataDO();
      
      // make sure the link is still good - it could have been deleted or changed!
      if(getCurrentLinkedFlow()==null)
         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.NotInitialized.txt"), "");
      else {
         // normal case
         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.TargetCell.txt"), "");
         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.LinkedFlowName.txt"), linkNodeData.getFlowName(), 1);
         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.LinkedCellName.txt"), linkNodeData.getCellName(), 1);
         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.LinkedFlowFolder.txt"), MAUtil.getShortenedFolderName(this.getSID(), linkNodeData.getFlowFolder()), 1);
         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.LinkedTotalCount.txt"), linkNodeData.getCellCount(), 1);

         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.UseCurrentData.txt"), linkNodeData.isTargetDynamic(), 1);
         // The helper's returned list replaces nodeAttrs, so the exclude flag is appended after
         // its entries.
         nodeAttrs = MarketingCellNodeCoreHelper.getDocReportAttributes(this, nodeAttrs);
         
         // exclude flag should be at the end...
         nodeAttrs.add(FlowResources.getResource("LinkNodeDocReport.ExcludeFlag.txt"), linkNodeData.getExcludeFlag());
      }

      return nodeAttrs;
    }

    /**
     * Calculates and returns the count of those records "dropped" out of the upstream cell.
     */
   protected long calculateExcludeCount() throws ApplicationException {
      Link link = getCurrentLinkedFlow();
      long thoseDropped;

      if(link!=null) {
         String cellNodeID = link.getCellID();
         MANode cellNode = (MANode)this.getMAFlow().getNodeReference(cellNodeID);
         // The linked cell is looked up through this node's own flow; no link gives -1.
         thoseDropped = cellNode.getTotalCount();
      }
      else
         thoseDropped = -1L;
      
      return thoseDropped;
   }

    /**
     * Validates that the node can be executed.  A link node reports no problems here.
     *
     * @param nodeData The NodeDataDO to validate.
     * @param async True if we are about to run this node asynchronously.
     * @param logExceptions True if we want to actually log the exceptions, false if this information
     * is being sent back to the UI only.
     * @param problemReport a ProblemReport to gather the problems into.
     * @return always null
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
       // Returns null even when given a report. refreshNodeData calls this only after the report
       // shows no problems.
       return null;
    }

    /**
     * Validates that the node can be passed to the UI, 
     * returning a problem report with any problems.
     *
     * @param nodeData The NodeDataDO to validate.
     * @param async True if we are about to run this node asynchronously.
     * @param logExceptions True if we want to actually log the exceptions, 
     * false 
     * if this information is being sent back to the UI only.
     * @param problemReport a ProblemReport to gather the problems into.
     */
    public ProblemReport validateNodeForUI(NodeDataDO nodeData, boolean async, 
          boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
       problemReport = super.validateNodeForUI(nodeData, async, logExceptions, 
             problemReport);

       // report back if node hasn't been linked yet
        if(null==getCurrentLinkedFlow()) {
           MAProblem problem = new MAProblem("userException",
                 ErrorCode.LINK_NO_TARGET_SELECTED, getNodeID(), getNodeName());
           problemReport = ProblemReport.addProblem(problem, problemReport);
        }

        return problemReport;
    }

    /**
     * Makes sure link target and this (linked to) cell line up.
     */
    private void checkForCellChanges(LinkNodeDataDO lnddo, Link link) throws ApplicationException {
       Date cellLastExecuted = link.getDateLastRun();
       link.getMemberTable();

       // we need to check the last executed dates to see if the cell has "changed" out from underneath us
       // "changed out from underneath us" means that the time the link node was last execd
       // and the time the cell was last execd are different.
       boolean nullMemberTable = false;
       boolean markDirty = false;
       
      Date linkCellLastExecuted = lnddo.getCellLastExecuted();
       // Example: no cell date was stored, the node last ran at 09:00 and the cell at 10:00, so
       // the member table is nulled. Differing stored and current cell dates, or a stored date
       // when the cell has none, also null it.
       if(cellLastExecuted==null) {
          if(linkCellLastExecuted!=null)
             nullMemberTable = true;
       }
       else if(linkCellLastExecuted==null) {
         // No stored cell date and no node run date also nulls the table.
         if(lnddo.getLastRunOn() == null)
            nullMemberTable = true;
         else if(lnddo.getLastRunOn().before(cellLastExecuted)) {
          getLog().debug("Target cell run date more recent than link node run date - link node will be marked dirty");
            nullMemberTable = true;
         }
       }
       else if(!cellLastExecuted.equals(linkCellLastExecuted)) {
         getLog().debug("Target cell and link node last run dates differ - link node will be marked dirty");
         nullMemberTable = true;
       }
   
       // need to null out memberTable in flow node and node table itself if linked to a dynamic cell
       if(lnddo.isTargetDynamic())
            nullMemberTable = true;
   
       // check to see if target cell is a different subject
       if(!link.getSubjectId().equals(lnddo.getSubjectID())) {
         getLog().debug("Target cell subject mismatch - link node will be marked dirty");
         // A subject mismatch only marks the node dirty; the member table is kept.
         markDirty = true;
       }
   
       // null out member table if out of date
       if(nullMemberTable) {
         // Both the link's and the node's member table are cleared.
         link.setMemberTable(null);
         setMemberTableDO(null);
       }
       if(markDirty) {
           markDirty();
       }
    }

    /**
     * Checks upstream and downstream nodes and returns true if the cell with
     * nodeID is connected
     * to this MANode.  Wraps MANode.isNodeConnectedH()
     */
    public boolean isNodeConnectedH(String nodeID, boolean upstream, Set traversedNodes) throws ApplicationException {
       // Downstream searches use the standard check; only upstream ones follow the link.
       if(!upstream) {
        // treat this like a normal node
         return (super.isNodeConnectedH(nodeID, upstream, traversedNodes));
       }

       if (nodeID==null) {
          StringBuilder errMsg = new StringBuilder();
          errMsg.append("In flow ");
          errMsg.append(getFlowName());
          errMsg.append(", node " );
          errMsg.append(getNodeName());
          errMsg.append(" searching for null neighbor");
          getLog().error(errMsg);
          throw new ApplicationException(errMsg); 
        }

       // The set created here is passed on to the linked cell, so the traversal carries across
       // diagrams.
       if(traversedNodes==null)
          traversedNodes = getInitialTraversedNodes(false);
   
       if(null==getCurrentLinkedFlow()) {
          // connection hasn't (yet) been made
       return false;
       }
       else {
        String ancestorCell = getCurrentLinkedFlow().getCellID();
       
          if (ancestorCell==null)
            return false;
       
        else if(ancestorCell.equals(nodeID))
            return true;
   
          // otherwise go and ask the neighboring cell...
          LinkNodeDataDO lnddo = (LinkNodeDataDO)getNodeDataDO();
          // Without a saved flow ID there is nothing to follow.
          if (lnddo==null || lnddo.getFlowId()==null){
             return false;
          }
   
          // Loads the linked flow if needed before its cell is asked.
          establishLink(lnddo, false);
   
       MAFlow targetFlow = getCurrentLinkedFlow().getMAFlow();
          MANode linkedCell = targetFlow.getMANodeReference(ancestorCell);
   
          return linkedCell.isNodeConnectedH(nodeID, upstream, traversedNodes);
       }
    }

    /* Gets the node execution attribute list */
    public List getNodeExecutionAttributeList() throws ApplicationException {
       NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
       
       nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
       
       return nodeXAttrs;
    }

    /** Returns a Link object for a flow in the current CIFlow's linked flow table.
    */
    private Link getLinkedFlow(String flowId, FolderDO flowFolder) throws ApplicationException {
       Link link = null;
       // Null when the flow is not yet registered. The flow name is set only when a FlowDO is
       // present.
       MAFlow linkedFlow = (MAFlow) this.getCIFlow().getLinkedFlow(flowId);
       
       if(linkedFlow!=null) {
          link = new Link(linkedFlow, flowId, flowFolder);
          FlowDO flowdo = linkedFlow.getFlowDO();
          if(null != flowdo) {
             link.setFlowName(flowdo.getName());
          }
       }
       
       return link;
    }

    /** Returns the linked cell conciseinfo.
    * @param cellId id of cell
    * @return Link object (can be null)
    */
    private Link getLinkedCellConciseInfo(String cellId) throws ApplicationException {
       Link link = null;
       PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getMAFlow().getMASession().getSessionId()).getPersistenceSessionDO();
       CellNodePersistenceManager persistor = new CellNodePersistenceManager(psdo);

       NodeConciseInfoDO conciseDO = (NodeConciseInfoDO)persistor.getConciseByID(cellId);
       
       // Null when the cell is not persisted; callers treat that as a deleted target.
       if(conciseDO!=null)
          link = setLinkFromConciseInfo(conciseDO);

       return link;
    }

    /** Sets the Link settings from NodeConciseInfoDO.
    */
    private Link setLinkFromConciseInfo(NodeConciseInfoDO ncido) throws ApplicationException {
       Link link = null;

       if(ncido!=null) {
          // The Link built here has no MAFlow; establishLink fills it in later.
          link = new Link(ncido.getFlowId(), ncido.getFolderDO(), ncido.getId());
          link.setDateLastRun(ncido.getLastRunOn());
          link.setDateModified(ncido.getDateModified());
          link.setDirty(ncido.isDirty());
          link.setNodeCode(ncido.getNodeCode());
          link.setFlowName(ncido.getFlowName());
          link.setMemberTable(ncido.getMemberTable());
          link.setNodeState(ncido.getNodeState());
          link.setNodeCode(ncido.getNodeCode());
          link.setNodeName(ncido.getName());
          link.setNodeDescription(ncido.getDescription());
          link.setPreviousNodes(ncido.getPreviousNodes());
          link.setSubjectId(ncido.getSubjectId());
          link.setTotalCount(ncido.getTotalCount());
          link.setCampaignId(ncido.getCampaignId());

          // only do this if there is actually a linked flow!
          // (when we're linked to something, but that something was deleted)
          boolean makeCall=true;
          // Utility users whose concise info has a null or empty flow ID skip the dynamic-flag
          // lookup, so the flag stays false.
          if(this.isUtilityUser() && 
          (ncido.getFlowId()==null || ncido.getFlowId().length()==0))
             makeCall=false;
          
          if(makeCall) {
             // A campaign ID switches the lookup to the campaign, passing true; otherwise the flow
             // ID is used with false.
             if(ncido.getCampaignId() != null)
                link.setDynamicWhenRefByLink(FlowUtility.getFlowDynamicOnLink(this.getSID(), ncido.getCampaignId(), ncido.getFolderDO(), true));
             else
                link.setDynamicWhenRefByLink(FlowUtility.getFlowDynamicOnLink(this.getSID(), ncido.getFlowId(), ncido.getFolderDO(), false));
          }
       }
       
       return link;
    }

    /**
     * Establishes the link node.
     *
     * @param lnddo link node data
     * @param refresh if called by refresh
     */
    public void  establishLink(LinkNodeDataDO lnddo, boolean refresh) throws ApplicationException{
    // check if we've already got the flow open
      Link link = getLinkedFlow(lnddo.getFlowId(), lnddo.getFlowFolder());

      // A flow already registered as linked is reused; loadFlow is reached only when none is
      // found.
      if(link==null) {
      // if not, call loadFlow
         link = loadFlow(lnddo.getFlowId(), lnddo.getFlowFolder(), refresh);
       
       if(link==null) {
          // The node is zapped before the exception, so it is left unlinked in state 2 even though
          // the caller only sees the error.
          zapLinkNode(lnddo);
          StringBuilder errMsg = new StringBuilder();
          errMsg.append("In Flow ");
          errMsg.append(getFlowName());
         errMsg.append(", node ");
         errMsg.append(getNodeName());
         errMsg.append(", tried to link to node ");
         errMsg.append(lnddo.getFlowName());
         errMsg.append(", node ");
         errMsg.append(lnddo.getCellName());
            errMsg.append(" but it could not be found.");
            getLog().error(errMsg);             					
            Serializable[] args = {getNodeName(), getFlowName(), lnddo.getCellName(), lnddo.getFlowName(), lnddo.getFlowFolder()};
          throw new UserException(ErrorCode.LINK_NODE_TARGET_CELL_NOT_FOUND, args);
       }
      }
      
      // Requires an existing temp link. Only the flow, flow name and cell ID are copied in;
      // counts, dates and state taken from concise info stay as they were.
      if(refresh) {
         Link tempLinkedFlow = getTempLinkedFlow();
         tempLinkedFlow.setMAFlow(link.getMAFlow());
         tempLinkedFlow.setFlowName(link.getFlowName());
       tempLinkedFlow.setCellID(lnddo.getCellId());
         setTempLinkedFlow(tempLinkedFlow);
      }
      else {
         // record what diagram we have
         Link currentLinkedFlow = getCurrentLinkedFlow();
         // Requires an existing current link. Here the dynamic flag is refreshed too, but the cell
         // ID is not.
         currentLinkedFlow.setMAFlow(link.getMAFlow());
         currentLinkedFlow.setFlowName(link.getFlowName());
         currentLinkedFlow.setDynamicWhenRefByLink(link.isDynamicWhenRefByLink());
         setCurrentLinkedFlow(currentLinkedFlow);   
      }
    }
   
    
    /**
     * Updates the link node data dataobject after a link cell is selected.
     */
   private void updateLinkNodeDataDO(LinkNodeDataDO lnddo, Link link, boolean resetMemberTable) throws ApplicationException {
      if(link==null)
         throw new ApplicationException("Unable to link to cell specified in link node");

    // checkForCellChanges must run before the copy below. It compares the cell run date and
    // subject already stored in lnddo with those on the link. Once they are copied over they
    // always match, so nothing would be detected.
    checkForCellChanges(lnddo, link);
  
      // copy the linked cell settings into the node data
    lnddo.setCellId(link.getCellID());
      lnddo.setCellCount(link.getTotalCount());
      lnddo.setCellLastExecuted(link.getDateLastRun());
      lnddo.setCellName(link.getNodeName());
      lnddo.setFlowName(link.getFlowName());
      lnddo.setFlowFolder(link.getFolderDO());
    lnddo.setFlowId(link.getFlowID());
    lnddo.setPreviousNodes(link.getPreviousNodes());
    lnddo.setSubjectID(link.getSubjectId());
      lnddo.setTargetDynamic(link.isDynamicWhenRefByLink());
      lnddo.setFromCampaign(link.getCampaignId() == null ? false : true);
      
      if(resetMemberTable)
         assignLinkedCellMemberTableDO(lnddo, link);
    }
    
    /**
     * Gets the worst-case upstream nodeState.
     */
    protected int getWorstAncestorState() throws ApplicationException {
       // The linked cell is the only ancestor; a current link must exist.
       return this.getCurrentLinkedFlow().getNodeState();
    }
    
    /**
     * Get the upstream count.
     */
    protected long getTotalUpstreamCount() throws ApplicationException {
       // The linked cell's stored count, -1 when unknown.
       long totalCount = getCurrentLinkedFlow().getTotalCount();

       if(getLog().isDebugEnabled()) {
         this.getLog().debug("Calculated total upstream count of " + totalCount + " - node name: " 
              + this.getNodeName() + ", node id: " + this.getNodeID() 
              + ", in flow " + getCurrentLinkedFlow().getFlowID());
       }
       
       return totalCount;
    }
    
   /**
    * Returns the valid inputs into this node.
    * The linked cell is a valid input unless it is dirty.
    *
    * @return a List of valid inputs into this node.
    */
   protected List getValidInputs() {
      // Requires a current link; the only possible input is the linked cell.
      List validInputs = new ArrayList();
      
      // Add the linked cell if it isn't dirty.
      if(getCurrentLinkedFlow().getNodeState() != 2)
         validInputs.add(getCurrentLinkedFlow().getCellID());

      return validInputs;
   }
   
   /**
    * Checks to see if any upstream nodes need executing.  Not
    * called for nodes within the task sequence of the current node.
    * 
    *@return true if any upstream nodes need executing
    */
    public boolean doUpstreamNodesNeedExecuting() throws ApplicationException {
       boolean needsExecuting = false;

       // Example: node in state 0 and cell in state 2 gives true. If either the node or the cell
       // is in 3 or 4, the result is false.
       if(getNodeState()!=3 &&
         getNodeState()!=4) {
         
          int nodeState = getCurrentLinkedFlow().getNodeState();
          if(nodeState!=3 &&
             nodeState!=4) {
            needsExecuting = true;
          }
       }
       
       return needsExecuting;  
    }
   
   /**
    * Checks upstream node(s) to see if there's at least 
    * one that's valid.
    *
    * @return true if the linked cell is not dirty.
    */
    public boolean hasOneValidInput() {
       boolean hasInput = false;
       
       int nodeState = getCurrentLinkedFlow().getNodeState();
       if(nodeState != 2) {
          hasInput = true;
       }

       return hasInput;
    }

    /**
     * Test to see if there is an ancestor node which is executing.
     * @param traversedNodes Cellnodes that we've already visited to stave off infinite recursion
     * @return True if an ancestor is running.
     */
    public boolean isAncestorExecuting(Set traversedNodes) throws ApplicationException  {
       try {
          // Kept separate from _inRunLoop, so checking ancestors during a run does not trip the
          // run guard.
          if(_inAncestorCheckLoop) {
             StringBuilder stb = new StringBuilder();
             stb.append("Detected link loop in isAncestorExecuting at runtime when node ");
             stb.append(getNodeName());
             stb.append(" in Flow ");
             stb.append(getFlowName());
             stb.append(" was being processed");
             getLog().error(stb);
             Serializable [] args = {getNodeName()};
             throw new UserException(ErrorCode.LINK_LOOP, args);
          }
          
          _inAncestorCheckLoop = true;
          int nodeState = this.getNodeDO().getNodeState();
          // State 5 or 1 on this node counts as executing.
          if(nodeState==5 || nodeState==1)
             return true;

          // test for loop with target node
          String targetCellID = ((LinkNodeDataDO)getNodeDataDO()).getCellId();
          // A target already traversed ends the search with false.
          if(traversedNodes.contains(targetCellID))
             return false;
          
          // Follows the temp link's flow, not the current link's.
          if(this.getTempLinkedFlow()!=null) {
             MAFlow targetFlow = this.getTempLinkedFlow().getMAFlow();
             if(targetFlow!=null) {
                MANode targetNode = targetFlow.getMANodeReference(targetCellID);
                if(targetNode!=null && targetNode.isAncestorExecuting(traversedNodes))
                   return true;
             }
          }
             
          // cache its own nodeID
          traversedNodes.add(getNodeID());

          return false;
       }
       finally {
          _inAncestorCheckLoop=false;
       }
    }
    
    /** 
     * Marks this node dirty and records it in the task sequence's dirty nodes; upstream nodes
     * are not marked.
     * 
     * @param maTasks task sequence.
     */
    protected void markAncestorsDirty(TaskSequence maTasks) throws ApplicationException {
       // cache self as dirty in task sequence
       markDirty();
       // With no task sequence the node is only marked. The dirtyNodes set is created on the
       // sequence the first time it is needed.
       if(maTasks!=null) {
          Set dirtyNodes = (Set) maTasks.getProperty("dirtyNodes");
          if(dirtyNodes==null) {
             dirtyNodes = new TreeSet<String>();
             maTasks.addProperty("dirtyNodes", dirtyNodes);
          }

          dirtyNodes.add(getNodeID());
       }
    }

    /**
     * Not expected to be called for a link node; logs a warning and delegates to the superclass.
     * 
     * Tests for existence of a table set in this node and all nodes that lead to it.
     * @return boolean true if this node contains a table _selectInfo, false if this node and all upstream nodes are empty
     */
    protected boolean containsTS() throws ApplicationException {
       getLog().warn("Assumption that link node does not call containsTS() incorrect");
       return super.containsTS();
    }
    
    /**
     * Not expected to be called for a link node; logs a warning and delegates to the superclass.
     * <br><br>
     * 
     * @return If there is only one input node, then this method returns the node pointer for that input node.
     * If there are more than one input node, or the input node happens to belong to another task sequence, then
     * this method returns a null value.
     */
    public MANode getOnlyInputNode() throws ApplicationException {
       getLog().warn("Assumption that link node does not call getOnlyInputNode() incorrect");
       return super.getOnlyInputNode();
    }

    /**
     * Not expected to be called for a link node; logs a warning and delegates to the superclass.
     * <br><br>
     * 
     * Determines if there are any upstream nodes not allowed to run. If true, then no upstream nodes will run.
     * <br><br>
     * 
     * @return true if there are upstream nodes and at least one of them is not allowed to run, false otherwise.
     */
    protected boolean nonRunnableNodesUpstream() throws ApplicationException {
       getLog().warn("Assumption that link node does not call nonRunnableNodesUpstream() incorrect");
       return super.nonRunnableNodesUpstream();
    }

    /**
     * Gets the member table descriptor for the cell we're linking to.
     * @param linkedFlow linked cell
     * @param lnddo link node data
     * @param userID user ID from MASession
     * @param async a boolean flag that is true if this node should run asynchronously.
     * @param maTasks a TaskSequence object containing the executable calc manager tasks to perform for the node.
     * @return MemberTableDescriptor for linked cell
     */
    private MemberTableDescriptor getLinkedCellMemberTableDescriptor(Link linkedFlow, LinkNodeDataDO lnddo, String userID, boolean async, TaskSequence maTasks) throws ApplicationException {
       // the linked cell is looked up through this node's MAFlow, which caches the linked flows
       MANode maNode = this.getMAFlow().getMANodeReference(linkedFlow.getCellID());

       // we have a potential problem if the user deletes the cell we're linked to
       if(maNode == null) {
            this.getLog().error("Node Name:" + this.getNodeName() + ", Node ID:" + this.getNodeID() + " - tried to "
                  + "execute link node linked to a deleted cell or diagram in getLinkedCellMemberTableDescriptor()");
            this.getLog().error("Node Name:" + this.getNodeName() + ", Node ID:" + this.getNodeID() + " - MANode reference was null for linked flow cell ID: " + linkedFlow.getCellID());
          throw new UserException(ErrorCode.NO_LINK);
       }                
        
       MemberTableDescriptor memberTableDescriptor = null;
       // Marketing cells are asked with refByLinkNode true; any other node is cast to MACellNode.
       if (maNode instanceof MarketingCellNode) {
          memberTableDescriptor = ((MarketingCellNode)maNode).getMemberTableDescriptor(userID, getNodeID(), async, maTasks, false, false, true);
       } else {
          memberTableDescriptor = ((MACellNode)maNode).getMemberTableDescriptor(userID, getNodeID(), async, maTasks, false, false);
       }
       getLog().debug("In link node, upstream told me its member table was " + memberTableDescriptor.getTableName());
       // Concise info is reloaded after the descriptor. If the cell is gone, the node is zapped
       // and DELETED_DIAGRAM is thrown.
       Link link = getLinkedCellConciseInfo(lnddo.getCellId());
       if(link==null) {
            this.zapLinkNode(lnddo);
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("In Flow ");
            errMsg.append(getFlowName());
           errMsg.append(", node ");
           errMsg.append(getNodeName());
           errMsg.append(", tried to link to node ");
           errMsg.append(lnddo.getFlowName());
           errMsg.append(", node ");
           errMsg.append(lnddo.getCellName());
              errMsg.append(" but it could not be found.");
              getLog().error(errMsg);
            throw new UserException(ErrorCode.DELETED_DIAGRAM);
       }
       // compare current link's run date time to ours; if the linked cell ran more recently,
       // use its persisted member table
       Date linkCellLastExecuted = lnddo.getCellLastExecuted();
       Date cellLastExecuted = link.getDateLastRun();
       // Example: the node recorded the cell's run at 10:00 and the persisted cell now shows
       // 11:00, so the descriptor's member table name is replaced by the persisted one. If either
       // date is null, nothing changes. The change is made on the descriptor's own MemberTableDO;
       // run() clones it only after this returns.
       if((linkCellLastExecuted!=null) && (cellLastExecuted!=null) && (linkCellLastExecuted.before(cellLastExecuted))) {
          MemberTableDO memberTable = memberTableDescriptor.getMemberTableDO();
            memberTable.setTableName(link.getMemberTable());
       }
       
       return memberTableDescriptor;
    }
   
    /**
     * Get reference to the upstream MANode and set its member table value in the data object.
     * @param lnddo the link node data object.
     * @param link
     */
    private void assignLinkedCellMemberTableDO(LinkNodeDataDO lnddo, Link link) throws ApplicationException {
       MANode maNode = this.getMAFlow().getMANodeReference(link.getCellID());
       if(maNode==null)
          lnddo.setTargetTableDO(null);
       else
          lnddo.setTargetTableDO(maNode.getMemberTableDO());
    }

    /** Gets the link cell id for a cell matching the given flow, cell name and folder.
    * @param isCampaign
    * @param folder
    * @param name
    * @param cellName
    * @return the linkCellId String
    */
    private String getLinkCellId (boolean isCampaign, FolderDO folder, String name, String cellName)
          throws com.ralnoro.analytics.crm.error.client.ApplicationException {
       String linkCellId = null;
       // A null flow or cell name returns null without scanning.
       if (name != null && cellName != null) {
          CellNodePersistenceManager cellNodePersistor = new CellNodePersistenceManager(this.getMAFlow().getMASession().getPersistenceSessionDO());
          List cellList = cellNodePersistor.getConciseInfoList();
          if (cellList != null && cellList.size() > 0) {
             Iterator cellIt = cellList.iterator();
             while(cellIt.hasNext()) {
                Object next = cellIt.next();
                if (next != null && next instanceof NodeConciseInfoDO) {
                   NodeConciseInfoDO nodeConcise = (NodeConciseInfoDO)next;
                   boolean isFromCampaign = nodeConcise.getCampaignId()!=null;
                   // The first match on flow name, cell name, campaign-ness and folder wins;
                   // entries with a null folder never match.
                   if (name.equals(nodeConcise.getFlowName()) && cellName.equals(nodeConcise.getName()) && isCampaign == isFromCampaign) {
                      FolderDO thisFolder = nodeConcise.getFolderDO();
                      if (thisFolder != null) {
                         if (thisFolder.equals(folder)) {
                            linkCellId =  nodeConcise.getId();  // got a match!
                            break;
                         }
                      }
                   }
                }
             }
          }
       }
       return linkCellId;
    }
        
   /**
    * Tests if this a Utilities user (client type 5).
    */
    private boolean isUtilityUser() {
       try {
          // Any exception, such as a missing flow or user, gives false.
          return this.getMAFlow().getMAUser().getClientType() == 5;
       } catch(java.lang.Exception e) {
          // for campaign objects that don't have a MAFlow set yet...
          return false;
       }
    }

    /**
     * Remove the specified node from the list of output nodes of this node.
     */
   public void removeOutputNode(String node) throws ApplicationException{
      getOutputNodeIDList().remove(node);
      // An unlinked node drops back to sAsSubjectNotDefined once an output is removed.
      if(this.getCurrentLinkedFlow()==null)
         setSubjectID("sAsSubjectNotDefined");
      MarketingCellNodeCoreHelper.cacheSKIfOnlyCampaignOutputNodeRemoved(this);
      
    }
    
    
    /**
     * Creates the DataPatternBaseAndPrecedence
     *
     * @param memberTableDO
     * @return DataPatternBaseAndPrecedence
     */
    protected DataPatternBaseAndPrecedence createTS(MemberTableDO memberTableDO) throws ApplicationException{
        DataPatternBaseAndPrecedence dpip = super.createTS(memberTableDO);
        // isNotIn is forced false whatever the exclude flag. In exclude mode the member table is
        // already this node's own result table.
        MATableSetInterface ts = (MATableSetInterface)dpip.getInterface();

		// the table set includes the members of the member table
        ts.setIsNotIn(false);

        return dpip;
    }
    
    /**
     * Returns a validation problem if a link node's target doesn't exist
     * @return a ProblemReport containing the problem, or the given ProblemReport if there
     *               is no problem.
     * @throws ApplicationException
     */
    public ProblemReport doesTargetExist(ProblemReport problemReport) throws ApplicationException {
       // Imported nodes and nodes without a cell ID are skipped; reloadSetup handles the imported
       // ones.
       LinkNodeDataDO nodeData = ((LinkNodeDataDO)getNodeDataDO());
       // we have a potential problem if the user deletes the cell we're linked to
       if(!nodeData.isImported() && nodeData.getCellId()!=null && getLinkedCellConciseInfo(nodeData.getCellId())==null) {
          markDirty();

          StringBuilder stb = new StringBuilder();
          stb.append("Link node ");
          stb.append(getNodeName());
          stb.append(" in campaign/diagram ");
          stb.append(getFlowName());
          stb.append(" is unable to access diagram/cell to which it is linked, probably deleted");
          getLog().error(stb);

          problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINK_NODE_TARGET_CELL_NOT_FOUND, getNodeID(), getNodeName()), problemReport);
        }
        
       return problemReport;
    }
    
    /**
    * Indicates if the subject defined on a downstream node 
    * is a required dependancy for an upstream node.
    * 
    * @return false For a link node the subjects are  connected
    * so the user cannot change one without changing the other.
    */
    protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
       return false;
    }

   /**
    * Checks for various problems and returns a problem report with any 
    * problems found.
    */
   public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
      // do the generic version's problems first
      problemReport = super.sanityCheck(problemReport);
      
      // Consistency is restored before the target check.
      getLinkNodeDataDO().makeMarketingCellAndAvailForLinkingConsistent();
    
      // make sure the target exists
      problemReport = doesTargetExist(problemReport);
   
      return problemReport;
    }    
    
    /**
     * Validates that there are no anomolies in dependent calc items and
     * adds the reason to the ProblemReport.
     * 
     * @param problemReport - The ProblemReport to update.
     * @param ndo The nodeDataDO to validate.
     * @return The updated problem report with errors.
     * @throws ApplicationException Called if an error occurs.
     */
    protected ProblemReport validateDependentCalcItems(
          ProblemReport problemReport, 
          NodeDataDO ndo, Set<String> traversedNodes) throws ApplicationException {
       return validateDependentCalcItems(problemReport, ndo, 
             traversedNodes, false);
    }

    /**
     * Validates that there are no anomolies in dependent calc items and
     * adds the reason to the ProblemReport.
     * 
     * @param problemReport - The ProblemReport to update.
     * @param ndo The nodeDataDO to validate.
     * @return The updated problem report with errors.
     * @throws ApplicationException Called if an error occurs.
     */
    private ProblemReport validateDependentCalcItems(
          ProblemReport problemReport, 
          NodeDataDO ndo, Set<String> traversedNodes, 
          boolean refresh) throws ApplicationException {
       traversedNodes = initIfNull(traversedNodes);
       // This node is added before the link is followed, so a chain leading back here stops at the
       // containment check.
       traversedNodes.add(getNodeID());

        if(null!=ndo && ndo instanceof LinkNodeDataDO) {
           /**
            * Validate that a linked cell exists.
            */
           if(((LinkNodeDataDO)ndo).getFlowId() == null) {
              // No flow ID returns NO_LINK at once without following anything.
              problemReport = ProblemReport.addProblem(new MAProblem("userException", 
                       ErrorCode.NO_LINK, ndo.getNodeId(), ndo.getNodeName()),
                       problemReport);
               return problemReport;
           }

           String targetCellID = ((LinkNodeDataDO)ndo).getCellId();
           if(traversedNodes.contains(targetCellID))
              return problemReport;

           establishLink((LinkNodeDataDO)ndo, refresh);
           if(null != getCurrentLinkedFlow()) {
              MAFlow targetFlow = 
                 getCurrentLinkedFlow().getMAFlow();
            if(targetFlow!=null) {
               MANode targetNode = targetFlow.getMANodeReference(targetCellID);
               if(targetNode!=null) {
                       try {
                problemReport = targetNode.
                   validateDependentCalcItems(
                         problemReport, targetNode.getNodeDataDO(), traversedNodes); 
                       } catch(ApplicationException ae) {
                          // A failure in the target's validation zaps this node before rethrowing.
                          zapLinkNode(getLinkNodeDataDO());
                          throw ae;
                       }
               }
            }
        }
     }
       return problemReport;
    }

     /**
      * Sets the target table.
      * 
      * @param memberTableDO Target table memberTableDO.
      */
    public void setTargetTableDO(MemberTableDO memberTableDO) throws ApplicationException {
       if(getNodeDataDO()!=null)
            ((LinkNodeDataDO) getNodeDataDO()).setTargetTableDO(memberTableDO);
       else {
        String rootNode = getMAFlow().getHeadNodeID();
        // Without a data object the table is dropped. A warning is logged only for a non-null
        // table on a node other than the head node.
        if(getLog().isWarnEnabled() && memberTableDO!=null && getNodeID()!=null &&
        !getNodeID().equals(rootNode)) {
           StringBuffer stb = new StringBuffer(80);
           stb.append("Null NodeDataDO when setting target table on node ");
           stb.append(getNodeName());
           stb.append("/");
           stb.append(getNodeID());
           getLog().warn(stb);
        }
       }
   }
      
      
    /**
     * Update the current CellNode from details on the node CINodeClipboardEntry 
     * (which was created as a copy from some node that was copied earlier)
     * @param nodeDescriptor - CINodeClipboardEntry, a copy of the node that was copied earlier.
     * @param xOffset - Pixel delta from original position of node on the canvas - i.e. offset from copy to new node position.
     * @param yOffset - Pixel delta from original position of node on the canvas - i.e. offset from copy to new node position.
     * @param old2NewNodeIDMap - lookup between original nodeID and the existing id for the current CellNode
     * @param pr - current list of exceptions. 
     * @return  ProblemReport - updated problem report.
     * @throws ApplicationException  
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
       ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
       
      LinkNodeDataDO pasteNodeDDO = (LinkNodeDataDO) getNodeDataDO();
      LinkNodeDataDO copiedNodeDDO = (LinkNodeDataDO) nodeDescriptor.getNodeDataDO();
      pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);

      MarketingCellNodeCoreHelper.updatePastedNodeFromOldNode(this, copiedNodeDDO);
      
      // get target cell link information and re-link to it if it still exists
      Link link = getLinkedCellConciseInfo(pasteNodeDDO.getCellId());
      // Relinks only when the target cell still exists; otherwise no link is set here.
      if(link!= null) {
         setCurrentLinkedFlow(link);     
         setTempLinkedFlow(link);
         updateLinkNodeDataDO(pasteNodeDDO, link, false);
      }

       // State is computed after relinking so it reflects the restored link.
       int newNodeState = updateNodeState() ; // calculate node state in same way as non pasted state.
       
       setNodeState( newNodeState) ; // set node state from calculated state.

      return pr2;
    }
    /**
     *  Test if this node is copyable. Generates a NodeCopyDescription to communicate 
     * whether node is copyable or not.
     */
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException{
       NodeCopyDescription copydes =  super.validateCopyable(copySetNodes);
       return copydes;
    }
    /**
      * Creates the copy/paste descriptor for this node.
      * <br><br>
      * If the node is not copyable then an empty CINodeClipboardEntry is returned.
      * Any problems reported by validateCopyable are added to the entry.
      * 
      * @param copySetNodes Set of nodes being copied as part of copy operation.
      * @return CINodeClipboardEntry associated with this node.
      */
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException{
       CINodeClipboardEntry nodeClipboardEntry = null;

       NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
       
       // A node that is not copyable yields an empty entry. Problems are merged into the entry in
       // both cases.
       if(nodeCopyDescription.isCopyable()) {
          nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
       } else {
          // node is not copyable as defined by the validateNodeCopyable method.
          // set nodeClipboardEntry to an empty CINodeClipboardEntry to flag the problem.
          nodeClipboardEntry = new CINodeClipboardEntry();         
       }
       if(ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())){
          // combine any problem reported by validateCopyable into the copy
          // and return this to the caller of this method in CINodeClipboardEntry
          nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
       }

       return nodeClipboardEntry;
    }

    // flow interface
    // These methods are delegates for the flow API
    public String getCommunicationCode() throws ApplicationException {
       if(getNodeDataDO()==null)
          return null;
       else return getLinkNodeDataDO().getCommunicationCode();
    }
    
    // flow interface
    public String getMemberTable() throws ApplicationException {
       if(getNodeDataDO()==null)
          return null;
       else return getNodeDataDO().getMemberTable();
    }

    // flow interface
    public MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException {
       return (MarketingCellNodeDataDO) getNodeDataDO();
    }
    
    public Long getSurrogateKeyNbr() throws ApplicationException {
       return MarketingCellNodeCoreHelper.getSurrogateKeyNbr(this);
    }

    // flow interface
    public String getTrackingCode() throws ApplicationException {
       return MarketingCellNodeCoreHelper.getTrackingCode(this) ;
    }

    public boolean isCellAvailableForLinking() throws ApplicationException {
       return MarketingCellNodeCoreHelper.isCellAvailableForLinking(this);
    }
    
    public boolean isControlGroup() throws ApplicationException {
       if(getNodeDataDO()==null)
          return false;
       else return getLinkNodeDataDO().isControlGroup();
    }

    // flow interface
    public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException {
       return MarketingCellNodeCoreHelper.getAncestorLinkNodes(this);
    }
    
    private LinkNodeDataDO getLinkNodeDataDO() throws ApplicationException {
       return (LinkNodeDataDO) getNodeDataDO();
    }
    
    public boolean isMarketingCell() throws ApplicationException {
       return MarketingCellNodeCoreHelper.isPotentialMarketingCellNode(this);
    }

    public void updateImmediateDownstreamCommNodes() throws ApplicationException {
       MarketingCellNodeCoreHelper.updateCellCodeOfMarketingOutputNodes(this);
    }
    
   public void generateNewSurrogateKeys() throws ApplicationException {
      MarketingCellNodeCoreHelper.generateNewSurrogateKeys(this);
      if(getLog().isDebugEnabled()) {
         StringBuilder stb = new StringBuilder(120);
         stb.append("generated new surrogate key for flow ");
         stb.append(getFlowName());
         stb.append(", cell ");
         stb.append(getNodeName());
         stb.append(", new SK is ");
         stb.append(getMarketingCellNodeDataDO().getSurrogateKeyNbr());
         getLog().debug(stb);
      }
    }

    public void addOutputNode(String downstreamNodeID) throws ApplicationException {
       // Validated before super, so a rejected node is never added.
       MarketingCellNodeCoreHelper.validatePotentialDownstreamNode(this, downstreamNodeID);
       
       // first, call super
       super.addOutputNode(downstreamNodeID);
       
       // if the newly added node is a Campaign node, we must copy our SK forward
       MarketingCellNodeCoreHelper.updateSKIfNewNodeIsCampaignOutputNode(this, downstreamNodeID);
    }

    public void setSurrogateKeyNbr(Long surrogateKeyNbr) throws ApplicationException {
       MarketingCellNodeCoreHelper.setSurrogateKeyNbr(this, surrogateKeyNbr);
    }

    public Long getCachedSurrogateKeyNbr() throws ApplicationException {
       return MarketingCellNodeCoreHelper.getCachedSurrogateKeyNbr(this);
    }

    public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodeDOList) throws ApplicationException {
       MarketingCellNodeCoreHelper.setAncestorLinkNodes(this, ancestorLinkNodeDOList);
    }

    public void setCellAvailableForLinking(boolean availableForLinking) throws ApplicationException {
       MarketingCellNodeCoreHelper.setCellAvailableForLinking(this, availableForLinking);
    }

    public void setCachedSurrogateKeyNbr(Long surrogateKey) throws ApplicationException {
       MarketingCellNodeCoreHelper.setCachedSurrogateKeyNbr(this, surrogateKey);
    }

    public void setCommunicationCode(String communicationCode) throws ApplicationException {
       MarketingCellNodeCoreHelper.setCommunicationCode(this, communicationCode);
    }

    public void setControlGroup(boolean isControlGroup) throws ApplicationException {
       MarketingCellNodeCoreHelper.setControlGroup(this, isControlGroup);
    }

    public void setMarketingCell(boolean isMarketingCell) throws ApplicationException {
       MarketingCellNodeCoreHelper.setMarketingCell(this, isMarketingCell);
    }
    
    public void updateUniqueValues(boolean updateNodeID, Map calcItemIDMap) throws ApplicationException {
       super.updateUniqueValues(updateNodeID);

       // we need to clear the SK info for shared diagrams
       LinkNodeDataDO linkNodeDataDO = getLinkNodeDataDO();
       // The cached surrogate key is cleared on the data object.
       if(linkNodeDataDO!=null)
          linkNodeDataDO.setCachedSurrogateKeyNbr(null);

       // regenerate the cell code if the flow needs a code fixup
       if (this.getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup())
          MarketingCellNodeCoreHelper.generateCellCode(this, MAConfigLocalFactory.getMAConfig());
    }

}  // end class MALinkNode
