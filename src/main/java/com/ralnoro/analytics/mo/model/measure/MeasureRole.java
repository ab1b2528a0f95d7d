/*
 * A closed set of five measure roles: revenue, cost, profit, propensity and misc. Each is a single
 * shared instance with an int code. The is-methods and isMonetary compare by identity, and
 * readResolve keeps that working after serialization by returning the shared constant.
 */
package com.ralnoro.analytics.mo.model.measure;

import java.io.Serializable;

/**
 * The role a measure plays in an optimization.
 */
public class MeasureRole implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The codes run from 1 to 5, one per constant, and readResolve uses them to match a
     * deserialized copy to its constant.
     */
    public static final int REVENUE_CODE = 1;
    public static final int COST_CODE = 2;
    public static final int PROFIT_CODE = 3;
    public static final int PROPENSITY_CODE = 4;
    public static final int MISC_CODE = 5;

    public static final MeasureRole REVENUE = new MeasureRole(REVENUE_CODE);
    public static final MeasureRole COST = new MeasureRole(COST_CODE);
    public static final MeasureRole PROFIT = new MeasureRole(PROFIT_CODE);
    public static final MeasureRole PROPENSITY = new MeasureRole(PROPENSITY_CODE);
    public static final MeasureRole MISC = new MeasureRole(MISC_CODE);

    /**
     * Must list every constant; a role missing from this table would come back from
     * deserialization as a separate object that no is-method recognizes.
     */
    private static final MeasureRole[] ALL = { REVENUE, COST, PROFIT, PROPENSITY, MISC };

    private final int code;

    private MeasureRole (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isRevenue ()
    {
        return this == REVENUE;
    }

    public boolean isCost ()
    {
        return this == COST;
    }

    public boolean isProfit ()
    {
        return this == PROFIT;
    }

    public boolean isPropensity ()
    {
        return this == PROPENSITY;
    }

    public boolean isMisc ()
    {
        return this == MISC;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // For example, a copy read back with code 3 resolves to PROFIT. A code outside 1 to 5
        // keeps the new object, for which every is-method and isMonetary return false.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return this;
    }
    /** Whether the measure is an amount of money: revenue, cost or profit. */
    public boolean isMonetary ()
    {
        // PROPENSITY and MISC give false here, as does an unresolved deserialized object, because
        // the test is by identity.
        return this == REVENUE || this == COST || this == PROFIT;
    }
}
