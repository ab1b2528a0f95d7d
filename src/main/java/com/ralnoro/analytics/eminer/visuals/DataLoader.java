package com.ralnoro.analytics.eminer.visuals;

/**
 * Reads the rows of a table into a model.
 */
public interface DataLoader {

	/** Reads the rows into the model. */
	void loadData();

	void setModel(Object model);

	Object getModel();
}
