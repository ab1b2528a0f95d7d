/*
 * Shows a model's output variables as rows of name, description, type, length and a "keep"
 * checkbox that starts unchecked. Each Variable is kept as its row's user object, and the array
 * read in is kept in a field.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class GeneratedOutVariableAdapter extends AppTableModel {

	// Instance
	private static final Log log = new Log4JLogger(GeneratedOutVariableAdapter.class.getName());
	/**
	 * Holds the array from the last updateData, replaced on each call.
	 */
	private Variable[] genOutVars = null;
    /***
     * Constructor for this class. Adds in the column names.
     */
    public GeneratedOutVariableAdapter() {

        // Define table columns
        addColumn(RB.getString("GeneratedOutVariableAdapter.Name.txt"));
        addColumn(RB.getString("GeneratedOutVariableAdapter.Description.txt"));
        addColumn(RB.getString("GeneratedOutVariableAdapter.Type.txt"));
        addColumn(RB.getString("GeneratedOutVariableAdapter.Length.txt"));
        addColumn(RB.getString("GeneratedOutVariableAdapter.Keep.txt"), INIT_BOOLEAN, true);

    }
    
    /**
     * Fills in the table with information from the Model.
     */

    public void updateData(Object obj) {

        this.clearRowData();
        // The argument must be a Model, and its output array must not be null, because its length
        // is read next.
        genOutVars = ((Model)obj).getModelOutput();
        log.debug("Gen Out Vars = " + genOutVars);
		for (int i = 0; i < genOutVars.length; i++) {
		   
		    Object[] rowData = new Object[]{
		            genOutVars[i].getName(),
		            genOutVars[i].getDescription(),
		            genOutVars[i].getType(),
		            genOutVars[i].getLength(),
		            new Boolean(false)
					};
		
		    this.addRow(new Row(rowData, genOutVars[i]));
        }

        this.fireTableDataChanged();

    }

}
