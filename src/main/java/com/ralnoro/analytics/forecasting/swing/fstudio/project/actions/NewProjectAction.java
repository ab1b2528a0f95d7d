/*
 * Launches the create-project wizard from a Swing action, after first offering to close any open
 * project. The session holder comes from the constructor or from a session-start event, and both
 * paths enable the action according to the CREATE_PROJECTS entry of the user description. When no
 * logical server is current, the user picks one of the session's environments; it is set on the
 * session and the library models are reset before the wizard is built. Errors go first to
 * ApplicationErrorHandler, with a generic error dialog as the fallback.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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

/**
 * This class launches the Create Project wizard.
 */
public class NewProjectAction extends AbstractAction implements ReceiverAction
{

    /**
     * Null until set by the constructor or a session-start event; while it is null,
     * actionPerformed runs only the close prompt.
     */
    private ForecastingSessionHolder sessionHolder;

    private static ResourceBundle rb;
    static {
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
    }

    /**
     * Create a new NewProjectAction
     */
    public NewProjectAction()
    {
        super();
        // Starts disabled; processEvent enables it once a session grants project creation.
        setEnabled(false);
    }

    /**
     * Creates a new NewProjectAction
     * 
     * @param sessionHolder
     *            The ForecastingSessionHolder to associate with this action
     */
    public NewProjectAction(ForecastingSessionHolder sessionHolder)
    {
        this.sessionHolder = sessionHolder;
        // A null holder leaves the action in AbstractAction's default enabled state.
        if (this.sessionHolder != null)
        {
            try
            {
				// If reading the user description throws, the action is disabled.
				setEnabled(this.sessionHolder.getUserDescription().actions.get(UserAction.CREATE_PROJECTS));
			} catch (ForecastingSessionException e)
			{
				setEnabled(false);
			}
        }
    }

    public Class[] getReceivableEvents()
    {
        Class[] receivableEvents = { SessionEvent.class };
        return receivableEvents;
    }

    /**
     * A null session disables the action, a lookup that returns null leaves the enabled state
     * unchanged, and a lookup failure clears the holder and disables the action.
     */
    public void processEvent(DomainEvent event)
    {
        // id 11, tag 0: session started
        if (event.getID() == 11 && event.getTag() == 0)
        {
            ForecastingSession session = (ForecastingSession) event.getDomainObject();
            if (session != null)
            {
                try
                {
                    sessionHolder = DomainHolderMap.getSessionHolder(session);
                    if (sessionHolder != null)
                    {
                    	setEnabled(sessionHolder.getUserDescription().actions.get(UserAction.CREATE_PROJECTS));
                    }
                } catch (ForecastingException e)
                {
                    sessionHolder = null;
                    setEnabled(false);
                }
            } else
            {
                setEnabled(false);
            }

        }
    }

    /**
     * Show the create new project wizard
     * 
     * @param e
     *            The event that fired this action
     */
    public void actionPerformed(ActionEvent e)
    {

        // The close prompt always runs first; if the user declines, shouldProjectBeOpened is false
        // and nothing else happens.
        PromptedCloseProjectAction action = new PromptedCloseProjectAction(sessionHolder);
        action.actionPerformed(e);

        if (action.shouldProjectBeOpened() && sessionHolder != null)
            try
            {

                // The names are read before the branch, but only the server selector uses them.
                String[] serverNames = sessionHolder.getEnvironmentNames();

                if (sessionHolder.getCurrentLogicalServerName() != null)
                {
                    // The busy indicator covers only building the wizard and is cleared before the
                    // modal view is shown.
                    BusyStateIndicator.setBusy(true);
                    ForecastingProjectApplication newProjectAction = new ForecastingProjectApplication(getTitle(), sessionHolder);
                    BusyStateIndicator.setBusy(false);
                    ModalViewAction mvAction = new ModalViewAction(newProjectAction);
                    mvAction.actionPerformed(e);
                } else
                {
                
                	EnvironmentDescription[] envDescs = sessionHolder.getEnvironmentDescriptions();
                	
                	// With no environments there is nothing to choose, so an error dialog is shown
                	// and the method returns without setting isNewProject.
                	if(envDescs.length == 0)
                	{
                        GenericOptionPane.showMessageDialog(null,rb.getString("NewProjectAction.error.noEnvExists.txt"),rb.getString("ProjectActions.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
                       	return; 
                	}
                	
                	WorkSpaceServerSelector serverSelector = new WorkSpaceServerSelector(serverNames, null);
                    ModalViewAction serverSelectorAction = new ModalViewAction(serverSelector);
                    serverSelectorAction.actionPerformed(e);

                    if (serverSelector.getStatus() == WorkSpaceServerSelector.OK_PRESSED)
                    {
                        BusyStateIndicator.setBusy(true);
                        
                        String newSeletedLogicalServer = serverSelector.getSelectedServer();
                        
                        String oldLogicalServer = sessionHolder.getCurrentLogicalServerName();
                        
                        // A null selection falls back to the current logical server name read just
                        // above.
                        if(newSeletedLogicalServer == null)
                        {
                        	newSeletedLogicalServer = oldLogicalServer;
                        }

                        sessionHolder.setEnvironment(newSeletedLogicalServer);
                       
                        // Library models are reset after the environment changes and before the
                        // wizard that uses this session holder is built.
                        LibraryModelHelper.resetLibraries();

                        ForecastingProjectApplication newProjectAction = new ForecastingProjectApplication(getTitle(), sessionHolder);
                        BusyStateIndicator.setBusy(false);
                        ModalViewAction mvAction = new ModalViewAction(newProjectAction);
                        mvAction.actionPerformed(e);
                    }

                }

                // Set after either branch, including when the selector is closed without OK, but
                // not after the no-environment return or an exception.
                ProjectListScreen.isNewProject = true;

            } catch (ForecastingException e1)
            {
                // Clears the busy indicator in case the failure happened while it was on, such as
                // during setEnvironment or wizard construction.
                BusyStateIndicator.setBusy(false);
                // The generic dialog appears only when ApplicationErrorHandler reports that it did
                // not handle the exception.
                if (!ApplicationErrorHandler.handleException(e1))
                {
                    GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.message.txt"), rb.getString("ProjectActions.errorDialog.title.txt"), e1);
                    ;
                }
            }

    }

    /**
     * Fills the wizard title pattern with 1 as argument {0} and 8 as argument {1}; a pattern such
     * as "Step {0} of {1}" would give "Step 1 of 8".
     */
    private String getTitle()
    {
        String pattern = rb.getString("WizardPage.title.fmt.txt");
        Object[] args = { new Integer(1), new Integer(8) };
        return MessageFormat.format(pattern, args);

    }
}
