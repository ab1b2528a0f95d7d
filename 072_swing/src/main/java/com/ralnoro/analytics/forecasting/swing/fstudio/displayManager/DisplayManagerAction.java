package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action that opens the display manager for the current project. It stays disabled until a
 * ProjectEvent supplies a project.
 */
public class DisplayManagerAction extends AbstractAction implements ReceiverAction {
    private ForecastingProjectHolder projectHolder;
    
    private static Class[] receivableEvents = {ProjectEvent.class};
    
    public DisplayManagerAction() {
        setEnabled(false);
    }
    
    /**
     * Display the SAS Code Editor.
     */
    public void actionPerformed(ActionEvent e) {
    	
    	try {
    	    // Busy is cleared in finally, so a failure while building or showing the view does not
    	    // leave the application marked busy.
    	    BusyStateIndicator.setBusy(true);
	    	
    		// With no project received yet, the action only toggles the busy state.
    		if (projectHolder != null) {
	    		// A new component, and with it a new model, is built on every invocation, so log
	    		// and output from an earlier opening are not kept.
	    		DisplayManagerComponent displayManagerComponent = new DisplayManagerComponent(projectHolder);
	    		
	    		ModalViewAction action = new ModalViewAction(displayManagerComponent);
	    		action.actionPerformed(e);
	    	}
    	} finally {
    	    BusyStateIndicator.setBusy(false);
    	}
    	
    }
    
    /**
     * Answer the classes (interfaces) of DomainEvents that are received by this Component.
     *
     * @return an array of the Class references.
     */
    public Class[] getReceivableEvents() {
        return receivableEvents;
    }

    /**
     * Handle the specified DomainEvent. Sets the enabled state of this Action, based
     * on the event's tag. Also saves the holder of the contained project when the event
     * has tag 0 or 5.
     *
     * @param event the event to be handled.
     */
    public void processEvent(DomainEvent event) {
        // Only events with ID 0 matter here. Tag 1 disables the action but leaves projectHolder
        // set.
        if (event.getID() == 0) {
            if (event.getTag() == 0 || event.getTag() == 5) {
                try {
                    ForecastingProject project = (ForecastingProject)event.getDomainObject();
                    // projectHolder is assigned only if the lookup returns. On
                    // ForecastingException the holder and the enabled state keep their previous
                    // values.
                    projectHolder = DomainHolderMap.getProjectHolder(project);
                    setEnabled(true);
                }
                catch (ForecastingException e) {
                    e.printStackTrace();
                }
            }
            else if (event.getTag() == 1) {
                setEnabled(false);
            }
        }
    }
    
}
