/*
 * Picks the dialog's title and screen from the number of selected projects: exactly one gets the
 * single-project screen named after that project, more than one gets the batch screen with the
 * whole list. The dialog is fixed in size, and the default button action is handed straight to the
 * chosen screen.
 */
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

public class UpdateProjVerApplication extends PluginSwingDialogApplication {

	AbstractPluginScreen view;
    /**
     * Loaded once at class initialisation, using the same bundle name as the options panel.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
    
	public UpdateProjVerApplication(final PluginAdapter adapter, final ScreenProperties uiProp, final List<ProjectDescription> selectedProjs, final boolean openedFromProjectPropDialog) throws AdminClientException {
		
		setResizeable(false);
		
		// With an empty list neither branch runs, so view stays null and getView returns null.
		if (selectedProjs.size() == 1) {
		    setTitle(rb.getString("UpdateProjVerScreen.title.txt"));
		    final String projName = selectedProjs.get(0).getName();
		    view = new UpdateProjVerScreen(adapter, uiProp, openedFromProjectPropDialog, projName);
		} else if (selectedProjs.size() > 1) {
            setTitle(rb.getString("BatchUpdateProjVerScreen.title.txt"));
            view = new BatchUpdateProjVerScreen(adapter, uiProp, selectedProjs);
		}
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void doDefaultButtonAction( final ActionEvent ae ) {
		view.doDefaultButtonAction( ae );
	}

	@Override
	protected void init() {
	}

}
