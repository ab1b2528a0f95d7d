package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 The parent of all classes defining behavior for one of the types 
 of nodes found in a CIFlow. Any functionality and member attributes
 common to some or all node types are defined in this class. 
 <p>
 This is an abstract class.
*/
abstract public class CINode implements FlowEventListener
{
   protected CIFlow _ciFlow; // the 'owner' flow
   private NodeDO _nodeDO; // the NodeDO describing this node
   private NodeDataDO _nodeDataDO; // the NodeDataDO describing this node
   private List<String> _inputNodes; // the IDs of the input nodes
   private List<String> _outputNodes; // the IDs of the output nodes
   private Log _log = null;

    /**
     *  When true, addInputNode does not recompute the node state.  Used while several links are
     *  added or removed at once; the state is then recomputed a single time at the end.
     */
    protected boolean _skipSetNodeState = false;


   /**
    * Set only by refreshNodeData, and only when counts are updated.
    */
   private NodeDataDO _refreshedNodeDataDO;
   private String _reposEntityKey;
   private NodeHelper _nodeHelper;

   /** Attribute indicates whether node is in the process of being deleted. */
   private boolean _nodeBeingDeleted = false;

   /**
    Non-persistent constructor for this class.
    */
   public CINode() { }

   /** 
    * Creates a node of the given type in the given flow.
    *
    * @param nodeType value will be one of the node type constants.
    * @param ciFlow is the object representation of the flow this is part of.
    * @param nodeID The ID of this node.
    *               It is possible for this to be null.
    *               If null, a new unique node id will be generated
    * @throws ApplicationException rethrown by called methods
    */
   public CINode(int nodeType, CIFlow ciFlow, String nodeID) throws ApplicationException
   {
      // The flow is set first because a null ID is replaced by a UUID from it. The NodeDO must
      // exist before setNodeType, which writes into it.
      setCIFlow(ciFlow);
      String id = null;

      if (nodeID == null)
      {
         id = getCIFlow().getUUID();
      }
      else
      {
         id = nodeID;
      }

      setNodeDO(new NodeDO(id));
      setNodeType(nodeType);

      // Both link lists start empty and stay non-null through these setters.
      setInputNodes(new ArrayList<String>() );
      setOutputNodes(new ArrayList<String>());

      setNodeHelper(new NodeHelper( getCIFlow(), this));
   }

   /**
    * Returns this object's link to the flow.
    *
    * @return the CIFlow object for the flow this belongs to.
    */
   public CIFlow getCIFlow()
   {
      return _ciFlow;
   }

   /**
    * Sets this object's link to the flow.
    *
    * @param ciFlow the CIFlow object for the flow this belongs to.
    */
   public void setCIFlow(CIFlow ciFlow)
   {
      _ciFlow = ciFlow;
   }

   /**
    * Gets the object ID -- Guaranteed to be a unique
    * identifier within the flow. It is NOT guaranteed to be
    * unique within the MA session or repository
    *
    * @return the id of this object
    */
   public String getNodeID()
   {
      return _nodeDO.getId();
   }

   /**
    * Returns the list of input node IDs of this node.
    *
    * @return An list of input nodes to this node
    */
   public List<String> getInputNodeIDList()
   {
      // This is the live list: changing it changes this node's links without any state update.
      return _inputNodes;
   }
   /**
    * Returns the list of inputs nodes to this node as a list of DataObjects.
    * If you need a list of node IDs, you should use {@link #getInputNodeIDList()}.
    *
    * @return An list of input nodes to this node
    */
   public List<NodeDO> getInputNodeDOs() throws ApplicationException
   {
      return getNodeDOsFromIDs(_inputNodes);
   }

   /**
    * This method allows the NodeDataDO to be added or updates to a node.
    * Note that this method will reset the name of the node to the name
    * in the NodeDataDO.
    * 
    * @param nodeData
    * @throws ApplicationException
    */
   public void setNodeDataDO(NodeDataDO nodeData)
      throws ApplicationException
   {
      // The rename check runs only when a NodeDataDO was already present, so a first assignment
      // keeps the NodeDO's name. A rename goes through setNodeName: a name taken by another node
      // throws NODE_NAME_IN_USE before anything is replaced, and a null new name is ignored.
      if (getNodeDataDO() != null)
      {
         String oldName = getNodeDataDO().getNodeName();
         String newName = nodeData.getNodeName();

         if (oldName == null)
         {
            setNodeName(newName);
         }
         else
         {
            if (!oldName.equals(newName))
            {
               setNodeName(newName);
            }
         }
      }

      if (nodeData != null)
      {
         // The incoming name is trimmed the same way setNodeName trims what it writes to the
         // NodeDO.
         nodeData.setNodeName(MAUtil.trimName(nodeData.getNodeName()));
      }

      _nodeDataDO = nodeData;

      // The exclude flag lives on both objects, and the NodeDataDO value wins here.
      if (_nodeDataDO != null && _nodeDO != null)
      {
         _nodeDO.setExclude(_nodeDataDO.getExcludeFlag());
      }

   }


      /**
       * These are plain field access. There is no rename, trimming or exclude sync, and no state
       * sync on read.
       */
      public void simpleSetNodeDataDO(NodeDataDO nodeData) throws ApplicationException { _nodeDataDO = nodeData; }
      public NodeDataDO simpleGetNodeDataDO(){ return _nodeDataDO ; }


   /** 
    Allows the NodeDataDO to be returned.
    
    @return The NodeDataDO which is set outside the node granularity.  Many of the
            values inside this object persist duplications of the data stored in NodeDO.  In these cases, this
            method will sync the values contained in the nodeDO with those in NodeDataDO.
    */
   public NodeDataDO getNodeDataDO() throws ApplicationException {
      // The NodeDO holds the state, position and icon path. Every read copies them onto the
      // NodeDataDO, so the returned object agrees with the NodeDO on these fields. Callers get the
      // live object, not a copy.
      final NodeDO nodeDO = getNodeDO();
      NodeDataDO nodeDataDO = _nodeDataDO;
      if ((nodeDO != null) && (nodeDataDO!=null) ){
         nodeDataDO.setNodeState(nodeDO.getNodeState());
         nodeDataDO.setX(nodeDO.getX());
         nodeDataDO.setY(nodeDO.getY());
         nodeDataDO.setIconPath(nodeDO.getIconPath());
      }
      return nodeDataDO;
   }

   /**
    Allows the NodeDO to be returned.
    
    @return The NodeDO of this node.  It is not
            always a duplication of the data in NodeDataDO.
    */
   public NodeDO getNodeDO()
   {
      return _nodeDO;
   }

   public void setNodeDO(NodeDO ndo)
   {
      _nodeDO = ndo;
   }



   /**
   *  Gets a list of NodeDOs based on a list of nodeIDs.  Any missing nodes
   *  will simply be left out of the return list.
   *
   *  @param nodeIDs A list of nodes to return DOs for
   *  @return a list of NodeDOs
   */
   protected List<NodeDO> getNodeDOsFromIDs(List<String> nodeIDs) throws ApplicationException
   {
      // Linked flows may be loaded while the IDs are resolved. IDs that resolve to no node are
      // dropped, so the result can be shorter than the input. The order follows the ID list.
      boolean blockLoadingOfLinkedFlowSession;

      ArrayList<NodeDO> nodeDOs = new ArrayList<NodeDO>(nodeIDs.size());
      CINode ciNode;
      String nodeId;
      blockLoadingOfLinkedFlowSession = false;

      ListIterator<String> i = nodeIDs.listIterator();

      while (i.hasNext())
      {
         nodeId = i.next();

         // Get the node object from the ID by asking the flow that owns this node.
         ciNode = getCIFlow(nodeId, blockLoadingOfLinkedFlowSession).getNodeReference(nodeId);

         if (null != ciNode)
         {
            nodeDOs.add(ciNode.getNodeDO());
         }
      }

      return nodeDOs;
   }

   /**
     Sets up the list of input nodes.
    
    @param inputNodes A list of nodes to use for the input list.
    */
   public void setInputNodes(List<String> inputNodes)
   {
      // A null list becomes an empty one. Any other list is kept as given, not copied, so the
      // caller and this node share it.
      if(null == inputNodes)
         _inputNodes = new ArrayList<String>();
      else
         _inputNodes = inputNodes;
   }

   /**
   *  Gets the NodeDOs of the output nodes.  Any missing nodes will simply
   *  be left out of the return list.
   *
   *  @return a list of NodeDOs
   */
   public List<NodeDO> getOutputNodes() throws ApplicationException
   {
      return getNodeDOsFromIDs(_outputNodes);
   }


   /**
    Returns the NodeDataDO that will be returned to the client UI.
    
    @return The NodeDataDO which is set outside the node granularity. 
    */
   public NodeDataDO getNodeDataDOForUI() throws ApplicationException
   {
      return(getNodeDataDO());
   }

   /**
      Returns a node description.
      
      @return A description
    */
   public String getNodeDescription() throws ApplicationException
   {
      if( getNodeDataDO() != null)
         return getNodeDataDO().getNodeDescription();
      else
         return(null);
   }

   /**
    Returns the NodeDO, with its node attributes filled in, that will be
    returned to the client UI.
    
    @return The NodeDO of this node. 
    */
   public NodeDO getNodeDOForUI() throws ApplicationException
   {
      // Errors reading the attributes are logged, not thrown, and leave the NodeDO with an empty
      // attribute list. The NodeDO returned is this node's own.
      List newList = new ArrayList();
      NodeDO nodeDO = getNodeDO();
      try
      {
         List nodeAttributeList = getNodeAttributeList();
         if (nodeAttributeList != null)
         {
            newList.addAll(nodeAttributeList);
         }
      }
      catch (ApplicationException e)
      {
         getLog().error("Error getting node attributes.", e);
      }
      nodeDO.setNodeAttributes(newList);
      return(nodeDO);
   }

