package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ResultsDatafilesItem/ResultsDatafilesItem is the item/UI Item under which all data files will be
 * displayed.
 */
public class ResultsDatafilesItem extends RiskItem {
	/**
	 * Constructor. Sets the object type to DataFileGroup.
	 * 
	 * @param source
	 *            Typically contains an Environment object.
	 */
	public ResultsDatafilesItem(Object source) {
		super(source, null, null);
		setObjectType("DataFileGroup");
	}

	/**
	 * Returns null if there is no Parent. Otherwise returns what the parent returns for the getObject() method.
	 * 
	 * @return Object
	 */
	public Object getObject() {
		// This folder has no object of its own and exposes the parent's Results so createItems can
		// read it.
		if (getParent() == null) {
			return null;
		}
		return getParent().getObject();
	}

	/**
	 * Creates a dataset item for each data set of the results, named after the data set and shown with its
	 * label when one is set, followed by one item for each cube.
	 */
	public List createItems() {
		// Data set items come first, then one item per cube.
		List items = new ArrayList();

		Environment env = getEnvironment();
		if (env == null) {
			return items;
		}

		Results results = (Results) getObject();
		if (results == null) {
			return items;
		}

		String[] labels = results.getDataSetLabels();
		String[] names = results.getDataSetNames();

		for (int j = 0; names != null && j < names.length; j++) {
			// The label is shown when it is non-empty, otherwise the data set name; e.g. label ""
			// and name "X" show "X". The name stays the data set name.
			String displayName = (labels[j] != null && labels[j].length() > 0) ? labels[j] : names[j];
			RiskItem item = new ResultsDatasetItem(env, displayName);
			item.setName(names[j]);
			item.setLabel(labels[j]);
			item.setParent(this);
			items.add(item);
		}

		Map[] cubeProperties = results.getCubeProperties();
		// A null cube property array gives zero cube items.
		int size = (cubeProperties != null) ? cubeProperties.length : 0;

		CubeRiskItem[] cubes = new CubeRiskItem[size];

		for (int j = 0; j < cubes.length; j++) {
			cubes[j] = new CubeRiskItem(env, cubeProperties[j]);
			cubes[j].setParent(this);
			items.add(cubes[j]);
		}

		return items;
	}
}
