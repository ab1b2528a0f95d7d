package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.OpenProject;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.VirtualButton;

import java.awt.event.ActionEvent;

/**
 * This action handles opening an archive
 */

public class OpenArchiveAction extends OpenProject {

	private String _archiveName = null;
	
    // date of the arch in a string format 
    private static String _archiveCrDt = null;
    
	public OpenArchiveAction(String projectName, String archiveName,
			String archiveCrDt) {

		super(projectName, "Open Archive");
	
		_archiveName = archiveName;
		_archiveCrDt = archiveCrDt;
	}

    /**
     * Goes back to the archives screen when opening fails
     */
    protected void switchBackToOriginalScreenOnException() {
        VirtualButton virtualButton = new VirtualButton(new ShowArchives());
        virtualButton.doClick();
    }

    /**
     * Since the user really doesn't "know" or care about this detail and we
     * just want to open the project in archive, simply return "continue"
     */
    protected int getConfirmationForOpeningProject() {
    	// No prompt is shown. Every call returns 0.
    	int option = 0;
        return option;
    }

    public static String getArchCrDt() {
        return _archiveCrDt;
    }
    
    /**
     * Handle the action of the Open Project button
     *
     * @param  actionEvent the event that caused this method to be called
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            BusyStateIndicator.setCursorBusy(true);
        	
            // Open the project
            openSelectedProject();
	    /*
	     * Any listners listening for this project open event
	     * will get invoked, via a listenerInfo object
	     * to the call-back action to invoke.
	     */

            ForecastingProjectHolder currProject =  getSessionHolder().getCurrentProject();
            
            // The current project is read after openSelectedProject, so listeners get the project
            // just opened.
            ProjectEvent openEvent = currProject.createDomainEvent(3);
            openEvent.fire();
            } catch (ForecastingException ex) {
                // Open failures end silently here. The finally block still restores the cursor.
                return;
        } finally {
        	BusyStateIndicator.setCursorBusy(false);
        }
        
    }
}
