package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.ProjectListComponent;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * Action class to view all the ForecastingProjects that currently exist and select one to open
 */
public class OpenProjectListAction extends AbstractAction implements ReceiverAction
{
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
    /**
     * an array listing what events this action is interested in.
     */
    private Class[] receivableEvents = { ProjectEvent.class, SessionEvent.class };

    private ForecastingSessionHolder sessionHolder;

    private int screenType;

    private Frame parent;

    /**
     * Creates a new OpenProjectListAction
     * 
     * @param screenType
     *            The type of project list screen to show
     */
    public OpenProjectListAction(int screenType)
    {
        this(screenType,null);
    }
    
    /**
     * The parent may be null. It is passed unchanged to the list component.
     */
    public OpenProjectListAction(int screenType,Frame parent)
    {
        this(null,screenType,parent);
    }
    /**
     * Creates a new OpenProjectListAction
     * 
     * @param sessionHolder
     *            The sessionHolder to associate
     */
    public OpenProjectListAction(ForecastingSessionHolder sessionHolder,int screenType,Frame parentFrame)
    {
        super();
        this.sessionHolder = sessionHolder;
        this.screenType = screenType;
        this.parent = parentFrame;
        setEnabled(true);
    }

    /**
     * Displays the project list screen.
     * 
     * @param ae
     *            The event
     */
    public void actionPerformed(ActionEvent ae)
    {
        BusyStateIndicator.setCursorBusy(true);
        if (sessionHolder != null)
        {
            try
            {
            	if( showWorkSpaceSelector(ae,parent))
            	{
                	ProjectListComponent projectListComponent = new ProjectListComponent(sessionHolder,screenType,parent);
                    // Reset before the modal view is shown, since it blocks until closed. The
                    // finally block covers the error path.
                    BusyStateIndicator.setCursorBusy(false);
            		new ModalViewAction(projectListComponent).actionPerformed(ae);
            	}
            } catch (ForecastingSessionException e)
            {
                // The error dialog appears only if ApplicationErrorHandler did not handle the
                // exception.
                if (!ApplicationErrorHandler.handleException(e))
                {
                    GenericOptionPane.showErrorDialog(rb.getString("ProjectActions.errorDialog.openProjectMessage.txt"), rb.getString("ProjectActions.errorDialog.title.txt"), e);

                }
            } finally
            {
                BusyStateIndicator.setCursorBusy(false);
            }
        }
    }
    
	/**
	 * Always returns true. Its only effect is the call to getEnvironmentNames, so a session that
	 * cannot list environments throws and the list screen is not shown. Both parameters are
	 * unused.
	 */
	private boolean showWorkSpaceSelector(ActionEvent ae,Frame parent) throws ForecastingSessionException
	{   
	        sessionHolder.getEnvironmentNames();
	        return true;
	}

    /**
     * returns an array of class objects representing the events this action is interested in recieving.
     */
    public Class[] getReceivableEvents()
    {
        // Returns the same array instance on every call.
        return receivableEvents;
    }

    /**
     * Processes domain events, updating the session holder when a session starts.
     * 
     * @param event
     *            The event being processed.
     */
    public void processEvent(DomainEvent event)
    {
        // Project events (id 0) are ignored. Only a session start changes the holder, and a failed
        // lookup keeps the previous one.
        if (event.getID() != 0)
        {
            // targeted at something else
            // id 11, tag 0: session started
            if (event.getID() == 11 && event.getTag() == 0)
            {
                ForecastingSession session = (ForecastingSession) event.getDomainObject();

                try
                {
                    // update the model
                    sessionHolder = DomainHolderMap.getSessionHolder(session);
                	
                } catch (ForecastingException e)
                {
                    e.printStackTrace();
                }
            }
            // not a project event.
            return;
        }
    }
}
