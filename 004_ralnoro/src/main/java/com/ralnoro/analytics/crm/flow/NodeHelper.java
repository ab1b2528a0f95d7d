package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.InboundAssets;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 *
 * This class maps CAMPAIGN and INBOUND methods to the same node.
 */
public class NodeHelper implements FilterInterface, 
                                   SplitInterface, 
                                   CellInterface, 
                                   LinkInterface, 
                                   RunTimeHelperInterface, 
                                   FlowEventInterface
{

    /**
     * Bound to one flow and one node for its whole life. Most methods dispatch on getNodeType().
     * Types a method does not list either get a null, false or no-op result or raise
     * CodingException, as noted per method.
     */
    private final CIFlow _ciFlow;
    private final CINode _ciNode;

    /**
     * Constructor
     * @param ciFlow Flow instance.
     * @param ciNode Node instance.
     */
    public NodeHelper(CIFlow ciFlow, CINode ciNode){
        _ciFlow = ciFlow;
        _ciNode = ciNode;
    }

    /**
     * @param nodeData Data DO.
     * @param logExceptions True if logging exceptions.
     * @param problemReport Problem report.
     * @param flowName Flow name.
     * @return Problem report.
     * @throws ApplicationException if something goes wrong.
     * @see com.ralnoro.analytics.crm.flow.FilterInterface#validateNodeIsExecutable(com.ralnoro.analytics.crm.flow.client.NodeDataDO, boolean, com.ralnoro.analytics.crm.error.client.ProblemReport, String)
     */
    public ProblemReport validateNodeIsExecutable( NodeDataDO nodeData, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException {
        // Types other than 54, 7, 63, 1 and 53 get null, not an empty report.
        ProblemReport result = null;
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
            result = getSplitHelper().validateNodeIsExecutable( nodeData, logExceptions, problemReport, flowName);
        }
        else if ( getNodeType() == 63 ) {
            result = getIBTestSplitHelper().validateNodeIsExecutable( nodeData, logExceptions, problemReport, flowName);
        }
        else if ( getNodeType() == 1 || getNodeType() == 53 ) {
            result = getFilterHelper().validateNodeIsExecutable( nodeData, logExceptions, problemReport, flowName);

        }
        return result;
    }
    
    public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsExecutable( T lineItemProvider, boolean logExceptions, ProblemReport problemReport)
    throws ApplicationException {
        // No node-type check; any node goes to the cell helper.
        return getCellHelper().validateLineItemsExecutable( lineItemProvider, logExceptions, problemReport);
    }
    
    public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsCellCodeDefined( T lineItemProvider, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
        // No node-type check; any node goes to the cell helper.
        return getCellHelper().validateLineItemsCellCodeDefined( lineItemProvider, logExceptions, problemReport);
    }

    /**
     * @return The List of groups for the node.
     * @throws ApplicationException in case of a selected output cell not existing.
     * @see com.ralnoro.analytics.crm.flow.FilterInterface#getNodeGroupDescriptions()
     */
    public List getNodeGroupDescriptions() throws ApplicationException{
        // Only types 1, 17 and 53 are accepted; any other type is a coding error.
        List result = null;
        if ( getNodeType() == 1
        ||   getNodeType() == 17
        ||   getNodeType() == 53 ) {
            result = getFilterHelper().getNodeGroupDescriptions();
        }
        else {
            throw new CodingException("Tried to get node group description on node other than select, multiselect, filter or multifilter node");
        }

        return result;
    }
    
    /**
     * @param messageNodeData DataDO.
     * @throws ApplicationException if something goes wrong.
     * @see com.ralnoro.analytics.crm.flow.FilterInterface#initializeNode(NodeDataDO)
     */
    public void initializeNode( NodeDataDO messageNodeData) throws ApplicationException {
        // Other node types need no initialization here.
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
            getSplitHelper().initializeNode( messageNodeData);
        }
        else if (getNodeType() == 11 || getNodeType() == 55) {
            getLinkHelper().initializeNode( messageNodeData);
        }

    }

    /**
     * @param newNodeData New node data
     * @param oldNodeData Old node data
     *
     * @return true if the line items have changed
     * @throws ApplicationException in case of a selected output cell not existing
     */
    public boolean hasLineItemsChanged(NodeDataDO newNodeData, NodeDataDO oldNodeData) throws ApplicationException
    {
        // False for every type but 54 and 7.
        boolean rval = false;
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
            rval = getSplitHelper().hasLineItemsChanged(newNodeData, oldNodeData);
        }
        
        return rval;
    }
    
    /**
     *
     * @param nodeData NodeDataDO
     * @throws ApplicationException - In case of a problem manipulating
     *                                list items.
     * @return the split type of the node.
     *
     */
    public String getSplitType(NodeDataDO nodeData) throws ApplicationException {
        String result = null;
        // Only types 54 and 7; anything else throws.
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
            result = getSplitHelper().getSplitType(nodeData);
        }
        else {
            throw new CodingException("Tried to get split type on node other than branch or split node");
        }

        return result;

    }
    
    /**
     *
     * @param nodeData NodeDataDO
     * @throws ApplicationException in case of a selected output cell not existing
     */
    public void updateLineItemsFromOutputCells( NodeDataDO nodeData)
        throws ApplicationException {
        // Types outside 54, 7 and 63 fall to the cell helper, so no node type is ignored here.
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
            getSplitHelper().updateLineItemsFromOutputCells(nodeData);
        }
        else if ( getNodeType() == 63 ) {
            getIBTestSplitHelper().updateLineItemsFromOutputCells(nodeData);
        }
        else {
            getCellHelper().updateLineItemsFromOutputCells(nodeData);
        }
    }

    /**
     *  Make every street cell name unique based on the new cell with an  incremented index counter, and
     *  every test cell name incremented to make sure it is unique
     *
     * @param newLineItemDataDO New node data DO for branching node, usually comming from UI.
     * @param oldLineItemDataDO Current node data DO for branching node.
     * @param allowGrouping true if grouping is allowed.
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException  - if something goes wrong.
     */
  public void makeLineItemCellNamesUnique(SplitNodeDataDO newLineItemDataDO,
                                          SplitNodeDataDO oldLineItemDataDO,
                                          boolean allowGrouping)
      throws ApplicationException {
    // Other node types are a no-op.
    if (getNodeType() == 54 || getNodeType() == 7) {
      getSplitHelper().makeLineItemCellNamesUnique(newLineItemDataDO,
                                       oldLineItemDataDO, allowGrouping);
    }
  }
  
  public void makeLineItemCellNamesUnique(IBTestSplitNodeDataDO newLineItemDataDO,
          IBTestSplitNodeDataDO oldLineItemDataDO,
          boolean allowGrouping)
