/*
 * Asks whether an update should replace the existing data node or create a new one. createUI
 * builds two wrapping text labels and a pair of radio buttons, with replace selected at the start.
 * okPressed copies the radio state into _replace, which callers read through getReplace. The OK
 * button is relabelled with update-now text.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * <pre>
 * ConfirmUpdateDataNodeDialog.java Data Node dialog window
 * </pre>
 */

public class ConfirmUpdateDataNodeDialog extends BaseDialog {
	/**
	 * Starts as true, so a dialog closed without OK still reports replace; only okPressed changes
	 * it.
	 */
	private boolean _replace = true;
	private Button _replaceRadioButton;
	private Button _createRadioButton;

	public ConfirmUpdateDataNodeDialog(Shell parentShell) {
		super(parentShell);

		// Only the title lookup passes the user's locale; the other texts use the one-argument
		// lookup.
		setDialogTitle(RB.getStringResource("ConfirmUpdateDataNodeDialog.title.txt", UserUtil.getUserLocale()));
	}
	
	public boolean getReplace() {
		return _replace;
	}

	/**
	 * Creates the main area of this dialog.
	 * 
	 * @param parent the parent composite
	 */
	@Override
	protected void createUI(Composite parent) {
		final Composite panel = new Composite(parent, 0);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		GridLayout layout = new GridLayout();
		panel.setLayout(layout);

		// create line label
		Label tipLabel = new Label(panel, SWT.WRAP);
		tipLabel.setText(RB.getStringResource("ConfirmUpdateDataNodeDialog.tip.txt"));
		GridData gd =  new GridData(SWT.FILL, SWT.FILL, false, false);
		// A wrapping label needs a width hint to wrap; without one, the grid sizes it to its whole
		// text on a single line.
		gd.widthHint  = 350;
		tipLabel.setLayoutData(gd);
		
		// create line label
		Label promptLabel = new Label(panel, SWT.WRAP);
		promptLabel.setText(RB.getStringResource("ConfirmUpdateDataNodeDialog.prompt.txt"));
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		gd.widthHint  = 350;
		promptLabel.setLayoutData(gd);

		Composite radioPanel = new Composite(panel, 4);
		radioPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		radioPanel.setLayout(new GridLayout());

		// create replace data node radio button
		_replaceRadioButton = new Button(radioPanel, SWT.RADIO);
		_replaceRadioButton.setText(RB.getStringResource("ConfirmUpdateDataNodeDialog.replace.txt"));
		_replaceRadioButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		// Selecting replace first matches the starting value of _replace.
		_replaceRadioButton.setSelection(true);

		// create new data node radio button
		_createRadioButton = new Button(radioPanel, SWT.RADIO);
		_createRadioButton.setText(RB.getStringResource("ConfirmUpdateDataNodeDialog.create.txt"));
		_createRadioButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

	}

	/**
	 * Transfer data from widget to model
	 */
	@Override
	protected void okPressed() {
		// Only the replace button is checked, so any state in which it is not selected counts as
		// create.
		if (_replaceRadioButton.getSelection()) {
			_replace = true;
		} else {
			_replace = false;
		}
		// The choice is stored before the superclass call, so getReplace holds it without reading
		// any widget.
		super.okPressed();
	}

	/**
	 * Override the default so we can change the text on the OK button
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setText(RB.getStringResource("ConfirmUpdateDataNodeDialog.updateNow.txt"));
		// Recomputes the button's layout data for the new text, which may be longer, so the label
		// is not clipped.
		setButtonLayoutData(okButton);
	}
}
