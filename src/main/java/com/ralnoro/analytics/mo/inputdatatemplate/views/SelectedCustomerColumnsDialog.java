package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.DBTableViewerFactory;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.DBColumn;
import com.ralnoro.analytics.mo.model.inputdata.DBColumnType;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;
import com.ralnoro.analytics.mo.model.inputdata.DBTableRow;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog used for displaying the selected customer columns from a template.
 * 
 * This dialog contains the name of the columns that have been selected for a
 * particular template.
 */
public class SelectedCustomerColumnsDialog extends Dialog {
	/**
	 * Both strings are read from Messages once, when the class loads, so a locale change
	 * afterwards does not reach them.
	 */
	public static final String COLUMN_NAME = Messages.SelectedCustomerColumnsDialog_SELECTED_CUST_COLS_DIALOG_DB_COL_COLUMN_NAME_txt;
	public static final String SELECTED_CUSTOMER_COLUMNS = Messages.SelectedCustomerColumnsDialog_SELECTED_CUST_COLS_DIALOG_TITLE_txt;

	/*
	 * The list of column names to be displayed.
	 */
	private List columnNames;
	
	/**
	 * Constructs a new SelectedCustomerColumns dialog object.
	 * 
	 * @param parentShell - the parent shell of this dialog.
	 * @param columnNames - list of column names from a template.
	 */
	public SelectedCustomerColumnsDialog(Shell parentShell, List columnNames) {
		super(parentShell);
		this.columnNames = columnNames;
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SELECTED_CUSTOMER_COLUMNS);
		
		// set product images
		newShell.setImages(ProductUtil.getProductImages());
	}
	
	/**
	 * Creates the area where the dialog controls are placed.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 * 
	 * @param parent - the parent composite where the dialog is placed.
	 * 
	 * @returns the composite that represents the dialog area.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 10;
		// The outer area has no side margin. The table's own composite adds the 20-pixel side
		// margins.
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 5;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		
		// The single-column grid stacks children in creation order, so the table sits above the
		// separator.
		createTableViewer(composite);
		createSeparator(composite);
		
		return composite;
	}

	/**
	 * Create the table viewer used by the dialog.
	 */
	private void createTableViewer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 20;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Create DBTable that represents the selected column names
		Collections.sort(columnNames);
		// The sort above reorders the caller's list in place. Its elements must be mutually
		// comparable or it throws ClassCastException, and a null list throws NullPointerException.
		// Each name becomes a one-value row to match the single column built below.
		List rows = new ArrayList();
		for (int i = 0; i < columnNames.size(); i++) {
			List rowValues = new ArrayList();
			rowValues.add(columnNames.get(i));
			DBTableRow row = new DBTableRow(rowValues);
			rows.add(row);
		}
		
		// This width goes to the factory for the one column. The table's height hint below is also
		// 400.
		int columnWidth = 400;
		
		DBTable dbTable = new DBTable();
		DBColumn dbColumn = new DBColumn(COLUMN_NAME, DBColumnType.STRING);

		List columns = new ArrayList();
		columns.add(dbColumn);
		dbTable.setColumns(columns);
		dbTable.setRows(rows);

		TableViewer tableViewer = DBTableViewerFactory.getInstance().createTableViewer(composite, dbTable, columnWidth);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 400;
		tableViewer.getTable().setLayoutData(gridData);
	}
	
	/**
	 * Creates the separator that is located below the table viewer.
	 */
	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        // getButton finds the Help button only because it was created on the line above.
        getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("TEMPLATECUSTCOLUMNS")));
	}
	
	/**
	 * Handles processing when the OK button is pressed.
	 */
	@Override
	protected void okPressed() {
		super.okPressed();
	}
	
	/**
	 * Handles processing when a button is pressed.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	@Override
	public boolean close() {
		return super.close();
	}
}
