package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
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
 *  Provides an action to modify an existing forecasting event.
 *
 */
public class ModifyEventAction extends AbstractAction {
	
	/**
	 * The forecasting event object to be opened.
	 */
	private ForecastingEvent event;
	
	/**
	 * The holder for the forecasting project.
	 */
	private ForecastingProjectHolder projectHolder;
    
    /**
     * The holder for the forecastable unit.
     */
    private ForecastableUnitHolder unitHolder;
    
    /**
     * Whether the event is a new event.
     */
    private boolean isNewEvent;
    
    /**
     * Whether the event is a copied event.
     */
    private boolean isCopyEvent;
    

    /**
     * Represents the user context.
     */    
    private UserContext userContext;

	/**
	* Resource bundle.
	*/
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");	
	
    /**
     * Resolves the project to its holder. This overload takes only a SimpleEvent, although the
     * constructor it calls accepts any ForecastingEvent.
     */
    public ModifyEventAction(ForecastingProject project,
                             ForecastableUnitHolder unitHolder,
                             SimpleEvent event,
                             UserContext userContext) throws ForecastingException
    {
        this(DomainHolderMap.getProjectHolder(project), unitHolder, event, userContext);
    }

    /**
     *  Constructs a <code>ModifyEventAction</code> for the given forecasting
     *  event.
     *  @param projectHolder the holder for the forecasting project
     *  @param event the forecasting event.
     */
    public ModifyEventAction(ForecastingProjectHolder projectHolder,
                             ForecastableUnitHolder unitHolder,
                             ForecastingEvent event,
                             UserContext userContext)
    {     
        // An existing event is opened as neither new nor copied.
        this(projectHolder, unitHolder, event, false, false,userContext);
    }
    
    /**
     *  Constructs a <code>ModifyEventAction</code> for the given forecasting
     *  event.
     *  @param projectHolder the holder for the forecasting project
     *  @param event the forecasting event.
     */
    public ModifyEventAction(ForecastingProjectHolder projectHolder,
                             ForecastableUnitHolder unitHolder, 
                             ForecastingEvent event,
                             boolean isNewEvent,
                             boolean isCopyEvent,
                             UserContext userContext)
    {
        // The arguments are stored as given, without null checks. A null holder or event only
        // takes effect later, when actionPerformed does nothing.
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.event = event;
		this.isNewEvent = isNewEvent;
		this.isCopyEvent = isCopyEvent;
		this.userContext = userContext;
		
    }
		
	/**
	 *  Opens an editor to show the contents of this event.
	 *  @param ae the action event that caused this action to be performed.
	 */
	public void actionPerformed(ActionEvent ae) {
		try
		{
			// With no project holder or no event, the action returns without showing any message.
			if(projectHolder != null && event != null)
			{
	            ModalViewAction action = null;
				
				// The runtime type of the event picks the editor. Only SimpleEvent and
				// EventCombination are handled, and the action stays null for any other type.
				if(event instanceof SimpleEvent)
				{
					final SimpleEventEditorComponent simpleEventEditorComponent = 
                        new SimpleEventEditorComponent(projectHolder,
                                                       unitHolder,
                                                       (SimpleEvent) event,
                                                       isNewEvent,
                                                       isCopyEvent,
                                                       userContext);
                    // Perform the action of opening the view.
                    action = new ModalViewAction(simpleEventEditorComponent);				    				   				 
				}
				else if(event instanceof EventCombination)
				{
					final CombinationEventEditorComponent combinationEventEditorComponent = 
                        new CombinationEventEditorComponent(projectHolder,
                                                            unitHolder,
                                                            (EventCombination)event,
                                                            isNewEvent,
                                                            isCopyEvent,
                                                            userContext);
                    // Combination events get the same new and copy flags as simple events.
                    action = new ModalViewAction(combinationEventEditorComponent);                                        					
				}

				// This assumes the event matched one of the two types above and that the source of
				// ae is a Component inside a JDialog, which becomes the parent of the editor.
				action.setParent((JDialog)(SwingUtil.getWindowAncestor((Component)ae.getSource())));
				action.actionPerformed(ae);
			}
		}
		catch (ForecastingException e)
		{
			// The error dialog appears only when the central handler did not deal with the
			// exception. This if has no braces, so it governs the call below despite the blank
			// line.
			if (!ApplicationErrorHandler.handleException(e))
				
			GenericOptionPane.showErrorDialog(
			   rb.getString("ManageEventsScreen.errorDetail2_txt"),
			   rb.getString("Events_UI_errorTitle.txt"),
			   e);
		}
	}

}
