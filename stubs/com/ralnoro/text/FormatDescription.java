/*
 * Stand-in for the platform's description of a SAS format: its base name and
 * the widths it accepts.
 */
package com.ralnoro.text;

public class FormatDescription
{
    private final String baseFormatName;
    private final int minWidth;
    private final int maxWidth;
    private final int defaultWidth;

    public FormatDescription(String baseFormatName, int minWidth, int maxWidth, int defaultWidth)
    {
        this.baseFormatName = baseFormatName;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.defaultWidth = defaultWidth;
    }

    public String getBaseFormatName()
    {
        return baseFormatName;
    }

    public int getMinWidth()
    {
        return minWidth;
    }

    public int getMaxWidth()
    {
        return maxWidth;
    }

    public int getDefaultWidth()
    {
        return defaultWidth;
    }
}