   /**
    Gets the node attributes that will be included in what is
    returned to the UI for analysis.
    
    @return A list of attribute name/value pairs
    
    @throws ApplicationException rethrown by any of the methods used
    */
   public List<NodeAttributeDO> getNodeAttributeList() throws ApplicationException
   {
      if (getNodeDataDO()!=null)
      {
         NodeAttributeList nodeAttrs = new NodeAttributeList();

         // The base addStandardAttributes returns null, so unless a subclass overrides it the
         // result is null here too.
         nodeAttrs = addStandardAttributes(nodeAttrs);

         return(nodeAttrs);
      }
      else
      {
         return(null);
      }
   }

   /**
    Returns the log for this object.
    
    @return The log
    @throws ApplicationException rethrown by called methods
    */
   protected Log getLog() throws ApplicationException
   {
      // The log is created lazily and cached per node. Creating it needs the flow and its session
      // for the SID.
      if (_log == null)
      {
         LoggingService ls = LoggingService.getInstance();
         String className = this.getClass().getName();
         _log = ls.getLog(getSID(), className);
      }

      return _log;
   }


   /**
    Returns the SID that this object belongs to.
    
    @return The SID for this object
    */
   protected SID getSID() throws ApplicationException
   {
      return getCIFlow().getMASession().getSessionId();
   }

   /**
    Allows the node type to be set.
    
    @param nodeType a node type identifier.
    */
   public void setNodeType(int nodeType)
   {
      getNodeDO().setNodeType(nodeType);
   }

   /**
    Sets the node ID.
    
    @param nodeID The new ID.
    
    @throws ApplicationException If unable to set the ID.
    */
   public void setNodeID(String nodeID) throws ApplicationException
   {
      if (getNodeDO() != null)
      {
         getNodeDO().setId(nodeID);
      }
      if (getNodeDataDO() != null)
      {
         getNodeDataDO().setNodeId(nodeID);
      }
   }

   /**
    Allows the name of the node to be returned.
    
    @return The name of the node, e.g. 'Discard node'.
    */
   public String getNodeName()
   {
      String nodeName = null;
      if (getNodeDO() != null)
      {
         nodeName = getNodeDO().getNodeName();
      }
      return nodeName;
   }

    /**
       Allows the name of the node to be updated.
     
       @param newName The new name of the node, e.g. 'Append Node'.
       
       @throws ApplicationException rethrown by called methods
     */
    public void setNodeName(String newName) throws ApplicationException
    {

        // Check for name change
        if (newName != null)
        {
            // A null name, or one that is empty after trimming, leaves the name untouched. Setting
            // the current NodeDO name again does nothing, so a node never collides with itself in
            // the uniqueness check.
            boolean doChange = true;
            String oldName = null;

            newName = MAUtil.trimName(newName);

            int len = newName.length();
            if (len > 0)
            {

                NodeDO ndo = getNodeDO();
                if (ndo != null)
                {
                    oldName = ndo.getNodeName();
                    if (oldName != null && oldName.equals(newName))
                    {
                        doChange = false;
                    }
                }
                if (doChange)
                {

                    // a name already in use in the flow can't be taken
                    CIFlow ciFlow = getCIFlow();
                    // Any node the flow finds under this name blocks the change. Nothing has been
                    // modified yet when the exception is thrown.
                    CINode ciTempNode = ciFlow.getCINodeByName(newName);

                    if (ciTempNode != null)
                    {
                        throw new UserException(ErrorCode.NODE_NAME_IN_USE);
                    }
                    if (ndo != null)
                    {
                        ndo.setNodeName(newName);
                    }
                    NodeDataDO nddo = getNodeDataDO();
                    if (nddo != null)
                    {
                        nddo.setNodeName(newName);
                    }

                    // The name map, the downstream notification and the event are handled only
                    // when a previous, non-empty name existed. A first naming only updates the
                    // DOs.
                    if (oldName != null && oldName.length() > 0 && !oldName.equals(newName))
                    {
                        if (getCIFlow().getCINodeByName(oldName) != null)
                        {
                            String rootNode = getCIFlow().getHeadNodeID();
                            if (!ndo.getId().equals(rootNode))
                            {
                                getLog().debug("Node name updated - old value: " + oldName
                                        + ", new value: " + newName, getNodeName(), getNodeID());

                            }

                            // The old entry is removed before the new one is added, so afterwards
                            // the node is listed only under its new name.
                            getCIFlow().removeNodeFromNameMap(oldName);

                            getCIFlow().addNodeToNameMap(this);

                            // tell the downstream nodes about the new name
                            propagateNameChange(getNodeID(), newName);
                        }

                        // task nodes and hidden nodes fire no change event
                        if (this.getNodeType() != 56 && !isHiddenNode())
                            getCIFlow().fire(getNodeID(), "node changed");


                    }
                }
            }
        }
    }


    /**
     * Propagates a name change to all output nodes, which pass it on further downstream.
     *
     * @param nodeID
     * @param nodeName
     * @throws ApplicationException
     */

    protected void propagateNameChange( final String nodeID,  final String nodeName ) throws ApplicationException
    {
        // Each downstream node receives the originating node's ID and name, not its own.
        // Subclasses may override this to react; the base version only forwards the call to every
        // output node, recursively.
        for( final Iterator<String> i=getOutputNodeIDList().iterator(); i.hasNext(); ){
            final String outputNodeID = i.next();
            getCIFlow().getNodeReference(outputNodeID).propagateNameChange( nodeID,nodeName );
        }


    }



   /**
    Allows the list of output nodes to be returned.  This is a list of the node ids.
    
    @return A list of node IDs
    */
   public List<String> getOutputNodeIDList()
   {
      return _outputNodes;
   }

   /**
    Saves the list of output nodes to this node.
    
    @param outputNodes IDs of the child nodes.
    */
   public void setOutputNodes(List<String> outputNodes)
   {
      if (null == outputNodes)
         _outputNodes = new ArrayList<String>();
      else
         _outputNodes = outputNodes;
   }

   /**
    Allows the node type of the node to be returned.
    
    @return The node type
    */
   public int getNodeType()
   {
      return (getNodeDO().getNodeType());
   }

   /**
    This method checks to see if the nodeID is already in the _outputNodes list.
    
    @param nodeID The nodeID to be checked for
    @return true if the nodeID is already in the outputNodes list, otherwise false
    */
   public boolean outputNodesContains(String nodeID)
   {
      return _outputNodes.contains(nodeID);
   }

   /**
    Loads the linked flow of the given node if needed, unless blocked,
    and returns the flow of this node.
    
    @param nodeId The node ID.
    @param blockLoad Flag to block the load of a flow.
    
    @return The CIFlow object.
    
    @throws ApplicationException rethrown by called methods
    
    */
   public CIFlow getCIFlow(String nodeId, boolean blockLoad) throws ApplicationException
   {
      // Loading the linked flow is a side effect. The returned flow is always this node's own
      // flow, whatever the ID.
      FlowUtility.doesLinkedFlowNeedLoading(this, nodeId, blockLoad, getLog());

      return getCIFlow();
   }

   /**
    * Some nodes cache UI values which are only synced with the Node's internal state when this
    * method is called.  The default does nothing.
    *
    * @throws ApplicationException
    */
   protected void acceptBriefChanged() throws ApplicationException
   {
      return;
   }

   /**
    * Refreshes any bookkeeping on the NodeDataDO for the node prior to sending it to the
    * client for presentation to the user.
    * @param nodeData any updates to the node as they are known to the server.
    * @param userID - currently unused.
    * @param updateCounts - whether the counts were updated.
    *
    * @return An updated nodeDataDO suitable for display to the user.
    */
   public NodeDataDO refreshNodeData( final NodeDataDO nodeData, final String userID, final boolean updateCounts ) throws ApplicationException {
      // With updateCounts, the run time is stamped, the UI is signalled and the object is kept as
      // the refreshed data; nodeData must then not be null. In every case its state is then
      // overwritten with the NodeDO's.
      if (updateCounts) {
         nodeData.setLastRunOn(new Date());
         signalNodeTextChanged();
         setRefreshedNodeDataDO(nodeData);
      }

      // the state is kept on the nodeDO
      if ((null != nodeData) && (null != getNodeDO())) {
         nodeData.setNodeState(getNodeDO().getNodeState());
      }
      return nodeData; 
   }

   public void signalNodeTextChanged() throws ApplicationException
   {
      signalUI(100);

   }

   protected void signalUI(int messageID) throws ApplicationException
   {
      signalUI(messageID,getNodeID(),getNodeName()) ;
   }

   protected void signalUI(int messageID, String nodeID, String nodeName) throws ApplicationException
   {
      // Nodes of type 1002 never send UI messages. The log text is built only when debug logging
      // is on.
      if (getNodeType() != 1002)
      {
         if (getLog().isDebugEnabled())
         {
            StringBuffer stb = new StringBuffer(120);
            stb.append("From node ");
            stb.append(getNodeName());
            stb.append(", Session ID ");
            stb.append(getCIFlow().getSID().asString());
            stb.append(", calling Task subsystem to send JMS event type ");
            stb.append(messageID);
            getLog().debug(stb);
         }
         getCIFlow().getMessageProxy().sendMessageForNode(messageID, nodeID, nodeName);
      }

   }

   /**
    Allows the name of the node to be updated.
    
    @param newName The new name of the node, e.g. 'Append Node 2'.
    
    @throws ApplicationException rethrown by called methods
    */
   protected void updateNodeName(String newName)
           throws ApplicationException
   {
      // The comparison is against the NodeDO name. An unchanged name skips setNodeName; a
      // different one goes through its uniqueness check.
      if (newName != null)
      {
         String oldName = getNodeName();
         if (oldName == null)
         {
            setNodeName(newName);
         }
         else
         {
            if (!newName.equals(oldName))
            {
               setNodeName(newName);
            }
         }
      }
   }

