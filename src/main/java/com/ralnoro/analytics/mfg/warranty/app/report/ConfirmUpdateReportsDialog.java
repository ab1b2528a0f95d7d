/*
 * Shows the chosen reports by name and asks whether to replace them or create a new report. The
 * caller reads the answer from getReplace once the dialog is closed. The radio buttons start on
 * Replace, and okPressed copies the radio state into _replace before the base class finishes
 * handling OK. A dialog closed any other way leaves _replace at its default of true, so callers
 * must check how the dialog ended.
 */
package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog is used to ask the user if the reports are to be replaced or a new report is to be created.
 */
public class ConfirmUpdateReportsDialog extends BaseDialog {

	/**
	 * Defaults to true. Only okPressed changes it.
	 */
	private boolean _replace = true;
	private List _reports;
	private Button _replaceRadioButton;
	private Button _createRadioButton;
	
	public ConfirmUpdateReportsDialog(Shell parentShell, List reports) {
		super(parentShell);
		
		// Only the title is looked up with the user's locale. The other strings use the lookup
		// without a locale.
		setDialogTitle(RB.getStringResource("ConfirmUpdateReportsDialog.title.txt", UserUtil.getUserLocale())); //$NON-NLS-1$
		_reports = reports;
		// Starting size is 500 by 300.
		setInitialSize(new Point(500, 300)); // *** Initial height/width set here ***
	}
	
	public boolean getReplace() {
		return _replace;
	}
	
	@Override
	protected void createUI(Composite parent) {
		
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();
		panel.setLayout(layout);

		Label headerLabel = new Label(panel, SWT.WRAP);
		headerLabel.setText(RB.getStringResource("ConfirmUpdateReportsDialog.selectedReports.txt")); //$NON-NLS-1$
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		// A width hint makes the label wrap at 350 pixels instead of widening to fit the whole
		// text on one line.
		gd.widthHint = 350; // *** Set wrap width ***
		headerLabel.setLayoutData(gd);
		
		// The list only displays the names. Its elements are the reports passed to the
		// constructor, and the label provider casts each one to ReportDescriptor.
		ListViewer list = new ListViewer(panel, SWT.BORDER | SWT.READ_ONLY);
		list.getList().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		list.setContentProvider(new ArrayContentProvider());
		list.setLabelProvider(new ReportDescriptorLabelProvider());
		list.setInput(_reports);
		list.refresh();
		
		Label tipLabel = new Label(panel, SWT.WRAP);
		tipLabel.setText(RB.getStringResource("ConfirmUpdateReportsDialog.tip.txt")); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		gd.widthHint = 350; // *** Set wrap width ***
		tipLabel.setLayoutData(gd);
		
		Label promptLabel = new Label(panel, SWT.WRAP);
		promptLabel.setText(RB.getStringResource("ConfirmUpdateReportsDialog.prompt.txt")); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		gd.widthHint = 350; // *** Set wrap width ***
		promptLabel.setLayoutData(gd);
		
		Composite radioPanel = new Composite(panel, SWT.NONE);
		radioPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		radioPanel.setLayout(new GridLayout());
		
		_replaceRadioButton = new Button(radioPanel, SWT.RADIO);
		_replaceRadioButton.setText(RB.getStringResource("ConfirmUpdateReportsDialog.replace.txt")); //$NON-NLS-1$
		_replaceRadioButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		// Replace is preselected to match the _replace default. Radio buttons in the same
		// composite exclude one another.
		_replaceRadioButton.setSelection(true);
		
		_createRadioButton = new Button(radioPanel, SWT.RADIO);
		_createRadioButton.setText(RB.getStringResource("ConfirmUpdateReportsDialog.create.txt")); //$NON-NLS-1$
		_createRadioButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}
	
	@Override
	protected void okPressed() {
		
		// The choice is copied into a field, so getReplace can answer without reading the buttons.
		if (_replaceRadioButton.getSelection()) {
			_replace  = true;
		} else {
			_replace  = false;
		}
		super.okPressed();
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		
		super.createButtonsForButtonBar(parent);
		
		// The OK button can only be looked up after the base class has created it, which is why it
		// is relabeled after the super call.
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setText(RB.getStringResource("ConfirmUpdateReportsDialog.updateNow.txt")); //$NON-NLS-1$
	}
	
	private class ReportDescriptorLabelProvider extends LabelProvider {
		
		@Override
		public String getText(Object element) {
			ReportDescriptor report = (ReportDescriptor)element;
			// A null element shows as an empty line instead of failing.
			return (report == null) ? "" : report.getName(); //$NON-NLS-1$
		}
	}
}
