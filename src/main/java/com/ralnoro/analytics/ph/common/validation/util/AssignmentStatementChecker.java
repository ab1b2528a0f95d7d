package com.ralnoro.analytics.ph.common.validation.util;

import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.results.InvalidAssignmentStatement;

import java.util.Collection;
import java.util.List;

/**
 * Validation helper class used for validating assignment statements.
 */
public class AssignmentStatementChecker extends ExpressionChecker
{
	/**
	 * Constructor
	 * 
	 * @param validationResults
	 *            Collection to gather the validation messages/errors.
	 * @param flowName
	 *            The name of the flow from which the assignment statements are being checked.
	 * @param processVariables
	 *            List of variable defined for the flow from which the assignment statements are
	 *            being checked.
	 * @param userDefinedFunctionTable
	 *            The user-defined functions.  If given, this will be a consolidated list of
	 *            ProjectDefinedFunctions, RepositoryDefinedFunctions, and any other available
	 *            functions.
	 */
	public AssignmentStatementChecker(Collection<ValidationResult> validationResults, String flowName,
			List<? extends VariableBaseType> processVariables, FunctionTable userDefinedFunctionTable)
	{
		super(validationResults, flowName, processVariables, userDefinedFunctionTable);
	}

	/**
	 * Checks the given assignment statement (both that it compiles and then is valid against the
	 * process definition's variables).
	 * 
	 * @param assignmentNodeName
	 *            The name of the assignment node in which the assignment statement is defined.
	 * @param processVariableName
	 *            The process variable name which the assignment expression is assigned to.
	 * @param assignmentExpression
	 *            The assignment expression (does not include the assignment operator '=')
	 * 
	 * @return The semantic exception when the assignment statement is not compiled correctly
	 */
	public SemanticException check(String assignmentNodeName, String processVariableName, String assignmentExpression)
	{
		try
		{
			// The statement is built as "target = expression;" so the compiler checks that the
			// expression can be assigned to the named variable. Writes are allowed, but only one
			// statement. Any result type is accepted. The context needs a non-null table, so an
			// empty one stands in when none was given. The last argument stays possibly null, so
			// that unknown-function and bad-signature errors are ignored without a table.
			compileExpression(processVariableName + " = " + assignmentExpression + ";", new ParseTreeCompileContext(_varList,
					_userDefinedFunctionTable == null ? new FunctionTable() : _userDefinedFunctionTable, ParseTreeCompileContext.WriteOperations.VALID,
					ParseTreeCompileContext.MultiStatement.INVALID), ParseTreeType.ANY, _userDefinedFunctionTable);
		}
		catch (SemanticException e)
		{
			// The failure is recorded and also returned to the caller.
			_validationResults.add(new InvalidAssignmentStatement(_name, assignmentNodeName, processVariableName, assignmentExpression, e));
			return e;
		}
		// A null return means the statement compiled.
		return null;
	}
}
