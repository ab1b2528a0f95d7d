/*
 * Opens a log viewer window from a Swing action and keeps that window's title in step with
 * incoming domain events. processEvent updates the session and project holders from SessionEvent
 * and ProjectEvent objects, which are the two classes getReceivableEvents declares.
 * actionPerformed builds a fresh LogViewerApplication from the current session holder, titles it,
 * and shows it. The title is the plain log text when no project holder is set; otherwise it is the
 * project-name text followed by the holder's system name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LogViewerAction 
    extends AbstractAction 
    implements ReceiverAction
  {
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
  
  /**
   * Static, so it is shared by every instance of this action and points at the window opened most
   * recently; while it is null, processEvent changes no title.
   */
  private static LogViewerApplication app = null;
  private ForecastingSessionHolder _sessionHolder = null;
  private ForecastingProjectHolder _projectHolder = null;
  
  public LogViewerAction()
    {
    }

  public LogViewerAction(ForecastingSessionHolder sessionHolder)
  {
    _sessionHolder = sessionHolder;
  }

  public LogViewerAction(String name)
    {
    super(name);
    }

  public LogViewerAction(String name, Icon icon)
    {
    super(name, icon);
    }

  public void actionPerformed(ActionEvent e) 
    {
    app = new LogViewerApplication(_sessionHolder);
    if(_projectHolder == null)
      app.setTitle(rb.getString("LogViewerAction.saslog.txt"));
    else
      app.setTitle(rb.getString("LogViewerAction.saslogProjectName.txt")+_projectHolder.getSystemName());
      
    app.show();
    }

  public void processEvent(DomainEvent event) 
    {
    // Only this session event replaces the holder. If the lookup throws, the holder is cleared.
    if (event.getID() == 11 && event.getTag() == 0)
      {
      ForecastingSession session = (ForecastingSession) event.getDomainObject();
      try
        {
        _sessionHolder = DomainHolderMap.getSessionHolder(session);
        }
      catch (ForecastingException ex)
        {
        _sessionHolder = null;
        ex.printStackTrace();
        }
      }
    else if (event.getID() == 0)
      {
      // Tag 0 looks up the holder for the event's project; a null project leaves the previous
      // holder in place.
      if(event.getTag() == 0)
        {
        ForecastingProject project = (ForecastingProject)event.getDomainObject();
        if(project != null)
          {
          try
            {
            _projectHolder = DomainHolderMap.getProjectHolder(project);
            }
          catch (ForecastingException ex1)
            {
            _projectHolder = null;
            ex1.printStackTrace();
            }
          }
        }
      else if(event.getTag() == 1 || event.getTag() == 7)
        {
        _projectHolder = null;          
        }
      // Runs for every ID 0 event whatever its tag, re-deriving the title from the holder state
      // just updated.
      if(app != null)
        {
        if(_projectHolder == null)
          app.setTitle(rb.getString("LogViewerAction.saslog.txt"));
        else
          app.setTitle(rb.getString("LogViewerAction.saslogProjectName.txt")+_projectHolder.getSystemName());
        }
      }
    }

  public Class[] getReceivableEvents() 
    {
    return new Class[]{ 
                        SessionEvent.class, 
                        ProjectEvent.class };    
    }
  }
