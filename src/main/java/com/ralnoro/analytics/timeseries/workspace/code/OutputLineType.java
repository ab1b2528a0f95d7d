package com.ralnoro.analytics.timeseries.workspace.code;

/**
 * The kind of a line of SAS output.
 */
public enum OutputLineType
{
    NORMAL, NOTE, WARNING, ERROR, SOURCE, TITLE;

    /** A plain line of output (the forecasting parts' name for NORMAL). */
    public static final OutputLineType DEFAULT = NORMAL;
}
