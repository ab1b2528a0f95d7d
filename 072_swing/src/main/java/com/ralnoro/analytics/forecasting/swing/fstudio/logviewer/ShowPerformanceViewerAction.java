/*
 * Asks the user to confirm, then turns on performance monitoring for the held session and opens a
 * SASPerformanceLogApplication window titled from the resource bundle. The session holder comes
 * either from the constructor or from processEvent, which swaps it when a SessionEvent with ID 11
 * and tag 0 arrives. Instances built with the no-argument or name constructors hold no session
 * holder until such an event comes. Session errors go first to ApplicationErrorHandler, and an
 * error dialog appears only when it does not handle them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action that displays the performance monitor screen for the current
 * session.
 *
 */
public class ShowPerformanceViewerAction extends AbstractAction implements ReceiverAction
{
	/**
	 * Shared by all instances: each confirmed action replaces it with a new window, so it refers
	 * only to the most recently opened one.
	 */
	private static SASPerformanceLogApplication app = null;
	private static ResourceBundle rb =  java.util.ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
	private ForecastingSessionHolder sessionHolder;
	
    public ShowPerformanceViewerAction()
    {
    }

    public ShowPerformanceViewerAction(ForecastingSessionHolder ssnHolder)
    {
    	sessionHolder = ssnHolder;
    }
    
	public ShowPerformanceViewerAction(String name)
	{
		super(name);
	}
	public ShowPerformanceViewerAction(String name, Icon icon)
	{
		super(name, icon);
	}
	
	/**
	 * Turn performance monitoring on for the active session. From that point
	 * on, display log information.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Window parent = SwingUtil.getWindowAncestor((Component)e.getSource());
		
		int option = GenericOptionPane.showOptionDialog(parent, 
				rb.getString("ShowPerformanceViewerAction.beginMonitoringMessage.txt"), 
				rb.getString("ShowPerformanceViewerAction.beginMonitoring.txt"), 0);
		// Only a result of 0 goes on. Any other result leaves monitoring off and opens nothing.
		if (option != 0)
		{
			return;
		}
		
		try
		{
			// Monitoring is switched on before the window is built, so an exception here means no
			// window is created or shown.
			sessionHolder.setPerformanceMonitoringOptions(true);
			app = new SASPerformanceLogApplication(sessionHolder);
			app.setTitle(rb.getString("ShowPerformanceViewerAction.title.txt"));
			app.show();
		}
		catch (ForecastingSessionException e2)
		{
			if (!ApplicationErrorHandler.handleException(e2)) {
	    		GenericOptionPane.showErrorDialog(
	    				rb.getString("LogViewer.errorDetails.txt"), 
	    				rb.getString("LogViewer.errorTitle.txt"), e2);
			}
		}
	}
	
	/**
	 * Lists SessionEvent as the one event class this action receives.
	 */
	public Class[] getReceivableEvents()
	{
		return new Class[] {SessionEvent.class};
	}
	
	public void processEvent(DomainEvent evt)
	{
		// Other IDs or tags leave the current holder untouched.
		if ((evt.getID() == 11) && (evt.getTag() == 0))
		{
			ForecastingSession session = (ForecastingSession)evt.getDomainObject();
			
			try
			{
				// The holder is looked up for the event's session; if the lookup throws
				// ForecastingException, the previous holder stays in place.
				sessionHolder = DomainHolderMap.getSessionHolder(session);
			}
			catch (ForecastingException e)
			{
				// Not expected.
			}
		}
	}
}
