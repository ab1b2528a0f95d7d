package com.ralnoro.analytics.ph.common.validation.util;

import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.analytics.ph.common.util.SASDSTimer;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helper to validate that logic code nodes contain valid expressions/statements.
 */
public abstract class CodeNodeStatementChecker extends ExpressionChecker
{
	/**
	 * Used only to time compilation when trace logging is enabled.
	 */
	private final static Logger _logger = Logger.getLogger(CodeNodeStatementChecker.class);

	/**
	 * Constructor
	 * @param validationResults
	 * @param parentName
	 * @param processVariables
	 * @param userDefinedFunctionTable
	 */
	public CodeNodeStatementChecker(final Collection<ValidationResult> validationResults, final String parentName,
			final List<? extends VariableBaseType> processVariables, final FunctionTable userDefinedFunctionTable)
	{
		super(validationResults, parentName, processVariables, userDefinedFunctionTable);
	}

	/**
	 * Get the appropriate invalid code error for the derived type.
	 * @param parentName name of parent object
	 * @param codeNodeName name of code node
	 * @param codeNodeExpression code node expression
	 * @param exception expression compile exception
	 *
	 * @return new invalid code error object for derived type
	 */
	protected abstract ValidationResult getInvalidCodeError(String parentName, String codeNodeName, String codeNodeExpression, SemanticException exception);

	/**
	 * Compile the expression in the code node.  Any compile
	 * exception that is not ignored is added to the list of validation results.
	 *
	 * @param codeNodeName name of code node
	 * @param codeNodeExpression code node expression
	 * @return If compile error caught, then caught SemanticException.  Null otherwise.
	 */
	public SemanticException check(final String codeNodeName, final String codeNodeExpression)
	{
		try {
			// The timer is created only at trace level, so normal compilation pays no timing cost.
			SASDSTimer timer = null;

			if (_logger.isTraceEnabled()) {
				timer = SASDSTimer.getTimerWithMem(_logger, "Compiling code node: " + codeNodeName);
			}

			// The compiler always gets a non-null table: an empty one stands in when none was
			// supplied. The ignore check below still sees the original null.
			RTDMCompiler.parseExpressionForCodeNode(codeNodeExpression, _varList,
				(null == _userDefinedFunctionTable) ? new FunctionTable() : _userDefinedFunctionTable);

			// Re-checks the level and null because trace may have been switched on after the timer
			// step was skipped. On a compile exception the timer is never finished.
			if (_logger.isTraceEnabled() && (null != timer)) {
				timer.finish();
			}
		}
		catch (SemanticException e)
		{
			// Ignored exceptions add no validation result but are still returned, so the caller
			// can tell the compile failed.
			if (!shouldIgnoreCompileException(e, _userDefinedFunctionTable)) {
				_validationResults.add(getInvalidCodeError(_name, codeNodeName, codeNodeExpression, e));
			}

			return e;
		}

		return null;
	}
}
