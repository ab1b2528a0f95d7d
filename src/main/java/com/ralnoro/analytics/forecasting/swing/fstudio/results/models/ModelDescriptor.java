package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

/**
 * The classes implementing <code>ModelDescriptor</code> interface and similar to
 * the <code>AbstractForecastTableModel</code> do not actually fetch data, but
 * merely contain the identifying information about a given model.  This is 
 * used internally for managing and creating new tables. 
 */
public interface ModelDescriptor
{
	/**
	 * Returns an ID describing the type of model.
	 * @return The ID.
	 */
	public int getModelID();
}
