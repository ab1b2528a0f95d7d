/*
 * Generates the runtime nodes that look up a row in a table through the SCReadTable activity and
 * copy its first result row into process variables. runtimeNodes emits four nodes in run order: an
 * assignment node that stores the library reference, table name and a where clause built from the
 * criteria variables; a code node that creates a typed table with one column per output variable;
 * the activity call, whose result table is mapped back into that same table variable; and a code
 * node that copies the first row's columns into per-variable process variables. Each builder
 * appends the variable definitions it needs to a shared list that runtimeNodes resets and
 * processVariables() returns.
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

class GeneralIOReadGenerator implements ProcessRuntimeGeneratorInterface {

	/**
	 * Process variable holding the table that the setup code node declares. The output mapping
	 * also writes the activity's result table into it, and the extraction node reads from it.
	 */
	private static final String G_IO_READ_COLUMNS_TO_READ = "_G_IO_READ_COLUMNS_TO_READ";

	/**
	 * Parameter names on the activity side. createActivityMethodCallNode maps process variables
	 * onto these.
	 */
	private static final String G_IO_RESULT_TABLE = "G_IO_Result_Table";

	private static final String G_IO_WHERE_CLAUSE = "G_IO_Where_Clause";

	private static final String G_IO_TABLE_NAME = "G_IO_tableName";

	private static final String G_IO_LIBRARY_NAME = "G_IO_libraryName";
	
	/**
	 * Process variables filled by the assignment node. They are the caller side of the three input
	 * mappings.
	 */
	private static final String G_IO_READ_WHERE_CLAUSE ="_G_IO_READ_WHERE_CLAUSE";

	private static final String G_IO_READ_TABLE_NAME ="_G_IO_READ_TABLE_NAME";
	
	private static final String G_IO_READ_LIBRARY_NAME = "_G_IO_READ_LIBRARY_NAME";

	private final static String PROCESS_GENERAL_IO_READ_METHOD = "SCReadTable";
	
	/**
	 * Set by the constructor. process supplies the library, table, criteria, output variables and
	 * resource name, and flow is passed along when expressions are built.
	 */
	private ProcessDO process = null;
	private ObjectFactory factory = new ObjectFactory();
	private RunTimeHelper runtimeHelper = new RunTimeHelper();
	private IBFlow flow = null;
	/**
	 * Created anew by runtimeNodes and filled by every builder. It is null until runtimeNodes
	 * runs, so calling a builder directly would fail on add.
	 */
	private List<VariableDefinitionType> processVariables = null;
	private String nodeId = null;
	/**
	 * Chooses how output process variables are named in extractTableValuesCodeNode: by the process
	 * name when true, by nodeId when false.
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
	 * Adds three assignments in this order: the library reference resolved from the process's
	 * library name, the table name, and the where clause. Each value is formatted through
	 * formatValueToString, and each target is registered as a non-array STRING process variable.
	 */
	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		AssignmentNodeEntryType assignment = null;
		
		String libRef = LibraryHelper.getLibRefFromLibraryName(sid, process.getLibName());
		// we have the lib ref, so assign to process variable
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_READ_LIBRARY_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(libRef, true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(createProcessVariable(factory, G_IO_READ_LIBRARY_NAME, DataTypes.STRING, false));

		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_READ_TABLE_NAME);
		assignment.setExpr(runtimeHelper.formatValueToString(process.getTableName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(createProcessVariable(factory, G_IO_READ_TABLE_NAME, DataTypes.STRING, false));

		StringBuffer whereClause = new StringBuffer();
		IBVariableDO variable = null;
		String columnName = null;
		String value = null;
		// Each criteria variable contributes a term of the form COLUMN EQ value, and terms are
		// joined by AND. Entries that are not IBVariableDO are skipped. With no criteria, the
		// clause is an empty string.
		Iterator it = process.getCriteriaVariableList().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof IBVariableDO)) {
				continue;
			}
			variable = (IBVariableDO) o;
			columnName = variable.getPhysicalName();
			value = runtimeHelper.expressionFromIBVariable(variable, flow);
			
			// The value gets a ':' prefix when there is no value but there is an identifier, or
			// when the value is not constant. E.g. a constant AGE with expression v1 and a
			// non-constant CITY with expression v2 give "AGE EQ v1 AND CITY EQ :v2", where v1 and
			// v2 are whatever expressionFromIBVariable returned.
			if( ( variable.getValue() == null && variable.getIdentifier() != null) || 
					(variable.getValue() != null && variable.getValue().isConstant() != true) )
				value = ":" + value;
			
			whereClause.append(columnName).append(" EQ ").append(value);
			if (it.hasNext()) {
				whereClause.append(" AND ");
			}
		}
		// assign values to process variable
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName(G_IO_READ_WHERE_CLAUSE);
		assignment.setExpr(runtimeHelper.formatValueToString(whereClause.toString(), true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(createProcessVariable(factory, G_IO_READ_WHERE_CLAUSE, DataTypes.STRING, false));
		return inputAssignments;
	}

	/**
	 * Declares the result table's shape: one column per output variable, named by its physical
	 * name and typed through createDataType.
	 */
	private CodeNodeType createTableSetupCodeNode() throws ApplicationException {
		CodeNodeType codeNode = factory.createCodeNodeType();
		StringBuffer columns = new StringBuffer();
		IBVariableDO variable = null;
		Iterator it = process.getOutputVariableList().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof IBVariableDO))
				continue;
			variable = (IBVariableDO) o;
			// name column { '<col name>', '<data type>' }
			columns.append(MessageFormat.format("'{' ''{0}'', ''{1}'' '}'", variable.getPhysicalName(),
					runtimeHelper.createDataType(variable.getType()).toString()));
			if (it.hasNext()) {
				columns.append(", ");
			}
		}
		// Code node:
		// _G_IO_READ_COLUMNS_TO_READ = TableNew();
		// TableColumnsAdd(_G_IO_READ_COLUMNS_TO_READ, { { 'AGE', '<data type>' }, { 'CONTACT_TIME', '<data type>' } });
		String expression = MessageFormat.format(
				"_G_IO_READ_COLUMNS_TO_READ = TableNew();\nTableColumnsAdd(_G_IO_READ_COLUMNS_TO_READ, '{' {0} '}');",
				columns.toString());
		codeNode.setExpression(expression.toString());
		// Registered as a TABLE process variable. It is the only builder that registers this name,
		// which is also used by the output mapping and the extraction node.
		processVariables.add(createProcessVariable(factory, G_IO_READ_COLUMNS_TO_READ, DataTypes.TABLE, false));
		return codeNode;
	}

	/**
	 * Targets the activity named by the process's resource name. Library, table and where clause
	 * go in as inputs, and the single output mapping writes the result table into
	 * _G_IO_READ_COLUMNS_TO_READ. It registers no variables of its own, because all four mapped
	 * names were added by the two earlier builders.
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(process.getResourceName());
		activityNode.setActivityMethodName(PROCESS_GENERAL_IO_READ_METHOD);

		PV2AVMapType mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller(G_IO_READ_LIBRARY_NAME);
		mapVariable.setCallee(G_IO_LIBRARY_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller(G_IO_READ_TABLE_NAME);
		mapVariable.setCallee(G_IO_TABLE_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller(G_IO_READ_WHERE_CLAUSE);
		mapVariable.setCallee(G_IO_WHERE_CLAUSE);
		activityNode.getInputParameterMappings().add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller(G_IO_READ_COLUMNS_TO_READ);
		mapVariable.setCallee(G_IO_RESULT_TABLE);
		activityNode.getOutputParameterMappings().add(mapVariable);
		return activityNode;
	}

	/**
	 * The generated code acts only when the result has at least one row. It moves to the first row
	 * and assigns each output column to its process variable. Any later rows are ignored, and with
	 * zero rows none of these variables is assigned.
	 */
	private CodeNodeType extractTableValuesCodeNode() throws ApplicationException {
		CodeNodeType codeNode = factory.createCodeNodeType();
		StringBuffer expression = new StringBuffer();
		expression.append(
				"IF (TableRowCount(_G_IO_READ_COLUMNS_TO_READ) GT 0) THEN DO; TableRowFirst(_G_IO_READ_COLUMNS_TO_READ); ");
		IBVariableDO variable = null;
		Iterator it = process.getOutputVariableList().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof IBVariableDO))
				continue;

			variable = (IBVariableDO) o;
			// The naming source and the type code passed to getPVForIBVar both depend on
			// implicitCall.
			String sourceName = implicitCall ? process.getName() : nodeId;
			int sourceType = implicitCall ? 12 : 9;
			String processVariableName = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);

			// Stores the generated name on the output variable held by process, so the name stays
			// attached to that object after this call.
			variable.setProcessVariableName(processVariableName);
			processVariables.add(createProcessVariable(factory, processVariableName,
					runtimeHelper.createDataType(variable.getType()), variable.isArray()));
			// The doubled quotes put the column name in quotes. E.g. for CITY with process
			// variable pv, this appends: pv = TableRowColumnGet(_G_IO_READ_COLUMNS_TO_READ,
			// 'CITY');
			expression.append(MessageFormat.format("{0} = TableRowColumnGet(_G_IO_READ_COLUMNS_TO_READ, ''{1}''); ",
					processVariableName, variable.getPhysicalName()));
		}
		expression.append(" END;");
		codeNode.setExpression(expression.toString());
		return codeNode;
	}

	// Entry point to generate the nodes
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		// The list must be reset before any builder runs, since each one appends to it. The nodes
		// run in list order, so the inputs are assigned and the table is declared before the call,
		// and extraction comes after it.
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		// initialise process variable list
		processVariables = new ArrayList<VariableDefinitionType>();
		nodes.add(createInputAssignmentsNode());
		nodes.add(createTableSetupCodeNode());
		nodes.add(createActivityMethodCallNode());
		nodes.add(extractTableValuesCodeNode());
		return nodes;
	}

	/**
	 * Returns the list from the latest runtimeNodes call, or null if runtimeNodes has not been
	 * called yet.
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
