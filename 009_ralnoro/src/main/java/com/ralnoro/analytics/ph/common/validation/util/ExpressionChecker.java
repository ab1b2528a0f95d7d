package com.ralnoro.analytics.ph.common.validation.util;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.ex.FunctionNotDefinedSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.FunctionSignatureInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

import java.util.Collection;
import java.util.List;

/**
 * Base class for objects that need to ensure the expressions they contain are valid.
 * Validation results are added to the given collection.
 * A variable list is created from the given process variable definitions.
 * Note: in cases of a null userDefinedFunctionTable, user-defined-function errors are ignored.
 */
public abstract class ExpressionChecker
{
	protected final Collection<ValidationResult> _validationResults;
	protected final String _name;
	protected final VariableList _varList;
	protected final FunctionTable _userDefinedFunctionTable;

	/**
	 * Constructor.
	 * @param validationResults collection receiving validation results
	 * @param name name of the parent object
	 * @param processVariables variable definitions used to build the variable list
	 * @param userDefinedFunctionTable user defined functions; may be null
	 */
	protected ExpressionChecker(final Collection<ValidationResult> validationResults, final String name, final List<? extends VariableBaseType> processVariables,
			final FunctionTable userDefinedFunctionTable)
	{
		// The caller's collection is kept and appended to, not copied.
		_validationResults = validationResults;
		_name = name;
		// The variable list is built once here, so later changes to processVariables are not seen.
		_varList = createSafeVariableListFromVariableDefinitions(processVariables);
		_userDefinedFunctionTable = userDefinedFunctionTable;
	}

	/**
	 * Take an existing set of variable definitions and generate a safe list of Variable objects.
	 * Any variable definitions of invalid names and or types will be skipped.
	 *
	 * @param variables - the variable list to parse.
	 */
	private static VariableList createSafeVariableListFromVariableDefinitions(final List<? extends VariableBaseType> variables)
	{
		final VariableList varList = VariableListLoader.createVariableList();
		// The variable list must not be null; an empty list yields an empty VariableList.
		for (VariableBaseType vdt : variables) {

			try {
				// A definition whose name or type the Variable constructor, or the add call,
				// rejects is dropped silently. Validation continues with the remaining variables.
				Variable v = new Variable(vdt.getName(), vdt.getType(), vdt.isArray());
				VariableListLoader.add(varList, v);
			} catch (final IllegalArgumentException ex) {
				// just move on and skip the variable
			} catch (final RTDMException e) {
				// just move on and skip the variable
			}
		}

		return varList;
	}

	/**
	 * Wrap the RTDMCompiler parseExpression call so that we can optionally skip validating user-defined-expressions.
	 *
	 * @param exp - expression to compile
	 * @param ctx - the parse context
	 * @param expectedType - expected expression type
	 * @param userDefinedFunctionTable - user defined functions; may be null
	 *
	 * @throws SemanticException any compile error unless it can be ignored
	 */
	protected void compileExpression(final String exp, final ParseTreeCompileContext ctx, final ParseTreeType expectedType,
			final FunctionTable userDefinedFunctionTable) throws SemanticException
	{
		try {

			// Any ParseTreeType mismatch or other semantic error passes through the filter below
			// like any other exception.
			RTDMCompiler.parseExpression(exp, ctx, expectedType);
		} catch (final SemanticException e) {

			// An ignored exception is swallowed, so the method returns normally just as if the
			// expression had compiled.
			if (!shouldIgnoreCompileException(e, userDefinedFunctionTable)) {
				throw e;
			}
		}
	}

	/**
	 * Determine if a SemanticException should be ignored.
	 * The current use case is the ability to ignore udf errors when we are validating parts of the model that do not have
	 * access to the user-defined-function table.
	 * @param e SemanticException
	 * @return flag indicating if exceptions should be ignore or "can't check for them" is a better description
	 */
	protected boolean shouldIgnoreCompileException(final SemanticException e, final FunctionTable userDefinedFunctionTable)
	{
		// Only undefined-function and bad-signature errors can be ignored, and only when no table
		// was given and the function is user-defined. Errors for built-in functions are always
		// reported.
		if (e instanceof FunctionNotDefinedSemanticException) {
			// have undefined function
			return (null == userDefinedFunctionTable) && (((FunctionNotDefinedSemanticException) e).isUserDefined());
		}
		else if (e instanceof FunctionSignatureInvalidSemanticException) {
			return (null == userDefinedFunctionTable) && (((FunctionSignatureInvalidSemanticException) e).isUserDefined());
		}
		else {
			// Every other semantic error is reported, with or without a function table.
			return false;
		}
	}
}
