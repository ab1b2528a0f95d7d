package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIOLibraryNameVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.GeneralIOTableVariable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This generates three runtime nodes for a General IO Insert process: input assignments for
 * library and table name, a code node that builds the value table, and the activity method call
 * that receives all three.
 */
class GeneralIOInsertGenerator implements ProcessRuntimeGeneratorInterface {
	// General IO Insert process input parameter names
	private static final String G_IO_TABLE_NAME_PARAM = "G_IO_tableName";
	private static final String G_IO_LIBRARY_NAME_PARAM = "G_IO_libraryName";

	// General IO Insert activity method name
	private static final String PROCESS_GENERAL_IO_INSERT_METHOD = "SCInsertIntoTable";

	// General IO Insert value to be inserted encapsulated in table
	private static final String G_IO_INSERT_TABLE_VALUES_PARAM = "G_IO_Insert_Values";
	private static final String G_IO_INSERT_TABLE_VALUES_VAR = "_G_IO_INSERT_TABLE_VALUES";

	private final ProcessDO process;
	private final ObjectFactory factory = new ObjectFactory();
	private final RunTimeHelper runtimeHelper = new RunTimeHelper();
	private final IBFlow flow;

	/**
	 * This stays null until runtimeNodes() runs. The create* methods add to it, so they only work
	 * through runtimeNodes(), and processVariables() returns null before that call.
	 */
	private List<ProcessVariable> processVariables = null;

	public GeneralIOInsertGenerator(ProcessDO process, IBFlow flow) {
		this.process = process;
		this.flow = flow;
	}

	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		final AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();

