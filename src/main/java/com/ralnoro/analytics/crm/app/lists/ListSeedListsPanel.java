package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.GetSeedListCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;

/**

 * Panel for displaying a table of seeds lists and associated actions.
 * 
 */
public class ListSeedListsPanel extends ListPanel {
	
	// Table column labels.
	private static final String[] TBL_COL_NAMES = new String[] {
		AppResources.getResource("ChooseSeedsListDialog.nameCol.txt"),	
		AppResources.getResource("ChooseSeedsListDialog.dateCol.txt"),
		AppResources.getResource("ChooseSeedsListDialog.ownerCol.txt")
	};

	// Table columns types corresponding to column labels.
	private static final int[] TBL_COL_TYPES = new int[] {
		2,
		1,
		2
	};

	// Column indices.
	private static final int NAME_COL = 0;
	private static final int DATE_COL = 1;
	private static final int OWNER_COL = 2;
	
	// Main backend data.
	private List _seedLists;

	// Reusable table model.
	private SeedTableModel _tableModel = new SeedTableModel();

	// Suppress setWaitingState() recursion.
	private boolean _settingWaitingState = false;

	// Should the panel show the filter combo box?
	private boolean _showFilter;

	
	/**
	 * Construct panel to display the given collection of seed lists.
	 *
	 * @param seedLists	a collection of SeedListConciseInfoDO objects
	 * @param filters 	filter items for the section drop-down (if empty, filter component is hidden)
	 */
	public ListSeedListsPanel(List seedLists, List filters) {

		_seedLists = seedLists;
        
        // Show filter only if requested.
        _showFilter = !filters.isEmpty();

		initPanel(filters);
	}


	/**
	 * Refresh the table with the given collection of seed lists.
	 * (Overrides method in superclass).
	 *
	 * @param seedLists	a collection of SeedListConciseInfoDO objects
	 */
	public void refreshData(List seedLists) {

		_seedLists = seedLists;
		
		_tableModel.fireTableDataChanged();

		scrollToTop();	}


	/**
	 * Get the TableModel.
	 * (Overrides method in superclass).
	 *
	 * @return	the table model
	 */
	protected TableModel getTableModel() {
		return _tableModel;
	}


	/**
	 * Create list of field objects describing each table column.
	 * (Overrides method in superclass).
	 *
	 * @return	a list of FieldInfoDO
	 */
	protected List createFilterFields() {
		
		List filterFields = new ArrayList();
	
        if(_showFilter) {
			// Describe each table column.
			for(int i=0; i < TBL_COL_NAMES.length;i++) {
			
				FieldInfoDO field = new FieldInfoDO();
				field.setDisplayLabel(TBL_COL_NAMES[i]);
				field.setDataType(TBL_COL_TYPES[i]);
			
				// Add at the column's index to preserve column indexing.
				filterFields.add(i, field);
			}
        }
		
		return filterFields;
	}


	/**
	 * Apply the given filter item to the list.
	 * (Overrides method in superclass).
	 *
	 * @param filter			the filter item to apply
	 */
	protected void applyFilter(FilterItemDO filter) {
	
		// Reload the list of seed lists.
		doRefresh();
	}
	

	/**
	 * Get formatter to use with the given column.
	 * (Overrides method in superclass).
	 *
	 * @param col	column number (model based).
	 * @return		formatter to use with the column; or null to use default.
	 */
	protected DefaultFormatter getColumnFormatter(int col) {

		DefaultFormatter rval = null;

		if(col == DATE_COL) {
			rval = new DateFormatter(Const.DATETIME_DISPLAY_FORMAT);
		}

		return rval;
	}


	/**
	 * Refresh the seed lists.
	 */
	private void doRefresh() {

		GetSeedListCommand cmd = new GetSeedListCommand();
		cmd.execute(this);
	}


	/**
	 * (Overrides method in superclass).
	 */
	public void setWaitingState(boolean waiting) {
	
		Container parent = getTopLevelAncestor();
		
		if (_settingWaitingState == false && parent instanceof BaseDialog) {
			_settingWaitingState = true;
			((BaseDialog)parent).setWaitingState(waiting);
			_settingWaitingState = false;
		} else {
			super.setWaitingState(waiting);
		}
	}


	/**
	 * Table model for displaying a set of seed lists.
	 */	
	private class SeedTableModel extends AbstractTableModel {
		
		/**
		 * Get number of columns in the table.
		 *
		 * @return	the column count
		 */
		public int getColumnCount() {
			return TBL_COL_NAMES.length;
		}


		/**
		 * Get number of rows in the table.
		 *
		 * @return	the row count
		 */
		public int getRowCount() {
			return _seedLists.size();
		}


		/**
		 * Get the column label for the specified column.
		 *
		 * @param col	column number (model based).
		 * @return		the column label
		 */
		public String getColumnName(int col) {
		
			return TBL_COL_NAMES[col];
		}


		/**
		 * Get the class of the specified column.
		 *
		 * @param col	column number (model based).
		 * @return		the class of object that appears in the given column
		 */
		public Class getColumnClass(int col) {

			Class rval = String.class;
			if (col == DATE_COL) {
				rval = Date.class;
			}

			return rval;
		}


		/**
		 * Return the appropriate value to appear in the specified column, for the given row.
		 * (Implements method in TableModel).
		 *
		 * @param row		the row number (model based)
		 * @param col		the column number (model based)
		 */
		public Object getValueAt(int row, int col) {
		
			Object rval = null;

			SeedListConciseInfoDO list = (SeedListConciseInfoDO)_seedLists.get(row);

			switch (col) {
				case NAME_COL:
					rval = list.getName();
					break;
				case OWNER_COL:
					rval = list.getCreatedBy();
					break;
				case DATE_COL:
					rval = list.getDateModified();
					break;
			}
		
			return rval;
		}
	}
}
