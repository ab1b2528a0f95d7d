package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ResponseStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Facilitates management of a Response node.
 * 
 * This class is a part of the diagram object model.  Its purpose is to contain the node data
 * associated with a Response node and provide control interfaces to that data.
 */
public class MAResponseNode extends MANonSQLNode implements MANodeCopyPaste {


  /**
   * Constructor for a new Response class instance.
   * 
   * When no node ID is given, a new surrogate key is assigned to the node data.
   */
  public MAResponseNode(MAFlow maFlow, String nodeID) throws ApplicationException {
    super(12, maFlow, nodeID);

    ResponseNodeDataDO rnddo = new ResponseNodeDataDO(getNodeID(), getNodeName());
    setNodeDataDO(rnddo);
    
    // Only a new node (null ID) gets a key from the config bean. It is also marked as having
    // updated channel codes, so reloadSetup never migrates it.
    if (nodeID == null) {
      // get new database ID
      Long surrogateKeyNbr = new Long(WebAppContext.getMAConfigBean().getNextResponseNumber(this.getSID()));
      rnddo.setSurrogateKeyNbr(surrogateKeyNbr);
      if (!rnddo.isChannelCodesUpdated()) 
        rnddo.setChannelCodesUpdated(true);
      
    }
    
  }  


  /**
   * Updates the response data of this node from the given response list item
   * of the communication node, and recomputes the node state.
   * @param responseDO
   * @throws ApplicationException
   */
  protected void updateFromCommunicationNode(ResponseListItemDO responseDO) throws ApplicationException {
    
    ResponseNodeDataDO responseNodeDataDO = (ResponseNodeDataDO) getNodeDataDO();

    // Update the responseNodeDataDO with the supplied responseDO.
    if (responseDO == null) {
      // A null item clears the item, ID and name together, which leaves the node without a
      // response type. updateNodeState then reports it as not executable.
      responseNodeDataDO.setResponseItem(null);
      responseNodeDataDO.setResponseID(null);
      responseNodeDataDO.setResponseName(null);
    } else {
      responseNodeDataDO.setResponseItem(responseDO);
      responseNodeDataDO.setResponseID(responseDO.getID());
      responseNodeDataDO.setResponseName(responseDO.getName());
    }

    // The state is recomputed because the response item is one of the things
    // validateNodeIsExecutable checks.
    setNodeState(updateNodeState());
    return;
  }


  /* 
   * Returns the node data for the UI, with the communication name and
   * contact history flag refreshed.
   *
   * @see com.ralnoro.analytics.crm.flow.MANode#getNodeDataDOForUI()
   */
  @Override
  public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
	  
    ResponseNodeDataDO rnddo = (ResponseNodeDataDO) super.getNodeDataDO();
    
     
    if (rnddo !=null ) {
    	
        // This cast assumes the only input node is a communication node.
        MACommunicationNode commNode = (MACommunicationNode) this.getOnlyInputNode();
        if ( commNode != null ) {
          rnddo.setCommunicationName (commNode.getNodeName() );
        } else {
          rnddo.setCommunicationName(null);
          
        }
      // The contact-history flag and the node state are recomputed on every UI fetch, so they
      // follow subject and upstream changes.
      rnddo.setContactHistoryMapped(ContactHistoryHelper.isContactHistoryMapped(getSID(), getOutputSubjectID()));
      setNodeState(updateNodeState());
    }
    
