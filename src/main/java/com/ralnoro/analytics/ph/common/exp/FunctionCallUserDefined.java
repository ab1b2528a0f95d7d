/*
 * Runs a call to a user-written function. The argument expressions are evaluated in the caller's
 * scope and bound to the signature's required parameters in a fresh function scope. The compiled
 * body held by the signature is then executed, and the final values of non-const parameters are
 * copied back to the caller's arguments. The typed getters all route through execSelf and cast its
 * result, so the object the body returns must match the type the caller asks for.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.StackOverflowEvaluationException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Used to represent the invocation of functions that were defined by the user.
 */

public class FunctionCallUserDefined extends FunctionCall {

    /**
     * Private, so instances are made only through constructSelf.
     */
    private FunctionCallUserDefined(Token tok) {
        super(tok);
    }

    /**
     * User-defined calls resolve their signature from the context's user-defined function table
     * rather than the built-in one.
     */
    @Override
    protected FunctionTable getFunctionTable(ParseTreeContext cxt) {
        return cxt.getUserDefinedFunctionTable();
    }

    protected static FunctionCall constructSelf(Token tok) {
        return new FunctionCallUserDefined(tok);
    }

    /**
     * Arguments are evaluated before the function scope is pushed, so their expressions see the
     * caller's variables, not the parameters.
     */
    @Override
    public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
        List<Object> paramValues = evaluateParameters(cxt);
        cxt.getSymbolTable().pushScope(SymbolTable.ScopeType.Function);
        List<OutputValue> outValues = new ArrayList<OutputValue>();
        Object retVal = null;
        try {
            pushParameters(cxt, paramValues);
            try {
                retVal = _fnSig.getParseTree().exec(cxt);
            }
            catch (StackOverflowError ex) {
                // A StackOverflowError, such as from runaway recursion, is reported as an
                // evaluation exception naming the function, logged, then rethrown.
                EvaluationException newEx = new StackOverflowEvaluationException(_fnSig.getFnName(), ex);
                cxt.getSystemLogger().error(newEx.getLocalizedMessage());
                throw newEx;
            }
            // Output values must be read here, while the function scope still holds the
            // parameters. valueNdx counts every required parameter, const ones included, so it
            // stays equal to the argument position; for example, parameters (const a, b) yield one
            // output, for b at index 1.
            int valueNdx = 0;
            for (FunctionParameter curParm : _fnSig.getRequiredParameters()) {
                if (!curParm.isConst()) {
                    Variable var = cxt.getSymbolTable().getReference(curParm.getName());
                    outValues.add(new OutputValue(var.getValue(), valueNdx));
                }
                valueNdx++;
            }
        }
        finally {
            // Popping in finally keeps the symbol table balanced even when parameter binding or
            // the body throws.
            cxt.getSymbolTable().popScope();
        }
        // Out parameters are written only after the pop, so the updates land in the caller's
        // scope; if the body threw, none are written.
        for (OutputValue curOutput : outValues) {
            updateOutParameter(cxt, curOutput);
        }
        return retVal;
    }

    @Override
    protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        // Unboxing requires the body to return a non-null Long; anything else throws here.
        return (Long) execSelf(cxt);
    }

    @Override
    protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        return (Double) execSelf(cxt);
    }

    @Override
    protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        return (String) execSelf(cxt);
    }

    @Override
    protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        return (Boolean) execSelf(cxt);
    }

    @Override
    protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        return (Calendar) execSelf(cxt);
    }

    @Override
    protected TimeValue getTimeValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        return (TimeValue) execSelf(cxt);
    }

    @Override
    protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        execSelf(cxt);
    }

    @Override
    protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        return (RTDMTable) execSelf(cxt);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Object> getArrayValue(ParseTreeExecutionContext cxt) throws EvaluationException {
        return (List<Object>) execSelf(cxt);
    }

    /**
     * Evaluates the list of expressions supplied by the caller.
     * 
     * @param cxt - Parse tree context.
     * @return Returns a list of expression values, one entry for each argument expression supplied by the caller.
     */

    private List<Object> evaluateParameters(ParseTreeExecutionContext cxt) {
        // Yields one value per child argument node, in call order, so list positions match
        // parameter positions.
        List<Object> argValues = new ArrayList<Object>();
        ParseTree curNode;
        int paramNdx = 0;
        for (curNode = (ParseTree) getFirstChild(); curNode != null; curNode =
            (ParseTree) curNode.getNextSibling()) {
            argValues.add(OpAssignment.execForAssignment(curNode, cxt));
            paramNdx++;
        }
        return argValues;
    }

    /**
     * Pushes the parameters onto the current scope in the symbol table.
     * 
     * @param cxt - Parse tree execution context.
     * @param argValues - Collection of all argument values.
     */

    private void pushParameters(ParseTreeExecutionContext cxt, List<Object> argValues) {

        int valueNdx = 0;
        for (FunctionParameter curParm : _fnSig.getRequiredParameters()) {
            DataTypes dataType = ParseTreeType.valueOf(curParm.getType());
            boolean isArray = curParm.getType().isArray();
            // Arguments are matched to parameters by position, so there must be at least as many
            // argument values as required parameters or get throws.
            Object value = argValues.get(valueNdx);
            if (curParm.isConst()) {
                // When the parameter is marked const, we make a copy to emulate
                // pass by value. Assignments will still go by reference.
                value = LValue.mimicDeepCopy(value);
            }
            cxt.getSymbolTable().put(new Variable(curParm.getName(), dataType, isArray, value));
            valueNdx++;
        }
    }
}
