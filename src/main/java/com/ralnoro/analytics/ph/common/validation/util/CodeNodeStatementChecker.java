package com.ralnoro.analytics.ph.common.validation.util;

import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

import java.util.Collection;
import java.util.List;

/**
 * Base class for code node validations.
 */
public abstract class CodeNodeStatementChecker extends ExpressionChecker
{
	/**
	 * Constructor
	 * 
	 * @param validationResults
	 *            Collection to gather the validation messages/errors.
	 * @param parentName
	 *            The name of the parent part from which the code node statements are being checked.
	 * @param processVariables
	 *            List of variable defined for the part from which the code node statements are
	 *            being checked.
	 * @param userDefinedFunctionTable
	 *            The user-defined functions.  If given, this will be a consolidated list of
	 *            ProjectDefinedFunctions, RepositoryDefinedFunctions, and any other available
	 *            functions.
	 */
	public CodeNodeStatementChecker(Collection<ValidationResult> validationResults, String parentName,
			List<? extends VariableBaseType> processVariables, FunctionTable userDefinedFunctionTable)
	{
		super(validationResults, parentName, processVariables, userDefinedFunctionTable);
	}

	/**
	 * Returns the appropriate invalid {@link ValidationResult} error based on the parser exception
	 * 
	 * @param parentName
	 *            The name of the parent that contains the process
	 * @param codeNodeName
	 *            The name of the code node containing the expression
	 * @param exp
	 *            The code node expression
	 * @param se
	 *            The parser exception that's thrown when compiling
	 * 
	 * @return The appropriate invalid {@link ValidationResult} error based on the parser exception
	 */
	protected abstract ValidationResult getInvalidCodeError(String parentName, String codeNodeName, String exp, SemanticException se);

	/**
	 * Checks the given code node statement (both that it compiles and then is valid against the
	 * process definition's variables).
	 * 
	 * @param codeNodeName
	 *            The name of code node in which the code statement is defined.
	 * @param codeNodeExpression
	 *            The code statement.
	 * 
	 * @return The semantic exception when the CodeNode is not compiled correctly
	 */
	public SemanticException check(String codeNodeName, String codeNodeExpression)
	{

		try
		{
			// Unlike an assignment, the code is compiled exactly as given and may hold several
			// statements that write variables. The null expected type is treated as ANY. An empty
			// function table is used when none was given. The possibly null table passed last
			// still decides whether unknown-function and bad-signature errors are ignored.
			compileExpression(codeNodeExpression, new ParseTreeCompileContext(_varList,
					_userDefinedFunctionTable == null ? new FunctionTable() : _userDefinedFunctionTable, ParseTreeCompileContext.WriteOperations.VALID,
					ParseTreeCompileContext.MultiStatement.VALID), null, this._userDefinedFunctionTable); // a null ParseTreeType means ANY
		}
		catch (SemanticException e)
		{
			// The subclass decides which result type describes the failure. The same exception is
			// also returned.
			_validationResults.add(getInvalidCodeError(_name, codeNodeName, codeNodeExpression, e));
			return e;
		}
		// A null return means the code compiled.
		return null;
	}
}
