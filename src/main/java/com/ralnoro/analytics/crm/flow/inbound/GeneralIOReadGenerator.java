package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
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
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Generates nodes to lookup a value in General I/O.  
 */
class GeneralIOReadGenerator implements ProcessRuntimeGeneratorInterface {

	// Variables
	//
	private static final String G_IO_READ_COLUMNS_TO_READ_VAR = "_G_IO_READ_COLUMNS_TO_READ";

	// Activity Server Parameters
	//
	private static final String G_IO_RESULT_TABLE = "G_IO_Result_Table";
	private static final String G_IO_WHERE_CLAUSE = "G_IO_Where_Clause";
	private static final String G_IO_TABLE_NAME = "G_IO_tableName";
	private static final String G_IO_LIBRARY_NAME = "G_IO_libraryName";
	
	// Activity server method name
	//
	private static final String PROCESS_GENERAL_IO_READ_METHOD = "SCReadTable";

	
	/** The process for which runtime nodes are being generated */
	private ProcessDO process = null;

	/** JAXB factory */
	private ObjectFactory factory = new ObjectFactory();

	/** Generation helper class */
	private RunTimeHelper runtimeHelper = new RunTimeHelper();

	/** The flow */
	private IBFlow flow = null;

	/** Process variables created */
	private List<ProcessVariable> processVariables = null;

	/** The nodeId -- for uniqueness of process variables */
	private String nodeId = null;
	
	/** Flag to indicate if processed is generated as an embedded flow */
	private boolean implicitCall = false;

	
	/**
	 * Initializes the generator
	 * 
	 * @param process		Process for which to generate nodes
	 * @param nodeId		nodeId (used to create unique process variables)
	 * @param flow			The flow
	 * @param implicitCall	Is process generated as an embedded flow?
	 */
	public GeneralIOReadGenerator(ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall) {
		this.process = process;
		this.flow = flow;
		this.nodeId = nodeId;
		this.implicitCall = implicitCall;
	}
	
	/**
	 * Creates node to set input parmeters to process
	 * 
	 * @return AssignmentNodeType
	 * @throws ApplicationException
	 */
	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		// Only runtimeNodes() creates processVariables before calling this method. Calling it
		// earlier throws a NullPointerException at the first add.
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		AssignmentNodeEntryType assignment = null;
		
		//
		// G_IO_libraryName
		//
		assignment = factory.createAssignmentNodeEntryType();
		assignment.setProcessVariableName("_G_IO_LIBRARY_NAME");
		assignment.setExpr(runtimeHelper.formatValueToString(process.getLibName(), true, null));
		inputAssignments.getAssignments().add(assignment);
		// Registering the shared variable here declares _G_IO_LIBRARY_NAME, which the activity
		// call later maps to G_IO_libraryName. The literal name must match the caller name used
		// there.
		processVariables.add(GeneralIOLibraryNameVariable.instance());
		
		//
		// G_IO_tableName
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
		// Build string of variables being selected by the calling
		// activity server method
		//
		StringBuffer columns = new StringBuffer();
		List<IBVariableDO> outputVars = process.getOutputVariableList();
		
		// Type 10 outputs are left out of the column list. extractTableValuesCodeNode skips the
		// same type, so both loops must keep the same filter or a column would be read that was
		// never added.
		for (int i = 0; i < outputVars.size(); i++) {
			IBVariableDO variable = outputVars.get(i);
			
			//
			// Use physical name of the column
			//
			if(variable.getType() != 10) {
				// The separator goes before every entry but the first, so skipped variables leave
				// no stray commas.
				if(columns.length() > 0) {
					columns.append(", ");
				}
				// In MessageFormat, '{' and '}' are literal braces and '' is one quote. Column AGE
				// yields { 'AGE', '<type>' }.
				columns.append(MessageFormat
						.format("'{' ''{0}'', ''{1}'' '}'",
								variable.getPhysicalName(),
								runtimeHelper.createDataType(variable.getType()).toString()));
			}
		}
		
		// With columns A and B this produces "_G_IO_READ_COLUMNS_TO_READ = TableNew();" and then
		// "TableColumnsAdd(_G_IO_READ_COLUMNS_TO_READ, { { 'A', .. }, { 'B', .. } });". With no
		// columns the inner list is empty.
		String expression = MessageFormat
				.format("{0} = TableNew();\nTableColumnsAdd({0}, '{' {1} '}');",
						G_IO_READ_COLUMNS_TO_READ_VAR,
						columns.toString());
		codeNode.setExpression(expression.toString());
		
