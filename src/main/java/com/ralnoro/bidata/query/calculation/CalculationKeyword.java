/*
 * Lists the keyword tokens a calculation expression may contain and maps token text to them by
 * matching each constant's name. The parser uses isCalculationKeyword to decide which tokens
 * become keyword operands.
 */
package com.ralnoro.bidata.query.calculation;

import com.ralnoro.bidata.util.EqualsUtil;

/**
 * Calculation keywords.
 */
public enum CalculationKeyword
{
    ALL, NONE, MIN, MAX, OPERAND_ONE, OPERAND_TWO, OPERAND_THREE, LEADING, TRAILING, LEADING_AND_TRAILING, // trim
                                                                                                          // operands
    FIRST, LAST, // first/last ordinal
    DOUBLE, DATE, TIME, DATETIME, EPSILON,
    inferred, allFiltersApply, timeframeFiltersIgnored, fullInjectedToday, full, partialToDateInjectedToday, partialToToday, partialToDate, partialPeriodOnlyLastPartial, missing, unknown;

    /**
     * Linear scan over all constants, comparing the token with each constant name through
     * EqualsUtil; null gives false.
     */
    public static boolean isCalculationKeyword(final String testValue)
    {
        if (testValue != null)
        {
            for (final CalculationKeyword operand : values())
            {
                if (EqualsUtil.areEquals(testValue, operand.toString()))
                    return true;
            }
        }
        return false;
    }

    public static CalculationKeyword getCalculationKeyword(final String testValue)
    {
        if (testValue != null)
        {
            for (final CalculationKeyword operand : values())
            {
                if (EqualsUtil.areEquals(testValue, operand.toString()))
                    return operand;
            }
        }

        // Both no match and null give unknown, so a miss looks the same as the literal token
        // unknown.
        return CalculationKeyword.unknown;
    }

}
