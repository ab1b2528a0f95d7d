package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshImportFilterListCommand;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Filter list panel whose filter table displays checkboxes and allows multiple row selections.
 */
public class ImportFilterListPanel extends FilterListPanel {
	public ImportFilterListPanel(Composite parent, int style) {
		super(parent, style, true);
	}

	/**
	 * Return a list of the checked filter IDs.
	 *
	 * <p>Returns an empty list if no filters are checked.</p>
	 */
	public List getSelectedFilterIds() {
		// In this panel, selected means checked, not the highlighted rows.
		return _tablePanel.getCheckedFilterIds();
	}

	/**
	 * Return a list of the checked filters.
	 *
	 * <p>Returns an empty list if no filters are checked.</p>
	 */
	@Override
	public List getSelectedFilters() {
		return _tablePanel.getCheckedFilters();
	}

	/**
	 * Utility method to return a list of the data filter objects that correspond to the given
	 * filter IDs.
	 *
	 * @param filterIds the IDs of the filters to return
	 * @return a list of the data filter objects that could be found
	 */
	public List getFilters(List<ID> filterIds) {
		return _tablePanel.findFilters(filterIds);
	}

	/**
	 * Refresh the filter list by running a RefreshImportFilterListCommand for this panel.
	 */
	@Override
	public void refresh() {		
		// The command runs at once on the calling thread.
		RefreshImportFilterListCommand cmd = new RefreshImportFilterListCommand(this);
		cmd.run();
	}

	/**
	 * Build the main user interface panel and its components.
	 */
	@Override
	protected void init() {
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout(layout);
		
		// Create the pieces of the filter list panel
		createTopPanel();
		// Checkboxes and multiple selections are on, so checking a row never unchecks the others.
		_tablePanel = new FilterTablePanel(this, SWT.NONE, true, true, true);
		_tablePanel.addSelectionChangedListener(this);
		_tablePanel.addDoubleClickListener(this);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			// Sets a preferred height of 200 pixels; the table still fills any extra space.
			gd.heightHint = 200;
		_tablePanel.setLayoutData(gd);
	}

	/**
	 * Overridden so that control states are not updated for this panel.
	 */
	@Override
	protected void updateControlStates() {
	}
}
