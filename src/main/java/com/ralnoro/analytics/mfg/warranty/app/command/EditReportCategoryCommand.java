package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoriesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoryPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.List;

/**
 * Command to edit report category properties, both the description and the name.
 */
public class EditReportCategoryCommand extends ThreadedCommand
{

	/** The panel listing the report categories */
	private ReportCategoriesDetailsPanel _panel;
	private ReportCategoryPropertiesDialog _dialog;
	private ReportCategory _selectedCategory;
	private List _categories;
	
	/**
	 * Primary Constructor
	 */
	public EditReportCategoryCommand(ReportCategoriesDetailsPanel panel)
	{
		_panel = panel;
	}
	
	
	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	protected void execute() throws Exception
	{
		final ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();

		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				// Both values come from the panel, so they are read on the display thread.
				_selectedCategory = _panel.getSelectedReportCategory();
				_categories = _panel.getReportCategories();
			}
		});
		
		// Check to see that a category has been selected before continuing.  
		if(null != _selectedCategory){

			AppUtil.runSyncSWT(new Runnable() {
				public void run()
				{
					_dialog = new ReportCategoryPropertiesDialog(AppUtil.getActiveShell(),
																 _selectedCategory,
																 _categories);
					_dialog.open();
				}
			});
		
			if (_dialog.returnIsOK())
			{			
				// The category is saved under the selected one's ID with the new label and
				// description; the selected object itself is left as it was.
				ReportCategory edited = new ReportCategory(_dialog.getName(), _dialog.getDescription());
				edited.setId(_selectedCategory.getId());
			
				proxy.saveReportCategory(edited);
									
				AppUtil.runSyncSWT(new Runnable() {
					public void run()
					{
						// The panel reloads its data only after a successful save.
						_panel.initializeData();							
					}
				});
			}			
		}
	}
}
