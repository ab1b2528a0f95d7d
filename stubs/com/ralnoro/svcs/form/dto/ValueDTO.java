/*
 * Stand-in for the platform's com.ralnoro.svcs.form.dto.ValueDTO (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.form.dto;

/** A prompt value as the form services send it. */
public class ValueDTO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private Object value;

    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }

    /** The value to send: null stays null, anything else is wrapped. */
    public static Object newValueDTO(Object value, boolean isDefinition, java.util.Locale locale)
    {
        if (value == null) return null;
        ValueDTO dto = new ValueDTO();
        dto.setValue(value);
        return dto;
    }
}
