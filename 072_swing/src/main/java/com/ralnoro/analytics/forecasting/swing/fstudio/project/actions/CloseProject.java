/*
 * Closes the open project in response to a UI action and keeps its session and project holders
 * current from incoming domain events. processEvent takes the session holder from session events
 * and the project holder from project events, so actionPerformed works on whatever was last
 * delivered. actionPerformed may run a reconciliation check first. It then saves the project,
 * fires a close event, saves the session preferences, closes the project in the session and fires
 * a cleanup event. When a step throws, it shows an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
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

/* package */
class CloseProject extends AbstractAction implements ReceiverAction {
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
    /**
     * Both holders start null under the no-argument constructor and are filled in later by
     * processEvent. actionPerformed skips the save or close steps whose holder is still null.
     */
    ForecastingSessionHolder _sessionHolder = null;
    ForecastingProjectHolder _projectHolder = null;

    /**
     * Starts disabled, and processEvent never changes the enabled state, so this instance stays
     * disabled unless it is enabled elsewhere.
     */
    public CloseProject() {
        super("Close Project");
        setEnabled(false);
    }

    public CloseProject(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder) {
        super("Close Project");
        _sessionHolder = sessionHolder;
        _projectHolder = projectHolder;
        setEnabled(true);
    }

    /**
     * Leaves the AbstractAction default enabled state and both holders null.
     */
    public CloseProject(String name) {
        super(name);
    }

    public CloseProject(String name, Icon icon) {
        super(name, icon);
    }

    public void actionPerformed(ActionEvent e) {
        try
        {
        	// The reconciliation check runs only when a project holder exists, its data
        	// specification has a hierarchy and its reconciliation state is true. It runs before
        	// the busy indicator is shown.
        	if(_projectHolder != null && _projectHolder.getDataSpecificationHolder().isHierarchyPresent())
        	{
        		if(_projectHolder.getReconciliationState())
        			doReconcileCheck(e);
        	}
	        ProjectEvent closeEvent = null;
	        ProjectEvent cleanupEvent = null;
	        BusyStateIndicator.setBusy(true,rb.getString("CloseProject.action.message.txt"),rb.getString("CloseProject.busyStateIndicator.title.txt"));
	
	        if (_projectHolder != null) {
	            try {
	                // Saving comes first. A failed save is shown and the project stays open, so
	                // unsaved changes are kept.
	                _projectHolder.save(); //first save the project
	
	                // Both events are created only after a successful save but are fired in the
	                // session block below: close before the session closes the project, cleanup
	                // after it.
	                closeEvent = _projectHolder.createDomainEvent(1);
	
	                cleanupEvent = _projectHolder.createDomainEvent(7);
	            }
	            catch (ForecastingProjectException ex) {
	                GenericOptionPane.showErrorDialog(rb.getString(
	                    "ProjectActions.errorDialog.closeProjectMessage.txt"),
	                    rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	                return;
	            }
	        }
	
	        // With no session holder the project is saved but stays open and no event fires; the
	        // outer finally still clears the busy indicator.
	        if (_sessionHolder != null) {
	            try {
	
	                if (closeEvent != null) closeEvent.fire();
	
	                // Session preferences are saved before the project is closed. A
	                // BackingStoreException here stops the close and the cleanup event, although
	                // the close event has already fired.
	                _sessionHolder.getPreferencesHolder().save();
	                _sessionHolder.closeCurrentProject();
	
	                if (cleanupEvent != null) cleanupEvent.fire();
	            }
	            catch (ForecastingSessionException ex) {
	                GenericOptionPane.showErrorDialog(rb.getString(
	                    "ProjectActions.errorDialog.closeProjectMessage.txt"),
	                    rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            }
	            catch (ForecastingProjectException ex) {
	                GenericOptionPane.showErrorDialog(rb.getString(
	                    "ProjectActions.errorDialog.closeProjectMessage.txt"),
	                    rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            }
	            catch (BackingStoreException ex) {
	                GenericOptionPane.showErrorDialog(rb.getString(
	                    "ProjectActions.errorDialog.closeProjectMessage.txt"),
	                    rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            }
	            catch (ForecastingException ex) {
	                GenericOptionPane.showErrorDialog(rb.getString(
	                    "ProjectActions.errorDialog.closeProjectMessage.txt"),
	                    rb.getString("ProjectActions.errorDialog.title.txt"), ex);
	            }
	            finally {
	                BusyStateIndicator.setBusy(false);
	            }
	        }
	    }
        catch(ForecastingException fe)
        {
        	// Reached by a ForecastingException from code outside the inner try blocks, such as
        	// the reconciliation test and check before the busy indicator is set.
        	GenericOptionPane.showErrorDialog(rb.getString(
        	    "ProjectActions.errorDialog.closeProjectMessage.txt"),
        	    rb.getString("ProjectActions.errorDialog.title.txt"), fe);
        }
        finally
        {
        	// Clears the busy indicator on every exit, including the early return after a failed
        	// save.
        	BusyStateIndicator.setBusy(false);
        }
    }

    private void doReconcileCheck(ActionEvent ae) {
		new ReconciliationCheck(this._projectHolder,
				this._sessionHolder, false).actionPerformed(ae);
	}

	public void processEvent(DomainEvent event) {
        // Session event ID 11 with tag 0 carries the new session as its domain object; other
        // session event tags are ignored.
        if (event.getID() == 11) {
            if (event.getTag() == 0) {
                ForecastingSession session = (ForecastingSession) event.getDomainObject();
                try {
                    // If the lookup fails, the session holder is cleared.
                    _sessionHolder = DomainHolderMap.getSessionHolder(session);
                }
                catch (ForecastingException ex) {
                    _sessionHolder = null;
                }
            }
        }
        else if (event.getID() == 0) {
            DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
            handler.processEvent(event);
            if (event.getTag() == 0 || event.getTag() == 5 ||
                event.getTag() == 3) {
                _projectHolder = handler.getRecentlyHandledProject();
            }
        }
    }

    public Class[] getReceivableEvents() {
        return new Class[] {SessionEvent.class, ProjectEvent.class};
    }
}
