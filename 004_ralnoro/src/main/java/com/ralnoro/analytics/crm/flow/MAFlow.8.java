package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapContextInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryBuilderContext;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MAFlow extends CIFlow implements MAFlowInterface
{
    /**
     * Get a list of potential refinement nodes for the subject id in the list.
     * Excludes branch nodes.
     * 
     * @param subjId the subject to filter on
     * @return List of potential refinement nodes
     * @throws ApplicationException an exception
     */
    protected List<RefinementNodeDO> getPotentialSubjectNonBranchRefinementNodes ( String subjId )
        throws ApplicationException
    {
        List<RefinementNodeDO> nonBranchRefinementNodes = null;
        List<String>nodeIDList = this.getAllNodeIDList();
        if (nodeIDList != null)
        {
            Iterator<String> nodeIterator = nodeIDList.iterator();
            while (nodeIterator.hasNext())
            {
                String nodeID = nodeIterator.next();
                MANode node = getMANodeReference(nodeID);
                if (node == null)
                {
                    StringBuilder stb = new StringBuilder(80);
                    stb.append("Unable to find node ");
                    stb.append(nodeID);
                   this.getLog().error(stb);
                   throw new ApplicationException(stb.toString());
                }
                if (node.isNodeRefinementCandidate())
                {
                    if (subjId == null || subjId.equalsIgnoreCase(node.getOutputSubjectID()))
                    {
                        if (nonBranchRefinementNodes == null)
                        {
                            nonBranchRefinementNodes = new ArrayList<RefinementNodeDO>();
                        }
                        nonBranchRefinementNodes.add(node.getRefinementNodeDO(false));
                    }
                }
            }
        }
        return nonBranchRefinementNodes;
    }

    /**
     * We want to filter-out any descendants of the requesting node because it
     * would cause a cyclical relationship.
     * 
     * @param requestingNodeID
     * @param subjId
     * @return List of RefinementNodeDO, or null if none remain
     * @throws ApplicationException
     */
    protected List<RefinementNodeDO> getSubjectNonBranchRefinementNodes ( String requestingNodeID, String subjId ) throws ApplicationException
    {
        List<RefinementNodeDO> protoList = getPotentialSubjectNonBranchRefinementNodes( subjId );
        if ( protoList != null && protoList.size() >= 1 )
        {
            List<RefinementNodeDO> finalList = new ArrayList<RefinementNodeDO>( protoList.size() );

            CINode node = getNodeReference( requestingNodeID );
            if (null == node)
            {
                // An unknown requesting node means no descendant filtering: the whole candidate
                // list is returned.
                finalList = protoList;
            }
            else
            {
                // Descendants are dropped because refining on them would create a cycle back to
                // the requesting node.
                Set<String> descendants = node.buildOutputNodeTree();
                for ( RefinementNodeDO refNodeDO : protoList )
                {
                    // Entries with a null ID are dropped.
                    if (null != refNodeDO && null != refNodeDO.getNodeID())
                    {
                        // DO I have a child ?
                        if ( !descendants.contains( refNodeDO.getNodeID() ) )
                        {
                            finalList.add( refNodeDO );
                        }
                    }
                }
                 // This runs on the list after the descendant filter.
                 if (node instanceof MANode) {
                     ((MANode)node).filterUpstreamRefineOnDescenants(descendants, finalList);
                 }
            }

            // Callers get null rather than an empty list when nothing is left.
            return finalList.isEmpty() ? null : finalList;
        }

        return null;
    }

    public String getNextProcessNodeGeneratedCellSuffix()
    {
        return this.getFlowDOBrief().getNextProcessNodeGeneratedCellSuffix();
    }

    /**
     * Returns the next id suffix for a prioritized node.
     */
    public String getNextPrioritizationSuffix() throws ApplicationException
    {
        return this.getFlowDOBrief().getNextPrioritizationSuffix();
    }
    
    public String getNextTestSplitCellSuffix()
    throws ApplicationException
    {
        return this.getFlowDOBrief().getNextTestSplitCellSuffix();
    }
    
    /**
     * Returns null when the ID is unknown but throws when the node exists and is not an MANode.
     * Use getMANodeNotNull to throw in both cases.
     */
    public MANode getMANodeReference (String nodeID)
    throws ApplicationException
    {
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null)
            return null;

        if (ciNode instanceof MANode == false)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("MANode requested, but node type not MANode");
            if (ciNode != null)
            {
                errMess.append(" on node ");
                errMess.append(ciNode.getNodeName());
            }
            errMess.append(" in Campaign/Diagram ");
            errMess.append(this.getFlowName());
            
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        return (MANode)ciNode;
    }

    /**
     * Return reference to node, throwing ApplicationException if not found
     * @param nodeID
     * @return the node as an MANode
     * @throws ApplicationException - if not found or not an MANode
     */
    public MANode getMANodeNotNull(String nodeID)
    throws ApplicationException
    {
        CINode node = getNodeReference(nodeID);
        if (node == null)
        {
            StringBuilder errMess = new StringBuilder(40);
            errMess.append("Can't find node ");
            errMess.append(nodeID);
            this.getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        if (node instanceof MANode == false)
        {
            StringBuilder errMess = new StringBuilder(40);
            errMess.append("Requested reference to node ");
            errMess.append(node.getNodeName());
            errMess.append(" as an MANode but it is not an MANode");
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }

        return (MANode)node;
    }
    
    /**
     * 
     * @param nodeID id of the node
     * @return the member table of the node
     * @throws ApplicationException if the node does not exist
     */
    @Override
    public MemberTableDO getNodeTable (String nodeID)
    throws ApplicationException
    {
        MemberTableDO nodeTable = null;
        // An unknown node gives a UserException below. A node that is not an MANode throws an
        // ApplicationException from getMANodeReference instead.
        MANode maNode = getMANodeReference(nodeID);
        if (maNode != null)
        {
            // The message is built only when debug logging is enabled.
            if (getLog().isDebugEnabled())
            {
                StringBuilder stb = new StringBuilder(80);
                stb.append("In getNodeTable, flow id: ");
                stb.append(this.getId ());
                stb.append(", calling getMemberTable on node name: ");
                stb.append(maNode.getNodeName());
                stb.append(", node id: ");
                stb.append(maNode.getNodeID());
               this.getLog().debug(stb);
            }
            nodeTable = maNode.getMemberTableDO();
            return nodeTable;
        }
        
        StringBuilder errMsg = new StringBuilder();
        errMsg.append("No Node Data Object for node ");
        errMsg.append(nodeID);
        getLog().error(errMsg);
        throw SystemCheck.createUserException(this.getSID(), errMsg);
    }
    /**
     * The factory is stored as the CINodeFactory, and getMANodeFactory casts it back. A factory
     * set through setCINodeFactory that is not an MANodeFactory makes that getter throw.
     */
    public void setMANodeFactory (MANodeFactory maNodeFactory)
    {
        this.setCINodeFactory(maNodeFactory);
    }
    public MANodeFactory getMANodeFactory ()
    {
        return (MANodeFactory)getCINodeFactory ();
    }

    /**
     * A null result passes through the cast, but a node that is not an MANode throws
     * ClassCastException.
     */
    public MANode getNodeLocal(String nodeID)
    throws ApplicationException
    {
        return (MANode)super.getCINodeLocal(nodeID);
    }
    
    /**
     * A null result passes through the cast, but a node that is not an MANode throws
     * ClassCastException.
     */
    public MANode getNodeByName (String nodeName)
    throws ApplicationException
    {
        return (MANode)getCINodeByName(nodeName);
    }
    
    /**
     * Nothing happens, including the superclass setup, when the campaign or the brief DO is null.
     * The flow type is set before delegating.
     */
    @Override
    protected void flowDOCampaignSetup (Campaign campaign)
        throws ApplicationException
    {
        if ((campaign != null) && (this.getFlowDOBrief() != null))
        {
            (this.getFlowDOBrief()).setFlowType("maFlow");
            super.flowDOCampaignSetup(campaign);
        }
    }
    /**
     *
     * @param nodeData
     * @param refreshType
     * @param refreshID
     * @return the refreshed node data
     */
    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType, String refreshID)
        throws ApplicationException
    {
        // nodeData must not be null. Only node type 101 is refreshed by this overload; any other
        // type, or a missing node, gives a UserException.
        MANode maNode = getMANodeReference(nodeData.id);
        if (maNode != null)
        {
            int nodeType = maNode.getNodeType();
            switch (nodeType)
            {
                case 101:
                {
                    return maNode.refreshNodeData(nodeData, refreshType, refreshID, this.getUserDisplayName ());
                }
                default:
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ");
                    errMsg.append(Integer.toString(nodeType));
                    getLog().error(errMsg.toString());
                    throw SystemCheck.createUserException(this.getSID(), errMsg);
                }                    
            }
        }

        StringBuilder errMsg = new StringBuilder();
        errMsg.append("Nonexistent Node: ");
        errMsg.append(nodeData.id);
        getLog().error(errMsg.toString());
        throw SystemCheck.createUserException(this.getSID(), errMsg);
    }
    
    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType)
        throws ApplicationException
    {
        // This overload refreshes only node type 7; any other type, or a missing node, gives a
        // UserException.
        MANode maNode = getMANodeReference(nodeData.id);
        if (maNode != null)
        {
            int nodeType = maNode.getNodeType();
            switch (nodeType)
            {
                case 7:
                {
                    return maNode.refreshNodeData(nodeData, refreshType, this.getUserDisplayName ());
                }
                    default:
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ");
                    errMsg.append(Integer.toString(nodeType));
                    getLog().error(errMsg.toString());
                    throw SystemCheck.createUserException(this.getSID(), errMsg);
                }                    
            }
        }

        StringBuilder errMsg = new StringBuilder();
        errMsg.append("Nonexistent Node: ");
        errMsg.append(nodeData.id);
        getLog().error(errMsg.toString());
        throw SystemCheck.createUserException(this.getSID(), errMsg);
    }
    
    /** Refresh (recompute) the counts for the given Node
     *  @param nodeData Intended node refresh
     *  @param updateCounts Indicates counts are to be updated
     */
    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts)
    throws ApplicationException
    {
        // A missing node is reported as a UserException before any query context is opened.
        MANode maNode = this.getMANodeReference(nodeData.getNodeId());
        if (maNode == null)
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Nonexistent Node: ");
            errMsg.append ( nodeData.getNodeId());
            getLog().error(errMsg.toString());
            throw SystemCheck.createUserException(this.getSID(), errMsg);
        }

        Set<VarRefDO> beforeRefresh = null;

        try {
            QueryBuilderContext.begin();
            InformationMapContextInterface ctxt = null;

            // updateCounts must not be null: it is unboxed here, again at 411 and in the finally
            // block.
            if ( updateCounts )
            {
                QueryBuilderContext.setMode(QueryBuilderContext.Mode.SURROGATE_LASR);
                ctxt = new TaskDPVarProvider(this.getSessionId());
                this.getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);

                // The snapshot must be taken before the refresh so the finally block can compare
                // the references before and after.
                beforeRefresh = this.getCalcItemReferences(maNode);
            }

            // This check comes after QueryBuilderContext.begin(), so the finally block still ends
            // the context when it throws.
            if ( maNode.isAncestorExecuting () )
            {
                throw new UserException (ErrorCode.ANCESTOR_EXECUTING);
            }

            maNode.setRefreshUpdateCounts(updateCounts);

            int nodeType = maNode.getNodeType();
            switch (nodeType)
            {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 100:
                case 101:
                {
                    // these node types validate their dependent calculated items before counting
                    if (updateCounts)
                    {
                        ProblemReport problemReport = maNode.validateDependentCalcItems(null, nodeData, null);
                        if (ProblemReport.hasProblems(problemReport))
                        {
                            throw new UserException(problemReport);
                        }
                    }
                }
                // Deliberate fall-through: the types above validate first and then share the
                // refresh below, while types 11 and 18 refresh without validating. Adding a break
                // here would skip the refresh for every validated type.
                case 11: 
                case 18:
                {
                    return maNode.refreshNodeData(nodeData, this.getUserDisplayName (), updateCounts.booleanValue());
                }
                default:
                {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ");
                    errMsg.append(Integer.toString(nodeType));
                    getLog().error(errMsg.toString());
                    throw SystemCheck.createUserException(this.getSID(), errMsg);
                }                    
            }
        } finally {
            QueryBuilderContext.end();

            if ( updateCounts ) {
                getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
                Set<VarRefDO> afterRefresh = this.getCalcItemReferences(maNode);
                updateCalcItemReferences(maNode.getCINodeID (), beforeRefresh, afterRefresh);
                updateSeedListReferences(maNode.getNodeID());
                maNode.setRefreshUpdateCounts(false);
            }
        }
    }

    /**
     * Reports false when there is no brief DO.
     */
    @Override
    public Boolean isCommDynamicForExecuteComm()
    throws ApplicationException
    {
        if (this.getFlowDOBrief() != null){
            return this.getFlowDOBrief().isCommDynamicForExecuteComm();
        }
        return false;
    }

    /**
     * Silently does nothing when there is no brief DO.
     */
    @Override
    public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink)
    throws ApplicationException
    {
        if (this.getFlowDOBrief() != null)
             this.getFlowDOBrief().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
    }   

    /**
     * Silently does nothing when there is no brief DO.
     */
    @Override
    public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm)
    throws ApplicationException
    {
        if (this.getFlowDOBrief() != null)
             this.getFlowDOBrief().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
    }   

    /**
     * @return The node ids of the leaf nodes and all upstream nodes that may
     * need to be executed to get the campaign leaf nodes up-to-date.
     * @throws ApplicationException 
     */
    public List getCampaignExecutionNodeList()
        throws ApplicationException
    {
        return getCampaignExecutionNodeList( true);
    }

    /**
     * When reqComm is false, this collects every executable non-response leaf or virtual-leaf node
     * and skips removeAncestors. When it is true, only the node types in the switch qualify.
     * Returns null when nothing qualifies.
     */
    public List getCampaignExecutionNodeList(boolean reqComm)
    throws ApplicationException
    {
        UniqueStringList usualSuspects = new UniqueStringList();
        boolean isOptimizedCampaign = this.isOptimizedData();        
        // build list of terminal nodes to be run for refresh campaign
        List allNodes = getNodeReferenceList ();
        List<MACommunicationNode> commNodeRefList = null;
        if (allNodes != null)
        {
            Iterator iter = allNodes.iterator ();
            while (iter.hasNext ())
            {
                // Every entry of the node reference list must be an MANode, or this cast throws.
                MANode maNode = (MANode)iter.next ();
                if (maNode != null)
                {
                    if (maNode.isExecutable() == false)
                        continue;
                	if (!reqComm)
                	{
                		if (maNode instanceof MAResponseNode == false
                	    && maNode.isLeafOrVirtualLeafNode ())
                			usualSuspects.add (maNode.getNodeID ());
                		continue;
                	}                	        	
                    int nodeType = maNode.getNodeType();
                    switch (nodeType)
                    {
                        case 10:
                        case 11:
                        case 18:
                        {
                            // only cells available for linking or shared with CI360 are run here
                            if (((MarketingCellNode)maNode).isCellAvailableForLinking()
                            		|| ((MarketingCellNode)maNode).isCellSharedWithCI360())
                            {
                                // skip cells under a multistage communication or with an optimized communication cousin
                                if (!maNode.hasMultistageCommAncestor() &&                                                
                                    !(isOptimizedCampaign && maNode.hasOptimizedCommCousin()))
                                {
                                    usualSuspects.add (maNode.getNodeID ());
                                }
                            }
                            break;
                        }                       
                        case 13:
                        case 15:
                        case 100:
                        {
                            // if a leaf node and not under a communication add it to define variables
                            if (maNode.isLeafNode () && 
                                !maNode.hasMultistageCommAncestor() &&
                                !(isOptimizedCampaign && maNode.hasOptimizedCommCousin()))
                            {
                                usualSuspects.add (maNode.getNodeID ());
                            }
                            break;
                        }
                        case 101:
                        {
                            // Only top-level communications are considered. Warnings from the
                            // exportability check are allowed; only an error type excludes the
                            // node.
                            if (!maNode.hasCommAncestor())
                            {
                                // only run exports whose prerequisites are complete
                                ProblemReport pr = ((MACommunicationNode)maNode).validateNodeIsExportable(true,true);
                                if (ProblemReport.containsAnErrorType(pr) == false)
                                {
                                    if (commNodeRefList == null) commNodeRefList = new ArrayList<MACommunicationNode>();
                                    commNodeRefList.add ((MACommunicationNode)maNode);
                                    UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);
                                    if (downstreamTerminals != null)
                                    {
                                        usualSuspects.addAll (downstreamTerminals);
                                    }
                                    //add the comm export as well, too
                                    usualSuspects.add (maNode.getNodeID ());
                                }                    
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (usualSuspects.size () == 0)
        {
            return null;
        }
        
        if (reqComm)
        {
            // remove the nodes that are downstream of each other from the list of nodes to run
            //      -- only need to pass in the top most node for the branch of the diagram that is expecting to be run by the campaign
            List returnList = removeAncestors (usualSuspects);

            return returnList;
        }		

        return usualSuspects;
    }

    /**
     * For a communication node, these are the executable terminal nodes found
     * downstream of this communication, without their ancestors.
     * @throws ApplicationException 
     */
    public List getCommunicationExecutionNodeList(String commNodeID)
        throws ApplicationException
    {
        // Null, unknown and non-communication IDs all raise an ApplicationException. Returns null
        // when no executable terminal lies downstream.
        if (commNodeID == null) {
            StringBuilder errMess = new StringBuilder(120);
            errMess.append("Null communicationID passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName ());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        UniqueStringList usualSuspects = new UniqueStringList();

        MANode maNode = getMANodeReference (commNodeID);
        if (maNode == null) {
            StringBuilder errMess = new StringBuilder(120);
            errMess.append("Unable to find communication node for nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName ());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        if (!(maNode instanceof MACommunicationNode)){
            StringBuilder errMess = new StringBuilder(120);
            errMess.append("nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName ());
            errMess.append(" is not a communication node.");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);
        if (downstreamTerminals != null)
        {
            usualSuspects.addAll (downstreamTerminals);
        }
        
        if (usualSuspects.size () == 0)
        {
            return null;
        }
        
        // remove the nodes that are downstream of each other from the list of nodes to run
        //      -- only need to pass in the top most node for the branch of the diagram that is expecting to be run by the campaign
        List returnList = removeAncestors (usualSuspects);
        
        return returnList;
    }

    /**
     * Reset the flow data
     */
    public void resetReadOnlyDiagram()
        throws ApplicationException
    {
		// Only marks every node dirty; no flow data is discarded here.
		markAllNodesDirty();
    }

    /**
     * @param sid
     * @param context
     * @return the data patterns of this flow
     * @throws ApplicationException
     */
    @Override
    public List getDataPatterns(SID sid, DataPatternContextDO context) throws ApplicationException
    {
        try
        {
            // A RemoteException is rethrown as an ApplicationException carrying only the message.
            DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            return dpMgr.getDataPatterns(sid, getFlowID ());
        }
        catch(RemoteException e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Error retrieving data patterns for flow ID: ");
            errMess.append(getFlowID ());
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * The nodeId argument is not used, and the bean is called directly rather than through the
     * factory.
     */
    @Override
    public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId)
    throws ApplicationException
    {
        /* Go directly to the ejb. */
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        return dpMgr.getVarInfo(sid, varInfoId);
    }

    /**
     * The nodeId argument is not used. A RemoteException is rethrown as an ApplicationException
     * carrying only the message.
     */
    @Override
    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String nodeId)
    throws ApplicationException
    {
        try
        {
            DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            return dpMgr.getVarData(sid, varInfoId, subjectId);
        }
        catch(RemoteException e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Error retrieving Variable Data for ID: ");
            errMess.append(varInfoId);
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * Keeps a node only when no other node in the list is its descendant, so the most downstream
     * nodes remain. Example: for [A, B, C] where B is below A and C is unrelated, the result is
     * [B, C]. Lists of size 0 or 1 are returned as the same instance. Each pair is checked, so the
     * cost is n squared descendant lookups. Any ID that does not resolve raises a UserException.
     */
    private List removeAncestors(List nodeIDList)
    throws ApplicationException
    {
        if (nodeIDList == null || nodeIDList.size () <= 1)
        {
            return nodeIDList;
        }
         
        List terminalNodeList = new ArrayList(nodeIDList.size());
         
        Iterator outerIter = nodeIDList.iterator ();
        while (outerIter.hasNext ())
        {
            Boolean bgotDescendant = false;
            String candidateNodeID = (String)outerIter.next ();
            CINode candidateNode = getNodeReference(candidateNodeID);
            if (candidateNode == null)
            {
                StringBuilder errMess = new StringBuilder(120);
                errMess.append (" Unable to find node with nodeID ");
                errMess.append(candidateNodeID);
                errMess.append(" when removing ancestors from execution node start list for diagram or campaign ");
                errMess.append(getName ());
                getLog().error(errMess);
                throw SystemCheck.createUserException(this.getSID(), errMess);                
            }
            Iterator innerIter = nodeIDList.iterator ();
            while (innerIter.hasNext ())
            {
                String comparisonNodeID = (String)innerIter.next ();
                // A node is never compared with its own ID, so it cannot count as its own
                // descendant.
                if ( ! candidateNodeID.equals (comparisonNodeID))
                {
                    if (candidateNode.isNodeMyDescendant (comparisonNodeID))
                    {
                        bgotDescendant = true;
                    }
                }                    
            }
            if ( ! bgotDescendant)
            {
                terminalNodeList.add (candidateNodeID);
            }
        }
        return terminalNodeList;
    }        

    /**
     * Reports false when there is no brief DO.
     */
    public Boolean isForceExecutionAllSQLNodes()
            throws ApplicationException
    {
        if (this.getFlowDOBrief() != null) {
            return this.getFlowDOBrief().isForceExecutionAllSQLNodes();
        }
        return false;
    }

    /**
     * Silently does nothing when there is no brief DO.
     */
    public void setForceExecutionAllSQLNodes(Boolean forceExecutionAllSQLNodes)
            throws ApplicationException
    {
        if (this.getFlowDOBrief() != null)
            this.getFlowDOBrief().setForceExecutionAllSQLNodes(forceExecutionAllSQLNodes);
    }
}
