/*
 * A closed set of three measure levels: customer, communication and offer. Each is a single shared
 * instance with an int code. getMeasureType turns a stored code back into its constant.
 * readResolve does the same for deserialized copies, so the identity tests in the is-methods stay
 * correct.
 */
package com.ralnoro.analytics.mo.model.measure;

import java.io.Serializable;

/**
 * The level a measure is at: customer, communication or offer.
 */
public class MeasureType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int CUSTOMER_CODE = 1;
    public static final int COMMUNICATION_CODE = 2;
    public static final int OFFER_CODE = 3;

    public static final MeasureType CUSTOMER = new MeasureType(CUSTOMER_CODE);
    public static final MeasureType COMMUNICATION = new MeasureType(COMMUNICATION_CODE);
    public static final MeasureType OFFER = new MeasureType(OFFER_CODE);

    /**
     * Both getMeasureType and readResolve search only this table, so a new level must be added
     * here as well.
     */
    private static final MeasureType[] ALL = { CUSTOMER, COMMUNICATION, OFFER };

    private final int code;

    private MeasureType (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    /** The MeasureType of the code given; null for an unknown code. */
    public static MeasureType getMeasureType (int code)
    {
        // A linear search over three entries. For example, code 3 returns OFFER, while code 0 or 4
        // falls through the loop to null, so callers must handle null.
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

    public boolean isCommunication ()
    {
        return this == COMMUNICATION;
    }

    public boolean isOffer ()
    {
        return this == OFFER;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // Unlike getMeasureType, an unknown code here yields the new object rather than null, and
        // isCustomer, isCommunication and isOffer all return false for it.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return this;
    }
}
