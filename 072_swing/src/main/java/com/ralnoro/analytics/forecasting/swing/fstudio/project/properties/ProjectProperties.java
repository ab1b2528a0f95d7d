package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Receives messages from the application and uses the information received
 * for those events to open an instance of the ProjectProperties dialog.
 */

public class ProjectProperties extends AbstractAction implements ReceiverAction {

  /**
   * Holds information about the current project.
   */
  ForecastingProjectHolder _projectHolder = null;

  /**
   * Holds information about the current session.
   */
  ForecastingSessionHolder _sessionHolder = null;

  /**
   * Constructor. Disables action by default.
   */
  public ProjectProperties() {
    // Only this constructor starts disabled. The named constructors keep AbstractAction's default,
    // which is enabled.
    setEnabled(false);  // disabled by default
  }

  /**
   * Constructor.
   * @param name The name of the action
   */
  public ProjectProperties(String name) {
    super(name);
  }

  /**
   * Constructor.
   * @param name The name of the action
   * @param icon The icon of the action
   */
  public ProjectProperties(String name, Icon icon) {
    super(name,icon);
  }
/**
 * Called by Swing to indicate action has been performed.
 * @param e The action event.
 */
  public void actionPerformed(ActionEvent e) {
    try {
      // The holders are whatever the last events supplied and may still be null. If the view
      // cannot be built, the error is printed and shown to the user in a message dialog.
      ProjectPropertiesApplication app = new ProjectPropertiesApplication(_sessionHolder, _projectHolder);
      ModalViewAction action = new ModalViewAction(app);
      action.actionPerformed(e);
    } catch (ForecastingSessionException e1) {
      e1.printStackTrace();
      JOptionPane.showMessageDialog(null, e1.getMessage(), "Project Properties",
          JOptionPane.ERROR_MESSAGE);
    }
  }
  /**
   * Records the current session and project holders from the contents of relevant messages.
   * @param event The DomainEvent triggered for the receiver to handle.
   */
  public void processEvent(DomainEvent event) {
    // Only events with ID 11 and tag 0 replace the session holder, and their domain object must be
    // a ForecastingSession.
    if (event.getID() == 11 && event.getTag() == 0) {
      ForecastingSession session = (ForecastingSession) event.getDomainObject();
      try {
        // If the lookup fails, the session holder is cleared.
        _sessionHolder = DomainHolderMap.getSessionHolder(session);
      }
      catch (ForecastingException ex) {
        _sessionHolder = null;
        ex.printStackTrace();
      }
    }
    else if (event.getID() == 0) {   
      // Each event gets a new handler. The project holder is overwritten with whatever that
      // handler reports for this event.
      DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
      handler.processEvent(event);
      _projectHolder = handler.getRecentlyHandledProject();
    }
  }
/**
 * Gets the types of events that this ProjectProperties action may receive.
 * @return An array of Class type for the events to which this action is registered.
 */
  public Class[] getReceivableEvents() {
      // The event classes this action is registered to receive. processEvent further filters them
      // by ID.
      return new Class[] {
		SessionEvent.class,
        ProjectEvent.class
      };
    }
}
