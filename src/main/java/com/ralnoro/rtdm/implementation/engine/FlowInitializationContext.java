package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds a flow's process variables and the user-defined function table used to evaluate their
 * expressions. It serves both flow setup and, through subclassing, flow execution.
 */
public class FlowInitializationContext {
	private final Logger _logger;
	private final VariableList _processVariables;
	private final FunctionTable _userDefinedFunctionTable;
	
	/**
	 * Leaves the process variable list empty. Callers of this constructor must run
	 * setupProcessVariables themselves.
	 */
	protected FlowInitializationContext(Logger logger, FunctionTable userDefinedFunctionTable) {
		_logger = logger;
		_processVariables = VariableListLoader.createVariableList();
		_userDefinedFunctionTable = userDefinedFunctionTable;
	}
	
	public FlowInitializationContext(Logger logger, FunctionTable userDefinedFunctionTable, FlowDefinition flowMetadata) {
		this(logger, userDefinedFunctionTable);
		setupProcessVariables(flowMetadata);
	}
	
    /**
     * Sets up variables for a flow, based on variable definitions.
     *
     * @param flowMetadata flowMetadata object describing variables in flow
     */
    protected void setupProcessVariables(FlowDefinition flowMetadata)
	    throws RTDMException {
	    // One variable is created per definition. A creation failure is rethrown as an assertion
	    // naming the flow.
	    for( VariableDefinitionType metadata : flowMetadata.getProcessVariables() ) {
	    	try {
	    		VariableListLoader.add(_processVariables, new Variable( metadata ));
	    	} catch( RTDMException e ) {
	    		throw new RDMAssertionException( "Unknown error when creating variable for flow:" + flowMetadata.getName(), e );
	    	}
	    }
    }

    /**
     * Sets up variables to run expressions from variable definitions and assigns values for each variable.
     * <br>Used in cases where expressions do not reference other variables.
     * <br><b>Note:</b> This is the case when initializing process variables.
     */
    public void setProcessVariablesDefaultValues(String clientTimeZoneId)
        throws RTDMException
    {
        // Each initial value is evaluated alone, so these expressions cannot read other process
        // variables.
        VariableList processVariables = getProcessVariables();
        Iterator<String> it = processVariables.keyIterator();
        while( it.hasNext() ) {
        	Variable v = processVariables.getReference(it.next());
        	evaluateVariableValue(v, v.getInitialValues(), clientTimeZoneId);
        }
    }

    /**
     * Evaluate the value for a specified variable
     *
     * @param variable variable to assign the value to
     * @param expressions expressions giving the value, one per array element
     * @param clientTimeZoneID time zone to use when performing date/time related expressions
     */
    protected void evaluateVariableValue(Variable variable,
    										List<String> expressions, String clientTimeZoneID) {
		if (expressions == null) {
			throw new RDMAssertionException("Null value received for expressions when evaluating variable: "
											+ variable.getName());
		}
		// For arrays, an empty expression list sets null rather than an empty list. For example,
		// ["1","2"] evaluates each element into a temporary scalar and sets the two-element list.
		if( variable.isArray() ) {
			if( expressions.size() == 0 ) {
				variable.setValueFromTypedObject(null);
			} else {
				List<Object> values = new ArrayList<Object>();
				for (String expression : expressions) {
					Variable v = new Variable("scalar", variable.getType(), false);
					values.add(evaluateScalarVariable(v, expression, clientTimeZoneID));
				}
				variable.setValueFromTypedObject(values);
			}
		} else {
			// A scalar takes at most one expression. Zero expressions set null, and more than one
			// throws.
			if( expressions.size() == 0 ) {
				variable.setValueFromTypedObject(null);
			} else if( expressions.size() > 1 ) {
    			throw new RDMAssertionException("More than one expression received for variable:" + variable.getName());
			} else {
				evaluateScalarVariable(variable, expressions.get(0), clientTimeZoneID);
			}
		}
	}

	/**
	 * Evaluate the value for a scalar variable
	 * 
	 * @param variable variable to assign the value to
	 * @param expression expression giving the value
	 * @param clientTimeZoneID time zone to use when performing date/time related expressions
	 * @return the evaluated value
	 */
	private Object evaluateScalarVariable(Variable variable, String expression, String clientTimeZoneID) {
		// The expression is compiled against a list holding only this variable, so it can
		// reference nothing else.
		VariableList variableList = VariableListLoader.createVariableList();
		VariableListLoader.add(variableList, variable);
		try {
			ParseTree parseTree = ParseTree.compileExpressionForAssignmentNode(variable.getName(), expression,
					variableList, _userDefinedFunctionTable);
			parseTree.exec(new ParseTreeExecutionContext(variableList,
					_userDefinedFunctionTable, clientTimeZoneID, _logger));
			return variable.getValue();
		} catch (SemanticException e) {
			throw new RDMAssertionException(
				   "Compile error while initializing process variables.", e);
		} catch (EvaluationException e) {
			throw new RTDMException("Error initializing process variables", e);
		}
	}

	protected Logger getLogger() {
        return _logger;
    }
	
	public VariableList getProcessVariables() {
        return _processVariables;
    }
	
	protected FunctionTable getUserDefinedFunctionTable() {
        return _userDefinedFunctionTable;
    }
	
	@Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( "Process variables: " + _processVariables.toString() );        
        return sb.toString();
    }
}
