package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;

/**
 * Describes one analyzer output: its label, output keyword, mode, grouping and component number.
 */
public interface DisplayType {

    /**
     * Get the label for a DisplayType
     *
     * @return A string containing the label for the display type
     */
    public String getLabel();

    public String getExternalizedLabel(String[] params);

    public String getExternalizedDecompLabel(DecompType dt);

    public String getWindowTitle(String[] params);

    /**
     * Overload that also takes a decomposition type alongside the format parameters.
     */
    public String getWindowTitle(DecompType dt, String[] params);

    /**
     * Gets the keyword to use for output of this DisplayType
     *
     * @return The keyword for this DisplayType
     */
    public String getKeyword();

    public String getGraphKeyword();

    public String getCrossPlotKeyword();

    public String getTableKeyword();

    public DisplayMode getMode();

    /**
     * ModelDisplayTypes returns a clause with a leading space, such as " plot=(ACF)", or null for
     * an unhandled mode.
     */
    public String getKeywordString();

    public boolean hasMultipleTypes();

    public boolean hasMultipleFrames();

    public boolean isSeasonal();

    public DecompType getDecompType();

    public int getValuesAllowed();

    public int getComponentNumber();

    public DisplayGroup getDisplayGroup();
}
