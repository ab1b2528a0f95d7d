package com.ralnoro.analytics.forecasting.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Restricts a string setting to a list of allowed values.
 */
public class StringSettingConstraint implements SettingConstraint
{
    private final List values;

    public StringSettingConstraint(List values)
    {
        this.values = values == null ? new ArrayList() : new ArrayList(values);
    }

    public StringSettingConstraint(String[] values)
    {
        this(values == null ? null : Arrays.asList(values));
    }

    /** The allowed values, in their order. */
    public List getValues()
    {
        return values;
    }

    public boolean validate(String value)
    {
        return value != null && values.contains(value);
    }

    public String toString()
    {
        return values.toString();
    }
}
