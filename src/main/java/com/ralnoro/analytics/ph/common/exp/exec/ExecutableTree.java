/*
 * Base class for expression nodes evaluated at run time. execSelf and exec both go through execAs,
 * which chooses a typed getter from the type asked for and boxes the getter's result. By default
 * each getter calls convertOwnValue, which evaluates the node in its own data type through execAs
 * and hands that value to ExecutableTreeConverter for the requested type. A getter with no
 * override for the node's own type ends in an assertion instead of recursing. Float results that
 * are NaN, infinite or plus or minus Double.MAX_VALUE become null-value failures, and
 * execAndAllowNull turns such failures into null.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.AbstractRuntimeTree;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.TimeValue;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.Calendar;
import java.util.List;

/**
 * A node of an expression being executed. execSelf gives the node's value in the type that its
 * consumer expects, through the typed getters; a node overrides the getters of the types that it
 * computes, and the others convert from the node's own data type.
 */
public abstract class ExecutableTree extends AbstractRuntimeTree<ExecutableTree>
{
    private static final long serialVersionUID = 1L;

    public ExecutableTree(AbstractTreeFactory factory, CompiledTree inVal)
    {
        super(factory, inVal);
    }

    public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // The expected type can differ from getDataType; the getters' conversion bridges the gap.
        return execAs(cxt, getExpectedType());
    }

    /**
     * The node's value in its own data type.
     */
    public Object exec(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return execAs(cxt, getDataType());
    }

    private Object execAs(ParseTreeExecutionContext cxt, ParseTreeType dType) throws EvaluationException
    {
        // The checks run in order and the first match wins, so array is tested before any scalar
        // kind.
        if (dType.isNoType())
        {
            getVoidValue(cxt);
            // A node with no type runs only for its side effects, and execAs returns null for it.
            return null;
        }
        else if (dType.isArray())
        {
            return getArrayValue(cxt);
        }
        else if (dType.isInt())
        {
            return new Long(getLongValue(cxt));
        }
        else if (dType.isBoolean())
        {
            return getBooleanValue(cxt);
        }
        else if (dType.isDate())
        {
            return getDateValue(cxt);
        }
        else if (dType.isTime())
        {
            return getTimeValue(cxt);
        }
        else if (dType.isFloat())
        {
            double val = getDoubleValue(cxt);
            // For example, a float node computing 1.0/0.0 gives infinity and ends as a null-value
            // failure. The check happens only here, not when getDoubleValue is called directly.
            if (doubleIsOutOfRange(val))
            {
                throw new NullValueEvaluationException(null);
            }
            return new Double(val);
        }
        else if (dType.isString())
        {
            return getStringValue(cxt);
        }
        else if (dType.isTable())
        {
            return getTableValue(cxt);
        }
        else
        {
            // A type that no predicate accepts is an assertion failure rather than an evaluation
            // failure, so execAndAllowNull does not absorb it.
            throw new RDMAssertionException("Invalid data type");
        }
    }

    /**
     * The node's value computed in its own data type, converted to the type asked for; a node must
     * override the getter of its own data type.
     */
    private Object convertOwnValue(ParseTreeExecutionContext cxt, ParseTreeType targetType) throws EvaluationException
    {
        ParseTreeType dType = getDataType();
        if (dType == targetType)
        {
            // Without this guard, converting the node's own type would call execAs for that same
            // type, reach this getter again and recurse endlessly. The comparison is by identity.
            throw new RDMAssertionException("The value of type " + dType + " must be provided by the derived class");
        }
        // The node is evaluated in its own type first. An INT node asked for FLOAT runs
        // getLongValue, boxes the result as a Long, and the converter turns it into a Double.
        return ExecutableTreeConverter.convert(cxt, getText(), targetType, dType, execAs(cxt, dType));
    }

    protected static boolean doubleIsOutOfRange(double val)
    {
        // The two extreme finite values are treated like infinities, so a result that reached the
        // double limit also counts as out of range.
        return Double.isInfinite(val) || Double.isNaN(val) || (val == Double.MAX_VALUE) || (val == -Double.MAX_VALUE);
    }

    protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // Unlike the other getters, this one has no conversion to fall back on, so every node used
        // with no type must override it.
        throw new RDMAssertionException("getVoidValue() must always be provided by derived class");
    }

    protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return (Long) convertOwnValue(cxt, ParseTreeType.INT);
    }

    protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return (Double) convertOwnValue(cxt, ParseTreeType.FLOAT);
    }

    protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return (String) convertOwnValue(cxt, ParseTreeType.STRING);
    }

    protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return (Boolean) convertOwnValue(cxt, ParseTreeType.BOOL);
    }

    protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return (Calendar) convertOwnValue(cxt, ParseTreeType.DATE);
    }

    protected TimeValue getTimeValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return (TimeValue) convertOwnValue(cxt, ParseTreeType.TIME);
    }

    @SuppressWarnings("unchecked")
    protected List<Object> getArrayValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        // The target type is derived from the node's data type through ParseTreeType.valueOf. If
        // that gives the very object returned by getDataType, the guard in convertOwnValue fires,
        // so such an array node must override this getter.
        return (List<Object>) convertOwnValue(cxt, ParseTreeType.valueOf(getDataType(), true));
    }

    protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException
    {
        return (RTDMTable) convertOwnValue(cxt, ParseTreeType.TABLE);
    }

    /**
     * Only null-value failures are absorbed and give null; every other EvaluationException still
     * propagates.
     */
    public static Object execAndAllowNull(ExecutableTree node, ParseTreeExecutionContext cxt) throws EvaluationException
    {
        try
        {
            return node.execSelf(cxt);
        }
        catch (NullValueEvaluationException ex)
        {
            // A void node also yields null, so the caller cannot tell it apart from an absorbed
            // null-value failure.
            return null;
        }
    }
}
