/*
 * Closes the open forecasting project as a Swing action. It may first run a reconciliation check,
 * then saves the project, fires a close event, saves session preferences, closes the project
 * through the session holder and fires a cleanup event. The holders come from the two-holder
 * constructor or from processEvent: a session-start event sets the session holder, and project
 * open or create events set the project holder. A busy indicator is shown during the close and
 * cleared in finally blocks on every path, and failures are reported in error dialogs rather than
 * thrown.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation.ReconciliationCheck;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CloseProject extends AbstractAction implements ReceiverAction
{
    /**
     * Loaded once per class, and every message and dialog title is looked up here by key; a
     * missing key makes getString throw a MissingResourceException, which nothing here catches.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");

    /**
     * Both holders are null until a constructor or processEvent sets them, and actionPerformed
     * skips the save or close steps for whichever one is null.
     */
    ForecastingSessionHolder _sessionHolder;
    ForecastingProjectHolder _projectHolder;

    /**
     * Starts disabled, and nothing in this class enables it later, since processEvent sets holders
     * but never calls setEnabled.
     */
    public CloseProject()
    {
        _sessionHolder = null;
        _projectHolder = null;
        setEnabled(false);
    }

    public CloseProject(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder)
    {
        _sessionHolder = sessionHolder;
        _projectHolder = projectHolder;
        setEnabled(true);
    }

    /**
     * Unlike the no-argument form, this keeps AbstractAction's default enabled state, so the
     * action is enabled with no holders until events supply them.
     */
    public CloseProject(String name)
    {
        super(name);
        _sessionHolder = null;
        _projectHolder = null;
    }

    public CloseProject(String name, Icon icon)
    {
        super(name, icon);
        _sessionHolder = null;
        _projectHolder = null;
    }

    /**
     * Steps run in a fixed order: the project is saved before its events are built, the close
     * event fires before the session closes the project, and the cleanup event fires only after
     * closeCurrentProject returns. With a project holder but no session holder, the project is
     * still saved, but nothing is closed and no event fires.
     */
    public void actionPerformed(ActionEvent e)
    {       
    	try
    	{
	    	// The reconciliation check runs only when a project is held, its data specification
	    	// has a hierarchy and its reconciliation state is true; it runs before the busy
	    	// indicator is set, and the close continues once it returns.
	    	if(_projectHolder != null && _projectHolder.getDataSpecificationHolder().isHierarchyPresent() && _projectHolder.getReconciliationState())
	    	{
	    		doReconcileCheck(e);
	    	}
	    	
	        ProjectEvent closeEvent = null;
	        ProjectEvent cleanupEvent = null;
    		        
	        BusyStateIndicator.setBusy(true, rb.getString("CloseProject.action.message.txt"), rb.getString("CloseProject.busyStateIndicator.title.txt"));
	        if (_projectHolder != null)
	        {
	            // event ids: 1 = project close, 7 = cleanup after close
	            try
	            {
	                // If the save throws, the error is shown and the project stays open, so unsaved
	                // changes are kept.
	                _projectHolder.save();
	                closeEvent = _projectHolder.createDomainEvent(1);
	                cleanupEvent = _projectHolder.createDomainEvent(7);
	            } catch (ForecastingProjectException ex)
	            {
	                GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.closeProjectMessage.txt"),
	                        rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	                // Returning here skips the session steps; the outer finally still clears the
	                // busy indicator.
	                return;
	            }
	
	
	        }
	        if (_sessionHolder != null)
	        {
	            try
	            {
	                // The close and cleanup events stay null when no project holder was set, so
	                // only the preference save and session close run.
	                if (closeEvent != null)
	                {
	                    closeEvent.fire();
	                }
	                // Preferences are saved before the project is closed; if this throws,
	                // closeCurrentProject and the cleanup event are skipped and the project stays
	                // open.
	                _sessionHolder.getPreferencesHolder().save();
	                _sessionHolder.closeCurrentProject();
	                if (cleanupEvent != null)
	                {
	                    cleanupEvent.fire();
	                }
	            } catch (ForecastingSessionException ex)
	            {
	                GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.closeProjectMessage.txt"),
	                        rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            } catch (ForecastingProjectException ex)
	            {
	                GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.closeProjectMessage.txt"),
	                        rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            } catch (BackingStoreException ex)
	            {
	                GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.closeProjectMessage.txt"),
	                        rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            } catch (ForecastingException ex)
	            {
	                GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.closeProjectMessage.txt"),
	                        rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            } finally
	            {
	                BusyStateIndicator.setBusy(false);
	            }
	        }
	        
        }
        catch (ForecastingException fe)
        {
        	// Handles a ForecastingException from steps outside the inner handlers, such as
        	// evaluating the reconciliation condition.
        	GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.closeProjectMessage.txt"),
        	        rb.getString("ProjectActions.errorDialog.title.txt"), fe);
        }
        finally
        {
        	BusyStateIndicator.setBusy(false);	
        }
    } 
    
    /**
	 * Runs the reconciliation check for the current project.
	 */
	private void doReconcileCheck(ActionEvent ae)
	{
		// The check shares this action's holders and the triggering event, with false passed as
		// its third argument.
		new ReconciliationCheck(_projectHolder, _sessionHolder, false).actionPerformed(ae);
	}
    
    /**
     * Updates the held session or project from delivered events; events matching neither branch
     * are ignored.
     */
    public void processEvent(DomainEvent event)
    {
        // id 11, tag 0: session started
        if (event.getID() == 11 && event.getTag() == 0)
        {
            ForecastingSession session = (ForecastingSession) event.getDomainObject();
            try
            {
                // A failed lookup clears the session holder, so a later actionPerformed skips the
                // session steps.
                _sessionHolder = DomainHolderMap.getSessionHolder(session);
            } catch (ForecastingException ex)
            {
                _sessionHolder = null;
            }
        } else if (event.getID() == 0)
        {
            // project event: remember the project for open (0), create new (5) and create from template (3)
            DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
            // A new handler is built for each event, and its recently handled project is read only
            // for the three listed tags; other project tags leave the held project unchanged.
            handler.processEvent(event);
            if (event.getTag() == 0 || event.getTag() == 5 || event.getTag() == 3)
            {
                _projectHolder = handler.getRecentlyHandledProject();
            }

        }
    }

    public Class[] getReceivableEvents()
    {
        // Only session and project events are delivered, matching the two branches of
        // processEvent.
        return new Class[]{SessionEvent.class, ProjectEvent.class};
    }
}
