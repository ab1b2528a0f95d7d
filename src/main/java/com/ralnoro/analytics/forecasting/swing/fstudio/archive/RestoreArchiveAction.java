/*
 * Restores a named archive into the project passed at construction, then fires the project-open
 * event so that listeners can react. Unlike its parent, it receives the session holder in its
 * constructor. Before restoring, it records the current project. If the restore fails with a
 * project version problem, thrown directly or found as the root cause of a session error, it
 * reopens that recorded project, runs it, saves it and fires the open event. Other failures go to
 * the application error handler or an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Restores an archive as a project.
 * 
 */
public class RestoreArchiveAction extends OpenArchiveAction
{
    /**
     * Separate from the parent's private field of the same name; this copy is the one used for the
     * restore call.
     */
    private String _archiveName; 
    private Dialog parent;

    /**
     * Loaded once when the class is initialised and shared by all instances.
     */
    static ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources" );

    /**
     * Creates an <code>RestoreArchiveAction</code>. 
     * @param projectName - Name of the project to which this archive belongs.
     * @param archiveName - Name of the archive. 
     */
    public RestoreArchiveAction(String projectName, String archiveName, String archiveCrDt, ForecastingSessionHolder sessionHolder, Dialog parent )
    {
        super(projectName, archiveName, archiveCrDt); 
        this._archiveName = archiveName;
        this.parent = parent;
        // Setting the holder here lets the action work without waiting for a SessionEvent.
        setSessionHolder(sessionHolder);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent ae )
    {
        ForecastingSessionHolder sessionHolder = getSessionHolder();
        ForecastingProjectHolder projectHolder = null;       
        try
        {
            // Captured before the restore so that a version failure can fall back to it; it stays
            // null if the lookup throws.
            projectHolder = getSessionHolder().getCurrentProject(); 
        }
        catch ( ForecastingException e )
        {
        }
        try
        {
            // The busy state set here is cleared by fireRefreshAndReforecast on success, or by the
            // catch blocks below.
            BusyStateIndicator.setBusy( true, rb.getString("RestoreArchiveAction.busyStateIndicator.message.txt"), rb.getString("RestoreArchiveAction.busyStateIndicator.title.txt"));
            sessionHolder.restoreForecastingArchive( getProjectName(), _archiveName ); 
            fireRefreshAndReforecast();               
        }
        catch ( ForecastingProjectVersionException versionEx )
        {
            BusyStateIndicator.setBusy( false );
            // Without a recorded project there is nothing to reopen, so the version error is shown
            // instead.
            if ( projectHolder == null )
            {
                GenericOptionPane.showErrorDialog( rb.getString( "RestoreArchiveAction.errorDetail.txt" ),
                    rb.getString( "Archive.errortitle.txt" ), versionEx );
                return;
            }
            reopenExistingProject(projectHolder);
  
            return;
        }  catch ( ForecastingSessionException ex )
        {
            BusyStateIndicator.setBusy( false );
            
            if ( !ApplicationErrorHandler.handleException( ex ) )
            {
                Throwable rootCause = ApplicationErrorHandler.getRootCause( ex );
                // A version problem wrapped inside a session error gets the same reopen fallback,
                // but only when the handler has not already dealt with the exception.
                if (rootCause instanceof ForecastingProjectVersionException && projectHolder != null )
                {
                    reopenExistingProject(projectHolder);
                    return;
                }
                
                GenericOptionPane.showErrorDialog( rb.getString( "RestoreArchiveAction.errorDetail.txt" ),
                    rb.getString( "Archive.errortitle.txt" ), ex );
            }
        }
    }
    
    private void reopenExistingProject(ForecastingProjectHolder projHolder)
    {
        if ( projHolder == null )
        {
            return;
        }
        // open the project again
        try
        {
            // Reopens the given project, runs it with 113 and saves it before firing the open
            // event. Every failure is reported after the cursor is reset.
            BusyStateIndicator.setCursorBusy( true );
            // The recorded project is reopened by its system name; run and save then act on the
            // project that is current after the open.
            getSessionHolder().openForecastingProject( projHolder.getSystemName(), true);
            ForecastingProjectHolder projectHolder = getSessionHolder().getCurrentProject();
            projectHolder.run( 113 );
            // now save it
            projectHolder.save();      
            // The cursor is reset before the open event is fired, and fireRefreshAndReforecast
            // then clears the busy state as well.
            BusyStateIndicator.setCursorBusy( false );
            
            fireRefreshAndReforecast();       

        } catch (ForecastingSessionException e)
        {
            // All three catch blocks do the same thing: reset the cursor, then show an error
            // dialog unless the application handler dealt with the exception.
            BusyStateIndicator.setCursorBusy( false );
            if ( !ApplicationErrorHandler.handleException( e ) )
            {
                GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                    rb.getString( "Archive.errortitle.txt" ), e );
            }
        } catch (ForecastingProjectException e)
        {
            BusyStateIndicator.setCursorBusy( false );
            if ( !ApplicationErrorHandler.handleException( e ) )
            {
                GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                    rb.getString( "Archive.errortitle.txt" ), e );
            }
        }
        catch (ForecastingException e)
        {
            BusyStateIndicator.setCursorBusy( false );
            if ( !ApplicationErrorHandler.handleException( e ) )
            {
                GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                    rb.getString( "Archive.errortitle.txt" ), e );
            }
        }
    }
    
    private void fireRefreshAndReforecast()
    {
        // fire an openProject event
        ForecastingProjectHolder currProject;        
        try
        {
            // Takes whichever project is current after the restore or reopen and fires an open
            // event created with code 3 for it.
            currProject = super.getSessionHolder().getCurrentProject();
            ProjectEvent openEvent = currProject.createDomainEvent( 3 );
            openEvent.fire();            
        }
        catch (ForecastingException e)
        {  
            if ( !ApplicationErrorHandler.handleException( e ) )
            {                           
                GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                    rb.getString( "Archive.errortitle.txt" ), e );
            }
        } finally
        {
            // Runs on both outcomes; on a successful restore, this is what ends the busy state set
            // in actionPerformed.
            BusyStateIndicator.setBusy( false );
        }        
    }
    
}
