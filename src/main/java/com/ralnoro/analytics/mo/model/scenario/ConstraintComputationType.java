/*
 * Typesafe constants for the four ways a constraint computes its value, each with a private int
 * code and tested by identity. readResolve maps a deserialized copy to the constant with the same
 * code. Constraint's constructor starts every new constraint with NUMBER_OF_OFFERS.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * How a constraint computes its value over the offers.
 */
public class ConstraintComputationType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int SUM_CODE = 1;
    public static final int AVERAGE_CODE = 2;
    public static final int RATIO_CODE = 3;
    public static final int NUMBER_OF_OFFERS_CODE = 4;

    public static final ConstraintComputationType SUM = new ConstraintComputationType(SUM_CODE);
    public static final ConstraintComputationType AVERAGE = new ConstraintComputationType(AVERAGE_CODE);
    public static final ConstraintComputationType RATIO = new ConstraintComputationType(RATIO_CODE);
    public static final ConstraintComputationType NUMBER_OF_OFFERS = new ConstraintComputationType(NUMBER_OF_OFFERS_CODE);

    /**
     * This must stay below the four constants, because static fields initialize in textual order
     * and an earlier position would fill the array with nulls.
     */
    private static final ConstraintComputationType[] ALL = { SUM, AVERAGE, RATIO, NUMBER_OF_OFFERS };

    private final int code;

    private ConstraintComputationType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isSum ()
    {
        return this == SUM;
    }

    public boolean isAverage ()
    {
        return this == AVERAGE;
    }

    public boolean isRatio ()
    {
        return this == RATIO;
    }

    public boolean isNumberOfOffers ()
    {
        return this == NUMBER_OF_OFFERS;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // For example, a stream with code 4 yields NUMBER_OF_OFFERS, so isNumberOfOffers stays
        // true after a serialization round trip.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        // An unknown code keeps the deserialized object, which answers false to all four isX
        // tests.
        return this;
    }
}
