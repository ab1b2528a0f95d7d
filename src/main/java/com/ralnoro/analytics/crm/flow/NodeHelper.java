/*
 * Routes operations on one flow node to a per-purpose helper (split, inbound test-split, filter,
 * cell, link, communication, flow-event or runtime), choosing the helper mostly by the node's
 * integer type code and sometimes by whether the flow is an RDM flow or an IBFlow. Every helper
 * accessor builds a new helper from the same flow and node references. As a result, nothing a
 * helper keeps outlives the single call made through this class. Many methods act only for listed
 * type codes and otherwise return null or false or do nothing, while a few throw CodingException
 * instead. Others forward with no gating at all. The class also holds static utilities that repair
 * and deduplicate lists of inbound variables, and an RDM event dispatcher that maps an event's
 * action string onto typed handler methods.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.cm.InboundAssets;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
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
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Dispatches node operations to the helper that handles the node's type.
 */
public class NodeHelper implements FilterInterface, 
                                   SplitInterface, 
                                   CellInterface,
                                   LinkInterface,
				                   RunTimeHelperInterface, 
				                   FlowEventInterface {
    
    /**
     * The parent flow, handed to every helper built below. It also supplies the session
     * identifier, the RDM check and the node lists used when refreshing dependent nodes.
     */
    private final CIFlow _ciFlow;
    /**
     * The node this dispatcher serves. Its type code is read from it afresh on every check through
     * getNodeType, so no type value is cached here.
     */
    private final CINode _ciNode;

    /**
     * Neither reference is checked. A null node surfaces only when getNodeType or another getter
     * first dereferences it.
     */
    public NodeHelper(CIFlow ciFlow, CINode ciNode) {
        this._ciFlow = ciFlow;
        this._ciNode = ciNode;
    }
    
    /**
     * Validates that the node will provide executable data; returns null for node types without a validating helper.
     */
    @Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean logExceptions, ProblemReport problemReport, String flowName)
            throws ApplicationException {
    	// Type codes 54 and 7 go to the split helper, 63 to the inbound test-split helper, and 1
    	// or 53 to the filter helper. Any other code skips validation and returns null rather than
    	// the report passed in, so callers cannot rely on getting their report back.
    	if (getNodeType() == 54 || getNodeType() == 7) {
            return getSplitHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport, flowName);
        } else if (getNodeType() == 63) {
            return getIBTestSplitHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport, flowName);
        } else if (getNodeType() == 1 || getNodeType() == 53) {
            return getFilterHelper().validateNodeIsExecutable(nodeData, logExceptions, problemReport, flowName);
        }
    	return null;
    }

    public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsCellCodeDefined(T lineItemProvider, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
        // Forwarded to the cell helper for any node type; there is no type-code gate here.
        return getCellHelper().validateLineItemsCellCodeDefined(lineItemProvider, logExceptions, problemReport);
    }

    /**
     * Validates that the line items of the provider are executable.
     */
    @Override
    public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsExecutable(T lineItemProvider, boolean logExceptions, ProblemReport problemReport)
            throws ApplicationException {
        // Also ungated: every node type reaches the cell helper's executable check.
        return getCellHelper().validateLineItemsExecutable(lineItemProvider, logExceptions, problemReport);
    }

    @Override
    public List getNodeGroupDescriptions() throws ApplicationException {
        // Only type codes 1, 17 and 53 have group descriptions. Any other code throws
        // CodingException instead of returning an empty or null list.
        if (getNodeType() == 1 || getNodeType() == 17 || getNodeType() == 53) {
            return getFilterHelper().getNodeGroupDescriptions();
        } else {
            throw new CodingException("Tried to get node group description on node other than select, multiselect, filter or multifilter node");
        }
    }

    @Override
    public void initializeNode(NodeDataDO nodeData) throws ApplicationException {
        // Codes 54 and 7 are initialized by the split helper and 11 or 55 by the link helper.
        // Every other type is left untouched, with no error.
        if (getNodeType() == 54 || getNodeType() == 7) {
            getSplitHelper().initializeNode(nodeData);
        } else if (getNodeType() == 11 || getNodeType() == 55) {
            getLinkHelper().initializeNode(nodeData);
        }
    }

    /**
     * Checks whether the line items have changed between the old and new node data.
     */
    @Override
    public boolean hasLineItemsChanged(NodeDataDO newNodeData, NodeDataDO oldNodeData) throws ApplicationException {
        // Node types without a split helper always report "unchanged", so callers never rebuild
        // their line items.
        if (getNodeType() == 54 || getNodeType() == 7) {
            return getSplitHelper().hasLineItemsChanged(newNodeData, oldNodeData);
        }
        return false;
    }

    /**
     * Gets the split type of a branch or split node.
     */
    @Override
    public String getSplitType(NodeDataDO nodeData) throws ApplicationException {
        // Unlike most split dispatchers here, an unsupported type throws CodingException rather
        // than returning null.
        if (getNodeType() == 54 || getNodeType() == 7) {
            return getSplitHelper().getSplitType(nodeData);
        }
        throw new CodingException("Tried to get split type on node other than branch or split node");
    }

    /**
     * Updates the line items from the node's output cells.
     */
    @Override
    public void updateLineItemsFromOutputCells(NodeDataDO nodeData) throws ApplicationException {
        // There is no silent no-op here. Every type other than 54, 7 and 63 falls through to the
        // generic cell helper.
        if (getNodeType() == 54 || getNodeType() == 7) {
            getSplitHelper().updateLineItemsFromOutputCells(nodeData);
        } else if(getNodeType() == 63) {
            getIBTestSplitHelper().updateLineItemsFromOutputCells(nodeData);
        } else {
            getCellHelper().updateLineItemsFromOutputCells(nodeData);
        }
    }

    /**
     * Makes the cell names of the line items unique.
     */
    @Override
    public void makeLineItemCellNamesUnique(SplitNodeDataDO newSnddo, SplitNodeDataDO oldSnddo, boolean allowGrouping) throws ApplicationException {
        // Only codes 54 and 7 get renamed cells; for other types the line items keep their names
        // as passed in.
        if (getNodeType() == 54 || getNodeType() == 7) {
            getSplitHelper().makeLineItemCellNamesUnique(newSnddo, oldSnddo, allowGrouping);
        }
    }
    
    public void makeLineItemCellNamesUnique(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo, boolean allowGrouping) throws ApplicationException {
        // This inbound test-split overload has no type check. Overload resolution on the static
        // argument type alone selects it over the SplitNodeDataDO version.
        getIBTestSplitHelper().makeLineItemCellNamesUnique(newSnddo, oldSnddo, allowGrouping);
    }

    /**
     * Quietly deletes a node linked to an output cell.
     */
    @Override
    public void deleteAttachedNodeQuietly(CINode attachedNode) throws ApplicationException {
        // For node types other than 54 and 7 the attached node is not deleted, and no error
        // signals that.
        if (getNodeType() == 54 || getNodeType() == 7) {
            getSplitHelper().deleteAttachedNodeQuietly(attachedNode);
        }
    }

    /**
     * Deletes a node linked to an output cell.
     */
    @Override
    public void deleteAttachedNode(CINode attachedNode) throws ApplicationException {
        // Same gate as the quiet variant: only codes 54 and 7 delete the attached node.
        if (getNodeType() == 54 || getNodeType() == 7) {
            getSplitHelper().deleteAttachedNode(attachedNode);
        }
    }

    /**
     * Updates existing output cells from the line items.
     */      
    @Override
    public void updateOutputCellsFromLineItems(List<? extends CellLineItem> lineItems,
                                            boolean cellLinkAvailabilityChanged,
                                            boolean availableForLinking) throws ApplicationException {
    	// Seven type codes (54, 7, 19, 63, 16, 13, 100) refresh their cells through the cell
    	// helper. Any other type silently keeps its existing output cells.
    	if(getNodeType() == 54 || getNodeType() == 7 || getNodeType() == 19
    		 || getNodeType() == 63
                    || getNodeType() == 16 || getNodeType() == 13 || getNodeType() == 100) {
            getCellHelper().updateOutputCellsFromLineItems(lineItems,
                                                        cellLinkAvailabilityChanged,
                                                        availableForLinking);
        }
    }

    /**
     * Keeps the values of existing line items in the new line item list.
     */
    @Override
    public List useExistingLineItemValues(SplitNodeDataDO newSnddo,
                                          SplitNodeDataDO oldSnddo,
                                          List newLineItems,
                                          String splitType) throws ApplicationException {
        if (getNodeType() == 54 || getNodeType() == 7) {
            // Returns null, not the new list, for other node types, so a caller that assigns the
            // result loses its list unless it checks for null.
            return getSplitHelper().useExistingLineItemValues(newSnddo, oldSnddo, newLineItems, splitType);
        }
        return null;
    }
    
    public List useExistingLineItemValues(IBTestSplitNodeDataDO newSnddo, IBTestSplitNodeDataDO oldSnddo, List newLineItems) throws ApplicationException{
        // Ungated inbound test-split overload; it takes no split type because the helper works
        // from the node data alone.
        return getIBTestSplitHelper().useExistingLineItemValues(newSnddo, oldSnddo, newLineItems);
    }

    /**
     * Creates a list of line items for the given node data of a hidden node.
     */ 
    @Override
    public List createLineItemListFromHiddenNode(NodeDataDO nodeData, int nodeType, String nodeName,  Map groupMap) throws ApplicationException {
        if (getNodeType() == 54 || getNodeType() == 7) {
            // Null for every node type other than 54 and 7.
            return getSplitHelper().createLineItemListFromHiddenNode(nodeData, nodeType, nodeName, groupMap);
        }
        return null;
    }

    /**
     * Deletes the existing output cells of the node.
     */
    @Override
    public ProblemReport deleteOutputCells(CINode ciNode, ProblemReport problemReport) throws ApplicationException {
        // The same seven codes accepted by updateOutputCellsFromLineItems may delete cells. The
        // report the cell helper returns replaces the one passed in, and any other type throws
        // CodingException.
        if (getNodeType() == 54 || getNodeType() == 7 || getNodeType() == 16 || getNodeType() == 13
                || getNodeType() == 19 || getNodeType() == 63 || getNodeType() == 100) {
            problemReport = getCellHelper().deleteOutputCells(ciNode, problemReport);
        }else{
            throw new CodingException("Tried to delete output cells on node other than branch, split or prioritize node");
        } 
        
        return problemReport;
    }

    /**
     * Sets the variable used by the node.
     */
    @Override
    public SelectNodeDataDO setFilterNodeVar(String varInfoID, String subjectID) throws ApplicationException {
        // Both families set the variable. Codes 53 and 1 use the filter helper and 54 and 7 the
        // split helper; everything else gets null.
        if (getNodeType() == 53 || getNodeType() == 1) {
            return getFilterHelper().setFilterNodeVar(varInfoID, subjectID);
        } else if (getNodeType() == 54 || getNodeType() == 7) {
            return getSplitHelper().setFilterNodeVar(varInfoID, subjectID);
        }
        return null;
    }

    /**
     * Gets the possible values for the selected variable.
     */
    @Override
    public List getVarData(SelectNodeDataDO snddo, boolean force, boolean isNoMetadata) throws ApplicationException {
        if (getNodeType() == 53 || getNodeType() == 1) {
            // Only codes 53 and 1 fetch variable values; others return null.
            return getFilterHelper().getVarData(snddo, force, isNoMetadata);
        }
        return null;
    }

    /**
     * Creates output cells from the line items.
     */
    @Override
    public boolean createOutputCellsFromLineItems(CellLineItemProvider nodeData) throws ApplicationException {
        // Accepted codes are 54, 16, 13 and 100. Code 7, which other split methods accept, is not
        // in this list and so throws here.
        if (getNodeType() == 54 || getNodeType() == 16 || getNodeType() == 13 
                || getNodeType() == 100 ) {
            return getCellHelper().createOutputCellsFromLineItems(nodeData);
        } else {
            throw new CodingException("Tried to create output cells on node other than branch, prioritize or process node");
        }
    }

    /**
     * Creates or modifies the output cell for the line item.
     */
    @Override
    public CINode createOutputCellForLineItem(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException {
        // Codes 7 and 54 build the cell through the split helper, and 16, 19 and 63 through the
        // cell helper. Anything else throws CodingException.
        if (getNodeType() == 7 || getNodeType() == 54) {
            return getSplitHelper().createOutputCellForLineItem(lineItemDO, availableForLinking);
        } else if (getNodeType() == 16 || getNodeType() == 19 || getNodeType() == 63) {
            return getCellHelper().createOutputCellForLineItem(lineItemDO, availableForLinking);
        }
        throw new CodingException("Tried to create output cell on node other than branch, split or prioritize node");
    }

    protected int getNodeType(){
        // Read from the node on every call, which is why each type test in this class costs one
        // getter call per comparison.
        return getCINode().getNodeType();
    }

    protected String getNodeName() throws ApplicationException {
        return getCINode().getNodeName();
    }

    protected String getNodeId() throws ApplicationException {
        return getCINode().getNodeID();
    }
    
    protected Log getLog() throws ApplicationException {
        // The log belongs to the node, while the session identifier below comes from the flow.
        return getCINode().getLog();
    }
    
    protected SID getSID() throws ApplicationException {
        return getCIFlow().getSID();
    }
    
    /**
     * This provides access to a ciFlow for operations on the parent flow.
     */
    protected CIFlow getCIFlow(){
        return _ciFlow;
    }
    
    /**
     * This provides access to the ciNode for which the helper has been requested.
     */
    protected CINode getCINode()
    {
        return _ciNode;
    }

    private CellInterface getCellHelper() throws ApplicationException {
        // A new cell helper on every call. This pattern holds for every helper accessor below.
        return new CellHelper(getCIFlow(), getCINode());
    }

    private FilterInterface getFilterHelper() throws ApplicationException {
        return new FilterHelper(getCIFlow(), getCINode());
    }

    private SplitInterface getSplitHelper() throws ApplicationException {
        return new SplitHelper(getCIFlow(), getCINode());
    }

    private IBTestSplitInterface getIBTestSplitHelper() throws ApplicationException {
        return new IBTestSplitHelper(getCIFlow(), getCINode());
    }

    private LinkInterface getLinkHelper() throws ApplicationException {
        return new LinkHelper(getCIFlow(), getCINode());
    }

    private RunTimeHelperInterface getRunTimeHelper() {
        // Built with no flow or node, so every runtime delegation depends only on the arguments it
        // is given.
        return new RunTimeHelper();
    }

    public CommunicationInterface getCommunicationHelper() throws ApplicationException {
        // Public, unlike the other helper accessors, so callers can reach the communication helper
        // directly without the type-code gates used here.
        return new CommunicationHelper(getCIFlow(), getCINode());
    }

    private FlowEventInterface getFlowEventHelper() throws ApplicationException {
        return new FlowEventHelper(getCIFlow(), getCINode());
    }
    

    @Override
    public String twoLevelName(String level1, 
            String level2) throws ApplicationException {
        StringBuffer sb = new StringBuffer(level1);
        sb.append("_");
        sb.append(level2);
        // The name returned is whatever the runtime helper produces from the two levels.
        return getRunTimeHelper().twoLevelName(level1, level2);
    }
    
    @Override
    public DataTypes createDataType(int ibVarType) throws ApplicationException {
        // This and the runtime delegations that follow carry no type or flow gate.
        return getRunTimeHelper().createDataType(ibVarType);
    }
    
    @Override
    public String getTransitionName(String node) {
        return getRunTimeHelper().getTransitionName(node);
    }
    
    @Override
    public String createDiscreteRule(String variableName, SelectNodeDataDO selectData, DiscreteLineItemDO lineItem) throws ApplicationException {
        return getRunTimeHelper().createDiscreteRule(variableName, selectData, lineItem);
    }
    
    @Override
    public String createIntervalRule(String variableName, SelectNodeDataDO selectData, IntervalLineItemDO lineItem) throws ApplicationException {
        return getRunTimeHelper().createIntervalRule(variableName, selectData, lineItem);
    }

    @Override
    public NodeAttributeList addFilterAttributes(NodeAttributeList nodeAttrs, boolean forDiagram) throws ApplicationException {
        // Seven type codes (1, 53, 17, 57, 7, 54, 14) add filter attributes. Others get null back
        // instead of their unchanged attribute list.
        if (getNodeType() == 1 || getNodeType() == 53 || getNodeType() == 17
           || getNodeType() == 57 || getNodeType() == 7 || getNodeType() == 54
           || getNodeType() == 14) {
            return getFilterHelper().addFilterAttributes(nodeAttrs, forDiagram);
        }
        return null;
        
    }
    
    @Override
    public NodeAttributeList addLogicalNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO, boolean forDiagram) throws ApplicationException {
        // Logical-node attributes exist only for codes 57 and 17.
        if (getNodeType() == 57 || getNodeType() == 17) {
            return getFilterHelper().addLogicalNodeAttributes(nodeAttrs, abstractNodeDO, forDiagram);
        }
        return null;
    }

    @Override
    public NodeAttributeList addFilterNodeAttributes(NodeAttributeList nodeAttrs, AbstractNodeDO abstractNodeDO, boolean forDiagram) throws ApplicationException {
        // Same two codes as the logical attributes above; null otherwise.
        if (getNodeType() == 57 ||  getNodeType() == 17) {
            return getFilterHelper().addFilterNodeAttributes(nodeAttrs, abstractNodeDO, forDiagram);
        }
        return null;
    }
    
    public void buildAudienceList(String upstreamCellNodeId) throws ApplicationException {
        // Audience lists are built only for codes 101 and 52. Other types ignore the upstream cell
        // id.
        if (getNodeType() == 101 || getNodeType() == 52) {
            getCommunicationHelper().buildAudienceList(upstreamCellNodeId);
        }
    }
    
    public void buildAudienceList(String upstreamCellNodeId, boolean overrideManualCode) throws ApplicationException {
        // Same gate as the single-argument form; the flag is passed through unchanged.
        if (getNodeType() == 101 || getNodeType() == 52) {
            getCommunicationHelper().buildAudienceList(upstreamCellNodeId, overrideManualCode);
        }
    }
    
    public Long discoverBusinessContextCode() throws ApplicationException {
        // Null both for unsupported types and, possibly, from the helper itself, so callers cannot
        // tell the two cases apart.
        if (getNodeType() == 101 || getNodeType() == 52) {
            return getCommunicationHelper().discoverBusinessContextCode();
        }
        return null;
    }

    public Long discoverSubjectCode(NodeDataDO nodeData, String nodeID) throws ApplicationException {
        // Gated to codes 101 and 52 like the other communication lookups.
        if (getNodeType() == 101 || getNodeType() == 52) {
            return getCommunicationHelper().discoverSubjectCode(nodeData, nodeID);
        }
        return null;
    }
    
    @Override
    public boolean validateLogicalDO(AbstractNodeDO abstractNodeDO, boolean logExceptions) throws ApplicationException {
        // Gated on the flow's class rather than the node type. Any IBFlow, including subclasses,
        // validates, and all other flows get false.
        if (this.getCIFlow() instanceof IBFlow ) {
            return getFilterHelper().validateLogicalDO(abstractNodeDO, logExceptions);
        }
        return false;
    }
    
    @Override
    public String getNodeCode() throws ApplicationException {
        // The node code comes straight from the node, with no helper involved.
        return getCINode().getNodeCode();
    }
    
    public void generatePkgCodeIfAutogen(AudienceDO ado, MAConfigBean maConfig) throws ApplicationException {
        // This and the audience and code lookups below reach the communication helper with no type
        // gate.
        getCommunicationHelper().generatePkgCodeIfAutogen(ado, maConfig);
    }

    public void generatePkgCode(AudienceDO ado, MAConfigBean maConfig) throws ApplicationException {
        getCommunicationHelper().generatePkgCode(ado, maConfig);
    }
    
    public List<String> getTreatmentCodeList(String cellNodeID) throws ApplicationException {
        return getCommunicationHelper().getTreatmentCodeList(cellNodeID);
    }

    public String getPackageCode(String cellNodeID) throws ApplicationException {
        return getCommunicationHelper().getPackageCode(cellNodeID);
    }

    public String getTrackingCode(String cellNodeID, int occurrenceID) throws ApplicationException {
        // The occurrence id selects which occurrence of the cell's code is returned. It is passed
        // on untouched.
        return getCommunicationHelper().getTrackingCode(cellNodeID, occurrenceID);
    }
    
    public String getPackageHashValue(String cellNodeID) throws ApplicationException {
        return getCommunicationHelper().getPackageHashValue(cellNodeID);        
    }
    
    public AudienceDO getAudienceDO(String cellNodeID) throws ApplicationException {
        return getCommunicationHelper().getAudienceDO(cellNodeID);
    }

    public Long getCellPackageSk(String cellNodeID, int occurrenceID) throws ApplicationException {
        return getCommunicationHelper().getCellPackageSk(cellNodeID, occurrenceID);
    }
    
    public void setAudienceSubject(String inputNodeID, Long subjectID, int occurrenceID) throws ApplicationException {
        // Records the subject for a specific occurrence; updateAudienceSubject below takes no
        // occurrence.
        getCommunicationHelper().setAudienceSubject(inputNodeID, subjectID, occurrenceID);
    }

    public void updateAudienceSubject(String inputNodeID, Long subjectID) throws ApplicationException {
        getCommunicationHelper().updateAudienceSubject(inputNodeID, subjectID);
    }

    @Override
    public void createTransition(ForwardingNodeType fromNode, ObjectFactory factory, String rule, String destinationNodeName) throws ApplicationException {
        // The rule string and destination name go to the runtime helper, which adds the transition
        // to fromNode.
        getRunTimeHelper().createTransition(fromNode, factory, rule, destinationNodeName);
    }
    
    @Override
    public String getPVForVarInfo(VarInfoDO vido, String operator) throws ApplicationException {
        return getRunTimeHelper().getPVForVarInfo(vido, operator);
    }
    
    @Override
    public String expressionFromIBVariable(IBVariableDO variable, IBFlow ibFlow) throws ApplicationException {
        return getRunTimeHelper().expressionFromIBVariable(variable, ibFlow);
    }
    
    @Override
    public ProcessDO loadProcessByName(String processName, SID sid) throws ApplicationException {
        return getRunTimeHelper().loadProcessByName(processName, sid);
    }

    @Override
    public String expressionFromIBVariable(IBVariableDO variable, IBVariableValueDO value, IBFlow ibFlow) throws ApplicationException {
        return getRunTimeHelper().expressionFromIBVariable(variable, value, ibFlow);
    }

    @Override
    public boolean createAndAddPVToFlow(IBVariableDO ibVar, String name, FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
        // Both createAndAddPVToFlow overloads are ungated; the second is the one addCellVariables
        // uses.
        return getRunTimeHelper().createAndAddPVToFlow(ibVar, name, rtFlow, factory);
    }

    @Override
    public boolean createAndAddPVToFlow(String name, String displayName, int type, boolean isArray, String description, FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
        return getRunTimeHelper().createAndAddPVToFlow(name, displayName, type, isArray, description, rtFlow, factory);
    }

    @Override
    public String formatConstantValue(IBVariableValueDO value, boolean formatForRunTime) throws ApplicationException {
        return getRunTimeHelper().formatConstantValue(value, formatForRunTime);
    }

    @Override
    public String formatValueToString(Object value, boolean formatForRunTime, String dateType) throws ApplicationException {
        return getRunTimeHelper().formatValueToString(value, formatForRunTime, dateType);
    }

    @Override
    public boolean isPVDefined(String processVariableName, FlowDefinition rtFlow) throws ApplicationException {
        return getRunTimeHelper().isPVDefined(processVariableName, rtFlow);
    }

    @Override
    public String runtimeVarForReplyNodeVar(String varInfoId) throws ApplicationException {
        return getRunTimeHelper().runtimeVarForReplyNodeVar(varInfoId);
    }
    
    // Split
    @Override
    public Map buildGroupMap(SplitNodeDataDO snddo) throws ApplicationException {
        // Null for types other than 54 and 7.
        if (getNodeType() == 54 || getNodeType() == 7) {
            return getSplitHelper().buildGroupMap(snddo);
        }
        return null;
        
    }
    
    public Map buildGroupMap(IBTestSplitNodeDataDO snddo) throws ApplicationException {
        // Inbound test-split overload, chosen by argument type and not checked against the node
        // type.
        return getIBTestSplitHelper().buildGroupMap(snddo);
    }
    
    @Override
    public void updateCellExistence(SplitNodeDataDO newNodeDataDO, SplitNodeDataDO oldNodeDataDO) throws ApplicationException {
        // Existence updates for split node data run only for codes 54 and 7.
        if (getNodeType() == 54 || getNodeType() == 7) {
        getSplitHelper().updateCellExistence(newNodeDataDO, oldNodeDataDO);
        }
    }
    
    
    @Override
    public void updateCellExistence(MultiSelectNodeDataDO newNodeDataDO, MultiSelectNodeDataDO oldNodeDataDO) throws ApplicationException {
        // The multiselect form is gated to code 57 but still handled by the split helper.
        if (getNodeType() == 57) {
            getSplitHelper().updateCellExistence(newNodeDataDO, oldNodeDataDO);
           }
    }
    
    @Override
    public void setInitialNodeDataUpdateDone(SplitNodeDataDO snddo, boolean b) throws ApplicationException {
        // Only codes 54 and 7 record the flag; other types drop it.
        if (getNodeType() == 54 || getNodeType() == 7) {
            getSplitHelper().setInitialNodeDataUpdateDone(snddo, b);
        }
    }
    
    public void setInitialNodeDataUpdateDone(IBTestSplitNodeDataDO snddo, boolean b) throws ApplicationException {
        // Ungated inbound test-split overload.
        getIBTestSplitHelper().setInitialNodeDataUpdateDone(snddo, b);
    }
    
    public NodeAttributeList addAudienceAttributes(NodeAttributeList nodeAttrs, List audienceList) throws ApplicationException {
        // Defaults to leaving out treatment campaign set information.
        return addAudienceAttributes(nodeAttrs, audienceList, false);
    }
    
    public NodeAttributeList addAudienceAttributes(NodeAttributeList nodeAttrs, List audienceList, boolean includeTreatmentCampaignSetInfo) throws ApplicationException {
        // Codes 52 and 65 get audience attributes. Other types return null instead of the list
        // passed in.
        if ( getNodeType() == 52 || getNodeType() == 65) {
            return getCommunicationHelper().addAudienceAttributes(nodeAttrs, audienceList, includeTreatmentCampaignSetInfo);
        }
        return null;
    }
    
    public ProblemReport filterAudience(IBNode node, List<AudienceDO> sourceAudienceList, List<AudienceDO> destAudienceList, Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport problems) throws ApplicationException {
        // Same 52 and 65 gate. Null means nothing was filtered and no report was produced.
        if ( getNodeType() == 52 || getNodeType() == 65) {
            return getCommunicationHelper().filterAudience(node, sourceAudienceList, destAudienceList, old2NewNodeIDMap, old2NewVarInfoIdMap, problems);
        }
        return null;
    }
    
    public void removeFromAudienceList(String inputNodeID, List audienceList) throws ApplicationException {
        // Removal and the cell-code update below use codes 52 and 101, not the 52 and 65 pair used
        // for attributes and filtering.
        if (getNodeType() == 52 || getNodeType() == 101) {
            getCommunicationHelper().removeFromAudienceList(inputNodeID, audienceList);
        }
    }
    
    public void updateCellCode( String cellNodeID, String cellCode) throws ApplicationException {
        if (getNodeType() == 52 || getNodeType() == 101) {
            getCommunicationHelper().updateCellCode(cellNodeID,cellCode);
        }
    }

    @Override
    public ProcessVariableToActivityMethodVariableMapType createActivityVariableMap(String caller, String callee, ObjectFactory factory) throws ApplicationException, JAXBException {
        return getRunTimeHelper().createActivityVariableMap(caller, callee, factory);
    }
    
    @Override
    public AssignmentNodeEntryType createAssignmentEntry(String processVariableName, String expression, ObjectFactory factory) throws ApplicationException, JAXBException {
        return getRunTimeHelper().createAssignmentEntry(processVariableName, expression, factory);
    }
    @Override
    public String getPVForIBVar(int base, IBVariableDO variable, String sourceName) {
        return getRunTimeHelper().getPVForIBVar(base, variable, sourceName);
    }

    @Override
    public String replaceWildCardChars(String value) throws ApplicationException {
        return getRunTimeHelper().replaceWildCardChars(value);
    }

    @Override
    public AssignmentNodeType defaultAssignmentsNodeFromFlow(FlowDefinition flow, ObjectFactory factory) throws JAXBException, ApplicationException {
        return getRunTimeHelper().defaultAssignmentsNodeFromFlow(flow, factory);
    }

    @Override
    public String dateFunctionForVarInfo(VarInfoDO vido, String dateOperator, String value) throws ApplicationException {
        return getRunTimeHelper().dateFunctionForVarInfo(vido, dateOperator, value);
    }

    @Override
    public String getGridPVForGridVariable(VarInfoDO vido) {
        return getRunTimeHelper().getGridPVForGridVariable(vido);
    }
    
    public void updateUniqueCrossNodeValues() throws ApplicationException {
        // Refreshes cross-node unique values only for codes 52 and 101.
        if (getNodeType() == 52 || getNodeType() == 101) {
            getCommunicationHelper().updateUniqueCrossNodeValues();
        }
    }
    
    public void updateInboundAudienceCellNames(String nodeID, String nodeName, List audienceList) throws ApplicationException {
        // Same 52 and 101 gate as the other inbound audience updates.
        if (getNodeType() == 52 || getNodeType() == 101) {
            getCommunicationHelper().updateInboundAudienceCellNames(nodeID, nodeName, audienceList);
        }
    }
    @Override
    public void handleNodeChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {
        // VarRefDO node changes are handled for codes 53, 62 and 54 only.
        if (getNodeType() == 53 || getNodeType() == 62 || getNodeType() == 54) {
            getFlowEventHelper().handleNodeChangeEvent(event, varRefDO);
        }      
    }

    @Override
    public void handleNodeChangeEvent(FlowEvent event, ValueTypeVarInfoDO valueTypeVarInfoDO) throws ApplicationException {
        // The ValueTypeVarInfoDO form is handled only for code 52.
        if (getNodeType() == 52) {
            getFlowEventHelper().handleNodeChangeEvent(event, valueTypeVarInfoDO);
        }
    }

    @Override
    public void handleNodeChangeEvent(FlowEvent event, PromptValuesInterface pvi) throws ApplicationException {
        // The prompt-values form is also limited to code 52.
        if (getNodeType() == 52) {
            getFlowEventHelper().handleNodeChangeEvent(event, pvi);
        }
    }
    @Override
    public void updateSQLExpressionDO(FlowEvent event, AbstractNodeDO abstractNodeDO) throws ApplicationException {
        // SQL expressions are refreshed only for code 57.
        if (getNodeType() == 57) {
            getFlowEventHelper().updateSQLExpressionDO(event, abstractNodeDO);
        }
    }
    
    @Override
    public void handleNodeChangeEvent(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        // The variable-list form covers nine type codes (58, 59, 64, 100, 55, 60, 61, 52, 62). The
        // process and output change handlers and the assignment deletion below reuse this same
        // set.
        if ( getNodeType() == 58 || getNodeType() == 59 || getNodeType() == 64
             || getNodeType() == 100 || getNodeType() == 55 || getNodeType() == 60
             || getNodeType() == 61 || getNodeType() == 52 || getNodeType() == 62) {
            getFlowEventHelper().handleNodeChangeEvent(event, vars);
        }
    }
    
    @Override
    public void handleEventChange(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {
        // Event changes are gated on the flow being an RDM flow, not on the node type.
        if (isRDMFlow()) {
            getFlowEventHelper().handleEventChange(event, varRefDO);
        }
    }
    
    public void handleEventChange(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        // Forwards to the three-argument form with isErrorValue fixed to false.
        if (isRDMFlow()) {
            getFlowEventHelper().handleEventChange(event, vars, false);
        }
    }
    
    @Override
    public void handleEventChange(FlowEvent event, List<IBVariableDO> vars, boolean isErrorValue) throws ApplicationException {
        if (isRDMFlow()) {
            getFlowEventHelper().handleEventChange(event, vars, isErrorValue);
        }
    }
    
    private boolean isRDMFlow() throws ApplicationException {
        // Asked of the flow on every call; the answer is not cached.
        return getCIFlow().isRDMFlow();
    }

    /**
     * For each sort entry whose variable id is a key in calcItemIDMap, the variable info for the
     * mapped id is loaded and attached to that entry's var ref. For example, with {"A" to "B"}, an
     * entry referencing A receives the info loaded for B. Entries with unmapped ids stay as they
     * are, and a null list or map does nothing. Every element must be a SortByDO with a non-null
     * var ref.
     */
    protected static void updateSortByDOListCalculatedItems(List sortByDOList, Map calcItemIDMap, SID sid) throws ApplicationException {
        if (sortByDOList != null && calcItemIDMap != null) {
            // The bean is fetched once, before the loop, and reused for every lookup.
            DataPatternManagerBean dataPatternManagerBean = WebAppContext.getDataPatternManagerBean();
        	Iterator sortByDOIter = sortByDOList.iterator();
        	while (sortByDOIter.hasNext()) {
        		SortByDO sortByDO = (SortByDO) sortByDOIter.next();
        		VarRefDO varRefDO = sortByDO.getVarRef();
        		String newVarRefID = (String) calcItemIDMap.get(varRefDO.getVarInfoId());
        		if (newVarRefID != null) {
        			VarInfoDO varInfoDO = dataPatternManagerBean.getVarInfo(sid, newVarRefID);
        			sortByDO.getVarRef().setVarInfoDO(varInfoDO);
        		}
        	}
        }
	
     }
    
    /**
     * Appends three runtime assignments in a fixed order (cell code, name, description) to the
     * caller's list, each value formatted for runtime with no date type. It then declares the
     * matching three process variables in the flow, each of type 1 and not an array. A null
     * description becomes the empty string before formatting, while a null code or name is passed
     * through as is.
     */
    public void addCellVariables(List assignments, String cellCode, String name, String description, FlowDefinition rtFlow, ObjectFactory factory) throws JAXBException, ApplicationException {
        
        // add assignments

        AssignmentNodeEntryType globalCellCode = factory.createAssignmentNodeEntryType();
        globalCellCode.setProcessVariableName("_CELL_CODE");
        globalCellCode.setExpr(formatValueToString(cellCode, true, null));
        assignments.add(globalCellCode);
        
        AssignmentNodeEntryType globalCellName = factory.createAssignmentNodeEntryType();
        globalCellName.setProcessVariableName("_CELL_NAME");
        globalCellName.setExpr(formatValueToString(name, true, null));
        assignments.add(globalCellName);
        
        AssignmentNodeEntryType globalCellDesc = factory.createAssignmentNodeEntryType();
        globalCellDesc.setProcessVariableName("_CELL_DESC");
        if (description == null) {
            description = "";
        }
        globalCellDesc.setExpr(formatValueToString(description, true, null));
        assignments.add(globalCellDesc);

        // add process variables

        String pvDisplayName = "Cell Code Variable";
        String pvDescription = "Cell Code Variable";            
        // The same process-variable names assigned above are declared here, so the assignments and
        // declarations stay paired.
        createAndAddPVToFlow("_CELL_CODE", pvDisplayName, 1, false, pvDescription, rtFlow, factory);
        
        pvDisplayName = "Cell Name Variable";
        pvDescription = "Cell Name Variable";            
        createAndAddPVToFlow("_CELL_NAME", pvDisplayName, 1, false, pvDescription, rtFlow, factory);
        
        pvDisplayName = "Cell Description Variable";
        pvDescription = "Cell Description Variable";            
        createAndAddPVToFlow("_CELL_DESC", pvDisplayName, 1, false, pvDescription, rtFlow, factory);
     }

    @Override
    public boolean hasSelectNodeLineItemPrioritiesChanged(List oldLineItems, List newLineItems, boolean isDiscrete) throws ApplicationException {
        // Codes other than 54 and 7 always report unchanged priorities.
        if (getNodeType() == 54 || getNodeType() == 7) {
            return getSplitHelper().hasSelectNodeLineItemPrioritiesChanged(oldLineItems, newLineItems, isDiscrete);
        }
        return false;
    }
    
    @Override
    public boolean handleTreatmentChangeEvent(FlowEvent event, List replyVars) throws ApplicationException {
        // Treatment changes are handled only for code 52; other types report false.
        if (getNodeType() == 52) {
            return getFlowEventHelper().handleTreatmentChangeEvent(event, replyVars);
        }
        return false;
    }
    
    /**
     * Looks the subject up by id. If it is missing or its name is null or empty, the resource text
     * for "MANodeDocReport.Subject.txt" is returned, so the result is never null unless that
     * resource lookup yields null.
     */
    protected String getSubjectName( String subjectID ) throws ApplicationException {    	
    	String rval = null;

    	DataPatternManagerBean dpml =  WebAppContext.getDataPatternManagerBean();

    	SubjectDO subjectDO = dpml.getSubject(getSID(), subjectID);
    	if ( subjectDO != null ) {
    		rval = subjectDO.getName();
    	}
    	if ( null == rval || rval.length() == 0 ) {
    		rval = FlowResources.getResource( "MANodeDocReport.Subject.txt" ); 
    	}
    	return rval;
    }
    
    protected void updateStateIfSelectedROChangedState( CINodeID ciNodeID ) throws ApplicationException {
    	
    	// Nodes of codes 101 and 15 are combined. When both lists exist, the 15 list is appended
    	// into the list object returned for 101.
    	List<NodeDataDO> roNodeList = getCIFlow().getNodeList( 101 );
    	List<NodeDataDO> tmpList = getCIFlow().getNodeList( 15 );
    	if ( roNodeList == null ) {
    		roNodeList = tmpList;
    	} else if ( tmpList != null ) {
    		roNodeList.addAll(tmpList);
    	}
    	
    	// Both lookups returned null, so there are no dependent nodes to update.
    	if ( roNodeList == null ) {
    		return;
    	}
    	
    	for ( NodeDataDO nddo : roNodeList ) {
    		// Each listed node is resolved by id, and ids with no reference are skipped. Every
    		// resolved node is cast to MAExportBaseNode, so a node of these codes with another
    		// class throws ClassCastException.
    		CINode ciNode = getCIFlow().getNodeReference( nddo.getNodeId() );
    		if ( ciNode != null ) {    
    			((MAExportBaseNode) ciNode).updateStateIfSelectedROChangedState( ciNodeID );
    		}
    	}
    }
    
    @Override
    public void handleCalculatedVariableChangeEvent(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
    	// Calculated-variable changes apply only in RDM flows.
    	if (isRDMFlow()) {
    		getFlowEventHelper().handleCalculatedVariableChangeEvent(event, vars);
    	}
    }

    @Override
    public void handleProcessChangeEvent(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        // Same nine type codes as the variable-list node change handler.
        if (getNodeType() == 58 || getNodeType() == 59 || getNodeType() == 64
             || getNodeType() == 100 || getNodeType() == 55 || getNodeType() == 60
             || getNodeType() == 61 || getNodeType() == 52 || getNodeType() == 62) {
                getFlowEventHelper().handleProcessChangeEvent(event, vars);
        }
    }

    @Override
    public void handleProcessChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {
        // The VarRefDO form is gated on the RDM flow instead of the type codes.
        if (isRDMFlow()) {
            getFlowEventHelper().handleProcessChangeEvent(event, varRefDO);
        }
    }
    
    @Override
    public void handleOutputVariableChangeEvent(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        // Same nine-code gate as the process change handler.
        if (getNodeType() == 58 || getNodeType() == 59 || getNodeType() == 64
             || getNodeType() == 100 || getNodeType() == 55 || getNodeType() == 60
             || getNodeType() == 61 || getNodeType() == 52 || getNodeType() == 62) {
                getFlowEventHelper().handleOutputVariableChangeEvent(event, vars);
        }
    }
    
    @Override
    public void handleOutputVariableChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {
        if (isRDMFlow()) {
            getFlowEventHelper().handleOutputVariableChangeEvent(event, varRefDO);
        }
    }
    
    @Override
    public void deleteProcessVariableAssignments(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        // Assignments are removed only for the nine codes shared with the change handlers above.
        if (getNodeType() == 58 || getNodeType() == 59 || getNodeType() == 64
             || getNodeType() == 100 || getNodeType() == 55 || getNodeType() == 60
             || getNodeType() == 61 || getNodeType() == 52 || getNodeType() == 62) {
                getFlowEventHelper().deleteProcessVariableAssignments(event, vars);
        }
    }
    
    @Override
    public void deleteProcessVariableAssignments(FlowEvent event, PromptValuesInterface pvi) throws ApplicationException {
        // Unlike the list form, the prompt-values and custom-detail deletions run for any node
        // type and flow.
        getFlowEventHelper().deleteProcessVariableAssignments(event, pvi);
    }
    
    @Override
    public void deleteProcessVariableAssignment(FlowEvent event, FieldInfoDO customDetail) throws ApplicationException {
        getFlowEventHelper().deleteProcessVariableAssignment(event, customDetail);
    }
    
    @Override
    public void handleChangeForTreatments(FlowEvent event, List<FieldInfoDO> vars) throws ApplicationException {
    	// Treatment changes apply only in RDM flows.
    	if (isRDMFlow()) {
    		getFlowEventHelper().handleChangeForTreatments(event, vars);
    	}
    }
    
    @Override
    public void handleChangeForTreatments(FlowEvent event, PromptValuesInterface pvi) throws ApplicationException {
        if (isRDMFlow()) {
            getFlowEventHelper().handleChangeForTreatments(event, pvi);
        }
    }
    
    public String createDiscreteRule(String variableName, SelectNodeDataDO selectData, DiscreteLineItemDO lineItem, SID sid, IBFlow ibFlow, CINode node) throws ApplicationException {
        // This overload passes the session, inbound flow and node explicitly to a fresh runtime
        // helper, instead of using the contextless one from getRunTimeHelper.
        return new RunTimeHelper().createDiscreteRule(variableName, selectData, lineItem, sid, ibFlow, node);
    }

    public String createIntervalRule(String variableName, SelectNodeDataDO selectData, IntervalLineItemDO lineItem, SID sid, IBFlow ibFlow, CINode node) throws ApplicationException {
        // Interval counterpart of the discrete rule above, with the same explicit context.
        return new RunTimeHelper().createIntervalRule(variableName, selectData, lineItem, sid, ibFlow, node);
    }

    /**
     * The inbound nodes' form of the event handlers, for RDM flows only: the reference (a VarRefDO,
     * a VarInfoBriefDO or a list of IBVariableDOs) goes to the typed handler of the event's action.
     * Answers whether the node's state needs an update: node renames and campaign definition
     * changes never ask for one, the other actions may have changed what the reference points to.
     */
    public boolean handleVariableChangeEvent(FlowEvent event, Object reference) throws ApplicationException {
        // Returns false before reading the action whenever the flow is not an RDM flow or there is
        // nothing to update. The event's action must be non-null, since it is compared with
        // equals.
        if (!isRDMFlow() || reference == null) {
            return false;
        }
        String action = event.getAction();
        // The concrete helper type is used so the typed overloads, including the campaign
        // definition handlers, can be chosen directly.
        FlowEventHelper helper = new FlowEventHelper(getCIFlow(), getCINode());
        // A list is assumed to hold IBVariableDO elements. The cast is unchecked, so a wrong
        // element type fails only inside the handler.
        if (reference instanceof List) {
            List<IBVariableDO> vars = (List<IBVariableDO>) reference;
            if (action.equals("node changed")) {
                helper.handleNodeChangeEvent(event, vars);
            } else if (action.equals("event changed")) {
                helper.handleEventChange(event, vars, false);
            } else if (action.equals("process changed")) {
                helper.handleProcessChangeEvent(event, vars);
            } else if (action.equals("output variable changed")) {
                helper.handleOutputVariableChangeEvent(event, vars);
            } else if (action.equals("campaign definition changed")) {
                helper.handleCampaignDefinitionChangeEvent(event, vars, false);
            }
        } else {
            // A VarInfoBriefDO is wrapped in a temporary VarRefDO carrying its id and name. Any
            // other non-list reference must already be a VarRefDO, or the cast throws.
            VarInfoBriefDO brief = reference instanceof VarInfoBriefDO ? (VarInfoBriefDO) reference : null;
            VarRefDO varRefDO = brief == null ? (VarRefDO) reference : new VarRefDO();
            if (brief != null) {
                varRefDO.setVarInfoId(brief.getId());
                varRefDO.setVarName(brief.getName());
            }
            if (action.equals("node changed")) {
                helper.handleNodeChangeEvent(event, varRefDO);
            } else if (action.equals("event changed")) {
                helper.handleEventChange(event, varRefDO);
            } else if (action.equals("process changed")) {
                helper.handleProcessChangeEvent(event, varRefDO);
            } else if (action.equals("output variable changed")) {
                helper.handleOutputVariableChangeEvent(event, varRefDO);
            } else if (action.equals("campaign definition changed")) {
                helper.handleCampaignDefinitionChangeEvent(event, varRefDO);
            }
            // Copies the possibly updated id and name back, so changes the handler made to the
            // temporary reference reach the caller's brief.
            if (brief != null) {
                brief.setId(varRefDO.getVarInfoId());
                brief.setName(varRefDO.getVarName());
            }
        }
        // For example, "process changed" returns true, while "node changed" and "campaign
        // definition changed" return false. An unrecognised action runs no handler yet still
        // returns true.
        return !action.equals("node changed") && !action.equals("campaign definition changed");
    }

    /**
     * Calculated items of RDM flows: renames, process and output variable changes rewrite their
     * expressions; answers as handleVariableChangeEvent does.
     */
    public boolean handleVariableChangeEventForCalcVars(FlowEvent event, List<CalculatedItemDO> calcItems) throws ApplicationException {
        // Same guards as handleVariableChangeEvent: non-RDM flows and a null item list give false.
        if (!isRDMFlow() || calcItems == null) {
            return false;
        }
        String action = event.getAction();
        FlowEventHelper helper = new FlowEventHelper(getCIFlow(), getCINode());
        // Only three actions rewrite calculated items. "event changed" runs nothing yet still
        // returns true under the shared rule below.
        if (action.equals("node changed")) {
            helper.handleNodeChangeEventForCalcVars(event, calcItems);
        } else if (action.equals("process changed")) {
            helper.handleProcessChangeEventForCalcVars(event, calcItems);
        } else if (action.equals("output variable changed")) {
            helper.handleOutputVariableChangeEventForCalcVars(event, calcItems);
        }
        return !action.equals("node changed") && !action.equals("campaign definition changed");
    }

    public void updateAudienceCellNames(String inputCellNodeID, 
    									MarketingCellNodeDataDO marketingCellNodeDataDO, 
										List<AudienceDO> audienceList,
										BusinessContextDO bcDO) throws ApplicationException {
    	// Ungated; names are updated for whatever node this helper serves.
    	getCommunicationHelper().updateAudienceCellNames(inputCellNodeID, 
    													 marketingCellNodeDataDO, 
    													 audienceList,
    													 bcDO);
    }
    
    public void updateAudienceCellCodes(String inputCellNodeID, 
			MarketingCellNodeDataDO marketingCellNodeDataDO, 
			List<AudienceDO> audienceList,
			BusinessContextDO bcDO) throws ApplicationException {
    	// Ungated counterpart for cell codes, with the same arguments as the name update.
    	getCommunicationHelper().updateAudienceCellCodes(inputCellNodeID, 
				 marketingCellNodeDataDO, 
				 audienceList,
				 bcDO);
    }

    @Override
    public void updateCellExistence(CellLineItemProvider newClip, CellLineItemProvider oldClip) throws ApplicationException {
        // This and the two methods below reach their helpers for any node type.
        getCellHelper().updateCellExistence(newClip, oldClip);
    }

    @Override
    public void makeLineItemCellNamesUnique(CellLineItemProvider newClip, CellLineItemProvider oldClip, NewNameProvider nameProvider) throws ApplicationException {
        getCellHelper().makeLineItemCellNamesUnique(newClip, oldClip, nameProvider);
    }

    @Override
    public SelectCriteriaVO calculateLineItemCounts(SelectCriteriaVO criteriaVO) throws ApplicationException {
        return getFilterHelper().calculateLineItemCounts(criteriaVO);
    }

    @Override
    public void handleCampaignDefinitionChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {
        if (isRDMFlow()) {
            // Campaign definition changes apply only in RDM flows.
            getFlowEventHelper().handleCampaignDefinitionChangeEvent(event, varRefDO);
        }
    }

    @Override
    public void handleCampaignDefinitionChangeEvent(FlowEvent event, List<IBVariableDO> vars, boolean isErrorValue) throws ApplicationException {
        if (isRDMFlow()) {
            // List form, also RDM-only; isErrorValue is passed through.
            getFlowEventHelper().handleCampaignDefinitionChangeEvent(event, vars, isErrorValue);
        }        
	}

    @Override
    public String getRuleForPercentageTransition(String variable, Double start, Double index) {
        // The start and index are passed on unchanged to build the percentage rule.
        return getRunTimeHelper().getRuleForPercentageTransition(variable, start, index);
    }
    
    @Override
    public long getSplitMaxRemainderCount() throws ApplicationException {
        
        // Unlike the other split operations, this runs for any node type.
        long remainder = getSplitHelper().getSplitMaxRemainderCount();
        return remainder;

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

    // Stays null only when the input is null; a non-null empty input yields an empty list.
    List<IBVariableDO> theFixedVars = null;

    if (theInputVars != null) {

      theFixedVars = new ArrayList<IBVariableDO>();
      Iterator<IBVariableDO> theVarIterator = theInputVars.iterator();
      while (theVarIterator.hasNext()) {

        // The returned list is new, but it holds the same variable objects, so identifier types
        // are changed on the caller's variables too.
        IBVariableDO theInputVar = theVarIterator.next();

        IdentifierDO theInputVarIdentifier = theInputVar.getIdentifier();

        // Repairs only identifiers typed 1 on variables whose own type is not 1. For example, a
        // type-3 variable whose identifier "cust" has type 1 takes the persisted type of "cust",
        // say 2.
        if ((theInputVarIdentifier != null) &&
            (theInputVarIdentifier.getType() == 1) &&
            (theInputVar.getType() != 1)) {
          // Looked up for each variable that needs repair, rather than once per call.
          InboundAssets inboundAssets = WebAppContext.getInboundAssets();

          IdentifierDO persistedIdentifier =
            inboundAssets.getIdentifier(sid, theInputVarIdentifier.getName(), persistedIdentifiers);
          // With no persisted identifier of that name, the identifier keeps type 1.
          if ( persistedIdentifier != null ){
            // an identifier of that name could come back as null
            int finalType = persistedIdentifier.getType();
            theInputVarIdentifier.setType(finalType);
          }
        }
        if (theFixedVars == null) {
          theFixedVars = new ArrayList<IBVariableDO>();
        }
        // Every variable is kept, repaired or not, in input order.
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
      // An O(n squared) scan: each variable is compared with all entries already kept, using
      // areVariablesEqual. Null elements never match anything, so all of them are kept.
      List<IBVariableDO> retList = null;

      if (inputVariableList != null) {
          retList = new ArrayList<IBVariableDO>();

          Iterator<IBVariableDO> inputIter = inputVariableList.iterator();
          while (inputIter.hasNext()) {
              IBVariableDO ibVariableDO1 = inputIter.next();
              // The first element has nothing to compare against and is always kept.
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
                              // Clearing the flag makes the replacement get appended below, after
                              // the removed entry is gone.
                              bMatchFound = false;
                          }
                          // Comparison stops at the first kept entry that matches.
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
      
      // Two null variables, or one null, never count as equal. This differs from the identifier
      // and name checks, where two nulls do match.
      boolean bRet = false;
      if (ibVariableDO1 != null && ibVariableDO2 != null) {
          // first check the identifiers
          boolean bEqualdentifiers = false;
          // Two null identifiers count as equal, exactly one null does not, and otherwise
          // IdentifierDO.equals decides.
          if (ibVariableDO1.getIdentifier() == null) {
              if (ibVariableDO2.getIdentifier() == null) {
                  bEqualdentifiers = true;
              }
          } else if (ibVariableDO2.getIdentifier() == null) {
              bEqualdentifiers = false;
          } else if (ibVariableDO1.getIdentifier().equals(ibVariableDO2.getIdentifier())) {
              bEqualdentifiers = true;
          }
          
          // Names are compared null-safely and types by value. For example, two variables named
          // "x" of type 2 with no identifiers are equal, while the same pair with types 2 and 3 is
          // not.
          if ((ibVariableDO1.getName() == null ? ibVariableDO2.getName() == null
                  : ibVariableDO1.getName().equals(ibVariableDO2.getName())) &&
              (ibVariableDO1.getType() == ibVariableDO2.getType()) && bEqualdentifiers) {
              bRet = true;
          }
      }
      return bRet;
  }  

}
