package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.GetExportDefinitionsCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;

/**
 * This panel lists export definitions.
 */
public class ListExportDefinitionsPanel extends ListPanel
{
	// Table model information.
	private static final String[] TBL_COL_NAMES = {
				   AppResources.getResource("ChooseExportDefDialog.nameCol.txt"),
				   AppResources.getResource("ChooseExportDefDialog.typeCol.txt"),
				   AppResources.getResource("ChooseExportDefDialog.outputCol.txt"),
			       AppResources.getResource("ChooseExportDefDialog.dateCol.txt"),
			       AppResources.getResource("ChooseExportDefDialog.ownerCol.txt")
	};
	// Filter data types per column (2 = string, 1 = date)
	private static final int[] TBL_COL_TYPES = {
						2,
						2,
						2,
	                    1,
						2
	 };

	/**
	 * Column indexes must follow the order of TBL_COL_NAMES and TBL_COL_TYPES; getValueAt and
	 * getColumnClass switch on them.
	 */
	private static final int NAME_COL = 0;
	private static final int TYPE_COL = 1;
	private static final int OUTPUT_COL = 2;
	private static final int DATE_COL = 3;
	private static final int OWNER_COL = 4;
   
    // Instance variables
    private List _defs;  // list of export definitions (ExportDefinitionConciseInfoDO)
    private ExportDefTableModel _tableModel = new ExportDefTableModel();
    private boolean _settingWaitingState = false;
    private boolean _showFilter = false;
    
    /**
     * Constructor.
     * 
     * @param defs list of ExportDefinitionConciseInfoDOs to list in the panel
     * @param filters list filters; the custom filter is shown only if this is not empty
     */
    public ListExportDefinitionsPanel(List defs, List filters)
    {
        _defs = defs;
        // filters must not be null. The flag is set before initPanel runs, so anything initPanel
        // calls already sees it.
        _showFilter = !filters.isEmpty();
        // build the panel   
        initPanel(filters);
    }
    
    /**
     * Called to display the new results when the user changes the list filter.
     * 
     * @param defs - the new list of export definitions.
     */
    public void refreshData(List defs)
    {
        // The model reads _defs on every call, so the list must be replaced before the change
        // event fires, or the table redraws the old rows.
        _defs = defs;
        _tableModel.fireTableDataChanged();
        scrollToTop();
    }
    
    /**
     * Returns the currently selected export definition or null.
     */
    public ExportDefinitionConciseInfoDO getSelectedExportDef()
    {
        ExportDefinitionConciseInfoDO rval = null;
        // A negative row means nothing is selected; otherwise the index goes straight into _defs.
        int selRow = getSelectedModelRow();
        if (selRow >= 0) {
            rval = (ExportDefinitionConciseInfoDO) _defs.get(selRow);
        }
        return rval;
    }

    /**
     * Returns the table's model.
     */
    protected TableModel getTableModel()
    {
        return _tableModel;
    }
   
	/**
	 * This method is called to get the filter field information the 
	 * panel uses to build the filter field panel.
	 * 
	 * @return List of FieldInfoDO
	 */
	protected List createFilterFields() {
	    // When the filter is hidden this stays empty. Otherwise there is one required field per
	    // column, in column order.
	    List filterFields = new ArrayList();
		if (_showFilter) {
			// TBL_COL_TYPES must be at least as long as TBL_COL_NAMES, or this loop throws
			// ArrayIndexOutOfBoundsException.
			for (int i=0; i<TBL_COL_NAMES.length; i++) {
				FieldInfoDO field = new FieldInfoDO();
				field.setDisplayLabel(TBL_COL_NAMES[i]);
				field.setDataType(TBL_COL_TYPES[i]);
				field.setRequired(true);
				filterFields.add(i, field);
			}
		}
		return filterFields;
	}	
	
	/**
	 * This method is called when the user applies a filter from the get list
	 * dialog.
	 */
	protected void applyFilter(FilterItemDO filter)
	{
	    // invoke command to re-draw the list with new filter
	    GetExportDefinitionsCommand cmd = new GetExportDefinitionsCommand();
	    cmd.execute(this);
	}
	
	/**
	 * Returns a formatter for the given column in the table.
	 * 
	 * @param col  Table column to get a formatter for.
	 */
	protected DefaultFormatter getColumnFormatter(int col)
	{
	    // Only the date column gets a formatter; every other column gets null.
	    DefaultFormatter rval = null;
	    if (col == DATE_COL) 
        {
	        rval = new DateFormatter(Const.DATETIME_DISPLAY_FORMAT);
	    }
	    return rval;
	}
	
	/** Override this method so that we can set the busy cursor on the dialog while hiding this panel */
	public void setWaitingState(boolean waiting) {
		Container parent = getTopLevelAncestor();
		// The flag routes a nested call from the dialog back here to super, so the two methods
		// cannot call each other forever. Panels not inside a BaseDialog always use super.
		if (_settingWaitingState || !(parent instanceof BaseDialog)) {
			super.setWaitingState(waiting);
		} else {
			_settingWaitingState = true;
			((BaseDialog) parent).setWaitingState(waiting);
			_settingWaitingState = false;
		}
	}
	/**
     * Defines a table model for the export definitions.
     */
    private class ExportDefTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            return TBL_COL_NAMES.length;
        }
    
        public int getRowCount()
        {
            return _defs.size();
        }
        
        public String getColumnName(int col)
        {
            return TBL_COL_NAMES[col];
        }
        
        public Class getColumnClass(int col)
        {
            Class rval = String.class;
            // Reporting Date lets the table render and compare this column as dates, not strings.
            if (col == DATE_COL) {
                rval =  Date.class;
            }
            return rval;
        }
        
        public Object getValueAt(int row, int col)
        {
            Object rval = null;
            // Every element of _defs is cast to ExportDefinitionConciseInfoDO. Columns outside 0
            // to 4 yield null.
            ExportDefinitionConciseInfoDO def = (ExportDefinitionConciseInfoDO) _defs.get(row);
            switch (col)
            {
            case NAME_COL:
                rval = def.getName();
                break;
                
            case TYPE_COL:
                rval = getSubject(def);
                break;
                
            case OUTPUT_COL:
                rval = AppHelper.getExportOutputType(def.getOutputType());
                break;
                
            case DATE_COL: 
                rval = def.getDateModified();
                break;
                
            case OWNER_COL:
                rval = def.getCreatedBy();
                break;
            }
            return rval;
        }
        
        private String getSubject(ExportDefinitionConciseInfoDO def)
        {
            // The resource text is passed as the label to use when the definition has no subject.
            return AppHelper.getSubjectLabel(def.getSubjectID(), 
                    AppResources.getResource("ChooseExportDefDialog.subjectNotDefined.txt"));
        }
    }

}
