/*
 * Gives execution nodes static access to the type conversions between expression types. Each
 * method passes its arguments unchanged to the ParseTreeConverter method of the same name and
 * returns that method's result. The private constructor keeps the class from being instantiated.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeConverter;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * The conversions of values between the expression types, for the execution nodes: those of the
 * expression language's ParseTreeConverter.
 */
public final class ExecutableTreeConverter
{
    private ExecutableTreeConverter()
    {
    }

    public static long doubleToLong(double val) throws EvaluationException
    {
        return ParseTreeConverter.doubleToLong(val);
    }

    public static double longToDouble(long val) throws EvaluationException
    {
        return ParseTreeConverter.longToDouble(val);
    }

    public static Object convert(ParseTreeExecutionContext cxt, String token, ParseTreeType targetType,
                                 ParseTreeType valueType, Object val) throws EvaluationException
    {
        // token is the node's text, targetType is the type wanted, and valueType is the type that
        // val has now.
        return ParseTreeConverter.convert(cxt, token, targetType, valueType, val);
    }
}
