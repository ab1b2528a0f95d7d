/*
 * Generates the runtime process nodes that update rows of a library table through the
 * SCUpdateTable activity of the process's resource, along with the process variables they use. The
 * process's criteria variables are split by isRequired: required ones form the where clause, and
 * the others become the columns and the single row of values written. runtimeNodes builds three
 * nodes in order: an assignment node for the library and table names, a code node that fills the
 * update values table, and the activity call, which also returns the number of rows updated. The
 * builders append to the processVariables list that runtimeNodes creates, so processVariables
 * returns null until runtimeNodes runs.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GeneralIOUpdateGenerator implements ProcessRuntimeGeneratorInterface {
	
	/*
	 * Name of general I/O update table update values variable
	 */
	private static final String G_IO_UPDATE_TABLE = "_G_IO_UPDATE_TABLE";
	
	/*
	 * General I/O where clause activity property
	 */
	private static final String G_IO_WHERE_CLAUSE = "G_IO_Where_Clause";
	
	/*
	 * General I/O table name property
	 */
	private static final String G_IO_TABLE_NAME = "G_IO_tableName";
	
	/*
	 * General I/O library name property
	 */
	private static final String G_IO_LIBRARY_NAME = "G_IO_libraryName";
	
	/*
	 * Variable name for where clause
	 */
	private static final String G_IO_UPDATE_WHERE_CLAUSE = "_G_IO_WHERE_CLAUSE";
	
	/*
	 * Name of general I/O update table name variable
	 */
	private static final String G_IO_UPDATE_TABLE_NAME = "_G_IO_TABLE_NAME";
	
	/*
	 * Name of general I/O update library name variable
	 */
	private static final String G_IO_UPDATE_LIBRARY_NAME = "_G_IO_LIBRARY_NAME";
	
	/*
	 * Individual SC activity that drives an application update process
	 */
	private static final String PROCESS_GENERAL_IO_UPDATE_METHOD = "SCUpdateTable";

	/*
	 * Name of general I/O update table values activity parameter
	 */
	private static final String G_IO_UPDATE_TABLE_VALUES = "G_IO_Update_Values";
	
	/*
	 * Name of general I/O rows updated activity parameter
	 */
	private static final String G_IO_ROWS_UPDATED = "G_IO_Rows_Updated";
	
	/*
	 * Rows updated variable
	 */
	private static final String G_IO_ROWS_UPDATED_VARIABLE = "_G_IO_ROWS_UPDATED";
	
	/**
	 * Supplies the library name, table name, resource name and criteria variables.
	 */
	private ProcessDO process = null;
	
	private ObjectFactory factory = new ObjectFactory();

	private RunTimeHelper runtimeHelper = new RunTimeHelper();

	private IBFlow flow = null;
	
	/**
	 * Variable definitions collected while the nodes are built. It is null until runtimeNodes
	 * creates it and is replaced on each call.
	 */
	private List<VariableDefinitionType>  processVariables = null;
	
	private SID sid; 

	public GeneralIOUpdateGenerator(SID sid, ProcessDO process, IBFlow flow) {
		this.process = process;
		this.flow = flow;
		this.sid = sid;
	}
	
	/**
	 * Sets the library and table name variables from string literals of the process settings. It
	 * declares them, plus the where clause variable, as STRING process variables.
	 */
	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		//library_name
		AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_UPDATE_LIBRARY_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(process.getLibName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		//add the variable
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_LIBRARY_NAME, "Update Library Name", DataTypes.STRING, false));
		//table_name
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_UPDATE_TABLE_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(process.getTableName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		//add this variable
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_TABLE_NAME, "Update Table Name", DataTypes.STRING, false));
		//where clause
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_WHERE_CLAUSE, "Where Clause", DataTypes.STRING, false));		
		
		return inputAssignments;
	}
	
	/**
	 * Builds code that creates _G_IO_UPDATE_TABLE with one column per non-required criteria
	 * variable and a single row holding their values. For a type 0 column AMT whose expression is
	 * e, the code is _G_IO_UPDATE_TABLE = TableNew(); TableColumnsAdd(_G_IO_UPDATE_TABLE, { {
	 * 'AMT', 't' } }); TableRowsAdd(_G_IO_UPDATE_TABLE, { { TOFLOAT(e)} }); where t is the mapped
	 * data type string.
	 */
	private CodeNodeType  createTableSetupCodeNode() throws ApplicationException {
		CodeNodeType codeNode = factory.createCodeNodeType();
		StringBuffer columns = new StringBuffer();
		StringBuffer values = new StringBuffer();
		//for each criteria variable in the input signature
		Iterator it = process.getCriteriaVariableList().iterator();
		while(it.hasNext()) {
			Object o = it.next();
			// List entries that are not IBVariableDO are skipped.
			if(!(o instanceof IBVariableDO)) {
				continue;
			}
			IBVariableDO variable = (IBVariableDO)o;
		
			//if it's part of the where clause we don't include it in the table operations
			if(variable.isRequired()) {
				continue;
			}
		
			// Columns and values get their separators together, so the two lists stay aligned
			// position by position.
			if (columns.length() > 0) {
				columns.append(", ");
				values.append(", ");
			}
		
			columns.append(MessageFormat.format("'{' ''{0}'', ''{1}'' '}'", variable.getPhysicalName(), runtimeHelper.createDataType(variable.getType()).toString()));

			//check for numeric conversion
			String conversion = requireConversion(variable.getType());
			
			String expression = runtimeHelper.expressionFromIBVariable(variable, flow);
			//determine if this is a constant...someone may have overridden value
			boolean isConstant = variable.getValue() != null ? variable.getValue().isConstant() : false;
			
			// Constants are used as written. Non-constant values of a converting type are wrapped,
			// so type 9 gives TOBOOLEAN(e), while types without a conversion keep the bare
			// expression.
			String value = conversion != null && !isConstant ? conversion + "(" + expression + ")" : expression;
			values.append(value);
		}
		//have to put this together
		String expression = new StringBuilder().append(G_IO_UPDATE_TABLE).append(" = TableNew(); TableColumnsAdd(").append(G_IO_UPDATE_TABLE).append(", { ").append(columns.toString()).append(" }); ")
												.append("TableRowsAdd(").append(G_IO_UPDATE_TABLE).append(", { { ").append(values.toString()).append("} });").toString();
		
		codeNode.setExpression(expression);
		//add the variable for the column list
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_TABLE, "Update Table", DataTypes.TABLE, false));
		
		return codeNode;
	}
	
	/**
	 * Maps a variable type to a conversion function name: types 0, 3, 5 and 7 map to TOFLOAT,
	 * types 2 and 9 map to TOBOOLEAN, and any other type maps to null, meaning no wrapping.
	 */
	private String requireConversion(int ibVarType) throws ApplicationException {
		switch (ibVarType) {
			case 0:
			case 3:
			case 5:
			case 7:
				return "TOFLOAT";
			case 2:
			case 9:
				return "TOBOOLEAN";
			default:
				return null;
		}
	}
	
	/**
	 * Joins only the required criteria variables, as column EQ :expression separated by AND. For
	 * required ID and REGION with a non-required AMT between them, the result is ID EQ :e1 AND
	 * REGION EQ :e2. With no required variables it returns an empty string.
	 */
	private String buildWhereClause() throws ApplicationException {
		StringBuffer whereClause = new StringBuffer();
		boolean firstVariableProcessed = false;
		Iterator<IBVariableDO> it = process.getCriteriaVariableList().iterator();
		while(it.hasNext()) {
			IBVariableDO variable = it.next();
			//if not a where clause condition we continue
			if(!variable.isRequired()) {
				continue;
			}
			String columnName = variable.getPhysicalName();
			String value = runtimeHelper.expressionFromIBVariable(variable, flow);
			value = ":" + value;
			// A flag rather than it.hasNext decides the separator, because non-required variables
			// skipped after the last match would otherwise leave a trailing AND.
			if(firstVariableProcessed) {
				whereClause.append(" AND ");
			}
			whereClause.append(columnName).append(" EQ ").append(value);
			firstVariableProcessed = true;
		}
		
		return whereClause.toString();
	}
	
	/**
	 * Builds the SCUpdateTable call. Library name, table name and the update values table go in as
	 * inputs, and the where clause goes in as a literal property. The activity's rows-updated
	 * count comes back out into _G_IO_ROWS_UPDATED.
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		ActivityMethodCallNodeType activityNode  = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(process.getResourceName());
		activityNode.setActivityMethodName(PROCESS_GENERAL_IO_UPDATE_METHOD);
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller(G_IO_UPDATE_LIBRARY_NAME);
		mapVariable.setCallee(G_IO_LIBRARY_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller(G_IO_UPDATE_TABLE_NAME);
		mapVariable.setCallee(G_IO_TABLE_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);
		PropertyType whereClause = factory.createPropertyType();
		whereClause.setName(G_IO_WHERE_CLAUSE);
		whereClause.setValue(buildWhereClause());
		activityNode.getProperties().add(whereClause);
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCallee(G_IO_UPDATE_TABLE_VALUES);
		mapVariable.setCaller(G_IO_UPDATE_TABLE);
		activityNode.getInputParameterMappings().add(mapVariable);
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCallee(G_IO_ROWS_UPDATED);	
		mapVariable.setCaller(G_IO_ROWS_UPDATED_VARIABLE);
		activityNode.getOutputParameterMappings().add(mapVariable);
		//add the rows updated variable
		processVariables.add(createProcessVariable(factory, G_IO_ROWS_UPDATED_VARIABLE, "Rows Updated", DataTypes.INT, false));
		
		return activityNode;
	}

	/**
	 * The assignment and setup nodes come before the call because the call uses the variables they
	 * set. The list is reset first because every builder appends to it.
	 */
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		//Need to use array list since when call back, we want the same order that we put in
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		processVariables = new ArrayList<VariableDefinitionType>();		
		//create the input assignments
		nodes.add(createInputAssignmentsNode());
		//preprocess the input tables needed
	    nodes.add(createTableSetupCodeNode());
	    //add the call to the activity
	    ((List) nodes).add(createActivityMethodCallNode());
		return nodes;
	}

	/**
	 * Returns the list from the last runtimeNodes call, or null before the first call.
	 */
	public List<VariableDefinitionType> processVariables() throws ApplicationException {
		return processVariables;
	}

	VariableDefinitionType createProcessVariable(ObjectFactory factory,
			String name, String displayName, DataTypes type, boolean isArray) {
		VariableDefinitionType variable = factory.createVariableDefinitionType();
		variable.setName(name);
		variable.setDisplayName(displayName);
		variable.setType(type);
		variable.setArray(isArray);
		return variable;
	}
	
}
