/*
 * Lists a model's project-to-model variable mapping as two-column rows of project variable and
 * model variable. updateData takes the model's map, adds an empty entry for every output variable
 * of the parent project that is not yet in it, and shows one row per entry. getMap returns that
 * same map, including the added entries.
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

	private static final long serialVersionUID = 1L;
	
	Map<String,String> map;
	
	public ModelMappingViewAdapter(){
		addColumn(TXT.VIEW_MODEL_MAPPING_PROJECT_VARS);
		addColumn(TXT.VIEW_MODEL_MAPPING_MODEL_VARS);
	}
	
	public Map<String,String> getMap(){
		return map;
	}
	
	/**
	 * obj must be a Model. Rows follow the map's key iteration order and carry no user object.
	 */
	public void updateData(Object obj) {
		clearRowData();
		
        Model curModel = (Model) obj;
        map = curModel.getProjectVariablesMap();
        // Add any project output variables not yet in the mapping
        Project proj = curModel.findParentProject();
        Variable[] pOutput = proj.getOutputVars();
        for (Variable var : pOutput) {
        		if (!map.containsKey(var.getName())) {
        			map.put(var.getName(), "");
        		}
        }
		
		Iterator it = map.keySet().iterator();
		while(it.hasNext()){
			Object key = it.next();
			Object value = map.get(key);
			Object[] rowData = {key,value};
			RowInterface row = new Row(rowData,null);
			addRow(row);
		}
        fireTableDataChanged();
	}
}
