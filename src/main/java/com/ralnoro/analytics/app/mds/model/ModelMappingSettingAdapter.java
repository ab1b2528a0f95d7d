package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps each project output variable to a model output variable of the same type, through a choice
 * list per row.
 */
public class ModelMappingSettingAdapter extends AppTableModel {

	private static final long serialVersionUID = 1;
	/**
	 * Filled only by updateData, from the selections made at load time.
	 */
	Map<String, String> curMap;

	public ModelMappingSettingAdapter() {
		this.addColumn(TXT.VIEW_MODEL_MAPPING_PROJECT_VARS);
		this.addColumn(TXT.VIEW_MODEL_MAPPING_MODEL_VARS, new ChoiceList(),
				true);
	}

	public Map<String, String> getMap() {
		return curMap;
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

		Model analModel = (Model) obj;
		Variable[] pVars = analModel.findParentProject().getOutputVars();
		Map<String, String> map = analModel.getProjectVariablesMap();
		Variable[] outVars = analModel.getModelOutput();

		curMap = new HashMap<String, String>();

		ChoiceList varMappings = null;

		ArrayList<String> clist = new ArrayList<String>();

		// Only types C and N, in any case, are offered. Output variables of other types appear in
		// neither list.
		for (int ndx = 0, len = outVars.length; ndx < len; ndx++) {
			// if it's a character then add it to clist
			if (outVars[ndx].getType().equalsIgnoreCase("C"))
				clist.add(outVars[ndx].getName());
		}

		// always add a blank not mapped variable
		clist.add("");
		ArrayList<String> nlist = new ArrayList<String>();

		for (int ndx = 0, len = outVars.length; ndx < len; ndx++) {
			// if it's a numeric then add it to nlist
			if (outVars[ndx].getType().equalsIgnoreCase("N"))
				nlist.add(outVars[ndx].getName());
		}

		// always add a blank not mapped variable
		nlist.add("");

		for (int i = 0; i < pVars.length; i++) {

			Object value = null;
			Object key;

			// Key matching is exact and case-sensitive.
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				key = it.next();

				if (pVars[i].getName().equals(key)) {
					value = map.get(key);
					break;
				}
			}

			// Project variables are expected to be type C or N. varMappings is only assigned for
			// those two types.
			if (pVars[i].getType().equalsIgnoreCase("C")) {
				varMappings = new ChoiceList(clist);
			} else {
				if (pVars[i].getType().equalsIgnoreCase("N")) {
					varMappings = new ChoiceList(nlist);
				}
			}
			if (value != null) {
				varMappings.setSelectedItem(value);
			} else {
				// An unmapped variable selects the blank entry added to both lists.
				varMappings.setSelectedItem("");
			}

			Object[] rowData = { pVars[i].getName(), varMappings };

			// Every row gets the whole output array as its user object.
			RowInterface row = new Row(rowData, outVars);
			this.addRow(row);

			// Records the selection as text. An empty string means not mapped.
			curMap.put(pVars[i].getName(), varMappings.getSelectedItem()
					.toString());
		}

		this.fireTableDataChanged();

	}

}
