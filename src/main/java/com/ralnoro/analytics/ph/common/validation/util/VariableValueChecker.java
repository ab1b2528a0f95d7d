package com.ralnoro.analytics.ph.common.validation.util;

import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.results.InvalidDefaultValueForProcessVariableDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidValueForGlobalVariableDefinition;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Validation helper class used for validating global variables default values and flow level define 
 * variables initial values
 */
public class VariableValueChecker extends ExpressionChecker
{
	// The type of expression
	private final ParseTreeType _type;

	/**
	 * Constructor
	 * 
	 * @param validationResults
	 *            Collection to gather the validation messages/errors.
	 * @param name
	 *            varible name the expression is being assigned to
	 * @param type
	 *            The type that variable is
	 */
	public VariableValueChecker(Collection<ValidationResult> validationResults, String name, DataTypes type)
	{
		// No variables are visible, so a value may not refer to any variable. An empty function
		// table is used.
		super(validationResults, name, new ArrayList<>(), new FunctionTable());
		// A null type leaves _type null, and check then accepts any result type.
		_type = type == null ? null : ParseTreeType.valueOf(type, false);
	}

	/**
	 * check the expression defined for the variable
	 * @param expression the expression to be validated
	 */
	public void check(String expression)
	{
		// With no flow name, a failure is reported as a global variable error.
		check(expression, null);
	}

	/**
	 * check the expression defined for the varible
	 * @param expression the expression to be validated
	 * @param flowName in which flow is the variable is defined. The argument can be null.
	 */
	public void check(String expression, String flowName)
	{
		try
		{
			// This calls the compiler directly rather than compileExpression, so function errors
			// are always reported. Only a single expression with no writes is accepted.
			ParseTree.compileExpression(expression, new ParseTreeCompileContext(_varList, _userDefinedFunctionTable, ParseTreeCompileContext.WriteOperations.INVALID,
					ParseTreeCompileContext.MultiStatement.INVALID), _type != null ? _type : ParseTreeType.ANY);

		}
		catch (SemanticException e)
		{
			// The flow name alone picks which result type is recorded. Nothing is returned.
			if (flowName == null)
				_validationResults.add(new InvalidValueForGlobalVariableDefinition(_name, expression, e));
			else
				_validationResults.add(new InvalidDefaultValueForProcessVariableDefinition(flowName, _name, expression, e));
		}
	}
}
