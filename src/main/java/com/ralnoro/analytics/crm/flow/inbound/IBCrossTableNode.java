/*
 * Maps one or two input variables to an output variable through a grid of values, and turns that
 * grid into run-time code. Edits from the client arrive as a CrossTableNodeDataVO: refreshNodeData
 * reshapes the grid while the user edits, and updateNodeDataDO(SID, NodeDataVO) stores the result
 * in the CrossTableNodeDataDO. toNodeDataVO converts the stored data back to a VO. refreshNodeData
 * keeps the previous VO in _prevCrossTableVO, and toNodeDataVO clears it, so a refresh that
 * follows a reload starts again from the stored data. validateNodeIsExecutable checks the stored
 * data, and doMainRunTimeCalls emits an assignment node followed by a code node, whose expression
 * generateCode builds from the criteria and the grid.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaDiscreteValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableCriteriaDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Apart from _prevCrossTableVO, all node state lives in the CrossTableNodeDataDO set by the
 * constructor, and every method casts getNodeDataDO() to that type. Grid rows correspond to the
 * row criteria's selected values and grid columns to the column criteria's selected values.
 */
public class IBCrossTableNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste
{
	/**
	 * Installs an empty CrossTableNodeDataDO keyed by this node's ID and name, then registers the
	 * node with the flow so that events fired later, including the output-variable event from
	 * updateNodeDataDO, reach handleEvent.
	 */
	public IBCrossTableNode(IBFlow flow, String nodeID) throws ApplicationException
	{
		super(62, flow, nodeID);
		setNodeDataDO(new CrossTableNodeDataDO(getNodeID(), getNodeName()));
		getCIFlow().register(this);
	}

	/**
	 * Runs the node-specific checks in a fixed order: output variable, row criteria, column
	 * criteria, then grid cells. Each failed check logs an error only when logExceptions is set
	 * and appends one MAProblem. The report is created only when the first problem is found, so a
	 * null report passed in comes back null when no check fails (before the base class runs).
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException
	{
		CrossTableNodeDataDO ctnddo = (CrossTableNodeDataDO) getNodeDataDO();
		IBVariableDO outputVariable = ctnddo.getOutputVariable();
		boolean isDefaultValueDefined = false;
		if (outputVariable == null)
		{
			String args[] = new String[1];
			args[0] = getNodeName();
			if (logExceptions)
				getLog().error("No output type has been selected for this node", getNodeName(), getNodeID());
			if (problemReport == null)
				problemReport = new ProblemReport();
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_OUTPUT_VARIABLE_DEFINED, getNodeID(), getNodeName(), args, flowName), problemReport);
		}
		else
		{
			if (outputVariable.getName() == null || outputVariable.getName().length() == 0)
			{
				String args[] = new String[1];
				args[0] = getNodeName();
				if (logExceptions)
					getLog().error("No name has been selected for the output variable of this node", getNodeName(), getNodeID());
				if (problemReport == null)
					problemReport = new ProblemReport();
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_OUTPUT_VARIABLE_NAME, getNodeID(), getNodeName(), args, flowName), problemReport);
			}
			// Either an explicit default value or the missing-as-default flag counts as a defined
			// default. The grid check at the end uses this flag to decide whether type-14 cells
			// are acceptable.
			if (outputVariable.getDefaultValue() != null || outputVariable.getDefaultValueIsMissing())
				isDefaultValueDefined = true;
		}
		
		CrossTableCriteriaDO rowCriteria = ctnddo.getRowCriteria();
		CrossTableCriteriaDO columnCriteria = ctnddo.getColumnCriteria();
		// A missing row criteria is accepted only in single-input mode, and only when a column
		// criteria exists. For example, single-input mode with only a column variable passes,
		// while two-input mode with no row variable adds NO_ROW_VARIABLE_SELECTED. A row criteria
		// whose reference is null or no longer resolves in the flow adds INVALID_ROW_VARIABLE.
		if (rowCriteria == null)
		{
			if (!ctnddo.getUsingSingleInputVariable() || columnCriteria == null)
			{
				String[] args = new String[1];
				args[0] = getNodeName();
				if (logExceptions)
					getLog().error("No row variable has been selected for this node", getNodeName(), getNodeID());
				if (problemReport == null)
					problemReport = new ProblemReport();
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_ROW_VARIABLE_SELECTED, getNodeID(), getNodeName(), args, flowName), problemReport);
			}
		}
		else if (rowCriteria.getVarRefDO() == null || getIBFlow().getVarInfo(getSID(), rowCriteria.getVarRefDO().getVarInfoId(), getNodeID()) == null)
		{
			String[] args = new String[1];
			args[0] = getNodeName();
			if (logExceptions)
				getLog().error("Row variable selected for this node is no longer valid", getNodeName(), getNodeID());
			if (problemReport == null)
				problemReport = new ProblemReport();
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_ROW_VARIABLE, getNodeID(), getNodeName(), args, flowName), problemReport);
		}
		else
		{
			// The row variable resolves, but it still needs at least one selected line item. A
			// null line-item list is also reported as having no values.
			if (rowCriteria.getLineItems() == null || rowCriteria.getSelectedLineItems().size() == 0)
			{
				String[] args = new String[1];
				args[0] = getNodeName();
				if (logExceptions)
					getLog().error("No values specified for the row variable of this node", getNodeName(), getNodeID());
				if (problemReport == null)
					problemReport = new ProblemReport();
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_ROW_VARIABLE_VALUES, getNodeID(), getNodeName(), args, flowName), problemReport);
			}
		}
		
		// Unlike the row side, a missing column criteria is accepted whenever single-input mode is
		// on. As a result, single-input mode fails here only through the row check, when both
		// criteria are absent.
		if (columnCriteria == null)
		{
			if (!ctnddo.getUsingSingleInputVariable())
			{
				String[] args = new String[1];
				args[0] = getNodeName();
				if (logExceptions)
					getLog().error("No column variable has been selected for this node", getNodeName(), getNodeID());
				if (problemReport == null)
					problemReport = new ProblemReport();
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_COLUMN_VARIABLE_SELECTED, getNodeID(), getNodeName(), args, flowName), problemReport);
			}
		}
		else if (columnCriteria.getVarRefDO() == null || getIBFlow().getVarInfo(getSID(), columnCriteria.getVarRefDO().getVarInfoId(), getNodeID()) == null)
		{
			String[] args = new String[1];
			args[0] = getNodeName();
			if (logExceptions)
				getLog().error("Column variable selected for this node is no longer valid", getNodeName(), getNodeID());
			if (problemReport == null)
				problemReport = new ProblemReport();
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_COLUMN_VARIABLE, getNodeID(), getNodeName(), args, flowName), problemReport);
		}
		else
		{
			if (columnCriteria.getLineItems() == null || columnCriteria.getSelectedLineItems().size() == 0)
			{
				String[] args = new String[1];
				args[0] = getNodeName();
				if (logExceptions)
					getLog().error("No values specified for the column variable of this node", getNodeName(), getNodeID());
				if (problemReport == null)
					problemReport = new ProblemReport();
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_COLUMN_VARIABLE_VALUES, getNodeID(), getNodeName(), args, flowName), problemReport);
			}
		}
		
		// Walks every cell. Each non-null cell of type 14 adds its own
		// NO_OUTPUT_VARIABLE_DEFAULT_DEFINED problem when no default is defined, so a grid with
		// three such cells adds three problems.
		if (ctnddo.getCrossTable() != null)
			for (Iterator ri = ctnddo.getCrossTable().iterator(); ri.hasNext();)
			{
				List row = (List) ri.next();
				for (Iterator ci = row.iterator(); ci.hasNext();)
				{
					IBVariableValueDO value = (IBVariableValueDO) ci.next();
					if (value != null && value.getType() == 14 && !isDefaultValueDefined)
					{
						String[] args = new String[1];
						args[0] = getNodeName();
						if (logExceptions)
							getLog().error("No values specified for the column variable of this node", getNodeName(), getNodeID());
						if (problemReport == null)
							problemReport = new ProblemReport();
						problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_OUTPUT_VARIABLE_DEFAULT_DEFINED, getNodeID(), getNodeName(), args, flowName), problemReport);
					}
				}
			}
		// The base-class checks run last and receive the accumulated report.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
		return problemReport;
	}
	
	/**
	 * @see IBNode#getNodeOutputVars()
	 */
	@Override
	public List getNodeOutputVars() throws ApplicationException
	{
		// Returns null rather than an empty list when there is no node data or no output variable.
		// Otherwise it returns a one-element list holding the stored output variable object
		// itself.
		CrossTableNodeDataDO ctnddo = (CrossTableNodeDataDO) getNodeDataDO();
		List ret = null;
		if (ctnddo != null && ctnddo.getOutputVariable() != null)
		{
			ret = new ArrayList();
			ret.add(ctnddo.getOutputVariable());
		}
		return ret;
	}
	
