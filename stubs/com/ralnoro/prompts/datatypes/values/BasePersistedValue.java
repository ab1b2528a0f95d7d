/*
 * Stand-in for the platform's com.ralnoro.prompts.datatypes.values.BasePersistedValue (outside code that cannot be had
 * here): a prompt value in the form that is written to XML and read back, holding the value itself.
 */
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.util.xmlpersist.PersistenceInterface;

public class BasePersistedValue implements PersistenceInterface
{
    private static final long serialVersionUID = 1L;

    private final Object value;

    public BasePersistedValue(Object value)
    {
        this.value = value;
    }

    /** The prompt value. */
    public Object getValue()
    {
        return value;
    }
}
