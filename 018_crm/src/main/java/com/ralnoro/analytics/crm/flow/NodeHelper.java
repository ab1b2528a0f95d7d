package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * A node helper tucks different type of node application behavior into an extra
 * class. This class fronts the different helpers and allows callers to use
 * them without consideration for the actual CINode node type.
 * 
 */
public class NodeHelper implements FilterInterface, SplitInterface,
		CellInterface, LinkInterface, RunTimeHelperInterface,
		FlowEventInterface {
	/**
	 * Set only by the constructor. Every helper built below gets this same flow and node, so each
	 * dispatch reads the type from this one node.
	 */
	private CIFlow _ciFlow = null;
	private CINode _ciNode = null;

	/**
	 * Constructor.
	 * 
	 * @param ciFlow
	 *            The flow the node belongs to
	 * @param ciNode
	 *            The node this helper works for
	 */
	public NodeHelper(CIFlow ciFlow, CINode ciNode) {
		_ciFlow = ciFlow;
		_ciNode = ciNode;
	}

	/**
	 * This method validates the nodes.
	 * @param nodeData 
	 * 
	 * @param logExceptions
	 * @param problemReport
	 * @return ProblemReport
	 * @throws ApplicationException
	 */
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
			boolean logExceptions, ProblemReport problemReport)
			throws ApplicationException {
		// Types 54 and 7 go to the split helper, and 1 and 53 to the filter helper. Any other type
		// returns null instead of a report, so callers must handle a null result.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().validateNodeIsExecutable(nodeData,
					logExceptions, problemReport);
		} else if ((getNodeType() == 1)
				|| (getNodeType() == 53)) {
			return getFilterHelper().validateNodeIsExecutable(nodeData,
					logExceptions, problemReport);
		}
		return null;
	}

	/**
	 * get the Node Group descriptions for a node.
	 * 
	 * @return list of node group descriptions
	 * @throws ApplicationException
	 */
	public List getNodeGroupDescriptions() throws ApplicationException {
		// Here an unsupported type throws CodingException instead of returning null. Type 17 is
		// accepted here but not by validateNodeIsExecutable.
		if ((getNodeType() == 1)
				|| (getNodeType() == 17)
				|| (getNodeType() == 53)) {
			return getFilterHelper().getNodeGroupDescriptions();
		} else {
			throw new CodingException(
					"Tried to get node group description on node other than select, multiselect, filter or multifilter node");
		}
	}

	/**
	 * Initialize nodes data, specific to only link node and split node(branch
	 * node)
	 * 
	 * @param derivationNodeData
	 * @throws ApplicationException
	 */
	public void initializeNode(NodeDataDO derivationNodeData)
			throws ApplicationException {
		// Types 11 and 55 go to the link helper. Other types are left untouched with no error.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			getSplitHelper().initializeNode(derivationNodeData);
		} else if ((getNodeType() == 11)
				|| (getNodeType() == 55)) {
			getLinkHelper().initializeNode(derivationNodeData);
		}
	}

	/**
	 * Check if the Select or Split Node line items have changed.
	 * 
	 * @param newNodeData
	 * @param oldNodeData
	 * @return true if the line items have changed
	 * @throws ApplicationException
	 */
	public boolean hasLineItemsChanged(NodeDataDO newNodeData,
			NodeDataDO oldNodeData) throws ApplicationException {
		// Only 54 and 7 can report a change. Every other type reports false.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().hasLineItemsChanged(newNodeData,
					oldNodeData);
		}
		return false;
	}

	/**
	 * Get the split node type.
	 * 
	 * @param nodeData
	 * @return split type
	 * @throws ApplicationException
	 */
	public String getSplitType(NodeDataDO nodeData) throws ApplicationException {
		// Unlike most split calls, other types throw here instead of returning a default.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().getSplitType(nodeData);
		} else {
			throw new CodingException(
					"Tried to get split type on node other than branch or split node");
		}
	}

	/**
	 * Update the line items of a branch or split node from its output cells.
	 * 
	 * @param nodeData
	 * @throws ApplicationException
	 */
	public void updateLineItemsFromOutputCells(NodeDataDO nodeData)
			throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			getSplitHelper().updateLineItemsFromOutputCells(nodeData);
		}
	}

	/**
	 * To ensure that all the split node output cells have non-duplicate names
	 * when the branch or split node is saved.
	 * 
	 * @param newSnddo
	 * @param oldSnddo
	 * @param allowGrouping
	 * @throws ApplicationException
	 */
	public void makeLineItemCellNamesUnique(SplitNodeDataDO newSnddo,
			SplitNodeDataDO oldSnddo, boolean allowGrouping)
			throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			getSplitHelper().makeLineItemCellNamesUnique(newSnddo, oldSnddo,
					allowGrouping);
		}
	}

	/**
	 * Quietly deletes a node attached to this node. This only applies to a
	 * branch or split node.
	 * 
	 * @param ciNode
	 * @throws ApplicationException
	 */
	public void deleteAttachedNodeQuietly(CINode ciNode)
			throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			getSplitHelper().deleteAttachedNodeQuietly(ciNode);
		}
	}

	/**
	 * Deletes a node attached to this node. This only applies to a branch or
	 * split node.
	 * 
	 * @param ciNode
	 * @throws ApplicationException
	 */
	public void deleteAttachedNode(CINode ciNode) throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			getSplitHelper().deleteAttachedNode(ciNode);
		}
	}

	/**
	 * Update the output cells (cells attached onto the node) every time
	 * a change is applied to the line items.
	 * 
	 * @param lineItems
	 * @param cellLinkAvailabilityChanged
	 * @param availableForLinking
	 * @throws ApplicationException
	 */
	public void updateOutputCellsFromLineItems(List lineItems,
			boolean cellLinkAvailabilityChanged, boolean availableForLinking)
			throws ApplicationException {
		// Five types share the cell helper. Any other type returns with no effect and no error,
		// while deleteOutputCells throws for the same types.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)
				|| (getNodeType() == 16)
				|| (getNodeType() == 13)
				|| (getNodeType() == 100))
			getCellHelper().updateOutputCellsFromLineItems(lineItems,
					cellLinkAvailabilityChanged, availableForLinking);
	}

	/**
	 * Reuse existing Split Node line item values in the new line items.
	 * 
	 * @param newSnddo
	 * @param oldSnddo
	 * @param newLineItems
	 * @param splitType
	 * @return list of line items
	 * @throws ApplicationException
	 */
	public List useExistingLineItemValues(SplitNodeDataDO newSnddo,
			SplitNodeDataDO oldSnddo, List newLineItems, String splitType)
			throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().useExistingLineItemValues(newSnddo,
					oldSnddo, newLineItems, splitType);
		}
		// Other types get null, not the passed list.
		return null;
	}

	/**
	 * Only from the data of the hidden node, create the line items for the
	 * cached information.
	 * 
	 * @param nodeData
	 * @param nodeType
	 * @param nodeName
	 * @param groupMap
	 * @return line item list
	 * @throws ApplicationException
	 */
	public List createLineItemListFromHiddenNode(NodeDataDO nodeData,
			int nodeType, String nodeName, Map groupMap)
			throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().createLineItemListFromHiddenNode(nodeData,
					nodeType, nodeName, groupMap);
		}
		// Other types get null.
		return null;
	}

	/**
	 * Delete all the output cells connected to the node.
	 * 
	 * @param ciNode
	 * @param problemReport
	 * @return problem report
	 * @throws ApplicationException
	 */
	public ProblemReport deleteOutputCells(CINode ciNode,
			ProblemReport problemReport) throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)
				|| (getNodeType() == 16)
				|| (getNodeType() == 13)
				|| (getNodeType() == 100)) {
			problemReport = getCellHelper().deleteOutputCells(ciNode,
					problemReport);
			return problemReport;
		} else {
			throw new CodingException(
					"Tried to delete output cells on node other than branch, split or prioritize node");
		}
	}

	/**
	 * This method sets the filter node variable when the varInfoID is changed.
	 * 
	 * @param varInfoID
	 * @param subjectID
	 * @return filter node data(SelectNodeDataDO)
	 * @throws ApplicationException
	 */
	public SelectNodeDataDO setFilterNodeVar(String varInfoID,
			String subjectID) throws ApplicationException {
		// Filter types are checked before split types. Both return a SelectNodeDataDO, and other
		// types get null.
		if ((getNodeType() == 53)
				|| (getNodeType() == 1)) {
			return getFilterHelper().setFilterNodeVar(varInfoID, subjectID);
		} else if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().setFilterNodeVar(varInfoID, subjectID);
		}
		return null;
	}

	/**
	 * Get the variable related data.
	 * 
	 * @param nodeData
	 * @param force
	 * @param isNoMetadata
	 * @return varData list
	 * @throws ApplicationException
	 */
	public List getVarData(SelectNodeDataDO nodeData, boolean force,
			boolean isNoMetadata) throws ApplicationException {
		// Only 53 and 1. Split types get null here even though setFilterNodeVar accepts them.
		if ((getNodeType() == 53)
				|| (getNodeType() == 1)) {
			return getFilterHelper().getVarData(nodeData, force,
					isNoMetadata);
		}
		return null;
	}

	/**
	 * Creates the output cells for the line items in the passed node data.
	 * 
	 * @param nodeData
	 * @throws ApplicationException
	 */
	public void createOutputCellsFromLineItems(NodeDataDO nodeData)
			throws ApplicationException {
		// This set leaves out 7, which updateOutputCellsFromLineItems and deleteOutputCells
		// accept. A type 7 node therefore throws CodingException here.
		if ((getNodeType() == 54)
				|| (getNodeType() == 16)
				|| (getNodeType() == 13)
				|| (getNodeType() == 100)) {
			getCellHelper().createOutputCellsFromLineItems(nodeData);
		} else {
			throw new CodingException(
					"Tried to create output cells on node other than branch, prioritize or process node");
		}
	}

	/**
	 * Create the output cell for a line item.
	 * 
	 * @param lineItemDO
	 * @param availableForLinking
	 * @return CINode
	 * @throws ApplicationException
	 */
	public CINode createOutputCellForLineItem(BaseDO lineItemDO,
			boolean availableForLinking) throws ApplicationException {
		// Types 7 and 54 get their cell from the split helper and 16 from the cell helper. Types
		// 13 and 100, accepted by createOutputCellsFromLineItems, throw here.
		if ((getNodeType() == 7)
				|| (getNodeType() == 54)) {
			return getSplitHelper().createOutputCellForLineItem(lineItemDO,
					availableForLinking);
		} else if (getNodeType() == 16) {
			return getCellHelper().createOutputCellForLineItem(lineItemDO,
					availableForLinking);
		} else {
			throw new CodingException(
					"Tried to create output cell on node other than branch, split or prioritize node");
		}
	}

	/**
	 * get the node type.
	 * 
	 * @return the node type
	 */
	protected int getNodeType() {
		// Read from the node on every call and never cached, so dispatch always uses the node's
		// current type.
		return getCINode().getNodeType();
	}

	/**
	 * Return the CINode name.
	 * 
	 * @throws ApplicationException
	 * 
	 * @return the node name
	 */
	protected String getNodeName() throws ApplicationException {
		return getCINode().getNodeName();
	}

	/**
	 * Return the id of the CINode.
	 * 
	 * @throws ApplicationException
	 * 
	 * @return the node id
	 */
	protected String getNodeId() throws ApplicationException {
		return getCINode().getNodeID();
	}

	/**
	 * Return the log instance of the CINode.
	 * 
	 * @throws ApplicationException
	 * 
	 * @return the logger
	 */
	protected Log getLog() throws ApplicationException {
		return getCINode().getLog();
	}

	/**
	 * Return the security domain instance for the current flow instance.
	 * 
	 * @throws ApplicationException
	 * 
	 * @return the sid instance
	 */
	protected SID getSID() throws ApplicationException {
		return getCIFlow().getSID();
	}

	/**
	 * Method getCIFlow gets the CIFlow instance that was passed to this
	 * instance at construction.
	 * 
	 * @return CIFlow instance
	 */
	protected CIFlow getCIFlow() {
		return _ciFlow;
	}

	/**
	 * Method getCINode gets the CINode instance that was passed to this
	 * instance at construction.
	 * 
	 * @return CINode instance
	 */
	protected CINode getCINode() {
		return _ciNode;
	}

	/**
	 * Get the cell helper.
	 * 
	 * @return cell helper
	 * @throws ApplicationException
	 */
	private CellInterface getCellHelper() throws ApplicationException {
		// A new helper is built on each call, so no helper state carries over from one call to the
		// next.
		return new CellHelper(getCIFlow(), getCINode());
	}

	/**
	 * Get the filter helper.
	 * 
	 * @return filter helper
	 * @throws ApplicationException
	 */
	private FilterInterface getFilterHelper() throws ApplicationException {
		return new FilterHelper(getCIFlow(), getCINode());
	}

	/**
	 * Get the split helper.
	 * 
	 * @return split helper
	 * @throws ApplicationException
	 */
	private SplitInterface getSplitHelper() throws ApplicationException {
		return new SplitHelper(getCIFlow(), getCINode());
	}

	/**
	 * Get the link helper.
	 * 
	 * @return link helper
	 * @throws ApplicationException
	 */
	private LinkInterface getLinkHelper() throws ApplicationException {
		return new LinkHelper(getCIFlow(), getCINode());
	}

	/**
	 * Get the run time helper
	 * 
	 * @return run time helper
	 */
	private RunTimeHelperInterface getRunTimeHelper() {
		// Built without the flow or node, so these calls work from their arguments only.
		return new RunTimeHelper();
	}

	/**
	 * Get the communication helper.
	 * 
	 * @return communicationHelper
	 * @throws ApplicationException
	 */
	public CommunicationInterface getCommunicationHelper()
			throws ApplicationException {
		// This is public, and the package, treatment, tracking and audience lookups below call it
		// with no node-type check. Only some methods are guarded on 52 and 101.
		return new CommunicationHelper(getCIFlow(), getCINode());
	}

	/**
	 * Get the flow event helper.
	 * 
	 * @return FlowEventHelper
	 * @throws ApplicationException
	 */
	private FlowEventInterface getFlowEventHelper() throws ApplicationException {
		return new FlowEventHelper(getCIFlow(), getCINode());
	}

	public String twoLevelName(String top, String subitem)
			throws ApplicationException {

		StringBuffer rval = new StringBuffer(top);
		rval.append("_");
		rval.append(subitem);
		return getRunTimeHelper().twoLevelName(top, subitem);
	}

	public DataTypes createDataType(int ibVarType) throws ApplicationException {
		return getRunTimeHelper().createDataType(ibVarType);
	}

	public String getTransitionName(String node) {
		return getRunTimeHelper().getTransitionName(node);
	}

	public String createDiscreteRule(String variableName,
			SelectNodeDataDO selectData, DiscreteLineItemDO lineItem)
			throws ApplicationException {
		return getRunTimeHelper().createDiscreteRule(variableName, selectData,
				lineItem);
	}

	public String createIntervalRule(String variableName,
			SelectNodeDataDO selectData, IntervalLineItemDO lineItem)
			throws ApplicationException {
		return getRunTimeHelper().createIntervalRule(variableName, selectData,
				lineItem);
	}

	public NodeAttributeList addFilterAttributes(NodeAttributeList attributes)
			throws ApplicationException {

		// Seven types are accepted. Others get null, not the passed attribute list back.
		if ((getNodeType() == 1)
				|| (getNodeType() == 53)
				|| (getNodeType() == 17)
				|| (getNodeType() == 57)
				|| (getNodeType() == 7)
				|| (getNodeType() == 54)
				|| (getNodeType() == 14))
			return getFilterHelper().addFilterAttributes(attributes);
		return null;
	}


	public NodeAttributeList addLogicalNodeAttributes(
			NodeAttributeList attributes, AbstractNodeDO nodeDO)
			throws ApplicationException {

		// Only 57 and 17. Others get null.
		if ((getNodeType() == 57)
				|| (getNodeType() == 17))
			return getFilterHelper().addLogicalNodeAttributes(attributes,
					nodeDO);
		return null;
	}

	public NodeAttributeList addFilterNodeAttributes(
			NodeAttributeList attributes, AbstractNodeDO nodeDO)
			throws ApplicationException {

		// Same type set as addLogicalNodeAttributes. Others get null.
		if ((getNodeType() == 57)
				|| (getNodeType() == 17))
			return getFilterHelper().addFilterNodeAttributes(attributes,
					nodeDO);
		return null;
	}

	public void buildAudienceList(String upstreamCellID)
			throws ApplicationException {
		// Only 101 and 52. Others do nothing.
		if ((getNodeType() == 101)
				|| (getNodeType() == 52))
			getCommunicationHelper().buildAudienceList(upstreamCellID);
	}

	public Long discoverBusinessContextCode() throws ApplicationException {
		// Only 101 and 52. Others get null.
		if ((getNodeType() == 101)
				|| (getNodeType() == 52)) {
			return getCommunicationHelper().discoverBusinessContextCode();
		}
		return null;
	}

	public Long discoverSubjectCode(NodeDataDO nddo, String nodeID)
			throws ApplicationException {
		// Only 101 and 52. Others get null.
		if ((getNodeType() == 101)
				|| (getNodeType() == 52)) {
			return getCommunicationHelper().discoverSubjectCode(nddo,
					nodeID);
		}
		return null;
	}

	public boolean validateLogicalDO(AbstractNodeDO abstractNodeDO,
			boolean logExceptions) throws ApplicationException {
		// This is chosen by the flow's class, not the node type. Outside an IBFlow it returns
		// false, the same value as a failed validation, so false alone doesn't say which case it
		// was.
		if (getCIFlow() instanceof IBFlow) {
			return getFilterHelper()
					.validateLogicalDO(abstractNodeDO, logExceptions);
		}
		return false;
	}

	/**
	 * Method getNodeCode.
	 * 
	 * @return String
	 */
	public String getNodeCode() throws ApplicationException {
		return getCINode().getNodeCode();
	}

	/**
	 * Generates the package code if the implementing class determines it
	 * should be auto-generated.
	 * 
	 * @param ado
	 *            AudienceDO
	 * @param maConfig
	 *            MAConfigLocal
	 */
	public void generatePkgCodeIfAutogen(AudienceDO ado, MAConfigLocal maConfig)
			throws ApplicationException {
		// No node-type check; any node type is passed to the communication helper.
		getCommunicationHelper().generatePkgCodeIfAutogen(ado, maConfig);
	}

	/**
	 * Regardless of if implementing class is configured to autogenerate.
	 * 
	 * @param ado
	 *            AudienceDO
	 */
	public void generatePkgCode(AudienceDO ado, MAConfigLocal maConfiguration)
			throws ApplicationException {
		// No node-type check, unlike the audience list methods below.
		getCommunicationHelper().generatePkgCode(ado, maConfiguration);
	}

	public List getTreatmentCodeList(String cellNodeID)
			throws ApplicationException {
		return getCommunicationHelper().getTreatmentCodeList(cellNodeID);
	}

	public String getPackageCode(String cellNodeID)
			throws ApplicationException {
		return getCommunicationHelper().getPackageCode(cellNodeID);
	}

	public Long getTrackingCode(String cellNodeID, int occurrenceID)
			throws ApplicationException {
		return getCommunicationHelper().getTrackingCode(
				cellNodeID, occurrenceID);

	}

	public String getPackageHashValue(
			String cellNodeID) throws ApplicationException {
		return getCommunicationHelper().getPackageHashValue(
				cellNodeID);
	}

	public AudienceDO getAudienceDO(String cellNodeID)
			throws ApplicationException {
		return getCommunicationHelper().getAudienceDO(cellNodeID);
	}

	public Long getCellPackageSk(String cellNodeID, int occurrenceID)
			throws ApplicationException {
		return getCommunicationHelper().getCellPackageSk(
				cellNodeID, occurrenceID);
	}

	public void setAudienceSubject(String inputNodeID,
			Long subjectID, int occurrenceID)
			throws ApplicationException {
		getCommunicationHelper().setAudienceSubject(inputNodeID,
				subjectID, occurrenceID);
	}

	public void createTransition(ForwardingNodeType fromNode, ObjectFactory of,
			String rule, String destinationNodeName) throws ApplicationException {
		getRunTimeHelper().createTransition(fromNode, of, rule, destinationNodeName);
	}

	public String getPVForVarInfo(VarInfoDO variable, String operator)
			throws ApplicationException {
		return getRunTimeHelper().getPVForVarInfo(variable, operator);
	}

	public String expressionFromIBVariable(IBVariableDO variable,
			IBFlow ibFlow) throws ApplicationException {
		return getRunTimeHelper().expressionFromIBVariable(variable, ibFlow);
	}

	public ProcessDO loadProcessByName(String processName, SID sid)
			throws ApplicationException {
		return getRunTimeHelper().loadProcessByName(processName, sid);
	}

	public String expressionFromIBVariable(IBVariableDO variable,
			IBVariableValueDO value, IBFlow ibFlow) throws ApplicationException {
		return getRunTimeHelper()
				.expressionFromIBVariable(variable, value, ibFlow);
	}

	public boolean createAndAddPVToFlow(IBVariableDO variable,
			String name, FlowDefinition rtFlow, ObjectFactory of)
			throws ApplicationException, JAXBException {
		return getRunTimeHelper().createAndAddPVToFlow(variable, name,
				rtFlow, of);
	}

	public boolean createAndAddPVToFlow(String name, int type,
			boolean isArray, String description, FlowDefinition rtFlow,
			ObjectFactory of) throws ApplicationException, JAXBException {
		return getRunTimeHelper().createAndAddPVToFlow(name, type,
				isArray, description, rtFlow, of);
	}

	public String formatConstantValue(IBVariableValueDO value,
			boolean formatForRunTime) throws ApplicationException {
		return getRunTimeHelper().formatConstantValue(value, formatForRunTime);
	}

	public String formatValueToString(Object obj,
			boolean formatForRunTime, String dateType)
			throws ApplicationException {
		return getRunTimeHelper().formatValueToString(obj, formatForRunTime,
				dateType);
	}

	public boolean isPVDefined(String pvName, FlowDefinition rtFlow)
			throws ApplicationException {
		return getRunTimeHelper().isPVDefined(pvName, rtFlow);
	}

	public String runtimeVarForReplyNodeVar(String varInfoId)
			throws ApplicationException {
		return getRunTimeHelper().runtimeVarForReplyNodeVar(varInfoId);
	}

	public Map buildGroupMap(SplitNodeDataDO newSnddo)
			throws ApplicationException {
		// Only 54 and 7. Others get null instead of a map.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().buildGroupMap(newSnddo);
		}
		return null;
	}

	public void updateCellExistence(SplitNodeDataDO newSnddo,
			SplitNodeDataDO oldSnddo) throws ApplicationException {
		// Only 54 and 7. Others do nothing.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			getSplitHelper().updateCellExistence(newSnddo, oldSnddo);
		}
	}

	public void setInitialNodeDataUpdateDone(SplitNodeDataDO snddo,
			boolean done) throws ApplicationException {
		if ((getNodeType() == 54)
				|| (getNodeType() == 7))
			getSplitHelper().setInitialNodeDataUpdateDone(snddo, done);
	}

	public NodeAttributeList addAudienceAttributes(NodeAttributeList attributes,
			List audienceList) throws ApplicationException {
		// Only 52 and 101. Others get null, not the passed list.
		if ((getNodeType() == 52)
				|| (getNodeType() == 101))
			return getCommunicationHelper().addAudienceAttributes(attributes,
					audienceList);
		return null;
	}

	public void removeFromAudienceList(String inputNodeID, List audienceList)
			throws ApplicationException {
		// Only 52 and 101. Others leave the audience list unchanged.
		if ((getNodeType() == 52)
				|| (getNodeType() == 101))
			getCommunicationHelper().removeFromAudienceList(inputNodeID, audienceList);
	}

	public void updateCellCode(String cellNodeID, String cellCode)
			throws ApplicationException {
		// Only 52 and 101. Others do nothing.
		if ((getNodeType() == 52)
				|| (getNodeType() == 101)) {
			getCommunicationHelper().updateCellCode(cellNodeID,
					cellCode);
		}
	}

	public PV2AVMapType createActivityVariableMap(String caller, String callee,
			ObjectFactory of) throws ApplicationException, JAXBException {
		return getRunTimeHelper().createActivityVariableMap(caller, callee, of);
	}

	public AssignmentNodeEntryType createAssignmentEntry(String pvName,
			String expression, ObjectFactory of) throws ApplicationException,
			JAXBException {
		return getRunTimeHelper().createAssignmentEntry(pvName, expression, of);
	}

	public String getPVForIBVar(int base, IBVariableDO ibVar,
			String sourceName) {
		return getRunTimeHelper().getPVForIBVar(base, ibVar, sourceName);
	}

	public String getPVForCalcVar(CalculatedItemDO item)
			throws ApplicationException {
		return getRunTimeHelper().getPVForCalcVar(item);
	}

	public String replaceWildCardChars(String val)
			throws ApplicationException {
		return getRunTimeHelper().replaceWildCardChars(val);
	}

	public AssignmentNodeType defaultAssignmentsNodeFromFlow(FlowDefinition flow,
			ObjectFactory of) throws JAXBException, ApplicationException {
		return getRunTimeHelper().defaultAssignmentsNodeFromFlow(flow, of);
	}

	public String dateFunctionForVarInfo(VarInfoDO variable,
			String dateOperator, String value)
			throws ApplicationException {
		return getRunTimeHelper().dateFunctionForVarInfo(variable, dateOperator,
				value);
	}

	public void updateUniqueCrossNodeValues() throws ApplicationException {
		// Only 52 and 101. Others do nothing.
		if (getNodeType() == 52
				|| getNodeType() == 101)
			getCommunicationHelper().updateUniqueCrossNodeValues();
	}

	public void updateAudienceCellNames(String nodeID, String nodeName,
			List audienceList) throws ApplicationException {
		if (getNodeType() == 52
				|| getNodeType() == 101)
			getCommunicationHelper().updateAudienceCellNames(nodeID, nodeName,
					audienceList);
	}

	public void handleNodeChangeEvent(FlowEvent source, VarInfoDO varInfoDO)
			throws ApplicationException {
		// Each handleNodeChangeEvent overload has its own type set: a VarInfoDO goes to 53 and 54,
		// an IBVariableValueDO to 52 only, and a List to seven types.
		if (getNodeType() == 53
				|| getNodeType() == 54)
			getFlowEventHelper().handleNodeChangeEvent(source, varInfoDO);
	}

	public void handleNodeChangeEvent(FlowEvent sourceObj, IBVariableValueDO ibVarValDO) throws ApplicationException{
		if (getNodeType() == 52)
			getFlowEventHelper().handleNodeChangeEvent(sourceObj, ibVarValDO);
	}

	public void updateSQLExpressionDO(FlowEvent sourceObj, AbstractNodeDO oldNodeDO) throws ApplicationException{
		// Only 57. Others do nothing.
		if (getNodeType() == 57)
			getFlowEventHelper().updateSQLExpressionDO(sourceObj, oldNodeDO);
	}

	public void handleNodeChangeEvent(FlowEvent sourceObj,
			List vars) throws ApplicationException {
		// Same seven types as handleProcessChangeEvent with a parameter list.
		if (getNodeType() == 58
				|| getNodeType() == 59
				|| getNodeType() == 100
				|| getNodeType() == 55
				|| getNodeType() == 60
				|| getNodeType() == 61
				|| getNodeType() == 52)
			getFlowEventHelper().handleNodeChangeEvent(sourceObj,
					vars);
	}
	
    public void handleEventChange(FlowEvent flowEvent, VarInfoDO changeVarInfoDO) throws ApplicationException {
        // This is gated on the flow being an RDM flow, not on the node type.
        if (isRDMFlow()) {
            getFlowEventHelper().handleEventChange(flowEvent, changeVarInfoDO);
        }
    }
    
    public void handleEventChange(FlowEvent flowEvent, List vars) throws ApplicationException {
        // This is gated on the flow, so every node type in an RDM flow is passed on.
        if (isRDMFlow()) {
            getFlowEventHelper().handleEventChange(flowEvent, vars);
        }
    }

	private boolean isRDMFlow() throws ApplicationException {
		return getCIFlow().isRDMFlow();
	}
	
	/**
	 * Points the sort-by variable references at their new calculated items.
	 * 
	 * @param sortByDOList
	 * @param calcItemIDMap
	 * @param sid 
	 * @throws ApplicationException
	 */
	protected static void updateSortByDOListCalculatedItems(List sortByDOList,
			Map calcItemIDMap, SID sid) throws ApplicationException {
		// A null list or null map does nothing. The DataPatternManager is only fetched when both
		// are present.
		if (sortByDOList != null && calcItemIDMap != null) {
			DataPatternManagerLocal dataPatternManagerLocal = DataPatternManagerLocalFactory
					.getDataPatternManager();
			Iterator sortByDOIter = sortByDOList.iterator();
			while (sortByDOIter.hasNext()) {
				SortByDO sortByDO = (SortByDO) sortByDOIter.next();
				VarRefDO varRefDO = sortByDO.getVarRef();
				// Keys are old var info IDs and values are new IDs, cast to String. A sort-by with
				// no mapping keeps its current VarInfoDO. Every SortByDO needs a non-null VarRef,
				// or this throws NullPointerException.
				String newVarRefID = (String) calcItemIDMap.get(varRefDO
						.getVarInfoId());
				if (newVarRefID != null) {
					// One lookup per remapped entry, made with the sid passed in, not the flow's.
					VarInfoDO varInfoDO = dataPatternManagerLocal
							.getVarInfo(sid, newVarRefID);
					// Updated in place; the caller's list and its order are unchanged.
					sortByDO.getVarRef().setVarInfoDO(varInfoDO);
				}
			}
		}
	}

	/**
	 * Adds the cell code, name and description assignments and process
	 * variables to the flow.
	 * 
	 * @param assignments
	 * @param cellCode
	 * @param name
	 * @param description
	 * @param rtFlow
	 * @param of
	 * @throws JAXBException
	 * @throws ApplicationException 
	 */
	public void addCellVariables(List assignments, String cellCode,
			String name, String description, FlowDefinition rtFlow,
			ObjectFactory of) throws JAXBException, ApplicationException {
		// Appends three entries to the caller's list in the order code, name, description. Each
		// expression is formatted for run time.
		AssignmentNodeEntryType anet = of.createAssignmentNodeEntryType();
		anet.setProcessVariableName("_CELL_CODE");
		anet.setExpr(formatValueToString(cellCode, true, null));

		assignments.add(anet);

		anet = of.createAssignmentNodeEntryType();
		anet.setProcessVariableName("_CELL_NAME");
		anet.setExpr(formatValueToString(name, true, null));

		assignments.add(anet);

		anet = of.createAssignmentNodeEntryType();
		anet.setProcessVariableName("_CELL_DESC");
		// A null description becomes an empty string before formatting. Code and name are passed
		// on as given, null included.
		if (description == null) {
			description = "";
		}
		anet.setExpr(formatValueToString(description, true, null));

		assignments.add(anet);

		// The three process variables are declared after the assignments, each as type 1 and not
		// an array. The boolean results are not checked, so one result never stops the next
		// declaration.
		createAndAddPVToFlow("_CELL_CODE", 1,
				false, "Cell Code Variable", rtFlow, of);
		createAndAddPVToFlow("_CELL_NAME", 1,
				false, "Cell Name Variable", rtFlow, of);
		createAndAddPVToFlow("_CELL_DESC",
				1, false, "Cell Description Variable",
				rtFlow, of);
		
	}

	/**
	 * When node data is changed, this method checks to see if there are any
	 * differences in the priority of the line items.
	 * 
	 * @return true is priority changes, otherwise false
	 * @throws ApplicationException
	 */
	public boolean hasSelectNodeLineItemPrioritiesChanged(List oldLineItemList,
			List newLineItemList, boolean isDiscrete)
			throws ApplicationException {
		// Only 54 and 7. Others report false.
		if ((getNodeType() == 54)
				|| (getNodeType() == 7)) {
			return getSplitHelper().hasSelectNodeLineItemPrioritiesChanged(
					oldLineItemList, newLineItemList, isDiscrete);
		}
		return false;
	}
	
    /**
     * 
     * @param flowEvent
     * @param replyVarInfoDoList
     * @return the flow event helper's result, false for other node types
     */
    public boolean handleTreatmentChangeEvent(FlowEvent flowEvent, List replyVarInfoDoList)
                            throws ApplicationException {
        // Only 52. Others report false.
        if(getNodeType() == 52){
            return getFlowEventHelper().handleTreatmentChangeEvent(flowEvent, replyVarInfoDoList);
        }
        return false;
    }
    
	/**
	 * For cell exports. Looks up the name of the subject (such as "Account"),
	 * falling back to a default resource text.
	 * 
	 * @param subjectID
	 * @return the subject name
	 * @throws ApplicationException
	 */
	protected String getSubjectName(String subjectID)
			throws ApplicationException {
		String rval = null;

		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory
				.getDataPatternManager();
		// A missing subject or an empty name falls back to the resource text, so an empty name is
		// never returned from the lookup.
		SubjectDO sdo = dpml.getSubject(getSID(), subjectID);
		if (sdo != null)
			rval = sdo.getName();
		if (null == rval || rval.length() == 0) {
			rval = FlowResources.getResource("MANodeDocReport.Subject.txt");
		}
		return rval;
	}

	/**
	 * Lets the export nodes of the flow update their state when the
	 * selected node changed state.
	 * 
	 * @param cinodeRef
	 */
	protected void updateStateIfSelectedROChangedState(CINodeID cinodeRef)
			throws ApplicationException {
		// Collects nodes of type 101 and then 15, so 101 nodes are visited first. If only one kind
		// exists its list is used alone. If neither exists, nothing is done.
		List roNodeList = getCIFlow().getNodeList(101);
		List tmpList = getCIFlow().getNodeList(15);
		if (tmpList != null) {
			if (roNodeList == null) {
				roNodeList = tmpList;
			} else {
				roNodeList.addAll(tmpList);
			}
		}
		if (roNodeList == null) {
			return;
		}
		for (Iterator iter = roNodeList.iterator(); iter.hasNext();) {
			NodeDataDO nddo = (NodeDataDO) iter.next();
			// Nodes with no reference in the flow are skipped. Every node found must be an
			// MAExportBaseNode, or the cast throws ClassCastException.
			CINode ciNode = getCIFlow().getNodeReference(nddo.getNodeId());
			if (ciNode != null) {
				((MAExportBaseNode) ciNode).updateStateIfSelectedROChangedState(cinodeRef);
			}
		}
	}
	 /**
     * 
     * @param flowEvent
     * @param vars
     * @throws ApplicationException
     */
   public void handleCalculatedVariableChangeEvent(FlowEvent flowEvent, List<IBVariableDO> vars) throws ApplicationException {
    	// Gated on the flow, not the node type.
    	if (isRDMFlow()) {
    		getFlowEventHelper().handleCalculatedVariableChangeEvent(flowEvent, vars);
		}
     }
   /**
    * 
    * @param flowEvent
    * @param parameterDOList
    * @throws ApplicationException
    */
public void handleProcessChangeEvent(FlowEvent flowEvent, List<IBVariableDO> parameterDOList) throws ApplicationException {
	// Same seven types as the List form of handleNodeChangeEvent. Others do nothing.
	if (getNodeType() == 58
			|| getNodeType() == 59
			|| getNodeType() == 100
			|| getNodeType() == 55
			|| getNodeType() == 60
			|| getNodeType() == 61
			|| getNodeType() == 52)
		getFlowEventHelper().handleProcessChangeEvent(flowEvent,
				parameterDOList);
}
public void handleProcessChangeEvent(FlowEvent flowEvent, VarInfoDO changeVarInfoDO) throws ApplicationException {
	// Gated on the flow, not the node type.
	if (isRDMFlow()) {
		getFlowEventHelper().handleProcessChangeEvent(flowEvent, changeVarInfoDO);
	}
}
public void handleEventChangeForTreatments(FlowEvent flowEvent, List<FieldInfoDO> changedFieldInfoDOs) throws ApplicationException {
	// Gated on the flow, not the node type.
	if (isRDMFlow()) {
		getFlowEventHelper().handleEventChangeForTreatments(flowEvent, changedFieldInfoDOs);
	}
}
}
