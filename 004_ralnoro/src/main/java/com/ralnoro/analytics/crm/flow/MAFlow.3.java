package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

/**
 * Flow that adds its own rules on top of CIFlow: node types are compared as plain integers, links
 * from some node types are refused, execution is dispatched by node type, and runs are gathered
 * into a TaskSequence.
 */
public class MAFlow extends CIFlow implements MAFlowInterface 
{

    private Map<String, String> updateCalculatedItemList(String oldFlowID) throws ApplicationException
    {         
        // The map is null when the flow has no calculated item list, and then no expression is
        // touched. An empty list gives an empty map, and nothing is rewritten either.
        Map<String, String> calcIDMap = generateNewCalcItems(oldFlowID);
        
        // While generating the new calc items, the new calc items got matched 
        // with their corresponding old calc items via keys in the old ID map. 
        if (calcIDMap != null)
        {
            for (CalculatedItemDO calcItemDO : getCalculatedItemDefinitionList()) 
            {
                // use a regex comparison to determine if the original calc item id
                // is contained within this expression
                if (calcItemDO.getExpression() != null)
                {
                    Iterator oldCalcItemIDIterator = calcIDMap.keySet().iterator();
                    while (oldCalcItemIDIterator.hasNext())
                    {
                        String oldCalcItemID = (String)oldCalcItemIDIterator.next();	
                        String newID = calcIDMap.get(oldCalcItemID);
                        String oldExpression = calcItemDO.getExpression();
                        // Every old ID in the map is swapped for its new ID in turn, and each pass
                        // reads the expression left by the previous pass. Expressions that use
                        // several calculated items therefore end up with all their references
                        // rewritten.
                        String newExpression = oldExpression.replaceAll(oldCalcItemID, newID);
                        calcItemDO.setExpression(newExpression);
                    }
                }
            }
        }
        return calcIDMap;
    }	
	
	
	
	/**
	 * for every {@link CalculatedItemDO} in the master list, a new one will be created
	 * and their IDs will be related using oldID -> newID pairs 
	 * @return a Map of References between the old CalculatedItemDO UUID (oldID) and the new
	 * CalculatedItemDO UUID (newID) 
	 */    
    private Map<String, String> generateNewCalcItems(String oldFlowID) throws ApplicationException
	{
		Map<String, String> calcItemUUIDMap = null;
		
		// test if calc items exist, if not, we don't have to generate them
		if (getCalculatedItemDefinitionList() != null)
		{
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			calcItemUUIDMap = new HashMap<String, String>(getCalculatedItemDefinitionList().size());
			// a new list to hold the cloned items built in this method
			List<CalculatedItemDO> newCalcItemList = new ArrayList<CalculatedItemDO>(getCalculatedItemDefinitionList().size());
	
			// for each of those items, clone it, assign the new ID, then persist it
			Iterator<CalculatedItemDO> calcItemIter = getCalculatedItemDefinitionList().iterator();
			CalculatedItemDO calcItemDO;
			
			while (calcItemIter.hasNext())
			{
				calcItemDO = calcItemIter.next();
				// The old qualified ID is read before the clone's ID is reset, so the map key is
				// the ID that existing expressions still use.
				String oldID = calcItemDO.getQualifiedId();
				CalculatedItemDO newCalcItemDO = null;
				try
				{
					newCalcItemDO = (CalculatedItemDO)calcItemDO.clone();
				}
				catch (CloneNotSupportedException cnse)
				{
					// Any clone failure stops the whole 'save as'. The flow's list is only
					// replaced after every item has been cloned and persisted.
					StringBuilder errMess = new StringBuilder(120);
					errMess.append("Error cloning CalculatedItemDO during 'save as' in Flow ");
					errMess.append(getFlowName());
					errMess.append(" - ");
					errMess.append(cnse.getMessage());
					getLog().error(errMess);
					
					throw new ApplicationException(errMess.toString(), cnse);
				}
				
				// null out the ID - the database needs to make a new ID for each of these items - if you do this
				// before the clone happens it appears it shares the IDs between the two objects
				newCalcItemDO.setId(null);
				// persist the item
				VarInfoDO vido = dpml.createCalculatedItem(getMASession().getSessionId(), newCalcItemDO, getId());
				// now we need to go into the clone and make sure the ID gets passed back to the clone result
				newCalcItemDO.setId(vido.getId());
				// now put this back into the flow's list
				newCalcItemList.add(newCalcItemDO);
				
				// This is read after the ID from createCalculatedItem has been set, so the map
				// value is the persisted item's ID. For example, a pair might be oldID -> the new
				// qualified ID of the saved clone.
				String newID = newCalcItemDO.getQualifiedId();
				calcItemUUIDMap.put(oldID, newID);
				
			}
			// put the new dos, into the flow
			getFlowDOBrief().setCalculatedDataItemList(newCalcItemList);
		}
		
		return calcItemUUIDMap;
	}	
	
	
	
