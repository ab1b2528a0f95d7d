package com.ralnoro.analytics.forecasting.swing.fstudio.application;

/**
 * Interface to provide access to Forecasting Studio App state for persistence
 */
public interface FsMemento {
	/**
	 * Getters match the optional launch properties with the same names.
	 */
	String getLHSView();

	String getRHSView();

	String getSeriesSelection();

	String getBYVarDelimiter();
}
