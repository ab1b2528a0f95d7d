package com.ralnoro.analytics.ph.common.validation.util;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.FunctionNotDefinedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.FunctionSignatureInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

import java.util.Collection;
import java.util.List;

/**
 * Base class for any validation helper classes used for validating Expression definitions.
 */
public abstract class ExpressionChecker
{
	/**
	 * Used to collect any validation errors.
	 */
	protected final Collection<ValidationResult> _validationResults;

	/**
	 * Used to contain the ancestry of the definition element (i.e. flow, decision node) being
	 * validated.
	 */
	protected final String _name;

	/**
	 * List of variables used by the compiler.
	 */
	protected final VariableList _varList;

	/**
	 * List of ProjectDefinedFunction used by the compiler.
	 */
	protected final FunctionTable _userDefinedFunctionTable;

	/**
	 * Constructor.
	 * 
	 * @param validationResults
	 *            Collection to gather the validation messages/errors.
	 * @param name
	 *            Name containing the expressions.
	 * @param processVariables
	 *            List of variable definitions available to the expressions.
	 * @param userDefinedFunctionTable
	 *            The user-defined functions.  If given, this will be a consolidated list of
	 *            ProjectDefinedFunctions, RepositoryDefinedFunctions, and any other available
	 *            functions.
	 */
	protected ExpressionChecker(Collection<ValidationResult> validationResults, String name,
			 List<? extends VariableBaseType> processVariables, FunctionTable userDefinedFunctionTable)
	{
		_validationResults = validationResults;
		_name = name;
		// Variables that cannot be built or added are dropped without a message, so expressions
		// see only the ones that were accepted. The list itself must not be null.
		_varList = createSafeVariableListFromVariableDefinitions(processVariables);
		// This is kept as given and may be null. A null table makes compileExpression ignore
		// function lookup and signature errors.
		_userDefinedFunctionTable = userDefinedFunctionTable;
	}

	/**
	 * Creates a {@link VariableList} from the given variable definition classes.
	 * 
	 * @return The {@link VariableList} created.
	 */
	private static VariableList createSafeVariableListFromVariableDefinitions(
			 List<? extends VariableBaseType> variables)
	{
		VariableList varList = VariableListLoader.createVariableList();
		// A null element is not caught here. Its getName call would throw NullPointerException and
		// abort construction.
		for (VariableBaseType vdt : variables)
		{
			try
			{
				// The constructor may reject the name, type or array flag with
				// IllegalArgumentException, and add may reject the variable with RTDMException.
				// Either way only this variable is skipped.
				Variable v = new Variable(vdt.getName(), vdt.getType(), vdt.isArray());
				VariableListLoader.add(varList, v);
			}
			catch (IllegalArgumentException ex)
			{
				// variables that cannot be created are skipped
			}
			catch (RTDMException ve)
			{
				// variables that cannot be added are skipped
			}
		}
		return varList;
	}

	/**
	 * Compile the given expression.
	 * 
	 * @param exp
	 *            Expression to be compiled.
	 * @param ctx
	 *            Compilation context.
	 * @param expectedType
	 *            Expected return type of the expression. If null is passed the return type will be
	 *            assumed to be of type {@link ParseTreeType#ANY}.
	 * @param userDesignedProjectFunctionTable
	 *            The user-designed project functions. If it is null here, FunctionNotDefinedSemanticException
	 *            and FunctionSignatureInvalidSemanticException will be ignored here.
	 * @throws SemanticException
	 *             If the expression being compiled is invalid.
	 */
	protected void compileExpression(String exp, ParseTreeCompileContext ctx, ParseTreeType expectedType,
			FunctionTable userDesignedProjectFunctionTable) throws SemanticException
	{
		try
		{
			// A null expectedType is passed through unchanged. Every SemanticException other than
			// the two caught below reaches the caller.
			ParseTree.compileExpression(exp, ctx, expectedType);
		}
		catch (FunctionNotDefinedSemanticException e)
		{
			// Without a function table, a call to an unknown function is not reported, and the
			// expression counts as valid.
			if (userDesignedProjectFunctionTable != null)
				throw e;
		}
		catch (FunctionSignatureInvalidSemanticException e)
		{
			// In the same way, argument mismatches are only reported when a table was given.
			if (userDesignedProjectFunctionTable != null)
				throw e;
		}
	}

}
