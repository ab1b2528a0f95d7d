package com.ralnoro.analytics.forecasting.swing.fstudio.project;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

/**
 * Dialog application around one ChangeDataLibNameView. ChangeDataLibNameAction creates a fresh
 * instance on each invocation.
 */
public class ChangeDataLibNameApplication 
extends SwingDialogApplication
{ 
	private static ResourceBundle rb 
		= ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.resources");
	View view;
	
	public ChangeDataLibNameApplication(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder)
	{
		super(2);
		setTitle(rb.getString("ChangeDataLibNameApplication.title.txt"));
		// Built once, with the holders passed through unchanged. getView always returns this same
		// view.
		view = new ChangeDataLibNameView(sessionHolder, projectHolder);
		setResizeable(true);
	}
	
	/**
	 * Implemented to return the view we created in the ctor.
	 */
	public View getView()
	{
		return view;
	}

	/**
	 * Required method. We do nothing.
	 */
	protected void init()
	{
		//we don't need to do anything here
	}
}
