/*
 * A closed set of two filter kinds, customer and communication, each a single shared instance with
 * an int code. Because the is-methods compare by identity, readResolve maps every deserialized
 * copy back to its shared constant.
 */
package com.ralnoro.analytics.mo.model.measure;

import java.io.Serializable;

/**
 * Whether a measure filter selects customers or communications.
 */
public class MeasureFilterType implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The codes are public so that callers can use them, for example in a switch, where the object
     * itself cannot serve as a case label.
     */
    public static final int CUSTOMER_CODE = 1;
    public static final int COMMUNICATION_CODE = 2;

    public static final MeasureFilterType CUSTOMER = new MeasureFilterType(CUSTOMER_CODE);
    public static final MeasureFilterType COMMUNICATION = new MeasureFilterType(COMMUNICATION_CODE);

    /**
     * The lookup table that readResolve searches; a new constant must be added here too, or its
     * deserialized copies will not resolve to it.
     */
    private static final MeasureFilterType[] ALL = { CUSTOMER, COMMUNICATION };

    private final int code;

    private MeasureFilterType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    public boolean isCustomer ()
    {
        return this == CUSTOMER;
    }

    public boolean isCommunication ()
    {
        return this == COMMUNICATION;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // Compares codes, not references. For example, a copy read back with code 2 returns
        // COMMUNICATION. A code not in ALL keeps the new object, and both is-methods then return
        // false for it.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return this;
    }
}