throws ApplicationException {
// No node-type check on this overload; the IBTestSplit data type alone selects the helper.
getIBTestSplitHelper().makeLineItemCellNamesUnique(newLineItemDataDO,
                      oldLineItemDataDO, allowGrouping);
}


    /**
     *
     * Deletes a node attached to the current node if there are still other users attached to the node.  If the
     * current node is the sole user, no cleanup occurs.  Does not throw an exception if the node does not exist.
     *
     * @param nodeToDelete CINode  node to delete.
     * @throws ApplicationException - if something goes wrong.
     */
    public void deleteAttachedNodeQuietly(CINode nodeToDelete) throws ApplicationException {
        // Types other than 54 and 7 are a no-op.
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
             getSplitHelper().deleteAttachedNodeQuietly(nodeToDelete);
        }

    }

    /**
     *
     * Deletes a node attached to the current node if there are still other users attached to the node.  If the
     * current node is the sole user, no cleanup occurs.
     *
     * @param nodeToDelete CINode  node to delete.
     * @throws ApplicationException - if something goes wrong.
     */
    public void deleteAttachedNode(CINode nodeToDelete) throws ApplicationException {
        // Types other than 54 and 7 are a no-op.
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
             getSplitHelper().deleteAttachedNode(nodeToDelete);
        }
    }

    /**
     *  Synchronize existing output cells with current line items.
     *
     * @param lineItemDOs Current collection of LineItemDOs
     * @param availableForLinking String to store cellStatusCommentText in if cell deleted
     * @param cellLinkAvailabilityChanged If true for each cell that is linked to via link nodes we set the ok to export flag to the available for linking boolean
     *
     * @throws ApplicationException - if something goes wrong.
     */
    public void updateOutputCellsFromLineItems(List<? extends CellLineItem> lineItemDOs, boolean cellLinkAvailabilityChanged, boolean  availableForLinking)
    throws ApplicationException {

        // Every listed type makes the same cell-helper call; any other type is silently ignored.
        if (getNodeType() == 54 ||
            getNodeType() == 7 ) {
            getCellHelper().updateOutputCellsFromLineItems(lineItemDOs,cellLinkAvailabilityChanged,availableForLinking);
        } else if ( getNodeType() == 63) {
          getCellHelper().updateOutputCellsFromLineItems(lineItemDOs,cellLinkAvailabilityChanged,availableForLinking);
        } else if ( getNodeType() == 16 ) {
            getCellHelper().updateOutputCellsFromLineItems(lineItemDOs,cellLinkAvailabilityChanged,availableForLinking);
        } else if ( getNodeType() == 13 ) {
            getCellHelper().updateOutputCellsFromLineItems(lineItemDOs, cellLinkAvailabilityChanged,availableForLinking);
        } else if ( getNodeType() == 100) {
            getCellHelper().updateOutputCellsFromLineItems(lineItemDOs,cellLinkAvailabilityChanged,availableForLinking);
        } else if (getNodeType() == 19 ) {
            getCellHelper().updateOutputCellsFromLineItems(lineItemDOs,cellLinkAvailabilityChanged,availableForLinking);
        }
    }

    /**
     *
     * @param newNodeData NodeDataDO
     * @param oldNodeData NodeDataDO
     * @param newLineItems List
     * @param splitType String
     * @return List
     * @throws ApplicationException in case of a report problem
     */
    public List useExistingLineItemValues( SplitNodeDataDO newNodeData, SplitNodeDataDO oldNodeData, List newLineItems, String splitType)
        throws ApplicationException {
        List result = null;
        // Null for types other than 54 and 7.
        if ( getNodeType() == 54 || getNodeType() == 7 ){
            result = getSplitHelper().useExistingLineItemValues( newNodeData, oldNodeData, newLineItems, splitType);
        }

        return result;
    }
    
    public List useExistingLineItemValues( IBTestSplitNodeDataDO newNodeData, IBTestSplitNodeDataDO oldNodeData, List newLineItems)
    throws ApplicationException {
    List result = null;

    // No node-type check on this overload.
    result = getIBTestSplitHelper().useExistingLineItemValues( newNodeData, oldNodeData, newLineItems);

    return result;
}

    /**
     * @param newNodeData The current node data.
     * @param nodeType The node type of the sorting node
     * @param sortNodeName The name of the sort node.
     * @param groupMap Map of the group names
     *
     * @return a new List of ranges
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException - if something goes wrong.
     */
    public List createLineItemListFromHiddenNode( NodeDataDO newNodeData, int nodeType, String sortNodeName, Map groupMap)
           throws ApplicationException {

        List result = null;
        // Null for types other than 54 and 7.
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
            result = getSplitHelper().createLineItemListFromHiddenNode(newNodeData,nodeType, sortNodeName,groupMap);
        }

        return result;
    }

    /**
     * Delete all output cells for branch, prioritize, and process nodes
     *
     * @param nodeDef The node that we want to delete cells from
     *
     * @param problemReport ProblemReport
     * @return ProblemReport
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if something goes wrong.
     */
    public ProblemReport deleteOutputCells(CINode nodeDef, ProblemReport problemReport)
        throws ApplicationException {
        ProblemReport result = null;
        // Types outside 54, 7, 16, 19, 63, 13 and 100 throw.
        if ( getNodeType() == 54 ||
             getNodeType() == 7 ) {
            result = getCellHelper().deleteOutputCells(nodeDef, problemReport);
        } else if ( getNodeType() == 16 ) {
            result = getCellHelper().deleteOutputCells(nodeDef, problemReport);
        }
        else if ( 19 == getNodeType() || 63 == getNodeType() ) {
            result = getCellHelper().deleteOutputCells(nodeDef, problemReport);
        }
        else if ( getNodeType() == 13 ){
          result = getCellHelper().deleteOutputCells(nodeDef, problemReport);
        }
        else if ( getNodeType() == 100 ){
            result = getCellHelper().deleteOutputCells(nodeDef, problemReport);
        }
        else {
            throw new CodingException("Tried to delete output cells on node other than branch, split or prioritize node");
        }
        return result;
    }

    public SelectNodeDataDO setFilterNodeVar( String varInfoID, String subjectID)
        throws ApplicationException {
        SelectNodeDataDO result = null;
        // Types 53 and 1 use the filter helper, and 54 and 7 the split helper. Any other type gets
        // null.
        if ( getNodeType() == 53 || getNodeType() == 1 ) {
            result = getFilterHelper().setFilterNodeVar( varInfoID, subjectID );
        }
        else if ( getNodeType() == 54 || getNodeType() == 7 ) {
            result = getSplitHelper().setFilterNodeVar( varInfoID, subjectID );
        }
        return result;
    }

    /**
     *    Get a list of VarDataVOs to show to the user.
     *
     * @param nodeDataDO Access to the nodeDataDO
     * @param force True to force loading the data.
     * @param isNoMetadata True if there is no metadata.
     *
     * @return List A list of VarDataVOs (SelectedVarVO for select nodes)
     * @throws ApplicationException If something goes wrong.
     */
    public List getVarData( SelectNodeDataDO nodeDataDO,
                            boolean force,
                            boolean isNoMetadata)
                     throws ApplicationException {

        List result = null;
        // Null for types other than 53 and 1.
        if ( getNodeType() == 53 || getNodeType() == 1 ) {
            result = getFilterHelper().getVarData( nodeDataDO, force, isNoMetadata);
        }

        return result;
    }

    /**
     * Add output cells to a node based on the collection of LineItemDOs associated with the
     * node.  This method may add output cells, or fail to add output cells if an
     * appropriate node type is not detected.
     *
     * @param nodeData Current collection of LineItemDOs.
     * @return                 True if we create an output cell, false if we do not
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if something goes wrong.
     */
    public boolean createOutputCellsFromLineItems( CellLineItemProvider nodeData)
        throws ApplicationException {

        boolean result = false;
        // Accepts only types 54, 100, 16 and 13. Type 7, taken by most split methods here, raises
        // CodingException.
        if ( getNodeType() == 54 ||
             getNodeType() == 100) {
            result = getCellHelper().createOutputCellsFromLineItems(nodeData);
        } else if ( getNodeType() == 16) {
            result = getCellHelper().createOutputCellsFromLineItems(nodeData);
        }
        else if (getNodeType() == 13) {
            result = getCellHelper().createOutputCellsFromLineItems(nodeData);
        }
        else {
            throw new CodingException("Tried to create output cells on node other than branch, prioritize or process node");
        }
        return result;
    }

    /**
     *  Adds output cells to a node based on the collection of LineItemDOs
     *  assocaited with the node.  This method may add output cells, or fail
     *  to add output cells if an appropriate node type is not detected.
     *
     * @param nodeData Current collection of LineItemDOs
     * @param layoutNewOnly    True if we want to layout only new cells in the flow
     * @return                 True if we create an output cell, false if we do not
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException if something goes wrong.
     */
    public boolean createOutputCellsFromLineItems( CellLineItemProvider nodeData,
                                                   boolean layoutNewOnly)
         throws ApplicationException {

        boolean result = false;
        // Same accepted types as the overload above; type 7 throws here too.
        if ( getNodeType() == 54 ||
             getNodeType() == 100) {
            result = getCellHelper().createOutputCellsFromLineItems(nodeData, layoutNewOnly);
        } else if ( getNodeType() == 16) {
            result = getCellHelper().createOutputCellsFromLineItems(nodeData, layoutNewOnly);
        }
        else if (getNodeType() == 13) {
            result = getCellHelper().createOutputCellsFromLineItems(nodeData, layoutNewOnly);
        }
        else {
            throw new CodingException("Tried to create output cells on node other than branch, prioritize or process node");
        }
        return result;
    }

    /**
     *  Creates the output cell for a single line item.
     *
     * @param lineItemDO The line item.
     * @param availableForLinking True if the cell is available for linking.
     * @return The created output cell node.
     * @throws ApplicationException if something goes wrong.
     */
    public CINode createOutputCellForLineItem( CellLineItem lineItemDO, boolean availableForLinking)
        throws ApplicationException {
        CINode result = null;
        // Types 7 and 54 use the split helper, and 16, 19 and 63 the cell helper. Anything else
        // throws.
        if ( getNodeType() == 7 || getNodeType() == 54 ) {
            result = getSplitHelper().createOutputCellForLineItem(lineItemDO, availableForLinking);
        }
        else if ( getNodeType() == 16 || getNodeType() == 19 || getNodeType() == 63 ) {
            result = getCellHelper().createOutputCellForLineItem(lineItemDO, availableForLinking);
        }
        else {
            throw new CodingException("Tried to create output cell on node other than branch, split or prioritize node");
        }
        return result;
    }

    /**
     *  Retuns Node type
     *
     * @return int the node type.
     */
    protected int getNodeType() {
        // Read from the node on every call, so dispatch always follows the node's current type.
        return getCINode().getNodeType();
    }
    
    /**
     *  Retuns Node name
     *
     * @return String - the node name..
     */
    protected String getNodeName() throws ApplicationException {
        return getCINode().getNodeName();
    }    
    
    /**
     *  Retuns Node ID
     * 
     * @return String - the node ID.
     */
    protected String getNodeId() throws ApplicationException {
        return getCINode().getNodeID();
    }     

    /**
     *  Returns Log instance retrieved from CINode instance.
     *
     * @return Log instance.
     * @throws ApplicationException if something goes wrong.
     */
    protected Log getLog() throws ApplicationException {
        return getCINode().getLog();
    }

    /**
     * Return the SID from the CIFlow object.
     *
     * @return SID
     * @throws ApplicationException if something goes wrong.
     */
    protected SID getSID() throws ApplicationException {
      return getCIFlow().getSID();
    }
    
    /**
     * @return The CIFlow object that contains this helper.
     */
    protected CIFlow getCIFlow() {
      return _ciFlow;
    }

    /**
     * @return The CINode object that contains this helper.
     */
    protected CINode getCINode(){
      return _ciNode;
    }

    /**
    * Get instance of CellHelper.
    *
    * @throws ApplicationException if something goes wrong.
    * @return CellHelper Instance.
    */
    private CellInterface getCellHelper () throws ApplicationException {
      // A new helper is built on each call, so no helper state carries from one call to the next.
      // Every helper gets the same flow and node as this object.
      return new CellHelper( getCIFlow(), getCINode());
    }
    
    /**
     * Get instance of FilterHelper.
     *
     * @throws ApplicationException if something goes wrong.
     * @return FilterHelper Instance.
     */
    private FilterInterface getFilterHelper() throws ApplicationException {
        return new FilterHelper( getCIFlow(), getCINode());
    }
    
    /**
     * Get instance of SplitHelper.
     *
     * @throws ApplicationException if something goes wrong.
     * @return SplitHelper Instance.
     */    
    private SplitInterface getSplitHelper() throws ApplicationException {
        return new SplitHelper( getCIFlow(), getCINode());
    }
    
    private IBTestSplitInterface getIBTestSplitHelper() throws ApplicationException {
        return new IBTestSplitHelper( getCIFlow(), getCINode());
    }    
    
    /**
     * Get instance of LinkHelper.
     *
     * @throws ApplicationException if something goes wrong.
     * @return LinkHelper Instance.
     */    
    private LinkInterface getLinkHelper() throws ApplicationException {
        return new LinkHelper( getCIFlow(), getCINode());
    }    

    /**
     * Get instance of RunTimeHelper.
     *
     * @return RunTimeHelper Instance.
     */
    private RunTimeHelperInterface getRunTimeHelper() {
        // Built without the flow or node, unlike the other helpers.
        return new RunTimeHelper();
    }

  /**
   * @return CommunicationHelper Instance.
   */
  public CommunicationInterface getCommunicationHelper() throws ApplicationException {
    // Public, unlike the other helper getters, and also returns a new instance per call.
    return new CommunicationHelper( getCIFlow(), getCINode());
  }
  
  private FlowEventInterface getFlowEventHelper() throws ApplicationException {
      return new FlowEventHelper(getCIFlow(), getCINode());
    }

  public String twoLevelName( String str1, String str2)
  throws ApplicationException {
      StringBuffer buff = new StringBuffer(str1);
      buff.append("_").append(str2);
      return getRunTimeHelper().twoLevelName( str1, str2);
  }
      
  public DataTypes createDataType( int indbType)
  throws ApplicationException {
      return getRunTimeHelper().createDataType( indbType);
  }  
  
  public String getTransitionName( String node) {
      return getRunTimeHelper().getTransitionName(node);
  }
  
  public String createDiscreteRule( String variable, SelectNodeDataDO selectNodeDataDO, DiscreteLineItemDO discLineItem, SID sid, IBFlow ibFlow, CINode node)
  throws ApplicationException
  { 
      return getRunTimeHelper().createDiscreteRule( variable, selectNodeDataDO, discLineItem, sid, ibFlow, node);
      
  }
  
  public String createIntervalRule( String variable, SelectNodeDataDO selectNodeDataDO, IntervalLineItemDO lineItem, SID sid, IBFlow ibFlow, CINode node )
  throws ApplicationException {                         
       
      return getRunTimeHelper().createIntervalRule( variable, selectNodeDataDO, lineItem, sid, ibFlow, node);
     
  }

  public NodeAttributeList addFilterAttributes( NodeAttributeList nodeAttrs, boolean forDiagram)
  throws ApplicationException {
      NodeAttributeList result = null;
      // Null for any type outside the seven listed.
      if ( getNodeType() == 1 || 
           getNodeType() == 53 ||
           getNodeType() == 17 ||
           getNodeType() == 57 || 
           getNodeType() == 7 ||
           getNodeType() == 54 ||
           getNodeType() == 14 ) {   
          result = getFilterHelper().addFilterAttributes( nodeAttrs, forDiagram);
      }
      return result;
  }
  
  public NodeAttributeList addLogicalNodeAttributes( NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO, boolean forDiagram)
          throws ApplicationException {
              NodeAttributeList result = null;
              // Null for types other than 57 and 17.
              if ( getNodeType() == 57 ||
                   getNodeType() == 17) {   
                  result = getFilterHelper().addLogicalNodeAttributes( nodeAttrs, abstractNodeDO, forDiagram);
              }
              return result;
          }
  
  public NodeAttributeList addFilterNodeAttributes( NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO, boolean forDiagram)
          throws ApplicationException {
              NodeAttributeList result = null;
              // Null for types other than 57 and 17.
              if ( getNodeType() == 57 ||
                   getNodeType() == 17) {   
                  result = getFilterHelper().addFilterNodeAttributes( nodeAttrs, abstractNodeDO, forDiagram);
              }
              return result;
   }  
  
  public void buildAudienceList(String upstreamCallingNodeID)throws ApplicationException{
    // Only types 101 and 52; others are a no-op.
    if ( getNodeType() == 101 ||
         getNodeType() == 52 ) {   
        getCommunicationHelper().buildAudienceList( upstreamCallingNodeID);
    }    
  }

  public void buildAudienceList(String upstreamCallingNodeID, boolean overrideManualCode)throws ApplicationException{
    // Only types 101 and 52; others are a no-op.
    if ( getNodeType() == 101 ||
         getNodeType() == 52 ) {   
        getCommunicationHelper().buildAudienceList( upstreamCallingNodeID, overrideManualCode);
    }    
  }

  /**
   * @return the business context code, or null for other node types
   * @throws ApplicationException if something goes wrong.
   */
  public Long discoverBusinessContextCode() throws ApplicationException{
    Long result = null;
    // Null for types other than 101 and 52.
    if ( getNodeType() == 101 ||
         getNodeType() == 52 ) {   
        result = getCommunicationHelper().discoverBusinessContextCode();
    }
    return result;
  }

  /**
   * @param nodeData
   * @param upstreamCallingNodeID
   * @return the subject code, or null for other node types
   * @throws ApplicationException if something goes wrong.
   */
  public Long discoverSubjectCode(NodeDataDO nodeData, String upstreamCallingNodeID) throws ApplicationException{
    Long result = null;
    // Null for types other than 101 and 52.
    if ( getNodeType() == 101 ||
         getNodeType() == 52 ) {   
        result = getCommunicationHelper().discoverSubjectCode( nodeData, upstreamCallingNodeID);
    }
    return result;
  }

  /**
   * @param abstractNodeDO
   * @param logExceptions
   * @return false unless the flow is an inbound flow and the DO is valid
   */
  public boolean validateLogicalDO( AbstractNodeDO abstractNodeDO, boolean logExceptions)
  throws ApplicationException {
      // Only inbound flows are validated; any other flow reports the DO as invalid.
      if ( getCIFlow() instanceof IBFlow ) {
          return getFilterHelper().validateLogicalDO( abstractNodeDO, logExceptions);
      }
      else {
          return false;
      }
  }

  /**
   * @return the node code
   */
  public String getNodeCode()
  throws ApplicationException {

      return getCINode().getNodeCode();
  }

  public void generatePkgCodeIfAutogen( AudienceDO ado, MAConfigBean mabean)
  throws ApplicationException {
      getCommunicationHelper().generatePkgCodeIfAutogen( ado, mabean);
  }

  public void generatePkgCode(AudienceDO ado, MAConfigBean mabean)
  throws ApplicationException {
      getCommunicationHelper().generatePkgCode( ado, mabean);
  }

  /**
   * @param cellNodeID CellNodeID
   * @param occurrenceID occurrenceID
   * @return cell_pkg_sk of the required cell package
   * @throws ApplicationException Exception
   */
  public Long getCellPackageSk(String cellNodeID,
                               int occurrenceID) throws ApplicationException {
    return getCommunicationHelper().getCellPackageSk( cellNodeID, occurrenceID);
  }

  /**
   * @param cellNodeID CellNodeID
   * @return the package code of the Audience
   * @throws ApplicationException Exception
   */
  public String getPackageCode( String cellNodeID)
  throws ApplicationException {
      return getCommunicationHelper().getPackageCode( cellNodeID);
  }


  /**
   * @param cellNodeID CellNodeID
   * @param occurrenceID occurrenceID
   * @return the Tracking code of the Audience
   * @throws ApplicationException Exception
   */
  public String getTrackingCode( String cellNodeID, int occurrenceID) throws ApplicationException {
    return getCommunicationHelper().getTrackingCode( cellNodeID, occurrenceID);
  }

  /**
   * @param cellNodeID CellNodeID
   * @return the treatment codes of the Audience
   * @throws ApplicationException Exception
   */
  public List<String> getTreatmentCodeList( String cellNodeID) throws ApplicationException {
      return getCommunicationHelper().getTreatmentCodeList( cellNodeID);
  }
  
  /**
   * @param cellNodeID CellNodeID
   * @return the Hash Value info for the Audience
   * @throws ApplicationException 
   */
  public String getPackageHashValue(String cellNodeID) throws ApplicationException {
	  return getCommunicationHelper().getPackageHashValue(cellNodeID);
  }
   
  public AudienceDO getAudienceDO( String cellNodeID) throws ApplicationException {
      return getCommunicationHelper().getAudienceDO( cellNodeID);
  }

  /**
   * @param inputNodeID
   * @param subjectID
   * @param occurrenceID
   * @throws ApplicationException
   */
  public void setAudienceSubject( String inputNodeID, Long subjectID, int occurrenceID )
    throws ApplicationException {

    getCommunicationHelper().setAudienceSubject( inputNodeID, subjectID, occurrenceID );

  }

  /**
   * @param inputNodeID
   * @param subjectID
   * @throws ApplicationException
   */
  public void updateAudienceSubject( String inputNodeID, Long subjectID )
    throws ApplicationException {

    getCommunicationHelper().updateAudienceSubject( inputNodeID, subjectID );
  }
    public void createTransition ( ForwardingNodeType fnt, ObjectFactory objectFactory, String transitionCode, String destintationNode) 
    throws ApplicationException {
        getRunTimeHelper().createTransition(fnt, objectFactory, transitionCode, destintationNode);
    }

    /**
     * @param varInfoDO
     * @param operator
     * @return the process variable for the variable info
     */
    public String getPVForVarInfo( VarInfoDO varInfoDO, String operator)
    throws ApplicationException {
        return getRunTimeHelper().getPVForVarInfo(varInfoDO, operator);
    }
    
    public String expressionFromIBVariable( IBVariableDO ibVar, IBFlow ibFlow) throws ApplicationException {
        return getRunTimeHelper().expressionFromIBVariable( ibVar, ibFlow);
    }

    public ProcessDO loadProcessByName(String  processName, SID  sid) throws ApplicationException{
        return getRunTimeHelper().loadProcessByName( processName,   sid);        
    }      
    
    public String expressionFromIBVariable( IBVariableDO ibVar, IBVariableValueDO ibVal, IBFlow ibFlow) throws ApplicationException {
        return getRunTimeHelper().expressionFromIBVariable( ibVar, ibVal, ibFlow);
    }

    public boolean createAndAddPVToFlow(IBVariableDO ibVar, String name, FlowDefinition flow, ObjectFactory of) throws ApplicationException, JAXBException {
        return getRunTimeHelper().createAndAddPVToFlow(ibVar, name,  flow,  of); 
    }
    
    public boolean createAndAddPVToFlow(String name, String displayName, int varDataType, boolean isArray, String description, FlowDefinition flow, ObjectFactory of) throws ApplicationException, JAXBException {
    	return getRunTimeHelper().createAndAddPVToFlow(  name,   displayName,  varDataType,  isArray,  description,  flow,  of);   
    }
    
    public String formatConstantValue(IBVariableValueDO ibVal, boolean runTimeOnly) throws ApplicationException {
        return getRunTimeHelper().formatConstantValue(ibVal,  runTimeOnly) ;      
    }

    public String formatValueToString(Object value, boolean runTimeOnly, String dataTypeString) throws ApplicationException {
        return getRunTimeHelper().formatValueToString(value,  runTimeOnly, dataTypeString);
    }
    
    public boolean isPVDefined(String pvName, FlowDefinition flow) throws ApplicationException {
        return getRunTimeHelper().isPVDefined( pvName, flow);
    }

    public String runtimeVarForReplyNodeVar(String name) throws ApplicationException {
        return getRunTimeHelper().runtimeVarForReplyNodeVar( name);
    }

    public Map buildGroupMap(SplitNodeDataDO splitNodeDataDO) throws ApplicationException{
        Map result = null;
        // Null for types other than 54 and 7.
        if ( getNodeType() == 54 || getNodeType() == 7 ) {
            result = getSplitHelper().buildGroupMap(splitNodeDataDO);
        }
        return result;
    }
    
    public Map buildGroupMap(IBTestSplitNodeDataDO splitNodeDataDO) throws ApplicationException{
        // No node-type check on this overload.
        return getIBTestSplitHelper().buildGroupMap(splitNodeDataDO);
    }

    public void updateCellExistence( SplitNodeDataDO newNodeDataDO, SplitNodeDataDO oldNodeDataDO) throws ApplicationException
    {
        if ( getNodeType() == 54 || 
             getNodeType() == 7) {
            getSplitHelper().updateCellExistence(newNodeDataDO, oldNodeDataDO);
        }
    }
    
    public void updateCellExistence( MultiSelectNodeDataDO newNodeDataDO, MultiSelectNodeDataDO oldNodeDataDO) throws ApplicationException
    {
        // Only type 57; others are a no-op.
        if ( getNodeType() == 57) {
            getSplitHelper().updateCellExistence(newNodeDataDO, oldNodeDataDO);
        }
    }

    public void setInitialNodeDataUpdateDone(SplitNodeDataDO snddo, boolean value )
            throws ApplicationException {

        if ( getNodeType() == 54 || getNodeType() == 7) {
            getSplitHelper().setInitialNodeDataUpdateDone(snddo, value);
        }
    }
    
    public void setInitialNodeDataUpdateDone(IBTestSplitNodeDataDO snddo, boolean value )
    throws ApplicationException {
    
        // No node-type check on this overload.
        getIBTestSplitHelper().setInitialNodeDataUpdateDone(snddo, value);
}

    public NodeAttributeList addAudienceAttributes(NodeAttributeList list, List audienceList) throws ApplicationException {
        // Leaves out treatment campaign set information by default.
        return addAudienceAttributes( list, audienceList, false);
    }
    
    public NodeAttributeList addAudienceAttributes(NodeAttributeList list, List audienceList, boolean includeTreatmentCampaignSetInfo) throws ApplicationException {
        NodeAttributeList result = null;
        // Types 52 and 65 only. Others get null, not the list passed in.
        if ( getNodeType() == 52 || getNodeType() == 65) {   
            result = getCommunicationHelper().addAudienceAttributes( list, audienceList, includeTreatmentCampaignSetInfo);
        }
        return result;        
    }

    public  ProblemReport filterAudience(IBNode node,
            List<AudienceDO> sourceAudienceList,
            List<AudienceDO>  destAudienceList,
            Map<CINodeID,CINodeID>  old2NewNodeIDMap,
            Map<String,String>  old2NewVarInfoIdMap,
            ProblemReport reportHolder)         
    throws ApplicationException
    {
        ProblemReport result = null;
        
        // Null for types other than 52 and 65.
        if ( getNodeType() == 52 || getNodeType() == 65) {
            result = getCommunicationHelper().filterAudience(   node, 
                                                                sourceAudienceList, 
                                                                destAudienceList, 
                                                                old2NewNodeIDMap, 
                                                                old2NewVarInfoIdMap,
                                                                reportHolder);
        }
        return result;
    }

    /**
     * @param audience
     * @param list
     */
    public void removeFromAudienceList(String audience, List list)
    throws ApplicationException{
      // Only types 52 and 101; others are a no-op.
      if ( 52 == getNodeType() ||
           101 == getNodeType() ) {
        getCommunicationHelper().removeFromAudienceList(audience, list);
      }
    }

    /**
     * @param cellNodeID Node ID for cell node
     * @param cellCode code of linked cell
     * @throws ApplicationException Exception
     */
    public void updateCellCode( String cellNodeID, String cellCode )
    throws ApplicationException{
      // Only types 52 and 101; others are a no-op.
      if (52 == getNodeType() ||
          101 == getNodeType() ) {
      getCommunicationHelper().updateCellCode( cellNodeID, cellCode);
      }
    }

    public  ProcessVariableToActivityMethodVariableMapType createActivityVariableMap(String caller, String callee, ObjectFactory of)
    throws ApplicationException, JAXBException
    {
        return getRunTimeHelper().createActivityVariableMap(  caller,   callee,  of);

    }

    /**
     * @param name
     * @param expression
     * @param objectFactory
     * @return the assignment entry
     */
    public AssignmentNodeEntryType createAssignmentEntry(String name,
            String expression,
            ObjectFactory objectFactory)
    throws ApplicationException, JAXBException{
      return getRunTimeHelper().createAssignmentEntry(name, expression, objectFactory);
    }


    /**
     * @param base
     * @param ibVar
     * @param groupName
     * @return the process variable for the inbound variable
     */
    public String getPVForIBVar(int base, IBVariableDO ibVar,
            String groupName )
    {
      return getRunTimeHelper().getPVForIBVar( base, ibVar, groupName);
    }

  /**
   * @param s
   * @return the value with wild card characters replaced
   */
  public String replaceWildCardChars(String s)
  throws ApplicationException {
    return getRunTimeHelper().replaceWildCardChars(s);
  }

  public AssignmentNodeType defaultAssignmentsNodeFromFlow( FlowDefinition flow, ObjectFactory objectFactory)
  throws JAXBException, ApplicationException {
      return getRunTimeHelper().defaultAssignmentsNodeFromFlow( flow, objectFactory);
  }    
    
  /**
   * @param inputVar
   * @param dateOperator
   * @param constantValue
   * @return the date function expression
   */
  public String dateFunctionForVarInfo(VarInfoDO inputVar,
          String dateOperator,
          String constantValue)
 throws ApplicationException  {

    return getRunTimeHelper().dateFunctionForVarInfo(inputVar, dateOperator, constantValue);
  }    

  /**
   * @param v
   * @return the grid process variable
   */
  public String getGridPVForGridVariable(VarInfoDO v)
  {
    return getRunTimeHelper().getGridPVForGridVariable(v);
  }

  /**
   * @throws ApplicationException
   */
  public void updateUniqueCrossNodeValues() throws ApplicationException
  {
    // Only types 52 and 101; others are a no-op.
    if (getNodeType() == 52 || getNodeType() == 101) {
      getCommunicationHelper().updateUniqueCrossNodeValues();
    }
  }

  public void updateInboundAudienceCellNames(String nodeID, String name, List marketingCellOutputDataDOList)
  throws ApplicationException {
    // Only types 52 and 101; others are a no-op.
    if (getNodeType() == 52 || getNodeType() == 101) {
      getCommunicationHelper().updateInboundAudienceCellNames(nodeID, name, marketingCellOutputDataDOList);
    }
  }

    public boolean updateSQLExpressionDO(FlowEvent flowEvent, AbstractNodeDO absDO)
    throws ApplicationException {
      
      boolean result = false;
        // Only type 57 handles this event; every other type reports false.
        switch (getNodeType()) {
            case 57:
                result = getFlowEventHelper().updateSQLExpressionDO(flowEvent, absDO);
            break;
        } // end switch

        return result;
    }

    /**
     * Returns true if flow is RDM Flow
     * 
     * @return true/false
     */
    private boolean isRDMFlow() throws ApplicationException {
        return getCIFlow().isRDMFlow();
    }  
    
    /**
     * Update the SortByDO Collection's variable information from a map of old, new
     * calculated item IDs
     * @param sortByDOList
     * @param calcItemIDMap
     * @param sid
     * @throws ApplicationException
     */
    protected static void updateSortByDOListCalculatedItems(List sortByDOList, Map calcItemIDMap, SID sid)
    throws ApplicationException
    {
        //Check input params
        if (sortByDOList == null)
        {
            // A null list or null map makes this a no-op.
            return;
        }

        if (calcItemIDMap == null)
        {
            return;
        }

        DataPatternManagerBean dataPatternManagerBean = WebAppContext.getDataPatternManagerBean();

        Iterator sortByDOIter = sortByDOList.iterator();
        while (sortByDOIter.hasNext())
        {
            SortByDO sortByDO = (SortByDO)sortByDOIter.next();

            VarRefDO varRefDO = sortByDO.getVarRef();

            // Sort entries whose variable ID is not in the map keep their current variable.
            String newVarRefID = (String)calcItemIDMap.get(varRefDO.getVarInfoId());

            if (newVarRefID != null)
            {
                VarInfoDO varInfoDO = dataPatternManagerBean.getVarInfo(sid, newVarRefID);
                // Only the VarInfoDO on the reference is replaced, looked up under the new ID.
                sortByDO.getVarRef().setVarInfoDO(varInfoDO);
            }
        }
    }

    
    /**
    *
    * @param oldLineItems
    * @param newLineItems
    * @param isDiscreteList
    * @return true if the line item priorities have changed
    */
   public boolean hasSelectNodeLineItemPrioritiesChanged(List oldLineItems, List newLineItems, boolean isDiscreteList)
   throws ApplicationException {
       boolean result = false;

       // False for types other than 54 and 7.
       if ( getNodeType() == 54 || getNodeType() == 7  ) {
           result = getSplitHelper().hasSelectNodeLineItemPrioritiesChanged(oldLineItems,newLineItems, isDiscreteList);
       }

       return result;
   }    
   
    public boolean handleTreatmentChangeEvent(FlowEvent flowEvent, List v) throws ApplicationException{
        boolean result = false;

        // Only type 52 handles this event; every other type reports false.
        switch ( getNodeType()) {
            case 52:
            result = getFlowEventHelper().handleTreatmentChangeEvent(flowEvent, v);
            break;
            default:
            break;
        }
        return result;
    }
    
    protected String getSubjectName(String theSubjectID) 
        throws ApplicationException {

        String rval = null;
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        SubjectDO subjectDO = dpml.getSubject( getSID(), theSubjectID);
        if ( null != subjectDO ){
            rval = subjectDO.getName();
        }
        // A missing subject or an empty name falls back to the generic resource text, so callers
        // get that text instead of null or empty.
        if( null == rval || rval.length() == 0 ){
            rval = FlowResources.getResource("MANodeDocReport.Subject.txt");
        }

        return rval;

    }
    
    /**
     * update isSelectedROChanged flag for Communication and Export nodes if
     * ROCI exists. 
     * 
     * @param ciNodeID
     */
    protected void updateStateIfSelectedROChangedState(CINodeID ciNodeID) throws ApplicationException {
        // Collects the flow's nodes of types 101, 15 and 14. Only those resolving to
        // MAExportBaseNode or MAMapNode receive the update.
        List<NodeDataDO> commNodeList = getCIFlow().getNodeList(101);
        List<NodeDataDO> exportNodeList = getCIFlow().getNodeList(15);
        List<NodeDataDO> mapNodeList = getCIFlow().getNodeList(14);
        boolean emptyComms = CollectionUtil.isEmpty(commNodeList);
        boolean emptyExport = CollectionUtil.isEmpty(exportNodeList);
        boolean emptyMap = CollectionUtil.isEmpty(mapNodeList);        
        
        // Skips building the combined list when none of the three types is present.
        if(emptyComms && emptyExport && emptyMap) return; // nothing to do

        List<NodeDataDO> roNodeList = new ArrayList<NodeDataDO>();
        if(!emptyComms) roNodeList.addAll(commNodeList);
        if(!emptyExport) roNodeList.addAll(exportNodeList);
        if(!emptyMap) roNodeList.addAll(mapNodeList);
        
        for(NodeDataDO nddo : roNodeList) {
            CINode ciNode = getCIFlow().getNodeReference(nddo.getNodeId());
            // Entries with no live node reference in the flow are skipped.
            if(ciNode != null){
                if(ciNode instanceof MAExportBaseNode) { 
                    ((MAExportBaseNode)ciNode).updateStateIfSelectedROChangedState(ciNodeID);     
                } else if(ciNode instanceof MAMapNode) { 
                    ((MAMapNode)ciNode).updateStateIfSelectedROChangedState(ciNodeID); 
                }
            }
        }
        
    }
    /**
     *  Update state of selected calculated items changed            
     */
    public boolean handleVariableChangeEventForCalcVars(FlowEvent flowEvent, List<CalculatedItemDO> calcItems) 
    throws ApplicationException{
        // Handled only in RDM flows; other flows report false.
        if(isRDMFlow()){ 
            return getFlowEventHelper().handleVariableChangeEventForCalcVars(flowEvent, calcItems);
        } else {
            return false;
        }
    }

    /**
     *  Update state of deleted or updated butins changed             
     */
    public boolean handleVariableChangeEvent(FlowEvent flowEvent, List<IBVariableDO> vars) 
    throws ApplicationException{
        // Handled only in RDM flows; other flows report false.
        if(isRDMFlow()) {
            return getFlowEventHelper().handleVariableChangeEvent( flowEvent, vars);
        } else {
            return false;
        }
    }
    
    /**
     *  Update state of deleted or updated butins changed            
     */
    public boolean handleVariableChangeEvent(FlowEvent flowEvent, List<IBVariableDO> vars, boolean isErrorValue)
    throws ApplicationException{
        // Handled only in RDM flows; other flows report false.
        if(isRDMFlow()) {
            return getFlowEventHelper().handleVariableChangeEvent( flowEvent, vars, isErrorValue);
        } else {
            return false;
        }
    }
    
    /**
     *  Update state of deleted or updated butins changed             
     */
    public boolean handleVariableChangeEvent(FlowEvent flowEvent, Object reference)
    throws ApplicationException{
        // Handled only in RDM flows; other flows report false.
        if(isRDMFlow()) {
            return getFlowEventHelper().handleVariableChangeEvent(flowEvent, reference);
        } else {
            return false;
        }
    } 
    
    /**
    * Check to see if any of the treatments are hanging off of deleted campaigns.
    * Create warnings too
    * 
    * @param flowEvent
    * @param pmi
    * @return true if the change was handled
    * @throws ApplicationException
    */
   public boolean handleChangeForTreatments(FlowEvent flowEvent, PromptValuesInterface pmi)
           throws ApplicationException {

       boolean rval = false;
       
       // Handled only in RDM flows; other flows report false.
       if(isRDMFlow()){
           rval = getFlowEventHelper().handleChangeForTreatments( flowEvent, pmi);
       }

       return rval;

   }
   
    public void updateAudienceCellNames( String nodeID, 
                                         MarketingCellNodeDataDO marketingCellNodeDataDO, 
                                         List<AudienceDO> audienceList,
                                         BusinessContextDO bc) throws ApplicationException {
        getCommunicationHelper().updateAudienceCellNames(nodeID, marketingCellNodeDataDO, audienceList, bc);
    }
    
    public void updateAudienceCellCodes( String nodeID, 
                                         MarketingCellNodeDataDO marketingCellNodeDataDO, 
                                         List<AudienceDO> audienceList, 
                                         BusinessContextDO bc) throws ApplicationException {
        getCommunicationHelper().updateAudienceCellCodes(nodeID, marketingCellNodeDataDO, audienceList, bc);
    }
    
  /**
   * @param newClip
   * @param oldClip
   * @throws ApplicationException
   */
    public void updateCellExistence( CellLineItemProvider newClip, CellLineItemProvider oldClip)
            throws ApplicationException {
        getCellHelper().updateCellExistence( newClip, oldClip);
    }
    
    public void makeLineItemCellNamesUnique(CellLineItemProvider newNodeData, CellLineItemProvider oldNodeData, NewNameProvider nameProvider)
    throws ApplicationException {
        
      getCellHelper().makeLineItemCellNamesUnique( newNodeData, oldNodeData, nameProvider);
    }
    
    public SelectCriteriaVO calculateLineItemCounts( SelectCriteriaVO selectCriteriaVO)
    throws ApplicationException {
        
        return getFilterHelper().calculateLineItemCounts(selectCriteriaVO);
        
    }
    
    public String getRuleForPercentageTransition( String scoreName, Double thresh, Double index) {
    	return getRunTimeHelper().getRuleForPercentageTransition(scoreName, thresh, index);
    }
    
    public void createReportingProcessVariables( SID sid, FlowDefinition rtFlow, ObjectFactory objectFactory)
    throws ApplicationException {
    	getRunTimeHelper().createReportingProcessVariables( sid, rtFlow, objectFactory);
     
    }
   
    /**
    * Check to see that the treatment campaign set is still valid.
    *
    * @param selectedTreatmentCampaignSet The arbitration group holding the treatment campaign set.
    * @param node1Name The audience name.
    * @param fullProcessValidation True if problems should be logged.
    * @param nodeID The audience node ID.
    * @param flowName The flow name.
    * @return The problem report, or null if there are no problems.
    * @throws ApplicationException if something goes wrong.
    */
    public ProblemReport validateTreatmentCampaignSet(
                                                    ArbitrationGroupDO selectedTreatmentCampaignSet,
                                                    String node1Name,
                                                    boolean fullProcessValidation,
                                                    String nodeID,
                                                    String flowName )
                throws ApplicationException
    {
        // Stays null when there is nothing to report, so callers must read null as no problems.
        ProblemReport problemReport = null;

        // No selected set means nothing to validate.
        if (selectedTreatmentCampaignSet == null)
        {
            return problemReport;
        }

        // With a set ID the set is loaded and checked. Without one, only the name-only case
        // further down is reported.
        if (selectedTreatmentCampaignSet.getTreatmentCampaignSetID() != null)
        {
            List<IBVariableDO> inputVariables = selectedTreatmentCampaignSet.getInputVariables();

            // The messages in this branch take the set name and the audience name, in that order.
            Serializable[] substitutionValues = new Serializable[] {
                                                             selectedTreatmentCampaignSet.getTreatmentCampaignSetName(),
                                                             node1Name };

            try
            {
                // A failed load surfaces as UserException and is reported as
                // TREATMENT_SET_NOT_FOUND by the catch below. Any other ApplicationException
                // passes out of this method.
                TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
                TreatmentCampaignSetDO treatmentCampaignSetDO = treatmentCampaignSet.load(getSID(), selectedTreatmentCampaignSet.getTreatmentCampaignSetID(), true, false);
                List<IBVariableDO> tcsInputVariables = treatmentCampaignSet.getInputVariables(getSID(), treatmentCampaignSetDO, new HashMap());

                //Check to see if there are missing campaigns and throw an a warning for
                //each missing campaign.
                if ((treatmentCampaignSetDO.getMissingCampaigns() != null) && (treatmentCampaignSetDO.getMissingCampaigns().size() > 0))
                {
                    // This assigns rather than appends, so it must stay ahead of every addProblem
                    // call below. Otherwise the problems those calls add would be lost.
                    problemReport = treatmentCampaignSetDO.getProblems();
                }

                //Catch situations where a treatment set contains campaigns currently not visible to current user
                if(treatmentCampaignSetDO.getCampaignsReferencedCount() < treatmentCampaignSetDO.getCampaignsReferencedPriority().size()) {
                    if(fullProcessValidation) getLog().error("Treatment campaign set contains members not visible to user: "+ selectedTreatmentCampaignSet.getTreatmentCampaignSetName(), getNodeName(), getNodeId());
                    problemReport = ProblemReport.addProblem(new MAProblem( "userException",
                                                                            ErrorCode.TREATMENT_SET_MEMBER_CAMPAIGNS_NOT_VISIBLE,
                                                                            getNodeId(),
                                                                            getNodeName(),
                                                                            substitutionValues, flowName), problemReport);
                }

                //Compare the input variables. Give a user exception if they have changed.
                //The identifiers of the input variables are first patched to their
                //persisted types.
                boolean variablesChanged = false;
                // When either list is null, the size and membership checks are skipped and no
                // change is reported.
                if ((inputVariables != null) && (tcsInputVariables != null)) {

                  try {
                    InboundAssetsInterface inboundAssets = WebAppContext.getInboundAssets();
                    List<IdentifierDO> persistedIdentifiers =
                      inboundAssets.getIdentifiers(getSID(), false);
                    // Identifiers are patched to their persisted types before the comparison, so
                    // the membership check sees the stored identifier types.
                    inputVariables =
                        patchInputVariableIdentifiers(this.getSID(), inputVariables,
                                                      persistedIdentifiers);
                  } catch (RemoteException e) {
                    // A remote failure while fetching identifiers aborts validation instead of
                    // becoming a problem in the report.
                    throw new ApplicationException("Unable to get instance of InboundAssets", e);
                  }

                  // With equal sizes, every persisted variable must be present in the node's list,
                  // judged by IBVariableDO.equals. The first absent one adds a single problem and
                  // ends the loop.
                  if (inputVariables.size() == tcsInputVariables.size())
                    {
                    		for (IBVariableDO currentInputVariable : tcsInputVariables) {
                        if (!inputVariables.contains(currentInputVariable)) {
                          if (fullProcessValidation)
                            getLog().error("Treatment campaign set input variables have changed: " +
                                                     selectedTreatmentCampaignSet.getTreatmentCampaignSetName(),
                                                     getNodeName(),
                                                     getNodeId());
                          problemReport =
                              ProblemReport.addProblem(new MAProblem("userException",
                                                                   ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED,
                                                                   getNodeId(),
                                                                   getNodeName(),
                                                                   substitutionValues, flowName),
                                                       problemReport);
                          variablesChanged = true;
                          break;
                        }
                    }
                    }
                    else
                    {
                        // Differing sizes always count as a change. Both counts go to the debug
                        // log and one problem is added.
                        getLog().debug(  "Parameter list size for the treatment set on " + 
                                           node1Name + " has changed. Campaign: " +
                                           inputVariables.size() + ", persistence: " + 
                                           tcsInputVariables.size() );
                      if (fullProcessValidation)
                        getLog().error("Treatment campaign set input variables have changed: " +
                                                 selectedTreatmentCampaignSet.getTreatmentCampaignSetName(),
                                                 getNodeName(),
                                                 getNodeId());
                      problemReport =
                          ProblemReport.addProblem(new MAProblem("userException",
                                                               ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED,
                                                               getNodeId(),
                                                               getNodeName(),
                                                               substitutionValues, flowName),
                                                   problemReport);
                      variablesChanged = true;
                    }
                }

                //If the variables have NOT changed we need to check for ordering.
                if (!variablesChanged && inputVariables != null && tcsInputVariables != null
                  && inputVariables.size() > 0)
                {
                    // Reached only when both lists are the same size, because a size mismatch sets
                    // variablesChanged above. That is what keeps indexing both lists by i in
                    // range.
                    final Map<String, Integer> positions = new HashMap<String, Integer>();
                    boolean shouldSort = false;
                    for (int i = 0; i < tcsInputVariables.size(); i++)
                    {
                        // Positions are keyed by name, so the persisted order drives the sort.
                        // Example: persisted [A, B, C] and node [B, A, C] give A=0, B=1, C=2, and
                        // the node's list is sorted to [A, B, C].
                        positions.put(tcsInputVariables.get(i).getName(), i);
                        if (!inputVariables.get(i).getName().equals(tcsInputVariables.get(i).getName()))
                        {
                            shouldSort = true;
                        }
                    }

                    // The sort runs on the arbitration group's own list, not on the patched list,
                    // which is a separate ArrayList. The new order therefore stays in the group
                    // that was passed in.
                    if (shouldSort)
                    {
                        // Re-order the list
                        Collections.sort(selectedTreatmentCampaignSet.getInputVariables(),
                          new Comparator<IBVariableDO>() {
                            public int compare(IBVariableDO obj1, IBVariableDO obj2)
                            {
                                // Positions are list indices, so the subtraction cannot overflow.
                                // Every name in the group's list is expected to be among the
                                // persisted names.
                                return positions.get(obj1.getName()) - positions.get(obj2.getName());
                            }
                        });
                        getLog().debug(  "Parameter list for the treatment set on " + 
                                           node1Name + " has changed.  Reordering the list.");
                    }
                }
            }
            catch (UserException ue)
            {
                // Problems added earlier in the try are kept, since this appends to problemReport
                // instead of replacing it.
                if(fullProcessValidation) getLog().error("Treatment campaign set does not exist: " + selectedTreatmentCampaignSet.getTreatmentCampaignSetName(), getNodeName(), getNodeId());
                problemReport = ProblemReport.addProblem(new MAProblem( "userException",
                                                                        ErrorCode.TREATMENT_SET_NOT_FOUND,
                                                                        getNodeId(),
                                                                        getNodeName(),
                                                                        substitutionValues, flowName), problemReport);
            }
        }
        else if( selectedTreatmentCampaignSet.getTreatmentCampaignSetName() != null &&
                 selectedTreatmentCampaignSet.getTreatmentCampaignSetName().length() > 0) {
            // A name without an ID means the set was chosen but its ID was never stored. The
            // message carries the set name and its folder path below the root data folder.
            String setName = selectedTreatmentCampaignSet.getTreatmentCampaignSetName();
            // Stays empty when the set has no folder.
            String folderPath = "";
            FolderDO folderDO = selectedTreatmentCampaignSet.getTreatmentCampaignSetFolder();
            if( folderDO != null ){
                folderPath = getFolderPathAboveRoot( getSID(), folderDO );
            }
            String[] substitutionValues = new String[] {setName, folderPath };
            if(fullProcessValidation) getLog().error("The treatment campaign set name is defined and selected but the treatment campaign set id is not set.", getNodeName(), getNodeId());
            problemReport = ProblemReport.addProblem(new MAProblem( "userException",
                                                                    ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST,
                                                                    getNodeId(),
                                                                    getNodeName(),
                                                                    substitutionValues, flowName),
                                                                    problemReport);
        }
        

        return problemReport;
    }
    
    /**
     * Returns the folder's full path with the business context's root data folder removed. Returns
     * "" when sid or the folder is null. Returns the full path untouched when there is no business
     * context, no root folder, or either path is null.
     */
    public String getFolderPathAboveRoot( SID sid, FolderDO theFolderDO)
    throws ApplicationException{
        String folderPathAboveRoot = "";
        if ( sid != null && theFolderDO != null ){
            String folderFullPath = theFolderDO.getFullPathName();
            folderPathAboveRoot = folderFullPath;

            // Strip off the root data folder 
            BusinessContextDO myBC = MASessionHelper.getMASession(sid).getBusinessContext();
            if ( myBC != null ){
                FolderDO rootFolder = myBC.getRootDataFolder();
                if ( rootFolder != null ){
                    String rootFolderPathName = rootFolder.getFullPathName(); 
                    if ( folderFullPath != null && rootFolderPathName != null ) {
                        // Leading and trailing backslashes are trimmed from both paths so the
                        // root's length lines up with the start of the full path. Example:
                        // "\Root\Data\Sub\" and "\Root\Data" become "Root\Data\Sub" and
                        // "Root\Data".
                        if (folderFullPath.startsWith("\\")) {
                          folderFullPath = folderFullPath.substring(1);
                        }
                        if (rootFolderPathName.startsWith("\\")) {
                          rootFolderPathName = rootFolderPathName.substring(1);
                        }
                        if (folderFullPath.endsWith("\\")) {
                          folderFullPath = folderFullPath.substring(0, folderFullPath.length() - 1);
                        }
                        if (rootFolderPathName.endsWith("\\")) {
                          rootFolderPathName =
                              rootFolderPathName.substring(0, rootFolderPathName.length() - 1);
                        }
                        
                        // The root is removed by length, so the folder is expected to sit under
                        // it. In the example, substring(9) gives "\Sub", and the separator dropped
                        // below leaves "Sub". A path shorter than the root leaves the original,
                        // untrimmed full path as the result.
                        if ( folderFullPath.length() >= rootFolderPathName.length() ){
                            folderPathAboveRoot = folderFullPath.substring( rootFolderPathName.length());
                            
                            if(folderPathAboveRoot.startsWith("\\")) {
                              folderPathAboveRoot = folderPathAboveRoot.substring(1);
                            }
                        }
                    }
                }
            }
        }
        return folderPathAboveRoot;
    }

    public long getSplitMaxRemainderCount() throws ApplicationException {
        long rVal = 0;
        // No node-type check; the split helper is used for any node.
        rVal = getSplitHelper().getSplitMaxRemainderCount();
        return rVal;
    }
    
  /**
   *
   * @param sid Current Session Identifier
   * @param theInputVars Collection if IBVariableDO objects that may or may not
   * need an identifer patch
   * @param persistedIdentifiers Collection of all Persisted IdentifierDO objects that
   * are available for IBVariables
   * @throws com.ralnoro.analytics.crm.error.client.ApplicationException Thrown if there
   * is a problem
   * @return NULL IF theInputVar is NULL, otherwise a List of IBVariableDO objects
   * whose identifiers have been patched if necessary to their true persisted type
   */
  public static List<IBVariableDO> patchInputVariableIdentifiers(
      SID sid,
      List<IBVariableDO> theInputVars,
      List<IdentifierDO> persistedIdentifiers) throws ApplicationException {

    // Stays null only for a null input; an empty input yields an empty list.
    List<IBVariableDO> theFixedVars = null;

    if (theInputVars != null) {

      theFixedVars = new ArrayList<IBVariableDO>();
      Iterator<IBVariableDO> theVarIterator = theInputVars.iterator();
      while (theVarIterator.hasNext()) {

        IBVariableDO theInputVar = (IBVariableDO) theVarIterator.next();

        IdentifierDO theInputVarIdentifier = theInputVar.getIdentifier();

        // Only identifiers of type 1 on variables not themselves of type 1 are looked up. Every
        // other variable passes through as it is.
        if ((theInputVarIdentifier != null) &&
            (theInputVarIdentifier.getType() == 1) &&
            (theInputVar.getType() != 1)) {
          InboundAssets inboundAssets = WebAppContext.getInboundAssets();

          IdentifierDO persistedIdentifier =
            inboundAssets.getIdentifier(sid, theInputVarIdentifier.getName(), persistedIdentifiers);
          if ( persistedIdentifier != null ){
            // an identifier of that name could come back as null
            int finalType = persistedIdentifier.getType();
            // The type is set on the caller's identifier object, so the input variables change in
            // place. The returned list is new but holds the same objects.
            theInputVarIdentifier.setType(finalType);
          }
        }
        if (theFixedVars == null) {
          theFixedVars = new ArrayList<IBVariableDO>();
        }
        theFixedVars.add(theInputVar);
      }
    }
    return theFixedVars;
  }
  /**
   * Given an input variable list, dedup the list
   * @param inputVariableList
   * @return the deduplicated list, or null if the input list is null
   */
  public static List<IBVariableDO> dedupInputVariableList(List<IBVariableDO> inputVariableList) {
      // Keeps the order of first appearance. The exception is a required duplicate of a
      // non-required kept entry: it replaces that entry and moves to the end. Example: [A
      // optional, B, A required] gives [B, A required]. Null in gives null out, and the cost grows
      // with the square of the list size.
      List<IBVariableDO> retList = null;

      if (inputVariableList != null) {
          retList = new ArrayList<IBVariableDO>();

          Iterator<IBVariableDO> inputIter = inputVariableList.iterator();
          while (inputIter.hasNext()) {
              IBVariableDO ibVariableDO1 = inputIter.next();
              if (retList.isEmpty()) {
                  retList.add(ibVariableDO1);
              } else {
                  boolean bMatchFound = false;
                  Iterator<IBVariableDO> retIter = retList.iterator();
                  while (retIter.hasNext()) {
                      IBVariableDO ibVariableDO2 = retIter.next();
                      bMatchFound = areVariablesEqual(ibVariableDO1, ibVariableDO2);
                      if (bMatchFound) {
                          // use the one flagged as required instead of not required
                          if (ibVariableDO1.isRequired() && !ibVariableDO2.isRequired()) {
                              retIter.remove();
                              // Clearing the flag makes the add below append the required variable
                              // in place of the removed one.
                              bMatchFound = false;
                          }
                          // Only the first match is considered. If the kept entry is required, or
                          // neither is, the later duplicate is dropped.
                          break;
                      }
                  }
                  if (!bMatchFound) {
                      retList.add(ibVariableDO1);
                  }
              }
          }
      }
      return retList;
  }
  
  
  /**
   * Given 2 IBVariableDO objects, the variables are considered equal if the name
   * type and identifiers are equal.  Any of the values could be null, so check for nulls
   * @param ibVariableDO1
   * @param ibVariableDO2
   * @return true if the variables are equal
   */
  public static boolean areVariablesEqual(IBVariableDO ibVariableDO1, IBVariableDO ibVariableDO2) {
      
      boolean bRet = false;
      // A null argument gives false, even when both are null.
      if (ibVariableDO1 != null && ibVariableDO2 != null) {
          // first check the identifiers
          boolean bEqualdentifiers = false;
          // Two missing identifiers count as equal; a single missing one does not.
          if (ibVariableDO1.getIdentifier() == null) {
              if (ibVariableDO2.getIdentifier() == null) {
                  bEqualdentifiers = true;
              }
          } else if (ibVariableDO2.getIdentifier() == null) {
              bEqualdentifiers = false;
          } else if (ibVariableDO1.getIdentifier().equals(ibVariableDO2.getIdentifier())) {
              bEqualdentifiers = true;
          }
          
          // Names compare with String.equals, so case matters, and the types must be identical.
          if ((ibVariableDO1.getName() == null ? ibVariableDO2.getName() == null
                  : ibVariableDO1.getName().equals(ibVariableDO2.getName())) &&
              (ibVariableDO1.getType() == ibVariableDO2.getType()) && bEqualdentifiers) {
              bRet = true;
          }
      }
      return bRet;
  }  
  
}
