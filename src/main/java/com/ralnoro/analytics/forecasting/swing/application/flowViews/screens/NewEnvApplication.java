/*
 * Wraps NewEnvironmentScreen in a non-resizable dialog application whose title comes from the
 * package bundle. The screen is built in the constructor, so getView returns it as soon as
 * construction succeeds, and the dialog's default button action is forwarded to the screen's
 * one-argument doDefaultButtonAction.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class NewEnvApplication extends PluginSwingDialogApplication {

    /**
     * Resolved from this package's resources bundle, the same base name the other screen
     * applications use.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(NewEnvApplication.class.getPackage().getName()+".resources");

    private NewEnvironmentScreen view;

    /**
     * Creates the dialog for a new environment.
     *
     * @param adapter
     * @param uiProp
     * @throws AdminClientException
     */
    public NewEnvApplication(PluginAdapter adapter, ScreenProperties uiProp) throws AdminClientException {

 	       setTitle(rb.getString("NewEnvironmentScreen.createTitle.txt"));
 	       
		    setResizeable(false);		    
		    		    
		    view = new NewEnvironmentScreen(adapter, uiProp);		   
      
    }


    public View getView() {
       return view;
   }

    @Override
  	protected void init() {
  	}  

    public void doDefaultButtonAction(ActionEvent ae) {
        // Unlike the move dialog, no extra flag is passed; the event goes through unchanged.
        view.doDefaultButtonAction(ae);
    }

 }
