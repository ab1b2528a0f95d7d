/*
 * Restores a named archive through the session holder and then fires a domain event with code 3 on
 * the current project, so that listeners react to the restored state. Before restoring, it
 * remembers whichever project is open, if any. When the restore fails with a project version
 * error, that remembered project is reopened, run, saved and announced with the same event. The
 * busy indicator is set before the restore and cleared in each catch and after the event is fired.
 * Errors go to ApplicationErrorHandler first, and an error dialog appears only when the handler
 * does not deal with them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.UpdateProjectDialog;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * <p>File: RestoreArchiveAction</p>
 */

public class RestoreArchiveAction extends OpenArchiveAction {

    /**
     * Kept here because the superclass's field of the same name is private to it.
     */
    private String _archiveName   = null;
    private Dialog parent;
    /**
     * Loaded once when the class is initialised and shared by every instance.
     */
    static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources");

    
    /**
     * The session holder is stored on the superclass, so each getSessionHolder call below returns
     * it; parent is used only as the owner of the update dialog.
     */
    public RestoreArchiveAction(String projectName, String archiveName, String archiveCrDt, ForecastingSessionHolder sessionHolder, Dialog parent) {

        super(projectName, archiveName, archiveCrDt);
        
        _archiveName = archiveName;
        this.parent = parent;
        this.setSessionHolder(sessionHolder);
    }
    
    /**
     * Handle the action of the RestoreArchive button
     *
     * @param  ae the event that caused this method to be called
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        ForecastingProjectHolder projectHolder = null;
        ForecastingSessionHolder sessionHolder = getSessionHolder();
        
        // If the lookup fails, projectHolder stays null, and a failed restore then has no project
        // to fall back to.
        try {
            projectHolder =  getSessionHolder().getCurrentProject(); // Save current project Holder
        } catch (ForecastingException ex) {    
            // No current project; continue with the restore.
        }
        
        try {
            BusyStateIndicator.setBusy(true,rb.getString("RestoreArchiveAction.busyStateIndicator.message.txt"),rb.getString("RestoreArchiveAction.busyStateIndicator.title.txt"));
            // If the restore throws, the event is not fired and control passes to the catches
            // below.
            sessionHolder.restoreForecastingArchive(getProjectName(), _archiveName); 
            fireRefreshAndReforecast();

        } catch (ForecastingProjectVersionException versionEx) {
            BusyStateIndicator.setBusy(false);
            // The error dialog is shown only when no project was open before; otherwise the user
            // is silently returned to the previous project.
            if (projectHolder == null)
                GenericOptionPane.showErrorDialog(rb.getString("RestoreArchiveAction.errorDetail.txt"), rb.getString("Archive.errortitle.txt"), versionEx);
            reopenExistingProject(projectHolder);
        } catch (ForecastingSessionException ex) {
            BusyStateIndicator.setBusy(false);
            if(!ApplicationErrorHandler.handleException(ex)) {
                Throwable rootCause = ApplicationErrorHandler.getRootCause(ex);
                // A version error wrapped in a session exception takes the same fallback, but only
                // when a previous project exists; otherwise it is reported like any other failure.
                if (rootCause instanceof ForecastingProjectVersionException && projectHolder != null) {
                    reopenExistingProject(projectHolder);
                    return;
                } else
                    GenericOptionPane.showErrorDialog(rb.getString("RestoreArchiveAction.errorDetail.txt"), rb.getString("Archive.errortitle.txt"), ex);
            }
        } 
            
    }  
    
    /**
     * Reopens the project by its system name, runs code 113 on the newly current holder, saves it
     * and fires the event; a null holder does nothing.
     */
    private void reopenExistingProject(ForecastingProjectHolder projHolder) {
        if (projHolder == null) {
            return;
        }
        try {
            BusyStateIndicator.setCursorBusy(true);
            getSessionHolder().openForecastingProject(projHolder.getSystemName(), true);
            ForecastingProjectHolder projectHolder = getSessionHolder().getCurrentProject();
            projectHolder.run(113);
            projectHolder.save();
            // The cursor is cleared before the event, because fireRefreshAndReforecast clears the
            // busy state itself in its finally block.
            BusyStateIndicator.setCursorBusy(false); 
            fireRefreshAndReforecast();
        } catch (ForecastingSessionException ex) {
            BusyStateIndicator.setCursorBusy(false); 
            if(! ApplicationErrorHandler.handleException(ex))
                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), rb.getString("Archive.errortitle.txt"), ex);
        } catch (ForecastingProjectException ex) {
            BusyStateIndicator.setCursorBusy(false); 
            if(! ApplicationErrorHandler.handleException(ex))
                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), rb.getString("Archive.errortitle.txt"), ex);
        } catch (ForecastingException ex) {
            // Any failure while reopening restores the cursor and is reported.
            BusyStateIndicator.setCursorBusy(false); 
            if(! ApplicationErrorHandler.handleException(ex))
                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), rb.getString("Archive.errortitle.txt"), ex);
        }        
    }
    
    /**
     * The current project is looked up at call time, so after a reopen the event goes to the
     * reopened project. The finally block clears the busy state even when the lookup or the event
     * fails.
     */
    private void fireRefreshAndReforecast() {
        try {
        	ForecastingProjectHolder currProject =  super.getSessionHolder().getCurrentProject();
            
            ProjectEvent openEvent = currProject.createDomainEvent(3);
            openEvent.fire();
             
        } catch (ForecastingException e) {
        	if(! ApplicationErrorHandler.handleException(e))
                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), 
                rb.getString("Archive.errortitle.txt"), e);
        } finally {
        	BusyStateIndicator.setBusy(false);
        }
        
        
    }

    /**
     * Shows UpdateProjectDialog for this project as a modal dialog owned by parent, run through
     * ModalViewAction; nothing happens when there is no session holder.
     */
    private void showUpdateDialog(ActionEvent actionEvent) {
        ForecastingSessionHolder sessionHolder = getSessionHolder();
        if (sessionHolder != null) {
            BusyStateIndicator.setCursorBusy(false);
            UpdateProjectDialog upd = new UpdateProjectDialog(sessionHolder, getProjectName());
            upd.setParent(parent);
            upd.setModal(true);
            ModalViewAction modalViewAction = new ModalViewAction(upd);
            modalViewAction.actionPerformed(actionEvent);
            BusyStateIndicator.setCursorBusy(false);
        }        
    }      
}
