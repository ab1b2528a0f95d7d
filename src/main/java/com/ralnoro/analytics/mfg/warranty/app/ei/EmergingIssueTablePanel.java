package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.table.IColumnSortedListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableNavigationListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.util.Util;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The {@link EmergingIssueTablePanel} provides the table UI component for displaying Emerging Issue 
 * alert details.
 */
public class EmergingIssueTablePanel extends Composite {
	
	/** The paged table panel used for presenting the Emerging Issue alert details. */
	private PagedTablePanel _tablePanel;
	
	
	/**
	 * Constructs the table panel.
	 * @param parent the parent SWT container.
	 * @param style the SWT style bits.
	 */
	public EmergingIssueTablePanel(Composite parent, int style) {
		super(parent, style);	
		// init() runs after super() so this composite exists as the parent. It also creates
		// _tablePanel, which every other method dereferences.
		init();			
	}
	
	/**
	 * Adds a selection changed listener to the table.
	 * @param listener the {@link ISelectionChangedListener} instance.
	 */
	public void addPageRowSelectionChangedListener(ISelectionChangedListener listener) {
		_tablePanel.addPageRowSelectionChangedListener(listener);
	}
	
	/**
	 * Removes a selection changed listener from the table.
	 * @param listener the {@link ISelectionChangedListener} instance.
	 */
	public void removePageRowSelectionChangedListener(ISelectionChangedListener listener) {
		_tablePanel.removePageRowSelectionChangedListener(listener);
	}
	
	/**
	 * Registers a column sorted listener to the table.
	 * @param listener the {@link IColumnSortedListener} instance.
	 */
	public void addColumnSortedListener(IColumnSortedListener listener) {
		_tablePanel.addColumnSortedListener(listener);
	}
	
	/**
	 * Unregisters a column sorted listener from the table.
	 * @param listener the {@link IColumnSortedListener} instance.
	 */
	public void removeColumnSortedListener(IColumnSortedListener listener) {
		_tablePanel.removeColumnSortedListener(listener);
	}
	
	/**
	 * Registers a paged table navigation listener to the table.
	 * @param listener the {@link IPagedTableNavigationListener} instance.
	 */
	public void addTableNavigationListener(IPagedTableNavigationListener listener) {
		_tablePanel.addTableNavigationListener(listener);
	}
	
	/**
	 * Unregisters a paged table navigation listener from the table.
	 * @param listener the {@link IPagedTableNavigationListener} instance.
	 */
	public void removeTableNavigationListener(IPagedTableNavigationListener listener) {
		_tablePanel.removeTableNavigationListener(listener);
	}
	
	/**
	 * Sets the table proxy and table metadata for this table as paged data.
	 * @param tableProxy the table proxy.
	 * @param tableMeta the table metadata.
	 * @param page the page data to display.
	 * @param rebuildColumnProvider true to rebuild the column provider, false otherwise.
	 */
	public void setAlertTableData(TableProxy tableProxy, final TableMetadata tableMeta,
			final Page page, boolean rebuildColumnProvider) {
		
		// The metadata hook runs after the new data is set, so it sees the new metadata.
		_tablePanel.setTableData(tableProxy, tableMeta, page, false, rebuildColumnProvider);
		onTableMetadataChanged();
	}
	
	/**
	 * Returns the Emerging Issue alert page.
	 * @return Page
	 */
	public Page getAlertPage() {
		return _tablePanel.getPage();
	}
	
	/**
	 * Selects the rows on the table which match the unique key of each row in the list.
	 * @param rows contains the row elements to select.
	 */
	public void setSelectedAlertRows(List rows) {
		// The current selection is read first so that an identical request leaves the table
		// untouched.
		List selRows = getSelectedAlertRows();
		if (Util.unequal(selRows, rows)) {
			// Selection is reapplied only when the requested rows differ from the current ones.
			_tablePanel.setPageSelectedRows(rows);
		}
	}
	
	/**
	 * Returns a list of the selected Emerging Issue alert rows.
	 * @return List
	 */
	public List getSelectedAlertRows() {
		return _tablePanel.getPageSelectedRows();
	}
	
	/**
	 * Returns the index of the alert key column for this table.
	 * @return int
	 */
	public int getAlertKeyColumnIndex() {
		// Returns -1 when the current metadata has no key column.
		return EmergingIssueUtil.getAlertKeyColumnIndex(_tablePanel.getTableMetadata());
	}
	
	/**
	 * Returns the paged table panel which is used for managing and rendering table data.
	 * @return {@link PagedTablePanel}
	 */
	public PagedTablePanel getPagedTablePanel() {
		return _tablePanel;
	}
	
	/**
	 * Create the UI for this component.
	 */
	private void init() {
		// A single column holds the paged table, which fills all available space.
		GridLayout layout = new GridLayout(1, true);
		layout.marginWidth = 9;
		layout.marginHeight = 9;
		layout.horizontalSpacing = 3;
		layout.verticalSpacing = 6;
		setLayout(layout);

		_tablePanel = new PagedTablePanel(this, SWT.NONE);
		_tablePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Cell edits go through EmergingIssueAlertStatusModifier, which is given the table panel
		// it edits.
		_tablePanel.getTableViewer().setCellModifier(
				new EmergingIssueAlertStatusModifier(_tablePanel));
	}
	
	/**
	 * Invoked after the table metadata has changed; currently does nothing.
	 */
	private void onTableMetadataChanged() {
	}
	
	/**
	 * Sets the layout margins of this composite.
	 * @param width the horizontal margin width.
	 * @param height the vertical margin height.
	 */
	public void setMargins(int width, int height) {
		// This assumes the layout is still the GridLayout set in init(). Any other layout type
		// throws ClassCastException.
		GridLayout layout = (GridLayout) getLayout();
		layout.marginWidth = width;
		layout.marginHeight = height;
		setLayout(layout);
	}
}
