/*
 * Opens the Update Data dialog modally for the current session and project, which it learns from
 * domain events. It starts disabled. processEvent keeps a session holder from ID 11, tag 0 events
 * and a project holder from ID 0 events. actionPerformed passes both holders to a new
 * UpdateDataDialog on each invocation, null if no matching event has arrived.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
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
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * <pre>
 * The wrapper class for the Update Data action
 * </pre>
 * 
 */

public class UpdateDataAction extends AbstractAction implements ReceiverAction
{
  /**
   * Replaced on every ID 0 event with the project that DefaultProjectEventHandler last handled.
   */
  private ForecastingProjectHolder _projectHolder;
  private ForecastingSessionHolder sessionHolder;

  /**
   * The following keys are referenced in this class and appear in:
   * com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources.properties
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
  
  /**
   * Constructor of Update Data Action class
   */
  public UpdateDataAction()
  {
    setEnabled(false);
  }

  public void actionPerformed(ActionEvent e)
  {
    String title = rb.getString("UpdateDataDialog.project.title");
    UpdateDataDialog updateDataWindow = new UpdateDataDialog(sessionHolder, _projectHolder, title);
    ModalViewAction modalViewAction = new ModalViewAction(updateDataWindow);
    modalViewAction.actionPerformed(e);
  }

  public Class[] getReceivableEvents()
  {
    return new Class[] { ProjectEvent.class, SessionEvent.class };
  }

  public void processEvent(DomainEvent event)
  {
    // Session events with this ID and tag carry the ForecastingSession as their domain object; a
    // null session leaves the previous holder in place.
    if (event.getID() == 11 && event.getTag() == 0)
    {
      ForecastingSession session = (ForecastingSession) event.getDomainObject();
      if (session != null)
      {
        try
        {
          sessionHolder = DomainHolderMap.getSessionHolder(session);
        }
        catch (ForecastingException e)
        {
          // A failed lookup clears the holder, so the dialog is not built against the previous
          // session's holder.
          sessionHolder = null;
        }
      }
    }
    else if (event.getID() == 0)
    {
      // This is the same handling as the reset action: the handler processes the event and reports
      // which project holder it handled.
      DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
      handler.processEvent(event);
      _projectHolder = handler.getRecentlyHandledProject();
    }
  }
}
