package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The value of a global variable for a test run: its name and its values (one for a scalar, each
 * item for an array), as expressions in text.
 */
public class GlobalValue
{
    protected java.lang.String name;
    protected List<java.lang.String> value;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public List<java.lang.String> getValue()
    {
        if (value == null) {
            value = new ArrayList<java.lang.String>();
        }
        return value;
    }
}
