/*
 * Opens the rename screen for the single selected project or environment. The action type from the
 * screen properties decides how the first selected item is cast and whose name is read. That name
 * is passed to a new RenameScreenApplication installed with setScreen. The inherited
 * actionPerformed runs whether or not a new screen was installed, so with a selection of any other
 * size it works with whatever screen is already set. An AdminClientException from either step is
 * shown in an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.RenameScreenApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class RenameScreenAction extends GeneralDialogAction {

    private PluginAdapter adapter;
    private ClassLoader cl;
    private ScreenProperties uiProp;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    public RenameScreenAction(PluginAdapter adapter, ScreenProperties uiProp) {
        super(uiProp.getTitleString(), uiProp.getScreenIcon());  
        this.uiProp = uiProp;
        this.adapter = adapter;

    }

    /**
     * Perform action action. REQUIRES :1 item in the selected list
     * 
     * @param e
     *            the event that triggered the action
     */
    public void actionPerformed(ActionEvent e) {
    	
        try {

			if (selectedList.size() == 1){
				// This stays null if the action type is neither project nor environment, and the
				// screen is then built with a null name.
				String currentName = null;
				// The action type must match the selected item's class; otherwise the casts below
				// throw ClassCastException.
				if (uiProp.getActionType() == ContextActionHelper.ACTION_TYPE.PROJECT) {
				ProjectDescription pd = (ProjectDescription) selectedList
						.get(0);
				currentName = pd.getName();
				}
				else if (uiProp.getActionType() == ContextActionHelper.ACTION_TYPE.ENVIRONMENT) {
				EnvironmentDescription ed = (EnvironmentDescription) selectedList
						.get(0);
				currentName = ed.getName();
				}

				setScreen(new RenameScreenApplication(adapter, uiProp,
						currentName));
			}
			else if (selectedList.size() > 1) {
			}
            super.actionPerformed(e);
        } catch (AdminClientException ace) {
            GenericOptionPane.showErrorDialog(ace.getMessage(),
                    rb.getString("Action.error.title.txt"), ace);
        }
    }
}
