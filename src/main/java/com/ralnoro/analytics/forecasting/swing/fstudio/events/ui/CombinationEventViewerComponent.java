/*
 * Shows a combination event in a resizable dialog by wrapping a ViewCombinationEventScreen, which
 * builds and owns the displayed content. The public constructor maps the ForecastingProject to its
 * holder through DomainHolderMap and delegates to the package-level constructor, which builds the
 * screen and sets the localized title. Closing, Escape and the default button all end in the
 * screen's cancel handling, and the component always reports itself read-only.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * View component for 'view combination event' dialog box
 */
public class CombinationEventViewerComponent extends SwingDialogApplication implements View
{
   private JPanel panel;
   private ViewCombinationEventScreen viewCombinationEventScreen;
   private static ResourceBundle rb =  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

   /**
    * Constructor with associations to Events
    */
   public CombinationEventViewerComponent(ForecastingProject project, 
                                          ForecastableUnitHolder unitHolder, 
                                          EventCombination event, 
                                          boolean isNewEvent, 
                                          boolean isCopyEvent, 
                                          UserContext userContext) 
      throws ForecastingException
   {
      // The project holder is resolved before delegating, and any ForecastingException from either
      // step propagates to the caller.
      this( DomainHolderMap.getProjectHolder( project ), unitHolder, event, isNewEvent, isCopyEvent, userContext );
   }

   /**
    * Constructor with internal wrappers
    */
   CombinationEventViewerComponent(ForecastingProjectHolder projectHolder,
                                   ForecastableUnitHolder unitHolder, 
                                   EventCombination event, 
                                   boolean isNewEvent, 
                                   boolean isCopyEvent,
                                   UserContext userContext)
      throws ForecastingException
   {
      // The screen is built before the title is set and supplies everything that getViewComponent
      // returns.
      viewCombinationEventScreen = new ViewCombinationEventScreen(projectHolder, unitHolder, event, isNewEvent, isCopyEvent, userContext);
      setTitle( rb.getString("ViewCombinationEventScreen.event.title.txt") );
      setResizeable( true );
   }

   /**
    * {@inheritDoc}
    */
   public Component getViewComponent()
   {
      return viewCombinationEventScreen.getView();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isEditable()
   {
      // Always read-only, and setEditable below ignores its argument.
      return false;
   }

   /**
    * {@inheritDoc}
    */
   public void setEditable( boolean editable )
   {
   }

   /**
    * {@inheritDoc}
    */
   protected void init()
   {
   }

   /**
    * Closes the dialog and cancels the underlying screen.
    */
   public void close()
   {
      super.close();
      // The dialog is closed through the superclass first and the screen is cancelled afterwards.
      this.viewCombinationEventScreen.cancel();
   }

   /**
    * {@inheritDoc}
    */
   public View getView()
   {
      return this;
   }

   public void doDefaultButtonAction( ActionEvent ae )
   {
      // The default button routes to the screen's cancel action, not to any save.
      viewCombinationEventScreen.doCancelBtnAction(ae);
   }

   protected void executeEscapeButtonAction(ActionEvent ae)
   {
      // Here the screen is cancelled before the superclass escape handling runs, the reverse of
      // the order in close.
      viewCombinationEventScreen.cancel();
      super.executeEscapeButtonAction(ae);
   }
}
