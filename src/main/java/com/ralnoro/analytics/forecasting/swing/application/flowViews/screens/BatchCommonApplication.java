package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Application used to facilitate the running of the back end code
 */
public class BatchCommonApplication extends PluginSwingDialogApplication {
	private AbstractPluginScreen view;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	/**
	 * Constructor for the class
	 * 
	 * @param adapter
	 *            PluginAdapter object to interact with the server
	 * @param uiProp
	 *            ScreenProperties object for common GUI properties
	 * @param operation
	 *            Operation code describing the operation to perform when the GUI runs
	 */
	public BatchCommonApplication(PluginAdapter adapter, ScreenProperties uiProp,
			int operation) throws AdminClientException {
		// Used when no projects are preselected; the screen receives a null list.
		this(adapter, uiProp, operation, null);
	}

	/**
	 * Constructor for the class
	 * 
	 * @param adapter
	 *            PluginAdapter object to interact with the server
	 * @param uiProp
	 *            ScreenProperties object for common GUI properties
	 * @param operation
	 *            Operation code describing the operation to perform when the GUI runs
	 */

	public BatchCommonApplication(PluginAdapter adapter, ScreenProperties uiProp,
			int operation, List<ProjectDescription> selectedProjs)
			throws AdminClientException {

		// Operation codes 1, 2, 7 and 5 select copy, move, unregister and delete. All four use the
		// same screen, which acts on the code passed to it; only the title differs. Any other code
		// sets no view and no title, and getView then returns null.
		switch (operation) {
		case 1:
			view = new BatchCommonScreen(adapter, uiProp,
					operation, selectedProjs, null);
			setTitle(rb.getString("Batch.copy.txt"));
			break;
		case 2:
			view = new BatchCommonScreen(adapter, uiProp,
					operation, selectedProjs, null);
			setTitle(rb.getString("Batch.move.txt"));
			break;
		case 7:
			view = new BatchCommonScreen(adapter, uiProp,
					operation, selectedProjs, null);
			setTitle(rb.getString("Batch.unregister.txt"));
			
			break;
		case 5:
			view = new BatchCommonScreen(adapter, uiProp,
					operation, selectedProjs, null);
			setTitle(rb.getString("Batch.delete.txt"));
			break;
		}
		// The dialog size is fixed for every operation.
		setResizeable(false);
	}

	@Override
	/**
	 * Provide an empty implementation to get the code to compile
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		// Not used at present

	}

	@Override
	/**
	 * Provide an empty implementation to get the code to compile
	 */
	protected void init() {
		// Not used at present
	}

	@Override
	/**
	 * Get the View component maintained by this Application
	 * 
	 * @return View the View component of the Application
	 */
	public View getView() {
		return view;
	}

}