		// This one variable is built here, receives the activity's result and is read by the
		// extraction node, so it is registered only once.
		ProcessVariable variable = new ProcessVariable(G_IO_READ_COLUMNS_TO_READ_VAR,
				FlowResources.getResource("GeneralIOColumnRead.Name.txt"), 
				FlowResources.getResource("GeneralIOColumnRead.Description.txt"), 
				10);
		processVariables.add(variable);
		
		return codeNode;
	}

	/**
	 * Returns a valid where clause using process' criteria variables. Any variables that lack mapped value are ignored.
	 * 
	 * @return String with where clause
	 * @throws ApplicationException
	 */
	private String buildWhereClause() throws ApplicationException {
		
		StringBuffer whereClause = new StringBuffer();
		
		//
		// Track if this is the first variable we are processing
		// or a sub-sequence one (e.g. AND)
		//
		boolean firstTime = true;
		
		// Criteria with neither a value nor an identifier add nothing, not even an AND. If none
		// qualify, the clause is an empty string.
		for (Iterator<IBVariableDO> it = process.getCriteriaVariableList().iterator(); it.hasNext();) {

			IBVariableDO variable = it.next();
			if(variable.getValue() != null || variable.getIdentifier() != null) {
				String columnName = variable.getPhysicalName();
				String value = runtimeHelper.expressionFromIBVariable(variable, flow);
				// Only a mapped value can be constant. Identifier-only criteria are never quoted
				// and become ':' references.
				boolean isConstant = (variable.getValue() != null) ? variable.getValue().isConstant():false;
				
				if(firstTime) {
					firstTime = false;
				} else {
					whereClause.append(" AND ");
				}
				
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
						// The quoted text is built from getValue() by string concatenation, not
						// from the expression computed above.
						value = "'" + variable.getValue() + "'"; 
					} else {
						//
						// Make it a parameter reference
						//
						value = ":" + value;
					}
				}
				
				//
				// Check for default operator EQ or value stored
				//
				String op = " EQ "; 
				// Codes 0 to 5 give EQ, NE, GT, GE, LT and LE. Any other code falls back to EQ.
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
				
				// If op code 2 is on column AGE and the expression is X, this appends "AGE GT :X".
				// A value of "." is appended without a prefix.
				whereClause.append(columnName).append(op).append(value);
			}
		}

		return whereClause.toString();
	}

	
	/**
	 * Returns an activity method call node to lookup the data.
	 * 
	 * @return ActivityMethodCallNodeType
	 * @throws ApplicationException
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(process.getResourceName());
		activityNode.setActivityMethodName(PROCESS_GENERAL_IO_READ_METHOD);
		
		ProcessVariableToActivityMethodVariableMapType mapVariable = null;

		//
		// Add parameter mappings for the activity method call
		//
		
		//
		// set/get Library Name parameter
		//
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_LIBRARY_NAME");
		mapVariable.setCallee(G_IO_LIBRARY_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);
		
		// 
		// set/get Table Name parameter
		//
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_G_IO_TABLE_NAME");
		mapVariable.setCallee(G_IO_TABLE_NAME);
		activityNode.getInputParameterMappings().add(mapVariable);
		
		//
		// set WhereClause values
		//
		PropertyType whereClause = factory.createPropertyType();
		whereClause.setName(G_IO_WHERE_CLAUSE);
		// The clause is fixed text built at generation time and passed as a property, not as a
		// mapped parameter.
		whereClause.setValue(buildWhereClause());
		activityNode.getProperties().add(whereClause);

		//
		// get TableObject Results 
		//
		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		// The result is mapped back into the same variable the setup node created, so the
		// extraction node reads the returned rows from it.
		mapVariable.setCaller(G_IO_READ_COLUMNS_TO_READ_VAR);
		mapVariable.setCallee(G_IO_RESULT_TABLE);
		activityNode.getOutputParameterMappings().add(mapVariable);
		
		return activityNode;
	}
	
	
	/**
	 * Returns a code node to extract values from the returned table.
	 * 
	 * @return CodeNodeType
	 * @throws ApplicationException
	 */
	private CodeNodeType extractTableValuesCodeNode() throws ApplicationException {
		CodeNodeType codeNode =  factory.createCodeNodeType();
		
		StringBuffer expression = new StringBuffer();
		
		if(process.getReturnDatagridFlag()) {
			//
			// Build expression to select maximum number of rows specified
			long l = process.getDatagridMaxRows();
			// Only -1 skips the row limit. Any other value, including 0, is written into
			// TableSelectTopN as is.
			if(l == -1L) {
				//
				// This is equivalent to no limit on the number of rows, so
				// we don't need to select the top N
				//
			} else {
				// US format without grouping makes 1500 render as "1500", not "1,500". A separator
				// would break the generated call, and MessageFormat would group a raw long.
				NumberFormat f = NumberFormat.getInstance(Locale.US);
				f.setGroupingUsed(false);
				f.setMinimumFractionDigits(0);
				String formattedMaximum = f.format(l);
				expression.append(MessageFormat
						.format("{0} = TableSelectTopN({0}, {1}); ", 
								G_IO_READ_COLUMNS_TO_READ_VAR,
								formattedMaximum));
			}
			
			if(process.getDatagridIdentifier() != null) {		
				//
				// Create a variable for the grid identifier
				//
				IdentifierDO dataGridIdentifier = process.getDatagridIdentifier();
				// This name uses source type 10 and no source name, so unlike the grid variable it
				// does not depend on nodeId or implicitCall.
				String identifierVariable = runtimeHelper.getPVName(10, 
						dataGridIdentifier.getName(), 
						null, 
						"_G");
				
				//
				// Add it to the process variables
				//
				ProcessVariable identifierVar = new ProcessVariable(identifierVariable, 
						dataGridIdentifier.getName(), 
						dataGridIdentifier.getDescription(),
						10);
				processVariables.add(identifierVar);
				
				// This assignment comes after any TopN trim, so the identifier holds the trimmed
				// table.
				expression.append(identifierVariable)
							.append(" = ")
							.append(G_IO_READ_COLUMNS_TO_READ_VAR)
							.append(";\n");
			}
			
			//
			// Create data grid variable, and add it to process variables.
			//
			String sourceName = (implicitCall ? process.getName() : nodeId);
			int sourceType = (implicitCall ? 12 : 9);			
			// Embedded calls derive the name from the process name with type 12, others from
			// nodeId with type 9. The output loop below uses the same pair, so names stay
			// consistent.
			String dataGridVariableName = runtimeHelper.getPVName(sourceType, process.getDatagridName(), sourceName, "_G");
			ProcessVariable dataGridVar = new ProcessVariable(dataGridVariableName, process.getDatagridName(), process.getDatagridName(), 10);
			processVariables.add(dataGridVar);
			expression.append(MessageFormat
					.format("{0} = {1}; ",
							dataGridVariableName,
							G_IO_READ_COLUMNS_TO_READ_VAR));
		}
		
		
		// All extraction sits inside this IF, so when no rows are returned no output variable is
		// assigned. TableRowFirst positions the table for TableRowColumnGet.
		expression.append("IF (TableRowCount(").append(G_IO_READ_COLUMNS_TO_READ_VAR).append(") GT 0) THEN DO; ");
		expression.append("TableRowFirst(").append(G_IO_READ_COLUMNS_TO_READ_VAR).append("); ");
		
		for(IBVariableDO variable : process.getOutputVariableList()) {
			//
			// Skip variables of type 10; they are not added as
			// columns in the table setup
			//
			if(variable.getType() == 10) {
				continue;
			}
			
			//
			// Set the process variable name using the RunTime Helper
			//
			String sourceName = (implicitCall ? process.getName() : nodeId);
			int sourceType = (implicitCall ? 12 : 9);
			// The name is written back onto the output variable object, so the process's own
			// variable list is changed as a side effect.
			String processVariableName = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
			variable.setProcessVariableName(processVariableName);
			
			ProcessVariable pv = new ProcessVariable(processVariableName, 
					variable.getName(), 
					variable.getDescription(), 
					variable.getType());
			processVariables.add(pv);
			
			// Grid mode copies the whole column. Otherwise only the first row's value is read.
			if(process.getReturnDatagridFlag()) {
				//
				// Return results from entire datatable
				//
				expression.append(MessageFormat.format("{0} = TableColumnDataGet({1}, ''{2}''); ", 
						processVariableName, 
						G_IO_READ_COLUMNS_TO_READ_VAR,
						variable.getPhysicalName()));
			} else {
				//
				// Only return results from first row
				//
				expression.append(MessageFormat.format("{0} = TableRowColumnGet({1}, ''{2}''); ", 
						processVariableName, 
						G_IO_READ_COLUMNS_TO_READ_VAR,
						variable.getPhysicalName()));						
			}
		}
		
		expression.append(" END;");
		codeNode.setExpression(expression.toString());
		
		return codeNode;
	}


	/**
	 * Generates the forwarding nodes
	 * 
	 * @return The generated nodes
	 * @throws ApplicationException
	 */
	@Override
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		// processVariables is rebuilt on each call, so repeated calls do not pile up variables.
		// The node order matters: names are assigned, the table is built, the activity is called,
		// then results are read.
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		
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
		// Step 3 -- call activity method to look up the value
		// (added through the raw list type)
		//
		((List) nodes).add(createActivityMethodCallNode());

		//
		// Step 4 -- take results out of table
		//
		nodes.add(extractTableValuesCodeNode());
			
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

}
