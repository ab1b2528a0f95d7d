package com.ralnoro.analytics.forecasting.component.code;

/**
 * The lines of a piece of SAS output split into their texts and, at the same index, their line
 * types (the ordinal of the line's OutputLineType).
 */
public class OutputComponents
{
    public final String[] text;
    public final Integer[] type;

    public OutputComponents(String[] text, Integer[] type)
    {
        this.text = text;
        this.type = type;
    }
}
