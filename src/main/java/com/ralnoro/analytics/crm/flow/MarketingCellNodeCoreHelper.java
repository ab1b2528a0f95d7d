package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to serve as the facade interface for the client access of all MarketingCellNode functionality. It typically
 * performs the following functions: 1) validation of non-null parameters and correct type passed to methods 2) pass
 * through to the target class implementing the method.
 * 
 * All methods are static.
 */
public class MarketingCellNodeCoreHelper {

    //
    // Marketing Cell Node Name List
    //
    private static String[] marketingCellNodeNameList = { "MALinkNode", "MACellNode", "MAReportLinkNode" };

    /**
     * Determine whether the node is a marketing cell node connected to a communication node.
     * 
     * @param ciNode
     * @return true iff the node is a marketing cell node with a downstream communication node.
     */
    public static boolean isActualMarketingCellNode( CINode ciNode ) throws ApplicationException {
        if ( ciNode != null ) {}
        else {
            throw new ApplicationException("MarketingCellNodeHelper#isMarketingCell called with null MANode parameter");
        }
        if (!(ciNode instanceof MarketingCellNode)) return false;
        if ( ciNode.getOutputNodeIDList() != null ) {
            // Only direct outputs are checked. An ID that does not resolve yields null, fails the
            // instanceof check and is skipped.
            for ( String id : ciNode.getOutputNodeIDList()) {
                CINode downstreamNode = ciNode.getNodeReference(id);
                if (downstreamNode instanceof MACommunicationNode)
                        return true;
            }
        }
        return false;
    }

    /**
     * Determine whether the node represents a potential marketing cell node.
     * 
     * @param ciNode
     * @return true iff the node represents an actual or potential marketing cell node.
     */
    public static boolean isPotentialMarketingCellNode( CINode ciNode ) throws ApplicationException {
        if ( ciNode != null ) {}
        else {
            throw new ApplicationException("MarketingCellNodeHelper#isMarketingCell called with null MANode parameter");
        }

        if (!(ciNode instanceof MarketingCellNode)) return false;
        if (ciNode.getNodeDataDO() == null) return false;

        // For MACellNode the stored marketing cell flag is not consulted; only an actual
        // connection to a communication node counts.
        if (ciNode instanceof MACellNode)
            return isActualMarketingCellNode(ciNode);

        // Other cell node types are potential marketing cells purely by their stored flag,
        // whatever they are connected to.
        return ((MarketingCellNodeDataDO) ciNode.getNodeDataDO()).isMarketingCell();
    }

    /**
     * Scan the list of output nodes of the given node and update the cell codes associated with them.
     * 
     * @param marketingCellNode
     * @param inPostLoadMigration
     * @throws ApplicationException
     */
    public static void updateMarketingOutputNodes( CINode marketingCellNode, boolean inPostLoadMigration )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        List<String> outputNodeIDList = marketingCellNode.getOutputNodeIDList();
        // With no output list, the method returns before the control group reset below, so a
        // control group cell keeps its number.
        if ( outputNodeIDList == null ) return;

        MarketingCellNode mkCell = (MarketingCellNode) marketingCellNode;
        MarketingCellNodeDataDO cellNodeDataDO = (MarketingCellNodeDataDO) marketingCellNode.getNodeDataDO();

        // The cell control group number is reset only after this loop, so each output node's
        // control group update still sees the previous number.
        for ( String nodeID : outputNodeIDList ) {
            CINode ciNode = marketingCellNode.getNodeReference(nodeID);
            if ( ciNode != null && ciNode instanceof MarketingOutputNode ) {
                MarketingOutputNode outputNode = (MarketingOutputNode) ciNode;
                outputNode.updateAudienceCellCodes(marketingCellNode.getCINodeID().getUuid(),
                        mkCell.getMarketingCellNodeDataDO(), outputNode.getAudienceList(),
                        marketingCellNode.getCIFlow().getBusinessContextDO());
                ControlGroupHelper.updateCommunicationNodeControlGroupType(outputNode, mkCell, cellNodeDataDO,
                        inPostLoadMigration);
            }
        }
    
