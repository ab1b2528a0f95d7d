/*
 * Stand-in for the platform's com.ralnoro.prompts.datatypes.values.ValueUtil (outside code that cannot be had here): the
 * persistable form of a prompt value.
 */
package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.util.xmlpersist.PersistenceInterface;

import java.io.Serializable;

public class ValueUtil
{
    /** The value as it is written to XML: a value that can be written, else the value held in a BasePersistedValue (null when it cannot be kept). */
    public static PersistenceInterface getPersistableValue(Object value)
    {
        if (value instanceof PersistenceInterface) return (PersistenceInterface) value;
        return value instanceof Serializable ? new BasePersistedValue(value) : null;
    }
}
