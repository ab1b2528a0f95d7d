/*
 * Generates the runtime process nodes that read rows from a library table through the SCReadTable
 * activity of the process's resource, together with the process variables those nodes use.
 * runtimeNodes drives the build in four steps. An assignment node sets the library and table name
 * variables. A code node creates an empty table that describes the columns to read. An activity
 * call maps those variables in and maps the result table back out. A final code node copies column
 * values into one process variable per output. Every builder appends to the shared
 * processVariables list, which runtimeNodes recreates, so the builders must run only after it;
 * processVariables returns null until then.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class GeneralIOReadGenerator implements ProcessRuntimeGeneratorInterface {
	
	/*
	 * Name of general I/O read target columns variable
	 */
	private static final String G_IO_READ_COLUMNS_TO_READ = "_G_IO_READ_COLUMNS_TO_READ";
	
	/*
	 * General I/O result table activity parameter
	 */
	private static final String G_IO_RESULT_TABLE = "G_IO_Result_Table";
	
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
	private static final String G_IO_READ_WHERE_CLAUSE = "_G_IO_READ_WHERE_CLAUSE";
	
	/*
	 * Name of general I/O read table name variable
	 */
	private static final String G_IO_READ_TABLE_NAME = "_G_IO_READ_TABLE_NAME";
	
	/*
	 * Name of general I/O read library name variable
	 */
	private static final String G_IO_READ_LIBRARY_NAME = "_G_IO_READ_LIBRARY_NAME";

	/*
	 * Individual SC activity that drives an application read process
	 */
	private static final String PROCESS_GENERAL_IO_READ_METHOD = "SCReadTable";

	/**
	 * Supplies the library, table, resource, criteria, output and datagrid settings. Its output
	 * variables also receive the generated process variable names.
	 */
	private ProcessDO process = null;
	
	private ObjectFactory factory = new ObjectFactory();

	private RunTimeHelper runtimeHelper = new RunTimeHelper();

	private IBFlow flow = null;
	
	/**
	 * Variable definitions collected while the nodes are built. It is null until runtimeNodes
	 * creates a fresh list, and it is replaced on every call.
	 */
	private List<VariableDefinitionType>  processVariables = null;
	
	private String nodeId = null;
	
	/**
	 * Selects how output process variable names are derived: true uses the process name with
	 * source type 12, false uses nodeId with source type 9.
	 */
	private boolean implicitCall = false;
	
	private SID sid; 

	public GeneralIOReadGenerator(SID sid, ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall) {
		this.process = process;
		this.flow = flow;
		this.nodeId = nodeId;
		this.sid = sid;
		this.implicitCall = implicitCall;
	}
	
	/**
	 * Builds an assignment node that sets the library and table name variables to string literals
	 * of the process settings. It also declares those two variables, plus the where clause
	 * variable, as STRING process variables.
	 */
	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		//library_name
		AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_READ_LIBRARY_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(process.getLibName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		//add the variable
		processVariables.add(createProcessVariable(factory, G_IO_READ_LIBRARY_NAME, "Library Name", DataTypes.STRING, false));
		//table_name
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_READ_TABLE_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(process.getTableName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		//add this variable
		processVariables.add(createProcessVariable(factory, G_IO_READ_TABLE_NAME, "Table Name", DataTypes.STRING, false));
		//where clause
		processVariables.add(createProcessVariable(factory, G_IO_READ_WHERE_CLAUSE, "Where Clause", DataTypes.STRING, false));
		
		return inputAssignments;
	}

	private boolean isDataVariable(IBVariableDO variable) {
		return (variable.getValue() == null && variable.getIdentifier() != null) || (variable.getValue() != null && !variable.getValue().isConstant());
	}
	
	/**
	 * Builds code that creates the table variable listing the name and data type of each output
	 * column to read. For outputs CUST_ID and AGE the expression is _G_IO_READ_COLUMNS_TO_READ =
	 * TableNew(); then a newline, then TableColumnsAdd(_G_IO_READ_COLUMNS_TO_READ, { { 'CUST_ID',
	 * 't1' }, { 'AGE', 't2' } }); where t1 and t2 are the strings of the mapped data types.
	 */
	private CodeNodeType  createTableSetupCodeNode() throws ApplicationException {
		CodeNodeType codeNode = factory.createCodeNodeType();
		StringBuffer columns = new StringBuffer();
		//for each output variable in the input signature
		List<IBVariableDO>  outputVars = process.getOutputVariableList();
		for(int i = 0; i < outputVars.size(); i++) {
			IBVariableDO variable = outputVars.get(i);
			//variables of type 10 are not read as table columns
			if(variable.getType() != 10) {
				// The separator goes before every entry except the first, so skipped type 10
				// variables leave no stray comma.
				if (columns.length() > 0)
					columns.append(", ");
				
				// In MessageFormat a quoted '{' yields a literal brace and a doubled quote yields
				// one quote, so each column renders as { 'name', 'type' }.
				columns.append(MessageFormat.format("'{' ''{0}'', ''{1}'' '}'", variable.getPhysicalName(), runtimeHelper.createDataType(variable.getType()).toString()));
			}
				
		}
		//have to put this together
		String expression = MessageFormat.format("{0} = TableNew();\nTableColumnsAdd({0}, '{' {1} '}');", G_IO_READ_COLUMNS_TO_READ, columns.toString());
		codeNode.setExpression(expression.toString());
		//add the variable for the column list
		processVariables.add(createProcessVariable(factory,G_IO_READ_COLUMNS_TO_READ, "Column List", DataTypes.TABLE, false));
		
		return codeNode;
	}
	
	/**
	 * Joins every criteria variable, in list order, as column EQ :expression separated by AND. For
	 * criteria CUST_ID and REGION the result is CUST_ID EQ :e1 AND REGION EQ :e2. An empty
	 * criteria list gives an empty string.
	 */
	private String buildWhereClause() throws ApplicationException {
		StringBuffer whereClause = new StringBuffer();
		Iterator<IBVariableDO> it = process.getCriteriaVariableList().iterator();
		while(it.hasNext()) {
			IBVariableDO variable = it.next();
			String columnName = variable.getPhysicalName();
			String value = runtimeHelper.expressionFromIBVariable(variable, flow);
			value = ":" + value;
			whereClause.append(columnName).append(" EQ ").append(value);
			if (it.hasNext())
				whereClause.append(" AND ");
		}
		
		return whereClause.toString();
	}
	
	/**
	 * Builds the SCReadTable call on the process's resource. The library and table name variables
	 * feed the activity's library and table parameters, and the where clause goes in as a literal
	 * property rather than through a variable. The activity's result table is mapped back into the
	 * same variable the setup node created, which the extraction node then reads.
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		ActivityMethodCallNodeType activityNode  = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(process.getResourceName());
		activityNode.setActivityMethodName(PROCESS_GENERAL_IO_READ_METHOD);
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller(G_IO_READ_LIBRARY_NAME);
		mapVariable.setCallee(G_IO_LIBRARY_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller(G_IO_READ_TABLE_NAME);
		mapVariable.setCallee(G_IO_TABLE_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);
		PropertyType whereClause = factory.createPropertyType();
		whereClause.setName(G_IO_WHERE_CLAUSE);
		whereClause.setValue(buildWhereClause());
		activityNode.getProperties().add(whereClause);
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller(G_IO_READ_COLUMNS_TO_READ);	
		mapVariable.setCallee(G_IO_RESULT_TABLE);
		activityNode.getOutputParameterMappings().add(mapVariable);
		
		return activityNode;
	}
	
	/**
	 * Builds code that copies the read result into process variables. With the datagrid flag set,
	 * the whole result table is also stored in a datagrid variable, and in an identifier table
	 * variable when an identifier exists, and each output variable gets its entire column. Without
	 * the flag, each output variable gets only the value in the current row.
	 */
	private CodeNodeType extractTableValuesCodeNode() throws ApplicationException{
		CodeNodeType codeNode = factory.createCodeNodeType();
		StringBuffer expression = new StringBuffer();
		
		//handle the datagrid_return_set
		if (this.process.getReturnDatagridFlag()) {
			//if we are to limit the number of rows returned, then we want to do a top_n operation here
			if(this.process.getDatagridMaxRows() != -1) {
				//note that we have to do this on a number format that doesn't allow for digit group separators,
				//otherwise we will get invalid syntax
				NumberFormat f = NumberFormat.getInstance(Locale.US);
				f.setGroupingUsed(false);
				f.setMinimumFractionDigits(0);
				// Formatting here, rather than passing the number to MessageFormat, avoids its
				// locale digit grouping, so 12500 renders as 12500 and not 12,500.
				String formattedMaximum = f.format(this.process.getDatagridMaxRows());
				expression.append(MessageFormat.format("{0} = TableSelectTopN({0}, {1}); ", new Object[] {G_IO_READ_COLUMNS_TO_READ, formattedMaximum}));
				
			}
			
			if (this.process.getDatagridIdentifier() != null) {
				IdentifierDO dataGridIdentifier = this.process.getDatagridIdentifier();
				String identifierVariable = runtimeHelper.getPVName(10, dataGridIdentifier.getName(), null, "_G");
				processVariables.add(createProcessVariable(factory, identifierVariable, dataGridIdentifier.getName(), DataTypes.TABLE,false));
				// The identifier variable receives the whole result table, after any TopN trim,
				// because that assignment is appended first.
				expression.append(identifierVariable).append(" = ").append(G_IO_READ_COLUMNS_TO_READ).append(";\n");
			}
			
			String sourceName = this.implicitCall ? this.process.getName() : this.nodeId;
			int sourceType    =  this.implicitCall ? 12 : 9;
			String dataGridVariableName = runtimeHelper.getPVName( sourceType, this.process.getDatagridName(), sourceName, "_G");
			processVariables.add(createProcessVariable(factory, dataGridVariableName, 
					this.process.getDatagridName(), DataTypes.TABLE,false));
			// The datagrid assignments come before the row count check, so they run even when the
			// result has no rows.
			expression.append(MessageFormat.format("{0} = {1}; ", new Object[] {dataGridVariableName, G_IO_READ_COLUMNS_TO_READ}));
		}
		// Row values are read only when the result has at least one row. With zero rows the output
		// variables are not assigned at all.
		expression.append("IF (TableRowCount(").append(G_IO_READ_COLUMNS_TO_READ).append(") GT 0) THEN DO; ");
		// Positions on the first row, which TableRowColumnGet reads in the non-datagrid branch.
		expression.append("TableRowFirst(").append(G_IO_READ_COLUMNS_TO_READ).append("); ");
		//for each output variable in the input signature
		Iterator<IBVariableDO> it = this.process.getOutputVariableList().iterator();
		while(it.hasNext()) {
			IBVariableDO variable = it.next();

			if(variable.getType() == 10) {
				continue;
			}
			
			String sourceName = this.implicitCall ? this.process.getName() : this.nodeId;
			int sourceType    =  this.implicitCall ? 12 : 9;
			String processVariableName = runtimeHelper.getPVForIBVar( sourceType, variable, sourceName);
			// Writes the generated name back onto the IBVariableDO, so the name travels with the
			// process object's output list.
			variable.setProcessVariableName(processVariableName);
			// Each output is declared with its own data type and array flag, unlike the fixed
			// STRING and TABLE helper variables.
			processVariables.add(createProcessVariable(factory, processVariableName, variable.getName(), 
				runtimeHelper.createDataType(variable.getType()), variable.isArray()));
			//setup the process variable from the output column
			//handle the datagrid_return_set
			if (this.process.getReturnDatagridFlag())
				expression.append(MessageFormat.format("{0} = TableColumnDataGet({1}, ''{2}''); ", new Object[] {processVariableName, G_IO_READ_COLUMNS_TO_READ, variable.getPhysicalName()}));
			else
				expression.append(MessageFormat.format("{0} = TableRowColumnGet({1}, ''{2}''); ", new Object[] {processVariableName, G_IO_READ_COLUMNS_TO_READ, variable.getPhysicalName()}));

		}
		expression.append(" END;");
		
		codeNode.setExpression(expression.toString());
		
		return codeNode;
	}



	/**
	 * Order matters: the assignments and the setup table must exist before the activity call uses
	 * them, and extraction must follow the call that fills the table. processVariables is reset
	 * first because every builder appends to it.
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
	    //setup the return columns
	    nodes.add(extractTableValuesCodeNode());
		return nodes;
	}

	/**
	 * Returns the list built by the last runtimeNodes call, or null if runtimeNodes has not run.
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