        // Reset the cell control group number for control group cells.
        if ((cellNodeDataDO != null) && cellNodeDataDO.isControlGroup())
            cellNodeDataDO.setCellControlGroupNumber(0);
    }

    /**
     * Generate a cell code for this node if appropriate.
     * 
     * @param ciNode
     */
    public static void generateCellCodeIfAutogen( final CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        final CIFlow ciFlow = ciNode.getCIFlow();
        final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        BusinessContextDO bcDO = ciFlow.getMASession().getBusinessContext();
        if ( bcDO != null && bcDO.isAutoGenerateCellCodes() ) {
            final SequenceCache sc = FlowContext.getSequenceCache();
            // The two branches draw from different caches: the context cache when one is present,
            // otherwise the flow's cache.
            if ( null == sc ) {
                final long nextSK = ciFlow.getSequenceCache().getNextNumber("CellNbr");
                ciNode.getNodeDataDO().setNodeCode(maConfig.getNextCellCode(ciFlow.getSID(), nextSK));
            } else {
                // cell code gets generated when the sc sequence cache is ready
                sc.addNeededNumbers("CellNbr", 1, new AERunnable() {

                    @Override
                    public void run() throws ApplicationException {
                        long sk = sc.getNextNumber("CellNbr");
                        ciNode.getNodeDataDO().setNodeCode(maConfig.getNextCellCode(ciFlow.getSID(), sk));
                    }
                });
            }
        }
    }

    /**
     * this method is called before "save as" is called on a marketing cell node.
     * 
     * we need to populate sequence cache for Cell Number and Surrogate Key Number.
     * 
     * @param ciNode
     */
    public static void prepareForSaveAs( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        final CIFlow ciFlow = ciNode.getCIFlow();

        final BusinessContextDO bcDO = ciFlow.getMASession().getBusinessContext();
        if ( bcDO != null && bcDO.isAutoGenerateCellCodes() ) {
            // Reserves one cell number in the flow's sequence cache ahead of the save. The draws
            // that follow the save (generateCellCode and generateNewSurrogateKeys) take numbers
            // from this same cache under the same conditions, so the counts reserved here match
            // the counts drawn there.
            ciFlow.getSequenceCache().addNeededNumbers("CellNbr", 1);
        }

        // Same condition as in generateNewSurrogateKeys, so a surrogate key number is reserved
        // exactly when one will be drawn. If the two conditions differ, the save needs a number
        // that was never reserved, or reserves one that is never used.
        if ( ( (MarketingCellNode) ciNode ).isMarketingCell()
                || ( (MarketingCellNode) ciNode ).getSurrogateKeyNbr() != null ) {
            ciFlow.getSequenceCache().addNeededNumbers(FlowConst.SKCELL, 1);
        }
        // clear the di data descriptor id and reset the sharing status
        ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO().setDataDescriptorId(null);
        ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO().setCI360CellSharingStatus("Never Shared");
    }

    /**
     * Get a cell code for this node, or clear it if cell codes are not auto generated.
     * 
     * @param ciNode
     * @param maConfig
     */
    public static void generateCellCode( CINode ciNode, MAConfigBean maConfig ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        String code = null;
        BusinessContextDO bcDO = ciNode.getCIFlow().getMASession().getBusinessContext();
        // When cell codes are not auto generated, the node code is cleared to null rather than
        // left as it was.
        if ( bcDO != null && bcDO.isAutoGenerateCellCodes() ) {
            // Draws from the flow's sequence cache immediately. Unlike generateCellCodeIfAutogen,
            // this method never defers the draw.
            long codeKey = ciNode.getCIFlow().getSequenceCache().getNextNumber("CellNbr");
            code = maConfig.getNextCellCode(ciNode.getCIFlow().getSID(), codeKey);
        }
        ciNode.getNodeDataDO().setNodeCode(code);
    }

    /**
     * Perform migration for pre-5.4 node.
     * 
     * @param ciNode
     * @return Problem Report describing problem with migration if applicable.
     */
    public static ProblemReport checkNodeForMigration( CINode ciNode ) throws ApplicationException {

        // only migration pre 5.4 if needed
        validatePotentialMarketingCellNode(ciNode);

        NodeDataDO nddo = ciNode.getNodeDataDO();

        // Only nodes saved before 5.4 are touched. Newer nodes pass through unchanged.
        if ( nddo.isPreviousTo("5.4") ) {
            // for pre 5.4 flows, generate cell code if autogen is set
            if ( ciNode.getNodeCode() == null || ciNode.getNodeCode().length() == 0 ) {
                generateCellCodeIfAutogen(ciNode);
            }

            if ( ( (MarketingCellNode) ciNode ).getSurrogateKeyNbr() == null ) {
                // for pre 5.4 diagrams, generate new surrogate key
                // if is marketing cell
                generateNewSurrogateKeys(ciNode);
            }
        }

        // Always returns null; migration problems surface only as thrown exceptions.
        return null;
    }

    /**
     * set the surrogate key to the node
     * 
     * @param ciNode
     * @param sk
     * @throws ApplicationException
     */
    public static void setCellSurrogateKey( CINode ciNode, Long sk ) throws ApplicationException {
        // No validation here: a node that is not a MarketingCellNode fails with ClassCastException
        // from the cast.
        MarketingCellNodeDataDO cnddo = ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO();
        cnddo.setSurrogateKeyNbr(sk);
    }

    
    /**
     * If this node is a marketing cell, get a new surrogate key number for it if appropriate.
     * <strong>The surrogate key is generated if the cell is marked as a marketing cell or already has a surrogate
     * key.</strong>
     * @param ciNode
     */
    public static void generateNewSurrogateKeys( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);

        // A node that already has a key also gets a fresh number, so the old key is replaced
        // rather than kept.
        if ( ((MarketingCellNode) ciNode).isMarketingCell() || ((MarketingCellNode) ciNode).getSurrogateKeyNbr() != null) {
            Long cellSK = new Long(ciNode.getCIFlow().getSequenceCache().getNextNumber(FlowConst.SKCELL));
            ((MarketingCellNode) ciNode).setSurrogateKeyNbr(cellSK);
        }
    }

    /**
     * Set the surrogate key on the node's MarketingCellNodeDataDO.
     * 
     * @param ciNode
     * @param sk
     * @throws ApplicationException if the node has no MarketingCellNodeDataDO yet
     */
    public static void setSurrogateKeyNbr( CINode ciNode, Long sk ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);

        MarketingCellNodeDataDO mcnddo = ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO();
        // Unlike setCellSurrogateKey, a missing data DO is reported as an ApplicationException
        // rather than a NullPointerException.
        if ( mcnddo != null ) {
            mcnddo.setSurrogateKeyNbr(sk);
        } else {
            throw new ApplicationException("Attempt to set surrogate key of node " + ciNode.getNodeName()
                    + " before it has a NodeDataDO");
        }
    }

    /**
     * Verify that the node is non-null and a MarketingCellNode.
     * 
     * @param ciNode
     * @throws ApplicationException if the node is null or not a MarketingCellNode
     */
    private static void validatePotentialMarketingCellNode( CINode ciNode ) throws ApplicationException {
        if ( ciNode != null ) {}
        else {
            throw new ApplicationException("Invalid null parameter to MarketingCellNodeHelper method");
        }
        if ( ciNode instanceof MarketingCellNode ) {}
        else {
            throw new ApplicationException(
                    "MarketingCellNodeHelper method called for non-Marketing Cell ciNode, " + ciNode.getNodeName());
        }

    }

    /**
     * Verify that the node is non-null and a MarketingOutputNode.
     * 
     * @param ciNode
     * @throws ApplicationException if the node is null or not a MarketingOutputNode
     */
    private static void validateMarketingOutputNode( CINode ciNode ) throws ApplicationException {
        if ( ciNode != null ) {}
        else {
            throw new ApplicationException("Invalid null parameter to MarketingCellNodeHelper method");
        }
        if ( ciNode instanceof MarketingOutputNode ) {}
        else {
            throw new ApplicationException(
                    "MarketingCellNodeHelper method called for non-Marketing Output ciNode, " + ciNode.getNodeName());
        }
    }

    /**
     * This method uses the implementing CINode to get a member table descriptor for its cell table.
     * 
     * @param maNode
     * @param userID
     * @param requestorNodeID
     * @param async
     * @param maTasks
     * @param forceExecution
     * @param produceExports
     * @param refByLinkNode
     * @param runContext
     * @returns The member table descriptor.
     * @throws ApplicationException
     */
    public static MemberTableDescriptor getMemberTableDescriptor( MANode maNode, String userID,
            String requestorNodeID, boolean async, TaskSequence maTasks, boolean forceExecution,
            boolean produceExports, boolean refByLinkNode, NodeRunContext runContext ) throws ApplicationException {

        validatePotentialMarketingCellNode(maNode);

        MAFlow maFlow = maNode.getMAFlow();
        Log log = maNode.getLog();
        MemberTableDO memberTableDO = null;

        //
        // If we are referenced by a link node and cells are set to behave dynamic,
        // dirty the ancestors so that their tables get recalculated.
        //
        if (refByLinkNode == true && maFlow.isCellsDynamicWhenRefdByLink() && maNode.isInTaskSequence() == false) {
            if (log != null && log.isDebugEnabled() == true) {
                StringBuffer stb = new StringBuffer(80);
                stb.append("In Marketing Cell node ");
                stb.append(maNode.getNodeName());
                stb.append(", diagram ");
                stb.append(maFlow.getName());
                stb.append(", being referenced by link node & 'behave dynamic' is set so initiating flush of tables.");
                log.debug(stb.toString());
            }
            // This runs before the node's own table and dirty state are read below, so anything it
            // marks is seen by the recompute check.
            maFlow.dirtyAncestorsForLinkRef(maTasks);
        }

        String tableName = null;
        List precursorTaskList = null;
        //
        // Check if we have a memberTableDO...
        //
        memberTableDO = maNode.getMemberTableDO();
        // Dirtiness is read once, before any run below. The recompute decision therefore uses the
        // node's state as it was at entry, after any ancestor dirtying done above.
        boolean isDirty = maNode.isDirty();
        //
        // We have memberTableDO then extract its tableName and precursorTaskList
        // otherwise we will have to get a new memberTableDO.
        //
        if (memberTableDO != null) {
            tableName = memberTableDO.getTableName();
            precursorTaskList = memberTableDO.getPrecursorTaskList();
        } else {
            memberTableDO = new MemberTableDO();
        }
        //
        // The node is dirty or has no table yet so we need to recompute
        // to pick up a tableName to put into the memberTableDO.
        //
        if (isDirty || tableName == null) {
            // Inside a task sequence the node is never run here. A dirty node that already has a
            // table name keeps returning that name unchanged.
            if (maNode.isInTaskSequence() == false) {
                //
                // If we are not in a task sequence then run it which will bring
                // in precursor tableNames.
                //
                precursorTaskList = maNode.run(userID, async, maTasks, forceExecution, produceExports, runContext);
                //
                // The run updated the memberTableDO with a new tableName.
                //
                memberTableDO = maNode.getMemberTableDO();
                //
                // Set the latest precursor task list and tableName.
                //
                memberTableDO.setPrecursorTaskList(precursorTaskList);
                tableName = memberTableDO.getTableName();
            }
            //
            // In a task sequence without a tableName: get a new memberTableDO so that
            // we have a tableName to return, leaving the precursor tasks empty.
            //
            else if (tableName == null) {
                // Only a fresh member table DO with a new name is created here. precursorTaskList
                // keeps whatever was read from the earlier DO, or null if there was none.
                maNode.setMemberTableDO(maFlow.getNewMemberTableDO());
                memberTableDO = maNode.getMemberTableDO();
                tableName = memberTableDO.getTableName();
            }
        }
        //
        // Verbose Logging...
        //
        if (log != null && log.isDebugEnabled() == true) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("In cell ");
            stb.append(maNode.getNodeName());
            stb.append(" returning member table name ");
            stb.append(tableName);
            stb.append(" in getMemberTable");
            log.debug(stb);
        }
        //
        // Put the tableName in the memberTableDO.
        //
        memberTableDO.setTableName(tableName);
        //
        // Make and set a new a memberTableDescriptor...
        //
        MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList,
                false);
        // The TS is rebuilt from the returned member table DO on every call, not only when the
        // table was recomputed.
        DataPatternBaseAndPrecedence dpbap = maNode.createTS(memberTableDO);
        maNode.setTS(dpbap);
        return memberTableDescriptor;

    }

    /**
     * return the tracking code associated with the implementing Marketing Cell node
     * 
     * @param ciNode
     * @return The tracking code of this marketing cell node
     */
    public static String getTrackingCode( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        // A node without node data reports no tracking code instead of failing.
        if ( ciNode.getNodeDataDO() == null ) return null;
        return ( (MarketingCellNode) ciNode ).getTrackingCode();
    }

    /**
     * Determine whether the cell is available for linking. Link and report link nodes are only available if they are
     * marked as marketing cells.
     * 
     * @param ciNode
     * @return true iff the cell is available for linking.
     */
    public static boolean isCellAvailableForLinking( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        if ((ciNode instanceof MAReportLinkNode) || (ciNode instanceof MALinkNode)) {
            MarketingCellNodeDataDO marketingCellNodeDataDO = (MarketingCellNodeDataDO) ciNode.getNodeDataDO();

            if (marketingCellNodeDataDO != null && !marketingCellNodeDataDO.isMarketingCell())
                return false;
        }
        if (ciNode.getNodeDataDO() == null)
            return false;

        return ((MarketingCellNode) ciNode).getMarketingCellNodeDataDO().isCellAvailableForLinking();
    }

    /**
     * Determine whether the cell is shared with CI360. Report link nodes are never shared.
     * 
     * @param ciNode
     * @return true iff the cell is shared with CI360.
     */
    public static boolean isCellSharedWithCI360( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        // Report link nodes always report not shared, whatever their stored flag says.
        if (ciNode instanceof MAReportLinkNode)
            return false;
        if (ciNode.getNodeDataDO() == null)
            return false;
        return ((MarketingCellNode) ciNode).getMarketingCellNodeDataDO().isCellSharedWithCI360();
    }

    /**
     * Get the surrogate key of the Marketing Cell node.
     * 
     * @param ciNode
     * @return the surrogate key, or null if the node has no NodeDataDO.
     */
    public static Long getSurrogateKeyNbr( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        if ( ciNode.getNodeDataDO() == null ) return null;
        return ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO().getSurrogateKeyNbr();
    }

    /**
     * If the associated MarketingCellNodeDataDO is in test control mode, return true.
     * 
     * @param ciNode
     * @return true iff the MarketingCellNodeDataDO associated with the node indicates test control mode.
     */
    public static boolean isControlGroup( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        // No node data means not a control group.
        if ( ciNode.getNodeDataDO() == null ) return false;
        return ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO().isControlGroup();
    }

    /**
     * Get the ancestor link nodes stored in the MarketingCellNodeDataDO.
     * 
     * @param ciNode
     * @return the ancestor link nodes, or null if the node has no NodeDataDO.
     */
    public static List<NodeDataDO> getAncestorLinkNodes( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        if ( ciNode.getNodeDataDO() == null ) return null;
        return ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO().getAncestorLinkNodes();
    }

    /**
     * Get the communication code stored in the MarketingCellNodeDataDO.
     * 
     * @param ciNode
     * @return the communication code, or null if the node has no NodeDataDO.
     */
    public static String getCommunicationCode( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);
        if ( ciNode.getNodeDataDO() == null ) return null;
        return ( (MarketingCellNode) ciNode ).getMarketingCellNodeDataDO().getCommunicationCode();
    }

    /**
     * save the current list of ancestor link nodes into the MarketingCellNodeDataDO for future usage
     * 
     * @param ciNode
     * @throws ApplicationException
     */
    public static void generateAncestorLinkNodeList( CINode ciNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(ciNode);

        // Link and report link nodes never record ancestor link nodes; their stored list is left
        // as it is.
        if ( ciNode instanceof MALinkNode || ciNode instanceof MAReportLinkNode ) {
            return;
        }

        // The numeric arguments select which ancestors are collected; the two calls differ only in
        // that argument.
        AncestorSearchDescriptor ancestorSearchDescriptor = ciNode.getSelectedAncestorNodeDataDOList(
                new AncestorSearchDescriptor(), 11);

        AncestorSearchDescriptor ancestorSearchDescriptorReportLink = ciNode.getSelectedAncestorNodeDataDOList(
                new AncestorSearchDescriptor(), 18);

        // Append the report link nodes found to the link nodes
        ancestorSearchDescriptor.append(ancestorSearchDescriptorReportLink);

        if ( ((MarketingCellNode) ciNode).getMarketingCellNodeDataDO() != null
                && ancestorSearchDescriptor != null  ) {
            ((MarketingCellNode) ciNode).getMarketingCellNodeDataDO().setAncestorLinkNodes(
                    ancestorSearchDescriptor.getNodeDataDOList());
        }
    }

    /**
     * this method will be called when new node is added into diagram. It is used to determine whether the new node is
     * a marketing output node and update cell surrogate key if necessary.
     * 
     * @param marketingCellNode
     * @param downstreamNodeID
     * @throws ApplicationException
     */
    public static void updateSKIfNewNodeIsCampaignOutputNode( CINode marketingCellNode, String downstreamNodeID )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        MarketingCellNodeDataDO cnddo = (MarketingCellNodeDataDO) marketingCellNode.getNodeDataDO();
        // A cell that already has a surrogate key is left alone whatever the new downstream node
        // is.
        if ( cnddo.getSurrogateKeyNbr() == null ) {
            CINode downstreamNode = marketingCellNode.getCIFlow().getNodeReference(downstreamNodeID);
            if ( downstreamNode != null ) {
                if ( downstreamNode instanceof MarketingOutputNode ) {
                    // check if we already have a cached SK
                    if ( cnddo.getCachedSurrogateKeyNbr() != null ) {
                        cnddo.setSurrogateKeyNbr(cnddo.getCachedSurrogateKeyNbr());
                        cnddo.setCachedSurrogateKeyNbr(null);
                    }
                    // otherwise, get a new SK
                    else {
                        // No cached key exists, so a new one is taken directly from MAConfigBean
                        // rather than from the flow's sequence cache.
                        cnddo.setSurrogateKeyNbr(WebAppContext.getMAConfigBean().getNextSK(FlowConst.SKCELL,
                                marketingCellNode.getCIFlow().getSID()));
                    }
                }
            }
        }
    }

    /**
     * Determine whether the given downstream node is a marketing output node.
     * 
     * @param marketingCellNode
     * @param downstreamNodeID
     * @return true if the downstream node is a marketing output node.
     * @throws ApplicationException
     */
    public static boolean isDownstreamNodeMarketingOutputNode( CINode marketingCellNode, String downstreamNodeID )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        CINode downstreamNode = marketingCellNode.getCIFlow().getNodeReference(downstreamNodeID);
        if ( downstreamNode != null && downstreamNode instanceof MarketingOutputNode ) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether the connection from this cell node to the downstream node is valid. A marketing cell may
     * connect to any node; a non-marketing cell may not connect to a marketing output node.
     * 
     * @param marketingCellNode
     * @param downstreamNodeID
     * @return true iff there should be a link
     * @throws ApplicationException
     */
    public static boolean isValidOutputNode( CINode marketingCellNode, String downstreamNodeID )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        boolean validOutputNode = false;
        MarketingCellNodeDataDO mcnddo = ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO();
        
        if ( mcnddo != null ) {
            
            // The two checks are complementary, so exactly one of them sets the result. With no
            // MarketingCellNodeDataDO the connection is reported invalid.
            if ( mcnddo.isMarketingCell() ) {
                // we are a marketing cell, we are therefore valid to anything.
                validOutputNode = true;
            }
            if ( !mcnddo.isMarketingCell() ) {
                // we are not a marketing cell, valid if the target is not a marketing output node
                validOutputNode = !isDownstreamNodeMarketingOutputNode(marketingCellNode, downstreamNodeID);
            }
        }
        
        return validOutputNode;
    }

    /**
     * If no marketing output node remains downstream of this node, move its surrogate key into the cached surrogate
     * key.
     * 
     * @param marketingCellNode
     * @throws ApplicationException
     */
    public static void cacheSKIfOnlyCampaignOutputNodeRemoved( CINode marketingCellNode )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        List<String> outputNodeList = marketingCellNode.getOutputNodeIDList();
        boolean hasOtherValidOuputNode = false;
        if ( outputNodeList != null ) {
            for ( String outputNodeID : outputNodeList ) {
                CINode downstreamNode = marketingCellNode.getNodeReference(outputNodeID);
                if ( downstreamNode != null ) {
                    if ( downstreamNode instanceof MarketingOutputNode ) {
                        hasOtherValidOuputNode = true;
                        break;
                    }
                }
            }
        }
        // Any one output that resolves to a MarketingOutputNode keeps the key in place.
        // Unresolvable IDs count as no output.
        if ( !hasOtherValidOuputNode ) {
            MarketingCellNodeDataDO cnddo = ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO();
            // we need to cache the old surrogate key, if we have one
            if ( cnddo.getSurrogateKeyNbr() != null ) {
                // Moving the key to the cached slot lets updateSKIfNewNodeIsCampaignOutputNode
                // restore it if an output node is connected again. Any previously cached key is
                // overwritten.
                cnddo.setCachedSurrogateKeyNbr(cnddo.getSurrogateKeyNbr());
                cnddo.setSurrogateKeyNbr(null);
            }
        }
    }

    /**
     * Get the cached surrogate key of the Marketing Cell node.
     * 
     * @param marketingCellNode
     * @return the cached surrogate key.
     */
    public static Long getCachedSurrogateKeyNbr( CINode marketingCellNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        return ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().getCachedSurrogateKeyNbr();
    }

    /**
     * set the ancestor link node data descriptor
     * 
     * @param marketingCellNode
     * @param ancestorLinkNodeDOList
     */
    public static void setAncestorLinkNodes( CINode marketingCellNode, List<NodeDataDO> ancestorLinkNodeDOList )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().setAncestorLinkNodes(
                ancestorLinkNodeDOList);
    }

    /**
     * Set whether the cell is available for linking.
     * 
     * @param marketingCellNode
     * @param availableForLinking
     */
    public static void setCellAvailableForLinking( CINode marketingCellNode, boolean availableForLinking )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().setCellAvailableForLinking(
                availableForLinking);
    }

    /**
     * cache the surrogate key to MarketingCellNodeDataDO
     * 
     * @param marketingCellNode
     * @param surrogateKey
     */
    public static void setCachedSurrogateKeyNbr( CINode marketingCellNode, Long surrogateKey )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().setCachedSurrogateKeyNbr(surrogateKey);
    }

    /**
     * Set whether the cell is shared with CI360.
     * 
     * @throws ApplicationException
     */
    public static void setCellSharedWithCING( CINode marketingCellNode, boolean cellSharedWithCING )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().setCellSharedWithCI360(cellSharedWithCING);
    }

    /**
     * set communication code to NodeDataDO
     * 
     * @param marketingCellNode
     * @param communicationCode
     */
    public static void setCommunicationCode( CINode marketingCellNode, String communicationCode )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().setCommunicationCode(communicationCode);
    }

    /**
     * store the marketing cell node as control group or not in MCNodeDataDO.
     * 
     * @param marketingCellNode
     * @param isControlGroup
     */
    public static void setControlGroup( CINode marketingCellNode, boolean isControlGroup )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().setControlGroup(isControlGroup);
    }

    /**
     * set as marketing cell associated with the cell node data descriptor
     * 
     * @param marketingCellNode
     * @param isMarketingCell
     */
    public static void setMarketingCell( CINode marketingCellNode, boolean isMarketingCell )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO().setMarketingCell(isMarketingCell);
    }

    /**
     * Get the marketing cell nodes feeding the given marketing output node.
     * 
     * @param marketingOutputNode
     * @param log
     * @return the list of input marketing cell nodes
     * @throws ApplicationException if an input node cannot be resolved or is not a MarketingCellNode
     */
    public static List<MarketingCellNode> getMarketingCellNodeList( CINode marketingOutputNode, Log log )
            throws ApplicationException {
        validateMarketingOutputNode(marketingOutputNode);

        List<MarketingCellNode> marketingCellNodeDataDOList = new ArrayList<MarketingCellNode>();
        List<String> inputNodeIDs = marketingOutputNode.getInputNodeIDList();

        if ( inputNodeIDs != null ) {
            for ( String nodeID : inputNodeIDs ) {
                CINode marketingCellNode = marketingOutputNode.getNodeReference(nodeID);
                // An input that cannot be resolved fails the whole call rather than being skipped.
                if ( marketingCellNode == null ) {
                    throw new ApplicationException(
                            "Unable to resolve link to input marketing cell in node " + marketingOutputNode.getNodeName());
                }
                if ( !( marketingCellNode instanceof MarketingCellNode ) ) {
                    StringBuilder errMess = new StringBuilder(120);
                    errMess.append("In communication node ");
                    errMess.append(marketingOutputNode.getNodeName());
                    errMess.append(", input node ");
                    errMess.append(marketingCellNode.getNodeName());
                    errMess.append(" is not a MarketingCellNode");
                    log.error(errMess);
                    throw new ApplicationException(errMess);
                }
                // The result keeps the order of the input node ID list. A missing input list gives
                // an empty list, never null.
                marketingCellNodeDataDOList.add((MarketingCellNode) marketingCellNode);
            }
        }
        return marketingCellNodeDataDOList;
    }

    /**
     * Given the fully qualified class name passed to this node via its constructor is this a marketing cell?
     * 
     * @param className
     * @return true iff the class name ends with a marketing cell node name
     */
    public static boolean isMarketingCell( String className ) {

        for ( String mcnddo : marketingCellNodeNameList ) {
            // Matches by suffix, so any class name ending in one of the listed names counts. For
            // example, "x.y.MACellNode" returns true and "x.y.MACellNodeData" returns false. A
            // null className throws NullPointerException.
            if ( className.endsWith(mcnddo) ) return true;
        }
        return false;
    }

    /**
     * this method is used for copy/paste a cell node.
     * 
     * @param marketingCellNode
     * @param copyCNDDO
     */
    public static void updatePastedNodeFromOldNode( CINode marketingCellNode, MarketingCellNodeDataDO copyCNDDO )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        CIFlow ciFlow = marketingCellNode.getCIFlow();
        // Without a flow or business context, nothing below runs, including the reset of the data
        // descriptor id and the sharing status.
        if ( ciFlow == null ) return;
        BusinessContextDO bcDO = ciFlow.getBusinessContextDO();
        if ( bcDO == null ) return;

        MarketingCellNodeDataDO pasteCNDDO = (MarketingCellNodeDataDO) marketingCellNode.getNodeDataDO();

        // Retaining codes takes precedence over auto generation: the copied code is kept even when
        // codes are auto generated.
        if ( bcDO.isRetainCodesDuringPaste() ) {
            pasteCNDDO.setNodeCode(copyCNDDO.getNodeCode());
        } else if ( marketingCellNode.getCIFlow().isAutoGenerateCellCode() ) {
            // Only a blank code is replaced, so a code already on the pasted data is kept.
            if ( MAUtil.isStringAllBlank(pasteCNDDO.getNodeCode()) ){
                final MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                final SID sid = marketingCellNode.getSID();
                final SequenceCache sc = FlowContext.getSequenceCache();
                // Same deferral as in generateCellCodeIfAutogen. With a context sequence cache,
                // the code is set only when the callback runs.
                if ( null == sc ) {
                    final long nextSK = ciFlow.getSequenceCache().getNextNumber("CellNbr");
                    pasteCNDDO.setNodeCode(maConfig.getNextCellCode(sid, nextSK));
                } else {
                    // defer cell code update to be after sequence cache is refreshed
                    sc.addNeededNumbers("CellNbr", 1, new AERunnable() {

                        @Override
                        public void run() throws ApplicationException {
                            long sk = sc.getNextNumber("CellNbr");
                            pasteCNDDO.setNodeCode(maConfig.getNextCellCode(sid, sk));
                        }
                    });
                }
            }
        }
        else{
            // clear the code
            pasteCNDDO.setNodeCode(null);
        }
        
        // Campaign flows copy all four cell flags from the source. Other flows never carry the
        // marketing cell or control group flags over.
        if ( ciFlow.isFlowCampaign() ) {
            pasteCNDDO.setControlGroup(copyCNDDO.isControlGroup());
            pasteCNDDO.setMarketingCell(copyCNDDO.isMarketingCell());
            pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
            pasteCNDDO.setCellSharedWithCI360(copyCNDDO.isCellSharedWithCI360());
        } else {
            pasteCNDDO.setMarketingCell(false);
            pasteCNDDO.setControlGroup(false);
            // Outside campaigns, only a CellNodeDataDO keeps the source's linking availability.
            // Other data types are forced to not available.
            if ( pasteCNDDO instanceof CellNodeDataDO ) {
                pasteCNDDO.setCellAvailableForLinking(copyCNDDO.isCellAvailableForLinking());
            } else {
                pasteCNDDO.setCellAvailableForLinking(false);
            }
        }
        // Re-initialize di data descriptor id and DI sharing status for dropped/pasted cell nodes
        pasteCNDDO.setDataDescriptorId(null);        
        // A pasted node always starts with no data descriptor id and an unshared status, whatever
        // the source had.
        pasteCNDDO.setCI360CellSharingStatus("Never Shared");
    }

    /**
     * get marketing cell node attributes
     * 
     * @param marketingCellNode
     * @param nodeAttrs
     * @return the node attribute list
     * @throws ApplicationException
     */
    public static NodeAttributeList getDocReportAttributes( CINode marketingCellNode, NodeAttributeList nodeAttrs )
            throws ApplicationException {

        validatePotentialMarketingCellNode(marketingCellNode);

        // MACellNode always reports its code. Other cell types report attributes only in campaign
        // flows.
        if ( marketingCellNode instanceof MACellNode ) {
            nodeAttrs = getCellNodeDocReportAttributes(marketingCellNode, nodeAttrs);
        } else {
            if ( ( (MANode) marketingCellNode ).getMAFlow().isFlowCampaign() ) {
                MarketingCellNodeDataDO marketingCellNodeDataDO = ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO();

                // Add marketing cell flag
                nodeAttrs.add(FlowResources.getResource("MarketingCellNodeDocReport.MarketingCellFlag.txt"),
                        isPotentialMarketingCellNode(marketingCellNode));
                // Output marketing cell node's abstract attributes required for campaign
                if ( isPotentialMarketingCellNode(marketingCellNode) && marketingCellNodeDataDO.isMarketingCell() ) {
                    nodeAttrs.add(FlowResources.getResource("MarketingCellNodeDocReport.Code.txt"),
                            marketingCellNodeDataDO.getNodeCode(), 1, false);
                    // only if the node belongs to MA flow
                    if ( ( (MANode) marketingCellNode ).getCIFlow().isMAFlow() ) {
                        nodeAttrs.add( FlowResources.getResource("MarketingCellNodeDocReport.AvailableForLinking.txt"),
                            marketingCellNodeDataDO.isCellAvailableForLinking() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt"), 1, false);
                        // Only MALinkNode reports the shared flag; report link nodes never do.
                        if ( marketingCellNode instanceof MALinkNode  )
                            nodeAttrs.add(FlowResources.getResource("MarketingCellNodeDocReport.SharedWithCING.txt"),
                                    marketingCellNodeDataDO.isCellSharedWithCI360() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt"), 1, false);
                        nodeAttrs.add( FlowResources.getResource("MarketingCellNodeDocReport.ControlGroup.txt"),
                                marketingCellNodeDataDO.isControlGroup() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt") );
                    }
                }
            }
        }
        return nodeAttrs;
    }

    /**
     * get cell node attributes
     * 
     * @param marketingCellNode
     * @param nodeAttrs
     * @return the node attribute list
     * @throws ApplicationException
     */
    private static NodeAttributeList getCellNodeDocReportAttributes( CINode marketingCellNode,
            NodeAttributeList nodeAttrs ) throws ApplicationException {
        MarketingCellNodeDataDO marketingCellNodeDataDO = ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO();
        nodeAttrs.add(FlowResources.getResource("MarketingCellNodeDocReport.Code.txt"),
                marketingCellNodeDataDO.getNodeCode());
        // only if the node belongs to MA flow
        if ( ( (MANode) marketingCellNode ).getCIFlow().isMAFlow() ) {
            // control group only shown when neither parent provided nor unsupported
            if ( ( (MANode) marketingCellNode ).getCIFlow().isFlowCampaign()
                    && !"parentProvided".equals(marketingCellNodeDataDO.getControlGroupType())
                    && !"notSupported".equals(marketingCellNodeDataDO.getControlGroupType()) ) {
                nodeAttrs.add( FlowResources.getResource("MarketingCellNodeDocReport.ControlGroup.txt"),
                        marketingCellNodeDataDO.isControlGroup() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt") );
            }
            nodeAttrs.add( FlowResources.getResource("MarketingCellNodeDocReport.AvailableForLinking.txt"),
                    marketingCellNodeDataDO.isCellAvailableForLinking() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt") );
            nodeAttrs.add( FlowResources.getResource("MarketingCellNodeDocReport.SharedWithCING.txt"),
                    marketingCellNodeDataDO.isCellSharedWithCI360() ? FlowResources.getResource("Report.trueValue.txt") : FlowResources.getResource("Report.falseValue.txt") );
        }
        return nodeAttrs;
    }

    /**
     * Get the count of the marketing cell node for link.
     * 
     * @param marketingCellNode
     * @param userID
     * @param requestorNodeID
     * @param async
     * @param maTasks
     * @param forceExecution
     * @return the count
     * @throws ApplicationException
     */
    public static long getCountForLink( CINode marketingCellNode, String userID, String requestorNodeID,
            boolean async, TaskSequence maTasks, boolean forceExecution ) throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);

        // Ancestors are marked dirty before counting, so with dynamic cells the count is
        // recomputed rather than taken from existing tables.
        if ( ( (MANode) marketingCellNode ).getMAFlow() != null
             && ( (MANode) marketingCellNode ).getMAFlow().isCellsDynamicWhenRefdByLink() ) {
            // If cells behave dynamically when referenced by link then we must mark ancestors dirty.
            ( (MANode) marketingCellNode ).markAncestorsDirty(maTasks);
        }

        return ( (MANode) marketingCellNode ).getCount(userID, requestorNodeID, async, maTasks, forceExecution);
    }

    /**
     * this method is called during a connection event to determine if the given downstream node is valid
     * 
     * @param marketingCellNode
     * @param downstreamNodeID
     * @throws ApplicationException if the connection is invalid
     */
    public static void validatePotentialDownstreamNode( CINode marketingCellNode, String downstreamNodeID )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        if ( !isValidOutputNode(marketingCellNode, downstreamNodeID) ) {
            // log the invalid connection attempt
            if ( marketingCellNode.getLog().isErrorEnabled() ) {
                StringBuilder stb = new StringBuilder();
                stb.append("User attempted to make invalid node connection from Link node ");
                stb.append(marketingCellNode.getNodeName());
                stb.append(" to node ");
                // A null downstream ID leaves the log message ending at "to node ".
                if ( downstreamNodeID != null ) {
                    CINode downstreamNode = marketingCellNode.getNodeReference(downstreamNodeID);
                    if ( downstreamNode != null )
                        stb.append(downstreamNode.getNodeName());
                    else {
                        stb.append("with invalid nodeID ");
                        stb.append(downstreamNodeID);
                    }
                }
                marketingCellNode.getLog().error(stb);
            }

            // Report link nodes and other cell nodes raise different user errors for the same
            // rejected connection.
            if ( marketingCellNode instanceof MAReportLinkNode ) {
                throw new UserException(ErrorCode.INVALID_OUTPUT_FROM_REPORTLINKNODE);
            } else {
                throw new UserException(ErrorCode.INVALID_OUTPUT_FROM_LINKNODE);
            }
        }
    }

    /**
     * if the new properties update the nddo to no longer be a marketing cell while the node currently is one, then
     * remove all links to communication nodes if any exist.
     * 
     * @param marketingCellNode
     * @param nddo
     * @throws ApplicationException
     */
    public static void validatePotentialMarketingCellNodeConnections( CINode marketingCellNode, NodeDataDO nddo )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        if ( nddo != null && nddo instanceof MarketingCellNodeDataDO ) {
            MarketingCellNodeDataDO mcnddo = (MarketingCellNodeDataDO) nddo;
            // Acts only on the transition from marketing cell to non-marketing cell: the new data
            // says "not a cell" while the node still is one. Other transitions leave links
            // untouched.
            if ( !mcnddo.isMarketingCell() && ( (MarketingCellNode) marketingCellNode ).isMarketingCell() ) {
                List<String> outputNodeIDList = marketingCellNode.getOutputNodeIDList();
                if ( outputNodeIDList == null ) return;
                // IDs are collected first and removed in a second loop, so the output list is not
                // changed while it is being iterated.
                List<String> nodesToRemove = new ArrayList<String>(outputNodeIDList.size());
                for ( String outputNodeID : outputNodeIDList ) {
                    CINode downstreamNode = marketingCellNode.getCIFlow().getNodeReference(outputNodeID);
                    // Only links to communication nodes are removed. Other downstream links stay,
                    // and unresolvable IDs are skipped.
                    if ( downstreamNode instanceof MACommunicationNode )
                        nodesToRemove.add(outputNodeID);
                }
                for ( String outputNodeID : nodesToRemove ) {
                    marketingCellNode.getCIFlow().removeNodeLink(marketingCellNode.getNodeID(), outputNodeID);
                }
                // Sent whenever the transition happens, even if no link was removed. It is not
                // sent when the node has no output list.
                marketingCellNode.signalUI(102);
            }
        } else {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append(
                    "Null or invalid NodeDataDO passed to MarketingCellNodeCoreHelper#validatePotentialMarketingCellNodeConnections(CINode, NodeDataDO: ");
            // A null or non-MarketingCellNodeDataDO argument is logged and then rejected. It is
            // never silently ignored.
            if ( nddo == null )
                errMsg.append("NULL");
            else
                errMsg.append(nddo.toString());
            marketingCellNode.getLog().error(errMsg);
            throw new ApplicationException(errMsg);
        }
    }

    /**
     * get marketing cell number for the cell
     * 
     * @param marketingCellNode
     * @throws ApplicationException
     */
    public static int getMarketingCellControlGroupDisambiguationNumber( CINode marketingCellNode )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        MarketingCellNodeDataDO marketingCellNodeDataDO = ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO();
        // No null check on the data DO here, unlike the getters that return null or false.
        return marketingCellNodeDataDO.getCellControlGroupNumber();
    }

    /**
     * set marketing cell number for the cell
     * 
     * @param marketingCellNode
     * @param newNumber
     */
    public static void setMarketingCellControlGroupDisambiguationNumber( CINode marketingCellNode, int newNumber )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        MarketingCellNodeDataDO marketingCellNodeDataDO = ((MarketingCellNode) marketingCellNode).getMarketingCellNodeDataDO();
        marketingCellNodeDataDO.setCellControlGroupNumber(newNumber);
    }

    /**
     * Reset the control group number for the node if it is not connected to a communication node.
     * 
     * @param marketingCellNode
     */
    public static void resetControlGroupNumber( CINode marketingCellNode ) throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        List<String> outputNodeList = marketingCellNode.getOutputNodeIDList();
        if ( outputNodeList != null ) {
            for ( String outputNodeID : outputNodeList ) {
                CINode downstreamNode = marketingCellNode.getNodeReference(outputNodeID);
                if ( downstreamNode != null ) {
                    // One connected communication node is enough to keep the current number.
                    // Unresolvable IDs are ignored.
                    if ( downstreamNode instanceof MACommunicationNode )
                        return;
                }
            }
        }
        // we have no comm nodes, reset the disambiguator.
        setMarketingCellControlGroupDisambiguationNumber(marketingCellNode,
                0);
    }

    /**
     * Remove the control group names of this cell's audiences in the given downstream node from the flow's
     * audience control group name generator.
     * 
     * @param marketingCellNode
     * @param nodeID
     * @throws ApplicationException
     */
    public static void removeControlGroupName( CINode marketingCellNode, String nodeID )
            throws ApplicationException {
        validatePotentialMarketingCellNode(marketingCellNode);
        CINode downstreamNode = marketingCellNode.getNodeReference(nodeID);
        if ( downstreamNode != null ) {
            if ( downstreamNode instanceof MarketingOutputNode ) {
                List<AudienceDO> audienceDOList = ((MACommunicationNode) downstreamNode).getAudienceList();
                for ( AudienceDO audienceDO : audienceDOList ) {
                    // Audiences are matched to this cell by node name. Only audiences that have a
                    // control group DO release a name.
                    if ( audienceDO.getNodeName().equals(marketingCellNode.getNodeName()) ) {
                        AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();
                        if ( audienceControlGroupDO != null )
                            marketingCellNode.getCIFlow().getAudienceControlGroupNameGenerator().removeControlGroupName(
                                    audienceControlGroupDO.getName());
                    }
                }
            }
        }
    }

}
