package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowFixupStatusDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.SequenceGenerator;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract base for campaign flows. Node lookups, logging, the SID and the flow DOs come from
 * abstract methods, and the input-node and refresh hooks below are defaults that only an
 * overriding subclass changes.
 */
public abstract class CIFlow
	implements  
		CIFlowInterface,
		FlowEventListener
{
	/**
	 * Saved in it for convenience.
	 */
	private SequenceCache _sequenceCache = null;

	/**
	 * @return the NodeDataVO for the passed node data DO.
	 * @throws ApplicationException
	 */
	public NodeDataVO toNodeDataVO( SID sid, NodeDataDO nodeDataDO ) throws ApplicationException
	{
		NodeDataVO result = getNodeReference( nodeDataDO.getNodeId() ).toNodeDataVO( sid, nodeDataDO );
		List sortByDOs = nodeDataDO.getSortByList();
		// With no sort list on the DO, the VO keeps whatever sort list the node's own conversion
		// produced.
		if( sortByDOs != null )
			result.sortByList = getSortByVO( sortByDOs );
		return result;
	}

	public NodeDataDO updateNodeDataDO( SID sid, NodeDataVO nodeDataVO ) throws ApplicationException
	{
        // A null VO, a null id or an unknown node all return null, without an exception.
        if (null == nodeDataVO || null == nodeDataVO.id) return null;
		CINode node = getNodeReference( nodeDataVO.id );
	    if(null == node) return null;    
        return node.updateNodeDataDO( sid, nodeDataVO );
	}

    /**
     * @return warnings that may have been generated as a result of the params passed.
     * @throws ApplicationException
     */
    public ProblemReport getWarningsForUpdateNodeData( NodeDataDO nodeData ) throws ApplicationException
    {
        // Stays null when the node is unknown or reports no warnings. The node receives this null
        // report and may return a new one.
        ProblemReport pr = null;

        CINode node = getNodeReference( nodeData.getNodeId() );
        if( node != null )
            pr = node.getWarningsForUpdateNodeData( nodeData, pr );
        
        return pr;
    }

	/**
     * @return a list of SortByVOs from a list of SortByDOs. 
	 * @throws ApplicationException
	 */
	protected List<SortByVO> getSortByVO( List<SortByDO> sortBy ) throws ApplicationException
	{
		// The VO list keeps the order of the DOs, which is the sort precedence. Each data item is
		// looked up under this flow's SID.
		List<SortByVO> sortByVOList = new ArrayList<SortByVO>( sortBy.size() );

		DataPatternManager dpm = DataPatternManager.getInstance(); 

		SID sid = getSID();

		Iterator<SortByDO> iter = sortBy.iterator();
		while( iter.hasNext() )
		{
			SortByDO sortByDO = iter.next();
			SortByVO sortByVO = new SortByVO();

			sortByVO.dataItem = dpm.getVarInfoDO( sid, sortByDO.getVarRef().getVarInfoId() ).toVarInfoBriefVO();
			sortByVO.sortOrder = sortByDO.getSortOrder();

			sortByVOList.add( sortByVO );
		}

		return sortByVOList;
	}

	/**
	 * Goes through all of the cell nodes in this flow and switches to the new cell code pattern
	 */
	private ProblemReport fixupCellCodes( ProblemReport problemReport ) throws ApplicationException
	{
		// 99 is the cell node type
		List<CINode> cellNodeList = getNodeReferenceList( 99 );
		// A null list means the flow has no cell nodes, and the report is returned unchanged.
		if( cellNodeList == null )
			return problemReport;

		for( CINode ciNode : cellNodeList )
		{
			// Every node returned for the cell type is cast to MarketingCellNode, so any other
			// class under that type throws ClassCastException.
			MarketingCellNode mktNode = (MarketingCellNode) ciNode;
			MarketingCellNodeDataDO mktCellNodeDataDO = mktNode.getMarketingCellNodeDataDO();
			// Only marketing cells have their code converted and their downstream communication
			// nodes updated; plain cells are skipped.
			if( mktCellNodeDataDO.isMarketingCell() )
			{
				problemReport = migratePre6_1_CellCode( mktNode.getMarketingCellNodeDataDO(), problemReport );
				// Update downstream disposition link settings if this is a marketing
				// cell (not just a plain old cell).
				mktNode.updateImmediateDownstreamCommNodes(true);
			}
		}
		
		return problemReport;
	}

	/**
	 * Matches one or more underscores, hyphens, dots, ASCII letters or digits. "A-1.b_2" passes,
	 * while "A 1" and the empty string do not, so an empty code is also handed to cleanCellCode.
	 */
	private static Pattern VALID_CELL_CODE_CHARS = Pattern.compile( "[_\\-\\.a-zA-Z0-9]+" );

	/**
	 * Converts to the 6.1 version cell code
	 */
	private ProblemReport migratePre6_1_CellCode( MarketingCellNodeDataDO cellNodeDataDO, ProblemReport problemReport)
	    throws ApplicationException
	{
		String oldCellCode = cellNodeDataDO.getCode();
		// A node with no cell code has nothing to convert and adds no warning.
		if( oldCellCode == null )
			return problemReport;

		Matcher matcher = VALID_CELL_CODE_CHARS.matcher( oldCellCode );
		// matches() must cover the whole code, so one bad character anywhere sends it to cleaning.
		// A code that already passes is left alone and produces no warning.
		if( matcher.matches() )
			return problemReport;

		String newCellCode = CINameValidatorImpl.cleanCellCode( oldCellCode );

		if( getLog().isWarnEnabled() )
		{
			StringBuilder stb = new StringBuilder();

			stb.append( "Converted cell code of node " );
			stb.append( cellNodeDataDO.getNodeName() );
			stb.append( " in campaign/diagram " );
			stb.append( getFlowName() );
			stb.append( " from " );
			stb.append( oldCellCode );
			stb.append( " to " );
			stb.append( newCellCode );

			getLog().warn( stb );
		}

		// add a warning about the cell code having been converted
        String[] args = { oldCellCode, newCellCode };
        // The warning carries the old and new code as its arguments, and is recorded before
        // setCode replaces the old value.
        problemReport = ProblemReport.addProblem(
            new MAProblem(
                "userException",
                ErrorCode.WARNING_CONVERTED_CELL_CODE,
                ((NodeDataDO)cellNodeDataDO).getNodeId(),
                cellNodeDataDO.getNodeName(),
                args ),
            problemReport );

		// now we can switch to the cleaned-up version
		cellNodeDataDO.setCode( newCellCode );
		
		return problemReport;
	}

	/**
	 * Migrations that need to be applied when a campaign is loaded.
	 */
	private ProblemReport postLoadMigration( ProblemReport problemReport ) throws ApplicationException
	{
		// Each migration is gated by its own flag in the fixup status, so a flow that was already
		// migrated is left untouched.
		FlowFixupStatusDO fixupDO = getFlowDO().getFixupStatus();

		// Fixups for cell code with illegal characters
		if( fixupDO.isNeedsCellAudienceMigration() )
		{
			problemReport = fixupCellCodes( problemReport );
			// The flag is cleared only after the fixup returns, so the migration runs once per
			// load. If the fixup throws, the flag stays set and the next load tries again.
			fixupDO.setNeedsCellAudienceMigration( false );
		}

        return problemReport;
	}

	/**
	 * Just calls the default name generator's updateNodeNumberMap.
	 */
	public void updateNameNumberTable( int nodeType, String nodeName )throws ApplicationException
	{
		getDefaultNodeNameGenerator().updateNodeNumberMap( nodeType, nodeName );
	}

	public SelectCriteriaVO getSelectCriteriaMetadata( String nodeId, SelectCriteriaVO criteria ) throws ApplicationException
	{
	    CINode node = getNodeReference(nodeId);
	    // When the node is not found, the criteria are returned unchanged. createSelectCriteria
	    // returns null, and getHistogramMetadata returns an empty list instead.
	    if( null != node )
	        return node.getSelectCriteriaMetadata( criteria );
	    else
	        return criteria;
	}
	
	public SelectCriteriaVO createSelectCriteria( String nodeId, String dataItemId, String subjectId ) throws ApplicationException
	{
	    CINode node = getNodeReference(nodeId);
	    if( null != node )
	        return node.createSelectCriteria( dataItemId, subjectId );
	    else
	        return null;
	}
	
	public List<HistogramValueVO> getHistogramMetadata( String nodeId, SelectCriteriaVO criteria ) throws ApplicationException
	{
	    CINode node = getNodeReference(nodeId);
	    if( null != node )
	        return node.getHistogramMetadata( criteria );
	    else
	        return new ArrayList<HistogramValueVO>(); // return empty list
	}

    public SelectCriteriaVO runSelectCriteria( String nodeId, SelectCriteriaVO criteria ) throws ApplicationException, RemoteException
    {
        CINode node = getNodeReference(nodeId);
        if( null != node )
            return node.runSelectCriteria(criteria);
        else
            return criteria;
    }
    
	public abstract void addPackagesToDeletedPackageDOList( List<DeletedPackageDO> deletedPackageDOs ) throws ApplicationException;
	
    /**
     * @return the sequence cache that is connected to the sequence table for the user in this flow's session
      */
    public final synchronized SequenceCache getSequenceCache() throws ApplicationException 
    {
        // Created on first use from the SID current at that moment and kept for the life of this
        // flow. The method is synchronized, so concurrent callers share one cache.
        if (null == _sequenceCache) 
        {
            _sequenceCache = SequenceGenerator.createSequenceCache(getSID());
        }
        return _sequenceCache;    
    }
    
    /**
     * Replace the node in the hashmaps with the same node ID or the same node name. No checking is done,
     * it just replaces.
     */
    protected void replaceNode( CINode newNode ) throws ApplicationException 
    {
    	// Both maps are keyed from the new node. Entries stored under any other ID or name are not
    	// touched.
    	getNodeReferenceMap().put( newNode.getNodeID(), newNode );
    	getNameReferenceMap().put( newNode.getNodeName(), newNode );
    }
    
    public void setAnnotationXmlForFlex(java.lang.String xml) {
        getLog().debug("set annotation XML for campaign " + getFlowDOBrief().getName() + " " + xml);
        getFlowDOBrief().setAnnotationXmlForFlex(xml);
    }
    
    public String getAnnotationXmlForFlex() {
        String result = getFlowDOBrief().getAnnotationXmlForFlex();
        getLog().debug("get annotation XML for campaign " + getFlowDOBrief().getName() + " " + result);
        return result;
    }
   
    /**
     * Marks all nodes in the campaign, except the root node, as dirty.
     */
    public void markAllNodesDirty() throws ApplicationException
    {
        // The no-argument form always marks nodes with forExecution set to false.
        markAllNodesDirty(Boolean.FALSE);
    }

    /**
     * Marks all nodes in the campaign, except the root node, as dirty.
     */
    public void markAllNodesDirty(Boolean forExecution) throws ApplicationException
    {
        Object reservation = null;
        try
        {
            // Messages are cached while every node is marked, then flushed together. The finally
            // block flushes even if marking throws, and it may be handed a null reservation if the
            // request itself failed.
            reservation = getMessageProxy().requestMessageCaching( false );
            List nodes = getDepthSortedNodeReferences();
            if( nodes != null )
            {
                Iterator iter = nodes.iterator();
                while( iter.hasNext() )
                {
                    CINode ciNode = (CINode) iter.next();

                    // The root node is never marked. Nodes that are already dirty are skipped, so
                    // markDirty is not called twice on the same node.
                    if( !(ciNode instanceof MARootNode) && !ciNode.isDirty() )
                    {
                        // forExecution is unboxed here, so passing null throws
                        // NullPointerException once a node needs marking.
                        ciNode.markDirty(false, forExecution.booleanValue());
                    }
                }
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode( reservation );
        }
    }
    
    public List<NodeVO> autoLayoutOutputNodes( String nodeId ) throws ApplicationException
    {
        List<NodeVO> rv = new ArrayList<NodeVO>();
        
        Object reservation = null;
        try
        {
            // Layout changes are cached and flushed as one batch in the finally block, the same
            // way as in markAllNodesDirty.
            reservation = getMessageProxy().requestMessageCaching( false );
            
            CINode node = getNodeReference(nodeId);
            node.autoLayoutOutputNodes();
            // A null output list from the node becomes an empty result.
            List<NodeDO> nodeDOs = MAUtil.nonNullList( node.getOutputNodes() );
            for( NodeDO ndo : nodeDOs )
                rv.add(ndo.toNodeVO());
        }
        finally
        {
            getMessageProxy().flushAndResetMode( reservation );
        }
        return rv;
    }
    
    /**
     * @return the execution key for this flow. Can be overriden by subclass.
     * @throws ApplicationException
     */
    public String getCampaignExecutionKey( ) throws ApplicationException
    {
        // For campaign ID "C1" this gives "Object Execution Prefix.C1".
        return "Object Execution Prefix." + getCampaignID();
    }

    /**
     * @param nodeIDs a List of nodeIDS
     * @return a list of strings containing the names of the nodes some of which
     * names may be null.
     */
    public List<String> getNodeNames( List<String> nodeIDs  ) throws ApplicationException
    {
        // A null input gives an empty list. IDs with no matching node are skipped, so the result
        // can be shorter than the input and positions need not line up.
        List<String> result = new ArrayList<String>();
        if( nodeIDs != null )
        {
            for( String nodeID : nodeIDs )
            {
                NodeDO nodeDO = getNode( nodeID );
                if( nodeDO != null )
                    result.add( nodeDO.getNodeName() );
            }
        }
        return result;
    }

    /**
     * Updates the input variable assignments for all input nodes for
     * on the modified variable.
     * @param variableModifier
     * @throws ApplicationException
     */
    public void updateInputVariableAssignments( VariableModifierDO variableModifier )
        throws ApplicationException
    {
        // Always throws in this class.
        throw new IllegalStateException( "Tried to update input variable assignments on an outbound flow" );
    }
    /**
     * Updates the select/input nodes that use the given custom detail page.
     * @param customDetailPage
     * @return null in this class
     * @throws ApplicationException
     */
    public List<NodeDataDO> updateSelectNodesWithCustomDetailAndTagValues( String customDetailPage ) throws ApplicationException
    {
        // This class does no update and returns null.
        return null;
        // not implemented for outbound flows
    }
    /**
     * check if any select/input nodes use custom details
     * @param customDetailPage
     * @return true if any select/input nodes use custom details
     * @throws ApplicationException
     */
    public boolean checkHasSelectNodesUsingCustomDetails( String customDetailPage ) throws ApplicationException
    {
        // This class always reports false.
        return false;
        // not implemented for outbound flows
    }
    /**
     * Updates the select/input nodes that use the given campaign attribute.
     * @param attribId
     * @return null in this class
     * @throws ApplicationException
     */
    public List<NodeDataDO> updateSelectNodesWithCampaignAttributeValues( String attribId ) throws ApplicationException
    {
        return null;
        // not implemented for outbound flows
    }
    /**
     * check if any select/input nodes use campaign attributes
     * @param attribId
     * @return true if any select/input nodes use campaign attributes
     * @throws ApplicationException
     */
    public boolean checkHasSelectNodesUsingCampaignAttribute( String attribId ) throws ApplicationException
    {
        return false;
        // not implemented for outbound flows
    }
    
    /**
     * Set this campaign to scheduled state
     * @throws ApplicationException
     */
    public void setCampaignScheduled(FlowStateID newState) throws ApplicationException
    {
        // newState is not used here.
        getCampaign().setCampaignScheduled();
    }
    
    /**
     * Remove the schedule state
     * @throws ApplicationException
     */
    public void setCampaignScheduleRemoved(FlowStateID newState) throws ApplicationException
    {
        getCampaign().setCampaignScheduleRemoved();
    }
    
    /**
     * @param nodeData
     * @param refreshType
     * @param refreshID
     * @return null in this class
     * @throws ApplicationException
     */
    public NodeDataVO refreshNodeData( NodeDataVO nodeData, String refreshType, String refreshID ) throws ApplicationException
    {
        return null;
    }
    
    /**
     * @param flowDO
     * @return The link IsDynamic status
     * @throws ApplicationException
     */
    protected boolean isFlowDynamicOnLink( FlowDO flowDO )
        throws ApplicationException
    {
        // The result is false when flowDO is null, when it has no campaign ID, or when no concise
        // info is found. These cases are logged as errors, not thrown.
        boolean returnValue = false;
        String campId = null;
        String flowName = null;
        if( flowDO != null )
        {
            flowName = flowDO.getName();
            campId = flowDO.getCampaignId();
        }
        if( campId == null )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("isFlowDynamicOnLink() for flow ");
            errMess.append(flowName);
            errMess.append(" campaign id not found");
            getLog().error(errMess);
        }
        else
        {
            FlowConciseInfoDO flowConciseInfoDO = null;
            SID sid = getSID();
            PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            // A new persistence manager is built on every call, from the session that belongs to
            // this flow's SID.
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
            flowConciseInfoDO = persistor.getFlowConcise(campId);
            if( flowConciseInfoDO != null )
            {
                returnValue = flowConciseInfoDO.isCellsDynamicWhenRefdByLink();
            }
            else
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append("isFlowDynamicOnLink() for flow ");
                errMess.append(flowName);
                errMess.append(" concise flow not found");
                getLog().error(errMess);
            }
        }
        return returnValue;
    }

    /*
     * True if need to run link node to get latest dataslot info.
    */    
    private Boolean _isRunLinkNodeLatest = null;
    public boolean isRunLinkNodeLatest()
    {
        if (_isRunLinkNodeLatest == null)
        {
            // The value is taken from the first MANode in list order and then cached. If there is
            // no MANode, the field stays null, the search repeats on every call, and the result is
            // false.
            List<CINode> allNodes = getNodeReferenceList();
            if (allNodes != null)
            {
                Iterator iterator = allNodes.iterator();
                while (iterator.hasNext())
                {
                    CINode node = (CINode)iterator.next();
                    if (node instanceof MANode)
                    {
                        MANode maNode = (MANode)node;
                        _isRunLinkNodeLatest = maNode.isRunLinkNodeLatest();
                        break;
                    }
                }
            }
        }
        if (_isRunLinkNodeLatest == null)
        {
            return false;
        }
        return _isRunLinkNodeLatest;
    }

}
