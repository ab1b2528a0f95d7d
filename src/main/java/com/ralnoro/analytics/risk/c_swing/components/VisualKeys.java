package com.ralnoro.analytics.risk.c_swing.components;

/**
 * Defines visual keys used by view components.
 */
public class VisualKeys 
{
    /**
     * Each value is a key string, not display text shown to users.
     */
    public static final String LABEL_SEPARATOR = "global.labelSeparator";
    public static final String CCV_FORMAT_LABEL = "MultiListPanel.ccvLabel.fmt.txt";
    public static final String CCV_LABEL = "MultiListPanel.ccv.txt";
}
