/*
 * Chooses an archive screen by how many projects are selected. One project gets a single-project
 * screen built from its name, with the single-archive title; two or more get the batch screen and
 * the batch title. The default button is forwarded with the two-argument form, passing close as
 * false.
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

public class ArchiveApplication extends PluginSwingDialogApplication {
	private static ResourceBundle rb = java.util.ResourceBundle.getBundle(
	"com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	
	private AbstractPluginScreen view;
		
    public ArchiveApplication(PluginAdapter adapter, 
		ScreenProperties uiProp, List<ProjectDescription> selectedProjs) throws AdminClientException
	{
		// With a null list, no title or view is set and the resizable setting is left unchanged.
		if(selectedProjs!=null){
		    // For example, a list of 3 takes the batch branch. An empty list matches neither
		    // branch, so view stays null but the dialog is still made non-resizable.
		    if(selectedProjs.size()==1){
		        String projName = selectedProjs.get(0).getName();
		        setTitle(rb.getString("ArchiveScreen.title.txt"));
		        // Only the project's name reaches the single-project screen, not the whole
		        // description.
		        view = new ArchiveScreen(adapter,uiProp,projName); 
		    }else if(selectedProjs.size()>1){
		    	 setTitle(rb.getString("Batch.archive.txt"));
		    	 view = new BatchArchiveScreen(adapter,uiProp, selectedProjs);   		    	
		    }
		    setResizeable(false);
		}
	}

	@Override
    protected void init() {

    }

    public View getView()
    {
        return view;
    }

    public void doDefaultButtonAction(ActionEvent ae)
    {
    	// In AbstractPluginScreen the two-argument form also stores the event and calls doAction;
    	// a subclass may override it to use the close flag.
    	view.doDefaultButtonAction(ae, false);
    }
}