	/**
	 * @see
	 * com.ralnoro.analytics.crm.flow.inbound.IBNode#getNodeAttributeList(boolean)
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
	{
		// Builds the display attributes. If the node data is null, the result holds only the
		// not-initialized entry. Otherwise the base attributes come first, then the row, column
		// and output variable sections, one entry per grid cell, and finally the live-count
		// attributes.
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		CrossTableNodeDataDO nodeData = (CrossTableNodeDataDO) this.getNodeDataDO();
		if (nodeData != null)
		{
			// The base-class list replaces the empty one created above, so the entries below are
			// added after the base attributes.
			nodeAttrs = super.getNodeAttributeList(forDiagram);

			CrossTableCriteriaDO rowCriteria = nodeData.getRowCriteria();
			if (rowCriteria != null && rowCriteria.getVarRefDO() != null)
			{
				nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.RowVariable.txt"), "", true);	
				String varInfoID = rowCriteria.getVarRefDO().getVarInfoId();
				super.addVariableAttributes(nodeAttrs, varInfoID, 1, forDiagram);
			}
			
			CrossTableCriteriaDO columnCriteria = nodeData.getColumnCriteria();
			if (columnCriteria != null && columnCriteria.getVarRefDO() != null)
			{
				nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.ColumnVariable.txt"), "", true);	
				String varInfoID = columnCriteria.getVarRefDO().getVarInfoId();
				super.addVariableAttributes(nodeAttrs, varInfoID, 1, forDiagram);
			}

			//Output Variable value information
			nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.OutputVariable.txt"), "", true);
			IBVariableDO variable = nodeData.getOutputVariable();
			IBVariableValueDO defaultValue = null;
			if (variable != null)
			{
				defaultValue = variable.getDefaultValue();
				nodeAttrs = super.addVariableAttributes(nodeAttrs, variable);
				nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"),
					FlowUtility.convertValue("VariableLevel.", variable.getLevel()), 2);
			}

			nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.OutputValue.txt"), FlowResources.getResource("IBCrossTableNode.ShownByTableCells.txt"));
			// Cell labels pair the r-th row line item with the c-th column line item, using
			// getLineItems rather than the selected subset. Each cell is labelled "row;column"
			// from getNodeAttributeCriteriaProperty, for example "10 - 20;Remainder" (the exact
			// wording comes from the resource strings).
			List<List<IBVariableValueDO>> crossTable = nodeData.getCrossTable();
			if (!nodeData.getUsingSingleInputVariable())
			{
				if (crossTable != null && rowCriteria != null && columnCriteria != null)
				{
					int r = -1;
					List<CrossTableLineItemDO> rowCriteriaList = rowCriteria.getLineItems();
					List<CrossTableLineItemDO> colCriteriaList = columnCriteria.getLineItems();
					if (rowCriteriaList != null && colCriteriaList != null &&
							!rowCriteriaList.isEmpty() && !colCriteriaList.isEmpty())
					{
						for (List<IBVariableValueDO> row : crossTable)
						{
							r++;
							String rowCriteriaString = getNodeAttributeCriteriaProperty(rowCriteriaList.get(r), rowCriteria.getDateType());
							int c = -1;
							for (IBVariableValueDO value : row)
							{
								c++;
								CrossTableLineItemDO item = colCriteriaList.get(c);
								String colCriteriaString = getNodeAttributeCriteriaProperty(item, columnCriteria.getDateType());
								// Display precedence for a cell: its own value if set; otherwise
								// the Missing label when the column item is the missing bucket and
								// no default exists; otherwise the default value; otherwise the
								// Missing label. For example, an empty cell with default "N" shows
								// "N".
								if (value != null && value.getValue() != null)
									nodeAttrs.add(value.toString(), rowCriteriaString + ";" + colCriteriaString);
								else if (item.isMissing() && defaultValue == null)
									nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.Missing.txt"), rowCriteriaString + ";" + colCriteriaString);
								else if (defaultValue != null)
									nodeAttrs.add(defaultValue.toString(), rowCriteriaString + ";" + colCriteriaString);
								else
									nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.Missing.txt"), rowCriteriaString + ";" + colCriteriaString);
							}
						}
					}
				}
			}
			else
			{
				// In single-input mode only the first grid row is shown, and each cell is labelled
				// with its column criteria text alone. The same display precedence as in two-input
				// mode applies.
				if (crossTable != null && columnCriteria != null)
				{
					List<CrossTableLineItemDO> colCriteriaList = columnCriteria.getLineItems();
					if (colCriteriaList != null && !colCriteriaList.isEmpty())
					{
						int c = -1;
						List<IBVariableValueDO> row = crossTable.get(0);
						for (IBVariableValueDO value : row)
						{
							c++;
							CrossTableLineItemDO item = colCriteriaList.get(c);
							String colCriteriaString = getNodeAttributeCriteriaProperty(item, columnCriteria.getDateType());
							if (value != null && value.getValue() != null)
								nodeAttrs.add(value.toString(), colCriteriaString);
							else if (item.isMissing() && defaultValue == null)
								nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.Missing.txt"), colCriteriaString);
							else if (defaultValue != null)
								nodeAttrs.add(defaultValue.toString(), colCriteriaString);
							else
								nodeAttrs.add(FlowResources.getResource("IBCrossTableNode.Missing.txt"), colCriteriaString);
						}
					}
				}
			}

			//Live counts information
			nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
		}
		else
			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
		return nodeAttrs;
	}
	
	/**
	 * Produces the label for one line item. The missing and remainder buckets use resource text, a
	 * discrete item uses its formatted value, and an interval is built from its two bounds.
	 */
	private String getNodeAttributeCriteriaProperty(CrossTableLineItemDO item, String dateType) throws ApplicationException
	{
		if (item.isMissing())
			return FlowResources.getResource("IBCrossTableNode.Missing.txt");
		if (item.isRemainder())
			return FlowResources.getResource("IBCrossTableNode.Remainder.txt");
		
		if (item.isDiscrete())
			return item.getFormattedValue();
		
		// Interval bins
		String upperBound = getBoundString(item.getMaxValue(), dateType);
		String lowerBound = getBoundString(item.getMinValue(), dateType);
		// The interval format is used only when the two bounds render differently. For example,
		// bounds 10 and 10 show as "10", and 10 with "infinite" passes "10" and "*" to the
		// interval format.
		if (!upperBound.equals(lowerBound))
			return FlowResources.getResource("IBCrossTableNode.Interval.fmt", new Object[] {lowerBound, upperBound});
		return lowerBound;
	}
	
	/**
	 * Renders one interval bound according to the criteria date type: null or "unset" gives an
	 * empty string and "infinite" gives "*". For "year", the value is formatted as an integer
	 * without grouping, so 12345 shows as "12345" rather than "12,345". For "datetime" and "time"
	 * the bound must be a Date, because it is cast before formatting.
	 */
	private String getBoundString(Object bound, String dateType)
	{
		String rval;
		if (bound == null || "unset".equals(bound))
			rval = "";
		else
		{
			if ("infinite".equals(bound))
				rval = "*";
			else
			{
				if ("year".equals(dateType))
				{
					NumberFormat format = NumberFormat.getIntegerInstance();
					format.setGroupingUsed(false);
					rval = format.format(bound);
				}
				else if ("datetime".equals(dateType))
					rval = TextFormatter.formatDateTime((Date)bound);
				else if ("time".equals(dateType))
					rval = TextFormatter.formatTime((Date)bound);
				else
					rval = TextFormatter.formatValue(bound);
			}
		}
		return rval;
	}

	/**
	 * Lists the variables the node touches: the resolved row and column variables, each wrapped in
	 * a new IBVariableDO carrying its process variable name, followed by the output variable.
	 * References that no longer resolve are skipped. The output variable is the stored object, so
	 * setting its process variable name here changes the node data.
	 */
	@Override
	public List getNodeVariables() throws ApplicationException
	{
		List rval = new ArrayList();
		CrossTableNodeDataDO nodeData = (CrossTableNodeDataDO) getNodeDataDO();
		
		CrossTableCriteriaDO rowCriteria = nodeData.getRowCriteria();
		if (rowCriteria != null && rowCriteria.getVarRefDO() != null)
		{
			VarInfoDO vido = getIBFlow().getVarInfo(getSID(), rowCriteria.getVarRefDO().getVarInfoId(), getNodeID());
			if (vido != null)
			{
				String pvName = getNodeHelper().getPVForVarInfo(vido, null);
				IBVariableDO v = new IBVariableDO (vido);
				v.setProcessVariableName(pvName);
				rval.add(v);
			}
		}
		
		CrossTableCriteriaDO columnCriteria = nodeData.getColumnCriteria();
		if (columnCriteria != null && columnCriteria.getVarRefDO() != null)
		{
			VarInfoDO vido = getIBFlow().getVarInfo(getSID(), columnCriteria.getVarRefDO().getVarInfoId(), getNodeID());
			if (vido != null)
			{
				String pvName = getNodeHelper().getPVForVarInfo(vido, null);
				IBVariableDO v = new IBVariableDO (vido);
				v.setProcessVariableName(pvName);
				rval.add(v);
			}
		}

		IBVariableDO ov = nodeData.getOutputVariable();
		String pvName = getNodeHelper().getPVForIBVar(19, ov, nodeData.getNodeId());
		ov.setProcessVariableName(pvName);
		rval.add(ov);
		
		return rval;
	}
	
