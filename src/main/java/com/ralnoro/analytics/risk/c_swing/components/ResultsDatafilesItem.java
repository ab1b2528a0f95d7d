/*
 * Lists the datasets and cubes of a Results object as child nodes, reading that object from the
 * parent node, so a parent must be set before createItems runs; without one, no children are made.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResultsDatafilesItem extends RiskItem {

	public ResultsDatafilesItem(Object source) {
		super(source, null, null);
		setObjectType("DataFileGroup");
	}

	public Object getObject() {
		if (getParent() == null)
			return null;
		return getParent().getObject();
	}

	public List createItems() {
		List items = new ArrayList();
		Environment env = getEnvironment();
		Results results = (Results) getObject();
		if (results == null)
			return items;

		String[] labels = results.getDataSetLabels();

		String[] names = results.getDataSetNames();
		for (int j = 0; names != null && j < names.length; j++) {
			//show the label if there is one, otherwise the name
			final String displayName = (labels[j] != null && labels[j].length() > 0) ? labels[j] : names[j];
			RiskItem item = new RiskItem(env) {
				public String getDisplayName() {
					return displayName;
				}
			};
			item.setObjectType("Dataset");
			item.setName(names[j]);
			item.setLabel(labels[j]);
			item.setParent(this);
			items.add(item);
		}

		Map[] cubeProperties = results.getCubeProperties();
		// Null cube properties yield no cubes; cubes follow the datasets in the list.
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
