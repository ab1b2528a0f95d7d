/*
 * Lists a physical table's columns as name, description, SAS type, SAS length and a "keep"
 * checkbox, keeping each ColumnInterface as the row's user object. The column list is fetched
 * remotely. Service and remote failures are printed and leave whatever rows were already added,
 * and the change event fires whether or not the fetch succeeds.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * This class supplies table model for the columns of a physical table.
 *
 */
public class IDSVariableAdapter extends AppTableModel {

	
	// Instance
	private List idsVars = null;

    /***
     * Constructor for this class. Adds in the column names.
     */
    public IDSVariableAdapter() {

        // Define table columns
        addColumn(RB.getString("IDSVariableAdapter.Name.txt"), INIT_STRING, false);
        addColumn(RB.getString("IDSVariableAdapter.Description.txt"), INIT_STRING, false);
        addColumn(RB.getString("IDSVariableAdapter.Type.txt"), INIT_STRING, false);
        addColumn(RB.getString("IDSVariableAdapter.Length.txt"), INIT_STRING, false);
        addColumn(RB.getString("IDSVariableAdapter.Keep.txt"), INIT_BOOLEAN, true);

    }
    
    /**
     * Fills in the table with the columns of the selected physical table.
     */

    public void updateData(PhysicalTableInterface selectedIDS) {

        // Clearing happens before the remote call, so a failed fetch leaves an empty or partly
        // filled table, not the old one.
        this.clearRowData();
        
        try {
        	// The fetched list is also kept in idsVars.
        	idsVars = selectedIDS.getColumns();
        	ColumnInterface column;
			for (Iterator iter = idsVars.iterator(); iter.hasNext();){
			    column = (ColumnInterface) iter.next();
			    
			    Object[] rowData = new Object[]{
			            column.getName(),
			            column.getDescription(),
			            column.getColumnAttributes().getSasColumnType(),
			            Integer.toString(column.getColumnAttributes().getSasColumnLength()),
			            new Boolean(false)
			        };
			    
			    this.addRow(new Row(rowData, column));
            }   
        } catch (ServiceException e1) {
            e1.printStackTrace();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        } finally {
            this.fireTableDataChanged();
        }
    }

}