    return rnddo;
  }
  
    
  /**
   * Update the node data for the response node.  
   * 
   */
  @Override
  public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
    
    ResponseNodeDataDO newData = (ResponseNodeDataDO) nodeData;
    // The response-code comparison must run before super.updateNodeDataDO, because the old code is
    // read from this node's current data; after the update it would already hold the new code.
    // updateCommNode and the state update then follow.
    testForResponseCodeChange(newData);
    
        
    // First, persist data from editor:
    super.updateNodeDataDO(userID, nodeData);
    
    // Put editor data (responseNodeDataDO) into communication node:
    updateCommNode(newData.getResponseID(), newData.getExpectedCount(), newData.getExpectedPercent(), newData.getUserResponseType());

    // Update node state based on new data:
    setNodeState(updateNodeState());
    
    return;
  }
  
  @Override
  public void addInputNode(String upstreamNodeID) throws ApplicationException {
    // RULE: Users cannot connect to response nodes; the link is made through
    //       addLinkToCommunicationNode.
    StringBuffer errMess = new StringBuffer(120);

    if (getLog().isWarnEnabled()) {
      errMess.append("User attempted to drag/drop/connect Response node ");
      errMess.append("- not allowed in ver. 5.1 & beyond.  Diagram ");
      errMess.append(getCIFlow().getFlowName());
      getLog().warn(errMess);
    }
    
    // This always throws. Response nodes get their input link only through
    // addLinkToCommunicationNode, which calls the base addInputNode directly.
    throw new UserException(ErrorCode.ORPHAN_RESPONSE);
    
  }
  
  /**
   * The communication node will call this to connect the two nodes.
   * 
   * This method adds the upstream communication node to the list of upstream 
   * nodes for this node instance, takes over the given response type from it
   * and recomputes the node state.
   * 
   * @param upstreamNodeID The ID of the upstream communication node.
   * @param responseID The ID of the response type in the communication node.
   * 
   * @exception ApplicationException if the upstream node is not a communication node.
   */
  protected void addLinkToCommunicationNode(String upstreamNodeID, String responseID) throws ApplicationException {

    if (!(getMAFlow().getNodeReference(upstreamNodeID) instanceof MACommunicationNode)) {
      StringBuffer errMess = new StringBuffer(120);
      errMess.append("Backdoor addLinkToCommunicationNode called to link to another node type - node:");
      errMess.append(upstreamNodeID);
      getLog().error(errMess);
      throw new ApplicationException(errMess.toString());
    }
    
    MACommunicationNode commNode = (MACommunicationNode) getMAFlow().getNodeReference(upstreamNodeID);

    // This calls the base addInputNode because this class's override always throws.
    super.addInputNode(upstreamNodeID);  // Need this for execution chain to work.
         
    // Pick the responseListItem out of the Communication node:
    ResponseListItemDO responseItem = commNode.getResponseType (responseID);
    
    // If the communication node has no response type for responseID, a null item is passed on and
    // the response fields are cleared.
    updateFromCommunicationNode(responseItem);
  
  }

  @Override
  public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
    
    ResponseNodeDataDO rnddo = (ResponseNodeDataDO) nodeData;
    
    if (updateCounts) {
      
      // Check to make sure node can be executed:
      ProblemReport problemReport = this.validateNodeIsExecutable(nodeData, false, false, null);
      // Validation here runs without logging. All problems found are thrown together as one
      // UserException.
      if (ProblemReport.hasProblems(problemReport)) {
        throw new UserException(problemReport);
      }
      
      // A null task sequence with async false makes run create and execute its own sync sequence,
      // so the counts are filled in before returning.
      this.run(getMAFlow().getUser(), false, null, rnddo, new NodeRunContext() );
      
    }

    // Store response node data into reference variable (getNodeDataDOForUI will wipe out our changes)
    setRefreshedNodeDataDO(rnddo);
    
    return super.refreshNodeData(rnddo, userID, updateCounts);
    
  }
  
  /**
   * Builds the stored process query that selects the members with the
   * node's response from the response table.
   */
