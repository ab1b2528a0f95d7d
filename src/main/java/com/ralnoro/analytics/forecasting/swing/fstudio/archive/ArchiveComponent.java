/*
 * Hosts the archive dialog as a resizable dialog application whose view is an ArchiveView for one
 * project and session. It accepts either domain objects, which it resolves to holders through
 * DomainHolderMap, or the holders directly. The view is created on the first request and reused
 * afterwards.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class ArchiveComponent extends SwingDialogApplication {

	private ForecastingSessionHolder  sessionHolder = null;
	private ForecastingProjectHolder  projectHolder = null;

	private View view;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources");

	public ArchiveComponent(final ForecastingProject project, final ForecastingSession session) {

		super(2);
		this.setResizeable(true);

		try {
            // If either lookup throws, the error is reported and setTitle below is skipped,
            // leaving the dialog untitled and any holder not yet resolved null for the view.
            projectHolder = DomainHolderMap.getProjectHolder(project);
            sessionHolder = DomainHolderMap.getSessionHolder(session);

			setTitle(rb.getString("ArchiveComponent.title.txt"));

		} catch (ForecastingException ex) {

			/* Check if exception is listed in known errors */
			if (!ApplicationErrorHandler.handleException(ex)) {
				/* Show the default error message with exception details */
				GenericOptionPane
						.showErrorDialog(getApplicationWindow(), rb
								.getString("Archive.errorDetail.txt"), rb
								.getString("Archive.errortitle.txt"),
								ex);
			}
		}
	}

	public ArchiveComponent(ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {

		// Holders are stored as given with no lookup, so this constructor has no resolution step
		// that can fail.
		super(2);

		this.setResizeable(true);
		this.projectHolder = projectHolder;
		this.sessionHolder = sessionHolder;
		setTitle(rb.getString("ArchiveComponent.title.txt"));
	}

	/**
	 * (overrides super)
	 */
	@Override
	protected void init() {

	}

	public View getView() {

		// The first call builds the view from whatever holders the constructor stored; later calls
		// return that same instance.
		if (view == null) {
			view = new ArchiveView(projectHolder, sessionHolder);
		}
		return view;
	}

	/**
	 * Nothing to clean up on close.
	 */
	@Override
	public void close() {
	}
	
	@Override
	protected void executeEscapeButtonAction(ActionEvent ae) {
		
		// The message is shown before the inherited escape handling runs.
		FsApplication.showMessageOnEscapeAction(getApplicationWindow());
		super.executeEscapeButtonAction(ae);
	}

}
