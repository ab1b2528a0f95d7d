/*
 * Lets the user reset a project to automatic model selection once a project is known from project
 * events. The action registers for ProjectEvent at construction and starts disabled. processEvent
 * stores the project holder that actionPerformed later works on. actionPerformed picks
 * confirmation wording from the data specification, asks the user, and on Yes runs
 * resetChooseAndReconcile under a busy indicator, reporting failures in error dialogs.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * <pre>
 * The wrapper class for the Reset To Automatic Selection operation
 * </pre>
 */
public class ResetToAutomaticSelectionAction extends AbstractAction implements ReceiverAction
{
  /**
   * Set only in processEvent, so it stays null until a project event with ID 0 has been handled;
   * actionPerformed dereferences it without a check.
   */
  private ForecastingProjectHolder projectHolder;

  /**
   * The following keys are referenced in this class and appear in:
   * com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources.properties
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
  
  /**
   * Constructor of Reset To Automatic Selection Action class
   */
  public ResetToAutomaticSelectionAction()
  {
    // Subscribes this action to the classes from getReceivableEvents, which is how processEvent
    // gets called for project events.
    SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    setEnabled(false);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The source is cast to JMenuItem, so the action must be triggered from a menu item; the frame
    // found here parents every dialog below.
    Frame parent = SwingUtil.getFrameAncestor((JMenuItem) e.getSource());
    String confirmMessage = null;
    try
    {
      // The wording depends on whether the data specification has a hierarchy. If the lookup
      // throws, the error is reported and the reset is not offered.
      if (projectHolder.getDataSpecificationHolder().isHierarchyPresent())
      {
        confirmMessage = rb.getString("ResetToAutomaticSelectionAction.confirmMessage.txt");
      }
      else
      {
        confirmMessage = rb.getString("ResetToAutomaticSelectionAction.NoHeirarchy.confirmMessage.txt");
      }
    }
    catch (DataSpecificationException e2)
    {
      e2.printStackTrace();
      JOptionPane.showMessageDialog(parent, e2.getLocalizedMessage(), rb.getString("ResetToAutomaticSelectionAction.confirmMessage.reset.title.txt"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    catch (ForecastingException e2)
    {
      e2.printStackTrace();
      JOptionPane.showMessageDialog(parent, e2.getLocalizedMessage(), rb.getString("ResetToAutomaticSelectionAction.confirmMessage.reset.title.txt"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    int option = GenericOptionPane.showConfirmDialog(parent, confirmMessage, rb.getString("ResetToAutomaticSelectionAction.confirmMessage.reset.title.txt"),
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    // JOptionPane.YES_OPTION is 0, so only Yes proceeds; No or closing the dialog leaves the
    // project untouched.
    if (option == 0)
    {
      try
      {
        // The indicator is raised before the reset starts, and the finally block clears it whether
        // the reset succeeds or throws.
        BusyStateIndicator.setBusy(true, rb.getString("ResetToAutomaticSelectionAction.confirmMessage.msg.txt"), rb
            .getString("ResetToAutomaticSelectionAction.confirmMessage.title.txt"));
        resetChooseAndReconcile();
      }
      catch (ForecastingProjectException e1)
      {
        e1.printStackTrace();
        // Clears the indicator before the modal error dialog appears; the finally block then
        // clears it a second time, which has no further effect here.
        BusyStateIndicator.setBusy(false);
        JOptionPane.showMessageDialog(parent, e1.getLocalizedMessage(), rb.getString("ResetToAutomaticSelectionAction.confirmMessage.title.txt"),
            JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
        BusyStateIndicator.setBusy(false);
      }
    }
  }

  /**
   * Removes CHOOSE from the model selection lists, runs the project and fires a project event.
   * 
   * @throws ForecastingProjectException if the project fails to run.
   */
  private void resetChooseAndReconcile() throws ForecastingProjectException
  {
    // CHOOSE is removed before the run, so the run uses the cleared lists; the event fires only
    // after run returns, and an exception from either call skips it.
    projectHolder.removeCHOOSEFromMSLs();
    projectHolder.run(103);
    ProjectEvent pevent = projectHolder.createDomainEvent(4);
    pevent.fire();

  }

  public Class[] getReceivableEvents()
  {
    return new Class[] { ProjectEvent.class };
  }

  public void processEvent(DomainEvent event)
  {
    // Only ID 0 project events are acted on; the handler records the project it handled, and that
    // project becomes the target of the next reset.
    if (event.getID() == 0)
    {
      DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
      handler.processEvent(event);
      projectHolder = handler.getRecentlyHandledProject();
    }
  }
}
