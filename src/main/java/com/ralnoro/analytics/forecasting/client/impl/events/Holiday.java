package com.ralnoro.analytics.forecasting.client.impl.events;

import java.io.Serializable;

/**
 * A custom holiday of the environment: its keyword name and its label.
 */
public class Holiday implements Serializable
{
    public final String name;
    public final String label;

    public Holiday(String name, String label)
    {
        this.name = name;
        this.label = label;
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public String toString()
    {
        return label != null && label.length() > 0 ? label : name;
    }
}
