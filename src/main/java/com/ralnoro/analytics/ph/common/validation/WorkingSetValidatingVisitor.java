package com.ralnoro.analytics.ph.common.validation;

import com.ralnoro.analytics.ph.common.exp.FunctionParameter;
import com.ralnoro.analytics.ph.common.exp.FunctionSignature;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.validation.results.InvalidUserDefinedFunction;
import com.ralnoro.analytics.ph.common.validation.util.CodeNodeStatementChecker;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Brings the user-defined functions of a working set's code activities into a function table and
 * keeps what it finds wrong with them. Each method of a code activity is the function
 * "activity.method": its input parameters are the function's parameters, its one output parameter
 * (if it has exactly one) gives the return type, else it returns nothing; a method whose code does
 * not compile against its parameters is reported and not added.
 */
public class WorkingSetValidatingVisitor
{
	private final FunctionTable _functionTable;

	private final Collection<ValidationResult> _errors = new ArrayList<ValidationResult>();

	private final Collection<ValidationResult> _warnings = new ArrayList<ValidationResult>();

	public WorkingSetValidatingVisitor(FunctionTable functionTable)
	{
		_functionTable = functionTable;
	}

	public void updateUserDefinedFunctions(Collection<ActivityDefinition> activities)
	{
		for (ActivityDefinition activity : activities)
		{
			if (ActivityFactory.Type.getType(activity) != ActivityFactory.Type.Code)
				continue;
			_functionTable.removeAllForActivity(activity.getName());
			for (ActivityMethodDefinitionType method : activity.getMethods())
			{
				SemanticException e = new CodeNodeStatementChecker(_errors, activity.getName(), PHValidator.getParameters(method),
						_functionTable)
				{
					@Override
					protected ValidationResult getInvalidCodeError(String parentName, String codeNodeName, String exp,
							SemanticException se)
					{
						return new InvalidUserDefinedFunction(parentName, "method \"" + codeNodeName + "\": invalid code " + exp
								+ ": " + se.getMessage());
					}
				}.check(method.getName(), method.getBody());
				if (e != null)
					continue;

				List<FunctionParameter> params = new ArrayList<FunctionParameter>();
				for (ParameterDefinitionType param : method.getInputParameters())
					params.add(new FunctionParameter(param.getName(), ParseTreeType.valueOf(param.getType(), param.isArray())));
				List<ParameterDefinitionType> outputs = method.getOutputParameters();
				ParseTreeType retType = outputs.size() == 1
						? ParseTreeType.valueOf(outputs.get(0).getType(), outputs.get(0).isArray()) : ParseTreeType.VOID;
				_functionTable.addActivityFunction(activity.getName() + "." + method.getName(), retType,
						params.toArray(new FunctionParameter[0]), FunctionSignature.IsConst.False, method.getBody());
			}
		}
	}

	public ValidationResultsHolder getValidationResults()
	{
		return new ValidationResultsHolder(_errors, _warnings);
	}
}
