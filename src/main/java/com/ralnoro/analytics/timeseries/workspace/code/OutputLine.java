package com.ralnoro.analytics.timeseries.workspace.code;

import java.io.Serializable;

/**
 * One line of SAS output and its kind.
 */
public class OutputLine implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final OutputLineType type;
    public final String text;

    public OutputLine(OutputLineType type, String text)
    {
        this.type = type;
        this.text = text;
    }

    /** A line with the server's carriage control, which is not kept. */
    public OutputLine(int carriageControl, OutputLineType type, String text)
    {
        this(type, text);
    }
}
