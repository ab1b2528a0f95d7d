package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

/**
 * An Entity Summary object for a data set.
 */
public class ETSDataSetSummary extends ETSEntitySummary {
	/**
	 * Create an EntitySummary for a dataset.
	 * 
	 * @param dmm
	 *            data model manager
	 * @param fullLibName
	 *            the library of the dataset
	 * @param name
	 *            the name of the dataset
	 */
	public ETSDataSetSummary(DataModelManager dmm, String fullLibName, String name) {
		// The name is set only after the superclass constructor has stored the manager and
		// library.
		super(dmm, fullLibName);
		setName(name);
	}

	/**
	 * Every instance reports DATASET, whatever its library or name.
	 */
	public ETSEntitySummaryType getType() {
		return ETSEntitySummaryType.DATASET;
	}

	public String getResourceKey() {
		return "FCmp.ETSEntitySummary.dataset.label.txt";
	}
}