	/**
	 * Returns only the input variables, as VarInfoDOs, row before column. The list is empty when
	 * node data is missing or neither reference resolves, and the output variable is never
	 * included.
	 */
	@Override
	public List getReferencedVariablesInNode() throws ApplicationException
	{
		CrossTableNodeDataDO nodeData = (CrossTableNodeDataDO) getNodeDataDO();
		List<VarInfoDO> rval = new ArrayList<VarInfoDO>();
		if (nodeData != null)
		{
			CrossTableCriteriaDO rowCriteria = nodeData.getRowCriteria();
			if (rowCriteria != null && rowCriteria.getVarRefDO() != null)
			{
				VarInfoDO vido = getIBFlow().getVarInfo(getSID(), rowCriteria.getVarRefDO().getVarInfoId(), getNodeID());
				if (vido != null)
					rval.add (vido);
			}
			
			CrossTableCriteriaDO columnCriteria = nodeData.getColumnCriteria();
			if (columnCriteria != null && columnCriteria.getVarRefDO() != null)
			{
				VarInfoDO vido = getIBFlow().getVarInfo(getSID(), columnCriteria.getVarRefDO().getVarInfoId(), getNodeID());
				if (vido != null)
					rval.add (vido);
			}
		}
		return rval;
	}
	
	/**
	 * Emits two run-time nodes. The assignment node carries the extra required assignments and
	 * moves unconditionally ("true") to the code node, and the code node evaluates the generated
	 * lookup expression. The assignment node is returned as the entry point for incoming
	 * transitions.
	 */
	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException,JAXBException
	{
		CrossTableNodeDataDO nodeData = (CrossTableNodeDataDO) getNodeDataDO();
		AssignmentNodeType assignNode = factory.createAssignmentNodeType();
		assignNode.setName(getNextAvailableRunTimeNodeName());
		assignNode.setDisplayName(getNodeName());
		assignNode.setDescription(getDescription());
		assignNode.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));
		rtFlow.getAssignmentNodes().add(assignNode);
		
		CodeNodeType crossTableNode = factory.createCodeNodeType();
		crossTableNode.setName(getNextAvailableRunTimeNodeName());
		rtFlow.getCodeNodes().add(crossTableNode);
		crossTableNode.setDisplayName(getName());
		crossTableNode.setDescription(getDescription());
		
		getNodeHelper().createTransition(assignNode, factory, "true", crossTableNode.getName());
		
		IBVariableDO variable = nodeData.getOutputVariable();
		// The output process variable is registered in the run-time flow, so the generated code
		// can assign to the name returned by the helper.
		String pvName = getNodeHelper().getPVForIBVar(19, variable, nodeData.getNodeId());
		com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable pv = 
			new com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable(variable, pvName);
		pv.register(rtFlow, factory);
		// generateCode returns the complete DO ... END block that computes the output value.
		StringBuffer expr = generateCode(variable, pvName);
		// When the output variable has an identifier, a second process variable is registered and
		// receives a copy of the output value. Its assignment is appended after the END of the
		// block from generateCode.
		if (variable.getIdentifier() != null)
		{
			String identifierVariableName = getNodeHelper().getPVForIBVar(10, variable, null);
			expr.append(identifierVariableName).append(" = ").append(pvName);
			com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable pvid = 
				new com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable(variable, identifierVariableName);
			pvid.register(rtFlow, factory);
		}
		crossTableNode.setExpression(expr.toString());
		
		// At most one successor is allowed. With exactly one, the code node moves to it
		// unconditionally. With none, no outgoing transition is created, and more than one throws
		// IllegalStateException.
		List<NodeDO> outputNodes = getOutputNodes();
		if (outputNodes != null && outputNodes.size() > 0)
		{
			if (outputNodes.size() > 1)
				throw new IllegalStateException("Too many output nodes from cross table node");
			NodeDO node = outputNodes.get(0);
			getNodeHelper().createTransition(crossTableNode, factory, "true", node.getId());
		}
		return assignNode;
	}
	
	/**
	 * Events fired by this node itself are ignored. For other events, the helper checks whether
	 * the event affects the row reference, the column reference or any calculated item used by the
	 * node. The results are OR-ed together, so a single hit triggers one state recalculation.
	 */
	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException
	{
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID()))
			return; 
		CrossTableNodeDataDO nodeData = (CrossTableNodeDataDO)getNodeDataDO();
		if (nodeData != null)
		{
			boolean updateNodeState = false;
			CrossTableCriteriaDO rowCriteria = nodeData.getRowCriteria();
			if (rowCriteria != null && rowCriteria.getVarRefDO() != null)
			{
				VarRefDO varRefDO = rowCriteria.getVarRefDO();
				updateNodeState = getNodeHelper().handleVariableChangeEvent(event, varRefDO);
			}
			CrossTableCriteriaDO columnCriteria = nodeData.getColumnCriteria();
			if (columnCriteria != null && columnCriteria.getVarRefDO() != null)
			{
				VarRefDO varRefDO = columnCriteria.getVarRefDO();
				updateNodeState |= getNodeHelper().handleVariableChangeEvent(event, varRefDO);
			}
			updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(getNodeID()));
			if (updateNodeState)
				setNodeState(updateNodeState());
		}
	}
	
    @Override
    public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
    	// Each referenced input variable is remapped to its new source through nodeIdMap and then
    	// written back to the flow. The output variable is not part of this list.
    	List<VarInfoDO> varInfoList = getReferencedVariablesInNode();
    	for (VarInfoDO varInfoDO:varInfoList)
    	{
    		updateVarInfoSource(varInfoDO, nodeIdMap);
    		getIBFlow().updateVarInfo(varInfoDO);
    	}
	}
	/**
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNodeCopyPaste#updateReferencedItemIDs(java.util.Map,
	 * java.util.Map)
	 */
	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID,CINodeID> old2NewNodeIDMap, Map<String,String> old2NewVarInfoIdMap) throws ApplicationException
	{
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		
		List<VarRefDO> varRefs = new ArrayList<VarRefDO>();
		CrossTableNodeDataDO nodeDataDO = (CrossTableNodeDataDO)getNodeDataDO();
		if (nodeDataDO.getRowCriteria() != null && nodeDataDO.getRowCriteria().getVarRefDO() != null)
			varRefs.add(nodeDataDO.getRowCriteria().getVarRefDO());
		if (nodeDataDO.getColumnCriteria() != null && nodeDataDO.getColumnCriteria().getVarRefDO() != null)
			varRefs.add(nodeDataDO.getColumnCriteria().getVarRefDO());
		
		for (VarRefDO varRefDO:varRefs)
		{
			String oldVarInfoId = varRefDO.getVarInfoId();
			if (old2NewVarInfoIdMap.containsKey(oldVarInfoId))
			{
				ret = true;
				String newVarInfoId = old2NewVarInfoIdMap.get(oldVarInfoId);
				varRefDO.setVarInfoId(newVarInfoId);
				// For calculated variables, recognized by the ID prefix, the display name is also
				// refreshed from the new calculated item when that item exists. Otherwise the old
				// name remains.
				if (oldVarInfoId.startsWith(getCalcVarVariablesPrefix()))
				{
					CalculatedItemDO calcItemDO = getIBFlow().getCalculatedItemDO(newVarInfoId);
					if (calcItemDO != null)
						varRefDO.setVarName(calcItemDO.getName());
				}
			}
		}
		return ret;
	}
	
	@Override
	public com.ralnoro.analytics.crm.error.client.ProblemReport sanityCheck(com.ralnoro.analytics.crm.error.client.ProblemReport problemReport) throws ApplicationException
	{
		// This node adds no sanity checks of its own, so the report passes through unchanged.
		return problemReport;
	}
	
	@Override
	public com.ralnoro.analytics.crm.error.client.ProblemReport reloadSetup(com.ralnoro.analytics.crm.error.client.ProblemReport problemReport) throws ApplicationException
	{
		// Only the base-class reload applies. The cast node data is not used further.
		problemReport = super.reloadSetup(problemReport);
		CrossTableNodeDataDO nodeData = (CrossTableNodeDataDO)getNodeDataDO();
		return problemReport;
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateNodeDataDO(java.lang.String,com.ralnoro.analytics.crm.flow.client.NodeDataDO)
	 */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
	{
		// The old data must be read before the base-class update replaces it, because it is needed
		// to compare output variables afterwards.
		CrossTableNodeDataDO oldNodeData = (CrossTableNodeDataDO)getNodeDataDO();
		CrossTableNodeDataDO newNodeData = (CrossTableNodeDataDO)nodeData;
				
		super.updateNodeDataDO(userID, nodeData);
		
		IBVariableDO oldOutputVar = oldNodeData.getOutputVariable();
		IBVariableDO newOutputVar = newNodeData.getOutputVariable();
		// An event fires only when there was an old output variable and it is not equal to the new
		// one. Both sides are sent as single-element lists, so removing the output adds a list
		// containing null on the new side. A node that had no output variable before fires
		// nothing.
		if (oldOutputVar != null && !oldOutputVar.equals(newOutputVar))
		{
			List<IBVariableDO> oldOutputVars = new ArrayList<IBVariableDO>();
			oldOutputVars.add(oldOutputVar);
			
			List<IBVariableDO> newOutputVars = new ArrayList<IBVariableDO>();
			newOutputVars.add(newOutputVar);
			
			getCIFlow().fire(this.getNodeID(), "output variable changed", oldOutputVars, newOutputVars);
		}
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateNodeDataDO(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.client.NodeDataVO)
     */
    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {

        // The base class builds the data object first, and a null result ends the conversion with
        // null. The row and column criteria then follow the same three-way rule: a null criteria
        // VO clears the stored criteria, a VO without a data item ID leaves the stored criteria as
        // they were, and anything else replaces them with a fresh CrossTableCriteriaDO.
        CrossTableNodeDataVO crossTableNodeDataVO = (CrossTableNodeDataVO) nodeDataVO;
        CrossTableNodeDataDO crossTableNodeDataDO = (CrossTableNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);

        if (null == crossTableNodeDataDO) {
            return null;
        }

        // update Row Input Variable Criteria
        SelectCriteriaVO rowCriteriaVO = crossTableNodeDataVO.rowInputVariableCriteria;

        if (rowCriteriaVO == null) {
            crossTableNodeDataDO.setRowCriteria(null);
        } else if (rowCriteriaVO.dataItem == null || rowCriteriaVO.dataItem.id == null) {
            // no data item (do nothing)
        }
        else {
            CrossTableCriteriaDO rowCriteriaDO = new CrossTableCriteriaDO();
            crossTableNodeDataDO.setRowCriteria(rowCriteriaDO);

            // Only the exact operator "like" turns on like matching. Any other operator, including
            // null, stores equality matching.
            rowCriteriaDO.setLike("like".equals(rowCriteriaVO.operator));
            rowCriteriaDO.setDateType(rowCriteriaVO.dateType);

            VarRefDO varRef = new VarRefDO();

    		// A resolved variable is stored as a whole VarInfoDO. Otherwise only the raw ID is
    		// kept, so toNodeDataVO can later report it as invalidDataItemId.
    		VarInfoDO varInfoDO = getIBFlow().getVarInfo(rowCriteriaVO.dataItem.id, getNodeID());
    		if (varInfoDO != null)
    		    varRef.setVarInfoDO(varInfoDO);
    		else {
    		    // unresolved varInfoID
    		    varRef.setVarInfoId(rowCriteriaVO.dataItem.id);
    		}

    		// Every VO value becomes a line item, in order, with CrossTableLineItemDO deciding its
    		// kind and selection. A null value list leaves the new criteria without line items.
    		if (rowCriteriaVO.values != null) {		    
    		    List<CrossTableLineItemDO> lineItems = new ArrayList<CrossTableLineItemDO>();
    		    rowCriteriaDO.setLineItems(lineItems);

    		    for (SelectCriteriaValueVO value : rowCriteriaVO.values) {
    		        CrossTableLineItemDO lineItem = new CrossTableLineItemDO();
    		        lineItem.updateLineItemDO(value);
                    lineItems.add(lineItem);
    		    }
    		}

    		// The reference is attached only after the line items are built, and the same steps
    		// repeat below for the column side.
    		rowCriteriaDO.setVarRefDO(varRef);
        }

        // update Column Input Variable Criteria
        SelectCriteriaVO columnCriteriaVO = crossTableNodeDataVO.columnInputVariableCriteria;

        if (columnCriteriaVO == null) {
            crossTableNodeDataDO.setColumnCriteria(null);
        } else if (columnCriteriaVO.dataItem == null || columnCriteriaVO.dataItem.id == null) {
            // no data item (do nothing)
        }
        else {
            CrossTableCriteriaDO columnCriteriaDO = new CrossTableCriteriaDO();
            crossTableNodeDataDO.setColumnCriteria(columnCriteriaDO);

            columnCriteriaDO.setLike("like".equals(columnCriteriaVO.operator));
            columnCriteriaDO.setDateType(columnCriteriaVO.dateType);

            VarRefDO varRef = new VarRefDO();

    		VarInfoDO varInfoDO = getIBFlow().getVarInfo(columnCriteriaVO.dataItem.id, getNodeID());
    		if (varInfoDO != null)
    		    varRef.setVarInfoDO(varInfoDO);
    		else {
    		    // unresolved varInfoID
    		    varRef.setVarInfoId(columnCriteriaVO.dataItem.id);
    		}

    		if (columnCriteriaVO.values != null) {		    
    		    List<CrossTableLineItemDO> lineItems = new ArrayList<CrossTableLineItemDO>();
    		    columnCriteriaDO.setLineItems(lineItems);

    		    for (SelectCriteriaValueVO value : columnCriteriaVO.values) {
    		        CrossTableLineItemDO lineItem = new CrossTableLineItemDO();
    		        lineItem.updateLineItemDO(value);
                    lineItems.add(lineItem);
    		    }
    		}

    		columnCriteriaDO.setVarRefDO(varRef);
        }
        
        // Update Use Single Input Variable Indicator
        crossTableNodeDataDO.setUsingSingleInputVariable(crossTableNodeDataVO.useSingleInputVariable);

        // Update Output Variable
        if (crossTableNodeDataVO.outputVariable == null) {
            // A null output VO removes the output variable. Otherwise the existing DO is reused
            // and overwritten field by field, so fields not set here survive the update.
            crossTableNodeDataDO.setOutputVariable(null);
        } else {
            IBVariableDO outputVarDO = crossTableNodeDataDO.getOutputVariable();

            if (outputVarDO == null) {
                outputVarDO = new IBVariableDO();
                crossTableNodeDataDO.setOutputVariable(outputVarDO);
            }
            outputVarDO.setName(crossTableNodeDataVO.outputVariable.name);
            outputVarDO.setPhysicalName(crossTableNodeDataVO.outputVariable.physicalName);
            outputVarDO.setIdentifier(InboundAssetsProxyImpl.convertIdentifierVO(crossTableNodeDataVO.outputVariable.identifier));
            outputVarDO.setDescription(crossTableNodeDataVO.outputVariable.description);
            outputVarDO.setType(crossTableNodeDataVO.outputVariable.type);
            outputVarDO.setLevel(crossTableNodeDataVO.outputVariable.level);
            if (crossTableNodeDataVO.outputVariable.defaultValue != null)
                // missing value defaults are indicated by assignNullAsDefault
                outputVarDO.setDefaultValue(new IBVariableValueDO(crossTableNodeDataVO.outputVariable.defaultValue.value));
            else
                outputVarDO.setDefaultValue(null);
            // Possible values are rebuilt in order, and a null entry stays null. A null list in
            // the VO clears the stored list.
            if (crossTableNodeDataVO.outputVariable.possibleValues != null) {
                List<IBVariableValueDO> possibleValueDOs = new ArrayList<IBVariableValueDO>();
                outputVarDO.setPossibleValues(possibleValueDOs);

                for (IBVariableValueVO possibleValueVO : crossTableNodeDataVO.outputVariable.possibleValues) {
                    if (possibleValueVO == null)
                        possibleValueDOs.add(null);
                    else
                        possibleValueDOs.add(new IBVariableValueDO(possibleValueVO.value));
                }
            } else
                outputVarDO.setPossibleValues(null);
            // assignNullAsDefault is stored as the default-is-missing flag, which
            // validateNodeIsExecutable treats as a defined default.
            outputVarDO.setContainsAllPossibleValues(crossTableNodeDataVO.outputVariable.containsAllPossibleValues);
            outputVarDO.setDefaultValueIsMissing(crossTableNodeDataVO.outputVariable.assignNullAsDefault);
        }

        // Update the cross table contents
        if (crossTableNodeDataVO.gridValues == null || crossTableNodeDataVO.gridValues.rows == null)
            crossTableNodeDataDO.setCrossTable(null);
        else {
        	// Each VO row with a non-null columns list becomes one stored row, and rows with null
        	// columns are skipped entirely, so the stored grid can have fewer rows than the VO. A
        	// null or non-IBVariableValueVO cell is stored as null.
        	List<List<IBVariableValueDO>> crossTable = new ArrayList<List<IBVariableValueDO>>();
        	crossTableNodeDataDO.setCrossTable(crossTable);

        	for (DataGridColumnVO col : crossTableNodeDataVO.gridValues.rows) {
        		if (col.columns != null) {
        			List<IBVariableValueDO> row = new ArrayList<IBVariableValueDO>();
        			crossTable.add(row);

        			for (Object curValObj : col.columns) {
        				if (curValObj == null || !(curValObj instanceof IBVariableValueVO))
        					row.add(null);
        				else {
        					IBVariableValueVO curVal = (IBVariableValueVO) curValObj;

        					// A type-14 cell is stored as an empty value object carrying only its
        					// type. Any other cell keeps only its value.
        					if (curVal.type == 14) {
	        					IBVariableValueDO rv = new IBVariableValueDO();
	        					rv.setType(14);
	        					row.add(rv);
        					}
        					else
        						row.add(new IBVariableValueDO(((IBVariableValueVO)curValObj).value));
        				}
        			}
        		}
        	}
        }

        return crossTableNodeDataDO;
    }
    
    
    /**
     * Holds the grid state from the previous refresh call, so a refresh can tell which selected
     * criteria values already had rows or columns. It is filled lazily from the stored data on the
     * first refresh and cleared by toNodeDataVO.
     */
    CrossTableNodeDataVO _prevCrossTableVO = null;

    /**
     * Reshapes the grid after a client-side change, according to refreshType: a row change, a
     * column change or an output change. Any other refresh type leaves the grid untouched. If
     * hasValidCriteria fails, the grid is dropped before the base-class refresh runs.
     */
    @Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeDataVO, String refreshType) throws ApplicationException {
    	CrossTableNodeDataVO crossTableVO = (CrossTableNodeDataVO) nodeDataVO;
    	

    	if (_prevCrossTableVO == null)    		
    		_prevCrossTableVO = (CrossTableNodeDataVO) toNodeDataVO(getSID(), getNodeDataDO());
    		
    	// Verify output variable is consistent with possible values and missing value indicator
		IBVariableVO outputVariable = crossTableVO.outputVariable;
		// When the output is restricted to its possible values and a default is defined, the
		// default is added to the possible values if missing. For example, possible values {A, B}
		// with default C become {A, B, C}. With assignNullAsDefault and no default value, null is
		// added.
		if (outputVariable != null
				&& outputVariable.containsAllPossibleValues && outputVariable.possibleValues != null
				&& !outputVariable.possibleValues.contains(outputVariable.defaultValue) 
				&& (outputVariable.defaultValue != null || outputVariable.assignNullAsDefault))
		{
			outputVariable.possibleValues.add(outputVariable.defaultValue);
		}
    		
    	if (!hasValidCriteria(crossTableVO))
    		crossTableVO.gridValues = null;
    	else
    	{
    		DataGridRowVO newGridValues = new DataGridRowVO();
    		newGridValues.rows = new ArrayList<DataGridColumnVO>();
	    	// Rows are rebuilt in the order of the selected row values. A value that was also
	    	// selected before keeps its row, taken from the current grid at that value's index in
	    	// the previously selected list, while a new value gets a fresh row of type-14 cells.
	    	// For example, previous [a, b] and current [b, c] give the old row 1, then a new row.
	    	if (refreshType.equals("refreshCrossTableRowChange"))
	    	{
	    		// Without row criteria (single-input on the column variable), the grid is a single
	    		// fresh row with one cell per selected column value.
	    		if (crossTableVO.rowInputVariableCriteria == null)
	    		{
	    			int numColumns = getSelectedCriteriaValues(crossTableVO.columnInputVariableCriteria.values).size();
	    			newGridValues.rows.add(createNewRowWithDefaults(numColumns));
	    		}
	    		else
	    		{
		    		int numColumns = 0;
		    		// Without column criteria, every new row has exactly one cell.
		    		if (crossTableVO.columnInputVariableCriteria == null)
		    			numColumns = 1;
		    		else
		    			numColumns = getSelectedCriteriaValues(crossTableVO.columnInputVariableCriteria.values).size();
		    		for (Iterator iterator = getSelectedCriteriaValues(crossTableVO.rowInputVariableCriteria.values).iterator(); iterator.hasNext();)
					{
						SelectCriteriaValueVO newValue = (SelectCriteriaValueVO) iterator.next();
						if (_prevCrossTableVO.rowInputVariableCriteria != null && _prevCrossTableVO.rowInputVariableCriteria.values != null)
						{
							int idx = getSelectedCriteriaValues(_prevCrossTableVO.rowInputVariableCriteria.values).indexOf(newValue);
							if (idx == -1)
								newGridValues.rows.add(createNewRowWithDefaults(numColumns));
							else
								newGridValues.rows.add(crossTableVO.gridValues.rows.get(idx));
						}
						else
							newGridValues.rows.add(createNewRowWithDefaults(numColumns));
					}
	    		}
	    		crossTableVO.gridValues = newGridValues;
	    	}
	    	else if (refreshType.equals("refreshCrossTableColumnChange"))
	    	{
	    		// For a column change, empty rows are created first: one per selected row value,
	    		// or one when there are no row criteria. Columns are then appended one at a time
	    		// in the order of the selected column values.
	    		int numRows = 0;
	    		if (crossTableVO.rowInputVariableCriteria == null)
	    		{
	    			numRows = 1;
	    		}
	    		else
	    		{
		    		numRows = getSelectedCriteriaValues(crossTableVO.rowInputVariableCriteria.values).size();
	    		}
	    		for (int i = 0; i < numRows; i++)
	    		{
	    			DataGridColumnVO rowVO = new DataGridColumnVO();
	    			rowVO.columns = new ArrayList();
	    			newGridValues.rows.add(rowVO);
	    		}
	    		if (crossTableVO.columnInputVariableCriteria == null)
	    			addNewColumnWithDefaults(newGridValues);
	    		else
	    		{
		    		for (Iterator iterator = getSelectedCriteriaValues(crossTableVO.columnInputVariableCriteria.values).iterator(); iterator.hasNext();)
					{
						SelectCriteriaValueVO newValue = (SelectCriteriaValueVO) iterator.next();
						// A column value that was selected before copies its column, at the
						// previous index, from the current grid into every row. A new value
						// appends a type-14 cell to every row.
						if (_prevCrossTableVO.columnInputVariableCriteria != null && _prevCrossTableVO.columnInputVariableCriteria.values != null)
						{
							int idx = getSelectedCriteriaValues(_prevCrossTableVO.columnInputVariableCriteria.values).indexOf(newValue);
							if (idx == -1)
								addNewColumnWithDefaults(newGridValues);
							else
								addCopiedColumn(crossTableVO.gridValues, newGridValues, idx);
						}
						else
							addNewColumnWithDefaults(newGridValues);
					}
	    		}
	    		crossTableVO.gridValues = newGridValues;
	    	}
	    	else if (refreshType.equals("refreshCrossTableOutputChange"))
	    	{
	    		// A changed output type, or no previous output variable, resets the grid to fresh
	    		// type-14 cells. With the same type and a restricted value list, every cell that
	    		// is not type 14 and is no longer among the possible values is replaced by a new
	    		// type-14 cell in place.
	    		if (_prevCrossTableVO.outputVariable == null ||
	    				crossTableVO.outputVariable.type != _prevCrossTableVO.outputVariable.type)
	    			crossTableVO.gridValues = createEmptyTable(crossTableVO);
	    		else
	    		{
		    		if (crossTableVO.outputVariable.containsAllPossibleValues && crossTableVO.gridValues.rows != null)
		    		{
		    			for (DataGridColumnVO row:crossTableVO.gridValues.rows)
		    			{
		    				if (row.columns != null)
		    				{
		    					for (int i = 0; i < row.columns.size(); i++)
		    					{
		    						IBVariableValueVO val = (IBVariableValueVO) row.columns.get(i);
		    						if (val != null && val.type != 14 && !crossTableVO.outputVariable.possibleValues.contains(val))
		    						{
		    							IBVariableValueVO defaultVal = new IBVariableValueVO();
		    							defaultVal.type = 14;
		    							row.columns.set(i, defaultVal);
		    						}
		    					}
		    				}
		    			}
		    		}
	    		}
	    	}
    	}
    	
    	// The VO as refreshed here becomes the previous state for the next call, before the base
    	// class processes it.
    	_prevCrossTableVO = crossTableVO;
    	return super.refreshNodeData(crossTableVO, refreshType);
    }

    /**
     * Returns false when there is no output variable. In single-input mode it returns false only
     * when both sides lack selected values, and in two-input mode when either side does; a side
     * lacks them when its criteria or value list is null or no value is selected. For example,
     * single-input mode with no row criteria and two selected column values returns true.
     */
    private boolean hasValidCriteria(CrossTableNodeDataVO crossTableVO)
	{
		if ( (crossTableVO.useSingleInputVariable &&
				(crossTableVO.rowInputVariableCriteria == null ||
				 crossTableVO.rowInputVariableCriteria.values == null ||
				 getSelectedCriteriaValues(crossTableVO.rowInputVariableCriteria.values).isEmpty()) &&
					(crossTableVO.columnInputVariableCriteria == null ||
					 crossTableVO.columnInputVariableCriteria.values == null ||
					 getSelectedCriteriaValues(crossTableVO.columnInputVariableCriteria.values).isEmpty())
				)
				||
				(!crossTableVO.useSingleInputVariable &&
					(crossTableVO.rowInputVariableCriteria == null ||
					 crossTableVO.rowInputVariableCriteria.values == null ||
					 getSelectedCriteriaValues(crossTableVO.rowInputVariableCriteria.values).isEmpty() ||
					 crossTableVO.columnInputVariableCriteria == null ||
					 crossTableVO.columnInputVariableCriteria.values == null ||
					 getSelectedCriteriaValues(crossTableVO.columnInputVariableCriteria.values).isEmpty())
				) ||
				(crossTableVO.outputVariable == null))
		{
			return false;
		}
		return true;
	}

	/**
	 * Builds a grid of type-14 cells sized by the selected criteria values, counting a missing
	 * side as 1. For example, three selected row values and no column criteria give a 3 × 1 grid.
	 */
	private DataGridRowVO createEmptyTable(CrossTableNodeDataVO crossTableVO)
	{
		DataGridRowVO newGridValues = new DataGridRowVO();
		newGridValues.rows = new ArrayList<DataGridColumnVO>();
		int numRows = 0;
		if (crossTableVO.rowInputVariableCriteria == null)
		{
			numRows = 1;
		}
		else
		{
    		numRows = getSelectedCriteriaValues(crossTableVO.rowInputVariableCriteria.values).size();
		}
		int numColumns = 0;
		if (crossTableVO.columnInputVariableCriteria == null)
		{
			numColumns = 1;
		}
		else
		{
    		numColumns = getSelectedCriteriaValues(crossTableVO.columnInputVariableCriteria.values).size();
		}
		for (int i = 0; i < numRows; i++)
		{
			newGridValues.rows.add(createNewRowWithDefaults(numColumns));
		}
		return newGridValues;
	}

	/**
	 * Keeps order and drops only discrete values whose selected flag is off, while interval values
	 * are always kept. The result is a new list, so the list passed in is never changed.
	 */
	private List<SelectCriteriaValueVO> getSelectedCriteriaValues(List<SelectCriteriaValueVO> values)
	{
		List<SelectCriteriaValueVO> rv = new ArrayList<SelectCriteriaValueVO>();
		for (SelectCriteriaValueVO value:values)
		{
			if (value instanceof SelectCriteriaDiscreteValueVO && !((SelectCriteriaDiscreteValueVO) value).selected)
				continue;
			rv.add(value);
		}
		return rv;
	}
    
    /**
     * Creates a row holding numColumns separate type-14 cells. A count of 0 gives an empty row.
     */
    private DataGridColumnVO createNewRowWithDefaults(int numColumns)
	{
		DataGridColumnVO rowVO = new DataGridColumnVO();
		rowVO.columns = new ArrayList();
		for (int j = 0; j < numColumns; j++)
		{
			IBVariableValueVO val = new IBVariableValueVO();
			val.type = 14;
			rowVO.columns.add(val);
		}
		return rowVO;
	}

	/**
	 * Widens the grid by one column by appending a fresh type-14 cell to every existing row.
	 */
	private void addNewColumnWithDefaults(DataGridRowVO newGridValues)
	{
		for (DataGridColumnVO rowVO : newGridValues.rows)
		{
			IBVariableValueVO val = new IBVariableValueVO();
			val.type = 14;
			rowVO.columns.add(val);
		}
	}

	/**
	 * Walks the previous and new rows in step, giving new row i the cell at idx of previous row i;
	 * the same cell object is shared, not copied. A null previous row yields a fresh type-14 cell
	 * instead. The previous grid needs at least as many rows as the new one, since iter.next() is
	 * called once per new row.
	 */
	private void addCopiedColumn(DataGridRowVO prevGridValues, DataGridRowVO newGridValues, int idx)
	{
		Iterator<DataGridColumnVO> iter = prevGridValues.rows.iterator();
		for (DataGridColumnVO newRowVO : newGridValues.rows)
		{
			DataGridColumnVO prevRowVO = iter.next();
			if (prevRowVO != null)
				newRowVO.columns.add(prevRowVO.columns.get(idx));
			else
			{
				IBVariableValueVO val = new IBVariableValueVO();
				val.type = 14;
				newRowVO.columns.add(val);
			}
		}
	}

	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID,CINodeID> old2NewNodeIDMap, Map<String,String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException
	{
		// The base class handles the generic paste first, and this node then copies its own data
		// from the clipboard entry. The output variable and both criteria are cloned, so the
		// pasted node never shares those objects with the source. A clone failure is rethrown as
		// ApplicationException.
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
		CrossTableNodeDataDO pasteNodeDDO = (CrossTableNodeDataDO)getNodeDataDO();
		CrossTableNodeDataDO copyNodeDDO = (CrossTableNodeDataDO)nodeDescriptor.getNodeDataDO();
		
		// Update the "used single input variable" flag
		pasteNodeDDO.setUsingSingleInputVariable(copyNodeDDO.getUsingSingleInputVariable());
		
		// Update the "out variable" data object
		if (copyNodeDDO.getOutputVariable() != null)
		{
			try
			{
				pasteNodeDDO.setOutputVariable((IBVariableDO)copyNodeDDO.getOutputVariable().clone());
			}
			catch (CloneNotSupportedException e)
			{
				throw new ApplicationException("Clone not supported exception cloning IBVariableDO in node" + getNodeName(),e);
			}
		}
		
		// Update the "row criteria" data object.
		if (copyNodeDDO.getRowCriteria() != null)
		{
			try
			{
				pasteNodeDDO.setRowCriteria((CrossTableCriteriaDO)copyNodeDDO.getRowCriteria().clone());
			}
			catch (CloneNotSupportedException e)
			{
				throw new ApplicationException("Clone not supported exception cloning CrossTableCriteriaDO in node" + getNodeName(),e);
			}
		}
		
		// Update the "column criteria" data object.
		if (copyNodeDDO.getColumnCriteria() != null)
		{
			try
			{
				pasteNodeDDO.setColumnCriteria((CrossTableCriteriaDO)copyNodeDDO.getColumnCriteria().clone());
			}
			catch (CloneNotSupportedException e)
			{
				throw new ApplicationException("Clone not supported exception cloning CrossTableCriteriaDO in node" + getNodeName(),e);
			}
		}

		// Update the cross table contents
		if (copyNodeDDO.getCrossTable() != null)
		{
			// The grid is rebuilt cell by cell: null cells stay null, type-14 cells become new
			// empty type-14 values, and other cells keep only their value. A null source grid
			// leaves the pasted node's grid as it was.
			List<List<IBVariableValueDO>> newCrossTable = new ArrayList<List<IBVariableValueDO>>();

			pasteNodeDDO.setCrossTable(newCrossTable);
			for (List<IBVariableValueDO> row : copyNodeDDO.getCrossTable())
			{
				List<IBVariableValueDO> newRow = new ArrayList<IBVariableValueDO>();

				newCrossTable.add(newRow);
				for (IBVariableValueDO cell : row)
				{
					if (cell == null)
						newRow.add(null);
					else if (cell.getType() == 14)
					{
    					IBVariableValueDO rv = new IBVariableValueDO();
    					rv.setType(14);
    					newRow.add(rv);
					}
					else
						newRow.add(new IBVariableValueDO(cell.getValue()));
				}
			}
		}

		// Records a mapping from the qualified old output name to the new one, for example
		// "CT1.Score" to "CT2.Score", so that later ID remapping with old2NewVarInfoIdMap can
		// redirect references to this node's output.
		String oldNodeName = copyNodeDDO.getNodeName();
		String newNodeName = pasteNodeDDO.getNodeName();
		// Handle output variables
		if (copyNodeDDO.getOutputVariable() != null)
		{
			IBVariableDO ibVar = copyNodeDDO.getOutputVariable();
			String suffix = "." + ibVar.getName();
			old2NewVarInfoIdMap.put(oldNodeName + suffix, newNodeName + suffix);
		}

		return pr2;
	}
	

    @Override
    public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException
    {
    	// No extra copy checks apply here, so the base-class description is returned unchanged.
    	NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
    	return copydes;
    }
    
    /**
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNodeCopyPaste#createSingleCopyPasteDescriptor(java.util.List, java.util.List)
     */
    @Override
    public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException
    {
    	// Only a copyable node gets a full descriptor from the base class; otherwise an empty
    	// entry is returned. In both cases, any problems from the copy check are merged into the
    	// entry's report.
    	CINodeClipboardEntry nodeClipboardEntry = null;
    	NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
    	if (nodeCopyDescription.isCopyable())
    		nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
    	else
    		nodeClipboardEntry = new CINodeClipboardEntry();
    	if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
    	{
    		nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
    	}
    	return nodeClipboardEntry;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#toNodeDataVO(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    @Override
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
    	// Converts the stored data back to the client VO on top of the base-class conversion, and
    	// returns null when that conversion does.
    	CrossTableNodeDataVO rv = (CrossTableNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);

    	if (rv != null) {
    		CrossTableNodeDataDO crossTableDO = (CrossTableNodeDataDO) nodeDataDO;

    		CrossTableCriteriaDO rowCriteriaDO = crossTableDO.getRowCriteria();
    		// This flag decides whether the grid goes to the client. It turns false as soon as
    		// either criteria references a variable that no longer resolves.
    		boolean sendCrossTable = true;

    		if (rowCriteriaDO != null) {
    			SelectCriteriaVO rowCriteriaVO = new SelectCriteriaVO();
    			rv.rowInputVariableCriteria = rowCriteriaVO;

    			VarRefDO varRefDO = rowCriteriaDO.getVarRefDO();

                // A resolved variable fills in the data item, the operator ("like" or "equals"),
                // the date type, and one value per stored line item in order. An unresolved one
                // sends only its ID as invalidDataItemId.
                VarInfoDO varInfo = getIBFlow().getVarInfo(varRefDO.getVarInfoId(), getNodeID());
    			if (varInfo != null) {
					rowCriteriaVO.dataItem = varInfo.toVarInfoBriefVO();
					rowCriteriaVO.invalidDataItemId = null;

			    	rowCriteriaVO.operator = rowCriteriaDO.isLike() ? "like" : "equals";
			    	rowCriteriaVO.dateType = rowCriteriaDO.getDateType();

					List<CrossTableLineItemDO> lineItems = rowCriteriaDO.getLineItems();
					if (lineItems != null) {
						List<SelectCriteriaValueVO> values = new ArrayList<SelectCriteriaValueVO>();
						rowCriteriaVO.values = values;

						for (CrossTableLineItemDO lineItem : lineItems) {
							values.add(lineItem.toSelectCriteriaValueVO());
						}
					}
    			} else {
    				rowCriteriaVO.dataItem = null;
    				rowCriteriaVO.invalidDataItemId = varRefDO.getVarInfoId();

    				sendCrossTable = false;
    			}
    		}

    		CrossTableCriteriaDO columnCriteriaDO = crossTableDO.getColumnCriteria();
    		if (columnCriteriaDO != null) {
    			SelectCriteriaVO columnCriteriaVO = new SelectCriteriaVO();
    			rv.columnInputVariableCriteria = columnCriteriaVO;

    			VarRefDO varRefDO = columnCriteriaDO.getVarRefDO();

                VarInfoDO varInfo = getIBFlow().getVarInfo(varRefDO.getVarInfoId(), getNodeID());
    			if (varInfo != null) {
					columnCriteriaVO.dataItem = varInfo.toVarInfoBriefVO();
					columnCriteriaVO.invalidDataItemId = null;

					columnCriteriaVO.operator = columnCriteriaDO.isLike() ? "like" : "equals";
			    	columnCriteriaVO.dateType = columnCriteriaDO.getDateType();

					List<CrossTableLineItemDO> lineItems = columnCriteriaDO.getLineItems();
					if (lineItems != null) {
						List<SelectCriteriaValueVO> values = new ArrayList<SelectCriteriaValueVO>();
						columnCriteriaVO.values = values;

						for (CrossTableLineItemDO lineItem : lineItems) {
							values.add(lineItem.toSelectCriteriaValueVO());
						}
					}
    			} else {
    				columnCriteriaVO.dataItem = null;
    				columnCriteriaVO.invalidDataItemId = varRefDO.getVarInfoId();

    				sendCrossTable = false;
    			}
    		}

    		// The single-input flag and the output variable are always sent, even when the grid is
    		// withheld.
    		rv.useSingleInputVariable = crossTableDO.getUsingSingleInputVariable();

    		if (crossTableDO.getOutputVariable() != null)
    			rv.outputVariable = crossTableDO.getOutputVariable().toIBVariableVO();

    		// A stored grid is copied cell by cell, keeping null cells as null. With no stored
    		// grid but valid criteria, a fresh grid of type-14 cells is sent, so the client always
    		// has a grid shaped to its criteria.
    		if (sendCrossTable) {
	    		if (crossTableDO.getCrossTable() != null) {
	    			rv.gridValues = new DataGridRowVO();
	    			rv.gridValues.rows = new ArrayList<DataGridColumnVO>();

	    			for (List<IBVariableValueDO> row : crossTableDO.getCrossTable()) {
						DataGridColumnVO rowVO = new DataGridColumnVO();
						rv.gridValues.rows.add(rowVO);

						rowVO.columns = new ArrayList<Object>();
	    				for (IBVariableValueDO columnVal : row) {
	    					if (columnVal == null)
	    						rowVO.columns.add(null);
	    					else
	    						rowVO.columns.add(columnVal.toIBVariableValueVO());
	    				}
	    			}
	    		} else if (hasValidCriteria(rv))
					rv.gridValues = createEmptyTable(rv);
    		}
    	}
    	// Clearing the previous-state snapshot makes the next refreshNodeData rebuild it from the
    	// stored data rather than from an earlier editing session.
    	_prevCrossTableVO = null;
    	return rv;
    }
    
	@Override
	public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException
	{
		// Builds a new criteria for a data item. Date variables start with date type "whole", and
		// resolved variables are filled with discrete values through getSelectCriteriaMetadata. An
		// unresolved ID is recorded as invalidDataItemId, and the operator, negation, subject and
		// logical operator get fixed values in either case.
		VarInfoDO varInfo = getIBFlow().getVarInfo(dataItemId, getNodeID());
		
        SelectCriteriaVO criteria = new SelectCriteriaVO();
        if (varInfo != null) {
            criteria.dataItem = varInfo.toVarInfoBriefVO();
            // default date type for Date variables
            if ("Date".equals(varInfo.getType()))
            	criteria.dateType = "whole";
            criteria.invalidDataItemId = null;
            
            criteria = getSelectCriteriaMetadata(criteria);
        } else {
            criteria.dataItem = null;
            criteria.invalidDataItemId = dataItemId;
        }
        criteria.negated = false;
        criteria.operator = "equals";
        // A null subject ID is replaced by the placeholder subject string, so the criteria never
        // carries a null subject.
        criteria.subjectId = (null != subjectId) ? subjectId : "sAsSubjectNotDefined";
        criteria.logicalOperator = null;
       
        return criteria;
	}
	
	@Override
	public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException
    {
		// Fills in metadata values only when the criteria names a data item, the variable is
		// discrete, and the criteria has no values yet. In every other case the criteria is
		// returned unchanged, so values already present are never overwritten.
		if ((null == criteria) || (null == criteria.dataItem) || (null == criteria.dataItem.id))
		{//without a data item selected, return criteria as is
			return criteria;
		}
		VarInfoDO varInfoDO = getIBFlow().getVarInfo(criteria.dataItem.id, new DataPatternContextDO(getNodeID()));
		if (!varInfoDO.isDiscrete())
		{
			return criteria;//variable is not discrete
		}
		else if (null != criteria.values && !criteria.values.isEmpty())
		{//don't overwrite current values, just return what is already there
			return criteria;
		}
		// From here on, values becomes an empty list, which is kept even if no metadata can be
		// found or the type is neither Numeric nor Char.
		criteria.values = new ArrayList<SelectCriteriaValueVO>();
		
		if ("Numeric".equals(varInfoDO.getType()) || "Char".equals(varInfoDO.getType()))
		{//only extract metadata for numeric or character variables

			// Variables flagged as having no metadata skip the lookup, and the criteria keeps its
			// empty value list.
			VarDataDO data = varInfoDO.isNoMetadata() ? null : getIBFlow().getVarData(varInfoDO.getId(), criteria.subjectId, getNodeID());
			if (null == data)
			{
				return criteria;
			}

			List<DiscreteValueDO> discreteValues = ((DiscreteVarDataDO)data).getValueList();
			if (null == discreteValues)
			{
				return criteria;
			}
			else
			{
				for (DiscreteValueDO v : discreteValues)
				{
					// Each metadata value starts unselected and marked as coming from metadata. A
					// null actual value marks it as the missing value.
					SelectCriteriaDiscreteValueVO dValue = new SelectCriteriaDiscreteValueVO();

					dValue.selected = false;
					dValue.metadataValue = true;
					dValue.actualValue = v.getValue();
					dValue.formattedValue = v.getFormattedValue();
					dValue.missingValue = (null == dValue.actualValue);

			    	criteria.values.add(dValue);
				}
			}
		}
        return criteria;
    }

    /**
     * Scans the referenced variables until a match is found, comparing VarInfoDO IDs directly. For
     * IBVariableDO entries it compares the var info ID of a value of type 11.
     */
    @Override
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException
    {
    	boolean used = false;
    	List vars = getReferencedVariablesInNode();
    	if (vars != null)
    	{
    		Iterator it = vars.iterator();
    		while (it.hasNext() && !used)
    		{
    			Object item = it.next();
    			if (item instanceof IBVariableDO)
    			{
    				IBVariableValueDO value = ((IBVariableDO) item).getValue();
    				if (value != null && value.getType() == 11)
    				{
    					used = varInfoID.equals(value.getVarInfoId());
    				}
    			}
    			else if (item instanceof VarInfoDO)
    				used = varInfoID.equals(((VarInfoDO) item).getId());
    		}
    	}
 		return used;
    }
    
    /**
     * Maps the output type to a run-time type name (0 Int, 1 String, 2 Boolean, 3 Float, 4 Date);
     * any other type throws IllegalStateException. It then assembles the block in order: the
     * OUTPUTVALS table, the ROW and COLUMN indices, and the lookup. A missing criteria fixes its
     * index at 1.
     */
    private StringBuffer generateCode(IBVariableDO outputVar, String outputVarName) throws ApplicationException, JAXBException
	{
		String outputVarRDMType;
		switch (outputVar.getType())
		{
			case 0:
			{
				outputVarRDMType = "Int";
				break;
			}
			case 1:
			{
				outputVarRDMType = "String";
				break;
			}
			case 2:
			{
				outputVarRDMType = "Boolean";
				break;
			}
			case 3:
			{
				outputVarRDMType = "Float";
				break;
			}
			case 4:
			{
				outputVarRDMType = "Date";
				break;
			}
			default:
			{
				throw new IllegalStateException("Invalid output type for CrossTable node output variable");
			}
		}
		StringBuffer rv = new StringBuffer();
		rv.append("DO;\n");
		rv.append(generateOutputValTable(outputVarRDMType));
		// ROW and COLUMN start at -1. A value that matches no line item and has no remainder
		// bucket therefore stays out of range, and the lookup's bound checks then skip the
		// assignment.
		rv.append("Int ROW; Int COLUMN; ROW=-1; COLUMN=-1;\n");
		CrossTableNodeDataDO nodeData = (CrossTableNodeDataDO) getNodeDataDO();
		CrossTableCriteriaDO rowCriteria = nodeData.getRowCriteria();
		if (rowCriteria != null)
			rv.append(generateCriteriaCode(rowCriteria, true));
		else
			rv.append(" ROW=1;\n");
		CrossTableCriteriaDO columnCriteria = nodeData.getColumnCriteria();
		int columnCount;
		if (columnCriteria != null)
		{
			rv.append(generateCriteriaCode(columnCriteria, false));
			// The lookup's column bound is the number of selected column items, the same count
			// generateOutputValTable uses to declare COL1 to COLn.
			columnCount = columnCriteria.getSelectedLineItems().size();
		}
		else
		{
			rv.append(" COLUMN=1;\n");
			columnCount = 1;
		}
		rv.append(generateOutputValLookup(outputVarRDMType, columnCount, outputVarName));
		rv.append(" END;\n");
		return rv;
	}

	/**
	 * Positions are 1-based over the selected line items. The first pass finds the positions of
	 * the missing and remainder buckets, and the second emits an IF/ELSE IF chain that keeps each
	 * ordinary item at its original position. For example, [missing, A, remainder] gives "IF pv EQ
	 * . THEN ROW=1; ELSE IF <A test> THEN ROW=2; ELSE ROW=3;".
	 */
	private StringBuffer generateCriteriaCode(CrossTableCriteriaDO criteria, boolean isRowFlag) throws ApplicationException, JAXBException
	{
		StringBuffer rv = new StringBuffer();
		VarRefDO varRefDO = criteria.getVarRefDO();
		String varInfoId = varRefDO.getVarInfoId();
		VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, new DataPatternContextDO(getNodeID()));
		String processVariableName = getNodeHelper().getPVForVarInfo(varInfo, null);
		
		String item = isRowFlag ? "ROW" : "COLUMN";
		int curIdx = 1;
		int remainderIdx = -1;
		int missingIdx = -1;
		for (CrossTableLineItemDO lineItem:criteria.getSelectedLineItems())
		{
			if (lineItem.isMissing())
				missingIdx = curIdx;
			else if(lineItem.isRemainder())
				remainderIdx = curIdx;
			curIdx++;
		}
		// Without a missing bucket, missing input falls into the remainder bucket: for [A,
		// remainder], a missing value gives 2. With neither bucket, the missing test assigns -1.
		if (missingIdx == -1 && remainderIdx != -1)
			missingIdx = remainderIdx;
		rv.append(" IF ");
		rv.append(processVariableName).append(" EQ ").append(".");
		rv.append(" THEN " + item + "=" + missingIdx + ";\n");
		curIdx = 1;
		for (CrossTableLineItemDO lineItem:criteria.getSelectedLineItems())
		{
			if (!lineItem.isMissing() && !lineItem.isRemainder())
			{				
				rv.append(" ELSE IF ");
				rv.append(generateLineItemCondition(lineItem, processVariableName, criteria.isLike(), criteria.getDateType()));
				rv.append(" THEN " + item + "=" + curIdx + ";\n");
			}
			curIdx++;
		}
		// The final ELSE exists only when there is a remainder bucket. Without one, unmatched
		// values keep the initial -1.
		if (remainderIdx != -1)
			rv.append(" ELSE " + item + "=" + remainderIdx + ";\n");
		return rv;
	}

	/**
	 * Builds one test. A discrete item compares the formatted value with EQ, or with LIKE after
	 * turning ? into _ and * into %, so "AB*" becomes "AB%". An interval uses GE or GT for the
	 * lower bound and LE or LT for the upper bound, depending on inclusivity.
	 */
	private StringBuffer generateLineItemCondition(CrossTableLineItemDO lineItem, String processVariableName, boolean isLikeOp, String dateType) throws ApplicationException, JAXBException
	{
		StringBuffer rv = new StringBuffer();
		if (lineItem.isDiscrete())
		{
			String value = getNodeHelper().formatValueToString(lineItem.getActualValue(), true, dateType);
			if (isLikeOp)
			{
				value = value.replaceAll("\\?", "_");
				value = value.replaceAll("\\*", "%");
				rv.append(" LIKE ").append("(").append(processVariableName).append(", ").append(value).append(")");
			}
			else
			{
				rv.append(processVariableName).append(" EQ ").append(value);
			}
		}
		else
		{
			String op1;
			if (lineItem.isMinInclusive())
				op1 = " GE ";
			else
				op1 = " GT ";
			String op2;
			if (lineItem.isMaxInclusive())
				op2 = " LE ";
			else
				op2 = " LT ";
			
			// When a sub-part of the date is selected we have to do some datepart on the value before the comparison.
			if (dateType != null)
			{
				if ("time".equals(dateType))
					processVariableName = "TIMEPART(" + processVariableName + ")";
				else if ("day".equals(dateType))
					processVariableName = "DAY(" + processVariableName + ")";
				else if ("month".equals(dateType))
					processVariableName = "MONTH(" + processVariableName + ")";
				else if ("year".equals(dateType))
					processVariableName = "YEAR(" + processVariableName + ")";
				else if ("today".equals(dateType))
					processVariableName = "DATDIF(getEventSimulationDate()," + processVariableName + ")";
			}
			
			// "infinite" bounds drop their side of the test, and both infinite reduce it to a
			// not-missing check. For example, min 10 inclusive with max 20 exclusive gives "pv GE
			// 10 AND pv LT 20", and min "infinite" with max 20 inclusive gives "pv LE 20".
			if ("infinite".equals(lineItem.getMinValue()))
			{
				if ("infinite".equals(lineItem.getMaxValue()))
					rv.append(processVariableName).append(" NE ").append(".");
				else
				{
					String upperBound = getNodeHelper().formatValueToString(lineItem.getMaxValue(), true, dateType);
					rv.append(processVariableName).append(op2).append(upperBound);
				}
			}
			else
			{
				String lowerBound = getNodeHelper().formatValueToString(lineItem.getMinValue(), true, dateType);
				rv.append(processVariableName).append(op1).append(lowerBound);
				if (!"infinite".equals(lineItem.getMaxValue()))
				{
					String upperBound = getNodeHelper().formatValueToString(lineItem.getMaxValue(), true, dateType);
					rv.append(" AND ").append(processVariableName).append(op2).append(upperBound);
				}
			}
		}
		return rv;
	}

	/**
	 * Declares OUTPUTVALS with columns COL1 to COLn of the output type (upper-cased) and adds one
	 * row per grid row. For example, two Int columns give "TableColumnsAdd(OUTPUTVALS, { { 'COL1',
	 * 'INT' }, { 'COL2', 'INT' } });". With no grid or no output variable, the result is empty.
	 */
	private StringBuffer generateOutputValTable(String outputVarRDMType) throws ApplicationException
	{
		StringBuffer rv = new StringBuffer();
		CrossTableNodeDataDO crossTableDO = (CrossTableNodeDataDO) getNodeDataDO();
		CrossTableCriteriaDO columnCriteriaDO = crossTableDO.getColumnCriteria();
		IBVariableDO outputVariable = crossTableDO.getOutputVariable();
		List<List<IBVariableValueDO>> crossTable = crossTableDO.getCrossTable();
		if (crossTable != null && outputVariable != null)
		{	
			rv.append("Table OUTPUTVALS; OUTPUTVALS=TableNew();\n");
			rv.append("TableColumnsAdd(OUTPUTVALS, { ");
			int numColumns;
			if (columnCriteriaDO == null)
				numColumns = 1;
			else
				numColumns = columnCriteriaDO.getSelectedLineItems().size();
			boolean firstTime = true;
			for (int i = 1; i <= numColumns; i++) {
				if (firstTime)
					firstTime = false;
				else
					rv.append(", ");
				rv.append("{ 'COL" + i + "', '" + outputVarRDMType.toUpperCase() + "' }");
			}
			rv.append(" });\n");
			for (List<IBVariableValueDO> row:crossTable)
			{
				rv.append("TableRowsAdd(OUTPUTVALS, { { ");
				firstTime = true;
				for (IBVariableValueDO value:row)
				{
					if (firstTime)
						firstTime = false;
					else
						rv.append(", ");
					// A null cell, or a type-14 cell when there is no default value, becomes the
					// helper's null constant. A type-14 cell with a default becomes
					// TO<TYPE>(default), and any other cell becomes TO<TYPE>(value). The
					// missing-as-default flag alone therefore yields the null constant here.
					if (value == null || (value.getType() == 14 && outputVariable.getDefaultValue() == null))
					{
						rv.append(getNodeHelper().formatConstantValue(null, true));
					}
					else
					{
						rv.append("TO" + outputVarRDMType.toUpperCase() + "(");
						if (value != null && value.getType() == 14)
							rv.append(getNodeHelper().formatConstantValue(outputVariable.getDefaultValue(), true));
						else
							rv.append(getNodeHelper().formatConstantValue(value, true));
						rv.append(")");
					}
				}
				rv.append(" } });\n");
			}
		}
		return rv;
	}
	
	/**
	 * Selects the column named "COL" followed by COLUMN, reads its values as an array, and assigns
	 * the element at ROW to the output variable. Both indices are range-checked first, so the -1
	 * left by an unmatched value skips the assignment and leaves the output as it was.
	 */
	private StringBuffer generateOutputValLookup(String outputVarRDMType, int columnCount, String outputVarName)
	{
		StringBuffer rv = new StringBuffer();
		rv.append("IF COLUMN GE 1 AND COLUMN LE " + columnCount + " THEN DO;\n");
		rv.append("String COLUMNNAME; " + outputVarRDMType + " COLUMNVALS[];\n");
		rv.append("COLUMNNAME = \"COL\" || TOSTRING(COLUMN);\n");
		rv.append("COLUMNVALS = TableColumnDataGet(OUTPUTVALS, COLUMNNAME);\n");
		rv.append("IF ROW GE 1 AND ROW LE TableRowCount(OUTPUTVALS) THEN ");
		rv.append(outputVarName).append(" = COLUMNVALS[ROW];\n");
		rv.append("END;\n");
		return rv;
	}
}