   /**
    *  Sets the nodeDataDO containing refreshed data.
    */
   protected void setRefreshedNodeDataDO(NodeDataDO nodeDataDO)
   {
      _refreshedNodeDataDO = nodeDataDO;
   }

   protected NodeDataDO getRefreshedNodeDataDO()
   {
      return _refreshedNodeDataDO ;
   }

   /**
    * Duplicate links are refused with TOO_MANY_LINKS. Once a node other than the flow head is
    * linked, a head link is dropped from both ends, so a head link only survives while it is the
    * sole input. Linking to the head itself never recomputes the state.
    */
   public void addInputNode(String upstreamNodeID) throws ApplicationException {

      if( ListStringUtils.listContainsString( getInputNodeIDList(), upstreamNodeID )){
         throw new UserException( ErrorCode.TOO_MANY_LINKS );
      }
      getInputNodeIDList().add(upstreamNodeID);
      String rootNode = getCIFlow().getHeadNodeID();
      if (!upstreamNodeID.equals(rootNode))
      {
         // If I'm connecting to a real node, get rid of the root link
         if (getInputNodeIDList().contains(rootNode) && getInputNodeIDList().size() > 1)
         {
            // The size check keeps the head link while it is the only entry. The head's output
            // list also loses this node, so both sides of the link agree.
            getInputNodeIDList().remove(rootNode);
            getCIFlow().getNodeReference(rootNode).removeOutputNode(getNodeID());
         }
         // The bulk adders set this flag so the state is computed once, after all links are in.
         if (!_skipSetNodeState) {
           setNodeState(updateNodeState());
         }
      }
   }
    /**
     * Adds several input nodes and recomputes the node state once at the end.
     * @see #addInputNode(String)
     * @param upstreamNodeIDs
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public void addInputNodes( final String[] upstreamNodeIDs) throws ApplicationException {
        // The flag is cleared in finally, so a failing link does not leave later single adds
        // without state updates. When a link fails, the exception also skips the final
        // recomputation.
        try {
            _skipSetNodeState = true;
            for (int i = 0; i < upstreamNodeIDs.length; i++) {
                addInputNode(upstreamNodeIDs[i]);
            }
        } finally {
            _skipSetNodeState = false;
        }
        setNodeState(updateNodeState());
    } 

   public void removeOutputNode(String node) throws ApplicationException {
      if(( getOutputNodeIDList() == null )
         ||( node == null ))
      {
            return;
      }

      List<String> outputNodeList = getOutputNodeIDList();
      // Walking backwards keeps the indexes valid while removing. Every copy of the ID is removed,
      // not only the first.
      for (int i = outputNodeList.size() - 1; i >= 0; i--)
      {
         if (node.equals(outputNodeList.get(i)))
         {
            outputNodeList.remove(i);
         }
      }
      // A node left with no outputs and no input other than the head link falls back to the
      // undefined subject. setSubjectID does nothing when there is no NodeDataDO.
      if (!hasOutputNodes() && !hasInputNodes())
      {
         setSubjectID("sAsSubjectNotDefined");
      }
   }

   public void addOutputNode(String node) throws ApplicationException {

      if( ListStringUtils.listContainsString( getOutputNodeIDList(), node )){
         throw new UserException( ErrorCode.TOO_MANY_LINKS );
      }
      getOutputNodeIDList().add(node);
   }


   public void updateNodeDataDO(String UserID, NodeDataDO nodeData)
      throws ApplicationException
   {
   }

   public boolean inputNodesContains(String node) throws ApplicationException {
      return ListStringUtils.listContainsString( getInputNodeIDList(), node );
   }

   /**
    * Removes an input node.  The default does nothing.
    */
   public void removeInputNode( final String node ) throws ApplicationException {
   }


   /**
    * Same pattern as addInputNodes. The base removeInputNode does nothing, so in the base class
    * only the state is recomputed.
    */
   public void removeInputNodes(String[] upstreamNodeIDs) throws ApplicationException {
      try {
         _skipSetNodeState = true;
         for(int i=0;i<upstreamNodeIDs.length;i++){
            removeInputNode( upstreamNodeIDs[i]  );
         }
      }
      finally {
         _skipSetNodeState = false;
      }
        setNodeState(updateNodeState());
   }

  /**
   * Computes the state this node should be in, given the state of its
   * neighbors.  Called from {@link #acceptNodeStateChange(String, int)}
   * and after links change.
   *
   * @return the computed node state
   */
  protected abstract int updateNodeState()
          throws ApplicationException;

      /**
    * Checks that a node other than a root node was not saved with a version older than 5.1.
    *
    * @param problemReport
    * @return the problem report passed in
    */
   public ProblemReport reloadSetup( ProblemReport problemReport )
           throws ApplicationException {
      // Root nodes return before the version check. Any other node whose data is older than "5.1"
      // stops the reload with INVALID_VERSION, carrying its version and name.
      if( this instanceof MARootNode || this instanceof IBRootNode ){

         return problemReport;
      }
      if (isPreviousTo("5.1"))
      {
         Serializable[] args = new Serializable[2];
         args[0] = getVersionNumber();
         args[1] = getNodeName();
         throw new UserException(ErrorCode.INVALID_VERSION, args);

      }

      return problemReport;
   }


   /**
         * Sets the node's state on it's object and it's datado.
         *
         * @throws ApplicationException
         */
        public void setNodeState(int newState) throws ApplicationException {
           // Nothing happens when the state is unchanged, and that is what ends propagation
           // through downstream nodes. Both DOs are updated before propagation and the UI signal,
           // so anything reading this node's state while handling them sees the new value.
           if (getNodeDO().getNodeState() != newState){
              getLog().debug("Node state updated - old value: " + getNodeDO().getNodeState()
                       + ", new value: " + newState, getNodeName(), getNodeID());

                getNodeDO().setNodeState(newState);
             if (getNodeDataDO() != null )
                getNodeDataDO().setNodeState(newState);
              propagateNodeStateChange( getNodeID(), newState );
                         signalNodeTextChanged();


           }


        }
   
   /**
    * Hook for a node to take over pasted node data.  The default does nothing.

    * @param nodeData The node data.
    *
    * @see #refreshNodeData
    */
   public void pasteNodeDataDO(NodeDataDO nodeData)
      throws ApplicationException
   {
   }

   /** 
    * This method is a placeholder for any preparation a node would like to do as part of doing a save.
    */
   protected void prepareNodeForSave() throws ApplicationException
   {
   }

   /**
    * Returns whether this node is a MANode.
    *
    * @return true if this node is a MANode, else false
    */
   public boolean isMANode()
   {
      return this instanceof MANode;
   }

   /**
    * Returns whether this node is an IBNode.
    *
    * @return true if this node is an IBNode, else false
    */
   public boolean isIBNode()
   {
      return this instanceof IBNode;
   }

   public void setReposEntityKey(String reposEntityKey)
   {
      _reposEntityKey = reposEntityKey;
   }
   public String getReposEntityKey()
   {
      return _reposEntityKey;
   }

   public static String getNodeIDBase(String nodeID)
   {
      String rv = null;

      if (nodeID != null)
      {
         // Returns the part before the first underscore: "abc_12" gives "abc". Without an
         // underscore it returns the whole ID, and null for null.
         int locUnderscore = nodeID.indexOf("_");
         if (locUnderscore >= 0)
         {
            try
            {
               rv = nodeID.substring(0,locUnderscore);
            }
            catch (StringIndexOutOfBoundsException e)
            {
               StringBuffer sb = new StringBuffer("Problem with nodeID.substring: locUnderscore=");
               sb.append(locUnderscore);
               sb.append(", nodeID=");
               sb.append(nodeID);
               System.err.println(sb.toString());
               e.printStackTrace();
               throw e;
            }
         }
         else
         {
            rv = nodeID;
         }
      }
      return rv;
   }
   protected static String getNodeIDExt(String nodeID)
   {
      if (nodeID == null)
      {
         return null;
      }
      // Returns the text after the first underscore: "abc_12" gives "12". Without an underscore
      // indexOf gives -1, so the whole ID comes back.
      return nodeID.substring(nodeID.indexOf("_")+1,nodeID.length());
   }


   /**
    Deletes this node with no notification propogated to the UI.

    @throws ApplicationException rethrown by called functions

    */
   public void killMeQuietly()
           throws ApplicationException {
      killMe(false);
   }

   /**
    Deletes this node and propogates a message to the UI to do the
    same.

    @throws ApplicationException rethrown by called functions

    */
   public void killMe()
           throws ApplicationException {
      killMe(true);
   }

   /**
    Deletes this node. Depending on the situation, the notification can be
    suppresed.

    @param dyingScream Enables or disables the sending of a jms msg
                       to the ui.

    @throws ApplicationException rethrown by called functions

    */
   public void killMe(boolean dyingScream)
           throws ApplicationException {
      // The flag is set first. The ID and name are captured before the node leaves the flow's
      // maps, because the final UI message still needs them.
      setNodeBeingDeleted(true);
      String me = getNodeID();
      String myName = getNodeName();

      // The state is written straight to the NodeDO, so this change causes no propagation and no
      // UI signal.
      getNodeDO().setNodeState(2);

      List<String> nodes = getInputNodeIDList();
      CINode inode;
      String nodeId;
      ListIterator<String> i = nodes.listIterator();
      // Each input drops this node from its outputs, and inputs that no longer resolve are
      // skipped. This node's own link lists are left as they are.
      while (i.hasNext())
      {
         nodeId = i.next();
         inode = getCIFlow().getNodeReference(nodeId);
         if (inode != null)
         {
            inode.removeOutputNode(me);
         }
      }
      nodes = getOutputNodeIDList();
      i = nodes.listIterator();
      while (i.hasNext())
      {
         nodeId = i.next();
         inode = getCIFlow().getNodeReference(nodeId);
         if (inode != null)
         {
            // The base removeInputNode does nothing, so the downstream side of a link is dropped
            // only by subclasses that override it.
            inode.removeInputNode(me);
         }
      }

      // Release the output table of an MA node
      if (this instanceof MANode)
      {
         ((MANode)this).releaseOutputTable();
      }
      getCIFlow().removeNodeFromMaps(me);
      getCIFlow().removeNodeFromNodeGroupMaps(me);
      // killMeQuietly passes false, so nothing is sent.
      if (dyingScream)
      {
         signalUI(108, me, myName);
      }
   }

