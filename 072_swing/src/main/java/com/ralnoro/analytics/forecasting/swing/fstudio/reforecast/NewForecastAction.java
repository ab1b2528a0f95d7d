/*
 * Builds the forecast dialog for either a whole project or a single series from holder objects
 * gathered earlier. Domain events passed to processEvent, or the setters, fill in the session,
 * project and unit holders, and actionPerformed later reads them to build the dialog and show it
 * modally. The constructor flag fixes which mode the dialog opens in. A holder stays null until an
 * event or setter supplies it, and a failed lookup resets it to null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * The class represents the ReForecast action that is to be invoked in the context
 * of the whole project or context of a single FU. It will open up a dialog using which 
 * the user would be able to configure and execute the forecast.
 *
 */
 public class NewForecastAction extends AbstractAction implements ReceiverAction {
	/**
	 * Chooses both the dialog title key and which NewForecastDialog constructor is used. It is set
	 * only by the constructors.
	 */
	private boolean isProjectForecast = false;
    private ForecastableUnitHolder _unitHolder;
    private ForecastingProjectHolder _projectHolder;
    private ForecastingSessionHolder sessionHolder;

    /**
     * Loaded once when the class initialises, so a missing bundle makes getBundle throw and the
     * class fails to load.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
    
    
    /**
     * Starts disabled, so the action cannot run before any holder has been received.
     */
    public NewForecastAction(boolean isProjectForecast, Icon icon){
    	super("Reforecast Series", icon);
    	this.setEnabled(false);
    	this.isProjectForecast = isProjectForecast;
    }
    
    /**
     * Passes no name or icon to AbstractAction, so any button showing it gets no label from the
     * action.
     */
    public NewForecastAction( boolean isProjectForecast) {
    	this.setEnabled(false);
    	this.isProjectForecast = isProjectForecast;
    }
    
    
    
    
   
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
     */
    public Class[] getReceivableEvents() {
        // Lists the event classes this receiver accepts, but processEvent tells them apart by
        // event ID rather than by class.
        return new Class[]{ ProjectEvent.class, HierarchySelectionEvent.class, SessionEvent.class};
    }

    /**
     * Updates only one holder per event, and events with any other ID or tag are ignored.
     */
    public void processEvent(DomainEvent event) {

        // dispatch on the raw DomainEvent ID (11: session, 0: project, 2: unit selection)
        if( event.getID() == 11 &&
        	event.getTag() == 0)
        {
            ForecastingSession session = (ForecastingSession) event.getDomainObject();
            // A null session leaves the previous session holder in place.
            if(session != null)
            {
                try
                {
                    sessionHolder = DomainHolderMap.getSessionHolder(session);
                }
                catch (ForecastingException e)
                {
                    sessionHolder = null;
                }
            }
        }
        else if( event.getID() == 0)
        {
        	// A new handler is created for every project event, and its most recently handled
        	// project replaces the stored project holder.
        	DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
        	handler.processEvent(event);
        	_projectHolder = handler.getRecentlyHandledProject();
        }
        else if (event.getID() == 2) 
		{
            // The domain object is cast without a null check before the lookup.
            ForecastableUnit unit = ((ForecastableUnit) event.getDomainObject());
            try
            {
				_unitHolder = DomainHolderMap.getUnitHolder(unit);
			}
            catch (ForecastingException e)
            {
				// A failed lookup clears the holder, so a series forecast opened afterwards
				// gets a null unit holder rather than the previous unit's.
				_unitHolder = null;
				e.printStackTrace();
			} 
		} 
    	
    }

	/**
	 * Lets callers set holders directly, without going through processEvent.
	 */
	public void setProjectHolder(ForecastingProjectHolder projectHolder) 
	{
		_projectHolder = projectHolder;
	}

	public void setUnitHolder(ForecastableUnitHolder unitHolder) 
	{
		_unitHolder = unitHolder;
	}

	public void setSessionHolder(ForecastingSessionHolder sessionHolder) 
	{
		this.sessionHolder = sessionHolder;
	}

	/**
	 * Reads whatever holders the events or setters have stored so far. Any of them may still be
	 * null.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		String title = null;
		if(isProjectForecast) 
		{
			title = rb.getString("NewForecastDialog.project.title");
		}
		else 
		{
			title = rb.getString("NewForecastDialog.series.title");
		}
		NewForecastDialog forecastWindow = null;
		// Project mode passes the session and project holders, and series mode passes the unit
		// holder together with the project.
		if(isProjectForecast) 
			forecastWindow = new NewForecastDialog(sessionHolder, _projectHolder, title);
		else 
			forecastWindow = new NewForecastDialog(_unitHolder, title, _projectHolder );
		// The same ActionEvent is handed on, so the modal view opens in the context of the
		// original trigger.
		ModalViewAction modalViewAction = new ModalViewAction(forecastWindow);		  
		modalViewAction.actionPerformed(e);
		
		
	}

	 
	 
   
}
