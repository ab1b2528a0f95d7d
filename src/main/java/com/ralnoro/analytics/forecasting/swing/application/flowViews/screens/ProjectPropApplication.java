/*
 * Hosts ProjectPropertiesScreen in a fixed-size dialog titled from the resource bundle, passing
 * the project description through to the screen. Default-button presses are forwarded to the
 * screen.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class ProjectPropApplication extends PluginSwingDialogApplication
{
   private static ResourceBundle rb = ResourceBundle
      .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

   private AbstractPluginScreen view;

   public ProjectPropApplication(PluginAdapter adapter, ScreenProperties uiProp, ProjectDescription projDesc)
         throws AdminClientException
   {
      super();
      setTitle(rb.getString("ProjectPropertiesScreen.title.txt"));
      setResizeable(false);
      // The screen is built in the constructor, so getView returns it before init, which does
      // nothing here.
      view = new ProjectPropertiesScreen(adapter, uiProp, projDesc);
   }

   protected void init()
   {
   }

   public View getView()
   {
      return view;
   }

   public void doDefaultButtonAction(ActionEvent ae)
   {
      // The dialog's default button delegates straight to the screen's own handling.
      view.doDefaultButtonAction(ae);
   }
}
