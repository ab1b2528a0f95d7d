/*
 * Wraps MoveScreen in a dialog application, building the screen only when the selection holds
 * exactly one project. In that case the title comes from the package bundle and the dialog is made
 * non-resizable. With an empty list or several projects no title or screen is set and view stays
 * null; with a null list setResizeable is not called either. The dialog's default button action is
 * forwarded to the screen.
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

public class MoveScreenApplication extends PluginSwingDialogApplication {

    /**
     * Resolved from this package's resources bundle, the same base name MoveScreen uses.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(MoveScreenApplication.class.getPackage().getName()+".resources");

    private AbstractPluginScreen view;

    /**
     * Creates the move dialog; a screen is only built when exactly one
     * project is selected.
     *
     * @param adapter
     * @param uiProp
     * @param selectedProjs
     * @throws AdminClientException
     */
    public MoveScreenApplication(PluginAdapter adapter, ScreenProperties uiProp, List<ProjectDescription> selectedProjs) throws AdminClientException {

    	if(selectedProjs != null)
    	{
	        if(selectedProjs.size() == 1)
			{
	        	ProjectDescription projDesc = selectedProjs.get(0);
	        	String strObjType = projDesc.getName();
	          
				setTitle(rb.getString("MoveScreen.title.txt"));
				// The single selected project becomes the move source, supplying both the project
				// name and its environment.
				view = new MoveScreen(adapter, uiProp,selectedProjs.get(0));
			}
			else if(selectedProjs.size() > 1)
			{
				
			}
	        setResizeable(false);
    	}
        
    }

   public View getView() {
       return view;
   }

	protected void init() {
	} 


    public void doDefaultButtonAction(ActionEvent ae) {
        // Forwards with the same false flag the screen's own OK button passes.
        view.doDefaultButtonAction(ae, false);
    }

 }
