/*
 * Six constraint kinds are held as singleton constants, each with an int code. The is-methods
 * compare by identity, which works only while each kind has one object. readResolve keeps that
 * true after deserialization by swapping a read copy for the constant with the same code.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * The kind of a constraint.
 */
public class ConstraintType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int BUDGET_CODE = 1;
    public static final int CELLSIZE_CODE = 2;
    public static final int CHANNEL_CODE = 3;
    public static final int ROI_CODE = 4;
    public static final int MISCELLANEOUS_CODE = 5;
    public static final int REPORT_ONLY_CODE = 6;

    public static final ConstraintType BUDGET = new ConstraintType(BUDGET_CODE);
    public static final ConstraintType CELLSIZE = new ConstraintType(CELLSIZE_CODE);
    public static final ConstraintType CHANNEL = new ConstraintType(CHANNEL_CODE);
    public static final ConstraintType ROI = new ConstraintType(ROI_CODE);
    public static final ConstraintType MISCELLANEOUS = new ConstraintType(MISCELLANEOUS_CODE);
    public static final ConstraintType REPORT_ONLY = new ConstraintType(REPORT_ONLY_CODE);

    /**
     * This must stay below the six constants. Static fields initialize in source order, so placed
     * earlier it would hold nulls and readResolve would throw NullPointerException.
     */
    private static final ConstraintType[] ALL = { BUDGET, CELLSIZE, CHANNEL, ROI, MISCELLANEOUS, REPORT_ONLY };

    private final int code;

    private ConstraintType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isBudget ()
    {
        return this == BUDGET;
    }

    public boolean isCellsize ()
    {
        return this == CELLSIZE;
    }

    public boolean isChannel ()
    {
        return this == CHANNEL;
    }

    public boolean isRoi ()
    {
        return this == ROI;
    }

    public boolean isMiscellaneous ()
    {
        return this == MISCELLANEOUS;
    }

    public boolean isReportOnly ()
    {
        return this == REPORT_ONLY;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        for (int i = 0; i < ALL.length; i++) {
            // For example, a stream copy with code 4 resolves to ROI, so isRoi() then holds for
            // it.
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        // An unknown code keeps the read copy, and every is-method returns false for it.
        return this;
    }
}
