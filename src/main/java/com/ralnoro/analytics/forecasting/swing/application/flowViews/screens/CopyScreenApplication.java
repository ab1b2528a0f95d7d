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
 * Dialog application that shows a CopyScreen for a single selected project.
 */
public class CopyScreenApplication extends PluginSwingDialogApplication
{
   /**
    * This member variable keeps track of the message resource bundle
    * for this application.
    */
   private static ResourceBundle rb =
      ResourceBundle.getBundle (
         "com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

   /**
    * Holds the screen for the application.
    */
   private AbstractPluginScreen view;
   
   /**
    * This is the constructor for a copy project dialog. It tolerates a null
    * "selectedProjects" argument.
    *
    * @param adapter            The adapter that is used with this screen.
    * @param uiProp             The screen properties.
    * @param selectedProjects   A List of selected projects to copy; may be null.
    */
   public CopyScreenApplication (
      PluginAdapter adapter, ScreenProperties uiProp,
      List<ProjectDescription> selectedProjects)
   throws AdminClientException
   {
      // A null list leaves the view null and sets no title and no resize setting.
      if (selectedProjects == null)
      {
      }
      else
      {
         // A view is built only for exactly one project. For any other count the view stays null,
         // while resizing is still turned off below.
         if (selectedProjects.size() == 1)
         {
            selectedProjects.get (0).getName();

            this.setTitle(rb.getString ("CopyScreen.title.txt"));
            // create the view
            view = new CopyScreen (adapter, uiProp, selectedProjects.get (0));
         }
         else
         {
            // keeping this as a place holder

         }

         this.setResizeable (false);
      }
   }

   /* (non-Javadoc)
    * @see
    * com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication
    * #getView()
    */
   @Override
   public View getView ()
   {
      // Null unless exactly one project was passed to the constructor.
      return view;
   }

   /**
    * Implementation method to handle the default action (OK) command.
    * This simply forwards the command to the copy screen for
    * handling. 
    *
    * @param ae The action event representing the OK command.
    *
    * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.View
    */
   @Override
   public void doDefaultButtonAction (ActionEvent ae)
   {
      // The view is set only when exactly one project was given. The OK button also uses
      // doDefaultButtonAction(e, false), so both paths reach the same handling.
      view.doDefaultButtonAction (ae, false);
   }

   /* (non-Javadoc)
    * @see
    * com.ralnoro.analytics.forecasting.swing.adminframework.application.Application
    * #init()
    */
   @Override
   protected void init ()
   {
   }
}
