package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * This class displays the details of a data
 * selection in a scrollable panel.
 * 
 *
 */
public class DataSelectionDetailsDialog extends BaseDialog {

	private DataSelection _selection;
	
	/**
	 * Public constructor
	 * @param parentShell
	 * @param selection
	 */
	public DataSelectionDetailsDialog(Shell parentShell, DataSelection selection) {
		super(parentShell);
		_selection = selection;
		// Sets the size and title in the constructor, before the dialog is opened.
		init();
	}
	
	@Override
    protected void createUI(Composite parent) {
		// Expanding both ways lets the details panel fill the viewport when the viewport is larger
		// than the minimum size. Scroll bars appear only below that size.
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Must be a child of the ScrolledComposite so it can be set as its content.
		DataSelectionDetailsPanel detailsPanel = new DataSelectionDetailsPanel(sc, SWT.NONE, _selection);
		detailsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		sc.setContent(detailsPanel);
		// NOTE - the panel's minimum size must always be set, does not default to
		// the default/min panel size
		sc.setMinSize(detailsPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButtonsForButtonBar(parent, IDialogConstants.CLOSE_LABEL, false, true);
	}
	
	/*
	 * Private methods
	 */
	
	/**
	 * Initialize the dialog
	 */
	private void init() {
		// Initialize the UI
		setInitialSize(new Point(600, 400));
		// Opens at 600 x 400 pixels.
		setDialogTitle(RB.getStringResource("DataSelectionDetailsDialog.dialogTitle.txt"));
	}
}
