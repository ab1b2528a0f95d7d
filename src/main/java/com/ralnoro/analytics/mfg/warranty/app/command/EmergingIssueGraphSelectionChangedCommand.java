/*
 * Mirrors the graph panel's selection onto the alerts table. It reads the selected graph
 * descriptors inside runSyncSWT and walks the rows of the table's current alert page. A row is
 * kept when its alert ID equals the id of a selected descriptor. The kept rows, in page order,
 * become the table's selection in a second runSyncSWT. Only the current page is searched, so rows
 * on other pages are never matched.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueGraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueUtil;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmergingIssueGraphSelectionChangedCommand extends BaseCommand {
	
	private List _selectedGraphs;
	
	protected void execute() throws Exception {
		
		EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		if (detailsView == null) {
			throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		}
		
		DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel) detailsView.getCategoryDetailsPanel();
		EmergingIssueTablePanel tablePanel = detailsPanel.getTablePanel();
		EmergingIssueGraphPanel graphPanel = detailsPanel.getGraphPanel();
		
		//
		// Get the selected graphics descriptors.
		//
		final EmergingIssueGraphPanel g = graphPanel;
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selectedGraphs = g.getSelectedAlertGraphs();
			}
		});
		
		//
		// Mark the corresponding alerts in the table.
		//
		final EmergingIssueTablePanel finalTablePanel = tablePanel;
		
		// When the table has no page loaded, the table selection is left untouched.
		Page page = tablePanel.getAlertPage();
		if (page != null) {
			List rows = page.getRows();
			final List selectedRows = new ArrayList();
			Iterator rowsIter = rows.iterator();
			
			while(rowsIter.hasNext()) {
				
				Row row = (Row) rowsIter.next();
				// The key column index comes from the table panel, and the key is converted to an
				// ID the same way the status command does it.
				Object alertKey = row.getColumnValue(tablePanel.getAlertKeyColumnIndex());
				ID alertId = EmergingIssueUtil.getAlertId(alertKey);
				boolean matchFound = false;
				
				Iterator graphicsIter = _selectedGraphs.iterator();
				// The inner loop stops at the first match, so a row is added at most once even if
				// two selected graphs share its id. For example, a page with rows for alerts A, B
				// and C and selected graphs for C and B yields rows B and C, in page order.
				while (!matchFound && graphicsIter.hasNext()) {
					EIAlertGraphicsDescriptor graphicsDesc = (EIAlertGraphicsDescriptor) graphicsIter.next();
					matchFound = alertId.equals(graphicsDesc.getId());
					if (matchFound) {
						selectedRows.add(row);
					}
				}
				
			}
			
			// If no row matched, the existing table selection is kept instead of being cleared.
			if (!selectedRows.isEmpty()) {
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {
						finalTablePanel.setSelectedAlertRows(selectedRows);
					}
				});
			}

		}
			
	}

}
