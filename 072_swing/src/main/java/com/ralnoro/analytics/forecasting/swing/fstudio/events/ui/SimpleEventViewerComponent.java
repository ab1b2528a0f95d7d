/*
 * Hosts a ViewSimpleEventScreen inside a resizable dialog application to show one simple event.
 * The public constructor looks up the project holder for a ForecastingProject and delegates to the
 * package-level constructor, which builds the screen and sets the title. The view component,
 * default button, escape and close all go to the screen, and close and escape both call its
 * cancel().
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class SimpleEventViewerComponent extends SwingDialogApplication implements View
{

   private JPanel                 panel;

   private ViewSimpleEventScreen  viewSimpleEventScreen;

   private static ResourceBundle  rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");


   /**
    * Resolves the project's holder through DomainHolderMap, then delegates; a ForecastingException
    * from either step reaches the caller.
    */
   public SimpleEventViewerComponent(ForecastingProject project,
         ForecastableUnitHolder unitHolder, SimpleEvent event, boolean isNewEvent, boolean isCopyEvent)
         throws ForecastingException
   {

      this(DomainHolderMap.getProjectHolder(project), unitHolder, event, isNewEvent, isCopyEvent);
   }

   SimpleEventViewerComponent(ForecastingProjectHolder projectHolder,
         ForecastableUnitHolder unitHolder, SimpleEvent event, boolean isNewEvent, boolean isCopyEvent)
         throws ForecastingException
   {

      // The screen is built before the title is set, so a failure here leaves the dialog untitled.
      viewSimpleEventScreen = new ViewSimpleEventScreen(
            event,
            projectHolder,
            unitHolder, isNewEvent, isCopyEvent);

      setTitle(rb.getString("ViewSimpleEventScreen.event.title.txt"));
      // Unlike the editor component, this dialog may be resized.
      setResizeable(true);
   }

   public Component getViewComponent()
   {
      return viewSimpleEventScreen.getView();
   }

   public boolean isEditable()
   {
      return false;
   }

   public void setEditable(boolean editable)
   {}

   protected void init()
   {
   }

   /**
    * Inherited close runs first, then the screen is cancelled.
    */
   public void close()
   {
      super.close();
      viewSimpleEventScreen.cancel();
   }

   public View getView()
   {
      return this;
   }

   /**
    * The default button runs the screen's OK handling.
    */
   public void doDefaultButtonAction(ActionEvent ae)
   {
      viewSimpleEventScreen.doOKButtonAction(ae);
   }

   /**
    * Cancels the screen before the inherited escape handling.
    */
   protected void executeEscapeButtonAction(ActionEvent ae)
   {
      viewSimpleEventScreen.cancel();
      super.executeEscapeButtonAction(ae);
   }

}
