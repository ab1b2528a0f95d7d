/*
 * Table model with two columns that shows, for a selected analytic model, each project variable
 * next to the model variable it maps to. updateData takes the model's project-variable map, puts
 * an empty entry for each parent-project output variable it lacks, and then builds one row per map
 * entry. getMap returns that same map afterwards.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.Iterator;
import java.util.Map;

public class ModelMappingViewAdapter extends AppTableModel {

	private static final long serialVersionUID = 1;
	Map<String, String> map;

	public ModelMappingViewAdapter() {
		this.addColumn(TXT.VIEW_MODEL_MAPPING_PROJECT_VARS);
		this.addColumn(TXT.VIEW_MODEL_MAPPING_MODEL_VARS);
	}

	/**
	 * Returns null until updateData has run at least once.
	 */
	public Map getMap() {
		return map;
	}

	/**
	 * Update the table model with the project variable mappings of the
	 * selected analytic model.
	 * 
	 * @param obj
	 *            - user object of the selected node.
	 */
	public void updateData(Object obj) {

		this.clearRowData();

		Model curModel = (Model) obj;

		map = curModel.getProjectVariablesMap();

		Project proj = curModel.findParentProject();
		Variable pOutput[] = proj.getOutputVars();

		// A project output variable with no mapping gets an empty string, so it still appears as a
		// row with a blank model-variable cell.
		for (Variable var : pOutput) {
			if (!map.containsKey(var.getName()))
				map.put(var.getName(), "");
		}

		Object key;
		// Rows follow the map's key iteration order, not the order of the project's output
		// variables.
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			key = it.next();

			Object value = map.get(key);

			Object[] rowData = { key, value };

			RowInterface row = new Row(rowData, null);
			this.addRow(row);
		}

		this.fireTableDataChanged();
	}
}
