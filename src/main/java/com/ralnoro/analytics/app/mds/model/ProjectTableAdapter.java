/*
 * Presents input variables in a three-column table of selection, variable text and description.
 * The constructor describes each column as a three-item list and hands the lists to initColumns,
 * which unpacks them into addColumn calls. updateData rebuilds the rows from a map whose Boolean
 * values seed the selection cells when multipleSelection is on.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

public class ProjectTableAdapter extends AppTableModel {

	private static final long serialVersionUID = 410L;
	private boolean multipleSelection = false;

	public ProjectTableAdapter() {        
		super();
		
		// Each entry lists the header text, the initial cell marker and a Boolean flag, in that
		// order, because initColumns reads them by index.
		List[] columns = new ArrayList[3];

		// select
		List<Object> checkColumn = new ArrayList<Object>();
		checkColumn.add(RB.getString("PublishedObjectsAdapter.Select.txt"));
		checkColumn.add(AppTableModel.INIT_RADIO);
		checkColumn.add(true);
		columns[0] = checkColumn;
		
		// output var
		List<Object> fieldColumn = new ArrayList<Object>();
		fieldColumn.add(RB.getString("ProjectInputAdapter.OutputVar.txt"));
		fieldColumn.add(null);
		fieldColumn.add(false);
		columns[1] = fieldColumn;
		
		// description
		List<Object> descColumn = new ArrayList<Object>();
		descColumn.add(RB.getString("RequiredInVariablesAdapter.Description.txt"));
		descColumn.add(null);
		descColumn.add(false);
		columns[2] = descColumn;		
		
		initColumns(columns);
	}

	public void updateData(Map<Variable, Boolean> inputVars) {

	    	clearRowData();

	    	Object rowData[]; //Array must be instantiated for each row  
	    	ButtonGroup buttonGroup = new ButtonGroup();
	    	for(Variable variable: inputVars.keySet())
	    	{
	    		Object choose;
				if(isMultipleSelection()){
					// In checkbox mode the cell takes the map's Boolean for this variable. In
					// radio mode that value is ignored and each row gets a new RadioChoice.
					choose = inputVars.get(variable);
				}
				else{
					choose = new RadioChoice(buttonGroup);
				}
	    		rowData = new Object[] {choose, variable.toString(), variable.getDescription()};
	    	   	// The row's object is the variable's string form, not the Variable itself, and row
	    	   	// order follows the map's key iteration order.
	    	   	addRow( new Row(rowData, variable.toString()));
			}
	    	fireTableDataChanged();

	}
	
	public void initColumns(List[] columns) {
		for( int i=0; i< columns.length; i++){

			// Index 2 of each list must hold a Boolean, or this cast fails.
			addColumn( columns[i].get(0), columns[i].get(1), ((Boolean)columns[i].get(2)).booleanValue());
		}

	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
}
