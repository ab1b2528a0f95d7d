/*
 * Swing action that opens a modal new-model window for the forecasting project whose holder it
 * currently targets. The constructors take a holder directly or look one up through
 * DomainHolderMap, and enable the action only when a holder exists. processEvent retargets the
 * action when a project event with ID 0 arrives and sets its enabled state from the event tag.
 * actionPerformed builds a NewModelWindow from the current holder and shows it through
 * ModalViewAction over the dialog that contains the event source.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.NewModelWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class ProjectNewModelAction extends AbstractAction implements ReceiverAction
{
  private ForecastingProjectHolder _projectHolder = null;
  private ModalViewAction modalViewAction = null;
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

  public ProjectNewModelAction()
  {
  }
    
  public ProjectNewModelAction(ForecastingProjectHolder projectHolder) 
  {
    this._projectHolder = projectHolder;
    
    // Disable action if project is not valid
    if (_projectHolder == null)
      setEnabled(false);
    else
      setEnabled(true);
  }
     
  public ProjectNewModelAction(ForecastingProject project) throws ForecastingException
  {
    this._projectHolder = DomainHolderMap.getProjectHolder(project);
    
    // Disable action if project is not valid
    if (_projectHolder == null)
      setEnabled(false);
    else
      setEnabled(true);
  }

  @Override
  public Class[] getReceivableEvents() 
  {
    //-- Only project events are listened to
    return new Class[] { ProjectEvent.class };
  }
  
  /**
   * Events with any ID other than 0 are ignored. For ID 0 the domain object is cast to
   * ForecastingProject. If the holder lookup throws, the stack trace is printed and the previous
   * holder is kept. Tag 1 disables the action and any other tag enables it, even when the lookup
   * failed.
   */
  public void processEvent(DomainEvent event)
  {
    if(event.getID() == 0)
    {
      ForecastingProject project = (ForecastingProject) event.getDomainObject();
      try
      {
       _projectHolder = DomainHolderMap.getProjectHolder(project);
      }
      catch (ForecastingException e)
      {
        e.printStackTrace();
      }
    
      if (event.getTag() == 1)
        setEnabled(false);
      else
        setEnabled(true);
    }
  }

  /**
   * The window is built from whatever holder is current, which stays null after the no-argument
   * constructor. The event source must sit inside a JDialog, or the cast below throws.
   */
  public void actionPerformed(ActionEvent e) 
  {
    String title = rb.getString("ProjectNewModelAction.title.txt");
    NewModelWindow window = new NewModelWindow(_projectHolder, title);
    
    modalViewAction = new ModalViewAction(window);
    JDialog parent = (JDialog)SwingUtilities.getWindowAncestor((Component)e.getSource());
    modalViewAction.setParent(parent);
    modalViewAction.actionPerformed(e);
  }
}
