/*
 * Contract for one kind of analyzer display. It gives the raw label, localized labels and window
 * titles, a keyword for each mode, and the display's group, decomposition type and flags, which
 * ModelDisplayTypes supplies per constant.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.dataspec.DecompType;

public interface DisplayType {
	public String getLabel();

	public String getExternalizedLabel(String args[]);

	public String getExternalizedDecompLabel(DecompType decompType);

	public String getWindowTitle(String[] args);

	public String getWindowTitle(DecompType decompType, String[] args);

	public String getKeyword();

	public String getGraphKeyword();

	public String getCrossPlotKeyword();

	public String getTableKeyword();

	public DisplayMode getMode();

	public String getKeywordString();

	public DecompType getDecompType();

	public DisplayGroup getDisplayGroup();

	public boolean hasMultipleTypes();

	public boolean hasMultipleFrames();

	public boolean isSeasonal();

	public int getValuesAllowed();

	public int getComponentNumber();
}
