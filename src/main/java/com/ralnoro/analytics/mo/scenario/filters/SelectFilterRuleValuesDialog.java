/*
 * Shows a modal checklist of string values with a given subset checked at first, and hands back
 * the checked strings after OK. The constructor stores both arrays. createDialogArea then builds
 * the label, the check table and the Select all / Unselect all buttons through the private
 * helpers. okPressed copies the table's check state back into selectedValues. Callers read
 * getSelectedValues after the dialog closes: after Cancel it still returns the array passed in,
 * now sorted.
 */
package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.Messages;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SelectFilterRuleValuesDialog extends Dialog {
	public static final String UNSELECT_ALL = Messages.SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_UNSELECT_ALL_BUTTON_txt;
	public static final String SELECT_ALL = Messages.SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_SELECT_ALL_BUTTON_txt;
	public static final String VALUES = Messages.SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_VALUES_LABEL_txt;
	public static final String SELECT_VALUES = Messages.SelectFilterRuleValuesDialog_SELECT_FILTER_RULE_VALUES_DIALOG_TITLE_txt;
	
	private String[] values;
	private String[] selectedValues;
	private CheckboxTableViewer tableViewer;
	
	public SelectFilterRuleValuesDialog(Shell parentShell, String[] values, String[] selectedValues) {
		super(parentShell);
		this.values=values;
		// Sorts the caller's own array in place, so the caller sees it reordered; a null array
		// throws NullPointerException here.
		Arrays.sort(selectedValues);
		this.selectedValues = selectedValues;
	}

	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(SELECT_VALUES);
	}
	
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		
		// Fixed hints give the dialog area a preferred size of 400 by 300 pixels however many
		// values are listed.
		GridData gridData = new GridData();
		gridData.widthHint = 400;
		gridData.heightHint = 300;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		// The table is built before the separator, so the separator sits between the table and the
		// OK/Cancel bar that Dialog adds below the dialog area.
		createTableViewer(composite);
		createSeparator(composite);
		
	    return composite;
	}
	
	private void createTableViewer(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gridData);
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(VALUES);
		gridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
		label.setLayoutData(gridData);
		
		// newCheckList gives one check box per row, and the row text comes from column 0 of
		// TableLabelProvider.
		tableViewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER);
		tableViewer.setContentProvider(new TableContentProvider(values));
		tableViewer.setLabelProvider(new TableLabelProvider());
		tableViewer.getTable().setLinesVisible(false);
		// setInput must run before setCheckedElements, because only elements the viewer already
		// shows can be checked; any selected value not present in values is ignored.
		tableViewer.setInput(values);
		tableViewer.setCheckedElements(selectedValues);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gridData);
		
		createButtonComposite(composite);
	}
	
    private void createButtonComposite(Composite parent) {
    	// Two equal-width columns put the two buttons side by side at the same width.
    	GridLayout layout = new GridLayout(2, true);
    	layout.marginHeight = 4;
    	layout.marginWidth = 0;
    	layout.horizontalSpacing = 5;
		layout.verticalSpacing = 0;
    	
    	Composite composite = new Composite(parent, SWT.NONE);
    	composite.setLayout(layout);
    	GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
    	composite.setLayoutData(gridData);
    	
    	Button selectAllButton = new Button(composite, SWT.NONE);
    	selectAllButton.setText(SELECT_ALL);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	selectAllButton.setLayoutData(gridData);
    	selectAllButton.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
    			// This changes only the table's check state; selectedValues is replaced only when
    			// OK is pressed.
    			tableViewer.setAllChecked(true);
    		}
    	});
    	
    	Button unselectAllButton = new Button(composite, SWT.NONE);
    	unselectAllButton.setText(UNSELECT_ALL);
    	gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    	unselectAllButton.setLayoutData(gridData);
    	unselectAllButton.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
    			tableViewer.setAllChecked(false);
    		}
    	});
    }
	
	private void createSeparator(Composite parent) {
	    GridLayout layout = new GridLayout(1, true);
	    layout.marginTop = 5;
	    layout.marginBottom = 5;
	    layout.marginWidth = 0;
	    
	    Composite composite = new Composite(parent, SWT.NONE);
	    composite.setLayout(layout);
	    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	    
	    Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	    separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	/**
	 * Passes straight through to Dialog, which dispatches the OK and Cancel ids to okPressed and
	 * cancelPressed.
	 */
	protected void buttonPressed(int buttonId) {
	    super.buttonPressed(buttonId);
	}

	protected void okPressed() {
		
		// Check state is read before super.okPressed closes the dialog and disposes the table. For
		// example, values {"a","b","c"} with b and c checked yield selectedValues {"b","c"}, in
		// table order.
		Object[] checkedElements = tableViewer.getCheckedElements();
		
		selectedValues = new String[checkedElements.length];
		for (int i = 0; i < checkedElements.length; i++) {
			selectedValues[i] = (String) checkedElements[i];
		}
		
	    super.okPressed();
	}
	
	public String[] getSelectedValues() {
		return selectedValues;
	}
	
	/**
	 * Returns the model array given at construction, whatever input object the viewer passes in.
	 */
	class TableContentProvider implements IStructuredContentProvider {

		private String[] model;
		
		public TableContentProvider(String[] model) {
			this.model = model;
		}
		
		public Object[] getElements(Object inputElement) {
			return model;
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
		
	}
	
	class TableLabelProvider implements ITableLabelProvider {
		private ArrayList listeners = new ArrayList();
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Only column 0 gets text, so any other index yields an empty string; the cast assumes
			// every element is a String.
			String text="";
			String entry = (String) element;
			
			switch (columnIndex) {
				case 0:
					text = entry;
					break;
			}
			return text;
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			// Returning false means a property change never forces a label refresh.
			return false;
		}

		@Override
		public void addListener(ILabelProviderListener listener) {
			listeners.add(listener);
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
			listeners.remove(listener);
		}

		@Override
		public void dispose() {			
		}		
	}
}
