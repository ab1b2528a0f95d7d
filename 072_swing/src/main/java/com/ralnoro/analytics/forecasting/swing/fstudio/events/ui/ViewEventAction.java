package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Class that represents an action which opens up the appropriate event view UI
 */
public class ViewEventAction extends AbstractAction
{
    /**
     * Shown event; only SimpleEvent and EventCombination open a viewer. If it or the project
     * holder is null, nothing happens.
     */
    private ForecastingEvent event;
    private ForecastingProjectHolder projectHolder;
    private  ForecastableUnitHolder unitHolder;
    private boolean isNewEvent;
    private boolean isCopyEvent;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
    
    /**
     * Parameterized constructor that initializes the required data
     * @param project the forecasting project
     * @param event the event to be viewed
     * @throws ForecastingException 
     */
    public ViewEventAction(ForecastingProject project, ForecastableUnitHolder unitHolder, SimpleEvent event) throws ForecastingException
    {
        this(DomainHolderMap.getProjectHolder(project), unitHolder, event);
    }
    
    /**
     * Parameterized constructor that initializes the required data
     * @param projectHolder the forecasting project holder
     * @param event the event to be viewed
     */
    public ViewEventAction(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, ForecastingEvent event)
    {
        // Defaults: treated as a new event, not a copy.
        this(projectHolder, unitHolder, event, true, false);
    }
    
    /**
     * Parameterized constructor that initializes the required data
     * @param projectHolder the forecasting project holder
     * @param event the event to be viewed
     */
    public ViewEventAction(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, ForecastingEvent event, boolean isNewEvent, boolean isCopyEvent)
    {
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.event = event;
        this.isNewEvent = isNewEvent;
        this.isCopyEvent = isCopyEvent;
    }

    /**
     * Opens an appropriate view of the event based on it being a simple event
     * or a combination event.
     * @param ae the action event
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
    	// Busy is set first. The finally block clears it again on every path, including a
    	// ForecastingException while a viewer is built.
    	BusyStateIndicator.setBusy(true);
        try
        {
            // With no project holder or no event, the action does nothing.
            if(projectHolder != null && event != null)
            {
                ModalViewAction action = null;
                if(event instanceof SimpleEvent)
                {
                    SimpleEventViewerComponent simpleEventViewerComponent = new SimpleEventViewerComponent(projectHolder, unitHolder, (SimpleEvent) event, isNewEvent, isCopyEvent);
                    action = new ModalViewAction(simpleEventViewerComponent);
                }
                else if(event instanceof EventCombination)
                {
                    CombinationEventViewerComponent combinationEventViewerComponent = new CombinationEventViewerComponent(projectHolder, unitHolder, (EventCombination) event, isNewEvent, isCopyEvent);
                    action = new ModalViewAction(combinationEventViewerComponent);
                }
                // Busy is cleared before the modal view opens, so the busy state is not shown
                // while the dialog is up.
                BusyStateIndicator.setBusy(false);
                // The viewer's parent is the window that holds the component which fired the
                // action.
                if(action != null)
                {
                    action.setParent((JDialog) SwingUtil.getWindowAncestor((Component)ae.getSource()));
                    action.actionPerformed(ae);
                }
            }
        }
        catch (ForecastingException e)
        {
            // The application handler gets the first chance at the error. The error dialog is
            // shown only if it did not handle it.
            if(!ApplicationErrorHandler.handleException(e))
                GenericOptionPane.showErrorDialog(rb.getString("ManageEventsScreen.errorDetail2_txt"), rb.getString("Events_UI_errorTitle.txt"), e);
        }
        finally
        {
        	BusyStateIndicator.setBusy(false);
        }
    }

}
