package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * How a constraint bounds its value: at least or at most the limit.
 */
public class ConstraintLimitOperator implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int AT_LEAST_CODE = 1;
    public static final int AT_MOST_CODE = 2;

    public static final ConstraintLimitOperator AT_LEAST = new ConstraintLimitOperator(AT_LEAST_CODE);
    public static final ConstraintLimitOperator AT_MOST = new ConstraintLimitOperator(AT_MOST_CODE);

    private static final ConstraintLimitOperator[] ALL = { AT_LEAST, AT_MOST };

    private final int code;

    private ConstraintLimitOperator (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    /** The ConstraintLimitOperator of the code given; null for an unknown code. */
    public static ConstraintLimitOperator getOperator (int code)
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return null;
    }

    public boolean isAtLeast ()
    {
        return this == AT_LEAST;
    }

    public boolean isAtMost ()
    {
        return this == AT_MOST;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return this;
    }
}
