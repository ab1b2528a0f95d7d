/*
 * A modal dialog that lists business contexts in a sortable SelectBusinessContextTableViewer and
 * returns the one the user confirms. The list given to the constructor is handed to the viewer
 * when the dialog area is built. The OK button stays disabled until a table row is selected.
 * Pressing OK copies the selected element into a field before the dialog closes, so
 * getSelectedBusinessContext can be read after open() returns.
 */
package com.ralnoro.analytics.mo.businesscontext;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SelectBusinessContextDialog extends Dialog
{
	private SelectBusinessContextTableViewer tableViewer;
	/**
	 * Not copied; the table viewer's content provider holds this same list.
	 */
	private List businessContexts;
	private BusinessContext selectedBusinessContext;
	private boolean displayHelpButton;


	public SelectBusinessContextDialog(Shell parentShell, List businessContexts, boolean displayHelpButton)
	{
		super(parentShell);
		// Only stored here; no widgets exist until open() calls createDialogArea.
		this.businessContexts = businessContexts;
		this.displayHelpButton = displayHelpButton;
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(Messages.SelectBusinessContextDialog_TITLE_txt);
		newShell.setImages(ProductUtil.getProductImages());
	}

	protected Control createDialogArea(Composite parent)
	{
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 5;
		GridData gridData = new GridData();
		// Size hints for the whole area, 450 by 300 pixels; the inner composite and table grab and
		// fill it.
		gridData.widthHint = 450;
		gridData.heightHint = 300;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gridData);

		createTableViewer(composite);
		createSeparator(composite);
		
		return composite;
	}

	private void createTableViewer(Composite parent)
	{
		// Create the composite for containing the Label and TableViewer.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Create the Label that tells the user what to do in this dialog.
		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.SelectBusinessContextDialog_MESSAGE_txt);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
		label.setLayoutData(gridData);

		// Create the SelectBusinessContextTableViewer.
		tableViewer = new SelectBusinessContextTableViewer(composite);
		// setModel also sorts the rows by name once the list is loaded.
		tableViewer.setModel(businessContexts);
		tableViewer.getTable().addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Enables OK on any row selection; the table is single-selection, so OK acts on
				// one row.
				getButton(Dialog.OK).setEnabled(true);
			}
		});

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(gridData);
	}

	private void createSeparator(Composite parent)
	{
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		// This will create the OK and Cancel buttons.
		createButton(parent, Dialog.OK, IDialogConstants.OK_LABEL, false);
		// Passing true makes Cancel the default button, so pressing Enter before any choice
		// cancels rather than confirms.
		createButton(parent, Dialog.CANCEL, IDialogConstants.CANCEL_LABEL, true);

		// The OK button is disabled because nothing is selected initially.
		getButton(Dialog.OK).setEnabled(false);

		// Create the Help button.
		if (displayHelpButton)
		{
			// Built only when requested; the listener is given the HelpProperties entry for
			// SELECT_BUSINESS_CONTEXT.
			createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
			getButton(IDialogConstants.HELP_ID).addSelectionListener(
					new HelpSelectionAdapter(HelpProperties.get("SELECT_BUSINESS_CONTEXT")));
		}
	}

	protected void okPressed()
	{
		// Read before super.okPressed, which closes the dialog and disposes the table; reading it
		// afterwards would fail.
		IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
		// Null if nothing is selected, though OK is only enabled after a selection.
		selectedBusinessContext = (BusinessContext) selection.getFirstElement();
		super.okPressed();
	}

	protected void buttonPressed(int buttonId)
	{
		// Dialog routes the OK id to okPressed and the Cancel id to cancelPressed.
		super.buttonPressed(buttonId);
	}

	public boolean close()
	{
		return super.close();
	}


	public BusinessContext getSelectedBusinessContext()
	{
		// Null until OK is pressed, and stays null after Cancel.
		return selectedBusinessContext;
	}

}
