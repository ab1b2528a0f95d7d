package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.scenario.runnables.CopyScenarioMessagesTableViewer;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Lists the import validation messages and asks whether to continue. open() returns 0 for Yes (OK)
 * and 1 for No or for closing the window.
 */
public class ImportScenarioValidationMessagesDialog extends Dialog {

	// all messages to display
	private List messages;

	public ImportScenarioValidationMessagesDialog(Shell parentShell, List messages) {
		super(parentShell);
		this.messages = messages;
	}// method()

	/**
	 * Configure the Shell.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.ImportScenarioValidationMessagesDialog_TITLE_txt);
		newShell.setImages(ProductUtil.getProductImages());
	}// method()

	/**
	 * Creates the main dialog UI.
	 */
	protected Control createDialogArea(Composite parent) {
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginTop = 5;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		GridData gridData = new GridData();
		// Fixes the height of the dialog area; the table grabs whatever vertical space the header
		// and prompt leave.
		gridData.heightHint = 400;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gridData);

		createHeaderMessage(composite);
		createTableViewer(composite);
		createPromptToContinueMessage(composite);
		createSeparator(composite);

		return composite;
	}// method()

	/**
	 * Create the header message shown above the messages table
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createHeaderMessage(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 5;
		layout.marginBottom = 10;
		layout.marginWidth = 15;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Wraps within the 730-pixel hint rather than widening the dialog to fit a long header.
		Label label = new Label(composite, SWT.WRAP);
		label.setText(Messages.ImportScenarioValidationMessagesDialog_HEADER_MESSAGE_txt);
		GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, true, false);
		gridData.widthHint = 730;
		label.setLayoutData(gridData);
	}// method()

	/**
	 * Create the message asking whether to continue with the import
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createPromptToContinueMessage(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 15;
		layout.marginWidth = 15;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.ImportScenarioValidationMessagesDialog_PROMPT_TO_CONTINUE_MESSAGE_txt);
		GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, true, false);
		label.setLayoutData(gridData);
	}// method()

	/**
	 * Create the TableViewer that displays the messages
	 * 
	 * @param parent
	 *            The parent composite
	 */
	private void createTableViewer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 15;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		CopyScenarioMessagesTableViewer tableViewer = new CopyScenarioMessagesTableViewer(composite, messages);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 750;
		tableViewer.getTable().setLayoutData(gridData);
		// Gives the message table the initial focus instead of the default Yes button.
		tableViewer.getTable().setFocus();

		// use pack() on all columns except the first column
		TableColumn[] columns = tableViewer.getTable().getColumns();
		// The first column keeps the width the viewer gave it; the other columns are packed to fit
		// their content.
		for (int i = 0; i < columns.length; i++) {
			if (i != 0) {
				TableColumn column = columns[i];
				column.pack();
			}
		}// for
	}// method()

	/**
	 * Create a separator line between the dialog area and the button bar.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}// method()

	/**
	 * Adds Yes, No and Help buttons to this dialog's button bar. Yes and No
	 * use the OK and Cancel ids so that open() returns 0 on Yes.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Yes and No reuse the OK and Cancel ids, so callers test open() == 0 to mean Yes.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		getButton(IDialogConstants.HELP_ID).addSelectionListener(
				new HelpSelectionAdapter(HelpProperties.get("SCENARIOIMPORTVALIDMSG")));
	}// method()

	@Override
	protected void okPressed() {
		super.okPressed();
	}// method()

	@Override
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);
	}// method()

	@Override
	public boolean close() {
		return super.close();
	}// method()

} // class
