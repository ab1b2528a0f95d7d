/*
 * Lets the user pick data selections to import from a grouped table, then returns the picked ids
 * and their full descriptors to the caller. createUI builds a tip, the table and a details link,
 * and it restores the table's layout preferences; close() stores them again. validate() refuses an
 * empty pick. saveData() copies the picked ids and the whole list out of the table.
 * getSelectedDataSelectionIds() gives null and getFilters() an empty list until saveData() has
 * run.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * a dialog for selecting data selections for import
 * 
 * 
 */
public class DataSelectionImportDialog extends BaseDialog
{
	// the view/selection table of data selections
	private ImportFilterListPanel _panel;
	
	// the selected data selection ids
	private List _selectedDataSelectionIds;
	
	// list of all data selections
	private List _allDataSelections;
	
	/**
	 * public constructor
	 */
	public DataSelectionImportDialog(Shell parent)
	{
		super(parent);
		setDialogTitle(RB.getStringResource("DataSelectionImportDialog.dialogTitle.txt"));
	}
	
	/**
	 * get the data selection ids selected for import
	 * 
	 * @return
	 */
	public List getSelectedDataSelectionIds()
	{
		// Null until saveData() has run; after that it is the list the table returned.
		return _selectedDataSelectionIds;
	}
	
	/**
	 * get the full descriptors for the given data selection ids
	 * @param filterIds
	 * @return
	 */
	public List getFilters(List<ID> filterIds)
	{
		// Walks the full list saved by saveData() and keeps each descriptor whose id is in
		// filterIds, so the result follows the table's order, not the order of filterIds: with
		// selections A, B, C and ids [C, A] the result is [A, C]. Ids with no match are skipped,
		// and before saveData() the result is empty.
		ArrayList rv = new ArrayList();
		if (_allDataSelections!=null)
		{
			int len = _allDataSelections.size();
			for (int i=0; i<len; i++)
			{
				DataFilterDescriptor ds = (DataFilterDescriptor) _allDataSelections.get(i);
				// filterIds must be non-null once the list has been saved; the match relies on ID
				// equality through contains.
				if (filterIds.contains(ds.getId()))
				{
					rv.add(ds);
				}
			}
		}
		return rv;
	}
	
	public boolean close()
	{
		// Stores the table's sorting order, column widths and similar settings before
		// super.close() tears the dialog down.
		SavePreferencesCommand cmd = new SavePreferencesCommand(_panel);
		cmd.run();
		return super.close();
	}

	/**
	 * create the ui of the dialog
	 * 
	 * @param parent
	 */
	protected void createUI(Composite parent)
	{
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 6;
		panel.setLayout(layout);
		
		// a little tip
		Label tipLabel = new Label(panel, SWT.LEFT | SWT.WRAP);
		tipLabel.setText(RB.getStringResource("DataSelectionImportDialog.tip.txt"));
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.widthHint = 300;
		tipLabel.setLayoutData(gd);
		
		
		// create the data selection list
		_panel = new ImportFilterListPanel(panel, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		_panel.setLayoutData(gd);
		
		// Three view groups: product and claim selections share one labelled group, and simple and
		// complex selections get one group each.
		List viewFilters = new ArrayList();
		
		List prodClaimTypes = new ArrayList();
		prodClaimTypes.add(DataFilterType.PRODUCT);
		prodClaimTypes.add(DataFilterType.CLAIM);
		viewFilters.add(new DataFilterTypeViewerFilter(prodClaimTypes, RB.getStringResource("FilterListView.productClaimsLabel.txt")));			
		viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.SIMPLE));
		viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.COMPLEX));
		
		_panel.setViewFilters(viewFilters);
		_panel.refresh();
		// The table is refreshed and given this key before LoadPreferencesCommand runs. close()
		// later passes the same panel, carrying this key, to SavePreferencesCommand.
		_panel.setPreferencesKey("dataSelectionImportTable");
		_panel.setReadOnly(true);
		
		// sorting order, column widths, etc.
		LoadPreferencesCommand cmd = new LoadPreferencesCommand(_panel);
		cmd.run();
				
		// open link
		LinkLabel viewSummaryLinkLabel = new LinkLabel(panel, SWT.NONE);
		viewSummaryLinkLabel.setText(RB.getStringResource("DataSelectionImportDialog.viewSummaryLink.label"));
		viewSummaryLinkLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		viewSummaryLinkLabel.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Does nothing when no row is selected; otherwise it opens the details of the
				// selected id over the active shell.
				if (_panel.getSelectedFilter() != null)
				{
					FilterDetailsDialog dialog = new FilterDetailsDialog(AppUtil.getActiveShell(), _panel.getSelectedFilterId());
					dialog.open();
				}
			}
		});		
	}
	
	/**
	 * validate the data to be saved from the dialog
	 * 
	 * @return
	 */
	protected boolean validate()
	{
		boolean rval = true;
		// An empty pick shows a message and returns false.
		if (_panel.getSelectedFilterIds().isEmpty())
		{
			Message.showMessage(RB.getStringResource("DataSelectionImportDialog.noSelections.txt"));
			rval = false;
		}
		return rval;
	}
	
	/**
	 * save the state of the dialog
	 */
	protected void saveData()
	{
		// Also keeps the full list so that getFilters() can map the picked ids back to descriptors
		// after the dialog has closed.
		_selectedDataSelectionIds = _panel.getSelectedFilterIds();
		_allDataSelections = _panel.getFilterList();
	}

	/**
	 * create a Import button
	 * 
	 * @param parent
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Lets the base class create the standard buttons, then relabels OK as the import button.
		// setButtonLayoutData is applied again so the width hint is recomputed for the new text.
		super.createButtonsForButtonBar(parent);
		Button okButton = getButton(IDialogConstants.OK_ID);
		
		okButton.setText(RB.getStringResource("DataSelectionImportDialog.importButton.txt"));
		setButtonLayoutData(okButton);
	}

}
