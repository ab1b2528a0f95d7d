/*
 * Checks each model input variable against the columns of a selected table and shows one row per
 * variable: the matched column name, the variable name, and a green check or red X icon.
 * updateData rebuilds all rows from scratch and keeps the column map and the input array in
 * fields.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;

public class MapVariableDTOAdapter extends AppTableModel {
    
    private static final long serialVersionUID = -7541857983209214928L;
    private Map<String, ColumnDTO> idsVars = null;
    private Variable[] modelVars = null;

    public MapVariableDTOAdapter() {
        addColumn(RB.getString("MapVariableDTOAdapter.IDS.txt"));
        addColumn(RB.getString("MapVariableDTOAdapter.Required.txt"));
        addColumn(RB.getString("MapVariableDTOAdapter.Verified.txt"), INIT_ICON, false);
    }

    public void updateData(Model model, Table selectedIDS) {
    	clearRowData();
    	ColumnDTO column;
    	Icon rowIcon = ICON.RED_X_16;
    	String rowItem1 = " ";
    	String rowItem2;
    	Object[] row;
    	Iterator<String> iter;
    	// Neither the column map nor the input array may be null. An empty input array gives an
    	// empty table.
    	idsVars = selectedIDS.getColumns();
    	modelVars = model.getModelInput();
        for (int i=0; i < modelVars.length; i++){
            // reset the status icon
            rowIcon = ICON.RED_X_16;
            rowItem1 = " ";
            rowItem2 = modelVars[i].getName();
            // iterate through the vars in the IDS
            iter = idsVars.keySet().iterator();
            while (iter.hasNext()) {
                column = idsVars.get(iter.next());
                // Names match ignoring case and the first match wins. For example, variable "age"
                // and column "AGE" give the row "AGE", "age", green check. With no match, the
                // first cell stays a single space.
                if (modelVars[i].getName().equalsIgnoreCase(column.getName())) {
                    rowIcon = ICON.GREEN_CHECK_16;
                    rowItem1 = column.getName();
                    break;
                }
            }
            row = new Object[] {
                    rowItem1,
                    rowItem2,
                    rowIcon
            };
            addRow(row);
        }
        
    	fireTableDataChanged();
    }
    
}
