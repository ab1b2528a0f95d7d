/*
 * Turns the function's first argument into display text. The argument is evaluated, and a null
 * value becomes ".". Lists are written recursively as "{ a b }". Calendar values are formatted
 * through TimeUtilities, using a time zone taken from the optional second argument when the
 * argument is a date or a date array. An untyped array counts as a date array when its first
 * element is a Calendar.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exec.ex.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exec.ex.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class FnToString extends FunctionCallBuiltin {
    private static final long serialVersionUID = 1L;

    public FnToString(AbstractTreeFactory factory, CompiledTree inVal) { super(factory, inVal); }

    @Override
    protected String getStringValue(ParseTreeExecutionContext cxt)
            throws EvaluationException {
        ExecutableTree argNode = getArg(1);
        Object argObj = null;
        // A null-valued argument leaves argObj null, and anyToString renders that as "." instead
        // of failing the whole call.
        try {
            argObj = argNode.execSelf(cxt);
        } catch (NullValueEvaluationException ex) {
            // OK
        }
        ParseTreeType argType = argNode.getExpectedType();
        // Only the first element decides the type. A null or empty untyped array stays ANY_A, so
        // any time zone argument is ignored for it.
        if (ParseTreeType.ANY_A == argType) {
            @SuppressWarnings("unchecked")
            List<Object> listObj = (List<Object>) argObj;
            if (null != listObj && !listObj.isEmpty()) {
                Object element = listObj.get(0);
                if (element instanceof Calendar) {
                    argType = ParseTreeType.DATE_A;
                }
            }
        }
        TimeZone timeZone = null;
        // The optional second argument is evaluated only for date-like arguments. Otherwise
        // timeZone stays null and the second argument is never executed.
        if (ParseTreeType.DATE == argType || ParseTreeType.DATE_A == argType) {
            ExecutableTree tzIDNode = getOptionalArg(2);
            if (null != tzIDNode) {
                String tzID = tzIDNode.getStringValue(cxt);
                timeZone = LiteralDate.getTimeZone(tzID, getText(), 2);
            }
        }
        return anyToString(cxt, argObj, timeZone);
    }

    private String anyToString(ParseTreeExecutionContext cxt, Object arg, TimeZone timeZone) {
        if (null == arg) {
            return ".";
        }
        // Array literals are resolved to their value list before the List check, so nested arrays
        // print the same way as plain lists.
        if (arg instanceof LiteralArray) {
            arg = ((LiteralArray)arg).getArrayValue(cxt);
        }
        // Each element is prefixed by a space and the close adds " }". For the list [1, null, 3]
        // the result is "{" + " 1" + " ." + " 3" + " }" = "{ 1 . 3 }".
        if (arg instanceof List<?>) {
            StringBuffer buf = new StringBuffer();
            buf.append("{");
            for (Object curObj : (List<?>)arg) {
                buf.append(" " + anyToString(cxt, curObj, timeZone));
            }
            buf.append(" }");
            return buf.toString();
        }
        return scalarToString(cxt, arg, timeZone);
    }

    private String scalarToString(ParseTreeExecutionContext cxt, Object arg, TimeZone timeZone) {
        // Any non-Calendar scalar falls through to its own toString.
        if (arg instanceof Calendar) {
            return TimeUtilities.formatXMLTimeLocal((Calendar)arg, timeZone);
        }
        return arg.toString();
    }

}
