/*
 * Creates a report category. It opens a properties dialog seeded with the panel's current
 * categories, and on OK it saves a category built from the entered name and description through
 * the report workspace. It then calls initializeData on the panel.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoriesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoryPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.List;

public class NewReportCategoryCommand extends ThreadedCommand {

	private ReportCategoriesDetailsPanel _panel;
	private ReportCategoryPropertiesDialog _dialog;

	public NewReportCategoryCommand(ReportCategoriesDetailsPanel panel) {
		_panel = panel;
	}

	@Override
	protected void execute() throws Exception {
		ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance()
				.getReportWorkspace();
		// This is declared final so the anonymous Runnable can read it.
		final List _categories = _panel.getReportCategories();

		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_dialog = new ReportCategoryPropertiesDialog(
						AppUtil.getActiveShell(), _categories);
				// Open modal dialog
				_dialog.open();
			}
		});

		if (_dialog.returnIsOK()) {
			ReportCategory category = new ReportCategory(_dialog.getName(),
					_dialog.getDescription());

			// initializeData runs only if the save returned without throwing. Cancel skips both
			// the save and the panel call.
			proxy.saveReportCategory(category);
			_panel.initializeData();
		}
	}
}
