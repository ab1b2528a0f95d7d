/*
 * Customer and household are two singleton constants, each with an int code. getType turns a
 * stored code back into its constant. readResolve does the same for deserialized copies, so the
 * identity checks in isCustomer and isHousehold keep working.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * Whom a contact policy limits: each customer or each household.
 */
public class ContactPolicyTargetType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int CUSTOMER_CODE = 1;
    public static final int HOUSEHOLD_CODE = 2;

    public static final ContactPolicyTargetType CUSTOMER = new ContactPolicyTargetType(CUSTOMER_CODE);
    public static final ContactPolicyTargetType HOUSEHOLD = new ContactPolicyTargetType(HOUSEHOLD_CODE);

    /**
     * This is declared after the constants so that static initialization fills it with both
     * objects rather than nulls. Both getType and readResolve search it.
     */
    private static final ContactPolicyTargetType[] ALL = { CUSTOMER, HOUSEHOLD };

    private final int code;

    private ContactPolicyTargetType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    /** The ContactPolicyTargetType of the code given; null for an unknown code. */
    public static ContactPolicyTargetType getType (int code)
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return null;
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
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        // An unrecognized code leaves the copy in place, and neither is-method returns true for
        // it.
        return this;
    }
}
