package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectListPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog used by users to customize their table columns.
 *
 */
public class TableCustomizationDialog extends BaseDialog {
	private SelectListPanel _selectPanel;
	private ITableColumnProvider _provider;
	/**
	 * These are display positions from the table control, not column ids. createUI converts each
	 * one with getColumnId.
	 */
	private int _colOrder[];
	/**
	 * Stays null until saveData runs, so it is still null if the dialog was cancelled.
	 */
	private int[] _selectedColumnIds;
	
	/**
	 * Creates a TableCustomizationDialog.
	 * @param parent the parent shell of the dialog
	 * @param provider the column provider
	 * @param colOrder the column order as found in the visual table control
	 */
	public TableCustomizationDialog(Shell parent, ITableColumnProvider provider, int colOrder[]) {
		super(parent);
		_provider = provider;
		_colOrder = colOrder;
		setDialogTitle(RB.getStringResource("TableCustomizationDialog.dialogTitle.txt"));
	}
	
	/**
	 * Returns an array of column ids; or, null if the dialog was canceled.
	 * @return an array of column ids.
	 */
	public int[] getSelectedColumnIds() {
		return _selectedColumnIds;
	}
	
	protected void createUI(Composite parent) {
		// Create the panel that holds the table customization widgets
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0; layout.marginHeight = 0;
		layout.verticalSpacing = 6;
		Composite contentPanel = new Composite(parent, SWT.NONE);
		contentPanel.setLayout(layout);
		contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Create the select list panel
		List available = new ArrayList(); // List<ColumnInfo>
		List selected = new ArrayList(); // List<ColumnInfo>
		List lockedSelected = new ArrayList(); // List<ColumnInfo>
		// Create a list containing the currently selected values
		for (int i = 0; i < _colOrder.length; i++) {
			// The position is mapped to a column id before the lookup. getColumnInfo must return a
			// value for every position, because col is used without a null check.
			ColumnInfo col = _provider.getColumnInfo(_provider.getColumnId(_colOrder[i]));
			if (col.isVisible()) {
				selected.add(col);
				// non moveable columns are locked in the selected list
				if (!col.isMoveable()) {
					lockedSelected.add(col);
				}
			}
		}

		// Determine the set of available values
		Iterator iter = _provider.getAllColumnInfo().iterator();
		while(iter.hasNext()) {
			ColumnInfo col = (ColumnInfo)iter.next();
			// Available is all columns minus the selected ones. This relies on ColumnInfo
			// equality, as used by contains.
			if (!selected.contains(col)) {
				available.add(col);
			}
		}
		_selectPanel = new SelectListPanel(contentPanel, SWT.NONE, available, selected, lockedSelected, true);
		_selectPanel.setAvailableLabel(RB.getStringResource("TableCustomizationDialog.availableColumns.control.label"));
		_selectPanel.setSelectedLabel(RB.getStringResource("TableCustomizationDialog.selectedColumns.control.label"));
		_selectPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Restore defaults button
		Button restoreButton = new Button(contentPanel, SWT.PUSH);
		restoreButton.setText(RB.getStringResource("TableCustomizationDialog.restoreDefaults.control.label"));
		restoreButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Restore default values
				restoreDefaults();
			}
		});
	}
	
	protected void saveData() {
		List selValues = _selectPanel.getSelectedValues();
		// The ids come out in the order of the selected list, which gives the new column order.
		_selectedColumnIds = new int[selValues.size()];
		for (int i = 0; i < selValues.size(); i++) {
			ColumnInfo colInfo = (ColumnInfo)selValues.get(i);
			_selectedColumnIds[i] = colInfo.getId();
		}
	}

	protected boolean validate() {
	   boolean rval = true;
	   // An empty selection is refused, so saveData never produces a zero-length array.
	   if (_selectPanel.getSelectedValues().isEmpty()) {
		   Message.showMessage(RB.getStringResource("TableCustomizationDialog.noSelectedColumns.txt"));
		   rval = false;
	   }
	   return rval;
	}

	/**
	 * Restore the default selected values to the select list
	 */
	private void restoreDefaults() {		
		List available = new ArrayList(); // List<ColumnInfo>
		List selected = new ArrayList(); // List<ColumnInfo>
		// Unlike createUI, these entries are already column ids, so no position mapping is done.
		// The locked list is not rebuilt here.
		int[] defaultColumns = _provider.getDefaultColumns();
		for (int i = 0; i < defaultColumns.length; i++) {
			selected.add(_provider.getColumnInfo(defaultColumns[i]));
		}

		// Determine the set of available values
		Iterator iter = _provider.getAllColumnInfo().iterator();
		while(iter.hasNext()) {
			ColumnInfo col = (ColumnInfo)iter.next();
			if (!selected.contains(col)) {
				available.add(col);
			}
		}

		_selectPanel.setAvailableValues(available);
		_selectPanel.setSelectedValues(selected);
	}
}
