/*
 * Clears the search on the Emerging Issues alert details table. It finds the details view, takes
 * the table panel from whichever category panel the view holds, and runs a
 * PagedTableSearchClearedCommand on that table. For a default alert panel it then also runs
 * RefreshEmergingIssueGraphsCommand, while a new-model alert panel gets only the table reset.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.NewModelAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * Command responsible for clearing filtering on the Emerging Issues alert details table
 *
 */
public class ClearEmergingIssueAlertSearchCommand extends BaseCommand {

	public ClearEmergingIssueAlertSearchCommand() {
	}
	
	@Override
	protected void execute() throws Exception {
		EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView(EmergingIssuesCategoryDetailsView.class.getName());
		
		// A missing view is reported as an IllegalStateException rather than skipped silently.
		if(detailsView == null) {
			throw new IllegalStateException("View not found: " + EmergingIssuesCategoryDetailsView.class.getName());
		}
		
		EmergingIssueCategoryDetailsPanel detailsPanel = detailsView.getCategoryDetailsPanel();
		
		EmergingIssueTablePanel eiTablePanel = null;
		boolean refreshGraphs = true;
		// Only these two panel subtypes are handled. Any other panel leaves eiTablePanel null, so
		// nothing is cleared or refreshed.
		if(detailsPanel instanceof DefaultAlertCategoryDetailsPanel) {
			eiTablePanel = ((DefaultAlertCategoryDetailsPanel) detailsPanel).getTablePanel();

		} else if(detailsPanel instanceof NewModelAlertCategoryDetailsPanel) {
			eiTablePanel = ((NewModelAlertCategoryDetailsPanel)detailsPanel).getTablePanel();
			// New-model panels take the table clear without the graph refresh.
			refreshGraphs = false;
		}
		
		if(eiTablePanel != null) {
			PagedTablePanel tablePanel = eiTablePanel.getPagedTablePanel();
			BaseCommand cmd = new PagedTableSearchClearedCommand(tablePanel);
			// The search is cleared first, and the graph refresh, when it applies, runs after it.
			cmd.run();
			
			if(refreshGraphs) {
				cmd = new RefreshEmergingIssueGraphsCommand();
				cmd.run();
			}
		}
	}

}
