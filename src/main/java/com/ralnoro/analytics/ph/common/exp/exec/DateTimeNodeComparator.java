package com.ralnoro.analytics.ph.common.exp.exec;

import java.util.Calendar;

/** Compares date and datetime values of execution nodes. */
public class DateTimeNodeComparator
{
    /**
     * Compare date values. One may be a date literal and the other a datetime: the literal's
     * value is then moved by the other value's time zone offset.
     *
     * @param lhs The left node, or null.
     * @param lhsValue The left value.
     * @param rhs The right node, or null.
     * @param rhsValue The right value.
     */
    static int cmpDate(ExecutableTree lhs, Calendar lhsValue, ExecutableTree rhs, Calendar rhsValue)
    {
        boolean lhsIsLiteral = lhs instanceof LiteralDate;
        boolean rhsIsLiteral = rhs instanceof LiteralDate;

        long lhsMillis = lhsValue.getTimeInMillis();
        long rhsMillis = rhsValue.getTimeInMillis();

        if (lhsIsLiteral && !rhsIsLiteral) {
            lhsMillis = lhsMillis - rhsValue.getTimeZone().getOffset(rhsMillis);
        } else if (rhsIsLiteral && !lhsIsLiteral) {
            rhsMillis = rhsMillis - lhsValue.getTimeZone().getOffset(lhsMillis);
        }

        return Long.compare(lhsMillis, rhsMillis);
    }
}
