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

/**
 * Generates nodes to update rows in a General I/O table.  
 */
class GeneralIOUpdateGenerator implements ProcessRuntimeGeneratorInterface {

	// Variables
	//
	private static final String G_IO_UPDATE_TABLE_VAR = "_G_IO_UPDATE_TABLE";

	// Activity Server Parameters
	//
	private static final String G_IO_WHERE_CLAUSE_PARAM = "G_IO_Where_Clause";
	private static final String G_IO_TABLE_NAME_PARAM = "G_IO_tableName";
	private static final String G_IO_LIBRARY_NAME_PARAM = "G_IO_libraryName";
	
	// Activity server method name and parameters
	//
	private static final String PROCESS_GENERAL_IO_UPDATE_METHOD = "SCUpdateTable";
	private static final String G_IO_UPDATE_TABLE_VALUES_PARAM = "G_IO_Update_Values";
	private static final String G_IO_ROWS_UPDATED_PARAM = "G_IO_Rows_Updated";
	private static final String G_IO_ROWS_UPDATED_VARIABLE_VAR = "_G_IO_ROWS_UPDATED";
	
	/** The process for which runtime nodes are being generated */
	private final ProcessDO process;

	/** JAXB factory */
	private final ObjectFactory factory = new ObjectFactory();

	/** Generation helper class */
	private final RunTimeHelper runtimeHelper = new RunTimeHelper();

	/** The flow */
	private final IBFlow flow;

	/** Process variables created */
	private List<ProcessVariable> processVariables = null;

	/**
	 * Initializes the generator
	 * 
	 * @param process
	 *            The process for which to generate nodes
	 * @param flow
	 *            The flow
	 */
	public GeneralIOUpdateGenerator(final ProcessDO process, final IBFlow flow) {
		this.process = process;
		this.flow = flow;
	}

