package com.ralnoro.analytics.mo.inputdatadetail.views;

import com.ralnoro.analytics.mo.common.table.DBTableViewerFactory;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Represents a class which holds a table with its name above it.
 * It also provides a convenience method, updateValue, which updates the value
 * of a cell in the table.
*/
public class InputDataTableViewerComposite extends Composite {
	
	
    private TableViewer tableViewer;

    /**
     * The index of the value column in the table viewer.
     */
	private static final int VALUE_COLUMN_INDEX = 1;

	
    /**
     * Creates a new TableComposite object which contains a label and a table,
     * which are considered a single component.
     *
     * @param parent The parent owning the label and table
     * @param dbTable The DBTable/TableDO instance from which to derive the columns and rows for the table
     * @param headerText The table name as will be displayed above the table
     * @param columnWidth The column width passed to the table viewer factory
     */
    public InputDataTableViewerComposite(Composite parent,
    		 					DBTable dbTable,
    		 					String headerText,
								int columnWidth) {
    	// The label goes on top and the table fills the rest, in one column with 10-pixel margins.
    	super(parent,SWT.NONE);

    	GridLayout layout;
    	layout = new GridLayout(1,false);
    	layout.marginHeight = 10;
    	layout.marginWidth = 10;
    	layout.verticalSpacing = 0;
    	layout.horizontalSpacing = 5;
    	setLayout(layout);
    	
    	GridData gridData;
    	setLayoutData(new GridData(GridData.FILL,
    							   GridData.FILL,
								   true,
								   true));
    	
    	Label label = new Label(this,SWT.NONE);
    	label.setText(headerText);
    	gridData = new GridData( GridData.BEGINNING,
								 SWT.BOTTOM,
								 true, // grab horizontal space
								 false);
    	label.setLayoutData(gridData);
        
        // The factory builds the columns and rows from dbTable using columnWidth.
        tableViewer = DBTableViewerFactory.getInstance().createTableViewer(this,dbTable,columnWidth);
    	gridData = new GridData( GridData.FILL,
				GridData.FILL,
				true, // grab horizontal space
				true);
    	tableViewer.getTable().setLayoutData(gridData);

    	// Size the table's columns.
		TableColumn[] tableColumns = tableViewer.getTable().getColumns();
		// Do not resize the first column
		for (int i = 0; i < tableColumns.length; i++) {
			// The first column keeps the width the factory gave it. Every other column is packed
			// to fit its content.
			if (i != 0)
				tableColumns[i].pack();
		}

    }
   
    /**
     * Updates the value cell of a particular row in the table.  The row index is zero-based and 
     * relative to the table.  The new value then replaces the old in the table.
     *
     * @param row Row to alter the cell's value 
     * @param col Column of the cell; the value column is always the one updated
     * @param value The replacement value
     */
    public void updateValue(int row, int col, String value) {
    	// col is never read, and column index 1 is always the one written. getItem throws
    	// IllegalArgumentException for a row outside 0 to item count minus 1.
    	Table table = tableViewer.getTable();
    	TableItem tableItem = table.getItem(row);
    	DBTableRow tableRow = (DBTableRow)tableItem.getData();
    	List values = tableRow.getValues();
    	// The row's value list is changed in place and must hold at least two entries. The refresh
    	// then redraws the table from the changed row data.
    	values.set(VALUE_COLUMN_INDEX, value);
    	
    	tableViewer.refresh();
    }
    
}
