package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.util.JavaSessionHolder;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APISession extends Loggable { 
	private MAUser               _maUser                = null;
	
	private String               _businessContextName   = null;
	
	/**
	 * Non-null only while a temporary context set by setTempBusinessContext is active.
	 */
	private String               _tempBusinessContextName = null;
	
	private SID                  _sid                   = null;
	
	private FlowManagerInterface _flowManagerInterface  = null; 

	private FolderDO             _rootFolder            = null;

	/**
	 * Like the other cached context data, this is reset to null whenever the business context
	 * changes.
	 */
	HashMap<String, ChannelDefinitionDO> _channels      = null;
	
	private String               _customNodeDefinitionError  = null;
	
	private List<UserAndGroupDO> _contextUserAndGroups       = null;

	private List                 _externalTreatments         = null;
	
	/**
	 * Non-static inner class pairing a linkable node with the ID of the flow that holds it.
	 */
	public class LinkTargetInfoEncapsulation {
		public String _flowId    = null;
	    public NodeDataDO _linkable = null;
	    public LinkTargetInfoEncapsulation(String flowId, NodeDataDO linkable) {
	    	_flowId = flowId;
	    	_linkable = linkable;
	    }
	}

	/**
     * Find the link target (wraps the node that can be linked to, together with its flow id).
     * @param folder
     * @param flowName
     * @param nodeName
     * @param cellFromCampaign
     * @return LinkTargetInfoEncapsulation, or null if no linkable node is found
     * @throws ApplicationException
     */
    public LinkTargetInfoEncapsulation findLinkTarget(FolderDO folder, String flowName, String nodeName,
    		boolean cellFromCampaign) 
			throws ApplicationException {
		LinkTargetInfoEncapsulation returnObject = null;
	    if (folder != null && flowName != null && nodeName != null) {
	    	NodeConciseInfoDO nodeConcise = findNodeActsAsCellConciseInfo(folder, flowName, nodeName, cellFromCampaign);
	    	if (nodeConcise != null && nodeConcise.getId() != null) {
	    		NodeDataDO nodeDataDO = null;
	    		String flowId = nodeConcise.getFlowId();
	    		if (flowId != null) {
		    		FlowInterface fi = null;
		    		try {
		    			fi = _flowManagerInterface.loadFlow(_sid, flowId, folder, true);
		    			nodeDataDO = fi.getNodeData(nodeConcise.getId());
		    		}  catch (RemoteException re) {
		    			throw new ApplicationException(re);
		    		} finally {
		    			// The flow is closed even when loading or reading the node fails. A
		    			// failure to close is ignored so it cannot replace the result or the
		    			// exception already thrown.
		    			if (fi != null) {
		    				try {
		    					fi.closeFlow();
		    				} catch (RemoteException e) {}
		    			}
		    		}
	    		}
    			// Only these three node types can be link targets, and only when they report the
    			// cell as available for linking. Any other type, or a missing flow ID, yields
    			// null.
    			NodeDataDO linkable = null;
    			if (nodeDataDO instanceof LinkNodeDataDO) {
    				LinkNodeDataDO link = (LinkNodeDataDO)nodeDataDO;
    				if (link.isCellAvailableForLinking()) {
    					linkable = link;
    				}
    			} else if (nodeDataDO instanceof CellNodeDataDO) {
    				CellNodeDataDO link = (CellNodeDataDO)nodeDataDO;
    				if (link.isCellAvailableForLinking()) {
    					linkable = link;
    				}
    			} else if (nodeDataDO instanceof ReportLinkNodeDataDO) {
    				ReportLinkNodeDataDO link = (ReportLinkNodeDataDO)nodeDataDO;
    				if (link.isCellAvailableForLinking()) {
    					linkable = link;
    				}
    			} 
    			if (linkable != null) {
    				returnObject = new LinkTargetInfoEncapsulation(flowId, linkable);    				
    			}
	    	}
	    }
	    return returnObject;
	}
    
    /**
     * Get the concise info object for a node that can act as a link target.
     * @param folder
     * @param flowName
     * @param nodeName
     * @param cellFromCampaign - if true, only match nodes that belong to a campaign
     * @return NodeConciseInfoDO
     * @throws ApplicationException
     */
	public NodeConciseInfoDO findNodeActsAsCellConciseInfo(FolderDO folder, String flowName, String nodeName, boolean cellFromCampaign) 
			throws ApplicationException {
		NodeConciseInfoDO match = null;
		try {
			//Identify node types that can possibly be cells
			List nodeTypeList = new ArrayList();
			nodeTypeList.add(Integer.valueOf(10));
			nodeTypeList.add(Integer.valueOf(11));
			nodeTypeList.add(Integer.valueOf(18));
			// A folder that does not exist gives null rather than an error.
			if (folderExists(folder)) {
				List conciseInfoList = _flowManagerInterface.getNodesConciseInfo(_sid, folder, nodeTypeList);
				for (int i = 0; i < conciseInfoList.size(); i++) {
					NodeConciseInfoDO thisInfo = (NodeConciseInfoDO)conciseInfoList.get(i);
					// A node counts as from a campaign only when its campaign ID is non-empty. It
					// must match the requested flag exactly, so campaign cells and non-campaign
					// cells with the same names never match each other.
					boolean thisFromCampaign = thisInfo.getCampaignId() != null && thisInfo.getCampaignId().length() > 0;
					// Names compare case-sensitively and the first match in list order wins.
					if (thisInfo.getName().equals(nodeName) && thisInfo.getFlowName().equals(flowName) && thisFromCampaign == cellFromCampaign) {
						match = thisInfo;
						break;
					}
				}
			}
		} catch (RemoteException re) {
			throw new ApplicationException("", re);
		}
		return match;
	}

	/**
	 * Sets the cell for a link node. The cell is located from the link node's flow folder, flow name,
	 * cell name and from-campaign flag; if no such cell is found the cell is not set.
	 * The link node is then refreshed and updated in the flow.
	 * @param containingDO - the DO whose flow interface holds the link node
	 * @param linkNode  the link node
	 * @return          the updated link node
	 * @throws          ApplicationException
	 */
	public LinkNodeDataDO setLinkNodeCell(BaseDO containingDO, LinkNodeDataDO linkNode) 
			throws ApplicationException {
		LinkNodeDataDO updated = linkNode;
		// With a null argument or no flow interface, the input node is returned unchanged.
		if (containingDO != null && linkNode != null) {
			FlowInterface fi = findFlowInterface(containingDO);
			if (fi != null) {
				// The cell is set first; the node is then re-read because the passed-in DO does
				// not reflect the change. The refreshed copy is written back to the flow.
				setLinkNodeCell(linkNode, fi);
				try {
					updated = (LinkNodeDataDO)fi.getNodeData(linkNode.getNodeId());  //Get the updated node data
					updated = (LinkNodeDataDO)fi.refreshNodeData(updated);           //So we can then force the socket info to be set again
					updateFlowNode(fi, updated);
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		}
		return updated;
	}

	/**
	 * Helper method. See public method of same name.
	 * @param containedDO
	 * @param flow
	 * @throws ApplicationException
	 */
	private void setLinkNodeCell(BaseDO containedDO, FlowInterface flow) 
			throws ApplicationException {
		if (containedDO instanceof LinkNodeDataDO) {
			LinkNodeDataDO lnddo = (LinkNodeDataDO)containedDO;
			lnddo.getCellId();
			FolderDO sourceNodeFlowFolder = lnddo.getFlowFolder();
			lnddo.getFlowId();
			String sourceNodeFlowName = lnddo.getFlowName(); //may be null but should not be unless partially set DO has been passed in.
			String sourceNodeCellName = lnddo.getCellName(); //should not be null for campaign cells
			boolean cellFromCampaign  = lnddo.isFromCampaign();  //should always be set correctly
			lnddo.getSubjectID();
			//Find the cell that matches the folder, flow name, cell name and campaign flag
			NodeConciseInfoDO sourceCell = findNodeActsAsCellConciseInfo(sourceNodeFlowFolder, sourceNodeFlowName, sourceNodeCellName, cellFromCampaign); 
			// When no matching cell is found, the link node is left without a cell and no error is
			// raised.
			if (sourceCell != null) {
				String nodeID = lnddo.getNodeId();
				try {
					flow.setLinkNodeCell(nodeID, sourceCell);
			    } catch (RemoteException re) {
			    	throw new ApplicationException("Failed to set link node cell", re);
			    }
			}
		}
	}

	/**
	 * Consolidate a list of users and groups to the best matched users and groups in the available context. 
	 * Users whose best match is above the given matching level are left out.
	 * @param requiredUserInfo
	 * @param matchingLevel
	 * @param logWarnings
	 * @param setPermissions
	 * @return List<UserAndGroupDO>, or null if requiredUserInfo is null
	 * @throws ApplicationException
	 */
	public List<UserAndGroupDO> consolidateUserInfo(List<UserAndGroupDO> requiredUserInfo, int matchingLevel, boolean logWarnings, boolean setPermissions)
	    throws ApplicationException {
		List newUsers = null;
		if (requiredUserInfo != null) {
			List<UserAndGroupDO> availableUsers = getContextUserAndGroups();
			newUsers = consolidateUserInfo(requiredUserInfo, availableUsers, matchingLevel, logWarnings, setPermissions);
		}
		return newUsers;
	}

	/**
	 * Consolidate a list of users and groups to the best matched users and groups in the available users. 
	 * Users whose best match is above the maximum matching level are left out; users matching the same
	 * available user are merged.
	 * @param requiredUserInfo
	 * @param availableUsers
	 * @param maxMatchingLevel
	 * @param logWarnings
	 * @param setPermissions
	 * @return List<UserAndGroupDO>
	 * @throws ApplicationException
	 */
	private List<UserAndGroupDO> consolidateUserInfo(List<UserAndGroupDO> requiredUserInfo, List<UserAndGroupDO> availableUsers,
			int maxMatchingLevel, boolean logWarnings, boolean setPermissions)
	    throws ApplicationException {
		List<UserAndGroupDO> consolidatedUsers = new ArrayList<UserAndGroupDO>();
		// A null available-user list yields an empty list, not null.
		if (requiredUserInfo != null && availableUsers != null) {
			for (UserAndGroupDO requiredUser : requiredUserInfo) {
               // Null entries in the required list are skipped.
               if (requiredUser != null) {
                  XMLHandler.UserMatchingObject userMatchingObject = getXmlHandler().getBestUserMatch(availableUsers, requiredUser);
				  // Users whose best match level is above the maximum are dropped.
				  if (userMatchingObject.getMatchingLevel() <= maxMatchingLevel) {
            	      if (setPermissions) {
            	    	  setPermissions(requiredUser, userMatchingObject, true);
            	      }
					  // Required users that resolve to the same available user are merged. The
					  // first adds a copy of the match; later ones only add their permissions to
					  // that entry.
					  UserAndGroupDO alreadyThere = findUserExact(consolidatedUsers, null, null, userMatchingObject.getId(), false);
					  if (alreadyThere != null) {
		             	  if (setPermissions) {
		             	     setPermissions(userMatchingObject.copyTheUser(), alreadyThere, true);
		             	  }
					  } else {
					      consolidatedUsers.add(userMatchingObject.copyTheUser());
					  }
				  }
               }
			}
		}
		return consolidatedUsers;
	}
	
	/**
	 * Gives read and edit permission to the user in the list with the same ID as the given user,
	 * or to the given user if there is no such user in the list.
	 * @param user
	 * @param userList
	 */
	public void ensureUserCanEditMatchOnId(UserAndGroupDO user, List<UserAndGroupDO> userList)
	    throws ApplicationException {
		boolean userInList = false;
		boolean userHasEdit = false;
		if (userList != null && user != null && user.getId() != null) {
			String userId = user.getId();
			UserAndGroupDO alreadyThere = null;
			// Only the first list entry with the same ID is used. When none exists the given user
			// gets the flags but is not added to the list.
			for (UserAndGroupDO testUser : userList) {
				if (userId.equals(testUser.getId())) {
					alreadyThere = testUser;
					break;
				}
			}
			if (alreadyThere != null) {
				user = alreadyThere;
			}
			user.setEdit(true);
			user.setRead(true);
		}
	}
	
	/**
	 * Recreates the calculated data items of the flow template within the flow it belongs to.
	 * @param flowTemplate - contains calculated data item DO's to be recreated
	 * @return FlowDO - the retrieved updated FlowDO
	 * @throws ApplicationException
	 */
	public FlowDO createCalculatedDataItems(FlowDO flowTemplate) 
			throws ApplicationException {
		FlowDO targetFlow = null;
		if (flowTemplate != null) {
			// The target is the flow the template itself belongs to, fetched through the
			// template's own interface.
			FlowInterface fi = findFlowInterface(flowTemplate);
			try {
				targetFlow = fi.getFlowDO();
		    } catch (RemoteException re) {
		    	throw new ApplicationException(re);
		    }
		    targetFlow = createCalculatedDataItems(flowTemplate, targetFlow);
		}
		return targetFlow;
	}
	
	/**
	 * Updates/resets the calculated data items for the this target flow to match the textual definitions in the passed
	 * data objects of the source flow.
	 * 
	 * @param flowTemplate
	 * @param targetFlow
	 * @return FlowDO The target flow DO recovered again, updated with any newly-created calculated items.
	 * @throws ApplicationException
	 */
	public FlowDO createCalculatedDataItems(FlowDO flowTemplate, FlowDO targetFlow) 
			throws ApplicationException {
		if (targetFlow != null) {
			FlowInterface fi = (FlowInterface)findInterfaceForDO(targetFlow);
			boolean isInbound = getXmlHandler().isInbound(targetFlow);

			String remoteExceptionMsg = "Failed to recover FlowDO form FlowInterface";
			try {
				// All existing calculated items in the target are deleted before the template
				// items are recreated. The message is updated per item so a remote failure names
				// the item being deleted.
				List currentDefs = targetFlow.getCalculatedDataItemList();
		    	if (currentDefs != null) {
		    		for (int i = 0; i < currentDefs.size(); i++ ) {
		    			CalculatedItemDO item = (CalculatedItemDO)currentDefs.get(i);
		    			String itemName = item.getName();
					    String varInfoId = item.getQualifiedId();
					    remoteExceptionMsg = "Failed tyring to delete calculated data item <" + itemName + ">";
			    		fi.deleteCalculatedDataItem(varInfoId);
			    	}
		    	}
		    } catch (RemoteException re) {
		    	throw new ApplicationException(remoteExceptionMsg, re);
		    }
		    // The stale list is dropped here. The fresh FlowDO fetched at the end carries the
		    // recreated items.
		    targetFlow.setCalculatedDataItemList(null);
		    if (flowTemplate != null) {
		    	//Ensure that any previously set IDs on the template items do not persist into the target flow.
		        List sourceDefs = flowTemplate.getCalculatedDataItemList();
		        if (sourceDefs == null) {
		        	sourceDefs = new ArrayList();
		        }
			    for (int i = 0; i < sourceDefs.size(); i++) {
			    	CalculatedItemDO item = (CalculatedItemDO)sourceDefs.get(i);
			    	// The old qualified ID is what other items' expressions still contain, so it
			    	// is kept for the dependency check and the ID rewrite below.
			    	item.setOldId(item.getQualifiedId()); //keep the old ID so references to it can be replaced later
			    	item.setId(null);
			    	item.setImapId(null);
			    }
				int numberRegenerated = 0;
				int numberPasses      = 0;
				// Each pass creates at most one item (see the break below), so n items need up to
				// n passes. For example, if A's expression holds B's old ID, pass 1 skips A and
				// creates B, rewrites B's old ID in A to B's new ID, and pass 2 creates A.
				while (numberPasses < sourceDefs.size()) {
					CalculatedItemDO thisOne = null;
				    for (int i = 0; i < sourceDefs.size(); i++ ) {
				        CalculatedItemDO thisItem = (CalculatedItemDO)sourceDefs.get(i);
				        boolean doThisOne = false;
				        if (!calculatedDataItemRegenerated(thisItem)) {
				        	doThisOne = true;
				        	//If this item still references some other item not yet regenerated, we should not create it yet
				        	String thisExpression = thisItem.getExpression();
				        	// An item is held back while any other item not yet regenerated has
				        	// its old qualified ID appear as a substring of this item's
				        	// expression.
				        	for (int k = 0; k < sourceDefs.size(); k++) {
				        	    if (k != i) {
				        	    	CalculatedItemDO otherItem = (CalculatedItemDO)sourceDefs.get(k);
				        	    	if (!calculatedDataItemRegenerated(otherItem)) {
				        	    		String otherId = otherItem.getOldId();
				        	    		if (thisExpression.indexOf(otherId) >= 0) {
				        	    			doThisOne = false;
				        	    			break;
				        	    		}
				        	    	}
				        	    }
				        	}
				        }
				        if (!doThisOne) {
				        	continue;
				        } else {
				            VarInfoDO newCalcItemRef = null;
				            CalculatedItemDO newCalcItem = null;
				        	try {
				        		newCalcItemRef = fi.createCalculatedDataItem(thisItem);
				        		newCalcItem = fi.getCalculatedItemDO(_sid, newCalcItemRef);
				        		String nodeId = newCalcItem.getNodeId();
				        		boolean doIt = true;
				        		if (nodeId != null) {
				        			NodeDataDO testNode = fi.getNodeData(nodeId);
				        			if (testNode instanceof ProcessNodeDataDO) {
				        				doIt = false;
				        			}
				        		}
				        		if (doIt) {
				        			if (!"standardReplyContext".equals(nodeId)) {
				        				List<DataPatternDO> test = null;
				        				if (!isInbound) {
				        					test = fi.getDataPatterns(_sid, null);
				        				}
						        	}
				        		}
					    	    numberRegenerated++;
				        	} catch (java.rmi.RemoteException re) {
				        	}
				            //Replace references to the old ID in the items not yet regenerated
				        	String newId = newCalcItem.getQualifiedId();
				        	String oldId = thisItem.getOldId();
				        	thisItem.setId(newId); //just in case
				        	for (int k = 0; k < sourceDefs.size(); k++) {
				        	    if (k != i) {
				        	    	CalculatedItemDO otherItem = (CalculatedItemDO)sourceDefs.get(k);
				        	    	if (!calculatedDataItemRegenerated(otherItem)) {
				        	    		replaceIdReferences(otherItem, oldId, newId);
				                    
				        	    	}
				        	    }
				        	}
				        	break;
				        }
				    }
				    numberPasses++;
				    // Every pass that completes must have regenerated one item. If a pass found
				    // nothing ready to create, for instance two items that reference each other,
				    // passes overtakes regenerated and the whole operation fails.
				    if (numberPasses > numberRegenerated) {
				    	String msg = 
				    		"At least one calculated item could not be regenerated. This may be due to unresolved" +
				    		" references to other calculated data items.";
				    	throw new ApplicationException(msg);
				    }
				}
		    }
		    try {
		    	targetFlow = fi.getFlowDO();
		    } catch (RemoteException re) {
		    	throw new ApplicationException(re);
		    } 
		}
		return targetFlow;
	}
	
	/**
     * Copies the diagram properties of the flow template to the target flow and updates the target flow.
     * @param flowTemplate
     * @param targetFlow
     * @return FlowDO the target flow
     * @throws ApplicationException
     */
    public FlowDO createDiagramProperties(FlowDO flowTemplate, FlowDO targetFlow) 
			throws ApplicationException {
    	if (targetFlow != null) {
			// Only these five properties are copied. Nothing is updated unless both flows are
			// given.
			if (flowTemplate != null) {
				flowTemplate.getOwner();
				//Copy known properties to be preserved from older diagram to newer diagram
				targetFlow.setCellsDynamicWhenRefdByLink(flowTemplate.isCellsDynamicWhenRefdByLink());
				targetFlow.setForceExecutionAllSQLNodes(flowTemplate.isForceExecutionAllSQLNodes());
				targetFlow.setCommDynamicForExecuteComm(flowTemplate.isCommDynamicForExecuteComm());
				targetFlow.setDescription(flowTemplate.getDescription());
				targetFlow.setConfiguredNotifications(flowTemplate.getConfiguredNotifications());
				updateFlow(targetFlow);
			}
    	}
		return targetFlow;
	}
    
    public boolean setTempBusinessContext(String tempContext)
        throws ApplicationException {
    	boolean ok = false;
    	ok = setBusinessContext(tempContext);
		if (ok) {
			// The temporary name is recorded only when the switch succeeded, so
			// getCurrentBussinessContextName keeps reporting the real context on failure.
			_tempBusinessContextName = tempContext;
  		}
    	return ok;
    }
    
    /**
     * Reset the business context to the original context name set
     * @return true if the context was switched back
     * @throws ApplicationException
     */
    public boolean resetBusinessContext()
        throws ApplicationException {
		boolean ok = false;
	    ok = setBusinessContext(_businessContextName);
	    if (ok) {
	    	// Clearing the temporary name makes getCurrentBussinessContextName fall back to the
	    	// original context.
	    	_tempBusinessContextName = null;
	    }
		return ok;
	}

	/**
	 * Switches to the named business context and clears the data cached for the previous context.
	 * @param contextName
	 * @return true if the current context has the requested name afterwards
	 * @throws ApplicationException
	 */
	private boolean setBusinessContext(String contextName)
	    throws ApplicationException {
		boolean ok = false;
		try {
			String currentContextName = getBusinessContextName();
			// A null name is treated as empty so the comparison below cannot throw.
			if (contextName == null) {
				contextName = "";
			}
			// Names compare case-insensitively. The session is switched, and the per-context
			// caches cleared, only when the name actually differs from the current one.
			if (!contextName.equalsIgnoreCase(currentContextName)) {
				if (MAMetaGatewayFactory.isNoContext(contextName)) {
	    			contextName = null;
				}
				// The cached users, treatments, root folder and channels belonged to the previous
				// context, so they are cleared and must be reloaded.
				_maUser = JavaSessionHolder.getInstance().switchBusinessContextByName(contextName);
				_contextUserAndGroups = null;
				_externalTreatments = null;
				_rootFolder         = null;
				_channels           = null;
			}
			String newContextName = getBusinessContextName();
			// Success is judged by the name reported after the switch, not by the switch call
			// itself.
			if (newContextName.equalsIgnoreCase(contextName)) {
				ok = true;
			}
		} catch (ApplicationException re) {
			throw new ApplicationException("Failed to set business context<" + contextName + ">", re);
		}
		return ok;
	}

	public String getCurrentBussinessContextName() {
		// While a temporary context is set it takes precedence over the original name.
		if (_tempBusinessContextName != null) {
			return _tempBusinessContextName;
		} 
		return _businessContextName;	
	}
	
	public String getOriginalBusinessContextName() {
	    return _businessContextName;	
	}
	
	/**
	 * Connects the output of one named node to the input of another in the flow of the containing DO.
	 * @param containingDO - a flow or a campaign
	 * @param inputNodeName
	 * @param outputNodeName
	 * @throws ApplicationException
	 */
	public void addNodeLink(BaseDO containingDO, String inputNodeName, String outputNodeName)
	    throws ApplicationException {
		Object doInterface = findInterfaceForDO(containingDO);
		FlowInterface flow = null;
		if (doInterface instanceof FlowInterface) {
			flow = (FlowInterface)doInterface;
		} else {
			// A campaign is linked through its flow. Any other interface type is a coding error.
			if (!(doInterface instanceof CampaignInterface)) {
				throw new CodingException("unexpected interface class");
			}
			try {
				flow = ((CampaignInterface)doInterface).getFlow();
			} catch (RemoteException re) {
				throw new ApplicationException("Failed to find flow while connecting node <" + inputNodeName + "> to <"
						+ outputNodeName + ">");
			}
		}
		// Both nodes must be found before any link is attempted.
		NodeDataDO inputNodeDataDO = findNodeDataDO(flow, inputNodeName);
		if (inputNodeDataDO == null) {
			throw new ApplicationException("Failed to find theinput node <" + inputNodeName + ">");
		}
		NodeDataDO outputNodeDataDO = findNodeDataDO(flow, outputNodeName);
		if (outputNodeDataDO == null) {
			throw new ApplicationException("Failed to find the output node <" + outputNodeName + ">");
		}
		try {
			flow.addNodeLink(inputNodeDataDO.getNodeId(), outputNodeDataDO.getNodeId());
		} catch (RemoteException re) {
			throw new ApplicationException("Failed to connect node <" + inputNodeName + "> to <" + outputNodeName + ">");
		}
	}
	
    private void setCustomNodeDefinitionError(String err) {
    	_customNodeDefinitionError = err;
    }

    private String getCustomNodeDefinitionError() {
    	return _customNodeDefinitionError;
    }

    private String checkCustomNodeDefinitionExecutionParameters(String nodeName, 
			  CustomNodeDefinitionDO required, CustomNodeDefinitionDO actual)
	  throws CodingException {
      	String errMess = null;
      	StringBuffer errBuf = new StringBuffer();
     	if (required == null) {
     		errBuf.append("Custom node definition (required) is null.");
     	} else if (actual == null) {
     		errBuf.append("Custom node definition (actual) is null.");
     	} else {
    		String requiredInputSubjectName = null;
    		SubjectDO requiredSubjectIn = required.getSubjectIn();
    		if (requiredSubjectIn != null) {
    			requiredInputSubjectName = requiredSubjectIn.getName();
    		}
    		String requiredOutputSubjectName = null;
    		SubjectDO requiredSubjectOut = required.getSubjectOut();
    		if (requiredSubjectOut != null) {
    			requiredOutputSubjectName = requiredSubjectOut.getName();
    		}
    		String actualInputSubjectName = null;
    		SubjectDO actualSubjectIn = actual.getSubjectIn();
    		if (actualSubjectIn != null) {
    			actualInputSubjectName = actualSubjectIn.getName();
    		}
    		String actualOutputSubjectName = null;
    		SubjectDO actualSubjectOut = actual.getSubjectOut();
    		if (actualSubjectOut != null) {
    			actualOutputSubjectName = actualSubjectOut.getName();
    		}
    		if (areNotEqual(requiredInputSubjectName, actualInputSubjectName)) {
    			errBuf.append(":Required input subject is <");
    			errBuf.append(requiredInputSubjectName);
    			errBuf.append("> but actual input subject is <");
    			errBuf.append(actualInputSubjectName);
    			errBuf.append(">");
    		}
    		if (areNotEqual(requiredOutputSubjectName, actualOutputSubjectName)) {
    			errBuf.append(":Required ouput subject is <");
    			errBuf.append(requiredOutputSubjectName);
    			errBuf.append("> but actual ouput subject is <");
    			errBuf.append(actualOutputSubjectName);
    			errBuf.append(">");
    		}
    	}
     	// The node prefix is added only when there is a mismatch. For example, a differing input
     	// subject gives "For node definition <label> used by node <name> :Required input subject
     	// is <A> but actual input subject is <B>". A null result means the definitions agree.
     	if (errBuf.length() > 0) {
     		StringBuffer insert = new StringBuffer("For node definition <");
     		insert.append(actual != null ? actual.getLabel() : null);
     		insert.append("> used by node <");
     		insert.append(nodeName);
     		insert.append("> ");
     		errBuf.insert(0, insert);
     		errMess = errBuf.toString();
     	}
		return errMess;
	}
	
	/**
	 * Two nulls count as equal; a null and a non-null never do.
	 */
	private boolean areNotEqual(String s1, String s2) {
		boolean equal = false;
		if (s1 == null && s2 == null) {
			equal = true;
		} else if (s1 != null) {
			equal = s1.equals(s2);
		}
		return !equal;
	}

	private BaseDO copyDO(BaseDO source)
        throws ApplicationException {
		BaseDO target = null;
		if (source != null) {
			Class cls = source.getClass();
			try {
			   // The DO class must have a public no-argument constructor. Every reflection failure
			   // is rethrown as ApplicationException.
			   Constructor defaultConstructor = cls.getConstructor();
			   target = (BaseDO)defaultConstructor.newInstance();
			   copyValues(source, target, cls, null);
			} catch (NoSuchMethodException e) {
			   throw new ApplicationException(e);
			} catch (IllegalArgumentException e) {
				throw new ApplicationException(e);
			} catch (InstantiationException e) {
				throw new ApplicationException(e);
			} catch (IllegalAccessException e) {
				throw new ApplicationException(e);
			} catch (InvocationTargetException e) {
				throw new ApplicationException(e);
			} 
		}
		return target;
	}

    private void copyValues(BaseDO source, BaseDO target, Class castClass, List fieldsToExclude)
        throws ApplicationException {
   	    copyValues(source, target, castClass, fieldsToExclude, true);
    }

}
