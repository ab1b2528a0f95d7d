/*
 * Holds a function's name, return type, required and variable parameters and, for user-defined
 * functions, the source text of its body. compile turns that body into a parse tree with the
 * required parameters declared as variables. It keeps the tree, so callers can later fetch it
 * through getParseTree and execute it. Equality compares the name without regard to case plus the
 * return type, parameters and body, and hashCode is built to agree with it.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.io.Serializable;

/**
 * Provides a data structure to hold the signature of a function. A function signature is comprised of the function name,
 * return type and the list of required and variable parameters.
 */

public class FunctionSignature implements Serializable {

    public static enum ImplicitConversion {
        On, Off
    }

    public static enum IsConst {
        True, False
    }

    /**
     * Stored upper-cased by the constructor, so getFnName never returns mixed case.
     */
    private final String m_fnName;
    private final ParseTreeType m_retType;

    private final FunctionParameter[] m_requiredParameters;
    private final FunctionParameter[] m_variableParameters;

    private final boolean m_considerForImplicitConversion;
    private final boolean m_isReadOnly;
    private final String m_fnBody;
    /**
     * Not final: null until compile runs, then the most recently compiled tree.
     */
    private ParseTree m_parseTree;

    public FunctionSignature(
        String fnName,
        ParseTreeType retType,
        FunctionParameter[] requiredParameters,
        FunctionParameter[] variableParameters,
        ImplicitConversion implicitConversion,
        IsConst isReadOnly,
        String fnBody) {

        // Null parameter arrays become empty arrays, so every later length check and loop can skip
        // null tests.
        if (requiredParameters == null) {
            requiredParameters = new FunctionParameter[0];
        }

        if (variableParameters == null) {
            variableParameters = new FunctionParameter[0];
        }

        // A non-null body marks a user-defined function, and such functions take only fixed
        // parameters; for example, a body with one variable parameter is rejected here.
        if (null != fnBody && variableParameters.length != 0) {
            throw new RDMAssertionException("User-defined functions may not have a variable parameter list.");
        }

        // A null fnName throws NullPointerException here.
        m_fnName = fnName.toUpperCase();
        m_retType = retType;
        m_fnBody = fnBody;
        m_requiredParameters = requiredParameters;
        m_considerForImplicitConversion = (implicitConversion == ImplicitConversion.On);
        m_isReadOnly = (isReadOnly == IsConst.True);
        m_variableParameters = variableParameters;
    }

    public ParseTree compile(FunctionTable userDefinedFunctionTable) {

        // The body is compiled against a variable list holding exactly the required parameters, so
        // it can reference them by name; the same names and types are bound at run time when
        // FunctionCallUserDefined pushes its parameters.
        VariableList varList = VariableListLoader.createVariableList();
        for (FunctionParameter curParm : m_requiredParameters) {
            DataTypes dataType = ParseTreeType.valueOf(curParm.getType());
            boolean isArray = curParm.getType().isArray();
            VariableListLoader.add(varList, new Variable(curParm.getName(), dataType, isArray));
        }

        // The compile context permits writes and multiple statements, so a body may assign to
        // variables, including its parameters, and run several statements.
        m_parseTree =
            ParseTree.compileExpression(
                m_fnBody,
                new ParseTreeCompileContext(
                    varList,
                    userDefinedFunctionTable,
                    ParseTreeCompileContext.WriteOperations.VALID,
                    ParseTreeCompileContext.MultiStatement.VALID),
                null);

        return m_parseTree;
    }

    public boolean getReadOnly() {
        return m_isReadOnly;
    }

    public String getFnName() {
        return m_fnName;
    }

    public String getFnBody() {
        return m_fnBody;
    }

    public ParseTreeType getRetType() {
        return m_retType;
    }

    public FunctionParameter[] getRequiredParameters() {
        return m_requiredParameters;
    }

    public FunctionParameter[] getVariableParameters() {
        return m_variableParameters;
    }

    public boolean getConsiderForTypeConversion() {
        return m_considerForImplicitConversion;
    }

    public ParseTree getParseTree() {
        return m_parseTree;
    }

    @Override
    public boolean equals(Object rhsObj) {
        if (!(rhsObj instanceof FunctionSignature)) return false;

        FunctionSignature rhs = (FunctionSignature) rhsObj;

        // Checks run from cheapest to costliest: return type, name, array lengths, then
        // element-wise parameter equality and finally the body text.
        if (m_retType != rhs.m_retType) return false;

        if (!m_fnName.equalsIgnoreCase(rhs.m_fnName)) return false;
        if (m_requiredParameters.length != rhs.m_requiredParameters.length) return false;
        if (m_variableParameters.length != rhs.m_variableParameters.length) return false;
        // Lengths were already matched, so indexing rhs by ndx cannot go out of range.
        int ndx = 0;
        for (FunctionParameter lhsParam : m_requiredParameters) {
            FunctionParameter rhsParam = rhs.m_requiredParameters[ndx];
            if (!lhsParam.equals(rhsParam)) return false;
            ndx++;
        }
        ndx = 0;
        for (FunctionParameter lhsParam : m_variableParameters) {
            FunctionParameter rhsParam = rhs.m_variableParameters[ndx];
            if (!lhsParam.equals(rhsParam)) return false;
            ndx++;
        }
        // Built-in functions have no body.
        if (null == m_fnBody ? null != rhs.m_fnBody : !m_fnBody.equals(rhs.m_fnBody)) return false;
        return true;
    }

    /**
     * Uses only fields that equals compares, folding the name's case the way equalsIgnoreCase does.
     */
    @Override
    public int hashCode() {
        // Only the return type, the folded name, the parameter counts and the body feed the hash.
        // Parameter contents are left out, which still keeps equal signatures hashing equally
        // because equals requires equal counts.
        int hash = (m_retType == null) ? 0 : m_retType.hashCode();
        for (int i = 0; i < m_fnName.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(m_fnName.charAt(i)));
        }
        hash = 31 * hash + m_requiredParameters.length;
        hash = 31 * hash + m_variableParameters.length;
        hash = 31 * hash + ((m_fnBody == null) ? 0 : m_fnBody.hashCode());
        return hash;
    }

    @Override
    public String toString() {
        // Parameters print through their own toString, joined by commas, and bFirst decides
        // whether a separator is needed before the bracketed variable-parameter section.
        StringBuffer buf = new StringBuffer();
        buf.append(m_retType);
        buf.append(" ");
        buf.append(m_fnName);
        buf.append("(");

        boolean bFirst = true;
        for (FunctionParameter curParam : m_requiredParameters) {
            if (!bFirst) {
                buf.append(", ");
            }
            buf.append(curParam);
            bFirst = false;
        }

        if (null != m_variableParameters) {
            if (!bFirst) {
                buf.append(", ");
            }
            buf.append("[ ");
            boolean bVarFirst = true;
            for (FunctionParameter curParam : m_variableParameters) {
                if (!bVarFirst) {
                    buf.append(", ");
                }
                buf.append(curParam);
                bVarFirst = false;
            }
            buf.append(" ]");
            bFirst = false;
        }

        buf.append(")");
        return buf.toString();
    }

}
