/*
 * Table model for a communication's statuses, one StatusDO per row, shown as name, validity and
 * method columns. Validity and method are stored on the row as a boolean and as the string
 * "automatic" or "manual", but they are shown and edited as localized labels from VALID and
 * METHOD. getValueAt and setValueAt translate between the two forms in each direction. Which cells
 * are editable depends on whether a status is new or user defined, or an existing one.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ColumnData;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModel;

import javax.swing.JLabel;

/**
 *  Table model for the status
 */
public class CommunicationStatusTableModel extends MutableTableModel {

	public static final int COL_STATUS = 0;
    public static final int COL_VALID = 1;
    public static final int COL_METHOD = 2;
    
    public static final ColumnData COLUMNS[] = {
        new ColumnData(SMCResources.getString("Communication.Table.Status.txt"),     250, JLabel.LEFT),
        new ColumnData(SMCResources.getString("Communication.Table.StatusValid.txt"),     80, JLabel.LEFT),
        new ColumnData(SMCResources.getString("Communication.Table.StatusMethod.txt"),      100, JLabel.LEFT)
    };

    /**
     * In VALID and METHOD, index 0 holds the true or automatic label and index 1 the false or
     * manual one; getValueAt, setValueAt and the panel's combo boxes all rely on this order.
     */
    public static final String VALID[] = {SMCResources.getString("Communication.Table.StatusValidYes.txt"),
    		SMCResources.getString("Communication.Table.StatusValidNo.txt")};
    public static final String METHOD[] = {SMCResources.getString("Communication.Table.StatusMethodAuto.txt"),
    		SMCResources.getString("Communication.Table.StatusMethodManual.txt")};


	public CommunicationStatusTableModel(Class dataClass) {
				super(dataClass);
	}

    public int getColumnCount() { return COLUMNS.length; }

    public Object getValueAt(int rowIndex, int columnIndex) {
    	// Out-of-range rows and unknown columns read as an empty string.
    	if (rowIndex < 0 || rowIndex >= getRowCount()) return "";
        StatusDO row = (StatusDO)tableData.elementAt(rowIndex);
        switch (columnIndex) {
            case COL_STATUS:  return row.getName();
            case COL_VALID:   return row.isValid() ? VALID[0] : VALID[1];
            case COL_METHOD:  {
            	// Any method other than "automatic" is shown with the manual label.
            	if (row.getMethod().equals("automatic")){
            		return METHOD[0];
            	}
            	else {
            		return METHOD[1];
            	}
            	}
        }
        return "";
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Null values and out-of-range rows are ignored; other values are compared through
		// toString, so any text other than the Yes label clears the valid flag and any text other
		// than the automatic label stores "manual".
		if (rowIndex < 0 || rowIndex >= getRowCount() || aValue == null) return;
        StatusDO row = (StatusDO)tableData.elementAt(rowIndex);
        String sValue = aValue.toString();

        switch (columnIndex) {
            case COL_STATUS:
                row.setName(sValue);
                break;
            case COL_VALID:
                if (sValue.equals(VALID[0])) {
                   	row.setValid(true); 
                } else {
                	row.setValid(false);
                }
                break;
            case COL_METHOD:
            	if (sValue.equals(METHOD[0])) {
            		row.setMethod("automatic");
            	} else {
            		row.setMethod("manual");
            	} 
                break;            	
        }
    }
 
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	StatusDO row = (StatusDO)tableData.elementAt(rowIndex);
		// A row counts as new when it has a blank id or is user defined; such rows may edit name
		// and validity but not method.
		if ( row == null || row.getId().trim().equals("") || row.isUserDefinedStatus() ) {
			// New status
			if (columnIndex == COL_METHOD) {
				return false;
			} else {
				return true;
			}
		} else {
			// Existing status
			if (columnIndex > COL_STATUS && columnIndex < COL_METHOD && !row.getMethod().equals("automatic")) {
				return true;
			} else {
				return false;
			}
		}

    }

    /**
     * Header titles come from COLUMNS; the column index must be within its three entries.
     */
    public String getColumnName(int column) { return COLUMNS[column].title; }
}
