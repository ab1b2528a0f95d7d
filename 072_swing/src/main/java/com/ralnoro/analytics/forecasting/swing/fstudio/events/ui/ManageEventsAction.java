/*
 * Opens the event-management dialog as a modal view for the current session, project and
 * forecastable unit. As a ReceiverAction, it declares three domain event classes, and processEvent
 * updates the held session, project and unit holders from events with the matching IDs.
 * actionPerformed builds a ManageEventsComponent only when both the session and project holders
 * are set; the unit holder may still be null. The busy cursor is turned on at entry and turned off
 * on every path before a dialog appears.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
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

public class ManageEventsAction extends AbstractAction implements ReceiverAction {
	/**
	 * Returned by getReceivableEvents to declare which domain events are delivered to
	 * processEvent.
	 */
	private Class[] receiverList = {ProjectEvent.class, SessionEvent.class, HierarchySelectionEvent.class};
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	private ForecastableUnitHolder unitHolder;
	private ManageEventsComponent manageEventsComponent;
	/**
	 * One of these two values is passed to ManageEventsComponent as its context.
	 */
	public static int WIZRAD_CONTEXT = 101;
	public static int PROJECT_CONTEXT = 202;
	private int context = PROJECT_CONTEXT;



	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");



	/**
	 * Looks up the project's holder in DomainHolderMap, which can throw ForecastingException.
	 */
	public ManageEventsAction(ForecastingProject project) throws ForecastingException {
		this(DomainHolderMap.getProjectHolder(project));

	}
	/**
	 * With no session holder, actionPerformed does nothing until a session-created event supplies
	 * one.
	 */
	public ManageEventsAction(ForecastingProjectHolder projectHolder)  {
		this(null, projectHolder);
	}

	/**
	 * This form always uses the wizard context.
	 */
	public ManageEventsAction(ForecastingSessionHolder sessionHolder,  ForecastingProjectHolder projectHolder)  {
		this(sessionHolder, projectHolder, true);
	}

	public ManageEventsAction(ForecastingSessionHolder sessionHolder,  ForecastingProjectHolder projectHolder, boolean isWizardContext)  {
		this.sessionHolder = sessionHolder;
		this.projectHolder = projectHolder;
		setEnabled(true);
		if(isWizardContext){
			context = WIZRAD_CONTEXT;
		}
		else{
			context = PROJECT_CONTEXT;
		}
	}


	/**
	 * Starts disabled with no holders. processEvent can fill in the holders but never enables the
	 * action.
	 */
	public ManageEventsAction() {
		this.setEnabled(false);
		context = PROJECT_CONTEXT;
	}

	/**
	 * The busy cursor is turned off before the modal view opens, so it is not left busy while the
	 * dialog is shown. If creation fails, ApplicationErrorHandler gets the first chance to handle
	 * the error, and the bundled error dialog is shown only when it declines.
	 */
	public void actionPerformed(ActionEvent event) {
		BusyStateIndicator.setCursorBusy(true);
		ManageEventsComponent manageEventsComponent;
		try {
			if(sessionHolder != null && projectHolder != null){
				manageEventsComponent = new ManageEventsComponent(sessionHolder, projectHolder, unitHolder, context);				

				BusyStateIndicator.setCursorBusy(false);
				new ModalViewAction(manageEventsComponent).actionPerformed(event);
			} else {
				BusyStateIndicator.setCursorBusy(false);
			}
		}
		catch (ForecastingException e) {
			BusyStateIndicator.setCursorBusy(false);
			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(rb
						.getString("ManageEventsAction.errorDetail.txt"), rb
						.getString("Events_UI_errorTitle.txt"), e);
			}
		}
	}
	public Class[] getReceivableEvents() {
		return receiverList;
	}
	/**
	 * Each ID test is a separate if, so one event is checked against all three cases. On project
	 * events, projectHolder is replaced by whatever the DefaultProjectEventHandler last handled.
	 * On a ForecastingException, holders assigned earlier in the same call stay assigned.
	 */
	public void processEvent(DomainEvent event) {
		try{

			// 11/0: session created, 0: project change, 2: forecastable unit change
			if (event.getID() == 11 && event.getTag() == 0) {
				ForecastingSession session = ((ForecastingSession)event.getDomainObject());
				sessionHolder = DomainHolderMap.getSessionHolder(session);                       
			}
			if (event.getID() == 0) {				

				DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler(this);
				evtHandler.processEvent(event);
				projectHolder = evtHandler.getRecentlyHandledProject();

			}
			if (event.getID() == 2){                
				ForecastableUnit unit = ((ForecastableUnit)event.getDomainObject());
				unitHolder = DomainHolderMap.getUnitHolder(unit);

			}

		}catch(ForecastingException e){
			e.printStackTrace();
		}

	}
}
