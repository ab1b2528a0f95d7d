/*
 * Shows the details of one filter, looked up by id, in a dialog with only a close button. The
 * details panel loads the filter from the id, and the dialog's height hint depends on the kind of
 * filter that comes back.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog with details on a specific filter.
 * 
 *
 */
public class FilterDetailsDialog extends BaseDialog
{
	// the filter id selected
	private ID _filterId;
		
	/**
	 *	public constructor
	 * @param filterId
	 */
	public FilterDetailsDialog(Shell parentShell, ID filterId)
	{
		super(parentShell);
		_filterId = filterId;
		
		setDialogTitle(RB.getStringResource("FilterDetailsDialog.dialogTitle.txt"));
	}
	
	
	protected void createUI(Composite parent)
	{
		// The id is set before getFilter() is read, so the filter checked below is the one for
		// this dialog.
		FilterDetailsPanel detailsPanel = new FilterDetailsPanel(parent, SWT.V_SCROLL);
		detailsPanel.setFilterId(_filterId);
		
		DataFilter f = detailsPanel.getFilter();
		
		// layout properly
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Only a simple filter that has a subset component id gets a 300-pixel height hint; other
		// filters keep the default size.
		if (f instanceof SimpleDataFilter && ((SimpleDataFilter)f).getSubsetDataSelectionComponentId() != null)
			gd.heightHint = 300;			
		detailsPanel.setLayoutData(gd);
	}
	
	/**
	 * only close button
	 * 
	 * @param parent
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Replaces the base class's buttons with a single close button.
		createButtonsForButtonBar(parent, IDialogConstants.CLOSE_LABEL, false, true);
	}
}