   /**
    Sets the node code.
    
    @param nodeCode the node code to update the node with.
   */
   public void setNodeCode(String nodeCode)
      throws ApplicationException
   {
      NodeDataDO nodeDataDO = getNodeDataDO();
      // Without a NodeDataDO the attempt is logged and fails with ApplicationException.
      // setDateModified, setNodeDescription, setNodeTags and setDescription follow the same rule.
      if (nodeDataDO == null)
      {
         StringBuffer errMess = new StringBuffer();
         errMess.append("Attempt to set node code on a node that has no nodeDataDO, node ");
         errMess.append(getNodeName());
         errMess.append(" in diagram ");
         errMess.append(getCIFlow().getName());
         getLog().error(errMess);
         throw new ApplicationException(errMess.toString());
      }
      nodeDataDO.setNodeCode(nodeCode);
   }

   /**
      Saves the 'Date and time last modified' in the node.

      @param date the date and time for this attribute
    */
    public void setDateModified(Date date)
            throws ApplicationException {
        NodeDataDO nodeDataDO = getNodeDataDO();
        if (nodeDataDO == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Attempt to set date modified on a node that has no nodeDataDO, node ");
            errMess.append(getNodeName());
            errMess.append(" in diagram ");
            errMess.append(getCIFlow().getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        nodeDataDO.setDateModified(date);
    }

   /**
      Saves the node's description.

      @param description the new description
    */
   public void setNodeDescription(String description)
           throws ApplicationException {
      NodeDataDO nodeDataDO = getNodeDataDO();
      if (nodeDataDO == null) {
         // unable to set nodeDesc, so let's log out a message
         StringBuffer errMess = new StringBuffer();
         errMess.append("Attempt to set description on a node that has no nodeDataDO, node ");
         errMess.append(getNodeName());
         errMess.append(" in diagram ");
         errMess.append(getCIFlow().getName());
         getLog().error(errMess);
         throw new ApplicationException(errMess.toString());
      }
      nodeDataDO.setNodeDescription(description);
   }

   /**
      Saves the node's nodeTags.

      @param nodeTags the new tags
    */
   public void setNodeTags(List nodeTags)
      throws ApplicationException
   {
      NodeDataDO nodeDataDO = getNodeDataDO();
      if (nodeDataDO == null)
      {
         StringBuffer errMess = new StringBuffer();
         errMess.append("Attempt to set nodeTags on a node that has no nodeDataDO, node ");
         errMess.append(getNodeName());
         errMess.append(" in diagram ");
         errMess.append(getCIFlow().getName());
         getLog().error(errMess);
         throw new ApplicationException(errMess.toString());
      }
      nodeDataDO.setNodeTags(nodeTags);


   }

    /**
     * Sets the subject of this node on its NodeDataDO and NodeDO, if it has
     * a NodeDataDO, and signals the UI.
     *
     * @param subjectID
     */
    public void setSubjectID(String subjectID)
            throws ApplicationException {
        NodeDataDO nodeDataDO = getNodeDataDO();
        // Without a NodeDataDO neither object changes and no signal is sent.
        if (nodeDataDO != null) {
            nodeDataDO.setSubjectID(subjectID);
            getNodeDO().setSubjectID(subjectID);
            signalNodeTextChanged();
        }
    }

    /**
    * If there are no inputs to this node, then return null -
    * otherwise, return inputnode 0!
    */
   public CINode getOnlyInputCINode()
            throws ApplicationException {
      boolean blockLoadingOfLinkedFlowSession;
      CINode upstream = null;

      // Only the first input is considered. Resolving its ID may load a linked flow.
      if (getInputNodeIDList().size() > 0)
      {
         blockLoadingOfLinkedFlowSession = false;

         String nodeId = getInputNodeIDList().get(0);
         upstream = getCIFlow(nodeId, blockLoadingOfLinkedFlowSession).getNodeReference(nodeId);

         // recognize that the first link may be to a dangling flow root,
         // which we want to ignore!!
         if (null != upstream)
         {
            if (upstream.getNodeID().equals(getCIFlow().getHeadNodeID()))
            {
               upstream = null;
            }
         }
      }

      return upstream;
   }

   /**
    * Returns true if there are one or more inputs
    * to this node that are other than the dangling link
    * from the root node.
    *
    * @return
    */
   protected boolean hasInputNodes()
           throws ApplicationException {
      boolean hasem = false;

      List<String> iNodes = getInputNodeIDList();
      if (iNodes.size() > 0)
      {
         // More than one entry always counts, because addInputNode drops the head link once a
         // second input arrives. A single entry counts only if it is not the head.
         if (iNodes.size() > 1)
         {
            hasem = true;
         }
         else
         {
            String ancestorID = iNodes.get(0);
            if (!ancestorID.equals(getCIFlow().getHeadNodeID()))
            {
               // there's an input which isn't going to the root node, so it
               // is really an input
               hasem = true;
            }
         }
      }

      return hasem;
   }

   /**
    * Returns the campaign for which this node belongs.
    *
    * @return
    */
   public CampaignDO getCampaignDO()
           throws ApplicationException {

      CIFlow ciFlow = getCIFlow();
      if (ciFlow!= null){
         return ciFlow.getCampaignDO();
      }
      return null;
   }

   /**
    * Returns true if there are one or more output nodes.
    *
    * @return
    */
   protected boolean hasOutputNodes() {
      return getOutputNodeIDList().size() > 0;
   }

   /**
    * Returns true if the node with the given ID is reachable from this node,
    * upstream or downstream.
    *
    * @param nodeID
    * @param upstream
    *
    * @return
    *
    * @throws ApplicationException
    */
   public final boolean isNodeConnected( final String nodeID, final boolean upstream )
           throws ApplicationException {
      return isNodeConnectedH(nodeID, upstream, null);

   }

   protected boolean isNodeConnectedH( final String nodeID, final boolean upstream, Set<String> traversedNodes )
           throws ApplicationException {
      // A null target is a programming error. The traversed set is shared by the whole walk, so
      // each node is expanded once and cycles end. The set starts with the head node, which is
      // also skipped explicitly as a neighbour.
      if (nodeID == null){
         throw new CodingException("searching for null neighbor");
      }

      traversedNodes = initIfNull(traversedNodes);
      traversedNodes.add(getNodeID());

      final String rootNodeID = getCIFlow().getHeadNodeID();
      List<String> neighbors = null;
      if (upstream)
      {
         neighbors = getInputNodeIDList();
      }
      else
      {
         neighbors = getOutputNodeIDList();
      }

      if (neighbors == null){
         return false;
      }

      Iterator<String> iter = neighbors.iterator();
      while (iter.hasNext()){
         final String neighborID = iter.next();
         if (neighborID == null){
            throw new CodingException("null in list of neighbor");
         }
         if (neighborID.equals(rootNodeID)){
            continue;
         }

         // Direct neighbours are checked first, so a match one step away is found without
         // resolving that neighbour.
         if (nodeID.equals(neighborID)){
            // if we've found the id as a direct neighbor
            return true;
         }
         if (!traversedNodes.contains(neighborID)){
            // then recurse to find a match further away
            final CINode neighbor = getCIFlow().getNodeReference(neighborID);
            // Every linked ID must resolve to a node. A dangling link is reported as a coding
            // error, not skipped.
            if (neighbor == null){
               throw new CodingException("unable to find one of my neighbor");
            }
            if (neighbor.isNodeConnectedH(nodeID, upstream, traversedNodes)){
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Return true if the node with the given nodeID is downstream of this node. Connections may be direct or indirect.
    *
    * @param nodeID
    * @return
    * @throws ApplicationException
    */

   public boolean isNodeMyDescendant( final String nodeID )
           throws ApplicationException {
      return isNodeConnected(nodeID, false);

   }

   public boolean isNodeMyAncestor( final String nodeID )
           throws ApplicationException {
      return isNodeConnected(nodeID, true);
   }

   /**
      Returns the 'Date and time last modified' in the node.
      
      @return the date and time for this attribute
    */
   public Date getDateModified() 
      throws ApplicationException
   {
   if (getNodeDataDO() != null)
   {
      return getNodeDataDO().getDateModified();
   }
   return null;
   }
   /**
      Returns the 'Date and time of LastRun' in the node.
      
      @return the date and time of LastRun for this attribute
    */
   public Date getLastRunOn() 
      throws ApplicationException
   {
      if (getNodeDataDO() != null)
      {
         return getNodeDataDO().getLastRunOn();
      }
      return null;
   }

   public int getNodeState(){

      NodeDO ndo = getNodeDO();
      if (ndo == null)
      {
         // Without a NodeDO the state reads as 2, the same value that killMe and paste write.
         return 2;
      }
      else
      {
         return ndo.getNodeState();
      }
   }

   /**
    * Tests if the node is before this version.
    *
    * @param version
    * @return true|false (statement is previous to version )
    */
   public boolean isPreviousTo(String version){
      // This reads the field directly, so a NodeDataDO must be set.
      return _nodeDataDO.isPreviousTo(version);
   }

   /**
    * Returns whether the NodeDataDO marks this node as a split control node.
    */
   public boolean isSplitControlNode() throws ApplicationException{
      if ( null != getNodeDataDO()){
         return getNodeDataDO().isSplitControlNode();
      }
      return false;
   }

   /**
    Returns the nodeCode attribute of this node.

    @return The nodeCode string attached to this node.
    */
   public String getNodeCode() throws ApplicationException{
      String nodeCode = null;
      if (null !=_nodeDataDO){
      nodeCode = _nodeDataDO.getNodeCode();
      }
      return nodeCode;
   }

   public void setSortByList(List<SortByDO> sortByList)
      throws ApplicationException
   {
      // This setter and the two after it need a NodeDataDO. Unlike setNodeCode, they do not check
      // for one first.
      _nodeDataDO.setSortByList(sortByList);
      return;
   }

   public void setSplitters(List splitters){
      _nodeDataDO.setSplitters(splitters);
   }

   public void setTotalCount(long count){
      _nodeDataDO.setTotalCount(count);
   }

    /**
     * Returns the description of this node.
     */
    public String getDescription() throws ApplicationException {
        if (null != getNodeDataDO()) {
            return getNodeDataDO().getNodeDescription();
        } else {
            return null;
        }
    }

    public void setDescription(String description) throws ApplicationException {
        if (null != getNodeDataDO()) {
            getNodeDataDO().setNodeDescription(description);
        } else {
            // unable to set description, so let's log out a message
            StringBuffer errMess = new StringBuffer();
            errMess.append("Tried to set node description on a node that doesn't have a NodeDataDO: ");
            errMess.append(getNodeName());
            errMess.append(", Description: ");
            errMess.append(description);
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

    }

      /**
    * Returns the list of all node IDs for inputs to this node
    * and the IDs of the predecessors to those nodes.
    * Note that this will always return a list. Callers must
    * be prepared to check to see if the list is non-zero.
    *
    * @return  the list
    */
   public final List<String> getPredecessorNodeIDs()
      throws ApplicationException
   {
      
      List<String> predecessors = null;

      Set<String> localPredecessors = buildInputNodeTree();

      // The result is never null. Its order comes from a HashSet and carries no meaning.
      if( null == localPredecessors || localPredecessors.isEmpty() ){
         predecessors = new ArrayList<String>(0);
      } else {

         predecessors = new ArrayList<String>(localPredecessors.size());
         predecessors.addAll( localPredecessors );
      }

      return predecessors;
   }


   /**
      Returns the subject ID this node is 'subjecting'
      down chains of nodes.
   */
   protected String getOutputSubjectID()
      throws ApplicationException
    {
    if( getNodeDataDO() != null ){
         return(getNodeDataDO().getSubjectID() );
    } else{
         return("sAsSubjectNotDefined");
    }
   }

   public boolean isHiddenNode(){
      if( getNodeDO() != null ){
        return (getNodeDO().isHiddenNode());
      } else{
         return( false );
      }
   }

   public void setHiddenNode(boolean isHiddenNode){
      if( getNodeDO() != null ){
         getNodeDO().setHiddenNode(isHiddenNode);
      }
   }

   
    public NodeHelper getNodeHelper(){
        return _nodeHelper;
    }



    public void setNodeHelper( NodeHelper nodeHelper ){
        _nodeHelper = nodeHelper;
    }

    public boolean getExcludeFlag() throws ApplicationException {
        return getNodeDataDO() != null ? getNodeDataDO().getExcludeFlag() : false;
    }



    /**
     *  Checks whether this node can be executed given its inputs and the state of its ancestors,
     *  adding any problems found to the problem report.
     *
     *  @param nodeData - the nodeDataDO of the node
     *  @param async - not used by the default implementation
     *  @param logExceptions - not used by the default implementation
     *  @param problemReport - the problem report to be appended to
     */
    public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport )
            throws ApplicationException
    {
        // nodeData must not be null. Its name goes into every problem and is the single message
        // argument.
        String[] args = new String[1];
        args[0] = nodeData.getNodeName();

        // An empty input list fails unless the node supports no inputs. A list holding only the
        // head link passes this check but fails the next one. A node with an empty list that
        // supports neither case gets both problems.
        if (getInputNodeIDList().size() == 0 && !isSupportsNoInputs())
        {
            if (isMANode())
            {
                // MA nodes report EXECUTE_NO_INPUT_NODE. Other nodes report INVALID_INITIAL_NODE
                // with the name as argument.
                problemReport = ProblemReport.addProblem(
                    new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_NODE, getNodeID(), nodeData.getNodeName()),
                    problemReport);
            }
            else
            {
                problemReport = ProblemReport.addProblem(
                    new MAProblem("userException", ErrorCode.INVALID_INITIAL_NODE, getNodeID(), nodeData.getNodeName(), args),
                    problemReport);
            }
        }


        if( !isSupportsBeingInitial() ){

            if ( !hasInputNodes() )
            {
                if (isMANode())
                {
                    problemReport = ProblemReport.addProblem(
                        new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_NODE, getNodeID(), nodeData.getNodeName()),
                        problemReport);
                }
                else
                {
                    problemReport = ProblemReport.addProblem(
                        new MAProblem("userException", ErrorCode.INVALID_INITIAL_NODE, getNodeID(), nodeData.getNodeName(), args),
                        problemReport);
                }
            }

            // An ancestor that is not ready or still executing blocks execution
            int ancestorNodeState = getWorstAncestorState();
            // Ancestor states 2 and 101 block execution. With the base getWorstAncestorState this
            // never triggers. The IB branch takes the ID from nodeData, not from this node.
            if( ( ancestorNodeState == 2 ) || ( ancestorNodeState == 101 ) ){
                // message depends on MA or IB node type
                if (isMANode())
                {
                    problemReport = ProblemReport.addProblem(
                        new MAProblem("userException", ErrorCode.EXECUTE_PREV_NOT_READY, getNodeID(), nodeData.getNodeName()),
                        problemReport);
                }
                else
                {
                    problemReport = ProblemReport.addProblem(
                        new MAProblem("userException", ErrorCode.PREV_IBNODE_NOT_READY, nodeData.getNodeId(), nodeData.getNodeName(), args),
                        problemReport);
                }
            }

        }

        return problemReport;
    }

    /**
     * Returns the worst state among the ancestors of this node.  The default implementation returns 3.
     */
     protected int getWorstAncestorState()
            throws ApplicationException
     {
        // 3 passes the ancestor check in validateNodeIsExecutable, so nodes that do not override
        // this are never blocked by their ancestors.
        return 3;
     }

    /**
     * This method propogates the node's state change to all output nodes.
     *
     * @param nodeID the node whose state changed
     *
     * @param nodeState
     *
     * @throws ApplicationException
     */
    public void propagateNodeStateChange( final String nodeID, final int nodeState )
            throws ApplicationException {
        final Iterator<String> iter = getOutputNodeIDList().iterator();
        while (iter.hasNext()){
            final CINode node = getCIFlow().getNodeReference(iter.next());
            if (null != node) {
                node.acceptNodeStateChange(nodeID, nodeState);
            }
        }

    }

    /**
     * This method is called when an ancestor of this node broadcasts a state change. By default,
     * the state is recomputed and, if it changed, set and propagated further.
     *
     * @param nodeID
     * @param nodeState
     *
     * @throws ApplicationException
     */
    public void acceptNodeStateChange( final String nodeID, final int nodeState )
            throws ApplicationException {
        int oldState = getNodeState();
        // A changed result goes through setNodeState, which already passes it downstream. An
        // unchanged result ends the walk at this node.
        int newState = updateNodeState();
        if (oldState != newState) {
            setNodeState(newState);
            propagateNodeStateChange(getNodeID(), getNodeDO().getNodeState());
        }

    }

   /**
    * Adds the attributes describing a variable to the node attributes.
    *
    * @param nodeAttrs
    * @param varInfoID Identifies variable in user's data cube
    * @param depth     The depth to associate with the new node(s)
    *
    * @return The nodeAttribute(s) created.
    *
    * @throws ApplicationException When unable to add a child node.
    */
   protected NodeAttributeList addVariableAttributes(
      NodeAttributeList nodeAttrs,
      String varInfoID,
      int depth
   ) throws ApplicationException
   {
      if (null == varInfoID)
      {
         return nodeAttrs;
      }
      VarInfoDO vido = null;
      if( this instanceof MANode ){
         // MA nodes look the variable up through the data pattern manager. Other nodes ask the
         // flow, cast to IBFlow, and only log a missing variable. A null ID or unknown variable
         // leaves the list unchanged.
         vido = DataPatternManagerLocalFactory.getDataPatternManager().getVarInfo( getSID(), varInfoID );
      } else{
         IBFlow ibFlow = ((IBFlow)getCIFlow());
         vido = ibFlow.getVarInfo( getSID(), varInfoID, getNodeID() );
         if( vido == null ){
            getLog().warn( "VarInfoId not found : " + varInfoID );
         }
      }
      String varName = null;
      String dpName = null;
      String sasName = null;
      String varType = null;
      String varLevel = null;
      String varPrec = null;
      String sasFmt = null;
      if (vido != null)
      {
         varName = vido.getName();
         sasName = vido.getSasName();
         sasFmt = vido.getSasFormat();
         varType = vido.getType();
         varLevel = vido.getLevel();
         Double dPrec = vido.getPrecision();
         if (dPrec != null)
         {
            varPrec = dPrec.toString();
         }
         DataPatternDO dpdo = vido.getDataPattern();
         if (dpdo != null)
         {
            dpName = dpdo.getName();
         }

         nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Variable.txt"), varName, depth);
         // Entries after the variable name are one level deeper.
         depth++;
         nodeAttrs.add(FlowResources.getResource("MANodeDocReport.DPName.txt"), dpName, depth);
         if( this instanceof MANode ){
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.PhysicalColumn.txt"), sasName, depth);
         }
         nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Type.txt"), FlowUtility.convertValue("VariableType.", varType), depth);
         nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Level.txt"), FlowUtility.convertValue("VariableLevel.", varLevel), depth);

         // Precision, format and expression are listed only for MA nodes.
         if( this instanceof MANode ){
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.Precision.txt"), varPrec, depth);
            nodeAttrs.add(FlowResources.getResource("MANodeDocReport.SASFormat.txt"), sasFmt, depth);

            // is there a "calculated item" expression to show?
            if (vido.isCalculatedItem())
            {
               CalculatedItemDO ciDO = getCIFlow().getCalculatedItemDO(getSID(),vido);
               // A missing calculated item or expression shows as an empty string.
               String expression = null == ciDO ? "" : ciDO.getExpression();
               if (null == expression)
               {
                  expression = "";
               }
               nodeAttrs.add(FlowResources.getResource("MANodeDocReport.ItemExpression.txt"), expression, depth);
            }
         }
      }
      return nodeAttrs;
   }

   public NodeAttributeList addStandardAttributes(NodeAttributeList nodeAttrs)
      throws ApplicationException
   {
      // Callers must allow for a null return.
      return null;
   }

   /**
    Gets the node execution attributes.  The default is an empty list.
    
    @return A list of execution attributes
    
    @throws ApplicationException rethrown by any of the methods used
    */
   public List<NodeExecutionAttributeDO> getNodeExecutionAttributeList()
      throws ApplicationException
   {
       return( new ArrayList<NodeExecutionAttributeDO>() );
   }

   /**
    Allows the status of a node to be tested to see if it can be executed.
    
    @return True if the node can be executed, false if the node cannot be executed.
    */
   protected boolean isExecutable()
      throws ApplicationException
   {
      // IB nodes are blocked only by state 101, and MA nodes by states 1, 2 and 5. Any other
      // subclass is never executable and logs a warning.
      int nodeState = getNodeState();
      if( this instanceof IBNode ){
         if ( nodeState == 101 ){
            return(false);
         } else{
            return(true);
         }
      } else if( this instanceof MANode )
      {
         if(( nodeState == 2 )
         || ( nodeState == 5 )
         || ( nodeState == 1 ))
         {
            return( false );
         } else
         {
            return( true );
         }
      } else
      {
         if( getLog().isWarnEnabled() ){
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unknown node type encountered in CINode.isExecutable(), class type is ");
            errMess.append(getClass().getName());
            getLog().warn(errMess);
         }
         return(false);
      }
   }

   /**
    Allows the status of a node to be tested to see if it BY ITSELF can be executed OR is currently
    executing!

    @return True if the node can be executed OR is currently executing.
    */
   protected boolean isExecutableOrExecuting() throws ApplicationException{
      // This is looser than isExecutable: MA nodes are blocked only by state 2, while IB nodes are
      // still blocked by 101. The warning text names isExecutable.
      int nodeState = getNodeState();
      if (this instanceof IBNode)
      {
         if (nodeState == 101)
         {
            return (false);
         }
         else
         {
            return (true);
         }
      } else if (this instanceof MANode)
      {
         if (nodeState == 2)
         {
            return (false);
         }
         else
         {
            return (true);
         }
      } else
      {
         if( getLog().isWarnEnabled() ){
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unknown node type encountered in CINode.isExecutable(), class type is ");
            errMess.append(getClass().getName());
            getLog().warn(errMess);
         }
         return(false);
      }
   }

   /**
    * Updates unique values that refer across nodes.  The default does nothing.
    *
    * @throws ApplicationException
    */
   public void updateUniqueCrossNodeValues( final Map nodeIdMap )
           throws ApplicationException {
      // do nothing
   }

    /**
     * Optionally gives the node a new ID, and generates new surrogate keys if the flow needs
     * a surrogate key fixup.
     *
     * @param updateNodeID - if true, the node gets a new nodeID.
     *
     * @throws ApplicationException
     */

    public void updateUniqueValues(boolean updateNodeID) throws ApplicationException {
        // Only this node's own IDs change here. Links held in any node's lists are not rewritten.
        if (updateNodeID){
            setNodeID(getCIFlow().getUUID());
        }

        // Surrogate keys are regenerated only when the flow's fixup status asks for it. The base
        // generateNewSurrogateKeys does nothing.
        if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsSKFixup()){
            generateNewSurrogateKeys();
        }
    }
      /**
        This method is called to allow each node to regenerate all SKs that it uses
     */
    protected void generateNewSurrogateKeys()
        throws ApplicationException
   {
        return;
   }

    
    
    /**
     Find and return a node by it's nodeID (asks the flow for it).
     
     @param nodeID The ID of the node to return.
     
     @return The node, or null if this node has no flow.
     
     @throws ApplicationException When unable to gain access to the flow, etc.
    */
    public CINode getNodeReference(String nodeID)
            throws ApplicationException {
        CINode ciNode = null;
        if (getCIFlow() != null) {
            ciNode = getCIFlow().getNodeReference(nodeID);
        }
        return ciNode;
    }

   /**
    Returns the name of the flow this node belongs to.
    
    @return A String containing the name of the flow
    */
   public String getFlowName()
   {
      if (getCIFlow() != null)
      {
         return getCIFlow().getName();
      }
      return null;
   }



    /**
     * Allows the flow ID this node is part of to be returned.
     *
     * @return The flow ID
     */
    public String getFlowID() throws ApplicationException {
        if (getCIFlow() != null) {
            return getCIFlow().getFlowID();
        }
        return null;
    }


   public void dumpSKs(StringBuffer stb) throws ApplicationException
   {
   }

    
    
    
    /**
     * Returns whether the subject ids of the two node data objects match.
     *
     * @param oldNodeDataDO
     * @param newNodeDataDO
     *
     * @return
     */
    protected boolean isSubjectSame(NodeDataDO oldNodeDataDO, NodeDataDO newNodeDataDO) {
        boolean same = true;
        // Two nulls count as the same, and one null as different. Otherwise the subject IDs are
        // compared with equals on the old object's ID.
        if ((oldNodeDataDO == null  && newNodeDataDO != null) || (oldNodeDataDO != null && newNodeDataDO == null)) {
            same = false;
        }
        else if (oldNodeDataDO != null && !oldNodeDataDO.getSubjectID().equals(newNodeDataDO.getSubjectID())) {
            same = false;
        }
        return same;
    }
    
    /**
     * Returns the subject ID of the node.
     */
    public String getSubjectID() throws ApplicationException {
        // This is the same default subject that getOutputSubjectID and removeOutputNode use.
        String subjectID = "sAsSubjectNotDefined";
        if (getNodeDataDO() != null) {
            subjectID = getNodeDataDO().getSubjectID();
        }
        return subjectID;
    }
    


   /**
    * Test to see if this is an initial node - first node in chain.
    */

   protected boolean isInitialNode()
           throws ApplicationException {
      // A null list counts as initial; an empty list or several inputs do not. A single input
      // counts only if getOnlyInputCINode resolves it to an MARootNode, and that method returns
      // null for the flow head.
      List inputList = getInputNodeIDList();
      if (inputList == null){
         return true;
      }
      else if (inputList.size() == 1){
         return getOnlyInputCINode() != null && getOnlyInputCINode() instanceof MARootNode;
      }
      else{
         return false;
      }
   }

   public void handleEvent(FlowEvent event) throws ApplicationException
   {
   }
    /**
    * Default implementation returns false.
    * @return
    */
   protected boolean isSupportsBeingInitial()
      throws ApplicationException
   {
      return false;
   }


   /**
    * This method allows a node to indicate whether it can be executed without
    * inputs. Default implementation returns false
    *
    * @return
    */
   protected boolean isSupportsNoInputs()
      throws ApplicationException
   {
      return false;
   }


   /**
    * Collects into the descriptor the NodeDataDOs of all ancestors of this node
    * that have the given type.
    *
    * @param ancestorSearchDescriptor
    * @param nodeType the type or node we'd like to find among the ancestors of this node
    * @return
    */
   public AncestorSearchDescriptor getSelectedAncestorNodeDataDOList( AncestorSearchDescriptor ancestorSearchDescriptor, final int nodeType )
           throws ApplicationException {
      final List<String> myInputs = getInputNodeIDList();

      if ((null == myInputs) || (myInputs.isEmpty())){
         return ancestorSearchDescriptor;
      }

      // Unlike the other walks, this one does not load linked flows. Head and already visited
      // inputs are skipped. Unresolved inputs are skipped without being marked as visited.
      boolean blockLoadingOfLinkedFlowSession = true;
      for( final Iterator<String> i = myInputs.iterator(); i.hasNext(); ){
         String nodeId = i.next();

         if (nodeId.equals(getCIFlow().getHeadNodeID())||ancestorSearchDescriptor.isVisited( nodeId ))
         {
            continue;
         }

         CINode node = getCIFlow(nodeId, blockLoadingOfLinkedFlowSession).getNodeReference(nodeId);

         if (node == null){
            continue;
         }

            // The node is marked before the recursion, so a node reached by two paths is reported
            // once and cycles end.
            ancestorSearchDescriptor.addNodeIDToVisited( nodeId ); 

            if (nodeType == node.getNodeType()){
               ancestorSearchDescriptor.addNodeDataDO( node.getNodeDataDO());
                    if ( getLog().isDebugEnabled() ) {
                    StringBuffer msg = new StringBuffer();
                    msg.append("Just added node ");
                    msg.append( node.getNodeName() );
                    msg.append( " to list of ancestor nodes of type " );
                    msg.append( nodeType );
                    getLog().debug(msg);
                    }
            }

            // Matches at every depth are collected, depth first along each input in list order.
            ancestorSearchDescriptor = node.getSelectedAncestorNodeDataDOList( ancestorSearchDescriptor, nodeType );

      }
      return ancestorSearchDescriptor;
   }

    /**
     * Returns a set initialized with the head node ID, and this node's ID if asked for.
     */
    protected Set<String> getInitialTraversedNodes( boolean includeThis ) throws ApplicationException {
        // The capacity is twice the flow's node count so the set is unlikely to rehash. With 50
        // nodes, the requested 100 becomes a 128-slot table that holds 96 entries before growing.
        // The head node is always present, which makes every traversal skip it.
        final Set<String> traversedNodes = new HashSet<String>( 2 * getCIFlow().getNodeCount() );
        traversedNodes.add( getCIFlow().getHeadNodeID()  );
        if( includeThis ){
            traversedNodes.add( getNodeID() );
        }
        return traversedNodes; 
    }


    /**
     * checks if the traversedNodes is null and if so returns an new set.  This avoids verbose code in the calling routine
     *
     * @param traversedNodes
     * @return the original parameters or a set that behaves like the original
     *
     * @throws ApplicationException
     */

    protected final Set<String> initIfNull( Set<String> traversedNodes ) throws ApplicationException {
        return null == traversedNodes ? getInitialTraversedNodes( false ) : traversedNodes;
    }

    /**
     @return The node version, or a null reference if the object doesn't have a NodeDO object yet.
    */
    public String getVersionNumber() throws ApplicationException
    {
        String versionNumber = null;
        if (getNodeDO() != null)
        {
            versionNumber = getNodeDO().getVersionNumber();
        }
        return versionNumber;
    }

    /**
    * Returns a set of the IDs of all nodes downstream of this node.
    * Note that this will always return a set. Callers must
    * be prepared to check to see if the set is non-empty.
    *
    * @return
    */
    public Set<String> buildOutputNodeTree()
            throws ApplicationException {
        // The set is sized as in getInitialTraversedNodes. The head node is not filtered on this
        // downstream walk.
        Set<String> list = new HashSet<String>(getCIFlow().getNodeCount() * 2);

        buildNodeTree(list, getOutputNodeIDList(), false);

        return list;
    }

    /**
    * Returns a set of the IDs of all predecessors of this node, without the head node.
    * Note that this will always return a set. Callers must
    * be prepared to check to see if the set is non-empty.
    *
    * @return
    */
    public Set<String> buildInputNodeTree()
            throws ApplicationException {
        // The head node is left out of the result.
        Set<String> list = new HashSet<String>(getCIFlow().getNodeCount() * 2);

        buildNodeTree(list, getInputNodeIDList(), true);

        return list;
    }

    private void buildNodeTree(Set<String> outputTree, List<String> nodeIDs, boolean upstream)
            throws ApplicationException
    {
        if (null != nodeIDs && !nodeIDs.isEmpty()) {

            final String headNodeID = getCIFlow().getHeadNodeID();

            for (String outID : nodeIDs) {
                // The head is skipped only on upstream walks. Checking the set first stops
                // revisits and cycles. An ID is added before its neighbours are walked, and an ID
                // with no node is neither added nor followed.
                if ((upstream && headNodeID.equals(outID)) || outputTree.contains(outID)) {
                    continue;
                } else {
                    final CINode node = getCIFlow().getNodeReference(outID);
                    if (null != node) {
                        outputTree.add(outID);
                        final List<String> nodes = upstream ? node.getInputNodeIDList() : node.getOutputNodeIDList();

                        node.buildNodeTree(outputTree, nodes, upstream);
                    }
                }
            }
        }
    }

/**
 * Inspects all data defining the node and checks that it is consistent with its persisted state.
 *
 * @param problemReport
 * @return
 */

public abstract ProblemReport sanityCheck(  ProblemReport  problemReport ) throws ApplicationException;

       /**
     * Creates the clipboard entry describing this node for copy and paste.  The NodeDO and NodeDataDO
     * are cloned, and the input and output node lists are copied.
     *
     * @param copySetNodes - the list of selected nodes
     * @param currentClipboard
     *
     * @return a single copy paste object
     *
     * @throws ApplicationException
     */

    public CINodeClipboardEntry createSingleCopyPasteDescriptor(
                final List<CINodeID> copySetNodes,
                final List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {
        NodeDO newNodeDO = null;
        NodeDataDO newNodeDataDO = null;


        try {
            // Clones keep the clipboard entry independent of later edits to the live node's DOs.
            // The node must have a NodeDataDO to be copied.
            newNodeDO = (NodeDO) getNodeDO().clone();
        }catch(CloneNotSupportedException ce){
            throw new ApplicationException( "Unable to clone NodeDO", ce );
        }

        try {
            newNodeDataDO = (NodeDataDO) getNodeDataDO().clone();
        }catch(CloneNotSupportedException ce){
            throw new ApplicationException( "Unable to clone NodeDataDO", ce );
        }

        // set up the nodeList

        List<String> oldInputNodeIDList = getInputNodeIDList();
        if (oldInputNodeIDList != null) {
            // The link lists are copied, so later relinking of the live node does not change the
            // entry.
            List<String> newInputNodeList = new ArrayList<String>(oldInputNodeIDList.size());
            for (String nodeID : oldInputNodeIDList) {
                newInputNodeList.add(nodeID);
            }
            newNodeDataDO.setInputNodes(newInputNodeList);
        }

        List<String> oldOutputNodeIDList = getOutputNodeIDList();
        // set up the nodeList

        if (oldOutputNodeIDList != null) {
            List<String> newOutputNodeList = new ArrayList<String>(oldOutputNodeIDList.size());
            for (String nodeID : oldOutputNodeIDList) {
                newOutputNodeList.add(nodeID);
            }
            newNodeDataDO.setOutputNodes(newOutputNodeList);
            // The cloned NodeDO and NodeDataDO share one new output list. Inputs go only onto the
            // NodeDataDO and into the precedent list.
            newNodeDO.setOutputNodes(newOutputNodeList);
        }
        CINodeClipboardEntry nodeClip = new CINodeClipboardEntry(newNodeDO, newNodeDataDO);
        final List<CINodeID> precedentList = new ArrayList<CINodeID>();
        if (null != getInputNodeIDList()) {
            precedentList.addAll(convertStringNodeIDListToCINodeIDList(getInputNodeIDList()));
            nodeClip.setNodePrecedentList(precedentList);
        }
        return nodeClip;
    }
    
    /**
     * Updates this node from the clipboard entry of the copied node.
     * 
     * @param nodeDescriptor The descriptor of the copied node.
     * @param  xOffset The offset to add to the node X value.
     * @param  yOffset The offset to add to the node Y value.
     * @param  old2NewNodeIDMap 
     * @param  pr The current problem report being accumulated.
     * @return The problem report, with appropriate problems appended.
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID,CINodeID> old2NewNodeIDMap, ProblemReport pr)
       throws ApplicationException 
    {
        if (nodeDescriptor != null && nodeDescriptor.getNodeDO() != null && nodeDescriptor.getNodeDataDO() == null) {
        }

        NodeDO oldNodeDO = nodeDescriptor.getNodeDO();
        NodeDataDO newNodeDataDO = getNodeDataDO();
        NodeDataDO oldNodeDataDO = nodeDescriptor.getNodeDataDO();
        NodeDO newNodeDO = getNodeDO();

        // name
        String oldName = newNodeDO.getNodeName();

        newNodeDO.setNodeAttributes(oldNodeDO.getNodeAttributes());
        
        String newNodeName = oldNodeDO.getNodeName();
        // The copied name is kept if it is free. Otherwise the flow makes it unique for this node
        // type, and the name map is then moved from this node's previous name.
        if (getCIFlow().getCINodeByName(newNodeName) != null)
        {
            newNodeName = getCIFlow().makeNameUnique(newNodeName, getNodeType());
        }
        newNodeDO.setNodeName(newNodeName);
        newNodeDataDO.setNodeName(newNodeName);

        getCIFlow().updateNameReferenceMapDuringPaste(oldName, newNodeName, this);

        // Links are cleared, so the pasted node starts unconnected.
        newNodeDataDO.setInputNodes(null);
        newNodeDataDO.setOutputNodes(null);
        newNodeDO.setOutputNodes(null);

        // copy nodeTag values out of part 1
        List<String> oldTagList = oldNodeDO.getNodeTags();
        List<String>  newTagList = null;
        if (oldTagList != null)
        {
            newTagList = new ArrayList<String>(oldTagList.size());
            for (String oldTag : oldTagList)
            {
                newTagList.add(oldTag);
            }
        }
        newNodeDO.setNodeTags(newTagList);

        // copy values out of node
        newNodeDO.setX(oldNodeDO.getX()+xOffset);
        // The position shifts by the offsets: x 200 with xOffset 40 gives 240, and y works the
        // same way.
        newNodeDO.setY(oldNodeDO.getY()+yOffset);
        // The pasted node starts in state 2 on both DOs.
        newNodeDO.setNodeState(2);
        newNodeDO.setCount(oldNodeDO.getCount());
        newNodeDO.setExclude(oldNodeDO.isExclude());
        newNodeDO.setExcludeCount(oldNodeDO.getExcludeCount());
        newNodeDO.setLabel(oldNodeDO.getLabel());
        newNodeDO.setDirty(oldNodeDO.getDirty());
        newNodeDO.setGeneratedNode(oldNodeDO.isGeneratedNode());
        newNodeDO.setHiddenNode(oldNodeDO.isHiddenNode());
        newNodeDO.setSubjectID(oldNodeDO.getSubjectID());
        newNodeDataDO.setSubjectID(oldNodeDataDO.getSubjectID());

        newNodeDO.setIconPath(oldNodeDO.getIconPath());
        newNodeDO.setExcludeIconPath(oldNodeDO.getExcludeIconPath()); 

        // the node code is not carried over
        newNodeDataDO.setNodeCode(null);

        // copy values out of nodeData
        newNodeDataDO.setExcludeFlag(oldNodeDataDO.getExcludeFlag());
        newNodeDataDO.setNodeDescription(oldNodeDataDO.getNodeDescription());
        
        // copy nodetag values out of part 2
        oldTagList = oldNodeDO.getNodeTags();
        newTagList = null;
        if (oldTagList != null)
        {
            newTagList = new ArrayList<String>(oldTagList.size());
            for (String oldTag : oldTagList)
            {
                newTagList.add(oldTag);
            }
        }
        newNodeDataDO.setNodeTags(newTagList);
        
        // The new list holds the same SortByDO objects as the source.
        List<SortByDO> oldSortByList = oldNodeDataDO.getSortByList();
        List<SortByDO>  newSortByList = null;
        if(oldSortByList != null)
        {
            newSortByList = new ArrayList<SortByDO>(oldSortByList.size());
            for(SortByDO oldSortBy : oldSortByList )
            {
                newSortByList.add(oldSortBy);
            }
        }
        newNodeDataDO.setSortByList(newSortByList );

        newNodeDataDO.setTotalCount(oldNodeDataDO.getTotalCount());
        newNodeDataDO.setNodeState(2);
        newNodeDataDO.setNodeType(oldNodeDataDO.getNodeType());
        // The last run time and the node code are not carried over; the counts are.
        newNodeDataDO.setLastRunOn(null);

        newNodeDataDO.setValidInputSubject(oldNodeDataDO.getValidInputSubject());
        newNodeDataDO.setValidOutputSubject(oldNodeDataDO.getValidOutputSubject());

        // This sets the total count again, through the node, on the same NodeDataDO.
        setTotalCount(oldNodeDataDO.getTotalCount());

        return pr;
    }

    /**
     * Allows the node to deny being copied.  The default allows it.
     *
     * @param nodeIDList this specifies the list of nodes being copied for lookup.
     *
     * @return NodeCopyDescription object configured as "no problem".
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if there is a problem creating the Copy Description list
     */

    public NodeCopyDescription validateCopyable( List<CINodeID> nodeIDList ) throws ApplicationException{
        return new NodeCopyDescription( true, null );
    }

    public abstract CINodeID getCINodeID();

    /**
     * takes a list of string referencing nodeID's and builds a corresponding list of CINodeID objects
     * @param nodeIDs a list of string nodeID's
     * @return a corresponding list of CINodeID objects
     */
    
    public abstract List<CINodeID> convertStringNodeIDListToCINodeIDList( List<String> nodeIDs );


   public NodeCopyDescription validateCellIsCopyable( CINodeID descriptor, List<CINodeID> copySetNodes )
      throws ApplicationException
   {
      NodeCopyDescription nodeCopyDescription = new NodeCopyDescription( true, null ); // default policy - all allowed

      // A node that does not implement CINodeCopyPaste gets PASTE_NOT_SUPPORTED_THIS_NODE_TYPE
      // added to an otherwise permissive description.
      if (!( this instanceof CINodeCopyPaste) ){
            String args[] = new String[1];
            args[0] = getNodeName();
            MAProblem notCopyable = new MAProblem(
                    "userException",
                    ErrorCode.PASTE_NOT_SUPPORTED_THIS_NODE_TYPE,
                    getNodeID(), getNodeName(), args );
            nodeCopyDescription.addProblem( notCopyable, false );
      }
      return nodeCopyDescription;

   }

    public static boolean isNodeAlreadyInClipboard(final String nodeID, final List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {
        boolean found = false;

        // A null ID is never reported as present.
        if (nodeID == null){
            return false;
        }

        if (currentClipboard != null) {
            for( CINodeClipboardEntry ciNodeClipboardEntry : currentClipboard ){
                if (nodeID.equals(ciNodeClipboardEntry.getNodeID())){
                                    found = true;
                                    break;
                                }
            }
        }
        return found;
    }

    /**
     * Builds the list of clipboard entries for this node.  Caution is necessary: the "currentClipboard" may be null.
     *
     * @param copySetNodes - this specifies the list of nodes being copied
     * @param currentClipboard - the entries collected so far.
     *
     * @return null if the node is already in the clipboard, else a list with the entry for this node.
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */

    public List<CINodeClipboardEntry> createCopyPasteDescriptor(final List<CINodeID> copySetNodes, final List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {
        // if item is already in the list, it is not processed again
        if ((currentClipboard != null) && (isNodeAlreadyInClipboard(getNodeID(), currentClipboard))) {
            // Null means the node is already in the clipboard, which is not the same as an empty
            // list, so callers must check for it.
            return null;
        }
        List<CINodeClipboardEntry> myList = new ArrayList<CINodeClipboardEntry>( 1 );
        CINodeClipboardEntry ciNodeClipboardEntry = createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
        if( null != ciNodeClipboardEntry ){
            myList.add( ciNodeClipboardEntry );
        }
        return myList;
    }
    /**
     * Allows the CIFlow to give the Node the chance to update any references to a new itemID.  The default does nothing.
     *
     * @param itemIDs The item ID map.
     */

    public void updateReferencedItemIDs( final Map<String,String> itemIDs )
            throws ApplicationException {
    }


    /**
     * Returns whether a node of the specified type can be pasted to a diagram.
     *
     * @param nodeType
     * @return
     */
    public static boolean isNodePasteableToDiagram(int nodeType)
    {
        // Node types 101 and 12 cannot be pasted.
        return ( 101 != nodeType && 12 != nodeType );
    }



    /**
     * Returns whether this flow is a Campaign Flow.
     *
     * @return
     */
    public boolean isFlowCampaign() {

        return getCIFlow().isFlowCampaign();

    }


    /**
     * Returns whether codes are retained when pasting the flow.
     *
     */
    public boolean isRetainCodesDuringPaste()
            throws ApplicationException {
        // Without a flow, codes are not retained.
        if (getCIFlow() == null) {
            return false;
        }
        return getCIFlow().isRetainCodesDuringPaste();
    }


    /**
     * Get the warning messages.
     *
     * @return the warning message problem report
     */
    public ProblemReport getWarningMessages() {


        if (getNodeDO() == null) {
            return null;
        } else {
            return getNodeDO().getWarningMessages();
        }
    }
    /**
     * Set the warning messages.
     *
     * @param warningMessages the warning messages problem report
     */
    public void setWarningMessages(ProblemReport warningMessages) {

        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().setWarningMessages(warningMessages);
    }

    /**
     * Append the warning messages to the node.
     *
     * @param warningMessages the set of warning message problem report
     */
    public void appendWarningMessages(ProblemReport warningMessages) throws ApplicationException {
        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().appendWarningMessages(warningMessages);
    }

    /**
     * Add a warning message.
     *
     * @param maProblem the warning messages to add
     */
    public void addWarningMessage(MAProblem maProblem) {
        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().addWarningMessage(maProblem);
    }

    /**
     * Returns the hidden modification flag of the NodeDO.
     *
     * @return
     */
    public boolean isHiddenModificationFlag()
    {
        if (getNodeDO() == null)
        {
            return false;
        } else {
             return getNodeDO().isHiddenModificationFlag();
        }
    }

    /**
     * Sets the hidden modification flag of the NodeDO.
     *
     * @param hiddenModificationFlag
     *
     */
    public void setHiddenModificationFlag(boolean hiddenModificationFlag) {
        if (getNodeDO() == null) {
            return;
        }
        getNodeDO().setHiddenModificationFlag(hiddenModificationFlag);
    }



    /**
     * Return the campaign name associated with this node.
     * @return
     */
    public String getCampaignName() throws ApplicationException {
        if (getCIFlow() == null) {
            return null;
        }
        return getCIFlow().getCampaignName();
    }


    /**
     * Return the name of the campaign or scoring/flow diagram.
     * @return
     */
    public String getCampaignOrFlowName() throws ApplicationException {
        if (getCIFlow() == null) {
            return null;
        }
        if (getCIFlow().isFlowCampaign()) {
            return getCampaignName();
        } else {
            return getFlowName();
        }
    }



   /**
    * Default implementation of ProblemReport validateNodeForUI - this routine validates and returns a
    * problem report.
    *
    * NOTE: this routine is a wrapper for {@link #validateNodeIsExecutable}.
    *
    * @param nodeData The DO object for us to use to get inputs from.
    * @param async A boolean indicating whether or not this node is an asynchronous routine.
    * @param logExceptions A boolean indicating whether exceptions should be logged.
    * @param problemReport A ProblemReport object that we should add our problems to.
    *
    * @return The modified ProblemReport object.
    *
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
    public ProblemReport validateNodeForUI( NodeDataDO nodeData, boolean async, boolean logExceptions, final ProblemReport problemReport  ) throws ApplicationException {
        return validateNodeIsExecutable( nodeData,  async, logExceptions, problemReport );
    }

    public void removeAllOutputNodes(  ) throws ApplicationException {
        List<String> outputCells = getOutputNodeIDList();
        if(outputCells != null ){
            // The walk goes backwards because removeOutputNode removes from this same list. Each
            // removal may reset the subject, and the downstream nodes' input lists are not touched
            // here.
            for (int i = outputCells.size() - 1; i >= 0; i--)
            {
                String nodeID = outputCells.get(i);
                removeOutputNode( nodeID );
            }
        }
    }

  /**
   * Returns whether this node is in the process
   * of being deleted.
   *
   * @return true of deleting, else false
   */
   protected boolean isNodeBeingDeleted()
   {
      return _nodeBeingDeleted;
   }

   /**
    * Only killMe sets this flag, and nothing shown clears it.
    */
   private void setNodeBeingDeleted( boolean state )
   {
      _nodeBeingDeleted = state;
   }
}
