package com.ralnoro.analytics.ph.common.validation.util;

import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.results.InvalidTransitionExpression;

import java.util.Collection;
import java.util.List;

/**
 * Validation helper class used for validating transition expressions.
 */
public class TransitionExpressionChecker extends ExpressionChecker
{
	/**
	 * Constructor
	 * 
	 * @param validationResults
	 *            Collection to gather the validation messages/errors.
	 * @param flowName
	 *            The name of the flow from which the transition expressions are being checked.
	 * @param processVariables
	 *            List of variable defined for the flow from which the transition expressions are
	 *            being checked.
	 * @param userDefinedFunctionTable
	 *            The user-defined functions.  If given, this will be a consolidated list of
	 *            ProjectDefinedFunctions, RepositoryDefinedFunctions, and any other available
	 *            functions.
	 */
	public TransitionExpressionChecker(Collection<ValidationResult> validationResults, String flowName,
			List<? extends VariableBaseType> processVariables, FunctionTable userDefinedFunctionTable)
	{
		super(validationResults, flowName, processVariables, userDefinedFunctionTable);
	}

	/**
	 * Checks the given transition expression (both that it compiles and is valid against the process
	 * definition's variables).
	 * 
	 * @param forwardingNodeName
	 *            The name of the forwarding node in which the transition expression is defined.
	 * @param transitionName
	 *            The name of the transition in which the expression is defined.
	 * @param expression
	 *            The transition expression.
	 * 
	 * @return The semantic exception when the TransitionExpression is not compiled correctly
	 */
	public SemanticException check(String forwardingNodeName, String transitionName, String expression)
	{
		try
		{
			// A transition must yield BOOL and may not write variables. Several statements are
			// allowed. The possibly null table passed last means function errors are ignored when
			// no table was given. The context itself always receives a non-null table.
			compileExpression(expression, new ParseTreeCompileContext(_varList,
					_userDefinedFunctionTable == null ? new FunctionTable() : _userDefinedFunctionTable, ParseTreeCompileContext.WriteOperations.INVALID,
					ParseTreeCompileContext.MultiStatement.VALID), ParseTreeType.BOOL, _userDefinedFunctionTable);
		}
		catch (SemanticException e)
		{
			// The failure is recorded with the flow, node and transition names, and it is also
			// returned.
			_validationResults.add(new InvalidTransitionExpression(_name, forwardingNodeName, transitionName, expression, e));
			return e;
		}
		// A null return means the expression compiled.
		return null;
	}
}
