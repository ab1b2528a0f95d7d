/*
 * Lets the user pick which paged-table columns to sort by and set each chosen column to ascending
 * or descending. The constructor sets up the base select dialog with two column providers: the
 * available list shows only the column name, and the selected list adds a direction column.
 * createUI then makes the direction cells of the selected table editable through a read-only combo
 * box. CellModifier converts between combo indexes and SortDirection values on each
 * PagedTableColumnWrapper row and refreshes the viewer after every change. Rows are cast to
 * PagedTableColumnWrapper, so both lists must hold only that type.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.commons.SelectTableDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;

public class PagedTableSortDialog extends SelectTableDialog 
{
	/**
	 * These ids are used as the ColumnInfo ids, as the cases in getColumnValue and as the slot in
	 * the cell editor array.
	 */
	private static final int NAME_COL = 0;
	private static final int SORT_DIRECTION_COL = 1;
	
	private static final int NAME_COL_WIDTH = 100;
	private static final int SORT_DIRECTION_COL_WIDTH = 100;
	
	// indexes of the entries in the sort direction combo box
	private static final int ASCENDING_INDEX = 0;
	private static final int DESCENDING_INDEX = 1;
	
	/**
	 * Dialog to choose the columns a table is sorted by and their sort directions
	 * @param parentShell
	 * @param availableValues
	 * @param selectedValues
	 */
	public PagedTableSortDialog(Shell parentShell, List availableValues, List selectedValues)
	{
		super(parentShell, SWT.BORDER | SWT.MULTI, false, availableValues, selectedValues, null, null, "", false);		

		// specify the column providers
		ColumnProvider availableColumnProvider = new ColumnProvider(false);

		setAvailableColumnProvider(availableColumnProvider);				

		ColumnProvider selectedColumnProvider = new ColumnProvider(true);
		setSelectedColumnProvider(selectedColumnProvider);

		// the legends to display above the panels
		setAvailableLabel(RB.getStringResource("PagedTableSortDialog.available.txt"));
		setSelectedLabel(RB.getStringResource("PagedTableSortDialog.selected.txt"));				

		// Column 0 is NAME_COL, the one column that both providers always have.
		setFindFilterColumns(new int[] {0});
		setDialogTitle(RB.getStringResource("PagedTableSortDialog.dialogTitle.txt"));
	}      
	
	@Override
	protected void createUI(Composite parent) 
	{
		super.createUI(parent);			
		
		CustomTableViewer selectedTableViewer = getSelectPanel().getSelectedTableViewer();
		// The property strings are the same resource texts that canModify compares against, so the
		// sort direction key must match in both places or no cell becomes editable.
		selectedTableViewer.setColumnProperties(new String[] {RB.getStringResource("PagedTableSortDialog.name.txt"), RB.getStringResource("PagedTableSortDialog.sortDirection.txt")});
		selectedTableViewer.setCellModifier(new CellModifier(selectedTableViewer));
		
		ITableColumnProvider colProvider = selectedTableViewer.getColumnProvider();
		
		List allColumnInfo = colProvider.getAllColumnInfo();
		
		// The array is sized by the selected provider's column count, which is 2. The NAME_COL
		// slot stays null, so only the direction cell gets an editor.
		CellEditor[] editors = new CellEditor[allColumnInfo.size()];
		
		// This order must match ASCENDING_INDEX 0 and DESCENDING_INDEX 1, because getValue and
		// modify convert directions by those indexes. Using toString here and in getColumnValue
		// makes the combo entries match the displayed cell text.
		String[] sortDirections = {SortDirection.ASCENDING.toString(), SortDirection.DESCENDING.toString()};
		
		// SWT.READ_ONLY limits the user to the two listed entries, so no free text reaches modify.
		editors[SORT_DIRECTION_COL] = new ComboBoxCellEditor(selectedTableViewer.getTable(), sortDirections, SWT.READ_ONLY);		
		selectedTableViewer.setCellEditors(editors);
	}
	
	private class ColumnProvider extends AbstractColumnProvider
	{		
		public ColumnProvider(boolean showDirection)
		{
			addColumn(new ColumnInfo(NAME_COL, RB.getStringResource("PagedTableSortDialog.name.txt"), SWT.LEFT, NAME_COL_WIDTH));

			// Only the selected list passes true, so only that panel shows a direction to edit.
			if (showDirection)
			{
				addColumn(new ColumnInfo(SORT_DIRECTION_COL, RB.getStringResource("PagedTableSortDialog.sortDirection.txt"), SWT.RIGHT, SORT_DIRECTION_COL_WIDTH));
			}
		}
		
		public Object getColumnValue(Object obj, int colIndex)
		{
			Object rval = null;
			PagedTableColumnWrapper row = (PagedTableColumnWrapper)obj;
			
			switch (colIndex)
			{
				case NAME_COL:					
					rval = row.getDefaultTableColumnMetadata().getLabel();
					
					// The name is used when no label is set. For example, a column with label null
					// and name "claimId" shows "claimId".
					if (rval == null)
					{
						rval = row.getDefaultTableColumnMetadata().getName();
					}					
					break;
				case SORT_DIRECTION_COL:					
					rval = row.getSortDirection().toString();
					break;				
			}
			
			return rval;
		}
	}
	
	private class CellModifier implements ICellModifier 
	{
		CustomTableViewer _tableViewer;
		
		public CellModifier (CustomTableViewer tableViewer)
		{
			_tableViewer = tableViewer;
		}

		public boolean canModify(Object element, String property) 
		{
			if (property.equals(RB.getStringResource("PagedTableSortDialog.sortDirection.txt")))
			{
				return true;
			}
			
			return false;
		}

		public Object getValue(Object element, String property) 
		{
			// The viewer can pass either the widget Item or the row itself, so the wrapper is
			// taken from the Item's data when needed.
			if (element instanceof Item)
			{
				element = ((Item)element).getData();
			}
			
			PagedTableColumnWrapper column = (PagedTableColumnWrapper) element;	
			
			// Any direction other than ASCENDING, null included, selects the descending entry.
			if (column.getSortDirection() == SortDirection.ASCENDING)
			{
				return new Integer(ASCENDING_INDEX);
			}
			else
			{
				return new Integer(DESCENDING_INDEX);
			}
		}

		public void modify(Object element, String property, Object value) 
		{						
			if (element instanceof Item) 
			{
				element = ((Item)element).getData();				
			}
						
			Integer val = (Integer) value;
			
			SortDirection direction = SortDirection.ASCENDING;
			
			// Any other index gives ascending. This includes -1, which a combo cell editor can
			// report when nothing is selected.
			if (val.intValue() == DESCENDING_INDEX)
			{
				direction = SortDirection.DESCENDING;				
			}
						
			PagedTableColumnWrapper column = (PagedTableColumnWrapper) element;		
			
			column.setSortDirection(direction);
			
			// The refresh redraws the direction column with the new text.
			_tableViewer.refresh();
		}
	}
}
