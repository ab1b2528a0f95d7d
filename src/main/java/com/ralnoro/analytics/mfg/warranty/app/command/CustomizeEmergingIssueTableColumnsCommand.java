package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.NewModelAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * Command to customize columns for Emerging Issue Table
 *
 */
public class CustomizeEmergingIssueTableColumnsCommand extends ThreadedCommand {

 
	public CustomizeEmergingIssueTableColumnsCommand() {
	      
	}
	
	@Override
	protected void execute() throws Exception {
	
		//Get handle to the details view
		EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView(EmergingIssuesCategoryDetailsView.class.getName());
		
		// The details view must be open, otherwise an IllegalStateException is thrown.
		if(detailsView == null) {
			throw new IllegalStateException("View not found: " + EmergingIssuesCategoryDetailsView.class.getName());
		}
		//Get handle to details panel contained in the details view
		EmergingIssueCategoryDetailsPanel detailsPanel = detailsView.getCategoryDetailsPanel();
		// Only default alert and new model alert panels supply a table. The delegated command
		// below needs one, so the panel must be one of these two types.
		EmergingIssueTablePanel tablePanel = null;
		
		if(detailsPanel instanceof DefaultAlertCategoryDetailsPanel) {
			 
			tablePanel = ((DefaultAlertCategoryDetailsPanel)detailsPanel).getTablePanel();
		
		} else if(detailsPanel instanceof NewModelAlertCategoryDetailsPanel) {
			tablePanel = ((NewModelAlertCategoryDetailsPanel)detailsPanel).getTablePanel();
		}
		
		//Pass the table viewer from te details panel into the customize table columns command
		CustomizeTableColumnsCommand cmd = new CustomizeTableColumnsCommand(tablePanel.getPagedTablePanel().getTableViewer());
		// Column customization is delegated to the generic CustomizeTableColumnsCommand, using the
		// viewer of the paged table.
		cmd.run();
	}
}
