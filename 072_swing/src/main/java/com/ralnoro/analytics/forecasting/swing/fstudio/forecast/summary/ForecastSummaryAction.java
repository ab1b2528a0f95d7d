/*
 * Opens the forecast summary dialog for the current session and project, and keeps track of both
 * through domain events. On construction it registers for session and project events and starts
 * disabled. processEvent swaps in new session and project holders and turns the action on or off.
 * actionPerformed disposes any earlier dialog, builds a new ForecastSummaryApplication and hands
 * it to ModalViewAction on the event dispatch thread. The app field holds the one dialog that both
 * paths may dispose.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleViewGroup;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class ForecastSummaryAction extends AbstractAction implements ReceiverAction {
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	private ToggleViewGroup heirToggleViewGroup;
	private ForecastSummaryApplication app;
	private Component sourceObject;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.resources");
	private boolean usePreviousBusyMessage = false;
	
	public ForecastSummaryAction() {
		super();
		// Registration uses the classes from getReceivableEvents. The action stays disabled, even
		// after the two-argument constructor, until a project event in processEvent enables it.
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		setEnabled(false);
	}
	
	public ForecastSummaryAction(ForecastingSessionHolder session, ForecastingProjectHolder project) {
		// Runs registration and disabling first; the holders passed in are stored afterwards.
		this();
		this.sessionHolder = session;
		this.projectHolder = project;
	}
	
	/**
	 * Only checked for non-null when a tag 5 project event arrives.
	 */
	public void setActionSourceObject(Component actionSourceObject) {
	    sourceObject = actionSourceObject;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		showSummary (e);
	}

	/**
	 * This is the method that launches the forecast summary dialog
	 * @param ae the triggering action event
	 */
	private void showSummary (ActionEvent ae)
	{
		// invokeLater returns at once, so the busy state set here is cleared again before the
		// dialog is actually shown.
		BusyStateIndicator.setBusy(true, rb.getString("ForecastSummaryAction.busyindicator.msg.txt"), rb.getString("ForecastSummaryAction.title.txt"));
        
		// dispose any previously shown summary dialog before creating a new one
		if (app != null) {
			app.disposeDialog();
			app = null;
		}
		
		// create a new Forecast Summary Application
		app = new ForecastSummaryApplication (sessionHolder, projectHolder);
		
		// run the ForecastSummaryApplication
		SwingUtilities.invokeLater(new RunForecastSummary (app, ae));
		
		BusyStateIndicator.setBusy(false);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
	 */
	public Class[] getReceivableEvents()
	{
		return new Class[] { SessionEvent.class, ProjectEvent.class };
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
	 */
	public void processEvent(DomainEvent event)
	{
		// 11: session event, 0: project event
		if (event.getID() == 11)
		{
			// A null session leaves the previous holder in place, while a failed lookup clears it
			// to null.
			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			if (session != null) {
				try {
					sessionHolder = DomainHolderMap.getSessionHolder(session);
				}
				catch (ForecastingException e) {
					sessionHolder = null;
				}
			}
		}
		else if(event.getID() == 0)
		{
			// The handler receives this action, and the project it last handled becomes the
			// holder; that may be null.
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			projectHolder = handler.getRecentlyHandledProject();
			
			// get rid of the forecast summary application if it is showing
			if (event.getTag() == 4 && app != null) {
				app.disposeDialog();
				app = null;
			}
			
			// Enabled only when a project holder exists and the tag is not 1. For example, tag 3
			// with a project enables the action, tag 1 disables it, and no project disables it for
			// any tag.
			if(projectHolder == null)
			{
				this.setEnabled(false);
			}
			else if (event.getTag() != 1) 
			{
				this.setEnabled(true);
				
				if (event.getTag() == 5 && sourceObject!=null) {		
				    usePreviousBusyMessage = true;
				}
			}
			else
			{
				this.setEnabled(false);
			}
		}
	}

	/**
	 * Captures its own application reference, so it shows the instance built by that call even if
	 * the outer app field is replaced before it runs.
	 */
	private class RunForecastSummary implements Runnable {
		private ActionEvent e;
		private ForecastSummaryApplication app;
		
		public RunForecastSummary (ForecastSummaryApplication app, ActionEvent e)
		{
			this.app = app;
			this.e = e;
		}
		
		public void run()
		{
			// The original triggering event is forwarded to the modal action.
			ModalViewAction action = new ModalViewAction (app);
			action.actionPerformed (e);
		}
	}
	
	public void setHierToggleViewGroup(ToggleViewGroup toggleViewGroup)
	{
		heirToggleViewGroup = toggleViewGroup;
	}
}
