/*
 * Generates the runtime nodes that update rows of a table through the SCUpdateTable activity.
 * Criteria variables are split by their required flag: required ones form the where clause, and
 * the rest become the columns and the single row of new values. runtimeNodes emits three nodes in
 * run order: an assignment node for the library reference, table name and where clause; a code
 * node that builds the one-row values table; and the activity call, which takes all four as inputs
 * and returns the updated-row count into an INT process variable. Each builder appends its
 * variable definitions to a list that runtimeNodes resets and processVariables() returns.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GeneralIOUpdateGenerator implements ProcessRuntimeGeneratorInterface {

	/**
	 * Process variable holding the one-row table of new values that the setup code node builds.
	 */
	private static final String G_IO_UPDATE_TABLE = "_G_IO_UPDATE_TABLE";

	/**
	 * Parameter names on the activity side that the first three input mappings target.
	 */
	private static final String G_IO_WHERE_CLAUSE = "G_IO_Where_Clause";

	private static final String G_IO_TABLE_NAME = "G_IO_tableName";

	private static final String G_IO_LIBRARY_NAME = "G_IO_libraryName";
	
	/**
	 * Process variables filled by the assignment node and mapped onto the parameters above.
	 */
	private static final String G_IO_UPDATE_WHERE_CLAUSE = "_G_IO_WHERE_CLAUSE";

	private static final String G_IO_UPDATE_TABLE_NAME = "_G_IO_TABLE_NAME";
	
	private static final String G_IO_UPDATE_LIBRARY_NAME = "_G_IO_LIBRARY_NAME";

	private final static String PROCESS_GENERAL_IO_UPDATE_METHOD = "SCUpdateTable";

	/**
	 * Activity parameters for the values-table input and for the output that fills the INT
	 * variable _G_IO_ROWS_UPDATED.
	 */
	private static final String G_IO_UPDATE_TABLE_VALUES = "G_IO_Update_Values";
	
	private static final String G_IO_ROWS_UPDATED = "G_IO_Rows_Updated";

	private static final String G_IO_ROWS_UPDATED_VARIABLE = "_G_IO_ROWS_UPDATED";
	
	private ProcessDO process = null;
	private ObjectFactory factory = new ObjectFactory();
	private RunTimeHelper runtimeHelper = new RunTimeHelper();
	private IBFlow flow = null;
	/**
	 * Created anew by runtimeNodes and filled by each builder. It is null before that, so the
	 * builders only work when called from runtimeNodes.
	 */
	private List<VariableDefinitionType> processVariables = null;
	private SID sid;

	public GeneralIOUpdateGenerator(SID sid, ProcessDO process, IBFlow flow) {
		this.process = process;
		this.flow = flow;
		this.sid = sid;
	}

	/**
	 * Adds three assignments in this order: the library reference, the table name and the where
	 * clause. Each is formatted through formatValueToString and registered as a non-array STRING
	 * process variable.
	 */
	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		AssignmentNodeEntryType assignment = null;
		String libRef = LibraryHelper.getLibRefFromLibraryName(sid, process.getLibName());
		// we have the lib ref, so assign to process variable
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_UPDATE_LIBRARY_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(libRef, true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_LIBRARY_NAME, DataTypes.STRING, false));

		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_UPDATE_TABLE_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(process.getTableName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_TABLE_NAME, DataTypes.STRING, false));

		StringBuffer whereClause = new StringBuffer();
		IBVariableDO variable = null;
		String columnName = null;
		String value = null;
		Iterator it = process.getCriteriaVariableList().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof IBVariableDO)) {
				continue;
			}
			variable = (IBVariableDO) o;
			// Only the required values are considered for the where clause;
			// optional values are used for updating the table.
			if (!variable.isRequired()) { 
				continue;
			}
			columnName = variable.getPhysicalName();
			value = runtimeHelper.expressionFromIBVariable(variable, flow);
			// The separator is added only once a term already exists, so skipped entries leave no
			// stray AND. With no required criteria, the clause is empty.
			if (whereClause.length() > 0) {
				whereClause.append(" AND ");
			}
			// E.g. a required column A with a non-constant value gives "A EQ :v". A constant value
			// gives "A EQ v". Here v is what expressionFromIBVariable returned.
			if( ( variable.getValue() == null && variable.getIdentifier() != null) ||
					(variable.getValue() != null && variable.getValue().isConstant() != true) )
				value = ":" + value;
			
			whereClause.append(columnName).append(" EQ ").append(value);
		}
		// assign values to process variable
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_UPDATE_WHERE_CLAUSE);
		assignment.setExpr(runtimeHelper.formatValueToString(whereClause.toString(), true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_WHERE_CLAUSE, DataTypes.STRING, false));
		return inputAssignments;
	}

	/**
	 * Fills two parallel lists from the non-required criteria variables, so that column i and
	 * value i always describe the same variable.
	 */
	private CodeNodeType createTableSetupCodeNode() throws ApplicationException {
		CodeNodeType codeNode = factory.createCodeNodeType();
		StringBuffer columns = new StringBuffer();
		StringBuffer values = new StringBuffer();
		IBVariableDO variable = null;
		Iterator it = process.getCriteriaVariableList().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof IBVariableDO))
				continue;
			variable = (IBVariableDO) o;
			if (variable.isRequired())
				continue;

			// Both lists get their separator at the same step, which keeps them aligned.
			if (columns.length() > 0) {
				columns.append(", ");
				values.append(", ");
			}
			
			// name column { '<col name>', '<data type>' }
			columns.append(MessageFormat.format("'{' ''{0}'', ''{1}'' '}'", variable.getPhysicalName(),
					runtimeHelper.createDataType(variable.getType()).toString()));
			// A variable without a value counts as non-constant. E.g. type code 0 with a
			// non-constant expression e gives TOFLOAT(e), while a constant of that type keeps e
			// unchanged.
			String conversion = requireConversion(variable.getType());
			String expression = runtimeHelper.expressionFromIBVariable(variable, flow);
			boolean isConstant = (variable.getValue() != null) ? (variable.getValue().isConstant()) : false;
			if (conversion != null && isConstant != true)
				expression = conversion + "(" + expression + ")";
			values.append(expression);
		}
		// Code node:
		// _G_IO_UPDATE_TABLE = TableNew(); TableColumnsAdd(_G_IO_UPDATE_TABLE, { <columns> });
		// TableRowsAdd(_G_IO_UPDATE_TABLE, { { <values>} });
		String expression = new StringBuilder().append(G_IO_UPDATE_TABLE).append(" = TableNew(); ")
				.append("TableColumnsAdd(").append(G_IO_UPDATE_TABLE).append(", { ").append(columns.toString())
				.append(" }); ").append("TableRowsAdd(").append(G_IO_UPDATE_TABLE).append(", { { ")
				.append(values.toString()).append("} });").toString();
		// With columns c1, c2 and values v1, TOFLOAT(e), this yields: _G_IO_UPDATE_TABLE =
		// TableNew(); TableColumnsAdd(_G_IO_UPDATE_TABLE, { c1, c2 });
		// TableRowsAdd(_G_IO_UPDATE_TABLE, { { v1, TOFLOAT(e)} }); With no optional criteria, both
		// brace groups are left empty.
		codeNode.setExpression(expression);
		processVariables.add(createProcessVariable(factory, G_IO_UPDATE_TABLE, DataTypes.TABLE, false));
		return codeNode;
	}

	// conversion function applied to non-constant values of the given variable type
	private String requireConversion(int ibVarType) throws ApplicationException {

		// A null return means the expression is used as is. Only codes 0, 3, 5, 7, 2 and 9 are
		// converted.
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
	 * Targets the activity named by the process's resource name with four inputs: library, table,
	 * where clause and values table. Its one output fills _G_IO_ROWS_UPDATED, the only variable
	 * this builder registers.
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(process.getResourceName());
		activityNode.setActivityMethodName(PROCESS_GENERAL_IO_UPDATE_METHOD);

		PV2AVMapType mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller(G_IO_UPDATE_LIBRARY_NAME);
		mapVariable.setCallee(G_IO_LIBRARY_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller(G_IO_UPDATE_TABLE_NAME);
		mapVariable.setCallee(G_IO_TABLE_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller(G_IO_UPDATE_WHERE_CLAUSE);
		mapVariable.setCallee(G_IO_WHERE_CLAUSE);
		activityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCallee(G_IO_UPDATE_TABLE_VALUES);
		mapVariable.setCaller(G_IO_UPDATE_TABLE);
		activityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCallee(G_IO_ROWS_UPDATED);
		mapVariable.setCaller(G_IO_ROWS_UPDATED_VARIABLE);
		activityNode.getOutputParameterMappings().add(mapVariable);
		
		processVariables.add(createProcessVariable(factory, G_IO_ROWS_UPDATED_VARIABLE, DataTypes.INT, false));

		return activityNode;
	}

	// Entry point to generate the nodes
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		// The list is reset first because each builder appends to it. The nodes run in list order,
		// so the inputs and the values table exist before the call. There is no extraction step,
		// and the row count stays in _G_IO_ROWS_UPDATED.
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		// initialise process variable list
		processVariables = new ArrayList<VariableDefinitionType>();
		nodes.add(createInputAssignmentsNode());
		nodes.add(createTableSetupCodeNode());
		nodes.add(createActivityMethodCallNode());
		return nodes;
	}

	/**
	 * Returns null before the first runtimeNodes call. Each later call replaces the list.
	 */
	public List<VariableDefinitionType> processVariables() throws ApplicationException {
		return processVariables;
	}

	/**
	 * Builds a variable definition from the given name, type and array flag, using the factory
	 * passed in.
	 */
	VariableDefinitionType createProcessVariable(ObjectFactory factory, String name, DataTypes type, boolean isArray) {
		VariableDefinitionType variable = factory.createVariableDefinitionType();
		variable.setName(name);
		variable.setType(type);
		variable.setArray(isArray);
		return variable;
	}
}
