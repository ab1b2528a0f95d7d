/*
 * Swing action that opens a project once a session is known. processEvent resolves the session
 * holder from a session event with id 11 and tag 0. actionPerformed then uses that holder to load
 * and cache the project descriptions, open a project, and fire a tag-0 event for the resulting
 * current project. Until such a session event arrives the holder stays null and actionPerformed
 * does nothing. Forecasting failures are printed rather than shown to the user.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class OpenProjectAtRandom extends AbstractAction implements ReceiverAction {
	ForecastingSessionHolder _sessionHolder = null;

	/**
	 * Cached on the first successful load and never reset, so later actions reuse the same list
	 * even if the session's projects change.
	 */
	ProjectDescription[] projectDescriptions = null;

	public OpenProjectAtRandom() {
		super("Open Project At Random");
	}

	public OpenProjectAtRandom(String name) {
		super(name);

	}

	public OpenProjectAtRandom(String name, Icon icon) {
		super(name, icon);

	}

	public void actionPerformed(ActionEvent e) {

		// if project descriptions not there in memory get from holder
		if (projectDescriptions == null && _sessionHolder != null) {
			try {
				projectDescriptions = _sessionHolder.getProjectDescriptions();
			} catch (ForecastingSessionException ex) {
				ex.printStackTrace();
			}
		}

		// With no descriptions, whether the load failed or returned an empty array, nothing is
		// opened and the busy state is left untouched.
		if (projectDescriptions != null && projectDescriptions.length > 0) {

			int index = (int) Math.round((Math.random() * projectDescriptions.length));
			String projectToOpen = "citimon2";

			try {
				_sessionHolder.openForecastingProject(projectToOpen);

				// Nested so that a failure while building or firing the event is reported
				// separately from a failure to open the project; the event fires only after the
				// open call returned normally.
				try {
					ForecastingProjectHolder currProject = _sessionHolder.getCurrentProject();
					ProjectEvent openEvent = (ProjectEvent) currProject.createDomainEvent(0);
					openEvent.fire();
				} catch (ForecastingException ex2) {
					ex2.printStackTrace();
				}

			} catch (ForecastingProjectException ex1) {
				ex1.printStackTrace();
			} catch (ForecastingSessionException ex) {
				ex.printStackTrace();
			} finally {

				// Runs after success or any caught failure, so the busy indicator is cleared
				// however the open ends.
				BusyStateIndicator.setBusy(false);
			}

		}

	}

	public void processEvent(DomainEvent event) {

		// session event (id 11), tag 0
		if ((event.getID() == 11)
				&& (event.getTag() == 0)) {
			ForecastingSession session = (ForecastingSession) event.getDomainObject();

			try {
				_sessionHolder = DomainHolderMap.getSessionHolder(session);

			} catch (ForecastingException ex) {
			}
		}
	}

	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class };
	}

	/**
	 * Asks the session holder for its project holder and returns null when a forecasting exception
	 * is caught and printed.
	 */
	public ForecastingProjectHolder getCurrentProjectHolder() {
		ForecastingProjectHolder projectHolder = null;
		try {
			projectHolder = _sessionHolder.getForecastingProjectHolder();
		} catch (ForecastingProjectException e) {
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return projectHolder;
	}

}
