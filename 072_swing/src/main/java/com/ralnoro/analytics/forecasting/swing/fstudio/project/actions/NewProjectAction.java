/*
 * Starts the new-project wizard for the current session. processEvent tracks the session from
 * session events and enables the action only when a session holder is found. actionPerformed first
 * runs PromptedCloseProjectAction to deal with any open project. If that allows it, the wizard
 * opens directly when a logical server is already chosen; otherwise the user picks a server, the
 * session environment is switched and the libraries are reset. Failures go to
 * ApplicationErrorHandler, with an error dialog as fallback.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.WorkSpaceServerSelector;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.ProjectListScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ForecastingProjectApplication;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class NewProjectAction extends AbstractAction implements ReceiverAction {
    private ForecastingSessionHolder sessionHolder;
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");

    /**
     * Starts disabled with no session holder; processEvent enables it once a session arrives.
     */
    public NewProjectAction() {
        this.setEnabled(false);
    }

    /**
     * Keeps the AbstractAction default enabled state.
     */
    public NewProjectAction(ForecastingSessionHolder sessionHolder) {
        this.sessionHolder = sessionHolder;
    }

    public java.lang.Class[] getReceivableEvents() {
        return new java.lang.Class[] {
            SessionEvent.class};
    }

    public void processEvent(DomainEvent event) {
        // Only session event ID 11 with tag 0 is handled. A null session disables the action, and
        // a failed holder lookup both disables it and clears the holder.
        if (event.getID() == 11 &&
            event.getTag() == 0) {
            ForecastingSession session = (ForecastingSession) event.getDomainObject();

            if (session != null) {
                try {
                    this.sessionHolder = DomainHolderMap.getSessionHolder(session);
                    this.setEnabled(true);
                }
                catch (ForecastingException ex) {
                    this.sessionHolder = null;
                    this.setEnabled(false);
                }

            }
            else
                this.setEnabled(false);

        }
    }

    public void actionPerformed(ActionEvent e) {
       
        PromptedCloseProjectAction action = new PromptedCloseProjectAction(sessionHolder);
        action.actionPerformed(e);

        // The close prompt decides whether to go on; when it answers false nothing else happens.
        if (action.shouldProjectBeOpened()) {
            
            // The close prompt runs even with no session holder, but the wizard is never reached
            // without one.
            if( sessionHolder == null) return;

            try {   
                // Fetched before the branch, but only the server selector below uses these names.
                String serverNames[] = sessionHolder.getEnvironmentNames();

                if (sessionHolder.getCurrentLogicalServerName() != null) {
                    
                    // The busy indicator covers only building the wizard and is cleared before the
                    // modal view is run.
                    BusyStateIndicator.setBusy(true);
                    ForecastingProjectApplication newProjectAction = new ForecastingProjectApplication
                        (getTitle(), sessionHolder);
                    BusyStateIndicator.setBusy(false);
                    ModalViewAction mvAction = new ModalViewAction(newProjectAction);
                    mvAction.actionPerformed(e);

                }
                else {                
                    EnvironmentDescription[] envDescs = sessionHolder.getEnvironmentDescriptions();
                    
                    // With no environment descriptions there is nothing to select, so an error is
                    // shown and the action stops; the finally block still clears the busy state.
                    if (envDescs.length == 0) {
                        GenericOptionPane.showMessageDialog(null, rb.getString("NewProjectAction.error.noEnvExists.txt"), 
                                                            rb.getString("ProjectActions.errorDialog.title.txt"),
                                                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    WorkSpaceServerSelector serverSelector = new WorkSpaceServerSelector(serverNames, null);
                    ModalViewAction serverSelectorAction = new ModalViewAction(serverSelector);
                    serverSelectorAction.actionPerformed(e);

                    // Any status other than OK_PRESSED leaves the environment unchanged and opens
                    // no wizard.
                    if (serverSelector.getStatus() == WorkSpaceServerSelector.OK_PRESSED) {
                        BusyStateIndicator.setBusy(true);
                        String newSeletedLogicalServer = serverSelector.getSelectedServer();
                        String oldLogicalServer = sessionHolder.getCurrentLogicalServerName();
                        // A null selection falls back to the session's current logical server
                        // name.
                        if (newSeletedLogicalServer == null) {
                            newSeletedLogicalServer = oldLogicalServer;
                        }
                        sessionHolder.setEnvironment(newSeletedLogicalServer);
                        // Libraries are reset after the environment switch and before the wizard
                        // is built, in that order.
                        LibraryModelHelper.resetLibraries();
                        
                        
                        ForecastingProjectApplication newProjectAction = new ForecastingProjectApplication
                            (getTitle(), sessionHolder);
                        BusyStateIndicator.setBusy(false);
                        
                        ModalViewAction mvAction = new ModalViewAction(newProjectAction);
                        mvAction.actionPerformed(e);
                    }
                }
                // Set after either branch whenever no exception occurs, including when the server
                // selector was not confirmed.
                ProjectListScreen.isNewProject = true;
                
            }
            catch (ForecastingException ex) {
                // The generic error dialog appears only when ApplicationErrorHandler reports that
                // it did not handle the exception.
                if (!ApplicationErrorHandler.handleException(ex)) {
                    GenericOptionPane.showErrorDialog
                        (rb.getString("ProjectActions.errorDialog.message.txt"),
                            rb.getString("ProjectActions.errorDialog.title.txt"), ex);
                }
            }
            finally {
                BusyStateIndicator.setBusy(false);
            }
            

        }

    }

    private String getTitle() {
        // Supplies 1 and 8 as the pattern's arguments {0} and {1}; the Object array holds Integer
        // values, which MessageFormat accepts.
        Object[] args = new Integer[2];
        args[0] = new Integer(1);
        args[1] = new Integer(8);
        return MessageFormat.format(rb.getString("WizardPage.title.fmt.txt"),
                                    args);
    }

}
