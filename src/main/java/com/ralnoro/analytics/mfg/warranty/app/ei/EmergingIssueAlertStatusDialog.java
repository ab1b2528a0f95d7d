/*
 * Asks the user to choose a new status for an Emerging Issue alert from a list of
 * EIAlertStatusType values shown as radio buttons. createUI fills the panel from the list given to
 * the constructor. saveData copies the chosen value into a field that getSelectedAlertStatusType
 * returns.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.RadioButtonPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to edit an Emerging Issue alert status.
 */
public class EmergingIssueAlertStatusDialog extends BaseDialog {
	private List _alertStatusTypes;
	/**
	 * Stays null until saveData runs, and may stay null if no radio button was chosen.
	 */
	private EIAlertStatusType _selAlertStatusType;
	
	private RadioButtonPanel _buttonPanel;
	
	/**
	 * Constructor.
	 * 
	 * @param parentShell the parent <code>Shell</code>.
	 */
	public EmergingIssueAlertStatusDialog(Shell parentShell, List alertIds, List alertStatusTypes) {
		super(parentShell);
		
		_alertStatusTypes = alertStatusTypes;
		
		setDialogTitle(RB.getStringResource("EmergingIssueAlertStatusDialog.dialogTitle.txt"));
		setInitialSize(new Point(350, 250));
	}
	
	/**
	 * Returns the selected <tt>EIAlertStatusType</tt>.
	 * 
	 * @return the selected <tt>EIAlertStatusType</tt>.
	 */
	public EIAlertStatusType getSelectedAlertStatusType() {
		return _selAlertStatusType;
	}
		
	protected void createUI(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Label changedStatusToLabel = new Label(panel, SWT.WRAP);
		changedStatusToLabel.setText(RB.getStringResource("EmergingIssueAlertStatusDialog.changeStatusToLabel.txt"));

		_buttonPanel = new RadioButtonPanel(panel, SWT.H_SCROLL | SWT.V_SCROLL);
		_buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// A null background makes the scrolling radio panel use the default background instead of
		// a set colour.
		_buttonPanel.setBackground(null);
		
		// The radio choices appear in the order of the constructor's list.
		_buttonPanel.setValues(_alertStatusTypes);
	}
	
	protected void saveData() {
		// The cast assumes every value given to the panel is an EIAlertStatusType.
		_selAlertStatusType = (EIAlertStatusType) _buttonPanel.getSelectedValue();
	}
}
