package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultManageEventsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.ManageEventsModel;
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
 *  This class provides an action to open the editor for a new simple event
 *
 */
public class NewSimpleEventAction extends AbstractAction {
	
	/**
	 * The forecasting event object to be opened.
	 */
	private SimpleEvent event;
	
	/**
	 * The associated forecasting project.
	 */
	private ForecastingProjectHolder projectHolder;
    
    /**
     * The forecastable unit associated with the event.
     */
    private ForecastableUnitHolder unitHolder;
	
    /**
     * The user context.
     */
    private UserContext  userContext;

	/**
	* Resource bundle.
	*/
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");	
	
	
	/**
	 * Resolves the project to its holder and passes status through unchanged to setEventRequired.
	 */
	public NewSimpleEventAction(ForecastingProject project,
                                ForecastableUnitHolder unitHolder,
                                SimpleEvent event,
                                EventRequired status,
                                UserContext userContext) throws ForecastingException
    {
        this(DomainHolderMap.getProjectHolder(project), unitHolder, event, status, userContext);
    }

    /**
	 *  Constructs a NewSimpleEventAction for the given forecasting event and
	 *  sets its required status.
	 *  @param projectHolder the holder for the forecasting project
	 *  @param event the forecasting event.
	 */
	public NewSimpleEventAction(ForecastingProjectHolder projectHolder,
			                    ForecastableUnitHolder unitHolder,
                                SimpleEvent event,
                                EventRequired status,
                                UserContext userContext) throws EventException
    {
        this.userContext = userContext;
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.event = event;
		// event must not be null here, because it is dereferenced at construction.
		this.event.setEventRequired(status);
		// AbstractAction starts out enabled, so this only makes the state explicit.
		this.setEnabled(true);		
	}
    
    /**
     * Constructs a NewSimpleEventAction for a newly created untitled
     * simple event.
     * @param projectHolder the holder for the forecasting project
     */
    public NewSimpleEventAction(ForecastingProjectHolder projectHolder,
                                ForecastableUnitHolder unitHolder,
                                UserContext userContext) throws ForecastingException
    {
        this.userContext = userContext;
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        // A model is built here only to create the untitled event and is not kept.
        ManageEventsModel manageEventsModel = new DefaultManageEventsModel(projectHolder, unitHolder, userContext);
        event = manageEventsModel.createUntitledSimpleEvent();
        // This constructor fixes the required status instead of taking it as a parameter like the
        // others.
        event.setEventRequired(EventRequired.MAYBE);
        this.setEnabled(true);
    }
		
	/**
	 *  Opens an editor for the event associated with this action.
	 *  @param ae the action event that caused this action to be performed.
	 */
	public void actionPerformed(ActionEvent ae)
	{
        BusyStateIndicator.setBusy(true);
		try
		{
			// After the two constructors that set event, only a null projectHolder can make this
			// check fail.
			if(projectHolder != null && event != null)
			{
                SimpleEventEditorComponent simpleEventEditorComponent = 
                    new SimpleEventEditorComponent(projectHolder, unitHolder, event, true, false, userContext);

                // The indicator is cleared before the editor opens, so it is not left on while the
                // user edits.
                BusyStateIndicator.setBusy(false);  
                ModalViewAction action = new ModalViewAction(simpleEventEditorComponent);
                action.setParent((JDialog)(SwingUtil.getWindowAncestor((Component)ae.getSource())));
                action.actionPerformed(ae);

			}
		}
		catch (ForecastingException e)
		{
			// A fallback error dialog appears only if the central handler returns false.
			if (!ApplicationErrorHandler.handleException(e))
            {
                GenericOptionPane.showErrorDialog(
                    rb.getString("NewSimpleEventAction.errorDetails.txt"),
                    rb.getString("Events_UI_errorTitle.txt"),
                    e);
            }
		}
		finally {
			// This resets the indicator on every exit path, including exceptions and the
			// null-guard skip.
			BusyStateIndicator.setBusy(false);
		}
	}	

}
