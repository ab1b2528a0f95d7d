/*
 * Hosts a SimpleEventViewScreen inside a dialog application so one simple event can be edited. The
 * public constructor converts a ForecastingProject into its project holder and passes everything
 * to the package-level constructor, which builds the screen and sets the title. The view
 * component, the default button, escape and close are all passed to the screen, and both close and
 * escape call the screen's cancel().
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

public class SimpleEventEditorComponent extends SwingDialogApplication implements View
{

   private JPanel                         panel;

   private SimpleEventViewScreen          simpleEventViewScreen;

   private static ResourceBundle          rb                   = ResourceBundle
                                                                     .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

   /**
    * Resolves the project's holder through DomainHolderMap, then delegates; ForecastingException
    * from either step reaches the caller.
    */
   public SimpleEventEditorComponent(ForecastingProject project,
         ForecastableUnitHolder unitHolder, SimpleEvent event, boolean isNewEvent, boolean isCopyEvent)
         throws ForecastingException
   {

      this(DomainHolderMap.getProjectHolder(project), unitHolder, event, isNewEvent, isCopyEvent);
   }

   SimpleEventEditorComponent(ForecastingProjectHolder projectHolder,
         ForecastableUnitHolder unitHolder, SimpleEvent event, boolean isNewEvent, boolean isCopyEvent)
         throws ForecastingException
   {

      // The screen is built first, so an exception here leaves the dialog without a title or view.
      simpleEventViewScreen = new SimpleEventViewScreen(
            event,
            projectHolder,
            unitHolder, isNewEvent, isCopyEvent);

      setTitle(rb.getString("SimpleEventEditorComponent.event.title.txt"));
   }

   public Component getViewComponent()
   {
      return simpleEventViewScreen.getView();
   }

   public boolean isEditable()
   {
      return false;
   }

   public void setEditable(boolean editable)
   {}

   protected void init()
   {}

   /**
    * The framework close runs first, then the screen's cancel, so closing by any route through
    * close() also cancels the edit.
    */
   public void close()
   {
      super.close();
      simpleEventViewScreen.cancel();
   }

   public View getView()
   {
      return this;
   }

   /**
    * Enter, or whatever triggers the default button, runs the screen's OK handling.
    */
   public void doDefaultButtonAction(ActionEvent ae)
   {
      simpleEventViewScreen.doOKButtonAction(ae);
   }

   /**
    * Cancels the screen before the inherited escape handling runs.
    */
   protected void executeEscapeButtonAction(ActionEvent ae)
   {
      simpleEventViewScreen.cancel();
      super.executeEscapeButtonAction(ae);
   }

}
