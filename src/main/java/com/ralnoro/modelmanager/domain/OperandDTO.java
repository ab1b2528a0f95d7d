/*
 * Pairs a string value with its display label; both start null and are read and written through
 * matching getters and setters.
 */
package com.ralnoro.modelmanager.domain;

public class OperandDTO
{
    public OperandDTO() { }
    private java.lang.String value;
    private java.lang.String label;
    public java.lang.String getLabel()
    {
        return label;
    }
    public void setLabel(java.lang.String label)
    {
        this.label = label;
    }
    public java.lang.String getValue()
    {
        return value;
    }
    public void setValue(java.lang.String value)
    {
        this.value = value;
    }
}
