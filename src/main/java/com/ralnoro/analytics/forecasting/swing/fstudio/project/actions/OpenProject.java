/*
 * Swing action that opens one project named at construction. The session holder comes either from
 * processEvent, for a session event with id 11 and tag 0, or from setSessionHolder.
 * actionPerformed shows the busy indicator, opens the project through the overridable
 * openSelectedProject, and then fires a tag-0 event for the session's current project. Any
 * forecasting exception is swallowed silently, and the busy indicator is cleared in every case.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class OpenProject extends AbstractAction implements ReceiverAction {

	private ForecastingSessionHolder _sessionHolder = null;
	/**
	 * Set by the constructor and read by openSelectedProject; no setter is provided.
	 */
	String projectName = null;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");

	public OpenProject(String projectName) {
		super("Open Project");
		this.projectName = projectName;

	}

	public OpenProject(String projectName, String name) {
		super(name);
		this.projectName = projectName;
	}

	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class };
	}

	public void processEvent(DomainEvent event) {

		// session event (id 11), tag 0
		if ((event.getID() == 11)
				&& (event.getTag() == 0)) {
			ForecastingSession session = (ForecastingSession) event
					.getDomainObject();

			// A failed lookup is ignored, so the previous holder, possibly null, is kept.
			try {
				_sessionHolder = DomainHolderMap.getSessionHolder(session);

			} catch (ForecastingException ex) {
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		try {

			BusyStateIndicator.setBusy(true, rb
					.getString("OpenProject.busyIndicator.msg1.txt"), rb
					.getString("OpenProject.busyIndicator.title1.txt"));
			openSelectedProject();
			// Reached only if the open call returned normally; the event is built for whatever
			// project the session now reports as current.
			ForecastingProjectHolder currProject = _sessionHolder
					.getCurrentProject();
			ProjectEvent openEvent = currProject
					.createDomainEvent(0);
			openEvent.fire();

		} catch (ForecastingException ex2) {

		} finally {

			BusyStateIndicator.setBusy(false);
		}

	}

	/**
	 * Subclasses can override this hook to change how the project is opened, using getProjectName
	 * and getSessionHolder.
	 */
	protected void openSelectedProject() throws ForecastingSessionException,
			ForecastingProjectException {
		_sessionHolder.openForecastingProject(projectName);
	}

	/**
	 * @return the projectName
	 */
	protected String getProjectName() {
		return projectName;
	}

	/**
	 * @return the _sessionHolder
	 */
	protected ForecastingSessionHolder getSessionHolder() {
		return _sessionHolder;
	}

	/**
	 * @param holder
	 *            the _sessionHolder to set
	 */
	protected void setSessionHolder(ForecastingSessionHolder holder) {
		// Lets a caller supply the holder directly instead of waiting for a session event.
		_sessionHolder = holder;
	}

}
