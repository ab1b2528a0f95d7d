/*
 * Wraps BatchOverridesView in a resizable dialog application with a localized title. The view is
 * created in the constructor and returned by getView. close unregisters that view from domain
 * event delivery before the framework closes the dialog, and disposeDialog disposes the window as
 * a JDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

import javax.swing.JDialog;

public class BatchOverridesApplication extends SwingDialogApplication {
	private BatchOverridesView overridesView;
	/**
	 * Static and loaded lazily on first construction, then shared by later instances.
	 */
	private static ResourceBundle rb;

	/**
	 * Creates the batch overrides dialog for the given session, project and
	 * unit.
	 */
	public BatchOverridesApplication(ForecastingSessionHolder session,
			ForecastingProjectHolder project, ForecastableUnitHolder unit) {
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.resources");
		}
		overridesView = new BatchOverridesView(session, project, unit);
		// Set an informative window title.
		setTitle(rb.getString("BatchOverridesView.title.txt"));
		setResizeable(true);
	}

	@Override
	protected void init() {
	}
	/**
	 * Return the view component for Modal View.
	 */
	public View getView() {
		return overridesView;
	}

	/**
	 * Close the dialog
	 */
	public void disposeDialog() {
		((JDialog) getApplicationWindow()).dispose();
	}

	@Override
	public void close() {

		// The view registers itself for hierarchy filter events when it is built. Removing it here
		// stops it from receiving those events once the dialog is gone.
		SubscriptionTokenFactory.createToken().unregister(overridesView);
		super.close();
	}
}
