/*
 * Runs one method of a code activity. It finds the method in the metadata by the name the call
 * context gives. It gathers the call's input and then output parameters into one variable list. It
 * compiles the method body against that list and the context's user-defined function table. Then
 * it executes the body with the client's time zone and the context's logger.
 */
package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.NamedItemInterface;

/**
 * The executable form of a code activity: each method's body is code of the expression language,
 * run on the call's input and output parameters as its variables (the outputs keep what it
 * assigns to them).
 */
public class CodeActivity extends ExecutableActivity
{
    private static final long serialVersionUID = 1L;

    public CodeActivity(ActivityDefinition metadata)
    {
        super(metadata);
    }

    @Override
    public void execute(ActivityExecutionContext context) throws RTDMException
    {
        ActivityMethodDefinitionType method = null;
        // The loop never breaks on a match, so if two methods share a name the last one wins; no
        // match leaves method null and throws below.
        for (ActivityMethodDefinitionType curMethod : getMetadata().getMethods())
        {
            if (curMethod.getName().equals(context.getActivityMethodName()))
                method = curMethod;
        }
        if (method == null)
            throw new RTDMException("Method " + context.getActivityMethodName() + " not found in Activity " + getName());

        VariableList vars = VariableListLoader.createVariableList();
        for (NamedItemInterface var : context.getInputParameters().values())
            VariableListLoader.addOrReplace(vars, (Variable) var);
        // Outputs go through addOrReplace after inputs, so a name present in both ends up as the
        // output's Variable; each value must be a Variable or the cast throws ClassCastException.
        for (NamedItemInterface var : context.getOutputParameters().values())
            VariableListLoader.addOrReplace(vars, (Variable) var);
        try
        {
            // The body is compiled again on each call. Only SemanticException is wrapped, so other
            // failures during exec reach the caller unchanged.
            ParseTree code = ParseTree.compileExpressionForCodeNode(method.getBody(), vars, context.getUserDefinedFunctionTable());
            code.exec(new ParseTreeExecutionContext(vars, context.getUserDefinedFunctionTable(),
                    context.getEventInfo().getClientTimeZoneId(), context.getLogger()));
        }
        catch (SemanticException e)
        {
            throw new RTDMException("Error while compiling method " + method.getName() + " of Activity " + getName(), e);
        }
    }
}