		// Assign library name from the process
		assignment.setProcessVariableName("_G_IO_LIBRARY_NAME");
		assignment.setExpr(runtimeHelper.formatValueToString(process.getLibName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		// The variable is registered next to its assignment so that the process variable exists at
		// runtime.
		processVariables.add(GeneralIOLibraryNameVariable.instance());

		// Assign table name from the process
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName("_G_IO_TABLE_NAME");
		assignment.setExpr(runtimeHelper.formatValueToString(process.getTableName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(GeneralIOTableVariable.instance());

		return inputAssignments;
	}

	/**
	 * Builds a code expression to populate the G_IO table object used as
	 * input into General IO Insert.
	 */
	private CodeNodeType createTableSetupCodeNode() throws ApplicationException {
		final CodeNodeType codeNode = factory.createCodeNodeType();
		final StringBuilder values = new StringBuilder();
		final StringBuilder expression = new StringBuilder();

		expression.append(G_IO_INSERT_TABLE_VALUES_VAR).append(" = TableNew();\n");

		// Columns include every IBVariableDO entry, even those whose value is null.
		final String columns = buildColumnDescriptor();
		expression
			.append("TableColumnsAdd(").append(G_IO_INSERT_TABLE_VALUES_VAR)
			.append(", { ").append(columns).append(" });\n");

		// Determine if any non-array parameters are assigned -- these are used
		// to generate an expression to determine the number of rows to add.  If, for
		// example, one parameter is specified that is a scalar, with an array of
		// 9 rows, we will add 9 rows to the table.  The scalar value will be assigned
		// to each row.  Otherwise, scalar values would be completely lost.
		int numberOfScalarVariables = 0;
		// Only non-null, non-array values count as scalars. This count decides below whether an
		// empty array set is raised to one row.
		for (final Object o : process.getInsertVariableList()) {
			if (!(o instanceof IBVariableDO)) {
				continue;
			}

			final IBVariableDO variable = (IBVariableDO) o;
			if (variable.getValue() == null) {
				continue;
			}

			if (!variable.getValue().isArray()) {
				numberOfScalarVariables++;
			}
		}

		// If any of the Insert parameters are arrays, write out a
		// loop to build them into a table.
		if (hasArrayValuesAssigned()) {
			expression.append("DO;\n");

			// Figure out the maximum array size that we need to create.
			final List<String> arrayProcessVariables = arrayProcessVariables();

			expression.append("Int maxBounds;\n");
			// hasArrayValuesAssigned() guaranteed at least one entry, so get(0) is reached only
			// with a single array. For arrays a and b the result is "maxBounds = MAX(DIM(a),
			// DIM(b));".
			if (arrayProcessVariables.size() > 1) {
				expression.append("maxBounds = MAX(");
				expression.append(StringUtils.join(arrayProcessVariables.toArray(), ", "));
				expression.append(");\n");
			} else {
				expression.append("maxBounds = ");
				expression.append(arrayProcessVariables.get(0));
				expression.append(";\n");
			}

			// If there are both arrays and scalars to process, we need
			// to make sure that our array size is a minimum of 1.  In
			// other cases, we don't want to do this as it could result
			// in the creation of an empty array.
			if (numberOfScalarVariables > 0) {
				// If all arrays are empty, this still gives the scalars one row. With no scalars,
				// the empty arrays add no rows.
				expression.append("IF maxBounds EQ 0 THEN maxBounds = 1;\n");
			}

			// Numbering gives each scalar its own local array: _ARRAY_1, _ARRAY_2, and so on.
			int arrayCnt = 1;
			for (final Object o : process.getInsertVariableList()) {
				if (!(o instanceof IBVariableDO)) {
					continue;
				}

				final IBVariableDO variable = (IBVariableDO) o;
				final String expr = runtimeHelper.expressionFromIBVariable(variable, flow);
				String localArrayVariable = null;

				// User can choose to assign NULL for parameters optionally
				if (variable.getValue() == null) {
					// A null value gets no column data, so its column stays unset in this branch.
					continue;
				}

				// Arrays can be assigned directly, and doesn't need local variable created
				if (!variable.getValue().isArray()) {
					// The scalar is repeated maxBounds times so its column is as long as the
					// longest array.
					localArrayVariable = "_ARRAY_" + (arrayCnt++);
					final String conversion = requireConversion(variable.getType());
					final boolean isConstant = (variable.getValue() != null) ? variable.getValue().isConstant() : false;
					// Only non-constant values are wrapped: a type 0 expression x becomes
					// TOFLOAT(x), while a constant stays as written.
					final String value = ((conversion != null) && !isConstant) ? conversion + "(" + expr + ")" : expr;
					final String dataType = runtimeHelper.createDataType(variable.getType()).toString();

					// Local array variable
					expression
						.append("DO;\n")
						.append("Int index;\n")
						.append(dataType).append(" ").append(localArrayVariable).append("[];\n")
						.append("DO index = 1 TO maxBounds;\n")
						.append("ArrayAdd(").append(localArrayVariable).append(", ").append(value).append(");\n")
						.append("END;\n");
				}

				// Set the column data from the array
				expression
					.append("TableColumnDataSet(").append(G_IO_INSERT_TABLE_VALUES_VAR).append(", '")
					.append(variable.getPhysicalName()).append("', ");

				// This END closes the DO block opened for the scalar's local array. Array values
				// open no block, so they close none.
				if (localArrayVariable != null) {
					expression.append(localArrayVariable).append(");\n");
					expression.append("END;\n");
				} else {
					expression.append(expr).append(");\n");
				}
			}
			// This closes the outer DO that scopes maxBounds.
			expression.append("END;\n");
		} else {
			// Scalars, just write out a TableRowsAdd function
			for (final Iterator<?> it = process.getInsertVariableList().iterator(); it.hasNext(); ) {
				final Object o = it.next();

				if (!(o instanceof IBVariableDO)) {
					continue;
				}

				final IBVariableDO variable = (IBVariableDO) o;
				final String conversion = requireConversion(variable.getType());
				final String expr = runtimeHelper.expressionFromIBVariable(variable, flow);
				final boolean isConstant = (variable.getValue() != null) ? variable.getValue().isConstant() : false;
				final String value = ((conversion != null) && !isConstant) ? conversion + "(" + expr + ")" : expr;

				values.append(value);

				if (it.hasNext()) {
					values.append(", ");
				}
			}
			expression
				.append("TableRowsAdd(").append(G_IO_INSERT_TABLE_VALUES_VAR)
				.append(", { { ").append(values.toString()).append(" } });");
		}

		// Expose input table variable used by General IO Insert process
		final ProcessVariable variable = new ProcessVariable(
				G_IO_INSERT_TABLE_VALUES_VAR,
				FlowResources.getResource("GeneralIOInsertValues.Name.txt"),
				FlowResources.getResource("GeneralIOInsertValues.Description.txt"),
				10);

		// This registers the table variable named as the caller in createActivityMethodCallNode.
		processVariables.add(variable);
		codeNode.setExpression(expression.toString());

		return codeNode;
	}

	/**
	 * Returns the conversion function required for the given variable type,
	 * or null if none is needed.
	 * @throws ApplicationException
	 */
	private String requireConversion(final int ibVarType) throws ApplicationException {
		// Types that are not listed need no conversion and return null.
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
	 * Creates the activity method call node for the General IO
	 * Insert process.
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		final ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();

		activityNode.setActivityName(process.getResourceName());
		activityNode.setActivityMethodName(PROCESS_GENERAL_IO_INSERT_METHOD);

		// Input parameter to hold library name
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		// Callers must match the process variable names assigned in createInputAssignmentsNode.
		mapVariable.setCaller("_G_IO_LIBRARY_NAME");
		mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
		activityNode.getInputParameterMappings().add(mapVariable);

		// Input parameter to hold table name
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_TABLE_NAME");
		mapVariable.setCallee(G_IO_TABLE_NAME_PARAM);
		activityNode.getInputParameterMappings().add(mapVariable);

		// Table holding values to be inserted
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCallee(G_IO_INSERT_TABLE_VALUES_PARAM);
		mapVariable.setCaller(G_IO_INSERT_TABLE_VALUES_VAR);
		activityNode.getInputParameterMappings().add(mapVariable);

		return activityNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		final List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		// The list is reset on each call, so repeated generation does not collect duplicate
		// variables.
		processVariables = new ArrayList<ProcessVariable>();

		/*
		 * [Input Assignments]
		 * [Code Node to build table]
		 * [Activity Method Call to General IO Insert]
		 */
		nodes.add(createInputAssignmentsNode());
		// The order here is the execution order: the table code reads the name variables, and the
		// activity call consumes all three.
		nodes.add(createTableSetupCodeNode());
		((List) nodes).add(createActivityMethodCallNode());
		return nodes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ProcessVariable> processVariables() throws ApplicationException {
		return processVariables;
	}

	/**
	 * Builds a column descriptor for each input, which will eventually be used to create
	 * a table.
	 */
	private String buildColumnDescriptor() throws ApplicationException {
		final StringBuilder columns = new StringBuilder();

		for (final Iterator<?> it = process.getInsertVariableList().iterator(); it.hasNext(); ) {
			final Object o = it.next();

			if (!(o instanceof IBVariableDO)) {
				continue;
			}

			final IBVariableDO variable = (IBVariableDO) o;
			// In MessageFormat, '{' and '}' are literal braces and '' is a single quote. Physical
			// name AMT with type string T yields "{ 'AMT', 'T' }".
			columns.append(MessageFormat.format("'{' ''{0}'', ''{1}'' '}'",
					variable.getPhysicalName(),
					runtimeHelper.createDataType(variable.getType()).toString()));

			if (it.hasNext()) {
				columns.append(", ");
			}
		}

		return columns.toString();
	}

	/**
	 * Determines whether an array value is assigned to any of the parameters
	 */
	private boolean hasArrayValuesAssigned() {
		for (final Object o : process.getInsertVariableList()) {
			if (!(o instanceof IBVariableDO)) {
				continue;
			}

			final IBVariableDO variable = (IBVariableDO) o;
			if (variable.getValue() == null) {
				continue;
			}

			if (variable.getValue().isArray()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a list of process variables (including DIM function) for parameters that have
	 * an array assignment.
	 */
	private List<String> arrayProcessVariables() throws ApplicationException {
		final List<String> variables = new ArrayList<String>();

		for (final Object o : process.getInsertVariableList()) {
			if (!(o instanceof IBVariableDO)) {
				continue;
			}

			final IBVariableDO variable = (IBVariableDO) o;
			if (variable.getValue() == null) {
				continue;
			}

			if (variable.getValue().isArray()) {
				// Wrapping in DIM turns each array into its length, so MAX picks the longest
				// array.
				final String processVariableName = "DIM(" + runtimeHelper.expressionFromIBVariable(variable, flow) + ")";

				variables.add(processVariableName);
			}
		}

		return variables;
	}
}
