package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * The ViewEventAction is an action class that should be executed when user
 * activates such action. In response this class will open a modal dialog
 * containing a SimpleEventViewerComponent or CombinationEventViewerComponent,
 * which allows viewing a particular SimpleEvent or EventCombination.
 */
public class ViewEventAction extends AbstractAction {

  private ForecastingEvent event;
  private ForecastingProjectHolder projectHolder;
  private ForecastableUnitHolder unitHolder;
  private boolean isNewEvent;
  private boolean isCopyEvent;
  private UserContext userContext;
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

  /**
   * Constructor for ViewEventAction. The UI for viewing an event is launched
   * when this action is activated.
   * 
   * @param project
   *          The project of which an event is a part.
   * @param unitHolder
   *         The forecastable unit for which an event is defined.
   * @param event
   *          The event to be viewed.
   * @param userContext
   *          A handle to user controlled environment.
   * @throws ForecastingException - if it is unable to get a handle to the project holder.
   */
  public ViewEventAction(ForecastingProject project, ForecastableUnitHolder unitHolder, SimpleEvent event, UserContext userContext) throws ForecastingException {
    this(DomainHolderMap.getProjectHolder(project), unitHolder, event, userContext);
  }

  /**
   * Constructor for ViewEventAction. The UI for viewing an event is launched
   * when this action is activated.
   * 
   * @param projectHolder
   *          The holder for the project of which an event is a part.
   * @param unitHolder
   *         The forecastable unit for which an event is defined.
   * @param event
   *          The event to be viewed.
   * @param userContext
   *          A handle to user controlled environment.
   */
  public ViewEventAction(ForecastingProjectHolder projectHolder,ForecastableUnitHolder unitHolder, ForecastingEvent event, UserContext userContext) {
    // This constructor treats the event as new and not copied.
    this(projectHolder, unitHolder, event, true, false, userContext);
  }

  /**
   * Constructor for ViewEventAction. The UI for viewing an event is launched
   * when this action is activated.
   * 
   * @param projectHolder
   *          The holder for the project of which an event is a part.
   * @param unitHolder
   *         The forecastable unit for which an event is defined.
   * @param event
   *          The event to be viewed.
   * @param isNewEvent True if this is a new event.
   * @param isCopyEvent True if this event is being copied.
   * @param userContext
   *          A handle to user controlled environment.
   */
  public ViewEventAction(ForecastingProjectHolder projectHolder,ForecastableUnitHolder unitHolder, ForecastingEvent event, boolean isNewEvent,
      boolean isCopyEvent, UserContext userContext) {
    this.projectHolder = projectHolder;
    this.unitHolder = unitHolder;
    this.event = event;
    this.isNewEvent = isNewEvent;
    this.isCopyEvent = isCopyEvent;
    this.userContext = userContext;
  }

  /**
   * Handles the action invocation for modal viewing of the event.
   * 
   * @param ae
   *          Inherited from AbstractAction.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    // The busy state is set on entry, and the finally block clears it on every path, including a
    // ForecastingException.
    BusyStateIndicator.setBusy(true);
    ModalViewAction action;

    try {

      // If the project holder or the event is null, nothing opens and only the busy state is
      // cleared.
      if ((projectHolder != null) && (event != null)) {
        action = null;
        // The viewer is chosen by the event's runtime type, SimpleEvent or EventCombination.
        if (event instanceof SimpleEvent) {
          SimpleEventViewerComponent simpleEventViewerComponent = new SimpleEventViewerComponent(projectHolder, unitHolder, (SimpleEvent) event,
              isNewEvent, isCopyEvent, userContext);
          action = new ModalViewAction(simpleEventViewerComponent);
        } else if (event instanceof EventCombination) {
          CombinationEventViewerComponent combinationEventViewerComponent = new CombinationEventViewerComponent(projectHolder, unitHolder,
              (EventCombination) event, isNewEvent, isCopyEvent, userContext);
          action = new ModalViewAction(combinationEventViewerComponent);
        }
        // Busy is cleared here as well as in finally, so the indicator is off before the modal
        // dialog is shown.
        BusyStateIndicator.setBusy(false);
        // The source must be a Component whose window ancestor is a JDialog. That dialog becomes
        // the parent of the viewer.
        if (action != null) {
          action.setParent((JDialog)SwingUtil.getWindowAncestor((Component)ae.getSource()));
          action.actionPerformed(ae);
        }
      }

    } catch (ForecastingException e) {
      // This is the fallback error dialog, shown only when the application handler did not take
      // the exception.
      if (!ApplicationErrorHandler.handleException(e)) {
        GenericOptionPane.showErrorDialog(rb.getString("ManageEventsScreen.errorDetail2_txt"), rb.getString("Events_UI_errorTitle.txt"), e);
      }
    }
    finally {
      BusyStateIndicator.setBusy(false);
    }

  }

}