	/**
	 * Creates node to set input parameters to process
	 * 
	 * @return AssignmentNodeType
	 * @throws ApplicationException
	 */
	private AssignmentNodeType createInputAssignmentsNode()	throws ApplicationException {
		AssignmentNodeType inputAssignments = null;
		
		AssignmentNodeEntryType assignment = null;
		inputAssignments =  factory.createAssignmentNodeType();
		
		//
		// LibraryName parameter
		//
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName("_G_IO_LIBRARY_NAME");
		assignment.setExpr(runtimeHelper.formatValueToString(process.getLibName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		// Only runtimeNodes() creates processVariables before calling this method. The literal
		// must match the caller name mapped to G_IO_libraryName.
		processVariables.add(GeneralIOLibraryNameVariable.instance());
		
		//
		// TableName parameter
		//
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName("_G_IO_TABLE_NAME");
		assignment.setExpr(runtimeHelper.formatValueToString(process.getTableName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		processVariables.add(GeneralIOTableVariable.instance());

		return inputAssignments;
	}

	/**
	 * Returns code node to set up datatable for calling activity.
	 * 
	 * @return CodeNodeType
	 * @throws ApplicationException
	 */
	private CodeNodeType createTableSetupCodeNode() throws ApplicationException {
		CodeNodeType codeNode =  factory.createCodeNodeType();
		
		//
		// Build string of columns and values being updated by the calling
		// activity server method
		//
		StringBuffer columns = new StringBuffer();
		StringBuffer values = new StringBuffer();
		
		String conversion = null;
		String expression = null;
		String value = null;
		
		// Each update variable adds one column and one value at the same position, forming a
		// single row. An empty list yields empty column and row lists.
		for(Iterator<IBVariableDO> it = process.getUpdateVariableList().iterator(); 
			it.hasNext();) {
			IBVariableDO variable = it.next();
			
			//
			// Use physical name of the column
			//
			columns.append(MessageFormat
					.format("'{' ''{0}'', ''{1}'' '}'",
							variable.getPhysicalName(),
							runtimeHelper.createDataType(variable.getType()).toString()));
			
			//
			// Determine if we need to convert the value to match
			// its data type
			//
			conversion = requireConversion(variable.getType());
			
			//
			// Value for the variable
			//
			expression = runtimeHelper.expressionFromIBVariable(variable, flow);
			boolean isConstant = (variable.getValue() != null) ? variable.getValue().isConstant():false;
			
			// Constants and types without a conversion are used raw. For type 3 with expression X
			// the value is TOFLOAT(X). For type 9 it is TOBOOLEAN(X).
			if(conversion == null || isConstant) {
				//
				// No conversion required, just use expression as is
				//
				value = expression;
			} else {
				value = conversion + "(" + expression + ")";
			}
			
			//
			// Add value to current row
			//
			values.append(value);
		
			//
			// Add separators for next parts of expressions
			//
			if(it.hasNext()) {
				// Separators are added only when another item follows, which keeps columns and
				// values aligned with no trailing comma.
				columns.append(", ");
				values.append(", ");
			}
		}

		// For columns A (type 3) and B, with expressions x and y, the row is "{ { TOFLOAT(x), y}
		// }". The literal must equal G_IO_UPDATE_TABLE_VAR, which the call node maps as input.
		expression = "_G_IO_UPDATE_TABLE = TableNew(); "
				+ "TableColumnsAdd(_G_IO_UPDATE_TABLE, { "  
				+ columns.toString() 
				+ " }); "
				+ "TableRowsAdd(_G_IO_UPDATE_TABLE, { { " 
				+ values.toString()
				+ "} });";
		codeNode.setExpression(expression);
		
		ProcessVariable variable = new ProcessVariable(G_IO_UPDATE_TABLE_VAR,
				FlowResources.getResource("GeneralIOUpdateTableValues.Name.txt"),
				FlowResources.getResource("GeneralIOUpdateTableValues.Description.txt"),
				10);
		processVariables.add(variable);
		
		return codeNode;
	}

	/**
	 * Returns the conversion function needed for the given variable type,
	 * or null if the value can be used as is.
	 */
	private String requireConversion(int ibVarType) throws ApplicationException {
		// Types 0, 3, 5 and 7 map to TOFLOAT, and types 2 and 9 to TOBOOLEAN. Every other type,
		// including 1 and 10, returns null.
		switch(ibVarType) {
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
	 * Returns a valid where clause using process' criteria variables. Any variables that lack mapped value are ignored.
	 * 
	 * @return String with where clause
	 * @throws ApplicationException
	 */
	private String buildWhereClause() throws ApplicationException {
		StringBuffer whereClause = new StringBuffer();
		String value = null;
		String columnName = null;
		String op = " EQ ";
		// The flag is set only after a criterion is appended, so AND precedes every included
		// criterion except the first.
		boolean firstVariableProcessed = false;
		
		for (Iterator<IBVariableDO> it = process.getCriteriaVariableList().iterator(); it.hasNext();) {

			IBVariableDO variable = it.next();
			if(variable.getValue() != null || variable.getIdentifier() != null) {
				columnName = variable.getPhysicalName();
				value = runtimeHelper.expressionFromIBVariable(variable, flow);
				boolean isConstant = (variable.getValue() != null) ? variable.getValue().isConstant():false;
				
				//
				// If we got an identifying expression (e.g. not .) and 
				// we have a character constant, we need to enclose it in
				// quotes.  If the variable is numeric or a parm, don't change
				// anything
				//
				if(!".".equals(value)) {
					//
					// Enclose in single quotes?
					//
					if(isConstant && (1 == variable.getType())) {
						value = "'" + variable.getValue() + "'"; 
					} else {
						//
						// Make it a parameter reference
						//
						value = ":" + value;
					}
				}
				
				//
				// Check if first or subsequent variable
				//
				if(firstVariableProcessed) {
					whereClause.append(" AND ");
				}
				
				//
				// Check for default operator EQ or value stored
				//
				op = " EQ "; 
				// Codes 0 to 5 give EQ, NE, GT, GE, LT and LE. Unknown codes fall back to EQ.
				switch(variable.getWhereClauseOp()) {
				    	case 0:
				    		op = " EQ ";
				    		break;
				    	case 1:
				    		op = " NE ";
				    		break;
				    	case 2:
				    		op = " GT ";
				    		break;
				    	case 3:
				    		op = " GE ";
				    		break;
				    	case 4:
				    		op = " LT ";
				    		break;
				    	case 5:
				    		op = " LE ";
				    		break;
				    	default:
				    		op = " EQ ";
				}
				
				whereClause.append(columnName).append(op).append(value);
				firstVariableProcessed = true;
			}
		}

		return whereClause.toString();
	}

	
	/**
	 * Returns an activity method call node to update the data.
	 * 
	 * @return ActivityMethodCallNodeType
	 * @throws ApplicationException
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(process.getResourceName());
		activityNode.setActivityMethodName(PROCESS_GENERAL_IO_UPDATE_METHOD);
		
		ProcessVariableToActivityMethodVariableMapType mapVariable = null;

		//
		// Add parameter mappings for the activity method call
		//
		
		//
		// set/get Library Name parameter
		//
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_LIBRARY_NAME");
		mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
		activityNode.getInputParameterMappings().add(mapVariable);
		
		// 
		// set/get Table Name parameter
		//
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_TABLE_NAME");
		mapVariable.setCallee(G_IO_TABLE_NAME_PARAM);
		activityNode.getInputParameterMappings().add(mapVariable);
		
		//
		// set WhereClause values
		//
		PropertyType whereClause = factory.createPropertyType();
		whereClause.setName(G_IO_WHERE_CLAUSE_PARAM);
		// The clause is fixed text built at generation time, not a mapped parameter. An empty
		// result means no criteria qualified.
		whereClause.setValue(buildWhereClause());
		activityNode.getProperties().add(whereClause);

		//
		// set source TableObject values
		//
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		// The single-row table from the setup node is the update source. It is mapped by name, so
		// G_IO_UPDATE_TABLE_VAR must match the code node literal.
		mapVariable.setCallee(G_IO_UPDATE_TABLE_VALUES_PARAM);
		mapVariable.setCaller(G_IO_UPDATE_TABLE_VAR);
		activityNode.getInputParameterMappings().add(mapVariable);

		//
		// get return value
		//
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCallee(G_IO_ROWS_UPDATED_PARAM);
		mapVariable.setCaller(G_IO_ROWS_UPDATED_VARIABLE_VAR);
		activityNode.getOutputParameterMappings().add(mapVariable);

		// The count is registered with type 0 because only this method declares the output mapping
		// into it.
		ProcessVariable variable = new ProcessVariable(G_IO_ROWS_UPDATED_VARIABLE_VAR,
				FlowResources.getResource("GeneralIORowsUpdated.Name.txt"),
				FlowResources.getResource("GeneralIORowsUpdated.Description.txt"),
				0);
		processVariables.add(variable);

		return activityNode;
	}

	
	/**
	 * Generates the forwarding nodes
	 * 
	 * @return The generated nodes
	 * @throws ApplicationException
	 */
	@Override
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		// Unlike the read generator there are only three steps and no extraction node.
		// processVariables is rebuilt on each call.
		final List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		
		//
		// Initialize list of variables needed in the process
		//
		processVariables = new ArrayList<ProcessVariable>();

		//
		// Step 1 -- assign default values to library/table name
		//
		nodes.add(createInputAssignmentsNode());
		
		//
		// Step 2 -- declare TableObject
		//
		nodes.add(createTableSetupCodeNode());
		
		//
		// Step 3 -- call activity method to update the table
		// (added through the raw list type)
		//
		((List) nodes).add(createActivityMethodCallNode());

		return nodes;
	}

	/**
	 * Gets the process variables
	 * 
	 * @return	The process variables
	 * @throws ApplicationException
	 */
	@Override
	public List<ProcessVariable> processVariables() throws ApplicationException {
		// This returns the live list, which stays null until runtimeNodes() has run.
		return processVariables;
	}

    VariableDefinitionType createProcessVariable(final ObjectFactory factory, final String name, final String displayName,
        final DataTypes type, boolean isArray)
    {
        // This uses the factory argument rather than the instance field and does not touch
        // processVariables.
        VariableDefinitionType variable = factory.createVariableDefinitionType();
        variable.setName(name);
        variable.setDisplayName(displayName);
        variable.setType(type);
        variable.setArray(isArray);
        return variable;
    }

}
