package com.ralnoro.analytics.eminer.visuals.metadata;

import java.util.Map;

/**
 * What the metadata viewer shows of a model: its views, the data of each view by key, and the
 * model's properties.
 */
public interface MetadataContentProvider {
	/** The data that the views of the key show (a table model, SAS code, properties), or null. */
	Object getViewData(String key);

	MetadataView getView(String name);

	MetadataView[] getViews();

	Map getMetadataPropeties();

	/** Lets go of the views. */
	void term();
}