private MAQueryInterface buildOutputTableQuery(String userID, boolean async, 
      TaskSequence maTasks,  ResponseNodeDataDO responseNodeDataDO) throws ApplicationException {
    // Build the storedproc object:
    DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();

    String inputSubject = this.getInputSubjectID();
    SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), inputSubject);

    if (subjMeta == null) {
      StringBuffer errMess = new StringBuffer(80);
      errMess.append("Unable to obtain subject metadata for subject ");
      errMess.append(inputSubject);
      getLog().error(errMess);
      throw new InfrastructureException(errMess.toString());
    }
    else {                                             
      
      ResponseStoredProcessData responseSPData = new ResponseStoredProcessData(getSID());
      String responseTableName = subjMeta.getResponsesTable();
      String responseTableLibName = subjMeta.getResponsesTableLibname();
      // The response table counts as present only when both its name and its library name are set.
      if (isResponseTableExists() ) { 
        responseSPData.setResponseTable(responseTableName);
        responseSPData.setLibstmt(responseTableLibName);
        
        // Details which will go into the query object:
        responseSPData.setInSubjectID(getSID(), inputSubject);
        
        // table fields; which table we query from etc.:
        responseSPData.setOutputTableName(responseNodeDataDO.getMemberTable());
        
        // Add campaign and communication and response parameters
        String campaignCode = getMAFlow().getCampaignCode();
        responseSPData.setCampaignID(campaignCode);

        // the ID of the communication which we are querying from.
        MANode onlyInputNode = getOnlyInputNode();
        // This assumes the single input node's data is a CommunicationDO. Its code identifies the
        // communication whose responses are selected.
        CommunicationDO commdo = (CommunicationDO) onlyInputNode.getNodeDataDO();
        String communicationID = commdo.getCode();
        responseSPData.setCommunicationID(communicationID);

        // the response table is the input table.
        responseSPData.setInputTableName( dpMgr.getSubjectMetaData(getSID(), inputSubject).getResponsesTable());
        // the name and code of the response.
        responseSPData.setResponseID(responseNodeDataDO.getResponseItem().getName());
        responseSPData.setResponseCode(responseNodeDataDO.getResponseItem().getCode());
        
        StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), responseSPData);
        
        MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
        maQuery.setStoredProcess(spi);
        // The unique task name is also the name run adds to the precedent task list.
        maQuery.setName(this.getUniqueTaskName());
        maQuery.setMember(responseNodeDataDO.getMemberTable());
        this.setQueryProperties(maQuery);
        return maQuery;
      }
      else {
        StringBuffer stb = new StringBuffer(120);
        stb.append("The response table has not been created for this system.  ");
        stb.append("ResponseTableName=");
        stb.append(responseTableName);
        stb.append(", ResponseTableLibName=");
        stb.append(responseTableLibName);
        getLog().error(stb);
        throw new UserException(ErrorCode.RESPONSE_TABLE_NOT_DEFINED);
      }
    }
 }

  /**
   *  Executes the node being addressed. 
   * @throws ApplicationException 
   */
  @Override
  public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
    // forceExecution and produceExports are not passed on. The private run always receives the
    // node's current data.
    return run(userId, async, maTasks, getNodeDataDO(), runContext);
  }

  /**
   * Primary method to facilitate execution of the node
   */
  private List<String> run(String userId, boolean async, TaskSequence maTasks, NodeDataDO nodeData, NodeRunContext nodeRunContext) throws ApplicationException {
    
    MAQueryInterface maQuery = null;

    // The base run is always called first, with forceExecution and produceExports set to true, and
    // its list of precedent task names is returned. This node's own query name is appended at the
    // end.
    List<String> precedentTaskList = super.run(userId, async, maTasks, true, true, nodeRunContext);

    // Once the node has been queued in a task sequence, a later call only returns the upstream
    // tasks. It does not build or add its query a second time.
    if (!isInTaskSequence()) {
      
      ProblemReport problemReport = this.validateNodeIsExecutable(nodeData, async, true, null);
      if (ProblemReport.hasProblems(problemReport)) {
        // The node is marked dirty and given the failure state before throwing, so it stays
        // flagged for rerun and shows as not executable.
        markDirty(); // force node to be dirty
        setNodeState(2);
        throw new UserException(problemReport);
      }
      
      if (nodeData.getMemberTable() == null ) {
        nodeData.setMemberTableDO( this.getMAFlow().getNewMemberTableDO() );      
      }
      
      //if this routine is called without the maTasks (TaskSequence)
      //then this is a synchronous execution so create maTasks here
      if (null == maTasks && !async) {
        maTasks = this.createSyncRefreshTaskSequence();
      }
      
      maQuery = this.buildOutputTableQuery(userId, true, maTasks, (ResponseNodeDataDO)nodeData );

      // See if this guy is partof the task sequence: if so, add the query to the
      // task sequence object:
      if (maTasks != null) {
        // An async query is only queued. Marking the node in the task sequence makes later run and
        // getMemberTableDescriptor calls skip rebuilding it.
        if (async) {
          maTasks.add(maQuery);
          this.markInTaskSequence();
        } else {
          // A sync query is executed in place, then postSyncExecutionUpdate and the count update
          // are applied to the finished query, in that order.
          maTasks.add(maQuery);
          this.executeSyncRefreshTaskSequence(maTasks);
          postSyncExecutionUpdate(maQuery, nodeData);
          super.postExecutionUpdate(maQuery.getCount());
        }
      }
    }
    
    if (maQuery != null) {
      if (precedentTaskList == null) {
        precedentTaskList = new ArrayList<String>(1);
      }
      precedentTaskList.add(maQuery.getName());
    }
    
    return precedentTaskList;
  }

  /**
   *  Returns the memberTableDO and a list of precursor tasks after making
   *  sure the node and all precursor nodes have been executed. Note:
   *  this routine takes care of executing upstream nodes. 
   */
  @Override
  public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext nodeRunContext) throws ApplicationException {
    List precursorTaskList = null;
    MemberTableDO memberTableDO = this.getMemberTableDO();
    
    if (memberTableDO != null) {
      
      // load precursor list from saved information:
      precursorTaskList = memberTableDO.getPrecursorTaskList();      
    }
    
    if (!this.isInTaskSequence()) { 
      // A fresh member table is set before running, so each run writes to a new table rather than
      // reusing the saved one. When the node is already in a task sequence, the saved table and
      // precursor list are returned as they are.
      this.setMemberTableDO( this.getMAFlow().getNewMemberTableDO() );
      precursorTaskList = this.run(userID, async, maTasks, forceExecution, produceExports, nodeRunContext);
      
      // now hang the data used to create the memberTableDescriptor where it belongs:      
      memberTableDO = this.getMemberTableDO();
      // The precursor list is stored on the member table, so a later call made while the node is
      // in a task sequence can reload it.
      memberTableDO.setPrecursorTaskList(precursorTaskList);
    }
    
    MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);
    return memberTableDescriptor;  
  }
  
  /**
   * This runs the node synchronously or queues it, with forceExecution and produceExports false,
   * and then returns the node's total count.
   */
  public long getCount(String userID, String requestorNodeID, boolean async, TaskSequence maTasks) throws ApplicationException { 
    this.getMemberTableDescriptor(userID, requestorNodeID, async, maTasks, false, false, new NodeRunContext());
    return this.getTotalCount();
  }

 @Override
 public void removeInputNode(String node) throws ApplicationException {

   ResponseNodeDataDO rnddo = (ResponseNodeDataDO) getNodeDataDO();
   rnddo.setResponseID (null);
   rnddo.setResponseItem(null);
    
   super.removeInputNode(node);
  }
  

  /**
   * get the node attribute list - implement the node details list
   */
  @Override
  public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
    NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
    ResponseNodeDataDO nodeData = (ResponseNodeDataDO) getNodeDataDO();

    nodeAttrs.add(FlowResources.getResource("ResponseNodeDocReport.CommunicationName.txt"), nodeData.getCommunicationName());
    nodeAttrs.add(FlowResources.getResource("ResponseNodeDocReport.ResponseName.txt"), nodeData.getResponseName());
    nodeAttrs.add(FlowResources.getResource("ResponseNodeDocReport.ResponseCode.txt"), nodeData.getCode());
    
    // Need to reverse-map the response code into a meaningful thing.
    String respType = null;
    // Only the exact, case-sensitive values "Converted" and "Responded" map to their own labels.
    // Null, empty and any other value show as none.
    String userRespType = nodeData.getUserResponseType();
    if (userRespType == null) {
      respType = FlowResources.getResource("ResponseNodeDocReport.none.txt");
    } else if (userRespType.equals("")) {
      respType = FlowResources.getResource("ResponseNodeDocReport.none.txt");
    } else if (userRespType.equals("Converted")) {
      respType = FlowResources.getResource("ResponseNodeDocReport.converted.txt");
    } else if (userRespType.equals("Responded")) {
      respType = FlowResources.getResource("ResponseNodeDocReport.responded.txt");
    } else {
      respType = FlowResources.getResource("ResponseNodeDocReport.none.txt");
    }
    
    nodeAttrs.add(FlowResources.getResource("ResponseNodeDocReport.UserResponseName.txt"), respType);
    nodeAttrs.add(FlowResources.getResource("ResponseNodeDocReport.ExpectedPercent.txt"), nodeData.getExpectedPercent());
    nodeAttrs.add(FlowResources.getResource("ResponseNodeDocReport.ExpectedCount.txt"), nodeData.getExpectedCount());

    return nodeAttrs;
  }
  
  /**
   * Builds the execution attribute list from a description of the
   * stored process query this node would run.
   * 
   */
  @Override
  public List getNodeExecutionAttributeList() throws ApplicationException {

    // Get new-style NodeExecutionAttributeList:
    NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
    
    // isReadyToBuildQuery is a lighter check than validateNodeIsExecutable. It does not look at
    // the response item, the response table or earlier communication runs.
    if (this.isReadyToBuildQuery() && getResponseListItem() != null) {
      
      if (this.doUpstreamNodesNeedExecuting() == false) {

        // Create a dummy taskSequence so we can get hold of the query
        // object for this guy.  The TS is never executed.
        TaskSequence maTasks = 
          new TaskSequence(this.getSID(), TaskType.TASK_TYPE_FLOW);
        // The campaign code is set on the throwaway sequence. The sequence is used only to build
        // and describe the query.
        getMAFlow().setCampCode(maTasks);

        MAQueryInterface maQuery = this.buildOutputTableQuery(this.getMAFlow().getUser(), true, maTasks, (ResponseNodeDataDO) this.getNodeDataDO());
        nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery, true));
        // The nodes in the throwaway sequence are unlocked once the description has been taken.
        getMAFlow().unlockAllNodesInTaskSequence(maTasks);

      } else {
        
        // put in an entry explaining the upstream nodes have not been run
        nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
        
      }
    } else {
      // put in an entry explaining we don't have enough info
      nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
      
    }

    return nodeXAttrs;

  }

  /****************************************************************
   * Is the node ready to build a query?
   * 
   * This method is useful for higher layers where they need to 
   * determine if they have enough information to go to the next
   * layer down.
   ***************************************************************/
  private boolean isReadyToBuildQuery() throws ApplicationException {
    
    // No input subject means no table.
    if ("sAsSubjectNotDefined".equals(this.getInputSubjectID())) {
      return false;
    }
    
    MANode upstreamNode = this.getOnlyInputNode();
    // No input node, an input communication with no code, or no campaign code means there is not
    // enough information to build a query.
    if (upstreamNode == null) {
      return false;
    }
    CommunicationDO upstreamNodeDO = (CommunicationDO) upstreamNode.getNodeDataDO();
    if (upstreamNodeDO.getCode() == null) {
      return false;
    }

    if (this.getMAFlow().getCampaignCode() == null) {
      return false;
    }

    return true;
  }
    
  /**
   * Check any special requirements for this node running
   * 
   */
  @Override
  public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
    
    ResponseNodeDataDO rnddo= (ResponseNodeDataDO) nodeData;
    MANode upstreamNode = this.getOnlyInputNode();
    // The logging decision is made once and then reused for every warning below.
    boolean logWarnings = logExceptions && getLog().isWarnEnabled();
    
    // A missing or non-communication input node throws at once, unlike the checks below, which
    // gather problems into one report.
    if (upstreamNode == null) {
      
      if ((logExceptions) && getLog().isWarnEnabled()) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Node Name:");
        errMess.append(getNodeName());
        errMess.append(", Node ID:");
        errMess.append(getNodeID());
        errMess.append(" - tried to execute response node but response node has no ancestors");
        getLog().warn(errMess);
      } 
      throw new ApplicationException("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - tried to execute response node but response node has no ancestors");
    }     
        
    // Type 101 is the type that is cast to MACommunicationNode on the next line.
    if (upstreamNode.getNodeType() != 101) {
      throw new ApplicationException("node type other than communication upstream from response node");
    }    

    MACommunicationNode commNode = (MACommunicationNode) upstreamNode;

    CommunicationDO commDO = (CommunicationDO)commNode.getNodeDataDO();
      
    // State 2 is the same value this class assigns when its own validation fails.
    if (commDO.getNodeState() == 2) {
        if (logWarnings) {
          StringBuffer errMess = new StringBuffer();
          errMess.append("Node Name:");
          errMess.append(getNodeName());
          errMess.append(", Node ID:");
          errMess.append(getNodeID());
          errMess.append(" - tried to execute response node but response node ancestor not ready to run");
          getLog().warn(errMess);
        }  
        problemReport = ProblemReport.addProblem (new MAProblem("userException", ErrorCode.EXECUTE_ANCESTOR_NOT_READY, this.getNodeID(), this.getNodeName()), problemReport);
    }  

    if (this.getInputSubjectID().equals("sAsSubjectNotDefined")) {
       if (logWarnings) {
         StringBuffer errMess = new StringBuffer();
         errMess.append("Node Name:");
         errMess.append(getNodeName());
         errMess.append(", Node ID:");
         errMess.append(getNodeID());
         errMess.append(" - tried to execute response node but response node input subject ID is not defined");
         getLog().warn(errMess);
       }
       problemReport = ProblemReport.addProblem (new MAProblem("userException", ErrorCode.EXECUTE_NO_SUBJECT, this.getNodeID(), this.getNodeName()), problemReport);
    }
    
    // A null or empty campaign code is reported as a problem.
    if (this.getMAFlow().getCampaignCode()==null || this.getMAFlow().getCampaignCode().length()<=0) {
      if (logWarnings) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Node Name:");
        errMess.append(getNodeName());
        errMess.append(", Node ID:");
        errMess.append(getNodeID());
        errMess.append(" - tried to execute response node but response node campaign code is not defined");
        getLog().warn(errMess);
      }
      problemReport = ProblemReport.addProblem (new MAProblem("userException", ErrorCode.EXECUTE_NO_CAMP_ID, this.getNodeID(), this.getNodeName()), problemReport);
    } 
   
    if (commDO.getCode() == null || commDO.getCode().length()<=0) {
      if (logWarnings) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Node Name:");
        errMess.append(getNodeName());
        errMess.append(", Node ID:");
        errMess.append(getNodeID());
        errMess.append(" - tried to execute response node but response node communication code is not defined");
        getLog().warn(errMess);
      }
        problemReport = ProblemReport.addProblem (new MAProblem("userException", ErrorCode.EXECUTE_NO_COMM_ID, this.getNodeID(), this.getNodeName()), problemReport);
    }        
  
    if (rnddo .getResponseItem() == null) {
      if (logWarnings) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Node Name:");
        errMess.append(getNodeName());
        errMess.append(", Node ID:");
        errMess.append(getNodeID());
        errMess.append(" - tried to execute response node but response node response type is not defined");
        getLog().warn(errMess);
      }        
        problemReport = ProblemReport.addProblem (new MAProblem("userException", ErrorCode.EXECUTE_NO_RESPONSE_CODE, this.getNodeID(), this.getNodeName()), problemReport);
    }    
    
    // The communication must have run successfully at least once before responses can be selected
    // for it.
    if (!commDO.isHasSuccessfulExecution()) {
      if (logWarnings) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Node Name:");
        errMess.append(getNodeName());
        errMess.append(", Node ID:");
        errMess.append(getNodeID());
        errMess.append(" - tried to execute response node but communication has never been executed");
        getLog().warn(errMess);
      }        
        problemReport = ProblemReport.addProblem (new MAProblem("userException", ErrorCode.EXECUTE_COMM_NEVER_EXECUTED, this.getNodeID(), this.getNodeName()), problemReport);
    }    
    
    if (!isResponseTableExists()) {
    	if (logWarnings) {
           StringBuffer errMess = new StringBuffer();
           errMess.append("Node Name:");
           errMess.append(getNodeName());
           errMess.append(", Node ID:");
           errMess.append(getNodeID());
           errMess.append(" - tried to execute response node but response table not defined");
           getLog().warn(errMess);
         }        
           problemReport = ProblemReport.addProblem (new MAProblem("userException", ErrorCode.RESPONSE_TABLE_NOT_DEFINED, this.getNodeID(), this.getNodeName()), problemReport);
       }  
    
    
    // The base class checks are added after this node's checks. updateNodeState treats any
    // non-null result as not executable.
    problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);
    
    return problemReport;
  }
  
  /**
   * Stores the communication code in the node's data object when
   * the single output node is a communication node.
   */
  @Override
  protected void prepareNodeForSave() throws ApplicationException {
    
    List outputNodes = this.getOutputNodeIDList();
    // The communication code is copied only when there is exactly one output node and it is a
    // communication node.
    if (outputNodes != null && outputNodes.size() == 1) {
      MANode maNode = (MANode) this.getMAFlow().getNodeReference((String) outputNodes.get(0));
      if (maNode != null && maNode.getNodeType() == 101 ) {
        MACommunicationNode commNode = (MACommunicationNode) maNode;
        String commCode = ((CommunicationDO) commNode.getNodeDataDO()).getCode(); 
        ((ResponseNodeDataDO) this.getNodeDataDO()).setCommunicationCode(commCode);
      }
    }
    super.prepareNodeForSave();
  }
  
  @Override
  protected int updateNodeState() throws ApplicationException {

    int currentNodeState = getNodeDO().getNodeState();

    // States 5 and 1 are returned unchanged, without running validation.
    if ((currentNodeState == 5) ||
        (currentNodeState == 1)) {
      // these states are kept as they are.
      return currentNodeState; 
    }

    // Validation runs with logging off, so frequent state recomputation does not produce warnings.
    if (this.validateNodeIsExecutable(this.getNodeDataDO(), false, false, null) != null) {
      return 2;
    } else {
      // A dirty node gets 0 even when a run has been requested. Only a clean node with a run
      // request gets 4.
      if (isDirty()) {
        return 0;
      } else if (this.isRunRequested()) {
        return 4;
      } else {
        return 0;
      }
    }
  }
  
  /** Checks whether the response table and its library are defined
   *  for the input subject, so that a missing response table can be
   *  shown before the run/get count operations are attempted and fail
   *  on the call to the sp interface.
   *  
   * @throws ApplicationException if no subject metadata is found
   */
  private boolean isResponseTableExists() throws ApplicationException {
      DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
      String inputSubject = this.getInputSubjectID();
      SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), inputSubject);
      // Missing subject metadata throws instead of returning false.
      if (subjMeta == null) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Unable to get subjectMetadata for subjectID '");
        errMess.append(inputSubject);
        errMess.append("' in node ");
        errMess.append(getNodeName());
        getLog().error(errMess);
        throw new ApplicationException(errMess.toString());
      }
      
      String responseTableName = subjMeta.getResponsesTable();
      String responseTableLibName = subjMeta.getResponsesTableLibname();
      // Both values must be non-null. Empty strings still count as defined.
      return ((responseTableName != null) && (responseTableLibName != null));
  }

  /**
   * Update the communication node that feeds the response node.  This is called 
   * as part of the update of a response node.  The communication node will update
   * the associated communicationCell for this response node.
   * 
   * @param responseID The ID of the Response node config item selected in the Properties panel
   * @param expectedCount - the user's estimate of the response count (count list)
   * @param expectedPercent - the user's estimate of the response percentage (percentage list)
   * @param userResponseType - the response type chosen by the user
   * @throws ApplicationException
   */
  private void updateCommNode (String responseID, long expectedCount, int expectedPercent, String userResponseType) throws ApplicationException {

    // assumes there can be only one input node
    CINode inputNode = this.getOnlyInputCINode();
    // With no input node, the update is skipped without error.
    if (inputNode != null) {
      if ( !(inputNode instanceof MACommunicationNode) ) {
        StringBuffer errMess = new StringBuffer (120);
        errMess.append("Response node found a node of type ");
        errMess.append(inputNode.getNodeType());
        errMess.append(" in diagram/campaign ");
        errMess.append(this.getCIFlow().getName());
        errMess.append(", response node ");
        errMess.append(this.getNodeName());
        errMess.append(", input node ");
        errMess.append(inputNode.getNodeName());
        getLog().error(errMess);
        throw new ApplicationException(errMess);                
      }
      
      ((MACommunicationNode)inputNode).updateResponseListItemDO( responseID,  expectedCount, expectedPercent, userResponseType);
} 
    return;
  }
  
  /************************************************* 
   * dumpSKs
   * 
   * This is the extract of SKs for a debug 
   * report...
   * 
   * @param stb
   * @throws ApplicationException
   ************************************************/
  @Override
  public void dumpSKs(StringBuffer stb) throws ApplicationException {
    
    // The whole dump is skipped unless debug logging is on, so stb is left unchanged.
    if (!getLog().isDebugEnabled()) {
      return;
    }
    
    stb.append("\n     Response ");
    stb.append(this.getNodeName());
    
    // Now get SK data (if any)
    Long sk = null;
    if (this.getNodeDataDO() != null) {
      sk = ((ResponseNodeDataDO)this.getNodeDataDO()).getSurrogateKeyNbr();
    }
    if (sk == null) {
      stb.append(" has no SK.");
    } else {
      stb.append(" SK: ");
      stb.append(sk);
    }
  }

  @Override
  protected void generateNewSurrogateKeys() throws ApplicationException { 
    
    // Get data to write:
    ResponseNodeDataDO responseNodeDataDO 
      = (ResponseNodeDataDO)getNodeDataDO();
    
    Long oldSK = responseNodeDataDO.getSurrogateKeyNbr();
    
    // Get the database key for this node
    Long responseSK = new Long( getCIFlow().getSequenceCache().getNextNumber(FlowConst.SKCELL));
    
    // Set key number:
    responseNodeDataDO.setSurrogateKeyNbr(responseSK);
    
    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer(120);
      stb.append("generated new surrogate key for flow ");
      stb.append(getFlowName());
      stb.append(", response ");
      stb.append(getNodeName());
      stb.append(",old SK was ");
      stb.append(oldSK);
      stb.append(", new SK is ");
      stb.append(responseSK);
      getLog().debug(stb);
    }
    
    return;
  }
  
  /**
   * Gets more keys for save/save as. 
   */
  @Override
  public void prepareForSaveAs() throws ApplicationException {
    super.prepareForSaveAs();
    
    // Reserve one more key for this node:
    getCIFlow().getSequenceCache().addNeededNumbers(FlowConst.SKCELL, 1);
  }
  
  @Override
  public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
    problemReport = super.reloadSetup(problemReport);
    
    if ( "5.1".equals( this.getVersionNumber()) ) {
      // nothing is done for 5.1 diagrams here
    }
    ResponseNodeDataDO responseData = this.getResponseNodeDataDO();
    // Migration happens once per node: the flag is set after a successful migrate. If migrate
    // throws, the flag stays false and migration is tried again on the next reload.
    if ( responseData != null && !responseData.isChannelCodesUpdated() ) {
      MAConfigBean maConfig = WebAppContext.getMAConfigBean();
      ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(),maConfig);
      ccnh.migrateChannelCodes(responseData); 
      responseData.setChannelCodesUpdated(true);
    }
    return problemReport;
  } // reloadSetup
  
  private ResponseListItemDO getResponseListItem() throws ApplicationException {
    ResponseListItemDO rlido = null;
    if ( this.getNodeDataDO() != null ) {
      rlido = ((ResponseNodeDataDO)this.getNodeDataDO()).getResponseItem();
    }
    return rlido;
  }

  @Override
  public String getNodeCode() throws ApplicationException {
    return getResponseCode();
  }
  
  private ResponseNodeDataDO getResponseNodeDataDO() throws ApplicationException {
    return (ResponseNodeDataDO)this.getNodeDataDO();
  }
  
  private void testForResponseCodeChange(ResponseNodeDataDO newData) throws ApplicationException {
    String oldResponseCode = null;
    String newResponseCode = null;
    boolean responseCodeChanged = false;
    
    oldResponseCode = getResponseCode();
    if (newData != null && newData.getResponseItem() != null ) {
      newResponseCode = newData.getResponseItem().getCode();
    }
    
    // A change is a switch between null and non-null, or two unequal strings. For example, old
    // null and new "A" is a change, while both null is not.
    if ((newResponseCode == null && oldResponseCode != null) 
      || (newResponseCode != null && oldResponseCode == null)) {
      responseCodeChanged = true;
    }
    
    if (responseCodeChanged == false) {
      if (newResponseCode!=null && !newResponseCode.equals(oldResponseCode)){
        responseCodeChanged = true;
      } 
    }

    // Each output communication node gets the new code, which may be null, for the cell tied to
    // this node's ID.
    if (responseCodeChanged && getOutputNodeIDList() != null) {
      Iterator nodeIter = getOutputNodeIDList().iterator();
      while (nodeIter.hasNext()) {
        String nodeID = (String)nodeIter.next();
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode != null && ciNode instanceof MACommunicationNode ) {
          ((MACommunicationNode)ciNode).updateCellCode(getNodeID(), newResponseCode);
        }
      }
    }
  }
  
  public String getResponseCode() throws ApplicationException {
    String code = null; 
    // This returns null when there is no node data or no response item.
    if (getNodeDataDO() != null && ((ResponseNodeDataDO)getNodeDataDO()).getResponseItem() != null) {
      code = ((ResponseNodeDataDO)getNodeDataDO()).getResponseItem().getCode();
    }
    return code;
  }

  @Override
  public NodeDO getNodeDO() {
	  NodeDO nodeDO = super.getNodeDO();
	  // Every call marks the returned NodeDO as a generated node.
	  nodeDO.setGeneratedNode(true);
	  return nodeDO;
  }

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport)
			throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);

		return problemReport;
	}
	
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, 
			int xOffset, int yOffset, 	
			Map<CINodeID, CINodeID> old2NewNodeIDMap, 
			ProblemReport pr) throws ApplicationException {
		
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		
		// destination (pasted) Response node:
		ResponseNodeDataDO pasteResponseNodeDataDO;
		
		// source (copied) Response node:
		ResponseNodeDataDO copyResponseNodeDataDO;
		
		try {
		  pasteResponseNodeDataDO = this.getResponseNodeDataDO();
		  copyResponseNodeDataDO = (ResponseNodeDataDO) nodeDescriptor.getNodeDataDO();
		  
		  pasteResponseNodeDataDO.setDateModified(new Date());
		  // Communication name and code come from the pasted node's own current input node, not
		  // from the copied source.
		  pasteResponseNodeDataDO.setCommunicationName(getCommunicationName());
		  pasteResponseNodeDataDO.setCommunicationCode(getCommunicationCode());
		  // The response item is cloned so that the pasted node and the source do not share one
		  // item. Any exception in this block is reported as a problem rather than thrown.
		  pasteResponseNodeDataDO.setResponseItem(copyResponseNodeDataDO.getResponseItem() == null ? null : (ResponseListItemDO)copyResponseNodeDataDO.getResponseItem().clone());
		  pasteResponseNodeDataDO.setContactHistoryMapped(copyResponseNodeDataDO.isContactHistoryMapped());  
		  List<String> copiedOutputNodeIds = nodeDescriptor.getNodeDataDO().getOutputNodes();

		  if ( copiedOutputNodeIds != null ) {
		    
		    // convert to List of CINodeID
		    List<CINodeID> copiedOutputCINodeIds = new ArrayList<CINodeID>(); 
		    for (String copiedOutputNodeId : copiedOutputNodeIds) {
		      copiedOutputCINodeIds.add(new CINodeID(copiedOutputNodeId));
		    }
		  
		    try {
		      CINodeID pasteOutputCINodeId;
		      
		      for (CINodeID copyInputCINodeId : copiedOutputCINodeIds) {
		        
		        // If the copied output node id exists in old2New,
		        // the linked node was part of the copy set
		        // and we must link those like we copied them!
		        pasteOutputCINodeId = old2NewNodeIDMap.get(copyInputCINodeId);
		        // Only links to nodes that were pasted too are recreated. Links to nodes outside
		        // the copy set are dropped.
		        if (pasteOutputCINodeId != null) {
		          getMAFlow().addNodeLink(this.getNodeID(), pasteOutputCINodeId.getUuid(), true);
		        }
		      } 
		    } catch (ApplicationException ae) {
		        getLog().warn(("An error occurred while attempting to paste a copy of a link from \"" 
		                        + this.getNodeName()) 
		                        + "\": " + ae.getLocalErrorString() );
		        // The try block covers the whole loop, so the first failed link ends the loop and
		        // adds one problem. PASTE_OF_LINK_FAILED is used when the exception has no error
		        // code.
		        ErrorCode errCode = ae.getErrorCode();
		        if (ae.getErrorCode() == null) {
		          errCode = ErrorCode.PASTE_OF_LINK_FAILED; 
		        }
		        MAProblem failedPaste = new MAProblem("userException", errCode, this.getNodeID(), this.getNodeName());
		        pr2 = ProblemReport.addProblem(failedPaste, pr2);
		    }
		  }
		    
		} catch (Exception e) {
	      pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e), pr2);
		}

		return pr2;
	}
	
	private String getCommunicationName() throws ApplicationException {
		if (getOnlyInputCINode()==null) {
			return null;
		} else {
			return getOnlyInputCINode().getNodeName();
		}
	}
	
	
	private String getCommunicationCode() throws ApplicationException {
		if (getOnlyInputCINode()==null) {
			return null;
		} else {
			return getOnlyInputCINode().getNodeCode();
		}
	}	
	
	@Override
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes)
			throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		
		MANode generatingNode = getOnlyInputNode();
		// A response node can only be copied together with its generating input node.
		if (generatingNode == null || !CINodeID.listContains(copySetNodes,generatingNode.getCINodeID())) {
			copydes.setCopyable(false);
		} 
		// The problem is added whenever the node is not copyable, including when the base check
		// already said so.
		if (!copydes.isCopyable()) {
			String[] args = {this.getNodeName(), generatingNode == null ? null : generatingNode.getNodeName()};
			MAProblem notCopyable = new MAProblem("userException", ErrorCode.PASTE_GEN_NODE_NOT_COPIED, this.getNodeID(), this.getNodeName(), args);
			copydes.addProblem(notCopyable);
		}
		
		return copydes;
	}
	
	public static CINodeClipboardEntry findResponseNodeClipboardEntryByCode(List<CINodeClipboardEntry> nodeEntryList, String responseCode, String generatingNodeID, Map<CINodeID, CINodeID> old2NewNodeIDMap ) {
		// This returns null when the list or the code is null, or when no entry matches.
		if (nodeEntryList!=null && responseCode != null) {
			for (CINodeClipboardEntry clipboardEntry : nodeEntryList) {
				NodeDataDO nodeDataDO = clipboardEntry.getNodeDataDO();
				if (nodeDataDO instanceof ResponseNodeDataDO && responseCode.equals(((ResponseNodeDataDO)nodeDataDO).getCode())) {
					// This assumes each entry with a matching code has a precedent list whose
					// first ID is a key in old2NewNodeIDMap. The entry is returned only when that
					// mapped ID equals generatingNodeID.
					List<CINodeID> ancestorList = clipboardEntry.getNodePrecedentList();
					CINodeID ciNodeID = ancestorList.get(0);
					CINodeID newCINodeID = old2NewNodeIDMap.get(ciNodeID);
					if (newCINodeID.getUuid().equals(generatingNodeID))
						return clipboardEntry;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
			List<CINodeClipboardEntry> currentClipboard)
			throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;
		// A node already in the clipboard yields null, so it is never added twice.
		if (!CINode.isNodeAlreadyInClipboard(this.getNodeID(),currentClipboard)) {
			NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
			if (nodeCopyDescription.isCopyable()) {
				nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
				ResponseNodeDataDO pasteCNDDO = (ResponseNodeDataDO)nodeClipboardEntry.getNodeDataDO();
				this.getResponseNodeDataDO();
			} else {
				// A node that cannot be copied gets an empty entry that carries only the problems.
				nodeClipboardEntry = new CINodeClipboardEntry();
			}
			if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}
		}
		return nodeClipboardEntry;
	}
	
  @Override
  public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {

    String rootDataFolder = this.getCIFlow().getBusinessContextDO().getRootDataFolderPath();
    ResponseNodeDataDO rndDO = (ResponseNodeDataDO) nodeDataDO;

    return rndDO.toNodeDataVO(sid, rootDataFolder);
  }
	
}
