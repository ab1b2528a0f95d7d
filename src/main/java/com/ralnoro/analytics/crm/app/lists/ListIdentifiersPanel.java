/*
 * Shows a caller-supplied list of identifiers in a read-only table that allows one row to be
 * selected at a time. The list given to the constructor backs the inner table model, which reads
 * it on every call, so model row i is always list element i. Selection methods convert between
 * that model index and the table's view index, so they keep working when the view order differs.
 * Applying a filter only redraws the table.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This panel lists identifiers.
 */
public class ListIdentifiersPanel extends ListPanel
{
	// Table model information.
	private static final String[] TBL_COL_NAMES = {
			"SelectIdentifierDialog.nameCol.txt", 
			"SelectIdentifierDialog.descCol.txt",
			"SelectIdentifierDialog.typeCol.txt",
			"SelectIdentifierDialog.modDateCol.txt",
			"SelectIdentifierDialog.modByCol.txt"
	};
	/**
	 * One preferred width per column, in the order of the column index constants;
	 * getColumnPreferredWidth indexes it directly, so a new column needs an entry here as well.
	 */
	private static final int[] TBL_COL_WIDTHS = {
			   150, 
			   150,
			   100,
			   125,
			   125
	};
	/**
	 * These indices match positions in TBL_COL_NAMES, TBL_COL_WIDTHS and TBL_COL_TYPES, and the
	 * model's switch relies on them.
	 */
	private static final int NAME_COL = 0;
	private static final int DESC_COL = 1;
	private static final int TYPE_COL = 2;
	private static final int MOD_DATE_COL = 3;
	private static final int MOD_BY_COL = 4;
	// Filter data types per column (2 = string, 1 = date)
	private static final int[] TBL_COL_TYPES = {
		2,
		2,
		2,
		1,
		2
	 };

	// Instance variables
    private List<IdentifierConciseInfoDO> _identifiers = new ArrayList<IdentifierConciseInfoDO>();
    private IdentifiersTableModel _tableModel = new IdentifiersTableModel();

    /**
     * Constructor.
     */    
    public ListIdentifiersPanel(List<IdentifierConciseInfoDO> identifiers)
    {
    	// The given list replaces the empty default before initPanel runs, so the model already
    	// reads it when the panel is built.
    	_identifiers = identifiers;
   		// build the panel   
    	initPanel();
    }
    
    /**
     * Returns the identifier that is currently selected.
     */
    public IdentifierConciseInfoDO getSelectedIdentifier()
    {
        IdentifierConciseInfoDO rval = null;
        // The model row indexes _identifiers directly even when the view is reordered; a negative
        // value means nothing is selected, and null is returned.
        int selRow = getSelectedModelRow();
        if (selRow >= 0) {
            rval = _identifiers.get(selRow);
        }
        return rval;
    }
    
    /** Set the indicated definition as selected */
    public void setSelectedDefinition(String id) {
    	if (id == null) {
    		return;
    	}
    	// Linear search where the first matching id wins; its list index is mapped to the
    	// displayed row, e.g. list element 3 shown at view row 0 selects row 0. With no match, the
    	// selection is left unchanged.
    	for (int i=0; i<_identifiers.size(); i++) {
    		IdentifierConciseInfoDO def = _identifiers.get(i);
    		if (id.equals(def.getId())) {
    			setSelectedRow(getTable().convertRowIndexToView(i));
    			break;
    		}
    	}
	}
    
    /**
     * Creates the list panel.
     */
    protected JPanel createListPanel()
    {
    	JPanel panel = super.createListPanel();
    	panel.setPreferredSize(new Dimension(500, 200));
    	return panel;
    }
    
    /**
     * Changes column visibility after the table is created.
     */
    public void setColumnVisible(int col, boolean visible)
    {
        getTable().setColumnVisible(col, visible);
    }
    
    /**
     * Columns keep their preferred widths, which add up to 650, instead of shrinking to the
     * 500-pixel width set in createListPanel.
     */
    protected int getTableAutoResizeMode() {
    	return JTable.AUTO_RESIZE_OFF;
    }
    	
    /**
     * Only a single row may be selected in this list.
     */
    protected boolean allowMultipleRowSelection() {
    	return false;
    }
    
    protected int getColumnPreferredWidth(int col) {
    	return TBL_COL_WIDTHS[col];
    }
    
    /**
     * Returns the table's model.
     */
    protected TableModel getTableModel()
    {
        return _tableModel;
    }
   	
	/**
	 * This method is called when the user applies a filter from the get list
	 * dialog.
	 */
	protected void applyFilter(FilterItemDO filter)
	{
	     // redraw the table
        getTable().refreshTable();
	}

	/**
	 * Creates the filter items for the list filter panel.
	 * @return list of FilterItemDO
	 */
	private List createFilterItems()
	{
	    // Builds a single entry keyed "ALL" with null for the remaining arguments.
	    List items = new ArrayList();
	    FilterItemDO allItem = new FilterItemDO(AppResources.getResource("ListArbitrationProcessesPanel.allProcesses.txt"),
	            "ALL", null, null);
	    items.add(allItem);
	    
	  
	    return items;
	}
	
	/**
     * Defines a table model for the identifiers.
     */
    private class IdentifiersTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            return TBL_COL_NAMES.length;
        }
    
        public int getRowCount()
        {
            return _identifiers.size();
        }
        
        public String getColumnName(int col)
        {
            // Names are stored as resource keys and are resolved on each call.
            return AppResources.getResource(TBL_COL_NAMES[col]);
        }
        
        public Class getColumnClass(int col)
        {
            // Only the modified-date column reports Date, so the table treats its values as dates
            // rather than text.
            if (col == MOD_DATE_COL) {
                return Date.class;
            } else {
                return String.class;
            }
        }
        
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        
        public Object getValueAt(int row, int col)
        {
            Object rval = null;
            // The row is a model index, the same as the list index; a column outside the five
            // constants yields null.
            IdentifierConciseInfoDO identifier =  _identifiers.get(row);
            switch (col)
            {
            case NAME_COL:
                rval = identifier.getName();
                break;
                
            case DESC_COL:
                rval = identifier.getDescription();
                break;
                
            case TYPE_COL:
                // The raw identifier type is shown through its label lookup rather than as the
                // stored value.
                rval = AppHelper.getVariableTypeLabel(identifier.getIdentifierType());
                break;
                
            case MOD_DATE_COL:
                rval = identifier.getDateModified();
                break;
                
            case MOD_BY_COL:
                rval = identifier.getWhoModified();
                break;
            }
            return rval;
        }
    }
}