	/**
	 * convenience flag used by client side code to choose between save and save as
	 * @return false if the flow has already been saved
	 */
	public Boolean getNewFlow() throws ApplicationException
	{
		// True means the flow has never been saved, so the client should offer 'save as'.
		return Boolean.valueOf(!getFlowDOBrief().isSaved());
	}
	
	/**
	 * @return the FlowDO to be used in client context calls (painting the flow and any other actions over the internet)
	 */
    @Override
    public FlowDO getFlowDOForActions() throws ApplicationException
    {
        FlowDO flowDO = getFlowDOBrief();
        if (null == flowDO)
        {
            return null;
        }

        // note the flag starts out false for doing actions
        flowDO.setExecuting(false);
        // the flow is executing if any node is running
        List<MANode> nodes = (List) getNodeReferenceList();
        // A null node list leaves the flow marked as not executing.
        if (null != nodes)
        {
            for (MANode n : nodes)
            {
                if (n.isExecuting())
                {
                    flowDO.setExecuting(true);
                    break;
                }
            }
        }

        return flowDO;
    }
    

    
    /**
     * Get the FlowDo of the FlowDataObject for a MA Flow since MA wants the flow DO to have the 'executing' flag set if 
     * any of the nodes in the flow are executing.
     */
    @Override
    public FlowDO getFlowDO() throws ApplicationException
    {
    	FlowDO flowDO = super.getFlowDO();
    	if (flowDO != null)
    	{
    		Boolean isNodeExecuting = Boolean.valueOf(false);
    		// Cleared before the scan. Unlike getFlowDOForActions, this loop doesn't stop at the
    		// first running node, and it expects the node list to be non-null.
    		flowDO.setExecuting(false);
    		Iterator iter = getNodeReferenceList().iterator();
    		while (iter.hasNext())
    		{
    			MANode maNode = (MANode)iter.next();
    			// as soon as we found a running node then we know that the flow itself is running.
    			if (maNode.isExecuting())
    			{
    				flowDO.setExecuting(true);
    			}
    		}
    		
    		// the flow is ready to run when the diagram has a visible executable node other than the root
    		if (!isFlowCampaign())
    		{
        		// Readiness is only recomputed for non-campaign flows. Campaign flows keep the
        		// value that super.getFlowDO() returned.
        		flowDO.setReadyForExecution(false);
    			List nodes = getNodeReferenceList();
    			// With one node or fewer, readiness stays false. A single node can't count,
    			// because a root node never makes the flow ready.
    			if ((nodes.size() > 1))
    			{
    				Iterator nodeIter = nodes.iterator();
    				while (nodeIter.hasNext())
    				{
    					MANode maNode= (MANode)nodeIter.next();
    					if (!(maNode instanceof MARootNode))
    					{
    						if (maNode.isExecutable())
    						{
    							if (!maNode.isHiddenNode())
    							{
    								flowDO.setReadyForExecution(true);
    								break;
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	return flowDO;
    }	

    /**
     * add a node link of no data flow between the given - 
     * 1) if either node is executing then throw an exception
     * 2) if upstream node id is response node and downstream node id is communication node then throw an exception
     * 3) if upstream node is processnode (split, prioritize, report) then throw exception
     * 4) else call super class addNodeLink implementation
     * 
     * @param fromNodeID from node id of the link
     * @param toNodeID to node id of the link
     * 
     * @throws ApplicationException
     * 
     */
    @Override
    public void addNodeLink(String fromNodeID, String toNodeID, boolean pasteInProgress) throws ApplicationException
    {
        Object reservation = null;
        try 
        {
            // Message caching is turned off for linking. The finally block flushes this
            // reservation on every path, including the UserExceptions thrown below.
            reservation = getMessageProxy().requestMessageCaching(false);
            
            MANode upstreamNode = getMANodeReference(fromNodeID);
            MANode downstreamNode = getMANodeReference(toNodeID);
            
            // check if the nodes are executing
            if (downstreamNode.isExecuting() || upstreamNode.isExecuting())
            {
                getLog().warn("Attempt to link to an executing node rebuffed");
                throw new UserException(ErrorCode.ADD_LINK_RUNNING_NODE);
            }
            
            // check for processing nodes
            StringBuilder nodeDetails = new StringBuilder(80);
            // Upstream types 7, 201 and 16 refuse any downstream link unless a paste is in
            // progress. There is no break, so a paste simply drops out of the switch.
            switch (upstreamNode.getNodeType())
            {
                case 7:// fall thru
                case 201:// fall thru					
                case 16:
                if (!pasteInProgress) // no need if we're simply pasting a copy - allow anything
                {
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
            }
            
            // if upstream node is a response node and downstream node is a communication node - throw exception
            if (!pasteInProgress && upstreamNode.getNodeType() == 12 && downstreamNode.getNodeType() == 101)
            {
                if( getLog().isWarnEnabled())
                {
                    // nodeDetails is still empty here, because the switch above either threw or
                    // appended nothing.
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
            
            // The base class link is only added after both node-type checks have passed.
            super.addNodeLink(fromNodeID, toNodeID, pasteInProgress);        
        } 
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }
	
    /**
	 * get the information regarding a variable
	 * @param snddo the {@link SelectNodeDataDO}  that constitutes a logically 'selected' node that wants data retrieved for itself
	 * @return the {@link VarDataDO} of the selected variable
	 */
	public VarDataDO getVariableData(SelectNodeDataDO snddo) throws ApplicationException
	{		
		// snddo must not be null. Its IDs are passed through as they are, together with this
		// flow's session.
		return MAUtil.getVariableData(getSessionId(), snddo.getVarInfoId(), snddo.getSubjectID());
	}
	
	/**
	 * this method deletes particular preview export tables from any export
	 * node on this diagram
	 * @param nodeID - the UOID of a node that is either a
	 * </br>a) MA communication node
	 * </br>b) MA export node
	 */
	public void resetExportPreviewTables(String nodeID) throws ApplicationException
	{
		// An unknown node ID is ignored. Node types other than 101 and 15 are also a silent no-op.
		MANode maNode = getMANodeReference(nodeID);
			if (maNode != null)
			{
				// only communication and export nodes have preview export tables
				if (maNode.getNodeType() == 101)
				{
					((MACommunicationNode)maNode).resetPreviewExportTables();
				}
				else if (maNode.getNodeType() == 15)
				{
					((MAExportNode)maNode).resetPreviewExportTables();
				}
			}
	}
	
	
    /**
     * applies the passed in communication definition to the passed in communication node
     * @param nodeID UOID of node to which we apply this definition
     * @param channelDef the data object of the definition to be used in this node
     * @return the CommunicationDO that is built from the this definition
     */
    @Override
    @Deprecated
    public CommunicationDO setCommDef(String nodeID, CommunicationDefinitionDO channelDef) throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to set communication definition in readonly diagram");
        }
        
        // The flow is marked modified before the node is looked up, so it stays modified even when
        // the checks below throw.
        setFlowModified(true);
        
        
        CommunicationDO cdo = null;
        MANode man = getMANodeReference(nodeID);
        if (man != null)
        {
            // Only type 101 nodes accept a communication definition. Any other type is treated as
            // a coding error, not a user error.
            if (man.getNodeType() != 101)
            {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Attempt to set Communication Definition for a node that isn't a communication - ");
                errMsg.append("node with ID: ");
                errMsg.append(man.getNodeID());
                errMsg.append(" and node name: ");
                errMsg.append(man.getNodeName());
                getLog().error(errMsg.toString());
                throw new CodingException(errMsg.toString());
            }
            cdo = ((MACommunicationNode)man).setCommDef(channelDef);
        }
        else // Shouldn't ever come in here
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Attempt to set Communication Definition for a null node - node with ID: ");
            errMsg.append(nodeID);
            getLog().error(errMsg);
            
            throw new CodingException(errMsg.toString());
        }
        return cdo;
    }
    
    @Override
    public CommunicationVO setCommDef(String nodeID, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO) throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to set communication definition in readonly diagram");
        }
        
        setFlowModified(true);
        
        
        CommunicationVO communicationVO = null;
        MANode man = getMANodeReference(nodeID);
        if (man != null)
        {
            if (man.getNodeType() != 101)
            {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Attempt to set Communication Definition for a node that isn't a communication - ");
                errMsg.append("node with ID: ");
                errMsg.append(man.getNodeID());
                errMsg.append(" and node name: ");
                errMsg.append(man.getNodeName());
                getLog().error(errMsg.toString());
                throw new CodingException(errMsg.toString());
            }
            communicationVO = ((MACommunicationNode)man).setCommDef(channelDef, communicationDO);
        }
        else // Shouldn't ever come in here
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Attempt to set Communication Definition for a null node - node with ID: ");
            errMsg.append(nodeID);
            getLog().error(errMsg);
            
            throw new CodingException(errMsg.toString());
        }
        return communicationVO;
    }
    
    /**
     * sets the campaign code, if the flow has one, as a property on the task sequence
     * @param seq the task sequence to receive the campaign code
     */
    protected void setCampCode(TaskSequence seq)
    {
        if (null != seq)
        {
            // The property is only added for a non-null sequence with a non-empty code.
            // runNodeSync passes a null sequence, so nothing is added there.
            if (! StringUtil.isEmpty(getCampaignCode()))
            {
                seq.addProperty("campaign_code", getCampaignCode());
            }
        }
    }	
    
	/** 
	 * run/execute the given node; if an asynchronous run fails, the nodes are made runnable again.
	 * @param nodeID UOID (CINodeLink ID) of the node to run
	 */
	private void executeNode(String nodeID, Boolean async, TaskSequence maTasks) 
        throws ApplicationException
    {
        setCampCode(maTasks);
        
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
        }
        
        MANode man = getMANodeReference(nodeID);
        
        if (man != null)
        {
            // A node can't run while any of its ancestors is running.
            if(man.isAncestorExecuting())
            {
                throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
            }
            
            try
            {
                // The run state is set before execution. If execution fails, only an async run
                // resets the nodes to runnable, and the exception is then rethrown unchanged.
                man.setRunState(async);
                // These are the defaults for a single node run: no exports, no occurrence, no
                // execution type, no forced SQL counts, and a fresh run context.
                executeNode(nodeID, async, maTasks, Boolean.FALSE, null, null, Boolean.FALSE, new NodeRunContext());
            }
            catch (ApplicationException ae)
            {
                if (async.booleanValue())
                {
                    man.resetNodesRunnable();			
                }
                throw ae;
            }
        }
    }
	
	/** 
	 * run/execute the given node
	 * @param nodeID UOID (CINodeLink ID) of the node to run
	 * @param async asynchronous task execution
	 * @param produceExports true to export the node's output
	 * @param executionType describes the purpose of the flow execution -- FLOW_EXECUTE_CHANNEL_PREVIEW, etc.
	 * @param forceSQLCounts true to force SQL count queries
	 * @param maTasks a TaskSequence consisting of all the tasks 
	 */
	private void executeNode(String nodeID, Boolean async, TaskSequence maTasks, 
	            Boolean produceExports, String occurrenceID, String executionType, Boolean forceSQLCounts, 
	            NodeRunContext runContext) throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
        }
        
        // The flags below are set only on this derived context, never on the caller's runContext.
        NodeRunContext upstreamRunContext = new NodeRunContext(runContext);
        
        MANode man = getMANodeReference(nodeID);
        
        if (man != null)
        {			
            // The node is marked run-requested even when its type turns out to be unsupported and
            // the method throws.
            man.setRunRequested(true);
            switch (man.getNodeType())
            {
                case 1:
                    // fall through
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                case 11:
                case 12:
                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                case 201:
                    // For these types, the downstream flag is only set when exports are requested.
                    // Otherwise the context keeps the value it copied.
                    if (produceExports.booleanValue())
                    {
                        upstreamRunContext.setDownstreamNodeIsExecuting(produceExports.booleanValue());
                    }
                    man.run(getUserDisplayName(), async.booleanValue(), maTasks, forceSQLCounts, produceExports, upstreamRunContext);
                    break;
                case 13:
                case 100:
                    // Types 13 and 100 also mark that a downstream process node is running, then
                    // fall through to type 15's handling.
                    upstreamRunContext.setDownstreamProcessNodeIsExecuting(produceExports.booleanValue());
                    // fall through
                case 15: // sends down an indicator regarding downstream tables
                    // Unlike the first group, this always overwrites the flag, even with false.
                    upstreamRunContext.setDownstreamNodeIsExecuting(produceExports.booleanValue());
                    man.run(getUserDisplayName(), async.booleanValue(), maTasks, forceSQLCounts, produceExports, upstreamRunContext);
                    break;
                case 101:
                    // A type 101 run always marks the context as a communication execution.
                    // forceSQLCounts is unboxed here, so it must not be null.
                    upstreamRunContext.setCommNodeExection(true);
                    upstreamRunContext.setDownstreamNodeIsExecuting(produceExports.booleanValue());
                    ((MACommunicationNode)man).run(getUserDisplayName(), async.booleanValue(), maTasks, produceExports.booleanValue(),
                            occurrenceID, executionType, forceSQLCounts.booleanValue(), true, upstreamRunContext);
                    break;
                // Any type that isn't listed, such as 3 or 9, is refused as a coding error.
                default:
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("In Flow.executeNode(), encountered unimplemented node type:").append(man.getNodeType());
                    getLog().error(errMsg.toString());
                    
                    throw new CodingException(errMsg.toString());
            }
        }		
        else // Shouldn't ever come in here
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("In Flow.executeNode, tried to execute a nonexistent node: ").append(nodeID);
            getLog().error(errMsg.toString());
            
            throw new CodingException(errMsg.toString());
        }
    }
    
