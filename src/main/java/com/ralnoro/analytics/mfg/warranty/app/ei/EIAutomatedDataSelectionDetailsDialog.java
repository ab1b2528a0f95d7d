package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * An instance of this dialog presents the details of data selection settings
 * for an emerging issue analysis.
 */

public class EIAutomatedDataSelectionDetailsDialog extends BaseDialog
{
	/**
	 * The subscription.
	 */
	private EIAlertSubscription _subscription;
	
	/**
	 * Constructs the dialog.
	 * @param parentShell the dialog's parent.  Cannot be null.
	 * @param subscription the subscription.  Cannot be null.
	 */
	public EIAutomatedDataSelectionDetailsDialog (Shell parentShell, EIAlertSubscription subscription)
	{
		super (parentShell);
		_subscription = subscription;
		init();
	}	// constructor
	
	/**
	 * Initializes this dialog.
	 */
	private void init()
	{
		// Initial size is 600 by 400 pixels. The content scrolls if it needs more.
		setInitialSize (new Point (600,400));	
		setDialogTitle (RB.getStringResource("EIAutomatedDataSelectionDetailsDialog.dialogTitle.txt"));
	}	// init
	 
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#createUI(org.eclipse.swt.widgets.Composite)
	 */
	protected void createUI(Composite parent)
	{
		ScrolledComposite scrollPanel = new ScrolledComposite (parent, SWT.V_SCROLL | SWT.H_SCROLL);
		// Expanding in both directions makes the content fill the viewport when the viewport is
		// larger than the minimum size.
		scrollPanel.setExpandHorizontal(true);
		scrollPanel.setExpandVertical(true);
		scrollPanel.setLayoutData(new GridData (GridData.FILL, GridData.FILL, true, true));
		EIAutomatedDataSelectionDetailsPanel detailsPanel = new EIAutomatedDataSelectionDetailsPanel (scrollPanel, SWT.NONE);
		detailsPanel.setLayoutData(new GridData (GridData.FILL, 0, true, false));
		// The subscription must be set before the size is computed, so the minimum size reflects
		// the populated panel.
		detailsPanel.setSubscription(_subscription);
		// the minimum size lets the scroll bars appear when the content does not fit...
		scrollPanel.setMinSize (detailsPanel.computeSize (-1,-1));
		scrollPanel.setContent(detailsPanel);
	}	// createUI
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Only a close button is shown because this dialog is read-only.
		createButtonsForButtonBar (parent,IDialogConstants.CLOSE_LABEL,false,true);
	}	// createButtonsForButtonBar
}	// EIAutomatedDataSelectionDetailsDialog
