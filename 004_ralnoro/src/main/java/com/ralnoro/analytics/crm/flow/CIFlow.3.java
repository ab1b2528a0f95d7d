package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{
	private Boolean _openedReadOnly = false;//stores diagramlevel readonly if there's no Campaign. Campaign, if it exists, is the definitive source of read-only info.
		
	/**
	 * Transient maps are not serialized and are null after deserialization until they are set
	 * again; createNodeGroupMap rebuilds this one from the FlowDO.
	 */
	private transient Map _nodeGroupMap = new HashMap(23);
	private transient HashMap<String, CINode> _nodeReferenceMap;
	private transient HashMap<String, CINode> _nameReferenceMap;
	private transient DefaultNodeNameGenerator _defaultNodeNameGenerator = null;
	private transient AudienceControlGroupNameGenerator _audienceControlGroupNameGenerator = null;
	private transient TableFactory _tableFactory;
	/**
	 * Because this is final and false, the table-generator guards below can only fire in a
	 * subclass that overrides isTableGeneratorOnly.
	 */
	private final Boolean _isTableGeneratorOnly = false;//when set, the flow only generates tables and holds no node references
	private transient CINode _headNode;//head node used as a starting point for traversing the graph
	private String _headNodeID;	//persistent attribute, _headNode may not be fully hydrated 
	
	


	protected void postCreate() throws ApplicationException
	{ 
		// A new flow starts with no folder.
		getFlowDOBrief().setFolderDO(null);
		// The creating user gets a role entry, which is then merged with the roles configured for
		// the session.
		UserAndGroupDO gu = new UserAndGroupDO(getUserName(), getUserDisplayName(), true,true,false,true, null);
		List ul = new ArrayList();
		ul.add(gu);
		mergeAndSetUserRoles(ul);
	} //end postCreate
	
	
	
	

	/**
	 * Verify that the version Number field in the FlowDO is a value that this Midtier can apply.  
	 * If not, throw a UserException.
	 * 
	 * This situation will occur if you read a Diagram saved by a midtier version this one does not know.
	 * @throws ApplicationException
	 */
	protected void verifyValidVersion() throws ApplicationException
	{
		String version = getFlowDOBrief().getVersionNumber();
		List currentVersions = BaseDO.getCompatibleVersions();
		if (version != null && currentVersions != null)
		{
			Iterator i = currentVersions.iterator();
			while (i.hasNext())
			{
				// The version must equal one of the compatible entries exactly; nothing is ordered
				// or compared by range.
				if (version.equals(i.next()))
				{
					return;//this is the normal return point
				}
			}
			//if we make it here, we got a version we don't know about
			getLog().info("User attempted to open a diagram saved by a version " + version + " Marketing Automation");
			// An unknown version is reported to the user, while a missing version or list is
			// treated as a coding error.
			throw new UserException(ErrorCode.DOWNREV_MIDTIER);//don't allow access
		}
		else
		{
			String errMess = "FlowDO has no version number or no list of compatible versions";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
	}//end verifyValidVersion

    /**
	 * Merges the passed-in role list with the configured roles for the session
	 * and sets the result on the FlowDO.
	 * 
	 * @param userRoles	  the roles to merge
	 * @throws ApplicationException
	 */
	private void mergeAndSetUserRoles(List userRoles) throws ApplicationException
	{
		MAConfigBean config = WebAppContext.getMAConfigBean();
		List merged = config.mergeUserRoles(getSessionId(), userRoles);
		setUserRoles(merged);
	}

	/**
	 * Returns list of UserAndGroupDO objects for this Diagram, or null if the diagram has no FlowDO.
	 */
	public List getUserRoles() throws ApplicationException 
	{
		FlowDO flowDO = getFlowDOBrief();
		if(flowDO != null)
		{
			return flowDO.getUserRoles();
		}
		else
		{
			return null;
		}
	}
	public void setUserRoles(List userRoles) throws ApplicationException
	{
		// Roles can only be stored on a FlowDO, so calling this before one exists is an error,
		// while getUserRoles just returns null.
		if(getFlowDOBrief() != null)
		{
			getFlowDOBrief().setUserRoles(userRoles);
		}
		else
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Attempt to set user roles before diagram has a FlowDO, Campaign/Diagram ");
			errMess.append(getCampaignName());
			errMess.append(" / ");
			errMess.append(getFlowName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}

	
	/**
	 * Find a root node and set it.
	 * @throws ApplicationException
	 */
	public void setHeadNode() throws ApplicationException
	{
		List nodeList = getNodeReferenceList();
		// Only a null map gives this message; an empty map falls through to the not-found error
		// below.
		if(nodeList == null)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Can't find a root node in flow: ");
			errMess.append(getCampaignName());
			errMess.append(", Node list is empty.");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		Iterator iter = nodeList.iterator();

		Boolean found = false;
		while(iter.hasNext())
		{
			CINode node = (CINode) iter.next();
			// HashMap order decides which root is taken when a flow holds more than one.
			if(node instanceof MARootNode || node instanceof IBRootNode)
			{
				setHeadNode(node);
				found = true;
				break;
			}
		} //end iter
		if(!found)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Can't find a root node in flow: ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	} //end setHeadNode
	
    /**
     * Return the CINode object associated with the parameter node ID.
     * 
     * It looks in the local map first, and if it can't find it there, looks in the linked flows.
     * @throws ApplicationException 
     */
    public CINode getNodeReference(String nodeID) throws ApplicationException 
    {
    	if(nodeID == null) 
    	{
    		return null;
    	}

    	CINode ciNode = getCINodeLocal(nodeID);
   		if(ciNode != null)
   		{
   			return ciNode;
   		}
   		else
   		{
   			//not found in the local map.  Try to go out to the target linked flow
   			return getNodeInLinkedFlows(nodeID, getInitialFlowID());
   		}
    } //end getNodeReference
 
    /**
     * Like getNodeReference, but throws an ApplicationException if node not found
     * @throws ApplicationException 
     */
    public CINode getNodeNotNull(String nodeID) throws ApplicationException 
    {
    	// This is the same lookup as getNodeReference, including the linked flows, but it fails
    	// instead of returning null.
    	CINode node = getNodeReference(nodeID);
    	if (node == null)
    	{
    		StringBuilder errMess = new StringBuilder(40);
    		errMess.append("Can't find node ").append(nodeID);
    		getLog().error(errMess.toString());
    		throw new ApplicationException(errMess.toString());
    	}
    	return node;
    }
    

    /**
     * Return the base table name generator associated with this flow.  Used by nodes as they build their tables.
     */
    public TableFactory getTableFactory()
    {
    	return _tableFactory;
    }

// i18n-off 
    /**
     * Return the CINode object associated with the parameter node ID ONLY FROM THIS COLLECTION.
     * 
     * @param nodeID	the unique node ID
     * @return				the reference to the CIModel node
     * @throws ApplicationException
     */
    public CINode getCINodeLocal(String nodeID) throws ApplicationException 
    {
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node ID ");
    		stb.append(nodeID);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
		// The lookup uses the base form of the ID, so IDs that differ only in what getNodeIDBase
		// strips resolve to the same entry.
		String baseNodeID = CINode.getNodeIDBase(nodeID);
    	CINode node = getNodeReferenceMap().get(baseNodeID);
    	return node;
    } //end getCINodeLocal

    /**
     * Return the CINode object associated with the parameter node NAME ONLY FROM THIS COLLECTION.
     * 
     * @param nodeName	the node name
     * @return				the reference to the CIModel node
     * @throws ApplicationException
     */
    public CINode getCINodeByName(String nodeName) throws ApplicationException 
    {
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(nodeName);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	//note the trim on the node name, to avoid mismatches caused by leading or trailing blanks.
    	CINode node = getNameReferenceMap().get(nodeName.trim());
    	return node;
    } //end getCINodeByName
    
    

    /**
     * Add a node to the flowsession node collection.  If a node already exists in the collection
     * with this node ID or name, an exception will occur.
     * 
     * @param ciNode			the parameter CI Model node
     * @throws ApplicationException
     */
    public void addNode(CINode ciNode) throws ApplicationException 
    {
    	String nodeID = ciNode.getNodeID();
    	// The name is read before the table-generator guard, so a null node or NodeDO fails here
    	// rather than in the guard.
    	String nodeName = ciNode.getNodeDO().getNodeName();
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to add a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(nodeName);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	// Both checks run before either map is written, so a rejected node leaves both maps
    	// unchanged. A duplicate ID is a coding error; a duplicate name is a user error.
    	if(getNodeReferenceMap().containsKey(nodeID))
    	{
    		StringBuilder errMess = new StringBuilder(120);
    		errMess.append("Attempt to add node to Flowmap that's already in it - ID ");
    		errMess.append(nodeID);
    		errMess.append(", Name ");
    		errMess.append(nodeName);
    		getLog().error(errMess.toString());
    		throw new ApplicationException(errMess.toString());
    	}
    	if(getNameReferenceMap().containsKey(nodeName))
    	{
    		StringBuilder errMess = new StringBuilder(120);
    	    errMess.append("Attempt to add node to Flowmap with a name that is already in use - ID ");
    	    errMess.append(nodeID);
    	    errMess.append(", Name ");
    	    errMess.append(nodeName);
    	    getLog().error(errMess.toString());
    	    throw new UserException(ErrorCode.NODE_NAME_IN_USE);
    	}
    	getNodeReferenceMap().put(nodeID, (CINode) ciNode);
		getNameReferenceMap().put(nodeName, (CINode) ciNode);
	} //end addNode

    /**
     * Get warnings associated with deleting a node on a diagram.  In this class, just aggregate the
     * warnings from the node itself.
     */
    protected ProblemReport getWarningsForRemovalOfNode(String nodeID, ProblemReport pr) throws ApplicationException
    {
    	CINode testNode = getNodeReference(nodeID);
    	if(testNode != null)
    	{
    		pr = testNode.getWarningsForRemovalOfNode(pr);
    	}
    	return pr;
    }

    
    /**
     * Delete a node from the collection.  If no node exists 
     * with this node ID, nothing is done.
     * 
     * @param nodeID	the unique node ID
     * @throws ApplicationException
     */
    public void removeNode(String nodeID) throws ApplicationException 
    {
		if(getFlowDOBrief().isReadOnly())
		{
			logAndThrowReadOnlyViolationException("User tried to remove node in readonly diagram");
		}
		Boolean allowDelete = true;//allow deletion unless otherwise specifically restricted
		CINode deadNode = getNodeReference(nodeID);

		if(deadNode != null)
		{
			remove(deadNode);

			// Response nodes are killed only when they are the initial node; otherwise the removal
			// stops after remove(deadNode).
			if(deadNode instanceof MAResponseNode)
			{
				allowDelete = deadNode.isInitialNode();
			}
			else if(deadNode.getNodeType() == 10 || deadNode.getNodeType() == 56)
			{
				//these node types can't be deleted when they sit directly downstream of node types 16, 7 or 54
				CINode upstreamNode = deadNode.getOnlyInputCINode();
				if(upstreamNode != null)
				{
					if(upstreamNode.getNodeType() == 16 || upstreamNode.getNodeType() == 7
							|| upstreamNode.getNodeType() == 54)
					{
						allowDelete = false;
					}
				}
			}

			if(allowDelete)
			{
				setFlowModified(true);
				// RDM flows clear their test case results whenever a node is removed.
				if (isRDMFlow())
				{
					((IBFlow)this).setResetTestCaseResults(true);
				}

				if (isMAFlow())
				{
					//release the node's output table before the node is killed
					((MANode)deadNode).releaseOutputTable();
				}
				// killMe runs with message caching on, and the finally block flushes and resets
				// the mode even if killMe throws. If requestMessageCaching itself throws,
				// reservation is still null when it is handed to flushAndResetMode.
				Object reservation = null;
				try
				{
					reservation = getMessageProxy().requestMessageCaching(false);
					deadNode.killMe();
				}
				finally
				{
					getMessageProxy().flushAndResetMode(reservation);
				}
			}//end allowDelete
		}//end deadNode non-null
    } //end removeNode


    /**
     * Remove a node name from the name map.  A null name is ignored.
     * 
     * @param nodeName	the node name
     * @throws ApplicationException
     */
    public void removeNodeFromNameMap(String nodeName) throws ApplicationException 
    {
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(nodeName);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	// Names are removed exactly as given, without the trim that getCINodeByName applies.
    	if(nodeName != null)
    	{
    		getNameReferenceMap().remove(nodeName);
    	}
    } //end removeNodeFromNameMap
    
    

    /**
     * Add a node to the "name map".  If a node already exists in the collection
     * with this name, an exception will occur.
     * 
     * @param ciNode	the parameter CI Model node
     * @throws ApplicationException
     */
    public void addNodeToNameMap(CINode ciNode) throws ApplicationException 
    {
    	if(ciNode == null)
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to add a null node to the name map");
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(ciNode.getNodeName());
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	// Only the name map is written here; the ID map is left as it is.
    	String nodeName = ciNode.getNodeDO().getNodeName();
		//this method doesn't check the uniqueness of the node ID

			if(!getNameReferenceMap().containsKey(nodeName))
			{
				getNameReferenceMap().put(nodeName, (CINode) ciNode);
			}
			else
			{
				getLog().error("Attempt to add 2nd node with same name - " + nodeName);
				throw new UserException(ErrorCode.NODE_NAME_IN_USE);
			}
	} //end addNodeToNameMap

     /**
     * Return a copy list of all CIModel node references.  Safe to use on an iterator loop in which you delete nodes.
     * 
     * @return				the collection of node references
     */
    public List<CINode> getNodeReferenceList() 
    {
		if(getNodeReferenceMap() == null)
		{
			return null;
		}
		Collection<CINode> c = getNodeReferenceMap().values();
		List<CINode> nodeList = new ArrayList<CINode>();
		nodeList.addAll(c);
		return nodeList;
    } //end getNodeReferenceList

    /**
     * Return a boolean reflecting whether or not a node with a particular node ID is
     * in this graph.
     * 
     * @param nodeID		the unique node ID
     * @return				true if the node is in the collection, else false
     */
    public Boolean isElement(String nodeID) 
    {
    	if(getNodeReferenceMap() == null || nodeID == null)
    	{
    		return false;
    	}
    	else
    	{
    		// This checks the raw ID, not its base form as getCINodeLocal does.
    		return getNodeReferenceMap().containsKey(nodeID);
    	}
    } //end isElement
    
    protected Boolean isTableGeneratorOnly() throws ApplicationException 
    {
        return _isTableGeneratorOnly;
    }

	public String getUser() throws ApplicationException
	{
		return getMAUser().getUserName();
	}

	protected DefaultNodeNameGenerator getDefaultNodeNameGenerator()
	{
		return _defaultNodeNameGenerator;
	}
	protected void setDefaultNodeNameGenerator(DefaultNodeNameGenerator defaultNodeNameGenerator)
	{
		this._defaultNodeNameGenerator = defaultNodeNameGenerator;
	}

	public AudienceControlGroupNameGenerator getAudienceControlGroupNameGenerator()
	{
		return _audienceControlGroupNameGenerator;
	}
	protected void setAudienceControlGroupNameGenerator(AudienceControlGroupNameGenerator _audienceControlGroupNameGenerator)
	{
		this._audienceControlGroupNameGenerator = _audienceControlGroupNameGenerator;
	}

	private HashMap<String, CINode> getNameReferenceMap() {
		return _nameReferenceMap;
	}
	private void setNameReferenceMap(HashMap<String, CINode> nameReferenceMap) {
		this._nameReferenceMap = nameReferenceMap;
	}
	private HashMap<String, CINode> getNodeReferenceMap() {
		return _nodeReferenceMap;
	}
	private void setNodeReferenceMap(HashMap<String, CINode> nodeReferenceMap) {
		this._nodeReferenceMap = nodeReferenceMap;
	}
	private void setTableFactory(TableFactory tableFactory) {
		this._tableFactory = tableFactory;
	}

    /* @see com.ralnoro.analytics.crm.flow.client.CIFlowInterface#createNodeGroup(java.util.List)
    */
   public NodeGroupDO createNodeGroup(List nodeIDList) throws ApplicationException
   {
       return createNodeGroup(nodeIDList, false);
   }

   private NodeGroupDO createNodeGroup(List nodeIDList, boolean isPaste) throws ApplicationException
   {
      if (nodeIDList != null)
      {
         Iterator iter = nodeIDList.iterator();
         while (iter.hasNext())
         {
            String nodeID = (String) iter.next();
            //Make sure that these nodes aren't currently in another group.
            removeNodeFromNodeGroupMaps(nodeID);
         }
      }

      NodeGroupDO group = new NodeGroupDO(getUUID());
      if(!isPaste)
      {
          //Default the group name from the numbered group name format
          String groupName;
          // Each pass takes a new number from the FlowDO, so numbers rejected as already in use
          // are used up. The group's own ID is passed so that a match on this group is not counted
          // as a clash.
          do
          {
              long groupNumber = getFlowDO().getNextNodeGroupNbr();
              groupName = FlowResources.getResource("flow.defaultGroupName.fmt", new Object[]
              { Long.toString(groupNumber) });	
          }while(!isNodeNameUnique(groupName, group.getId()));//find a group name that isn't already used
          
          group.setGroupName(groupName);
      }
      else
      {
    	//pasted groups get a fixed placeholder number
          String groupName = FlowResources.getResource("flow.defaultGroupName.fmt", new Object[]
          { Long.toString(9999999L) });
    	  group.setGroupName(groupName);
      }
      group.setNodeIdList(nodeIDList);
      _nodeGroupMap.put(group.getId(), group);
      this.setFlowModified(true);
      return group;
   } //end 	createNodeGroup
   
   public void removeNodeGroup(String groupID) throws ApplicationException
   {
      _nodeGroupMap.remove(groupID);
      this.setFlowModified(true);
   }
   
   public void updateNodeGroup(NodeGroupDO group) throws ApplicationException
   {
      _nodeGroupMap.put(group.getId(), group);
      this.setFlowModified(true);
   }
   
   public List getNodeGroups() throws ApplicationException
   {
      return new ArrayList(_nodeGroupMap.values());
   }
   
   public NodeGroupDO getNodeGroup(String groupID) throws ApplicationException
   {
      return (NodeGroupDO) getNodeGroupMap().get(groupID);
   }

   /**
    * Whether the diagram is read only.  The Campaign decides if there is one;
    * otherwise the flag set when opened or the FlowDO does.
    * @return
    */
   protected Boolean isOpenedReadOnly()
   {
	   // The Campaign, when present, decides read-only on its own, and neither the flag nor the
	   // FlowDO is consulted.
	   if(getCampaign() != null)
	   {
		   //the Campaign is the definitive source.
		   return getCampaign().isReadOnly();
	   }
	   else
	   {
		   // A true flag forces read-only, but a false flag falls through to the FlowDO, so the
		   // flag can never override a read-only FlowDO.
		   if(_openedReadOnly)
		   {//set when opened
			   return _openedReadOnly;
		   }
		   else
		   {
			   return getFlowDOBrief().isReadOnly();
		   }
	   }
	   
   }//end isOpenedReadOnly
   
	public Map getNodeGroupMap() 
	{
		return _nodeGroupMap;
	}
	public void setNodeGroupMap(Map newMap) 
	{
		this._nodeGroupMap = newMap;
	}
	
	
    
	public void createNodeGroupMap() throws ApplicationException
	{
		List<NodeGroupDO> nodeGroupList = getFlowDOBrief().getNodeGroupList();
		// The capacity is 20, or the group count plus 20 when there are more than 20 groups; for
		// example, 30 groups give 50. A later group with the same ID replaces an earlier one.
		int listSize = 20;
		if(nodeGroupList != null && listSize < nodeGroupList.size())
		{
			listSize = nodeGroupList.size() + 20;
		}
		Map nodeGroupMap = new HashMap(listSize);
		if(nodeGroupList != null)
		{
			Iterator i = nodeGroupList.iterator();
			while(i.hasNext())
			{
				NodeGroupDO ngDO = (NodeGroupDO)i.next();
				nodeGroupMap.put(ngDO.getId(), ngDO);
			}
		}
		setNodeGroupMap(nodeGroupMap);
	} //end createNodeGroupMap
    
	/**
     * Creates a default node name generator with every key value set to 9999.
     */
	protected void createDummyDefaultNameGenerator() throws ApplicationException 
	{
		// The first generator is built only to obtain its key list. Each key is set to 9999, and
		// the generator is rebuilt from that list.
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		List keyList = getDefaultNodeNameGenerator().getKeyValueList();
		Iterator i = keyList.iterator();
		while (i.hasNext())
		{
			FlowKeyValuePair kvp = (FlowKeyValuePair) i.next();
			kvp.setValue(new Integer(9999));

		}
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, keyList));
	}
	
	
	/**
	 * Returns a list of nodes of the input type.  Type 99 selects every marketing cell node.
	 * 
	 * @param nodeType
	 * @return
	 * @throws ApplicationException
	 */
	public List getNodeReferenceList(int nodeType) throws ApplicationException 
	{
		List nodes = new ArrayList();
		List allNodes = getNodeReferenceList();
		Iterator i = allNodes.listIterator();
		while (i.hasNext()) 
		{
	    	CINode ciNode = (CINode) i.next();
	    	int node = ciNode.getNodeType();
	    	if (nodeType == 99)
	    	{
	    		if(MarketingCellNodeDataDOHelper.isMarketingCell(node))
	    		{
	    			nodes.add(ciNode);
	    		}
	    	} //end marketing cell
			else if (node == nodeType)
			{
				nodes.add(ciNode);
			}
		} //end loop on nodes
    	return nodes;
    }//end getNodeReferenceList
	
	public Boolean isNodeNameUnique(String nodeName, String nodeID) throws ApplicationException {
		// Renaming a node to its own current name counts as unique. With a null nodeID, any node
		// or group that has the name makes it not unique.
		Boolean unique = true;

		// If it's the same name as a different node, no bueno.
	      CINode node = this.getCINodeByName(nodeName);
	      if (node != null)
	      {
	        if (nodeID == null) unique = false;
	        else if (!nodeID.equals(node.getNodeID())) unique = false;
	        else unique = true;
	      }

	      // If it's the same name as a different group, no bueno.
	      if (unique)
	      {
	         Iterator iterator = this.getNodeGroups().iterator();
	         while (iterator.hasNext())
	         {
	            NodeGroupDO nodeGroup = (NodeGroupDO)iterator.next();
	            if (nodeGroup.getGroupName().equals(nodeName))
	            {
	               if (nodeID == null) unique = false;
	               else if (!nodeID.equals(nodeGroup.getId())) unique = false;
	               else unique = true;
	               // Only the first group with this name is examined.
	               break;
	            }
	         }
	      }

		//Return false if nodeName is not unique to all audience and control groups.
		if (!isNameUniqueToAudienceControlGroups(nodeName)){
			unique = false;
		}

		//Return false if nodeName is not unique to all comm test cell names.
		if (!isNameUniqueToCommABTestCells(nodeName))
		{
			unique = false;
		}

		return unique;
	}//end isNodeNameUnique	
//i18n-on 
	public CINode getHeadNode() 
	{
		return _headNode;
	}
	/**
	 * Set a root node as head.  Throws an ApplicationException if the node
	 * is null or not a root node.
	 * @param node
	 * @throws ApplicationException 
	 */
	public void setHeadNode(CINode node) throws ApplicationException 
	{
		// The instanceof test alone would reject null; the explicit null check only makes that
		// case plain.
		if(node == null || !(node instanceof MARootNode || node instanceof IBRootNode))
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Attempt to set the head node to null or a non-root node in diagram ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		this._headNode = node;
	}
	
	/**
	 * Get ID of the headnode on the diagram.
	 * 
	 * If head node isn't set, return the persisted head node ID.
	 */
	public String getHeadNodeID() 
	{
		String id = null;
		// A hydrated head node takes precedence over the persisted ID.
		if(getHeadNode() != null)
		{
			id = getHeadNode().getNodeID();
		}
		else
		{
			id = this._headNodeID;
		}
		return id;
	} //end getHeadNode
	
	protected void setHeadNodeID(String headNodeID) 
	{
		this._headNodeID = headNodeID;
	}
	/**
	 * Pass to UUID static get fn.
	 */
	public String getUUID() throws ApplicationException
	{
			return UUID.next();
	}
	/**
	 * Return a new MemberTableDO with a generated table name.
	 */
	public MemberTableDO getNewMemberTableDO() throws ApplicationException
	{
		// This needs the table factory to be set first.
		MemberTableDO memberTableDO = new MemberTableDO(getTableFactory().generateTableName());
		return memberTableDO;
	}


}//end CIFlow