    /**
    * Synchronously execute the node.
    * @param nodeID UOID (CINodeLink ID) of the node to run
    */
    @Override
    public void runNodeSync(String nodeID) 
        throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to run node (sync) in readonly diagram");
        }
        
        setFlowModified(true);
        // Runs synchronously with no task sequence, so setCampCode does nothing and no async reset
        // happens on failure.
        executeNode(nodeID, Boolean.FALSE, null);
    }
    
    /**
     * Asynchronously execute the node.
     * @param nodeID the nodeId to execute 
     */
    @Override
    public void runNode(String nodeID) 
        throws ApplicationException
    {
        if (getFlowDOBrief().isReadOnly())
        {
            logAndThrowReadOnlyViolationException("User tried to run node in readonly diagram");
        }
        
        Object reservation = null;
        try 
        {
            // Caching is on for an async run, the opposite of addNodeLink. It is flushed in the
            // finally block.
            reservation = getMessageProxy().requestMessageCaching(true);

            setFlowModified(true);
            // nodeID must name an existing node, because unlike executeNode there is no null check
            // here.
            MANode maNode = getMANodeReference(nodeID);
            
            if (maNode.isAncestorExecuting())
            {
                throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
            }
            
            maNode.setRunRequested(true);
            
            // if this is a communication node - don't worry about how clean it was.
            // mark it manually dirty - each run it should be created anew!!!
            if (maNode instanceof MACommunicationNode) 
            {
                maNode.markDirty(true);
            }
            
            // A node that is already part of a task sequence is not run again. The call then
            // returns without error.
            if (! maNode.isInTaskSequence())
            {
                StopWatch myWatch = startTimer();
                
                String nodeReference = maNode.getNodeName() + "(" + nodeID + ")";
                if (getLog().isInfoEnabled())
                {
                    StringBuilder infMess = new StringBuilder();
                    infMess.append("Started task sequence for node ").append(nodeReference);
                    getLog().info(infMess.toString());
                }
                
                TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
                executeNode(nodeID, Boolean.TRUE, maTasks);
                
                // An empty sequence means nothing was enqueued. The nodes locked for running are
                // unlocked before the error is thrown.
                if (maTasks.isEmpty())
                {
                    maNode.unlockRunningNodes();
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Error executing node asynchronously - no TaskSequence produced, node ");
                    errMess.append(maNode.getNodeName());
                    getLog().error(errMess);
                    
                    throw new ApplicationException(errMess.toString());
                }
                
                // false means asynchronous: the sequence is enqueued and this method returns
                // without waiting for it.
                executeTasksParallel(maTasks, false);
                stopTimer(myWatch, "Time running node " + nodeReference + ": ", true);
            }			
		} 
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }
    
    /**
     * execute all the runnable nodes, synchronously
     */
    @Override
    public void runFlowSync() throws ApplicationException 
    { 
    	// The license and the user are checked first. The capability check comes next, and only
    	// then the read-only check.
    	assertMALicenseValid();
    	MASessionHelper.getMAUser(getSID());

    	// check if we have the MAExecuteCampaign capability
    	try
    	{
    		CapabilityHelper.assertMACapability(getName(), "MAExecuteCampaign", getLog(), getSID());
    	}
    	catch(ApplicationException ae)
    	{
    		// The capability failure is wrapped in a ProblemReport, so the caller gets a
    		// UserException and not the original exception.
    		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
    		ProblemReport pr = null;
    		
    		pr = ProblemReport.addProblem(maProblem, pr);  		
    		
    		if (getLog().isWarnEnabled())
    		{
    			StringBuilder errMess = new StringBuilder();
    			errMess.append("runFlowSync called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to execute this campaign.");
    			getLog().warn(errMess);
    		}
    		
    		throw new UserException(pr);
    	}

    	if (getFlowDOBrief().isReadOnly())
    	{
    		logAndThrowReadOnlyViolationException("User tried to run (sync) readonly diagram");
    	}
 
    	List executableNodes = getMostDistantExecutableNodes((MANode)getHeadNode());
    	validateListHasNoExecutingAncestors(executableNodes);
 
  	
    	// With no executable nodes, nothing is marked dirty and nothing runs.
    	if (! executableNodes.isEmpty())
    	{
    		// set all the nodes dirty before executing
    		markAllNodesDirty();
 
    		// Nodes are only dirtied once there is something to run, so every run recomputes from
    		// scratch.
    		runNodesSync(executableNodes, isForceExecutionAllSQLNodes());
    	}
    }

    /**
     * marks every node in this flow as not being in a task sequence.
     */
    private void clearAllTaskSequenceFlags() throws ApplicationException
    {   
        List nodes = getNodeReferenceList();
        Iterator i = nodes.listIterator();
        while (i.hasNext())
        {   
            MANode node = (MANode)i.next();
            node.markNotInTaskSequence();
        }
    }
    
    /**
     * executes the given task sequence, synchronously if isPseudoSync is set, otherwise asynchronously
     * @return the elapsed execution time of the task sequence
     * @throws ApplicationException on errors enqueuing the task sequence
     */
    private Long executeTasksParallel(TaskSequence maTasks, Boolean isPseudoSync) 
        throws ApplicationException
    {
        Long executionElapsedTime = null;
        
        // This happens before the property map is built, so tasks that are removed get no name
        // entry.
        removeSpuriousCountTasks(maTasks);
        
        QueryPropMap propMap = new QueryPropMap();
        propMap.put("MASessionId", getMASession().getSessionId());
        propMap.put("MAFlowId", getId());
        if (null != getCampaignID())
        {
            propMap.put("campaign_id", getCampaignID());
        }
        // note the name property is set into the task sequence (see how that's done, below)
        
        String nodeID;
        String nodeName;
        MANode maNode;
        Iterator i = maTasks.iterator();
        while (i.hasNext())
        {
            MAQueryInterface maQ = (MAQueryInterface)i.next();
            // The task name is used as a node ID for the lookup.
            nodeID = maQ.getName();
            
            maNode = getMANodeReference(nodeID);
            
            nodeName = "";
            // A task with no matching node still gets a name entry, under the fixed label.
            if (maNode == null)
            {
                // maintain the current behavior as we don't actually know what type of node this task is for.
                nodeName = "Linked Cell";
            }
            else 
            {
                nodeName = getMANodeReference(nodeID).getNodeName();
            }            
            
            propMap.put(nodeID, nodeName);
            
            // The sequence is named after its last task. For tasks A, B, C it is named after C.
            if (! i.hasNext()) // set the name to the last node in the task sequence
            {
                maTasks.setName(nodeName);
            }
            
            if (maNode != null)
            {
                // Ancestors are only locked for nodes whose run was requested immediately.
                if (maNode.isRunRequestedImmediate())
                {
                    maNode.markAncestorsLocked();
                }
            }
        }
        
        maTasks.addAllProperties(propMap);
        
        // Clearing these flags lets a later runNode call start a new sequence for these nodes.
        clearAllTaskSequenceFlags();
        
        setAsyncExecutionClean(true);
        
        // setup a FlowPostProcessor to post-process the task sequence for this flow
        FlowPostProcessor fpp = new FlowPostProcessor(getSID(), this);
        maTasks.setPostProcessor(fpp);
        maTasks.setTargetId(getId());
        
        FlowUtility.logTaskSequence(maTasks, this, getLog());
        
        // Only the pseudo-sync path waits and turns a problem in the sequence into a
        // UserException. The async path reports nothing here.
        if (isPseudoSync)
        {
            TaskManagerHelper.executeSync(getSID(), maTasks);
            if (maTasks.isProblem())
            {
                throw new UserException(maTasks.getProblemReport());
            }   
            
        } 
        else 
        {
            // Async runs also carry client-update and action properties, plus the campaign name
            // when there is one.
            maTasks.setUpdateClientEvent(true);
            
            // if we have a campaign name, set it into the task sequence
            String campaignName = getCampaignName();
            if (campaignName != null) 
            {
                maTasks.addProperty("CampaignName", campaignName);
            }
            
            maTasks.addProperty("ActionName", "UpdateCountsAction");
            
            TaskManagerHelper.executeAsync(getSID(), maTasks);
        }

        if (maTasks != null) 
        {
            executionElapsedTime = maTasks.getElapsedTime();
        } 
        
        return executionElapsedTime;
    }
    
    private void setFlowNotExecuting() throws ApplicationException
    {
        getFlowDOBrief().setExecuting(false);
    }
}
