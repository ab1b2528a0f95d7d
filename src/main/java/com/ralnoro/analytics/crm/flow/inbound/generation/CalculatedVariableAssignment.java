/*
 * Turns a list of calculated items into flow process variables and assignment entries. A caller
 * creates it with withFlowAndCalculatedItems and must set both inboundFlow and nodeId before
 * calling insertAssignmentsOn or addCodeTo, because building each entry throws
 * IllegalArgumentException without them. For each item, a process variable that carries the item's
 * expression as a property is registered on the flow definition. Its expression is then rewritten
 * through the inbound flow's variable lookup and its data grid identifier map. addCodeTo renders
 * the same entries as text assignments.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class CalculatedVariableAssignment
{
	/**
	 * Variable which contains the expression for a given calculated variable
	 */
	private static final String CI_CALCVAR_EXPRESSION = "ci.calcvar.expression"; //$NON-NLS-1$

	private final FlowDefinition flow;
	private final List<CalculatedItemDO> items;
	private IBFlow ibFlow;
	private String nodeId;

	private CalculatedVariableAssignment(FlowDefinition flow, List<CalculatedItemDO> items)
	{
		super();
		this.flow = flow;
		this.items = items;
	}

	public static CalculatedVariableAssignment withFlowAndCalculatedItems(FlowDefinition flow,
	                                                                      List<CalculatedItemDO> items)
	{
		CalculatedVariableAssignment c = new CalculatedVariableAssignment(flow, items);
		return c;
	}

	public CalculatedVariableAssignment inboundFlow(IBFlow ibFlow)
	{
		this.ibFlow = ibFlow;
		return this;
	}

	public CalculatedVariableAssignment nodeId(String nodeId)
	{
		this.nodeId = nodeId;
		return this;
	}

	public void insertAssignmentsOn(List<AssignmentNodeEntryType> assignments)
	    throws ApplicationException, JAXBException
	{
		// A null or empty item list returns before any process variable is registered or any entry
		// is added.
		if (items == null || items.isEmpty())
			return;

		
		// One factory serves every item, both for registering process variables and for building
		// assignment entries.
		ObjectFactory factory = new ObjectFactory();
		for(CalculatedItemDO item : items)
		{
			String pvname = getPVForCalcVar(item);
			int type      = flowTypeForCalcType(item.getCalculatedItemType());

			// register a new process variable for the calculated variable result, include the expression in the definition
			ProcessVariable processVariable = new ProcessVariable(pvname, item.getName(), item.getDescription(), type);
			Map<String,String> expressionProperty = new HashMap<String,String>(1);
			expressionProperty.put(CI_CALCVAR_EXPRESSION, item.getExpression());
			processVariable.setProperties( expressionProperty );
			processVariable.register(flow, factory);

			// create an assignment entry for the variable
			AssignmentNodeEntryType assignment = createCalculatedItemAssignmentEntry( pvname, item.getExpression(), factory );
			
			// The substitutions below work on the entry's already rewritten expression, not on the
			// item's raw one.
			if(assignment.getExpr() != null && !assignment.getExpr().isEmpty())
			{
				// Replace data grid identifiers with their physical column names,
				// except in expressions that use ARRAYUTILS.
				 Map<String, String> identifierMap = ibFlow.getDataGridIdentiferToPhysicalColumnNameMap();
				 if(identifierMap != null)
				 {
					 // Each key is replaced as a plain substring, one after another, in map
					 // iteration order. For example, with key "g.col" mapped to "G_COL", "g.col +
					 // 1" becomes "G_COL + 1". An expression containing "ARRAYUTILS." is left
					 // unchanged for every key.
					 Iterator<String> identifierIter = identifierMap.keySet().iterator();
					 while(identifierIter.hasNext())
					 {
						 String key = identifierIter.next();
						 String value = identifierMap.get(key);
						 String modifiedExpression = assignment.getExpr().replace(key, value);
						 if(!assignment.getExpr().contains("ARRAYUTILS.")) //$NON-NLS-1$
						     assignment.setExpr(modifiedExpression);
					 }
				}
			}

			assignments.add(assignment);
		}
	}

	/**
	 * Uses a fresh list each time, so each call also registers the items' process variables on the
	 * flow again. Each entry is written as "name=expr;" followed by a newline. A JAXBException is
	 * wrapped in ApplicationException.
	 */
	public void addCodeTo(StringBuilder builder)
	    throws ApplicationException
	{
		List<AssignmentNodeEntryType> entries = new ArrayList<AssignmentNodeEntryType>();
		try
		{
			insertAssignmentsOn(entries);
			for(AssignmentNodeEntryType entry : entries)
			{
				builder
				    .append( entry.getProcessVariableName() )
				    .append("=") //$NON-NLS-1$
				    .append( entry.getExpr() )
				    .append(";\n"); //$NON-NLS-1$
				        
			}
		}
		catch(JAXBException e)
		{
			throw new ApplicationException(e);
		}
	}

	private AssignmentNodeEntryType createCalculatedItemAssignmentEntry(String variable,
	                                                                    String expression,
	                                                                    ObjectFactory factory)
	    throws ApplicationException, JAXBException
	{
		// This is checked per item, so an empty item list never reaches it.
		if (ibFlow == null || nodeId == null || nodeId.length() == 0)
		{
			throw new IllegalArgumentException("IBFlow and NodeId cannot be null or empty"); //$NON-NLS-1$
		}

		// Looks up the variables that the expression refers to at this node. They are then mapped
		// to process variable entries, and the expression's references are rewritten to use them.
		List availableVariables = ibFlow.getVarInfoDOsFromExpression( expression, nodeId );
		// Create a map from the varinfos to the entry types

		Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(factory, availableVariables);
		String modifiedExpression = RDMDesignTimeHelper.substituteVariables(expression, varMap);

		AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
        entry.setProcessVariableName(variable);
		entry.setExpr(modifiedExpression);
		return entry;

	}

	/**
	 * Builds the process variable name from the item's id, its name, and a data type suffix
	 * derived from the VarInfo type name for its calculated type.
	 */
	public String getPVForCalcVar(CalculatedItemDO calcItem)
	    throws ApplicationException
	{
		String type = convertCalcTypetoVarInfoType(calcItem.getCalculatedItemType());
		type = ProcessVariableDataTypeSuffix.forType(type, false);
		String id = calcItem.getId();
		RunTimeHelper h = new RunTimeHelper();
		return h.getPVForCalcVar(id, calcItem.getName(), type);
	}

	// This method converts calculated item types to VarInfo types (not connected to RDM)
	private String convertCalcTypetoVarInfoType(int calcType)
	{
		String rval = null;
		// Type 0 maps to Char, 1 and 2 to Date, 3 to 5 to Numeric, and 7 to Data Grid. Any other
		// type, including 6, yields null.
		switch(calcType)
		{
			case 0:
				rval = "Char"; //$NON-NLS-1$
				break;

			case 1:
			case 2:
				rval = "Date"; //$NON-NLS-1$
				break;

			case 3:
			case 4:
			case 5:
				rval = "Numeric"; //$NON-NLS-1$
				break;

			case 7:
				rval = "Data Grid"; //$NON-NLS-1$
				break;
			default:
				break;
		}
		return rval;
	}

	private int flowTypeForCalcType(int calcType)
	{
		// This mapping splits the types that share a VarInfo name. For example, type 5 gives 2
		// while types 3 and 4 give 3, even though all three map to "Numeric" above. Unlisted types
		// fall back to 0.
		int rval = 0;// default should never be used
		switch(calcType)
		{
			case 0:
				rval = 1;
				break;

			case 1:
			case 2:
				rval = 4;
				break;

			case 3:
			case 4:
				rval = 3;
				break;

			case 5:
				rval = 2;
				break;
				
			case 7:
				rval = 10;
				break;
			default:
				break;
		}
		return rval;
	}
}
