package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The {@link MyEISubscriptionsDialog} presents a dialog box allowing the user to 
 * create subscriptions for new alerts by category.
 */
public class MyEISubscriptionsDialog extends EISubscriptionsBaseDialog {

	private boolean _editedMySubscriptions = false;
	
	
	/**
	 * Constructor.
	 * @param parentShell the shell which will be the parent of the new dialog.
	 */
	public MyEISubscriptionsDialog(Shell parentShell) {
		super(parentShell, false);
		setDialogTitle(
			RB.getStringResource("MyEISubscriptionsDialog.title.txt"));
	}
	
	/**
	 * Returns whether this dialog was used for editing the subscription details
	 * of 'My EI Subscriptions'.
	 * @return boolean
	 */
	public boolean editedMySubscriptions() {
		return _editedMySubscriptions;
	}
	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TrayDialog#createButtonsForButtonBar(
	 * org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButtonsForButtonBar(parent,
			RB.getStringResource("MyEISubscriptionsDialog.okButton.txt"), true, true);
		
		// This is sent after the buttons exist so the OK button's enabled state matches the
		// editors' current dirty state.
		sendSubscrptionEditorDirtyNotification();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EISubscriptionsBaseDialog
	 * #subscriptionEditorDirty(boolean)
	 */
	protected void subscriptionEditorDirty(boolean dirty) {
		Button b = super.getButton(IDialogConstants.OK_ID);
		// Dirty notifications can arrive before the button bar is built, when no OK button exists
		// yet.
		if (b != null) b.setEnabled(dirty);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EISubscriptionsBaseDialog
	 * #createUI(org.eclipse.swt.widgets.Composite)
	 */
	protected void createUI(Composite parent) {
		Composite contentPanel = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 500;
		gd.minimumHeight = 375;
		contentPanel.setLayoutData(gd);
		
		GridLayout layout = new GridLayout(1, true);
		contentPanel.setLayout(layout);

		//create the subscription editors panel
		super.createSubscriptionEditorPanel(contentPanel);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EISubscriptionsBaseDialog
	 * #saveData() 
	 */
	protected void saveData() {
		final ThreadedCommand cmd = new ThreadedCommand() {
			protected void execute() throws Exception {
				Map modifiedSubscriptions = MyEISubscriptionsDialog.this.getModifiedSubscriptions();
				// A null or empty map skips the server call, and the edited flag stays false.
				if (modifiedSubscriptions != null && !modifiedSubscriptions.isEmpty()) {
					EIWorkspaceProxy proxy = 
						WarrantyAnalysisApplication.getInstance().getEIWorkspace();
					proxy.saveAlertSubscriptions(modifiedSubscriptions);
					
					// The flag is set only after saveAlertSubscriptions returns without throwing.
					_editedMySubscriptions = true;
				}
			}
		};
		
		cmd.run();
		
		// The base save runs after the command is started, whether or not anything was modified.
		super.saveData();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EISubscriptionsBaseDialog
	 * #validate()
	 */
	protected boolean validate() {
		return super.validateSubscriptionComponents();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EISubscriptionsBaseDialog
	 * #getSubscriptionTablePreferenceKey()
	 */
	protected String getSubscriptionTablePreferenceKey() {
		// This is the preference key under which the subscription table's settings are kept for
		// this dialog.
		return "eiWorkspaceAlertSubscriptionTable";
	}
}
