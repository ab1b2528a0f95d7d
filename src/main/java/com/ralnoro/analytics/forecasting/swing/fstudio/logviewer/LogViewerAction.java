/*
 * Swing action that opens a log window for the current session and keeps that window's title in
 * step with the selected project. processEvent receives the session and project events listed by
 * getReceivableEvents and stores the resolved session and project holders in fields.
 * actionPerformed builds a new LogViewerApplication from the held session holder, titles it with
 * the project's system name when a project holder is held, and shows it. The last window opened is
 * kept in a static field shared by all instances, so later project events retitle that window.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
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

/** Action that listens for SessionModel events to determine if the 
 * Log Viewer can be called.
 *
 */
@SuppressWarnings("serial")
public class LogViewerAction extends AbstractAction implements ReceiverAction {
  
    private static ResourceBundle rb = 
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources"); 
  
    /**
     * Shared by every LogViewerAction instance; it holds the window from the most recent
     * actionPerformed call on any instance and stays null until the first call.
     */
    private static LogViewerApplication app = null;
    /**
     * Null until a holder is passed in or a session event resolves one, and reset to null when
     * that lookup fails.
     */
    private ForecastingSessionHolder _sessionHolder = null;
    /**
     * Null means no project, which selects the plain log title rather than the project-named one.
     */
    private ForecastingProjectHolder  _projectHolder = null;

    public LogViewerAction() {
        super();
    }

    /**
     * Only this constructor seeds the session holder; the other constructors leave it null until a
     * session event arrives.
     */
    public LogViewerAction(ForecastingSessionHolder sessionHolder) {
        _sessionHolder = sessionHolder;
    }

    public LogViewerAction(String name) {
        super(name);
    }

    public LogViewerAction(String name, Icon icon) {
        super(name, icon);
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each invocation creates a new window and replaces the static reference, so only the
        // newest window is retitled by later project events.
        app = new LogViewerApplication(_sessionHolder); 
        // With no project the plain title is used; otherwise the localized prefix is followed
        // directly by the project's system name.
        if ( _projectHolder == null ) app.setTitle(rb.getString("LogViewerAction.saslog.txt"));
        else app.setTitle(rb.getString("LogViewerAction.saslogProjectName.txt") + _projectHolder.getSystemName());
        app.show();
    }
    
    public void processEvent(DomainEvent event) {
        // Event ID 11 with tag 0 carries a ForecastingSession as its domain object. If the holder
        // lookup fails, the held session is cleared.
        if ( event.getID() == 11 && 
                event.getTag() == 0 ) {
            ForecastingSession session = (ForecastingSession) event.getDomainObject();
            try{
              _sessionHolder = DomainHolderMap.getSessionHolder(session);
            }
            catch (ForecastingException ex) {
              _sessionHolder = null;
              ex.printStackTrace();
            }
        }
        else if(event.getID() == 0 ){
          // For ID 0, tags 1 and 7 clear the project; every other tag reads the domain object as a
          // project.
          if ( event.getTag() == 1 || event.getTag() == 7) {
            _projectHolder = null;
          }
          else{
            ForecastingProject project = (ForecastingProject) event.getDomainObject();
            // A null project leaves the current holder, and so the title, unchanged.
            if ( project != null ) {
              try{
              _projectHolder = DomainHolderMap.getProjectHolder(project);
              }
              catch (ForecastingException ex) {
                _projectHolder = null;
                ex.printStackTrace();
              }
            }
          }
          // Retitling runs after every ID 0 event, even when the holder did not change; before the
          // first window is opened there is nothing to update.
          if ( app != null ) {
            if ( _projectHolder == null ) app.setTitle(rb.getString("LogViewerAction.saslog.txt"));
            else app.setTitle(rb.getString("LogViewerAction.saslogProjectName.txt") + _projectHolder.getSystemName());
          }
        }
    }

    /**
     * Event classes the framework should deliver to processEvent.
     */
    public Class[] getReceivableEvents() {
        return new Class[]{SessionEvent.class, ProjectEvent.class};
    }
}
