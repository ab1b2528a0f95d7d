/*
 * Wraps one data transfer object class, checked for null once at construction and fixed
 * afterwards, so getDataTransferObjectClass never returns null.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

public class AttributeFilter
{
    private final Class _dtoClass;

    protected AttributeFilter(Class dtoClass)
    {
        if (dtoClass == null)
        {
            throw new IllegalArgumentException("null data transfer object class");
        }

        _dtoClass = dtoClass;
    }

    /**
     * Get the data transfer object class.
     */
    public Class getDataTransferObjectClass()
    {
        return _dtoClass;
    }
}
