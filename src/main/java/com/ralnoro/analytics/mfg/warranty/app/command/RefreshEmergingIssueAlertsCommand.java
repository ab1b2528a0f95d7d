/*
 * Reloads the alerts table of the emerging issue category details view. It reads the alert filter
 * from the category view and builds a new alerts table proxy for the current category's alert
 * organizer. It then pushes the metadata, one page and a row selection to the table panel. Created
 * with true (table-only mode), it carries over the old column sort order, column search filter,
 * page number and selected rows. Otherwise it requests page 1 and restores none of these.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RefreshEmergingIssueAlertsCommand extends ThreadedCommand {

	/**
	 * Page numbers and row indexes are 1-based here, and this constant also serves as the first
	 * row index of a page.
	 */
	private static final int FIRST_PAGE = 1;
	
	private EIAlertFilter _alertFilter;
	private TableProxy _tableProxy;
	private TableMetadata _tableMeta;
	private Page _page;
	private boolean _refreshTableOnly;
	private List _oldSelAlertRows = Collections.EMPTY_LIST;
	private EIHeaderInformation _headerInformation;
	private TableFilter _oldTableFilter;
	
	public RefreshEmergingIssueAlertsCommand() {
		this(false);
	}
	
	public RefreshEmergingIssueAlertsCommand(boolean refreshTableOnly) {
		_refreshTableOnly = refreshTableOnly;
	}
	
	@Override
	protected void execute() throws Exception {
		final EmergingIssueCategoryView categoryView = 
			(EmergingIssueCategoryView) AppUtil.findView(EmergingIssueCategoryView.class.getName());
		// Both views must be open; a missing one ends the command with an exception before any
		// server call.
		if (categoryView == null) throw new IllegalStateException("View not found: " + EmergingIssueCategoryView.class.getName());
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_alertFilter = categoryView.getSelectedAlertFilter();
				_headerInformation = categoryView.getEmergingIssueHeaderInformation();
			}
		});
		
		EmergingIssuesCategoryDetailsView detailsView =
			(EmergingIssuesCategoryDetailsView) AppUtil.findView(EmergingIssuesCategoryDetailsView.class.getName());
		if (detailsView == null) throw new IllegalStateException("View not found: " + EmergingIssuesCategoryDetailsView.class.getName());
		
		// Without a details panel, the whole refresh is skipped silently.
		final DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel) detailsView.getCategoryDetailsPanel();
		if (detailsPanel != null) {
			final EmergingIssueTablePanel tablePanel = detailsPanel.getTablePanel();
			
			AppUtil.runSyncSWT(
				new Runnable() {
					public void run() {
						if (_refreshTableOnly) {
							// The selection is captured before the proxy is replaced, because
							// findAlertRowsInPage later matches these old rows against the new
							// page.
							_oldSelAlertRows = tablePanel.getSelectedAlertRows();
						}
					}
				}
			);
			
			final EmergingIssueCategoryHolder catHolder = detailsPanel.getCategoryHolder();			
			EIAlertOrganizer alertOrganizer = catHolder.getAlertOrganizer();
			
			if (alertOrganizer != null) {
				ColumnSortOrder oldColSortOrder = null;
				// Stays 1 unless table-only mode finds a current page; for example, a user on page
				// 3 gets page 3 of the new proxy.
				int selPageNumber = FIRST_PAGE;
				
				if (_refreshTableOnly) {
					TableProxy tableProxy = tablePanel.getPagedTablePanel().getTableProxy();
					if (tableProxy != null) {
						oldColSortOrder = tableProxy.getColumnSortOrder();
						_oldTableFilter = tableProxy.getFilter();
					}
					
					Page page = tablePanel.getAlertPage();
					if (page != null) {
						selPageNumber = page.getPageNumber();
					}
				}
				
				EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
				EITableDescriptor tableDesc = proxy.getAlertTableDescriptorForAlertOrganizer(alertOrganizer);
				
				// The four-argument call applies only to the subscribed-alerts filter with an
				// ANALYTICAL, AUTOMATED or THRESHOLD category; any other filter or category gets
				// the descriptor-only table.
				if (EIAlertFilter.MY_SUBSCRIBED_ALERTS.equals(_alertFilter) &&
					(catHolder.getCategory().equals(EIType.ANALYTICAL) || 
					catHolder.getCategory().equals(EIType.AUTOMATED) ||
					catHolder.getCategory().equals(EIType.THRESHOLD))) {
					
					_tableProxy = proxy.getAlertsTable(tableDesc, catHolder.getCategory(), catHolder.getAlertOrganizer(), _alertFilter);					
				} else {
					_tableProxy = proxy.getAlertsTable(tableDesc);
				}
								
				// Apply individual column sorting, if present
				if (oldColSortOrder != null) {
					_tableProxy.applyColumnSortOrder(oldColSortOrder);
				}
				
				// Apply table filter, if present
				if (_oldTableFilter != null && _oldTableFilter.hasColumnSearchEntries()) {
					_tableProxy.applyFilter(_oldTableFilter);
				}
								
				// Metadata and the page are read only after the sort and filter are applied, so
				// the page reflects both.
				_tableMeta = _tableProxy.getTableMetadata();
				_page = _tableProxy.getPage(selPageNumber);
			}
			
			final List alertRows;
			
			if (_refreshTableOnly && _page != null) {
				alertRows = findAlertRowsInPage(_page, _oldSelAlertRows, tablePanel.getAlertKeyColumnIndex());
			} else {
				alertRows = Collections.EMPTY_LIST;
			}
			
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					detailsPanel.getSearchPanel().setTableMetadata(_tableMeta);
					tablePanel.setAlertTableData(_tableProxy, _tableMeta, _page, !_refreshTableOnly);
					// Threshold alerts select the first row when nothing was selected before
					if (EIType.THRESHOLD.equals(catHolder.getCategory()) &&
							alertRows.isEmpty() && _page != null && _page.getNumRows() > 0
							) {
						
						// Row index 1 is the first row, matching the 1-based loop in
						// findAlertRowsInPage; so a full refresh of a THRESHOLD category with rows
						// always ends with its first row selected.
						final Row r = _page.getRow(FIRST_PAGE);
						ArrayList rows = new ArrayList(1);
						rows.add(r);
						tablePanel.setSelectedAlertRows(rows);
					} else {
						tablePanel.setSelectedAlertRows(alertRows);
					}
					
					// The restored filter is also shown in the search panel, so its fields match
					// the filter applied to the table.
					if (_oldTableFilter != null && _oldTableFilter.hasColumnSearchEntries()) {
						detailsPanel.getSearchPanel().setTableFilter(_oldTableFilter);
					}
				}
			});
		}
	}

	// Finds the rows of the page whose alert key matches one of the given rows
	private List findAlertRowsInPage(Page page, List alertRows, int alertKeyColumnIdx) {
		// Rows are matched by the value in the alert key column using equals, taking the first
		// match for each old row; old rows with no match on the new page are dropped. For example,
		// old keys found on rows 2 and 7 of the new page return those two new rows, in the old
		// rows' order.
		List rval = new ArrayList(alertRows.size());
		
		for (Iterator iter = alertRows.iterator(); iter.hasNext(); ) {
			Row oldRow = (Row) iter.next();
			
			Object oldAlertKey = oldRow.getColumnValue(alertKeyColumnIdx);
			
			for (int i = FIRST_PAGE; i <= page.getNumRows(); i++) {
				Row newRow = page.getRow(i);
				
				if (oldAlertKey.equals(newRow.getColumnValue(alertKeyColumnIdx))) {
					rval.add(newRow);
					break;
				}
			}
		}
		
		return rval;
	}


}
