/*
 * Dialog that lets the user split columns between an available list and a selected list in a
 * SelectListPanel, starting from the caller's selected columns. Available columns are the visible
 * ones not already selected. The restore button empties the available list and selects every
 * column. validate refuses an empty selection. saveData copies the panel's selected values into
 * _selectedColumns, which getSelectedColumns then returns; before that, it returns the caller's
 * list.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectListPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PagedTableSearchCustomizationDialog extends BaseDialog
{
	private SelectListPanel _selectPanel;
	private List _allColumns;
	/**
	 * Holds the caller's list until saveData replaces it with the panel's list.
	 */
	private List _selectedColumns; /* of TableColumnMetadata objects */

	public PagedTableSearchCustomizationDialog(Shell parent, List allColumns, List selectedColumns)
	{
		super(parent);
		_allColumns = allColumns;
		_selectedColumns = selectedColumns;
		setDialogTitle(RB.getStringResource("PagedTableSearchCustomizationDialog.dialogTitle.txt"));
	}
	
	public List getSelectedColumns() { return _selectedColumns; }

	protected void createUI(Composite parent)
	{
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 6;

		Composite contentPanel = new Composite(parent, SWT.NONE);
		contentPanel.setLayout(layout);
		contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		List available = new ArrayList();
		List selected = new ArrayList();
		// A column is offered only if it is visible and not already selected; contains depends on
		// how TableColumnMetadata defines equality.
		for (int i=0; i<_allColumns.size(); i++)
		{
			TableColumnMetadata col = (TableColumnMetadata) _allColumns.get(i);
			if (col.isVisible() && !_selectedColumns.contains(col)) { available.add(col); }
		}
		// Selected columns are copied into a new list in their existing order, so the panel does
		// not work on the caller's list.
		for (int i=0; i<_selectedColumns.size(); i++)
		{
			TableColumnMetadata col = (TableColumnMetadata) _selectedColumns.get(i);
			selected.add(col);
		}

		_selectPanel = new SelectListPanel(contentPanel, SWT.NONE, available, selected, true);
		_selectPanel.setAvailableLabel(RB.getStringResource("PagedTableSearchCustomizationDialog.availableColumns.control.label"));
		_selectPanel.setSelectedLabel(RB.getStringResource("PagedTableSearchCustomizationDialog.selectedColumns.control.label"));
		_selectPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_selectPanel.setSelectedLabelProvider(new PagedTableSearchLabelProvider());
		_selectPanel.setAvailableLabelProvider(new PagedTableSearchLabelProvider());
		
		Button restoreButton = new Button(contentPanel, SWT.PUSH);
		restoreButton.setText(RB.getStringResource("PagedTableSearchCustomizationDialog.restoreDefaults.control.label"));
		restoreButton.addSelectionListener(
				new SelectionAdapter()
				{
					 public void widgetSelected(SelectionEvent e) { restoreDefaults(); }
				});

	}

	protected void saveData()
	{
		_selectedColumns = _selectPanel.getSelectedValues();
	}
	
	protected boolean validate()
	{
		boolean rval = true;
		// An empty selection shows a message and returns false.
		if (_selectPanel.getSelectedValues().isEmpty())
		{
			Message.showMessage(RB.getStringResource("PagedTableSearchCustomizationDialog.noSelectedColumns.txt"));
			rval = false;
		}
		return rval;
	}
	
	/**
	 * Resets to every column in _allColumns, in their original order, including invisible columns
	 * that createUI kept out of the available list.
	 */
	private void restoreDefaults()
	{
		List available = new ArrayList();
		_selectPanel.setAvailableValues(available);
		
		List selected = new ArrayList();
		Iterator i = _allColumns.iterator();
		while (i.hasNext())
		{
			TableColumnMetadata col = (TableColumnMetadata) i.next();
			selected.add(col);
		}
		_selectPanel.setSelectedValues(selected);
	}
	
	private class PagedTableSearchLabelProvider extends LabelProvider
	{
		public String getText(Object element)
		{
			TableColumnMetadata col = (TableColumnMetadata) element;
			// Falls back to the column name when the label is empty.
			String val = AppUtilShared.isEmpty(col.getLabel()) ? col.getName() : col.getLabel();
			return val;
		}
	}
	
}
