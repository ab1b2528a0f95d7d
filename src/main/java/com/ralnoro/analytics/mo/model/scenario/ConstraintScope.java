/*
 * Typesafe constants for the three scopes of a constraint, each with a private int code and
 * compared by identity. readResolve keeps that identity across serialization. New constraints
 * start with AGGREGATE, and the constraints model calls isAggregate when looking for active
 * aggregate constraints.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * What a constraint applies to: the whole, each customer or each household.
 */
public class ConstraintScope implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int AGGREGATE_CODE = 1;
    public static final int CUSTOMER_CODE = 2;
    public static final int HOUSEHOLD_CODE = 3;

    public static final ConstraintScope AGGREGATE = new ConstraintScope(AGGREGATE_CODE);
    public static final ConstraintScope CUSTOMER = new ConstraintScope(CUSTOMER_CODE);
    public static final ConstraintScope HOUSEHOLD = new ConstraintScope(HOUSEHOLD_CODE);

    /**
     * This must stay below the three constants, because static fields initialize in textual order
     * and an earlier position would fill the array with nulls.
     */
    private static final ConstraintScope[] ALL = { AGGREGATE, CUSTOMER, HOUSEHOLD };

    private final int code;

    private ConstraintScope (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isAggregate ()
    {
        return this == AGGREGATE;
    }

    public boolean isCustomer ()
    {
        return this == CUSTOMER;
    }

    public boolean isHousehold ()
    {
        return this == HOUSEHOLD;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // A stream carrying code 1 resolves to AGGREGATE, so isAggregate returns true for it
        // again.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return this;
    }
}
