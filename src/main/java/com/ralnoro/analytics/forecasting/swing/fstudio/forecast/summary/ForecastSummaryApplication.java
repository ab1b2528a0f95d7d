/*
 * Wraps a ForecastSummaryView for the given session and project in a dialog application, titled
 * from the resource bundle. The view is created once in the constructor and returned by getView.
 * disposeDialog closes the application window, which must be a JDialog. init does nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 *
 * The Application that holds the summary dialog
 * 
 *
 */
public class ForecastSummaryApplication extends SwingDialogApplication {
	private View summaryView;
	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.resources");
	
	
	public ForecastSummaryApplication(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder)
	{
		this.sessionHolder = sessionHolder;
		this.projectHolder = projectHolder;
		// The view gets the same holders and is built right away, before any window exists.
		summaryView = new ForecastSummaryView (sessionHolder, projectHolder);
		setTitle (rb.getString("ForecastSummaryAction.title.txt"));
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.AbstractSwingApplication#init()
	 */
	protected void init()
	{
	}

	public View getView()
	{
		return summaryView;
	}

	/**
	 * ForecastSummaryAction calls this before replacing its dialog and on project event tag 4.
	 */
	public void disposeDialog()
	{
		((JDialog)this.getApplicationWindow()).dispose();
	}
}
