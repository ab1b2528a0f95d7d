/*
 * Asks the user to confirm, then turns on performance monitoring in the held session and opens a
 * SASPerformanceLogApplication window, titled from the resource bundle. It also receives
 * SessionEvents, and processEvent swaps in the holder for the session an event carries, so later
 * runs act on that session. The opened application is kept in a static field, so the latest one is
 * shared by every instance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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
import javax.swing.JOptionPane;

public class ShowPerformanceViewerAction extends AbstractAction implements  ReceiverAction{
	private ForecastingSessionHolder sessionHolder;
	private static ResourceBundle   rb         = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources"); 
	/**
	 * Static, so each confirmed run replaces the reference for all instances of this action.
	 */
	private static SASPerformanceLogApplication app = null;
	
	public ShowPerformanceViewerAction( ForecastingSessionHolder sessionHolder ){
        super();
        this.sessionHolder = sessionHolder;
	}
	/**
	 * These constructors leave sessionHolder null until processEvent assigns one.
	 */
	public ShowPerformanceViewerAction() {
		super();
	}

	public ShowPerformanceViewerAction( String name ) {
	    super( name );
	}

	public ShowPerformanceViewerAction( String name, Icon icon ){
	    super( name, icon );
	}

	public void actionPerformed( ActionEvent e ) {
		
		// The source must be a Component, or this cast throws ClassCastException; its window
		// becomes the dialog's parent.
		Window parent = SwingUtil.getWindowAncestor( (Component) e.getSource() );
		
		int option = GenericOptionPane.showOptionDialog( parent, rb.getString("ShowPerformanceViewerAction.beginMonitoringMessage.txt"), rb.getString("ShowPerformanceViewerAction.beginMonitoring.txt"), JOptionPane.YES_NO_OPTION );
		
		// Only YES goes on to start monitoring. Any other returned value ends the action here.
		if( option != JOptionPane.YES_OPTION ){
			return;
		}
		
		try {
			// Monitoring is switched on before the window is built. A ForecastingSessionException
			// here skips the remaining steps and goes to ApplicationErrorHandler, with a dialog
			// only when that returns false.
			sessionHolder.setPerformanceMonitoringOptions( true );
			app  = new SASPerformanceLogApplication(sessionHolder);
			app.setTitle( rb.getString("ShowPerformanceViewerAction.title.txt") );
			app.show( );
		}
		catch (ForecastingSessionException ex) {

			if( !ApplicationErrorHandler.handleException( ex ) ){
				GenericOptionPane.showErrorDialog( rb.getString("LogViewer.errorDetails.txt" ), rb.getString("LogViewer.errorTitle.txt" ), ex );
			}	
		}
	}

	/**
	 * Declares SessionEvent as the one event type this action receives.
	 */
	public Class[] getReceivableEvents(){
		return new Class[]{ SessionEvent.class };
	}
	
	public void processEvent( DomainEvent event ){
		
		// Only events with ID 11 and tag 0 are acted on; if the holder lookup throws
		// ForecastingException, the previous holder is kept.
		if( event.getID() == 11 && event.getTag() == 0 ){
			ForecastingSession session = (ForecastingSession) event.getDomainObject( );
			try{
				sessionHolder = DomainHolderMap.getSessionHolder( session );
			}
			catch( ForecastingException ex ){
			}
		}
	}
}
