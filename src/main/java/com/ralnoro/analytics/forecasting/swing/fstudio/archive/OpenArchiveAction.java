/*
 * Swing action that opens a project through a session holder and announces it by firing a project
 * domain event created with code 3. The holder is not passed to the constructors. It arrives
 * through processEvent, when a SessionEvent with ID 11 and tag 0 carries a session, or through
 * setSessionHolder. It must be set before actionPerformed runs. Subclasses reuse the project name
 * and holder through the protected accessors and hooks.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.VirtualButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens an archive as a project.
 * 
 */
@SuppressWarnings("serial")
public class OpenArchiveAction extends AbstractAction implements ReceiverAction
{
    private String _archiveName; 
    /**
     * Static, so all instances share one value: each call to the three-argument constructor
     * overwrites it, and getArchCrDt returns the most recent one.
     */
    private static String _archiveCrDt;
    private ForecastingSessionHolder _sessionHolder = null;
    String projectName = null;
  
    /**
     * Creates an <code>OpenArchiveAction</code>. 
     * @param projectName - Name of the project to which this archive belongs.
     * @param archiveName - Name of the archive. 
     * @param archiveCrDt - Creation date of the archive.
     */
    public OpenArchiveAction(String projectName, String archiveName, String archiveCrDt )
    {
        // The action's display name is the fixed text "Open Archive"; the archive name is stored
        // separately.
        this(projectName, "Open Archive"); 
        _archiveName = archiveName; 
        _archiveCrDt = archiveCrDt;
    }

    /**
     * Clicks a virtual button which switches the screen back
     * to the original screen. 
     */
    protected void switchBackToOriginalScreenOnException() 
    { 
        // Performs a programmatic click on a VirtualButton built around a new ShowArchives action.
        VirtualButton virtualButton = new VirtualButton(new ShowArchives()); 
        virtualButton.doClick(); 
    }
    
    /** Gets the confirm response for opening the project
     * @return always 0
     */
    protected int getConfirmationForOpeningProject()
    {
       int confirmResponse = 0;
       return confirmResponse; 
    }
    
    public OpenArchiveAction(String projectName, String name)
    {
        // AbstractAction keeps name as the action's name.
        super(name);
        this.projectName = projectName;
    }

    public static String getArchCrDt ()
    {
        return _archiveCrDt;
    }
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        ForecastingProjectHolder currProject;

        try
        {
            // The cursor is set busy for the open and reset in finally, including when the open
            // fails.
            BusyStateIndicator.setCursorBusy( true );
            // open the selected archive
            _sessionHolder.openForecastingProject( projectName );
            currProject = _sessionHolder.getCurrentProject();
            ProjectEvent openEvent = currProject.createDomainEvent( 3 );
            openEvent.fire();      

        } catch (ForecastingException ex)
        {
            // A ForecastingException ends the action without any message to the user.
            return;
        }
        finally
        {
            
            BusyStateIndicator.setCursorBusy( false ); 
        }
    }

    public Class[] getReceivableEvents()
    {
        // Only SessionEvent instances are delivered to processEvent.
        return new Class[] { SessionEvent.class };
    }

    public void processEvent(DomainEvent event)
    {
        // Acts only on the event with ID 11 and tag 0; its domain object is cast to
        // ForecastingSession and mapped to its holder. If that lookup throws, the previous holder
        // is kept.
        if ( event.getID() == 11 )
            if ( event.getTag() == 0 )
            {
                ForecastingSession session = (ForecastingSession) event.getDomainObject();
                try
                {
                    _sessionHolder = DomainHolderMap.getSessionHolder( session );
                } catch (ForecastingException ex)
                {               
                }
            }        
    }


    /**
     * @return the projectName
     */
    protected String getProjectName()
    {
        return this.projectName;
    }

    
    

    
    protected ForecastingSessionHolder getSessionHolder()
    {
        return this._sessionHolder;
    }
    
    protected void setSessionHolder(ForecastingSessionHolder sessionHolderValue)
    {
        this._sessionHolder = sessionHolderValue;
    }
    
}
