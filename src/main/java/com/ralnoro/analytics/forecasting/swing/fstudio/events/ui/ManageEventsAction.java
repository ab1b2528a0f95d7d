/*
 * Swing action that opens the event manager as a modal view. processEvent keeps the session,
 * project and selected-unit holders current from the domain events listed in receiverList.
 * actionPerformed builds a ManageEventsComponent from those holders and the context code, and only
 * when both the session and project holders are set. The busy cursor is switched on for
 * construction and cleared on each path: before the modal view is shown, when the holders are
 * missing, and on failure.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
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

/**
 * This class is responsible for launching the event manager ui.
 */

public class ManageEventsAction extends AbstractAction implements
		ReceiverAction {

	/**
	 * Returned by getReceivableEvents to declare which domain event classes this action accepts.
	 */
	private Class[] receiverList = { ProjectEvent.class, SessionEvent.class,HierarchySelectionEvent.class };

	private ForecastingProjectHolder projectHolder;

	private ForecastingSessionHolder sessionHolder;

	private ManageEventsComponent manageEventsComponent;

	/**
	 * Set only by processEvent, so it stays null until a matching selection event arrives; it is
	 * passed on as it stands.
	 */
	private ForecastableUnitHolder unitHolder;
	
	/**
	 * Context codes passed to ManageEventsComponent; the field default below is always overwritten
	 * by the constructors.
	 */
	public static int WIZRAD_CONTEXT = 101;

	public static int PROJECT_CONTEXT = 202;

	private int context = PROJECT_CONTEXT;

	private static ResourceBundle rb = ResourceBundle.getBundle(
			"com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

	/**
	 * The holder lookup may throw ForecastingException. Through the constructor chain, the session
	 * holder is null and the context is the wizard context, so actionPerformed does nothing until
	 * processEvent supplies a session.
	 */
	public ManageEventsAction(ForecastingProject project)
			throws ForecastingException {
		this(DomainHolderMap.getProjectHolder(project));
	}

	public ManageEventsAction(ForecastingProjectHolder projectHolder) {
		this(null, projectHolder);
	}

	public ManageEventsAction(ForecastingSessionHolder sessionHolder,
			ForecastingProjectHolder projectHolder) {
		this(sessionHolder, projectHolder, true);
	}

	public ManageEventsAction(ForecastingSessionHolder sessionHolder,
			ForecastingProjectHolder projectHolder, boolean isWizardContext) {
		super();
		this.sessionHolder = sessionHolder;
		this.projectHolder = projectHolder;
		this.setEnabled(true);
		if (isWizardContext) {
			context = WIZRAD_CONTEXT;
		} else {
			context = PROJECT_CONTEXT;
		}

	}

	/**
	 * Starts disabled, with both holders null.
	 */
	public ManageEventsAction() {
		super();
		setEnabled(false);
		context = PROJECT_CONTEXT;
	}

	public void actionPerformed(ActionEvent arg0) {
		BusyStateIndicator.setCursorBusy(true);
		try {
			if (sessionHolder != null && projectHolder != null) {
				// A new component is built on each invocation; the manageEventsComponent field is
				// not assigned.
				ManageEventsComponent manageEventsComponent = new ManageEventsComponent(
						sessionHolder, projectHolder, unitHolder, context);
				BusyStateIndicator.setCursorBusy(false);
				ModalViewAction modalViewAction = new ModalViewAction(
						manageEventsComponent);
				modalViewAction.actionPerformed(arg0);
			} else {
				BusyStateIndicator.setCursorBusy(false);
			}
		} catch (ForecastingException e) {
			BusyStateIndicator.setCursorBusy(false);
			// The application handler goes first; the error dialog is shown only when the handler
			// returns false.
			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("ManageEventsAction.errorDetail.txt"),
								rb.getString("Events_UI_errorTitle.txt"), e);
			}
		}
	}

	public Class[] getReceivableEvents() {
		return receiverList;
	}

	/**
	 * The ID checks are separate ifs. ID 11 with tag 0 takes the session from the domain object.
	 * ID 0 passes the event to a DefaultProjectEventHandler and adopts its most recently handled
	 * project. ID 2 takes the selected unit. Other IDs are ignored, and a ForecastingException is
	 * printed, leaving the earlier holders in place.
	 */
	public void processEvent(DomainEvent event) {
		try {
			if (event.getID() == 11) {
				if (event.getTag() == 0) {
					ForecastingSession session = (ForecastingSession) event
							.getDomainObject();
					this.sessionHolder = DomainHolderMap
							.getSessionHolder(session);
				}
			}
			if (event.getID() == 0) {
				DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler(
						this);
				evtHandler.processEvent(event);
				this.projectHolder = evtHandler.getRecentlyHandledProject();
			}
			if (event.getID() == 2) {
				ForecastableUnit unit = (ForecastableUnit)event.getDomainObject();
				this.unitHolder=DomainHolderMap.getUnitHolder(unit);
			}
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

}
