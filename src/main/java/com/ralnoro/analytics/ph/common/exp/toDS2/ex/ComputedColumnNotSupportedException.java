package com.ralnoro.analytics.ph.common.exp.toDS2.ex;

import com.ralnoro.analytics.ph.RTDMLocalizableException;

/**
 * A table function's columns clause names a computed column, which the DS2 translation does not support.
 */
public class ComputedColumnNotSupportedException extends RTDMLocalizableException
{
    /** Serialization UID. */
    static final long serialVersionUID = -1;

    /**
     * @param columnName The computed column's name.
     */
    public ComputedColumnNotSupportedException(String columnName)
    {
        super(ComputedColumnNotSupportedException.class, new Object[] { columnName });
    }
}
